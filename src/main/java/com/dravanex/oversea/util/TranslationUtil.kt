/*
 * Loads one language's labels from a JSON asset into a volatile map that getValue reads. Until
 * initTranslation succeeds, or when the asset is missing or cannot be parsed, every lookup returns
 * the caller's default.
 */
package com.dravanex.oversea.util

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/** Native labels in the app's language, from assets/translation/<language>.json. */
object TranslationUtil {
    @Volatile
    private var values: Map<String, String> = emptyMap()

    fun initTranslation(context: Context, language: String) {
        values = runCatching {
            context.assets.open("translation/$language.json").reader().use {
                Gson().fromJson<Map<String, String>>(it, object : TypeToken<Map<String, String>>() {}.type)
            }
        }.getOrDefault(emptyMap())
    }

    fun getValue(key: String, default: String): String = values[key] ?: default
}

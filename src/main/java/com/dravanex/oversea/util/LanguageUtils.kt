/*
 * Maps a country code or a stored language name to one of the app's languages, and falls back to
 * English when nothing matches.
 */
package com.dravanex.oversea.util

import java.util.Locale

object LanguageUtils {
    /** The app's languages, the name stored as "language", and the countries that speak each. */
    enum class LanguageType(val language: String, val locale: Locale, private vararg val countries: String) {
        EN("en", Locale.ENGLISH),
        ZH("zh", Locale.SIMPLIFIED_CHINESE, "CN"),
        ZH_TW("zh_TW", Locale.TRADITIONAL_CHINESE, "TW", "HK", "MO"),
        JA("ja", Locale.JAPANESE, "JP"),
        KO("ko", Locale.KOREAN, "KR"),
        DE("de", Locale.GERMAN, "DE", "AT", "CH"),
        FR("fr", Locale.FRENCH, "FR", "BE"),
        ES("es", Locale("es"), "ES", "MX", "AR", "CO", "CL", "PE"),
        IT("it", Locale.ITALIAN, "IT");

        companion object {
            /**
             * The code is upper-cased first, so "hk" finds ZH_TW; EN lists no country and is
             * reached only as the fallback.
             */
            fun getLanguageTypeByCountry(country: String) = values().firstOrNull { country.uppercase() in it.countries } ?: EN
            fun getLanguageTypeByName(name: String) = values().firstOrNull { it.language == name } ?: EN
        }
    }
}

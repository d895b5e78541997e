// Stands in for the app's cloud server, which can't be had: an HTTP server on 127.0.0.1 that keeps
// what the app sends per user and kind, answers pulls, lists and look-ups from what it keeps, and
// reads data files (devices.json: the device catalogue, ads.json, settings.json: common-setting
// flags, h5/: H5 packages, the newest name giving the version, users/: accounts' rows per kind).
package com.dravanex.cloud

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder

class CloudServer(private val dataDir: File?, port: Int = 0) {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    private val kept = HashMap<String, MutableList<JsonObject>>()
    private val deleted = HashMap<String, MutableList<Pair<Long, String>>>()
    private var clock = 0L
    val url: String get() = "http://127.0.0.1:${server.address.port}/"

    /** Request: user id, query, body. Answer: the reply's data (a JsonElement), or an error code. */
    private class Req(val user: String, val q: Map<String, String>, val body: JsonObject)

    private val routes: Map<String, (Req) -> Any?> = mapOf(
        "api/v4/users/update_user_info" to { r -> merge(r.user, "user_info", r.body) },
        "api/v4/sub_users/update_sub_user" to { r -> save(r.user, "sub_users", listOf(r.body)); null },
        "api/v4/user_settings/update_user_setting" to { r -> save(r.user, "user_settings", listOf(r.body)); null },
        "api/v4/user_settings/update_common_setting" to { r -> merge(r.user, "common_setting", r.body) },
        "api/v4/user_settings/show_user_setting" to { r -> rows(r.user, "user_settings").firstOrNull { it["user_id"]?.asString == r.user } ?: obj("user_id" to r.user) },
        "api/v4/users/get_primary_user" to { r -> obj("user_info_bean" to one(r.user, "user_info"), "multi_device_modes" to one(r.user, "multi_device_modes")) },
        "api/v4/sub_users/list_sub_user" to { r -> obj("sub_users" to rows(r.user, "user_info") + rows(r.user, "sub_users")) },
        "api/v4/user_settings/show_common_setting" to { r -> one(r.user, "common_setting").also { o -> file("settings.json")?.asJsonObject?.entrySet()?.forEach { o.add(it.key, it.value) } } },
        "api/v4/commons/upload_bluetooth_log" to { r -> save(r.user, "logs", listOf(r.body)); null },
        "api/v4/tour_users/finish_migration" to { null },
        "api/v4/heart_rate/detect_heart_rate" to { r -> detect(r.body) },
        "api/v4/heart_rate/analyse_heart_rate" to { r -> val d = rows(r.body["user_id"].asString, "heart_detect").filter { it["start_timestamp"] == r.body["start_timestamp"] }.map { it["heart_rate"].asInt }
            obj("heart_rate" to (if (d.isEmpty()) 0 else d.average().toInt()), "heart_rates" to d.joinToString(",")) },
        "iads/api/v1/recommend/list_advertisement" to { r -> obj("list" to JsonArray().apply { (file("ads.json") as? JsonArray)?.filter { it.asJsonObject["placement_id"]?.asString == r.q["placement_id"] }?.forEach(::add) }) },
        "api/v4/device_infos/list" to { r -> obj("device_models" to JsonArray().apply {
            val wanted = r.body["list"].asJsonArray.map { it.asJsonObject.let { o -> o["scale_name"]?.asString to o["internal_model"]?.asString } }
            (file("devices.json") as? JsonArray)?.filter { d -> d.asJsonObject.let { (it["scale_name"]?.asString to it["internal_model"]?.asString) in wanted } }?.forEach(::add) }) },
        "api/v4/html/latest_version" to { _ -> dataDir?.resolve("h5")?.listFiles()?.maxByOrNull { it.name }?.let {
            obj("latest_html_version" to obj("download_url" to url + "h5/" + it.name, "version_number" to it.nameWithoutExtension)) } },
    )

    init {
        server.createContext("/") { ex -> ex.use { handle(it) } }
        // An account in the data folder: users/<user id>/<kind>.json, the rows of one kind (an array, or one object).
        dataDir?.resolve("users")?.listFiles()?.sortedBy { it.name }?.forEach { user ->
            user.listFiles { f -> f.extension == "json" }?.sortedBy { it.name }?.forEach { f ->
                val rows = JsonParser.parseString(f.readText()).let { if (it.isJsonArray) it.asJsonArray.map(JsonElement::getAsJsonObject) else listOf(it.asJsonObject) }
                save(user.name, f.nameWithoutExtension, rows)
            }
        }
    }

    fun start() = apply { server.start() }
    fun stop() = server.stop(0)

    @Synchronized
    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path.trimStart('/')
        if (path.startsWith("h5/")) return reply(ex, 200, dataDir?.resolve(path)?.takeIf { it.isFile }?.readBytes() ?: return reply(ex, 404, ByteArray(0)))
        val q = ex.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }
            .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        val text = ex.requestBody.readBytes().toString(Charsets.UTF_8)
        val body = if (text.isBlank()) JsonObject() else JsonParser.parseString(text).let { if (it.isJsonObject) it.asJsonObject else obj("list" to it) }
        val user = q["user_id"] ?: ex.requestHeaders.getFirst("user_id")?.takeIf { it.isNotEmpty() }
            ?: body["user_id"]?.takeIf { it.isJsonPrimitive }?.asString.orEmpty()
        val route = routes[path] ?: kindRoute(path) ?: return reply(ex, 404, """{"code":404,"msg":"no such path"}""".toByteArray())
        val data = route(Req(user, q, body))
        val answer = obj("code" to 200, "msg" to "ok", "data" to data)
        reply(ex, 200, answer.toString().toByteArray())
    }

    /** api/v4/<kind>/{save,delete,list,pull}: the kept rows of one kind for the user. */
    private fun kindRoute(path: String): ((Req) -> Any?)? {
        val parts = path.split('/')
        if (parts.size != 4 || parts[0] != "api" || parts[1] != "v4") return null
        val kind = parts[2]
        return when (parts[3]) {
            "save" -> { r -> JsonArray().apply { save(r.user, kind, r.body["list"]?.asJsonArray?.map { it.asJsonObject }.orEmpty()).forEach(::add) } }
            "delete" -> { r -> r.body["ids"]?.asJsonArray?.forEach { remove(r.user, kind, it.asString) }; null }
            "list" -> { r -> JsonArray().apply { rows(r.q["of"] ?: r.user, kind).forEach(::add) } }
            "pull" -> { r -> pull(r.user, kind, r.q["last_updated_at"]?.toLongOrNull() ?: 0L) }
            else -> null
        }
    }

    private fun key(o: JsonObject) = KEYS.firstNotNullOfOrNull { o[it]?.takeIf { v -> !v.isJsonNull }?.asString?.ifEmpty { null } } ?: o.toString()

    private fun rows(user: String, kind: String) = kept.getOrPut("$user/$kind") { mutableListOf() }

    private fun one(user: String, kind: String) = rows(user, kind).firstOrNull() ?: JsonObject()

    /** Upserts each row by its key, stamping the server's update time; answers the kept rows. */
    private fun save(user: String, kind: String, list: List<JsonObject>): List<JsonObject> = list.map { row ->
        val all = rows(user, kind)
        all.removeAll { key(it) == key(row) }
        row.deepCopy().apply {
            // A new scale user gets the server's id.
            if (kind == "scale_users" && !has("scale_user_id")) addProperty("scale_user_id", "su${clock + 1}")
            addProperty("updated_at", ++clock); addProperty("is_upload", 1)
        }.also { all.add(it) }
    }

    private fun merge(user: String, kind: String, fields: JsonObject): Any? {
        val o = one(user, kind).also { if (rows(user, kind).isEmpty()) rows(user, kind).add(it) }
        fields.entrySet().forEach { o.add(it.key, it.value) }
        if (!o.has("user_id")) o.addProperty("user_id", user)
        return null
    }

    private fun remove(user: String, kind: String, id: String) {
        if (rows(user, kind).removeAll { key(it) == id }) deleted.getOrPut("$user/$kind") { mutableListOf() }.add(++clock to id)
    }

    /** Rows changed after the cursor, oldest first, at most PAGE; finish_flag 1 on the last page. */
    private fun pull(user: String, kind: String, after: Long): JsonObject {
        val changed = rows(user, kind).filter { it["updated_at"].asLong > after }.sortedBy { it["updated_at"].asLong }
        val page = changed.take(PAGE)
        val last = page.lastOrNull()?.get("updated_at")?.asLong ?: (deleted["$user/$kind"]?.maxOfOrNull { it.first } ?: after)
        return obj("list" to JsonArray().apply { page.forEach(::add) }, "finish_flag" to if (changed.size > PAGE) 0 else 1,
            "deleted_list" to JsonArray().apply { deleted["$user/$kind"]?.filter { it.first > after }?.forEach { add(it.second) } },
            "last_updated_at" to maxOf(last, after), "last_id" to (page.lastOrNull()?.let(::key) ?: "0"))
    }

    /**
     * Beats per minute from the red channel: rises through its mean, beats over the frames between
     * the first and last rise. Code 0 for a pulse in 40..200 (kept for the analysis), 1 for a bad signal.
     */
    private fun detect(body: JsonObject): JsonObject {
        val red = body["rgb_list"].asJsonArray.map { it.asString.substringBefore(',').toDouble() }
        val mean = red.average()
        val rises = red.indices.drop(1).filter { red[it - 1] < mean && red[it] >= mean }
        val rate = if (rises.size < 2) 0 else ((rises.size - 1) * 60 * body["fps"].asDouble / (rises.last() - rises.first())).toInt()
        if (rate !in 40..200) return obj("code" to 1, "heart_rate" to 0)
        rows(body["user_id"].asString, "heart_detect").add(obj("start_timestamp" to body["start_timestamp"], "heart_rate" to rate))
        return obj("code" to 0, "heart_rate" to rate)
    }

    private fun file(name: String): JsonElement? = dataDir?.resolve(name)?.takeIf { it.isFile }?.let { JsonParser.parseString(it.readText()) }

    private fun reply(ex: HttpExchange, code: Int, bytes: ByteArray) {
        ex.responseHeaders.add("Content-Type", "application/json;charset=UTF-8")
        ex.sendResponseHeaders(code, bytes.size.toLong().takeIf { it > 0 } ?: -1)
        ex.responseBody.write(bytes)
    }

    companion object {
        private const val PAGE = 50
        /** Fields that name a row, in the order tried. */
        private val KEYS = listOf("scale_user_id", "measure_id", "measurement_id", "record_id", "id", "time_stamp", "timestamp", "mac", "user_id")

        fun obj(vararg p: Pair<String, Any?>) = JsonObject().apply {
            p.forEach { (k, v) ->
                when (v) {
                    is JsonElement -> add(k, v)
                    is Number -> addProperty(k, v)
                    is String -> addProperty(k, v)
                    is List<*> -> add(k, JsonArray().apply { v.forEach { add(it as JsonElement) } })
                    else -> add(k, JsonNull.INSTANCE)
                }
            }
        }

        /** java com.dravanex.cloud.CloudServer [port] [data dir] */
        @JvmStatic
        fun main(args: Array<String>) {
            val s = CloudServer(args.getOrNull(1)?.let(::File), args.getOrNull(0)?.toInt() ?: 0).start()
            println("cloud stand-in at ${s.url}  (start the app with -Doversea.server.url=${s.url})")
        }
    }
}

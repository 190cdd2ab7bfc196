// Stand-in for the servers the app calls that can't be had here: the Xtream-style panel (player_api.php), the token
// panel (play/b2c/v1/), TMDB v3 (movie/, tv/, search/tv) and the DNS panel (api/dns). Answers from panel-data.json.
package panelserver

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.sellanex.tvpixeltvboxapp.network.AuthAPI
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.net.InetAddress
import java.net.URLDecoder
import java.util.concurrent.ConcurrentHashMap

class PanelServer : Dispatcher() {
    private val data: JsonObject = javaClass.classLoader.getResourceAsStream("panel-data.json")!!.reader().use { Gson().fromJson(it, JsonObject::class.java) }
    private val redirects = ConcurrentHashMap<String, String>()
    private val server = MockWebServer().also { it.dispatcher = this; it.start(InetAddress.getByName("127.0.0.1"), 0) }
    val baseUrl: String get() = server.url("/").toString()
    @Volatile var lastForm: Map<String, String> = emptyMap()

    /** The next request to [path] (e.g. "api/dns") gets a 302 to [location]. */
    fun redirect(path: String, location: String) { redirects[path] = location }
    fun stop() = server.shutdown()

    /** A service as the app builds it: redirects are not followed, so its handlers see them. */
    fun authApi(): AuthAPI = Retrofit.Builder().baseUrl(baseUrl)
        .client(OkHttpClient.Builder().followRedirects(false).followSslRedirects(false).build())
        .addConverterFactory(GsonConverterFactory.create()).build().create(AuthAPI::class.java)

    private fun arr(key: String, o: JsonObject = data) = o.getAsJsonArray(key).map { it.asJsonObject }
    private fun ok(e: JsonElement) = MockResponse().setHeader("Content-Type", "application/json").setBody(e.toString())
    private fun code(c: Int) = MockResponse().setResponseCode(c)
    private fun list(l: List<JsonElement>) = JsonArray().apply { l.forEach(::add) }
    private fun content(e: JsonElement) = ok(JsonObject().apply { add("content", e) })
    private fun s(o: JsonObject, k: String) = o[k]?.takeUnless { it.isJsonNull }?.asString

    // Token-panel form of an entry: id, name and icon.
    private fun os(o: JsonObject) = o.deepCopy().apply {
        addProperty("id", s(o, "stream_id") ?: s(o, "series_id") ?: s(o, "category_id"))
        addProperty("name", s(o, "name") ?: s(o, "category_name"))
        (o["stream_icon"] ?: o["cover"])?.let { add("icon", it) }
        remove("episodes")
    }

    private fun userInfo(u: JsonObject) = JsonObject().apply {
        listOf("username", "status", "exp_date", "max_connections").forEach { add(it, u[it]) }
        addProperty("auth", 1); addProperty("active_cons", "0")
    }

    override fun dispatch(request: RecordedRequest): MockResponse {
        val url = request.requestUrl!!
        val path = url.encodedPath.removePrefix("/")
        redirects.remove(path)?.let { return code(302).setHeader("Location", it) }
        val form = request.body.readUtf8().split("&").filter { "=" in it }
            .associate { f -> f.split("=", limit = 2).map { URLDecoder.decode(it, "UTF-8") }.let { it[0] to it[1] } }.also { lastForm = it }
        val q = { k: String -> form[k] ?: url.queryParameter(k) }
        val users = arr("users")
        val parts = path.split("/") + ""
        return when {
            path == "player_api.php" -> {
                val u = users.find { s(it, "username") == q("username") && s(it, "password") == q("password") }
                    ?: return ok(JsonObject().apply { add("user_info", JsonObject().apply { addProperty("auth", 0) }) })
                val cat = { key: String -> ok(list(arr(key).filter { q("category_id") in listOf(null, s(it, "category_id")) })) }
                when (q("action")) {
                    null -> ok(JsonObject().apply {
                        add("user_info", userInfo(u))
                        add("server_info", JsonObject().apply { addProperty("url", url.host); addProperty("port", "${url.port}") })
                    })
                    "get_live_categories" -> cat("live_categories")
                    "get_vod_categories" -> cat("vod_categories")
                    "get_series_categories" -> cat("series_categories")
                    "get_live_streams" -> cat("live")
                    "get_vod_streams" -> cat("vod")
                    "get_series" -> cat("series")
                    "get_series_info" -> arr("series").find { s(it, "series_id") == q("series_id") }?.let {
                        ok(JsonObject().apply { add("info", os(it)); add("episodes", it["episodes"]) })
                    } ?: ok(JsonArray())
                    "get_vod_info" -> arr("vod").find { s(it, "stream_id") == q("vod_id") }?.let {
                        ok(JsonObject().apply { add("info", it); add("movie_data", it) })
                    } ?: ok(JsonArray())
                    else -> code(400)
                }
            }
            path == "play/b2c/v1/auth/token" ->
                users.find { s(it, "username") == q("username") && s(it, "password") == q("password") }
                    ?.let { ok(JsonObject().apply { addProperty("status", true); add("token", it["token"]) }) } ?: code(401)
            path.startsWith("play/b2c/v1/") -> {
                val u = users.find { s(it, "token") == request.getHeader("token") } ?: return code(401)
                val kind = setOf("live", "vod", "series")
                when {
                    parts[3] == "user-info" -> ok(JsonObject().apply { addProperty("status", true); add("user_info", userInfo(u)) })
                    parts[3] == "categories" && parts[4] in kind -> content(list(arr("${parts[4]}_categories").map(::os)))
                    parts[3] == "streams" && parts[4] in kind -> content(list(arr(parts[4])
                        .filter { q("filter") in listOf("all", s(it, "category_id")) }.map(::os)))
                    parts[3] == "series" -> arr("series").find { s(it, "series_id") == parts[4] }?.let { content(it["episodes"]) } ?: code(404)
                    parts[3] == "vod" -> arr("vod").find { s(it, "stream_id") == parts[4] }?.let { content(os(it)) } ?: code(404)
                    else -> code(404)
                }
            }
            path.matches(Regex("(movie|tv)/\\w+/images|search/tv")) -> {
                if (q("api_key") != s(data, "tmdb_key")) return code(401)
                if (path == "search/tv") return ok(JsonObject().apply {
                    add("results", list(arr("tmdb_shows").filter { s(it, "name")!!.contains(q("query") ?: "", true) }))
                })
                val img = data.getAsJsonObject("tmdb_images")[path.removeSuffix("/images")]?.asJsonObject ?: return code(404)
                ok(img.deepCopy().apply {
                    for (k in listOf("backdrops", "posters"))
                        add(k, list(arr(k, img).filter { s(it, "iso_639_1") in listOf(null, q("language")) }))
                })
            }
            path == "api/dns" -> ok(JsonObject().apply { addProperty("status", true); add("dns", data["dns"]) })
            else -> code(404)
        }
    }
}

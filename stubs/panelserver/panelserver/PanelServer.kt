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
    private fun field(o: JsonObject, k: String) = o[k]?.takeUnless { it.isJsonNull }?.asString

    // Token-panel form of an entry: id, name and icon.
    private fun tokenPanelForm(o: JsonObject) = o.deepCopy().apply {
        addProperty("id", field(o, "stream_id") ?: field(o, "series_id") ?: field(o, "category_id"))
        addProperty("name", field(o, "name") ?: field(o, "category_name"))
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
        val param = { k: String -> form[k] ?: url.queryParameter(k) }
        val users = arr("users")
        val parts = path.split("/") + ""
        return when {
            path == "player_api.php" -> {
                val u = users.find { field(it, "username") == param("username") && field(it, "password") == param("password") }
                    ?: return ok(JsonObject().apply { add("user_info", JsonObject().apply { addProperty("auth", 0) }) })
                val cat = { key: String -> ok(list(arr(key).filter { param("category_id") in listOf(null, field(it, "category_id")) })) }
                when (param("action")) {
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
                    "get_series_info" -> arr("series").find { field(it, "series_id") == param("series_id") }?.let {
                        ok(JsonObject().apply { add("info", tokenPanelForm(it)); add("episodes", it["episodes"]) })
                    } ?: ok(JsonArray())
                    "get_vod_info" -> arr("vod").find { field(it, "stream_id") == param("vod_id") }?.let {
                        ok(JsonObject().apply { add("info", it); add("movie_data", it) })
                    } ?: ok(JsonArray())
                    else -> code(400)
                }
            }
            path == "play/b2c/v1/auth/token" ->
                users.find { field(it, "username") == param("username") && field(it, "password") == param("password") }
                    ?.let { ok(JsonObject().apply { addProperty("status", true); add("token", it["token"]) }) } ?: code(401)
            path.startsWith("play/b2c/v1/") -> {
                val u = users.find { field(it, "token") == request.getHeader("token") } ?: return code(401)
                val kind = setOf("live", "vod", "series")
                when {
                    parts[3] == "user-info" -> ok(JsonObject().apply { addProperty("status", true); add("user_info", userInfo(u)) })
                    parts[3] == "categories" && parts[4] in kind -> content(list(arr("${parts[4]}_categories").map(::tokenPanelForm)))
                    parts[3] == "streams" && parts[4] in kind -> content(list(arr(parts[4])
                        .filter { param("filter") in listOf("all", field(it, "category_id")) }.map(::tokenPanelForm)))
                    parts[3] == "series" -> arr("series").find { field(it, "series_id") == parts[4] }?.let { content(it["episodes"]) } ?: code(404)
                    parts[3] == "vod" -> arr("vod").find { field(it, "stream_id") == parts[4] }?.let { content(tokenPanelForm(it)) } ?: code(404)
                    else -> code(404)
                }
            }
            path.matches(Regex("(movie|tv)/\\w+/images|search/tv")) -> {
                // A wrong api_key gets a bare 401 here; TMDB's own 401 carries a JSON body with
                // status_code and status_message.
                if (param("api_key") != field(data, "tmdb_key")) return code(401)
                if (path == "search/tv") return ok(JsonObject().apply {
                    add("results", list(arr("tmdb_shows").filter { field(it, "name")!!.contains(param("query") ?: "", true) }))
                })
                val img = data.getAsJsonObject("tmdb_images")[path.removeSuffix("/images")]?.asJsonObject ?: return code(404)
                ok(img.deepCopy().apply {
                    for (k in listOf("backdrops", "posters"))
                        add(k, list(arr(k, img).filter { field(it, "iso_639_1") in listOf(null, param("language")) }))
                })
            }
            path == "api/dns" -> ok(JsonObject().apply { addProperty("status", true); add("dns", data["dns"]) })
            else -> code(404)
        }
    }
}

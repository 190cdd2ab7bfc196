/*
 * Runs the app's network layer, AuthRepositoryInterfaceImpl on top of PanelServer's Retrofit
 * service, against a local server and checks the parsed results for the Xtream-style panel, the
 * token panel, TMDB and the DNS endpoint, then the login and import step functions built on those
 * calls. Each test shares one server, the login SharedPreferences and the AppConst globals, which
 * tearDown resets. A redirect is armed with panel.redirect just before the single call meant to
 * meet it, because the server drops it after one use. ok and err cast an APIResult to one variant,
 * and fill runs a step that stores its result in a Ref and hands that result back.
 */
package com.sellanex.tvpixeltvboxapp.network

import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sellanex.tvpixeltvboxapp.callback.*
import com.sellanex.tvpixeltvboxapp.impl.AuthRepositoryInterfaceImpl
import com.sellanex.tvpixeltvboxapp.model.MultiUserDBModel
import com.sellanex.tvpixeltvboxapp.repository.*
import com.sellanex.tvpixeltvboxapp.utils.AppConst
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import panelserver.PanelServer
import kotlin.jvm.internal.Ref

@RunWith(RobolectricTestRunner::class)
class PanelNetworkTest {
    /**
     * JUnit builds a new instance for each test method, so every test gets its own server on a
     * fresh port, and tearDown stops it.
     */
    private val panel = PanelServer()
    private val base = panel.baseUrl
    private val prefs = RuntimeEnvironment.getApplication().getSharedPreferences(AppConst.LOGIN_SHARED_PREFERENCE, Context.MODE_PRIVATE)
    /**
     * One Retrofit service fills all three API arguments, so whichever one a method uses, its
     * request lands on this server; that service does not follow redirects, which lets the
     * redirect cases below reach the app's own handling.
     */
    private val auth = AuthRepositoryInterfaceImpl(panel.authApi(), panel.authApi(), panel.authApi(), prefs)
    private val u = "bob"
    private val p = "bob-pw"
    /**
     * The token the token panel hands bob, as checked in tokenPanel.
     */
    private val t = "tok-bob"

    /**
     * Runs before each test body; the TMDB calls need this exact key, since the server answers 401
     * to any api_key but the one in its data.
     */
    init { AppConst.TMDB_API_KEY = "test-tmdb-key" }

    /**
     * AppConst fields are process-wide: tmdbAndDnsPanel leaves a new panel base in
     * SBP_PANEL_BASE_URL, so both are reset here or the next test would start from them.
     */
    @After fun tearDown() { panel.stop(); AppConst.TMDB_API_KEY = ""; AppConst.SBP_PANEL_BASE_URL = "" }

    /**
     * Both casts throw on the other variant, so a Success where an Error was expected, or the
     * reverse, fails the test at once.
     */
    private fun <T> ok(r: APIResult<T>): T = (r as APIResult.Success).data
    private fun err(r: APIResult<*>) = (r as APIResult.Error).message
    /**
     * The step must store its APIResult in the Ref it is given; if it leaves the element null, the
     * cast fails.
     */
    private suspend fun fill(step: suspend (Ref.ObjectRef<Any?>) -> Unit) = Ref.ObjectRef<Any?>().also { step(it) }.element as APIResult<*>

    @Test fun xtreamPanel() = runBlocking<Unit> {
        assertEquals("2", ok(auth.validateLogin("alice", "alice-pw"))!!.userLoginInfo!!.maxConnections)
        // A wrong password is not an Error: the panel answers 200 with auth 0, which parses as a
        // normal login reply.
        assertEquals(0, ok(auth.validateLogin("alice", "bob-pw"))!!.userLoginInfo!!.auth)
        // The redirect is used up by the very next request, so only the validateLogin on the next
        // line sees the 302.
        panel.redirect("player_api.php", "${base}moved/player_api.php")
        assertNull(ok(auth.validateLogin(u, p)))
        // The saved server is the Location with its /player_api.php tail cut: base plus moved. The
        // Retrofit base stays as it was, so later calls get the normal answers.
        assertEquals("${base}moved", prefs.getString(AppConst.LOGIN_PREF_SERVER_URL_MAG, null))
        // No category_id is sent, so the server returns every live category in data order.
        assertEquals(listOf("News", "Sports"), ok(auth.getLiveCategories(u, p)).map { it.categoryName })
        assertEquals("sport.one", ok(auth.getLiveStreams(u, p))[2].epgChannelId)
        assertEquals("Comedy", ok(auth.getVodCategories(u, p))[1].categoryName)
        assertEquals("mkv", ok(auth.getVodStreams(u, p))[1].containerExtension)
        assertEquals("Crime", ok(auth.getSeriesCategories(u, p))!![0].categoryName)
        assertEquals(302, ok(auth.getSeriesStreams(u, p))[1].seriesId)
        assertEquals(2, ok(auth.seasonsEpisode(u, p, "301")).asJsonObject["episodes"].asJsonObject.size())
        assertEquals("550", ok(auth.vodInfo(u, p, 201)).info!!.tmdbId)
        // For a bad password the panel sends its auth-0 object where an array is expected; the
        // parse failure comes back as an Error whose message keeps Gson's BEGIN_ARRAY wording.
        assertTrue(err(auth.getLiveCategories(u, "x")).contains("BEGIN_ARRAY"))
    }

    @Test fun tokenPanel() = runBlocking<Unit> {
        // Errors from the token endpoint carry the HTTP status first, here 401 because no user
        // matches the username and password.
        assertTrue(err(auth.validateAndGetAuthTokenOneStream(u, "x")).startsWith("401"))
        assertEquals(t, ok(auth.validateAndGetAuthTokenOneStream(u, p)).token)
        assertEquals(u, ok(auth.validateLoginOneStream(t))!!.userInfo!!.username)
        // Every play/b2c/v1 path except auth/token needs a token header that matches a user, else
        // 401.
        assertTrue(err(auth.getLiveCategoriesOneStream("x")).startsWith("401"))
        panel.redirect("play/b2c/v1/user-info", "${base}b/play/b2c/v1/user-info")
        assertNull(ok(auth.validateLoginOneStream(t)))
        // As with the Xtream panel, the stored base is the absolute Location minus the endpoint
        // path: base plus b.
        assertEquals("${base}b", prefs.getString(AppConst.LOGIN_PREF_SERVER_URL_MAG, null))
        assertEquals("News", ok(auth.getLiveCategoriesOneStream(t)).content!![0].name)
        // id comes from category_id through the server's token-panel form, so the second movie
        // category reports 11.
        assertEquals("11", ok(auth.getVodCategoriesOneStreamAPI(t)).content!![1].id)
        assertEquals("Crime", ok(auth.getSeriesCategoriesOneStreamAPI(t))!!.content!![0].name)
        panel.redirect("play/b2c/v1/categories/series", "${base}c/play/b2c/v1/categories/series")
        assertNull(ok(auth.getSeriesCategoriesOneStreamAPI(t)))
        // A relative Location is not taken as a new server: the call ends as an Error starting
        // with 302 instead of Success(null).
        panel.redirect("play/b2c/v1/categories/series", "play/b2c/v1/categories/series")
        assertTrue(err(auth.getSeriesCategoriesOneStreamAPI(t)).startsWith("302"))
        assertEquals("city.news", ok(auth.getLiveStreamsOneStreamAPI(t)).content!![1].epgChannelId)
        assertEquals("road.jpg", ok(auth.getVodStreamsOneStreamAPI(t)).content!![0].icon)
        assertEquals("302", ok(auth.getSeriesStreamsOneStreamAPI(t)).content!![1].id)
        // The series endpoint puts the episodes object under content; series 301 has two keys
        // there.
        assertEquals(2, ok(auth.seasonEpisodeOneStream("301", t)).asJsonObject["content"].asJsonObject.size())
        assertEquals("Laugh Lines", ok(auth.vodInfoOneStream("202", t)).content!!.name)
    }

    @Test fun tmdbAndDnsPanel() = runBlocking<Unit> {
        val key = AppConst.TMDB_API_KEY
        // Only posters in language en or with no language are sent, so one poster remains.
        assertEquals(listOf("/p550en.jpg"), ok(auth.getMovieImages("550", key, "en")).posters!!.map { it.filePath })
        assertEquals("/b1399.jpg", ok(auth.getSeriesImages("1399", key, "en")).backdrops!![0].filePath)
        // The server matches query as a case-insensitive part of each show name; only show 1400
        // contains star.
        assertEquals(listOf(1400), ok(auth.getSeriesTVShowsInfo(key, "star")).results!!.map { it.id })
        assertTrue(err(auth.getMovieImages("550", "x", "en")).startsWith("401"))
        // An empty JSON body is enough; the DNS endpoint reads nothing from it.
        assertEquals(2, ok(auth.getDNSFromPanel(JsonObject())).dns!!.size)
        panel.redirect("api/dns", "${base}v2/api/dns")
        assertNull(ok(auth.getDNSFromPanel(JsonObject())))
        // The redirected DNS call returns Success(null) and moves the panel base to the Location
        // minus api/dns, keeping the trailing slash: base plus v2/.
        assertEquals("${base}v2/", AppConst.SBP_PANEL_BASE_URL)
    }

    @Test fun loginSteps() = runBlocking<Unit> {
        val repo = MyCustomRepositoryClass(RuntimeEnvironment.getApplication())
        // The step functions below are top-level suspend functions that take this repository and
        // write their result into the Ref they are given.
        val steps = LoginValidationRepository(repo, auth)
        val playlist = MultiUserDBModel().apply { name = "Bob"; serverUrl = base; username = u; password = p; loginType = AppConst.TYPE_API }
        val login = { r: APIResult<*> -> (ok(r) as LoginCallback).userLoginInfo!!.auth }
        assertEquals(1, login(fill { validateLogin(it, steps, playlist) }))
        assertEquals(1, login(fill { proceedToValidateXtreamLogin(it, steps, playlist) }))
        // A null playlist yields a Success with auth 0, the same reply the panel gives to
        // credentials that match no user, not an Error.
        assertEquals(0, login(fill { validateLogin(it, steps, null) }))
        assertTrue(err(fill { validateAndGetAuthTokenOneStream(it, steps, MultiUserDBModel()) }).startsWith("401"))
        // The empty playlist's credentials were posted as empty strings; lastForm holds the form
        // of the most recent request, the one just made.
        assertEquals(mapOf("username" to "", "password" to ""), panel.lastForm)
        assertEquals(t, (ok(fill { validateAndGetAuthTokenOneStream(it, steps, playlist) }) as LoginCallbackOneStreamAuthToken).token)
        val exists = Ref.BooleanRef()
        handleValidAuthRegistration(exists, steps, playlist)
        // bob is not registered at this point.
        assertFalse(exists.element)
        val details = { m: MultiUserDBModel -> listOf(::handleValidAuthUserDetails, ::handleValidAuthPlaylistUserDetails, ::handleOneStreamUserDetails, ::handleOneStreamPlaylistUserDetails)
            .map { h -> val id = Ref.IntRef(); val d = Ref.ObjectRef<Any?>(); h(id, steps, m, d); "${id.element}:${(d.element as MultiUserDBModel).username}" } }
        // All four handlers land on the same row, id 1, for the same playlist, so none of them
        // adds a second user.
        assertEquals(List(4) { "1:bob" }, details(playlist))
        handleValidAuthRegistration(exists, steps, playlist)
        assertTrue(exists.element)
        // The trigger deletes every users row as soon as it is inserted, so each handler below
        // inserts and then reads back nothing.
        repo.writableDatabase.execSQL("CREATE TRIGGER gone AFTER INSERT ON users BEGIN DELETE FROM users WHERE id = NEW.id; END")
        // The ids still rise from 2 to 5 though each row is gone at once, so ids are not reused,
        // and every returned model has a null username.
        assertEquals(listOf("2:null", "3:null", "4:null", "5:null"), details(MultiUserDBModel()))
        assertEquals(2, (ok(fill { fetchDnsFromSbpPanel(it, steps, JsonObject()) }) as GetAppDNSCallback).dns!!.size)
        repo.close()
    }

    @Test fun importSteps() = runBlocking<Unit> {
        val imp = ImportDataRepository(auth)
        // Xtream replies are JSON arrays and token-panel replies wrap the list in content; either
        // way the first entry's name, or category_name for Xtream categories, is read.
        val first = { r: APIResult<*> -> Gson().toJsonTree(ok(r)).let { if (it.isJsonArray) it else it.asJsonObject["content"] }
            .asJsonArray[0].asJsonObject.let { (it["name"] ?: it["category_name"]).asString } }
        // Entries come in Xtream and token-panel pairs; each pair must match, since the server
        // builds the token-panel name from the same data entry.
        assertEquals(listOf("News", "News", "World News", "World News", "Drama", "Drama", "Crime", "Crime", "Night Desk", "Night Desk", "The Long Road", "The Long Road"),
            listOf<suspend (Ref.ObjectRef<Any?>) -> Unit>(
                { imp.getLiveCategories(it, u, p) }, { imp.getLiveCategoriesOneStream(it, t) },
                { imp.getLiveStreams(it, u, p) }, { imp.getLiveStreamsOneStreamAPI(it, t) },
                { imp.getMovieCategories(it, u, p) }, { imp.getMovieCategoriesOneStreamAPI(it, t) },
                { GetSeriesCategoriesCoroutine(it, imp, u, p)() }, { GetSeriesCategoriesOneStreamAPICoroutine(it, imp, t)() },
                { GetSeriesStreamsCoroutine(it, imp, u, p)() }, { GetSeriesStreamsOneStreamAPICoroutine(it, imp, t)() },
                { GetVodStreamsCoroutine(it, imp, u, p)() }, { GetVodStreamsOneStreamAPICoroutine(it, imp, t)() },
            ).map { first(fill(it)) })
        val images = { r: APIResult<*> -> (ok(r) as TMDBMovieImageCallback).posters!![0].filePath }
        // These take no key argument; the server answers 401 without the right api_key, so they
        // pass only when the key set in init reaches it, and both return the en poster first.
        assertEquals("/p550en.jpg", images(fill { RequestTMDBMovieTitleImageCoroutine(it, imp, "550")() }))
        assertEquals("/p1399en.jpg", images(fill { RequestSeriesTitleImagesCoroutine(it, imp, "1399")() }))
        // The search is case-insensitive, so night desk finds show 1399.
        assertEquals(1399, (ok(fill { RequestTVShowsInfoCoroutine(it, imp, "night desk")() }) as SearchTMDBTVShowsCallback).results!![0].id)
        assertEquals("The Long Road", (ok(fill { VodInfoOneStreamRequest(it, imp, "201", t)() }) as VODSingleStreamInfoCallback).content!!.name)
    }
}

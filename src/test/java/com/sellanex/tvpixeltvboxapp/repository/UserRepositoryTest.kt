/*
 * Checks the app's user and content store on Robolectric's SQLite: users and playlist pictures,
 * categories with their sorting table, stream imports, recently watched rows and per-user cleanup.
 * UserRepository gets an AuthRepositoryInterface proxy whose every method returns null, so only
 * the database and preferences are exercised. Each test logs users in through login, which returns
 * their row id and makes them current: the add methods take no user id and write under the user
 * logged in last, so a login must come before the adds it owns. Rows per user are then counted
 * with n.
 */
package com.sellanex.tvpixeltvboxapp.repository

import android.content.Context
import android.database.DatabaseUtils
import com.sellanex.tvpixeltvboxapp.callback.*
import com.sellanex.tvpixeltvboxapp.interfaces.AuthRepositoryInterface
import com.sellanex.tvpixeltvboxapp.model.*
import com.sellanex.tvpixeltvboxapp.utils.AppConst
import kotlinx.coroutines.runBlocking
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class UserRepositoryTest {
    val api = AppConst.TYPE_API
    val ctx = RuntimeEnvironment.getApplication()
    val st = MyCustomRepositoryClass(ctx)
    /**
     * Every proxied call returns null, whatever its name or arguments.
     */
    val ur = UserRepository(st, Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AuthRepositoryInterface::class.java)) { _, _, _ -> null } as AuthRepositoryInterface, ctx)

    @After fun close() = st.close()

    /**
     * The name doubles as username, with a fixed server and password, so two calls with the same
     * name describe the same playlist.
     */
    fun user(n: String) = MultiUserDBModel().apply { name = n; serverUrl = "s"; username = n; password = "p"; loginType = api }
    suspend fun login(n: String) = ur.getLoggedInUserAutoID(user(n))
    /**
     * For each user id in u, counts rows of table t with that user_id and condition w; the default
     * 1 makes w always true. n("recent", a, b) gives [rows for a, rows for b]. t and w go into the
     * SQL as text, and only the id is bound.
     */
    fun n(t: String, vararg u: Int, w: String = "1") = u.map { DatabaseUtils.longForQuery(st.readableDatabase, "SELECT COUNT(*) FROM $t WHERE user_id=? AND $w", arrayOf("$it")).toInt() }
    /**
     * Chainable setters on the callback models that return the receiver, so lists can be built
     * inline.
     */
    fun <T : CategoryCallback> T.c(id: String, p: Int = 0) = apply { categoryId = id; parentId = p }
    fun <T : StreamCallback> T.s(id: Int, cat: String = "1", at: String = "1") = apply { streamId = id; categoryId = cat; added = at }
    fun <T : OneStreamContent> T.o(i: String, at: String) = apply { id = i; added = at }
    /**
     * The position is the category id as a number: sort("2", "live") sits at 2. A non-numeric id
     * would throw.
     */
    fun sort(id: String, t: String) = SortingModelClass().apply { categoryId = id; streamType = t; position = id.toInt() }
    /**
     * Adds one recently watched row of stream type t for user u.
     */
    suspend fun recent(t: String, u: Int) = ur.addToRecentMoviesSeriesInfoTable(RecentMoviesInfoModel().apply { streamType = t }, "", u)

    @Test fun comparatorsJ17() {
        // One model each with sorting position 3, null and -2.
        val l = listOf(3, null, -2).map { LiveStreamCategoryIdDBModel().apply { sortingPos = it } }
        // The comparators are looked up by class name in this package and made with their
        // no-argument constructor.
        fun order(s: String) = l.sortedWith(Class.forName("${javaClass.`package`!!.name}.ImportDataRepositoryAddNewCategoriesFor${s}Comparator")
            .getDeclaredConstructor().newInstance() as Comparator<LiveStreamCategoryIdDBModel>).map { it.sortingPos }
        // These six put null between -2 and 3.
        listOf("Live", "Lambda12Live", "Movies", "Movies22", "Series", "Series32").forEach { assertEquals(listOf(-2, null, 3), order(it)) }
        // The token-panel ones put null before every number.
        listOf("Live", "Movies", "Series").forEach { assertEquals(listOf(null, -2, 3), order(it + "OneStream")) }
    }

    @Test fun usersJ18() = runBlocking<Unit> {
        // Before any login, a null playlist gives -1 and user a is not registered.
        assertEquals(listOf(-1, false), listOf(ur.getLoggedInUserAutoID(null), st.checkRegistration(user("a"))))
        val id = login("a")
        // Logging in twice returns the same id and leaves one row; checkUserExists gives 1 for a
        // present user and 0 once it is deleted.
        assertEquals(listOf(id, true, listOf(id), "a", 1), listOf(login("a"), st.checkRegistration(user("a")),
            ur.getAllUsers().map { it.id }, st.getUserDetails(id)?.username, ur.checkUserExists(id)))
        // The id of the user logged in is kept in the login preferences.
        assertEquals(id, ctx.getSharedPreferences(AppConst.LOGIN_SHARED_PREFERENCE, Context.MODE_PRIVATE).getInt(AppConst.LOGIN_PREF_USER_ID, -1))
        ur.deleteUserAPI(id)
        assertEquals(listOf(0, null), listOf(ur.checkUserExists(id), st.getUserDetails(id)))
        // The exists flag is fixed when checkPlaylistPictureExists runs: pic.exists stays false
        // after the file is written, while a new check sees the file.
        val pic = ur.checkPlaylistPictureExists("a", id)
        pic.file.writeText("x")
        // Deleting returns true only while the file is there, so a second delete of the same file
        // returns false.
        assertEquals(listOf(false, true, true, false), listOf(pic.exists, ur.checkPlaylistPictureExists("a", id).exists,
            ur.deletePlaylistPicturePath(pic.file), ur.deletePlaylistPicturePath(pic.file)))
    }

    @Test fun categoriesAndSortingJ19() = runBlocking<Unit> {
        login("a")
        ur.addLiveCategories((1..3).mapTo(ArrayList()) { LiveStreamCategoriesCallback().c("$it") }, "")
        // Three channels with stream ids 0, 1 and 2 in categories 2, 2 and 1.
        ur.addAllAvailableChannel(listOf("2", "2", "1").mapIndexedTo(ArrayList()) { i, c -> LiveStreamsCallback().s(i, c) }, "")
        // Positions: live 2 at 2, live 1 at 1, movie 5 at 5.
        ur.addSortingCategories(arrayListOf(sort("2", "live"), sort("1", "live"), sort("5", "movie")))
        // Each entry reads id:channel count:sorting position. Category 3 has no channel and no
        // position and comes first; the rest follow by position, 1 then 2, with counts 1 and 2
        // from the channels above.
        assertEquals(listOf("3:0:null", "1:1:1", "2:2:2"), st.allLiveCategories.map { "${it.liveStreamCategoryID}:${it.liveStreamCounter}:${it.sortingPos}" })
        assertTrue(ur.addMovieCategories(mutableListOf(VodCategoriesCallback().c("5"), VodCategoriesCallback().c("6", 5)), ""))
        // Category 6 has parent 5, so only 5 has parent id zero.
        assertEquals(listOf("5"), ur.getAllMovieCategoriesHavingParentIdZeroForParental().map { it.liveStreamCategoryID })
        ur.addSeriesCategoriesOneStream(arrayListOf(LiveStreamCategoriesCallbackOneStream.Content().apply { id = "8" }))
        assertEquals(listOf("8"), ur.getAllSeriesCategoriesForParental().map { it.liveStreamCategoryID })
        assertEquals(3, ur.sortingTableCount())
        // The ids listed are the ones removed: of the three sorting rows only category 1 is named,
        // so one row goes, and 9 matches nothing.
        ur.deleteUnavailableCategoriesFromSortingTable("1, 9")
        assertEquals(2, ur.sortingTableCount())
        // With a type only that type's rows go: the movie row, leaving live 2.
        ur.makeEmptySortingTable(false, "movie")
        assertEquals(1, ur.sortingTableCount())
        // Without a type the rest is cleared.
        ur.makeEmptySortingTable(false)
        assertEquals(0, ur.sortingTableCount())
    }

    @Test fun streamsJ20() = runBlocking<Unit> {
        val a = login("a")
        // Movies 1, 2 and 3 added at 100, 300 and 25.
        assertTrue(ur.addAllAvailableMovies(listOf("100", "300", "25").mapIndexedTo(ArrayList()) { i, t -> VodStreamsCallback().s(i + 1, at = t) }, ""))
        ur.addAllSeriesStreams(listOf(8, 9).mapTo(ArrayList()) { GetSeriesStreamCallback().apply { seriesId = it; lastModified = "$it" } }, "")
        ur.addAllAvailableMoviesOneStreamAPI((1..2).mapTo(ArrayList()) { VodStreamsCallbackOneStream.Content().o("o$it", "$it") }, "")
        ur.addAllAvailableChannelOneStreamAPI(arrayListOf(LiveStreamsCallbackOneStreamAPI.Content().o("l1", "1")), "")
        // Three Xtream and two token-panel movies; the token-panel channel is not counted.
        assertEquals(5, st.getStreamsCount("movie"))
        // Newest first by added as a number: 300, 100, 25 gives 2, 1, 3. Ordering the strings as
        // text would give 300, 25, 100 instead.
        assertEquals(listOf("2", "1", "3"), ur.getLastAddedMovies("", a).map { it.streamId })
        // Series come ordered by lastModified, 9 before 8.
        assertEquals(listOf("9", "8"), ur.getLastAddedSeries("", a).map { it.seriesId })
        assertEquals(listOf("o2", "o1"), ur.getLastAddedMoviesOneStreamAPI("", a).map { it.id })
    }

    @Test fun recentlyWatchedJ21() = runBlocking<Unit> {
        val a = login("a")
        recent("movie", a)
        // No user id is given; the row goes to the current user, a, since b has not logged in yet.
        ur.addToRecentMoviesSeriesInfoTableOneStream(RecentMoviesInfoModel())
        val b = login("b")
        listOf("live", "series", "movie").forEach { recent(it, b) }
        // Removes a's Xtream row only and keeps its token-panel row: counts 1 and 3.
        ur.deleteFromRecentMoviesSeriesInfoTable(a)
        assertEquals(listOf(1, 3), n("recent", a, b))
        ur.deleteFromRecentMoviesSeriesInfoTableOneStream(a)
        // Drops b's live row, 3 to 2, while a is already at 0.
        ur.deleteALLLiveRecentlyWatched()
        assertEquals(listOf(0, 2), n("recent", a, b))
        recent("live", a)
        // Drops b's series and movie rows but keeps a's live row; b then adds a live row, so both
        // end at 1.
        ur.deleteALLRecentwatchMoviesSeries()
        recent("live", b)
        assertEquals(listOf(1, 1), n("recent", a, b))
        // Clears only the current user, b; a's row stays.
        ur.clearRecentMoviesInfoTable("")
        assertEquals(listOf(1, 0), n("recent", a, b))
    }

    @Test fun cleanUpAndImportStatusJ22() = runBlocking<Unit> {
        // Both users get the same rows, one of each kind, so every count below compares a's rows
        // after cleanup with b's untouched ones.
        val (a, b) = listOf("a", "b").map { u ->
            val id = login(u)
            ur.addLiveCategories(mutableListOf(LiveStreamCategoriesCallback().c("1")), "")
            ur.addAllAvailableChannel(mutableListOf(LiveStreamsCallback().s(1)), "")
            ur.addAllAvailableMovies(mutableListOf(VodStreamsCallback().s(2)), "")
            ur.addSortingCategories(arrayListOf(sort("1", "live")))
            recent("live", id)
            ur.addImportDataStatusList(arrayListOf(ImportStatusModel().apply { type = "live" }), api)
            ur.addEPGSource(u, "panel", "e", "1")
            // Raw rows go in by column position, so each array must follow that table's column
            // order, user id first.
            mapOf("epg" to arrayOf<Any>(id, "ch", "t", 1, 2), "parental_password" to arrayOf<Any>(id, api), "parental_skip" to arrayOf(id))
                .forEach { (t, v) -> st.writableDatabase.execSQL("INSERT INTO $t VALUES (${v.joinToString { "?" }})", v) }
            id
        }
        // Counts only the current user's import rows: b's one, not a's.
        assertEquals(1, ur.getImportTableCount(api))
        // Only b's live status is set, as the counts with a non-null status show.
        ur.updateImportStatus("live", "done")
        assertEquals(listOf(0, 1), n("import_status", a, b, w = "status IS NOT NULL"))
        assertEquals(1, ur.getPanelEPGSource(a))
        ur.makeEmptyLiveStreams(a, api, "", false)
        ur.makeEmptyVODStreams(a, api, "", true)
        ur.makeEmptyLiveCategory(a, api, "")
        ur.makeEmptyEPGWithUserID(a, api)
        // Each makeEmpty call empties a's rows in its table and leaves b's.
        assertEquals(listOf(0, 1, 0, 1, 0, 1), listOf("streams", "categories", "epg").flatMap { n(it, a, b) })
        ur.deleteDataForUser(a)
        ur.deletePasswordDataForUser(a, api)
        ur.deleteImportStatusForUser(a, api)
        ur.deleteAllEPGSources(a, api)
        ur.deleteFromParentalPasswordSkipStatus(a)
        // The table name is the assert message, so a failure names the table that kept a's rows.
        listOf("sorting", "recent", "import_status", "epg_sources", "parental_password", "parental_skip").forEach { assertEquals(it, listOf(0, 1), n(it, a, b)) }
    }
}

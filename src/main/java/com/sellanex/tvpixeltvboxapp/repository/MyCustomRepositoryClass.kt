/*
 * Keeps every playlist's users, categories, streams, sorting positions, watch history, import
 * status, EPG sources and programmes in one SQLite database, with each row tagged by user_id and
 * most rows also tagged by login_type. Each call reads the signed-in user id and app type fresh
 * from the login preferences. getLoggedInUserAutoID must therefore run before the add and read
 * methods, or their rows fall under user -1. Writes pass through contentValues, insertStamped and
 * insertAll. Reads pass through read and count, whose row lambdas depend on the exact order of the
 * SELECT columns.
 */
package com.sellanex.tvpixeltvboxapp.repository

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.sellanex.tvpixeltvboxapp.callback.CategoryCallback
import com.sellanex.tvpixeltvboxapp.callback.GetSeriesStreamCallback
import com.sellanex.tvpixeltvboxapp.callback.GetSeriesStreamCallbackOneStream
import com.sellanex.tvpixeltvboxapp.callback.LiveStreamCategoriesCallbackOneStream
import com.sellanex.tvpixeltvboxapp.callback.LiveStreamsCallback
import com.sellanex.tvpixeltvboxapp.callback.LiveStreamsCallbackOneStreamAPI
import com.sellanex.tvpixeltvboxapp.callback.OneStreamContent
import com.sellanex.tvpixeltvboxapp.callback.VodStreamsCallback
import com.sellanex.tvpixeltvboxapp.callback.VodStreamsCallbackOneStream
import com.sellanex.tvpixeltvboxapp.model.EpgProgrammeModel
import com.sellanex.tvpixeltvboxapp.model.ImportStatusModel
import com.sellanex.tvpixeltvboxapp.model.LiveStreamCategoryIdDBModel
import com.sellanex.tvpixeltvboxapp.model.LiveStreamsDBModel
import com.sellanex.tvpixeltvboxapp.model.MultiUserDBModel
import com.sellanex.tvpixeltvboxapp.model.OneStreamDBModel
import com.sellanex.tvpixeltvboxapp.model.RecentMoviesInfoModel
import com.sellanex.tvpixeltvboxapp.model.SeriesDBModel
import com.sellanex.tvpixeltvboxapp.model.SeriesDBModelOneStream
import com.sellanex.tvpixeltvboxapp.model.SortingModelClass
import com.sellanex.tvpixeltvboxapp.model.VodStreamDBModelOneStream
import com.sellanex.tvpixeltvboxapp.utils.AppConst
import com.sellanex.tvpixeltvboxapp.utils.Common

/**
 * The app's local store. Its calls block; UserRepository moves them to Dispatchers.IO. Rows belong
 * to the signed-in user (the login preferences): the add methods stamp its id and login type, and
 * the token-panel (OneStream) forms stamp and read AppConst.TYPE_ONE_STREAM.
 */
class MyCustomRepositoryClass(private val context: Context) : SQLiteOpenHelper(context, "app.db", null, 1) {

    /**
     * Each string is a table name with its column list, and the prefix turns it into CREATE TABLE
     * on first open. Only users has a key, and no table has a uniqueness rule, so importing the
     * same rows twice adds duplicates unless a makeEmpty or delete method ran first. The type and
     * stream_type columns hold the LIVE, MOVIE and SERIES values from the companion object.
     */
    override fun onCreate(db: SQLiteDatabase) = listOf(
        "users(id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, server_url TEXT, username TEXT, password TEXT, login_type TEXT)",
        "categories(user_id INTEGER, login_type TEXT, type TEXT, category_id TEXT, name TEXT, parent_id INTEGER)",
        "streams(user_id INTEGER, login_type TEXT, type TEXT, stream_id TEXT, name TEXT, icon TEXT, epg_channel_id TEXT, added TEXT, category_id TEXT, container_extension TEXT)",
        "sorting(user_id INTEGER, category_id TEXT, stream_type TEXT, position INTEGER)",
        "recent(user_id INTEGER, login_type TEXT, stream_id TEXT, name TEXT, stream_type TEXT)",
        "import_status(user_id INTEGER, login_type TEXT, type TEXT, status TEXT)",
        "epg_sources(user_id INTEGER, login_type TEXT, name TEXT, source_type TEXT, source_url TEXT, default_source TEXT)",
        "parental_password(user_id INTEGER, login_type TEXT)",
        "parental_skip(user_id INTEGER)",
        "epg(user_id INTEGER, epg_channel_id TEXT, title TEXT, start INTEGER, stop INTEGER)"
    ).forEach { db.execSQL("CREATE TABLE $it") }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    /**
     * Fetched on every access rather than cached, so a commit made by getLoggedInUserAutoID is
     * seen by the very next call.
     */
    private val prefs get() = context.getSharedPreferences(AppConst.LOGIN_SHARED_PREFERENCE, Context.MODE_PRIVATE)
    /**
     * Returns -1 while nobody has signed in, so rows are then stamped and filtered under user -1.
     */
    private fun signedInUserID() = prefs.getInt(AppConst.LOGIN_PREF_USER_ID, -1)
    /**
     * Falls back to AppConst.TYPE_API when the preference is unset, as Common.getCurrentAPPType
     * does.
     */
    private fun loginType() = Common.getCurrentAPPType(context)

    /**
     * Int values go in as integers. Everything else, Long included, is stored as its toString(),
     * and null becomes SQL NULL. Column affinity then applies: a stream id of 103 put into the
     * TEXT column stream_id is kept as the text "103", so it matches a bound argument "103".
     */
    private fun contentValues(vararg columns: Pair<String, Any?>) = ContentValues().apply {
        columns.forEach { (column, value) -> if (value is Int) put(column, value) else put(column, value?.toString()) }
    }

    /**
     * Inserts all rows in one transaction. A failed insert returns -1 and is only counted. The
     * transaction is still marked successful, so the rows that did insert are kept and the result
     * is false. An empty list inserts nothing and returns true.
     */
    private fun insertAll(table: String, rows: List<ContentValues>): Boolean {
        val db = writableDatabase
        db.beginTransaction()
        try {
            val ok = rows.count { db.insert(table, null, it) == -1L } == 0
            db.setTransactionSuccessful()
            return ok
        } finally {
            db.endTransaction()
        }
    }

    /** Inserts the rows stamped with the signed-in user, the login type and the content type. */
    private fun insertStamped(table: String, type: String, loginType: String, rows: List<ContentValues>?): Boolean {
        // The stamp is built once and copied into every row with putAll. It overwrites any
        // user_id, login_type or type the row already had, and it changes the caller's
        // ContentValues in place. A null list becomes empty and yields true.
        val stampedColumns = contentValues("user_id" to signedInUserID(), "login_type" to loginType, "type" to type)
        return insertAll(table, rows.orEmpty().onEach { it.putAll(stampedColumns) })
    }

    /**
     * Binds args to the ? placeholders in order and maps each row with the lambda in cursor order.
     * use closes the cursor even when the lambda throws. No rows gives an empty list.
     */
    private fun <T> read(sql: String, vararg args: String, row: (Cursor) -> T): ArrayList<T> =
        readableDatabase.rawQuery(sql, args).use { cursor -> ArrayList<T>().also { while (cursor.moveToNext()) it.add(row(cursor)) } }

    /**
     * Reads the first column of the first row as a long and narrows it to Int; meant for COUNT(*)
     * queries.
     */
    private fun count(sql: String, vararg args: String) = DatabaseUtils.longForQuery(readableDatabase, sql, args).toInt()

    /**
     * A null where clause deletes every row of the table.
     */
    private fun delete(table: String, where: String?, vararg args: String) {
        writableDatabase.delete(table, where, args)
    }

    // --- Users
    private fun users(where: String, vararg args: String) = read("SELECT id, name, server_url, username, password, login_type FROM users$where", *args) {
        // The indices follow the SELECT list in users(), from 0 for id through 5 for login_type.
        MultiUserDBModel().apply {
            id = it.getInt(0); name = it.getString(1); serverUrl = it.getString(2)
            username = it.getString(3); password = it.getString(4); loginType = it.getString(5)
        }
    }

    /**
     * Returns every stored playlist, of every login type.
     */
    fun getAllUsers(): ArrayList<MultiUserDBModel> = users("")

    /**
     * Returns null when no row has that id.
     */
    fun getUserDetails(autoId: Int): MultiUserDBModel? = users(" WHERE id=?", "$autoId").firstOrNull()

    fun deleteUserAPI(userID: Int) = delete("users", "id=?", "$userID")

    /**
     * Returns 0 or 1, since id is the primary key.
     */
    fun checkUserExists(userID: Int): Int = count("SELECT COUNT(*) FROM users WHERE id=?", "$userID")

    /**
     * Matches on name, server URL, username and password only; login type is ignored. IFNULL on
     * both sides makes a null field equal an empty one, so a model whose name is null finds a row
     * whose name is NULL or ''. Returns the first match, or -1.
     */
    private fun findUser(model: MultiUserDBModel): Int = read(
        "SELECT id FROM users WHERE IFNULL(name,'')=? AND IFNULL(server_url,'')=? AND IFNULL(username,'')=? AND IFNULL(password,'')=?",
        model.name ?: "", model.serverUrl ?: "", model.username ?: "", model.password ?: ""
    ) { it.getInt(0) }.firstOrNull() ?: -1

    fun checkRegistration(model: MultiUserDBModel): Boolean = findUser(model) != -1

    /** Registers the playlist when new, signs it in and returns its row id; null gives -1. */
    fun getLoggedInUserAutoID(model: MultiUserDBModel?): Int {
        // A null model returns before the preferences are touched, so the previous sign-in stays
        // in place.
        if (model == null) return -1
        var id = findUser(model)
        // insert returns the new row id, or -1 when the insert fails, and that value is written to
        // the preferences unchanged.
        if (id == -1) id = writableDatabase.insert("users", null, contentValues("name" to model.name, "server_url" to model.serverUrl,
            "username" to model.username, "password" to model.password, "login_type" to model.loginType)).toInt()
        // commit() writes synchronously, so signedInUserID and loginType see the new values at
        // once. The app type comes from the model, else from the stored row: a model without
        // loginType that matches row 4 takes row 4's login_type.
        prefs.edit().putInt(AppConst.LOGIN_PREF_USER_ID, id)
            .putString(AppConst.LOGIN_PREF_CURRENT_APP_TYPE, model.loginType ?: getUserDetails(id)?.loginType).commit()
        return id
    }

    // --- Categories
    private fun addCategories(type: String, loginType: String, rows: List<Triple<String?, String?, Int?>>?) = insertStamped("categories", type, loginType,
        rows?.map { (id, name, parent) -> contentValues("category_id" to id, "name" to name, "parent_id" to parent) })

    /**
     * Both converters reduce a category to (id, name, parent id) for addCategories; the OneStream
     * one passes a null list through as null.
     */
    private fun List<CategoryCallback>.xtream() = map { Triple(it.categoryId, it.categoryName, it.parentId) }
    private fun List<LiveStreamCategoriesCallbackOneStream.Content>?.oneStream() = this?.map { Triple(it.id, it.name, it.parentId) }

    /**
     * The CategoryCallback forms stamp the current app type from the preferences, while the
     * OneStream forms always stamp AppConst.TYPE_ONE_STREAM. Every form stamps the signed-in user.
     */
    fun addLiveCategories(list: MutableList<out CategoryCallback>, updatedFrom: String) = addCategories(LIVE, loginType(), list.xtream())
    fun addMovieCategories(list: MutableList<out CategoryCallback>, updatedFrom: String) = addCategories(MOVIE, loginType(), list.xtream())
    fun addSeriesCategories(list: ArrayList<out CategoryCallback>, updatedFrom: String) = addCategories(SERIES, loginType(), list.xtream())
    /**
     * A null list inserts nothing and returns true.
     */
    fun addLiveCategoriesOneStream(list: ArrayList<LiveStreamCategoriesCallbackOneStream.Content>?) = addCategories(LIVE, AppConst.TYPE_ONE_STREAM, list.oneStream())
    fun addMovieCategoriesOneStream(list: ArrayList<LiveStreamCategoriesCallbackOneStream.Content>?) = addCategories(MOVIE, AppConst.TYPE_ONE_STREAM, list.oneStream())
    fun addSeriesCategoriesOneStream(list: ArrayList<LiveStreamCategoriesCallbackOneStream.Content>?) = addCategories(SERIES, AppConst.TYPE_ONE_STREAM, list.oneStream())

    /**
     * Filters on user and type but not on login_type, so categories stored under both login types
     * come back together. With parentZero only rows whose parent_id is 0 match; a NULL parent_id
     * does not.
     */
    private fun categories(type: String, parentZero: Boolean = false) = read(
        "SELECT category_id, name FROM categories WHERE user_id=? AND type=?" + if (parentZero) " AND parent_id=0" else "", "${signedInUserID()}", type
    ) { LiveStreamCategoryIdDBModel().apply { liveStreamCategoryID = it.getString(0); liveStreamCategoryName = it.getString(1) } }

    fun getAllLiveCategoriesFromMainTable() = categories(LIVE)
    fun getAllMovieCategoriesFromMainTable() = categories(MOVIE)
    fun getAllSeriesCategoriesFromMainTable() = categories(SERIES)
    fun getAllliveCategoriesForParental() = categories(LIVE)
    fun getAllMovieCategoriesHavingParentIdZeroForParental() = categories(MOVIE, true)
    fun getAllSeriesCategoriesForParental() = categories(SERIES)

    /** The live categories with their channel counts, ordered by their sorting-table positions. */
    val allLiveCategories: ArrayList<LiveStreamCategoryIdDBModel>
        get() = read(
            "SELECT c.category_id, c.name, (SELECT COUNT(*) FROM streams s WHERE s.user_id=c.user_id AND s.type=c.type AND s.category_id=c.category_id)," +
                " (SELECT MIN(o.position) FROM sorting o WHERE o.user_id=c.user_id AND o.stream_type=c.type AND o.category_id=c.category_id)" +
                " FROM categories c WHERE c.user_id=? AND c.type=?", "${signedInUserID()}", LIVE
        ) {
            // Two correlated subqueries run for each category. One counts that user's streams of
            // the same type and category. The other takes the lowest sorting position, which is
            // NULL when the sorting table has no row for it. With 20 live channels in category
            // "7", that category's counter is 20. The list is then reordered with
            // ImportDataRepositoryAddNewCategoriesForLiveComparator.
            LiveStreamCategoryIdDBModel().apply {
                liveStreamCategoryID = it.getString(0); liveStreamCategoryName = it.getString(1)
                // getInt would read NULL as 0, so isNull keeps an unsorted category's position
                // null and separate from one sorted at position 0.
                liveStreamCounter = it.getInt(2); sortingPos = if (it.isNull(3)) null else it.getInt(3)
            }
        }.apply { sortWith(ImportDataRepositoryAddNewCategoriesForLiveComparator<LiveStreamCategoryIdDBModel>()) }

    // --- Sorting table
    fun addSortingCategories(list: ArrayList<SortingModelClass>) = insertAll("sorting",
        list.map { contentValues("user_id" to signedInUserID(), "category_id" to it.categoryId, "stream_type" to it.streamType, "position" to it.position) })

    /**
     * Counts the signed-in user's rows across all stream types.
     */
    fun sortingTableCount(): Int = count("SELECT COUNT(*) FROM sorting WHERE user_id=?", "${signedInUserID()}")

    /**
     * Takes a comma-separated list. " 4, ,9" is trimmed and the blank entry dropped to give 4 and
     * 9, which become category_id IN (?,?). An empty or all-blank string deletes nothing, so no
     * empty IN list is ever run.
     */
    fun deleteUnavailableCategoriesFromSortingTable(categoryIDs: String) {
        val ids = categoryIDs.split(",").map { it.trim() }.filter { it.isNotEmpty() }
        if (ids.isNotEmpty()) delete("sorting", "user_id=? AND category_id IN (${ids.joinToString(",") { "?" }})", "${signedInUserID()}", *ids.toTypedArray())
    }

    /** Full clears every row; otherwise the signed-in user's rows of streamType. */
    fun makeEmptySortingTable(full: Boolean, streamType: String? = null) =
        if (full || streamType == null) delete("sorting", null) else delete("sorting", "user_id=? AND stream_type=?", "${signedInUserID()}", streamType)

    // --- Streams
    private fun addStreams(type: String, loginType: String, rows: List<ContentValues>?) = insertStamped("streams", type, loginType, rows)

    /**
     * Builds the columns every stream type shares. Per-type extras such as epg_channel_id or
     * container_extension come through more, and columns not given stay NULL.
     */
    private fun stream(id: Any?, name: String?, icon: String?, added: String?, categoryId: String?, vararg more: Pair<String, Any?>) =
        contentValues("stream_id" to id, "name" to name, "icon" to icon, "added" to added, "category_id" to categoryId, *more)

    /**
     * OneStream items map the same way through their shared OneStreamContent fields.
     */
    private fun OneStreamContent.row(vararg more: Pair<String, Any?>) = stream(id, name, icon, added, categoryId, *more)

    /**
     * Live channels add their EPG channel id and movies add their container extension. Series
     * store seriesId as stream_id, cover as icon and lastModified as added.
     */
    fun addAllAvailableChannel(list: MutableList<LiveStreamsCallback>, updatedFrom: String) = addStreams(LIVE, loginType(),
        list.map { stream(it.streamId, it.name, it.streamIcon, it.added, it.categoryId, "epg_channel_id" to it.epgChannelId) })
    fun addAllAvailableMovies(list: MutableList<VodStreamsCallback>, updatedFrom: String) = addStreams(MOVIE, loginType(),
        list.map { stream(it.streamId, it.name, it.streamIcon, it.added, it.categoryId, "container_extension" to it.containerExtension) })
    fun addAllSeriesStreams(list: ArrayList<GetSeriesStreamCallback>, updatedFrom: String) = addStreams(SERIES, loginType(),
        list.map { stream(it.seriesId, it.name, it.cover, it.lastModified, it.categoryId) })
    /**
     * A null list is passed on as null and inserts nothing.
     */
    fun addAllAvailableChannelOneStreamAPI(list: ArrayList<LiveStreamsCallbackOneStreamAPI.Content>?) =
        addStreams(LIVE, AppConst.TYPE_ONE_STREAM, list?.map { it.row("epg_channel_id" to it.epgChannelId) })
    fun addAllAvailableMoviesOneStreamAPI(list: ArrayList<VodStreamsCallbackOneStream.Content>?) =
        addStreams(MOVIE, AppConst.TYPE_ONE_STREAM, list?.map { it.row() })
    fun addAllSeriesStreamsOneStreamAPI(list: ArrayList<GetSeriesStreamCallbackOneStream.Content>?) =
        addStreams(SERIES, AppConst.TYPE_ONE_STREAM, list?.map { it.row() })

    /**
     * Counts across both login types for the signed-in user.
     */
    fun getStreamsCount(type: String): Int = count("SELECT COUNT(*) FROM streams WHERE user_id=? AND type=?", "${signedInUserID()}", type)

    /**
     * The column order here is fixed: 0 stream_id, 1 name, 2 type, 3 icon, 4 epg_channel_id, 5
     * added, 6 category_id, 7 container_extension. liveModel, fill and the series mapper read by
     * these indices.
     */
    private fun <T> streams(where: String, vararg args: String, row: (Cursor) -> T) = read(
        "SELECT stream_id, name, type, icon, epg_channel_id, added, category_id, container_extension FROM streams WHERE $where", *args, row = row)

    /**
     * Also used for movies by getLastAddedMovies.
     */
    private fun liveModel(cursor: Cursor) = LiveStreamsDBModel().apply {
        streamId = cursor.getString(0); name = cursor.getString(1); streamType = cursor.getString(2); streamIcon = cursor.getString(3)
        epgChannelId = cursor.getString(4); added = cursor.getString(5); categoryId = cursor.getString(6); containerExtension = cursor.getString(7)
    }

    /**
     * Sets only the OneStreamDBModel fields, leaving out type, EPG id and container extension.
     */
    private fun <T : OneStreamDBModel> T.fill(cursor: Cursor) = apply {
        id = cursor.getString(0); name = cursor.getString(1); icon = cursor.getString(3); added = cursor.getString(5); categoryId = cursor.getString(6)
    }

    /**
     * With oneStream set, only rows stamped AppConst.TYPE_ONE_STREAM match; otherwise every other
     * login type matches, and rows with a NULL login_type match neither. added is sorted as a
     * number, so "120" comes before "95", which text order would reverse. Non-numeric values cast
     * to 0 and sort last. The user is the given userID, not the signed-in one.
     */
    private fun <T> lastAdded(type: String, userID: Int, oneStream: Boolean, row: (Cursor) -> T) = streams(
        "user_id=? AND type=? AND login_type${if (oneStream) "=" else "<>"}? ORDER BY CAST(added AS INTEGER) DESC",
        "$userID", type, AppConst.TYPE_ONE_STREAM, row = row)

    fun getLastAddedMovies(calledFrom: String, userID: Int) = lastAdded(MOVIE, userID, false, ::liveModel)
    fun getLastAddedSeries(calledFrom: String, userID: Int) = lastAdded(SERIES, userID, false) {
        SeriesDBModel().apply { seriesId = it.getString(0); name = it.getString(1); cover = it.getString(3); lastModified = it.getString(5); categoryId = it.getString(6) }
    }
    fun getLastAddedMoviesOneStreamAPI(calledFrom: String, userID: Int) = lastAdded(MOVIE, userID, true) { VodStreamDBModelOneStream().fill(it) }
    fun getLastAddedSeriesOneStream(calledFrom: String, userID: Int) = lastAdded(SERIES, userID, true) { SeriesDBModelOneStream().fill(it) }

    /** The signed-in user's live channels of that category; "0" gives all of them. */
    fun getLiveStreamsByCategory(categoryId: String): ArrayList<LiveStreamsDBModel> = if (categoryId == "0") {
        // rowid order returns channels in the order they were imported. "0" drops the category
        // filter; any other id is compared as text.
        streams("user_id=? AND type=? ORDER BY rowid", "${signedInUserID()}", LIVE, row = ::liveModel)
    } else {
        streams("user_id=? AND type=? AND category_id=? ORDER BY rowid", "${signedInUserID()}", LIVE, categoryId, row = ::liveModel)
    }

    /** The signed-in user's programmes of that channel overlapping [from, to), by start. */
    fun getEpgProgrammes(epgChannelId: String, from: Long, to: Long): ArrayList<EpgProgrammeModel> = read(
        "SELECT title, start, stop FROM epg WHERE user_id=? AND epg_channel_id=? AND start<? AND stop>? ORDER BY start",
        "${signedInUserID()}", epgChannelId, "$to", "$from"
    ) { EpgProgrammeModel().apply { title = it.getString(0); start = it.getLong(1); stop = it.getLong(2) } }

    // --- Recently watched
    private fun addRecent(model: RecentMoviesInfoModel, userID: Int, loginType: String) {
        // Each call adds a new row, even for a stream already listed.
        writableDatabase.insert("recent", null, contentValues("user_id" to userID, "login_type" to loginType, "stream_id" to model.streamId, "name" to model.name, "stream_type" to model.streamType))
    }

    /**
     * Uses the caller's user id with the login type from the preferences. The OneStream form uses
     * the signed-in user and AppConst.TYPE_ONE_STREAM.
     */
    fun addToRecentMoviesSeriesInfoTable(model: RecentMoviesInfoModel, updatedFrom: String, userID: Int) = addRecent(model, userID, loginType())
    fun addToRecentMoviesSeriesInfoTableOneStream(model: RecentMoviesInfoModel) = addRecent(model, signedInUserID(), AppConst.TYPE_ONE_STREAM)
    /**
     * The first removes every history row of the user not stamped TYPE_ONE_STREAM, and the second
     * only those stamped with it.
     */
    fun deleteFromRecentMoviesSeriesInfoTable(userID: Int) = delete("recent", "user_id=? AND login_type<>?", "$userID", AppConst.TYPE_ONE_STREAM)
    fun deleteFromRecentMoviesSeriesInfoTableOneStream(userID: Int) = delete("recent", "user_id=? AND login_type=?", "$userID", AppConst.TYPE_ONE_STREAM)
    /**
     * Clears the signed-in user's history of every login type.
     */
    fun clearRecentMoviesInfoTable(updatedFrom: String) = delete("recent", "user_id=?", "${signedInUserID()}")
    /**
     * These two match on stream_type alone, so they reach every user's rows: movies and series
     * here, live channels below.
     */
    fun deleteALLRecentwatchMoviesSeries() = delete("recent", "stream_type<>?", LIVE)
    fun deleteALLLiveRecentlyWatched() = delete("recent", "stream_type=?", LIVE)

    // --- Clean-up
    fun deleteDataForUser(userID: Int) = listOf("categories", "streams", "sorting", "recent", "epg").forEach { delete(it, "user_id=?", "$userID") }
    fun deletePasswordDataForUser(userID: Int, loginType: String) = delete("parental_password", "user_id=? AND login_type=?", "$userID", loginType)
    fun deleteImportStatusForUser(userID: Int, loginType: String) = delete("import_status", "user_id=? AND login_type=?", "$userID", loginType)
    fun deleteAllEPGSources(userID: Int, loginType: String) = delete("epg_sources", "user_id=? AND login_type=?", "$userID", loginType)
    /**
     * parental_skip has no login_type column, so this clears the user's skip status for every
     * login type.
     */
    fun deleteFromParentalPasswordSkipStatus(userID: Int) = delete("parental_skip", "user_id=?", "$userID")

    /** Everything of that type, or that user's rows of that type. */
    private fun makeEmpty(table: String, type: String, userID: Int, loginType: String, all: Boolean = false) =
        if (all) delete(table, "type=?", type) else delete(table, "type=? AND user_id=? AND login_type=?", type, "$userID", loginType)

    /**
     * With all set, the type's rows of every user and login type are deleted; otherwise only that
     * user's rows under that login type go.
     */
    fun makeEmptyLiveStreams(userID: Int, loginType: String, updatedFrom: String, all: Boolean) = makeEmpty("streams", LIVE, userID, loginType, all)
    fun makeEmptyVODStreams(userID: Int, loginType: String, updatedFrom: String, all: Boolean) = makeEmpty("streams", MOVIE, userID, loginType, all)
    fun makeEmptySeriesStreams(userID: Int, loginType: String, updatedFrom: String, all: Boolean) = makeEmpty("streams", SERIES, userID, loginType, all)
    /**
     * Category deletes are always scoped to the user and login type.
     */
    fun makeEmptyLiveCategory(userID: Int, loginType: String, updatedFrom: String) = makeEmpty("categories", LIVE, userID, loginType)
    fun makeEmptyMovieCategory(userID: Int, loginType: String, updatedFrom: String) = makeEmpty("categories", MOVIE, userID, loginType)
    fun makeEmptySeriesCategories(userID: Int, loginType: String, updatedFrom: String) = makeEmpty("categories", SERIES, userID, loginType)
    /**
     * The epg table has no login_type column, so loginType is not used and all of the user's
     * programmes are removed.
     */
    fun makeEmptyEPGWithUserID(userID: Int, loginType: String) = delete("epg", "user_id=?", "$userID")

    // --- Import status and EPG sources
    fun importDataStatusArrayList(list: ArrayList<ImportStatusModel>, loginType: String) = insertAll("import_status",
        list.map { contentValues("user_id" to signedInUserID(), "login_type" to loginType, "type" to it.type, "status" to it.status) })

    /**
     * Returns 0 when no status rows of that login type are stored yet for the signed-in user.
     */
    fun getImportTableCount(loginType: String): Int = count("SELECT COUNT(*) FROM import_status WHERE user_id=? AND login_type=?", "${signedInUserID()}", loginType)

    /**
     * Matches by user and type but not by login type, so it updates rows of both login types. When
     * importDataStatusArrayList has stored no row for the type, nothing changes.
     */
    fun updateImportStatus(type: String, status: String) {
        writableDatabase.update("import_status", contentValues("status" to status), "user_id=? AND type=?", arrayOf("${signedInUserID()}", type))
    }

    /**
     * Goes through insertAll, so it returns false when the row fails to insert; the login type is
     * the current one from the preferences.
     */
    fun addEPGSource(playlistName: String?, sourceType: String, sourceUrl: String, defaultSource: String) = insertAll("epg_sources", listOf(
        contentValues("user_id" to signedInUserID(), "login_type" to loginType(), "name" to playlistName, "source_type" to sourceType, "source_url" to sourceUrl, "default_source" to defaultSource)))

    /**
     * Counts the user's EPG sources whose source_type is EPG_SOURCE_PANEL; 0 means none.
     */
    fun getPanelEPGSource(userID: Int): Int = count("SELECT COUNT(*) FROM epg_sources WHERE user_id=? AND source_type=?", "$userID", EPG_SOURCE_PANEL)

    /**
     * These strings are what the type and stream_type columns hold, so changing one leaves rows
     * stored under the old value unmatched by every query.
     */
    companion object {
        const val LIVE = "live"
        const val MOVIE = "movie"
        const val SERIES = "series"
        const val EPG_SOURCE_PANEL = "panel"
    }
}

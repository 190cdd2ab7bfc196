/*
 * Forwards each user, category, stream, EPG, import-status and watch-history request to
 * MyCustomRepositoryClass, and runs each suspend call on Dispatchers.IO so callers can use it from
 * the main thread. Data passes straight through: callers hand over the callback lists or IDs, the
 * delegate writes or reads its tables, and the result comes back unchanged or with a default.
 * Where a nullable result is coalesced, a missing list becomes an empty list, a missing count
 * becomes 0 and a missing success flag becomes false. The only members that do not go through the
 * delegate are the playlist picture checks, which use the stored Context or a File directly, and
 * the picture check is not a suspend function, so it runs on the caller's thread.
 */
package com.sellanex.tvpixeltvboxapp.repository

import android.content.Context
import com.sellanex.tvpixeltvboxapp.callback.GetSeriesStreamCallback
import com.sellanex.tvpixeltvboxapp.callback.GetSeriesStreamCallbackOneStream
import com.sellanex.tvpixeltvboxapp.callback.GetSeriesStreamCategoriesCallback
import com.sellanex.tvpixeltvboxapp.callback.LiveStreamCategoriesCallback
import com.sellanex.tvpixeltvboxapp.callback.LiveStreamCategoriesCallbackOneStream
import com.sellanex.tvpixeltvboxapp.callback.LiveStreamsCallback
import com.sellanex.tvpixeltvboxapp.callback.LiveStreamsCallbackOneStreamAPI
import com.sellanex.tvpixeltvboxapp.callback.VodCategoriesCallback
import com.sellanex.tvpixeltvboxapp.callback.VodStreamsCallback
import com.sellanex.tvpixeltvboxapp.callback.VodStreamsCallbackOneStream
import com.sellanex.tvpixeltvboxapp.interfaces.AuthRepositoryInterface
import com.sellanex.tvpixeltvboxapp.model.ImportStatusModel
import com.sellanex.tvpixeltvboxapp.model.LiveStreamCategoryIdDBModel
import com.sellanex.tvpixeltvboxapp.model.LiveStreamsDBModel
import com.sellanex.tvpixeltvboxapp.model.MultiUserDBModel
import com.sellanex.tvpixeltvboxapp.model.PlaylistPictureFilePathExistsModel
import com.sellanex.tvpixeltvboxapp.model.RecentMoviesInfoModel
import com.sellanex.tvpixeltvboxapp.model.SeriesDBModel
import com.sellanex.tvpixeltvboxapp.model.SeriesDBModelOneStream
import com.sellanex.tvpixeltvboxapp.model.SortingModelClass
import com.sellanex.tvpixeltvboxapp.model.VodStreamDBModelOneStream
import com.sellanex.tvpixeltvboxapp.utils.Common
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * The constructor receives the delegate that every database call goes to. It also receives the
 * Context, which only the playlist picture check reads.
 */
class UserRepository(
    private val repo: MyCustomRepositoryClass,private val authRepo: AuthRepositoryInterface, private val context: Context
) {



    // ---User
    suspend fun getAllUsers(): ArrayList<MultiUserDBModel> = withContext(Dispatchers.IO) { repo.getAllUsers() ?: arrayListOf() }
    /**
     * Returns whatever the delegate returns, with no default applied, and passes userID through
     * unchecked.
     */
    suspend fun deleteUserAPI(userID: Int) = withContext(Dispatchers.IO){repo.deleteUserAPI(userID)}

    /**
     * The four strings are forwarded in the same order. A null playlistName reaches the delegate
     * as null.
     */
    suspend fun addEPGSource(playlistName: String?,epgSourceTypePanel:String,source_url: String, defaultSource: String) =
        withContext(Dispatchers.IO){repo.addEPGSource(playlistName,epgSourceTypePanel,
            source_url,defaultSource)}

    /**
     * A null lastLoggedInUser is passed through, so the delegate decides what ID to return when no
     * user is logged in.
     */
    suspend fun getLoggedInUserAutoID(lastLoggedInUser: MultiUserDBModel?): Int =
        withContext(Dispatchers.IO) { repo.getLoggedInUserAutoID(lastLoggedInUser) }

    /**
     * The Int comes straight from the delegate. Unlike the count methods below, it gets no
     * null-to-0 default.
     */
    suspend fun checkUserExists(userID: Int): Int = withContext(Dispatchers.IO) { repo.checkUserExists(userID) }
    /**
     * Unlike getAllUsers, these three category reads have no empty-list fallback, so the non-null
     * return type depends on the delegate always producing a list.
     */
    suspend fun getAllLiveCategoriesFromMainTable(): ArrayList<LiveStreamCategoryIdDBModel> = withContext(Dispatchers.IO) { repo.getAllLiveCategoriesFromMainTable() }
    suspend fun getAllMovieCategoriesFromMainTable(): ArrayList<LiveStreamCategoryIdDBModel> = withContext(Dispatchers.IO) { repo.getAllMovieCategoriesFromMainTable() }
    suspend fun getAllSeriesCategoriesFromMainTable(): ArrayList<LiveStreamCategoryIdDBModel> = withContext(Dispatchers.IO) { repo.getAllSeriesCategoriesFromMainTable() }
    /**
     * A null count from the delegate is reported as 0, so callers treat it the same as an empty
     * sorting table.
     */
    suspend fun sortingTableCount(): Int = withContext(Dispatchers.IO) { repo.sortingTableCount() ?: 0 }

    /**
     * The IDs arrive as one string and are forwarded untouched, so the delegate defines the format
     * the caller must build.
     */
    suspend fun deleteUnavailableCategoriesFromSortingTable(categoryIDsToDeleteFromDB: String) = withContext(Dispatchers.IO) {
        repo.deleteUnavailableCategoriesFromSortingTable(categoryIDsToDeleteFromDB)
    }

    // Always clears the full table; the flag is not forwarded
    suspend fun makeEmptySortingTable(shouldClearFullTable: Boolean) = withContext(Dispatchers.IO) {
        // A call with one argument picks this overload rather than the two-argument one further
        // down, which does forward its flag and a stream type filter.
        repo.makeEmptySortingTable(true)
    }

    /**
     * The updatedFrom tag is forwarded so the delegate can decide which rows to clear.
     */
    suspend fun clearRecentMoviesInfoTable(updatedFrom: String) = withContext(Dispatchers.IO){repo.clearRecentMoviesInfoTable(updatedFrom)}


// --- Content Generic (Categories, Streams, Series, Movies)
    suspend fun addLiveCategories(liveStreamCategoriesCallback: MutableList<LiveStreamCategoriesCallback>, updatedFrom: String) = withContext(Dispatchers.IO) { repo.addLiveCategories(liveStreamCategoriesCallback, updatedFrom) }
    /**
     * The delegate's Boolean is returned as is. Unlike the series and stream adders, there is no
     * null-to-false default here.
     */
    suspend fun addMovieCategories(vodCategoriesCallback: MutableList<VodCategoriesCallback>, updatedFrom: String): Boolean = withContext(Dispatchers.IO) { repo.addMovieCategories(vodCategoriesCallback, updatedFrom) }
    /**
     * The list is nullable, but the !! throws NullPointerException inside the IO block before the
     * delegate runs, and the exception reaches the caller. A null delegate result becomes false.
     */
    suspend fun addSeriesCategories(seriesStreamCategoriesCallback: ArrayList<GetSeriesStreamCategoriesCallback>?, updatedFrom: String): Boolean = withContext(Dispatchers.IO) { repo.addSeriesCategories(seriesStreamCategoriesCallback!!, updatedFrom) ?: false }
    /**
     * The list of sorting rows is written in one call, and any result comes from the delegate.
     */
    suspend fun addSortingCategories(sortingModelArray: ArrayList<SortingModelClass>) = withContext(Dispatchers.IO) { repo.addSortingCategories(sortingModelArray) }
    /**
     * In this method and the next, a null result from the delegate is turned into false, so
     * callers see it as a failed insert.
     */
    suspend fun addAllAvailableChannel(liveStreamsCallbacks: MutableList<LiveStreamsCallback>, updatedFrom: String): Boolean = withContext(Dispatchers.IO) { repo.addAllAvailableChannel(liveStreamsCallbacks, updatedFrom) ?: false }
    suspend fun addAllAvailableMovies(vodStreamsCallbacks: MutableList<VodStreamsCallback>, updatedFrom: String): Boolean = withContext(Dispatchers.IO) { repo.addAllAvailableMovies(vodStreamsCallbacks, updatedFrom) ?: false }
    /**
     * The list is cast to ArrayList, so the caller must pass an ArrayList instance, otherwise
     * ClassCastException is thrown. mutableListOf() on the JVM satisfies this.
     */
    suspend fun addAllSeriesStreams(seriesStreamsCallbacks: MutableList<GetSeriesStreamCallback>, updatedFrom: String): Boolean = withContext(Dispatchers.IO) { repo.addAllSeriesStreams(seriesStreamsCallbacks as ArrayList<GetSeriesStreamCallback>, updatedFrom) ?: false }
    /**
     * In this method and the next, calledFrom and userID are forwarded as given, and a null result
     * becomes an empty list so callers can iterate without null checks.
     */
    suspend fun getLastAddedMovies(calledFrom: String, userID: Int): ArrayList<LiveStreamsDBModel> = withContext(Dispatchers.IO) { repo.getLastAddedMovies(calledFrom, userID) ?: arrayListOf() }
    suspend fun getLastAddedSeries(calledFrom: String, userID: Int): ArrayList<SeriesDBModel> = withContext(Dispatchers.IO) { repo.getLastAddedSeries(calledFrom, userID) ?: arrayListOf() }

    /**
     * The watch-history row is stored under userID, and updatedFrom tags where the write came
     * from.
     */
    suspend fun addToRecentMoviesSeriesInfoTable(recentMoviesInfoModel: RecentMoviesInfoModel, updatedFrom: String,userID:Int) = withContext(Dispatchers.IO){repo.addToRecentMoviesSeriesInfoTable(recentMoviesInfoModel, updatedFrom,userID)}
    /**
     * Clears the movie/series history for every user, while deleteFromRecentMoviesSeriesInfoTable
     * clears it for one userID.
     */
    suspend fun deleteALLRecentwatchMoviesSeries() = withContext(Dispatchers.IO){repo.deleteALLRecentwatchMoviesSeries()}
    suspend fun deleteFromRecentMoviesSeriesInfoTable(userID:Int) = withContext(Dispatchers.IO){repo.deleteFromRecentMoviesSeriesInfoTable(userID)}
    suspend fun deleteALLLiveRecentlyWatched() = withContext(Dispatchers.IO){repo.deleteALLLiveRecentlyWatched()}

    // --- Deletion Functions
    suspend fun deleteDataForUser(userID: Int) = withContext(Dispatchers.IO){repo.deleteDataForUser(userID)}
    /**
     * This method and the next two key the deletion on both userID and login type, so the same ID
     * under another login type is left to the delegate's rules.
     */
    suspend fun deletePasswordDataForUser(userID: Int, currentUserLoginType: String) = withContext(Dispatchers.IO){repo.deletePasswordDataForUser(userID,currentUserLoginType)}
    suspend fun deleteImportStatusForUser(userID: Int, currentUserLoginType: String) = withContext(Dispatchers.IO){repo.deleteImportStatusForUser(userID,currentUserLoginType)}
    suspend fun deleteAllEPGSources(userID: Int, currentUserLoginType: String) = withContext(Dispatchers.IO){repo.deleteAllEPGSources(userID,currentUserLoginType)}
    suspend fun deleteFromParentalPasswordSkipStatus(userID: Int) = withContext(Dispatchers.IO){repo.deleteFromParentalPasswordSkipStatus(userID)}

    // --- Make Empty Functions
    suspend fun makeEmptyLiveStreams(userID: Int, currentUserLoginType: String, updatedFrom: String, shouldClearAllData: Boolean) = withContext(Dispatchers.IO) { repo.makeEmptyLiveStreams(userID, currentUserLoginType, updatedFrom, shouldClearAllData) }
    /**
     * As with live streams, shouldClearAllData and updatedFrom go unchanged to the delegate, which
     * chooses between full and partial clearing.
     */
    suspend fun makeEmptyVODStreams(userID: Int, currentUserLoginType: String, updatedFrom: String, shouldClearAllData: Boolean) = withContext(Dispatchers.IO) { repo.makeEmptyVODStreams(userID, currentUserLoginType, updatedFrom, shouldClearAllData) }
    suspend fun makeEmptySeriesStreams(userID: Int, currentUserLoginType: String, updatedFrom: String, shouldClearAllData: Boolean) = withContext(Dispatchers.IO) { repo.makeEmptySeriesStreams(userID, currentUserLoginType, updatedFrom, shouldClearAllData) }
    /**
     * The three category clears take no all-data flag, unlike the stream clears above.
     */
    suspend fun makeEmptyLiveCategory(userID: Int, currentUserLoginType: String, updatedFrom: String) = withContext(Dispatchers.IO) { repo.makeEmptyLiveCategory(userID, currentUserLoginType, updatedFrom) }
    suspend fun makeEmptyMovieCategory(userID: Int, currentUserLoginType: String, updatedFrom: String) = withContext(Dispatchers.IO) { repo.makeEmptyMovieCategory(userID, currentUserLoginType, updatedFrom) }
    suspend fun makeEmptySeriesCategories(userID: Int, currentUserLoginType: String, updatedFrom: String) = withContext(Dispatchers.IO) { repo.makeEmptySeriesCategories(userID, currentUserLoginType, updatedFrom) }
    /**
     * The two-argument overload passes both the flag and streamTypeFilter through, so the caller
     * controls whether the whole table or only one stream type is cleared.
     */
    suspend fun makeEmptySortingTable(shouldClearFullTable: Boolean, streamTypeFilter: String) = withContext(Dispatchers.IO) { repo.makeEmptySortingTable(shouldClearFullTable, streamTypeFilter) }
    suspend fun makeEmptyEPGWithUserID(userID: Int, currentUserLoginType: String) = withContext(Dispatchers.IO) { repo.makeEmptyEPGWithUserID(userID, currentUserLoginType)}

    // --- Import Status/Data
    suspend fun addImportDataStatusList(importStatusList: ArrayList<ImportStatusModel>, type: String) = withContext(Dispatchers.IO) { repo.importDataStatusArrayList(importStatusList, type) }
    /**
     * A null count becomes 0, so an import type with no rows reads as zero.
     */
    suspend fun getImportTableCount(type: String): Int = withContext(Dispatchers.IO) { repo.getImportTableCount(type) ?: 0 }
    /**
     * Sets the status string for one import type. Values are whatever the caller and delegate
     * agree on.
     */
    suspend fun updateImportStatus(type: String, status: String) = withContext(Dispatchers.IO) { repo.updateImportStatus(type, status) }

    // --- One Stream API Methods
    suspend fun addAllAvailableChannelOneStreamAPI(liveStreamsList: ArrayList<LiveStreamsCallbackOneStreamAPI.Content>?, updatedFrom: String): Boolean = withContext(Dispatchers.IO) { repo.addAllAvailableChannelOneStreamAPI(liveStreamsList) ?: false }
    suspend fun addAllAvailableMoviesOneStreamAPI(vodStreamsList: ArrayList<VodStreamsCallbackOneStream.Content>?, updatedFrom: String): Boolean = withContext(Dispatchers.IO) { repo.addAllAvailableMoviesOneStreamAPI(vodStreamsList) ?: false }
    suspend fun addAllSeriesStreamsOneStreamAPI(seriesStreamsList: ArrayList<GetSeriesStreamCallbackOneStream.Content>?, updatedFrom: String): Boolean = withContext(Dispatchers.IO) { repo.addAllSeriesStreamsOneStreamAPI(seriesStreamsList) ?: false }
    /**
     * Unlike the non-OneStream version, no updatedFrom or userID is passed, so any user scoping
     * must come from the model itself.
     */
    suspend fun addToRecentMoviesSeriesInfoTableOneStream(recentMoviesInfoModel: RecentMoviesInfoModel) = withContext(Dispatchers.IO){repo.addToRecentMoviesSeriesInfoTableOneStream(recentMoviesInfoModel)}
    suspend fun deleteFromRecentMoviesSeriesInfoTableOneStream(userID:Int) = withContext(Dispatchers.IO){repo.deleteFromRecentMoviesSeriesInfoTableOneStream(userID)}
    /**
     * A null result becomes an empty list.
     */
    suspend fun getLastAddedMoviesOneStreamAPI(calledFrom: String, userID: Int): ArrayList<VodStreamDBModelOneStream> = withContext(Dispatchers.IO) { repo.getLastAddedMoviesOneStreamAPI(calledFrom, userID) ?: arrayListOf() }
    /**
     * Forwards to getLastAddedSeriesOneStream, whose name lacks the API suffix. A null result
     * becomes an empty list.
     */
    suspend fun getLastAddedSeriesOneStreamAPI(calledFrom: String, userID: Int): ArrayList<SeriesDBModelOneStream> = withContext(Dispatchers.IO) { repo.getLastAddedSeriesOneStream(calledFrom, userID) ?: arrayListOf() }
    /**
     * updatedFrom is not forwarded, and the delegate's Boolean is returned with no null-to-false
     * default, unlike the movie and series variants below.
     */
    suspend fun addLiveCategoriesOneStream(categoryList: ArrayList<LiveStreamCategoriesCallbackOneStream.Content>?, updatedFrom: String): Boolean = withContext(Dispatchers.IO) { repo.addLiveCategoriesOneStream(categoryList) }
    /**
     * In this method and the next, the nullable list is passed through and a null result becomes
     * false.
     */
    suspend fun addMovieCategoriesOneStream(categoryList: ArrayList<LiveStreamCategoriesCallbackOneStream.Content>?): Boolean = withContext(Dispatchers.IO) { repo.addMovieCategoriesOneStream(categoryList) ?: false }
    suspend fun addSeriesCategoriesOneStream(categoryList: ArrayList<LiveStreamCategoriesCallbackOneStream.Content>?): Boolean = withContext(Dispatchers.IO) { repo.addSeriesCategoriesOneStream(categoryList) ?: false }

    // --- EPG Operations
    suspend fun getPanelEPGSource(userID: Int): Int = withContext(Dispatchers.IO) { repo.getPanelEPGSource(userID) }


    // --- Parental/Utility Functions
    suspend fun getAllMovieCategoriesHavingParentIdZeroForParental(): ArrayList<LiveStreamCategoryIdDBModel> = withContext(Dispatchers.IO) { repo.getAllMovieCategoriesHavingParentIdZeroForParental() }
    /**
     * Only the live variant has an empty-list fallback. The movie and series parental reads return
     * the delegate's list directly.
     */
    suspend fun getAllliveCategoriesForParental(): ArrayList<LiveStreamCategoryIdDBModel> = withContext(Dispatchers.IO) { repo.getAllliveCategoriesForParental() ?: arrayListOf() }
    suspend fun getAllSeriesCategoriesForParental(): ArrayList<LiveStreamCategoryIdDBModel> = withContext(Dispatchers.IO) { repo.getAllSeriesCategoriesForParental() }

    // --- Playlist Picture/File System Operations
    fun checkPlaylistPictureExists(username: String, userID: Int): PlaylistPictureFilePathExistsModel = Common.checkPlaylistPictureFileExists(context, username, userID)
    /**
     * The && short-circuits, so a missing file returns false without attempting deletion. For
     * example, a non-empty directory exists but File.delete() fails, giving false, so true means
     * the path was present and is now removed.
     */
    suspend fun deletePlaylistPicturePath(filePath: File) :Boolean {
       return withContext(Dispatchers.IO) { filePath.exists() && filePath.delete() }
    }

}

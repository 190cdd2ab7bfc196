/*
 * Implements the repository by wrapping each call on one of three AuthAPI clients in
 * Common.safeApiCall and returning the APIResult it builds. The credential methods send
 * AppConst.CONTENT_TYPE, the username, the password and an action constant through
 * apiServiceLogin. The OneStream methods send only a token, and sometimes an id, through the same
 * client. TMDB image and show lookups use apiServiceTMDB, and the panel DNS lookup uses
 * apiServiceSBP. Some calls also pass safeApiCall a second lambda that reads the raw response's
 * Location header, splits it on an API path and keeps the leading part, so code that later reads
 * those saved values depends on these calls having run.
 */
package com.sellanex.tvpixeltvboxapp.impl

import com.google.gson.JsonElement
import com.google.gson.JsonObject

import android.content.SharedPreferences

import com.sellanex.tvpixeltvboxapp.callback.APIResult
import com.sellanex.tvpixeltvboxapp.callback.GetAppDNSCallback
import com.sellanex.tvpixeltvboxapp.callback.GetSeriesStreamCallback
import com.sellanex.tvpixeltvboxapp.callback.GetSeriesStreamCallbackOneStream
import com.sellanex.tvpixeltvboxapp.callback.GetSeriesStreamCategoriesCallback
import com.sellanex.tvpixeltvboxapp.callback.LiveStreamCategoriesCallback
import com.sellanex.tvpixeltvboxapp.callback.LiveStreamCategoriesCallbackOneStream
import com.sellanex.tvpixeltvboxapp.callback.LiveStreamsCallback
import com.sellanex.tvpixeltvboxapp.callback.LiveStreamsCallbackOneStreamAPI
import com.sellanex.tvpixeltvboxapp.callback.LoginCallback
import com.sellanex.tvpixeltvboxapp.callback.LoginCallbackOneStream
import com.sellanex.tvpixeltvboxapp.callback.LoginCallbackOneStreamAuthToken
import com.sellanex.tvpixeltvboxapp.callback.SearchTMDBTVShowsCallback
import com.sellanex.tvpixeltvboxapp.callback.TMDBMovieImageCallback
import com.sellanex.tvpixeltvboxapp.callback.VODSingleStreamInfoCallback
import com.sellanex.tvpixeltvboxapp.callback.VodCategoriesCallback
import com.sellanex.tvpixeltvboxapp.callback.VodInfoCallback
import com.sellanex.tvpixeltvboxapp.callback.VodStreamsCallback
import com.sellanex.tvpixeltvboxapp.callback.VodStreamsCallbackOneStream
import com.sellanex.tvpixeltvboxapp.interfaces.AuthRepositoryInterface
import com.sellanex.tvpixeltvboxapp.network.AuthAPI
import com.sellanex.tvpixeltvboxapp.utils.AppConst
import com.sellanex.tvpixeltvboxapp.utils.Common

/**
 * Takes its three API clients and the preferences store from the caller. Login redirects write the
 * saved server URL into loginSharedPrefs.
 */
class AuthRepositoryInterfaceImpl(
    private val apiServiceLogin: AuthAPI,
    private val apiServiceSBP: AuthAPI,
    private val apiServiceTMDB: AuthAPI,
    private val loginSharedPrefs: SharedPreferences
) : AuthRepositoryInterface {

    override suspend fun getLiveCategories(
        username: String,
        password: String
    ): APIResult<List<LiveStreamCategoriesCallback>> {

        // Only one lambda is passed here, so nothing is read from the response headers and no URL
        // is saved.
        return Common.safeApiCall({
            apiServiceLogin.liveStreamCategories(
                AppConst.CONTENT_TYPE,
                username,
                password,
                AppConst.ACTION_GET_LIVE_CATEGORIES,
            )
        })
    }

    override suspend fun getLiveCategoriesOneStream(
        token: String
    ): APIResult<LiveStreamCategoriesCallbackOneStream> {
        return Common.safeApiCall({
            apiServiceLogin.liveStreamCategoriesOneStreamAPI(token)
        })
    }

    override suspend fun getLiveStreams(
        username: String,
        password: String
    ): APIResult<List<LiveStreamsCallback>> {
        return Common.safeApiCall({
            apiServiceLogin.liveStreams(
                AppConst.CONTENT_TYPE,
                username,
                password,
                AppConst.ACTION_GET_LIVE_STREAMS,
            )
        })
    }

    override suspend fun getLiveStreamsOneStreamAPI(
        token: String
    ): APIResult<LiveStreamsCallbackOneStreamAPI> {
        return Common.safeApiCall({
            // The literal "all" is passed as the second argument for every caller; the live,
            // series and VOD OneStream stream calls all send the same value.
            apiServiceLogin.liveStreamsOneStreamAPI(token,"all")
        })
    }

    /**
     * Sent to the TMDB client rather than the login client; the three arguments are passed through
     * unchanged.
     */
    override suspend fun getMovieImages(
        tmdbID: String,
        apiKey: String,
        language: String
    ): APIResult<TMDBMovieImageCallback> {
        return Common.safeApiCall({
            apiServiceTMDB.getMovieImages(tmdbID, apiKey, language)
        })
    }

    /**
     * The result type allows a null list, unlike the live and VOD category lists, so callers must
     * handle a null body value.
     */
    override suspend fun getSeriesCategories(
        username: String,
        password: String
    ): APIResult<List<GetSeriesStreamCategoriesCallback>?> {
        return Common.safeApiCall({
            apiServiceLogin.seriesCategories(
                AppConst.CONTENT_TYPE,
                username,
                password,
                AppConst.ACTION_GET_SERIES_CATEGORIES
            )
        })
    }

    override suspend fun getSeriesCategoriesOneStreamAPI(
        token: String
    ): APIResult<LiveStreamCategoriesCallbackOneStream?> {
        return Common.safeApiCall({
            // The second lambda is given the response and returns true or false to safeApiCall.
            // Unlike the login variants, it only checks the Location header and stores nothing.
            apiServiceLogin.seriesCategoriesOneStreamAPI(token)
        },
            { response ->
                val location = response.raw().header("Location") ?: return@safeApiCall false
                val regex = "play/b2c/v1/categories/series".toRegex()
                // For example, "A" + "play/b2c/v1/categories/series" + "?q" splits to ["A", "?q"].
                // A location with no match splits to [location], so the check is still true. An
                // empty location yields [""], which dropLastWhile removes, so the result is false.
                val results = regex.split(location).dropLastWhile { it.isEmpty() }
                results.isNotEmpty()
            })
    }

    /**
     * This is the same request shape as getMovieImages but uses the series images endpoint; both
     * decode into TMDBMovieImageCallback.
     */
    override suspend fun getSeriesImages(
        tmdbID: String,
        apiKey: String,
        language: String
    ): APIResult<TMDBMovieImageCallback> {
        return Common.safeApiCall({
            apiServiceTMDB.getSeriesImages(tmdbID, apiKey, language)
        })
    }

    override suspend fun getSeriesStreams(
        username: String,
        password: String
    ): APIResult<List<GetSeriesStreamCallback>> {
        return Common.safeApiCall({
            apiServiceLogin.allSeriesStreams(
                AppConst.CONTENT_TYPE,
                username,
                password,
                AppConst.ACTION_GET_SERIES_STREAMS
            )
        })
    }

    override suspend fun getSeriesStreamsOneStreamAPI(
        token: String
    ): APIResult<GetSeriesStreamCallbackOneStream> {
        return Common.safeApiCall({
            apiServiceLogin.allSeriesStreamsOneStreamAPI(token,"all")
        })
    }

    /**
     * The search key here is the series name, not a TMDB id, so the result is a search response
     * and not a single show.
     */
    override suspend fun getSeriesTVShowsInfo(
        apiKey: String,
        seriesName: String
    ): APIResult<SearchTMDBTVShowsCallback> {
        return Common.safeApiCall({
            apiServiceTMDB.getTVShowsInfo(apiKey, seriesName)
        })
    }

    override suspend fun getVodCategories(
        username: String,
        password: String
    ): APIResult<List<VodCategoriesCallback>> {
        return Common.safeApiCall({
            apiServiceLogin.vodCategories(
                AppConst.CONTENT_TYPE,
                username,
                password,
                AppConst.ACTION_GET_VOD_CATEGORIES
            )
        })
    }

    override suspend fun getVodCategoriesOneStreamAPI(
        token: String
    ): APIResult<LiveStreamCategoriesCallbackOneStream> {
        return Common.safeApiCall({
            apiServiceLogin.vodCategoriesOneStreamAPI(token)
        })
    }

    override suspend fun getVodStreams(
        username: String,
        password: String
    ): APIResult<List<VodStreamsCallback>> {
        return Common.safeApiCall({
            apiServiceLogin.allVODStreams(
                AppConst.CONTENT_TYPE,
                username,
                password,
                AppConst.ACTION_GET_VOD_STREAMS
            )
        })
    }

    override suspend fun getVodStreamsOneStreamAPI(
        token: String
    ): APIResult<VodStreamsCallbackOneStream> {
        return Common.safeApiCall({
            apiServiceLogin.allVODStreamsOneStreamAPI(token,"all")
        })
    }

    /**
     * The series id comes before the token, which is the reverse of the credential variant, where
     * seriesID comes last.
     */
    override suspend fun seasonEpisodeOneStream(
        seriesID: String,
        oneStreamToken: String
    ): APIResult<JsonElement> {
        return Common.safeApiCall({
            apiServiceLogin.seasonsEpisodeOneStream(seriesID, oneStreamToken)
        })
    }

    /**
     * Returns a raw JsonElement, not a typed callback, so callers parse the seasons and episodes
     * themselves.
     */
    override suspend fun seasonsEpisode(
        username: String,
        password: String,
        seriesID: String
    ): APIResult<JsonElement> {
        return Common.safeApiCall({
            apiServiceLogin.seasonsEpisode(
                AppConst.CONTENT_TYPE,
                username,
                password,
                AppConst.ACTION_GET_SERIES_INFO,
                seriesID
            )
        })
    }

    /**
     * This is the OneStream login step that produces the token; the other OneStream methods take
     * that token as input.
     */
    override suspend fun validateAndGetAuthTokenOneStream(
        username: String,
        password: String
    ): APIResult<LoginCallbackOneStreamAuthToken> {
        return Common.safeApiCall({
            apiServiceLogin.validateAndGetAuthTokenOneStream(username, password)
        })
    }

    override suspend fun validateLogin(
        username: String,
        password: String
    ): APIResult<LoginCallback?> {
        // Only this call and validateLoginOneStream write LOGIN_PREF_SERVER_URL_MAG, so that
        // preference holds whichever login redirect came last.
        return Common.safeApiCall({
            apiServiceLogin.validateLogin(AppConst.CONTENT_TYPE, username, password)
        },
            { response ->
                // Redirect target sent by the server, if any
                val location = response.raw().header("Location") ?: return@safeApiCall false
                // Create Regex
                val regex = "/player_api.php".toRegex()
                // Split the redirect URL on the API path; the first part is the server URL
                val matches = regex.split(location).dropLastWhile { it.isEmpty() }
                // For example, "A/player_api.php?q" splits to ["A", "?q"], so "A" is saved.
                // "A/player_api.php" gives ["A", ""], and the trailing empty part is dropped. A
                // location exactly equal to the path gives ["", ""], which is dropped to an empty
                // list, so nothing is saved.
                if (matches.isNotEmpty()) {

                    // apply() updates the in-memory preferences at once and writes to disk in the
                    // background, so a read made right after this sees the new URL.
                    loginSharedPrefs.edit()
                        ?.putString(AppConst.LOGIN_PREF_SERVER_URL_MAG, matches[0])
                        ?.apply()

                    true
                } else {
                    false
                }
            })
    }

    /**
     * Follows the same redirect handling as validateLogin, but splits on the OneStream user-info
     * path and saves the prefix under the same preference key. The two login kinds therefore
     * overwrite each other's saved server URL.
     */
    override suspend fun validateLoginOneStream(authToken: String): APIResult<LoginCallbackOneStream?> {

        return Common.safeApiCall({
            apiServiceLogin.validateLoginOneStream(authToken)
        },
            { response ->
                // Redirect target sent by the server, if any
                val location = response.raw().header("Location") ?: return@safeApiCall false
                // Create Regex
                val regex = "/play/b2c/v1/user-info".toRegex()
                // Split the redirect URL on the API path; the first part is the server URL
                val matches = regex.split(location).dropLastWhile { it.isEmpty() }
                if (matches.isNotEmpty()) {

                    loginSharedPrefs.edit()
                        ?.putString(AppConst.LOGIN_PREF_SERVER_URL_MAG, matches[0])
                        ?.apply()

                    true
                } else {
                    false
                }
            })

    }

    /**
     * The stream id is the only Int parameter in this class; it is passed after the action
     * constant.
     */
    override suspend fun vodInfo(
        username: String,
        password: String,
        streamID: Int
    ): APIResult<VodInfoCallback> {
        return Common.safeApiCall({
            apiServiceLogin.vodInfo(
                AppConst.CONTENT_TYPE,
                username,
                password,
                AppConst.ACTION_GET_VOD_INFO,
                streamID
            )
        })
    }

    /**
     * The stream id is a String here, while vodInfo takes an Int, because the two backends use
     * different id types.
     */
    override suspend fun vodInfoOneStream(
        currentMovieInfoStreamIDOneStream: String,
        oneStreamToken: String
    ): APIResult<VODSingleStreamInfoCallback> {
        return Common.safeApiCall({
            apiServiceLogin.vodInfoOneStreamAPI(
                currentMovieInfoStreamIDOneStream,
                oneStreamToken
            )
        })
    }

    /**
     * The JSON body is passed straight to the SBP client. The redirect prefix is saved in
     * AppConst.SBP_PANEL_BASE_URL, a shared mutable value, and not in preferences, so it is lost
     * when the process ends.
     */
    override suspend fun getDNSFromPanel(jsonObj: JsonObject): APIResult<GetAppDNSCallback> {
        return Common.safeApiCall({
            apiServiceSBP.getAppDNS(jsonObj)
        },
            { response ->
                val location = response.raw().header("Location") ?: return@safeApiCall false

                // There is no leading slash, so the saved prefix keeps the trailing "/" of the
                // text before "api/dns". For example, "A/api/dns" splits to ["A/"].
                val regex = "api/dns".toRegex()
                // Split the redirect URL on the API path; the first part is the panel base URL
                val matches = regex.split(location).dropLastWhile { it.isEmpty() }
                if (matches.isNotEmpty()) {
                    // This overwrites the value for all readers of AppConst.SBP_PANEL_BASE_URL; a
                    // location without "api/dns" stores the whole location.
                    AppConst.SBP_PANEL_BASE_URL = matches[0]

                    true
                } else {
                    false
                }
            })
    }
}

package com.sellanex.tvpixeltvboxapp.interfaces

import com.google.gson.JsonElement
import com.google.gson.JsonObject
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

interface AuthRepositoryInterface {
    suspend fun getLiveCategories(username: String, password: String): APIResult<List<LiveStreamCategoriesCallback>>
    suspend fun getLiveCategoriesOneStream(token: String): APIResult<LiveStreamCategoriesCallbackOneStream>
    suspend fun getLiveStreams(username: String, password: String): APIResult<List<LiveStreamsCallback>>
    suspend fun getLiveStreamsOneStreamAPI(token: String): APIResult<LiveStreamsCallbackOneStreamAPI>
    suspend fun getMovieImages(tmdbID: String, apiKey: String, language: String): APIResult<TMDBMovieImageCallback>
    suspend fun getSeriesCategories(username: String, password: String): APIResult<List<GetSeriesStreamCategoriesCallback>?>
    suspend fun getSeriesCategoriesOneStreamAPI(token: String): APIResult<LiveStreamCategoriesCallbackOneStream?>
    suspend fun getSeriesImages(tmdbID: String, apiKey: String, language: String): APIResult<TMDBMovieImageCallback>
    suspend fun getSeriesStreams(username: String, password: String): APIResult<List<GetSeriesStreamCallback>>
    suspend fun getSeriesStreamsOneStreamAPI(token: String): APIResult<GetSeriesStreamCallbackOneStream>
    suspend fun getSeriesTVShowsInfo(apiKey: String, seriesName: String): APIResult<SearchTMDBTVShowsCallback>
    suspend fun getVodCategories(username: String, password: String): APIResult<List<VodCategoriesCallback>>
    suspend fun getVodCategoriesOneStreamAPI(token: String): APIResult<LiveStreamCategoriesCallbackOneStream>
    suspend fun getVodStreams(username: String, password: String): APIResult<List<VodStreamsCallback>>
    suspend fun getVodStreamsOneStreamAPI(token: String): APIResult<VodStreamsCallbackOneStream>
    suspend fun seasonEpisodeOneStream(seriesID: String, oneStreamToken: String): APIResult<JsonElement>
    suspend fun seasonsEpisode(username: String, password: String, seriesID: String): APIResult<JsonElement>
    suspend fun validateAndGetAuthTokenOneStream(username: String, password: String): APIResult<LoginCallbackOneStreamAuthToken>
    suspend fun validateLogin(username: String, password: String): APIResult<LoginCallback?>
    suspend fun validateLoginOneStream(authToken: String): APIResult<LoginCallbackOneStream?>
    suspend fun vodInfo(username: String, password: String, streamID: Int): APIResult<VodInfoCallback>
    suspend fun vodInfoOneStream(currentMovieInfoStreamIDOneStream: String, oneStreamToken: String): APIResult<VODSingleStreamInfoCallback>
    suspend fun getDNSFromPanel(jsonObj: JsonObject): APIResult<GetAppDNSCallback>
}

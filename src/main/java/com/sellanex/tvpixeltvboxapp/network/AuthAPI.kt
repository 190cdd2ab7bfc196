package com.sellanex.tvpixeltvboxapp.network

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.sellanex.tvpixeltvboxapp.callback.*
import retrofit2.Response
import retrofit2.http.*

/** The panel (player_api.php), the token panel (play/b2c/v1/), TMDB v3 and the DNS panel (api/). */
interface AuthAPI {
    @FormUrlEncoded @POST("player_api.php")
    suspend fun validateLogin(@Header("Content-Type") contentType: String, @Field("username") username: String, @Field("password") password: String): Response<LoginCallback>

    @FormUrlEncoded @POST("player_api.php")
    suspend fun liveStreamCategories(@Header("Content-Type") contentType: String, @Field("username") username: String, @Field("password") password: String, @Field("action") action: String): Response<List<LiveStreamCategoriesCallback>>

    @FormUrlEncoded @POST("player_api.php")
    suspend fun liveStreams(@Header("Content-Type") contentType: String, @Field("username") username: String, @Field("password") password: String, @Field("action") action: String): Response<List<LiveStreamsCallback>>

    @FormUrlEncoded @POST("player_api.php")
    suspend fun vodCategories(@Header("Content-Type") contentType: String, @Field("username") username: String, @Field("password") password: String, @Field("action") action: String): Response<List<VodCategoriesCallback>>

    @FormUrlEncoded @POST("player_api.php")
    suspend fun allVODStreams(@Header("Content-Type") contentType: String, @Field("username") username: String, @Field("password") password: String, @Field("action") action: String): Response<List<VodStreamsCallback>>

    @FormUrlEncoded @POST("player_api.php")
    suspend fun seriesCategories(@Header("Content-Type") contentType: String, @Field("username") username: String, @Field("password") password: String, @Field("action") action: String): Response<List<GetSeriesStreamCategoriesCallback>>

    @FormUrlEncoded @POST("player_api.php")
    suspend fun allSeriesStreams(@Header("Content-Type") contentType: String, @Field("username") username: String, @Field("password") password: String, @Field("action") action: String): Response<List<GetSeriesStreamCallback>>

    @FormUrlEncoded @POST("player_api.php")
    suspend fun seasonsEpisode(@Header("Content-Type") contentType: String, @Field("username") username: String, @Field("password") password: String, @Field("action") action: String, @Field("series_id") seriesID: String): Response<JsonElement>

    @FormUrlEncoded @POST("player_api.php")
    suspend fun vodInfo(@Header("Content-Type") contentType: String, @Field("username") username: String, @Field("password") password: String, @Field("action") action: String, @Field("vod_id") streamID: Int): Response<VodInfoCallback>

    @FormUrlEncoded @POST("play/b2c/v1/auth/token")
    suspend fun validateAndGetAuthTokenOneStream(@Field("username") username: String, @Field("password") password: String): Response<LoginCallbackOneStreamAuthToken>

    @GET("play/b2c/v1/user-info")
    suspend fun validateLoginOneStream(@Header("token") token: String): Response<LoginCallbackOneStream>

    @GET("play/b2c/v1/categories/live")
    suspend fun liveStreamCategoriesOneStreamAPI(@Header("token") token: String): Response<LiveStreamCategoriesCallbackOneStream>

    @GET("play/b2c/v1/categories/vod")
    suspend fun vodCategoriesOneStreamAPI(@Header("token") token: String): Response<LiveStreamCategoriesCallbackOneStream>

    @GET("play/b2c/v1/categories/series")
    suspend fun seriesCategoriesOneStreamAPI(@Header("token") token: String): Response<LiveStreamCategoriesCallbackOneStream>

    @GET("play/b2c/v1/streams/live")
    suspend fun liveStreamsOneStreamAPI(@Header("token") token: String, @Query("filter") filter: String): Response<LiveStreamsCallbackOneStreamAPI>

    @GET("play/b2c/v1/streams/vod")
    suspend fun allVODStreamsOneStreamAPI(@Header("token") token: String, @Query("filter") filter: String): Response<VodStreamsCallbackOneStream>

    @GET("play/b2c/v1/streams/series")
    suspend fun allSeriesStreamsOneStreamAPI(@Header("token") token: String, @Query("filter") filter: String): Response<GetSeriesStreamCallbackOneStream>

    @GET("play/b2c/v1/series/{id}/seasons")
    suspend fun seasonsEpisodeOneStream(@Path("id") seriesID: String, @Header("token") token: String): Response<JsonElement>

    @GET("play/b2c/v1/vod/{id}")
    suspend fun vodInfoOneStreamAPI(@Path("id") streamID: String, @Header("token") token: String): Response<VODSingleStreamInfoCallback>

    @GET("movie/{id}/images")
    suspend fun getMovieImages(@Path("id") tmdbID: String, @Query("api_key") apiKey: String, @Query("language") language: String): Response<TMDBMovieImageCallback>

    @GET("tv/{id}/images")
    suspend fun getSeriesImages(@Path("id") tmdbID: String, @Query("api_key") apiKey: String, @Query("language") language: String): Response<TMDBMovieImageCallback>

    @GET("search/tv")
    suspend fun getTVShowsInfo(@Query("api_key") apiKey: String, @Query("query") query: String): Response<SearchTMDBTVShowsCallback>

    @POST("api/dns")
    suspend fun getAppDNS(@Body body: JsonObject): Response<GetAppDNSCallback>
}

package com.sellanex.tvpixeltvboxapp.callback

import com.google.gson.annotations.SerializedName

// Answers of the Xtream-style panel's player_api.php.

class LoginCallback {
    @SerializedName("user_info") var userLoginInfo: UserLoginInfo? = null

    class UserLoginInfo {
        @SerializedName("username") var username: String? = null
        @SerializedName("auth") var auth: Int? = null
        @SerializedName("status") var status: String? = null
        @SerializedName("exp_date") var expDate: String? = null
        @SerializedName("active_cons") var activeCons: String? = null
        @SerializedName("max_connections") var maxConnections: String? = null
    }
}

open class CategoryCallback {
    @SerializedName("category_id") var categoryId: String? = null
    @SerializedName("category_name") var categoryName: String? = null
    @SerializedName("parent_id") var parentId: Int? = null
}

class LiveStreamCategoriesCallback : CategoryCallback()
class VodCategoriesCallback : CategoryCallback()
class GetSeriesStreamCategoriesCallback : CategoryCallback()

open class StreamCallback {
    @SerializedName("name") var name: String? = null
    @SerializedName("stream_type") var streamType: String? = null
    @SerializedName("stream_id") var streamId: Int? = null
    @SerializedName("stream_icon") var streamIcon: String? = null
    @SerializedName("added") var added: String? = null
    @SerializedName("category_id") var categoryId: String? = null
}

class LiveStreamsCallback : StreamCallback() {
    @SerializedName("epg_channel_id") var epgChannelId: String? = null
}

class VodStreamsCallback : StreamCallback() {
    @SerializedName("container_extension") var containerExtension: String? = null
}

class GetSeriesStreamCallback {
    @SerializedName("name") var name: String? = null
    @SerializedName("series_id") var seriesId: Int? = null
    @SerializedName("cover") var cover: String? = null
    @SerializedName("last_modified") var lastModified: String? = null
    @SerializedName("category_id") var categoryId: String? = null
}

class VodInfoCallback {
    @SerializedName("info") var info: Info? = null

    class Info {
        @SerializedName("tmdb_id") var tmdbId: String? = null
    }
}

package com.sellanex.tvpixeltvboxapp.callback

import com.google.gson.annotations.SerializedName

// Answers of the token panel under play/b2c/v1/.

class LoginCallbackOneStreamAuthToken {
    @SerializedName("token") var token: String? = null
}

class LoginCallbackOneStream {
    @SerializedName("user_info") var userInfo: LoginCallback.UserLoginInfo? = null
}

class LiveStreamCategoriesCallbackOneStream {
    @SerializedName("content") var content: ArrayList<Content>? = null

    class Content {
        @SerializedName("id") var id: String? = null
        @SerializedName("name") var name: String? = null
        @SerializedName("parent_id") var parentId: Int? = null
    }
}

open class OneStreamContent {
    @SerializedName("id") var id: String? = null
    @SerializedName("name") var name: String? = null
    @SerializedName("icon") var icon: String? = null
    @SerializedName("added") var added: String? = null
    @SerializedName("category_id") var categoryId: String? = null
}

class LiveStreamsCallbackOneStreamAPI {
    @SerializedName("content") var content: ArrayList<Content>? = null

    class Content : OneStreamContent() {
        @SerializedName("epg_channel_id") var epgChannelId: String? = null
    }
}

class VodStreamsCallbackOneStream {
    @SerializedName("content") var content: ArrayList<Content>? = null

    class Content : OneStreamContent()
}

class GetSeriesStreamCallbackOneStream {
    @SerializedName("content") var content: ArrayList<Content>? = null

    class Content : OneStreamContent()
}

class VODSingleStreamInfoCallback {
    @SerializedName("content") var content: VodStreamsCallbackOneStream.Content? = null
}

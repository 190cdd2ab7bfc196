package com.sellanex.tvpixeltvboxapp.callback

import com.google.gson.annotations.SerializedName

// Answers of TMDB v3 and of the DNS panel.

class TMDBMovieImageCallback {
    @SerializedName("backdrops") var backdrops: List<Image>? = null
    @SerializedName("posters") var posters: List<Image>? = null

    class Image {
        @SerializedName("file_path") var filePath: String? = null
    }
}

class SearchTMDBTVShowsCallback {
    @SerializedName("results") var results: List<Result>? = null

    class Result {
        @SerializedName("id") var id: Int? = null
    }
}

class GetAppDNSCallback {
    @SerializedName("dns") var dns: List<String>? = null
}

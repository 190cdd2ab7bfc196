package com.sellanex.tvpixeltvboxapp.model

import java.io.File

/** One playlist (a panel sign-in) as the users table keeps it. */
class MultiUserDBModel {
    var id: Int = -1
    var name: String? = null
    var serverUrl: String? = null
    var username: String? = null
    var password: String? = null
    var loginType: String? = null
}

/** A channel or a movie from the streams table. */
class LiveStreamsDBModel {
    var streamId: String? = null
    var name: String? = null
    var streamType: String? = null
    var streamIcon: String? = null
    var epgChannelId: String? = null
    var added: String? = null
    var categoryId: String? = null
    var containerExtension: String? = null
}

class SeriesDBModel {
    var seriesId: String? = null
    var name: String? = null
    var cover: String? = null
    var lastModified: String? = null
    var categoryId: String? = null
}

open class OneStreamDBModel {
    var id: String? = null
    var name: String? = null
    var icon: String? = null
    var added: String? = null
    var categoryId: String? = null
}

class SeriesDBModelOneStream : OneStreamDBModel()
class VodStreamDBModelOneStream : OneStreamDBModel()

class RecentMoviesInfoModel {
    var streamId: String? = null
    var name: String? = null
    var streamType: String? = null
}

class SortingModelClass {
    var categoryId: String? = null
    var streamType: String? = null
    var position: Int = 0
}

class ImportStatusModel {
    var type: String? = null
    var status: String? = null
}

/** One programme of the EPG table, times in milliseconds. */
class EpgProgrammeModel {
    var title: String? = null
    var start: Long = 0
    var stop: Long = 0
}

class PlaylistPictureFilePathExistsModel(val exists: Boolean, val file: File)

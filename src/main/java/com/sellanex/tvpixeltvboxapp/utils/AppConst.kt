/*
 * Holds the app's shared constants and a few process-wide mutable values: action names, the login
 * preference file and its keys, storage modes, and the login types that the store stamps on rows.
 */
package com.sellanex.tvpixeltvboxapp.utils

import com.sellanex.tvpixeltvboxapp.model.LiveStreamsDBModel

object AppConst {
    const val CONTENT_TYPE = "application/x-www-form-urlencoded"
    const val ACTION_GET_LIVE_CATEGORIES = "get_live_categories"
    const val ACTION_GET_LIVE_STREAMS = "get_live_streams"
    const val ACTION_GET_VOD_CATEGORIES = "get_vod_categories"
    const val ACTION_GET_VOD_STREAMS = "get_vod_streams"
    const val ACTION_GET_SERIES_CATEGORIES = "get_series_categories"
    const val ACTION_GET_SERIES_STREAMS = "get_series"
    const val ACTION_GET_SERIES_INFO = "get_series_info"
    const val ACTION_GET_VOD_INFO = "get_vod_info"

    // The login preferences and their keys.
    const val LOGIN_SHARED_PREFERENCE = "loginPrefs"
    const val LOGIN_PREF_SERVER_URL_MAG = "serverUrlMAG"
    /**
     * Holds the signed-in user's row id, which MyCustomRepositoryClass reads on every call.
     */
    const val LOGIN_PREF_USER_ID = "userID"
    /**
     * When unset, Common.getCurrentAPPType returns TYPE_API.
     */
    const val LOGIN_PREF_CURRENT_APP_TYPE = "currentAppType"
    /**
     * When unset, Common.getAppStoragePreferenceMode returns APP_STORAGE_PREF_MODE_LOCAL.
     */
    const val LOGIN_PREF_APP_STORAGE_MODE = "appStorageMode"

    const val APP_STORAGE_PREF_MODE_LOCAL = "local"
    const val APP_STORAGE_PREF_MODE_FIREBASE = "firebase"

    // App (login) types.
    const val TYPE_API = "api"
    /**
     * Stamped on every OneStream row in the store and matched by the OneStream reads.
     */
    const val TYPE_ONE_STREAM = "onestream"
    const val TYPE_M3U = "m3u"

    /** Base URL of the DNS panel; a redirect from the panel replaces it. */
    var SBP_PANEL_BASE_URL = ""

    /** TMDB v3 key, supplied by the deployer through the TMDB_API_KEY environment variable. */
    var TMDB_API_KEY: String = System.getenv("TMDB_API_KEY") ?: ""

    var shouldAnimateFragmentOnResume = false

    /** The favourite channels. */
    var liveFavouritesList = ArrayList<LiveStreamsDBModel>()
}

/*
 * Gathers helpers used across screens. They turn a Retrofit call into an APIResult, read the login
 * preferences with defaults, and build the playlist picture path. They also report the layout
 * direction, and repo holds the one store instance.
 */
package com.sellanex.tvpixeltvboxapp.utils

import android.content.Context
import android.view.View
import com.sellanex.tvpixeltvboxapp.callback.APIResult
import com.sellanex.tvpixeltvboxapp.model.PlaylistPictureFilePathExistsModel
import com.sellanex.tvpixeltvboxapp.repository.MyCustomRepositoryClass
import retrofit2.Response
import java.io.File

object Common {
    /** The app's store, created once by BaseActivity. */
    var repo: MyCustomRepositoryClass? = null

    /**
     * Runs one panel call. A 2xx answer is a success with its body. A redirect goes to onRedirect,
     * when given, and is a success with the (empty) body when the handler returns true. Anything
     * else, or an exception, is an error.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun <T> safeApiCall(
        call: suspend () -> Response<out T>,
        onRedirect: ((Response<out T>) -> Boolean)? = null
    ): APIResult<T> = try {
        val response = call()
        // isSuccessful covers 200 to 299, and onRedirect is asked only for a 3xx. A 302 whose
        // handler returns true becomes Success with the body, which may be null. A 302 without a
        // handler, or a 404, becomes an Error such as "404 Not Found".
        if (response.isSuccessful || (response.code() in 300..399 && onRedirect?.invoke(response) == true)) {
            APIResult.Success(response.body() as T)
        } else {
            APIResult.Error("${response.code()} ${response.message()}")
        }
    } catch (e: Exception) {
        // A thrown exception, including a network failure, becomes an Error with its message or,
        // when there is none, its toString.
        APIResult.Error(e.message ?: e.toString())
    }

    fun checkPlaylistPictureFileExists(context: Context, username: String, userID: Int): PlaylistPictureFilePathExistsModel {
        // For username "u" and id 3 this is playlist_u_3.png in filesDir; the File is returned
        // whether or not it exists.
        val file = File(context.filesDir, "playlist_${username}_$userID.png")
        return PlaylistPictureFilePathExistsModel(file.exists(), file)
    }

    fun getAppStoragePreferenceMode(context: Context): String =
        context.getSharedPreferences(AppConst.LOGIN_SHARED_PREFERENCE, Context.MODE_PRIVATE)
            .getString(AppConst.LOGIN_PREF_APP_STORAGE_MODE, null) ?: AppConst.APP_STORAGE_PREF_MODE_LOCAL

    fun getCurrentAPPType(context: Context): String =
        context.getSharedPreferences(AppConst.LOGIN_SHARED_PREFERENCE, Context.MODE_PRIVATE)
            .getString(AppConst.LOGIN_PREF_CURRENT_APP_TYPE, null) ?: AppConst.TYPE_API

    fun isSelectedLocaleRTL(context: Context): Boolean =
        context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
}

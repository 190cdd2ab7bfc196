/*
 * Requests movie images for tmdbId from repository.authRepo with AppConst.TMDB_API_KEY, with the
 * language fixed to "en". The result goes into response.element for the caller.
 */
package com.sellanex.tvpixeltvboxapp.repository

import com.sellanex.tvpixeltvboxapp.utils.AppConst
import kotlin.jvm.internal.Ref

class RequestTMDBMovieTitleImageCoroutine constructor
    (private val response: Ref.ObjectRef<Any?>, private val repository: ImportDataRepository, private val tmdbId: String) {
    suspend operator fun invoke() {
        response.element = repository.authRepo.getMovieImages(tmdbId,AppConst.TMDB_API_KEY,"en")
    }
}

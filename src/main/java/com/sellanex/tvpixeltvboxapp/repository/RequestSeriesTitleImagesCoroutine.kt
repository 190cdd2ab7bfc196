/*
 * Requests series images for tmdbID from repository.authRepo, passing AppConst.TMDB_API_KEY and
 * the fixed language "en". The result is stored in response.element.
 */
package com.sellanex.tvpixeltvboxapp.repository

import com.sellanex.tvpixeltvboxapp.utils.AppConst
import kotlin.jvm.internal.Ref

class RequestSeriesTitleImagesCoroutine constructor
    (private val response: Ref.ObjectRef<Any?>, private val repository: ImportDataRepository, private val tmdbID: String) {
    suspend operator fun invoke() {
        response.element = repository.authRepo.getSeriesImages(tmdbID,AppConst.TMDB_API_KEY,"en")
    }
}

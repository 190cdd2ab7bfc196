/*
 * Looks up TV show info by currentSeriesName through repository.authRepo and writes the result
 * into response.element. Unlike the image requests, this call passes the key as its first
 * argument.
 */
package com.sellanex.tvpixeltvboxapp.repository

import com.sellanex.tvpixeltvboxapp.utils.AppConst
import kotlin.jvm.internal.Ref

class RequestTVShowsInfoCoroutine constructor
    (private val response: Ref.ObjectRef<Any?>, private val repository: ImportDataRepository, private val currentSeriesName: String) {
    suspend operator fun invoke() {
        response.element = repository.authRepo.getSeriesTVShowsInfo(AppConst.TMDB_API_KEY,currentSeriesName)
    }
}

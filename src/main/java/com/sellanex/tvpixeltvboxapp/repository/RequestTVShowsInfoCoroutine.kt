package com.sellanex.tvpixeltvboxapp.repository

import com.sellanex.tvpixeltvboxapp.utils.AppConst
import h6.A_2 as ResponseRef

class RequestTVShowsInfoCoroutine constructor
    (private val response: ResponseRef, private val repository: ImportDataRepository, private val currentSeriesName: String) {
    suspend operator fun invoke() {
        // Argument order differs from the image requests: API key first, then series name.
        response.a = repository.authRepo.getSeriesTVShowsInfo(AppConst.TMDB_API_KEY,currentSeriesName)
    }
}

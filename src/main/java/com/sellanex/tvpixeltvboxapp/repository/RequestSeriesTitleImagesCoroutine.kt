package com.sellanex.tvpixeltvboxapp.repository

import com.sellanex.tvpixeltvboxapp.utils.AppConst
import h6.A_2 as ResponseRef

class RequestSeriesTitleImagesCoroutine constructor
    (private val response: ResponseRef, private val repository: ImportDataRepository, private val tmdbID: String) {
    suspend operator fun invoke() {
        // Image data is always requested with English as the fixed language code.
        response.a = repository.authRepo.getSeriesImages(tmdbID,AppConst.TMDB_API_KEY,"en")
    }
}

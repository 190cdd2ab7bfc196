package com.sellanex.tvpixeltvboxapp.repository

import com.sellanex.tvpixeltvboxapp.utils.AppConst
import h6.A_2 as ResponseRef

class RequestTMDBMovieTitleImageCoroutine constructor
    (private val response: ResponseRef, private val repository: ImportDataRepository, private val tmdbId: String) {
    suspend operator fun invoke() {
        // Language is hard-coded to English; other locales would need a new parameter.
        response.a = repository.authRepo.getMovieImages(tmdbId,AppConst.TMDB_API_KEY,"en")
    }
}

package com.sellanex.tvpixeltvboxapp.repository

import h6.A_2 as ResponseRef

class GetSeriesCategoriesCoroutine constructor
    (private val response: ResponseRef, private val repository: ImportDataRepository, private val username: String, private val password : String) {
    suspend operator fun invoke() {
        // Callers read the result from the response they passed, once invoke returns.
        response.a = repository.authRepo.getSeriesCategories(username,password)
    }
}

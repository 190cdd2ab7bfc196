package com.sellanex.tvpixeltvboxapp.repository

import h6.A_2 as ResponseRef

class GetSeriesCategoriesOneStreamAPICoroutine constructor
    (private val response: ResponseRef, private val repository: ImportDataRepository, private val oneStreamToken: String) {
    suspend operator fun invoke() {
        // Token-based variant; the result replaces whatever response held before this call.
        response.a = repository.authRepo.getSeriesCategoriesOneStreamAPI(oneStreamToken)
    }
}

package com.sellanex.tvpixeltvboxapp.repository

import h6.A_2 as ResponseRef

class GetVodStreamsOneStreamAPICoroutine constructor
    (private val response: ResponseRef, private val repository: ImportDataRepository, private val oneStreamToken : String) {
    suspend operator fun invoke() {
        // Token variant of the VOD request; response is overwritten on each invoke.
        response.a = repository.authRepo.getVodStreamsOneStreamAPI(oneStreamToken)
    }
}

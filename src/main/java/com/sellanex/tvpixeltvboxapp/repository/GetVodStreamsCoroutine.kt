package com.sellanex.tvpixeltvboxapp.repository

import h6.A_2 as ResponseRef

class GetVodStreamsCoroutine constructor
    (private val response: ResponseRef, private val repository: ImportDataRepository, private val username: String, private val password : String) {
    suspend operator fun invoke() {
        // Suspends until the call completes; response is assigned only on success.
        response.a= repository.authRepo.getVodStreams(username,password)
    }
}

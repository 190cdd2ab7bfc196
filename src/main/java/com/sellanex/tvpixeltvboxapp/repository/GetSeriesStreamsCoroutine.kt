package com.sellanex.tvpixeltvboxapp.repository

import h6.A_2 as ResponseRef

class GetSeriesStreamsCoroutine constructor(private val response: ResponseRef, private val repository: ImportDataRepository, private val username: String,private val password : String) {
    suspend operator fun invoke() {
        // Any exception from the repository call propagates; response then keeps its prior value.
        response.a = repository.authRepo.getSeriesStreams(username,password)
    }
}

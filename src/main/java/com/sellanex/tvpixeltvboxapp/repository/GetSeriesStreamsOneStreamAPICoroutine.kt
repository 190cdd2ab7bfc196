package com.sellanex.tvpixeltvboxapp.repository

import h6.A_2 as ResponseRef

class GetSeriesStreamsOneStreamAPICoroutine constructor(private val response: ResponseRef, private val repository: ImportDataRepository, private val oneStreamToken:String) {
    suspend operator fun invoke() {
        // Same flow as the credential version, but authenticated by token only.
        response.a = repository.authRepo.getSeriesStreamsOneStreamAPI(oneStreamToken)
    }
}

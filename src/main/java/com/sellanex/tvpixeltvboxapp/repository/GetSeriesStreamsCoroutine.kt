/*
 * Loads series streams through repository.authRepo using username and password. The result lands
 * in response.element, and each call to invoke overwrites it.
 */
package com.sellanex.tvpixeltvboxapp.repository

import kotlin.jvm.internal.Ref

class GetSeriesStreamsCoroutine constructor(private val response: Ref.ObjectRef<Any?>, private val repository: ImportDataRepository, private val username: String,private val password : String) {
    suspend operator fun invoke() {
        response.element = repository.authRepo.getSeriesStreams(username,password)
    }
}

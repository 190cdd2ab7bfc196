/*
 * Loads VOD streams through repository.authRepo using username and password. The caller reads the
 * result from response.element once invoke has returned.
 */
package com.sellanex.tvpixeltvboxapp.repository

import kotlin.jvm.internal.Ref

class GetVodStreamsCoroutine constructor
    (private val response: Ref.ObjectRef<Any?>, private val repository: ImportDataRepository, private val username: String, private val password : String) {
    suspend operator fun invoke() {
        response.element= repository.authRepo.getVodStreams(username,password)
    }
}

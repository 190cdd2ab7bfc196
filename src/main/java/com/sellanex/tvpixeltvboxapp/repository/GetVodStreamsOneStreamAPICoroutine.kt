/*
 * Asks repository.authRepo for VOD streams using oneStreamToken and stores the result in
 * response.element. A thrown error leaves that element unchanged.
 */
package com.sellanex.tvpixeltvboxapp.repository

import kotlin.jvm.internal.Ref

class GetVodStreamsOneStreamAPICoroutine constructor
    (private val response: Ref.ObjectRef<Any?>, private val repository: ImportDataRepository, private val oneStreamToken : String) {
    suspend operator fun invoke() {
        response.element = repository.authRepo.getVodStreamsOneStreamAPI(oneStreamToken)
    }
}

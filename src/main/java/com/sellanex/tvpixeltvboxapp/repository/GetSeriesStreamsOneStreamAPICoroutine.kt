/*
 * Loads series streams through repository.authRepo with oneStreamToken. If the call throws, the
 * assignment never runs and response.element keeps its earlier value.
 */
package com.sellanex.tvpixeltvboxapp.repository

import kotlin.jvm.internal.Ref

class GetSeriesStreamsOneStreamAPICoroutine constructor(private val response: Ref.ObjectRef<Any?>, private val repository: ImportDataRepository, private val oneStreamToken:String) {
    suspend operator fun invoke() {
        response.element = repository.authRepo.getSeriesStreamsOneStreamAPI(oneStreamToken)
    }
}

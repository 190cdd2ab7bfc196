/*
 * Fetches series categories through repository.authRepo with oneStreamToken instead of
 * credentials. The result comes back only through response.element, which the caller reads after
 * invoke returns.
 */
package com.sellanex.tvpixeltvboxapp.repository

import kotlin.jvm.internal.Ref

class GetSeriesCategoriesOneStreamAPICoroutine constructor
    (private val response: Ref.ObjectRef<Any?>, private val repository: ImportDataRepository, private val oneStreamToken: String) {
    suspend operator fun invoke() {
        response.element = repository.authRepo.getSeriesCategoriesOneStreamAPI(oneStreamToken)
    }
}

/*
 * Fetches series categories through repository.authRepo using username and password, and returns
 * the result only by writing it into the shared response holder.
 */
package com.sellanex.tvpixeltvboxapp.repository

import kotlin.jvm.internal.Ref

class GetSeriesCategoriesCoroutine constructor
    (private val response: Ref.ObjectRef<Any?>, private val repository: ImportDataRepository, private val username: String, private val password : String) {
    suspend operator fun invoke() {
        response.element = repository.authRepo.getSeriesCategories(username,password)
    }
}

package com.sellanex.tvpixeltvboxapp.repository

import com.google.gson.JsonObject

import kotlin.jvm.internal.Ref

/**
 * Stores the panel's DNS result in response.element instead of returning it.
 */
suspend fun fetchDnsFromSbpPanel(response: Ref.ObjectRef<Any?>, repository: LoginValidationRepository, jsonObject: JsonObject) {
    response.element = repository.authRepo.getDNSFromPanel(jsonObject)
}

package com.sellanex.tvpixeltvboxapp.repository

import I3.i_2

import h6.A_2

/**
 * Stores the panel's DNS result in response.a instead of returning it.
 */
suspend fun fetchDnsFromSbpPanel(response: A_2, repository: LoginValidationRepository, jsobObject: i_2) {
    response.a = repository.authRepo.getDNSFromPanel(jsobObject)
}

package com.sellanex.tvpixeltvboxapp.repository

import com.sellanex.tvpixeltvboxapp.model.MultiUserDBModel

import h6.x_2

fun handleValidAuthRegistration(
    alreadyExists: x_2,
    repository: LoginValidationRepository,
    playlist: MultiUserDBModel
) {
    // The registration check result is left in alreadyExists.a for the caller.
    alreadyExists.a = repository.repo.checkRegistration(playlist)
}

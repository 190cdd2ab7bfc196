package com.sellanex.tvpixeltvboxapp.repository

import com.sellanex.tvpixeltvboxapp.model.MultiUserDBModel

import kotlin.jvm.internal.Ref

fun handleValidAuthRegistration(
    alreadyExists: Ref.BooleanRef,
    repository: LoginValidationRepository,
    playlist: MultiUserDBModel
) {
    // The registration check result is left in alreadyExists.element for the caller.
    alreadyExists.element = repository.repo.checkRegistration(playlist)
}

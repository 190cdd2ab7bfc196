package com.sellanex.tvpixeltvboxapp.repository

import com.sellanex.tvpixeltvboxapp.model.MultiUserDBModel

import kotlin.jvm.internal.Ref

fun handleValidAuthUserDetails(
    autoId: Ref.IntRef,
    repository: LoginValidationRepository,
    alreadyExistedPlaylist: MultiUserDBModel,
    currentUserDetail: Ref.ObjectRef<Any?>
) {
    autoId.element = repository.repo.getLoggedInUserAutoID(alreadyExistedPlaylist)
    // Depends on autoId.element from the line above; no match gives an empty MultiUserDBModel, never
    // null.
    currentUserDetail.element = repository.repo.getUserDetails(autoId.element) ?: MultiUserDBModel()
}

package com.sellanex.tvpixeltvboxapp.repository

import com.sellanex.tvpixeltvboxapp.model.MultiUserDBModel

import h6.A_2
import h6.y_2

fun handleValidAuthUserDetails(
    autoId: y_2,
    repository: LoginValidationRepository,
    alreadyExistedPlaylist: MultiUserDBModel,
    currentUserDetail: A_2
) {
    autoId.a = repository.repo.getLoggedInUserAutoID(alreadyExistedPlaylist)
    // Depends on autoId.a from the line above; no match gives an empty MultiUserDBModel, never
    // null.
    currentUserDetail.a = repository.repo.getUserDetails(autoId.a) ?: MultiUserDBModel()
}

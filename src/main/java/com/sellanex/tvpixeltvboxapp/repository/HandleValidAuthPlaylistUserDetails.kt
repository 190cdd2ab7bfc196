package com.sellanex.tvpixeltvboxapp.repository

import com.sellanex.tvpixeltvboxapp.model.MultiUserDBModel

import kotlin.jvm.internal.Ref

fun handleValidAuthPlaylistUserDetails(
    autoId: Ref.IntRef,
    repository: LoginValidationRepository,
    playlistModel: MultiUserDBModel,
    currentUserDetail: Ref.ObjectRef<Any?>
) {
    autoId.element = repository.repo.getLoggedInUserAutoID(playlistModel)
    // Uses the autoId.element just fetched; a missing user yields an empty MultiUserDBModel instead of
    // null.
    currentUserDetail.element = repository.repo.getUserDetails(autoId.element) ?: MultiUserDBModel()
}

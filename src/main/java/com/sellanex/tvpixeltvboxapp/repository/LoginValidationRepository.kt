package com.sellanex.tvpixeltvboxapp.repository

import com.sellanex.tvpixeltvboxapp.interfaces.AuthRepositoryInterface

/** What the login steps read: the store and the panel. */
class LoginValidationRepository(val repo: MyCustomRepositoryClass, val authRepo: AuthRepositoryInterface)

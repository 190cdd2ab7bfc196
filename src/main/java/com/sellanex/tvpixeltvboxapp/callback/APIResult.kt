package com.sellanex.tvpixeltvboxapp.callback

/**
 * Outcome of one panel call: the answer's body, or why there is none.
 */
sealed class APIResult<out T> {
    data class Success<out T>(val data: T) : APIResult<T>()
    data class Error(val message: String) : APIResult<Nothing>()
}

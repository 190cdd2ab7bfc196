/*
 * Declares a class with an empty primary constructor and no members.
 */
package com.sellanex.tvpixeltvboxapp.repository

class CustomNetworkRepositoryClass()
{
}

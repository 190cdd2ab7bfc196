/*
 * Declares an activity with no body, so all its behavior comes from BaseActivity.
 */
package com.sellanex.tvpixeltvboxapp.activity

class APPInPurchaseActivity : BaseActivity()

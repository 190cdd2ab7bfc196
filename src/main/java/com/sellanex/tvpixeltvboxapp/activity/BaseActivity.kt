package com.sellanex.tvpixeltvboxapp.activity

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.sellanex.tvpixeltvboxapp.repository.MyCustomRepositoryClass
import com.sellanex.tvpixeltvboxapp.utils.Common

/** Every screen's base: creates the app's store once. */
open class BaseActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (Common.repo == null) Common.repo = MyCustomRepositoryClass(applicationContext)
    }
}

/*
 * Dismisses a dialog when Back is pressed and leaves every other key to the dialog.
 */
package com.sellanex.tvpixeltvboxapp.activity

import android.content.DialogInterface
import android.view.KeyEvent

class MaxConnectionsKeyListener : DialogInterface.OnKeyListener {

        override fun onKey(dialog: DialogInterface?, keycode: Int, event: KeyEvent?): Boolean {
            if (keycode == KeyEvent.KEYCODE_BACK) {
                dialog?.dismiss()
                // Back is consumed even when the dialog is null; other keys return false, so
                // default handling continues.
                return true
            }
            return false
        }
    }

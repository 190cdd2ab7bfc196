/*
 * Checks two screens under Robolectric. Opening the purchase activity must reach RESUMED and
 * create the shared store. The max-connections key listener must consume only Back, which
 * dismisses its dialog.
 */
package com.sellanex.tvpixeltvboxapp.activity

import android.app.Dialog
import android.view.KeyEvent
import androidx.lifecycle.Lifecycle
import org.robolectric.RuntimeEnvironment
import com.sellanex.tvpixeltvboxapp.utils.Common
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PurchaseAndMaxConnectionsTest {

    @Test
    fun purchaseScreenOpensAndCreatesTheStore() {
        // Cleared first so that the non-null check shows the activity itself created the store.
        Common.repo = null
        val activity = Robolectric.buildActivity(APPInPurchaseActivity::class.java).setup().get()
        assertEquals(Lifecycle.State.RESUMED, activity.lifecycle.currentState)
        assertNotNull(Common.repo)
    }

    @Test
    fun maxConnectionsDialogBackDismissesOtherKeysPassOn() {
        val dialog = Dialog(RuntimeEnvironment.getApplication())
        dialog.setOnKeyListener(MaxConnectionsKeyListener())
        dialog.show()
        val down = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER)
        // A centre press is not consumed, and the dialog stays open.
        assertFalse(dialog.dispatchKeyEvent(down))
        assertTrue(dialog.isShowing)
        assertTrue(dialog.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        assertFalse(dialog.isShowing)
    }
}

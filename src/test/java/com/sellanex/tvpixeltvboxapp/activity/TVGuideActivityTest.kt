/*
 * Drives TVGuideActivity under Robolectric against a real store. setUp seeds it with one API user,
 * one category of 20 channels and a single on-air programme. Each test opens the activity and
 * waits with settle for loading to finish. It then checks the category list, grid rows, remote-key
 * focus, day and time-of-day filters, the jump-to-live scroll or playback URLs. Common.repo and
 * AppConst.liveFavouritesList are set in setUp and reset in tearDown, so no test sees another's
 * globals.
 */
package com.sellanex.tvpixeltvboxapp.activity

import android.content.ContentValues
import android.content.Context
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.VideoView
import androidx.test.platform.app.InstrumentationRegistry
import com.sellanex.tvpixeltvboxapp.R
import com.sellanex.tvpixeltvboxapp.callback.LiveStreamCategoriesCallback
import com.sellanex.tvpixeltvboxapp.callback.LiveStreamsCallback
import com.sellanex.tvpixeltvboxapp.fragment.EpgFragment
import com.sellanex.tvpixeltvboxapp.model.LiveStreamsDBModel
import com.sellanex.tvpixeltvboxapp.model.MultiUserDBModel
import com.sellanex.tvpixeltvboxapp.repository.MyCustomRepositoryClass
import com.sellanex.tvpixeltvboxapp.utils.AppConst
import com.sellanex.tvpixeltvboxapp.utils.Common
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowChoreographer
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class TVGuideActivityTest {
    private lateinit var a: TVGuideActivity
    private lateinit var repo: MyCustomRepositoryClass
    private fun frag() = a.supportFragmentManager.findFragmentByTag("epg_fragment")
    private val f get() = frag() as EpgFragment
    private val grid get() = f.getProgramGuideGrid()
    private val main get() = shadowOf(Looper.getMainLooper())
    private fun <T : View> v(id: Int) = a.findViewById<T>(id)!!
    private fun key(code: Int) = a.onKeyDown(code, KeyEvent(KeyEvent.ACTION_DOWN, code))
    /**
     * Scrolls first when the row is not bound yet, since an off-screen row has no view holder.
     * Returns the text of the first programme in the row's ll_programmes.
     */
    private fun cell(i: Int): TextView {
        if (grid.findViewHolderForAdapterPosition(i) == null) { grid.scrollToPosition(i); main.idle() }
        return grid.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<ViewGroup>(R.id.ll_programmes)!!.getChildAt(0) as TextView
    }
    private fun menu() = v<View>(R.id.tv_options).performClick()
    /**
     * Asserts the view can take focus, then sets both real focus and the shadow activity's current
     * focus.
     */
    private fun focus(view: View) { assertTrue(view.requestFocus()); shadowOf(a).setCurrentFocus(view) }

    @Before fun setUp() {
        // Non-touch mode lets views take focus the way a remote would.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false)
        AppConst.liveFavouritesList = ArrayList()
        repo = MyCustomRepositoryClass(RuntimeEnvironment.getApplication()).also { Common.repo = it }
        // Signs the user in, so the adds below stamp its id and the API login type.
        val uid = repo.getLoggedInUserAutoID(MultiUserDBModel().apply { serverUrl = "http://panel.test/"; username = "u"; password = "pw"; loginType = AppConst.TYPE_API })
        repo.addLiveCategories(mutableListOf(LiveStreamCategoriesCallback().apply { categoryId = "7"; categoryName = "News" }), "")
        // Channels Ch0 to Ch19 get stream ids 100 to 119 and EPG ids e0 to e19, all in category 7.
        repo.addAllAvailableChannel(MutableList(20) { i -> LiveStreamsCallback().apply { name = "Ch$i"; streamId = 100 + i; categoryId = "7"; epgChannelId = "e$i" } }, "")
        val now = System.currentTimeMillis()
        // Written straight into epg: one programme on e8 running from 30 minutes before now to 30
        // minutes after, in milliseconds.
        repo.writableDatabase.insert("epg", null, ContentValues().apply { put("user_id", uid); put("epg_channel_id", "e8"); put("title", "Live"); put("start", now - 1800000); put("stop", now + 1800000) })
    }

    @After fun tearDown() { repo.close(); Common.repo = null; AppConst.liveFavouritesList = ArrayList() }

    private fun open(done: () -> Boolean = { frag() != null && !a.checkLoaderisVisible() }) {
        a = Robolectric.buildActivity(TVGuideActivity::class.java).setup().get()
        settle(done)
    }

    private fun settle(done: () -> Boolean = { !a.checkLoaderisVisible() }) {
        // Runs up to 500 rounds. Each round drains the main looper and stops once done holds;
        // otherwise it sleeps 10 ms so background work can post its results. If done never holds,
        // the test fails.
        repeat(500) { main.idle(); if (done()) return; Thread.sleep(10) }
        throw AssertionError("not settled")
    }

    @Test fun opensOnFirstCategoryAfterAllAndFavourites() {
        AppConst.liveFavouritesList.add(LiveStreamsDBModel())
        open()
        // All and Favourites come first, with ids 0 and -1. All counts the 20 channels, Favourites
        // the one entry added above, and News its 20 channels from the store.
        assertEquals("0 All 20,-1 Favourites 1,7 News 20", a.liveListDetailAvailable!!.joinToString(",") { "${it.liveStreamCategoryID} ${it.liveStreamCategoryName} ${it.liveStreamCounter}" })
        assertEquals("Menu · News", v<TextView>(R.id.tv_options).text)
        assertEquals(20, grid.adapter!!.itemCount)
        // Row 8 is channel e8, whose programme is on air; row 0 has no programme.
        assertEquals("Live", cell(8).text.lines()[0])
        assertEquals("No programmes", cell(0).text)

        // Without categories the menu falls back to All.
        repo.writableDatabase.delete("categories", null, null)
        open()
        assertEquals("Menu · All", v<TextView>(R.id.tv_options).text)
        // With the M3U app type no guide fragment is added, and Back then finishes the activity.
        a.getSharedPreferences(AppConst.LOGIN_SHARED_PREFERENCE, Context.MODE_PRIVATE).edit().putString(AppConst.LOGIN_PREF_CURRENT_APP_TYPE, AppConst.TYPE_M3U).commit()
        open { a.liveListDetailAvailable != null }
        // The extra wait lets any late work post before the test asserts that no fragment
        // appeared.
        Thread.sleep(100)
        main.idle()
        assertNull(frag())
        a.window.decorView.viewRootImpl.onBackInvokedDispatcher.topCallback!!.onBackInvoked()
        assertTrue(a.isFinishing)
    }

    @Test fun changingCategoryShowsItsChannels() {
        AppConst.liveFavouritesList.add(LiveStreamsDBModel())
        open()
        a.isChannelPlaying = true
        // Favourites stops the preview and shows its single row. Choosing the first sidebar entry,
        // All, brings back 20 rows and closes the sidebar.
        a.handleCategoryClick("-1", "Favourites")
        settle()
        assertFalse(a.isChannelPlaying)
        assertEquals(1, grid.adapter!!.itemCount)
        menu()
        main.idle()
        v<ViewGroup>(R.id.rv_categories).getChildAt(0).performClick()
        settle()
        assertEquals(20, grid.adapter!!.itemCount)
        assertFalse(f.checkSidebarIsOpen())
    }

    @Test fun backLeavesFullScreenClosesSidebarFocusesTopFinishes() {
        open()
        // The first click starts the preview, and the second on the same cell goes full screen.
        cell(0).performClick()
        cell(0).performClick()
        assertTrue(a.fullScreen())
        a.window.decorView.viewRootImpl.onBackInvokedDispatcher.topCallback!!.onBackInvoked()
        assertFalse(a.fullScreen())

        // Back then steps out one level at a time. It closes the sidebar, then moves focus from a
        // grid cell to the day filter, and finishes only when nothing else is open.
        menu()
        key(KeyEvent.KEYCODE_BACK)
        assertFalse(f.checkSidebarIsOpen())
        focus(cell(1))
        key(KeyEvent.KEYCODE_BACK)
        assertTrue(v<View>(R.id.programguide_day_filter).isFocused)
        assertFalse(a.isFinishing)
        key(KeyEvent.KEYCODE_BACK)
        assertTrue(a.isFinishing)
    }

    @Test fun remoteKeys() {
        open()
        menu()
        focus(v(R.id.cl_day_filter))
        // With the sidebar opened by menu(), Right on the day filter is consumed and keeps it
        // open, and Left closes it.
        assertTrue(key(KeyEvent.KEYCODE_DPAD_RIGHT))
        assertTrue(f.checkSidebarIsOpen())
        assertTrue(key(KeyEvent.KEYCODE_DPAD_LEFT))
        assertFalse(f.checkSidebarIsOpen())
        focus(v(R.id.programguide_time_of_day_filter))
        // Left on the time-of-day filter is not consumed. Down moves focus into the grid, and Up
        // from it is consumed.
        assertFalse(key(KeyEvent.KEYCODE_DPAD_LEFT))
        assertTrue(key(KeyEvent.KEYCODE_DPAD_DOWN))
        assertTrue(grid.hasFocus())
        assertTrue(key(KeyEvent.KEYCODE_DPAD_UP))
        // After the 260 ms wait, a second Up is not consumed.
        Thread.sleep(260)
        assertFalse(key(KeyEvent.KEYCODE_DPAD_UP))

        // The Arabic qualifier makes the layout right to left, so the sidebar keys swap: Left
        // opens it and Right closes it.
        RuntimeEnvironment.setQualifiers("ar")
        open()
        menu()
        focus(v(R.id.cl_jump_to_live))
        assertTrue(key(KeyEvent.KEYCODE_DPAD_LEFT))
        assertTrue(f.checkSidebarIsOpen())
        assertTrue(key(KeyEvent.KEYCODE_DPAD_RIGHT))
        assertFalse(f.checkSidebarIsOpen())
    }

    @Test fun dayAndTimeOfDayFilters() {
        open()
        a.showProgramGuideDateDialog()
        assertTrue(v<View>(R.id.v_shadow).isShown)
        // Item 4 is tomorrow, which makes index 3 today, the same index that jump-to-live selects.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4)
        settle()
        val tomorrow = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, 1) }.time
        assertEquals(SimpleDateFormat("EEE dd MMM").format(tomorrow), a.getProgramGuideSelectedDate())
        assertEquals(a.getProgramGuideSelectedDate(), v<TextView>(R.id.programguide_day_filter).text)
        assertEquals(4, a.getCurrentlySelectedEPGDaysFilterIndex())
        assertFalse(v<View>(R.id.v_shadow).isShown)
        // The only programme is today, so row 8 is empty for tomorrow.
        assertEquals("No programmes", cell(8).text)

        a.setCurrentlySelectedEPGDaysFilterIndex(3)
        settle()
        // Adding 2 modulo 4 always picks a different part from the current one; from 1 it gives 3,
        // Evening.
        val part = (a.getCurrentlySelectedEPGTimeOfDayFilterIndex() + 2) % 4
        v<View>(R.id.programguide_time_of_day_filter).performClick()
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(part)
        settle()
        assertEquals(part, a.getCurrentlySelectedEPGTimeOfDayFilterIndex())
        assertEquals(listOf("Night", "Morning", "Afternoon", "Evening")[part], a.getProgramGuideSelectedTimeOfDay())
        assertEquals(a.getProgramGuideSelectedTimeOfDay(), v<TextView>(R.id.programguide_time_of_day_filter).text)
        assertEquals("No programmes", cell(8).text)
    }

    @Test fun jumpToLiveScrollsLinearlyToOnAir() {
        open()
        a.setCurrentlySelectedEPGDaysFilterIndex(0)
        settle()
        menu()
        // With the choreographer paused, the scroll advances only through idleFor, so its progress
        // can be sampled.
        ShadowChoreographer.setPaused(true)
        v<View>(R.id.cl_jump_to_live).performClick()
        assertFalse(f.checkSidebarIsOpen())
        settle()
        assertEquals(3, a.getCurrentlySelectedEPGDaysFilterIndex())
        // Row 8 sits eight row heights down. The scroll is halfway there after 75 ms, within 2 px,
        // and fully there after 165 ms, which shows it moves at a constant speed.
        val target = 8 * a.resources.getDimensionPixelSize(R.dimen.epg_row_h)
        main.idleFor(Duration.ofMillis(75))
        assertEquals(target / 2.0, grid.computeVerticalScrollOffset().toDouble(), 2.0)
        main.idleFor(Duration.ofMillis(90))
        assertEquals(target, grid.computeVerticalScrollOffset())
        assertTrue(cell(8).isFocused)
        // A second jump while already on air keeps focus on row 8.
        menu()
        v<View>(R.id.cl_jump_to_live).performClick()
        settle()
        main.idleFor(Duration.ofMillis(20))
        assertTrue(cell(8).isFocused)
    }

    @Test fun playsPreviewThenFullScreenWithKeys() {
        open()
        // Playback URLs join the server URL, live, the username, the password and the stream id
        // with .ts, so cell 3 plays stream 103.
        val u = "http://panel.test/live/u/pw/"
        val player = shadowOf(v<VideoView>(R.id.vv_player))
        cell(3).performClick()
        assertEquals(u + "103.ts", player.videoPath)
        // The loader shows until the player reports it is prepared.
        assertTrue(a.isChannelPlaying && a.checkLoaderisVisible() && !a.fullScreen())
        player.onPreparedListener.onPrepared(null)
        assertFalse(a.checkLoaderisVisible())
        cell(3).performClick()
        assertTrue(a.fullScreen())
        // In full screen Down plays the next channel and each Up plays the previous one: 103 to
        // 104, then back twice to 102.
        assertTrue(key(KeyEvent.KEYCODE_DPAD_DOWN))
        assertEquals(u + "104.ts", player.videoPath)
        assertTrue(key(KeyEvent.KEYCODE_DPAD_UP) && key(KeyEvent.KEYCODE_DPAD_UP))
        assertEquals(u + "102.ts", player.videoPath)
        assertTrue(a.onKeyUp(KeyEvent.KEYCODE_DPAD_UP, null))
        // Back leaves full screen without finishing the activity.
        assertTrue(key(KeyEvent.KEYCODE_BACK))
        assertFalse(a.fullScreen() || a.isFinishing)
    }
}

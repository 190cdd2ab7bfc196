/*
 * Runs the TV guide screen. It reads live categories from the repository on a background thread,
 * puts two synthetic entries ("all" and favourites) in front of them, picks a default category and
 * attaches an EpgFragment under the tag "epg_fragment". Nearly every other method finds that
 * fragment by tag and forwards to it, so the fragment is the shared state; the guarded methods
 * fall back to defaults while it is absent. Key and back handling branch on fullScreen(): while
 * the player is full screen, events go to the fragment, and otherwise the activity closes the
 * sidebar, throttles up/down moves or finishes.
 */
package com.sellanex.tvpixeltvboxapp.activity

import android.annotation.SuppressLint
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.widget.Toast
import android.window.OnBackInvokedDispatcher
import androidx.lifecycle.lifecycleScope
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.sellanex.tvpixeltvboxapp.R
import com.sellanex.tvpixeltvboxapp.databinding.ActivityTvguideBinding
import com.sellanex.tvpixeltvboxapp.fragment.EpgFragment
import com.sellanex.tvpixeltvboxapp.model.LiveStreamCategoryIdDBModel
import com.sellanex.tvpixeltvboxapp.utils.AppConst
import com.sellanex.tvpixeltvboxapp.utils.Common
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TVGuideActivity : BaseActivity() {

    private var binding: ActivityTvguideBinding? = null

    /**
     * Holds the categories used to choose the default selection. After a successful load it is the
     * same list instance as liveListDetail, not a copy, so clearing one clears the other.
     */
    var liveListDetailAvailable: ArrayList<LiveStreamCategoryIdDBModel>? = null
    private var liveListDetail: ArrayList<LiveStreamCategoryIdDBModel>? = null
    /**
     * The selected category, set by the default choice in loadCategoriesFromDB or by
     * handleCategoryClick, and passed to EpgFragment.newInstance when the fragment is created.
     */
    private var liveStreamSelectedCategoryID: String? = null
    private var liveStreamSelectedCategoryName: String? = null
    private var loginSharedPreferences: SharedPreferences? = null
    var ref: DatabaseReference? = null

    /**
     * Reset to false in onCreate and whenever the user picks another category.
     */
    var isChannelPlaying: Boolean = false

    /**
     * Minimum gap in milliseconds between accepted up/down presses. Up and down share one
     * timestamp. Example: a press at 1000 ms is accepted and stored; a press at 1200 ms is 200 <
     * 250, so it is consumed and the stored time stays 1000; a press at 1260 ms is accepted.
     */
    private val DpadPauseTime: Int = 250
    private var DPADLastPressTime: Long = 0
    /**
     * Written only through shouldBlockLeftRightDPADEvent(Boolean).
     */
    var shouldBlockLeftRightDPADEvent: Boolean = false

    companion object {
        const val SELECTED_CATEGORY_ID = "SELECTED_CATEGORY_ID"
        const val SELECTED_CATEGORY_NAME = "SELECTED_CATEGORY_NAME"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityTvguideBinding.inflate(layoutInflater)
        val view = binding?.root
        setContentView(view)

        loginSharedPreferences = getSharedPreferences(AppConst.LOGIN_SHARED_PREFERENCE, MODE_PRIVATE)

        isChannelPlaying =false

        // The database reference is taken only in Firebase storage mode. Any exception is
        // swallowed and leaves ref null, so users of ref must allow for null.
        if (Common.getAppStoragePreferenceMode(this) == AppConst.APP_STORAGE_PREF_MODE_FIREBASE) {
            try {
                ref = FirebaseDatabase.getInstance().reference
            } catch (_: Exception) {
            }
        }

        // A global flag in AppConst, cleared before the fragment is created.
        AppConst.shouldAnimateFragmentOnResume = false

         // Loading is asynchronous, but the back callback is registered right away. A back press
         // can therefore arrive before the fragment exists, and backPressed then finishes the
         // activity.
         loadCategoriesFromDB()
        handleBackPress()
    }

    /**
     * Back handling runs in priority order: close the options sidebar, else move focus to the top,
     * else finish. If no fragment is attached under the tag (M3U mode, or the categories failed to
     * load), back finishes.
     */
    private fun backPressed() {
        try {
            if (supportFragmentManager != null) {
                if (supportFragmentManager.findFragmentByTag("epg_fragment") != null) {
                    // The cast runs only after the null check, so it cannot fail on a missing
                    // fragment; a fragment of another type would throw and be swallowed.
                    val epgFragment = supportFragmentManager.findFragmentByTag("epg_fragment") as EpgFragment
                    val isSidebarOpen = epgFragment.checkSidebarIsOpen()

                    if (isSidebarOpen) {
                        epgFragment.hideOptionsSidebar(true)
                    } else {
                        if (epgFragment.shouldResetFocusToTop()) {
                            resetFocusToTop()
                        } else {
                            finish()
                        }
                    }
                } else {
                    finish()
                }
            }
        } catch (_: Exception) {
        }
    }

    private fun handleBackPress() {
        // The callback is registered only on Android 13 and later. Earlier versions reach
        // backPressed through the KEYCODE_BACK branch of onKeyDown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            onBackInvokedDispatcher.registerOnBackInvokedCallback(
                OnBackInvokedDispatcher.PRIORITY_DEFAULT
            ) {
                // In full screen, back is handed to the fragment's onBackPress, so the sidebar and
                // focus logic is skipped while the player covers the screen.
                if (fullScreen()) {
                    onBackPressInActivity()
                } else {
                    backPressed()
                }
            }
        }
    }

    private fun loadCategoriesFromDB() {
        // Starts on the main thread, moves to IO for the repository reads, then returns to the
        // main thread for the Toast and the fragment transaction. Because it uses lifecycleScope,
        // the work is cancelled when the activity is destroyed.
        lifecycleScope.launch(Dispatchers.Main) {
            withContext(Dispatchers.IO) {
                try {
                    // If anything below throws, this list is left empty (or null on first run), so
                    // the check after the IO block skips loading the fragment and says so.
                    liveListDetailAvailable?.clear()

                    // If the repository or its list is null, the add calls below are skipped and
                    // liveListDetailAvailable becomes null, which leads to the toast.
                    liveListDetail = Common.repo?.allLiveCategories
                    // The !! throws when the repository is null; the catch below absorbs it.
                    val liveStreamsCount = Common.repo?.getStreamsCount("live")!!
                    val myLiveListCategoryIdDBModelAll = LiveStreamCategoryIdDBModel()
                    val myLiveListCategoryIdDBModelFavourite = LiveStreamCategoryIdDBModel()

                    // The synthetic entries use IDs "0" and "-1" and are inserted at indexes 0 and
                    // 1, so the repository's categories start at index 2.
                    myLiveListCategoryIdDBModelAll.setLiveStreamCategoryID("0")
                    myLiveListCategoryIdDBModelAll.setLiveStreamCategoryName(resources.getString(R.string.all))
                    myLiveListCategoryIdDBModelAll.setLiveStreamCounter(liveStreamsCount)

                    myLiveListCategoryIdDBModelFavourite.setLiveStreamCategoryID("-1")
                    myLiveListCategoryIdDBModelFavourite.setLiveStreamCategoryName(resources.getString(R.string.favourites))
                    // The favourites count is the size of the in-memory global list at load time.
                    // It is not updated later.
                    myLiveListCategoryIdDBModelFavourite.setLiveStreamCounter(AppConst.liveFavouritesList.size)

                    liveListDetail?.add(0, myLiveListCategoryIdDBModelAll)
                    liveListDetail?.add(1, myLiveListCategoryIdDBModelFavourite)

                    liveListDetailAvailable = liveListDetail
                } catch (_: Exception) {
                }
            }

            // In M3U mode no fragment is loaded and no toast is shown, so keys and back take the
            // non-fullscreen path and back finishes.
            if (Common.getCurrentAPPType(this@TVGuideActivity) != AppConst.TYPE_M3U) {
                if (!liveListDetailAvailable.isNullOrEmpty()) {
                    // Index 2 is the first real category whenever one exists. Example: the
                    // repository returns 5 categories, the size is 7 and the default is index 2.
                    // If it returns none, the size is 2 and the default is index 0, the "all"
                    // entry.
                    val defaultCategoryIndex = if ((liveListDetailAvailable?.size ?: 0) > 2) {
                        2
                    } else {
                        0
                    }
                    liveStreamSelectedCategoryID = liveListDetailAvailable?.get(defaultCategoryIndex)?.liveStreamCategoryID
                    liveStreamSelectedCategoryName = liveListDetailAvailable?.get(defaultCategoryIndex)?.liveStreamCategoryName

                    loadEPGFragment()
                } else {
                    Toast.makeText(this@TVGuideActivity, R.string.epg_categories_not_loaded, Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    /**
     * The selection fields are updated first, so they stay current even if the fragment lookup
     * fails and the forward to the fragment is skipped.
     */
    fun handleCategoryClick(liveStreamCategoryID: String?, liveStreamCategoryName: String?) {
        liveStreamSelectedCategoryID = liveStreamCategoryID
        liveStreamSelectedCategoryName = liveStreamCategoryName
        isChannelPlaying = false

        try {
            val epgFragment = supportFragmentManager.findFragmentByTag("epg_fragment") as EpgFragment
            epgFragment.userChangedCategory(liveStreamCategoryID, liveStreamCategoryName,false)
        } catch (_: Exception) {
        }
    }

    fun onBackPressInActivity() {
        try {
            val epgFragment = supportFragmentManager.findFragmentByTag("epg_fragment") as EpgFragment
            epgFragment.onBackPress()
        } catch (_: Exception) {
        }
    }

    private fun loadEPGFragment() {
        // Every lookup in this class depends on this tag. commit() is asynchronous, so
        // findFragmentByTag can still return null right after this call.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, EpgFragment.newInstance(liveStreamSelectedCategoryID, liveStreamSelectedCategoryName), "epg_fragment")
            .commit()
    }

    /**
     * Not guarded. It is reached only from backPressed, whose try block absorbs any failure.
     */
    private fun resetFocusToTop() {
        val epgFragment = supportFragmentManager.findFragmentByTag("epg_fragment") as EpgFragment
        epgFragment.resetFocusToTop()
    }

    @SuppressLint("GestureBackNavigation")
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // In full screen the fragment decides every key, including back. If the lookup fails, the
        // key goes to the default handling.
        if (fullScreen()) {
            try {
                val epgFragment = supportFragmentManager.findFragmentByTag("epg_fragment") as EpgFragment
                return epgFragment.onKeyDown(keyCode, event)
            } catch (_: Exception) {
                return super.onKeyDown(keyCode, event)
            }
        } else {
            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    try {
                        val focusedView = currentFocus

                        // Left on one of the three header controls is always consumed, so focus
                        // cannot leave them. Only in a left-to-right locale does it also close an
                        // open sidebar. Other views return false and move focus normally.
                        if ((focusedView != null && focusedView.id == R.id.cl_jump_to_live) || (focusedView != null && focusedView.id == R.id.cl_day_filter) || (focusedView != null && focusedView.id == R.id.cl_time_of_day)) {
                            if (!Common.isSelectedLocaleRTL(this)) {
                                val epgFragment = supportFragmentManager.findFragmentByTag("epg_fragment") as EpgFragment
                                val isSidebarOpen = epgFragment.checkSidebarIsOpen()

                                if (isSidebarOpen) {
                                    epgFragment.hideOptionsSidebar(true)
                                }
                            }
                            return true
                        } else {
                            return false
                        }
                    } catch (_: Exception) {
                        return false
                    }
                }

                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    try {
                        val focusedView = currentFocus

                        // This mirrors the left branch: in a right-to-left locale, right is the
                        // key that closes the sidebar.
                        if ((focusedView != null && focusedView.id == R.id.cl_jump_to_live) || (focusedView != null && focusedView.id == R.id.cl_day_filter) || (focusedView != null && focusedView.id == R.id.cl_time_of_day)) {
                            if (Common.isSelectedLocaleRTL(this)) {
                                val epgFragment = supportFragmentManager.findFragmentByTag("epg_fragment") as EpgFragment
                                val isSidebarOpen = epgFragment.checkSidebarIsOpen()

                                if (isSidebarOpen) {
                                    epgFragment.hideOptionsSidebar(true)
                                }
                            }
                            return true
                        } else {
                            return false
                        }
                    } catch (_: Exception) {
                        return false
                    }
                }

                KeyEvent.KEYCODE_DPAD_UP -> {
                    // A repeat within the pause window is consumed, which slows focus travel
                    // through the grid when the key is held.
                    if ((System.currentTimeMillis() - DPADLastPressTime) < DpadPauseTime) {
                        return true
                    } else {
                        DPADLastPressTime = System.currentTimeMillis()
                        return false
                    }
                }

                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    if ((System.currentTimeMillis() - DPADLastPressTime) < DpadPauseTime) {
                        return true
                    } else {
                        DPADLastPressTime = System.currentTimeMillis()
                        try {
                            val focusedView = currentFocus
                            // Down from the day or time-of-day filter sends focus straight to the
                            // programme grid instead of letting the framework pick the next view.
                            // The press still counts toward the throttle.
                            if ((focusedView != null && focusedView.id == R.id.programguide_day_filter) || (focusedView != null && focusedView.id == R.id.programguide_time_of_day_filter)) {
                                val epgFragment = supportFragmentManager.findFragmentByTag("epg_fragment") as EpgFragment
                                epgFragment.getProgramGuideGrid().requestFocus()
                                return true
                            } else {
                                return false
                            }
                        } catch (_: Exception) {
                            return false
                        }
                    }
                }

                KeyEvent.KEYCODE_BACK -> {
                    // After backPressed this branch leaves the when and reaches the
                    // super.onKeyDown call at the end of the method.
                    backPressed()
                }

                else -> {
                    return super.onKeyDown(keyCode, event)
                }
            }
        }

        return super.onKeyDown(keyCode, event)
    }

    /**
     * Outside full screen every key-up is consumed and never reaches super. In full screen the
     * fragment decides, and a failed lookup also consumes the event.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        if (fullScreen()) {
            try {
                val epgFragment = supportFragmentManager.findFragmentByTag("epg_fragment") as EpgFragment
                return epgFragment.onKeyUp(keyCode, event)
            } catch (_: Exception) {
                return true
            }
        } else {
            return true
        }
    }

    fun getProgramGuideSelectedTimeOfDay(): String {
        val epgFragment = supportFragmentManager.findFragmentByTag("epg_fragment") as EpgFragment
        return epgFragment.getProgramGuideSelectedTimeOfDay()
    }

    fun getProgramGuideSelectedDate(): String {
        val epgFragment = supportFragmentManager.findFragmentByTag("epg_fragment") as EpgFragment
        return epgFragment.getProgramGuideSelectedDate()
    }

    /**
     * Returns 0 when the fragment is missing, which cannot be told apart from a real selection at
     * index 0.
     */
    fun getCurrentlySelectedEPGDaysFilterIndex(): Int {
        try {
            val epgFragment = supportFragmentManager.findFragmentByTag("epg_fragment") as EpgFragment
            return epgFragment.getCurrentlySelectedEPGDaysFilterIndex()
        } catch (_: Exception) {
            return 0
        }
    }

    /**
     * Same fallback as the days filter: 0 when the fragment is missing.
     */
    fun getCurrentlySelectedEPGTimeOfDayFilterIndex(): Int {
        try {
            val epgFragment = supportFragmentManager.findFragmentByTag("epg_fragment") as EpgFragment
            return epgFragment.getCurrentlySelectedEPGTimeOfDayFilterIndex()
        } catch (_: Exception) {
            return 0
        }
    }

    /**
     * If the fragment is missing, the call is silently dropped and no index is stored here.
     */
    fun setCurrentlySelectedEPGDaysFilterIndex(position: Int) {
        try {
            val epgFragment = supportFragmentManager.findFragmentByTag("epg_fragment") as EpgFragment
            epgFragment.setCurrentlySelectedEPGDaysFilterIndex(position)
        } catch (_: Exception) {
        }
    }

    fun setCurrentlySelectedEPGTimeOfDayFilterIndex(position: Int) {
        try {
            val epgFragment = supportFragmentManager.findFragmentByTag("epg_fragment") as EpgFragment
            epgFragment.setCurrentlySelectedEPGTimeOfDayFilterIndex(position)
        } catch (_: Exception) {
        }
    }

    fun hideShadowBehindDialog() {
        val epgFragment = supportFragmentManager.findFragmentByTag("epg_fragment") as EpgFragment
        epgFragment.hideShadowBehindDialog()
    }

    fun showShadowBehindDialog() {
        val epgFragment = supportFragmentManager.findFragmentByTag("epg_fragment") as EpgFragment
        epgFragment.showShadowBehindDialog()
    }

    fun showProgramGuideDateDialog() {
        val epgFragment = supportFragmentManager.findFragmentByTag("epg_fragment") as EpgFragment
        epgFragment.showEPGDaysDialog()
    }

    fun showProgramGuideTimeOfDayDialog() {
        val epgFragment = supportFragmentManager.findFragmentByTag("epg_fragment") as EpgFragment
        epgFragment.showEPGTimeOfDayDialog()
    }

    /**
     * Closes the options sidebar first, then asks the fragment to scroll to the best programme.
     */
    fun autoScrollToCurrentProgram() {
        val epgFragment = supportFragmentManager.findFragmentByTag("epg_fragment") as EpgFragment
        epgFragment.hideOptionsSidebar(false)
        epgFragment.autoScrollToBestProgramme()
    }

    /**
     * Reports false when the fragment is absent.
     */
    fun checkLoaderisVisible(): Boolean {
        try {
            val epgFragment = supportFragmentManager.findFragmentByTag("epg_fragment") as EpgFragment
            return epgFragment.checkLoaderisVisible()
        } catch (_: Exception) {
            return false
        }
    }

    fun shouldBlockLeftRightDPADEvent(shouldBlockLeftRightEvent: Boolean) {
        shouldBlockLeftRightDPADEvent = shouldBlockLeftRightEvent
    }

    /**
     * Returns false while no fragment is attached, so all key and back handling stays on the
     * windowed path until the fragment exists.
     */
    fun fullScreen(): Boolean {
        try {
            val epgFragment = supportFragmentManager.findFragmentByTag("epg_fragment") as EpgFragment
            return epgFragment.isPlayerInFullScreen()
        } catch (_: Exception) {
            return false
        }
    }
}

/*
 * Gives smooth scrollBy moves on the channel list a shared linear interpolator and a fixed
 * duration, ignoring both scroll deltas.
 */
package com.sellanex.tvpixeltvboxapp.activity

import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator

import com.rubensousa.dpadrecyclerview.DpadRecyclerView

class ChannelsSmoothScrollConfig (
    private val linearInterpolator: LinearInterpolator
    ) :DpadRecyclerView.SmoothScrollByBehavior {
    
    override fun configSmoothScrollByInterpolator(deltaX: Int, deltaY: Int): Interpolator {
        return linearInterpolator
    }

    override fun configSmoothScrollByDuration(deltaX: Int, deltaY: Int): Int {
        // The duration is 150 ms regardless of distance, so longer scrolls move faster.
        return 150
    }

    }

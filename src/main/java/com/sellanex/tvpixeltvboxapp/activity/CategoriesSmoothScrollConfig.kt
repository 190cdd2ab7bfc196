/*
 * Sets how a DpadRecyclerView animates smooth scrollBy moves. Each move uses the injected linear
 * interpolator, so speed stays constant, and runs for a fixed time.
 */
package com.sellanex.tvpixeltvboxapp.activity

import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator

import com.rubensousa.dpadrecyclerview.DpadRecyclerView

class CategoriesSmoothScrollConfig(
        private val linearInterpolator: LinearInterpolator,
    )  :DpadRecyclerView.SmoothScrollByBehavior {

        override fun configSmoothScrollByInterpolator(deltaX: Int, deltaY: Int): Interpolator {
            return linearInterpolator
        }

        override fun configSmoothScrollByDuration(deltaX: Int, deltaY: Int): Int {
            // The duration is 150 ms whatever the delta, so a 1000 px scroll moves ten times
            // faster than a 100 px one.
            return 150
        }

    }

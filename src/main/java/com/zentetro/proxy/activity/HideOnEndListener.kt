/*
 * Animator listener that sets its view to GONE once the animation ends, finishing a fade-out.
 */
package com.zentetro.proxy.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class HideOnEndListener(private val view: View) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        view.visibility = View.GONE
    }
}

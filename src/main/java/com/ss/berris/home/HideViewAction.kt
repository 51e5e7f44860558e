/*
 * A no-argument function that sets the view to GONE when invoked, skipping a null view.
 */
package com.ss.berris.home

import android.view.View

internal class HideViewAction(private val view: View?) : () -> Unit {
    private fun hideView() {
        view?.visibility = View.GONE
    }

    override fun invoke() {
        hideView()
    }
}

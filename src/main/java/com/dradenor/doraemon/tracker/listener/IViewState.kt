/*
 * Callback contract reporting a view together with its new visibility value.
 */
package com.dradenor.doraemon.tracker.listener

import android.view.View

interface IViewState {

    fun onVisibilityChanged(view: View, visibility: Int)
}

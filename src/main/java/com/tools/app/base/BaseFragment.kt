/*
 * Gives fragments one onBecomeVisible hook that fires on the first resume and again each time the
 * fragment is un-hidden; later resumes on their own do not fire it.
 */
package com.tools.app.base

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment

open class BaseFragment : Fragment() {
    protected lateinit var activity: Activity
    private var hasLoaded = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws if the host context is not an Activity.
        activity = context as Activity
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            onBecomeVisible()
        }
    }

    override fun onResume() {
        super.onResume()
        if (!hasLoaded) {
            hasLoaded = true
            onBecomeVisible()
        }
    }

    open fun onBecomeVisible() {

    }
}

package com.ixtafen.ads

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import ads.core.AdManager

class SplashLifecycleObserver : LifecycleEventObserver {
    // Set once the app has gone to the background, cleared on the next resume
    var wasStopped = false

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_STOP -> wasStopped = true
            Lifecycle.Event.ON_RESUME -> {
                // Launch resume has no prior stop, so only returns from the background notify
                // AdManager.
                if (wasStopped) AdManager.onAppResumed()
                // Cleared after the check, so later resumes need a new stop.
                wasStopped = false
            }
            else -> Unit
        }

    }
}

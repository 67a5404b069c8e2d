// Stand-in for the ixtafen ads SDK's top-level helpers (config strings, preferences, logging,
// its worker thread).
package com.ixtafen.ads

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import android.util.Log
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/** The running application, found the way the SDK finds it without being handed a context. */
private val appContext: Context
    get() = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Context

private val worker: Executor = Executors.newSingleThreadExecutor { r ->
    Thread(r, "sdkx-worker").apply { isDaemon = true }
}

@Volatile
private var skipSplashOnce = false

/** The app's string resource of this name (the `sdkX_*` config strings), or "" when there is none. */
val String.configValue: String
    get() {
        val context = appContext
        val id = context.resources.getIdentifier(this, "string", context.packageName)
        return if (id == 0) "" else context.getString(id)
    }

/** A config value is set when it is not blank and not "none". */
val String?.isValidConfig: Boolean
    get() = !isNullOrBlank() && this != "none"

/** True when the app is built debuggable. */
fun isDebugMode(): Boolean = (appContext.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0

/** Runs [block]; a throwable is logged and dropped. */
fun safeRun(block: () -> Unit) {
    try {
        block()
    } catch (e: Throwable) {
        J("safeRun: $e")
    }
}

/** Runs [block]; if it throws, runs [onError] instead of passing the throwable on. */
fun tryRun(onError: () -> Unit, block: () -> Unit) {
    try {
        block()
    } catch (e: Throwable) {
        J("tryRun: $e")
        onError()
    }
}

/** The SDK's own preferences file. */
val Context.sdkPreferences: SharedPreferences
    get() = getSharedPreferences("sdkx_prefs", Context.MODE_PRIVATE)

/** The SDK's own preferences file. */
fun M(context: Context): SharedPreferences = context.sdkPreferences

/** Marks the next splash ad to be skipped. */
fun setSkipSplashAdOnce(skip: Boolean) {
    skipSplashOnce = skip
}

/** True once after setSkipSplashAdOnce(true): reading it clears the mark. */
fun consumeSkipSplashAdOnce(): Boolean {
    val skip = skipSplashOnce
    skipSplashOnce = false
    return skip
}

/** The Android system property of this name, or "" when unset. */
val String.systemProperty: String
    get() = Class.forName("android.os.SystemProperties")
        .getMethod("get", String::class.java)
        .invoke(null, this) as String

/** SDK log line. */
fun J(message: String) {
    Log.d("sdkx", message)
}

/** The SDK's background worker (one thread). */
fun p(): Executor = worker

/** A usable ad unit id takes part in the bidding. */
fun E(adUnitId: String): Boolean = adUnitId.isValidConfig

/*
 * Implements every activity lifecycle callback with an empty body, so a registered instance or
 * subclass reacts only to the events it overrides.
 */
package sqip.internal.verification

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * A no-op [Application.ActivityLifecycleCallbacks] implementation that can be extended as needed.
 */
open class ActivityLifecycleCallbacksAdapter : Application.ActivityLifecycleCallbacks {
    /**
     * Subclasses need not call super for any callback, because each base body does nothing.
     */
    override fun onActivityCreated(
        activity: Activity,
        savedInstanceState: Bundle?
    ) {
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(
        activity: Activity,
        outState: Bundle?
    ) {
    }

    override fun onActivityDestroyed(activity: Activity) {}
}

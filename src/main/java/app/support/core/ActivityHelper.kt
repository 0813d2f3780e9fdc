package app.support.core

import android.app.Activity

/**
 * Created by BaseActivity for every screen. Nothing in the app reads it back, and no code names
 * any work for it, so it only holds the activity it was made for.
 */
class ActivityHelper(val activity: Activity)

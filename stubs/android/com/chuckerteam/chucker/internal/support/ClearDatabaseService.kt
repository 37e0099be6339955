/*
 * Stand-in for the HTTP inspector's service that clears its recorded calls (the inspector is not
 * served here); the app's copy of its work reads the service's context.
 */
package com.chuckerteam.chucker.internal.support

import android.app.Service
import android.content.Intent
import android.os.IBinder

class ClearDatabaseService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null
}

// Stand-in for the ad service: no ad network is here, so each request is logged and answers onFailure later on the main thread.
package com.torlera.sxvb.ad

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.util.Log

object AdUtil {
    interface AdListener {
        fun onSuccess()
        fun onFailure()
    }

    fun requestRewardAd(activity: Activity, listener: AdListener) = refuse("reward", listener)

    fun requestScreenAd(activity: Activity, listener: AdListener) = refuse("screen", listener)

    private fun refuse(kind: String, listener: AdListener) {
        Log.i("AdUtil", "$kind ad: no ad network")
        Handler(Looper.getMainLooper()).post { listener.onFailure() }
    }
}

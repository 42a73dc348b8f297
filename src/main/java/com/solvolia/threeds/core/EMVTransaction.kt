/*
 * Declares the transaction operations callers use: reading authentication request parameters,
 * getting a progress dialog, running a challenge that reports through a receiver, and closing.
 */
package com.solvolia.threeds.core

import android.app.Activity
import android.app.ProgressDialog

import com.solvolia.nudetect.EMVAuthenticationRequestParameters
import com.solvolia.nudetect.EMVChallengeStatusReceiver

interface EMVTransaction {
    @Throws(EMVSDKRuntimeException::class)
    fun getAuthenticationRequestParameters(): EMVAuthenticationRequestParameters

    @Throws(EMVInvalidInputException::class)
    fun getProgressView(activity: Activity): ProgressDialog

    @Throws(EMVInvalidInputException::class)
    fun doChallenge(
        activity: Activity,
        challengeParams: EMVChallengeParameters,
        callback: EMVChallengeStatusReceiver,
        timeout: Int
    )

    fun close()
}

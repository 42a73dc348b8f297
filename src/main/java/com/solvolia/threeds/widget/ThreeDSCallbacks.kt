/*
 * Groups replaceable hooks for each stage: the supported-versions and authentication requests, the
 * raw HTTP exchange, challenge completion and transaction errors. Every hook starts as a
 * do-nothing consumer, so calling a hook that was never set has no effect.
 */
package com.solvolia.threeds.widget

import com.solvolia.nudetect.AuthenticationResponse
import com.solvolia.nudetect.EMVAuthenticationRequestParameters
import com.solvolia.nudetect.Error
import com.solvolia.nudetect.IConsumer
import com.solvolia.nudetect.SupportedVersionsResponse
import com.solvolia.nudetect.WidgetOutcomeMessage

class ThreeDSCallbacks {

    /**
     * Adds a before hook typed on the request T to the after hook typed on the response U
     * inherited from Response.
     */
    class RequestResponse<T, U> : Response<U>() {
        var before: IConsumer<T> = createEmptyConsumer()
    }

    open class Response<T> {
        var after: IConsumer<T> = createEmptyConsumer()
    }

    class Transaction {
        var error: IConsumer<Error> = createEmptyConsumer()
    }

    class Challenge {
        var completed: IConsumer<WidgetOutcomeMessage> = createEmptyConsumer()
    }

    /**
     * With Void as the request type, the before hook can only ever receive null.
     */
    val supportedVersions =
            RequestResponse<Void, SupportedVersionsResponse>()
    val authenticate =
            RequestResponse<EMVAuthenticationRequestParameters, AuthenticationResponse>()
    val challenge: Challenge = Challenge()
    val transaction: Transaction = Transaction()
    val httpConnection = RequestResponse<ThreeDSRequest, ThreeDSResponse>()

    companion object {
        // Shared no-op consumer
        @Suppress("UNCHECKED_CAST")
        private fun <T> createEmptyConsumer(): IConsumer<T> = IConsumer<Any?> { } as IConsumer<T>
    }

}

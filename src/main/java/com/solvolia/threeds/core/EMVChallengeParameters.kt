/*
 * Mutable holder for four nullable challenge identifiers, all defaulting to null.
 */
package com.solvolia.threeds.core

data class EMVChallengeParameters(
    var acsRefNumber: String? = null,
    var acsSignedContent: String? = null,
    var acsTransactionID: String? = null,
    var threeDSServerTransactionID: String? = null
)

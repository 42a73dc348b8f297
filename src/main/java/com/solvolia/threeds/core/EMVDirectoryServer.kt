/*
 * Holds a directory server's identity and key material. isDsKeyValid requires a non-empty public
 * key and CA cert, and ignores dsId and kId.
 */
package com.solvolia.threeds.core

class EMVDirectoryServer(
    val dsId: String?,
    val publicKey: String?,
    val caCert: String?,
    val kId: String? = null
) {
    fun isDsKeyValid(): Boolean {
        return isPublicKeyValid() && isCaCertValid()
    }

    private fun isPublicKeyValid(): Boolean {
        return !publicKey.isNullOrEmpty()
    }

    private fun isCaCertValid(): Boolean {
        return !caCert.isNullOrEmpty()
    }
}

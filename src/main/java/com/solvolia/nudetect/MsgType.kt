package com.solvolia.nudetect

/**
 * EMVCo message types; the text is the messageType value.
 */
enum class MsgType(private val type: String) {
    C_RES("CRes");

    /**
     * toString gives the wire text "CRes", not the constant name C_RES.
     */
    override fun toString() = type
}

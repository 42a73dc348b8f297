/*
 * Six button kinds, as plain constants with no values of their own.
 */
package com.solvolia.nudetect

enum class EMVUiButtonType {
    VERIFY,
    CONTINUE,
    NEXT,
    CANCEL,
    RESEND,
    SUBMIT
}

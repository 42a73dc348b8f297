/*
 * Carries a verification failure's code, message and debug details through a Parcel, with
 * parceling generated by @Parcelize.
 */
package sqip.internal.verification

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import sqip.BuyerVerificationResult

@Parcelize
internal data class BuyerVerificationFailureResult(
    val code: BuyerVerificationResult.Error.Code,
    val message: String,
    val debugCode: String,
    val debugMessage: String
) : Parcelable

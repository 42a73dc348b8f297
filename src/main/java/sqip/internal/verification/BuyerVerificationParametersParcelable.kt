/*
 * Rebuilds VerificationParameters from a Parcel, reading in argument order a string, the buyer
 * action, the location token, then the contact.
 */
package sqip.internal.verification

import android.os.Parcel
import sqip.SquareIdentifier
import sqip.VerificationParameters

internal fun Parcel.readVerifyBuyerParams() =
    VerificationParameters(
        readString(),
        BuyerActionParceler.create(this),
        SquareIdentifier.LocationToken(readString()),
        ContactParceler.create(this)
    )

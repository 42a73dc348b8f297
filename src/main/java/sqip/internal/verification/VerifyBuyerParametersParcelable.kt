/*
 * Wraps verification parameters so they can cross an Android Parcel. writeToParcel emits four
 * values in a fixed order, and createFromParcel rebuilds them through readVerifyBuyerParams.
 */
package sqip.internal.verification

import android.os.Parcel
import android.os.Parcelable
import sqip.SquareIdentifier
import sqip.VerificationParameters
import sqip.internal.write

internal class VerifyBuyerParametersParcelable(internal val params: VerificationParameters) : Parcelable {
  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(params.paymentSourceId)
    // The action and the contact go through their own parcelers, between plain strings, so the
    // read side must keep this exact sequence.
    BuyerActionParceler.write(params.action, dest, flags)
    dest.writeString((params.squareIdentifier as SquareIdentifier.LocationToken).tokenId)
    ContactParceler.write(params.contact, dest, flags)
  }

  override fun describeContents(): Int {
    return 0
  }

  /**
   * Parcelable requires this static CREATOR to rebuild instances.
   */
  companion object CREATOR : Parcelable.Creator<VerifyBuyerParametersParcelable> {
    override fun createFromParcel(parcel: Parcel): VerifyBuyerParametersParcelable {
      return VerifyBuyerParametersParcelable(parcel.readVerifyBuyerParams())
    }

    override fun newArray(size: Int): Array<VerifyBuyerParametersParcelable?> {
      return arrayOfNulls(size)
    }
  }
}

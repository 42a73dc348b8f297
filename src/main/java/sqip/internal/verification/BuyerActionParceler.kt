/*
 * Stores a BuyerAction in a Parcel as a type tag string. For Charge, the amount int and the
 * currency name follow the tag, and create reads them back in the same order.
 */
package sqip.internal.verification

import android.os.Parcel
import sqip.BuyerAction
import sqip.Currency
import sqip.Money
import sqip.internal.Parceler

internal object BuyerActionParceler : Parceler<BuyerAction> {
    override fun create(parcel: Parcel): BuyerAction {
        // A null or unrecognized tag throws RuntimeException instead of yielding a default action.
        return when (parcel.readString()) {
            STORE -> BuyerAction.Store()
            CHARGE -> {
                val amount = parcel.readInt()
                // Reads the currency name that write stored after the amount.
                val currency: Currency = Currency.valueOf(parcel.readString())
                val money = Money(amount, currency)
                BuyerAction.Charge(money)
            }
            else -> throw RuntimeException("BuyerAction must be either Store or Charge")
        }
    }

    override fun BuyerAction.write(
        parcel: Parcel,
        flags: Int
    ) {
        if (this is BuyerAction.Store) {
            parcel.writeString(STORE)
        } else if (this is BuyerAction.Charge) {
            // The order here, tag then amount then currency, must match the reads in create.
            parcel.writeString(CHARGE)
            parcel.writeInt(money.amount)
            parcel.writeString(money.currencyCode.name)
        }
    }

    private const val STORE = "Store"
    private const val CHARGE = "Charge"
}

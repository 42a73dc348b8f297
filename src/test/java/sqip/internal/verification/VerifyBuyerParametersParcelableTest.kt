/*
 * Checks that VerificationParameters come back equal after being written to an Android Parcel by
 * VerifyBuyerParametersParcelable and read by its CREATOR, for a charge and for a store action.
 * The shared contact has no country code, so a null field is round-tripped too.
 */
package sqip.internal.verification

import android.os.Parcel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sqip.BuyerAction
import sqip.Contact
import sqip.Currency
import sqip.Money
import sqip.SquareIdentifier
import sqip.VerificationParameters

@RunWith(RobolectricTestRunner::class)
class VerifyBuyerParametersParcelableTest {
  private val contact = Contact.Builder()
      .familyName("Doe")
      .email("jane@example.com")
      .addressLines(listOf("1 Main St", "Apt 2"))
      .city("Springfield")
      .postalCode("12345")
      .build("Jane")

  private fun roundTrip(params: VerificationParameters): VerificationParameters {
    val parcel = Parcel.obtain()
    VerifyBuyerParametersParcelable(params).writeToParcel(parcel, 0)
    // Rewinding is needed because writing leaves the position at the end, where reading would find
    // nothing.
    parcel.setDataPosition(0)
    return VerifyBuyerParametersParcelable.CREATOR.createFromParcel(parcel).params.also { parcel.recycle() }
  }

  @Test
  fun chargeComesBackWithEveryField() {
    val params = VerificationParameters(
        "cnon:card-nonce-ok", BuyerAction.Charge(Money(1500, Currency.USD)),
        SquareIdentifier.LocationToken("LOCATION_1"), contact
    )

    val read = roundTrip(params)

    assertEquals(params, read)
    assertEquals(null, read.contact.country_code)
    assertEquals(listOf("1 Main St", "Apt 2"), read.contact.address_lines)
  }

  @Test
  fun storeComesBackAsStore() {
    val params = VerificationParameters(
        "ccof:customer-card", BuyerAction.Store(), SquareIdentifier.LocationToken("LOCATION_2"), contact
    )

    val read = roundTrip(params)

    assertTrue(read.action is BuyerAction.Store)
    // The action is checked by type only; the rest is compared by copying the read action into the
    // original.
    assertEquals(params.copy(action = read.action), read)
  }
}

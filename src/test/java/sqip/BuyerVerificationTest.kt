/*
 * Drives a whole buyer verification through verifyThroughActivity in Robolectric, with
 * StandInServer running once for the class. Both tests verify the same charge of Money(25_000,
 * USD) for the card nonce at LOCATION_1. Left alone, it ends in a Success whose details show a
 * challenged user and a vtok_ token. When the block passed to verifyThroughActivity finishes the
 * activity it is handed, it ends in the CANCELED error with its debug code.
 */
package sqip

import StandInServer
import android.app.Activity
import verifyThroughActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * BuyerVerification.verify → the verification activity → handleActivityResult, against
 * stubs/server.py.
 */
@RunWith(RobolectricTestRunner::class)
class BuyerVerificationTest {
  companion object {
    @BeforeClass @JvmStatic fun startServer() = StandInServer.start()
    @AfterClass @JvmStatic fun stopServer() = StandInServer.stop()
  }

  /**
   * Builds fresh parameters and a freshly set-up caller activity on each call. The application id
   * is global SDK state, so it is set again each time. The block finishes the activity it is
   * handed only when leaveChallenge is true, which is how leftChallengeIsCanceled has the buyer
   * leave the challenge.
   */
  private fun verify(action: BuyerAction, leaveChallenge: Boolean = false): BuyerVerificationResult {
    InAppPaymentsSdk.squareApplicationId = StandInServer.APP_ID
    val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
    val parameters = VerificationParameters(
        "cnon:card-nonce-ok", action, SquareIdentifier.LocationToken("LOCATION_1"),
        Contact.Builder().countryCode(Country.US).build("Jane")
    )
    return verifyThroughActivity(caller, parameters) { if (leaveChallenge) it.finish() }
  }

  @Test
  fun challengedChargeIsVerified() {
    val details = (verify(BuyerAction.Charge(Money(25_000, Currency.USD))) as BuyerVerificationResult.Success).details

    assertTrue(details.hasChallengedUser)
    assertTrue(details.verificationToken.startsWith("vtok_"))
  }

  @Test
  fun leftChallengeIsCanceled() {
    val error = verify(BuyerAction.Charge(Money(25_000, Currency.USD)), leaveChallenge = true) as BuyerVerificationResult.Error

    assertEquals(BuyerVerificationResult.Error.Code.CANCELED, error.code)
    assertEquals("buyer_verification_canceled", error.debugCode)
  }
}

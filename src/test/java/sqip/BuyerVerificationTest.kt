package sqip

import StandInServer
import android.app.Activity
import awaitMain
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sqip.internal.verification.BuyerVerificationActivity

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

  private fun verify(action: BuyerAction, leaveChallenge: Boolean = false): BuyerVerificationResult {
    InAppPaymentsSdk.squareApplicationId = StandInServer.APP_ID
    val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
    BuyerVerification.verify(
        caller,
        VerificationParameters(
            "cnon:card-nonce-ok", action, SquareIdentifier.LocationToken("LOCATION_1"),
            Contact.Builder().countryCode(Country.US).build("Jane")
        )
    )
    val started = shadowOf(caller).nextStartedActivityForResult
    assertEquals(BuyerVerification.REQUEST_CODE, started.requestCode)
    val activity = Robolectric.buildActivity(BuyerVerificationActivity::class.java, started.intent).setup().get()
    if (leaveChallenge) activity.finish()
    awaitMain { shadowOf(activity).resultIntent != null }
    var result: BuyerVerificationResult? = null
    BuyerVerification.handleActivityResult(shadowOf(activity).resultIntent) { result = it }
    return result!!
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

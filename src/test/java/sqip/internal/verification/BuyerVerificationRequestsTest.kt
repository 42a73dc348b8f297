/*
 * Checks the create and update results of the request handler against StandInServer, which is
 * started once for the class. The cases are a store that completes, a charge completed by its
 * challenge update, and a refused application id. The companion's params and await are also
 * imported by BuyerVerificationRequestHandlerTest, so both classes build the same parameters and
 * wait the same way.
 */
package sqip.internal.verification

import StandInServer
import awaitMain
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import sqip.BuyerAction
import sqip.BuyerVerificationResult
import sqip.Contact
import sqip.Currency
import sqip.InAppPaymentsSdk
import sqip.Money
import sqip.SquareIdentifier
import sqip.VerificationParameters
import sqip.internal.ActivityControllerProvider
import sqip.internal.BuyerVerificationModule
import sqip.internal.Result
import sqip.internal.verification.models.ConnectChallengeStatus
import sqip.internal.verification.models.ConnectChallengeType
import sqip.internal.verification.models.ConnectChallengeUpdate
import sqip.internal.verification.models.NuDataVerificationStatus
import sqip.internal.verification.models.VerificationStatus


/**
 * The create and update jobs through the component, against stubs/server.py.
 */
@RunWith(RobolectricTestRunner::class)
class BuyerVerificationRequestsTest {
  companion object {
    @BeforeClass @JvmStatic fun startServer() = StandInServer.start()
    @AfterClass @JvmStatic fun stopServer() = StandInServer.stop()

    fun params(action: BuyerAction) = VerificationParameters(
        "cnon:card-nonce-ok", action, SquareIdentifier.LocationToken("LOCATION_1"),
        Contact.Builder().familyName("Doe").build("Jane")
    )

    /**
     * Turns a callback call into a return value: the callback stores its result, and awaitMain is
     * handed the condition that one has arrived. The !! throws if awaitMain returns without one.
     */
    internal fun await(call: ((Result<VerifyBuyerSuccessResponse, BuyerVerificationFailureResult>) -> Unit) -> Unit):
        Result<VerifyBuyerSuccessResponse, BuyerVerificationFailureResult> {
      var result: Result<VerifyBuyerSuccessResponse, BuyerVerificationFailureResult>? = null
      call { result = it }
      awaitMain { result != null }
      return result!!
    }
  }

  private val handler get() = ActivityControllerProvider.activityComponent!!.requestHandler()

  @Before
  fun setUp() {
    BuyerVerificationModule.application = RuntimeEnvironment.getApplication()
    // StandInServer.APP_ID is the id the server accepts; wrongApplicationIdIsAUsageError overrides
    // it to get the refusal.
    InAppPaymentsSdk.squareApplicationId = StandInServer.APP_ID
    ActivityControllerProvider.clear()
  }

  @Test
  fun storeIsCompletedWithAToken() {
    val response = (await { handler.createVerification(params(BuyerAction.Store()), it) } as Result.Success).value

    assertEquals(VerificationStatus.COMPLETED, response.status)
    assertTrue(response.token.isNotEmpty())
    assertTrue(response.challenges.isEmpty())
  }

  @Test
  fun challengedChargeIsCompletedByItsUpdate() {
    val charge = BuyerAction.Charge(Money(25_000, Currency.USD))
    val created = (await { handler.createVerification(params(charge), it) } as Result.Success).value
    // single() fails the test unless the challenged charge carries exactly one challenge.
    val challenge = created.challenges.single()
    assertEquals(VerificationStatus.CHALLENGED, created.status)
    assertEquals(ConnectChallengeType.NUDATA, challenge.type)
    assertEquals(ConnectChallengeStatus.PENDING, challenge.status)
    val url = challenge.nudata_verification.notification_url
    assertEquals("http://localhost:${StandInServer.PORT}/nudata/${created.token}", url)

    // The update echoes that URL with status COMPLETED under the created token, and the server
    // answers with the same token and the verification as COMPLETED.
    val update = ConnectChallengeUpdate(
        ConnectChallengeType.NUDATA, NuDataVerification(NuDataVerificationStatus.COMPLETED, url)
    )
    val updated = (await { handler.updateVerification(created.token, listOf(update), it) } as Result.Success).value

    assertEquals(VerificationStatus.COMPLETED, updated.status)
    assertEquals(created.token, updated.token)
  }

  @Test
  fun wrongApplicationIdIsAUsageError() {
    InAppPaymentsSdk.squareApplicationId = "not-this-app"

    val error = (await { handler.createVerification(params(BuyerAction.Store()), it) } as Result.Error).error

    assertEquals(BuyerVerificationResult.Error.Code.USAGE_ERROR, error.code)
    assertEquals("buyer_verification_NOT_AUTHORIZED", error.debugCode)
  }
}

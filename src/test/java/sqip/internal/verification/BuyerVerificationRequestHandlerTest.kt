/*
 * Checks how the request handler turns network state and server answers into failure codes, debug
 * codes and messages. Most tests queue one canned MockResponse and call createVerification for a
 * Store action through the shared await helper. setUp clears ActivityControllerProvider, so each
 * test's handler comes from a new component.
 */
package sqip.internal.verification

import android.content.Context
import android.net.ConnectivityManager
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.SocketPolicy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sqip.BuyerAction
import sqip.BuyerVerificationResult.Error.Code
import sqip.Currency
import sqip.InAppPaymentsSdk
import sqip.Money
import sqip.internal.ActivityControllerProvider
import sqip.internal.BuyerVerificationModule
import sqip.internal.Result
import sqip.internal.verification.BuyerVerificationRequestsTest.Companion.await
import sqip.internal.verification.BuyerVerificationRequestsTest.Companion.params
import sqip.verifybuyer.R
import StandInServer

/**
 * The handler's branches, against a MockWebServer on the port of the library's base URL.
 */
@RunWith(RobolectricTestRunner::class)
class BuyerVerificationRequestHandlerTest {
  /**
   * JUnit builds a new instance per test, so each test gets its own MockWebServer. It is started
   * in setUp and shut down in tearDown, which frees the port for the next test.
   */
  private val server = MockWebServer()
  private val application = RuntimeEnvironment.getApplication()
  /**
   * A getter, so every use reads activityComponent again and asks it for requestHandler(); the !!
   * fails the test if no component is there.
   */
  private val handler get() = ActivityControllerProvider.activityComponent!!.requestHandler()

  @Before
  fun setUp() {
    server.start(StandInServer.PORT)
    BuyerVerificationModule.application = application
    InAppPaymentsSdk.squareApplicationId = "app-id"
    // Drops any component left by an earlier test, so the next handler read builds a new one.
    ActivityControllerProvider.clear()
  }

  @After
  fun tearDown() = server.shutdown()

  /**
   * Queues one response with the given status and body, runs a Store verification against it and
   * unwraps the error. The cast fails the test if the handler reports success instead.
   */
  private fun failure(status: Int, body: String): BuyerVerificationFailureResult {
    server.enqueue(MockResponse().setResponseCode(status).setBody(body))
    val result = await { handler.createVerification(params(BuyerAction.Store()), it) }
    return (result as Result.Error).error
  }

  /**
   * One error entry with the given code and fixed other fields; for example,
   * errors("NOT_AUTHORIZED") puts "code":"NOT_AUTHORIZED" in the single entry.
   */
  private fun errors(code: String) = """{"errors":[{"code":"$code","detail":"d","field":"f","category":"c"}]}"""

  @Test
  fun offlineIsNoNetworkWithNoRequest() {
    // The connectivity shadow is made to report no active network. The handler must then fail with
    // NO_NETWORK without sending anything, which the zero requestCount proves; the setter is
    // deprecated, hence the suppression.
    val connectivity = application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    @Suppress("DEPRECATION")
    shadowOf(connectivity).setActiveNetworkInfo(null)

    val error = (await { handler.createVerification(params(BuyerAction.Store()), it) } as Result.Error).error

    assertEquals(Code.NO_NETWORK, error.code)
    assertEquals(application.getString(R.string.sqip_error_message_no_network), error.message)
    assertEquals(0, server.requestCount)
  }

  @Test
  fun unsupportedClientVersionIsUnsupportedSdkVersion() {
    val error = failure(400, errors("UNSUPPORTED_CLIENT_VERSION"))

    assertEquals(Code.UNSUPPORTED_SDK_VERSION, error.code)
    assertEquals(application.getString(R.string.sqip_error_message_unsupported_client_version), error.message)
    assertEquals("buyer_verification_unsupported_sdk_version", error.debugCode)
    assertEquals(application.getString(R.string.sqip_debug_message_unsupported_client_version), error.debugMessage)
  }

  @Test
  fun notAuthorizedIsAUsageErrorWithTheDeveloperMessage() {
    // Worked example: code NOT_AUTHORIZED gives USAGE_ERROR and the debug code
    // buyer_verification_NOT_AUTHORIZED, with the code as sent. The debug message instead formats
    // the lowercased buyer_verification_not_authorized.
    val error = failure(401, errors("NOT_AUTHORIZED"))

    assertEquals(Code.USAGE_ERROR, error.code)
    assertEquals("buyer_verification_NOT_AUTHORIZED", error.debugCode)
    assertEquals(application.getString(R.string.sqip_developer_error_message, "NOT_AUTHORIZED"), error.message)
    assertEquals(
        application.getString(R.string.sqip_developer_error_message, "buyer_verification_not_authorized"),
        error.debugMessage
    )
  }

  @Test
  fun errorsInASuccessfulBodyAreAUsageError() {
    // A 200 response that parses but also lists errors still ends as an error, with the debug code
    // taken from the listed code.
    val body = """{"token":"t","status":"FAILED","challenges":[],"errors":[{"code":"CARD_DECLINED","detail":"d","field":"f","category":"c"}]}"""
    server.enqueue(MockResponse().setBody(body))

    val charge = BuyerAction.Charge(Money(1500, Currency.USD))
    val error = (await { handler.createVerification(params(charge), it) } as Result.Error).error

    assertEquals(Code.USAGE_ERROR, error.code)
    assertEquals("buyer_verification_CARD_DECLINED", error.debugCode)
    // The body of the single request is matched piece by piece, so field order and extra fields do
    // not matter. Each piece traces back to the app id, the parameters or the charge.
    val request = server.takeRequest().body.readUtf8()
    listOf(
        "\"client_id\":\"app-id\"", "\"universal_token\":{\"token\":\"LOCATION_1\"}",
        "\"payment_source\":\"cnon:card-nonce-ok\"", "\"intent\":\"CHARGE\"", "\"amount\":1500",
        "\"currency_code\":\"USD\"", "\"given_name\":\"Jane\"", "\"device_profile\":{"
    ).forEach { assertTrue(it, request.contains(it)) }
  }

  @Test
  fun unreadableBodiesAreUsageErrors() {
    server.enqueue(MockResponse().setBody("""{"token":"t"}"""))
    val missingFields = (await { handler.createVerification(params(BuyerAction.Store()), it) } as Result.Error).error
    assertEquals("buyer_verification_unexpected_json_response", missingFields.debugCode)

    // An error status with an empty errors list has no code to map, so it gets its own debug code;
    // the first queued response was already consumed above.
    val emptyList = failure(400, """{"errors":[]}""")
    assertEquals(Code.USAGE_ERROR, emptyList.code)
    assertEquals("buyer_verification_unexpected_empty_response_error_list", emptyList.debugCode)
  }

  @Test
  fun ioFailureIsNoNetwork() {
    server.enqueue(MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START))

    val error = (await { handler.createVerification(params(BuyerAction.Store()), it) } as Result.Error).error

    assertEquals(Code.NO_NETWORK, error.code)
  }

  @Test
  fun clearGivesANewComponentOnTheNextRead() {
    val first = ActivityControllerProvider.activityComponent
    assertSame(first, ActivityControllerProvider.activityComponent)

    ActivityControllerProvider.clear()

    assertNotSame(first, ActivityControllerProvider.activityComponent)
  }
}

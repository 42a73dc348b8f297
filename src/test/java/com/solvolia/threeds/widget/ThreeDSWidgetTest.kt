/*
 * Runs ThreeDSWidget.start() end to end and checks the exact sequence of callbacks, each recorded
 * as a line in events. Purchases go to the Python server, which is started once per class. Failure
 * endings go to a MockWebServer whose queued answers serve the run's requests in order. Each start
 * spins the main looper until a final event arrives. resetSdk clears the widget's static SDK
 * before each test, so every test initializes it anew.
 */
package com.solvolia.threeds.widget

import StandInServer
import android.app.Activity
import awaitMain
import com.solvolia.nudetect.IConsumer
import com.solvolia.nudetect.internal.StatusMsg
import com.solvolia.threeds.core.EMVDirectoryServer
import java.net.URL
import java.util.Base64
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * ThreeDSWidget.start() through the Authenticator and the 3DS SDK stand-in, against stubs/server.py
 * or a scripted MockWebServer.
 */
@RunWith(RobolectricTestRunner::class)
class ThreeDSWidgetTest {
  companion object {
    /**
     * Starting waits until the port accepts connections, and stopping waits for the process to
     * exit.
     */
    @BeforeClass @JvmStatic fun startServer() = StandInServer.start()
    @AfterClass @JvmStatic fun stopServer() = StandInServer.stop()

    /**
     * A single directory server with a fixed EC key; its id matches the dsIdentifier in the
     * scripted answers of challengeEndingWith.
     */
    private val directoryServers = DsConfig(
        listOf(EMVDirectoryServer("MC00000001", """{"kty":"EC","crv":"P-256","x":"OPHNFP09bQjDyngq0vXs0bXg4G8DF52A_z61dRhJzzM","y":"2XWOT7iz3-Ry_RFlegYe0zNvNLeXimiv0a2ib_zqP44"}""", "cert"))
    )
  }

  private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
  private val events = mutableListOf<String>()
  /**
   * Each test instance has its own MockWebServer, and stopMock shuts it down even when nothing was
   * queued.
   */
  private val mock = MockWebServer()

  @Before
  fun resetSdk() {
    // The widget keeps its SDK while anything references it; each test starts from a new one.
    ThreeDSWidget::class.java.getDeclaredField("sdkInstance").apply { isAccessible = true }.set(null, null)
  }

  @After
  fun stopMock() = mock.shutdown()

  /**
   * Records every callback as one line; a null amount leaves request bodies untouched.
   */
  private fun callbacks(amount: Int?) = ThreeDSCallbacks().apply {
    httpConnection.before = IConsumer { request -> amount?.let { request.bodyMap["amount"] = it } }
    supportedVersions.before = IConsumer { events += "supportedVersions.before" }
    supportedVersions.after = IConsumer { events += "supportedVersions.after ${it.messageVersion}" }
    authenticate.before = IConsumer { events += "authenticate.before ${it.messageVersion}" }
    authenticate.after = IConsumer { events += "authenticate.after ${it.transStatus}" }
    challenge.completed = IConsumer { events += "challenge.completed ${it.transStatus}" }
    transaction.error = IConsumer { events += "transaction.error ${it.message}" }
  }

  /**
   * Builds a widget from the endpoint, directory servers, timeout and connection factory, starts
   * it, and waits for a transaction error, a completed challenge, or authenticate.after Y.
   */
  private fun start(
    endpoint: String, amount: Int? = null, config: DsConfig = directoryServers, timeout: Long = 5,
    factory: INdsConnectionFactory = HttpURLConnectionFactory()
  ) {
    val configuration = Configuration.Builder()
        .setCallbacks(callbacks(amount))
        .setHttpFactory(factory)
        .setConfig(config)
        .setTimeout(timeout)
        .build(endpoint, activity)
    ThreeDSWidget(configuration).start()
    // events is not cleared here, so a second start in one test must clear it first; otherwise the
    // old final event ends the wait at once.
    awaitMain { events.any { it.startsWith("transaction.error") || it.startsWith("challenge.completed") || it == "authenticate.after Y" } }
  }

  private fun standIn(path: String) = "http://localhost:${StandInServer.PORT}$path"

  @Test
  fun frictionlessPurchaseEndsAfterAuthentication() {
    // With amount 500 the run ends at authenticate.after Y and no challenge is started.
    start(standIn("/threeds/shop"), amount = 500)

    assertEquals(
        listOf("supportedVersions.before", "supportedVersions.after 2.2.0", "authenticate.before 2.2.0", "authenticate.after Y"),
        events
    )
  }

  @Test
  fun challengedPurchaseCompletesTheChallenge() {
    // With amount 25_000 authentication answers C, and the challenge then completes with Y.
    start(standIn("/threeds/shop"), amount = 25_000)

    assertEquals(
        listOf(
            "supportedVersions.before", "supportedVersions.after 2.2.0", "authenticate.before 2.2.0",
            "authenticate.after C", "challenge.completed Y"
        ),
        events
    )
  }

  @Test
  fun notAUrlIsAnInvalidEndpoint() {
    // An endpoint that is not a URL fails before any callback fires, so the error is the only
    // event.
    start("not a url")

    assertEquals(listOf("transaction.error ${StatusMsg.INVALID_ENDPOINT}"), events)
  }

  @Test
  fun sdkInitialisationFailureIsReported() {
    // A key that cannot be read makes SDK initialization fail, and the error message names the
    // directory server id.
    start(standIn("/threeds/shop"), config = DsConfig(listOf(EMVDirectoryServer("BAD", "not a key", "cert"))))

    assertEquals(listOf("transaction.error Invalid public key of directory server BAD"), events)
  }

  /**
   * Covers three failures: a non-JSON body, an HTTP 500 whose body is appended to REQUEST_FAILURE,
   * and a connection factory that throws, whose exception message is appended the same way.
   */
  @Test
  fun unusableAnswersAreErrors() {
    mock.enqueue(MockResponse().setBody("<html>not json</html>"))
    mock.enqueue(MockResponse().setResponseCode(500).setBody("boom"))

    start(mock.url("/threeds/shop").toString())
    // Only the last event is checked, so the events before the decode failure are not pinned.
    assertEquals("transaction.error ${StatusMsg.JSON_DECODE_FAILURE}", events.last())

    events.clear()
    // The 500 is the second queued answer, so this run's first request receives it.
    start(mock.url("/threeds/shop").toString())
    assertEquals(listOf("supportedVersions.before", "transaction.error ${StatusMsg.REQUEST_FAILURE}: boom"), events)

    events.clear()
    // This run goes back to the Python server, but every connection attempt throws before a
    // request is sent.
    start(standIn("/threeds/shop"), factory = object : INdsConnectionFactory {
      override fun openConnection(url: URL): INdsConnection = throw IllegalStateException("refused")
      override fun openConnection(url: URL, proxyHost: String, proxyPort: Int) = openConnection(url)
    })
    assertEquals(listOf("supportedVersions.before", "transaction.error ${StatusMsg.REQUEST_FAILURE}: refused"), events)
  }

  /**
   * Scripts a challenged run on the mock: a versions answer, an authentication answer with status
   * C whose signed content points at the mock's /acs, then acsAnswer from the ACS. It returns the
   * final event.
   */
  private fun challengeEndingWith(acsAnswer: String, timeout: Long = 5): String {
    events.clear()
    fun base64(json: String) = Base64.getUrlEncoder().withoutPadding().encodeToString(json.toByteArray())
    // The content has the form header.payload. with an empty last part, and each part is base64url
    // without padding.
    val signedContent = base64("""{"alg":"none"}""") + "." + base64("""{"acsURL":"${mock.url("/acs")}"}""") + "."
    mock.enqueue(MockResponse().setBody("""{"threeDSServerTransID":"s1","messageVersion":"2.1.0","dsIdentifier":"MC00000001"}"""))
    mock.enqueue(MockResponse().setBody("""{"transStatus":"C","threeDSServerTransID":"s1","acsTransID":"a1","acsSignedContent":"$signedContent"}"""))
    mock.enqueue(MockResponse().setBody(acsAnswer))
    start(mock.url("/threeds/shop").toString(), timeout = timeout)
    return events.last()
  }

  @Test
  fun challengeEndingsReachTransactionError() {
    val cRes = """{"messageType":"CRes","transStatus":"Y"}"""
    // An Erro answer maps to CHALLENGE_PROTOCOL_ERROR, and the message carries the code, then the
    // description, then the detail in parentheses.
    val erro = """{"messageType":"Erro","errorCode":"301","errorDescription":"Transaction ID not recognised","errorDetail":"acsTransID"}"""

    assertEquals(
        "transaction.error ${StatusMsg.CHALLENGE_PROTOCOL_ERROR}: 301 Transaction ID not recognised (acsTransID)",
        challengeEndingWith(erro)
    )
    // With a timeout of 0 the challenge ends as timed out even though the ACS answers with a CRes.
    assertEquals("transaction.error ${StatusMsg.CHALLENGE_TIMED_OUT}", challengeEndingWith(cRes, timeout = 0))
    // Once the host activity has finished, the next challenge reports CHALLENGE_CANCELLED instead.
    activity.finish()
    assertEquals("transaction.error ${StatusMsg.CHALLENGE_CANCELLED}", challengeEndingWith(cRes))
  }
}

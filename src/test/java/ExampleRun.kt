/*
 * Walks an app's use of the library end to end under Robolectric and prints what each step returns
 * instead of asserting. The steps are three buyer verifications through the activity, three direct
 * runs of the 3DS widget and a direct use of the 3DS SDK. It never starts StandInServer itself, so
 * the Python server must already be listening on StandInServer.PORT.
 */
import android.app.Activity
import com.solvolia.nudetect.IConsumer
import com.solvolia.nudetect.internal.StatusMsg
import com.solvolia.threeds.core.EMVConfigParameters
import com.solvolia.threeds.core.ThreeDSInitializationCallback
import com.solvolia.threeds.core.ThreeDSSDK
import com.solvolia.threeds.widget.Configuration
import com.solvolia.threeds.widget.DsConfig
import com.solvolia.threeds.widget.ThreeDSCallbacks
import com.solvolia.threeds.widget.ThreeDSWidget
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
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
import sqip.internal.verification.service.nudata.DirectoryServers

/**
 * The README's example: an app's use of the three parts, with Robolectric as the host, against
 * `python3 stubs/server.py --port 8089 --app-id sandbox-sq0idb-standin` running beside it.
 * Left out of the normal test run; `mvn -B test -Dtest=ExampleRun` starts it.
 */
@RunWith(RobolectricTestRunner::class)
class ExampleRun {
  /**
   * One launched activity is the caller for every verification and widget run.
   */
  private val caller = Robolectric.buildActivity(Activity::class.java).setup().get()

  @Test
  fun run() {
    // The third call sets an application id other than APP_ID, which shows how that case comes
    // back as an Error.
    verifyBuyer("STORE", BuyerAction.Store(), StandInServer.APP_ID)
    // Money takes the amount in minor units, as the title shows: 25_000 is printed as 250.00 USD.
    verifyBuyer("CHARGE of 250.00 USD", BuyerAction.Charge(Money(25_000, Currency.USD)), StandInServer.APP_ID)
    verifyBuyer("STORE with a wrong application id", BuyerAction.Store(), "not-this-app")

    // Both runs use the same endpoint and differ only in the amount added to each request body:
    // 25_000 is titled challenged and 500 frictionless.
    runWidget("challenged purchase", "http://localhost:${StandInServer.PORT}/threeds/shop", 25_000)
    runWidget("frictionless purchase", "http://localhost:${StandInServer.PORT}/threeds/shop", 500)
    runWidget("not a url", "not a url", 500)

    runSdk()
  }

  /**
   * InAppPaymentsSdk.squareApplicationId is global, so every later step keeps the last id set
   * here, which is "not-this-app" after the third call.
   */
  private fun verifyBuyer(title: String, action: BuyerAction, applicationId: String) {
    InAppPaymentsSdk.squareApplicationId = applicationId
    val contact = Contact.Builder().familyName("Doe").countryCode(sqip.Country.US).build("Jane")
    val parameters = VerificationParameters("cnon:card-nonce-ok", action, SquareIdentifier.LocationToken("LOCATION_1"), contact)
    val result = verifyThroughActivity(caller, parameters)
    println("verify $title -> " + when (result) {
      is BuyerVerificationResult.Success ->
        "hasChallengedUser=${result.details.hasChallengedUser} token=${result.details.verificationToken}"
      is BuyerVerificationResult.Error -> "${result.code} ${result.debugCode}: ${result.debugMessage}"
    })
  }

  /**
   * done becomes true only on a final callback: authenticate.after with a status other than "C",
   * challenge.completed, or transaction.error. Until then awaitMain keeps running the main looper.
   */
  private fun runWidget(title: String, endpoint: String, amount: Int) {
    println("ThreeDSWidget $title ($endpoint, amount $amount):")
    var done = false
    fun print(line: String, last: Boolean = false) = println("  $line").also { done = done || last }
    val callbacks = ThreeDSCallbacks().apply {
      // Adds the amount to every request body the widget sends.
      httpConnection.before = IConsumer { it.bodyMap["amount"] = amount }
      supportedVersions.after = IConsumer { print("supportedVersions.after $it") }
      authenticate.before = IConsumer { print("authenticate.before sdkTransactionID=${it.sdkTransactionID}") }
      authenticate.after = IConsumer { print("authenticate.after $it", last = it.transStatus != "C") }
      challenge.completed = IConsumer { print("challenge.completed $it", last = true) }
      transaction.error = IConsumer { error ->
        val status = StatusMsg.values().firstOrNull { it.toString() == error.message }
        print("transaction.error ${status?.name ?: ""} ${error.message}", last = true)
      }
    }
    val configuration = Configuration.Builder()
        .setCallbacks(callbacks)
        .setConfig(DsConfig(DirectoryServers.allDirectoryServers))
        .build(endpoint, caller)
    ThreeDSWidget(configuration).start()
    awaitMain { done }
  }

  /**
   * Builds the SDK with every directory server and prints the authentication request parameters of
   * one transaction. It then calls initialize on the service a second time and prints any
   * exception that raises.
   */
  private fun runSdk() {
    val configParameters = EMVConfigParameters()
    DirectoryServers.allDirectoryServers.forEach { configParameters.addDirectoryServer(it) }
    val sdk = ThreeDSSDK.Builder().configParameters(configParameters).build(RuntimeEnvironment.getApplication())
    // The initialization outcome is only printed; the steps below run whatever it was.
    sdk.initialize(object : ThreeDSInitializationCallback {
      override fun success() = println("ThreeDSSDK initialized")
      override fun error(exception: Exception?) = println("ThreeDSSDK failed to initialize: $exception")
    })
    val service = sdk.threeDS2Service()
    // The directory server id must be one registered in configParameters above.
    val parameters = service.createTransaction("MC00000001", "2.1.0").getAuthenticationRequestParameters()
    println("ThreeDSSDK ${service.sdkVersion} authentication parameters:")
    println("  sdkTransactionID=${parameters.sdkTransactionID} sdkAppID=${parameters.sdkAppID}")
    println("  sdkReferenceNumber=${parameters.sdkReferenceNumber} messageVersion=${parameters.messageVersion}")
    println("  sdkEphemeralPublicKey=${parameters.sdkEphemeralPublicKey}")
    println("  deviceData=${parameters.deviceData}")
    println("ThreeDSSDK warnings: ${service.warnings}")
    try {
      service.initialize(RuntimeEnvironment.getApplication(), configParameters, "en", null)
    } catch (e: Exception) {
      println("ThreeDSSDK second initialize: $e")
    }
  }
}

/*
 * Unit tests of the 3DS SDK layer under Robolectric. They cover an initialized SDK's transactions
 * and their device data, the exceptions its service throws in each lifecycle state, and the config
 * parameter store. They also check how EMV UI customization maps onto the wrapped SDK's
 * customization, and how challenge events pass from a wrapped Transaction to an EMV receiver. The
 * service tests start from initializedSdk, which fails the test if the init callback reports an
 * error.
 */
package com.solvolia.threeds.core

import android.app.Activity
import android.app.ProgressDialog
import com.solvolia.nudetect.EMVChallengeStatusReceiver
import com.solvolia.nudetect.EMVCompletionEvent
import com.solvolia.nudetect.EMVProtocolErrorEvent
import com.solvolia.nudetect.EMVRuntimeErrorEvent
import com.solvolia.nudetect.EMVUiButtonType
import org.emvco.threeds.core.AuthenticationRequestParameters
import org.emvco.threeds.core.ChallengeParameters
import org.emvco.threeds.core.ChallengeStatusReceiver
import org.emvco.threeds.core.CompletionEvent
import org.emvco.threeds.core.ErrorMessage
import org.emvco.threeds.core.ProtocolErrorEvent
import org.emvco.threeds.core.RuntimeErrorEvent
import org.emvco.threeds.core.Transaction
import org.emvco.threeds.core.ui.ButtonType
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import sqip.internal.verification.service.nudata.DirectoryServers

@RunWith(RobolectricTestRunner::class)
class ThreeDSSDKTest {
  private val context = RuntimeEnvironment.getApplication()

  /**
   * Registers every directory server and builds with a fr locale and a default customization. The
   * assertNull check sees only errors that reach the callback before initialize returns.
   */
  private fun initializedSdk(): ThreeDSSDK {
    val configParameters = EMVConfigParameters()
    DirectoryServers.allDirectoryServers.forEach { configParameters.addDirectoryServer(it) }
    val sdk = ThreeDSSDK.Builder().configParameters(configParameters).locale("fr").uiCustomization(EMVUiCustomization()).build(context)
    var failure: Exception? = null
    sdk.initialize(object : ThreeDSInitializationCallback {
      override fun success() {}
      override fun error(exception: Exception?) {
        failure = exception
      }
    })
    assertNull(failure)
    return sdk
  }

  @Test
  fun transactionGivesAuthenticationParametersWithDeviceData() {
    val service = initializedSdk().threeDS2Service()

    // Two transactions on one service show which values are per app and which are per transaction.
    val first = service.createTransaction("MC00000001", "2.1.0").getAuthenticationRequestParameters()
    val second = service.createTransaction("MC00000001", "2.1.0").getAuthenticationRequestParameters()

    // The device data is JSON. DD holds collected device values, and DPNA maps parameters that are
    // not available to a reason code; the test pins two of those codes.
    val deviceData = JSONObject(first.deviceData!!)
    assertEquals("Android", deviceData.getJSONObject("DD").getString("C001"))
    val notAvailable = deviceData.getJSONObject("DPNA")
    assertEquals("RE03", notAvailable.getString("C011"))
    assertEquals("RE02", notAvailable.getString("A079"))
    assertEquals("2.1.0", first.messageVersion)
    // The ephemeral public key is a JSON key whose kty is EC.
    assertEquals("EC", JSONObject(first.sdkEphemeralPublicKey!!).getString("kty"))
    // sdkAppID stays the same across transactions, while each transaction gets its own
    // sdkTransactionID.
    assertEquals(first.sdkAppID, second.sdkAppID)
    assertNotEquals(first.sdkTransactionID, second.sdkTransactionID)
  }

  @Test
  fun serviceFailuresAreEmvExceptions() {
    val service = initializedSdk().threeDS2Service()

    assertThrows(EMVSDKAlreadyInitializedException::class.java) {
      service.initialize(context, EMVConfigParameters(), "en", null)
    }
    // Only ids registered in initializedSdk are accepted.
    assertThrows(EMVInvalidInputException::class.java) { service.createTransaction("UNKNOWN_DS", "2.1.0") }
    service.cleanup(context)
    assertThrows(EMVSDKNotInitializedException::class.java) { service.createTransaction("MC00000001", "2.1.0") }
    assertThrows(EMVSDKNotInitializedException::class.java) { service.cleanup(context) }
  }

  @Test
  fun configParametersAddGetRemove() {
    val parameters = EMVConfigParameters()
    parameters.addParam("group", "name", "value")

    assertEquals("value", parameters.getParamValue("group", "name"))
    assertEquals("value", parameters.removeParam("group", "name"))
    assertThrows(EMVInvalidInputException::class.java) { parameters.getParamValue("group", "name") }
    assertThrows(EMVInvalidInputException::class.java) { parameters.addParam("group", "", "value") }
  }

  @Test
  fun uiCustomizationReachesTheSdksCustomization() {
    val customization = EMVUiCustomization()
    val ui = customization.uiCustomization
    assertNull(ui.labelCustomization)
    assertNull(ui.textBoxCustomization)
    assertNull(ui.toolbarCustomization)

    val verify = customization.buttonFor(EMVUiButtonType.VERIFY)
    // buttonFor returns the same object on repeated calls for one type.
    assertSame(verify, customization.buttonFor(EMVUiButtonType.VERIFY))
    // Both VERIFY and SUBMIT land on the underlying SUBMIT button, and setting an empty string
    // clears its colour to null.
    verify.backgroundColor = "#111111"
    assertEquals("#111111", ui.getButtonCustomization(ButtonType.SUBMIT).backgroundColor)
    customization.buttonFor(EMVUiButtonType.SUBMIT).backgroundColor = ""
    assertNull(ui.getButtonCustomization(ButtonType.SUBMIT).backgroundColor)

    // Colours set for HEADING and OTHER do not show through ALL, which keeps its own value; ALL's
    // colour does reach headingTextColor.
    customization.labelFor(EMVUiLabelType.HEADING).textColor = "#000000"
    customization.labelFor(EMVUiLabelType.OTHER).textColor = "#FFFFFF"
    assertNull(customization.labelFor(EMVUiLabelType.ALL).textColor)
    customization.labelFor(EMVUiLabelType.ALL).textColor = "#123456"
    assertEquals("#123456", customization.labelFor(EMVUiLabelType.ALL).textColor)
    assertEquals("#123456", ui.labelCustomization.headingTextColor)

    // The toolbar, the textbox and the theme number likewise end up in the underlying
    // customization.
    customization.toolbar().headerText = "Verify"
    customization.textbox().borderWidth = 0
    customization.setTheme(42)
    assertEquals("Verify", ui.toolbarCustomization.headerText)
    assertEquals(0, ui.textBoxCustomization.borderWidth)
    assertEquals(42, ui.theme)
    // buttons() returns one entry per EMVUiButtonType.
    assertEquals(EMVUiButtonType.values().size, customization.buttons().size)
  }

  @Test
  fun transactionHandsEventsThrough() {
    val transaction = object : Transaction {
      override fun getAuthenticationRequestParameters() =
        AuthenticationRequestParameters("tx", "dd", "key", "app", "ref", "2.2.0")

      override fun doChallenge(activity: Activity, parameters: ChallengeParameters, receiver: ChallengeStatusReceiver, timeOut: Int) {
        // The error message's ACS transaction id comes from the challenge parameters, so the
        // caller's acs1 should reappear in the wrapped event.
        receiver.protocolError(ProtocolErrorEvent("tx", ErrorMessage(parameters.acsTransactionID, "301", "unknown", "acsTransID")))
        receiver.runtimeError(RuntimeErrorEvent("IO", "refused"))
        receiver.completed(CompletionEvent("tx", "Y"))
      }

      // Progress view and close are not exercised by this test.
      override fun getProgressView(activity: Activity): ProgressDialog = ProgressDialog(activity)
      override fun close() {}
    }
    val events = mutableListOf<Any>()
    val receiver = object : EMVChallengeStatusReceiver {
      override fun completed(completionEvent: EMVCompletionEvent) { events += completionEvent }
      override fun cancelled() { events += "cancelled" }
      override fun timedout() { events += "timedout" }
      override fun protocolError(protocolErrorEvent: EMVProtocolErrorEvent) { events += protocolErrorEvent }
      override fun runtimeError(runtimeErrorEvent: EMVRuntimeErrorEvent) { events += runtimeErrorEvent }
    }
    val wrapped = EMVTransactionImpl(transaction)
    val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    // The timeout of 5 is passed through; the fake ignores it.
    wrapped.doChallenge(activity, EMVChallengeParameters(acsTransactionID = "acs1"), receiver, 5)

    // The EMV ErrorMessage takes the code, description and detail first and the transaction id
    // last, unlike the core constructor above. Its event also lists the message before the
    // transaction id.
    assertEquals(
        listOf(
            EMVProtocolErrorEvent(EMVProtocolErrorEvent.ErrorMessage("301", "unknown", "acsTransID", "acs1"), "tx"),
            EMVRuntimeErrorEvent("IO", "refused"),
            EMVCompletionEvent("tx", "Y")
        ),
        events
    )
    // Authentication parameters pass through unchanged from the wrapped transaction.
    assertEquals("key", wrapped.getAuthenticationRequestParameters().sdkEphemeralPublicKey)
  }
}

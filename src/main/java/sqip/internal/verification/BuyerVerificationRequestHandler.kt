/*
 * Sends buyer verification create and update calls through Retrofit and turns every outcome into
 * one Result for the caller's callback. Both entry points check the network monitor first. When
 * offline, they report a no-network failure without calling the service. Otherwise they enqueue
 * the call and send Retrofit's callbacks to the shared onFailure and onResponse. Those two sort
 * transport exceptions, error lists inside a successful body, and parsed error bodies into failure
 * results. Each failure carries an error code, a user message, a debug code that starts with
 * DEBUG_CODE_PREFIX, and a debug message.
 */
package sqip.internal.verification

import android.content.res.Resources
import com.squareup.moshi.JsonDataException
import java.io.IOException
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Converter
import retrofit2.Response
import sqip.BuyerVerificationResult
import sqip.InAppPaymentsSdk
import sqip.VerificationParameters
import sqip.internal.DeviceInfo
import sqip.internal.NetworkMonitor
import sqip.internal.Result
import sqip.internal.verification.create.CreateVerificationRequest
import sqip.internal.verification.create.CreateVerificationService
import sqip.internal.verification.models.ConnectChallengeUpdate
import sqip.internal.verification.models.ConnectErrorCodes
import sqip.internal.verification.update.UpdateVerificationRequest
import sqip.internal.verification.update.UpdateVerificationService
import sqip.verifybuyer.R

internal interface BuyerVerificationRequestHandler {
  fun createVerification(
    params: VerificationParameters,
    callback: (Result<VerifyBuyerSuccessResponse, BuyerVerificationFailureResult>) -> Unit
  )

  /**
   * Accepts [challengeUpdates] - The challenge result updates.
   */
  fun updateVerification(
    token: String,
    challengeUpdates: List<ConnectChallengeUpdate>,
    callback: (Result<VerifyBuyerSuccessResponse, BuyerVerificationFailureResult>) -> Unit
  )

  /**
   * The injected converter parses non-2xx bodies into ConnectErrorResponse, and resources supplies
   * every user-facing and debug string.
   */
  @Singleton
  class Real @Inject constructor(
    private val verificationErrorConverter: Converter<ResponseBody, ConnectErrorResponse>,
    private val createVerificationService: CreateVerificationService,
    private val updateVerificationService: UpdateVerificationService,
    private val networkMonitor: NetworkMonitor,
    private val resources: Resources,
    private val deviceInfo: DeviceInfo
  ) : BuyerVerificationRequestHandler {
    override fun createVerification(
      params: VerificationParameters,
      callback: (Result<VerifyBuyerSuccessResponse, BuyerVerificationFailureResult>) -> Unit
    ) {
      // When offline, the callback runs synchronously on the calling thread. When online, it runs
      // later, from Retrofit's enqueue callback.
      if (!networkMonitor.isConnected) {
        sendNetworkError(callback)
      } else {
        // The client id is the SDK-wide application id, and the device profile is captured at the
        // moment of the call.
        val createVerificationRequest = CreateVerificationRequest(
            client_id = InAppPaymentsSdk.squareApplicationId,
            universal_token = convertToUniversalToken(params.squareIdentifier),
            payment_source = params.paymentSourceId,
            verification_details = params.convertToDetails(),
            device_profile = deviceInfo.captureDeviceInfo()
        )
        createVerificationService
            .createVerifyBuyerToken(createVerificationRequest)
            .enqueue(object : Callback<VerifyBuyerSuccessResponse> {
              override fun onFailure(
                call: Call<VerifyBuyerSuccessResponse>,
                t: Throwable
              ) {
                // This resolves to the outer two-argument onFailure, because this object's own
                // override takes a Call as its first parameter.
                onFailure(callback, t)
              }

              override fun onResponse(
                call: Call<VerifyBuyerSuccessResponse>,
                response: Response<VerifyBuyerSuccessResponse>
              ) {
                onResponse(callback, response)
              }
            })
      }
    }

    override fun updateVerification(
      token: String,
      challengeUpdates: List<ConnectChallengeUpdate>,
      callback: (Result<VerifyBuyerSuccessResponse, BuyerVerificationFailureResult>) -> Unit
    ) {
      if (!networkMonitor.isConnected) {
        sendNetworkError(callback)
      } else {
        val updateVerificationRequest =
          UpdateVerificationRequest(
              locationId = InAppPaymentsSdk.squareApplicationId,
              token = token,
              challengeUpdates = challengeUpdates
          )
        // The token is passed to the service on its own and also inside the request body.
        updateVerificationService
            .updateVerifyBuyerToken(token, updateVerificationRequest)
            .enqueue(object : Callback<VerifyBuyerSuccessResponse> {
              override fun onFailure(
                call: Call<VerifyBuyerSuccessResponse>,
                t: Throwable
              ) {
                onFailure(callback, t)
              }

              override fun onResponse(
                call: Call<VerifyBuyerSuccessResponse>,
                response: Response<VerifyBuyerSuccessResponse>
              ) {
                onResponse(callback, response)
              }
            })
      }
    }

    fun onFailure(
      callback: (Result<VerifyBuyerSuccessResponse, BuyerVerificationFailureResult>) -> Unit,
      t: Throwable
    ) {
      // IOException (for example a dropped connection or a timeout) is reported the same way as
      // being offline. JsonDataException means the success body did not match the expected model.
      // Every other throwable becomes a usage error with a fixed debug code.
      if (t is IOException) {
        sendNetworkError(callback)
      } else if (t is JsonDataException) {
        sendUsageError(callback, "unexpected_json_response")
      } else {
        sendUsageError(callback, "unexpected_retrofit_failure")
      }
    }

    fun onResponse(
      callback: (Result<VerifyBuyerSuccessResponse, BuyerVerificationFailureResult>) -> Unit,
      response: Response<VerifyBuyerSuccessResponse>
    ) {
      // isSuccessful only means an HTTP 2xx status. A 2xx body can still hold errors, and then
      // only the first error's code is reported, as a usage error.
      if (response.isSuccessful) {
        val verificationResponse = response.body()!!
        if (!verificationResponse.errors.isNullOrEmpty()) {
          val errorCode = verificationResponse.errors.first().code
          sendUsageError(callback, errorCode)
          return
        }
        sendSuccess(callback, verificationResponse)
      } else {
        // For a non-2xx response, the error body is parsed with the injected converter, and only
        // its first error is used.
        val errorBody = response.errorBody()!!

        val connectErrorCodes = try {
          verificationErrorConverter.convert(errorBody)!!
              .errors
              .first()
        } catch (e: JsonDataException) {
          sendUsageError(callback, "unexpected_json_error_response")
          return
        } catch (e: NoSuchElementException) {
          sendUsageError(callback, "unexpected_empty_response_error_list")
          return
        }

        // Only UNSUPPORTED_CLIENT_VERSION has a dedicated message. For any other code, the
        // developer error template is filled with the prefixed, lowercased code. For example, code
        // "BAD_REQUEST" gives "buyer_verification_bad_request".
        val errorMessageRes: Int? = when (connectErrorCodes.codeAsEnum()) {
          ConnectErrorCodes.Code.UNSUPPORTED_CLIENT_VERSION -> R.string.sqip_error_message_unsupported_client_version
          else -> null
        }

        val errorMessage = errorMessageRes?.run { resources.getString(this) } ?: resources.getString(
            R.string.sqip_developer_error_message, "${DEBUG_CODE_PREFIX}_${connectErrorCodes.code.lowercase(Locale.US)}"
        )

        // An unsupported client version is reported as UNSUPPORTED_SDK_VERSION with debug code
        // "buyer_verification_unsupported_sdk_version" and returns early. Every other code falls
        // through to the usage error below.
        when (connectErrorCodes.codeAsEnum()) {
          ConnectErrorCodes.Code.UNSUPPORTED_CLIENT_VERSION -> {
            sendError(
                callback,
                BuyerVerificationResult.Error.Code.UNSUPPORTED_SDK_VERSION,
                errorMessage,
                "${DEBUG_CODE_PREFIX}_${BuyerVerificationResult.Error.Code.UNSUPPORTED_SDK_VERSION.name.lowercase(
                    Locale.US
                )}",
                resources.getString(R.string.sqip_debug_message_unsupported_client_version)
            )
            return
          }
          else -> {}
        }

        // The raw server code becomes the debug code, which sendUsageError prefixes. The message
        // built above becomes the debug message, and the user message is rebuilt from the
        // unprefixed code.
        sendUsageError(callback, connectErrorCodes.code, errorMessage)
      }
    }

    private fun sendSuccess(
      callback: (Result<VerifyBuyerSuccessResponse, BuyerVerificationFailureResult>) -> Unit,
      verifyBuyerSuccessResponse: VerifyBuyerSuccessResponse
    ) {
      val result: Result<VerifyBuyerSuccessResponse, BuyerVerificationFailureResult> =
        Result.newSuccess(verifyBuyerSuccessResponse)
      callback(result)
    }

    // The user message and the debug message are the same no-network string, and the debug code is
    // "buyer_verification_no_network".
    private fun sendNetworkError(callback: (Result<VerifyBuyerSuccessResponse, BuyerVerificationFailureResult>) -> Unit) {
      callback(
          Result.newError(
              BuyerVerificationFailureResult(
                  code = BuyerVerificationResult.Error.Code.NO_NETWORK,
                  message = resources.getString(R.string.sqip_error_message_no_network),
                  debugCode = "${DEBUG_CODE_PREFIX}_${BuyerVerificationResult.Error.Code.NO_NETWORK.name.lowercase(
                      Locale.US
                  )}",
                  debugMessage = resources.getString(R.string.sqip_error_message_no_network)
              )
          )
      )
    }

    // Builds the debug message from the "unexpected" template and the prefixed code. For example,
    // "unexpected_json_response" gives "buyer_verification_unexpected_json_response".
    private fun sendUsageError(
      callback: (Result<VerifyBuyerSuccessResponse, BuyerVerificationFailureResult>) -> Unit,
      debugCode: String
    ) {
      val debugMessage: String =
        resources.getString(R.string.sqip_debug_message_unexpected, "${DEBUG_CODE_PREFIX}_$debugCode")
      sendUsageError(callback, debugCode, debugMessage)
    }

    // Every usage error gets the USAGE_ERROR code. The user message contains the unprefixed code,
    // while the debug code contains the prefixed one.
    private fun sendUsageError(
      callback: (Result<VerifyBuyerSuccessResponse, BuyerVerificationFailureResult>) -> Unit,
      debugCode: String,
      debugMessage: String
    ) {
      sendError(
          callback,
          BuyerVerificationResult.Error.Code.USAGE_ERROR,
          resources.getString(R.string.sqip_developer_error_message, debugCode),
          "${DEBUG_CODE_PREFIX}_$debugCode",
          debugMessage
      )
    }

    // Every failure path in this class ends here, so each failure result is wrapped with
    // Result.newError in one place.
    private fun sendError(
      callback: (Result<VerifyBuyerSuccessResponse, BuyerVerificationFailureResult>) -> Unit,
      errorCode: BuyerVerificationResult.Error.Code,
      errorMessage: String,
      debugCode: String,
      debugMessage: String
    ) {
      callback.invoke(
          Result.newError(
              BuyerVerificationFailureResult(errorCode, errorMessage, debugCode, debugMessage)
          )
      )
    }

    companion object {
      /**
       * This prefix is joined to codes with an underscore to form every debug code this class
       * reports.
       */
      const val DEBUG_CODE_PREFIX = "buyer_verification"
    }
  }
}

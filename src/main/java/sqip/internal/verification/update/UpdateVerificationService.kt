/*
 * Retrofit interface that PUTs challenge updates to the verification named by the path token; the
 * response body parses as VerifyBuyerSuccessResponse.
 */
package sqip.internal.verification.update

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.PUT
import retrofit2.http.Path
import sqip.internal.verification.VerifyBuyerSuccessResponse

internal interface UpdateVerificationService {
  @PUT("/v2/analytics/verifications/{token}")
  fun updateVerifyBuyerToken(
    @Path("token") token: String,
    @Body updateVerificationRequest: UpdateVerificationRequest
  ): Call<VerifyBuyerSuccessResponse>
}

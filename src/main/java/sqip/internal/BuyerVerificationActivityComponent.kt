/*
 * Dagger graph for buyer verification. The component exposes the request handler, verification
 * service and event logger, and the module supplies them from the application that
 * BuyerVerification.verify stores. One Retrofit with a Moshi converter, built from a base URL
 * resource, backs the create and update services and the error converter. The last two providers
 * bind the interfaces to their implementations.
 */
package sqip.internal

import android.app.Application
import android.content.Context
import android.content.res.Resources
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import dagger.Component
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import sqip.internal.event.EventLogger
import sqip.internal.verification.BuyerVerificationRequestHandler
import sqip.internal.verification.ConnectErrorResponse
import sqip.internal.verification.create.CreateVerificationService
import sqip.internal.verification.service.VerificationService
import sqip.internal.verification.service.nudata.NuDataVerificationService
import sqip.internal.verification.update.UpdateVerificationService
import sqip.verifybuyer.R

/**
 * What a buyer verification activity uses, built for [BuyerVerificationModule.application].
 */
@Singleton
@Component(modules = [BuyerVerificationModule::class])
abstract class BuyerVerificationActivityComponent {
  /**
   * Internal accessors through which the activity takes its collaborators from the graph.
   */
  internal abstract fun requestHandler(): BuyerVerificationRequestHandler

  internal abstract fun verificationService(): VerificationService

  internal abstract fun eventLogger(): EventLogger
}

@Module
internal object BuyerVerificationModule {
  /**
   * The application the component is built for; the start records it.
   */
  lateinit var application: Application

  /**
   * Returns the stored application, so every injected Context is the application. It throws if
   * read before verify has set it.
   */
  @Provides
  fun context(): Context = application

  @Provides
  fun resources(context: Context): Resources = context.resources

  /**
   * Scoped to the component, so all services share one Retrofit. KotlinJsonAdapterFactory lets
   * Moshi map Kotlin classes by reflection.
   */
  @Provides
  @Singleton
  fun retrofit(resources: Resources): Retrofit = Retrofit.Builder()
      .baseUrl(resources.getString(R.string.sqip_verification_base_url))
      .addConverterFactory(
          MoshiConverterFactory.create(Moshi.Builder().add(KotlinJsonAdapterFactory()).build())
      )
      .build()

  /**
   * Unscoped, so each injection gets a new proxy over the shared Retrofit.
   */
  @Provides
  fun createVerificationService(retrofit: Retrofit): CreateVerificationService =
    retrofit.create(CreateVerificationService::class.java)

  @Provides
  fun updateVerificationService(retrofit: Retrofit): UpdateVerificationService =
    retrofit.create(UpdateVerificationService::class.java)

  /**
   * Parses error response bodies into ConnectErrorResponse with the same Moshi setup, passing no
   * annotations.
   */
  @Provides
  fun verificationErrorConverter(retrofit: Retrofit): Converter<ResponseBody, ConnectErrorResponse> =
    retrofit.responseBodyConverter(ConnectErrorResponse::class.java, arrayOf())

  @Provides
  fun requestHandler(real: BuyerVerificationRequestHandler.Real): BuyerVerificationRequestHandler = real

  @Provides
  fun verificationService(service: NuDataVerificationService): VerificationService = service
}

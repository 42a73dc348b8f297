package sqip.internal.nonce

/**
 * The device_profile of a verification request.
 */
internal data class DeviceInfoRequest(
  val manufacturer: String,
  val brand: String,
  val model: String,
  val os_name: String,
  val os_version: String,
  val sdk_version: Int,
  val locale: String
)

package sqip.internal

import android.os.Parcel

/**
 * Writes a value to a Parcel and reads it back, in the same field order.
 */
internal interface Parceler<T> {
  fun create(parcel: Parcel): T

  /**
   * Fields must be written in the order create reads them back.
   */
  fun T.write(parcel: Parcel, flags: Int)
}

/**
 * Writes [value] through the parceler's own write.
 */
internal fun <T> Parceler<T>.write(value: T, parcel: Parcel, flags: Int) = value.write(parcel, flags)

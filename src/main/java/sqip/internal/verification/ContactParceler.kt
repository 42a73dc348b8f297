/*
 * Writes a Contact to a Parcel and reads it back in a fixed field order: given name, family name,
 * email, phone, address lines, city, region, postal code, then country name. A Parcel stores
 * values without field names, so create must read in exactly the order that write writes.
 */
package sqip.internal.verification

import android.os.Parcel
import sqip.Contact
import sqip.Country
import sqip.internal.Parceler

internal object ContactParceler : Parceler<Contact> {
  override fun create(parcel: Parcel): Contact {
    val builder = Contact.Builder()

    // The given name is read first but only used at build, because the builder takes it as a
    // required argument. A null given name makes the !! throw.
    val givenName = parcel.readString()

    parcel.readString()?.let { builder.familyName(it) }
    parcel.readString()?.let { builder.email(it) }
    parcel.readString()?.let { builder.phone(it) }

    // A null or empty list is skipped, so the builder keeps its own default address lines.
    parcel.createStringArrayList().let { addressLines ->
      if (addressLines != null && addressLines.isNotEmpty()) {
        builder.addressLines(addressLines)
      }
    }

    parcel.readString()
        ?.let { builder.city(it) }

    parcel.readString()
        ?.let { builder.region(it) }

    parcel.readString()
        ?.let { builder.postalCode(it) }

    // The country is stored by enum name, and valueOf throws if the name matches no Country.
    parcel.readString()
        ?.let { builder.countryCode(Country.valueOf(it)) }

    return builder.build(givenName!!)
  }

  override fun Contact.write(
    parcel: Parcel,
    flags: Int
  ) {
    parcel.apply {
      writeString(this@write.given_name)
      writeString(this@write.family_name)
      writeString(this@write.email)
      writeString(this@write.phone)
      writeStringList(this@write.address_lines)
      writeString(this@write.city)
      writeString(this@write.region)
      writeString(this@write.postal_code)
      writeString(this@write.country_code?.name)
    }
  }
}

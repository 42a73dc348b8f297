/*
 * Wraps a ButtonCustomization and tags it with a button type; button-specific styles go to it, and
 * text styles are handled by the EMVCustomization base.
 */
package com.solvolia.threeds.core

import com.solvolia.nudetect.EMVUiButtonType
import org.emvco.threeds.core.ui.ButtonCustomization

class EMVButtonCustomization internal constructor(
    val buttonType: EMVUiButtonType,
    private val buttonCustomization: ButtonCustomization
) : EMVCustomization(buttonCustomization) {
    var backgroundColor: String? = null
        get() = field
        set(value) {
            field = value
            // Null or empty values stay local, and the wrapped object keeps its previous color.
            if (!value.isNullOrEmpty()) {
                buttonCustomization.backgroundColor = value
            }
        }
    var cornerRadius: Int = 0
        set(value) {
            field = value
            // Zero or negative radii are not forwarded.
            if (value > 0) {
                buttonCustomization.cornerRadius = value
            }
        }

}

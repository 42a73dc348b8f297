package com.solvolia.threeds.core

import org.emvco.threeds.core.ui.TextBoxCustomization

/**
 * Class that can be used by the ThreeDS SDK User Interface to support the configuration
 * of user interface elements associated with [com.solvolia.nudetect.EMVUiTextBoxType].
 */
class EMVTextBoxCustomization internal constructor(
    private val textBoxCustomization: TextBoxCustomization
) : EMVCustomization(textBoxCustomization) {
    /**
     * Null or empty colours are kept locally but not forwarded.
     */
    var borderColor: String? = null
        set(value) {
            field = value
            if (!value.isNullOrEmpty()) {
                textBoxCustomization.borderColor = value
            }
        }
    /**
     * Only positive radius and width reach the wrapped TextBoxCustomization.
     */
    var cornerRadius: Int = 0
        set(value) {
            field = value
            if (value > 0) {
                textBoxCustomization.cornerRadius = value
            }
        }

    var borderWidth: Int = 0
        set(value) {
            field = value
            if (value > 0) {
                textBoxCustomization.borderWidth = value
            }
        }
}

/*
 * Base wrapper that records text styles locally and forwards them to the Customization that
 * subclasses pass in.
 */
package com.solvolia.threeds.core

import org.emvco.threeds.core.ui.Customization

open class EMVCustomization(
    private val customization: Customization
) {
    open var textColor: String? = null
        set(value) {
            field = value
            // Only non-empty strings and positive sizes reach the wrapped object; other values
            // update just the local field.
            if (!value.isNullOrEmpty()) {
                customization.textColor = value
            }
        }
    open var textFontName: String? = null
        set(value) {
            field = value
            if (!value.isNullOrEmpty()) {
                customization.textFontName = value
            }
        }

    open var textFontSize: Int = 0

        set(value) {
            field = value
            if (value > 0) {
                customization.textFontSize = value

            }
        }
}

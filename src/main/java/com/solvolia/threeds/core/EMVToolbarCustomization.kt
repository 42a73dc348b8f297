/*
 * Holds toolbar settings and writes each non-empty value through to the wrapped
 * ToolbarCustomization at the moment it is assigned.
 */
package com.solvolia.threeds.core

import org.emvco.threeds.core.ui.ToolbarCustomization

class EMVToolbarCustomization(private val toolbarCustomization: ToolbarCustomization): EMVCustomization(toolbarCustomization) {
    /**
     * A null or empty value is stored in the field but not forwarded, so the wrapped object keeps
     * its previous value, and the getter returns this field rather than reading the wrapped
     * object.
     */
    var backgroundColor: String? = null
        set(value) {
            field = value
            if (!field.isNullOrEmpty()){
                toolbarCustomization.setBackgroundColor(field)
            }
        }

    var headerText: String? = null
        set(value) {
            field = value
            if (!field.isNullOrEmpty()){
                toolbarCustomization.setHeaderText(field)
            }
        }

    var cancelButtonText: String? = null
        set(value) {
            field = value
            if (!field.isNullOrEmpty()){
                toolbarCustomization.setButtonText(field)
            }
        }
}

/*
 * Holds a warning's id, message and severity, using a severity enum of this package instead of the
 * library one.
 */
package com.solvolia.threeds.core

import org.emvco.threeds.core.Warning

data class EMVWarning(
    val id: String,
    val message: String,
    val severity: Severity
) {

    /**
     * Lets a library Warning.Severity be passed directly, converting it one-to-one by name into
     * the nested enum.
     */
    constructor(id: String, message: String, severity: Warning.Severity) : this(
        id,
        message,
        mapSeverity(severity)
    )

    enum class Severity {
        LOW,
        MEDIUM,
        HIGH
    }

    companion object {
        private fun mapSeverity(severity: Warning.Severity): Severity {
            return when (severity) {
                Warning.Severity.LOW -> Severity.LOW
                Warning.Severity.MEDIUM -> Severity.MEDIUM
                Warning.Severity.HIGH -> Severity.HIGH
            }
        }
    }
}

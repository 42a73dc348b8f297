package com.solvolia.threeds.core

/**
 * Which labels a label customization applies to: headings, the other labels, or both.
 */
enum class EMVUiLabelType {
    HEADING,
    OTHER,
    ALL
}

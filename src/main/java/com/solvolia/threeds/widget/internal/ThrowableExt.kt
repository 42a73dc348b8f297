/*
 * Gives a throwable's localized message, or its toString when that message is null.
 */
package com.solvolia.threeds.widget.internal

val Throwable.normalizedMessage: String
    get() = localizedMessage ?: this.toString()

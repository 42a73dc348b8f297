/*
 * Wraps an optional list of directory servers, null by default.
 */
package com.solvolia.threeds.widget

import com.solvolia.threeds.core.EMVDirectoryServer

data class DsConfig(
        val directoryServers: List<EMVDirectoryServer>? = null
)

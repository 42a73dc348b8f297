/*
 * Splits a URL or relative reference into parts with one regular expression and exposes each part
 * as a nullable property. The init block matches the whole input once and copies each group into
 * the field at the same position in Parts. Absent parts stay null, and if the input does not
 * match, every field stays null.
 */
package com.solvolia.threeds.widget.internal

import java.util.regex.Pattern

internal class UrlParser(urlToParse: String) {
    var href: String? = null
    var withoutHash: String? = null
    var url: String? = null
    var origin: String? = null
    var protocol: String? = null
    var protocolseparator: String? = null
    var credhost: String? = null
    var cred: String? = null
    var user: String? = null
    var pass: String? = null
    var host: String? = null
    var hostname: String? = null
    var port: String? = null
    var pathname: String? = null
    var segment1: String? = null
    var segment2: String? = null
    var search: String? = null
    var hash: String? = null

    /**
     * True when a scheme or a host was found; a bare relative path such as a/b has neither, so it
     * yields false.
     */
    val isValidAddress: Boolean
        get() = (!(hostname.isNullOrEmpty()) || !(protocol.isNullOrEmpty()))

    /**
     * Capture groups of [PATTERN]; each ordinal is the group index.
     */
    enum class Parts {
        // HREF is group 0, the whole match; PATTERN's 17 capturing groups map to the remaining 17
        // entries in order.
        HREF, WITHOUT_HASH, URL, ORIGIN, PROTOCOL, PROTOCOL_SEPARATOR, CRED_HOST,
        CRED, USER, PASS, HOST, HOST_NAME, PORT, PATH_NAME, SEGMENT1, SEGMENT2,
        SEARCH, HASH
    }

    companion object {
        /**
         * Protocol keeps its trailing colon, search its leading question mark and hash its leading
         * '#'. For the path /a/b.html, segment1 is /a/ and segment2 is b.html.
         */
        val PATTERN: Pattern =
            Pattern.compile("^(((([^:/#?]+:)?(?:(//)((?:(([^:@/#?]+)(?::([^:@/#?]+))?)@)?(([^:/#?\\]\\[]+|\\[[^/\\]@#?]+])(?::([0-9]+))?))?)?)?((/?(?:[^/?#]+/+)*)([^?#]*)))?(\\?[^#]+)?)(#.*)?")
    }

    init {
        val matcher = PATTERN.matcher(urlToParse)
        // Input such as a? fails, since a query needs at least one character after the question
        // mark.
        if (matcher.matches()) {
            href = matcher.group(Parts.HREF.ordinal)
            withoutHash = matcher.group(Parts.WITHOUT_HASH.ordinal)
            url = matcher.group(Parts.URL.ordinal)
            origin = matcher.group(Parts.ORIGIN.ordinal)
            protocol = matcher.group(Parts.PROTOCOL.ordinal)
            protocolseparator = matcher.group(Parts.PROTOCOL_SEPARATOR.ordinal)
            credhost = matcher.group(Parts.CRED_HOST.ordinal)
            cred = matcher.group(Parts.CRED.ordinal)
            user = matcher.group(Parts.USER.ordinal)
            pass = matcher.group(Parts.PASS.ordinal)
            host = matcher.group(Parts.HOST.ordinal)
            hostname = matcher.group(Parts.HOST_NAME.ordinal)
            port = matcher.group(Parts.PORT.ordinal)
            pathname = matcher.group(Parts.PATH_NAME.ordinal)
            segment1 = matcher.group(Parts.SEGMENT1.ordinal)
            segment2 = matcher.group(Parts.SEGMENT2.ordinal)
            search = matcher.group(Parts.SEARCH.ordinal)
            hash = matcher.group(Parts.HASH.ordinal)
        }
    }
}

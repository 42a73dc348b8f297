package sqip.internal.verification

import sqip.internal.verification.models.ConnectErrorCodes

/**
 * Connect response error object.
 */
internal data class ConnectErrorResponse(val errors: List<ConnectErrorCodes>)

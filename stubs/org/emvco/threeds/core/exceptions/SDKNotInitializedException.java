/* Stand-in for the EMVCo 3DS SDK API (org.emvco.threeds.core), outside code: only the members this library calls. */
package org.emvco.threeds.core.exceptions;

public class SDKNotInitializedException extends RuntimeException {
    public SDKNotInitializedException(String message, Throwable cause) {
        super(message, cause);
    }
}

/* Stand-in for the EMVCo 3DS SDK API (org.emvco.threeds.core), outside code: only the members this library calls. */
package org.emvco.threeds.core;

public interface ChallengeStatusReceiver {
    void completed(CompletionEvent completionEvent);

    void cancelled();

    void timedout();

    void protocolError(ProtocolErrorEvent protocolErrorEvent);

    void runtimeError(RuntimeErrorEvent runtimeErrorEvent);
}

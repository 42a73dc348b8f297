/* Stand-in for the EMVCo 3DS SDK API (org.emvco.threeds.core.ui), outside code: only the members this library calls. */
package org.emvco.threeds.core.ui;

public enum ButtonType { SUBMIT, CONTINUE, NEXT, CANCEL, RESEND }

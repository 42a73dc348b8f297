/* Stand-in for the EMVCo 3DS SDK API (org.emvco.threeds.core), outside code: only the members this library calls. */
package org.emvco.threeds.core;

public class ChallengeParameters {
    private String threeDSServerTransactionID;
    private String acsTransactionID;
    private String acsRefNumber;
    private String acsSignedContent;

    public void set3DSServerTransactionID(String transactionID) {
        this.threeDSServerTransactionID = transactionID;
    }

    public void setAcsTransactionID(String transactionID) {
        this.acsTransactionID = transactionID;
    }

    public void setAcsRefNumber(String refNumber) {
        this.acsRefNumber = refNumber;
    }

    public void setAcsSignedContent(String signedContent) {
        this.acsSignedContent = signedContent;
    }

    public String get3DSServerTransactionID() {
        return threeDSServerTransactionID;
    }

    public String getAcsTransactionID() {
        return acsTransactionID;
    }

    public String getAcsRefNumber() {
        return acsRefNumber;
    }

    public String getAcsSignedContent() {
        return acsSignedContent;
    }
}

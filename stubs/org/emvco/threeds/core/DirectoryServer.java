/* Stand-in for the EMVCo 3DS SDK API (org.emvco.threeds.core), outside code: only the members this library calls. */
package org.emvco.threeds.core;

public class DirectoryServer {
    private final String dsId;
    private final String kId;
    private final String publicKey;
    private final String caCert;

    public DirectoryServer(String dsId, String kId, String publicKey, String caCert) {
        this.dsId = dsId;
        this.kId = kId;
        this.publicKey = publicKey;
        this.caCert = caCert;
    }

    public String getDsId() {
        return dsId;
    }

    public String getPublicKey() {
        return publicKey;
    }
}

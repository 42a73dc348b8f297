/* Stand-in for the EMVCo 3DS SDK API (org.emvco.threeds.core), outside code: only the members this library calls. */
package org.emvco.threeds.core;

import android.content.Context;
import java.util.List;
import org.emvco.threeds.core.ui.UiCustomization;

public interface ThreeDS2Service {
    void initialize(Context context, ConfigParameters configParameters, String locale, UiCustomization uiCustomization);

    Transaction createTransaction(String directoryServerID, String messageVersion);

    void cleanup(Context context);

    String getSDKVersion();

    List<Warning> getWarnings();
}

/* Stand-in for the EMVCo 3DS SDK API (org.emvco.threeds.core.ui), outside code: only the members this library calls. */
package org.emvco.threeds.core.ui;

public class ButtonCustomization extends Customization {
    private String backgroundColor;
    private int cornerRadius;

    public void setBackgroundColor(String hexColorCode) {
        this.backgroundColor = hexColorCode;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }
}

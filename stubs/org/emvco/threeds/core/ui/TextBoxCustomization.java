/* Stand-in for the EMVCo 3DS SDK API (org.emvco.threeds.core.ui), outside code: only the members this library calls. */
package org.emvco.threeds.core.ui;

public class TextBoxCustomization extends Customization {
    private int borderWidth;
    private String borderColor;
    private int cornerRadius;

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public void setBorderColor(String hexColorCode) {
        this.borderColor = hexColorCode;
    }

    public String getBorderColor() {
        return borderColor;
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }
}

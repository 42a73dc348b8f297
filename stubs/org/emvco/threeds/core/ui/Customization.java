/* Stand-in for the EMVCo 3DS SDK API (org.emvco.threeds.core.ui), outside code: only the members this library calls. */
package org.emvco.threeds.core.ui;

public class Customization {
    private String textFontName;
    private String textColor;
    private int textFontSize;

    public void setTextFontName(String fontName) {
        this.textFontName = fontName;
    }

    public String getTextFontName() {
        return textFontName;
    }

    /**
     * Any string is kept; the SDK rejects invalid colors.
     */
    public void setTextColor(String hexColorCode) {
        this.textColor = hexColorCode;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextFontSize(int fontSize) {
        this.textFontSize = fontSize;
    }

    public int getTextFontSize() {
        return textFontSize;
    }
}

/* Stand-in for the EMVCo 3DS SDK API (org.emvco.threeds.core.ui), outside code: only the members this library calls. */
package org.emvco.threeds.core.ui;

public class LabelCustomization extends Customization {
    private String headingTextColor;
    private String headingTextFontName;
    private int headingTextFontSize;

    public void setHeadingTextColor(String hexColorCode) {
        this.headingTextColor = hexColorCode;
    }

    public String getHeadingTextColor() {
        return headingTextColor;
    }

    public void setHeadingTextFontName(String fontName) {
        this.headingTextFontName = fontName;
    }

    public String getHeadingTextFontName() {
        return headingTextFontName;
    }

    public void setHeadingTextFontSize(int fontSize) {
        this.headingTextFontSize = fontSize;
    }

    public int getHeadingTextFontSize() {
        return headingTextFontSize;
    }
}

/*
 * Holds one pie-chart slice: its value, a separately set display amount, name, colors, polygon
 * shape and pixel position. The constructor fills in missing colors and saves the starting fill
 * and border colors. emphasize() darkens or shifts the current colors and turns on the scheme
 * highlight, and reset() puts back the saved colors and a transparent highlight. A shape must be
 * set with setShape before containsPoint is called.
 */
package com.nokia.widgets.chart.impl;

import com.nokia.laf.ColorScheme;
import com.nokia.laf.util.LookAndFeelUtil;

import java.awt.Color;
import java.awt.Point;
import java.awt.Polygon;
import java.text.DecimalFormat;
import java.util.Random;

/*
 * A slice of a pie chart.
 */
public class ChartSlice {
    // Normal and highlight color of the slice.
    private Color color, highlight;

    // Border color of the slice.
    private Color borderColor;

    // Slice value
    private double value;

    // Amount of the slice, shown formatted
    private double amount;

    // Shape of the slice.
    private Polygon shape;

    // Pixel position of the slice
    private int pixelX, pixelY;

    // Slice name
    private String name;

    /**
     * Snapshot of the constructor's colors, the only values reset() goes back to.
     */
    private Color originalColor, originalBorderColor;

    private static final String prefix = decode("");
    private static final String pattern = decode("");

    public ChartSlice(double value, String name, Color color, Color borderColor) {
        this.value = value;
        this.name = name;
        // A value of -1 marks a position that has not been set yet.
        pixelY = pixelX = -1;
        // Alpha is zero, so this highlight paints nothing until emphasize() replaces it.
        highlight = new Color(0, 0, 0, 0);
        // A null color falls back to a random one, which reads name.hashCode(), so the name must
        // be non-null in that case.
        this.color = color != null ? color : createRandomColor();
        originalColor = this.color;
        this.borderColor = borderColor != null ? borderColor : LookAndFeelUtil.borderColor(color, 0.85);
        originalBorderColor = this.borderColor;
    }

    public double getValue() {
        return value;
    }

    public Color getColor() {
        return color;
    }

    public Color getBorderColor() {
        return borderColor;
    }

    public Color getHighlight() {
        return highlight;
    }

    public Polygon getShape() {
        return shape;
    }

    public void setShape(Polygon shape) {
        this.shape = shape;
    }

    public boolean containsPoint(Point p) {
        if (shape.contains(p)) {
            return true;
        }
        return false;
    }

    /**
     * Emphasize the slice by adjusting its colors and setting a highlight.
     */
    public void emphasize() {
        // Works from the current colors, so calling it twice compounds the change, while reset()
        // still returns to the saved originals.
        color = LookAndFeelUtil.emphasizeColor(color, 0.85);
        borderColor = LookAndFeelUtil.emphasizeColor(borderColor, 0.85);
        highlight = ColorScheme.getHighlightColor();
    }

    /**
     * Reverse the effect of emphasize()
     */
    public void reset() {
        color = originalColor;
        borderColor = originalBorderColor;
        highlight = new Color(0, 0, 0, 0);
    }

    public void setPixelX(int x) {
        pixelX = x;
    }

    public void setPixelY(int y) {
        pixelY = y;
    }

    public int getPixelX() {
        return pixelX;
    }

    public int getPixelY() {
        return pixelY;
    }

    public String getName() {
        return name;
    }

    public String getFormattedAmount() {
        // Formats amount, not value, with a new DecimalFormat on each call; amount stays 0.0 until
        // setAmount is called.
        return new DecimalFormat(pattern).format(amount);
    }

    public double getAmount() {
        return amount;
    }

    public Color createRandomColor() {
        // The seed mixes the clock with the name's hash, so slices created in the same millisecond
        // with different names most likely get different colors.
        Random r = new Random(System.currentTimeMillis() + name.hashCode());
        // nextInt(255) returns 0 to 254, so no channel ever reaches 255.
        return new Color(r.nextInt(255), r.nextInt(255), r.nextInt(255));
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    // Strings are stored XOR-masked with a five-value key
    private static String decode(String s) {
        char[] val = s.toCharArray();
        for(int i = 0; i < val.length; i++) {
            switch(i % 5) {
                case 0:
                    val[i] ^= 36;
                    break;
                case 1:
                    val[i] ^= 67;
                    break;
                case 2:
                    val[i] ^= 21;
                    break;
                case 3:
                    val[i] ^= 57;
                    break;
                default:
                    val[i] ^= 87;
            }
        }
        return new String(val).intern();
    }
}

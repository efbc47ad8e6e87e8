package com.nokia.widgets.chart.impl;

import com.nokia.laf.LafDefaults;
import com.nokia.laf.util.LafUtils;

import java.awt.Color;
import java.awt.Point;
import java.awt.Polygon;
import java.text.DecimalFormat;
import java.util.Random;

/**
 * A DataPoint represents a point of data on a chart.
 */

public class DataPoint {

    // Strings are stored XOR-masked and unmasked on class load.
    private static final String VALUE_FORMAT = decode("");

    private static final String UNUSED_TEXT = decode("");

    /** The name. */
    private String name;

    /** The value. */
    private double value;

    /** The scaled value. */
    private double scaledValue;

    /** The shape. */
    private Polygon shape;

    /** The color. */
    private Color color;

    /** The original color. */
    private Color originalColor;

    /** The border color. */
    private Color borderColor;

    /** The original border color. */
    private Color originalBorderColor;

    /** The hover color. */
    private Color hoverColor;

    /** The row and column. */
    private int row, column;

    /**
     * Instantiates a new data point.
     *
     * @param value
     *            the value
     * @param id
     *            the id
     * @param color
     *            the color
     */
    public DataPoint(double value, String id, Color color, Color borderColor) {
        this.value = value;
        this.name = id;
        column = -1;
        row = -1;
        hoverColor = new Color(0, 0, 0, 0);
        this.color = ((color == null) ? randomColor() : color);
        originalColor = this.color;
        this.borderColor = ((borderColor == null) ? LafUtils.darken(color, 0.85D) : borderColor);
        originalBorderColor = this.borderColor;
    }

    /**
     * Gets the value.
     *
     * @return the value
     */
    public double getValue() {
        return value;
    }

    /**
     * Gets the color.
     *
     * @return the color
     */
    public Color getColor() {
        return color;
    }

    /**
     * Gets the border color.
     *
     * @return the border color
     */
    public Color getBorderColor() {
        return borderColor;
    }

    /**
     * Gets the hover color.
     *
     * @return the hover color
     */
    public Color getHoverColor() {
        return hoverColor;
    }

    /**
     * Gets the shape.
     *
     * @return the shape
     */
    public Polygon getShape() {
        return shape;
    }

    /**
     * Sets the shape.
     *
     * @param shape
     *            the new shape
     */
    public void setShape(Polygon shape) {
        this.shape = shape;
    }

    /**
     * Checks whether the shape contains the point.
     *
     * @param point
     *            the point
     * @return true, if the shape contains the point
     */
    public boolean contains(Point point) {
        if (shape.contains(point)) {
            return true;
        }

        return false;
    }

    /**
     * Highlight.
     */
    public void highlight() {
        color = LafUtils.lighten(color, 0.85D);
        borderColor = LafUtils.lighten(borderColor, 0.85D);
        hoverColor = LafDefaults.getHoverColor();
    }

    /**
     * Restore colors.
     */
    public void restoreColors() {
        color = originalColor;
        borderColor = originalBorderColor;
        hoverColor = new Color(0, 0, 0, 0);
    }

    /**
     * Sets the row index.
     *
     * @param row
     *            the new row
     */
    public void setRow(int row) {
        this.row = row;
    }

    /**
     * Sets the column index.
     *
     * @param column
     *            the new column
     */
    public void setColumn(int column) {
        this.column = column;
    }

    /**
     * Gets the row index.
     *
     * @return the row
     */
    public int getRow() {
        return row;
    }

    /**
     * Gets the column index.
     *
     * @return the column
     */
    public int getColumn() {
        return column;
    }

    /**
     * Gets the name.
     *
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * Format the value to a String.
     *
     * @return the string
     */
    public String formatValue() {
        DecimalFormat f = new DecimalFormat(VALUE_FORMAT);
        return f.format(scaledValue);
    }

    /**
     * Get the scaled value of the DataPoint.
     *
     * @return the scaled value
     */
    public double getScaledValue() {
        return scaledValue;
    }

    /**
     * Random color.
     *
     * @return the color
     */
    public Color randomColor() {
        Random r = new Random(System.currentTimeMillis() + name.hashCode());
        return new Color(r.nextInt(255), r.nextInt(255), r.nextInt(255));
    }

    /**
     * Sets the scaled value.
     *
     * @param scaledValue
     *            the new scaled value
     */
    public void setScaledValue(double scaledValue) {
        this.scaledValue = scaledValue;
    }

    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 18;
                    break;
                case 1:
                    mask = 102;
                    break;
                case 2:
                    mask = 50;
                    break;
                case 3:
                    mask = 20;
                    break;
                default:
                    mask = 30;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}

package com.nokia.widgets.chart;

import com.nokia.widgets.util.SystemUtils;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.text.DecimalFormat;
import java.text.Format;

/**
 * Value point model for value point renderer. Includes font, location, color,
 * formatter, rotation, and transformation properties.
 *
 *
 */
public class ValuePointModel {

    protected Font myFont;
    protected Point myPoint;
    protected Color myColor;
    protected Format myFormatter;
    protected double myRotation;
    protected AffineTransform myTransform;

    public ValuePointModel() {
        initDefaultValues();
    }

    protected void initDefaultValues() {
        // The default format shows one decimal digit and at least one integer digit, for example 3
        // is shown as 3.0. Parsing is set to integer only, which affects only the parsing side of
        // this format.
        myFormatter = new DecimalFormat("#0.0");
        ((DecimalFormat)myFormatter).setParseIntegerOnly(true);
    }

    /**
     * Set the font to be used by the value point renderer.
     *
     * @param font The font
     */
    public void setFont(Font font) {
        myFont = font;
    }

    /**
     * Set the location for the value point label.
     *
     * @param point The point
     *
     */
    public void setLocation(Point point) {
        myPoint = point;
    }

    /**
     * Set the color for the value point label.
     *
     * @param color The color
     *
     */
    public void setColor(Color color) {
        myColor = color;
    }

    /**
     * Set the rotation for the value point label. The graphics will be rotated
     * by the given angle. Use the degree angle.
     *
     * @param rotation The rotation to be applied before rendering
     */
    public void setRotation(double rotation) {
        // The value is stored as given; nothing in this class converts it from degrees.
        myRotation = rotation;
    }

    /**
     * Set the transformation for the value point label. The transform must be
     * invertible; if its determinant is zero a
     * NoninvertibleTransformException is thrown.
     *
     * @param transform The transformation to apply before rendering
     */
    public void setTransformation(AffineTransform transform) throws
            NoninvertibleTransformException {
        // A transform with a zero determinant is rejected and the field keeps its previous value.
        // A null transform throws a NullPointerException here, before any check is made.
        if (SystemUtils.isEqual(transform.getDeterminant(), 0.0)) {
            throw new NoninvertibleTransformException(
                    "Transform is not invertible.");
        }
        myTransform = transform;
    }

    /**
     * Get the font to be used by the value point renderer.
     *
     * @return the font
     */
    public Font getFont() {
        return myFont;
    }

    /**
     * Get the location for the value point label.
     *
     * @return the location of the label
     */
    public Point getLocation() {
        return myPoint;
    }

    /**
     * Get the color of the label.
     *
     * @return the color of the label
     */
    public Color getColor() {
        return myColor;
    }

    /**
     * Get the rotation angle of the label.
     *
     * @return the rotation of the label
     */
    public double getRotation() {
        return myRotation;
    }

    /**
     * Get transform for the label.
     *
     * @return the transform of the label
     */
    public AffineTransform getTransformation() {
        return myTransform;
    }

    /**
     * Set the format for the y value.
     *
     * @param formatter the format
     */
    public void setDataValueFormatter(Format formatter) {
        myFormatter = formatter;
    }

    /**
     * Get the format of the y value.
     *
     * @return  the format
     */
    public Format getDataValueFormatter() {
        return myFormatter;
    }

}

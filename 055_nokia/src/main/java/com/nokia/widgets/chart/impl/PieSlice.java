/*
 * Holds one pie slice's value, label, share of the total, angles and hit-test polygon, together
 * with the colors it is painted in. The constructor fills in any missing colors and saves them as
 * defaults. doMouseEntered brightens the current colors and shows the hover color, and doMouseExit
 * puts the defaults back. The angles and the polygon are set later by whatever lays out the pie,
 * and isInside needs the polygon to be set first.
 */
package com.nokia.widgets.chart.impl;

import com.nokia.laf.NetTheme;
import com.nokia.laf.util.NetUtils;

import java.awt.Color;
import java.awt.Point;
import java.awt.Polygon;
import java.text.DecimalFormat;
import java.util.Random;

/**
 * Contains information about pie values, color, name etc.
 */

public class PieSlice {

    /**
     * The percent pattern multiplies by 100, so the stored share must be a fraction: 0.1234
     * formats as 12.34%.
     */
    private final static String STRING_DECIMAL_FORMAT = "#.##%";

    private double myValue;

    private Color myPrimaryColor;

    private Color myGradientColor;

    private Color myDefaultPrimaryColor;

    private Color myDefaultGradientColor;

    private Color myRollOverColor;

    private Polygon myPolygonSlice;

    private int myStartAngle;

    private int myArcAngle;

    private String myLabel;

    private double myPercentValue;

    public PieSlice(final double value, final String label, final Color primaryColor,
            final Color gradientColor) {
        myValue = value;
        myLabel = label;
        // Both angles stay -1 until setStartAngle and setArcAngle are called.
        myArcAngle = -1;
        myStartAngle = -1;
        // The roll-over color is fully transparent (alpha 0) while the mouse is not over the
        // slice, and doMouseExit resets it to the same value.
        myRollOverColor = new Color(0, 0, 0, 0);

        // myLabel must be assigned before this line because randomizePieColor seeds from its hash,
        // so a null label with no primary color throws here.
        myPrimaryColor = (primaryColor == null) ? randomizePieColor() : primaryColor;
        myDefaultPrimaryColor = myPrimaryColor;

        myGradientColor = (gradientColor == null) ? NetUtils.darker(myPrimaryColor, 0.85)
                : gradientColor;
        myDefaultGradientColor = myGradientColor;
    }

    public double getValue() {
        return myValue;
    }

    public Color getPrimaryColor() {
        return myPrimaryColor;
    }

    public Color getGradientColor() {
        return myGradientColor;
    }

    public Color getRollOverColor() {
        return myRollOverColor;
    }

    public Polygon getPolygonSlice() {
        return myPolygonSlice;
    }

    public void setPolygonSlice(final Polygon polygonSlice) {
        myPolygonSlice = polygonSlice;
    }

    /**
     *
     * @param locationOnScreen Location of the mouse cursor on the screen.
     *            Method will check if the slice is inside this location.
     * @return True, if slice contains the point.
     */
    public boolean isInside(final Point locationOnScreen) {
        if (myPolygonSlice.contains(locationOnScreen)) {
            return true;
        }
        return false;
    }

    public void doMouseEntered() {
        // Colors are brightened from their current values, so a second enter without an exit
        // brightens them again. The saved defaults are what exit restores.
        myPrimaryColor = NetUtils.brighter(myPrimaryColor, 0.85);
        myGradientColor = NetUtils.brighter(myGradientColor, 0.85);
        myRollOverColor = NetTheme.getHoverColor();
    }

    public void doMouseExit() {
        myPrimaryColor = myDefaultPrimaryColor;
        myGradientColor = myDefaultGradientColor;
        myRollOverColor = new Color(0, 0, 0, 0);
    }

    public void setStartAngle(final int startAngle) {
        myStartAngle = startAngle;
    }

    public void setArcAngle(final int arcAngle) {
        myArcAngle = arcAngle;
    }

    public int getStartAngle() {
        return myStartAngle;
    }

    public int getArcAngle() {
        return myArcAngle;
    }

    public String getLabel() {
        return myLabel;
    }

    public String getPercentString() {
        final DecimalFormat df = new DecimalFormat(STRING_DECIMAL_FORMAT);
        return df.format(myPercentValue);
    }

    public double getPercentValue() {
        return myPercentValue;
    }

    public Color randomizePieColor() {
        final Random r = new Random(System.currentTimeMillis() + myLabel.hashCode());
        // nextInt(255) gives 0 to 254 for each channel. The seed mixes the clock with the label
        // hash, so slices with different labels built in the same millisecond still get different
        // seeds.
        return new Color(r.nextInt(255), r.nextInt(255), r.nextInt(255));
    }

    public void setPercentage(final double percentValue) {
        myPercentValue = percentValue;
    }
}

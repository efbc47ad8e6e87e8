package com.nokia.widgets.icons;

import com.nokia.laf.NetLookAndFeel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.SwingConstants;

/**
 * Paints an arrow icon.
 */
public class PArrowIcon implements SwingConstants, Icon {
    /**
     * Value added to each color component per gradient step.
     */
    private static final int INCREMENT = 14;

    private Dimension myIconSize;
    private int myArrowSize, myOrientation;
    private Color myArrowColor;
    private boolean myUseGradientColor = true;

    /**
     * Default constructor. Creates a icon with default size and direction.
     */
    public PArrowIcon() {
        this(13, 13, 7, NetLookAndFeel.getControlInfo(), SOUTH);
    }

    /**
     * Constructs a SOUTH oriented icon of a given size.
     * 
     * @param size
     *            The width and height of the icon drawing area in pixels.
     * @param arrowSize
     *            The width and height of the arrow in pixels.
     */
    public PArrowIcon(int size, int arrowSize) {
        this(size, arrowSize, NetLookAndFeel.getControlInfo(), SOUTH);
    }

    /**
     * Construc a SOUTH oriented icon with given width and height.
     * 
     * @param iconwidth
     *            The width of the icon in pixels.
     * @param iconHeight
     *            The height of the icon in pixels.
     * @param arrowSize
     *            The width and height of the arrow.
     */
    public PArrowIcon(int iconwidth, int iconHeight, int arrowSize) {
        this(iconwidth, iconHeight, arrowSize, NetLookAndFeel.getControlInfo(), SOUTH);
    }

    /**
     * Constructs a arrow icon.
     * 
     * @param size
     *            The width and height of the icon drawing area in pixels.
     * @param arrowSize
     *            The width and height of the arrow in pixels
     * @param color
     *            The color for the arrow.
     */
    public PArrowIcon(int size, int arrowSize, Color color) {
        // Only this constructor replaces a null color with the default. The others store null as
        // given.
        this(size, size, arrowSize, (color == null) ? NetLookAndFeel
                .getControlInfo() : color, SOUTH);
    }

    /**
     * Constructs a arrow icon with given parameters.
     * 
     * @param size
     *            The width and height of the icon drawing area in pixels.
     * @param arrowSize
     *            The width and height of the arrow in pixels.
     * @param color
     *            The color for the arrow.
     * @param direction
     *            The direction of the arrow.
     */
    public PArrowIcon(int size, int arrowSize, Color color, int direction) {
        this(size, size, arrowSize, color, direction);
    }

    /**
     * Constructs a arrow icon.
     * 
     * @param iconwidth
     *            The width of the icon drawing area in pixels.
     * @param iconHeight
     *            The height of the icon drawing area in pixels.
     * @param arrowSize
     *            The width and height of the arrow in pixels.
     * @param color
     *            The color for the arrow
     * @param direction
     *            The direction of the arrow.
     */
    public PArrowIcon(int iconwidth, int iconHeight, int arrowSize, Color color, int direction) {
        this(new Dimension(iconwidth, iconHeight), arrowSize, color, direction);
    }

    /**
     * Constructs a arrow icon.
     * 
     * @param iconSize
     *            Size of the icon.
     * @param arrowSize
     *            Size of the arrow.
     * @param iconColor
     *            Color of the icon.
     * @param direction
     *            Arrow direction.
     */
    public PArrowIcon(Dimension iconSize, int arrowSize, Color iconColor,
            int direction) {
        // Only negative sizes are rejected. A zero arrow size is accepted and draws nothing.
        if (arrowSize < 0)
            throw new IllegalArgumentException("Size must be > 0");

        // The Dimension is stored by reference, not copied, so later changes to the caller's
        // object change the icon size. A null Dimension throws here.
        if (iconSize.height < 0 || iconSize.width < 0)
            throw new IllegalArgumentException("Size must be > 0");

        // Every constructor ends here, so the orientation is always one of these four, and there
        // is no setter to change it.
        if (direction != NORTH && direction != SOUTH && direction != EAST && direction != WEST)
            throw new IllegalArgumentException(
                    "Orientation must be one of SwingConstants definitions NORTH, SOUTH, EAST or WEST.");

        myIconSize = iconSize;
        myArrowSize = arrowSize;
        myArrowColor = iconColor;
        myOrientation = direction;
    }

    /**
     * Sets the arrow size.
     * 
     * @param arrowSize
     *            The width and height of the arrow in pixels.
     */
    public void setArrowSize(int arrowSize) {
        // The size is not checked here. A zero or negative value makes the paint loops draw
        // nothing.
        myArrowSize = arrowSize;
    }

    /**
     * Sets the use of gradient color.
     * 
     * @param flag
     *            If true will use gradient color.
     */
    public void setUseGradientColor(boolean flag) {
        myUseGradientColor = flag;
    }

    /**
     * Get the height of the icon.
     * 
     * @return The height of the icon in pixels.
     */
    public int getIconHeight() {
        return myIconSize.height;
    }

    /**
     * Get the width of the icon.
     * 
     * @return The width of the icon in pixels.
     */
    public int getIconWidth() {
        return myIconSize.width;
    }

    /**
     * Paints the icon.
     * 
     * @param c
     *            The component to which the icon is being drawn.
     * @param g
     *            Graphics context.
     * @param x
     *            The x-offset of the drawing position of the icon.
     * @param y
     *            The y-offset of the drawing position of the icon.
     */
    public void paintIcon(Component c, Graphics g, int x, int y) {
        // Remember original color
        Color origColor = g.getColor();

        // Set the arrow color
        g.setColor(myArrowColor);

        // EAST and WEST also use the width for the vertical centre, so those arrows are only
        // centred in a square icon.
        int midpoint = (getIconWidth() / 2);
        int halfArrowHeight = (myArrowSize / 2);
        // White arrows are never shaded, whatever the gradient flag says.
        boolean isWhite = NetLookAndFeel.getWhite().equals(myArrowColor);
        int top;

        switch (myOrientation) {
            case NORTH:
                // Each row i spans 2i+1 pixels, and the apex is the first row. For NORTH the rows
                // grow downward, starting half the arrow size above the centre.
                top = ((getIconHeight() / 2) - halfArrowHeight);

                for (int i = 0; i < myArrowSize; i++) {
                    g
                            .drawLine(x + midpoint - i, y + top, x + midpoint + i, y
                                    + top);

                    // After each row the color darkens by INCREMENT per component. The apex keeps
                    // the original color and the base is darkest: 6*14 = 84 darker for a 7-row
                    // arrow.
                    if (!isWhite && myUseGradientColor) {
                        g.setColor(incrementColor(g.getColor(), -1));
                    }

                    top++;
                }
                break;

            case EAST:
                top = ((getIconWidth() / 2) + halfArrowHeight);

                for (int i = 0; i < myArrowSize; i++) {
                    g
                            .drawLine(x + top, y + midpoint - i, x + top, y + midpoint
                                    + i);

                    if (!isWhite && myUseGradientColor) {
                        g.setColor(incrementColor(g.getColor(), -1));
                    }

                    top--;
                }
                break;

            case SOUTH:
                // Example with the default 13x13 icon and arrow size 7: the apex is at y=9 and
                // x=6, and the rows go up to y=3, where x runs from 0 to 12.
                top = ((getIconHeight() / 2) + halfArrowHeight);

                for (int i = 0; i < myArrowSize; i++) {
                    g
                            .drawLine(x + midpoint - i, y + top, x + midpoint + i, y
                                    + top);

                    if (!isWhite && myUseGradientColor) {
                        g.setColor(incrementColor(g.getColor(), -1));
                    }

                    top--;
                }
                break;

            case WEST:
                top = ((getIconWidth() / 2) - halfArrowHeight);

                for (int i = 0; i < myArrowSize; i++) {
                    g
                            .drawLine(x + top, y + midpoint - i, x + top, y + midpoint
                                    + i);

                    if (!isWhite && myUseGradientColor) {
                        g.setColor(incrementColor(g.getColor(), -1));
                    }

                    top++;
                }
                break;

            // This branch cannot be reached through the constructors. The color is restored before
            // throwing, so the caller's Graphics is not left changed.
            default:
                // Reset the color and throw an exception
                g.setColor(origColor);
                throw new IllegalArgumentException(
                        "Orientation must be one of SwingConstants definitions NORTH, SOUTH, EAST or WEST.");
        }

        // Reset the color
        g.setColor(origColor);
    }

    // Increments the given color component values. A negative increment
    // makes the color darker.
    private Color incrementColor(Color c, int increment) {
        // Alpha is carried over unchanged; only red, green and blue are shifted.
        return new Color(incrementColorValue(c.getRed(), increment),
                incrementColorValue(c.getGreen(), increment),
                incrementColorValue(c.getBlue(), increment), c.getAlpha());
    }

    // Increments a color value, clamped to the range 0..255.
    private int incrementColorValue(int value, int increment) {
        // Example: 10 + (-1 * 14) = -4 clamps to 0, and 250 + 14 = 264 clamps to 255.
        return Math.min(255, Math.max(value + (increment * INCREMENT), 0));
    }

    /**
     * Set the color of the arrow.
     * 
     * @param color
     *            The color of the arrow.
     */
    public void setArrowColor(Color color) {
        myArrowColor = color;
    }
}

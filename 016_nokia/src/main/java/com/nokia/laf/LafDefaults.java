package com.nokia.laf;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

/**
 * The Metal theme that the look and feel sets in {@link NokiaLookAndFeel#initialize()}: Metal's
 * primary and secondary colours, and the theme colours that the borders and UI delegates read.
 */
public class LafDefaults extends DefaultMetalTheme {

    /**
     * These are UIResources, so Swing replaces them on a look-and-feel change, while colours an
     * application sets itself are kept.
     */
    public static final ColorUIResource themeColor = new ColorUIResource(0, 65, 145);
    public static final ColorUIResource accentColor = new ColorUIResource(255, 130, 0);
    public static final ColorUIResource activeColor = new ColorUIResource(0, 90, 190);
    public static final ColorUIResource textColor = new ColorUIResource(51, 51, 51);
    public static final ColorUIResource controlColor = new ColorUIResource(236, 237, 240);
    public static final ColorUIResource menuColor = new ColorUIResource(252, 252, 252);
    public static final ColorUIResource infoColor = new ColorUIResource(255, 255, 225);
    public static final ColorUIResource selectionColor = new ColorUIResource(198, 216, 252);
    public static final ColorUIResource focusColor = new ColorUIResource(141, 174, 245);
    public static final ColorUIResource highlightColor = new ColorUIResource(255, 255, 255);
    public static final ColorUIResource borderColor = new ColorUIResource(160, 163, 170);
    public static final ColorUIResource disabledColor = new ColorUIResource(170, 170, 175);
    public static final ColorUIResource inactiveColor = new ColorUIResource(180, 180, 185);
    public static final ColorUIResource shadowColor = new ColorUIResource(0, 0, 0);
    public static final ColorUIResource darkShadowColor = new ColorUIResource(90, 90, 95);
    public static final ColorUIResource controlShadow = new ColorUIResource(200, 201, 206);
    public static final ColorUIResource dropShadowColor = new ColorUIResource(120, 120, 125);
    public static final ColorUIResource frameHighlight = new ColorUIResource(250, 250, 252);
    public static final ColorUIResource frameShadow = new ColorUIResource(110, 112, 118);

    public static final ColorUIResource backgroundColor = new ColorUIResource(240, 240, 242);
    public static final ColorUIResource windowColor = new ColorUIResource(255, 255, 255);
    public static final ColorUIResource bevelShadow = new ColorUIResource(160, 160, 165);
    public static final ColorUIResource searchHitColor = new ColorUIResource(255, 230, 120);
    /**
     * Private, reached only through getRolloverColor and getHoverColor.
     */
    private static final ColorUIResource rolloverColor = new ColorUIResource(207, 221, 250);

    public static ColorUIResource getControlColor() {
        return controlColor;
    }

    public static ColorUIResource getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Several accessors are aliases returning the same objects, so changing a constant changes
     * every alias at once.
     */
    public static ColorUIResource backgroundColor() {
        return backgroundColor;
    }

    public static ColorUIResource getForegroundColor() {
        return textColor;
    }

    public static ColorUIResource getTextColor() {
        return textColor;
    }

    public static ColorUIResource getHighlightColor() {
        return highlightColor;
    }

    public static ColorUIResource getRolloverColor() {
        return rolloverColor;
    }

    public static ColorUIResource getHoverColor() {
        return rolloverColor;
    }

    public static ColorUIResource getBorderColor() {
        return borderColor;
    }

    public static ColorUIResource getSeparatorColor() {
        return controlShadow;
    }

    public static ColorUIResource getDisabledColor() {
        return disabledColor;
    }

    public static ColorUIResource getInactiveColor() {
        return inactiveColor;
    }

    public static ColorUIResource getShadowColor() {
        return shadowColor;
    }

    public static ColorUIResource getActiveColor() {
        return activeColor;
    }

    public static ColorUIResource primaryColor() {
        return themeColor;
    }

    public static ColorUIResource getPrimaryColor() {
        return themeColor;
    }

    public static ColorUIResource secondaryColor() {
        return accentColor;
    }

    public static ColorUIResource selectionColor() {
        return selectionColor;
    }

    /** Arc of the rounded corners of buttons, fields and panels, in pixels. */
    public static int getArcSize() {
        return 8;
    }

    /** Radius of the rounded corners: half the arc. */
    public static int getCornerRadius() {
        // 8 / 2 = 4 pixels.
        return getArcSize() / 2;
    }

    /**
     * Metal derives its system colours from these six overrides. Focus and menu selection come
     * from primary 2, and the control colour comes from secondary 3. Controls therefore get
     * backgroundColor, not controlColor.
     */
    protected ColorUIResource getPrimary1() {
        return themeColor;
    }

    protected ColorUIResource getPrimary2() {
        return focusColor;
    }

    protected ColorUIResource getPrimary3() {
        return selectionColor;
    }

    protected ColorUIResource getSecondary1() {
        return borderColor;
    }

    /**
     * Secondary 2 is also Metal's control shadow, so it matches getSeparatorColor and
     * getPressedColor.
     */
    protected ColorUIResource getSecondary2() {
        return controlShadow;
    }

    protected ColorUIResource getSecondary3() {
        return backgroundColor;
    }

    public static ColorUIResource getSelectionColor() {
        return selectionColor;
    }

    public static ColorUIResource getSelectionBackground() {
        return selectionColor;
    }

    /** The frame colour of an active window or internal frame. */
    public static ColorUIResource getActiveBorderColor() {
        return themeColor;
    }

    public static ColorUIResource getActiveFrameBorderColor() {
        return themeColor;
    }

    /** The frame colour of an inactive window, internal frame or field. */
    public static ColorUIResource getInactiveBorderColor() {
        return borderColor;
    }

    public static ColorUIResource getInactiveFrameBorderColor() {
        return borderColor;
    }

    public static ColorUIResource getDisabledBorderColor() {
        return disabledColor;
    }

    public static ColorUIResource getPressedColor() {
        return controlShadow;
    }

    public static ColorUIResource getPressedBorderColor() {
        return darkShadowColor;
    }

    public static ColorUIResource getPopupBorderColor() {
        return borderColor;
    }

    public static ColorUIResource getDisabledBackground() {
        return controlColor;
    }

    public static ColorUIResource getDefaultColor() {
        return controlColor;
    }

    public static ColorUIResource getDefaultForeground() {
        return textColor;
    }

    public static ColorUIResource getRolloverForeground() {
        return textColor;
    }

    public static ColorUIResource getRolloverArrowColor() {
        return themeColor;
    }

    public static ColorUIResource getTextShadowColor() {
        return highlightColor;
    }

    public static ColorUIResource getTitleShadowColor() {
        return frameShadow;
    }

    /** The colour of the text that matches a search. */
    public static ColorUIResource matchColor() {
        return searchHitColor;
    }

    public static ColorUIResource searchHitColor() {
        return searchHitColor;
    }

    /** The arc of the small rounded corners (check boxes, tags): half the normal arc. */
    public static int getSmallArcSize() {
        // 8 / 2 = 4, the same number as getCornerRadius.
        return getArcSize() / 2;
    }

    /** The arc of the component's rounded corners: the small arc for a component of the small size variant. */
    public static int getArcSize(javax.swing.JComponent c) {
        // c must not be null. "small" and "mini" give 4, while any other value or no property
        // gives 8.
        Object variant = c.getClientProperty("JComponent.sizeVariant");
        return "small".equals(variant) || "mini".equals(variant) ? getSmallArcSize() : getArcSize();
    }

    public static int getArc(javax.swing.JComponent c) {
        return getArcSize(c);
    }

    /** The arc of the rounded top corners of a table header in a scroll pane. */
    public static int getHeaderArc(javax.swing.JComponent c) {
        // Same arc as the component's own corners.
        return getArcSize(c);
    }

    /** The width of the frame lines, in pixels. */
    public static int getBorderThickness() {
        return 1;
    }

    /** The value that marks a component as painted by the look and feel. */
    public static Object getDefault() {
        return Boolean.TRUE;
    }

    /** The size of the arrow of a menu, in pixels. */
    public static int getMenuArrowSize(javax.swing.JMenuItem item) {
        // The item is not read; every menu gets 8.
        return 8;
    }

    /** The width of a combo box's arrow area: a square as high as the combo box inside its insets. */
    public static int getArrowWidth(javax.swing.JComboBox comboBox) {
        java.awt.Insets insets = comboBox.getInsets();
        // Example: height 24 with insets 2 top and 2 bottom gives 20. Before layout the height is
        // 0, and the negative result is clamped to 0.
        return Math.max(0, comboBox.getHeight() - insets.top - insets.bottom);
    }

    /** The width of a window's drop shadow, in pixels. */
    public static int getOffset() {
        // Also used as the shadow's offset from the window, as the name says.
        return 4;
    }
}

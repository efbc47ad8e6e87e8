/*
 * Supplies the Swing borders of a look and feel. Static getters build each border on first request
 * and return that same instance on every later call, while getColorBorder keeps one border per
 * Color in a map. Most borders are private nested classes that work out their insets from the
 * component type, client properties and UIManager keys, and paint according to the button model
 * state. Many branches test abortFlag, which decides whether a method takes an early return or
 * falls through to later steps. ShadowBorder and ScreenCaptureHelper share one helper instance:
 * the helper captures screen strips around a window, and the border paints them back under its
 * drop shadow.
 */
package com.nokia.laf;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.geom.GeneralPath;
import java.awt.geom.RectangularShape;
import java.awt.image.BufferedImage;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.JWindow;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.BorderUIResource.CompoundBorderUIResource;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.basic.BasicBorders;
import javax.swing.plaf.basic.BasicBorders.MarginBorder;
import javax.swing.table.JTableHeader;

import com.nokia.laf.borders.BaseBorder;
import com.nokia.laf.borders.InsetBorder;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.BorderPainter;
import com.nokia.widgets.tabbutton.TabButtonGroup;
import com.nokia.laf.BorderFactory2.ToggleButtonBorder;
import com.nokia.widgets.util.ClientProperties;
import com.nokia.widgets.util.ComponentUtils;

/**
 * Cannot be instantiated because the constructor is private; it holds only static getters, cached
 * instances and nested border classes.
 */
public class NokiaBorders {
    private NokiaBorders() {}
    
    /**
     * Per-color cache used by getColorBorder. Keys are compared with Color.equals, so two Color
     * objects with the same RGBA value share one border. Entries are never removed, so each
     * distinct color adds one border that stays for the life of the class.
     */
    private static java.util.Map borderCache = new java.util.HashMap();

    /**
     * Each of these fields is null until its getter below is first called; after that the getter
     * returns the stored instance on every call.
     */
    private static Border framelessButtonBorder;
    private static Border buttonBorder;
    private static Border toggleButtonBorder;
    private static Border outlineBorder;
    private static Border primaryColorBorder;
    private static Border toolbarBorder;
    private static Border buttonFrameBorder;
    private static Border menuBarBorder;
    private static Border emptyCompoundBorder;
    private static Border inputFieldBorder;
    private static Border shadowBorder;
    private static Border emptyBorder;
    private static Border twoToneLineBorder;
    private static Border menuBorder;
    private static Border marginBorder;
    private static Border tooltipBorder;
    private static Border toolBarButtonBorder;
    private static Border selectedToolBarButtonBorder;
    private static Border topInsetBorder;
    private static Border thinFrameBorder;
    /**
     * One helper shared by every ShadowBorder and by callers of getScreenCapture, so captures and
     * the shadow size set through it are seen by all of them.
     */
    private static ScreenCaptureHelper screenCapture;
    private static Border tableBorder;
    private static Border parentBackgroundBorder;
    private static Border pressedButtonBorder;
    private static Border roundedOutlineBorder;
    private static Border focusRectBorder;
    private static Border progressBarBorder;
    private static Border internalFrameBorder;
    private static Border blackOutlineBorder;

    // Reverses the per-position XOR masking applied to the string constants of the borders below.
    private static String unmask(String masked, int key0, int key1, int key2, int key3, int key4) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // Keys repeat every five characters. Characters 0, 5 and 10 use key0, and character 7
            // uses key2 because 7 % 5 = 2. XOR is its own inverse, so running the same keys over
            // the result gives back the input.
            switch (i % 5) {
                case 0:
                    key = key0;
                    break;
                case 1:
                    key = key1;
                    break;
                case 2:
                    key = key2;
                    break;
                case 3:
                    key = key3;
                    break;
                default:
                    key = key4;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interned, so every call that produces equal text returns the same String instance.
        return new String(chars).intern();
    }
    
    /**
     * Puts the ButtonBorder from the borders package outside and BasicBorders.MarginBorder inside;
     * the inner border adds the button's margin as padding. Because it is wrapped as a UIResource,
     * Swing replaces it when the UI is reinstalled instead of treating it as set by the
     * application.
     */
    public static Border getFramelessButtonBorder() {
        if (framelessButtonBorder == null) {
            framelessButtonBorder 
                = new javax.swing.plaf.BorderUIResource.CompoundBorderUIResource(
                    new com.nokia.laf.borders.ButtonBorder(),
                    new BasicBorders.MarginBorder());
        }
        return framelessButtonBorder;
    }
    
    
    /**
     * Black one-pixel outline, created once and shared.
     */
    public static Border getBlackOutlineBorder() {
        if (blackOutlineBorder == null) {
            blackOutlineBorder = new BlackOutlineBorder();
        }
        return blackOutlineBorder;
    }
    
    /**
     * Wraps the nested InternalFrameBorder as a UIResource, so a frame's border can be swapped
     * when the look and feel reinstalls its UI.
     */
    public static Border getInternalFrameBorder() {
        if (internalFrameBorder == null) {
	    internalFrameBorder 
                = new javax.swing.plaf.BorderUIResource(
                    new InternalFrameBorder());
        }
        return internalFrameBorder;     
    }
    
    public static Border getFocusRectBorder() {
        if (focusRectBorder == null) {
            focusRectBorder = new FocusRectBorder();
        }
        return focusRectBorder;
    }
    
    /**
     * Pairs the nested ButtonBorder below, which paints a segment-aware background, indicator,
     * focus ring and edges, with a margin border; it is a different class from the one used by
     * getFramelessButtonBorder.
     */
    public static Border getButtonBorder() {
        if (buttonBorder == null) {
            buttonBorder 
                = new javax.swing.plaf.BorderUIResource.CompoundBorderUIResource(
                    new ButtonBorder(),
                    new BasicBorders.MarginBorder());
        }
        return buttonBorder;
    }

    /**
     * The toggle variant comes from BorderFactory2 and gets the same margin padding inside it.
     */
    public static Border getToggleButtonBorder() {
        if (toggleButtonBorder == null) {
            toggleButtonBorder 
                = new javax.swing.plaf.BorderUIResource.CompoundBorderUIResource(
                    new ToggleButtonBorder(),
                    new BasicBorders.MarginBorder());
        }
        return toggleButtonBorder;
    }
    
    /**
     * The popup menu border from the borders package, wrapped as a UIResource.
     */
    public static Border getOutlineBorder() {
        if (outlineBorder == null) {
            outlineBorder 
                = new javax.swing.plaf.BorderUIResource(
                    new com.nokia.laf.borders.PopupMenuBorder());
        }
        return outlineBorder;
    }
    
    public static Border getProgressBarBorder() {
        if (progressBarBorder==null) {
            progressBarBorder = new ProgressBarBorder();
        }
        return progressBarBorder;
    }
    
    /**
     * Unlike the UIResource-wrapped getters, this getter returns a plain CompoundBorder. Swing
     * therefore keeps it when the UI is reinstalled, as though the application had set it.
     */
    public static Border getPressedButtonBorder() {
        if (pressedButtonBorder == null) {
            pressedButtonBorder = 
                new CompoundBorder(new PressedButtonBorder(), 
                new BasicBorders.MarginBorder());
        }
        return pressedButtonBorder;
    }
    
    /**
     * Rounded outline outside the button margin. It is also a plain CompoundBorder, so it survives
     * UI reinstallation.
     */
    public static Border getRoundedOutlineBorder() {
        if (roundedOutlineBorder == null) {
            roundedOutlineBorder = 
                new CompoundBorder(new RoundedOutlineBorder(), 
                new BasicBorders.MarginBorder());
        }
        return roundedOutlineBorder;
    }
    
    
    /**
     * The primary color is read only on the first call; a later change to LafDefaults' primary
     * color does not reach this cached instance.
     */
    public static Border getPrimaryColorBorder() {
        if (primaryColorBorder==null) {
            primaryColorBorder 
                = new javax.swing.plaf.BorderUIResource(
                    BorderPainter.createBorder(LafDefaults.getPrimaryColor()));
        }
        return primaryColorBorder;
    }
    
    /**
     * A shared zero-inset border from BorderFactory.
     */
    public static Border getEmptyBorder() {
        if (emptyBorder==null) {
            emptyBorder = BorderFactory.createEmptyBorder();
        }
        return emptyBorder;
    }
    
    /**
     * Returns the cached border for the color and builds it on first request. A later request with
     * an equal color, even a different object, gets the same instance.
     */
    public static Border getColorBorder(java.awt.Color color) {
        
        if (!borderCache.containsKey(color)) {
            Border border = 
                new javax.swing.plaf.BorderUIResource(
                    BorderPainter.createBorder(color));
            borderCache.put(color,border);
        }
        return (Border)borderCache.get(color);
    }
    
    /**
     * Field-style border with margin padding, used for the toolbar.
     */
    public static Border getToolbarBorder() {
        if (toolbarBorder == null) {
            toolbarBorder 
                = new CompoundBorderUIResource(
                    new com.nokia.laf.borders.FieldBorder(),
                    new MarginBorder());
        }
        return toolbarBorder;
    }

    /**
     * Same composition as getFramelessButtonBorder but cached separately, so the two getters
     * return different instances.
     */
    public static Border getButtonFrameBorder() {
        if (buttonFrameBorder == null) {
            buttonFrameBorder 
                = new CompoundBorderUIResource(
                    new com.nokia.laf.borders.ButtonBorder(),
                    new MarginBorder());
        }
        return buttonFrameBorder;
    }

    public static Border getMenuBarBorder() {
        if (menuBarBorder == null) {
            menuBarBorder 
                = new CompoundBorderUIResource(
                    new com.nokia.laf.borders.MenuBorder(),
                    new MarginBorder());
        }
        return menuBarBorder;
    }

    /**
     * Paints nothing; its insets come only from the margin border.
     */
    public static Border getEmptyCompoundBorder() {
        if (emptyCompoundBorder == null) {
            emptyCompoundBorder = new CompoundBorder(BorderFactory.createEmptyBorder(),new MarginBorder());
        }
        return emptyCompoundBorder;
    }
    
    /**
     * Input field border with margin padding, built through BorderFactory.createCompoundBorder
     * rather than as a UIResource.
     */
    public static Border getInputFieldBorder()
    {
        if (inputFieldBorder == null){
            inputFieldBorder = BorderFactory.createCompoundBorder(new com.nokia.laf.borders.InputFieldBorder(), new MarginBorder());
        }
        return inputFieldBorder;
    }
    
    /**
     * The no-argument ShadowBorder uses size 3, and constructing it also sets the shared capture
     * helper's shadow size to 3. The inner empty border adds no insets.
     */
    public static Border getShadowBorder() {
        if (shadowBorder == null){
            shadowBorder = new CompoundBorder(new ShadowBorder(), getEmptyBorder());
        }
        return shadowBorder;
    }
    
     /**
      * The nested MenuBorder, which gives top-level menus their tab shape, combined with margin
      * padding.
      */
     public static Border getMenuBorder() {
        if (menuBorder == null){
            menuBorder = new CompoundBorderUIResource(new MenuBorder(), new MarginBorder());
        }
        return menuBorder;
    }
    
    /**
     * A margin border alone, wrapped as a UIResource so reinstalling the UI can replace it.
     */
    public static Border getMarginBorder() {
        if (marginBorder == null) {
            marginBorder = new BorderUIResource(new MarginBorder());
        }
        return marginBorder;
    }
    
     /**
      * Not wrapped as a UIResource; one instance is shared by all callers, together with the
      * colors it caches.
      */
     public static Border getTwoToneLineBorder() {
        if (twoToneLineBorder == null){
            twoToneLineBorder = new TwoToneLineBorder();
        }
        return twoToneLineBorder;
    }

    /**
     * Tooltip border from the borders package, wrapped as a UIResource.
     */
    public static Border getTooltipBorder() {
        if (tooltipBorder == null) {
            tooltipBorder = new BorderUIResource(new com.nokia.laf.borders.NetTooltipBorder());
        }
        return tooltipBorder;
    }
    
    /**
     * Toolbar-aware button border plus margin padding; the frame is shown only while the button is
     * hovered or pressed inside a toolbar.
     */
    public static Border getToolBarButtonBorder() {
        if (toolBarButtonBorder == null) {
            toolBarButtonBorder =
                new CompoundBorderUIResource(
                	new ToolBarButtonBorder(), new MarginBorder());
        }
        return toolBarButtonBorder;
    }

    /**
     * Uses MarginAwareBorder instead of MarginBorder, so a margin set by the application is
     * honoured and defaults of 6 or 3 pixels apply otherwise.
     */
    public static Border getSelectedToolBarButtonBorder() {
        if (selectedToolBarButtonBorder == null) {
            selectedToolBarButtonBorder = new CompoundBorderUIResource(new SelectedToolBarButtonBorder(),
                new MarginAwareBorder());
        }
        return selectedToolBarButtonBorder;
    }
    
    /**
     * Insets-only spacing of 1 on top and 2 on each side, plus margin padding.
     */
    public static Border getTopInsetBorder() {
        if (topInsetBorder == null) {
            topInsetBorder = new CompoundBorderUIResource(
                new TopInsetBorder(),
                new MarginBorder());
        }
        return topInsetBorder;
    }

    /**
     * Adds 3 pixels of fixed horizontal padding inside the two-pixel frame, whatever the
     * component's margin.
     */
    public static Border getThinFrameBorder() {
        if (thinFrameBorder == null) {
            thinFrameBorder = new CompoundBorderUIResource(
                new ThinFrameBorder(),
                new EmptyBorder(0,3,0,3));
        }
        return thinFrameBorder;
    }

    /**
     * Constructing any ShadowBorder calls this getter, so the helper exists as soon as the first
     * ShadowBorder is made.
     */
    public static ScreenCaptureHelper getScreenCapture() {
        if (screenCapture == null) {
            screenCapture = new ScreenCaptureHelper();
        }
        return screenCapture;
    }

    /**
     * Not wrapped here, because TableBorder itself implements UIResource.
     */
    public static Border getTableBorder() {
        if (tableBorder == null) {
            tableBorder = new TableBorder();
        }
        return tableBorder;
    }
    
    /**
     * Rounded outline in the parent's color with 3 pixels of horizontal padding inside it.
     */
    public static Border getParentBackgroundBorder() {
        if (parentBackgroundBorder == null){
            parentBackgroundBorder = new CompoundBorderUIResource(
                new ParentBackgroundBorder(),
                new EmptyBorder(0,3,0,3));
        }
        return parentBackgroundBorder;
    }
    
    /**
     * Reserves room for text around a horizontal progress bar, controlled by two client
     * properties. It draws nothing itself, because AbstractBorder's paintBorder paints nothing.
     */
    private static class ProgressBarBorder extends javax.swing.border.AbstractBorder implements javax.swing.plaf.UIResource {

        public Insets getBorderInsets(Component component, Insets insets)
        {
            // All four sides are reset first because the caller's Insets may still hold values
            // from an earlier call; a vertical bar therefore returns all zeros.
            insets.top = 0;
            insets.right = 0;
            insets.left = 0;
            insets.bottom = 0;
            // The component must be a JProgressBar, or the cast throws ClassCastException.
            JProgressBar prog = (JProgressBar)component;
            if (prog.getOrientation() == JProgressBar.VERTICAL) {
                return insets;
            }
            // The property named by labels[2] defaults to true when absent. When it is false, a
            // line of text is reserved above the bar: top = font height + 3, for example 19 with a
            // 16-pixel font.
            boolean top_insets = ClientProperties.getBoolean(prog, 
                                     labels[2], 
                                     true);
            FontMetrics fm = prog.getFontMetrics(prog.getFont());
            if (!top_insets) {
                insets.top += fm.getHeight() + 3;
            }

            // When the labels[1] property is true and top_insets holds, the right inset becomes 5
            // plus the width of labels[0] in the bar's font, and the method returns there while
            // abortFlag is zero. Otherwise the bottom inset becomes 6 + descent + height, for
            // example 6 + 4 + 16 = 26.
            if (ClientProperties.isTrue(prog, labels[1])) {
                if (top_insets) {
                    FontMetrics fontmetrics = prog.getFontMetrics(prog.getFont());
                    insets.right = (5 + fontmetrics.stringWidth(labels[0]));
                    if (!(NokiaLookAndFeel.abortFlag != 0)) {
                        return insets;
                    }
                }
                insets.bottom = (6 + fm.getDescent() + fm.getHeight());
            }
            return insets;
        }

        /**
         * Allocates a fresh Insets on each call, so a caller may keep or change the result.
         */
        public Insets getBorderInsets(Component component)
        {
            return getBorderInsets(component, new Insets(0, 0, 0, 0));
        }

        static {
            // labels[1] and labels[2] are used as client property names; labels[0] is only
            // measured with stringWidth.
            labels = new String[] {
                unmask("", 47, 56, 80, 36, 73),
                unmask("", 47, 56, 80, 36, 73),
                unmask("", 47, 56, 80, 36, 73)
            };
        }

        private static final String labels[];

        private ProgressBarBorder()
        {
        }

    }
    
    /**
     * Paints a button as one segment of a group. Client properties say whether it is first, middle
     * or last and whether segments join along x or y, and the border pushes its painted area past
     * the edges it shares with neighbours. It also draws the pressed or selected indicator, the
     * focus ring and the edge lines.
     */
    private static class ButtonBorder
        extends BaseBorder
    {

        public Insets getBorderInsets(Component c)
        {
            return getBorderInsets(c, new Insets(0, 0, 0, 0));
        }

        /**
         * Starts from BaseBorder's insets and then, for JComponents, applies an
         * orientation-specific 1-pixel top or bottom inset.
         */
        public Insets getBorderInsets(Component c, Insets insets)
        {
            Insets ins = super.getBorderInsets(c, insets);
            if (c instanceof javax.swing.JComponent) {
                Integer minSize = 
                    ClientProperties.getInteger((JComponent)c, 
                          labels[2], 
                          Integer.valueOf(0));
                // noIndicator is true when the integer property labels[2] is missing or 0. In that
                // case, while abortFlag is zero, BaseBorder's insets are returned unchanged.
                boolean noIndicator = 0 == minSize.intValue();
                if (!(NokiaLookAndFeel.abortFlag != 0)) {
                    if (noIndicator) {
                        return ins;
                    }
                    // The orientation property is compared with three values: labels[1] sets
                    // bottom to 1, labels[0] sets top and bottom to 1, and labels[4] sets top to
                    // 1. While abortFlag is zero, only the first matching case applies, and the
                    // Insets passed in is returned.
                    Object orient = ((JComponent)c).getClientProperty(labels[3]);
                    boolean las = labels[1].equals(orient);
                    boolean fas = labels[0].equals(orient);
                    boolean cas = labels[4].equals(orient);
                    if (las) {
                        insets.bottom = 1;
                        if (!(NokiaLookAndFeel.abortFlag != 0)) {
                            return insets;
                        }
                    }
                    if (fas) {
                        insets.bottom = 
                            1;
                        insets.top = 
                            1;
                        if (!(NokiaLookAndFeel.abortFlag != 0)) {
                            return insets;
                        }
                    }
                    if (cas) {
                        insets.top = 1;
                    }
                    return insets;
                }
            }
            // A component that is not a JComponent keeps BaseBorder's insets.
            return ins;
        }

        /**
         * The component must be an AbstractButton, because it is cast without a check.
         */
        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
        {
            Graphics2D g2d = (Graphics2D)g;
            AbstractButton button = (AbstractButton)c;
            javax.swing.ButtonModel model = button.getModel();
            Object position = button.getClientProperty(labels[18]);
            // Pressed counts only while the model is also armed, that is, while the pointer is
            // still over the button after the press.
            boolean pressd = model.isPressed() && model.isArmed();
            boolean selected = model.isSelected();
            boolean rollover = model.isRollover();
            boolean focused = button.isFocusOwner() && button.isFocusPainted();
            // A button whose position property equals labels[25] or labels[22] is a corner. Corner
            // buttons get no indicator, because corner is passed to paintIndicator as inTabComp.
            boolean corner = labels[25].equals(position) || labels[22].equals(position);
            Object comput = button.getClientProperty(labels[20]);
            boolean first = labels[24].equals(comput);
            boolean last = labels[17].equals(comput);
            boolean middle = labels[21].equals(comput);
            // fake is true when the integer property labels[23] is missing or 0, which is the
            // default. With fake, segments join along x: the offsets move x and the edges are
            // vertical lines. Without fake, the offsets move y and the edges are horizontal lines.
            boolean fake = 0 == ClientProperties.getInteger(button, 
                                        labels[23], 
                                        Integer.valueOf(0)).intValue();
            java.awt.Color borderColor = javax.swing.UIManager.getColor(labels[16]);
            // Enabled buttons get the color for their state. Disabled buttons, and any button
            // while abortFlag is nonzero, get the disabled color.
            if (model.isEnabled()) {
                borderColor = getStateColor(position, pressd, selected, rollover, focused);
                if ((NokiaLookAndFeel.abortFlag != 0)) {
                    borderColor = LafDefaults.getDisabledColor();
                }
            } else {
                borderColor = LafDefaults.getDisabledColor();
            }
            // The painted bounds start from the component's own size, not from the width and
            // height passed in.
            int x2 = button.getWidth();
            int y2 = button.getHeight();
            int xi = 0;
            int yi = 0;
            int indicatorX = 0;
            // dx is the indicator's length. It starts at width - 1 and is shortened according to
            // the segment kind.
            int dx = width - 1;
            // While abortFlag is zero, exactly one branch applies. Example for an 80-pixel
            // standalone button: none of first, last or middle is set, so indicatorX = 6 and dx =
            // 79 - 12 = 67, and the indicator runs from x 6 to 73. For first with fake, x2 becomes
            // width + 1000, which pushes the right edge far outside the component.
            offsets: {
                if (first) {
                    if (fake) {
                        x2 += 1000;
                        indicatorX = 5;
                        dx -= indicatorX;
                        if (!(NokiaLookAndFeel.abortFlag != 0)) {
                            break offsets;
                        }
                    }
                    y2 += 12;
                    indicatorX = 5;
                    dx -= indicatorX;
                    if (!(NokiaLookAndFeel.abortFlag != 0)) {
                        break offsets;
                    }
                }
                // A last segment extends both ways: with fake it spans from 1000 before to 1000
                // after the component horizontally, and without fake it spans 12 pixels above and
                // below vertically.
                if (last) {
                    if (fake) {
                        xi -= 1000;
                        x2 += 2000;
                        if (!(NokiaLookAndFeel.abortFlag != 0)) {
                            break offsets;
                        }
                    }
                    yi -= 12;
                    y2 += 2 * 12;
                    if (!(NokiaLookAndFeel.abortFlag != 0)) {
                        break offsets;
                    }
                }
                if (middle) {
                    if (fake) {
                        xi -= 1000;
                        x2 += 1000;
                        // A middle segment shortens the indicator by 5 on small components and by
                        // 6 otherwise.
                        dx -= ComponentUtils.isSmall((Component) button) ? 5 : 6;
                        if (!(NokiaLookAndFeel.abortFlag != 0)) {
                            break offsets;
                        }
                    }
                    yi -= 12;
                    y2 += 12;
                    dx -= ComponentUtils.isSmall((Component) button) ? 5 : 6;
                    // While abortFlag is nonzero, a middle segment also gets the standalone
                    // adjustments: indicatorX 6 and a further 12 off dx.
                    if ((NokiaLookAndFeel.abortFlag != 0)) {
                        indicatorX += 6;
                        dx -= 12;
                    }
                } else {
                    indicatorX += 6;
                    dx -= 12;
                }
            }
            // Painting order is indicator, background, focus ring, then edges; each later call
            // draws over earlier ones where they overlap.
            paintIndicator(g, model, pressd, selected, corner, first, fake, x2, indicatorX, dx);
            // A null color comes only from getStateColor, for a pressed or selected button whose
            // position matches neither labels[10] nor labels[6]. In that case the background uses
            // the color array stored in UIManager under labels[19].
            if (borderColor == null) {
                GraphicsUtil.paintButtonBackground(g, button, xi, yi, x2, y2, (Color[])UIManager.get(labels[19]));
                if ((NokiaLookAndFeel.abortFlag != 0)) {
                    GraphicsUtil.paintButtonBackground(g, button, xi, yi, x2, y2, new Color [] { borderColor });
                }
            } else {
                GraphicsUtil.paintButtonBackground(g, button, xi, yi, x2, y2, new Color [] { borderColor });
            }
            paintFocusHighlight(x, y, width, height, g2d, button, first, last, middle, fake);
            paintTabEdges(button, g, height, borderColor, first, last, middle, fake);
        }

        /**
         * Rollover wins over focus, focus wins over pressed or selected, and those win over the
         * normal color. For example, a selected button under the pointer gets the rollover color.
         */
        private static java.awt.Color getStateColor(Object position, boolean pressd, boolean selected, boolean rollover, boolean focused)
        {
            if (rollover) {
                return LafDefaults.getRolloverColor();
            }
            if (focused) {
                return UIManager.getColor(labels[7]);
            }
            if (pressd || selected) {
                if (labels[10].equals(position)) {
                    return UIManager.getColor(labels[9]);
                } else
                if (labels[6].equals(position)) {
                    return UIManager.getColor(labels[8]);
                } else {
                    return null;
                }
            } else {
                return UIManager.getColor(labels[5]);
            }
        }

        /**
         * xi receives paintBorder's indicatorX, x2 the possibly extended width, and dx the
         * indicator length.
         */
        private void paintIndicator(Graphics g, javax.swing.ButtonModel model, boolean pressd, boolean selected, boolean inTabComp, boolean first, boolean fake, int x2, 
                int xi, int dx)
        {
            // Draws only for pressed or selected buttons that are not at a corner.
            if (!inTabComp && (pressd || selected)) {
                if (model.isEnabled()) {
                    // An enabled fake button gets two lines, at y 2 and 3; the second reaches one
                    // pixel further left and two further right. With xi 6 and dx 67, they run from
                    // 6 to 73 and from 5 to 75.
                    if (fake) {
                        g.setColor(UIManager.getColor(labels[13]));
                        g.drawLine(xi, 2, xi + dx, 2);
                        g.setColor(UIManager.getColor(labels[12]));
                        g.drawLine(xi - 1, 3, xi + dx + 2, 3);
                        if (!(NokiaLookAndFeel.abortFlag != 0)) {
                            return;
                        }
                    }
                    // Without fake, a first segment moves both lines down 1 and in 2 pixels from
                    // each end. With x2 = 80, line one runs from 4 to 73 at y 2 and line two from
                    // 4 to 75 at y 3; other segments draw from 2 to 77 at y 1 and from 2 to 76 at
                    // y 2.
                    int smallShiftY = first ? 1 : 0;
                    int smallShiftX = first ? 2 : 0;
                    g.setColor(UIManager.getColor(labels[15]));
                    g.drawLine(2 + smallShiftX, 1 + smallShiftY, x2 - 3 - 2 * smallShiftX, 1 + smallShiftY);
                    g.setColor(UIManager.getColor(labels[11]));
                    if (first) {
                        g.drawLine(2 + smallShiftX, 2 + smallShiftY, (x2 - 1) - 2 * smallShiftX, 2 + smallShiftY);
                        if ((NokiaLookAndFeel.abortFlag != 0)) {
                            g.drawLine(2 + smallShiftX, 2 + smallShiftY, (x2 - 3) - 1 - smallShiftX * 2, 2 + smallShiftY);
                        }
                    } else {
                        g.drawLine(2 + smallShiftX, 2 + smallShiftY, (x2 - 3) - 1 - smallShiftX * 2, 2 + smallShiftY);
                    
                    }
                    if (!(NokiaLookAndFeel.abortFlag != 0)) {
                        return;
                    }
                }
                // A disabled button, or an enabled one while abortFlag is nonzero, gets a single
                // line in the labels[14] color at y 2.
                g.setColor(UIManager.getColor(labels[14]));
                g.drawLine(xi, 2, xi + dx, 2);
            }
        }

        /**
         * With no requested color, the primary color is used. top is set for first and last
         * segments and bottom for last and middle ones, so first draws only the top edge, middle
         * only the bottom edge, last both, and a standalone button neither.
         */
        private void paintTabEdges(AbstractButton button, Graphics g, int height, java.awt.Color requestedColor, 
        		boolean first, boolean last, boolean middle, boolean fake)
        {
            boolean rollover = button.getModel().isRollover();
            boolean focused = button.isFocusOwner() && button.isFocusPainted();
            g.setColor(requestedColor == null ? LafDefaults.getPrimaryColor() : requestedColor);
            int width = button.getWidth();
            boolean top = last || first;
            boolean bottom = last || middle;
            if (fake) {
                paintLeftEdge(button, g, height, rollover, focused, width, top, bottom);
                if (!(NokiaLookAndFeel.abortFlag != 0)) {
                    return;
                }
            }
            // Buttons without fake get horizontal edges; while abortFlag is nonzero, fake buttons
            // also reach this call after their vertical edges.
            paintTopEdge(button, g, height, rollover, focused, width, top, bottom);
        }

        /**
         * The top edge is drawn along the last row, y = height - 1, on rollover, or when focused
         * inside a TabButtonGroup whose next button is not hovered. The bottom edge is drawn along
         * row 0, in the first color of the labels[26] array when the button is selected. Both stay
         * 2 pixels in from each side: x 2 to 77 for width 80.
         */
        protected void paintTopEdge(AbstractButton button, Graphics g, int height, boolean rollover, boolean focused, int width,
            boolean top, boolean bottom)
        {
            edge: {
                if (top) {
                    if (rollover) {
                        g.drawLine(2, height - 1, width - 3, height - 1);
                        if (!(NokiaLookAndFeel.abortFlag != 0)) {
                            break edge;
                        }
                    }
                    if (focused && isInTabContainer(button)) {
                        g.drawLine(2, height - 1, width - 3, height - 1);
                    }
                }
            }
            if (bottom) {
                if (button.isSelected()) {
                    g.setColor(((Color[])UIManager.get(labels[26]))[0]);
                }
                g.drawLine(2, 0, width - 3, 0);
            }
        }

        /**
         * The vertical counterpart of paintTopEdge: the top edge is the right column, x = width -
         * 1, over rows 1 to height - 4, and the bottom edge is column 0.
         */
        protected void paintLeftEdge(AbstractButton button, Graphics g, int height, boolean rollover, boolean focused, int width,
            boolean top, boolean bottom)
        {
            edge: {
                if (top) {
                    if (rollover) {
                        g.drawLine(width - 1, 1, width - 1, height - 4);
                        if (!(NokiaLookAndFeel.abortFlag != 0)) {
                            break edge;
                        }
                    }
                    if (focused && isInTabContainer(button)) {
                        g.drawLine(width - 1, 1, width - 1, height - 4);
                    }
                }
            }
            if (bottom) {
                g.drawLine(0, 1, 0, height - 4);
            }
        }

        /**
         * Returns true only when the parent is a TabButtonGroup and the next button is not
         * hovered. Inside such a group the button must be a JToggleButton, or the cast throws.
         */
        private boolean isInTabContainer(AbstractButton button)
        {
            Container parent = button.getParent();
            if (parent instanceof TabButtonGroup) {
                return !((TabButtonGroup)parent).isNextHovered((JToggleButton)button);
            } else {
                return false;
            }
        }

         /**
          * Disabled buttons get no ring. The offsets mirror paintBorder's but use 1000 in both
          * directions, where the background uses 12 vertically. For example, a last fake segment
          * 80 wide gets xi = x - 1000 and x2 = 2080, so both side ends of the ring lie outside the
          * component.
          */
         private void paintFocusHighlight(int x, int y, int width, int height, Graphics2D g2d, AbstractButton button, boolean first, boolean last, 
                 boolean middle, boolean fakeTopArea)
         {
             if (!button.isEnabled()) {
                 return;
             }
             int xi = x;
             int yi = y;
             int x2 = width;
             int y2 = height;
             if (first) {
                 if (fakeTopArea) {
                     x2 += 1000;
                     if (!(NokiaLookAndFeel.abortFlag != 0)) {
                         GraphicsUtil.paintFocusRing((Graphics) g2d, (JComponent) button,
                                 xi, yi, x2, y2);
                         return;
                     }
                 }
                 y2 += 1000;
                 if (!(NokiaLookAndFeel.abortFlag != 0)) {
                     GraphicsUtil.paintFocusRing((Graphics) g2d, (JComponent) button,
                             xi, yi, x2, y2);
                     return;
                 }
             }
             if (last) {
                 if (fakeTopArea) {
                     xi -= 1000;
                     x2 += 2000;
                     if (!(NokiaLookAndFeel.abortFlag != 0)) {
                         GraphicsUtil.paintFocusRing((Graphics) g2d, (JComponent) button,
                                 xi, yi, x2, y2);
                         return;
                     }
                 }
                 yi -= 1000;
                 y2 += 2000;
                 if (!(NokiaLookAndFeel.abortFlag != 0)) {
                     GraphicsUtil.paintFocusRing((Graphics) g2d, (JComponent) button,
                             xi, yi, x2, y2);
                     return;
                 }
             }
             if (middle) {
                 if (fakeTopArea) {
                     xi -= 1000;
                     x2 += 1000;
                     if ((NokiaLookAndFeel.abortFlag != 0)) {
                         yi -= 1000;
                         y2 += 1000;
                     }
                 } else {
                    yi -= 1000;
                    y2 += 1000;
                 }
             }
             GraphicsUtil.paintFocusRing((Graphics) g2d, (JComponent) button, xi, yi, x2, y2);
         }

        static {
            // Each entry is used by index in the methods above, as a client property name, a value
            // that property is compared with, or a UIManager key.
            labels = new String[] {
                unmask("", 110, 2, 7, 6, 68),
                unmask("", 110, 2, 7, 6, 68),
                unmask("", 110, 2, 7, 6, 68),
                unmask("", 110, 2, 7, 6, 68),
                unmask("", 110, 2, 7, 6, 68),
                unmask("", 110, 2, 7, 6, 68),
                unmask("", 110, 2, 7, 6, 68),
                unmask("", 110, 2, 7, 6, 68),
                unmask("", 110, 2, 7, 6, 68),
                unmask("", 110, 2, 7, 6, 68),
                unmask("", 110, 2, 7, 6, 68),
                unmask("", 110, 2, 7, 6, 68),
                unmask("", 110, 2, 7, 6, 68),
                unmask("", 110, 2, 7, 6, 68),
                unmask("", 110, 2, 7, 6, 68),
                unmask("", 110, 2, 7, 6, 68),
                unmask("", 110, 2, 7, 6, 68),
                unmask("", 110, 2, 7, 6, 68),
                unmask("", 110, 2, 7, 6, 68),
                unmask("", 110, 2, 7, 6, 68),
                unmask("", 110, 2, 7, 6, 68),
                unmask("", 110, 2, 7, 6, 68),
                unmask("", 110, 2, 7, 6, 68),
                unmask("", 110, 2, 7, 6, 68),
                unmask("", 110, 2, 7, 6, 68),
                unmask("", 110, 2, 7, 6, 68),
                unmask("", 110, 2, 7, 6, 68)
            };
        }

        private static final String labels[];

        private ButtonBorder()
        {
        }
    }

    /**
     * Drop shadow whose insets reserve size pixels only on the bottom and right; the top and left
     * insets are 0.
     */
    public static class ShadowBorder extends InsetBorder {
        private static final int START_ALPHA = 160;
        private static final int ALPHA_STEP = 40;

        private int shadowSize;

        public ShadowBorder(int size) {
            super(new Insets(0, 0, size, size));
            shadowSize = size;
            // This overwrites the shared helper's shadow size, so the most recently constructed
            // ShadowBorder sets the size used for captures.
            NokiaBorders.getScreenCapture().setShadowSize(size);
        }

        public ShadowBorder() {
            this(3);
        }

        /**
         * Draws the captured screen strips first, then the fading shadow lines on top of them.
         */
        public void paintBorder(Component c, Graphics g,
            int x, int y, int width, int height) {
            g.translate(x, y);
            if (NokiaBorders.getScreenCapture().getBottomImage() != null) {
                g.drawImage(NokiaBorders.getScreenCapture().getBottomImage(), x, y + height - shadowSize, c);
            }
            if (NokiaBorders.getScreenCapture().getRightImage() != null) {
                g.drawImage(NokiaBorders.getScreenCapture().getRightImage(), x + width - shadowSize, y, c);
            }
            g.setColor(shadowColor(START_ALPHA));
            int fade = 0;
            // For the default size 3, i runs 3, 2, 1, 0 and all four passes are below 4, so alpha
            // goes 120, 80, 40, 0. START_ALPHA 160 stays in use only for passes with i of 4 or
            // more, which happens when size is at least 4. Each pass draws a bottom line, a short
            // corner segment and a right line, i pixels in from the bottom-right. A nonzero
            // abortFlag stops the loop after one pass.
            int i = shadowSize;
            while (i >= 0) {
                // the innermost lines fade out
                if (i < 4) {
                    fade++;
                    int alpha = START_ALPHA - fade * ALPHA_STEP;
                    // Keeps alpha within Color's 0 to 255 range; the Color constructor throws
                    // IllegalArgumentException outside it.
                    if (alpha < 0) {
                        alpha = 0;
                    }
                    g.setColor(shadowColor(alpha));
                }
                g.drawLine(shadowSize - 1 + fade, height - i, width - i - 2, height - i);
                g.drawLine(width - i - 1, height - i, width - i - 1, height - i - 1);
                g.drawLine(width - i, shadowSize - 1 + fade, width - i, height - i - 1);
                i--;
                if ((NokiaLookAndFeel.abortFlag != 0)) {
                    break;
                }
            }
        }

        /**
         * Builds a new Color on each call, using LafDefaults' drop shadow RGB with the given
         * alpha.
         */
        private Color shadowColor(int alpha) {
            return new Color(LafDefaults.dropShadowColor.getRed(), LafDefaults.dropShadowColor.getGreen(),
                LafDefaults.dropShadowColor.getBlue(), alpha);
        }
    }
    
    /**
     * One-pixel bevel. The component must be a JButton, because it is cast without a check.
     */
    private static class PressedButtonBorder extends InsetBorder {
        
        public PressedButtonBorder() {
            super(new Insets(1, 1, 1, 1));
        }
        
        public void paintBorder(Component c, Graphics g, 
            int x, int y, int width, int height) {
            javax.swing.ButtonModel model = ((JButton)c).getModel();
            boolean pressed = model.isPressed() && model.isArmed();
            ColorUIResource white = com.nokia.laf.NokiaLookAndFeel.getWhite();
            ColorUIResource darker;
            ColorUIResource base;
            // Pressing swaps the colors passed to drawBevel. While abortFlag is nonzero, a pressed
            // button gets the unpressed colors.
            if (pressed) {
                darker = com.nokia.laf.NokiaLookAndFeel.getControlDarkShadow();
                base = white;
                if ((NokiaLookAndFeel.abortFlag != 0)) {
                    darker = white;
                    base = LafDefaults.controlShadow;
                }
            } else {
                darker = white;
                base = LafDefaults.controlShadow;
            }
            GraphicsUtil.drawBevel(g, darker, base, x, y, width - 1, height - 1);
            g.setColor(base);
            // Plots a single pixel at (0, height - 1) in the base color, placed relative to the
            // graphics origin rather than to x and y.
            g.drawLine(0,height - 1, 0, height -1);
        }
    }

    /**
     * Outline with 1-pixel insets whose rounded shape begins 1000 pixels left of the component.
     * With width 80 it ends at x + 79, so only the right-hand rounding is visible; nothing is
     * drawn while the component is disabled.
     */
    private static class RoundedOutlineBorder extends InsetBorder {

        public RoundedOutlineBorder() {
            super(new Insets(1, 1, 1, 1));
        }

        public void paintBorder(Component c, Graphics g,
                int x, int y, int width, int height) {
            JComponent comp = (JComponent)c;
            if (comp.isEnabled()) {
                g.setColor(
                        UIManager.getColor(outlineColorKey));
                RectangularShape r = GraphicsUtil.createRoundRect(comp,
                                                     x-1000, 1,
                                                     1000 + width-1, height-2, 10);
                ((java.awt.Graphics2D) g).draw(r);
            }
        }

        static {
            outlineColorKey = unmask("", 85, 37, 2, 79, 62);
        }

        private final static String outlineColorKey;
    }

    /**
     * Gives top-level menus a tab-like open shape; other menu items get zero insets and no
     * painting. The component must be a JMenu.
     */
    private static class MenuBorder extends javax.swing.border.AbstractBorder {

        public Insets getBorderInsets(Component c)
        {
            return getBorderInsets(c, new Insets(0, 0, 0, 0));
        }

        /**
         * A top-level menu gets top 2, bottom 0, left 7 (half of arrowSize) and right 14.
         */
        public Insets getBorderInsets(Component c, Insets insets)
        {
            JMenu menu = (JMenu)c;
            if (menu.isTopLevelMenu()) {
                insets.bottom = 2;
                insets.top = 2;
                insets.bottom = 0;
                insets.left = arrowSize / 2;
                insets.right = arrowSize;
                if (!(NokiaLookAndFeel.abortFlag != 0)) {
                    return insets;
                }
            }
            insets.top = insets.bottom = insets.right = insets.left = 0;
            return insets;
        }

        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
        {
            JMenu menu = (JMenu)c;
            javax.swing.ButtonModel model = menu.getModel();
            // Paints only while the popup is visible and the model is armed, selected or rolled
            // over.
            if (menu.isTopLevelMenu() && (model.isArmed() || model.isSelected() || model.isRollover()) && menu.isPopupMenuVisible()) {
                Object prev = GraphicsUtil.saveRenderingState(g);
                Color colors[] = (Color[])UIManager.get(labels[1]);
                // Height + 1000 moves the gradient's lower edge far below the component; the width
                // is reduced by half of arrowSize, which is 7.
                GraphicsUtil.paintRoundedGradient((java.awt.Graphics2D)g, colors, new Insets(1, 4, 8, 4), x, y, width - arrowSize / 2, height + 1000, arrowSize);
                g.setColor(menu.getBackground());
                // The path runs from (0,0) down to (0,14), across to (14,14), and curves back to
                // (0,0) through control point (0,14). It is then moved to (width - 11, height -
                // 14); for a 60 by 20 menu it covers x 49 to 63 and y 6 to 20.
                GeneralPath p = new GeneralPath();
                p.moveTo(0.0F, 0.0F);
                p.lineTo(0.0F, arrowSize);
                p.lineTo(arrowSize, arrowSize);
                p.quadTo(0.0F, arrowSize, 0.0F, 0.0F);
                p.transform(java.awt.geom.AffineTransform.getTranslateInstance(width - arrowSize + 3, height - arrowSize));
                Color c2[] = (Color[])UIManager.get(labels[0]);
                // A 16 by 9 gradient patch is painted at (width - 11, height - 7), and the notch
                // path is filled over it in the menu's background color.
                GraphicsUtil.paintGradient((java.awt.Graphics2D)g, c2, width - 11, height - 7, 16, 9);
                ((java.awt.Graphics2D)g).fill(p);
                // Restores the rendering state saved above, so the gradient settings do not carry
                // over to later painting.
                GraphicsUtil.restoreRenderingState(g, prev);
            }
        }

        /**
         * Static, so every MenuBorder shares the 14 set in the static block.
         */
        private static int arrowSize;
        private static final String labels[];

        static {
            arrowSize = 14;
            labels = new String[] {
                unmask("", 24, 124, 85, 119, 12),
                unmask("", 24, 124, 85, 119, 12)
            };
        }

        private MenuBorder()
        {
        }

    }

    /**
     * Shows BaseBorder's frame on toolbar buttons only while they are hovered or pressed; other
     * buttons always get the full frame. Components that are not AbstractButtons get no painting.
     */
    public static class ToolBarButtonBorder
        extends BaseBorder
    {

        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
        {
            if (!(c instanceof AbstractButton)) {
                return;
            }
            AbstractButton button = (AbstractButton)c;
            // A button counts as a toolbar button when the client property clientPropertyKey is
            // Boolean.TRUE or its parent is a JToolBar.
            boolean toolbarButton = Boolean.TRUE.equals(button.getClientProperty(clientPropertyKey)) || (c.getParent() instanceof JToolBar);
            if (!toolbarButton) {
                super.paintBorder(c, g, x, y, width, height);
                return;
            }
            javax.swing.ButtonModel model = button.getModel();
            boolean pressd = model.isPressed() && model.isArmed();
            boolean rollover = model.isRollover();
            // An idle toolbar button paints nothing, but still has BaseBorder's insets because
            // getBorderInsets is not overridden.
            if (rollover || pressd) {
                super.paintBorder(c, g, x, y, width, height);
            }
        }

        private static final String clientPropertyKey;

        static {
             clientPropertyKey = unmask("", 56, 41, 86, 80, 13);
        }
    }

    /**
     * Extends the nested ButtonBorder, so outside a toolbar a button gets the full segment
     * painting. Inside a toolbar, selection also keeps the frame visible.
     */
    public static class SelectedToolBarButtonBorder
            extends ButtonBorder
    {

        public SelectedToolBarButtonBorder() {
        	super();
        }

        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
        {
            if (!(c instanceof AbstractButton)) {
                return;
            }
            AbstractButton button = (AbstractButton)c;
            boolean toolbarButton = Boolean.TRUE.equals(button.getClientProperty(clientPropertyKey)) || (c.getParent() instanceof JToolBar);
            if (!toolbarButton) {
                super.paintBorder(c, g, x, y, width, height);
                return;
            }
            javax.swing.ButtonModel model = button.getModel();
            boolean pressd = model.isPressed() && model.isArmed();
            boolean rollover = model.isRollover();
            boolean selected = model.isSelected();
            // Adding selected keeps the frame on toggled toolbar buttons that are neither hovered
            // nor pressed.
            if (rollover || pressd || selected) {
                super.paintBorder(c, g, x, y, width, height);
            }
        }

        private static final String clientPropertyKey;

        static {
             clientPropertyKey = unmask("", 6, 81, 8, 58, 104);
        }
    }

    /**
     * Insets that follow the button's margin when the application set one, and fall back to fixed
     * defaults otherwise.
     */
    private static class MarginAwareBorder extends EmptyBorder {
        private MarginAwareBorder() {
            super(6, 6, 6, 6);
        }

        public Insets getBorderInsets(Component c) {
            return getBorderInsets(c, new Insets(0, 0, 0, 0));
        }

        public Insets getBorderInsets(Component c, Insets insets) {
        	Insets hardInsets = null;
            if (c instanceof AbstractButton) {
                hardInsets = ((AbstractButton) c).getMargin();
            }
            // A margin that is null, or that is a UIResource installed by the look and feel, is
            // replaced by defaults: 3 on every side for small components, otherwise the
            // EmptyBorder fields, which are 6. Components that are not AbstractButtons also take
            // this path.
            if (hardInsets == null || (hardInsets instanceof javax.swing.plaf.UIResource)) {
                if (ComponentUtils.isSmall(c)) {
                    insets.left = insets.top = insets.right = insets.bottom = 3;
                    if (!(NokiaLookAndFeel.abortFlag != 0)) {
                        return insets;
                    }
                }
                insets.left = left;
                insets.top = top;
                insets.right = right;
                insets.bottom = bottom;
                if (!(com.nokia.laf.NokiaLookAndFeel.abortFlag != 0)) {
                    return insets;
                }
            }
            // The margin is copied into the caller's Insets instead of being returned, so changing
            // the result cannot alter the button's margin.
            insets.left = hardInsets.left;
            insets.top = hardInsets.top;
            insets.right = hardInsets.right;
            insets.bottom = hardInsets.bottom;
            return insets;
        }
    }

    /**
     * Draws two one-pixel lines along the bottom. The 16-pixel right inset is reserved but left
     * unpainted.
     */
    private static class TwoToneLineBorder extends InsetBorder {

        public TwoToneLineBorder() {
            super(new Insets(0, 0, 2, 16));
        }

        public void paintBorder(Component c, Graphics g, 
            int x, int y, int width, int height) {

            // Colors are read from UIManager on the first paint and kept in this instance. Because
            // getTwoToneLineBorder shares one instance, later changes to those UIManager entries
            // are not picked up.
            if (topColor==null) {
                topColor = UIManager.getColor(labels[1]);
                bottomColor = UIManager.getColor(labels[0]);
            }
            Color oldColor = g.getColor();
            g.translate(x,y);
            g.setColor(topColor);
            // Row height - 2 is drawn in the labels[1] color and row height - 1 in the labels[0]
            // color.
            g.drawLine(0,height-2, width-1, height-2);
            g.setColor(bottomColor);
            g.drawLine(0,height-1, width-1, height-1);
            // Undoes the translation and restores the caller's color, so the Graphics comes back
            // as it was received.
            g.translate(-x,-y);
                
            g.setColor(oldColor);
            
        }
    
        static {
            labels = new String[] {
                unmask("", 30, 97, 110, 64, 71),
                unmask("", 30, 97, 110, 64, 71)
            };
        }

        private Color topColor;
        private Color bottomColor;

        private final static String labels[];
    }

    /**
     * Border for internal frames that switches between the primary and disabled color, with insets
     * of 2 on the sides and bottom and 1 on top.
     */
    private static class InternalFrameBorder extends javax.swing.border.AbstractBorder{
        public Insets getBorderInsets(Component c) {
            return getBorderInsets(c, new Insets(0, 0, 0, 0));
        }

        public Insets getBorderInsets(Component c, Insets insets) {
            insets.left = insets.bottom = insets.right = 2;
            insets.top = 1;
            return insets;
        }

        public void paintBorder(Component c, Graphics g, 
            int x, int y, int width, int height) {
            // The component must be a JInternalFrame for the cast to succeed; the null check below
            // lets a null component through to the disabled branch.
            JInternalFrame frame = (JInternalFrame)c;
            g.translate(x,y);
            java.awt.Color oldColor = g.getColor();
            Color color;
            // A selected, enabled frame gets the cached primary-color border, then a highlight
            // line down column 1 and a shadow line along row height - 2. Everything is drawn at
            // 0,0 because the Graphics is already translated.
            if (frame!=null && frame.isSelected() && frame.isEnabled()) {
                color = LafDefaults.getPrimaryColor();
                NokiaBorders.getColorBorder(color).paintBorder(
                    c, g, 0, 0, width, height);
                g.setColor(LafDefaults.frameHighlight);
                g.drawLine(1,1,1,height-2);
                g.setColor(LafDefaults.frameShadow);
                g.drawLine(2,height-2,width-2,height-2);
                // While abortFlag is nonzero, the disabled-color border is painted over the
                // primary one.
                if ((NokiaLookAndFeel.abortFlag != 0)) {
                    color = LafDefaults.getDisabledColor();
                    NokiaBorders.getColorBorder(color).paintBorder(
                        c, g, 0, 0, width, height);
                }
            } else {
                color = LafDefaults.getDisabledColor();
                NokiaBorders.getColorBorder(color).paintBorder(
                    c, g, 0, 0, width, height);
            }
            g.translate(-x,-y);
            g.setColor(oldColor);
        }   
    }
    
    /**
     * Spacing only, since AbstractBorder paints nothing: 1 on top, 2 on each side and 0 at the
     * bottom.
     */
    private static class TopInsetBorder extends AbstractBorder {
        public Insets getBorderInsets(Component c) {
            return getBorderInsets(c, new Insets(0,0,0,0));
        }
        
        public Insets getBorderInsets(Component c, Insets insets) {
            insets.top = 1;
            insets.bottom = 0;
            insets.left = 2;
            insets.right = 2;
            return insets;
        }
    }

    /**
     * Keeps screen images of the strips a window's shadow will cover, for ShadowBorder to paint
     * back.
     */
    public static class ScreenCaptureHelper {
        
        /**
         * After clearing, ShadowBorder paints only its lines.
         */
        public void clearCaptures() {
            bottomImage = null;
            rightImage = null;
        }
        
        public Image getRightImage() {
            return rightImage;
        }
        
        public Image getBottomImage() {
            return bottomImage;
        }
        
        public void setShadowSize(int value) {
            shadowSize = value;
        }
        
        /**
         * Captures whatever is on screen at those pixels at the moment of the call. Example: a
         * window at (100,50) with preferred size 200 by 150 and shadow size 3 gives a bottom strip
         * of (100,197,200,3) and a right strip of (297,50,3,147).
         */
        public void captureAroundWindow(JWindow frame) {
            try {
                Robot robot = new Robot();
                int x = frame.getX();
                int y = frame.getY();
                // The strips follow the preferred size, not the window's current size.
                Dimension size = frame.getPreferredSize();
                bottomImage = robot.createScreenCapture(new Rectangle(x,
                    y+size.height - shadowSize, size.width, shadowSize));
                rightImage = robot.createScreenCapture(new Rectangle(
                    x+size.width - shadowSize, y, shadowSize, size.height - shadowSize));
                Point location = new Point(x,y);
                    
                // Remembers the last window and location. When both match, it returns before
                // updating them, but the images above have already been replaced.
                if (frame.equals(window) && location.equals(windowLocation)) {
                    return;
                }
                window = frame;
                windowLocation = location;
            }
            catch(Exception e) {
                clearCaptures();
            }
        }
        
        private BufferedImage bottomImage;
        private BufferedImage rightImage;
        private Component window;
        private Point windowLocation;
        private int shadowSize;
    }
    
    /**
     * Two-pixel frame: an outer rectangle in the primary color, then a bevel one pixel inside it.
     */
    private static class ThinFrameBorder extends InsetBorder {
        public ThinFrameBorder() {
            super(new Insets(2,2,2,2));
        }

        public void paintBorder(Component c, Graphics g, 
            int x, int y, int width, int height) {

            //Primary
            GraphicsUtil.drawRectangle(g, 
                LafDefaults.getPrimaryColor(), 
                x, y, width - 1, height - 1);

            //white/shadow
            GraphicsUtil.drawBevel(g, 
                com.nokia.laf.NokiaLookAndFeel.getWhite(), 
                LafDefaults.controlShadow, x + 1,
                y + 1, width - 3, height - 3);
        }
    }
    
    /**
     * One-pixel frame for tables outside a scroll pane. Inside a JViewport it has no insets and
     * paints nothing.
     */
    private static class TableBorder 
        extends javax.swing.border.AbstractBorder
        implements javax.swing.plaf.UIResource 
    {

        /**
         * Components that are not JTables get 1 on the left, right and bottom and 0 on top.
         */
        public Insets getBorderInsets(Component c, Insets insets)
        {
            insets.bottom = 1;
            insets.right = 1;
            insets.left = 1;
            insets.top = 0;
            if (!(c instanceof JTable)) {
                return insets;
            }
            // Inside a viewport, the passed Insets is zeroed but the shared static emptyInsets is
            // returned, so callers must not modify the result.
            if (c.getParent() instanceof JViewport) {
                insets.left = insets.right = insets.bottom = insets.top = 0;
                return emptyInsets;
            }
            JTable table = (JTable)c;
            if (table.getTableHeader() == null) {
                insets.top = 1;
                return insets;
            }
            JTableHeader header = table.getTableHeader();
            // The top inset is 0 only when the header is visible, displayable and has a nonzero
            // size. A table whose header exists but is not yet laid out or not displayable gets
            // top 1.
            if (header.isVisible() && header.getHeight() > 0 && header.getWidth() > 0 && header.isDisplayable()) {
                insets.top = 0;
                if (!(NokiaLookAndFeel.abortFlag != 0)) {
                    return insets;
                }
            }
            insets.top = 1;
            return insets;
        }

        public Insets getBorderInsets(Component c)
        {
            return getBorderInsets(c, new Insets(0, 0, 0, 0));
        }

        /**
         * Skips tables inside a JViewport, matching their zero insets.
         */
        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
        {
            if (!(c.getParent() instanceof JViewport)) {
                g.translate(x, y);
                Object prev = GraphicsUtil.saveRenderingState(g);
                java.awt.Color oldColor = g.getColor();
                g.setColor(UIManager.getColor(labels[0]));
                // Bottom corner pixels are drawn in the labels[0] color, then full-height side
                // lines in the labels[3] color.
                g.fillRect(0, height - 1, 1, 1);
                g.fillRect((0 + width) - 1, height - 1, 1, 1);
                g.setColor(UIManager.getColor(labels[3]));
                g.drawLine(0, 0, 0, height - 1);
                g.drawLine((0 + width) - 1, 0, (0 + width) - 1, height - 1);
                // The top line is drawn only when getBorderInsets currently reserves a top row.
                if (getBorderInsets(c, new Insets(0, 0, 0, 0)).top > 0) {
                    g.drawLine(0, 0, width - 1, 0);
                }
                // Outside a viewport the component must be a JTable, because it is cast without a
                // check.
                JTable table = (JTable)c;
                // An empty table gets a bottom line. Its color depends on whether the table's
                // insets have a left inset: labels[2] when they do and abortFlag is zero,
                // labels[1] otherwise.
                if (table.getRowCount() == 0) {
                    if (table.getInsets().left > 0) {
                        g.setColor(UIManager.getColor(labels[2]));
                        if ((NokiaLookAndFeel.abortFlag != 0)) {
                            g.setColor(UIManager.getColor(labels[1]));
                        }
                    } else {
                        g.setColor(UIManager.getColor(labels[1]));
                    }
                    g.drawLine(0, (0 + height) - 1, (0 + width) - 1, (0 + height) - 1);
                }
                g.translate(-x, -y);
                GraphicsUtil.restoreRenderingState(g, prev);
                g.setColor(oldColor);
            }
        }

        private static Insets emptyInsets = new Insets(0,0,0,0);
        private static final String labels[];

        static {
            labels = new String[] {
                unmask("", 110, 24, 40, 92, 15),
                unmask("", 110, 24, 40, 92, 15),
                unmask("", 110, 24, 40, 92, 15),
                unmask("", 110, 24, 40, 92, 15)
            };
        }

        

        private TableBorder()
        {
        }

    }
    
    /**
     * Rounded rectangle in the parent's background color, with insets of 2. The component must
     * have a parent, because getParent() is dereferenced without a check.
     */
    private static class ParentBackgroundBorder extends InsetBorder {
        public ParentBackgroundBorder() {
            super(new Insets(2,2,2,2));
        }

        public void paintBorder(Component c, Graphics g, 
            int x, int y, int width, int height) {

            GraphicsUtil.drawRoundedRect(g, 
                c.getParent().getBackground(), 
                x, y, width, height);
        }
    }
    
    /**
     * Insets of 1 on every side; the outline is drawn in black from (1,1) with size width - 2 by
     * height - 2.
     */
    private static class BlackOutlineBorder extends AbstractBorder{

        public Insets getBorderInsets(Component c) {
            return getBorderInsets(c, new Insets(0, 0, 0, 0));
        }

        public Insets getBorderInsets(Component c, Insets insets) {
            insets.left = insets.bottom = insets.right = insets.top = 1;
            return insets;
        }

        public void paintBorder(Component c, Graphics g, 
            int x, int y, int width, int height) {

            //Black
            g.setColor(Color.BLACK);
            GraphicsUtil.drawOutline(g, 1,1,width-2,height-2);
        }
    }

    /**
     * Insets are 6, 9, 6, 11 (top, left, bottom, right) normally and 4, 6, 4, 6 for small
     * components. The component must be a JComponent.
     */
    private static class FocusRectBorder extends InsetBorder{
        public FocusRectBorder() {
            super(new Insets(6,9,6,11));
        }
        
        public Insets getBorderInsets(Component c){
            return getBorderInsets(c, new Insets(0,0,0,0));
        }

        public Insets getBorderInsets(Component c, Insets insets){
            if (ComponentUtils.isSmall((Component) (JComponent)c)) {
                insets.top = 4;
                insets.left = 6;
                insets.bottom = 4;
                insets.right = 6;
                return insets;
            }
            return super.getBorderInsets(c,insets);
        }

        /**
         * The focus color is read from the current theme on each paint, so a theme change shows at
         * the next repaint.
         */
        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height){
            g.setColor(NokiaLookAndFeel.getCurrentTheme().getFocusColor());
            g.drawRect(x,x,width-1,height-1);
        }
    }
    
    
}

/*
 * Builds and hands out the borders this look-and-feel installs on Swing components. Each one is
 * created on first request by a static getter and then held in a static field, so all callers of
 * one getter share one instance. Most getters wrap a painting border and BasicBorders.MarginBorder
 * in a compound border, so the component's margin sits inside the painted edge, and many mark the
 * result as a UIResource so Swing can tell it from an application-set border. Because instances
 * are shared, the nested border classes read per-component state (model flags, client properties,
 * parent, font) when they compute insets or paint, rather than storing it. ShadowBorder draws a
 * drop shadow partly from screen strips that ShadowCache.captureAround fills. Many branches test
 * NokiaLookAndFeel.abortFlag: when it is zero they return or break early, otherwise control falls
 * through to later assignments.
 */
package com.nokia.laf;



import com.nokia.widgets.util.ComponentProperties;
import com.nokia.widgets.util.ClientProperties;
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
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.RectangularShape;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonModel;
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
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicBorders;
import javax.swing.table.JTableHeader;

import com.nokia.laf.borders.BaseBorder;
import com.nokia.laf.borders.InsetBorder;
import com.nokia.laf.borders.InputFieldBorder;
import com.nokia.laf.borders.FieldBorder;
import com.nokia.laf.borders.ButtonBorder;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.tabbutton.SegmentedButtonPanel;
import com.nokia.widgets.toggle.ToggleBorder;
import com.nokia.widgets.util.ClientPropertyUtil;
import com.nokia.widgets.util.ComponentUtil;

/**
 * Utility class and container for borders used in the look-and-feel.
 */

public class Borders {
    /**
     * Maps each colour passed to getColorBorder to its BorderUIResource. Keys are compared with
     * Color.equals, so equal colours from separate Color objects share one entry. Entries are only
     * added and never removed, so the map grows by one for each distinct colour requested.
     */
    private static Map colorBorderCache = new HashMap();
    /**
     * Each field from here down holds the one instance its getter builds. It stays null until that
     * getter's first call and is never reset afterwards, so later theme or default changes do not
     * rebuild it.
     */
    private static Border buttonBorder;
    private static Border buttonFrameBorder;
    private static Border toggleBorder;
    private static Border outlineBorder;
    private static Border themeBorder;
    private static Border lineBorder;
    private static Border backgroundBorder;
    private static Border fillBorder;
    private static Border emptyCompoundBorder;
    private static Border arrowBorder;
    private static Border shadowBorder;
    private static Border emptyBorder;
    private static Border separatorBorder;
    private static Border menuBorder;
    private static Border marginBorder;
    private static Border panelBorder;
    private static Border toolButtonBorder;
    private static Border selectedToolButtonBorder;
    private static Border spacingBorder;
    private static Border paddedBorder;
    /**
     * Shared by every ShadowBorder. Each ShadowBorder constructor writes its radius into this
     * cache.
     */
    private static ShadowCache shadowCache;
    private static Border tableBorder;
    private static Border paddedParentBorder;
    private static Border pressedButtonBorder;
    private static Border roundedButtonBorder;
    private static Border focusBorder;
    private static Border progressBarBorder;
    private static Border internalFrameBorder;
    private static Border blackOutlineBorder;

    /**
     * Private so the class is used only through its static getters and nested types.
     */
    private Borders() {
    }

    /**
     * ButtonBorder paints the frame and MarginBorder adds the button's margin inside it, so the
     * compound's insets are the sum of both. Because it is a UIResource, Swing UI delegates
     * replace it on a look-and-feel change, unlike a border the application set.
     */
    public static Border getButtonBorder() {
        if (buttonBorder == null) {
            buttonBorder = new BorderUIResource.CompoundBorderUIResource(new ButtonBorder(),
                                                                         new BasicBorders.MarginBorder());
        }
        return buttonBorder;
    }

    /**
     * BlackOutlineBorder does not implement UIResource and is returned unwrapped, so Swing treats
     * a component that keeps it as having an application-set border.
     */
    public static Border getBlackOutlineBorder() {
        if (blackOutlineBorder == null) {
            blackOutlineBorder = new BlackOutlineBorder();
        }
        return blackOutlineBorder;
    }

    /**
     * BorderUIResource passes insets and painting to the wrapped InternalFrameBorder and only adds
     * the UIResource marker.
     */
    public static Border getInternalFrameBorder() {
        if (internalFrameBorder == null) {
            internalFrameBorder = new BorderUIResource(new InternalFrameBorder());
        }
        return internalFrameBorder;
    }

    /**
     * Returned bare, not as a UIResource. getArrowBorder builds its own FocusBorder, so this
     * instance is not the one inside the arrow border.
     */
    public static Border getFocusBorder() {
        if (focusBorder == null) {
            focusBorder = new FocusBorder();
        }
        return focusBorder;
    }

    /**
     * One instance serves every segmented button. ButtonFrameBorder reads position and orientation
     * client properties from the component on each call, so the shared border can give different
     * buttons different insets and shapes.
     */
    public static Border getButtonFrameBorder() {
        if (buttonFrameBorder == null) {
            buttonFrameBorder = new BorderUIResource.CompoundBorderUIResource(new ButtonFrameBorder(),
                                                                              new BasicBorders.MarginBorder());
        }
        return buttonFrameBorder;
    }

    /**
     * Same pairing as getButtonBorder, with ToggleBorder as the painted part.
     */
    public static Border getToggleBorder() {
        if (toggleBorder == null) {
            toggleBorder = new BorderUIResource.CompoundBorderUIResource(new ToggleBorder(),
                                                                         new BasicBorders.MarginBorder());
        }
        return toggleBorder;
    }

    /**
     * A separate OutlineBorder from the one inside getRoundedButtonBorder. This one adds no
     * margin.
     */
    public static Border getOutlineBorder() {
        if (outlineBorder == null) {
            outlineBorder = new BorderUIResource(new OutlineBorder());
        }
        return outlineBorder;
    }

    /**
     * ProgressBarBorder already implements UIResource, so it needs no wrapper. It paints nothing
     * and only reserves space around the bar.
     */
    public static Border getProgressBarBorder() {
        if (progressBarBorder == null) {
            progressBarBorder = new ProgressBarBorder();
        }

        return progressBarBorder;
    }

    /**
     * A plain CompoundBorder, not a UIResource, so a UI delegate does not swap it out on a
     * look-and-feel change.
     */
    public static Border getPressedButtonBorder() {
        if (pressedButtonBorder == null) {
            pressedButtonBorder = new CompoundBorder(new PressedButtonBorder(),
                                                     new BasicBorders.MarginBorder());
        }

        return pressedButtonBorder;
    }

    /**
     * Outline plus margin in a plain CompoundBorder. The outline is a new instance, not the one
     * returned by getOutlineBorder.
     */
    public static Border getRoundedButtonBorder() {
        if (roundedButtonBorder == null) {
            roundedButtonBorder = new CompoundBorder(new OutlineBorder(), new BasicBorders.MarginBorder());
        }

        return roundedButtonBorder;
    }

    /**
     * The colour is read once, at the first call. Later changes to the look-and-feel border colour
     * do not reach the cached border.
     */
    public static Border getThemeBorder() {
        if (themeBorder == null) {
            themeBorder = new BorderUIResource(com.nokia.widgets.BorderPainter.createBorder(LafDefaults.getBorderColor()));
        }
        return themeBorder;
    }

    /**
     * Zero insets on every side. getShadowBorder uses this as its inner border.
     */
    public static Border getEmptyBorder() {
        if (emptyBorder == null) {
            emptyBorder = BorderFactory.createEmptyBorder();
        }
        return emptyBorder;
    }

    /**
     * Caches one border per colour. Example: two calls with separately built new Color(10, 20, 30)
     * return the same border, because Color.equals compares the RGBA value. InternalFrameBorder
     * draws its outer line through this method in both the active and the inactive colour.
     */
    public static Border getColorBorder(Color color) {
        if (!colorBorderCache.containsKey(color)) {
            colorBorderCache.put(color, new BorderUIResource(com.nokia.widgets.BorderPainter.createBorder(color)));
        }
        return (Border)colorBorderCache.get(color);
    }

    /**
     * InputFieldBorder paints the field edge and MarginBorder adds the component margin inside it.
     */
    public static Border getLineBorder() {
        if (lineBorder == null) {
            lineBorder = new BorderUIResource.CompoundBorderUIResource(new InputFieldBorder(),
                                                                       new BasicBorders.MarginBorder());
        }
        return lineBorder;
    }

    /**
     * The same compound pattern with FieldBorder as the painted part.
     */
    public static Border getBackgroundBorder() {
        if (backgroundBorder == null) {
            backgroundBorder = new BorderUIResource.CompoundBorderUIResource(new FieldBorder(),
                                                                             new BasicBorders.MarginBorder());
        }
        return backgroundBorder;
    }

    /**
     * The same compound pattern with InsetBorder as the painted part.
     */
    public static Border getFillBorder() {
        if (fillBorder == null) {
            fillBorder = new BorderUIResource.CompoundBorderUIResource(new InsetBorder(),
                                                                       new BasicBorders.MarginBorder());
        }
        return fillBorder;
    }

    /**
     * Paints nothing. The empty outer border adds zero, so the insets equal the component's margin
     * alone.
     */
    public static Border getEmptyCompoundBorder() {
        if (emptyCompoundBorder == null) {
            emptyCompoundBorder = new CompoundBorder(BorderFactory.createEmptyBorder(),
                                                     new BasicBorders.MarginBorder());
        }
        return emptyCompoundBorder;
    }

    /**
     * Built with BorderFactory, so it is not a UIResource. The FocusBorder inside gives insets of
     * 6, 9, 6, 11, or 4, 6, 4, 6 for compact components, and the margin is added inside them.
     */
    public static Border getArrowBorder() {
        if (arrowBorder == null) {
            arrowBorder = BorderFactory.createCompoundBorder(new FocusBorder(), new BasicBorders.MarginBorder());
        }
        return arrowBorder;
    }

    /**
     * Constructing the ShadowBorder here also sets the shared ShadowCache strip size to 3. The
     * empty inner border adds nothing, so all space comes from the shadow: 3 below and 3 to the
     * right.
     */
    public static Border getShadowBorder() {
        if (shadowBorder == null) {
            shadowBorder = new CompoundBorder(new ShadowBorder(), getEmptyBorder());
        }

        return shadowBorder;
    }

    /**
     * MenuBorder supplies the top-level menu insets and the shadow shown while the popup is open.
     * MarginBorder adds the menu's margin inside it.
     */
    public static Border getMenuBorder() {
        if (menuBorder == null) {
            menuBorder = new BorderUIResource.CompoundBorderUIResource(new MenuBorder(),
                                                                       new BasicBorders.MarginBorder());
        }
        return menuBorder;
    }

    /**
     * Only the component margin, wrapped as a UIResource.
     */
    public static Border getMarginBorder() {
        if (marginBorder == null) {
            marginBorder = new BorderUIResource(new BasicBorders.MarginBorder());
        }
        return marginBorder;
    }

    /**
     * Returned bare. The separator colours are read from UIManager on its first paint and kept for
     * the life of this shared instance.
     */
    public static Border getSeparatorBorder() {
        if (separatorBorder == null) {
            separatorBorder = new SeparatorLineBorder();
        }

        return separatorBorder;
    }

    /**
     * PanelBorder wrapped as a UIResource.
     */
    public static Border getPanelBorder() {
        if (panelBorder == null) {
            panelBorder = new BorderUIResource(new PanelBorder());
        }
        return panelBorder;
    }

    /**
     * Inside toolbars, ToolButtonBorder only changes whether its frame is painted. It does not
     * override the inset methods, so a change of button state does not change the space this
     * border reserves.
     */
    public static Border getToolButtonBorder() {
        if (toolButtonBorder == null) {
            toolButtonBorder = new BorderUIResource.CompoundBorderUIResource(new ToolButtonBorder(),
                                                                             new BasicBorders.MarginBorder());
        }

        return toolButtonBorder;
    }

    /**
     * Uses SpacingBorder instead of MarginBorder as the inner part. The inner padding is therefore
     * 6, or 3 when compact, or the application-set margin as given.
     */
    public static Border getSelectedToolButtonBorder() {
        if (selectedToolButtonBorder == null) {
            selectedToolButtonBorder = new BorderUIResource.CompoundBorderUIResource(new SelectedToolButtonBorder(),
                                                                                     new SpacingBorder());
        }

        return selectedToolButtonBorder;
    }

    /**
     * Whatever the getter's name, the outer part here is TopInsetBorder, which paints nothing and
     * adds 1 at the top and 2 on the left and right. The margin comes inside that.
     */
    public static Border getSpacingBorder() {
        if (spacingBorder == null) {
            spacingBorder = new BorderUIResource.CompoundBorderUIResource(new TopInsetBorder(),
                                                                          new BasicBorders.MarginBorder());
        }

        return spacingBorder;
    }

    /**
     * RaisedBorder draws an outline and a bevel. The EmptyBorder adds 3 pixels of space left and
     * right inside it, and none above or below.
     */
    public static Border getPaddedBorder() {
        if (paddedBorder == null) {
            paddedBorder = new BorderUIResource.CompoundBorderUIResource(new RaisedBorder(),
                                                                         new EmptyBorder(0,
                                                                                         3,
                                                                                         0,
                                                                                         3));
        }

        return paddedBorder;
    }

    /**
     * Created lazily and shared by all ShadowBorder instances. Each ShadowBorder constructor calls
     * this, so the cache exists before any shadow paints.
     */
    public static ShadowCache getShadowCache() {
        if (shadowCache == null) {
            shadowCache = new ShadowCache();
        }
        return shadowCache;
    }

    /**
     * TableBorder implements UIResource itself. Its insets depend on whether the table sits in a
     * viewport and whether it has a visible header.
     */
    public static Border getTableBorder() {
        if (tableBorder == null) {
            tableBorder = new TableBorder();
        }
        return tableBorder;
    }

    /**
     * BackgroundBorder paints a frame in the parent's background colour, with 3 pixels of space
     * left and right inside it. The component must have a parent when it is painted.
     */
    public static Border getPaddedParentBorder() {
        if (paddedParentBorder == null) {
            paddedParentBorder = new BorderUIResource.CompoundBorderUIResource(new BackgroundBorder(),
                                                                               new EmptyBorder(0,
                                                                                               3,
                                                                                               0,
                                                                                               3));
        }
        return paddedParentBorder;
    }

    /**
     * Reserves space around a horizontal progress bar for text drawn outside the bar. It inherits
     * AbstractBorder's empty paintBorder, so it draws nothing itself.
     */
    private static class ProgressBarBorder extends AbstractBorder implements UIResource {
        /**
         * Client property keys, plus the string whose width sets the right inset. getBorderInsets
         * reads them by index; the array is filled once when the class loads.
         */
        private static final String[] strings = decodeStrings();

        ProgressBarBorder() {
        }

        private static String[] decodeStrings() {
            String[] decoded = new String[3];
            String[] target = decoded;
            int slot = 0;
            String encoded = "";
            int nextStep = -1;
            nextString: while (true) {
                int step = nextStep;
                char[] chars = encoded.toCharArray();
                int length = chars.length;
                int pos = 0;
                int limit = length;
                char[] buffer = chars;
                int state;
                if (length <= 1) {
                    state = 0;
                } else {
                    state = 1;
                }
                while (true) {
                    if (state == 0) {
                        char[] work = buffer;
                        int at = pos;
                        while (true) {
                            char ch = work[at];
                            int key;
                            switch (pos % 5) {
                                case 0:
                                    key = 74;
                                    break;
                                case 1:
                                    key = 38;
                                    break;
                                case 2:
                                    key = 48;
                                    break;
                                case 3:
                                    key = 102;
                                    break;
                                default:
                                    key = 58;
                                    break;
                            }
                            work[at] = (char) (ch ^ key);
                            pos++;
                            if ((limit = limit) != 0) {
                                break;
                            }
                            work = buffer;
                            at = limit;
                        }
                        state = 1;
                        continue;
                    }
                    if ((limit = limit) <= pos) {
                        String value = new String(buffer).intern();
                        int end = limit;
                        switch (step) {
                            case 0:
                                target[slot] = value;
                                target = decoded;
                                slot = 2;
                                encoded = "";
                                nextStep = 1;
                                continue nextString;
                            case 1:
                                target[slot] = value;
                                return decoded;
                            default:
                                target[slot] = value;
                                target = decoded;
                                slot = 1;
                                encoded = "";
                                nextStep = 0;
                                continue nextString;
                        }
                    }
                    state = 0;
                }
            }
        }

        public Insets getBorderInsets(Component c, Insets insets) {
            // All four sides are cleared first because the caller may pass a reused Insets object,
            // whose old values would otherwise leak into the result.
            insets.top = 0;
            insets.right = 0;
            insets.left = 0;
            insets.bottom = 0;

            // Casts without a check, so this border may only be installed on a JProgressBar.
            JProgressBar progressBar = (JProgressBar)c;
            // 1 is SwingConstants.VERTICAL, so vertical bars get zero insets on every side.
            if (progressBar.getOrientation() == 1) {
                return insets;
            }

            // Defaults to true, so a bar without the property counts as having its border painted.
            boolean borderPainted = ClientPropertyUtil.getBooleanProperty(progressBar, strings[1], true);
            FontMetrics fm = progressBar.getFontMetrics(progressBar.getFont());

            // Without a painted border, room for one line of text is kept above the bar. Example:
            // a font height of 15 gives a top inset of 18.
            if (!borderPainted) {
                insets.top += fm.getHeight() + 3;
            }

            // When this property is set and the border is painted, the right inset is sized to a
            // measured string. With abortFlag zero, that result is returned at once and bottom
            // stays 0. Otherwise the bottom inset is set below.
            if (ClientProperties.isPropertyTrue(progressBar, strings[2])) {
                if (borderPainted) {
                    // Example: a string 30 pixels wide in the bar's font gives a right inset of
                    // 35.
                    insets.right = 5 + progressBar.getFontMetrics(progressBar.getFont()).stringWidth(strings[0]);

                    if (NokiaLookAndFeel.abortFlag == 0)
                        return insets;
                }

                // Space below for one text line and its descent. Example: a height of 16 and a
                // descent of 4 give a bottom inset of 26.
                insets.bottom = 6 + fm.getDescent() + fm.getHeight();
            }

            return insets;
        }

        /**
         * Allocates a new Insets on each call, so the two-argument form can write into it freely.
         */
        public Insets getBorderInsets(Component c) {
            return getBorderInsets(c, new Insets(0, 0, 0, 0));
        }
    }

    /**
     * Paints the frame of a button that may be one segment of a joined row or column. For first,
     * middle and last segments it draws the fill and outline far past the edges shared with
     * neighbours, so only the outer ends keep their rounded form. It then draws divider lines on
     * the shared edges. Orientation and position come from client properties read on every call.
     */
    private static class ButtonFrameBorder extends ButtonBorder {
        /**
         * Client property keys and UIManager names, read by index throughout this class. The array
         * is filled once when the class loads, before any instance is used.
         */
        private static final String[] strings = decodeStrings();

        ButtonFrameBorder() {
        }

        private static String[] decodeStrings() {
            String[] decoded = new String[27];
            String[] target = decoded;
            int slot = 0;
            String encoded = "";
            int nextStep = -1;
            nextString: while (true) {
                int step = nextStep;
                char[] chars = encoded.toCharArray();
                int length = chars.length;
                int pos = 0;
                int limit = length;
                char[] buffer = chars;
                int state;
                if (length <= 1) {
                    state = 0;
                } else {
                    state = 1;
                }
                while (true) {
                    if (state == 0) {
                        char[] work = buffer;
                        int at = pos;
                        while (true) {
                            char ch = work[at];
                            int key;
                            switch (pos % 5) {
                                case 0:
                                    key = 94;
                                    break;
                                case 1:
                                    key = 58;
                                    break;
                                case 2:
                                    key = 88;
                                    break;
                                case 3:
                                    key = 88;
                                    break;
                                default:
                                    key = 13;
                                    break;
                            }
                            work[at] = (char) (ch ^ key);
                            pos++;
                            if ((limit = limit) != 0) {
                                break;
                            }
                            work = buffer;
                            at = limit;
                        }
                        state = 1;
                        continue;
                    }
                    if ((limit = limit) <= pos) {
                        String value = new String(buffer).intern();
                        int end = limit;
                        switch (step) {
                            case 0:
                                target[slot] = value;
                                target = decoded;
                                slot = 2;
                                encoded = "";
                                nextStep = 1;
                                continue nextString;
                            case 1:
                                target[slot] = value;
                                target = decoded;
                                slot = 3;
                                encoded = "";
                                nextStep = 2;
                                continue nextString;
                            case 2:
                                target[slot] = value;
                                target = decoded;
                                slot = 4;
                                encoded = "";
                                nextStep = 3;
                                continue nextString;
                            case 3:
                                target[slot] = value;
                                target = decoded;
                                slot = 5;
                                encoded = "";
                                nextStep = 4;
                                continue nextString;
                            case 4:
                                target[slot] = value;
                                target = decoded;
                                slot = 6;
                                encoded = "";
                                nextStep = 5;
                                continue nextString;
                            case 5:
                                target[slot] = value;
                                target = decoded;
                                slot = 7;
                                encoded = "";
                                nextStep = 6;
                                continue nextString;
                            case 6:
                                target[slot] = value;
                                target = decoded;
                                slot = 8;
                                encoded = "";
                                nextStep = 7;
                                continue nextString;
                            case 7:
                                target[slot] = value;
                                target = decoded;
                                slot = 9;
                                encoded = "";
                                nextStep = 8;
                                continue nextString;
                            case 8:
                                target[slot] = value;
                                target = decoded;
                                slot = 10;
                                encoded = "";
                                nextStep = 9;
                                continue nextString;
                            case 9:
                                target[slot] = value;
                                target = decoded;
                                slot = 11;
                                encoded = "";
                                nextStep = 10;
                                continue nextString;
                            case 10:
                                target[slot] = value;
                                target = decoded;
                                slot = 12;
                                encoded = "";
                                nextStep = 11;
                                continue nextString;
                            case 11:
                                target[slot] = value;
                                target = decoded;
                                slot = 13;
                                encoded = "";
                                nextStep = 12;
                                continue nextString;
                            case 12:
                                target[slot] = value;
                                target = decoded;
                                slot = 14;
                                encoded = "";
                                nextStep = 13;
                                continue nextString;
                            case 13:
                                target[slot] = value;
                                target = decoded;
                                slot = 15;
                                encoded = "";
                                nextStep = 14;
                                continue nextString;
                            case 14:
                                target[slot] = value;
                                target = decoded;
                                slot = 16;
                                encoded = "";
                                nextStep = 15;
                                continue nextString;
                            case 15:
                                target[slot] = value;
                                target = decoded;
                                slot = 17;
                                encoded = "";
                                nextStep = 16;
                                continue nextString;
                            case 16:
                                target[slot] = value;
                                target = decoded;
                                slot = 18;
                                encoded = "";
                                nextStep = 17;
                                continue nextString;
                            case 17:
                                target[slot] = value;
                                target = decoded;
                                slot = 19;
                                encoded = "";
                                nextStep = 18;
                                continue nextString;
                            case 18:
                                target[slot] = value;
                                target = decoded;
                                slot = 20;
                                encoded = "";
                                nextStep = 19;
                                continue nextString;
                            case 19:
                                target[slot] = value;
                                target = decoded;
                                slot = 21;
                                encoded = "";
                                nextStep = 20;
                                continue nextString;
                            case 20:
                                target[slot] = value;
                                target = decoded;
                                slot = 22;
                                encoded = "";
                                nextStep = 21;
                                continue nextString;
                            case 21:
                                target[slot] = value;
                                target = decoded;
                                slot = 23;
                                encoded = "";
                                nextStep = 22;
                                continue nextString;
                            case 22:
                                target[slot] = value;
                                target = decoded;
                                slot = 24;
                                encoded = "";
                                nextStep = 23;
                                continue nextString;
                            case 23:
                                target[slot] = value;
                                target = decoded;
                                slot = 25;
                                encoded = "";
                                nextStep = 24;
                                continue nextString;
                            case 24:
                                target[slot] = value;
                                target = decoded;
                                slot = 26;
                                encoded = "";
                                nextStep = 25;
                                continue nextString;
                            case 25:
                                target[slot] = value;
                                return decoded;
                            default:
                                target[slot] = value;
                                target = decoded;
                                slot = 1;
                                encoded = "";
                                nextStep = 0;
                                continue nextString;
                        }
                    }
                    state = 0;
                }
            }
        }

        public Insets getBorderInsets(Component c) {
            return getBorderInsets(c, new Insets(0, 0, 0, 0));
        }

        /**
         * Starts from ButtonBorder's insets. Only segments whose orientation property is non-zero
         * have their top or bottom changed. A missing orientation property reads as 0, so such
         * buttons count as horizontal and get the inherited insets unchanged.
         */
        public Insets getBorderInsets(Component c, Insets insets) {
            boolean horizontal = false;

            // The caller's insets object is passed to super and then changed below. The vertical
            // branches therefore build on whatever that object holds after the call.
            Insets x = super.getBorderInsets(c, insets);
            if (c instanceof JComponent) {
                horizontal = (0 == ComponentProperties.getIntegerProperty((JComponent)c, strings[2], Integer.valueOf(0)).intValue()) ? true : false;
                if (NokiaLookAndFeel.abortFlag == 0) {
                    if (horizontal) {
                        return x;
                    }

                    // A position value that matches none of the three keys leaves insets as they
                    // are after super's call.
                    Object object = ((JComponent)c).getClientProperty(strings[3]);
                    boolean first = strings[1].equals(object);
                    boolean middle = strings[4].equals(object);
                    boolean last = strings[0].equals(object);

                    // A first segment in a column gets a 1-pixel bottom inset toward the segment
                    // below it. A middle one gets 1 on both top and bottom, and a last one gets 1
                    // on top.
                    if (first) {
                        insets.bottom = 1;
                        if (NokiaLookAndFeel.abortFlag == 0)
                            return insets;
                    }

                    if (middle) {
                        insets.bottom = 1;
                        insets.top = 1;
                        if (NokiaLookAndFeel.abortFlag == 0)
                            return insets;
                    }

                    if (last)
                        insets.top = 1;

                    return insets;
                }
            }

            // Components that are not JComponents cannot carry client properties, so they get the
            // inherited insets.
            return x;
        }

        /**
         * Reads the button's model and client properties, picks the fill colour and widens the
         * painted area by segment position. It then draws, in this order: the pressed or selected
         * lines, the background fill, the outline and the divider highlights. Casts to
         * AbstractButton, so it may only be installed on buttons.
         */
        public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
            Graphics2D g2d;
            Color primaryColor;

            AbstractButton button;
            ButtonModel buttonModel;

            Object styleProperty;
            Object positionProperty;

            boolean pressed;
            boolean selected;
            boolean rollover;

            boolean focused;
            boolean forceNormal;
            boolean first;

            boolean middle;
            boolean last;
            boolean horizontal;

            int width;
            int height;

            int x2;
            int y2;
            int w2;
            int h2;
            // The border rectangle is kept as passed, for paintOutline. The width and height below
            // start from the button's size and are stretched for segments.
            x2 = x;
            y2 = y;
            w2 = w;
            h2 = h;

            g2d = (Graphics2D)g;

            button = (AbstractButton)c;
            buttonModel = button.getModel();

            styleProperty = button.getClientProperty(strings[13]);
            // A press counts only while the model is also armed, so dragging the pointer off a
            // held button shows it as released.
            pressed = buttonModel.isPressed() && buttonModel.isArmed();
            selected = buttonModel.isSelected();
            rollover = buttonModel.isRollover();
            // Focus matters only when the button paints focus. A focus owner with focus painting
            // turned off looks unfocused.
            focused = (button.isFocusOwner()) && (button.isFocusPainted());
            // forceNormal is true when the style property matches either of two keys. It stops
            // paintState from drawing the pressed or selected lines.
            forceNormal = (strings[12].equals(styleProperty)) || (strings[14].equals(styleProperty));
            positionProperty = button.getClientProperty(strings[11]);
            first = strings[15].equals(positionProperty);
            middle = strings[18].equals(positionProperty);
            last = strings[16].equals(positionProperty);
            // An absent orientation property reads as 0 and so means horizontal, the same as in
            // getBorderInsets.
            horizontal = (0 == ComponentProperties.getIntegerProperty(button, strings[20], Integer.valueOf(0)).intValue()) ? true : false;

            UIManager.getColor(strings[17]);

            // Disabled buttons always use the inactive colour. Enabled ones take pickColor's
            // choice, which may be null, and a non-zero abortFlag replaces that choice with the
            // inactive colour.
            if (buttonModel.isEnabled()) {
                primaryColor = pickColor(styleProperty, pressed, selected, rollover, focused);
                if (NokiaLookAndFeel.abortFlag != 0) {
                    primaryColor = LafDefaults.getInactiveColor();
                }
            }
            else {
                primaryColor = LafDefaults.getInactiveColor();
            }

            width = button.getWidth();
            height = button.getHeight();

            // w1 is the length of the pressed or selected line that paintState draws. It starts
            // one pixel short of the border width and shrinks by the space kept at the rounded
            // ends.
            int w1 = w - 1;

            int xStart = 0;
            int yStart = 0;
            int xInset = 0;

            // extend the painted area past the edges that join neighbouring segments
            layout: {
                // First segment: in a row the fill runs 1000 pixels past the right edge, in a
                // column 12 pixels past the bottom. The shared end is painted outside the
                // component, so only the leading end keeps its shape. Example in a row, border 80
                // wide: the fill spans 0 to 1080, xInset is 5 and w1 = 79 - 5 = 74.
                if (first) {
                    if (horizontal) {
                        width += 1000;
                        xInset = 5;
                        w1 -= xInset;
                        if (NokiaLookAndFeel.abortFlag == 0) {
                            break layout;
                        }
                    }

                    height += 12;
                    xInset = 5;
                    w1 -= xInset;
                    if (NokiaLookAndFeel.abortFlag == 0) {
                        break layout;
                    }
                }

                // Middle segment: both ends are pushed out, by 1000 pixels on each side in a row
                // (x from -1000, width plus 2000), or by 12 above and below in a column. xInset
                // and w1 keep their starting values of 0 and w - 1.
                if (middle) {
                    if (horizontal) {
                        xStart -= 1000;
                        width += 2000;
                        if (NokiaLookAndFeel.abortFlag == 0) {
                            break layout;
                        }
                    }

                    yStart -= 12;
                    height += 24;
                    if (NokiaLookAndFeel.abortFlag == 0) {
                        break layout;
                    }
                }

                // Last segment: only the leading end is pushed out, so a row fill spans -1000 to
                // the button width and a column fill spans -12 to the button height. w1 loses 5
                // pixels on compact buttons and 6 otherwise.
                if (last) {
                    if (horizontal) {
                        xStart -= 1000;
                        width += 1000;

                        w1 -= ComponentUtil.isCompact(button) ? 5 : 6;
                        if (NokiaLookAndFeel.abortFlag == 0) {
                            break layout;
                        }
                    }

                    yStart -= 12;
                    height += 12;

                    w1 -= ComponentUtil.isCompact(button) ? 5 : 6;
                    if (NokiaLookAndFeel.abortFlag != 0) {
                        xInset += 6;
                        w1 -= 12;
                    }
                }
                else {
                    // A button with no position takes this branch and keeps 6 pixels at each end
                    // of the pressed line. Example, border 80 wide: xInset is 6 and w1 = 79 - 12 =
                    // 67, so paintState's row lines run from x 6 to x 73.
                    xInset += 6;
                    w1 -= 12;
                }
            }

            // paintState receives first as reverseOrder, horizontal as squareSideEdges, the
            // stretched width as whiteShadowX, xInset as topX and w1 as bottomX.
            paintState(g, buttonModel, pressed, selected, forceNormal, first, horizontal, width, xInset,
                       w1);

            // pickColor returns null for a pressed or selected button of any style other than two
            // keyed ones. In that case the background uses the colour array from UIManager instead
            // of a single colour.
            if (primaryColor == null) {
                GraphicsUtil.paintButtonBackground(g, button, xStart, yStart, width, height,
                                                      (Color[])UIManager.get(strings[19]));
                if (NokiaLookAndFeel.abortFlag != 0) {
                    GraphicsUtil.paintButtonBackground(g, button, xStart, yStart, width, height,
                                                          new Color[] { primaryColor });
                }

            }
            else {
                GraphicsUtil.paintButtonBackground(g, button, xStart, yStart, width, height,
                                                      new Color[] { primaryColor });
            }

            // The outline uses the unstretched border rectangle; paintOutline does its own
            // stretching, by 1000 pixels.
            paintOutline(x2, y2, w2, h2, g2d, button, first, middle, last, horizontal);
            // paintHighlight receives first, middle, last and horizontal in the slots named
            // forceNormal, reverseOrder, squareSideEdges and square. The height it gets is the
            // border height.
            paintHighlight(button, g, h2, primaryColor, first, middle, last,
                                                   horizontal);

            return;
        }

        /**
         * Precedence is rollover, then focus, then pressed or selected; an idle button gets a
         * fourth UIManager colour. A pressed or selected button gets a UIManager colour only for
         * two style values. Any other style, including none, yields null, which paintBorder turns
         * into a multi-colour background. Example: a rolled-over, pressed button gets the rollover
         * colour.
         */
        private static Color pickColor(Object clientProperty, boolean pressed, boolean checked, boolean rollover, boolean focus) {
            if (rollover) {
                return LafDefaults.getRolloverColor();
            }
            else if (focus) {
                return UIManager.getColor(strings[22]);
            }
            else if ((pressed) || (checked)) {
                if (strings[24].equals(clientProperty)) {
                    return UIManager.getColor(strings[26]);
                }
                else if (strings[23].equals(clientProperty)) {
                    return UIManager.getColor(strings[21]);
                }
                else {
                    return null;
                }

            }
            else {
                return UIManager.getColor(strings[25]);
            }

        }

        /**
         * Draws nothing when forceNormal is set or the button is neither pressed nor selected.
         * Enabled rows get two lines at y 2 and y 3; the lower one reaches one pixel further left
         * and two further right. Columns get lines at y 1 and y 2, moved down one and indented two
         * more on each side for a first segment. Disabled buttons get a single line at y 2.
         */
        private void paintState(Graphics g, ButtonModel buttonModel, boolean pressed, boolean checked, boolean forceNormal, boolean reverseOrder, boolean squareSideEdges, int whiteShadowX, int topX, int bottomX) {
            int yOffset;
            int xOffset;

            if ((!forceNormal) && ((pressed) || (checked))) {
                if (buttonModel.isEnabled()) {
                    if (squareSideEdges) {
                        g.setColor(UIManager.getColor(strings[9]));
                        g.drawLine(topX, 2, topX + bottomX, 2);
                        g.setColor(UIManager.getColor(strings[7]));
                        g.drawLine(topX - 1, 3, topX + bottomX + 2, 3);
                        if (NokiaLookAndFeel.abortFlag == 0) {
                            return;
                        }
                    }

                    // Example, first segment in a column with a button width of 60: yOffset is 1
                    // and xOffset is 2. The upper line runs at y 2 from x 4 to 53, and the lower
                    // line at y 3 from x 4 to 55.
                    yOffset = (reverseOrder) ? 1 : 0;
                    xOffset = (reverseOrder) ? 2 : 0;

                    g.setColor(UIManager.getColor(strings[10]));
                    g.drawLine(2 + xOffset, 1 + yOffset, whiteShadowX - 3 - 2 * xOffset, 1 + yOffset);
                    g.setColor(UIManager.getColor(strings[8]));
                    if (reverseOrder) {
                        g.drawLine(2 + xOffset, 2 + yOffset, whiteShadowX - 1 - 2 * xOffset, 2 + yOffset);
                        if (NokiaLookAndFeel.abortFlag != 0)
                            g.drawLine(2 + xOffset, 2 + yOffset, whiteShadowX - 4 - 2 * xOffset, 2 + yOffset);
                    }
                    else {
                        g.drawLine(2 + xOffset, 2 + yOffset, whiteShadowX - 4 - 2 * xOffset, 2 + yOffset);
                    }

                    if (NokiaLookAndFeel.abortFlag == 0) {
                        return;
                    }
                }

                // Reached for disabled buttons, and also when abortFlag is non-zero. It draws one
                // line across the pressed span.
                g.setColor(UIManager.getColor(strings[6]));
                g.drawLine(topX, 2, topX + bottomX, 2);
            }
        }

        /**
         * Chooses which divider lines to draw on the edges shared with neighbours. With the
         * arguments paintBorder passes, trailingEdge is set for first and middle segments and
         * leadingEdge for middle and last ones. Rows draw vertical dividers through paintSideEdges
         * and columns draw horizontal ones through paintTopEdge. A null colour falls back to the
         * border colour.
         */
        private void paintHighlight(AbstractButton button, Graphics g, int buttonHeight, Color color, boolean forceNormal, boolean reverseOrder, boolean squareSideEdges, boolean square) {
            boolean trailingEdge;
            boolean leadingEdge;

            ButtonModel buttonModel = button.getModel();
            boolean rollover = buttonModel.isRollover();
            boolean focused = (button.isFocusOwner()) && (button.isFocusPainted());

            color = color == null ? LafDefaults.getBorderColor() : color;
            g.setColor(color);

            int buttonWidth = button.getWidth();
            if (forceNormal || reverseOrder) {
                trailingEdge = true;
            }
            else {
                trailingEdge = false;
            }

            if (reverseOrder || squareSideEdges) {
                leadingEdge = true;
            }
            else {
                leadingEdge = false;
            }

            if (square) {
                paintSideEdges(button, g, buttonHeight, rollover, focused,
                                                     buttonWidth, trailingEdge, leadingEdge);
                if (NokiaLookAndFeel.abortFlag == 0) {
                    return;
                }
            }
            paintTopEdge(button, g, buttonHeight, rollover, focused,
                                                 buttonWidth, trailingEdge, leadingEdge);
        }

        /**
         * Horizontal dividers for a column. The trailing line along the bottom row, y = height -
         * 1, is drawn only on rollover or when focused inside a tab strip. The leading line at y 0
         * is always drawn, in the first colour of a UIManager array when the button is selected.
         * Both lines run from x 2 to width - 3.
         */
        protected void paintTopEdge(AbstractButton button, Graphics g, int buttonHeight, boolean rollover, boolean focus, int buttonWidth, boolean squareTopEdges, boolean leadingEdge) {
            trailing: {
                if (squareTopEdges) {
                    if (rollover) {
                        g.drawLine(2, buttonHeight - 1, buttonWidth - 3, buttonHeight - 1);
                        if (NokiaLookAndFeel.abortFlag == 0) {
                            break trailing;
                        }
                    }

                    if ((focus) && (isInTabStrip(button))) {
                        g.drawLine(2, buttonHeight - 1, buttonWidth - 3, buttonHeight - 1);
                    }

                }
            }

            if (leadingEdge) {
                if (button.isSelected()) {
                    g.setColor(((Color[])UIManager.get(strings[5]))[0]);
                    g.drawLine(2, 0, buttonWidth - 3, 0);
                }
                else {
                    g.drawLine(2, 0, buttonWidth - 3, 0);
                }

            }
        }

        /**
         * Vertical dividers for a row. The trailing line on the right edge, x = width - 1, appears
         * only on rollover or when focused in a tab strip. The leading line at x 0 is always
         * drawn. Both lines run from y 1 to height - 4.
         */
        protected void paintSideEdges(AbstractButton button, Graphics g, int buttonHeight, boolean rollover, boolean focus, int buttonWidth, boolean squareTopEdges, boolean leadingEdge) {
            trailing: {
                if (squareTopEdges) {
                    if (rollover) {
                        g.drawLine(buttonWidth - 1, 1, buttonWidth - 1, buttonHeight - 4);
                        if (NokiaLookAndFeel.abortFlag == 0) {
                            break trailing;
                        }
                    }

                    if ((focus) && (isInTabStrip(button))) {
                        g.drawLine(buttonWidth - 1, 1, buttonWidth - 1, buttonHeight - 4);
                    }

                }
            }

            if (leadingEdge) {
                g.drawLine(0, 1, 0, buttonHeight - 4);
            }
        }

        /**
         * True only inside a SegmentedButtonPanel that reports the next button is not under the
         * pointer. Buttons inside such a panel must be JToggleButtons, or the cast fails.
         */
        private boolean isInTabStrip(AbstractButton button) {
            Container parent = button.getParent();
            if ((parent instanceof SegmentedButtonPanel)) {
                return !((SegmentedButtonPanel)parent).isFollowedByRollover((JToggleButton)button);
            }
            else {
                return false;
            }

        }

        /**
         * Draws the outline only for enabled buttons. It stretches the outline like the background
         * fill, but by 1000 pixels at each shared end in both rows and columns. It receives first,
         * middle, last and horizontal in the slots named forceNormal, reverseOrder, squareEdges
         * and squareSideEdges. Example, last segment in a column 30 high with y 0: the outline
         * spans y -1000 to 30.
         */
        private void paintOutline(int x, int y, int w, int h, Graphics2D g, AbstractButton button, boolean forceNormal, boolean reverseOrder, boolean squareEdges, boolean squareSideEdges) {
            int outlineX = x;
            int outlineY = y;
            int outlineW = w;
            int outlineH = h;
            if (!button.isEnabled()) {
                return;
            }

            adjust: {
                if (forceNormal) {
                    if (squareSideEdges) {
                        outlineW += 1000;
                        if (NokiaLookAndFeel.abortFlag == 0) {
                            break adjust;
                        }
                    }

                    outlineH += 1000;
                    if (NokiaLookAndFeel.abortFlag == 0) {
                        break adjust;
                    }
                }

                if (reverseOrder) {
                    if (squareSideEdges) {
                        outlineX -= 1000;
                        outlineW += 2000;
                        if (NokiaLookAndFeel.abortFlag == 0) {
                            break adjust;
                        }
                    }

                    outlineY -= 1000;
                    outlineH += 2000;
                    if (NokiaLookAndFeel.abortFlag == 0) {
                        break adjust;
                    }
                }

                if (squareEdges) {
                    if (squareSideEdges) {
                        outlineX -= 1000;
                        outlineW += 1000;
                        if (NokiaLookAndFeel.abortFlag != 0) {
                            outlineY -= 1000;
                            outlineH += 1000;
                        }
                    }
                    else {
                        outlineY -= 1000;
                        outlineH += 1000;
                    }
                }
            }

            GraphicsUtil.paintButtonOutline(g, button, outlineX, outlineY, outlineW, outlineH);
        }
    }

    /**
     * Draws a soft drop shadow below and to the right. It first draws the captured screen strips
     * from the shared ShadowCache, then sets of lines on each side whose alpha falls toward the
     * outer edge.
     */
    public static class ShadowBorder extends BaseBorder {
        /**
         * Shadow thickness in pixels, also used as the bottom and right insets.
         */
        private int radius;

        /**
         * Alpha for lines with r of 4 or more. Each of the four outermost lines subtracts a
         * further alphaStep.
         */
        private static final int maxAlpha = 160;
        private static final int alphaStep = 40;

        /**
         * Reserves r pixels at the bottom and right only. It also sets the strip size on the
         * shared ShadowCache, so the most recently built ShadowBorder decides the size of all
         * later captures.
         */
        public ShadowBorder(int r) {
            super(new Insets(0, 0, r, r));
            radius = r;
            getShadowCache().setSize(r);
        }

        public ShadowBorder() {
            this(3);
        }

        public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
            g.translate(x, y);

            // draw cached bottom and right shadows
            if (getShadowCache().getBottomImage() != null)
                g.drawImage(getShadowCache().getBottomImage(), x, y + h - radius, c);

            if (getShadowCache().getRightImage() != null)
                g.drawImage(getShadowCache().getRightImage(), x + w - radius, y, c);

            // This alpha applies only to lines with r of 4 or more. With the default radius of 3,
            // every pass resets the colour before drawing.
            g.setColor(alphaColor(maxAlpha));

            // Example, radius 3: r = 3, 2, 1, 0 give edgeStep 1 to 4 and alpha 120, 80, 40, 0.
            // Each bottom line starts at radius - 1 + edgeStep, one pixel further right than the
            // last, so the shadow tapers at its inner ends.
            for (int edgeStep = 0, r = radius; r >= 0; r--) {
                // draw uneven edge lines and decrement alpha as we go
                int alpha;

                if (r < 4) {
                    edgeStep++;
                    alpha = maxAlpha - edgeStep * alphaStep;
                    if (alpha < 0) alpha = 0;

                    g.setColor(alphaColor(alpha));
                }

                // bottom edge
                g.drawLine(radius - 1 + edgeStep, h - r, w - r - 2, h - r);

                // bottom right corner
                g.drawLine(w - r - 1, h - r, w - r - 1, h - r - 1);

                // right edge
                g.drawLine(w - r, radius - 1 + edgeStep, w - r, h - r - 1);

                // With a non-zero abortFlag, only the first set of lines is drawn: the innermost
                // one, at r equal to radius.
                if (NokiaLookAndFeel.abortFlag != 0) {
                    break;
                }
            }
        }

        /**
         * Allocates a new Color on each call, keeping the shadow colour's RGB and applying the
         * given alpha, which is 0 to 160 here.
         */
        private Color alphaColor(int alpha) {
            return new Color(LafDefaults.shadowColor.getRed(), LafDefaults.shadowColor.getGreen(), LafDefaults.shadowColor.getBlue(), alpha);
        }
    }

    /**
     * A 1-pixel bevel that appears sunken while pressed and raised otherwise.
     */
    private static class PressedButtonBorder extends BaseBorder {
        PressedButtonBorder() {
            super(new Insets(1, 1, 1, 1));
        }

        /**
         * Casts to JButton, so this border may only be installed on a JButton.
         */
        public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
            JButton button = (JButton)c;
            ButtonModel buttonModel = button.getModel();
            boolean pressed = buttonModel.isPressed() && buttonModel.isArmed();

            ColorUIResource white = NokiaLookAndFeel.getWhite();

            ColorUIResource topLeft;
            ColorUIResource bottomRight;
            // A press swaps the bevel colours to dark top-left and white bottom-right. A non-zero
            // abortFlag brings back the raised colours.
            if (pressed) {
                topLeft = NokiaLookAndFeel.getControlDarkShadow();
                bottomRight = white;
                if (NokiaLookAndFeel.abortFlag != 0) {
                    topLeft = white;
                    bottomRight = LafDefaults.controlShadow;
                }
            }
            else {
                topLeft = white;
                bottomRight = LafDefaults.controlShadow;
            }

            GraphicsUtil.drawBevel(g, topLeft, bottomRight, x, y, w - 1, h - 1);
            g.setColor(bottomRight);
            // A single pixel at the bottom-left corner, in the bottom-right colour.
            g.drawLine(0, h - 1, 0, h - 1);
        }
    }

    /**
     * Draws a rounded rectangle whose left end lies 1000 pixels left of the component, so only the
     * right end shows rounded. Insets are 1 on every side.
     */
    private static class OutlineBorder extends BaseBorder {
        /**
         * UIManager colour key read by paintBorder, set once when the class loads.
         */
        private static final String text = decodeString();

        public OutlineBorder() {
            super(new Insets(1, 1, 1, 1));
        }

        private static String decodeString() {
            char[] chars = "".toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int state;
            if (length <= 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char ch = work[at];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 25;
                                break;
                            case 1:
                                key = 23;
                                break;
                            case 2:
                                key = 81;
                                break;
                            case 3:
                                key = 11;
                                break;
                            default:
                                key = 10;
                                break;
                        }
                        work[at] = (char) (ch ^ key);
                        pos++;
                        if ((limit = limit) != 0) {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    state = 1;
                    continue;
                }
                if ((limit = limit) <= pos) {
                    String value = new String(buffer).intern();
                    int end = limit;
                    return value;
                }
                state = 0;
            }
        }

        /**
         * Disabled components get no outline. The shape spans x from x - 1000 to x + w - 1 and y
         * from 1 to h - 1, and 10 is passed to createRoundRect.
         */
        public void paintBorder(Component component, Graphics graphics, int x, int y, int w, int h) {
            JComponent jcomponent = (JComponent)component;
            if (jcomponent.isEnabled()) {
                graphics.setColor(UIManager.getColor(text));
                RectangularShape rectangularshape = GraphicsUtil.createRoundRect(jcomponent, -1000 + x, 1, (1000 + w) - 1, h - 2,
                                                                                               10);
                Graphics2D graphics2d = (Graphics2D)graphics;
                graphics2d.draw(rectangularshape);
            }
        }
    }

    /**
     * Sets insets and a popup-open shadow for top-level menus in the menu bar; submenus get zero
     * insets and no painting. Casts to JMenu, so it may only be installed on a JMenu.
     */
    private static class MenuBorder extends AbstractBorder {
        /**
         * Side of the square that holds the corner path, and the shadow width given to
         * paintShadow. It is set to 14 in the static block at the end of the class.
         */
        private static int padding;

        private static final String[] strings = decodeStrings();

        private MenuBorder() {
        }

        private static String[] decodeStrings() {
            String[] decoded = new String[2];
            String[] target = decoded;
            int slot = 0;
            String encoded = "";
            int nextStep = -1;
            nextString: while (true) {
                int step = nextStep;
                char[] chars = encoded.toCharArray();
                int length = chars.length;
                int pos = 0;
                int limit = length;
                char[] buffer = chars;
                int state;
                if (length <= 1) {
                    state = 0;
                } else {
                    state = 1;
                }
                while (true) {
                    if (state == 0) {
                        char[] work = buffer;
                        int at = pos;
                        while (true) {
                            char ch = work[at];
                            int key;
                            switch (pos % 5) {
                                case 0:
                                    key = 33;
                                    break;
                                case 1:
                                    key = 42;
                                    break;
                                case 2:
                                    key = 47;
                                    break;
                                case 3:
                                    key = 74;
                                    break;
                                default:
                                    key = 113;
                                    break;
                            }
                            work[at] = (char) (ch ^ key);
                            pos++;
                            if ((limit = limit) != 0) {
                                break;
                            }
                            work = buffer;
                            at = limit;
                        }
                        state = 1;
                        continue;
                    }
                    if ((limit = limit) <= pos) {
                        String value = new String(buffer).intern();
                        int end = limit;
                        switch (step) {
                            case 0:
                                target[slot] = value;
                                return decoded;
                            default:
                                target[slot] = value;
                                target = decoded;
                                slot = 1;
                                encoded = "";
                                nextStep = 0;
                                continue nextString;
                        }
                    }
                    state = 0;
                }
            }
        }

        public Insets getBorderInsets(Component c) {
            return getBorderInsets(c, new Insets(0, 0, 0, 0));
        }

        public Insets getBorderInsets(Component c, Insets insets) {
            JMenu jmenu = ((JMenu)c);

            // Top-level menus end with top 2, bottom 0, left 7 (half of padding) and right 14.
            // bottom is written twice, and the later 0 is the one kept.
            if (jmenu.isTopLevelMenu()) {
                insets.bottom = 2;
                insets.top = 2;

                insets.bottom = 0;
                insets.left = (padding / 2);
                insets.right = (padding);

                if (NokiaLookAndFeel.abortFlag == 0)
                    return insets;
            }

            // Submenus get zero on all sides, and so does every menu when abortFlag is non-zero.
            insets.top = 0;
            insets.bottom = 0;

            insets.right = 0;
            insets.left = 0;

            return insets;
        }

        /**
         * Paints only for a top-level menu whose popup is showing and which is armed, selected or
         * rolled over.
         */
        public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
            JMenu jmenu = (JMenu)c;
            ButtonModel buttonModel = jmenu.getModel();

            boolean armed = buttonModel.isArmed();

            boolean selected = buttonModel.isSelected();

            boolean rollover = buttonModel.isRollover();

            if (!jmenu.isTopLevelMenu()) {
                return;
            }

            if (((!armed) && (!selected) && (!rollover)) || (!jmenu.isPopupMenuVisible())) {
                return;

            } else {

                // Antialiasing is turned on for the curved corner and restored before returning,
                // so later painting with this Graphics is not affected.
                Object conf = GraphicsUtil.enableAntialiasing(g);

                // paintShadow gets a width of w - 7 and a height of h + 1000. Its lower end
                // therefore lies far below the menu, and only the shadow's top and sides fall
                // within it.
                Color[] stroke = (Color[])UIManager.get(strings[1]);
                int i7 = padding / 2;
                GraphicsUtil.paintShadow((Graphics2D)g, stroke, new Insets(1, 4, 8, 4), x, y,
                                                                         w - i7, h + 1000, padding);

                g.setColor(jmenu.getBackground());

                // Corner piece in a 14-pixel square: down the left side, along the bottom, then a
                // curve back to the start with its control point at the bottom-left.
                GeneralPath generalpath = new GeneralPath();
                generalpath.moveTo(0.0F, 0.0F);
                generalpath.lineTo(0.0F, (padding));
                generalpath.lineTo((padding), (padding));
                generalpath.quadTo(0.0F, (padding), 0.0F, 0.0F);

                // Moves the piece to x = w - 11 and y = h - 14, over the right end of the shadow.
                AffineTransform affinetransform = AffineTransform.getTranslateInstance(w - (padding) + 3,
                                                                                       h - (padding));

                generalpath.transform(affinetransform);

                Color[] shadow = (Color[])UIManager.get(strings[0]);

                // A 16 by 9 gradient at (w - 11, h - 7) is painted first. The corner piece, filled
                // next in the menu background, then covers part of it.
                GraphicsUtil.paintGradient((Graphics2D)g, shadow, w - 11, h - 7, 16, 9);

                Graphics2D graphics2d = (Graphics2D)g;
                graphics2d.fill(generalpath);

                GraphicsUtil.restoreAntialiasing(g, conf);
                return;
            }
        }

        static {
            // Runs after strings is filled, because static initialisers run in the order they are
            // written. padding is 0 until this point.
            padding = 14;
        }
    }

    /**
     * Outside toolbars this always draws ButtonBorder's frame; inside a toolbar, only while the
     * button is rolled over or pressed. A button counts as in a toolbar when a client property is
     * Boolean.TRUE or its parent is a JToolBar. Components that are not buttons get no painting.
     */
    public static class ToolButtonBorder extends ButtonBorder {
        /**
         * Client property key read in paintBorder, set once when the class loads.
         */
        private static final String clientKey = decodeString();

        public ToolButtonBorder() {
        }

        private static String decodeString() {
            char[] chars = "".toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int state;
            if (length <= 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char ch = work[at];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 126;
                                break;
                            case 1:
                                key = 95;
                                break;
                            case 2:
                                key = 55;
                                break;
                            case 3:
                                key = 70;
                                break;
                            default:
                                key = 42;
                                break;
                        }
                        work[at] = (char) (ch ^ key);
                        pos++;
                        if ((limit = limit) != 0) {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    state = 1;
                    continue;
                }
                if ((limit = limit) <= pos) {
                    String value = new String(buffer).intern();
                    int end = limit;
                    return value;
                }
                state = 0;
            }
        }

        public void paintBorder(Component component, Graphics g, int x, int y, int w, int h) {
            boolean inToolBar;

            if (!(component instanceof AbstractButton)) {
                return;
            }

            AbstractButton button = (AbstractButton)component;
            Object obj = button.getClientProperty(clientKey);
            inToolBar = Boolean.TRUE.equals(obj) || (component.getParent() instanceof JToolBar);

            if (!inToolBar) {
                super.paintBorder(component, g, x, y, w, h);
            }
            else {
                ButtonModel model = button.getModel();
                boolean pressed = model.isPressed() && model.isArmed();
                boolean rollover = model.isRollover();

                // Idle toolbar buttons draw nothing, so they look flat until the pointer reaches
                // them.
                if (rollover || pressed) {
                    super.paintBorder(component, g, x, y, w, h);
                }
            }
        }
    }

    /**
     * Works like ToolButtonBorder but paints ButtonFrameBorder's segmented frame. Inside a toolbar
     * it also keeps the frame while the button is selected, so a selected toggle stays framed.
     */
    public static class SelectedToolButtonBorder extends Borders.ButtonFrameBorder {

        private static final String clientKey = decodeString();

        public SelectedToolButtonBorder() {
        }

        private static String decodeString() {
            char[] chars = "".toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int state;
            if (length <= 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char ch = work[at];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 35;
                                break;
                            case 1:
                                key = 86;
                                break;
                            case 2:
                                key = 15;
                                break;
                            case 3:
                                key = 10;
                                break;
                            default:
                                key = 28;
                                break;
                        }
                        work[at] = (char) (ch ^ key);
                        pos++;
                        if ((limit = limit) != 0) {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    state = 1;
                    continue;
                }
                if ((limit = limit) <= pos) {
                    String value = new String(buffer).intern();
                    int end = limit;
                    return value;
                }
                state = 0;
            }
        }

        public void paintBorder(Component component, Graphics g, int x, int y, int w, int h) {
            boolean inToolBar;

            if (!(component instanceof AbstractButton)) {
                return;
            }

            AbstractButton button = (AbstractButton)component;
            Object obj = button.getClientProperty(clientKey);
            inToolBar = Boolean.TRUE.equals(obj) || (component.getParent() instanceof JToolBar);

            if (!inToolBar) {
                super.paintBorder(component, g, x, y, w, h);
            }
            else {
                ButtonModel model = button.getModel();
                boolean pressed = model.isPressed() && model.isArmed();
                boolean rollover = model.isRollover();
                boolean selected = model.isSelected();

                // Selection alone is enough to paint here, unlike in ToolButtonBorder.
                if (rollover || pressed || selected) {
                    super.paintBorder(component, g, x, y, w, h);
                }
            }
        }
    }
    
    /**
     * Inner padding for selected tool buttons: 6 on each side by default, 3 when compact, or the
     * button's own margin when the application set one.
     */
    private static class SpacingBorder extends EmptyBorder {

        private SpacingBorder() {
            super(6, 6, 6, 6);
        }

        public Insets getBorderInsets(Component c) {
            return getBorderInsets(c, new Insets(0, 0, 0, 0));
        }

        /**
         * A margin that is null or a UIResource counts as the look-and-feel default and is
         * replaced by this border's spacing. Only an application-set margin is used as given.
         * Components that are not buttons have no margin here and so get the defaults.
         */
        public Insets getBorderInsets(Component c, Insets insets) {
            Insets margin = null;

            if (c instanceof AbstractButton) {
                margin = ((AbstractButton)c).getMargin();
            }

            if ((margin == null) || (margin instanceof UIResource)) {
                if (ComponentUtil.isCompact(c)) {
                    insets.left = 3;
                    insets.top = 3;
                    insets.right = 3;
                    insets.bottom = 3;
                    if (NokiaLookAndFeel.abortFlag == 0) {
                        return insets;
                    }
                }

                // left, top, right and bottom are EmptyBorder's fields, all 6 from the
                // constructor.
                insets.left = left;
                insets.top = top;
                insets.right = right;
                insets.bottom = bottom;
                if (NokiaLookAndFeel.abortFlag == 0) {
                    return insets;
                }
            }

            // The application's margin, copied side by side into the caller's Insets.
            insets.left = margin.left;
            insets.top = margin.top;
            insets.right = margin.right;
            insets.bottom = margin.bottom;

            return insets;
        }
    }

    /**
     * A two-line separator across the bottom of the component: an upper line and a lower line,
     * each in its own UIManager colour. Insets are 2 at the bottom and 16 at the right.
     */
    private static class SeparatorLineBorder extends BaseBorder {
        private Color topColor;
        private Color bottomColor;

        /**
         * UIManager colour keys for the two lines, read by index.
         */
        private static final String[] strings = decodeStrings();

        SeparatorLineBorder() {
            super(new Insets(0, 0, 2, 16));
        }

        private static String[] decodeStrings() {
            String[] decoded = new String[2];
            String[] target = decoded;
            int slot = 0;
            String encoded = "";
            int nextStep = -1;
            nextString: while (true) {
                int step = nextStep;
                char[] chars = encoded.toCharArray();
                int length = chars.length;
                int pos = 0;
                int limit = length;
                char[] buffer = chars;
                int state;
                if (length <= 1) {
                    state = 0;
                } else {
                    state = 1;
                }
                while (true) {
                    if (state == 0) {
                        char[] work = buffer;
                        int at = pos;
                        while (true) {
                            char ch = work[at];
                            int key;
                            switch (pos % 5) {
                                case 0:
                                    key = 26;
                                    break;
                                case 1:
                                    key = 81;
                                    break;
                                case 2:
                                    key = 123;
                                    break;
                                case 3:
                                    key = 120;
                                    break;
                                default:
                                    key = 15;
                                    break;
                            }
                            work[at] = (char) (ch ^ key);
                            pos++;
                            if ((limit = limit) != 0) {
                                break;
                            }
                            work = buffer;
                            at = limit;
                        }
                        state = 1;
                        continue;
                    }
                    if ((limit = limit) <= pos) {
                        String value = new String(buffer).intern();
                        int end = limit;
                        switch (step) {
                            case 0:
                                target[slot] = value;
                                return decoded;
                            default:
                                target[slot] = value;
                                target = decoded;
                                slot = 1;
                                encoded = "";
                                nextStep = 0;
                                continue nextString;
                        }
                    }
                    state = 0;
                }
            }
        }

        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
            // Both colours are looked up on the first paint and then kept in this shared instance,
            // so later UIManager changes do not reach it.
            if (topColor == null) {
                topColor = UIManager.getColor(strings[0]);
                bottomColor = UIManager.getColor(strings[1]);
            }

            // Colour and translation are restored at the end, so the caller's Graphics is left as
            // it came.
            Color savedColor = g.getColor();

            g.translate(x, y);
            g.setColor(topColor);
            // The two lines fill the last two rows, height - 2 and height - 1, which matches the
            // bottom inset of 2.
            g.drawLine(0, height - 2, width - 1, height - 2);

            g.setColor(bottomColor);
            g.drawLine(0, height - 1, width - 1, height - 1);

            g.translate(-x, -y);
            g.setColor(savedColor);
        }
    }

    /**
     * Frames an internal frame with a one-colour border. While the frame is selected and enabled
     * it adds a highlight line down the left and a shadow line along the bottom. Insets are 2 on
     * the left, right and bottom and 1 on top.
     */
    private static class InternalFrameBorder extends AbstractBorder {
        InternalFrameBorder() {
        }

        public Insets getBorderInsets(Component c) {
            return getBorderInsets(c, new Insets(0, 0, 0, 0));
        }

        public Insets getBorderInsets(Component c, Insets insets) {
            insets.left = 2;
            insets.bottom = 2;
            insets.right = 2;
            insets.top = 1;
            return insets;
        }

        /**
         * Translates to the border origin so the colour border and lines below can be drawn from
         * 0, 0. Translation and colour are restored at the end.
         */
        public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
            JInternalFrame frame = (JInternalFrame)c;

            g.translate(x, y);
            Color savedColor = g.getColor();

            // A frame that is not both selected and enabled gets only the inactive colour border.
            if ((frame == null) || !frame.isSelected() || !frame.isEnabled()) {
                Borders.getColorBorder(LafDefaults.getInactiveColor()).paintBorder(c, g, 0, 0, w, h);

            } else {
                Borders.getColorBorder(LafDefaults.getBorderColor()).paintBorder(c, g, 0, 0, w,
                                                                                                  h);

                // Highlight at x 1 from y 1 to h - 2; shadow at y h - 2 from x 2 to w - 2. Both
                // sit just inside the outer line.
                g.setColor(LafDefaults.frameHighlight);
                g.drawLine(1, 1, 1, h - 2);

                g.setColor(LafDefaults.frameShadow);
                g.drawLine(2, h - 2, w - 2, h - 2);

                // A non-zero abortFlag repaints the outer line in the inactive colour over the
                // active one.
                if (NokiaLookAndFeel.abortFlag != 0) {
                    Borders.getColorBorder(LafDefaults.getInactiveColor()).paintBorder(c, g, 0, 0, w,
                                                                                                      h);
                }
            }
            g.translate(-x, -y);
            g.setColor(savedColor);
        }
    }

    /**
     * Adds fixed space, 1 on top and 2 left and right, and paints nothing. getSpacingBorder uses
     * it as its outer part.
     */
    private static class TopInsetBorder extends AbstractBorder {
        TopInsetBorder() {
            super();
        }

        /** @see javax.swing.border.Border#getBorderInsets */
        public Insets getBorderInsets(Component c) {
            return getBorderInsets(c, new Insets(0, 0, 0, 0));
        }

        /** @see javax.swing.border.Border#getBorderInsets */
        public Insets getBorderInsets(Component c, Insets insets) {
            insets.top = 1;
            insets.bottom = 0;
            insets.left = 2;
            insets.right = 2;
            return insets;
        }
    }

    /**
     * Holds the two screen strips that ShadowBorder draws under a window's bottom and right edges.
     * Each ShadowBorder constructor sets the size before captureAround uses it. The images stay
     * null until a capture succeeds.
     */
    public static class ShadowCache {
        private BufferedImage bottomImage;
        private BufferedImage rightImage;
        private int size;
        private Component window;
        private Point windowLocation;

        public ShadowCache() {
        }

        /**
         * After this call, ShadowBorder skips both images, because it draws them only when they
         * are non-null.
         */
        public void clearImages() {
            bottomImage = null;
            rightImage = null;
        }

        public Image getRightImage() {
            return rightImage;
        }

        public Image getBottomImage() {
            return bottomImage;
        }

        /**
         * Strip thickness in pixels for the next captureAround.
         */
        public void setSize(int size) {
            this.size = size;
        }

        /**
         * Captures the screen strips below and to the right of the window.
         */
        public void captureAround(JWindow w) {
            // The strips lie inside the window's own bounds, worked out from its location and
            // preferred size. They show what is beneath the window only when captured before the
            // window is on screen.
            try {
                Robot robot = new Robot();

                int x = w.getX();
                int y = w.getY();
                Dimension dim = w.getPreferredSize();

                // Bottom strip across the full preferred width. Example: a window at (100, 50),
                // preferred size 200 by 120 and size 3 gives the rectangle (100, 167, 200, 3).
                Rectangle rect = new Rectangle(x,
                                               y + dim.height - size,
                                               dim.width,
                                               size);
                bottomImage = robot.createScreenCapture(rect);

                // The right strip stops above the bottom strip, so the corner is captured once.
                // Same example: rectangle (297, 50, 3, 117).
                rect = new Rectangle(x + dim.width - size,
                                     y,
                                     size,
                                     dim.height - size);
                rightImage = robot.createScreenCapture(rect);

                Point p = new Point(x, y);
                if (w.equals(window) && p.equals(windowLocation)) return;

                window = w;
                windowLocation = p;

            } catch (Exception ex) {
                // Any failure clears both images, even if the first strip succeeded, so nothing
                // stale is drawn. Examples are Robot being unsupported (AWTException), or a strip
                // of zero or negative size when the preferred height is at most size
                // (IllegalArgumentException).
                clearImages();
            }
        }
    }

    /**
     * Outline in the border colour around the full area, then a white and control-shadow bevel one
     * pixel inside it. Insets are 2 on each side.
     */
    private static class RaisedBorder extends BaseBorder {

        public RaisedBorder() {
            super(new Insets(2, 2, 2, 2));
        }

        public void paintBorder(Component component, Graphics g, int x, int y, int width, int height) {
            GraphicsUtil.drawOutline(g, LafDefaults.getBorderColor(), x, y, width - 1, height - 1);
            GraphicsUtil.drawBevel(g, NokiaLookAndFeel.getWhite(),
                                             LafDefaults.controlShadow, x + 1, y + 1, width - 3, height - 3);
        }
    }

    /**
     * Table edge border: side lines, corner pixels, a top line when no header shows and a bottom
     * line when the table has no rows. Inside a JViewport it adds no space and paints nothing.
     */
    private static class TableBorder extends AbstractBorder implements UIResource {
        /**
         * Shared zero insets returned for every table inside a viewport. Callers must not change
         * the returned object, since every such table would see the change.
         */
        private static Insets viewportInsets;
        /**
         * UIManager colour keys, read by index in paintBorder.
         */
        private static final String[] strings = decodeStrings();

        TableBorder() {
        }

        private static String[] decodeStrings() {
            String[] decoded = new String[4];
            String[] target = decoded;
            int slot = 0;
            String encoded = "";
            int nextStep = -1;
            nextString: while (true) {
                int step = nextStep;
                char[] chars = encoded.toCharArray();
                int length = chars.length;
                int pos = 0;
                int limit = length;
                char[] buffer = chars;
                int state;
                if (length <= 1) {
                    state = 0;
                } else {
                    state = 1;
                }
                while (true) {
                    if (state == 0) {
                        char[] work = buffer;
                        int at = pos;
                        while (true) {
                            char ch = work[at];
                            int key;
                            switch (pos % 5) {
                                case 0:
                                    key = 72;
                                    break;
                                case 1:
                                    key = 67;
                                    break;
                                case 2:
                                    key = 53;
                                    break;
                                case 3:
                                    key = 18;
                                    break;
                                default:
                                    key = 7;
                                    break;
                            }
                            work[at] = (char) (ch ^ key);
                            pos++;
                            if ((limit = limit) != 0) {
                                break;
                            }
                            work = buffer;
                            at = limit;
                        }
                        state = 1;
                        continue;
                    }
                    if ((limit = limit) <= pos) {
                        String value = new String(buffer).intern();
                        int end = limit;
                        switch (step) {
                            case 0:
                                target[slot] = value;
                                target = decoded;
                                slot = 2;
                                encoded = "";
                                nextStep = 1;
                                continue nextString;
                            case 1:
                                target[slot] = value;
                                target = decoded;
                                slot = 3;
                                encoded = "";
                                nextStep = 2;
                                continue nextString;
                            case 2:
                                target[slot] = value;
                                return decoded;
                            default:
                                target[slot] = value;
                                target = decoded;
                                slot = 1;
                                encoded = "";
                                nextStep = 0;
                                continue nextString;
                        }
                    }
                    state = 0;
                }
            }
        }

        public Insets getBorderInsets(Component c) {
            return getBorderInsets(c, new Insets(0, 0, 0, 0));
        }

        public Insets getBorderInsets(Component c, Insets insets) {
            JTable table = null;
            JTableHeader header = null;
            // Defaults, returned unchanged for components that are not tables: 1 on the left,
            // right and bottom, 0 on top.
            insets.bottom = 1;
            insets.right = 1;
            insets.left = 1;
            insets.top = 0;

            if (!(c instanceof JTable)) {
                return insets;
            }

            // The caller's object is zeroed, but the shared viewportInsets is what is returned.
            if (c.getParent() instanceof JViewport) {
                insets.left = 0;
                insets.right = 0;
                insets.bottom = 0;
                insets.top = 0;
                return viewportInsets;
            }

            table = (JTable)c;
            // No header at all gives a top inset of 1, for the top line that paintBorder then
            // draws.
            if (table.getTableHeader() == null) {
                insets.top = 1;
                return insets;
            }

            header = table.getTableHeader();
            // A header that is visible, displayable and of non-zero size closes the top, so the
            // top inset is 0. A header that exists but is hidden or not yet laid out still gets 1.
            if ((header.isVisible()) && (header.getHeight() > 0) && (header.getWidth() > 0) && (header.isDisplayable())) {
                insets.top = 0;
                if (NokiaLookAndFeel.abortFlag == 0) {
                    return insets;
                }
            }
            insets.top = 1;
            return insets;
        }

        public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
            // Matches the zero insets given inside a viewport: nothing is drawn.
            if (c.getParent() instanceof JViewport) {
                return;
            }

            g.translate(x, y);
            Object origHints = GraphicsUtil.enableAntialiasing(g);
            Color origColor = g.getColor();

            // Single pixels at the bottom-left and bottom-right corners, then full-height lines on
            // both sides in a second colour.
            g.setColor(UIManager.getColor(strings[0]));
            g.fillRect(0, h - 1, 1, 1);
            g.fillRect(w - 1, h - 1, 1, 1);

            g.setColor(UIManager.getColor(strings[3]));
            g.drawLine(0, 0, 0, h - 1);
            g.drawLine(w - 1, 0, w - 1, h - 1);

            // a fresh instance keeps the shared viewport insets at zero
            Insets i = getBorderInsets(c, new Insets(0, 0, 0, 0));
            // The top line is drawn only when getBorderInsets gives a top inset, so it appears
            // exactly when no usable header is shown.
            if (i.top > 0) {
                g.drawLine(0, 0, w - 1, 0);
            }

            JTable table = (JTable)c;
            // Empty tables get a closing bottom line. Its colour depends on whether the table's
            // total insets have a left part, and a non-zero abortFlag switches to the other
            // colour.
            if (table.getRowCount() == 0) {
                if (table.getInsets().left > 0) {
                    g.setColor(UIManager.getColor(strings[1]));
                    if (NokiaLookAndFeel.abortFlag != 0) {
                        g.setColor(UIManager.getColor(strings[2]));
                    }
                }
                else {
                    g.setColor(UIManager.getColor(strings[2]));
                }
                g.drawLine(0, h - 1, w - 1, h - 1);
            }
            // Translation, antialiasing and colour are all put back, so the Graphics leaves in the
            // state it arrived.
            g.translate(-x, -y);
            GraphicsUtil.restoreAntialiasing(g, origHints);

            g.setColor(origColor);

        }

        static {
            // Created once when the class loads; all sides stay 0.
            viewportInsets = new Insets(0, 0, 0, 0);
        }
    }

    /**
     * Frames the component in its parent's background colour, with 2 pixels on every side.
     * Painting calls getParent(), so the component must be inside a container when painted.
     */
    private static class BackgroundBorder extends BaseBorder {

        public BackgroundBorder() {
            super(new Insets(2, 2, 2, 2));
        }

        public void paintBorder(Component component, Graphics g, int x, int y, int width,
                                int height) {
            Component parent = component.getParent();
            GraphicsUtil.paintFrame(g, parent.getBackground(), x, y, width, height);
        }
    }

    /**
     * A one-pixel black rectangle, with 1-pixel insets on every side.
     */
    private static class BlackOutlineBorder extends AbstractBorder {
        BlackOutlineBorder() {
        }

        public Insets getBorderInsets(Component c) {
            return getBorderInsets(c, new Insets(0, 0, 0, 0));
        }

        public Insets getBorderInsets(Component c, Insets insets) {
            insets.bottom = 1;
            insets.right = 1;
            insets.left = 1;
            insets.top = 1;
            return insets;
        }

        public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
            g.setColor(Color.BLACK);
            GraphicsUtil.drawRectangle(g, 1, 1, w - 2, h - 2);
        }

    }

    /**
     * Focus rectangle around the full border area in the theme's focus colour. Insets are 6, 9, 6,
     * 11 (top, left, bottom, right) normally and 4, 6, 4, 6 for compact components.
     */
    private static class FocusBorder extends BaseBorder {
        public FocusBorder() {
            super(new Insets(6, 9, 6, 11));
        }

        public Insets getBorderInsets(Component c) {
            return getBorderInsets(c, new Insets(0, 0, 0, 0));
        }

        /**
         * Casts to JComponent, so it may only be used on Swing components. Components that are not
         * compact take the insets BaseBorder was built with.
         */
        public Insets getBorderInsets(Component c, Insets insets) {
            JComponent comp = (JComponent)c;

            if (ComponentUtil.isCompact(comp)) {
                insets.top = 4;
                insets.left = 6;
                insets.bottom = 4;
                insets.right = 6;
                return insets;
            }
            return super.getBorderInsets(c, insets);
        }

        public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
            g.setColor(NokiaLookAndFeel.getCurrentTheme().getFocusColor());
            // drawRect covers width + 1 by height + 1 pixels, so w - 1 and h - 1 outline exactly
            // the w by h area.
            g.drawRect(x, y, w - 1, h - 1);
        }
    }
}

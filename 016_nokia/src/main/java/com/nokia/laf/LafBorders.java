/*
 * Builds and caches the Swing borders used by this look and feel, together with the nested border
 * classes that paint them. Each public getter creates its border on first call, keeps it in a
 * static field and returns that same instance afterwards. Most getters wrap a painting border and
 * a margin border in a compound border, so a component's margin adds to the painted insets.
 * Segmented-button borders read client properties for a button's position in its group and its
 * orientation, then stretch fills and outlines past the shared sides. ShadowBorder draws screen
 * strips taken by the single WindowShadowCapture, so capture must run before painting shows any
 * captured image.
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
import com.nokia.laf.borders.ButtonBorder;
import com.nokia.laf.borders.FieldBorder;
import com.nokia.laf.borders.InsetBorder;
import com.nokia.laf.borders.TextComponentBorder;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.BorderPainter;
import com.nokia.widgets.tabbutton.SegmentedButtonBar;
import com.nokia.laf.BorderFactory2.ToggleButtonBorder;
import com.nokia.widgets.util.ComponentChecks;
import com.nokia.widgets.util.ComponentProperties;

/**
 * Static-only holder of lazily created borders; every field below starts null and is filled by its
 * matching getter, except colorBorderCache, which holds one border per requested color.
 */
public class LafBorders {
    /**
     * Maps a Color to the line border built for it; entries are only ever added, so each distinct
     * color requested stays cached for the life of the class.
     */
    private static Map colorBorderCache;
    private static Border plainButtonBorder;
    private static Border focusedButtonBorder;
    private static Border toggleButtonBorder;
    private static Border focusRoundBorder;
    private static Border colorLineBorder;
    private static Border raisedBorder;
    private static Border parentBackgroundBorder;
    private static Border sunkenBorder;
    private static Border emptyCompoundBorder;
    private static Border plainFocusBorder;
    private static Border shadowMarginBorder;
    private static Border emptyBorder;
    private static Border bottomLineBorder;
    private static Border menuBorder;
    private static Border marginBorder;
    private static Border lafBorder;
    private static Border toolBarButtonBorder;
    private static Border rolloverButtonBorder;
    private static Border spacedBorder;
    private static Border insetFrameBorder;
    /**
     * Shared by every ShadowBorder: their constructors set its shadow width and their paint code
     * draws the images it holds.
     */
    private static WindowShadowCapture shadowCapture;
    private static Border tableBorder;
    private static Border transparentParentBorder;
    private static Border pressedButtonBorder;
    private static Border roundedFocusBorder;
    private static Border focusRectBorder;
    private static Border progressBarBorder;
    private static Border internalFrameBorder;
    private static Border blackOutlineBorder;

    static {
        // The map is the only object created here; the null assignments equal the default field
        // values, so each getter still builds its border on its first call.
        LafBorders.colorBorderCache = new HashMap();
        LafBorders.plainButtonBorder = null;
        LafBorders.focusedButtonBorder = null;
        LafBorders.toggleButtonBorder = null;
        LafBorders.focusRoundBorder = null;
        LafBorders.colorLineBorder = null;
        LafBorders.raisedBorder = null;
        LafBorders.parentBackgroundBorder = null;
        LafBorders.sunkenBorder = null;
        LafBorders.emptyCompoundBorder = null;
        LafBorders.plainFocusBorder = null;
        LafBorders.shadowMarginBorder = null;
        LafBorders.emptyBorder = null;
        LafBorders.bottomLineBorder = null;
        LafBorders.menuBorder = null;
        LafBorders.marginBorder = null;
        LafBorders.lafBorder = null;
        LafBorders.toolBarButtonBorder = null;
        LafBorders.rolloverButtonBorder = null;
        LafBorders.spacedBorder = null;
        LafBorders.insetFrameBorder = null;
        LafBorders.shadowCapture = null;
        LafBorders.tableBorder = null;
        LafBorders.transparentParentBorder = null;
        LafBorders.pressedButtonBorder = null;
        LafBorders.roundedFocusBorder = null;
        LafBorders.focusRectBorder = null;
        LafBorders.progressBarBorder = null;
        LafBorders.internalFrameBorder = null;
        LafBorders.blackOutlineBorder = null;
    }

    /**
     * Private so the class is used only through its static getters.
     */
    private LafBorders() {
    }

    /**
     * BasicBorders.MarginBorder reports the margin of an AbstractButton, JToolBar or text
     * component, so the outer ButtonBorder insets plus the component's own margin make up the
     * total insets.
     */
    public static Border getPlainButtonBorder() {
        if (LafBorders.plainButtonBorder == null) {
            LafBorders.plainButtonBorder = new BorderUIResource.CompoundBorderUIResource(new ButtonBorder(), new BasicBorders.MarginBorder());
        }
        return LafBorders.plainButtonBorder;
    }

    public static Border getBlackOutlineBorder() {
        if (LafBorders.blackOutlineBorder == null) {
            LafBorders.blackOutlineBorder = new BlackOutlineBorder();
        }
        return LafBorders.blackOutlineBorder;
    }

    /**
     * Wrapped in BorderUIResource so UI delegates treat it as installed by the look and feel and
     * may replace it on a later look-and-feel change.
     */
    public static Border getInternalFrameBorder() {
        if (LafBorders.internalFrameBorder == null) {
            LafBorders.internalFrameBorder = new BorderUIResource(new InternalFrameBorder());
        }
        return LafBorders.internalFrameBorder;
    }

    public static Border getFocusRectBorder() {
        if (LafBorders.focusRectBorder == null) {
            LafBorders.focusRectBorder = new FocusRectBorder();
        }
        return LafBorders.focusRectBorder;
    }

    /**
     * Despite the getter's name, the painting part here is the segmented-button border, which
     * adapts to the button's group position and orientation.
     */
    public static Border getFocusedButtonBorder() {
        if (LafBorders.focusedButtonBorder == null) {
            LafBorders.focusedButtonBorder = new BorderUIResource.CompoundBorderUIResource(new SegmentButtonBorder(), new BasicBorders.MarginBorder());
        }
        return LafBorders.focusedButtonBorder;
    }

    public static Border getToggleButtonBorder() {
        if (LafBorders.toggleButtonBorder == null) {
            LafBorders.toggleButtonBorder = new BorderUIResource.CompoundBorderUIResource(new ToggleButtonBorder(), new BasicBorders.MarginBorder());
        }
        return LafBorders.toggleButtonBorder;
    }

    public static Border getFocusRoundBorder() {
        if (LafBorders.focusRoundBorder == null) {
            LafBorders.focusRoundBorder = new BorderUIResource(new RoundedFocusBorder());
        }
        return LafBorders.focusRoundBorder;
    }

    public static Border getProgressBarBorder() {
        if (LafBorders.progressBarBorder == null) {
            LafBorders.progressBarBorder = new ProgressBarBorder();
        }
        return LafBorders.progressBarBorder;
    }

    public static Border getPressedButtonBorder() {
        if (LafBorders.pressedButtonBorder == null) {
            // Built as a plain CompoundBorder rather than a UIResource, so Swing's install and
            // uninstall code, which only replaces null or UIResource borders, leaves it in place
            // once set; the same holds for the rounded focus, empty compound, plain focus and
            // shadow margin borders.
            LafBorders.pressedButtonBorder = new CompoundBorder(new PressedButtonBorder(), new BasicBorders.MarginBorder());
        }
        return LafBorders.pressedButtonBorder;
    }

    public static Border getRoundedFocusBorder() {
        if (LafBorders.roundedFocusBorder == null) {
            LafBorders.roundedFocusBorder = new CompoundBorder(new RoundedFocusBorder(), new BasicBorders.MarginBorder());
        }
        return LafBorders.roundedFocusBorder;
    }

    public static Border getColorLineBorder() {
        if (LafBorders.colorLineBorder == null) {
            // The color is read from LafDefaults only on the first call; later changes to that
            // color do not affect the cached border.
            LafBorders.colorLineBorder = new BorderUIResource(BorderPainter.createBorder(LafDefaults.getBorderColor()));
        }
        return LafBorders.colorLineBorder;
    }

    public static Border getEmptyBorder() {
        if (LafBorders.emptyBorder == null) {
            LafBorders.emptyBorder = BorderFactory.createEmptyBorder();
        }
        return LafBorders.emptyBorder;
    }

    /**
     * Color equality decides sharing, so two Color objects with the same RGB and alpha values get
     * the same cached border.
     */
    public static Border getColorBorder(final Color color) {
        // The map is checked and then read in two separate lookups; a miss builds the border and
        // stores it before the read below.
        if (!LafBorders.colorBorderCache.containsKey(color)) {
            LafBorders.colorBorderCache.put(color, new BorderUIResource(BorderPainter.createBorder(color)));
        }
        return (Border) LafBorders.colorBorderCache.get(color);
    }

    public static Border getRaisedBorder() {
        if (LafBorders.raisedBorder == null) {
            LafBorders.raisedBorder = new BorderUIResource.CompoundBorderUIResource(new TextComponentBorder(), new BasicBorders.MarginBorder());
        }
        return LafBorders.raisedBorder;
    }

    public static Border getParentBackgroundBorder() {
        if (LafBorders.parentBackgroundBorder == null) {
            LafBorders.parentBackgroundBorder = new BorderUIResource.CompoundBorderUIResource(new FieldBorder(), new BasicBorders.MarginBorder());
        }
        return LafBorders.parentBackgroundBorder;
    }

    public static Border getSunkenBorder() {
        if (LafBorders.sunkenBorder == null) {
            LafBorders.sunkenBorder = new BorderUIResource.CompoundBorderUIResource(new InsetBorder(), new BasicBorders.MarginBorder());
        }
        return LafBorders.sunkenBorder;
    }

    public static Border getEmptyCompoundBorder() {
        if (LafBorders.emptyCompoundBorder == null) {
            LafBorders.emptyCompoundBorder = new CompoundBorder(BorderFactory.createEmptyBorder(), new BasicBorders.MarginBorder());
        }
        return LafBorders.emptyCompoundBorder;
    }

    public static Border getPlainFocusBorder() {
        if (LafBorders.plainFocusBorder == null) {
            LafBorders.plainFocusBorder = BorderFactory.createCompoundBorder(new FocusRectBorder(), new BasicBorders.MarginBorder());
        }
        return LafBorders.plainFocusBorder;
    }

    public static Border getShadowMarginBorder() {
        if (LafBorders.shadowMarginBorder == null) {
            // Creating the ShadowBorder here sets the shared capture's shadow width to 3 as a side
            // effect; the inner empty border adds no insets.
            LafBorders.shadowMarginBorder = new CompoundBorder(new ShadowBorder(), getEmptyBorder());
        }
        return LafBorders.shadowMarginBorder;
    }

    public static Border getMenuBorder() {
        if (LafBorders.menuBorder == null) {
            LafBorders.menuBorder = new BorderUIResource.CompoundBorderUIResource(new MenuBorder(), new BasicBorders.MarginBorder());
        }
        return LafBorders.menuBorder;
    }

    public static Border getMarginBorder() {
        if (LafBorders.marginBorder == null) {
            LafBorders.marginBorder = new BorderUIResource(new BasicBorders.MarginBorder());
        }
        return LafBorders.marginBorder;
    }

    public static Border getBottomLineBorder() {
        if (LafBorders.bottomLineBorder == null) {
            LafBorders.bottomLineBorder = new BottomLineBorder();
        }
        return LafBorders.bottomLineBorder;
    }

    public static Border getLafBorder() {
        if (LafBorders.lafBorder == null) {
            LafBorders.lafBorder = new BorderUIResource(new PanelEdgeBorder());
        }
        return LafBorders.lafBorder;
    }

    public static Border getToolBarButtonBorder() {
        if (LafBorders.toolBarButtonBorder == null) {
            LafBorders.toolBarButtonBorder = new BorderUIResource.CompoundBorderUIResource(new ToolBarButtonBorder(), new BasicBorders.MarginBorder());
        }
        return LafBorders.toolBarButtonBorder;
    }

    public static Border getRolloverButtonBorder() {
        if (LafBorders.rolloverButtonBorder == null) {
            // Uses DefaultMarginBorder instead of the basic margin border, so buttons without an
            // application-set margin get 6 pixels on each side, or 3 when compact.
            LafBorders.rolloverButtonBorder = new BorderUIResource.CompoundBorderUIResource(new RolloverButtonBorder(), new DefaultMarginBorder());
        }
        return LafBorders.rolloverButtonBorder;
    }

    public static Border getSpacedBorder() {
        if (LafBorders.spacedBorder == null) {
            LafBorders.spacedBorder = new BorderUIResource.CompoundBorderUIResource(new SpacedBorder(), new BasicBorders.MarginBorder());
        }
        return LafBorders.spacedBorder;
    }

    public static Border getInsetFrameBorder() {
        if (LafBorders.insetFrameBorder == null) {
            // The inner EmptyBorder adds 3 pixels of padding on the left and right only, inside
            // the 2-pixel painted frame.
            LafBorders.insetFrameBorder = new BorderUIResource.CompoundBorderUIResource(new InsetFrameBorder(), new EmptyBorder(0, 3, 0, 3));
        }
        return LafBorders.insetFrameBorder;
    }

    /**
     * Lazily creates the one capture object shared by all ShadowBorders and by whatever code calls
     * capture on it.
     */
    public static WindowShadowCapture getShadowCapture() {
        if (LafBorders.shadowCapture == null) {
            LafBorders.shadowCapture = new WindowShadowCapture();
        }
        return LafBorders.shadowCapture;
    }

    public static Border getTableBorder() {
        if (LafBorders.tableBorder == null) {
            LafBorders.tableBorder = new TableBorder();
        }
        return LafBorders.tableBorder;
    }

    public static Border getTransparentParentBorder() {
        if (LafBorders.transparentParentBorder == null) {
            // Same 3-pixel left and right padding as the inset frame border, around a frame
            // painted in the parent's background color.
            LafBorders.transparentParentBorder = new BorderUIResource.CompoundBorderUIResource(new ParentBackgroundBorder(), new EmptyBorder(0, 3, 0, 3));
        }
        return LafBorders.transparentParentBorder;
    }

    /**
     * Reserves room around a horizontal progress bar for text drawn by its UI; it paints nothing
     * itself, since AbstractBorder's paintBorder is empty.
     */
    private static class ProgressBarBorder extends AbstractBorder implements UIResource {
        private static final String[] lookupStrings;

        static {
            // Encoded strings are decoded with a rotating five-value XOR key.
            final int[] key = { 118, 126, 8, 56, 106 };
            final String[] encoded = { "", "", "" };
            final String[] decoded = new String[encoded.length];
            for (int index = 0; index < encoded.length; index++) {
                final char[] chars = encoded[index].toCharArray();
                int position = 0;
                do {
                    chars[position] = (char) (chars[position] ^ key[position % 5]);
                    position++;
                } while (position < chars.length);
                decoded[index] = new String(chars).intern();
            }
            lookupStrings = decoded;
        }

        @Override
        public Insets getBorderInsets(final Component component) {
            // Allocates a fresh Insets on every call; the two-argument form overwrites all four
            // fields of whatever object it receives.
            return this.getBorderInsets(component, new Insets(0, 0, 0, 0));
        }

        @Override
        public Insets getBorderInsets(final Component component, final Insets insets) {
            // All fields are cleared first because the caller may pass an Insets still holding
            // values from an earlier call.
            insets.bottom = 0;
            insets.left = 0;
            insets.right = 0;
            insets.top = 0;
            // Only JProgressBar components are accepted; any other component fails this cast.
            final JProgressBar progressBar = (JProgressBar) component;
            // Orientation 1 is JProgressBar.VERTICAL, so vertical bars always get zero insets.
            if (progressBar.getOrientation() == 1) {
                return insets;
            }
            // Boolean client property lookupStrings[1], defaulting to true when unset; when false,
            // room is reserved above the bar.
            final boolean propertyOrDefault = ComponentProperties.getBooleanPropertyOrDefault(progressBar, ProgressBarBorder.lookupStrings[1], true);
            final FontMetrics fontMetrics = progressBar.getFontMetrics(progressBar.getFont());
            if (!propertyOrDefault) {
                // Example: a font whose height is 15 gives a top inset of 18.
                insets.top += fontMetrics.getHeight() + 3;
            }
            // When boolean property lookupStrings[0] is set, extra space is reserved either to the
            // right of the bar or below it.
            if (ComponentProperties.getBooleanProperty(progressBar, ProgressBarBorder.lookupStrings[0])) {
                if (propertyOrDefault) {
                    final FontMetrics fontMetrics2 = progressBar.getFontMetrics(progressBar.getFont());
                    // Right inset is the pixel width of the text in lookupStrings[2] plus 5; with
                    // abortFlag zero the method returns here, so the bottom inset stays 0.
                    insets.right = 5 + fontMetrics2.stringWidth(ProgressBarBorder.lookupStrings[2]);
                    if (NokiaLookAndFeel.abortFlag == 0) {
                        return insets;
                    }
                }
                // Reached when lookupStrings[1] is false (or abortFlag is nonzero). Example:
                // descent 4 and height 16 give a bottom inset of 26.
                insets.bottom = 6 + fontMetrics.getDescent() + fontMetrics.getHeight();
            }
            return insets;
        }
    }

    /**
     * Paints a button as one segment of a joined row or column: background, outline and separators
     * are stretched or trimmed by the position client property (first, middle, last or none) and
     * the orientation property.
     */
    private static class SegmentButtonBorder extends ButtonBorder {
        private static final String[] lookupStrings;

        static {
            // Encoded strings are decoded with a rotating five-value XOR key.
            final int[] key = { 65, 42, 60, 55, 50 };
            final String[] encoded = {
                    "", "", "", "", "", "", "", "", "",
                    "", "", "", "", "", "", "", "", "",
                    "", "", "", "", "", "", "", "", "" };
            final String[] decoded = new String[encoded.length];
            for (int index = 0; index < encoded.length; index++) {
                final char[] chars = encoded[index].toCharArray();
                int position = 0;
                do {
                    chars[position] = (char) (chars[position] ^ key[position % 5]);
                    position++;
                } while (position < chars.length);
                decoded[index] = new String(chars).intern();
            }
            lookupStrings = decoded;
        }

        @Override
        public Insets getBorderInsets(final Component component) {
            return this.getBorderInsets(component, new Insets(0, 0, 0, 0));
        }

        @Override
        public Insets getBorderInsets(final Component component, final Insets insets) {
            // abortFlag is read once; the branches below return or break as soon as a case matches
            // only when it is zero.
            final int abortFlag = NokiaLookAndFeel.abortFlag;
            // Starts from ButtonBorder's insets; non-JComponent components, and components with a
            // zero value for integer property lookupStrings[24], keep them unchanged.
            final Insets borderInsets = super.getBorderInsets(component, insets);
            if (component instanceof JComponent) {
                // True when the integer client property lookupStrings[24] is zero or unset
                // (default 0).
                final boolean defaultInsets = 0 == ComponentProperties.getIntegerProperty((JComponent) component, SegmentButtonBorder.lookupStrings[24], 0);
                if (abortFlag == 0) {
                    if (defaultInsets) {
                        return borderInsets;
                    }
                    // The position property is compared against three strings; a value matching
                    // none of them leaves the insets as computed above.
                    final Object clientProperty = ((JComponent) component).getClientProperty(SegmentButtonBorder.lookupStrings[25]);
                    final boolean first = SegmentButtonBorder.lookupStrings[26].equals(clientProperty);
                    final boolean middle = SegmentButtonBorder.lookupStrings[22].equals(clientProperty);
                    final boolean last = SegmentButtonBorder.lookupStrings[23].equals(clientProperty);
                    // A first segment gets a 1-pixel bottom inset, a middle one 1 pixel top and
                    // bottom, and a last one a 1-pixel top inset; only the named fields are set
                    // here, the others keep the values insets already holds.
                    if (first) {
                        insets.bottom = 1;
                        if (abortFlag == 0) {
                            return insets;
                        }
                    }
                    if (middle) {
                        insets.bottom = 1;
                        insets.top = 1;
                        if (abortFlag == 0) {
                            return insets;
                        }
                    }
                    if (last) {
                        insets.top = 1;
                    }
                    return insets;
                }
            }
            return borderInsets;
        }

        @Override
        public void paintBorder(final Component component, final Graphics graphics, final int x, final int y, final int width, final int height) {
            final int abortFlag = NokiaLookAndFeel.abortFlag;
            final Graphics2D graphics2D = (Graphics2D) graphics;
            // The component must be an AbstractButton; the cast fails otherwise.
            final AbstractButton abstractButton = (AbstractButton) component;
            final ButtonModel model = abstractButton.getModel();
            final Object clientProperty = abstractButton.getClientProperty(SegmentButtonBorder.lookupStrings[19]);
            // A press counts only while the model is also armed, so holding the mouse and dragging
            // off the button paints it as unpressed.
            final boolean pressed = model.isPressed() && model.isArmed();
            final boolean selected = model.isSelected();
            final boolean rollover = model.isRollover();
            final boolean focused = abstractButton.isFocusOwner() && abstractButton.isFocusPainted();
            // Buttons whose style property matches either of two values skip the pressed and
            // selected state lines in paintStateLines.
            final boolean customStyle = SegmentButtonBorder.lookupStrings[16].equals(clientProperty) || SegmentButtonBorder.lookupStrings[12].equals(clientProperty);
            final Object positionProperty = abstractButton.getClientProperty(SegmentButtonBorder.lookupStrings[18]);
            final boolean first = SegmentButtonBorder.lookupStrings[17].equals(positionProperty);
            final boolean middle = SegmentButtonBorder.lookupStrings[14].equals(positionProperty);
            final boolean last = SegmentButtonBorder.lookupStrings[21].equals(positionProperty);
            // Horizontal when integer property lookupStrings[20] is zero or unset; any other value
            // lays the segments out vertically.
            final boolean horizontal = 0 == ComponentProperties.getIntegerProperty(abstractButton, SegmentButtonBorder.lookupStrings[20], 0);
            UIManager.getColor(SegmentButtonBorder.lookupStrings[15]);
            Color stateColor;
            // Disabled buttons always use the inactive color; enabled ones take the state color,
            // which may be null to request the gradient fill below.
            if (model.isEnabled()) {
                stateColor = getStateColor(clientProperty, pressed, selected, rollover, focused);
                if (abortFlag != 0) {
                    stateColor = LafDefaults.getInactiveColor();
                }
            }
            else {
                stateColor = LafDefaults.getInactiveColor();
            }
            // The fill rectangle starts as the whole button, and lineX and lineLength give the
            // span of the horizontal state lines; the position cases below enlarge or move them.
            int fillWidth = abstractButton.getWidth();
            int fillHeight = abstractButton.getHeight();
            int fillX = 0;
            int fillY = 0;
            int lineX = 0;
            int lineLength = width - 1;
            final int overlap = 12;
        // The loop runs only once; each matching position case leaves it with break adjust, so the
        // final standalone adjustment applies only when no position matched.
        adjust:
            while (true) {
                if (first) {
                    if (horizontal) {
                        // A first horizontal segment is widened 1000 pixels to the right, so its
                        // background has no visible right end there and joins the next segment.
                        fillWidth += 1000;
                        lineX = 5;
                        lineLength -= lineX;
                        if (abortFlag == 0) {
                            break adjust;
                        }
                    }
                    // A vertical first segment extends 12 pixels downward into the next segment's
                    // area instead; its state line starts at x 5.
                    fillHeight += overlap;
                    lineX = 5;
                    lineLength -= lineX;
                    if (abortFlag == 0) {
                        break adjust;
                    }
                }
                if (middle) {
                    if (horizontal) {
                        // Middle horizontal segments extend 1000 pixels past both the left and
                        // right edges, so neither end of the background is visible.
                        fillX -= 1000;
                        fillWidth += 2000;
                        if (abortFlag == 0) {
                            break adjust;
                        }
                    }
                    // Middle vertical segments overlap 12 pixels both above and below: y moves up
                    // 12 and height grows by 24.
                    fillY -= overlap;
                    fillHeight += 2 * overlap;
                    if (abortFlag == 0) {
                        break adjust;
                    }
                }
                if (last) {
                    if (horizontal) {
                        // Last horizontal segments extend only to the left; the state line is
                        // shortened by 5 pixels for compact buttons and 6 otherwise.
                        fillX -= 1000;
                        fillWidth += 1000;
                        lineLength -= (ComponentChecks.isCompact(abstractButton) ? 5 : 6);
                        if (abortFlag == 0) {
                            break adjust;
                        }
                    }
                    fillY -= overlap;
                    fillHeight += overlap;
                    lineLength -= (ComponentChecks.isCompact(abstractButton) ? 5 : 6);
                    if (abortFlag == 0) {
                        break adjust;
                    }
                }
                // Standalone button: the line is inset 6 pixels at each end. Example: width 80
                // gives lineX 6 and lineLength 67, a line from 6 to 73; a first horizontal segment
                // of the same width instead gets 5 and 74, a line from 5 to 79.
                lineX += 6;
                lineLength -= 12;
                break;
            }
            // Drawing order is state lines, background, outline, then edge separators; each later
            // step draws over the earlier ones where they overlap.
            this.paintStateLines(graphics, model, pressed, selected, customStyle, first, horizontal, fillWidth, lineX, lineLength);
            if (stateColor == null) {
                // A null state color means the gradient colors stored under key lookupStrings[13]
                // are used; otherwise the single state color fills the background.
                GraphicsUtil.paintButtonBackground(graphics, abstractButton, fillX, fillY, fillWidth, fillHeight, (Color[]) UIManager.get(SegmentButtonBorder.lookupStrings[13]));
                if (abortFlag != 0) {
                    GraphicsUtil.paintButtonBackground(graphics, abstractButton, fillX, fillY, fillWidth, fillHeight, new Color[] { stateColor });
                }
            }
            else {
                GraphicsUtil.paintButtonBackground(graphics, abstractButton, fillX, fillY, fillWidth, fillHeight, new Color[] { stateColor });
            }
            this.paintOutline(x, y, width, height, graphics2D, abstractButton, first, middle, last, horizontal);
            this.paintEdges(abstractButton, graphics, height, stateColor, first, middle, last, horizontal);
        }

        /**
         * Picks the fill color by priority: rollover first, then focus, then the idle color when
         * neither pressed nor selected; a pressed or selected button gets a style-specific color,
         * or null for any other style. Example: a selected button under the mouse gets the
         * rollover color.
         */
        private static Color getStateColor(final Object style, final boolean pressed, final boolean selected, final boolean rollover, final boolean focused) {
            if (rollover) {
                return LafDefaults.getRolloverColor();
            }
            if (focused) {
                return UIManager.getColor(SegmentButtonBorder.lookupStrings[1]);
            }
            if (!pressed && !selected) {
                return UIManager.getColor(SegmentButtonBorder.lookupStrings[6]);
            }
            if (SegmentButtonBorder.lookupStrings[4].equals(style)) {
                return UIManager.getColor(SegmentButtonBorder.lookupStrings[2]);
            }
            if (!SegmentButtonBorder.lookupStrings[5].equals(style)) {
                return null;
            }
            return UIManager.getColor(SegmentButtonBorder.lookupStrings[3]);
        }

        /**
         * Draws highlight lines near the top of a pressed or selected button unless it uses a
         * custom style; enabled horizontal buttons get two lines, enabled vertical ones two lines
         * across the full width, and disabled buttons one line.
         */
        private void paintStateLines(final Graphics graphics, final ButtonModel model, final boolean pressed, final boolean selected, final boolean customStyle, final boolean first, final boolean horizontal, final int fillWidth, final int lineX, final int lineLength) {
            final int abortFlag = NokiaLookAndFeel.abortFlag;
            if (!customStyle && (pressed || selected)) {
                if (model.isEnabled()) {
                    if (horizontal) {
                        graphics.setColor(UIManager.getColor(SegmentButtonBorder.lookupStrings[10]));
                        graphics.drawLine(lineX, 2, lineX + lineLength, 2);
                        graphics.setColor(UIManager.getColor(SegmentButtonBorder.lookupStrings[11]));
                        // The second horizontal line sits one row lower and reaches 1 pixel
                        // further left and 2 further right than the first.
                        graphics.drawLine(lineX - 1, 3, lineX + lineLength + 2, 3);
                        if (abortFlag == 0) {
                            return;
                        }
                    }
                    // A vertical first segment moves its lines down 1 and in 2 on each side.
                    // Example: width 60 as first draws from 4 to 53 at y 2 and from 4 to 55 at y
                    // 3; as another segment, from 2 to 57 at y 1 and from 2 to 56 at y 2.
                    final int offsetY = first ? 1 : 0;
                    final int offsetX = first ? 2 : 0;
                    graphics.setColor(UIManager.getColor(SegmentButtonBorder.lookupStrings[9]));
                    graphics.drawLine(2 + offsetX, 1 + offsetY, fillWidth - 3 - 2 * offsetX, 1 + offsetY);
                    graphics.setColor(UIManager.getColor(SegmentButtonBorder.lookupStrings[8]));
                    if (first) {
                        graphics.drawLine(2 + offsetX, 2 + offsetY, fillWidth - 1 - 2 * offsetX, 2 + offsetY);
                        if (abortFlag != 0) {
                            graphics.drawLine(2 + offsetX, 2 + offsetY, fillWidth - 4 - 2 * offsetX, 2 + offsetY);
                        }
                    }
                    else {
                        graphics.drawLine(2 + offsetX, 2 + offsetY, fillWidth - 4 - 2 * offsetX, 2 + offsetY);
                    }
                    if (abortFlag == 0) {
                        return;
                    }
                }
                // Disabled pressed or selected buttons get a single line at y 2 in color
                // lookupStrings[7], over the same span as the enabled horizontal line.
                graphics.setColor(UIManager.getColor(SegmentButtonBorder.lookupStrings[7]));
                graphics.drawLine(lineX, 2, lineX + lineLength, 2);
            }
        }

        /**
         * Draws the separators between neighbouring segments in the state color, or in the border
         * color when the state color is null; horizontal groups use vertical separators and
         * vertical groups use horizontal ones.
         */
        private void paintEdges(final AbstractButton abstractButton, final Graphics graphics, final int height, final Color color, final boolean first, final boolean middle, final boolean last, final boolean horizontal) {
            final boolean rollover = abstractButton.getModel().isRollover();
            final boolean focused = abstractButton.isFocusOwner() && abstractButton.isFocusPainted();
            graphics.setColor((color == null) ? LafDefaults.getBorderColor() : color);
            final int width = abstractButton.getWidth();
            // A first or middle segment has a following neighbour, and a middle or last segment
            // has a preceding one; a standalone button has neither, so no separator is drawn.
            final boolean hasNext = first || middle;
            final boolean hasPrevious = middle || last;
            if (horizontal) {
                this.paintRightEdge(abstractButton, graphics, height, rollover, focused, width, hasNext, hasPrevious);
                if (NokiaLookAndFeel.abortFlag == 0) {
                    return;
                }
            }
            this.paintTopEdge(abstractButton, graphics, height, rollover, focused, width, hasNext, hasPrevious);
        }

        /**
         * Despite the name, draws the separator toward the next segment along the bottom row (y =
         * height - 1) and the one toward the previous segment along the top row (y = 0), each
         * inset 2 pixels at the left and 3 at the right.
         */
        protected void paintTopEdge(final AbstractButton abstractButton, final Graphics graphics, final int height, final boolean rollover, final boolean focused, final int width, final boolean hasNext, final boolean hasPrevious) {
        separator:
            {
                if (hasNext) {
                    // The bottom separator is drawn on rollover, or when focused and
                    // isUnselectedTab holds; with abortFlag zero the rollover case skips the focus
                    // check.
                    if (rollover) {
                        graphics.drawLine(2, height - 1, width - 3, height - 1);
                        if (NokiaLookAndFeel.abortFlag == 0) {
                            break separator;
                        }
                    }
                    if (focused && this.isUnselectedTab(abstractButton)) {
                        graphics.drawLine(2, height - 1, width - 3, height - 1);
                    }
                }
            }
            if (hasPrevious) {
                // For a selected button the top line takes the first color of the array stored
                // under lookupStrings[0]; the Graphics keeps this color after the method returns.
                if (abstractButton.isSelected()) {
                    graphics.setColor(((Color[]) UIManager.get(SegmentButtonBorder.lookupStrings[0]))[0]);
                }
                graphics.drawLine(2, 0, width - 3, 0);
            }
        }

        /**
         * Draws the separator toward the next segment at the right edge (x = width - 1) and the
         * one toward the previous segment at x 0, both running from y 1 to height - 4, under the
         * same rollover and focus rules as paintTopEdge.
         */
        protected void paintRightEdge(final AbstractButton abstractButton, final Graphics graphics, final int height, final boolean rollover, final boolean focused, final int width, final boolean hasNext, final boolean hasPrevious) {
        separator:
            {
                if (hasNext) {
                    if (rollover) {
                        graphics.drawLine(width - 1, 1, width - 1, height - 4);
                        if (NokiaLookAndFeel.abortFlag == 0) {
                            break separator;
                        }
                    }
                    if (focused && this.isUnselectedTab(abstractButton)) {
                        graphics.drawLine(width - 1, 1, width - 1, height - 4);
                    }
                }
            }
            if (hasPrevious) {
                graphics.drawLine(0, 1, 0, height - 4);
            }
        }

        /**
         * Despite the name, checks only that the parent is a SegmentedButtonBar whose
         * isNextHovered is false for this button; the button must be a JToggleButton when its
         * parent is such a bar, or the cast fails.
         */
        private boolean isUnselectedTab(final AbstractButton abstractButton) {
            final Container parent = abstractButton.getParent();
            return parent instanceof SegmentedButtonBar && !((SegmentedButtonBar) parent).isNextHovered((JToggleButton) abstractButton);
        }

        /**
         * Outlines the button, extending the outline rectangle 1000 pixels past each side shared
         * with a neighbour so the rounded outline shows ends only on the outer sides of the group;
         * disabled buttons get no outline.
         */
        private void paintOutline(final int x, final int y, final int width, final int height, final Graphics2D graphics2D, final AbstractButton abstractButton, final boolean first, final boolean middle, final boolean last, final boolean horizontal) {
            final int abortFlag = NokiaLookAndFeel.abortFlag;
            int outlineX = x;
            int outlineY = y;
            int outlineWidth = width;
            int outlineHeight = height;
            if (!abstractButton.isEnabled()) {
                return;
            }
            if (first) {
                if (horizontal) {
                    outlineWidth += 1000;
                    if (abortFlag == 0) {
                        GraphicsUtil.paintButtonOutline(graphics2D, abstractButton, outlineX, outlineY, outlineWidth, outlineHeight);
                        return;
                    }
                }
                outlineHeight += 1000;
                if (abortFlag == 0) {
                    GraphicsUtil.paintButtonOutline(graphics2D, abstractButton, outlineX, outlineY, outlineWidth, outlineHeight);
                    return;
                }
            }
            if (middle) {
                if (horizontal) {
                    outlineX -= 1000;
                    outlineWidth += 2000;
                    if (abortFlag == 0) {
                        GraphicsUtil.paintButtonOutline(graphics2D, abstractButton, outlineX, outlineY, outlineWidth, outlineHeight);
                        return;
                    }
                }
                outlineY -= 1000;
                outlineHeight += 2000;
                if (abortFlag == 0) {
                    GraphicsUtil.paintButtonOutline(graphics2D, abstractButton, outlineX, outlineY, outlineWidth, outlineHeight);
                    return;
                }
            }
            // Example: a last horizontal segment at x 0 with width 50 is outlined from -1000 to
            // 49, so only its right end is visible.
            if (last) {
                if (horizontal) {
                    outlineX -= 1000;
                    outlineWidth += 1000;
                    if (abortFlag != 0) {
                        outlineY -= 1000;
                        outlineHeight += 1000;
                    }
                }
                else {
                    outlineY -= 1000;
                    outlineHeight += 1000;
                }
            }
            GraphicsUtil.paintButtonOutline(graphics2D, abstractButton, outlineX, outlineY, outlineWidth, outlineHeight);
        }
    }

    /**
     * Draws a drop shadow along the bottom and right edges, on top of any screen strips the shared
     * capture holds; its insets reserve radius pixels on those two sides.
     */
    public static class ShadowBorder extends BaseBorder
    {
        /**
         * Alpha of the darkest shadow lines; each faded line drops by alphaStep, reaching 0 after
         * four steps.
         */
        private static final int maxAlpha = 160;
        private static final int alphaStep = 40;
        private int radius;

        public ShadowBorder(final int radius) {
            super(new Insets(0, 0, radius, radius));
            this.radius = radius;
            // Each new instance overwrites the shared capture's shadow width, so the radius of the
            // most recently created ShadowBorder decides the size of the next capture.
            LafBorders.getShadowCapture().setShadowWidth(radius);
        }

        public ShadowBorder() {
            this(3);
        }

        @Override
        public void paintBorder(final Component component, final Graphics graphics, final int x, final int y, final int width, final int height) {
            final int abortFlag = NokiaLookAndFeel.abortFlag;
            graphics.translate(x, y);
            // Captured images are drawn only when capture has succeeded; after clear, or before
            // any capture, only the drawn lines appear.
            if (LafBorders.getShadowCapture().getBottomShadow() != null) {
                graphics.drawImage(LafBorders.getShadowCapture().getBottomShadow(), x, y + height - this.radius, component);
            }
            if (LafBorders.getShadowCapture().getRightShadow() != null) {
                graphics.drawImage(LafBorders.getShadowCapture().getRightShadow(), x + width - this.radius, y, component);
            }
            int fadeStep = 0;
            graphics.setColor(this.withAlpha(maxAlpha));
            // Lines are drawn from offset radius down to 0, one line set per offset; offsets below
            // 4 each lower the alpha by 40. Example with radius 3: offsets 3, 2, 1, 0 get alpha
            // 120, 80, 40, 0; with radius 6, offsets 6 to 4 stay at 160.
            int offset = this.radius;
            while (true) {
                if (offset < 0) {
                    return;
                }
                if (offset < 4) {
                    int alpha;
                    if ((alpha = maxAlpha - ++fadeStep * alphaStep) < 0) {
                        alpha = 0;
                    }
                    graphics.setColor(this.withAlpha(alpha));
                }
                // Each pass draws the bottom line at y = height - offset, a short corner segment,
                // and the right line at x = width - offset; the start of each line moves by
                // fadeStep, so the faded lines start further in.
                graphics.drawLine(this.radius - 1 + fadeStep, height - offset, width - offset - 2, height - offset);
                graphics.drawLine(width - offset - 1, height - offset, width - offset - 1, height - offset - 1);
                graphics.drawLine(width - offset, this.radius - 1 + fadeStep, width - offset, height - offset - 1);
                --offset;
                if (abortFlag != 0) {
                    break;
                }
            }
        }

        /**
         * Builds a new Color from the RGB of LafDefaults.shadowColor with the given alpha on every
         * call.
         */
        private Color withAlpha(final int alpha) {
            return new Color(LafDefaults.shadowColor.getRed(), LafDefaults.shadowColor.getGreen(), LafDefaults.shadowColor.getBlue(), alpha);
        }
    }

    /**
     * Paints a 1-pixel bevel that looks raised normally and sunken while the button is pressed and
     * armed; the component must be a JButton.
     */
    private static class PressedButtonBorder extends BaseBorder
    {
        public PressedButtonBorder() {
            super(new Insets(1, 1, 1, 1));
        }

        @Override
        public void paintBorder(final Component component, final Graphics graphics, final int x, final int y, final int width, final int height) {
            final ButtonModel model = ((JButton) component).getModel();
            final boolean pressed = model.isPressed() && model.isArmed();
            final ColorUIResource white = NokiaLookAndFeel.getWhite();
            ColorUIResource highlight;
            ColorUIResource shadow;
            // Pressing swaps the roles: the dark shadow becomes the highlight and white becomes
            // the shadow, which inverts the bevel.
            if (pressed) {
                highlight = NokiaLookAndFeel.getControlDarkShadow();
                shadow = white;
                if (NokiaLookAndFeel.abortFlag != 0) {
                    highlight = white;
                    shadow = LafDefaults.controlShadow;
                }
            }
            else {
                highlight = white;
                shadow = LafDefaults.controlShadow;
            }
            GraphicsUtil.drawBevel(graphics, highlight, shadow, x, y, width - 1, height - 1);
            graphics.setColor(shadow);
            // Sets one pixel at the bottom-left corner in the shadow color, using the component
            // origin rather than x.
            graphics.drawLine(0, height - 1, 0, height - 1);
        }
    }

    /**
     * Draws a rounded rectangle in the color stored under lookupKey, for enabled components only;
     * the component must be a JComponent.
     */
    private static class RoundedFocusBorder extends BaseBorder
    {
        private static final String lookupKey;

        static {
            // Encoded string is decoded with a rotating five-value XOR key.
            final int[] key = { 24, 124, 120, 40, 127 };
            final char[] chars = "".toCharArray();
            int position = 0;
            do {
                chars[position] = (char) (chars[position] ^ key[position % 5]);
                position++;
            } while (position < chars.length);
            lookupKey = new String(chars).intern();
        }

        public RoundedFocusBorder() {
            super(new Insets(1, 1, 1, 1));
        }

        @Override
        public void paintBorder(final Component component, final Graphics graphics, final int x, final int y, final int width, final int height) {
            final JComponent component2 = (JComponent) component;
            if (component2.isEnabled()) {
                graphics.setColor(UIManager.getColor(RoundedFocusBorder.lookupKey));
                // The shape starts 1000 pixels left of x, so only its right rounded end is
                // visible. Example: x 0 and width 40 give a shape from -1000 to 39, inset 1 pixel
                // top and bottom.
                final RectangularShape shape = GraphicsUtil.createRoundRect(component2, x - 1000, 1, 1000 + width - 1, height - 2, 10);
                ((Graphics2D) graphics).draw(shape);
            }
        }
    }

    /**
     * Paints the highlight under an open top-level menu, with a curved corner at its lower right;
     * submenus get zero insets and no painting.
     */
    private static class MenuBorder extends AbstractBorder
    {
        private static int arrowSize;
        private static final String[] lookupStrings;

        static {
            // Encoded strings are decoded with a rotating five-value XOR key.
            final int[] key = { 79, 18, 59, 54, 39 };
            final String[] encoded = { "", "" };
            final String[] decoded = new String[encoded.length];
            for (int index = 0; index < encoded.length; index++) {
                final char[] chars = encoded[index].toCharArray();
                int position = 0;
                do {
                    chars[position] = (char) (chars[position] ^ key[position % 5]);
                    position++;
                } while (position < chars.length);
                decoded[index] = new String(chars).intern();
            }
            lookupStrings = decoded;
            // arrowSize sets the curved corner's size and the top-level menu's insets: 7 on the
            // left and 14 on the right.
            MenuBorder.arrowSize = 14;
        }

        @Override
        public Insets getBorderInsets(final Component component) {
            return this.getBorderInsets(component, new Insets(0, 0, 0, 0));
        }

        @Override
        public Insets getBorderInsets(final Component component, final Insets insets) {
            if (((JMenu) component).isTopLevelMenu()) {
                // bottom is assigned twice, so top-level menus end with top 2 and bottom 0.
                insets.bottom = 2;
                insets.top = 2;
                insets.bottom = 0;
                insets.left = MenuBorder.arrowSize / 2;
                insets.right = MenuBorder.arrowSize;
                if (NokiaLookAndFeel.abortFlag == 0) {
                    return insets;
                }
            }
            insets.top = 0;
            insets.bottom = 0;
            insets.right = 0;
            insets.left = 0;
            return insets;
        }

        @Override
        public void paintBorder(final Component component, final Graphics graphics, final int x, final int y, final int width, final int height) {
            final JMenu menu = (JMenu) component;
            final ButtonModel model = menu.getModel();
            if (!menu.isTopLevelMenu()) {
                return;
            }
            // Painting needs both an active model state (armed, selected or rollover) and a
            // visible popup, so hovering a closed menu paints nothing.
            if (model.isArmed() || model.isSelected() || model.isRollover()) {
                if (menu.isPopupMenuVisible()) {
                    // The rendering state is saved here and restored after the fills, so the
                    // gradient and path settings do not leak to later painting.
                    final Object renderingState = GraphicsUtil.saveRenderingState(graphics);
                    final Color[] array = (Color[]) UIManager.get(MenuBorder.lookupStrings[0]);
                    // The gradient reaches 1000 pixels past the bottom, so it shows no lower end,
                    // and stops arrowSize/2 (7) pixels short of the right edge.
                    GraphicsUtil.paintRoundedGradient((Graphics2D) graphics, array, new Insets(1, 4, 8, 4), x, y, width - MenuBorder.arrowSize / 2, height + 1000, MenuBorder.arrowSize);
                    graphics.setColor(menu.getBackground());
                    // The path is a 14-pixel corner region bounded by a left edge, a bottom edge
                    // and a curve bowing toward their meeting point; it is moved to (width - 11,
                    // height - 14).
                    final GeneralPath generalPath = new GeneralPath();
                    generalPath.moveTo(0.0f, 0.0f);
                    generalPath.lineTo(0.0f, MenuBorder.arrowSize);
                    generalPath.lineTo(MenuBorder.arrowSize, MenuBorder.arrowSize);
                    generalPath.quadTo(0.0f, MenuBorder.arrowSize, 0.0f, 0.0f);
                    generalPath.transform(AffineTransform.getTranslateInstance(width - MenuBorder.arrowSize + 3, height - MenuBorder.arrowSize));
                    final Color[] array2 = (Color[]) UIManager.get(MenuBorder.lookupStrings[1]);
                    // A small gradient is painted around the corner first, then the path is filled
                    // over it in the menu's background color to cut the curve.
                    GraphicsUtil.paintGradient((Graphics2D) graphics, array2, width - 11, height - 7, 16, 9);
                    ((Graphics2D) graphics).fill(generalPath);
                    GraphicsUtil.restoreRenderingState(graphics, renderingState);
                }
            }
        }
    }

    /**
     * Inside a tool bar, or when the client property under lookupKey is Boolean.TRUE, the button
     * border is painted only on rollover or while pressed and armed; elsewhere it is always
     * painted; non-buttons get nothing.
     */
    public static class ToolBarButtonBorder extends ButtonBorder
    {
        private static final String lookupKey;

        static {
            // Encoded string is decoded with a rotating five-value XOR key.
            final int[] key = { 62, 115, 123, 119, 15 };
            final char[] chars = "".toCharArray();
            int position = 0;
            do {
                chars[position] = (char) (chars[position] ^ key[position % 5]);
                position++;
            } while (position < chars.length);
            lookupKey = new String(chars).intern();
        }

        @Override
        public void paintBorder(final Component component, Graphics graphics, final int x, final int y, final int width, final int height) {
            if (!(component instanceof AbstractButton)) {
                return;
            }
            final AbstractButton abstractButton = (AbstractButton) component;
            boolean viewOnly = false;
            toolBarCheck: {
                if (!Boolean.TRUE.equals(abstractButton.getClientProperty(ToolBarButtonBorder.lookupKey))) {
                    if (!(component.getParent() instanceof JToolBar)) {
                        break toolBarCheck;
                    }
                }
                viewOnly = true;
            }
            if (!viewOnly) {
                super.paintBorder(component, graphics, x, y, width, height);
                return;
            }
            final ButtonModel model = abstractButton.getModel();
            final boolean pressed = model.isPressed() && model.isArmed();
            if (model.isRollover() || pressed) {
                super.paintBorder(component, graphics, x, y, width, height);
            }
        }
    }

    /**
     * Same tool-bar rule as ToolBarButtonBorder, but it also paints for selected buttons and uses
     * the segmented-button painting.
     */
    public static class RolloverButtonBorder extends SegmentButtonBorder
    {
        private static final String lookupKey;

        static {
            // Encoded string is decoded with a rotating five-value XOR key.
            final int[] key = { 63, 48, 112, 40, 62 };
            final char[] chars = "".toCharArray();
            int position = 0;
            do {
                chars[position] = (char) (chars[position] ^ key[position % 5]);
                position++;
            } while (position < chars.length);
            lookupKey = new String(chars).intern();
        }

        @Override
        public void paintBorder(final Component component, Graphics graphics, final int x, final int y, final int width, final int height) {
            if (!(component instanceof AbstractButton)) {
                return;
            }
            final AbstractButton abstractButton = (AbstractButton) component;
            boolean viewOnly = false;
            toolBarCheck: {
                if (!Boolean.TRUE.equals(abstractButton.getClientProperty(RolloverButtonBorder.lookupKey))) {
                    if (!(component.getParent() instanceof JToolBar)) {
                        break toolBarCheck;
                    }
                }
                viewOnly = true;
            }
            if (!viewOnly) {
                super.paintBorder(component, graphics, x, y, width, height);
                return;
            }
            final ButtonModel model = abstractButton.getModel();
            final boolean pressed = model.isPressed() && model.isArmed();
            final boolean rollover = model.isRollover();
            final boolean selected = model.isSelected();
            if (rollover || pressed || selected) {
                super.paintBorder(component, graphics, x, y, width, height);
            }
        }
    }

    /**
     * Margin used by the rollover button border: an application-set button margin wins, otherwise
     * 6 pixels per side, or 3 for compact components.
     */
    private static class DefaultMarginBorder extends EmptyBorder
    {
        private DefaultMarginBorder() {
            super(6, 6, 6, 6);
        }

        @Override
        public Insets getBorderInsets(final Component component) {
            return this.getBorderInsets(component, new Insets(0, 0, 0, 0));
        }

        @Override
        public Insets getBorderInsets(final Component component, final Insets insets) {
            final int abortFlag = NokiaLookAndFeel.abortFlag;
            Insets margin = null;
            if (component instanceof AbstractButton) {
                margin = ((AbstractButton) component).getMargin();
            }
            // A null margin or a UIResource margin, which is one set by the look and feel rather
            // than the application, falls back to the defaults.
            if (margin == null || margin instanceof UIResource) {
                if (ComponentChecks.isCompact(component)) {
                    insets.left = 3;
                    insets.top = 3;
                    insets.right = 3;
                    insets.bottom = 3;
                    if (abortFlag == 0) {
                        return insets;
                    }
                }
                insets.left = this.left;
                insets.top = this.top;
                insets.right = this.right;
                insets.bottom = this.bottom;
                if (abortFlag == 0) {
                    return insets;
                }
            }
            // Copies the application's own margin. Example: a margin of (2, 10, 2, 10) is used as
            // is, even on a compact button.
            insets.left = margin.left;
            insets.top = margin.top;
            insets.right = margin.right;
            insets.bottom = margin.bottom;
            return insets;
        }
    }

    /**
     * Draws a two-line rule along the bottom edge; its insets reserve 2 pixels below and 16 on the
     * right.
     */
    private static class BottomLineBorder extends BaseBorder
    {
        private Color topColor;
        private Color bottomColor;
        private static final String[] lookupStrings;

        static {
            // Encoded strings are decoded with a rotating five-value XOR key.
            final int[] key = { 45, 100, 47, 49, 12 };
            final String[] encoded = { "", "" };
            final String[] decoded = new String[encoded.length];
            for (int index = 0; index < encoded.length; index++) {
                final char[] chars = encoded[index].toCharArray();
                int position = 0;
                do {
                    chars[position] = (char) (chars[position] ^ key[position % 5]);
                    position++;
                } while (position < chars.length);
                decoded[index] = new String(chars).intern();
            }
            lookupStrings = decoded;
        }

        public BottomLineBorder() {
            super(new Insets(0, 0, 2, 16));
            this.topColor = null;
            this.bottomColor = null;
        }

        @Override
        public void paintBorder(final Component component, final Graphics graphics, final int x, final int y, final int width, final int height) {
            // Both colors are read from UIManager on the first paint and kept for the life of this
            // instance, so later changes to those defaults are not seen.
            if (this.topColor == null) {
                this.topColor = UIManager.getColor(BottomLineBorder.lookupStrings[1]);
                this.bottomColor = UIManager.getColor(BottomLineBorder.lookupStrings[0]);
            }
            // The translation and color are restored at the end, so the caller's Graphics is left
            // as it was.
            final Color color = graphics.getColor();
            graphics.translate(x, y);
            graphics.setColor(this.topColor);
            graphics.drawLine(0, height - 2, width - 1, height - 2);
            graphics.setColor(this.bottomColor);
            graphics.drawLine(0, height - 1, width - 1, height - 1);
            graphics.translate(-x, -y);
            graphics.setColor(color);
        }
    }

    /**
     * Outline for internal frames: inactive color when the frame is not selected or disabled,
     * otherwise the border color plus a highlight line on the left and a shadow line near the
     * bottom.
     */
    private static class InternalFrameBorder extends AbstractBorder
    {
        @Override
        public Insets getBorderInsets(final Component component) {
            return this.getBorderInsets(component, new Insets(0, 0, 0, 0));
        }

        @Override
        public Insets getBorderInsets(final Component component, final Insets insets) {
            // Top inset is 1 and the others 2, leaving room for the inner highlight and shadow
            // lines drawn on the left and bottom.
            insets.left = 2;
            insets.bottom = 2;
            insets.right = 2;
            insets.top = 1;
            return insets;
        }

        @Override
        public void paintBorder(final Component component, final Graphics graphics, final int x, final int y, final int width, final int height) {
            final JInternalFrame internalFrame = (JInternalFrame) component;
            graphics.translate(x, y);
            final Color color = graphics.getColor();
            if (internalFrame == null || !internalFrame.isSelected() || !internalFrame.isEnabled()) {
                // The outlines come from getColorBorder, so each color's line border is built once
                // and shared with other callers.
                getColorBorder(LafDefaults.getInactiveColor()).paintBorder(component, graphics, 0, 0, width, height);
            }
            else {
                getColorBorder(LafDefaults.getBorderColor()).paintBorder(component, graphics, 0, 0, width, height);
                graphics.setColor(LafDefaults.frameHighlight);
                graphics.drawLine(1, 1, 1, height - 2);
                graphics.setColor(LafDefaults.frameShadow);
                graphics.drawLine(2, height - 2, width - 2, height - 2);
                if (NokiaLookAndFeel.abortFlag != 0) {
                    getColorBorder(LafDefaults.getInactiveColor()).paintBorder(component, graphics, 0, 0, width, height);
                }
            }
            graphics.translate(-x, -y);
            graphics.setColor(color);
        }
    }

    /**
     * Fixed spacing only: 1 pixel on top, 2 on the left and right, none at the bottom, with no
     * painting.
     */
    private static class SpacedBorder extends AbstractBorder
    {
        @Override
        public Insets getBorderInsets(final Component component) {
            return this.getBorderInsets(component, new Insets(0, 0, 0, 0));
        }

        @Override
        public Insets getBorderInsets(final Component component, final Insets insets) {
            insets.top = 1;
            insets.bottom = 0;
            insets.left = 2;
            insets.right = 2;
            return insets;
        }
    }

    /**
     * Takes screen images of the strips under a window's bottom and right edges, which
     * ShadowBorder then draws; images stay until the next capture or clear.
     */
    public static class WindowShadowCapture
    {
        private BufferedImage bottomShadow;
        private BufferedImage rightShadow;
        private int shadowWidth;
        private Component lastWindow;
        private Point lastLocation;

        public void clear() {
            this.bottomShadow = null;
            this.rightShadow = null;
        }

        public Image getRightShadow() {
            return this.rightShadow;
        }

        public Image getBottomShadow() {
            return this.bottomShadow;
        }

        public void setShadowWidth(final int shadowWidth) {
            this.shadowWidth = shadowWidth;
        }

        /**
         * Both strips come from the window's location and preferred size, not its current size.
         * Example: a window at (100, 200) with preferred size 300x150 and shadow width 3 captures
         * (100, 347, 300, 3) and (397, 200, 3, 147).
         */
        public void capture(final JWindow window) {
            try {
                final Robot robot = new Robot();
                final int x = window.getX();
                final int y = window.getY();
                final Dimension preferredSize = window.getPreferredSize();
                this.bottomShadow = robot.createScreenCapture(new Rectangle(x, y + preferredSize.height - this.shadowWidth, preferredSize.width, this.shadowWidth));
                this.rightShadow = robot.createScreenCapture(new Rectangle(x + preferredSize.width - this.shadowWidth, y, this.shadowWidth, preferredSize.height - this.shadowWidth));
                final Point lastLocation = new Point(x, y);
                // Records the window and its location when the window differs from the last one or
                // has moved; a repeat capture at the same place keeps the stored values.
                if (!window.equals(this.lastWindow)) {
                    final Point point = lastLocation;
                    this.lastWindow = window;
                    this.lastLocation = point;
                    return;
                }
                if (lastLocation.equals(this.lastLocation)) {
                    return;
                }
                this.lastWindow = window;
                this.lastLocation = lastLocation;
            }
            catch (Exception ex) {
                this.clear();
            }
        }
    }

    /**
     * Draws a 1-pixel outline in the border color with a raised white and shadow bevel just inside
     * it, filling its 2-pixel insets.
     */
    private static class InsetFrameBorder extends BaseBorder
    {
        public InsetFrameBorder() {
            super(new Insets(2, 2, 2, 2));
        }

        @Override
        public void paintBorder(final Component c, final Graphics graphics, final int x, final int y, final int width, final int height) {
            GraphicsUtil.drawRectangle(graphics, LafDefaults.getBorderColor(), x, y, width - 1, height - 1);
            GraphicsUtil.drawBevel(graphics, NokiaLookAndFeel.getWhite(), LafDefaults.controlShadow, x + 1, y + 1, width - 3, height - 3);
        }
    }

    /**
     * Frames a table outside a scroll pane: side lines, bottom corner pixels, a top line only when
     * no header shows, and a bottom line when the table has no rows; inside a JViewport it takes
     * no space and paints nothing.
     */
    private static class TableBorder extends AbstractBorder implements UIResource
    {
        private static Insets viewportInsets;
        private static final String[] lookupStrings;

        static {
            // Encoded strings are decoded with a rotating five-value XOR key.
            final int[] key = { 20, 73, 19, 93, 81 };
            final String[] encoded = { "", "", "", "" };
            final String[] decoded = new String[encoded.length];
            for (int index = 0; index < encoded.length; index++) {
                final char[] chars = encoded[index].toCharArray();
                int position = 0;
                do {
                    chars[position] = (char) (chars[position] ^ key[position % 5]);
                    position++;
                } while (position < chars.length);
                decoded[index] = new String(chars).intern();
            }
            lookupStrings = decoded;
            TableBorder.viewportInsets = new Insets(0, 0, 0, 0);
        }

        @Override
        public Insets getBorderInsets(final Component component) {
            return this.getBorderInsets(component, new Insets(0, 0, 0, 0));
        }

        @Override
        public Insets getBorderInsets(final Component component, final Insets insets) {
            insets.bottom = 1;
            insets.right = 1;
            insets.left = 1;
            insets.top = 0;
            // Non-table components get the default of 1 on the left, right and bottom and 0 on
            // top.
            if (!(component instanceof JTable)) {
                return insets;
            }
            if (component.getParent() instanceof JViewport) {
                insets.left = 0;
                insets.right = 0;
                insets.bottom = 0;
                insets.top = 0;
                // In a viewport the argument is zeroed, but the shared all-zero viewportInsets
                // object is returned instead of it.
                return TableBorder.viewportInsets;
            }
            final JTable table = (JTable) component;
            if (table.getTableHeader() == null) {
                insets.top = 1;
                return insets;
            }
            final JTableHeader tableHeader = table.getTableHeader();
            // The header counts as shown only if it is visible, displayable and has a nonzero
            // size; otherwise a 1-pixel top inset holds the top line.
            if (tableHeader.isVisible() && tableHeader.getHeight() > 0 && tableHeader.getWidth() > 0 && tableHeader.isDisplayable()) {
                insets.top = 0;
                if (NokiaLookAndFeel.abortFlag == 0) {
                    return insets;
                }
            }
            insets.top = 1;
            return insets;
        }

        @Override
        public void paintBorder(final Component component, final Graphics graphics, final int x, final int y, final int width, final int height) {
            if (component.getParent() instanceof JViewport) {
                return;
            }
            graphics.translate(x, y);
            final Object renderingState = GraphicsUtil.saveRenderingState(graphics);
            final Color color = graphics.getColor();
            graphics.setColor(UIManager.getColor(TableBorder.lookupStrings[3]));
            graphics.fillRect(0, height - 1, 1, 1);
            graphics.fillRect(width - 1, height - 1, 1, 1);
            graphics.setColor(UIManager.getColor(TableBorder.lookupStrings[1]));
            graphics.drawLine(0, 0, 0, height - 1);
            graphics.drawLine(width - 1, 0, width - 1, height - 1);
            // Recomputes the insets so the top line is drawn exactly when getBorderInsets reserved
            // space for it.
            if (this.getBorderInsets(component, new Insets(0, 0, 0, 0)).top > 0) {
                graphics.drawLine(0, 0, width - 1, 0);
            }
            // Painting outside a viewport requires a JTable; the cast fails for other components.
            final JTable table = (JTable) component;
            // An empty table has no last row to close the frame, so the bottom line is drawn here;
            // its color depends on whether the table's insets have a left part.
            if (table.getRowCount() == 0) {
                if (table.getInsets().left > 0) {
                    graphics.setColor(UIManager.getColor(TableBorder.lookupStrings[2]));
                    if (NokiaLookAndFeel.abortFlag != 0) {
                        graphics.setColor(UIManager.getColor(TableBorder.lookupStrings[0]));
                    }
                }
                else {
                    graphics.setColor(UIManager.getColor(TableBorder.lookupStrings[0]));
                }
                graphics.drawLine(0, height - 1, width - 1, height - 1);
            }
            graphics.translate(-x, -y);
            GraphicsUtil.restoreRenderingState(graphics, renderingState);
            graphics.setColor(color);
        }
    }

    /**
     * Draws a 2-pixel frame in the parent's background color; the component must have a parent
     * when painted.
     */
    private static class ParentBackgroundBorder extends BaseBorder
    {
        public ParentBackgroundBorder() {
            super(new Insets(2, 2, 2, 2));
        }

        @Override
        public void paintBorder(final Component c, final Graphics graphics, final int x, final int y, final int width, final int height) {
            GraphicsUtil.drawFrame(graphics, c.getParent().getBackground(), x, y, width, height);
        }
    }

    private static class BlackOutlineBorder extends AbstractBorder
    {
        @Override
        public Insets getBorderInsets(final Component component) {
            return this.getBorderInsets(component, new Insets(0, 0, 0, 0));
        }

        @Override
        public Insets getBorderInsets(final Component component, final Insets insets) {
            insets.bottom = 1;
            insets.right = 1;
            insets.left = 1;
            insets.top = 1;
            return insets;
        }

        @Override
        public void paintBorder(final Component component, final Graphics graphics, final int x, final int y, final int width, final int height) {
            graphics.setColor(Color.BLACK);
            // Drawn from (1, 1) relative to the component origin, ignoring x and y, and inset by 1
            // pixel on each side.
            GraphicsUtil.drawOutline(graphics, 1, 1, width - 2, height - 2);
        }
    }

    /**
     * Draws a 1-pixel focus rectangle in the current theme's focus color; its wide insets keep the
     * content away from the line.
     */
    private static class FocusRectBorder extends BaseBorder
    {
        public FocusRectBorder() {
            super(new Insets(6, 9, 6, 11));
        }

        @Override
        public Insets getBorderInsets(final Component component) {
            return this.getBorderInsets(component, new Insets(0, 0, 0, 0));
        }

        @Override
        public Insets getBorderInsets(final Component component, final Insets insets) {
            // The component must be a JComponent; compact components get 4 pixels top and bottom
            // and 6 on the sides, others the 6, 9, 6, 11 given to the constructor.
            if (!ComponentChecks.isCompact((JComponent) component)) {
                return super.getBorderInsets(component, insets);
            }
            insets.top = 4;
            insets.left = 6;
            insets.bottom = 4;
            insets.right = 6;
            return insets;
        }

        @Override
        public void paintBorder(final Component component, final Graphics graphics, final int x, final int y, final int width, final int height) {
            graphics.setColor(NokiaLookAndFeel.getCurrentTheme().getFocusColor());
            graphics.drawRect(x, y, width - 1, height - 1);
        }
    }
}

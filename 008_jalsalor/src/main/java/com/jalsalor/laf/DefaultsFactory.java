/*
 * Supplies the Swing borders of the look and feel: each static getter builds its border on the
 * first call, keeps it in a static field and returns that same instance on every later call, so
 * all components that ask for it share one object. Most results are wrapped as UIResource and many
 * are compounds of a painted outer border and a margin border. The nested classes compute insets
 * and paint from client properties, UIManager entries and the CustomMetalLookAndFeel.isFullMode
 * flag, using key tables their static initializers build with unmask. ShadowBorder draws screen
 * strips held by the shared WindowCapture, which holds them only after captureWindow has run.
 */
package com.jalsalor.laf;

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

import com.jalsalor.laf.util.GraphicsUtil;
import com.jalsalor.widgets.WidgetBorders;
import com.jalsalor.widgets.util.ComponentUtil;
import com.jalsalor.widgets.util.PropertyUtil;

public class DefaultsFactory {
    /**
     * One border per distinct Color, found through Color's equals and hashCode, so two equal
     * colors built separately share a single cached border.
     */
    private static Map colorBorderCache = new HashMap();
    private static Border shadowBorder;
    private static Border buttonBorder;
    private static Border toggleBorder;
    private static Border raisedBorder;
    private static Border widgetBorder;
    private static Border popupBorder;
    private static Border dialogBorder;
    private static Border emptyCompoundBorder;
    private static Border menuBorder;
    private static Border tabBorder;
    private static Border emptyBorder;
    private static Border toolbarBorder;
    private static Border tableBorder;
    private static Border marginBorder;
    private static Border pressedButtonBorder;
    private static Border toolbarButtonBorder;
    private static Border toolbarToggleBorder;
    private static Border tabButtonBorder;
    private static Border marginFieldBorder;
    /**
     * Shared by every ShadowBorder; each ShadowBorder constructor overwrites its size, so the most
     * recently built shadow border decides the strip size of later captures.
     */
    private static WindowCapture screenCapture;
    private static Border tableHeaderBorder;
    private static Border menuItemBorder;
    private static Border pressedCompoundBorder;
    private static Border focusCompoundBorder;
    private static Border inputBorder;
    private static Border progressBarBorder;
    private static Border internalFrameBorder;
    private static Border blackBorder;

    /**
     * All members are static, and the private constructor stops any instance from being made.
     */
    private DefaultsFactory() {}

    // The string constants of the nested borders are stored XOR-masked with a five-value key per class.
    private static String unmask(String masked, int key0, int key1, int key2, int key3, int key4) {
        // Works on a copy of the characters, so the argument string is left unchanged.
        char[] chars = masked.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            // The key is picked by position modulo 5 and repeats: index 7 gives 7 % 5 = 2 and uses
            // key2, and index 10 starts over with key0.
            switch (index % 5) {
                case 0:
                    mask = key0;
                    break;
                case 1:
                    mask = key1;
                    break;
                case 2:
                    mask = key2;
                    break;
                case 3:
                    mask = key3;
                    break;
                default:
                    mask = key4;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        // Interning makes equal results one shared String instance; callers still compare these
        // keys with equals.
        return new String(chars).intern();
    }

    public static Border getShadowBorder()
    {
        // Lazy creation with no locking; the first call builds the compound and later calls return
        // it.
        if (shadowBorder == null)
            shadowBorder = new BorderUIResource.CompoundBorderUIResource(
                                        new com.jalsalor.laf.borders.ButtonBorder(),
                                        new BasicBorders.MarginBorder());
        return shadowBorder;
    }

    public static Border getBlackBorder()
    {
        if (blackBorder == null)
            blackBorder = new BlackOutlineBorder();
        return blackBorder;
    }

    public static Border getInternalFrameBorder()
    {
        if (internalFrameBorder == null)
            internalFrameBorder = new BorderUIResource (new InternalFrameBorder());
        return internalFrameBorder;
    }

    public static Border getInputBorder() {
        if (inputBorder == null)
            inputBorder = new FocusRectBorder();
        return inputBorder;
    }

    public static Border getButtonBorder() {
        // The simple name ButtonBorder resolves to the nested subclass, so this border gets its
        // fill-type, highlight and edge painting, unlike getShadowBorder.
        if (buttonBorder == null)
            buttonBorder = new BorderUIResource.CompoundBorderUIResource(
                                        new ButtonBorder(),
                                        new BasicBorders.MarginBorder());
        return buttonBorder;
    }

    public static Border getToggleBorder() {
        // The toggle look comes from an external ToggleBorder class, with the Basic margin border
        // as the inner part.
        if (toggleBorder == null)
            toggleBorder = new BorderUIResource.CompoundBorderUIResource(
                                       new com.nokia.widgets.toggle.ToggleBorder(),
                                       new BasicBorders.MarginBorder( ));
        return toggleBorder;
    }

    public static Border getRaisedBorder() {
        if (raisedBorder == null)
            raisedBorder = new BorderUIResource( new com.jalsalor.laf.borders.PopupMenuBorder());
        return raisedBorder;
    }

    public static Border getProgressBarBorder() {
        if (progressBarBorder == null)
            progressBarBorder = new ProgressBarBorder();
        return progressBarBorder;
    }

    public static Border getPressedBorder()
    {
        // Built as a plain CompoundBorder, not wrapped as a UIResource like most getters here.
        if (pressedCompoundBorder == null)
            pressedCompoundBorder = new CompoundBorder(
                                        new ButtonPressedBorder(),
                                        new BasicBorders.MarginBorder());
        return pressedCompoundBorder;
    }

    public static Border getFocusBorder()
    {
        // Also a plain CompoundBorder; its outer FocusRingBorder draws nothing on disabled
        // components.
        if (focusCompoundBorder == null)
            focusCompoundBorder = new CompoundBorder(
                                new FocusRingBorder(),
                                new BasicBorders.MarginBorder());
        return focusCompoundBorder;
    }

    public static Border getWidgetBorder() {
        // Palette.getActiveColor() is read once, on the first call, and the border keeps that
        // color for the rest of the run.
        if (widgetBorder == null)
            widgetBorder = new BorderUIResource(
                                WidgetBorders.colorBorder(
                                            Palette.getActiveColor()));
        return widgetBorder;
    }

    public static Border getEmptyBorder() {
        if (emptyBorder == null)
            emptyBorder = BorderFactory.createEmptyBorder();
        return emptyBorder;
    }

    public static Border getColorBorder(Color color) {
        // The first request for a color creates and stores its border; later requests with an
        // equal color return the stored one.
        if (!colorBorderCache.containsKey(color)) {
            colorBorderCache.put(color, new BorderUIResource(WidgetBorders.colorBorder(color)));
        }
        return (Border) colorBorderCache.get(color);
    }

    public static Border getPopupBorder() {
        if (popupBorder == null)
            popupBorder = new BorderUIResource.CompoundBorderUIResource(
                                       new com.jalsalor.laf.borders.TextComponentBorder(),
                                       new BasicBorders.MarginBorder( ));
        return popupBorder;
    }

    public static Border getDialogBorder() {
        if (dialogBorder == null)
            dialogBorder = new BorderUIResource.CompoundBorderUIResource(
                                       new com.jalsalor.laf.borders.EditableComboBoxBorder(),
                                       new BasicBorders.MarginBorder( ));
        return dialogBorder;
    }

    public static Border getEmptyCompoundBorder() {
        if (emptyCompoundBorder == null)
            emptyCompoundBorder = new CompoundBorder(
                                        BorderFactory.createEmptyBorder( ),
                                        new BasicBorders.MarginBorder( ));
        return emptyCompoundBorder;
    }

    public static Border getMenuBorder() {
        if (menuBorder == null)
            menuBorder = BorderFactory.createCompoundBorder(
                                   new com.jalsalor.laf.borders.ComboBoxButtonBorder(),
                                   new BasicBorders.MarginBorder());
        return menuBorder;
    }
    
    public static Border getTabBorder() {
        if (tabBorder == null) {
            // Creating this ShadowBorder also sets the shared screen capture to the default size
            // of 3.
            tabBorder = new CompoundBorder(new ShadowBorder(), getEmptyBorder());
        }
        return tabBorder;
    }

    public static Border getTableBorder() {
        if (tableBorder == null)
            tableBorder = new BorderUIResource.CompoundBorderUIResource(
                                new MenuBorder(),
                                new BasicBorders.MarginBorder( ));
        return tableBorder;
    }

    public static Border getMarginBorder() {
        if (marginBorder == null)
            marginBorder = new BorderUIResource(new BasicBorders.MarginBorder( ));
        return marginBorder;
    }

    public static Border getToolbarBorder() {
        // Not wrapped; this shared TwoLineBorder reads its two colors from UIManager on its first
        // paint and keeps them afterwards.
        if (toolbarBorder == null)
            toolbarBorder = new TwoLineBorder();
        return toolbarBorder;
    }

    public static Border getPressedButtonBorder() {
        if (pressedButtonBorder == null)
            pressedButtonBorder = new BorderUIResource(new ButtonPressedBorder());
        return pressedButtonBorder;
    }

    public static Border getToolbarButtonBorder() {
        if (toolbarButtonBorder == null)
            toolbarButtonBorder = new BorderUIResource.CompoundBorderUIResource(
                                        new ToolBarButtonBorder(),
                                        new BasicBorders.MarginBorder());
        return toolbarButtonBorder;
    }

    public static Border getToolbarToggleBorder() {
        if (toolbarToggleBorder == null)
            toolbarToggleBorder = new BorderUIResource.CompoundBorderUIResource(
                                        new ToolBarToggleBorder(),
                                        new MarginInsetsBorder());
        return toolbarToggleBorder;
    }

    public static Border getTabButtonBorder() {
        if (tabButtonBorder == null)
            tabButtonBorder = new BorderUIResource.CompoundBorderUIResource(
                                        new TopInsetBorder( ),
                                        new BasicBorders.MarginBorder( ));
        return tabButtonBorder;
    }

    public static Border getMarginFieldBorder() {
        if (marginFieldBorder == null)
            marginFieldBorder = new BorderUIResource.CompoundBorderUIResource(
                                   new InsetFrameBorder(),
                                   new EmptyBorder(0, 3, 0, 3));
        return marginFieldBorder;
    }

    public static WindowCapture getScreenCapture() {
        // The one WindowCapture that ShadowBorder paints from and whose size it sets.
        if (screenCapture == null) {
            screenCapture = new WindowCapture();
        }
        return screenCapture;
    }

    public static Border getTableHeaderBorder() {
        if (tableHeaderBorder == null) {
            // Returned without a UIResource wrapper, but TableBorder itself implements UIResource.
            tableHeaderBorder = new TableBorder();
        }
        return tableHeaderBorder;
    }

    public static Border getMenuItemBorder() {
        if (menuItemBorder == null) {
            // The parent-colored 2-pixel ring sits outside a 3-pixel horizontal padding.
            menuItemBorder = new BorderUIResource.CompoundBorderUIResource(
                                    new ParentBackgroundBorder(),
                                    new EmptyBorder(0, 3, 0, 3));
        }
        return menuItemBorder;
    }

    /**
     * Reserves room around a horizontal progress bar for text placed above it or beside it; a
     * vertical bar gets no insets.
     */
    private static class ProgressBarBorder extends AbstractBorder implements UIResource {

        public Insets getBorderInsets(Component c) { return getBorderInsets(c, new Insets(0, 0, 0, 0)); }

        public Insets getBorderInsets(Component c, Insets insets) {
            // The caller's Insets may hold old values, so every side is reset before any is added
            // to.
            insets.top = insets.left = insets.bottom = insets.right = 0;

            JProgressBar pb = (JProgressBar)c;
            if ( pb.getOrientation() == JProgressBar.VERTICAL ) {
                return insets;
            }
            // The property defaults to true, which keeps the top inset at zero when it is absent.
            boolean textBeside = PropertyUtil.getBooleanProperty(pb, progressBarKeys[1], true);

            FontMetrics fmetrics = pb.getFontMetrics(pb.getFont());
            if ( !textBeside ) {
                // Text above the bar needs one line plus a 3-pixel gap: a font height of 15 gives
                // a top inset of 18.
                insets.top += fmetrics.getHeight() + 3;
            }

            if ( PropertyUtil.getBooleanProperty(pb, progressBarKeys[2]) ) {
                if ( textBeside ) {
                    // Room for the measured width of progressBarKeys[0] in the bar's font, plus a
                    // 5-pixel gap; outside full mode the method returns here.
                    insets.right = 5 + pb.getFontMetrics(pb.getFont()).stringWidth(progressBarKeys[0]);
                    if (!CustomMetalLookAndFeel.isFullMode) return insets;
                }
                // One text line plus descent plus 6 pixels: a height of 15 and descent of 3 give a
                // bottom inset of 24.
                insets.bottom = 6 + fmetrics.getDescent() + fmetrics.getHeight();
            }
            return insets;
        }

        /**
         * Index 0 is the measured text, index 1 the text-beside property and index 2 the property
         * that turns on the extra room.
         */
        private static final String progressBarKeys[] = new String[3];
        static {
            progressBarKeys[0] = unmask("", 113, 52, 71, 16, 125);
            progressBarKeys[1] = unmask("", 113, 52, 71, 16, 125);
            progressBarKeys[2] = unmask("", 113, 52, 71, 16, 125);
        }
    } // class ProgressBarBorder

    /**
     * Button border whose insets and painting change with client properties: a fill type that
     * widens the painted area to one side, an integer property read as isEven, and a style type
     * that suppresses the pressed highlight.
     */
    private static class ButtonBorder extends com.jalsalor.laf.borders.ButtonBorder {
        /**
         * The 27 entries serve as client-property names, UIManager keys and expected property
         * values, always matched with equals.
         */
        private static final String buttonKeys[] = new String[27];
        static {
            buttonKeys[0] = unmask("", 14, 94, 46, 12, 115);
            buttonKeys[1] = unmask("", 14, 94, 46, 12, 115);
            buttonKeys[2] = unmask("", 14, 94, 46, 12, 115);
            buttonKeys[3] = unmask("", 14, 94, 46, 12, 115);
            buttonKeys[4] = unmask("", 14, 94, 46, 12, 115);
            buttonKeys[5] = unmask("", 14, 94, 46, 12, 115);
            buttonKeys[6] = unmask("", 14, 94, 46, 12, 115);
            buttonKeys[7] = unmask("", 14, 94, 46, 12, 115);
            buttonKeys[8] = unmask("", 14, 94, 46, 12, 115);
            buttonKeys[9] = unmask("", 14, 94, 46, 12, 115);
            buttonKeys[10] = unmask("", 14, 94, 46, 12, 115);
            buttonKeys[11] = unmask("", 14, 94, 46, 12, 115);
            buttonKeys[12] = unmask("", 14, 94, 46, 12, 115);
            buttonKeys[13] = unmask("", 14, 94, 46, 12, 115);
            buttonKeys[14] = unmask("", 14, 94, 46, 12, 115);
            buttonKeys[15] = unmask("", 14, 94, 46, 12, 115);
            buttonKeys[16] = unmask("", 14, 94, 46, 12, 115);
            buttonKeys[17] = unmask("", 14, 94, 46, 12, 115);
            buttonKeys[18] = unmask("", 14, 94, 46, 12, 115);
            buttonKeys[19] = unmask("", 14, 94, 46, 12, 115);
            buttonKeys[20] = unmask("", 14, 94, 46, 12, 115);
            buttonKeys[21] = unmask("", 14, 94, 46, 12, 115);
            buttonKeys[22] = unmask("", 14, 94, 46, 12, 115);
            buttonKeys[23] = unmask("", 14, 94, 46, 12, 115);
            buttonKeys[24] = unmask("", 14, 94, 46, 12, 115);
            buttonKeys[25] = unmask("", 14, 94, 46, 12, 115);
            buttonKeys[26] = unmask("", 14, 94, 46, 12, 115);
        }

        public Insets getBorderInsets(Component c) { return getBorderInsets(c, new Insets(0, 0, 0, 0)); }

        public Insets getBorderInsets(Component c, Insets insets) {
            // The flag is read once per call, so every branch below sees the same value.
            boolean inFullMode = CustomMetalLookAndFeel.isFullMode;
            Insets insets1 = super.getBorderInsets(c, insets);

            boolean isEven = true;
            if ( c instanceof JComponent ) {
                // A missing property counts as 0, so buttons without it read as even.
                isEven = ( 0 == PropertyUtil.getIntegerProperty((JComponent)c, buttonKeys[24], 0).intValue() );
                if (!inFullMode) {
                    // Even buttons outside full mode keep the superclass insets unchanged.
                    if (isEven) return insets1;
                    Object type = ((JComponent)c).getClientProperty(buttonKeys[23]);

                    // A null or unmatched type matches none of the three, leaving the insets as
                    // the superclass set them.
                    boolean isBottom = (buttonKeys[21]).equals(type);
                    boolean isTop = (buttonKeys[22]).equals(type);
                    boolean isBoth = (buttonKeys[25]).equals(type);

                    // Inside this branch inFullMode is false, so each matching type returns right
                    // after setting its 1-pixel side.
                    if (isBottom) {
                        insets.bottom = 1;
                        if (!inFullMode) return insets;
                    }
                    if (isBoth) {
                        insets.top = insets.bottom = 1;
                        if (!inFullMode) return insets;
                    }

                    if (isTop) {
                        insets.top = 1;
                    }
                    return insets;
                }
            }

            // Reached for non-JComponent buttons and in full mode, where the type-based sides are
            // not applied.
            return insets1;
        }

        /*
         * Width and Height of button are passed in,
         * but also commonly need to get width and height from component
         */
        public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {

            // Painting runs in layers: pick a fill color, size the gradient area, draw the pressed
            // highlight, fill the gradient, fill the button area and draw the edges last.
            boolean inFullMode = CustomMetalLookAndFeel.isFullMode;

            Graphics2D g2 = (Graphics2D) g;
            AbstractButton button = (AbstractButton)c;
            ButtonModel model = button.getModel();

            Object styleType = button.getClientProperty(buttonKeys[4]);

            // Pressed counts only while the model is also armed, so dragging the pointer off a
            // held button clears the pressed look.
            boolean stateIsPressedArmed  = (model.isPressed( ) && model.isArmed( ));
            boolean stateIsSelected  =  model.isSelected();
            boolean stateRolledOver  =  model.isRollover();
            // Focus affects the color only when the button also paints focus.
            boolean stateInFocus = (button.isFocusOwner() && button.isFocusPainted( ));

            // Either special style value suppresses the highlight in paintHighlight but leaves the
            // fill color choice unchanged.
            boolean isSpecialStyle =  (buttonKeys[2].equals(styleType)
                                    || buttonKeys[9].equals(styleType));
            Object fillColorType = button.getClientProperty(buttonKeys[0]);
            // At most one of the three fill types can match the single property value; no match
            // sends sizing to its plain default case.
            boolean isRightFill =  buttonKeys[6].equals(fillColorType);
            boolean isLeftFill  =  buttonKeys[8].equals(fillColorType);
            boolean isRightMargin =  buttonKeys[5].equals(fillColorType);

            // Missing or 0 reads as even, which pushes the fill sideways rather than up or down.
            boolean isEven = 0 == PropertyUtil.getIntegerProperty(button, buttonKeys[3], 0).intValue( );

            //default icon fill color is set here
            Color iconFillColor = UIManager.getColor (buttonKeys[7]);
            // if not enabled this will gray out the icon
            if (!model.isEnabled()) {
                // A disabled button always gets the inactive palette color, whatever its model
                // state.
                iconFillColor = Palette.getInactiveColor();
            }
            else {
                // choose which color to fill with..
                iconFillColor = chooseFillColor(h, g2, button, iconFillColor, styleType, stateIsPressedArmed, stateIsSelected, stateRolledOver, stateInFocus, fillColorType);

                // Full mode overrides the chosen color with the inactive color for enabled buttons
                // too.
                if (inFullMode) {
                    iconFillColor = Palette.getInactiveColor();
                }
            }

            // define the bounds of the initial gradient color fill
            int endW, endH, inset;
            // The gradient bounds start from the component's own size, not the w and h passed in.
            endW = button.getWidth();
            endH = button.getHeight();
            int offsetX = 0, offsetY = 0;
            inset = 0;
            // width is the span of the highlight lines; inset is where they start.
            int width = w-1;
            int capSize = 12;
            // Outside full mode each break leaves after the first matching case; in full mode the
            // cases run on and their offsets add up.
            sizing: {
                if (isRightFill) {
                    if (isEven) {
                        // Right fill on an even button runs the gradient 1000 pixels past the
                        // right side and pulls the highlight in by 5.
                        endW += 1000;
                        inset = 5;
                        width -=inset;
                        if (!inFullMode) break sizing;
                    }
                    endH += capSize;
                    inset = 5;
                    width -=inset;
                    if (!inFullMode) break sizing;
                }
                if (isLeftFill) {
                    if (isEven) {
                        // Left fill moves the gradient start 1000 pixels left and adds 2000 to its
                        // width, so it overruns both sides by 1000.
                        offsetX -= 1000;
                        endW += 2000;
                        if (!inFullMode) break sizing;
                    }
                    offsetY -= capSize;
                    endH += 2*capSize;
                    if (!inFullMode) break sizing;
                }
                if (isRightMargin) {
                    if(isEven) {
                        offsetX -= 1000;
                        endW += 1000;
                        // Compact buttons lose 5 pixels of highlight width, others 6.
                        width -=(ComponentUtil.isCompact(button))?5:6;
                        if (!inFullMode) break sizing;
                    }
                    offsetY -= capSize;
                    endH += capSize;
                    width -=(ComponentUtil.isCompact(button))?5:6;
                    if (inFullMode) {
                        inset += 6;
                        width -= capSize;
                    }
                } else {
                    // Plain buttons: an 80-pixel-wide button gets inset 6 and width 79 - 12 = 67,
                    // so the highlight runs from x 6 to x 73.
                    inset += 6;
                    width -= capSize;
                }
            }

            // first paint the highlight
            paintHighlight(g, model, stateIsPressedArmed, stateIsSelected, isSpecialStyle, isLeftFill, isRightMargin, isRightFill, isEven, endW, inset, width );

            // fill the gradient color into the button
            if (iconFillColor == null) {
                // A null color means pressed or selected with an unrecognised style, so the
                // gradient takes the Color array from UIManager instead of a single color.
                GraphicsUtil.fillComponentGradient(g, button, offsetX, offsetY,
                                           endW, endH, (Color[])UIManager.get(buttonKeys[1]));
                if (inFullMode) {
                    GraphicsUtil.fillComponentGradient(g, button, offsetX, offsetY,
                                           endW, endH, new Color[]{iconFillColor});
                }
            }
            else {
                GraphicsUtil.fillComponentGradient(g, button, offsetX, offsetY,
                                           endW, endH, new Color[]{iconFillColor});
            }

            // The button area fill uses the same fill-type offsets, applied again in paintFill.
            paintFill(x, y, w, h, g2, button, isRightFill, isLeftFill, isRightMargin, isEven);

            // paint the border
            paintEdges(button, g, h, iconFillColor, isRightFill, isLeftFill, isRightMargin, isEven);
        }

        /**
         * Priority is rollover, then painted focus, then pressed or selected, then the normal
         * color; a button both rolled over and focused gets the rollover color.
         */
        private static Color chooseFillColor(int h, Graphics2D g2, AbstractButton button, Color iconFillColor, Object styleType, boolean stateIsPressedArmed, boolean stateIsSelected, boolean stateRolledOver, boolean stateInFocus, Object fillColorType) {
            if (stateRolledOver) {
                iconFillColor = Palette.getRolloverColor();
            }
            else if (stateInFocus) {
                iconFillColor = UIManager.getColor(buttonKeys[18]);
            }
            else if (stateIsPressedArmed || stateIsSelected) {
                if (buttonKeys[20].equals(styleType)) {
                    iconFillColor = UIManager.getColor(buttonKeys[17]);
                }
                else if (buttonKeys[19].equals(styleType)) {
                    iconFillColor = UIManager.getColor(buttonKeys[16]);
                }
                else {
                    // Returned null tells paintBorder to use the UIManager gradient array and
                    // paintEdges to use the active palette color.
                    iconFillColor = null;
                }
            }
            else {
                iconFillColor = UIManager.getColor(buttonKeys[15]);
            }
            return iconFillColor;
        }

        private void paintHighlight(Graphics g,
                                    ButtonModel model,
                                    boolean stateIsPressedArmed,
                                    boolean stateIsSelected,
                                    boolean isSpecialStyle,
                                    boolean isLeftFill,
                                    boolean isRightMargin,
                                    boolean isRightFill,
                                    boolean isEven,
                                    int w,
                                    int inset,
                                    int width)
        {
            boolean inFullMode = CustomMetalLookAndFeel.isFullMode;
            // Only non-special buttons that are pressed-and-armed or selected get a highlight; all
            // others return without drawing.
            if ((!isSpecialStyle) && (stateIsPressedArmed || stateIsSelected)) {
                if (model.isEnabled()) {
                    // top line row
                    if (isEven) {
                        // Even buttons get two lines at rows 2 and 3, the lower one a pixel wider
                        // on the left and two on the right.
                        g.setColor(UIManager.getColor(buttonKeys[12]));
                        g.drawLine(inset, 2, inset + width, 2);
                        g.setColor(UIManager.getColor(buttonKeys[14]));
                        g.drawLine(inset - 1, 3, inset + width + 2, 3);
                        if (!inFullMode) return;
                    }
                    // Right-fill buttons shift the highlight down 1 pixel and in 2; w here is
                    // endW, so with the 1000-pixel growth the lines run past the button.
                    int row = isRightFill ? 1 : 0;
                    int col = isRightFill? 2 : 0;
                    g.setColor(UIManager.getColor(buttonKeys[11]));
                    // Example for a 100-wide right-fill button: the line runs from x 4 to x 93 at
                    // row 2.
                    g.drawLine(2+col, 1+row, w-3-2*col, 1+row);
                    
                    g.setColor(UIManager.getColor(buttonKeys[10]));
                    if (isRightFill) {
                        g.drawLine(2 + col, 2+row, w - 1 - 2*col, 2+row);
                        if (inFullMode) g.drawLine(2 + col, 2+row, w - 4 - 2*col, 2+row);
                    }
                    else {
                        g.drawLine(2 + col, 2+row, w - 4 - 2*col, 2+row);
                    }
                    // Enabled buttons outside full mode stop here, so only disabled ones reach the
                    // single grayed line below.
                    if (!inFullMode) return;
                    
                }
                // not enabled, only top line is drawn.
                g.setColor(UIManager.getColor(buttonKeys[13]));
                // Disabled pressed or selected buttons get one line in the buttonKeys[13] color at
                // row 2.
                g.drawLine(inset, 2, inset + width, 2);
            }
        }

        private void paintEdges(AbstractButton button,
                                Graphics g,
                                int h,
                                Color iconFillColor,
                                boolean isRightFill,
                                boolean isLeftFill,
                                boolean isRightMargin,
                                boolean isEven
                                )
        {
            // State is read again from the button, not passed from paintBorder.
            boolean stateRolledOver =  button.getModel().isRollover();
            boolean stateInFocus = (button.isFocusOwner() && button.isFocusPainted( ));

            // paint border color
            Color borderColor = iconFillColor == null ? Palette.getActiveColor() : iconFillColor;
            // With no single fill color the edges use the active palette color.
            g.setColor(borderColor);
            // The edge span uses the component width, not the width passed to paintBorder.
            int w = button.getWidth();

            // Right and left fill draw the right or bottom edge; left fill and right margin draw
            // the left or top edge, so left fill draws both.
            boolean useRight = (isRightFill || isLeftFill);

            boolean useLeft = (isLeftFill || isRightMargin);

            if (isEven) {
                // Even buttons get vertical side edges; uneven ones get horizontal top and bottom
                // edges, and full mode draws both.
                paintSideEdge(button, g, h, stateRolledOver, stateInFocus, w, useRight, useLeft);
                if (!CustomMetalLookAndFeel.isFullMode) return;
            }
            paintTopEdge(button, g, h, stateRolledOver, stateInFocus, w, useRight, useLeft);
        }

        protected void paintTopEdge(AbstractButton button, Graphics g, int h, boolean stateRolledOver, boolean stateInFocus, int w, boolean useRight, boolean useLeft) {
            // The labeled break stops the focus check from drawing the same line a second time
            // once rollover has drawn it, outside full mode.
            rightEdge:
            if (useRight) {
                if (stateRolledOver) {
                    // The bottom line spans x 2 to w-3 on the last row.
                    g.drawLine(2, h-1, w-3, h-1);
                    if (!CustomMetalLookAndFeel.isFullMode) break rightEdge;
                }
                if (stateInFocus && isUnselectedTab(button)) {
                    g.drawLine(2, h-1, w-3, h-1);
                }
            }
            if (useLeft) {
                if (button.isSelected()) {
                    // Selected buttons switch to the first color of the UIManager array, and that
                    // color stays set on g after this method.
                    g.setColor(((Color[])UIManager.get(buttonKeys[26]))[0]);
                }
                g.drawLine(2, 0, w-3, 0);                    
            }
        }

        protected void paintSideEdge(AbstractButton button, Graphics g, int h, boolean stateRolledOver, boolean stateInFocus, int w, boolean useRight, boolean useLeft) {
            rightEdge:
            if (useRight) {
                if (stateRolledOver) {
                    // The right edge runs down column w-1 from row 1 to h-4.
                    g.drawLine(w-1, 1, w-1, h-4);
                    if (!CustomMetalLookAndFeel.isFullMode) break rightEdge;
                }
                if (stateInFocus && isUnselectedTab(button)) {
                    g.drawLine(w-1, 1, w-1, h-4);
                }
            }
            if (useLeft) {
                // The left edge runs down column 0 over the same rows.
                g.drawLine(0, 1, 0, h-4);
            }
        }

        private boolean isUnselectedTab(AbstractButton button)
        {
            Container container = button.getParent();
            // True only inside a TabButtonPanel whose isNextHovered returns false for this button;
            // the button is cast to JToggleButton in that case.
            return ((container instanceof com.jalsalor.widgets.tabbutton.TabButtonPanel) && !((com.jalsalor.widgets.tabbutton.TabButtonPanel)container).isNextHovered((JToggleButton)button));
        }

        private void paintFill(int x, int y, int w, int h, Graphics2D g2, AbstractButton button, boolean isRightFill, boolean isLeftFill, boolean isRightMargin, boolean isEven) {
            boolean inFullMode = CustomMetalLookAndFeel.isFullMode;

            // Disabled buttons get no area fill.
            if (button.isEnabled() == false) {
                return;
            }
            if (isRightFill) {
                if (isEven) {
                    // Right fill on an even button grows the fill 1000 pixels right: x 0 and w 80
                    // cover 0 to 1080.
                    w += 1000;
                    if (!inFullMode) {
                        GraphicsUtil.fillComponentArea(g2, button, x, y, w, h);
                        return;
                    }
                }
                h += 1000;
                if (!inFullMode) {
                    GraphicsUtil.fillComponentArea(g2, button, x, y, w, h);
                    return;
                }
            }

            if (isLeftFill) {
                if (isEven) {
                    // Left fill on an even button moves x 1000 left and adds 2000, covering 1000
                    // pixels on each side.
                    x -= 1000;
                    w += 2000;
                    if (!inFullMode) {
                        GraphicsUtil.fillComponentArea(g2, button, x, y, w, h);
                        return;
                    }
                }
                y -= 1000;
                h += 2000;
                if (!inFullMode) {
                    GraphicsUtil.fillComponentArea(g2, button, x, y, w, h);
                    return;
                }
            }


            if (isRightMargin) {
                if (isEven) {
                    // Right margin grows the area 1000 pixels to the left only.
                    x -= 1000;
                    w += 1000;
                    if (inFullMode) {
                        y -= 1000;
                        h += 1000;
                    }
                }
                else {
                    // Uneven right-margin buttons extend the fill 1000 pixels upward instead.
                    y -= 1000;
                    h += 1000;
                }
            }
            // Plain buttons, and cases that fall through in full mode, fill the rectangle as
            // adjusted so far.
            GraphicsUtil.fillComponentArea(g2, button, x, y, w, h);
        }

    } // class ButtonBorder

    /**
     * Drop shadow along the bottom and right edges: the reserved insets hold captured screen
     * strips with semi-transparent lines drawn over them.
     */
    public static class ShadowBorder extends com.jalsalor.laf.borders.BaseBorder {
        private int size;

        public ShadowBorder(int size)
        {
            // Only the bottom and right insets equal size; top and left stay 0.
            super(new Insets( 0, 0, size, size ));
            this.size = size;
            // Changes the size of the shared capture, which affects every other ShadowBorder too.
            getScreenCapture().setSize(size);
        }

        public ShadowBorder()
        {
            this(3);
        }

        public void paintBorder(Component comp, Graphics g, int x, int y, int width, int height)
        {
            boolean inFullMode = CustomMetalLookAndFeel.isFullMode;
            g.translate(x, y);

            // The strips exist only after WindowCapture.captureWindow succeeded; otherwise just
            // the lines are drawn.
            if (getScreenCapture().getBottomImage() != null) {
                g.drawImage(getScreenCapture().getBottomImage(),
                            x, (y + height-size), comp);
            }

            if (getScreenCapture().getRightImage() != null) {
                g.drawImage(getScreenCapture().getRightImage(),
                            (x + width- size), y, comp);
            }

            // draw solid shadow
            int opaciy = 160;
            // This starting alpha is used only for rows with i of 4 or more; smaller sizes replace
            // it before the first line.
            g.setColor(withAlpha(opaciy));
            int end = 0;

            // Alpha falls by 40 for each of the last four rows; size 6 draws rows 6 to 4 at 160,
            // then 120, 80, 40 and 0.
            for (int i = size; i >= 0; i--) {
                if (i < 4) {
                    end++;
                    opaciy = 160 - (40 * end);
                    // The clamp keeps the alpha inside the 0 to 255 range the Color constructor
                    // accepts.
                    if (opaciy < 0) opaciy = 0;
                    g.setColor(withAlpha(opaciy));
                }
                // Each pass draws the bottom row, a corner pixel and the right column at distance
                // i from the edge, with end pulling the start of both runs inward.
                g.drawLine((size - 1) + end, height-i, width - 2 - i, height - i);
                g.drawLine(width - 1 - i, height-i, width - 1 - i, height - 1 - i);
                g.drawLine(width-i, (size - 1) + end, width - i, height - 1 - i);
                // Full mode stops after the first pass.
                if (inFullMode) break;
            }
        }

        private Color withAlpha(int opacity)
        {
            // Keeps the RGB of Palette.baseShadow and replaces only its alpha.
            return new Color(Palette.baseShadow.getRed(), Palette.baseShadow.getGreen(), Palette.baseShadow.getBlue(), opacity);
        }

    } // class ShadowBorder

    /**
     * One-pixel bevel for JButtons; any other component fails the cast.
     */
    private static class ButtonPressedBorder extends com.jalsalor.laf.borders.BaseBorder {
        public ButtonPressedBorder()
        {
            super(new Insets(1, 1, 1, 1));
        }

        public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
            JButton button = (JButton)c;
            ButtonModel model = button.getModel( );
            boolean depressed = model.isPressed( ) && model.isArmed( );
            ColorUIResource highlightColor = CustomMetalLookAndFeel.getWhite();
            ColorUIResource shadowColor = highlightColor;
            
            // Only the depressed state outside full mode uses the dark shadow with a white
            // highlight; every other case uses white shadow and the light edge highlight.
            if (depressed) {
                shadowColor = CustomMetalLookAndFeel.getControlDarkShadow();
                if (CustomMetalLookAndFeel.isFullMode) {
                    shadowColor = highlightColor;
                    highlightColor = Palette.lightEdge;
                }
            }
            else {
                shadowColor = highlightColor;
                highlightColor = Palette.lightEdge;
            }
            
            // Passed one short of width and height so the bevel stays inside the w by h area.
            GraphicsUtil.drawBevel(g, shadowColor, highlightColor, x, y, w-1, h-1);
            g.setColor(highlightColor);
            // Sets the one pixel at column 0 on the last row to the highlight color.
            g.drawLine(0, h-1, 0, h-1);
            return;
        }
    } // class ButtonPressedBorder

    private static class FocusRingBorder extends com.jalsalor.laf.borders.BaseBorder {
        public FocusRingBorder()
        {
            super(new Insets(1, 1, 1, 1));
        }

        public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
            JComponent component = (JComponent)c;

            // Disabled components get no focus ring.
            if (component.isEnabled( ) == false) {
                return;
            }

            g.setColor(UIManager.getColor(focusKey));
            // Starting the shape 1000 pixels left pushes its left side out of view, so only the
            // right side and its two rounded corners show; the right side ends at x + w - 1.
            RectangularShape roundShape = GraphicsUtil.createRoundShape(component,
                                                      x-1000, 1, w+1000-1, h-2, 10);
            Graphics2D g2 = (Graphics2D) g;
            g2.draw(roundShape);
        }
        private static final String focusKey = unmask("", 2, 99, 80, 98, 99);
    } // class FocusRingBorder

    /**
     * Border for JMenu only: top-level menus get room for a popup arrow and, while their popup is
     * open and the menu is armed, selected or rolled over, a gradient frame with a notch.
     */
    private static class MenuBorder extends AbstractBorder {
        public MenuBorder()
        {
            super();
        }

        public Insets getBorderInsets(Component c) { return getBorderInsets(c, new Insets(0, 0, 0, 0)); }

        public Insets getBorderInsets(Component c, Insets insets) {
            if ( ((JMenu)c).isTopLevelMenu() ) { // JMenu
                // Top is set to 2 and bottom is set twice, ending at 0.
                insets.bottom = insets.top = 2;
                insets.bottom = 0;
                // With arrowSize 14 the left inset is 7 and the right inset 14.
                insets.left = arrowSize / 2;
                insets.right = arrowSize;
                if (!CustomMetalLookAndFeel.isFullMode) return insets;
            }

            // Menus that are not top level get zero insets, as do top-level ones in full mode.
            insets.top = insets.bottom = insets.right = insets.left = 0;
            return insets;
        }

        public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
            JMenu menu = (JMenu)c;
            ButtonModel model = menu.getModel( );

            boolean paintMenu = ( model.isArmed( )
                || model.isSelected( )
                || model.isRollover( ) );

            // Nothing is drawn unless the menu is top level, highlighted and showing its popup.
            if ( !menu.isTopLevelMenu() || !paintMenu || !menu.isPopupMenuVisible() ) {
                return;
            }

            // Rendering hints are saved here and restored after all drawing.
            Object hints = GraphicsUtil.saveRenderingHints(g);

            // paint the frame
            Color[] senderBorderColors = (Color[])UIManager.get(menuKeys[1]);
            // The frame is 7 pixels narrower than the menu and 1000 pixels taller, so it runs past
            // the bottom edge.
            GraphicsUtil.fillGradientBorder((Graphics2D)g, senderBorderColors, new Insets(1, 4, 8, 4), x, y, w-arrowSize/2, h+1000, arrowSize);

            // remove the popup triangle
            g.setColor(menu.getBackground());

            // The hole is two straight sides with a curve closing it, one arrowSize square in
            // extent.
            GeneralPath hole = new GeneralPath();
            hole.moveTo(0, 0);
            hole.lineTo(0, arrowSize);
            hole.lineTo(arrowSize, arrowSize);
            hole.quadTo(0, arrowSize, 0, 0);
            // For w 60 and h 20 the hole moves to x 49, y 6, lining up with the gradient rectangle
            // at x 49.
            AffineTransform transform = AffineTransform.getTranslateInstance(w-arrowSize+3, h-arrowSize);
            hole.transform(transform);

            // paint popup
            Color[] popupBackground = (Color[])UIManager.get(menuKeys[0]);
            // A 16 by 9 gradient patch at the lower right, drawn before the hole so the hole is
            // filled over it.
            GraphicsUtil.fillGradientRect((Graphics2D)g, popupBackground, w-11, h-7, 16, 9);
            ((Graphics2D)g).fill(hole);

            GraphicsUtil.restoreRenderingHints(g, hints);
        }

        /**
         * Static and not final, so every MenuBorder shares one value.
         */
        private static int arrowSize = 14;
        private static final String menuKeys[] = new String[2];
        static {
            menuKeys[0] = unmask("", 72, 2, 7, 78, 88);
            menuKeys[1] = unmask("", 72, 2, 7, 78, 88);
        }
    } // class MenuBorder

    /**
     * Button border that, for buttons in a JToolBar or with a TRUE client property, paints only
     * while rolled over or pressed; other buttons always get the full border.
     */
    public static class ToolBarButtonBorder extends com.jalsalor.laf.borders.ButtonBorder {
        private static final String toolBarButtonKey;
        static {
            toolBarButtonKey = unmask("", 24, 65, 8, 115, 12);
        }

        public ToolBarButtonBorder()
        {
            super();
        }

        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
            // Non-buttons get no border drawing at all.
            if (!(c instanceof AbstractButton)) return;
            AbstractButton button = (AbstractButton) c;
            // The client property marks a button as a toolbar button even when its parent is not a
            // JToolBar.
            boolean inToolbar = Boolean.TRUE.equals(button.getClientProperty(toolBarButtonKey)) || (c.getParent() instanceof JToolBar);
            if (!inToolbar) {
                super.paintBorder(c, g, x, y, width, height);
                return;
            }

            ButtonModel model = button.getModel( );
            boolean pressed = model.isPressed( ) && model.isArmed( );
            // An idle toolbar button draws nothing, which leaves it flat.
            if (model.isRollover( ) || pressed)
                super.paintBorder(c, g, x, y, width, height);
        }

    } // class ToolBarButtonBorder

    /**
     * Extends the nested ButtonBorder, so its painting rules apply; in a toolbar the border also
     * stays while the toggle is selected.
     */
    public static class ToolBarToggleBorder extends ButtonBorder {
        private static final String toolBarToggleKey;
        
        static {
            toolBarToggleKey = unmask("", 42, 56, 60, 96, 67);
        }
        
        public ToolBarToggleBorder( )
        {
            super();
        }
        
        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
            if (!(c instanceof AbstractButton)) return;
            
            AbstractButton button = (AbstractButton) c;
            // The same TRUE-or-JToolBar test as ToolBarButtonBorder, with its own property key.
            boolean inToolbar = Boolean.TRUE.equals(button.getClientProperty(toolBarToggleKey)) || (c.getParent() instanceof JToolBar);
            if (!inToolbar) {
                super.paintBorder(c, g, x, y, width, height);
                return;
            }
            
            ButtonModel model = button.getModel( );
            boolean pressed = model.isPressed( ) && model.isArmed( );
            boolean rollover = model.isRollover( );
            boolean selected = model.isSelected( );
            
            // Selected counts here, so a toggled-on toolbar button keeps its border.
            if ( rollover || pressed || selected) {
                super.paintBorder(c, g, x, y, width, height);
            }
            return;
        }
    } // class ToolBarToggleBorder

    /**
     * Padding that takes an explicit button margin when one is set, and otherwise uses 6 pixels
     * per side, or 3 for compact components.
     */
    private static class MarginInsetsBorder extends EmptyBorder {
        private MarginInsetsBorder()
        {
            super(6, 6, 6, 6); // BUTTON MARGIN SIZE
        }

        public Insets getBorderInsets(Component c) {
            return getBorderInsets(c, new Insets( 0, 0, 0, 0 ));
        }

        public Insets getBorderInsets(Component c, Insets insets) {
            boolean inFullMode = CustomMetalLookAndFeel.isFullMode;
            Insets margin = null;
            if ( c instanceof AbstractButton ) {
                margin = ( (AbstractButton)c ).getMargin();
            }
            // A null margin, or one that is a UIResource, counts as unset, so the look-and-feel
            // padding is used.
            if ( margin == null || (margin instanceof UIResource) ) {
                if ( ComponentUtil.isCompact(c) ) {
                    // Compact components get 3 on every side; outside full mode the method returns
                    // here.
                    insets.left = insets.top = insets.right = insets.bottom = 3;
                    if (!inFullMode) return insets;
                }
                // left, top, right and bottom are the EmptyBorder fields, all 6 from the
                // constructor.
                insets.left = left;
                insets.top = top;
                insets.right = right;
                insets.bottom = bottom;
                if (!inFullMode) return insets;
            }
            // Non-UIResource margins are copied side by side.
            insets.left = margin.left;
            insets.top = margin.top;
            insets.right = margin.right;
            insets.bottom = margin.bottom;
            return insets;
        }
    } // class MarginInsetsBorder

    /**
     * Two horizontal lines at the bottom of the reserved 2-pixel bottom inset; the 16-pixel right
     * inset is reserved but not drawn.
     */
    private static class TwoLineBorder extends com.jalsalor.laf.borders.BaseBorder {
        public TwoLineBorder()
        {
            super(new Insets(0, 0, 2, 16));
        }

        public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
            // The colors are loaded from UIManager on the first paint only, and this shared
            // instance keeps them afterwards.
            if (topColor == null) {
                topColor = UIManager.getColor(twoLineKeys[0]);
                bottomColor = UIManager.getColor(twoLineKeys[1]);
            }
            // Rows h-2 and h-1 are the two bottom rows inside the 2-pixel inset.
            int y1 = h-2;
            int y2 = h-1;
            Color oldColor = g.getColor();
            g.translate(x, y);
            g.setColor(topColor);
            g.drawLine( 0, y1, w-1, y1 );
            g.setColor(bottomColor);
            g.drawLine( 0, y2, w-1, y2 );
            // The translation and color are undone so later painting starts from g's original
            // state.
            g.translate( -x, -y );
            g.setColor(oldColor);
            return;
        }

        private Color topColor;
        private Color bottomColor;
        private static final String twoLineKeys[] = new String[2];
        static {
            twoLineKeys[0] = unmask("", 23, 113, 64, 72, 61);
            twoLineKeys[1] = unmask("", 23, 113, 64, 72, 61);
        }
    } // class TwoLineBorder

    /**
     * Frame for internal frames: the cached active-color border when the frame is selected and
     * enabled, the inactive-color border otherwise.
     */
    private static class InternalFrameBorder extends AbstractBorder {
        public InternalFrameBorder()
        {
            super();
        }

        public Insets getBorderInsets(Component c) {
            return getBorderInsets(c, new Insets(0, 0, 0, 0));
        }

        public Insets getBorderInsets(Component c, Insets insets) {
            // Fixed insets: 2 on the left, right and bottom, 1 on top.
            insets.left = 2;
            insets.bottom = 2;
            insets.right = 2;
            insets.top = 1;
            return insets;
        }

        public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
            JInternalFrame frame = (JInternalFrame)c;
            // now paint border into correct relative location in graphics
            g.translate(x,y);
            // The previous color is saved and put back after painting.
            Color oldColor = g.getColor();

            // A null c casts to null, so the null check sends it to the gray branch.
            if (frame != null && frame.isSelected() && frame.isEnabled()) {
                // colored frame
                (DefaultsFactory.getColorBorder(Palette.getActiveColor())).paintBorder(c, g,
                                     0,
                                     0,
                                     w,
                                     h);

                // plus outline
                g.setColor(Palette.frameHighlight);
                // A highlight column at x 1 and a shadow row at h-2 are drawn over the colored
                // border.
                g.drawLine(1, 1, 1, h-2);
                g.setColor(Palette.frameShadow);
                g.drawLine(2, h-2, w-2, h-2);
                if (CustomMetalLookAndFeel.isFullMode) {
                    (DefaultsFactory.getColorBorder(Palette.getInactiveColor())).paintBorder(c, g,
                                    0,
                                    0,
                                    w,
                                    h);
                }
            }
            else { // GRAY FRAME
                (DefaultsFactory.getColorBorder(Palette.getInactiveColor())).paintBorder(c, g,
                                    0,
                                    0,
                                    w,
                                    h);
            }
            // Undoes the earlier translate so the caller's origin is unchanged.
            g.translate(-x,-y);
            g.setColor(oldColor);
        }

    } // class InternalFrameBorder

    /**
     * Spacing only: 1 on top, 2 on each side, none below, and AbstractBorder's paintBorder draws
     * nothing.
     */
    private static class TopInsetBorder extends AbstractBorder {
        public TopInsetBorder()
        {
            super();
        }

        public Insets getBorderInsets(Component c) {
            return getBorderInsets(c, new Insets(0, 0, 0, 0));
        }

        public Insets getBorderInsets(Component c, Insets insets) {
            insets.top = 1;
            insets.bottom = 0;
            insets.left = 2;
            insets.right = 2;
            return insets;
        }
    } // class TopInsetBorder

    /**
     * A 2-pixel frame: an outer outline in the active color and a white and light-edge bevel one
     * pixel inside it.
     */
    private static class InsetFrameBorder extends com.jalsalor.laf.borders.BaseBorder {
        public InsetFrameBorder() {
            // The fixed 2-pixel insets match the outline plus the bevel.
            super(new Insets(2, 2, 2, 2));
        }

        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
            // paint outer border line
            GraphicsUtil.drawOutline(g, Palette.getActiveColor(), x, y, width-1, height-1);
            // paint inner bevel
            GraphicsUtil.drawBevel(g, CustomMetalLookAndFeel.getWhite(), Palette.lightEdge, x+1, y+1, width-3, height-3);
        }
    } // class InsetFrameBorder

    /**
     * Holds two screen strips from under a window's bottom and right edges, for ShadowBorder to
     * draw as the backdrop of its shadow.
     */
    public static class WindowCapture
    {
        private BufferedImage bottomImage;
        private BufferedImage rightImage;
        private int size;
        private Component window;
        private Point location;
        public void clear( )
        {
            // With both strips null, ShadowBorder draws only its lines.
            bottomImage = null; rightImage = null;
        }

        public Image getRightImage( )
        {
            return rightImage;
        }

        public Image getBottomImage( )
        {
            return bottomImage;
        }

        public void setSize(int size)
        {
            // Used on the next captureWindow call; strips captured earlier keep their old size.
            this.size = size;
        }

        public void captureWindow(JWindow win)
        {
            // The window's preferred size gives the strip bounds, not its current size.
            try {
                Robot robot = new Robot();
                int x = win.getX();
                int y = win.getY();
                Dimension bigDim = win.getPreferredSize();
                // Example: a window at (100, 50), preferred size 200 by 120 and size 3 gives a
                // bottom strip of (100, 167, 200, 3).
                bottomImage = robot.
                              createScreenCapture(new Rectangle(x,
                        y + bigDim.height - size,
                        bigDim.width,
                        size));
                // With the same numbers the right strip is (297, 50, 3, 117), stopping above the
                // bottom strip.
                rightImage = robot.
                             createScreenCapture(new Rectangle(x + bigDim.width -
                        size, y, size,
                        bigDim.height -
                        size));

                Point location = new Point(x,y);
                try {
                    // The strips are captured again on every call; the same-window test only
                    // decides whether the stored window and location are updated.
                    if (win.equals(this.window) &&
                        location.equals(this.location)) {
                        return;
                    }
                } catch (Exception e) {
                    // Any failure here goes to the outer handler below.
                    throw e;
                }
                this.window = win;
                this.location = location;
            } catch (Exception e) {
                // Any failure, including Robot construction failing on a platform that does not
                // allow it, leaves both strips null.
                clear( );
            }
        }
    } // class WindowCapture

    /**
     * Table outline: 1-pixel sides and bottom, and a top line only when no usable header sits
     * above; tables inside a JViewport get no border at all.
     */
    private static class TableBorder extends AbstractBorder implements UIResource {
        public Insets getBorderInsets(Component c) {
            return getBorderInsets(c, new Insets(0, 0, 0, 0));
        }

        public Insets getBorderInsets(Component c, Insets insets) {
            // Defaults used for non-table components, with no top line.
            insets.bottom = insets.right = insets.left = 1;
            insets.top = 0;

            if (!(c instanceof JTable)) {
                return insets;
            }

            if (c.getParent( ) instanceof JViewport) {
                // A table inside a viewport gets zero insets and, in paintBorder, no drawing.
                insets.top = insets.bottom = insets.right = insets.left = 0;
                return insets;
            }

            JTable table = (JTable)c;
            JTableHeader tableHeader = table.getTableHeader();
            if (tableHeader == null) {
                insets.top = 1;
                return insets;
            }
            // A shown header must be visible, realized and of positive size; then no top line is
            // needed outside full mode.
            if (tableHeader.isVisible() &&
                tableHeader.getHeight() > 0 && tableHeader.getWidth() > 0 && tableHeader.isDisplayable()) {
                insets.top = 0;
                if (!CustomMetalLookAndFeel.isFullMode) return insets;
            }
            // A hidden, unsized or unrealized header leaves a 1-pixel top line.
            insets.top = 1;
            return insets;
        }

        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
            if (c.getParent( ) instanceof JViewport) {
                return;
            }

            // now paint border into correct relative location in graphics
            g.translate(x,y);
            Object hints = GraphicsUtil.saveRenderingHints(g);
            Color oldColor = g.getColor();

            // The two bottom corner pixels are set first in the tableKeys[1] color.
            g.setColor(UIManager.getColor(tableKeys[1]));

            g.fillRect(0,height-1,1,1);
            g.fillRect(width-1,height-1,1,1);

            // Both side columns run the full height in the tableKeys[0] color.
            g.setColor(UIManager.getColor(tableKeys[0]));
            g.drawLine(0, 0, 0, height-1);
            g.drawLine(width -1, 0, width -1, height-1);
            // top line. could be for table header, or FIRST cell.
            if ((getBorderInsets(c, zeroInsets)).top > 0 ) {
                g.drawLine(0, 0, width-1, 0);
            }
            // if there are no rows, put a bottom line to give it a table face.
            JTable table = (JTable) c;
            // An empty table gets a bottom line so its outline closes.
            if ( table.getRowCount() == 0 ) {
                // The color follows the table's own left inset: tableKeys[3] when it is positive,
                // tableKeys[2] otherwise; full mode always uses tableKeys[2].
                if ((table.getInsets()).left > 0) {
                    g.setColor(UIManager.getColor(tableKeys[3]));
                    if (CustomMetalLookAndFeel.isFullMode) {
                        g.setColor(UIManager.getColor(tableKeys[2]));
                    }
                }
                else {
                    g.setColor(UIManager.getColor(tableKeys[2]));
                }

                g.drawLine(0, height-1, width -1, height-1);
            }
            g.translate(-x,-y);
            // Hints and color are restored after the translation is undone.
            GraphicsUtil.restoreRenderingHints(g, hints);
            g.setColor(oldColor);
        }

        /**
         * Scratch Insets that paintBorder hands to getBorderInsets, which overwrites its fields,
         * so after the first paint it holds the last computed insets, not zeros.
         */
        private static Insets zeroInsets = new Insets(0, 0, 0, 0);

        private static final String tableKeys[] = new String[4];
        static {
            tableKeys[0] = unmask("", 68, 54, 4, 37, 47);
            tableKeys[1] = unmask("", 68, 54, 4, 37, 47);
            tableKeys[2] = unmask("", 68, 54, 4, 37, 47);
            tableKeys[3] = unmask("", 68, 54, 4, 37, 47);
        }
    } // class TableBorder

    /**
     * Fills its 2-pixel ring with the parent's background; the component must have a non-null
     * parent when painted.
     */
    private static class ParentBackgroundBorder extends com.jalsalor.laf.borders.BaseBorder {
        public ParentBackgroundBorder() {
            super(new Insets(2, 2, 2, 2));
        }

        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
            // The parent color is read on every paint, so it follows changes to the parent.
            Color parentBg = c.getParent().getBackground();
            // paint with parent backgroud color
            GraphicsUtil.fillRectWithColor(g, parentBg, x, y, width, height);
        }
    } // class ParentBackgroundBorder

    /**
     * One-pixel black frame on all four sides.
     */
    private static class BlackOutlineBorder extends AbstractBorder {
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

        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
            g.setColor(Color.black);
            // The frame is drawn at (1, 1) with width and height two smaller, counted from the
            // graphics origin.
            GraphicsUtil.drawFrame(g, 1,  1, width-2, height-2);
        }
    } // class BlackOutlineBorder

    /**
     * Padding-heavy input border that outlines a rectangle in the theme's focus color.
     */
    private static class FocusRectBorder extends com.jalsalor.laf.borders.BaseBorder {

        public FocusRectBorder()
        {
            // Default padding is 6 above and below, 9 on the left and 11 on the right.
            super(new Insets(6, 9, 6, 11));
        }

        public Insets getBorderInsets(Component c) {
            return getBorderInsets(c, new Insets(0, 0, 0, 0));
        }

        public Insets getBorderInsets(Component c, Insets insets) {
            // Compact components get 4 above and below and 6 on each side; the cast means c must
            // be a JComponent.
            if (ComponentUtil.isCompact((JComponent)c)) {
                insets.top = insets.bottom = 4;
                insets.left = insets.right = 6;
                return insets;
            }
            return super.getBorderInsets(c, insets);
        }

        public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
            g.setColor(CustomMetalLookAndFeel.getCurrentTheme().getFocusColor());
            // Width and height one short put the right and bottom edges on the last pixel of the
            // area.
            g.drawRect(x, x, w-1, h-1);
        }
    } // class FocusRectBorder

}

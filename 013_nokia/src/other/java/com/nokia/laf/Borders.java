/*
 * Supplies the Swing borders of a look and feel through static getters. Each getter builds its
 * border on the first call and returns that same instance on every later call; colour borders are
 * kept in a map keyed by Color. Most getters wrap a painted border and an inner margin border in a
 * compound border, so the button margin is added inside the painted edge. The nested border
 * classes work out insets and paint from component state (button model flags, client properties,
 * table header visibility) and from UIManager entries named by key strings that their static
 * initialisers build. Many paths branch on the look and feel's depth field, and ShadowBorder
 * paints screen strips held by one shared ScreenCapture.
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

import com.nokia.laf.borders.EtchedBorder;
import com.nokia.laf.borders.HighlightBorder;
import com.nokia.laf.borders.InsetFrameBorder;
import com.nokia.laf.borders.PopupMenuBorder;
import com.nokia.laf.borders.TextComponentBorder;
import com.nokia.laf.util.LafUtils;
import com.nokia.widgets.tabbutton.TabButtonPanel;
import com.nokia.widgets.toggle.ToggleWidgetBorder;
import com.nokia.widgets.util.ComponentProperties;
import com.nokia.widgets.util.ComponentUtil;

public class Borders 
{
    /**
     * Raw map from Color to the border built for it. HashMap compares keys with Color.equals, so
     * two separate Color objects with the same RGBA value share one border. Entries are added by
     * getColorBorder and are never removed.
     */
    private static Map colorBorderCache = new HashMap();
    /**
     * Each of these fields holds one shared border and stays null until its getter first runs. A
     * field is assigned once, so every component that asks for a given border gets the same
     * instance.
     */
    private static Border frameBorder;
    private static Border buttonBorder;
    private static Border toggleWidgetBorder;
    private static Border themeBorder;
    private static Border widgetBorder;
    private static Border panelBorder;
    private static Border insetFrameBorder;
    private static Border etchedBorder;
    private static Border emptyCompoundBorder;
    private static Border highlightBorder;
    private static Border shadowBorder;
    private static Border emptyBorder;
    private static Border separatorBorder;
    private static Border menuBorder;
    private static Border marginBorder;
    private static Border lafBorder;
    private static Border toggleButtonBorder;
    private static Border toolBarToggleBorder;
    private static Border tabBorder;
    private static Border paddedBevelBorder;
    /**
     * The one capture object used by every ShadowBorder. Each ShadowBorder constructor sets its
     * edge size, so the size of the most recently built shadow border is the one in effect.
     */
    private static ScreenCapture screenCapture;
    private static Border tableBorder;
    private static Border backgroundBorder;
    private static Border defaultButtonBorder;
    private static Border roundRectBorder;
    private static Border focusRectBorder;
    private static Border progressBarBorder;
    private static Border internalFrameBorder;
    private static Border blackBorder;

    /**
     * Only the static members are meant to be used, so the class is never instantiated.
     */
    private Borders()
    {
    }

    /**
     * Uses the fully qualified ButtonBorder from the borders package, not the nested ButtonBorder
     * further down, so frame borders skip the grouped-button painting that getButtonBorder gets.
     * The outer border paints, and the MarginBorder adds the component's margin inside it.
     */
    public static Border getFrameBorder()
    {
        if(frameBorder == null)
        {
            frameBorder = new BorderUIResource.CompoundBorderUIResource(new com.nokia.laf.borders.ButtonBorder(), new BasicBorders.MarginBorder());
        }
        return frameBorder;
    }

    /**
     * BlackBorder is returned bare, with no margin wrapper and no UIResource marker.
     */
    public static Border getBlackBorder()
    {
        if(blackBorder == null)
        {
            blackBorder = new BlackBorder();
        }
        return blackBorder;
    }

    /**
     * The BorderUIResource wrapper marks the border as coming from the look and feel. Swing's
     * install and uninstall steps replace borders carrying that marker and leave borders set by
     * the application in place.
     */
    public static Border getInternalFrameBorder()
    {
        if(internalFrameBorder == null)
        {
            internalFrameBorder = new BorderUIResource(new InternalFrameBorder());
        }
        return internalFrameBorder;
    }

    /**
     * Returns the bare FocusRectBorder, whose insets depend on whether the component is compact.
     */
    public static Border getFocusRectBorder()
    {
        if(focusRectBorder == null)
        {
            focusRectBorder = new FocusRectBorder();
        }
        return focusRectBorder;
    }

    /**
     * Unlike getFrameBorder, this getter uses the nested ButtonBorder. That class reads position
     * and orientation client properties to join grouped buttons visually.
     */
    public static Border getButtonBorder()
    {
        if(buttonBorder == null)
        {
            buttonBorder = new BorderUIResource.CompoundBorderUIResource(new ButtonBorder(), new BasicBorders.MarginBorder());
        }
        return buttonBorder;
    }

    /**
     * Toggle widget border plus the component margin, marked as a UI resource so a look-and-feel
     * switch can replace it.
     */
    public static Border getToggleWidgetBorder()
    {
        if(toggleWidgetBorder == null)
        {
            toggleWidgetBorder = new BorderUIResource.CompoundBorderUIResource(new ToggleWidgetBorder(), new BasicBorders.MarginBorder());
        }
        return toggleWidgetBorder;
    }

    /**
     * Despite its name, this returns a PopupMenuBorder wrapped as a UI resource.
     */
    public static Border getThemeBorder()
    {
        if(themeBorder == null)
        {
            themeBorder = new BorderUIResource(new PopupMenuBorder());
        }
        return themeBorder;
    }

    /**
     * ProgressBarBorder already implements UIResource, so it is returned without a wrapper.
     */
    public static Border getProgressBarBorder()
    {
        if(progressBarBorder == null)
        {
            progressBarBorder = new ProgressBarBorder();
        }
        return progressBarBorder;
    }

    /**
     * Unlike most getters here, the result is a plain CompoundBorder rather than a UIResource, so
     * Swing's resource swapping treats it as a border the application set.
     */
    public static Border getDefaultButtonBorder()
    {
        if(defaultButtonBorder == null)
        {
            defaultButtonBorder = new CompoundBorder(new DefaultButtonBorder(), new BasicBorders.MarginBorder());
        }
        return defaultButtonBorder;
    }

    /**
     * Plain CompoundBorder, not a UI resource. The round rectangle is painted outside and the
     * margin is added inside it.
     */
    public static Border getRoundRectBorder()
    {
        if(roundRectBorder == null)
        {
            roundRectBorder = new CompoundBorder(new RoundRectBorder(), new BasicBorders.MarginBorder());
        }
        return roundRectBorder;
    }

    /**
     * The border colour is read only once, when the border is first built. Later palette changes
     * don't alter the cached widget border.
     */
    public static Border getWidgetBorder()
    {
        if(widgetBorder == null)
        {
            widgetBorder = new BorderUIResource(com.nokia.widgets.Borders.createBorder(LafPalette.getBorderColor()));
        }
        return widgetBorder;
    }

    /**
     * A single shared zero-inset border.
     */
    public static Border getEmptyBorder()
    {
        if(emptyBorder == null)
        {
            emptyBorder = BorderFactory.createEmptyBorder();
        }
        return emptyBorder;
    }

    /**
     * Builds and caches a border for each distinct colour. For example, two calls with new
     * Color(255, 0, 0) return the same BorderUIResource, because the second call finds an equal
     * key already in the map.
     */
    public static Border getColorBorder(Color color)
    {
        if(!colorBorderCache.containsKey(color))
        {
            colorBorderCache.put(color, new BorderUIResource(com.nokia.widgets.Borders.createBorder(color)));
        }
        return (Border)colorBorderCache.get(color);
    }

    /**
     * The text component border outside the component margin, marked as a UI resource.
     */
    public static Border getPanelBorder()
    {
        if(panelBorder == null)
        {
            panelBorder = new BorderUIResource.CompoundBorderUIResource(new TextComponentBorder(), new BasicBorders.MarginBorder());
        }
        return panelBorder;
    }

    /**
     * Inset frame border plus margin. The cached instance is shared by every component that uses
     * it.
     */
    public static Border getInsetFrameBorder()
    {
        if(insetFrameBorder == null)
        {
            insetFrameBorder = new BorderUIResource.CompoundBorderUIResource(new InsetFrameBorder(), new BasicBorders.MarginBorder());
        }
        return insetFrameBorder;
    }

    /**
     * Etched border plus margin, marked as a UI resource.
     */
    public static Border getEtchedBorder()
    {
        if(etchedBorder == null)
        {
            etchedBorder = new BorderUIResource.CompoundBorderUIResource(new EtchedBorder(), new BasicBorders.MarginBorder());
        }
        return etchedBorder;
    }

    /**
     * The outer empty border adds no insets, so only the component's margin contributes space.
     */
    public static Border getEmptyCompoundBorder()
    {
        if(emptyCompoundBorder == null)
        {
            emptyCompoundBorder = new CompoundBorder(BorderFactory.createEmptyBorder(), new BasicBorders.MarginBorder());
        }
        return emptyCompoundBorder;
    }

    /**
     * BorderFactory returns a plain CompoundBorder here, so this border carries no UIResource
     * marker.
     */
    public static Border getHighlightBorder()
    {
        if(highlightBorder == null)
        {
            highlightBorder = BorderFactory.createCompoundBorder(new HighlightBorder(), new BasicBorders.MarginBorder());
        }
        return highlightBorder;
    }

    /**
     * The no-argument ShadowBorder uses size 3. Building it also sets the shared capture's edge
     * size to 3. The inner empty border adds nothing, so the shadow's own insets are the only
     * space reserved.
     */
    public static Border getShadowBorder()
    {
        if(shadowBorder == null)
        {
            shadowBorder = new CompoundBorder(new ShadowBorder(), getEmptyBorder());
        }
        return shadowBorder;
    }

    /**
     * The MenuBorder reserves space only for top-level menus and paints only while their popup is
     * showing; the margin is added inside.
     */
    public static Border getMenuBorder()
    {
        if(menuBorder == null)
        {
            menuBorder = new BorderUIResource.CompoundBorderUIResource(new MenuBorder(), new BasicBorders.MarginBorder());
        }
        return menuBorder;
    }

    /**
     * Only the component's margin, wrapped as a UI resource so it can be swapped out with the look
     * and feel.
     */
    public static Border getMarginBorder()
    {
        if(marginBorder == null)
        {
            marginBorder = new BorderUIResource(new BasicBorders.MarginBorder());
        }
        return marginBorder;
    }

    /**
     * Returns the shared SeparatorBorder. That border caches its colours on first paint, so every
     * user sees the same two colours.
     */
    public static Border getSeparatorBorder()
    {
        if(separatorBorder == null)
        {
            separatorBorder = new SeparatorBorder();
        }
        return separatorBorder;
    }

    /**
     * LafBorder wrapped as a UI resource.
     */
    public static Border getLafBorder()
    {
        if(lafBorder == null)
        {
            lafBorder = new BorderUIResource(new LafBorder());
        }
        return lafBorder;
    }

    /**
     * ToggleButtonBorder plus margin. Inside tool bars it paints only while the button is rolled
     * over or pressed.
     */
    public static Border getToggleButtonBorder()
    {
        if(toggleButtonBorder == null)
        {
            toggleButtonBorder = new BorderUIResource.CompoundBorderUIResource(new ToggleButtonBorder(), new BasicBorders.MarginBorder());
        }
        return toggleButtonBorder;
    }

    /**
     * Pairs the tool bar toggle painting with ButtonMarginBorder instead of MarginBorder. Buttons
     * without an application-set margin therefore get fixed padding (3 when compact, 6 otherwise)
     * rather than their UI-supplied margin.
     */
    public static Border getToolBarToggleBorder()
    {
        if(toolBarToggleBorder == null)
        {
            toolBarToggleBorder = new BorderUIResource.CompoundBorderUIResource(new ToolBarToggleBorder(), new ButtonMarginBorder());
        }
        return toolBarToggleBorder;
    }

    /**
     * TabBorder only reserves space and doesn't paint, so this compound adds fixed tab padding
     * plus the margin.
     */
    public static Border getTabBorder()
    {
        if(tabBorder == null)
        {
            tabBorder = new BorderUIResource.CompoundBorderUIResource(new TabBorder(), new BasicBorders.MarginBorder());
        }
        return tabBorder;
    }

    /**
     * The EmptyBorder adds 3 pixels left and right inside the bevel and nothing above or below.
     */
    public static Border getPaddedBevelBorder()
    {
        if(paddedBevelBorder == null)
        {
            paddedBevelBorder = new BorderUIResource.CompoundBorderUIResource(new BevelBorder(), new EmptyBorder(0, 3, 0, 3));
        }
        return paddedBevelBorder;
    }

    /**
     * One capture object is created on demand and shared by ShadowBorder and any caller that grabs
     * window strips.
     */
    public static ScreenCapture getScreenCapture()
    {
        if(screenCapture == null)
        {
            screenCapture = new ScreenCapture();
        }
        return screenCapture;
    }

    /**
     * Returns the shared TableBorder, which is already a UIResource.
     */
    public static Border getTableBorder()
    {
        if(tableBorder == null)
        {
            tableBorder = new TableBorder();
        }
        return tableBorder;
    }

    /**
     * Corner painting in the parent's background colour, plus 3 pixels of horizontal padding
     * inside it.
     */
    public static Border getBackgroundBorder()
    {
        if(backgroundBorder == null)
        {
            backgroundBorder = new BorderUIResource.CompoundBorderUIResource(new BackgroundBorder(), new EmptyBorder(0, 3, 0, 3));
        }
        return backgroundBorder;
    }

    /**
     * Reserves room around horizontal progress bars for text drawn outside the bar, chosen by two
     * client properties. Vertical bars always get zero insets. It paints nothing itself.
     */
    private static class ProgressBarBorder extends AbstractBorder
        implements UIResource
    {
        /**
         * Filled once by the static initialiser below; indices 0 and 2 are client-property names
         * and index 1 is a string measured for width.
         */
        private static final String keys[];

        public Insets getBorderInsets(Component component, Insets insets)
        {
            // All four fields are reset first, because callers may pass an Insets object that
            // still holds values from an earlier layout.
            insets.top = 0;
            insets.right = 0;
            insets.left = 0;
            insets.bottom = 0;
            JProgressBar jprogressbar = (JProgressBar)component;
            boolean horizontal = jprogressbar.getOrientation() == JProgressBar.HORIZONTAL;
            if (horizontal)
            {
                // The flag read from keys[0] defaults to true when the property is absent, so the
                // extra top space appears only when it is explicitly set false.
                boolean string = ComponentProperties.getBoolean(jprogressbar, keys[0], true);
                FontMetrics fontmetrics = jprogressbar.getFontMetrics(jprogressbar.getFont());
                // With the flag off, the top inset reserves one line of text plus 3 pixels. For
                // example, a font height of 15 gives a top inset of 18.
                if(!string)
                    insets.top += fontmetrics.getHeight() + 3;
                // With the keys[2] property true and the first flag on, the right inset grows by 5
                // plus the pixel width of keys[1] in the bar's font. When depth is zero the method
                // returns here, before any bottom space is added.
                if(ComponentProperties.isTrue(jprogressbar, keys[2]))
                {
                    if(string)
                    {
                        insets.right += 5;
                        insets.right += jprogressbar.getFontMetrics(jprogressbar.getFont()).stringWidth(keys[1]);
                        if(NokiaLookAndFeel.depth == 0)
                            return insets;
                    }
                    // Reached when the keys[2] property is true and either the first flag is off
                    // or depth is nonzero. For example, descent 3 and height 15 add 6 + 3 + 15 =
                    // 24 pixels at the bottom.
                    insets.bottom += 6;
                    insets.bottom += fontmetrics.getDescent();
                    insets.bottom += fontmetrics.getHeight();
                }
            }
            return insets;
        }

        /**
         * Allocates fresh Insets on each call, so the two-argument version can overwrite every
         * field freely.
         */
        public Insets getBorderInsets(Component component)
        {
            return getBorderInsets(component, new Insets(0, 0, 0, 0));
        }

        // Decodes the obfuscated key strings.
        static 
        {
            // Each entry is turned into a key by XOR-ing its characters; keys are then looked up
            // by index.
            String encoded[] = { "", "", "" };
            keys = new String[encoded.length];
            for(int n = 0; n < encoded.length; n++)
            {
                char[] chars = encoded[n].toCharArray();
                int offset = 0;
                do
                {
                    int mask;
                    // The mask depends on the character's position modulo 5, so the five values
                    // repeat every five characters. For example, the character at index 7 uses the
                    // mask for 7 % 5 = 2, which is 34.
                    switch(offset % 5)
                    {
                    case 0:
                        mask = 75;
                        break;
                    case 1:
                        mask = 17;
                        break;
                    case 2:
                        mask = 34;
                        break;
                    case 3:
                        mask = 13;
                        break;
                    default:
                        mask = 14;
                        break;
                    }
                    chars[offset] = (char)(chars[offset] ^ mask);
                    offset++;
                }
                while(offset < chars.length);
                // Interning makes equal key strings the same instance across classes that build
                // the same text.
                keys[n] = new String(chars).intern();
            }
        }
    }

    /**
     * Button border that joins buttons placed in a group. A position client property makes a
     * button's background, focus ring and edge lines run past the sides it shares with its
     * neighbours, and an orientation property switches between horizontal and vertical joining.
     */
    private static class ButtonBorder extends com.nokia.laf.borders.ButtonBorder
    {
        /**
         * Key strings shared by this class and its subclass, built by the static initialiser.
         * Methods index into it for client-property names, their expected values and UIManager
         * colour keys.
         */
        private static final String keys[];

        // Decodes the obfuscated key strings.
        static
        {
            // The same character-XOR construction as in the progress bar border, with this class's
            // own five masks.
            String encoded[] = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
            keys = new String[encoded.length];
            for(int n = 0; n < encoded.length; n++)
            {
                char[] chars = encoded[n].toCharArray();
                int offset = 0;
                do
                {
                    int mask;
                    switch(offset % 5)
                    {
                    case 0:
                        mask = 12;
                        break;
                    case 1:
                        mask = 113;
                        break;
                    case 2:
                        mask = 119;
                        break;
                    case 3:
                        mask = 17;
                        break;
                    default:
                        mask = 127;
                        break;
                    }
                    chars[offset] = (char)(chars[offset] ^ mask);
                    offset++;
                }
                while(offset < chars.length);
                keys[n] = new String(chars).intern();
            }
        }

        /**
         * Private, so only Borders and its nested subclass ToolBarToggleBorder can create it.
         */
        private ButtonBorder()
        {
        }

        /**
         * Starts from the superclass insets. When depth is nonzero, or the component isn't a
         * JComponent, those insets are returned unchanged. When depth is zero, a horizontal group
         * (orientation property keys[21] equal to 0 or absent) also keeps the superclass insets.
         * Vertical groups instead get one-pixel top or bottom insets from the position property
         * keys[18].
         */
        public Insets getBorderInsets(Component component, Insets insets)
        {
            int m = NokiaLookAndFeel.depth;
            Insets borderInsets = super.getBorderInsets(component, insets);
            if(component instanceof JComponent)
            {
                boolean horizontal = ComponentProperties.getInteger((JComponent)component, keys[21], Integer.valueOf(0)).intValue() == 0;
                if(0 == m)
                {
                    if(horizontal)
                        return borderInsets;
                    // The position value decides which shared edges need a spare pixel. The
                    // keys[19] value gives bottom 1, keys[20] gives top and bottom 1, and keys[17]
                    // gives top 1. Any other value leaves the passed insets as they are.
                    Object obj = ((JComponent)component).getClientProperty(keys[18]);
                    boolean leftPressed = keys[19].equals(obj);
                    boolean rightPressed = keys[20].equals(obj);
                    boolean middlePressed = keys[17].equals(obj);
                    if(leftPressed)
                    {
                        insets.bottom = 1;
                        if(0 == m)
                            return insets;
                    }
                    if(rightPressed)
                    {
                        insets.bottom = insets.top = 1;
                        if(0 == m)
                            return insets;
                    }
                    if(middlePressed)
                        insets.top = 1;
                    return insets;
                }
            }
            return borderInsets;
        }

        public Insets getBorderInsets(Component component)
        {
            return getBorderInsets(component, new Insets(0, 0, 0, 0));
        }

        /**
         * Paints in a fixed order: edge lines for pressed or selected buttons, then the
         * background, then the focus ring, then the state edges. Sizes come from the button
         * itself, not from the w and h arguments, except where noted.
         */
        public void paintBorder(Component component, Graphics g, int x, int y, int w, int h)
        {
            int m = NokiaLookAndFeel.depth;
            Graphics2D g2d = (Graphics2D)g;
            AbstractButton abstractbutton = (AbstractButton)component;
            ButtonModel buttonmodel = abstractbutton.getModel();
            // The style property decides flatness and which pressed colour pickBackground uses.
            Object style = abstractbutton.getClientProperty(keys[6]);
            boolean pressed = buttonmodel.isPressed() && buttonmodel.isArmed();
            boolean selected = buttonmodel.isSelected();
            boolean rollover = buttonmodel.isRollover();
            boolean focused = abstractbutton.isFocusOwner() && abstractbutton.isFocusPainted();
            // Flat buttons, with style equal to keys[14] or keys[11], skip the pressed edge lines
            // in paintEdgeLines.
            boolean flat = keys[14].equals(style) || keys[11].equals(style);
            // The position property chooses which sides are stretched. Judged by the code,
            // keys[15] stretches only to the right, keys[9] stretches both ways, and keys[13]
            // stretches only to the left (upwards when vertical).
            Object position = abstractbutton.getClientProperty(keys[10]);
            boolean leftSeparator = keys[15].equals(position);
            boolean rightSeparator = keys[9].equals(position);
            boolean middleSeparator = keys[13].equals(position);
            // The orientation property counts as horizontal when it is 0 or missing, because 0 is
            // the default passed to getInteger.
            boolean horizontal = ComponentProperties.getInteger(abstractbutton, keys[7], Integer.valueOf(0)).intValue() == 0;
            UIManager.getColor(keys[12]);
            Color color;
            // An enabled button takes its colour from pickBackground, which may return null to
            // mean "use the UIManager gradient". When depth is nonzero, and for disabled buttons,
            // the disabled colour is used instead.
            if(buttonmodel.isEnabled()){
                color = pickBackground(style, pressed, selected, rollover, focused);
                if (m != 0)
                    color = LafPalette.getDisabledColor();
            }
            else{
                color = LafPalette.getDisabledColor();
            }
            int width = abstractbutton.getWidth();
            int height = abstractbutton.getHeight();
            int relX = 0;
            int relY = 0;
            // The span of the pressed highlight line in component coordinates, starting as the
            // full painted width w - 1 before the position adjustments below.
            int lineStart = 0;
            int lineLength = w - 1;
            // grouped buttons stretch their background past the shared edges
            layout:
            {
                // Left position, horizontal: the background is 1000 pixels wider and runs off the
                // right side, and the line starts at 5. For example, w = 80 gives width 1080,
                // lineStart 5 and lineLength 79 - 5 = 74. When depth is zero this ends the layout
                // block, so the no-middle branch below isn't reached.
                if(leftSeparator)
                {
                    if(horizontal)
                    {
                        width += 1000;
                        lineStart = 5;
                        lineLength -= lineStart;
                        if(0 == m)
                            break layout;
                    }
                    height += 12;
                    lineStart = 5;
                    lineLength -= lineStart;
                    if(0 == m)
                        break layout;
                }
                // The keys[9] position stretches 1000 pixels past both sides (12 above and below
                // when vertical), so neither end of its background falls inside the button.
                if(rightSeparator)
                {
                    if(horizontal)
                    {
                        relX -= 1000;
                        width += 2000;
                        if(0 == m)
                            break layout;
                    }
                    relY -= 12;
                    height += 24;
                    if(0 == m)
                        break layout;
                }
                // The keys[13] position stretches only left or upwards, and shortens the line by 5
                // for compact buttons or 6 otherwise.
                if(middleSeparator)
                {
                    if(horizontal)
                    {
                        relX -= 1000;
                        width += 1000;
                        lineLength -= ComponentUtil.isCompact(abstractbutton) ? 5 : 6;
                        if(0 == m)
                            break layout;
                    }
                    relY -= 12;
                    height += 12;
                    lineLength -= ComponentUtil.isCompact(abstractbutton) ? 5 : 6;
                    if(m != 0)
                    {
                        lineStart += 6;
                        lineLength -= 12;
                    }
                } else
                {
                    // An ungrouped button, or a left or keys[9] button when depth is nonzero, gets
                    // 6 pixels trimmed from each end of the line. For example, w = 80 gives a line
                    // from x = 6 to x = 73.
                    lineStart += 6;
                    lineLength -= 12;
                }
            }
            // Edge lines are drawn before the background and use the stretched width, so a
            // left-position button's lines run toward its joined side.
            paintEdgeLines(g, buttonmodel, pressed, selected, flat, leftSeparator, horizontal, width, lineStart, lineLength);
            if(color == null)
            {
                // A null colour means pickBackground found no plain colour; the background is then
                // painted with the colour array stored under keys[8]. The cast requires that entry
                // to be a Color array.
                LafUtils.paintBackground(g, abstractbutton, relX, relY, width, height, (Color[])UIManager.get(keys[8]));
                if(m != 0)
                    LafUtils.paintBackground(g, abstractbutton, relX, relY, width, height, new Color[] {
                        color
                    });
            } else
            {
                LafUtils.paintBackground(g, abstractbutton, relX, relY, width, height, new Color[] {
                    color
                });
            }
            // The focus ring and state edges are drawn last, so they sit on top of the background.
            paintFocusRing(x, y, w, h, g2d, abstractbutton, leftSeparator, rightSeparator, middleSeparator, horizontal);
            paintStateBorder(abstractbutton, g, h, color, leftSeparator, rightSeparator, middleSeparator, horizontal);
        }

        /**
         * Checks the states in a fixed priority order: rollover, then focus, then idle (neither
         * pressed nor selected), then the two pressed styles. For example, a pressed button under
         * the mouse gets the rollover colour. A pressed button of any other style returns null,
         * and so does a missing UIManager key, so the caller falls back to the gradient.
         */
        private static Color pickBackground(Object style, boolean pressed, boolean selected, boolean rollover, boolean focused)
        {
            if(rollover)
                return LafPalette.getRolloverColor();
            if(focused)
            {
                Color color = UIManager.getColor(keys[4]);
                return color;
            }
            if(!pressed && !selected)
                return UIManager.getColor(keys[0]);
            if(keys[5].equals(style))
                return UIManager.getColor(keys[1]);
            if(keys[3].equals(style))
                return UIManager.getColor(keys[2]);
            else
                return null;
        }

        /**
         * Draws the sunken highlight only for non-flat buttons that are pressed or selected.
         * Horizontal enabled buttons get two lines at y = 2 and y = 3, the second one pixel longer
         * on the left and two on the right. Disabled buttons get a single keys[25] line over the
         * same span.
         */
        private void paintEdgeLines(Graphics g, ButtonModel buttonmodel, boolean pressed, boolean selected, boolean flat, boolean leftSeparator, boolean horizontal, int width, int lineStart, int lineLength)
        {
            int m = NokiaLookAndFeel.depth; 
            if(!flat && (pressed || selected))
            {
                if(buttonmodel.isEnabled())
                {
                    if(horizontal)
                    {
                        g.setColor(UIManager.getColor(keys[23]));
                        g.drawLine(lineStart, 2, lineStart + lineLength, 2);
                        g.setColor(UIManager.getColor(keys[24]));
                        g.drawLine(lineStart - 1, 3, (lineStart + lineLength) + 2, 3);
                        if(0 == m)
                            return;
                    }
                    // In the vertical case a left-position button's lines move down 1 and right 2.
                    // For example, a stretched width of 1080 gives the keys[26] line from x = 4 to
                    // 1080 - 3 - 4 = 1073 at y = 2.
                    int offsetY = leftSeparator ? 1 : 0;
                    int offsetX = leftSeparator ? 2 : 0;
                    g.setColor(UIManager.getColor(keys[26]));
                    g.drawLine(2 + offsetX, 1 + offsetY, (width - 3) - offsetX * 2, 1 + offsetY);
                    g.setColor(UIManager.getColor(keys[22]));
                    if(leftSeparator)
                    {
                        g.drawLine(2 + offsetX, 2 + offsetY, (width - 1) - offsetX * 2, 2 + offsetY);
                        if(0 == m)
                            return;
                    }
                    g.drawLine(2 + offsetX, 2 + offsetY, (width - 4) - offsetX * 2, 2 + offsetY);
                    if(0 == m)
                        return;
                }
                g.setColor(UIManager.getColor(keys[25]));
                g.drawLine(lineStart, 2, lineStart + lineLength, 2);
            }
        }

        /**
         * A null colour falls back to the border colour. Left or keys[9] positions have a trailing
         * edge, and keys[9] or keys[13] positions have a leading edge. Horizontal groups draw
         * vertical dividers through paintRightEdge; vertical groups draw horizontal dividers
         * through paintTopEdge. When depth is nonzero, a horizontal group gets both.
         */
        private void paintStateBorder(AbstractButton abstractbutton, Graphics g, int h, Color color, boolean leftSeparator, boolean rightSeparator, boolean middleSeparator, boolean horizontal)
        {
            boolean m = abstractbutton.getModel().isRollover();
            boolean focused = abstractbutton.isFocusOwner() && abstractbutton.isFocusPainted();
            if(color == null)
                color = LafPalette.getBorderColor();
            g.setColor(color);
            int width = abstractbutton.getWidth();
            boolean trailingEdge = leftSeparator || rightSeparator;
            boolean leadingEdge = rightSeparator || middleSeparator;
            if(horizontal)
            {
                paintRightEdge(abstractbutton, g, h, m, focused, width, trailingEdge, leadingEdge);
                if(0 == NokiaLookAndFeel.depth)
                    return;
            }
            paintTopEdge(abstractbutton, g, h, m, focused, width, trailingEdge, leadingEdge);
        }

        /**
         * The trailing edge is a line along the bottom row (y = h - 1, from x = 2 to width - 3).
         * It is drawn while the button is rolled over, or while it is focused inside a tab panel
         * and isn't that panel's last button. The leading edge is the top row, drawn in the first
         * colour of the keys[16] array when the button is selected.
         */
        protected void paintTopEdge(AbstractButton abstractbutton, Graphics g, int h, boolean rollover, boolean focused, int width, boolean trailingEdge, boolean leadingEdge)
        {
            edge:
            {
                if(trailingEdge)
                {
                    if(rollover)
                    {
                        g.drawLine(2, h - 1, width - 3, h - 1);
                        if(0 == NokiaLookAndFeel.depth)
                            break edge;
                    }
                    if(focused && isInToggleGroup(abstractbutton))
                        g.drawLine(2, h - 1, width - 3, h - 1);
                }
            }
            if(leadingEdge)
            {
                if(abstractbutton.isSelected())
                    g.setColor(((Color[])UIManager.get(keys[16]))[0]);
                g.drawLine(2, 0, width - 3, 0);
            }
        }

        /**
         * Vertical dividers for horizontal groups. The trailing divider is at x = width - 1 and
         * the leading divider at x = 0, both running from y = 1 to h - 4, under the same rollover
         * and focus rules as paintTopEdge.
         */
        protected void paintRightEdge(AbstractButton abstractbutton, Graphics g, int h, boolean rollover, boolean focused, int width, boolean trailingEdge, boolean leadingEdge)
        {
            edge:
            {
                if(trailingEdge)
                {
                    if(rollover)
                    {
                        g.drawLine(width - 1, 1, width - 1, h - 4);
                        if(0 == NokiaLookAndFeel.depth)
                            break edge;
                    }
                    if(focused && isInToggleGroup(abstractbutton))
                        g.drawLine(width - 1, 1, width - 1, h - 4);
                }
            }
            if(leadingEdge)
                g.drawLine(0, 1, 0, h - 4);
        }

        /**
         * True only when the parent is a TabButtonPanel and this button isn't its last. The cast
         * requires any button inside such a panel to be a JToggleButton.
         */
        private boolean isInToggleGroup(AbstractButton abstractbutton)
        {
            Container container = abstractbutton.getParent();
            if(container instanceof TabButtonPanel && !((TabButtonPanel)container).isLastButton((JToggleButton)abstractbutton))
                return true;
            return false;
        }

        /**
         * Disabled buttons get no ring. Otherwise the ring's rectangle is stretched past the
         * shared sides with the same 1000-pixel offsets as the background, so only the outer sides
         * show. When depth is zero the first matching position paints and returns. A horizontal
         * keys[13] button with depth nonzero is stretched upwards as well.
         */
        private void paintFocusRing(int x, int y, int width, int h, Graphics2D g2d, AbstractButton abstractbutton, boolean leftSeparator, boolean rightSeparator, boolean middleSeparator, boolean horizontal)
        {
            int m = NokiaLookAndFeel.depth;
            int x1 = x;
            int y1 = y;
            int width1 = width;
            int h1 = h;
            if(!abstractbutton.isEnabled())
                return;
            if(leftSeparator)
            {
                if(horizontal)
                {
                    width1 += 1000;
                    if (0 == m){
                        LafUtils.paintFocus(g2d, abstractbutton, x1, y1, width1, h1);
                        return;
                    }
                }
                h1 += 1000;
                if (0 == m){
                    LafUtils.paintFocus(g2d, abstractbutton, x1, y1, width1, h1);
                    return;
                }
            }
            if(rightSeparator)
            {
                if(horizontal)
                {
                    x1 -= 1000;
                    width1 += 2000;
                    if (0 == m){
                        LafUtils.paintFocus(g2d, abstractbutton, x1, y1, width1, h1);
                        return;
                    }
                }
                y1 -= 1000;
                h1 += 2000;
                if (0 == m){
                    LafUtils.paintFocus(g2d, abstractbutton, x1, y1, width1, h1);
                    return;
                }
            }
            if(middleSeparator)
            {
                if(horizontal)
                {
                    x1 -= 1000;
                    width1 += 1000;
                    if (0 != m){
                        y1 -= 1000;
                        h1 += 1000;
                    }
                }
                else
                {
                    y1 -= 1000;
                    h1 += 1000;
                }
            }
            LafUtils.paintFocus(g2d, abstractbutton, x1, y1, width1, h1);
        }
    }

    /**
     * Public subclass of the grouped-button border for toggles that may sit in tool bars. It
     * overrides only painting, so the inherited insets reserve the same space whether or not the
     * border is drawn.
     */
    public static class ToolBarToggleBorder extends ButtonBorder
    {
        private static final String clientPropertyKey;

        // Decodes the obfuscated key string.
        static
        {
            // Builds the single client-property key with the same position-cycled XOR as the other
            // key tables, using this class's five masks.
            char[] chars = "".toCharArray();
            int offset = 0;
            do
            {
                int mask;
                switch(offset % 5)
                {
                case 0:
                    mask = 125;
                    break;
                case 1:
                    mask = 102;
                    break;
                case 2:
                    mask = 116;
                    break;
                case 3:
                    mask = 109;
                    break;
                default:
                    mask = 79;
                    break;
                }
                chars[offset] = (char)(chars[offset] ^ mask);
                offset++;
            }
            while(offset < chars.length);
            clientPropertyKey = new String(chars).intern();
        }

        public ToolBarToggleBorder()
        {
            super();
        }

        /**
         * Components that aren't buttons are skipped. A button counts as a tool bar button when
         * the client property is Boolean.TRUE or its parent is a JToolBar; other buttons always
         * get the full grouped border.
         */
        public void paintBorder(Component component, Graphics g, int x, int y, int width, int h)
        {
            if(!(component instanceof AbstractButton))
                return;
            AbstractButton abstractbutton = (AbstractButton)component;
            boolean toolBarButton = Boolean.TRUE.equals(abstractbutton.getClientProperty(clientPropertyKey)) || component.getParent() instanceof JToolBar;
            if(!toolBarButton)
            {
                super.paintBorder(component, g, x, y, width, h);
                return;
            }
            // tool bar buttons only show a border while active
            ButtonModel buttonmodel = abstractbutton.getModel();
            boolean pressed = buttonmodel.isPressed() && buttonmodel.isArmed();
            boolean rollover = buttonmodel.isRollover();
            boolean selected = buttonmodel.isSelected();
            // Unlike ToggleButtonBorder, a selected tool bar toggle keeps its border even when the
            // mouse is elsewhere.
            if(rollover || pressed || selected)
                super.paintBorder(component, g, x, y, width, h);
        }
    }

    /**
     * Shadow along the bottom and right edges. It first paints the screen strips held by the
     * shared ScreenCapture, then draws translucent lines in the shadow colour over them. Insets
     * reserve size pixels at the bottom and right only.
     */
    public static class ShadowBorder extends com.nokia.laf.borders.ComponentBorder
    {
        private int size;
        /**
         * Opacity of lines more than three steps in from the outer edge; each step outward lowers
         * alpha by alphaStep.
         */
        private static final int maxAlpha = 160;
        private static final int alphaStep = 40;
        
        /**
         * Setting the shared capture's edge size here means later captures grab strips as deep as
         * this shadow.
         */
        public ShadowBorder(int size)
        {
            super(new Insets(0, 0, size, size));
            this.size = size;
            Borders.getScreenCapture().setEdgeSize(size);
        }

        public ShadowBorder()
        {
            this(3);
        }

        /**
         * The strip images are drawn first so the translucent lines blend over the captured
         * screen. The loop runs loop from size down to 0, and each pass draws a bottom line, a
         * one-pixel corner and a right line, with their start moved by depth so the shadow tapers
         * in.
         */
        public void paintBorder(Component component, Graphics graphics, int x, int y, int width, int h)
        {
            int k = NokiaLookAndFeel.depth;
            graphics.translate(x, y);
            if(Borders.getScreenCapture().getBottomImage() != null)
                graphics.drawImage(Borders.getScreenCapture().getBottomImage(), x, (y + h) - size, component);
            if(Borders.getScreenCapture().getRightImage() != null)
                graphics.drawImage(Borders.getScreenCapture().getRightImage(), (x + width) - size, y, component);
            graphics.setColor(alphaColor(maxAlpha));
            int depth = 0;
            int loop = size;
            boolean escape = 0 == k;
            // the shadow fades out over its outermost lines
            do
            {
                if(escape && loop < 0)
                    return;
                escape = true;
                // Only the last four passes fade. With the default size of 3, alpha goes 120, 80,
                // 40, 0 for loop 3, 2, 1, 0, so the initial alpha 160 is replaced before any line
                // is drawn.
                if(loop < 4)
                {
                    depth++;
                    int alpha = maxAlpha - depth * alphaStep;
                    // The clamp keeps alpha at 0 or above, because the Color constructor throws
                    // IllegalArgumentException for components outside 0 to 255.
                    if(alpha < 0)
                        alpha = 0;
                    graphics.setColor(alphaColor(alpha));
                }
                graphics.drawLine(depth + (size - 1), h - loop, width - loop - 2, h - loop);
                graphics.drawLine(width - loop - 1, h - loop, width - loop - 1, (h - loop) - 1);
                graphics.drawLine(width - loop, depth + (size - 1), width - loop, (h - loop) - 1);
                loop--;
            } while(true);
        }

        /**
         * Builds a new Color on each call from the palette shadow's RGB and the given alpha.
         */
        private Color alphaColor(int alpha)
        {
            return new Color(LafPalette.shadowColor.getRed(), LafPalette.shadowColor.getGreen(), LafPalette.shadowColor.getBlue(), alpha);
        }
    }

    /**
     * One-pixel 3D frame around default buttons. It looks sunken while pressed when depth is zero
     * and raised otherwise.
     */
    private static class DefaultButtonBorder extends com.nokia.laf.borders.ComponentBorder
    {

        public DefaultButtonBorder()
        {
            super(new Insets(1, 1, 1, 1));
        }

        public void paintBorder(Component component, Graphics g, int x, int y, int w, int h)
        {
            ButtonModel buttonmodel = ((JButton)component).getModel();
            boolean pressed = buttonmodel.isPressed() && buttonmodel.isArmed();
            ColorUIResource white = NokiaLookAndFeel.getWhite();
            ColorUIResource topLeft;
            ColorUIResource bottomRight;
            // Pressed with depth zero swaps the colours, dark top-left and white bottom-right.
            // When depth is nonzero, a pressed button keeps the raised colours.
            if(pressed){
                topLeft = NokiaLookAndFeel.getControlDarkShadow();
                bottomRight = white;
                if (NokiaLookAndFeel.depth != 0){
                    topLeft = white;
                    bottomRight = LafPalette.controlShadow;
                }
            } else{
                topLeft = white;
                bottomRight = LafPalette.controlShadow;
            }
            LafUtils.draw3DRect(g, topLeft, bottomRight, x, y, w - 1, h - 1);
            g.setColor(bottomRight);
            // A line with equal endpoints paints one pixel, the bottom-left corner, in the
            // bottom-right colour so the lower edge reads as continuous.
            g.drawLine(0, h - 1, 0, h - 1);
        }
    }

    /**
     * Outlines enabled components with a round rectangle whose left edge lies 1000 pixels to the
     * left of x. Only the top, bottom and right sides, with their right-hand corners, fall inside
     * the component.
     */
    private static class RoundRectBorder extends com.nokia.laf.borders.ComponentBorder
    {
        /**
         * Built once by the static initialiser and used as the UIManager colour key for the
         * outline.
         */
        private static final String colorKey;

        public RoundRectBorder()
        {
            super(new Insets(1, 1, 1, 1));
        }

        public void paintBorder(Component component, Graphics g, int x, int y, int w, int h)
        {
            JComponent jcomponent = (JComponent)component;
            if(jcomponent.isEnabled())
            {
                g.setColor(UIManager.getColor(colorKey));
                // The rectangle spans from x - 1000 to x + w - 1, and from y = 1 for h - 2 pixels.
                RectangularShape shape = LafUtils.createRoundRect(jcomponent, x - 1000, 1, 1000 + w - 1, h - 2, 10);
                ((Graphics2D)g).draw(shape);
            }
        }

        // Decodes the obfuscated key string.
        static 
        {
            // Builds the colour key with the same position-cycled XOR construction, using this
            // class's masks.
            char[] chars = "".toCharArray();
            int offset = 0;
            do
            {
                int mask;
                switch(offset % 5)
                {
                case 0:
                    mask = 24;
                    break;
                case 1:
                    mask = 12;
                    break;
                case 2:
                    mask = 88;
                    break;
                case 3:
                    mask = 123;
                    break;
                default:
                    mask = 92;
                    break;
                }
                chars[offset] = (char)(chars[offset] ^ mask);
                offset++;
            }
            while(offset < chars.length);
            colorKey = new String(chars).intern();
        }
    }

    /**
     * Gives top-level menus a tab that joins the open popup: a gradient that runs down past the
     * menu bar, and a curved corner piece at the lower right. Nested menu items get no insets and
     * no painting.
     */
    private static class MenuBorder extends AbstractBorder
    {
        /**
         * Tab corner size, set to 14 at the end of the static initialiser; insets and the corner
         * path are derived from it.
         */
        private static int w;
        private static final String keys[];

        public Insets getBorderInsets(Component component)
        {
            return getBorderInsets(component, new Insets(0, 0, 0, 0));
        }

        /**
         * Top-level menus get left 7 (half of 14), right 14, and no extra bottom space when depth
         * is zero. When depth is nonzero, and for menus inside other menus, every inset is 0.
         */
        public Insets getBorderInsets(Component component, Insets insets)
        {
            JMenu jmenu = (JMenu)component;
            if(jmenu.isTopLevelMenu())
            {
                insets.bottom = 2;
                insets.top = 2;
                insets.bottom = 0;
                insets.left = w / 2;
                insets.right = w;
                if(0 == NokiaLookAndFeel.depth)
                    return insets;
            }
            insets.top = 0;
            insets.bottom = 0;
            insets.right = 0;
            insets.left = 0;
            return insets;
        }

        public void paintBorder(Component component, Graphics g, int x, int y, int width, int h)
        {
            JMenu jmenu = (JMenu)component;
            ButtonModel buttonmodel = jmenu.getModel();
            // Painted only while a top-level menu is armed, selected or rolled over and its popup
            // is visible, so a closed menu shows no tab.
            if(jmenu.isTopLevelMenu() && (buttonmodel.isArmed() || buttonmodel.isSelected() || buttonmodel.isRollover()) && jmenu.isPopupMenuVisible())
            {
                // Graphics state is saved and restored around the custom painting so later
                // painting isn't affected.
                Object state = LafUtils.saveState(g);
                Color colors[] = (Color[])UIManager.get(keys[0]);
                // The gradient height of h + 1000 runs past the bottom of the menu, so no lower
                // edge is visible and the tab merges into the popup below. The width stops 7
                // pixels short of the right side to leave room for the corner.
                LafUtils.paintRoundGradient((Graphics2D)g, colors, new Insets(1, 4, 8, 4), x, y, width - w / 2, h + 1000, w);
                g.setColor(jmenu.getBackground());
                GeneralPath generalpath = new GeneralPath();
                // The path goes down 14, across 14, and back up along a quadratic curve whose
                // control point is the lower-left corner. That gives a concave corner shape, which
                // is then moved to (width - 11, h - 14).
                generalpath.moveTo(0.0F, 0.0F);
                generalpath.lineTo(0.0F, w);
                generalpath.lineTo(w, w);
                generalpath.quadTo(0.0F, w, 0.0F, 0.0F);
                generalpath.transform(AffineTransform.getTranslateInstance(width - w + 3, h - w));
                Color cornerColors[] = (Color[])UIManager.get(keys[1]);
                // The keys[1] gradient fills a 16 by 9 area behind the corner before the curved
                // piece is filled over it. The casts require both UIManager entries to be Color
                // arrays.
                LafUtils.fillGradient((Graphics2D)g, cornerColors, width - 11, h - 7, 16, 9);
                ((Graphics2D)g).fill(generalpath);
                LafUtils.restoreState(g, state);
            }
        }

        // Decodes the obfuscated key strings.
        static
        {
            String encoded[] = { "", "" };
            keys = new String[encoded.length];
            for(int n = 0; n < encoded.length; n++)
            {
                char[] chars = encoded[n].toCharArray();
                int offset = 0;
                do
                {
                    int mask;
                    switch(offset % 5)
                    {
                    case 0:
                        mask = 19;
                        break;
                    case 1:
                        mask = 86;
                        break;
                    case 2:
                        mask = 26;
                        break;
                    case 3:
                        mask = 51;
                        break;
                    default:
                        mask = 66;
                        break;
                    }
                    chars[offset] = (char)(chars[offset] ^ mask);
                    offset++;
                }
                while(offset < chars.length);
                keys[n] = new String(chars).intern();
            }
            w = 14;
        }
    }

    /**
     * Tool-bar-aware variant of the packaged button border. Inside a tool bar it paints only while
     * the button is rolled over or pressed, so selected toggles there show no border.
     */
    public static class ToggleButtonBorder extends com.nokia.laf.borders.ButtonBorder
    {
        private static final String clientPropertyKey;

        public void paintBorder(Component component, Graphics g, int x, int y, int width, int h)
        {
            if(!(component instanceof AbstractButton))
            {
                return;
            }
            AbstractButton abstractbutton = (AbstractButton)component;
            // A button counts as a tool bar button when the client property is Boolean.TRUE or its
            // parent is a JToolBar.
            boolean toolBarButton = Boolean.TRUE.equals(abstractbutton.getClientProperty(clientPropertyKey)) || component.getParent() instanceof JToolBar;
            if(!toolBarButton)
            {
                super.paintBorder(component, g, x, y, width, h);
                return;
            }
            // tool bar buttons only show a border while active
            ButtonModel buttonmodel = abstractbutton.getModel();
            boolean pressed = buttonmodel.isPressed() && buttonmodel.isArmed();
            if(buttonmodel.isRollover() || pressed)
                super.paintBorder(component, g, x, y, width, h);
        }

        // Decodes the obfuscated key string.
        static 
        {
            // Builds the client-property key with the same XOR scheme and this class's own masks.
            char[] chars = "".toCharArray();
            int offset = 0;
            do
            {
                int mask;
                switch(offset % 5)
                {
                case 0:
                    mask = 15;
                    break;
                case 1:
                    mask = 64;
                    break;
                case 2:
                    mask = 24;
                    break;
                case 3:
                    mask = 60;
                    break;
                default:
                    mask = 107;
                    break;
                }
                chars[offset] = (char)(chars[offset] ^ mask);
                offset++;
            }
            while(offset < chars.length);
            clientPropertyKey = new String(chars).intern();
        }   
    }

    /**
     * Margin border that replaces UI-supplied button margins with fixed padding. The 6-pixel
     * values given to EmptyBorder are the non-compact defaults.
     */
    private static class ButtonMarginBorder extends EmptyBorder
    {
        public Insets getBorderInsets(Component component)
        {
            return getBorderInsets(component, new Insets(0, 0, 0, 0));
        }
        public Insets getBorderInsets(Component component, Insets insets)
        {
            int m = NokiaLookAndFeel.depth;

            Insets margin = null;
            if(component instanceof AbstractButton)
                margin = ((AbstractButton)component).getMargin();
            // A margin the application set explicitly (anything not a UIResource) is used as it
            // is. When the margin is missing or came from the UI, compact components get 3 on
            // every side and others get the inherited 6 when depth is zero. For example, a compact
            // button with its default margin gets insets of 3, 3, 3, 3.
            if(margin == null || margin instanceof UIResource)
            {
                if(ComponentUtil.isCompact(component))
                {
                    insets.left = 3;
                    insets.top = 3;
                    insets.right = 3;
                    insets.bottom = 3;
                    if (m == 0)
                        return insets;
                }
                insets.left = left;
                insets.top = top;
                insets.right = right;
                insets.bottom = bottom;
                if (m == 0)
                    return insets;
            }
            insets.left = margin.left;
            insets.top = margin.top;
            insets.right = margin.right;
            insets.bottom = margin.bottom;
            return insets;
        }

        /**
         * Private, so only the getToolBarToggleBorder getter creates it.
         */
        private ButtonMarginBorder()
        {
            super(6, 6, 6, 6);
        }
    }

    /**
     * Draws a two-tone line along the bottom of a component, with a 2-pixel bottom inset and 16
     * pixels reserved on the right.
     */
    private static class SeparatorBorder extends com.nokia.laf.borders.ComponentBorder
    {
        /**
         * Colours are read from UIManager on the first paint and then kept. Because the getter
         * shares one instance, later UIManager changes don't reach it.
         */
        private Color topColor;
        private Color bottomColor;
        private static final String keys[];

        public SeparatorBorder()
        {
            super(new Insets(0, 0, 2, 16));
        }

        /**
         * The parameters named x2 and y2 are the painted width and height: lines are drawn at y2 -
         * 2 and y2 - 1, from 0 to x2 - 1.
         */
        public void paintBorder(Component component, Graphics g, int x1, int y1, int x2, int y2)
        {
            if(topColor == null)
            {
                topColor = UIManager.getColor(keys[0]);
                bottomColor = UIManager.getColor(keys[1]);
            }
            Color color = g.getColor();
            g.translate(x1, y1);
            g.setColor(topColor);
            g.drawLine(0, y2 - 2, x2 - 1, y2 - 2);
            g.setColor(bottomColor);
            g.drawLine(0, y2 - 1, x2 - 1, y2 - 1);
            // Translation and colour are put back so the caller's Graphics is left as it was
            // passed in.
            g.translate(-x1, -y1);
            g.setColor(color);
        }

        // Decodes the obfuscated key strings.
        static 
        {
            // Two UIManager colour keys, built with the same XOR scheme and this class's masks.
            String encoded[] = { "", "" };
            keys = new String[encoded.length];
            for(int n = 0; n < encoded.length; n++)
            {
                char[] chars = encoded[n].toCharArray();
                int offset = 0;
                do
                {
                    int mask;
                    switch(offset % 5)
                    {
                    case 0:
                        mask = 127;
                        break;
                    case 1:
                        mask = 27;
                        break;
                    case 2:
                        mask = 110;
                        break;
                    case 3:
                        mask = 103;
                        break;
                    default:
                        mask = 112;
                        break;
                    }
                    chars[offset] = (char)(chars[offset] ^ mask);
                    offset++;
                }
                while(offset < chars.length);
                keys[n] = new String(chars).intern();
            }
        }
    }

    /**
     * One-pixel outline for internal frames, drawn with the cached colour borders, plus a
     * highlight and shadow line only while the frame is selected and enabled.
     */
    private static class InternalFrameBorder extends AbstractBorder
    {
        public Insets getBorderInsets(Component component)
        {
            return getBorderInsets(component, new Insets(0, 0, 0, 0));
        }

        /**
         * Fixed insets: 1 pixel on top and 2 on the other sides, whatever the frame's state.
         */
        public Insets getBorderInsets(Component component, Insets insets)
        {
            insets.left = 2;
            insets.bottom = 2;
            insets.right = 2;
            insets.top = 1;
            return insets;
        }

        public void paintBorder(Component component, Graphics graphics, int x, int y, int width, int h)
        {
            JInternalFrame jinternalframe = (JInternalFrame)component;
            graphics.translate(x, y);
            Color color = graphics.getColor();
            // A selected, enabled frame gets the normal border colour, a highlight down x = 1 and
            // a shadow along y = h - 2. When depth is nonzero the disabled-colour outline is then
            // painted over the first outline. Otherwise only the disabled outline is painted.
            if(jinternalframe != null && jinternalframe.isSelected() && jinternalframe.isEnabled())
            {
                Border border = Borders.getColorBorder(LafPalette.getBorderColor());
                border.paintBorder(component, graphics, 0, 0, width, h);
                graphics.setColor(LafPalette.frameHighlight);
                graphics.drawLine(1, 1, 1, h - 2);
                graphics.setColor(LafPalette.frameShadow);
                graphics.drawLine(2, h - 2, width - 2, h - 2);
                if(0 != NokiaLookAndFeel.depth)
                {
                    border = Borders.getColorBorder(LafPalette.getDisabledColor());
                    border.paintBorder(component, graphics, 0, 0, width, h);
                }
            } else
            {
                Border border1 = Borders.getColorBorder(LafPalette.getDisabledColor());
                border1.paintBorder(component, graphics, 0, 0, width, h);
            }
            // The translation and the original colour are put back for the caller.
            graphics.translate(-x, -y);
            graphics.setColor(color);
        }

    }

    /**
     * Reserves tab padding (top 1, left and right 2, bottom 0). It doesn't override painting, and
     * AbstractBorder.paintBorder draws nothing.
     */
    private static class TabBorder extends AbstractBorder
    {
        public Insets getBorderInsets(Component component)
        {
            return getBorderInsets(component, new Insets(0, 0, 0, 0));
        }

        public Insets getBorderInsets(Component component, Insets insets)
        {
            insets.top = 1;
            insets.bottom = 0;
            insets.left = 2;
            insets.right = 2;
            return insets;
        }

        TabBorder()
        {
        }
    }

    // Keeps screen captures of the strips below and right of a window for its shadow.
    public static class ScreenCapture
    {
        /**
         * Strips captured by the last successful capture, or null after clear() or a failed
         * capture.
         */
        private BufferedImage bottomImage;
        private BufferedImage rightImage;
        private int edgeSize;
        /**
         * The window and screen position of the last capture.
         */
        private Component window;
        private Point location;

        public void clear()
        {
            bottomImage = null;
            rightImage = null;
        }

        public Image getRightImage()
        {
            return rightImage;
        }

        public Image getBottomImage()
        {
            return bottomImage;
        }

        public void setEdgeSize(int edgeSize)
        {
            this.edgeSize = edgeSize;
        }

        /**
         * Grabs the screen under the bottom and right edges of the window's preferred size. For
         * example, a 200 by 100 window at (50, 40) with edge size 3 captures (50, 137, 200, 3) and
         * (247, 40, 3, 97). The right strip stops edgeSize pixels short of the bottom so the two
         * strips don't overlap.
         */
        public void capture(JWindow jwindow)
        {
            try
            {
                // Creating a Robot or capturing can throw (AWTException in headless environments,
                // for example). Any exception lands in the outer catch, which clears both images,
                // so ShadowBorder then skips them.
                Robot robot = new Robot();
                int posX = jwindow.getX();
                int posY = jwindow.getY();
                Dimension size = jwindow.getPreferredSize();
                bottomImage = robot.createScreenCapture(new Rectangle(posX, posY + size.height - edgeSize, size.width, edgeSize));
                rightImage = robot.createScreenCapture(new Rectangle(posX + size.width - edgeSize, posY, edgeSize, size.height - edgeSize));
                Point point = new Point(posX, posY);
                try
                {
                    // Both images are grabbed before this check, so a repeat call for the same
                    // window at the same place still refreshes them. Only the remembered window
                    // and location stay unchanged.
                    if(jwindow.equals(window) && point.equals(location))
                        return;
                }
                catch(Exception exception1)
                {
                    throw exception1;
                }
                window = jwindow;
                location = point;
            }
            catch(Exception exception2)
            {
                clear();
            }
        }

        public ScreenCapture()
        {
        }
    }

    /**
     * A one-pixel outline in the border colour with a raised 3D frame just inside it. For example,
     * width 50 puts the outline at 0 to 49 and the 3D frame from x + 1 with width 47.
     */
    private static class BevelBorder extends com.nokia.laf.borders.ComponentBorder
    {
        public void paintBorder(Component component, Graphics g, int x, int y, int width, int h)
        {
            LafUtils.drawRect(g, LafPalette.getBorderColor(), x, y, width - 1, h - 1);
            LafUtils.draw3DRect(g, NokiaLookAndFeel.getWhite(), LafPalette.controlShadow, x + 1, y + 1, width - 3, h - 3);
        }

        public BevelBorder()
        {
            super(new Insets(2, 2, 2, 2));
        }
    }

    /**
     * Table border that stays out of the way when the table sits in a viewport. Otherwise it draws
     * side lines, corner pixels, a top line only when no visible header covers the top, and a
     * bottom line for empty tables.
     */
    private static class TableBorder extends AbstractBorder
        implements UIResource
    {
        /**
         * Scratch Insets passed to getBorderInsets during painting; each call overwrites all four
         * fields.
         */
        private static Insets emptyInsets;
        private static final String keys[];

        public Insets getBorderInsets(Component component)
        {
            return getBorderInsets(component, new Insets(0, 0, 0, 0));
        }

        /**
         * Non-tables get 1 on the left, right and bottom. Tables in a viewport get zero, because
         * the enclosing scroll area supplies the edges. Tables without a header get a top of 1. A
         * table whose header is visible, has a nonzero size and is displayable gets a top of 0
         * when depth is zero; otherwise the top is 1.
         */
        public Insets getBorderInsets(Component component, Insets insets)
        {
            insets.bottom = 1;
            insets.right = 1;
            insets.left = 1;
            insets.top = 0;
            if(!(component instanceof JTable))
                return insets;
            if(component.getParent() instanceof JViewport)
            {
                insets.left = 0;
                insets.right = 0;
                insets.bottom = 0;
                insets.top = 0;
                return insets;
            }
            JTable jtable = (JTable)component;
            if(jtable.getTableHeader() == null)
            {
                insets.top = 1;
                return insets;
            }
            JTableHeader jtableheader = jtable.getTableHeader();
            if(jtableheader.isVisible() && jtableheader.getHeight() > 0 && jtableheader.getWidth() > 0 && jtableheader.isDisplayable())
            {
                insets.top = 0;
                if (0 == NokiaLookAndFeel.depth)
                    return insets;
            }
            insets.top = 1;
            return insets;
        }

        /**
         * Painting requires a JTable, because the cast below runs for any component not inside a
         * viewport.
         */
        public void paintBorder(Component component, Graphics g, int x, int y, int width, int h)
        {
            if(component.getParent() instanceof JViewport)
                return;
            g.translate(x, y);
            Object state = LafUtils.saveState(g);
            Color color = g.getColor();
            g.setColor(UIManager.getColor(keys[0]));
            // Single pixels at both bottom corners are drawn in the keys[0] colour before the side
            // lines in the keys[1] colour are drawn over the full height.
            g.fillRect(0, h - 1, 1, 1);
            g.fillRect(width - 1, h - 1, 1, 1);
            g.setColor(UIManager.getColor(keys[1]));
            g.drawLine(0, 0, 0, h - 1);
            g.drawLine(width - 1, 0, width - 1, h - 1);
            // Recomputes the insets to decide on the top line, so the line appears exactly when
            // the top inset reserved room for it.
            if(getBorderInsets(component, emptyInsets).top > 0)
                g.drawLine(0, 0, width - 1, 0);
            JTable jtable = (JTable)component;
            // Only an empty table gets a bottom line. It uses the keys[3] colour when the table's
            // own left inset is positive and depth is zero, and the keys[2] colour otherwise.
            if(jtable.getRowCount() == 0)
            {
                if(jtable.getInsets().left > 0)
                {
                    g.setColor(UIManager.getColor(keys[3]));
                    if(0 != NokiaLookAndFeel.depth)
                        g.setColor(UIManager.getColor(keys[2]));
                } else
                {
                    g.setColor(UIManager.getColor(keys[2]));
                }
                g.drawLine(0, h - 1, width - 1, h - 1);
            }
            // The translation is undone before the saved state is restored, and the original
            // colour is set last.
            g.translate(-x, -y);
            LafUtils.restoreState(g, state);
            g.setColor(color);
        }

        // Decodes the obfuscated key strings.
        static 
        {
            // Four UIManager colour keys built with the same XOR scheme and this class's masks.
            // The scratch insets are created at the end of the initialiser.
            String encoded[] = { "", "", "", "" };
            keys = new String[encoded.length];
            for(int n = 0; n < encoded.length; n++)
            {
                char[] chars = encoded[n].toCharArray();
                int offset = 0;
                do
                {
                    int mask;
                    switch(offset % 5)
                    {
                    case 0:
                        mask = 71;
                        break;
                    case 1:
                        mask = 107;
                        break;
                    case 2:
                        mask = 67;
                        break;
                    case 3:
                        mask = 80;
                        break;
                    default:
                        mask = 21;
                        break;
                    }
                    chars[offset] = (char)(chars[offset] ^ mask);
                    offset++;
                }
                while(offset < chars.length);
                keys[n] = new String(chars).intern();
            }
            emptyInsets = new Insets(0, 0, 0, 0);
        }
        
    }

    /**
     * Fills the corners in the parent's background colour so a rounded component blends with its
     * container. It requires the component to have a parent when painted.
     */
    private static class BackgroundBorder extends com.nokia.laf.borders.ComponentBorder
    {
        public void paintBorder(Component component, Graphics g, int x, int y, int width, int h)
        {
            LafUtils.paintCorners(g, component.getParent().getBackground(), x, y, width, h);
        }

        public BackgroundBorder()
        {
            super(new Insets(2, 2, 2, 2));
        }
    }

    /**
     * One-pixel insets on every side, with a black outline drawn at (1, 1) sized width - 2 by h -
     * 2 whatever x and y are passed.
     */
    private static class BlackBorder extends AbstractBorder
    {
        public Insets getBorderInsets(Component component)
        {
            return getBorderInsets(component, new Insets(0, 0, 0, 0));
        }

        public Insets getBorderInsets(Component component, Insets insets)
        {
            insets.bottom = 1;
            insets.right = 1;
            insets.left = 1;
            insets.top = 1;
            return insets;
        }

        public void paintBorder(Component component, Graphics graphics, int x, int y, int width, int h)
        {
            graphics.setColor(Color.BLACK);
            LafUtils.drawOutline(graphics, 1, 1, width - 2, h - 2);
        }

    }

    /**
     * Rectangle outline in the current theme's focus colour. Compact components get smaller fixed
     * padding than the default.
     */
    private static class FocusRectBorder extends com.nokia.laf.borders.ComponentBorder
    {

        public Insets getBorderInsets(Component component)
        {
            return getBorderInsets(component, new Insets(0, 0, 0, 0));
        }

        /**
         * Compact components get 4 above and below and 6 on the sides. Other components get
         * whatever the superclass reports for the insets passed to its constructor. The cast
         * requires a JComponent.
         */
        public Insets getBorderInsets(Component component, Insets insets)
        {
            if(ComponentUtil.isCompact((JComponent)component))
            {
                insets.top = 4;
                insets.left = 6;
                insets.bottom = 4;
                insets.right = 6;
                return insets;
            } else
            {
                return super.getBorderInsets(component, insets);
            }
        }

        public void paintBorder(Component component, Graphics g, int x, int y, int w, int h)
        {
            // The focus colour is read from the current theme on every paint, so theme changes
            // show up without rebuilding the border.
            g.setColor(NokiaLookAndFeel.getCurrentTheme().getFocusColor());
            g.drawRect(x, y, w - 1, h - 1);
        }

        public FocusRectBorder()
        {
            super(new Insets(6, 9, 6, 11));
        }
    }

}

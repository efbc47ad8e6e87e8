/*
 * A title pane for internal frames that paints a gradient background and the title, and places the
 * close, maximize and iconify buttons with its own border, layout and pressed icons. FrameBorder
 * gives one-pixel insets (two at the bottom when the frame is iconified), and TitlePaneLayout adds
 * them into the pane's height. layoutContainer places the buttons from the leading edge and
 * collapses the menu bar, and paintComponent places the title relative to the menu bar and the
 * button bounds. Several drawing choices depend on the shared BaseBorder.countingEnabled flag, and
 * the UIManager and client-property keys come from static strings tables.
 */
package com.nokia.laf;

import com.nokia.laf.util.GraphicsUtil;

import com.nokia.laf.borders.BaseBorder;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicInternalFrameTitlePane;

public class InternalFrameTitlePaneSkin extends BasicInternalFrameTitlePane {
    public InternalFrameTitlePaneSkin(JInternalFrame f) {
        super(f);
        // The border is set in the constructor so that minimumLayoutSize already sees its insets.
        setBorder(new FrameBorder());
    }

    private class FrameBorder extends AbstractBorder implements UIResource {

        /**
         * Every side is 1, and an iconified frame gets a bottom of 2 to match the extra row
         * paintBorder draws at h-2. This adds 2 to the height normally and 3 when iconified.
         */
        public Insets getBorderInsets(Component c, Insets insets) {
            insets.right = 1;
            insets.left = 1;
            insets.bottom = 1;
            insets.top = 1;
            if (frame.isIcon()) {
                insets.bottom = 2;
            }
            return insets;
        }

        public Insets getBorderInsets(Component c) {
            // Uses a fresh Insets on each call so that callers never share or mutate one instance.
            return getBorderInsets(c, new Insets(0, 0, 0, 0));
        }

        public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
            // The active color is used only when the frame is both selected and enabled; a
            // selected but disabled frame gets the inactive color.
            ColorUIResource highlight = frame.isSelected() && frame.isEnabled() ?
                    LafDefaults.getActiveFrameBorderColor() : LafDefaults.getInactiveFrameBorderColor();

            // Drawing is done at origin 0,0 after the translation; the color and the translation
            // are both restored at the end, so the caller's Graphics is left as it was.
            g.translate(x, y);
            LafBorders.getColorBorder(highlight).paintBorder(c, g, 0, 0, w, h);

            // paint bottom
            Color origColor = g.getColor();
            g.setColor(highlight);
            // A normal frame gets highlight corner pixels on the bottom row with the strings[0]
            // color between them, plus a strings[1] row at h-2 when the flag is set. An iconified
            // frame gets only the h-2 row.
            if (!frame.isIcon()) {
                g.drawLine(0, h-1, 0, h-1);
                g.drawLine(w-1, h-1, w-1, h-1);
                g.setColor(UIManager.getColor(strings[0]));
                g.drawLine(1, h-1, w-2, h-1);
                if (BaseBorder.countingEnabled) {
                    g.setColor(UIManager.getColor(strings[1]));
                    g.drawLine(1, h-2, w-2, h-2);
                }
            } else {
                g.setColor(UIManager.getColor(strings[1]));
                g.drawLine(1, h-2, w-2, h-2);
            }

            g.setColor(origColor);
            g.translate(-x, -y);
        }

        private static final String[] strings;

        static {
            String[] encoded = { "", "" };
            String[] decoded = new String[encoded.length];
            for (int index = 0; index < encoded.length; index++) {
                char[] chars = encoded[index].toCharArray();
                int position = 0;
                // each character is XOR-ed with a repeating five-value key
                do {
                    int key;
                    switch (position % 5) {
                        case 0:
                            key = 70;
                            break;
                        case 1:
                            key = 26;
                            break;
                        case 2:
                            key = 54;
                            break;
                        case 3:
                            key = 62;
                            break;
                        default:
                            key = 28;
                            break;
                    }
                    chars[position] = (char) (chars[position] ^ key);
                    position++;
                } while (position < chars.length);
                decoded[index] = new String(chars).intern();
            }
            strings = decoded;
        }
    }

    protected LayoutManager createLayout() {
        // Wraps the basic layout so that adding and removing components still go to it, while
        // sizing and placement are done here.
        return new TitlePaneLayout(super.createLayout());
    }

    private class TitlePaneLayout implements LayoutManager {
        LayoutManager delegate;
        public TitlePaneLayout(LayoutManager manager) {
            delegate = manager;
        }

        public void addLayoutComponent(String name, Component c) {
            delegate.addLayoutComponent(name, c);
        }

        public void removeLayoutComponent(Component c) {
            delegate.removeLayoutComponent(c);
        }

        public Dimension preferredLayoutSize(Container c) {
            return minimumLayoutSize(c);
        }

        public Dimension minimumLayoutSize(Container c) {
            // Width comes from the delegate, and height becomes the larger of the font height and
            // the icon height capped at 13. For example, font height 15 and icon 16 give max(15,
            // 13) = 15, plus insets 1 + 1, so 17.
            Dimension size = delegate.minimumLayoutSize(c);
            Icon icon = frame.getFrameIcon();
            int iconHgt = 0;
            int thisHgt = frame.getFontMetrics(getFont()).getHeight();
            if (icon != null) {
                iconHgt = icon.getIconHeight();
                iconHgt = Math.min(iconHgt, 13);
            }

            size.height = Math.max(thisHgt, iconHgt);

            if (InternalFrameTitlePaneSkin.this.getBorder() != null) {
                Insets insets = InternalFrameTitlePaneSkin.this.getBorder().getBorderInsets(c);
                size.height += insets.top + insets.bottom;
                size.width += insets.left + insets.right;
            }
            return size;
        }

        public void layoutContainer(Container c) {
            boolean leftToRight = com.nokia.laf.util.GraphicsUtil.isLeftToRight((Component) frame);

            int w = getWidth();
            int h = getHeight();
            // Every button is sized from the close button's icon.
            int buttonHeight = closeButton.getIcon().getIconHeight();
            int buttonWidth = closeButton.getIcon().getIconWidth();

            // Moves the menu bar to -1,-1 with zero size so it shows nothing; paintComponent still
            // reads its x and width.
            menuBar.setBounds(-1, -1, 0, 0);

            // For example, with w = 200, button width 14 and right-to-left orientation, the
            // buttons go at x = 183, 167 and 151; with left-to-right they go at 3, 19 and 35.
            int xOffset = leftToRight ? 3 : w - buttonWidth - 3;
            // Centres the buttons and then moves them down one pixel, and up one again when
            // iconified. With h = 17 and button height 13, yOffset is 4/2 + 1 = 3, or 2 when
            // iconified.
            int yOffset = (h-buttonHeight)/2 + 1;
            if (frame.isIcon()) {
                yOffset--;
            }
        
            // A button that is not enabled for this frame is skipped, does not use up a slot, and
            // keeps whatever bounds it had before.
            if (frame.isClosable()) {
                closeButton.setBounds(xOffset, yOffset, buttonWidth, buttonHeight);
                xOffset += leftToRight ? buttonWidth + 2 : -(buttonWidth + 2);
            }
        
            if (frame.isMaximizable()) {
                maxButton.setBounds(xOffset, yOffset, buttonWidth, buttonHeight);
                xOffset += leftToRight ? buttonWidth + 2 : -(buttonWidth + 2);
            }
        
            if (frame.isIconifiable()) {
                iconButton.setBounds(xOffset, yOffset, buttonWidth, buttonHeight);
            }
        }
    }

    protected void paintTitleBackground(Graphics g) {
        // A selected frame uses the gradient key strings[1], otherwise strings[0]; the fill starts
        // at y = 1 with height minus 2, leaving the top and bottom rows for the border.
        com.nokia.laf.util.GradientUtil.paintAltGradientFromKey(this, g,
                frame.isSelected() ? strings[1] : strings[0],
                0, 1, getWidth(), getHeight() - 2);
    }

    /**
     * Getter for the frame being decorated
     * @return The frame
     */
    public JInternalFrame getFrame() {
        return frame;
    }

    public void paintComponent(Graphics g) {

        // The flag is read once per paint so that every branch below sees the same value.
        boolean doStuff = BaseBorder.countingEnabled;

        NokiaLookAndFeel.applyRenderingHints(g);
        paintTitleBackground(g);

        if (frame.getTitle() != null) {
            boolean isSelected = frame.isSelected();
            Font oldFont = g.getFont();
            g.setFont(getFont());
            // When the flag is set, a selected frame's title is also drawn in
            // notSelectedTextColor.
            if (isSelected) {
                g.setColor(selectedTextColor);
                if (doStuff) {
                    g.setColor(notSelectedTextColor);
                }
            } else {
                g.setColor(notSelectedTextColor);
            }

            // Metrics come from the Graphics font in effect before setFont above, not from
            // getFont().
            FontMetrics fm = frame.getFontMetrics(oldFont);
            // The baseline is half of (height + ascent - leading - descent); for example, h = 17,
            // ascent 12, leading 0 and descent 3 give 26 / 2 = 13.
            int baseline = getHeight() + fm.getAscent() - fm.getLeading() - fm.getDescent();
            baseline /= 2;
            String title = frame.getTitle();
            Rectangle leftBounds = new Rectangle(0, 0, 0, 0);
            // Without the flag, leftBounds takes the first enabled button in the order iconify,
            // maximize, close. With the flag, each enabled button overwrites it, so the last
            // enabled one in that order wins.
            findBounds: {
                if (frame.isIconifiable()) {
                    leftBounds = iconButton.getBounds();
                    if (!doStuff) {
                        break findBounds;
                    }
                }
                if (frame.isMaximizable()) {
                    leftBounds = maxButton.getBounds();
                    if (!doStuff) {
                        break findBounds;
                    }
                }
                if (frame.isClosable()) {
                    leftBounds = closeButton.getBounds();
                }
            }

            // By default the title ends 2 pixels before the menu bar's x; only the right-to-left
            // branch below changes this.
            int xPos = menuBar.getX() - 2 - fm.stringWidth(title);
            if (!com.nokia.laf.util.GraphicsUtil.isLeftToRight((Component) frame)) {
                // With no enabled button, leftBounds keeps x = 0, so the frame's inner right edge
                // is used as the limit.
                if (leftBounds.x == 0) {
                    leftBounds.x = frame.getWidth() - frame.getInsets().right;
                }

                // Space runs from the menu bar's right edge plus 7 up to 3 pixels before
                // leftBounds. With the menu bar at -1 and width 0 and leftBounds.x = 151, that is
                // 151 - 6 - 3 = 142, and getTitle clips the title to fit.
                int maxLength = leftBounds.x
                        - ((menuBar.getX() + menuBar.getWidth()) + 3 + 4) - 3;
                title = getTitle(frame.getTitle(), fm, maxLength);
                // With the collapsed menu bar this gives xPos = -1 + 0 + 7 = 6, unless the flag
                // moves it back to the default formula.
                xPos = menuBar.getX() + menuBar.getWidth() + 7;
                if (doStuff) {
                    xPos = menuBar.getX() - 2 - fm.stringWidth(title);
                }
            }
            g.drawString(title, xPos, baseline);
            g.setFont(oldFont);
        }
    }

    protected void setButtonIcons() {
        boolean doStuff = BaseBorder.countingEnabled;

        // super runs first, then the pressed icons are replaced: iconify uses strings[4] when the
        // frame is iconified and strings[5] otherwise, and maximize uses strings[2] when maximized
        // and strings[3] otherwise. The flag forces strings[5] and strings[3].
        super.setButtonIcons();

        if (frame.isIcon()) {
            iconButton.setPressedIcon(
                    UIManager.getIcon(strings[4]));
            if (doStuff) {
                iconButton.setPressedIcon(
                        UIManager.getIcon(strings[5]));
            }
        } else {
            iconButton.setPressedIcon(
                    UIManager.getIcon(strings[5]));
        }

        if (frame.isMaximum()) {
            maxButton.setPressedIcon(
                    UIManager.getIcon(strings[2]));
            if (doStuff) {
                maxButton.setPressedIcon(
                        UIManager.getIcon(strings[3]));
            }

        } else {
            maxButton.setPressedIcon(
                    UIManager.getIcon(strings[3]));
        }
    }

    // We don't use system menu
    protected void addSystemMenuItems(JMenu js) { }

    protected void createButtons() {
        super.createButtons();

        // Each button gets Boolean.TRUE under its own client-property key and a pressed icon, and
        // has its content-area fill turned off so that only the icon is painted.
        maxButton.putClientProperty(strings[11], Boolean.TRUE);
        maxButton.setPressedIcon(UIManager.getIcon(strings[6]));
        maxButton.setContentAreaFilled(false);

        iconButton.putClientProperty(strings[9], Boolean.TRUE);
        iconButton.setPressedIcon(UIManager.getIcon(strings[7]));
        iconButton.setContentAreaFilled(false);

        closeButton.putClientProperty(strings[10], Boolean.TRUE);
        closeButton.setPressedIcon(UIManager.getIcon(strings[8]));
        closeButton.setContentAreaFilled(false);

        // One empty border instance is shared by all three buttons.
        Border border = BorderFactory.createEmptyBorder();
        closeButton.setBorder(border);
        maxButton.setBorder(border);
        iconButton.setBorder(border);
    }

    /**
     * Keys used for UIManager icons, gradients and client properties, filled once when the class
     * loads.
     */
    private static final String[] strings;

    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int position = 0;
            // each character is XOR-ed with a repeating five-value key
            do {
                int key;
                switch (position % 5) {
                    case 0:
                        key = 20;
                        break;
                    case 1:
                        key = 73;
                        break;
                    case 2:
                        key = 70;
                        break;
                    case 3:
                        key = 85;
                        break;
                    default:
                        key = 18;
                        break;
                }
                chars[position] = (char) (chars[position] ^ key);
                position++;
            } while (position < chars.length);
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
    }
}

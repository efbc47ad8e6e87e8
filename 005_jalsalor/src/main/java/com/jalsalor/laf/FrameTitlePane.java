/*
 * Supplies the title bar for internal frames: it paints a themed background and a thin border,
 * places the close, maximize and iconify buttons along one edge, and draws the frame title beside
 * them. The constructor installs TitleBorder. createLayout wraps the inherited layout in
 * TitleLayout, which sets the bar height and button bounds. paintComponent reads those button
 * bounds to limit the title width. Before layout those bounds are zero, a case paintComponent
 * handles by falling back to the frame's right inset. Key strings for look-and-feel lookups and
 * client properties come from the static texts table, and several branches depend on
 * CustomMetalLookAndFeel.is140.
 */
package com.jalsalor.laf;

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

import com.jalsalor.laf.util.PaintUtil;
import com.jalsalor.widgets.util.ComponentUtil;

/**
 * Overrides the basic pane's hooks for buttons, pressed icons, layout and background, and reads
 * the inherited frame, menuBar and button fields throughout.
 */
public class FrameTitlePane extends BasicInternalFrameTitlePane {

    /**
     * texts array initializer
     */
    private static final String[] texts;

    static {
        // Seven slots are filled in order. Indexes 0 and 1 are the selected and unselected
        // background keys passed to PaintUtil, 2 to 5 are UIManager icon keys for pressed buttons,
        // and 6 is the client property key set on each title button.
        String[] buffer = new String[7];

        int n = 0;
        String s = "";
        char DECODE[];
        int j, l;

        // ---------- decode string
        s = "";
        DECODE = s.toCharArray(); // array for decode
        l = DECODE.length;
        j = 0;
        do {
            DECODE[j] ^= (char) (
                    j % 5 == 0 ? 50 : j % 5 == 1 ? 41 :
                    j % 5 == 2 ? 56 : j % 5 == 3 ? 26 : 25);
            ++j;
        } while (j < l);
        // Each result is interned and stored at slot n, and n advances, so the seven blocks fill
        // indexes 0 to 6 in turn.
        buffer[n++] = (new String(DECODE)).intern();

        // ---------- decode string
        s = "";
        DECODE = s.toCharArray(); // array for decode
        l = DECODE.length;
        j = 0;
        do {
            DECODE[j] ^= (char) (
                    j % 5 == 0 ? 50 : j % 5 == 1 ? 41 :
                    j % 5 == 2 ? 56 : j % 5 == 3 ? 26 : 25);
            ++j;
        } while (j < l);
        buffer[n++] = (new String(DECODE)).intern();

        // ---------- decode string
        s = "";
        DECODE = s.toCharArray(); // array for decode
        l = DECODE.length;
        j = 0;
        do {
            DECODE[j] ^= (char) (
                    j % 5 == 0 ? 50 : j % 5 == 1 ? 41 :
                    j % 5 == 2 ? 56 : j % 5 == 3 ? 26 : 25);
            ++j;
        } while (j < l);
        buffer[n++] = (new String(DECODE)).intern();

        // ---------- decode string
        s = "";
        DECODE = s.toCharArray(); // array for decode
        l = DECODE.length;
        j = 0;
        do {
            DECODE[j] ^= (char) (
                    j % 5 == 0 ? 50 : j % 5 == 1 ? 41 :
                    j % 5 == 2 ? 56 : j % 5 == 3 ? 26 : 25);
            ++j;
        } while (j < l);
        buffer[n++] = (new String(DECODE)).intern();

        // ---------- decode string
        s = "";
        DECODE = s.toCharArray(); // array for decode
        l = DECODE.length;
        j = 0;
        do {
            DECODE[j] ^= (char) (
                    j % 5 == 0 ? 50 : j % 5 == 1 ? 41 :
                    j % 5 == 2 ? 56 : j % 5 == 3 ? 26 : 25);
            ++j;
        } while (j < l);
        buffer[n++] = (new String(DECODE)).intern();

        // ---------- decode string
        s = "";
        DECODE = s.toCharArray(); // array for decode
        l = DECODE.length;
        j = 0;
        do {
            DECODE[j] ^= (char) (
                    j % 5 == 0 ? 50 : j % 5 == 1 ? 41 :
                    j % 5 == 2 ? 56 : j % 5 == 3 ? 26 : 25);
            ++j;
        } while (j < l);
        buffer[n++] = (new String(DECODE)).intern();

        // ---------- decode string
        s = "";
        DECODE = s.toCharArray(); // array for decode
        l = DECODE.length;
        j = 0;
        do {
            DECODE[j] ^= (char) (
                    j % 5 == 0 ? 50 : j % 5 == 1 ? 41 :
                    j % 5 == 2 ? 56 : j % 5 == 3 ? 26 : 25);
            ++j;
        } while (j < l);
        buffer[n++] = (new String(DECODE)).intern();

        // ---------- assign reference of decode array to constant
        texts = buffer;
    }

    /**
     * Draws the selection-dependent outline plus a bottom rule in the UIManager color under
     * colorKey. It reads the enclosing pane's frame on every call, so each instance serves one
     * title pane.
     */
    private class TitleBorder extends AbstractBorder implements UIResource {

        /**
         * UIManager key for the bottom rule's color, set once by the static block below.
         */
        private static final String colorKey;

        static {
            String s = "";
            char DECODE[];
            int j, l;

            // ---------- decode string
            s = "";
            DECODE = s.toCharArray(); // array for decode
            l = DECODE.length;
            j = 0;
            do {
                DECODE[j] ^= (char) (
                        j % 5 == 0 ? 60 : j % 5 == 1 ? 30 :
                        j % 5 == 2 ? 84 : j % 5 == 3 ? 99 : 102);
                ++j;
            } while (j < l);
            colorKey = (new String(DECODE)).intern();
        }

        public TitleBorder() {
        }

        @Override
        public Insets getBorderInsets(Component c, Insets borderInsets) {
            // All sides are one pixel. An iconified frame reserves two at the bottom, which
            // matches paintBorder drawing its rule on row h - 2 in that state.
            borderInsets.right = borderInsets.left =
            borderInsets.bottom = borderInsets.top = 1;
            if (frame.isIcon()) {
                borderInsets.bottom = 2;
            }
            return borderInsets;
        }

        /**
         * Returns the insets of the border.
         */
        @Override
        public Insets getBorderInsets(Component c) {
            // A fresh Insets object per call, so callers may change the result without touching
            // the border.
            return getBorderInsets(c, new Insets(0, 0, 0, 0));
        }

        /**
         * Paints the border for the specified component.
         */
        @Override
        public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
            // Only a frame that is both selected and enabled gets the selected color; a selected
            // but disabled frame is painted as unselected.
            ColorUIResource borderColor =
                frame.isSelected() && frame.isEnabled() ?
                ColorPalette.getSelectedBorderColor() :
                ColorPalette.getUnselectedBorderColor();

            // Translating lets the drawing below use 0-based coordinates. The translate at the end
            // restores the caller's origin, just as the saved color is put back.
            g.translate(x, y);
            FocusBorder.getColorBorder(borderColor).paintBorder(c, g, 0, 0, w, h);

            Color oldColor = g.getColor();
            g.setColor(borderColor);
            if (!frame.isIcon()) {
                // For a normal frame the two bottom corner pixels take the border color, and the
                // rule fills the rest of the last row. For example, w = 100 gives corners at 0 and
                // 99 and a rule from 1 to 98.
                g.drawLine(0, h - 1, 0, h - 1);
                g.drawLine(w - 1, h - 1, w - 1, h - 1);
                g.setColor(UIManager.getColor(colorKey));
                g.drawLine(1, h - 1, w - 2, h - 1);
                // With is140 nonzero a second rule is drawn on the row above, making the bottom
                // edge two pixels thick.
                if (CustomMetalLookAndFeel.is140 != 0) {
                    g.setColor(UIManager.getColor(colorKey));
                    g.drawLine(1, h - 2, w - 2, h - 2);
                }
            } else {
                // An iconified frame gets only the rule on row h - 2, inside its two-pixel bottom
                // inset.
                g.setColor(UIManager.getColor(colorKey));
                g.drawLine(1, h - 2, w - 2, h - 2);
            }
            g.setColor(oldColor);
            g.translate(-x, -y);
        }
    }

    /*
     Wraps the default title pane layout; the title height and the
     button positions are computed here.
     */
    private class TitleLayout implements LayoutManager {

        /**
         * The wrapped inherited layout, which still handles component registration and supplies
         * the base width.
         */
        LayoutManager delegate;

        public TitleLayout(LayoutManager delegate) {
            this.delegate = delegate;
        }

        @Override
        public void addLayoutComponent(String name, Component c) {
            delegate.addLayoutComponent(name, c);
        }

        @Override
        public void removeLayoutComponent(Component c) {
            delegate.removeLayoutComponent(c);
        }

        @Override
        public Dimension preferredLayoutSize(Container c) {
            // Preferred and minimum sizes are the same, so the bar does not grow past its computed
            // height.
            return minimumLayoutSize(c);
        }

        @Override
        public Dimension minimumLayoutSize(Container c) {
            // size computed by the wrapped layout
            Dimension dim = delegate.minimumLayoutSize(c);

            // now, add the locally calculated height values
            Icon icon = frame.getFrameIcon();
            int fontHeight = frame.getFontMetrics(getFont()).getHeight();
            int iconHeight = 0;
            if (icon != null) {
                // the icon counts with at most 13 pixels
                iconHeight = Math.min(icon.getIconHeight(), 13);
            }

            // The delegate's height is replaced by the larger of the font height and the capped
            // icon height. For example, a 15-pixel font and a 16-pixel icon give 15, since the
            // icon counts as 13.
            dim.height = Math.max(fontHeight, iconHeight);

            // Take into account the border insets if any.
            if (getBorder() != null) {
                // With TitleBorder installed this adds 2 for a normal frame and 3 for an iconified
                // one, turning 15 into 17 or 18; the width grows by 2.
                Insets insets = getBorder().getBorderInsets(c);
                dim.height += insets.top + insets.bottom;
                dim.width += insets.left + insets.right;
            }
            return dim;
        }

        @Override
        public void layoutContainer(Container c) {
            /*  Title bar layout
             *
             * Buttons are placed next to each other with two pixels
             * between them and three pixels from the edge; the menu bar
             * is moved out of sight.
             */

            // First, let's find out what layout we use (left to right
            // or right to left) for this JInternalFrame (frames have
            // a ComponentOrientation).
            boolean leftToRight =
                    ComponentUtil.isLeftToRight((Component) frame);

            // The maximize and iconify buttons also get the close icon's width and height.
            int w = FrameTitlePane.this.getWidth();
            int h = FrameTitlePane.this.getHeight();
            int close_h =
                    FrameTitlePane.this.closeButton.getIcon().getIconHeight();
            int close_w = FrameTitlePane.this.closeButton.getIcon().getIconWidth();


            // Zero-size bounds at -1,-1 keep the menu bar out of sight, and paintComponent still
            // reads its x and width to place the title.
            FrameTitlePane.this.menuBar.setBounds(-1, -1, 0, 0);

            // The button is centered with one extra pixel downward. For example, h = 18 and
            // close_h = 14 give 3, and an iconified frame moves it up to 2.
            int x = -1, buttonY = (h - close_h) / 2 + 1;
            // Left to right, the first button sits 3 pixels from the right edge and later ones
            // step left. Right to left, it starts 3 pixels from the left edge and steps right.
            if (leftToRight) {
                x = w - close_w - 3;
            } else {
                x = 3;
            }

            if (FrameTitlePane.this.frame.isIcon()) {
                buttonY--;
            }

            // Only enabled abilities take a slot, so an absent button leaves no gap: close comes
            // first at the edge, then maximize, then iconify. With w = 200 and close_w = 14, left
            // to right, they land at x 183, 167 and 151.
            if (FrameTitlePane.this.frame.isClosable()) {
                FrameTitlePane.this.closeButton.setBounds(
                        x, buttonY, close_w, close_h);
                x += ((leftToRight) ? -(close_w + 2) : (close_w + 2));
            }

            if (FrameTitlePane.this.frame.isMaximizable()) {
                FrameTitlePane.this.maxButton.setBounds(
                        x, buttonY, close_w, close_h);
                x += ((leftToRight) ? -(close_w + 2) : (close_w + 2));
            }

            if (FrameTitlePane.this.frame.isIconifiable()) {
                FrameTitlePane.this.iconButton.setBounds(
                        x, buttonY, close_w, close_h);
            }
        }
    }

    public FrameTitlePane(JInternalFrame f) {
        super(f);
        // Replaces the superclass border. TitleLayout's height and the title width both depend on
        // this border's insets.
        setBorder(new TitleBorder());
    }

    @Override
    protected LayoutManager createLayout() {
        // Keeps the basic layout's component handling while TitleLayout decides the height and the
        // button placement.
        return new TitleLayout(super.createLayout());
    }

    @Override
    protected void paintTitleBackground(Graphics g) {
        // The fill covers rows 1 to getHeight() - 2, leaving the top and bottom rows to
        // TitleBorder; the key is chosen by selection state.
        PaintUtil.paintBackground(this, g,
                frame.isSelected() ? texts[0] : texts[1],
                0, 1, getWidth(), getHeight() - 2);
    }

    public JInternalFrame getFrame() {
        return frame;
    }

    /**
     * Paints the background and the title text, which is centered
     * vertically.
     *
     * @param g the Graphics context to use for drawing
     */
    @Override
    public void paintComponent(Graphics g) {
        // Read once so the whole paint uses a single value.
        int is140 = CustomMetalLookAndFeel.is140;
        CustomMetalLookAndFeel.applyRenderingHints(g);

        paintTitleBackground(g);

        if (frame.getTitle() != null) {
            boolean isSelected = frame.isSelected();

            int y = 0;
            int x = 0;
            Font f = g.getFont();
            g.setFont(getFont());

            // With is140 nonzero a selected frame also uses the unselected text color, so the
            // color no longer follows selection.
            if (isSelected) {
                g.setColor(selectedTextColor);
                if (is140 != 0) {
                    g.setColor(notSelectedTextColor);
                }
            } else {
                g.setColor(notSelectedTextColor);
            }

            // Center text vertically.
            FontMetrics fm = frame.getFontMetrics(f);
            // The baseline is (height + ascent - leading - descent) / 2. For example, height 18,
            // ascent 12, leading 0 and descent 3 give y = 13. The metrics come from the font saved
            // before setFont.
            y += (getHeight() + fm.getAscent() -
                    fm.getLeading() - fm.getDescent()) / 2;
            Rectangle rect = new Rectangle(0, 0, 0, 0);
            // With is140 zero, the first present button among iconify, maximize and close supplies
            // rect; left to right this is the innermost button, so the title stops before it. With
            // is140 nonzero no break occurs, and the last present button wins.
            buttonBounds: {
                if (frame.isIconifiable()) {
                    rect = iconButton.getBounds();
                    if (is140 == 0) {
                        break buttonBounds;
                    }
                }
                if (frame.isMaximizable()) {
                    rect = maxButton.getBounds();
                    if (is140 == 0) {
                        break buttonBounds;
                    }
                }
                if (frame.isClosable()) {
                    rect = closeButton.getBounds();
                }
            }

            String title = frame.getTitle();
            if (ComponentUtil.isLeftToRight((Component) frame)) {
                // Align the text to the left of the buttons, which are on right.
                if (rect.x == 0) {
                    // An x of zero means no button was found or none has been laid out, so the
                    // frame's right inset bounds the title instead.
                    rect.x = frame.getWidth() - frame.getInsets().right;
                }
                // With the menu bar hidden at x -1 and width 0, the title starts at 6 and runs to
                // 3 pixels before the button. For example, rect.x 151 gives titleW 142.
                x = menuBar.getX() + menuBar.getWidth() + 7;
                int titleW = rect.x - x - 3;

                // The superclass getTitle shortens the text so it fits within titleW.
                title = getTitle(frame.getTitle(), fm, titleW);

                if (is140 != 0) {
                    // With is140 nonzero, and always right to left, the title is placed so it ends
                    // 2 pixels left of the menu bar's x.
                    x = menuBar.getX() - 2 - fm.stringWidth(title);
                }
            } else {
                x = menuBar.getX() - 2 - fm.stringWidth(title);
            }

            g.drawString(title, x, y);
            // Restores the font saved at the start so later painting is unaffected.
            g.setFont(f);
        }
    }

    @Override
    protected void setButtonIcons() {
        int is140 = CustomMetalLookAndFeel.is140;
        // The superclass sets the normal icons first; only the pressed icons are replaced here.
        super.setButtonIcons();

        // An iconified frame's iconify button gets texts[3], unless is140 is nonzero, in which
        // case texts[2] overrides it as for a normal frame.
        if (frame.isIcon()) {
            iconButton.setPressedIcon(UIManager.getIcon(texts[3]));

            if (is140 != 0) {
                iconButton.setPressedIcon(UIManager.getIcon(texts[2]));
            }
        } else {
            iconButton.setPressedIcon(UIManager.getIcon(texts[2]));
        }

        // A maximized frame keeps texts[3] on the maximize button only when is140 is zero;
        // otherwise texts[4] is set, as for a frame that is not maximized.
        if (frame.isMaximum()) {
            maxButton.setPressedIcon(UIManager.getIcon(texts[3]));

            if (is140 == 0) {
                return;
            }
        }
        maxButton.setPressedIcon(UIManager.getIcon(texts[4]));
    }

    /**
     * Adds no entries to the system menu.
     */
    @Override
    protected void addSystemMenuItems(JMenu systemMenu) {
    }

    @Override
    protected void createButtons() {
        // The buttons exist only after the superclass call, so every change below must come after
        // it.
        super.createButtons();

        // Each button gets the texts[6] property, a pressed icon, no filled content area and an
        // empty border, so only its icons show.
        maxButton.putClientProperty(texts[6], Boolean.TRUE);
        maxButton.setPressedIcon(UIManager.getIcon(texts[4]));
        maxButton.setContentAreaFilled(false);

        iconButton.putClientProperty(texts[6], Boolean.TRUE);
        iconButton.setPressedIcon(UIManager.getIcon(texts[2]));
        iconButton.setContentAreaFilled(false);

        closeButton.putClientProperty(texts[6], Boolean.TRUE);
        closeButton.setPressedIcon(UIManager.getIcon(texts[5]));
        closeButton.setContentAreaFilled(false);

        // One empty border instance is shared by all three buttons.
        Border emptyBorder = BorderFactory.createEmptyBorder();
        closeButton.setBorder(emptyBorder);
        maxButton.setBorder(emptyBorder);
        iconButton.setBorder(emptyBorder);

    }
}

/*
 * Supplies the title bar of an internal frame with its own layout, painting and border.
 * TitlePaneLayout wraps the default layout. It sizes the pane from the font and icon heights plus
 * border insets, and places the close, maximize and iconify buttons inward from the trailing edge.
 * paintComponent reads those button bounds to decide where the title may end, and fits the title
 * to that space. FrameBorder draws a one-pixel outline whose bottom row depends on whether the
 * frame is iconified. All three parts read the shared frame state and NokiaLookAndFeel.guard.
 */
package com.nokia.laf;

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

import com.nokia.laf.util.BackgroundPainter;
import com.nokia.widgets.util.ComponentUtil;

public class InternalFrameTitlePane extends BasicInternalFrameTitlePane {

    // Encoded property keys, decoded once when the class is loaded
    private static final String[] KEYS = { decode(""), decode(""),
                    decode(""), decode(""), decode(""), decode(""),
                    decode(""), decode(""), decode(""), decode(""),
                    decode(""), decode("") };

    /**
     * Same per-character XOR scheme as elsewhere, with masks indexed by position modulo 5.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
            case 0:
                mask = 122;
                break;
            case 1:
                mask = 7;
                break;
            case 2:
                mask = 14;
                break;
            case 3:
                mask = 119;
                break;
            default:
                mask = 70;
                break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    public InternalFrameTitlePane(JInternalFrame f) {
        super(f);

        // Set before layout is used; TitlePaneLayout adds these border insets to the pane's
        // minimum size.
        setBorder(new FrameBorder());
    }

    protected LayoutManager createLayout() {
        // The default layout still receives add/remove calls and supplies the base minimum size.
        return new TitlePaneLayout(super.createLayout());
    }

    protected void paintTitleBackground(Graphics g) {
        // The painter key depends on selection. Painting from y=1 with height-2 leaves the top row
        // and one bottom row for the border.
        String backgroundPainter = frame.isSelected() ? KEYS[10]
                        : KEYS[11];

        BackgroundPainter.paint(this, g, backgroundPainter, 0, 1,
                        getWidth(), getHeight() - 2);
    }

    public JInternalFrame getFrame() {
        return frame;
    }

    /**
     * Paints the title background and the frame title, placed according to
     * the frame's orientation.
     */
    public void paintComponent(Graphics g) {
        // Read once so the whole paint uses a consistent value.
        int forceRTLOFF = NokiaLookAndFeel.guard;

        NokiaLookAndFeel.applyRenderingHints(g);
        paintTitleBackground(g);

        // With no title, only the background is painted.
        if (frame.getTitle() != null) {
            boolean isSelected = frame.isSelected();

            // The previous font is kept in f and restored after drawing. The metrics below are
            // taken from f, not from getFont().
            Font f = g.getFont();
            g.setFont(getFont());
            if (isSelected) {
                g.setColor(selectedTextColor);
                if (forceRTLOFF != 0) {
                    g.setColor(notSelectedTextColor);
                }
            } else {
                g.setColor(notSelectedTextColor);
            }

            int height = getHeight();
            FontMetrics fm = frame.getFontMetrics(f);
            // Centres the baseline vertically. For example, height 20, ascent 12, leading 0 and
            // descent 3 give (20+12-0-3)/2 = 14.
            int yOffset = ((height + fm.getAscent() - fm.getLeading() - fm
                            .getDescent()) / 2);
            Rectangle rect = new Rectangle(0, 0, 0, 0);
            // Checks buttons in iconify, maximize, close order. While guard is 0, it stops at the
            // first one present, which layoutContainer places furthest from the trailing edge. If
            // no button is present, rect stays at x 0.
            findButton: {
                if (frame.isIconifiable()) {
                    rect = iconButton.getBounds();
                    if (forceRTLOFF == 0) {
                        break findButton;
                    }
                }
                if (frame.isMaximizable()) {
                    rect = maxButton.getBounds();
                    if (forceRTLOFF == 0) {
                        break findButton;
                    }
                }
                if (frame.isClosable()) {
                    rect = closeButton.getBounds();
                }
            }

            String frameTitle = frame.getTitle();
            int xOffset;
            if (ComponentUtil.isLeftToRight((Component) frame)) {
                if (rect.x == 0) {
                    // With no button found, the title may run up to the frame's inner right edge.
                    rect.x = frame.getWidth() - frame.getInsets().right;
                }
                // layoutContainer parks the menu bar at x -1 with width 0, so xOffset is 6. With a
                // button at x 150, titleW is 150-6-3 = 141 pixels.
                xOffset = menuBar.getX() + menuBar.getWidth() + 7;

                int titleW = rect.x - xOffset - 3;

                // The inherited getTitle shortens the text so it fits within titleW pixels.
                frameTitle = getTitle(frame.getTitle(), fm, titleW);

                if (forceRTLOFF != 0) {
                    xOffset = menuBar.getX() - 2
                                    - fm.stringWidth(frameTitle);
                }
            } else {
                // Right-to-left ends the full, unshortened title 2 pixels left of the menu bar's
                // x.
                xOffset = menuBar.getX() - 2 - fm.stringWidth(frameTitle);
            }

            g.drawString(frameTitle, xOffset, yOffset);
            g.setFont(f);
        }
    }

    /**
     * super sets the normal icons. Pressed icons then follow frame state: an iconified frame uses
     * KEYS[3], otherwise KEYS[1]; a maximized frame uses KEYS[2], otherwise KEYS[0]. A nonzero
     * guard overrides both with the non-state icon.
     */
    protected void setButtonIcons() {
        int forceRTLOFF = NokiaLookAndFeel.guard;

        super.setButtonIcons();

        if (frame.isIcon()) {
            iconButton.setPressedIcon(UIManager
                            .getIcon(KEYS[3]));
            if (forceRTLOFF != 0) {
                iconButton.setPressedIcon(UIManager
                                .getIcon(KEYS[1]));
            }
        } else {
            iconButton.setPressedIcon(UIManager
                            .getIcon(KEYS[1]));

        }

        if (frame.isMaximum()) {
            maxButton.setPressedIcon(UIManager
                            .getIcon(KEYS[2]));
            if (forceRTLOFF != 0) {
                maxButton.setPressedIcon(UIManager
                                .getIcon(KEYS[0]));
            }
        } else {
            maxButton.setPressedIcon(UIManager
                            .getIcon(KEYS[0]));

        }

    }

    /**
     * Hides system menu.
     */
    protected void addSystemMenuItems(JMenu systemMenu) {
    }

    /**
     * Overrides createButtons for addition of pressed behaviour of buttons.
     */
    protected void createButtons() {
        // Each button gets a TRUE client property and a pressed icon, and its content area is not
        // filled, so only icons show. setButtonIcons later replaces the max and iconify pressed
        // icons when frame state changes.
        super.createButtons();

        maxButton.putClientProperty(KEYS[5],
                        Boolean.TRUE);
        maxButton.setPressedIcon(UIManager
                        .getIcon(KEYS[6]));
        maxButton.setContentAreaFilled(false);

        iconButton.putClientProperty(KEYS[4],
                        Boolean.TRUE);
        iconButton.setPressedIcon(UIManager
                        .getIcon(KEYS[8]));
        iconButton.setContentAreaFilled(false);

        closeButton.putClientProperty(KEYS[7],
                        Boolean.TRUE);
        closeButton.setPressedIcon(UIManager
                        .getIcon(KEYS[9]));
        closeButton.setContentAreaFilled(false);

        // One empty border instance is shared by all three buttons.
        Border b = BorderFactory.createEmptyBorder();
        closeButton.setBorder(b);
        maxButton.setBorder(b);
        iconButton.setBorder(b);
    }

    /**
     * An inner class, so it reads the enclosing pane's frame for selection and icon state.
     */
    private class FrameBorder extends AbstractBorder implements UIResource {

        // Encoded color keys, decoded once when the class is loaded
        private static final String[] COLOR_KEYS = { decodeColorKey(""),
                        decodeColorKey("") };

        private static String decodeColorKey(String encoded) {
            char[] chars = encoded.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int mask;
                switch (i % 5) {
                case 0:
                    mask = 120;
                    break;
                case 1:
                    mask = 89;
                    break;
                case 2:
                    mask = 52;
                    break;
                case 3:
                    mask = 37;
                    break;
                default:
                    mask = 100;
                    break;
                }
                chars[i] = (char) (chars[i] ^ mask);
            }
            return new String(chars).intern();
        }

        /**
         * Overwrites all four fields of the passed Insets and returns the same object: 1 on each
         * side, with a bottom of 2 when iconified to make room for the extra line drawn at h-2.
         */
        public Insets getBorderInsets(Component c, Insets newInsets) {
            newInsets.right = 1;
            newInsets.left = 1;
            newInsets.bottom = 1;
            newInsets.top = 1;

            if (frame.isIcon()) {
                newInsets.bottom = 2;
            }
            return newInsets;
        }

        public Insets getBorderInsets(Component c) {
            return getBorderInsets(c, new Insets(0, 0, 0, 0));
        }

        public void paintBorder(Component c, Graphics g, int x, int y, int w,
                        int h) {

            // The selected colour is used only when the frame is both selected and enabled.
            ColorUIResource color = frame.isSelected() && frame.isEnabled() ? ColorScheme
                            .getSelectedFrameColor()
                            : ColorScheme.getFrameColor();

            // Drawing is done at origin 0,0. The colour and translation are restored at the end,
            // so callers' Graphics state is unchanged.
            g.translate(x, y);
            Borders.getColorBorder(color).paintBorder(c, g, 0, 0, w, h);

            Color oldColor = g.getColor();

            g.setColor(color);
            
            // Not iconified: the two bottom corner pixels keep the frame colour, and the row
            // between them uses COLOR_KEYS[0]. Iconified: only row h-2 is drawn, with
            // COLOR_KEYS[1].
            if (!frame.isIcon()) {
                g.drawLine(0, h - 1, 0, h - 1);
                g.drawLine(w - 1, h - 1, w - 1, h - 1);
              
                g.setColor(UIManager.getColor(COLOR_KEYS[0]));

                g.drawLine(1, h - 1, w - 2, h - 1);
              
                if (NokiaLookAndFeel.guard != 0) {
                    g.setColor(UIManager.getColor(COLOR_KEYS[1]));
                    g.drawLine(1, h - 2, w - 2, h - 2);
                }
            } else {
                g.setColor(UIManager.getColor(COLOR_KEYS[1]));
                g.drawLine(1, h - 2, w - 2, h - 2);
            }

            g.setColor(oldColor);
            g.translate(-x, -y);
        }
    }

    /**
     * Delegates component bookkeeping to the wrapped layout but replaces sizing and placement.
     */
    private class TitlePaneLayout implements LayoutManager {
        LayoutManager delegate;

        public TitlePaneLayout(LayoutManager delegate) {
            this.delegate = delegate;
        }

        public void addLayoutComponent(String name, Component c) {
            delegate.addLayoutComponent(name, c);
        }

        public void removeLayoutComponent(Component c) {
            delegate.removeLayoutComponent(c);
        }

        public Dimension preferredLayoutSize(Container c) {
            // Preferred size equals the minimum size.
            return minimumLayoutSize(c);
        }

        public Dimension minimumLayoutSize(Container c) {
            Dimension dim = delegate.minimumLayoutSize(c);
            Icon icon = frame.getFrameIcon();
            FontMetrics fm = frame.getFontMetrics(getFont());
            int fontHeight = fm.getHeight();
            
            // The icon height is capped at 13. For example, a 16-pixel icon and a 15-pixel font
            // give max(15,13) = 15, plus insets 1+1 for 17 (18 when iconified).
            int iconHeight = (icon != null) ? Math.min(icon.getIconHeight(), 13) : 0;

            dim.height = Math.max(fontHeight, iconHeight);

            if (InternalFrameTitlePane.this.getBorder() != null) {
                Insets insets = InternalFrameTitlePane.this.getBorder()
                                .getBorderInsets(c);
                dim.height += insets.top + insets.bottom;
                // Width is the delegate's minimum width plus the left and right insets.
                dim.width += insets.left + insets.right;
            }
            return dim;
        }

        /**
         * Layouts title pane's children.
         */
        public void layoutContainer(Container c) {

            boolean leftToRight = ComponentUtil.isLeftToRight((Component) frame);
          
            int w = InternalFrameTitlePane.this.getWidth();
            int h = InternalFrameTitlePane.this.getHeight();

            // All three buttons take the close button's icon size, so the close button must have
            // an icon when layout runs.
            int buttonHeight = closeButton.getIcon().getIconHeight();
            int buttonWidth = closeButton.getIcon().getIconWidth();

            // The menu bar is moved off the pane with zero size; paintComponent still measures the
            // title position from these bounds.
            menuBar.setBounds(-1, -1, 0, 0);
                        
            // Left-to-right starts 3 pixels in from the right edge; right-to-left starts at x 3.
            int x = leftToRight ? w - buttonWidth - 3 : 3;

            // For example, height 19 and a 14-pixel button give (5)/2+1 = 3, or 2 when iconified.
            int centerButton = (h - buttonHeight) / 2 + 1;
           
            centerButton = frame.isIcon() ? centerButton - 1: centerButton;

            if (frame.isClosable()) {
                closeButton.setBounds(x, centerButton, buttonWidth,
                                buttonHeight);
                // Each placed button moves the next one inward by its width plus a 2-pixel gap.
                x = leftToRight ? x - (buttonWidth + 2) : x
                                + buttonWidth + 2;
            }

            if (frame.isMaximizable()) {
                maxButton.setBounds(x, centerButton, buttonWidth, buttonHeight);
                x = leftToRight ? x - (buttonWidth + 2) : x
                                + buttonWidth + 2;
            }
            if (frame.isIconifiable()) {
                // Iconify is the last button, so x is not advanced afterwards.
                iconButton.setBounds(x, centerButton, buttonWidth, buttonHeight);
            }
         
        }
    }

}

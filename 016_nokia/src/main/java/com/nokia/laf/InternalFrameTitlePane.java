/*
 * Provides the title bar for internal frames. The pane paints a gradient background and the frame
 * title, lays out its close, maximize and iconify buttons from one edge, and draws a thin frame
 * border whose colors follow the frame's selected, enabled and iconified state. The constructor
 * installs FrameBorder. The superclass hooks createLayout, createButtons and setButtonIcons wrap
 * its layout in TitleLayout and restyle its buttons. paintComponent reads back the button and menu
 * bar bounds that TitleLayout set, so the title's position depends on the latest layout. Colors,
 * icons and property keys come from UIManager through keys held in the static strings arrays, and
 * NokiaLookAndFeel.abortFlag changes which branch several methods take.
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

import com.nokia.laf.util.GradientUtil;
import com.nokia.widgets.util.ComponentChecks;

public class InternalFrameTitlePane extends BasicInternalFrameTitlePane {

    /**
     * Border of the title pane: one pixel on every side, and two at the bottom while the frame is
     * iconified, which leaves room for the extra row that paintBorder draws at h - 2 in that
     * state.
     */
    private class FrameBorder extends AbstractBorder implements UIResource {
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

        /**
         * Allocates a fresh Insets and fills it through the two-argument form, so callers of this
         * form never share an instance.
         */
        public Insets getBorderInsets(Component c) {
            return getBorderInsets(c, new Insets(0, 0, 0, 0));
        }

        /**
         * Paints a colored outline through LafBorders, then repaints the bottom edge. For a normal
         * frame, the two bottom corners take the border color and the span between them takes the
         * color stored under strings[1]. For an iconified frame, the row just above the bottom
         * takes the color under strings[0].
         */
        public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
            ColorUIResource borderColor = null;
            if (frame.isSelected() && frame.isEnabled()) {
                borderColor = LafDefaults.getActiveFrameBorderColor();
            } else {
                borderColor = LafDefaults.getInactiveFrameBorderColor();
            }
            // Shifts the origin so the drawing below can use coordinates relative to this border's
            // rectangle; the matching translate at the end restores the caller's origin.
            g.translate(x, y);

            Border border = LafBorders.getColorBorder(borderColor);
            border.paintBorder(c, g, 0, 0, w, h);
            // Saves the caller's color so it can be restored once the edge rows are drawn.
            Color oldColor = g.getColor();
            g.setColor(borderColor);
            if (!frame.isIcon()) {
                // Each corner is a single pixel, because the line starts and ends at the same
                // point. For example, with w = 200 and h = 20 the corners are (0,19) and (199,19),
                // and the next line fills x = 1 to 198 on row 19.
                g.drawLine(0, h - 1, 0, h - 1);
                g.drawLine(w - 1, h - 1, w - 1, h - 1);

                g.setColor(UIManager.getColor(strings[1]));
                g.drawLine(1, h - 1, w - 2, h - 1);

                // With a nonzero abortFlag, a normal frame also gets the row above the bottom
                // painted, as in the iconified branch.
                if (NokiaLookAndFeel.abortFlag != 0) {
                    g.setColor(UIManager.getColor(strings[0]));
                    g.drawLine(1, h - 2, w - 2, h - 2);
                }
            } else {
                g.setColor(UIManager.getColor(strings[0]));
                g.drawLine(1, h - 2, w - 2, h - 2);
            }
            g.setColor(oldColor);
            g.translate(-x, -y);
        }

        /**
         * UIManager keys used by paintBorder: index 0 names the color of the row at h - 2 and
         * index 1 the color of the bottom row between the corners. Inside FrameBorder this field
         * hides the outer class's strings.
         */
        private static final String[] strings;
        static {
            String[] decoded = new String[2];
            String[] target = decoded;
            int index = 0;
            String encoded = "";
            int step = -1;
            decode: while (true) {
                int current = step;
                char[] chars = encoded.toCharArray();
                int length = chars.length;
                int pos = 0;
                int limit = length;
                char[] buffer = chars;
                int done;
                if (length <= 1) {
                    done = 0;
                } else {
                    done = 1;
                }
                while (true) {
                    if (done == 0) {
                        char[] work = buffer;
                        int at = pos;
                        while (true) {
                            char c = work[at];
                            int key;
                            switch (pos % 5) {
                                case 0:
                                    key = 111;
                                    break;
                                case 1:
                                    key = 96;
                                    break;
                                case 2:
                                    key = 27;
                                    break;
                                case 3:
                                    key = 67;
                                    break;
                                default:
                                    key = 58;
                                    break;
                            }
                            // Each character is XORed with one of five keys, chosen by its
                            // position modulo 5.
                            work[at] = (char) (c ^ key);
                            pos++;
                            if ((limit = limit) != 0) {
                                break;
                            }
                            work = buffer;
                            at = limit;
                        }
                        done = 1;
                        continue;
                    }
                    if ((limit = limit) <= pos) {
                        String value = new String(buffer).intern();
                        int end = limit;
                        // current is the step in force when this entry began. Step -1 stores slot
                        // 0 and moves to step 0; step 0 stores slot 1, assigns the finished array
                        // to strings and leaves the outer loop.
                        switch (current) {
                            case 0:
                                target[index] = value;
                                strings = decoded;
                                break decode;
                            default:
                                target[index] = value;
                                target = decoded;
                                index = 1;
                                encoded = "";
                                step = 0;
                                continue decode;
                        }
                    }
                    done = 0;
                }
            }
        }

        FrameBorder() {
        }
    }

    /**
     * Wraps the superclass layout. Adding and removing components is forwarded to it, and the size
     * queries start from its minimum size but replace the height. layoutContainer positions the
     * buttons itself rather than delegating.
     */
    private class TitleLayout implements LayoutManager {
        LayoutManager delegate;

        public TitleLayout(LayoutManager layout) {
            delegate = layout;
        }

        public void addLayoutComponent(String s, Component component) {
            delegate.addLayoutComponent(s, component);
        }

        public void removeLayoutComponent(Component component) {
            delegate.removeLayoutComponent(component);
        }

        /**
         * Preferred size equals minimum size, so the pane asks only for the height that the text
         * or icon needs.
         */
        public Dimension preferredLayoutSize(Container container) {
            return minimumLayoutSize(container);
        }

        public Dimension minimumLayoutSize(Container container) {
            Dimension dimension = delegate.minimumLayoutSize(container);
            Icon icon = frame.getFrameIcon();
            int h = frame.getFontMetrics(InternalFrameTitlePane.this.getFont()).getHeight();
            // The frame icon counts for at most 13 pixels of height. For example, a 16-pixel icon
            // with a 15-pixel font height gives max(15, 13) = 15, and FrameBorder's insets then
            // add 2, or 3 when iconified.
            int iconHeight = icon == null ? 0 : Math.min(icon.getIconHeight(), 13);
            // The height from the delegate is discarded; only its width is kept before the border
            // insets are added.
            dimension.height = Math.max(h, iconHeight);
            if (InternalFrameTitlePane.this.getBorder() != null) {
                Insets insets = InternalFrameTitlePane.this.getBorder().getBorderInsets(container);
                dimension.height += insets.top + insets.bottom;
                dimension.width += insets.left + insets.right;
            }
            return dimension;
        }

        /**
         * Places the buttons in the order close, maximize, iconify, starting at x = 3 from the
         * left, or from the right edge for right-to-left frames, with 2 pixels between them. A
         * button the frame does not allow is skipped and the remaining ones close up.
         */
        public void layoutContainer(Container container) {
            boolean rtl = ComponentChecks.isRightToLeft((Component) frame);
            int width = InternalFrameTitlePane.this.getWidth();
            int height = InternalFrameTitlePane.this.getHeight();

            // All three buttons take the size of the close button's icon.
            int iconHeight = closeButton.getIcon().getIconHeight();
            int iconWidth = closeButton.getIcon().getIconWidth();

            // Moves the system menu bar to (-1, -1) with zero size so it takes no space;
            // paintComponent still reads its x and width to place the title.
            menuBar.setBounds(-1, -1, 0, 0);

            int x = 3;
            if (rtl) {
                // Mirrors the start for right-to-left frames. For example, width 200 and an icon
                // width of 13 give x = 200 - 13 - 3 = 184, and the next button goes at 184 - 15 =
                // 169.
                x = width - iconWidth - x;
            }
            // Centers the buttons vertically, one pixel low. For example, height 20 and an icon
            // height of 13 give (20 - 13) / 2 + 1 = 4, or 3 when iconified.
            int y = (height - iconHeight) / 2 + 1;
            if (frame.isIcon()) {
                y--;
            }
            if (frame.isClosable()) {
                closeButton.setBounds(x, y, iconWidth, iconHeight);
                x += rtl ? (-(iconWidth + 2)) : (iconWidth + 2);
            }
            if (frame.isMaximizable()) {
                maxButton.setBounds(x, y, iconWidth, iconHeight);
                x += rtl ? (-(iconWidth + 2)) : (iconWidth + 2);
            }
            if (frame.isIconifiable()) {
                iconButton.setBounds(x, y, iconWidth, iconHeight);
            }
        }
    }

    public InternalFrameTitlePane(JInternalFrame internalFrame) {
        super(internalFrame);
        Border border = new FrameBorder();
        setBorder(border);
    }

    protected LayoutManager createLayout() {
        return new TitleLayout(super.createLayout());
    }

    /**
     * Fills the band between the top border row and the two bottom rows with the gradient named
     * under key 11 when the frame is selected and key 10 otherwise.
     */
    protected void paintTitleBackground(Graphics g) {
        GradientUtil.paintGradient(this, g, frame.isSelected() ? strings[11] : strings[10], 0, 1, getWidth(), getHeight() - 2);
    }

    public JInternalFrame getFrame() {
        return frame;
    }

    public void paintComponent(Graphics g) {
        // abortFlag is read once, so every branch in this paint sees the same value.
        int flag = NokiaLookAndFeel.abortFlag;
        String s;
        NokiaLookAndFeel.applyRenderingHints(g);
        paintTitleBackground(g);

        if (frame.getTitle() != null) {
            boolean isSelected = frame.isSelected();
            // Keeps the original Graphics font so it can be restored after the title is drawn. The
            // font metrics below are taken from this original font, not from the pane's font.
            Font newFont = g.getFont();
            g.setFont(this.getFont());
            if (isSelected) {
                g.setColor(selectedTextColor);

                if (flag != 0) {
                    g.setColor(notSelectedTextColor);
                }
            } else {
                g.setColor(notSelectedTextColor);
            }

            FontMetrics fm = frame.getFontMetrics(newFont);
            // Centers the text vertically. For example, height 20, ascent 12, leading 0 and
            // descent 3 give a baseline of (20 + 12 - 0 - 3) / 2 = 14.
            int baseline = (getHeight() + fm.getAscent() - fm.getLeading() - fm.getDescent()) / 2;

            s = frame.getTitle();
            Rectangle rectangle = new Rectangle(0, 0, 0, 0);
            // Picks the button bounds that limit the title. With abortFlag 0, the first button
            // present among iconify, maximize and close wins. With a nonzero flag, each present
            // button overwrites the previous one, so close wins when present.
            title_found: {
                if (frame.isIconifiable()) {
                    rectangle = iconButton.getBounds();
                    if (flag == 0) {
                        break title_found;
                    }
                }
                if (frame.isMaximizable()) {
                    rectangle = maxButton.getBounds();
                    if (flag == 0) {
                        break title_found;
                    }
                }
                if (frame.isClosable()) {
                    rectangle = closeButton.getBounds();
                }

            }
            int startX;
            if (ComponentChecks.isRightToLeft((Component) frame)) {
                // An x of 0 means no button was found, or the button sits at the left edge; the
                // frame's inner right edge is then used as the limit.
                if (rectangle.x == 0) {
                    rectangle.x = frame.getWidth() - frame.getInsets().right;
                }

                startX = menuBar.getX() + menuBar.getWidth() + 7;
                // Room for the title runs from startX up to 3 pixels short of the chosen button.
                // For example, a menu bar at x = -1 with width 0 gives startX = 6, and a button at
                // 169 leaves 169 - 6 - 3 = 160 pixels; the superclass getTitle shortens the text
                // to fit that width.
                int availableWidth = rectangle.x - startX - 3;
                s = getTitle(frame.getTitle(), fm, availableWidth);
                if (flag != 0) {
                    startX = menuBar.getX() - 2 - fm.stringWidth(s);
                }
            } else {
                // Left-to-right titles end 2 pixels left of the menu bar's x, so startX is that
                // point minus the full string width; the text is not shortened in this branch.
                startX = menuBar.getX() - 2 - fm.stringWidth(s);
            }
            g.drawString(s, startX, baseline);
            g.setFont(newFont);
        }
    }

    /**
     * After the superclass sets the icons, this picks pressed icons by frame state. An iconified
     * frame gives the iconify button key 7, otherwise key 9; a maximized frame gives the maximize
     * button key 6, otherwise key 8. A nonzero abortFlag makes keys 9 and 8 win in both cases.
     */
    protected void setButtonIcons() {
        int flag = NokiaLookAndFeel.abortFlag;
        super.setButtonIcons();
        if (frame.isIcon()) {
            iconButton.setPressedIcon(UIManager.getIcon(strings[7]));
            if (flag != 0) {
                iconButton.setPressedIcon(UIManager.getIcon(strings[9]));
            }
        } else {
            iconButton.setPressedIcon(UIManager.getIcon(strings[9]));
        }
        if (frame.isMaximum()) {
            maxButton.setPressedIcon(UIManager.getIcon(strings[6]));
            if (flag == 0) {
                return;
            }
        }
        maxButton.setPressedIcon(UIManager.getIcon(strings[8]));
    }

    protected void addSystemMenuItems(JMenu systemMenu) {
    // No system menu items should be added from the superclass
    }

    /**
     * After the superclass creates the three buttons, each one gets a client property set to TRUE,
     * a pressed icon from UIManager, no content-area fill and an empty border, so only its icons
     * are painted.
     */
    protected void createButtons() {
        super.createButtons();

        maxButton.putClientProperty(strings[0], Boolean.TRUE);
        maxButton.setPressedIcon(UIManager.getIcon(strings[3]));
        maxButton.setContentAreaFilled(false);

        iconButton.putClientProperty(strings[2], Boolean.TRUE);
        iconButton.setPressedIcon(UIManager.getIcon(strings[1]));
        iconButton.setContentAreaFilled(false);

        closeButton.putClientProperty(strings[5], Boolean.TRUE);
        closeButton.setPressedIcon(UIManager.getIcon(strings[4]));
        closeButton.setContentAreaFilled(false);

        // A single empty border is shared by all three buttons; it carries no per-button state.
        Border noBorder = BorderFactory.createEmptyBorder();

        closeButton.setBorder(noBorder);
        maxButton.setBorder(noBorder);
        iconButton.setBorder(noBorder);
    }

    /**
     * UIManager and client-property keys for the pane: slots 0 to 5 are used in createButtons, 6
     * to 9 are pressed icons chosen in setButtonIcons, and 10 and 11 are the unselected and
     * selected title gradients.
     */
    private static final String[] strings;
    static {
        String[] decoded = new String[12];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int step = -1;
        decode: while (true) {
            int current = step;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int done;
            if (length <= 1) {
                done = 0;
            } else {
                done = 1;
            }
            while (true) {
                if (done == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char c = work[at];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 58;
                                break;
                            case 1:
                                key = 124;
                                break;
                            case 2:
                                key = 51;
                                break;
                            case 3:
                                key = 15;
                                break;
                            default:
                                key = 97;
                                break;
                        }
                        // Each character is XORed with one of five keys, chosen by its position
                        // modulo 5.
                        work[at] = (char) (c ^ key);
                        pos++;
                        if ((limit = limit) != 0) {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    done = 1;
                    continue;
                }
                if ((limit = limit) <= pos) {
                    String value = new String(buffer).intern();
                    int end = limit;
                    // Step -1 stores slot 0 and moves to step 0. Each step k from 0 to 9 stores
                    // slot k + 1 and moves to step k + 1. Step 10 stores slot 11, assigns the
                    // array to strings and leaves the outer loop.
                    switch (current) {
                        case 0:
                            target[index] = value;
                            target = decoded;
                            index = 2;
                            encoded = "";
                            step = 1;
                            continue decode;
                        case 1:
                            target[index] = value;
                            target = decoded;
                            index = 3;
                            encoded = "";
                            step = 2;
                            continue decode;
                        case 2:
                            target[index] = value;
                            target = decoded;
                            index = 4;
                            encoded = "";
                            step = 3;
                            continue decode;
                        case 3:
                            target[index] = value;
                            target = decoded;
                            index = 5;
                            encoded = "";
                            step = 4;
                            continue decode;
                        case 4:
                            target[index] = value;
                            target = decoded;
                            index = 6;
                            encoded = "";
                            step = 5;
                            continue decode;
                        case 5:
                            target[index] = value;
                            target = decoded;
                            index = 7;
                            encoded = "";
                            step = 6;
                            continue decode;
                        case 6:
                            target[index] = value;
                            target = decoded;
                            index = 8;
                            encoded = "";
                            step = 7;
                            continue decode;
                        case 7:
                            target[index] = value;
                            target = decoded;
                            index = 9;
                            encoded = "";
                            step = 8;
                            continue decode;
                        case 8:
                            target[index] = value;
                            target = decoded;
                            index = 10;
                            encoded = "";
                            step = 9;
                            continue decode;
                        case 9:
                            target[index] = value;
                            target = decoded;
                            index = 11;
                            encoded = "";
                            step = 10;
                            continue decode;
                        case 10:
                            target[index] = value;
                            strings = decoded;
                            break decode;
                        default:
                            target[index] = value;
                            target = decoded;
                            index = 1;
                            encoded = "";
                            step = 0;
                            continue decode;
                    }
                }
                done = 0;
            }
        }
    }

}

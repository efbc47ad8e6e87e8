/*
 * Title pane for a JInternalFrame that wraps the basic layout and adds its own one-pixel border.
 * The background key, text colour and button pressed icons depend on the frame's selected,
 * iconified and maximized state. The flipEnabled flag from CustomMetalLookAndFeel changes the text
 * colour, which button bounds limit the title, the pressed icons and an extra border row. The
 * layout hides the menu bar and places the close, maximize and iconify buttons in that order. They
 * run from the left edge, or from the right edge when the frame is right-to-left. The title is
 * drawn relative to the menu bar's position.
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

import com.jalsalor.laf.util.BackgroundPainter;
import com.jalsalor.widgets.util.ComponentUtil;

public class InternalFrameTitleBar extends BasicInternalFrameTitlePane
{

    public InternalFrameTitleBar(JInternalFrame frame)
    {
        super(frame);
        setBorder(new TitleBarBorder());
    }

    protected LayoutManager createLayout()
    {
        return new TitleBarLayout(super.createLayout());
    }

    protected void paintTitleBackground(Graphics g)
    {
        // Starts at y=1 with height minus 2, leaving the top and bottom rows to the border.
        BackgroundPainter.paintBackground(this, g, frame.isSelected() ? KEYS[4] : KEYS[5], 0, 1, getWidth(), getHeight() - 2);
    }

    public JInternalFrame getFrame()
    {
        return frame;
    }

    public void paintComponent(Graphics g)
    {
        boolean flip = CustomMetalLookAndFeel.flipEnabled;
        CustomMetalLookAndFeel.applyRenderingHints(g);
        paintTitleBackground(g);
        if(frame.getTitle() != null)
        {
            boolean isSelected = frame.isSelected();
            Font f = g.getFont();
            g.setFont(getFont());
            if(isSelected)
            {
                g.setColor(selectedTextColor);
                // With flip on, selected titles get the unselected colour, so both states look the
                // same.
                if(flip)
                    g.setColor(notSelectedTextColor);
            } else
            {
                g.setColor(notSelectedTextColor);
            }
            FontMetrics fm = frame.getFontMetrics(f);
            // Centres the text vertically. For example, height 20, ascent 12, leading 0 and
            // descent 3 give (20+12-0-3)/2 = 14.
            int baseLine = (getHeight() + fm.getAscent() - fm.getLeading() - fm.getDescent()) / 2;
            Rectangle buttonsRect = new Rectangle(0, 0, 0, 0);
            // Without flip, the first enabled button in the order iconify, maximize, close is
            // kept. With flip, the block falls through and the last enabled one wins. With no
            // buttons the rectangle stays empty at x=0.
            findButtons:
            {
                if(frame.isIconifiable())
                {
                    buttonsRect = iconButton.getBounds();
                    if(!flip)
                        break findButtons;
                }
                if(frame.isMaximizable())
                {
                    buttonsRect = maxButton.getBounds();
                    if(!flip)
                        break findButtons;
                }
                if(frame.isClosable())
                    buttonsRect = closeButton.getBounds();
            }
            String title = frame.getTitle();
            int xOffset;
            if(ComponentUtil.isRightToLeft((Component) frame))
            {
                // An x of 0 is read as no button, so the limit falls back to the frame's inner
                // right edge.
                if(buttonsRect.x == 0)
                    buttonsRect.x = frame.getWidth() - frame.getInsets().right;
                xOffset = menuBar.getX() + menuBar.getWidth() + 7;
                int space = buttonsRect.x - xOffset - 3;
                // The basic pane's getTitle clips the title to fit the space between the menu bar
                // and the buttons.
                title = getTitle(frame.getTitle(), fm, space);
                if(flip)
                    xOffset = (menuBar.getX() - 2) - fm.stringWidth(title);
            } else
            {
                // The title is right-aligned so that it ends 2 pixels left of the menu bar's x.
                xOffset = (menuBar.getX() - 2) - fm.stringWidth(title);
            }
            g.drawString(title, xOffset, baseLine);
            // Restores the caller's font, since the title was drawn in this pane's font.
            g.setFont(f);
        }
    }

    protected void setButtonIcons()
    {
        boolean flip = CustomMetalLookAndFeel.flipEnabled;
        super.setButtonIcons();
        // An iconified frame gets KEYS[0], or KEYS[2] with flip. Any other frame gets KEYS[2].
        if(frame.isIcon())
        {
            iconButton.setPressedIcon(UIManager.getIcon(KEYS[0]));
            if(flip)
                iconButton.setPressedIcon(UIManager.getIcon(KEYS[2]));
        } else
        {
            iconButton.setPressedIcon(UIManager.getIcon(KEYS[2]));
        }
        if(frame.isMaximum())
        {
            // A maximized frame keeps KEYS[3] and returns, unless flip is on, in which case it
            // falls through to KEYS[1], as non-maximized frames do.
            maxButton.setPressedIcon(UIManager.getIcon(KEYS[3]));
            if(flip)
                ;
            else
                return;
        }
        maxButton.setPressedIcon(UIManager.getIcon(KEYS[1]));
    }

    /**
     * Left empty, so the system menu receives no items.
     */
    protected void addSystemMenuItems(JMenu menu)
    {
    }

    protected void createButtons()
    {
        super.createButtons();
        // Each button gets a marker client property, a pressed icon from UIManager and no content
        // fill. All three then share one empty border.
        maxButton.putClientProperty(KEYS[11], Boolean.TRUE);
        maxButton.setPressedIcon(UIManager.getIcon(KEYS[7]));
        maxButton.setContentAreaFilled(false);
        iconButton.putClientProperty(KEYS[9], Boolean.TRUE);
        iconButton.setPressedIcon(UIManager.getIcon(KEYS[10]));
        iconButton.setContentAreaFilled(false);
        closeButton.putClientProperty(KEYS[6], Boolean.TRUE);
        closeButton.setPressedIcon(UIManager.getIcon(KEYS[8]));
        closeButton.setContentAreaFilled(false);
        Border emptyBrd = BorderFactory.createEmptyBorder();
        closeButton.setBorder(emptyBrd);
        maxButton.setBorder(emptyBrd);
        iconButton.setBorder(emptyBrd);
    }

    private static final String[] KEYS = decode(new String[] {"", "", "", "", "", "", "", "", "", "", "", ""}, new int[] {80, 77, 15, 102, 1});

    // Reverses the XOR encoding of the string table.
    private static String[] decode(String[] encoded, int[] key)
    {
        String[] decoded = new String[encoded.length];
        for(int n = 0; n < encoded.length; n++)
        {
            char[] chars = encoded[n].toCharArray();
            for(int i = 0; i < chars.length; i++)
                chars[i] = (char)(chars[i] ^ key[i % 5]);
            decoded[n] = new String(chars).intern();
        }
        return decoded;
    }


    private class TitleBarBorder extends AbstractBorder implements UIResource
    {

        public Insets getBorderInsets(Component c, Insets isets)
        {
            // Mutates and returns the passed Insets. The result is 1 on every side, with a bottom
            // of 2 when the frame is iconified.
            isets.right = isets.left = isets.bottom = isets.top = 1;
            if(frame.isIcon())
                isets.bottom = 2;
            return isets;
        }

        public Insets getBorderInsets(Component c)
        {
            return getBorderInsets(c, new Insets(0, 0, 0, 0));
        }

        public void paintBorder(Component c, Graphics g, int x, int y, int w, int h)
        {
            // The active colour needs the frame to be both selected and enabled.
            ColorUIResource frmColor = frame.isSelected() && frame.isEnabled() ? Palette.getFrameActiveColor() : Palette.getFrameInactiveColor();
            // Drawing uses coordinates from 0,0. The translation and the colour are both restored
            // at the end.
            g.translate(x, y);
            DefaultsFactory.getColorBorder(frmColor).paintBorder(c, g, 0, 0, w, h);
            Color oldColor = g.getColor();
            g.setColor(frmColor);
            if(!frame.isIcon())
            {
                // A normal frame gets its two bottom corner pixels in the frame colour and its
                // bottom row in BORDER_KEYS[1]. With flip it also gets the row above in
                // BORDER_KEYS[0]. An iconified frame gets only that second-to-last row.
                g.drawLine(0, h - 1, 0, h - 1);
                g.drawLine(w - 1, h - 1, w - 1, h - 1);
                g.setColor(UIManager.getColor(BORDER_KEYS[1]));
                g.drawLine(1, h - 1, w - 2, h - 1);
                if(CustomMetalLookAndFeel.flipEnabled)
                {
                    g.setColor(UIManager.getColor(BORDER_KEYS[0]));
                    g.drawLine(1, h - 2, w - 2, h - 2);
                }
            } else
            {
                g.setColor(UIManager.getColor(BORDER_KEYS[0]));
                g.drawLine(1, h - 2, w - 2, h - 2);
            }
            g.setColor(oldColor);
            g.translate(-x, -y);
        }

        /**
         * Decoded with the outer class's decode but with a separate five-entry key.
         */
        private static final String[] BORDER_KEYS = decode(new String[] {"", ""}, new int[] {15, 74, 64, 114, 61});
    }


    private class TitleBarLayout
        implements LayoutManager
    {

        public void addLayoutComponent(String name, Component c)
        {
            layout.addLayoutComponent(name, c);
        }

        public void removeLayoutComponent(Component c)
        {
            layout.removeLayoutComponent(c);
        }

        public Dimension preferredLayoutSize(Container c)
        {
            // Preferred size is the same as minimum size, so the pane never asks for extra height.
            return minimumLayoutSize(c);
        }

        public Dimension minimumLayoutSize(Container c)
        {
            // Width comes from the wrapped layout, but height is recomputed. For example, font
            // height 15 and icon height 16 give min(16,13) = 13, max 15, plus insets 1+1 = 17, or
            // 18 when iconified.
            Dimension size = layout.minimumLayoutSize(c);
            Icon frameIcon = frame.getFrameIcon();
            int titleHeight = frame.getFontMetrics(getFont()).getHeight();
            int iconHeight = 0;
            if(frameIcon != null)
                iconHeight = Math.min(frameIcon.getIconHeight(), 13);
            size.height = Math.max(titleHeight, iconHeight);
            if(getBorder() != null)
            {
                Insets borderInsets = getBorder().getBorderInsets(c);
                size.height += borderInsets.top + borderInsets.bottom;
                size.width += borderInsets.left + borderInsets.right;
            }
            return size;
        }

        public void layoutContainer(Container c)
        {
            // Here flip means right-to-left orientation, not the look-and-feel flag used in
            // painting.
            boolean flip = ComponentUtil.isRightToLeft((Component) frame);
            int w = InternalFrameTitleBar.this.getWidth();
            int h = InternalFrameTitleBar.this.getHeight();
            // All three buttons take their size from the close button's icon, which must not be
            // null.
            int buttonHeight = closeButton.getIcon().getIconHeight();
            int buttonWidth = closeButton.getIcon().getIconWidth();
            // Moves the menu bar off-screen with zero size.
            menuBar.setBounds(-1, -1, 0, 0);
            // With 16-pixel buttons and a 2-pixel gap, left-to-right gives close at 3, maximize at
            // 21 and iconify at 39. Right-to-left with width 200 gives 181, 163 and 145. Skipped
            // buttons leave no gap.
            int x = 3;
            if(flip)
                x = w - buttonWidth - 3;
            // Centred, shifted down 1, and moved back up 1 for iconified frames.
            int y = (h - buttonHeight) / 2 + 1;
            if(frame.isIcon())
                y--;
            if(frame.isClosable())
            {
                closeButton.setBounds(x, y, buttonWidth, buttonHeight);
                if(!flip)
                    x += buttonWidth + 2;
                else
                    x -= buttonWidth + 2;
            }
            if(frame.isMaximizable())
            {
                maxButton.setBounds(x, y, buttonWidth, buttonHeight);
                if(!flip)
                    x += buttonWidth + 2;
                else
                    x -= buttonWidth + 2;
            }
            if(frame.isIconifiable())
                iconButton.setBounds(x, y, buttonWidth, buttonHeight);
        }

        /**
         * The wrapped basic layout, used only for adding and removing components and for the base
         * minimum width.
         */
        LayoutManager layout;

        public TitleBarLayout(LayoutManager layout)
        {
            this.layout = layout;
        }
    }

}

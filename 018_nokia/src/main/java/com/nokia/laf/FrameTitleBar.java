/*
 * A Swing title pane for internal frames that paints a gradient background, draws the frame title,
 * places the close, maximize and iconify buttons itself and draws a thin border around the pane.
 * The constructor installs the inner FrameBorder, and createLayout wraps the basic layout in
 * TitlePaneLayout, which forwards add and remove calls but sets the button bounds itself.
 * paintComponent reads those button bounds to limit the title in mirrored frames, so it depends on
 * a layout pass having run first. UIManager keys and client property names come from the static
 * arrays strings and borderStrings, which decodeAll fills once when the class is initialised.
 */
package com.nokia.laf;


import com.nokia.widgets.util.ComponentUtil;
import com.nokia.laf.util.GradientUtil;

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

import com.nokia.widgets.util.ComponentUtils;

/**
 * <p>
 * Specific LookAndFeel for Frame title section of JInternalFrame
 * </p>
 */
public class FrameTitleBar extends BasicInternalFrameTitlePane
{

    /**
     * <p>
     * Public constructor
     * </p>
     * 
     * @param f
     *            frame for which this title needs to be painted
     */
    public FrameTitleBar(JInternalFrame f)
    {
        super(f);
        // FrameBorder is an inner class that reads frame, so it can only be built after super(f)
        // has set frame; its insets also feed minimumLayoutSize.
        setBorder(new FrameBorder());
    }

    /**
     * {@inheritDoc}
     */
    protected LayoutManager createLayout()
    {
        // The basic layout is kept only for add and remove calls and as the source of the minimum
        // width; all placement happens in TitlePaneLayout.
        return new TitlePaneLayout(super.createLayout());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void paintTitleBackground(Graphics g)
    {
        // The gradient starts at y=1 and is two pixels shorter than the pane, leaving the top and
        // bottom rows to the border; for a height of 20 it covers rows 1 to 18.
        if (frame.isSelected())
        {
            GradientUtil
                    .paintGradient(this, g, strings[10], 0, 1, getWidth(), getHeight() - 2);
        }
        else
        {
            GradientUtil
                    .paintGradient(this, g, strings[11], 0, 1, getWidth(), getHeight() - 2);
        }
    }

    /**
     * @return the frame for which this title bar is present
     */
    public JInternalFrame getFrame()
    {
        return frame;
    }

    /**
     * {@inheritDoc}
     * <p>
     * Paints the title background and the title text in the color matching the frame's
     * selection state.
     * </p>
     */
    public void paintComponent(Graphics g)
    {
        int counter = NokiaLookAndFeel.abortFlag;
        // Hints are applied before any painting so that both the gradient and the title text use
        // them.
        NokiaLookAndFeel.applyRenderingHints(g);
        paintTitleBackground(g);
        String title = frame.getTitle();
        if (title != null)
        {
            boolean isSelected = frame.isSelected();
            // The caller's font is saved and restored after drawing; the metrics below are taken
            // from this saved font f, not from the font set next, so widths and baseline follow f.
            Font f = g.getFont();
            g.setFont(getFont());
            if (isSelected)
            {
                g.setColor(selectedTextColor);
                if (counter != 0)
                {
                    g.setColor(notSelectedTextColor);
                }
            }
            else
            {
                g.setColor(notSelectedTextColor);
            }
            FontMetrics fm = frame.getFontMetrics(f);
            int descent = fm.getDescent();
            int ascent = fm.getAscent();
            int leading = fm.getLeading();
            // Centres the text vertically; for example, height 20, ascent 12, leading 0 and
            // descent 4 give (20 + 12 - 0 - 4) / 2 = 14.
            int baseline = (getHeight() + ascent - leading - descent) / 2;
            Rectangle t = new Rectangle(0, 0, 0, 0);
            // t becomes the bounds of the first button present, checked in the order iconify,
            // maximize, close, and stays at 0,0,0,0 when the frame has no buttons; only the
            // mirrored branch reads it.
            if (frame.isIconifiable())
            {
                t = iconButton.getBounds();
                if (counter != 0)
                {
                    if (frame.isMaximizable())
                    {
                        t = maxButton.getBounds();
                    }
                    if (frame.isClosable())
                    {
                        t = closeButton.getBounds();
                    }
                }
            }
            else if (frame.isMaximizable())
            {
                t = maxButton.getBounds();
                if (counter != 0)
                {
                    if (frame.isClosable())
                    {
                        t = closeButton.getBounds();
                    }
                }
            }
            else if (frame.isClosable())
            {
                t = closeButton.getBounds();
            }
            String title2 = frame.getTitle();
            // By default the title is right-aligned so that it ends two pixels left of the menu
            // bar's x.
            int xTitle = menuBar.getX() - 2
                    - fm.stringWidth(title2);
            if (ComponentUtil.isMirrored((Component) frame))
            {
                // With no button, t.x is 0 and the limit is moved to the inner right edge of the
                // frame.
                if (t.x == 0)
                {
                    t.x = frame.getWidth() - frame.getInsets().right;
                }
                xTitle = menuBar.getX() + menuBar.getWidth()
                        + 7;
                // Space left for the title; with the menu bar at x=-1 and width 0, xTitle is 6, so
                // t.x of 200 leaves 191 pixels, and getTitle shortens the text to fit that width.
                int width = t.x - xTitle - 3;
                title2 = getTitle(frame.getTitle(), fm, width);
                if (counter != 0)
                {
                    xTitle = menuBar.getX() - 2
                            - fm.stringWidth(title2);
                }
            }
            g.drawString(title2, xTitle, baseline);
            // Restoring the font keeps later painting by the caller unaffected.
            g.setFont(f);
        }
    }

    /**
     * {@inheritDoc}
     */
    protected void addSystemMenuItems(JMenu systemMenu)
    {
    }

    /**
     * {@inheritDoc}
     * <p>
     * Overridden to mark the buttons with client properties, set their pressed icons and give
     * them empty borders.
     * </p>
     */
    protected void createButtons()
    {
        // The buttons only exist after the superclass has created them, so this call must come
        // before the setup below.
        super.createButtons();
        maxButton.putClientProperty(strings[9], Boolean.TRUE);
        maxButton.setPressedIcon(UIManager.getIcon(strings[7]));
        // Without a filled content area, the title gradient shows behind each button.
        maxButton.setContentAreaFilled(false);
        iconButton.putClientProperty(strings[6], Boolean.TRUE);
        iconButton.setPressedIcon(UIManager.getIcon(strings[8]));
        iconButton.setContentAreaFilled(false);
        closeButton.putClientProperty(strings[5], Boolean.TRUE);
        closeButton.setPressedIcon(UIManager.getIcon(strings[4]));
        closeButton.setContentAreaFilled(false);
        // A single empty border instance is shared by all three buttons.
        Border b = BorderFactory.createEmptyBorder();
        closeButton.setBorder(b);
        maxButton.setBorder(b);
        iconButton.setBorder(b);
    }

    /**
     * {@inheritDoc}
     * <p>
     * Also sets the pressed icons of the iconify and maximize buttons according to the frame's
     * state.
     * </p>
     */
    protected void setButtonIcons()
    {
        int counter = NokiaLookAndFeel.abortFlag;
        // The superclass sets the normal icons first; only the pressed icons are replaced here,
        // chosen by whether the frame is iconified or maximized.
        super.setButtonIcons();
        if (frame.isIcon())
        {
            iconButton.setPressedIcon(UIManager.getIcon(strings[2]));
            if (counter != 0)
            {
                iconButton.setPressedIcon(UIManager.getIcon(strings[1]));
            }
        }
        else
        {
            iconButton.setPressedIcon(UIManager.getIcon(strings[1]));
        }
        if (frame.isMaximum())
        {
            maxButton.setPressedIcon(UIManager.getIcon(strings[3]));
            if (counter != 0)
            {
                maxButton.setPressedIcon(UIManager.getIcon(strings[0]));
            }
        }
        else
        {
            maxButton.setPressedIcon(UIManager.getIcon(strings[0]));
        }
    }

    // Strings are stored XOR-encoded with a repeating key of five values
    private static String[] decodeAll(String[] encoded, int key0, int key1,
            int key2, int key3, int key4)
    {
        // The array is changed in place and the same array is returned.
        for (int i = 0; i < encoded.length; i++)
        {
            char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++)
            {
                int key;
                // The key cycles with the character position; for example, the character at index
                // 7 uses key2 because 7 % 5 = 2.
                switch (j % 5)
                {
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
                chars[j] = (char) (chars[j] ^ key);
            }
            // Interning lets equal decoded strings share one instance.
            encoded[i] = new String(chars).intern();
        }
        return encoded;
    }

    // private members
    private final static String[] strings = decodeAll(new String[] { "",
            "", "", "", "", "", "", "", "", "", "", "" }, 111, 34, 113, 42, 49);

    /**
     * Places the buttons itself and sizes the pane from the font and frame icon, passing only
     * component bookkeeping to the wrapped layout.
     */
    private class TitlePaneLayout implements LayoutManager
    {
        LayoutManager delegate;

        public TitlePaneLayout(LayoutManager delegate)
        {
            this.delegate = delegate;
        }

        public void addLayoutComponent(String name, Component comp)
        {
            delegate.addLayoutComponent(name, comp);
        }

        public void removeLayoutComponent(Component comp)
        {
            delegate.removeLayoutComponent(comp);
        }

        public Dimension preferredLayoutSize(Container c)
        {
            // The preferred size equals the minimum, so the pane never asks for more height than
            // its text or icon needs.
            return minimumLayoutSize(c);
        }

        public Dimension minimumLayoutSize(Container c)
        {
            // Only the width is kept from the delegate; the height is replaced below.
            Dimension dim = delegate.minimumLayoutSize(c);
            Icon icon = frame.getFrameIcon();
            FontMetrics fm = frame.getFontMetrics(getFont());
            int fontHeight = fm.getHeight();
            int iconHeight = 0;
            if (icon != null)
            {
                // Icon height is capped at 13; for example, font height 15 and a 16-pixel icon
                // give max(15, 13) = 15, plus border insets 1 + 1 = 17, or 18 when the frame is
                // iconified.
                iconHeight = Math.min(icon.getIconHeight(), 13);
            }
            dim.height = Math.max(fontHeight, iconHeight);
            if (getBorder() != null)
            {
                Insets insets = getBorder().getBorderInsets(c);
                dim.height += insets.top + insets.bottom;
                dim.width += insets.left + insets.right;
            }
            return dim;
        }

        public void layoutContainer(Container c)
        {
            boolean isMirrored = ComponentUtil.isMirrored((Component) frame);
            int w = FrameTitleBar.this.getWidth();
            int h = FrameTitleBar.this.getHeight();
            // Every button is sized from the close button's icon, so that icon must be set before
            // layout.
            int buttonH = FrameTitleBar.this.closeButton.getIcon()
                    .getIconHeight();
            int buttonW = FrameTitleBar.this.closeButton.getIcon()
                    .getIconWidth();
            // The menu bar is given zero size at (-1,-1), so it takes no room in the pane.
            menuBar.setBounds(-1, -1, 0, 0);
            // Buttons are laid out from the left edge at 3 and move right, or in a mirrored frame
            // start at w - buttonW - 3 and move left.
            int x = (isMirrored) ? (w - buttonW - 3) : 3;
            // For example, h=20 and buttonH=14 give a y of 3 + 1 = 4.
            int buttonY = (h - buttonH) / 2 + 1;
            if (frame.isIcon())
            {
                // buttons of an iconified frame sit one pixel higher
                buttonY--;
            }
            if (frame.isClosable())
            {
                closeButton.setBounds(x, buttonY, buttonW, buttonH);
                // Each placed button moves x by its width plus 2, so an absent button leaves no
                // gap; with buttonW 14 the close, maximize and iconify buttons start at 3, 19 and
                // 35.
                x = x + ((isMirrored) ? (-(2 + buttonW)) : (buttonW + 2));
            }
            if (frame.isMaximizable())
            {
                maxButton.setBounds(x, buttonY, buttonW, buttonH);
                x = x + ((isMirrored) ? (-(2 + buttonW)) : (buttonW + 2));
            }
            if (frame.isIconifiable())
            {
                iconButton.setBounds(x, buttonY, buttonW, buttonH);
            }

        }
    }

    private static final String[] borderStrings = decodeAll(new String[] {
            "", "", }, 114, 7, 100, 73, 122);

    private class FrameBorder extends AbstractBorder implements UIResource
    {

        FrameBorder()
        {
        }

        public Insets getBorderInsets(Component c, Insets newInsets)
        {
            // The bottom inset grows to 2 for an iconified frame to make room for the extra line
            // painted at h - 2.
            newInsets.top = newInsets.left = newInsets.bottom = newInsets.right = 1;
            if (frame.isIcon())
            {
                newInsets.bottom = 2;
            }
            return newInsets;
        }

        public Insets getBorderInsets(Component c)
        {
            // A fresh Insets object is made on each call, so callers can change the result freely.
            return getBorderInsets(c, new Insets(0, 0, 0, 0));
        }

        public void paintBorder(Component c, Graphics g, int x, int y, int w,
                int h)
        {
            // The active colour is used only when the frame is both selected and enabled.
            ColorUIResource color = frame.isSelected() && frame.isEnabled()
                    ? LafDefaults.getActiveFrameBorderColor()
                    : LafDefaults.getInactiveFrameBorderColor();
            // Translating lets the drawing use coordinates from 0; it is undone at the end.
            g.translate(x, y);
            Components.getColorBorder(color)
                    .paintBorder(c, g, 0, 0, w, h);
            Color saved = g.getColor();
            g.setColor(color);
            // An iconified frame gets an extra line one row above the bottom in a UIManager
            // colour.
            if (frame.isIcon())
            {
                g.setColor(UIManager.getColor(borderStrings[0]));
                g.drawLine(1, h - 2, w - 2, h - 2);
            }
            else
            {
                // The two bottom corner pixels keep the frame colour, and the row between them is
                // drawn in a UIManager colour.
                g.drawLine(0, h - 1, 0, h - 1);
                g.drawLine(w - 1, h - 1, w - 1, h - 1);
                g.setColor(UIManager.getColor(borderStrings[1]));
                g.drawLine(1, h - 1, w - 2, h - 1);
                if (NokiaLookAndFeel.abortFlag != 0)
                {
                    g.setColor(UIManager.getColor(borderStrings[0]));
                    g.drawLine(1, h - 2, w - 2, h - 2);
                }
            }
            // Restoring the colour and the translation leaves the Graphics as it was received.
            g.setColor(saved);
            g.translate(-x, -y);
        }

    }

}

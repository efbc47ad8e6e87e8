package com.nokia.laf;

import com.nokia.laf.util.NetUtils;
import com.nokia.widgets.PMenuBar;
import com.nokia.widgets.util.ComponentUtils;
import com.nokia.widgets.util.SystemUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.plaf.basic.BasicMenuUI;

public class NetMenuUI extends BasicMenuUI implements PropertyChangeListener
{
    /**
     * Width of the stripe left of the menu text.
     */
    protected final static int STRIPE_WIDTH = 22;

    /* Extra x offset of the menu text in right-to-left layouts */
    static protected int     theMenuOffset = 2;

    // Larger offset on Java versions after 1.5.
    static
    {
        // The offset is fixed once per class load, so it holds 2 on runtimes up to 1.5 and 32 on
        // later ones.
        if (SystemUtils.isAfterJava15())
        {
            theMenuOffset += 30;
        }
    }

    /**
     * Creates a net menu UI.
     * @param comp The component.
     * @return The component's UI.
     */
    public static ComponentUI createUI(JComponent comp)
    {
        return new NetMenuUI();
    }

    /**
     * {@inheritDoc}
     * Installs the aligned icons.
     */
    @Override
    protected void installDefaults()
    {
        super.installDefaults();

        menuItem.setRolloverEnabled(true);

        if (isInPMenuBar(menuItem))
        { // the product banner needs a transparent menu.
            menuItem.setOpaque(false);
        }

        // use custom icons that are aligned in the same size
        if ((menuItem.getIcon() != null) && (menuItem.getDisabledIcon() != null)
            && !(menuItem.getDisabledIcon() instanceof AlignedIcon))
        {
            menuItem.setDisabledIcon(new AlignedIcon(menuItem.getDisabledIcon()));
        }
        if ((menuItem.getIcon() != null) && !(menuItem.getIcon() instanceof AlignedIcon))
        {
            menuItem.setIcon(new AlignedIcon(menuItem.getIcon()));
        }
    }

    /**
     * {@inheritDoc}
     * Adds a icon listener.
     */
    @Override
    protected void installListeners()
    {
        super.installListeners();
        menuItem.addPropertyChangeListener(this);
    }

    /**
     * {@inheritDoc}
     * Removes the icon listener.
     */
    @Override
    protected void uninstallListeners()
    {
        super.uninstallListeners();
        menuItem.removePropertyChangeListener(this);
    }

    /**
     * {@inheritDoc}
     * Sets the proper antialiased rendering before painting.
     */
    @Override
    public void paint(Graphics g, JComponent comp)
    {
        NetLookAndFeel.toggleTextAntialiasing(g);
        super.paint(g, comp);
    }

    /**
     * {@inheritDoc} 
     * Overridden implementation from BasicMenuItemUI.
     */
    @Override
    protected Dimension getPreferredMenuItemSize(JComponent c, Icon menuCheckIcon, Icon menuArrowIcon, int defaultMenuTextIconGap)
    {
        Dimension dim;

        dim = super.getPreferredMenuItemSize(c, menuCheckIcon, menuArrowIcon, defaultMenuTextIconGap);

        if (!SystemUtils.isAfterJava15())
        {
            JMenu menu = (JMenu) menuItem;
            if (!menu.isTopLevelMenu() && (menuCheckIcon != null))
            {
                int checkIconHeight = menuCheckIcon.getIconHeight();
                Insets insets = menu.getInsets();
                if (insets != null)
                {
                    checkIconHeight += insets.top + insets.bottom;
                }

                dim.height = Math.max(dim.height, checkIconHeight);
            }
        }

        // This should make sure that rows don't look bad as there isn't any overlap between them.
        int fontSizeIncrement = NetLookAndFeel.getFontSizeIncrement();
        if (useCheckAndArrow() && fontSizeIncrement > 0 && fontSizeIncrement < 6)
        {
            dim.height += fontSizeIncrement;
        }

        return dim;
    }

    /**
     * Returns whether or not to use Check and arrow icons. 
     * They are used except when menuItem is JMenu and the menuItem
     * is top level menu of a menu bar.
     * @return boolean, true if it will use arrow icon, false otherwise.
     */
    private boolean useCheckAndArrow()
    {
        // Only a JMenu placed directly in a menu bar counts as top level; every other item keeps
        // its check and arrow columns.
        if ((menuItem instanceof JMenu) && ((JMenu) menuItem).isTopLevelMenu())
        {
            return false;
        }

        return true;
    }

    /**
     * {@inheritDoc} 
     * To paint the background with color gradient.
     */
    @Override
    protected void paintBackground(Graphics g, JMenuItem jMenuItem, Color bgColor)
    {
        ButtonModel          model;
        int                  rounding;
        boolean              selected;
        
        model = jMenuItem.getModel();
        rounding = NetTheme.getComponentOutlineRounding(jMenuItem);
        selected = model.isArmed() || ((jMenuItem instanceof JMenu) && model.isSelected());

        // This cast assumes the item is always a JMenu, which holds while this UI is installed
        // only through createUI for menus.
        if (((JMenu)jMenuItem).isTopLevelMenu())
        {
            Object oldAa;
            Color oldColor;
            
            oldAa = NetUtils.antiAliasingOn(g);
            oldColor = g.getColor();

            Container parent = jMenuItem.getParent();

            if (jMenuItem.isOpaque())
            {
                g.setColor(parent.getBackground());
                g.fillRect(0, 0, jMenuItem.getWidth(), jMenuItem.getHeight());
            }

            if (selected)
            {
                Shape fillShape;

                g.setColor(jMenuItem.getBackground());

                // The shape starts 4 pixels in and is shortened by the rounding amount, so with
                // rounding 6 on an 80 pixel wide menu the fill spans x 4 to 78.
                fillShape = NetUtils.getRoundedRect(jMenuItem, 4, 1, jMenuItem.getWidth() - rounding,
                                                    jMenuItem.getHeight(), rounding, 5);

                ((Graphics2D) g).fill(fillShape);
            }

            // Colour and antialiasing are restored so that painting after this, such as the text,
            // sees the graphics state it had before.
            g.setColor(oldColor);
            
            NetUtils.setAntialiasing(g, oldAa);
        }
        else
        {
            super.paintBackground(g, jMenuItem, bgColor);
        }
    }

    /**
     * Tells if the provided component is part of the product banner.
     * @param comp component to check
     * @return boolean
     */
    private boolean isInPMenuBar(Component comp)
    {
        return ((comp.getParent() instanceof PMenuBar) || ((comp.getParent() instanceof JComponent) && ((JComponent) comp
                .getParent()).getClientProperty("OceanTouch.productBannerDescription") != null));
    }

    /**
     * Menu text has to be shifted by a constant amount so it fits with the icon
     * stripe. However, not in the case of the top level menu in the menu bar.
     * {@inheritDoc}
     */
    @Override
    protected void paintText(Graphics g, JMenuItem jMenuItem, Rectangle textRect, String text)
    {
        if (ComponentUtils.isLeftToRight(jMenuItem))
        {
            if (!((JMenu) jMenuItem).isTopLevelMenu())
            {
                // This sets x rather than adding to it, so in left-to-right menus all submenu text
                // starts at 27 pixels, just past the 22 pixel stripe, whatever the icon width.
                textRect.x = STRIPE_WIDTH + 5;
            }
        }
        else
        {
            if (!((JMenu) jMenuItem).isTopLevelMenu())
            {
                // Right-to-left text is shifted by the version-dependent offset instead of being
                // placed after the stripe.
                textRect.x += theMenuOffset;
            }
        }

        {
            ButtonModel model = jMenuItem.getModel();
            FontMetrics fm = g.getFontMetrics(jMenuItem.getFont());
            // A disabled item shows no mnemonic underline, since -1 marks no character.
            int mnemIndex = jMenuItem.isEnabled() ? jMenuItem.getDisplayedMnemonicIndex() : -1;
            
            if (!model.isEnabled())
            {
                // Custom fix for menu item disabled color
                if (UIManager.get("MenuItem.disabledForeground") instanceof Color)
                {
                    g.setColor(UIManager.getColor("MenuItem.disabledForeground"));
                    BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemIndex,
                                                                 textRect.x, textRect.y + fm.getAscent());
                }
                else
                {
                    g.setColor(jMenuItem.getBackground().brighter());
                    BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemIndex,
                                                                 textRect.x, textRect.y + fm.getAscent());
                    // Without a configured disabled colour, the text is drawn twice, light and
                    // then dark one pixel up and left, to give an etched look.
                    g.setColor(jMenuItem.getBackground().darker());
                    BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemIndex,
                                                                 textRect.x - 1, textRect.y + fm.getAscent() - 1);
                }
            }
            else
            {
                // Top-level menus take the selection colour only on rollover; submenus also take
                // it when armed or selected.
                if (model.isRollover() || (!((JMenu) jMenuItem).isTopLevelMenu() && (model.isArmed() || model.isSelected())))
                {
                    g.setColor(selectionForeground);
                }
                else
                {
                    Color oldColor = g.getColor();
                    // The shadow is drawn one pixel lower first, so the text drawn after it lies
                    // on top.
                    g.setColor(NetTheme.getTextShadowColor());
                    BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemIndex, textRect
                        .x, textRect.y + fm.getAscent() + 1);
                    g.setColor(oldColor);
                }
                BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemIndex, textRect.x, textRect.y
                    + fm.getAscent());
            }
        }

        // Paint the hover effect on selected submenus.
        if (!((JMenu) jMenuItem).isTopLevelMenu() && jMenuItem.isSelected())
        {
            // The hover rectangle is inset by 1 on the top and left and kept 2 pixels inside the
            // right and bottom edges.
            NetUtils.paintHoverEffect(g, jMenuItem, 1, 1, jMenuItem.getWidth() - 3, jMenuItem.getHeight() - 3, textRect);
        }
    }

    /**
     * {@inheritDoc}
     * Makes sure icons are aligned.
     */
    public void propertyChange(PropertyChangeEvent evt)
    {
        if ("icon".equals(evt.getPropertyName()))
        {
            // The listener is removed while the icon is replaced, because setIcon fires another
            // "icon" event; the instanceof check would also end that loop, but this keeps the
            // handler from running again in the middle.
            menuItem.removePropertyChangeListener(this);

            if ((menuItem.getIcon() != null) && !(menuItem.getIcon() instanceof AlignedIcon))
            {
                menuItem.setIcon(new AlignedIcon(menuItem.getIcon()));
            }

            menuItem.addPropertyChangeListener(this);
        }
        else
            if ("disabledIcon".equals(evt.getPropertyName()))
            {
                menuItem.removePropertyChangeListener(this);

                // This tests the normal icon as well, so a disabled icon is wrapped only while a
                // normal icon exists, matching installDefaults.
                if ((menuItem.getIcon() != null) && (menuItem.getDisabledIcon() != null)
                    && !(menuItem.getDisabledIcon() instanceof AlignedIcon))
                {
                    menuItem.setDisabledIcon(new AlignedIcon(menuItem.getDisabledIcon()));
                }

                menuItem.addPropertyChangeListener(this);
            }
            else 
                if ("ancestor".equals(evt.getPropertyName()) && (isInPMenuBar(menuItem)) )
                {
                    menuItem.setOpaque(false);
                }
    }

    /**
     * Icon wrapper that paints the icon at the inset edge of the component,
     * so that all menu icons are aligned.
     */
    public static class AlignedIcon implements Icon, UIResource
    {
        Icon myIcon;

        /**
         * Creates a new aligned Icon.
         * @param icon The icon to be aligned.
         */
        public AlignedIcon(Icon icon)
        {
            myIcon = icon;
        }
        /**
         * Returns the wrapped icon.
         * @return the wrapped icon
         */
        public Icon getIcon()
        {
            return myIcon;
        }
        /**
         * {@inheritDoc}
         *
         */
        public int getIconHeight()
        {
            return myIcon.getIconHeight();
        }
        /**
         * {@inheritDoc}
         *
         */
        public int getIconWidth()
        {
            return myIcon.getIconWidth();
        }
        /**
         * {@inheritDoc}
         * 
         * Paints the icon on the given position
         */
        public void paintIcon(Component c, Graphics g, int x, int y)
        {
            // The x passed in is ignored; icons are placed at the inset edge, so icons of
            // different widths start at the same column.
            Insets insets = ((JComponent) c).getInsets();
            if (ComponentUtils.isLeftToRight(c))
            {
                myIcon.paintIcon(c, g, insets.left, y);
            }
            else
            {
                // In right-to-left layouts the icon is aligned to the right inset, so its right
                // edge touches that inset.
                myIcon.paintIcon(c, g, c.getWidth() - insets.right - getIconWidth(), y);
            }
        }
    }
}

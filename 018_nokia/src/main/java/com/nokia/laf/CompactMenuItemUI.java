/*
 * Paints Swing menu items by extending BasicMenuItemUI. paint applies rendering hints and calls
 * paintMenuItem. That method resets the shared static rectangles and lets layoutMenuItem place the
 * icon, text, check icon and accelerator inside the insets. It then paints, in order, the
 * background, check highlight, check icon, icon, text, accelerator and the armed selection. Check
 * and radio items that carry their own icon show it in the check column, not as a separate icon.
 * Installing the UI resizes the item icon toward 16 pixels and restyles the item; read-only items
 * lose click and key handling and only clear the menu selection when clicked.
 */
package com.nokia.laf;


import com.nokia.widgets.util.ImageUtils;
import com.nokia.laf.util.GradientUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.KeyStroke;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.plaf.basic.BasicMenuItemUI;
import javax.swing.text.View;

import com.nokia.laf.util.LafUpdateListener;
import com.nokia.widgets.util.ComponentUtils;

public class CompactMenuItemUI
    extends BasicMenuItemUI
    implements PropertyChangeListener
{
    /**
     * Layout scratch rectangles are static, so every instance shares them. paintMenuItem fills
     * them through layoutMenuItem, and the paint helpers then read them, so their values only hold
     * during a single paintMenuItem call.
     */
    private static Rectangle zeroRect        = new Rectangle(0, 0, 0, 0);
    private static Rectangle iconRect        = new Rectangle();
    private static Rectangle textRect        = new Rectangle();
    private static Rectangle acceleratorRect = new Rectangle();
    private static Rectangle checkIconRect   = new Rectangle();
    /**
     * Starts as a Short.MAX_VALUE square; resetRects restores that size, and paintMenuItem then
     * narrows it to the item bounds minus its insets.
     */
    private static Rectangle viewRect        = new Rectangle(Short.MAX_VALUE,
                                                             Short.MAX_VALUE);
    /**
     * Created lazily for read-only items and kept, so that uninstallListeners can remove the same
     * instance that was added.
     */
    protected MouseListener clearSelectionListener = null;

    /**
     * Read from UIManager in installDefaults and placed between the modifier text and the key text
     * in getAcceleratorText.
     */
    private String acceleratorDelimiter;
    /**
     * UIManager and client property keys, indexed 0 to 10, filled once by the static block below
     * and used across painting and listeners.
     */
    private static final String lookupKeys[];

    // Lookup keys are stored scrambled and unscrambled once at class load
    static
    {
        String[] encoded = new String[] {
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            ""
        };
        lookupKeys = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++)
        {
            lookupKeys[i] = unscramble(encoded[i]);
        }
    }

    /**
     * XORs each character with one of five fixed masks, chosen by the index modulo 5, and interns
     * the result. Applying the same masks again restores the input, since XOR is its own inverse.
     */
    private static String unscramble(String s)
    {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int mask;
            switch (i % 5)
            {
                case 0:
                    mask = 44;
                    break;
                case 1:
                    mask = 85;
                    break;
                case 2:
                    mask = 54;
                    break;
                case 3:
                    mask = 67;
                    break;
                default:
                    mask = 86;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    protected CompactMenuItemUI()
    {}

    /**
     * Returns a fresh instance for each component because the UI keeps per-item state, such as
     * menuItem and acceleratorDelimiter.
     */
    public static ComponentUI createUI(JComponent comp)
    {
        return new CompactMenuItemUI();
    }

    protected void installDefaults()
    {
        super.installDefaults();

        // Overrides the gap installed by super.installDefaults; layoutMenuItem applies this gap by
        // hand, because it lays out the label with a gap of 0.
        defaultTextIconGap = 5;

        com.nokia.laf.util.GraphicsUtil.updateMenuItem(this.menuItem);

        normalizeIconSize();

        // A null value falls back to "", so getAcceleratorText never concatenates the text "null"
        // into the accelerator.
        acceleratorDelimiter = UIManager.getString(lookupKeys[4]);

        if (acceleratorDelimiter == null)
        {
            acceleratorDelimiter = "";
        }
    }

    protected void installListeners()
    {
        super.installListeners();
        // Read-only items drop the basic mouse, drag and key listeners, so they cannot be armed or
        // activated; their only reaction is the click listener that closes the menu.
        if (ComponentUtils.isReadOnly(menuItem))
        {
            menuItem.removeMouseListener(mouseInputListener);
            menuItem.removeMouseMotionListener(mouseInputListener);
            menuItem.removeMenuDragMouseListener(menuDragMouseListener);
            menuItem.removeMenuKeyListener(menuKeyListener);

            if (clearSelectionListener == null)
            {
                clearSelectionListener = new ClearSelectionOnClickListener();
            }
            menuItem.addMouseListener(clearSelectionListener);
        }

        // Registering this UI lets icon changes re-run normalizeIconSize and lets the
        // lookupKeys[7] property restyle the item.
        menuItem.addPropertyChangeListener(this);

        LafUpdateListener.getInstance().install(menuItem);

        com.nokia.laf.util.GraphicsUtil.updateMenuItem(this.menuItem);
    }
    
    protected void uninstallListeners()
    {
        super.uninstallListeners();
        menuItem.removePropertyChangeListener(this);

        // Removed whether or not the item is read-only; AWT ignores the removal of a listener that
        // was never added.
        if (clearSelectionListener != null)
        {
            menuItem.removeMouseListener(clearSelectionListener);
        }

        LafUpdateListener.getInstance().uninstall(menuItem);
    }

    /**
     * The rectangles are static, so bounds left by the last item painted would leak into this
     * layout unless they are cleared first.
     */
    private void resetRects()
    {
        iconRect.setBounds(zeroRect);
        textRect.setBounds(zeroRect);
        acceleratorRect.setBounds(zeroRect);
        checkIconRect.setBounds(zeroRect);
        viewRect.setBounds(0, 0, Short.MAX_VALUE, Short.MAX_VALUE);
    }

    public void paint(Graphics g, JComponent c)
    {
        NokiaLookAndFeel.applyRenderingHints(g);
        // The selection colours are passed as background and foreground; paintMenuItem hands the
        // background to paintBackground.
        paintMenuItem(g, c, checkIcon, arrowIcon, 
                selectionBackground, selectionForeground, defaultTextIconGap);
    }

    protected Dimension getPreferredMenuItemSize(JComponent c, Icon checkIcon,
                                                 Icon arrowIcon, 
                                                 int defaultTextIconGap)
    {
        // The base size shrinks by 1 pixel. For example, 22 becomes 21, and a font size delta of 3
        // then gives 24. A delta of 0 or of 6 or more adds nothing.
        Dimension d = super.getPreferredMenuItemSize(c, checkIcon, 
                arrowIcon, defaultTextIconGap);
        d.height = d.height - 1;

        // On runtimes this check reports as not after Java 1.5, the height is raised to at least
        // the check icon height plus the top and bottom insets.
        if (!com.nokia.widgets.util.SystemUtils.isAfterJava15())
        {
            if (checkIcon != null)
            {
                int checkIconHeight = checkIcon.getIconHeight();

                Insets insets = menuItem.getInsets();

                if (insets != null)
                {
                    checkIconHeight += insets.top + insets.bottom;
                }

                d.height = Math.max(d.height, checkIconHeight);
            }
        }

        // Add the font size delta to the item height only when it is
        // between 1 and 5
        if (NokiaLookAndFeel.getFontSizeDelta() > 0 && 
                NokiaLookAndFeel.getFontSizeDelta() < 6)
        {
            d.height += NokiaLookAndFeel.getFontSizeDelta();
        }

        return d;
    }

    protected void paintMenuItem(Graphics g, JComponent c, Icon checkIcon,
                                 Icon arrowIcon, Color background,
                                 Color foreground, int defaultTextIconGap)
    {
        // All layout goes into the static rectangles, which the paint helpers called below read.
        // The armed selection is painted after the text, and the check outline last of all, so
        // each one draws over what came before it.
        JMenuItem  mi = (JMenuItem) c;
        ButtonModel model = mi.getModel();

        // calculate item and view rects
        int itemWidth = mi.getWidth();
        int itemHeight = mi.getHeight();
        Insets insets = c.getInsets();
        resetRects();

        viewRect.setBounds(0, 0, itemWidth, itemHeight);

        // For a 200x24 item with insets top 2, left 3, bottom 2, right 3, this gives x 3, y 2,
        // width 200 - (3 + 3) = 194 and height 24 - (2 + 2) = 20.
        viewRect.x += insets.left;
        viewRect.y += insets.top;
        viewRect.width -= (insets.right + viewRect.x);
        viewRect.height -= (insets.bottom + viewRect.y);

        // get references to font metrics
        FontMetrics fm = g.getFontMetrics(c.getFont());
        // The accelerator uses its own font, so its width and ascent are measured separately from
        // the item text.
        FontMetrics afm = g.getFontMetrics(acceleratorFont);

        // get accelerator text
        String accelText = getAcceleratorText(mi);

        // get text to display
        String text = layoutMenuItem(fm, mi.getText(), afm, accelText,
                                     mi.getIcon(), checkIcon,
                                     mi.getVerticalAlignment(),
                                     mi.getHorizontalAlignment(),
                                     mi.getVerticalTextPosition(),
                                     mi.getHorizontalTextPosition(),
                                     viewRect, iconRect, textRect,
                                     acceleratorRect, checkIconRect,
                                     defaultTextIconGap);

        // paint background
        paintBackground(g, mi, background);

        // True only for a selected radio or check item that has its own icon; plain check items
        // rely on checkIcon to show their state.
        boolean isChecked = hasCheckable() && 
                model.isSelected(); 

        // The gradient extends 2 pixels past the icon on the left and right, 1 pixel above and 2
        // below, with a corner arc of 7.
        if (isChecked)
        {
            // paint check mark background
            GradientUtil.paintGradient(
                 this.menuItem, g, lookupKeys[3], 
                 com.nokia.laf.util.GraphicsUtil.createRoundRect(c, iconRect.x - 2, 
                 iconRect.y - 1, iconRect.width + 4, iconRect.height + 3, 7));
        }

        // paint check image
        paintCheckIcon(g, checkIcon, mi);

        // paint icon
        paintIconOnly(g, mi);

        // paint text
        paintTextOrView(g, mi, text);

        // paint accelerator
        paintAccelerator(g, mi, afm, accelText);

        // Checked items start the selection at x 3 instead of 1, which clears the check highlight.
        // For a 200-pixel-wide checked item the selection spans x 3 to width 200 - 3 - 3 = 194.
        if (this.menuItem.getModel().isArmed())
        {
        	int arcOffset = 3;
            if (!isChecked)
            {
                arcOffset = 1;
            }

            	com.nokia.laf.util.GraphicsUtil.paintSelection(g,
                menuItem,
                arcOffset,
                1,
                menuItem.getWidth() - 3 - arcOffset,
                menuItem.getHeight() - 3, textRect);
        }

        if (isChecked)
        {
            // Two horizontal lines along the icon's top edge and a rounded outline frame the
            // highlighted icon. The colours come from UIManager, and the previous colour is
            // restored so that later painting is unaffected.
            Color oldColor = g.getColor();
            g.setColor(UIManager.getColor(lookupKeys[0]));
            g.drawLine(iconRect.x + 1, 
                       iconRect.y - 1, 
                       iconRect.x + iconRect.width - 2, 
                       iconRect.y - 1);
            g.setColor(UIManager.getColor(lookupKeys[1]));
            g.drawLine(iconRect.x, 
                       iconRect.y, 
                       iconRect.x + iconRect.width, 
                       iconRect.y);
            g.setColor(oldColor);

            com.nokia.laf.util.GraphicsUtil.drawRoundRect(
                          g,
                          UIManager.getColor(lookupKeys[2]),
                          iconRect.x - 2, 
                          iconRect.y - 2, 
                          iconRect.width + 3, 
                          iconRect.height + 3, 7);
        }
    }

    /**
     * Lays out the label with SwingUtilities.layoutCompoundLabel using a gap of 0. It then shifts
     * the text, icon, check and accelerator rectangles by textIconGap and by the check column
     * width for the component orientation, and centres the accelerator and check icon vertically
     * on the label. It returns the text it was given.
     */
    private String layoutMenuItem(FontMetrics fm, String text,
                                  FontMetrics accelFm, String accelText,
                                  Icon icon, Icon checkIcon, int verticalAlignment, 
                                  int horizontalAlignment, 
                                  int verticalTextPosition,
                                  int horizontalTextPosition, Rectangle viewRect,
                                  Rectangle iconRect, Rectangle textRect, 
                                  Rectangle acceleratorRect, 
                                  Rectangle checkIconRect, 
                                  int textIconGap)
    {
        boolean b = NokiaLookAndFeel.abortFlag == 0;

        String accelerator = accelText;

        SwingUtilities.layoutCompoundLabel(this.menuItem, fm, text, icon,
                                           verticalAlignment, horizontalAlignment,
                                           verticalTextPosition, horizontalTextPosition,
                                           viewRect, iconRect, textRect, 0);

        // With no accelerator text the accelerator rectangle is zero-sized, so no space is
        // reserved for it.
        if ((accelText == null) || ("".equals(accelText)))
        {
            acceleratorRect.height = acceleratorRect.width = 0;
            accelerator = "";

            if (!b)
            {
                acceleratorRect.width = SwingUtilities.computeStringWidth(accelFm, accelerator);
                acceleratorRect.height = accelFm.getHeight();
            }
        }
        else
        {
            acceleratorRect.width = SwingUtilities.computeStringWidth(accelFm, accelerator);
            acceleratorRect.height = accelFm.getHeight();
        }

        // The check icon's full size counts only when the item has no icon of its own.
        if (icon == null)
        {
            if (checkIcon != null)
            {
                checkIconRect.width = checkIcon.getIconWidth();
                checkIconRect.height = checkIcon.getIconHeight();
            }
        }

        // When the item has its own icon, the check column gets width 0 but keeps the check icon's
        // height, which is used for vertical centring.
        if (checkIcon != null && (icon != null || !b))
        {
            checkIconRect.width = 0;
            checkIconRect.height = checkIcon.getIconHeight();
        }

        Rectangle labelRect = iconRect.union(textRect);
        boolean rightToLeft = true;
        // Left to right: the accelerator sits against the right edge. With view x 3, width 194,
        // gap 5 and accelerator width 40, its x is 3 + 194 - 5 - 40 - 2 = 150.
        if(ComponentUtils.isLeftToRight((Component) menuItem))
        {
            rightToLeft = false;
            acceleratorRect.x = (viewRect.x + viewRect.width) 
                    - textIconGap - acceleratorRect.width - 2;
            checkIconRect.x = viewRect.x;
            textRect.x = textRect.x + textIconGap;

            // Non-checkable items also move their text past the check column, so that it starts
            // after the check mark.
            if(!hasCheckable())
            {
                textRect.x += checkIconRect.width;
            }
            
            if(checkIconRect.width > 0)
            {
                iconRect.x = iconRect.x + textIconGap 
                             + checkIconRect.width;
            }

            // When the text is placed before the icon, the icon moves right by two gaps, and both
            // the icon and text move by the check icon width.
            if(horizontalTextPosition == SwingConstants.LEFT 
                    || horizontalTextPosition == SwingConstants.LEADING)
            {
                iconRect.x = iconRect.x + (2 * textIconGap);

                if(checkIcon != null)
                {
                    iconRect.x = iconRect.x + checkIcon.getIconWidth();
                    textRect.x = textRect.x + checkIcon.getIconWidth();

                    if(!b)
                    {
                        rightToLeft = true;
                    }
                }
            }
        }
        // Right to left mirrors the layout: the accelerator sits at the left after one gap, the
        // check column sits flush with the right edge, and the text and icon move left instead.
        if (rightToLeft)
        {
            textRect.x = textRect.x - textIconGap;

            acceleratorRect.x = viewRect.x + textIconGap; 
            checkIconRect.x = (viewRect.x + viewRect.width)-checkIconRect.width;
         
            textRect.x = textRect.x - textIconGap;

            if(!hasCheckable())
            {
                textRect.x -= checkIconRect.width;
            }

            if(checkIconRect.width > 0)
            {
                iconRect.x = iconRect.x - textIconGap - checkIconRect.width;
            }
        }
        // Center accelerator text vertically
        acceleratorRect.y = labelRect.y + (labelRect.height - acceleratorRect.height)/2;
        // Center checkmark icon vertically
        checkIconRect.y = labelRect.y + (labelRect.height - checkIconRect.height)/2;

        // For checkable items center against the icon height
        if( hasCheckable() )
        { 
            // Checkable items paint their own icon in the check column, so it is centred on the
            // icon height. For a label at y 2, height 16, and an icon 16 high, this gives y 2.
            checkIconRect.y = labelRect.y + (labelRect.height - iconRect.height)/2; 
        }

        return text;
    }
    
    /**
     * True only for a JRadioButtonMenuItem or JCheckBoxMenuItem that has an icon or a selected
     * icon; such items draw that icon in the check column.
     */
    protected boolean hasCheckable()
    {
        if(((menuItem.getIcon() == null)
                && (menuItem.getSelectedIcon() == null))
                || (!(menuItem instanceof JRadioButtonMenuItem)
                && !(menuItem instanceof JCheckBoxMenuItem)))
           {
               return false;
           }

           return true;
    }

    /**
     * Builds the modifier text, the delimiter and the key text. With a delimiter "+" and a
     * Control-S stroke, this gives the modifier text followed by "+S". Returns "" when the item
     * has no accelerator.
     */
    private String getAcceleratorText(JMenuItem mi)
    {
        KeyStroke key = mi.getAccelerator();
        String accelString = "";

        if (key != null)
        {
            int acceleratorModifiers = key.getModifiers();

            // A zero modifier mask adds neither the modifier text nor the delimiter.
            if (acceleratorModifiers > 0)
            {
                accelString = KeyEvent.getKeyModifiersText(acceleratorModifiers)
                              + acceleratorDelimiter;
            }
            int acceleratorKey = key.getKeyCode();

            // A KeyStroke created from a character has key code 0, so the key character is
            // appended in place of the key text.
            if (acceleratorKey != 0)
            {
                accelString = accelString + KeyEvent.getKeyText(acceleratorKey);

                if (NokiaLookAndFeel.abortFlag == 0)
                {
                    return accelString;
                }
            }
            accelString = accelString + key.getKeyChar();
        }
        return accelString;
    }

    /**
     * For checkable items, a selected item uses the selected or disabled-selected icon, and an
     * unselected disabled item uses the disabled icon. Otherwise it falls back to the plain icon,
     * and an armed item prefers the rollover icon. Other items get the plain checkIcon at the same
     * position.
     */
    private void paintCheckIcon(Graphics g, Icon checkIcon, JMenuItem mi)
    {
       if (checkIcon != null) 
       {
           if (hasCheckable())
           {
               Icon chosenIcon = null;

               if (menuItem.isSelected())
               {
                   if (menuItem.isEnabled())
                   {
                        chosenIcon = mi.getSelectedIcon();
                   }
                   else
                   {
                        chosenIcon = mi.getDisabledSelectedIcon();
                   }
               }
               else
               {
                   if (!menuItem.isEnabled())
                   {
                        chosenIcon = mi.getDisabledIcon();
                   }
               }
               if (chosenIcon == null)
               {
                    chosenIcon = mi.getIcon();
               }
               if (menuItem.getModel().isArmed())
               {
                    Icon rolloverIcon = mi.getRolloverIcon();

                    if (rolloverIcon != null)
                    {
                        chosenIcon = rolloverIcon;
                    }
               }
               if (chosenIcon == null)
               {
                    return;
               }
               chosenIcon.paintIcon(mi, g, checkIconRect.x, checkIconRect.y);

               if (NokiaLookAndFeel.abortFlag == 0)
               {
                    return;
               }
          }
          checkIcon.paintIcon(mi, g, checkIconRect.x, checkIconRect.y);
       }
    }

    /**
     * A View stored on the item under lookupKeys[9] paints into textRect; without one, the text is
     * drawn by paintText.
     */
    protected void paintTextOrView(Graphics g, JMenuItem mi, String text)
    {
        if (text != null)
        {
            View v = (View) mi.getClientProperty(lookupKeys[9]);

            if (v != null)
            {
                v.paint(g, textRect);

                if (NokiaLookAndFeel.abortFlag == 0)
                {
                    return;
                }
            }
            paintText(g, mi, textRect, text);
        }
    }
    
    /**
     * Paints only for non-checkable items that have an icon. A disabled item uses the disabled
     * icon, and a pressed and armed item uses the pressed icon, falling back to the plain icon. An
     * armed item prefers the rollover icon, and nothing is drawn when the chosen icon is null.
     */
    protected void paintIconOnly(Graphics g, JMenuItem mi)
    {
         boolean b =
             NokiaLookAndFeel.abortFlag == 0;
         ButtonModel model = mi.getModel();

         Icon newIcon = null;

         if ((mi.getIcon() != null) && (!hasCheckable()))
         {
             if ((!model.isEnabled()))
             {
                 newIcon = mi.getDisabledIcon();
             }
             if (model.isEnabled() || !b)
             {
                 if ((model.isPressed()) && (model.isArmed()))
                 {
                     newIcon = mi.getPressedIcon();
                     if (newIcon == null)
                     {
                         newIcon = mi.getIcon();

                         if (!b)
                         {
                             newIcon = mi.getIcon();
                         }
                     }
                 }
                 else
                 {
                     newIcon = mi.getIcon();
                 }
             }
            if (model.isArmed())
            {
                Icon rolloverIcon = mi.getRolloverIcon();

                if (rolloverIcon != null)
                {
                    newIcon = rolloverIcon;
                }
            }
            if (newIcon != null)
            {
                newIcon.paintIcon(mi, g, iconRect.x, iconRect.y);
            }
         }
    }   

    protected void paintAccelerator(Graphics g, JMenuItem mi, 
                                    FontMetrics accelFm, String acceleratorText)
    {
        boolean b =
            NokiaLookAndFeel.abortFlag == 0;

        if ((acceleratorText == null) || ("".equals(acceleratorText)))
        {
            return;
        }
        // The rendering state is saved here and restored at the end, so the hints applied for the
        // accelerator do not carry over to later painting.
        Object antiAlias = com.nokia.laf.util.GraphicsUtil.saveRenderingState(g);
        NokiaLookAndFeel.applyRenderingHints(g);

        ButtonModel model = mi.getModel();

        int accWidth = 0;

        Container p = menuItem.getParent();

        if (p != null)
        {
            if (p instanceof JComponent)
            {
                // The parent may hold the widest accelerator width as an Integer. Subtracting this
                // item's width shifts the text left so that all accelerators in the popup start in
                // one column. For example, a maximum of 60 and an own width of 40 move x from 150
                // to 130.
                Integer maxAcceleratorWidth = (Integer) ((JComponent) p).getClientProperty(
                                   lookupKeys[10]);

                if (maxAcceleratorWidth != null)
                {
                    accWidth = maxAcceleratorWidth.intValue();
                }
                else
                {
                    accWidth = acceleratorRect.width;
                }
                accWidth -= acceleratorRect.width;
            }
        }

        g.setFont(acceleratorFont);

        // A disabled item uses disabledForeground when one is set; without it, the text is
        // embossed with a brighter copy and a darker copy offset by 1 pixel up and left.
        if (!model.isEnabled())
        {
            if (disabledForeground != null)
            {
                g.setColor(disabledForeground);
                BasicGraphicsUtils.drawString(g, acceleratorText, 0,
                                              acceleratorRect.x - accWidth,
                                              acceleratorRect.y + accelFm.getAscent());
            }
            if (disabledForeground == null || !b)
            {
                g.setColor(mi.getBackground().brighter());
                BasicGraphicsUtils.drawString(g, acceleratorText, 0,
                                              acceleratorRect.x - accWidth,
                                              acceleratorRect.y + accelFm.getAscent());
                g.setColor(mi.getBackground().darker());
                BasicGraphicsUtils.drawString(g, acceleratorText, 0,
                                              acceleratorRect.x - accWidth - 1,
                                              acceleratorRect.y + accelFm.getAscent() - 1);
            }
        }
        if (model.isEnabled() || !b)
        {
            // Armed items use the accelerator selection colour so the text stays readable over the
            // selection.
            if (model.isArmed())
            {
                g.setColor(acceleratorSelectionForeground);

                if (!b)
                {
                    g.setColor(acceleratorForeground);
                }
            }
            else
            {
                g.setColor(acceleratorForeground);
            }
            BasicGraphicsUtils.drawString(g, acceleratorText, 0, 
                                          acceleratorRect.x - accWidth,
                                          acceleratorRect.y + accelFm.getAscent());
        }
        com.nokia.laf.util.GraphicsUtil.restoreAntialiasing(g, antiAlias);
    }

    /**
     * Draws the item text at the baseline textRect.y plus the ascent, and underlines the mnemonic
     * only for enabled items. Disabled or read-only items get either the colour found under
     * lookupKeys[5] or an embossed pair; enabled items get a shadowed string.
     */
    protected void paintText(Graphics g, JMenuItem menuItem, 
                             Rectangle textRect, String text)
    {
        boolean b = NokiaLookAndFeel.abortFlag == 0;
        ButtonModel model = menuItem.getModel();
        FontMetrics fm = g.getFontMetrics();
        int mnemonicIndex = menuItem.isEnabled() ? menuItem.getDisplayedMnemonicIndex() : -1;

        g.setColor(menuItem.getForeground());

        if ((!model.isEnabled()) || ComponentUtils.isReadOnly(menuItem))
        {
            // The colour under lookupKeys[5] is used only when the value under lookupKeys[6] is a
            // Color; otherwise the embossed brighter and darker copies are drawn.
            if (UIManager.get(lookupKeys[6]) instanceof Color)
            {
                g.setColor(UIManager.getColor(lookupKeys[5]));

                BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, 
                    mnemonicIndex, textRect.x, textRect.y + fm.getAscent());

                if (b)
                {
                    return;
                }
            }
            g.setColor(menuItem.getBackground().brighter());
            BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, 
                    mnemonicIndex, textRect.x, textRect.y + fm.getAscent());
            g.setColor(menuItem.getBackground().darker());
            BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, 
                    mnemonicIndex, textRect.x - 1, 
                    textRect.y + fm.getAscent() - 1);
            if (b)
            {
                return;
            }
        }
        // The shadow colour from LafDefaults applies to normal text; an armed item switches to
        // selectionForeground and a null shadow, so no shadow is drawn over the selection.
        ColorUIResource background = LafDefaults.getTextShadowColor();
        if (model.isArmed())
        {
            g.setColor(selectionForeground);
            background = null;
        }
        com.nokia.laf.util.GraphicsUtil.drawShadowedString(g, text, mnemonicIndex, 
                textRect.x, 
                textRect.y + fm.getAscent(), 
                g.getColor(), 
                background, 
                1);
    }

    public void propertyChange(PropertyChangeEvent pce)
    {
        if (lookupKeys[8].equals(pce.getPropertyName()))
        {
            // setIcon inside normalizeIconSize fires its own property change. Removing this
            // listener first keeps that change from re-entering this method.
            menuItem.removePropertyChangeListener(this);
            normalizeIconSize();
            menuItem.addPropertyChangeListener(this);

            if (NokiaLookAndFeel.abortFlag == 0)
            {
                return;
            }
        }

        if (lookupKeys[7].equals(pce.getPropertyName()))
        {
            // Reapplies the item styling when the property under lookupKeys[7] changes.
            com.nokia.laf.util.GraphicsUtil.updateMenuItem(this.menuItem);
        }
    }

    /**
     * Icons wider than 16 pixels are replaced by ImageUtils.scaleDown. Narrower ones are painted
     * centred on a new 16x16 image; a 10x12 icon gets dx 3 and dy 2. An icon exactly 16 wide is
     * left as it is.
     */
    private void normalizeIconSize()
    {
        Icon icon = menuItem.getIcon();

        if(icon != null)
        {
            //icon is too big scale it down
            if (icon.getIconWidth() > 16)
            {
                menuItem.setIcon(ImageUtils.scaleDown(icon));

                if (NokiaLookAndFeel.abortFlag == 0)
                {
                    return;
                }
            }
            //icon is too small, center it on a 16x16 image
            if (icon.getIconWidth() < 16)
            {
                BufferedImage img = ImageUtils.createImage(16, 16);
                Graphics g = img.getGraphics();
                int dx = (16 - icon.getIconWidth()) / 2;
                int dy = (16 - icon.getIconHeight()) / 2;
                icon.paintIcon(menuItem, g, dx, dy);
                menuItem.setIcon(new ImageIcon(img));
            }
        }
    }

    /**
     * Checks read-only again at click time, since the item's state can change after the listeners
     * were installed.
     */
    private class ClearSelectionOnClickListener extends MouseAdapter
    {
        public void mouseClicked(MouseEvent e)
        {
            if (ComponentUtils.isReadOnly(menuItem))
            {
                // Clearing the selected path closes every open menu in the chain.
                MenuSelectionManager.defaultManager().clearSelectedPath();
            }
        }
    }
}

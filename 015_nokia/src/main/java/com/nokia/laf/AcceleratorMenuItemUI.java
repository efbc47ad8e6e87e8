package com.nokia.laf;


import com.nokia.widgets.util.ImageUtils;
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

import com.nokia.laf.util.GradientUtil;
import com.nokia.laf.util.LafUpdateListener;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.util.ComponentUtil;
import com.nokia.widgets.util.ComponentUtils;
import com.nokia.widgets.util.PlatformUtil;

/**
 * Menu item UI delegate with custom icon, check mark and accelerator painting.
 */
public class AcceleratorMenuItemUI extends BasicMenuItemUI
	implements PropertyChangeListener {

    /** Accelerator text delimiter */
    private String acceleratorDelimiter;
    
    /** Lookup keys */
    private static final String[] lookupKeys = new String[] {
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

    /** Unused key. */
    private static final String reservedKey = "";

    /** Empty bounds */
    private static Rectangle zeroBounds = new Rectangle();
    
    /** Reusable icon bounds rectangle */
    private static Rectangle checkIconRect = new Rectangle();
    
    /** Reusable text bounds rectangle */
    private static Rectangle textRect = new Rectangle();
    
    /** Reusable menu item accelerator bounds rectangle */
    private static Rectangle acceleratorRect = new Rectangle();
    
    /** Reusable check icon bounds rectangle */
    private static Rectangle arrowIconRect = new Rectangle();
    
    /** Reusable menu item view rectangle */
    private static Rectangle viewRect = new Rectangle(Short.MAX_VALUE, Short.MAX_VALUE);

	/**
     * Factory method
     * @param c menu item
     * @return menu item ui delegate
     */
    public static ComponentUI createUI(JComponent c) {
        return new AcceleratorMenuItemUI();
    }

    /** Click listener. */
    protected MouseListener clickListener = null;
	
    /**
     * Constructor.
     */
    protected AcceleratorMenuItemUI() {
        super();
    }
    
    /**
     * Installs defaults, normalizes the icon and reads the accelerator delimiter.
     * @see javax.swing.plaf.basic.BasicMenuItemUI#installDefaults()
     */
    @Override
    protected void installDefaults() {
        super.installDefaults();
        defaultTextIconGap = 5;
        GraphicsUtil.updateMenuItem(menuItem);
        normalizeIcon();
        acceleratorDelimiter = UIManager.getString(lookupKeys[6]);
        if (acceleratorDelimiter == null) { 
            acceleratorDelimiter = "";
        }
    }

    /**
     * Install listeners.
     * @see javax.swing.plaf.basic.BasicMenuItemUI#installListeners()
     */
    @Override
    protected void installListeners() {
        super.installListeners();
        if (ComponentUtils.isReadOnly(menuItem)) {
            // Removes these listener as we are using a click listener instead
            menuItem.removeMouseListener(mouseInputListener);
            menuItem.removeMouseMotionListener(mouseInputListener);
            menuItem.removeMenuDragMouseListener(menuDragMouseListener);
            menuItem.removeMenuKeyListener(menuKeyListener);
            if (clickListener == null) {
                clickListener = new ClearPathOnClickListener();
            }
            menuItem.addMouseListener(clickListener);
        }
        menuItem.addPropertyChangeListener(this);
        LafUpdateListener.getInstance().install(menuItem);
        GraphicsUtil.updateMenuItem(menuItem);
    }

    /**
     * Uninstall listeners.
     * @see javax.swing.plaf.basic.BasicMenuItemUI#uninstallListeners()
     */
    @Override
    protected void uninstallListeners() {
        super.uninstallListeners();
        menuItem.removePropertyChangeListener(this);
        if (clickListener != null) {
            menuItem.removeMouseListener(clickListener);
        }
        LafUpdateListener.getInstance().uninstall(menuItem);
    }

    /**
     * Reset bounds.
     */
    private void resetBounds() {
        checkIconRect.setBounds(zeroBounds);
        textRect.setBounds(zeroBounds);
        acceleratorRect.setBounds(zeroBounds);
        arrowIconRect.setBounds(zeroBounds);
        viewRect.setBounds(0, 0, Short.MAX_VALUE, Short.MAX_VALUE);
    }

    
    /**
     * @see javax.swing.plaf.basic.BasicMenuItemUI#paint(java.awt.Graphics, javax.swing.JComponent)
     */
    @Override
    public void paint(Graphics g, JComponent c) {
        NokiaLookAndFeel.applyRenderingHints(g);
        paintMenuItem(g, c, checkIcon, arrowIcon, selectionBackground, selectionForeground, defaultTextIconGap);
    }
    
    /**
     * @see javax.swing.plaf.basic.BasicMenuItemUI#getPreferredMenuItemSize(
     * javax.swing.JComponent, javax.swing.Icon, javax.swing.Icon, int)
     */
    @Override
    protected Dimension getPreferredMenuItemSize(JComponent c, Icon checkIcon,
	    Icon arrowIcon, int defaultTextIconGap) {
        Dimension d = super.getPreferredMenuItemSize(c, checkIcon, arrowIcon, defaultTextIconGap);

        // Menu items are one pixel shorter than the default height
        d.height--;

        if (!com.nokia.widgets.util.SystemUtils.isAfterJava15() && checkIcon != null) {
            int h = checkIcon.getIconHeight();
            Insets i = menuItem.getInsets();
            if (i != null) {
                h += i.top + i.bottom;
            }
            d.height = Math.max(d.height, h);
        }
        
        if (NokiaLookAndFeel.getFontSizeDelta() > 0 && NokiaLookAndFeel.getFontSizeDelta() < 6) {
            d.height = d.height + NokiaLookAndFeel.getFontSizeDelta(); 
        }
        
        return d;
    }
    
    /**
     * Paint menu item.
     *
     * @param g graphics
     * @param c menu item
     * @param checkIcon check icon
     * @param arrowIcon arrow icon
     * @param background background color
     * @param foreground foreground color
     * @param textIconGap text icon gap
     */
    @Override
    protected void paintMenuItem(
        Graphics g,
        JComponent c,
        Icon checkIcon,
        Icon arrowIcon,
        Color background,
        Color foreground,
        int textIconGap) {
        JMenuItem mi = (JMenuItem) c;
        ButtonModel model = mi.getModel();
        int menuWidth = mi.getWidth();
        int menuHeight = mi.getHeight();
        Insets i = c.getInsets();
        
        resetBounds();
        
        viewRect.setBounds(0, 0, menuWidth, menuHeight);
        viewRect.x += i.left;
        viewRect.y += i.top;
        viewRect.width -= (i.right + viewRect.x);
        viewRect.height -= (i.bottom + viewRect.y);

        FontMetrics fm = g.getFontMetrics(c.getFont());
        FontMetrics fmAccel = g.getFontMetrics(
            acceleratorFont);

        // layout the text and icon
        String acceleratorText = getAcceleratorText(mi);
        
        String text = layoutMenuItem(fm, mi.getText(), fmAccel, acceleratorText,
             mi.getIcon(), checkIcon, mi.getVerticalAlignment(),
             mi.getHorizontalAlignment(), mi.getVerticalTextPosition(),
             mi.getHorizontalTextPosition(), viewRect, checkIconRect,
             textRect, acceleratorRect, arrowIconRect, textIconGap);

        paintBackground(g, mi, background);
        
        boolean showCheckMark =
            isCheckOrRadioWithIcon()
                && model.isSelected();

        if (showCheckMark) {
        	GradientUtil.paintGradient(menuItem, g, lookupKeys[3], 
        	    GraphicsUtil.createRoundRect(c, checkIconRect.x - 2, checkIconRect.y - 1,
        	    checkIconRect.width + 4, checkIconRect.height + 3, 7));
        }
        paintCheckIcon(g, checkIcon, mi);
        paintMenuIcon(g, mi);
        paintItemText(g, mi, text);

        paintAccelerator(g, mi, fmAccel, acceleratorText);
        
        // Use armed-background on border.
        if (menuItem.getModel().isArmed()) {
            int insetLeft = (showCheckMark) ? 3 : 1;
            GraphicsUtil.paintSelection(g, menuItem, insetLeft, 1, menuItem.getWidth() - 3 - insetLeft, menuItem.getHeight() - 3, textRect);
        }

        // Frame around the selected check mark
        if (showCheckMark) {
            Color holdColor = g.getColor();
            g.setColor(UIManager.getColor(lookupKeys[0]));
            g.drawLine(checkIconRect.x + 1, checkIconRect.y - 1, 
                checkIconRect.x + checkIconRect.width - 2, checkIconRect.y - 1);
            g.setColor(UIManager.getColor(lookupKeys[1]));
            g.drawLine(checkIconRect.x, checkIconRect.y, 
                checkIconRect.x + checkIconRect.width, checkIconRect.y);
            g.setColor(holdColor);
            GraphicsUtil.drawRoundRect(g, UIManager.getColor(lookupKeys[2]),
                checkIconRect.x - 2, checkIconRect.y - 2, 
                checkIconRect.width + 3, checkIconRect.height + 3, 7);
        }
    }
    
    /**
     * Layout menu items.
     *
     * @param fm text font metrics
     * @param text menu item text
     * @param fmAccel accelerator font metrics
     * @param accelText accelerator text
     * @param icon menu item icon
     * @param checkIcon check icon
     * @param verticalAlignment vertical alignment
     * @param horizontalAlignment horizontal alignment
     * @param verticalTextPosition vertical text position
     * @param horizontalTextPosition horizontal text position
     * @param viewRect view rectangle
     * @param iconRect icon rectangle
     * @param textRect text rectangle
     * @param acceleratorRect accelerator rectangle
     * @param checkIconRect check icon rectangle
     * @param textIconGap text icon gap
     * @return menu item text
     *
     * @see javax.swing.plaf.basic.BasicMenuItemUI
     */
    private String layoutMenuItem(
        FontMetrics fm,
        String text,
        FontMetrics fmAccel,
        String accelText,
        Icon icon,
        Icon checkIcon,
        int verticalAlignment,
        int horizontalAlignment,
        int verticalTextPosition,
        int horizontalTextPosition,
        Rectangle viewRect,
        Rectangle iconRect,
        Rectangle textRect,
        Rectangle acceleratorRect,
        Rectangle checkIconRect,
        int textIconGap) {
        
        boolean useCharacters = (NokiaLookAndFeel.abortFlag != 0);
        
        SwingUtilities.layoutCompoundLabel(
            menuItem,
            fm,
            text,
            icon,
            verticalAlignment,
            horizontalAlignment,
            verticalTextPosition,
            horizontalTextPosition,
            viewRect,
            iconRect,
            textRect,
            0);

        // Size of the accelerator text
        if (accelText == null || "".equals(accelText)) {
        	acceleratorRect.height = 0;
            acceleratorRect.width  = 0;
            accelText = "";
            if (useCharacters) {
                acceleratorRect.width = SwingUtilities.computeStringWidth(fmAccel,accelText);
                acceleratorRect.height = fmAccel.getHeight();
            }
        } else {
            acceleratorRect.width = SwingUtilities.computeStringWidth(fmAccel,accelText);
            acceleratorRect.height = fmAccel.getHeight();
        }
       
        // Size of the check icon; it takes no width when the item has its own icon
        if (icon != null || checkIcon == null || useCharacters) {
            if (checkIcon != null) {
                iconRect.width = 0;
                iconRect.height = checkIcon.getIconHeight();
            }
        } else {
            iconRect.width = checkIcon.getIconWidth();
            iconRect.height = checkIcon.getIconHeight();
        }

        // Shift the textRect or the iconRect or both
        Rectangle labelRect = iconRect.union(textRect);
        
        if (ComponentUtil.isRightToLeft((Component) menuItem)) {
            acceleratorRect.x = viewRect.x + viewRect.width - textIconGap - acceleratorRect.width - 2;
            checkIconRect.x = viewRect.x;
            textRect.x += textIconGap;
            if (!isCheckOrRadioWithIcon()) {
                textRect.x += checkIconRect.width;
            }
            if (checkIconRect.width > 0) {
                iconRect.x += textIconGap + checkIconRect.width;
            }
            if (horizontalTextPosition == SwingConstants.LEFT || horizontalTextPosition == SwingConstants.LEADING) {
                iconRect.x += 2 * textIconGap;
                if (checkIcon != null) {
                    iconRect.x += checkIcon.getIconWidth();
                    textRect.x += checkIcon.getIconWidth();
                }
            }
        } else {
            textRect.x -= textIconGap;
            acceleratorRect.x = viewRect.x + textIconGap;
            checkIconRect.x = viewRect.x + viewRect.width - checkIconRect.width;
            textRect.x -= textIconGap;
            if (!isCheckOrRadioWithIcon()) {
                textRect.x -= checkIconRect.width;
            }
            if (checkIconRect.width > 0) {
                iconRect.x -= textIconGap + checkIconRect.width;
            }
        }

        // Center accelerator and check icon vertically
        acceleratorRect.y = labelRect.y + (labelRect.height-acceleratorRect.height)/2;
        checkIconRect.y = labelRect.y + (labelRect.height-checkIconRect.height)/2;
        if (isCheckOrRadioWithIcon()) {
            checkIconRect.y = labelRect.y + (labelRect.height-iconRect.height)/2;
        }

        return text;
    }

    /**
    * @return Returns true if menu item has an icon and it is also
    * instanceof JRadioButtonMenuItem or JCheckBoxMenuItem
    */
    protected boolean isCheckOrRadioWithIcon() {
        return (menuItem.getIcon() != null || menuItem.getSelectedIcon() != null)
            && (menuItem instanceof JRadioButtonMenuItem
                || menuItem instanceof JCheckBoxMenuItem);
    }

    /**
     * @param mi
     * @return The accelerator text, empty string means no accelerator
     */
    private String getAcceleratorText(JMenuItem mi) {
        KeyStroke accelerator = mi.getAccelerator();
        String acceleratorText = "";
        if (accelerator != null) {
            int modifiers = accelerator.getModifiers();
            if (modifiers > 0) {
                acceleratorText = KeyEvent.getKeyModifiersText(modifiers) + acceleratorDelimiter;
            }
            int keyCode = accelerator.getKeyCode();
            if (keyCode != 0) {
                acceleratorText += KeyEvent.getKeyText(keyCode);
                if ((NokiaLookAndFeel.abortFlag != 0)) {
                    acceleratorText += accelerator.getKeyChar();
                }
            } else {
                acceleratorText += accelerator.getKeyChar();
            }
        }
        
        return acceleratorText;
    }

    /**
     * Paint check icon. Check and radio menu items with an icon use their
     * own icons instead of the given check icon.
     * @param g graphics
     * @param checkIcon check icon
     * @param menuItem menu item
     */
    private void paintCheckIcon(Graphics g, Icon checkIcon, JMenuItem menuItem) {
        boolean useCharacters = (NokiaLookAndFeel.abortFlag != 0);
        
        if (checkIcon != null) {
            Icon icon = null;
            if (isCheckOrRadioWithIcon()) {
                if (this.menuItem.isSelected()) {
                    if (this.menuItem.isEnabled()) {
                        icon = menuItem.getSelectedIcon();
                    } else {
                        icon = menuItem.getDisabledSelectedIcon();
                    }
                } else if (!this.menuItem.isEnabled()) {
                    icon = menuItem.getDisabledIcon();
                }
                if (icon == null) {
                    icon = menuItem.getIcon();
                }
                
                // RolloverIcon
                if (this.menuItem.getModel().isArmed()) {
                    Icon rolloverIcon = menuItem.getRolloverIcon();
                    if (rolloverIcon != null) {
                        icon = rolloverIcon;
                    }
                }
                
                if (icon != null) {
                    icon.paintIcon(
                        menuItem,
                        g,
                        arrowIconRect.x,
                        arrowIconRect.y
                        );
                }

                if (!useCharacters) {
                    return;
                }
            }
            checkIcon.paintIcon(
                menuItem,
                g,
                arrowIconRect.x,
                arrowIconRect.y
                );
        }
    }

    /**
     * Paint item text.
     * @param g graphics
     * @param menuItem menu item
     * @param text menu item text
     */
    protected void paintItemText(Graphics g, JMenuItem menuItem, String text) {
                
        if (text != null) {
        	final View v = (View)menuItem.getClientProperty(lookupKeys[7]);
            if (v != null) {
                v.paint(g, textRect);
                if (!(NokiaLookAndFeel.abortFlag != 0)) {
                    return;
                }
            }
            paintText(g, menuItem, textRect, text);
        } 
    }

    /**
     * Paint menu icon.
     * @param g graphics
     * @param menuItem menu item
     */
    protected void paintMenuIcon(Graphics g, JMenuItem menuItem) {
        
        boolean useCharacters = (NokiaLookAndFeel.abortFlag != 0);
        
        if (menuItem.getIcon() != null && !isCheckOrRadioWithIcon()) {
            
            Icon icon = null;
            ButtonModel model = menuItem.getModel();

            if (!model.isEnabled()) {
                icon = menuItem.getDisabledIcon();
            }
            if (model.isEnabled() || useCharacters) {
                if (model.isPressed() && model.isArmed()) {
                    icon = menuItem.getPressedIcon();
                    if (icon == null) {
                        // Use default icon
                        icon = menuItem.getIcon();
                    }
                } else {
                    icon = menuItem.getIcon();
                }
            }

            // RolloverIcon
            if (menuItem.getModel().isArmed()) {
                Icon rolloverIcon = menuItem.getRolloverIcon();
                if (rolloverIcon != null) {
                    icon = rolloverIcon;
                }
            }
            if (icon != null) {
                icon.paintIcon(
                    menuItem,
                    g,
                    checkIconRect.x,
                    checkIconRect.y
                    );
            }
        }
    }

    /**
     * Paint accelerator.
     * @param g graphics
     * @param menuItem menu item
     * @param fmAccel font metrics
     * @param acceleratorText accelerator text
     */
    protected void paintAccelerator(
        Graphics g,
        JMenuItem menuItem,
        FontMetrics fmAccel,
        String acceleratorText) {
        
        boolean useCharacters = (NokiaLookAndFeel.abortFlag != 0);
        
        if (acceleratorText != null && !"".equals(acceleratorText)) {
        
            // Save original graphics font and color
            Object state = GraphicsUtil.saveRenderingState(g);

            NokiaLookAndFeel.applyRenderingHints(g);
            
            ButtonModel model = menuItem.getModel();
            // Shift the accelerator by the width forced by the parent
            int forcedWidth = 0;
            Container parent = this.menuItem.getParent();
            if (parent != null && parent instanceof JComponent) {
                Integer forcedWidthTmp = (Integer) ((JComponent)parent).getClientProperty(lookupKeys[8]);
                forcedWidth = (forcedWidthTmp != null) ? forcedWidthTmp.intValue() : acceleratorRect.width;
                forcedWidth -= acceleratorRect.width;
            }
            g.setFont(acceleratorFont);
            if (!model.isEnabled()) {
                // With a disabled color draw just once in that color,
                // else draw the text with a shadow
                if (disabledForeground != null) {
                    g.setColor(disabledForeground);
                    BasicGraphicsUtils.drawString(
                            g,
                            acceleratorText,
                            0,
                            acceleratorRect.x - forcedWidth,
                            acceleratorRect.y + fmAccel.getAscent());
                    if (!useCharacters) {
                        GraphicsUtil.restoreRenderingState(g, state);
                        return;
                    }
                }
               
                g.setColor(menuItem.getBackground().brighter());
                BasicGraphicsUtils.drawString(
                    g,
                    acceleratorText,
                    0,
                    acceleratorRect.x - forcedWidth,
                    acceleratorRect.y + fmAccel.getAscent());
                g.setColor(menuItem.getBackground().darker());
                BasicGraphicsUtils.drawString(
                    g,
                    acceleratorText,
                    0,
                    acceleratorRect.x - forcedWidth - 1,
                    acceleratorRect.y + fmAccel.getAscent() - 1);
                if (!useCharacters) {
                    GraphicsUtil.restoreRenderingState(g, state);
                    return;
                }
            }
            if (model.isArmed()) {
            	g.setColor(acceleratorSelectionForeground);
                if (useCharacters) {
                    g.setColor(acceleratorForeground); 
                }
            } else {
                g.setColor(acceleratorForeground);
            }
            BasicGraphicsUtils.drawString(
                g,
                acceleratorText,
                0,
                acceleratorRect.x - forcedWidth,
                acceleratorRect.y + fmAccel.getAscent());
            GraphicsUtil.restoreRenderingState(g, state);
            
        }
    }
    
    /**
    * Paints the menu item text.
    * @param g Graphics
    * @param menuItem menu item
    * @param textRect text rectangle
    * @param text text
    */
    @Override
    protected void paintText(Graphics g, JMenuItem menuItem, Rectangle textRect, String text) {
        
        boolean useCharacters = (NokiaLookAndFeel.abortFlag != 0);
        
        ButtonModel model = menuItem.getModel();
        FontMetrics fm = g.getFontMetrics();
        int mnemIndex = - 1;
        if (menuItem.isEnabled()) {
            mnemIndex = menuItem.getDisplayedMnemonicIndex();
        }
        g.setColor(menuItem.getForeground());
        
        if (!model.isEnabled() || ComponentUtils.isReadOnly(menuItem)) {
            // With a configured color draw the text once in it,
            // else draw the text with a shadow
            if (UIManager.get(lookupKeys[10]) instanceof Color) {
                g.setColor(UIManager.getColor(lookupKeys[9]));
                BasicGraphicsUtils.drawStringUnderlineCharAt(
                    g,
                    text,
                    mnemIndex,
                    textRect.x, textRect.y + fm.getAscent());
                if (!useCharacters) {
                    return;
                }
            }
            
            g.setColor(menuItem.getBackground().brighter());
            BasicGraphicsUtils.drawStringUnderlineCharAt(
                g,
                text,
                mnemIndex,
                textRect.x, textRect.y + fm.getAscent());
            g.setColor(menuItem.getBackground().darker());
            BasicGraphicsUtils.drawStringUnderlineCharAt(
                g,
                text,
                mnemIndex,
                textRect.x - 1, textRect.y + fm.getAscent() - 1);
            if (!useCharacters) {
                return;
            }
        }
        
        
        ColorUIResource fc = LafDefaults.getDefaultForeground();
        if (model.isArmed()) {
            g.setColor(selectionForeground);
            fc = null;
        }
        GraphicsUtil.drawShadowedString(g, text, mnemIndex, textRect.x, textRect.y + fm.getAscent(), g.getColor(), fc, 1);
    }

    /**
     * Property change.
     * @param evt property change event.
     * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        
        boolean useCharacters = (NokiaLookAndFeel.abortFlag != 0);
        
        // Normalize the icon without reacting to the resulting change
        if (lookupKeys[4].equals(evt.getPropertyName())) {
            menuItem.removePropertyChangeListener(this);
            normalizeIcon();
            menuItem.addPropertyChangeListener(this);
            if (!useCharacters) {
                return;
            }
        }
        if (lookupKeys[5].equals(evt.getPropertyName())) {
            GraphicsUtil.updateMenuItem(menuItem);
        }
        
    }

    /**
     * Normalize icon. If icon is larger than 16px wide, scale it down.
     * If icon is smaller than 16px wide, stretch it up with blank pixels
     * to proper size.
     */
    private void normalizeIcon() {
        Icon icon = menuItem.getIcon();
        if (icon != null) { 
            if (icon.getIconWidth() > 16) {
                menuItem.setIcon(ImageUtils.scale(icon));
                if (!(NokiaLookAndFeel.abortFlag != 0)) {
                    return;
                }
            }
            if (icon.getIconWidth() < 16) {
                BufferedImage bi = ImageUtils.createBlankImage(16, 16);
                int xPad = (16 - icon.getIconWidth()) / 2;
                int yPad = (16 - icon.getIconHeight()) / 2;
                icon.paintIcon(menuItem, bi.getGraphics(),  xPad, yPad);
                menuItem.setIcon(new ImageIcon(bi));
            }
        }
    }
    
    /**
     * Inner class to clear path when the click ends.
     */
    private class ClearPathOnClickListener extends MouseAdapter {
        
        /** 
         * Clears the selection path on click.
         * @see java.awt.event.MouseAdapter#mouseClicked(java.awt.event.MouseEvent)
         */
        @Override
        public void mouseClicked(MouseEvent e) {
            if (ComponentUtils.isReadOnly(menuItem)) {
                MenuSelectionManager.defaultManager().clearSelectedPath();
            }
        }
       
    }
    
}

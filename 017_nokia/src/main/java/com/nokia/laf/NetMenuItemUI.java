/*
 * Swing menu-item delegate that lays out and paints the check mark, icon, text and accelerator of
 * a menu item, and keeps item icons at 16 pixels wide. paint calls paintMenuItem, which clears the
 * shared static rectangles, fills them in layoutMenuItem and then draws each part from them in a
 * fixed order. installDefaults and propertyChange both pass the icon through setScaledIcon, so
 * icons set later are resized the same way. For read-only items, installListeners swaps the basic
 * mouse, drag and key handlers for one that only closes the menu on click.
 */
package com.nokia.laf;

import com.nokia.laf.util.GradientUtil;
import com.nokia.laf.util.NetUtils;
import com.nokia.laf.util.LafUpdateListener;
import com.nokia.widgets.icons.ScaledIcon;
import com.nokia.widgets.util.ComponentUtils;
import com.nokia.widgets.util.ImageUtils;
import com.nokia.widgets.util.SystemUtils;

import java.awt.Color;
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
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.plaf.basic.BasicMenuItemUI;
import javax.swing.text.View;

public class NetMenuItemUI extends BasicMenuItemUI implements PropertyChangeListener {
    /**
     * Text placed between modifier names and the key name, taken from the
     * MenuItem.acceleratorDelimiter default and falling back to "+".
     */
    private String myAcceleratorDelimiter;
    /**
     * Key of an Integer client property read from the parent container so that accelerators of
     * sibling items can share one column.
     */
    private static final String MAX_ACC_WIDTH = "maxAccWidth"; 

    /**
     * Static rectangles shared by every instance and reused on each paint, so resetRects must run
     * before each layout to clear values left by the previous item.
     */
    private static Rectangle theZeroRect = new Rectangle(0, 0, 0, 0);
    private static Rectangle theIconRect = new Rectangle();
    private static Rectangle theTextRect = new Rectangle();
    private static Rectangle theAcceleratorRect = new Rectangle();
    private static Rectangle theCheckIconRect = new Rectangle();
    /**
     * Starts at Short.MAX_VALUE in both directions; paintMenuItem narrows it to the item's inner
     * bounds before layout.
     */
    private static Rectangle theViewRect = new Rectangle(Short.MAX_VALUE, Short.MAX_VALUE);
    
    /**
     * Created lazily on the first read-only install and kept so uninstallListeners can remove that
     * same instance.
     */
    protected MouseListener myReadOnlyMouseListener = null;

    protected NetMenuItemUI() {
        super();
    }

    public static ComponentUI createUI(JComponent b) {
        return new NetMenuItemUI();
    }

    protected void installDefaults() {
        super.installDefaults();
        // Overrides the basic gap; layoutMenuItem uses this value to separate the check area,
        // icon, text and accelerator.
        defaultTextIconGap = 5;
        // Runs after super.installDefaults, so an icon already on the item is resized when the
        // delegate is installed, not only when the icon changes later.
        setScaledIcon();
        myAcceleratorDelimiter = UIManager.getString("MenuItem.acceleratorDelimiter");
        if (myAcceleratorDelimiter == null) {
            myAcceleratorDelimiter = "+";
        }
    }

    protected void installListeners() {
        super.installListeners();
        // Removing the basic mouse, motion, drag and key handlers means a read-only item can't be
        // armed or activated; only the added handler reacts to clicks.
        if (ComponentUtils.isReadOnly(menuItem)) { // if readonly then override mouse listener
            menuItem.removeMouseListener(mouseInputListener);
            menuItem.removeMouseMotionListener(mouseInputListener);
            menuItem.removeMenuDragMouseListener(menuDragMouseListener);
            menuItem.removeMenuKeyListener(menuKeyListener);
            if (myReadOnlyMouseListener == null) {
                myReadOnlyMouseListener = new ReadOnlyMouseHandler();
            }
            menuItem.addMouseListener(myReadOnlyMouseListener);
        }
        // Registered so setScaledIcon runs again whenever the "icon" property changes.
        menuItem.addPropertyChangeListener(this);
        LafUpdateListener.getInstance().install(menuItem);
    }

    protected void uninstallListeners() {
        // super removes the basic handlers; the read-only handler is removed separately because
        // super doesn't know about it.
        super.uninstallListeners();
        menuItem.removePropertyChangeListener(this);
        if (myReadOnlyMouseListener != null) {
            menuItem.removeMouseListener(myReadOnlyMouseListener);
        }
        LafUpdateListener.getInstance().uninstall(menuItem);
    }

    /**
     * Sets the four output rectangles to zero size and gives the view an effectively unlimited
     * size, so nothing from the previous item's layout carries over.
     */
    private void resetRects() {
        theIconRect.setBounds(theZeroRect);
        theTextRect.setBounds(theZeroRect);
        theAcceleratorRect.setBounds(theZeroRect);
        theCheckIconRect.setBounds(theZeroRect);
        theViewRect.setBounds(0, 0, Short.MAX_VALUE, Short.MAX_VALUE);
    }

    /**
     * @see javax.swing.plaf.ComponentUI#paint(java.awt.Graphics,
     *      javax.swing.JComponent)
     */
    public void paint(Graphics g, JComponent comp) {
        // Switches text antialiasing on the graphics before any layout or painting, so font
        // metrics and drawing both use that setting.
        NetLookAndFeel.toggleTextAntialiasing(g);
        paintMenuItem(g, comp, checkIcon, arrowIcon, selectionBackground, selectionForeground, defaultTextIconGap);
    }

    /**
     * Takes the basic preferred size and adjusts only the height; the width stays as computed by
     * the superclass.
     */
    protected Dimension getPreferredMenuItemSize(JComponent c, Icon menuCheckIcon, Icon menuArrowIcon, int defaultMenuTextIconGap) {        
        Dimension dim = super.getPreferredMenuItemSize(c, menuCheckIcon, menuArrowIcon, defaultMenuTextIconGap);
        // Example: a basic height of 22 becomes 21, then a font-size increment of 2 makes it 23.
        dim.height--;
        // Only on Java versions up to 1.5: the height is raised if needed so the check icon plus
        // the top and bottom insets fit.
        if (!SystemUtils.isAfterJava15() && menuCheckIcon != null) {
            int checkIconHeight = menuCheckIcon.getIconHeight();
            Insets insets = menuItem.getInsets();
            if (insets != null) {
                checkIconHeight += insets.top + insets.bottom;
            }
            dim.height = Math.max(dim.height, checkIconHeight);
        }
        // Only increments from 1 through 5 enlarge the height; zero, negative values and 6 or more
        // leave it unchanged.
        if (NetLookAndFeel.getFontSizeIncrement() > 0 && NetLookAndFeel.getFontSizeIncrement() < 6) {
            dim.height += NetLookAndFeel.getFontSizeIncrement();
        }
        return dim;
    }

    /*
     * @see BasicMenuItemUI#paintMenuItem
     */
    protected void paintMenuItem(Graphics g, JComponent comp, Icon menuCheckIcon, Icon menuArrowIcon, Color background,
            Color foreground, int defaultMenuTextIconGap) {
        // We will use the passed in parameters, even though mostly we will
        // be able to query them directly from the menuItem JMenuItem
        // .getIcon, getText, isEnabled

        JMenuItem item = (JMenuItem) comp;
        ButtonModel model = item.getModel();
        int menuWidth = item.getWidth();
        int menuHeight = item.getHeight();
        Insets insets = comp.getInsets();

        // The static rectangles may still hold another item's layout, so they are cleared first.
        resetRects();

        theViewRect.setBounds(0, 0, menuWidth, menuHeight);

        // Example: a 150x22 item with insets top 2, left 3, bottom 2, right 3 gives a view at
        // (3,2) sized 144x18, since the width loses left+right and the height loses top+bottom.
        theViewRect.x += insets.left;
        theViewRect.y += insets.top;
        theViewRect.width -= (insets.right + theViewRect.x);
        theViewRect.height -= (insets.bottom + theViewRect.y);

        FontMetrics fm = g.getFontMetrics(comp.getFont());
        FontMetrics fmAccel = g.getFontMetrics(acceleratorFont);

        // Built before layout because layoutMenuItem sizes the accelerator rectangle from this
        // string.
        String acceleratorText = getAcceleratorText(item);
        String text = layoutMenuItem(fm, item.getText(), fmAccel, acceleratorText, item.getIcon(), menuCheckIcon, item
                .getVerticalAlignment(), item.getHorizontalAlignment(), item.getVerticalTextPosition(), item
                .getHorizontalTextPosition(), theViewRect, theIconRect, theTextRect, theAcceleratorRect,
                theCheckIconRect, defaultMenuTextIconGap);

        // Paint the background
        paintBackground(g, item, background);

        // When a checkbox or radio item uses its own icon as the check mark and is selected, a
        // pressed-style rounded gradient is drawn behind the icon area instead of a check glyph.
        boolean selectedCheckIcon = useNormalIconAsCheckIcon() && model.isSelected();
        if (selectedCheckIcon) {
            // The rounded rectangle extends 2 px left, 1 px up, 4 px wider and 3 px taller than
            // the icon rectangle, with radius 7.
            GradientUtil.paintVerticalGradient(menuItem, g, "ToggleButton.pressedGradient", NetUtils
                    .getRoundedRect(comp, theIconRect.x - 2, theIconRect.y - 1, theIconRect.width + 4,
                            theIconRect.height + 3, 7));
        }

        // Paint the Check
        paintCheckIcon(g, menuCheckIcon, item);

        // Paint the Icon
        paintIcon(g, item);

        // Draw the Text
        paintText(g, item, text);

        // Draw the Accelerator Text
        paintAccelerator(g, item, fmAccel, acceleratorText);

        // Hover effect only for the armed item; its left offset is 3 instead of 1 when the
        // selection frame is shown, and the right edge moves in by the same amount.
        if (menuItem.getModel().isArmed()) {
        	int offset = selectedCheckIcon ? 3: 1;
        	NetUtils.paintHoverEffect(g, menuItem, offset, 1, menuItem.getWidth() - 3 - offset, menuItem.getHeight() - 3, theTextRect);
        }
        // Drawn after the hover so the highlight lines and outline stay visible on top of it.
        if (selectedCheckIcon) {
        	Color oldColor = g.getColor();
        	g.setColor(UIManager.getColor("Button.pressedHighlight1"));
        	g.drawLine(theIconRect.x + 1, theIconRect.y - 1, theIconRect.x + theIconRect.width - 2, theIconRect.y - 1);
        	g.setColor(UIManager.getColor("Button.pressedHighlight2"));
        	g.drawLine(theIconRect.x, theIconRect.y, theIconRect.x + theIconRect.width, theIconRect.y);
        	g.setColor(oldColor);
        	Color color = UIManager.getColor("MenuItem.selectedOutline");
        	NetUtils.drawRoundedRect(g, color, theIconRect.x - 2, theIconRect.y - 2, theIconRect.width + 3, theIconRect.height + 3, 7);
        }
    }

    /**
     * Uses the basic compound-label layout for icon and text with a gap of 0, then shifts the
     * rectangles by hand to make room for the check area and the gap, and places the accelerator
     * at the opposite edge; the text is returned unchanged.
     */
    private String layoutMenuItem(FontMetrics fm, String text, FontMetrics fmAccel, String acceleratorText, Icon icon,
            Icon menuCheckIcon, int verticalAlignment, int horizontalAlignment, int verticalTextPosition,
            int horizontalTextPosition, Rectangle viewRect, Rectangle iconRect, Rectangle textRect,
            Rectangle acceleratorRect, Rectangle checkIconRect, int menuItemGap) {
        String tempAcceleratorText = acceleratorText;
        SwingUtilities.layoutCompoundLabel(menuItem, fm, text, icon, verticalAlignment, horizontalAlignment,
                verticalTextPosition, horizontalTextPosition, viewRect, iconRect, textRect, 0);

        // Compute the Accelerator rectangle size
        if (tempAcceleratorText != null && !"".equals(tempAcceleratorText)) {
            // A null or empty accelerator gives a zero-size rectangle, so nothing is reserved for
            // it.
            acceleratorRect.width = SwingUtilities.computeStringWidth(fmAccel, tempAcceleratorText);
            acceleratorRect.height = fmAccel.getHeight();
        } else {
            acceleratorRect.height = 0;
            acceleratorRect.width = 0;
            tempAcceleratorText = "";
        }

        // Compute the check icon rectangle size
        if (icon == null && menuCheckIcon != null) {
            checkIconRect.width = menuCheckIcon.getIconWidth();
            checkIconRect.height = menuCheckIcon.getIconHeight();
        } else if (menuCheckIcon != null) {
            checkIconRect.width = 0;
            checkIconRect.height = menuCheckIcon.getIconHeight();
        }

        // Set the label rectangle
        Rectangle labelRect = iconRect.union(textRect);

        // Position the Accelerator text rect
        if (ComponentUtils.isLeftToRight(menuItem)) {
            // Position the Accelerator text rect horizontally
            acceleratorRect.x = viewRect.x + viewRect.width - menuItemGap - acceleratorRect.width - 2;

            checkIconRect.x = viewRect.x;
            
            // Position the text according to the horizontal orientation
            textRect.x += menuItemGap;
            // When the item's own icon serves as the check mark, the text is not pushed right by
            // the check width again.
            if (!useNormalIconAsCheckIcon()) {
                textRect.x += checkIconRect.width;
            }

            // Position the icon according to the horizontal orientation
            if (checkIconRect.width > 0) {
                // The icon moves past the check area and one gap only if a check width was
                // reserved, which happens only when the item has no icon.
                iconRect.x += menuItemGap + checkIconRect.width;
            }

            // Position text differently horizontally
            if (horizontalTextPosition == SwingConstants.LEFT || horizontalTextPosition == SwingConstants.LEADING) {
                iconRect.x += 2 * menuItemGap;
                if (menuCheckIcon != null) {
                    iconRect.x += menuCheckIcon.getIconWidth();
                    textRect.x += menuCheckIcon.getIconWidth();
                }
            }
        } else { // RIGHT TO LEFT orientation
            // Position the Accelerator text rect horizontally
            textRect.x -= menuItemGap; // Add in the padding
            acceleratorRect.x = viewRect.x + menuItemGap;            

            // Position the check icon rect
            checkIconRect.x = viewRect.x + viewRect.width - checkIconRect.width;
            
            // Position the text according to the horizontal orientation
            textRect.x -= menuItemGap; // Add in the padding

            if (!useNormalIconAsCheckIcon()) {
                textRect.x -= checkIconRect.width;
            }
            // Position the icon similarly
            // Position the icon according to the horizontal orientation
            if (checkIconRect.width > 0) {
                iconRect.x -= menuItemGap + checkIconRect.width;
            }
        }

        // Position the Accelerator text rect vertically
        acceleratorRect.y = labelRect.y + (labelRect.height - acceleratorRect.height) / 2;

        // Position the check icon rect vertically
        checkIconRect.y = labelRect.y + (labelRect.height - checkIconRect.height) / 2;
        // When the item's own icon is drawn in the check area, the icon height is used for
        // centring instead of the check icon height.
        if (useNormalIconAsCheckIcon()) {
            checkIconRect.y = labelRect.y + (labelRect.height - iconRect.height) / 2;
        }
        return text;
    }

    /**
     * True only for checkbox or radio menu items that have an icon or a selected icon; then
     * paintCheckIcon draws that icon at the check position and paintIcon skips it.
     */
    protected boolean useNormalIconAsCheckIcon() {
        return (menuItem.getIcon() != null || menuItem.getSelectedIcon() != null) && 
        	(menuItem instanceof JRadioButtonMenuItem || menuItem instanceof JCheckBoxMenuItem);
    }

    /**
     * Example: Ctrl+S with the default delimiter yields the modifier text, then "+", then the key
     * text, typically "Ctrl+S"; without modifiers only the key text appears, and if the key code
     * is undefined the key character is used.
     */
    private String getAcceleratorText(JMenuItem item) {
        KeyStroke accelerator = item.getAccelerator();
        String acceleratorText = "";
        if (accelerator != null) {
            int modifiers = accelerator.getModifiers();
            if (modifiers > 0) {
                acceleratorText = KeyEvent.getKeyModifiersText(modifiers);
                acceleratorText += myAcceleratorDelimiter;
            }
            int keyCode = accelerator.getKeyCode();
            if (keyCode != KeyEvent.VK_UNDEFINED) {
                acceleratorText += KeyEvent.getKeyText(keyCode);
            } else {
                acceleratorText += accelerator.getKeyChar();
            }
        }
        return acceleratorText;
    }

    private void paintCheckIcon(Graphics g, Icon menuCheckIcon, JMenuItem item) {
        if (menuCheckIcon != null) {
            // Picks the selected, disabled-selected or disabled variant by state, falls back to
            // the plain icon, and when armed prefers a rollover icon if one is set.
            if (useNormalIconAsCheckIcon()) { 
                Icon tmpIcon = null;
                if (menuItem.isSelected()) {
                    if (menuItem.isEnabled()) {
                        tmpIcon = item.getSelectedIcon();
                    } else {
                        tmpIcon = item.getDisabledSelectedIcon();
                    }
                } else if (!menuItem.isEnabled()) {
                    tmpIcon = item.getDisabledIcon();
                }
              
                if (tmpIcon == null) {
                    tmpIcon = item.getIcon();
                }
                ButtonModel model = menuItem.getModel();
                if (model.isArmed()) {
                    Icon rolloverIcon = item.getRolloverIcon();
                    if (rolloverIcon != null) {
                        tmpIcon = rolloverIcon;
                    }
                }
                
                if (tmpIcon != null) {
                    tmpIcon.paintIcon(item, g, theCheckIconRect.x, theCheckIconRect.y);
                }
            } else {
                // Items that don't use their own icon get the look-and-feel check icon drawn at
                // the check position.
                menuCheckIcon.paintIcon(item, g, theCheckIconRect.x, theCheckIconRect.y);
            }
        }
    }

    protected void paintText(Graphics g, JMenuItem item, String text) {
        if (text != null) {
            // HTML text is painted by the View stored in the client property; plain text goes to
            // the four-argument paintText.
            View v = (View) item.getClientProperty(BasicHTML.propertyKey);
            if (v != null) {
                v.paint(g, theTextRect);
            } else {
                paintText(g, item, theTextRect, text);
            }
        }
    }

    protected void paintIcon(Graphics g, JMenuItem item) {
        ButtonModel model = item.getModel();
        // Skipped when the icon is already drawn in the check area, so it isn't painted twice.
        if (item.getIcon() != null && !useNormalIconAsCheckIcon()) {
            Icon icon;
            if (!model.isEnabled()) {
                icon = item.getDisabledIcon();
            } else if (model.isPressed() && model.isArmed()) {
                icon = item.getPressedIcon();
                if (icon == null) {
                    //there isn't a special pressed Icon, so just use the 
                    //default icon
                    icon = item.getIcon();
                }
            } else {
                icon = item.getIcon();
            }
            if (model.isArmed()) {
                Icon tmpIcon = item.getRolloverIcon();
                if (tmpIcon != null) {
                    icon = tmpIcon;
                }
            }
            if (icon != null) {
                icon.paintIcon(item, g, theIconRect.x, theIconRect.y);
            }
        }
    }

    protected void paintAccelerator(Graphics g, JMenuItem item, FontMetrics fmAccel, String acceleratorText) {
        if (acceleratorText != null && !"".equals(acceleratorText)) {
            // Keeps the previous antialiasing state so it can be restored after the accelerator is
            // drawn.
            Object oldAa = NetUtils.antiAliasingOff(g);
            NetLookAndFeel.toggleTextAntialiasing(g);
            
            ButtonModel model = item.getModel();
            int accOffset = 0;
            Container parent = menuItem.getParent();
            // If the parent stores a maximum accelerator width, each accelerator moves left by the
            // difference. Example: maximum 60 and own width 40 move it 20 px left, so all
            // accelerators start at the same x. Without the property the offset is 0.
            if (parent != null && parent instanceof JComponent) {
                JComponent p = (JComponent) parent;
                Integer maxValueInt = (Integer) p.getClientProperty(MAX_ACC_WIDTH);
                int maxValue = maxValueInt != null ? maxValueInt.intValue() : theAcceleratorRect.width;
                accOffset = maxValue - theAcceleratorRect.width;
            }

            g.setFont(acceleratorFont);
            if (!model.isEnabled()) {
                // *** paint the acceleratorText disabled
                if (disabledForeground != null) {
                    g.setColor(disabledForeground);
                    // Disabled items use disabledForeground if set; otherwise the text is drawn
                    // twice, brighter and then darker 1 px up and left, for an embossed look.
                    BasicGraphicsUtils.drawString(g, acceleratorText, 0, theAcceleratorRect.x - accOffset,
                            theAcceleratorRect.y + fmAccel.getAscent());
                } else {
                    g.setColor(item.getBackground().brighter());
                    BasicGraphicsUtils.drawString(g, acceleratorText, 0, theAcceleratorRect.x - accOffset,
                            theAcceleratorRect.y + fmAccel.getAscent());
                    g.setColor(item.getBackground().darker());
                    BasicGraphicsUtils.drawString(g, acceleratorText, 0, theAcceleratorRect.x - accOffset - 1,
                            theAcceleratorRect.y + fmAccel.getAscent() - 1);
                }
            } else {
                // *** paint the acceleratorText normally
                if (model.isArmed()) {
                    // Armed items use the selection color for the accelerator; otherwise the
                    // normal accelerator color is used.
                    g.setColor(acceleratorSelectionForeground);
                } else {
                    g.setColor(acceleratorForeground);
                }
                BasicGraphicsUtils.drawString(g, acceleratorText, 0, theAcceleratorRect.x - accOffset, theAcceleratorRect.y
                        + fmAccel.getAscent());
            }
            NetUtils.setAntialiasing(g, oldAa);
        }
    }

    /**
     * Draws the given text at the specified location. Enabled items are painted with
     * <code>NetUtils.paintText</code>, disabled or read-only ones with
     * <code>BasicGraphicsUtils.drawStringUnderlineCharAt</code>.
     * 
     * @param g <code>Graphics</code> context
     * @param jMenuItem <code>JMenuItem</code> for which text will be drawn
     * @param textRect bounds of the text
     * @param text text to draw
     */
    protected void paintText(Graphics g, JMenuItem jMenuItem, Rectangle textRect, String text) {
        ButtonModel model = jMenuItem.getModel();
        FontMetrics fm = g.getFontMetrics();
        // A mnemonic index of -1 means no character is underlined, so disabled items show no
        // mnemonic.
        int mnemIndex = jMenuItem.isEnabled() ? jMenuItem.getDisplayedMnemonicIndex() : -1;
        
        g.setColor(jMenuItem.getForeground());
        // Enabled, non-read-only items get a shadow color, except when armed: then the selection
        // color is used and the shadow is dropped by passing null.
        if (model.isEnabled() && !ComponentUtils.isReadOnly(jMenuItem)) {
            Color offsetColor = NetTheme.getTextShadowColor();
            if (model.isArmed()) {
                g.setColor(selectionForeground);
                offsetColor = null;
            } 
            NetUtils.paintText(g, text, mnemIndex, textRect.x, textRect.y + fm.getAscent(), g.getColor(), offsetColor, 1);
            
        } else {
            // *** paint the text disabled
            if (UIManager.get("MenuItem.disabledForeground") instanceof Color) {
                g.setColor(UIManager.getColor("MenuItem.disabledForeground"));
                BasicGraphicsUtils
                        .drawStringUnderlineCharAt(g, text, mnemIndex, textRect.x, textRect.y + fm.getAscent());
            } else {
                g.setColor(jMenuItem.getBackground().brighter());
                BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemIndex, textRect.x, textRect.y + fm.getAscent());
                g.setColor(jMenuItem.getBackground().darker());
                BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemIndex, textRect.x - 1, textRect.y + fm.getAscent()
                        - 1);
            }
        }
    }
    
    /**
     * Reacts only to "icon" changes; every other property is ignored.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        if ("icon".equals(evt.getPropertyName())) {
            // avoid endless loop:
            menuItem.removePropertyChangeListener(this);
            setScaledIcon();
            // Re-added right away so later icon changes are still seen.
            menuItem.addPropertyChangeListener(this);
        }
    }

    
    /**
     * Icons wider than 16 are replaced by a ScaledIcon. Narrower ones are centred on an empty
     * 16x16 image. Example: a 10x12 icon is drawn at (3,2). Icons exactly 16 wide are left as they
     * are, which is why a padded icon is not changed again.
     */
    private void setScaledIcon() {
        Icon icon = menuItem.getIcon();
        if (icon != null) {
            if (icon.getIconWidth() > 16) {
                menuItem.setIcon(ScaledIcon.create(icon));
            } else if (icon.getIconWidth() < 16) {
                BufferedImage image = ImageUtils.createEmptyImage(16, 16);
                int x = (16 - icon.getIconWidth()) / 2;
                int y = (16 - icon.getIconHeight()) / 2;
                icon.paintIcon(menuItem, image.getGraphics(), x, y);
                menuItem.setIcon(new ImageIcon(image));
            }
        }
    }   
    
    private class ReadOnlyMouseHandler extends MouseAdapter {
        public void mouseClicked(MouseEvent e) {
            // Checks read-only state again at click time; when still read-only it clears the menu
            // selection path, which closes the open menus without running the item's action.
            if (ComponentUtils.isReadOnly(menuItem)) {
                MenuSelectionManager.defaultManager().clearSelectedPath();
            }
        }
    }

}

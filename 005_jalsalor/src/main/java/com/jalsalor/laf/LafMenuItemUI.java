/*
 * Swing menu UI delegate built on the basic menu UI. It paints top-level menus with a rounded
 * highlight tab, offsets and shades submenu text, and wraps menu icons so they are drawn against
 * the item's trailing inner edge. Installing turns on rollover, wraps the current and disabled
 * icons, and registers a shared static mouse handler plus the delegate itself as a property
 * listener; uninstalling removes both. The property listener re-wraps icons when certain
 * properties change, and paint sets rendering hints before the inherited painting calls back into
 * the overridden background and text hooks.
 */
package com.jalsalor.laf;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.plaf.basic.BasicMenuUI;

import com.jalsalor.laf.util.GraphicsUtil;
import com.jalsalor.laf.util.PaintUtil;
import com.jalsalor.widgets.LogoMenuBar;
import com.jalsalor.widgets.util.ComponentUtil;
import com.jalsalor.widgets.util.DoubleUtil;

public class LafMenuItemUI extends BasicMenuUI implements PropertyChangeListener
{
    protected static final int ICON_AREA_WIDTH;
    /**
     * Extra horizontal offset for submenu text in left-to-right layout: 2 by default, 32 in
     * extended indent mode; static, so shared by every instance.
     */
    protected static int textIndent;
    /**
     * One handler shared by all menus; it keeps no state and reads the model from each event's
     * source.
     */
    protected static final MouseListener rolloverListener;
    /**
     * Keys compared against property event names and looked up in UIManager; filled by the first
     * static block.
     */
    private static final String[] strings;
    
    /**
     * A new delegate per component, since each instance holds its own menuItem and registers
     * itself as that item's property listener.
     */
    public static ComponentUI createUI(final JComponent c) {
        return new LafMenuItemUI();
    }
    
    @Override
    protected void installDefaults() {
        super.installDefaults();
        GraphicsUtil.configureComponent(this.menuItem);
        this.menuItem.setRolloverEnabled(true);
        // Wrapping only when the icon is not already a wrapper prevents nesting one wrapper inside
        // another on repeated installs.
        if (this.menuItem.getIcon() != null && !(this.menuItem.getIcon() instanceof IconWrapper)) {
            this.menuItem.setIcon(new IconWrapper(this.menuItem.getIcon()));
        }
        // Wraps the disabled icon whenever a regular icon exists, unless the disabled icon is
        // already a wrapper.
        if (this.menuItem.getIcon() != null && !(this.menuItem.getDisabledIcon() instanceof IconWrapper)) {
            this.menuItem.setDisabledIcon(new IconWrapper(this.menuItem.getDisabledIcon()));
        }
    }
    
    @Override
    protected void installListeners() {
        super.installListeners();
        this.menuItem.addMouseListener(LafMenuItemUI.rolloverListener);
        this.menuItem.addPropertyChangeListener(this);
    }
    
    @Override
    protected void uninstallListeners() {
        super.uninstallListeners();
        this.menuItem.removeMouseListener(LafMenuItemUI.rolloverListener);
        this.menuItem.removePropertyChangeListener(this);
    }
    
    @Override
    public void paint(final Graphics g, final JComponent c) {
        // Hints are set first so the whole inherited paint sequence, including the background and
        // text overrides below, draws with them.
        CustomMetalLookAndFeel.applyRenderingHints(g);
        super.paint(g, c);
    }
    
    @Override
    protected Dimension getPreferredMenuItemSize(final JComponent c, final Icon checkIcon, final Icon arrowIcon, final int defaultTextIconGap) {
        // Starts from the basic size and only ever grows it.
        final Dimension dim = super.getPreferredMenuItemSize(c, checkIcon, arrowIcon, defaultTextIconGap);
        // Outside extended indent mode, a submenu row is at least as tall as the check icon plus
        // the top and bottom insets, e.g. a 16-pixel icon with insets 2 and 2 gives at least 20.
        if (!DoubleUtil.useExtendedMenuIndent()) {
            final JMenu menu = (JMenu)this.menuItem;
            if (!menu.isTopLevelMenu() && checkIcon != null) {
                int height = checkIcon.getIconHeight();
                final Insets m = menu.getInsets();
                if (m != null) {
                    height += m.top + m.bottom;
                }
                dim.height = Math.max(dim.height, height);
            }
        }
        final int fontSizeDelta = CustomMetalLookAndFeel.getFontSizeDelta();
        // Deltas 1 to 5 add that many pixels to submenu rows, e.g. delta 3 turns a 20-pixel row
        // into 23; zero, negative or 6 and above leave the height unchanged.
        if (this.isSubmenu() && fontSizeDelta > 0 && fontSizeDelta < 6) {
            dim.height += fontSizeDelta;
        }
        return dim;
    }
    
    private boolean isSubmenu() {
        // True for anything that is not a JMenu or for a JMenu nested in another menu; only menus
        // sitting directly in a bar give false.
        return !(this.menuItem instanceof JMenu) || !((JMenu)this.menuItem).isTopLevelMenu();
    }
    
    @Override
    protected void paintBackground(final Graphics g, final JMenuItem item, final Color backgroundColor) {
        final ButtonModel m = item.getModel();
        final int arc = ColorPalette.getArcSize(item);
        // Highlighted when armed, or, for a menu, when selected.
        final boolean hilite = m.isArmed() || (item instanceof JMenu && m.isSelected());
        // Only opaque top-level menus are painted here; everything else falls through to the basic
        // background.
        if (((JMenu)item).isTopLevelMenu() && item.isOpaque()) {
            final Object savedRenderingHint = GraphicsUtil.enableAntialiasing(g);
            final Color saved = g.getColor();
            // The parent's colour is laid down first so the area around the rounded tab blends
            // into the bar.
            g.setColor(item.getParent().getBackground());
            g.fillRect(0, 0, item.getWidth(), item.getHeight());
            // On the logo bar a light gradient covers all but the bottom 5 pixels.
            if (item.getParent() instanceof LogoMenuBar) {
                PaintUtil.paintGradient(item, g, new Color[] { new Color(240, 242, 242), new Color(255, 255, 255) }, 0, 0, item.getWidth(), item.getHeight() - 5);
            }
            if (hilite) {
                g.setColor(item.getBackground());
                // The tab is narrowed by the arc size on the right and filled with the item's
                // background colour.
                final Shape shape = GraphicsUtil.createRoundedTabShape(item, 4, 1, item.getWidth() - arc, item.getHeight(), arc, 5);
                ((Graphics2D)g).fill(shape);
            }
            // Restores colour and antialiasing so later painting with the same Graphics is
            // unaffected.
            g.setColor(saved);
            GraphicsUtil.restoreAntialiasing(g, savedRenderingHint);
        }
        else {
            super.paintBackground(g, item, backgroundColor);
        }
    }
    
    @Override
    protected void paintText(final Graphics g, final JMenuItem menuItem, final Rectangle textRect, final String text) {
        // In right-to-left layout submenu text starts at a fixed x of 27, whatever the computed
        // layout; in left-to-right it is shifted by textIndent, e.g. from 20 to 22, or to 52 in
        // extended mode.
        if (ComponentUtil.isRightToLeft(menuItem)) {
            // submenu entries get a fixed text position in this orientation
            if (!((JMenu)menuItem).isTopLevelMenu()) {
                textRect.x = 27;
            }
        }
        else if (!((JMenu)menuItem).isTopLevelMenu()) {
            textRect.x += LafMenuItemUI.textIndent;
        }
        final ButtonModel model = menuItem.getModel();
        final FontMetrics fm = g.getFontMetrics(menuItem.getFont());
        // Disabled items pass -1, so no mnemonic underline is drawn.
        final int mnemIndex = menuItem.isEnabled() ? menuItem.getDisplayedMnemonicIndex() : -1;
        if (!model.isEnabled()) {
            // If this key holds a Color, the text is drawn flat in it; otherwise it is drawn twice
            // for an etched look: a brighter background tone at the baseline, then a darker one a
            // pixel up and left.
            if (UIManager.get(LafMenuItemUI.strings[2]) instanceof Color) {
                g.setColor(UIManager.getColor(LafMenuItemUI.strings[2]));
                BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemIndex, textRect.x, textRect.y + fm.getAscent());
            }
            else {
                g.setColor(menuItem.getBackground().brighter());
                BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemIndex, textRect.x, textRect.y + fm.getAscent());
                g.setColor(menuItem.getBackground().darker());
                BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemIndex, textRect.x - 1, textRect.y + fm.getAscent() - 1);
            }
        }
        else {
            // Rollover, or an armed or selected submenu entry, uses the selection foreground with
            // no shadow; other enabled text first gets a shadow one pixel lower and is then drawn
            // in the original colour.
            if (model.isRollover() || (!((JMenu)menuItem).isTopLevelMenu() && (model.isArmed() || model.isSelected()))) {
                g.setColor(this.selectionForeground);
            }
            else {
                final Color col = g.getColor();
                g.setColor(ColorPalette.getTextShadowColor());
                BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemIndex, textRect.x, textRect.y + fm.getAscent() + 1);
                g.setColor(col);
            }
            BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemIndex, textRect.x, textRect.y + fm.getAscent());
        }
        // Selected submenu entries also get a border inset one pixel from each edge; it is given
        // the text rectangle.
        if (!((JMenu)menuItem).isTopLevelMenu() && menuItem.isSelected()) {
            GraphicsUtil.paintSelectionBorder(g, menuItem, 1, 1, menuItem.getWidth() - 3, menuItem.getHeight() - 3, textRect);
        }
    }
    
    @Override
    public void propertyChange(final PropertyChangeEvent evt) {
        // The delegate detaches itself while setting the wrapped icon, so the property event fired
        // by setIcon does not re-enter this method, and reattaches afterwards.
        if (LafMenuItemUI.strings[1].equals(evt.getPropertyName())) {
            this.menuItem.removePropertyChangeListener(this);
            if (this.menuItem.getIcon() != null && !(this.menuItem.getIcon() instanceof IconWrapper)) {
                this.menuItem.setIcon(new IconWrapper(this.menuItem.getIcon()));
            }
            this.menuItem.addPropertyChangeListener(this);
            return;
        }
        // Same detach, wrap and reattach sequence for the disabled icon.
        if (LafMenuItemUI.strings[0].equals(evt.getPropertyName())) {
            this.menuItem.removePropertyChangeListener(this);
            if (this.menuItem.getIcon() != null && !(this.menuItem.getDisabledIcon() instanceof IconWrapper)) {
                this.menuItem.setDisabledIcon(new IconWrapper(this.menuItem.getDisabledIcon()));
            }
            this.menuItem.addPropertyChangeListener(this);
        }
    }
    static {
        // decodes the XOR-encoded string table
        final String[] array = { "", "", "" };
        // The key cycles through five values by character index; each result is interned into the
        // string pool.
        for (int n = 0; n < array.length; n++) {
            final char[] chars = array[n].toCharArray();
            for (int k = 0; k < chars.length; k++) {
                int key;
                switch (k % 5) {
                    case 0: {
                        key = 54;
                        break;
                    }
                    case 1: {
                        key = 11;
                        break;
                    }
                    case 2: {
                        key = 55;
                        break;
                    }
                    case 3: {
                        key = 123;
                        break;
                    }
                    default: {
                        key = 32;
                        break;
                    }
                }
                chars[k] = (char)(chars[k] ^ key);
            }
            array[n] = new String(chars).intern();
        }
        strings = array;
        // Read once at class load, so later changes to the indent mode do not alter the indent.
        LafMenuItemUI.textIndent = 2;
        if (DoubleUtil.useExtendedMenuIndent()) {
            LafMenuItemUI.textIndent += 30;
        }
        // Final static field, so it is assigned exactly once here.
        rolloverListener = new RolloverMouseHandler();
    }
    
    static {
        ICON_AREA_WIDTH = 22;
    }
    
    /**
     * Acts only on menus sitting directly in a bar; other event sources are ignored.
     */
    private static class RolloverMouseHandler extends MouseAdapter
    {
        @Override
        public void mouseEntered(final MouseEvent e) {
            if (e.getSource() instanceof JMenu && ((JMenu)e.getSource()).isTopLevelMenu()) {
                final AbstractButton button = (AbstractButton)e.getSource();
                final ButtonModel m = button.getModel();
                // Rollover is not set while the left button is down on entry; a pressed model is
                // armed again when the pointer comes back onto the menu.
                if (button.isRolloverEnabled() && !SwingUtilities.isLeftMouseButton(e)) {
                    m.setRollover(true);
                }
                if (m.isPressed()) {
                    m.setArmed(true);
                }
            }
        }
        
        @Override
        public void mouseExited(final MouseEvent e) {
            if (e.getSource() instanceof JMenu && ((JMenu)e.getSource()).isTopLevelMenu()) {
                final AbstractButton button = (AbstractButton)e.getSource();
                final ButtonModel m = button.getModel();
                if (button.isRolloverEnabled()) {
                    m.setRollover(false);
                }
                // Exiting always disarms, whether or not rollover is enabled.
                m.setArmed(false);
            }
        }
    }
    
    /**
     * Delegating icon that keeps the wrapped icon's size but ignores the x it is given; UIResource
     * marks it as installed by the look and feel.
     */
    public static class IconWrapper implements Icon, UIResource
    {
        Icon icon;
        
        public IconWrapper(final Icon icon) {
            this.icon = icon;
        }
        
        public Icon getIcon() {
            return this.icon;
        }
        
        @Override
        public int getIconHeight() {
            return this.icon.getIconHeight();
        }
        
        @Override
        public int getIconWidth() {
            return this.icon.getIconWidth();
        }
        
        @Override
        public void paintIcon(Component c, final Graphics g, int x, final int y) {
            // In right-to-left layout the icon sits at the left inset; otherwise it is
            // right-aligned, e.g. width 200, right inset 4 and a 16-pixel icon give x 180; y is
            // used as passed.
            final Insets insets = ((JComponent)c).getInsets();
            if (ComponentUtil.isRightToLeft(c)) {
                this.icon.paintIcon(c, g, insets.left, y);
            }
            else {
                x = c.getWidth() - insets.right - this.getIconWidth();
                this.icon.paintIcon(c, g, x, y);
            }
        }
    }
}

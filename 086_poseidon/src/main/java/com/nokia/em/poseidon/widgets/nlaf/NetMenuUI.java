/*
 * Paints menus for this look and feel. Submenus get a white leading stripe and an outline when
 * armed or selected, while highlighted top-level menus get a rounded fill. A static initializer
 * prepares three lookup keys, a right-to-left text offset and one rollover handler that all
 * instances share. Icons are wrapped in NetMenuUI$AlignedIcon at install and again by
 * propertyChange when they are replaced. The outline is drawn after the base paint, which runs
 * paintBackground and paintText.
 */
package com.nokia.em.poseidon.widgets.nlaf;

import com.nokia.widgets.util.ComponentUtils;

import com.jalsalor.laf.NetLookAndFeel;

import com.nokia.laf.util.NetUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.plaf.basic.BasicMenuUI;

public class NetMenuUI extends BasicMenuUI implements PropertyChangeListener
{
    /**
     * Width in pixels of the white stripe on the leading edge of a submenu, used in both text
     * directions.
     */
    protected static final int STRIPE_WIDTH = 22;
    /**
     * Added to the text x of right-to-left submenus: 2, or 32 when NetUtils.isAfterJava15 reports
     * true.
     */
    protected static int theMenuOffset;
    /**
     * One listener for every menu. uninstallListeners must remove this same instance.
     */
    protected static MouseListener theMouseRolloverHandler;
    /**
     * Entry 0 is the UIManager key for the disabled text color. Entries 1 and 2 are the property
     * names that propertyChange watches.
     */
    private static final String[] lookupKeys;
    
    static {
        final String[] keys = new String[3];
        keys[0] = unmask ( "" );
        keys[1] = unmask ( "" );
        keys[2] = unmask ( "" );
        lookupKeys = keys;
        NetMenuUI.theMenuOffset = 2;
        if (NetUtils.isAfterJava15 ()) {
            NetMenuUI.theMenuOffset += 30;
        }
        NetMenuUI.theMouseRolloverHandler = new NetMenuUI$MouseRolloverHandler ( null );
    }
    
    /**
     * Reverses the XOR masking of a stored string.
     */
    private static String unmask ( final String masked )
    {
        // Each character is XORed with one of five keys cycled by index modulo 5, so index 6 uses
        // key 12. A second pass restores the input.
        final char[] buf = masked.toCharArray ();
        for ( int n = 0; n < buf.length; n++ )
        {
            final int key;
            switch ( n % 5 )
            {
                case 0:
                    key = 100;
                    break;
                case 1:
                    key = 12;
                    break;
                case 2:
                    key = 22;
                    break;
                case 3:
                    key = 81;
                    break;
                default:
                    key = 95;
                    break;
            }
            buf[ n ] = ( char ) ( buf[ n ] ^ key );
        }
        return new String ( buf ).intern ();
    }
    
    public static ComponentUI createUI ( final JComponent c )
    {
        return new NetMenuUI ();
    }
    
    @Override
    protected void installDefaults ()
    {
        super.installDefaults ();
        // Rollover is enabled because the shared handler sets it only on buttons that allow it,
        // and paintBackground highlights top-level menus from that state.
        this.menuItem.setRolloverEnabled ( true );
        // An icon that is already wrapped is left alone, so installing the UI again never nests
        // wrappers.
        if ( this.menuItem.getIcon () != null && !( this.menuItem.getIcon () instanceof NetMenuUI$AlignedIcon ) )
        {
            this.menuItem.setIcon ( new NetMenuUI$AlignedIcon ( this.menuItem.getIcon () ) );
        }
        if ( this.menuItem.getIcon () == null )
        {
            return;
        }
        if ( this.menuItem.getDisabledIcon () != null && !( this.menuItem.getDisabledIcon () instanceof NetMenuUI$AlignedIcon ) )
        {
            this.menuItem.setDisabledIcon ( new NetMenuUI$AlignedIcon ( this.menuItem.getDisabledIcon () ) );
        }
    }
    
    @Override
    protected void installListeners ()
    {
        super.installListeners ();
        // The static handler is shared, while this instance is added to each menu as its property
        // listener.
        this.menuItem.addMouseListener ( NetMenuUI.theMouseRolloverHandler );
        this.menuItem.addPropertyChangeListener ( this );
    }
    
    @Override
    protected void uninstallListeners ()
    {
        super.uninstallListeners ();
        this.menuItem.removeMouseListener ( NetMenuUI.theMouseRolloverHandler );
        this.menuItem.removePropertyChangeListener ( this );
    }
    
    @Override
    public void paint ( final Graphics g, final JComponent c )
    {
        NetLookAndFeel.toggleTextAntialiasing ( g );
        super.paint ( g, c );
        final JMenu menu = (JMenu)c;
        final ButtonModel model = menu.getModel ();
        // Only armed or selected submenus get the outline. Top-level menus rely on the rounded
        // fill from paintBackground.
        if ( !model.isArmed () && !model.isSelected () )
        {
            return;
        }
        if ( menu.isTopLevelMenu () )
        {
            return;
        }
        final int width = this.menuItem.getWidth ();
        final int height = this.menuItem.getHeight ();
        final Color color = g.getColor ();
        g.setColor ( NetTheme.COLOR_BLUE_5 );
        // Outlines x 1 to width-1 and y 0 to height-2, enclosing the submenu highlight fill, which
        // stops one pixel short on the right and bottom.
        g.drawRect ( 1, 0, width - 2, height - 2 );
        g.setColor ( color );
    }
    
    @Override
    protected Dimension getPreferredMenuItemSize ( final JComponent c, final Icon checkIcon, final Icon arrowIcon, final int defaultTextIconGap )
    {
        final Dimension preferredMenuItemSize = super.getPreferredMenuItemSize ( c, checkIcon, arrowIcon, defaultTextIconGap );
        // Each menu is one pixel shorter than the base size, for example 21 instead of 22.
        --preferredMenuItemSize.height;
        return preferredMenuItemSize;
    }
    
    @Override
    protected void paintBackground ( final Graphics g, final JMenuItem menuItem, final Color bgColor )
    {
        final JMenu menu = (JMenu)menuItem;
        final ButtonModel model = menu.getModel ();
        final Color color = g.getColor ();
        final int width = menuItem.getWidth ();
        final int height = menuItem.getHeight ();
        // Non-opaque menus get no background: no highlight and no stripes.
        if ( !menuItem.isOpaque () )
        {
            return;
        }
        // Rollover alone highlights only top-level menus. A submenu must be armed or selected.
        if ( model.isArmed () || model.isSelected () || ( model.isRollover () && menu.isTopLevelMenu () ) )
        {
            if ( menu.isTopLevelMenu () )
            {
                // The plain background goes down first, so the area outside the rounded corners
                // shows the menu color.
                g.setColor ( menuItem.getBackground () );
                g.fillRect ( 0, 0, width, height );
                NetUtils.fillRoundedRect ( g, bgColor, 0, 0, width, height );
                g.setColor ( color );
                return;
            }
            // Highlighted submenus keep the stripes underneath and fill over them with bgColor,
            // which leaves column 0, the last column and the bottom row unfilled.
            this.paintStripes ( g, menu, width, height );
            g.setColor ( bgColor );
            g.fillRect ( 1, 0, width - 2, height - 2 );
            g.setColor ( color );
            return;
        }
        if ( menu.isTopLevelMenu () )
        {
            g.setColor ( menuItem.getBackground () );
            g.fillRect ( 0, 0, width, height );
        }
        else
        {
            this.paintStripes ( g, menu, width, height );
        }
        g.setColor ( color );
    }
    
    private void paintStripes ( final Graphics g, final JMenu menu, final int width, final int height )
    {
        // The stripe goes on the leading side and the rest of the width takes the menu background.
        // For example, with width 150 in right-to-left, white covers x 128 to 149 and the
        // background covers x 0 to 127.
        g.setColor ( NetLookAndFeel.getWhite () );
        if ( ComponentUtils.isLeftToRight ( menu ) )
        {
            g.fillRect ( 0, 0, STRIPE_WIDTH, height );
            g.setColor ( menu.getBackground () );
            g.fillRect ( STRIPE_WIDTH, 0, width - STRIPE_WIDTH, height );
            return;
        }
        g.fillRect ( width - STRIPE_WIDTH, 0, STRIPE_WIDTH, height );
        g.setColor ( menu.getBackground () );
        g.fillRect ( 0, 0, width - STRIPE_WIDTH, height );
    }
    
    @Override
    protected void paintText ( final Graphics g, final JMenuItem menuItem, final Rectangle textRect, final String text )
    {
        final boolean leftToRight = ComponentUtils.isLeftToRight ( menuItem );
        if ( leftToRight )
        {
            if ( !( (JMenu)menuItem ).isTopLevelMenu () )
            {
                // Left-to-right submenu text gets a fixed x of 27, five pixels past the stripe,
                // and the base layout's x is discarded.
                textRect.x = 27;
            }
        }
        else if ( !( (JMenu)menuItem ).isTopLevelMenu () )
        {
            // Right-to-left text is shifted rather than fixed, so its position still depends on
            // the base layout.
            textRect.x += NetMenuUI.theMenuOffset;
        }
        final ButtonModel model = menuItem.getModel ();
        // Each branch draws at textRect.y plus the font ascent, which makes the rectangle's top
        // into the baseline, and underlines the displayed mnemonic.
        final FontMetrics fontMetrics = g.getFontMetrics ( menuItem.getFont () );
        final int displayedMnemonicIndex = menuItem.getDisplayedMnemonicIndex ();
        if ( !model.isEnabled () )
        {
            // Any value under lookupKeys[0] that is not a Color, including none, falls back to the
            // embossed look below.
            if ( UIManager.get ( lookupKeys[0] ) instanceof Color )
            {
                g.setColor ( UIManager.getColor ( lookupKeys[0] ) );
                BasicGraphicsUtils.drawStringUnderlineCharAt ( g, text, displayedMnemonicIndex, textRect.x, textRect.y + fontMetrics.getAscent () );
                return;
            }
            // Embossing draws the text in a brighter background tone, then draws it again in a
            // darker tone one pixel up and to the left.
            g.setColor ( menuItem.getBackground ().brighter () );
            BasicGraphicsUtils.drawStringUnderlineCharAt ( g, text, displayedMnemonicIndex, textRect.x, textRect.y + fontMetrics.getAscent () );
            g.setColor ( menuItem.getBackground ().darker () );
            BasicGraphicsUtils.drawStringUnderlineCharAt ( g, text, displayedMnemonicIndex, textRect.x - 1, textRect.y + fontMetrics.getAscent () - 1 );
            return;
        }
        if ( model.isArmed () )
        {
            g.setColor ( this.selectionForeground );
            BasicGraphicsUtils.drawStringUnderlineCharAt ( g, text, displayedMnemonicIndex, textRect.x, textRect.y + fontMetrics.getAscent () );
            return;
        }
        if ( !( menuItem instanceof JMenu ) )
        {
            BasicGraphicsUtils.drawStringUnderlineCharAt ( g, text, displayedMnemonicIndex, textRect.x, textRect.y + fontMetrics.getAscent () );
            return;
        }
        // A selected menu uses selectionForeground; otherwise the text keeps the Graphics' current
        // color.
        if ( model.isSelected () )
        {
            g.setColor ( this.selectionForeground );
        }
        BasicGraphicsUtils.drawStringUnderlineCharAt ( g, text, displayedMnemonicIndex, textRect.x, textRect.y + fontMetrics.getAscent () );
    }
    
    public void propertyChange ( final PropertyChangeEvent e )
    {
        // lookupKeys[2] rewraps a new main icon and lookupKeys[1] rewraps a new disabled icon.
        // Other property names are ignored.
        if (NetMenuUI.lookupKeys[2].equals(e.getPropertyName())) {
            // Detaching first keeps the event fired by setIcon from reentering this method. The
            // listener is reattached afterwards.
            this.menuItem.removePropertyChangeListener(this);
            if (this.menuItem.getIcon() != null && !(this.menuItem.getIcon() instanceof NetMenuUI$AlignedIcon)) {
                this.menuItem.setIcon(new NetMenuUI$AlignedIcon(this.menuItem.getIcon()));
            }
            this.menuItem.addPropertyChangeListener(this);
            return;
        }
        if (!NetMenuUI.lookupKeys[1].equals(e.getPropertyName())) {
            return;
        }
        this.menuItem.removePropertyChangeListener(this);
        // As in installDefaults, a disabled icon is wrapped only while a main icon is set, and an
        // icon that is already wrapped is skipped.
        if (this.menuItem.getIcon() != null && this.menuItem.getDisabledIcon() != null && !(this.menuItem.getDisabledIcon() instanceof NetMenuUI$AlignedIcon)) {
            this.menuItem.setDisabledIcon(new NetMenuUI$AlignedIcon(this.menuItem.getDisabledIcon()));
        }
        this.menuItem.addPropertyChangeListener(this);
    }
}

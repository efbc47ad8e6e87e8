/*
 * Paints and sizes Swing JMenu components, treating top-level menus (those in a menu bar)
 * differently from submenus. Installing the UI wraps the menu's icons in InsetIcon and makes the
 * menu non-opaque under certain parents. It also registers a shared rollover listener and this
 * delegate as a property listener, and uninstalling removes both again. The property listener
 * re-wraps icons whenever they are replaced. Painting goes through paint, which applies rendering
 * hints before the basic paint calls paintBackground and paintText; both of these branch on
 * top-level versus submenu and cast the item to JMenu.
 */
package com.nokia.laf;


import com.nokia.widgets.util.ComponentUtil;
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

import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.ToolBarMenuBar;
import com.nokia.widgets.util.ComponentUtils;
import com.nokia.widgets.util.NumberUtil;

/**
 * MenuUI implementation for javax.swing.JMenu.
 */
public class MenuUI
extends BasicMenuUI
implements PropertyChangeListener {
    /**
     * Width reserved for the icon column; right-to-left submenu text starts at this width plus 5,
     * which gives x = 27.
     */
    protected final static int menuIconWidth = 22;
    
    /**
     * Indent for menu text.
     */
    protected static int textIndent = 2;
    
    static {
        // Adds 30 when the runtime check passes, so submenu text shifts right by 32 pixels instead
        // of 2; this runs once at class load and affects every instance.
        if (com.nokia.widgets.util.SystemUtils.isAfterJava15()) textIndent += 30;
    }

    /**
     * Void Constructor
     */
    public MenuUI () {
        super();
    }

    /* (non-Javadoc)
     * @see javax.swing.plaf.basic.BasicMenuUI#createUI(javax.swing.JComponent)
     */
    public static ComponentUI createUI( JComponent c ) {
		return new MenuUI();
    }

	/* (non-Javadoc)
	 * @see javax.swing.plaf.basic.BasicMenuUI#installDefaults()
	 */
	protected void installDefaults() {
        // Runs after the basic defaults so the settings below are applied on top of them.
        super.installDefaults();
        GraphicsUtil.updateMenuItem( menuItem );
        menuItem.setRolloverEnabled( true );
        if ( hasCustomParent( menuItem ) )
            menuItem.setOpaque( false );
        // The instanceof checks keep an icon from being wrapped twice when defaults are installed
        // again; the disabled icon is wrapped only when a normal icon exists.
        if ( null != menuItem.getIcon() && !( menuItem.getIcon() instanceof InsetIcon ) )
            menuItem.setIcon( new InsetIcon( menuItem.getIcon() ) );
        if ( null != menuItem.getIcon() && !( menuItem.getDisabledIcon() instanceof InsetIcon ) )
            menuItem.setDisabledIcon( new InsetIcon( menuItem.getDisabledIcon() ) );
    }

    /* (non-Javadoc)
     * @see javax.swing.plaf.basic.BasicMenuItemUI#installListeners()
     */
    protected void installListeners() {
        // This delegate also listens to the menu's own property changes to re-wrap icons and
        // re-check opacity.
        super.installListeners();
		menuItem.addMouseListener( rolloverListener );
		menuItem.addPropertyChangeListener( this );
    }

	/* (non-Javadoc)
	 * @see javax.swing.plaf.basic.BasicMenuUI#uninstallListeners()
	 */
	protected void uninstallListeners() {
		// Removes exactly the two listeners added in installListeners, so a replaced UI leaves no
		// handlers behind.
		super.uninstallListeners();
		menuItem.removeMouseListener(  rolloverListener);
		menuItem.removePropertyChangeListener( this );
	}

	/**
     * Paint component if rendering hints are set before.
     */
    public void paint( Graphics g, JComponent c ) {
        // Hints are applied before the basic paint, so later drawing, including paintBackground
        // and paintText, uses them.
        NokiaLookAndFeel.applyRenderingHints( g );
    	super.paint( g, c );
    }

    /**
     * Overridden to grow the height of submenus to fit the check icon and
     * the font size delta.
     */
    protected Dimension getPreferredMenuItemSize( JComponent c, Icon checkIcon, Icon arrowIcon, int defaultTextIconGap ) {
      	Dimension d = super.getPreferredMenuItemSize( c, checkIcon, arrowIcon, defaultTextIconGap );

        // make the height fit the check icon including insets
        if ( !com.nokia.widgets.util.SystemUtils.isAfterJava15() ) {
            JMenu item = (JMenu)menuItem;
          	if ( !item.isTopLevelMenu() && null != checkIcon ) {
          		int iconY = checkIcon.getIconHeight();
              	Insets insets = item.getInsets();
              	if ( null != insets )
              		iconY = iconY + insets.top + insets.bottom;
              	d.height = Math.max( d.height, iconY );
          	}
        }
        
        // A font size delta from 1 to 5 is added to submenu heights. For example, a delta of 3
        // turns 20 into 23, while 0, negative values, or 6 and above leave the height unchanged.
        int deltaHeight = NokiaLookAndFeel.getFontSizeDelta();
        
        if (isSubmenu() && deltaHeight>0 && deltaHeight<6 ) {
            d.height += deltaHeight;
		} 
       	return d;
    }

    /**
     * True for everything except a JMenu at the top level, so plain menu items also count as
     * submenus.
     */
    private boolean isSubmenu() {
        return !(menuItem instanceof JMenu && ((JMenu)menuItem).isTopLevelMenu()); 
    }
    /**
     * Paint menu background specified by defaultBackground. May be overridden to
     * provide special background painting of menu items.<br>
     * <br>
     * Default implementation draws selection shape for top menu item, and uses
     * BasicMenuUI.paintBackground(...) for all others.
     * @param g Graphics
     * @param menuItem JMenuItem
     * @param defaultBackground Color
     */
    protected void paintBackground( Graphics g, JMenuItem menuItem, Color defaultBackground ) {
        ButtonModel model = menuItem.getModel();
        // The arrow size is subtracted from the selection shape's width and also passed to the
        // shape builder.
        int qtMenuArrowSize = LafDefaults.getMenuArrowSize( menuItem );
    	boolean drawSelection = model.isArmed() || ( menuItem instanceof JMenu && model.isSelected() );
        // Only top-level menus get the custom background; the color and rendering state are saved
        // first and restored at the end so that later painting is unaffected.
        if ( ((JMenu)menuItem).isTopLevelMenu() ) {
        	Object oldValues = GraphicsUtil.saveRenderingState( g );
            final Color oldColor = g.getColor();
            final Container parent = menuItem.getParent();

            // An opaque top-level menu is cleared with its parent's background rather than its own
            // color.
            if ( menuItem.isOpaque() ) {
            	g.setColor( parent.getBackground() );
            	g.fillRect( 0, 0, menuItem.getWidth(), menuItem.getHeight() );
            }
            
            // The highlight is a filled rounded shape in the item's background color, drawn only
            // when the menu is armed or, for a menu, selected.
            if ( drawSelection ) {
	            g.setColor( menuItem.getBackground() );
	            Shape shape = GraphicsUtil.createRoundedShape( menuItem, 4, 1, menuItem.getWidth() - qtMenuArrowSize,
	            		menuItem.getHeight(), qtMenuArrowSize, 5 );
                ((Graphics2D)g).fill ( shape );
            }

        	g.setColor( oldColor );
            GraphicsUtil.restoreRenderingState( g, oldValues );
        }
        else
			super.paintBackground( g, menuItem, defaultBackground );
    }

    /**
     * One instance with no fields is shared by every MenuUI; its handlers act only when the event
     * source is a top-level JMenu, so attaching it to submenus has no effect.
     */
    protected static final MouseListener rolloverListener = new RolloverMouseListener();
    /**
     * Additional rollover mouse handler.
     */
    private static class RolloverMouseListener extends MouseAdapter {
        /*
         * (non-Javadoc)
         * @see java.awt.event.MouseAdapter#mouseEntered(java.awt.event.MouseEvent)
         */
        public void mouseEntered( MouseEvent e ) {
            // Rollover is set only while the left button is up; entering with the button pressed
            // instead arms the menu.
            if ( e.getSource() instanceof JMenu && ((JMenu)e.getSource()).isTopLevelMenu() ) {
                final AbstractButton button = (AbstractButton)e.getSource();
                final ButtonModel model = button.getModel();
                if ( button.isRolloverEnabled()
                && !SwingUtilities.isLeftMouseButton( e ) )
                    model.setRollover( true );
                if ( model.isPressed() )
                    model.setArmed(true);
            }
        }
        
        /* (non-Javadoc)
         * @see java.awt.event.MouseAdapter#mouseExited(java.awt.event.MouseEvent)
         */
        public void mouseExited( MouseEvent e ) {
            if ( e.getSource() instanceof JMenu && ((JMenu)e.getSource()).isTopLevelMenu() ) {
                final AbstractButton button = ( AbstractButton ) e.getSource();
                final ButtonModel model = button.getModel();
                if ( button.isRolloverEnabled() ) 
                    model.setRollover( false );
                // Leaving always disarms the menu, even when rollover is disabled, so an armed
                // menu is not left highlighted after the pointer exits.
                model.setArmed( false );
            }
        }
    }
    
    /**
	 * Paints menu text including selection frame and
	 * mnemonic handling and adjusts x coordinate.
	 */
    protected void paintText( Graphics g, JMenuItem menuItem, Rectangle textRect, String text ) {
    	// Submenu text is moved: in right-to-left layouts it is placed at the fixed x of 27 just
    	// past the icon column, otherwise it is shifted right by textIndent. Top-level menus keep
    	// the basic position.
    	if ( ComponentUtil.isRightToLeft(menuItem)
        && !((JMenu)menuItem).isTopLevelMenu() )
        	textRect.x = menuIconWidth + 5;
    	else if ( !((JMenu)menuItem).isTopLevelMenu() )
        	textRect.x += textIndent;

    	ButtonModel model = menuItem.getModel();
        FontMetrics fm = g.getFontMetrics( menuItem.getFont() );
        // An index of -1 draws no underline, so disabled menus show no mnemonic.
        int mnemIndex = menuItem.isEnabled()? menuItem.getDisplayedMnemonicIndex() : -1;

        // Disabled text uses the UI default under propertyKeys[1] when the default under
        // propertyKeys[0] is a Color. Otherwise the text is drawn twice, brighter at its position
        // and darker one pixel up and to the left, giving an etched look.
        if ( !model.isEnabled()  ) {
            // *** paint the text disabled
            if ( UIManager.get( propertyKeys[0] ) instanceof Color ) {
                g.setColor( UIManager.getColor( propertyKeys[1] )  );
                BasicGraphicsUtils.drawStringUnderlineCharAt( g, text, 
                		mnemIndex, textRect.x, textRect.y + fm.getAscent() );
            } else {
                g.setColor( menuItem.getBackground().brighter() );
                BasicGraphicsUtils.drawStringUnderlineCharAt( g, text, 
                		mnemIndex, textRect.x, textRect.y + fm.getAscent() );
                g.setColor( menuItem.getBackground().darker() );
                BasicGraphicsUtils.drawStringUnderlineCharAt( g, text, 
                		mnemIndex, textRect.x - 1, textRect.y + fm.getAscent() - 1 );
            }
        } else {
            // *** paint the text normally
            if ( model.isRollover() || ( !((JMenu)menuItem).isTopLevelMenu() && (model.isArmed() || model.isSelected()) ) )
                g.setColor( selectionForeground );
            else {
            	// Text takes selectionForeground on rollover, or for a submenu that is armed or
            	// selected. Any other enabled text first gets a copy one pixel lower in the shadow
            	// color, and then the original graphics color is restored for the main text.
            	final Color oldColor = g.getColor();
            	g.setColor( LafDefaults.getShadowColor() );
        		BasicGraphicsUtils.drawStringUnderlineCharAt( g, text,
		                            				mnemIndex, textRect.x, textRect.y + fm.getAscent() + 1 );
            	g.setColor( oldColor );
            }
            // This main draw runs for both enabled cases, using the color chosen above.
            BasicGraphicsUtils.drawStringUnderlineCharAt( g, text,
                        						mnemIndex, textRect.x, textRect.y + fm.getAscent() );
        }
        
        // paint selection frame
        if ( !((JMenu)menuItem).isTopLevelMenu() && menuItem.isSelected() )
            GraphicsUtil.paintSelection( g, menuItem, 1, 1,
                    menuItem.getWidth() - 3, menuItem.getHeight() - 3, textRect );
    }

    /* (non-Javadoc)
     * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
     */
    public void propertyChange( PropertyChangeEvent e ) {
    	// A change of the property named by propertyKeys[4] re-wraps the new icon. The listener is
    	// removed during setIcon so that the change event this call fires is not handled again,
    	// and it is re-added afterwards; the early return skips the later branches.
    	if ( propertyKeys[4].equals( e.getPropertyName() ) ) {
    		menuItem.removePropertyChangeListener( this );
            if ( null != menuItem.getIcon() && !( menuItem.getIcon() instanceof InsetIcon) )
                menuItem.setIcon( new InsetIcon( menuItem.getIcon() ) );
            menuItem.addPropertyChangeListener( this );
            return;
    	}
    	// A change of the property named by propertyKeys[2] re-wraps the disabled icon in the same
    	// way, again only when a normal icon exists.
    	if ( propertyKeys[2].equals( e.getPropertyName() ) ) {
    		menuItem.removePropertyChangeListener( this );
            if ( null != menuItem.getIcon() && !( menuItem.getDisabledIcon() instanceof InsetIcon ) )
            	menuItem.setDisabledIcon( new InsetIcon( menuItem.getDisabledIcon() ) );
            menuItem.addPropertyChangeListener( this );
            return;
    	}
        // When the property named by propertyKeys[3] changes and the parent is custom, the menu is
        // forced non-opaque again; it is never set back to opaque here.
        if ( propertyKeys[3].equals( e.getPropertyName() )
        && hasCustomParent( menuItem ) )
        	menuItem.setOpaque( false );
    }
    
    /**
     * Indicates if a menu item has a custom parent. In that case the menu item
     * is made non-opaque.
     * @param menuItem Component
     * @return boolean true for custom parent, false for no specific parent
     */
    private boolean hasCustomParent( Component menuItem ) {
        // A parent counts as custom when it is a ToolBarMenuBar, or a JComponent with any non-null
        // client property under propertyKeys[5]; a null parent yields false.
        if ( menuItem.getParent() instanceof ToolBarMenuBar
        || ( menuItem.getParent() instanceof JComponent
        && ((JComponent)menuItem.getParent()).getClientProperty( propertyKeys[5] ) != null ) )
            return true;
        return false;
    }
    
    /**
     * Icon wrapper that paints the wrapped icon at the right edge of the
     * component, or at the left inset for right-to-left components.
     */
    public static class InsetIcon
	implements Icon, UIResource {
        /**
         * The wrapped icon; size queries and painting all delegate to it.
         */
        Icon icon;

        /**
         * Constructs an <code>InsetIcon</code> for the passed Icon.
         * @param icon <code>Icon</code> to be wrapped into an InsetIcon
         */
        public InsetIcon( Icon icon ) {
            this.icon = icon; 
        }
        
        /**
         * Return the icon for this InsetIcon.
         * @return Icon
         */
        public Icon getIcon() {
            return icon;
        }
        
        /*
         * (non-Javadoc)
         * @see javax.swing.Icon#getIconHeight()
         */
        public int getIconHeight() {
            return icon.getIconHeight();
        }

        /*
         * (non-Javadoc)
         * @see javax.swing.Icon#getIconWidth()
         */
        public int getIconWidth() {
            return icon.getIconWidth();
        }

        /*
         * (non-Javadoc)
         * @see javax.swing.Icon#paintIcon(java.awt.Component,
         * java.awt.Graphics, int, int)
         */
        public void paintIcon ( Component c, Graphics g, int x, int y ) {
        	// The x argument is ignored and y is kept. Left-to-right places the icon flush against
        	// the right inset, so a width of 100, a right inset of 4 and an icon of 16 give x =
        	// 80; right-to-left places it at the left inset. The component must be a JComponent.
        	Insets insets = ((JComponent)c).getInsets();
        	if ( ComponentUtil.isRightToLeft( c ) ) {
        		icon.paintIcon( c, g, insets.left, y );
        		return;
        	}
            icon.paintIcon( c, g, c.getWidth() - insets.right - getIconWidth(), y );
        }
    }
    /**
     * Six keys used above; each is built once at class load from a character array XOR-ed with a
     * repeating five-value pattern, then interned.
     */
    private static final String[] propertyKeys = new String[ 6 ];
    static {
        {
            char[] cA = "".toCharArray();
            for( int i = 0 ; i < cA.length ; i++ )
                cA[i] ^= (char)(i%5 == 0 ? 0x000a : i%5 == 1 ? 0x0075 : i%5 == 2 ? 0x004f : i%5 == 3 ? 0x007f : 0x001b);
            propertyKeys[0] = new String( cA ).intern();
        }
        {
            char[] cA = "".toCharArray();
            for( int i = 0 ; i < cA.length ; i++ )
                cA[i] ^= (char)(i%5 == 0 ? 0x000a : i%5 == 1 ? 0x0075 : i%5 == 2 ? 0x004f : i%5 == 3 ? 0x007f : 0x001b);
            propertyKeys[1] = new String( cA ).intern();
        }
        {
            char[] cA = "".toCharArray();
            for( int i = 0 ; i < cA.length ; i++ )
                cA[i] ^= (char)(i%5 == 0 ? 0x000a : i%5 == 1 ? 0x0075 : i%5 == 2 ? 0x004f : i%5 == 3 ? 0x007f : 0x001b);
            propertyKeys[2] = new String( cA ).intern();
        }
        {
            char[] cA = "".toCharArray();
            for( int i = 0 ; i < cA.length ; i++ )
                cA[i] ^= (char)(i%5 == 0 ? 0x000a : i%5 == 1 ? 0x0075 : i%5 == 2 ? 0x004f : i%5 == 3 ? 0x007f : 0x001b);
            propertyKeys[3] = new String( cA ).intern();
        }
        {
            char[] cA = "".toCharArray();
            for( int i = 0 ; i < cA.length ; i++ )
                cA[i] ^= (char)(i%5 == 0 ? 0x000a : i%5 == 1 ? 0x0075 : i%5 == 2 ? 0x004f : i%5 == 3 ? 0x007f : 0x001b);
            propertyKeys[4] = new String( cA ).intern();
        }
        {
            char[] cA = "".toCharArray();
            for( int i = 0 ; i < cA.length ; i++ )
                cA[i] ^= (char)(i%5 == 0 ? 0x000a : i%5 == 1 ? 0x0075 : i%5 == 2 ? 0x004f : i%5 == 3 ? 0x007f : 0x001b);
            propertyKeys[5] = new String( cA ).intern();
        }
    }
}

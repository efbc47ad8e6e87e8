package com.nokia.widgets.buttons;

import com.nokia.laf.NetButtonUI;
import com.nokia.laf.NetLookAndFeel;
import com.nokia.laf.NetTheme;
import com.nokia.widgets.icons.PArrowIcon;
import com.nokia.widgets.layout.DelegateLayoutManager2;
import com.nokia.widgets.util.ComponentUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.LayoutManager2;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;

/**
 * <code>MenuButton</code> is the <em>Menu</em> button for Nokia look&feel.
 * It is composed from a <em>button</em> and <em>popup menu</em>.
 * When the pulldown menu is pressed a popup menu is displayed below the button.
 * 
 * <p>When <em>splitButton</em> property is <code>true</code> then the <code>MenuButton</code> can be clicked also.
 *
 * <p>A <code>MenuButton</code> generates a property change event with the name "splitButton",
 * if the split button property is changed. A <code>MenuButton</code> generates several property
 * change events if the corresponding properties are changed. Most of these event come from support of the
 * <code>javax.swing.JButton</code> class.
 * 
 * <p>An instance of <code>MenuButton</code> should have a reference to a <code>JPopupMenu</code> object.
 * The list of items within this menu can be modified either in the constructor or separately with <code>add</code> methods
 * similar to those of <code>JMenu</code>.
 * <p><code>MenuButton</code> showing the popup menu only on single click of pulldown arrow.
 * By default, the <code>MenuButton</code> uses the following margin:</p>
 * <pre>
 *  myButton.setMargin(new Insets(6, 18, 8, 30));	// normal size
 *  myButton.setMargin(new Insets(4, 10, 4, 22));	// small size
 *  myButton.setMargin(new Insets(0, 4, 0, 15));    // toobar size
 * <pre>
 * </p>
 * <p><code>MenuButton</code> supports the <code>sizeVariant</code> client property. Use this property to choose
 * between the small and normal styling.</p>
 *
 * 
 */
public class MenuButton extends PToolButton implements PopupMenuListener
{
    /**
     * action binding for closing the popup with the SPACE key
     */
    private static final String CLOSE_POPUP_BINDING = "closePopup";
    
    /**
     * popup click detection area width 
     */
    private static final int DROP_DOWN_AREA_WIDTH = 24;
    
    /** Default margin for normal styling. */
    private static final Insets DEFAULT_MARGIN = new Insets(6, 18, 8, 30);

    /** Default margin for normal styling when used as split button. */
    private static final Insets DEFAULT_MARGIN_SPLITBUTTON = new Insets(6, 18, 8, 42);
    
    /** Default margin for small styling. */
    private static final Insets DEFAULT_SMALL_MARGIN = new Insets(4, 10, 4, 22);

    /** Default margin for small styling when used as split button. */
    private static final Insets DEFAULT_SMALL_MARGIN_SPLITBUTTON = new Insets(4, 10, 4, 34);
    
    /** Default margin for toolbar styling. */
    private static final Insets DEFAULT_TOOLBAR_MARGIN = new Insets(0, 4, 0, 15);
    
    /** pull down menu component */
    protected JPopupMenu myPopupMenu;    // the popup menu
    
    /** Static arrow icon */
    private static PArrowIcon ARROW_ICON = new PArrowIcon(4, 5, Color.decode("#6E6E6E"));
    /** over state arrow icon */
    private static PArrowIcon HOVER_ARROW_ICON = new PArrowIcon(4, 5, NetTheme.getHoverColor());
    /** Disabled state arrow icon */
    private static PArrowIcon DISABLED_ARROW_ICON = new PArrowIcon(4, 5, UIManager.getColor("Button.disabledText"));
    /** Focus state arrow icon */
    private static PArrowIcon WHITE_ARROW_ICON = new PArrowIcon(4, 5, NetLookAndFeel.getWhite());  
    
    /** Client property used to indicate that popup menu should be shown below the parent component. */
    private static String IS_PULL_DOWN = "OrangeTouch.isPulldown";
    
    /** Popup menu client property; the default popup menu is configured to not show above the button. */
    private static String POPUP_ABOVE_COMBO = "OrangeTouch.popupAboveCombo";
    
    public boolean myIsSplitButton = false;
    
    private int myMouseXLocation = -1;
    
    private ChangeListener myMenuChangeListener; 
    private boolean myArrowIconVisible = true;
    
	/** Default constructor for empty menu button. */
	public MenuButton()
	{
		initMenuButton();
	}
	
	/**
	 * Constructor with menu button text.
	 *
	 * @param text menu button text
	 */
	public MenuButton(String text)
	{
		super(text);
		initMenuButton();

	}

	/**
	 * Constructor with menu button text and icon.
	 *
	 * @param text menu button text
	 * @param icon menu button icon
	 */
	public MenuButton(String text, Icon icon)
	{
		super(text, icon);
		initMenuButton();
	}
	
	/**
	 * Constructor with menu button icon.
	 *
	 * @param icon menu button icon
	 */
	public MenuButton(Icon icon) {
		super(icon);
		initMenuButton();
	}

   
    /**
     * Initialize MenuButton internal structure: UI, popup menu, margins, mouse and key handling.
     */
    protected void initMenuButton() {
        setUI(MenuButtonUI.createUI(this));
        // create the default popup menu
        myPopupMenu = new JPopupMenu();
        configurePopupMenu();

        // get original combo box client property doNotCancelPopup
        JComboBox comboBox = new JComboBox();
        // The combo box's doNotCancelPopup value is copied so a press on this button while its
        // popup is open does not cancel the popup before the button's own toggle runs.
        putClientProperty("doNotCancelPopup", comboBox.getClientProperty("doNotCancelPopup"));
        
        setMargin(DEFAULT_MARGIN);
        setToolButton(false);
        setHorizontalTextPosition(SwingConstants.LEADING);
        // custom mouse handling
        MouseHandler mouseHandler = new MouseHandler();
        // Any MouseHandler already present is removed first, so calling initMenuButton again (it
        // is protected and can be overridden) never leaves two handlers toggling the popup twice
        // per click.
        removeAllListeners();
        addMouseListener(mouseHandler);
        addMouseMotionListener(mouseHandler);

        // open the popup with the DOWN and SPACE keys
        getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0, false), "openPopup");
        getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0, false), "openPopup");
        getActionMap().put("openPopup", new OpenPopupAction());
        myMenuChangeListener = new MenuButtonPopupChangeListener();
    }

    /**
     * Show or hide Arrow Icon.
     * @param visible  true - set visible
     */
    public void setArrowIconVisible(boolean visible) {
        boolean oldValue = myArrowIconVisible;
        myArrowIconVisible = visible;
        if (myArrowIconVisible != oldValue) {
            setMargin();
        }
    }

    /**
     * Is the Arrow Icon visible.
     * the default value is true
     *  
     * @return true if  visible
     */
    public boolean isArrowIconVisible()
    {
        return myArrowIconVisible;
    }
    
    // removes all mouse listeners of type MouseHandler
    private void removeAllListeners()
    {
    	for (MouseListener event : this.getListeners(MouseListener.class))
    	{
    		if (event instanceof MouseHandler)
    			removeMouseListener(event);
    	}
	}
	
    /**
     * Configures the popup menu layout, border, client properties and listener.
     */
    protected void configurePopupMenu() {
        LayoutManager layout = myPopupMenu.getLayout();
        if (layout instanceof LayoutManager2) {
            myPopupMenu.setLayout(new MenuButtonPopupLayout((LayoutManager2) layout));
        }

        myPopupMenu.setBorder(new PulldownPopupMenuBorder());
        myPopupMenu.putClientProperty(IS_PULL_DOWN, true);
        myPopupMenu.putClientProperty(POPUP_ABOVE_COMBO, false);
        myPopupMenu.setInvoker(this);
        myPopupMenu.addPopupMenuListener(this);
    }

    /**
     * Sets the UI delegate to use to paint this component.
     * 
     */
    public void updateUI() {
        setUI(MenuButtonUI.createUI(this));
    }

    /**
     * Sets the size variant for this component.
     * The following values are accepted:
     * <ul>
     * <li><code>small</code> - Small button</li>
     * </ul>
     *
     * <p>
     * If <code>sizeVariant</code> is <code>null</code>  the size of the button is reseted
     * to the default normal value.
     * </p>
     * @param sizeVariant the size variant
     * @see JComponent#getClientProperty
     */
    public void setSizeVariant(String sizeVariant) {
        putClientProperty("JComponent.sizeVariant", sizeVariant);
        setMargin();
    }
    
    
    /**
     * Sets the margin value depends if arrow icon is visible.
     * if icon is visible set proper margins , otherwise borderline margins
     * for normal and small sizes. 
     */
    private void setMargin() {
        if (!myArrowIconVisible) {
            // Without the arrow, the extra right margin reserved for it is dropped.
            setMargin(new Insets(3,3,3,3));
        } else {
            setMargin(getArrowMargin());
        }
    }

    /**
     * The margin that leaves room for the arrow, for the current size variant and split mode.
     */
    private Insets getArrowMargin() {
        if (ComponentUtils.isSmall(this)) {
            return myIsSplitButton?DEFAULT_SMALL_MARGIN_SPLITBUTTON:DEFAULT_SMALL_MARGIN;
        }
        return myIsSplitButton?DEFAULT_MARGIN_SPLITBUTTON:DEFAULT_MARGIN;
    }
    
    /**
     * Set button in read-only state.
     * Set the property "OrangeTouch.readOnly" to true or false.
     * @param b true for setting button in read-only mode
     */
    public void setReadOnly(boolean b)
    {
        putClientProperty("OrangeTouch.readOnly", b);
    }

    /**
     * Notification that this button was added to a top level container.
     */
    public void addNotify()
    {
        super.addNotify();
        // button size variant is set after component created here check if margin need
        // to be updated
        if(DEFAULT_MARGIN.equals(this.getMargin()) ||
            DEFAULT_TOOLBAR_MARGIN.equals(this.getMargin())) {

            if(this.getParent() instanceof JToolBar) {
                // Toolbar button margins
                this.setMargin(DEFAULT_TOOLBAR_MARGIN);
            } else {
                // Button has not explicitly set margin, set proper value
                this.setMargin(ComponentUtils.isSmall(this)?DEFAULT_SMALL_MARGIN:DEFAULT_MARGIN);
            }
        }
    }

	/**
	 * Adds the specified <code>JMenuItem</code>
	 * to this button's menu.
	 *
	 * @param menuItem  the <code>JMenuItem</code> object to
	 * be added to this menu
	 * @return the <code>JMenuItem</code> added
	 */
	public JMenuItem add(JMenuItem menuItem) {
	    return myPopupMenu.add(menuItem);
	}

	/**
	 * Adds a separator at the current end of this menu's menu items.
	 */
	public void addSeparator() {
		myPopupMenu.addSeparator();
	}
	
    /**
     * Appends the specified component to the end of this button's menu. 'add' method of Container of menu button.
     *
     * @param c  the component to add
     * @return the Component added
     */
    public Component add(Component c) {
        myPopupMenu.add(c);
        return c;        
    }
	
	/**
	 * Replaces the existing <code>JPopupMenu</code> of this button with the specified popup menu.
	 *
	 * @param component  the popup component to add  (JPopupMenu)
	 * @return the Component added (JPopupMenu)
	 */
	public JPopupMenu add(JPopupMenu component) {
		// Only this button's listener is detached from the old popup; the old popup keeps its
		// border, layout and invoker.
		if (myPopupMenu != null)
		    myPopupMenu.removePopupMenuListener(this);
		
		myPopupMenu = component;
		myPopupMenu.putClientProperty(IS_PULL_DOWN, true);
		
		// A border or layout that came from the look and feel (UIResource) is replaced with the
		// pulldown versions; ones set by the application are kept.
		if (myPopupMenu.getBorder() instanceof UIResource)
		    myPopupMenu.setBorder(new PulldownPopupMenuBorder());
		
		LayoutManager layout = component.getLayout();
		if (layout instanceof LayoutManager2 && layout instanceof UIResource)
		    myPopupMenu.setLayout(new MenuButtonPopupLayout((LayoutManager2) layout));
			
		myPopupMenu.setInvoker(this);
		myPopupMenu.addPopupMenuListener(this);
		return component;
	}
	
	/**
	 * If <code>true</code> then this is a actually a <code>SplitButtonMenu</code>.
	 * 
	 * @param splitButton <code>true</code> if this is a split button menu.
	 */
	public void setSplitButton(boolean splitButton) {
	    boolean oldValue = myIsSplitButton;
        myIsSplitButton = splitButton;
        
        // The split margins follow the current size variant, as in setMargin().
        setMargin(getArrowMargin());
        
        if (oldValue != splitButton) {
            revalidate();
            repaint();
        }
        // The event is fired even when the value is unchanged, but a PropertyChangeSupport drops
        // events whose old and new values are equal.
        firePropertyChange("splitButton", oldValue, myIsSplitButton);
	}
	
	public boolean isSplitButton() {
	    return myIsSplitButton;
	}



    /**
     * Opens/closes the popup menu.
     *
     * @param visible if <code>true</code> open the popup menu; otherwise close it
     */
    public void setPopupMenuVisible(boolean visible)
    {
        // Returning early when the state already matches keeps repeated open or close requests
        // from re-showing the popup or re-registering listeners.
        boolean isVisible = isPopupMenuVisible();

        if (visible == isVisible)
            return;

        // Menu to appear under the button
        getPopupMenu().putClientProperty("OceanTouch.isPulldown", true);

        // Opening requires an enabled, non-read-only button, but closing is always allowed so a
        // popup opened before the button was disabled can still be dismissed.
        if ((isEnabled() && !ComponentUtils.isReadOnly(this)) || !visible)
        {
            // show() needs the button on screen because the location is computed from
            // getLocationOnScreen(); if the button is not showing, the popup is hidden instead.
            if (visible && isShowing())
            {
                Point p = getPopupMenuLocation();
                getPopupMenu().putClientProperty("OceanTouch.popupHeight", getPopupMenu().getPreferredSize().height);
                getPopupMenu().show(this, p.x, p.y);
            }
            else
            {
                getPopupMenu().setVisible(false);
            }
        }
        
        // The change listener is removed first so it is registered at most once, and only while
        // the popup is open.
        MenuSelectionManager.defaultManager().removeChangeListener(myMenuChangeListener);
        if (visible)
        {
            // SPACE is bound on the popup's root pane so the same key that opened the menu can
            // close it; the listener below drops the binding once a menu item becomes selected.
            JRootPane rootPane = getPopupMenu().getRootPane();
            if (rootPane != null) { // can be null if being cancelled
                // Close the menu with the SPACE key
                rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0, false), CLOSE_POPUP_BINDING);
                rootPane.getActionMap().put(CLOSE_POPUP_BINDING, new ClosePopupAction());
                MenuSelectionManager.defaultManager().addChangeListener(myMenuChangeListener);
            }
        }
    }
	
	
	/**
	 * Returns the visibility state of the popup menu.
	 * @return true if the popup menu is visible, otherwise false
	 */
	public boolean isPopupMenuVisible()
	{
		return myPopupMenu.isVisible();
	}

    /**
     * Returns the <code>JPopupMenu</code> that is activated by this button.
     *
     * @return the <code>JPopupMenu</code>
     */
    public JPopupMenu getPopupMenu() {
        return myPopupMenu;
    }
    
    /**
     * Opens the popup Menu.
     */
    public void openPopupMenu()
    {
        setPopupMenuVisible(true);
    }
    
    /**
     * Closes the popup Menu.
     */
    public void closePopupMenu()
    {
        setPopupMenuVisible(false);
    }
    
    /**
     * {@inheritDoc}
     */
    public void doClick() {
    	// Clearing the mouse position for the duration of the click keeps a programmatic click
    	// from being treated as a press on the split popup area; the previous position is restored
    	// afterwards.
    	int oldXLocation = myMouseXLocation;
		myMouseXLocation = -1;
		super.doClick();
		myMouseXLocation = oldXLocation;
    }
    
    private boolean isMouseOnSplitButtonPopupArea() {
    	// myMouseXLocation is -1 after a key event, a mouse exit or doClick, so those never count
    	// as a hit on the drop-down area; only the rightmost DROP_DOWN_AREA_WIDTH (24) pixels of a
    	// split button do.
    	return isSplitButton() && myMouseXLocation > 0 && myMouseXLocation > (getWidth() - DROP_DOWN_AREA_WIDTH);
    }

	/**
	 * Paint the component.
	 */
	protected void paintComponent(Graphics g) {
	    super.paintComponent(g);
	    if (myArrowIconVisible) {
	        paintArrowIcon(g);
	    }
	    if (isSplitButton()) {
			paintSplitter(g);
		}
	}
	
	private void paintArrowIcon(Graphics g) {
		PArrowIcon icon = getArrowIcon();
		// The arrow icons are shared static instances, so the size set here affects every menu
		// button and is set again before each paint.
		icon.setArrowSize(ComponentUtils.isSmall(this) ? 4 : 5);
		// The default arrow is painted over a white arrow drawn 1 pixel lower, which gives it an
		// embossed look.
		if(icon == ARROW_ICON)
		{
			WHITE_ARROW_ICON.setArrowSize(ComponentUtils.isSmall(this) ? 4 : 5);
			WHITE_ARROW_ICON.paintIcon(this, g, getWidth() - ARROW_ICON.getIconWidth() - 12, (getHeight() / 2) - (ARROW_ICON.getIconHeight() / 2));
		}
		icon.paintIcon(this, g, getWidth() - ARROW_ICON.getIconWidth() - 12, (getHeight() / 2) - (ARROW_ICON.getIconHeight() / 2) - 1);
	}
	
    /**
     * Get arrow icon depending on what the button is used as.
     *
     * @return the icon to be used.
     */
    protected PArrowIcon getArrowIcon() {
        PArrowIcon icon = ARROW_ICON;

        if (isEnabled())
        {
            if(isFocusOwner())
            {
                icon = WHITE_ARROW_ICON;
            }
            else
            {
                if (isSplitButton())
                {
                    if (isMouseOnSplitButtonPopupArea())
                    {
                        icon = HOVER_ARROW_ICON;
                    }
                }
                else
                {
                    if (model.isRollover())
                    {
                        icon = HOVER_ARROW_ICON;
                    }
                }
            }
        }
        else // Disabled
        {
            icon = DISABLED_ARROW_ICON;
        }
        return icon;
    }

	/**
	 * Paints the splitter, a single vertical line in hover or outline color.
	 *
	 * @param g graphics handle
	 */
	private void paintSplitter(Graphics g) {
		// The splitter line always shows on normal buttons; tool buttons show it only while
		// hovered and not pressed, or while armed and enabled.
		if (!isToolButton() || (model.isRollover() && !model.isPressed()) || (model.isArmed() && isEnabled())) 
		{
			// offset is always 0
			int offset = getModel().isPressed() && model.isArmed() ? 0 : 0;
			
			// buttons in toolbar are a little bit bigger
			int x = getWidth() - DROP_DOWN_AREA_WIDTH;
			// Buttons inside a toolbar are a little bigger, so the line moves 1 pixel right.
			if (getParent() instanceof JToolBar)
			    x += 1;
			
			if(model.isRollover() && !model.isPressed())
			    g.setColor(NetTheme.getHoverColor());
			else
			    g.setColor(NetTheme.getComponentOutlineColor());
			
			// draw the splitter line
			g.drawLine(x + offset, 1 + offset, x + offset, getHeight() - 5 + offset);
		}
	}
	
	/**
	 * Calculate correct popup menu location position for the popup menu.
	 * Returns <code>Point</code> location in terms of this menu button.
	 */
	protected Point getPopupMenuLocation() {
	    int x = -1;
		int y = 0;

		JPopupMenu popupMenu = getPopupMenu();
		Dimension size = getSize();
		Dimension popupSize = popupMenu.getSize();
		if (popupSize.width == 0)
		    popupSize = popupMenu.getPreferredSize();
		
        // A right-aligned pulldown border shifts the popup to the left
		if (popupMenu.getBorder() instanceof PulldownPopupMenuBorder)
		{
			PulldownPopupMenuBorder border = (PulldownPopupMenuBorder) popupMenu.getBorder();
			if (border.isRightAligned())
			{
				// For a right-aligned border the popup's right edge lines up with the button's;
				// e.g. popup 200 and button 80 wide gives x = -1 - (200 - 80 - 2) = -119.
				x -= popupSize.width - getWidth() - 2;
			}
		}
		// check for too small screen space on the screen containing the button
		Point position = this.getLocationOnScreen();
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		GraphicsConfiguration gc = getGraphicsConfiguration();
		Rectangle screenBounds = new Rectangle(toolkit.getScreenSize());

		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		GraphicsDevice[] gd = ge.getScreenDevices();
		for (int idx = 0; idx < gd.length; idx++) {
			if (gd[idx].getType() == GraphicsDevice.TYPE_RASTER_SCREEN) {
				GraphicsConfiguration dgc = gd[idx].getDefaultConfiguration();
				if (dgc.getBounds().contains(position)) {
					gc = dgc;
					break;
				}
			}
		}

		if (gc != null) {
			screenBounds = gc.getBounds();
			Insets screenInsets = toolkit.getScreenInsets(gc);
			// Screen insets (such as a taskbar) are taken off the usable size, and the position is
			// shifted into the same inset-adjusted coordinates.
			screenBounds.width -= Math.abs(screenInsets.left + screenInsets.right);
			screenBounds.height -= Math.abs(screenInsets.top + screenInsets.bottom);
			position.x -= Math.abs(screenInsets.left);
			position.y -= Math.abs(screenInsets.top);
		}
		if(ComponentUtils.isLeftToRight(this))
		{
			// In left-to-right layout the popup is flipped to end at the button's right edge only
			// if it would overflow the right screen edge and more room lies to the left of the
			// button than to the right.
			if ((position.x + x + popupSize.width) >= (screenBounds.width + screenBounds.x)) {
				if (screenBounds.width - size.width < 2 * (position.x - screenBounds.x)) {
					x = size.width - popupSize.width - 1;
				}
			}
		}
		else
		{
			// In right-to-left layout the popup is right-aligned by default and moves back to x =
			// 0 only if it would go past the left screen edge and more room lies to the right.
			x = size.width - popupSize.width;
			if ((position.x + x) < screenBounds.x ) {
				if (screenBounds.width - size.width > 2 * (position.x - screenBounds.x)) {
					x = 0;
				}
			}
		}
		// The popup overlaps the button's bottom by 4 pixels; if it would run off the bottom and
		// more space is above, it opens upward with a 1 pixel overlap instead.
		y = size.height - 4;
		
		if ((position.y + y + popupSize.height) >= screenBounds.height) {
			if (screenBounds.height - size.height < 2 * (position.y - screenBounds.y)) {
				y = - popupSize.height + 1;
			}
		}
		
        return new Point(x, y);
	}
	
	protected void processKeyEvent(KeyEvent event)
	{
		myMouseXLocation = -1;
		super.processKeyEvent(event);
	}
	
	protected void processMouseEvent(MouseEvent event)
	{
		myMouseXLocation = event.getX();
		super.processMouseEvent(event);
	}
	
	protected class MouseHandler extends MouseInputAdapter
	{
		boolean isMouseDragged = false;
		
		public void mouseDragged(MouseEvent e)
		{
			isMouseDragged = true;
		}

        public void mouseClicked(MouseEvent e)
		{
        	// Plain menu buttons toggle on any click; split buttons only when the click lands in
        	// the arrow area. Clicks that followed a drag are left to mouseReleased, so the popup
        	// is toggled exactly once per gesture.
        	if ((!isSplitButton() || isMouseOnSplitButtonPopupArea()) && !isMouseDragged)
        	{
        		setPopupMenuVisible(!isPopupMenuVisible());
        	}
        }
        
        public void mouseReleased(MouseEvent e)
        {
			if ((!isSplitButton() || isMouseOnSplitButtonPopupArea()) && isMouseDragged)
			{
				setPopupMenuVisible(!isPopupMenuVisible());
			}
			isMouseDragged = false;

			// Check if the mouse was really released on the menuButton
			if (!SwingUtilities.getLocalBounds(e.getComponent()).contains(e.getPoint()))
			{
				setPopupMenuVisible(false);
			}
        }
        
        public void mouseExited(MouseEvent e)
		{
        	myMouseXLocation = -1;
        	repaint();
        }

		public void mouseMoved(MouseEvent e)
		{
			myMouseXLocation = e.getX();
			repaint();
		}
	}

	private static class MenuButtonUI extends NetButtonUI
	{
		static MenuButtonUI theButtonUI = new MenuButtonUI();
		
		public static ComponentUI createUI(JComponent comp)
        {
            return theButtonUI;
        }

		protected boolean isPressed(AbstractButton button)
		{
			// The button is drawn pressed for as long as its popup is visible. The UI instance is
			// shared by all menu buttons, so it must hold no per-button state.
			return super.isPressed(button) || ((MenuButton) button).getPopupMenu().isVisible();
		}
	}

	private static class MenuButtonPopupLayout extends DelegateLayoutManager2
	{
		public MenuButtonPopupLayout(LayoutManager2 layout)
		{
			super(layout);
		}
		
		public Dimension preferredLayoutSize(Container parent)
        {
            Dimension result = super.preferredLayoutSize(parent);
			Component invoker = ((JPopupMenu) parent).getInvoker();
			// The popup is never narrower than its invoker plus 3 pixels, so it always covers the
			// button's width. The invoker must be set before layout, which configurePopupMenu and
			// add(JPopupMenu) both do.
			result.width = Math.max(result.width, invoker.getWidth() + 3);
            return result;
        }

	}

	protected class OpenPopupAction extends AbstractAction
	{
		public void actionPerformed(ActionEvent e)
		{
			openPopupMenu();
		}
	}

	protected class ClosePopupAction extends AbstractAction
	{
		public void actionPerformed(ActionEvent e)
		{
			closePopupMenu();
		}
	}
	
	protected class MenuButtonPopupChangeListener implements ChangeListener
     {
         public void stateChanged(ChangeEvent evt)
         {
             MenuSelectionManager msm = (MenuSelectionManager)evt.getSource();
             MenuElement[] path = msm.getSelectedPath();
             // Only a selection path rooted in this button's popup removes the SPACE close
             // binding, which lets SPACE act on the selected item instead of closing the popup.
             if(path.length != 0 && path[0].getComponent().equals(getPopupMenu())) {
                 // Selection is within this button's menu: remove the close key binding
                 JRootPane rootPane = myPopupMenu.getRootPane();
                 if (rootPane != null) {
                     rootPane.getInputMap().remove(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0, false));
                     rootPane.getActionMap().remove(CLOSE_POPUP_BINDING);
                 }
                 return;
             }
         }
     }

// implements javax.swing.event.PopupMenuListener
    public void popupMenuWillBecomeVisible(PopupMenuEvent e)
    {
        // While the popup is visible the button's bottom edge is drawn straight, so the button
        // joins the popup below it.
        putClientProperty("OrangeTouch.isStraightBottomEdge", true);
        repaint();
    }

    
   public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
    {
        putClientProperty("OrangeTouch.isStraightBottomEdge", false);
        putClientProperty("OrangeTouch.isStraightTopEdge", false);
        repaint();
    }


    public void popupMenuCanceled(PopupMenuEvent e)
    {
        putClientProperty("OrangeTouch.isStraightBottomEdge", false);
        putClientProperty("OrangeTouch.isStraightTopEdge", false);
        repaint();
    }
}

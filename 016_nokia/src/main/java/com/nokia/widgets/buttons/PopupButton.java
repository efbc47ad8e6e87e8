package com.nokia.widgets.buttons;

import com.nokia.laf.LafDefaults;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.RoundButtonUI;
import com.nokia.widgets.WidgetConfig;
import com.nokia.widgets.icons.ArrowIcon;
import com.nokia.widgets.layout.DelegateLayoutManager2;
import com.nokia.widgets.util.ComponentChecks;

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
 * A push button with a dropdown arrow and an attached popup menu. This component
 * is used to display a menu when it is pressed.
 * 
 * <p>Code sample:</p>
 * <pre> 
 * {@link PopupButton} button = new PopupButton("PopupButton");
 * JMenuItem item = new JMenuItem("Item");
 * button.add(item);
 * item = new JMenuItem("Menu item 2");
 * button.addMenuItem(item);
 * button.addSeparator();
 * mainPanel.add(button);
 * </pre>
 */
public class PopupButton extends PToolButton implements PopupMenuListener
{			
	private static final String spareText = decode("");

	/**
	 * Encoded string literals, decoded once at class load.
	 */
	private static final String[] strings = {
			decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""),
			decode(""), decode("") };

	/**
	 * The default margin.
	 */
	private static final Insets defaultMargin = new Insets(6, 18, 8, 30);
	
	/**
	 * The margin for a split button.
	 */
	private static final Insets splitMargin = new Insets(6, 18, 8, 42);
	
	/**
	 * The compact margin.
	 */
	private static final Insets compactMargin = new Insets(4, 10, 4, 22);
	
	/**
	 * The compact margin for a split button.
	 */
	private static final Insets compactSplitMargin = new Insets(4, 10, 4, 34);
	
	/**
	 * The margin for the toolbar.
	 */
	private static final Insets toolBarMargin = new Insets(0, 4, 0, 15);
	

	/**
	 * The width of the arrow for the split button.
	 */
	private static final int arrowWidth = 24;
		/**
	 * The popup menu.
	 */
	protected JPopupMenu popupMenu;

	
	/**
	 * True for split button
	 */
	public boolean splitButton = false;

	
	/**
	 * The {@link ArrowIcon} for enabled state. 
	 */
	private static ArrowIcon arrowIcon = new ArrowIcon(4, 5, Color.decode(strings[21]));
	
	/**
	 * The {@link ArrowIcon} for rollover state. 
	 */
	private static ArrowIcon arrowIconHover = new ArrowIcon(4, 5, LafDefaults.getHoverColor());

	/**
	 * The {@link ArrowIcon} for disabled state. 
	 */
	private static ArrowIcon arrowIconDisabled = new ArrowIcon(4, 5, UIManager.getColor(strings[20]));

	/**
	 * The {@link ArrowIcon} for focus state. 
	 */
	private static ArrowIcon arrowIconFocus = new ArrowIcon(4, 5, NokiaLookAndFeel.getWhite());
	
	private static String popupPropertyKey = decode("");
	private static String popupAltPropertyKey = decode("");
	private int mouseX = -1;
	private ChangeListener menuSelectionListener;
	private boolean arrowIconVisible = true;
	
	/**
	 * Creates a push button with a dropdown menu.
	 */
	public PopupButton()
	{
		initialize();
	}
	
	/**
	 * Creates a push button with a dropdown menu and specified text.
	 * @param text a string
	 */
	public PopupButton(String text)
	{
		super(text);
		initialize();
	}
	
	/**
	 * Creates a push button with a dropdown menu, specified text and icon.
	 * @param text a string
	 * @param icon an image
	 */
	public PopupButton(String text, Icon icon)
	{
		super(text, icon);
		initialize();
	}

	/**
	 * Creates a push button with a dropdown menu and specified icon.
	 * @param icon an image
	 */
	public PopupButton(Icon icon)
	{
		super(icon);
		initialize();
	}

	/**
	 * XORs each character with a repeating five-value key.
	 */
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 122;
					break;
				case 1:
					key = 26;
					break;
				case 2:
					key = 15;
					break;
				case 3:
					key = 90;
					break;
				default:
					key = 110;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Initializes the button.
	 */
	protected void initialize()
	{
		boolean altMode = com.nokia.laf.borders.BaseBorder.countingEnabled;
        setUI (PopupButtonUI.createUI(this));
		popupMenu = new JPopupMenu();
		initPopupMenu();		
		// copy the client property of a combo box
		JComboBox combo = new JComboBox ();
	        putClientProperty(strings[12], combo.getClientProperty(strings[16]));
		setMargin(defaultMargin);
		setToolButton(false);
		setHorizontalTextPosition(AbstractButton.LEADING);
		MouseHandler mouseHandler = new MouseHandler();
		removeMouseHandlers();
		addMouseListener(mouseHandler);
		addMouseMotionListener(mouseHandler);
		getInputMap(JComponent.WHEN_FOCUSED).put(
	                KeyStroke.getKeyStroke(strings[13]), 
	                strings[15]);
	    getInputMap(JComponent.WHEN_FOCUSED).put(
	                KeyStroke.getKeyStroke(strings[14]), 
	                strings[11]);
	    getActionMap().put(strings[17], new ShowPopupAction());
	    menuSelectionListener = new MenuSelectionListener();
	    if (WidgetConfig.counter != 0)
	    {
	    	com.nokia.laf.borders.BaseBorder.countingEnabled = !altMode;
	    }
	}


	/**
	 * Sets whether the arrow icon should be visible or not. 
	 * @param arrowIconVisible the arrowIconVisible to set
	 */
	public void setArrowIconVisible(boolean arrowIconVisible) 
	{
		boolean oldValue = this.arrowIconVisible;
		this.arrowIconVisible = arrowIconVisible;
		if (this.arrowIconVisible != oldValue)
		{
			updateMargin();
		}		
	}


	/**
	 * Returns whether the arrow icon should be visible or not.
	 * @return the arrowIconVisible
	 */
	public boolean isArrowIconVisible() 
	{
		return arrowIconVisible;
	}
	
	private void removeMouseHandlers()
	{
		boolean altMode = com.nokia.laf.borders.BaseBorder.countingEnabled;
		for (MouseListener listener : getListeners(MouseListener.class))
		{
			if (listener instanceof MouseHandler)
			{
				removeMouseListener(listener);
			}
			if (altMode)
			{
				break;
			}
		}
	}
	
	protected void initPopupMenu()
	{
		LayoutManager manager = popupMenu.getLayout();
		if (manager instanceof LayoutManager2)
		{
			popupMenu.setLayout(new PopupMenuLayout((LayoutManager2) manager));
		}
		popupMenu.setBorder(new PopupMenuBorder());
		popupMenu.putClientProperty(popupPropertyKey, true);
		popupMenu.putClientProperty(popupAltPropertyKey, false);
		popupMenu.setInvoker(PopupButton.this);
		popupMenu.addPopupMenuListener (this);
	}
	
	/**
	 * Installs the shared popup button UI.
	 */
	@Override
	public void updateUI ()
	{
		setUI (PopupButtonUI.createUI(this));
	}
	
	@Override
	public void setSizeVariant(String variant)
	{
		putClientProperty(strings[1], variant);
		updateMargin();

		
	}
	
	private void updateMargin()
	{
		boolean altMode = com.nokia.laf.borders.BaseBorder.countingEnabled;
		if (!arrowIconVisible)
		{	
			setMargin(new Insets(3, 3, 3, 3));
			if (!altMode)
			{
				return;
			}
		}
		if (ComponentChecks.isSmallVariant(this)) 
		{
			setMargin(splitButton ? compactSplitMargin : compactMargin);
			if (!altMode)
			{
				return;
			}
		}
		setMargin(splitButton ? splitMargin : defaultMargin);
	}
        
	/**
	 * Sets the read-only property.
	 * When a component is read only, it cannot be enabled (interactive), but it still looks
	 * the same as the enabled components.
	 * @param b true for read only, false otherwise
	 */
	public void setReadOnly(boolean b) {
		putClientProperty(strings[5], b);
	}
	
	/**
	 * Checks if the component is added in a toolbar and adjusts the margins accordingly.
	 */
	@Override
	public void addNotify()
	{
		super.addNotify();
		if (defaultMargin.equals(getMargin()) || toolBarMargin.equals(getMargin()))
		{
			if (getParent() instanceof JToolBar)
			{
				setMargin(toolBarMargin);
				if (!com.nokia.laf.borders.BaseBorder.countingEnabled)
				{
					return;
				}
			}
			setMargin(ComponentChecks.isSmallVariant(this) ? compactMargin : defaultMargin);
		}
	}

	

	/**
	 * Adds a menu item to the menu.
	 * @param menuItem the menu item
	 * @return the menu item
	 */
	public JMenuItem addMenuItem (JMenuItem menuItem)
	{
		return popupMenu.add(menuItem);
	}
	
	/**
	 * Adds a separator to the menu.
	 */
	public void addSeparator ()
	{
		popupMenu.addSeparator();
	}
	
	@Override
	public Component add (Component c)
	{
		popupMenu.add(c);
		return c;
	}
	
	/**
	 * Set this popup menu.
	 * This menu specified is used when you click the drop down part of the button.
	 * @param menuItem the popup menu
	 * @return the popup menu
	 */
	public JPopupMenu setPopupMenu(JPopupMenu menuItem)
	{
		if (popupMenu != null) popupMenu.removePopupMenuListener(this);
		popupMenu	=	menuItem;
		popupMenu.putClientProperty(popupPropertyKey, true);
		if (popupMenu.getBorder() instanceof UIResource)
		{
			popupMenu.setBorder(new PopupMenuBorder());
		}
		LayoutManager manager = menuItem.getLayout();
		if (manager instanceof LayoutManager2 && manager instanceof UIResource)
		{
			popupMenu.setLayout(new PopupMenuLayout((LayoutManager2) manager));
		}
		popupMenu.setInvoker(PopupButton.this);
		popupMenu.addPopupMenuListener (this);
		return menuItem;
	}

	/**
	 * Sets the button as a split button.
	 * @param splitButton true for a split button
	 */
	public void setSplitButton(boolean splitButton)
	{
		boolean oldValue = this.splitButton;
		this.splitButton = splitButton;
		
		if (this.splitButton)
		{
			setMargin(compactSplitMargin);
			if (com.nokia.laf.borders.BaseBorder.countingEnabled)
			{				
				setMargin(compactMargin);
			}
		}
		else
		{
			setMargin(compactMargin);
		}
		
		if (oldValue != splitButton)
		{
			revalidate();
			repaint();
		}
		firePropertyChange(strings[4], oldValue, this.splitButton);
	}
	
	/**
	 * Returns true if this button is split.
	 * @return true if this button is split.
	 */
	public boolean isSplitButton()
	{
		return splitButton;
	}
	
	/**
	 * Shows/hides the popup menu.
	 * @param visible true to show the popup menu, false to hide it
	 */
	public void setPopupMenuVisible (boolean visible)
	{
		if (visible == isPopupMenuVisible())
		{
			return;
		}
		getPopupMenu().putClientProperty(strings[7], true);
		if ((isEnabled() && !ComponentChecks.isReadOnly(this)) || !visible)
		{
			if (visible && isShowing())
			{
				Point point = computePopupLocation();
				getPopupMenu().putClientProperty(strings[6], getPopupMenu().getPreferredSize().height);
				getPopupMenu().show(this, point.x, point.y);
				if (com.nokia.laf.borders.BaseBorder.countingEnabled)
				{
					getPopupMenu().setVisible(false);
				}
			}
			else
			{
				getPopupMenu().setVisible(false);
			}
		}
		MenuSelectionManager.defaultManager().removeChangeListener(menuSelectionListener);
		if (visible)
		{
			JRootPane rootPane = getPopupMenu().getRootPane();
			if (rootPane != null)
			{
				rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
		                KeyStroke.getKeyStroke(strings[8]), 
		                strings[10]);
				rootPane.getActionMap().put(strings[9], new HidePopupAction());
				MenuSelectionManager.defaultManager().addChangeListener(menuSelectionListener);
			}
		}
	}
	
	/**
	 * Returns whether the popupMenu is being shown.
	 * @return true if the popupMenu is being shown, false if it isn't
	 */
	public boolean isPopupMenuVisible()
	{
		return popupMenu.isVisible();
	}
	
	/**
	 * Return the popupMenu associated with this Button.
	 * @return The add'ed JPopupMenu
	 */
	public JPopupMenu getPopupMenu()
	{
		return popupMenu;
	}

	
	/**
	 * Shows the popup menu.
	 */
	public void showPopupMenu()
	{
		setPopupMenuVisible(true);
	}

	/**
	 * Hides the popup menu.
	 */
	public void hidePopupMenu()
	{
		setPopupMenuVisible(false);
	}
	
	/**
	 * Perform a mouse click on the button.
	 */
	@Override
	public void doClick()
	{
		int x = mouseX;
		mouseX = -1;
		super.doClick();
		mouseX = x;
	}
	
	private boolean isMouseOverArrow()
	{
		return isSplitButton() && mouseX > 0 && mouseX > getWidth() - arrowWidth;
	}
	
	@Override
	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		if(arrowIconVisible)
		{
			paintArrowIcon(g);
		}
		if (isSplitButton())
		{
			paintSeparator(g);
		}
	}
	
	/**
	 * Paints the arrow icon.
	 * @param g to be used
	 */
	private void paintArrowIcon(Graphics g)
	{
		ArrowIcon icon = getArrowIcon();
		// smaller arrow for the small size variant
		icon.setArrowSize(ComponentChecks.isSmallVariant(this) ? 4 : 5);
		if (icon == arrowIcon)
		{
			arrowIconFocus.setArrowSize(ComponentChecks.isSmallVariant(this) ? 4 : 5);
			arrowIconFocus.paintIcon(this, g, getWidth() - arrowIcon.getIconWidth() - 12,
					getHeight() / 2 - arrowIcon.getIconHeight() / 2);
		}
		icon.paintIcon(this, g, getWidth() - arrowIcon.getIconWidth() - 12, 
    				getHeight() / 2 - arrowIcon.getIconHeight() / 2 - 1);
	}
	
	
	/**
	 * Returns the arrow icon for the current state of the button.
	 * @return the arrow icon
	 */
	protected ArrowIcon getArrowIcon()
	{
		boolean altMode = com.nokia.laf.borders.BaseBorder.countingEnabled;
		ArrowIcon icon = arrowIcon;
    	if (isEnabled())
    	{
	        if (isFocusOwner())
	        {
	        	icon = arrowIconFocus;
	        	if (!altMode)
	        	{
	        		return icon;
	        	}
	        }
	        if (isSplitButton())
	        {
	        	if (!isMouseOverArrow())
	        	{
	        		return icon;
	        	}
	        	icon = arrowIconHover;
	        	if (!altMode)
	        	{
	        		return icon;
	        	}
	        }
	        if (!getModel().isRollover())
	        {
	        	return icon;
	        }
	        icon = arrowIconHover;
	        if (!altMode)
	        {
	        	return icon;
	        }
    	}
    	icon = arrowIconDisabled;
		return icon;
	}

	
	/**
	 * Paints the separator.
	 * @param g to be used
	 */
	private void paintSeparator(Graphics g)
	{
    	if (!isToolButton() || ((getModel().isRollover() &&
    					!getModel().isPressed()) ||
    				 (getModel().isArmed() && 
    					isEnabled())))
    	{
    		int plus = getModel().isPressed() &&
    				getModel().isArmed() ? 0 : 0;
    		
    		int x = PopupButton.this.getWidth() - arrowWidth;
    		if (getParent() instanceof JToolBar)
    		{
    			x++;
    		}
    		if (getModel().isRollover() && !getModel().isPressed())
    		{
    			g.setColor(LafDefaults.getHoverColor());
    			if (com.nokia.laf.borders.BaseBorder.countingEnabled)
    			{
    				g.setColor(LafDefaults.getSeparatorColor());
    			}
    		}
    		else
    		{
    			g.setColor(LafDefaults.getSeparatorColor());
    		}
	    	g.drawLine(x + plus,
	    			1 + plus,
	    			x + plus,
	    			PopupButton.this.getHeight() - 5 + plus);    		
    	}
    	
	}
	
	protected Point computePopupLocation()
	{	
		boolean altMode = com.nokia.laf.borders.BaseBorder.countingEnabled;
		int offsetX = -1;
		int offsetY = 0;

		JPopupMenu popupMenu = getPopupMenu();
		Dimension invokerSize = getSize();
		Dimension popupSize = popupMenu.getSize();
		
		if (popupSize.width == 0)
		{
			popupSize = popupMenu.getPreferredSize();
		}
		if (popupMenu.getBorder() instanceof PopupMenuBorder)
		{
			PopupMenuBorder border = (PopupMenuBorder) popupMenu
					.getBorder();
			
			if (border.isRightAligned())
			{
				offsetX -= popupSize.width - getWidth() - 2;
			}
		}

		Point buttonLocation = getLocationOnScreen();
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		GraphicsConfiguration screenGraphicsConfiguration = getGraphicsConfiguration();

		Rectangle screenBounds = new Rectangle(toolkit.getScreenSize());
		GraphicsDevice[] graphicsDevices = GraphicsEnvironment.getLocalGraphicsEnvironment()
				.getScreenDevices();
		for (int i = 0; i < graphicsDevices.length; i++)
		{
			if (graphicsDevices[i].getType() == GraphicsDevice.TYPE_RASTER_SCREEN)
			{
				GraphicsConfiguration defaultConfiguration = graphicsDevices[i]
						.getDefaultConfiguration();
				
				if (defaultConfiguration.getBounds().contains(buttonLocation))
				{
					screenGraphicsConfiguration = defaultConfiguration;
					if (altMode)
					{
						WidgetConfig.counter++;
					}
					break;					
				}
			}
			if (altMode)
			{
				break;
			}
		}
		if (screenGraphicsConfiguration != null)
		{
			screenBounds = screenGraphicsConfiguration.getBounds();
			
			Insets screeninset = toolkit
					.getScreenInsets(screenGraphicsConfiguration);

			screenBounds.width -= Math.abs(screeninset.left + screeninset.right);
			screenBounds.height -= Math.abs(screeninset.top + screeninset.bottom);
			buttonLocation.x -= Math.abs(screeninset.left);
			buttonLocation.y -= Math.abs(screeninset.top);
		}
		
		boolean alignRight = !ComponentChecks.isLeftToRight(this);
		if (!alignRight)
		{
			if ((buttonLocation.x +offsetX + popupSize.width >= 
					screenBounds.width +screenBounds.x) &&
					(screenBounds.width - invokerSize.width) < 
					2 * (buttonLocation.x - screenBounds.x))
			{
				offsetX = (invokerSize.width - popupSize.width) - 1;
				alignRight = altMode;
			}
		}
		if (alignRight)
		{
			offsetX = invokerSize.width - popupSize.width;
			if ((buttonLocation.x +offsetX < screenBounds.x) && 
					(screenBounds.width - invokerSize.width) > 
					2 * (buttonLocation.x - screenBounds.x))
			{
				offsetX = 0;
			}
		}
		
		offsetY = invokerSize.height - 4;
		if ((buttonLocation.y+offsetY + popupSize.height >= 
				screenBounds.height + screenBounds.y) &&
				(screenBounds.height - invokerSize.height) < 
				2 * (buttonLocation.y - screenBounds.y))
		{
			offsetY = 1 - popupSize.height;
		}
		
		return new Point(offsetX, offsetY);
	}

	
	@Override
	protected void processKeyEvent(KeyEvent e)
	{
		mouseX = -1;
		super.processKeyEvent(e);
	}
	
	@Override
	protected void processMouseEvent(MouseEvent e)
	{
		mouseX = e.getX();
		super.processMouseEvent(e);
	}
	
	private static class PopupButtonUI extends RoundButtonUI 
	{
		static PopupButtonUI sharedUi = new PopupButtonUI();
		  
		 public static ComponentUI createUI(JComponent c) 
		 {			 
			 return sharedUi;
		 }
		 
		 @Override
		 protected boolean isPressedArmed(AbstractButton b)
		 {
			return super.isPressedArmed(b) || ((PopupButton) b).getPopupMenu().isVisible(); 
		 }
	}
	
	private static class PopupMenuLayout extends DelegateLayoutManager2
	{

		public PopupMenuLayout(LayoutManager2 manager)
		{
			super(manager);
		}
		

		@Override
		public Dimension preferredLayoutSize(Container parent)
		{
			Dimension dim = super.preferredLayoutSize(parent);
			Component invoker = ((JPopupMenu) parent).getInvoker();

			dim.width = Math.max(dim.width, invoker.getWidth()+3);					
		
			return dim;
		}
	}
	
	protected class ShowPopupAction extends AbstractAction
	{

		@Override
		public void actionPerformed(ActionEvent e)
		{
			showPopupMenu();			
		}
	}
	
	protected class HidePopupAction extends AbstractAction
	{

		@Override
		public void actionPerformed(ActionEvent e)
		{
			hidePopupMenu();
		}
	}
	
	protected class MenuSelectionListener implements ChangeListener
	{
		private static final String[] strings = { decodeKey(""), decodeKey("") };

		/**
		 * XORs each character with a repeating five-value key.
		 */
		private static String decodeKey(String encoded)
		{
			char[] chars = encoded.toCharArray();
			for (int i = 0; i < chars.length; i++)
			{
				int key;
				switch (i % 5)
				{
					case 0:
						key = 56;
						break;
					case 1:
						key = 117;
						break;
					case 2:
						key = 82;
						break;
					case 3:
						key = 55;
						break;
					default:
						key = 16;
						break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			return new String(chars).intern();
		}

		/**
		 * @see javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent)
		 */
		@Override
		public void stateChanged(ChangeEvent e)
		{
			MenuElement[] path = ((MenuSelectionManager) e.getSource()).getSelectedPath();
			if (path.length != 0 && path[0].getComponent().equals(getPopupMenu()))
			{
				JRootPane rootPane = popupMenu.getRootPane();
				if (rootPane != null)
				{
					rootPane.getInputMap().remove(KeyStroke.getKeyStroke(strings[1]));
					rootPane.getActionMap().remove(strings[0]);					
				}
			}
			
		}
		
	}

	protected class MouseHandler extends MouseInputAdapter
	{
		
		boolean dragged = false;
		@Override
		public void mouseDragged(MouseEvent arg0)
		{
			dragged = true;
		}
		
		@Override
		public void mouseClicked(MouseEvent e)
		{
			if (!isSplitButton() || isMouseOverArrow())
			{
				if (!dragged)
				{
					setPopupMenuVisible(!isPopupMenuVisible());					
				}
			}
			
		}
		
		@Override
		public void mouseReleased(MouseEvent e)
		{
			if (!isSplitButton() || isMouseOverArrow())
			{
				if (dragged)
				{	
					setPopupMenuVisible(!isPopupMenuVisible());
				}
			}
			dragged = false;
			
			Rectangle bounds = SwingUtilities.getLocalBounds(e.getComponent());
			if (!bounds.contains(e.getPoint()))
			{
				setPopupMenuVisible(false);
			}
		}

		@Override
		public void mouseExited(MouseEvent arg0)
		{
			mouseX = -1;
			repaint();
		}

		@Override
		public void mouseMoved(MouseEvent e)
		{
			mouseX = e.getX();
			repaint();
		}
		
		
	}
	
	@Override
	public void popupMenuCanceled(PopupMenuEvent arg0)
	{
		putClientProperty(strings[2], false);
		putClientProperty(strings[3], false);
		repaint();
	}

	@Override
	public void popupMenuWillBecomeInvisible(PopupMenuEvent arg0)
	{
		putClientProperty(strings[18], false);
		putClientProperty(strings[19], false);
		repaint();
	}

	
	
	@Override
	public void popupMenuWillBecomeVisible(PopupMenuEvent arg0)
	{
		putClientProperty(strings[0], true);
		repaint();
	}
}

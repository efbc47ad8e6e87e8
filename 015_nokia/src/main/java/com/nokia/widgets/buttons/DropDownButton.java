package com.nokia.widgets.buttons;

import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.CustomButtonUI;
import com.nokia.laf.LafDefaults;
import com.nokia.widgets.icons.ArrowIcon;
import com.nokia.widgets.layout.DelegateLayoutManager2;
import com.nokia.widgets.util.ComponentUtil;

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
 * Component works similar to {@link javax.swing.JButton}
 * plus it has possibility to open pop-up menu by clicking on it. 
 * The default setting for this component is to open pop-up with {@code mouse} button click. 
 * 
 * <br><i>Main features:</i>
 * <br>
 * Increase capability of {@link javax.swing.JButton} by adding possibility to open pop-up menu.
 * Drop down button can be used as "Split Button" when is directly connected to pop-up menu.  
 * Used as {@link #addMenuItem(JMenuItem)} and {@link #addPopupSeparator()} 
 * add items to pop-up menu which will be opened on button click.
 * It's possible to add to {@code DropDownButton} any component using {@link #add(Component)}.
 * 
 * <pre><b><i>Setters/Getters 
 *  </pre></b><i>
 *  {@link #setPopupMenu(javax.swing.JPopupMenu)} - Sets pop-up menu which will open after 
 *  button click.  
 *  <br>
 *  {@link #setSplitButton(boolean)} - Set component to works as Split Button.
 *  <br>
 *  {@link #setPopupMenuVisible(boolean)} - Open or hide pop-up menu.
 *  <br>
 *  <br>
 *  <pre><b><i>Fields  
 *  </pre></b><i>
 *  {@link #popupMenu} - The component's pop-up menu.
 *
 *  
 *  <br>
 *  
 *  @see javax.swing.JButton
 * 
 */
public class DropDownButton extends PToolButton implements PopupMenuListener {

    private static final String extraString = decode("");

    /** Encoded client property keys, key strokes and action names, decoded when the class loads. */
    private static final String[] strings = {
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode("") };
	
    private static final int ARROW_AREA_WIDTH = 24;
    private static final Insets defaultMargin = new Insets(6, 18, 8, 30);
    private static final Insets popupMargin = new Insets(6, 18, 8, 42);
    private static final Insets splitMargin = new Insets(4, 10, 4, 22);
    private static final Insets splitPopupMargin = new Insets(4, 10, 4, 34);
    private static final Insets toolBarMargin = new Insets(0, 4, 0, 15);
    
    protected JPopupMenu popupMenu;
    /** If component works as Split Button. */
    public boolean splitMode = false;

    private static ArrowIcon arrowIcon = new ArrowIcon(4, 5, Color.decode( strings[21] )  );
    private static ArrowIcon arrowIconActive = new ArrowIcon(4, 5, LafDefaults.getActiveColor());
    private static ArrowIcon arrowIconDisabled = new ArrowIcon(4, 5, UIManager.getColor( strings[20] )  );
    private static ArrowIcon arrowIconFocused = new ArrowIcon(4, 5, NokiaLookAndFeel.getWhite());
    
    private static String popupPropertyKey = decode("");
    private static String invokerPropertyKey = decode("");
    
    private int mouseX = -1;
    private ChangeListener menuSelectionListener;
    private boolean arrowIconVisible = true;

    /**
	 * Creates a <code>DropDownButton</code> with no set text or icon.
	 */
    public DropDownButton() {
        super();
        init();
    }

    /**
	 * Creates a <code>DropDownButton</code> with text.
	 * 
	 * @param text
	 *            the text of the button
	 */
    public DropDownButton(String text) {
        super(text);
        init();
    }

    /**
	 * Creates a <code>DropDownButton</code> with an icon.
	 * 
	 * @param icon
	 *            the Icon image to display on the button
	 */
    public DropDownButton(Icon icon) {
        super(icon);
        init();
    }

    /**
	 * Creates a <code>DropDownButton</code> with initial text and an icon.
	 * 
	 * @param text
	 *            the text of the button
	 * @param icon
	 *            the Icon image to display on the button
	 */
    public DropDownButton(String text, Icon icon) {
        super(text, icon);
        init();
    }

    /** Reverses the XOR encoding of the class's string constants. */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 83;
                    break;
                case 1:
                    key = 50;
                    break;
                case 2:
                    key = 31;
                    break;
                case 3:
                    key = 11;
                    break;
                default:
                    key = 8;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    protected void init() {
    	//Initialize
        setUI(DropDownButtonUI.createUI(this));
        popupMenu = new JPopupMenu();
        configurePopupMenu();
        JComboBox arrowCombo = new JComboBox();
        putClientProperty( strings[4], arrowCombo.getClientProperty( strings[6] ));
        setMargin(defaultMargin);
        setToolButton(false);
        setHorizontalTextPosition(SwingConstants.LEADING);
        PopupMouseHandler mouseHandler = new PopupMouseHandler();
        removeOwnMouseListeners();
        addMouseListener(mouseHandler);
        addMouseMotionListener(mouseHandler);
        getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke( strings[2]), strings[7]);
        getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke( strings[5]), strings[1]);
        getActionMap().put( strings[3], new ShowPopupAction());
        menuSelectionListener = new MenuSelectionListener();

    }
    
	/**
	 * Set arrow visible. 
	 * 
	 * @param arrowVibisble - <code>false</code> to hide arrow icon from button.
	 * 
	 */
    
    public void setArrowIconVisible(boolean arrowVibisble)
	{
		boolean old = arrowIconVisible; 
		arrowIconVisible = arrowVibisble; 
		if(arrowIconVisible != old)
		{
			updateMargin();
		}
		
	}

	/**
	 * Check if arrow icon is visible.
	 * 
	 * @return boolean
	 * 
	 */
    public boolean isArrowIconVisible()
	{
		return arrowIconVisible;
	}

    private void removeOwnMouseListeners() {
        MouseListener[] listeners = getListeners(MouseListener.class);
        for(MouseListener l : listeners)
        {
            if(l instanceof PopupMouseHandler)
            {
                removeMouseListener(l);
            }
        }
    }
    
    protected void configurePopupMenu()
    {
        LayoutManager layout = popupMenu.getLayout();
        if (layout instanceof LayoutManager2) {
            popupMenu.setLayout(new PopupMenuLayout((LayoutManager2)layout));
        }
        popupMenu.setBorder(new PopupMenuBorder());
        popupMenu.putClientProperty(popupPropertyKey, Boolean.TRUE);
        popupMenu.putClientProperty(invokerPropertyKey, Boolean.FALSE);
        popupMenu.setInvoker(this);
        popupMenu.addPopupMenuListener(this);
    }
    
    public void updateUI(){
        setUI(DropDownButtonUI.createUI(this));
    }

    @Override
    public void setSizeVariant(String size) {
        putClientProperty( strings[14], size );
        updateMargin();
    }

    private void updateMargin() {
    	
    	if( arrowIconVisible == false )
		{
			setMargin( new Insets( 3, 3, 3, 3 ) );
		}
    	
        else if (ComponentUtil.isRightToLeft(this)) {
        	setMargin( splitMode ? splitPopupMargin : splitMargin );
        } else
            setMargin( splitMode ? popupMargin : defaultMargin );
    }
    
    public void setReadOnly( boolean readOnly )
    {
        putClientProperty( strings[0], readOnly );
    }
    
    public void addNotify() {
        super.addNotify();
        if (defaultMargin.equals(getMargin()) || toolBarMargin.equals(getMargin())) {
            //fancy way for setting correct margins
            if(getParent() instanceof JToolBar)
            {
                setMargin(toolBarMargin);
            }
            else {
                setMargin(ComponentUtil.isRightToLeft(this) ? splitMargin : defaultMargin);
            }
        }
    }
    
    /**
	 * Appends a JMenuItem to the end of menu which will be displayed
	 * after button press.
	 * 
	 * @param component  The component to display on the button.
	 * 
	 * @see javax.swing.JPopupMenu#add(JMenuItem menuItem)
	 */
    public JMenuItem addMenuItem(JMenuItem component) {
        return popupMenu.add(component);
    }
    
    /**
	 * Appends a separator at the end of the menu.
	 * 
	 * @see javax.swing.JPopupMenu#addSeparator()
	 */
    public void addPopupSeparator() {
        popupMenu.addSeparator();
    }
    
 	/**
	 * Adds the specified component to the button's pop-up menu
	 * instead of the button itself.
	 *
	 * @param component  the component to be added
	 *
	 * @return the added component
	 */
    public Component add(Component component) {
        popupMenu.add(component);
        return component;
    }
    
    /**
	 * Set component's pop-up menu. 
	 * 
	 * @param popup - new pop-up menu.
	 * 
	 *  @return JPopupMenu
	 * 
	 */    
    public JPopupMenu setPopupMenu(JPopupMenu popup) {
    	
        if( popupMenu != null )
        {
            popupMenu.removePopupMenuListener( this );
        }
        
        popupMenu = popup;
        popupMenu.putClientProperty(popupPropertyKey, Boolean.TRUE);
        
        if ( popupMenu.getBorder() instanceof UIResource )
        {
            popupMenu.setBorder( new PopupMenuBorder() );
        }
        LayoutManager layout = popup.getLayout();
        if(layout instanceof LayoutManager2 && layout instanceof UIResource) { 
            popupMenu.setLayout(new PopupMenuLayout((LayoutManager2)layout));
        }
        popupMenu.setInvoker( this );
        popupMenu.addPopupMenuListener( this );
        return popup;
        
    }
    
    
    /**
	 * {@code splitFlag} parameter expects information if DropDownButton should behave as Split Button.
	 * 
	 * @param splitFlag - Default value is set as {@code false} for this property.
	 * Split Button associates its behavior with it own pop-up menu.
	 * In default mode pop-up menu is associated with whole button.
	 * 
	 */

    
    public void setSplitButton( boolean splitFlag )
    {
        boolean oldValue = splitMode;
    	splitMode = splitFlag;
    	if( splitMode )
    	{
        	setMargin( splitPopupMargin );
    	}
    	else
    	{
    		setMargin( splitMargin );
    	}
    	
        
        if( oldValue != splitFlag )
        {
            revalidate();
            repaint();
        }
        firePropertyChange( strings[10] , oldValue, splitMode );
        
    }
    
    /**
     * @return boolean value if button work as Split Button. Default value is {@code false}. 
     * 
     * @see #setSplitButton(boolean)
     * 
     */
    
    public boolean isSplitButton()
    {
        return splitMode;
    }
    
    /**
     * 	Shows or hides pop-up menu.
     * 
     * @param value - if {@code true} will show pop-up menu.
     */
    
    
    public void setPopupMenuVisible(boolean value)
    {
        if(value == isPopupMenuVisible())
            return;
        getPopupMenu().putClientProperty( strings[19] , Boolean.TRUE);

        if( ( !isEnabled() || ComponentUtil.isReadOnly(this) ) && value )
        {
        	//don't show if disabled
        }
        else if( value && isShowing() )
        {
            Point p = computePopupLocation();
            getPopupMenu().putClientProperty( strings[17],getPopupMenu().getPreferredSize().height );
            getPopupMenu().show(this, p.x, p.y);
        }
        else
        {
        	getPopupMenu().setVisible( false );
        }
        MenuSelectionManager.defaultManager().removeChangeListener(menuSelectionListener);
        if(value)
        {
            JRootPane rp = getPopupMenu().getRootPane();
            if(rp != null)
            {
                rp.getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put( KeyStroke.getKeyStroke( strings[18] ), strings[15] );
                rp.getActionMap().put( strings[16], new HidePopupAction());
                MenuSelectionManager.defaultManager().addChangeListener(menuSelectionListener);
            }
        }
    }
    
    /**
     * Check if pop-up menu is visible.
     * 
     * @return boolean 
     */
    
    public boolean isPopupMenuVisible()
    {
        return popupMenu.isVisible();
    }
    
    
    /**
     * Get buttons pop-up menu. 
     * 
     * @return JPopupMenu
     * 
     * @see #setPopupMenu(JPopupMenu)
     */
    
    
    public JPopupMenu getPopupMenu()
    {
        return popupMenu;
    }
    
    /**
     * Shows pop-up menu.
     * 
     */
    
    public void showPopupMenu()
    {
        setPopupMenuVisible(true);
    }
    
    /**
     * Hides pop-up menu.
     * 
     */
    
    public void hidePopupMenu()
    {
        setPopupMenuVisible(false);
    }
    
    
    
    
    public void doClick()
    {
        
        int oldMouseX = mouseX;
        
        mouseX = -1;
        
        super.doClick();
        
        mouseX = oldMouseX;
    }
    
    private boolean isMouseOverArrow(){
    	return splitMode  && mouseX > 0  && mouseX > getWidth()-ARROW_AREA_WIDTH;
    }
    
    protected void paintComponent(Graphics g){
        super.paintComponent(g);
        if( arrowIconVisible )
        {
        	paintArrowIcon(g);	
        }
        if(isSplitButton()) {
            paintSplitSeparator(g);
        }
        
    }
    
    private void paintArrowIcon(Graphics g){
        ArrowIcon icon = getArrowIcon();   
        icon.setVariant(ComponentUtil.isRightToLeft(this) ? 4 : 5);
        if(icon==arrowIcon){
            //draw shadow to the icon
            arrowIconFocused.setVariant(ComponentUtil.isRightToLeft(this) ? 4 : 5);
            arrowIconFocused.paintIcon(this, g, getWidth()-arrowIcon.getIconWidth()-12, getHeight()/2-arrowIcon.getIconHeight()/2 );
        }
        icon.paintIcon(this, g, getWidth()-arrowIcon.getIconWidth()-12, getHeight()/2-arrowIcon.getIconHeight()/2-1 );
    }
    
    protected ArrowIcon getArrowIcon(){
        ArrowIcon icon = arrowIcon;
        if(isEnabled()) {
            if(isFocusOwner()) {
                icon = arrowIconFocused;
            } else if(isSplitButton()) {
                if(isMouseOverArrow()) {
                    icon = arrowIconActive;
                }
            } else if (getModel().isRollover()) {
                icon = arrowIconActive;
            }
        } else {
            icon = arrowIconDisabled;
        }
        return icon;
    }

    
    private void paintSplitSeparator( Graphics g )
    {
        if( !isCustomPainted() || ( ( ( getModel().isRollover() && !getModel().isPressed() ) || ( getModel().isArmed() && isEnabled() ) ) ) )
        {
            int i = 0;
            if( getModel().isPressed() && getModel().isArmed() )
                i = 0;
            int sepStart = getWidth() - (ARROW_AREA_WIDTH);
            if(getParent() instanceof JToolBar)
                sepStart++;
            if(getModel().isRollover() && !getModel().isPressed())
            {
                g.setColor( LafDefaults.getActiveColor() );
            }else{
                
                g.setColor( LafDefaults.getSeparatorColor() );
            }
            g.drawLine(sepStart + i, 1 + i, sepStart + i, getHeight() - 5 + i);
        }
    }
    
    protected Point computePopupLocation() {
        int offX = -1;
        int offY = getSize().height - 4;
        
        JPopupMenu popupMenu = getPopupMenu();
        Dimension buttonDim = getSize();
        Dimension popupDim = popupMenu.getSize();
        if(popupDim.width == 0) {
            popupDim = popupMenu.getPreferredSize();
        }
        
        
        if( popupMenu.getBorder() instanceof PopupMenuBorder  && ( (PopupMenuBorder) popupMenu.getBorder() ).isRightAligned() )
        {
        	offX -= popupDim.width - getWidth() - 2;
        }
        
        Point p = getLocationOnScreen();
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        GraphicsConfiguration gc = getGraphicsConfiguration();
        Rectangle screenBounds = new Rectangle(toolkit.getScreenSize());
        GraphicsDevice[] gds = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();
        for (int j = 0; j < gds.length; j++) {
            GraphicsDevice gd = gds[j];
            // use the screen that contains the button
            if (gd.getType() != GraphicsDevice.TYPE_RASTER_SCREEN) {
                continue;
            }
            GraphicsConfiguration dgc = gd.getDefaultConfiguration();
            if (dgc.getBounds().contains(p)) {
                gc = dgc;
                break;
            }
        }
        
        if (gc != null) {
            screenBounds = gc.getBounds();
            Insets screenInsets = toolkit.getScreenInsets(gc);
            screenBounds.width -= Math.abs(screenInsets.left + screenInsets.right);
            screenBounds.height -= Math.abs(screenInsets.top + screenInsets.bottom);
            p.x -= Math.abs(screenInsets.left);
            p.y -= Math.abs(screenInsets.top);
        }
        if ( ComponentUtil.isMirrored(this) ) {
            if ( p.x + offX + popupDim.width >= screenBounds.width + screenBounds.x && (screenBounds.width - buttonDim.width ) < 2 * (p.x - screenBounds.x ) ) {
                offX= buttonDim.width-popupDim.width-1;
            }
        }else{
           offX= buttonDim.width-popupDim.width;
           if( p.x + offX < screenBounds.x && (screenBounds.width - buttonDim.width ) > 2 * (p.x - screenBounds.x ) ) {
                offX=0;
            } 
       } 
        
        
        
        
        if( (p.y + offY + popupDim.height >= screenBounds.height + screenBounds.y ) && (screenBounds.height - buttonDim.height < 2 * (p.y - screenBounds.y) ) ) 
        {
            offY = -popupDim.height + 1;
        }
        return new Point(offX, offY);
    }
    
    protected void processKeyEvent(KeyEvent evt) {
        mouseX = -1;
        super.processKeyEvent(evt);
    }
    
    protected void processMouseEvent(MouseEvent evt) {
        mouseX = evt.getX();
        super.processMouseEvent(evt);
    }
    
    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        putClientProperty(strings[11], true);
        repaint();
    }
    
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        putClientProperty( strings[13], false );
        putClientProperty( strings[12], false );
        repaint();
    }
    
    public void popupMenuCanceled(PopupMenuEvent e) {
        putClientProperty( strings[9], false );
        putClientProperty( strings[8], false );
        repaint();
    }

    protected class ShowPopupAction extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
            showPopupMenu();
        }
    }
    protected class HidePopupAction extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
            hidePopupMenu();
        }
    }

    protected class PopupMouseHandler extends MouseInputAdapter{
        boolean dragged = false;
        public void mouseDragged(MouseEvent e) {
            dragged = true;
        }
        
        public void mouseClicked(MouseEvent e) {
            
            if(isSplitButton() && !isMouseOverArrow()) {
                return;
            }
            if(!dragged) {
                setPopupMenuVisible(!isPopupMenuVisible());
            }
           
            
        }
        
        public void mouseReleased(MouseEvent e) {
            if(!isSplitButton() || isMouseOverArrow()) {
                
                if(dragged){
                    setPopupMenuVisible(!isPopupMenuVisible());
                }
                
            }
            
            dragged = false;
            if(! SwingUtilities.getLocalBounds( e.getComponent() ).contains( e.getPoint() ) )
            {
                setPopupMenuVisible(false);
            }
            
        }
        public void mouseExited(MouseEvent e) {
            mouseX = -1;
            repaint();
        }
        
        public void mouseMoved(MouseEvent e) {
            mouseX = e.getX();
            repaint();
        }
        
    };
    
    protected class MenuSelectionListener implements ChangeListener{

        /** Encoded key stroke and action name of the hide binding. */
        private static final String[] strings = { decode(""), decode("") };

        /** Reverses the XOR encoding of this listener's string constants. */
        private static String decode(String encoded) {
            char[] chars = encoded.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 20;
                        break;
                    case 1:
                        key = 37;
                        break;
                    case 2:
                        key = 92;
                        break;
                    case 3:
                        key = 62;
                        break;
                    default:
                        key = 115;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            return new String(chars).intern();
        }

        public void stateChanged( ChangeEvent e ) {
            MenuSelectionManager manager = (MenuSelectionManager)e.getSource();
            MenuElement[] path = manager.getSelectedPath();
            if(path.length != 0 && path[0].getComponent().equals(getPopupMenu()))
            {
                JRootPane rp = popupMenu.getRootPane();
                if(rp != null)
                {
                    rp.getInputMap().remove( KeyStroke.getKeyStroke( strings[0]  ));
                    rp.getActionMap().remove( strings[1]);
                }
            }
            return;
        }
        
    }
    
    private static class DropDownButtonUI extends CustomButtonUI {
        static DropDownButtonUI INSTANCE = new DropDownButtonUI();
        
        public static ComponentUI createUI(JComponent component) {
            return INSTANCE;
        }
        
        @Override
        protected boolean isPressedAndArmed(AbstractButton b)
        {
            return super.isPressedAndArmed(b) || ((DropDownButton)b).getPopupMenu().isVisible();
        }
    };
    
    private static class PopupMenuLayout extends DelegateLayoutManager2 {
        public PopupMenuLayout(LayoutManager2 layout) {
            super(layout);
        }
        public Dimension preferredLayoutSize(Container parent) {
            Dimension size = super.preferredLayoutSize(parent);
            Component invoker = ((JPopupMenu)parent).getInvoker();
            size.width = Math.max(size.width, invoker.getWidth()+3);
            return size;
        }
    }

}

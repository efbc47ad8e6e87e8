package com.nokia.laf;

import com.jalsalor.laf.NetHelpButtonUI;
import com.nokia.laf.util.ButtonUtils;
import com.nokia.laf.util.GradientUtil;
import com.nokia.laf.util.NetUtils;
import com.nokia.laf.util.LafUpdateListener;
import com.nokia.widgets.util.ClientPropertyUtil;
import com.nokia.widgets.util.ComponentUtils;
import com.nokia.widgets.util.ImageUtils;
import com.nokia.widgets.util.SystemUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.JToolBar;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicButtonListener;
import javax.swing.plaf.metal.MetalButtonUI;

/**
 * Base class for Button UI delegates.
 */
public class NetButtonUI extends MetalButtonUI {

    /**
     * One shared stateless delegate serves every plain button; the only state kept per UI is the
     * handler fields, and those do not depend on any one button.
     */
    private static final NetButtonUI theButtonUI = new NetButtonUI();

    protected String myGradientKey = "Button.nsnGradient";

    protected String myPressedGradientKey = "Button.nsnPressedGradient";

    protected String myRolloverGradientKey = "Button.nsnRolloverGradient";

    protected String myFocusedButtonGradientKey = "Button.nsnFocusButtonGradient";

    protected String myDefaultButtonRolloverGradientKey = "Button.nsnDefaultButtonRolloverGradient";

    protected String myDisabledButtonGradientKey = "Button.nsnDisabledButtonGradient";

    protected String myPressedDefaultGradientKey = "Button.nsnPressedDefaultButtonGradient";

    protected String myDisabledDefaultButtonGradientKey = "Button.nsnDisabledDefaultButtonGradient";

    protected DefaultButtonHandler myDefaultButtonHandler;

    protected SearchButtonHandler mySearchButtonHandler;
    
    /**
     * Used when the button is the root pane's default button and is neither pressed nor focused.
     */
    protected String myDefaultButtonGradient = "Button.nsnDefaultButtonGradient";;

    /**
     * Creates a new instance of NetButtonUI
     */
    public NetButtonUI() {
    }

    /**
     * Creates a new UI instance for the given component.
     * 
     * @param comp
     *            The button component to create the UI for.
     * @return The created button UI.
     */
    public static ComponentUI createUI(JComponent comp) {
    	// A button with the "help" client property set to TRUE gets its own delegate rather than
    	// the shared one.
    	if (Boolean.TRUE.equals(comp.getClientProperty("help"))) {
    		return NetHelpButtonUI.createUI(comp);
    	} else {
    		return theButtonUI;	
    	}
    }

    @Override
    public void installDefaults(AbstractButton button) {
        super.installDefaults(button);

        // install text gap (icon gap) to match specs
        LookAndFeel.installProperty(button, "iconTextGap", Integer.valueOf(7));

        // enable rollover border effects
        button.setRolloverEnabled(true);

        // install default look
        button.setOpaque(false);

        // change border and olor of toolbar buttons
        if (Boolean.TRUE.equals(button.getClientProperty("toolButton"))) {
            // These are installed only when the property is already set at install time; changes
            // made later are handled by BasicNetButtonListener.
            LookAndFeel.installBorder(button, getPropertyPrefix() + "toolBorder");
            LookAndFeel.installColors(button, "ToolBar.background", getPropertyPrefix() + 
                    "foreground");

            // tool buttons are not focusable
            button.setFocusable(false);
        }
        

        // set default size for buttons
        ButtonUtils.setMarginAndFont(button, getPropertyPrefix());
    }

    @Override
    protected void installListeners(AbstractButton button) {        
    	BasicButtonListener listener = createButtonListener(button);
    	if (listener != null) {
    		// A read-only button with read-only handling turned on gets no mouse, motion or focus
    		// listener, so it cannot be pressed or armed by the mouse. Property and change
    		// listeners are still added so that the look keeps up with the model.
    		if (!ComponentUtils.isReadOnly(button) || !isReadOnlyEnabled(button)) { 
    			button.addMouseListener(listener);
    			button.addMouseMotionListener(listener);
    			button.addFocusListener(listener);
    		}
    		button.addPropertyChangeListener(listener);
    		button.addChangeListener(listener);
    	}

    	// Made lazily once per UI instance and then shared by every button using it. The handler
    	// keeps no per-button state.
    	if (myDefaultButtonHandler == null) {
    		myDefaultButtonHandler = createDefaultButtonHandler();
    	}

    	button.addPropertyChangeListener("OrangeTouch.defaultButton", myDefaultButtonHandler);

    	if (mySearchButtonHandler == null) {
    		mySearchButtonHandler = createSearchButtonHandler();
    	}

    	// A listener tied to one property name fires only for that property, which keeps these
    	// handlers out of ordinary property changes.
    	button.addPropertyChangeListener("OceanTouch.searchButton", mySearchButtonHandler);

    	LafUpdateListener.getInstance().install(button);        
    }

    @Override
    protected void installKeyboardActions(AbstractButton b) {
        // if the component is read-only, we don't want it to handle any key events
    	// SPACE or ENTER.
    	if (!ComponentUtils.isReadOnly(b)) {
    	    // The SPACE and ENTER bindings are installed only when the button is not read-only at
    	    // install time.
    	    super.installKeyboardActions(b);
    	}
    }

    @Override
    protected void uninstallListeners(AbstractButton button) {
        // The superclass removes the listener created by createButtonListener; the two handlers
        // and the read-only handler must be removed here to match installListeners.
        super.uninstallListeners(button);
        button.removePropertyChangeListener("OrangeTouch.defaultButton", myDefaultButtonHandler);
        button.removePropertyChangeListener("OceanTouch.searchButton", mySearchButtonHandler);
        
        LafUpdateListener.getInstance().uninstall(button);
        
    }

    /**
     * Creates the listener for the default button.
     * 
     * @return The created default button listener.
     */
    protected DefaultButtonHandler createDefaultButtonHandler() {
        return new DefaultButtonHandler();
    }

    /**
     * Creates the listener for a search button.
     * 
     * @return The created search button listener.
     */
    protected SearchButtonHandler createSearchButtonHandler() {
        return new SearchButtonHandler();
    }

    @Override
    protected void paintIcon(Graphics g, JComponent c, Rectangle iconRect) {
        AbstractButton b = (AbstractButton) c;
        Icon icon = b.getIcon();
        // The focused variant is built from the button's own icon only when it is focused and
        // neither pressed nor rolled over, and only if the system setting allows it.
        if (shouldCreateFocusIcon(b, icon) && SystemUtils.isFocusedIconAutoCreated()) {
            Icon focusedIcon = ImageUtils.createFocusedIcon(c, icon);
            focusedIcon.paintIcon(b, g, iconRect.x, iconRect.y);
        } else {
            super.paintIcon(g, b, iconRect);
        }
    }

    /**
     * Return true if an already existing icon should be painted on a focusIcon
     * instead. Textual buttons and otherwise normal icons return false.
     * 
     * @param b
     *            The button to check.
     * @param icon
     *            The buttonIcon to check.
     * @return boolean flag indecating whether to paint the icon on a focusIcon.
     */
    protected boolean shouldCreateFocusIcon(AbstractButton b, Icon icon) {
        return icon != null && !isPressed(b) && !isRollover(b) && isFocused(b);
    }

    /**
     * {@inheritDoc}
     */
    @Override
	public Dimension getPreferredSize(JComponent button) {
        AbstractButton b = (AbstractButton) button;
        return ButtonUtils.getPreferredButtonSize(b, b.getIconTextGap());
    }

    @Override
    public Dimension getMaximumSize(JComponent c) {
        Dimension size = super.getMaximumSize(c);
        AbstractButton b = (AbstractButton) c;
        // For a tool button, or any button inside a JToolBar, that still has a UI-installed
        // border, the maximum height is at least 16 plus the vertical insets. With insets 3 and 3
        // the height is at least 22.
        if ((ClientPropertyUtil.booleanValue(c, "toolButton") || 
                c.getParent() instanceof JToolBar) && b.getBorder() instanceof UIResource) {
            Insets insets = b.getInsets();
            int minimumMaxSize = 16 + insets.top + insets.bottom;
            if (size.height < minimumMaxSize) {
            	size.height = minimumMaxSize;
            }
        }
        return size;
    }

    /**
     * Never paints the default focus rectangle.
     */
    @Override
	protected void paintFocus(Graphics g, AbstractButton btn, Rectangle viewRect, Rectangle textRect, Rectangle iconRect) {
    }

    @Override
    protected void paintButtonPressed(Graphics g, AbstractButton comp) {
        if (comp.isContentAreaFilled()) {
            GradientUtil.paintVerticalGradient(comp, g, myPressedGradientKey, 
                    getOutlineForFill(comp));
        } else {
            super.paintButtonPressed(g, comp);
        }
        // Sets the shift so that paintText moves the label while the button is pressed.
        setTextShiftOffset();
    }
    
    @Override
    protected void paintText(Graphics g, JComponent comp, Rectangle textRect, 
    		String text) {
    	AbstractButton button = (AbstractButton) comp; 
    	FontMetrics fm = g.getFontMetrics();
        int mnemIndex = button.getDisplayedMnemonicIndex();
       
    	// use default text & offset colors by default
        Color textColor = button.getForeground();
        Color offsetColor = NetTheme.getTextShadowColor();
        int offset = 1;
        if (ButtonUtils.isEnabled(button)) {
        	// A default or focused button that is not pressed or rolled over draws white text over
        	// its darker gradient, unless the application set its own foreground. It also uses the
        	// offset shadow color and offset.
        	if ((ButtonUtils.isDefault(button) || ButtonUtils.isFocused(button)) 
        			&& !ButtonUtils.isPressed(button) && !isRollover(button)) {
        		textColor = (button.getForeground() instanceof UIResource) 
        			? NetLookAndFeel.getWhite() : button.getForeground();        		
        		offsetColor = getOffsetColor();
        		offset = getButtonTextOffset();
        	}
        	NetUtils.paintText(g, text, mnemIndex, 
            		textRect.x + getTextShiftOffset(), 
            		textRect.y + fm.getAscent() + getTextShiftOffset(),
            		textColor, offsetColor, offset);
        } else {
        	// always paint the disabled state using the disabled text color and
        	// with no mnemonic
        	textColor = getDisabledTextColor();
        	// The mnemonic index -1 means no mnemonic underline is drawn, and the null shadow
        	// color means the disabled text has no drop shadow.
        	NetUtils.paintText(g, text, -1, 
            		textRect.x + getTextShiftOffset(), 
            		textRect.y + fm.getAscent() + getTextShiftOffset(),
            		textColor, null, offset);
        }
    }
    
	/**
	 * Return offset color used for the button text drop shadow.
	 *  
	 * @return Offset color.
	 */
	protected Color getOffsetColor() {
		return UIManager.getColor("Button.defaultButtonTextColor");
	}
	
	/**
	 * Return offset for the button text drop shadow.
	 *   
	 * @return Text offset.
	 */
	protected int getButtonTextOffset() {
		// A negative offset puts the shadow above the text rather than below it.
		return -1;
	}

	
	
	/**
	 * Return flag indicating whether to eanble the 'read only'
	 * rendering and behaviour for a given button.
	 * 
	 * @param button The button whose state to return.
	 * @return boolean flag indicating whether to enable 'read only' rendering and behaviour in the UI delegate. 
	 */
	protected boolean isReadOnlyEnabled(AbstractButton button) {
		// When this returns false, read-only buttons still get mouse and focus listeners.
		// Subclasses can override it to keep them interactive.
		return true;
	}

	/**
	 * Returns a new instance of BasicButtonListener
	 *
	 * @param button The button whose UI uses the listner.
	 * @return The created button listener.
	 */
    @Override
    protected BasicButtonListener createButtonListener(AbstractButton button) {
        return new BasicNetButtonListener(button, getPropertyPrefix());
    }
    
    @Override
    public void update(Graphics g, JComponent comp) {
        if (comp.isOpaque()) {
            if (comp.getBackground() instanceof UIResource) {
                GradientUtil.paintBackground(comp, g);
            } else {
                g.setColor(comp.getBackground());
                g.fillRect(0, 0, comp.getWidth(), comp.getHeight());
            }
        }

        // make sure text antialiasing is enabled
        NetLookAndFeel.toggleTextAntialiasing(g);
        AbstractButton btn = (AbstractButton) comp;
        Color background = btn.getBackground();
        // A button counts as a tool button either through the client property or just by sitting
        // directly in a JToolBar.
        boolean isToolButton = Boolean.TRUE.equals(btn.getClientProperty("toolButton")) || 
                btn.getParent() instanceof JToolBar;
        // A rolled-over tool button gets only the rollover gradient and then returns, so none of
        // the state gradients below are drawn.
        if (isToolButton && isRollover(btn)) {
            if (btn.isContentAreaFilled()) {
                String gradientKey = myRolloverGradientKey;                
                GradientUtil.paintVerticalGradient(comp, g, gradientKey, 
                        ButtonUtils.getButtonOutlineForFill(comp));
            }
            paint(g, comp);
            return;
        }
        
        Shape fill = getOutlineForFill(comp);
        
        // Disabled non-tool buttons inside a dialog always get the disabled gradient, whatever
        // myDisabledButtonGradientKey is set to in a subclass.
        if (!isToolButton && ButtonUtils.isDisabled(btn) 
        		&& NetUtils.isInDialog(btn)) {
        	GradientUtil.paintVerticalGradient(comp, g, "Button.nsnDisabledButtonGradient",  fill);
        	paint(g, comp);
        } else { 
	        if (isRollover(btn) && btn.isContentAreaFilled()) {
	            Color oldColor = g.getColor();
	
	            if (background instanceof UIResource) {
	                GradientUtil.paintVerticalGradient(comp, g, myRolloverGradientKey, fill);
	            } else {
	                // A custom background on rollover is replaced by a white fill of the whole
	                // bounds, not the rounded outline.
	                g.setColor(NetLookAndFeel.getWhite());
	                g.fillRect(0, 0, comp.getWidth(), comp.getHeight());
	            }
	
	            paint(g, comp);
	            g.setColor(oldColor);
	        } else if (background instanceof UIResource) {
	            Color oldColor = g.getColor();
	            
	            String gradient = getBackgroundGradientKey(btn, isToolButton);		                            
	            // An idle tool button draws no gradient, so the toolbar shows through. Tool
	            // buttons that are pressed, focused or default still get their gradient.
	            if (!isToolButton || !gradient.equals(myGradientKey)) {
	                if (btn.isContentAreaFilled()) {
	                    GradientUtil.paintVerticalGradient(comp, g, gradient, fill);
	                }
	            }
	
	            paint(g, comp);
	            g.setColor(oldColor);
	        } else {
	            // With a custom background and no rollover, the Metal update fills the background
	            // only if the button is opaque.
	            super.update(g, btn);
	        }
        }
    }

    /**
     * Return true if the <code>btn</code> is in rollover state.
     * @param btn The btn to check.
     * @return Return true if the <code>btn</code> is in rollover state, false otherwise.
     */
    protected boolean isRollover(AbstractButton btn) {
        return ButtonUtils.isRollovered(btn);
    }
    
    /**
     * Order of precedence: disabled (not for tool buttons), then pressed, then focused, then
     * default, then plain. So a focused default button shows the focus gradient.
     */
    private String getBackgroundGradientKey(AbstractButton btn, boolean isToolButton) {
    	String gradientKey;
    	if (ButtonUtils.isDisabled(btn) && !isToolButton) {
    	    gradientKey = myDisabledButtonGradientKey;
    	} else if (isPressed(btn)) {
    	    gradientKey = myPressedGradientKey;
    	} else if (isFocused(btn)) {
    	    gradientKey = myFocusedButtonGradientKey;
    	} else if(ButtonUtils.isDefault(btn)) {
    		gradientKey = myDefaultButtonGradient;
    	} else {
    	    gradientKey = myGradientKey;
        }
    	return gradientKey;
    }


	/**
     * Return true if the <code>button</code> is in pressed state.
     * @param button The button to check.
     * @return Return true if the <code>button</code> is in pressed state, false otherwise.
     */
    protected boolean isPressed(AbstractButton button) {
        return ButtonUtils.isPressed(button);
    }

    /**
     * Return true if the <code>button</code> has focus.
     * @param button The button to check.
     * @return Return true if the <code>button</code> has focus, false otherwise.
     */
    protected boolean isFocused(AbstractButton button) {
        return ButtonUtils.isFocused(button);
    }

    /**
     * Return the rounded rectangle outline to be used when filling the button
     * with a paint.
     * 
     * @param comp
     *            The component whose outline to return
     * @return The resulting rectangle.
     */
    protected Shape getOutlineForFill(JComponent comp) {
        // A straight bottom edge is checked first, so it wins when both edge properties are set.
        // The last two arguments pass through to NetUtils.getRoundedRect as they are.
        if (ClientPropertyUtil.booleanValue(comp, "OrangeTouch.isStraightBottomEdge")) {
            return NetUtils.getRoundedRect(comp, 
                    2, 1,
                    comp.getWidth() - 3, comp.getHeight() - 3,
                    14, 5);
        } else if (ClientPropertyUtil.booleanValue(comp, "OrangeTouch.isStraightTopEdge")) {
            return NetUtils.getRoundedRect(comp, 
                    2, 1,
                    comp.getWidth() - 3, comp.getHeight() - 3,
                    14, 1);
        } else if (ClientPropertyUtil.booleanValue(comp, "OceanTouch.searchButton")) {
            // A search button fills its whole bounds with a rounding that follows the height. A
            // 24-pixel-high button uses 20.
            return NetUtils.getRoundedRect(comp, 
                    0, 0,
                    comp.getWidth() - 1, comp.getHeight() - 1,
                    comp.getHeight() - 4, 7);
        }
        return ButtonUtils.getButtonOutlineForFill(comp);
    }

    /**
     * The default button handler for resolving the default button of the root
     * pane.
     */
    protected static class DefaultButtonHandler implements PropertyChangeListener, HierarchyListener {

        public void propertyChange(PropertyChangeEvent event) {
            JComponent source = (JComponent) event.getSource();
            if ("OrangeTouch.defaultButton".equals(event.getPropertyName())) {
                boolean isDefaultButton = Boolean.TRUE.equals(event.getNewValue());
                JRootPane root = SwingUtilities.getRootPane(source);
                if (isDefaultButton) {
                    if (root != null) {
                        // check if there's initial default on the root pane
                        JComponent previousDefaultButton = (JComponent) root
                                .getClientProperty("initialDefaultButton");
                        // Clears the default flag on the button recorded as the root's initial
                        // default, so only one button keeps it.
                        if (previousDefaultButton != null && previousDefaultButton != source) {
                            // set that button not to be default button
                            previousDefaultButton.putClientProperty("OrangeTouch.defaultButton",
                                    null);
                        }

                        // If another default button currently has focus, it stays default. This
                        // button is only recorded as the initial default.
                        if (root.getDefaultButton() != null 
                                && root.getDefaultButton() != source
                                && root.getDefaultButton().isFocusOwner()) {
                            
                            // take the current focused as the default button 
                            root.putClientProperty("initialDefaultButton", source);
                        } else {
                            // set this as the default button
                            root.setDefaultButton((JButton) source);
                        }
                    }
                    // if we're not in the component hierarchy, listen for
                    // changes
                    if (!ComponentUtils.containsListener(source, HierarchyListener.class, this)) {
                        // Listens for hierarchy changes so the default can be applied once the
                        // button is added to a root pane, or added again after being moved.
                        source.addHierarchyListener(this);
                    }
                } else {
                    if (root != null) {
                        // unset the default button if it was previously set
                        // by this button
                        if (root.getDefaultButton() == source) {
                            root.setDefaultButton(null);
                        }
                    } else if (!ComponentUtils.containsListener(source, HierarchyListener.class,
                            this)) {
                        // when the component is added to the hierarchy
                        // active the default button
                        source.addHierarchyListener(this);
                    }
                }
            }
        }

        public void hierarchyChanged(HierarchyEvent e) {
            // Only parent changes matter, since they are the only changes that can give the button
            // a root pane.
            if ((e.getChangeFlags() & HierarchyEvent.PARENT_CHANGED) != 0) {

                // check if the button has been added to a root pane
                JButton button = (JButton) e.getComponent();
                JRootPane root = SwingUtilities.getRootPane(button);
                if (root != null) {
                    if (ClientPropertyUtil.booleanValue(button, "OrangeTouch.defaultButton")) {
                        // need to set the default button manually since the
                        // property
                        // is set on the button before being added to the root
                        // pane.
                        JButton previousDefaultButton = root.getDefaultButton();
                        if (previousDefaultButton != null && previousDefaultButton != button) {
                            // set that button not to be default button
                            previousDefaultButton.putClientProperty("OrangeTouch.defaultButton",
                                    null);
                        }

                        // set this as the default button
                        root.setDefaultButton(button);
                    } else if (root.getDefaultButton() == button) {
                        root.setDefaultButton(null);
                    }
                }
            }
        }

    }

    protected static class SearchButtonHandler implements PropertyChangeListener {

        public void propertyChange(PropertyChangeEvent event) {
            AbstractButton button = (AbstractButton) event.getSource();
            if ("OceanTouch.searchButton".equals(event.getPropertyName())
                    && ClientPropertyUtil.booleanValue(button, "OceanTouch.searchButton")) {
                // set custom margin for search buttons
                Insets margin = button.getMargin();
                // The top margin becomes 0 and the bottom margin 1, keeping the left and right
                // margins. Clearing the property does not bring back the old margin.
                button.setMargin(new Insets(0, margin.left, 1, margin.right));
                
                // revalidate and repaint the button
                button.revalidate();
                button.repaint();
            }
        }

    }

}

package com.nokia.laf;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JViewport;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicTextAreaUI;
import javax.swing.text.Caret;
import javax.swing.text.JTextComponent;
import javax.swing.text.Keymap;

import com.nokia.laf.painters.BackgroundPainter;
import com.nokia.laf.text.NetTextComponentHandler;
import com.nokia.laf.text.ReadOnlyKeymap;
import com.nokia.laf.text.NetCaret;
import com.nokia.laf.util.LafUpdateListener;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.laf.util.PaintHelper;
import com.nokia.widgets.labels.PMultiLineLabel;
import com.nokia.widgets.text.status.ComponentStatus;
import com.nokia.widgets.util.ComponentUtil;
import com.nokia.widgets.util.ComponentUtils;

/**
 * UI delegate for the JTextArea component.
 * 
 * 
 */
public class ThemedTextAreaUI extends BasicTextAreaUI {

	/** Listener for the input in the text area. */
	protected NetTextComponentHandler inputListener;
		
	/** String constant to be used with the client properties of the component. */
	private static final String strings;
	static {
	    char[] b = "".toCharArray();
	    char ch;
	    for (int i = 0, j = b.length; i < j; i++){
	        switch (i % 5) {
	            case 1: ch = 'V'; break;
	            case 2: ch = 'f'; break;
	            case 3: ch = '^'; break;
                case 4: ch = '\u0012'; break;
                case 0: ch = '?'; break;
	            default: ch = 0;
	        }
	        b[i] = (char) (b[i] ^ ch);
	    }	    
	    strings = new String(b).intern();
	}
	
    
    /**
     * Creates the UI delegate for the given component.
     * 
     * @param c The component for the UI.
     * 
     * @return The created UI delegate for the text area.
     */
    public static ComponentUI createUI(JComponent c) {
        if(c instanceof PMultiLineLabel) {
        	return ThemedTextAreaBorderUI.createUI(c); 
        }
       return new ThemedTextAreaUI();
    }

    
    
    /**
     * Creates a themed caret for the text area.
     * 
     * @return The created themed caret.
     */
    protected Caret createCaret() {
		return new NetCaret();
	}
    

    
    /**
     * Installs defaults for the themed text area.
     */
	protected void installDefaults() {
		// Set basic properties of the component.
        super.installDefaults();
		// Apply the theme to the component.
        GraphicsUtil.applyTextDefaults(getComponent());
        // Get a status handler for the text component.
        if (getComponent() != null) {
            statusHandler = ComponentStatus.forTextComponent(getComponent());
        }
	}
    
	
	/**
	 * Uninstalls defaults (reverses installDefaults).
	 */
	protected void uninstallDefaults() {
		// reset the basic properties.
        super.uninstallDefaults();
		if (getComponent().getComponentPopupMenu() instanceof UIResource) {
            getComponent().setComponentPopupMenu(null);
        }
		// disconnect the status handler if it exists
        if (statusHandler != null) {
           statusHandler.disconnect(getComponent());
        }
	}
	
	
	/**
	 * Installs an input listener to the text area,
	 * which listens for input.
	 */
	protected void installListeners() {
		// get the listeners for basic properties
        super.installListeners();
		// Install the input listener for the text area
        inputListener = new NetTextComponentHandler(getPropertyPrefix(), getComponent());
		// Register the component with the update listener
	    LafUpdateListener.getInstance().install(getComponent());
	}

	
	/**
	 * Uninstalls listeners (reverses installListeners).
	 */
	protected void uninstallListeners() {
		// get the listeners for the basic properties 
        super.uninstallListeners();
		// uninstall the text listener
        inputListener.uninstallFrom(getComponent());
		// uninstall the update listener
        LafUpdateListener.getInstance().uninstall(getComponent());
	}

	

	/**
	 * Installs default keyboard actions for the theme (key binding).
	 */
	protected void installKeyboardActions() {
		// Get the default bindings
        super.installKeyboardActions();
		// Bind the new actions for the keyboard
	    GraphicsUtil.installKeyBindings(getComponent());
	}

	

	/**
	 * Creates a keymap for the text area
	 */
	protected Keymap createKeymap() {
		// Use the default keymap as a basis for construction
	    Keymap map = super.createKeymap();
	    // If the text area is locked, the keymap is wrapped in a ReadOnlyKeymap
	    if (ComponentUtils.isReadOnly(getComponent())) {
	        map = new ReadOnlyKeymap(map);
	    }
	    return map;
	}
	

	
	
	/**
	 * Paints the JTextArea component.
	 * 
	 * @param g Graphics instance for which the JTextArea will be painted.
	 */
	protected void paintSafely(Graphics g) {
		// Set the rendering hints according to current settings (e.g. antialiasing).
	    NokiaLookAndFeel.applyRenderingHints(g);
		// Paint the component with default paint implementation.
	    super.paintSafely(g);
		// Paint the overlay for the component.
	    GraphicsUtil.paintOverlay(g, getComponent());
	}
	

	
	
	/**
	 * Paints the background for the component.
	 * 
	 * @param g Graphics instance for which the JTextArea will be painted.
	 */
	protected void paintBackground(Graphics g) {
	    int actualDepth = NokiaLookAndFeel.abortFlag;        
	    JTextComponent component = getComponent();
	    // Get client property for the displayed background.
	    Boolean hasReadonlyCaret = (Boolean) component.getClientProperty(strings);
	    boolean showBackground; 
	    if (hasReadonlyCaret != null) {
	        showBackground = hasReadonlyCaret;
	    } else {
	        showBackground = false;
	    }
	    // Paint theme background        
	    if (component.getBackground() instanceof UIResource 
	    		// Not inside a viewport.
	    		&& (!(component.getParent() instanceof JViewport)) 
			    // In the non-editable state the client property decides whether the background is shown.
	    		&& (!component.isEnabled() || (!component.isEditable() && !showBackground) 
	    				|| ComponentUtils.isReadOnly(component))){
	    	 // Paint background theme fill color
	        PaintHelper.paintBackground(component, g);
	        if (actualDepth == 0) {
	        	return;
	        }
	    }
	    // Paint background image && or canned shape.
	    if (component.getBackground() instanceof BackgroundPainter) {
	        BackgroundPainter p = (BackgroundPainter) component.getBackground();
	        p.prepare(g, component);
	        p.paint(g, component, component.getWidth(), component.getHeight());
            if (actualDepth == 0) {
                return;
            }
	    }
	    // Paint anything else (solid color).
	    g.setColor(component.getBackground());
		g.fillRect(0, 0, component.getWidth(), component.getHeight());
	}

	
    private ComponentStatus statusHandler;

}

/*
 * Swing delegate for text fields, built on the Metal one. On install it applies shared text
 * defaults and key bindings, makes the field non-opaque, adds a value highlighter, a mouse
 * position tracker and a registry entry, and swaps in its own caret and, unless a document
 * property says otherwise, its own view. Painting draws the background through a helper before the
 * Metal text painting and an overlay after it. Property changes either recompute colours from
 * UIManager keys built on the property prefix, or recheck whether the field sits in a JTable and
 * apply a table margin. Every key comes from a string table decoded once at class load.
 */
package com.jalsalor.laf;

import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.metal.MetalTextFieldUI;
import javax.swing.text.Caret;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.text.Keymap;
import javax.swing.text.View;

import com.jalsalor.laf.text.CustomView;
import com.jalsalor.laf.text.TextComponentListeners;
import com.jalsalor.laf.text.WrappedKeymap;
import com.jalsalor.laf.text.caret.CustomCaret;
import com.jalsalor.laf.util.ButtonRegistry;
import com.jalsalor.laf.util.ColorUtil;
import com.jalsalor.widgets.text.ValueHighlighter;
import com.jalsalor.widgets.util.PropertyUtil;
import com.jalsalor.widgets.util.ComponentUtil;

public class ThemedTextFieldUI extends MetalTextFieldUI {

    /**
     * Created in installListeners and detached in uninstallListeners, so uninstallListeners must
     * run after installListeners.
     */
    protected TextComponentListeners textListener;
    protected MousePositionTracker focusHandler;

    /**
     * Stays null until installDefaults creates it, and uninstallDefaults checks for null before
     * passing it the component.
     */
    protected ValueHighlighter textHelper = null;
    
    /**
     * Returns a new delegate on each call, so the per-component listener and helper fields are
     * never shared between fields.
     */
    public static ComponentUI createUI(JComponent c) {
        return new ThemedTextFieldUI();
    }

    // The lookup strings are stored XOR-encoded with this key.
    private static final int[] KEY = { 11, 117, 121, 8, 101 };

    /**
     * Static initialisers run in textual order, so KEY above is already set when these decode
     * calls run.
     */
    private static final String[] lookupStrings = {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode("")
    };

    /**
     * XORs char i with KEY[i % 5], so the key repeats every five chars; for example char 7 uses
     * KEY[2], which is 121. The result is interned, so equal decoded strings are the same
     * instance.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ KEY[i % KEY.length]);
        }
        return new String(chars).intern();
    }

    /*
     * Installs the defaults for the text component.
     */
    @Override
    protected void installDefaults() {
		super.installDefaults();

        ColorUtil.installTextDefaults(getComponent());
        // Only when the client property under the first key is unset does it copy a UIManager
        // default into the property under the second key.
        if (getComponent().getClientProperty(lookupStrings[0]) == null) {
            getComponent().putClientProperty(lookupStrings[1], UIManager.get(lookupStrings[2]));
        }
    
        // The inherited paintSafely fills the background only for opaque fields, so the direct
        // paintBackground call in paintSafely is the only place the background gets drawn.
        getComponent().setOpaque(false);
        if(getComponent() != null) {
        	// Handles a field that already sits in a table when the delegate is installed.
        	adjustTableMargin(getComponent().getParent());
        	textHelper = ValueHighlighter.create(getComponent());
        }
    }

    @Override
    protected void uninstallDefaults() {
        super.uninstallDefaults();
        // Only a popup menu marked as UIResource is removed, so a popup menu set by the
        // application stays through a look-and-feel change.
        if(getComponent().getComponentPopupMenu() instanceof UIResource) {
            getComponent().setComponentPopupMenu(null);
        }
        if(textHelper != null) {
        	textHelper.componentRemoved((JComponent)getComponent());
        }
    }

    @Override
    protected Keymap createKeymap() {
        Keymap m = super.createKeymap();
        // Only components the utility flags get the wrapper; the rest keep the plain inherited
        // keymap.
        if(ComponentUtil.needsWrappedKeymap(getComponent()))
            m = new WrappedKeymap(m);
        return m;
    }

    /*
     * Installs the keyboard actions for this UI.
     */
    @Override
    protected void installKeyboardActions() {
		super.installKeyboardActions();
        ColorUtil.installKeyBindings(getComponent());
    }

    /*
     * Installs the listeners for this UI.
     */
    @Override
    protected void installListeners() {
    	super.installListeners();
        textListener = new TextComponentListeners(getPropertyPrefix(), getComponent());

        focusHandler = new MousePositionTracker();
        focusHandler.install(getComponent());

        // Paired with unregister in uninstallListeners for the same component.
        ButtonRegistry.getInstance().register(getComponent());
    }

    /*
     * Uninstalls the listeners for this UI.
     */
    @Override
    protected void uninstallListeners() {
    	super.uninstallListeners();
        textListener.uninstall(getComponent());

        focusHandler.uninstall(getComponent());

        ButtonRegistry.getInstance().unregister(getComponent());
    }

    @Override
    protected void paintSafely(Graphics g) {
        // Order matters: the background is drawn under the incoming hints, then the Metal text is
        // painted with antialiasing off and the look-and-feel hints applied, then the clip saved
        // before that painting is restored, so the overlay is drawn against the original clip.
        JTextComponent comp = getComponent();

        // paint the background before we set the rendering hints
        paintBackground(g);

        // make sure we don't leave the graphics clip in a weird state
        Shape shape = g.getClip();

        // Antialiasing is switched off first, so the look-and-feel hints applied next can override
        // it.
        ColorUtil.setAntialiasing(g, RenderingHints.VALUE_ANTIALIAS_OFF);
        CustomMetalLookAndFeel.applyRenderingHints(g);
        
        super.paintSafely(g);
        g.setClip(shape);
        ColorUtil.paintOverlay(g, comp);
    }

    /**
     * Creates the caret.
     * @return caret
     */
    @Override
    protected Caret createCaret() {
		return new CustomCaret();
	}

    @Override
    public View create(Element elem) {
        // Only an exact Boolean.TRUE gives the inherited Metal view; null, FALSE or any other
        // value gives a CustomView.
        Object doc = elem.getDocument().getProperty(lookupStrings[17]);
        if (Boolean.TRUE.equals(doc)) {
            return super.create(elem);
        } else {
            return new CustomView(elem);
        }

    }

    @Override
    public void propertyChange(PropertyChangeEvent propertyChangeevent) {
        // Events under either of the first two keys recompute colours and return early. Events
        // under the third key redo the table handling. All other properties get no handling here.
        if (propertyChangeevent.getPropertyName().equals(lookupStrings[5]) ||
            (propertyChangeevent.getPropertyName().equals(lookupStrings[7])))
        {
            // Assumes the event source is a JTextComponent.
            updateColors((JTextComponent) propertyChangeevent.getSource(), propertyChangeevent);
            return;
        }
        if(lookupStrings[3].equals(propertyChangeevent.getPropertyName()) && getComponent() != null) {
        	// The client property is set only when the direct parent is a JTable, but
        	// adjustTableMargin runs in either case.
        	if(getComponent().getParent() instanceof JTable) {
        		getComponent().putClientProperty(lookupStrings[6], lookupStrings[4]);
        	}
        	adjustTableMargin(getComponent().getParent());
        }
    }
    
    /**
     * Sets the table inset from UIManager only if the container is a JTable and ColorUtil still
     * counts the current margin as default. A null container, or a non-default margin, leaves
     * everything as it was.
     */
    private void adjustTableMargin(Container doc) {
    	if(doc != null && ColorUtil.isDefaultMargin(
    			getComponent().getMargin())) {
			if(doc instanceof javax.swing.JTable) {
				getComponent().setMargin(UIManager.getInsets(lookupStrings[18]));
	    		getComponent().repaint();
			}
    	}
    }
    
	private void updateColors(JTextComponent component, PropertyChangeEvent event)
    {
        // Only a background that is a UIResource gets recomputed, so a colour the application set
        // itself is never replaced.
        Color color = component.getBackground();
        if(color instanceof UIResource)
        {
            Color color1 = null;
            Color color2 = null;
            
            String propPrefix = getPropertyPrefix();
            // A field that is both disabled and non-editable takes the disabled colour, and falls
            // back to the non-editable one only if that lookup returns null.
            if(!component.isEnabled())
                color1 = UIManager.getColor(propPrefix + lookupStrings[14]);
            if(color1 == null && !component.isEditable())
                color1 = UIManager.getColor(propPrefix + lookupStrings[12]);
            if(color1 == null)
            {
                // The alternate pair needs all four conditions: a new value of exactly TRUE, one
                // client property exactly TRUE, the boolean property false (its default argument
                // is true), and another client property exactly FALSE. A null in that last
                // property selects the default pair.
                if(
                		Boolean.TRUE.equals(event.getNewValue()) && 
                		Boolean.TRUE.equals(component.getClientProperty(lookupStrings[16])) && !PropertyUtil.getBooleanProperty(component, lookupStrings[11], true) &&
                		Boolean.FALSE.equals(component.getClientProperty(lookupStrings[9])))
                {
                    color1 = UIManager.getColor(propPrefix + lookupStrings[13]);
                    color2 = UIManager.getColor(propPrefix + lookupStrings[10]);
                } else
                {
                    color1 = UIManager.getColor(propPrefix + lookupStrings[8]);
                    color2 = UIManager.getColor(propPrefix + lookupStrings[15]);
                }
            }
            // Compared by identity, so setBackground is skipped when UIManager returns the very
            // same Color instance.
            if(color1 != null && color1 != color)
                component.setBackground(color1);
            // A foreground colour comes only from the last branch, and it is applied only while
            // the current foreground is also a UIResource.
            if(color2 != null && (component.getForeground() instanceof UIResource) && color2 != component.getForeground())
                component.setForeground(color2);
        }
    }
	
	@Override
	protected void paintBackground(Graphics g){
		ColorUtil.paintBackground(g,getComponent());
    }
}

/*
 * Supplies the text area look: a themed caret, a status binding and refresh listener tied to the
 * component's install and uninstall, a wrapped keymap for special components, and a background
 * painted as a gradient, a BackgroundPainter or a plain fill. Install and uninstall steps come in
 * pairs. uninstallListeners uses the TextListener that installListeners created, so it expects
 * installListeners to have run first.
 */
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
import com.nokia.laf.text.KeymapWrapper;
import com.nokia.laf.text.TextListener;
import com.nokia.laf.text.caret.ThemedCaret;
import com.nokia.laf.util.GradientUtil;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.laf.util.LafRefreshListener;
import com.nokia.widgets.labels.ComponentLabel;
import com.nokia.widgets.text.status.StatusBinder;
import com.nokia.widgets.util.ComponentUtil;

/**
 * Text area UI with themed caret, background and status handling.
 */
public class TextAreaUI extends BasicTextAreaUI {

	/**
	 * Created in installListeners and removed in uninstallListeners; it is null before the first
	 * install.
	 */
	protected TextListener textListener;
    /**
     * Set in installDefaults only when a component exists, and released in uninstallDefaults.
     */
    private StatusBinder statusHandler;

    /**
     * Label components get the themed subclass instead; every other component gets a new instance,
     * because this UI keeps per-component state.
     */
    public static ComponentUI createUI(JComponent component) {
        if( component instanceof ComponentLabel ) {
            // labels use ThemedTextAreaUI
            return ThemedTextAreaUI.createUI(component);
        }
        return new TextAreaUI();
    }

    @Override
    protected Caret createCaret() {
    	return new ThemedCaret();
    }

	@Override
	protected void installDefaults() {
		super.installDefaults();
		GraphicsUtil.applyDefaults( getComponent() );

        // install status
        if( getComponent() != null ) {
            statusHandler = StatusBinder.bindTextComponent( getComponent() );
        }
	}

	@Override
	protected void uninstallDefaults() {
		super.uninstallDefaults();
		// Only a popup menu set by the UI, marked by UIResource, is removed; one set by
		// application code is left in place.
		if(getComponent().getComponentPopupMenu() instanceof UIResource) {
			getComponent().setComponentPopupMenu( null );
        }
        // uninstall status
        if( statusHandler != null ) {
            // The cast always holds, because a JTextComponent is a JComponent.
            statusHandler.release( (JComponent) getComponent() );
        }

    }

    @Override
    protected void installListeners() {
    	super.installListeners();
		textListener = new TextListener( getPropertyPrefix(), getComponent() );

		// Install the listener
    	LafRefreshListener.getInstance().install( getComponent() );
    }

    @Override
    protected void uninstallListeners() {
    	super.uninstallListeners();
		textListener.uninstall( getComponent() );

		// Remove the listener
    	LafRefreshListener.getInstance().uninstall( getComponent() );
    }

    @Override
    protected void installKeyboardActions() {
        super.installKeyboardActions();
        GraphicsUtil.applyKeyboardActions( getComponent() );
    }

    @Override
	protected Keymap createKeymap() {
        // Special components get the base keymap wrapped; others use it unchanged.
        Keymap keymap = super.createKeymap();
        if( ComponentUtil.isSpecialComponent( getComponent() ) ) {
            keymap = new KeymapWrapper( keymap );
        }
        return keymap;
    }

    @Override
    protected void paintSafely(Graphics graphics) {
    	// Hints go on before super.paintSafely so the text is drawn with them; the overlay comes
    	// after so it lies on top.
    	NokiaLookAndFeel.applyRenderingHints( graphics);
        super.paintSafely( graphics);

        // paint overlay
        GraphicsUtil.paintOverlay( graphics, getComponent() );
    }

	@Override
    protected void paintBackground(Graphics graphics) {
		boolean fallThrough = NokiaLookAndFeel.fallThrough;
		JTextComponent component = getComponent();
        // A missing client property counts as false; a non-Boolean value would throw
        // ClassCastException at this cast.
        Boolean keepBackgroundProperty = (Boolean) component.getClientProperty( lookupName );
        boolean keepBackground = (keepBackgroundProperty != null ? keepBackgroundProperty : false);
        // The gradient applies only to a UI-supplied background outside a viewport, and only when
        // the area is disabled, read-only without the keep flag, or special. Example: a disabled
        // area in a panel gets the gradient, but the same area in a scroll pane's viewport goes on
        // to the later steps.
        if( component.getBackground() instanceof UIResource && !(component.getParent() instanceof JViewport) &&
           (!component.isEnabled() || (!component.isEditable() && !keepBackground) || ComponentUtil.isSpecialComponent( component)) ) {
            GradientUtil.paintBackground( component, graphics );
            if (!fallThrough) return;
        }
		// A background colour that is a BackgroundPainter is prepared and then paints itself over
		// the full size.
		if( component.getBackground() instanceof BackgroundPainter ) {
			BackgroundPainter background = (BackgroundPainter) component.getBackground();
			background.prepare( graphics, component );
			background.paint( graphics, component, component.getWidth(), component.getHeight());
            if (!fallThrough) return;
		}
		// Default: fill the whole component with its background colour; with fallThrough this also
		// runs after the branches above.
		graphics.setColor( component.getBackground() );
		graphics.fillRect(0, 0, component.getWidth(), component.getHeight());
    }
	/**
	 * Client property key read in paintBackground; being static final, it is set when the class
	 * loads, before any painting.
	 */
	private static final String lookupName = decrypt( "" );

    // Decodes an XOR-obfuscated lookup key.
    private static String decrypt(String str) {
        char[] decrypted = str.toCharArray();
        for ( int i = 0; i < decrypted.length; i++ ) {
            int key;
            // Same five-key cycle by character position as the other lookup decoders, with its own
            // key values; the result is interned.
            switch (i%5) {
                case 0 : key = 0x3A; break;
                case 1 : key = 0x66; break;
                case 2 : key = 0x19; break;
                case 3 : key = 0x13; break;
                default : key = 0x49; break;
            }
            decrypted[i] = (char)(decrypted[i] ^ key);
        }
        return new String(decrypted).intern();
    }
    
    
}

/*
 * Provides a Swing UI delegate that layers look-and-feel behavior on BasicTextAreaUI: a custom
 * caret, a popup menu, key bindings, a status handler, a read-only keymap wrapper and an overlay
 * painted over the text. Each install hook calls super first and has a matching uninstall hook, so
 * the look-and-feel parts are added to a fully set up basic component. Background painting uses a
 * gradient, a BackgroundPainter or a plain fill, depending on the component's state and the type
 * of its background.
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
import com.nokia.laf.text.NetTextComponentHandler;
import com.nokia.laf.text.ReadOnlyKeymap;
import com.nokia.laf.text.NetCaret;
import com.nokia.laf.util.GradientUtil;
import com.nokia.laf.util.LafUpdateListener;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.labels.PMultiLineLabel;
import com.nokia.widgets.text.status.ComponentStatus;
import com.nokia.widgets.util.ComponentUtil;

public class NokiaTextAreaUI extends BasicTextAreaUI
{
    protected NetTextComponentHandler textListener;
    private ComponentStatus statusHandler;

    public static ComponentUI createUI(JComponent component)
    {
        // PMultiLineLabel components get the editor-area subclass, which inherits all of this
        // class's behavior.
        if (component instanceof PMultiLineLabel)
        {
            return NokiaEditorAreaUI.createUI(component);
        }
        return new NokiaTextAreaUI();
    }

    @Override
    protected Caret createCaret()
    {
        return new NetCaret();
    }

    @Override
    protected void installDefaults()
    {
        super.installDefaults();
        GraphicsUtil.installPopupMenu(getComponent());
        // The status handler is created only for a non-null component, and uninstallDefaults
        // checks it for null before disconnecting.
        if (getComponent() != null)
        {
            statusHandler = ComponentStatus.forTextComponent(getComponent());
        }
    }

    @Override
    protected void uninstallDefaults()
    {
        super.uninstallDefaults();
       
        // Only a UIResource popup menu, the kind installed by the look and feel, is removed, so a
        // menu set by the application stays in place.
        if (getComponent().getComponentPopupMenu() instanceof UIResource)
        {
            getComponent().setComponentPopupMenu(null);
        }
        if (statusHandler != null)
        {
            statusHandler.disconnect((JComponent) getComponent());
        }
    }

    @Override
    protected void installListeners()
    {
        super.installListeners();
        // The listener is created after super so the basic listeners are already in place, and
        // uninstallListeners uses this field to detach it.
        textListener = new NetTextComponentHandler(getPropertyPrefix(), getComponent());
        LafUpdateListener.getInstance().install(getComponent());
    }

    @Override
    protected void uninstallListeners()
    {
        super.uninstallListeners();
        textListener.uninstallFrom(getComponent());
        LafUpdateListener.getInstance().uninstall(getComponent());
    }


    @Override
    protected void installKeyboardActions()
    {
        super.installKeyboardActions();
        GraphicsUtil.installKeyBindings(getComponent());
    }

    @Override
    protected Keymap createKeymap()
    {
        Keymap keymap = super.createKeymap();
        // Read-only components get their keymap wrapped, while every other component keeps the
        // basic keymap.
        if (ComponentUtil.isReadOnly((getComponent())))
        {
            keymap = new ReadOnlyKeymap(keymap);
        }
        return keymap;
    }

    @Override
    protected void paintSafely(Graphics g) 
    {
        // Hints are applied before super so the text is drawn with them, and the overlay is
        // painted afterwards so it lands on top of the text.
        NokiaLookAndFeel.applyRenderingHints(g);
        super.paintSafely(g);
        GraphicsUtil.paintOverlay(g, getComponent());
    }

    @Override
    protected void paintBackground(Graphics g)
    {        
        int discard = NokiaLookAndFeel.abortFlag;
        
        JTextComponent textComponent = getComponent();
        
        Boolean paintNonEditableAsEnabled = 
                (Boolean) textComponent.getClientProperty(strings);
        
        // A missing client property counts as false.
        boolean renderNonEditableAsEnabled = 
                paintNonEditableAsEnabled != null ?
                        paintNonEditableAsEnabled.booleanValue() : false;
                        
        
        /* 
         * Default backgrounds of disabled, non-editable or read-only
         * components outside a viewport are painted by the look and feel.
         */        
        if (textComponent.getBackground() instanceof UIResource
                && !(textComponent.getParent() instanceof JViewport)            
                && (!textComponent.isEnabled() 
                        || (!textComponent.isEditable() && !renderNonEditableAsEnabled)
                        || ComponentUtil.isReadOnly(textComponent)))
        {
            // For example, an enabled, non-editable area placed directly in a panel, with the
            // property unset, gets this gradient, while the same area inside a scroll pane's
            // viewport skips this branch.
            GradientUtil.paintBackground(textComponent, g);
            // Painting ends here when the abortFlag value read at the start is zero; otherwise it
            // continues to the later steps.
            if (discard == 0)
            {
                return;
            }
        }
        
        if (textComponent.getBackground() instanceof BackgroundPainter)
		{
        	BackgroundPainter painter = 
        			(BackgroundPainter) textComponent.getBackground();
			
        	// prepare is called before paint, and paint covers the component's full width and
        	// height.
        	painter.prepare(g, textComponent);
        	painter.paint(g, textComponent, textComponent.getWidth(), textComponent.getHeight());
			
			if (discard == 0)
			{
				return;
			}
		}
        
        // The fallback is a solid fill of the whole component in its background color.
        g.setColor(textComponent.getBackground());
        g.fillRect(0, 0, textComponent.getWidth(), textComponent.getHeight());        
    }
    
	// ------------------------------------------------------------------------
	//	Strings
	// ------------------------------------------------------------------------
    
	private static final String strings;
	static
	{
		// The string is stored XOR-masked with a five-value key
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			switch (i % 5)
			{
				case 0:
					chars[i] ^= 7;
					break;
				case 1:
					chars[i] ^= 60;
					break;
				case 2:
					chars[i] ^= 105;
					break;
				case 3:
					chars[i] ^= 41;
					break;
				default:
					chars[i] ^= 70;
					break;
			}
		}
		strings = new String(chars).intern();
	}
}

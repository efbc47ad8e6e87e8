/*
 * Provides a Swing UI delegate that extends the text-area delegate with a BackgroundHelper whose
 * lifetime follows the defaults. The helper is created in installDefaults and attached to the
 * component in installUI. It is attached again whenever a property named by strings[1] changes,
 * and it is dropped in uninstallDefaults. Painting applies rendering hints before the inherited
 * paint path runs.
 */
package com.nokia.laf;

import com.jalsalor.laf.BackgroundHelper;

import java.awt.Graphics;
import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;

public class NokiaEditorAreaUI extends NokiaTextAreaUI 
{
    private BackgroundHelper helper;

    public static ComponentUI createUI(JComponent component)
    {
        return new NokiaEditorAreaUI();
    }
    
    @Override
    public void installDefaults()
    {   
        super.installDefaults();
        helper = new BackgroundHelper();
        
        /*
         * A missing or default background is replaced by the color
         * from the UI defaults.
         */        
        if (getComponent().getBackground() == null
                || getComponent().getBackground() instanceof UIResource)
        {
            getComponent().setBackground(
                    UIManager.getColor(strings[0]));                     
        }
    }
   
    @Override
    public void installUI(JComponent component)
    {
        // Swing's installUI calls installDefaults before returning, so helper is already set when
        // the next line uses it.
        super.installUI(component);
        helper.install(component);
    }

    @Override
    protected void paintSafely(Graphics g) 
    {
        NokiaLookAndFeel.applyRenderingHints(g);
        // The inherited paintSafely applies the hints a second time and then paints the overlay
        // over the text.
        super.paintSafely(g);
    }

    @Override
    public void uninstallDefaults()
    {
        super.uninstallDefaults();
        helper = null;
    }

    @Override
    public void propertyChange(PropertyChangeEvent event)
    {
        super.propertyChange(event);
        // On a match, the event source is cast to JComponent and the helper is attached to it
        // again.
        if (event.getPropertyName().equals(strings[1]))
        {
            helper.install((JComponent)event.getSource());
        }
    }
    
	// ------------------------------------------------------------------------
	//	Strings
	// ------------------------------------------------------------------------
	
	private static final String[] strings;
	static
	{
		String[] encoded = new String[2];
		encoded[0] = "8*v7<ybF";
		encoded[1] = "p}(L\ta/sh{o";
		// Each string is stored XOR-masked with a five-value key
		for (int n = 0; n < encoded.length; n++)
		{
			// The key is chosen by i % 5, so a character at index 7 uses slot 2 (99), and index 5
			// wraps back to slot 0 (51).
			char[] chars = encoded[n].toCharArray();
			for (int i = 0; i < chars.length; i++)
			{
				switch (i % 5)
				{
					case 0:
						chars[i] ^= 51;
						break;
					case 1:
						chars[i] ^= 92;
						break;
					case 2:
						chars[i] ^= 99;
						break;
					case 3:
						chars[i] ^= 123;
						break;
					default:
						chars[i] ^= 50;
						break;
				}
			}
			// Interning makes each decoded name a shared canonical instance.
			encoded[n] = new String(chars).intern();
		}
		strings = encoded;
	}
}

package com.nokia.laf;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JTextPane;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicTextPaneUI;
import javax.swing.text.Caret;
import javax.swing.text.Keymap;

import com.nokia.laf.text.WrappedKeymap;
import com.nokia.laf.text.caret.CaretImpl;
import com.nokia.laf.util.ComboBoxRegistry;
import com.nokia.laf.util.LookAndFeelUtil;
import com.nokia.widgets.util.ComponentUtil;

public class NokiaTextPaneUI extends BasicTextPaneUI
{
    
    public static ComponentUI createUI(JComponent component)
    {
        return new NokiaTextPaneUI();
    }

    @Override
    protected Caret createCaret()
    {
        return new CaretImpl();
    }

    @Override
    protected void installDefaults()
    {
        JTextPane.registerEditorKitForContentType(strings[1], strings[2]);
        
        super.installDefaults();
        LookAndFeelUtil.installPopupMenu(getComponent());
        getComponent().putClientProperty(strings[0], true);
    }

    @Override
    protected void uninstallDefaults()
    {
        super.uninstallDefaults();
       
        if (getComponent().getComponentPopupMenu() instanceof UIResource)
        {
            getComponent().setComponentPopupMenu(null);
        }
    }

    @Override
    protected void paintSafely(Graphics g) 
    {
        super.paintSafely(g);
        
        NokiaLookAndFeel.applyRenderingHints(g);
    }
        
    @Override
    protected Keymap createKeymap()
    {
        Keymap keymap = super.createKeymap();
        if (ComponentUtil.isReadOnly((getComponent())))
        {
            keymap = new WrappedKeymap(keymap);
        }
        return keymap;
    }

    @Override
    protected void installListeners()
    {
        super.installListeners();
        ComboBoxRegistry.getInstance().register(getComponent());        
    }

    @Override
    protected void uninstallListeners()
    {
        super.uninstallListeners();
        ComboBoxRegistry.getInstance().unregister(getComponent());
    }

    @Override
    protected void installKeyboardActions()
    {
        super.installKeyboardActions();
        LookAndFeelUtil.installKeyBindings(getComponent());
    }
    
	// ------------------------------------------------------------------------
	//	Strings
	// ------------------------------------------------------------------------
	
	private static final String[] strings;
	static
	{
		String[] encoded = new String[3];
		encoded[0] = "@~#v-6-xcPN\u0014dgyw";
		encoded[1] = "'foM]\u0007urn~";
		encoded[2] = "\u001cvkQ_\u001e4 oo";
		// Each string is stored XOR-masked with a five-value key
		for (int n = 0; n < encoded.length; n++)
		{
			char[] chars = encoded[n].toCharArray();
			for (int i = 0; i < chars.length; i++)
			{
				switch (i % 5)
				{
					case 0:
						chars[i] ^= 30;
						break;
					case 1:
						chars[i] ^= 64;
						break;
					case 2:
						chars[i] ^= 63;
						break;
					case 3:
						chars[i] ^= 99;
						break;
					default:
						chars[i] ^= 112;
						break;
				}
			}
			encoded[n] = new String(chars).intern();
		}
		strings = encoded;
	}
}

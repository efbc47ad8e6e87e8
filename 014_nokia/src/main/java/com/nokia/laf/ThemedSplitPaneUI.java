/*
 * A Metal split pane delegate that uses a NokiaSplitPaneDivider and a property handler built on
 * the base one. The handler runs the base handling first. For one property fired by its own split
 * pane it lays the pane out again, and for another property it schedules a repaint on the event
 * thread. A nonzero NokiaLookAndFeel.abortFlag lets the first case continue on to the second
 * check.
 */
package com.nokia.laf;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;
import javax.swing.plaf.metal.MetalSplitPaneUI;

public class ThemedSplitPaneUI extends MetalSplitPaneUI {

	protected ThemedSplitPaneUI()
	{
	}
	
	public static ComponentUI createUI(JComponent p_c)
	{
		return new ThemedSplitPaneUI();
	}
	
	@Override
	protected void installDefaults()
	{
		super.installDefaults();
	}
	
	@Override
	public BasicSplitPaneDivider createDefaultDivider()
	{
		// The divider is given this delegate so it can reach the split pane and its state.
		return new NokiaSplitPaneDivider(this);
	}
	
	@Override
	protected PropertyChangeListener createPropertyChangeListener()
	{
		return new SplitPanePropertyHandler();
	}
	
	public class SplitPanePropertyHandler extends BasicSplitPaneUI.PropertyHandler
	{
	    public SplitPanePropertyHandler()
	    {
	        super();
	    }
	    
	    @Override
	    public void propertyChange(PropertyChangeEvent t_event)
	    {
	        // The base handling runs first, so the layout below sees the orientation, divider and
	        // size updates it applies.
	        super.propertyChange(t_event);
	        
	        if(t_event.getSource() == splitPane && keys[1].equals(t_event.getPropertyName()))
	        {
	        	if(splitPane == null)
	        	{
	        		return;
	        	}
	        	splitPane.doLayout();
	        	// When abortFlag is zero, an event that matched the first key is not tested
	        	// against the second.
	        	if(NokiaLookAndFeel.abortFlag==0)return;
	        }
	        if(keys[0].equals(t_event.getPropertyName()))
	        {
	        	// The repaint is deferred until the current event processing ends. splitPane is
	        	// checked again inside run because the field can change before the task runs.
	        	SwingUtilities.invokeLater(new Runnable()
				{
	        		@Override
					public void run()
	        		{
	        			if(splitPane != null)
	        				splitPane.repaint();
	        		}
				});
	        }
	    }
        private static final String[] keys = new String[2];

        static
        {
            // The keys are filled once at class initialization, before propertyChange can compare
            // event names against them.
            for (int i = 0; i < keys.length; i++)
            {
                keys[i] = decode("");
            }
        }

        // XOR-decodes an obfuscated property name
        private static String decode(String encoded)
        {
            // This uses the same position-mod-5 XOR cycle as the other decode methods, with a
            // separate value table. The result is interned.
            char[] chars = encoded.toCharArray();
            for (int i = 0; i < chars.length; i++)
            {
                int key;
                switch (i % 5)
                {
                    case 0:
                        key = 91;
                        break;
                    case 1:
                        key = 54;
                        break;
                    case 2:
                        key = 57;
                        break;
                    case 3:
                        key = 48;
                        break;
                    default:
                        key = 93;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            return new String(chars).intern();
        }
	}
}

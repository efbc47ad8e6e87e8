/*
 * Supplies the edit table's look-and-feel delegate, which on install registers a check box editor
 * for Boolean cells and right-aligned, formatting renderers for numbers, dates and icons. Swing
 * obtains it through the static createUI factory. installDefaults runs the base NetTableUI setup
 * before overriding editors and renderers.
 */
package com.nokia.em.poseidon.gui.common.edittable;

import com.nokia.em.poseidon.gui.common.edittable.renderers.PDefaultTableCellRenderer;
import com.jalsalor.laf.NetTableUI;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Date;

import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.plaf.ComponentUI;

public class PEditTableUI extends NetTableUI
{
    private PEditTableUI()
    {
    }

    /**
     * Returns a new delegate on every call; the component argument is not used.
     */
    public static ComponentUI createUI(JComponent c)
    {
        return new PEditTableUI();
    }

    protected static class PEditTableNumberRenderer extends PDefaultTableCellRenderer
    {

    		public PEditTableNumberRenderer()
    		{
    			super(SwingConstants.RIGHT);
    		}

    	}

    protected static class PEditTableDoubleRenderer extends PEditTableNumberRenderer
    {
    	protected NumberFormat myFormatter;
    	
    	public PEditTableDoubleRenderer()
    	{
    	}
    	
    	/**
    	 * The formatter is created on first use with the default locale, so 1234.5 shows as
    	 * 1,234.5 in an English locale; null shows as empty text.
    	 */
    	public void setValue(Object value)
    	{
    		if(myFormatter == null) {
    			myFormatter = NumberFormat.getInstance();
    		}
    		setText(value == null ? "" : myFormatter.format(value));	
    	}
    
    }
    
    protected static class PEditTableDateRenderer extends PDefaultTableCellRenderer
    {
    	DateFormat formatter;

    	public void setValue(Object value)
    	{
    		if (formatter == null) {
    			formatter = DateFormat.getDateInstance();
    		}
    		setText((value == null) ? "" : formatter.format(value));
    	}   
    }

    protected static class PEditTableIconRenderer extends PDefaultTableCellRenderer
    {
        public void setValue(Object value)
        {
            // Any value that is not an Icon, including null, clears the icon.
            setIcon((value instanceof Icon) ? (Icon)value : null);
        }
    }

    protected void installDefaults()
    {
        // The base setup runs first, so the editor and renderers registered after it replace any
        // the base delegate installed for the same classes.
        super.installDefaults();
        table.setDefaultEditor(Boolean.class, new DefaultCellEditor(new PEditTableCheckBox()));
        installRenderers();
    }

    /**
     * JTable looks up default renderers by walking up the value's class hierarchy, so other Number
     * subclasses such as BigDecimal fall back to the Number renderer and unregistered types to the
     * Object one.
     */
    protected void installRenderers()
    {
        table.setDefaultRenderer(Number.class, new PEditTableNumberRenderer());

        // Integer columns use the plain number renderer as well.
        table.setDefaultRenderer(Integer.class, new PEditTableNumberRenderer());
    		table.setDefaultRenderer(Double.class, new PEditTableDoubleRenderer());
    		// Float reuses the Double renderer, so floats get the same locale formatting.
    		table.setDefaultRenderer(Float.class, new PEditTableDoubleRenderer());
    		table.setDefaultRenderer(Long.class, new PEditTableNumberRenderer());
    		table.setDefaultRenderer(Short.class, new PEditTableNumberRenderer());
    		table.setDefaultRenderer(Object.class, new PDefaultTableCellRenderer());
        table.setDefaultRenderer(Icon.class, new PEditTableIconRenderer());
        table.setDefaultRenderer(ImageIcon.class, new PEditTableIconRenderer());
        table.setDefaultRenderer(Date.class, new PEditTableDateRenderer());
    }
}

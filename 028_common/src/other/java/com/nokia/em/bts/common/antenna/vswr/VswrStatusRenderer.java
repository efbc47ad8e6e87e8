/*
 * Draws centered, icon-only table cells whose value is an Integer status code, and picks the icon
 * by column. In column 0, codes 1 and 2 give the active and inactive icons. In column 6, codes 0
 * to 3 give icons that the translator looks up by message key. Any other code or column gets a
 * DefaultIcon. The renderer returns itself, so the icon field only holds the choice for the last
 * cell drawn.
 */
package com.nokia.em.bts.common.antenna.vswr;

import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.widgets.icons.DefaultIcon;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.table.BaseCellRenderer;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.SwingConstants;

class VswrStatusRenderer
    extends BaseCellRenderer
{
	private Icon icon = null;
	private final Translator translator = TranslatorFactory.getInstance().getTranslator(this.getClass()); 
	
	private static final String[] messages = {
		 decode("")
		,decode("")
		,decode("")
		,decode("")
	};
	
    public VswrStatusRenderer()
    {
    	setHorizontalAlignment(SwingConstants.CENTER);
    }
    
    // Reverses the XOR scrambling of the string table.
    private static String decode(String encoded)
    {
    	char[] chars = encoded.toCharArray();
    	for (int i = 0; i < chars.length; ++i)
    	{
    		int key;
    		switch (i % 5)
    		{
    		case 0: key = 18;
    				break;
    		case 1: key = 26;
    				break;
    		case 2: key = 32;
    				break;
    		case 3: key = 85;
    				break;
    		default: key = 110;
    		}
    		chars[i] = (char) (chars[i] ^ key);
    	}
    	return new String(chars).intern();
    }
    
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		int currentStatus;
		switch (column)
		{
			case 0:
				// The cast needs an Integer: a null value throws NullPointerException on unboxing,
				// and any other type throws ClassCastException.
				int status = ((Integer)value).intValue();
				if (status == 1)
				{
					icon = IconFactory.getActiveIcon();	
				}
				else if (status == 2)
				{
					icon = IconFactory.getInactiveIcon();
				}
				else
				{  
					icon = new DefaultIcon();
				}
				break;
		
			case 6:
				currentStatus = ((Integer)value).intValue();
			
				// Codes map to keys in reverse: 3 uses entry 2, 2 uses entry 1, 1 uses entry 0,
				// and 0 uses entry 3.
				if (currentStatus == 3)
				{
					icon = translator.getIcon(messages[2]);
				}
				else if (currentStatus == 2)
				{
					icon = translator.getIcon(messages[1]);
				}
				else if (currentStatus == 1)
				{
					icon = translator.getIcon(messages[0]);
				}
				else if (currentStatus == 0)
				{
					icon = translator.getIcon(messages[3]);
				}
				else
				{
					icon = new DefaultIcon();
				}
				break;
			default:
				icon = new DefaultIcon();
				break;
		}
		// The icon is set on every call because one component instance paints every cell.
		setIcon(icon);
		return this;
	}
}

/*
 * Creates menu item UI delegates whose property prefix is a string built once at class load from a
 * character array XOR-ed with a repeating five-value pattern and then interned.
 */
package com.nokia.laf;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class MenuItemUI extends MenuItemMouseUI {
    private final static String propertyPrefix;
    static {
        char[] cA = "".toCharArray();
        for( int i = 0 ; i < cA.length ; i++ )
            cA[i] ^= (char)(i%5 == 0 ? 0x0052 : i%5 == 1 ? 0x0041 : i%5 == 2 ? 0x0013 : i%5 == 3 ? 0x0043 : 0x007d);
        propertyPrefix = new String( cA ).intern();
    }

	public static ComponentUI createUI( JComponent c ) {
		return new MenuItemUI();
	}

	protected String getPropertyPrefix() {
		return propertyPrefix;
	}
}

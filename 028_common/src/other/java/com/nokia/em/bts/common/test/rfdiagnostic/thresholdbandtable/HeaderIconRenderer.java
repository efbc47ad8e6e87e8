/*
 * Draws a column header as a centered icon framed by a border from the look-and-feel defaults. The
 * icon is fetched through the owning table's translator, so the table must be passed in at
 * construction.
 */
package com.nokia.em.bts.common.test.rfdiagnostic.thresholdbandtable;

import com.nokia.widgets.table.HeaderRenderer;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

class HeaderIconRenderer extends HeaderRenderer {
	final ThresholdBandTable owner;
	
	private static final String[] STRINGS = {
	        decode(""),
	        decode("")
	};
	
	// Decodes the obfuscated string constants.
	private static String decode(String encoded) {
	    char[] chars = encoded.toCharArray();
	    int index = 0;
	    do {
	        int key;
	        switch (index % 5) {
	            case 0:
	                key = 106;
	                break;
	            case 1:
	                key = 65;
	                break;
	            case 2:
	                key = 34;
	                break;
	            case 3:
	                key = 30;
	                break;
	            default:
	                key = 123;
	                break;
	        }
	        chars[index] = (char) (chars[index] ^ key);
	        index++;
	    } while (index < chars.length);
	    return new String(chars).intern();
	}
	
	HeaderIconRenderer(ThresholdBandTable owner) {
		super();
		this.owner = owner;
	}
	
	/**
	 * Ignores the value, selection and position, so every header using this renderer looks the
	 * same and the one component is returned each time.
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		setIcon(owner.localizer.getIcon(STRINGS[0]));
	    setBorder( UIManager.getBorder(STRINGS[1]) );
	    setHorizontalAlignment(SwingConstants.CENTER);
		return this;
	}
}

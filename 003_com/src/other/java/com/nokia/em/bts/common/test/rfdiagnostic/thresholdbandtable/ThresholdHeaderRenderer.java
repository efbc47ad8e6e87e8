/*
 * Draws the header of the threshold table's column 4. It ignores the header value and shows an
 * icon, loaded through the owning table's message bundle, on a border taken from UIManager,
 * centred. It returns itself as the component, so the same instance paints every header it is set
 * on.
 */
package com.nokia.em.bts.common.test.rfdiagnostic.thresholdbandtable;

import com.nokia.widgets.table.AlignedHeaderRenderer;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.UIManager;

/**
 * Header renderer for band table.
 */
class ThresholdHeaderRenderer extends AlignedHeaderRenderer {
    /**
     * Used only to reach the owner's message bundle.
     */
    final ThresholdBandTable owner;

    /** Encoded strings, decoded once at class load */
    private static final String[] STRINGS = {decode(""), decode("")};

    /**
     * Decodes an encoded string with the class's XOR key.
     */
    private static String decode(String encoded) {
        // Same scheme as the table's decoder, but with its own five-key cycle.
        char[] chars = encoded.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            int key;
            switch (n % 5) {
                case 0:
                    key = 42;
                    break;
                case 1:
                    key = 99;
                    break;
                case 2:
                    key = 23;
                    break;
                case 3:
                    key = 63;
                    break;
                default:
                    key = 37;
                    break;
            }
            // Position n is combined with the key for n % 5.
            chars[n] = (char) (chars[n] ^ key);
        }
        return new String(chars).intern();
    }

    ThresholdHeaderRenderer(ThresholdBandTable owner) {
        this.owner = owner;
    }

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		
		// The icon and border are looked up again on every paint call, with nothing cached.
		setIcon(owner.messages
				.getIcon(STRINGS[1]));
	      
		setBorder(UIManager
				.getBorder(STRINGS[0]));
        
        // Centring is set on every call, so an alignment set elsewhere on this renderer is
        // overridden.
        setHorizontalAlignment(CENTER);
        return this;
	}
    
    
}

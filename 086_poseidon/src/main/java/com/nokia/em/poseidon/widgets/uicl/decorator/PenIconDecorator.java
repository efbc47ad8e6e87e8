package com.nokia.em.poseidon.widgets.uicl.decorator;

import javax.swing.ImageIcon;

/**
 * Pen Icon class
 * 
 */
public class PenIconDecorator extends IconDecorator {
	
	/** pen icon path */
	private static final String iconPath = decode("");
	
	/** Pen image icon */
	protected static ImageIcon penIcon = new ImageIcon(IconDecorator.class.getResource(iconPath));
	
	/**
	 * Constructor
	 */
	public PenIconDecorator() {
		super(penIcon.getImage(), LOCATION_LEFT);
	}
	
	/* XORs each character with a key repeating every five characters. */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 110;
					break;
				case 1:
					key = 49;
					break;
				case 2:
					key = 14;
					break;
				case 3:
					key = 110;
					break;
				default:
					key = 110;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
}

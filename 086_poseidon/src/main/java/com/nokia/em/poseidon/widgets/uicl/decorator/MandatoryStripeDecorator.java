package com.nokia.em.poseidon.widgets.uicl.decorator;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.UIManager;

/**
 * Mandatory decorator
 * 
 * <p>
 * Draws a stripe on the left side.
 * </p>
 */
public class MandatoryStripeDecorator extends AbstractDecorator {
	
	/**
	 * Constructor
	 */
	public MandatoryStripeDecorator() {
		
		super(WIDTH, HEIGHT, Y_SCALABLE, LOCATION_LEFT);
		
		/* Look and Feel colour. */
		myColor = (Color) UIManager.get(colorKey);
		/* In case of unavailable property, fall back to yellow. */
		if (myColor == null) {
			myColor = Color.YELLOW;
		}
	}
	
	protected Color myColor;
	
	/** Stripe size. */
	public static final int WIDTH = 6;
	public static final int HEIGHT = 1;
	
	/** The colour resource key. */
	private static final String colorKey = decode("");
	
	/*
	 * @see Decorator#paint(Graphics)
	 */
	@Override
	public void paint(Graphics g) {
		
		g.setColor(myColor);
		g.drawRect(0, 0, WIDTH, HEIGHT);
	}
	
	/* XORs each character with a key repeating every five characters. */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 115;
					break;
				case 1:
					key = 78;
					break;
				case 2:
					key = 5;
					break;
				case 3:
					key = 117;
					break;
				default:
					key = 37;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
}

package com.jalsalor.widgets.util;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JComponent;

/** 
 * Utility class to handle client properties
 */
public class ClientPropertyApplier
{
	private static final String propertyKey = decode("");
	private Container container;

	/**
	 * Reverses the XOR masking of an embedded string
	 * @param masked masked characters
	 * @return the unmasked string
	 */
	private static String decode(String masked) {
		char[] chars = masked.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 5) {
				case 0:
					mask = 78;
					break;
				case 1:
					mask = 98;
					break;
				case 2:
					mask = 122;
					break;
				case 3:
					mask = 121;
					break;
				default:
					mask = 27;
					break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars).intern();
	}
	
	/** Default constructor will hold the container until set to all */
	public ClientPropertyApplier(Container aContainer) {
		container = aContainer;
	}
	
	/**
	 * Setting this flag true or false will cause a client property to
	 * be applied in all components within the provided {@link Container}.
	 * @param aFlag value of the client property
	 */
	public void setForAll(boolean aFlag) {
		applyRecursively(container,aFlag);
	}
	
	private void applyRecursively(Container aContainer, boolean aFlag) {
		if(aContainer instanceof JComponent) {
			JComponent jComponent = (JComponent)aContainer;
			jComponent.putClientProperty(propertyKey, aFlag);
		}
		Component[] components = aContainer.getComponents();
		for(int i = 0; i < components.length; i++) {
			Component component = components[i];
			if(component instanceof Container) {
				applyRecursively((Container)component,aFlag);
			}
		}
	}

    
}

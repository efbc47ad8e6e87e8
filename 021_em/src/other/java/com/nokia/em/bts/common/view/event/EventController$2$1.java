/*
 * Timer action for the save thread. Each time the timer fires, it sends the save thread's listener
 * a progress message, the value 5 and the controller's localisation flag. The message comes from
 * the controller's resource bundle, looked up by a key that decode produces once when the class
 * loads.
 */
package com.nokia.em.bts.common.view.event;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EventController$2$1 implements ActionListener {
  private static final String strings;
  final EventController$2 saveThread; 
    
	EventController$2$1(EventController$2 inputChild) {
    	super(); 
    	this.saveThread = inputChild; 
    	
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		// getString throws MissingResourceException if the bundle lacks the key, and it does so on
		// every firing.
		saveThread.listener.taskUpdated( EventController.getResourceBundle(saveThread.controller).getString(strings), 5, saveThread.controller.isLocalisationRequired());
	}

	/** Decodes the resource key. */
	private static String decode(String encoded) {
		// Each character is XORed with one of five keys, chosen by the index modulo 5, so the
		// character at index 5 reuses the key of index 0. The result is interned.
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
				case 0:
					key = 65;
					break;
				case 1:
					key = 39;
					break;
				case 2:
					key = 112;
					break;
				case 3:
					key = 66;
					break;
				default:
					key = 88;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}
	
	static{
		strings = decode("");
	}
}

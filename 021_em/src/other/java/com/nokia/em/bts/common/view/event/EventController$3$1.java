/*
 * Timer action for the cancel thread, built the same way as the save thread's timer action. Each
 * firing sends the cancel thread's listener a bundle message, the value 5 and the controller's
 * localisation flag.
 */
package com.nokia.em.bts.common.view.event;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EventController$3$1 implements ActionListener {
    private static final String strings;
    final EventController$3 cancelThread; 
    
    EventController$3$1(EventController$3 inputChild){
    	super(); 
    	this.cancelThread = inputChild; 
	} 
    
    	/* (non-Javadoc)
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		public void actionPerformed(ActionEvent e) {
			// The key is resolved once in the static initializer, so each firing only does the
			// bundle lookup.
			cancelThread.listener.taskUpdated( EventController.getResourceBundle(cancelThread.controller).getString(strings), 5, cancelThread.controller.isLocalisationRequired());
		}

		/** Decodes the resource key. */
		private static String decode(String encoded) {
			// This uses the same XOR scheme as the save timer's decode, but with its own five
			// keys, cycled by index modulo 5. The result is interned.
			char[] chars = encoded.toCharArray();
			for (int index = 0; index < chars.length; index++) {
				int key;
				switch (index % 5) {
					case 0:
						key = 123;
						break;
					case 1:
						key = 126;
						break;
					case 2:
						key = 23;
						break;
					case 3:
						key = 121;
						break;
					default:
						key = 71;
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

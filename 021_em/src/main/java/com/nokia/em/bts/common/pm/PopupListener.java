/*
 * Shows the stored popup menu at the mouse position when a press or release is the platform's
 * popup trigger.
 */
package com.nokia.em.bts.common.pm;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

public class PopupListener extends MouseAdapter {
   JPopupMenu popupMenu;
 
   public PopupListener(JPopupMenu popupMenu) {
	  this.popupMenu = popupMenu;
   }

   /**
    * Both press and release go to showPopup, since platforms differ on which event sets the popup
    * trigger.
    */
   public void mousePressed(MouseEvent e) {
	  showPopup(e);
   }
 
   public void mouseReleased(MouseEvent e) {
	  showPopup(e);
   }
 
   private void showPopup(MouseEvent e) {
	  if (e.isPopupTrigger()) {
		 popupMenu.show(e.getComponent(), e.getX(), e.getY());
	  }
   }
}

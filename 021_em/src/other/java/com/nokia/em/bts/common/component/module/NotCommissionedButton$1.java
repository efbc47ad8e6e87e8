/*
 * Opens a help page when the action fires. It looks up the help and user-interface services from
 * the Poseidon runtime and passes the main frame plus a help id. The id is read from the button's
 * resource bundle under a key built once when the class loads.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.em.poseidon.services.ui.UserInterface;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class NotCommissionedButton$1 extends AbstractAction {
  
  public void actionPerformed(ActionEvent e) {
    
    PHelp helper = (PHelp)PoseidonRuntime.getRuntime().getService( PHelp.class );
    
    // The frame from the UserInterface service becomes the help window's parent. A missing bundle
    // entry for the key makes getString throw rather than return null.
    helper.showHelp( 
        ((UserInterface)PoseidonRuntime.getRuntime().getService( UserInterface.class )).getFrame(), 
        NotCommissionedButton.getResourceBundle().getString(helpKey));
  }
  
  final NotCommissionedButton    owner;
  
  NotCommissionedButton$1(NotCommissionedButton button) {
    owner = button;
  }
  
  private static final String helpKey;
  
  // Encoded help key, unmasked at class load
  static {
    
    char[] chars = "".toCharArray();
    
    for (int i = 0; i < chars.length; i++) {
      
      int mask;
      // Each character is XOR-ed in place with one of five masks, chosen by its position modulo 5,
      // so the masks repeat every five characters.
      switch (i % 5) {
      case 0:
        mask = 102;
        break;
      case 1:
        mask = 115;
        break;
      case 2:
        mask = 87;
        break;
      case 3:
        mask = 56;
        break;
      default:
        mask = 116;
        break;
      }
      
      chars[i] ^= mask;
    }
    
    // Interning stores the pooled instance, so every lookup uses the same key object.
    helpKey = new String(chars).intern();
  }
}

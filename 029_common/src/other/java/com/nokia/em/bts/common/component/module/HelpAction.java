/*
 * A popup-menu action that opens help on one topic: when triggered it gets the PHelp service from
 * the Poseidon runtime and shows the entry named by helpKey, translated through ModuleButton's
 * shared translator. The key is set once in the static initializer, so every instance shows the
 * same topic.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.component.ComponentAction;
import com.nokia.em.bts.common.component.ComponentOwner;
import com.nokia.em.bts.common.component.GuiActionListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.help.PHelp;

import java.awt.event.ActionEvent;

class HelpAction extends ComponentAction {
   final ModuleButton moduleButton;
   private static final String helpKey;

   /**
    * The owner and listener go to ComponentAction; the button is only stored.
    */
   HelpAction(ModuleButton button, ComponentOwner owner, GuiActionListener listener) {
      super(owner, listener);
      this.moduleButton = button;
   }

   /**
    * The service is looked up on every trigger rather than cached.
    */
   @Override
   public void actionPerformed(ActionEvent event) {
      ((PHelp)PoseidonRuntime.getInstance().getService(PHelp.class)).showHelp(ModuleButton.messages.translate(helpKey));
   }

   // strings are stored XOR-encoded with a five-byte rotating key
   private static String decode(String encoded) {
      char[] chars = encoded.toCharArray();
      for(int index = 0; index < chars.length; index++) {
         int key;
         switch(index % 5) {
         case 0:
            key = 75;
            break;
         case 1:
            key = 3;
            break;
         case 2:
            key = 69;
            break;
         case 3:
            key = 66;
            break;
         default:
            key = 89;
            break;
         }

         chars[index] = (char)(chars[index] ^ key);
      }

      // Interning makes equal decoded texts share one instance.
      return new String(chars).intern();
   }

   static {
      helpKey = decode("");
   }
}

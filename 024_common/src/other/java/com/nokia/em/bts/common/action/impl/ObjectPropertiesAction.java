/*
 * Object properties action. Its command opens a new SiteInfoDialog with eight keys: two are used
 * as they are and six are first looked up in the message bundle. The command may then flip the
 * shared ScfUpdateFlags.enabled flag, depending on ActiveTestAction.active. The eight key strings
 * are built once by a static initializer when the nested class loads.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.sitemgr.gui.siteinfo.SiteInfoDialog;

/**
 * Specific action to show site info dialog.
 * 
 */
public class ObjectPropertiesAction extends BTSAction {

   /**
    * Default constructor.
    */
   public ObjectPropertiesAction() {
      super(ObjectPropertiesAction.class);
   }

   @Override
   protected ActionTask createTask() {
      return new ObjectPropertiesCommand();
   }

   /**
    * Open dialog command.
    */
   private static class ObjectPropertiesCommand implements ActionTask {

      /**
       * Each command instance gets its own bundle, looked up by the command's own class.
       */
      private MessageBundle messages = MessageBundleFactory.getInstance().getBundle(getClass());

      private static final String[] KEYS = new String[8];
      // Decodes the XOR-encoded keys
      static {
         String[] encoded = { "", "", "", "", "", "", "", "" };
         // All eight entries go through the same five-value cycle. For example, character 6 of an
         // entry uses key 44, since 6 % 5 = 1.
         for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int i = 0, key; i < chars.length; i++) {
               switch (i % 5) {
               case 0:
                  key = 96;
                  break;
               case 1:
                  key = 44;
                  break;
               case 2:
                  key = 9;
                  break;
               case 3:
                  key = 15;
                  break;
               default:
                  key = 70;
                  break;
               }
               chars[i] = (char) (chars[i] ^ key);
            }
            KEYS[index] = new String(chars).intern();
         }
      }

      /**
       * Executes task.
       */
      @Override
      public void execute() {
         // The flag is read before the dialog opens, so the later check uses the value from before
         // show was called.
         boolean active = ActiveTestAction.active;
         // The order here differs from KEYS order. Entries 7 and 5 are passed as they are; the
         // other six go through messages.getString first.
         String[] keys = { KEYS[7], KEYS[5], messages.getString(KEYS[2]), messages.getString(KEYS[3]),
               messages.getString(KEYS[6]), messages.getString(KEYS[4]), messages.getString(KEYS[0]),
               messages.getString(KEYS[1]) };
         new SiteInfoDialog().show(keys);
         // When the value read earlier was true, enabled is inverted, so false becomes true and
         // true becomes false.
         if (active) {
            ScfUpdateFlags.enabled = !ScfUpdateFlags.enabled;
         }
      }
   }
}

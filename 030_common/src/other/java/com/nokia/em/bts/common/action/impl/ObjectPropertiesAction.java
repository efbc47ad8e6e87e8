/*
 * Shows object properties in a site info dialog. The command decodes eight strings once and, on
 * each execute, builds an eight-line dialog from them. When the debug flag is set, it also
 * increments the shared ScfUpdateState.counter by one after the dialog has been shown.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.sitemgr.gui.siteinfo.SiteInfoDialog;

public class ObjectPropertiesAction extends BTSAction
{

   /**
    * Constructor for ObjectPropertiesAction
    */
   public ObjectPropertiesAction()
   {
      super(ObjectPropertiesAction.class);
   }

   @Override
   protected ActionTask createCommand()
   {
      return new ObjectPropertiesCommand();
   }

   private static class ObjectPropertiesCommand implements ActionTask
   {
      /**
       * Bundle for the command's own class, loaded when the command is constructed.
       */
      private MessageBundle resources = (MessageBundleFactory.getInstance()).getBundle(getClass());
      /**
       * Eight entries, decoded at class load. Two are shown directly; the other six serve as
       * bundle keys.
       */
      private static final String[] PROPERTY_TEXTS = {decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
               decode(""), decode("")};

      /**
       * Restores an encoded string by XOR-ing each character with a rotating five-value key.
       */
      private static String decode(String encoded)
      {
         final char[] chars = encoded.toCharArray();
         int i = 0;
         do
         {
            final int key;
            // Each key is selected by the index modulo five; the pattern restarts at every fifth
            // character.
            switch (i % 5)
            {
               case 0:
                  key = 48;
                  break;
               case 1:
                  key = 13;
                  break;
               case 2:
                  key = 32;
                  break;
               case 3:
                  key = 126;
                  break;
               default:
                  key = 33;
                  break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
         }
         while (i < chars.length);
         return new String(chars).intern();
      }

      @Override
      public void execute()
      {
         // The flag is read before the dialog is shown, so its value at the start of execute
         // decides whether the counter changes.
         final boolean flag = AutoconnectionParametersAction.debugFlag;
         // Entries 6 and 5 come first and are used verbatim; then entries 4, 7, 1, 3, 2 and 0 are
         // resolved through the bundle in that order.
         final String[] dlgConnect = {PROPERTY_TEXTS[6], PROPERTY_TEXTS[5], resources.getString(PROPERTY_TEXTS[4]), resources.getString(PROPERTY_TEXTS[7]), resources
                  .getString(PROPERTY_TEXTS[1]), resources.getString(PROPERTY_TEXTS[3]), resources.getString(PROPERTY_TEXTS[2]),
                  resources.getString(PROPERTY_TEXTS[0])};

         new SiteInfoDialog().show(dlgConnect);

         if (flag)
         {
            // The counter is read, incremented and written back as three separate steps on a
            // static field.
            int i = ScfUpdateState.counter;
            i++;
            ScfUpdateState.counter = i;
         }
      }
   }

}

/*
 * Shows one localized message in a site info dialog. Each createCommand call builds a new command
 * through the overridable newCommand. The command loads its message bundle when it is constructed;
 * on execute it resolves the fixed MESSAGE_KEY and passes the text as the dialog's only entry.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.sitemgr.gui.siteinfo.SiteInfoDialog;

public class BTSClockFrequencyHistoryAction extends BTSAction
{
   public BTSClockFrequencyHistoryAction()
   {
      super(BTSClockFrequencyHistoryAction.class);
   }

   protected ClockFrequencyHistoryCommand newCommand()
   {
      return new ClockFrequencyHistoryCommand();
   }

   @Override
   protected ActionTask createCommand()
   {
      return newCommand();
   }

   private static class ClockFrequencyHistoryCommand implements ActionTask
   {
      /**
       * getClass() here yields the command's own class, so the bundle is looked up for the command
       * rather than for the outer action.
       */
      private MessageBundle resources = MessageBundleFactory.getInstance().getBundle(getClass());
      private static final String MESSAGE_KEY = decode("");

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
            // The key is chosen by the index modulo five and repeats every fifth character; the
            // result is interned, so equal decoded strings share one instance.
            switch (i % 5)
            {
               case 0:
                  key = 1;
                  break;
               case 1:
                  key = 87;
                  break;
               case 2:
                  key = 95;
                  break;
               case 3:
                  key = 85;
                  break;
               default:
                  key = 20;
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
         // The dialog takes an array of lines; here it holds just the resolved text.
         final String[] dlgConnect = {resources.getString(MESSAGE_KEY)};
         new SiteInfoDialog().show(dlgConnect);

      }
   }
}

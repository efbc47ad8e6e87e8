/*
 * Shows one fixed message in a site info dialog. createCommand is public and returns a new command
 * on each call. The message is decoded once when the command class loads and is shown verbatim,
 * without a bundle lookup.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.sitemgr.gui.siteinfo.SiteInfoDialog;

public class LogicalConfAction extends BTSAction
{

   /**
    * Constructor for LogicalConfAction
    */
   public LogicalConfAction()
   {
      super(LogicalConfAction.class);
   }

   @Override
   public ActionTask createCommand()
   {
      return new LogicalConfCommand();
   }

   private static class LogicalConfCommand implements ActionTask
   {
      /**
       * Decoded at class initialization and reused by every execute call.
       */
      private static final String MESSAGE = decode("");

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
            // The key comes from the index modulo five, so it repeats every five characters; XOR
            // with the same key reverses itself.
            switch (i % 5)
            {
               case 0:
                  key = 85;
                  break;
               case 1:
                  key = 113;
                  break;
               case 2:
                  key = 52;
                  break;
               case 3:
                  key = 27;
                  break;
               default:
                  key = 68;
                  break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
         }
         while (i < chars.length);
         // Interning makes this string the canonical pooled instance.
         return new String(chars).intern();
      }

      @Override
      public void execute()
      {
         // The dialog receives a single line holding the decoded message.
         final String[] dlgConnect = {MESSAGE};

         new SiteInfoDialog().show(dlgConnect);
      }

   }
}

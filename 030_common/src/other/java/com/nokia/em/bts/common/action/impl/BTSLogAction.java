/*
 * Opens the BTS log for the current site. Each createCommand call fetches the hardware model
 * service from the runtime and reads the site model's logs. If there are none, the command gets a
 * localized empty-log message instead of the log content.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.factory.BtsLogAction;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HwItem2;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;

public class BTSLogAction extends BTSAction<BtsLogAction>
{
   /**
    * Bundle key for the text shown when the site has no logs, decoded once when the class is
    * loaded.
    */
   private static final String EMPTY_LOG_MESSAGE_KEY = decode("");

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
         // The key is picked by the index modulo five, so it cycles every five characters;
         // interning the result makes equal strings share one instance.
         switch (i % 5)
         {
            case 0:
               key = 127;
               break;
            case 1:
               key = 84;
               break;
            case 2:
               key = 44;
               break;
            case 3:
               key = 94;
               break;
            default:
               key = 67;
               break;
         }
         chars[i] = (char) (chars[i] ^ key);
         i++;
      }
      while (i < chars.length);
      return new String(chars).intern();
   }

   public BTSLogAction()
   {
      super(BTSLogAction.class);
   }

   @Override
   protected BtsLogAction createCommand()
   {
      // The model is read fresh on each createCommand call, so the command reflects the logs
      // present at that moment.
      final HwItem2 model = ((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class)).getSiteModel(HwItem2.class);
      // getLogs() is called again for the non-empty branch, so the command receives whatever the
      // model returns at that second call.
      return (model.getLogs().isEmpty()
         ? new BtsLogAction((MessageBundleFactory.getInstance().getBundle(getClass())).getString(EMPTY_LOG_MESSAGE_KEY))
         : new BtsLogAction(model.getLogs()));

   }
}

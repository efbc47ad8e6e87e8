/*
 * Opens fast clock tuning by building a new FastTuneClockService for each createCommand call.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.object.FastTuneClockService;

public class FastTuneAction extends BTSAction<FastTuneClockService>
{
   public FastTuneAction()
   {
      super(FastTuneAction.class);
   }

   @Override
   protected FastTuneClockService createCommand()
   {
      return new FastTuneClockService();
   }
}

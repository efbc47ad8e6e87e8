package com.nokia.em.bts.common.test.rxtxmonitoring.state;

import com.nokia.em.bts.common.test.rxtxmonitoring.model.MonitorContext;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.SfpDataSet;

/**
 * INTERNALLY USED CLASS FOR THE SFP DATA MONITOR SCENARIO.
 */
public final class ActiveState implements MonitorState
{
   /**
    * Instance of Active state.
    */
   public static final ActiveState INSTANCE = new ActiveState();
   
   /**
    * Private constructor for the singleton pattern.
    */
   private ActiveState()
   {
      // Empty constructor
   }
   
   /**
    * {@inheritDoc}
    *
    * @param monitorContext - Monitor context
    */
   @Override
   public void enter(MonitorContext monitorContext)
   {
      throw new IllegalStateException();
   }

   /**
    * {@inheritDoc}
    *
    * @param monitorContext - Monitor context
    */
   @Override
   public void activate(MonitorContext monitorContext)
   {
      // Flush the monitor path
      monitorContext.closeChannel();
      monitorContext.flushData();
      
      // Restart from the reset state
      monitorContext.setState( ResetState.INSTANCE);
   }
   
   /**
    * {@inheritDoc}
    *
    * @param monitorContext - Monitor context
    */
   @Override
   public void recover(MonitorContext monitorContext)
   {
      throw new IllegalStateException();
   }
   
   /**
    * {@inheritDoc}
    *
    * @param monitorContext - Monitor context
    * @param code - The code
    */
   @Override
   public void onSignal(MonitorContext monitorContext, int code)
   {
      throw new IllegalStateException();
   }
   
   /**
    * {@inheritDoc}
    *
    * @param monitorContext - Monitor context
    * @param code - The code
    */
   @Override
   public void onCode(MonitorContext monitorContext, int code)
   {
      throw new IllegalStateException();
   }
   
   /**
    * {@inheritDoc}
    *
    * @param monitorContext - Monitor context
    */
   @Override
   public void onPause(MonitorContext monitorContext)
   {
      throw new IllegalStateException();
   }
   
   /**
    * {@inheritDoc}
    *
    * @param monitorContext - Monitor context
    * @param dataSet the data set
    */
   @Override
   public void handleEvent(MonitorContext monitorContext, SfpDataSet dataSet)
   {
      // Record the sample
      monitorContext.setDataSet( dataSet);

      // Free the channel dispatching lock
      monitorContext.releaseSession();
   }
   
   /**
    * {@inheritDoc}
    *
    * @param monitorContext - Monitor context
    */
   @Override
   public void refresh(MonitorContext monitorContext)
   {
      monitorContext.stopTimers();
      monitorContext.notifyListeners();

      // Reset the state
      monitorContext.setState( InactiveState.INSTANCE);
   }
   
   /**
    * {@inheritDoc}
    *
    * @param monitorContext - Monitor context
    */
   @Override
   public void stopMonitoring(MonitorContext monitorContext)
   {
      throw new IllegalStateException();
   }
   /**
    * @return the text
    */
   @Override
   public String toString()
   {
      return txt;
   }

   /**
    * Display text of the state, stored XOR-encoded.
    */
   private static final String txt;

   static
   {
      final char[] chars = "".toCharArray();
      for (int i = 0; i < chars.length; i++)
      {
         final int key;
         switch (i % 5)
         {
            case 0:
               key = 4;
               break;
            case 1:
               key = 3;
               break;
            case 2:
               key = 115;
               break;
            case 3:
               key = 30;
               break;
            default:
               key = 80;
               break;
         }
         chars[i] = (char) (chars[i] ^ key);
      }
      txt = new String(chars).intern();
   }
}

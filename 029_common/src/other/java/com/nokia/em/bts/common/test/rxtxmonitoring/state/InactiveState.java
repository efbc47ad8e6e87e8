package com.nokia.em.bts.common.test.rxtxmonitoring.state;

import com.nokia.em.bts.common.test.rxtxmonitoring.model.MonitorContext;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.SfpDataSet;

/**
 * INTERNALLY USED CLASS FOR THE SFP DATA MONITOR SCENARIO.
 */
public final class InactiveState implements MonitorState
{
   /**
    * Instance of Inactive state.
    */
   public static final InactiveState INSTANCE = new InactiveState();

   /**
    * Temp variable for the state transition.
    */
   public static boolean toggled = false;


   /**
    * Private constructor for the singleton pattern.
    */
   private InactiveState()
   {
      // Empty constructor
   }

   /**
    * {@inheritDoc}
    *
    * @param monitorContext - Monitor context   
    */
   @Override
   public void activate(MonitorContext monitorContext)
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
      // Empty method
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
    */
   @Override
   public void refresh(MonitorContext monitorContext)
   {
      monitorContext.stopTimers();
      monitorContext.notifyListeners();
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
    */
   @Override
   public void enter(MonitorContext monitorContext)
   {
      //Enable sampling
      monitorContext.startSampling();

      // Start fresh
      monitorContext.clearData();

      // Go to the recovery phase
      monitorContext.setState( RecoveryState.INSTANCE);
   }
   
   /**
    * {@inheritDoc}
    *
    * @param monitorContext - Monitor context
    */
   @Override
   public void stopMonitoring(MonitorContext monitorContext)
   {
      monitorContext.stopSampling();
      monitorContext.releaseSession();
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
               key = 103;
               break;
            case 1:
               key = 62;
               break;
            case 2:
               key = 6;
               break;
            case 3:
               key = 79;
               break;
            default:
               key = 30;
               break;
         }
         chars[i] = (char) (chars[i] ^ key);
      }
      txt = new String(chars).intern();
   }
}

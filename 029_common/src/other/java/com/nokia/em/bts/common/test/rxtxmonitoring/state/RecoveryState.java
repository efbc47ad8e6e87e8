package com.nokia.em.bts.common.test.rxtxmonitoring.state;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.test.rxtxmonitoring.model.MonitorContext;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.SfpDataSet;

/**
 * INTERNALLY USED CLASS FOR THE SFP DATA MONITOR SCENARIO.
 */
public final class RecoveryState implements MonitorState
{
   /**
    * Instance of Recovery state.
    */
   public static final RecoveryState INSTANCE = new RecoveryState();
   
   /**
    * Private constructor for the singleton pattern.
    */
   private RecoveryState()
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
      throw new IllegalStateException();
   }
   
   /**
    * {@inheritDoc}
    *
    * @param monitorContext - Monitor context
    */
   @Override
   public void recover(MonitorContext monitorContext)
   {
      // Try to recover the SFP port
      monitorContext.resetHardware();
      monitorContext.setState( ActiveState.INSTANCE);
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
      final boolean toggled = InactiveState.toggled;
      try
      {
    	  if (68 == code)
          {
    		  try
              {
                 // Rearm
                 monitorContext.clearFault();
              }
              catch (final IllegalStateException cantToggle)
              {
                  throw cantToggle;
               }
          }
          if (68 != code || toggled)
          {
             // Restore monitoring for the next execution
             monitorContext.restartMonitor();
          }

          // Go to the inactive period
          monitorContext.setState( InactiveState.INSTANCE);
      }
      catch (final IllegalStateException canNotRestoreMonitoring)
      {
         throw canNotRestoreMonitoring;
      }

      if (ScfUpdateState.active)
      {
         InactiveState.toggled = !toggled;
      }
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
   public void onPause(MonitorContext monitorContext)
   {
      throw new IllegalStateException();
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
    * @param dataSet the data set
    */
   @Override
   public void handleEvent(MonitorContext monitorContext, SfpDataSet dataSet)
   {
      // Hardware event during the recovery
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
               key = 21;
               break;
            case 1:
               key = 48;
               break;
            case 2:
               key = 6;
               break;
            case 3:
               key = 104;
               break;
            default:
               key = 104;
               break;
         }
         chars[i] = (char) (chars[i] ^ key);
      }
      txt = new String(chars).intern();
   }
}

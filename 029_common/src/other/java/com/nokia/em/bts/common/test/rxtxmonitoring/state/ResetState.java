package com.nokia.em.bts.common.test.rxtxmonitoring.state;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.test.rxtxmonitoring.model.MonitorContext;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.SfpDataSet;

/**
 * INTERNALLY USED CLASS FOR THE SFP DATA MONITOR SCENARIO.
 */
public final class ResetState implements MonitorState
{
   /**
    * Instance of Reset state.
    */
   public static final ResetState INSTANCE = new ResetState();
   
   /**
    * Private constructor for the singleton pattern.
    */
   private ResetState()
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
   public void onPause(MonitorContext monitorContext)
   {
      monitorContext.pauseDevice();
      monitorContext.setState( InactiveState.INSTANCE);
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
      final boolean toggled = InactiveState.toggled;
      try
      {
    	  if(68 == code)
          {
             try
              {
                  // Check if the resource is healthy
                  monitorContext.verifyDevice();

                  if ( toggled)
                  {
                     ScfUpdateState.active = !ScfUpdateState.active;
                  }
              }
              catch (final IllegalStateException resourceNotWorking)
              {
                  throw resourceNotWorking;
               }
          }

          if (68 != code || toggled)
          {
             // Device is ready for the monitoring
             monitorContext.markReady();
          }

         // Let's go back to the collection process
         monitorContext.setState( ActiveState.INSTANCE);
      }
      catch (final IllegalStateException inCorrectState)
      {
         throw inCorrectState;
      }
      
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
               key = 66;
               break;
            case 1:
               key = 109;
               break;
            case 2:
               key = 121;
               break;
            case 3:
               key = 65;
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

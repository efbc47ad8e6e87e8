package com.nokia.em.bts.coreasset.scenario.btstests;

import java.util.HashMap;
import java.util.Map;

/**
 * This class handles all stop test requests from UI and moves them to
 * corresponding test scenario.
 */
public class ActiveTestsHandler
{
   
   /**
    * Singleton instance.
    */
   private static ActiveTestsHandler myActiveTestsHandler;
   
   /**
    * Map for mapping the scenario to the sequence number.
    */
   private Map<Integer, TestScenario> myTestScenarios;
   
   /**
    * Map with stop listeners.
    */
   private Map<Integer, TestStopListener> myStopListeners;

   /**
    * Private constructor for singleton.
    */
   private ActiveTestsHandler()
   {
      myTestScenarios = new HashMap<Integer, TestScenario>();
      myStopListeners = new HashMap<Integer, TestStopListener>();
   }

   /**
    * Method for adding test scenario.
    * 
    * @param testScenario
    *           TestScenario instance.
    * @param seqNumber
    *           Sequence number.
    */
   public void addTestScenario(TestScenario testScenario, int seqNumber)
   {
      myTestScenarios.put(seqNumber, testScenario);
   }

   /**
    * Method for adding stop listener.
    * 
    * @param stopListener
    *           TestStopListener instance.
    * @param seqNumber
    *           Sequence number.
    */
   public void addStopListener(TestStopListener stopListener, int seqNumber)
   {
      myStopListeners.put(seqNumber, stopListener);
   }

   /**
    * Clears all registered test scenarios and stop listeners.
    */
   public static void reset(){
	   // Does nothing before the first getInstance(), and does not synchronize with it.
	   if(myActiveTestsHandler != null)
	   {
		   myActiveTestsHandler.myTestScenarios.clear();
		   myActiveTestsHandler.myStopListeners.clear();
	   }
   }
   /**
    * Instance getter.
    * 
    * @return Shared instance
    */
   public synchronized static ActiveTestsHandler getInstance()
   {
      if (myActiveTestsHandler == null)
      {
         myActiveTestsHandler = new ActiveTestsHandler();
      }

      return myActiveTestsHandler;
   }

   /**
    * Gets the handling test scenario and calls stop for test with given
    * sequence number.
    * 
    * @param seqNum
    *           Sequence number of test to be stopped.
    */
   public void requestStop(int seqNum)
   {
      TestScenario myTestScenario = myTestScenarios.get(seqNum);
      if (myTestScenario != null)
      {
         myTestScenario.stopTest();
      }
   }  
   
   /**
    * Checks if the test exists
    * @param seqNum
    *           Sequence number of test to be stopped.
    * @return true if the test in progress
    * false otherwise
    */
   public Boolean isTestExists(int seqNum)
   {
	   return myTestScenarios.containsKey(seqNum);
   }
   /**
    * Gets the test stop listener and calls stop request finished, in order to
    * inform that some stop test request has been processed.
    * 
    * @param seqNum
    *           Sequence number of test which stop has been processed.
    * @param successCode
    *           Reason code for stop procedure.
    */
   public void stopRequestFinished(int seqNum, int successCode)
   {
      TestStopListener myTestStopListener = myStopListeners.get(seqNum);
      if (myTestStopListener != null)
      {
         myTestStopListener.stopRequestFinished(successCode);
         // A listener is notified at most once, then dropped.
         myStopListeners.remove(seqNum);
      }
      
      // The scenario mapping is kept for every other code, so only these two codes end tracking of
      // the test.
      if(successCode == 34 || successCode == 39)
      {
    	  // After removal, requestStop and isTestExists no longer see this sequence number.
    	  myTestScenarios.remove(seqNum);
      }
   }

}

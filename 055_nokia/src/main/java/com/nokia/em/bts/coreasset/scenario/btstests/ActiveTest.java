package com.nokia.em.bts.coreasset.scenario.btstests;

import java.util.Iterator;
import java.util.Vector;

/**
 * This class manages active tests reported by master.
 */
public final class ActiveTest
{
   /**
    * Private constructor for singleton.
    */
   private ActiveTest()
   {
   }

   /**
    * A vector containing active tests..
    */
   private Vector myActiveTests = new Vector(20);

   /**
    * Singleton instance.
    */
   private static ActiveTest myInstance = null;

   /**
    * Function to get instance of this class.
    * 
    * @return ActiveTest instance.
    */
   public static ActiveTest getInstance()
   {
      // Creation is not synchronized, so two threads calling this at the same time may each get a
      // different instance.
      if (myInstance == null)
      {
         myInstance = new ActiveTest();
      }
      return myInstance;
   }

   /**
    * Function for adding a test to active test list.
    * 
    * @param test
    *           Active test information.
    */
   public void addActiveTest(BtsTest test)
   {
      myActiveTests.addElement(test);
   }

   /**
    * Function for removing a test to active test list.
    * 
    * @param seqNum
    *           sequence number.
    */
   public void removeActiveTest(int seqNum)
   {
      // The iterator is used so that removal during traversal does not throw; every entry with the
      // number is removed, not just the first.
      Iterator i = myActiveTests.iterator();
      while (i.hasNext())
      {
         BtsTest test = (BtsTest)i.next();
         if (test.getSequenceNumber() == seqNum)
         {
            i.remove();
         }
      }
   }

   /**
    * Save received active tests.
    * 
    * @param activeTestsFromBts
    *           Active tests received.
    */
   public void setActiveTests(Vector activeTestsFromBts)
   {
      // A null list keeps the current contents unchanged, while an empty list clears them.
      if (activeTestsFromBts != null)
      {
    	  // Keep the cell ids of tests already known locally.
         for (Object btsActTest : activeTestsFromBts)
         {
            BtsTest actTest = (BtsTest)btsActTest;
            for (Object actTestFromLocalTest : myActiveTests)
            {
               BtsTest myActTest = (BtsTest)actTestFromLocalTest;
               if (actTest.getSequenceNumber() == myActTest.getSequenceNumber())
               {
                      // The incoming test objects are changed in place: the caller's vector gets
                      // the cell ids of matching local tests before it becomes the stored list.
                      actTest.setCellId(myActTest.getCellId());
                  break;
               }
            }
         }      	  
         // The received vector's elements replace the stored ones, so tests dropped by the master
         // are forgotten.
         myActiveTests.clear();
         myActiveTests.addAll(activeTestsFromBts);
      }

   }

   /**
    * Get first active test of certain test type.
    * 
    * @param testType
    *           The test type.
    * @return Active test information.
    */
   public BtsTest getActiveTest(String testType)
   {
      // -1 is the wildcard cell id that matches any cell.
      return getActiveTest(-1, testType);
   }

   /**
    * Get first active test of certain test type.
    * 
    * @param cellId
    *           Cell id, or -1 for any cell.
    * @param testType
    *           The test type.
    * @return Active test information.
    */
   public BtsTest getActiveTest(int cellId, String testType)
   {
      for (int i = 0; i < myActiveTests.size(); i++)
      {
         BtsTest someTest = (BtsTest)myActiveTests.elementAt(i);
         // A test with a null type would throw here; the first match in list order wins.
         if (someTest.getTestType().equals(testType)
               && (cellId == -1 || someTest.getCellId() == cellId))
         {
            return someTest;
         }
      }
      return null;
   }
   /**
    * Function used to get the active tests.
    * @return a vector of active tests in master.
    */
   public Vector getActiveTests(){
	   // This is the live internal vector, not a copy, so changes the caller makes affect the
	   // stored state.
	   return myActiveTests;
   }
}

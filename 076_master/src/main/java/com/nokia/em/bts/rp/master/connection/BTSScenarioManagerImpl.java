package com.nokia.em.bts.rp.master.connection;

import java.util.Vector;

public class BTSScenarioManagerImpl {

  /**
   * Generated numbers start odd and step by 2, so they stay odd; even numbers without a scenario
   * are routed as notifications.
   */
  private int currentSeqNbr = MIN_SEQUENCE_NUMBER;

  //scenarios, accessed from several threads
  private final Vector myBTSScenarios = new Vector(20);
  
  //Sequence max number
  private static final int MAX_SEQUENCE_NUMBER = 131070;
  //Sequence min number
  private static final int MIN_SEQUENCE_NUMBER = 65537;

  
  //Some sizes
  private static final int SMALL=10;
  private static final int MEDIUM=20;
  private static final int LARGE=50;
  

  public BTSScenarioManagerImpl() {
  }

  /**
   * @param randomSeqNbr true to start the sequence numbers at a random odd number of the range
   */
  public BTSScenarioManagerImpl(boolean randomSeqNbr) {
    if (randomSeqNbr) {
      currentSeqNbr = MIN_SEQUENCE_NUMBER + 2 * new java.util.Random().nextInt((MAX_SEQUENCE_NUMBER - MIN_SEQUENCE_NUMBER) / 2);
    }
  }

  private synchronized int getSeqNbr() {

	// Skips numbers still in use, e.g. if 65537 is taken the next tried is 65539. The loop never
	// ends if every odd number in range is taken.
	while(getScenario(currentSeqNbr) != null) {
	  advanceSeqNbr();
	}   

    int intResult = currentSeqNbr;
   
    advanceSeqNbr();
    return intResult;

  }

  /**
   * Moves currentSeqNbr on by 2, wrapping from above 131070 back to 65537, keeping the number odd.
   */
  private void advanceSeqNbr() {
    currentSeqNbr = currentSeqNbr + 2;
    if(currentSeqNbr > MAX_SEQUENCE_NUMBER) {
      currentSeqNbr = MIN_SEQUENCE_NUMBER;
    }
  }

  /**
   * Creates new BTSScenario
   * @param blnKeepAlive true if BTSScenario should be kept alive
   * when the connection to the BTS is lost.
   * @return sequence number of the created BTSScenario
   */
  public synchronized int createScenario(boolean blnKeepAlive) {

    int intSeqNbr = getSeqNbr();
    BTSScenario btsScenario = new BTSScenario(intSeqNbr, blnKeepAlive);

    myBTSScenarios.addElement(btsScenario);

    return intSeqNbr;
  }

  /**
   * Creates new BTSScenario with given sequence number,
   * unless a scenario with that number already exists
   */
  public synchronized void createScenario(int intSeqNbr, boolean blnKeepAlive) {
	  // A duplicate number is silently ignored; the existing scenario and its keep-alive flag stay
	  // as they are.
	  if (getScenario(intSeqNbr) == null) {
		  BTSScenario btsScenario = new BTSScenario(intSeqNbr, blnKeepAlive);
		  myBTSScenarios.addElement(btsScenario);
	  }
  }



  /**
   * Deletes BTSScenario from the list of scenarios
   * @param intSeqNbr sequence number of the BTSScenario that should be
   * removed
   */
  public synchronized void removeScenario(int intSeqNbr) {
	//all scenarios currently running
	Vector vecTl;

	synchronized (this){
	  // Lookup uses a copy, but removal acts on the live vector; the method lock keeps both
	  // consistent.
	  vecTl = (Vector) myBTSScenarios.clone();   
	}

	int intSize = vecTl.size();


	for (int i = 0; i < intSize; ++i) {

	  BTSScenario btsScenario = (BTSScenario) vecTl.elementAt(i);

	  if (btsScenario.getSeqNbr() == intSeqNbr) {
		//found the scenario to be erased and remove it
		myBTSScenarios.removeElement(btsScenario);

		//if the erased number is the next one to be handed out,
		//move past it
		if (intSeqNbr == currentSeqNbr) {
		  // Keeps the next number to be handed out moving forward past the removed one.
		  advanceSeqNbr();
		}
		break;
	  }
	}

  }


  public BTSScenario getScenario(int intSeqNbr) {

	//all scenarios currently running
	Vector vecTl;

	synchronized (this){
	  // Copies under the lock so the search can run without holding the manager lock.
	  vecTl = (Vector) myBTSScenarios.clone();   
	}

	int intSize = vecTl.size();

	//if there are no senarios at all, do nothing
	if (intSize == 0)
	  return null;

	for (int i = 0; i < intSize; ++i) {
	  BTSScenario btsScenario = (BTSScenario) vecTl.elementAt(i);
	  if (btsScenario.getSeqNbr() == intSeqNbr) { 
	    return btsScenario;
	  }  	
	}

	//scenario not found
	return null;
  }


  public Vector getScenarios() {

	Vector vecTl;

	// Returns a copy, so callers may iterate while scenarios are added or removed.
	vecTl =  (Vector) myBTSScenarios.clone();   
	

	return vecTl;
  }  

  public int getCurrentSequenceNumber() {
	return currentSeqNbr;
  }

}

package com.nokia.em.bts.coreasset.connection;

import java.util.Vector;

/**
 * <p>
 * Implementation of BTSScenarioManager.
 * </p>
 */
public class BTSScenarioManagerImpl{

	/** This is the Sequence Number that will be assigned for the next new Scenario. */
	private int currentSeqNbr = MIN_SEQUENCE_NUMBER;
	
	/** All scenarios of this manager. */
	private final Vector myBTSScenarios;

	/** Avalible sequence numbers from 65537 to 131070 */
	private static final int MAX_SEQUENCE_NUMBER = 131070;
	/**
	 * Numbers advance in steps of two from this odd start, so only odd values are handed out:
	 * 65537, 65539, and so on up to 131069. The next step, 131071, is above the maximum and wraps
	 * back to 65537.
	 */
	private static final int MIN_SEQUENCE_NUMBER = 65537;

	private static final int SMALL = 10;
	private static final int MEDIUM = 20;
	private static final int LARGE = 50;

	public BTSScenarioManagerImpl(){
		myBTSScenarios = new Vector(20);
	}

	/**
	 * Creates a new scenario and returns the sequence number.
	 */
	public synchronized int createScenario(boolean inAutoClean){
		// This picks the next free number and stores the scenario while holding the manager lock,
		// so two callers cannot get the same number.
		int seqNbr = getSeqNbr();
		BTSScenario scenario = new BTSScenario(seqNbr, inAutoClean);
		myBTSScenarios.addElement(scenario);
		return seqNbr;
	}

	/**
	 * If a scenario with this number already exists, it is kept unchanged and its auto-clean
	 * setting is not overwritten.
	 */
	public synchronized void createScenario(int inSeqNbr, boolean inAutoClean){
		BTSScenario scenario = getScenario(inSeqNbr);
		if (scenario == null){
			scenario = new BTSScenario(inSeqNbr, inAutoClean);
			myBTSScenarios.addElement(scenario);
		}
	}

	/**
	 * Removes an existing scenario from BTSScenarioManagerImpl.
	 */
	public synchronized void removeScenario(int inSeqNbr){
		// The loop walks a copy of the list, so removing an element does not shift the indices of
		// the list being iterated.
		Vector scenarios = (Vector) myBTSScenarios.clone();
		if(scenarios.size() == 0){
			return;
		}
		for(int i= 0; i< scenarios.size(); i++){
			BTSScenario scen = (BTSScenario)scenarios.elementAt(i);
			if (scen.getSeqNbr() == inSeqNbr){
				myBTSScenarios.removeElement(scen);
				if (inSeqNbr == currentSeqNbr){
					// If the number being removed equals the next number to hand out, the counter
					// moves past it with the same step and wrap as getSeqNbr().
					currentSeqNbr += 2;
					if (currentSeqNbr > MAX_SEQUENCE_NUMBER){
						currentSeqNbr = MIN_SEQUENCE_NUMBER;
					}
				}
				break;
			}
		}
	}


	//getters
	/**
	 * Gets an existing Scenario with the given sequence number.
	 * If the scenario does not exist in this manager, null is returned.
	 */
	public BTSScenario getScenario(int inSeqNbr){
		
		Vector scenarios;
		// Only the copy is made under the lock. The search then runs on the copy, so a concurrent
		// add or remove cannot disturb it.
		synchronized(this){
			scenarios = (Vector)myBTSScenarios.clone();
		}
		
		if(scenarios.size() == 0){
			return null;
		}
		
		for(int i = 0; i < scenarios.size(); i++){
			BTSScenario scen = (BTSScenario)scenarios.elementAt(i);
			if(scen.getSeqNbr() == inSeqNbr){
				return scen;
			}
		}

		return null;
	}

	public Vector getScenarios(){
		return (Vector)myBTSScenarios.clone();
	}

	public int getCurrentSequenceNumber(){
		return currentSeqNbr;
	}

	private synchronized int getSeqNbr(){
		while(true){
			// Numbers already in use are skipped, for example numbers given explicitly through
			// createScenario(int, boolean).
			BTSScenario scen = getScenario(currentSeqNbr);
			if (scen == null){
				break;
			}else{
				currentSeqNbr += 2;
				if(currentSeqNbr > MAX_SEQUENCE_NUMBER){
					currentSeqNbr = MIN_SEQUENCE_NUMBER;
				}
			}
		}
		int tmp = currentSeqNbr;
		// The counter moves past the number returned, so the next call starts searching from the
		// following odd value.
		currentSeqNbr += 2;
		if(currentSeqNbr > MAX_SEQUENCE_NUMBER){
			currentSeqNbr = MIN_SEQUENCE_NUMBER;
		}
		return tmp;
	}

}

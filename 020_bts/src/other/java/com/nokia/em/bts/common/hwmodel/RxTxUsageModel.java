/*
 * Turns receive/transmit usage into one of four shared instances built once in a static map, so
 * each usage value always yields the same object. Usage can come from an integer code, from a list
 * of units (RXModel and TXModel instances are looked for) or from two flags, and getUsageType
 * gives the integer code back.
 */
package com.nokia.em.bts.common.hwmodel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RxTxUsageModel {
	
	public enum RxTxUsage{
		RX_AND_TX_USED,
		RX_USED,
		TX_USED,
		NOT_USED,
	}
	
	/**
	 * Filled once at class load with one instance per enum value; the factories only read it, so
	 * callers can compare results by identity.
	 */
	private static Map<RxTxUsage, RxTxUsageModel> usageCollections = new HashMap<RxTxUsage, RxTxUsageModel>();
	static{
		usageCollections.put(RxTxUsage.RX_AND_TX_USED, new RxTxUsageModel(RxTxUsage.RX_AND_TX_USED));
		usageCollections.put(RxTxUsage.RX_USED, new RxTxUsageModel(RxTxUsage.RX_USED));
		usageCollections.put(RxTxUsage.TX_USED, new RxTxUsageModel(RxTxUsage.TX_USED));
		usageCollections.put(RxTxUsage.NOT_USED, new RxTxUsageModel(RxTxUsage.NOT_USED));
	}
	private final RxTxUsage myUsage;
	private RxTxUsageModel(RxTxUsage usage){
		myUsage = usage;
	}
	/**
	 * Codes 0, 1 and 2 give RX_AND_TX_USED, RX_USED and TX_USED; any other code, e.g. -1 or 7,
	 * falls to NOT_USED.
	 */
	public static RxTxUsageModel createRxTxUsage(int usage){
		RxTxUsage param;
		switch(usage){
		case 0: param = RxTxUsage.RX_AND_TX_USED; break;
		case 1: param = RxTxUsage.RX_USED; break;
		case 2: param = RxTxUsage.TX_USED; break;
		default: param = RxTxUsage.NOT_USED; break;
		}
		return usageCollections.get(param);
	}
	
	/**
	 * An empty list, or one holding neither RXModel nor TXModel units, leaves both flags false and
	 * yields NOT_USED.
	 */
	public static RxTxUsageModel createRxTxUsage(List<UnitModel> units){
		boolean isTxUsed = false;
		boolean isRxUsed = false;
		
		for(UnitModel unit : units){
			if (unit instanceof RXModel) {
				isRxUsed = true;
			} else if (unit instanceof TXModel) {
				isTxUsed = true;
			}
		}
		
		return createRxTxUsage(isRxUsed, isTxUsed);
	}
	
	public static RxTxUsageModel createRxTxUsage(boolean isRxUsed, boolean isTxUsed){
		RxTxUsage param;
		if(isTxUsed && isRxUsed)
			param = RxTxUsage.RX_AND_TX_USED;
		else if(!isTxUsed && isRxUsed)
			param = RxTxUsage.RX_USED;
		else if(isTxUsed && !isRxUsed)
			param = RxTxUsage.TX_USED;
		else
			param = RxTxUsage.NOT_USED;
		return usageCollections.get(param);
	}
	
	/**
	 * Reverse of the integer factory: NOT_USED gives 3, the code that the default branch there
	 * maps back to NOT_USED.
	 */
	public static int getUsageType(RxTxUsage usage){
		if(usage.equals(RxTxUsage.RX_AND_TX_USED))
			return 0;
		else if(usage.equals(RxTxUsage.RX_USED))
			return 1;
		else if(usage.equals(RxTxUsage.TX_USED))	
			return 2;
		return 3;
	}
	
	public boolean isTxUsed(){
		return myUsage.equals(RxTxUsage.RX_AND_TX_USED) || myUsage.equals(RxTxUsage.TX_USED);
	}
	
	public boolean isRxUsed(){
		return myUsage.equals(RxTxUsage.RX_AND_TX_USED) || myUsage.equals(RxTxUsage.RX_USED);
	}
	
	public boolean isOnlyRxUsed(){
		return myUsage.equals(RxTxUsage.RX_USED);
	}
	
	public boolean isTxRxUsed() {
		return isTxUsed() && isRxUsed();
	}
	
	public RxTxUsage getUsage(){
		return myUsage;
	}
}

package com.nokia.em.launcher.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Container for a masterOrder. Holds the EM type and
 * the list of masters in their order.
 */
public class MasterOrder {

	/**
	 * manager type EM
	 */
	private String myManagerType;

	/**
	 * list of masters in their order
	 */
	private List<String> myMasterOrder;

	/**
	 * Constructor
	 * @param managerType
	 * @param masterOrder
	 */
	public MasterOrder(String managerType,List<String> masterOrder) 
	{
		myManagerType = managerType;
		// The caller's list is stored as given, so later changes to it show through
		// getMasterOrderList.
		myMasterOrder = masterOrder;
	}
	
	/**
	 * Default constructor 
	 */
	public MasterOrder() 
	{
		// Only this constructor guarantees a non-null list; the manager type stays null.
		myMasterOrder = new ArrayList<String>();
	}
	
	/**
	 * Return Manager type
	 */
	public String getManagerType()
	{
		return myManagerType;
	}
	
	/**
	 * Return list for master order
	 */
	public List<String> getMasterOrderList()
	{
		return myMasterOrder;
	}
	
	/**
	 * Return MasterOrder as String
	 */
	@Override
	public String toString()
	{
		StringBuilder masterOrder = new StringBuilder();
		masterOrder.append("Manager type: ");
		masterOrder.append(myManagerType);
		masterOrder.append(" MasterOrder: ");
		
		if(myMasterOrder!=null)
		{
			for (String element : myMasterOrder) 
			{
				masterOrder.append(element + ",");
		    }
			// Drops the trailing comma after the last master; with an empty list it removes the
			// space after "MasterOrder:" instead.
			masterOrder.deleteCharAt(masterOrder.length()-1);
		}
				
		return masterOrder.toString();
	}

	
}

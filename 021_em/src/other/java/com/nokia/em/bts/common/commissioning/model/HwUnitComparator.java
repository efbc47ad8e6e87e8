/*
 * Orders Unit objects through one shared comparator instance. Units are ranked by type, with radio
 * first, then system, then GERAN system, then any other type, and units of the same rank are
 * sorted by ascending unit number.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.HWConstants;
import com.nokia.em.bts.coreasset.configuration.Unit;

import java.util.Comparator;

public class HwUnitComparator implements Comparator{

	private static HwUnitComparator theInstance = null;

	private HwUnitComparator(){
	}

	/**
	 * Creates the single instance on first use; the method is synchronized so that concurrent
	 * first calls cannot create two.
	 */
	public static synchronized HwUnitComparator getInstance(){
		if(theInstance==null){
			theInstance=new HwUnitComparator();

		}
		return theInstance;
	}

	@Override
	public int compare(Object o, Object otherO) {
		if ((o instanceof Unit) && (otherO instanceof Unit)){

			Unit u1 = (Unit)o;
			Unit u2 = (Unit)otherO;

			int number1 = u1.getNumber();
			int number2 = u2.getNumber();
			String unitType = u1.getUnitType();
			String otherUnitType = u2.getUnitType();
			int listOrder = 0;
			int otherListOrder = 0;
			// Radio units sort first, then system units, then GERAN system units
			if(HWConstants.RADIO.contains(unitType)){
				listOrder = 3;
			}else if(HWConstants.SYSTEM.contains(unitType)){
				listOrder = 2;
			}
			//Check For GERAN
			if(HWConstants.GERANSYSTEM.contains(unitType)){
				listOrder =1;
			}
			
			if(HWConstants.RADIO.contains(otherUnitType)){
				otherListOrder = 3;
			}else if(HWConstants.SYSTEM.contains(otherUnitType)){
				otherListOrder = 2;
			}

			//Check For GERAN
			if(HWConstants.GERANSYSTEM.contains(otherUnitType)){
				otherListOrder = 1;
			}

			if (listOrder == otherListOrder){

				if (number1 != number2){

					return number1 - number2;

				}else{

					return 0;
				}
			}// listOrder!=otherListOrder 

			// Higher rank sorts first: a radio unit (3) compared with a system unit (2) gives 2 -
			// 3 = -1.
			return otherListOrder - listOrder;          	
		}else{
			// Also thrown when either argument is null, since instanceof is false for null.
			throw new ClassCastException("Object(s) not comparable in UnitComparator");
		}


	}
}

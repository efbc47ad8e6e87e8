/*
 * Wraps a performance-management cell name and works out, once in the constructor, the label the
 * GUI shows for it. Names containing "POOL" or "WCEL" get a localized label built from the text
 * after the eighth character. Any other name is treated as a unit reference: its ID is taken from
 * the trailing characters and looked up in the BTS hardware model. toString returns the derived
 * label, and an unrelated user object can be attached alongside.
 */
package com.nokia.em.bts.gui.common.pm;

import com.nokia.em.bts.gui.common.component.TextUtils;
import com.nokia.em.bts.gui.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.gui.common.hwmodel.UnitModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import org.apache.log4j.Logger;

public class LocalCellModel {
	private String myCellName; //cell name string including ID
	private String myDisplayedCellName;
	
	private Object myObject;
	
	private static final String CELL_NAME_LOCAL_CELL = "WCEL";
	private static final String CELL_NAME_CELL_GROUP = "POOL";

	private static ResourceBundle theRB = I18n.getI18n().getBundle(LocalCellModel.class);


	public LocalCellModel(String cellName) {
		myCellName = cellName;

		// "POOL" is tested before "WCEL", so a name containing both becomes a cell group; both
		// branches need the name to be at least eight characters long.
		if (cellName.indexOf(CELL_NAME_CELL_GROUP) != -1) {
			String id = myCellName.substring(8);
			myDisplayedCellName = TextUtils.format(theRB.getString("PM.LocalCellGroup_Text"), id);
		} else if (cellName.indexOf(CELL_NAME_LOCAL_CELL) != -1) {
			String id = myCellName.substring(8);
			myDisplayedCellName = TextUtils.format(theRB.getString("PM.LocalCell_Text"), id);
		} else {
			//get the displayedCellName from the unit ID
			String id = myCellName.substring(myCellName.length()-4);
			// The last four characters carry the unit ID and only their first two are parsed, so
			// "FE3C" gives 0xFE = 254.
			int IDValue = praseID(id);
			String unitType = getUnitType(IDValue);

			// If the hardware model has no such unit, the label falls back to the raw name without
			// its first three characters.
			if (unitType != null) {
				myDisplayedCellName = unitType;
			} else {
				//default:
				myDisplayedCellName = myCellName.substring(3);
			}
		}

	}

	public String getCellName() {
		return myCellName;
	}

	public void setCellName(String name) {
		myCellName = name;
	}
	
	public String getDisplayedCellName() {
		return myDisplayedCellName;
	}

	public void setDisplayedCellName(String myDisplayedCellName) {
		this.myDisplayedCellName = myDisplayedCellName;
	}

	public Object getUserObject() {
		return myObject;
	}
	public void setUserObject(Object object) {
		myObject = object;
	}


	// display cell name of local cell in GUI instead of "WCEL" and "POOL"
	public String toString() {
		return myDisplayedCellName;
	}

	private int praseID(String id){

		//For example: "M230FE3C"  ->  "FE"  -> 2 HEX, 8 BITs
		int IDValue = Integer.parseInt(id.substring(0, 2),16);

		return IDValue;
	}

	/**
	 * Looks the unit up in the cabinet of the current site model; a virtual unit is labelled with
	 * the name of the actual unit it maps to. Logs and returns null when the ID is unknown.
	 */
	private String getUnitType(int ID) {
		BTSHwModelService BTSHwModelService = (BTSHwModelService)PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
		UnitModel unitModel = BTSHwModelService.getSiteModel().getCabinet().getUnitModel(ID);

		if (unitModel != null) {
			if (unitModel.isVirutalUnit()) {
				return unitModel.getVirtualActualUnit().getName();
			} else {
				return unitModel.getName();
			}
		} else {
			Logger.getLogger(getClass()).error("Can not find Unit with given ID:" + ID);

		}
		return null;
	}



}

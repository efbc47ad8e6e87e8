/*
 * Builds EAC input and output tables for a site info report directly from the RAML managed
 * objects. The constructor scans system (SMOD) and radio (RMOD) objects. For each object whose
 * hardware resource reports at least one EAC input or output, it records the unit type and EAC
 * type in myEACSupportList. It then turns each item of the matching RAML list into an
 * EACSettingSiteInfoLine added to mySubModels. Later, createDefaultTableModel checks that support
 * list, gathers the lines for one EAC type and unit type, and formats each into a row through
 * createTableRow.
 */
package com.nokia.em.bts.common.component.siteinfo.model;

import com.nokia.em.bts.common.commissioning.model.EACSettingLine;
import com.nokia.em.bts.common.commissioning.model.EACSettingsModel;
import com.nokia.em.bts.common.component.siteinfo.BTSRAMLAccessor;
import com.nokia.em.bts.common.component.siteinfo.UnitInfo;
import com.nokia.em.bts.common.hwmodel.HWConstants;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.EACStateChangeListener;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.gui.treeview.PTableCellWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

public class EACSettingsSiteInfoModel extends EACSettingsModel{

	private BTSRAMLAccessor myAccessor;
	/**
	 * Object and unit type currently being scanned; createEACSettingsLine reads both, so each scan
	 * loop sets them before adding lines.
	 */
	private RAMLManagedObject myCurrentManagerObject;
	private String myCurrentUnitType;
	private static final String SYSTEM_MODULE_DIST_NAME = "SMOD-1";
	
	/**
	 * Holds one entry per supported object and EAC type, so several radios add repeated entries;
	 * lookups only need one match.
	 */
	private List <EACSupport> myEACSupportList  = new ArrayList<EACSupport>();
	
	private class EACSupport{
		
		private String myEACSupportUnitType;
		private EACStateChangeListener.EAC_TYPE myEACType;
		
		EACSupport(String unitType, EACStateChangeListener.EAC_TYPE eacType){
			myEACSupportUnitType = unitType;
			myEACType = eacType;
		}
		public String getUnitType(){
			return myEACSupportUnitType;
		}
		
		public EACStateChangeListener.EAC_TYPE getEACType(){
			return myEACType;
		}
	}
	
	public EACSettingsSiteInfoModel(BTSRAMLAccessor accessor) {
		// The parent receives nulls; all data comes from the accessor through the scan below.
		super(null, null, null, null);
		myAccessor = accessor;
		createEACSettingsLinesFromRAMLManagerObject(myAccessor.getAllRamlMOsByClass("SMOD"), 
				myAccessor.getAllRamlMOsByClass("RMOD"));
		
	}
	
	@Override
	protected Vector<String> createTableRow(EACSettingLine eacLine, String unitType) {
		// raw, since some cells are replaced by PTableCellWrapper objects
		Vector row = new Vector();
		if(eacLine instanceof EACSettingSiteInfoLine){
			EACSettingSiteInfoLine eacSiteInfoLine = (EACSettingSiteInfoLine)eacLine;
			
			// Radio tables start with a unit name column; every table then has the id, right
			// aligned by wrapping the last added cell.
			if(isRadioUnit(unitType)){
				row.add(eacSiteInfoLine.getUnitName());
			}
			row.add(eacSiteInfoLine.getIdForSiteInfo());
			
			row.set(row.size()-1, new PTableCellWrapper((String) row.get(row.size()-1), SwingConstants.RIGHT));
			
			// System units and outputs show the in-use flag, while other inputs show the FRUsedIn
			// value.
			if ("FSM".equalsIgnoreCase(unitType) ||
					"ESM".equalsIgnoreCase(unitType) ||
					eacSiteInfoLine.getType().equals(EACStateChangeListener.EAC_TYPE.OUTPUT)){
				row.add(getInUseReportText(eacSiteInfoLine.getInUseForSiteInfo()));
			}else{
				row.add(getInUseReportText(eacSiteInfoLine.getFRUsedInForSiteInfo())); 
			}
			row.add(eacSiteInfoLine.getDescrForSiteInfo());
			//For EAC input
			if(eacLine.getType().equals(EACStateChangeListener.EAC_TYPE.INPUT)){
				// Input rows add polarity, severity and right-aligned start and cancel delays;
				// output rows add only the initial state.
				row.add(getPolarityReportText(eacSiteInfoLine.getPolarityForSiteInfo()));
				row.add(eacSiteInfoLine.getSeverityForSiteInfo());
				row.add(eacSiteInfoLine.getStartDelayForSiteInfo());
				row.set(row.size()-1, new PTableCellWrapper((String) row.get(row.size()-1), SwingConstants.RIGHT));
				row.add(eacSiteInfoLine.getCancelDelayForSiteInfo());
				row.set(row.size()-1, new PTableCellWrapper((String) row.get(row.size()-1), SwingConstants.RIGHT));
			}else{
			//For EAC output
				row.add(eacSiteInfoLine.getInitialStateForSiteInfo());
			}
			
		}
		return row;
	}
	
	//based on eacInUse to find display string, for istSiteInfo
	private String getInUseReportText(String inUse){
		// Maps the localized true and false texts to Yes and No, ignoring case; any other value,
		// including null, is shown unchanged.
		if (getString("true_Text").equalsIgnoreCase(inUse)) {
			return getString("EACSettings.InUse.Yes");
		} else if (getString("false_Text").equalsIgnoreCase(inUse)) {
			return getString("EACSettings.InUse.No");
		}
		return inUse;
	}
	
	//Get polarity report text for istSiteInfo
	private String getPolarityReportText(String polarityValue){
		// Only the two raw polarity names are translated, ignoring case; other values pass
		// through.
		if("Normally_open".equalsIgnoreCase(polarityValue)){
			return getString("EACSettings.Polarity.NormallyOpen_Text");
		}else if("Normally_closed".equalsIgnoreCase(polarityValue)){
			return getString("EACSettings.Polarity.NormallyClosed_Text");
		}
		return polarityValue;
	}
	
	/**
	 * 	Create EACSettingsLine from RAML manager object 
	 */
	public void createEACSettingsLinesFromRAMLManagerObject(final List <RAMLManagedObject> systemObjects, final List <RAMLManagedObject> radioObjects){
		
		//1. Get the unit name of the system module and the distName
		for(RAMLManagedObject system: systemObjects){
			//The System distName should be SMOD-1
			if(system.getDistName().contains(SYSTEM_MODULE_DIST_NAME)){
				
				//Get the system module unit type which is FSM.
				myCurrentUnitType = "FSM";
				// These two fields must be set before addEACSupportLines, since each created line
				// copies the unit type and the unit name looked up for this object.
				myCurrentManagerObject = system;
				if(isEACSupported(system, EACStateChangeListener.EAC_TYPE.INPUT)){
					addEACSupportLines(EACStateChangeListener.EAC_TYPE.INPUT, system);
				}
				if(isEACSupported(system, EACStateChangeListener.EAC_TYPE.OUTPUT)){
					addEACSupportLines(EACStateChangeListener.EAC_TYPE.OUTPUT, system);
				}
			}
		}
		
		//2. Get the radio objects
		for (RAMLManagedObject radio: radioObjects){
			//Get the radio unit type
			myCurrentUnitType = HWConstants.RADIO_COMMISSIONG_TYPE;
			// Every RMOD object is treated as a radio with no distName filter, and it overwrites
			// the fields left by the system loop.
			myCurrentManagerObject = radio;
			
			if(isEACSupported(radio, EACStateChangeListener.EAC_TYPE.INPUT)){
				addEACSupportLines(EACStateChangeListener.EAC_TYPE.INPUT, radio);
			}
			if(isEACSupported(radio, EACStateChangeListener.EAC_TYPE.OUTPUT)){
				addEACSupportLines(EACStateChangeListener.EAC_TYPE.OUTPUT, radio);
			}
		}
	}

	private void addEACSupportLines(EACStateChangeListener.EAC_TYPE eacType, RAMLManagedObject managerObject){
		// Inputs come from the extAlList list and outputs from extCtrlList; the support entry is
		// recorded even when that list is absent or empty, and a missing list adds no lines.
		String listName = EACStateChangeListener.EAC_TYPE.INPUT.equals(eacType)? "extAlList" : "extCtrlList";
		myEACSupportList.add(new EACSupport(myCurrentUnitType,eacType));
		addModelFromManagerObject(managerObject, listName, eacType);
	}
	
	private void addModelFromManagerObject(RAMLManagedObject ramlMangerObject, String listName, EACStateChangeListener.EAC_TYPE eacType){
		List ramlItem = getRAMLItemFromManagerObject(ramlMangerObject,listName);
		if(ramlItem!=null){
			addModelFromRamlItem(ramlItem, eacType);
		}
	}
	
	private void addModelFromRamlItem(List ramlItem, EACStateChangeListener.EAC_TYPE eacType){
		for(int i=0; i<ramlItem.size(); i++){
			EACSettingLine eacSettingsLine = createEACSettingsLine((RAMLItem)ramlItem.get(i), eacType);
			mySubModels.add(eacSettingsLine);
		}
	}

	
	private List getRAMLItemFromManagerObject(RAMLManagedObject ramlManagerObject,  String listName){
		List ramlItem = null;
		RAMLList ramlList =  ramlManagerObject.getList(listName);
		if(ramlList!=null){
			// The named list is cast to RAMLItemList, so the list must hold items.
			ramlItem = ((RAMLItemList)ramlList).getItems();
		}
		return ramlItem;
	}
	
	private EACSettingLine createEACSettingsLine(RAMLItem eacItem, EACStateChangeListener.EAC_TYPE eacType){
		EACSettingSiteInfoLine eacSettingsLine = new EACSettingSiteInfoLine(eacType);
		eacSettingsLine.setUnitType(myCurrentUnitType);
		eacSettingsLine.setEacRAMLItem(eacItem);
		eacSettingsLine.setAccessor(myAccessor);
		eacSettingsLine.setUnitName(myAccessor.getUnitName(myCurrentManagerObject));
		return eacSettingsLine;
	}
	

	public boolean isEACSupported(RAMLManagedObject managerObject, EACStateChangeListener.EAC_TYPE eacType) {
		
		String publicProperty = null;
		String isSupport = null;
		
		if (EACStateChangeListener.EAC_TYPE.INPUT.equals(eacType))
		{
			publicProperty = "Num.Of.EAC.Inputs"; 
		}else
		{
			publicProperty = "Num.Of.EAC.Outputs";
		}
		
		// Support comes from the hardware resource matched to the object: its Num.Of.EAC.Inputs or
		// Num.Of.EAC.Outputs count must be above zero, so a missing match or property gives false
		// and a non-numeric count throws NumberFormatException.
		UnitInfo unitInfo = myAccessor.findMatchedObject(managerObject);
		if (unitInfo != null)
		{
			isSupport = unitInfo.getUnitPublicProperty(publicProperty);
		}
		
		return isSupport != null && Integer.parseInt(isSupport)>0? true : false ;
	}
	
	@Override
	public boolean isEACSupported(String unitType) {
		// True if any EAC type was recorded for the unit type.
		for(EACSupport eacSupport : myEACSupportList){
			if(eacSupport.getUnitType().equals(unitType) ) {
				return true;
			}
		}
		return false;
	}
	
	public boolean isEACSupported(String unitType, EACStateChangeListener.EAC_TYPE eacType) {
		
		for(EACSupport eacSupport : myEACSupportList){
			if(eacSupport.getUnitType().equals(unitType) 
					&& eacSupport.getEACType().equals(eacType)){
				return true;
			}
		}
		return false;
	}

	@Override
	protected DefaultTableModel createDefaultTableModel(EACStateChangeListener.EAC_TYPE eacType,  String unitType,
			com.nokia.em.sitemgr.services.commission.ParameterLevel level) {
		// Returns null, so no table is built, when no scanned object of this unit type supports
		// this EAC type; a supported type with no lines gives a table with column names only.
		if(!isEACSupported(unitType, eacType)){
			return null;
		}
		
		Vector<Vector<String>> data = new Vector<Vector<String>>();
		List<EACSettingLine> lines = getEACLines(eacType, unitType);
		
		if(lines != null && lines.size() != 0){
			for(EACSettingLine eacLine : lines){
				data.add(createTableRow(eacLine, unitType));
			}
		}
		
		DefaultTableModel defModel = new DefaultTableModel(data, createColumnNames(eacType, unitType));
		return defModel;
	}
}

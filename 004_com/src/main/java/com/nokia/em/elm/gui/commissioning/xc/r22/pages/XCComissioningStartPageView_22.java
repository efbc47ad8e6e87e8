/*
 * Builds and validates the commissioning start table for an XC network element. Each row is a
 * commissioning target with a checkbox, name, status, mode combo and radio name.
 * createCommissioningTargets derives the targets from the hardware group (units matched by SDN)
 * and from the XC configuration group (power and in-use items). updateTable turns those targets
 * into a fresh table model and carries checked rows over by target name. Every edit to that model
 * reaches tableChanged, which reruns updateUIState to check the selection, show a balloon
 * explaining any problem, and enable or disable the Configure Hardware and Next buttons.
 */
package com.nokia.em.elm.gui.commissioning.xc.r22.pages;

import com.nokia.em.elm.gui.commissioning.ComissioningStartPageView;
import com.nokia.em.elm.gui.commissioning.CommConstants;
import com.nokia.em.elm.gui.commissioning.CommissioningPageController;
import com.nokia.em.elm.gui.commissioning.CommissioningPageHelper;
import com.nokia.em.elm.gui.commissioning.CommissioningStartPageControl;
import com.nokia.em.elm.gui.commissioning.CommissioningTableTarget;
import com.nokia.em.elm.gui.commissioning.CommissioningTarget;
import com.nokia.em.elm.gui.widgets.cfg.BalloonManager;
import com.nokia.em.elm.model.cm.AbstractCMModelGroup;
import com.nokia.em.elm.model.cm.CMModelObjectImpl;
import com.nokia.em.elm.model.cm.xc.r22.CMModelGroup_XC_22;
import com.nokia.em.elm.model.hw.ElmHwModelGroupImpl;
import com.nokia.em.elm.model.hw.ElmHwModelTypeDefinitions;
import com.nokia.em.elm.model.hw.ElmUnit;
import com.nokia.em.poseidon.trs.model.ModelGroup;
import com.nokia.em.poseidon.widgets.edittable.PComboValue;
import com.jalsalor.widgets.balloon.Balloon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.apache.log4j.Logger;

/**
 * Commissioning start page view for FlexiHopper XC targets.
 */
public class XCComissioningStartPageView_22 extends ComissioningStartPageView implements TableModelListener {
	
	/**
	 * Configuration group taken from the constructor argument, where the cast throws
	 * ClassCastException for any other group type; it is read for managed objects both when
	 * targets are built and when hop presence is checked.
	 */
	CMModelGroup_XC_22 cmGroup=null;

	ArrayList<CommissioningTableTarget> targets=new ArrayList();
	
	@Override
	public boolean isHwScanOngoing() {
		return hwScanOngoing;
	}

	@Override
	public void setHwScanOngoing(boolean hwScanOngoing) {
		// Setting the flag reruns updateUIState, so the scan button follows the scan state at once
		// and stays disabled while a scan is ongoing.
		this.hwScanOngoing = hwScanOngoing;
		updateUIState();
	}
	
	/**
	 * Constructor
	 * @param controller
	 */
	public XCComissioningStartPageView_22(CommissioningPageController controller,ElmHwModelGroupImpl impl,AbstractCMModelGroup group) {
		super(controller,impl);
		// The cast must come before initializeTableModel, because building the rows reads managed
		// objects from cmGroup.
		cmGroup=(CMModelGroup_XC_22)group;
		initializeTableModel();
	}
	
	
	@Override
    public void dispose() {
    	super.dispose();
    	// Detaches this view from whatever model the table holds now; updateTable moves the
    	// listener to each new model, so this is the model that has it.
    	unitTable.getModel().removeTableModelListener(this);
    }
    
	/**
	 * Creates the model used to show the units on the screen.
	 */
	@Override
	protected void initializeTableModel() {
		// When the table does not yet hold a MyTargetTableModel, updateTable carries over no
		// selections and only builds the rows.
		updateTable();
	}
	
	
	/**
	 * Rebuilds the table data from the current commissioning targets and
	 * keeps the previously selected rows and their modes.
	 */
	@Override
	public void updateTable() {
		// Selections are remembered by target name, so they follow their targets when rows move.
		Map<String,String> selectedTargetsAndModes=new HashMap<String,String>();
		// Old selections must be read before setModel replaces the model, since
		// getSelectedRowsAndModes reads whichever model the table currently holds.
		if(unitTable.getModel() instanceof CommissioningPageHelper.MyTargetTableModel) {
			CommissioningPageHelper.MyTargetTableModel oldModel=(CommissioningPageHelper.MyTargetTableModel)unitTable.getModel();
			for(Map.Entry<Integer,String> selected:getSelectedRowsAndModes().entrySet()) {
				selectedTargetsAndModes.put(oldModel.getTarget(selected.getKey()).toString(),selected.getValue());
			}
		}
		
		// The listener leaves the old model here and joins the new one only at the end, so adding
		// rows and restoring checkboxes fire no updateUIState calls on a half-built table.
		unitTable.getModel().removeTableModelListener(this);
		
		CommissioningPageHelper.MyTargetTableModel model=new CommissioningPageHelper.MyTargetTableModel();
		unitTable.setModel(model);
		List<String> modeStrings=new ArrayList();
		modeStrings.add("-");
		
		String status="N/A";
		int rowIndex=0;
		for(CommissioningTableTarget target:createCommissioningTargets()) {
			// Status comes from the controller's data store under "<target>/CommStatus", falling
			// back to "N/A".
			status=getStatusString(target.toString());
			
			rowIndex=model.addRowEx(new Object[] {false,target.getHumanReadableName(),status,
					new PComboValue(target.getModeString(),target.getAvailableModeStrings()),target.getHumanReadableRadioName()});
			// Each row also keeps the target itself and a mode record with its hardware units,
			// mode and present/installed flags; later checks read the target back with
			// getTarget(row).
			CommissioningPageHelper.CommmissionMode mode=new CommissioningPageHelper.CommmissionMode(target.getHwUnitsAsString(),target.getMode(),target.isPresent(),target.isInstalled());
			model.setRowMode(rowIndex, mode);
			model.setRowTarget(rowIndex, target);

		}

		// A row whose target name was checked before gets its checkbox set again and its mode
		// combo set to the remembered mode text. Targets that have disappeared are dropped, and
		// new targets start unchecked.
		for(int i=0;i<model.getRowCount();i++) {
			String targetName=model.getTarget(i).toString();
			if(!selectedTargetsAndModes.containsKey(targetName)) continue;
			model.setValueAt(true, i, CommissioningPageHelper.BOOLEAN_COLUMN);
			Object o=model.getValueAt(i, CommissioningPageHelper.MODE_COLUMN);
			if(o instanceof PComboValue) {
				((PComboValue)o).setCurrentValue(selectedTargetsAndModes.get(targetName));
			}
		}


		// Widths cover the checkbox, name, status and mode columns; the radio name column keeps
		// its default width.
		unitTable.getColumnModel().getColumn(0).setPreferredWidth(30);
		unitTable.getColumnModel().getColumn(1).setPreferredWidth(140);
		unitTable.getColumnModel().getColumn(2).setPreferredWidth(90);
		unitTable.getColumnModel().getColumn(3).setPreferredWidth(55);
		

		// From here on, every checkbox or combo edit fires tableChanged and so updateUIState.
		model.addTableModelListener(this);
	}

	/**
	 * Creates the commissioning targets: the NE itself, one XHOP target per XC indoor unit,
	 * the protected XHOP-011031 pair when both XCIU-1 and XCIU-3 exist, and two XHOP
	 * targets per XFBU unit.
	 */
	protected List<CommissioningTableTarget> createCommissioningTargets() {
		List<ElmUnit> units=new ArrayList();
		List<ElmUnit> microwaveUnits=new ArrayList();
		ArrayList<String> xhopTargetsPerHardware=new ArrayList();
		ArrayList<CommissioningTableTarget> targets=new ArrayList();

		// The NE target is always added first, so it becomes row 0 of the table; checkXHOPPresence
		// relies on that to skip it.
		CommissioningTableTarget target=new CommissioningTableTarget("FHXC-1",CommConstants.Mode.NE,"FHXC-1",true,true);
		targets.add(target);
		
		// The anchored pattern matches only XCIU-1 and XCIU-3, so the size test for protection
		// counts just those two units.
		units.addAll(hwGroup.getMatchingUnits("^FHXC-1/XCIU-[13]$",true));

		if(units.size()>0) {
			// Sorting by SDN puts XCIU-1 before XCIU-3, because "FHXC-1/XCIU-1" compares less than
			// "FHXC-1/XCIU-3". Units lacking an SDN compare as equal and keep their place, since
			// Collections.sort is stable.
			Collections.sort(units, new Comparator<ElmUnit>() {
				@Override
				public int compare(ElmUnit first, ElmUnit second) {
					if(first.getSDN()!=null && second.getSDN()!=null) {
						return first.getSDN().compareTo(second.getSDN());
					} else {
						return 0;
					}
				}
			});
		}
		
		//protection does not work, if the number of inside units is not two
		boolean allowProtection=units.size()==2;
		
		// XCIU-2 is inserted after the first sorted unit (or at the start when there is none) so
		// that, when present, the order becomes XCIU-1, XCIU-2, XCIU-3. It is added only after
		// allowProtection is computed, so it never counts toward the two-unit protection rule.
		units.addAll(Math.min(1,units.size()),hwGroup.getMatchingUnits("FHXC-1/XCIU-2", true));
		
		// Each indoor unit yields one XC_SINGLE target, named by parseXHOPSdnFromIndoorUnitSdn and
		// pointing at the unit's outdoor unit XCOU-1.
		for(ElmUnit unit:units) {
			String sdn=unit.getSDN();
			String mwSDN=null;
			boolean mwPRs=false;
			boolean mwInstalled=false;
			String basicSDN=null;
			List<ElmUnit> matchingUnits;
			
			//not functional with protection
			if(sdn.equals("FHXC-1/XCIU-3") && !allowProtection) {
				// Example: if only XCIU-2 and XCIU-3 exist, the pattern matched one unit, so
				// allowProtection is false; XCIU-2 then gets a target and XCIU-3 gets none.
				continue;
			}
			
			mwSDN=sdn+"/XCOU-1";
			basicSDN=CommissioningPageHelper.parseXHOPSdnFromIndoorUnitSdn(sdn,1);
						
			//Create plugin targets for all units
			if(unit.isInstalled()) {
					// When an installed unit has no managed object, an error is logged and the
					// unit's target is created with no outdoor unit present or installed.
					CMModelObjectImpl mo=(CMModelObjectImpl)cmGroup.getManagedObject(unit.getSDN(),null);
					if(mo==null) {
						//No Modem object
						Logger.getLogger(getClass()).error("Error: Installed unit does not have data object");
					} else {
						//check if outdoor is powered on
						if (mo.getCfgItem("cableInterfacePower").getValueAsString()
								.equalsIgnoreCase("On")) {
							// The outdoor unit is looked up only when cable interface power is
							// "On". With any other value, mwSDN stays "<sdn>/XCOU-1" with present
							// and installed false. When the lookup finds nothing, the outdoor SDN
							// becomes the marker "no_xc_unit"; otherwise the first match supplies
							// the SDN and both flags.
							matchingUnits=hwGroup.getMatchingUnits(mwSDN,false);
							if(matchingUnits.size()==0) {
								mwSDN="no_xc_unit";
							} else {
								mwSDN=matchingUnits.get(0).getSDN();
								mwPRs=matchingUnits.get(0).isPresent();
								mwInstalled=matchingUnits.get(0).isInstalled();
							}
						}
					}
					target=new CommissioningTableTarget(basicSDN,CommConstants.Mode.XC_SINGLE,mwSDN,mwPRs,mwInstalled);
			} else {
				//not installed
				target=new CommissioningTableTarget(basicSDN,CommConstants.Mode.XC_SINGLE,mwSDN,false,false);
			}
			targets.add(target);
		}
		
		// The protected pair target is added only when both XCIU-1 and XCIU-3 exist. Its outdoor
		// list joins the two XCOU-1 SDNs with a semicolon.
		if(allowProtection) {
			//check for protection methods
			CommissioningTableTarget xhop1=null;
			CommissioningTableTarget xhop2=null;
			
			//XHOP-011 and XHOP-031
			for(CommissioningTableTarget t:targets) {
				if(t.toString().equalsIgnoreCase("FHXC-1/XHOP-011")) {
					xhop1=t;
				}
				if(t.toString().equalsIgnoreCase("FHXC-1/XHOP-031")) {
					xhop2=t;
				}
			}
			// The pair takes its flags from the two single targets found just above. It is present
			// only when both are present and installed only when both are installed; for example,
			// XHOP-011 present with XHOP-031 absent gives a pair that is not present.
			target=new CommissioningTableTarget("FHXC-1/XHOP-011031",CommConstants.Mode.XC_PROTECTED_NOLIC,
					"FHXC-1/XCIU-1/XCOU-1;FHXC-1/XCIU-3/XCOU-1",xhop1.isPresent() && xhop2.isPresent(),xhop1.isInstalled() && xhop2.isInstalled());
			targets.add(target);
		}
		
		//FIRT
		microwaveUnits=hwGroup.getMatchingUnits("^FHXC-1/XFBU-[23456]$",true);
		for (ElmUnit firt : microwaveUnits) {
			boolean pR1=false;
			boolean pI1=false;
			boolean pR2=false;
			boolean pI2=false;
			
			// These SDNs are match patterns whose character class accepts XFHP, XFHO or XFH4
			// radios. When a radio is not looked up because power is off, the pattern string
			// itself stays as the radio SDN.
			String radio1SDN=firt.getSDN()+"/XFH[PO4]-"+"1";
			String radio2SDN=firt.getSDN()+"/XFH[PO4]-"+"2";
			String basicTarget1=CommissioningPageHelper.parseXHOPSdnFromRadioSdn(radio1SDN);
			String basicTarget2=CommissioningPageHelper.parseXHOPSdnFromRadioSdn(radio2SDN);
			
			List<ElmUnit> matchingUnits;
			//FBU installed into rack
			if(firt.isInstalled()) {
				CMModelObjectImpl mo=null;
	
				mo=(CMModelObjectImpl)cmGroup.getManagedObject(firt.getSDN(),null);
				// Unlike the indoor unit case, a missing managed object here adds no target at all
				// for this flexbus unit.
				if(mo==null) {
					//Should not be possible
					Logger.getLogger(getClass()).error("IU installed, but MO not found");
				} else {
					
					// Interface 1 reads the FB1 items and interface 2 the FB2 items. The power
					// item decides whether the radio is looked up, while the in-use flag goes to
					// the target separately.
					String cip1=mo.getCfgItem("cableInterfacePowerFB1").getValueAsString();
					String cip2=mo.getCfgItem("cableInterfacePowerFB2").getValueAsString();
					
					boolean cip1on=mo.getCfgItem("cableInterfaceInUseFB1").getValueAsString().equalsIgnoreCase("on");
					boolean cip2on=mo.getCfgItem("cableInterfaceInUseFB2").getValueAsString().equalsIgnoreCase("on");
					
					
					if(cip1.equalsIgnoreCase("On")) {
						// Same lookup as for indoor units: no match gives the marker "no_fh_unit";
						// otherwise the first match supplies the SDN and the present and installed
						// flags.
						matchingUnits=hwGroup.getMatchingUnits(radio1SDN,false);
						if(matchingUnits.size()==0) {
							radio1SDN="no_fh_unit";
						} else {
							radio1SDN=matchingUnits.get(0).getSDN();
							pR1=matchingUnits.get(0).isPresent();
							pI1=matchingUnits.get(0).isInstalled();
						}
					}
					if(cip2.equalsIgnoreCase("On")) {
						matchingUnits=hwGroup.getMatchingUnits(radio2SDN,false);
						if(matchingUnits.size()==0) {
							radio2SDN="no_fh_unit";
						} else {
							radio2SDN=matchingUnits.get(0).getSDN();
							pR2=matchingUnits.get(0).isPresent();
							pI2=matchingUnits.get(0).isInstalled();
						}
					}
					
					target=new CommissioningTableTarget(basicTarget1,CommConstants.Mode.XC_SINGLE,radio1SDN,cip1on,pR1,pI1);
					targets.add(target);
					
					target=new CommissioningTableTarget(basicTarget2,CommConstants.Mode.XC_SINGLE,radio2SDN,cip2on,pR2,pI2);
					targets.add(target);


				}
			} else {
				//firt which is not installed into rack
				target=new CommissioningTableTarget(basicTarget1,CommConstants.Mode.XC_SINGLE,radio1SDN,false,false);
				// A flexbus unit that is not installed still gets both targets, carrying the
				// pattern SDNs and false flags.
				targets.add(target);
				target=new CommissioningTableTarget(basicTarget2,CommConstants.Mode.XC_SINGLE,radio2SDN,false,false);
				targets.add(target);
			}

			

		}
		return targets;
	}
	
	/**
	 * Collects the hop units that exist in the hardware group by trying each prefix in XC_HOPUNITS
	 * with suffixes -1 to -6 and appending each hit with a leading semicolon. For example, hits
	 * "<prefix>-2" and "<prefix>-5" give ";<prefix>-2;<prefix>-5", and no hits give the empty
	 * string.
	 */
	protected String xcPluginsForHops() {
		String retVal="";
		for(String sdn:CommissioningStartPageControl.XC_HOPUNITS) {
			for(int i=1;i<7;i++) {
				String tmpSDN=sdn+"-"+Integer.toString(i);
				if(hwGroup.getUnitBySDN(tmpSDN)!=null) {
					retVal+=";"+tmpSDN;
				}
			}
		}
		return retVal;
	}
	
        /**
         * returns the used operation mode
         * @return 
         */
        @Override
        public CommConstants.Mode getSelectedOperationMode() {
            // Returns the mode fixed on the first checked XHOP-011, XHOP-031 or pair target in row
            // order, not the combo choice, or null when none of them is checked.
            CommissioningPageHelper.MyTargetTableModel model=((CommissioningPageHelper.MyTargetTableModel)unitTable.getModel());
            //search for the XHOPS
            for(int i=0;i<model.getRowCount();i++) {
                if(model==null)
                    Logger.getLogger(getClass()).error("Error, null model");
                boolean checked=(Boolean)model.getValueAt(i,CommissioningPageHelper.BOOLEAN_COLUMN);
                String target=model.getTarget(i).toString();
                if(checked && 
                        (target.equalsIgnoreCase("FHXC-1/XHOP-011") 
                        || target.equalsIgnoreCase("FHXC-1/XHOP-031")
                        || target.equalsIgnoreCase("FHXC-1/XHOP-011031")) ) {
                    return model.getTarget(i).getMode();
                }
            }
            return null;
        }
        
        /**
         * returns the string describing the used operation mode
         * @return 
         */
        public String getSelectedOperationModeString() {
            // Same search as getSelectedOperationMode, but returns the text currently chosen in
            // that row's mode combo, which updateUIState compares with the controller's protection
            // method. The cast relies on updateTable placing a PComboValue in the mode column.
            CommissioningPageHelper.MyTargetTableModel model=((CommissioningPageHelper.MyTargetTableModel)unitTable.getModel());
            //search for the XHOPS
            for(int i=0;i<model.getRowCount();i++) {
                boolean checked=(Boolean)model.getValueAt(i,CommissioningPageHelper.BOOLEAN_COLUMN);
                String target=model.getTarget(i).toString();
                if(checked && 
                        (target.equalsIgnoreCase("FHXC-1/XHOP-011") 
                        || target.equalsIgnoreCase("FHXC-1/XHOP-031")
                        || target.equalsIgnoreCase("FHXC-1/XHOP-011031")) ) {
                    return ((PComboValue)model.getValueAt(i,CommissioningPageHelper.MODE_COLUMN)).getCurrentValue().toString();
                }
            }
            return null;
        }	
	
	/**
	 * This method should return a list of Integers representing rows that has the
	 * BOOLEAN_COLUMN checkbox selected.
	 * 
	 * @return (List<Integer>) list of selected rows
	 */
	public List<Integer> getSelectedUnitRows() {
		// Row indices come out in ascending order; the list is empty when the table holds no
		// MyTableModel.
		List<Integer> list=new ArrayList();

		if(!(unitTable.getModel() instanceof CommissioningPageHelper.MyTableModel)) {
			return list;
		}

		CommissioningPageHelper.MyTableModel model=(CommissioningPageHelper.MyTableModel)unitTable.getModel();

		for(int i=0;i<model.getRowCount();i++) {
			boolean checked=(Boolean)model.getValueAt(i,CommissioningPageHelper.BOOLEAN_COLUMN);
			if(checked) list.add(new Integer(i));
		}
		return list;
	}
	
	/**
	 * Returns the rows that have the BOOLEAN_COLUMN checkbox selected, mapped
	 * to the mode selected on each row.
	 * 
	 * @return (Map<Integer,String>) selected rows and their modes
	 */
	public Map<Integer,String> getSelectedRowsAndModes() {
		// Keys are row indices and values are the mode cell's toString. The indices are valid only
		// for the model they were read from, which is why updateTable turns them into target names
		// before replacing the model.
		HashMap<Integer,String> map=new HashMap<Integer,String>();

		if(!(unitTable.getModel() instanceof CommissioningPageHelper.MyTableModel)) {
			return map;
		}

		CommissioningPageHelper.MyTableModel model=(CommissioningPageHelper.MyTableModel)unitTable.getModel();

		for(int i=0;i<model.getRowCount();i++) {
			boolean checked=(Boolean)model.getValueAt(i,CommissioningPageHelper.BOOLEAN_COLUMN);
			if(checked) {
				map.put(new Integer(i),model.getValueAt(i,CommissioningPageHelper.MODE_COLUMN).toString());
			}
		}
		return map;
	}
	
	public List<CommissioningTarget> getTargets() {
		// Returns the checked targets themselves in row order, or an empty list when the table
		// holds no MyTargetTableModel.
		ArrayList<CommissioningTarget> list=new ArrayList();

		if(!(unitTable.getModel() instanceof CommissioningPageHelper.MyTargetTableModel)) {
			return list;
		}

		CommissioningPageHelper.MyTargetTableModel model=(CommissioningPageHelper.MyTargetTableModel)unitTable.getModel();

		for(int i=0;i<model.getRowCount();i++) {
			boolean checked=(Boolean)model.getValueAt(i,CommissioningPageHelper.BOOLEAN_COLUMN);
			if(checked) list.add(model.getTarget(i));
		}
		return list;
	}
		


	/**
	 * This method gets called when configure hw button is clicked. One should implement scanning functionality for
	 * target software or hardware units here.
	 */
	@Override
	protected void scanButtonPressed() {
		// Both selections are combined into one list, the false set first, with no duplicates
		// removed.
		ArrayList<String> sdnList=new ArrayList<String>();
		sdnList.addAll(getSelectedUnits(false));
		sdnList.addAll(getSelectedUnits(true));
		((CommissioningStartPageControl)getController()).scanButtonPressed(sdnList);
	}

	/**
	 * Returns a display string for provided unit type.
	 * @param unitSDN
	 * @return
	 */
	@Override
	protected String getTypeString(String unitSDN) {
		// The unit must exist, because its type is read without a null check; types other than the
		// seven listed give null.
		ElmUnit unit=hwGroup.getUnitBySDN(unitSDN);
		String retval=null;
		if(unit.getActualType()==ElmHwModelTypeDefinitions.ELM_UNIT_TYPE_FH_OU) retval = "FlexiHopper";
		else if(unit.getActualType()==ElmHwModelTypeDefinitions.ELM_UNIT_TYPE_FHP_OU) retval = "FlexiHopper Plus";
		else if(unit.getActualType()==ElmHwModelTypeDefinitions.ELM_UNIT_TYPE_MH_OU) retval = "MetroHopper";
		else if(unit.getActualType()==ElmHwModelTypeDefinitions.ELM_UNIT_TYPE_XC_OU) retval = "FlexiHopper XC";
		else if(unit.getActualType()==ElmHwModelTypeDefinitions.ELM_UNIT_TYPE_2GBTSFIU) retval = "FIFA";
		else if(unit.getActualType()==ElmHwModelTypeDefinitions.ELM_UNIT_TYPE_3GBTSFIU) retval = "FTFA";
		else if(unit.getActualType()==ElmHwModelTypeDefinitions.ELM_UNIT_TYPE_HOPPER_19) retval = "Hopper 19";
		return retval;
	}

	/**
	 * Return status string
	 * @param deviceString
	 * @return
	 */
	protected String getStatusString(String deviceString) {
		// A null name returns an error text instead of querying the data store.
		if(deviceString==null) {
			return "Error in parameter";
		}
		String retVal=((CommissioningStartPageControl)controller).getDataStoreValue(deviceString+"/CommStatus");
		if(retVal==null || retVal.length()==0) retVal="N/A";
		return retVal;
	}

	@Override
	public void tableChanged(TableModelEvent event) {
		// Any model change, including checkbox and combo edits, re-evaluates the whole selection.
		updateUIState();
	}

	@Override
	public void updateUIState() {
		// Next ends up enabled only when the cm group is ready, at least one row is checked, every
		// checked row is ready, there is no single/pair conflict, the protection mode matches, and
		// all hop objects exist. allSelected ends up driving the scan button.
		List<Integer> list=new ArrayList();
		boolean enable=false;
		boolean allSelected=false;
		boolean protectedHops=false;
		boolean protectionCombination=true;

		CommissioningPageHelper.MyTargetTableModel model=(CommissioningPageHelper.MyTargetTableModel)unitTable.getModel();

		boolean getSettings=false;
		
		//check if the CM group is complete

		ModelGroup modelGroup=hwGroup.getModelRoot().getModelGroup("cm");
		// The cm group must be both available and complete. Until then, Next stays disabled, the
		// balloon asks the user to wait, and the other checks are skipped.
		if(modelGroup.isAvailable() && modelGroup.isComplete())
			getSettings=true;
		
		for(int i=0;i<model.getRowCount();i++) {
			// A checked XHOP-011, XHOP-031 or pair target marks protectedHops. A checked row that
			// is not ready sets allSelected, and a ready one sets enable.
			if((Boolean)model.getValueAt(i,CommissioningPageHelper.BOOLEAN_COLUMN)) {
				list.add(new Integer(i));
				//check if some of the units needs to be scanned
				
				if(model.getTarget(i).toString().equals("FHXC-1/XHOP-011") ||
						model.getTarget(i).toString().equals("FHXC-1/XHOP-031") ||
						model.getTarget(i).toString().equals("FHXC-1/XHOP-011031")) {
					protectedHops=true;
				}
				
				if(!model.getTarget(i).isReady()) {
					allSelected=true;
				} else enable=true;
			}
		}

		boolean recycledTarget=checkConflictingSelection(list);
		
		protectionCombination=checkXHOPPresence(list);
		
		// Messages are joined with blank lines into one balloon text; an empty string means the
		// selection passed every check.
		String invalidProtection="";
		
		if(!getSettings) {
			//configuration data not yet received
			enable=false;
			invalidProtection="The configuration information from the network element is not read yet. Wait until the data is read.";
		} else {
		
		
			if(allSelected) {
				enable=false;
				invalidProtection="All the units needed for the selected commissioning target\n" +
						"are not present or installed. Press Configure Hardware\n" +
						"to configure the units.";
			}
	
			if(recycledTarget) {
				enable=false;
				if(!invalidProtection.equalsIgnoreCase("")) invalidProtection+="\n\n";
				invalidProtection+="The selected hops can be commissioned as\n" +
						"single or protected, but not both.";
			}
			//check for the protection status
			boolean protectionSelected=true;
			if(!protectionSelected && protectedHops==true) {
				enable=false;
				if(!invalidProtection.equalsIgnoreCase("")) invalidProtection+="\n\n";
				invalidProtection+="There is no protection method choosen for\nthe selected protected hop.";
			}
			boolean invalidModeSelection=false;
			
			// Runs only while Next would still be enabled and a protected hop is checked. Method
			// "none" needs combo "-", "hsbnolic" needs "HSB", and "HSB" needs "HSB with LIC" plus
			// LIC units present. For example, method "HSB" with combo "HSB" fails, which disables
			// Next and enables the scan button.
			if(enable && !allSelected && protectedHops) {
				String modeString=getSelectedOperationModeString();
				String protectMethod=((XCCommissioningStartPageControl_22)controller).getCurrentProtectionMethod();
				
				if(protectMethod.equalsIgnoreCase("none") && !modeString.equalsIgnoreCase("-")) {
					invalidModeSelection=true;
				} else if(protectMethod.equalsIgnoreCase("hsbnolic") && !modeString.equalsIgnoreCase("HSB")) {
					invalidModeSelection=true;
				} else if(protectMethod.equalsIgnoreCase("HSB") && !modeString.equalsIgnoreCase("HSB with LIC")) {
					invalidModeSelection=true;
				} else if(protectMethod.equalsIgnoreCase("HSB") && modeString.equalsIgnoreCase("HSB with LIC") && 
						!((XCCommissioningStartPageControl_22)controller).areLICSPresent()) {
					invalidModeSelection=true;
				}
				if(invalidModeSelection) {
					if(!invalidProtection.equalsIgnoreCase("")) invalidProtection+="\n\n";
					invalidProtection+="Protection mode needs to be changed or\n some required units are missing";
					enable=false;
					allSelected=true;
				}
			}
			
			// A missing managed object for a checked target or for one of its outdoor units
			// likewise blocks Next and enables the scan button.
			if(enable && !allSelected && !protectionCombination) {
				enable=false;
				allSelected=true;				
				if(!invalidProtection.equalsIgnoreCase("")) invalidProtection+="\n\n";
				invalidProtection+="One or more hop objects are missing";
			}
		}
		
		// The previous balloon is closed on every pass, so at most one is open and it disappears
		// once the selection becomes valid.
		if(balloonWidget!=null) balloonWidget.close();
		
		if(!invalidProtection.equalsIgnoreCase("") ) {
			balloonWidget=new Balloon(balloonDummy,BalloonManager.findParentJFrame(unitTable),invalidProtection,
					"Invalid Commissioning Selection",1,0);
			balloonWidget.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			balloonWidget.showBalloon();
		}
		
		//the HW scan is ongoing, don't allow to enable scan
		if(hwScanOngoing || recycledTarget) allSelected=false;
		
		// The scan button follows allSelected, which was forced false just above during a scan or
		// a single/pair conflict.
		scanButton.setEnabled(allSelected);
		((CommissioningStartPageControl)getController()).setNextEnabled(enable);
	}

	/**
	 * Reports a conflict when the pair XHOP-011031 is checked together with either single hop. For
	 * example, checked rows for XHOP-011 and XHOP-011031 give true, and an empty selection gives
	 * false.
	 */
	protected boolean checkConflictingSelection(List<Integer> list) {
		boolean recycledTarget=false;
		if(list.size()==0) return false;
		CommissioningPageHelper.MyTargetTableModel model=(CommissioningPageHelper.MyTargetTableModel)unitTable.getModel();
		boolean hop011=false;
		boolean hop031=false;
		boolean pair011031=false;
		
		for(Integer i:list) {
			String sdn=model.getTarget(i).toString();
			if(sdn.equalsIgnoreCase("FHXC-1/XHOP-011")) {
				hop011=true;
			}
			if(sdn.equalsIgnoreCase("FHXC-1/XHOP-031")) {
				hop031=true;
			}
			if(sdn.equalsIgnoreCase("FHXC-1/XHOP-011031")) {
				pair011031=true;
			}
		}
		//check for combination case, when a selected pair of protected microwave hops 
		//also select single hops
		
		if(pair011031 && (hop011 || hop031)) {
			recycledTarget=true;
		}
		return recycledTarget;
	}
	
	/**
	 * Returns false for an empty selection. It also returns false for any checked row other than
	 * row 0 whose target, or any of whose outdoor units' XCID-1 child, has no managed object under
	 * "CM/"; otherwise it returns true.
	 */
	protected boolean checkXHOPPresence(List<Integer> list) {
		if(list.size()==0) return false;
		CommissioningPageHelper.MyTargetTableModel model=(CommissioningPageHelper.MyTargetTableModel)unitTable.getModel();
		for(Integer i:list) {
			// Row 0 is the NE target added first by createCommissioningTargets, so there is no hop
			// object to check for it.
			if(i.intValue()==0) continue;
			if(cmGroup.getManagedObject("CM/"+model.getTarget(i.intValue()).toString())==null) {
				return false;
			}
			
			for(String outdoor:model.getTarget(i).getOutdoorUnits()) {
				// For example, outdoor unit "FHXC-1/XCIU-1/XCOU-1" is checked as
				// "CM/FHXC-1/XCIU-1/XCOU-1/XCID-1".
				String odSDN=outdoor+"/XCID-1";
				
				if(cmGroup.getManagedObject("CM/"+odSDN)==null) {
					return false;
				}
			}
			
			
		}
		return true;
	}	
	
	@Override
	protected void pageExiting() {
		// Closes any open balloon so it does not outlive the page.
		if(balloonWidget!=null) balloonWidget.close();
		super.pageExiting();
	}
}

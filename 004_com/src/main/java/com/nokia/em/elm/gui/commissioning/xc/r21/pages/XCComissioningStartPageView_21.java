/*
 * Shows a table of commissioning targets for a hardware model group: the network element, up to
 * two single hops and one protected hop. It keeps each row's status, unit type and mode choices in
 * step with the hardware model, and turns check-box and mode edits into group changes on the
 * controller. The constructor builds the rows through initializeTableModel, which also registers
 * this view as the table model's listener; updateTable later refreshes those rows, finding each by
 * its semicolon-joined SDN string. Each edit that reaches tableChanged updates the controller's
 * groups and then calls updateUIState, which checks the selected rows, shows a balloon listing any
 * problems, and enables or disables the scan and next buttons. dispose unregisters the listener,
 * and pageExiting closes any open balloon.
 */
package com.nokia.em.elm.gui.commissioning.xc.r21.pages;

import com.nokia.em.elm.CommonSdns;
import com.nokia.em.elm.gui.commissioning.ComissioningStartPageView;
import com.nokia.em.elm.gui.commissioning.CommConstants;
import com.nokia.em.elm.gui.commissioning.CommissioningPageController;
import com.nokia.em.elm.gui.commissioning.CommissioningPageHelper;
import com.nokia.em.elm.gui.commissioning.CommissioningStartPageControl;
import com.nokia.em.elm.gui.widgets.cfg.BalloonManager;
import com.nokia.em.elm.model.hw.ElmHwModelGroupImpl;
import com.nokia.em.elm.model.hw.ElmHwModelTypeDefinitions;
import com.nokia.em.elm.model.hw.ElmUnit;
import com.nokia.em.elm.model.hw.ElmUnitImpl;
import com.nokia.em.elm.model.hw.xc.FHXCModelImpl;
import com.nokia.em.poseidon.trs.model.ModelGroup;
import com.nokia.em.poseidon.widgets.edittable.PComboValue;
import com.jalsalor.widgets.balloon.Balloon;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class XCComissioningStartPageView_21 extends ComissioningStartPageView implements TableModelListener {	
	
    @Override
    public boolean isHwScanOngoing() { return hwScanOngoing; };
    
    /**
     * Storing the flag and then refreshing matters because updateUIState forces the scan button
     * off while a scan is ongoing.
     */
    @Override
    public void setHwScanOngoing(boolean hwScanOngoing) {
        this.hwScanOngoing = hwScanOngoing;
        updateUIState();
    }

    /**
     * initializeTableModel reads unitTable and hwGroup, so it has to run after the superclass
     * constructor.
     */
    public XCComissioningStartPageView_21(CommissioningPageController controller, ElmHwModelGroupImpl group) {
        super(controller,group);
        
        initializeTableModel();
    }
    
    /**
     * Removing this view from the current model stops later table edits from reaching tableChanged
     * once the page is disposed.
     */
    @Override
    public void dispose() {
        super.dispose();
        unitTable.getModel().removeTableModelListener(this);
    }
    
    /**
     * Each row holds a check box, a label, an empty cell, a mode combo and another empty cell.
     * Each row's mode carries a semicolon-joined SDN list that later code uses as the row's key.
     * The network element row is always added first, so it is row 0.
     */
    @Override
    protected void initializeTableModel() {
        
        CommissioningPageHelper.MyTableModel tableModel = new CommissioningPageHelper.MyTableModel();
        unitTable.setModel(tableModel);
        
        Collection<String> modes = new ArrayList<String>();
        // "-" means no mode is chosen. tableChanged and updateUIState treat it that way.
        modes.add("-");
        
        CommissioningPageHelper.CommmissionMode mode;
        
        mode = new CommissioningPageHelper.CommmissionMode("FHXC-1", CommConstants.Mode.NE);
        int row = tableModel.addRowEx(new Object[] {false, "Network Element", "", new PComboValue("-",modes), ""});
        tableModel.setRowMode(row, mode);
        
        // The first single hop row is added only when the XCIU-1 unit exists and is present.
        ElmUnit onde = hwGroup.getUnitBySDN("FHXC-1/XCIU-1");
        boolean singlePresent1 = false;
        if (onde != null && onde.isPresent()) {
            row = tableModel.addRowEx(new Object[] {false, "Single Hop 1 (MAIN-1)", "", new PComboValue("-",modes), ""});
            mode = new CommissioningPageHelper.CommmissionMode("FHXC-1/XCIU-1/XCOU-1;FHXC-1/XCIU-1", CommConstants.Mode.XC_SINGLE);
            tableModel.setRowMode(row, mode);
            singlePresent1 = true;
        }
        boolean singlePresent2 = false;
        ElmUnit twoOde = hwGroup.getUnitBySDN("FHXC-1/XCIU-3");
        // The second single hop needs XCIU-1 as well as XCIU-3. For example, if only XCIU-3 is
        // present, neither single hop row is added.
        if (twoOde != null && twoOde.isPresent() && onde != null && onde.isPresent()) {
            row = tableModel.addRowEx(new Object[] {false, "Single Hop 2 (MAIN-3)", "", new PComboValue("-",modes), ""});
            mode = new CommissioningPageHelper.CommmissionMode("FHXC-1/XCIU-3/XCOU-1;FHXC-1/XCIU-3", CommConstants.Mode.XC_SINGLE);
            tableModel.setRowMode(row, mode);
            singlePresent2 = true;
        }
        // The protected row exists only when both single hop rows were added. Its combo offers
        // only "HSB" but starts at "-", so the user must still pick a protection method.
        if (singlePresent1 == true && singlePresent2 == true) {
            Collection<String> protModes = new ArrayList<String>();
            protModes.add("HSB");
            row = tableModel.addRowEx(new Object[] {false, "Protected Hop (MAIN-1, 3)", "", new PComboValue("-",protModes), ""});
            mode = new CommissioningPageHelper.CommmissionMode("FHXC-1/XCIU-1/XCOU-1;FHXC-1/XCIU-3/XCOU-1;FHXC-1/XCIU-1;FHXC-1/XCIU-3", CommConstants.Mode.XC_PROTECTED);
            tableModel.setRowMode(row, mode);
        }
        
        unitTable.getColumnModel().getColumn(0).setPreferredWidth(30);
        unitTable.getColumnModel().getColumn(1).setPreferredWidth(150);
        unitTable.getColumnModel().getColumn(3).setPreferredWidth(120);
        // Because the listener is registered after the rows are filled, events fired while
        // building them do not reach tableChanged.
        tableModel.addTableModelListener(this);
    }

    @Override
    public void updateTable() {
        CommissioningPageHelper.MyTableModel tableModel = ((CommissioningPageHelper.MyTableModel)unitTable.getModel());
        // Rows are refreshed only when the network element is FHXCModelImpl. The network element
        // row is looked up without a -1 check, since initializeTableModel always creates it.
        if (hwGroup.getNetworkElement() instanceof FHXCModelImpl) {
      	
      	// NETWORK ELEMENT
      	CommissioningPageHelper.CommmissionMode mode = new CommissioningPageHelper.CommmissionMode("FHXC-1", CommConstants.Mode.NE, true, true);
      	int row = tableModel.getRowNumberBySdn(mode.sdn);
      	tableModel.setValueAt("N/A", row, CommissioningPageHelper.STATUS_COLUMN);
      	tableModel.setValueAt("FlexiHub 2U", row, CommissioningPageHelper.UNIT_COLUMN);
      	tableModel.setRowMode(row, mode);	
      	
      	// Status and type stay blank unless the XCIU-1 outdoor unit exists, is not missing and is
      	// installed.
      	mode = new CommissioningPageHelper.CommmissionMode("FHXC-1/XCIU-1/XCOU-1;FHXC-1/XCIU-1", CommConstants.Mode.XC_SINGLE);
        ElmUnit onde = hwGroup.getUnitBySDN("FHXC-1/XCIU-1/XCOU-1");
        String notAvailable = "";
        String unitType = "";
        if (onde != null && !((ElmUnitImpl)onde).isMissing() && onde.isInstalled()) {
        	notAvailable = getStatusString(onde.getSDN());
  		      unitType = getTypeString(onde.getSDN());
        }
        // Presence is judged from the hop's two SDNs plus any plug-in SDNs. For example, if
        // xcPluginsForHops returns ";P-2", the list becomes
        // "FHXC-1/XCIU-1/XCOU-1;FHXC-1/XCIU-1;P-2". The row is still found by mode.sdn.
        mode.setPresenceFromSDNs(hwGroup, "FHXC-1/XCIU-1/XCOU-1;FHXC-1/XCIU-1"+xcPluginsForHops());
        row = tableModel.getRowNumberBySdn(mode.sdn);
        // A row is missing (-1) when initializeTableModel did not add it because the units were
        // absent. Each refresh resets the mode combo to "-", which clears any earlier choice.
        if(row != -1) {
	        tableModel.setValueAt(notAvailable, row, CommissioningPageHelper.STATUS_COLUMN);
		    tableModel.setValueAt(unitType, row, CommissioningPageHelper.UNIT_COLUMN);
	        tableModel.setRowMode(row, mode);	
	        Collection<String> modes = new ArrayList<String>();
	        modes.add("-");
	        unitTable.getModel().setValueAt(new PComboValue("-",modes), row, CommissioningPageHelper.MODE_COLUMN);
        }
        
        // This block follows the same steps as the first hop, for the XCIU-3 outdoor unit.
        mode = new CommissioningPageHelper.CommmissionMode("FHXC-1/XCIU-3/XCOU-1;FHXC-1/XCIU-3", CommConstants.Mode.XC_SINGLE);
        ElmUnit twoOde = hwGroup.getUnitBySDN("FHXC-1/XCIU-3/XCOU-1");
        notAvailable = "";
        unitType = "";
        if (twoOde != null && !((ElmUnitImpl)twoOde).isMissing() && twoOde.isInstalled()) {
        	notAvailable = getStatusString(twoOde.getSDN());
  		      unitType = getTypeString(twoOde.getSDN());
        }
        mode.setPresenceFromSDNs(hwGroup, "FHXC-1/XCIU-3/XCOU-1;FHXC-1/XCIU-3"+xcPluginsForHops());
        row = tableModel.getRowNumberBySdn(mode.sdn);
        if(row != -1) {
	        tableModel.setValueAt(notAvailable, row, CommissioningPageHelper.STATUS_COLUMN);
		    tableModel.setValueAt(unitType, row, CommissioningPageHelper.UNIT_COLUMN);
	        tableModel.setRowMode(row, mode);	
	        Collection<String> modes = new ArrayList<String>();
	        modes.add("-");
	        unitTable.getModel().setValueAt(new PComboValue("-",modes), row, CommissioningPageHelper.MODE_COLUMN);
        }
        // The protected row is refreshed only when both outdoor units exist, are not missing and
        // are installed. If initializeTableModel never added that row, the method ends here.
        if (twoOde != null && !((ElmUnitImpl)twoOde).isMissing() && twoOde.isInstalled()
                && onde != null && !((ElmUnitImpl)onde).isMissing() && onde.isInstalled()) {
        	mode = new CommissioningPageHelper.CommmissionMode("FHXC-1/XCIU-1/XCOU-1;FHXC-1/XCIU-3/XCOU-1;FHXC-1/XCIU-1;FHXC-1/XCIU-3", CommConstants.Mode.XC_PROTECTED);
	        row = ((CommissioningPageHelper.MyTableModel)unitTable.getModel()).getRowNumberBySdn("FHXC-1/XCIU-1/XCOU-1;FHXC-1/XCIU-3/XCOU-1;FHXC-1/XCIU-1;FHXC-1/XCIU-3");
	        if (row == -1) {
	            return;
	        }
	        
	        // The status and type shown on the protected row come from the XCIU-3 outdoor unit.
	        if (twoOde != null && !((ElmUnitImpl)twoOde).isMissing() && twoOde.isInstalled()) {
	        	notAvailable = getStatusString(twoOde.getSDN());
	  		      unitType = getTypeString(twoOde.getSDN());
	        }
	        // Presence covers both hops' SDNs plus the plug-ins. The combo is reset to show "HSB"
	        // as its current value, unlike the single hop rows.
	        mode.setPresenceFromSDNs(hwGroup, "FHXC-1/XCIU-1/XCOU-1;FHXC-1/XCIU-3/XCOU-1;FHXC-1/XCIU-1;FHXC-1/XCIU-3"+xcPluginsForHops());
	        tableModel.setValueAt(notAvailable, row, CommissioningPageHelper.STATUS_COLUMN);
		    tableModel.setValueAt(unitType, row, CommissioningPageHelper.UNIT_COLUMN);
	        tableModel.setRowMode(row, mode);	
	        Collection<String> modes = new ArrayList<String>();
	        modes.add("HSB");
	        unitTable.getModel().setValueAt(new PComboValue("HSB",modes), row, CommissioningPageHelper.MODE_COLUMN);
	        
        }
      } 
  }
    
    /**
     * Builds a string of existing plug-in SDNs. Each prefix in XC_HOPUNITS is tried with the
     * suffixes -1 through -6, and any SDN whose unit exists, whether present or not, is appended
     * with a leading ";". For example, if the units P-2 and P-5 exist, the result is ";P-2;P-5".
     * If none exist the result is "", so appending it to a base SDN list is always valid.
     */
    protected String xcPluginsForHops() {
    	String retVal = "";
    	for (String hopUnits : CommissioningStartPageControl.XC_HOPUNITS) {
    		String hopUnit = hopUnits;
		    for(int i = 1; i <= 6; i++) {
		    	String otherSdn = hopUnit+"-"+Integer.toString(i);
		    	ElmUnit other = hwGroup.getUnitBySDN(otherSdn);
		    	if(other != null) {
		    		retVal = retVal + ";"+otherSdn ;
		    	}
		    }
    	}    	
    	return retVal;
    }
    
   /**
    * Returns true only when both actual types are equal and are not ELM_UNIT_TYPE_MH_OU.
    */
   @Override
   protected boolean isProtectedCompatible(ElmUnit unit1, ElmUnit unit2) {
       // MetroHopper does not support protection
   		if( (unit1.getActualType() == unit2.getActualType()) &&		
   			(unit1.getActualType() != ElmHwModelTypeDefinitions.ELM_UNIT_TYPE_MH_OU)) {
   			return true;
   		} else {
   			return false;
   		}
   }

   /**
    * Compares characters 3 through 8 of both hardware versions, ignoring case. For example,
    * "ABC123456X" yields "123456". A version shorter than 9 characters makes substring throw
    * StringIndexOutOfBoundsException, and a null version throws NullPointerException.
    */
   @Override
   protected boolean isHSBCompatible(ElmUnit unit1, ElmUnit unit2) {
       // Compare HW versions
       String u1HwVer = unit1.getHwVersion().substring(3,9);
       String u2HwVer = unit2.getHwVersion().substring(3,9);
       if(u2HwVer.equalsIgnoreCase(u1HwVer)) {               	
           return true;
       } else {
           return false;
       }
   }
   
   /**
    * index is 1-based into SDN_OUTDOOR_UNIT but is also used directly as the table row. For
    * example, index 2 reads SDN_OUTDOOR_UNIT[1] and writes row 2, which leaves row 0 for the
    * network element. Status and type stay blank unless the unit exists, is not missing and is
    * installed. The mode combo is reset to "-".
    */
   @Override
   protected void updateOutdoorUnitStatus(CommissioningPageHelper.MyTableModel tableModel, int index) {
       String notAvailable = "";
       String unitType = "";
       
       CommissioningPageHelper.CommmissionMode mode = new CommissioningPageHelper.CommmissionMode(CommonSdns.SDN_OUTDOOR_UNIT[index - 1], CommConstants.Mode.FHP_SINGLE);
       ElmUnit onde = hwGroup.getUnitBySDN(CommonSdns.SDN_OUTDOOR_UNIT[index -1]);
       if (onde != null && !((ElmUnitImpl)onde).isMissing() && onde.isInstalled()) {
           notAvailable = getStatusString(onde.getSDN());
           unitType = getTypeString(onde.getSDN());
       }
       mode.setPresenceFromSDNs(hwGroup, CommonSdns.SDN_OUTDOOR_UNIT[index - 1]);
       tableModel.setValueAt(notAvailable, index, CommissioningPageHelper.STATUS_COLUMN);
	    tableModel.setValueAt(unitType, index, CommissioningPageHelper.UNIT_COLUMN);
       
       tableModel.setRowMode(index, mode);
       Collection<String> modes = new ArrayList<String>();
       modes.add("-");
       tableModel.setValueAt(new PComboValue("-",modes), index, CommissioningPageHelper.MODE_COLUMN);
   }
   
   /**
    * Passes getSelectedUnits(false) to the controller, which carries out the scan.
    */
   @Override
   protected void scanButtonPressed() {
       ((CommissioningStartPageControl)getController()).scanButtonPressed(getSelectedUnits(false));
   }                
   
   /**
    * Maps the unit's actual type constant to a display name and returns null for any other type.
    * The unit must exist, or the first comparison throws NullPointerException, so callers check
    * for it first.
    */
   @Override
   protected String getTypeString(String sdn) {
	   ElmUnit unit = hwGroup.getUnitBySDN(sdn);
       String type = null;
       if(unit.getActualType() == ElmHwModelTypeDefinitions.ELM_UNIT_TYPE_FH_OU) {
           type = "FlexiHopper";
       } else if(unit.getActualType() == ElmHwModelTypeDefinitions.ELM_UNIT_TYPE_FHP_OU) {
           type = "FlexiHopper Plus";
       } else if(unit.getActualType() == ElmHwModelTypeDefinitions.ELM_UNIT_TYPE_MH_OU) {
           type = "MetroHopper";
       } else if(unit.getActualType() == ElmHwModelTypeDefinitions.ELM_UNIT_TYPE_XC_OU) {
           type = "FlexiHopper XC";
       } else if(unit.getActualType() == ElmHwModelTypeDefinitions.ELM_UNIT_TYPE_2GBTSFIU) {
           type = "FIFA";
       } else if(unit.getActualType() == ElmHwModelTypeDefinitions.ELM_UNIT_TYPE_3GBTSFIU) {
           type = "FTFA";
       } else if(unit.getActualType() == ElmHwModelTypeDefinitions.ELM_UNIT_TYPE_HOPPER_19) {
           type = "Hopper 19";
       }
       return type;
   }
   
   
   /**
    * This overload ignores both arguments and always returns "N/A". The single-argument version
    * below reads the real status.
    */
   @Override
   protected String getStatusString(ElmHwModelGroupImpl hwGroup1, String unitSDN) {
       return "N/A";
       
   }
   
   /**
    * Reads the controller's data store under the unit SDN plus "/CommStatus", for example
    * "FHXC-1/XCIU-1/XCOU-1/CommStatus". A null or empty value becomes "N/A", and a null SDN
    * returns an error text instead.
    */
   protected String getStatusString(String unitSDN) {
       
       if(unitSDN == null){
           return "Error in parameter";
       }
       
       String status = ((CommissioningStartPageControl)controller).getDataStoreValue(unitSDN + "/CommStatus");
       
       if(status != null && status.length() > 0) {       	   
       } else {
           status = "N/A";
       }
       return status;
   } 
   
   /**
    * Only the event's first row is examined, and rows without a mode are skipped. A checked,
    * wizard-ready row is removed and then re-added, so a changed mode replaces the previous group
    * instead of duplicating it. Any other state only removes the group. updateUIState runs after
    * every event.
    */
   @Override
   public void tableChanged(TableModelEvent event) {
       CommissioningPageHelper.MyTableModel tableModel = ((CommissioningPageHelper.MyTableModel)unitTable.getModel());
       
       int row = event.getFirstRow();
       
       if (tableModel.getMode(row) != null) {
       
           String sdn = tableModel.getMode(row).sdn;
           // The mode cell is expected to hold a PComboValue whose current value is a String.
           String mode = (String) ((PComboValue) tableModel.getValueAt(row, CommissioningPageHelper.MODE_COLUMN)).getCurrentValue();
       
           boolean commission = ((Boolean)tableModel.getValueAt(row, CommissioningPageHelper.BOOLEAN_COLUMN)).booleanValue();
           boolean ready = tableModel.getMode(row).isUnitsWizardReady();

           boolean commissionCompatible = !(mode.equalsIgnoreCase("-"));
           
           if (commission && ready) {
               ((CommissioningStartPageControl)getController()).removeGroup(sdn);
               ((CommissioningStartPageControl)getController()).addGroup(sdn, mode);
           } else {
               ((CommissioningStartPageControl)getController()).removeGroup(sdn);
           }        
       }
       updateUIState();
   }
   
   /**
    * protectionCompatible, hsbCompatible and protectionModeSelected start as true. They change
    * only when a checked row's SDN is "NE/IU-1/OU-1;NE/IU-1/OU-2" and both outdoor units exist,
    * are present and are installed. Data is treated as ready only when the "cm" model group is
    * both available and complete.
    */
   @Override
   public void updateUIState() {
       List<Integer> selectedRows = new ArrayList<Integer>();
       boolean jump = false; 
       boolean protectionCompatible = true;
       boolean hsbCompatible = true;
       boolean protectionModeSelected = true;
       boolean enableScan = false;
       
       boolean readyState = false;
       boolean hasConflict = false;
       ModelGroup cmGroup = hwGroup.getModelRoot().getModelGroup("cm");
       if (cmGroup.isAvailable() && cmGroup.isComplete()) {
           readyState = true;
       }
       
           CommissioningPageHelper.MyTableModel tableModel = ((CommissioningPageHelper.MyTableModel)unitTable.getModel());
           // Any checked row whose units are not wizard-ready enables scanning, and any ready row
           // allows moving on. For example, with one ready row and one unready row, both
           // enableScan and jump become true, but the missing-units message below then sets jump
           // back to false.
           for(int i = 0; i < tableModel.getRowCount(); i++) {
               if (((Boolean)tableModel.getValueAt(i, CommissioningPageHelper.BOOLEAN_COLUMN) == true)) {
                   if (tableModel.getMode(i).sdn.equalsIgnoreCase("NE/IU-1/OU-1;NE/IU-1/OU-2")) {
                   
                       ElmUnit odu1 = hwGroup.getUnitBySDN(CommonSdns.SDN_OUTDOOR_UNIT[0]);
                       ElmUnit odu2 = hwGroup.getUnitBySDN(CommonSdns.SDN_OUTDOOR_UNIT[1]);
                       // The HSB check runs only for "HSB" or "HSB+Space Diversity". With any
                       // other mode, hsbCompatible stays true.
                       if (odu1 != null && odu2 != null && odu1.isPresent() && odu2.isPresent() && odu1.isInstalled() &&
                           odu2.isInstalled()) {
                           protectionCompatible = isProtectedCompatible(odu1, odu2);
                           String selectedMode = (String)((PComboValue)tableModel.getValueAt(i,CommissioningPageHelper.MODE_COLUMN)).getCurrentValue();
                           protectionModeSelected = !(selectedMode.equalsIgnoreCase("-"));
                           if (selectedMode.equalsIgnoreCase("HSB") == true || selectedMode.equalsIgnoreCase("HSB+Space Diversity") == true) {
                               hsbCompatible = isHSBCompatible(odu1, odu2);
                           }
                       }
                   }
                   selectedRows.add(new Integer(i));
                   if (tableModel.getMode(i).isUnitsWizardReady() == false) {
                       enableScan = true;
                   } else {
                       jump = true;
                   }
            }
       }
       // The conflict check uses the indices of the checked rows collected above.
       hasConflict = checkConflictingSelection(selectedRows);
       String msg = "";
       // While the data is not ready, only this message is shown and the other checks are skipped.
       // Scanning can still be enabled.
       if (readyState == false) {
           jump = false;
           msg = "The configuration information from the network element is not read yet. Wait until the data is read.";
       } else {
           if (enableScan == true) {
               jump = false;
               msg = "All the units needed for the selected commissioning target\n" +
               "are not present or installed. Press Configure Hardware\n" +
               "to configure the units.";
           } 
           // Each message appends to msg, with a blank line between messages, so several problems
           // are reported together and each one blocks moving on.
           if (protectionModeSelected == true && protectionCompatible == false) {
               jump = false;
               if (msg.equalsIgnoreCase("") == false) {
                   msg = msg + "\n\n";
               }
               msg = msg + "Protected mode cannot be used as the outdoor\n" +
               "units are not compatible with each other or do\n" +
               "not support protection.";
           }
           if (protectionModeSelected == true && hsbCompatible == false) {
               jump = false;
               if (msg.equalsIgnoreCase("") == false) {
                   msg = msg + "\n\n";
               }
               msg = msg + "HSB or Space Diversity modes cannot be used as\n" +
               "the outdoor units are not the same hardware type.";
           }
           if (hasConflict == true) {
               jump = false;
               if (msg.equalsIgnoreCase("") == false) {
                   msg = msg + "\n\n";
               }
               msg = msg + "The selected hops can be commissioned as\n" + 
               "single or protected, but not both.";
           }
           // This case arises only for the protected outdoor-unit row with "-" selected, because
           // it is the only row that can set protectionModeSelected to false.
           if (protectionModeSelected == false && protectionCompatible == true) {
               jump = false;
               if (msg.equalsIgnoreCase("") == false) {
                   msg = msg + "\n\n";
               }
               msg = msg + "There is no protection method choosen for\n" +
               "the selected protected hop.";
           }
       }
       // The previous balloon is closed on every call, so at most one is shown. A new balloon
       // opens only when there is a message.
       if (balloonWidget != null) {
           balloonWidget.close();
       }
       if (msg.equalsIgnoreCase("") == false) {
           balloonWidget = new Balloon(balloonDummy, BalloonManager.findParentJFrame(unitTable), msg, "Invalid Commissioning Selection", 1, 0);
           balloonWidget.setDefaultCloseOperation(Balloon.DISPOSE_ON_CLOSE);
           balloonWidget.showBalloon();
       }
       // Scanning is disabled during a hardware scan or a conflicting selection. The next button
       // follows jump.
       if (this.hwScanOngoing == true || hasConflict == true) {
           enableScan = false;
       }
       scanButton.setEnabled(enableScan);
       ((CommissioningStartPageControl)getController()).setNextEnabled(jump);
   }
   
   /**
    * A selection conflicts when the protected row and either single hop row are both selected,
    * judged by each row's SDN string. The SDN set checked depends on the network element type. For
    * example, selecting "NE/IU-1/OU-1" together with "NE/IU-1/OU-1;NE/IU-1/OU-2" returns true,
    * while an empty selection returns false.
    */
   protected boolean checkConflictingSelection(List<Integer> rows) {
       // If we have selected a protected method in a selected hop, we cannot 
       // select single method.
       boolean isProtected = false, isSingle1 = false, isSingle2 = false;
       if (rows.size() == 0) {
           return false;
       }
       
       if (hwGroup.getNetworkElement() instanceof FHXCModelImpl) {
           CommissioningPageHelper.MyTableModel tableModel = ((CommissioningPageHelper.MyTableModel)unitTable.getModel());
           for (Integer row : rows) {
               if (tableModel.getMode(row).sdn.equalsIgnoreCase("FHXC-1/XCIU-1/XCOU-1;FHXC-1/XCIU-1")) {
                   isSingle1 = true;
               }
               if (tableModel.getMode(row).sdn.equalsIgnoreCase("FHXC-1/XCIU-3/XCOU-1;FHXC-1/XCIU-3")) {
                   isSingle2 = true;
               }
               if (tableModel.getMode(row).sdn.equalsIgnoreCase("FHXC-1/XCIU-1/XCOU-1;FHXC-1/XCIU-3/XCOU-1;FHXC-1/XCIU-1;FHXC-1/XCIU-3")) {
                   isProtected = true;
               }
           }
           if (isProtected && (isSingle1 || isSingle2)) {
               return true;
           }
       } else {
           CommissioningPageHelper.MyTableModel tableModel = ((CommissioningPageHelper.MyTableModel)unitTable.getModel());
           for (Integer row : rows) {
               if (tableModel.getMode(row).sdn.equalsIgnoreCase("NE/IU-1/OU-1")) {
                   isSingle1 = true;
               }
               if (tableModel.getMode(row).sdn.equalsIgnoreCase("NE/IU-1/OU-2")) {
                   isSingle2 = true;
               }
               if (tableModel.getMode(row).sdn.equalsIgnoreCase("NE/IU-1/OU-1;NE/IU-1/OU-2")) {
                   isProtected = true;
               }
           }
           if (isProtected && (isSingle1 || isSingle2)) {
               return true;
           }
       }
       return false;
   }
   
   
    /**
     * Closing the balloon before the superclass handles the exit keeps it from staying on screen
     * after the page is left.
     */
    @Override
    protected void pageExiting() {
        if (balloonWidget != null) {
            balloonWidget.close();
        }
        super.pageExiting();
    }
}

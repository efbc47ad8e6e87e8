/*
 * Describes a cell unit for the properties view and its cell actions. propertyLabels reads the
 * model object once into local strings and then adds rows in a fixed order: global cell ID,
 * shutdown timeout in minutes, concept, optional carrier frequencies, MIMO and VAM, and a States
 * section. The local cell state text and icon for that section come from getCellState.
 * setEnabledActions switches the block, unblock and cancel-block actions from the model's blocking
 * state, the ongoing block and unblock flags and the site model's blocked flag. Text and icons
 * come from one static resource bundle shared by all instances.
 */
package com.nokia.em.bts.gui.nora.component;

import com.nokia.em.bts.gui.common.action.ActionID;
import com.nokia.em.bts.gui.common.component.CellOperational;
import com.nokia.em.bts.gui.common.component.LogicalOperational;
import com.nokia.em.bts.common.component.xml.XMLUnitType;
import com.nokia.em.bts.gui.common.hwmodel.SiteModel;
import com.nokia.em.bts.gui.common.view.properties.PropertiesLabels;
import com.nokia.em.bts.gui.common.view.properties.PropertiesMessage;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.text.MessageFormat;
import java.util.HashMap;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Class, which represents a cell unit.
 */
public class UnitCell extends CellOperational  {
private static final long serialVersionUID = 1L;  
  // environment
  private static ResourceBundle theRB = I18n.getI18n().getBundle(UnitCell.class);

  /**
   * Creates a new instance of UnitCell
   * @param pe the parent
   * @param ec the XML element 
   */
  public UnitCell(LogicalOperational pe, XMLUnitType ec) {
    super(pe, ec);
  }

  /**
   * With no model object, the state, ID, timeout and concept rows show the not-available text, and
   * the frequency, MIMO and VAM values stay null, so their rows are skipped.
   */
  public void propertyLabels(PropertiesLabels labels) {    
          
    final String NOT_AVAILABLE_TEXT = getString("NotAvailable_Text");
    final String shutdownBuffer = "";
        
    String availability = null;
    String operationalState = null;
    String blockingState = null;
    String globalCellID = null;
    String ulCarrierFrequency = null;
    String dlCarrierFrequency = null;
    String shutdownTimeout = null;
    String concept = null;
    String mimoType = null;
    String vamEnabled = null;
    HashMap cellState = null;

    ImageIcon blockingStateIcon = null;

    if (getModelObject() != null) {
      availability = getDeviceStatus(getModelObject().getAvailability());
      operationalState = getDeviceStatus(getModelObject().getOperationalState());
        
      int blockState = getModelObject().getBlockingState();
      
      // Only blocking states 55 and 62 get an icon (the Blocked_Icon and DeferredBlock_Icon
      // resources). Any other value leaves the icon null, so the blocking row shows text only.
      if (blockState == 55) {
        blockingStateIcon = getResourceIcon("Blocked_Icon");
      } else if (blockState == 62) {
        blockingStateIcon = getResourceIcon("DeferredBlock_Icon");
      }
        
      blockingState = getDeviceStatus(getModelObject().getBlockingState()); 
      // A global cell ID of -1 is shown as the unknown-ID text instead of the number.
      globalCellID = (getModelObject().getGlobalCellId() == -1) ? getString("UnknownGlobalCellID_Text") : String.valueOf(getModelObject().getGlobalCellId());      
      shutdownTimeout = String.valueOf(getModelObject().getIntelligentShutdownTimeout());
      concept = getModelObject().getConcept();
      cellState = getCellState();
      ulCarrierFrequency = getModelObject().getCustomAttributeValue("ULCarrierFrequency");
      dlCarrierFrequency = getModelObject().getCustomAttributeValue("DLCarrierFrequency");      
      mimoType = getModelObject().getCustomAttributeValue("mimoType");
      String vamEnabledValue = getModelObject().getCustomAttributeValue("vamEnabled");
      // Yes is shown only when the attribute parses as true through Boolean.valueOf, which ignores
      // case. A missing attribute or any other text gives NO.
      vamEnabled = (vamEnabledValue != null && Boolean.valueOf(vamEnabledValue).booleanValue()) ? "Yes" : "NO";
    } else {
      availability = NOT_AVAILABLE_TEXT;
      operationalState = NOT_AVAILABLE_TEXT;
      blockingState = NOT_AVAILABLE_TEXT;
      globalCellID = NOT_AVAILABLE_TEXT;
      shutdownTimeout = NOT_AVAILABLE_TEXT;
      concept = NOT_AVAILABLE_TEXT;
    }

    // Global Cell ID. 
    labels.addValue(getString("GlobalCellID_Text"), globalCellID);
        
    // Shutdown timeout.
    if (getModelObject() != null) {
      // The parse cannot fail here, because in this branch the string came from String.valueOf of
      // an int. The value is divided by 60 and shown as minutes, with integer division truncating:
      // 150 gives 2.
      int minuteValue = Integer.parseInt(shutdownTimeout) / 60;
      labels.addValue(getString("ShutdownTimeout_Text"), shutdownBuffer
        + MessageFormat.format(getResourceString("ShutdownTimeout_Minutes_Text"), minuteValue + ""));
    } else {
      labels.addValue(getString("ShutdownTimeout_Text"), shutdownTimeout);
    }
      
    labels.addValue(getString("Concept"), concept);
    
    // Null and Unknown values are skipped. parseFrequency returns an empty string for text that is
    // not an integer, which also drops the row.
    if (ulCarrierFrequency != null && !ulCarrierFrequency.equals("Unknown")) {
      ulCarrierFrequency = parseFrequency(ulCarrierFrequency);
      if (!ulCarrierFrequency.equals("")) {
        labels.addValue(getString("UlCarrierFrequency_Text"), ulCarrierFrequency + " " + getString("CarrierFrequency_Text"));
      }
    }      
    
    if (dlCarrierFrequency != null && !dlCarrierFrequency.equals("Unknown")) {
      dlCarrierFrequency = parseFrequency(dlCarrierFrequency);
      if (!dlCarrierFrequency.equals("")) {
        labels.addValue(getString("DlCarrierFrequency_Text"), dlCarrierFrequency + " " + getString("CarrierFrequency_Text"));
      }                
    }      
    
    if (mimoType != null) {
      // The MIMO row appears only for values other than SingleTX and Unknown.
      if (!mimoType.equals("SingleTX") && !mimoType.equals("Unknown")) {
        labels.addValue(getString("PropertiesView.Mimo_Text"), mimoType);
      }
    }                      
    
    if (vamEnabled != null && !vamEnabled.equals("Unknown")) {
      labels.addValue(getString("PropertiesView.VAM_Text"), vamEnabled);      
    }                      

    // The States key passed here groups the following state rows under this title.
    labels.addTitle("States", getString("States_Title_Text"));
        
    if (cellState != null && cellState.size() > 0) {
      // getCellState puts at most one entry, so the first key is the only one. Its icon may be
      // null for some states.
      String key = (String) cellState.keySet().iterator().next();
      ImageIcon icon = (ImageIcon) cellState.get(key);
      labels.addValue("States", getString("LocalCellState_Text"), icon, key);
    } else {
      labels.addValue("States", getString("LocalCellState_Text"), NOT_AVAILABLE_TEXT);
    }
            
    //Availability Status
    labels.addValue("States", getString("Availability_Text"), availability);
        
    //Operational Status
    labels.addValue("States", getString("OperationalState_Text"), operationalState);
    
    //Blocking Reason
    labels.addValue("States", getString("BlockingState_Text"), blockingStateIcon, blockingState);
    
    // RX power level monitor
    RxPowerLevelMonitor.add(getModelObject(), labels);
  }
    
  /**
   * Set Enabled/Disabled status for actions
   * @param isEnabled 
   */
  public void setEnabledActions(boolean isEnabled) {
    // Nothing changes when there is no model object, so the actions keep their previous enabled
    // flags.
    boolean modelNotNull = getModelObject() != null;

    if (modelNotNull) {
      // Cancel-block is offered only while a block is ongoing and the priority is 49. Blocking
      // state 62 instead turns block off and unblock on. Every other case turns cancel-block off.
      if (true == this.isBlockOngoing() && getPriority() == 49) {
        getAction(ActionID.CANCEL_CELL_BLOCK).setEnabled(true);
      } else if (getModelObject() != null && getModelObject().getBlockingState() == 62) {
          getAction(ActionID.CELL_BLOCK).setEnabled(false);
          getAction(ActionID.CELL_UNBLOCK).setEnabled(true);
        } else {
          getAction(ActionID.CANCEL_CELL_BLOCK).setEnabled(false);
        }
     
      // The site and cell states below are applied only when the caller enables the actions and
      // neither a block nor an unblock is in progress.
      if ( isEnabled && (!isBlockOngoing()
        && !isUnblockOngoing())) {
        // depend on site blocking state
        SiteModel model = getHWService().getSiteModel();
        // With no site model, the actions keep the settings made in the first step.
        if (model != null) {
          // A blocked site disables all three cell actions, whatever the cell's own state.
          if (model.isBlocked()) { // lock for certain operations in blocked state
                getAction(ActionID.CELL_BLOCK).setEnabled(false);
                getAction(ActionID.CELL_UNBLOCK).setEnabled(false);
                getAction(ActionID.CANCEL_CELL_BLOCK).setEnabled(false);
          } else {
            // Blocking state 55 offers only unblock, and 57 offers only block. Other states leave
            // the flags from the first step.
            if (getModelObject() != null && getModelObject().getBlockingState() == 55) {
              getAction(ActionID.CELL_BLOCK).setEnabled(false);
              getAction(ActionID.CELL_UNBLOCK).setEnabled(true);
            } else if (getModelObject() != null && getModelObject().getBlockingState() == 57) {
                   getAction(ActionID.CELL_BLOCK).setEnabled(true);
                   getAction(ActionID.CELL_UNBLOCK).setEnabled(false);
                }
          }
        }
      } else {
        // Cancel-block is not touched here, so it keeps the value set from the ongoing-block
        // check.
        getAction(ActionID.CELL_BLOCK).setEnabled(false);
        getAction(ActionID.CELL_UNBLOCK).setEnabled(false);
      }
    }
  }

  /**
   * Returns the local cell state text mapped to its icon.
   */
  public HashMap getCellState() {
    // Calls getModelObject without a null check, so the caller must ensure the model exists;
    // propertyLabels calls it only in that case. The result is an empty map or one text-to-icon
    // entry. The icon may be null.
    HashMap cell_state = new HashMap();    
    int blockingState = getModelObject().getBlockingState();
    int availability = getModelObject().getAvailability();
    int operationalState = getModelObject().getState();
    // State 52 and state 54 are decoded with the blocking state and availability. Any other state
    // gives the unknown entry. Combinations not listed leave the map empty, which propertyLabels
    // shows as not available. Example: state 52, blocking 57, availability 46 gives the
    // operational text with CellOperational_Icon.
    if (operationalState == 52) {
      if (blockingState == 57) {
        if (availability == 46) {
          cell_state.put(getString("DeviceStatus_Operational"), getIcon("CellOperational_Icon"));
        } else if (availability == 47) {
            cell_state.put(getString("functNotOperationalModule_State_Text"), getIcon("CellFunctional_Not_Operational_Icon"));
                 }
      } else if (blockingState == 62) {
          if (availability == 47) {
            cell_state.put(getString("functNotOperWaitBlockModule_State_Text"), null);
          } else if (availability == 46) {
              cell_state.put(getString("Operational_WaitBlockModule_State_Text"), null);
            }
        } else if (blockingState == 55) {
            if (availability == 47) {
              cell_state.put(getString("DeviceStatus_Blocked"), null);
            }
          }
    } else if (operationalState == 54) { //module is faulty
        if (blockingState == 55) {
          if (availability == 47) {
            cell_state.put(getString("DeviceStatus_Blocked"), null);
          }
        } else if (blockingState == 62) {
            if (availability == 47) {
              cell_state.put(getString("faultyModuleWaitBlock_Text"), getIcon("RejectedState"));
            }
          } else if (blockingState == 57) {
              if (availability == 47) {
                cell_state.put(getString("DeviceStatus_Faulty"), getIcon("RejectedState"));
              }
            }
      } else {
        cell_state.put(getString("DeviceStatus_Unknown"), getIcon("UnknownState"));
      }
    
    return cell_state;    
  }

  /**
   * Adds only the RX power level monitor part, passing the model object even when it is null.
   */
  public void propertyMessage(PropertiesMessage labels) {
    RxPowerLevelMonitor.add(getModelObject(), labels);
  }  

  /**
   * The raw integer is divided by this value with integer division: 21400 gives 2140, and 21405
   * also gives 2140.
   */
  private static final int CARRIER_FREQUENCY_DIVISOR = 10;

  protected String parseFrequency(String stringValue)
  {
    String carrierFrequency = stringValue;
    try {
      int intValue = Integer.parseInt(stringValue);
      carrierFrequency = intValue/CARRIER_FREQUENCY_DIVISOR + "";
    } catch (NumberFormatException e) {
      log("Cannot parse " + stringValue + " to String:" + e, 4);
      carrierFrequency = "";
    }
    return carrierFrequency;    
  }

  /**
   * Returns the string resource for the given key.
   * Uses <code>ResourceBundle</code> for actual definition
   * @param key key of the requested object
   * @return the string defined for the key
   */
  private static String getString(String key) {
     return theRB.getString(key);
  }

  /**
   * Returns icons' resource by key from context map.
   * Simply calls <code>ResourceBundle</code> for actual definition
   * @param key key of the requested object
   * @return the icon defined for the key
   */
  private static Icon getIcon(String key) {
    return theRB.getImageIcon(key);
  }  
}

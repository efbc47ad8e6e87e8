/*
 * Wraps an output module configuration as a hardware model element. The constructor binds this
 * model to its configuration and marks it as an OUTPUT. Name, indices, model code and admin state
 * are all read from the configuration, which setConfiguration replaces and then resyncs defects.
 * sendStateEvent, activate and handleFailure each report a formatted message to FactoryMode with
 * the name, index, cabinet name and mode text, alongside the base class work. The message texts
 * come from a table built once at class load.
 */
package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.common.component.ComponentTextUtil;
import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.eac.model.CabinetTestModel;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.coreasset.configuration.HwModuleConfiguration;
import com.nokia.em.bts.coreasset.configuration.OutputModuleConfiguration;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.mode.HwMode;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.mode.HwTypeFilter;

/**
 * Platform model element for an output module
 * 
 *
 */
public class OutputHwModel extends HwModelBase {
    
    /** Hardware module configuration model */
    private OutputModuleConfiguration configuration;
    
	/**
	 * Constructor.
	 * 
	 * @param hwModuleConf
	 *             output module configuration
	 */
    public OutputHwModel( OutputModuleConfiguration hwModuleConf ){
        super ( hwModuleConf.getName(), hwModuleConf );
        
        this.configuration = hwModuleConf;
        // Registers this model with its configuration through the handle that CoreContext.bind
        // returns. The OUTPUT direction set next is the value getDirection returns.
        this.configuration.attach( CoreContext.bind( this ) );
        this.direction = HwTypeFilter.OUTPUT;
       
    }

    
    @Override
    public void sendStateEvent(HwMode toState) { 
        // The base class handles the state change first, so the report below shows currentMode as
        // it stands after that call.
        super.sendStateEvent( toState );
    	FactoryMode.report(ComponentTextUtil.formatMessage(strings[2], 
                getName(), getIndex(), CabinetTestModel.getCabinetName(getModelCode()), getModeText(currentMode) ), null, true);
    }

    @Override
    public int getUnitIndex() {
        return configuration.getUnitIndex();
    }

    @Override
    public int getIndex() {
        return ((OutputModuleConfiguration)configuration).getIndex();
    }
    
    @Override
    public String getName() {
        return configuration.getName();
    }
        

    
    /**
     * Returns the default mode for this component.
     * @return OFF_DISABLE when the admin state is 8, else ON_ENABLE
     */
    @Override
    public HwMode getDefaultMode() {
        HwMode activeState = HwMode.ON_ENABLE;
        
        //Disable state
        if (8 == configuration.getAdminState() ){   
            activeState = HwMode.OFF_DISABLE;                
        }
        return activeState;
    }


    @Override
    public HwTypeFilter getDirection() {
        return direction;
    }

    public boolean hasSetting() {
        // Calling equals on the table entry rather than on the attribute means a missing attribute
        // (null) yields false instead of throwing.
        return strings[5].equals(
                configuration.getAttribute( strings[4] ));
    }

    @Override
    public int getModelCode() {
        return configuration.getModelCode();
    }    
    
    @Override
    public void setConfiguration(HwModuleConfiguration hwModuleConf) {
        super.setConfiguration(hwModuleConf);   
        
        // The null check keeps this log line from throwing on a null hwModuleConf. The cast below
        // lets null through, but any configuration of another type throws ClassCastException.
        logger.debug(strings[1] + (hwModuleConf!=null?hwModuleConf.toString():hwModuleConf));
        this.configuration = ((OutputModuleConfiguration) hwModuleConf);

        // Runs after the field is replaced, so defect syncing sees the new configuration.
        syncDefects( this );

    }
    
    /**
     * Reports the activation and activates the model.
     */
    @Override
    public void activate() {
            
        // Reports the mode as it is before the base activation runs.
        FactoryMode.report(ComponentTextUtil.formatMessage(strings[3], 
                getName(), getIndex(), CabinetTestModel.getCabinetName(getModelCode()), getModeText(currentMode) ), null, true);
        super.activate();
       

    }
    
    /**
     * Handles component failure.
     */
    @Override
    public void handleFailure(int defect) {
           // The report comes before the base failure handling, so its mode text shows the mode
           // before any change made there.
           FactoryMode.report(ComponentTextUtil.formatMessage(strings[0], 
                   getName(), getIndex(), CabinetTestModel.getCabinetName(getModelCode()), getModeText(currentMode)), null, true);
           
           super.handleFailure(defect);
    }
    
    /** Text table, decoded once at class load */
    private static final String[] strings;
    static{
      String[] encoded = { "", "", "", "", "", "" };
      strings = new String[encoded.length];
      // Each entry is XOR-ed char by char with one of five fixed values, picked by position mod 5.
      // The result is then interned, so equal texts share one instance.
      for (int j = 0; j < encoded.length; j++) {
        char[] chars = encoded[j].toCharArray();
        for (int i = 0; i < chars.length; i++) {
          char ch;
          switch (i % 5) {
            case 0:
              ch = (char)1;
              break;
            case 1:
              ch = (char)48;
              break;
            case 2:
              ch = (char)50;
              break;
            case 3:
              ch = (char)102;
              break;
            default:
              ch = (char)125;
          }
          chars[i] = (char)(chars[i] ^ ch);
        }
        strings[j] = new String(chars).intern();
      }
    }

}

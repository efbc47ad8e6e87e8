package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.common.component.ComponentTextUtil;
import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.eac.model.CabinetTestModel;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.coreasset.configuration.HwModuleConfiguration;
import com.nokia.em.bts.coreasset.configuration.InputModuleConfiguration;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.mode.HwMode;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.mode.HwTypeFilter;

/**
 * Platform model element for an input module
 *
 */
public class InputHwModel extends HwModelBase {
    
    /** Input module configuration model */
    private InputModuleConfiguration configuration;
    
    /** Module Condition */
    private boolean started = false;
    
	/**
	 * Constructor.
	 * 
	 * @param hwModuleConf
	 *            hardware module configuration
	 */
    public InputHwModel (InputModuleConfiguration hwModuleConf){
        super ( hwModuleConf.getName(), hwModuleConf );
        
        this.configuration = hwModuleConf;        
        this.configuration.attach( CoreContext.bind( this ) );
        this.direction = HwTypeFilter.INPUT;
       
    }
    
    @Override
	public void sendStateEvent(HwMode toState) { 
        super.sendStateEvent( toState );
        String msg = strings[3];
        if(currentMode == HwMode.ON_ENABLE) {
            msg = strings[4];
        }
    	FactoryMode.report(ComponentTextUtil.formatMessage(msg, 
                getName(), getIndex()+"", CabinetTestModel.getCabinetName(getModelCode()), getModeText(currentMode) ), null, true);

    }
    
	public HwMode getCurrentMode(){
	
	    return this.currentMode;
	}
	
	 /**
     * Resolves the mode from the configured status.
     * @return OFF_DISABLE when the status is 28, else ON_ENABLE
     */
    public HwMode resolveMode() {
        
        HwMode activeState = HwMode.ON_ENABLE;
        
        //Disable state
        if (28 == configuration.getStatusCode() ){   
            activeState = HwMode.OFF_DISABLE;                
        }

        return activeState; 
    }

    @Override
    public int getUnitIndex() {
        return configuration.getUnitIndex();
    }

    @Override
    public int getIndex() {
        return ((InputModuleConfiguration)configuration).getIndex();
    }
    
    @Override
    public String getName() {
        return configuration.getName();
    }

    public int getSetting() {
        return configuration.getSetting();
    }

    /**
     * Get on delay in seconds.
     * @return on delay value, return 0 if the configured value is not suitable 
     * (value can't be parsed or it is outside 0..86400)
     */
    public int getOnDelaySeconds() {
        String onDelaySeconds = configuration.getAttribute( strings[14] );
        try {
            int value = Integer.valueOf( onDelaySeconds ); 
            try{
                if ( value < 0 || value > 86400 ) {
                    throw new Exception();
                }
            } catch(Exception ex){
                throw ex;
            }
            return value;
        } catch(Exception ex){
        	return 0;
        }
    }

    /**
     * Get off delay in seconds.
     * @return off delay value, return 0 if the configured value is not suitable 
     * (value can't be parsed or it is outside 0..86400)
     */
    public int getOffDelaySeconds() {
        String offDelaySeconds = configuration.getAttribute( strings[11] );
        try {
            int value = Integer.valueOf( offDelaySeconds ); 
            try{
                if ( value < 0 || value > 86400 ) {
                    throw new Exception();
                }
            } catch(Exception ex){
                throw ex;
            }
            return value;
        } catch(Exception ex){
        	return 0;
        }
    }
 
    
    /**
     * Return the enabled status to be used in the mode calculation of the 
     * component.
     * @return false if disabled in configuration
     */
    public boolean isEnabledByConfig() {
        String input = configuration.getAttribute( 
                strings[9] );
        String legacyInput = configuration.getAttribute( 
                strings[6] );
        try {
            if( null == input && null == legacyInput){
                return true;
            } else if( ( null == input 
                    || ( !strings[7].equalsIgnoreCase( input ) 
                            && !strings[10].equalsIgnoreCase( input )))
                    && (null == legacyInput 
                    || (!strings[8].equalsIgnoreCase( legacyInput ) 
                            && !strings[5].equalsIgnoreCase( legacyInput )))){
                return true; // no usable value in either attribute
            } 
            if( ( null != input 
                        && ( strings[7].equalsIgnoreCase( input ) 
                            || strings[10].equalsIgnoreCase( input )))
                ) {
                //Always give the original attribute higher priority
                return Boolean.parseBoolean( input );
            } if(  null != legacyInput 
                    && ( strings[8].equalsIgnoreCase( legacyInput )
                        || strings[5].equalsIgnoreCase( legacyInput ))) {
                return Boolean.parseBoolean( legacyInput );
            } else {
                return true;
            } 
        } catch( Exception ex ) {
            return true;
        }
    }


    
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

    @Override
    public int getModelCode() {
        return configuration.getModelCode();
    }    
    
    @Override
    public void setConfiguration(HwModuleConfiguration hwModuleConf) {
        super.setConfiguration(hwModuleConf);   
        
        logger.debug(strings[2] + (hwModuleConf!=null?hwModuleConf.toString():hwModuleConf));
        this.configuration = ((InputModuleConfiguration) hwModuleConf);

        syncDefects( this );
    }

    /**
     * Reports the activation and activates the model.
     */
    @Override
    public void activate() {
        
        String msg = strings[12];
        if(currentMode == HwMode.ON_ENABLE){
            msg = strings[13];
            started = true;
        }
        FactoryMode.report(ComponentTextUtil.formatMessage( msg, 
                getName(), getIndex()+"", CabinetTestModel.getCabinetName(getModelCode()), getModeText(currentMode) ), null, true);
       
        super.activate();

    }
    
    /**
     * Toggles the state of the input module
     * 
     */
    @Override
    public void handleFailure(int clearedEvent) {
        
        
        String msg = strings[1];  
        if(currentMode == HwMode.ON_ENABLE){
            msg = strings[0];
        }

        FactoryMode.report(ComponentTextUtil.formatMessage( msg, 
                        getName(), getIndex()+"", CabinetTestModel.getCabinetName(getModelCode()), getModeText(currentMode) ), null, true);

        if (currentMode == HwMode.ON_ENABLE){
            
            currentMode = HwMode.OFF_DISABLE  ;
            
            // inputs stay enabled while the flag is set
            if ( Flags.keepInputsEnabled ){
                currentMode = HwMode.ON_ENABLE  ;
            }
        }else{
            
            currentMode = HwMode.ON_ENABLE ;    
        }
      
        super.handleFailure(clearedEvent);
        
     

    }
    
   /**
    * Gets whether this module has been started.
    * 
    * @return Returns whether the module had been started
    */
    public boolean getStarted() {
        return started;
    }
    
    /**
     * Sets whether this module has been started.
     * 
     * @param started set whether this module has been started
     */
     public void setStarted(boolean started) {
         this.started = started;
     }
    
    /** Text table, decoded once at class load */
    private static final String[] strings;
    static{
      String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
      strings = new String[encoded.length];
      for (int j = 0; j < encoded.length; j++) {
        char[] chars = encoded[j].toCharArray();
        for (int i = 0; i < chars.length; i++) {
          char ch;
          switch (i % 5) {
            case 0:
              ch = (char)10;
              break;
            case 1:
              ch = (char)49;
              break;
            case 2:
              ch = (char)82;
              break;
            case 3:
              ch = (char)25;
              break;
            default:
              ch = (char)104;
          }
          chars[i] = (char)(chars[i] ^ ch);
        }
        strings[j] = new String(chars).intern();
      }
    }
}

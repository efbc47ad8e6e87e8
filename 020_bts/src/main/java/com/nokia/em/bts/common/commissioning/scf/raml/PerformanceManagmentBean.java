/*
 * Copies measurement settings from a measurement-type model into this managed-object bean, and
 * saveModelDataToBean does all of the copying. It walks every measurement definition in the model
 * and writes the value of each one that targets the requested MO name into a parameter of the same
 * key.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.bts.common.pm.model.MeasurementType;
import com.nokia.em.bts.common.pm.model.MeasurementTypeModel;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

import java.util.Map;

public class PerformanceManagmentBean extends ManagedObjectBean
{
    public static final String BTS_PERFORMANCE_MO_PMRNL = "PMRNL";
    public static final String BTS_PERFORMANCE_MO_PMMNL = "PMMNL";   
    public static final String TRS_PERFORMANCE_MO = "PMTNL"; 
    
    //BTS PM MOs Parameter Names
    public static final String MEASUREMENT_WIFI_STATS = "lte_WiFi_Stats_Interval"; 
    public static final String MEASUREMENT_TOP_FREQSYNC = "lte_TOP_FreqSync_Stats_Interval";
    
    public PerformanceManagmentBean( RAMLManagedObject mo, String createId )
    {
        super (mo, createId);
    }

    /**
     * Each definition's map key becomes the parameter name, and only entries whose measurement MO
     * equals moName are written. Calling it once per MO class, such as PMRNL and then PMTNL, fills
     * each bean with just its own subset. moName must not be null, because equals is called on it.
     */
    @SuppressWarnings( "rawtypes" )
    public void saveModelDataToBean(MeasurementTypeModel measureTypeModel, String moName) {
        for( Map.Entry< String, MeasurementType > meas : measureTypeModel.getMeasurementTypeDefinitions().entrySet() )
        {
        	MeasurementType type = meas.getValue();

            if(moName.equals(type.getMeasurementMO())){
            	String valueFromModel = type.getValue();
            	this.setParameterValue( meas.getKey(), valueFromModel );
            }            
        }
    }
}

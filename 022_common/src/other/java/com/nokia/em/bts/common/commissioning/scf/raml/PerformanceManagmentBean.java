/*
 * Copies measurement values from a measurement type model into this managed object's parameters.
 * For each definition whose measurement MO equals moName, the parameter named by the definition's
 * key is set to the model value. The constants name the BTS and transport PM objects and two
 * measurement keys.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.bts.common.pm.model.MeasurementType;
import com.nokia.em.bts.common.pm.model.MeasurementTypeModel;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

import java.util.Map;

public class PerformanceManagmentBean extends ManagedObjectBean {

    public static final String BTS_PERFORMANCE_MO = "PMRNL";

    public static final String TRS_PERFORMANCE_MO = "PMTNL";

    public static final String MEASUREMENT_WIFI_STATS = "lte_WiFi_Stats_Interval";

    public static final String MEASUREMENT_TOP_FREQSYNC = "lte_TOP_FreqSync_Stats_Interval";

    public PerformanceManagmentBean(RAMLManagedObject mo, String createId) {
        super(mo, createId);
    }

    public void saveModelDataToBean(MeasurementTypeModel measureTypeModel, String moName) {
        for (Map.Entry<String, MeasurementType> meas : measureTypeModel.getMeasurementTypeDefinitions().entrySet()) {
            MeasurementType type = meas.getValue();
            // Definitions of other MOs are skipped and their parameters are left unchanged.
            if (moName.equals(type.getMeasurementMO())) {
                String valueFromModel = type.getValue();
                setParameterValue(meas.getKey(), valueFromModel);
            }
        }
    }
}

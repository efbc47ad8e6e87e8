/*
 * Builds the measurement types for one RAML metadata file. init reads the PMRNL managed object,
 * turns each visible enum parameter into a MeasurementType keyed by its name, and records those
 * names in sorted order. The map serves lookups by id, and the list gives the row order used by
 * the table model.
 */
package com.nokia.em.bts.common.pm.model;

import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaDataFile;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLEnum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeasurementTypeModel {

    /** Map for measurement types */
    private Map<String, MeasurementType> measurementTypeDefinitions;

    /** List of MeasurementType */
    private List<String> myMeasurementTypes = new ArrayList<String>();

    private RAMLMetaDataFile ramlMetaData;

    /**
     * Constructor
     */
    public MeasurementTypeModel() {
    
    }

    /**
     * Initialize Model
     */
    public void init(RAMLMetaDataFile ramlMetaDataFile) {
        this.ramlMetaData = ramlMetaDataFile;

        // getMeasurementType, getSize and getMeasurementTypeDefinitions all depend on this map, so
        // they can only be used after init.
        measurementTypeDefinitions = getMesurementTypeDefinitions();
    }

    /**
     * Returns MesurementTypeDefinitions
     */
    private Map<String, MeasurementType> getMesurementTypeDefinitions() {

        MeasurementType mt;

        Map<String, MeasurementType> mesTypes = new HashMap<String, MeasurementType>(30);
        // Without this managed object, the map and the list both stay empty.
        RAMLMetaManagedObject pmMetaBean = ramlMetaData.getMetaManagedObject("PMRNL");
        if (pmMetaBean != null) {
            List<RAMLMetaParameter> metaPs = pmMetaBean.getMetaParameters();
            // This sort, using RAMLMetaParameter's natural ordering, decides the row order.
            Collections.sort(metaPs);
            for (RAMLMetaParameter metaP : metaPs) {
                // Instance, deleted and hidden parameters get no row.
                if (!metaP.isInstanceParameter() && 
                        !metaP.isDeleted() && 
                        !metaP.isHidden()) {
                    mt = new MeasurementType();
                    mt.setId(metaP.getName());
                    mt.setName(metaP.getFullName());
                    mt.setDesc(metaP.getDescription().getDescription());

                    // Each parameter that passes the filter must have an enum value type; any
                    // other type throws ClassCastException.
                    RAMLEnum e = (RAMLEnum) (metaP.getValueType());
                    mt.setDef(e.getDefaultValue().getDescription().getDescription());
                    mt.setValues(e.getTexts());
                    // Starts each type at its default value, which also sets its display name and
                    // in-use flag.
                    mt.setValue(mt.getDef());
                    mesTypes.put(metaP.getName(), mt);
                    // Ids are appended in sorted order and form the table's row order.
                    myMeasurementTypes.add(metaP.getName());
                }
            }
        }
        return mesTypes;
    }

    public MeasurementType getMeasurementType(String id) {
        return measurementTypeDefinitions.get(id);
    }

    /**
     * Return number of rows
     */
    public int getSize() {
        return measurementTypeDefinitions.size();
    }

    public Map<String, MeasurementType> getMeasurementTypeDefinitions() {
        return measurementTypeDefinitions;
    }

    public List<String> getMeasurementTypes() {
        return myMeasurementTypes;
    }

}

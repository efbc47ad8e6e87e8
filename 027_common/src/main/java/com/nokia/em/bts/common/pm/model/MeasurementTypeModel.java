/*
 * Builds and holds the measurement types offered for performance monitoring, taken from RAML
 * metadata. init stores the metadata file. Then, for each named PM managed object in list order,
 * it adds one MeasurementType, keyed by parameter name, for every parameter that passes the
 * visibility filters and the product-technology filter. Each entry's default and current value
 * come from the parameter's enum; when the default is disabled, the first option that is not
 * disabled is used instead. The definitions map can be emptied into a side map and refilled from
 * it later, while the ordered id list is kept separately.
 */
package com.nokia.em.bts.common.pm.model;

import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaDataFile;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDefaultValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLEnum;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * MeasurementType data holder
 * 
 */
public class MeasurementTypeModel {
    
    private static final String DISABLED = "disabled";
    private static final String MTLTEULAARESOURCES = "mtLteULaaResources";
    private static final String MTMULTEFIRE = "mtMultefire";
    private static final String MTNBIOTBTSSPARE = "mtNBIoTBtsSpare";
    private static final String MTNBIOTCELLSPARE = "mtNBIoTCellSpare";
    private static final String MTNBIOTPOWERQUALITY = "mtNbIotPowerQuality";
    private static final String MTNBIOTUSAGE = "mtNbIotUsage";
    private static final String MTCATMUSAGE = "mtCatmUsage";
    private static final String MTRIBSSYNC = "mtRibsSync";

    
    protected Map<String, MeasurementType> measurementTypeDefinitions;
    
    protected List<String> myMeasurementTypes = new ArrayList<String>();
    
    protected RAMLMetaDataFile ramlMetaData;
    
    protected Map<String, MeasurementType> myMeasurementTypeDefinitionsTemp = new HashMap<String, MeasurementType>();

    /**
     * Names dropped by isCellTechnologySupported on the TDFZM/TLC branch; the FDFZM/FLC branch
     * uses the single-entry list below.
     */
    private List<String> myTddNotSupportedMeasurementTypes = new ArrayList<String>() {
        {
            add(MTLTEULAARESOURCES);
            add(MTMULTEFIRE);
            add(MTNBIOTBTSSPARE);
            add(MTNBIOTCELLSPARE);
            add(MTNBIOTPOWERQUALITY);
            add(MTNBIOTUSAGE);
            add(MTCATMUSAGE);
        }
    };
    private List<String> myFddNotSupportedMeasurementTypes = new ArrayList<String>() {
        {
            add(MTRIBSSYNC);
        }
    };
    
    /**
     * Must run before any getter: measurementTypeDefinitions stays null until this assigns it, so
     * calling getSize or getMeasurementType earlier throws NullPointerException.
     */
    public void init(RAMLMetaDataFile ramlMetaDataFile, List<String> pmMONames) {
        
        this.ramlMetaData = ramlMetaDataFile;
        
        this.measurementTypeDefinitions = getMesurementTypeDefinitions(pmMONames);
    }
    
    private Map<String, MeasurementType> getMesurementTypeDefinitions(List<String> pmMONames) {

        Map<String, MeasurementType> mesTypes = new HashMap<String, MeasurementType>(30);
        for (String pmMOName : pmMONames) {
            addMeasurementType(mesTypes, pmMOName);
        }
        return mesTypes;
    }

    /**
     * Does nothing if the metadata has no managed object of that name. Parameters are sorted by
     * their natural ordering first, so ids enter myMeasurementTypes in that order within each
     * object. Every accepted parameter's value type must be a RAMLEnum, or the casts here and in
     * getDefaultValue throw ClassCastException.
     */
    protected void addMeasurementType(Map<String, MeasurementType> mesTypes, String measurementTypeMO) {
        RAMLMetaManagedObject pmMetaBean = ramlMetaData.getMetaManagedObject(measurementTypeMO);

        if (pmMetaBean != null) {
            List<RAMLMetaParameter> metaPs = pmMetaBean.getMetaParameters();

            Collections.sort(metaPs);

            for (RAMLMetaParameter metaP : metaPs) {

                if (isMeasurementTypeSupported(metaP) && isCellTechnologySupported(metaP)) {

                    MeasurementType mt = new MeasurementType();

                    mt.setMeasurementMO(measurementTypeMO);
                    mt.setId(metaP.getName());
                    mt.setName(metaP.getFullName());
                    mt.setDesc(metaP.getDescription().getDescription());

                    RAMLEnum e = (RAMLEnum) metaP.getValueType();

                    String defaultValue = getDefaultValue(metaP);
                    // Example: enum texts {0:"disabled", 1:"15min"} with default "0" takes the
                    // else branch, giving def and value "1" and inUse false; with default "1", def
                    // and value stay "1".
                    if (!isDefaultValueDisabled(e, defaultValue)) {
                        mt.setDef(defaultValue);
                        mt.setValues(e.getTextsAsMap());
                        mt.setValue(mt.getDef());
                    } else {
                        String value = getFirstEnabledValue(e);
                        mt.setDef(value);
                        mt.setValues(e.getTextsAsMap());
                        mt.setValue(mt.getDef());
                        // The type is switched off but still points at a selectable option, so its
                        // value is never the disabled one.
                        mt.setInUse(false);
                    }

                    mt.setReadOnly(metaP.isUnModifiable());

                    // A later managed object with a parameter of the same name replaces the map
                    // entry, while the id list keeps both names.
                    mesTypes.put(metaP.getName(), mt);
                    myMeasurementTypes.add(metaP.getName());
                }
            }
        }
    }

    /**
     * The default string is parsed as the enum key, so a non-numeric default throws
     * NumberFormatException; the text must equal "disabled" exactly.
     */
    private boolean isDefaultValueDisabled(RAMLEnum e, String defaultValue) {
        return e.getText(Integer.parseInt(defaultValue)).equals(DISABLED);
    }

    /**
     * Returns, as a string, the key of the first option whose text is not "disabled", following
     * the iteration order of the map from getTextsAsMap. If every option is disabled it throws,
     * which aborts the whole init.
     */
    private String getFirstEnabledValue(RAMLEnum e) {
        Iterator<Integer> it = e.getTextsAsMap().keySet().iterator();
        while(it.hasNext()) {
            Integer key = it.next();
            String value = e.getTextsAsMap().get(key);
            if(!value.equals(DISABLED)) {
                return key + "";
            }
        }
        throw new IllegalArgumentException("No enabled value.");
    }

    /**
     * All six conditions must hold; subclasses can override this to change which parameters become
     * measurement types.
     */
    protected boolean isMeasurementTypeSupported(RAMLMetaParameter metaP) {
        return !metaP.isInstanceParameter() 
                && !metaP.isDeleted() 
                && !metaP.isHidden() 
                && metaP.isSimpleType()
                && metaP.isVisibleInGUI()
                && metaP.hasDefaultValue();
    }
    
    /**
     * Returns false for any product that is neither FDFZM/FLC nor TDFZM/TLC, so such a product
     * gets no measurement types at all. FDFZM/FLC excludes only mtRibsSync; TDFZM/TLC excludes the
     * seven names in the TDD list.
     */
    private boolean isCellTechnologySupported(RAMLMetaParameter metaP) {
        if(ProductInfo.isFDFZM() || ProductInfo.isFLC()) {
            if(!myFddNotSupportedMeasurementTypes.contains(metaP.getName())) {
                return true;
            }
        } else if (ProductInfo.isTDFZM() || ProductInfo.isTLC()) {
            if(!myTddNotSupportedMeasurementTypes.contains(metaP.getName())) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Converts the integer default to a trimmed string, which isDefaultValueDisabled parses back;
     * throws when the enum has no default.
     */
    private String getDefaultValue(RAMLMetaParameter metaP) {
        RAMLEnum e = (RAMLEnum) metaP.getValueType();

        RAMLDefaultValue<Integer> defaultValue = e.getDefaultValue();
        if (defaultValue != null) {
            return defaultValue.getValue().toString().trim();
        } else {
            throw new IllegalArgumentException("No default value of parameter.");
        }
    }

    public MeasurementType getMeasurementType(String id) {
        return measurementTypeDefinitions.get(id);
    }

    /**
     * @return the size
     */
    public int getSize() {
        return measurementTypeDefinitions.size();
    }

    /**
     * @return the measurementTypeDefinitions
     */
    public Map<String, MeasurementType> getMeasurementTypeDefinitions() {
        // Returns the live map, so changes made by callers alter this model.
        return this.measurementTypeDefinitions;
    }

    public List<String> getMeasurementTypes() {
        return myMeasurementTypes;
    }
    
    /**
     * Copies every definition into the side map before clearing, so restoreMeasurementTypes can
     * put them back; the id list is left as is.
     */
    public void clearMeasurementTypeDefinitions() {
        myMeasurementTypeDefinitionsTemp.putAll(measurementTypeDefinitions);
        measurementTypeDefinitions.clear();
    }
    
    /**
     * Entries added since the clear are kept; a saved entry overwrites one with the same key.
     */
    public void restoreMeasurementTypes() {
        measurementTypeDefinitions.putAll(myMeasurementTypeDefinitionsTemp);
    }
}

package com.nokia.em.bts.common.pm.model;

import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaDataFile;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDefaultValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLEnum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
*
* The measurementType model includes:
* 
* MeasurementType -> values, 
* 	id,
* 	def,
* 	name,
* 	desc.
* 
* The measurement types are created from the enum parameters
* of the given managed objects in the RAML metadata.
* 
* The usage of the model:
* 
* 1) call init() in the beginning
* 2) call getMeasurementType(<id>) to get the <MeasurementType> to update
* 3) getMeasurementTypeDefinitions() returns all the measurement types by id
* 
*/
public class MeasurementTypeModel {
	
	private static final String DISABLED = "disabled";
	
	protected Map<String, MeasurementType> measurementTypeDefinitions;
	
	protected List<String> myMeasurementTypes = new ArrayList<>();
	
	protected RAMLMetaDataFile ramlMetaData;
	
	protected Map<String, MeasurementType> myMeasurementTypeDefinitionsTemp = new HashMap<>();
	
	/**
	 * @param ramlMetaDataFile
	 * @param pmMONames
	 */
	public void init(RAMLMetaDataFile ramlMetaDataFile, List<String> pmMONames) {
		this.ramlMetaData = ramlMetaDataFile;
		measurementTypeDefinitions=this.getMesurementTypeDefinitions(pmMONames);
	}
	
	/**
	 * @param pmMONames
	 * @return the measurement types by id
	 */
	private Map<String, MeasurementType> getMesurementTypeDefinitions(List<String> pmMONames) {
		
		//The measurementTypeDefinitions: id -> MeasurementType
		Map<String, MeasurementType> mesTypes = 
				new HashMap<String, MeasurementType>(30);

		for(String pmMOName: pmMONames) {
			addMeasurementType(mesTypes, pmMOName);
		}

		return mesTypes;
	}

	/**
	 * @param mesTypes
	 * @param measurementTypeMO
	 */
	protected void addMeasurementType(Map<String, MeasurementType> mesTypes,
			String measurementTypeMO) {
		RAMLMetaManagedObject pmMetaBean = this.ramlMetaData.getMetaManagedObject(measurementTypeMO);
		if(pmMetaBean != null) 
		{
			List<RAMLMetaParameter> metaPs = pmMetaBean.getMetaParameters();
			// The parameters are sorted, so the row order in the table follows their natural
			// order.
			Collections.sort(metaPs);
			for(RAMLMetaParameter metaP:metaPs) {
				
				if (isMeasurementTypeSupported(metaP)) {
					
					MeasurementType mt = new MeasurementType();
					mt.setMeasurementMO(measurementTypeMO);
					mt.setId(metaP.getName());
					mt.setName(metaP.getFullName());
					mt.setDesc(metaP.getDescription().getDescription());
					
					// The cast assumes every supported parameter has an enum value type.
					RAMLEnum e = (RAMLEnum)metaP.getValueType();
					String defaultValue = this.getDefaultValue(metaP);
					// If the default is the disabled value, the first enabled value becomes the
					// default, so re-enabling has a valid interval.
					if (!isDefaultValueDisabled(e, defaultValue)) {
						mt.setDef(defaultValue);
						mt.setValues(e.getTextsAsMap());
						// setValues must run before setValue, because setValue looks the value up
						// in the interval map.
						mt.setValue(mt.getDef());
					} else {
						String value = getFirstEnabledValue(e);
						mt.setDef(value);
						mt.setValues(e.getTextsAsMap());
						mt.setValue(mt.getDef());
						mt.setInUse(false);
					}
					mt.setReadOnly(metaP.isUnModifiable());
					mesTypes.put(metaP.getName(), mt);
					myMeasurementTypes.add(metaP.getName());
				}
			}
		}
	}

	private boolean isDefaultValueDisabled(RAMLEnum e, String defaultValue) {
		// Compares the enum text with "disabled" exactly, while MeasurementType compares it
		// ignoring case.
		return e.getText(Integer.parseInt(defaultValue)).equals("disabled");
	}

	private String getFirstEnabledValue(RAMLEnum e) {
		for (Integer key : e.getTextsAsMap().keySet()) {
			String value = e.getTextsAsMap().get(key);
			if (!value.equals(DISABLED))
				return key + "";
		}
		// Thrown when every enum value is "disabled".
		throw new IllegalArgumentException("No enabled value.");
	}

	/**
	 * @param metaP
	 */
	protected boolean isMeasurementTypeSupported(RAMLMetaParameter metaP) {
		return !metaP.isInstanceParameter() &&
				!metaP.isDeleted() && !metaP.isHidden() && metaP.isSimpleType() &&
				metaP.isVisibleInGUI() && metaP.hasDefaultValue();
	}

	/**
	 * @param metaP
	 * @return the default value of the parameter
	 */
	private String getDefaultValue(RAMLMetaParameter metaP) {
		RAMLEnum e = (RAMLEnum)metaP.getValueType();
		RAMLDefaultValue<Integer> defaultValue = e.getDefaultValue();

		if (defaultValue != null) {
			return ( (Integer) defaultValue.getValue() ).toString().trim();
		}

		throw new IllegalArgumentException("No default value of parameter.");
	}

	/**
	 * @param id
	 * @return the measurement type with the given id
	 */
	public MeasurementType getMeasurementType(String id) {
		return measurementTypeDefinitions.get(id);
	}

	public int getSize() {
		return measurementTypeDefinitions.size();
	}

	public Map<String, MeasurementType> getMeasurementTypeDefinitions() {
		return measurementTypeDefinitions;
	}

	public List<String> getMeasurementTypes() {
		return myMeasurementTypes;
	}

	public void clearMeasurementTypeDefinitions() {
		// The definitions are set aside in a temporary map so that restoreMeasurementTypes can put
		// them back. The id list is not changed.
		myMeasurementTypeDefinitionsTemp.putAll(measurementTypeDefinitions);
		measurementTypeDefinitions.clear();
	}
	
	public void restoreMeasurementTypes() {
		// The temporary map is not cleared, so entries that were removed before the last clear
		// come back too.
		measurementTypeDefinitions.putAll(myMeasurementTypeDefinitionsTemp);
	}
	
}

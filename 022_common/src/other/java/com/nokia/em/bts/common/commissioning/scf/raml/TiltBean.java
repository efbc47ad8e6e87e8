package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.bts.common.hwmodel.TiltModel;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameterList;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDecimal;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDecimalValidator;

import java.util.ArrayList;
import java.util.List;

/**
 * Tilt device bean that reads and writes its parameters by name on the underlying managed object;
 * subclasses supply the unit device type, active flag and antenna unit number.
 */
public abstract class TiltBean extends AntennaDeviceBean {
	
	public static final String ANT_LIST_ID = "antlIdList";
	public static final String TILT_CONFIGURATION_FILE = "configurationFile";	
	public static final String CONFIGURATION_FILE_DOWNLOAD_NEEDED = "configFileDlNeeded";
	public static final String MECHANICAL_ANGLE = "mechanicalAngle";
	public static final String MIN_ANGLE = "minAngle";
	public static final String MAX_ANGLE = "maxAngle";
	public static final String ANGLE = "angle";
	public static final String CALIBRATE = "calibrate";
	public static final String MANUFACTURER = "manufacturer";
	public static final String CALIBRATION_DONE = "calibrationDone";
	public static final String CONFIGURATION_DONE = "configurationDone";	
	public static final String ANT_TYPE = "antType";
	public static final String ANT_TECHNOLOGY = "antTechnology";
	public static final String ANT_LOCATION = "antLocation";
	public static final String ANT_HEIGHT = "antHeight";

	public TiltBean(AntennaDeviceBean source, ManagedObjectBean owner) {
		super(source, owner);
	}

	public TiltBean(RAMLManagedObject object, String id) {
		super(object, id);
	}
	
	/**
	 * Gets the tilt type based on its class name. 
	 * 
	 * @return <code>2</code> if the tilt class name is <code>RAE</code>,
	 * and <code>1</code> otherwise.
	 */
	public int getTiltType() {
		return "RAE".equals(getClassName()) ? 2 : 1;
	}

	public List<AntennaLineBean> getAntennaLines() {
		// A missing antenna id list yields an empty list rather than null.
		RAMLList antennaList = getManagedObject().getList(ANT_LIST_ID);
		List<AntennaLineBean> antennaLines = new ArrayList<AntennaLineBean>();
		if(antennaList!=null){
			List objects = antennaList.getListObjects();
			// Ids with no matching ANTL bean under the parent are dropped, so the result can be
			// shorter than the id list.
			for(int i=0;i<antennaList.size();i++){
				RAMLParameter p = (RAMLParameter) objects.get(i);
				String antId = p.getValue();
				AntennaLineBean antBean = getAntennaLine(antId);
				if(antBean!=null){
					antennaLines.add(antBean);
				} 
			}
		}
		return antennaLines;
	}
	
	/**
	 * Checks whether the antenna list holds exactly one id and that id is
	 * the RET port value <code>-10</code>.
	 * 
	 * @return <code>true</code> if the only antenna id is <code>-10</code>,
	 * 		   <code>false</code> otherwise
	 */
	public boolean isAntIdRETPort() {
		RAMLList antennaList = getManagedObject().getList(ANT_LIST_ID);
		// Only a list of exactly one entry qualifies; "-10" alongside other ids returns false.
		if(antennaList!=null && antennaList.size() == 1){
			RAMLParameter antId = (RAMLParameter)antennaList.getListObjects().get(0);
			return "-10".equals(antId.getValue());
		}
		return false;
	}
	
	/**
	 * Returns the raw id strings, skipping null and empty entries but keeping ids that have no
	 * matching antenna line bean.
	 */
	public List<String> getAntIds(){
		List<String> antIds = new ArrayList<String>();
		
		RAMLList antennaList = getManagedObject().getList(ANT_LIST_ID);
		if(antennaList!=null){
			List objects = antennaList.getListObjects();
			for(int i=0;i<antennaList.size();i++){
				RAMLParameter p = (RAMLParameter) objects.get(i);
				String antId = p.getValue();
				if(antId!=null && !antId.isEmpty()){
					antIds.add(antId);
				}				
			}
		}
		return antIds;
	}

	public AntennaLineBean getAntennaLine(String id) {
		// Assumes the parent is a ManagedObjectBean; any other parent type throws
		// ClassCastException.
		ManagedObjectBean owner = (ManagedObjectBean) getParent();
		return (AntennaLineBean) owner.getManagedObjectBean("ANTL", id);
	}

	/**
	 * Set antenna ids that are connected to the tilt. This may be targetId of 
	 * relevant antenna line moc bean. 
	 * @param antennas Values for each antenna that is connected to this tilt.
	 */
	public void setAntennas(List<String> antennas) {
		
		// Builds a fresh list named antlIdList and hands it to createListBean; an empty input
		// still produces an empty list.
		RAMLParameterList antennaList = new RAMLParameterList();
		antennaList.setName(ANT_LIST_ID);
		for(String antenna:antennas){
			RAMLParameter p = new RAMLParameter(antenna);
			antennaList.add(p);
		}
		
		createListBean((RAMLList) antennaList);
	}
	
	/**
	 * Varargs form of setAntennas that builds the same antlIdList from the given ids.
	 */
	public void setAntennaLineIds(String ... antennaLines) {
		
		RAMLParameterList antennaList = new RAMLParameterList();
		antennaList.setName(ANT_LIST_ID);
		for(String antenna:antennaLines){
			RAMLParameter p = new RAMLParameter(antenna);
			antennaList.add(p);
		}
		
		createListBean((RAMLList) antennaList);
	}

	public String getConfigurationFile() {
		return getParameterValue(TILT_CONFIGURATION_FILE);
	}
	
	public void setConfigurationFile(String configurationFile) {
		setParameterValue(TILT_CONFIGURATION_FILE, configurationFile);
	}
	
	public Boolean getConfigurationFileDownloadNeeded() {
		return getBooleanParameterValue(CONFIGURATION_FILE_DOWNLOAD_NEEDED);
	}
	
	public void setConfigurationFileDownloadNeeded(Boolean configurationFileDownloadNeeded) {
		setBooleanParameter(CONFIGURATION_FILE_DOWNLOAD_NEEDED, configurationFileDownloadNeeded);
	}	

	/**
	 * Gets the mechanicalAngle of a RET.
	 * 
	 * @return the mechanicalAngle. 
	 * If the parameter value is a special value, then
	 * <code>null</code> is returned.
	 */
	public Double getMechanicalAngle() {
		return getNonSpecialValue(MECHANICAL_ANGLE);
	}
	
	/**
	 * Gets the parameter value if it's a non-special value.
	 * @param pName the name of the parameter to be read
	 * @return the parameter value if it's a non-special value and <code>null</code> otherwise.
	 */
	private Double getNonSpecialValue(String pName) {
		Double value = getDoubleParameterValue(pName);
		// Special values declared in the parameter metadata are reported as null, the same as an
		// unset value.
		return (value!=null && !isSpecialValue(pName, value))?value:null;
	}
	
	/**
	 * Checks whether the value of the parameter is a special value or not.
	 * @param pName the name of the parameter
	 * @param pValue the value of the parameter
	 * @return <code>true</code> if <code>value</code> is a special value and
	 * 		   <code>false</code> otherwise. 
	 */
	private boolean isSpecialValue(String pName, Double pValue) {		
		// Assumes the parameter's metadata value type is RAMLDecimal; any other type throws
		// ClassCastException.
		RAMLDecimal doubleVal = (RAMLDecimal) getMetaDataForParameter(pName).getValueType();
		return RAMLDecimalValidator.isSpecialValue(pValue, doubleVal.getSpecialValues());
	}
	
	public abstract void setUnitDeviceType(String unitDeviceType);
	
	public void setMechanicalAngle(Double mechanicalAngle) {
		setDoubleParameter(MECHANICAL_ANGLE, mechanicalAngle);
	}

	public abstract boolean isActive();

	public abstract void setActive(boolean active);	
	
	public abstract Integer getAntUnitNumber();

	public abstract void setAntUnitNumber(Integer antUnitNumber);	
	
	public Double getMaxAngle() {
		return getNonSpecialValue(MAX_ANGLE);
	}
	
	public void setMaxAngle(Double maxAngle) {
		setDoubleParameter(MAX_ANGLE, maxAngle);
	}

	public Double getMinAngle() {
		return getNonSpecialValue(MIN_ANGLE);
	}
	
	public void setMinAngle(Double minAngle) {
		setDoubleParameter(MIN_ANGLE, minAngle);
	}

	/**
	 * Unlike the other angle getters, special values are returned as they are, not mapped to null.
	 */
	public Double getAngle() {
		return getDoubleParameterValue(ANGLE);
	}	
	
	public void setAngle(Double angle) {
		setDoubleParameter(ANGLE, angle);
	}

	public Boolean getCalibrate() {
		return getBooleanParameterValue(CALIBRATE);
	}
	
	public void setCalibrate(Boolean calibrate) {
		setBooleanParameter(CALIBRATE, calibrate);
	}	

	public String getCalibrationDone() {
		// A value that is only whitespace is treated as absent and reported as null.
		if(getParameterValue(CALIBRATION_DONE)!=null && !getParameterValue(CALIBRATION_DONE).trim().isEmpty()) {
			return getParameterValue(CALIBRATION_DONE);
		} else {
			return null;
		}
	}
	
	/**
	 * Gets the configuration done parameter for a RET.
	 * 
	 * @return the configuration done, or <code>null</code> if it is blank
	 */
	public String getConfigurationDone() {
		if(getParameterValue(CONFIGURATION_DONE)!=null && !getParameterValue(CONFIGURATION_DONE).trim().isEmpty()) {
			return getParameterValue(CONFIGURATION_DONE);
		} else {
			return null;
		}
	}
	
	public void setManufacturer(String manufacturer) {
		setParameterValue(MANUFACTURER, manufacturer);
	}
	
	public String getManufacturer() {
		return getParameterValue(MANUFACTURER);
	}	

	public String getAntType() {
		return getEnumParameterValue(ANT_TYPE);
	}

	public String getAntTechnology() {
		return getEnumParameterValue(ANT_TECHNOLOGY);
	}

	public Integer getAntLocation() {
		return getIntParameterValue(ANT_LOCATION);
	}
	
	public Integer getAntHeight() {
		return getIntParameterValue(ANT_HEIGHT);
	}

	public void setAntType(TiltModel.AntennaType antennaType) {
		// Null and the NULL_Type placeholder leave the stored value unchanged; they do not clear
		// it.
		if(antennaType!=null && !antennaType.equals(TiltModel.AntennaType.NULL_Type) ) {
			setEnumParameterValue(ANT_TYPE, antennaType.toString());
		}
	}

	public void setAntTechnology(TiltModel.AntennaTechnology antennaTechnology) {
		// Null and the NULL_Technology placeholder leave the stored value unchanged.
		if(antennaTechnology!=null && !antennaTechnology.equals(TiltModel.AntennaTechnology.NULL_Technology) ) {
			setEnumParameterValue(ANT_TECHNOLOGY, antennaTechnology.toString());
		}
	}

	public void setAntennaLocation(Integer antennaLocation) {
		// Null is ignored, so an existing location cannot be cleared through this setter.
		if(antennaLocation!=null){
			setIntParameter(ANT_LOCATION, antennaLocation);
		}		
	}

	public void setAntHeight(Integer antennaHeight) {
		// Null is ignored, so an existing height cannot be cleared through this setter.
		if(antennaHeight!=null){
			setIntParameter(ANT_HEIGHT, antennaHeight);
		}
		
	}

	public abstract String getUnitDeviceType();
	
}

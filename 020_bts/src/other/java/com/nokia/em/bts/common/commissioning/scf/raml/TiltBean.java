package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameterList;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDecimal;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDecimalValidator;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Holds the information of Tilt Bean
 */
public abstract class TiltBean extends AntennaDeviceBean {

    public static final String ANTL_DN_LIST = "antlDNList";
    public static final String RET_ANT_UNIT_NAME = "Antenna unit";

    public static final String MECHANICAL_ANGLE = "mechanicalAngle";

    public static final String MIN_ANGLE = "minAngle";
    public static final String MAX_ANGLE = "maxAngle";
    public static final String ANGLE = "angle";

    public static final String MANUFACTURER = "manufacturer";
    public static final String ANT_TYPE = "antType";
    public static final String ANT_TECHNOLOGY = "antTechnology";
    public static final String ANT_LOCATION = "antLocation";
    public static final String ANT_HEIGHT = "antHeight";

    public static final String CONFIGURATION_FILE = "configurationFile";

    /**
     * constructor
     * @param source - the source bean
     * @param owner - the owner of this bean
     */
    public TiltBean(final AntennaDeviceBean source, final ManagedObjectBean owner) {
        this(source, owner, false);

    }

    /**
     * constructor
     * @param source - the source bean
     * @param owner - the owner of this bean
     * @param copyBeanOnlyWithoutParams - true, if only bean attributes should be copied,
     *        false (default) if also the parameters should be copied
     */
    public TiltBean(final AntennaDeviceBean source, final ManagedObjectBean owner,
            final boolean copyBeanOnlyWithoutParams) {
        super(source, owner, copyBeanOnlyWithoutParams);
    }

    /**
     * constructor
     * @param object - RAMLManagedObject
     * @param id - the id
     */
    public TiltBean(final RAMLManagedObject object, final String id) {
        super(object, id);
    }

    /**
     * The method return type the RET unit type
     * @return the type
     */
    public int getTiltType() {
        // Units whose class name is exactly "RAEU" report type 2; every other class, including a
        // null class name, reports type 1.
        return "RAEU".equals(getClassName()) ? 2 : 1;
    }

    /**
     * Gets a list of Antenna line bean lists
     * @return list of antenna lines associated with this RET
     */
    public List<AntennaLineBean> getAntennaLines() {
        List<AntennaLineBean> antennaLines = new ArrayList<AntennaLineBean>();
        List<String> antDNList = getAntlDNList();

        // Entries that resolve to no bean, or to RSL or physical antenna beans, are skipped, so
        // the result can be shorter than the DN list or empty.
        antDNList.forEach(antDN -> {
            ManagedObjectBean bean = getRootManagedObject().getChildByDistName(antDN);
			if (bean != null && bean instanceof AntennaLineBean) { // if the bean is not AntennaLineBean this antenna cannot be RET related
				// RSL as well as PhysicalAntennas can be in this list, so make sure only "pure" antenna lines are added
				if (!(bean instanceof RSLBean) && !(bean instanceof PhysicalAntennaBean))
					antennaLines.add((AntennaLineBean) bean);
            }
        });

        return antennaLines;
    }

	/**
	 * retrieves the antenna id's part of this bean
	 * @return true if there is only one antenna and that is ret port
	 */
	public boolean isAntIdRETPort() {
		// Reads the raw list rather than getAntlDNList, so an empty-string entry still counts
		// towards the single-element check.
		RAMLList antennaList = getManagedObject().getList("antlDNList");
		if (antennaList != null && antennaList.size() == 1) {
			RAMLParameter antId = (RAMLParameter) antennaList.getListObjects().get(0);
			// True only when the list holds exactly one entry and that entry's value is exactly
			// "-10"; a missing list, an empty list or several entries give false.
			return "-10".equals(antId.getValue());
		}

		return false;
	}

    /**
     * Collects all the antennaIds from the "antlDNList"
     * @return the list of antenna ids
     */
    public List<String> getAntlDNList() {
        // Never returns null: a missing list gives an empty result, and null or empty entries are
        // dropped, so positions need not match the stored list.
        List<String> antIds = new ArrayList<>();
        final RAMLList antennaList = getManagedObject().getList("antlDNList");
        if (antennaList != null) {
            final List objects = antennaList.getListObjects();

            for (int i = 0; i < antennaList.size(); i++) {
                final RAMLParameter p = (RAMLParameter) objects.get(i);
                String antId = p.getValue();
                if (antId != null && !antId.isEmpty()) {
                    antIds.add(antId);
                }
            }
        }
        return antIds;
    }

    /**
     * The method returns the antenna line bean
     * @param id - distName of AntennaLine
     * @return a bean implementation of Antennaline MO
     */
    public AntennaLineBean getAntennaLine(final String id) {
        ManagedObjectBean owner = getParent();
        // Looks the line up under the parent, not the root, and casts without checking, so a
        // non-antenna-line bean under that id throws ClassCastException.
        return (AntennaLineBean) owner.getManagedObjectBean("ANTL", id);
    }

    /**
     * Defines the list of antennas.
     * @param antennas - the list of antennas to set
     */
    public void setAntennas(List<String> antennas) {
        // The old list is removed first so that exactly one list named antlDNList remains after
        // the new one is created.
        final ListBean listBean = getListBean(ANTL_DN_LIST);
        if (listBean != null) {
            // remove the existing list
            removeChild(listBean);
        }

        final RAMLParameterList antennaList = new RAMLParameterList();
        antennaList.setName(ANTL_DN_LIST);
        for (final String antenna : antennas) {
            // "external" is stored as a plain value; every other entry refers to the bean it
            // resolves to under the root, or is stored as a plain value when none is found.
            if ("external".equals(antenna)) {
                RAMLParameter p = new RAMLParameter(antenna);
                antennaList.add(p);
            } else {
                ManagedObjectBean moRef = getRootManagedObject().getChildByDistName(antenna);
                final RAMLParameter p = moRef != null ? new RAMLParameter(moRef.getManagedObject())
                        : new RAMLParameter(antenna);
                antennaList.add(p);
            }

        }

        // Create the antenna list for this unit
        createListBean((RAMLList) antennaList);
    }

    /**
     * Sets the antenna line ids according to the data received from the user
     * and creates the antenna list accordingly
     * @param antennaLines - the list of antenna lines to associate with this RET
     */
    public void setAntennaLineIds(final String... antennaLines) {
        // Unlike setAntennas, this leaves any existing list in place and stores the ids as plain
        // strings without resolving them.
        final RAMLParameterList antennaList = new RAMLParameterList();
        antennaList.setName(ANTL_DN_LIST);
        for (final String antenna : antennaLines) {
            final RAMLParameter p = new RAMLParameter(antenna);
            antennaList.add(p);
        }

        // Create the antenna list for this unit
        createListBean((RAMLList) antennaList);
    }

    /**
     * Returns true if the RET needs to be calibrated, i.e. there was
     * a calibration command issued that has no result yet or failed.
     * @return true/false
     */
    public boolean getCalibrate() {
        final MRBTSBean mrBean = (MRBTSBean) getRootManagedObject();
        final CMDBean cmdBean = mrBean.getMNLBean().getCMDBean();
        final RETUCalReqBean retuCalReqBean = cmdBean.getRETUCalReqBeanByTargetRet(generateDistName());

        // No request means no calibration is pending; a request with no result yet, or with a
        // failed result, means calibration is still needed.
        if (retuCalReqBean != null) {
            final RETUCalResBean resultBean = retuCalReqBean.getResultBean();
            // Short-circuit order matters: isSuccess is only called once the result is known to be
            // non-null.
            return (resultBean == null || !resultBean.isSuccess());
        }
        return false;
    }

    /**
     * Returns true if RET configuration file download and apply is needed, i.e.
     * there was a downloadAndApply command issued that has no result yet or
     * the downloadAndApply operation failed.
     *
     * @return true if the RET configuration file download and apply is needed.
     */
    public Boolean getConfigurationFileDownloadNeeded() {
        MRBTSBean mrbtsBean = (MRBTSBean) getRootManagedObject();
        CMDBean cmdBean = mrbtsBean.getMNLBean().getCMDBean();
        RETUConfileApplyReqBean retuConfileApplyReqBean =
                cmdBean.getRETUConfileApplyReqBeanByTargetRet(generateDistName());

        // Same rule as getCalibrate, applied to configuration-file apply requests; returns a boxed
        // Boolean but never null.
        if (retuConfileApplyReqBean != null) {
            RETUConfileApplyResBean resultBean = retuConfileApplyReqBean.getResultBean();
            return (resultBean == null || !resultBean.isSuccess());
        }
        return Boolean.FALSE;
    }

    /**
     * The method returns the planned mechanicalAngle
     * @return the mechanical agle value set on the RET
     */
    public Double getMechanicalAngle() {
        return getNonSpecialValue(MECHANICAL_ANGLE);
    }

    /**
     * Returns null both when the parameter is unset and when its value is one of the special
     * values in the parameter's decimal metadata, so callers cannot tell the two apart.
     */
    protected Double getNonSpecialValue(String pName) {
        Double value = getDoubleParameterValue(pName);
        if (value != null) {
            if (!isSpecialValue(pName, value)) {
                return value;
            }
        }
        return null;
    }

    private boolean isSpecialValue(String pName, Double pValue) {
        // Assumes the parameter has metadata and that its value type is RAMLDecimal; any other
        // type throws ClassCastException.
        RAMLDecimal doubleVal = (RAMLDecimal) getMetaDataForParameter(pName).getValueType();
        return RAMLDecimalValidator.isSpecialValue(pValue, doubleVal.getSpecialValues());
    }

    /**
     * set the plan value for MechanicalAngle
     * @param mechanicalAngle - mechanical angle in degrees.
     */
    public void setMechanicalAngle(final Double mechanicalAngle) {
        setDoubleParameter(MECHANICAL_ANGLE, mechanicalAngle);
    }

    /**
     * Returns the angle parameter of predefined configuration given with configuration file 
     * @return angle if found a valid value.
     */
    public Double getAngle() {
        // Unlike getMechanicalAngle, special values are not filtered out here and are returned as
        // they are.
        return getDoubleParameterValue(ANGLE);
    }

    /**
     * set angle parameter for the predefined configuration
     * @param angle - angle of the predefined configuration
     */
    public void setAngle(final Double angle) {
        setDoubleParameter(ANGLE, angle);
    }

    /**
     * Returns if the RET calibration was done.
     *
     * @return The return value can be a string "true" or "false" or null.
     */
    public String getCalibrationDone() {
        final MRBTSBean mrbtsBean = (MRBTSBean) getRootManagedObject();
        final CMDBean cmdBean = mrbtsBean.getMNLBean().getCMDBean();
        final RETUCalReqBean retuCalReqBean = cmdBean.getRETUCalReqBeanByTargetRet(generateDistName());

        // Three states: null when no request exists or no result has arrived yet, otherwise "true"
        // or "false" from the result's success flag.
        if (retuCalReqBean != null) {
            final RETUCalResBean resultBean = retuCalReqBean.getResultBean();
            if (resultBean != null) {
                if (resultBean.isSuccess()) {
                    return Boolean.TRUE.toString();
                } else {
                    return Boolean.FALSE.toString();
                }
            }
        }
        return null;
    }

    /**
     * Returns if the RET configuration file apply was done.
     *
     * @return The return value can be a string "true" or "false" or null.
     */
    public String getConfigurationDone() {
        final MRBTSBean mrbtsBean = (MRBTSBean) getRootManagedObject();
        final CMDBean cmdBean = mrbtsBean.getMNLBean().getCMDBean();
        final RETUConfileApplyReqBean retuConfileApplyReqBean =
                cmdBean.getRETUConfileApplyReqBeanByTargetRet(generateDistName());

        // Same three-state result as getCalibrationDone, but for the configuration-file apply
        // request.
        if (retuConfileApplyReqBean != null) {
            final RETUConfileApplyResBean resultBean = retuConfileApplyReqBean.getResultBean();
            if (resultBean != null) {
                if (resultBean.isSuccess()) {
                    return Boolean.TRUE.toString();
                } else {
                    return Boolean.FALSE.toString();
                }
            }
        }
        return null;
    }


    /**
     * Sets manufacturer
     *
     * @param manufacturer - manufacturer name
     */
    public void setManufacturer(final String manufacturer) {
        setParameterValue(MANUFACTURER, manufacturer);
    }

    /**
     * Returns manufacturer name
     *
     * @return manufacturer or null
     */
    public String getManufacturer() {
        return getParameterValue(MANUFACTURER);
    }

    /**
     * Gets the value of the antType attribute from the related notepad
     *
     * @return type of the antenna
     */
    public String getAntType() {
        // The related note bean is looked up twice, and null is returned when no note exists.
        return getRelatedNoteBean() != null ? getRelatedNoteBean().getAttribValue(ANT_TYPE) : null;
    }

    /**
     * Gets the value of the antTechnology attribute from the related notepad
     *
     * @return antTechnology of the antenna
     */
    public String getAntTechnology() {
        return getRelatedNoteBean() != null ? getRelatedNoteBean().getAttribValue(ANT_TECHNOLOGY) : null;
    }

    /**
     * Gets the value of the antLocation attribute from the related notepad
     *
     * @return location information of the antenna
     */
    public String getAntLocation() {
        return getRelatedNoteBean() != null ? getRelatedNoteBean().getAttribValue(ANT_LOCATION) : null;
    }

    /**
     * Gets the value of the antHeight attribute from the related notepad
     *
     * @return height of the antenna
     */
    public String getAntHeight() {
        return getRelatedNoteBean() != null ? getRelatedNoteBean().getAttribValue(ANT_HEIGHT) : null;
    }

    public Integer getAntUnitNumber() {
        return getIntParameterValue("subunitNumber");
    }

    public void setAntUnitNumber(Integer value) {
        setIntParameter("subunitNumber", value);
    }

    public String getConfigurationFile() {
        return getParameterValue(CONFIGURATION_FILE);
    }

    public void setConfigurationFile(String configurationFile) {
        setParameterValue(CONFIGURATION_FILE, configurationFile);
    }

    public abstract String getUnitDeviceType();

    /**
     * The method returns the DNs of the DC power sources
     * @return list of source of power
     */
    @Override
    public List<String> getDcPowerSourceList() {
        List<String> dcPowerSourceList = getDCPowerLoglinkBeans().stream()
        		.map(temp -> temp.getAnotherEndpointDN(getParent().generateDistName()))
        		.collect(Collectors.toList());
        return dcPowerSourceList;
    }

	@Override
	protected String getDCLinkName() {
		// DC links are matched on the parent's distName, consistent with how getDcPowerSourceList
		// picks the far endpoint.
		return getParent().generateDistName();
	}
}

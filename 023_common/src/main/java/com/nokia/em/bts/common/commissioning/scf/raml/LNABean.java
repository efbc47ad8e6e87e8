/*
 * Models an LNA managed object as a bean on top of AntennaDeviceBean, exposing its RAML parameters
 * through name constants and linking it to an antenna line. The antenna line is not a parameter of
 * the LNA: a LOGLINKBean must first be handed in through setCommissionedLOGLINKBean. After that,
 * getAntennaLineId takes the link's far endpoint and getAntennaLine resolves it in the MRBTSBean
 * root tree. Alarm threshold reads and writes go through that antenna line, while MHA type and the
 * active flag come from the parent bean. The LNA number range is one static array shared by every
 * instance.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.gui.raml.edit.RAMLNode;

public class LNABean extends AntennaDeviceBean {

	public static final String LNA_CLASS_NAME = "LNA";
	public static final String LNA_ID = "lnaId";
	
	
    public static final String MHA_LNANUMBER                  = "lnaNumber"; 
    public static final String MHA_MHAGAIN                    = "gain";
    public static final String MHA_MHATYPE                    = "mhaType";            

    public static final String MHA_MHATYPE_OTHER              = "Other";
    public static final String MHA_MHATYPE_NOKIA              = "Nokia";
    public static final String MHA_LNANUMBER_LNA1             = "1";
    public static final String MHA_LNANUMBER_LNA2             = "2";
    public static final String MHA_LNANUMBER_NOT_DEFINED      = "Not Defined";
    public static final String MHA_WMHCONNECTOR_BTS1         = "1";
    public static final String MHA_WMHCONNECTOR_BTS2         = "2";
    public static final String MHA_ANTL_ID                    = "antlId"; 
    
    public static final String MHA_ACTIVE                     = "active"; 
    public static final String SUBUNIT_NUMBER= "subunitNumber";
    public static final String WMH_CONNECTOR_TYPE_DERFAULT = "1";
    public static final String MHA_ALARM_THRESHOLD_LEVEL= "alarmThresholdLevel";
    
    // MHA type values
    public static final String MHA_MHATYPE_WMHA             = "WMHA";
    public static final String MHA_MHATYPE_WMHB             = "WMHB";
    public static final String MHA_MHATYPE_WMHC             = "WMHC";
    public static final String MHA_MHATYPE_WMHD             = "WMHD";
    public static final String MHA_MHATYPE_MDTA             = "MDTA";
    public static final String MHA_MHATYPE_MDPA             = "MDPA";
    public static final String MHA_MHATYPE_MDGA             = "MDGA";
    public static final String MHA_MHATYPE_MDDA             = "MDDA";
    public static final String MHA_MHATYPE_FLJA             = "FLJA";
    public static final String MHA_MHATYPE_FLMA             = "FLMA";
    public static final String MHA_MHATYPE_DTMAFV1          = "DTMAFV1";
    public static final String MHA_MHATYPE_DTMAFV3          = "DTMAFV3";
    public static final String MHA_MHATYPE_DTMAFV4          = "DTMAFV4";
    public static final String MHA_MHATYPE_DTMARETFV1       = "DTMARETFV1";
    public static final String MHA_MHATYPE_DTMARETFV2       = "DTMARETFV2";
    public static final String MHA_MHATYPE_DTMARETFV3       = "DTMARETFV3";
    public static final String MHA_MHATYPE_DTMARETFV4       = "DTMARETFV4";
    public static final String MHA_MHATYPE_SDTMARETFV1      = "SDTMARETFV1";
    public static final String MHA_MHATYPE_SDTMARETFV2      = "SDTMARETFV2";
    public static final String MHA_MHATYPE_SDTMARETFV3      = "SDTMARETFV3";
    public static final String MHA_MHATYPE_TMAFV1           = "TMAFV1";
    public static final String MHA_MHATYPE_TMAFV3           = "TMAFV3";
    public static final String MHA_MHATYPE_TMAFV4           = "TMAFV4";
    public static final String MHA_MHATYPE_TMARETFV1        = "TMARETFV1";
    // WMH connector values
    public static final String MHA_WMHCONNECTOR_NONE        = "None";
    public static final String MHA_WMHCONNECTOR_NODEB0      = "NODEB0";
    public static final String MHA_WMHCONNECTOR_NODEB1      = "NODEB1";

    public static final String MHA_AISG_MODE_ENABLED= "mhaAisgModeEnabled";
    public static final String MHA_DC_POWER_SOURCE_LIST = "dcPowerSourceList";
    /**
     * Bounds held as a single static array; getLNANumberRange returns the array itself and
     * setLNANumberRange stores the caller's reference, so writing into either array changes the
     * range seen by every LNABean.
     */
    private static int[] theLNANumberRange      = { 1 , 255 };
    /**
     * Set only through setCommissionedLOGLINKBean; the constructors here never assign it, so a
     * newly built or copied bean starts with null and reports an empty antenna line id.
     */
    private LOGLINKBean myCommissionedLOGLINKBean;
    
    public LNABean(RAMLManagedObject rmo, String id) {
        super(rmo, id);
    }
    
    public LNABean(RAMLManagedObject rmo, ManagedObjectBean parentMOBean, String id) {
        super(rmo, parentMOBean, id);
    }
    
    public LNABean(LNABean bean, ManagedObjectBean parentMOBean) {
    	this(bean, parentMOBean, false);
    }
    
    /**
     * Passes the flag to AntennaDeviceBean unchanged; the two-argument constructor always passes
     * false.
     */
    public LNABean(LNABean bean, ManagedObjectBean parentMOBean, boolean copyBeanOnly) {
        super(bean, parentMOBean, copyBeanOnly); 
    }

    @Override
	public RAMLNode copyInto(RAMLNode into) {
        // A bean whose instance parameters cannot change refuses to be copied and returns null
        // instead of a node, so callers must handle null.
        if (isInstanceParamUnchangeable()) {
            return null;
        }        
        // The copy is built with the target as parent, attached under it, and only then marked
        // modifiable.
        LNABean newbean = new LNABean(this, ((ManagedObjectBean) into));
        into.addChildNode(newbean);
        newbean.setModifiable(true);
        return newbean;
    }

    /**
     * @return AntL associate with LNA
     */
    public AntennaLineBean getAntennaLine() {
        // The root is cast to MRBTSBean, so this relies on the tree root being an MRBTS bean; an
        // empty line id is looked up the same way as any other DN.
        MRBTSBean rootMo = (MRBTSBean) getRootManagedObject();
        return (AntennaLineBean) rootMo.getChildByDistName(getAntennaLineId());
    }
    
  
    public String getAntennaLineId() {
       // The LNA's own distinguished name is matched against the link: if it is the first endpoint
       // the second is returned, otherwise the first. Without a commissioned link the result is
       // the empty string.
       return myCommissionedLOGLINKBean != null ? myCommissionedLOGLINKBean.getAnotherEndpointDN(generateDistName()) : "";
    }
    
    public LOGLINKBean getCommissionedLOGLINKBean() {
        return myCommissionedLOGLINKBean;
    }

    public void setCommissionedLOGLINKBean(LOGLINKBean commissionedLOGLINKBean) {
        myCommissionedLOGLINKBean = commissionedLOGLINKBean;        
    }
    
    /**
     * @return subunitNumber of LNA
     */
    public String getSubunitNumber() {
      
        return getParameterValue(SUBUNIT_NUMBER);
    }
    
    /**
     * @param lnaNumber subunitNumber of LNA
     */
    public void setSubunitNumber(String lnaNumber) {
      setParameterValue(SUBUNIT_NUMBER,lnaNumber);
    }
    
    /**
     * @return MHA gain
     */
    public Double getMHAGain() {
        return getDoubleParameterValue(MHA_MHAGAIN);
    }

    /**
     * @param gain
     */
    public void setMHAGain(Double gain) {
        setDoubleParameter(MHA_MHAGAIN, gain);
    }
    
    /**
     * @return MHA type
     */
    public String getMHAType() {
        
    	// The LNA holds no type of its own; the value always comes from the parent bean.
    	return getParent().getMHAType();
    	
    }
    
    /**
     * @return WMH Connector
     */
    public String getWMHConnector() {   
        String sunbunitNumber=getParameterValue(SUBUNIT_NUMBER);
        // Reads the same subunitNumber parameter as getSubunitNumber, but maps an unset value to
        // the empty string instead of null.
        return sunbunitNumber==null?"":sunbunitNumber;
    }
       
    /**
     * @return active
     */
    @Override
    public boolean isActive() {   
        // Comparing from the constant side means a null control protocol gives false; only the
        // exact text "AISG 2.0" counts as active.
        return "AISG 2.0".equals(this.getParent().getControlProtocol());
    }

    /**
     * get alarm detection
     * @return alarm detection
     */
    public boolean getAlarmDetection() {   
        // Any threshold above zero turns detection on: a level of 0 gives false, a level of 3
        // gives true.
        return getAlarmThresholdLevel()>0 ? true : false;
    }
    
    /**
     * get threshold level
     * @return threshold level
     */
    public int getAlarmThresholdLevel() {  
       
        // The threshold is the antenna line's CWA threshold, so it follows whichever LOGLINK is
        // currently commissioned.
        return getAntennaLine().getCwaThreshold();
    }
    
    /**
     * @param thresholdLevel
     */
    public void setAlarmThresholdLevel(int thresholdLevel) {
        
	   // Writes straight into the antenna line bean; the LNA itself keeps no copy of the value.
	   getAntennaLine().setCwaThreshold(thresholdLevel);
    }
    

	public static int[] getLNANumberRange() {
		return theLNANumberRange;
	}

	public static void setLNANumberRange(int[] lnaNumberRange) {
		theLNANumberRange = lnaNumberRange;
	}

    

}

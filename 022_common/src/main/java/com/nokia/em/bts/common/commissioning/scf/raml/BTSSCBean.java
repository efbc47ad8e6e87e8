/*
 * Wraps one RAML managed object as a typed view of a BTS site configuration, reading and writing
 * its SCF parameters through the string, integer and boolean accessors inherited from
 * ManagedObjectBean. Scalar settings are reached by the parameter-name constants declared here.
 * List-valued parameters (modules, passive units, external alarms and controls, units and links)
 * are turned into small value beans on read and back into RAML list items on write. Each list
 * getter walks the children of the named ListBean and returns a new Java list, empty when that
 * list is absent; each list setter builds a fresh RAMLItemList, passes it to createListBean and
 * appends one item per element. The BTS id lives in two places, inside the distinguished name and
 * as a separate SCF parameter, and setBtsId is the only method here that writes both.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.bts.common.commissioning.model.BTSLink;
import com.nokia.em.bts.common.hwmodel.HWConstants;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.gui.raml.edit.RAMLNode;
import com.nokia.em.poseidon.util.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Common class for BTS SC beans.
 * 
 */
public class BTSSCBean extends ManagedObjectBean
{
    /**
     * SCF parameter names
     */
     public static final String COMMHISTORY_BTSMANAGERVERSION      = "btsManVer";
     /**
      * Names of SCF parameters; every accessor below passes one of these to the inherited
      * parameter methods, so changing a value changes which SCF parameter is read or written, not
      * just a label.
      */
     public static final String COMMHISTORY_COMMTYPE          = "commType";
     public static final String COMMHISTORY_PREFILEVER  = "prevFileV";
     public static final String BTS_CONFIGURATION                           = "btsConfiguration";
     
     public static final String GPS_IN_USE                                  = "gpsInUse";
     public static final String TIME_ZONE                                     = "timeZone";
     public static final String INT_SHUTDOWN_IN_USE                 = "intShutdownInUse";
     public static final String MAINS_POWER_ALARM_ID                 = "mainsPowerAlarmId";
     public static final String NUM_OF_LINES                                    = "numOfLines";
     public static final String BTS_NAME                                             = "btsName";

     public static final String CABINET_TYPE                              = "cabinetType";
     public static final String BTS_ID                                       = "btsId";
     public static final String RESET_TO_TEST_DEDICATED                         = "resetToTestDedicated";
     public static final String EXT2M048_CLOCK_IN_USE                = "ext2M048ClkInUse";
     public static final String SYNCHRONIZATION_MASTER = "syncMaster";
     public static final String ALD_SW_DOWNLOAD_ENABLED = "aldSwDownloadEnabled";
     public static final String ALD_TILT_SUPPORT_ENABLED = "antTiltSupportEnabled";
     public static final String ALD_SUPERVISION_ENABLED = "antLineSupervisionEnabled";
     public static final String POWER_METER_ENABLED = "powerMeterEnabled";
     public static final String RX_SIGNAL_LEVEL_MONITORING_ENABLED = "antRxLevelMonitoringEnabled";

     public static final String RF_SHARING_ENABLED  = "rfSharingEnabled";
     public static final String GPS_CTRL_BLOCK_FOR_COLOCATED_BTS = "gpsCtrlBlockForCoLocatedBts";
     
     public static final String BTSSCW_CLASS_NAME = "BTSSCW";
     public static final String BTSSCL_CLASS_NAME = "BTSSCL";
     
     public static final String BTS_SYNC_MODE                 = "btsSyncMode";
     public static final String HOLD_OVER_MODE_USED           = "holdOverModeUsed";
     public static final String EXT1PPS_CLOCK_OUT_ON          = "ext1ppsClkOutOn";
     public static final String GPS_CABLE_LENGTH              = "gpsCableLength";
     public static final String GPS_TOTAL_ANTENNA_LINE_DELAY  = "gpsTotalAntennaLineDelay";

     /**
      * Returned by getGPSAntDelay when the antenna line delay parameter reads back as null, so
      * callers always receive a plain int.
      */
     public static final int GPS_TOTAL_ANTENNA_LINE_DELAY_UNSUPPORT_VALUE = 0;
     public static final String FORWARD_SYNC_IN_CITING         = "syncPropagationEnabled";
     public static final String EXT2M048_CLOCK_USE_IN_HO_MODE  = "ext2M048ClkOutOn";   
     public static final String ACT_RFI_TESTING = "actRfiTesting";
     public static final String ACT_PIM_TESTING = "actPimTesting";
     public static final String ACT_DTP_TESTING = "actDtPim";
     public static final String PPS_TIMING_OFFSET  = "ppsTimingOffset";
     public static final String STATIC_POWER_MANAGEMENT_ENABLED = "staticPowerManagementEnabled";
     
     public static final String CABLING_LIST = "cablingList";
     public static final String END_POINT_1              = "endPoint1";
     public static final String END_POINT_1_PORT         = "endPoint1Port";
     public static final String END_POINT_2              = "endPoint2";
     public static final String END_POINT_2_PORT         = "endPoint2Port";
     public static final String LINK_SPEED               = "linkSpeed";
    
     // language file
     protected static final ResourceBundle theRB = I18n.getI18n().getBundle(BTSSCBean.class);
     /**
      * Key looked up in theRB, the resource bundle loaded once for this class.
      */
     public static final String BTSSC_NAME_KEY = "BTSSC_Name";

    /**
     * Hands the managed object and its distinguished name to ManagedObjectBean, which all
     * parameter accessors below read from and write to.
     */
    public BTSSCBean(RAMLManagedObject mo, String distinguishedName)
    {
        super(mo, distinguishedName);
    }
     
    public String getBtsConfiguration()
    {
        return getParameterValue(BTS_CONFIGURATION);
    }

    public void setBtsConfiguration(String btsConfiguration)
    {
        setParameterValue(BTS_CONFIGURATION, btsConfiguration);
    }

    //Get and set Bts GPS Mode
    public boolean getGpsInUse()
    {
        return getBooleanParameterValue(GPS_IN_USE);
    }

    public void setGpsInUse(boolean gpsInUse)
    {
        setBooleanParameter(GPS_IN_USE, gpsInUse);
    }

    //Get time zone value from SCF
    public String getTimeZone()
    {
        return getParameterValue(TIME_ZONE);
    }

    public void setTimeZone(String timeZone)
    {
        setParameterValue(TIME_ZONE, timeZone);
    }

    //Get and set BTS site name
    public String getBtsName()
    {
        return getParameterValue(BTS_NAME);
    }

    public void setBtsName(String btsName)
    {
        setParameterValue(BTS_NAME, btsName);
    }
    
    /**
     * Raw btsId parameter from the SCF. It can differ from getBtsId, which parses the DN instead;
     * setBtsId keeps the two in step only for numeric ids.
     */
    public String getBtsIdParamInSCF()
    {
        return getParameterValue(BTS_ID);
    }
    
    /**
     * Extracts the id from the DN: the text starting one character after the bundle's
     * Root_Product_Name, up to the next '/' or the end. Example: if that name were "P" and the DN
     * "P-12/Q-1", start = 0 + 1 + 1 = 2, the '/' is found at 4, and the result is "12".
     */
    public String getBtsId()
    {
        String distName = generateDistName();
        // The +1 skips the single separator character after the product name. If the name is not
        // found, indexOf gives -1, so the start lands at the name's length rather than failing.
        int btsSCStartIndex = distName.indexOf(theRB.getString("Root_Product_Name")) + theRB.getString("Root_Product_Name").length() + 1;
        int btsSCEndIndex = distName.indexOf("/", btsSCStartIndex);
        // No further '/' means the id is the last DN element and runs to the end of the string.
        if (btsSCEndIndex < 0)
        {
            btsSCEndIndex = distName.length();
        }
        return distName.substring(btsSCStartIndex, btsSCEndIndex);
    }

    /**
     * Set the DN of the object according to the btsID.
     * The part of the DN between the first '-' and the first '/' is replaced by the btsID.
     * If the btsID is numeric it is also stored as the btsId parameter in the SCF.
     * 
     * @param btsId
     */
    public void setBtsId(String btsId)
    {
        // super.generateDistName bypasses any override of generateDistName in this class or its
        // subclasses, unlike getBtsId. Example: DN "A-5/B-1" with btsId "7" gives pos1 = 1, pos2 =
        // 3, and "A-" + "7" + "/B-1" = "A-7/B-1". A DN without '/' makes pos2 -1, and substring
        // throws StringIndexOutOfBoundsException. A DN without '-' makes pos1 -1, so the id
        // replaces everything before the first '/'.
        String originalDistName = super.generateDistName();
        int pos1 = originalDistName.indexOf('-');
        int pos2 = originalDistName.indexOf('/');
        StringBuilder newDistName = new StringBuilder();
        newDistName.append(originalDistName.substring(0,pos1+1));
        newDistName.append(btsId);
        newDistName.append(originalDistName.substring(pos2));

        setDistName(newDistName.toString());
        
        // Bts ID in SCF
        if (TextUtils.isNumeric(btsId))
            setIntParameter(BTS_ID, Integer.valueOf(btsId));
    }
    
    /**
     * Builds ModuleBeans from the mod and modLocation parameters of each moduleList item, keeping
     * list order. Returns an empty list when the SCF has no moduleList. A child that is not a
     * ListItemBean makes the cast throw ClassCastException.
     */
    public List<ModuleBean> getModuleList()
    {
        List<ModuleBean> modules = new ArrayList<ModuleBean>();
        ListBean moduleList = getListBean("moduleList");
        if (moduleList != null)
        {
            for (RAMLNode node : moduleList.getChilds())
            {
                ListItemBean item = (ListItemBean)node;
                String name = item.getParameterValue("mod");
                String location = item.getParameterValue("modLocation");
                ModuleBean module = new ModuleBean(name, location);
                modules.add(module);
            }
        }
        return modules;
    }
    
    /**
     * Writes each module as one moduleList item, using the same parameter names that getModuleList
     * reads. A null argument throws NullPointerException in the loop, after the list bean has
     * already been created.
     */
    public void setModuleList(List<ModuleBean> moduleList)
    {
        RAMLList list = new RAMLItemList();
        list.setName("moduleList");
        ListBean listBean = createListBean(list);
        
        for(ModuleBean module : moduleList)
        {
            ListItemBean listItemBean = listBean.addListItemBean();
            listItemBean.setParameterValue("mod", module.getName());
            listItemBean.setParameterValue("modLocation", module.getLocation());
        }
    }
    
    /**
     * Reads passUnitList items into PassiveUnitBeans, one per child in order, from the name,
     * comment, version, prodCode and serNum parameters. Returns an empty list when the list is
     * missing.
     */
    public List<PassiveUnitBean> getPassiveUnitList()
    {
        List<PassiveUnitBean> units = new ArrayList<PassiveUnitBean>();
        ListBean unitList = getListBean("passUnitList");
        
        if (null != unitList)
        {
            for (Object node : unitList.getChilds())
            {
                ListItemBean item = (ListItemBean)node;
                String name = item.getParameterValue("name");
                String comment = item.getParameterValue("comment");
                String version = item.getParameterValue("version");
                String productCode = item.getParameterValue("prodCode");
                String serialNumber = item.getParameterValue("serNum");
                   
                PassiveUnitBean passiveUnit = new PassiveUnitBean(name, comment, version, productCode, serialNumber);
                units.add(passiveUnit);
            }
        }
        return units;
    }
    
    /**
     * Mirror of getPassiveUnitList: one passUnitList item per unit, with the same five parameter
     * names.
     */
    public void setPassiveUnitList(List<PassiveUnitBean> passiveUnitList)
    {
        RAMLList list = new RAMLItemList();
        list.setName("passUnitList");
        ListBean listBean = createListBean(list);
        
        for(PassiveUnitBean unit : passiveUnitList)
        {
            ListItemBean listItemBean = listBean.addListItemBean();
            listItemBean.setParameterValue("name", unit.getName());
            listItemBean.setParameterValue("comment", unit.getComment());
            listItemBean.setParameterValue("version", unit.getVersion());
            listItemBean.setParameterValue("prodCode", unit.getProductCode());
            listItemBean.setParameterValue("serNum", unit.getSerialNumber());
        }
    }
    
    /**
     * Converts extAlList items into ExternalAlarmBeans in list order, returning an empty list when
     * the list is absent.
     */
    public List<ExternalAlarmBean> getExternalAlarmList()
    {
        List<ExternalAlarmBean> externalAlarmList = new ArrayList<ExternalAlarmBean>();
        ListBean list = getListBean("extAlList");
        
        if (null != list)
        {
            for (Object node : list.getChilds())
            {
                ListItemBean item = (ListItemBean)node;
                // An item without an integer id is dropped rather than producing an alarm with no
                // id; the id is then safe to unbox on the next line.
                if (item.getIntParameterValue("id") == null)
                    continue;
                int id = item.getIntParameterValue("id");
                boolean usedIn = item.getBooleanParameterValue("inUse");
                String module = item.getEnumParameterValue("module");
                module = (!module.contains(HWConstants.RADIO_COMMISSIONG_TYPE)) ? module : item.getEnumParameterValue("module");
                // Polarity and severity default to "" when the enum parameter is absent, so the
                // bean never receives null for them.
                String polarity = "";
                if (item.getEnumParameterValue("polarity") != null)
                    polarity = item.getEnumParameterValue("polarity");
                String severity = "";
                if (item.getEnumParameterValue("severity") != null)
                    severity = item.getEnumParameterValue("severity");
                // Both delays are unboxed to int, so a null from getIntParameterValue here throws
                // NullPointerException.
                int startDelay = item.getIntParameterValue("startDelay");
                int cancelDelay = item.getIntParameterValue("cancelDelay");
                String description = item.getParameterValue("descr");                
                
                ExternalAlarmBean externalAlarm = new ExternalAlarmBean(id, usedIn, description, module, polarity, severity, startDelay, cancelDelay);
                externalAlarmList.add(externalAlarm);
            }
        }
        return externalAlarmList;
    }
    
    /**
     * Writes one extAlList item per alarm. The id is stored through setParameterValue as its
     * decimal string, while the two delays go through setIntParameter.
     */
    public void setExternalAlarmList(List<ExternalAlarmBean> externalAlarmList)
    {
        RAMLList list = new RAMLItemList();
        list.setName("extAlList");
        ListBean listBean = createListBean(list);
        
        for(ExternalAlarmBean alarm: externalAlarmList)
        {
            ListItemBean listItemBean = listBean.addListItemBean();
            listItemBean.setParameterValue("id", Integer.toString(alarm.getId()));
            listItemBean.setParameterValue("descr", alarm.getDescription());
            listItemBean.setBooleanParameter("inUse", alarm.getInUse());
            listItemBean.setParameterValue("module", alarm.getModule());
            listItemBean.setParameterValue("polarity", alarm.getPolarity());
            listItemBean.setParameterValue("severity", alarm.getSeverity());
            listItemBean.setIntParameter("startDelay", alarm.getStartDelay());
            listItemBean.setIntParameter("cancelDelay", alarm.getCancelDelay());
            
        }
    }
    
    /**
     * Converts extCtrlList items into ExternalControlBeans in list order. Items lacking an integer
     * id are skipped, and initState becomes "" when absent.
     */
    public List<ExternalControlBean> getExternalControlList()
    {
        List<ExternalControlBean> externalControlList = new ArrayList<ExternalControlBean>();
        ListBean list = getListBean("extCtrlList");
        
        if (null != list)
        {
            for (Object node : list.getChilds())
            {
                ListItemBean item = (ListItemBean)node;
                if (item.getIntParameterValue("id") == null)
                    continue;
                int id = item.getIntParameterValue("id");
                boolean inUse = item.getBooleanParameterValue("inUse");
                String module = item.getEnumParameterValue("module");
                String initState = "";
                if (item.getEnumParameterValue("initState") != null)
                    initState = item.getEnumParameterValue("initState");
                String description = item.getParameterValue("descr");
                
                ExternalControlBean externalControl = new ExternalControlBean(id, inUse, initState, module, description);
                externalControlList.add(externalControl);
            }    
        }
        return externalControlList;
    }
    
    /**
     * Writes one extCtrlList item per control; unlike the alarm setter, the id is stored with
     * setIntParameter.
     */
    public void setExternalControlList(List<ExternalControlBean> externalControl)
    {
        RAMLList list = new RAMLItemList();
        list.setName("extCtrlList");
        ListBean listBean = createListBean(list);
        
        for (ExternalControlBean control: externalControl)
        {
            ListItemBean listItemBean = listBean.addListItemBean();
            listItemBean.setIntParameter("id", control.getId());
            listItemBean.setParameterValue("initState", control.getInitState());
            listItemBean.setBooleanParameter("inUse", control.getInUse());
            listItemBean.setParameterValue("descr", control.getDescription());
            listItemBean.setParameterValue("module", control.getModule());
            
        }
    }
    
    /**
     * Returns 1 if intelligentShutdownInUse is true, and 0 if false
     * @return 
     */
    public int getIntelligentShutdownInUse()
    {
        boolean inUseValue = getBooleanParameterValue(INT_SHUTDOWN_IN_USE);
        return (inUseValue ? Integer.valueOf(1):Integer.valueOf(0));
    }
    
    /**
     * Returns true or false if Intelligent shutdown is in use. 
     * @return 
     */
    public boolean isIntelligentShutdownInUse()
    {
        return getBooleanParameterValue(INT_SHUTDOWN_IN_USE);
    }
    
    /**
     * Only exactly 1 stores true; any other value, for example 2 or -1, stores false.
     */
    public void setIntelligentShutdownInUse(int inUse)
    {
        boolean bInUse = (inUse == 1 ? Boolean.TRUE:Boolean.FALSE);
        setBooleanParameter(INT_SHUTDOWN_IN_USE, bInUse);
    }
    
    /**
     * Unboxes the integer parameter, so a missing value throws NullPointerException here, whereas
     * getNumberOfLines returns the Integer and can yield null.
     */
    public int getMainsPowerAlarmId()
    {
        return getIntParameterValue(MAINS_POWER_ALARM_ID);
    }

    public void setMainsPowerAlarmId(int id)
    {
        setIntParameter(MAINS_POWER_ALARM_ID, id);
    }
    
    public Integer getNumberOfLines()
    {
        return getIntParameterValue(NUM_OF_LINES);
    }
    
    public void setNumberOfLines(int numOfLine)
    {
        setIntParameter(NUM_OF_LINES, numOfLine);
    }
    
    public void setCabinetType(int type)
    {
        setIntParameter(CABINET_TYPE, type);
    }

    /**
     * Finds the location of the first module whose name contains the given name
     * @param masterModuleName
     * @return 
     */
    public String getMasterSystemModuleLocation(String masterModuleName)
    {
        List<ModuleBean> modules = getModuleList();
        
        for(ModuleBean module : modules)
        {
            if(module.getName().indexOf(masterModuleName) > -1)
                return module.getLocation();
        }
        
        return "";
    }

    /**
     * Returns the btsName, normally this is the name of the site.
     * @return 
     */
    public String getSiteName()
    {
        return getBtsName();
    }
    
    /**
     * Writes unitList items from UnitSCFBeans, with unitNumber stored as an integer parameter and
     * the other three fields as strings.
     */
    public void setUnitList(List<UnitSCFBean> unitList)
    {
        RAMLList list = new RAMLItemList();
        list.setName("unitList");
        ListBean listBean = createListBean(list);
        
        for (UnitSCFBean unit: unitList)
        {
            ListItemBean listItemBean = listBean.addListItemBean();
            listItemBean.setParameterValue("prodCode", unit.getProductCode());
            listItemBean.setParameterValue("unitName", unit.getUnitName());
            listItemBean.setIntParameter("unitNumber", unit.getUnitNumber());
            listItemBean.setParameterValue("variant", unit.getVariant());
        } 
    }
    
    public void setExt2M048ClkInUse(boolean inUse)
    {
        setBooleanParameter(EXT2M048_CLOCK_IN_USE, inUse);
    }
    
    public boolean getExt2M048ClkInUse()
    {
        return getBooleanParameterValue(EXT2M048_CLOCK_IN_USE);
    }
    
    /**
     * Writes one linkList item per BTSLink, with the radioMaster flag and linkId; getLinkList
     * reads the same two parameter names back.
     */
    public void setLinknList(List<BTSLink> linkList)
    {
        RAMLList list = new RAMLItemList();
        list.setName("linkList");
        ListBean listBean = createListBean(list);
        
        for (BTSLink btsLink: linkList)
        {
            ListItemBean listItemBean = listBean.addListItemBean();
            listItemBean.setBooleanParameter("radioMaster", btsLink.getRadioMaster());
            listItemBean.setParameterValue("linkId", btsLink.getLinkID());
        } 
    }
    
    /**
     * Rebuilds BTSLink objects from linkList in order, or returns an empty list when there is
     * none.
     */
    @Override
    public List<BTSLink> getLinkList()
    {
        List<BTSLink> linkList = new ArrayList<BTSLink>();
        ListBean listbean = getListBean("linkList");
          
        if(listbean != null)
        {
            for (RAMLNode node : listbean.getChilds())
            {
                ListItemBean item = (ListItemBean)node;
                String linkID = item.getParameterValue("linkId");
                boolean radiomaster = item.getBooleanParameterValue("radioMaster");
                BTSLink link = new BTSLink(linkID, radiomaster);
                linkList.add(link);        
            }
        }     
        return linkList;
    }
    
    /**
     * The sync master is stored as a plain string under syncMaster, with no check of its value.
     */
    public void setSyncMaster(String SyncMaster)
    {
        setParameterValue(SYNCHRONIZATION_MASTER, SyncMaster);
    }
    
    public String getSyncMaster()
    {
        return (getParameterValue(SYNCHRONIZATION_MASTER));
    }
    
    /**
     * The ALD, power meter and RX level flags that follow are plain boolean parameters, each
     * paired getter and setter sharing one constant.
     */
    public void setAldSwDownloadInUse(boolean inUse)
    {
        setBooleanParameter(ALD_SW_DOWNLOAD_ENABLED, inUse);
    }
    
    public boolean getAldSwDownloadInUse()
    {
        return getBooleanParameterValue(ALD_SW_DOWNLOAD_ENABLED);
    }
    
    public void setAldTiltSupportInUse(boolean inUse)
    {
        setBooleanParameter(ALD_TILT_SUPPORT_ENABLED, inUse);
    }
    
    public boolean getAldTiltSupportInUse()
    {
        return getBooleanParameterValue(ALD_TILT_SUPPORT_ENABLED);
    }
    
    public void setAldSupervisionInUse(boolean inUse)
    {
        setBooleanParameter(ALD_SUPERVISION_ENABLED, inUse);
    }
    
    
    
    public boolean getAldSupervisionInUse()
    {
        return getBooleanParameterValue(ALD_SUPERVISION_ENABLED);
    }
    
    public void setPowerMeterEnabled(boolean enabled)
    {
        setBooleanParameter(POWER_METER_ENABLED, enabled);
    }
    
    public boolean getPowerMeterEnabled()
    {
        return getBooleanParameterValue(POWER_METER_ENABLED);
    }
    
    public void setRxSignalLevelMonitoringInUse(boolean inUse)
    {
        setBooleanParameter(RX_SIGNAL_LEVEL_MONITORING_ENABLED, inUse);    
    }
    
    public boolean getRxSignalLevelMonitoringInUse()
    {
        return getBooleanParameterValue(RX_SIGNAL_LEVEL_MONITORING_ENABLED);
    }

    /**
     * Raw string form of rfSharingEnabled; isRFSharingEnabled reads the same parameter through the
     * boolean accessor.
     */
    public String getRFSharingEnabled()
    {
        return getParameterValue(RF_SHARING_ENABLED);
    }

    @Override
    public boolean isRNWManagedObject()
    {
        // This bean is never an RNW managed object
        return false;
    }

    public boolean isRFSharingEnabled()
    {
        return getBooleanParameterValue(RF_SHARING_ENABLED);
    }

    public void setRFSharingEnabled(boolean enabled)
    {
        setBooleanParameter(RF_SHARING_ENABLED, enabled);
    }

    /**
     * Returns null in this class, so a caller receives no CellBean from it.
     */
    public CellBean createCellBean(RAMLManagedObject mo)
    {
        return null;
    }

    /**
     * BTS sync mode is read with getParameterValue but written with setStringParameter.
     */
    public String getBTSSyncMode()
    {
        return getParameterValue(BTS_SYNC_MODE);
    }
    
    public void setBTSSyncMode(String btsSyncMode)
    {
        setStringParameter(BTS_SYNC_MODE, btsSyncMode);
    }

    public boolean getHoldoverModeInUse()
    {
        return getBooleanParameterValue(HOLD_OVER_MODE_USED);
    }
    
    public void setHoldoverModeInUse(boolean inUse)
    {
        setBooleanParameter(HOLD_OVER_MODE_USED, inUse);
    }
    
    public String getGPSCableLength()
    {
        return getParameterValue(GPS_CABLE_LENGTH);
    }
    
    public void setGPSCableLength(String gpsCableLength)
    {
        setStringParameter(GPS_CABLE_LENGTH, gpsCableLength);
    }
    
    /**
     * Raw string form of the antenna line delay, without the default that getGPSAntDelay applies.
     */
    public String getGPSAntDelayValue()
    {
        return getParameterValue(GPS_TOTAL_ANTENNA_LINE_DELAY);
    }
     
    /**
     * A null integer value is turned into GPS_TOTAL_ANTENNA_LINE_DELAY_UNSUPPORT_VALUE (0); any
     * other value is unboxed as is.
     */
    public int getGPSAntDelay()
    {
        Integer gpsAntDelayValue = getIntParameterValue(GPS_TOTAL_ANTENNA_LINE_DELAY);
        if(gpsAntDelayValue == null) {return GPS_TOTAL_ANTENNA_LINE_DELAY_UNSUPPORT_VALUE;}
        else { return gpsAntDelayValue.intValue();}
                
    }

    public void setGPSAntDelay(int gpsAntDelay)
    {
          setIntParameter(GPS_TOTAL_ANTENNA_LINE_DELAY, gpsAntDelay);
    }
    
   
    /**
     * The two external clock output flags are independent boolean parameters, ext1ppsClkOutOn and
     * ext2M048ClkOutOn.
     */
    public void setExt1ppsClkOutOn(boolean clockOutOn)
    {
        setBooleanParameter(EXT1PPS_CLOCK_OUT_ON, clockOutOn);
    }
    
    public boolean getExt1ppsClkOutOn()
    {
        return getBooleanParameterValue(EXT1PPS_CLOCK_OUT_ON);
    }

    public void setExt2M048UseInHoMode(boolean inUse)
    {
        setBooleanParameter(EXT2M048_CLOCK_USE_IN_HO_MODE, inUse);
    }
    
    public boolean getExt2M048UseInHoMode()
    {
        return getBooleanParameterValue(EXT2M048_CLOCK_USE_IN_HO_MODE);
    }

    /**
     * Stored under syncPropagationEnabled, which differs from the constant's name.
     */
    public void setForwardSyncInCoSiting(boolean inUse)
    {
        setBooleanParameter(FORWARD_SYNC_IN_CITING, inUse);
    }
    
    public boolean getForwardSyncInCoSiting()
    {
        return getBooleanParameterValue(FORWARD_SYNC_IN_CITING);
    }

    /**
     * Both TDM sync accessors take their parameter name from getParameterNameForTDMSyncInUse on
     * each call, so an override changes where they read and write.
     */
    public void setTDMSyncInUse(boolean inUse)
    {
        setBooleanParameter(getParameterNameForTDMSyncInUse(), inUse);
    }
    
    public boolean getTDMSyncInUse()
    {
        return getBooleanParameterValue(getParameterNameForTDMSyncInUse());
    }
    
    /**
     * Protected hook naming the TDM sync parameter. This class returns an empty string; a subclass
     * override redirects both TDM accessors.
     */
    protected String getParameterNameForTDMSyncInUse()
    {
        return "";
    }
    
    public boolean getGPSCtrlBlockedInUse()
    {
        return getBooleanParameterValue(GPS_CTRL_BLOCK_FOR_COLOCATED_BTS);
    }
    /**
     * Returns null for a missing or empty value and otherwise the raw string. This lets callers
     * tell "not set" apart from false, which the boolean getter cannot.
     */
    public String getGPSCtrlBlockedInUseValueFromSCF()
    {
        String paramValue = getParameterValue(GPS_CTRL_BLOCK_FOR_COLOCATED_BTS);
        return (null == paramValue || paramValue.length() == 0 ? null : paramValue);
    }
    public void setGPSCtrlBlockedInUse(boolean inUse)
    {
        setBooleanParameter(GPS_CTRL_BLOCK_FOR_COLOCATED_BTS, inUse); 
    }
    
    public void setActRfiTesting(boolean actRfiTesting) 
    {
        setBooleanParameter(ACT_RFI_TESTING, actRfiTesting);
    }
                  
    public boolean getActRfiTesting() 
    {
        return getBooleanParameterValue(ACT_RFI_TESTING);
    }    
    
    /**
     * A null argument leaves the parameter untouched rather than clearing it or writing false.
     */
    public void setStaticPowerManagementEnabled(final Boolean staticPowerManagementEnabled) 
    {
        if(staticPowerManagementEnabled != null)
        {
            setBooleanParameter(STATIC_POWER_MANAGEMENT_ENABLED, staticPowerManagementEnabled);
        }
    }

    /**
     * Null means the parameter is absent. Otherwise Boolean.parseBoolean gives true only for
     * "true" (any case), and every other text gives false.
     */
    public Boolean getStaticPowerManagementEnabled() 
    {
        final String value = getParameterValue(STATIC_POWER_MANAGEMENT_ENABLED);
        return value == null ? null : Boolean.parseBoolean(value);  
    }
    
    /**
     * The PIM and DTP test switches are plain boolean parameters, read and written as pairs like
     * the RFI switch above.
     */
    public void setActPimTesting(boolean actPimTesting) 
    {
        setBooleanParameter(ACT_PIM_TESTING, actPimTesting);
    }

    public boolean getActPimTesting() 
    {
        return getBooleanParameterValue(ACT_PIM_TESTING);
    }

    public void setActDtpTesting(boolean actDtpTesting) 
    {
        setBooleanParameter(ACT_DTP_TESTING, actDtpTesting);
    }

    public boolean getActDtpTesting() 
    {
        return getBooleanParameterValue(ACT_DTP_TESTING);
    }

}

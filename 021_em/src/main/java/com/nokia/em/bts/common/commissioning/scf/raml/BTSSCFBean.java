/*
 * Wraps the BTSSC root managed object of an SCF RAML file and exposes its parameters as typed
 * getters and setters, keyed by the string constants below. Each constructor passes its arguments
 * to the superclass and then installs validators and auto-setting flags on the metadata file.
 * createManagedObjectBean turns child managed objects of class ANTL, RET and MHA into dedicated
 * beans parented to this bean. List-valued parameters are read by walking the ListItemBean
 * children of a named ListBean into new plain beans. They are written by building a RAMLItemList
 * under that name and adding one item per element through createListBean. The BTS id is kept
 * inside the distinguished name, between its first '-' and its first '/'.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.bts.common.btsproperties.HWResource;
import com.nokia.em.bts.common.commissioning.model.BTSLink;
import com.nokia.em.bts.common.commissioning.model.HWConfigurationModel;
import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaDataFile;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.AllowedNumberType;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.AllowedValueType;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLBooleanValidator;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDecimalValidator;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDefaultValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLEnumValidator;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLSimpleType;
import com.nokia.em.poseidon.gui.raml.edit.RAMLNode;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BTSSCFBean extends SCFBean 
{
    /**
     * Parameter names inside the BTSSC managed object; each getter and setter below reads or
     * writes the value stored under one of these keys.
     */
    public static final String BTS_CONFIGURATION = "btsConfiguration";

    public static final String GPS_IN_USE = "gpsInUse";

    public static final String TIME_ZONE = "timeZone";

    public static final String INT_SHUTDOWN_IN_USE = "intShutdownInUse";

    public static final String MAINS_POWER_ALARM_ID = "mainsPowerAlarmId";

    public static final String NUM_OF_LINES = "numOfLines";

    public static final String BTS_NAME = "btsName";

    public static final String CABINET_TYPE="cabinetType";

    /**
     * getBtsId reads the id back from the distinguished name, not from this parameter, while
     * setBtsId writes both the name and this parameter.
     */
    public static final String BTS_ID = "btsId";

    public static final String RESET_TO_TEST_DEDICATED = "resetToTestDedicated";

    public static final String EXT2M048_CLOCK_IN_USE = "ext2M048ClkInUse";

    public static final String SYNCHRONIZATION_MASTER = "syncMaster";

    
    // commissioning history related attributes    
    static public String COMMHISTORY_BTSMANAGERVERSION = "btsManVer";
    static public String COMMHISTORY_COMMTYPE = "commType";
    static public String COMMHISTORY_PREFILEVER = "prevFileV";

    /**
     * Constructor.
     * 
     * @param ramlFileID the id of the RAML file
     * @param dn the distinguished name
     * @param rmdf the RAML metadata file
     */
    public BTSSCFBean(String ramlFileID, String dn,
            RAMLMetaDataFile rmdf)
    {
        // "BTSSC" is the managed object class this bean wraps; validateProduct later reads that
        // class's metadata. The validators are installed after the superclass constructor has run,
        // so they go onto the metadata file the superclass was given.
        super(ramlFileID, dn, rmdf, "BTSSC");
        setBTSSCFSpecificValidators();
    }

    /**
     * Same as the first constructor, but the bean is built over already existing CM data instead
     * of an empty file.
     */
    public BTSSCFBean(String ramlFileID, String dn,
            RAMLMetaDataFile rmdf, RAMLCMData cmData)
    {
        super(ramlFileID, dn, rmdf, "BTSSC", cmData);
        setBTSSCFSpecificValidators();
    }

    /**
     * Builds the bean from a stored RAML entry; no class name is passed here, and the same
     * validator setup follows.
     */
    public BTSSCFBean(RAMLEntry ramlEntry, RAMLMetaDataFile rmdf)
    {
        super(ramlEntry, rmdf);
        setBTSSCFSpecificValidators();
    }

    /**
     * Replaces the validators for three value types on the metadata file: booleans and
     * enumerations are checked as text, decimals as integers. Automatic default values are
     * switched on and automatic list creation off. Because of that, every list getter below checks
     * for a missing ListBean and then returns an empty list.
     */
    protected void setBTSSCFSpecificValidators()
    {
        getMetaDataFile().setValidator("boolean",
                new RAMLBooleanValidator(AllowedValueType.TEXT));
        getMetaDataFile().setValidator("enumeration",
                new RAMLEnumValidator(AllowedValueType.TEXT));
        getMetaDataFile().setValidator("decimal",
                new RAMLDecimalValidator(AllowedNumberType.INTEGER));
        setAutoDefaultValueSettingSupport(true);
        setAutoListCreationSupport(false);
    }

    /**
     * Create managed object beans and set parent bean.
     */
    @Override
    public ManagedObjectBean createManagedObjectBean(RAMLManagedObject mo)
    {
        // Chooses the bean class by managed object class: ANTL gives an AntennaLineBean, RET a
        // RETBean and MHA an MHABean. Each gets an id from createId(distName, class) and this bean
        // as parent. Any other class is handed to the superclass, and how its parent is set is up
        // to that method.
        ManagedObjectBean retBean = null;
        
        if ("ANTL".equals(mo.getMOClass()))
        {
            AntennaLineBean antennaLineBean = new AntennaLineBean(mo, ManagedObjectBean
                .createId(mo.getDistName(), mo.getMOClass()));
            retBean = antennaLineBean;
            retBean.setParent(this);
        }
        else if ("RET".equals(mo.getMOClass()))
        {
            RETBean retBeanTmp = new RETBean(mo, ManagedObjectBean.createId(
                    mo.getDistName(), mo.getMOClass()));
            retBean = retBeanTmp;
            retBean.setParent(this);
        }
        else if ("MHA".equals(mo.getMOClass()))
        {
            MHABean mhaBean= new MHABean(mo, ManagedObjectBean.createId(
                    mo.getDistName(), mo.getMOClass()));
            retBean = mhaBean;
            retBean.setParent(this);
        }
        else
        {
            retBean = super.createManagedObjectBean(mo);
        }
        return retBean;
    }


    @Override
    protected boolean validateProduct()
    {
        // The product is valid only when all three checks pass: the root object has a cabinetType
        // parameter, its value is not blank after trimming, and its integer value equals the
        // metadata default for cabinetType in BTSSC. The && chain stops early, so a missing
        // parameter returns false before getValue is called. Example: a default stored as Double
        // 3.0 gives 3, so a value "3" passes and "5" fails. The casts require the metadata value
        // type to be a RAMLSimpleType and the default to be a Double.
        RAMLManagedObject rmo = this.getRootManagedObject().getManagedObject();
        RAMLSimpleType st = (RAMLSimpleType)getMetaData("BTSSC").getMetaParameter(CABINET_TYPE).getValueType();
        RAMLDefaultValue rdv = (RAMLDefaultValue)st.getDefaultValue();
        return (rmo.getParameter(CABINET_TYPE) != null) && 
               !"".equals(rmo.getParameter(CABINET_TYPE).getValue().trim()) && 
               ((Double)rdv.getValue()).intValue() == rmo.getParameter(CABINET_TYPE).getValueAsInt();
    }

    /**
     * Return a list of RETBeans.
     *
     * @return list of RETBeans.
     */
    public List<RETBean> getRets()
    {
        // Unchecked cast through a raw List. The element type holds because
        // createManagedObjectBean builds RET children as RETBean; the same reasoning covers the
        // MHA and ANTL getters below.
        return (List) getChilds("RET");
    }

    /**
     * Return a list of MHABeans.
     *
     * @return list of MHABeans.
     */
    public List<MHABean> getMHAs()
    {
        return (List) getChilds("MHA");
    }

    /**
     * Return a list of AntennaLineBeans.
     *
     * @return list of AntennaLineBeans.
     */
    public List<AntennaLineBean> getAntennaLines()
    {
        return (List) getChilds("ANTL");
    }

    /**
     * getBtsConfiguration
     * @return btsConfiguration - String - BTS configuration name.
     */
    public String getBtsConfiguration()
    {
        return getParameterValue(BTS_CONFIGURATION);
    }

    /**
     * setBtsConfiguration.
     * 
     * @param btsConfiguration
     *            - String - BTS configuration name.
     */
    public void setBtsConfiguration(String btsConfiguration)
    {
        setParameterValue(BTS_CONFIGURATION, btsConfiguration);
    }

    public boolean getEnterTestState()
    {
        // The enter-test-state flag is stored under the resetToTestDedicated parameter, not under
        // a name of its own.
        return getBooleanParameterValue(RESET_TO_TEST_DEDICATED);
    }

    public void setEnterTestState(boolean enterTestState)
    {
        setBooleanParameter(RESET_TO_TEST_DEDICATED, enterTestState);
    }

    /**
     * getGpsInUse.
     * 
     * @return gpsInUse - boolean - GPS cabinet in use.
     */
    public boolean getGpsInUse()
    {
        return getBooleanParameterValue(GPS_IN_USE);
    }

    /**
     * setGpsInUse.
     * 
     * @param gpsInUse
     *            - boolean - GPS cabinet in use.
     */
    public void setGpsInUse(boolean gpsInUse)
    {
        setBooleanParameter(GPS_IN_USE, gpsInUse);
    }  

    /**
     * getTimeZone.
     * 
     * @return timeZone - String
     */
    public String getTimeZone()
    {
        return getParameterValue(TIME_ZONE);
    }

    /**
     * setTimeZone.
     * 
     * @param timeZone
     *            - String
     */
    public void setTimeZone(String timeZone)
    {
        setParameterValue(TIME_ZONE, timeZone);
    }

    /**
     * getBtsName.
     * 
     * @return btsName - String
     */
    public String getBtsName()
    {
        return getParameterValue(BTS_NAME);
    }

    /**
     * setBtsName.
     * 
     * @param btsName
     *            - String
     */
    public void setBtsName(String btsName)
    {
        setParameterValue(BTS_NAME, btsName);
    }

    /**
     * getBtsId.
     * The id is read from the existing distname.
     * @return btsId - String
     */
    public String getBtsId()
    {
	    // Returns the text between the first '-' and the first '/' of the generated distinguished
	    // name. For example, "X-12/Y" gives "12". A name without '/', or one whose '/' comes
	    // before its '-', makes substring throw StringIndexOutOfBoundsException.
	    String dname = generateDistName();

		return dname.substring(dname.indexOf('-')+1, dname.indexOf('/'));
    }

    /**
     * setBtsId.
     * Writes the id into the distname and into the btsId parameter.
     * @param btsId
     *            - String
     */
    public void setBtsId(String btsId)
    {
            // Keeps the name up to and including the first '-', inserts the new id, then keeps
            // everything from the first '/' on. For example, "X-12/Y" with "34" becomes "X-34/Y".
            String dname = super.generateDistName();
            
            int startIndex = dname.indexOf('-');
            int startEndIndex = dname.indexOf('/');
            StringBuilder sb = new StringBuilder();
            
            sb.append(dname.substring(0, startIndex+1));
            sb.append(btsId);
            sb.append(dname.substring(startEndIndex));
            
            // The distinguished name is set before Integer.valueOf runs. A non-numeric id such as
            // "3a" therefore changes the name and then throws NumberFormatException, leaving btsId
            // unchanged.
            setDistName(sb.toString());
            setIntParameter(BTS_ID,Integer.valueOf(btsId));
    }

    /**
     * getModuleList.
     * 
     * @return moduleList - List of ModuleBeans
     */
    public List<ModuleBean> getModuleList()
    {
        // Returns a new list of new ModuleBeans, one per item, built from the "mod" and
        // "modLocation" values. Changing the returned list does not change the RAML data;
        // setModuleList must be called for that. If there is no "moduleList" list bean, an empty
        // list is returned.
        List<ModuleBean> moduleList = new ArrayList<ModuleBean>();
        ListBean moduleListBean = getListBean("moduleList");

        if (moduleListBean != null)
        {
            for (Iterator iter = moduleListBean.getChilds().iterator(); iter
                    .hasNext();)
            {
                ListItemBean itemBean = (ListItemBean)iter.next();
                String moduleName = itemBean.getParameterValue("mod");
                String moduleLocation = itemBean
                        .getParameterValue("modLocation");

                ModuleBean modBean = new ModuleBean(moduleName,
                        moduleLocation);

                moduleList.add(modBean);
            }
        }

        return moduleList;
    }

    /**
     * setModuleList.
     * 
     * @param moduleList
     *            - List of ModuleBeans
     */
    public void setModuleList(List<ModuleBean> moduleList)
    {
        // Builds the moduleList from scratch out of the given elements, using the same "mod" and
        // "modLocation" keys that getModuleList reads, so a get-then-set round trip keeps both
        // fields. A null argument throws at iterator(); an empty list yields a list bean with no
        // items.
        RAMLItemList ramlList = new RAMLItemList();
        ramlList.setName("moduleList");

        ListBean moduleListBean = createListBean(ramlList);

        for (Iterator iter = moduleList.iterator(); iter.hasNext();)
        {
            ModuleBean moduleBean = (ModuleBean)iter.next();

            ListItemBean module = moduleListBean.addListItemBean();
            module.setParameterValue("mod", moduleBean.getName());
            module.setParameterValue("modLocation",
                    moduleBean.getLocation());
        }
    }

    /**
     * getPassiveUnitList.
     * 
     * @return passiveUnitList - List of PassiveUnitBeans
     */
    public List<PassiveUnitBean> getPassiveUnitList()
    {
        // Reads each item of "passUnitList" into a new PassiveUnitBean. The serial number is
        // stored under the short key "serNum", and a missing list gives an empty result.
        List<PassiveUnitBean> passiveUnitList = new ArrayList<PassiveUnitBean>();
        ListBean unitListBean = getListBean("passUnitList");

        if (null != unitListBean)
        {
            for (Iterator iter = unitListBean.getChilds().iterator(); iter
                    .hasNext();)
            {
                ListItemBean itemBean = (ListItemBean)iter.next();
                String name = itemBean.getParameterValue("name");
                String comment = itemBean.getParameterValue("comment");
                String version = itemBean.getParameterValue("version");
                String prodCode = itemBean.getParameterValue("prodCode");
                String serialNumber = itemBean.getParameterValue("serNum");

                PassiveUnitBean passiveUnitBean = new PassiveUnitBean(name,
                        comment, version, prodCode, serialNumber);

                passiveUnitList.add(passiveUnitBean);
            }
        }

        return passiveUnitList;
    }

    
    /**
     * setPassiveUnitList.
     * 
     * @param passiveUnitList
     *            - List of PassiveUnitBeans
     */
    public void setPassiveUnitList(List<PassiveUnitBean> passiveUnitList)
    {
        // Writes one item per passive unit under the same five keys that getPassiveUnitList reads;
        // the product code and serial number go to "prodCode" and "serNum".
        RAMLItemList ramlList = new RAMLItemList();
        ramlList.setName("passUnitList");

        ListBean moduleListBean = createListBean(ramlList);

        for (Iterator iter = passiveUnitList.iterator(); iter.hasNext();)
        {
            PassiveUnitBean passiveUnit = (PassiveUnitBean)iter.next();

            ListItemBean module = moduleListBean.addListItemBean();
            module.setParameterValue("name", passiveUnit.getName());
            module.setParameterValue("comment", passiveUnit.getComment());
            module.setParameterValue("version", passiveUnit.getVersion());
            module.setParameterValue("prodCode", passiveUnit.getProductCode());
            module.setParameterValue("serNum", passiveUnit
                    .getSerialNumber());
        }
    }    
    
    
    /**
     * getExternalAlarmList.
     * 
     * @return externalAlarmList - List of ExternalAlarmBeans
     */
    public List<ExternalAlarmBean> getExternalAlarmList()
    {
        // Converts each external alarm item into an ExternalAlarmBean. Items whose line id is
        // absent are dropped, so the result can be shorter than the stored list.
        List<ExternalAlarmBean> externalAlarmList = new ArrayList<ExternalAlarmBean>();
        ListBean alarmListBean = getListBean(ExternalAlarmBean.EXTERNALALARM_EXTERNALALARMLIST);

        if (null != alarmListBean)
        {

            for (Iterator iter = alarmListBean.getChilds().iterator(); iter
                    .hasNext();)
            {
                ListItemBean itemBean = (ListItemBean)iter.next();
                // Items without a line id are skipped
                if ( itemBean.getIntParameterValue(EACBean.LINEID) == null ) 
                {
                    continue;
                }
                int lineId = itemBean.getIntParameterValue(EACBean.LINEID);
                boolean inUse = itemBean.getBooleanParameterValue(EACBean.INUSE);
                String module = itemBean.getEnumParameterValue(EACBean.MODULE);

                // A missing polarity or severity becomes the empty string rather than null.
                String polarity = "";
                if (itemBean
                        .getEnumParameterValue(ExternalAlarmBean.EXTERNALALARM_POLARITY) != null)
                {
                    polarity = itemBean
                            .getEnumParameterValue(ExternalAlarmBean.EXTERNALALARM_POLARITY);
                }

                String severity = "";
                if (itemBean
                        .getEnumParameterValue(ExternalAlarmBean.EXTERNALALARM_SERVERITY) != null)
                {
                    severity = itemBean
                            .getEnumParameterValue(ExternalAlarmBean.EXTERNALALARM_SERVERITY);
                }

                // Unlike polarity and severity, the start and cancel delays are not defaulted: if
                // the stored Integer is null, unboxing it into an int throws NullPointerException.
                int startDelay = itemBean
                        .getIntParameterValue(ExternalAlarmBean.EXTERNALALARM_START_DELAY);

                int cancelDelay = itemBean
                    .getIntParameterValue(ExternalAlarmBean.EXTERNALALARM_CANCEL_DELAY);

                String description = itemBean.getParameterValue(EACBean.DESCRIPTION);

                // Argument order here is line id, in-use, description, module, polarity, severity,
                // then the two delays; it differs from ExternalControlBean's constructor.
                ExternalAlarmBean eacBean = new ExternalAlarmBean(lineId,
                        inUse, description, module, polarity, severity,
                        startDelay, cancelDelay);

                externalAlarmList.add(eacBean);          
            }
        }

        return externalAlarmList;
    }    
    
    /**
     * setExternalAlarmList.
     * 
     * @param externalAlarmList
     *            - List<ExternalAlarmBean>
     */
    public void setExternalAlarmList(List<ExternalAlarmBean> externalAlarmList)
    {
        // Rebuilds the external alarm list under the same list name that getExternalAlarmList
        // reads, one item per alarm.
        RAMLItemList ramlList = new RAMLItemList();
        ramlList.setName(ExternalAlarmBean.EXTERNALALARM_EXTERNALALARMLIST);

        ListBean externalAlarmListBean = createListBean(ramlList);

        for (Iterator iter = externalAlarmList.iterator(); iter.hasNext();)
        {
            ExternalAlarmBean externalAlarm = (ExternalAlarmBean)iter.next();
            ListItemBean alarm = externalAlarmListBean.addListItemBean();

            // The line id is written as decimal text, for example 7 as "7"; the external control
            // setter writes it with setIntParameter instead.
            alarm
                    .setParameterValue(EACBean.LINEID, Integer
                            .toString(externalAlarm.getId()));

            alarm.setParameterValue(EACBean.DESCRIPTION, externalAlarm
                    .getDescription());

            alarm.setBooleanParameter(EACBean.INUSE, externalAlarm
                    .getInUse());

            alarm.setParameterValue(EACBean.MODULE, externalAlarm
                    .getModule());

            alarm.setParameterValue(ExternalAlarmBean.EXTERNALALARM_POLARITY,
                    externalAlarm.getPolarity());

            alarm.setParameterValue(
                    ExternalAlarmBean.EXTERNALALARM_SERVERITY, externalAlarm
                            .getSeverity());

            // The delays are written as integer parameters, matching the getIntParameterValue
            // calls that read them back.
            alarm.setIntParameter(
                    ExternalAlarmBean.EXTERNALALARM_START_DELAY, externalAlarm.getStartDelay());
            alarm.setIntParameter(
                    ExternalAlarmBean.EXTERNALALARM_CANCEL_DELAY, externalAlarm.getCancelDelay());
        }
    }
    
    
    /**
     * getExternalControlList.
     * 
     * @return externalControlList - List of ExternalControlBeans
     */
    public List<ExternalControlBean> getExternalControlList()
    {
        // Same pattern as the alarm list: items without a line id are skipped, and a missing
        // initial state becomes the empty string.
        List<ExternalControlBean> externalControlList = new ArrayList<ExternalControlBean>();
        ListBean controlListBean = getListBean(ExternalControlBean.EXTERNALCONTROL_LISTNAME);

        if (null != controlListBean)
        {
            for (Iterator iter = controlListBean.getChilds().iterator(); iter
                    .hasNext();)
            {
                ListItemBean itemBean = (ListItemBean)iter.next();
                // Items without a line id are skipped
                if ( itemBean.getIntParameterValue(EACBean.LINEID) == null ) 
                {
                    continue;
                }
                int lineId = itemBean.getIntParameterValue(EACBean.LINEID);
                boolean inUse = itemBean.getBooleanParameterValue(EACBean.INUSE);
                String module = itemBean.getEnumParameterValue(EACBean.MODULE);

                String initState = "";
                if (itemBean
                        .getEnumParameterValue(ExternalControlBean.EXTERNALCONTROL_INTIALSTATE) != null)
                {
                    initState = itemBean
                            .getEnumParameterValue(ExternalControlBean.EXTERNALCONTROL_INTIALSTATE);
                }

                String description = itemBean.getParameterValue(EACBean.DESCRIPTION);

                // Argument order is line id, in-use, initial state, module, description, which
                // differs from the ExternalAlarmBean constructor.
                ExternalControlBean eacBean = new ExternalControlBean(lineId,
                        inUse, initState, module, description);

                externalControlList.add(eacBean);

            }
        }

        return externalControlList;
    }  
 
    /**
     * setExternalControlList.
     * 
     * @param externalControlList
     *            - List<ExternalControlBean>
     */    
    public void setExternalControlList(List<ExternalControlBean> externalControlList)
    {
        // Rebuilds the external control list from the given elements; each item gets an integer
        // line id, initial state, in-use flag, description and module.
        RAMLItemList ramlList = new RAMLItemList();
        ramlList.setName(ExternalControlBean.EXTERNALCONTROL_LISTNAME);

        ListBean externalControlListBean = createListBean(ramlList);

        for (Iterator iter = externalControlList.iterator(); iter.hasNext();)
        {
            ExternalControlBean externalControl = (ExternalControlBean)iter.next();
            ListItemBean alarm = externalControlListBean.addListItemBean();

            alarm.setIntParameter(EACBean.LINEID, externalControl.getId());

            alarm.setParameterValue(ExternalControlBean.EXTERNALCONTROL_INTIALSTATE,
                    externalControl.getInitState());

            alarm.setBooleanParameter(EACBean.INUSE, externalControl
                    .getInUse());

            alarm.setParameterValue(EACBean.DESCRIPTION, externalControl
                    .getDescription());

            alarm.setParameterValue(EACBean.MODULE, externalControl
                    .getModule());
        }
    }
    
    
    /**
     * Return if intelligent shutdown is in use.
     *
     * @return int
     */
	public int getIntelligentShutdownInUse()
	{
		// Maps the stored boolean to 1 for true and 0 for false.
		return Integer.valueOf(getBooleanParameterValue(INT_SHUTDOWN_IN_USE) ? 1 : 0);
	}

    /**
     * Return true if intelligent shutdown is in use.
     *
     * @return boolean.
     */
	public boolean isIntelligentShutdownInUse()
	{
		return getBooleanParameterValue(INT_SHUTDOWN_IN_USE);
	}

    /**
     * Set intelligent shutdown in use.
     *
     * @param intelligentShutdownInUse - int
     */
	public void setIntelligentShutdownInUse(int intelligentShutdownInUse)
	{
		// Only the value 1 switches the flag on; 0, 2 or -1 all store false.
		setBooleanParameter(
				INT_SHUTDOWN_IN_USE, (intelligentShutdownInUse == 1 ? Boolean.TRUE
						: Boolean.FALSE));
	}

    /**
     * Return main power alarm id.
     *
     * @return int
     */
	public int getMainsPowerAlarmId()
	{
		return getIntParameterValue(MAINS_POWER_ALARM_ID);
	}

    /**
     * Set mains power alarm id.
     *
     * @param mainsPowerAlarmId - int
     */
	public void setMainsPowerAlarmId(int mainsPowerAlarmId)
	{
		setIntParameter(MAINS_POWER_ALARM_ID, mainsPowerAlarmId);
	}

    /**
     * Return number of lines.
     *
     * @return int
     */
	public Integer getNumberOfLines()
	{
		return getIntParameterValue(NUM_OF_LINES);
	}

    /**
     * Set number of lines.
     *
     * @param numberOfLines - int
     */
	public void setNumberOfLines(int numberOfLines)
	{
		setIntParameter(NUM_OF_LINES, numberOfLines);
	}
	
    
    /**
     * validateProduct compares this value with the metadata default, so setting any other id makes
     * the product check fail.
     */
    public void setCabinetType(int cabinetTypeId)
    {
        setIntParameter(CABINET_TYPE, cabinetTypeId);
    }
    

    /**
     *  Used to get the System Module Location that contains
     *  the System Module Name String.
     * @param sysmodulename part of the name of the SystemModule
     * @return Location of the System module 
     */
    public String getMasterSystemModuleLocation(String sysmodulename)
    {
        // Scans getModuleList in stored order and returns the location of the first module whose
        // name contains the argument as a substring. For example, with names "ABC1" then "ABC2",
        // the argument "ABC" returns ABC1's location. It returns "" when nothing matches. An empty
        // argument matches the first module, since indexOf("") is 0, and a module with a null name
        // throws.
        List<ModuleBean> modListbean = this.getModuleList();
        Iterator<ModuleBean> moditr = modListbean.iterator();
        while(moditr.hasNext())
        {
            ModuleBean modbean = moditr.next();
            if (modbean.getName().indexOf(sysmodulename) > -1)
                return(modbean.getLocation());
        }

        return("");

    }

    /**
     *  Used to get the site name
     *  @returns the site name
     */
    @Override
    public String getSiteName()
    {
        // The site name is the btsName parameter.
        return(getBtsName());
    }
    

    /**
     *  Used to get the BTS Configuration Identifier
     *  @returns the BTS Configuration Identifier
     */
    @Override
    public String getBTSConfigurationIdentifier()
    {
        // The configuration identifier is the btsConfiguration parameter.
        return(getBtsConfiguration());
    }


    /**
     * getUnitList.
     * 
     * @return unitList - List of UnitSCFBeans
     */
    public List<UnitSCFBean> getUnitList() {
        // Builds one UnitSCFBean per "unitList" item. unitNumber is unboxed into an int, so an
        // item without it throws NullPointerException.
        List<UnitSCFBean> unitList = new ArrayList<UnitSCFBean>();
        ListBean unitListBean = getListBean("unitList");

        if (unitListBean != null) {
            for (Iterator iter = unitListBean.getChilds().iterator(); iter
                    .hasNext();) {
                ListItemBean itemBean = (ListItemBean)iter.next();
                
                String prodCode = itemBean.getParameterValue("prodCode");
                String unitName = itemBean.getParameterValue("unitName");
                int unitNumber = itemBean.getIntParameterValue("unitNumber");
                String variant = itemBean.getParameterValue("variant");

                UnitSCFBean unitBean = new UnitSCFBean(prodCode,
                        unitName, unitNumber, variant);
                // The BTS properties are built before getProperties is called, so the product-code
                // lookup has a property set to search; this happens once per item.
                HWConfigurationModel.buildBTSProperties();
                HWResource hwResource = HWConfigurationModel.getProperties().getHWResourceByProductCode(prodCode);
                // When no hardware resource matches the product code, the BPF unit name is left
                // unset. getUnitTypes then falls back to the unit name plus variant.
                if ( hwResource != null )
                {
                	unitBean.setBPFUnitName( hwResource.getUnitName() );
                }                
                
                unitList.add(unitBean);
            }
        }

        return unitList;
    }

    /**
     * setUnitList.
     * 
     * @param unitList
     *            - List of UnitSCFBeans
     */
    public void setUnitList(List<UnitSCFBean> unitList) {
        // Writes only product code, unit name, unit number and variant. The BPF unit name is not
        // stored; getUnitList derives it again from the product code.
        RAMLItemList ramlList = new RAMLItemList();
        ramlList.setName("unitList");

        ListBean unitListBean = createListBean(ramlList);

        for (Iterator iter = unitList.iterator(); iter.hasNext();) {
            UnitSCFBean unitBean = (UnitSCFBean)iter.next();

            ListItemBean unit = unitListBean.addListItemBean();
            unit.setParameterValue("prodCode", unitBean.getProductCode());
            unit.setParameterValue("unitName", unitBean.getUnitName());
            unit.setIntParameter("unitNumber", unitBean.getUnitNumber());
            unit.setParameterValue("variant", unitBean.getVariant());
        }
    }
    
    /**
     *  Gets the unique list of unit types. Compares BPF unit name if available, 
     *  otherwise comparison is done with unit family string (unit name + variant).
     *  
     * @return unique list of unit types
     */
    @Override
    public String[] getUnitTypes()
    {
        // Each unit's type key is its BPF unit name if set, otherwise unit name concatenated with
        // variant. Keys are kept in first-seen order with duplicates dropped. Example: units (A,
        // v1, no BPF), (A, v1, no BPF) and (B, v2, BPF "X") give ["Av1", "X"]. A null variant
        // concatenates as the text "null".
        List<UnitSCFBean> unitList = getUnitList();
        List<String> uniqueTypes = new ArrayList<String>();
          
        for (UnitSCFBean unit : unitList)
        {
        	String unitType;
        	
        	if ( unit.getBPFUnitName() == null )
        	{
        		unitType = unit.getUnitName() + unit.getVariant();
        	}
        	else
        	{
        		unitType =unit.getBPFUnitName();
        	}
        	
        	// contains is a linear scan, so deduplication costs grow with the square of the number
        	// of distinct types.
        	if ( !uniqueTypes.contains( unitType) )
        		uniqueTypes.add( unitType );
        }
        
		// Copies the ordered unique keys into an array of exactly their count; with no units the
		// result is an empty array.
		String[] unitTypes = new String[ uniqueTypes.size() ];
		for( int i = 0; i < uniqueTypes.size(); i++ )
		{
			unitTypes[ i ] = uniqueTypes.get( i ); 
		}
		
        return unitTypes;
    }
    
    
    /**
     * setExt2M048ClkInUse
	  */
    public void setExt2M048ClkInUse(boolean ext2M048ClkInUse)
    {
    	setBooleanParameter(BTSSCFBean.EXT2M048_CLOCK_IN_USE, ext2M048ClkInUse);
	}

     /**
     * getExt2M048ClkInUse
	  */
     public boolean getExt2M048ClkInUse()
     {
    	 return getBooleanParameterValue(BTSSCFBean.EXT2M048_CLOCK_IN_USE);
 	}
     
     /**
      * setLinknList
 	  */
      public void setLinknList(List<BTSLink> linkList)
      {
          // Rebuilds "linkList" with one item per link, storing its radio-master flag and link id
          // under the same keys that getLinkList reads.
          RAMLItemList ramlList = new RAMLItemList();
          ramlList.setName("linkList");

          ListBean unitListBean = createListBean(ramlList);

          for (BTSLink link : linkList) 
          {
              ListItemBean unit = unitListBean.addListItemBean();
              unit.setBooleanParameter("radioMaster", link.getRadioMaster());
              unit.setParameterValue("linkId", link.getLinkID());
          }
 	}

      /**
       * getLinkList - returns a list of BTSLink's
       * 
       * @return List<BTSLink> 
       * 
       * Returns a list of BTSLink beans
 	  */
      public List<BTSLink> getLinkList() 
      {
          // Returns a new BTSLink per "linkList" item, built from "linkId" and "radioMaster"; a
          // missing list gives an empty result.
          List<BTSLink> linkList = new ArrayList<BTSLink>();
          ListBean linkListBean = getListBean("linkList");

          if (linkListBean != null) 
          {
              for (Iterator iter = linkListBean.getChilds().iterator(); iter
                      .hasNext();) 
              {
                  ListItemBean itemBean = (ListItemBean)iter.next();
                  
                  String linkId = itemBean.getParameterValue("linkId");
                  boolean radioMaster = itemBean.getBooleanParameterValue("radioMaster");

                  BTSLink link = new BTSLink(linkId, radioMaster);
                  
                  linkList.add(link);
              }
          }

          return linkList;
      }
      
      /**
       * setSyncMaster
       * 
       * @param syncMaster master-slave status
       *
  	  */
      public void setSyncMaster(String syncMaster)
      {
    	  // Writes under the literal key "syncMaster", the same text that SYNCHRONIZATION_MASTER
    	  // holds; getSyncMaster reads the same key.
    	  setParameterValue("syncMaster", syncMaster);
      }
      
      /**
       * getSyncMaster
       * 
       * @return String master-slave status
       *
  	  */
	   public String getSyncMaster()
	   {
		   return getParameterValue("syncMaster");
	   }
}

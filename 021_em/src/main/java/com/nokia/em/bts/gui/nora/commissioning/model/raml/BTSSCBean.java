/*
 * Wraps one site's RAML managed-object tree so that a commissioning GUI can read and edit it
 * through typed getters and setters, validate it, and write it back out. One constructor builds an
 * empty site marked as a create operation. The other loads an existing entry and keeps the first
 * header log entry. Both finish by installing text and integer validators on the metadata file.
 * List items become ExternalAlarmBean, ExternalControlBean and QosSchedBean objects and are
 * written back from them, and child objects become typed child beans. validate and validateVersion
 * set the CheckResult state and then add preview data, and saveSCF builds a new RAMLEntry from the
 * bean's current parameters, attributes, lists and children.
 */
package com.nokia.em.bts.gui.nora.commissioning.model.raml;

import com.nokia.em.bts.common.commissioning.scf.raml.ListBean;
import com.nokia.em.bts.common.commissioning.scf.raml.ListItemBean;
import com.nokia.em.bts.common.commissioning.scf.raml.ManagedObjectBean;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLHeader;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLLogEntry;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaDataFile;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.AllowedNumberType;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.AllowedValueType;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLBooleanValidator;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDecimalValidator;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLEnumValidator;
import com.nokia.em.poseidon.gui.raml.edit.RAMLNode;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;
import com.nokia.em.sitemgr.services.commission.CheckResult;
import com.nokia.em.sitemgr.services.commission.EntryState;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Bean class for BTSSC.
 */
public class BTSSCBean extends ManagedObjectBean
{
  // Constants 
   public static final String BTSSC_CLASS_NAME = "BTSSCU";
   /**
    * Entry whose root managed object is the one this bean edits; getCMData, getRootObjectVersion,
    * validate and the header code all read through it.
    */
   private final RAMLEntry myRoot;
   private final RAMLMetaDataFile myMetaData;
   private final Logger myLogger;
   /**
    * First log entry of a loaded file's header, or null for a bean built from scratch; saveSCF
    * uses it to choose "modified" or "created" and to carry over app info and content.
    */
   private RAMLLogEntry myOriginalHeaderInfo;
   /**
    * Distinguished name returned by generateDistName and used as the saved object's name; set by
    * the constructors and rewritten only by setBtsID.
    */
   private String myDistname; 
   
   /**
    * True only when the site-id constructor built the bean; isEmpty reports it.
    */
   private boolean myIsManualMode;
   
   /**
    * Bundle for this class; parseFileInfo takes the labels of the preview lines from it.
    */
   private final ResourceBundle myRB = 
            I18n.getI18n().getBundle(getClass());

   
   /**
    * parseFileInfo indexes this table with the cabinet type minus one, so cabinet type 1 shows
    * "Supreme-Indoor" and 3 shows "Optima-Indoor".
    */
   private final String[] cabinetTypes = {
           "Supreme-Indoor",
           "Supreme-Outdoor",
           "Optima-Indoor",
           "Optima-Outdoor",
           "Triple-Mode-Indoor",
           "Triple-Mode Outdoor",
           "Optima-Compact (IBBU)",
           "Optima Compact (RF Extension) ",
           "Optima-Compact (IBBU)",
           "Optima Compact (RF Extension)",
           "MetroSite",
           "Supreme-Indoor",
           "Optima Compact Outdoor",
           "METROSITE_50"
  };
   
   /**
    * Builds a new, empty site whose root uses the metadata's root class and has siteId as its dist
    * name. The order matters: the logger must exist before createRootMO logs, and myRoot must be
    * set before setCMAttributes reads CM data through it.
    */
   public BTSSCBean(final String siteId, final String btssVersion, final RAMLMetaDataFile metaData, final RAMLCMData cmData)
   {
      myLogger = Logger.getLogger(BTSSCBean.class);
      RAMLMetaManagedObject root = metaData.getRootMetaManagedObject();
      myRoot = new RAMLEntry(createRootMO(root.getClassName(), siteId, cmData));
      // getCMData goes through myRoot, so this call only works once myRoot has been assigned on
      // the line above.
      setCMAttributes();
      myMetaData = metaData;
      // set new schema to the managed object
      RAMLManagedObject rootManagedObject = myRoot.getRootObject();
      rootManagedObject.setVersion(btssVersion);
      // Marks the new root as a create operation, whereas the loading constructor leaves the
      // loaded operation as it is.
      rootManagedObject.setOperation("create");
      rootManagedObject.addMetaData(metaData);
      // Registers the root with the base bean; getManagedObject, which getDistNameStart uses,
      // returns this object from now on.
      setManagedObject(rootManagedObject);
      // The id comes from the dist name and the MO class; validateProduct later rejects the bean
      // if this id is empty.
      setId(createId(rootManagedObject.getDistName(), rootManagedObject.getMOClass()));
      // Holds the same value that createRootMO received as the dist name, so generateDistName
      // matches the root object until setBtsID changes it.
      myDistname = siteId;
      createDefaultMandatoryLists();
      myIsManualMode = true;

      // Called last in both constructors, after the metadata has been attached to the root object.
      setSpecificValidators();
   }
   
   /**
    * Creates a new instance of <code>BTSSCBean<code>
    * 
    * @param entry
    * @param metaData
    */
   public BTSSCBean(final RAMLEntry entry, final RAMLMetaDataFile metaData)
   {
      // Wraps an existing entry. Unlike the site-id constructor, it sets no CM attributes, no
      // create operation and no default lists; list beans and child beans are built from the
      // loaded data instead.
      myLogger = Logger.getLogger(BTSSCBean.class);
      myRoot = entry;
      myMetaData = metaData;
      RAMLManagedObject rootManagedObject = myRoot.getRootObject();
      // Copies the entry's version onto the root object; getRootObjectVersion and the saved header
      // report it later.
      rootManagedObject.setVersion(entry.getVersion());
      rootManagedObject.addMetaData(metaData);
      setManagedObject(rootManagedObject);
      setId(createId(rootManagedObject.getDistName(), rootManagedObject.getMOClass()));
      // Takes the loaded root's dist name, so a later save keeps the name unless setBtsID changes
      // it.
      myDistname = rootManagedObject.getDistName();
      RAMLHeader header = rootManagedObject.getCMData().getHeader();
      // The i < 1 bound means the loop runs at most once, so only the first log entry is kept;
      // with no logs myOriginalHeaderInfo stays null and saveSCF records the action "created".
      for (int i =0; i < header.getLogs().size() && i < 1; i++)
      {
         setHeader((RAMLLogEntry)header.getLogs().get(i));
      }
      setManagedObject(entry.getRootObject());
      // Builds list beans and then child beans from the loaded object; createChildManagedObject
      // below decides the bean type of each child.
      createListBeans();
      createChildManagedObjects();
      myIsManualMode = false;
   
      setSpecificValidators();
   }
   

   
   /**
    * Replaces the validators for the boolean, enumeration and decimal types on the metadata file
    * object passed to the constructor: booleans and enumerations are checked as text, and decimals
    * as integers. It also turns on automatic default values and turns off automatic list creation
    * for this bean.
    */
   private void setSpecificValidators()
   {
      getMetaDataFile().setValidator("boolean", new RAMLBooleanValidator(AllowedValueType.TEXT));
      getMetaDataFile().setValidator("enumeration", new RAMLEnumValidator(AllowedValueType.TEXT));
      getMetaDataFile().setValidator("decimal", new RAMLDecimalValidator(AllowedNumberType.INTEGER));
      setAutoDefaultValueSettingSupport(true);
      setAutoListCreationSupport(false);
   }
   
   /**
    * Returns class which contains MOFF meta information.
    * 
    * @return meta information file.
    */
   public RAMLMetaDataFile getMetaDataFile()
   {
      return myMetaData;
   }
   
   
   /**
    * Gets ramlentry.
    * 
    * @return RAML entry
    */
   public RAMLEntry getRoot()
   {
      return myRoot;
   }
   
   /**
    * @return true if the bean was created manually instead of being loaded from an existing entry
    */
   public boolean isEmpty()
   {
      return myIsManualMode;
   }
   
   /**
    * @return the base part of SiteId name
    */
   public String getDistNameStart()
   {
      String siteId = "";
      RAMLManagedObject alarmInfoObject = getManagedObject();
      RAMLParameter btsId = alarmInfoObject.getParameter("btsscuId");
      if (btsId == null)
      {
         siteId = createId(alarmInfoObject.getDistName(), alarmInfoObject.getMOClass());
      }
      else
      {
         siteId = btsId.getValue();  
      }
      return getClassName() + "-" + siteId; 

   }

   /**
    * @see com.nokia.em.bts.gui.common.commissioning.scf.raml.ManagedObjectBean#generateDistName()
    */
   @Override
   public String generateDistName()
   {
      // Returns the stored name rather than deriving it, so edits to btsId change it only through
      // setBtsID.
      return myDistname;
   }
   
   /**
    * Reads a CM-data attribute value.
    * 
    * @param attributeName Name of the attribute to read
    * 
    * @return Attribute value as a string or null if the attribute doesn't exist
    */
   private String readCMDataAttribute(String attributeName)
   {
      // Returns null both when there is no CM data and when the attribute is missing.
      String value = null;
      if (getCMData() != null)
      {
         value = getCMData().getAttribute(attributeName);
      }
      return value;
   }
   
   /**
    * Gets a cm-data
    * 
    * @return cm-data
    */
   public RAMLCMData getCMData()
   {
      // Reads through myRoot each time, so it always reflects the root object's current CM data.
      return myRoot.getRootObject().getCMData();
   }
   
   /**
    * create empty root with specific name and class
    * @param className
    * @param distName
    * @param cmData
    * @return
    */
   protected RAMLManagedObject createRootMO(String className, String distName, RAMLCMData cmData)
   {
      // Called from the site-id constructor before myMetaData is assigned; it depends only on
      // myLogger, which is set first.
      RAMLManagedObject root = new RAMLManagedObject(distName, className, cmData);
      myLogger.debug("Created empty root managed object: " + root.getMOClass() + "#" + root.getDistName());
      return root;
   }
   
   /**
    * Sets the original header log entry.
    * 
    * @param info original header log entry
    */
   public void setHeader(RAMLLogEntry  info)
   {
      myOriginalHeaderInfo = info;
   }
   
   public String getBtsConfiguration()
   {
      return getParameterValue("btsConfiguration");
      
   }
   
   /**
    * BTS Configuration
    * 
    * @param value
    */
   public void setBtsConfiguration(String value)
   {
      setParameterValue("btsConfiguration", value);
   }
   
   public String getBtsID()
   {
      // Turns a missing btsId into an empty string rather than the text "null";
      // getIntParameterValue is called a second time to get the value.
      return String.valueOf(getIntParameterValue("btsId") == null ? "" :  getIntParameterValue("btsId"));
   }
   
   /**
    * Site id 
    * 
    * @param value id of the site
    */
   public void setBtsID(String value)
   {
      // Puts the new value in place of the text between the first '-' and the first '/' of the
      // dist name. For example, "A-1/B-2" with value "7" becomes "A-7/B-2". The name must contain
      // '/', or substring(-1) throws StringIndexOutOfBoundsException. The base bean's dist name,
      // myDistname and the btsId parameter are all updated.
      String siteId = generateDistName();
      int index = siteId.indexOf('-');
      int index2 = siteId.indexOf('/');
      StringBuilder builder = new StringBuilder();
      builder.append(siteId.substring(0,index+1));
      builder.append(value);
      builder.append(siteId.substring(index2));
      setDistName(builder.toString());
      myDistname = builder.toString();       
      setParameterValue("btsId", value);
   }
   
   public String getBtsName()
   {
      return getParameterValue("btsName");
   }
   
   /**
    * Name of the site
    * 
    * @param value name of the site
    */
   public void setBtsName(String value)
   {
      setParameterValue("btsName", value);
   }
   
   public String getCabinetType()
   {
      // parseFileInfo parses this string back to an int to pick the cabinetTypes entry.
      return String.valueOf(getIntParameterValue("cabinetType"));
   }
   
   /**
    * Type of the site cabinet 
    * 
    * @param value
    */
   public void setCabinetType(String value)
   {
      setParameterValue("cabinetType", value);
   }
   
   public boolean isDoorSwitchInUse()
   {
      // Only the text "false", in any letter case, gives false; any other stored text gives true.
      if(getParameterValue("doorSwitchInUse").equalsIgnoreCase("false"))
         return false;
      return true;
   }
   
   /**
    * Determines if door sensor is in use 
    * 
    * @param isInUse true or false
    */
   public void setDoorSwitchInUse(boolean isInUse)
   {
      setBooleanParameter("doorSwitchInUse", isInUse);
   }
   
   @SuppressWarnings("unchecked")
   public List<ExternalAlarmBean> getExternalAlarmList()
   {
      List<ExternalAlarmBean> eacList = new ArrayList<ExternalAlarmBean>();
      ListBean listBean = getListBean(ExternalAlarmBean.EXTERNALALARM_EXTERNALALARMLIST);

      if (null != listBean)
      {
         for (RAMLNode node : listBean.getChilds())
         {
            ListItemBean itemBean = (ListItemBean)node;

            int id = parseInteger(itemBean.getDecimalParameterValueAsInt(ExternalAlarmBean.EXTERNALALARM_LINEID));

            boolean inUseB = itemBean.getBooleanParameterValue(ExternalAlarmBean.EXTERNALALARM_INUSE);

            int inUse = 0;
            if (inUseB)
            {
               inUse = 1;
            }

            String polarity = itemBean.getEnumParameterValue(ExternalAlarmBean.EXTERNALALARM_POLARITY);

            String severity = itemBean.getEnumParameterValue(ExternalAlarmBean.EXTERNALALARM_SERVERITY);

            String description = itemBean.getParameterValue(ExternalAlarmBean.EXTERNALALARM_DESCRIPTION);

            int startDelay = itemBean.getDecimalParameterValueAsInt(ExternalAlarmBean.EXTERNALALARM_STRATDELAY);

            int cancelDelay = itemBean.getDecimalParameterValueAsInt(ExternalAlarmBean.EXTERNALALARM_CANCELDELAY);

            ExternalAlarmBean externalAlarmBean = new ExternalAlarmBean(id, inUse, description, polarity, severity,
                  startDelay, cancelDelay);

            eacList.add(externalAlarmBean);
         }
      }

      return eacList;
   }

   /**
    * External alarm list
    * 
    * @param eacList eac list
    */
   public void setExternalAlarmList(List<EACBean> eacList)
   {
      // Creates a list bean for the external alarm list name and adds one item per element. Every
      // element is cast to ExternalAlarmBean, so other EACBean subtypes throw ClassCastException.
      // Numbers are written as decimal strings, and the in-use flag is true only when it equals 1,
      // so 0 or 2 give false.
      RAMLItemList itemLlist = new RAMLItemList();
      itemLlist.setName(ExternalAlarmBean.EXTERNALALARM_EXTERNALALARMLIST);
      ListBean listBean = createListBean(itemLlist);

      Iterator<EACBean> eacBeanIter = eacList.iterator();
      while (eacBeanIter.hasNext())
      {
         ExternalAlarmBean extAlarmBean = (ExternalAlarmBean)eacBeanIter.next();

         ListItemBean listItem = listBean.addListItemBean();

         listItem.setParameterValue(ExternalAlarmBean.EXTERNALALARM_LINEID, Integer.toString(extAlarmBean.getId()));
         listItem.setParameterValue(ExternalAlarmBean.EXTERNALALARM_DESCRIPTION, extAlarmBean.getDescription());
         listItem.setBooleanParameter(ExternalAlarmBean.EXTERNALALARM_INUSE, extAlarmBean.getInUse() == 1 ? Boolean.TRUE
               : Boolean.FALSE);
         listItem
               .setEnumParameterValue(ExternalAlarmBean.EXTERNALALARM_POLARITY, extAlarmBean.getPolarity().toString());
         listItem.setEnumParameterValue(ExternalAlarmBean.EXTERNALALARM_SERVERITY, extAlarmBean.getSeverity()
               .toString());
         listItem.setParameterValue(ExternalAlarmBean.EXTERNALALARM_STRATDELAY,
               Integer.toString(extAlarmBean.getStartDelay()));
         listItem.setParameterValue(ExternalAlarmBean.EXTERNALALARM_CANCELDELAY,
               Integer.toString(extAlarmBean.getCancelDelay()));
      }
   }
   
   
   @SuppressWarnings("unchecked")
   public List<ExternalControlBean> getExternalControlList()
   {
      // Same conversion as getExternalAlarmList, but for control lines: in-use becomes 1 or 0, a
      // missing line id becomes -1, and a missing list gives an empty result.
      List<ExternalControlBean> eacList = new ArrayList<ExternalControlBean>();
      ListBean listBean = getListBean(ExternalControlBean.EXTERNALCONTROL_LISTNAME);

      if (null != listBean)
      {
         for (RAMLNode node : listBean.getChilds())
         {
            ListItemBean itemBean = (ListItemBean)node;

            int id = parseInteger(itemBean.getDecimalParameterValueAsInt(ExternalControlBean.EXTERNALCONTROL_LINEID));

            boolean inUseB = itemBean.getBooleanParameterValue(ExternalControlBean.EXTERNALCONTROL_INUSE);

            int inUse = 0;
            if (inUseB)
            {
               inUse = 1;
            }

            String initialState = itemBean.getEnumParameterValue(ExternalControlBean.EXTERNALCONTROL_INTIALSTATE);

            String description = itemBean.getParameterValue(ExternalControlBean.EXTERNALCONTROL_DESCRIPTION);

            ExternalControlBean externalControlBean = new ExternalControlBean(id, inUse, initialState, description);

            eacList.add(externalControlBean);
         }
      }

      return eacList;
   }

   /**
    * External controll list
    * 
    * @param eacList eac list
    */
   public void setExternalControlList(List<EACBean> eacList)
   {
      // Mirrors setExternalAlarmList for control lines; each element must be an
      // ExternalControlBean, and only in-use 1 is stored as true.
      RAMLItemList itemLlist = new RAMLItemList();
      itemLlist.setName(ExternalControlBean.EXTERNALCONTROL_LISTNAME);
      ListBean listBean = this.createListBean(itemLlist);

      Iterator<EACBean> eacBeanIter = eacList.iterator();
      while (eacBeanIter.hasNext())
      {
         ExternalControlBean extControlBean = (ExternalControlBean)eacBeanIter.next();

         ListItemBean listItem = listBean.addListItemBean();

         listItem.setParameterValue(ExternalControlBean.EXTERNALCONTROL_LINEID, Integer.toString(extControlBean
               .getId()));
         listItem.setParameterValue(ExternalControlBean.EXTERNALCONTROL_INTIALSTATE, extControlBean.getInitState()
               .toString());
         listItem.setBooleanParameter(ExternalControlBean.EXTERNALCONTROL_INUSE, extControlBean.getInUse() == 1 ? Boolean.TRUE
               : Boolean.FALSE);
         listItem.setParameterValue(ExternalControlBean.EXTERNALCONTROL_DESCRIPTION, extControlBean.getDescription());
      }
   }
   
   public Integer getHappyBitPingFiltUse()
   {
      return getIntParameterValue("happyBitPingFiltUse");
   }
   
   /**
    * Ping proving statistics to be used.
    * 
    * @param pingFiltUse ping filt use
    */
   public void setHappyBitPingFiltUse(int pingFiltUse)
   {
      setParameterValue("happyBitPingFiltUse", String.valueOf(pingFiltUse));
   }

   public Integer getHappyBitUphThreshold()
   {
      // Reads the value as a double and returns null when it is absent; the fraction is dropped,
      // so 12.9 becomes 12.
      Double value = getNotGuaranteedDoubleParameterValue("happyBitUphThreshold");
      return value == null ? null : value.intValue();
   }
   
   /**
    * UPH threhold
    * 
    * @param intVal uph threhold
    */
   public void setHappyBitUphThreshold(int intVal)
   {
      setParameterValue("happyBitUphThreshold", String.valueOf(intVal));
   }
   
   public String getHsdpaBbResAllocation()
   {
      return getEnumParameterValue("hsdpaBbResAllocation");
   }

   /**
    * Defines BB resource allocation for HSDPA
    * 
    * @param intVal hsdpa bb resource allocation
    */
   public void setHsdpaBbResAllocation(int intVal)
   {
      setEnumParameterValue("hsdpaBbResAllocation", intVal);
   }
   
   public boolean getIntelligentShutdownInUse()
   {
      return getBooleanParameterValue("intShutdownInUse");
   }

   /**
    * Intelligent shutdown's use state
    * 
    * @param isInUse shutdown's use state
    */
   public void setIntelligentShutdownInUse(boolean isInUse)
   {
      setBooleanParameter("intShutdownInUse", isInUse);
   }
   
   public String getMainsPowerAlarmId()
   {
      // Unlike getBtsID, a missing value comes back as the text "null"; getMaxIubDelayThreshold,
      // getMidIubDelayThreshold, getMinIubDelayThreshold and getCabinetType behave the same way.
      return String.valueOf(getIntParameterValue("mainsPowerAlarmId"));
   }
   
   /**
    * Mains power alarm id
    * 
    * @param value mains power alarm id
    */
   public void setMainsPowerAlarmId(String value)
   {
      setParameterValue("mainsPowerAlarmId", value);
   }
   
   public String getMaxIubDelayThreshold()
   {
      return String.valueOf(getIntParameterValue("maxIubDelayThreshold"));
   }

   /**
    * Maximum IUB delay threshold
    * 
    * @param value Maximum IUB delay threshold
    */
   public void setMaxIubDelayThreshold(String value)
   {
      setParameterValue("maxIubDelayThreshold", value);
   }
   
   public int getMibbuType()
   {
      // Accepts only enum indexes 0 to 2; any other index, such as -1 or 3, is returned as 0.
      int intVal = getEnumParameterIndex("mibbuType");
      if(intVal < 0 || intVal > 2)
         return 0;
      return intVal;
   }

   /**
    * Main indoor building block unit (MIBBU) type
    * 
    * @param intVal Main indoor building block unit (MIBBU) type
    */
   public void setMibbuType(int intVal)
   {
      setEnumParameterValue("mibbuType",intVal );
   }
   
   public String getPSMAlarms()
   {
      return getEnumParameterValue("psmAlarms");
      
   }

   /**
    * Defines which PSMU alarm classes are enabled
    * 
    * @param intVal PSM alarms
    */
   public void setPSMAlarms(int intVal)
   {
      setEnumParameterValue("psmAlarms", intVal);
   }
   
   public String getMidIubDelayThreshold()
   {
      return String.valueOf(getIntParameterValue("midIubDelayThreshold"));
   }

   /**
    * Defines Middle IUB delay threshold
    * 
    * @param intVal Middle IUB delay threshold
    */
   public void setMidIubDelayThreshold(String intVal)
   {
      setParameterValue("midIubDelayThreshold", intVal);
   }
   
   public String getMinIubDelayThreshold()
   {
      return  String.valueOf(getIntParameterValue("minIubDelayThreshold"));
   }

   /**
    * Defines minimum IUB delay threshold
    * 
    * @param value minimum IUB delay threshold
    */
   public void setMinIubDelayThreshold(String value)
   {
      setParameterValue("minIubDelayThreshold", value);
   }
   
   public void setFairPacketScheduler(boolean isInUse)
   {
      setBooleanParameter("hsdpaFairPacketSched", isInUse);
   }
   
   /**
    * Defines if fair packet scheduler is in use
    * 
    * @return true or false
    */
   public boolean isFairPacketSchedulerInUse()
   { 
      return  getBooleanParameterValue("hsdpaFairPacketSched");
   
   }
   
   public void setSharedHSPDAScheduler(boolean isInUse)
   {
      setBooleanParameter("sharedHsdpaSheduler", isInUse);
   }
   /**
    * @return true if shared hspda scheduler is in use
    */
   public boolean isSharedHSPDASchedulerInUse()
   {
      return  getBooleanParameterValue("sharedHsdpaSheduler");
   }
   
   
   public void setHSDPA16QamSupport(boolean isInUse)
   {
      setBooleanParameter("hsdpa16QAMSupport", isInUse);
   }
   
   /**
    * Determines if HSDPA 16 QAM is in use
    * 
    * @return true or false
    */
   public boolean isHSDPA16QamSupportInUse()
   {
      return getBooleanParameterValue("hsdpa16QAMSupport");
   }
   
   public boolean getNoiseKitInUse()
   {
      return getBooleanParameterValue("noiseKitInUse");
   }

   /**
    * Noise kit's use state
    * 
    * @param isInUse noise kit's use state
    */
   public void setNoiseKitInUse(boolean isInUse)
   {
      setBooleanParameter("noiseKitInUse", isInUse);
   }
   
   public String getNumberOfLines()
   {
      return getEnumParameterValue("numOfLines");
   }

   /**
    * Defines number of lines for a site
    * 
    * @param intVal Number of lines value
    */
   public void setNumberOfLines(int intVal)
   {
      setEnumParameterValue("numOfLines", intVal);
   }
   
   /**
    * Each item gives a QosSchedBean with id, cc policy and weight; any missing number becomes -1
    * through parseInteger.
    */
   @SuppressWarnings("unchecked")
   public List<QosSchedBean> getQosSchedList()
   {
      List<QosSchedBean> qosSchedList = new ArrayList<QosSchedBean>();
      ListBean listBean = getListBean(QosSchedBean.QOSSCHED_LISTNAME);

      if (null != listBean)
      {
         for (RAMLNode node : listBean.getChilds())
         {
            ListItemBean itemBean = (ListItemBean) node;

            int cc = parseInteger(itemBean.getDecimalParameterValueAsInt(QosSchedBean.QOSLIST_CCPOLICY));

            int id = parseInteger(itemBean.getDecimalParameterValueAsInt(QosSchedBean.QOSLIST_LINEID));

            int weight = parseInteger(itemBean.getDecimalParameterValueAsInt(QosSchedBean.QOSLIST_WEIGHT));

            QosSchedBean qosSchedBean = new QosSchedBean(id, cc, weight);

            qosSchedList.add(qosSchedBean);
         }
      }

      return qosSchedList;
   }    
      
   /**
    * Maps null to -1 and otherwise returns the unboxed value; the list getters rely on this -1 to
    * stand for a missing number.
    */
   private int parseInteger(Integer val)
   {
      int cc = -1;
      if(null != val)
      {
         try
         {
            cc = val.intValue();
         }
         catch (NumberFormatException nfe)
         {
            Logger.getLogger(getClass()).error("Cannot parse value " + val + " to Integer.", nfe);
         }
         catch (Exception nfe)
         {
            Logger.getLogger(getClass()).error("Cannot parse value " + val + "null", nfe);
         }
      }
      return cc;
   }

   /**
    * Qos scheduler method list
    * 
    * @param qosSchedList the scheduler method list
    */
   public void setQosSchedList(List<QosSchedBean> qosSchedList)
   {
      
      // Builds the QoS scheduler list bean from scratch and writes each bean's id, cc policy and
      // weight as decimal strings.
      RAMLItemList itemLlist = new RAMLItemList();
      itemLlist.setName(QosSchedBean.QOSSCHED_LISTNAME);
      ListBean listBean = this.createListBean(itemLlist);
   
      for (QosSchedBean qosSchedBean : qosSchedList)
      {
         
         ListItemBean listItem = listBean.addListItemBean();
   
         listItem.setParameterValue(QosSchedBean.QOSLIST_LINEID, Integer.toString(qosSchedBean.getId()));
         listItem.setParameterValue(QosSchedBean.QOSLIST_CCPOLICY, Integer.toString(qosSchedBean.getCcPolicy()));
         listItem.setParameterValue(QosSchedBean.QOSLIST_WEIGHT, Integer.toString(qosSchedBean.getWeight()));
      }
   }

   
   public void setRNCType(String intval)
   {
      setEnumParameterValue("rncType", intval);
   }
   
   public String getRNCType()
   {
      return getEnumParameterValue("rncType");
   }

   
   
   public int getSmokeAlarmInUse()
   {
      // Returns the boolean parameter as 1 or 0 so callers get the same int form as the list
      // beans' in-use fields.
      return getBooleanParameterValue("smokeAlarmInUse") ? 1 : 0;
   }

   /**
    * Smoke alarm's use state
    * 
    * @param isInUse smoke alarm's use state
    */
   public void setSmokeAlarmInUse(boolean isInUse)
   {
      setBooleanParameter("smokeAlarmInUse", isInUse);
   }


   public void setSmokeAlarmPolarity(String intval)
   {
      setEnumParameterValue("smokeAlarmPolarity", intval);
   }
   
   public String getSmokeAlarmPolarity()
   {
      return getEnumParameterValue("smokeAlarmPolarity");
   }

   
   
   
   public String getTimeZone()
   {
      return getEnumParameterValue("timeZone");
   }

   /**
    * Sites time zone
    * 
    * @param intVal timezone
    */
   public void setTimeZone(String intVal)
   {
      setEnumParameterValue("timeZone", intVal);
   }

   
   public Integer getWiaInUse()
   {
      return getBooleanParameterValue("wiaInUse") ? 1 : 0;
   }

   /**
    * Determine if WIA is in use.
    * 
    * @param isInUse wia's use state
    */
   public void setWiaInUse(int isInUse)
   {
      // Only 1 stores true; any other number, such as 0 or 2, stores false.
      setBooleanParameter("wiaInUse", isInUse == 1 ? Boolean.TRUE : Boolean.FALSE);
   }

   
   public String getWiaProdCode()
   {
      return getParameterValue("wiaProdCode");
   }

   /**
    * WIA product code
    * 
    * @param productCode wia production code
    */
   public void setWiaProdCode(String productCode)
   {
      setParameterValue("wiaProdCode", productCode);
   }

   public String getWiaSerNum()
   {
      return getParameterValue("wiaSerNum");
   }

   /**
    * Set WIA Serial number
    * 
    * @param wiaSerNumber serial number
    */
   public void setWiaSerNum(String wiaSerNumber)
   {
      setParameterValue("wiaSerNum", wiaSerNumber);
   }

   /**
    * Validates the content and version of the bean and stores the result in the entry.
    * 
    * @param scfEntry entry receiving the validation result
    */
   public void validate(CheckResult scfEntry)
   {
      // First checks the product with validateProduct; if that fails, the state is INVALID and the
      // content is not validated. Otherwise the root is validated into the request: no results
      // gives VALID and any result gives CONTENT_INCORRECT. The version comparison that follows
      // can overwrite either state.
      if (validateProduct(myRoot.getRootElementClassName()))
      {
         myRoot.getRootObject().validate(scfEntry.getRequest());
         scfEntry.setState(scfEntry.getRequest().getResults().size() == 0 ? EntryState.VALID
               : EntryState.CONTENT_INCORRECT);
         if (EntryState.CONTENT_INCORRECT.equals(scfEntry.getState()))
         {
            // After a content failure, the request is replaced with a new context built from the
            // same validation source.
            scfEntry.setRequest(new RAMLValidationContext(scfEntry.getRequest()
                  .getValidationSource()));
         }
         // The two versions are compared as case-insensitive strings, not as numbers. For example,
         // "WN6.0" against a bean version of "WN5.0" is positive, which gives VERSION_TOO_OLD.
         int versionCompare = getCurrentVersion().compareToIgnoreCase(getVersion());
         if (versionCompare < 0)
         {
            scfEntry.setState(EntryState.VERSION_TOO_NEW);
         }
         else if (versionCompare > 0)
         {
            scfEntry.setState(EntryState.VERSION_TOO_OLD);
         }
         
      }
      else
      {
         scfEntry.setState(EntryState.INVALID);
      }
      // Runs for every outcome, including INVALID, so the version fields are always filled in.
      setEntryInfo(scfEntry);
      myLogger.debug("Bean validated with result: " + scfEntry.getState());
   }

   /**
    * Method to simply check the version of the SCF.
    */
   public void validateVersion(CheckResult scfEntry)
   {
      // Changes the state only when the versions differ; on a match, whatever state the
      // CheckResult already had is kept.
      int versionCompare = getCurrentVersion().compareToIgnoreCase(getVersion());
      if (versionCompare < 0)
      {
         scfEntry.setState(EntryState.VERSION_TOO_NEW);
      }
      else if (versionCompare > 0)
      {
         scfEntry.setState(EntryState.VERSION_TOO_OLD);
      }
      setEntryInfo(scfEntry);
      myLogger.debug("Bean validated with result: " + scfEntry.getState());
   }

   /**
    * Gets validation result.
    * 
    * @param className
    * @return
    */
   private boolean validateProduct(String className)
   {
      // The root class must equal BTSSC_CLASS_NAME exactly, and the bean id must not be empty.
      if (BTSSC_CLASS_NAME.equals(className) && !"".equals(getId()))
      {
         return true;
      }
      else
      {
         return false;
      }
   }

   /**
    * Returns version of the plug-in.
    * 
    * @return <code>String</code>
    */
   private String getCurrentVersion()
   {
      // This fixed string is the plug-in version; validate and validateVersion compare against it,
      // and setEntryInfo reports it as the mediator version.
      return "WN6.0";
   }

   private void setEntryInfo(CheckResult scfEntry)
   {
      // Records both versions, and for any state other than INVALID adds the preview lines. Any
      // exception while building the preview, such as a cabinet type of "null" or 0 that cannot
      // index cabinetTypes, changes the state to INVALID.
      scfEntry.setMediatorVersion(getCurrentVersion());
      scfEntry.setTemplateVersion(getRootObjectVersion());
      
      if(!scfEntry.getState().equals(EntryState.INVALID))
      {
         try
         {
            scfEntry.getScfMsg().putAll(parseFileInfo());
         }
         catch (Exception e)
         {
            myLogger.error("Failed to parse preview information for " + getName(), e);
           scfEntry.setState(EntryState.INVALID);
         }
      }
   }

   private Map parseFileInfo() throws Exception
   {
      // A LinkedHashMap keeps insertion order, so the preview lines appear as version, name,
      // cabinet, configuration and cell ids. For example, cabinet type "2" shows
      // "Supreme-Outdoor".
      Map infoMap = new LinkedHashMap();
      infoMap.put(myRB.getString("IntroFileVersion"), getVersion());
      infoMap.put(myRB.getString("IntroSiteName"), getBtsName());
      infoMap.put(myRB.getString("IntroCabinetType"), cabinetTypes[Integer.parseInt(getCabinetType())-1]);
      infoMap.put(myRB.getString("IntroBTSConfiguration"), getBtsConfiguration());
      infoMap.put(myRB.getString("IntroLocalCellIds"), parseInfoString(getCellIds()));
      return infoMap;
   }
   
   /**
    * Get all LOC CELS
    * 
    * @return
    */
   @SuppressWarnings("unchecked")
   private <T> T getCells()
   {
      // Returns the LCEL children through an unchecked generic cast, so the caller's assignment
      // decides the list type.
      List<LCELBean> cells = null;
      cells =  getChilds("LCEL");
      return (T)cells;
   }
   
   /**
    * Collects the id of each LCEL child and sorts the ids numerically, so "10", "2", "9" becomes
    * "2", "9", "10". Any pair in which an id is not a number compares as equal.
    */
   private String[] getCellIds()
   {
      List<LCELBean> cells = (List<LCELBean>)getCells();
      String[] values = new String[cells.size()];
      int index = 0;
      for (LCELBean lcelBean : cells)
      {
         values[index] = lcelBean.getId();
         index++;
      }
      Arrays.sort(values, new Comparator<String>()
      {
         public int compare(String str1, String str2)
         {
            try
            {
               return (Integer.parseInt(str1) - Integer.parseInt(str2));

            }
            catch (NumberFormatException e)
            {
               return 0;
            }
         }
      });
      return values;
   }
   
   /**
    * Returns string containing id's separated by comma
    * 
    * @param values
    * @return
    */
   private String parseInfoString(String[] values)
   {
      // Joins the ids with ", " and no separator after the last one; {"2","9","10"} gives "2, 9,
      // 10", and an empty array gives "".
      String s = "";
      for (int i=0; i < values.length; i++)
      {
         s += values[i];
         if (i < values.length-1)
            s += ", ";
      }
      return s;
   }
   
   /**
    * 
    * @see com.nokia.em.bts.gui.common.commissioning.scf.raml.ManagedObjectBean#createChildManagedObject(com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject)
    */
   @Override
   public ManagedObjectBean createChildManagedObject(RAMLManagedObject ramlManagedObject)
   {
      // Chooses the bean type from the MO class: LCELG, LCEL and ANTL get their own beans, and
      // every other class becomes an MHABean. Each bean is linked to this bean as its parent.
      String className = ramlManagedObject.getMOClass();
      ManagedObjectBean bean = null;
      if(className.equals("LCELG"))
      {
         bean = new LCELGBean(ramlManagedObject);
      }
      else if (className.equals("LCEL"))
      {
         bean = new LCELBean(ramlManagedObject);
      }
      else if (className.equals("ANTL"))
      {
         bean = new ANTLBean(ramlManagedObject);
      }
      else
      {
         bean = new MHABean(ramlManagedObject);
      }
      bean.setParent(this);
      return bean;
   }

   
   private void setCMAttributes()
   {
      // Only the site-id constructor calls this, so loaded entries keep their own CM attributes.
      getCMData().setAttribute("type", "actual");
      getCMData().setAttribute("scope", "all");
      getCMData().setAttribute("domain", "UltraBtsBtsPlan");
   }
   
   
   public String getRootObjectVersion()
   {
      return  myRoot.getVersion();
   }

   
   /**
    * Builds a new RAML entry from the bean, leaving out empty invalid optional parameters
    * 
    * @return RAML entry to be saved
    */
   public RAMLEntry saveSCF()
   {
      // Builds a new managed object instead of changing the loaded one. The header action is
      // "modified" when a header was loaded and "created" otherwise, and the loaded header's app
      // info and content replace the defaults.
      RAMLManagedObject root = getRootBean().getManagedObject();

      String id = generateDistName();
      RAMLManagedObject managedObject = new RAMLManagedObject(id, getClassName(), new RAMLCMData());
      // The parameter named by the instance metadata is not copied. Parameters without metadata
      // are dropped too, and empty optional parameters that are not valid are skipped with a debug
      // message.
      RAMLMetaParameter siteIdParameter = getMetaData().getInstanceParameter();
      // update header
      RAMLHeader header = managedObject.getCMData().getHeader();
      RAMLLogEntry info = createDefaultHeaderInfo(myOriginalHeaderInfo != null);
      if (null != myOriginalHeaderInfo)
      {
         info.setAppInfo(myOriginalHeaderInfo.getAppInfo());
         info.setContent(myOriginalHeaderInfo.getContent());
      }

      // add cm-data
      RAMLCMData cmData = managedObject.getCMData();
      cmData.setAttribute("scope", "all");
      cmData.setAttribute("type", "actual");

      List<RAMLParameter> parameters = root.getParameters();
      for (int i = 0; i < parameters.size(); i++)
      {
         RAMLParameter parameterEntry = parameters.get(i);
         RAMLMetaParameter meta = getMetaDataForParameter(parameterEntry.getName());
         if (siteIdParameter == null || !siteIdParameter.getName().equals(parameterEntry.getName()))
         {
            if (meta != null)
            {
               if (isEmptyNotValidOptionalParameter(parameterEntry, meta))
               {
                  myLogger.debug("Optional not valid parameter " + meta.getFullName() + " (" + meta.getName()
                        + ") is not saved into SCF");
               }
               else
               {
                  managedObject.setParameter(parameterEntry);
               }
            }
         }
      }
      // The log is added after the parameter loop, and the operation comes from the base bean.
      header.addLog(info);
      managedObject.setOperation(getOperationType());

      List<String> attributes = root.getAttributeKeys();
      for (int i = 0; i < attributes.size(); i++)
      {
         String attributeKey = attributes.get(i);
         // distName is skipped because the new object already carries the name from
         // generateDistName.
         if (!attributeKey.equals("distName"))
         {
            managedObject.setAttribute(attributeKey, root.getAttribute(attributeKey));
         }
      }

      // save lists
      for (ListBean listBean : getListBeans())
      {
         // Passes false to saveList; lists that come back null are left out of the saved object.
         RAMLList list = listBean.saveList(false);
         if (list != null)
         {
            managedObject.addList(list);
         }
      }

      // save child objects
      for (ManagedObjectBean managedObjectBean : getChildManagedObjects())
      {
         // Each child bean writes itself under the new managed object, so the saved tree holds the
         // current children rather than the loaded ones.
         managedObjectBean.saveToRAML(managedObject);
      }

      return new RAMLEntry(managedObject);
   }
   
   public ManagedObjectBean getRootBean()
   {
      // Returns this bean itself, so saveSCF reads parameters and attributes from its own managed
      // object.
      return this;
   }

   /**
    * Fills the user from the user.name system property and the time as local year-month-day 'T'
    * hour:minute:second with no zone. The app version comes from the entry's version.
    */
   private RAMLLogEntry createDefaultHeaderInfo(boolean isOldVersion)
   {
      RAMLLogEntry headerInfo = new RAMLLogEntry();
      headerInfo.setUser(System.getProperty("user.name"));
      headerInfo.setDateTime(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(Calendar.getInstance().getTime()));
      headerInfo.setAction(isOldVersion ? "modified" : "created");
      headerInfo.setAppVersion(myRoot.getVersion());
      headerInfo.setAppInfo(getAppInfo());
      return headerInfo;
   }


   public String getAppInfo()
   {
      // Comes from the base bundle, not this class's bundle; saveSCF replaces it with the loaded
      // header's app info when one exists.
      return I18n.getI18n().getBaseBundle().getString("AppName");
   }
   
   
   public void setAssocMaxRetrans(int val)
   {
       // Stores the int as a double parameter; the getter drops the fraction and needs the
       // parameter to be present, or intValue on null throws NullPointerException.
       setDoubleParameter("assocMaxRetrans", val);
   }
   
   public int getAssocMaxRetrans()
   {
       return getDoubleParameterValue("assocMaxRetrans").intValue();
   }
   

   public void setPathMaxRetrans(int val)
   {
       // Same double storage as assocMaxRetrans; getPathMaxRetrans also needs the value to be
       // present.
       setDoubleParameter("pathMaxRetrans", val);
   }
   
   public int getPathMaxRetrans()
   {
        return getDoubleParameterValue("pathMaxRetrans").intValue();
   }

   
}

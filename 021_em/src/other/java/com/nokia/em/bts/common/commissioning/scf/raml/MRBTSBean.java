/*
 * Wraps the root MRBTS managed object of a RAML site configuration as a bean tree. Its factory
 * picks SMODBean and RMODBean for those classes, and it hands cell creation and site naming to the
 * BTSSC bean. Validation has two layers: metadata validation of the root and its non-FTM children,
 * then product checks that count instances of each non-root class against its min and max occurs.
 * Item lists such as unitList and the passive unit list are read by turning list items into unit
 * beans, and written by building a new list bean that replaces the managed object's list of the
 * same name.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.bts.common.btsproperties.HWResource;
import com.nokia.em.bts.common.commissioning.model.HWConfigurationModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaDataFile;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLProductData;
import com.nokia.em.poseidon.frameworks.raml.metadata.logical.RAMLLogicalValidatorBase;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.AllowedNumberType;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.AllowedValueType;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLBooleanValidator;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDecimalValidator;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDefaultValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLEnumValidator;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLSimpleType;
import com.nokia.em.poseidon.gui.raml.edit.RAMLNode;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;
import com.nokia.em.sitemgr.services.commission.ScfEntry;
import com.nokia.em.sitemgr.services.commission.ScfValidity;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class MRBTSBean extends SCFBean
{
   /**
    * MO class passed to the parent constructors and used to look up the passUnitList and unitList
    * metadata parameters when list items are named.
    */
   public static final String MRBTS_CLASS_NAME = "MRBTS";
   /**
    * Class-level bundle that supplies the BTSSC_Name key read by validateProduct; myRB and
    * myResourceBundle, used elsewhere, are not declared here.
    */
   private static ResourceBundle theRB = I18n.getI18n().getBundle(MRBTSBean.class);

   public MRBTSBean(String distName, String version, RAMLMetaDataFile metaData)
   {
      super(distName, version, metaData, MRBTS_CLASS_NAME);
      setBTSSCFSpecificValidators();
   }

   public MRBTSBean(String distName, String version, RAMLMetaDataFile metaData, RAMLCMData cmData)
   {
      super(distName, version, metaData, MRBTS_CLASS_NAME, cmData);
      setBTSSCFSpecificValidators();
   }

   public MRBTSBean(RAMLEntry mainObject, RAMLMetaDataFile metaData)
   {
      super(mainObject, metaData);
      setBTSSCFSpecificValidators();
   }
    
   /**
    * All three constructors call this after super. It sets the validators for the boolean,
    * enumeration and decimal metadata types on the metadata file, and enables automatic default
    * values and automatic list creation.
    */
   protected void setBTSSCFSpecificValidators()
   {
      getMetaDataFile().setValidator("boolean",new RAMLBooleanValidator(AllowedValueType.TEXT));
      getMetaDataFile().setValidator("enumeration",new RAMLEnumValidator(AllowedValueType.TEXT));
      getMetaDataFile().setValidator("decimal",new RAMLDecimalValidator(AllowedNumberType.DECIMAL));
      setAutoDefaultValueSettingSupport(true);
      setAutoListCreationSupport(true);
   }

   /**
    * Override parent implementation to create the correct bean for SMOD and RMOD instances
    */
   public ManagedObjectBean createManagedObjectBean(RAMLManagedObject mo)
   {
      ManagedObjectBean result;

      // Class names are compared exactly, so any other class, or a null class, falls through to
      // the parent factory.
      if("SMOD".equals(mo.getMOClass()))
      {
         SMODBean system = new SMODBean(mo, ManagedObjectBean.createId(mo.getDistName(), mo.getMOClass()));
         system.setParent(this);

         result = system;
      }
      else if("RMOD".equals(mo.getMOClass()))
      {
         RMODBean radio = new RMODBean(mo, ManagedObjectBean.createId(mo.getDistName(), mo.getMOClass()));
         radio.setParent(this);

         result = radio;
      }
      else
      {
         result = super.createManagedObjectBean(mo);
      }

      return result;
   }

   @Override
   public CellBean createCellBean(RAMLManagedObject mo)
   {
      // Cell beans are built by the BTSSC bean, so they follow that bean's creation rules rather
      // than this class's.
      return getBTSSCBean().createCellBean(mo);
   }

   public List<RETBean> getRETs()
   {
      // The raw cast relies on getChilds returning RETBean instances for RET children; the MHA,
      // ANTL, SMOD and RMOD getters use the same unchecked pattern.
      return (List) getChilds("RET");
   }

   public List<MHABean> getMHAs()
   {
      return (List) getChilds("MHA");
   }

   public List<AntennaLineBean> getAntennaLines()
   {
      return (List) getChilds("ANTL");
   }
   
   /**
    * Validates product specific stuff (cabinetType)
    */
   protected boolean validateProduct()
   {
      RAMLManagedObject rootMO = getRootManagedObject().getManagedObject();
      // The expected cabinet type is the default value declared in the BTSSC metadata for
      // cabinetType, not a constant held here.
      RAMLSimpleType cabinetType = (RAMLSimpleType)(getMetaData(theRB.getString("BTSSC_Name")).getMetaParameter("cabinetType").getValueType());
      RAMLDefaultValue<Double> defaultCabinetType = (RAMLDefaultValue) cabinetType.getDefaultValue();

      // True only when the root's cabinetType exists, is not blank after trimming, and equals the
      // integer part of the metadata default. For example, a default of 3.0 with the value "3"
      // gives true, while a value of "  " gives false before any number is compared.
      return ((rootMO.getParameter("cabinetType") != null) && !"".equals(rootMO.getParameter("cabinetType").getValue().trim()) && (defaultCabinetType.getValue()).intValue() == rootMO.getParameter("cabinetType").getValueAsInt());
   }

   @Override
   protected void doProductSpecificValidation(RAMLValidationContext validationContext)
   {
      super.doProductSpecificValidation(validationContext);
      // Occurrence checks run after the parent's product checks, so their errors are added to the
      // same validation context.
      checkOccursForAllMOs(validationContext);
   }

   /**
    * For each metadata class other than the root's class, the check runs only when its instance
    * parameter has product data whose name contains "BTS" and which is marked as an instance. It
    * then counts that class's objects and reports any min or max violation through
    * createMaxOccursError.
    */
   private void checkOccursForAllMOs(RAMLValidationContext validationContext)
   {
      for (RAMLMetaManagedObject metaManagedObject : getMetaDataFile().getMetaManagedObjects())
      {
         if(!metaManagedObject.getClassName().equals(getRoot().getRootObject().getMOClass()))
         {
            RAMLMetaParameter metaParameter = metaManagedObject.getInstanceParameter();
            if(metaParameter == null)
            {
               // A class without an instance parameter is never occurrence-checked.
               continue;
            }
            
            for (RAMLProductData productData : metaParameter.getProductData())
            {  
               if(productData.getName().contains("BTS"))
               {
                  if(productData.isInstance())
                  {
                     int minOccurs = metaManagedObject.getMinOccurs();
                     int maxOccurs = metaManagedObject.getMaxOccurs();
                     // The count stays 0 when no object of the class exists. A class with
                     // minOccurs 1 and no objects therefore gets a minimum error.
                     int numOfManagedObject = 0;
                     List<RAMLManagedObject> managedObjects = getRoot().getRootObject().getMOByClass(metaManagedObject.getClassName());
                     if ((managedObjects == null) || (managedObjects.size() == 0))
                     {
                        createMaxOccursError(validationContext, metaManagedObject, numOfManagedObject, minOccurs, maxOccurs);
                     }
                     else
                     {
                        // Only the first object is examined, because of the break. The count is
                        // the number of siblings of its class under that object's parent. With 3
                        // such children, minOccurs 1 and maxOccurs 2, the range error is raised.
                        // If that object has no parent, the count stays 0.
                        for (RAMLManagedObject managedObject : managedObjects)
                        {
                           if (managedObject.getParentMO() != null)
                           {
                              List<RAMLManagedObject> objectsWithSameName = managedObject.getParentMO().getChildMOsByClass(metaManagedObject.getClassName());
                              numOfManagedObject = objectsWithSameName.size();
                           }
                           // The error is tied to the object's own metadata, not to the loop's
                           // metaManagedObject.
                           createMaxOccursError(validationContext, managedObject.getMetaData(), numOfManagedObject, minOccurs, maxOccurs);
                           break;
                        }
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * A maxOccurs of -1 is treated as having no upper limit, so only the minimum is checked, using
    * the three-value message. For example, min 1, max -1 and count 0 gives {class, 1, 0}. Any
    * other max checks both bounds with the four-value message: min 0, max 2 and count 3 reports
    * {class, 0, 2, 3}.
    */
   private void createMaxOccursError(RAMLValidationContext validationContext, RAMLMetaManagedObject metaManagedObject, int numOfManagedObject, int minOccurs, int maxOccurs)
   {
      if ((numOfManagedObject < minOccurs) && (maxOccurs == -1))
      {
         Object[] texts = new Object[]{metaManagedObject.getClassName(), minOccurs, numOfManagedObject};
         validationContext.addResult(RAMLLogicalValidatorBase.generateValidationError(metaManagedObject,
               MessageFormat.format(myRB.getString("ManagedObjectMinimumOccorrenceError_Text"), texts)));
      }
      else if (((numOfManagedObject < minOccurs) || (numOfManagedObject > maxOccurs)) && (maxOccurs != -1))
      {
         Object[] texts = new Object[]{metaManagedObject.getClassName(), minOccurs, maxOccurs, numOfManagedObject};
         validationContext.addResult(RAMLLogicalValidatorBase.generateValidationError(metaManagedObject,
               MessageFormat.format(myRB.getString("ManagedObjectOccorrenceError_Text"), texts)));
      }
   }

   /**
    * Returns the first non-null module location among the SMOD children, in getChilds order. An
    * empty string counts as a location. The result is null when there are no SMODs or every
    * location is null.
    */
   public String getMasterSystemModuleLocation()
   {
      for(SMODBean smod : getSystemObjects())
      {
         if(smod.getModuleLocation() != null)
         {
            return smod.getModuleLocation();
         }
      }

      return null;
   }

   public String getSiteName()
   {
      return getBTSSCBean().getBtsName();
   }

   public String getBTSConfigurationIdentifier()
   {
      return getBTSSCBean().getBtsConfiguration();
   }

   /**
    * Collects the distinct unit type names in first-seen order. The BPF unit name is used when
    * getUnitList found a hardware resource for the product code; otherwise unitName and variant
    * are joined, so "ABC" with variant "1" gives "ABC1".
    */
   public String[] getUnitTypes()
   {
      List<UnitSCFBean> unitList = getUnitList();
      List<String> types = new ArrayList<String>();

      for(UnitSCFBean unit : unitList)
      {
         String type = unit.getBPFUnitName() == null ? unit.getUnitName() + unit.getVariant() : unit.getBPFUnitName();

         if(!types.contains(type))
         {
            types.add(type);
         }
      }

      String[] unitTypes = new String[types.size()];
      types.toArray(unitTypes);

      return unitTypes;
   }

   public List<SMODBean> getSystemObjects()
   {
      return (List) getChilds("SMOD");
   }

   public SMODBean getSystemObject(int id)
   {
      List<SMODBean> sysObjs = getSystemObjects();

      for(SMODBean sysObj : sysObjs)
      {
         // Integer.parseInt throws NumberFormatException if an id examined before the match is not
         // numeric. Null is returned when no id matches.
         if(Integer.parseInt(sysObj.getId()) == id)
         {
            return sysObj;
         }
      }

      return null;
   }

   public List<RMODBean> getRadioObjects()
   {
      return (List) getChilds("RMOD");
   }

   /**
    * Finds the first RMOD with a connection whose SMOD id, link id and position in chain equal the
    * module's link master number, link interface and radio position. A null module, or no matching
    * connection, gives null.
    */
   public RMODBean getRadioObject(RFModel module)
   {
      if(module != null)
      {
         int linkMasterID = module.getLinkMasterNumber();
         int linkRP3Interface = module.getLinkIdInterface();
         int position = module.getRadioPosition();
         List<RMODBean> radioBeans = getRadioObjects();

         for(RMODBean radioBean : radioBeans)
         {
            if(radioBean != null)
            {
               List<ConnectionListBean> connections = radioBean.getConnectionList();

               for(ConnectionListBean connection : connections)
               {
                  if(connection.getSModId() == linkMasterID && connection.getLinkID() == linkRP3Interface && connection.getPositionInChain() == position)
                  {
                     return radioBean;
                  }
               }
            }
         }
      }

      return null;
   }
   
   public RMODBean getRadioObject(int id)
   {
      List<RMODBean> radios = getRadioObjects();

      for(RMODBean radio : radios)
      {
         if(Integer.parseInt(radio.getId()) == id)
         {
            return radio;
         }
      }

      return null;
   }
    
   /**
    * Each item is copied into a new PassiveUnitBean. Changing the returned beans does not change
    * the stored list until setPassiveUnitList is called. If no list bean exists, the result is
    * empty.
    */
   public List<PassiveUnitBean> getPassiveUnitList()
   {
      List<PassiveUnitBean> units = new ArrayList<PassiveUnitBean>();
      ListBean unitList = getListBean(PassiveUnitBean.PASS_UNIT_LIST);

      if(null != unitList)
      {
         for(RAMLNode node : unitList.getChilds())
         {
            ListItemBean item = (ListItemBean) node;
            String name = item.getParameterValue(PassiveUnitBean.NAME);
            String comment = item.getParameterValue(PassiveUnitBean.COMMENT);
            String version = item.getParameterValue(PassiveUnitBean.VERSION);
            String productCode = item.getParameterValue(PassiveUnitBean.PROD_CODE);
            String serialNumber = item.getParameterValue(PassiveUnitBean.SER_NUM);
            PassiveUnitBean passiveUnit = new PassiveUnitBean(name, comment, version, productCode, serialNumber);

            units.add(passiveUnit);
         }
      }

      return units;
   }

   public void setPassiveUnitList(List<PassiveUnitBean> passiveUnitList)
   {
      // The old list bean is dropped before the new one is created. The managed object's stored
      // list is replaced only after every item is filled in, so both views end up holding the new
      // list.
      getListBeans().remove(getListBean(PassiveUnitBean.PASS_UNIT_LIST));
      RAMLItemList list = new RAMLItemList();
      list.setName(PassiveUnitBean.PASS_UNIT_LIST);
      ListBean listBean = createListBean((RAMLList) list);

      int i = 1;
      for(PassiveUnitBean unit : passiveUnitList)
      {
         // Items are named after the metadata parameter's full name plus a 1-based index, for
         // example "<fullName>-1" and "<fullName>-2". An empty input replaces the old list with an
         // empty one.
         ListItemBean listItemBean = listBean.addListItemBean(getMetaParameter(MRBTS_CLASS_NAME, "passUnitList").getFullName() + "-" + i);

         listItemBean.setParameterValue(PassiveUnitBean.NAME, unit.getName());
         listItemBean.setParameterValue(PassiveUnitBean.COMMENT, unit.getComment());
         listItemBean.setParameterValue(PassiveUnitBean.VERSION, unit.getVersion());
         listItemBean.setParameterValue(PassiveUnitBean.PROD_CODE, unit.getProductCode());
         listItemBean.setParameterValue(PassiveUnitBean.SER_NUM, unit.getSerialNumber());
         i++;
      }

      getManagedObject().removeList(PassiveUnitBean.PASS_UNIT_LIST);
      getManagedObject().addList(listBean.getListObject());
   }

   public void setUnitList(List<UnitSCFBean> unitList)
   {
      getListBeans().remove(getListBean("unitList"));
      RAMLItemList list = new RAMLItemList();
      list.setName("unitList");
      ListBean listBean = createListBean((RAMLList) list);

      int i = 1;
      // Sorts the caller's list in place by UnitSCFBean's natural order, and item numbers follow
      // that sorted order.
      Collections.sort(unitList);
      for(UnitSCFBean unit : unitList)
      {
         ListItemBean listItemBean = listBean.addListItemBean(getMetaParameter(MRBTS_CLASS_NAME, "unitList").getFullName() + "-" + i);

         listItemBean.setParameterValue("primaryConnection", unit.getPrimaryConnection());
         listItemBean.setParameterValue("prodCode", unit.getProductCode());
         listItemBean.setParameterValue("unitName", unit.getUnitName());
         listItemBean.setIntParameter("unitNumber", unit.getUnitNumber());
         listItemBean.setParameterValue("variant", unit.getVariant());
         // Stored unit items are marked non-modifiable, unlike passive unit items.
         listItemBean.setModifiable(false);
         i++;
      }

      getManagedObject().removeList("unitList");
      getManagedObject().addList(listBean.getListObject());
   }
    
   public String getTimeZone()
   {
      return getParameterValue("timeZone");
   }
    
   public void setTimeZone(String timeZone)
   {
      setParameterValue("timeZone", timeZone);
   }

   public Map<String, String> parseFileInfo() throws Exception
   {
      // LinkedHashMap keeps the bundle-keyed entries in insertion order. Values may be null, for
      // example when no SMOD has a location.
      Map<String, String> info = new LinkedHashMap<String, String>();

      info.put(myRB.getString("IntroFileVersionId"), getOriginalVersion());
      info.put(myRB.getString("IntroSiteLocation"), getMasterSystemModuleLocation());
      info.put(myRB.getString("IntroSiteName"), getSiteName());
      info.put(myRB.getString("IntroLocalCellIds"), parseInfoString(getCellIds()));
      info.put(myRB.getString("IntroBTSUnitTypes"), parseInfoString(getUnitTypes()));

      return info;
   }

   private void addToFileInfo(Map<String, String> info, String key, String value)
   {
      if(value != null && !value.isEmpty())
      {
         info.put(key, value);
      }
   }

   /**
    * Validates the root against its metadata, then each direct child whose distinguished name does
    * not contain "FTM" anywhere. A child without metadata adds a warning and logs an error.
    */
   protected void doMetaDataValidation(ScfEntry resultEntry)
   {
      RAMLManagedObject rootMO = getRoot().getRootObject();
      rootMO.getMetaData().validate(resultEntry.getValidationContext(), rootMO);
      List<RAMLManagedObject> rooChildren = getRoot().getRootObject().getChildMOs();

      for(RAMLManagedObject mo : rooChildren)
      {
         if(mo.getDistName().indexOf("FTM") < 0)
         {
            RAMLMetaManagedObject metaMO = mo.getMetaData();

            if(metaMO == null)
            {
               RAMLValidationResult result = new RAMLValidationResult(RAMLValidationResult.State.WARNING);
               result.setParameterName("");
               result.setDistName(mo.getDistName());
               result.setVersion(getVersion());
               result.setText(myResourceBundle.getString("RAMLValidation.Incomplete.Configuration"));
               Object[] values = new Object[]{mo.getDistName()};
               result.setDetails(MessageFormat.format(myResourceBundle.getString("RAMLValidation.Unknown.ManagedObj"), values));
               resultEntry.getValidationContext().addResult(result);
               Logger.getLogger(this.getClass()).error("[RAML Validation] " + result.getDetails());
            }
            else
            {
               metaMO.validate(resultEntry.getValidationContext(), mo);
            }
         }
      }

      // Any result in the context, warnings included and whether added here or earlier, makes the
      // entry CONTENT_INCORRECT. Only an empty result list gives VALID.
      resultEntry.setValidity(resultEntry.getValidationContext().getResults().size() == 0 ? ScfValidity.VALID : ScfValidity.CONTENT_INCORRECT);
   }

   public List<UnitSCFBean> getUnitList()
   {
      List<UnitSCFBean> units = new ArrayList<UnitSCFBean>();
      ListBean unitList = getListBean("unitList");

      if(unitList != null)
      {
         for(RAMLNode node : unitList.getChilds())
         {
            ListItemBean item = (ListItemBean) node;
            String primaryConnection = item.getParameterValue("primaryConnection");

            // Only an exactly empty primaryConnection skips the item; a null value is kept.
            if("".equals(primaryConnection))
            {
               continue;
            }

            String productCode = item.getParameterValue("prodCode");
            String unitName = item.getParameterValue("unitName");
            Integer temp = item.getIntParameterValue("unitNumber");

            // Items without a unitNumber are skipped rather than defaulted.
            if(temp == null)
            {
               continue;
            }

            int unitNumber = temp.intValue();
            String variant = item.getParameterValue("variant");
            UnitSCFBean unit = new UnitSCFBean(primaryConnection, productCode, unitName, unitNumber, variant);

            // The BTS properties are built before each lookup, so the product-code lookup below
            // has properties to search. When a hardware resource is found, its unit name becomes
            // the BPF unit name that getUnitTypes prefers.
            HWConfigurationModel.buildBTSProperties();
            HWResource hw = HWConfigurationModel.getProperties().getHWResourceByProductCode(productCode);

            if(hw != null)
            {
               String bpfUnitName = hw.getUnitName();

               unit.setBPFUnitName(bpfUnitName);
            }
            units.add(unit);
         }
      }

      return units;
   }
    
   /**
    * Returns the raw resetToTestDedicated text, while isEnterTestState reads the same parameter as
    * a boolean.
    */
   public String getEnterTestState()
   {
      return getParameterValue("resetToTestDedicated");
   }

   public boolean isEnterTestState()
   {
      return getBooleanParameterValue("resetToTestDedicated");
   }

   public void setEnterTestState(boolean enterToTestState)
   {
      setBooleanParameter("resetToTestDedicated", enterToTestState);
   }
}

/*
 * Copies limits and defaults from the bean's default metadata object into static setters of
 * BTSSettingsModel and PassiveUnitsModel, so the values hold for every instance; only the
 * test-state flag goes to the passed model itself. Parameters are read in one pass, and any cast
 * that meets another value type throws ClassCastException, leaving the settings made before it in
 * place. Only btsConfiguration and resetToTestDedicated are checked for absence.
 */
package com.nokia.em.bts.common.commissioning.model.mdinitializer;

import com.nokia.em.bts.common.commissioning.model.BTSSettingsModel;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.model.PassiveUnitsModel;
import com.nokia.em.bts.common.commissioning.scf.raml.SCFBean;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLBoolean;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLComplexType;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLEnum;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLNumber;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLString;

/**
 * Metadata Initializer for {@link BTSSettingsModel}.
 * Inits the following properties:<ul>
 * <li>BTSSettingsModel.DEFAULT_GPS_IN_USE,</li>
 * <li>BTSSettingsModel.MAX_BTS_CONF_VALUE_LENGTH,</li>
 * <li>BTSSettingsModel.MAX_BTS_NAME_VALUE_LENGTH,</li>
 * <li>BTSSettingsModel.MAX_BTS_ID,</li>
 * <li>BTSSettingsModel.MIN_BTS_ID,</li>
 * <li>BTSSettingsModel.TIME_ZONE_LIST</li>
 * </ul>
 */
public class BTSSettingsRAMLMetadataInitializer implements RAMLMetadataInitializer 
{
   /**
    * Inits the following properties:<ul>
    * <li>BTSSettingsModel.DEFAULT_GPS_IN_USE,</li>
    * <li>BTSSettingsModel.MAX_BTS_CONF_VALUE_LENGTH,</li>
    * <li>BTSSettingsModel.MAX_BTS_NAME_VALUE_LENGTH,</li>
    * <li>BTSSettingsModel.MAX_BTS_ID,</li>
    * <li>BTSSettingsModel.MIN_BTS_ID,</li>
    * <li>BTSSettingsModel.TIME_ZONE_LIST</li>
    * </ul>	
    */
   public void init(SCFBean aSCFBean, PageModel aModel) 
   {
       // Cast first, so a model of another type fails before any static value changes.
       BTSSettingsModel lModel = (BTSSettingsModel)aModel;
       
       // get meta data to initialize default values
       RAMLMetaManagedObject wMetaData = aSCFBean.getMetaData();

       // Initialize default value for useGPS (in use/not in use).
       Boolean lGPSInUse=(Boolean)((RAMLBoolean)
           wMetaData.getMetaParameter("gpsInUse").getValueType()).
              getDefaultValue().getValue();
       // Taken from the RAMLBoolean's default value object and stored statically, so it becomes
       // the GPS default for all settings models.
       BTSSettingsModel.setDefaultGPSInUse(lGPSInUse);
       
       // initialize text fields maximum amount of letters
       int lCount = ((RAMLString) wMetaData.getMetaParameter("btsName").getValueType()).getMaxLength();
       BTSSettingsModel.setMaxBTSNameValueLength(lCount);

       // The btsId limits are truncated to ints and stored as strings, e.g. a range of 1.0 to
       // 100.9 becomes "1" and "100".
       RAMLNumber lRAMLNumber = (RAMLNumber)wMetaData.getMetaParameter("btsId").getValueType();
       Double lBTSIdMin = ((Double)lRAMLNumber.getMinValue());
       Double lBTSIdMax = ((Double)lRAMLNumber.getMaxValue());
       BTSSettingsModel.setMinBTSId(String.valueOf(lBTSIdMin.intValue()));
       BTSSettingsModel.setMaxBTSId(String.valueOf(lBTSIdMax.intValue()));
       
       
       
       // Reused for each optional or structured parameter looked up below.
       RAMLMetaParameter lMParam;
       
       lMParam = wMetaData.getMetaParameter("btsConfiguration");
       // btsConfiguration may be absent; then the maximum configuration length keeps whatever
       // value it had.
       if(lMParam != null)
       {
        lCount = ((RAMLString) lMParam.getValueType()).getMaxLength();
          BTSSettingsModel.setMaxBTSConfValueLength(lCount);
       }
       
       lMParam = wMetaData.getMetaParameter("moduleList");
       // Only a complex moduleList has the modLocation member to read; a simple type skips the
       // length setting.
       if(!lMParam.isSimpleType()) 
       {
          RAMLComplexType complex = ((RAMLComplexType) lMParam.getValueType());
          lCount = ((RAMLString) (complex.getParameter("modLocation")).getValueType()).getMaxLength();
          BTSSettingsModel.setMaxModLocationValueLength(lCount);
       }

       lMParam = wMetaData.getMetaParameter("passUnitList");
       // For a complex passUnitList, the maximum lengths of its five string members each go to a
       // matching PassiveUnitsModel setter.
       if(!lMParam.isSimpleType()) 
       {
          RAMLComplexType lComplex = ((RAMLComplexType)lMParam.getValueType());
          lCount = ((RAMLString) (lComplex.getParameter("name")).getValueType()).getMaxLength();
          PassiveUnitsModel.setMaxPUNameValueLength(lCount);
          lCount = ((RAMLString) (lComplex.getParameter("comment")).getValueType()).getMaxLength();
          PassiveUnitsModel.setMaxPUCommentValueLength(lCount);
          lCount = ((RAMLString) (lComplex.getParameter("prodCode")).getValueType()).getMaxLength();
          PassiveUnitsModel.setMaxPUProdCodeValueLength(lCount);
          lCount = ((RAMLString) (lComplex.getParameter("serNum")).getValueType()).getMaxLength();
          PassiveUnitsModel.setMaxPUSerNumValueLength(lCount);
          lCount = ((RAMLString) (lComplex.getParameter("version")).getValueType()).getMaxLength();
          PassiveUnitsModel.setMaxPUVersionValueLength(lCount);
       }
       
       // Initialize Time zone list
       Object[] lTimeZones=((RAMLEnum) 
           wMetaData.getMetaParameter("timeZone").getValueType()).getTexts().toArray();
       // The enum texts become the selectable time zones, in the order the enum lists them.
       BTSSettingsModel.setTimeZoneList(lTimeZones);
       
       lMParam = wMetaData.getMetaParameter("resetToTestDedicated");
       // When present, the resetToTestDedicated default sets the flag on this model instance, not
       // statically.
       if(lMParam != null)
       {
        lModel.setEnterBTSTestStateInUse((Boolean)((RAMLBoolean)lMParam.getValueType()).getDefaultValue().getValue());
       }
   }
}

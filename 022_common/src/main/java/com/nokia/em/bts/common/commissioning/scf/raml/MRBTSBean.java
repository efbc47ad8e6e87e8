/*
 * Wraps the root MRBTS managed object of a site configuration as a tree of beans. The constructors
 * install text-based boolean and enumeration validators and a decimal validator on the metadata
 * file and turn on automatic defaults and list creation. createManagedObjectBean builds SMOD and
 * RMOD children as typed beans parented to this object, and cell beans are delegated to the BTSSC
 * bean. Validation runs the metadata validation of the root and its non-FTM children, and the
 * product validation then recursively checks each child class's instance count against minOccurs
 * and maxOccurs. The unit and passive-unit lists are rebuilt on each set, replacing both the list
 * bean and the RAML list of the managed object.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.bts.common.btsproperties.HWResource;
import com.nokia.em.bts.common.commissioning.core.BPFHelper;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLChildManagedObject;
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
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;
import com.nokia.em.sitemgr.services.commission.CheckResult;
import com.nokia.em.sitemgr.services.commission.EntryState;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.log4j.Logger;

public class MRBTSBean extends SCFBean {

    /**
     * In this class the bundle only resolves the metadata name of the BTSSC class in
     * validateProduct.
     */
    private static ResourceBundle theRB = I18n.getI18n().getBundle(MRBTSBean.class);
    
    public static final String MRBTS_CLASS_NAME = "MRBTS";

    /**
     * Parameter names of the MRBTS object; ACT_ALD_SWUPDATE and ACT_MHA_AUTO_CONFIG are read and
     * written by the boolean accessors at the end of the class.
     */
    public static final String ACTIVE_REMOTE_RF_DIAGNOSTIC_TEST = "actRemoteRfDiag";
    
    public static final String ACT_ALD_SWUPDATE                 = "actAldSwUpdate";

    public static final String ACT_MHA_AUTO_CONFIG = "actMhaAutoConfig";

    public static final String CONFIG_DATA_REVISION_NUM  = "configDataRevisionNumber";        // MRBTS level
    
    public static final String CORE_DUMP_FILE_COLLECTION_ENABLED = "actCoreDumpFileCollection";

    public static final String SHARED_RF_TECHNOLOGIES = "sharedRfTechnologies"; 

    /**
     * Each constructor calls setBTSSCFSpecificValidators after the super constructor, because the
     * validators go on the metadata file that the superclass stores.
     */
    public MRBTSBean(String distName, String version, RAMLMetaDataFile metaData) {
        super(distName, version, metaData, MRBTS_CLASS_NAME);
        setBTSSCFSpecificValidators();
    }

    public MRBTSBean(String distName, String version, RAMLMetaDataFile metaData, RAMLCMData cmData) {
        super(distName, version, metaData, MRBTS_CLASS_NAME, cmData);
        setBTSSCFSpecificValidators();
    }

    public MRBTSBean(RAMLEntry mainObject, RAMLMetaDataFile metaData) {
        super(mainObject, metaData);
        setBTSSCFSpecificValidators();
    }

    /**
     * The validators are set on the metadata file object, not on this bean. Booleans and
     * enumerations are checked as text values, and decimals as decimal numbers.
     */
    protected void setBTSSCFSpecificValidators() {
        getMetaDataFile().setValidator("boolean", new RAMLBooleanValidator(AllowedValueType.TEXT));
        getMetaDataFile().setValidator("enumeration", new RAMLEnumValidator(AllowedValueType.TEXT));
        getMetaDataFile().setValidator("decimal", new RAMLDecimalValidator(AllowedNumberType.DECIMAL));
        setAutoDefaultValueSettingSupport(true);
        setAutoListCreationSupport(true);
    }

    @Override
    public ManagedObjectBean createManagedObjectBean(RAMLManagedObject mo) {
        // SMOD and RMOD objects become SMODBean and RMODBean with an id built from dist name and
        // class, and get this MRBTS as parent; other classes fall back to the superclass factory.
        if ("SMOD".equals(mo.getMOClass())) { 
            SMODBean system = new SMODBean(mo, ManagedObjectBean.createId(mo.getDistName(), mo.getMOClass()));
            system.setParent(this);
            return system;

        }
        if ("RMOD".equals(mo.getMOClass())) {
            RMODBean radio = new RMODBean(mo, ManagedObjectBean.createId(mo.getDistName(), mo.getMOClass()));
            radio.setParent(this);
            return radio;
        }
        return super.createManagedObjectBean(mo);
    }

    @Override
    public CellBean createCellBean(RAMLManagedObject mo) {
        // Cell beans are created by the BTSSC bean, not by this MRBTS bean.
        return getBTSSCBean().createCellBean(mo);   
    }
    
    /**
     * @return the MNL child of this MRBTS, or null when there is none
     */
    public MNLBean getMNLBean() {
        return getFirstChild(MNLBean.MNL_CLASS_NAME);
    }

    /**
     * @return the EQM child of this MRBTS, or null when there is none
     */
    public EQMBean getEQMBean() {
        return getFirstChild(EQMBean.EQM_CLASS_NAME);
    }

    /**
     * @return the first APEQM of the EQM of this MRBTS, or null when there is none
     */
    public APEQMBean getAPEQMBean() {
        EQMBean eqmBean = getEQMBean();
        // The cast expects the first APEQM child of the EQM to be an APEQMBean.
        return eqmBean == null ? null : (APEQMBean) eqmBean.getFirstChild("APEQM");
    }

    /**
     * Returns the beans reached from this MRBTS through children of the given classes, one class
     * per level; e.g. ("MNL", "CMD", "RETUCALREQ") gives the RETUCALREQ objects under MNL/CMD.
     * 
     * @param classNames classes of the levels, from the child of this MRBTS downwards
     * @return the beans of the last level (empty when there are none)
     */
    public List<ManagedObjectBean> getChildrenBeans(String... classNames) {
        // Walks breadth-wise: level starts as this bean alone, and each class name replaces level
        // with the children of that class of every bean in it. With no class names the result
        // holds just this bean; once a level is empty, all later levels stay empty.
        List<ManagedObjectBean> level = new ArrayList<ManagedObjectBean>();
        level.add(this);
        for (String className : classNames) {
            List<ManagedObjectBean> next = new ArrayList<ManagedObjectBean>();
            for (ManagedObjectBean bean : level) {
                List<ManagedObjectBean> childs = bean.getChilds(className);
                next.addAll(childs);
            }
            level = next;
        }
        return level;
    }

    /**
     * The typed list getters cast the result of getChilds for the class, so they expect the
     * factory to have built beans of that type.
     */
    public List<RETBean> getRETs() {
        return (List<RETBean>) getChilds("RET");
    }

    public List<RAEBean> getRAEs() {
        return (List<RAEBean>) getChilds(RAEBean.RAE_CLASS_NAME);
    }

    public List<MHABean> getMHAs() {
        return (List<MHABean>) getChilds("MHA");
    }
    
    public List<AntennaLineBean> getAntennaLines() {
        return (List<AntennaLineBean>) getChilds("ANTL");
    }
    
    public List<AntennaLineBean> getAntennaLinesByRMODId(String rmodId) {
        // Keeps the ANTL children whose RMOD id equals rmodId; rmodId must not be null, since
        // equals is called on it. toList keeps the encounter order of an ordered source, even on a
        // parallel stream.
        return getChildManagedObjects().parallelStream().
                filter(mo -> mo.getClassName().equals("ANTL")).
                map(mo -> (AntennaLineBean)mo).
                filter(antennaLineBean -> rmodId.equals(antennaLineBean.getRMODId())).
                collect(Collectors.toList());
    }

    @Override
    protected boolean validateProduct() {
        
        // The product matches when the root has a non-blank cabinetType whose integer value equals
        // the integer part of the BTSSC default, e.g. a default of 3.0 matches a root value of 3.
        // The null check comes first so that && stops before getValue is called on a missing
        // parameter.
        RAMLManagedObject rootMO = getRootManagedObject().getManagedObject();
        
        // The BTSSC class name comes from the resource bundle, and its cabinetType default is read
        // as a Double.
        RAMLSimpleType cabinetType = (RAMLSimpleType) getMetaData(theRB.getString("BTSSC_Name")).getMetaParameter("cabinetType").getValueType();

        RAMLDefaultValue<Double> defaultCabinetType = (RAMLDefaultValue<Double>)cabinetType.getDefaultValue();
        
        return rootMO.getParameter("cabinetType") != null && !"".equals(rootMO.getParameter("cabinetType").getValue().trim()) &&
        		defaultCabinetType.getValue().intValue() == rootMO.getParameter("cabinetType").getValueAsInt();
        		
    }

    @Override
    protected void doProductSpecificValidation(RAMLValidationContext validationContext) {
        // Superclass checks run first; instance-count errors for the whole tree, starting at the
        // root object, are added after them.
        super.doProductSpecificValidation(validationContext);
        checkNumberOfChildMOs(validationContext, this.getRoot().getRootObject());
    }

    /**
     * Checks every child class that the metadata of mo allows and, through the overload, recurses
     * into every existing child, so the whole subtree is visited depth first.
     */
    private void checkNumberOfChildMOs(RAMLValidationContext validationContext, RAMLManagedObject mo) {
        
        RAMLMetaManagedObject metaMO = mo.getMetaData();
        List<RAMLChildManagedObject> childClassList = metaMO.getChildManagedObjects();
        
        for (RAMLChildManagedObject childClass : childClassList){
            checkNumberOfChildMOs(validationContext,mo,childClass);
        }
    }

    private void checkNumberOfChildMOs (RAMLValidationContext validationContext, RAMLManagedObject mo, RAMLChildManagedObject childMOClass){
        String childClassName = childMOClass.getClassName();
        
        // A skipped class is left out together with its whole subtree, because the return comes
        // before the recursion below.
        if (skipThisClassMOValidation(this.getMetaDataFile(),childClassName)){
            myLogger.debug("Ignore validation for mo" + childClassName + ".");
            return;
        }

        RAMLMetaManagedObject childMetaMO = this.getMetaDataFile().getMetaManagedObject(childClassName);
        List<RAMLManagedObject> childMOList = mo.getChildMOsByClass(childClassName);   
        
        // The count is checked only for qualifying classes, but each child is descended into
        // either way.
        if (isMetaMOValidForInstanceCountCheck(childMetaMO)) {
            validateInstanceCount(validationContext, mo, childMetaMO, childMOList.size());
        }
        
        for (RAMLManagedObject childMO : childMOList) {
            checkNumberOfChildMOs(validationContext,childMO);
        }
    }
    
    /**
     * The skip property holds text matched as a substring of the class name, e.g. a value of "FTM"
     * skips every class whose name contains FTM. Without the metadata file or the property,
     * nothing is skipped.
     */
    private boolean skipThisClassMOValidation(RAMLMetaDataFile metaFile, String className) {
        if (metaFile != null && metaFile.getProperty("Do not validate this distName")!=null) {
            return className.contains((String) metaFile.getProperty("Do not validate this distName"));
        } else {
            return false;
        }
    }
    
    /**
     * Checks whether the instance count of the given MO class is validated:
     * its instance parameter meta must have "BTS" product data marked as
     * instance.
     * 
     * @param metaMO meta object of the child MO class
     * @return true if the instance count is to be validated
     */
    private static boolean isMetaMOValidForInstanceCountCheck(RAMLMetaManagedObject metaMO) {
        RAMLMetaParameter instanceMetaParameter = metaMO.getInstanceParameter();
        if (instanceMetaParameter == null) {
            return false;
        } else {
            // Returns at the first entry whose name contains BTS and is marked as instance; BTS
            // entries not marked as instance are passed over.
            for (RAMLProductData productData : instanceMetaParameter.getProductData()) {
                if (productData.getName().contains("BTS")) {
                    if (productData.isInstance()) {
                        return true;
                    }
                }
            }
            return false;
        }
    }
    
    /**
     * A maxOccurs of -1 means no upper bound, so only the minimum is checked and the message gets
     * class, min and count. Otherwise both bounds are checked and max is added to the message.
     * E.g. min 1, max 6 with 7 children gives an occurrence error; min 1, max -1 with 0 children
     * gives a minimum error. The error is attached to the parent mo, not to a child.
     */
    private void validateInstanceCount(RAMLValidationContext validationContext, RAMLManagedObject mo, RAMLMetaManagedObject childMetaMO, int numChildren) {
        int minOccurs    = childMetaMO.getMinOccurs();
        int maxOccurs    = childMetaMO.getMaxOccurs();
        if ( numChildren < minOccurs && maxOccurs == -1) {
            Object[] texts = { childMetaMO.getClassName(), minOccurs, numChildren };
            String msg = MessageFormat.format(myRB.getString("ManagedObjectMinimumOccorrenceError_Text"), texts);
            RAMLValidationResult validationError = RAMLLogicalValidatorBase.generateValidationError(mo,msg);
            validationContext.addResult(validationError);
        }
        else if ( (numChildren < minOccurs || numChildren > maxOccurs) && maxOccurs != -1) {
            Object[] texts = { childMetaMO.getClassName(), minOccurs,maxOccurs, numChildren };
            String msg = MessageFormat.format(myRB.getString("ManagedObjectOccorrenceError_Text"), texts);
            RAMLValidationResult validationError = RAMLLogicalValidatorBase.generateValidationError(mo,msg);
            validationContext.addResult(validationError);
        }
    }

    /**
     * Returns the location of the first SMOD in child order that has one, or null when none does;
     * parseFileInfo shows it as the site location.
     */
    public String getMasterSystemModuleLocation() {
        for (SMODBean smod :getSystemObjects()) {
          if (smod.getModuleLocation() != null) {
              return smod.getModuleLocation();
          }
        }
        return null;
    }
    
    @Override
    public String getSiteName() {
        // Site name and configuration identifier both come from the BTSSC bean.
        return this.getBTSSCBean().getBtsName();
    }

    @Override
    public String getBTSConfigurationIdentifier() {
        return this.getBTSSCBean().getBtsConfiguration();
    }

    @Override
    public String[] getUnitTypes() {
        
        // A unit's type is its BPF unit name when getUnitList found one, otherwise unit name and
        // variant joined, e.g. "ABC" and "1" give "ABC1". Duplicates are dropped and first-seen
        // order is kept.
        List<UnitSCFBean> unitList = getUnitList();
        List<String> types = new ArrayList<String>(); 
        for (UnitSCFBean unit : unitList) {
            String type = unit.getBPFUnitName()==null ? unit.getUnitName() + unit.getVariant():unit.getBPFUnitName();
            if (!types.contains(type)) {
                types.add(type);
            }
        }
        String[] unitTypes = new String[types.size()];
        types.toArray(unitTypes);
        return unitTypes;
    }

    public List<SMODBean> getSystemObjects() {
        return (List<SMODBean>) getChilds("SMOD");
    }
    
    public List<BBMODBean> getFSPObjects() {
        return (List<BBMODBean>) getChilds("BBMOD");
    }
    
    public SMODBean getSystemObject(int id) {
        List<SMODBean> sysObjs = getSystemObjects();
        for (SMODBean sysObj : sysObjs) {
            // Ids are parsed as integers, so "01" matches 1, and a non-numeric id makes parseInt
            // throw NumberFormatException.
            if (Integer.parseInt(sysObj.getId()) == id) return sysObj;
        }
        return null;
    }
    
    public BBMODBean getFSPObject(int id) {
        List<BBMODBean> fspObs = getFSPObjects();
        for (BBMODBean bean : fspObs) {
            if (Integer.parseInt(bean.getId()) == id) return bean;
        }
        return null;
    }
    public BBMODBean getFSPObjectByUnitNumber(int unitNumber) {
        List<BBMODBean> fspObs = getFSPObjects();
        for (BBMODBean bean : fspObs) {
            // Matches on the BBMOD's system module port, not on its id.
            if (bean.getSystemModulePort() == unitNumber) {
                return bean;
            }
        }
        return null;
    }

    public List<RMODBean> getRadioObjects() {
        return (List<RMODBean>) getChilds("RMOD");
    }
    
    
    public RMODBean getRadioObject(String id) {
        List<RMODBean> radios = getRadioObjects();
        for (RMODBean radio : radios) {
            // Ids are compared as strings, so unlike getSystemObject an id of "01" is not found by
            // the int overload for 1.
            if (radio.getId().equals(id)) {
                return radio;
            }
        }
        return null;
    }
    
    public RMODBean getRadioObject(int id) {
        return getRadioObject(String.valueOf(id));
    }
    
    
    /**
     * Builds a new PassiveUnitBean from the text of each passUnitList item, so edits to the
     * returned beans reach the object only through setPassiveUnitList. A missing list gives an
     * empty result.
     */
    public List<PassiveUnitBean> getPassiveUnitList() {
        List<PassiveUnitBean> units = new ArrayList<>();
        ListBean unitList = getListBean("passUnitList");
        if (null != unitList) {
            for (Object node : unitList.getChilds()) {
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
    
    public void setPassiveUnitList(List<PassiveUnitBean> passiveUnitList) {
        // The old list bean is dropped and, further down, the managed object's RAML list is
        // replaced, so neither the bean view nor the RAML object keeps old items. An empty input
        // leaves an empty list, not no list.
        getListBeans().remove(getListBean("passUnitList"));
        RAMLItemList list = new RAMLItemList();
        list.setName("passUnitList");
        ListBean listBean = createListBean((RAMLList) list);
        int i = 1;
        for (PassiveUnitBean unit : passiveUnitList) {
            // Items are named after the full metadata name of passUnitList plus a 1-based index.
            ListItemBean listItemBean = listBean.addListItemBean(getMetaParameter("MRBTS", "passUnitList").getFullName() + "-" + i);
            listItemBean.setParameterValue("name", unit.getName());
            listItemBean.setParameterValue("comment", unit.getComment());
            listItemBean.setParameterValue("version", unit.getVersion());
            listItemBean.setParameterValue("prodCode", unit.getProductCode());
            listItemBean.setParameterValue("serNum", unit.getSerialNumber());
            i++;
        }
        getManagedObject().removeList("passUnitList");
        getManagedObject().addList(listBean.getListObject());
    }
    
      
    /**
     * Unlike setPassiveUnitList with an empty list, this leaves no passUnitList at all on the bean
     * or the managed object.
     */
    public void removePassiveUnitList() {
        getListBeans().remove(getListBean("passUnitList"));
        getManagedObject().removeList("passUnitList");
    }
    
    /**
     * Same rebuild as setPassiveUnitList, but the caller's list is first sorted in place by
     * UnitSCFBean's natural order, so the item indexes follow that order and the caller sees the
     * sorted list.
     */
    public void setUnitList(List<UnitSCFBean> unitList) {
        getListBeans().remove(getListBean("unitList"));
        RAMLItemList list = new RAMLItemList();
        list.setName("unitList");
        ListBean listBean = createListBean((RAMLList) list);
        int i = 1;
        Collections.sort(unitList);
        for (UnitSCFBean unit : unitList) {
            ListItemBean listItemBean = listBean.addListItemBean(getMetaParameter("MRBTS", "unitList").getFullName() + "-" + i);
            listItemBean.setParameterValue("primaryConnection", unit.getPrimaryConnection());
            listItemBean.setParameterValue("prodCode", unit.getProductCode());
            listItemBean.setParameterValue("unitName", unit.getUnitName());
            // unitNumber is stored as an integer parameter; getUnitList skips items whose
            // unitNumber does not read back as an integer.
            listItemBean.setIntParameter("unitNumber",unit.getUnitNumber());
            listItemBean.setParameterValue("variant", unit.getVariant());
            // Items are made non-modifiable.
            listItemBean.setModifiable(false);
            i++;
        }
        getManagedObject().removeList("unitList");
        getManagedObject().addList(listBean.getListObject());
    }

    public String getTimeZone(){
        return getParameterValue("timeZone");
    }

    public void setTimeZone(String timeZone){
        setParameterValue("timeZone",timeZone);
    }


    @Override
    public Map<String, String> parseFileInfo() throws Exception {
        // A LinkedHashMap keeps insertion order for display: version, location, site name, cell
        // ids, unit types, each keyed by a localized label.
        Map<String,String> info = new LinkedHashMap<String,String>();
        info.put(myRB.getString("IntroFileVersionId"), getOriginalVersion());//this is the scf file version no
        info.put(myRB.getString("IntroSiteLocation"), getMasterSystemModuleLocation());
        info.put(myRB.getString("IntroSiteName"), getSiteName());
        info.put(myRB.getString("IntroLocalCellIds"), parseInfoString(getCellIds()));
        info.put(myRB.getString("IntroBTSUnitTypes"), parseInfoString(getUnitTypes()));
        return info;
    }

    @Override
    protected void doMetaDataValidation(CheckResult resultEntry) {
        // Validates the root object, then loops over its direct children, skipping any child whose
        // dist name contains FTM.
        RAMLManagedObject rootMO = this.getRoot().getRootObject();
        rootMO.getMetaData().validate(resultEntry.getRequest(), rootMO);
        List<RAMLManagedObject> rooChildren = this.getRoot().getRootObject().getChildMOs();
        for (RAMLManagedObject mo : rooChildren) {
            if(mo.getDistName().indexOf("FTM") < 0){
                RAMLMetaManagedObject metaMO = mo.getMetaData();
                // A child without metadata gets a WARNING result and an error log line instead of
                // being validated.
                if (metaMO == null) {
                    RAMLValidationResult result = new RAMLValidationResult(RAMLValidationResult.State.WARNING);
                    result.setParameterName("");// No relevant parameter here.
                    result.setDistName(mo.getDistName());
                    result.setVersion(this.getVersion());
                    result.setText(myResourceBundle.getString("RAMLValidation.Incomplete.Configuration"));
                    Object[] values = new Object[]{mo.getDistName()};
                    result.setDetails(MessageFormat.format(myResourceBundle.getString("RAMLValidation.Unknown.ManagedObj"),values ));
                    resultEntry.getRequest().addResult(result);
                    Logger.getLogger(this.getClass()).error("[RAML Validation] " + result.getDetails());
                    continue;
                } else {
                    metaMO.validate(resultEntry.getRequest(), mo);
                }
            }
        }
        // The entry is VALID only when the request holds no results at all, so a single warning
        // also marks it CONTENT_INCORRECT.
        resultEntry.setState(resultEntry.getRequest().getResults().size() == 0 ? EntryState.VALID : EntryState.CONTENT_INCORRECT);
    }
    public List<UnitSCFBean> getUnitList() {
        // Items with an empty primaryConnection or no integer unitNumber are skipped. The BPF unit
        // name is looked up by product code in the BTS properties and left unset when no hardware
        // resource matches, which makes getUnitTypes fall back to unit name plus variant.
        List<UnitSCFBean> units = new ArrayList<>();
        ListBean unitList = getListBean("unitList");
        if (unitList != null) {
            for (Object node : unitList.getChilds()) {
                ListItemBean item = (ListItemBean)node;
                String primaryConnection = item.getParameterValue("primaryConnection");
                if("".equals(primaryConnection)) continue;
                String productCode = item.getParameterValue("prodCode");
                String unitName = item.getParameterValue("unitName");
                Integer temp = item.getIntParameterValue("unitNumber");
                if(temp == null) continue;
                int unitNumber = temp.intValue();
                String variant = item.getParameterValue("variant");
                UnitSCFBean unit = new UnitSCFBean(primaryConnection, productCode, unitName, unitNumber, variant);
                HWResource hw = BPFHelper.getBTSProperties().getHWResourceByProductCode(productCode);
                if (hw != null) {
                    String bpfUnitName = hw.getUnitName();
                    unit.setBPFUnitName(bpfUnitName);
                }
                units.add(unit);
            }
        }
        return units;
    }
    
    /** 
     * Gets admin parameter resetToTestDedicated.
     * @return the parameter value
     */
    public String getEnterTestState() {
        return getParameterValue("resetToTestDedicated");
    }
    
    /**
     * Reads the same parameter as getEnterTestState, as a boolean rather than as raw text.
     */
    public boolean isEnterTestState() {
        return getBooleanParameterValue("resetToTestDedicated");
    }
    
    public void setEnterTestState(boolean enterToTestState) {
        setBooleanParameter("resetToTestDedicated",enterToTestState);
    }
    
    public void setActALDSwUpdateInUse(boolean inUse) {
        setBooleanParameter(ACT_ALD_SWUPDATE, inUse);
    }
    
    public boolean getActALDSwUpdateInUse( ) {
        return getBooleanParameterValue(ACT_ALD_SWUPDATE);
    }

    public void setMHAAutoConfigurationInUse(boolean inUse) {
        setBooleanParameter(ACT_MHA_AUTO_CONFIG, inUse);
    }
    public boolean getMHAAutoConfigurationInUse( ) {
        return getBooleanParameterValue(ACT_MHA_AUTO_CONFIG);
    }

}

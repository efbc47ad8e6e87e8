package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.bts.common.commissioning.scf.SCF;
import com.nokia.em.bts.common.hwmodel.HWConstants;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLHeader;
import com.nokia.em.poseidon.frameworks.raml.RAMLHelpper;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLLogEntry;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaDataFile;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;
import com.nokia.em.sitemgr.services.commission.ScfEntry;
import com.nokia.em.sitemgr.services.commission.ScfValidity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class SCFBean extends ManagedObjectBean implements SCF {

    private RAMLEntry myRoot;

    private RAMLMetaDataFile myMetaData;

    protected Logger myLogger;

    private String myDistname;

    private boolean myUseDistnameAsName;

    protected ResourceBundle myRB;    

    public static final String ADAPTATION_VERSION_MINOR = "adaptationVersionMinor";
    public static final String WBTS_PRODUCT_NAME = "WBTS";
    public static final String BTSSC_CLASS_NAME = "BTSSC";
    public static final String FTM_CLASS_NAME = "FTM";
    
    // validation return values
    private static final int VERSION_TOO_BIG = 1;
    private static final int VERSION_EQUAL = 0;
    private static final int VERSION_SMALLER = -1;
    private static final int VERSION_TOO_SMALL = -2;
    private static final int PRODUCT_OK = 0;
    private static final int PRODUCT_NOT_SUPPORTED = -1;
    private static final int PRODUCT_VALUE_NOT_SUPPORTED = -2;
    
    /** Additional header info. This is included into RAML file and
     * it may contain application specific data like app version
     */
    protected RAMLLogEntry myOriginalHeaderInfo;

    private final boolean myIsManualMode;

    private RAMLCMData myCMData;

    /**
     * Constructor used when new SCF is created.
     * The constructor will create an "empty" SCF, which only contains the root MO and meta data.
     * Root MO distName is specified in param, but no parameters/other attributes exist at first.
     * Notice that this SCF does not contain even parameter default values, this must be done
     * explicitly.
     * @param aLNBTSDistName - distName for root MO
     * @param aVersion - version of root MO
     * @param aMetaData - meta data
     * @param aRootMOClassName - meta MO name of the root MO
     */
    public SCFBean(String aLNBTSDistName, String aVersion, RAMLMetaDataFile aMetaData, String aRootMOClassName) {
        super();
        myIsManualMode = true;
        init(aLNBTSDistName, aVersion, aMetaData, aRootMOClassName);
    }

    /**
     * Constructor used when new SCF is created.
     * The constructor will create an "empty" SCF, which only contains the root MO and meta data.
     * Root MO distName is specified in param, but no parameters/other attributes exist at first.
     * Notice that this SCF does not contain even parameter default values, this must be done
     * explicitly.
     * @param aLNBTSDistName - distName for root MO
     * @param aVersion - version of root MO
     * @param aMetaData - meta data
     * @param aRootMOClassName - meta MO name of the root MO
     * @param aCMData - cmData
     */
    public SCFBean(String aLNBTSDistName, String aVersion, RAMLMetaDataFile aMetaData, String aRootMOClassName, RAMLCMData aCMData) {
        super();
        myCMData = aCMData;
        myIsManualMode = true;
        init(aLNBTSDistName, aVersion, aMetaData, aRootMOClassName);
    }

    private void init(String mydistName, String mupVersion,
            RAMLMetaDataFile myMetaData, String aLNBTSMOName) {
        // The logger is needed before createRootMO, which logs through it.
        myLogger = Logger.getLogger(SCFBean.class);
        myRB = I18n.getI18n().getBundle(getClass());
        RAMLMetaManagedObject metaMo = myMetaData.getMetaManagedObject(aLNBTSMOName);
        // myCMData must already hold any caller-supplied cmData at this point, because
        // createRootMO reads it.
        myRoot = new RAMLEntry(createRootMO(metaMo.getClassName(), mydistName));

        // store references to meta data, version and distName if it was
        // specified as parameter
        this.myMetaData = myMetaData;
        myUseDistnameAsName = false;
        RAMLManagedObject rootMO = myRoot.getRootObject();

        rootMO.setVersion(mupVersion);
        rootMO.addMetaData(myMetaData);

        setManagedObject(rootMO);
        String id = ManagedObjectBean.createId(rootMO.getDistName(), rootMO.getMOClass());
        setId(id);
        myDistname = mydistName;
    }

    
    /**
     * Constructor used when SCF is created from file data.
     * @param aRoot - root MO RAML data
     * @param aMetaData - meta data
     */
    public SCFBean(RAMLEntry aRoot, RAMLMetaDataFile aMetaData) {
        super();
        // A bean built from file data is not in manual mode, so isEmpty reports false; both
        // creating constructors report true.
        myIsManualMode = false;
        myLogger = Logger.getLogger(SCFBean.class);
        myRB = I18n.getI18n().getBundle(getClass());
        myRoot = aRoot;

        // store references to meta data, version and distName if it was
        // specified as parameter
        myMetaData = aMetaData;
        myUseDistnameAsName = false;
        RAMLManagedObject rootMO = myRoot.getRootObject();

        rootMO.setVersion(aRoot.getVersion());
        rootMO.addMetaData(aMetaData);

        setManagedObject(rootMO);
        String id = ManagedObjectBean.createId(rootMO.getDistName(), rootMO.getMOClass());
        setId(id);
        myDistname = rootMO.getDistName();

        // keep reference to cmData object of the root MO
        myCMData = rootMO.getCMData();
        
        // store SCF header data (one header log)
        RAMLHeader header = rootMO.getCMData().getHeader();
        List logs = header.getLogs();
        final int count = 1;
        // Only the first header log is kept: count caps the loop at one entry, and an empty log
        // list leaves myOriginalHeaderInfo null, so saveSCF later writes a fresh header without
        // copied app info or content.
        for (int i = 0; i < logs.size() && i < count; ++i) {
            RAMLLogEntry log = (RAMLLogEntry)logs.get(i);
            setHeader(log);
        }

        
        // create list and child beans
        setManagedObject(aRoot.getRootObject());
        // List beans are created before child MO beans, after the root MO has been set.
        createListBeans();
        createChildManagedObjects();
    }    
    
    public void setDistName(String aDistName) {
        // Keeps the local copy in step with the superclass, because generateDistName and getName
        // read myDistname.
        myDistname = aDistName;
        super.setDistName(aDistName);
    }
    
    public void setUseDistNameAsName( boolean aState ) {
        myUseDistnameAsName = aState;
    }
    
    public String getName() {
        // The dist name is used as the name only after setUseDistNameAsName(true); by default the
        // superclass name is returned.
        return myUseDistnameAsName ? myDistname : super.getName();
    }    
    
    public void setHeader( RAMLLogEntry aInfo ) {
        myOriginalHeaderInfo = aInfo;
    }

    /**
     * Define type for this scf
     */
    public SCFType getType() {
        return SCF.SCFType.RAML;
    }
    
    public void validate(ScfEntry aEntryInfo) {
        // Product is checked first; the version comparison and content validation run only when
        // the product prefix matches the current one.
        int validateProduct = validateProduct(getVersion());

        if (validateProduct == PRODUCT_OK) {
            int sResult = VERSION_EQUAL;
            try {
                sResult = compareVersionToCurrent(getVersion());
            } catch (Exception e) {
                myLogger.error("Current version is: " + getCurrentVersion());
                myLogger.error("Template version is: " + getVersion());
                myLogger.error("Failed to parse double from version attribute.", e);
                aEntryInfo.setValidity(ScfValidity.INVALID);
                setEntryInfo( aEntryInfo );

                aEntryInfo.getValidationContext()
                        .getResults()
                        .add(createErrorResult("Unable to parse version identifier. " + e.getMessage()));

                // Returns early because setEntryInfo has already run on this path; the shared call
                // at the end of the method must not repeat it.
                return;
            }
            if (sResult == VERSION_TOO_BIG) {
                aEntryInfo.setValidity(ScfValidity.VERSION_TOO_NEW);
                aEntryInfo.getValidationContext().getResults().add(createErrorResult("Unsupported root version, too new."));
            } else if (sResult == VERSION_TOO_SMALL) {
                myLogger.debug("Version of the template is not supported! Version in template is: " + getVersion());
                aEntryInfo.setValidity(ScfValidity.INVALID);
                aEntryInfo.getValidationContext().getResults().add(createErrorResult("Unsupported root version, too old."));
            } else if (sResult == VERSION_SMALLER) {
                aEntryInfo.setValidity(ScfValidity.VERSION_INCORRECT);
                doProductSpecificValidation( aEntryInfo.getValidationContext() );
                myRoot.getRootObject().validate(aEntryInfo.getValidationContext());
            } else {
                // version number is equal but version name could differ so we have to
                // take products specific attributes into validation
                doProductSpecificValidation(aEntryInfo.getValidationContext());
                doMetaDataValidation(aEntryInfo);
                
                validateInstanceParameter(aEntryInfo.getValidationContext());
            }
        } else if (validateProduct == PRODUCT_NOT_SUPPORTED) {
            aEntryInfo.setValidity(ScfValidity.INVALID);
            aEntryInfo.getValidationContext().getResults().add(createErrorResult("Unsupported product."));
        } else {
            aEntryInfo.setValidity(ScfValidity.INVALID);
            aEntryInfo.getValidationContext().getResults().add(
                    new RAMLValidationResult(RAMLValidationResult.State.ERROR,
                            "Unsupported product specific value.",
                            myRoot.getRootElementClassName(),
                            "",
                            myRoot.getVersion(),
                            myRB.getString("Prevalidation.Incorrect_Parameter_Text")));
        }

        // setEntryInfo must run after validity is set, because it skips preview parsing for
        // INVALID entries and may itself downgrade the entry to INVALID.
        setEntryInfo( aEntryInfo );
        myLogger.debug("Bean validated with result: " + aEntryInfo.getValidity());
    }

    protected void doProductSpecificValidation( RAMLValidationContext aContext ) {
        // read from ramlmetafile
        String productId = myMetaData.getHeader().getProduct();
        myLogger.debug("Do Specific Validation for :" + productId);
    }

    /**
     * Compares only the numeric part of both versions as doubles. For example "AB1.1" becomes 1.1.
     * Values that differ only in trailing zeros, such as "1.10" and "1.1", count as equal. A
     * string with two dots, or with no digits, makes parseDouble throw; validate catches that and
     * marks the entry INVALID.
     */
    private final int compareVersionToCurrent( String aVersion) throws Exception {
        // SCF major version 1.0 < 1.1 < 1.x
        int result = VERSION_EQUAL;
        String scfMajorVersion = getCurrentVersion().replaceAll("[^0-9.]", "");
        double versionCurrentTemplate = Double.parseDouble(scfMajorVersion);
        double versionNewTemplate = Double.parseDouble(aVersion.replaceAll("[^0-9.]", ""));
        if (versionCurrentTemplate < versionNewTemplate) {
            result = VERSION_TOO_BIG;
        } else if (versionNewTemplate < versionCurrentTemplate) {
            // A version older than current is split in two. Below the bundle's first acceptable
            // version it is rejected as too small; at or above that version it still gets
            // validated, but is flagged VERSION_INCORRECT.
            result = (versionNewTemplate < getFirstAcceptableVersion()) ? VERSION_TOO_SMALL : VERSION_SMALLER;
        }
        return result;
    }

    /**
     * Creates an error result.
     * 
     * @param aMessage error message
     * @return validation result with error state
     */
    private RAMLValidationResult createErrorResult(String aMessage) {
        return new RAMLValidationResult(RAMLValidationResult.State.ERROR,
                aMessage,
                myRoot.getRootElementClassName(),
                "",
                myRoot.getVersion(),
                "Version information");

    }

    protected void doMetaDataValidation( ScfEntry aEntry) {
        /**
         * Check if we have FTM MO in MetaData (that should be BTS) then set metaMO
         * validation basic property to true meaning do not validate for Validation
         */
        try {
            // Any failure in this lookup chain is only logged at debug level, and validation of
            // the root MO still runs afterwards.
            RAMLMetaManagedObject metaMO = myRoot.getRootObject().getCMData().getRAMLFile().getMetaData().getMetaManagedObject(FTM_CLASS_NAME);
            if (metaMO != null) {
              myLogger.debug("FTM MO found in BTS metadata, exclude from validation.");
              // Marks the FTM meta MO and all its children as not to be validated. This has to
              // happen before the root validate call below, or FTM content would add results and
              // turn the entry CONTENT_INCORRECT.
              RAMLHelpper.setPropertyForThisAndChildrenMetaMOs(metaMO, "Do not validate this object", Boolean.TRUE );
            }
          } catch( Exception e ) {
            myLogger.debug("Error in getting FTM MO in metadata");
          }
          myRoot.getRootObject().validate(aEntry.getValidationContext());
          // VALID only when validation added no results at all; any result, whatever its state,
          // gives CONTENT_INCORRECT.
          aEntry.setValidity(aEntry.getValidationContext().getResults().size() == 0 ? ScfValidity.VALID
                : ScfValidity.CONTENT_INCORRECT);
    }

    protected double getFirstAcceptableVersion() {
        return Double.parseDouble(myRB.getString("RAMLSCFFirstAcceptableVersion"));
    }

    /**
     * Return system module location.
     * @param aCommissioningType see HWConstants for values
     * @return always null in this implementation
     */
    public String getMasterSystemModuleLocation(String aCommissioningType){        
    	return null;
    }    
    
    /**
     * Return site name for this LNBTS.
     *
     * @return always null in this implementation
     */
    public String getSiteName() {
    	return null;
    }

    /**
     * Return BTS configuration identifier.
     * 
     * @return always null in this implementation
     */
    public String getBTSConfigurationIdentifier() {
        return null;
    }

    /**
     * Return all local cell IDs.
     *
     * @return list of local cell IDs
     */
    public String[] getCellIds() {
        List cellBeans = getCells();
        String[] cellIds = new String[cellBeans.size()];
        int i = 0;
        for (Iterator it = cellBeans.iterator(); it.hasNext(); i++) {
            CellBean cellBean = (CellBean)it.next();
            cellIds[i] = cellBean.getId();
        }
        return cellIds;
    }

    /**
     * Return all BTS unit types.
     * @return list of unit types
     */
    public String[] getUnitTypes() {
        return null;
    }

    /**
     * Joins the entries with ", ", for example {"a","b"} gives "a, b". An empty array gives "".
     */
    protected String parseInfoString(String[] someInfo) {
        String infoStr = "";
        for (int i = 0; i < someInfo.length; i++) {
            infoStr = infoStr + someInfo[i];
            if (i < someInfo.length - 1) {
                infoStr = infoStr + ", ";
            }
        }
        return infoStr;
    }

    /**
     * Validates product.
     * 
     * @return true or false.
     */
    protected boolean validateProduct() {
        return true;
    }

    /**
     * Compares the non-numeric part of both versions, so "AB1.1" and "AB2.0" both reduce to "AB"
     * and match. The product check therefore happens before any number is parsed. The result is
     * PRODUCT_OK only when the prefixes match and the overridable validateProduct() also agrees.
     */
    private int validateProduct( String someVersion) {
        String scfMajorVersion = getVersion().replaceAll("[0-9.]", "");

        String currentScfMajorVersion = getCurrentVersion().replaceAll("[0-9.]", "");
        if (scfMajorVersion.equals(currentScfMajorVersion)) {
            return validateProduct() ? PRODUCT_OK : PRODUCT_VALUE_NOT_SUPPORTED;
        }
        return PRODUCT_NOT_SUPPORTED;
    }

    private void setEntryInfo( ScfEntry aEntry) {
        aEntry.setMediatorVersion(getCurrentVersion());
        aEntry.setTemplateVersion(getRootObjectVersion());
        // Preview info is built only for entries that are not INVALID. A failure while building it
        // downgrades the entry to INVALID instead of propagating.
        if (!aEntry.getValidity().equals(ScfValidity.INVALID)) {
            try {
                aEntry.setInfo(parseFileInfo());
            } catch (Exception e) {
                myLogger.error("Failed to parse preview information for " + getName(), e);
                aEntry.setValidity(ScfValidity.INVALID);
            }
        }
    }

    protected String getCurrentVersion() {
        return myRB.getString("SCFMajorVersion");
    }

    /**
     * Parse SCF file info to map.
     * 
     * @return Map holding properties
     */
    public Map parseFileInfo() throws Exception {
        // A LinkedHashMap keeps the insertion order below, which is the order the preview fields
        // are listed in.
        Map infoMap = new LinkedHashMap();

        infoMap.put(myRB.getString("IntroFileVersion"), getVersion());
        infoMap.put(myRB.getString("IntroSiteLocation"), getMasterSystemModuleLocation(HWConstants.SYSTEM_COMMISSIONG_TYPE));
        infoMap.put(myRB.getString("IntroSiteName"), getSiteName());
        
        // The configuration row is added only when an identifier exists; the other rows are always
        // present, even with null values.
        if (getBTSConfigurationIdentifier() != null) {
            infoMap.put(myRB.getString("IntroBTSConfiguration"), getBTSConfigurationIdentifier());
        }

        infoMap.put(myRB.getString("IntroLocalCellIds"), parseInfoString(getCellIds()));
        // getUnitTypes returns null here, and parseInfoString reads the array's length, so an
        // override must return an array for parseFileInfo to succeed; setEntryInfo turns that
        // exception into INVALID.
        infoMap.put(myRB.getString("IntroBTSUnitTypes"), parseInfoString(getUnitTypes()));

        return infoMap;
    }

    public ManagedObjectBean getRootBean() {
        return this;
    }

    public CellBean createCellBean( RAMLManagedObject aManagedObject) {
        final String id = ManagedObjectBean.createId(aManagedObject.getDistName(), aManagedObject.getMOClass());
        return new CellBean(aManagedObject, id);
    }

    /**
     * @return Return true if given object is cell, false otherwise
     */
    protected boolean isCell( String aClass) {
        return "LCEL".equals(aClass);
    }

    public ManagedObjectBean createManagedObjectBean( RAMLManagedObject aManagedObject) {
        return new ManagedObjectBean(aManagedObject, ManagedObjectBean.createId(aManagedObject.getDistName(), aManagedObject.getMOClass() ));
    }

    public void addCell( CellBean aBean) {
        addChild(aBean);
    }

    public RAMLEntry getRoot() {
        return myRoot;
    }

    public String getRootObjectVersion() {
        return myRoot.getVersion();
    }

    protected String readCMDataAttribute( String aName) {
        String attribute = null;
        if (getCMData() != null) {
            attribute = getCMData().getAttribute( aName );
        }
        return attribute;
    }

    public RAMLCMData getCMData() {
        return myCMData;
    }

    public <T> T getCells() {
        return getChilds("LCEL");
    }

    public List<ManagedObjectBean> getManagedObjects() {
        return getChildManagedObjects();
    }

    public <T> T getCell( String aCellId) {
        for (Iterator i = ((List) getCells()).iterator(); i.hasNext();) {
            CellBean cellBean = (CellBean)i.next();
            if (cellBean.getId().equals(aCellId)) {
                // Matches on the bean id built by createId, not on a parameter value; an unknown
                // id returns null.
                return (T) cellBean;
            }
        }
        return null;
    }

    /**
     * 
     * Creates "empty" root MO.
     * 
     * @param aLNBTSClassName class name of the root MO
     * @param aLNBTSDistname distName of the root MO
     * @return root MO
     */
    protected RAMLManagedObject createRootMO(String aLNBTSClassName, String aLNBTSDistname) {
        // The constructor that takes cmData sets myCMData before init calls this method, so a
        // given cmData is reused; otherwise a new one is created here.
        if (myCMData == null) {
            myCMData = new RAMLCMData();
        }

        // create root MO
        RAMLManagedObject rootMO = new RAMLManagedObject(aLNBTSDistname, aLNBTSClassName, myCMData);
        myLogger.debug("Created empty root managed object: " + rootMO.getMOClass() + "#" + rootMO.getDistName());
        return rootMO;
    }

    protected RAMLLogEntry createDefaultHeaderInfo( boolean aIsCreated) {
        final String action = aIsCreated ? SCFConstants.MODIFIED : SCFConstants.CREATED;
        RAMLLogEntry info = new RAMLLogEntry();
        // Local time with no zone or milliseconds, for example 2000-01-02T03:04:05.
        final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

        info.setUser(System.getProperty("user.name"));
        info.setDateTime(formatter.format(Calendar.getInstance().getTime()));
        info.setAction(action);
        info.setAppVersion(myRoot.getVersion());
        info.setAppInfo(getAppInfo());

        return info;
    }

    public String generateDistName() {
        return myDistname;
    }
    
    /** Generate application specific version info. This is used when saving SCF file.
     */
    public String getAppInfo() {
        return I18n.getI18n().getBaseBundle().getString("AppName");
    }

    /**
     * Builds a new RAML tree rather than reusing the input root. It gets fresh cmData with scope
     * "all" and type "actual", and its dist name comes from generateDistName.
     */
    public RAMLEntry saveSCF() {
        RAMLManagedObject inRoot = getRootBean().getManagedObject();
        String mydistName = generateDistName();
        RAMLManagedObject outRoot = new RAMLManagedObject(mydistName, getClassName(), new RAMLCMData());
        RAMLMetaParameter instanceParam = getMetaData().getInstanceParameter();
        RAMLHeader outhead = outRoot.getCMData().getHeader();

        // The header takes the original app info and content when a header was loaded; otherwise
        // it keeps the defaults from createDefaultHeaderInfo.
        RAMLLogEntry head = createDefaultHeaderInfo(myOriginalHeaderInfo != null);
        if ( myOriginalHeaderInfo != null ) {
            head.setAppInfo(myOriginalHeaderInfo.getAppInfo());
            head.setContent(myOriginalHeaderInfo.getContent());
        }
            
        RAMLCMData outdata = outRoot.getCMData();
        outdata.setAttribute("scope", "all");
        outdata.setAttribute("type", "actual");

        List rootParams = inRoot.getParameters();
        for (int i = 0; i < rootParams.size(); i++) {
            RAMLParameter param = (RAMLParameter)rootParams.get(i);
            RAMLMetaParameter metaParam = getMetaDataForParameter(param.getName());
            // The instance parameter is never copied here, and neither is any parameter that has
            // no metadata.
            boolean instance = instanceParam != null && instanceParam.getName().equals(param.getName());
            if ( !instance ) {
                if ( metaParam != null ) {
                    // Optional parameters that are empty or fail their metadata check are dropped.
                    // Mandatory ones are always kept, even when invalid.
                    if(isEmptyNotValidOptionalParameter(param, metaParam)){
                      myLogger.debug("Optional not valid parameter "+metaParam.getFullName()+" ("+
                                     metaParam.getName()+") is not saved into SCF");
                    } else {
                      // Only single-occurrence parameters are copied at this level; parameters
                      // allowed to repeat are left out of the root MO.
                      if ( metaParam.getMaxOccurs() == 1 )
                        outRoot.setParameter(param);
                    }
                }
            }
        }
        outhead.addLog(head);
        outRoot.setOperation(getOperationType());
        
        List attrNames = inRoot.getAttributeKeys();
        for (int i = 0; i < attrNames.size(); i++) {
            String key = (String)attrNames.get(i);
            // distName is skipped because the new root already carries the generated dist name
            // from its constructor.
            if ( !key.equals("distName") ) {
                outRoot.setAttribute(key, inRoot.getAttribute(key));
            }
        }
        
        List lists = getListBeans();
        for (Iterator i = lists.iterator(); i.hasNext();) {
            ListBean bean = (ListBean)i.next();
            RAMLList list = bean.saveList();
            // A list bean may return null when it has nothing to save; such lists are left out.
            if ( list != null) {
                outRoot.addList( list );
            }
        }
        
        List mos = getChildManagedObjects();
        for (int i = 0; i < mos.size(); i++) {
            ManagedObjectBean bean = (ManagedObjectBean)mos.get(i);
            bean.saveToRAML(outRoot);
        }

        final RAMLEntry file = new RAMLEntry( outRoot );
        return file;
    }
    
    
    /**
     * Checks if optional parameter's value is valid according to specified metadata
     * 
     * @param param Parameter to validate, can not be null
     * @param metaParam Meta data, can not be null
     * @return true if parameter is optional and either empty or not valid
     */
    public boolean isEmptyNotValidOptionalParameter(RAMLParameter param, RAMLMetaParameter metaParam){
      // Null and "" count alike as empty. An empty optional parameter is always reported true. A
      // non-empty one is reported true only when it is optional and fails validation against a
      // throwaway context, so no results are collected.
      String paramValue = param.getValue();
      if(paramValue==null||"".equals(paramValue))
        return !metaParam.isMandatory();
      else
        return !metaParam.isMandatory() && !metaParam.validate(new RAMLValidationContext( "" ), param);
    }

    public String getDistNameStart() {
      RAMLManagedObject mo = getManagedObject();
      RAMLParameter idParam = mo.getParameter( "btsId" );
      // Uses the btsId parameter's value when it exists, and the created id otherwise. The result
      // has the form class name, "-", id.
      String moId = idParam == null ? createId( mo.getDistName(), mo.getMOClass() ) : idParam.getValue();
      return getClassName() + "-" + moId;
    }
        
    /**
     * Returns meta data file
     * @return file object
     */
    public RAMLMetaDataFile getMetaDataFile() {
      return myMetaData;
    }
    
    /** 
     * Return textual content of this mo.
     */
    public String toString() {
        final StringBuilder str = new StringBuilder();
        str.append(getRootBean().generateDistName());
        str.append(" content:\n");
        List mos = getManagedObjects();
        Iterator it = mos.iterator();
        while (it.hasNext()) {
            ManagedObjectBean bean = (ManagedObjectBean)it.next();
            str.append(bean.toString());
        }
        
        List cells = getCells();
        it = cells.iterator();
        while (it.hasNext()) {
            CellBean bean = (CellBean)it.next();
            str.append(bean.toString());
        }
        return str.toString();
    }    
    
    /**
     * Return suitable bean class and call bean to search the suitable default value.
     * @param aMo managed object to create the bean for
     * @return created child bean
     */
    protected ManagedObjectBean createChildManagedObject(RAMLManagedObject aMo) {
        // Cell-class MOs get a CellBean and all others a plain bean; the parent must be set before
        // the default steps below run.
        ManagedObjectBean bean = isCell(aMo.getMOClass()) ? createCellBean(aMo) : createManagedObjectBean(aMo);
        bean.setParent(getRootBean());
        
        // Set all available default values
        if (getRootManagedObject().isAutoDefaultValueSettingSupported())
          bean.setDefaultValues();
        // Create all default mandatory lists
        if (getRootManagedObject().isAutoListCreationSupported())
          bean.createDefaultMandatoryLists();
        // Update parameter values related to owner parameter value
        bean.copyRelatedParamValuesFromOwner();
        
        return bean;
    }

    public void clear() {
        // Both parts are null-checked, because updateRoot can replace the root and neither field
        // is otherwise guarded.
        if ( myRoot != null && myRoot.getRootObject() != null ) {
            myRoot.getRootObject().destroy();
        }
        if ( myMetaData != null ) {
            myMetaData.destroy();
        }
    }

    public boolean isCopyable() {
        return false;
    }

    public void updateRoot(RAMLEntry aRoot) {
        myRoot = aRoot;        
    }

    public boolean isEmpty() {
        return myIsManualMode;
    }
    
    
    private void addInstanceParameterToMO(){
        List mos = new ArrayList();
        mos.add(myRoot.getRootObject());
        mos.addAll(myRoot.getRootObject().getChildMOs());
        Iterator objIter = mos.iterator(); 
        while(objIter.hasNext()){
            RAMLManagedObject obj = (RAMLManagedObject) objIter.next();
            RAMLMetaManagedObject metaObj = myMetaData.getMetaManagedObject(obj.getMOClass());
            String instanceParamName = metaObj.getInstanceParameter().getName();
            String instanceParamValue = obj.getId();
            obj.setParameter(new RAMLParameter(instanceParamName, instanceParamValue));
        }
    }
    
}

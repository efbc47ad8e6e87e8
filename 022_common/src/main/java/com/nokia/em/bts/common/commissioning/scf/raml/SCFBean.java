/*
 * Wraps a RAML configuration file as the root bean of a tree of managed-object beans, built either
 * empty from metadata by the manual constructors or around an already parsed RAMLEntry. Validation
 * first compares the non-numeric part of the template version with the current one, then compares
 * the numeric part, then runs metadata, instance-parameter and product-specific checks, writing
 * states and results into a CheckResult together with preview information. saveSCF builds a fresh
 * RAML root from the bean tree in this order: header log, cmData attributes, the root's own
 * filtered parameters, its attributes, then lists and child managed objects. myRoot, myMetaData,
 * myCMData and myOriginalHeaderInfo are shared by construction, validation and saving.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.bts.common.commissioning.scf.SCF;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLHeader;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLLogEntry;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLChildManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaDataFile;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDecimal;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;
import com.nokia.em.sitemgr.frameworks.raml.RAMLUtils;
import com.nokia.em.sitemgr.services.commission.CheckResult;
import com.nokia.em.sitemgr.services.commission.EntryState;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.log4j.Logger;

/**
 * Acts as the root of its own tree: getRootBean returns this instance, so every child built by
 * createChildManagedObject gets it as parent.
 */
public class SCFBean extends ManagedObjectBean implements SCF {

	/**
	 * Entry whose root object is the configuration root; its version and root class name are put
	 * into the error results, and updateRoot can replace it.
	 */
	protected RAMLEntry myRoot;
	private RAMLMetaDataFile myMetaData;

	protected Logger myLogger;

	/**
	 * Local copy of the dist name, kept in step by setDistName; generateDistName returns it, and
	 * getName returns it when myUseDistnameAsName is set.
	 */
	private String myDistname;
	private boolean myUseDistnameAsName;
	protected ResourceBundle myRB;

	public static final String ADAPTATION_VERSION_MINOR = "adaptationVersionMinor";
	public static final String BTSSC_CLASS_NAME = "BTSSCW";
	public static final String UNIT_LIST_NAME = "unitList";
	public static final String UNIT_NAME = "unitName";
	public static final String FTM_CLASS_NAME = "FTM";

	/**
	 * Codes returned by compareVersionToCurrent: TOO_BIG means newer than current, SMALLER means
	 * older but not below the first acceptable version, and TOO_SMALL means below it.
	 */
	private static final int VERSION_TOO_BIG = 1;
	private static final int VERSION_EQUAL = 0;
	private static final int VERSION_SMALLER = -1;
	private static final int VERSION_TOO_SMALL = -2;

	/**
	 * Codes returned by the private validateProduct(String) overload.
	 */
	private static final int PRODUCT_OK = 0;
	private static final int PRODUCT_NOT_SUPPORTED = -1;

	/**
	 * Set from outside through setOriginalVersion and shown as the file version in the preview
	 * map.
	 */
	private String myOriginalVersion;
	/**
	 * First header log of a loaded file; when it is non-null, saveSCF reuses its app info and
	 * content and logs MODIFIED instead of CREATED.
	 */
	protected RAMLLogEntry myOriginalHeaderInfo;

	private RAMLCMData myCMData;
	/**
	 * True for the constructors that build from scratch or from a single managed object, false for
	 * a loaded entry; isEmpty returns it.
	 */
	private final boolean myIsManualMode;

	/**
	 * Builds an empty configuration; myCMData is still null, so createRootMO creates a new
	 * RAMLCMData for the root.
	 */
	public SCFBean(String distName, String version, RAMLMetaDataFile metaData, String rootClassName) {
		super();
		myIsManualMode = true;

		init(distName, version, metaData, rootClassName);
	}

	public SCFBean(String distName, String version, RAMLMetaDataFile metaData, String rootClassName, RAMLCMData cmData) {
		super();
		// Must be assigned before init, because createRootMO only creates new cmData when myCMData
		// is null; the root then shares the given cmData.
		myCMData = cmData;
		myIsManualMode = true;

		init(distName, version, metaData, rootClassName);
	}

	/**
	 * Wraps an existing managed object; myRoot, myMetaData and myCMData are not set by this
	 * constructor.
	 */
	public SCFBean(RAMLManagedObject object, String id) {
		super(object, id);
		myIsManualMode = true;
		myRB = I18n.getI18n().getBundle(SCFBean.this.getClass());
		myLogger = Logger.getLogger(SCFBean.class);
	}

	private void init(String distName, String version, RAMLMetaDataFile metaData, String rootClassName) {

		// The logger has to exist before createRootMO runs, because that method logs through it.
		myLogger = Logger.getLogger(SCFBean.class);

		myRB = I18n.getI18n().getBundle(SCFBean.this.getClass());

		// The root class name is read from the metadata object, so the root uses the class name as
		// the metadata spells it.
		RAMLMetaManagedObject metaRoot = metaData.getMetaManagedObject(rootClassName);

		myRoot = new RAMLEntry(createRootMO(metaRoot.getClassName(), distName));

		myMetaData = metaData;

		myUseDistnameAsName = false;

		RAMLManagedObject root = myRoot.getRootObject();
		root.setVersion(version);
		root.addMetaData(metaData);

		setManagedObject(root);
		// The bean id is derived from the root's dist name and class, in the same way child ids
		// are made.
		setId(ManagedObjectBean.createId(root.getDistName(), root.getMOClass()));

		myDistname = distName;
	}

	/**
	 * Wraps a loaded file; the version, dist name and cmData are all read from the entry's root
	 * object instead of being passed in.
	 */
	public SCFBean(RAMLEntry ramlEntry, RAMLMetaDataFile metaData) {
		super();
		myIsManualMode = false;

		myLogger = Logger.getLogger(SCFBean.class);

		myRB = I18n.getI18n().getBundle(SCFBean.this.getClass());

		myRoot = ramlEntry;
		myMetaData = metaData;

		myUseDistnameAsName = false;

		RAMLManagedObject root = myRoot.getRootObject();
		root.setVersion(ramlEntry.getVersion());
		root.addMetaData(metaData);

		setManagedObject(root);
		setId(ManagedObjectBean.createId(root.getDistName(), root.getMOClass()));

		myDistname = root.getDistName();

		myCMData = root.getCMData();

		// keep only first Header
		RAMLHeader header = root.getCMData().getHeader();
		// Only index 0 reaches setHeader, so with two logs only the first is kept, and with no
		// logs myOriginalHeaderInfo stays null and a later save writes CREATED.
		for (int i = 0; i < header.getLogs().size(); i++) {
			if (i < 1) {
				setHeader((RAMLLogEntry) header.getLogs().get(i));
			}
		}

		setManagedObject(ramlEntry.getRootObject());

		// Builds list beans and then child beans from the root object once it is attached to this
		// bean.
		createListBeans();
		createChildManagedObjects();
	}

	/**
	 * Updates the local copy and the inherited dist name together, so generateDistName and getName
	 * do not diverge.
	 */
	public void setDistName(String distName) {
		myDistname = distName;
		super.setDistName(distName);
	}

	public void setUseDistNameAsName(boolean distNameInUse) {
		myUseDistnameAsName = distNameInUse;
	}

	public String getName() {
		return myUseDistnameAsName ? myDistname : super.getName();
	}

	public void setHeader(RAMLLogEntry headerInfo) {
		myOriginalHeaderInfo = headerInfo;
	}

	public SCFType getType() {
		return SCFType.RAML;
	}

	public void validate(CheckResult resultEntry) {

		// Example: template "ABC20.1" against current "ABC21.0" strips to "ABC" on both sides, so
		// the product check passes and the numeric comparison follows.
		int productStatus = validateProduct(getVersion());

		if (productStatus == PRODUCT_OK) {
			int status = VERSION_EQUAL;
			try {
				// A version that cannot be parsed, or a non-numeric first-acceptable value, throws
				// inside this call; the handler marks the entry INVALID and returns early, so
				// setEntryInfo adds no preview options.
				status = compareVersionToCurrent(getVersion());
			} catch (Exception e) {
				myLogger.error("Current version is: " + getCurrentVersion());
				myLogger.error("Template version is: " + getVersion());
				myLogger.error("Failed to parse double from version attribute.", e);

				resultEntry.setState(EntryState.INVALID);
				setEntryInfo(resultEntry);
				resultEntry.getRequest().getResults()
						.add(createErrorResult("Unable to parse version identifier. " + e.getMessage()));
				return;
			}

			if (status == VERSION_TOO_BIG) {
				resultEntry.setState(EntryState.VERSION_UNSUPPORTED);
				resultEntry.getRequest().getResults()
						.add(createErrorResult("Unsupported root version, too new."));
			} else if (status == VERSION_TOO_SMALL) {
				myLogger.debug("Version of the template is not supported! Version in template is: " + getVersion());
				resultEntry.setState(EntryState.VERSION_UNSUPPORTED);
				resultEntry.getRequest().getResults()
						.add(createErrorResult("Unsupported root version, too old."));
			} else if (status == VERSION_SMALLER) {
				// An older but still supported template gets this state and then goes through the
				// same content validation as an equal version.
				resultEntry.setState(EntryState.VERSION_INCORRECT);

				validateIfVersionSmallerOrOK(resultEntry);

			} else {
				// We have equal version and metadata validation needed
				validateIfVersionSmallerOrOK(resultEntry);
			}
		} else if (productStatus == PRODUCT_NOT_SUPPORTED) {
			resultEntry.setState(EntryState.INVALID);
			resultEntry.getRequest().getResults().add(createErrorResult("Unsupported product."));
		} else {
			resultEntry.setState(EntryState.INVALID);
			resultEntry.getRequest().getResults()
					.add(new RAMLValidationResult(RAMLValidationResult.State.ERROR, "Unsupported product specific value.",
							myRoot.getRootElementClassName(), "", myRoot.getVersion(),
							myRB.getString("Prevalidation.Incorrect_Parameter_Text")));
		}

		// Records the mediator and template versions and, unless the state is INVALID, adds the
		// preview options.
		setEntryInfo(resultEntry);

		myLogger.debug("Bean validated with result: " + resultEntry.getState());
	}

	/**
	 * Runs metadata, instance-parameter and product-specific checks in this order; all of them add
	 * to the results list of the same request.
	 */
	public void validateIfVersionSmallerOrOK(CheckResult resultEntry) {
		myLogger.debug("Metadata validation for SCF start");
		doMetaDataValidation(resultEntry);
		myLogger.debug("Metadata validation for SCF end.");

		validateInstanceParameter(resultEntry.getRequest());
		doProductSpecificValidation(resultEntry.getRequest());
	}

	/**
	 * The base version only logs the metadata product; subclasses override it to add their own
	 * checks.
	 */
	protected void doProductSpecificValidation(RAMLValidationContext validationContext) {
		myLogger.debug("Do Specific Validation for :" + myMetaData.getHeader().getProduct());
	}

	/**
	 * Compares given version string to current version.
	 *
	 * @return SCFBean.VERSION_EQUAL if versions are same,
	 *         SCFBean.VERSION_TOO_SMALL is versions is not supported,
	 *         SCFBean.VERSION_SMALLER if version is small but supported and
	 *         SCFBean.VERSION_TOO_BIG if version is bigger than supported.
	 */
	private int compareVersionToCurrent(String configVersion) throws Exception {
		int result = VERSION_EQUAL;

		// Keeps only digits and dots before parsing. Example: current 21.0, first acceptable 20.0:
		// template 22.0 gives TOO_BIG, 20.5 gives SMALLER, 19.0 gives TOO_SMALL. A string such as
		// "21.0.1" has two dots and throws NumberFormatException.
		double currentVersion = Double.parseDouble(getCurrentVersion().replaceAll("[^0-9.]", ""));
		double templateVersion = Double.parseDouble(configVersion.replaceAll("[^0-9.]", ""));

		if (currentVersion < templateVersion) {
			result = VERSION_TOO_BIG;
		} else if (templateVersion < currentVersion) {
			result = templateVersion < getFirstAcceptableVersion() ? VERSION_TOO_SMALL : VERSION_SMALLER;
		}

		return result;
	}

	/**
	 * Version errors carry the root class, an empty second field, the root version and the label
	 * "Version information".
	 */
	private RAMLValidationResult createErrorResult(String details) {
		return new RAMLValidationResult(RAMLValidationResult.State.ERROR, details, myRoot.getRootElementClassName(), "",
				myRoot.getVersion(), "Version information");
	}

	protected void doMetaDataValidation(CheckResult resultEntry) {
		RAMLManagedObject rootMO = getRoot().getRootObject();

		// The root is validated first, then each direct child; deeper levels are not visited by
		// this loop.
		rootMO.getMetaData().validate(resultEntry.getRequest(), rootMO);
		List<RAMLManagedObject> rooChildren = rootMO.getChildMOs();

		for (RAMLManagedObject mo : rooChildren) {
			// FTM with their params are fixed some what -> skip them
			if (mo.getDistName().indexOf(FTM_CLASS_NAME) < 0) {
				mo.getMetaData().validate(resultEntry.getRequest(), mo);
			}
		}

		// The count covers every result in the request, including results added before this method
		// ran, so any earlier result also yields CONTENT_INCORRECT.
		resultEntry.setState(resultEntry.getRequest().getResults().size() == 0 ? EntryState.VALID
				: EntryState.CONTENT_INCORRECT);
	}

	/**
	 * Method for retrieving the version which is minimum acceptable for
	 * imported SCF.
	 */
	protected double getFirstAcceptableVersion() {
		// Read from the resource bundle; a non-numeric value throws NumberFormatException, which
		// validate handles as a parse failure.
		return Double.parseDouble(myRB.getString("RAMLSCFFirstAcceptableVersion"));
	}

	/**
	 * Returns site name.
	 */
	public String getSiteName() {
		// to be implemented in subclasses
		return null;
	}

	public String getBTSConfigurationIdentifier() {
		// to be implemented in subclasses
		return null;
	}

	/**
	 * Ids are in getCells order, and the array length equals the cell count.
	 */
	public String[] getCellIds() {
		List<CellBean> cells = getCells();

		String[] cellIds = new String[cells.size()];

		int index = 0;

		for (CellBean cell : cells) {
			cellIds[index] = cell.getId();
			index++;
		}

		return cellIds;
	}

	public String[] getUnitTypes() {
		// to be implemented in subclasses
		return null;
	}

	/**
	 * Joins with ", "; {"a","b"} gives "a, b", and an empty array gives "".
	 */
	protected String parseInfoString(String[] s) {
		StringBuilder parsedString = new StringBuilder();
		for (int i = 0; i < s.length; i++) {
			parsedString.append(s[i]);
			if (i < s.length - 1) {
				parsedString.append(", ");
			}
		}

		return parsedString.toString();
	}

	/**
	 * Base implementation accepts every product.
	 */
	protected boolean validateProduct() {
		// product validation
		// to be implemented in subclasses
		return true;
	}

	private int validateProduct(String configVersion) {
		// Compares what is left after removing digits and dots. Example: "ABC20" and "ABC21" both
		// give "ABC" and pass, while "XYZ20" gives "XYZ" and fails.
		if (!configVersion.replaceAll("[0-9.]", "").equals(getCurrentVersion().replaceAll("[0-9.]", ""))) {
			return PRODUCT_NOT_SUPPORTED;
		}
		return PRODUCT_OK;
	}

	public void setEntryInfo(CheckResult resultEntry) {
		resultEntry.setMediatorVersion(getCurrentVersion());
		resultEntry.setTemplateVersion(getRootObjectVersion());

		// Existing options are extended rather than replaced; any exception while building the
		// preview turns the entry INVALID.
		if (!resultEntry.getState().equals(EntryState.INVALID)) {
			try {
				Map<String, String> resultInfo = resultEntry.getOptions();
				if (resultInfo != null) {
					resultEntry.addOptions(parseFileInfo());
				} else {
					resultEntry.setOptions(parseFileInfo());
				}
			} catch (Exception e) {
				myLogger.error("Failed to parse preview information for " + getName(), e);
				resultEntry.setState(EntryState.INVALID);
			}
		}
	}

	protected String getCurrentVersion() {
		return StaticInfo.getSCFVersion();
	}

	public Map<String, String> parseFileInfo() throws Exception {
		// LinkedHashMap keeps insertion order, so preview rows appear in this order. The keys are
		// localized labels, the site location value is null, and the configuration row is added
		// only when an identifier exists.
		Map<String, String> info = new LinkedHashMap<String, String>();

		info.put(myRB.getString("IntroFileVersion"), getOriginalVersion());
		info.put(myRB.getString("IntroSiteLocation"), null);
		info.put(myRB.getString("IntroSiteName"), getSiteName());

		if (getBTSConfigurationIdentifier() != null) {
			info.put(myRB.getString("IntroBTSConfiguration"), getBTSConfigurationIdentifier());
		}

		info.put(myRB.getString("IntroLocalCellIds"), parseInfoString(getCellIds()));

		info.put(myRB.getString("IntroBTSUnitTypes"), parseInfoString(getUnitTypes()));

		return info;
	}

	public ManagedObjectBean getRootBean() {
		return this;
	}

	public CellBean createCellBean(RAMLManagedObject mo) {
		return new CellBean(mo, ManagedObjectBean.createId(mo.getDistName(), mo.getMOClass()));
	}

	protected boolean isCell(String className) {
		// A class counts as a cell when it equals the localized cell class name from the bundle.
		return myRB.getString("LCEL_Name").equals(className);
	}

	public ManagedObjectBean createManagedObjectBean(RAMLManagedObject mo) {
		return new ManagedObjectBean(mo, ManagedObjectBean.createId(mo.getDistName(), mo.getMOClass()));
	}

	public void addCell(CellBean cell) {
		addChild(cell);
	}

	public RAMLEntry getRoot() {
		return myRoot;
	}

	public String getRootObjectVersion() {
		return myRoot.getVersion();
	}

	protected String readCMDataAttribute(String attributeName) {
		// Returns null when no cmData was ever assigned.
		if (getCMData() != null) {
			return getCMData().getAttribute(attributeName);
		}
		return null;
	}

	public RAMLCMData getCMData() {
		return myCMData;
	}

	/**
	 * Returns all the cells of the SCf
	 */
	public <T> T getCells() {
		// Cells are the children of the BTSSC bean whose class matches the bundle's cell name; the
		// generic return type leaves the unchecked cast to the caller.
		return getBTSSCBean().getChilds(myRB.getString("LCEL_Name"));
	}

	/**
	 * Returns list of all the managed objects of the SCF.
	 */
	public List<ManagedObjectBean> getManagedObjects() {
		return getChildManagedObjects();
	}

	public <T> T getCell(String id) {
		// Linear search by bean id; returns null when no cell matches.
		List<CellBean> cells = getCells();

		for (CellBean cell : cells) {
			if (cell.getId().equals(id)) {
				return (T) cell;
			}
		}

		return null;
	}

	protected RAMLManagedObject createRootMO(String className, String distName) {
		// Reuses existing cmData when present, otherwise creates it and stores it, so the root
		// object and the bean share the same instance.
		if (myCMData == null)
			myCMData = new RAMLCMData();

		RAMLManagedObject mo = new RAMLManagedObject(distName, className, myCMData);
		myLogger.debug("Created empty root managed object: " + mo.getMOClass() + "#" + mo.getDistName());

		return mo;
	}

	public String generateDistName() {
		return myDistname;
	}

	public String getAppInfo() {
		return I18n.getI18n().getBaseBundle().getString("AppName");
	}

	public RAMLEntry saveSCF(boolean shouldSkipUnchangeableParams) {

		// The old root is only read from; a new root with new cmData is built, and only the
		// metadata of the old cmData is carried over.
		RAMLManagedObject oldRoot = getRootBean().getManagedObject();
		String distName = generateDistName();
		RAMLCMData newCMData = new RAMLCMData();

		newCMData.addMetaData(oldRoot.getCMData().getMetaData());

		RAMLManagedObject root = new RAMLManagedObject(distName, getClassName(), newCMData);

		// Instance parameter taken from metadata file, no need to be saved
		RAMLMetaParameter instanceP = getMetaData().getInstanceParameter();

		// add cmData attributes and header to file
		RAMLHeader header = root.getCMData().getHeader();
		// When a header from the loaded file exists, its app info and content are kept and the log
		// is marked MODIFIED; otherwise the application name is used with empty content and
		// CREATED.
		String appInfo = myOriginalHeaderInfo != null ? myOriginalHeaderInfo.getAppInfo() : getAppInfo();
		String logContent = myOriginalHeaderInfo != null ? myOriginalHeaderInfo.getContent() : "";
		RAMLUtils.addRAMLHeaderLog(header, appInfo, myRoot.getVersion(),
				myOriginalHeaderInfo != null ? SCFConstants.MODIFIED : SCFConstants.CREATED, logContent);

		RAMLCMData cmData = root.getCMData();
		cmData.setAttribute("scope", SCFConstants.ALL);
		cmData.setAttribute("type", SCFConstants.ACTUAL);

		List params = oldRoot.getParameters();

		for (int i = 0; i < params.size(); i++) {

			RAMLParameter p = (RAMLParameter) params.get(i);

			// Metadata is looked up by parameter name and decides whether the parameter is
			// skipped, dropped as an empty invalid optional, or copied.
			RAMLMetaParameter metaP = getMetaDataForParameter(p.getName());

			// If lists parameters are unchangeable then skip them while
			// savaing into SCF
			if (isParamToBeSkippedForSaving(shouldSkipUnchangeableParams, instanceP, p, metaP)) {
				continue;
			}

			// If optional parameter is empty and not valid then it is not
			// saved into SCF
			if (isEmptyNotValidOptionalParameter(p, metaP)) {
				myLogger.debug("Optional not valid parameter " + metaP.getFullName() + " (" + metaP.getName()
						+ ") is not saved into SCF");
				continue;
			}

			// Only single-occurrence parameters are copied onto the new root here; parameters
			// whose maxOccurs is any other value are not written by this loop.
			if (metaP.getMaxOccurs() == 1) {

				if (p.getValue() != null && p.getValue().length() != 0) {
					Object valueType = metaP.getValueType();
					// Decimal parameters are saved as integer
					if (valueType instanceof RAMLDecimal) {
						// Non-empty decimal values are rewritten with their integer form before
						// being set on the new root.
						p.setValue(p.getValueAsInt());
					}
				}
				root.setParameter(p);
			}

		}

		// set the operation type
		root.setOperation(getOperationType());

		List attributeKeys = oldRoot.getAttributeKeys();

		for (int i = 0; i < attributeKeys.size(); i++) {
			String attribute = (String) attributeKeys.get(i);
			// distName is left out because the new root already got its dist name from
			// generateDistName.
			if (!attribute.equals("distName")) {
				root.setAttribute(attribute, oldRoot.getAttribute(attribute));
			}
		}

		// Lists are added to the new root before the child managed objects.
		saveChildrenListToScf(shouldSkipUnchangeableParams, root);

		saveChildrenMOToScf(shouldSkipUnchangeableParams, root);

		RAMLEntry entry = new RAMLEntry(root);
		return entry;
	}

	/**
	 * Creates the child managed objects that the metadata makes mandatory: of each child class,
	 * as many as its minOccurs is above the number present. Subclasses leave out the classes that
	 * are created elsewhere.
	 */
	public void createMandatoryMOs() {
		// Example: a child class with minOccurs 2 and one existing bean starts at i = 1 and
		// creates one more bean with an empty id argument.
		List<RAMLChildManagedObject> children = getMetaData().getChildManagedObjects();
		for (RAMLChildManagedObject child : children) {
			RAMLMetaManagedObject childMO = getMetaData(child.getClassName());
			List<ManagedObjectBean> moList = getChilds(childMO.getClassName());
			for (int i = moList.size(); i < childMO.getMinOccurs(); i++) {
				createChildManagedObjectBean(childMO.getClassName(), "");
			}
		}
	}

	private void saveChildrenMOToScf(boolean shouldSkipUnchangeableParams, RAMLManagedObject root) {
		// Save child managed objects
		for (ManagedObjectBean bean : getChildManagedObjects()) {
			// A null isUnChangeable result counts as changeable, so such children are saved; with
			// the flag false, every child is saved.
			if (shouldSkipUnchangeableParams && Optional.ofNullable(bean.getInstanceIdParameter().isUnChangeable())
					.orElse(false)) {
				continue;
			}
			bean.saveToRAML(root, shouldSkipUnchangeableParams);
		}
	}

	private void saveChildrenListToScf(boolean shouldSkipUnchangeableParams, RAMLManagedObject root) {
		// save all lists
		for (ListBean list : getListBeans()) {
			RAMLList newList = list.saveList(shouldSkipUnchangeableParams);
			// A list whose saveList returns null is not added to the root.
			if (newList != null) {
				root.addList(newList);
			}
		}
	}

	public RAMLEntry saveSCF() {
		// Saves everything, including unchangeable parameters.
		return saveSCF(false);
	}

	public String getDistNameStart() {
		RAMLManagedObject o = getManagedObject();
		RAMLParameter p = o.getParameter("btsId");
		// Example: root class "ROOT" with btsId "12" gives "ROOT-12"; without btsId, the bean id
		// made from dist name and class follows the dash.
		String endVal = p == null ? ManagedObjectBean.createId(o.getDistName(), o.getMOClass()) : p.getValue();
		return getClassName() + "-" + endVal;
	}

	public RAMLMetaDataFile getMetaDataFile() {
		return myMetaData;
	}

	public String toString() {
		StringBuilder b = new StringBuilder();
		// Lists the dist name, then every managed-object bean, then the cells.
		b.append(getRootBean().generateDistName());
		b.append(" content:\n");

		for (ManagedObjectBean mob : getManagedObjects()) {
			b.append(mob.toString());
		}

		List<CellBean> list = getCells();
		for (CellBean cb : list) {
			b.append(cb.toString());
		}

		return b.toString();
	}

	protected ManagedObjectBean createChildManagedObject(RAMLManagedObject childManagedObject) {

		ManagedObjectBean bean;

		// Cells get a CellBean and every other class a plain ManagedObjectBean.
		if (isCell(childManagedObject.getMOClass())) {
			bean = createCellBean(childManagedObject);
		} else {
			bean = createManagedObjectBean(childManagedObject);
		}

		// The parent is set first; default values and mandatory lists follow only when the root
		// object supports them, and values are copied from the owner last.
		bean.setParent(getRootBean());

		if (getRootManagedObject().isAutoDefaultValueSettingSupported()) {
			bean.setDefaultValues();
		}

		if (getRootManagedObject().isAutoListCreationSupported()) {
			bean.createDefaultMandatoryLists();
		}

		bean.copyRelatedParamValuesFromOwner();

		return bean;
	}

	public void clear() {
		// Destroys the root object and the metadata; each step is skipped when its object is null.
		if (myRoot != null && myRoot.getRootObject() != null) {
			myRoot.getRootObject().destroy();
		}
		if (myMetaData != null) {
			myMetaData.destroy();
		}
	}

	public boolean isCopyable() {
		// SCF is not allowed to be copied
		return false;
	}

	public void updateRoot(RAMLEntry newRoot) {
		// Replaces only the entry; the managed object already attached to this bean stays as it
		// was.
		myRoot = newRoot;
	}

	public boolean isEmpty() {
		// Reports construction mode only: true for the manual constructors even after content has
		// been added.
		return myIsManualMode;
	}

	public BTSSCBean getBTSSCBean() {
		// Uses the first BTSSC child; when there is none, it logs an error and returns null.
		List<BTSSCBean> scBeans = getChilds(myRB.getString("BTSSC_Name"));
		if (scBeans.size() == 0) {
			myLogger.error(myRB.getString("BTSSC_Name") + " is missing from SCF file");
			return null;
		}
		return scBeans.get(0);
	}

	/**
	 * Return original version configuration received for validation. Can be
	 * different to getVersion().
	 */
	public String getOriginalVersion() {
		return myOriginalVersion;
	}

	/**
	 * Set original configuration version when received for validation. Can be
	 * different to setVersion().
	 *
	 * @param version
	 */
	public void setOriginalVersion(String version) {
		myOriginalVersion = version;
	}

}

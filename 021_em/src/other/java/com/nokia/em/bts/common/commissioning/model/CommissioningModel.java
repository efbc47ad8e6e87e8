package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.core.BTSCommissionableElement;
import com.nokia.em.bts.common.commissioning.scf.SCF;
import com.nokia.em.bts.common.commissioning.scf.raml.SCFBean;
import com.nokia.em.bts.common.component.xml.XmlTools;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaDataFile;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;
import com.nokia.em.sitemgr.frameworks.raml.RAMLUtils;
import com.nokia.em.sitemgr.services.commission.CommissionSession;
import com.nokia.em.sitemgr.services.commission.CommissionType;
import com.nokia.em.sitemgr.services.commission.ParameterLevel;
import com.nokia.em.sitemgr.services.commission.ScfEntry;
import com.nokia.em.sitemgr.services.commission.ScfValidity;
import com.nokia.em.sitemgr.services.state.FileModeState;
import com.nokia.em.sitemgr.services.state.PrevalidationState;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
* A model for commissioning of BTS. Use of this model may differ depending
* on system that is commissioned.<br/>
*
*/
public abstract class CommissioningModel {

    /**
     * Child element of the first Cabinet element whose value must appear in getCabinetTypeValues()
     * for an XML SCF to be accepted.
     */
    private static final String TYPE_NODE_NAME = "Type";
    private static final String CABINET_NODE_NAME = "Cabinet";

    protected final Logger myLogger = Logger.getLogger(getClass());
    protected final ResourceBundle myRB = I18n.getI18n().getBundle(getClass());

    /**
     * A LinkedHashMap, so page models are initialised, written, validated and reported in the
     * order addPageModels added them.
     */
    protected Map<String, PageModel> myPageModels = new LinkedHashMap<String, PageModel>();
    protected RAMLEntry myRAMLEntry;
    private final BTSCommissionableElement myTarget;
    private final CommissionSession myCommissioningSession;

    protected SCF myBTSBean;
    private SCF myBeanFromBTS;
    private boolean myIsCanceling;

    public SCF getBTSBean() {
        return myBTSBean;
    }

    /**
     * Constructs CommissioningModel for the given target and session and builds its page models.
     *
     * @param aTarget {@link BTSCommissionableElement}
     * @param aCommissioningSession {@link CommissionSession}
     */
    public CommissioningModel(BTSCommissionableElement aTarget, CommissionSession aCommissioningSession) {
        myCommissioningSession = aCommissioningSession;
        myTarget = aTarget;
        myRAMLEntry = myTarget.getRAMLEntry();
        myIsCanceling = false;
        // build() runs from this constructor, so subclass overrides of addPageModels run before
        // subclass fields are initialised; they must not depend on those fields.
        build();

    }

    protected abstract void addPageModels(RAMLEntry aRAMLType);

    /**
     * Returns the commissioning type of the current session.
     *
     * @return {@link CommissionType}
     */
    public CommissionType getCommissioningType() {
        return myCommissioningSession.getCommissionType();
    }

    public CommissionSession getCommissioningSession() {
        return myCommissioningSession;
    }

    /**
     * Returns true if target is physically connected
     * @return true when neither in file mode nor in prevalidation state
     */
    public boolean isOnlineCommissioning() {
        PStateManager stateManager = (PStateManager) PoseidonRuntime.getRuntime().getService(PStateManager.class);
        return !(stateManager.getCurrentState() instanceof FileModeState) && !(stateManager.getCurrentState() instanceof PrevalidationState);
    }

    /**
     * Adds a PageModel
     *
     * @param aKey PageModel's key
     * @param aModel PageModel
     */
    public void add(String aKey, PageModel aModel) {
        myPageModels.put(aKey, aModel);
    }

    /**
     * Returns a PageModel
     *
     * @param aKey PageModel's key
     * @return PageModel corresponding to a specified key, if any
     */
    public PageModel get(String aKey) {
        return myPageModels.get(aKey);
    }

    /**
     * Getter for page model validators
     *
     * @return Array list of validators in model
     */
    public Collection<ModelValidator> getModelValidators() {
        ArrayList<ModelValidator> validators = new ArrayList<ModelValidator>();
        for (PageModel model : myPageModels.values()) {
            if (model instanceof ModelValidator) {
                validators.add((ModelValidator)model);
            }
        }
        return validators;
    }

    /**
     * Initializes PageModels with the XML SCF document given as a
     * parameter
     *
     * @param aDocument XML SCF document
     */
    public void init(Document aDocument) {
        myBTSBean = buildSCFBean(aDocument);
        // The bean read from the document only supplies values; metadata always comes from a fresh
        // empty bean from buildSCFBean().
        initSubModels(myBTSBean, (SCFBean)buildSCFBean());
    }

    /**
     * Initializes PageModels with the given RAML entry, dropping prepared resources if it differs from the current one.
     *
     * @param aRAMLEntry RAML entry
     */
    public void init(RAMLEntry aRAMLEntry) {
        // A different or null entry drops the current bean and entry, so init() rebuilds the bean
        // from the new entry. The same entry keeps the bean already prepared.
        if (!hasCommissioningFile(aRAMLEntry)) {
            clearPreparedResources();
            myRAMLEntry = aRAMLEntry;
        }
        init();
    }

    /**
     * Initializes PageModels with data specified by the inner RAML SCF
     */
    public void init() {
        // A bean that is already prepared is reused and not rebuilt, so values loaded earlier are
        // kept.
        if (myBTSBean == null) {
            myBTSBean = buildSCFBean(myRAMLEntry);
        }

        // A RAML bean can serve as its own metadata source; any other SCF type gets its metadata
        // from a new empty bean.
        SCFBean metaDataBean = (myBTSBean instanceof SCFBean) ? (SCFBean)myBTSBean : (SCFBean)buildSCFBean();

        initSubModels(myBTSBean, metaDataBean);
    }

    /**
     * Initializes PageModels with data specified by RAML SCF bean and resource metadata specified by bean
     */
    public void initSubModels(SCF aRAMLBean, SCFBean aMetaDataBean) {
        initModelsMetadata(aMetaDataBean);
        initSubModels(aRAMLBean);
    }

    /**
     * <br/>
     * Initializes metadata
     *
     * @param aBean SCFBean
     */
    public void initModelsMetadata(SCFBean aBean) {
        // Each model gets its metadata only once: the flag is cleared even if initMetadata throws,
        // and only enableSubModelIntialisation sets it again.
        for (PageModel model : myPageModels.values()) {
            if (model.isMetaInitializingAllowed()) {
                try {
                    model.initMetadata(aBean);
                } catch (Exception e) {
                    myLogger.error("Failed to init metadata submodel: ", e);
                }
                model.setMetaInitializingAllowed(false);
            }
        }
    }

    /**
     * <br/>
     * Initializes PageModels with data specified by RAML SCF bean
     *
     * @param aRAMLBean RAML SCF bean
     */
    public void initSubModels(SCF aRAMLBean) {
        // A failing model is logged and then initialised with null, so it still reaches
        // modelInitialised(). Its flag is cleared either way, so a later call will not retry it.
        for (PageModel model : myPageModels.values()) {
            if (model.isInitialisable()) {
                try {
                    model.init(aRAMLBean);
                } catch (Exception e) {
                    myLogger.error("Failed to init submodel: ", e);
                    // This second init call is outside the try, so an exception thrown here
                    // reaches the caller and stops the loop.
                    model.init(null);
                }
                model.setInitialisable(false);
            }
        }
    }

    /**
     * <br/>
     * Method to read current SCF.
     *
     * @return SCF built from the current configuration of the target
     */
    public SCF getBTSSCFBean() {
        return buildCurrentConfSCFBean();
    }

    /**
     * Freeing resources which are reserved by this model.
     *
     */
    protected void clearPreparedResources() {
        myBTSBean = null;
        myRAMLEntry = null;
    }

    /**
     * <br/>
     * Builds SCF bean from current conf for reconfiguration, otherwise from the given RAML entry
     *
     * @param commissioningType
     * @return built SCF
     */
    protected SCF buildSCFBean(CommissionType commissioningType, RAMLEntry aRAMLEntry) {

        SCF SCFBean = null;
        // Reconfiguration always starts from the target's current configuration and leaves
        // myRAMLEntry unchanged. Other types adopt the given entry first.
        if (CommissionType.RECONFIGURATION.equals(commissioningType)) {
            SCFBean = buildCurrentConfSCFBean();
        } else {
            myRAMLEntry = aRAMLEntry;
            SCFBean = buildSCFBean(aRAMLEntry);
        }
        return SCFBean;
    }

    /**
     * <br/>
     * Returns RAMLMetaDataFile specified by aScfFileVersion, falling back to the major version from resources.
     *
     * @param aScfFileVersion
     * @return RAMLMetaDataFile
     */
    protected RAMLMetaDataFile getMetaDataFile(String aScfFileVersion) {
        RAMLMetaDataFile md = RAMLUtils.getRAMLMetaDataFile(aScfFileVersion);
        // An unknown file version falls back to the metadata of the SCFMajorVersion resource; the
        // result may still be null.
        if (md == null) {
            md = RAMLUtils.getRAMLMetaDataFile(myRB.getString("SCFMajorVersion"));
        }
        return md;
    }

    /**
     * <br/>
     * Builds BTS SCF bean from the target's RAML entry
     *
     * @return built SCF
     */
    public SCF buildCurrentConfSCFBean() {
        return buildSCFBean(myTarget.getRAMLEntry());
    }

    public void prepareForCommissioning(CommissionType aType, RAMLEntry aRamlEntry, ScfEntry aScfEntry) {
        myLogger.debug("Initialising and validating scf bean...");
        myBTSBean = buildSCFBean(getCommissioningType(), aRamlEntry);
        // validate records its outcome in aScfEntry, which is read back just below.
        myBTSBean.validate(aScfEntry);

        // An invalid SCF or one whose version is too new leaves the page models unbuilt and
        // uninitialised.
        if (aScfEntry.getValidity().equals(ScfValidity.INVALID) || aScfEntry.getValidity().equals(ScfValidity.VERSION_TOO_NEW)) {
            // In error cases there is no need to initialize models or their logical validators.
            return;
        }
        boolean isPreValidation = ((PStateManager) PoseidonRuntime.getRuntime().getService(PStateManager.class)).getCurrentState() instanceof PrevalidationState;
        // Despite its name, this flag is true for VALID, VERSION_INCORRECT and CONTENT_INCORRECT.
        // Only the earlier returns exclude the remaining validities.
        boolean isIncorrectMinorVersion = aScfEntry.getValidity().equals(ScfValidity.VALID) || aScfEntry.getValidity().equals(ScfValidity.VERSION_INCORRECT)
            || aScfEntry.getValidity().equals(ScfValidity.CONTENT_INCORRECT);

        myLogger.debug("Initialising commissioning sub-models...");
        // Set parameters (actual and meta data) to defaults before sub models are initialized.
        // Only when default values are available, sub models can be properly initialized.
        ((SCFBean)myBTSBean).setDefaults();
        // build() recreates the page models, and new models must be initialisable (a default of
        // false is seen in CommissioningPageModel). So the initSubModels call that follows depends
        // on what the subclasses set.
        build();
        SCFBean metaDataBean = (SCFBean)myBTSBean;
        initSubModels(myBTSBean, metaDataBean);

        if (isPreValidation || isIncorrectMinorVersion) {
            executeLogicalValidation(aScfEntry);
        }
    }

    /**
     * execute logical validator for current SCF
     */
    private void executeLogicalValidation(ScfEntry aScfEntry) {
        myLogger.debug("Executing logical validation for RAML template.");
        // execute logical validation
        List<RAMLValidationResult> results = new ArrayList<RAMLValidationResult>();
        // One list collects results across validators. Results from a validator that succeeds are
        // not cleared, so they are carried into the next validator that fails.
        for (ModelValidator validator : getModelValidators()) {
            boolean success = false;
            try {
                // The validator receives the bean's root object version as its interface version.
                success = validator.isLogicallyValid(myBTSBean.getRootObjectVersion(), results);
            } catch (Exception e) {
                myLogger.debug("Logical validation failed. ", e);
                // A validator that throws counts as a failure: it is recorded as an error result
                // with empty distName and parameter name.
                RAMLValidationResult rVResult = RAMLValidationResult.createErrorResult();
                rVResult.setText("Logical validation of " + validator.getClass().getSimpleName() + " failed.");
                rVResult.setDistName("");
                rVResult.setParameterName("");
                rVResult.setDetails("-");
                results.add(rVResult);
            }
            if (!success) {
                // stamp results with the SCF version and store them in the validation context
                for (RAMLValidationResult err : results) {
                    err.setVersion(myBTSBean.getRootObjectVersion());
                }
                aScfEntry.getValidationContext().getResults().addAll(results);
                results.clear();
            }
        }
        // VERSION_INCORRECT is kept so the version fault is not hidden by content errors. Any
        // stored result, including ones left from earlier validation, turns the entry into
        // CONTENT_INCORRECT.
        if (!aScfEntry.getValidity().equals(ScfValidity.VERSION_INCORRECT) && aScfEntry.getValidationContext().getResults().size() > 0) {
            // unless minor version is incorrect, logical faults mark ScfValidity as CONTENT_INCORRECT
            aScfEntry.setValidity(ScfValidity.CONTENT_INCORRECT);
        }
        myLogger.debug("Logical validation done with result: " + aScfEntry.getValidity() + "\n" + aScfEntry.getValidationContext());
    }

    public void prepareForCommissioning(CommissionType aType, Document aDoc, ScfEntry aScfEntry) {
        // A document with the wrong root element or an unaccepted cabinet type is marked INVALID
        // without building a bean or any page models.
        if (!isValidSCFFile(aDoc)) {
            aScfEntry.setValidity(ScfValidity.INVALID);
            return;
        }
        // The base buildSCFBean(Document) returns null, so subclasses that support XML load must
        // override it, or validate fails with a NullPointerException.
        myBTSBean = buildSCFBean(aDoc);
        myBTSBean.validate(aScfEntry);
        build();
        SCFBean metaDataBean;
        // if command is load, automatically do validation. If logical validation does not succeed,
        // at least current SCF values loaded to UI and proper error flagging (node colors) works
        if (aScfEntry.getValidity().equals(ScfValidity.VALID) || aScfEntry.getValidity().equals(ScfValidity.VERSION_INCORRECT)) {
            // The models are new after build(), so both init flags are set explicitly before
            // loading values and metadata.
            enableSubModelIntialisation();
            metaDataBean = (SCFBean)buildSCFBean();
            initSubModels(myBTSBean, metaDataBean);
            executeLogicalValidation(aScfEntry);
            // Logical validation may still have changed the validity to CONTENT_INCORRECT; only
            // the result list is discarded.
            aScfEntry.getValidationContext().getResults().clear(); // no need to store errors since they are already flagged to logical UI
        } else {
            // For other validities only metadata is set up; values from the file are not loaded
            // into the models.
            metaDataBean = (SCFBean) buildSCFBean();
            initModelsMetadata(metaDataBean);
        }
    }

    /**
     * Build or rebuild sub models
     */
    protected void build() {
        // Old models are destroyed and the map is emptied before new models are added, so models
        // never accumulate across rebuilds.
        destroy();
        addPageModels(myRAMLEntry);
        createHWModel();
    }

    protected void createHWModel() {
        ((BTSHwModelService) PoseidonRuntime.getRuntime().getService(BTSHwModelService.class)).destroyEditableSiteModel("HW_MODEL_KEY_COMMISSIONING");
        BTSHwModelService modelService = (BTSHwModelService) PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);

        PStateManager stateManager = (PStateManager) PoseidonRuntime.getRuntime().getService(PStateManager.class);
        if (!(stateManager.getCurrentState() instanceof FileModeState) && !(stateManager.getCurrentState() instanceof PrevalidationState)) {
            modelService.createCleanEditableSiteModel("HW_MODEL_KEY_COMMISSIONING");
        }
    }

    /**
     * Checks whether the SCF data document is valid.
     *
     * @param aDoc SCF data XML document
     * @return true if the document is in the right format, false otherwise
     */
    public boolean isValidSCFFile(Document aDoc) {
        String rootElementName = aDoc.getDocumentElement().getNodeName();
        boolean isValid = rootElementName.equals(myRB.getString("XMLSCFRootElementName"));
        if (isValid) {
            // If the document has no Cabinet element, item(0) returns null and that null is passed
            // on to XmlTools.
            Node cabinetNode = aDoc.getElementsByTagName(CABINET_NODE_NAME).item(0);
            String value = XmlTools.getNodeValue(cabinetNode, TYPE_NODE_NAME, true);
            // The default list is empty, so the base class rejects every XML SCF; subclasses list
            // the cabinet types they accept.
            isValid = getCabinetTypeValues().contains(value);
            if (!isValid) {
                myLogger.debug("Invalid cabinet type in template: " + value);
            }
        } else {
            myLogger.debug("Invalid root element: " + rootElementName);
        }
        return isValid;
    }

    /**
     * Returns the cabinet types accepted in an XML SCF file.
     *
     * @return accepted cabinet types, empty by default
     */
    protected List<String> getCabinetTypeValues() {
        return new ArrayList<String>();
    }

    /**
     * Indicates whether CommissioningModel is for the same scf file as passed parameter.
     *
     * @param aRAMLEntry
     * @return true if CommissioningModel is for the same scf file as passed.
     */
    public boolean hasCommissioningFile(RAMLEntry aRAMLEntry) {
        // Returns false when either entry is null, even when both are null.
        return (myRAMLEntry != null && aRAMLEntry != null) ? myRAMLEntry.equals(aRAMLEntry) : false;
    }

    /**
     * <br/>
     * Returns commissioning params as a report node
     *
     * @return PAbstractNode
     */
    public PAbstractNode getReportNode(ParameterLevel aWanted) {

        PTitleNode commParamReportRootNode = new PTitleNode(myRB.getString("commParamReportTitleNode_Text"), false, 0, new ImageIcon());

        Iterator<PageModel> pageModelIter = myPageModels.values().iterator();

        while (pageModelIter.hasNext()) {
            PageModel pageModel = pageModelIter.next();
            List<PAbstractNode> reportNodes = pageModel.getReportNode(aWanted);

            // Null report nodes returned by page models are skipped.
            for (PAbstractNode childNode : reportNodes) {
                if (childNode != null) {
                    commParamReportRootNode.addChild(childNode);
                }
            }
        }

        return commParamReportRootNode;
    }

    /**
     * This method builds an SCF bean for the given RAML entry.
     *
     * @param aRAMLEntry RAML entry
     * @return SCFBean
     */
    public abstract SCF buildSCFBean(RAMLEntry aRAMLEntry);

    /**
     * This method reads XML commissioning parameters from MO instances.
     *
     * @param aDoc Document from XML commissionable
     * @return SCFBean, sub model classes should properly override this method
     */
    public SCF buildSCFBean(Document aDoc) {
        // Returns null unless a subclass overrides it.
        return null;
    }

    /**
     * This method creates an empty SCF bean
     *
     * @return new empty SCFBean
     */
    public abstract SCF buildSCFBean();

    /**
     * Enables sub model initializations
     */
    public void enableSubModelIntialisation() {
        for (PageModel model : myPageModels.values()) {
            model.setInitialisable(true);
            model.setMetaInitializingAllowed(true);
        }
    }

    /**
     * Destroys all PageModels of this model
     */
    public void destroy() {
        // Null check guards calls that run during the constructor, through build(), before
        // subclass code runs.
        if (myPageModels != null) {
            for (PageModel model : myPageModels.values()) {
                model.destroy();
            }
            myPageModels.clear();
        }
    }

    /**
     * Constructs SCFBean with data copied from this model.
     *
     * @return Contructed SCFBean
     */
    public SCF writeToXml() throws Exception {
        SCF scfBean = buildSCFBean();
        for (PageModel model : myPageModels.values()) {
            try {
                // A failure while canceling is logged and clears the cancel flag. The loop then
                // stops, so the partly written bean is returned. Outside canceling, the exception
                // is rethrown.
                model.writeToXml(scfBean);
            } catch (Exception e) {
                if (isCanceling()) {
                    myLogger.error("Commissioning was cancelled and saving " + model + "failed. Rest of the models are not saved",
                            e);
                    setCanceling(false);
                } else {
                    throw e;
                }
                break;
            }
        }
        return scfBean;
    }

    public boolean isCanceling() {
        return myIsCanceling;
    }

    /**
     * Updates value of myIsCanceling property
     * @param aValue new value
     */
    public void setCanceling(boolean aValue) {
        myIsCanceling = aValue;
    }

    public boolean isCommissioningParamsReceived() {
        // True once the target has a RAML entry, no matter which entry this model uses.
        return myTarget.getRAMLEntry() != null;
    }
}

package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.model.mdinitializer.RAMLMetadataInitializer;
import com.nokia.em.bts.common.commissioning.model.validator.LogicalValidator;
import com.nokia.em.bts.common.commissioning.model.validator.ValidatorBase;
import com.nokia.em.bts.common.commissioning.scf.SCF;
import com.nokia.em.bts.common.commissioning.scf.raml.SCFBean;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.util.ValidationResult;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.sitemgr.services.commission.ParameterLevel;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A model for a commissioning page.
 * <br>
 * PageModel encapsulates common logic for some commissioning page.
 * Changes and initialisation of data is communicated to listeners.
 */
public abstract class CommissioningPageModel extends Observable implements PageModel {

    /**
     * A copy-on-write set lets listeners add or remove themselves during notification without
     * ConcurrentModificationException. Duplicate registrations collapse to one.
     */
    private final Set<PageModelListener> pageModelListeners;
    private static final String CLASS_NAME = "PageModel";

    /**
     * New models do not take values until setInitialisable(true) is called, but they do accept
     * metadata once.
     */
    private boolean myInitialisable = false;
    private boolean myMetaInitialisable = true;

    private final CommissioningModel myParentModel;

    private final PageModelSCFProcessor myRAMLSCFProcessor;
    private final PageModelSCFProcessor myXMLSCFProcessor;
    private final RAMLMetadataInitializer myMetadataInitializer;
    private LogicalValidator myModelValidator;
    private final ResourceBundle myResourceBundle;
    protected final List<RAMLValidationResult> myStoredSCFErrors;

    /**
     * Constructs PageModel without RAMLMetadataInitializer.
     *
     * @param aParentModel
     *            The parent CommissioningModel
     * @param aRAMLSCFProcessor
     *            RAML SCF processor
     * @param aXMLSCFProcessor
     *            xml configuration processor
     */
    public CommissioningPageModel(CommissioningModel aParentModel, PageModelSCFProcessor aRAMLSCFProcessor, PageModelSCFProcessor aXMLSCFProcessor) {
        myParentModel = aParentModel;
        myRAMLSCFProcessor = aRAMLSCFProcessor;
        myXMLSCFProcessor = aXMLSCFProcessor;
        pageModelListeners = new CopyOnWriteArraySet<PageModelListener>();
        myMetadataInitializer = null;
        myResourceBundle = I18n.getI18n().getBundle(this.getClass());
        myStoredSCFErrors = new ArrayList<RAMLValidationResult>();
    }

    /**
     * Constructs PageModel with RAMLMetadataInitializer.
     *
     * @param aParentModel
     *            The parent CommissioningModel
     * @param aRAMLSCFProcessor
     *            RAML SCF processor
     * @param aXMLSCFProcessor
     *            xml configuration processor
     * @param aMetadataInitializer
     *            RAML meta data initializer
     */
    public CommissioningPageModel(CommissioningModel aParentModel, PageModelSCFProcessor aRAMLSCFProcessor, PageModelSCFProcessor aXMLSCFProcessor, RAMLMetadataInitializer aMetadataInitializer) {
        myParentModel = aParentModel;
        myRAMLSCFProcessor = aRAMLSCFProcessor;
        myXMLSCFProcessor = aXMLSCFProcessor;
        pageModelListeners = new CopyOnWriteArraySet<PageModelListener>();
        myMetadataInitializer = aMetadataInitializer;
        myResourceBundle = I18n.getI18n().getBundle(this.getClass());
        myStoredSCFErrors = new ArrayList<RAMLValidationResult>();
    }

    /**
     * Returns the localized value for a certain key in the resource bundle
     *
     * @return String result
     */
    public String getString(String aKey) {
        return myResourceBundle.getString(aKey);
    }

    public void addPageModelListener(PageModelListener aListener) throws IllegalArgumentException {
        if (aListener == null) {
            throw new IllegalArgumentException(CLASS_NAME + ": tried to add listener that is null");
        } else {
            pageModelListeners.add(aListener);
        }
    }

    public void removePageModelListener(PageModelListener aListener) throws IllegalArgumentException {
        if (aListener == null) {
            throw new IllegalArgumentException(CLASS_NAME + ": tried to remove listener that is null");
        } else {
            pageModelListeners.remove(aListener);
        }
    }

    /**
     * Initialize Metadata, like location/type settings for tables/combo boxes in this PageModel with
     * data in <code>SCFBean</code>
     *
     * @param aBean
     *            RAML configuration data
     */
    @Override
    public void initMetadata(SCFBean aBean) {
        // Models built without an initializer, and calls with a null bean, skip metadata setup
        // silently.
        if ((aBean != null) && (myMetadataInitializer != null)) {
            myMetadataInitializer.init(aBean, this);
        }
    }

    /**
     * Initializes PageModel with SCFBean
     *
     * @param aRAMLSCFBean
     *            RAML configuration data
     */
    @Override
    public void init(SCF aRAMLSCFBean) {
        // The processor is picked by the bean's SCF type. A null bean, a missing processor or
        // another type reads nothing, but modelInitialised() is still called.
        if ((aRAMLSCFBean != null) && SCF.SCFType.RAML.equals(aRAMLSCFBean.getType()) && (myRAMLSCFProcessor != null)) {
            myRAMLSCFProcessor.read(aRAMLSCFBean, this);
        }
        else if ((aRAMLSCFBean != null) && SCF.SCFType.XML.equals(aRAMLSCFBean.getType()) && (myXMLSCFProcessor != null)) {
            myXMLSCFProcessor.read(aRAMLSCFBean, this);
        }
        modelInitialised();
    }

    /**
     * Writes data from PageModel to specified SCF
     */
    @Override
    public final void writeToXml(SCF aRamlSCFBean) {
        // Only the RAML processor writes, so XML-backed data is never written out by this method.
        if (myRAMLSCFProcessor != null) {
            myRAMLSCFProcessor.write(aRamlSCFBean, this);
        }
    }

    /**
     * Returns the current configuration of all page models as a tree nodes
     *
     * @param aWanted
     *            wanted parameter level
     * @return The tree nodes
     */
    @Override
    public abstract List<PAbstractNode> getReportNode(ParameterLevel aWanted);

    /**
     * Notify listeners, that data has changed.
     */
    public void fireDataChanged() {
        // The set is final and assigned in both constructors, so this check never fails.
        if (pageModelListeners != null) {
            for (PageModelListener listener : pageModelListeners) {
                listener.modelChanged();
            }
        }
    }

    /**
     * Notify listeners, that data has been validated.
     *
     * @param aValidationResult
     *            the validation result
     */
    public void fireDataValidated(ValidationResult aValidationResult) {
        if (pageModelListeners != null) {
            for (PageModelListener listener : pageModelListeners) {
                listener.modelDataValidated(aValidationResult);
            }
        }
    }

    /**
     * Notifying listeners about specified part of model change. Information about what changed should be given from callees and
     * it has to be understood by listeners. This way e.g. new data, or deleted data, or missing data etc. could be communicated
     * using same method.
     *
     * @param aChangedModelData
     *            Data to give further in events, what changed
     */
    public void firePartialDataChanged(Object aChangedModelData) {

        if (pageModelListeners != null) {
            for (PageModelListener listener : pageModelListeners) {
                listener.modelChanged(aChangedModelData);
            }
        }
    }

    /**
     * Returns the parent commissioning model of this page model
     *
     * @return parent commissioning model
     */
    public CommissioningModel getParentModel() {
        return myParentModel;
    }

    @Override
    public boolean isInitialisable() {
        return myInitialisable;
    }

    public void setInitialisable(boolean aValue) {
        myInitialisable = aValue;
    }

    @Override
    public boolean isMetaInitializingAllowed() {
        return myMetaInitialisable;
    }

    public void setMetaInitializingAllowed(boolean aValue) {
        myMetaInitialisable = aValue;
    }

    @Override
    public void destroy() {
        // Listeners and observers are removed and both init flags are cleared, so a destroyed
        // model ignores later initSubModels and initModelsMetadata calls.
        pageModelListeners.clear();
        deleteObservers();
        myInitialisable = false;
        myMetaInitialisable = false;
    }

    @Override
    public int getErrorCount() {
        return 0;
    }

    @Override
    public void modelInitialised() {
        // do nothing by default
    }

    @Override
    public void storeSCFProcessingFault(RAMLValidationResult aResult) {
        myStoredSCFErrors.add(aResult);
    }

    @Override
    public boolean isLogicallyValid(String aInterfaceVersion, List<RAMLValidationResult> aResults) {
        // Stored processing faults are added to the results and then cleared, so each fault is
        // reported only once. The method returns false if aResults already held entries before the
        // call.
        aResults.addAll(myStoredSCFErrors);
        if (myModelValidator == null) {
            // The validator is created on first use with that call's version and reused
            // afterwards, even if later calls pass a different version.
            myModelValidator = createModelValidator(aInterfaceVersion);
        }
        myModelValidator.validate(this, aResults);
        myStoredSCFErrors.clear();
        return aResults.size() == 0;
    }

    /**
     * The default ValidatorBase adds no logical checks of its own.
     */
    protected LogicalValidator createModelValidator(final String aInterfaceVersion) {
        // By default no logical validation. To be overridden by page models if there is a need for logical validation
        return new ValidatorBase();
    }

    public SiteModel getSite() {
        // Reads the shared commissioning site model; it has no owner here and can be absent
        // offline (see CommissioningModel.createHWModel).
        return ((BTSHwModelService) PoseidonRuntime.getRuntime().getService(BTSHwModelService.class)).getEditableSiteModel(SiteModel.class, "HW_MODEL_KEY_COMMISSIONING");
    }

    public CabinetModel getCabinet() {
        SiteModel site = getSite();
        return (site != null) ? site.getCabinet() : null;
    }

}

package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.common.util.validation.ValidationResults;
import com.nokia.em.bts.common.util.validation.Validator;
import com.nokia.em.bts.coreasset.configuration.Site;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.plugin.service.Service;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * This <code>Service</code> is responsible for creating HW model based on physical site and gives access to it.
 */
public class BTSHwModelService implements Service, HWChangeListener {

    private Logger myLogger = null;
    private SiteModel mySiteModel = null;
    private SiteModelStorage mySiteModelStorage;
    private long myLastChangeTimeStamp = 0L;
    private Set<HWStateListener> myHWStateListeners;
    private Set<BTSHwModelListener> myHWModelListeners;
    private Set<HWChangeListener> myHWChangeListeners;
    private Validator myValidator;
    private ValidationResults myCurrentValidationResult;
    private HwAlarmDispatcher myAlarmDispatcher;
    private String myPreviousCabinetSerialNo;

    /**
     * Sets the current time as time stamp for old HW model
     */
    private void createTimeStamp() {
        myLastChangeTimeStamp = System.currentTimeMillis();
    }

    @SuppressWarnings("unchecked")
    public void createHwModel(Site site_) {
        // Any existing model is destroyed first, so its listeners get hwModelDestroyed before
        // hwModelCreated for the new model.
        if (mySiteModel != null) {
            destroyHwModel();
            myLogger.debug("Old HW model is destroyed");
        }

        try {
            doCreateHwModel(site_, "HWValidatorName", "SiteModelName");
        } catch (Exception e_) {
            myLogger.error("Cannot instantiate HW model", e_);
        }
    }

    /**
     * Create a problematic hw model.
     */
    public void createIncompatibleHwModel(Site site_) {
        if (mySiteModel != null) {
            destroyHwModel();
            myLogger.debug("Old HW model is destroyed");
        }

        try {
            doCreateHwModel(site_, "HWValidatorName", "IncompatibleSiteModelName");
        } catch (Exception e_) {
            myLogger.error("Cannot instantiate incompatible HW model", e_);
        }
    }

    /**
     * Support convenience method to actually create HW model
     */
    @SuppressWarnings("unchecked")
    private void doCreateHwModel(Site site_, String validatorNameId_, String modelNameId_)
            throws ClassNotFoundException, IllegalAccessException, InstantiationException, SecurityException,
            NoSuchMethodException, IllegalArgumentException, InvocationTargetException {
        // The validator and model classes are looked up by name in the I18n base bundle and
        // created reflectively. The model class must have a public constructor taking a single
        // Site.
        myValidator = (Validator) Class.forName(I18n.getI18n().getBaseBundle().getString(validatorNameId_))
                .newInstance();
        mySiteModel = (SiteModel) Class
                .forName(I18n.getI18n().getBaseBundle().getString(modelNameId_))
                .getConstructor(new Class[] { Site.class }).newInstance(new Object[] { site_, });

        // Relations are built before the timestamp and the notifications, so listeners only ever
        // see a fully linked model.
        mySiteModel.createRelations();
        createTimeStamp();
        myAlarmDispatcher = new HwAlarmDispatcher();

        // Model listeners are called synchronously on the calling thread, while the state change
        // that follows validates now and only delivers its result later on the Swing event thread.
        fireHWModelChanged(true);
        fireHWStateChanged();
    }



    /**
     * Destroys the current HW model. Model must be immediate released and no further access to this model is not
     * possible.
     */
    public void destroyHwModel() {

        if (myAlarmDispatcher != null) {
            myAlarmDispatcher.destroy();
        }
        // The serial number is kept so that isOnlineCabinetChanged can compare it with the cabinet
        // of the next model. This requires a current model: mySiteModel must not be null here.
        myPreviousCabinetSerialNo = mySiteModel.getCabinet().getSerialNo();
        mySiteModel.destroy();
        // Listeners are told about destruction while mySiteModel is still set, and it is cleared
        // only afterwards.
        fireHWModelChanged(false);
        mySiteModel = null;
    }

    /**
     * Checks if previous and current online cabinet differs.
     */
    public boolean isOnlineCabinetChanged() {
        // False before any model has been destroyed, because no previous serial number exists yet.
        // After that it needs a current model, since mySiteModel is dereferenced.
        return (myPreviousCabinetSerialNo != null && !myPreviousCabinetSerialNo.equals(mySiteModel.getCabinet()
                .getSerialNo()));
    }

    /**
     * Returns the editable site model stored under the given name, or null if it has not been created
     */
    @SuppressWarnings("unchecked")
    public <T> T getEditableSiteModel(Class<T> processed_, String bindingName_) {
        if (mySiteModelStorage.contains(bindingName_)) {
            return (T) mySiteModelStorage.getSiteModel(bindingName_);
        }
        return null;
    }

    /**
     * Creates a clean writable copy of HW model
     */
    public void createCleanEditableSiteModel(String bindingName_) {
        createEditableSiteModel(bindingName_, true);
    }

    /**
     * Creates a writable copy of HW model
     */
    public void createEditableSiteModel(String bindingName_) {
        createEditableSiteModel(bindingName_, false);
    }

    /**
     * Support convenience method to create an editable copy of HW model and store it under the given name
     * 
     * @param clean_ whether a clean copy is created
     * 
     */
    private void createEditableSiteModel(String bindingName_, boolean clean_) {
        long editingTimeStamp_ = System.currentTimeMillis();

        // The same timestamp is used for the copy and for its storage key, so getSiteModel(Class,
        // long) can find it later.
        SiteModel writableSiteModel = mySiteModel.createEditableCopy(editingTimeStamp_, clean_);

        mySiteModelStorage.addSiteModel(editingTimeStamp_, bindingName_, writableSiteModel);

        // Relations are created after storing, so a failure here leaves the copy stored under its
        // name.
        writableSiteModel.createRelations();
    }

    /**
     * Creates writable copy of HW model based on construction site
     * 
     * @throws IllegalArgumentException If construction site is not editable
     * @throws IllegalStateException If the model cannot be instantiated
     */
    @SuppressWarnings("unchecked")
    public void createEditableSiteModel(String bindingName_, Site configureSite_) {

        if (!configureSite_.isEditable()) {
            throw new IllegalArgumentException("Given site is not editable");
        }

        // Unlike createHwModel, a failure here is rethrown as IllegalStateException after logging,
        // so the caller learns of it.
        try {
            long editingTimeStamp_ = System.currentTimeMillis();

            // Uses the same bundle key as the normal model, but needs a public constructor taking
            // (Site, long, boolean). The timestamp passed in is the one used as the storage key.
            SiteModel writableSiteModel = (SiteModel) Class
                    .forName(I18n.getI18n().getBaseBundle().getString("SiteModelName"))
                    .getConstructor(new Class[] { Site.class, long.class, boolean.class }).newInstance(
                            new Object[] { configureSite_, editingTimeStamp_, false });

            mySiteModelStorage.addSiteModel(editingTimeStamp_, bindingName_, writableSiteModel);
            writableSiteModel.createRelations();

        } catch (Exception e_) {
            myLogger.error("Cannot instantiate Editable HW model", e_);
            throw new IllegalStateException("BTS has no HW Model", e_);
        }
    }

    /**
     * Updates the content of the editable site model stored under the given name
     */
    public void updateEditableSiteModel(String bindingName_) {
        SiteModel writableModel_ = getEditableSiteModel(SiteModel.class, bindingName_);

        if (writableModel_ == null) {
            throw new IllegalStateException("Editable site update cannot be done for feature: " + bindingName_
                    + " before editable site is created");
        }

        writableModel_.updateContent();
    }

    /**
     * Creates writable copy of HW model based on modified construction site and stores it under the given name.
     * 
     * @throws IllegalArgumentException If construction site is not editable
     */
    @SuppressWarnings("unchecked")
    public <T> T getEditableSiteModel(Class<T> processed_, String bindingName_,
            Site modifiedConfigureSite_) {

        if (!modifiedConfigureSite_.isEditable()) {
            throw new IllegalArgumentException("Given site is not editable");
        }

        long editingTimeStamp_ = System.currentTimeMillis();

        // Built directly as SiteModel, not through the class named in the bundle, so any
        // bundle-configured subclass is skipped here.
        SiteModel writableSiteModel = new SiteModel(modifiedConfigureSite_, editingTimeStamp_, false);

        mySiteModelStorage.addSiteModel(editingTimeStamp_, bindingName_, writableSiteModel);
        writableSiteModel.createRelations();
        return (T) writableSiteModel;
    }

    /**
     * Destroys the editable site model stored under the given name
     */
    public void destroyEditableSiteModel(String bindingName_) {
        mySiteModelStorage.removeSiteModel(bindingName_);
    }

    /**
     * Returns modifiable copy of HW Site model based on timestamp
     */
    @SuppressWarnings("unchecked")
    protected <T> T getSiteModel(Class<T> processed_, long timestamp_) {

        if (!mySiteModelStorage.hasSiteModel(timestamp_)) {
            throw new IllegalArgumentException("SiteModel with given timestamp: " + timestamp_ + " does not exist");
        }

        return (T) mySiteModelStorage.getSiteModel(timestamp_);
    }

    /**
     * Returns the current site model
     * 
     * @return null If site model is not created yet
     */
    @SuppressWarnings("unchecked")
    public <T> T getSiteModel(Class<T> processed_) {
        if (mySiteModel == null) {
            myLogger.debug("Site is not yet created");
        }
        return (T) mySiteModel;
    }

    /**
     * @return Cabinet corresponding current Site model
     */
    @SuppressWarnings("unchecked")
    public <T> T getCabinetModel(Class<T> processed_) {
        if (mySiteModel == null) {
            myLogger.debug("Site is not yet created");
        }
        // With no model this logs and then throws NullPointerException; callers that need
        // null-tolerance must check getSiteModel first.
        return (T) mySiteModel.getCabinet();
    }

    /**
     * @param id_ number of RF. These numbers are associated only with physical RF (unique between all RF connectors)
     * @return RF(unit) corresponding current Site model
     */
    @SuppressWarnings("unchecked")
    public <T> T getRFModel(Class<T> processed_, int id_) {
        // The lookup is linear and returns the first unit with a matching id, or null if none
        // matches.
        for (RFModel model : getCabinetModel(CabinetModel.class).getRFModels()) {
            if (model.getId() == id_) {
                return (T) model;
            }
        }
        return null;
    }

    /**
     * @param id_ number of BB
     * @return BB(unit) corresponding current Site model
     */
    @SuppressWarnings("unchecked")
    public <T> T getBBModel(Class<T> processed_, int id_) {
        for (BBModel model : getCabinetModel(CabinetModel.class).getBBModels()) {
            if (model.getId() == id_) {
                return (T) model;
            }
        }
        return null;
    }

    public TiltModel getTiltModel(int id_) {
        for (TiltModel model : getCabinetModel(CabinetModel.class).getTiltModels()) {
            if (model.getId() == id_) {
                return model;
            }
        }
        return null;
    }

    public MHAModel getMHAModel(int id_) {
        for (MHAModel model : getCabinetModel(CabinetModel.class).getMHAModels()) {
            if (model.getId() == id_) {
                return model;
            }
        }
        return null;
    }

    /**
     * @param cellId_ id of Cell. These numbers are associated only with physical cell (unique between all cells)
     * @return Cell corresponding current Site model
     */
    public CellModel getCellModel(String cellId_) {
        String id1_ = "";
        for (CellModel model : getCabinetModel(CabinetModel.class).getCells()) {
            // Cell ids are compared as their string form, so the given cellId_ must match that
            // text exactly; a null cellId_ throws.
            id1_ = "" + model.getCellId();
            if (cellId_.equals(id1_)) {
                return model;
            }
        }
        return null;
    }

    /**
     * Compares the time stamp of the given model with the time stamp of the last HW change
     */
    public boolean isNewEditableSiteModelNeeded(SiteModel site_) {
        // True when the given model was created at or after the last HW change or validation.
        // Example: last change at 1000 and a model stamped 1000 gives true, a model stamped 999
        // gives false.
        return site_.getTimeStamp() >= myLastChangeTimeStamp;
    }

    /**
     * Adds given listener. If HW state has already been validated when this listener is registered, HW state is
     * informed.
     */
    public synchronized void addHWStateListener(HWStateListener listener_) {
        myHWStateListeners.add(listener_);
        myLogger.trace("Added HWStateListener: " + listener_);

        // A late listener immediately receives the last validation result, if there is one, on the
        // Swing event thread.
        fireHWStateToSingleListener(listener_);
    }

    /**
     * Removes the given listener
     */
    public void removeHWStateListener(HWStateListener listener_) {
        myHWStateListeners.remove(listener_);
        myLogger.trace("Removed HW State Listener: " + listener_);
    }

    /**
     * Adds given listener.
     */
    public synchronized void addHWModelListener(BTSHwModelListener listener_) {
        myHWModelListeners.add(listener_);
        myLogger.trace("Added HWStateListener: " + listener_);
    }

    /**
     * Removes the given listener
     */
    public void removeHWModelListener(BTSHwModelListener listener_) {
        myHWModelListeners.remove(listener_);
        myLogger.trace("Removed HW State Listener: " + listener_);
    }

    /**
     * Adds given listener also as HW state listener.
     */
    public synchronized void addHWChangeListener(HWChangeListener listener_) {
        myHWChangeListeners.add(listener_);
        // Change listeners are always state listeners too; removeHWChangeListener undoes both
        // registrations.
        addHWStateListener(listener_);
        myLogger.trace("Added HWChangeListener: " + listener_);
    }

    /**
     * Removes the given listener
     */
    public void removeHWChangeListener(HWChangeListener listener_) {
        myHWChangeListeners.remove(listener_);
        myLogger.trace("Removed HWChangeListener: " + listener_);
        removeHWStateListener(listener_);
    }

    /**
     * Validates current HW model and informs the result to all registered listeners.
     */
    public synchronized void fireHWStateChanged() {
        try {
            myLogger.trace("HW Service, fireHWStateChanged(), starting to validate current HW ");
            // The result is stored before delivery, so getCurrentValidationResults and listeners
            // added later see the same result that is being sent out.
            myCurrentValidationResult = myValidator.validate();
            informHWStateListeners(myCurrentValidationResult);
        } catch (Exception e_) {
            myLogger.error("HW Service, fireHWStateChanged(), failed to inform new state", e_);
        }
    }

    /**
     * Returns latest HW state
     */
    public ValidationResults getCurrentValidationResults() {
        return myCurrentValidationResult;
    }

    /**
     * Informs current HW state to all listeners
     */
    private void informHWStateListeners(final ValidationResults results_) {
        // Delivery happens later on the Swing event thread; each listener's exceptions are caught
        // so that one bad listener does not stop the others.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                myLogger.trace("HW Service, fireHWStateChanged(), Current HW Validated, starting to Inform it "
                        + "(Is HW valid: " + results_.areAllResultsValid() + ")");
                for (HWStateListener listener_ : myHWStateListeners) {
                    try {
                        listener_.hwStateChanged(results_);
                    } catch (Exception e) {
                        myLogger.error("Failed to notify " + listener_, e);
                    }
                }
                myLogger.debug("HW Service, fireHWStateChanged(), Current HW State Informed");
            }
        });
    }

    private void fireHWModelChanged(boolean created) {
        for (BTSHwModelListener listener_ : myHWModelListeners) {
            if (created)
                try {
                    listener_.hwModelCreated();
                } catch (Exception e) {
                    myLogger.error("Failed to notify " + listener_, e);
                }
            else
                try {
                    listener_.hwModelDestroyed();
                } catch (Exception e) {
                    myLogger.error("Failed to notify " + listener_, e);
                }
        }
    }

    /**
     * Informs current HW Model State to the given listener
     */
    private void fireHWStateToSingleListener(final HWStateListener target_) {
        if (myCurrentValidationResult != null) {
            // Reads the field when the task runs, so the listener may get a newer result than the
            // one that existed when it registered.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    myLogger.trace("HW Service, fireHWStateToSingleListener() started");
                    target_.hwStateChanged(myCurrentValidationResult);
                    myLogger.trace("HW Service, fireHWStateToSingleListener() ended");
                }
            });
        } else {
            myLogger.trace("HW Service, fireHWStateToSingleListener(), data is not yet validated=>no need to inform it yet");
        }
    }

    public void fireUnitAdded(final UnitModel unit_) {
        myLogger.trace("HW Service, fireUnitAdded()");
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                myLogger.trace("HWStateMediator.fireUnitAdded(), started to inform listeners");
                for (HWChangeListener listener_ : myHWChangeListeners) {
                    try {
                        listener_.unitAdded(unit_);
                    } catch (Exception e) {
                        myLogger.error("Failed to notify " + listener_, e);
                    }
                }
                myLogger.debug("HW Service, fireUnitAdded(), informed unit addition to listeners");
            }
        });
        // Adding or removing a unit triggers revalidation, but a lost unit does not.
        fireHWStateChanged();
    }

    public void fireUnitLost(final UnitModel unit_) {
        myLogger.trace("HW Service, fireUnitLost()");
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                for (HWChangeListener listener_ : myHWChangeListeners) {
                    try {
                        listener_.unitLost(unit_);
                    } catch (Exception e) {
                        myLogger.error("Failed to notify " + listener_, e);
                    }
                }
                myLogger.debug("HW Service, fireUnitLost(), informed unit lost to listeners");
            }
        });
    }

    public void fireUnitRemoved(final UnitModel unit_) {
        myLogger.trace("HW Service, fireUnitRemoved()");
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                myLogger.trace("HW Service, fireUnitRemoved(), started to inform listeners");
                for (HWChangeListener listener_ : myHWChangeListeners) {
                    try {
                        listener_.unitRemoved(unit_);
                    } catch (Exception e) {
                        myLogger.error("Failed to notify " + listener_, e);
                    }
                }
                myLogger.debug("HW Service, fireUnitRemoved(), informed unit removal to listeners");

            }
        });
        fireHWStateChanged();
    }

    /**
     * Set new time stamp.
     */
    public void unitAdded(UnitModel u) {
        // These callbacks move the change timestamp, which makes isNewEditableSiteModelNeeded
        // return false for editable copies made earlier.
        createTimeStamp();
    }

    /**
     * Set new time stamp.
     */
    public void unitRemoved(UnitModel u) {
        createTimeStamp();
    }

    /**
     * Lost units do not change the time stamp.
     */
    public void unitLost(UnitModel u) {
    }

    /**
     * Set new time stamp.
     */
    public void hwStateChanged(ValidationResults v) {
        createTimeStamp();
    }


    /**
     * Starts this service.
     */
    public void start() {

        // All collections are created here, so no other method may be called before start().
        myLogger = Logger.getLogger(getClass());
        mySiteModelStorage = new SiteModelStorage();
        // Copy-on-write sets allow listeners to be added or removed while notifications are
        // iterating on another thread.
        myHWStateListeners = new CopyOnWriteArraySet<HWStateListener>();
        myHWChangeListeners = new CopyOnWriteArraySet<HWChangeListener>();
        myHWModelListeners = new CopyOnWriteArraySet<BTSHwModelListener>();
        myLogger.debug("BTSHwModelService started");
    }

    /**
     * Stops service.
     */
    public void stop() {
        // Nothing to do
    }


    private class SiteModelStorage {

        private Map<Long, StorageEntry> myStorage = new HashMap<Long, StorageEntry>(10);

        private Map<String, Long> myNameTimeStampMapping = new HashMap<String, Long>(10);

        private class StorageEntry {

            private StorageEntry(long timestamp_, SiteModel entry_, String name_) {
                this.myEntry = entry_;
            }

            private SiteModel myEntry;

            public SiteModel getEntry() {
                return myEntry;
            }

            /**
             * Destroys the held model and drops the reference, so a removed entry cannot hand out
             * a destroyed model.
             */
            public void clean() {
                myEntry.destroy();
                myEntry = null;
            }
        }

        public boolean hasSiteModel(long timestamp_) {
            return myStorage.containsKey(timestamp_);
        }

        public boolean contains(String bindingName_) {
            return myNameTimeStampMapping.containsKey(bindingName_);
        }

        public SiteModel getSiteModel(long timestamp_) {

            if (!hasSiteModel(timestamp_)) {
                return null;
            }

            return myStorage.get(timestamp_).getEntry();
        }

        public SiteModel getSiteModel(String name_) {

            if (!contains(name_)) {
                return null;
            }

            Long timestamp_ = myNameTimeStampMapping.get(name_);

            return myStorage.get(timestamp_).getEntry();
        }

        /**
         * Re-adding an existing name first destroys the model already bound to it, so each name
         * maps to one live model. Two models created in the same millisecond share a timestamp
         * key, and the second overwrites the first entry in myStorage without destroying it, while
         * both names keep pointing at the same timestamp.
         */
        public void addSiteModel(long timestamp_, String name_, SiteModel entry_) {
            if (myNameTimeStampMapping.containsKey(name_)) {
                removeSiteModel(name_);
            }
            myStorage.put(timestamp_, new StorageEntry(timestamp_, entry_, name_));
            myNameTimeStampMapping.put(name_, timestamp_);
        }

        /**
         * Removes by timestamp only; any name still mapped to this timestamp is left in
         * myNameTimeStampMapping, and a later lookup by that name gets no entry from myStorage.
         */
        public void removeSiteModel(long timestamp_) {
            StorageEntry entry_ = myStorage.remove(timestamp_);
            if (entry_ != null) {
                entry_.clean();
            }
        }

        public void removeSiteModel(String name_) {
            // Removing an unknown name yields a null timestamp; HashMap accepts null as a key, so
            // the lookup returns null and nothing is cleaned.
            Long timestamp_ = myNameTimeStampMapping.remove(name_);

            StorageEntry entry_ = myStorage.remove(timestamp_);
            if (entry_ != null) {
                entry_.clean();
            }
        }
    }
}

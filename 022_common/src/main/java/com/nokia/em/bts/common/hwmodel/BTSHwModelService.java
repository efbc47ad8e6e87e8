/*
 * Owns the live BTS hardware site model and the editable copies built from it, and tells three
 * listener sets about changes. start must run first: it creates the logger, copy storage and
 * listener sets that every other method uses. createHwModel builds the validator and live model by
 * reflection from class names in the base resource bundle, then sets up the alarm dispatcher. It
 * then notifies model listeners at once and state listeners through the Swing event queue.
 * Editable copies live in SiteModelStorage under a timestamp key and a component name.
 * Configuration changes are routed through the mapping context to the matching CcnUpdatedModel
 * objects.
 */
package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.common.commissioning.core.BPFHelper;
import com.nokia.em.bts.common.hwmodel.scfupdate.CcnUpdatedModel;
import com.nokia.em.bts.common.hwmodel.scfupdate.HwModelScfMappingContext;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfModelMappingDef;
import com.nokia.em.bts.common.scf.ConfigurationChangeObject;
import com.nokia.em.bts.common.util.validation.ValidationResults;
import com.nokia.em.bts.common.util.validation.Validator;
import com.nokia.em.bts.coreasset.configuration.Site;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * The BTS HW Model Service.
 */
public class BTSHwModelService implements Service {
    private Logger myLogger = null;
    private SiteModel mySiteModel = null;
    private SiteModelStorage mySiteModelStorage;
    private Set<HWStateListener> myHWStateListeners;
    private Set<BTSHwModelListener> myHWModelListeners;
    private Set<HWChangeListener> myHWChangeListeners;
    private Validator myValidator;
    /**
     * Last result from fireHWStateChanged; null until the first validation, and replayed to each
     * newly added state listener.
     */
    private ValidationResults myCurrentValidationResult;    
    protected  HwAlarmDispatcher myAlarmDispatcher;
    /**
     * Cabinet serial number saved by destroyHwModel so isOnlineCabinetChanged can compare it with
     * the next model's cabinet; null until the first destroy.
     */
    private String myPreviousCabinetSerialNo;
    
    Object myLock = new Object();

    /**
     * Which editable site model the commissioning expects: one for a single core or one for
     * multiple cores.
     */
    public enum MultipleCoreEditableSiteModelExpectation {
        SingleCore, MultipleCore
    }

    /**
     * Only stored and returned here; defaults to SingleCore until set.
     */
    private MultipleCoreEditableSiteModelExpectation myMultipleCoreEditableSiteModelExpected =
        MultipleCoreEditableSiteModelExpectation.SingleCore;

    /**
     * Sets which editable site model is expected (single or multiple core commissioning).
     * @param expectation the expected editable site model
     */
    public void setMultipleCoreEditableSiteModelExpected(MultipleCoreEditableSiteModelExpectation expectation) {
        myMultipleCoreEditableSiteModelExpected = expectation;
    }

    /**
     * @return which editable site model is expected (single or multiple core commissioning)
     */
    public MultipleCoreEditableSiteModelExpectation getMultipleCoreEditableSiteModelExpected() {
        return myMultipleCoreEditableSiteModelExpected;
    }

    /** 
     * Context for ObjectModel classes
     */
    private HwModelScfMappingContext myHwModelScfMappingContext = new HwModelScfMappingContext(); 
    
    /**
     * Replaces any current model: the old one is destroyed first, so model listeners hear
     * hwModelDestroyed before hwModelCreated. A failure while building is only logged, so the
     * caller gets no sign of it; getSiteModel then returns null if the failure came before the
     * model was constructed.
     */
    public void createHwModel(Site site) {
        if (mySiteModel != null){
            destroyHwModel();
            myLogger.debug("Old HW model is destroyed");
        }
        
        try{
            doCreateHwModel(site);
        }catch(Exception e){
            myLogger.error("Cannot instantiate HW model", e);
        }
    }
    
    /**
     * Creates new BTS HW model, destroying the previous one if it exists.
     * @param site
     */
    public void createIncompatibleHwModel(Site site) {         
        // Same steps as createHwModel; only the logged failure message differs.
        if (mySiteModel != null){
            destroyHwModel();
            myLogger.debug("Old HW model is destroyed");
        }
        
      
        try{
          doCreateHwModel(site);
        }catch(Exception e){
            myLogger.error("Cannot instantiate incompatible HW model", e);
        }
    }
    /**
     * Class names come from the keys HWValidatorName and SiteModelName of the base resource
     * bundle. The validator needs a public no-argument constructor and the site model class a
     * public constructor taking a Site. Any reflection or construction error is thrown to the
     * caller. The validator is set before fireHWStateChanged, which skips validation while it is
     * null.
     */
    protected void doCreateHwModel(Site site) throws Exception{
        final Class validator =
            Class.forName(I18n.getI18n().getBaseBundle().getString("HWValidatorName"));
        myValidator = (Validator)validator.newInstance(); 
          
        final Class siteClass = 
            Class.forName(I18n.getI18n().getBaseBundle().getString("SiteModelName"));
        final Constructor constructor = siteClass.getConstructor(new Class[]{Site.class});
        mySiteModel = (SiteModel)constructor.newInstance(new Object[]{site});
        // createRelations runs before any listener is told, so listeners only receive the model
        // once it has completed.
        mySiteModel.createRelations();

        // Initialize hardware alarm dispatcher
        initAlarmDispatcher();
        
        // Model listeners run synchronously on this thread; the state check that follows validates
        // here too but posts its results to the Swing event thread.
        fireHWModelChanged(true);
        fireHWStateChanged();
    }    

    /**
     * Overridable; destroyHwModel destroys whatever dispatcher is stored in myAlarmDispatcher.
     */
    protected void initAlarmDispatcher(){
       myAlarmDispatcher =  new HwAlarmDispatcher();
    }

    /**
     * Requires a current site model, since it first reads that model's cabinet serial number.
     * Listeners are told while mySiteModel still refers to the destroyed model; the field is
     * cleared only afterwards, so getSiteModel called inside hwModelDestroyed still returns it.
     */
    public void destroyHwModel(){   
        if (myAlarmDispatcher != null){
            myAlarmDispatcher.destroy();
        }
        myPreviousCabinetSerialNo = mySiteModel.getCabinet().getSerialNo();
        mySiteModel.destroy();
        fireHWModelChanged(false);
        mySiteModel = null;
    }
    
    /**
     * False until a model has been destroyed once. After that it compares the saved serial with
     * the current cabinet's, so it needs a current model: saved A and current B gives true, saved
     * A and current A gives false.
     */
    public boolean isOnlineCabinetChanged(){
        return (myPreviousCabinetSerialNo != null
                && !myPreviousCabinetSerialNo
                        .equals(mySiteModel.getCabinet().getSerialNo()));
    }

    /**
     * The class argument only fixes the return type; the cast is unchecked, so a mismatch surfaces
     * as a ClassCastException where the caller assigns the result. Returns null when no copy is
     * stored under the name.
     */
    @SuppressWarnings({"unchecked"})
    public <T> T getEditableSiteModel(Class<T> c, String featureName)
    {
        if (mySiteModelStorage.contains(featureName))
        {
            return (T)mySiteModelStorage.getSiteModel(featureName);
        }

        return null;
    }
    
    /**
     * This method allows GUI components to create a clean site model for editing 
     * purpose.  
     * 
     * @param componentName - Name of GUI component or another unique name. 
     * This is used to get handle to created site model. Method 
     * getEditableSiteModel(Class<T>, String) is used to get the handle 
     */
    public void createCleanEditableSiteModel(String componentName)
    {
        createEditableSiteModel(componentName, true);
    }
    
    
    /**
     * This method allows GUI components to create site model for editing 
     * purpose. 
     * 
     * @param componentName - Name of GUI component or another unique name. 
     * This is used to get handle to created site model. Method 
     * getEditableSiteModel(Class<T>, String) is used to get the handle 
     */
    public void createEditableSiteModel(String componentName)
    {
        createEditableSiteModel(componentName, false);
    }
    
    /**
     * Gives the current time as a storage key; a timestamp already in use is advanced so each copy
     * gets its own key.
     */
    private long getUnusedTimestamp()
    {
        long timestamp = System.currentTimeMillis();
        // Example: with copies stored at 1000 and 1001 and the clock reading 1000, the loop
        // returns 1002.
        while (mySiteModelStorage.hasSiteModel(timestamp)) {
            timestamp++;
        }
        return timestamp;
    }
    
    /**
     * The timestamp keys the copy in storage; a timestamp already in use is advanced so each copy
     * gets its own key.
     */
    private void createEditableSiteModel(String componentName, boolean clean)
    {
        long timestamp = getUnusedTimestamp();
        
        // Requires a live model, since the copy is built from it.
        SiteModel model = mySiteModel.createEditableCopy(timestamp, clean);
        // Stored before createRelations; storing under a name already in use destroys that name's
        // earlier copy.
        mySiteModelStorage.addSiteModel(timestamp, componentName, model);
        model.createRelations();
    }
    
    /**
     * Adds object models to integration context
     * 
     * @see HwModelScfMappingContext registerObjectModels(String  smmdType, List<? extends CcnUpdatedModel> modelList)
     *  
     * @param type
     * @param models
     */
    public void registerObjectModels(String type, List<? extends CcnUpdatedModel> models) {
        // configurationChanged later uses this context to find the models a change applies to.
        myHwModelScfMappingContext.registerObjectModels(type, models);
    }
    
    /**
     * Removes the model from the list the mapping context returns for this type and registers that
     * list again under the same type; when no list is registered, nothing happens.
     */
    public void removeObjectModel(String scfMappingDefType, CcnUpdatedModel model){
        List<CcnUpdatedModel> models= (List<CcnUpdatedModel>) getHwModelListByRamlMoClass(scfMappingDefType);
        if (models != null){
            models.remove(model);
            this.registerObjectModels(scfMappingDefType, models);
        }
    }
    
    public void registerObjectModel(String type, CcnUpdatedModel models)  {
        myHwModelScfMappingContext.registerObjectModel(type, models);
    }
    
    /**
     * A non-editable site is rejected before the try block, so that IllegalArgumentException
     * reaches the caller unchanged. The site model class must also have a public constructor
     * taking a Site, a long and a boolean; the storage key and false are passed. Any later failure
     * is logged and rethrown as IllegalStateException.
     */
    public void createEditableSiteModel(String componentName, Site site)
    {
        if (!site.isEditable())
        {
            throw new IllegalArgumentException("Given site is not editable");
        }
        
        try{
            long timestamp = getUnusedTimestamp();
            final Class siteClass = 
                Class.forName(I18n.getI18n().getBaseBundle().getString("SiteModelName"));
            final Constructor constructor = siteClass.getConstructor(new Class[]{Site.class, long.class, boolean.class});
            SiteModel model = (SiteModel)constructor.newInstance(new Object[]{site, timestamp, false});
            mySiteModelStorage.addSiteModel(timestamp, componentName, model);
            model.createRelations();
        }catch(Exception e){
            myLogger.error("Cannot instantiate Editable HW model", e);
            throw new IllegalStateException("BTS has no HW Model", e);
        }
    }
    
    /**
     * Throws IllegalStateException when no copy exists under the name; otherwise updateContent
     * refreshes that copy.
     */
    public void updateEditableSiteModel(String componentName)
    {
        SiteModel site = getEditableSiteModel(SiteModel.class, componentName);
        
        if (site == null)
        {
            throw new IllegalStateException("Editable site update cannot be done for feature: " + componentName + " before editable site is created");
        }
        site.updateContent();
    }

    /**
     * Destroys the named copy and drops its name; an unknown name does nothing.
     */
    public void destroyEditableSiteModel(String componentName)
    {
        mySiteModelStorage.removeSiteModel(componentName);
    }
    
    /**
     * Looks a copy up by its timestamp key rather than its name; an unknown key throws
     * IllegalArgumentException instead of returning null.
     */
    @SuppressWarnings({"unchecked"})
    public <T> T getSiteModel(Class<T> c, long timeStampKey) {
        if (!mySiteModelStorage.hasSiteModel(timeStampKey))
        {
            throw new IllegalArgumentException("SiteModel with given timestamp: " + timeStampKey + " does not exist");
        }
        return (T)mySiteModelStorage.getSiteModel(timeStampKey);
    }
    
    /**
     * Before createHwModel or after destroyHwModel the live model is null; that is only logged at
     * debug level and null is returned.
     */
    @SuppressWarnings("unchecked")
    public <T> T getSiteModel(Class<T> c){
        if (mySiteModel == null){
            myLogger.debug("Site is not yet created");
        }
        return (T)mySiteModel;
    }
    
    /**
     * With no live model this logs an error and returns null instead of throwing.
     */
    @SuppressWarnings("unchecked")
    public <T> T getCabinetModel(Class<T> c) {
        if (mySiteModel == null){
            myLogger.error("getCabinetModel()  - Site is not yet created or destroyed");
            return null;
        }
        return (T)mySiteModel.getCabinet();
    }
    
    /**
     * The sets are copy-on-write, so a listener already present is not added twice and running
     * notification loops are not disturbed.
     */
    public synchronized void addHWStateListener(HWStateListener listener) {
        myHWStateListeners.add(listener);        
        myLogger.trace("Added HWStateListener: " + listener);
        // Current state must be informed to new listener to keep UI in sync with HW
        fireHWStateToSingleListener(listener);
    }
    
    /**
     * Not synchronized: the copy-on-write set handles concurrent removal itself, and removing an
     * absent listener does nothing.
     */
    public void removeHWStateListener(HWStateListener listener) {
        myHWStateListeners.remove(listener);
        myLogger.trace("Removed HW State Listener: " + listener);
    }    
    
    /**
     * Model listeners are not told about an existing model when they register; they only hear
     * later create and destroy events.
     */
    public synchronized void addHWModelListener(BTSHwModelListener listener) {
        this.myHWModelListeners.add(listener);
        myLogger.trace("Added HWStateListener: " + listener);
    }

    public void removeHWModelListener(BTSHwModelListener listener) {
        this.myHWModelListeners.remove(listener);
        myLogger.trace("Removed HW State Listener: " + listener);
    }     
    
    /**
     * The nested call to the synchronized addHWStateListener reenters the same monitor, and it
     * also sends the current validation result to the new listener.
     */
    public synchronized void addHWChangeListener(HWChangeListener listener) {
        myHWChangeListeners.add(listener);
        // HWChange listener is also HWState listener, so it is
        // registered into both listener sets
        addHWStateListener(listener);
        myLogger.trace("Added HWChangeListener: " + listener);
    }
    
    public void removeHWChangeListener(HWChangeListener listener) {
        myHWChangeListeners.remove(listener);
        myLogger.trace("Removed HWChangeListener: " + listener);
        // Listener was added to both sets, so remove it from both
        removeHWStateListener(listener);
    }
    
    /**
     * Validation runs synchronously on the calling thread while holding this object's monitor;
     * only listener notification is posted to the Swing event thread. Without a validator, that is
     * before the first model is built, nothing happens. If validate throws, the error is logged
     * and the previous result is kept.
     */
    public synchronized void fireHWStateChanged(){
        try{             
            myLogger.trace("HW Service, fireHWStateChanged(), starting to validate current HW ");
            // Checks HW stability
            if (myValidator != null){
                // Stored before listeners are told, so a listener added later is sent this same
                // result.
                myCurrentValidationResult =  myValidator.validate();
                informHWStateListeners(myCurrentValidationResult);
            }
            
        } catch (Exception ex){
            myLogger.error("HW Service, fireHWStateChanged(), failed to inform new state", ex);
        }
        
    }
    
    /**
     * Null until the first successful validation.
     */
    public ValidationResults getCurrentValidationResults(){
        return myCurrentValidationResult;
    }

    
    /**
     * The result is passed in rather than read from the field, so each posted task delivers the
     * result of its own validation even if a newer one replaces the field before it runs.
     */
    private void informHWStateListeners(final ValidationResults tmp)
    {
        SwingUtilities.invokeLater(new Runnable() {
            
            public void run() {
                myLogger.trace("HW Service, fireHWStateChanged(), Current HW Validated, starting to Inform it (Is HW valid: " + tmp.areAllResultsValid() + ")");
                
                // Iteration walks a snapshot of the set; a failing listener is logged and skipped
                // so the rest are still told.
                for (HWStateListener listener:myHWStateListeners){
                    try{
                        listener.hwStateChanged(tmp);
                    } catch(Exception e){
                        myLogger.error("Failed to notify " + listener, e);
                    }
                }
                
                myLogger.debug("HW Service, fireHWStateChanged(), Current HW State Informed");
                
            }
        });
    }
    
    /**
     * Runs on the caller's thread, unlike state and unit notifications; each listener is guarded
     * so one failure does not stop the others.
     */
    private void fireHWModelChanged(boolean created){        
        for (BTSHwModelListener listener:myHWModelListeners){
            if (created){
                try{
                    listener.hwModelCreated();
                } catch (Exception e){
                    myLogger.error("Failed to notify " + listener, e);
                }
            } else {
                try{
                    listener.hwModelDestroyed();
                } catch (Exception e){
                    myLogger.error("Failed to notify " + listener, e);
                }
            }
                
        }
   
    }
    
    
    /**
     * Reads the field when the task runs, not when it is posted, so the listener gets the newest
     * result available at that moment.
     */
    private void fireHWStateToSingleListener(final HWStateListener target) {        
        // With no result yet, the listener is first told on the next fireHWStateChanged.
        if (myCurrentValidationResult != null){
            SwingUtilities.invokeLater(
                new Runnable() {
                    public void run() {
                        myLogger.trace("HW Service, fireHWStateToSingleListener() started");
                        target.hwStateChanged(myCurrentValidationResult);
                        myLogger.trace("HW Service, fireHWStateToSingleListener() ended");
                    }
                }
            );
        } else{
            myLogger.trace("HW Service, fireHWStateToSingleListener(), data is not yet validated=>no need to inform it yet");
        }
    }
    
    /**
     * The unitAdded task is posted first, then the revalidation below posts its own task; the
     * Swing event queue runs them in order, so change listeners hear of the unit before the new
     * state.
     */
    public void fireUnitAdded(final ObjectModel unit){
        myLogger.trace("HW Service, fireUnitAdded()");
        
        SwingUtilities.invokeLater(new Runnable() {
            
            public void run() {
                myLogger.trace("HWStateMediator.fireUnitAdded(), started to inform listeners");
                
                for (HWChangeListener listener:myHWChangeListeners){
                   
                    try{
                        listener.unitAdded(unit);
                    } catch(Exception e){
                        myLogger.error("Failed to notify " + listener, e);
                    }
                }
                
                myLogger.debug("HW Service, fireUnitAdded(), informed unit addition to listeners");
            }
        });
        fireHWStateChanged(); 
    }
    
    /**
     * Only notifies change listeners; unlike fireUnitAdded and fireUnitRemoved it does not
     * revalidate.
     */
    public void fireUnitLost(final ObjectModel unit){
        myLogger.trace("HW Service, fireUnitLost()");
       
        SwingUtilities.invokeLater(new Runnable() {
            
            public void run() {
                for (HWChangeListener listener:myHWChangeListeners){
                    try{
                        listener.unitLost(unit);
                    } catch(Exception e){
                        myLogger.error("Failed to notify " + listener, e);
                    }
                }
                
                myLogger.debug("HW Service, fireUnitLost(), informed unit lost to listeners");
            }
        }); 
    }
    
    /**
     * Same ordering as fireUnitAdded: unitRemoved is queued before the revalidated state.
     */
    public void fireUnitRemoved(final ObjectModel unit){
        myLogger.trace("HW Service, fireUnitRemoved()");
        
        SwingUtilities.invokeLater(new Runnable() {
            
            public void run() {
                myLogger.trace("HW Service, fireUnitRemoved(), started to inform listeners");
                for (HWChangeListener listener:myHWChangeListeners){                    
                    try{
                        listener.unitRemoved(unit);
                    } catch(Exception e){
                        myLogger.error("Failed to notify " + listener, e);
                    }
                }
                
                myLogger.debug("HW Service, fireUnitRemoved(), informed unit removal to listeners");
            }
        });
        fireHWStateChanged();
       
    }
    
    /**
     * Runs BPFHelper.getBTSProperties on a new thread, so start returns without waiting; any
     * exception, including interruption of the sleep, is only logged.
     */
    public void startLoadBPF(){
        Thread t = new Thread(){
            public void run(){
                try{
                    // sleep to let the start-up and other threads to get started first
                    Thread.sleep(2000);
                    BPFHelper.getBTSProperties();
                } catch(Exception e){
                    myLogger.error("BTSHwModelService start load BPF error.",e);
                }
            }
        };
        t.start();
    }
    
    /**
     * Must run before any other method, since it creates the logger, storage and listener sets
     * they all use. The logger is created before startLoadBPF because the background thread logs
     * its errors with it.
     */
    public void start() {        
        myLogger = Logger.getLogger(this.getClass());
        mySiteModelStorage = new SiteModelStorage();
        myHWStateListeners = new CopyOnWriteArraySet<HWStateListener>();
        myHWChangeListeners = new CopyOnWriteArraySet<HWChangeListener>();
        myHWModelListeners = new CopyOnWriteArraySet<BTSHwModelListener>();
        
        // load BTS properties in a background thread
        startLoadBPF();
                
        myLogger.debug("BTSHwModelService started");
    }

    public void stop() {
        
    }
 
    /**
     * notify HwModel ccn change to enable ccn handling of HwModel classes
     * 
     * @param scfEntry
     * @param ramlMo
     * @param isModelUninitialized
     */
    private void notifyHwModelCcnChanged(RAMLEntry scfEntry, RAMLManagedObject ramlMo,boolean isModelUninitialized) {
        // find out in which lists the changed ramlMo should apply to
        List<ScfModelMappingDef> smmds = myHwModelScfMappingContext.getScfModelMappingDefNyMoClass(ramlMo.getMOClass());
       
        // No mapping definitions for the managed object's class means no model is updated.
        if (smmds != null) {
            // loop:
            // 1) destination list
            // 2) target objectmodel in current list if any
            for (ScfModelMappingDef smmd : smmds) {
                // For each mapping definition, the matching model list is searched for the model
                // that corresponds to this managed object; definitions with no match are skipped.
                List<? extends CcnUpdatedModel> modelList  = myHwModelScfMappingContext.getHwModelListByRamlMoClass(smmd);
                CcnUpdatedModel targetModel = myHwModelScfMappingContext.findTargetObjectModel(ramlMo, modelList, smmd);
                if (targetModel != null) {                    
                    // call update model event method for the target for Ccn handling
                    targetModel.ccnChanged(scfEntry,ramlMo,smmd,isModelUninitialized);
                }
            }
        }
    }
    
  
    /**
     * Returns HWModel list by given mapping definition type
     * 
     * @param ScfModelMappingDefType
     * @return HWModel list
     */
    public List<? extends CcnUpdatedModel> getHwModelListByRamlMoClass(String ScfModelMappingDefType) {
        return myHwModelScfMappingContext.getHwModelListByRamlMoClass(ScfModelMappingDefType);
    }

    /**
     * called from scfConfigurationListener
     */
    public void configurationChanged(RAMLEntry scfEntry, ConfigurationChangeObject configurationChangeObject) { 
        // Three cases: with both arguments, only the changed managed object is routed, with
        // isModelUninitialized false; with only the entry, the root and the objects from
        // getChildMOs are each routed with it true; with no entry nothing happens. Example: a root
        // with three child objects gives four notifications.
        if(configurationChangeObject != null && scfEntry != null){
            // valid data
            RAMLManagedObject ramlMo = configurationChangeObject.getManagedObject();
            notifyHwModelCcnChanged(scfEntry,ramlMo,false);
        }
        else if(scfEntry != null){            
            // no data from config-listener so data should be get from scfEntry
            final RAMLManagedObject rootMo = scfEntry.getRootObject();
            List<RAMLManagedObject> allMos = new ArrayList<RAMLManagedObject>();
            allMos.add(rootMo);
            final List<RAMLManagedObject> childMos = rootMo.getChildMOs();
            
            // A null child list is treated as empty, so only the root is routed.
            if (childMos != null) {
                allMos.addAll(childMos);
            }
            
            for (RAMLManagedObject ramlMo : allMos) {
                notifyHwModelCcnChanged(scfEntry, ramlMo,true);
            }
        }
    }
    
    /**
     * Helper class to store SiteModels
     */
    private static final class SiteModelStorage
    {
        /**
         * Copies by timestamp key; each entry owns its model and destroys it on removal.
         */
        private Map<Long, StorageEntry> myStorage;
        /**
         * Component name to the timestamp key of its one current copy.
         */
        private Map<String, Long> myNameTimeStampMapping;
        
        public SiteModelStorage()
        {
            myStorage = new HashMap<Long, StorageEntry>(10);
            myNameTimeStampMapping = new HashMap<String, Long>(10);
        }
        
        public boolean hasSiteModel(long timeStamp)
        {
            return (myStorage.containsKey(timeStamp));
        }
        
        public boolean contains(String key)
        {
            return (myNameTimeStampMapping.containsKey(key));
        }
        
        public SiteModel getSiteModel(long timeStamp)
        {
            if (hasSiteModel(timeStamp) == false)
            {
                return null;
            }
            return myStorage.get(timeStamp).getEntry();
        }
        
        public SiteModel getSiteModel(String key)
        {
            if (contains(key) == false)
            {
                return null;
            }
            
            Long timeStamp = myNameTimeStampMapping.get(key);
            
            return myStorage.get(timeStamp).getEntry();
        }
        
        /**
         * Keeps one copy per name: adding under a name in use first destroys and removes the old
         * copy. Example: name A at key 100, then A added at 105, leaves only key 105, and the
         * model at 100 is destroyed.
         */
        public void addSiteModel(long timeStamp, String user, SiteModel siteModel)
        {
            //if there was site model created before, remove previous one
            if(myNameTimeStampMapping.containsKey(user)){
                removeSiteModel(user);
            }
            myStorage.put(timeStamp, new StorageEntry(siteModel));
            myNameTimeStampMapping.put(user, timeStamp);
        }
        
        /**
         * Called here only from removeSiteModel(String), which also drops the name mapping; an
         * unknown key does nothing.
         */
        public void removeSiteModel(long timeStamp)
        {
            StorageEntry entry = myStorage.get(timeStamp);
        
            if (entry != null)
            {
                entry.clean();
            }
            
            myStorage.remove(timeStamp);
        }
        
        public void removeSiteModel(String user)
        {
            Long key = myNameTimeStampMapping.get(user);
            
            if (key != null)
            {
                removeSiteModel(key.longValue());
            }

            // Also runs when the name was unknown, where it changes nothing.
            myNameTimeStampMapping.remove(user);
        }
        
        private static final class StorageEntry
        {
            private SiteModel myEntry;
            
            private StorageEntry(SiteModel siteModel)
            {
                myEntry = siteModel;
            }
            
            public SiteModel getEntry()
            {
                return myEntry;
            }
            
            /**
             * Destroys the model; the entry is removed from the map right after, so the null is
             * never returned.
             */
            public void clean()
            {
                myEntry.destroy();
                myEntry = null;
            }
        }
    }
}

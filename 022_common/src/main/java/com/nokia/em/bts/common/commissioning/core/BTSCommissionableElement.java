/*
 * Tracks the commissioning status and parameter state of one base station element. It reacts to
 * SCF deliveries, configuration change notifications, hardware validation changes and connection
 * events. A delivered SCF is kept as the whole file and as the entry for the root managed object
 * class. getState can start a new SCF transfer when the element is commissioned but has no
 * parameters, and a 5 s timer after each failure limits how often that happens. Hardware checks
 * build balloon or notice messages kept in the runtime and in the status descriptions. Snapshot
 * saving blocks on a shared lock until an SCF arrives or the change buffer drains, and delivery
 * callbacks or a timeout timer wake it.
 */
package com.nokia.em.bts.common.commissioning.core;

import com.nokia.em.bts.common.commissioning.model.HWConfigurationModel;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ConnectionStatusListener;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.HWStateListener;
import com.nokia.em.bts.common.hwmodel.HWValidator;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.scf.ConfigurationChangeBufferListener;
import com.nokia.em.bts.common.scf.ConfigurationChangeReceiver;
import com.nokia.em.bts.common.scf.SCFDeliveryListener;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.util.validation.ValidationResults;
import com.nokia.em.bts.rp.master.snapshot.SaverProgressListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLHelpper;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.poseidon.util.file.IOUtils;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;
import com.nokia.em.sitemgr.frameworks.raml.RAMLUtils;
import com.nokia.em.sitemgr.services.commission.CommissionMessage;
import com.nokia.em.sitemgr.services.commission.NoticeMessage;
import com.nokia.em.sitemgr.services.commission.CommissionableElement;
import com.nokia.em.sitemgr.services.commission.CommissionState.CommissionStatus;
import com.nokia.em.sitemgr.services.commission.CommissionState.ElementState;
import com.nokia.em.sitemgr.services.commission.SCFCollector;
import com.nokia.em.sitemgr.services.commission.UnitItem;
import com.nokia.em.sitemgr.services.state.FileModeState;
import com.nokia.em.sitemgr.services.state.PrevalidationState;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

/**
 * Subclasses supply isCommissioned and may override hasRfChainingConflict. One instance serves as
 * the SCF, hardware state, connection and change-buffer listener, and myLock ties the
 * snapshot-saving thread to those callbacks.
 */
public abstract class BTSCommissionableElement extends CommissionableElement implements SCFDeliveryListener, HWStateListener, ConnectionStatusListener, ConfigurationChangeBufferListener
{
    private final Logger myLogger;

    /**
     * Starts empty; each failing hardware check replaces it with a new one-item list, and
     * getStatusDescriptions hands out this live list.
     */
    private List<UnitItem> myStatusDescriptions = new ArrayList<UnitItem>();
    /**
     * Entry for the root managed object class taken from the last delivered SCF; null before any
     * delivery and after any delivery or read failure. Whether it is null decides how a snapshot
     * is saved and whether the buffer-empty callback acts.
     */
    private RAMLEntry myRAMLEntry;
    /**
     * Substring that acceptsSCF looks for in delivered file names.
     */
    private String mySCFFileName;
    /**
     * The item most recently added by a hardware check, kept so it can be removed again from
     * myStatusDescriptions once all checks pass.
     */
    private UnitItem myStatusDesc;
    /**
     * Whole delivered SCF; the failure callbacks do not clear it, so getRAMLEntry and
     * getControlFlags still use the last good file.
     */
    private RAMLFile myRAMLFile;
    /**
     * Set by nonRAMLFileDelivered; a snapshot uses it only when myRAMLEntry is null.
     */
    private File myFile;
    /**
     * Set to true when getState starts a transfer. Only the timer tasks scheduled by the failure
     * callbacks reset it, so after a successful fetch getState starts no further automatic
     * transfer until a failure occurs.
     */
    private boolean isSCFTriedToFetch = false;
    /**
     * One timer thread is shared by both failure callbacks, so isSCFTriedToFetch is written from
     * that thread as well as from callers of getState.
     */
    private final Timer scfTimer = new Timer();
    /**
     * Holds only the most recently scheduled reset task.
     */
    private TimerTask scfTimerTask;
    
    /**
     * True while a snapshot thread waits in blockSaveSnapshotSCFTransfering; scfDelivered and
     * saveStopped call notifyAll only when it is set.
     */
    private boolean mySnapshotIsSCFTransferBlocked = false;
    /**
     * True while a snapshot thread waits in blockSaveSnapshotSCFUpdating;
     * configurationChangeNotificationBufferEmpty and saveStopped call notifyAll only when it is
     * set.
     */
    private boolean mySnapshotIsCCNUpdateBlocked = false;
    /**
     * Monitor for both snapshot waits and for every notifyAll that ends them.
     */
    private final Object myLock=new Object();
    /**
     * Looked up for the runtime class, so a subclass gets the bundle for its own class.
     */
    private final ResourceBundle myRB;
    /**
     * Boolean attribute to track a transfer added task coming.
     */
    private boolean myIsSCFTransferAllowed=true;
    
    /**
     * Upper bound on transfers started by blockSaveSnapshotSCFTransfering; loop passes that find a
     * transfer already running do not count.
     */
    private static final int SCF_UPLOAD_SCF_MAX_RETRY = 6;
    /**
     * Multiplied by 1000 for Object.wait, so each wait lasts at most 30000 ms unless notifyAll
     * ends it sooner.
     */
    private static final int SCF_UPLOAD_RETRY_INTERVAL = 30; // in second
    /**
     * Created for each timed save and cancelled when the save returns; if it fires first, it calls
     * saveStopped.
     */
    private Timer mySnapshotSavingSCFTimer; 
    /**
     * Set by saveStopped and cleared at the start of each timed save; either wait loop stops once
     * it sees the flag.
     */
    private boolean myIsSavingSCFTimeout = false;
    /**
     * Starts true, is cleared by connectionInterrupted and set again by connectionResumed; the
     * status logic and both wait loops read it.
     */
    private boolean myIsConnected = true;

    /**
     * Online means the current state manager state is neither FileModeState nor
     * PrevalidationState; init and isNotCommissioned use this to decide whether hardware and site
     * models are consulted.
     */
    protected static boolean isOnlineState()
    {
        PStateManager stateMananager = PoseidonRuntime.getRuntime().getService(PStateManager.class);
        return !((stateMananager.getCurrentState() instanceof FileModeState) || (stateMananager.getCurrentState() instanceof PrevalidationState));
    }
    
    /**
     * Runs init, and online also updateStatus and the abstract isCommissioned, inside this
     * constructor, so a subclass's isCommissioned executes before that subclass's own field
     * initialisers have run.
     */
    public BTSCommissionableElement(String name, String scfFileName)
    {
        super(name);
        myLogger = Logger.getLogger(BTSCommissionableElement.class);

        myRB = I18n.getI18n().getBundle(this.getClass());
        mySCFFileName = scfFileName;
        init();
        
        // Connection events are registered last, after the SCF and change-buffer listeners that
        // init adds.
        StatusListenerHandler.addConnectionListener(this);
    }

    /**
     * Initialises the status and registers to SCFReceiver for SCF file deliveries and to
     * ConfigurationChangeReceiver for configuration changes.
     */
    protected void init()
    {
        // Offline, no HW state listener is registered.
        if (isOnlineState())
        {
            // This pair is the state getState treats as a reason to fetch an SCF, so a
            // commissioned element starts a transfer on its first getState call. updateStatus may
            // then raise the status to COMMISSIONED.
            setStatus(CommissionStatus.NOT_COMMISSIONED);
            setState(ElementState.PARAMS_UNAVAILABLE);
            // init status
            updateStatus();
        }
        // These two registrations happen in both online and offline mode; only the hardware
        // listener depends on the mode.
        SCFReceiver scfReceiver = PoseidonRuntime.getRuntime().getService(SCFReceiver.class);
        scfReceiver.addSCFDeliveryListener(this);
        ConfigurationChangeReceiver ccnReceiver =
            PoseidonRuntime.getRuntime().getService(ConfigurationChangeReceiver.class);
        ccnReceiver.addConfigurationChangeBufferListener(this);
        myLogger.debug(getName() + " element created with status" + getStatus() + " " + getState());
    }
        
    /**
     * Returns true when the master is an existing Rel.1 system module, an extension exists, and
     * radios are linked to the extension. The balloon is anchored at the first radio in sorted
     * order, and it replaces the balloon currently registered in the runtime.
     */
    private boolean hasIncompatibleRFUnderESM() 
    {
        PoseidonRuntime preRuntime = PoseidonRuntime.getRuntime();
        BTSHwModelService hwService = preRuntime.getService(BTSHwModelService.class);
        CabinetModel cabinetModel = hwService.getCabinetModel(CabinetModel.class);
        BBModel master = (BBModel) cabinetModel.getMasterBBModel();
        BBModel extension = cabinetModel.getExtensionBBModel();
        // Computed before master is checked; the helper itself returns an empty list for a null
        // master.
        List<RFModel> rfModels = getRadioModulesInESMWhenRel1MSM(cabinetModel);
        if(master != null && master.exists() && master.isRel1SystemModule()
            && extension !=null && extension.exists() && rfModels.size() > 0)
        {
            String headline = myRB.getString("IncorrectConfiguration_Headline");
            String text = myRB.getString("EQ_UnsupportedRadioModulesWhenRel1MSM_Text");
            CommissionMessage statusMsg = 
                    new EqBalloonMessage(CommissionMessage.Timing.ON_PAGE_EXIT, 0, headline, text, rfModels.get(0).getId());
            
            // The message currently returned by getObject is removed before the new one is added,
            // so the new balloon takes its place.
            EqBalloonMessage message = preRuntime.getObject(EqBalloonMessage.class);
            if(message != null){
                preRuntime.removeObject(message);
            }  
            preRuntime.addObject(statusMsg);
            
            // The second UnitItem argument is empty here, while the other checks pass a text from
            // the bundle.
            myStatusDesc = new UnitItem(statusMsg,"",false);
            List<UnitItem> statuses = new ArrayList<UnitItem>();
            statuses.add(myStatusDesc);
            myStatusDescriptions = statuses;
            return true;
        }
        
        return false;
    }
    /**
     * Get the radio modules linked to the ESM when the master is a Rel.1 system module.
     */
    public List<RFModel> getRadioModulesInESMWhenRel1MSM(CabinetModel cabinetModel) {
        List<RFModel> radios =new  ArrayList<RFModel>();
        BBModel masterModel = (BBModel) cabinetModel.getMasterBBModel();
        if(masterModel == null)
            return radios;
        if (masterModel.isRel1SystemModule()){
            
            BBModel extensionModel=cabinetModel.getExtensionBBModel();
            
            if(extensionModel!=null)
            {
                radios= cabinetModel.getLinkedRadios(extensionModel.getNumber());            
            }
        }
        Collections.sort(radios);
        return radios;
    }

    
    
    /**
     * Returns true for a Rel.2 master with an existing Rel.1 extension. The NoticeMessage is shown
     * right away and is not added to the runtime, so any registered EqBalloonMessage stays in
     * place.
     */
    private boolean hasIncompatibleESM() 
    {
        PoseidonRuntime preRuntime = PoseidonRuntime.getRuntime();
        BTSHwModelService hwService = preRuntime.getService(BTSHwModelService.class);
        CabinetModel cabinetModel = hwService.getCabinetModel(CabinetModel.class);
        BBModel master = (BBModel) cabinetModel.getMasterBBModel();
        BBModel extension = cabinetModel.getExtensionBBModel();
        
        if(master != null && master.exists() && master.isRel2SystemModule()
            && extension !=null && extension.exists() && extension.isRel1SystemModule())
        {
            CommissionMessage msg = new NoticeMessage(CommissionMessage.Timing.RIGHT_AWAY, 0,
                    myRB.getString("EQ_IncompatibleESM_Title"),
                    TextUtils.format(myRB.getString("EQ_IncompatibleESM_Text"),
                                     extension.getInstanceName(),
                                     master.getInstanceName()));

            myStatusDesc = new UnitItem(msg,"",false);
            List<UnitItem> statuses = new ArrayList<UnitItem>();
            statuses.add(myStatusDesc);
            myStatusDescriptions = statuses;
            return true;
        }
        
        return false;
    }
    
    /**
     * Affects only later acceptsSCF calls; files already delivered are not matched again.
     */
    protected void setSCFFileName(String fileName)
    {
        mySCFFileName = fileName;
    }

    /**
     * Update status of commissionable element whenever a HW state change will happen and
     * register model for HW relation and evaluate status based on this change.
     */
    protected void updateStatus()
    {
        // Registration happens on every call, including each transfer that getState starts; how
        // repeated registration is handled is up to BTSHwModelService.
        BTSHwModelService hwService = PoseidonRuntime.getRuntime()
            .getService(BTSHwModelService.class);

        hwService.addHWStateListener(this);

        // Status is recomputed right after registration, without waiting for a hardware event.
        updateCommissionedStatus();
    }

    /**
     * Checks run in order: with no radio models it clears the balloon and the tracked item and
     * returns false, then an invalid AAS module, then basebands whose linked radios are all
     * unsupported. Example: a master with three linked radios of which two are unsupported is
     * skipped, while an extension whose two linked radios are both unsupported is reported with
     * both radios.
     */
    protected boolean hasInvalidBBConfiguration()
    {
        PoseidonRuntime preRuntime = PoseidonRuntime.getRuntime();
        BTSHwModelService hwService = preRuntime.getService(BTSHwModelService.class);
        CabinetModel cabinetModel = hwService.getCabinetModel(CabinetModel.class);
        
        if(cabinetModel.getRFModels().isEmpty()){
            removeEqballoonMessage(preRuntime);
            return false;
        }
        

        if (!cabinetModel.isAASHWModuleValid())
        {            
            // The same lookup as myRB, repeated locally.
            ResourceBundle bundle = I18n.getI18n().getBundle(this.getClass());            
            String headline = bundle.getString("IncorrectConfiguration_Headline");
            String text = bundle.getString("UnsupportedConfigurationForAAS_Text");

            // Anchored at the master's unit id, since the AAS problem is reported against the
            // master module.
            CommissionMessage statusMsg = new EqBalloonMessage(CommissionMessage.Timing.ON_PAGE_EXIT, 0, headline, text, cabinetModel.getMasterBBModel().getId());
            
            EqBalloonMessage message = preRuntime.getObject(EqBalloonMessage.class);
            if(message != null){
                preRuntime.removeObject(message);
            }
            
            preRuntime.addObject(statusMsg);

            myStatusDesc = new UnitItem(statusMsg, bundle.getString("Commissioning.IncompatibleHw_Text"),false);
            List<UnitItem> statuses = new ArrayList<UnitItem>();
            statuses.add(myStatusDesc);
            myStatusDescriptions = statuses;

            return true;
        }

        // Collects one label and unit name per reported baseband; getInvalidBBText adds " / "
        // before an extension label when text is already present.
        StringBuilder smNames=new StringBuilder();
        List<RFModel> invalidRel1Rf=new ArrayList<RFModel>();
        Map<BBModel, List<RFModel>> invalidRadiosMap=cabinetModel.getUnsupportedRadios();
        for(Map.Entry<BBModel, List<RFModel>> unsupported:invalidRadiosMap.entrySet()){
            // Only report a baseband whose linked radios are all unsupported
            if(unsupported.getValue().size() == cabinetModel.getLinkedRadios(unsupported.getKey().getNumber()).size())
            {
                getInvalidBBText(smNames, unsupported.getKey());
                invalidRel1Rf.addAll(unsupported.getValue());
            }
        }

        // Non-empty only if at least one baseband passed the all-unsupported test in the loop
        // above.
        if(invalidRel1Rf.size()>0){
            String text;            
            // The key is passed to TextUtils.format, which looks it up in the base bundle.
            text = TextUtils.format("UnsupportedBBConfig_Text", TextUtils.toNameString(invalidRel1Rf), smNames.toString());

            ResourceBundle bundle = I18n.getI18n().getBundle(this.getClass());
            CommissionMessage statusMsg=new EqBalloonMessage(CommissionMessage.Timing.ON_PAGE_EXIT,
                  0,bundle.getString("UnsupportedBBConfig_Headline"), text ,invalidRel1Rf.get(0).getId());
             ((EqBalloonMessage)statusMsg).setCommissionViewOnly(true);
             
            EqBalloonMessage message = preRuntime.getObject(EqBalloonMessage.class);
            if(message != null){
                preRuntime.removeObject(message);
            }

            preRuntime.addObject(statusMsg);
        
            myStatusDesc=new UnitItem(statusMsg,
                    bundle.getString("Commissioning.IncompatibleHw_Text"), false);        
            List<UnitItem> statuses = new ArrayList<UnitItem>();
            statuses.add(myStatusDesc);
            myStatusDescriptions = statuses;
            return true;  
        }
        return false;
        
    }

    /**
     * True when any baseband reports its oven as not warmed up ("FALSE", ignoring case); null
     * entries are skipped. It creates no message, but a true result keeps hwStateChanged from
     * clearing the current balloon.
     */
    private boolean isOvenOscillatorMessageShown()
    {
        PoseidonRuntime preRuntime = PoseidonRuntime.getRuntime();
        BTSHwModelService hwService = preRuntime.getService(BTSHwModelService.class);
        CabinetModel cabinetModel = hwService.getCabinetModel(CabinetModel.class);
        for (BBModel bbModel : cabinetModel.getBBModels())
        {
            if (bbModel != null && "FALSE".equalsIgnoreCase(bbModel.getOvenWarmedUp()))
            {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Removes the registered balloon and only the tracked status item; other items in
     * myStatusDescriptions are left as they are.
     */
    private void removeEqballoonMessage(PoseidonRuntime preRuntime)
    {
        EqBalloonMessage message = preRuntime.getObject(EqBalloonMessage.class);
        if(message != null){
            preRuntime.removeObject(message);
        }
        if (myStatusDesc != null)
        {
            myStatusDescriptions.remove(myStatusDesc);
            myStatusDesc = null;
        }
    }
    
    
    /**
     * Appends the master or extension label and then a space and the unit name. Example: a master
     * M1 and then an extension E1 give "<master label> M1 / <extension label> E1"; a baseband that
     * is neither gets only " <unit name>".
     */
    private void getInvalidBBText(StringBuilder sb,BBModel fsm){
        if(fsm.isMaster()){
            sb.append(myRB.getString("UnsupportedBBConfig_MasterFSM_Text"));
        }else if(fsm.isExtension()){
           if(sb.length()>0){
               sb.append(" / ");
           }
            sb.append(myRB.getString("UnsupportedBBConfig_ExtensionFSM_Text"));
        }
        sb.append(" ");
        sb.append(fsm.getUnitName());
        
    }

    /**
     * Check whether the system modules have a valid variant and create a baloon message for the element.
     *
     * @return <code>true</code> if the system modules don't have a valid variant
     */
    protected boolean hasInvalidSystemModules()
    {
        // Two independent checks follow. The first covers a master and extension pair that does
        // not allow commissioning; the second covers a TD-LTE release 2.0 configuration whose
        // master release is below 3. The first that matches sets the message.
        BTSHwModelService hwService = PoseidonRuntime.getRuntime()
            .getService(BTSHwModelService.class);
        CabinetModel cabinetModel = hwService.getCabinetModel(CabinetModel.class);
        BBModel extensionBBModel = cabinetModel.getExtensionBBModel();
        BBModel master = (BBModel) cabinetModel.getMasterBBModel();

        if ((master != null) && (extensionBBModel != null) && !cabinetModel.isCommissioningAllowed())
        {
            ResourceBundle bundle = I18n.getI18n().getBundle(this.getClass());
            // As above, TextUtils.format resolves the key through the base bundle.
            String text = TextUtils.format("Commissioning.IncorrectHw_Text", extensionBBModel.getVariant(),
                    master.getVariant());
            // Shown right away and not registered in the runtime, unlike the release check below.
            CommissionMessage statusMsg = new NoticeMessage(CommissionMessage.Timing.RIGHT_AWAY, 0,
                    bundle.getString("Commissioning.IncorrectHwTitle_Text"), text);

            myStatusDesc = new UnitItem(statusMsg,
                    bundle.getString("Commissioning.IncompatibleHw_Text"), false);
            List<UnitItem> statuses = new ArrayList<UnitItem>();
            statuses.add(myStatusDesc);
            myStatusDescriptions = statuses;

            return true;
        }
        if (HWConfigurationModel.isTDLTE() && HWConfigurationModel.isTDLTERelVerEqual20() && master != null && !master.isReleaseBiggerOREqual3())
        {
            String headline = myRB.getString("IncorrectConfiguration_Headline");
            String message = myRB.getString("NotSupportHWRelease2SystemModule_Text");
            CommissionMessage statusMsg = 
                new EqBalloonMessage(CommissionMessage.Timing.ON_PAGE_EXIT, 0, headline, message, master.getId());
            // Here the UnitItem text is the headline itself, not the IncompatibleHw text used by
            // the other checks.
            myStatusDesc = new UnitItem(statusMsg, myRB.getString("IncorrectConfiguration_Headline"),false);
            PoseidonRuntime preRuntime = PoseidonRuntime.getRuntime();
            EqBalloonMessage ballmessage = preRuntime.getObject(EqBalloonMessage.class);
            if (ballmessage != null)
            {
                preRuntime.removeObject(ballmessage);
            }
            preRuntime.addObject(statusMsg);
            List<UnitItem> statuses = new ArrayList<UnitItem>();
            statuses.add(myStatusDesc);
            myStatusDescriptions = statuses;
            return true;
        }

        return false;
    }

    /**
     * Check for an RF chaining conflict; there is none by default.
     *
     * @return <code>true</code> if there is an RF chaining conflict
     */
    protected boolean hasRfChainingConflict()
    {
        return false;
    }

    /**
     * Read by updateCommissionedStatus and by getState, which fetches an SCF only for a
     * commissioned element.
     */
    protected abstract boolean isCommissioned();

    /**
     * Class name of the root meta managed object for the current SCF version; scfDelivered and
     * getRAMLEntry both use it to pick the entry out of a delivered file.
     */
    protected String getSCFRootMOClassName()
    {
        String version = StaticInfo.getSCFVersion();
        return RAMLUtils.getRAMLMetaDataFile(version).getRootMetaManagedObject().getClassName();
    }

    /**
     * COMMISSIONED wins when connected, and any disconnected state gives UNAVAILABLE. Example:
     * connected, isCommissioned false and offline gives NOT_COMMISSIONED, because
     * isNotCommissioned is true offline; online it depends on the site model's operational state.
     */
    protected void updateCommissionedStatus()
    {
        if (myIsConnected && isCommissioned())
        {
            setStatus(CommissionStatus.COMMISSIONED);
        }
        else if(myIsConnected && isNotCommissioned())
        {
            setStatus(CommissionStatus.NOT_COMMISSIONED);
        }
        else
        {
            setStatus(CommissionStatus.UNAVAILABLE);
        }
    }
    
    /**
     * Check from the site model's operational state whether the site is not commissioned;
     * always <code>true</code> when not online.
     */
    protected boolean isNotCommissioned(){
        // Online, the result compares the site model's operational state with the fixed value 37.
        if(isOnlineState()){   
            BTSHwModelService hwService = PoseidonRuntime.getRuntime()
                        .getService(BTSHwModelService.class);
            SiteModel siteModel =hwService.getSiteModel(SiteModel.class);
            return siteModel.getOperationalState() == 37;
        }
        return true;
    }

    /**
     * Returns the cached entry itself, which is null before the first delivery and after a
     * failure.
     */
    public RAMLEntry backup()
    {
        return myRAMLEntry;
    }

    @Override
    public void scfDeliveryFailed(String strFileId)
    {
        // allow a new fetch attempt after a delay
        scfTimerTask = new TimerTask()
        {
            @Override
            public void run()
            {
                isSCFTriedToFetch = false;
                myLogger.debug("ready for SCF fetching retry.");
            }
        };
        scfTimer.schedule(scfTimerTask, 5000);
        // With the entry cleared, a later snapshot waits for a new transfer when myFile is null
        // too, and the buffer-empty callback ignores notifications. myRAMLFile stays as it was.
        myRAMLEntry = null;
        myLogger.debug(strFileId + " transfer failed, setting " + getName() + " element status not commissioned and params unavailable");
        // The flag is false only while setState runs, so a getState called from inside setState
        // does not start a new transfer at once. After this, the 5 s timer controls the next
        // attempt through isSCFTriedToFetch.
        myIsSCFTransferAllowed=false;
        setState(ElementState.PARAMS_UNAVAILABLE);
        myIsSCFTransferAllowed=true;
    }

    /**
     * Same flow as scfDeliveryFailed, but it sets FILE_READ_FAILED, which getState also accepts as
     * a reason to fetch again.
     */
    public void scfReadFailed(String strFileId)
    {
        // allow a new fetch attempt after a delay
        scfTimerTask = new TimerTask()
        {
            @Override
            public void run()
            {
                isSCFTriedToFetch = false;
                myLogger.debug("ready for SCF fetching retry.");
            }
        };
        scfTimer.schedule(scfTimerTask, 5000);
        myRAMLEntry = null;
        myLogger.debug(strFileId + " read failed, setting " + getName() + " element status not commissioned and params read failed.");
        // Same guard around setState as in scfDeliveryFailed.
        myIsSCFTransferAllowed=false;
        setState(ElementState.FILE_READ_FAILED);
        myIsSCFTransferAllowed=true;
    }

    /**
     * Calling this has side effects. A running transfer forces ACQUIRING_PARAMS. When no transfer
     * is running, a commissioned element in PARAMS_UNAVAILABLE or FILE_READ_FAILED with
     * isSCFTriedToFetch false starts a transfer. The state returned is the one after any change; a
     * null base state skips all of this.
     */
    public ElementState getState()
    {
        if(super.getState() != null)
        {
            if ( getSCFReceiver().isSCFTransfeOngoging() )
            {
                setState(ElementState.ACQUIRING_PARAMS);
            }
            else if ( isCommissioned() &&
                    myIsSCFTransferAllowed &&
					(super.getState().equals(ElementState.PARAMS_UNAVAILABLE) 
					||  super.getState().equals(ElementState.FILE_READ_FAILED)) &&
					!isSCFTriedToFetch)
			{
				// Set before setState so that a getState reached again while setState runs fails
				// the !isSCFTriedToFetch test and starts no second transfer.
				isSCFTriedToFetch = true;
                setState(ElementState.ACQUIRING_PARAMS);
                // Re-registers the hardware listener and recomputes the commissioned status before
                // the transfer begins.
                updateStatus();

                SCFReceiver scfReceiver = PoseidonRuntime.getRuntime().getService(SCFReceiver.class);
                scfReceiver.startSCFTransfer();
			}
		}
        return super.getState();
    }

    /**
     * Stores the file and its root entry, wakes a snapshot thread waiting for a transfer, and then
     * sets PARAMS_AVAILABLE. The waiting thread re-checks myRAMLEntry in its loop condition, so
     * the entry is assigned before the notify.
     */
    public void scfDelivered(RAMLFile ramlFile, String fileName)
    {
        myRAMLFile = ramlFile;
        myRAMLEntry = RAMLUtils.getRAMLEntryForTarget(ramlFile, getSCFRootMOClassName());
        if(mySnapshotIsSCFTransferBlocked)
        {
            synchronized (myLock)
            {
                myLock.notifyAll();
            }
        }            
        myLogger.debug(fileName + " received, setting element " + getName() + "  status commissioned and params available");
        setState(ElementState.PARAMS_AVAILABLE);
    }

    public void nonRAMLFileDelivered(File file, String fileName)
    {
        // Only the file is kept; state and myRAMLEntry are not changed, and the file is used for a
        // snapshot only while myRAMLEntry is null.
        myFile = file;
        myLogger.debug(fileName + " non RAML file received, setting element " + getName() + "  status commissioned and params available");
    }

    /**
     * Accepts a file whose name contains the SCF file name, or the name
     * Coreasset_Unknown (used when the BTS Id of the file is not known,
     * for example when the user selects a file directly).
     */
    public boolean acceptsSCF(String fileName)
    {
        // Example: with SCF name "X", the names "a_X_1.xml" and "Coreasset_Unknown" are accepted
        // and "a_Y.xml" is not.
        String temp = fileName;
        if(temp.equals("Coreasset_Unknown")) {
                 return true;
        }
        return temp.indexOf(mySCFFileName) > -1;
    }

    public void scfDeliveryStarted()
    {
        // getState also sets this state on its own while the receiver reports a transfer as
        // ongoing.
        setState(ElementState.ACQUIRING_PARAMS);
    }

    @Override
    public void configurationChangeNotificationMessageReceived()
    {
        ConfigurationChangeReceiver ccnReceiver =
            PoseidonRuntime.getRuntime().getService(ConfigurationChangeReceiver.class);
        // Null-checked here, unlike in init and blockSaveSnapshotSCFUpdating.
        if (ccnReceiver != null)
        {
            boolean isCCNUpdating = !ccnReceiver.isCCNBufferProcessingComplete();
            // Only PARAMS_AVAILABLE moves to CCN_UPDATING, and only while the buffer is still
            // being processed; the getState call here can itself start a transfer as a side
            // effect.
            if (getState().equals(ElementState.PARAMS_AVAILABLE) &&
                isCCNUpdating)
            {
                myLogger.debug("configurationChangeNotificationReceived Setting element " + getName() +
                    "  status ParamStatus CCN_UPDATING");
                setState(ElementState.CCN_UPDATING);
            }
        }
    }

    @Override
    public void configurationChangeNotificationBufferEmpty()
    {
        // Acts only when an entry exists and the state is CCN_UPDATING, so a buffer-empty event
        // after a failed delivery leaves the state alone.
        if (myRAMLEntry != null && getState().equals(
                ElementState.CCN_UPDATING))
        {
            myLogger.debug("configurationChangeNotificationBufferEmpty Setting element " + getName() +
                "  status ParamStatus PARAMS_AVAILABLE");
            // The waiting snapshot thread is woken before the state changes; its loop re-checks
            // isCCNBufferProcessingComplete.
            if(mySnapshotIsCCNUpdateBlocked)
            {
                synchronized (myLock)
                {
                    myLock.notifyAll();
                }
            }            
            setState(ElementState.PARAMS_AVAILABLE);
        }
    }

    @Override
    public void hwStateChanged(ValidationResults result)
    {
        // If new validation results are valid remove the balloon message
        if (!hasInvalidSystemModules() && !hasInvalidBBConfiguration() && !hasIncompatibleESM() && !hasRfChainingConflict() 
            && !hasIncompatibleRFUnderESM() && !isOvenOscillatorMessageShown())
        {
            PoseidonRuntime preRuntime = PoseidonRuntime.getRuntime();
            EqBalloonMessage message = preRuntime.getObject(EqBalloonMessage.class);
            if(message != null){
                preRuntime.removeObject(message);
            }
            // Clears only the tracked item; other entries in the list are kept.
            myStatusDescriptions.remove(myStatusDesc);
            myStatusDesc = null;
        }

        // INITIALIZED requires all four validator keys to be OK. The site manager's element has no
        // initialisation status, so the result is only logged.
        if (result.isResultOk(HWValidator.Keys.RADIO) &&
            result.isResultOk(HWValidator.Keys.SYSTEM) &&
            result.isResultOk(HWValidator.Keys.MHA) &&
            result.isResultOk(HWValidator.Keys.TILT))
        {
            myLogger.debug("[Relation][Configured] Radio, System, MHA and Tilt modules are valid, changing element state to initialized");
        }
        else
        {
            myLogger.debug("[Relation][Configured] Radio, System, MHA or Tilt modules are not valid, changing element state to initializing");
        }
    }


    /**
     * Builds a fresh entry by writing myRAMLFile to a temp file and parsing it again with SAX, so
     * the result comes from a separate parse and not from the cached myRAMLEntry. It returns null
     * when no file was delivered or when any step throws.
     */
    public RAMLEntry getRAMLEntry()
    {
        FileOutputStream out=null;
        InputStream fins=null;
        File tmp=null;
        try
        {
            if(myRAMLFile == null)
            {
                myLogger.debug("No BTS commissioning file from BTS.");
                return null;
            }
            // Uses the default temp directory with prefix and suffix "tmp".
            tmp=File.createTempFile("tmp", "tmp");
            out=new FileOutputStream(tmp);
            myRAMLFile.writeTo(out);
            fins = new FileInputStream(tmp);
            RAMLFile ramlFile=RAMLHelpper.parseRAMLFileWithSAX(fins);
            RAMLEntry entry=RAMLUtils.getRAMLEntryForTarget(ramlFile, getSCFRootMOClassName());
            return entry;
        }
        catch (Exception e)
        {
            myLogger.error("Failed to create RAML entry.", e);
            return null;
        }
        finally
        {
            IOUtils.closeQuietly(out);
            IOUtils.closeQuietly(fins);
            // The temp file is deleted at once, or marked for deletion when the JVM exits if that
            // fails.
            if(!(tmp == null))
            {
                if(!tmp.delete())
                {
                    tmp.deleteOnExit();
                }

            }
        }
    }

    private SCFReceiver getSCFReceiver()
    {
         // Looked up from the runtime on each call and not cached.
         return PoseidonRuntime.getRuntime().getService(SCFReceiver.class);
    }

    /**
     * set myIsSavingSCFTimeout flag to true, and notify all.
     */
    public void saveStopped()
    {
        // Runs on the save timer's thread when the timeout elapses. The flag is set before
        // notifyAll, so a woken wait loop sees it and exits, and the save goes on with whatever
        // file is present.
        myIsSavingSCFTimeout = true;
        if (mySnapshotIsCCNUpdateBlocked)
        {
            synchronized (myLock)
            {

                myLock.notifyAll();
            }
        }
        if (mySnapshotIsSCFTransferBlocked)
        {
            synchronized (myLock)
            {
                myLock.notifyAll();
            }
        }
        myLogger.debug("snapshot: Saving commissioning file stopped.");
    }

    /**
     * The timeout is a Timer delay in milliseconds. Example: with 60000, if no SCF arrives within
     * 60 s, saveStopped ends the wait and saveFileSnapshot(snapshotURL) returns false when there
     * is still no file. Any earlier timer is cancelled before a new one is created.
     */
    public boolean saveFileSnapshot(SaverProgressListener saveProgressListener, int timeout, String snapshotURL)
    {
        if (myIsConnected)
        {
            myIsSavingSCFTimeout = false;
            if (mySnapshotSavingSCFTimer != null)
            {
                mySnapshotSavingSCFTimer.cancel();
                mySnapshotSavingSCFTimer = null;
            }
            mySnapshotSavingSCFTimer = new Timer();
            mySnapshotSavingSCFTimer.schedule(new TimerTask()
            {
    
                @Override
                public void run()
                {
                    saveStopped();
                }
            }, timeout);
            // Blocks in this thread until the wait ends; the timer is cancelled afterwards whether
            // or not it fired.
            boolean isSaved = saveFileSnapshot(saveProgressListener, snapshotURL);
            mySnapshotSavingSCFTimer.cancel();
            mySnapshotSavingSCFTimer = null;
            return isSaved;
        }
        else
        {
            // When disconnected, save directly without the timeout timer.
            return saveFileSnapshot(saveProgressListener, snapshotURL);
        }
    }

    public boolean saveFileSnapshot(SaverProgressListener saveProgressListener, String snapshotURL)
    {
        // Without a RAML entry or a plain file it waits for a transfer; otherwise it waits for the
        // change buffer to drain so the saved file is current. Either way it then saves what is
        // present.
        if(myRAMLEntry==null && myFile == null)
        {
            blockSaveSnapshotSCFTransfering(saveProgressListener);
        }
        else
        {
            blockSaveSnapshotSCFUpdating();
        }
        return saveFileSnapshot(snapshotURL);
    }
    
    /**
     * Each pass updates progress, starts a transfer if none is running, and waits up to 30 s or
     * until notified. Only started transfers count toward the limit of six, so passes that find a
     * transfer running can extend the loop. The loop ends when an entry arrives, the save times
     * out or the connection drops.
     */
    protected void blockSaveSnapshotSCFTransfering(SaverProgressListener saveProgressListener)
    {
        int currentRetry = 0;
        SCFReceiver receiver=PoseidonRuntime.getRuntime().getService(SCFReceiver.class);
        while(currentRetry < SCF_UPLOAD_SCF_MAX_RETRY && myRAMLEntry==null && !myIsSavingSCFTimeout && myIsConnected)
        {
            // Keep the saver progress updated while waiting for the commissioning file.
            saveProgressListener.taskUpdated(BTSCommissionable.TASK_NAME_SAVING_FILE, 5, false);
            if (!receiver.isSCFTransfeOngoging())
            {
                receiver.startSCFTransfer();
                currentRetry++;
                myLogger.debug("Snapshot: there is no commissioning file available, retry after " + 
                                SCF_UPLOAD_RETRY_INTERVAL
                                + "s, retry count: " + currentRetry);
            }
            else
            {
                myLogger.debug("Snapshot: SCF transfer retry is skipped because an existing task is ongoing.");
            }
            // The flag is set while holding the monitor, so a notifier that checks it after this
            // point finds the thread already waiting or about to wait.
            synchronized(myLock)
            {
                try
                {
                    mySnapshotIsSCFTransferBlocked = true;
                    myLock.wait(SCF_UPLOAD_RETRY_INTERVAL * 1000);
                    myLogger.debug("Snapshot: SCF transfer wait ends.");
                    mySnapshotIsSCFTransferBlocked = false;
                }
                catch (InterruptedException e)
                {
                    myLogger.error(e.getMessage(), e);
                }
            }
        }
    }
    
    protected void blockSaveSnapshotSCFUpdating()
    {
        ConfigurationChangeReceiver ccnReceiver =
            PoseidonRuntime.getRuntime().getService(ConfigurationChangeReceiver.class);
        // When the buffer is already processed this returns at once, without taking the lock.
        if (!ccnReceiver.isCCNBufferProcessingComplete())
        {
            synchronized(myLock)
            {
                try
                {
                    mySnapshotIsCCNUpdateBlocked = true;
                    myLogger.debug("Snapshot: blocked by CCN updating.");
                    // Each wait lasts at most SCF_UPLOAD_RETRY_INTERVAL seconds and may end early
                    // through notifyAll from configurationChangeNotificationBufferEmpty or
                    // saveStopped. The loop ends when the buffer is processed, the save times out
                    // or the connection drops.
                    while (!ccnReceiver.isCCNBufferProcessingComplete() && !myIsSavingSCFTimeout && myIsConnected)
                    {
                        myLock.wait(SCF_UPLOAD_RETRY_INTERVAL * 1000);
                    }
                    myLogger.debug("Snapshot: CCN updating complete.");
                    mySnapshotIsCCNUpdateBlocked = false;
                }
                catch (InterruptedException e)
                {
                    myLogger.error(e.getMessage(), e);
                }
            }
        }
    }

    public boolean saveFileSnapshot(String snapshotURL)
    {
        // A RAML entry is preferred over a plain file; with neither, nothing is written and false
        // is returned.
        if (myRAMLEntry != null)
        {
            return saveRAMLToSnapshot(snapshotURL);
        }
        else
        {
            if (myFile != null)
            {
                return saveNonRAMLToSnapshot(snapshotURL);
            }
            else
            {
                myLogger.debug("Commissioning file is not saved to snapshot because both XML and RAML file not exist");
                return false;
            }
        }
    }

    /**
     * Copies the plain file one character at a time into CommissioningData.xml in the snapshot
     * directory, using the platform default charset and overwriting any existing file. Any
     * exception gives false; errors on close are only logged and do not change the result.
     */
    private boolean saveNonRAMLToSnapshot(String snapshotURL)
    {
        FileReader in = null;
        FileWriter out = null;
        try
        {
            File file = new File(snapshotURL,"CommissioningData.xml");
            myLogger.debug(getName() + " saving into " + file.getAbsolutePath());
            in = new FileReader(myFile);
            out = new FileWriter(file);
            int c;
            while ((c = in.read()) != -1)
            {
                out.write(c);
            }
            return true;
        }
        catch (Exception e)
        {
            myLogger.error("Failed to save non-RAML file into snapshot", e);
            return false;
        }
        finally
        {
            if (in != null)
            {
                try
                {
                    in.close();
                }
                catch (IOException e)
                {
                    myLogger.error("Failed to close file input stream", e);
                }
            }
            if (out != null)
            {
                try
                {
                    out.close();
                }
                catch (IOException e)
                {
                    myLogger.error("Failed to close file output stream", e);
                }
            }
        }
    }

    /**
     * Has the collector write a temp copy of the file that holds the root object, names the copy
     * from the bundle prefix and the BTS id, and copies it one character at a time. The
     * collector's temp files are cleared in the finally block, on success or failure.
     */
    private boolean saveRAMLToSnapshot(String snapshotURL)
    {
        FileReader in = null;
        FileWriter out = null;
        SCFCollector collector = null;
        try
        {
            collector = PoseidonRuntime.getRuntime().getService(SCFCollector.class);
            List<RAMLFile> wrapper = new ArrayList<RAMLFile>();
            wrapper.add(myRAMLEntry.getRootObject().getCMData().getRAMLFile());
            File tempFile = collector.collectSCF(wrapper).get(0);
            String rootDistName = myRAMLEntry.getRootObject().getDistName();
            String btsId = "";
            // The id is the text after the first '-', up to the first '/' if there is one.
            // Example: "ROOT-12/CHILD-3" gives "12" and "ROOT-12" gives "12"; with no '-', the
            // index becomes 0 and the id starts at the beginning.
            if(rootDistName.contains("/"))
            {
                btsId = rootDistName.substring(rootDistName.indexOf("-")+ 1, rootDistName.indexOf("/"));
            }
            else
            {
                btsId = rootDistName.substring(rootDistName.indexOf("-")+1);
            }
            File file = new File(snapshotURL, myRB.getString("SCF_GET_FileName_Prefix") + "_" + btsId + ".xml");
            in = new FileReader(tempFile);
            out = new FileWriter(file);
            int c;
            while ((c = in.read()) != -1)
            {
                out.write(c);
            }
            return true;
        }
        catch (Exception e)
        {
            myLogger.error("Failed to save file to snapshot", e);
            return false;
        }
        finally
        {
            if(collector != null){
                collector.clearTempFiles();
            }
            if (in != null)
            {
                try
                {
                    in.close();
                }
                catch (IOException e)
                {
                    myLogger.error("Failed to close file input stream", e);
                }
            }
            if (out != null)
            {
                try
                {
                    out.close();
                }
                catch (IOException e)
                {
                    myLogger.error("Failed to close file output stream", e);
                }
            }

        }
    }

    /**
     * @return the descriptions (balloon messages) added to the element's status
     */
    public List<UnitItem> getStatusDescriptions()
    {
        return myStatusDescriptions;
    }

    /**
     * @return the SCF last delivered from the BTS, or null when none is available
     */
    @Override
    public RAMLFile getControlFlags()
    {
        return myRAMLFile;
    }

    /**
     * Abort changes nothing here; only interrupt and resume toggle myIsConnected.
     */
    @Override
    public void connectionAborted() throws Exception
    {
    }

    /**
     * The status becomes UNAVAILABLE at once. A snapshot thread already waiting is not notified,
     * so it sees the cleared flag only when its current wait of up to 30 s ends.
     */
    @Override
    public boolean connectionInterrupted(ConnectionProgressNotifier progressNotifier) throws Exception
    {
        myIsConnected = false;
        updateCommissionedStatus();
        return true;
    }

    /**
     * Recomputes status from isCommissioned and isNotCommissioned again once the connection is
     * back.
     */
    @Override
    public void connectionResumed() throws Exception
    {
        myIsConnected = true;
        updateCommissionedStatus();
    }
    
    /**
     * Balloon message anchored at one hardware unit's id. This class looks it up in the runtime by
     * class and removes the old one before registering a new one.
     */
    public static class EqBalloonMessage extends CommissionMessage
    {
        /**
         * Unit id given by the check that created the message: the master's id, or the first
         * radio's id for radio-related problems.
         */
        private final int myUnitId;
        
        /**
         * Set true only for the unsupported-radio balloon in hasInvalidBBConfiguration.
         */
        private boolean myCommissionViewOnly = false;
        
        public EqBalloonMessage(CommissionMessage.Timing when, int balloonType, String header, String message, int unitId)
        {
            super(when, balloonType, header, message);
            myUnitId = unitId;
        }
        
        public int getUnitId()
        {
            return myUnitId;
        }
    
        public boolean isCommissionViewOnly()
        {
            return myCommissionViewOnly;
        }
    
        public void setCommissionViewOnly(boolean commissionViewOnly)
        {
            myCommissionViewOnly = commissionViewOnly;
        }
        
    }

}

/*
 * Runs the RF diagnostic dialog: it keeps the model in step with the site configuration file (SCF)
 * the receiver holds, builds the delta to send, and tracks send progress as model status. The
 * constructor registers this object with the SCF receiver and the configuration-change receiver,
 * and destroy unregisters it from both, so every instance must be destroyed to stop callbacks. SCF
 * deliveries reload the UI-consistent RAML tree and the result beans. Change notifications for
 * RFRST objects refresh the results tab. Progress callbacks from the sender move the status to
 * SendingComplete or SendingFailed, and the view reacts to those status changes through its model
 * observer.
 */
package com.nokia.em.bts.common.test.rfdiagnostic;

import com.nokia.em.bts.common.action.BTSExecutable;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.scf.ConfigurationChangeBufferListener;
import com.nokia.em.bts.common.scf.ConfigurationChangeListener;
import com.nokia.em.bts.common.scf.ConfigurationChangeObject;
import com.nokia.em.bts.common.scf.ConfigurationChangeReceiver;
import com.nokia.em.bts.common.scf.SCFDeliveryListener;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.test.rfdiagnostic.RFDiagnosticModel.RFDiagnosticTestStatus;
import com.nokia.em.bts.common.test.rfdiagnostic.send.BTSSMSCFSenderRFDiagnosticAdapter;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.model.ModelObserver;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressErrorEvent;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressListener;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressTask;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.sitemgr.frameworks.raml.DeltaSCFFactory;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class RFDiagnosticController extends ControllerBase implements ConfigurationChangeListener,SCFDeliveryListener, BTSExecutable, PStepProgressListener, ConfigurationChangeBufferListener{
    protected RFDiagnosticModel myRfDiagnosticModel;
    protected RFDiagnosticView myRfDiagnosticView;
    protected Logger myLogger = Logger.getLogger(getClass());
    protected ResourceBundle myRB = I18n.getI18n().getBundle(getClass());
    
    /**
     * The model stays inactive until the view and model are attached. The SCF listener is
     * registered before the first load, so a delivery that arrives later is not missed.
     */
    public RFDiagnosticController(){
        // load model
        myRfDiagnosticModel = new RFDiagnosticModel();    
        // deactivate model while it is being set up
        myRfDiagnosticModel.makeActive(false);  
        // load SCF entry
        SCFReceiver scfReceiver = (SCFReceiver) PoseidonRuntime.getRuntime().getService(SCFReceiver.class);
        scfReceiver.addSCFDeliveryListener(this);
        // Only copies the SCF tree into the model when a complete SCF exists and no transfer is
        // running; otherwise the model keeps its default contents.
        loadRAMLEntryFromSCF();
        // construct view
        myRfDiagnosticView=new RFDiagnosticView(this,myRfDiagnosticModel);
        setView(myRfDiagnosticView);
        setModel(myRfDiagnosticModel);
        // Reactivated only after setView and setModel, so the view is wired to the model before it
        // starts observing updates.
        myRfDiagnosticModel.makeActive(true);
        // add configuration change listener
        ConfigurationChangeReceiver ccnReceiver = (ConfigurationChangeReceiver)PoseidonRuntime.getRuntime().getService(ConfigurationChangeReceiver.class);
        ccnReceiver.addConfigurationChangeListener(this);
        ccnReceiver.addConfigurationChangeBufferListener(this);

        myLogger.debug("RFDiagnosticController constructed.");
    }
   
    /**
     * Null observers and a missing model are ignored silently rather than passed to the model.
     */
    public void addModelObserver(ModelObserver observer){
        if(myRfDiagnosticModel!=null && observer!=null){
            myRfDiagnosticModel.addObserver(observer);
        }
    }
    
    /**
     * Every call asks the adapter for its instance with this controller and the current view,
     * rather than caching a sender in a field.
     */
    public BTSSMSCFSenderRFDiagnosticAdapter getSender(){ 
        return BTSSMSCFSenderRFDiagnosticAdapter.getInstance(this,myRfDiagnosticView);
    }

    /**
     * Status is set to Sending before the send starts, so execute and the close button treat the
     * dialog as busy. The outcome arrives later through operationCompleted or operationFailed,
     * because this controller is passed as the progress listener.
     */
    public void send(){
        myRfDiagnosticModel.setCurrentStatus(RFDiagnosticTestStatus.Sending);
        getSender().sendDeltaFile(this);
        StaticInfo.addEvent(myRB.getString("RFDiagnosticDialog.SetUp.Event.Sending"), null,false);
    }

    /**
     * Create the delta managed object between the BTS SCF copy and the UI consistent RAML structure.
     * 
     * @return the delta managed object
     */
    public RAMLManagedObject createDeltaManagedObject(){
        PoseidonRuntime poseidonRuntime = PoseidonRuntime.getRuntime();
        
        RAMLManagedObject uiRootMo = myRfDiagnosticModel.getRAMLEntryConsistentUI();
        // RF tests without a targetId get an empty one first, so the delta compares against a tree
        // where that parameter exists.
        addTargetIdToRFTestMoIfNotExists(uiRootMo);

        SCFReceiver scfReceiver = (SCFReceiver) poseidonRuntime.getService(SCFReceiver.class);
        RAMLEntry scfEntry = scfReceiver.getCopyRAMLEntry();
        // With no SCF copy the base tree is null, and the delta factory receives null as the BTS
        // side.
        RAMLManagedObject btsRootMo = (scfEntry==null ? null : scfEntry.getRootObject());
        RAMLManagedObject deltaMo = DeltaSCFFactory.getInstance().createDeltaSCF(btsRootMo, uiRootMo);
        
        return deltaMo;
    }
    
    private void addTargetIdToRFTestMoIfNotExists(RAMLManagedObject mo) {
        // Only TEST children whose testType equals RfTest are touched. A TEST with a missing
        // testType or another value is left unchanged, and an existing targetId is never
        // overwritten.
        List<RAMLManagedObject> testMos = mo.getChildMOsByClass("TEST");
        RAMLParameter pTestType, pTargetId;
        for (RAMLManagedObject testMo : testMos) {
            pTestType = testMo.getParameter("testType");
            if(pTestType != null && "RfTest".equals(pTestType.getValue())){
                pTargetId = testMo.getParameter("targetId");
                if(pTargetId==null){
                    testMo.setParameter(new RAMLParameter("targetId",""));
                }
            }
        }
    }
    /**
     * Remove MO's other than TEST, RFTHLD and MRBTS (with actRemoteRfDiag) from the RAML structure,
     * and all MRBTS parameters except actRemoteRfDiag
     * @param deltaMo
     * @return the given delta managed object
     */
    public RAMLManagedObject removeNoRFDiagnosticMo(RAMLManagedObject deltaMo){
        // Example: MOs MRBTS(actRemoteRfDiag, x), TEST, LNBTS. MRBTS keeps only actRemoteRfDiag,
        // TEST stays, and LNBTS is removed. An MRBTS without actRemoteRfDiag is removed entirely.
        List<RAMLManagedObject> allMOs = deltaMo.getCMData().getMOs();
        // Removals are collected in a separate list and applied after the loop, so the list being
        // iterated is not modified during iteration.
        List<RAMLManagedObject> otherMos = new ArrayList<RAMLManagedObject>();
        for (RAMLManagedObject mo : allMOs) {
             if("MRBTS".equals(mo.getMOClass())){
                  if(null != mo.getParameter("actRemoteRfDiag")){
                      RAMLMetaManagedObject metaMo = mo.getMetaData(mo.getMOClass());
                      if(metaMo!=null){
                          // The parameters to strip come from the class metadata, not from the MO
                          // itself. If no metadata is found, every parameter stays.
                          for(RAMLMetaParameter metaParameter : metaMo.getMetaParameters()){
                              if(!"actRemoteRfDiag".equals(metaParameter.getName())){
                                  mo.removeParameter(metaParameter.getName());
                              }
                          }
                      }
                  }else{
                      otherMos.add(mo);
                  }
             }
             if (!("TEST".equals(mo.getMOClass()))&&!("RFTHLD".equals(mo.getMOClass()))&&!("MRBTS".equals(mo.getMOClass())))
                 otherMos.add(mo);
        }
        if(otherMos.size()>0){
            deltaMo.getCMData().removeMOs(otherMos);
        }
        return deltaMo;
    }
    
    /**
     * Only RFRST objects trigger a refresh. All other classes are ignored.
     */
    public void configurationChangeNotificationReceived(ConfigurationChangeObject configurationChangeObject) {
        if("RFRST".equals(configurationChangeObject.getManagedObject().getMOClass())){
            updateResultTabData();
        }
        
    }
    
    private void updateResultTabData() {
        SCFReceiver scfReceiver = (SCFReceiver) PoseidonRuntime.getRuntime().getService(SCFReceiver.class);
        if (scfReceiver.isSCFReceived() && !scfReceiver.isSCFTransfeOngoging()) {
            // Result beans are rebuilt from the live SCF entry, not the copy, and only when the
            // SCF is complete. The tab state is updated in either case.
            myRfDiagnosticModel.reloadRFTestResultBeans(scfReceiver.getSCFEntry().getRootObject());
            checkOnlyFullSendFlag();
        }
        myRfDiagnosticView.updateResultTabState(false);
    }

    /**
     * Sets CannotSendDelta when the sender allows only full commissioning. When that no longer
     * holds, the status is put back to the model's previous status. Nothing is set when the status
     * already matches, so the same status is not applied again.
     */
    protected void checkOnlyFullSendFlag() {
        if (getSender().isOnlyFullCommissioningAllowed()) {
            if (!myRfDiagnosticModel.getCurrentStatus().equals(RFDiagnosticTestStatus.CannotSendDelta)) {
                myRfDiagnosticModel.setCurrentStatus(RFDiagnosticTestStatus.CannotSendDelta);
            }
        } else if (myRfDiagnosticModel.getCurrentStatus().equals(RFDiagnosticTestStatus.CannotSendDelta)) {
            myRfDiagnosticModel.setCurrentStatus(myRfDiagnosticModel.getPriviousStatus());
        }
    }

    public void configurationChangeNotificationMessageReceived() {
    }
    public void configurationChangeNotificationBufferEmpty() {
        // check flag after notification receiving is complete
        SCFReceiver scfReceiver = (SCFReceiver) PoseidonRuntime.getRuntime().getService(SCFReceiver.class);
        if(scfReceiver.isSCFReceived() && !scfReceiver.isSCFTransfeOngoging()){
            checkOnlyFullSendFlag();
        }
    }
    @Override
    public void scfDeliveryStarted() {
    }

    @Override
    public void scfDelivered(RAMLFile ramlFile, String fileName) {
        // The null checks guard the constructor window, where the SCF listener is already
        // registered but the view has not been built yet.
        loadRAMLEntryFromSCF();
        if (myRfDiagnosticView != null && myRfDiagnosticModel != null) {
            updateResultTabData();
        }
    }
    
    protected void loadRAMLEntryFromSCF() {
        SCFReceiver scfReceiver = (SCFReceiver) PoseidonRuntime.getRuntime().getService(SCFReceiver.class);
        RAMLEntry scfEntry = scfReceiver.getCopyRAMLEntry();
        if(scfReceiver.isSCFReceived() && !scfReceiver.isSCFTransfeOngoging() && scfEntry != null){
            myRfDiagnosticModel.setRAMLEntryConsistentUI(scfEntry.getRootObject());
        }
    }

    @Override
    public void nonRAMLFileDelivered(File file, String fileName) {
    }

    @Override
    public void scfDeliveryFailed(String fileId) {
    }

    @Override
    public boolean acceptsSCF(String fileName) {
        return true;
    }

    /**
     * While Sending, the status is left alone, so a reload or the full-send check cannot overwrite
     * a send in progress. The setup tab is selected every time the dialog opens.
     */
    @Override
    public void execute() {
        //make sure the correct status is loaded before showing the dialog.
        if (!RFDiagnosticTestStatus.Sending.equals(myRfDiagnosticModel.getCurrentStatus())) {
            loadRAMLEntryFromSCF();
            SCFReceiver scfReceiver = (SCFReceiver) PoseidonRuntime.getRuntime().getService(SCFReceiver.class);
            if (scfReceiver.isSCFReceived() && !scfReceiver.isSCFTransfeOngoging()) {
                checkOnlyFullSendFlag();
            }
        }
        myRfDiagnosticView.updateResultTabState(true);
        super.setVisible(true);
        
    }

    /**
     * Unregisters from the same three listener lists the constructor joined, so no further
     * callbacks reach a destroyed controller.
     */
    public void destroy() {
        super.destroy();
        ConfigurationChangeReceiver ccnReceiver;
        ccnReceiver= (ConfigurationChangeReceiver)PoseidonRuntime.getRuntime().getService(ConfigurationChangeReceiver.class);
        ccnReceiver.removeConfigurationChangeListener(this);
        ccnReceiver.removeConfigurationChangeBufferListener(this);
        ((SCFReceiver) PoseidonRuntime.getRuntime().getService(SCFReceiver.class)).removeSCFDeliveryListener(this);
    }

    @Override
    public void setProgressTasks(List<PStepProgressTask> tasks) {
    }

    @Override
    public void taskUpdated(PStepProgressEvent event) {
    }

    @Override
    public void operationCompleted(PStepProgressEvent event) { 
        StaticInfo.addEvent(myRB.getString("RFDiagnosticDialog.SetUp.Event.Complete"), null, false);
        myRfDiagnosticModel.setCurrentStatus(RFDiagnosticTestStatus.SendingComplete);
    }

    @Override
    public void operationFailed(PStepProgressErrorEvent event) {
        StaticInfo.addEvent(myRB.getString("RFDiagnosticDialog.SetUp.Event.Failed"), null, false); 
        myRfDiagnosticModel.setCurrentStatus(RFDiagnosticTestStatus.SendingFailed);
    }
    
    /**
     * Any positive flag blocks delta sending. Zero or negative values allow it.
     */
    public boolean isOnlyFullAllowed() {
        return getSender().getOnlyFullCommissioningAllowedFlag() > 0;
    }
    
    /**
     * Flags without a case, including zero, give an empty string. Newlines are stripped from every
     * result.
     */
    public String getSendAllInfoLabelText() {
        int flag = getSender().getOnlyFullCommissioningAllowedFlag();
        String sendAllInfoLabelText = "";
        switch (flag) {
        case 1:// invalid RNW
            sendAllInfoLabelText = convertInfoLabelText(myRB.getString("SendViewExt.SendAll_Disable_InvalidRNW"));
            break;
        case 2:// scf file missing
            sendAllInfoLabelText = convertInfoLabelText(myRB.getString("SendViewExt.SendAll_Disable_SCFMissing"));
            break;
        case 3:// different btsid
            sendAllInfoLabelText = convertInfoLabelText(myRB.getString("SendViewExt.SendAll_Disable_BTSIDChange"));
            break;
        case 4:// has create parameters
            sendAllInfoLabelText = convertInfoLabelText(myRB.getString("SendViewExt.SendAll_Disable_HasCreateParameters"));
            break;
        case 7:// different scf version
            sendAllInfoLabelText = convertInfoLabelText(myRB.getString("SendViewExt.SendAll_Disable_IncorrectSCFVersion"));
            break;
        case 10:// different lnceli id
            sendAllInfoLabelText = convertInfoLabelText(myRB.getString("SendViewExt.SendAll_Disable_LNCELIDChange"));
            break;
        case 13://has CCN on going
            sendAllInfoLabelText = convertInfoLabelText(myRB.getString("SendViewExt.SendAll_Disable_CCNIsOnGoing"));
            break;
        default:
            break;
        }
        return sendAllInfoLabelText.replace("\n", "");
    }
    
    /**
     * Example: " Only changes are blocked" becomes "are blocked" after the replace and trim, then
     * "Are blocked". The trimmed text must not be empty, because substring(0, 1) needs a first
     * character.
     */
    private String convertInfoLabelText(String text) {
        String sendAllInfoLabelText = text.replace("Only changes", "").trim();
        String firstChar = sendAllInfoLabelText.substring(0, 1);
        return sendAllInfoLabelText.replaceFirst(firstChar, firstChar.toUpperCase());
    }
}

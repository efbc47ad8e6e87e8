/*
 * Tracks input-voltage monitoring for radio modules that exist, support monitoring and are
 * commissioned. The model registers itself as voltage listener on each such radio and runs one
 * scenario per radio checked in the table model. Running scenarios are kept in a map keyed by
 * radio id, and an empty map means monitoring is not ongoing. Scenario callbacks update the table
 * model, the latest-values list the snapshot handler saves, the event log and the error dialog,
 * then notify the registered ModelListeners, mostly with a MonitoringState.
 */
package com.nokia.em.bts.common.test;

import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.dialog.ModelListener;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.InputVoltage;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.InputVoltageListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;

public class InputVoltageMonitoringModel implements InputVoltageListener {

    public enum MonitoringState { STARTING, START_FAILED, MONITORING, STOPPING, STOP_FAILED, STOPPED };

    // Fail reason reported when the BTS does not respond
    private static final int NO_RESPONSE_FROM_BTS_CODE = 68;

    /**
     * Built during field initialization, before the constructor body. The table model calls back
     * getAllSupportedRadioModels on this partly built object, so that path may only touch
     * myRadioModules: the scenario map, the bundle and the listener list declared below are still
     * null then.
     */
    private InputVoltageMonitoringTableModel myTableModel = new InputVoltageMonitoringTableModel(this);
    private InputVoltageMonitoringSnapshotHandler mySnapshotHandler;
    /**
     * An entry is removed by monitoringStopped, monitoringStartFailed or radioLost, never by
     * stopMonitoring itself.
     */
    private Map<Integer, Scenario> myMonitoringScenarios = new HashMap<Integer, Scenario>();
    private final ResourceBundle myRB = I18n.getI18n().getBundle(getClass());
    /**
     * Null until the first startMonitoring; holds at most one value per radio id.
     */
    private List<InputVoltage> myLatestValues;
    private final List<ModelListener> myListModelListeners = new ArrayList<ModelListener>();
    /**
     * Set by the failure callbacks before they fire START_FAILED or STOP_FAILED, so a listener can
     * fetch the matching dialog through getDialog.
     */
    private JDialog myDialog;
    private List<RFModel> myRadioModules;

    /**
     * The radio list is rebuilt here, so listeners go to the radios found now, which may differ
     * from those the table rows were built from.
     */
    public InputVoltageMonitoringModel() {
        addRadioModuleAsListeners();
    }

    public JDialog getDialog() {
        return myDialog;
    }

    public void setDialog(JDialog dialog) {
        myDialog = dialog;
    }

    public void setSnapshotHandler(InputVoltageMonitoringSnapshotHandler handler){
        mySnapshotHandler = handler;
    }

    public InputVoltageMonitoringTableModel getTableModel(){
        return myTableModel;
    }

    public List<RFModel> getAllSupportedRadioModels(){
        refreshRadioModulesList();
        return myRadioModules;
    }

    protected void refreshRadioModulesList(){
        myRadioModules = new ArrayList<RFModel>();
        BTSHwModelService hwService = PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
        List<RFModel> rfModels = hwService.getCabinetModel(AbstractCabinetModel.class).getRFModels();
        for(RFModel rfModel : rfModels) {
            if(rfModel.exists() && rfModel.inputVoltageMonitoringSupported() && rfModel.isCommissioned()){
                myRadioModules.add(rfModel);
            }
        }
    }

    /**
     * Voltages are cleared and a new latest-values list made before any scenario runs. All rows
     * are disabled, so checkboxes can't be edited while scenarios start. Each checked radio then
     * gets its scenario and its row is seeded with the voltage its hardware model already holds.
     * STARTING fires once, after all launches.
     */
    public void startMonitoring(){
        myTableModel.clearInputVoltage();
        myLatestValues = new ArrayList<InputVoltage>();
        myTableModel.disableAllRows();
        for(Integer id : getSelectedRFs()){
            executeScenario (id);
            if(myTableModel.getRFModelById(id) != null)
                myTableModel.updateInputVoltageValue(new InputVoltage(id.intValue(), myTableModel.getRFModelById(id).getMyInputVoltage()) );
        }
        fireStateChanged(MonitoringState.STARTING);
    }

    protected void executeScenario(final Integer id){
        Scenario scenario = ManagerBundle.getScenarioManager().getInputVoltageMonitoringScenario(CoreUtils.spinOver(this), id);
        scenario.execute();
        // Registering the scenario makes isMonitoringOngoing true and lets stopMonitoring abort
        // it; the event names the radio, or shows no name if the id is missing from the last
        // refreshed list.
        myMonitoringScenarios.put(id, scenario);
        StaticInfo.addEvent(MessageFormat.format(myRB.getString("InputVoltageMonitoring_Event_Started"), getRFNameById(id.intValue())));
    }

    public List<Integer> getSelectedRFs(){
        return myTableModel.getSelectedRF();
    }

    /**
     * Only asks each scenario to abort, and the entries stay in the map. Monitoring still counts
     * as ongoing after this returns, and STOPPED comes later from the last monitoringStopped.
     */
    public void stopMonitoring(){
        for(Map.Entry<Integer, Scenario> entry : myMonitoringScenarios.entrySet()) {
            entry.getValue().abort();
        }
        fireStateChanged(MonitoringState.STOPPING);
    }

    public boolean hasRadioModuleSelected(){
        return getSelectedRFs().size() != 0;
    }

    public List<InputVoltage> getLatestValues(){
        return myLatestValues;
    }

    public int getRowOfRadioModule(RFModel radio) {
        return myTableModel.getRowOfRadioModule(radio);
    }

    /**
     * The ongoing flag is read before the scenario is dropped, so STOPPED fires only when this
     * loss ends monitoring. Example: only radio 5 is monitored and is lost; the flag is true, the
     * map becomes empty, and STOPPED fires.
     */
    public void radioLost(RFModel radio) {
        myTableModel.radioLost(radio);
        final boolean ongoing = isMonitoringOngoing();
        myMonitoringScenarios.remove(radio.getId());
        // Clears the voltage held by the radio's hardware model, besides the table cell cleared
        // above.
        clearInputVoltage(radio.getId());
        if(ongoing && !isMonitoringOngoing())
            fireStateChanged(MonitoringState.STOPPED);
    }

    public RFModel getFirstLostRadio() {
      return myTableModel.getFirstLostRadio();
    }

    public void radioAdded(RFModel radio) {
        myTableModel.radioAdded(radio);
    }

    public boolean isMonitoringOngoing(){
        return !myMonitoringScenarios.isEmpty();
    }

    /**
     * The same listener may be added twice and is then notified twice per event.
     */
    public void addModelListener(ModelListener listener) {
        if (listener == null)
            throw new IllegalArgumentException(this.getClass() + ": tried to add listener that is null");
        myListModelListeners.add(listener);
    }

    public void fireStateChanged(Object state) {
        for (ModelListener listener : myListModelListeners)
            listener.modelChanged(state);
    }

    public void fireStateChanged() {
        for (ModelListener listener : myListModelListeners)
            listener.modelChanged();
    }

    @Override
    public void inputVoltagesReceived(InputVoltage voltage) {
        // Samples that arrive while no scenario is in the map are dropped.
        if(isMonitoringOngoing()){
            TestSnapshotSaver.getInstance().register(mySnapshotHandler);
            addToLatestValues(voltage);
            myTableModel.updateInputVoltageValue(voltage);
            Object[] messages = new Object[]{ getRFNameById(voltage.getId()), voltage.getVoltage() };
            StaticInfo.addEvent(MessageFormat.format(myRB.getString("InputVoltageMonitoring_Event_Monitoring"), messages));
            fireStateChanged(MonitoringState.MONITORING);
        }
    }

    public void monitoringStartFailed(int radioId, int failReason) {
        myMonitoringScenarios.remove(radioId);
        myTableModel.startFailed(radioId);
        if(failReason == NO_RESPONSE_FROM_BTS_CODE){
            myDialog = StaticDialogs.getErrorDialogBox(myRB.getString("InputVoltageMonitoring.Title"),
                                                       myRB.getString("BTSNotRespondErrorHeadLine"),
                                                       myRB.getString("BTSNotRespondErrorText"),
                                                       new String[] {"CloseButton"},
                                                       0,
                                                       null);
        }else{
            StaticInfo.addEvent(MessageFormat.format(myRB.getString("InputVoltageMonitoring_Event_StartingFailed"), getRFNameById(radioId)));
            String text = MessageFormat.format(myRB.getString("InputVoltageMonitoring_Dialog_StartingFailed_Text"), getRFNameById(radioId));
            myDialog = StaticDialogs.getErrorDialogBox(myRB.getString("InputVoltageMonitoring_Dialog_StartingFailed_Title"),
                                                       myRB.getString("InputVoltageMonitoring_Dialog_StartingFailed_Headline"),
                                                       text,
                                                       new String[] {"CloseButton"},
                                                       0,
                                                       null);
        }
        fireStateChanged(MonitoringState.START_FAILED);
    }

    public void monitoringStarted(int radioId) {
        fireStateChanged(MonitoringState.MONITORING);
    }

    /**
     * Unlike a start failure, the scenario stays in the map, so monitoring still counts as
     * ongoing.
     */
    public void monitoringStopFailed(int radioId, int failReason){
        if(failReason == NO_RESPONSE_FROM_BTS_CODE){
            myDialog = StaticDialogs.getErrorDialogBox(myRB.getString("InputVoltageMonitoring.Title"),
                                                       myRB.getString("BTSNotRespondErrorHeadLine"),
                                                       myRB.getString("BTSNotRespondErrorText"),
                                                       new String[] {"CloseButton"},
                                                       0,
                                                       null);
        }else{
            StaticInfo.addEvent(MessageFormat.format(myRB.getString("InputVoltageMonitoring_Event_StoppingFailed"), getRFNameById(radioId)));
            String headline = MessageFormat.format(myRB.getString("InputVoltageMonitoring_Dialog_StoppingFailed_Headline"), getRFNameById(radioId));
            myDialog = StaticDialogs.getErrorDialogBox(myRB.getString("InputVoltageMonitoring_Dialog_StoppingFailed_Title"),
                                                       headline,
                                                       myRB.getString("InputVoltageMonitoring_Dialog_StoppingFailed_Text"),
                                                       new String[] {"CloseButton"},
                                                       0,
                                                       null);
        }
        fireStateChanged(MonitoringState.STOP_FAILED);
    }

    /**
     * Re-enables the row; with radios 1 and 2 stopping, only the second callback fires STOPPED.
     */
    public void monitoringStopped(int radioId) {
        myTableModel.monitorStopped(radioId);
        myMonitoringScenarios.remove(radioId);
        if(!isMonitoringOngoing ()){
            fireStateChanged(MonitoringState.STOPPED);
        }
    }

    private void clearInputVoltage(int radioId){
        RFModel rfModel = PoseidonRuntime.getRuntime().getService(BTSHwModelService.class)
                                 .getCabinetModel(AbstractCabinetModel.class).getRFModel(radioId);
        if( rfModel != null){
            rfModel.clearInputVoltage();
        }
    }

    private void addRadioModuleAsListeners(){
        for(RFModel rfModel: getAllSupportedRadioModels()){
            rfModel.addInputVoltageListener(this);
        }
    }

    /**
     * An older entry with the same id is removed and the new one appended, so the list is ordered
     * by latest arrival. Example: [(1, 48.0), (2, 47.5)] plus (1, 48.2) gives [(2, 47.5), (1,
     * 48.2)]. The break matters because continuing a for-each loop after a removal can throw
     * ConcurrentModificationException.
     */
    private void addToLatestValues(InputVoltage voltage){
        if(myLatestValues == null ){
            return;
        }

        for(InputVoltage inputVoltage : myLatestValues){
            if(inputVoltage.getId() == voltage.getId() ){
                myLatestValues.remove(inputVoltage);
                break;
            }
        }
        myLatestValues.add(voltage);
    }

    /**
     * Linear search of the list from the last refresh; an unknown id yields the empty string.
     */
    private String getRFNameById(int id){
        for( RFModel radio : myRadioModules ){
            if(radio.getId() == id)
                return radio.getInstanceName();
        }
        return "";
    }
}

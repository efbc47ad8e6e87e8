/*
 * Provides a do-nothing base implementation of SiteNode on top of the framework ModelBase, so a
 * concrete site class can extend it and override only the operations it supports. Commands and
 * setters have empty bodies, object getters return null and boolean getters return false; the one
 * computed method is isRunning, which reads getProcessIconState. The model and observer methods
 * are stubbed too, so an instance keeps no observers and ignores update notifications.
 */
package com.jalsalor.sb.frameworks;

import com.nokia.em.bts.coreasset.scenario.techlogfiles.RadParam;
import com.nokia.em.poseidon.frameworks.model.Model;
import com.nokia.em.poseidon.frameworks.model.ModelBase;
import com.nokia.em.poseidon.frameworks.model.ModelObserver;
import com.jalsalor.sb.frameworks.alarm.AlarmModel;
import com.jalsalor.sb.frameworks.connection.Authentication;
import com.jalsalor.sb.frameworks.connection.SiteEMReader;
import com.jalsalor.sb.frameworks.hw.SiteModel;
import com.jalsalor.sb.frameworks.progress.history.ProgressHistory;
import com.jalsalor.sb.ui.block.BlockUnblockCellItem;
import com.jalsalor.sb.ui.btslogsettings.BTSLogSettingsModel;
import com.jalsalor.sb.ui.testreport.TestReportModel;

import java.io.File;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;

/**
 * Because the setters here store nothing, pairs such as setSelected/isSelected or
 * setReleaseVersion/getReleaseVersion do not round-trip until a subclass overrides both halves.
 */
public class SiteNodeAdapter extends ModelBase implements SiteNode {
    @Override
    public void runSiteTests(String siteName) {
    }

    @Override
    public void swUpdateReport() {
    }

    @Override
    public void startSCFTransfer() {
    }

    @Override
    public void startVendorSCFTransfer() {
    }

    @Override
    public void setFinalTask(Runnable finaltask) {
    }

    @Override
    public void setBTSIpAddress(String ipAdress) {
    }

    @Override
    public void startBTSManager() {
    }

    /**
     * Commands such as commission, scan and updateSw return at once without touching a site, and
     * nothing is reported back through state or history.
     */
    @Override
    public void commission(File file, String ipAdress) {
    }

    @Override
    public void legacyCommission(File file, int version) {

    }

    @Override
    public void scan() {
    }

    @Override
    public void sendVendorFile(File file, String ipAdress) {
    }

    @Override
    public void updateSw(File swPackage, boolean runAfterActivation){
    }

    @Override
    public void setInterfaceVersion(int[] version) {
    }

    @Override
    public void setSWVersion(String swVersion) {
    }

    @Override
    public void setBTSType(Manager type) {
    }

    @Override
    public void setState(ProcessIconState iconState, String status) {
    }

    @Override
    public void setState(ProcessIconState iconState, String state, String status) {
    }

    @Override
    public void setFinalState(ProcessIconState iconState, String state) {
    }

    @Override
    public void setFinalState(ProcessIconState iconState, String state, String status) {
    }

    @Override
    public void setSiteModel(SiteModel site) {
    }

    @Override
    public void setSelected(boolean selected) {
    }

    /**
     * Object getters from here on yield null, so code calling a bare adapter for the site model,
     * name, addresses, versions, files, alarms or history must tolerate null.
     */
    @Override
    public SiteModel getSiteModel() {
        return null;
    }

    @Override
    public int[] getInterfaceVersion() {
        return null;
    }

    /**
     * Boolean queries default to false: not legacy, not selected, not active, not highlighted and
     * not aborted.
     */
    @Override
    public boolean isLegacy() {
        return false;
    }

    @Override
    public String getInfo() {
        return null;
    }

    @Override
    public String getIPAddress() {
        return null;
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public boolean isSelected() {
        return false;
    }

    @Override
    public String getState() {
        return null;
    }

    @Override
    public SiteEMReader getSiteEMReader() {
        return null;
    }

    @Override
    public String getBTSIPAddress() {
        return null;
    }

    @Override
    public String getBTSType() {
        return null;
    }

    @Override
    public String getBTSId() {
        return null;
    }

    @Override
    public String getSWVersion() {
        return null;
    }

    @Override
    public boolean isActiveSite() {
        return false;
    }

    @Override
    public ProcessIconState getProcessIconState() {
        return null;
    }

    @Override
    public String getOperationalState() {
        return null;
    }

    @Override
    public List<AlarmModel> getAlarms() {
        return null;
    }

    /**
     * Alarms are neither added nor removed, so getAlarms keeps returning null whatever was passed
     * in.
     */
    @Override
    public void addAlarm(AlarmModel alarm) {
    }

    @Override
    public void removeAlarm(AlarmModel alarm) {
    }

    @Override
    public File getSCF() {
        return null;
    }

    @Override
    public File getVendorSCF() {
        return null;
    }

    @Override
    public void reset() {
    }

    @Override
    public void setHighLighted(boolean highLighted) {
    }

    @Override
    public boolean isHighLighted() {
        return false;
    }

    @Override
    public void setAuthentication(Authentication authentication) {
    }

    @Override
    public void disconnect() {
    }

    /**
     * Calling abort leaves isAborted false, since neither method keeps a flag.
     */
    @Override
    public void abort() {

    }

    @Override
    public TestReportModel getTestFailureReportModel() {
        return null;
    }

    @Override
    public void getPMFiles(File destination) {
    }

    @Override
    public ProgressHistory getHistory() {
        return null;
    }

    @Override
    public boolean isAborted() {
        return false;
    }

    @Override
    public void refresh() {
    }

    @Override
    public void startLoopTest(File file) {
    }

    @Override
    public void blockUnblock(List<BlockUnblockCellItem> blocked) {
    }

    /**
     * Compares the current icon state against RUNNING, so a subclass that updates its process icon
     * state also gets a matching isRunning; for example OK or FAILED give false.
     */
    @Override
    public boolean isRunning() {
        return getProcessIconState().equals(SiteNode.ProcessIconState.RUNNING);
    }

    @Override
    public void sendFaultLogTriggers(BTSLogSettingsModel.Validity defaultRule, Map<Integer, Integer> logTriggers) {

    }

    @Override
    public void sendBTSLogLevel(BTSLogSettingsModel.Validity defaultRule, List<RadParam> overwrites) {

    }

    @Override
    public void backUpCommissioningFile(File reportFile) {

    }

    @Override
    public void downloadCertificates(List<String> commands) {

    }

    @Override
    public void downloadLicense(File licenseFile) {

    }

    @Override
    public String getAlternativePropertiesView() {
        return null;
    }

    @Override
    public void setAlternativePropertiesView(String properties) {

    }

    @Override
    public String getReleaseVersion() {
        return null;
    }

    @Override
    public void setReleaseVersion(String releaseVersion) {
    }

    /**
     * Unlike the other text getters these return an empty string rather than null, so the working
     * and blocking state text is never null while their icons still default to null.
     */
    @Override
    public String getWorkingState() {
        return "";
    }

    @Override
    public String getBlockingState() {
        return "";
    }

    @Override
    public Icon getWorkingStateIcon() {
        return null;
    }

    @Override
    public Icon getBlockingStateIcon() {
        return null;
    }

    /**
     * Model plumbing inherited from ModelBase is replaced by empty or fixed bodies, so child
     * models passed to addModel are not kept and containsModel always reports false.
     */
    public void addModel(Model model) {
    }

    /**
     * Observers are discarded, which is why getObservers yields null and containsObserver false
     * even right after this call.
     */
    @Override
    public void addObserver(ModelObserver observer) {
    }

    public boolean containsModel(Model model) {
        return false;
    }

    public boolean containsObserver(ModelObserver observer) {
        return false;
    }

    public List<ModelObserver> getObservers() {
        return null;
    }

    public void init() {
    }

    public void makeActive(boolean recursive) {
    }

    @Override
    public void removeModel(Model model) {
    }

    @Override
    public void removeObserver(ModelObserver observer) {
    }

    /**
     * Updates from observed models are ignored, so a subclass that needs to react must override
     * this.
     */
    @Override
    public void modelUpdated(Model model) {
    }
}

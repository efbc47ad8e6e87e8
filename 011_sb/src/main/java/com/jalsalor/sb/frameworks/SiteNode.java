/*
 * Declares everything a site entry must support: discovery and commissioning, software update,
 * state and icon reporting, alarm bookkeeping, cell blocking, and pushing logs, certificates and
 * licenses. Through SiteType it is a Model, and it is also a ModelObserver, so one object can both
 * be observed and react to other models' updates. SiteNodeAdapter implements all of it with empty
 * or default bodies for subclasses to override.
 */
package com.jalsalor.sb.frameworks;

import com.nokia.em.bts.coreasset.scenario.techlogfiles.RadParam;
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

public interface SiteNode extends SiteType, ModelObserver {

    /**
     * Only RUNNING counts as running in SiteNodeAdapter.isRunning; FAILED, OK and NONE all read as
     * not running.
     */
    enum ProcessIconState {
        RUNNING, FAILED, OK, NONE
    }

    void scan();

    void commission(File file, String ipadress);

    void legacyCommission(File scfFile, int configurationVersion);

    void sendVendorFile(File file, String ipadress);

    void updateSw(File file, boolean runAfterActivation);

    void swUpdateReport();

    ProgressHistory getHistory();

    void setAuthentication(Authentication authentication);

    void disconnect();

    boolean isLegacy();

    boolean isSelected();

    void setSelected(boolean selected);

    SiteModel getSiteModel();

    void setSiteModel(SiteModel siteModel);

    void setSWVersion(String swVersion);

    void setInterfaceVersion(int[] version);

    int[] getInterfaceVersion();

    String getBTSIPAddress();

    String getInfo();

    String getIPAddress();

    String getName();

    boolean isActiveSite();

    /**
     * Takes a Manager constant while getBTSType returns a String; Manager.getType supplies each
     * constant's localized text.
     */
    void setBTSType(SiteType.Manager type);

    String getBTSType();

    String getBTSId();

    String getSWVersion();

    String getState();

    SiteEMReader getSiteEMReader();

    /**
     * Two overloads, the second carrying an extra status string; setFinalState below mirrors the
     * same pair.
     */
    void setState(ProcessIconState iconState, String state);

    void setState(ProcessIconState iconState, String state, String status);

    void setFinalState(ProcessIconState iconState, String state);

    void setFinalState(ProcessIconState iconState, String state, String status);

    void setFinalTask(Runnable finaltask);

    void setAlternativePropertiesView(String properties);

    String getAlternativePropertiesView();

    void setBTSIpAddress(String ipAdress);

    String getOperationalState();

    ProcessIconState getProcessIconState();

    /**
     * The adapter ignores addAlarm and removeAlarm and returns null here, so an implementation
     * must back all three for a working alarm list.
     */
    List<AlarmModel> getAlarms();

    void removeAlarm(AlarmModel alarm);

    void addAlarm(AlarmModel alarm);

    void startSCFTransfer();

    void startVendorSCFTransfer();

    File getSCF();

    File getVendorSCF();

    void reset();

    void runSiteTests(String operatorString);

    void startBTSManager();

    void setHighLighted(final boolean highLighted);

    boolean isHighLighted();

    TestReportModel getTestFailureReportModel();

    void abort();

    boolean isAborted();

    void refresh();

    /**
     * SiteNodeAdapter derives this by comparing getProcessIconState with RUNNING rather than
     * keeping its own flag.
     */
    boolean isRunning();

    void getPMFiles(final File destination);

    void startLoopTest(File file);

    void blockUnblock(List<BlockUnblockCellItem> blocked);

    void sendFaultLogTriggers(BTSLogSettingsModel.Validity defaultRule, Map<Integer, Integer> logTriggers);

    void sendBTSLogLevel(BTSLogSettingsModel.Validity defaultRule, List<RadParam> overwrites);

    void backUpCommissioningFile(File reportFile);

    void downloadCertificates(List<String> commands);

    void downloadLicense(File licenseFile);

    String getReleaseVersion();

    void setReleaseVersion(String releaseVersion);

    /**
     * Working and blocking state each pair a text getter with an icon getter; SiteNodeAdapter
     * defaults the texts to empty strings and the icons to null.
     */
    String getWorkingState();

    String getBlockingState();

    Icon getWorkingStateIcon();

    Icon getBlockingStateIcon();
}

/*
 * Turns test-service events into updates of the RF test tab. A table built in the constructor maps
 * each event kind to a handler. notify looks up and runs that handler on the Swing event thread,
 * handles a connection interruption separately, and then revalidates and repaints the tab's head
 * component. Completion and the end-of-test failure paths all finish in updateTestComponents,
 * which returns the controls to an idle state. A failed cancel and a plain BTS timeout instead
 * keep progress running.
 */
package com.nokia.em.bts.common.rf.view.test.listenerimpl;

import com.nokia.em.bts.common.rf.service.event.RFTestServiceEvent;
import com.nokia.em.bts.common.rf.service.listener.RFTestServiceListener;
import com.nokia.em.bts.common.rf.service.util.RFTestEventEnum;
import com.nokia.em.bts.common.rf.service.util.RFTestFileCreatorUtility;
import com.nokia.em.bts.common.rf.view.test.RFTestTabView;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;

import javax.swing.SwingUtilities;

public class RFTestServiceListenerImpl implements RFTestServiceListener {

    private RFTestTabView myTestTabPanel;

    /**
     * Filled once in the constructor and only read afterwards. Kinds without an entry, such as
     * CONNECTION_INTERUPTED, run no mapped handler.
     */
    private Map<RFTestEventEnum, Consumer<RFTestServiceEvent>> myEventConsumerMap;

    public RFTestServiceListenerImpl(RFTestTabView testTabPanel) {
        myTestTabPanel = testTabPanel;
        // Must complete before any notify call, because notify reads the map.
        initializeEnumMap();
    }

    /**
     * Several kinds share a handler. For example, four start-failure kinds all go to
     * updateStartTestFailed, and DOWNLOADING and GENERATING_HDF_FILE only change the progress
     * text.
     */
    private void initializeEnumMap() {
        myEventConsumerMap = new HashMap<>();
        myEventConsumerMap.put(RFTestEventEnum.TESTING, this::updateTesting);
        myEventConsumerMap.put(RFTestEventEnum.DOWNLOADING, this::updateProgress);
        myEventConsumerMap.put(RFTestEventEnum.GENERATING_HDF_FILE, this::updateProgress);
        myEventConsumerMap.put(RFTestEventEnum.DOWNLOAD_COMPLETE, this::updateTestComplete);
        // A cancelled download uses the generic failure path, so the event's own progress key is
        // the only text shown.
        myEventConsumerMap.put(RFTestEventEnum.DOWNLOAD_CANCELLED, this::updateAbortComplete);
        myEventConsumerMap.put(RFTestEventEnum.RFSW_REJECTING, this::updateStartTestFailed);
        myEventConsumerMap.put(RFTestEventEnum.TEST_MODEL_START_FAIL, this::updateStartTestFailed);
        myEventConsumerMap.put(RFTestEventEnum.MISSING_LICENCE, this::updateStartTestFailed);
        myEventConsumerMap.put(RFTestEventEnum.START_FAIL, this::updateStartTestFailed);
        // The two timeout kinds differ. A timeout during start ends the test as a start failure,
        // while BTS_TIMEOUT keeps progress running; both show the timeout dialog.
        myEventConsumerMap.put(RFTestEventEnum.START_FAIL_BTS_TIMEOUT, this::updateStartTestBTSTimeOut);
        myEventConsumerMap.put(RFTestEventEnum.BTS_TIMEOUT, this::updateBTSTimeOut);
        myEventConsumerMap.put(RFTestEventEnum.UNABLE_TO_STORE_FILE, this::updateTestExecutionFailed);
        myEventConsumerMap.put(RFTestEventEnum.UNABLE_TO_GENERATE_FILE, this::updateTestExecutionFailed);
        myEventConsumerMap.put(RFTestEventEnum.UNABLE_TO_EXECUTE, this::updateTestExecutionFailed);
        myEventConsumerMap.put(RFTestEventEnum.EXECUTE_FAIL, this::updateTestExecutionFailed);
        myEventConsumerMap.put(RFTestEventEnum.SAVE_FAILED, this::updateDownloadFailed);
        myEventConsumerMap.put(RFTestEventEnum.DOWNLOAD_FAILED, this::updateDownloadFailed);
        myEventConsumerMap.put(RFTestEventEnum.CONVERSION_FAIL, this::updateFailed);
        myEventConsumerMap.put(RFTestEventEnum.CANCEL_FAILED, this::updateCancelFailed);
        myEventConsumerMap.put(RFTestEventEnum.NO_TEST, this::updateCancelNoTestFailed);
    }

    @Override
    public void notify(RFTestServiceEvent event) {
        SwingUtilities.invokeLater(() -> {
            // Unmapped kinds, including a null kind (HashMap.get returns null), skip the handler
            // silently.
            Optional.ofNullable(myEventConsumerMap.get(event.getEventEnum()))
            .ifPresent(consumer -> consumer.accept(event));

            // Interruption has no map entry, so this branch is the only handling it gets.
            if (RFTestEventEnum.CONNECTION_INTERUPTED.equals(event.getEventEnum())) {
                updateConnectionInterrupted();
            }

            // Runs after every event, mapped or not, so the head component re-lays out once per
            // notification.
            myTestTabPanel.getHeadTabComponent().revalidate();
            myTestTabPanel.getHeadTabComponent().repaint();
        });
    }

    private void updateProgress(RFTestServiceEvent event) {
        // The text key comes from the event kind itself, so each kind shows its own progress text.
        myTestTabPanel.updateProgressText(event.getEventEnum().getProgressKey());
    }

    private void updateTesting(RFTestServiceEvent event) {
        updateProgress(event);
        myTestTabPanel.updateCancelButton(true);
        // Focus moves to the head component once the test is running and cancel is enabled.
        myTestTabPanel.getHeadTabComponent().requestFocus();
    }

    private void updateTestComplete(RFTestServiceEvent event) {
        // Controls are restored before progress stops. The visualize button is then enabled only
        // when isRFCAPFile reports false for the result path.
        updateTestComponents();
        String filePath = event.getFilePath();
        myTestTabPanel.stopProgress(event.getEventEnum().getProgressKey(), filePath);
        myTestTabPanel.updateVisualizeButton(!RFTestFileCreatorUtility.isRFCAPFile(filePath));
    }

    private void updateAbortComplete(RFTestServiceEvent event) {
        updateFailed(event);
    }

    private void updateCancelFailed(RFTestServiceEvent event) {
        updateProgress(event);
        // A failed cancel means the test is still going, so progress resumes instead of failing
        // and the controls stay locked.
        myTestTabPanel.continueProgress();
        myTestTabPanel.showCancelTestFailedDialog();
    }

    private void updateCancelNoTestFailed(RFTestServiceEvent event) {
        updateFailed(event);
        myTestTabPanel.showCancelTestFailedNoTestDialog();
    }

    private void updateStartTestBTSTimeOut(RFTestServiceEvent event) {
        // A start-time timeout is reported under the start-failed heading and also raises the
        // timeout dialog.
        updateFailed(event, "RFTestTabPanel_Progress_StartFailed_Text");
        myTestTabPanel.showBTSTimeoutDialog();
    }

    private void updateBTSTimeOut(RFTestServiceEvent event) {
        updateProgress(event);
        myTestTabPanel.continueProgress();
        myTestTabPanel.showBTSTimeoutDialog();
    }

    private void updateStartTestFailed(RFTestServiceEvent event) {
        updateFailed(event, "RFTestTabPanel_Progress_StartFailed_Text");
    }

    private void updateTestExecutionFailed(RFTestServiceEvent event) {
        updateFailed(event, "RFTestTabPanel_Progress_TestingFailed_Text");
    }

    private void updateDownloadFailed(RFTestServiceEvent event) {
        updateFailed(event, "RFTestTabPanel_Progress_DownloadFailed_Text");
    }

    /**
     * The fixed key is a failure category, such as start, testing or download. The event's own key
     * is passed alongside it as detail.
     */
    private void updateFailed(RFTestServiceEvent event, final String key) {
        myTestTabPanel.failProgress(key, event.getEventEnum().getProgressKey());
        updateTestComponents();
    }

    private void updateFailed(RFTestServiceEvent event) {
        // This variant passes only the event's key, with no category heading.
        myTestTabPanel.failProgress(event.getEventEnum().getProgressKey());
        updateTestComponents();
    }

    /**
     * Open dialogs and the balloon are closed before the components are disabled. No idle reset
     * follows, so the controls stay disabled.
     */
    private void updateConnectionInterrupted() {
        myTestTabPanel.closeDialogs();
        myTestTabPanel.closeBalloon();
        myTestTabPanel.disableUIComponents();
    }

    /**
     * Returns the tab to idle. The drill-down is refreshed, start, folder and parameter controls
     * are enabled, cancel is disabled, and focus goes back to the head component.
     */
    private void updateTestComponents() {
        myTestTabPanel.updateDrilldown();
        myTestTabPanel.updateFolderButton(true);
        myTestTabPanel.updateStartButton(true, null);
        myTestTabPanel.setParameterComponentsEnable(true);
        myTestTabPanel.updateCancelButton(false);
        myTestTabPanel.setFolderComponentsEnabled(true);
        myTestTabPanel.getHeadTabComponent().requestFocus();
    }

}

/*
 * Shows the overall software update progress bar, a replaceable per-file details panel and an
 * elapsed time row, and keeps them in step with two models. As an Observer of
 * SWUpdateProgressModel it uses the last updated key to route changes to the time label, server
 * activity, overall percent or the details panel. As a ModelObserver of SWUpdateModel it reacts to
 * scenario state changes and to anyProgress, which is when the details panel is created. The panel
 * exists only from that point until the IDLE state or the next initializeView, so every call to it
 * is guarded for null. setADAorEXDUpdate takes effect only when a panel is created.
 */
package com.nokia.em.bts.common.software;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.model.Model;
import com.nokia.em.poseidon.frameworks.model.ModelObserver;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.labels.PLabel;

import java.util.Observable;
import java.util.Observer;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * View class for elapsed time and progress related stuff such as file name,
 * file progress, overall progress and method etc.
 *
 */
public class SWUpdateProgressView extends PPanel implements Observer,
        ModelObserver {

    private final ResourceBundle myRB = I18n.getI18n().getBundle(getClass());
    private SWUpdateFileProgressBar myOverallProgressBar;
    private javax.swing.JPanel myDetailsPanelContainer;
    private AbstractSWUpdateProgressDetailsPanel myDetailsPanel;
    private PLabel myTimeElapsedLabel;
    private PLabel myTimeElapsedValueLabel;
    /**
     * While loading, overall percentages are multiplied by this factor, so the bar tops out at 95
     * until COMPLETED or ROLLBACK_COMPLETED sets 100. For example, 50 shows as 47 and 100 as 95.
     */
    private static final float PROGRESS_CAP = 0.95f;
    /**
     * Becomes false only after the server went idle with full progress shown and the details panel
     * was disabled. It becomes true again when the server is active, or when it goes idle before
     * any panel exists.
     */
    private boolean myIsProgressEnabled = true;
    private boolean myIsADAorEXDUpdate;
    private SWUpdateView myParentView;

    public SWUpdateProgressView(SWUpdateView parentView) {
        myParentView = parentView;
        myOverallProgressBar = new SWUpdateFileProgressBar(null);
        myDetailsPanelContainer = new javax.swing.JPanel();
        myTimeElapsedLabel = PLabel.createSystemText(myRB.getString("SWUpdate.ElapsedTime_Text"));
        myTimeElapsedValueLabel = new PLabel();
    }

    /**
     * Initializes UI components
     */
    public void initializeView() {
        // The bar is reset and any old details panel removed before layout, so initLayout places
        // an empty container.
        resetOverallProgressBar();
        hideDetailsPanel(); // get rid of old component if it exists
        initElapsedTimeLabel();
        initLayout();
    }

    /**
     * Initializes overall progress bar
     */
    public void resetOverallProgressBar() {
        myOverallProgressBar.setValue(0);
        myOverallProgressBar.setEnabled(false);
    }

    private void initElapsedTimeLabel() {
        myTimeElapsedLabel.setEnabled(false);
        myTimeElapsedValueLabel.setText("-");
        myTimeElapsedValueLabel.setEnabled(false);
    }

    private void initLayout() {
        setLayout(new MigLayout("fill, insets 0"));
        // The negative bottom inset trims the space between the details panel and the elapsed time
        // row.
        myDetailsPanelContainer.setLayout(new MigLayout("fill, insets 0 0 -5 0"));

        add(myOverallProgressBar, "width 358, wrap");
        add(myDetailsPanelContainer, "wrap");
        add(myTimeElapsedLabel, "split 2, width 80, gaptop 2");
        add(myTimeElapsedValueLabel, "gaptop 2, wrap");
    }

    private void showDetailsPanel() {
        // Built once per run, so later anyProgress events reuse the same panel. The parent view is
        // asked to resize because the container's content changed.
        if (myDetailsPanel == null) {
            myDetailsPanel = createDetailsPanel();
            myDetailsPanelContainer.add(myDetailsPanel, "wrap");
            myDetailsPanelContainer.setVisible(true);
            myParentView.resetHeightToPreferredHeight();
        }
    }

    private void hideDetailsPanel() {
        if (myDetailsPanel != null) {
            // Nulling the field makes the guards in update drop detail events until
            // showDetailsPanel builds a new panel.
            myDetailsPanelContainer.setVisible(false);
            myDetailsPanelContainer.removeAll();
            myDetailsPanel = null;
            myParentView.resetHeightToPreferredHeight();
        }
    }

    private AbstractSWUpdateProgressDetailsPanel createDetailsPanel() {
        return new SWUpdateProgressDetailsPanel(myIsADAorEXDUpdate);
    }

    /*
     * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
     * SWProgressModel updated
     */
    @Override
    public void update(Observable observable, Object arg) {
        if (!(observable instanceof SWUpdateProgressModel)) {
            return;
        }

        SWUpdateProgressModel progressModel = (SWUpdateProgressModel) observable;
        // Only the most recently changed key decides what is refreshed; the arg parameter is not
        // used.
        String lastUpdatedKey = progressModel.getLastUpdatedKey();

        //Main progress information processing (last updated key based)
        if ("elapsedtime".equals(lastUpdatedKey)) {

            modelElapsedTimeUpdated(progressModel); // total elapsed time

        } else if (SWUpdateProgressModel.FILE_PERCENT.equals(lastUpdatedKey)) {

            if (myDetailsPanel != null) {
                myDetailsPanel.modelFilePercentUpdated(progressModel); // file progress percent
            }

        } else if (SWUpdateProgressModel.TRS_FILE_PERCENT.equals(lastUpdatedKey)) {

            if (myDetailsPanel != null) {
                myDetailsPanel.modelTRSFilePercentUpdated(progressModel); // file progress percent
            }

        } else if (SWUpdateProgressModel.FILE_NAME.equals(lastUpdatedKey)) {

            if (myDetailsPanel != null) {
                myDetailsPanel.modelFileNameUpdated(progressModel); // file name
            }

        } else if (SWUpdateProgressModel.TRS_FILE_NAME.equals(lastUpdatedKey)) {

            if (myDetailsPanel != null) {
                myDetailsPanel.modelTRSFileNameUpdated(progressModel); // file name
            }

        } else if (SWUpdateProgressModel.IS_SERVER_ACTIVE.equals(lastUpdatedKey)) {

            modelServerActivityUpdated(progressModel); // server activity

        } else if (SWUpdateProgressModel.OVERALL_PERCENT.equals(lastUpdatedKey)) {

            modelOverallPercentUpdated(progressModel);
        }
    }

    private void modelOverallPercentUpdated(SWUpdateProgressModel progressModel) {
        // Overall percent is shown only after the parent model reports some progress, scaled by
        // PROGRESS_CAP.
        if (progressModel.hasAnyProgress()) {
            myOverallProgressBar.setValue((int) (progressModel.getOverallPercent() * PROGRESS_CAP));
        }
    }

    /**
     * Enables full progress on BTS in case when server goes inactive.
     */
    private void modelServerActivityUpdated(SWUpdateProgressModel progressModel) {
        // Going idle disables the panel only when hasFullProgressDisplayed confirms the bars in
        // use are full, so a pause in the middle of a file leaves the progress showing.
        if (progressModel.isServerActive()) {
            myIsProgressEnabled = true;
            if (myDetailsPanel != null) {
                myDetailsPanel.markServerActive();
            }

        } else { // server inactive

            if (myDetailsPanel != null) {
                if (myDetailsPanel.hasFullProgressDisplayed()) {
                    myDetailsPanel.disablePanel();
                    myIsProgressEnabled = false;

                } // otherwise wait for the server to become active again
            } else { // initialization
                myIsProgressEnabled = true;
            }
        }
    }

    private void modelElapsedTimeUpdated(SWUpdateProgressModel progressModel) {

        myTimeElapsedValueLabel.setText(getElapsedTimeString(progressModel));

        // In this class the time labels are enabled only here. They are disabled by
        // initElapsedTimeLabel and by disableTimer on the IDLE state.
        if (progressModel.isLoading(false) || progressModel.isRollbackOngoing()) {
            myTimeElapsedValueLabel.setEnabled(true);
            myTimeElapsedLabel.setEnabled(true);
        }
    }

    private String getElapsedTimeString(SWUpdateProgressModel progressModel) {

        String elapsedTime = "-";

        int elapsedSeconds = progressModel.getElapsedTime();
        // Zero shows "-", as after a reset. Otherwise minutes and seconds are zero padded to two
        // digits and hours are not split out, so 125 gives "02:05" and 3725 gives "62:05".
        if (elapsedSeconds != 0) {

            int minutes = elapsedSeconds / 60;
            int seconds = elapsedSeconds % 60;

            String min = (minutes < 10) ? "0" + minutes : String.valueOf(minutes);
            String snd = (seconds < 10) ? "0" + seconds : String.valueOf(seconds);
            elapsedTime = min + ":" + snd;
        }

        return elapsedTime;
    }

    /**
     * Does SWProgressModel information need updates after progress has ended.
     */
    public boolean isProgressEnabled() {
        return myIsProgressEnabled;
    }

    public void disableTimer() {
        myTimeElapsedValueLabel.setEnabled(false);
        myTimeElapsedLabel.setEnabled(false);
    }

    @Override
    public void modelUpdated(Model model) {

        if (!(model instanceof SWUpdateModel)) {
            return;
        }

        SWUpdateModel swUpdateModel = (SWUpdateModel) model;
        String lastUpdatedKey = swUpdateModel.getLastUpdatedKey();

        if ("currentSWUpdateState".equals(lastUpdatedKey)) {

            // Software Update has proceeded to different scenario state
            handleStateChange(swUpdateModel);

        } else if ("anyProgress".equals(lastUpdatedKey)) {

            // During loading, anyProgress is what creates the details panel; showDetailsPanel
            // ignores later calls while a panel exists.
            if (swUpdateModel.isLoading(true)) { // loading

                int percent = swUpdateModel.getOverallPercent();
                if (percent > -1 && myOverallProgressBar.isIndeterminate()) {
                    // NOTE: progress bar is set indeterminate, no progress
                    //       percentage is continuously set to indeterminate progress bar.
                    myOverallProgressBar.setValue((int) (percent * PROGRESS_CAP));
                }
                showDetailsPanel();
            }
        }

    }

    private void handleStateChange(SWUpdateModel model) {

        SWUpdateState currentState = model.getScenarioState();

        if (currentState == SWUpdateState.LOADING) {

            handleLoadingStep(model); // go further on loading

        } else if (currentState == SWUpdateState.WAIT_RESUME) {

            // Paused: the bar becomes indeterminate and the details rows are disabled but kept, so
            // a resume continues in the same panel.
            myOverallProgressBar.setIndeterminate(true);
            disableDetailsPanel();

        } else if (currentState == SWUpdateState.COMPLETED) {

            myOverallProgressBar.setValue(100);
            disableDetailsPanel();

        } else if (currentState == SWUpdateState.FAILED
                || currentState == SWUpdateState.STOPPED
                || currentState == SWUpdateState.INTERRUPTED
                || currentState == SWUpdateState.ROLLBACK_FAILED) {

            // These end states set the bar to zero and disable it. The details panel keeps its
            // last values but is disabled.
            resetOverallProgressBar();
            disableDetailsPanel();

        } else if (currentState == SWUpdateState.IDLE) {
            /*
            * Disable time and value label after SWDL is cancelled.
            * Otherwise time is set to default and properly disabled later
            * from modelElapsedTimeUpdated() callback.
             */
            disableTimer();
            /* 
            * Hide progress panel after SWDL is cancelled.
            */
            hideDetailsPanel();

        } else if (currentState == SWUpdateState.ROLLBACK_ONGOING) {

            // Rollback supplies no percentage here, so the bar is enabled and made indeterminate.
            myOverallProgressBar.setEnabled(true);
            myOverallProgressBar.setIndeterminate(true);
        } else if (currentState == SWUpdateState.ROLLBACK_COMPLETED) {
            myOverallProgressBar.setValue(100);
        }
    }

    private void disableDetailsPanel() {
        if (myDetailsPanel != null) {
            myDetailsPanel.disablePanel();
        }
    }

    private void handleLoadingStep(SWUpdateModel model) {

        int overallPercent = model.getOverallPercent();

        // A value above -1 is a real percentage and is scaled, so 80 shows as 76. -1 means
        // unknown, so the bar is enabled and made indeterminate instead.
        if (overallPercent > -1) {
            myOverallProgressBar.setValue((int) (overallPercent * PROGRESS_CAP));
        } else {
            myOverallProgressBar.setEnabled(true);
            myOverallProgressBar.setIndeterminate(true);
        }
    }

    /**
     * Read only in createDetailsPanel, so a change applies to the next panel, not one already
     * shown.
     */
    public void setADAorEXDUpdate(boolean isADAorEXDUpdate) {
        myIsADAorEXDUpdate = isADAorEXDUpdate;
    }

}

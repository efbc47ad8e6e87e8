/*
 * Shows the overall progress of a site batch in a sliding panel. The panel holds a progress bar
 * with finished/total text, an elapsed-time label with a timer, and a stop button bound to the
 * registered StoppAllAction. The constructor builds the widgets and the layout, then subscribes to
 * the network model and to the shared SBProgress service. SBProgress notifications drive
 * modelUpdated, which restarts the timer and shows the panel on a new batch, moves the bar on
 * updates, and hides the panel once the finished count equals the node count. Network events feed
 * back into SBProgress and toggle the stop button.
 */
package com.jalsalor.sb.ui.progress;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.model.Model;
import com.nokia.em.poseidon.frameworks.model.ModelObserver;
import com.nokia.em.poseidon.services.ui.action.ActionRegistry;
import com.jalsalor.sb.action.impl.StoppAllAction;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.connection.AuthenticationManager;
import com.jalsalor.sb.frameworks.network.NetworkListener;
import com.jalsalor.sb.frameworks.network.NetworkModel;
import com.jalsalor.widgets.StyledProgressBar;
import com.nokia.widgets.labels.PTimerLabel;
import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.progress.ProgressFactory;
import com.nokia.widgets.progress.models.ProgressBarModel;
import com.nokia.widgets.progress.views.AbstractProgressUI;
import com.nokia.widgets.slidingpanel.SlidingPanel;
import com.nokia.widgets.util.WidgetResources;

import java.awt.Dimension;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;

public class SBProgressUI extends SlidingPanel implements ModelObserver,
        NetworkListener {

    private static final int COMPONENT_GAP_BIG = 12;

    private StyledProgressBar myProgressBar;

    private SBProgress myProgress;

    private PTimerLabel myTimer = new PTimerLabel();

    private JButton myStopButton;

    private JLabel myElapsedLabel;

    private Box myProgressPanel;

    private Box myElapsedPanel;

    private Box myPanel;

    private ProgressBarModel myProgressBarModel;

    private ProgressController myProgressControl;

    private AbstractProgressUI myProgressView;

    private ResourceBundle myRB;

    public SBProgressUI() {
        // This is the same service instance that site operations report to, so this panel sees
        // every batch launched through it.
        myProgress = PoseidonRuntime.getRuntime().getService(
                SBProgress.class);
        setVisibleUpperEdge(true);
        // Init widget ProgressView
        myProgressControl = ProgressFactory.createProgressBarControl();
        myProgressBarModel = (ProgressBarModel)myProgressControl.getModel();
        myProgressBarModel.setTimeFieldVisible(false);
        myProgressBarModel.setMinimumValue(0);
        myProgressBarModel.setCurrentValue(0);
        myProgressBarModel.setEstimatedDurationVisible(false);
        myProgressBarModel.setActionButtonVisible(false);
        // Determinate mode, so the bar shows the current value against the maximum that
        // modelUpdated sets.
        myProgressBarModel.setIndeterminated(false);
        myProgressView = myProgressControl.getView();
        // Init progress bar
        myProgressBar = new StyledProgressBar();
        myProgressBar.setName("OverallProgressBar");
        myProgressBar.setEnabled(true);
        myProgressBar.setStringPainted(true);

        myElapsedLabel = new JLabel(WidgetResources
                .getString("ProgressDialog.ElapsedTime"));
        myProgressPanel = Box.createHorizontalBox();
        myElapsedPanel = Box.createHorizontalBox();
        myPanel = Box.createVerticalBox();

        setName("OverallProgress");
        // Init Buttons
        myStopButton = new JButton();
        myRB = I18n.getI18n().getBundle(getClass());
        Action stop = ActionRegistry.getInstance().get(StoppAllAction.class);
        myStopButton.setAction(stop);
        // Init Layout
        myProgressView.setAlignmentY(0.5f);
        myStopButton.setAlignmentY(0.5f);
        myProgressPanel.add(myProgressView);
        myProgressPanel.add(Box.createHorizontalStrut(COMPONENT_GAP_BIG));
        myProgressPanel.add(myStopButton);
        myElapsedPanel.add(myElapsedLabel);
        myElapsedPanel.add(Box.createHorizontalStrut(COMPONENT_GAP_BIG));
        myElapsedPanel.add(myTimer);
        // Both rows are left-aligned so they start at the same edge inside the vertical box.
        myProgressPanel.setAlignmentX(0.0f);
        myElapsedPanel.setAlignmentX(0.0f);
        myPanel.add(myProgressPanel);
        myPanel.add(myElapsedPanel);
        add(myPanel);
        // Starts disabled; siteSelectionChanged enables it once any site is selected.
        myStopButton.setEnabled(false);
        NetworkModel nm = PoseidonRuntime.getRuntime()
                .getService(NetworkModel.class);
        nm.addNetworkListener(this);
        myProgress.addObserver(this);
    }

    /**
     * Requests to set a minimum size on this panel are ignored.
     */
    public void setMinimumSize(Dimension minimumSize) {
    }

    public void modelUpdated(Model model) {
        if (model instanceof SBProgress) {
            // True only during the notification for a new batch, so the timer and bar are reset
            // once per batch.
            if (myProgress.isStart()) {
                myTimer.setTimeInSeconds(0L);
                myTimer.start();
                myProgressControl.start();
                myProgressBarModel.setMinimumValue(0);
                myProgressBarModel.setMaximumValue(myProgress.getNodeCount());
                myProgressBarModel.setProgressText(myProgress
                        .getFinishedCount()
                        + "/" + myProgress.getNodeCount());
                myProgressBarModel.setCurrentValue(0);
                showPanel();
                myProgressView.invalidate();
                myProgressView.repaint();
            } else {
                myProgressBarModel.setMinimumValue(0);
                // The maximum is reapplied on every update because merging nodes into a running
                // batch raises the node count. For example, 3 of 5 finished gives the text 3/5, a
                // value of 3 and a maximum of 5.
                myProgressBarModel.setMaximumValue(myProgress.getNodeCount());
                myProgressBarModel.setProgressText(myProgress
                        .getFinishedCount()
                        + "/" + myProgress.getNodeCount());
                myProgressBarModel.setCurrentValue(myProgress
                        .getFinishedCount());
            }
            // Runs after either branch. A batch launched with no nodes has 0 of 0 finished, so the
            // panel is hidden again right after it is shown.
            if (myProgress.getFinishedCount() == myProgress.getNodeCount()) {
                myTimer.stop();
                myProgressControl.stop();
                hidePanel();
                AuthenticationManager manager = PoseidonRuntime
                        .getRuntime().getService(AuthenticationManager.class);
                // Authentications are reset each time a batch completes.
                manager.resetAuthentications();
            }
        }
    }

    /*
     * SiteNode listener triggered from operation state.
     */
    public void operationStateChanged(SiteNode node) {
        // Only selected nodes whose state text contains the localized stopped string trigger a
        // recount; the inner if is the outer if's only statement.
        if (node.isSelected())
            if (node.getState().contains(
                    myRB.getString("Site.Operation.Stopped"))) {
                myProgress.finishCurrentProgress(node);
            }
    }

    /*
     * Site SiteNode listener triggered from selection.
     */
    public void siteSelectionChanged(SiteNode node) {
        NetworkModel nm = PoseidonRuntime.getRuntime()
                .getService(NetworkModel.class);
        // The button stays enabled exactly while at least one site is selected.
        myStopButton.setEnabled(nm.getSelectedSites().size() > 0);
    }
}

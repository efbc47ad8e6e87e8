/*
 * Shows performance counters in three tabs (current values, 15-minute averages and 24-hour
 * averages), each a PMTab kept in a map by value type. When targeted refreshing is off, a shared
 * refresh button and progress panel sit above the tabs, and one refresh covers all three. The
 * control reports refresh and counter-reset progress through the onRefresh and
 * onResetCountersStarting methods. These set or clear two busy flags and forward the event to the
 * affected tab, or to every tab when the type is null. They then call updateGuiState, so the
 * refresh-all action is enabled only while nothing is running.
 */
package com.nokia.em.elm.gui.pm;

import com.nokia.em.elm.gui.widgets.ProgressBarView;
import com.nokia.em.elm.model.pm.PerformanceValue;
import com.nokia.em.elm.model.pm.PerformanceValue.Type;
import com.nokia.em.poseidon.frameworks.error.PException;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.gui.progress.PProgressController;
import com.nokia.em.poseidon.trs.gui.properties.ViewBase;
import com.nokia.widgets.buttons.PToolButton;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.HashMap;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * Main panel of the PM function.
 */
public class PmView extends ViewBase {

    private final PmControl control;
    private final boolean enableTargetedRefreshing; //true if each tab refreshes on its own
    /**
     * Stays null when targeted refreshing is on, as does refreshAllAction; onResetCountersStarting
     * and updateGuiState check for that.
     */
    private RefreshProgressPanel progressPanel = null;
    private JTabbedPane tabbedPane; //tabbed pane displaying counters and history
    private Action refreshAllAction = null;
    /**
     * Either busy flag being set disables the refresh-all action. isResetOngoing is set back to
     * false only by onRefreshCompleted and onRefreshFailed.
     */
    private boolean isRefreshOngoing = false;
    private boolean isResetOngoing = false;
    /**
     * Filled by createTabs; every lookup below expects all three types to be present.
     */
    private HashMap<PerformanceValue.Type, PMTab> tabs = new HashMap<PerformanceValue.Type, PMTab>();

    /**
     * Both fields are assigned before buildUI runs, because building the content area reads them.
     */
    protected PmView(PmControl control, boolean enableTargetedRefreshing) {
        super(true, control);
        this.control = control;
        this.enableTargetedRefreshing = enableTargetedRefreshing;
        buildUI();
    }

    @Override
    protected JPanel buildContentArea() {//constructs tab and other view elements
        JPanel center = new JPanel(new BorderLayout());

        if (!enableTargetedRefreshing) { //without targeted refreshing all tabs are refreshed from this view
            progressPanel = new RefreshProgressPanel();
            // The control's common progress controller is wired three ways: into the panel, into
            // the panel's progress bar, and back to that bar as the controller's view. Progress
            // the controller reports therefore shows in this panel.
            PProgressController progressControl = control.getCommonProgressControl();
            progressPanel.setProgressController(progressControl);
            // The label is empty until the first refresh completes or fails and replaces it with
            // the last-refresh time.
            progressPanel.showLabel("");
            ProgressBarView progressBar = progressPanel.getProgressBarView();
            progressBar.setController(progressControl);
            progressControl.setProgressView(progressBar);

            // Null as the type follows the convention used below that null means all tabs.
            refreshAllAction = control.getRefreshAction(null, progressControl);

            center.add(createRefreshPanel(refreshAllAction, progressPanel), BorderLayout.NORTH);
        }

        tabbedPane = new JTabbedPane();
        center.add(tabbedPane, BorderLayout.CENTER);
        createTabs();
        return center;
    }

    /**
     * Creates fresh tab instances on each call, replacing the map entries, and adds them in a
     * fixed order: Current, 15-minute, 24-hour. It runs while the content area is built and again
     * from clear, which empties the tabbed pane first.
     */
    private void createTabs() {
        //construct tabs
        tabs.put(Type.CURRENT, new PMTab(control, this, Type.CURRENT, enableTargetedRefreshing));
        tabs.put(Type.AVERAGE_15_MIN, new PMTab(control, this, Type.AVERAGE_15_MIN, enableTargetedRefreshing));
        tabs.put(Type.AVERAGE_24_HOUR, new PMTab(control, this, Type.AVERAGE_24_HOUR, enableTargetedRefreshing));
        //add tabs
        tabbedPane.add(I18n.getI18n().getBaseBundle().getString("PmView.TabNameCurrent_Text"), tabs.get(Type.CURRENT));
        tabbedPane.add(I18n.getI18n().getBaseBundle().getString("PmView.TabName15minHistory_Text"), tabs.get(Type.AVERAGE_15_MIN));
        tabbedPane.add(I18n.getI18n().getBaseBundle().getString("PmView.TabName24hHistory_Text"), tabs.get(Type.AVERAGE_24_HOUR));
    }

    RefreshProgressPanel getProgressPanel() {
        return progressPanel;
    }

    /**
     * Sets the refresh flag and, for an all-tabs refresh, switches the shared panel to its
     * progress bar. It then tells the affected tab or tabs before updating the enabled state.
     */
    void onRefreshStarting(Type type) { //type is null if the refresh is for all tabs
        isRefreshOngoing = true;
        if (type == null) {
            progressPanel.showProgress();
            tabs.get(Type.CURRENT).onRefreshStarting();
            tabs.get(Type.AVERAGE_15_MIN).onRefreshStarting();
            tabs.get(Type.AVERAGE_24_HOUR).onRefreshStarting();
        } else {
            tabs.get(type).onRefreshStarting();
        }
        updateGuiState();
    }

    /**
     * Clears both flags. For an all-tabs refresh the tabs reload their data from the model before
     * being told the refresh completed. For a single type, only that tab is notified and no data
     * is reloaded here.
     */
    void onRefreshCompleted(Type type) { //type is null if the refresh is for all tabs
        isRefreshOngoing = false;
        isResetOngoing = false;
        if (type == null) {
            progressPanel.showLastRefreshedLabel();
            updateDataFromModel(null);
            tabs.get(Type.CURRENT).onRefreshCompleted();
            tabs.get(Type.AVERAGE_15_MIN).onRefreshCompleted();
            tabs.get(Type.AVERAGE_24_HOUR).onRefreshCompleted();
        } else {
            tabs.get(type).onRefreshCompleted();
        }
        updateGuiState();
    }

    /**
     * Resets state as onRefreshCompleted does but keeps the data already shown, then reports the
     * error. A PException is shown through its localized copy; for any other throwable, the
     * message is looked up in the bundle as a key.
     */
    void onRefreshFailed(Type type, Throwable t) { //type is null if the refresh is for all tabs
        isRefreshOngoing = false;
        isResetOngoing = false;
        if (type == null) {
            progressPanel.showLastRefreshedLabel();
            tabs.get(Type.CURRENT).onRefreshFailed();
            tabs.get(Type.AVERAGE_15_MIN).onRefreshFailed();
            tabs.get(Type.AVERAGE_24_HOUR).onRefreshFailed();
        } else {
            tabs.get(type).onRefreshFailed();
        }
        updateGuiState();

        final String errorMessage;
        if (t instanceof PException) {
            errorMessage = ((PException) t).getLocalizedCopy(
                    I18n.getI18n().getBaseBundle()).getLocalizedMessage();
        } else {
            // A plain exception's message is used as a resource key; a message that is not in the
            // bundle comes back as it is.
            errorMessage = I18n.getI18n().getBaseBundle().getString(t.getMessage());
        }
        // The dialog is posted to the event queue, so this method returns with the GUI state
        // already updated instead of blocking inside a modal dialog.
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                JOptionPane.showMessageDialog(PmView.this, errorMessage, "Refresh failed", JOptionPane.ERROR_MESSAGE);
            }
        });
    }

    /**
     * A counter reset concerns only the Current tab. The progress panel is shown only if it
     * exists, that is, when targeted refreshing is off.
     */
    void onResetCountersStarting() {
        isResetOngoing = true;
        if (progressPanel != null) {
            progressPanel.showProgress();
        }
        tabs.get(Type.CURRENT).onResetCountersStarting();
        updateGuiState();
    }

    @Override
    public void updateGuiState() {
        // Example: with a reset running and no refresh, isOngoing is true and the refresh-all
        // action is disabled; each tab then updates its own controls.
        boolean isOngoing = isRefreshOngoing || isResetOngoing;
        if (refreshAllAction != null) {
            refreshAllAction.setEnabled(!isOngoing);
        }
        tabs.get(Type.CURRENT).updateGuiState();
        tabs.get(Type.AVERAGE_15_MIN).updateGuiState();
        tabs.get(Type.AVERAGE_24_HOUR).updateGuiState();
    }

    /**
     * Null reloads all three tabs; otherwise only the tab for the given type is reloaded.
     */
    void updateDataFromModel(Type type) { //type is null if the refresh is for all tabs
        if (type == null) {
            tabs.get(Type.CURRENT).updateDataFromModel();
            tabs.get(Type.AVERAGE_15_MIN).updateDataFromModel();
            tabs.get(Type.AVERAGE_24_HOUR).updateDataFromModel();
        } else {
            tabs.get(type).updateDataFromModel();
        }
    }

    /**
     * Builds a row 36 pixels high that stretches to any width. The refresh button sits on the
     * left, horizontal glue pushes the status panel to the right edge, and a 3-pixel strut follows
     * it. Being static, it uses no state of this view.
     */
    public static JPanel createRefreshPanel(Action refreshAction, RefreshProgressPanel refreshStatusPanel) {
        JPanel refreshActionPanel = new JPanel();
        refreshActionPanel.setPreferredSize(new Dimension(Integer.MAX_VALUE, 36));
        refreshActionPanel.setMaximumSize(new Dimension(Integer.MAX_VALUE, 36));
        refreshActionPanel.setMinimumSize(new Dimension(1, 36));
        refreshActionPanel.setLayout(new BoxLayout(refreshActionPanel, BoxLayout.X_AXIS));
        refreshActionPanel.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
        PToolButton refreshBtn = new PToolButton(refreshAction);
        refreshBtn.setName("PmView.RefreshButton");
        refreshActionPanel.add(refreshBtn);
        refreshActionPanel.add(Box.createHorizontalGlue());
        refreshActionPanel.add(refreshStatusPanel);
        refreshActionPanel.add(Box.createHorizontalStrut(3));
        return refreshActionPanel;
    }

    @Override
    public void setEditingEnabled(boolean enable) {
        //PM tables are not editable
    }

    /**
     * Rebuilds the tabs from scratch, then runs the localizer over the tabbed pane again so the
     * newly created tab components are localized.
     */
    @Override
    public void clear() {
        tabbedPane.removeAll();
        createTabs();
        myLocalizer.localizeObjectHierarchy(new SwingHierarchyIterator(tabbedPane));
    }
}

/*
 * Builds and drives the performance-monitoring task view: a header bar with help, save and
 * new-data controls above two tabs, a summary tab and a measurements tab. The controller passed to
 * the constructor must be a PMMainController; its model is handed to both tab views when the UI is
 * built. Nothing is laid out until getView calls buildUI, so the tab views exist only after that
 * call, and the guarded methods (progress, summary and time-zone updates) do nothing or skip a
 * view before then. The new-data button and label form a small state machine: newDataAvailable
 * arms them, and confirming the dialog in newDataPressed asks the controller to refresh and
 * disarms them.
 */
package com.nokia.em.bts.common.pm.view;

import com.nokia.em.bts.common.action.ActionRegistryAccess;
import com.nokia.em.bts.common.action.impl.SavePMCountersAction;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.pm.PMMainController;
import com.nokia.em.bts.common.pm.model.PMModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.frameworks.mvc.swing.JPanelViewBase;
import com.nokia.em.poseidon.gui.common.taskview.PTaskViewHeadingBar;
import com.nokia.em.poseidon.services.help.PHelp;
import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.PPanel;
import com.jalsalor.widgets.buttons.PToolButton;
import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.layout.PVerticalLayout;
import com.jalsalor.widgets.progress.views.AbstractProgressUI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.Scrollable;

public class PMMainView extends JPanelViewBase {

    /**
     * Set once in the constructor by casting the generic controller; a controller of any other
     * type fails there with a ClassCastException.
     */
    protected PMMainController myPMController = null;
    protected PMModel myModel = null;

    protected MeasurementsView myMeasurementsView;

    private SummaryView mySummaryView;

    protected JTabbedPane myTabbedPane = new JTabbedPane();
    /**
     * Root of the whole view; its Scrollable implementation tracks both viewport dimensions, so
     * inside a scroll pane it is sized to the viewport instead of scrolling.
     */
    protected PPanel myRootPanel = new ScrollablePanel();
    /**
     * Filled by setProgressView and swapped into tab 0 by showProgressView while data loads.
     */
    protected PPanel progressPanel = new PPanel();;
    protected PTaskViewHeadingBar myHeaderPanel = null;

    /**
     * Created with empty text; the text is expected to come from localise, which runs after the
     * button is named in buildUI.
     */
    protected PToolButton myNewDataButton = new PToolButton("");
    protected PToolButton mySaveDataButton = new PToolButton("");
    /**
     * Its text doubles as the new-data flag: it holds the localized new-data message while unread
     * data exists and is emptied once the user accepts it.
     */
    protected PLabel myNewDataLabel = new PLabel("");

    /**
     * Guards one-time lookup of the localizer, which is then reused for every later localise call.
     */
    private boolean localizerInitialised = false;

    private Localizer myLocalizer;

    protected static ResourceBundle theRB = I18n.getI18n().getBundle(PMMainView.class);

    public PMMainView(ControllerBase controller) {
        super(controller);
        myPMController = (PMMainController) controller;
        myModel = myPMController.getPMModel();

        mySaveDataButton.setEnabled(false);
    }

    /**
     * Called from getView, which runs it on every call, so calling getView more than once would
     * add components and tabs again.
     */
    protected void buildUI() {

        setLayout(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder());
        myRootPanel.setLayout(new BorderLayout());

        mySummaryView = new SummaryView(myModel, this, myPMController);
        myMeasurementsView = new MeasurementsView(myModel);

        // Tabs are inserted at fixed indexes 0 and 1; the help action, showProgressView and
        // cancelProgressView all rely on summary at 0 and measurements at 1.
        myTabbedPane.insertTab(theRB.getString("PM.SummaryTab_Text"), null, mySummaryView, null, 0);
        myTabbedPane.setMnemonicAt(0, KeyEvent.VK_U);
        // The displayed mnemonic index is a character position in the localized tab title, here
        // its second character.
        myTabbedPane.setDisplayedMnemonicIndexAt(0, 1);
        myTabbedPane.insertTab(theRB.getString("PM.MeasurementTab_Text"), null, myMeasurementsView, null, 1);
        myTabbedPane.setMnemonicAt(1, KeyEvent.VK_N);
        myTabbedPane.setDisplayedMnemonicIndexAt(1, 3);

        Box box = Box.createVerticalBox();
        box.add(Box.createVerticalStrut(12));
        box.add(myTabbedPane);

        myRootPanel.add(box, BorderLayout.CENTER);

        AbstractAction showHelpAction = new AbstractAction() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                PHelp pHelp = (PHelp) PoseidonRuntime.getRuntime().getService(PHelp.class);
                // The F1 or header help action picks the help topic from the tab shown at the
                // moment it fires; any other index shows no help.
                if (myTabbedPane.getSelectedIndex() == 0) {
                    pHelp.showHelp("BTS_PerformanceMonitoring_Summary");
                }
                if (myTabbedPane.getSelectedIndex() == 1) {
                    pHelp.showHelp("BTS_PerformanceMonitoring_Counters");
                }
            }
        };
        showHelpAction.putValue("Name", theRB.getString("PMViewAction_Help_Text"));

        myHeaderPanel = new PTaskViewHeadingBar(
                theRB.getImageIcon("PmTaskViewHeadingBar_Icon"), //$NON-NLS-1$
                theRB.getString("PMViewTitle_Text"), showHelpAction); //$NON-NLS-1$

        // When a snapshot is being opened, the header states so; the leading space separates it
        // from the preceding header content.
        if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
            myHeaderPanel.setStatusText(" " + theRB.getString("OpenSnapshotStatus_Text"));
        }

        myNewDataButton.setName("PM.NewDataButton");

        myNewDataButton.addActionListener(new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                newDataPressed(e);
            }
        });
        myNewDataButton.setBackground(myHeaderPanel.getBackground());
        localise(myNewDataButton);

        // The label starts with empty text, so on a first build this comparison fails and the
        // button starts disabled until newDataAvailable enables it.
        if (!myNewDataLabel.getText().equalsIgnoreCase(theRB.getString("PM.NewData_Text"))) {
            myNewDataButton.setEnabled(false);
        }

        mySaveDataButton.setBackground(myHeaderPanel.getBackground());
        mySaveDataButton.setName("PM.SaveActionButton");

        localise(mySaveDataButton);

        mySaveDataButton.setVisible(true);
        // The save button delegates to the shared save-counters action from the action registry;
        // it starts disabled and is switched by setSaveButtonEnabled.
        mySaveDataButton.addActionListener((ActionListener) ActionRegistryAccess.getBTSAction(SavePMCountersAction.class));
        // Binding F1 through the panel's action and input maps makes the key open context help
        // whenever the focus lies where this panel's input map applies.
        getActionMap().put("F1Key", showHelpAction);
        getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), "F1Key");
        // Save, new-data button and new-data label are shown as one group in the header bar in
        // this order.
        Component[] groupComponents = new Component[] { mySaveDataButton, myNewDataButton, myNewDataLabel };
        myHeaderPanel.addComponentGroup(groupComponents);
        myRootPanel.add(myHeaderPanel, BorderLayout.NORTH);
        myRootPanel.setBorder(BorderFactory.createEmptyBorder());
        this.setBackground(myRootPanel.getBackground());
        this.add(myRootPanel, BorderLayout.CENTER);
        myRootPanel.setFocusCycleRoot(true);
    }

    /**
     * Set Save button enabled value.
     * @param theValue true or false
     */
    public void setSaveButtonEnabled(boolean theValue) {
        mySaveDataButton.setEnabled(theValue);
    }

    /**
     * Builds the UI and returns this panel; callers must use it before any method that relies on
     * the tab views.
     */
    public JPanelViewBase getView() {
        buildUI();
        return this;
    }

    /**
     * Localizes every component under the given container from this class's resource bundle; the
     * first call looks up the swing localizer and binds the bundle.
     */
    protected void localise(Container targetContainer) {
        if (!localizerInitialised) {
            myLocalizer = LocalizerRegistry.lookup("swing");
            myLocalizer.setResourceBundle(theRB);
            localizerInitialised = true;
        }

        myLocalizer.localizeObjectHierarchy(new SwingHierarchyIterator(targetContainer));
    }

    /**
     * Called when fresh counter data exists; enables the button and shows the message that buildUI
     * and newDataPressed compare against.
     */
    public void newDataAvailable() {
        myNewDataButton.setEnabled(true);
        myNewDataLabel.setText(theRB.getString("PM.NewData_Text"));
    }

    /**
     * Shows an information dialog with Add and Cancel and acts only on Add. The chosen option is
     * found by identity in the option pane's options, and its index is used in bTypes, so both
     * arrays must share the same order. For example choosing the second option gives selection 1,
     * bTypes[1] is the cancel key, so nothing changes; a value matching no option leaves selection
     * at -1 and is ignored.
     */
    public void newDataPressed(ActionEvent e) {
        int selection = -1;

        String[] bTypes = new String[] { "PM.AddButton", "PM.CancelButton" }; //$NON-NLS-1$

        JDialog infoDialog = StaticDialogs.getInformationDialog(theRB.getString("PM.InfoDialogTitle_Text"),
                theRB.getString("PM.NewData_Header_Text"), theRB.getString("PM.NewDataAllMessage_Text"), bTypes, 0, null);

        infoDialog.setVisible(true);
        // The dialog's first content component is expected to be the JOptionPane that holds the
        // user's choice.
        JOptionPane jop = (JOptionPane) infoDialog.getContentPane().getComponent(0);
        Object[] selectArray = jop.getOptions();

        // A null value, as when the dialog closes without a choice, skips all handling.
        if (jop.getValue() != null) {
            for (int i = 0; i <= selectArray.length - 1; i++) {
                if (jop.getValue() == selectArray[i]) {
                    selection = i;
                }
            }
            // On Add the controller reloads the data and the new-data controls go back to their
            // idle state.
            if (selection >= 0 && bTypes[selection].equals("PM.AddButton")) {
                myPMController.updatePMData();
                myNewDataButton.setEnabled(false);
                myNewDataLabel.setText("");
            }
        }
    }

    /**
     * Replaces the summary tab's content with the progress panel and disables the measurements
     * tab; before buildUI there are no tabs and nothing happens.
     */
    public void showProgressView() {
        if (myTabbedPane.getTabCount() > 0) {
            myTabbedPane.setComponentAt(0, progressPanel);
            myTabbedPane.setEnabledAt(1, false);
        }
    }

    /**
     * Undoes showProgressView by putting the summary view back in tab 0, resetting its selections
     * and re-enabling the measurements tab.
     */
    public void cancelProgressView() {
        if (myTabbedPane.getTabCount() != 0) {
            myTabbedPane.setComponentAt(0, mySummaryView.getMainPanel());
            mySummaryView.setDefaultSelections();
            myTabbedPane.setEnabledAt(1, true);
        }
    }

    public void showSummaryView() {
        if (myTabbedPane.getTabCount() > 0) {
            myTabbedPane.setSelectedIndex(0);
        }
    }

    /**
     * Lays out the progress panel as a title above the given progress component, with 12-pixel
     * gaps and the component's preferred size fixed at 355 by 40.
     */
    public void setProgressView(AbstractProgressUI aProgress) {

        PVerticalLayout abstProgLayout = new PVerticalLayout(0, 12, 12, 12);

        progressPanel.setLayout(abstProgLayout);
        PLabel progressTitle = new PLabel(theRB.getString("PM.ProgressTitle_Text"));
        progressTitle.setLabelType(ClientProperties.LABEL_TITLE);
        aProgress.setPreferredSize(new Dimension(355, 40));
        progressPanel.add(progressTitle);
        progressPanel.add(aProgress);
    }

    public SummaryView getSummaryView() {
        return mySummaryView;
    }

    /**
     * Either view may still be null before buildUI, so each is updated only when it exists.
     */
    public void updateTimeZone(String timeZone) {
        if (mySummaryView != null) {
            mySummaryView.updateTimeZone(timeZone);
        }
        if (myMeasurementsView != null) {
            myMeasurementsView.updateTimeZone(timeZone);
        }
    }

    /**
     * Every method returns a fixed value: no preferred viewport size, zero scroll increments, and
     * tracking of both viewport width and height.
     */
    class ScrollablePanel extends PPanel implements Scrollable {
        public Dimension getPreferredScrollableViewportSize() {
            return null;
        }

        public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
            return 0;
        }

        public boolean getScrollableTracksViewportHeight() {
            return true;
        }

        public boolean getScrollableTracksViewportWidth() {
            return true;
        }

        public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
            return 0;
        }
    }
}

/*
 * Shows a dialog that lists RAE units in a single-selection table, shows the details of the
 * selected unit, holds a weight-factors tab and a management tab, and runs an indeterminate
 * progress bar from model operation events. Selecting a row, through the inner table's
 * changeSelection, makes that row's data the model's selected unit and asks the model to load its
 * property data. The model then reports START, SUCCESS, BUFFERED or FAILED for each operation
 * source through modelChanged, which locks or unlocks the controls, fills or clears the details
 * and may show an error dialog. mySelectedRowIndex is shared by the view and the table so that a
 * finished reset or weight update can reselect and reload the same row. Closing while the progress
 * runs asks for confirmation, and a progress still running at hide time makes the next show skip
 * the reset to default state.
 */
package com.nokia.em.bts.common.antenna.rae;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.component.module.ModuleTiltProperties;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.RAEModel;
import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.bts.common.util.ui.ManagerDialogView;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.PScrollPane;
import com.nokia.widgets.PTabbedPane;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.progress.ProgressFactory;
import com.nokia.widgets.progress.models.ProgressBarModel;
import com.nokia.widgets.table.PTable;
import com.nokia.em.poseidon.widgets.util.ScaleUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

/**
 * Registered as the unit model's listener in addListeners, so both operation-state events and unit
 * added, removed or property-changed events arrive here.
 */
public class RaeView extends ManagerDialogView implements RaeModelListener {

    /**
     * Help identifier handed to the superclass constructor.
     */
    public static final String RAE_HELPID = "BTS_RAE";

    protected Logger myLogger;

    private static final int RAE_DIALOG_WIDTH = 800;
    /**
     * Height of everything except the units table; buildUI adds the preferred height of the
     * table's visible rows to the scaled value of this.
     */
    private static final int RAE_DIALOG_WITHOUT_TABLE_HEIGHT = 605;
    /**
     * Row chosen when no default unit is set or the default one cannot be found or selected.
     */
    private static final int DEFAULT_RAE_UNIT_INDEX = 0;

    /**
     * Both tab indexes must match the order in which layoutUI adds the tabs, because setMnemonicAt
     * and setEnabledAt address tabs by position.
     */
    private static final int WEIGHT_FACTOR_TAB_INDEX = 0;
    private static final int MANAGEMENT_TAB_INDEX = 1;
    /**
     * Number of table rows the preferred dialog height leaves room for; more rows scroll inside
     * the table's scroll pane.
     */
    private static final int RAE_UNITS_MAX_VISIABLE_ROW = 3;

    private final PLabel myRaeUnitsLabel = PLabel.createTitle(getString("Rae.HeaderLabel_Text"));

    private final RaeUnitsTable myRaeUnitsTable = new RaeUnitsTable();
    /**
     * Built once in createRaeUnitsTable; later unit changes only refresh its rows through
     * updateRaeUnitsData.
     */
    private RaeUnitsTableModel myRaeUnitsTableModel;

    /**
     * Two columns, 60% for the units table panel and 40% for the details panel, both filled.
     */
    private final PPanel myUpperPanel = new PPanel(new MigLayout("insets 0", "[60%,fill][40%,fill]", "fill"));
    private final PPanel myRaeUnitsTablePanel = new PPanel(new MigLayout("insets 0"));
    private final PPanel myRaeDetailPanel = new PPanel(new MigLayout("insets 0"));
    private PScrollPane myRaeUnitTableScrollPanel;
    private final PLabel myRaeDetailLabel = PLabel.createTitle();
    private final PPanel myRaeDetailContentPanel = new PPanel(new MigLayout("insets 0 12 0 12"));
    private PScrollPane myRaeDetailScrollPanel;
    private final PTabbedPane myTabbedPane = new PTabbedPane();
    private RaeWeightFactorsTab myRaeWeightFactorsTab;
    private RaeManagementTab myRaeManagementTab;

    private final RaeUnitModel myRaeUnitModel;

    private ProgressBarModel myProgressModel;
    private ProgressController myProgressController;

    private final PLabel myFrequenciesLabel = PLabel.createText(getString("Rae.Frequencies_Label_Text"));
    private final PLabel myFrequenciesContentLabel = PLabel.createText();

    private final PLabel myWeightInfoLabel = PLabel.createText(getString("Rae.WeightInfo_Label_Text"));
    private final PLabel myWeightInfoContentLabel = PLabel.createText();

    private final PLabel myFileLabel = PLabel.createText(getString("Rae.File_Label_Text"));
    private final PLabel myFileContentLabel = PLabel.createText();

    private final PLabel myVersionLabel = PLabel.createText(getString("Rae.Version_Label_Text"));
    private final PLabel myVersionContentLabel = PLabel.createText();

    private final PLabel myFormatVersionLabel = PLabel.createText(getString("Rae.FormatVersion_Label_Text"));
    private final PLabel myFormatVersionContentLabel = PLabel.createText();

    private final PLabel myAdvancedParamsLabel = PLabel.createText(getString("Rae.AdvancedParams_Label_Text"));
    private final PLabel myAdvancedParamsContentLabel = PLabel.createText();

    /**
     * Passed to stopDownloadProgress and compared there with ==; only the FAILED value changes the
     * progress state.
     */
    private final boolean SUCCESS = true;
    private final boolean FAILED = false;

    /**
     * Stays -1 until the table's first changeSelection; while negative, unitPropertyChanged only
     * refreshes the rows.
     */
    private int mySelectedRowIndex = -1;
    /**
     * Read and then cleared by the next setVisible(true), so it affects just one opening.
     */
    private Integer defaultRaeUnitId; // not null if there is defaultRAE
    /**
     * Set on hide from whether the progress controller is still started; when true the next show
     * returns early and leaves the locked controls as they are.
     */
    private boolean progressOngoing = false;

    // dialog currently shown to the user
    private JDialog myShownDialog = null;

    /**
     * Creates the RAE dialog view
     */

    public RaeView(RaeController controller) {
        super(controller, RAE_HELPID);
        this.myLogger = Logger.getLogger(getClass());
        // The unit model must be fetched before buildUI, since the tabs and the table model are
        // built from it there.
        myRaeUnitModel = controller.getRaeUnitModel();
        buildUI();
    }

    private void buildUI() {

        // Width is the scaled fixed width; height is the table's preferred height for three rows
        // plus the scaled fixed height, and the result is set as both preferred and minimum size.
        Dimension dialogDimension = new Dimension(ScaleUtils.scale(RAE_DIALOG_WIDTH), RaeViewUtils
                .getPreferredTableHeight(myRaeUnitsTable, RAE_UNITS_MAX_VISIABLE_ROW)
                + RaeViewUtils.getScaledDialogHeight(RAE_DIALOG_WITHOUT_TABLE_HEIGHT));
        setPreferredSize(dialogDimension);
        setMinimumSize(dialogDimension);

        // Components must exist before layoutUI adds them, for example the progress controller's
        // view and the scroll panes; the listener is added last so no event hits a half-built
        // view.
        createUIComponents();
        layoutUI();
        addListeners();

        setTitle(getString("Rae.Title_Text"));

        // localise
        localise(this);

        setResizable(true);
        setModal(false);
        // Set dialog location
        setLocation(Tools.getCenterLocation(this));

        setMinimumSize(getPreferredSize());
        setDefaultButton(closeButton);

        this.revalidate();
        // pack sizes the window to its preferred size after the layout has been built and
        // localised.
        this.pack();

        myLogger.debug("RAE dialog, View initialized.");
    }

    /**
     * A null id makes the next opening select the first row; a set id is tried once and then
     * cleared.
     */
    public void setDefaultRaeUnitId(Integer raeUnitId) {
        defaultRaeUnitId = raeUnitId;
    }

    private void createUIComponents() {

        // Both tabs work on the same unit model instance as the view, so a selection made here is
        // what they act on.
        myRaeWeightFactorsTab = new RaeWeightFactorsTab(myRaeUnitModel);
        myRaeManagementTab = new RaeManagementTab(myRaeUnitModel);

        createRaeUnitsTable();
        createRaeDetailPanel();
        createProgressBar();
    }

    private void layoutUI() {
        PPanel myMainPanel = getUpperPanel();
        // One filled column and three rows: the upper panel, a 12-pixel gap, the tabs, no gap,
        // then the progress bar.
        myMainPanel.setLayout(new MigLayout("", "fill", "[]12[]0[]"));
        myMainPanel.add(myUpperPanel, "push, wrap");
        myMainPanel.add(myTabbedPane, "push, wrap");
        myMainPanel.add(myProgressController.getView(), "push, wrap 0");

        // add detail labels
        myRaeDetailContentPanel.add(myFrequenciesLabel, "hidemode 3");
        // Each caption and value pair forms one row, ended by wrap; hidemode 3 lets hidden labels
        // take no space, so hiding them in removeRaeDetailData collapses the panel.
        myRaeDetailContentPanel.add(myFrequenciesContentLabel, "wrap, hidemode 3");
        myRaeDetailContentPanel.add(myWeightInfoLabel, "hidemode 3");
        myRaeDetailContentPanel.add(myWeightInfoContentLabel, "wrap, hidemode 3");
        myRaeDetailContentPanel.add(myFileLabel, "hidemode 3");
        myRaeDetailContentPanel.add(myFileContentLabel, "wrap, hidemode 3");
        myRaeDetailContentPanel.add(myVersionLabel, "hidemode 3");
        myRaeDetailContentPanel.add(myVersionContentLabel, "wrap, hidemode 3");
        myRaeDetailContentPanel.add(myFormatVersionLabel, "hidemode 3");
        myRaeDetailContentPanel.add(myFormatVersionContentLabel, "wrap, hidemode 3");
        myRaeDetailContentPanel.add(myAdvancedParamsLabel, "hidemode 3");
        myRaeDetailContentPanel.add(myAdvancedParamsContentLabel, "wrap, hidemode 3");

        myUpperPanel.add(myRaeUnitsTablePanel, "grow");
        myUpperPanel.add(myRaeDetailPanel, "push");

        myRaeUnitsTablePanel.add(myRaeUnitsLabel, "push, wrap");
        myRaeUnitsTablePanel.add(myRaeUnitTableScrollPanel, "grow");
        myRaeDetailPanel.add(myRaeDetailLabel, "wrap");
        myRaeDetailPanel.add(myRaeDetailScrollPanel, "push, grow");

        // Tabs are added in the order the index constants assume, weight factors first and
        // management second.
        myTabbedPane.add(getString("Rae.Tab_WeightFactors_Text"), myRaeWeightFactorsTab);
        myTabbedPane.setMnemonicAt(WEIGHT_FACTOR_TAB_INDEX, getMnemonic("Rae.Tab_WeightFactors_Mnemonic"));

        myTabbedPane.add(getString("Rae.Tab_Management_Text"), myRaeManagementTab);
        myTabbedPane.setMnemonicAt(MANAGEMENT_TAB_INDEX, getMnemonic("Rae.Tab_Management_Mnemonic"));
    }

    private void addListeners() {
        // The only listener this view registers; every model callback below comes through it.
        myRaeUnitModel.addModelListener(this);
    }

    // create Rae details panel
    private void createRaeDetailPanel() {
        // The content panel and its scroll pane both get a white background so the area around the
        // labels matches.
        myRaeDetailContentPanel.setBackground(Color.WHITE);
        myRaeDetailScrollPanel = new PScrollPane(myRaeDetailContentPanel);
        myRaeDetailScrollPanel.setBackground(Color.WHITE);

    }

    /**
     * create RAE units table panel
     */
    private void createRaeUnitsTable() {

        // Ties the label to the table so the label's mnemonic moves focus into the table.
        myRaeUnitsLabel.setLabelFor(myRaeUnitsTable);
        myRaeUnitsLabel.setDisplayedMnemonic(getMnemonic("Rae.HeaderLabel_Mnemonic"));
        myRaeUnitsTable.getTableHeader().setReorderingAllowed(false);
        myRaeUnitsTable.getTableHeader().setResizingAllowed(true);
        // Single selection keeps one current row, which the changeSelection override and
        // mySelectedRowIndex rely on.
        myRaeUnitsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        List<String> columnNames = new ArrayList<String>();
        columnNames.add(getString("Rae.Unit_Column_Text"));
        columnNames.add(getString("Rae.Antenna_LocalCells_Column_Text"));
        columnNames.add(getString("Rae.State_Column_Text"));

        // Rows come from the model's unit-data map at build time; the column names are given in
        // the order unit, antenna and local cells, state.
        myRaeUnitsTableModel = new RaeUnitsTableModel(myRaeUnitModel.getRaeUnitDatas(), columnNames);
        myRaeUnitsTable.setModel(myRaeUnitsTableModel);
        myRaeUnitsTable.setEmptyText(getString("Rae.WeightFactors_Table_EmptyText_Text"));

        // The table is wrapped before its columns are packed to their initial widths.
        myRaeUnitTableScrollPanel = new PScrollPane(myRaeUnitsTable);

        // Set initial column widths
        Tools.packTableColumns(myRaeUnitsTable);
    }

    /** This method controls the RaeDialog visibillity. */
    public void setVisible(boolean visibility) {
        // The superclass is shown or hidden first, so the dialog appears even when an ongoing
        // progress makes this method return early.
        super.setVisible(visibility);
        if (visibility == true) {
            // An operation started before the last close is still running, so resetting components
            // or changing the selection here would clear its locked state and progress.
            if (progressOngoing) {
                return;
            }

            // Clears details, progress and both tabs before the selection below triggers a fresh
            // load.
            setComponentsDefaultState();
            // set default selection value
            if (defaultRaeUnitId == null) {
                // Goes through the overridden changeSelection, which sets the model's selected
                // unit and loads its property data.
                myRaeUnitsTable.changeSelection(DEFAULT_RAE_UNIT_INDEX, 0, false, false);
            } else {
                int raeUnitIndex = -1;
                // The map is keyed by unit id, while the row index comes from the table model's
                // list. For example, a selectable default unit at row 2 selects row 2; one at row
                // 0, or one missing or not selectable (index -1), falls through to row 0.
                RaeUnitData defaultRaeUnit = myRaeUnitModel.getRaeUnitDatas().get(defaultRaeUnitId);
                if (defaultRaeUnit != null && defaultRaeUnit.isSelectionEnabled()) {
                    raeUnitIndex = myRaeUnitsTableModel.getRaeUnitsDatas().indexOf(defaultRaeUnit);
                }
                if (raeUnitIndex > 0) {
                    myRaeUnitsTable.changeSelection(raeUnitIndex, 0, false, false);
                } else {
                    myRaeUnitsTable.changeSelection(DEFAULT_RAE_UNIT_INDEX, 0, false, false);
                }
                defaultRaeUnitId = null; // reset the defaultRaeUnitId after use it
            }
            myLogger.debug("RAE dialog opened.");
            // when the RAE dialog is closed
        } else {
            // Remembered so that the next setVisible(true) can skip the default-state reset while
            // this operation runs.
            progressOngoing = myProgressController.isStarted();
            // selected RAE unit data is reloaded when the dialog is reopened
            myRaeUnitModel.getSelectedRaeUnitData().setReloadNeeded(true);
            myLogger.debug("RAE dialog closed.");
        }
    }

    /** This method handles the operation state changes of the Rae model */
    public void modelChanged(RaeOperateSource source, RaeOperateState state) {
        // Sends each operation state to its handler; any other state is ignored.
        switch (state) {
        case START:
            progressStart(source);
            break;
        case SUCCESS:
            progressSuccess(source);
            break;
        case BUFFERED:
            progressBuffered(source);
            break;
        case FAILED:
            progressFailed(source);
            break;
        }
    }

    /** This method will set components to default state */
    public void setComponentsDefaultState() {
        // The close button is enabled again because startDownloadProgress disables it while an
        // operation runs.
        closeButton.setEnabled(true);
        removeRaeDetailData();
        // Stops the controller, sets the idle state and clears the elapsed time, using a single
        // space as the text.
        disableProgress(" ");
        myRaeWeightFactorsTab.resetComponents();
        myRaeManagementTab.resetComponents();
    }

    /** This method will fill and show Rae detail data */
    private void fillRaeDetailData() {
        // Shows all caption and value labels again, then fills them from the selected unit's
        // details; this expects a selected unit, as it is only reached after a property read
        // succeeds or is served from the buffer.
        RaeViewUtils.setSubComponentsVisiable(true, myRaeDetailContentPanel);
        // Set show
        myRaeDetailLabel.setVisible(true);
        // set detail data
        RaeUnitData unitData = myRaeUnitModel.getSelectedRaeUnitData();
        RaeDetailsData detailsData = unitData.getRaeDetailsData();

        // The header joins the unit name and a localised suffix with a space.
        myRaeDetailLabel.setText(unitData.getUnitName() + " " + getString("Rae.Details_Label_Text"));

        myFrequenciesContentLabel.setText(detailsData.getFrequencies());
        myWeightInfoContentLabel.setText(detailsData.getFileInformation());
        myFileContentLabel.setText(detailsData.getWeightFileName());
        myVersionContentLabel.setText(detailsData.getFileVersion());
        myFormatVersionContentLabel.setText(detailsData.getFormattingCode());
        myAdvancedParamsContentLabel.setText(detailsData.getAdvancedParameters());

        myRaeDetailContentPanel.repaint();
    }

    /** This method will remove Rae detail data */
    private void removeRaeDetailData() {
        // Hides every label in the content panel; with hidemode 3 they also stop taking space.
        RaeViewUtils.setSubComponentsVisiable(false, myRaeDetailContentPanel);
        // set hidden
        myRaeDetailLabel.setText("RAE Details");
        myRaeDetailLabel.setVisible(false);
        myFrequenciesContentLabel.setText("");
        myWeightInfoContentLabel.setText("");
        myFileContentLabel.setText("");
        myVersionContentLabel.setText("");
        myFormatVersionContentLabel.setText("");
        myAdvancedParamsContentLabel.setText("");

        myRaeDetailContentPanel.repaint();
    }

    /**
     * This method will setup and start download progress
     * 
     * @param progressText
     *            progress description
     */
    private void startDownloadProgress(String progressText) {

        // Locks the table, the tab that is not showing, the detail area and the close button; the
        // visible tab stays enabled, and stopDownloadProgress undoes each of these steps.
        myProgressModel.setProgressText(progressText);
        myProgressController.start();
        RaeViewUtils.setComponentsEnabled(false, myRaeUnitsLabel, myRaeUnitsTable);
        setNotShowingTabEnabled(false);

        RaeUnitData raeUnitData = myRaeUnitModel.getSelectedRaeUnitData();
        if (raeUnitData != null) {
            // Resetting is disallowed on the selected unit's RAE model for the duration of the
            // operation and allowed again in stopDownloadProgress.
            raeUnitData.getRaeModel().setIsResettingAllowed(false);
        }
        RaeViewUtils.setComponentsEnabled(false, myRaeDetailLabel, closeButton);
        RaeViewUtils.setSubComponentsEnabled(false, myRaeDetailContentPanel);
    }

    /**
     * This method will setup and stop download progress
     * 
     * @param progressText
     *            progress description
     * @param isSuccessed
     *            Succeeded of progress
     */
    private void stopDownloadProgress(String progressText, boolean isSuccessed) {
        RaeUnitData raeUnitData = myRaeUnitModel.getSelectedRaeUnitData();
        if (raeUnitData != null) {
            raeUnitData.getRaeModel().setIsResettingAllowed(true);
        }

        myProgressModel.setProgressText(progressText);
        myProgressController.stop();
        // Only a failure sets state 3; a success leaves whatever state stop() produced.
        if (isSuccessed == FAILED) {
            myProgressModel.setProgressState(3);
        }
        RaeViewUtils.setComponentsEnabled(true, myRaeUnitsLabel, myRaeUnitsTable);
        // Both tabs are re-enabled, whichever one startDownloadProgress disabled.
        myTabbedPane.setEnabledAt(MANAGEMENT_TAB_INDEX, true);
        myTabbedPane.setEnabledAt(WEIGHT_FACTOR_TAB_INDEX, true);
        RaeViewUtils.setComponentsEnabled(true, myRaeDetailLabel, closeButton);
        RaeViewUtils.setSubComponentsEnabled(true, myRaeDetailContentPanel);
        myRaeManagementTab.updateManagementButtons(myRaeUnitModel.getSelectedRaeUnitData());
        // This expects a selected unit. If it cannot be selected, a full changeSelection runs,
        // which resets the components and may load again; otherwise selectCurrentRae only
        // highlights the stored row again without loading.
        if (!myRaeUnitModel.getSelectedRaeUnitData().isSelectionEnabled()) {
            myRaeUnitsTable.changeSelection(mySelectedRowIndex, 0, false, false);
        } else {
            myRaeUnitsTable.selectCurrentRae();
        }

        // Disposes any error or confirmation dialog still open from before, so a dialog shown
        // after this call is not closed by it.
        closeShownDialog();
    }

    public void closeShownDialog() {
        // Drops the reference after disposing, so a second call does nothing.
        if (myShownDialog != null) {
            myShownDialog.dispose();
            myShownDialog = null;
        }
    }

    /**
     * This method will enable or disable the tab that is not showing
     * 
     * @param state
     *            enabled state of not showing tab
     */
    private void setNotShowingTabEnabled(boolean state) {
        // isShowing is true only for the tab on screen, so the other tab is the one whose state
        // changes.
        if (myRaeWeightFactorsTab.isShowing()) {
            myTabbedPane.setEnabledAt(MANAGEMENT_TAB_INDEX, state);
        } else {
            myTabbedPane.setEnabledAt(WEIGHT_FACTOR_TAB_INDEX, state);
        }
    }

    /**
     * This method will stop and disable the progress
     * 
     * @param progressText
     *            progress description
     */
    public void disableProgress(String progressText) {
        // Sets the same state 2 that createProgressBar starts with, and zeroes the elapsed time so
        // a later run starts counting again.
        myProgressController.stop();
        myProgressModel.setProgressText(progressText);
        myProgressModel.setProgressState(2);
        myProgressModel.setElapsedTime(0);
    }

    /** Create progress bar */
    private void createProgressBar() {
        // The bar is indeterminate and animated, with no estimated duration or action button, and
        // starts with a single-space text in state 2.
        myProgressModel = new ProgressBarModel();
        myProgressModel.setProgressText(" ");
        myProgressModel.setEstimatedDurationVisible(false);
        myProgressModel.setActionButtonVisible(false);
        myProgressModel.setIndeterminated(true);
        myProgressModel.setProperty("animation", true);
        myProgressModel.setProperty("indeterminated", true);
        myProgressModel.setProgressState(2);
        myProgressController = ProgressFactory.createProgressBarControl(myProgressModel);
    }

    /**
     * This method perform operation when Rae model notify the start state
     * 
     * @param source
     */
    private void progressStart(RaeOperateSource source) {
        // Each operation source shows its own localised text; a source not listed starts no
        // progress and locks nothing.
        switch (source) {
        case GETTING_PROPERTY:
            startDownloadProgress(getString("Rae.Progress_DownloadProperty_Text"));
            // Property reads also clear the detail panel so the previous unit's values are not
            // shown while loading.
            removeRaeDetailData();
            break;
        case GETTING_BEAM:
            startDownloadProgress(getString("Rae.Progress_DownloadBeamwidth_Text"));
            break;
        case GETTING_DIRECTION:
            startDownloadProgress(getString("Rae.Progress_DownloadAngle_Text"));
            break;
        case GETTING_WEIGHT:
            startDownloadProgress(getString("Rae.Progress_DownloadWeight_Text"));
            break;
        case RESET_MODULE:
            startDownloadProgress(getString("Rae.progress_ResetModuleOngoing_Text"));
            break;
        case RESET_FACTORY:
            startDownloadProgress(getString("Rae.progress_ResetFactoryOngoing_Text"));
            break;
        case UPDATE_WEIGHT:
            // The selected unit's buffer is cleared before the weight update starts.
            myRaeUnitModel.getSelectedRaeUnitData().clearBuffer();
            startDownloadProgress(getString("Rae.progress_UpdateWeightOngoing_Text"));
            break;
        case SAVE_FILE:
            startDownloadProgress(getString("Rae.progress_SavingFileOngoing_Text"));
            break;
        }
    }

    /**
     * This method perform operation when Rae model notify the success state
     * 
     * @param source
     */
    private void progressSuccess(RaeOperateSource source) {
        switch (source) {
        case GETTING_PROPERTY:
            stopDownloadProgress(getString("Rae.Progress_PropertyDownloaded_Text"), SUCCESS);
            fillRaeDetailData();
            myRaeUnitsTable.grabFocus(); // Keyboard focus move to RAE Units
                                         // Table
            break;
        case GETTING_BEAM:
            stopDownloadProgress(getString("Rae.Progress_BeamwidthDownloaded_Text"), SUCCESS);
            break;
        case GETTING_DIRECTION:
            stopDownloadProgress(getString("Rae.Progress_AngleDownloaded_Text"), SUCCESS);
            break;
        case GETTING_WEIGHT:
            stopDownloadProgress(getString("Rae.Progress_WeightDownloaded_Text"), SUCCESS);
            break;
        case RESET_MODULE:
            // A module reset clears the buffer of the selected unit and of every unit whose RAE
            // model is on the same multi-antenna device, or is equal to the selected model;
            // nothing is cleared when no unit is selected.
            RaeUnitData raeUnitData = myRaeUnitModel.getSelectedRaeUnitData();
            if (raeUnitData != null) {
                RAEModel selectedModel = raeUnitData.getRaeModel();
                Map<Integer, RaeUnitData> raeDatasMap = myRaeUnitModel.getRaeUnitDatas();
                for (Map.Entry<Integer, RaeUnitData> raeData : raeDatasMap.entrySet()) {
                    if (raeData.getValue().getRaeModel().isSameMultiAntennaDevice(selectedModel)
                            || raeData.getValue().getRaeModel().equals(selectedModel)) {
                        raeData.getValue().clearBuffer();
                    }
                }
            }
            stopDownloadProgress(getString("Rae.progress_ResetModuleCompleted_Text"), SUCCESS);
            // The reselect runs after the unlock so that the reload it triggers can start its own
            // progress.
            reSelectRaeUnit();
            break;
        case RESET_FACTORY:
            // A factory reset clears only the selected unit's buffer before the reload.
            myRaeUnitModel.getSelectedRaeUnitData().clearBuffer();
            stopDownloadProgress(getString("Rae.progress_ResetFactoryCompleted_Text"), SUCCESS);
            reSelectRaeUnit();
            break;
        case UPDATE_WEIGHT:
            stopDownloadProgress(getString("Rae.progress_UpdateWeightCompleted_Text"), SUCCESS);
            reSelectRaeUnit();
            break;
        case SAVE_FILE:
            stopDownloadProgress(getString("Rae.progress_SavingFileCompleted_Text"), SUCCESS);
            break;
        }
    }

    /**
     * Clears the details and sets the model's selection to null, so changeSelection's equals check
     * fails and the row at mySelectedRowIndex is loaded again.
     */
    private void reSelectRaeUnit() {
        removeRaeDetailData();
        myRaeUnitModel.setSelectedRaeUnitData(null);
        myRaeUnitsTable.changeSelection(mySelectedRowIndex, 0, false, false);
    }

    /**
     * This method perform operation when Rae model notify the buffered state
     * 
     * @param source
     */
    private void progressBuffered(RaeOperateSource source) {
        // Data came from the buffer, so no download ran; only property reads fill the detail
        // panel, and every source resets the progress with the cache text and refreshes the
        // management buttons.
        switch (source) {
        case GETTING_PROPERTY:
            fillRaeDetailData();
            break;
        }
        disableProgress(getString("Rae.Progress_ReadFromCache_Text"));
        myRaeManagementTab.updateManagementButtons(myRaeUnitModel.getSelectedRaeUnitData());
    }

    /**
     * This method perform operation when Rae model notify the failed state
     * 
     * @param source
     */
    private void progressFailed(RaeOperateSource source) {
        // Each failing source unlocks the controls with a failure text and state before the reason
        // dialog is shown.
        switch (source) {
        case GETTING_PROPERTY:
            stopDownloadProgress(getString("Rae.Progress_PropertyDownloadFailed_Text"), FAILED);
            break;
        case GETTING_BEAM:
            stopDownloadProgress(getString("Rae.Progress_BeamwidthDownloadFailed_Text"), FAILED);
            break;
        case GETTING_DIRECTION:
            stopDownloadProgress(getString("Rae.Progress_AngleDownloadFailed_Text"), FAILED);
            break;
        case GETTING_WEIGHT:
            stopDownloadProgress(getString("Rae.Progress_WeightDownloadFailed_Text"), FAILED);
            break;
        case RESET_MODULE:
            stopDownloadProgress(getString("Rae.progress_ResetModuleFailed_Text"), FAILED);
            break;
        case RESET_FACTORY:
            stopDownloadProgress(getString("Rae.progress_ResetFactoryFailed_Text"), FAILED);
            break;
        case UPDATE_WEIGHT:
            stopDownloadProgress(getString("Rae.progress_UpdateWeightFailed_Text"), FAILED);
            break;
        case SAVE_FILE:
            stopDownloadProgress(getString("Rae.progress_SavingFileFailed_Text"), FAILED);
            break;
        }
        // Shown after stopDownloadProgress has disposed any older dialog, so this new one stays
        // open.
        showFailedDialog();
        // After a failed weight update the selected row is reloaded as well.
        if (RaeOperateSource.UPDATE_WEIGHT == source) {
            reSelectRaeUnit();
        }
    }

    private void showFailedDialog() {
        // Picks the message from the selected unit's failure reason; a reason not listed shows no
        // dialog.
        switch (myRaeUnitModel.getSelectedRaeUnitData().getFailedReason()) {
        case NACK:
            showOperFailedNackMessage();
            break;
        case OPERATION:
            showOperFailedErrorMessage();
            break;
        case TIMEOUT:
            showOperFailedTimeOutMessage();
            break;
        case INVALID:
            showOperFaildWithInvalidMessage();
            break;
        case RESET_MODULE_FAILED:
            showResetModuleFailedMessage();
            break;
        }
    }

    private void showResetModuleFailedMessage() {
        // [Log event for reset module failed]
        String multiAntennaDeviceName = myRaeUnitModel.getSelectedRaeUnitData().getRaeModel()
                .getDeviceNameWithProcodeAndSernum();
        // The failure is logged as an event with the device name before the dialog appears.
        StaticInfo.addEvent("ModuleGPSResetFailedEvent_Text", multiAntennaDeviceName);

        // [Reset module:GPS failed message]
        String headline = getString("ResetModuleFailedHeadLine_Text");
        // Each error dialog is kept in myShownDialog so that a later stop or close can dispose it.
        myShownDialog = StaticDialogs.getErrorDialogBox(this, "", headline,
                TextUtils.format("ResetModuleFailedMessage_Text", multiAntennaDeviceName),
                new String[] { "CloseButton" }, 0, null);
        myShownDialog.setVisible(true);
    }

    /** This method will show operation failed nack message */
    private void showOperFailedNackMessage() {
        RAEModel rae = myRaeUnitModel.getSelectedRaeUnitData().getRaeModel();
        String headline = TextUtils.format(getString("Rae.OperationFailed.Title_Text"), rae.getInstanceName());
        myShownDialog = StaticDialogs.getErrorDialogBox(this, "", headline,
                getString("Rae.OperationFailed.Message_Text"), new String[] { "CloseButton" }, 0,
                null);
        myShownDialog.setVisible(true);
    }

    /** This method will show operation failed error message */
    private void showOperFailedErrorMessage() {
        RAEModel rae = myRaeUnitModel.getSelectedRaeUnitData().getRaeModel();

        String headline = TextUtils.format(getString("Rae.OperationFailedError.Title_Text"), rae.getInstanceName());
        // Requires the error code to hold at least one msgml element; the first element's text is
        // used to look up the error line.
        String errorCode = getSplitContent(myRaeUnitModel.getSelectedRaeUnitData().getErrorCode()).get(0);
        String message = TextUtils.format(getString("Rae.OperationFailedError.Message_Text"),
                ModuleTiltProperties.getErrorCodesLine(errorCode));
        myShownDialog = StaticDialogs.getErrorDialogBox(this, "", headline, message,
                new String[] { "CloseButton" }, 0, null);
        myShownDialog.setVisible(true);
    }

    /**
     * This method will split the operate failed reason
     * 
     * @param operationFeedback
     *            the results feedback
     * @return split the results string
     */
    private List<String> getSplitContent(String operationFeedback) {

        List<String> splitContent = new ArrayList<String>();

        // The lazy group stops at the first closing tag, so "<msgml>A</msgml><msgml>B</msgml>"
        // gives ["A", "B"]; text without the tags gives an empty list.
        Pattern p = Pattern.compile("\\<msgml\\>(.*?)\\</msgml\\>");
        Matcher m = p.matcher(operationFeedback);

        while (m.find()) {
            splitContent.add(m.group(1));
        }

        return splitContent;
    }

    /** This method will show operation failed time out message */
    private void showOperFailedTimeOutMessage() {
        RAEModel rae = myRaeUnitModel.getSelectedRaeUnitData().getRaeModel();
        String headline = TextUtils.format(getString("Rae.OperationFailed.Title_Text"), rae.getInstanceName());
        myShownDialog = StaticDialogs.getErrorDialogBox(this, "", headline,
                getString("Rae.OperationFailedTimoOut.Message_Text"), new String[] { "CloseButton" },
                0, null);
        myShownDialog.setVisible(true);
    }

    /** This method will show operation faild with invalid message */
    private void showOperFaildWithInvalidMessage() {
        RAEModel rae = myRaeUnitModel.getSelectedRaeUnitData().getRaeModel();
        String headline = TextUtils.format(getString("Rae.OperationFailedError.Title_Text"), rae.getInstanceName());
        myShownDialog = StaticDialogs.getErrorDialogBox(this, "", headline,
                getString("Rae.OperationFailed.Message_Text"), new String[] { "CloseButton" }, 0,
                null);
        myShownDialog.setVisible(true);
    }

    /** This method will Notification when the selected antenna/unit property changes. */
    public void unitPropertyChanged(RAEModel raeModel, boolean needReselect) {
        // Notifies when the selected antenna or unit property changes.
        if (mySelectedRowIndex < 0) {
            // No row has been selected yet, so only the table data is refreshed.
            myRaeUnitsTableModel.updateRaeUnitsData(myRaeUnitModel.getRaeUnitDatas());
            return;
        }
        // The selected row's data is read before the rows are refreshed, so the comparison below
        // uses the unit that was selected even if the rows move.
        RaeUnitData raeUnitData = myRaeUnitsTableModel.getRaeUnitsDatas().get(mySelectedRowIndex);
        myRaeUnitsTableModel.updateRaeUnitsData(myRaeUnitModel.getRaeUnitDatas());

        // Selection is left alone while an operation runs or the dialog is hidden; only the rows
        // were refreshed.
        if (!myProgressController.isStarted() && isVisible()) {
            // The changed unit counts as current when its unit id matches the selected row's RAE
            // id.
            boolean isCurrentRae = (raeModel.getUnitId() == raeUnitData.getRaeId());
            if (isCurrentRae && needReselect) {
                // Nulling the model's selection forces changeSelection to reload the current row.
                myRaeUnitModel.setSelectedRaeUnitData(null);
                myRaeUnitsTable.changeSelection(mySelectedRowIndex, 0, false, false);
            } else {
                // Otherwise the stored row is highlighted again without reloading, keeping the
                // selection after the rows are refreshed.
                myRaeUnitsTable.selectCurrentRae();
            }
            if (isCurrentRae) {
                myRaeManagementTab.updateManagementButtons(raeUnitData);
            }
        }
    }

    /** This method will Notification when a new RAE unit is added to model. */
    public void unitAdded() {
        // Rows are refreshed first, then the selection follows the model's selected unit to its
        // new row.
        myRaeUnitsTableModel.updateRaeUnitsData(myRaeUnitModel.getRaeUnitDatas());
        changeSelectionToCurrentRaeIndex();
    }

    /**
     * This method will Notification when a RAE unit is removed from model.
     * 
     * @param raeUnitData
     *            RAE data that is removed
     */
    public void unitRemoved(RaeUnitData raeUnitData) {
        myRaeUnitsTableModel.updateRaeUnitsData(myRaeUnitModel.getRaeUnitDatas());

        // If the removed unit was the selected one, the first row is selected; with no rows left,
        // changeSelection resets the components instead of loading.
        if ((raeUnitData != null) && raeUnitData.equals(myRaeUnitModel.getSelectedRaeUnitData())) {
            myRaeUnitsTable.changeSelection(0, 0, false, false);
        } else {
            changeSelectionToCurrentRaeIndex();
        }
    }

    private void changeSelectionToCurrentRaeIndex() {
        // indexOf gives -1 when the selected unit is not in the rows; with exactly one unit, row 0
        // is selected and loaded, and with more units and no match the selection is left as is.
        int rowIndex = myRaeUnitsTableModel.getRaeUnitsDatas().indexOf(myRaeUnitModel.getSelectedRaeUnitData());
        if (myRaeUnitModel.getRaeUnitDatas().size() == 1) {
            myRaeUnitsTable.changeSelection(DEFAULT_RAE_UNIT_INDEX, 0, false, false);
        } else if (rowIndex > -1) {
            myRaeUnitsTable.changeSelection(rowIndex, 0, false, false);
        }
    }

    /**
     * Exposes the management tab built in createUIComponents.
     */
    public RaeManagementTab getRaeManagementTab() {
        return myRaeManagementTab;
    }

    /**
     * This private class is to display RAE unit information
     */
    private class RaeUnitsTable extends PTable {

        /*
         * Changes the rae table selecting behavior: loads the rae data of the selected row unless it is already
         * selected and loaded.
         */
        public void changeSelection(int rowIndex, int columnIndex, boolean toggle, boolean extend) {
            // The superclass updates the highlight first, then the row is remembered for later
            // reselects.
            super.changeSelection(rowIndex, columnIndex, toggle, extend);
            mySelectedRowIndex = rowIndex;

            // An empty table resets the components to default state and loads nothing.
            if (myRaeUnitsTableModel.getRaeUnitsDatas().isEmpty()) {
                setComponentsDefaultState();
                return;
            }
            RaeUnitData raeUnitData = myRaeUnitsTableModel.getRaeUnitsDatas().get(rowIndex);
            // A row that cannot be selected resets the components, but the load check below still
            // runs for it.
            if (!raeUnitData.isSelectionEnabled()) {
                setComponentsDefaultState();
            }
            // Loads only when the row is flagged for reload, differs from the model's selected
            // unit, or has no property data yet; reselecting a loaded current row does nothing
            // more.
            if (raeUnitData.isReloadNeeded() || !raeUnitData.equals(myRaeUnitModel.getSelectedRaeUnitData())
                    || !raeUnitData.isPropertyDataloaded()) {
                myRaeUnitModel.setSelectedRaeUnitData(raeUnitData);
                myRaeUnitModel.loadRaePropertyData();
                // The flag is cleared after the load request so the next pick of this row does not
                // reload it again.
                raeUnitData.setReloadNeeded(false);
            }
        }

        /**
         * Calls the superclass directly, bypassing the loading logic above, so it only moves the
         * highlight back to mySelectedRowIndex.
         */
        public void selectCurrentRae() {
            super.changeSelection(mySelectedRowIndex, 0, false, false);
        }

    }

    /**
     * The dialog closes only when isCloseAllowed agrees.
     */
    @Override
    protected void closeButton_actionPerformed() {
        if (isCloseAllowed()) {
            super.closeButton_actionPerformed();
        }
    }

    private boolean isCloseAllowed() {
        boolean isAllowClose = true;

        // Asks for confirmation only while an operation's progress is running; otherwise closing
        // is allowed at once.
        if (myProgressController.isStarted()) {
            JOptionPane confirmationOptionPane = StaticDialogs
                    .getConfirmationDialogWindow(getString("ContinueAndClose_Text"), getString("Rae.CloseOngoingMsg_Text"),
                            new String[] { "ContinueAndCloseButton", "CancelButton" }, 0, null);
            myShownDialog = StaticDialogs.getConfirmationDialogBox(confirmationOptionPane, "");
            myShownDialog.setVisible(true);

            // Returns true only when the chosen value equals the first option, continue and close;
            // cancelling or dismissing the dialog keeps the dialog open.
            isAllowClose = confirmationOptionPane.getOptions()[0].equals(confirmationOptionPane.getValue());
        }
        return isAllowClose;
    }
}

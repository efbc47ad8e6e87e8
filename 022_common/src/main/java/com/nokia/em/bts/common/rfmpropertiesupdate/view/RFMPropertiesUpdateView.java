/*
 * Shows a modal dialog where the user picks a packed plugin file to parse and where units listed
 * in a table can be checked and removed; all real work is passed to RFMPropertiesUpdateController,
 * and this class only reflects its progress. The constructor builds every widget first, then lays
 * them out and resets the progress bar, then replaces the listeners on the combo and the Remove
 * button, in that order, since each step uses widgets made by the one before. The controller
 * drives the dialog afterwards through the public show*Status and show*Message methods, which
 * switch the progress text and the enabled state of the combo, Close and Remove. Confirmation
 * dialogs report the user's choice by setting a confirmed flag on the controller. When a snapshot
 * is opening, the combo and the table checkboxes stay disabled.
 */
package com.nokia.em.bts.common.rfmpropertiesupdate.view;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.open.FileSelectionListener;
import com.nokia.em.bts.common.rf.utils.FileAnalyzerUtils;
import com.nokia.em.bts.common.rfmpropertiesupdate.RFMPropertiesUpdateController;
import com.nokia.em.bts.common.rfmpropertiesupdate.RFMPropertiesUpdateUtil;
import com.nokia.em.bts.common.rfmpropertiesupdate.RFMStatus;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.RFMPropertiesUpdateModel;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.RFMUnitModel;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.entry.UnitEntry;
import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.bts.common.util.ui.ManagerDialogView;
import com.nokia.em.bts.rp.master.snapshot.SnapshotManager;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.common.PStaticDialogs;
import com.nokia.em.poseidon.gui.common.file.FileComboBox;
import com.nokia.em.poseidon.gui.common.file.FileComboBoxModel;
import com.nokia.em.poseidon.services.state.PState;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.em.sitemgr.gui.commission.pages.Flags;
import com.nokia.em.sitemgr.services.state.FileModeState;
import com.nokia.em.sitemgr.services.state.PrevalidationState;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.PScrollPane;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.progress.ProgressFactory;
import com.nokia.widgets.progress.models.ProgressBarModel;
import com.jalsalor.widgets.table.CheckBoxHeaderRenderer;
import com.nokia.em.poseidon.widgets.uicl.table.PCellStatusTableModel;
import com.nokia.widgets.table.PTable;
import com.nokia.em.poseidon.widgets.uicl.table.PTableModelSorter;
import com.nokia.em.poseidon.widgets.uicl.table.PValidatableTableModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

public class RFMPropertiesUpdateView extends ManagerDialogView implements FileSelectionListener {

    /**
     * Base width in pixels: the select column is 40 wide, the "Used in BTSSM" column 5 units
     * (200), and the scroll pane 15 or 20 units (600 or 800).
     */
    private static final int theWidthUnit = 40;

    /**
     * Preferred height in pixels of the scroll pane that holds the file table.
     */
    private static final int theScrollTableHeight = 160;

    /**
     * Column count when the dialog is not opened from CL; the extra fifth column, "Used in BTSSM",
     * is added only in that mode.
     */
    private static final int DEFAULT_COL = 4;

    /**
     * Most entries the combo's FileComboBoxModel keeps, passed to it in buildFileCombo.
     */
    private static final int MAX_ITEM_COUNT = 100;
    
    private final RFMPropertiesUpdateController myRFMPropertiesUpdateController;

    private final RFMPropertiesUpdateModel myRFMPropertiesUpdateModel;

    private final Logger myLogger;

    private final ResourceBundle myRB;

    private PLabel myLocateRFMText;

    private PTable myFileTable;

    private TablePanel myScrollTablePanel;

    private PPanel myFileChooserPanel;

    private JButton myRemoveButton;

    private FileComboBox myRFMFileCombo;

    private ItemListener myRFMFileComboItemListener;

    private ActionListener myCloseActionListner;

    private ActionListener myRemoveActionListner;

    private RFMPropertiesUpdateFileChooser myRFMFileChooser;

    /**
     * Formatted text of the last question or reject dialog, overwritten by each show*Message call
     * that builds one.
     */
    private String myCurrentMessage = "";
    
    /**
     * Read once in the constructor; when it reports a snapshot opening, the combo is disabled, the
     * select cells are read-only and the Remove button gets a snapshot tooltip.
     */
    private SnapshotManager snapshotManager;

    private PPanel myIndeterminateProgressPanel;

    private ProgressController myIndeterminateProgressController;

    private ProgressBarModel myIndeterminateProgressModel;

    /**
     * constructor
     * 
     * @param controller
     *            the controller
     * @param model
     *            the model
     */
    public RFMPropertiesUpdateView(RFMPropertiesUpdateController controller, RFMPropertiesUpdateModel model) {
        // The super call happens before any field is set, so nothing run by the base constructor
        // can rely on the model, bundle or widgets of this class.
        super(controller, "BTS_UpdateRFMProperties");
        myRFMPropertiesUpdateModel = model;
        myRFMPropertiesUpdateController = controller;
        myRB = I18n.getI18n().getBundle(getClass());
        myLogger = Logger.getLogger(getClass());
        myLogger.debug("New RFUpdateView");
        snapshotManager = ManagerBundle.getSnapshotManager();
        // Widgets must exist before initializeView, which lays them out and resets the progress
        // controller; the listener swap comes last, so the combo items inserted while building
        // raise no parse request.
        buildComponents();
        initializeView();
        removeActionListeners();
        addActionListeners();
    }

    @Override
    public RFMPropertiesUpdateController getController() {
        // Returns the base class's controller cast to RFMPropertiesUpdateController, or null when
        // none is set; callers here do not check for null.
        if (super.getController() != null) {
            return (RFMPropertiesUpdateController) super.getController();
        } else {
            return null;
        }
    }

    /**
     * Initialize view.
     */

    private void initializeView() {
        setTitle(myRB.getString("RFUpdate.Title_Text"));
        setName(myRB.getString("RFUpdate.Title_Text"));        
        getButtonPanel().setVisibleUpperEdge(true);
        // Places the already built panels; resetProgressUI below then needs the progress
        // controller made in buildIndeterminateProcessPanel.
        LayoutUI();
        // Resets the progress UI to it's initial state when UI is intialize.
        resetProgressUI(true);
        // The reset has just stopped the bar, so while the controller is still initializing it is
        // restarted with the initializing text and the combo is disabled.
        if (getController().getCurrentStatus().equals(RFMStatus.INITIALIZING)) {
            showProgressInitializingStatus();
        }
        localise(this);
        setResizable(false);
        // Minimum size is fixed to the preferred size of the laid-out content, so the dialog,
        // which cannot be resized, opens at exactly that size before pack and centering.
        setMinimumSize(getPreferredSize());
        setSize(getMinimumSize());
        pack();
        setLocation(Tools.getCenterLocation(this));
        setModal(true);
    }

    /**
     * Lays the widgets out top to bottom: file chooser row, titled table, Remove button, progress
     * bar, each with a 12 pixel left gap.
     */
    public void LayoutUI() {
        PPanel upperPanel = getUpperPanel();
        upperPanel.setLayout(new MigLayout());
        JPanel containerPanel = new JPanel(new MigLayout("insets 0 0 0 0"));
        // Clearing the upper panel first means a second call replaces the layout rather than
        // stacking a second copy of it.
        upperPanel.removeAll();
        upperPanel.add(containerPanel);
        containerPanel.add(myFileChooserPanel, "gaptop 12, gapleft 12, gapright 12, wrap");
        containerPanel.add(myScrollTablePanel, "gapbottom 6, gapleft 12, gapright 12, wrap");
        containerPanel.add(myRemoveButton, "split 2, width 75, gapleft 12, wrap");
        containerPanel.add(myIndeterminateProgressPanel, "gapleft 12, wrap");
    }

    /**
     * Build gui widgets
     */
    protected void buildComponents() {
        buildLabels();
        // A snapshot gets an empty, disabled combo with no file chooser; otherwise the combo is
        // filled from the plugin store folder.
        if (snapshotManager != null && snapshotManager.isSnapshotOpening()) {
            buildSnapshotFileCombo();
        } else {
            // build file combo box.
            buildFileCombo();
        }
        // build file chooser panel.
        buildFileChoosePanel();
        // build remove button.
        buildButtons();
        // build file table panel
        parseRFMPropertiesDataToTable();
        // build indeterminate bar panel
        buildIndeterminateProcessPanel();
    }

    private void buildButtons() {
        myRemoveButton = new JButton();
        myRemoveButton.setText(getString("RFUpdate.RemoveButton_Text"));
        myRemoveButton.setMnemonic(myRB.getMnemonic("RFUpdate.RemoveButton_Mnemonic"));
        // Remove starts disabled; the table listener enables it only once a row is checked.
        myRemoveButton.setEnabled(false);
        if (snapshotManager != null && snapshotManager.isSnapshotOpening()) {
            myRemoveButton.setToolTipText(myRB.getString("RFCombobox.SnapshotTooltip"));
        }
    }

    private void buildLabels() {
        myLocateRFMText = PLabel.createSubHeader(myRB.getString("RFUpdate.LocateRFM_Text"));
    }

    /**
     * Instantiate file combo.
     */

    private void buildFileCombo() {
        myRFMFileCombo = new FileComboBox("_DefaultSettingsKey", "_DefaultDirectory", PSettings.getInstance(),
                FileComboBox.SELECTION_TYPE.FILE_SELECTION);
        myRFMFileCombo.putClientProperty("JComboBox.isTableCellEditor", Boolean.FALSE);
        // The replacement model shares the combo's settings key and is capped at MAX_ITEM_COUNT
        // entries; it is then emptied and hides its empty entry, so the combo shows only files
        // inserted by initRFMFileCombo.
        FileComboBoxModel myTemplateModel = new FileComboBoxModel(PSettings.getInstance(),
                "_DefaultSettingsKey", MAX_ITEM_COUNT);
        myRFMFileCombo.setModel(myTemplateModel);
        ((FileComboBoxModel) myRFMFileCombo.getModel()).removeAllElements();
        ((FileComboBoxModel) myRFMFileCombo.getModel()).setShowEmptyItem(false);
        myRFMFileCombo.setMaximumSize(new Dimension(250,50));
        // The chooser gets this view as its owner, so files picked through it go back through the
        // combo.
        myRFMFileChooser = new RFMPropertiesUpdateFileChooser(this);
        myRFMFileCombo.setFileChooser(myRFMFileChooser);
        initRFMFileCombo();
    }

    /**
     * Instantiate file combo for snapshot.
     */
    private void buildSnapshotFileCombo() {
        myRFMFileCombo = new FileComboBox("_DefaultSettingsKey", "_DefaultDirectory", PSettings.getInstance(),
                FileComboBox.SELECTION_TYPE.FILE_SELECTION);
        ((FileComboBoxModel) myRFMFileCombo.getModel()).removeAllElements();
        ((FileComboBoxModel) myRFMFileCombo.getModel()).setShowEmptyItem(false);
        // This combo gets no chooser and no items and stays disabled; resetProgressUI keeps it
        // disabled while the snapshot is opening.
        disableCombo();
        myRFMFileCombo.setToolTipText(myRB.getString("RFCombobox.SnapshotTooltip"));
    }

    /**
     * Scan the RF plugin store folder and update file combo
     */
    private void initRFMFileCombo() {
        // List all plugin files inside the RF plugin store folder
        File storeDir = new File(RFMPropertiesUpdateUtil.createRFMPluginZipFileStoreDir().getAbsolutePath());
        List<File> files = new ArrayList<File>();
        RFMPropertiesUpdateUtil.listFiles(storeDir, files);
        
        myRFMFileCombo.removeAllItems();
        for (File file : files) {
            // Inserting at the current item count keeps the order in which listFiles filled the
            // list.
            myRFMFileCombo.insertItemAt(file, myRFMFileCombo.getItemCount());
        }
    }

    /**
     * Build file table
     * 
     * @param row
     *            number of rows
     * @param col
     *            number of columns
     * @param openFromCL
     *            whether the "Used in BTSSM" column is shown
     */
    private void buildFileTable(int row, int col, boolean openFromCL) {
        // The sorter wraps the model made by createTableModel, which has at least six rows; the
        // select column cannot be sorted, so clicking its header goes to the checkbox header
        // renderer instead.
        PTableModelSorter tableSorterModel = new RFMFileTableModelSorter(createTableModel(row, col));
        tableSorterModel.setColumnSortable(RFMFileTableModel.COL_SELECT, false);
        myFileTable = new PTable(tableSorterModel);
        myFileTable.getTableHeader().setReorderingAllowed(false);
        myFileTable.getColumnModel().getColumn(RFMFileTableModel.COL_FILE_NAME).setHeaderValue("File name");
        myFileTable.getColumnModel().getColumn(RFMFileTableModel.COL_FILE_NAME).setPreferredWidth(240);
        myFileTable.getColumnModel().getColumn(RFMFileTableModel.COL_RELEASE_DATE).setHeaderValue("Release date");
        myFileTable.getColumnModel().getColumn(RFMFileTableModel.COL_RELEASE_DATE).setPreferredWidth(160);
        myFileTable.getColumnModel().getColumn(RFMFileTableModel.COL_UNIT).setHeaderValue("Unit");
        myFileTable.getColumnModel().getColumn(RFMFileTableModel.COL_UNIT).setPreferredWidth(160);
        myFileTable.getColumnModel().getColumn(RFMFileTableModel.COL_SELECT).setHeaderValue("");
        myFileTable.getColumnModel().getColumn(RFMFileTableModel.COL_SELECT).setHeaderRenderer(new CheckBoxHeaderRenderer(myFileTable));
        myFileTable.getColumnModel().getColumn(RFMFileTableModel.COL_SELECT).setPreferredWidth(theWidthUnit);
        // Only in CL mode does the model have the fifth column, so its header is set only then.
        if (openFromCL) {
            myFileTable.getColumnModel().getColumn(RFMFileTableModel.COL_USED_IN_BTSSM).setHeaderValue("Used in BTSSM");
            myFileTable.getColumnModel().getColumn(RFMFileTableModel.COL_USED_IN_BTSSM).setPreferredWidth(theWidthUnit * 5);
        }
        // Recomputes the Remove button on every model change: it is enabled when at least one row
        // is checked and the controller status is null or is neither REMOVE_PLUGIN nor MERGER_RFM,
        // and disabled otherwise.
        myFileTable.getModel().addTableModelListener(new TableModelListener() {

            @Override
            public void tableChanged(TableModelEvent e) {
                boolean removeButtonEnable = false;
                for (int i = 0; i < myFileTable.getRowCount(); i++) {
                    // A null cell, as in padding rows, counts as unchecked.
                    if (myFileTable.getValueAt(i, RFMFileTableModel.COL_SELECT) != null && (Boolean) myFileTable.getValueAt(i, RFMFileTableModel.COL_SELECT)) {
                        RFMStatus currentStatus = getController().getCurrentStatus();
                        if (currentStatus != null
                                && !getController().getCurrentStatus().equals(RFMStatus.REMOVE_PLUGIN)
                                && !getController().getCurrentStatus().equals(RFMStatus.MERGER_RFM)) {
                            enableRemoveButton();
                            removeButtonEnable = true;
                        } else {
                            if (currentStatus == null) {
                                enableRemoveButton();
                                removeButtonEnable = true;
                            }
                        }
                    }
                }
                // No checked row qualified in the scan, so the button is switched off even if an
                // earlier event had enabled it.
                if (!removeButtonEnable) {
                    disableRemoveButton();
                }
            }
        });
    }

    /**
     * Build filer choose panel
     * 
     */
    private void buildFileChoosePanel() {
        // One row: the sub-header label, then the combo at width 200.
        myFileChooserPanel = new PPanel();
        myFileChooserPanel.setLayout(new MigLayout("insets 0 0 0 0"));
        myFileChooserPanel.add(myLocateRFMText, "gaptop 6, gapright 6");
        myFileChooserPanel.add(myRFMFileCombo, "width 200, wrap");
    }

    /**
     * Build indeterminate process panel.
     */
    private void buildIndeterminateProcessPanel() {
        myIndeterminateProgressPanel = new PPanel();
        myIndeterminateProgressPanel.setLayout(new MigLayout("insets 0 0 0 0"));
        // The bar has no action button and shows only text while it runs; the initializing text
        // set here is replaced in resetProgressUI during initializeView.
        myIndeterminateProgressController = ProgressFactory.createIndeterminateProgressBarControl();
        myIndeterminateProgressModel = (ProgressBarModel) myIndeterminateProgressController.getModel();
        myIndeterminateProgressModel.setIndeterminated(true);
        myIndeterminateProgressModel.setActionButtonVisible(false);
        myIndeterminateProgressModel.setProgressText(myRB.getString("RFUpdate.InitializingRFM_Text"));
        myIndeterminateProgressPanel.add(myIndeterminateProgressController.getView(), "wrap");
    }

    /**
     * Puts the widgets back to idle: bar stopped with the completed text and zero elapsed time,
     * combo enabled unless a snapshot is opening, Close enabled and Remove disabled; with
     * resetCombo true the combo selection is cleared too.
     */
    public void resetProgressUI(boolean resetCombo) {
        // Needs the progress controller, so it cannot run before buildIndeterminateProcessPanel.
        myIndeterminateProgressController.stop();
        myIndeterminateProgressModel.setProgressText(myRB.getString("RFUpdate.InitializedCompleteRFM_Text"));
        myIndeterminateProgressModel.setElapsedTime(0);
        if (snapshotManager != null && snapshotManager.isSnapshotOpening()) {
            disableCombo();
        } else {
            enableCombo();
        }
        disableRemoveButton();
        enableCloseButton();
        if (resetCombo) {
            myRFMFileCombo.setSelectedItem(null);
        }
    }

    private void addActionListeners() {
        // Removing the previous instance first keeps only one such listener on the combo if this
        // method runs again.
        myRFMFileCombo.removeItemListener(myRFMFileComboItemListener);
        myRFMFileComboItemListener = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {

                // A selection change fires a DESELECTED event for the old item and a SELECTED
                // event for the new one; only the SELECTED event is handled, and every event is
                // ignored while the chooser reports option 1.
                if (e.getStateChange() == ItemEvent.DESELECTED || myRFMFileChooser.getFileChooserOption() == 1) {
                    return;
                }
                if (myRFMFileCombo.getSelectedItem() instanceof File) {
                    File file = (File) myRFMFileCombo.getSelectedItem();
                    String fileName = file.toString();

                    // Parsing starts only for a file that passes the zip or tgz check and only
                    // when the bar is not already running, so choosing again during a parse starts
                    // nothing.
                    if (FileAnalyzerUtils.isZipOrTgzFileValid(fileName)
                                && !myIndeterminateProgressController.isStarted()) {
                            // False keeps the file just selected; clearing it here would change
                            // the selection again.
                            resetProgressUI(false);
                            showProgressStartStatus();
                            myRFMPropertiesUpdateController.parseRFMFiles(file);
                    }
                }
            }
        };
        myRFMFileCombo.addItemListener(myRFMFileComboItemListener);

        // Same remove-then-add pattern for Close; connectionInterrupted also calls this listener
        // directly.
        closeButton.removeActionListener(myCloseActionListner);
        myCloseActionListner = new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                // Resets the controller's confirm flag before asking it to clear its state for
                // exit, the same order handleWindowClosing uses.
                getController().initConfirmFlag();
                getController().clearBeforeExitRFMUpdate();
            }
        };
        closeButton.addActionListener(myCloseActionListner);

        myRemoveButton.removeActionListener(myRemoveActionListner);
        // Builds one UnitEntry per checked row and a file-name list for the confirmation, then
        // hands both to the controller.
        myRemoveActionListner = new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                List<UnitEntry> removeUnits = new ArrayList<UnitEntry>();
                String fileNames = "";
                for (int i = 0; i < myFileTable.getRowCount(); i++) {
                    if (myFileTable.getValueAt(i, RFMFileTableModel.COL_SELECT) != null && (Boolean) myFileTable.getValueAt(i, RFMFileTableModel.COL_SELECT)) {
                        UnitEntry unit = new UnitEntry();
                        String unitName = myFileTable.getValueAt(i, RFMFileTableModel.COL_UNIT).toString();
                        unit.setName(unitName);

                        // The product code comes from the unit name shown in the row, not from a
                        // separate column.
                        unit.setProdCode(RFMPropertiesUpdateUtil
                                .parseProdCodeFromUnitName(unitName));

                        String usedInBTSSMVersion = "";
                        // In CL mode the version comes from the row's "Used in BTSSM" cell;
                        // otherwise every unit gets the current product path.
                        if (getController().isOpenFromCL()) {
                            usedInBTSSMVersion = myFileTable.getValueAt(i, RFMFileTableModel.COL_USED_IN_BTSSM).toString();
                        } else {
                            usedInBTSSMVersion = RFMPropertiesUpdateUtil.getCurrentProductPath();
                        }
                        unit.setUsedInBTSSMVersion(usedInBTSSMVersion);
                        removeUnits.add(unit);
                        String fileName = myFileTable.getValueAt(i, RFMFileTableModel.COL_FILE_NAME).toString();
                        // A name already contained in the string is not appended again, so rows
                        // A.zip, A.zip, B.zip give "A.zip, B.zip, " with a trailing comma and
                        // space.
                        if (!fileNames.contains(fileName)) {
                            fileNames = fileNames + fileName + "," + " ";
                        }
                    }
                }
                // The controller is called only when at least one file name was collected.
                if (!fileNames.isEmpty()) {
                    getController().deleteRFMProperties(removeUnits, fileNames);
                }

            }
        };
        myRemoveButton.addActionListener(myRemoveActionListner);
    }

    /** Removes action listeners. */
    private void removeActionListeners() {
        // Strips every listener from the Remove button and every item listener from the combo,
        // including any the combo registered when it was built, before addActionListeners adds
        // this view's own.
        ActionListener[] removeButtonlisteners = myRemoveButton.getActionListeners();
        for (int i = 0; i < removeButtonlisteners.length; i++) {
            myRemoveButton.removeActionListener(removeButtonlisteners[i]);
        }

        ItemListener[] comboListeners = myRFMFileCombo.getItemListeners();
        for (int i = 0; i < comboListeners.length; i++) {
            myRFMFileCombo.removeItemListener(comboListeners[i]);
        }
    }

    @Override
    protected void handleWindowClosing() {
        // While a file is being parsed, merged or removed the window stays open and a message is
        // shown instead.
        RFMStatus currentStatus = getController().getCurrentStatus();
        if (currentStatus != null
                && (currentStatus.equals(RFMStatus.PARSERFM_FILE)
                        || currentStatus.equals(RFMStatus.MERGER_RFM) ||
                        currentStatus.equals(RFMStatus.REMOVE_PLUGIN))) {
            showCannotCloseWindowMessage();
        } else {
            // Otherwise the confirm flag is reset, the base class closes the window, and only then
            // is the controller's state cleared.
            getController().initConfirmFlag();
            super.handleWindowClosing();
            getController().clearBeforeExitRFMUpdate();
        }
    }

    @Override
    public final void setVisible(boolean visible) {
        // Focus is requested on the combo before the base call shows or hides the dialog.
        myRFMFileCombo.grabFocus();
        super.setVisible(visible);
    }

    /**
     * Check the selected file name to see if is valid
     * 
     * @param fileName
     * @return valid or not
     */
    public boolean checkSelection(String fileName) {
        // Returns true for a file passing the zip or tgz check; otherwise shows the invalid-file
        // dialog and returns false.
        if (FileAnalyzerUtils.isZipOrTgzFileValid(fileName)) {
            return true;
        } else {
            showInvalidFileMessage();
            return false;
        }
    }

    /**
     * Create table model,
     * 
     * @return Table model
     */
    private TableModel createTableModel(int row, int col) {
        // Pads the table to at least six rows, so two units give six rows with the last four
        // empty; those rows have no file name and so their checkbox cannot be edited.
        int newRow = row;
        if (row < 6) {
            newRow = 6;
        }
        return new RFMFileTableModel(newRow, col);
    }

    /**
     * Wraps a component in a TablePanel with a sub-header title, in a scroll pane when
     * useScrollPane is true.
     */
    public TablePanel createTitleTablePanel(Component comp, String title, boolean useScrollPane) {
        return new TablePanel(title, comp, useScrollPane);
    }

    /**
     * RF Properties update model.
     */
    private class RFMFileTableModel extends DefaultTableModel implements
            PValidatableTableModel, PCellStatusTableModel {

        /**
         * Column indexes shared by buildFileTable, parseRFMPropertiesDataToTable and the
         * listeners; COL_USED_IN_BTSSM exists only when the model has five columns.
         */
        public static final int COL_SELECT = 0;

        public static final int COL_FILE_NAME = 1;

        public static final int COL_RELEASE_DATE = 2;

        public static final int COL_UNIT = 3;

        public static final int COL_USED_IN_BTSSM = 4;

        public RFMFileTableModel(int row, int col) {
            super(row, col);
        }

        public boolean isCellModified(int row, int column) {
            return false;
        }

        public boolean isCellWarned(int row, int column) {
            return false;
        }

        @Override
        public boolean isMandatory(int row, int column) {
            return false;
        }

        @Override
        public boolean isValid(int row, int column) {
            return true;
        }

        @Override
        public boolean isMissing(int row, int column) {
            return false;
        }

        @Override
        public boolean isCellEditable(int row, int column) {

            // All text columns are read-only.
            if (column == COL_FILE_NAME || column == COL_RELEASE_DATE || column == COL_UNIT || column == COL_USED_IN_BTSSM) {
                return false;
            } else if (column == COL_SELECT) {
                // A checkbox can be edited only in a row with a non-empty file name, outside a
                // snapshot, and while the controller is not busy.
                String fileName = "";
                if (getValueAt(row, COL_FILE_NAME) == null) {
                    return false;
                } else {
                    fileName = getValueAt(row, COL_FILE_NAME).toString();
                    if (fileName.isEmpty()) {
                        return false;
                    }
                }

                if (snapshotManager != null && snapshotManager.isSnapshotOpening()) {
                    return false;
                }

                if (checkCellEditableByControllerStatus()) {
                    return false;
                }
            }
            // Reached only for the select column when the checks above pass, where the base model
            // returns true.
            return super.isCellEditable(row, column);
        }

        /**
         * Returns true while the controller is initializing, merging, removing, validating,
         * waiting for user confirmation or parsing a file; isCellEditable then locks the
         * checkboxes.
         */
        private boolean checkCellEditableByControllerStatus() {

            RFMStatus currentStatus = getController().getCurrentStatus();
            return currentStatus.equals(RFMStatus.INITIALIZING)
                    || currentStatus.equals(RFMStatus.MERGER_RFM) || currentStatus.equals(RFMStatus.REMOVE_PLUGIN)
                    || currentStatus.equals(RFMStatus.VALIDATE_RFM)
                    || currentStatus.equals(RFMStatus.WAITING_USER_CONFIRM)
                    || currentStatus.equals(RFMStatus.PARSERFM_FILE);

        }

        /**
         * Text columns report String and the select column reports Boolean, so the table renders
         * and edits that column as a checkbox.
         */
        @Override
        public Class<?> getColumnClass(int columnIndex) {

            if (columnIndex == COL_FILE_NAME) {
                return String.class;
            } else if (columnIndex == COL_RELEASE_DATE) {
                return String.class;
            } else if (columnIndex == COL_UNIT) {
                return String.class;
            } else if (columnIndex == COL_USED_IN_BTSSM) {
                return String.class;
            } else if (columnIndex == COL_SELECT) {
                return Boolean.class;
            }
            return super.getColumnClass(columnIndex);
        }
    }

    /**
     * Internal class TablePanel: Panel for table (with layout and custom functions) 
     */
    public static class TablePanel extends PPanel {
        private PScrollPane myScrollPane = null;

        public TablePanel(String title, Component comp, boolean useScrollPane) {
            setLayout(new BorderLayout());
            JLabel label = PLabel.createSubHeader(title);
            // Empty border leaves 12 pixels below the title and 2 to its left.
            label.setBorder(BorderFactory.createEmptyBorder(0, 2, 12, 0));
            add(label, BorderLayout.NORTH);
            if (useScrollPane) {
                myScrollPane = new PScrollPane(comp);
                add(myScrollPane);
            } else {
                add(comp);
            }
        }

        /**
         * Null when the panel was built without a scroll pane.
         */
        public PScrollPane getScrollPane() {
            return myScrollPane;
        }
    }

    /**
     * Button action for the add-new dialog: with FOR_DIALOG it takes its name and mnemonic from
     * the bundle, and pressing it sets the controller's add-new confirmed flag to true.
     */
    protected class AddNewPropertiesAction extends AbstractAction {
        public AddNewPropertiesAction(Flags.PageActionMode type, String nameRes, String mnemonicRes) {
            if (type.equals(Flags.PageActionMode.FOR_DIALOG)) {
                putValue(Action.NAME, myRB.getString(nameRes));
                putValue(Action.MNEMONIC_KEY, myRB.getMnemonic(mnemonicRes));
            }
        }

        public void actionPerformed(final ActionEvent event) {
             myRFMPropertiesUpdateController.setAddNewPropertiesConfirmed(true);
        }
    }

    /**
     * Same pattern for the partial replace dialog, setting the partial update confirmed flag.
     */
    protected class UpdatePartialPropertiesAction extends AbstractAction {
        public UpdatePartialPropertiesAction(Flags.PageActionMode type, String nameRes, String mnemonicRes) {
            if (type.equals(Flags.PageActionMode.FOR_DIALOG)) {
                putValue(Action.NAME, myRB.getString(nameRes));
                putValue(Action.MNEMONIC_KEY, myRB.getMnemonic(mnemonicRes));
            }
        }

        public void actionPerformed(final ActionEvent event) {
             myRFMPropertiesUpdateController.setPartialUpdatePropertiesConfirmed(true);
        }
    }

    /**
     * Same pattern for the continue dialog, setting the continue confirmed flag.
     */
    protected class ContinuePropertiesAction extends AbstractAction {
        public ContinuePropertiesAction(Flags.PageActionMode type, String nameRes, String mnemonicRes) {
            if (type.equals(Flags.PageActionMode.FOR_DIALOG)) {
                putValue(Action.NAME, myRB.getString(nameRes));
                putValue(Action.MNEMONIC_KEY, myRB.getMnemonic(mnemonicRes));
            }
        }

        public void actionPerformed(final ActionEvent event) {
             myRFMPropertiesUpdateController.setConitnuePropertiesConfirmed(true);
        }
    }
    
    /**
     * Same pattern for the remove dialog, setting the remove confirmed flag.
     */
    protected class RemovePropertiesAction extends AbstractAction {
        public RemovePropertiesAction(Flags.PageActionMode type, String nameRes, String mnemonicRes) {
            if (type.equals(Flags.PageActionMode.FOR_DIALOG)) {
                putValue(Action.NAME, myRB.getString(nameRes));
                putValue(Action.MNEMONIC_KEY, myRB.getMnemonic(mnemonicRes));
            }
        }

        public void actionPerformed(final ActionEvent event) {
             myRFMPropertiesUpdateController.setRemovePropertiesConfirmed(true);
        }
    }
    
    /**
     * Clears the confirmed flag before showing the question, so it ends up true only if the user
     * presses Add; Cancel is an empty action that leaves it false.
     */
    public void showAddNewPropertiesMessage(String names) { 
        final Action cancelAction = 
        PStaticDialogs.getEmptyAction(myRB.getString("RFUpdate.Action.CancelButton_Text"));
        getController().setAddNewPropertiesConfirmed(false);
        Action addNewPropertiesAction = new AddNewPropertiesAction(
                Flags.PageActionMode.FOR_DIALOG, "RFUpdate.AddNewRFAction.AddButton_Text", 
                "RFUpdate.AddNewRFAction.AddButton_Mnemonic");
        // Marks Add as the dialog's default button through the "Default" property.
        addNewPropertiesAction.putValue("Default", true);
        final Action[] actions = new Action[]{addNewPropertiesAction, cancelAction};            
        // The names go through handleLongText with a limit of 60 before being put into the message
        // pattern.
        Object[] args = new String[] {RFMPropertiesUpdateUtil.handleLongText(names, 60)};
        myCurrentMessage = TextUtils.format(myRB.getString("RFUpdate.AddNewRFActionMessage"), args);
        String headline = myRB.getString("RFUpdate.AddNewRFActionHeadline");
        PStaticDialogs.showQuestionMessage(SwingUtilities.getWindowAncestor(this),
                myRB.getString("RFUpdate.AddNewRFActionTitle"), headline,
                myCurrentMessage, null, actions);
    }
    
    /**
     * Same flow as showAddNewPropertiesMessage, but for the partial replace flag, texts and
     * Replace button.
     */
    public void showReplacePartialPropertiesMessage(String names) { 
        final Action cancelAction = 
        PStaticDialogs.getEmptyAction(myRB.getString("RFUpdate.Action.CancelButton_Text"));
        getController().setPartialUpdatePropertiesConfirmed(false);
        Action updatePartialPropertiesAction = new UpdatePartialPropertiesAction(
                Flags.PageActionMode.FOR_DIALOG, "RFUpdate.ReplacePartialProperties.ReplaceButton_Text", 
                "RFUpdate.ReplacePartialProperties.ReplaceButton_Mnemonic");
        updatePartialPropertiesAction.putValue("Default", true);
        final Action[] actions = new Action[]{updatePartialPropertiesAction, cancelAction};            
        Object[] args = new String[] {RFMPropertiesUpdateUtil.handleLongText(names, 60)};
        myCurrentMessage = TextUtils.format(myRB.getString("RFUpdate.ReplacePartialPropertiesMessage"), args);
        String headline = myRB.getString("RFUpdate.ReplacePartialPropertiesHeadline");
        PStaticDialogs.showQuestionMessage(SwingUtilities.getWindowAncestor(this),
                myRB.getString("RFUpdate.ReplacePartialPropertiesTitle"), headline,
                myCurrentMessage, null, actions);
    }
    
    /**
     * Same flow for the continue flag; this message passes 120 to handleLongText where the others
     * pass 60.
     */
    public void showContinuePropertiesMessage(String names) {
        final Action cancelAction = PStaticDialogs.getEmptyAction(myRB.getString("RFUpdate.Action.CancelButton_Text"));
        getController().setConitnuePropertiesConfirmed(false);
        Action continuePropertiesAction = new ContinuePropertiesAction(Flags.PageActionMode.FOR_DIALOG,
                "RFUpdate.ContinueAction.ContinueButton_Text", "RFUpdate.ContinueAction.ContinueButton_Mnemonic");
        continuePropertiesAction.putValue("Default", true);
        final Action[] actions = new Action[] { continuePropertiesAction, cancelAction };
        Object[] args = new String[] { RFMPropertiesUpdateUtil.handleLongText(names, 120) };
        myCurrentMessage = TextUtils.format(myRB.getString("RFUpdate.ContinueActionMessage"), args);
        String headline = myRB.getString("RFUpdate.ContinueActionHeadline");
        PStaticDialogs.showQuestionMessage(SwingUtilities.getWindowAncestor(this),
                myRB.getString("RFUpdate.ContinueActionTitle"), headline, myCurrentMessage, null, actions);
    }
    
    /**
     * Same flow for the remove flag, texts and Remove button.
     */
    public void showRemovePropertiesMessage(String names) { 
        final Action cancelAction = 
        PStaticDialogs.getEmptyAction(myRB.getString("RFUpdate.Action.CancelButton_Text"));
        getController().setRemovePropertiesConfirmed(false);
        Action removePropertiesAction = new RemovePropertiesAction(
                Flags.PageActionMode.FOR_DIALOG, "RFUpdate.RemovePropertiesAction.RemoveButton_Text", 
                "RFUpdate.RemovePropertiesAction.RemoveButton_Mnemonic");
        removePropertiesAction.putValue("Default", true);
        final Action[] actions = new Action[]{removePropertiesAction, cancelAction};            
        Object[] args = new String[] {RFMPropertiesUpdateUtil.handleLongText(names, 60)};
        myCurrentMessage = TextUtils.format(myRB.getString("RFUpdate.RemovePropertiesMessage"), args);
        String headline = myRB.getString("RFUpdate.RemovePropertiesHeadline");
        PStaticDialogs.showQuestionMessage(SwingUtilities.getWindowAncestor(this),
                myRB.getString("RFUpdate.RemovePropertiesTitle"), headline,
                myCurrentMessage, null, actions);
    }
    
    public void showNoCompatiblePropertyFileMessage() {
        PStaticDialogs.showInformationDialog(SwingUtilities.getWindowAncestor(this), myRB.getString("RFUpdate.NoCompatiblePropertyFileTitle"),
                myRB.getString("RFUpdate.NoCompatiblePropertyFileHeadLine"), myRB.getString("RFUpdate.NoCompatiblePropertyFileMessage"), null);       
    }
    
    /**
     * An empty names string picks the message without names; otherwise the names are put into the
     * message pattern.
     */
    public void showUpdatingRejectMessage(String names) {
        if (names.isEmpty()) {
            myCurrentMessage = myRB.getString("RFUpdate.UpdateingRejectMessageWithoutName");
        } else {
            Object[] args = new String[] { RFMPropertiesUpdateUtil.handleLongText(names, 60) };
            myCurrentMessage = TextUtils.format(myRB.getString("RFUpdate.UpdateingRejectMessage"), args);
        }
        PStaticDialogs.showInformationDialog(SwingUtilities.getWindowAncestor(this), myRB.getString("RFUpdate.UpdateingRejectTitle"),
                myRB.getString("RFUpdate.UpdateingRejectHeadLine"), myCurrentMessage, null);
    }
    
    public void showUpdatePropertyFileFailedMessage() {
        PStaticDialogs.showInformationDialog(SwingUtilities.getWindowAncestor(this),
                myRB.getString("RFUpdate.UpdatePropertyFileFailedTitle"), myRB.getString("RFUpdate.UpdatePropertyFileFailedHeadLine"),
                myRB.getString("RFUpdate.UpdatePropertyFileFailedMessage"), null);
    }
    
    public void showInvalidFileMessage() {
        PStaticDialogs.showInformationDialog(SwingUtilities.getWindowAncestor(this),
                myRB.getString("RFUpdate.InvalidFileTitle"), myRB.getString("RFUpdate.InvalidFileHeadLine"),
                myRB.getString("RFUpdate.InvalidFileMessage"), null);
    }
    
    /**
     * Shows only title and headline; the message body is empty.
     */
    public void showAlreadyOpenMessage() {
        PStaticDialogs.showInformationDialog(SwingUtilities.getWindowAncestor(this),
                myRB.getString("RFUpdate.AlreadyOpenTitle"), myRB.getString("RFUpdate.AlreadyOpenHeadLine"),
                "", null);
    }
    
    public void showBTSSMRunningMessage() {
        PStaticDialogs.showInformationDialog(SwingUtilities.getWindowAncestor(this),
                myRB.getString("RFUpdate.BTSSMAlreadyOpenTitle"), myRB.getString("RFUpdate.BTSSMAlreadyOpenHeadLine"),
                myRB.getString("RFUpdate.BTSSMAlreadyOpenMessage"), null);
    }
    
    public void showCannotCloseWindowMessage() {
        PStaticDialogs.showInformationDialog(SwingUtilities.getWindowAncestor(this),
                myRB.getString("RFUpdate.CannotCloseWindowTitle"), myRB.getString("RFUpdate.CannotCloseWindowHeadLine"),
                myRB.getString("RFUpdate.CannotCloseWindowMessage"), null);
    }

    public void showRecheckRFMPluginMessage() {
        PStaticDialogs.showErrorDialog(SwingUtilities.getWindowAncestor(this),
                myRB.getString("RFUpdate.RecheckRFMPluginTitle"), myRB.getString("RFUpdate.RecheckRFMPluginHeadLine"),
                myRB.getString("RFUpdate.RecheckRFMPluginMessage"), null);
    }
    
    /**
     * Starts the bar with the initializing text and locks the combo; Close and Remove are left
     * unchanged.
     */
    public void showProgressInitializingStatus() {
        myIndeterminateProgressModel.setProgressText(myRB.getString("RFUpdate.InitializingRFM_Text"));
        myIndeterminateProgressController.start();
        disableCombo();
    }
    
    /**
     * Show progress start status
     */
    public void showProgressStartStatus() {
        myIndeterminateProgressModel.setProgressText(myRB.getString("RFUpdate.CheckRFM_Text"));
        myIndeterminateProgressController.start();
        disableCombo();
        disableCloseButton();
        disableRemoveButton();
    }
    
    /**
     * Show progress success status
     */
    public void showProgressSuccessStatus() {
        myIndeterminateProgressModel.setProgressText(myRB.getString("RFUpdate.RFPrpertiesUpdateCompleted_Text"));
        myIndeterminateProgressController.stop();
        enableCombo();
        enableCloseButton();
        disableRemoveButton();
        initRFMFileCombo();
        handleActionEvent(myRB.getString("RFUpdate.RFPrpertiesUpdateSuccess_Event_Text"));
    }

    /**
     * Show progress fail status
     */
    public void showUpdateFailedStatus() {
        myIndeterminateProgressModel.setProgressText(myRB.getString("RFUpdate.RFPrpertiesUpdateFailed_Text"));
        myIndeterminateProgressController.fail();
        enableCombo();
        enableCloseButton();
        if (checkNeedEnableRemoveButton()) {
            enableRemoveButton();
        }
        initRFMFileCombo();
        handleActionEvent(myRB.getString("RFUpdate.RFPrpertiesUpdateFailed_Event_Text"));
    }
    
    /**
     * Show progress check fail status
     */
    public void showCheckFailedStatus() {
        myIndeterminateProgressModel.setProgressText(myRB.getString("RFUpdate.RFPrpertiesCheckFailed_Text"));
        myIndeterminateProgressController.fail();
        enableCombo();
        enableCloseButton();
        if (checkNeedEnableRemoveButton()) {
            enableRemoveButton();
        }
        initRFMFileCombo();
        handleActionEvent(myRB.getString("RFUpdate.RFPrpertiesUpdateFailed_Event_Text"));
    }
    
    /**
     * Show progress updating status
     */
    public void showUpdatingStatus() {
        myIndeterminateProgressModel.setProgressText(myRB.getString("RFUpdate.RFPrpertiesUpdate_Text"));
        myIndeterminateProgressController.start();
        disableRemoveButton();
        disableCloseButton();
    }
    
    /**
     * Show progress check properties complete status
     */
    public void showCheckPropertiesCompleteStatus() {
        // Stops the bar with the check completed text and changes no button.
        myIndeterminateProgressModel.setProgressText(myRB.getString("RFUpdate.RFPrpertiesCheckCompleted_Text"));
        myIndeterminateProgressController.stop();
    }
    
    /**
     * Locks combo, Close and Remove while units are removed.
     */
    public void showRemoveProgressStartStatus() {
        myIndeterminateProgressModel.setProgressText(myRB.getString("RFUpdate.RemoveRFM_Text"));
        myIndeterminateProgressController.start();
        disableCombo();
        disableCloseButton();
        disableRemoveButton();
    }

    /**
     * Unlike showProgressSuccessStatus, this one does not refill the combo.
     */
    public void showRemoveProgressSuccessStatus() {
        myIndeterminateProgressModel.setProgressText(myRB.getString("RFUpdate.RemoveCompletedRFM_Text"));
        myIndeterminateProgressController.stop();
        enableCombo();
        enableCloseButton();
        disableRemoveButton();
        handleActionEvent(myRB.getString("RFUpdate.RemovePropertiesMessage_Event"));
    }

    /**
     * Marks the bar failed and unlocks combo and Close but leaves Remove disabled.
     */
    public void showRemoveProgressFailStatus() {
        myIndeterminateProgressModel.setProgressText(myRB.getString("RFUpdate.RFPrpertiesUpdateFailed_Text"));
        myIndeterminateProgressController.fail();
        enableCombo();
        enableCloseButton();
    }

    /**
     * cancel update
     */
    public void cancelUpdate() {
        // Marks the bar failed with the cancelled text, unlocks the widgets, keeps Remove only
        // when a row is checked, and clears the combo selection.
        myIndeterminateProgressModel.setProgressText(myRB.getString("RFUpdate.RFPrpertiesUpdateCancelled_Text"));
        myIndeterminateProgressController.fail();
        enableCombo();
        enableCloseButton();
        if (checkNeedEnableRemoveButton()) {
            enableRemoveButton();
        }
        myRFMFileCombo.setSelectedItem(null);
    }

    /**
     * Build the file table from the controller's RFM unit models and wrap it in a titled scroll panel.
     */
    public void parseRFMPropertiesDataToTable() {
        List<RFMUnitModel> rfmUnitModels = myRFMPropertiesUpdateController.getRFMUnitModels();
        boolean isOpenFromCL = myRFMPropertiesUpdateController.isOpenFromCL();
        // Five columns in CL mode, else DEFAULT_COL (4).
        int col = isOpenFromCL ? 5 : DEFAULT_COL;
        // A null list still builds an empty six-row table, so the layout always has a table to
        // place.
        if (rfmUnitModels != null) {
            buildFileTable(rfmUnitModels.size(), col, isOpenFromCL);
            for (int i = 0; i < rfmUnitModels.size(); i++) {
                // Each unit fills one row unchecked; with fewer than six units the padding rows
                // keep null cells.
                myFileTable.setValueAt(false, i, RFMFileTableModel.COL_SELECT);
                myFileTable.setValueAt(rfmUnitModels.get(i).getFileName(), i, RFMFileTableModel.COL_FILE_NAME);
                myFileTable.setValueAt(rfmUnitModels.get(i).getReleaseDate(), i, RFMFileTableModel.COL_RELEASE_DATE);
                myFileTable.setValueAt(rfmUnitModels.get(i).getUnit(), i, RFMFileTableModel.COL_UNIT);
                if (isOpenFromCL) {
                    myFileTable.setValueAt(rfmUnitModels.get(i).getUsedIn(), i, RFMFileTableModel.COL_USED_IN_BTSSM);
                }
            }
            ((PTableModelSorter) myFileTable.getModel()).sort(true, RFMFileTableModel.COL_FILE_NAME);
        } else {
            buildFileTable(0, col, isOpenFromCL);
        }
        // A new table and panel replace the old ones here, so LayoutUI must run again before a
        // later rebuild shows on screen.
        myScrollTablePanel = createTitleTablePanel(myFileTable, myRB.getString("RFUpdate.FileTable_Title"), true);
        myScrollTablePanel.getScrollPane().setPreferredSize(
                new Dimension(theWidthUnit*(myRFMPropertiesUpdateController.isOpenFromCL() ? 20 : 15),
                        theScrollTableHeight));
    }

    /**
     * Records the event text through StaticInfo unless the current state is file mode or
     * prevalidation, or no state manager service is available.
     */
    private void handleActionEvent(String eventDescription) {
        if (PoseidonRuntime.getRuntime().getService(PStateManager.class) != null) {
            PState currentState = PoseidonRuntime.getRuntime().getService(PStateManager.class)
                    .getCurrentState();
            if (currentState instanceof FileModeState || currentState instanceof PrevalidationState) {
                // No event is recorded in file mode or prevalidation state.
            } else {
                StaticInfo.addEvent(eventDescription);
            }
        }
    }
    
    public void disableCombo() {
        myRFMFileCombo.setEnabled(false);
    }
    
    public void enableCombo() {
        myRFMFileCombo.setEnabled(true);
    }
    
    public void disableCloseButton() {
        closeButton.setEnabled(false);
    }
    
    public void enableCloseButton() {
        closeButton.setEnabled(true);
    }
    
    public void disableRemoveButton() {
        myRemoveButton.setEnabled(false);
    }
    
    public void enableRemoveButton() {
        myRemoveButton.setEnabled(true);
    }
    
    /**
     * True as soon as one row has a non-null, checked select cell; used by the fail and cancel
     * methods to decide whether Remove comes back.
     */
    public boolean checkNeedEnableRemoveButton() {
        for (int i = 0; i < myFileTable.getRowCount(); i++) {
            if (myFileTable.getValueAt(i, RFMFileTableModel.COL_SELECT) != null && (Boolean) myFileTable.getValueAt(i, RFMFileTableModel.COL_SELECT)) {
                return true;
            }
        }
        return false;
    }

    public PTable getFileTable() {
        return myFileTable;
    }

    /**
     * Replaces only the field; the panel built earlier still shows the previous table.
     */
    public void setFileTable(PTable fileTable) {
        this.myFileTable = fileTable;
    }
    
    public void reloadTable() {
        // Only repaints; the table's data is not reloaded.
        myFileTable.repaint();
    }
    

    /**
     * Called if the connection becomes interrupted.
     * 
     * @param aProgressNotifier
     *            reference to the progress notifier
     * @return always <code>true</code>
     */
    @Override
    public boolean connectionInterrupted(ConnectionProgressNotifier aProgressNotifier) throws Exception {
        // After the base handling, runs the same steps as pressing Close; the listener ignores its
        // event, so passing null is enough.
        super.connectionInterrupted(aProgressNotifier);
        // Run the close button's handler
        myCloseActionListner.actionPerformed(null);
        return true;
    }
    

}

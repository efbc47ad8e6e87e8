/*
 * Swing tab that shows the file list of the RAE unit selected in a shared RaeUnitModel and offers
 * four actions on it: save a file as, reset the module, update weights and reset to factory
 * settings. The constructor creates the components, lays them out and registers listeners,
 * including this tab as a model listener. The overridden progress hooks react to each operation
 * source. A start disables the table and the management controls, and a success or failure enables
 * them again. A successful or buffered property fetch refills the table from the selected unit's
 * file list. A table row index is used directly on that same list, so the table model's row order
 * must match it.
 */
package com.nokia.em.bts.common.antenna.rae;

import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.bts.common.view.button.CheckSnapshotReadOnlyButton;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RAEFileData;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.gui.common.edittable.renderers.PDefaultTableCellRenderer;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserController;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserFactory;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserModel;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.em.poseidon.util.file.PFileFilter;
import com.nokia.em.sitemgr.services.commission.FileNameCharacterValidator;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.PScrollPane;
import com.nokia.widgets.buttons.PToolButton;
import com.nokia.widgets.icons.CommonIcons;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.table.PTable;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

/**
 * The RAE Management tab that used to display RAE files and provide RAE management.
 */
@SuppressWarnings("serial")
public class RaeManagementTab extends AbstractRaeTab {
    /**
     * Row count passed with FILES_TABLE_WIDTH to RaeViewUtils.getPreferredTableSize when the
     * scroll pane is sized in createFilesTable.
     */
    private final int FILES_TABLE_MAX_VISIABLE = 3;
    private final int FILES_TABLE_WIDTH = 450;

    private final PLabel myFilesLabel = PLabel.createTitle(getString("Rae.Files_Text"));
    private PScrollPane myFilesScrollPane;
    /**
     * The row constraint "[]0[]" leaves no gap between the title row and the table row.
     */
    private final PPanel myFilesPanel = new PPanel(new MigLayout("insets 0", "", "[]0[]"));
    private final PPanel myManagementPanel = new PPanel(new MigLayout("insets 0"));

    private PTable myFilesTable;
    /**
     * Filled in getPropertySuccess and emptied by resetComponents and by a successful reset or
     * weight update.
     */
    private final RaeFilesTableModel myFilesTableModel = new RaeFilesTableModel();
    private final PLabel myManagementLabel = PLabel.createTitle(getString("Rae.Management_Text"));
    private final PToolButton mySaveAsButton = new PToolButton(getString("Rae.SaveAs_Button_Text"));
    /**
     * All three management buttons are sized to the update-weight button's preferred size in
     * createComponents, so they line up in one column.
     */
    private final CheckSnapshotReadOnlyButton myResetButton = new CheckSnapshotReadOnlyButton();
    private final PLabel myResetDescLabel = PLabel.createText(getString("Rae.ResetModule_Desc_Text"));
    private final CheckSnapshotReadOnlyButton myUpdateWeightButton = new CheckSnapshotReadOnlyButton();
    private final PLabel myUpdateWeightDescLabel = PLabel.createText(getString("Rae.UpdateWeight_Desc_Text"));
    private final CheckSnapshotReadOnlyButton myResetFactoryButton = new CheckSnapshotReadOnlyButton();
    private final PLabel myResetFactoryDescLabel = PLabel.createText(getString("Rae.ResetFactory_Desc_Text"));

    /**
     * The cell renderer compares cell text with these localized strings to decide on a warning
     * icon, so the table model must produce exactly these texts for missing files.
     */
    private final String myWeightFileMissingText = getString("Rae.WeightFileMissing_Text");
    private final String myWeightFileMissingTooltip = getString("Rae.WeightFileMissing_ToolTipText");
    private final String myPatternFileMissingText = getString("Rae.PatternFileMissing_Text");
    private final String myPatternFileMissingTooltip = getString("Rae.PatternFileMissing_ToolTipText");

    /**
     * Created once in addFileChooser; initSaveFileChooser can replace mySaveFileChooser with a new
     * controller built on the same mySaveModel.
     */
    private UpdateWeightFileChooser myUpdateWeightChooser;
    private SaveChooserModel mySaveModel;
    private SaveChooserController mySaveFileChooser;
    private final Logger myLogger = Logger.getLogger(getClass());

    /**
     * The constructor to create RAE management tab.
     *
     * @param raeUnitModel the model that save RAE unit data.
     */
    public RaeManagementTab(RaeUnitModel raeUnitModel) {
        super(raeUnitModel);
        buildUI();
    }

    /**
     * Method to build up RAE management tab.
     */
    private void buildUI() {
        // The order matters: layoutUI adds myFilesScrollPane, which stays null until
        // createComponents has run createFilesTable. Listeners are attached last, once every
        // button exists.
        createComponents();
        layoutUI();
        addListeners();
    }

    /**
     * Create components.
     */
    private void createComponents() {
        myUpdateWeightButton.setText(getString("Rae.UpdateWeight_Button_Text"));
        myUpdateWeightButton.setMnemonic(getMnemonic("Rae.UpdateWeight_Button_Mnemonic"));
        myResetButton.setText(getString("Rae.ResetModule_Button_Text"));
        // Copied only after the update-weight text is set, so the preferred size reflects that
        // text.
        myResetButton.setPreferredSize(myUpdateWeightButton.getPreferredSize());
        myResetButton.setMnemonic(getMnemonic("Rae.ResetModule_Button_Mnemonic"));
        myResetFactoryButton.setText(getString("Rae.ResetFactory_Button_Text"));
        myResetFactoryButton.setPreferredSize(myUpdateWeightButton.getPreferredSize());
        myResetFactoryButton.setMnemonic(getMnemonic("Rae.ResetFactory_Button_Mnemonic"));
        mySaveAsButton.setIcon(CommonIcons.getSaveAsIcon());
        // Starts disabled and is enabled only when a selected row has a non-empty file name and
        // resetting is allowed for the unit.
        mySaveAsButton.setEnabled(false);
        mySaveAsButton.setMnemonic(getMnemonic("Rae.SaveAs_Button_Mnemonic"));

        createFilesTable();
        addFileChooser();
    }

    /**
     * Create files table.
     */
    private void createFilesTable() {
        // Overriding changeSelection, which the table UI calls for mouse and keyboard selection,
        // routes each such change to fileSelectionChanged.
        myFilesTable = new PTable() {
            @Override
            public void changeSelection(int rowIndex, int columnIndex, boolean toggle, boolean extend) {
                super.changeSelection(rowIndex, columnIndex, toggle, extend);
                // Called after super so getSelectedRow already returns the new row.
                fileSelectionChanged();
            }
        };
        myFilesTable.getTableHeader().setReorderingAllowed(false);
        myFilesTable.setDefaultRenderer(String.class, new RAEFileTableCellRenderer());
        // With single selection, getSelectedRow identifies the only file that Save As acts on.
        myFilesTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        myFilesTable.setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
        myFilesTable.setModel(myFilesTableModel);
        myFilesTable.setEmptyText(getString("Rae.WeightFactors_Table_EmptyText_Text"));
        myFilesScrollPane = new PScrollPane(myFilesTable);
        // Computed after the model is set, so the size takes the table's model into account.
        myFilesScrollPane.setPreferredSize(RaeViewUtils.getPreferredTableSize(myFilesTable, FILES_TABLE_WIDTH,
                FILES_TABLE_MAX_VISIABLE));
    }

    /**
     * Create update weight and save file choosers.
     */
    private void addFileChooser() {
        myUpdateWeightChooser = new UpdateWeightFileChooser(myRaeunitModel);
        myUpdateWeightChooser.setDialogTitle(getString("Rae.updateWeight.DialogTitle_Text"));
        // The starting directory comes from restoreFilePath with the stored key, falling back to
        // the user home.
        myUpdateWeightChooser.setCurrentDirectory(new File(restoreFilePath("btsgui.updateSWOpenKey")));
        mySaveModel = new SaveChooserModel();
        mySaveModel.setDialogTitle(getString("Rae.SaveFile.DialogTitle_Text"));
        mySaveModel.setDefaultPath(PoseidonRuntime.getRuntime().getUserHome());
        mySaveModel.setSettings(StaticInfo.getSettings());
        mySaveModel.setSettingsKey("RAE.SaveFile.SettingsKey");
        // The validator checks characters in the chosen file name, and the filter lets any file be
        // picked.
        mySaveModel.setFileValidator(new FileNameCharacterValidator(mySaveModel));
        mySaveModel.setFileFilter(new AllFileFilter());
        initSaveFileChooser();
    }

    /**
     * Method to initialize SaveChooserController
     */
    public void initSaveFileChooser() {
        // Public so the controller can be rebuilt. fileSelectionChanged reads the model back
        // through getModel to set the default name.
        mySaveFileChooser = SaveChooserFactory.createFileChooserController(mySaveModel);
    }

    /**
     * Layout RAE management tab.
     */
    private void layoutUI() {
        // Gives a 12 inset on every side and a 12 gap between the files panel and the management
        // panel.
        setLayout(new MigLayout("insets 12 12 12 12", "", "[]12[]"));
        myFilesPanel.add(myFilesLabel);
        // "tag right" puts Save As at the right end of the title row, and the scroll pane then
        // spans both columns beneath it.
        myFilesPanel.add(mySaveAsButton, "tag right, wrap");
        myFilesPanel.add(myFilesScrollPane, "spanx 2, wrap");
        myManagementPanel.add(myManagementLabel, "wrap");
        myManagementPanel.add(myResetButton);
        myManagementPanel.add(myResetDescLabel, "wrap");
        myManagementPanel.add(myUpdateWeightButton);
        myManagementPanel.add(myUpdateWeightDescLabel, "wrap");
        myManagementPanel.add(myResetFactoryButton);
        myManagementPanel.add(myResetFactoryDescLabel, "wrap");
        add(myFilesPanel, "wrap");
        add(myManagementPanel, "wrap 0");
    }

    /**
     * Add listeners to the tab.
     */
    private void addListeners() {
        // Registers this tab with the model, which reaches it through the listener interface.
        myRaeunitModel.addModelListener(this);
        mySaveAsButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                showSaveFileDialog();
            }
        });
        myResetButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                showResetModuleDialog();
            }
        });
        myUpdateWeightButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                showUpWeightFileChooser();
            }
        });
        myResetFactoryButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                showResetFactoryDialog();
            }
        });
    }

    /**
     * When selection changed.
     */
    private void fileSelectionChanged() {
        // With no unit selected, nothing changes and the button keeps its previous state.
        RaeUnitData raeUnitData = myRaeunitModel.getSelectedRaeUnitData();

        if (raeUnitData != null) {
            // Initialize name for file save dialog
            int index = myFilesTable.getSelectedRow();
            // A row of -1 gives an empty name. For example, selecting row 2 takes the name of the
            // third entry in the unit's file list.
            String fileName = index == -1 ? "" : raeUnitData.getRaeDetailsData().getRaeFiles().get(index)
                    .getFileName();
            // Save As needs all three: resetting allowed, unit selection enabled and a non-empty
            // name, so an empty or unselected row keeps it disabled.
            mySaveAsButton.setEnabled(raeUnitData.getRaeModel().isResettingAllowed()
                    && raeUnitData.isSelectionEnabled() && !fileName.isEmpty());
            // Set even when empty, so a name from an earlier selection is not kept.
            mySaveFileChooser.getModel().setDefaultFileName(fileName);
        }
    }

    /**
     * Method to restore the file path.
     *
     * @param fileKey The key used to save it in settings.
     * @return The restored file path.
     */
    private String restoreFilePath(String fileKey) {
        // Returns the stored path for the key, or the user home plus a separator when none is
        // stored. Only when the home is not a directory is the path created with mkdir and
        // returned as an absolute path ending in a separator. Example: home "/home/u" with no
        // stored value gives "/home/u/".
        String separator = System.getProperty("file.separator");
        PSettings settings = StaticInfo.getSettings();
        String finalPath = "";
        String fName = PoseidonRuntime.getRuntime().getUserHome();
        File dir = new File(fName);

        if (!dir.isDirectory()) {
            finalPath = settings.get(fileKey, fName + separator);
            File f = new File(finalPath);

            try {
                // mkdir creates a single directory level. The catch logs thrown exceptions, and a
                // false return is not checked.
                f.mkdir();
            } catch (Exception ex) {
                myLogger.error("Making directory failed : ", ex);
            }
            finalPath = f.getAbsolutePath() + separator;
        } else {
            finalPath = settings.get(fileKey, fName + separator);
        }

        return finalPath;
    }

    /**
     * Show the save file dialog and save the selected RAE file.
     */
    private void showSaveFileDialog() {
        // selectFile returns null when no file is chosen, and then nothing is saved.
        mySaveFileChooser.setVisible(true);
        File selectedFile = mySaveFileChooser.selectFile();

        if (selectedFile != null) {
            int index = myFilesTable.getSelectedRow();
            RAEFileData selectedFileData = null;

            // Checks the row again against the current file list after the dialog closes, so -1 or
            // an index past the end saves nothing.
            if (index >= 0
                    && index < myRaeunitModel.getSelectedRaeUnitData().getRaeDetailsData().getRaeFiles().size()) {
                selectedFileData = myRaeunitModel.getSelectedRaeUnitData().getRaeDetailsData()
                        .getRaeFiles().get(index);
            }

            if (selectedFileData != null) {
                // The model writes the chosen RAE file's data to the selected target file.
                myRaeunitModel.saveFileFromRAE(selectedFile, selectedFileData);
            }
        }
    }

    /**
     * Method to get a confirmation dialog.
     *
     * @param headline the headline of the confirmation dialog.
     * @param message the message of the confirmation dialog.
     * @param confirmButton the confirm button of the confirmation dialog.
     * @return true the user clicked confirm button, else, return false.
     */
    private boolean getUserConfirmation(String headline, String message, String confirmButton) {
        boolean okay = false;
        // The confirm label is both a dialog option and the value compared below, so any other
        // result, including "CancelButton", counts as declined.
        String selectedOption = StaticDialogs.getConfirmationDialog("", headline, message, new String[] {
                confirmButton, "CancelButton" }, 1, null, null);

        if (confirmButton.equals(selectedOption)) {
            okay = true;
        }
        return okay;
    }

    /**
     * The reset module confirmation dialog.
     */
    private void showResetModuleDialog() {
        // The confirm option identifier "ResetRAEButton" must match what getUserConfirmation
        // compares against.
        if (getUserConfirmation(getString("ResetRAE_Title"), getString("ResetOneDeviceRAE_Message_Text"),
                "ResetRAEButton")) {
            myRaeunitModel.resetModule();
        }
    }

    /**
     * The reset factory confirmation dialog.
     */
    private void showResetFactoryDialog() {
        // Shown with an empty message, so only the title describes the action.
        if (getUserConfirmation(getString("Rae.ResetWeight.Title_Text"), "", "ResetWeightButton")) {
            myRaeunitModel.resetFactory();
        }
    }

    /**
     * Show the update weight file chooser.
     */
    private void showUpWeightFileChooser() {
        // The chooser is built on the unit model in addFileChooser. It is shown with this tab as
        // parent and an empty approve text.
        myUpdateWeightChooser.showDialog(this, "");
    }

    /**
     * The pre-handling when operation progress start.
     */
    @Override
    protected void progressStart(RaeModelListener.RaeOperateSource source) {
        // Property fetches empty the table, while the four operations only disable it. Both paths
        // disable the management panel. Beam, direction and weight sources fall through to default
        // and change nothing here.
        switch (source) {
        case GETTING_PROPERTY:
            resetComponents();
            break;
        case RESET_FACTORY:
        case UPDATE_WEIGHT:
        case RESET_MODULE:
        case SAVE_FILE:
            RaeViewUtils.setComponentsEnabled(false, myFilesLabel, myFilesTable, mySaveAsButton);
            RaeViewUtils.setSubComponentsEnabled(false, myManagementPanel);
            break;
        default:
            break;
        }
    }

    /**
     * The post-handling when operation success.
     */
    @Override
    protected void progressSuccess(RaeModelListener.RaeOperateSource source) {
        // A reset or weight update empties the table, and it stays empty until the next property
        // fetch. Save As is not enabled again in any branch.
        switch (source) {
        case GETTING_PROPERTY:
            getPropertySuccess();
            break;
        case RESET_FACTORY:
        case UPDATE_WEIGHT:
        case RESET_MODULE:
            myFilesTableModel.removeAll();
            RaeViewUtils.setComponentsEnabled(true, myFilesLabel, myFilesTable);
            RaeViewUtils.setSubComponentsEnabled(true, myManagementPanel);
            break;
        case SAVE_FILE:
            RaeViewUtils.setComponentsEnabled(true, myFilesLabel, myFilesTable);
            RaeViewUtils.setSubComponentsEnabled(true, myManagementPanel);
            break;
        default:
            break;
        }
    }

    /**
     * The post-handling when operation buffered.
     */
    @Override
    protected void progressBuffered(RaeModelListener.RaeOperateSource source) {
        // A buffered property result refreshes the tab the same way a successful one does.
        switch (source) {
        case GETTING_PROPERTY:
            getPropertySuccess();
            break;
        default:
            break;
        }
    }

    /**
     * The post-handling when operation failed.
     */
    @Override
    protected void progressFailed(RaeModelListener.RaeOperateSource source) {
        // Re-enables the table and panel without clearing rows. Save As stays disabled until a
        // selection change or updateManagementButtons.
        switch (source) {
        case RESET_FACTORY:
        case UPDATE_WEIGHT:
        case RESET_MODULE:
        case SAVE_FILE:
            RaeViewUtils.setComponentsEnabled(true, myFilesLabel, myFilesTable);
            RaeViewUtils.setSubComponentsEnabled(true, myManagementPanel);
            break;
        default:
            break;
        }
    }

    /**
     * The post-handling when getting property succeeded.
     */
    private void getPropertySuccess() {
        // Initialize files table.
        myFilesTableModel.updateTableDatas(getRaeUnitData().getRaeDetailsData().getRaeFiles());
        // Packed after the rows are loaded, so column widths fit the new content.
        Tools.packTableColumns(myFilesTable);
        myFilesTable.setEnabled(true);
        // This enables everything in the files panel; the Save As button is then set from the
        // current selection.
        RaeViewUtils.setSubComponentsEnabled(true, myFilesPanel);
        mySaveAsButton.setEnabled(false);
        fileSelectionChanged();
        // The management panel is enabled as a whole here. updateManagementButtons can narrow this
        // later to the resetting rule.
        RaeViewUtils.setSubComponentsEnabled(true, myManagementPanel);
    }

    /**
     * Reset all the GUI components on RAE file manager tab.
     */
    public void resetComponents() {
        // Same disabling as an operation start, plus clearing the rows.
        myFilesTableModel.removeAll();
        RaeViewUtils.setComponentsEnabled(false, myFilesLabel, myFilesTable, mySaveAsButton);
        RaeViewUtils.setSubComponentsEnabled(false, myManagementPanel);
    }

    /**
     * Update all the GUI components on RAE management tab.
     */
    public void updateManagementButtons(RaeUnitData raeUnitData) {
        // A null unit changes nothing. Example: resetting allowed, selection enabled and row 0
        // holding "a.bin" enable Save As and all seven management components; if selection is
        // disabled, every one of them is disabled.
        if (raeUnitData != null) {
            boolean isResettingAllowed = raeUnitData.getRaeModel().isResettingAllowed()
                    && raeUnitData.isSelectionEnabled();
            String fileName = "";
            int index = myFilesTable.getSelectedRow();

            if (index != -1) {
                fileName = raeUnitData.getRaeDetailsData().getRaeFiles()
                        .get(myFilesTable.getSelectedRow()).getFileName();
            }

            mySaveAsButton.setEnabled(myFilesTable.getSelectedRow() != -1 && isResettingAllowed && !fileName.isEmpty());
            RaeViewUtils.setComponentsEnabled(isResettingAllowed, myManagementLabel, myResetButton, myResetDescLabel,
                    myUpdateWeightButton, myUpdateWeightDescLabel, myResetFactoryButton, myResetFactoryDescLabel);
        }
    }

    /**
     * File filter that accepts all files.
     */
    private class AllFileFilter extends PFileFilter {

        /**
         * Constructor.
         */
        public AllFileFilter() {
        }

        /**
         * @param f the input file
         */
        @Override
        public boolean accept(File f) {
            // Accepts every file and directory.
            return true;
        }

        /**
         * @return the filter description
         */
        @Override
        public String getDescription() {
            // The label is taken from Swing's UIManager key, so it follows the look and feel's
            // localization.
            return UIManager.getString("FileChooser.acceptAllFileFilterText");
        }

    }

    /**
     * The private table cell renderer.
     */
    private class RAEFileTableCellRenderer extends PDefaultTableCellRenderer {
        /**
         * Returns the component used for drawing the cell. This method is used to configure the renderer appropriately
         * before drawing.
         */
        @Override
        public Component getTableCellRendererComponent(JTable tbl, Object value, boolean isSelected, boolean hasFocus,
                int row, int column) {
            JLabel renderer = (JLabel) super.getTableCellRendererComponent(tbl, value, isSelected, hasFocus, row, column);
            // The model is read with the view row and column. This matches the passed value while
            // rows are unsorted, and createFilesTable disables column reordering.
            String tableValue = (String) myFilesTableModel.getValueAt(row, column);
            if (myWeightFileMissingText.equals(tableValue)) {
                renderer.setIcon(CommonIcons.getWarningIcon());
                renderer.setToolTipText(myWeightFileMissingTooltip);
            } else if (myPatternFileMissingText.equals(tableValue)) {
                renderer.setIcon(CommonIcons.getWarningIcon());
                renderer.setToolTipText(myPatternFileMissingTooltip);
            } else {
                // The renderer component is reused for every cell, so a warning icon or tooltip
                // from an earlier cell must be cleared.
                renderer.setIcon(null);
                renderer.setToolTipText(null);
            }
            return renderer;
        }
    }
}
// End of RaeManagementTab

package com.nokia.em.bts.common.antenna.swupdate.view;

import com.nokia.em.bts.common.action.rules.impl.NoSWUpdateOngoingRule;
import com.nokia.em.bts.common.antenna.swupdate.controller.TargetBdExdEditorController;
import com.nokia.em.bts.common.antenna.swupdate.model.BuildElement;
import com.nokia.em.bts.common.antenna.swupdate.model.FileContentsTableModel;
import com.nokia.em.bts.common.antenna.swupdate.model.HwResource;
import com.nokia.em.bts.common.antenna.swupdate.model.TargetBdExdImportImpl;
import com.nokia.em.bts.common.antenna.swupdate.model.TargetBdExdReader;
import com.nokia.em.bts.common.antenna.swupdate.model.TargetBdExdReaderImpl;
import com.nokia.em.bts.common.antenna.swupdate.model.TargetBdExdWriter;
import com.nokia.em.bts.common.antenna.swupdate.model.TargetBdExdWriterImpl;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.AntennaLineDeviceModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.software.SWUpdateController;
import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.bts.common.util.ui.ManagerDialogView;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.gui.common.file.FileChooserBase;
import com.nokia.em.poseidon.gui.common.file.FileComboBox;
import com.nokia.em.poseidon.gui.common.rules.DisableOnBlockRule;
import com.nokia.em.poseidon.services.state.PStateManagerImpl;
import com.nokia.em.poseidon.services.ui.action.RuleRegistry;
import com.nokia.em.poseidon.util.file.PFileUtils;
import com.nokia.em.poseidon.util.probe.Probe;
import com.nokia.em.poseidon.util.probe.ProbeManager;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;
import com.nokia.em.sitemgr.services.state.FileModeState;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.jalsalor.widgets.balloon.Balloon;
import com.nokia.widgets.commandbar.CommandBar;
import com.nokia.widgets.icons.CommonIcons;
import com.nokia.widgets.labels.PLabel;
import com.nokia.em.poseidon.widgets.util.ScaleUtils;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.filechooser.FileFilter;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

/**
 * View of Target BD EXD file editor
 * 

 */
public class TargetBdExdEditorView extends ManagerDialogView implements
        TableModelListener
{
    /**
     * The limit on length of a file name.
     */
    private static final int FILENAME_LENGTH_LIMIT = 254;

    /**
     * Default height when the table does not show rows. In small scale.
     */
    private static final int I_PANEL_HEIGHT_SMALL = ScaleUtils.scale(383);

    /**
     * Default width when the table does not show resource columns. In small
     * scale.
     */
    private static final int I_PANEL_WIDTH_SMALL = ScaleUtils.scale(960);

    /**
     * Target BD EXD File start.
     */
    private static final String TARGETBD_EXD_FILE_START = "TargetBD_EXD";

    /**
     * Target BD EXD File end.
     */
    private static final String TARGETBD_EXD_FILE_END = ".xml";

    /**
     * File combo box max width in dialog.
     */
    private static final int FILE_COMBOBOX_MAX_WIDTH = 250;

    /**
     * File combo box height in dialog.
     */
    private static final int FILE_COMBOBOX_HEIGHT = 29;

    /**
     * CheckBox of creating file from existing one.
     */
    private JCheckBox myCreateFileFromExistingCheckbox;

    /**
     * Current default height.
     */

    private int myDefaultHeight = I_PANEL_HEIGHT_SMALL;

    /**
     * Current default width
     */

    private int myDefaultWidth = I_PANEL_WIDTH_SMALL;

    /**
     * Key for saving view size and table setting
     */
    private final String mySettingsKey = "TargetBdExdEditor";

    /**
     * The component to choose file path from FC or from MRU list.
     */
    private FileComboBox myFileBox;

    /**
     * Label of file table
     */
    private PLabel myFileContentsLabel;

    /**
     * Table showing info and sw file to be used
     */
    private JTable myFileContentsTable;

    /**
     * Label of the file combobox
     */
    private PLabel myFileLabel;

    /**
     * Balloon for hw resource duplicated message
     */
    private Balloon myHwResourceDuplicatedBalloonMessage;

    /**
     * Button to import hardware info from HW
     */
    private JButton myImportButton;

    /**
     * Invalid Column
     */
    private int myInvalidColumn;

    /**
     * Invalid Row
     */
    private int myInvalidRow;

    /**
     * Label for ActALD Sw Update Enabled Info
     */
    private PLabel myActALDSwUpdateEnabledInfoLabel;

    /**
     * Label for License Info
     */
    private PLabel myLicenceLabel;

    /**
     * Logger.
     */
    private final Logger myLogger = Logger.getLogger(getClass());

    /**
     * Open dialog.
     */
    private JFileChooser myOpenFileChooser;
    /**
     * Save As Action
     */
    private Action mySaveAsAction;

    /**
     * Command bar holding the save as action
     */
    private CommandBar myCommandBar;

    /**
     * Save dialog.
     */
    private JFileChooser mySaveFileChooser;

    /**
     * File contents table scroll Pane
     */
    private JScrollPane myScrollPane;

    /**
     * Contents table model
     */
    private FileContentsTableModel myTableModel;

    /**
     * Button to open SW update view
     */
    private JButton myUpdateSwButton;

    /**
     * Whether the application is in file mode.
     */
    private boolean myFileModeFlag;
    /**
     * The file last file selected by finder.
     */
    private File myLastSelectedFile;

    /**
     * Whether is open chooser.
     */
    private boolean myIsOpenChooser;

    /**
     * The controller.
     */
    private TargetBdExdEditorController myTargetBdExdEditorCtrl;

    /**
     * Constructor.
     *
     * @param dlgController
     *            the controller associated with this dialog
     * @param parent
     *            JFrame
     * @param strHelp
     *            Help URL
     */
    public TargetBdExdEditorView(final Controller dlgController,
        final JFrame parent,
        final String strHelp)
    {
        super(dlgController, parent, strHelp);

        myTargetBdExdEditorCtrl = (TargetBdExdEditorController) dlgController;

        // start profiling
        String task = "TargetBdExdEditorView";
        ProbeManager.addProbe(Probe.Type.MULTIPLE_EXECUTION, task,
            "TargetBdExdEditorView");
        ProbeManager.startProbe(task);
        setModal(true);

        // File mode is decided once, at construction; the import button, the update button and the
        // 32-pixel height reduction all depend on this flag, so it must be set before buildUI and
        // layoutUI run.
        myFileModeFlag =PoseidonRuntime.getRuntime().getService(PStateManagerImpl.class).getCurrentState() instanceof FileModeState;
        // build UI
        buildUI();

        // attach action to graphic
        addListeners();

        layoutUI();

        // stop profiling
        ProbeManager.stopProbe(task);
        restoreSettings();
    }

    /**
     * {@inheritDoc}
     */
    public boolean connectionInterrupted(
        final ConnectionProgressNotifier progressNotifier) throws Exception
    {
        myImportButton.setEnabled(false);
        myUpdateSwButton.setEnabled(false);

        return true;
    }

    /**
     * {@inheritDoc}
     */
    public void connectionResumed() throws Exception
    {
        updateImportButton();
        myUpdateSwButton.setEnabled(isUpdateSwButtonEnabled());
        if (isUpdateSwButtonEnabled())
        {
            setDefaultButton(myUpdateSwButton);
        }
    }

    /**
     * {@inheritDoc}
     */
    public void tableChanged(final TableModelEvent event)
    {
        // Changes in columns 0 and 7 are ignored.
        int columnIndex = event.getColumn();
        // Edits in columns 0 and 7 do not refresh the invalid cell, the balloon or the button
        // states. Every other change, including whole-table events, does.
        if (columnIndex == 0 || columnIndex == 7)
        {
            return;
        }

        // The invalid cell is cached before updateBalloonMessage runs, because that method tests
        // validity against these cached values.
        myInvalidRow = myTableModel.getInvalidRow();
        myInvalidColumn = myTableModel.getInvalidColumn();

        // check and set the correct update button state
        updateBalloonMessage();
        updateSaveAsButton();
        updateUpdateSwButton();
        myFileContentsTable.repaint();
    }

    @Override
    protected void closeButton_actionPerformed()
    {
        // Unsaved edits prompt for confirmation only when a snapshot is not opening and access is
        // not read-only. In those two cases the dialog closes without asking.
        if (myTableModel.isTableModified()
                && !ManagerBundle.getSnapshotManager().isSnapshotOpening()
                && !ManagerBundle.getReadOnlyAccess() && !showCloseMessageBox())
        {
            return;
        }
        super.closeButton_actionPerformed();
    }

    /**
     * Show the message box when close
     *
     * @return true if accept to discard changes and proceed close
     */
    private boolean showCloseMessageBox()
    {
        String userChoice = StaticDialogs
                .getConfirmationDialog(
                    this,
                    TextUtils
                        .format(
                            "ClosingTitleBar_Text",
                            getString("TargetBdExdEditor.Title_Text")),
                    getString("CloseAndDiscardHeadline_Text"),
                    TextUtils
                        .format(
                            "CloseAndDiscardUnsavedContent_Text",
                            getString("TargetBdExdEditor.Title_Text")),
                    new String[] { "DiscardAndCloseButton", "CancelButton" },
                    1, null);

        // A null choice or "-1" means the dialog was dismissed without a button, which counts as
        // keeping the dialog open.
        if (userChoice == null || "-1".equals(userChoice))
        {
            return false;
        }

        return "DiscardAndCloseButton".equals(userChoice);
    }

    /**
     * Copy source sw file to destination folder
     *
     * @param file
     *            file path of destination folder
     * @param hwResources
     *            collection of allTargecBD related hardware resource
     * @return true if copy successfully
     */
    protected boolean copyFiles(final File file,
        final List<HwResource> hwResources)
    {
        File path = file.getParentFile();
        // The check uses the parent folder of the target XML file. Copying is skipped only when
        // every source file already sits in that folder, compared without regard to case.
        if (!isCopyNeeded(file.getParentFile(), hwResources))
        {
            return true;
        }

        // Declining the copy prompt returns false. The caller then reopens the save chooser
        // instead of writing the XML.
        if (showCopyMessageBox())
        {
            for (HwResource hwRes : hwResources)
            {
                File sourceFile = hwRes.getSoftwareFile().getSourceFile();
                File destinationFile = new File(path.getAbsolutePath()
                        + File.separator
                        + hwRes.getSoftwareFile().getDestinationFileName());

                try
                {
                    // PFileUtils.copyFile takes the destination first and the source second. The
                    // first failure stops the loop and reports failure, so files copied before it
                    // stay in place.
                    PFileUtils.copyFile(destinationFile, sourceFile);
                }
                catch (IOException e)
                {
                    myLogger.error(e);
                    return false;
                }
            }

            return true;
        }

        return false;
    }

    /**
     * Generate build element for saving
     *
     * @param hwResources
     *            list of hw resource
     * @return Map of generated build elements
     */
    private Map<String, BuildElement> createBuildElementsFromHwResources(
        final List<HwResource> hwResources)
    {
        Map<String, BuildElement> buildElements =
                new HashMap<String, BuildElement>();
        for (HwResource hwRes : hwResources)
        {
            File sourceFile = hwRes.getSoftwareFile().getSourceFile();
            String destFileName =
                    hwRes.getSoftwareFile().getDestinationFileName();
            // Resources that share a destination file name share one BuildElement. Its length and
            // block count come from the first resource seen with that name.
            if (!buildElements.containsKey(destFileName))
            {
                BuildElement buildElement = new BuildElement();

                long fileLen = sourceFile.length();
                buildElement.setFileLength(fileLen);
                buildElement.setNrOfBlocks(calcBlocks(fileLen));
                buildElement.setSwFileKeyName(hwRes.getSoftwareFile()
                    .getDestinationFileName());

                buildElement.setFileName(hwRes.getSoftwareFile()
                    .getDestinationFileName());

                // The file path is left empty because the software files are copied next to the
                // saved XML.
                buildElement.setFilePath("");

                buildElements.put(destFileName, buildElement);
            }
            // Every resource is linked to its element here, including duplicates that reuse an
            // existing one.
            hwRes.setBuildElement(buildElements.get(destFileName));
        }
        return buildElements;

    }

    /**
     * Exhibit copy warning informing message box if sw files need to gather in
     * save dir
     *
     * @return true if yes
     */
    private boolean showCopyMessageBox()
    {
        String[] buttons =
            { "TargetBdExdEditor.CopyFileConfirmDialogCopyButton",
                "TargetBdExdEditor.CopyFileConfirmDialogCancelButton" };

        if (StaticDialogs.getConfirmationDialog(this,
            getString("TargetBdExdEditor.Title_Text"),
            getString("TargetBdExdEditor.CopyFileConfirmDialog_Headline"),
            getString("TargetBdExdEditor.CopyFileConfirmDialog_Text"),
            buttons, 0, null).equals(buttons[0]))
        {
            return true;
        }

        return false;
    }

    /**
     * Find out whether copy sw files is needed.
     *
     * @param path
     *            save place path
     * @param hwResources
     *            collection of allTargec BD related hardware resource
     * @return true if Yes
     */
    private boolean isCopyNeeded(final File path,
        final List<HwResource> hwResources)
    {
        for (HwResource hwRes : hwResources)
        {
            File sourceFile = hwRes.getSoftwareFile().getSourceFile();
            // The comparison ignores case. Two folders that differ only in case are treated as the
            // same and no copy is made.
            if (!sourceFile.getParentFile().getAbsolutePath()
                .equalsIgnoreCase(path.getAbsolutePath()))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * calcu number of file blocks
     *
     * @param fileLen
     *            file len
     * @return file block
     */
    private long calcBlocks(final long fileLen)
    {
        // Files are counted in blocks of 524288 bytes, rounded up. For example, 524288 bytes gives
        // 1 block and 524289 bytes gives 2 blocks.
        long blocks =
                ((fileLen % 524288L) == 0) ? fileLen
                        / 524288L
                        : (fileLen / 524288L) + 1;
        // An empty source file still reports one block, so the result is never less than 1.
        return (blocks == 0) ? 1 : blocks;
    }

    /**
     * Create a file from exist one to edit.
     */
    protected void createFileCheckBoxActionPerformed()
    {
        // for the changed selection, use default file, reset the last file
        myLastSelectedFile = null;

        boolean isChecked = myCreateFileFromExistingCheckbox.isSelected();
        String headline = getString("Continue_Confirm_Txt");
        Object selectedItem = myFileBox.getSelectedItem();
        String fileName = selectedItem == null ? ""
                : new File(selectedItem.toString()).getName();
        String text =
                isChecked ? MessageFormat.format(
                    getString("TargetBdExdEditor.InterruptInfo_Check_Text"),
                    getDefaultSaveFile().getName()) : MessageFormat.format(
                    getString("TargetBdExdEditor.InterruptInfo_Uncheck_Text"),
                    fileName);

        if (myTableModel.isTableModified())
        {
            // The checkbox is shown in its previous state while the prompt is open. It is restored
            // to the new state only when the user chooses to continue.
            myCreateFileFromExistingCheckbox.setSelected(!isChecked);
            if (!showModifyInterruptMessageBox(headline, text))
            {
                return;
            }
            myCreateFileFromExistingCheckbox.setSelected(isChecked);

        }

        // Checking the box enables file selection and disables the table until a file is loaded.
        // Unchecking empties the table and keeps it editable for a new file.
        updateFileSelectionBox(isChecked);
        clearFileContentTable();
        updateFileContentsTable(!isChecked);
        // Dropping the selection forces the user to pick a file again after switching modes.
        myFileBox.setSelectedIndex(-1);
    }

    /**
     * Update file selection box status.
     *
     * @param isSelected
     *            Whether to enable the box
     */
    private void updateFileSelectionBox(final boolean isSelected)
    {
        myFileLabel.setEnabled(isSelected);
        myFileBox.setEnabled(isSelected);
    }

    /**
     * Update the enabled state of the file contents label and table.
     */
    private void updateFileContentsTable(final boolean enabled)
    {
        if (myCreateFileFromExistingCheckbox.isSelected())
        {
            myFileContentsLabel.setEnabled(enabled);
            myFileContentsTable.setEnabled(enabled);
        }
        else
        {
            myFileContentsLabel.setEnabled(true);
            myFileContentsTable.setEnabled(true);
        }
    }

    /**
     * Import hardware info from HW when import button is clicked
     */
    protected void importActionPerformed()
    {
        // The prompt appears only when there are unsaved edits. Cancelling leaves both the table
        // and the checkbox unchanged.
        if (myTableModel.isTableModified()
                && !showModifyInterruptMessageBox(
                    getString("Continue_Confirm_Txt"),
                    MessageFormat.format(
                        getString("TargetBdExdEditor.InterruptInfo_Import_Text"),
                        getDefaultSaveFile().getName())))
        {
            return;
        }

        clearFileContentTable();
        // Import always starts a new file, so "create from existing" mode is turned off and its
        // file box is disabled.
        if (myCreateFileFromExistingCheckbox.isSelected())
        {
            myCreateFileFromExistingCheckbox.setSelected(false);
            myFileBox.setSelectedIndex(-1);
            myFileLabel.setEnabled(false);
            myFileBox.setEnabled(false);
            updateFileContentsTable(true);
        }

        importHwInfo();
    }

    /**
     * Action when saying as some file name
     */
    protected void saveAsActionPerformed()
    {
        File file = saveSelectedFile(getDefaultSaveFile());
        if (file != null)
        {
            // Clearing first means the table is no longer marked modified, so reselecting the
            // saved file reloads it without an unsaved-changes prompt.
            clearFileContentTable();
            addItemToFileComboBoxModel(file);
        }
    }

    /**
     * Add the latest save file into the combobox model.
     *
     * @param file
     *            The file to be added to combobox's model.
     */
    private void addItemToFileComboBoxModel(final File file)
    {
        boolean existFile = false;
        for (int i = 0; i < myFileBox.getModel().getSize(); i++)
        {
            // The combo model also holds items that are not files, such as the browse icon; only
            // File items are checked for duplicates.
            if (!(myFileBox.getModel().getElementAt(i) instanceof File))
            {
                // do nothing
            }
            else if (file.equals(myFileBox.getModel().getElementAt(i)))
            {
                existFile = true;
                break;
            }
        }

        if (!existFile)
        {
            myFileBox.addItem(file);
        }

        JFileChooser chooser = createFileChooser();
        myFileBox.setFileChooser(chooser);
        myFileBox.setSelectedItem(file);
        // Selection is handled here directly so that the saved file is loaded even when the item
        // listener skips the event.
        fileSelectedAction(chooser);
    }

    /**
     * Open SW Update view with the selected file when button is clicked
     */
    protected void updateSwActionPerformed()
    {
        if (myFileBox.getSelectedItem() instanceof File)
        {
            File file = (File) myFileBox.getSelectedItem();
            myLastSelectedFile = file;
            // The selected file is reread before leaving. A file that no longer parses is removed
            // from the list and the dialog stays open.
            if (!loadDataFromFile(file))
            {
                myFileBox.setSelectedIndex(-1);
                myLastSelectedFile = null;
                myFileBox.removeItem(file);

                updateFileContentsTable(false);
                showInvalidateFileInformation(file);
                return;
            }
        }
        // The dialog is disposed before the SW update view opens. The view is opened later on the
        // event thread, and only if a File is still selected.
        dispose();
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                if (myFileBox.getSelectedItem() instanceof File)
                {
                    SWUpdateController
                        .getInstance().showView((File) myFileBox.getSelectedItem());
                }
            }
        });

    }

    /**
     * Add listener to GUI
     */
    private void addListeners()
    {
        myCreateFileFromExistingCheckbox.addActionListener(new ActionListener()
        {
            public void actionPerformed(final ActionEvent e)
            {
                createFileCheckBoxActionPerformed();
            }
        });

        myImportButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(final ActionEvent e)
            {
                importActionPerformed();
            }
        });

        myUpdateSwButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(final ActionEvent e)
            {
                updateSwActionPerformed();
            }
        });
    }

    /**
     * Create FileComboBox and Itemlisterns
     */
    private void createFileComboBox()
    {
        myFileBox = new FileComboBox("TargetBdExdEditor_TargetBDFile");
        myFileBox.setMandatoryEntry(true);
        myFileBox.setPreferredSize(new Dimension(
            ScaleUtils.scale(FILE_COMBOBOX_MAX_WIDTH),
            ScaleUtils.scale(FILE_COMBOBOX_HEIGHT)));
        myFileBox.setMaximumSize(new Dimension(
            ScaleUtils.scale(FILE_COMBOBOX_MAX_WIDTH),
            ScaleUtils.scale(FILE_COMBOBOX_HEIGHT)));
        myFileBox.setEnabled(false);

        JFileChooser chooser = createFileChooser();
        myFileBox.setFileChooser(chooser);
        myFileBox.addItemListener(new ItemListener()
        {
            public void itemStateChanged(final ItemEvent e)
            {
                // Ignore deselection and reselection of the last selected file
                if (e.getStateChange() != ItemEvent.SELECTED
                        || e.getItem() == myLastSelectedFile)
                {
                    return;
                }

                fileSelectedAction(chooser);
            }
        });
    }

    /**
     * Handle the action when selecting a file.
     *
     * @param chooser
     *            The file chooser.
     */
    private void fileSelectedAction(final JFileChooser chooser)
    {

        if (myTableModel.isTableModified())
        {

            // When the table holds imported rows with no file yet, the prompt names the default
            // save file.
            File file =
                    myLastSelectedFile == null ? getDefaultSaveFile()
                            : myLastSelectedFile;
            if (!showModifyInterruptMessageBox(
                getString("Continue_Confirm_Txt"),
                MessageFormat.format(
                    getString("TargetBdExdEditor.InterruptInfo_Check_Text"),
                    file.getName())))
            {
                // Cancelling puts back the previous selection so that the unsaved rows stay on
                // screen.
                myFileBox.setSelectedItem(file);
                return;
            }

        }

        // Choosing the icon entry opens the file chooser instead of loading an item. An approve
        // result of 0 is JFileChooser.APPROVE_OPTION.
        if (myFileBox.getSelectedItem() instanceof ImageIcon)
        {
            myFileBox.setSelectedIndex(-1);
            if (0 == chooser.showOpenDialog(this))
            {
                File file = chooser.getSelectedFile();
                if (loadDataFromFile(file))
                {
                    addItemToFileComboBoxModel(file);
                    myLastSelectedFile = file;
                }
                else
                {
                    myFileBox.setSelectedIndex(-1);

                    // After an index of -1 this reads null, so the last selected file is cleared.
                    myLastSelectedFile =
                            (File) myFileBox.getSelectedItem();
                    showInvalidateFileInformation(file);
                }
            }
            else
            {
                // If the chooser is cancelled, the previous file is selected again, or null if
                // there was none.
                myFileBox.setSelectedItem(myLastSelectedFile);
            }
        }
        else if (myFileBox.getSelectedItem() instanceof File)
        {
            File file = (File) myFileBox.getSelectedItem();
            myLastSelectedFile = file;
            // Files that fail the name check or cannot be parsed are removed from the recent list,
            // so they are not offered again.
            if (!isFileNameValid(file) || !loadDataFromFile(file))
            {
                clearFileContentTable();
                myFileBox.setSelectedIndex(-1);

                myLastSelectedFile = null;
                myFileBox.removeItem(file);
                showInvalidateFileInformation(file);
            }
        }

        // The table is enabled only when a real file ends up selected. The tooltip shows its full
        // path.
        if (myFileBox.getSelectedItem() instanceof File)
        {
            updateFileContentsTable(true);
            myFileBox.setToolTipText(myFileBox.getSelectedItem().toString());
        }
        else
        {
            updateFileContentsTable(false);
            myFileBox.setToolTipText(null);
        }
    }

    /**
     * Load data from the specific file.
     *
     * @param file
     *            The file to be load.
     * @return true if load successfully;false if not.
     */
    private boolean loadDataFromFile(final File file)
    {
        // The table is cleared even when loading fails, so a failed load never leaves the old rows
        // showing.
        clearFileContentTable();
        // A name that is blank after trimming is not read and still counts as a successful load,
        // leaving the table empty.
        if (!"".equals(file.getName().trim()))
        {
            // Read information from file
            TargetBdExdReader reader = new TargetBdExdReaderImpl();
            List<HwResource> records = reader.read(file);
            // A null result from the reader means the file is invalid. An empty list is accepted.
            if (records == null)
            {
                return false;
            }
            // show records to table
            myTableModel.setHwResources(records);
        }
        return true;
    }

    /**
     * Create the file chooser
     *
     * @return fileChooser JFileChooser
     */
    private JFileChooser createFileChooser()
    {
        // One open chooser is created and then reused. myIsOpenChooser tells the shared chooser
        // subclass which dialog it is currently acting as.
        if (myOpenFileChooser == null)
        {
            myOpenFileChooser = new MyTargetBDFileChooser();
            myOpenFileChooser
                .setDialogTitle(getString("TargetBdExdEditor.OpenDialog_Title"));
            myOpenFileChooser.setCurrentDirectory(new File(PoseidonRuntime
                .getRuntime().getUserHome()));

            myOpenFileChooser.setAcceptAllFileFilterUsed(false);
            myOpenFileChooser.setFileFilter(new FileFilter()
            {

                /**
                 * @param file
                 *            The file to be checked.
                 * @return true if file is valid.
                 */
                public boolean accept(final File file)
                {
                    if (file.isDirectory())
                    {
                        return true;
                    }

                    return isFileNameValid(file);
                }

                /**
                 * {@inheritDoc}
                 */
                public String getDescription()
                {
                    return getString("TargetBdExdEditor.OpenDialog_Description");
                }
            });

            // Set only when the chooser is first created. createSaveFileChooser resets it to false
            // once, when the save chooser is made.
            myIsOpenChooser = true;
        }

        return myOpenFileChooser;
    }

    /**
     * Build View
     */
    private void buildUI()
    {
        setTitle(getString("TargetBdExdEditor.Title_Text"));

        getUpperPanel().setLayout(new MigLayout());
        myCreateFileFromExistingCheckbox = new JCheckBox();
        myCreateFileFromExistingCheckbox
            .setText(getString("TargetBdExdEditor.CreateFileFromExisting_Text"));
        myCreateFileFromExistingCheckbox.setSelected(false);

        myFileLabel = PLabel.createSystemText();
        myFileLabel.setText(getString("TargetBdExdEditor.File_Text"));
        myFileLabel.setEnabled(false);
        createFileComboBox();
        myFileLabel.setLabelFor(myFileBox);

        myImportButton = new JButton();
        myImportButton.setName("TargetBdExdEditor.ImportButton");
        
        // In file mode the import button is never given a state or added to the layout, because
        // there is no hardware to import from.
        if(!myFileModeFlag) {
            updateImportButton();
        }
        
        myFileContentsLabel = PLabel.createSystemText();
        myFileContentsLabel
            .setText(getString("TargetBdExdEditor.FileContents_Text"));
        myTableModel = new FileContentsTableModel();
        myFileContentsTable = new FileContentsTable(myTableModel);
        myFileContentsTable.setBackground(getUpperPanel().getBackground());
        myFileContentsTable.setDragEnabled(true);
        // The view listens to its own model. All later button and balloon updates are driven by
        // table change events.
        myTableModel.addTableModelListener(this);
        myScrollPane = new JScrollPane(myFileContentsTable);
        myScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        myScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        mySaveAsAction = new AbstractAction()
        {
            /**
             * Action performed
             *
             * @param e
             *            event
             */
            public void actionPerformed(final ActionEvent e)
            {
                saveAsActionPerformed();
            }
        };
        // Save As starts disabled. It is enabled only after a table change with no duplicate rows,
        // no missing mandatory cells and a non-empty table.
        mySaveAsAction.setEnabled(false);
        mySaveAsAction.putValue(Action.NAME,
            getString("TargetBdExdEditor.SaveAsButton_Text"));
        mySaveAsAction.putValue(Action.MNEMONIC_KEY, KeyEvent.VK_S);
        mySaveAsAction.putValue(Action.SMALL_ICON, CommonIcons.getSaveAsIcon());

        myCommandBar = new CommandBar();
        myCommandBar.add(mySaveAsAction);
        myActALDSwUpdateEnabledInfoLabel = new PLabel();
        myActALDSwUpdateEnabledInfoLabel
            .setText(getString("TargetBdExdEditor.ActAldSwUpdateNeedEnabled_Text"));
        myActALDSwUpdateEnabledInfoLabel.setIcon(CommonIcons.getInfoIcon());
        myActALDSwUpdateEnabledInfoLabel
            .setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myActALDSwUpdateEnabledInfoLabel
            .setVerticalTextPosition(SwingConstants.TOP);
        myActALDSwUpdateEnabledInfoLabel.setBorder(new EmptyBorder(3, 0, 0, 0));

        myLicenceLabel = new PLabel();
        myLicenceLabel
            .setText(getString("TargetBdExdEditor.License_Text"));
        myLicenceLabel.setIcon(CommonIcons.getLicenceInfoIcon());
        myLicenceLabel
            .setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myLicenceLabel
            .setVerticalTextPosition(SwingConstants.TOP);
        myLicenceLabel.setBorder(new EmptyBorder(3, 0, 0, 0));
        myUpdateSwButton = new JButton();
        myUpdateSwButton.setName("TargetBdExdEditor.UpdateSwButton");
        myUpdateSwButton.setAlignmentX(0);
        myUpdateSwButton.setPreferredSize(new Dimension(
            ScaleUtils.scale(103), ScaleUtils.scale(24)));

        // Update the the two states according to current condition
        updateActALDSwUpdateEnabledInfo();
        updateUpdateSwButton();
    }

    /**
     * Clear the file contents table.
     */
    private void clearFileContentTable()
    {
        myTableModel.setHwResources(new ArrayList<HwResource>());
    }

    /**
     * Close hw resource duplicated message balloon.
     */
    private void closeHwResourceDuplicatedMessage()
    {
        if (myHwResourceDuplicatedBalloonMessage == null)
        {
            return;
        }

        myHwResourceDuplicatedBalloonMessage.close();
        myHwResourceDuplicatedBalloonMessage.dispose();
        myHwResourceDuplicatedBalloonMessage = null;
    }

    /**
     * Get default save file path.
     *
     * @return file default save file
     */
    private File getDefaultSaveFile()
    {
        // In "create from existing" mode the selected file is saved over by default. Otherwise the
        // default is TargetBD_EXD.xml in the user home folder.
        if (myCreateFileFromExistingCheckbox.isSelected())
        {
            Object obj = myFileBox.getSelectedItem();
            if (obj instanceof File)
            {
                return (File) obj;
            }
        }

        return new File(PoseidonRuntime.getRuntime().getUserHome()
                + File.separator
                + TARGETBD_EXD_FILE_START
                + TARGETBD_EXD_FILE_END);
    }

    /**
     * Get all of hardware resources on table
     *
     * @return Hw Resource list
     */
    private List<HwResource> getSavingHwResources()
    {
        return myTableModel.getHwResources();
    }

    /**
     * Import hardware info into the table
     */
    private void importHwInfo()
    {
        myTableModel.setHwResources(new TargetBdExdImportImpl().importHwInfo());
    }

    /**
     * Get the state of the import button.
     *
     * @return true if button should be enabled.
     */
    private boolean isImportButtonEnabled()
    {
        BTSHwModelService hw =
                PoseidonRuntime.getRuntime().getService(
                    BTSHwModelService.class);
        AbstractCabinetModel cabinet = hw.getCabinetModel(AbstractCabinetModel.class);
        List<AntennaLineDeviceModel> activeAntennaLineDeviceModels =
                cabinet.getActiveALDsForTargetBD();

        // Import is allowed only when the cabinet reports at least one active ALD for TargetBD.
        return activeAntennaLineDeviceModels.size() > 0;
    }

    /**
     * Get the state of update button.
     *
     * @return true if button should be enabled.
     */
    private boolean isUpdateSwButtonEnabled()
    {
        boolean enabled = false;

        DisableOnBlockRule brule =
                (DisableOnBlockRule)RuleRegistry.getInstance()
                    .get(DisableOnBlockRule.class);
        NoSWUpdateOngoingRule srule =
                (NoSWUpdateOngoingRule) RuleRegistry.getInstance()
                    .get(NoSWUpdateOngoingRule.class);
        // Every condition must hold. Both rules must be registered, the table must be saved and
        // valid, and either act-ALD SW update is enabled or the product is WNBTS or LTE FZM.
        if (brule != null
                && srule != null
                && brule.shouldActionBeEnabled()
                && srule.shouldActionBeEnabled()
                && !myTableModel.isTableModified()
                && !myTableModel.isTableEmpty()
                && !myTableModel.hasDuplicatedRow()
                && !myTableModel.hasMandatoryMissingCell()
                && (myTargetBdExdEditorCtrl.isActALDSwUpdate() || ProductInfo
                    .isWNBTS() || ProductInfo.isLTEFZM()))
        {
            enabled = true;
        }

        return enabled;
    }

    /**
     * Layout the dialog UI.
     */
    private void layoutUI()
    {
        getUpperPanel().add(myCreateFileFromExistingCheckbox, "span");
        getUpperPanel().add(myFileLabel, "gapleft 20, split 2");
        getUpperPanel().add(myFileBox, "span,wrap");
        if (!myFileModeFlag) {
            getUpperPanel().add(myImportButton, "wrap");
        }
        // Panel with title label and command bar and scroll panel
        PPanel tablePanel = new PPanel(new MigLayout("insets 0", "", "[]0[]"));
        tablePanel.add(myFileContentsLabel);
        tablePanel.add(myCommandBar, "wrap");
        tablePanel.add(myScrollPane,
            "span, wrap, growx, growy, push");

        getUpperPanel().add(tablePanel,
            "span, growx, growy, push, "
                    + ", gaptop "
                    + ScaleUtils.scale(6));

        // LTE macro shows the act-ALD info label. Other LTE-based products show neither label.
        // Non-LTE products show the licence label.
        if (ProductInfo.isLTEMacro()) {
            getUpperPanel().add(myActALDSwUpdateEnabledInfoLabel, "grow, span");
        }
        else if (!ProductInfo.isLTEBased()) {
            getUpperPanel().add(myLicenceLabel, "grow, span");
        }
        if (!myFileModeFlag) {
            addButtonsToButtonPanel(new JButton[] { myUpdateSwButton });
        }
        
        Dimension defaultSize;
        if(!myFileModeFlag) {
            defaultSize = new Dimension(myDefaultWidth, myDefaultHeight);
        } else {
            // The default height is 32 scaled pixels smaller in file mode, because the import
            // button and the update button are left out.
            defaultSize = new Dimension(myDefaultWidth, myDefaultHeight - ScaleUtils.scale(32));
        }
        // This size is also returned by getMinimumSize, so the dialog cannot be shrunk below the
        // size it had after pack.
        getContentPane().setMinimumSize(defaultSize);
        getContentPane().setPreferredSize(defaultSize);
        localise(this);
        setResizable(true);

        // Pack the undock view.
        pack();
        setLocation(Tools.getCenterLocation(this));
    }

    /**
     * Save the selected information to file.
     *
     * @param file
     *            The file to be checked.
     * @return file selected saved file
     */
    private File saveSelectedFile(final File file)
    {
        createSaveFileChooser();

        // Reset the saving file in file chooser.
        mySaveFileChooser.setSelectedFile(file);

        // If the selected button OK, copy sw file first and then save xml file
        if (mySaveFileChooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION)
        {
            // Get the name and extension.
            String filename =
                    mySaveFileChooser.getSelectedFile().getName();

            // The prefix and suffix are added when missing, and case matters here. For example,
            // "abc" becomes "TargetBD_EXD_abc.xml".
            if (!filename.startsWith(TARGETBD_EXD_FILE_START))
            {
                filename = TARGETBD_EXD_FILE_START + "_"
                        + filename;
            }

            if (!filename.endsWith(TARGETBD_EXD_FILE_END))
            {
                filename =
                        filename + TARGETBD_EXD_FILE_END;
            }

            // If the case that file exists, ask user to replace or not
            File newFile =
                    new File(mySaveFileChooser.getSelectedFile()
                        .getParent()
                        + File.separator
                        + filename);
            PFileUtils.FileState state = PFileUtils.canWriteTo(newFile);
            // Declining to replace an existing file reopens the chooser by recursion. Each cancel
            // adds a stack frame until the user picks another name or closes the chooser.
            if (state.equals(PFileUtils.FileState.EXISTS))
            {
                String[] buttons =
                    {
                        "TargetBdExdEditor.ReplaceButton",
                            "TargetBdExdEditor.CancelButton", };

                String choice =
                        StaticDialogs
                            .getConfirmationDialog(
                                this,
                                getString("TargetBdExdEditor.SaveDialog_Title"),
                                getString("TargetBdExdEditor.FileExists_Headline"),
                                MessageFormat
                                    .format(
                                        getString("TargetBdExdEditor.FileExists_Text"),
                                        filename), buttons, 0, null);

                // If cancel, re-select file. Otherwise go to write mode
                if (choice.equals(buttons[1])
                        || choice.equals(getString("TargetBdExdEditor.CancelButton_Text")))
                {
                    return saveSelectedFile(file);
                }
            }

            mySaveFileChooser.setSelectedFile(newFile);

            // Copy sw files to save directory and check whether successful
            List<HwResource> hwResources = getSavingHwResources();

            // Gather build elements for saving
            Map<String, BuildElement> buildElements =
                    createBuildElementsFromHwResources(hwResources);

            for (HwResource hwRes : hwResources)
            {
                // The file name taken from this path is the destination file name, so each
                // resource is relinked to its element by that key.
                File destinationFile = new File(newFile.getAbsolutePath()
                        + File.separator
                        + hwRes.getSoftwareFile().getDestinationFileName());

                hwRes.setBuildElement(buildElements.get(destinationFile.getName()));
            }

            // Copy sw files to save directory
            if (copyFiles(newFile, hwResources))
            {
                // Clear the available sw files of the table model
                if (myTableModel.getAvailableSwFiles() != null)
                {
                    // The available software files list is cleared after a successful copy and
                    // before the XML is written.
                    myTableModel.getAvailableSwFiles().clear();
                }

                // Save hw resources to xml file
                TargetBdExdWriter writer = new TargetBdExdWriterImpl();
                writer.write(newFile, hwResources);
                return newFile;
            }
            else
            {
                return saveSelectedFile(file);
            }
        }

        return null;
    }

    /**
     * Create the save file chooser
     */
    private void createSaveFileChooser()
    {
        if (mySaveFileChooser != null)
        {
            return;
        }

        mySaveFileChooser = new MyTargetBDFileChooser();
        mySaveFileChooser.setDialogTitle(getString("TargetBdExdEditor.SaveDialog_Title"));
        ((FileChooserBase) mySaveFileChooser).setUseQuickSelection(false);
        mySaveFileChooser.setAcceptAllFileFilterUsed(false);
        mySaveFileChooser.setFileFilter(new FileFilter()
        {

            /**
             * @param file
             *            The file to be checked.
             * @return true if file is valid.
             */
            public boolean accept(final File file)
            {
                if (file.isDirectory())
                {
                    return true;
                }

                return isFileNameValid(file);
            }

            /**
             * {@inheritDoc}
             */
            public String getDescription()
            {
                return getString("TargetBdExdEditor.SaveDialog_Description");
            }
        });
        // The shared chooser subclass reads this flag. The save chooser loads its saved default
        // file name, while the open chooser starts with an empty name.
        myIsOpenChooser = false;
    }

    /**
     * Show hw resource duplicated message.
     */
    private void showHwResourceDuplicatedMessage()
    {
        closeHwResourceDuplicatedMessage();

        // Create and show the message
        String Header =
                getString("TargetBdExdEditor.HwResourceDuplicatedMessage_HeadLine");
        String Text =
                getString("TargetBdExdEditor.HwResourceDuplicatedMessage_Text");

        // The invalid cell is read again here so that the balloon points at the current duplicate
        // cell.
        myInvalidRow = myTableModel.getInvalidRow();
        myInvalidColumn = myTableModel.getInvalidColumn();
        myHwResourceDuplicatedBalloonMessage =
                new Balloon(myFileContentsTable, myInvalidRow,
                    myInvalidColumn, this, Text, Header, 0, 0);
        myHwResourceDuplicatedBalloonMessage.showBalloon();
    }

    /**
     * Show the invalidate file information.
     *
     * @param file
     *            The file to be checked.
     */
    private void showInvalidateFileInformation(final File file)
    {
        if (file != null)
        {
            StaticDialogs.getInformationDialog(
                this,
                getString("TargetBdExdEditor.Title_Text"),
                MessageFormat.format(
                    getString("TargetBdExdEditor.ConfirmDialog_Headline"),
                    file.getName()),
                getString("TargetBdExdEditor.ConfirmDialog_Text"),
                null).setVisible(true);
        }
    }

    /**
     * Show modify and Interrupt message when importing or loading file
     *
     * @param headline
     *            headline
     * @param text
     *            text
     * @return true if continue import.
     */
    private boolean showModifyInterruptMessageBox(final String headline,
        final String text)
    {
        String[] buttons =
            { "TargetBdExdEditor.InterruptInfoContinueButton",
                "TargetBdExdEditor.InterruptInfoCancelButton", };

        String choice =
                StaticDialogs.getConfirmationDialog(this,
                    getString("TargetBdExdEditor.Title_Text"), headline, text,
                    buttons, 0, null);

        // Any result other than the Continue key, including a dismissed dialog, counts as cancel.
        if (buttons[0].equals(choice))
        {
            return true;
        }

        return false;
    }

    /**
     * Update balloon message
     */
    private void updateBalloonMessage()
    {
        // Show and close hw resource duplicated message
        if (myTableModel.hasDuplicatedRow()
                && !myTableModel.isValid(myInvalidRow, myInvalidColumn))
        {
            showHwResourceDuplicatedMessage();
        }
        else
        {
            closeHwResourceDuplicatedMessage();
        }
    }

    /**
     * Update the state of save button.
     */
    private void updateSaveAsButton()
    {
        // Check and show the save as button
        if (myTableModel.hasDuplicatedRow()
                || myTableModel.hasMandatoryMissingCell()
                || myTableModel.isTableEmpty())
        {
            mySaveAsAction.setEnabled(false);
        }
        else
        {
            mySaveAsAction.setEnabled(true);
        }
    }

    /**
     * Set the state of the import button.
     */
    public void updateImportButton()
    {
        myImportButton.setEnabled(isImportButtonEnabled());
        // The tooltip is set only when the button is disabled. Enabling the button later leaves
        // the last tooltip in place.
        if (!myImportButton.isEnabled())
        {
            myImportButton
                .setToolTipText(getString("TargetBdExdEditor.ImportButton_ToolTip"));
        }
    }

    /**
     * Update state of activate ALD SW Update Enabled info label.
     */
    public void updateActALDSwUpdateEnabledInfo()
    {
        myActALDSwUpdateEnabledInfoLabel
            .setVisible(!myTargetBdExdEditorCtrl.isActALDSwUpdate());
    }

    /**
     * Update the state of update button.
     */
    public void updateUpdateSwButton()
    {
        boolean isEnabled = isUpdateSwButtonEnabled();
        myUpdateSwButton.setEnabled(isEnabled);
        updateSwUpdateTooltip();
        if (isEnabled)
        {
            // An enabled update button takes the focus after each table change.
            myUpdateSwButton.requestFocus(true);
        }

    }
    
    

    /**
     * Update tool tip of SwUpdate button according to button status.
     */
    private void updateSwUpdateTooltip()
    {
        boolean isActAldSwUpdateEnabled = myTargetBdExdEditorCtrl.isActALDSwUpdate();
        boolean isTableModified = myTableModel.isTableModified();

        String tooltip = null;

        // The act-ALD hint takes priority over the unsaved-changes hint, but only on LTE macro.
        if (ProductInfo.isLTEMacro() && !isActAldSwUpdateEnabled)
        {
            tooltip = getString("TargetBdExdEditor.UpdateSwButton_ActAldSwUpdateNotEnabled_ToolTip");
        }
        else if (isTableModified)
        {
            tooltip = getString("TargetBdExdEditor.UpdateSwButton_UnsavedModification_ToolTip");
        }
        else
        {
            tooltip = getString("TargetBdExdEditor.UpdateSwButton_ToolTip");
        }

        myUpdateSwButton.setToolTipText(tooltip);
    }

    /**
     * Check whether file name is valid.
     *
     * @param file
     *            The file to be checked
     * @return true if file name valid
     */
    private boolean isFileNameValid(final File file)
    {
        String filename = file.getName();
        // The prefix is matched without regard to case, but the ".xml" suffix is not:
        // "targetbd_exd_a.XML" is rejected.
        if (filename.toLowerCase().startsWith(
            TARGETBD_EXD_FILE_START.toLowerCase())
                && filename.toLowerCase().endsWith(TARGETBD_EXD_FILE_END))
        {
            return true;
        }

        return false;
    }

    /**
     * {@inheritDoc}
     */
    public Dimension getMinimumSize()
    {
        // The minimum size is the preferred size, and isMinimumSizeSet returns true to match.
        return super.getPreferredSize();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isMinimumSizeSet()
    {
        return true;
    }

    /**
     * Implementation of {@link JFileChooser} to limit the lenght of file name.
     */
    private class MyTargetBDFileChooser extends FileChooserBase
    {

        /**
         * Filter accepting only US ASCII characters.
         */
        private FileNameFilter myASCIIFileNameFilter;

        /**
         * Filter rejecting additional invalid characters.
         */
        private FileNameFilter myOtherCharFileNameFilter;

        @Override
        public void approveSelection()
        {
            File file = getSelectedFile();
            String filename = file.getName();
            // Only the last name part is limited to 254 characters. The ASCII check below covers
            // the whole absolute path.
            if (filename.length() > FILENAME_LENGTH_LIMIT)
            {
                showInvalidFileNameLength();
                return;
            }
            Set<Character> incorrectCharsSet =
                    getAsciiInvalidCharsFromFilename(file.getAbsolutePath());
            if (!incorrectCharsSet.isEmpty())
            {
                showInvalidOpenFileMessage(incorrectCharsSet);
                return;
            }

            // Check for additional characters.
            incorrectCharsSet =
                    getAddtlInvalidCharsFromFilename(file.getName());
            if (incorrectCharsSet.size() > 0)
            {
                showInvalidOpenFileMessage(incorrectCharsSet);
                return;
            }

            super.approveSelection();
        }

        /**
         * Refine the default filename
         *
         * @param dialog
         *            the dialog.
         */
        @Override
        public void loadDefaultsFromSettingsToDialog(final JDialog dialog)
        {
            if (myIsOpenChooser)
            {
                // The open chooser always starts with an empty name instead of a remembered one.
                this.setSelectedFile(new File(""));
            }
            else
            {
                super.loadDefaultsFromSettingsToDialog(dialog);
            }
        }

        /**
         * Check the 7bit ASCII filename restriction
         *
         * @param filename
         *            Filename to check.
         * @return set of invalid characters in the set
         */
        private Set<Character> getAsciiInvalidCharsFromFilename(
            final String filename)
        {
            if (myASCIIFileNameFilter == null)
            {
                myASCIIFileNameFilter = new USASCIIFileNameFilter();
            }
            return getInvalidCharsFromFilenameByFilter(filename,
                myASCIIFileNameFilter);
        }

        /**
         * A file with invalid characters.
         *
         * @param filename
         *            Filename to check.
         * @return set of invalid characters in the set
         */
        private Set<Character> getAddtlInvalidCharsFromFilename(
            final String filename)
        {
            if (myOtherCharFileNameFilter == null)
            {
                myOtherCharFileNameFilter =
                        new AdditionalCharFilenameFilter();
            }
            return getInvalidCharsFromFilenameByFilter(filename,
                myOtherCharFileNameFilter);
        }

        /**
         * A file with invalid characters.
         *
         * @param fileName
         *            Filename to check.
         * @param fileNameFilter
         *            filename filter to use
         * @return set of invalid characters in the set
         */
        private Set<Character> getInvalidCharsFromFilenameByFilter(
            final String fileName,
            final FileNameFilter fileNameFilter)
        {
            // A LinkedHashSet reports each bad character once, in the order it first appears.
            Set<Character> incorrectCharsSet = new LinkedHashSet<Character>();

            int nameLen = fileName.length();
            for (int i = 0; i < nameLen; i++)
            {
                char ch = fileName.charAt(i);

                if (!fileNameFilter.accept(ch))
                {
                    incorrectCharsSet.add(ch);
                }
            }

            return incorrectCharsSet;
        }

        /**
         * Invalid length file name.
         */
        private void showInvalidFileNameLength()
        {
            closeBalloon();
            // Create and show the error message
            myBalloon =
                    new Balloon(
                        myFilenameField,
                        SwingUtilities.getWindowAncestor(this),
                        I18n.getI18n()
                            .getBundle(this.getClass())
                            .getString("SaveChooser.LongFileNameBody_Text"),
                        I18n.getI18n()
                            .getBundle(this.getClass())
                            .getString(
                                "SaveChooser.LongFileNameHeader_Text"),
                        0, 0);
            myBalloon.showBalloon();
        }

        /**
         * Shows an error balloon listing the invalid characters.
         *
         * @param incorrectCharsSet
         *            Filename to check.
         */
        protected void showInvalidOpenFileMessage(
            final Set<Character> incorrectCharsSet)
        {
            if (incorrectCharsSet == null || incorrectCharsSet.size() <= 0)
            {
                return;
            }

            closeBalloon();
            // Create and show the error message
            myBalloon =
                    new Balloon(
                        myFilenameField,
                        this,
                        MessageFormat
                            .format(
                                TargetBdExdEditorView.this.getString("SWUpdate.InvalidFilePathMessage_Text"),
                                incorrectCharsSet
                                    .toString()
                                    .substring(
                                        1,
                                        incorrectCharsSet.toString()
                                            .length() - 1),
                                incorrectCharsSet.size() > 1 ? 's' : ""),
                        TargetBdExdEditorView.this.getString("SWUpdate.InvalidFilePathHeader_Text"),
                        0, 0);
            myBalloon.showBalloon();
        }
    }

    /**
     * Allows all the character in US ASCII range (0x20 to 0x7E).
     */
    private class USASCIIFileNameFilter implements FileNameFilter
    {
        /**
         * {@inheritDoc}
         */
        public boolean accept(final char ch)
        {
            // Only printable ASCII is allowed, from space (0x20) to tilde (0x7E). Control
            // characters and anything outside ASCII are rejected.
            return (ch >= 0x20 && ch <= 0x7e);
        }
    }

    /**
     * Additional character must not accept in filename in addition to
     * {@link USASCIIFileNameFilter}.
     */
    private final class AdditionalCharFilenameFilter implements
            FileNameFilter
    {

        /**
         * Contains additional invalid characters.
         */
        private Set<Character> addtlInvalidCharSet =
                new LinkedHashSet<Character>();

        /**
         * Constructor.
         */
        private AdditionalCharFilenameFilter()
        {
            // '&' is the only additional character that is rejected.
            addtlInvalidCharSet.add('&');
        }

        /**
         * {@inheritDoc}
         */
        public boolean accept(final char ch)
        {
            return !addtlInvalidCharSet.contains(Character.valueOf(ch));
        }
    }

    /**
     * Accepts or rejects a character in a filename.
     */
    interface FileNameFilter
    {
        /**
         * Returns <code>false</code> if the conditions for a filename is
         * specified by the concrete class is not met.
         *
         * @param ch
         *            the character to be matched
         * @return <code>true</code> if the character is acceptable as part of a
         *         filename.
         */
        boolean accept(char ch);
    }

}

/*
 * Provides a modal Swing dialog for building, editing and saving TargetBD_EXD XML files that list
 * hardware resources and their software files, and for handing a saved file on to the software
 * update view. The table content comes from one of three places: hardware info imported from the
 * live cabinet, an existing file read through the combo box, or nothing (cleared). Each table
 * change calls back into tableChanged, which re-checks the duplicate balloon and the Save As and
 * Update SW buttons against the model's validity flags. Saving normalises the file name, copies
 * source software files next to the XML when needed, writes the file and then selects it in the
 * combo box. Before content is discarded, a modified table always triggers a Continue/Cancel
 * confirmation.
 */
package com.nokia.em.bts.common.antenna.swupdate.view;

import com.nokia.em.bts.common.action.rules.impl.NoSWUpdateOngoingRule;
import com.nokia.em.bts.common.antenna.swupdate.model.BuildElement;
import com.nokia.em.bts.common.antenna.swupdate.model.FileContentsTableModel;
import com.nokia.em.bts.common.antenna.swupdate.model.HwResource;
import com.nokia.em.bts.common.antenna.swupdate.model.TargetBdExdImportImpl;
import com.nokia.em.bts.common.antenna.swupdate.model.TargetBdExdReaderImpl;
import com.nokia.em.bts.common.antenna.swupdate.model.TargetBdExdWriterImpl;
import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.software.SWUpdateController;
import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.bts.common.util.ui.ManagerDialogView;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.gui.common.file.AccessoryFileChooser;
import com.nokia.em.poseidon.gui.common.file.FileChooserBase;
import com.nokia.em.poseidon.gui.common.rules.DisableOnBlockRule;
import com.nokia.em.poseidon.services.state.PStateManagerImpl;
import com.nokia.em.poseidon.services.ui.action.RuleRegistry;
import com.nokia.em.poseidon.util.file.PFileUtils;
import com.nokia.em.poseidon.util.probe.Probe;
import com.nokia.em.poseidon.util.probe.ProbeManager;
import com.nokia.em.sitemgr.services.state.FileModeState;
import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.PComboBox;
import com.jalsalor.widgets.balloon.Balloon;
import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.util.ScaleUtils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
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

public class TargetBdExdEditorView extends ManagerDialogView implements TableModelListener {

    /**
     * Scaled minimum and preferred dialog height; in file mode layoutUI subtracts a further scaled
     * 40 pixels.
     */
    private static final int I_DIALOG_HEIGHT_SMALL = ScaleUtils.scale(420);

    private static final int I_DIALOG_WIDTH_SMALL = ScaleUtils.scale(760);

    /**
     * Required file name prefix; saveSelectedFile prepends it and isFileNameValid checks for it
     * case-insensitively.
     */
    private static final String TARGETBD_EXD_FILE_START = "TargetBD_EXD";

    /**
     * Required file name suffix; saveSelectedFile appends it if missing, and the choosers' filters
     * test for it in lower case.
     */
    private static final String TARGETBD_EXD_FILE_END = ".xml";

    private JCheckBox myCreateFileFromExistingCheckbox;

    private int myDefaultHeight = I_DIALOG_HEIGHT_SMALL;

    private int myDefaultWidth = I_DIALOG_WIDTH_SMALL;

    private PComboBox myFileBox;

    private PLabel myFileContentsLabel;

    private JTable myFileContentsTable;

    private PLabel myFileLabel;

    private Balloon myHwResourceDuplicatedBalloonMessage;

    private JButton myImportButton;

    /**
     * Column of the duplicated cell recorded when the balloon was last shown; stays 0 until the
     * first balloon.
     */
    private int myInvalidColumn;

    /**
     * Row of the duplicated cell recorded when the balloon was last shown; stays 0 until the first
     * balloon.
     */
    private int myInvalidRow;

    private PLabel myLicenceLabel;

    private final Logger myLogger = Logger.getLogger(getClass());

    private JFileChooser myOpenFileChooser;

    private JButton mySaveAsButton;

    private JFileChooser mySaveFileChooser;

    private JScrollPane myScrollPane;

    private FileContentsTableModel myTableModel;

    private JButton myUpdateSwButton;

    /**
     * True when the runtime's current state is file mode; set once in the constructor and read by
     * buildUI and layoutUI, so it must be assigned before they run.
     */
    private boolean myFileModeFlag;

    /**
     * File whose content the table last loaded through the combo box; the combo listener restores
     * it when the user cancels, and it is reset to null when the checkbox toggles or a load fails.
     */
    private File myLastSelectedFile;

    /**
     * Prompt text for the combo box; must be set before createFileComboBox, which uses it as the
     * initial selected item and in the renderer.
     */
    protected String myInitialText;

    /**
     * The Constructor.
     * 
     * @param controller
     *            The controller.
     * @param frame
     *            The window, the dialog is modal to.
     * @param title
     *            The title of the dialog.
     */
    public TargetBdExdEditorView(Controller controller, JFrame frame, String title) {
        // Construction is timed by a probe started here and stopped after layout. The file-mode
        // flag and prompt text are set before buildUI because both are read while widgets are
        // created; listeners are attached only after every widget exists, and layoutUI comes last
        // because it places the widgets and sizes the dialog.
        super(controller, frame, title);
        final String sProbeName = "TargetBdExdEditorView";
        ProbeManager.addProbe(Probe.Type.MULTIPLE_EXECUTION, sProbeName, "TargetBdExdEditorView");
        ProbeManager.startProbe(sProbeName);
        setModal(true);
        myFileModeFlag = ((PStateManagerImpl) PoseidonRuntime.getRuntime()
                .getService(PStateManagerImpl.class)).getCurrentState() instanceof FileModeState;
        myInitialText = getString("File.Browse_Select_Text");
        buildUI();
        addListeners();
        layoutUI();
        ProbeManager.stopProbe(sProbeName);
    }

    /**
     * {@inheritDoc}
     */
    public boolean connectionInterrupted(
            ConnectionProgressNotifier connectionProgressNotifier) throws Exception {
        // Disables both connection-dependent buttons and reports true unconditionally; Save As
        // stays as it is.
        myImportButton.setEnabled(false);
        myUpdateSwButton.setEnabled(false);
        return true;
    }

    /**
     * {@inheritDoc}
     */
    public void connectionResumed() throws Exception {
        // Recomputes both buttons from the live cabinet model and the action rules instead of
        // restoring their earlier states.
        updateImportButton();
        updateUpdateSwButton();
    }

    /**
     * {@inheritDoc}
     */
    public void tableChanged(TableModelEvent event) {
        // Changes confined to column 0 or column 7 are ignored; a whole-table change reports
        // TableModelEvent.ALL_COLUMNS (-1), so it passes the test and refreshes the balloon, both
        // buttons and the table display.
        int column = event.getColumn();
        if ((column != 0)
                && (column != 7)) {
            updateBalloonMessage();
            updateSaveAsButton();
            updateUpdateSwButton();
            myFileContentsTable.repaint();
        }
    }

    /**
     * {@inheritDoc}
     */
    protected void closeButton_actionPerformed() {
        // An unmodified table closes at once; a modified one closes only if the user confirms the
        // close dialog, otherwise the dialog stays open.
        if (!myTableModel.isTableModified()) {
            super.closeButton_actionPerformed();
        } else if (showCloseMessageBox()) {
            super.closeButton_actionPerformed();
        }
    }

    /**
     * @return True if button is clicked Yes. else false.
     */
    private boolean showCloseMessageBox() {
        // The button entries are message keys; the confirmation dialog returns the chosen entry,
        // so comparing with saButton[0] tells whether Close was picked.
        String sYesButton = "TargetBdExdEditor.CloseDialog.CloseButton";
        String sNoButton = "TargetBdExdEditor.CloseDialog.CancelButton";
        String[] saButton = new String[] { sYesButton, sNoButton };

        String sTitle = getString("TargetBdExdEditor.Title_Text");
        String sHeadline = MessageFormat.format(getString("TargetBdExdEditor.CloseDialog_Headline"),
                sTitle);
        String sMessage = MessageFormat.format(getString("TargetBdExdEditor.CloseDialog_Text"),
                new Object[]{getDefaultSaveFile().getName()});

        String sButton = StaticDialogs.getConfirmationDialog(sTitle, sHeadline, sMessage, saButton, 0, null);
        if (sButton.equals(saButton[0])) {
            return true;
        }
        return false;
    }

    /**
     * @param baseFilename
     * @param list
     * @return True if files are copied successfully. Else false.
     */
    protected boolean copyFiles(File baseFilename, List<HwResource> list) {
        // Files are copied into the directory that will hold the XML file; resources whose source
        // already lies there make no copy necessary only if all of them do.
        File dirBase = baseFilename.getParentFile();

        // If every source file is already in the target directory, nothing is copied and no dialog
        // is shown.
        if (false == isCopyNeeded(baseFilename.getParentFile(), list)) {
            return true;
        }
        // Once the user confirms, every resource in the list is passed to the copy, including
        // those already in the directory, each under its destination file name. The first
        // IOException is logged and ends the loop with false, leaving files copied before it in
        // place; declining the dialog also returns false.
        if (showCopyMessageBox(baseFilename)) {
            Iterator itor = list.iterator();
            while (itor.hasNext()) {
                HwResource hwr = (HwResource) itor.next();
                File sourceFile = hwr.getSoftwareFile().getSourceFile();
                File targetFile = new File(dirBase.getAbsolutePath() + File.separator
                        + hwr.getSoftwareFile().getDestinationFileName());
                try {
                    PFileUtils.copyFile(targetFile, sourceFile);
                } catch (IOException ioE) {
                    myLogger.error(ioE);
                    return false;
                }
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Builds one BuildElement per distinct destination file name and links every resource to it,
     * so resources sharing a file name share one element. Length and block count come from the
     * source file; File.length returns 0 for a missing file, which calcBlocks still turns into 1
     * block. The file path is left empty.
     */
    private Map<String, BuildElement> createBuildElementsFromHwResources(List<HwResource> list) {
        String sFileName = null;
        HwResource hwResource = null;
        BuildElement buildElement = null;
        File sourceFile = null;
        long lFileLength = 0l;

        Iterator<HwResource> iterator = list.iterator();

        Map<String, BuildElement> map = new HashMap<String, BuildElement>();

        while (iterator.hasNext()) {
            hwResource = iterator.next();
            sourceFile = hwResource.getSoftwareFile().getSourceFile();
            sFileName = hwResource.getSoftwareFile().getDestinationFileName();
            if (!map.containsKey(sFileName)) {
                buildElement = new BuildElement();

                lFileLength = sourceFile.length();

                buildElement.setFileLength(lFileLength);

                buildElement.setNrOfBlocks(calcBlocks(lFileLength));

                buildElement.setSwFileKeyName(hwResource.getSoftwareFile().getDestinationFileName());

                buildElement.setFileName(hwResource.getSoftwareFile().getDestinationFileName());

                buildElement.setFilePath("");

                map.put(sFileName, buildElement);

            }
            // Runs for new and repeated names alike, so a later resource with an already seen name
            // gets the element created for the first one.
            hwResource.setBuildElement(map.get(sFileName));
        }

        return map;
    }

    /**
     * @param file
     * @return True if request to copy is confirmed by user. Else false.
     */
    private boolean showCopyMessageBox(File file) {
        // Copy and Cancel button keys; the method returns true only when the dialog returns the
        // Copy key.
        String sCopyButton = "TargetBdExdEditor.CopyFileConfirmDialogCopyButton";
        String sCancelButton = "TargetBdExdEditor.CopyFileConfirmDialogCancelButton";
        String[] saButton = new String[] { sCopyButton, sCancelButton };

        String sTitle = getString("TargetBdExdEditor.Title_Text");
        String sHeadline = MessageFormat.format(
                getString("TargetBdExdEditor.CopyFileConfirmDialog_Headline"),
                new Object[]{file.getName()});
        String sMessage = getString("TargetBdExdEditor.CopyFileConfirmDialog_Text");

        String sButton = StaticDialogs.getConfirmationDialog(sTitle, sHeadline, sMessage, saButton, 0, null);
        if (sButton.equals(saButton[0])) {
            return true;
        }
        return false;
    }

    /**
     * Returns true as soon as one source file's parent directory differs from the given directory;
     * the absolute paths are compared ignoring case. An empty list yields false.
     */
    private boolean isCopyNeeded(File baseFilename, List<HwResource> list) {
        Iterator itor = list.iterator();
        while (itor.hasNext()) {
            HwResource hwr = (HwResource) itor.next();
            if (!hwr.getSoftwareFile()
                    .getSourceFile()
                    .getParentFile()
                    .getAbsolutePath()
                    .equalsIgnoreCase(baseFilename.getAbsolutePath())) {
                return true; // Source file lies outside the target directory, so copy needed
            }
        }
        return false; // all source files are already in the target directory
    }

    /**
     * Rounds the file length up to whole 524288-byte blocks, never below 1. Examples: 1,000,000
     * bytes gives 1 remainder 475,712, so 2 blocks; 1,048,576 bytes divides exactly into 2; 0
     * bytes gives 0, raised to 1.
     */
    private long calcBlocks(long fileLength) {
        long lNrOfBlocks = 0l;

        // block size is 512 KiB
        lNrOfBlocks = (fileLength % 524288L == 0) ? (fileLength / 524288L)
                : (fileLength / 524288L) + 1;

        if (lNrOfBlocks == 0) {
            lNrOfBlocks = 1;
        }

        return lNrOfBlocks;
    }

    /**
     * UI related Methods
     */
    protected void createFileCheckBoxActionPerformed() {
        // The checkbox state has already flipped when this runs, and the remembered file is
        // dropped because the mode change discards the loaded content.
        myLastSelectedFile = null;
        boolean enabled = myCreateFileFromExistingCheckbox.isSelected();
        String headline = enabled ? MessageFormat.format(
                getString("TargetBdExdEditor.InterruptInfo_Check_Headline"),
                getDefaultSaveFile().getName()) : MessageFormat.format(
                getString("TargetBdExdEditor.InterruptInfo_Uncheck_Headline"),
                getDefaultSaveFile().getName());
        String text = enabled ? MessageFormat.format(
                getString("TargetBdExdEditor.InterruptInfo_Check_Text"), getDefaultSaveFile()
                        .getName()) : MessageFormat.format(
                getString("TargetBdExdEditor.InterruptInfo_Uncheck_Text"), getDefaultSaveFile()
                        .getName());

        // While asking the user, the checkbox is put back to its previous state; on Cancel it
        // stays there and nothing else changes, on Continue the new state is reapplied.
        // JCheckBox.setSelected fires no ActionEvent, so this does not re-enter the handler.
        if (myTableModel.isTableModified()) {
            myCreateFileFromExistingCheckbox.setSelected(!enabled);
            if (!showModifyInterruptMessageBox(headline, text, getDefaultSaveFile())) {
                return;
            }
            myCreateFileFromExistingCheckbox.setSelected(enabled);
        }
        // Enables or disables the file selection, empties the table and clears the combo
        // selection, so the user starts from an empty table in either mode.
        updateFileSelectionBox(enabled);
        clearFileContentTable();
        myFileBox.setSelectedIndex(-1);
    }

    private void updateFileSelectionBox(boolean enabled) {
        myFileLabel.setEnabled(enabled);
        myFileBox.setEnabled(enabled);
    }

    private void updateFileContentsTable(boolean enabled) {
        // In create-from-existing mode the table follows the argument (enabled only when a file is
        // loaded); otherwise the table is always enabled for imported or blank content.
        if (myCreateFileFromExistingCheckbox.isSelected()) {
            myFileContentsLabel.setEnabled(enabled);
            myFileContentsTable.setEnabled(enabled);
        } else {
            myFileContentsLabel.setEnabled(true);
            myFileContentsTable.setEnabled(true);
        }
    }

    protected void importActionPerformed() {
        // Discarding unsaved edits needs confirmation; Cancel leaves the table and mode untouched.
        if (myTableModel.isTableModified()) {
            String headline = getString("TargetBdExdEditor.InterruptInfo_Import_Headline");
            String text = MessageFormat.format(
                    getString("TargetBdExdEditor.InterruptInfo_Import_Text"),
                    getDefaultSaveFile().getName());
            if (!showModifyInterruptMessageBox(headline, text, getDefaultSaveFile())) {
                return;
            }
        }
        clearFileContentTable();
        // Importing leaves create-from-existing mode. Because setSelected fires no ActionEvent,
        // the checkbox handler does not run, so the file label and combo box are disabled here by
        // hand.
        if (myCreateFileFromExistingCheckbox.isSelected()) {
            myCreateFileFromExistingCheckbox.setSelected(false);
            myFileBox.setSelectedIndex(-1);
            myFileLabel.setEnabled(false);
            myFileBox.setEnabled(false);
        }
        importHwInfo();
    }

    protected void saveAsActionPerformed() {
        // The save dialog starts on the selected file in create-from-existing mode, otherwise on
        // the default file in the user home. Null means the user dismissed the save dialog, and
        // then the table is kept.
        File file = saveSelectedFile(getDefaultSaveFile());
        if (file != null) {
            // After a successful save the table is emptied and the saved file becomes the combo
            // box selection.
            clearFileContentTable();
            addItemToFileComboBoxModel(file);
        }
    }

    private void addItemToFileComboBoxModel(File file) {
        boolean found = false;
        // Linear scan over the combo entries; only File entries are compared with equals, so the
        // browse icon and prompt never match and a file already listed is not added twice.
        for (int i = 0; i < myFileBox.getModel().getSize(); i++) {
            if ((myFileBox.getModel().getElementAt(i) instanceof File)
                    && file.equals(myFileBox.getModel().getElementAt(i))) {
                found = true;
                break;
            }
        }
        if (!found) {
            myFileBox.addItem(file);
        }
        // Selects the file whether it was just added or already present.
        myFileBox.setSelectedItem(file);
    }

    protected void updateSwActionPerformed() {
        // The dialog is closed first; the update view is opened on a later event-queue turn using
        // the combo box's selection, and nothing opens if that selection is not a File.
        dispose();
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (!(myFileBox.getSelectedItem() instanceof File)) {
                    return;
                }
                SWUpdateController.getInstance().showView((File) myFileBox.getSelectedItem());
            }
        });
    }

    /**
     * The method adds the action listeners to the checkbox and the buttons of the dialog.
     */
    private void addListeners() {
        // Each listener only forwards to an overridable handler method, so subclasses change the
        // behaviour there.
        myCreateFileFromExistingCheckbox.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent event) {
                createFileCheckBoxActionPerformed();
            }
        });
        myImportButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                importActionPerformed();
            }
        });
        mySaveAsButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                saveAsActionPerformed();
            }
        });

        myUpdateSwButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                updateSwActionPerformed();
            }
        });
    }

    /**
     * The combo box holds the browse icon as its first entry plus any File entries loaded or
     * saved; it starts disabled because create-from-existing mode is off initially.
     */
    private void createFileComboBox() {
        myFileBox = new PComboBox();
        myFileBox.setMandatoryEntry(true);
        myFileBox.setPreferredSize(new Dimension(ScaleUtils.scale(250), ScaleUtils.scale(19)));
        myFileBox.setEnabled(false);
        myFileBox.setRenderer(new DefaultListCellRenderer() {

            public Component getListCellRendererComponent(JList list, Object value, int index,
                    boolean isSelected, boolean cellHasFocus) {
                JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected,
                        cellHasFocus);
                // A negative index means the closed box's current value is being painted, and that
                // label is replaced by one showing the prompt. A File or icon value then
                // overwrites the text, so the prompt stays visible only for other values such as
                // null or the prompt string.
                if (index < 0) {
                    label = new JLabel(myInitialText);
                }
                // The browse entry shows its icon with the icon's description as text and no
                // tooltip.
                if (value instanceof ImageIcon) {
                    ImageIcon icon = (ImageIcon) value;
                    label.setIcon(icon);
                    label.setText(icon.getDescription());
                    label.setToolTipText(null);
                } else if (value instanceof File) {
                    label.setText(((File) value).getName());
                    label.setToolTipText(((File) value).getAbsolutePath());
                }
                return label;
            }
        });
        // The prompt string becomes the selected item without being added to the list, so the
        // closed box shows it until a real choice is made.
        myFileBox.getModel().setSelectedItem(myInitialText);
        ImageIcon browseIcon = getImageIcon("Ret.ConfigBrowse_Icon");
        myFileBox.addItem(browseIcon);
        myFileBox.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // With unsaved edits the user must confirm first; on Cancel the previous file (or
                // the default save file if none was remembered) is selected again and the rest is
                // skipped.
                if (myTableModel.isTableModified()) {
                    File file = myLastSelectedFile != null ? myLastSelectedFile : getDefaultSaveFile();

                    if (!showModifyInterruptMessageBox(MessageFormat.format(
                            getString("TargetBdExdEditor.InterruptInfo_Check_Headline"),
                            file.getName()), MessageFormat.format(
                            getString("TargetBdExdEditor.InterruptInfo_Check_Text"), file.getName()),
                            file)) {
                        myFileBox.setSelectedItem(file);
                        return;
                    }
                }
                // Picking the browse entry clears the selection so the icon is not left as the
                // current value, then opens the open dialog; 0 is JFileChooser.APPROVE_OPTION.
                if (myFileBox.getSelectedItem() instanceof ImageIcon) {
                    myFileBox.setSelectedIndex(-1);
                    JFileChooser fileChooser = createFileChooser();
                    if (0 == fileChooser.showOpenDialog(TargetBdExdEditorView.this)) {
                        File file = fileChooser.getSelectedFile();
                        // A readable file is listed, selected and remembered. An unreadable one
                        // leaves nothing selected and the remembered file becomes the now null
                        // selection, and the user is told the file is invalid.
                        if (loadDataFromFile(file)) {
                            addItemToFileComboBoxModel(file);
                            myLastSelectedFile = file;
                        } else {
                            myFileBox.setSelectedIndex(-1);
                            myLastSelectedFile = (File) myFileBox.getSelectedItem();
                            showInvalidateFileInformation(file);
                        }
                    } else {
                        // Cancelling the chooser restores the last loaded file; if there was none,
                        // null is selected.
                        myFileBox.setSelectedItem(myLastSelectedFile);
                    }
                } else if (myFileBox.getSelectedItem() instanceof File) {
                    // A file picked from the list is loaded again; if reading fails, it is removed
                    // from the list, the selection and remembered file are cleared and the user is
                    // informed.
                    File file = (File) myFileBox.getSelectedItem();
                    myLastSelectedFile = file;
                    if (!loadDataFromFile(file)) {
                        myFileBox.setSelectedIndex(-1);
                        myLastSelectedFile = null;
                        myFileBox.removeItem(file);
                        showInvalidateFileInformation(file);
                    }
                }
                // Whatever the branch taken, the table's enabled state and the box's tooltip (the
                // file's full path) are finally synced to whether a File is now selected.
                if (myFileBox.getSelectedItem() instanceof File) {
                    updateFileContentsTable(true);
                    myFileBox.setToolTipText(myFileBox.getSelectedItem().toString());
                } else {
                    updateFileContentsTable(false);
                    myFileBox.setToolTipText(null);
                }
            }
        });
    }

    /**
     * The table is emptied before reading, so a failed read leaves it empty. A blank file name
     * skips reading and counts as success; a null list from the reader counts as failure.
     */
    private boolean loadDataFromFile(File file) {
        clearFileContentTable();
        if (!file.getName().trim().equals("")) {
            TargetBdExdReaderImpl reader = new TargetBdExdReaderImpl();
            List<HwResource> listHwResources = reader.read(file);
            if (listHwResources == null) {
                return false; // Error during reading
            }
            myTableModel.setHwResources(listHwResources);
        }
        return true;
    }

    /**
     * The open chooser is built once and reused; its start directory (user home) is set only on
     * creation, so later dialogs open where the user last browsed.
     */
    private JFileChooser createFileChooser() {
        if (myOpenFileChooser == null) {
            myOpenFileChooser = new AccessoryFileChooser();
            myOpenFileChooser.setDialogTitle(getString("TargetBdExdEditor.OpenDialog_Title"));
            myOpenFileChooser.setCurrentDirectory(new File(PoseidonRuntime.getRuntime().getUserHome()));
            myOpenFileChooser.setAcceptAllFileFilterUsed(false);
            myOpenFileChooser.setFileFilter(new FileFilter() {

                public boolean accept(File file) {
                    // Directories stay visible for navigation; plain files must match
                    // isFileNameValid, and the accept-all filter is switched off.
                    if (file.isDirectory()) {
                        return true;
                    }
                    return isFileNameValid(file);
                }

                public String getDescription() {
                    return getString("TargetBdExdEditor.OpenDialog_Description");
                }
            });
        }
        // Clears any preselected name from the previous use of the chooser.
        myOpenFileChooser.setSelectedFile(new File(""));
        return myOpenFileChooser;
    }

    /**
     * The method builds the overall user interface for the TargetBD_EXD editor dialog.
     */
    private void buildUI() {
        // Builds and configures all widgets without adding them to the panel; layoutUI places them
        // afterwards.
        setTitle(getString("TargetBdExdEditor.Title_Text"));

        // Upper panel layout
        getUpperPanel().setLayout(new MigLayout());

        // Create File checkbox
        myCreateFileFromExistingCheckbox = new JCheckBox();
        myCreateFileFromExistingCheckbox.setText(getString("TargetBdExdEditor.CreateFileFromExisting_Text"));
        myCreateFileFromExistingCheckbox.setSelected(false);

        // File
        myFileLabel = PLabel.createSystemText();
        myFileLabel.setText(getString("TargetBdExdEditor.File_Text"));
        myFileLabel.setEnabled(false);

        // FileBox
        createFileComboBox();
        myFileLabel.setLabelFor(myFileBox);

        // Import HW Info
        myImportButton = new JButton();
        myImportButton.setName("TargetBdExdEditor.ImportButton");
        // In file mode the import button's state is never computed, because layoutUI does not show
        // it there.
        if (!myFileModeFlag) {
            updateImportButton();
        }

        // File Contents
        myFileContentsLabel = PLabel.createSystemText();
        myFileContentsLabel.setText(getString("TargetBdExdEditor.FileContents_Text"));

        myTableModel = new FileContentsTableModel();
        // The view registers itself as the model's listener, so every model change reaches
        // tableChanged.
        myFileContentsTable = new FileContentsTable(myTableModel);
        myFileContentsTable.setBackground(getUpperPanel().getBackground());
        myTableModel.addTableModelListener(this);

        myScrollPane = new JScrollPane(myFileContentsTable);
        // Horizontal scrolling is switched off, so the columns share the viewport width; vertical
        // scrolling appears only when rows overflow.
        myScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        myScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

        myScrollPane.setColumnHeaderView(myFileContentsTable.getTableHeader());
        myScrollPane.setBorder(BorderFactory.createEmptyBorder());

        // SaveAs Button
        mySaveAsButton = new JButton();
        // Save As starts disabled and is enabled by updateSaveAsButton once the table is non-empty
        // and valid.
        mySaveAsButton.setEnabled(false);
        mySaveAsButton.setName("TargetBdExdEditor.SaveAsButton");
        mySaveAsButton.setAlignmentX(Component.LEFT_ALIGNMENT);
        mySaveAsButton.setPreferredSize(new Dimension(ScaleUtils.scale(75), ScaleUtils.scale(24)));

        // Licence Label
        myLicenceLabel = new PLabel();
        myLicenceLabel.setText(getString("TargetBdExdEditor.License_Text"));
        myLicenceLabel.setIcon(getImageIcon("Info16"));
        myLicenceLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myLicenceLabel.setVerticalTextPosition(SwingConstants.TOP);
        myLicenceLabel.setBorder(new EmptyBorder(3, 0, 0, 0));

        // UpdateSW Button
        myUpdateSwButton = new JButton();
        myUpdateSwButton.setName("TargetBdExdEditor.UpdateSwButton");
        myUpdateSwButton.setAlignmentX(Component.LEFT_ALIGNMENT);
        myUpdateSwButton.setPreferredSize(new Dimension(ScaleUtils.scale(100), ScaleUtils.scale(24)));
        // Must run after the table model exists, since the decision reads the model's state.
        updateUpdateSwButton();
    }

    private void clearFileContentTable() {
        // Clears by setting an empty list, so the model still holds a list rather than null.
        myTableModel.setHwResources(new ArrayList<HwResource>());
    }

    /**
     * To close the HWResource duplicated message
     */
    private void closeHwResourceDuplicatedMessage() {
        // Closing and disposing, then forgetting the reference, keeps at most one balloon alive;
        // calling it with no balloon does nothing.
        if (myHwResourceDuplicatedBalloonMessage == null) {
            return;
        }
        myHwResourceDuplicatedBalloonMessage.close();
        myHwResourceDuplicatedBalloonMessage.dispose();
        myHwResourceDuplicatedBalloonMessage = null;
    }

    /**
     * To get the file selected in the combo box, or else the default file in the user home
     */
    private File getDefaultSaveFile() {
        // Only in create-from-existing mode with a File selected is that file returned; otherwise
        // it is the user home plus TargetBD_EXD.xml, for example /home/user/TargetBD_EXD.xml.
        if (myCreateFileFromExistingCheckbox.isSelected()) {
            Object object = myFileBox.getSelectedItem();
            if (object instanceof File) {
                return (File) object;
            }
        }
        return new File(PoseidonRuntime.getRuntime().getUserHome() + File.separator + TARGETBD_EXD_FILE_START
                + TARGETBD_EXD_FILE_END);
    }

    /**
     * @return import hardware resource
     */
    private List<HwResource> getSavingHwResources() {
        return myTableModel.getHwResources();
    }

    /**
     * To import new HW resources.
     */
    private void importHwInfo() {
        // Replaces the whole table content with the imported resources; the model's listener then
        // refreshes the buttons.
        myTableModel.setHwResources(new TargetBdExdImportImpl().importHwInfo());
    }

    private boolean isImportButtonEnabled() {
        CabinetModel cabinetModel = ((BTSHwModelService) PoseidonRuntime.getRuntime().getService(
                BTSHwModelService.class)).getCabinetModel(CabinetModel.class);
        // Import is possible only when the cabinet model has at least one active antenna line
        // device model.
        return (cabinetModel.getActiveAntennaLineDeviceModels().size() > 0);
    }

    private boolean isUpdateSwButtonEnabled() {
        boolean updateSwButtonEnabled = false;

        DisableOnBlockRule disableOnBlockRule = (DisableOnBlockRule) RuleRegistry.getInstance().get(
                DisableOnBlockRule.class);
        NoSWUpdateOngoingRule noSWUpdateOngoingRule = (NoSWUpdateOngoingRule) RuleRegistry.getInstance()
                .get(NoSWUpdateOngoingRule.class);

        // Update SW needs both action rules registered and allowing the action, plus a saved
        // (unmodified), non-empty table with no duplicated row and no missing mandatory cell; if
        // either rule is absent, the button stays disabled.
        if ((disableOnBlockRule != null) && (noSWUpdateOngoingRule != null)
                && disableOnBlockRule.shouldActionBeEnabled()
                && noSWUpdateOngoingRule.shouldActionBeEnabled() && !myTableModel.isTableModified()
                && !myTableModel.isTableEmpty() && !myTableModel.hasDuplicatedRow()
                && !myTableModel.hasMandatoryMissingCell()) {
            updateSwButtonEnabled = true;
        }
        return updateSwButtonEnabled;
    }

    /**
     * The method updates the layout of the user interface for the TargetBD_EXD editor dialog.
     */
    private void layoutUI() {
        // Create File...
        getUpperPanel().add(myCreateFileFromExistingCheckbox, "span");

        // File
        getUpperPanel().add(myFileLabel, "gapleft " + 20 + ", split 2");
        // MigLayout constraints: the label is indented 20 and shares its cell with the combo box,
        // which then ends the row.
        getUpperPanel().add(myFileBox, "span,wrap");

        // Import HW Info Button
        if (!myFileModeFlag) {
            getUpperPanel().add(myImportButton, "wrap");
        }

        // File Contents
        getUpperPanel().add(myFileContentsLabel, "wrap,gaptop " + ScaleUtils.scale(6));

        // Only the table's scroll pane grows and pushes, so extra dialog space goes to the table.
        getUpperPanel().add(myScrollPane, "wrap, grow, push");

        // SaveAs Button
        getUpperPanel().add(mySaveAsButton, "wrap,gaptop " + ScaleUtils.scale(12));

        // Licence
        getUpperPanel().add(myLicenceLabel, "grow");

        // Update SW Button only when not in file mode
        if (!myFileModeFlag) {
            // The Update SW button joins the dialog's button panel only outside file mode.
            addButtonsToButtonPanel(new JButton[]{myUpdateSwButton});
        }

        Dimension size = null;
        if (!myFileModeFlag) {
            size = new Dimension(myDefaultWidth, myDefaultHeight);
        } else {
            // In file mode, where the import row and Update SW button are left out, the dialog is
            // 40 scaled pixels shorter.
            size = new Dimension(myDefaultWidth, myDefaultHeight - ScaleUtils.scale(40));
        }
        setMinimumSize(size);
        setPreferredSize(size);
        localise(this);
        setResizable(true);
        // Centering comes after sizing, since the center location depends on the dialog's size.
        setLocation(Tools.getCenterLocation(this));
    }

    /**
     * Returns the written file, or null if the user dismissed the save dialog. Cancelling an
     * overwrite, or declining or failing the copy, reopens the dialog by calling itself again with
     * the same initial file.
     */
    private File saveSelectedFile(File initialFile) {
        createSaveFileChooser();

        mySaveFileChooser.setSelectedFile(initialFile);
        if (mySaveFileChooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
            // check for Valid file Name entered or not for TargetBDExd
            String sFileName = mySaveFileChooser.getSelectedFile().getName();

            // The prefix check is case-sensitive, unlike the filter. Example: "site1" becomes
            // "TargetBD_EXD_site1", then "TargetBD_EXD_site1.xml".
            if (!sFileName.startsWith(TARGETBD_EXD_FILE_START)) {
                sFileName = TARGETBD_EXD_FILE_START + "_" + sFileName;
            }

            if (!sFileName.endsWith(TARGETBD_EXD_FILE_END)) {
                sFileName = sFileName + TARGETBD_EXD_FILE_END;
            }

            File selectedFile = new File(mySaveFileChooser.getSelectedFile().getParent() + File.separator
                    + sFileName);

            // Only an existing file needs confirmation. The dialog's result is compared both with
            // the Cancel key and with the localized Cancel text, and either one restarts the save.
            if (PFileUtils.canWriteTo(selectedFile).equals(PFileUtils.FileState.EXISTS)) {
                String overwriteButton = "TargetBdExdEditor.ReplaceButton";
                String cancelButton = "TargetBdExdEditor.CancelButton";
                String[] saButton = new String[]{overwriteButton, cancelButton};
                String sButton = StaticDialogs.getConfirmationDialog(
                        getString("TargetBdExdEditor.SaveDialog_Title"),
                        getString("TargetBdExdEditor.FileExists_Headline"), MessageFormat.format(
                                getString("TargetBdExdEditor.FileExists_Text"), sFileName), saButton,
                        0, null);
                if ((sButton.equals(saButton[1]))
                        || (sButton.equals(getString("TargetBdExdEditor.CancelButton_Text")))) {
                    // start saveSelectedFile(initialFile) recursively
                    return saveSelectedFile(initialFile);
                }
            }
            // Shows the normalized name in the chooser the next time it opens.
            mySaveFileChooser.setSelectedFile(selectedFile);
            List<HwResource> list = getSavingHwResources();

            Map<String, BuildElement> map = createBuildElementsFromHwResources(list);

            Iterator<HwResource> iterator = list.iterator();
            HwResource hwResource = null;

            while (iterator.hasNext()) {
                hwResource = iterator.next();

                // Relinks each resource to the element for its destination name; building a File
                // under the target path and taking getName() yields that name's last path
                // component, which is the map key whenever the destination name has no directory
                // part.
                hwResource.setBuildElement(map.get(new File(selectedFile.getAbsolutePath() + File.separator
                        + hwResource.getSoftwareFile().getDestinationFileName()).getName()));
            }

            // The XML is written only after the software files are in place; otherwise the user
            // gets the save dialog again.
            if (copyFiles(selectedFile, list)) {
                new TargetBdExdWriterImpl().write(selectedFile, list);
            } else {
                return saveSelectedFile(initialFile);
            }
            return selectedFile;
        }
        return null;
    }

    /**
     * The save chooser is built once and reused; only directories and names passing
     * isFileNameValid are listed.
     */
    private void createSaveFileChooser() {
        if (mySaveFileChooser != null) {
            return;
        }
        mySaveFileChooser = new FileChooserBase();
        mySaveFileChooser.setDialogTitle(getString("TargetBdExdEditor.SaveDialog_Title"));
        mySaveFileChooser.setAcceptAllFileFilterUsed(false);
        mySaveFileChooser.setFileFilter(new FileFilter() {

            public boolean accept(File file) {
                if (file.isDirectory()) {
                    return true;
                }
                return isFileNameValid(file);
            }

            public String getDescription() {
                return getString("TargetBdExdEditor.SaveDialog_Description");
            }
        });
    }

    /**
     * To create a message for HW Resource duplicated entry
     */
    private void showHwResourceDuplicatedMessage() {
        // Any earlier balloon is closed first, and the model's invalid row and column are recorded
        // here for later checks by updateBalloonMessage.
        closeHwResourceDuplicatedMessage();
        String sHeadLine = getString("TargetBdExdEditor.HwResourceDuplicatedMessage_HeadLine");
        String sText = getString("TargetBdExdEditor.HwResourceDuplicatedMessage_Text");
        myInvalidRow = myTableModel.getInvalidRow();
        myInvalidColumn = myTableModel.getInvalidColumn();
        myHwResourceDuplicatedBalloonMessage = new Balloon(myFileContentsTable, myInvalidRow,
                myInvalidColumn, this, sText, sHeadLine, 0);
        myHwResourceDuplicatedBalloonMessage.showBalloon();
    }

    private void showInvalidateFileInformation(File file) {
        // A null file shows nothing; otherwise an information dialog names the file that could not
        // be read.
        if (file != null) {
            String sTitle = getString("TargetBdExdEditor.Title_Text");
            String sHeadline = MessageFormat.format(
                    getString("TargetBdExdEditor.ConfirmDialog_Headline"), file.getName());
            String sMessage = getString("TargetBdExdEditor.ConfirmDialog_Text");
            StaticDialogs.getInformationDialog(sTitle, sHeadline, sMessage, null).setVisible(true);
        }
    }

    /**
     * @param headline
     * @param text
     * @param file
     * @return True if action is confirmed else false.
     */
    private boolean showModifyInterruptMessageBox(String headline, String text, File file) {
        // Continue and Cancel button keys; true only when Continue is returned.
        String sContinueButton = "TargetBdExdEditor.InterruptInfoContinueButton";
        String sCancelButton = "TargetBdExdEditor.InterruptInfoCancelButton";
        String[] saButton = new String[]{sContinueButton, sCancelButton};

        String sTitle = getString("TargetBdExdEditor.Title_Text");

        String sButton = StaticDialogs.getConfirmationDialog(sTitle, headline, text, saButton, 0, null);
        if (sButton.equals(saButton[0])) {
            return true;
        }
        return false;
    }

    private void updateBalloonMessage() {
        // Uses the row and column recorded when the balloon was last shown (both 0 before the
        // first one); otherwise any open balloon is closed.
        if (myTableModel.hasDuplicatedRow() && myTableModel.isValid(myInvalidRow, myInvalidColumn)) {
            showHwResourceDuplicatedMessage();
        } else {
            closeHwResourceDuplicatedMessage();
        }
    }

    private void updateSaveAsButton() {
        // Save As needs a non-empty table with no duplicated row and no missing mandatory cell;
        // unlike Update SW, unsaved edits do not block it.
        if (myTableModel.hasDuplicatedRow() || myTableModel.hasMandatoryMissingCell()
                || myTableModel.isTableEmpty()) {
            mySaveAsButton.setEnabled(false);
        } else {
            mySaveAsButton.setEnabled(true);
        }
    }

    /**
     * Update the import button according to the active antenna line devices.
     */
    public void updateImportButton() {
        // The explanatory tooltip is set only when the button ends up disabled; the enabled case
        // leaves the tooltip as it is.
        myImportButton.setEnabled(isImportButtonEnabled());
        if (!myImportButton.isEnabled()) {
            myImportButton.setToolTipText(getString("TargetBdExdEditor.ImportButton_ToolTip"));
        }
    }

    /**
     * Update the update sw button according to the action rules and the table state.
     */
    public void updateUpdateSwButton() {
        // Called from the constructor, from tableChanged and when the connection resumes; it is
        // public so outside callers can trigger it too.
        myUpdateSwButton.setEnabled(isUpdateSwButtonEnabled());
    }

    /**
     * Case-insensitive match on prefix and suffix. Example: "targetbd_exd_site.XML" is accepted,
     * "site.xml" is not.
     */
    private boolean isFileNameValid(File file) {
        String sFileName = file.getName();
        if (sFileName.toLowerCase().startsWith(TARGETBD_EXD_FILE_START.toLowerCase())
                && sFileName.toLowerCase().endsWith(TARGETBD_EXD_FILE_END)) {
            return true;
        }
        return false;
    }
}

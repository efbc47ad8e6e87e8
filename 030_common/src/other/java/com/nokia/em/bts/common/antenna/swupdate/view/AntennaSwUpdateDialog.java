/*
 * Modal dialog for antenna software updates. The user either edits a table of update entries held
 * in SwUpdateTableModel and saves it as a file, or ticks the checkbox and picks an existing update
 * file from a FileSelector combo to load and open. The constructor reads the site state, builds
 * the widgets, wires the small listener classes and lays everything out; those listeners call back
 * into onCheckBoxToggled, onResetSelection, onConfirm, handleFileChosen and onImport. Model change
 * events refresh the duplicate-row balloon, the import action and the open button. The shared
 * fields currentFile and openMode carry state between the selector handlers and the lazily built
 * file choosers.
 */
package com.nokia.em.bts.common.antenna.swupdate.view;

import static com.nokia.widgets.util.WidgetSizes.scale;

import com.nokia.em.bts.common.action.rules.impl.NoSWUpdateOngoingRule;
import com.nokia.em.bts.common.antenna.swupdate.controller.SoftwareUpdateController;
import com.nokia.em.bts.common.antenna.swupdate.model.AntennaEntry;
import com.nokia.em.bts.common.antenna.swupdate.model.AntennaRecord;
import com.nokia.em.bts.common.antenna.swupdate.model.FileDetails;
import com.nokia.em.bts.common.antenna.swupdate.model.ModelFileReader;
import com.nokia.em.bts.common.antenna.swupdate.model.SwUpdateTableModel;
import com.nokia.em.bts.common.antenna.swupdate.model.SwUpdateXmlWriter;
import com.nokia.em.bts.common.component.StringUtils;
import com.nokia.em.bts.common.core.AppContext;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.dialog.Dialogs;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.util.WindowPositioner;
import com.nokia.em.bts.common.util.ui.HelpDialog;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18nLibrary;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.gui.common.file.FileChooser;
import com.nokia.em.poseidon.gui.common.file.FileSelector;
import com.nokia.em.poseidon.gui.common.rules.DisableOnBlockRule;
import com.nokia.em.poseidon.services.state.PStateManagerImpl;
import com.nokia.em.poseidon.services.ui.action.ActionService;
import com.nokia.em.poseidon.util.file.FileUtils;
import com.nokia.em.poseidon.util.probe.ProbeKind;
import com.nokia.em.poseidon.util.probe.Probes;
import com.nokia.em.sitemgr.services.conninfo.ConnInfoChecker;
import com.nokia.em.sitemgr.services.state.ConfiguringState;
import com.nokia.widgets.LabelType;
import com.nokia.widgets.WidgetPanel;
import com.nokia.widgets.balloon.Balloon;
import com.nokia.widgets.commandbar.CommandBar;
import com.nokia.widgets.icons.Icons;
import com.nokia.widgets.labels.FormLabel;

import java.awt.Component;
import java.awt.Dimension;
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

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

/**
 * Dialog for choosing a software update file or building the list of update
 * files in a table.
 */
public class AntennaSwUpdateDialog extends HelpDialog implements TableModelListener {
    /**
     * approveSelection rejects any file name longer than this, so a 254-character name passes and
     * a 255-character name shows the too-long balloon.
     */
    private static final int MAX_FILE_NAME_LENGTH = 254;

    /**
     * Both sizes are passed through WidgetSizes.scale; layoutComponents takes a further scale(32)
     * off the height while the site is in configuring state.
     */
    private static final int DEFAULT_HEIGHT = scale(383);
    private static final int DEFAULT_WIDTH = scale(960);

    /**
     * Package-private so that FileOpenTask can read the selected item after the dialog has been
     * disposed.
     */
    FileSelector fileSelector;
    private FormLabel tableLabel;
    private JTable table;
    private FormLabel fileLabel;

    private Balloon balloon;
    private JButton removeButton;
    /**
     * balloonX holds the model's edit row and balloonY its edit column; both are passed in that
     * order to Balloon and to isEditAllowed.
     */
    private int balloonY;
    private int balloonX;
    private FormLabel noticeLabel;
    private FormLabel helpLabel;
    private final Logger logger = Logger.getLogger(getClass());
    private JFileChooser openChooser;
    private Action importAction;
    private CommandBar commandBar;
    private JFileChooser saveChooser;
    private JScrollPane tableScrollPane;
    private SwUpdateTableModel model;
    private final String placeholderText = MESSAGES[66];
    private JButton openButton;
    /**
     * Set once in the constructor. When true, the remove button is neither updated nor added, the
     * open button is not placed in the button row and the dialog is shorter.
     */
    private boolean siteStateActive;
    /**
     * Holds the file last taken from the selector, or null. FileSelectionListener compares items
     * with it by reference, so re-selecting the same File object fires nothing.
     */
    File currentFile;
    private JCheckBox useFileCheckBox;

    /**
     * Set to true when the open chooser is first created and to false when the save chooser is
     * first created. Both ValidatingFileChooser instances read it in configureDialog, so it
     * reflects whichever chooser was built last.
     */
    private boolean openMode;

    private static final int NAME_FIELD_WIDTH = 250;
    private static final int FIELD_HEIGHT = 29;
    private int dialogHeight = DEFAULT_HEIGHT;
    private int dialogWidth = DEFAULT_WIDTH;

    /**
     * The parent controller cast to SoftwareUpdateController; the cast in the constructor throws
     * ClassCastException for any other Controller type. It supplies the copy-completed flag used
     * by canApply and by the notice and tooltip logic.
     */
    private SoftwareUpdateController controller;

    public AntennaSwUpdateDialog(
            Controller parent, JFrame owner, String channelName) {
        super(parent, owner, channelName);
        controller = (SoftwareUpdateController) parent;

        // A probe is started and marked here and stopped after layout, so it measures only the
        // component construction between these points.
        Probes.start(ProbeKind.Type.MULTIPLE_EXECUTION, MESSAGES[67],
                MESSAGES[68]);
        Probes.mark(MESSAGES[67]);

        setModal(true);
        PStateManagerImpl stateManager = (PStateManagerImpl) PoseidonRuntime
                .getInstance().getService(PStateManagerImpl.class);
        // Sampled once; later changes of site state do not update this flag or the layout.
        siteStateActive = stateManager.getCurrentState() instanceof ConfiguringState;

        // The order matters: initComponents creates the buttons and checkbox that addListeners
        // attaches to and that layoutComponents places.
        initComponents();
        addListeners();
        layoutComponents();

        Probes.stop(MESSAGES[67]);

        postInit();
    }

    @Override
    public boolean connectionInterrupted(ConnectionEvent event) throws Exception {
        // Disabling both buttons blocks removal and opening while the connection is down;
        // returning true reports the interruption as handled.
        removeButton.setEnabled(false);
        openButton.setEnabled(false);
        return true;
    }

    @Override
    public void connectionResumed() throws Exception {
        try {
            // Re-enables the buttons from the current cabinet count and canApply state. The catch
            // block only rethrows, so any failure reaches the caller unchanged.
            updateRemoveButton();
            openButton.setEnabled(canApply());
            if (canApply()) {
                setDefaultButton2(openButton);
            }
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Called by the model for every change. getColumn is TableModelEvent.ALL_COLUMNS (-1) for
     * whole-row or structural changes, so those are not skipped by the check below.
     */
    public void tableChanged(TableModelEvent e) {
        int changeType = e.getColumn();
        // Changes in columns 0 and 7 are ignored.
        if (changeType == 0
                || changeType == 7) {
            return;
        }
        // The edit position is copied before updateBalloon because updateBalloon reads these
        // fields to decide whether to show the duplicate-row balloon.
        balloonX = model.getEditRow();
        balloonY = model.getEditColumn();
        updateBalloon();
        updateImportAction();
        updateOpenButton();
        table.repaint();
    }

    @Override
    protected void cleanup() {

        // The user is asked only when there are unsaved table changes, no snapshot is being opened
        // and the application is not busy. Declining returns early and skips super.cleanup.
        if (model.hasChanges() && !AppContext.getInstance().isSnapshotOpening()
                && !AppContext.isBusy()) {
            if (!confirmClose()) {
                return;
            }
        }
        super.cleanup();
    }

    /**
     * Returns false when the option dialog yields null or the text of MESSAGES[19]. Otherwise it
     * returns true only when the choice equals MESSAGES[18].
     */
    private boolean confirmClose() {

        String title = getText2(MESSAGES[16]);
        String message = StringUtils.format(MESSAGES[14],
                getText2(MESSAGES[13]));
        String details = StringUtils.format(MESSAGES[12],
                getText2(MESSAGES[17]));

        String selectedOption = Dialogs.showOptionDialog(this, message, title, details,
                new String[] { MESSAGES[20], MESSAGES[15] },
                JOptionPane.NO_OPTION, null);

        if (selectedOption == null || MESSAGES[19].equals(selectedOption)) {
            return false;
        } else {
            return MESSAGES[18].equals(selectedOption);
        }
    }

    /**
     * If every row's file already sits in the target's directory, nothing is copied and the method
     * returns true. Otherwise the user is asked once. On yes, each row is handed to
     * FileUtils.copyFile together with the path targetDir/name. The first IOException is logged
     * and returns false, and files copied before it remain in place.
     */
    protected boolean saveFiles(File targetFile, List<AntennaEntry> rows) {

        File targetDir = targetFile.getParentFile();
        if (hasFilesOutside(targetFile.getParentFile(), rows)) {
            if (confirmProceed()) {
                for (AntennaEntry row : rows) {
                    File sourceFile = row.getDetails().getFile();
                    File targetFile2 = new File(targetDir.getAbsolutePath()
                            + File.separator + row.getDetails().getName());
                    try {
                        FileUtils.copyFile(targetFile2, sourceFile);
                    } catch (IOException e) {
                        logger.error(e);
                        return false;
                    }
                }
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Builds one FileDetails per distinct file name. The first row with a name decides its size,
     * and a missing file gives 0 through File.length. Every row's details are then replaced by the
     * shared instance, so rows with the same name end up holding the same FileDetails object.
     */
    private Map<String, FileDetails> buildFileEntries(
            List<AntennaEntry> rows) {

        Map<String, FileDetails> result = new HashMap<String, FileDetails>();
        for (AntennaEntry row : rows) {
            File entry = row.getDetails().getFile();
            String name = row.getDetails().getName();
            if (!result.containsKey(name)) {
                FileDetails info = new FileDetails();
                long size = entry.length();
                info.setSize(size);
                info.setBlocks(toBlockCount(size));
                info.setName(row.getDetails().getName());
                info.setDisplayName(row.getDetails().getName());
                info.setDescription("");

                result.put(name, info);
            }
            row.setDetails(result.get(name));
        }

        return result;
    }

    /**
     * Returns true only when the dialog's choice equals the first option.
     */
    private boolean confirmProceed() {
        boolean result = true;
        String[] options = { MESSAGES[69], MESSAGES[72] };
        String title = getText2(MESSAGES[73]);
        String description = getText2(MESSAGES[71]);
        String message = getText2(MESSAGES[70]);

        String choice = Dialogs.showOptionDialog(this, description, title, message,
                options, JOptionPane.YES_OPTION, null);

        if (!choice.equals(options[0])) {
            result = false;
        }
        return result;
    }

    /**
     * Compares absolute parent paths case-insensitively and returns true at the first row whose
     * file lies elsewhere. An empty list returns false.
     */
    private boolean hasFilesOutside(File dir, List<AntennaEntry> rows) {
        for (AntennaEntry row : rows) {
            if (!row.getDetails().getFile().getParentFile().getAbsolutePath()
                    .equalsIgnoreCase(dir.getAbsolutePath())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Counts 512 KiB blocks, rounding up, with a minimum of one. For example, 0 bytes gives 0 and
     * is raised to 1, 524288 gives 1, 524289 gives 2, and 1500000 gives 2 with a remainder, so 3.
     */
    private long toBlockCount(long size) {
        long bytesPerBlock = 512 * 1024;
        long result = (size % bytesPerBlock == 0) ? size / bytesPerBlock
                : ((size / bytesPerBlock) + 1);
        return (result == 0) ? 1 : result;
    }

    /**
     * Runs after the checkbox has already changed state. The confirmation text therefore follows
     * the new state: the target file name when the box was ticked, the selector's file name when
     * it was cleared.
     */
    protected void onCheckBoxToggled() {
        currentFile = null;
        boolean active = useFileCheckBox.isSelected();
        String title = getText2(MESSAGES[22]);
        String fileName = new File(fileSelector.getSelectedItem().toString())
                .getName();
        String message = active ? MessageFormat.format(
                getText2(MESSAGES[23]), getTargetFile().getName()) : MessageFormat.format(
                getText2(MESSAGES[21]), fileName);

        if (model.hasChanges()) {
            // With unsaved changes, the box is put back to its old state while the dialog is
            // shown, so that declining leaves it unchanged. Accepting restores the new state.
            useFileCheckBox.setSelected(!active);
            if (!confirmAction(title, message)) {
                return;
            }
            useFileCheckBox.setSelected(active);
        }
        // File controls follow the box, the table is emptied, and the table is disabled while file
        // mode is on.
        setFileControlsEnabled(active);
        clearModel();
        setTableEnabled(!active);
        // Clearing the selection deselects rather than selects an item, so FileSelectionListener,
        // which reacts only to SELECTED, does not run handleFileChosen here.
        fileSelector.setSelectedIndex(-1);

    }

    private void setFileControlsEnabled(boolean active) {
        fileLabel.setEnabled(active);
        fileSelector.setEnabled(active);
    }

    /**
     * The argument is honoured only while the file-mode box is ticked; with it cleared, the label
     * and table are always enabled.
     */
    private void setTableEnabled(boolean active) {
        if (useFileCheckBox.isSelected()) {
            tableLabel.setEnabled(active);
            table.setEnabled(active);
        } else {
            tableLabel.setEnabled(true);
            table.setEnabled(true);
        }
    }

    /**
     * After an optional confirmation, empties the table, leaves file mode if it was on, and
     * refills the table with the default rows built by AntennaRecord.
     */
    protected void onResetSelection() {

        if (model.hasChanges()) {
            String title = getText2(MESSAGES[44]);
            String details = MessageFormat.format(
                    getText2(MESSAGES[43]), getTargetFile().getName());
            if (!confirmAction(title, details)) {
                return;
            }
        }

        clearModel();

        if (useFileCheckBox.isSelected()) {
            useFileCheckBox.setSelected(false);
            fileSelector.setSelectedIndex(-1);
            fileLabel.setEnabled(false);
            fileSelector.setEnabled(false);
            setTableEnabled(true);
        }

        loadDefaultModel();

    }

    /**
     * The save dialog starts at getTargetFile(). Only a successful save, which returns a non-null
     * file, clears the table and puts the saved file into the selector, which then loads it.
     */
    protected void onImport() {
        File result = saveFile(getTargetFile());
        if (result != null) {
            clearModel();
            addFileToSelector(result);
        }
    }

    /**
     * Looks for an equal File among the combo items, skipping items that are not File such as the
     * ImageIcon entry, and adds the file only when it is absent.
     */
    private void addFileToSelector(final File result) {

        boolean exists = false;
        for (int i = 0; i < fileSelector.getModel().getSize(); i++) {
            if (fileSelector.getModel().getElementAt(i) instanceof File) {
                File file = (File) fileSelector.getModel().getElementAt(i);
                if (result.equals(file)) {
                    exists = true;
                    break;
                }
            }
        }
        if (!exists) {
            fileSelector.addItem(result);
        }
        // Select the file and handle it as if the user had chosen it:
        JFileChooser chooser = getOpenChooser();
        fileSelector.setFileChooser(chooser);
        fileSelector.setSelectedItem(result);
        // Calls handleFileChosen directly, so the file is loaded even when the listener skips the
        // event because the item is the same object as currentFile.
        handleFileChosen(chooser);
    }

    /**
     * When a File is selected it is reloaded first. If the load fails, the file is dropped from
     * the selector, a message is shown and the dialog stays open. Otherwise the dialog is disposed
     * and FileOpenTask is queued, reading the selector later on the event thread.
     */
    protected void onConfirm() {

        if (fileSelector.getSelectedItem() instanceof File) {
            File file = (File) fileSelector.getSelectedItem();
            currentFile = file;
            if (!loadFile(file)) {
                fileSelector.setSelectedIndex(-1);
                currentFile = null;
                fileSelector.removeItem(file);
                setTableEnabled(false);
                showFileMessage(file);
                return;
            }
        }

        dispose();

        SwingUtilities.invokeLater(new FileOpenTask(this));

    }

    private void addListeners() {

        useFileCheckBox.addActionListener(new ToggleListener(this));
        removeButton.addActionListener(new ResetListener(this));
        openButton.addActionListener(new ConfirmListener(this));

    }

    /**
     * The selector starts disabled until file mode is ticked and has a fixed scaled size of 250 by
     * 29. Its listener shares the same open chooser instance that is set on the selector.
     */
    private void createFileSelector() {

        fileSelector = new FileSelector(MESSAGES[60]);
        fileSelector.setMandatoryEntry(true);
        fileSelector
                .setPreferredSize(new Dimension(scale(NAME_FIELD_WIDTH),
                        scale(FIELD_HEIGHT)));
        fileSelector.setMaximumSize(new Dimension(scale(NAME_FIELD_WIDTH),
                scale(FIELD_HEIGHT)));
        fileSelector.setEnabled(false);
        JFileChooser chooser = getOpenChooser();
        fileSelector.setFileChooser(chooser);
        fileSelector
                .addItemListener(new FileSelectionListener(this, chooser));

    }

    /**
     * Runs in three steps. It first offers to discard unsaved changes, restoring the previous
     * selection on refusal. It then acts on the selected item's type: an ImageIcon opens the
     * chooser, and a File is checked and loaded. Finally it enables the table and sets the tooltip
     * from what ends up selected. The local currentFile only names the file in the message; it
     * does not change the field.
     */
    void handleFileChosen(JFileChooser chooser) {

        if (model.hasChanges()) {
            String title = getText2(MESSAGES[75]);
            File currentFile = this.currentFile;
            if (currentFile == null) {
                currentFile = getTargetFile();
            }
            String details = MessageFormat.format(
                    getText2(MESSAGES[74]), currentFile.getName());

            if (!confirmAction(title, details)) {
                fileSelector.setSelectedItem(currentFile);
                return;
            }
        }

        if (fileSelector.getSelectedItem() instanceof ImageIcon) {
            fileSelector.setSelectedIndex(-1);
            // A file chosen and loaded successfully is added and selected. A load failure clears
            // the selection, reads it back into currentFile and shows the file message. Cancelling
            // the chooser restores the previous selection.
            if (JFileChooser.APPROVE_OPTION == chooser
                    .showOpenDialog(AntennaSwUpdateDialog.this)) {
                File chosen = chooser.getSelectedFile();
                if (loadFile(chosen)) {
                    addFileToSelector(chosen);
                    currentFile = chosen;
                } else {
                    fileSelector.setSelectedIndex(-1);
                    currentFile = (File) fileSelector.getSelectedItem();
                    showFileMessage(chosen);
                }
            } else {
                fileSelector.setSelectedItem(currentFile);
            }
        } else if (fileSelector.getSelectedItem() instanceof File) {
            File file = (File) fileSelector.getSelectedItem();
            currentFile = file;
            // isUpdateFile is checked first, so a file with an unsupported name is never read. Any
            // failure empties the table and removes the item from the selector.
            if (!isUpdateFile(file) || !loadFile(file)) {
                clearModel();
                fileSelector.setSelectedIndex(-1);
                currentFile = null;
                fileSelector.removeItem(file);
                showFileMessage(file);
            }
        }
        // With a File selected, the table is enabled and the tooltip shows the full path;
        // otherwise the table is disabled and the tooltip cleared.
        if (fileSelector.getSelectedItem() instanceof File) {
            setTableEnabled(true);
            fileSelector.setToolTipText(fileSelector.getSelectedItem()
                    .toString());
        } else {
            setTableEnabled(false);
            fileSelector.setToolTipText(null);
        }
    }

    /**
     * The table is always cleared first, so a failed read leaves it empty. A name that is blank
     * after trimming returns true with an empty table. A null result from ModelFileReader returns
     * false.
     */
    private boolean loadFile(File chosen) {

        clearModel();
        if (!"".equals(chosen.getName().trim())) {
            ModelFileReader reader = new ModelFileReader();
            List<AntennaEntry> rows = reader.read(chosen);
            if (rows == null) {
                return false;
            }
            model.setRows(rows);
        }
        return true;
    }

    /**
     * Created on first use. It starts in the runtime data directory and shows only directories and
     * files accepted by OpenFileFilter, with no accept-all filter.
     */
    private JFileChooser getOpenChooser() {
        if (openChooser == null) {
            openChooser = new ValidatingFileChooser();
            openChooser.setDialogTitle(getText2(MESSAGES[56]));
            openChooser.setCurrentDirectory(new File(PoseidonRuntime
                    .getInstance().getDataDirectory()));
            openChooser.setAcceptAllFileFilterUsed(false);
            openChooser.setFileFilter(new OpenFileFilter(this));
            openMode = true;
        }
        return openChooser;
    }

    private void initComponents() {

        setTitle(getText2(MESSAGES[3]));
        getTopPanel().setLayout(new MigLayout());

        useFileCheckBox = new JCheckBox();
        useFileCheckBox.setText((getText2(MESSAGES[5])));

        useFileCheckBox.setSelected(false);

        fileLabel = FormLabel.create();
        fileLabel.setText((getText2(MESSAGES[6])));
        fileLabel.setEnabled(false);

        // The file selection combo box:
        createFileSelector();

        fileLabel.setLabelFor(fileSelector);

        removeButton = new JButton();
        removeButton.setName(MESSAGES[8]);
        // The remove button's enabled state and tooltip are set only when the site is not in
        // configuring state, which matches the condition layoutComponents uses to add the button.
        if (!siteStateActive) {
            updateRemoveButton();
        }

        tableLabel = FormLabel.create();
        tableLabel.setText((getText2(MESSAGES[9])));

        // ---- The Table: ----
        model = new SwUpdateTableModel();
        // Registering the dialog as model listener routes every table change through tableChanged.
        table = new SwUpdateTable(model);
        table.setBackground(getTopPanel().getBackground());
        model.addTableModelListener(this);
        tableScrollPane = new JScrollPane(table);
        tableScrollPane
                .setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        tableScrollPane
                .setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

        // Import button:
        importAction = new ImportAction(this);
        // The import action stays disabled until tableChanged finds the table in a savable state.
        importAction.setEnabled(false);
        importAction.putValue(MESSAGES[11], getText2(MESSAGES[1]));
        importAction.putValue(MESSAGES[10], KeyEvent.VK_S);
        importAction.putValue(MESSAGES[4], Icons.getImportIcon());
        commandBar = new CommandBar();
        commandBar.add(importAction);

        // Note label:
        noticeLabel = new FormLabel();
        noticeLabel.setText(getText2(MESSAGES[7]));
        noticeLabel.setIcon((Icons.getWarningIcon()));
        noticeLabel.setLabelType(LabelType.NOTE);
        noticeLabel.setVerticalTextPosition(SwingConstants.TOP);
        noticeLabel.setBorder(new EmptyBorder(3, 0, 0, 0));

        // Help label:
        helpLabel = new FormLabel();
        helpLabel.setText(getText2(MESSAGES[2]));
        helpLabel.setIcon((Icons.getInfoIcon()));
        helpLabel.setLabelType(LabelType.NOTE);
        helpLabel.setVerticalTextPosition(SwingConstants.TOP);
        helpLabel.setBorder(new EmptyBorder(3, 0, 0, 0));

        openButton = new JButton();
        openButton.setName(MESSAGES[0]);
        openButton.setAlignmentX(Component.LEFT_ALIGNMENT);
        openButton.setPreferredSize(new Dimension(scale(103),
                scale(24)));

        // Runs after the model exists, because updateOpenButton consults the model through
        // canApply and updateOpenTooltip.
        updateNoticeVisibility();
        updateOpenButton();

    }

    private void clearModel() {

        // Clearing is done by setting an empty list, not null.
        model.setRows(new ArrayList<AntennaEntry>());
    }

    /**
     * Safe to call with no balloon showing. The field is set to null so a later showBalloon
     * creates a fresh one.
     */
    private void hideBalloon() {
        if (balloon == null) {
            return;
        }
        balloon.hideBalloon();
        balloon.dispose();
        balloon = null;
    }

    /**
     * In file mode with a File selected, that file is the target. Otherwise the default is a file
     * in the data directory whose name joins MESSAGES[26] and MESSAGES[27].
     */
    private File getTargetFile() {
        File result;

        if (useFileCheckBox.isSelected()) {
            Object item = fileSelector.getSelectedItem();
            if (item instanceof File) {
                result = (File) item;
                return result;
            }
        }

        result = new File(PoseidonRuntime.getInstance().getDataDirectory()
                + File.separator + MESSAGES[26] + MESSAGES[27]);
        return result;
    }

    private List<AntennaEntry> getModelFiles() {
        return model.getFilledRows();
    }

    private void loadDefaultModel() {
        AntennaRecord record = new AntennaRecord();
        model.setRows(record.createRows());
    }

    /**
     * True when the cabinet model from BTSHwModelService has at least one unit.
     */
    private boolean hasCabinets() {

        return ((BTSHwModelService) PoseidonRuntime.getInstance().getService(
                BTSHwModelService.class)).getCabinetModel(CabinetModel.class)
                .getAllUnits().size() > 0;
    }

    /**
     * True only when both rules are registered in ActionService and allow the action, the model
     * checks shown all pass, and either the copy has completed or ConnInfoChecker reports the site
     * online or connected.
     */
    private boolean canApply() {

        boolean enabled = false;
        DisableOnBlockRule disableRule = (DisableOnBlockRule) ActionService.getInstance().getAction(
                DisableOnBlockRule.class);
        NoSWUpdateOngoingRule noSwRule = (NoSWUpdateOngoingRule) ActionService.getInstance().getAction(
                NoSWUpdateOngoingRule.class);

        if (disableRule != null
                && noSwRule != null
                && disableRule.isAllowed()
                && noSwRule.isAllowed()
                && !model.hasChanges()
                && !model.allRowsValid()
                && !model.hasDuplicateRow()
                && !model.hasInvalidCell()
                && (controller.getCopyCompleted()
                        || ConnInfoChecker.isOnline() || ConnInfoChecker
                            .isConnected())) {
            enabled = true;
        }
        return enabled;
    }

    /**
     * The MigLayout constraint strings come from MESSAGES. The table label, command bar and scroll
     * pane share a nested panel, added with a scaled gap of 6.
     */
    private void layoutComponents() {

        getTopPanel().add(useFileCheckBox, MESSAGES[52]);
        getTopPanel().add(fileLabel, MESSAGES[48]);
        getTopPanel().add(fileSelector, MESSAGES[55]);

        if (!siteStateActive) {
            getTopPanel().add(removeButton, MESSAGES[50]);
        }

        WidgetPanel tablePanel = new WidgetPanel(new MigLayout(
                MESSAGES[51],
                "", MESSAGES[47]));

        tablePanel.add(tableLabel);
        tablePanel.add(commandBar, MESSAGES[49]);
        tablePanel.add(tableScrollPane, MESSAGES[53]);

        getTopPanel().add(tablePanel,
                MESSAGES[46] + scale(6));

        // At most one of the notice label and the help label is added.
        if (ConnInfoChecker.needsNotice()) {
            getTopPanel().add(noticeLabel, MESSAGES[45]);
        } else if (!ConnInfoChecker.hasHelp()) {
            getTopPanel().add(helpLabel, MESSAGES[54]);
        }

        if (!siteStateActive) {
            setButtons(new JButton[] { openButton });
        }

        Dimension dimension;
        // In configuring state there is no button row, so the content area is scale(32) shorter.
        if (!siteStateActive) {
            dimension = new Dimension(dialogWidth,
                    dialogHeight);
        } else {
            dimension = new Dimension(dialogWidth,
                    dialogHeight - scale(32));
        }
        getContentPane().setMinimumSize(dimension);
        getContentPane().setPreferredSize(dimension);
        localize(this);
        setResizable(true);
        // pack must run before WindowPositioner.locate so that the position is computed from the
        // final size.
        pack();
        setLocation(WindowPositioner.locate(this));

    }

    /**
     * The chosen name gets the MESSAGES[34] prefix when it lacks MESSAGES[37], and the
     * MESSAGES[32] suffix when it lacks MESSAGES[36]. If the result already exists, the answers
     * MESSAGES[39] and text MESSAGES[38] reopen the save dialog through recursion. Cancelling
     * returns null.
     */
    private File saveFile(File rcvFile) {
        getSaveChooser();
        saveChooser.setSelectedFile(rcvFile);
        if (JFileChooser.APPROVE_OPTION == saveChooser
                .showSaveDialog(AntennaSwUpdateDialog.this)) {
            String name = saveChooser.getSelectedFile().getName();

            if (!name.startsWith(MESSAGES[37])) {
                name = MESSAGES[34] + name;
            }
            if (!name.endsWith(MESSAGES[36])) {
                name = name + MESSAGES[32];
            }
            File rcvFileWXml = new File(
                    saveChooser.getSelectedFile().getParent() + File.separator + name);
            File target = rcvFileWXml;
            if (FileUtils.checkStatus(target).equals(FileUtils.Status.EXISTS)) {
                String answer = Dialogs.showOptionDialog(this,
                        getText2(MESSAGES[33]),
                        getText2(MESSAGES[35]),
                        MessageFormat.format(getText2(MESSAGES[30]), name),
                        new String[] { MESSAGES[31], MESSAGES[39] },
                        0, null);
                if (answer.equals(MESSAGES[39])
                        || answer.equals(getText2(MESSAGES[38]))) {
                    return saveFile(rcvFile);
                }
            }
            saveChooser.setSelectedFile(target);

            List<AntennaEntry> rows = getModelFiles();
            Map<String, FileDetails> index = buildFileEntries(rows);
            // Each lookup key is the last path part of target/name, which is the row's own name
            // when that name has no separator. For example, /d/x.xml plus a.bin gives a.bin, so
            // each row receives the shared entry from buildFileEntries.
            for (AntennaEntry row : rows) {
                row.setDetails(index.get(new File(target.getAbsolutePath()
                        + File.separator + row.getDetails().getName())
                        .getName()));
            }

            // The XML is written only after the copies succeed, and the model's selected items are
            // cleared first. A failed or declined copy reopens the save dialog.
            if (saveFiles(target, rows)) {
                if (model.getSelectedItems() != null) {
                    model.getSelectedItems().clear();
                }
                SwUpdateXmlWriter writer = new SwUpdateXmlWriter();
                writer.write(target, rows);
                return target;
            } else {
                return saveFile(rcvFile);
            }
        }
        return null;
    }

    /**
     * Created on first use, with quick selection turned off and only SaveFileFilter offered.
     */
    private void getSaveChooser() {
        if (saveChooser != null) {
            return;
        }

        saveChooser = new ValidatingFileChooser();
        saveChooser.setDialogTitle(getText2(MESSAGES[24]));
        ((FileChooser) saveChooser).setUseQuickSelection(false);
        saveChooser.setAcceptAllFileFilterUsed(false);
        saveChooser.setFileFilter(new SaveFileFilter(this));
        openMode = false;
    }

    /**
     * Any previous balloon is disposed first, so at most one is shown. The new one is anchored to
     * the model's current edit cell.
     */
    private void showBalloon() {
        hideBalloon();
        String text = getText2(MESSAGES[64]);
        String title = getText2(MESSAGES[65]);
        balloonX = model.getEditRow();
        balloonY = model.getEditColumn();
        balloon = new Balloon(table, balloonX, balloonY,
                AntennaSwUpdateDialog.this, title, text, 0, 0);
        balloon.showBalloon();
    }

    /**
     * The balloon is shown only while a duplicate row exists and the recorded cell is not
     * editable; every other case hides it.
     */
    private void updateBalloon() {
        if (model.hasDuplicateRow() && !model.isEditAllowed(balloonX, balloonY)) {
            showBalloon();
        } else {
            hideBalloon();
        }
    }

    /**
     * Import is allowed only when there are no duplicates or invalid cells and allRowsValid() is
     * false.
     */
    private void updateImportAction() {
        if (model.hasDuplicateRow() || model.hasInvalidCell()
                || model.allRowsValid()) {
            importAction.setEnabled(false);
        } else {
            importAction.setEnabled(true);
        }
    }

    /**
     * The tooltip is set only when the button ends up disabled.
     */
    public void updateRemoveButton() {
        removeButton.setEnabled(hasCabinets());
        if (!removeButton.isEnabled()) {
            removeButton.setToolTipText(getText2(MESSAGES[25]));
        }
    }

    /**
     * The notice is shown until the controller reports the copy as completed.
     */
    public void updateNoticeVisibility() {
        noticeLabel.setVisible(!controller.getCopyCompleted());
    }

    /**
     * The button takes focus whenever it becomes enabled.
     */
    public void updateOpenButton() {
        boolean open = canApply();
        openButton.setEnabled(open);
        updateOpenTooltip();
        if (open) {
            openButton.requestFocus(true);
        }
    }

    /**
     * Priority runs as follows: a required notice with the copy not completed, then unsaved
     * changes, then the default text.
     */
    private void updateOpenTooltip() {
        String message = null;
        boolean completed = controller.getCopyCompleted();
        boolean changes = model.hasChanges();
        if (ConnInfoChecker.needsNotice() && !completed) {
            message = getText2(MESSAGES[41]);
        } else if (changes) {
            message = getText2(MESSAGES[42]);
        } else {
            message = getText2(MESSAGES[40]);
        }
        openButton.setToolTipText(message);
    }

    /**
     * The prefix is compared case-insensitively. The suffix MESSAGES[29] is compared as it stands
     * against the lower-cased name.
     */
    boolean isUpdateFile(File pathname) {
        String name = pathname.getName();
        return name.toLowerCase().startsWith(MESSAGES[28].toLowerCase())
                && name.toLowerCase().endsWith(MESSAGES[29]);
    }

    @Override
    public Dimension getMinimumSize() {
        // Returning the preferred size as minimum stops the dialog from being resized below its
        // packed size.
        return super.getPreferredSize();
    }

    @Override
    public boolean isMinimumSizeSet() {

        return true;
    }

    /**
     * Returns true only when the choice equals the first option; a null choice gives false.
     */
    private boolean confirmAction(final String title, String details) {
        boolean result = true;
        String[] options = { MESSAGES[59], MESSAGES[57] };
        String message = getText2(MESSAGES[58]);
        String choice = Dialogs.showOptionDialog(this, message, title, details,
                options, 0, null);

        if (!options[0].equals(choice)) {
            result = false;
        }
        return result;
    }

    private void showFileMessage(File chosen) {
        // A null file shows nothing.
        if (chosen != null) {
            Dialogs.createInfoDialog(this, getText2(MESSAGES[63]),
                    MessageFormat.format(getText2(MESSAGES[62]),
                            chosen.getName()), getText2(MESSAGES[61]), null).setVisible(true);
        }
    }

    /**
     * File chooser that rejects too long file names and file names with
     * unsupported characters.
     */
    private class ValidatingFileChooser extends FileChooser {

        /**
         * Both checks are created on first use and then reused.
         */
        private CharCheck printableCheck;
        private CharCheck ampersandCheck;

        @Override
        public void approveSelection() {

            // The checks run in order: name length, then every character of the absolute path,
            // then the name alone. The first failure shows a balloon and returns without
            // approving, leaving the chooser open.
            File file = getSelectedFile();
            if (file.getName().length() > MAX_FILE_NAME_LENGTH) {
                showNameTooLong();
                return;
            }
            Set<Character> invalidCharSet = findInvalidPathChars(file
                    .getAbsolutePath());
            if (!invalidCharSet.isEmpty()) {
                showInvalidCharsBalloon(invalidCharSet);
                return;
            }

            invalidCharSet = findInvalidNameChars(file.getName());
            if (invalidCharSet.size() > 0) {
                showInvalidCharsBalloon(invalidCharSet);
                return;
            }

            super.approveSelection();
        }

        @Override
        public void configureDialog(JDialog aDialog) {
            // In open mode the chooser starts with an empty selected file; in save mode the
            // superclass setup keeps the file set by saveFile.
            if (openMode) {
                setSelectedFile(new File(""));
            } else {
                super.configureDialog(aDialog);
            }
        }

        private Set<Character> findInvalidPathChars(String path) {
            if (printableCheck == null) {
                printableCheck = new PrintableCharCheck();
            }
            return findInvalidChars(path, printableCheck);
        }

        private Set<Character> findInvalidNameChars(String name) {
            if (ampersandCheck == null) {
                ampersandCheck = new AmpersandCharCheck();
            }
            return findInvalidChars(name, ampersandCheck);

        }

        /**
         * LinkedHashSet keeps each rejected character once, in first-seen order. For example, a&b&
         * with the ampersand check gives a set holding a single &.
         */
        private Set<Character> findInvalidChars(String path, CharCheck params) {
            Set<Character> invalidCharSet = new LinkedHashSet<Character>();

            for (int i = 0, countI = path.length(); i < countI; i++) {
                char ch = path.charAt(i);
                if (!params.accepts(ch)) {
                    invalidCharSet.add(ch);
                }
            }
            return invalidCharSet;
        }

        private void showNameTooLong() {
            closeBalloon();
            I18nLibrary bundle = I18nLibrary.getInstance();
            chooserBalloon = new Balloon(anchor,
                    SwingUtilities.getWindowAncestor(this),
                    bundle.forClass(getClass()).getMessage(
                            CHOOSER_MESSAGES[0]),
                    bundle.forClass(getClass()).getMessage(
                            CHOOSER_MESSAGES[1]), 0, 0);
            chooserBalloon.showBalloon();
        }

        /**
         * The brackets of Set.toString are cut off, so [x, y] becomes x, y. A plural 's' is passed
         * when more than one character is rejected.
         */
        protected void showInvalidCharsBalloon(Set<Character> invalidChars) {
            if (invalidChars != null && invalidChars.size() > 0) {
                closeBalloon();
                chooserBalloon = new Balloon(
                        anchor,
                        this,
                        MessageFormat.format(
                                AntennaSwUpdateDialog.this.getText2(CHOOSER_MESSAGES[2]),
                                invalidChars.toString().substring(1,
                                        invalidChars.toString().length() - 1),
                                invalidChars.size() > 1 ? 's':""),
                        AntennaSwUpdateDialog.this.getText2(CHOOSER_MESSAGES[3]), 0, 0);
                chooserBalloon.showBalloon();
            }
        }

        private final class AmpersandCharCheck implements CharCheck {

            /**
             * The ampersand is the only forbidden character.
             */
            private Set<Character> forbiddenChars = new LinkedHashSet<Character>();

            private AmpersandCharCheck() {
                forbiddenChars.add('&');
            }

            @Override
            public boolean accepts(char ch) {
                return !forbiddenChars.contains(ch);
            }
        }

        private class PrintableCharCheck implements CharCheck {

            @Override
            public boolean accepts(char ch) {
                // Accepts space through tilde (0x20 to 0x7E), which includes / \ and :. Control
                // characters and any non-ASCII character are rejected.
                return ch >= 0x0020 && ch <= 0x007E;
            }
        }
    }

    interface CharCheck {
        public boolean accepts(char ch);
    }

    /**
     * Restores a string that is stored XOR-masked with a repeating mask of
     * five values.
     */
    static String decode(String encoded, int mask0, int mask1, int mask2,
            int mask3, int mask4) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // The mask cycles with the character position: positions 0, 5, 10 use mask0, 1, 6, 11
            // use mask1, and so on.
            switch (i % 5) {
                case 0:
                    mask = mask0;
                    break;
                case 1:
                    mask = mask1;
                    break;
                case 2:
                    mask = mask2;
                    break;
                case 3:
                    mask = mask3;
                    break;
                default:
                    mask = mask4;
                    break;
            }
            // XOR is its own inverse, so applying the same five masks again gives back the input.
            chars[i] = (char) (chars[i] ^ mask);
        }
        // Interning makes equal results the same String instance.
        return new String(chars).intern();
    }

    /**
     * Filled by the static initializer below when the class loads, before any instance field such
     * as placeholderText reads from it. Every entry uses the same mask set, and the code refers to
     * indices 0 to 75.
     */
    private static final String[] MESSAGES;
    static {
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "" };
        MESSAGES = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            MESSAGES[i] = decode(encoded[i], 75, 38, 35, 1, 29);
        }
    }

    // Message keys of the file chooser's warning balloons.
    private static final String[] CHOOSER_MESSAGES = {
            decode("", 65, 32, 115, 2, 56),
            decode("", 65, 32, 115, 2, 56),
            decode("", 65, 32, 115, 2, 56),
            decode("", 65, 32, 115, 2, 56) };

}

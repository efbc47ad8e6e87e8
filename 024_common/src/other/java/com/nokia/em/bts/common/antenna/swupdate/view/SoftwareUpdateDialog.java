/*
 * Modal dialog that builds a list of software update entries, edits it in a table, saves it as a
 * file and starts the update. The entries come either from a saved file chosen in the combo box
 * (file mode) or from the cabinet defaults. The constructor builds the components, wires the
 * listeners and lays them out. After that, table-model events drive the error balloon, the save-as
 * action and the apply button. Switching mode, changing the file and closing the dialog all ask
 * first when the table holds unsaved edits. The companion listener classes share fileSelector and
 * selectedFile, and the static multiIterationMode flag, toggled together with
 * ScfUpdateFlags.active, alters loops and early returns across the methods.
 */
package com.nokia.em.bts.common.antenna.swupdate.view;

import com.nokia.em.bts.common.action.rules.impl.NoSWUpdateOngoingRule;
import com.nokia.em.bts.common.antenna.swupdate.model.CabinetSwUpdateSource;
import com.nokia.em.bts.common.antenna.swupdate.model.FileStorage;
import com.nokia.em.bts.common.antenna.swupdate.model.FileTableModel;
import com.nokia.em.bts.common.antenna.swupdate.model.SwUpdateComponent;
import com.nokia.em.bts.common.antenna.swupdate.model.SwUpdateEntry;
import com.nokia.em.bts.common.antenna.swupdate.model.SwUpdateFileLoader;
import com.nokia.em.bts.common.component.ComponentTextUtil;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.SessionManager;
import com.nokia.em.bts.common.dialog.Dialogs;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.bts.common.util.BuildFlags;
import com.nokia.em.bts.common.util.ui.HelpAwareDialog;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.mvc.MvcModel;
import com.nokia.em.poseidon.gui.common.file.FileComboBox;
import com.nokia.em.poseidon.gui.common.file.PoseidonFileChooser;
import com.nokia.em.poseidon.gui.common.rules.DisableOnBlockRule;
import com.nokia.em.poseidon.services.state.PStateManagerImpl;
import com.nokia.em.poseidon.services.ui.action.RuleRegistry;
import com.nokia.em.poseidon.util.file.FileUtil;
import com.nokia.em.poseidon.util.probe.ProbeConfig;
import com.nokia.em.poseidon.util.probe.Probes;
import com.nokia.em.sitemgr.services.state.SiteManagerState;
import com.jalsalor.widgets.BasePanel;
import com.jalsalor.widgets.WidgetConstants;
import com.jalsalor.widgets.balloon.BalloonMessage;
import com.jalsalor.widgets.commandbar.CommandBar;
import com.jalsalor.widgets.icons.Icons;
import com.jalsalor.widgets.labels.TextLabel;
import com.jalsalor.widgets.util.ScreenScale;

import java.awt.Dimension;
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
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

/**
 * <p>
 * Application specific software update dialog.
 * 
 */
public class SoftwareUpdateDialog extends HelpAwareDialog implements TableModelListener {
    /**
     * Encoded UI texts and keys, decoded once when the class is loaded.
     */
    private static final String[] messages;

    static {
        // Each entry is decoded once when the class loads; the code reads texts, keys and layout
        // constraints from messages by fixed index, so the order of this array must stay as it is.
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "" };
        messages = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            messages[i] = decode(encoded[i]);
        }
    }

    /**
     * Base content size, scaled for the screen; layoutComponents takes a scaled 32 off the height
     * in site manager mode or when multiIterationMode is set.
     */
    private static final int defaultHeight = ScreenScale.scale(369);

    private static final int defaultWidth = ScreenScale.scale(960);

    private JCheckBox fileModeBox;

    private int height = defaultHeight;

    private final String tag = messages[57];

    /**
     * Package-visible because FileSelectionListener and OpenSelectedFileTask read it; File items
     * are loadable files, and an ImageIcon item is treated as a request to browse with the open
     * chooser.
     */
    FileComboBox fileSelector;

    private TextLabel tableLabel;

    private JTable table;

    private TextLabel fileLabel;

    private BalloonMessage balloon;

    private JButton loadDefaultsButton;

    /**
     * balloonX holds the model's error column and balloonY its error row; updateBalloon uses them
     * to test whether that cell is still invalid.
     */
    private int balloonY;

    private int balloonX;

    private TextLabel hintLabel;

    private final Logger logger = Logger.getLogger(getClass());

    private int width = defaultWidth;

    private JFileChooser openChooser;

    private Action refreshAction;

    private CommandBar commandBar;

    private JFileChooser saveChooser;

    private JScrollPane tableScrollPane;

    private FileTableModel tableModel;

    private JButton applyButton;

    /**
     * True when the current application state is a SiteManagerState; in that mode the
     * load-defaults and apply buttons are not laid out, and the dialog is a scaled 32 pixels
     * shorter.
     */
    private boolean sitemgrMode;

    /**
     * The file whose entries are in the table; it is null in default mode and after a failed load,
     * and FileSelectionListener compares new selections against it.
     */
    File selectedFile;

    /**
     * Set only when a chooser is first created: true by getOpenChooser, false by getSaveChooser;
     * ValidatingFileChooser.prepareDialog reads it.
     */
    private boolean openMode;

    /**
     * Shared flag; when set, loops stop after their first element and several
     * early returns are skipped.
     */
    public static boolean multiIterationMode;

    /**
     * 
     * @param model
     *            MVC model
     * @param arg1
     *            parent frame
     * @param title
     *            dialog title
     */
    public SoftwareUpdateDialog(final MvcModel model, final JFrame arg1, final String title) {
        super(model, arg1, title);

        // The flag is read before building, so the ScfUpdateFlags toggle at the end depends on its
        // value at construction time.
        boolean multiIter = multiIterationMode;

        // A probe brackets component creation, wiring and layout under the id in messages[59].
        Probes.register(ProbeConfig.ExecutionMode.MULTIPLE_EXECUTION, messages[59],
                messages[58]);
        Probes.begin(messages[59]);

        setModal(true);

        // sitemgrMode must be known before initComponents and layoutComponents, because both skip
        // parts of the UI in site manager mode.
        sitemgrMode = ((PStateManagerImpl) PoseidonRuntime.getInstance().getService(PStateManagerImpl.class))
                .getCurrentState() instanceof SiteManagerState;

        // The order matters: addListeners needs the components created by initComponents, and
        // layoutComponents adds them to the window and packs it.
        initComponents();

        addListeners();

        layoutComponents();

        Probes.end(messages[59]);

        initHelp();

        // When the flag was set at construction, flips the global ScfUpdateFlags.active;
        // onToggleSelection in turn flips multiIterationMode while ScfUpdateFlags.active is set.
        if (multiIter) {
            ScfUpdateFlags.active = !ScfUpdateFlags.active;
        }
    }

    /**
     * XORs each character with a key that repeats every five positions (112, 88, 91, 17, 45), so
     * position 7 uses 7 % 5 = 2, key 91; the result is interned so that equal texts share one
     * instance.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 112;
                    break;
                case 1:
                    key = 88;
                    break;
                case 2:
                    key = 91;
                    break;
                case 3:
                    key = 17;
                    break;
                default:
                    key = 45;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public boolean connectionInterrupted(final ConnectionEvent event) throws Exception {
        // Disables load-defaults and apply while the connection is down; connectionResumed
        // recomputes both.
        loadDefaultsButton.setEnabled(false);
        applyButton.setEnabled(false);
        return true;
    }

    @Override
    public void connectionResumed() throws Exception {
        // Recomputes load-defaults from the cabinet and apply from canApplySwUpdate, and makes
        // apply the default button only when it is enabled; exceptions propagate to the caller.
        try {
            updateLoadDefaultsButton();
            applyButton.setEnabled(canApplySwUpdate());
            if (canApplySwUpdate()) {
                setDefaultButton2(applyButton);
            }
        } catch (Exception e) {
            throw e;
        }
    }

    @Override
    public void tableChanged(TableModelEvent arg0) {
        int column = arg0.getColumn();
        // Events for columns 0 and 7 leave the balloon and buttons untouched; whole-row events
        // carry TableModelEvent.ALL_COLUMNS (-1) and are processed.
        if (column == 0 || column == 7) {
            return;
        }
        // The error position is taken from the model before updateBalloon, which shows or hides
        // the balloon at that cell.
        balloonX = tableModel.getErrorColumn();
        balloonY = tableModel.getErrorRow();
        updateBalloon();
        updateRefreshAction();
        updateApplyButton();
        table.repaint();
    }

    @Override
    protected void finishClose() {
        // Closes without asking when nothing is modified or the session is shutting down;
        // otherwise it closes only if confirmProceed returns true.
        if (!tableModel.isModified() || SessionManager.getInstance().isShuttingDown() || confirmProceed()) {
            super.finishClose();
        }
    }

    private boolean confirmProceed() {
        String confirmProceed = ComponentTextUtil.formatMessage(messages[67],
                localize(messages[66]));
        String title = localize(messages[65]);
        String confirmProceedMsg = ComponentTextUtil.formatMessage(messages[61],
                localize(messages[64]));
        String[] options = new String[]{
                messages[62],
                messages[68] };

        String option = Dialogs.showOptionDialog(this, confirmProceed, title,
                confirmProceedMsg, options, 1, null);

        // A dismissed dialog (null) or the answer messages[60] returns false; any other answer
        // returns true only when it equals messages[63].
        if (option == null
                || messages[60].equals(option)) {
            return false;
        } else {
            return messages[63].equals(option);
        }
    }

    /**
     * Copies the files of the entries next to the destination when they lie in
     * another directory, after the user has confirmed it.
     * 
     * @param destination
     * @param entries
     */
    protected boolean saveFiles(File destination, final List<SwUpdateEntry> entries) {
        boolean multiIter = multiIterationMode;

        File inputFile = null;
        File outputFile = null;
        File outDirectory = destination.getParentFile();
        // Copies only when at least one source file lies outside the destination's directory; when
        // all are already there, it returns true without asking.
        if (isOutsideDirectory(destination.getParentFile(), entries)) {
            if (askConfirm(destination)) {
                // Each entry's file goes into the destination directory under its own file name;
                // the first IOException is logged and returns false, and files already copied stay
                // in place.
                for (SwUpdateEntry swUpdateEntry : entries) {
                    inputFile = swUpdateEntry.getFile().getSourceFile();
                    outputFile = new File(outDirectory.getAbsolutePath() + File.separator
                            + swUpdateEntry.getFile().getFileName());
                    try {
                        FileUtil.copy(outputFile, inputFile);
                    } catch (IOException e) {
                        logger.error(e);
                        return false;
                    }
                    if (multiIter) {
                        break;
                    }
                }
            } else {
                // Declining the confirmation returns false, which makes chooseSaveFile open the
                // save chooser again.
                return false;
            }
        }
        return true;
    }

    /**
     * Builds one SwUpdateComponent per distinct file name and attaches it to every entry with that
     * name. For example, entries for a.bin, b.bin and a.bin give a map of two components, and the
     * first and third entries point to the same one.
     */
    private Map<String, SwUpdateComponent> createEntryMap(final List<SwUpdateEntry> newEntries) {
        boolean multiIter = multiIterationMode;

        Map<String, SwUpdateComponent> entryMap = new HashMap<String, SwUpdateComponent>();

        File inputFile = null;
        SwUpdateComponent swUpdateComp = null;
        long fileLength = 0;
        String newFileName = null;
        for (SwUpdateEntry swUpdateEntry : newEntries) {
            inputFile = swUpdateEntry.getFile().getSourceFile();
            newFileName = swUpdateEntry.getFile().getFileName();
            if (!entryMap.containsKey(newFileName)) {
                swUpdateComp = new SwUpdateComponent();
                // The size comes from the source file's length on disk, and blocksFor turns it
                // into a block count of at least one.
                fileLength = inputFile.length();
                swUpdateComp.setSize(fileLength);
                swUpdateComp.setBlockCount(blocksFor(fileLength));
                swUpdateComp.setName(swUpdateEntry.getFile().getFileName());
                swUpdateComp.setFileName(swUpdateEntry.getFile().getFileName());
                swUpdateComp.setDescription("");
                entryMap.put(newFileName, swUpdateComp);
            }
            swUpdateEntry.setAntenna(entryMap.get(newFileName));
            if (multiIter) {
                break;
            }
        }

        return entryMap;
    }

    private boolean askConfirm(File file) {
        String[] possibleValues = new String[]{ messages[53],
                messages[55] };
        String option = Dialogs.showOptionDialog(this, localize(messages[51]), localize(messages[52]),
                localize(messages[54]), possibleValues, 0, null);
        // Only the first option counts as consent; the second option or a closed dialog returns
        // false.
        if (possibleValues[0].equals(option)) {
            return true;
        }
        return false;
    }

    private boolean isOutsideDirectory(File curDirectory, final List<SwUpdateEntry> entries) {
        boolean multiIter = multiIterationMode;

        File inputFile = null;
        for (SwUpdateEntry swUpdateEntry : entries) {
            inputFile = swUpdateEntry.getFile().getSourceFile();
            // Compares absolute parent paths ignoring case, so C:\a and c:\A count as the same
            // directory; an empty list returns false.
            if (!inputFile.getParentFile().getAbsolutePath()
                    .equalsIgnoreCase(curDirectory.getAbsolutePath())) {
                return true;
            }
            if (multiIter) {
                break;
            }
        }
        return false;
    }

    private long blocksFor(long fileLength) {
        // Rounds the length up to whole 512 KiB (524288-byte) blocks, with a minimum of one: 0
        // bytes gives 1, 524288 gives 1 and 524289 gives 2.
        long SIZE_PER_BLOCK = 512 * 1024;
        long numBlocks;

        if (fileLength % SIZE_PER_BLOCK == 0) {
            numBlocks = fileLength / SIZE_PER_BLOCK;
        } else {
            /* Round up to the next integer */
            numBlocks = fileLength / SIZE_PER_BLOCK + 1;
        }

        /* At least one block even if the file is empty */
        if (numBlocks == 0) {
            return 1;
        }
        return numBlocks;
    }

    /**
     * Runs after the check box has already changed, so with unsaved edits it sets the box back
     * while the user decides and restores the new state only on consent.
     */
    protected void onToggleSelection() {
        boolean multiIter = multiIterationMode;

        // Clearing selectedFile first means that any later file selection counts as new for
        // FileSelectionListener.
        selectedFile = null;
        boolean fileMode = fileModeBox.isSelected();
        String title = localize(messages[44]);
        String msg = new File(fileSelector.getSelectedItem().toString()).getName();
        if (fileMode) {
            // Entering file mode names the default file in the prompt; leaving it names the file
            // currently selected in the combo box.
            msg = MessageFormat.format(localize(messages[46]), getDefaultFile().getName());
        } else {
            msg = MessageFormat.format(localize(messages[45]), msg);
        }
        if (tableModel.isModified()) {
            fileModeBox.setSelected(!fileMode);
            if (!confirmDialog(title, msg, getDefaultFile())) {
                return;
            }
            fileModeBox.setSelected(fileMode);
        }

        // In file mode the combo box is enabled and the emptied table is disabled until a file
        // loads; leaving file mode disables the combo box and enables the table.
        setFileSelectionEnabled(fileMode);

        clearEntries();

        setTableEnabled(!fileMode);
        // Clearing the selection fires only a deselect event, which FileSelectionListener ignores.
        fileSelector.setSelectedIndex(-1);

        // While ScfUpdateFlags.active is set, multiIterationMode is flipped relative to its value
        // on entry.
        if (ScfUpdateFlags.active) {
            multiIterationMode = !multiIter;
        }
    }

    private void setFileSelectionEnabled(boolean fileMode) {
        fileLabel.setEnabled(fileMode);
        fileSelector.setEnabled(fileMode);
    }

    private void setTableEnabled(boolean fileMode) {
        // The argument matters only in file mode; outside file mode both label and table are set
        // enabled, and so are they in file mode when multiIterationMode is set.
        if (fileModeBox.isSelected()) {
            tableLabel.setEnabled(fileMode);
            table.setEnabled(fileMode);
            if (!multiIterationMode) {
                return;
            }
        }
        tableLabel.setEnabled(true);
        table.setEnabled(true);
    }

    /**
     * Asks before discarding unsaved edits, leaves file mode if needed, and then fills the table
     * from the cabinet through CabinetSwUpdateSource.
     */
    protected void onLoadDefaults() {
        if (tableModel.isModified()) {
            String title = localize(messages[48]);
            String msg = MessageFormat.format(localize(messages[47]), getDefaultFile().getName());
            if (!confirmDialog(title, msg, getDefaultFile())) {
                return;
            }
        }

        clearEntries();

        if (fileModeBox.isSelected()) {

            // Resets the file-mode widgets directly instead of going through onToggleSelection, so
            // no second confirmation appears.
            fileModeBox.setSelected(false);
            fileSelector.setSelectedIndex(-1);
            fileLabel.setEnabled(false);
            fileSelector.setEnabled(false);

            setTableEnabled(true);
        }
        loadDefaultEntries();
    }

    protected void onSaveAs() {
        // chooseSaveFile writes the entries and returns the saved file, or null on cancel; on
        // success the table is cleared and selectFile selects the new file and reloads it.
        File saveFile = chooseSaveFile(getDefaultFile());
        if (saveFile != null) {
            clearEntries();
            selectFile(saveFile);
        }
    }

    private void selectFile(File file) {
        boolean multiIter = multiIterationMode;

        boolean isExisting = false;
        // Adds the file to the combo box only if no equal File is listed, then selects it and
        // calls updateFileSelection, which loads its entries; with multiIterationMode set, only
        // the first item is compared.
        for (int i = 0; i < fileSelector.getModel().getSize(); i++) {
            if (fileSelector.getModel().getElementAt(i) instanceof File
                    && file.equals(fileSelector.getModel().getElementAt(i))) {
                isExisting = true;
                if (!multiIter) {
                    break;
                }
            }
            if (multiIter) {
                break;
            }
        }
        if (!isExisting) {
            fileSelector.addItem(file);
        }
        JFileChooser chooser = getOpenChooser();
        fileSelector.setFileChooser(chooser);
        fileSelector.setSelectedItem(file);
        updateFileSelection(chooser);

    }

    /**
     * Handler of the apply button. In file mode it reloads the chosen file to make sure it still
     * reads; on failure the file is removed from the combo box with an error and the dialog stays
     * open.
     */
    protected void onRemove() {

        if (fileSelector.getSelectedItem() instanceof File) {
            File file = (File) fileSelector.getSelectedItem();
            selectedFile = file;
            if (!loadEntries(file)) {
                fileSelector.setSelectedIndex(-1);
                selectedFile = null;
                fileSelector.removeItem(file);
                setTableEnabled(false);
                showErrorFor(file);
                return;
            }
        }

        // Disposes first and starts the update later on the event queue; when the combo box holds
        // no File selection, OpenSelectedFileTask starts nothing.
        dispose();
        SwingUtilities.invokeLater(new OpenSelectedFileTask(this));
    }

    private void addListeners() {
        fileModeBox.addActionListener(new CheckBoxListener(this));

        loadDefaultsButton.addActionListener(new LoadDefaultsListener(this));
        // The apply button is wired to RemoveListener, whose handler is onRemove.
        applyButton.addActionListener(new RemoveListener(this));
    }

    private void createFileCombo() {
        fileSelector = new FileComboBox(
                messages[40]);

        fileSelector.setMandatoryEntry(true);
        fileSelector.setPreferredSize(new Dimension(ScreenScale.scale(250), ScreenScale.scale(19)));
        // Starts disabled; setFileSelectionEnabled turns it on in file mode.
        fileSelector.setEnabled(false);

        // The same open chooser instance is given to the combo box and to its listener.
        JFileChooser chooser = getOpenChooser();
        fileSelector.setFileChooser(chooser);
        fileSelector.addItemListener(new FileSelectionListener(this, chooser));
    }

    /**
     * Asks before discarding unsaved edits, then either browses with the chooser or loads the
     * selected file. At the end the table is enabled only when a File is selected.
     */
    void updateFileSelection(JFileChooser chooser) {
        boolean multiIter = multiIterationMode;

        if (tableModel.isModified()) {
            // If the user refuses, the combo box goes back to the file that was loaded, or to the
            // default file when none was.
            File defaultFile = selectedFile == null ? getDefaultFile() : selectedFile;
            if (!confirmDialog(localize(messages[38]),
                    MessageFormat.format(localize(messages[39]),
                            defaultFile.getName()), defaultFile)) {
                fileSelector.setSelectedItem(defaultFile);
                return;
            }
        }

        selection: {
            // An ImageIcon item means browse: the selection is cleared and the chooser opens, and
            // a file that loads is added and selected while a failed load leaves nothing selected
            // and shows an error.
            if (fileSelector.getSelectedItem() instanceof ImageIcon) {
                fileSelector.setSelectedIndex(-1);
                int result = chooser.showOpenDialog(this);
                if (result == JFileChooser.APPROVE_OPTION) {
                    File file = chooser.getSelectedFile();
                    if (loadEntries(file)) {
                        // selectFile selects the file and calls this method again, which reloads
                        // it; only afterwards does selectedFile take the new file.
                        selectFile(file);
                        selectedFile = file;
                        if (multiIter) {
                            fileSelector.setSelectedIndex(-1);
                            selectedFile = (File) fileSelector.getSelectedItem();

                            showErrorFor(file);
                        }
                    } else {
                        fileSelector.setSelectedIndex(-1);
                        selectedFile = (File) fileSelector.getSelectedItem();

                        showErrorFor(file);
                    }
                    if (!multiIter) {
                        break selection;
                    }
                }
                // Cancelling the chooser puts back the file that was loaded, or leaves nothing
                // selected when selectedFile is null.
                fileSelector.setSelectedItem(selectedFile);
                if (!multiIter) {
                    break selection;
                }
            }

            if (fileSelector.getSelectedItem() instanceof File) {
                File file = (File) fileSelector.getSelectedItem();
                selectedFile = file;
                // A selected File is kept only if its name passes isSwUpdateFile and the loader
                // reads it; otherwise it is dropped from the combo box and reported.
                if (!isSwUpdateFile(file) || !loadEntries(file)) {
                    clearEntries();

                    fileSelector.setSelectedIndex(-1);
                    selectedFile = null;
                    fileSelector.removeItem(file);
                    showErrorFor(file);
                }
            }
        }
        // A selected File enables the table and sets its full path as the tooltip; otherwise the
        // table is disabled and the tooltip cleared.
        if (fileSelector.getSelectedItem() instanceof File) {
            setTableEnabled(true);
            fileSelector.setToolTipText(fileSelector.getSelectedItem().toString());
            if (!multiIter) {
                return;
            }
        }
        setTableEnabled(false);
        fileSelector.setToolTipText(null);
    }

    private boolean loadEntries(File file) {
        // Always empties the table first; returns false only when the loader yields null, and a
        // blank file name leaves the table empty and returns true.
        clearEntries();
        if (!"".equals(file.getName().trim())) {
            SwUpdateFileLoader loader = new SwUpdateFileLoader();
            List<SwUpdateEntry> entries = loader.readSwUpdates(file);

            if (entries == null) {
                return false;
            }

            tableModel.setEntries(entries);
        }
        return true;
    }

    private JFileChooser getOpenChooser() {
        // Created on first use, starting in the application home directory and showing only
        // directories and software update files.
        if (openChooser == null) {
            openChooser = new ValidatingFileChooser();
            openChooser.setDialogTitle(localize(messages[70]));
            openChooser.setCurrentDirectory(new File(PoseidonRuntime.getInstance().getHomeDirectory()));
            openChooser.setAcceptAllFileFilterUsed(false);
            openChooser.setFileFilter(new SwUpdateFileFilter(this));
            openMode = true;
        }
        return openChooser;

    }

    /**
     * The table model gets this dialog as its listener, so every edit passes through tableChanged.
     */
    private void initComponents() {
        setTitle(localize(messages[21]));

        getContentPanel().setLayout(new MigLayout());

        fileModeBox = new JCheckBox();
        fileModeBox.setText(localize(messages[17]));
        fileModeBox.setSelected(false);

        fileLabel = TextLabel.createLabel();
        fileLabel.setText(localize(messages[12]));

        fileLabel.setEnabled(false);

        createFileCombo();
        fileLabel.setLabelFor(fileSelector);

        loadDefaultsButton = new JButton();
        loadDefaultsButton.setName(messages[16]);

        // Outside site manager mode, load-defaults is enabled only when the cabinet has modules.
        if (!sitemgrMode) {
            updateLoadDefaultsButton();
        }

        tableLabel = TextLabel.createLabel();
        tableLabel.setText(localize(messages[19]));

        tableModel = new FileTableModel();
        table = new SwUpdateTable(
                tableModel);
        table.setBackground(getContentPanel().getBackground());
        tableModel.addTableModelListener(this);
        tableScrollPane = new JScrollPane(table);
        tableScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        tableScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

        refreshAction = new SaveAsAction(this);
        // Starts disabled; updateRefreshAction enables it once the table has no invalid, empty or
        // missing-file cells.
        refreshAction.setEnabled(false);
        refreshAction.putValue(messages[20], localize(messages[22]));
        refreshAction.putValue(messages[18], 83);
        refreshAction.putValue(messages[15], Icons.getSaveAsIcon());

        commandBar = new CommandBar();

        commandBar.add(refreshAction);

        hintLabel = new TextLabel();

        hintLabel.setText(localize(messages[14]));
        hintLabel.setIcon(Icons.getInfoIcon());
        hintLabel.setLabelType(WidgetConstants.HINT);
        hintLabel.setVerticalTextPosition(SwingConstants.TOP);
        hintLabel.setBorder(new EmptyBorder(3, 0, 0, 0));

        applyButton = new JButton();
        applyButton.setName(messages[13]);
        applyButton.setAlignmentX(JButton.LEFT_ALIGNMENT);
        applyButton.setPreferredSize(new Dimension(ScreenScale.scale(103), ScreenScale.scale(24)));
        // Apply starts enabled only if canApplySwUpdate already holds.
        updateApplyButton();
    }

    private void clearEntries() {
        tableModel.setEntries(new ArrayList<SwUpdateEntry>());
    }

    private void hideBalloon() {
        if (balloon == null) {
            return;
        }
        balloon.hideMessage();
        balloon.dispose();
        balloon = null;
    }

    /**
     * In file mode with a File selected, returns that file; otherwise returns a fixed name in the
     * application home directory, used in prompts and as the save chooser's first suggestion.
     */
    private File getDefaultFile() {
        if (fileModeBox.isSelected()) {
            Object file = fileSelector.getSelectedItem();
            if (file instanceof File) {
                return (File) file;
            }
        }

        return new File(PoseidonRuntime.getInstance().getHomeDirectory() + File.separator + messages[50]
                + messages[49]);
    }

    private List<SwUpdateEntry> getEntries() {
        return tableModel.getEntries();
    }

    private void loadDefaultEntries() {

        CabinetSwUpdateSource source = new CabinetSwUpdateSource();
        tableModel.setEntries(source.getSwUpdates());
    }

    private boolean hasCabinet() {
        BTSHwModelService modelService = (BTSHwModelService) (PoseidonRuntime.getInstance()
                .getService(BTSHwModelService.class));
        CabinetModel cabinetModel = modelService.getCabinetModel(CabinetModel.class);
        // True when the cabinet model lists at least one module.
        return cabinetModel.getModules().size() > 0;
    }

    private boolean canApplySwUpdate() {
        DisableOnBlockRule blockRule = (DisableOnBlockRule) (RuleRegistry.getInstance()
                .getRule(DisableOnBlockRule.class));
        NoSWUpdateOngoingRule swProgressRule = (NoSWUpdateOngoingRule) (RuleRegistry.getInstance()
                .getRule(NoSWUpdateOngoingRule.class));

        // Apply needs both rules registered and fulfilled, no unsaved edits, and no missing,
        // invalid or empty cells; a rule missing from the registry gives false rather than an
        // exception.
        return blockRule != null
                && swProgressRule != null
                && blockRule.isFulfilled() && swProgressRule.isFulfilled() && !tableModel.isModified()
                && !tableModel.hasMissingFiles() && !tableModel.hasInvalidCells()
                && !tableModel.hasEmptyCells();
    }

    /**
     * Adds the widgets with MigLayout constraints from messages, then fixes the content size: the
     * full default size normally, and a scaled 32 pixels less in site manager mode (no button row)
     * or when multiIterationMode is set.
     */
    private void layoutComponents() {

        getContentPanel().add(fileModeBox, messages[30]);
        getContentPanel().add(fileLabel, messages[35]);
        getContentPanel().add(fileSelector, messages[27]);

        if (!sitemgrMode) {
            getContentPanel().add(loadDefaultsButton, messages[31]);
        }

        BasePanel tableWrapper = new BasePanel(
                new MigLayout(messages[34], "", messages[26]));
        tableWrapper.add(tableLabel);
        tableWrapper.add(commandBar, messages[33]);
        tableWrapper.add(tableScrollPane, messages[32]);

        getContentPanel().add(tableWrapper, messages[28]
                + ScreenScale.scale(6));
        getContentPanel().add(hintLabel, messages[29]);

        if (!sitemgrMode) {
            setButtons(new JButton[]{ applyButton });
        }

        Dimension size;

        if (!sitemgrMode) {
            size = new Dimension(width, height);

            if (multiIterationMode) {
                size = new Dimension(width, height - ScreenScale.scale(32));
            }
        } else {
            size = new Dimension(width, height - ScreenScale.scale(32));
        }
        // Minimum and preferred size are set equal before pack, and getMinimumSize below also
        // reports the preferred size, so the dialog keeps at least that size.
        getContentPane().setMinimumSize(size);
        getContentPane().setPreferredSize(size);

        localizeComponents(this);
        setResizable(true);
        pack();

        // Centering comes after pack so that the packed size is used.
        setLocation(BuildFlags.getCenteredLocation(this));

    }

    /**
     * Repeats the save chooser until the entries are saved or the user cancels, and returns the
     * destination file or null. An existing file needs overwrite consent, and each retry is a
     * recursive call.
     */
    private File chooseSaveFile(File entry) {
        boolean multiIter = multiIterationMode;

        getSaveChooser();

        saveChooser.setSelectedFile(entry);

        int dialogResult = saveChooser.showSaveDialog(this);

        if (dialogResult == JFileChooser.APPROVE_OPTION) {
            String name = saveChooser.getSelectedFile().getName();

            // If the name lacks the start in messages[8], messages[7] is put in front; if it lacks
            // the end in messages[6], messages[2] is appended.
            if (!name.startsWith(messages[8])) {
                name = messages[7] + name;
            }

            if (!name.endsWith(messages[6])) {
                name = name + messages[2];
            }

            File destination = new File(saveChooser.getSelectedFile().getParent() + File.separator
                    + name);

            if (FileUtil.getState(destination)
                    .equals(FileUtil.FileState.EXISTS)) {
                String[] options = new String[]{
                        messages[5],
                        messages[3] };
                String title = localize(messages[4]);
                String header = localize(messages[11]);
                String msg = MessageFormat.format(localize(messages[10]), name);
                String option = Dialogs.showOptionDialog(this, title, header, msg, options, 0, null);
                // A dismissed overwrite question, the second option, or an answer equal to
                // localized messages[9] opens the chooser again.
                if (option == null
                        || option.equals(options[1])
                        || option.equals(localize(messages[9]))) {
                    return chooseSaveFile(entry);
                }
            }

            saveChooser.setSelectedFile(destination);

            List<SwUpdateEntry> entries = getEntries();
            Map<String, SwUpdateComponent> entryMap = createEntryMap(entries);

            // Points each entry at the shared component for its file name; the key is the last
            // element of destination plus file name.
            for (SwUpdateEntry swUpdateEntry : entries) {

                File target = new File(destination.getAbsolutePath() + File.separator
                        + swUpdateEntry.getFile().getFileName());
                swUpdateEntry.setAntenna(entryMap.get(target
                        .getName()));

                if (multiIter) {
                    break;
                }
            }

            if (saveFiles(destination, entries)) {
                // Empties the model's modified-row list before FileStorage writes the entries to
                // the destination.
                if (tableModel.getModifiedRows() != null) {
                    tableModel.getModifiedRows().clear();
                }
                new FileStorage().save(destination, entries);
                return destination;
            }
            // A declined or failed copy in saveFiles opens the chooser again.
            return chooseSaveFile(entry);
        }

        return null;
    }

    private void getSaveChooser() {
        // Created once; openMode is cleared only at that creation.
        if (saveChooser != null) {
            return;
        }
        saveChooser = new ValidatingFileChooser();
        saveChooser.setDialogTitle(localize(messages[56]));
        ((PoseidonFileChooser) saveChooser)
                .setUseQuickSelection(false);
        saveChooser.setAcceptAllFileFilterUsed(false);
        saveChooser.setFileFilter(new SaveFileFilter(this));
        openMode = false;
    }

    /**
     * Replaces any open balloon with a new one anchored to the table at the model's current error
     * column and row.
     */
    private void showBalloon() {
        hideBalloon();

        String title = localize(messages[37]);
        String msg = localize(messages[36]);
        balloonX = tableModel.getErrorColumn();
        balloonY = tableModel.getErrorRow();
        balloon = new BalloonMessage(table, balloonX, balloonY, this,
                msg, title, 0, 0);
        balloon.showMessage();
    }

    private void showErrorFor(File refFile) {
        // A null file is ignored; otherwise an error dialog naming the file is shown.
        if (refFile != null) {
            String errorTitle = localize(messages[42]);
            String errorMsg = MessageFormat.format(localize(messages[43]), refFile.getName());

            Dialogs.createErrorDialog(this, errorTitle,
                    errorMsg,
                    localize(messages[41]), null).setVisible(true);

        }
    }

    private boolean confirmDialog(String title, String msg, File entry) {
        String[] options = new String[]{
                messages[25],
                messages[24] };
        String mainTitle = localize(messages[23]);

        String option = Dialogs.showOptionDialog(this, mainTitle, title, msg, options, 0, null);
        // Only the first option confirms; any other answer, including a closed dialog, returns
        // false.
        if (options[0].equals(option)) {
            return true;
        }
        return false;
    }

    private void updateBalloon() {
        // Shows the balloon while the model has invalid cells and the remembered cell is invalid,
        // and hides it otherwise; with multiIterationMode set, it is hidden right after being
        // shown.
        if (tableModel.hasInvalidCells() && !tableModel.isCellValid(balloonX, balloonY)) {
            showBalloon();
            if (!multiIterationMode) {
                return;
            }
        }
        hideBalloon();
    }

    private void updateRefreshAction() {
        // Save-as is disabled while any cell is invalid, empty or missing its file, but
        // multiIterationMode leaves it enabled anyway.
        if (tableModel.hasInvalidCells() || tableModel.hasEmptyCells() || tableModel.hasMissingFiles()) {
            refreshAction.setEnabled(false);
            if (!multiIterationMode) {
                return;
            }
        }
        refreshAction.setEnabled(true);
    }

    public void updateLoadDefaultsButton() {
        // The explanatory tooltip is set only when the button is disabled, and it stays when the
        // button is later enabled.
        loadDefaultsButton.setEnabled(hasCabinet());
        if (!loadDefaultsButton.isEnabled()) {
            loadDefaultsButton.setToolTipText(localize(messages[69]));
        }
    }

    public void updateApplyButton() {
        // Focus moves to apply whenever it becomes usable.
        boolean canApplyDownload = canApplySwUpdate();
        applyButton.setEnabled(canApplyDownload);
        if (canApplyDownload) {
            applyButton.requestFocus(true);
        }
    }

    final boolean isSwUpdateFile(File entry) {
        String name = entry.getName();

        // The prefix test lowercases both sides; the ending test compares the lowercased name with
        // messages[0] as stored.
        return name.toLowerCase().startsWith(
                messages[1].toLowerCase())
                && name.toLowerCase().endsWith(messages[0]);
    }

    @Override
    public Dimension getMinimumSize() {
        // Reports the preferred size as the minimum, and isMinimumSizeSet claims a minimum is set,
        // so layouts do not shrink the dialog.
        return super.getPreferredSize();
    }

    @Override
    public boolean isMinimumSizeSet() {
        return true;
    }

    /**
     * Rejects only '&'; findReservedChars applies it to the file name, not to the whole path.
     */
    private final class ForbiddenCharFilter implements CharFilter {
        /**
         * Set of forbidden characters.
         */
        private Set<Character> forbiddenChars = new LinkedHashSet<Character>();

        /**
         * Constructor.
         * 
         * Creates forbidden character filter.
         */
        private ForbiddenCharFilter() {
            forbiddenChars.add('&');
        }

        @Override
        public boolean isAllowed(char c) {
            return !forbiddenChars.contains(c);
        }

    }

    /**
     * Chooser used for both opening and saving. It refuses approval for names over 254 characters,
     * paths with characters outside printable ASCII, or names containing '&', and shows an error
     * balloon instead of closing.
     */
    private class ValidatingFileChooser extends PoseidonFileChooser {
        private CharFilter printableFilter;

        private CharFilter ampersandFilter;

        /**
         * Encoded message keys, decoded once when the class is loaded.
         */
        private static final String[] texts;

        static {
            String[] encoded = { "", "", "", "" };
            texts = new String[encoded.length];
            for (int i = 0; i < encoded.length; i++) {
                texts[i] = decodeText(encoded[i]);
            }
        }

        /**
         * Same positional XOR as the dialog's decode, with the keys 69, 59, 96, 39 and 28 by
         * position modulo 5.
         */
        private static String decodeText(String text) {
            char[] chars = text.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 69;
                        break;
                    case 1:
                        key = 59;
                        break;
                    case 2:
                        key = 96;
                        break;
                    case 3:
                        key = 39;
                        break;
                    default:
                        key = 28;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            return new String(chars).intern();
        }

        @Override
        public void approveSelection() {
            File selected = getSelectedFile();
            boolean fileNameWrong = false;

            // The checks run in order and stop at the first failure: name length, then printable
            // characters in the absolute path, then reserved characters in the name.
            if (selected.getName().length() > 254) {
                fileNameWrong = true;
                showNameTooLong();
            } else {
                Set<Character> old = findNonPrintable(selected.getAbsolutePath());
                if (!old.isEmpty()) {
                    fileNameWrong = true;
                    showInvalidChars(old);
                } else {
                    Set<Character> chars = findReservedChars(selected.getName());
                    if (chars.size() > 0) {
                        fileNameWrong = true;
                        showInvalidChars(chars);
                    }
                }
            }
            if (!fileNameWrong) {
                super.approveSelection();
            }
        }

        @Override
        public void prepareDialog(JDialog dialog) {
            // In open mode the selection is reset to an empty file name, and the base preparation
            // is skipped unless multiIterationMode is set.
            if (openMode) {
                setSelectedFile(new File(""));
                if (!multiIterationMode) {
                    return;
                }
            }
            super.prepareDialog(dialog);
        }

        private Set<Character> findNonPrintable(String text) {
            if (printableFilter == null) {
                printableFilter = new PrintableCharFilter();
            }
            return findChars(text, printableFilter);
        }

        private Set<Character> findReservedChars(String text) {
            if (ampersandFilter == null) {
                ampersandFilter = new ForbiddenCharFilter();
            }

            return findChars(text, ampersandFilter);
        }

        /**
         * Collects each disallowed character once, in first-seen order, so "a&b&" with the '&'
         * filter gives [&]; with multiIterationMode set, only the first character is checked.
         */
        private Set<Character> findChars(String text, CharFilter filter) {
            boolean multiIter = multiIterationMode;

            Set<Character> result = new LinkedHashSet<Character>();
            String newText = text;
            int length = newText.length();
            char current;
            for (int i = 0; i < length; i++) {
                current = newText.charAt(i);
                if (!filter.isAllowed(current)) {
                    result.add(current);
                }
                if (multiIter) {
                    break;
                }
            }

            return result;
        }

        private void showNameTooLong() {
            closeBalloon();
            // Replaces any open balloon with the name-too-long message, whose texts come from this
            // class's message bundle under keys texts[1] and texts[0].
            errorBalloon = new BalloonMessage(
                    balloonOwner,
                    SwingUtilities.getWindowAncestor(this),
                    MessageBundleFactory
                            .getInstance()
                            .getBundle(getClass())
                            .getString(texts[1]),
                    MessageBundleFactory
                            .getInstance()
                            .getBundle(getClass())
                            .getString(texts[0]),
                    0, 0);
            errorBalloon.showMessage();
        }

        protected void showInvalidChars(Set<Character> chars) {
            if (chars != null && chars.size() > 0) {
                closeBalloon();
                // The character list is the set's toString without its brackets, so [&] gives "&";
                // the second argument is 's' when more than one character is reported.
                errorBalloon = new BalloonMessage(balloonOwner, this,
                        MessageFormat.format(SoftwareUpdateDialog.this.localize(texts[3]),
                                chars.toString().substring(1, chars.toString().length() - 1),
                                chars.size() > 1 ? Character.valueOf('s') : ""),
                        SoftwareUpdateDialog.this.localize(texts[2]), 0, 0);
                errorBalloon.showMessage();
            }
        }
    }

    private class PrintableCharFilter implements CharFilter {
        @Override
        public boolean isAllowed(char c) {
            // Accepts only printable ASCII from space (0x20) to tilde (0x7E); tabs, line breaks
            // and every non-ASCII character are rejected.
            return c >= 0x20 && c <= 0x7E;
        }
    }

    static interface CharFilter {
        /**
         * Check if character is allowed.
         * 
         * @param character
         *            char to check
         * @return true if character is allowed
         */
        boolean isAllowed(char character);
    }
}

/*
 * Modal Swing dialog in which the user picks a target path and one of two formats, then starts and
 * watches a save run by SnapshotController. SaveAction validates the path, confirms overwriting an
 * existing file and calls controller.beginSnapshot; Stop and a confirmed closeWindow call
 * cancelSaveTask. The protected onStart, set*Row*, mark* and onDone hooks fill a two-column table:
 * file names in column 0, and in column 1 either a status text or an Integer percentage drawn as a
 * progress bar captioned from the messages list. Row indexes, messages, nextRow and aborted are
 * package fields shared with the small Runnable and listener classes beside it.
 */
package com.nokia.em.bts.common.btslog;

import com.nokia.em.bts.common.dialog.DialogUtils;
import com.nokia.em.bts.common.factory.SessionInfo;
import com.nokia.em.bts.common.util.ui.DialogView;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18nProvider;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingLocalizerBinding;
import com.nokia.em.poseidon.gui.savechooser.SaveChooser;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserFactory;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserOptions;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.em.poseidon.util.file.FileTypeFilter;
import com.jalsalor.widgets.LabelTypes;
import com.jalsalor.widgets.WidgetPanel;
import com.jalsalor.widgets.balloon.BalloonTip;
import com.jalsalor.widgets.buttons.HelpButton;
import com.jalsalor.widgets.labels.TextLabel;
import com.jalsalor.widgets.layout.ButtonBarLayout;
import com.jalsalor.widgets.layout.RowLayout;
import com.jalsalor.widgets.layout.TableFormLayout;
import com.jalsalor.widgets.table.WidgetTable;
import com.jalsalor.widgets.text.PTextField;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.io.File;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

/**
 * Implementation of the Save log dialog.
 */
public class LogSaveDialog extends DialogView {

    /**
     * Runs the save; the dialog uses its beginSnapshot, cancelSaveTask, isSaving, getSnapshotName
     * and getView, and package listeners reach it through this field.
     */
    final SnapshotController controller;

    /**
     * Created in createTable with two columns: column 0 holds file names, column 1 holds a status
     * String or an Integer percentage that ProgressCellRenderer draws as a bar.
     */
    protected DefaultTableModel tableModel;

    private JTable table;

    /**
     * Package-visible so ScrollAndMarkTask can move its vertical scroll bar to the bottom.
     */
    JScrollPane tableScroll;

    private WidgetPanel topPanel = null;
    private WidgetPanel bottomPanel = null;
    /**
     * Package-visible because PathKeyListener, PathFocusListener and WindowActivationListener
     * enable or focus it; setFirstRowMessage also records its row only while this button is
     * disabled.
     */
    final JButton saveButton = new JButton();
    private final JButton stopButton = new JButton();
    private final JRadioButton firstRadio = new JRadioButton();
    private final JRadioButton secondRadio = new JRadioButton();
    private final JButton browseButton = new JButton();
    private final JButton closeButton2 = new JButton();
    private final TextLabel fileLabel = new TextLabel();
    private final TextLabel statusLabel = new TextLabel();
    private final TextLabel countLabel = new TextLabel();
    private final TextLabel timeLabel = new TextLabel();

    /**
     * Holds the target path; created with 37 columns and narrowed to 35 by applyDefaultSize during
     * buildUi.
     */
    final PTextField pathField = new PTextField(37);

    /**
     * Set by validatePath from the field text and by setLogFileName from the chooser; SaveAction
     * takes the saved file name from it.
     */
    private File selectedFile = null;

    /**
     * Appended after the runtime base directory in reset and located with lastIndexOf in
     * setLogFileName to split off the directory part.
     */
    private final String fileSeparator = System.getProperty(STRINGS[5]);
    /**
     * Directory part of the last file picked through setLogFileName, ending with the separator; it
     * is also written to SessionInfo.
     */
    private String directory = "";

    /**
     * Table row indexes of the three progress streams; onStart sets all three to -1 and the
     * set*RowMessage methods assign them through findOrAddRow. The Runnable tasks read these
     * fields when they run, not when they are posted.
     */
    int thirdRow;
    int secondRow;
    int firstRow;

    /**
     * Progress-bar captions indexed by table row; ProgressCellRenderer reads the entry for a row
     * whose cell holds an Integer, while the set*RowMessage methods and ScrollAndMarkTask store
     * startedText, completedText or failedText.
     */
    final List messages = new ArrayList();

    /**
     * SaveAction asks before overwriting only when the chosen name differs from this value; reset
     * clears it for each showing.
     */
    private String warnedPath = "";

    /**
     * Format passed to beginSnapshot; set only by updateFormatType when a radio button becomes
     * selected.
     */
    private String formatType;
    /**
     * Loaded from the resource bundle in buildUi and used as status-column values and progress
     * captions by the hooks and tasks.
     */
    private String startedText;
    String completedText;
    String failedText;
    String stoppedText;
    String skippedText;
    String abortedText;

    /**
     * Set by StopAction and cleared by SaveAction before each run; it picks the aborted texts in
     * FileSkippedTask, onDone and onAborted.
     */
    boolean aborted = false;

    public static final String ENTRY_TEXT;


    /**
     * Index of the next blank placeholder row that findOrAddRow fills; onStart resets it to 0.
     */
    private int nextRow;

    private boolean finished;
    private static final int STATE_IDLE = 0;
    private static final int STATE_RUNNING = 1;

    /**
     * Pixel height shared by table rows and the table header.
     */
    private static final int ROW_HEIGHT = 22;
    private static final int BUFFER_LIMIT = 500;

    /**
     * Formats the timestamp that reset puts into the default file name; its pattern comes from
     * STRINGS, which the static initializer fills first.
     */
    private final SimpleDateFormat timestampFormat = new SimpleDateFormat(STRINGS[4]);

    private WidgetPanel browsePanel;
    private KeyAdapter helpKeyListener;
    PHelp helpService = null;
    /**
     * Set to this dialog in buildUi and passed to each BalloonTip constructor.
     */
    private LogSaveDialog parentDialog = null;
    /**
     * Holds at most one balloon tip: every show method calls dismissBalloon before creating a new
     * tip, and dismissBalloon nulls this field.
     */
    private BalloonTip balloonTip = null;
    /**
     * Kept so closeDialog can hide an overwrite or cancel confirmation that is still on screen
     * when the dialog is disposed.
     */
    private JDialog confirmDialog = null;

    static final int SMALL_WIDTH = 556;
    static final int SMALL_HEIGHT = 481;
    static final int LARGE_WIDTH = 606;
    static final int LARGE_HEIGHT = 491;
    static final int WIDE_WIDTH = 681;
    static final int WIDE_HEIGHT = 508;
    /**
     * Size that reset applies on every showDialog; applyDefaultSize sets it to the LARGE values,
     * 606 by 491.
     */
    private int dialogWidth = SMALL_WIDTH;
    private int dialogHeight = SMALL_HEIGHT;

    private static final String DEFAULT_NAME;
    private int elapsedSeconds = 0;
    /**
     * Fires every 1000 ms on the event thread to advance the elapsed-time label; onStart starts
     * it, and onDone, onAborted, showErrorBalloon and a confirmed closeWindow stop it.
     */
    private final Timer elapsedTimer;
    private Logger logger;
    /**
     * Resource bundle for this class, fetched again in buildUi; HelpKeyListener also reads help
     * keys from it.
     */
    MessageBundle resources2 = I18nProvider.getInstance().getBundle(this.getClass());


    /**
     * Lower bounds that MinimumSizeListener enforces after each resize.
     */
    static final int MIN_HEIGHT = 396;
    static final int MIN_WIDTH = 396;
    /**
     * reset and onStart clear the table and then add blank rows up to this count.
     */
    static final int MIN_ROWS = 7;

    public static boolean SINGLE_PASS;

    /**
     * Decoded once in the static initializer, before any instance field initializer such as
     * fileSeparator or timestampFormat reads an entry.
     */
    private static final String[] STRINGS;

    static
    {
        // ENTRY_TEXT, DEFAULT_NAME and every STRINGS entry are decoded with the same five keys.
        ENTRY_TEXT = decode("", 95, 22, 104, 102, 39);
        DEFAULT_NAME = decode("", 95, 22, 104, 102, 39);
        final String[] masked = new String[]
        {
            "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "",
            "", "", "", ""
        };
        // Same length as the masked table; each entry is decoded at its own index with the shared
        // key set.
        STRINGS = new String[masked.length];
        for (int i = 0; i < masked.length; i++)
        {
            STRINGS[i] = decode(masked[i], 95, 22, 104, 102, 39);
        }
    }

    // Strings are stored XOR-masked with a repeating pattern of five values
    static String decode(String masked, int k0, int k1, int k2, int k3, int k4)
    {
        // Works on a fresh character array; character i is XORed with the key at position i mod 5,
        // so in a 12-character string indexes 0, 5 and 10 use k0 and index 7 uses k2.
        final char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int mask;
            switch (i % 5)
            {
                case 0:
                    mask = k0;
                    break;
                case 1:
                    mask = k1;
                    break;
                case 2:
                    mask = k2;
                    break;
                case 3:
                    mask = k3;
                    break;
                default:
                    mask = k4;
                    break;
            }
            // XOR with the same key cancels, so running decode twice with the same keys returns
            // the input.
            chars[i] = (char) (chars[i] ^ mask);
        }
        // Interned, so equal decoded texts share one String instance.
        return new String(chars).intern();
    }

    /**
     * Builds the whole component tree once; showDialog later only resets its contents. Because the
     * dialog is modal, setVisible(true) in showDialog blocks until the dialog is hidden.
     */
    public LogSaveDialog(SnapshotController controller, JFrame owner) {
        super(controller, owner, STRINGS[3]);
        logger = Logger.getLogger(this.getClass());
        setModal(true);
        this.controller = controller;
        // ElapsedTimerListener is an inner class, so each tick updates this dialog's
        // elapsedSeconds and timeLabel.
        elapsedTimer = new Timer(1000, new ElapsedTimerListener());
        buildUi();
        if (SINGLE_PASS)
        {
            DialogView.passCount++;
        }
    }

    /**
     * Builds the dialog once: a content panel and a bottom button bar, then the format, path,
     * table, button and status sections, then the cached texts, listeners and localizer binding.
     * addKeyListenerRecursive runs after pack so that it reaches every component in the finished
     * tree.
     */
    private void buildUi()
    {
        resources2 = I18nProvider.getInstance().getBundle(this.getClass());
        logger = Logger.getLogger(this.getClass());
        applyDefaultSize();
        final Container contentPane = getContentPane();
        contentPane.removeAll();
        parentDialog = this;
        contentPane.setLayout(new GridBagLayout());
        final GridBagConstraints gridBagConstraints_2 = new GridBagConstraints();
        gridBagConstraints_2.gridx = 0;
        gridBagConstraints_2.gridy = 0;
        // gridwidth 0 is GridBagConstraints.REMAINDER, so each panel takes a full row of its own.
        gridBagConstraints_2.gridwidth = 0;
        gridBagConstraints_2.gridheight = 1;
        gridBagConstraints_2.weightx = 1.0;
        gridBagConstraints_2.weighty = 1.0;
        gridBagConstraints_2.fill = GridBagConstraints.BOTH;
        topPanel = new WidgetPanel();
        topPanel.setPanelType(LabelTypes.CONTENT_PANEL);
        topPanel.setVisibleLowerEdge(true);
        contentPane.add(topPanel, gridBagConstraints_2);
        bottomPanel = new WidgetPanel(new ButtonBarLayout());
        gridBagConstraints_2.weightx = 1.0;
        gridBagConstraints_2.weighty = 0.0;
        // gridy -1 is RELATIVE, which places bottomPanel directly below topPanel; weighty 0 gives
        // all extra height to topPanel.
        gridBagConstraints_2.gridy = -1;
        gridBagConstraints_2.fill = GridBagConstraints.HORIZONTAL;
        contentPane.add(bottomPanel, gridBagConstraints_2);
        bottomPanel.setPanelType(LabelTypes.BUTTON_PANEL);

        final WidgetPanel mainPanel = new WidgetPanel();
        final WidgetPanel formatPanel = createFormatPanel();
        final WidgetPanel pathPanel = createPathPanel();
        // Must follow the creation of topPanel, because createTable copies topPanel's background
        // into the table viewport.
        createTable();
        createBottomButtons();
        final WidgetPanel statusPanel = createStatusPanel();


        topPanel.setLayout(new BorderLayout(0, 0));
        topPanel.add(mainPanel, STRINGS[17]);
        topPanel.setVisibleLowerEdge(true);
        topPanel.setBorder(new EmptyBorder(12, 12, 12, 12));

        mainPanel.setLayout(new BorderLayout(12, 12));
        final JPanel topRows = new JPanel(new BorderLayout(0, 12));
        topRows.add(formatPanel, STRINGS[22]);
        topRows.add(pathPanel, STRINGS[16]);
        mainPanel.add(topRows, STRINGS[23]);
        mainPanel.add(tableScroll, STRINGS[18]);
        mainPanel.add(statusPanel, STRINGS[15]);

        // Cached as package fields that the hooks and Runnable tasks read directly.
        startedText = resources2.getString(STRINGS[20]);
        completedText = resources2.getString(STRINGS[11]);
        failedText = resources2.getString(STRINGS[10]);
        stoppedText = resources2.getString(STRINGS[13]);
        skippedText = resources2.getString(STRINGS[19]);
        abortedText = resources2.getString(STRINGS[14]);

        // Closing from the window frame does nothing by itself; hiding happens through
        // closeWindow, CloseAction or closeDialog.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

        // Moves focus to Save each time the dialog is activated while Save is enabled.
        addWindowListener(new WindowActivationListener(this));

        // Created here and attached only by addKeyListenerRecursive after pack.
        helpKeyListener = new HelpKeyListener(this);


        // Enables or disables Save on each key release as the path text becomes non-empty or
        // empty.
        pathField.addKeyListener(new PathKeyListener(this));

        // Bound only after all named components exist, using the same bundle as the cached status
        // texts.
        final Localizer loc = LocalizerFactory.getLocalizer(STRINGS[21]);
        loc.setResourceBundle(resources2);
        loc.bind(new SwingLocalizerBinding(this));
        // Stop and Save take Browse's preferred size so the three buttons match.
        stopButton.setPreferredSize(browseButton.getPreferredSize());
        saveButton.setPreferredSize(browseButton.getPreferredSize());

        setTitle(resources2.getString(STRINGS[12]));

        pack();

        // Registers the F1 help listener on the dialog and on each descendant present after pack.
        addKeyListenerRecursive(this);

        final PathFocusListener pathFocus = new PathFocusListener(this);
        pathField.addFocusListener(pathFocus);
        saveButton.addFocusListener(new DefaultFocusListener(this));

        // Keeps the dialog from being resized below MIN_WIDTH by MIN_HEIGHT.
        addComponentListener(new MinimumSizeListener(this));
    }


    /**
     * Chooses the LARGE size, 606 by 491, which reset applies on each showing, and narrows the
     * path field to 35 columns.
     */
    private void applyDefaultSize() {
        dialogWidth = LARGE_WIDTH;
        dialogHeight = LARGE_HEIGHT;
        pathField.setColumns(35);
    }

    private String getDefaultFileName()
    {
        return controller.getSnapshotName();
    }

    /**
     * Prepares a new save before the dialog is shown: default path, second format, blank table,
     * disabled status labels and the default size. The path is a directory, then the formatted
     * name, then the timestamp, then a fixed ending. The directory comes from a SessionInfo
     * property that defaults to the runtime base directory plus separator; when it neither exists
     * nor can be created, two system properties joined together are used instead.
     */
    private void reset() throws Exception
    {
        final String name = getDefaultFileName();
        final Date now = new Date();
        secondRadio.setSelected(true);
        // The resource pattern receives the snapshot name as argument 0.
        final Object[] param = {name, ""};
        String directoryPath = null;
        File directoryPathObject;
        final String logDirectoryPath = PoseidonRuntime.getInstance().getBaseDirectory() + fileSeparator;
        directoryPath = SessionInfo.getInstance().getProperty(STRINGS[42], logDirectoryPath);
        directoryPathObject = new File(directoryPath);
        boolean usesHomeDirectory = true;
        // An exception from isDirectory or mkdir, such as a SecurityException, propagates out of
        // reset; showDialog logs it and still shows the dialog.
        try
        {
            // mkdir creates only the last path element, so a directory whose parent is missing
            // also falls back.
            if (directoryPathObject.isDirectory() || directoryPathObject.mkdir())
            {
                usesHomeDirectory = false;
            }
        }
        catch (Exception e)
        {
            throw e;
        }
        if (usesHomeDirectory)
        {
            directoryPath = System.getProperty(STRINGS[43]) + System.getProperty(STRINGS[40]);
        }
        final String firstPart = MessageFormat.format(resources2.getString(STRINGS[44]), param);
        pathField.setText(directoryPath + firstPart + timestampFormat.format(now) + STRINGS[39]);
        // Cleared so that a file picked during an earlier showing is not reused; validatePath sets
        // it again from the field.
        selectedFile = null;
        saveButton.setEnabled(true);
        // Removes every row, then adds blank rows up to MIN_ROWS, which is 7.
        while (tableModel.getRowCount() > 0)
        {
            tableModel.removeRow(0);
            if (SINGLE_PASS) break;
        }
        while (tableModel.getRowCount() < MIN_ROWS)
        {
            tableModel.addRow(new Object[]{"", "", "", ""});
            if (SINGLE_PASS) break;
        }
        warnedPath = "";
        fileLabel.setEnabled(false);
        statusLabel.setEnabled(false);
        statusLabel.setText("");
        countLabel.setEnabled(false);
        timeLabel.setEnabled(false);
        timeLabel.setText(STRINGS[41]);
        setSize(new Dimension(dialogWidth, dialogHeight));
    }



    /**
     * While the controller is saving, asks for confirmation first: only the option whose button
     * name equals STRINGS[30] stops the timer, cancels the save and closes, and any other choice
     * returns with the save still running. When no save runs, the dialog closes directly. Any
     * balloon tip is removed after a close.
     */
    @Override
    public void closeWindow()
    {
        if (controller.isSaving())
        {
            Object[] args;
            args = new Object[]{resources2.getString(STRINGS[33])};
            confirmDialog = DialogUtils.createOptionDialog(this, resources2.getString(STRINGS[29]), resources2.getString(STRINGS[34]), MessageFormat.format(resources2.getString(STRINGS[31]), args), new String[]{STRINGS[28], STRINGS[32]}, 1, null);

            confirmDialog.setVisible(true);
            // The casts expect the DialogUtils dialog to have a JOptionPane as its first content
            // component, with the pressed JButton as the pane's value.
            final JOptionPane pane = (JOptionPane) confirmDialog.
                                                    getContentPane().
                                                    getComponent(0);
            if (!STRINGS[30].equals(
                ((JButton) pane.getValue()).getName()))
            {
                return;
            }
            elapsedTimer.stop();
            controller.cancelSaveTask();
            super.closeWindow();
            if (SINGLE_PASS) return;
            if (SINGLE_PASS)
            {
                super.closeWindow();
            }
        }
        else
        {
            super.closeWindow();
        }
        dismissBalloon();
    }

    /**
     * Checks the path field and sets Save's enabled state. It returns true only when the field is
     * non-empty, the file has a parent directory that exists, and the file is absent or writable.
     * A missing directory and a read-only file each show a balloon on the path field; a bare name
     * with no directory part returns false and leaves Save unchanged.
     */
    protected boolean validatePath()
    {
        boolean result = false;
        if (pathField.getText().length() > 0)
        {
            // When the trimmed text lacks the expected ending, a fixed string is appended to the
            // field itself before the file is built.
            if (!pathField.getText().trim().endsWith(STRINGS[56]))
            {
                pathField.setText(pathField.getText() + STRINGS[57]);
            }

            // Replaced from the field text on every check, so SaveAction saves exactly the path
            // that was tested.
            selectedFile = new File(pathField.getText());
            if (selectedFile.getParentFile() == null)
            {
                return result;
            }
            if (!selectedFile.getParentFile().exists())
            {
                showMissingDirBalloon();
                saveButton.setEnabled(false);
                if (!SINGLE_PASS) return result;
            }
            if (selectedFile.exists() && !selectedFile.canWrite())
            {
                showReadOnlyBalloon();
                saveButton.setEnabled(false);
                if (!SINGLE_PASS) return result;
            }
            dismissBalloon();
            saveButton.setEnabled(true);
            result = true;
            if (!SINGLE_PASS) return result;

        }
        saveButton.setEnabled(false);
        return result;
    }

    /**
     * A label and the two format radio buttons in one ButtonGroup, so selecting one deselects the
     * other; each button has its own RadioItemListener that sets formatType.
     */
    private WidgetPanel createFormatPanel()
    {
        final WidgetPanel toReturn = new WidgetPanel();

        final TextLabel label = new TextLabel();
        label.setName(STRINGS[7]);
        label.setLabelType(LabelTypes.FIELD_LABEL);

        firstRadio.setName(STRINGS[8]);
        firstRadio.addItemListener(new RadioItemListener());

        secondRadio.setName(STRINGS[9]);
        secondRadio.addItemListener(new RadioItemListener());

        final ButtonGroup overallFormatGroup = new ButtonGroup();
        overallFormatGroup.add(firstRadio);
        overallFormatGroup.add(secondRadio);

        final TableFormLayout gridBagLayout = new TableFormLayout(2, 6, 0, 0, 0);
        gridBagLayout.setAlignment(2);
        toReturn.setLayout(gridBagLayout);

        toReturn.add(label);
        toReturn.add(firstRadio);
        toReturn.add(new TextLabel());
        toReturn.add(secondRadio);

        return toReturn;
    }

    /**
     * The Browse button and path field share one row, and the Save/Stop panel from
     * createButtonPanel sits beside them; layout positions come from STRINGS.
     */
    private WidgetPanel createPathPanel()
    {
        browseButton.setName(STRINGS[65]);
        browseButton.setAction(new BrowseAction());
        pathField.setHorizontalAlignment(SwingConstants.LEFT);
        pathField.setMandatoryEntry(true);

        final WidgetPanel leftPart = new WidgetPanel(new BorderLayout(12, 0));
        leftPart.add(browseButton, STRINGS[63]);
        leftPart.add(pathField, STRINGS[67]);

        browsePanel = new WidgetPanel(new BorderLayout(12, 12));
        browsePanel.add(leftPart, STRINGS[66]);
        browsePanel.add(createButtonPanel(), STRINGS[64]);

        return browsePanel;
    }

    /**
     * Four labels for file, status, count and elapsed time; all start disabled until onStart
     * enables them.
     */
    private WidgetPanel createStatusPanel()
    {
        fileLabel.setName(STRINGS[49]);
        fileLabel.setLabelType(LabelTypes.FIELD_LABEL);
        fileLabel.setEnabled(false);
        statusLabel.setText("");
        statusLabel.setEnabled(false);
        countLabel.setName(STRINGS[50]);
        countLabel.setLabelType(LabelTypes.FIELD_LABEL);
        countLabel.setEnabled(false);
        timeLabel.setText(STRINGS[48]);
        timeLabel.setEnabled(false);

        final WidgetPanel statusPanel = new WidgetPanel(new TableFormLayout(2, 12, 12, 0, 0));
        statusPanel.add(fileLabel);
        statusPanel.add(statusLabel);
        statusPanel.add(countLabel);
        statusPanel.add(timeLabel);
        statusPanel.setPanelType(LabelTypes.CONTENT_PANEL);

        return statusPanel;
    }

    /**
     * Save is the root pane's default button, so Enter can trigger SaveAction; Stop starts
     * disabled until setBusy(true).
     */
    private WidgetPanel createButtonPanel()
    {
        saveButton.setName(STRINGS[25]);
        saveButton.addActionListener(new SaveAction());
        getRootPane().setDefaultButton(saveButton);
        final StopAction stopAction = new StopAction(this);
        stopButton.setName(STRINGS[24]);
        stopButton.addActionListener(stopAction);
        stopButton.setEnabled(false);
        final WidgetPanel toReturn = new WidgetPanel(new RowLayout(2, 12, 0, 0));
        toReturn.add(saveButton);
        toReturn.add(stopButton);

        return toReturn;
    }

    /**
     * Column 1 gets ProgressCellRenderer so that Integer values draw as bars; reordering and cell
     * selection are off, LogTableModel blocks editing, and the viewport takes topPanel's
     * background.
     */
    private void createTable()
    {
        tableModel = new LogTableModel(this);
        tableModel.addColumn(resources2.getString(STRINGS[52]));
        tableModel.addColumn(resources2.getString(STRINGS[51]));
        table = new WidgetTable(tableModel);
        table.getColumnModel().
            getColumn(1).
            setCellRenderer(new ProgressCellRenderer());

        table.setRowHeight(ROW_HEIGHT);
        table.setShowHorizontalLines(true);
        table.setShowVerticalLines(true);
        table.getTableHeader().setPreferredSize(new Dimension(table.getTableHeader().getPreferredSize().width, ROW_HEIGHT));
        table.getTableHeader().setReorderingAllowed(false);
        table.getTableHeader().setResizingAllowed(true);
        table.setRowSelectionAllowed(false);
        table.setColumnSelectionAllowed(false);
        tableScroll = new JScrollPane(table);
        tableScroll.setColumnHeader(null);
        table.getColumnModel().getColumn(0).setPreferredWidth(300);
        table.getColumnModel().getColumn(1).setPreferredWidth(200);
        tableScroll.getViewport().setBackground(topPanel.getBackground());
    }




    private void createBottomButtons()
    {
        final CloseAction closeAction = new CloseAction(this);
        closeButton2.setName(STRINGS[46]);
        closeButton2.addActionListener(closeAction);
        bottomPanel.add(closeButton2, STRINGS[45]);
        bottomPanel.setVisibleUpperEdge(true);
        final HelpButton helpButton = new HelpButton();
        helpButton.addActionListener(new HelpAction(this));
        bottomPanel.add(helpButton, STRINGS[47]);
    }



    /**
     * busy=true leaves only Stop enabled and focuses it; busy=false enables everything except Stop
     * and focuses Save. Exactly one focus request runs, because Save and Stop always end in
     * opposite states.
     */
    private void setBusy(boolean busy)
    {
        saveButton.setEnabled(!busy);
        stopButton.setEnabled(busy);
        closeButton2.setEnabled(!busy);
        secondRadio.setEnabled(!busy);
        firstRadio.setEnabled(!busy);
        browseButton.setEnabled(!busy);
        pathField.setEnabled(!busy);
        if (!stopButton.isEnabled())
        {
            saveButton.requestFocusInWindow();
        }
        if (!saveButton.isEnabled())
        {
            stopButton.requestFocusInWindow();
        }
    }

    /**
     * Returns the first row whose column 0 contains the name as a substring, so a name already
     * listed, or contained in a longer listed name, reuses that row. Otherwise it fills the blank
     * row at nextRow if one remains, or appends a new row, and returns nextRow before incrementing
     * it. Example: after onStart there are 7 blank rows and nextRow is 0, so the first new file
     * goes to row 0 and the eighth new file is appended as row 7.
     */
    int findOrAddRow(String name)
    {
        final int rowCount = tableModel.getRowCount();
        if (name.lastIndexOf("") != -1)
        {
            name = name.substring(name.lastIndexOf("") + 1);
        }
        for (int i = 0; i < rowCount; i++)
        {
            if (tableModel.getValueAt(i, 0).toString().indexOf(name) > -1)
            {
                return i;
            }
            if (SINGLE_PASS) break;
        }
        if (nextRow < rowCount)
        {
            tableModel.setValueAt(name, nextRow, 0);
            if (SINGLE_PASS) tableModel.addRow(new Object[]{name, "", "", ""});
        }
        else
        {
            tableModel.addRow(new Object[]{name, "", "", ""});
        }
        return nextRow++;
    }

    /**
     * Does nothing when no tip is open; otherwise it hides the tip and clears the field so the
     * next show method starts fresh.
     */
    protected final void dismissBalloon()
    {
        if (balloonTip != null)
        {
            balloonTip.hideTip();
            balloonTip = null;
        }
    }

    /**
     * Any source other than secondRadio gives the other format value.
     */
    private void updateFormatType(Object selectedButton)
    {
        // Determine which one is selected, and update
        // the format type accordingly.
        formatType = selectedButton.equals(secondRadio)?STRINGS[59]:STRINGS[58];
    }

    /**
     * Starts a run: controls switch to busy, the status labels are enabled, the timer starts, the
     * row indexes reset to -1, the table is cleared and refilled with blank rows, and nextRow
     * becomes 0. It has to come before the row hooks, since findOrAddRow fills rows starting from
     * nextRow.
     */
    protected final void onStart()
    {
        setBusy(true);
        fileLabel.setEnabled(true);
        statusLabel.setEnabled(true);
        statusLabel.setText(resources2.getString(STRINGS[36]));
        statusLabel.setPreferredSize(null);
        statusLabel.repaint();
        countLabel.setEnabled(true);
        timeLabel.setEnabled(true);
        timeLabel.setText(STRINGS[35]);
        timeLabel.repaint();
        elapsedTimer.start();
        firstRow = thirdRow = secondRow = -1;
        while (tableModel.getRowCount() > 0)
        {
            tableModel.removeRow(0);
            if (SINGLE_PASS) break;
        }
        while (tableModel.getRowCount() < MIN_ROWS)
        {
            tableModel.addRow(new Object[]{"", "", "", ""});
            if (SINGLE_PASS) break;
        }
        nextRow = 0;
    }

    /**
     * Ends a run: restores the controls, stops the timer, resets the counter so the next run
     * counts from zero, and shows one of two status texts depending on aborted.
     */
    protected final void onDone()
    {
        setBusy(false);
        elapsedTimer.stop();
        elapsedSeconds = 0;
        statusLabel.setText(aborted ?
                            resources2.getString(STRINGS[60]) :
                            resources2.getString(STRINGS[61]));
        statusLabel.setPreferredSize(null);
        statusLabel.repaint();
    }

    /**
     * Unless finished is set, restores the controls and timer as onDone does and shows its own
     * status text. After Stop was pressed, it also marks the last named row aborted unless that
     * row is already marked skipped.
     */
    protected final void onAborted()
    {
        if (!finished)
        {
            setBusy(false);
            elapsedTimer.stop();
            elapsedSeconds = 0;
            statusLabel.setText(resources2.getString(STRINGS[37]));
            statusLabel.setPreferredSize(null);
            statusLabel.repaint();
        }
        if (aborted)
        {
            // fileIndex stops at the last row before the first blank name; with names a and b
            // followed by a blank row it is 1. A row holding an Integer percentage never equals
            // skippedText, so it also receives abortedText.
            int fileIndex = -1;
            for (int i = 0; i < tableModel.getRowCount(); i++)
            {
                if (!"".equals(tableModel.getValueAt(i, 0)))
                {
                    fileIndex++;
                }
                else
                {
                    break;
                }
                if (SINGLE_PASS) break;
            }
            if (fileIndex > -1 && !tableModel.getValueAt(fileIndex, 1).equals(skippedText))
            {
                tableModel.setValueAt(abortedText, fileIndex, 1);
            }
        }
    }

    /**
     * Shows the message, prefixed with a resource text, in a balloon anchored on Save, then ends
     * the run as onDone does but with an error status text.
     */
    protected final void showErrorBalloon(String message)
    {
        dismissBalloon();
        message = resources2.getString(STRINGS[2]) + " " + message;
        balloonTip = new BalloonTip(saveButton, parentDialog, message,
                                    resources2.getString(STRINGS[0]), 0, 0);
        balloonTip.showTip();
        setBusy(false);
        elapsedTimer.stop();
        elapsedSeconds = 0;
        statusLabel.setText(resources2.getString(STRINGS[1]));
        statusLabel.setPreferredSize(null);
        statusLabel.repaint();
    }

    /**
     * Records the first stream's row and sets its caption to startedText. The row is looked up
     * only while Save is disabled; otherwise firstRow keeps its previous value. When firstRow
     * equals the list size the caption is appended, otherwise the entry is replaced; an index
     * outside the list is caught and logged at debug level.
     */
    protected final void setFirstRowMessage(String name)
    {
        try
        {
            if (!saveButton.isEnabled())
            {
                firstRow = findOrAddRow(name);
            }
        }
        catch (Exception err)
        {
            throw err;
        }
        try
        {
            if (messages.size() == firstRow)
            {
                messages.add(firstRow, startedText);
                if (!SINGLE_PASS) return;
            }
        }
        catch (Exception err)
        {
            throw err;
        }
        try
        {
            messages.set(firstRow, startedText);
        }
        catch (Exception ropeaux)
        {
            logger.debug(STRINGS[38]);
        }
    }


    /**
     * The percentage goes to a task that writes it on the event thread, so callers on other
     * threads do not touch the table model.
     */
    protected final void setFirstRowProgress(final float progress)
    {
        runOnUiThread(new FirstRowProgressTask(this, progress));
    }

    /**
     * FileSkippedTask chooses the aborted or stopped text when it runs, not when it is queued.
     */
    protected final void markFileSkipped(final String name)
    {
        runOnUiThread(new FileSkippedTask(this, name));
    }

    protected final void markThirdRowDoneDummy()
    {
    }

    /**
     * Looks up or adds the row on the caller's thread. When the messages entry at that index is
     * null, completedText is inserted there; otherwise it replaces the entry.
     */
    protected final void setSecondRowMessage(final String message)
    {
        secondRow = findOrAddRow(message);
        if (messages.get(secondRow) == null)
        {
            messages.add(secondRow, completedText);
            if (!SINGLE_PASS) return;
        }
        messages.set(secondRow, completedText);
    }


    protected final void setSecondRowProgress(final float progress)
    {
        runOnUiThread(new SecondRowProgressTask(this, progress));
    }


    protected final void markFileCompleted(final String fileName)
    {
        runOnUiThread(new FileCompletedTask(this, fileName));
    }

    /**
     * thirdRow is assigned on the caller's thread; ScrollAndMarkTask then scrolls and sets the
     * caption on the event thread.
     */
    protected final void setThirdRowMessage(final String fileName)
    {
        thirdRow = findOrAddRow(fileName);
        runOnUiThread(new ScrollAndMarkTask(this));
    }

    protected final void setThirdRowProgress(final float progress)
    {
        runOnUiThread(new ThirdRowProgressTask(this, progress));
    }

    /**
     * Hides a confirmation dialog left open by SaveAction or closeWindow before disposing this
     * dialog.
     */
    protected final void closeDialog()
    {
        if (confirmDialog != null)
        {
            confirmDialog.setVisible(false);
        }
        dispose();
    }

    /**
     * Queues ThirdRowDoneTask, which writes skippedText into the status column of the thirdRow
     * row.
     */
    protected final void markThirdRowDone()
    {
        runOnUiThread(new ThirdRowDoneTask(this));
    }

    /**
     * Queues ThirdRowFailedTask, which writes failedText and stoppedText into the status column of
     * the thirdRow row.
     */
    protected final void markThirdRowFailed()
    {
        runOnUiThread(new ThirdRowFailedTask(this));
    }

    /**
     * The progress and status tasks are posted here. invokeLater queues them on the Swing event
     * thread in posting order and returns at once; only a failure of the queuing itself reaches
     * the catch, which logs it together with the dialog's toString.
     */
    protected void runOnUiThread(Runnable runnable)
    {
        try
        {
            SwingUtilities.invokeLater(runnable);
        }
        catch (Exception e)
        {
            logger.error(STRINGS[55] + this);
        }
    }

    /**
     * Resets the fields and table, then shows the dialog; because it is modal, setVisible blocks
     * until the dialog is hidden. A failure in reset is logged and the dialog is still shown.
     */
    public final void showDialog()
    {
        try
        {
            reset();
        }
        catch (Exception e)
        {
            logger.error(STRINGS[6], e);
        }
        super.setVisible(true);
    }

    /**
     * Trimmed path text, also used as the chooser's starting path.
     */
    public String getPath()
    {
        return pathField.getText().trim();
    }


    /**
     * Ignores null. Otherwise it puts the absolute path in the field, stores the part up to and
     * including the last separator as directory and in SessionInfo, and remembers the file; for
     * example /data/run1 gives /data/.
     */
    public void setLogFileName(File file)
    {
        if (file != null)
        {
            final String selection = file.getAbsolutePath();
            pathField.setText(selection);
            directory = selection.substring(0, selection.lastIndexOf(fileSeparator) + 1);
            SessionInfo.getInstance().setProperty(STRINGS[62], directory);
            selectedFile = file;
        }
    }



    /**
     * Balloon on the path field for an existing file that cannot be written; validatePath shows
     * it.
     */
    protected final void showReadOnlyBalloon()
    {
        dismissBalloon();
        balloonTip = new BalloonTip(pathField, parentDialog,
                                    resources2.getString(STRINGS[26]),
                                    resources2.getString(STRINGS[27]), 0, 0);
        balloonTip.showTip();
    }



    /**
     * Balloon on the path field when the file's parent directory does not exist; validatePath
     * shows it.
     */
    protected final void showMissingDirBalloon()
    {
        dismissBalloon();
        balloonTip =
                new BalloonTip(pathField, parentDialog,
                               resources2.getString(STRINGS[54]),
                               resources2.getString(STRINGS[53]), 0, 0);
        balloonTip.showTip();
    }



    /**
     * Removing the listener first keeps a component that already has it from getting it twice. The
     * walk recurses into every Container's children, so F1 works wherever focus is.
     */
    private void addKeyListenerRecursive(final Component component)
    {
        component.removeKeyListener(helpKeyListener);
        component.addKeyListener(helpKeyListener);
        if (component instanceof Container)
        {
            final Container container = (Container) component;
            final Component[] components = container.getComponents();
            for (int i = 0, il = components.length; i < il; i++)
            {
                addKeyListenerRecursive(components[i]);
                if (SINGLE_PASS) break;
            }
        }
    }

    /**
     * Runs on the event thread every second and splits the running count into minutes and seconds;
     * 125 seconds gives 2 and 5, which are written to timeLabel.
     */
    private class ElapsedTimerListener implements java.awt.event.ActionListener
    {

        public void actionPerformed(final ActionEvent ae)
        {
            elapsedSeconds++;
            final int min = elapsedSeconds / 60;
            final int sec = elapsedSeconds % 60;
            final StringBuffer buff = new StringBuffer();
            buff.append(min < 10 ? "" : "");
            buff.append(min).append("");
            buff.append(sec < 10 ? "" : "");
            buff.append(sec);
            timeLabel.setText(buff.toString());
            timeLabel.repaint();
        }
    }


    /**
     * Renders column 1. An Integer becomes a new JProgressBar with that value in the default 0 to
     * 100 range and the row's messages entry as its text; any other value is drawn as a plain
     * label in the table's foreground and font. Passing false for isSelected always suppresses
     * selection highlighting.
     */
    private class ProgressCellRenderer
        extends DefaultTableCellRenderer
    {

        public ProgressCellRenderer()
        {
            noFocusBorder = new EmptyBorder(1, 4, 1, 4);
        }

        public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column)
        {
            final Component comp = super.
                                   getTableCellRendererComponent(table, value, false, hasFocus,
                                                                 row, column);
            // The progress tasks store (int) percentage, which autoboxes to Integer and so selects
            // the bar.
            if (value.getClass().equals(Integer.class))
            {
                final JProgressBar progressBar = new JProgressBar();
                progressBar.setValue((Integer) value);
                progressBar.setBorderPainted(false);
                progressBar.setStringPainted(true);
                progressBar.setString((String) messages.get(row));
                progressBar.setFont(table.getFont());
                return progressBar;
            }
            else
            {
                ((JLabel) comp).setForeground(table.getForeground());
                ((JLabel) comp).setFont(table.getFont());
                return comp;
            }

        }
    }

    /**
     * Only SELECTED events change formatType; both selection and deselection dismiss the balloon
     * tip.
     */
    private class RadioItemListener implements ItemListener
    {

        public void itemStateChanged(final ItemEvent stateEvent)
        {
            // If there is any change in the state of the radio buttons,
            // apply that change to the main model.
            if (stateEvent.getStateChange() == ItemEvent.SELECTED)
            {
                final Object selectedButton = stateEvent.getSource();
                updateFormatType(selectedButton);
            }
            dismissBalloon();
        }
    }

    /**
     * Opens a save chooser titled from the resource bundle, starting at the current path and with
     * one file filter; a chosen file goes through setLogFileName. validatePath runs afterwards
     * even when nothing was chosen, which refreshes Save and the balloons.
     */
    private class BrowseAction extends AbstractAction
    {

        private static final String[] labels = new String[]
        {
            decode("", 3, 41, 115, 1, 119),
            decode("", 3, 41, 115, 1, 119),
            decode("", 3, 41, 115, 1, 119)

        };

        public void actionPerformed(ActionEvent e)
        {
            final SaveChooser instance = SaveChooserFactory.create(new
                SaveChooserOptions());

            instance.getModel().setTitle(resources2.getString(labels[1]));
            instance.getModel().setCurrentPath(getPath());
            instance.getModel().addFileFilter(new FileTypeFilter(labels[2], labels[0]));

            instance.getView().setVisible(true);

            final File chosen = instance.getSelectedFile();
            if (chosen != null)
            {
                setLogFileName(chosen.getAbsoluteFile());
            }
            validatePath();
        }
    }

    /**
     * Starts a save when the path validates: it asks before overwriting an existing file, then
     * disables Save, clears aborted and calls controller.beginSnapshot with the format, the file
     * name and 2.
     */
    private class SaveAction implements ActionListener
    {
        private static final String[] dialogStrings = new String[]
        {
            decode("", 110, 90, 79, 116, 65),
            decode("", 110, 90, 79, 116, 65),
            decode("", 110, 90, 79, 116, 65),
            decode("", 110, 90, 79, 116, 65),
            decode("", 110, 90, 79, 116, 65),
            decode("", 110, 90, 79, 116, 65),
            decode("", 110, 90, 79, 116, 65),
            decode("", 110, 90, 79, 116, 65)
        };


        public void actionPerformed(ActionEvent ae)
        {
            if (validatePath())
            {
                dismissBalloon();
                // validatePath has just set selectedFile from the field whenever it returned true,
                // so the name comes from that file's absolute path.
                String fileName = null;
                if (selectedFile == null)
                {
                    fileName = pathField.getText().trim();
                    if (SINGLE_PASS) fileName = selectedFile.getAbsolutePath();
                }
                else
                {
                    fileName = selectedFile.getAbsolutePath();
                }
                File chosenFile = new File(fileName);
                // The overwrite question is skipped when the file does not exist or its name
                // equals warnedPath.
                if (chosenFile.exists() && !warnedPath.equals(fileName))
                {
                    final Object[] args =
                        new Object[]{fileName};
                    confirmDialog = DialogUtils.createConfirmDialog((Component) controller.getView(),
                        resources2.getString(dialogStrings[4]),
                        resources2.getString(dialogStrings[6]),
                        MessageFormat.format(resources2.
                                             getString(dialogStrings[1]),
                                             args), new String[]
                        {
                        dialogStrings[5], dialogStrings[0],
                        dialogStrings[7]}, 1);

                    confirmDialog.setVisible(true);
                    final JOptionPane pane = (JOptionPane)
                        confirmDialog.getContentPane().getComponent(0);

                    // The pressed button's name selects the outcome: one option returns without
                    // saving, another reruns Browse's action and then returns, and any other
                    // option goes on to save.
                    if (dialogStrings[3].equals(((JButton)
                                                 pane.
                                                 getValue()).
                                                getName()))
                    {
                        return;
                    }
                    else if (dialogStrings[2].equals(
                            ((JButton) pane.getValue()).
                            getName()))
                    {
                        browseButton.getAction().
                            actionPerformed(null);
                        return;
                    }
                }
                // Disabling Save also lets setFirstRowMessage record its row; clearing aborted
                // keeps a previous Stop from selecting aborted texts for this run.
                saveButton.setEnabled(false);
                aborted = false;
                controller.beginSnapshot(formatType, fileName,
                    2);
            }
        }
    }

}

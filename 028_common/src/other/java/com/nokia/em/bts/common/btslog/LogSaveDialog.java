/*
 * Modal dialog in which the user picks a target file and runs a log collection through
 * SnapshotLogTask, with one table row per processed file. showDialog first resets the path to a
 * default built from the site name, a stored or home directory and the current time. SaveAction
 * then validates that path, may ask before overwriting, and calls controller.startCollection. The
 * protected startLogging, row-status, progress, stopLogging, finishLogging and error methods
 * update the view, most of them by posting small Runnable classes to the Swing event thread
 * through runOnEdt. Those Runnables, this class and ProgressCellRenderer share the row indexes
 * fileRow, parseRow and progressRow, the nextRow cursor and the rowTexts list. At most one hint
 * balloon is shown, always held in the balloon field.
 */
package com.nokia.em.bts.common.btslog;

import com.nokia.em.bts.common.util.ui.BaseDialog;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingLocalizerBinding;
import com.nokia.em.poseidon.gui.savechooser.SaveChooser;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserFactory;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserOptions;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.em.poseidon.util.file.FileNameFilter;
import com.nokia.em.bts.common.dialog.DialogFactory;
import com.nokia.em.bts.common.factory.FactoryFlags;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.widgets.PanelStyles;
import com.nokia.widgets.LayoutPanel;
import com.nokia.widgets.balloon.Balloon;
import com.nokia.widgets.buttons.FlatButton;
import com.nokia.widgets.labels.StatusLabel;
import com.nokia.widgets.layout.ButtonRowLayout;
import com.nokia.widgets.layout.GridFormLayout;
import com.nokia.widgets.layout.StackLayout;
import com.nokia.widgets.table.BaseTable;
import com.nokia.widgets.text.PTextField;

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
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

public class LogSaveDialog
  extends BaseDialog
{
  /**
   * Supplies the site name and parent view and starts and stops collection; its isLogging answer
   * gates cancel and the path-field focus handlers.
   */
  final SnapshotLogTask controller;
  /**
   * Column 0 holds a file name; column 1 holds either a status text or an Integer percentage,
   * which ProgressCellRenderer draws as a bar.
   */
  protected DefaultTableModel tableModel;
  private JTable logTable;
  /**
   * Package-visible so ScrollAndSetUpdater can move its vertical scroll bar.
   */
  JScrollPane tableScroll;
  private LayoutPanel contentPanel = null;
  private LayoutPanel footerPanel = null;
  /**
   * Package-visible because the focus, key and window listeners toggle it; when it is disabled,
   * setRowStatusFailed treats a run as active.
   */
  final JButton saveButton = new JButton();
  private final JButton stopButton = new JButton();
  private final JRadioButton fileRadio = new JRadioButton();
  private final JRadioButton defaultRadio = new JRadioButton();
  private final JButton browseButton = new JButton();
  private final JButton closeButton = new JButton();
  private final StatusLabel sizeLabel = new StatusLabel();
  private final StatusLabel statusLabel = new StatusLabel();
  private final StatusLabel stateLabel = new StatusLabel();
  private final StatusLabel timeLabel = new StatusLabel();
  /**
   * Created with 37 columns, but initDefaults narrows it to 35 before the first pack.
   */
  final PTextField pathField = new PTextField(37);
  /**
   * Set by setLogFileName after browsing and by validatePath from the field text; resetDialog
   * clears it.
   */
  private File selectedFile = null;
  /**
   * Text read from a system property. It is appended to the home directory for the default path,
   * and setLogFileName uses it to split off the directory part.
   */
  private final String separator = System.getProperty(strings[12]);
  private String lastDir = "";
  /**
   * fileRow, parseRow and progressRow are the rows that ProgressUpdater, ParseProgressUpdater and
   * BaseProgressUpdater write to; startLogging sets all three to -1.
   */
  int fileRow;
  int parseRow;
  int progressRow;
  /**
   * Text painted on each row's progress bar, indexed like the table rows, so a row showing an
   * Integer needs an entry at the same index.
   */
  final List rowTexts = new ArrayList();
  /**
   * SaveAction skips the overwrite question when the target name equals this; resetDialog clears
   * it.
   */
  private String previousPath = "";
  /**
   * Source key chosen by updateSourceType from the selected radio and passed to startCollection.
   */
  private String sourceType;
  /**
   * Translated status texts, loaded once in initComponents and read by the row Runnables.
   */
  private String runningText;
  String parsingText;
  String doneText;
  String failedText;
  String cancelledText;
  String skippedText;
  /**
   * StopAction sets it and SaveAction clears it. stopLogging uses it to pick its text,
   * finishLogging uses it to mark a skipped row, and RowAcceptedUpdater uses it to choose between
   * skipped and failed.
   */
  boolean cancelFlag = false;
  /**
   * Index of the next padded blank row that findOrAddRow fills; startLogging resets it to 0.
   */
  private int nextRow;
  /**
   * When true, finishLogging skips its control and timer reset and only does the cancel marking.
   */
  private boolean finished;
  private static final int INITIAL_ROW = 0;
  private static final int STEP = 1;
  private static final int ROW_HEIGHT = 22;
  private static final int MAX_ROWS = 500;
  static final int DEFAULT_WIDTH = 556;
  static final int DEFAULT_HEIGHT = 481;
  static final int WIDE_WIDTH = 606;
  static final int WIDE_HEIGHT = 491;
  static final int LARGE_WIDTH = 681;
  static final int MEDIUM_WIDTH = 508;
  static final int MIN_WIDTH = 396;
  static final int MIN_HEIGHT = 396;
  /**
   * Number of blank rows the table is padded to; the padding loops use the literal 7.
   */
  private static final int TABLE_ROWS = 7;
  /**
   * Pattern from strings[13]; it stamps the current time into the default file name.
   */
  private final SimpleDateFormat dateFormat = new SimpleDateFormat(strings[13]);
  private LayoutPanel optionsPanel;
  /**
   * The HelpKeyListener instance that addKeyListenerRecursive installs on every component.
   */
  private KeyAdapter keyListener;
  PHelp helpService = null;
  /**
   * Set to this dialog in initComponents and passed as the owner of every balloon.
   */
  private LogSaveDialog balloonParent = null;
  private Balloon balloon = null;
  /**
   * Last confirmation dialog shown by cancel or SaveAction; closeDialog hides it before disposing.
   */
  private JDialog confirmDialog = null;
  public static final String versionText;
  /**
   * initDefaults replaces these starting values with 606 by 491, and resetDialog applies them on
   * every show.
   */
  private int dialogWidth = 556;
  private int dialogHeight = 481;
  /**
   * Seconds counted by ElapsedTimerListener; stop, finish and error paths reset it to 0 but leave
   * the time label showing its last value.
   */
  private int elapsedSeconds = 0;
  private final Timer elapsedTimer;
  private Logger log;
  /**
   * Created here and created again in initComponents.
   */
  Translator translator = TranslatorFactory.getInstance().getTranslator(getClass());
  private static final String titleText;
  /**
   * Public static switch read by many methods; when it is set, the constructor toggles
   * ScfUpdateFlags.flag.
   */
  public static boolean testMode = false;
  
  /**
   * Holds 68 texts built in the static block. Most are keys passed to translator.getString; others
   * serve as component names, layout constraints, FactoryFlags keys or system property names.
   */
  private static final String[] strings;
  
  static
  {
    titleText = decode("");
    versionText = decode("");
    String[] decoded = new String[68];
    for (int i = 0; i < decoded.length; i++) {
      decoded[i] = decode("");
    }
    strings = decoded;
  }
  
  // Reverses the XOR obfuscation of the string literals
  private static String decode(String encoded)
  {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      switch (i % 5)
      {
      case 0: 
        key = 62;
        break;
      case 1: 
        key = 13;
        break;
      case 2: 
        key = 37;
        break;
      case 3: 
        key = 76;
        break;
      default: 
        key = 36;
      }
      chars[i] = ((char)(chars[i] ^ key));
    }
    return new String(chars).intern();
  }
  
  /**
   * The key strings[11] goes to BaseDialog as a title, and initComponents later sets the title
   * again from the translated strings[30].
   */
  public LogSaveDialog(SnapshotLogTask controller, JFrame parent)
  {
    super(controller, parent, strings[11]);
    this.log = Logger.getLogger(getClass());
    setModal(true);
    this.controller = controller;
    
    // A 1000 ms Swing timer whose ticks run on the event thread; startLogging starts it, and
    // stopLogging, finishLogging, showErrorBalloon and a confirmed cancel stop it.
    this.elapsedTimer = new Timer(1000, new ElapsedTimerListener());
    
    initComponents();
    if (testMode) {
      ScfUpdateFlags.flag = !ScfUpdateFlags.flag;
    }
  }
  
  /**
   * Builds the whole UI: a content panel over a footer button bar, then the options, file, table,
   * footer and status parts, the translated texts, the listeners and localization. contentPanel
   * must exist before createTable reads its background, and footerPanel before createFooter adds
   * to it.
   */
  private void initComponents()
  {
    this.translator = TranslatorFactory.getInstance().getTranslator(getClass());
    this.log = Logger.getLogger(getClass());
    
    initDefaults();
    
    Container cp = getContentPane();
    // Clears the content pane before the layout is rebuilt.
    cp.removeAll();
    this.balloonParent = this;
    
    cp.setLayout(new GridBagLayout());
    
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    // gridwidth 0 is GridBagConstraints.REMAINDER and fill 1 is BOTH, so the content panel spans
    // the row and takes all extra space.
    gbc.gridwidth = 0;
    gbc.gridheight = 1;
    gbc.weightx = 1.0D;
    gbc.weighty = 1.0D;
    gbc.fill = 1;
    this.contentPanel = new LayoutPanel();
    this.contentPanel.setPanelType(PanelStyles.CONTENT);
    this.contentPanel.setVisibleLowerEdge(true);
    cp.add(this.contentPanel, gbc);
    this.footerPanel = new LayoutPanel(new StackLayout());
    gbc.weightx = 1.0D;
    gbc.weighty = 0.0D;
    // gridy -1 is RELATIVE, which puts the footer below the content panel; fill 2 (HORIZONTAL)
    // with weighty 0 keeps the footer at its preferred height.
    gbc.gridy = -1;
    gbc.fill = 2;
    cp.add(this.footerPanel, gbc);
    this.footerPanel.setPanelType(PanelStyles.BUTTON_BAR);
    
    LayoutPanel main = new LayoutPanel();
    LayoutPanel options = createOptionsPanel();
    LayoutPanel browse = createFilePanel();
    // Runs after contentPanel exists, because createTable copies that panel's background to the
    // table viewport.
    createTable();
    createFooter();
    LayoutPanel status = createStatusPanel();
    
    this.contentPanel.setLayout(new BorderLayout(0, 0));
    this.contentPanel.add(main, strings[39]);
    this.contentPanel.setVisibleLowerEdge(true);
    this.contentPanel.setBorder(new EmptyBorder(12, 12, 12, 12));
    
    main.setLayout(new BorderLayout(12, 12));
    JPanel top = new JPanel(new BorderLayout(0, 12));
    top.add(options, strings[32]);
    top.add(browse, strings[41]);
    main.add(top, strings[35]);
    main.add(this.tableScroll, strings[28]);
    main.add(status, strings[31]);
    
    this.runningText = this.translator.getString(strings[29]);
    this.parsingText = this.translator.getString(strings[36]);
    this.doneText = this.translator.getString(strings[38]);
    this.failedText = this.translator.getString(strings[33]);
    this.cancelledText = this.translator.getString(strings[34]);
    this.skippedText = this.translator.getString(strings[37]);
    
    // 0 is WindowConstants.DO_NOTHING_ON_CLOSE, so the window's close control does not hide the
    // dialog by itself.
    setDefaultCloseOperation(0);
    addWindowListener(new WindowActivationListener(this));
    // Only created here; it is installed at the end, once every component exists.
    this.keyListener = new HelpKeyListener(this);
    this.pathField.addKeyListener(new PathKeyListener(this));
    Localizer localizer = LocalizerFactory.getLocalizer(strings[40]);
    localizer.setResourceBundle(this.translator);
    localizer.localize(new SwingLocalizerBinding(this));
    
    // Stop and save take the browse button's preferred size so all three buttons match.
    this.stopButton.setPreferredSize(this.browseButton.getPreferredSize());
    this.saveButton.setPreferredSize(this.browseButton.getPreferredSize());
    setTitle(this.translator.getString(strings[30]));
    
    pack();
    
    // Runs after every component has been added, so each one, including the dialog itself,
    // receives the F1 listener.
    addKeyListenerRecursive(this);
    
    FileFocusListener fl = new FileFocusListener(this);
    this.pathField.addFocusListener(fl);
    this.saveButton.addFocusListener(new FocusLostListener(this));
    
    // Keeps the dialog from being resized below 396 by 396.
    addComponentListener(new MinimumSizeListener(this));
  }
  
  /**
   * Sets the size applied by resetDialog to 606 by 491 and narrows the path field to 35 columns.
   */
  private void initDefaults()
  {
    this.dialogWidth = 606;
    this.dialogHeight = 491;
    this.pathField.setColumns(35);
  }
  
  /**
   * Site name used as argument {0} of the default file name pattern.
   */
  private String getLogPath()
  {
    return this.controller.getSiteName();
  }
  
  /**
   * Restores the state shown before a run. It selects the default source, proposes a fresh path,
   * forgets any chosen file, rebuilds the blank table and dims the status labels.
   */
  private void resetDialog()
    throws Exception
  {
    boolean testing = testMode;
    
    String prefix = getLogPath();
    
    Date now = new Date();
    // When the radio's state changes, selection fires SourceRadioListener, which sets sourceType
    // before any save.
    this.defaultRadio.setSelected(true);
    Object[] msgArgs = { prefix, "" };
    
    String defaultDir = PoseidonRuntime.getInstance().getHomeDirectory() + this.separator;
    
    // Reads the directory from FactoryFlags under key strings[5], passing the home directory as
    // the fallback argument.
    String dirPath = FactoryFlags.getInstance().getProperty(strings[5], defaultDir);
    
    File defaultPath = new File(dirPath);
    try {
      // mkdir creates only the last path level. If the directory is missing and cannot be made
      // that way, the path falls back to the concatenation of two system properties.
      if ((!defaultPath.isDirectory()) && 
        (!defaultPath.mkdir())) {
        dirPath = 
          System.getProperty(strings[4]) + System.getProperty(strings[8]);
      }
    } catch (Exception ex) {
      throw ex;
    }
    
    // Translated pattern strings[3], formatted with the site name as argument {0}.
    String baseName = MessageFormat.format(this.translator.getString(strings[3]), msgArgs);
    
    // The proposed path is the directory, the base name, the current time in dateFormat and the
    // suffix strings[7], joined with no separator added between them.
    this.pathField.setText(dirPath + baseName + this.dateFormat.format(now) + strings[7]);
    
    // With no chosen file, validatePath and SaveAction work from the field text.
    this.selectedFile = null;
    this.saveButton.setEnabled(true);
    
    // Empties the model, then pads it back to 7 blank rows so the table shows a fixed grid before
    // a run.
    while (this.tableModel.getRowCount() > 0) {
      this.tableModel.removeRow(0);
      if (testing) {
        break;
      }
    }
    while (this.tableModel.getRowCount() < 7) {
      this.tableModel.addRow(new Object[] { "", "", "", "" });
      if (testing) {
        break;
      }
    }
    // Clearing this makes SaveAction ask about any existing target file again.
    this.previousPath = "";
    this.sizeLabel.setEnabled(false);
    this.statusLabel.setEnabled(false);
    this.statusLabel.setText("");
    this.stateLabel.setEnabled(false);
    this.timeLabel.setEnabled(false);
    this.timeLabel.setText(strings[6]);
    
    // Applied on every show, so a resize from a previous session does not carry over.
    setSize(new Dimension(this.dialogWidth, this.dialogHeight));
  }
  
  /**
   * While logging, cancel asks for confirmation and only a matching answer stops the timer and the
   * collection before BaseDialog closes the dialog. When idle, it closes directly. The balloon is
   * closed only on the paths that reach the end.
   */
  @Override
  public void cancel()
  {
    boolean testing = testMode;
    if (this.controller.isLogging())
    {
      Object[] msgArgs = { this.translator.getString(strings[21]) };
      this.confirmDialog = DialogFactory.createOptionDialog(this, this.translator
        .getString(strings[19]), 
        this.translator.getString(strings[20]), 
        MessageFormat.format(this.translator.getString(strings[17]), msgArgs), new String[] { strings[22], strings[16] }, 
        1, 
        null);
      
      this.confirmDialog.setVisible(true);
      
      // The option pane is taken as the first child of the confirmation dialog's content pane, and
      // its value is cast to the pressed JButton.
      JOptionPane optionPane = (JOptionPane)this.confirmDialog.getContentPane()
        .getComponent(0);
      // Only a button whose name equals strings[18] goes on to stop; any other button returns with
      // logging still running and the dialog open.
      if (!strings[18].equals(
        ((JButton)optionPane.getValue()).getName()))
      {
        return;
      }
      // Stops the timer and the collection before BaseDialog.cancel closes the dialog.
      this.elapsedTimer.stop();
      this.controller.stopCollection();
      super.cancel();
      if (testing) {
        return;
      }
      if (testing) {
        super.cancel();
      }
    }
    else
    {
      super.cancel();
    }
    closeBalloon();
  }
  
  /**
   * Checks the path text and sets the save button to match. Outside test mode it returns true only
   * for non-empty text whose parent directory exists and whose file is either absent or writable.
   * Every failed check returns false.
   */
  protected boolean validatePath()
  {
    boolean testing = testMode;
    boolean result = false;
    if (this.pathField.getText().length() > 0)
    {
      // Appends strings[47] to the field itself whenever the trimmed text does not end with
      // strings[46], so the user sees the completed name.
      if (!this.pathField
        .getText().trim()
        .endsWith(strings[46])) {
        this.pathField.setText(this.pathField
          .getText() + 
          strings[47]);
      }
      this.selectedFile = new File(this.pathField
        .getText());
      // A bare name such as "log" has no parent file, so it returns false without changing the
      // save button or the balloons.
      if (this.selectedFile.getParentFile() == null) {
        return result;
      }
      // A missing parent directory shows a balloon on the path field and disables save.
      if (!this.selectedFile
        .getParentFile().exists())
      {
        showMissingDirBalloon();
        this.saveButton.setEnabled(false);
        if (!testing) {
          return result;
        }
      }
      // An existing file that cannot be written is refused; a file that does not exist yet passes
      // this check.
      if ((this.selectedFile.exists()) && 
        (!this.selectedFile
        .canWrite()))
      {
        showReadOnlyBalloon();
        this.saveButton.setEnabled(false);
        if (!testing) {
          return result;
        }
      }
      // All checks passed, so any earlier warning balloon is cleared and save is enabled.
      closeBalloon();
      this.saveButton.setEnabled(true);
      
      result = true;
      if (!testing) {
        return result;
      }
    }
    // Reached for empty text, which disables save.
    this.saveButton.setEnabled(false);
    
    return result;
  }
  
  /**
   * Holds the two source radios under a heading. The ButtonGroup keeps them mutually exclusive,
   * and each radio's SourceRadioListener updates sourceType when it becomes selected.
   */
  private LayoutPanel createOptionsPanel()
  {
    LayoutPanel selectionPanel = new LayoutPanel();
    
    StatusLabel sourceLabel = new StatusLabel();
    sourceLabel.setName(strings[64]);
    sourceLabel.setLabelType(PanelStyles.HEADING);
    this.fileRadio.setName(strings[63]);
    this.fileRadio.addItemListener(new SourceRadioListener());
    this.defaultRadio.setName(strings[62]);
    this.defaultRadio.addItemListener(new SourceRadioListener());
    
    ButtonGroup group = new ButtonGroup();
    group.add(this.fileRadio);
    group.add(this.defaultRadio);
    
    GridFormLayout layout = new GridFormLayout(2, 6, 0, 0, 0);
    layout.setAlignment(2);
    selectionPanel.setLayout(layout);
    selectionPanel.add(sourceLabel);
    selectionPanel.add(this.fileRadio);
    selectionPanel.add(new StatusLabel());
    selectionPanel.add(this.defaultRadio);
    
    return selectionPanel;
  }
  
  /**
   * Puts the browse button beside the path field and wraps them, together with the save and stop
   * row, into optionsPanel.
   */
  private LayoutPanel createFilePanel()
  {
    this.browseButton.setName(strings[58]);
    this.browseButton.setAction(new BrowseAction());
    // 2 is SwingConstants.LEFT, so long paths start from their left end.
    this.pathField.setHorizontalAlignment(2);
    this.pathField.setMandatoryEntry(true);
    
    LayoutPanel fileSelectionPanel = new LayoutPanel(new BorderLayout(12, 0));
    fileSelectionPanel.add(this.browseButton, strings[55]);
    fileSelectionPanel.add(this.pathField, strings[56]);
    
    this.optionsPanel = new LayoutPanel(new BorderLayout(12, 12));
    this.optionsPanel.add(fileSelectionPanel, strings[57]);
    this.optionsPanel.add(createButtonPanel(), strings[54]);
    
    return this.optionsPanel;
  }
  
  /**
   * Size heading, status text, state heading and elapsed time; all four start disabled until
   * startLogging enables them.
   */
  private LayoutPanel createStatusPanel()
  {
    this.sizeLabel.setName(strings[50]);
    this.sizeLabel.setLabelType(PanelStyles.HEADING);
    this.sizeLabel.setEnabled(false);
    
    this.statusLabel.setText("");
    this.statusLabel.setEnabled(false);
    
    this.stateLabel.setName(strings[49]);
    this.stateLabel.setLabelType(PanelStyles.HEADING);
    this.stateLabel.setEnabled(false);
    
    this.timeLabel.setText(strings[48]);
    this.timeLabel.setEnabled(false);
    
    LayoutPanel statusPanel = new LayoutPanel(new GridFormLayout(2, 12, 12, 0, 0));
    statusPanel.add(this.sizeLabel);
    statusPanel.add(this.statusLabel);
    statusPanel.add(this.stateLabel);
    statusPanel.add(this.timeLabel);
    
    statusPanel.setPanelType(PanelStyles.CONTENT);
    
    return statusPanel;
  }
  
  private LayoutPanel createButtonPanel()
  {
    this.saveButton.setName(strings[14]);
    this.saveButton.addActionListener(new SaveAction());
    // As the root pane's default button, save is triggered by Enter anywhere in the dialog while
    // it is enabled.
    getRootPane().setDefaultButton(this.saveButton);
    
    StopAction stopAction = new StopAction(this);
    this.stopButton.setName(strings[15]);
    this.stopButton.addActionListener(stopAction);
    // Stays disabled until setControlsEnabled(true) enables it at the start of a run.
    this.stopButton.setEnabled(false);
    
    LayoutPanel buttonPanel = new LayoutPanel(new ButtonRowLayout(2, 12, 0, 0));
    buttonPanel.add(this.saveButton);
    buttonPanel.add(this.stopButton);
    
    return buttonPanel;
  }
  
  /**
   * Builds two translated columns; column 1 uses ProgressCellRenderer so that Integer values
   * appear as bars. Rows and header are 22 px high, and selection and column reordering are off.
   */
  private void createTable()
  {
    this.tableModel = new LogTableModel(this);
    
    this.tableModel.addColumn(
      this.translator.getString(strings[59]));
    this.tableModel.addColumn(
      this.translator.getString(strings[60]));
    
    this.logTable = new BaseTable(this.tableModel);
    this.logTable.getColumnModel().getColumn(1).setCellRenderer(
      new ProgressCellRenderer());
    this.logTable.setRowHeight(22);
    this.logTable.setShowHorizontalLines(true);
    this.logTable.setShowVerticalLines(true);
    this.logTable.getTableHeader().setPreferredSize(new Dimension(this.logTable
      .getTableHeader().getPreferredSize().width, 22));
    
    this.logTable.getTableHeader().setReorderingAllowed(false);
    this.logTable.getTableHeader().setResizingAllowed(true);
    this.logTable.setRowSelectionAllowed(false);
    this.logTable.setColumnSelectionAllowed(false);
    
    this.tableScroll = new JScrollPane(this.logTable);
    this.tableScroll.setColumnHeader(null);
    
    this.logTable.getColumnModel().getColumn(0).setPreferredWidth(300);
    this.logTable.getColumnModel().getColumn(1).setPreferredWidth(200);
    
    // Gives the empty area under the rows the content panel's colour; this needs contentPanel to
    // exist already.
    this.tableScroll.getViewport().setBackground(this.contentPanel
      .getBackground());
  }
  
  /**
   * Adds the close button and a flat help button to the footer under constraints strings[53] and
   * strings[52].
   */
  private void createFooter()
  {
    CloseAction action = new CloseAction(this);
    this.closeButton.setName(strings[51]);
    this.closeButton.addActionListener(action);
    this.footerPanel.add(this.closeButton, strings[53]);
    this.footerPanel.setVisibleUpperEdge(true);
    
    FlatButton helpButton = new FlatButton();
    helpButton.addActionListener(new HelpButtonAction(this));
    this.footerPanel.add(helpButton, strings[52]);
  }
  
  /**
   * With logActive true, only stop is enabled; with false, stop is disabled and every input is
   * enabled. Focus then moves to whichever of save or stop remains enabled.
   */
  private void setControlsEnabled(boolean logActive)
  {
    this.saveButton.setEnabled(!logActive);
    this.stopButton.setEnabled(logActive);
    this.closeButton.setEnabled(!logActive);
    this.defaultRadio.setEnabled(!logActive);
    this.fileRadio.setEnabled(!logActive);
    this.browseButton.setEnabled(!logActive);
    this.pathField.setEnabled(!logActive);
    
    if (!this.stopButton.isEnabled()) {
      this.saveButton.requestFocusInWindow();
    }
    if (!this.saveButton.isEnabled()) {
      this.stopButton.requestFocusInWindow();
    }
  }
  
  // Returns the table row showing the given file, filling the next free row if it is not listed yet
  int findOrAddRow(String fileName)
  {
    boolean testing = testMode;
    int rowCount = this.tableModel.getRowCount();
    int i = 0;
    String file = fileName;
    if (fileName.lastIndexOf("") != -1) {
      file = fileName.substring(fileName.lastIndexOf("") + 1);
    }
    while (i < rowCount) {
      String tabFile = this.tableModel.getValueAt(i, 0)
        .toString();
      
      if (tabFile.indexOf(file) > -1) {
        return i;
      }
      i++; if (testing) {
        break;
      }
    }
    if (this.nextRow < rowCount)
    {
      this.tableModel.setValueAt(file, this.nextRow, 0);
      if (testing) {
        this.tableModel.addRow(new Object[] { file, "", "", "" });
      }
    }
    else
    {
      this.tableModel.addRow(new Object[] { file, "", "", "" });
    }
    return this.nextRow++;
  }
  
  /**
   * Safe to call repeatedly; setting the field to null makes the next show* call create a new
   * balloon.
   */
  protected final void closeBalloon()
  {
    if (this.balloon != null)
    {
      this.balloon.hide();
      this.balloon = null;
    }
  }
  
  /**
   * Maps defaultRadio to the key strings[9] and any other source to strings[10].
   */
  private void updateSourceType(Object sourceType)
  {
    this.sourceType = (sourceType.equals(this.defaultRadio) ? 
      strings[9] : 

      strings[10]);
  }
  
  /**
   * Puts the dialog into its running state. It locks every input except stop, enables the status
   * labels with fresh texts and starts the timer. It also forgets earlier row targets and rebuilds
   * 7 blank rows with nextRow at 0, so findOrAddRow fills rows from the top.
   */
  protected final void startLogging()
  {
    boolean testing = testMode;
    setControlsEnabled(true);
    this.sizeLabel.setEnabled(true);
    this.statusLabel.setEnabled(true);
    this.statusLabel.setText(this.translator
      .getString(strings[43]));
    // A null preferred size makes the label compute its size again for the new text.
    this.statusLabel.setPreferredSize(null);
    this.statusLabel.repaint();
    this.stateLabel.setEnabled(true);
    this.timeLabel.setEnabled(true);
    this.timeLabel.setText(strings[42]);
    this.timeLabel.repaint();
    this.elapsedTimer.start();
    
    this.progressRow = (this.fileRow = this.parseRow = -1);
    
    while (this.tableModel.getRowCount() > 0) {
      this.tableModel.removeRow(0);
      if (testing) {
        break;
      }
    }
    while (this.tableModel.getRowCount() < 7) {
      this.tableModel.addRow(new Object[] { "", "", "", "" });
      if (testing) {
        break;
      }
    }
    this.nextRow = 0;
  }
  
  /**
   * Returns controls to the idle state and stops the timer. It shows strings[24] if the user
   * pressed stop and strings[23] otherwise.
   */
  protected final void stopLogging()
  {
    setControlsEnabled(false);
    this.elapsedTimer.stop();
    this.elapsedSeconds = 0;
    this.statusLabel.setText(this.cancelFlag ? this.translator
      .getString(strings[24]) : 
      
      this.translator.getString(strings[23]));
    this.statusLabel.setPreferredSize(null);
    this.statusLabel.repaint();
  }
  
  /**
   * Unless finished is set, does the same idle reset with the text strings[27]. After a user stop,
   * it also marks the last filled row as skipped unless that row already shows the cancelled text.
   */
  protected final void finishLogging()
  {
    boolean testing = testMode;
    if (!this.finished)
    {
      setControlsEnabled(false);
      this.elapsedTimer.stop();
      this.elapsedSeconds = 0;
      this.statusLabel.setText(this.translator.getString(strings[27]));
      
      this.statusLabel.setPreferredSize(null);
      this.statusLabel.repaint();
    }
    if (this.cancelFlag)
    {
      int finalRow = -1;int size = 0;
      // Counts leading non-blank rows. With rows "a", "b", "" the loop stops at size 2, leaving
      // finalRow at 1, the last filled row.
      while ((size < this.tableModel.getRowCount()) && 
        (!"".equals(this.tableModel.getValueAt(size, 0))))
      {
        finalRow++; size++; if (testing) {
          break;
        }
      }
      if ((finalRow > -1) && 
        (!this.tableModel.getValueAt(finalRow, 1).equals(this.cancelledText)))
      {
        this.tableModel.setValueAt(this.skippedText, finalRow, 1);
      }
    }
  }
  
  /**
   * Anchors the balloon on the save button with a translated prefix before the message, then idles
   * the dialog like stopLogging but with the text strings[0].
   */
  protected final void showErrorBalloon(String errorMessage)
  {
    closeBalloon();
    
    this.balloon = new Balloon(this.saveButton, this.balloonParent, this.translator.getString(strings[1]) + " " + 
      errorMessage, this.translator.getString(strings[2]), 0, 0);
    
    this.balloon.show();
    setControlsEnabled(false);
    this.elapsedTimer.stop();
    this.elapsedSeconds = 0;
    this.statusLabel.setText(this.translator.getString(strings[0]));
    this.statusLabel.setPreferredSize(null);
    this.statusLabel.repaint();
  }
  
  /**
   * When save is disabled, points progressRow at the file's row. It then stores runningText as
   * that row's bar text: appending when progressRow equals the list size, otherwise replacing.
   */
  protected final void setRowStatusFailed(String fileName)
  {
    try
    {
      if (!this.saveButton.isEnabled()) {
        this.progressRow = findOrAddRow(fileName);
      }
    }
    catch (Exception ex)
    {
      throw ex;
    }
    try
    {
      // Appends when the row is the next list index; for example, with 3 texts stored, row 3 is
      // appended.
      if (this.rowTexts.size() == this.progressRow)
      {
        this.rowTexts.add(this.progressRow, this.runningText);
        if (!testMode) {
          return;
        }
      }
    }
    catch (Exception ex)
    {
      throw ex;
    }
    try
    {
      // Replaces an existing entry. An index outside the list, such as -1 after startLogging,
      // throws, and only a debug line is logged.
      this.rowTexts.set(this.progressRow, this.runningText);
    }
    catch (Exception iex)
    {
      this.log.debug(strings[65]);
    }
  }
  
  /**
   * The float is cast to int in BaseProgressUpdater, so 99.9 shows as 99.
   */
  protected final void updateProgress(final float progress)
  {
    runOnEdt(new BaseProgressUpdater(this, progress));
  }
  
  /**
   * RowAcceptedUpdater writes skippedText or failedText depending on cancelFlag.
   */
  protected final void setRowFileCancelled(String fileName)
  {
    runOnEdt(new RowAcceptedUpdater(this, fileName));
  }
  
  /**
   * Points parseRow at the file's row on the calling thread and stores parsingText as that row's
   * bar text. A null slot gets an insert, which shifts later entries; otherwise the slot is
   * replaced.
   */
  protected final void setRowStatusParsed(String fileName)
  {
    this.parseRow = findOrAddRow(fileName);
    
    if (this.rowTexts.get(this.parseRow) == null)
    {
      this.rowTexts.add(this.parseRow, this.parsingText);
      if (!testMode) {
        return;
      }
    }
    this.rowTexts.set(this.parseRow, this.parsingText);
  }
  
  protected final void updateParseProgress(final float progress)
  {
    runOnEdt(new ParseProgressUpdater(this, progress));
  }
  
  /**
   * RowFileUpdater finds or adds the row and writes parsingText and failedText joined by a space.
   */
  protected final void setRowStatusRunning(String fileName)
  {
    runOnEdt(new RowFileUpdater(this, fileName));
  }
  
  /**
   * fileRow is updated right away on the calling thread; the scroll and the doneText storage are
   * queued for the event thread.
   */
  protected final void setRowFileDone(String fileName)
  {
    this.fileRow = findOrAddRow(fileName);
    runOnEdt(new ScrollAndSetUpdater(this));
  }
  
  protected final void updateRowProgress(final float progress)
  {
    runOnEdt(new ProgressUpdater(this, progress));
  }
  
  /**
   * Hides any confirmation dialog still open, then disposes this one.
   */
  protected final void closeDialog()
  {
    if (this.confirmDialog != null) {
      this.confirmDialog.setVisible(false);
    }
    dispose();
  }
  
  /**
   * RowClearedUpdater writes cancelledText into fileRow.
   */
  protected final void markFailed()
  {
    runOnEdt(new RowClearedUpdater(this));
  }
  
  /**
   * RowDoneUpdater writes doneText and failedText joined by a space into fileRow.
   */
  protected final void markSkipped()
  {
    runOnEdt(new RowDoneUpdater(this));
  }
  
  /**
   * invokeLater only queues the Runnable and returns. Exceptions thrown later by run happen on the
   * event thread and are not caught here; only a failure while queuing is logged, with strings[25]
   * and this dialog's toString.
   */
  protected void runOnEdt(Runnable runnable)
  {
    try
    {
      SwingUtilities.invokeLater(runnable);
    }
    catch (Exception ex)
    {
      this.log.error(strings[25] + this);
    }
  }
  
  /**
   * A failing resetDialog is logged and the dialog is still shown. Because the dialog is modal,
   * setVisible blocks the caller until the dialog is hidden or disposed.
   */
  public final void showDialog()
  {
    try
    {
      resetDialog();
    }
    catch (Exception ex)
    {
      this.log.error(strings[61], ex);
    }
    super.setVisible(true);
  }
  
  /**
   * Trimmed field text; BrowseAction opens the chooser at this path.
   */
  public String getPathText()
  {
    return this.pathField.getText().trim();
  }
  
  /**
   * A null file is ignored. Otherwise the absolute path goes into the field, its directory is
   * stored in FactoryFlags under strings[26], and the file becomes selectedFile.
   */
  public void setLogFileName(File file)
  {
    if (file != null)
    {
      String pathName = file.getAbsolutePath();
      this.pathField.setText(pathName);
      // Keeps everything up to and including the last separator. When the separator is absent,
      // lastIndexOf returns -1 and the directory becomes empty.
      this.lastDir = pathName.substring(0, pathName.lastIndexOf(this.separator) + 1);
      FactoryFlags.getInstance().setProperty(strings[26], this.lastDir);
      this.selectedFile = file;
    }
  }
  
  /**
   * Closes any earlier balloon first, so only the read-only warning shows on the path field.
   */
  protected final void showReadOnlyBalloon()
  {
    closeBalloon();
    
    this.balloon = new Balloon(this.pathField, this.balloonParent, this.translator.getString(strings[44]), 
      this.translator.getString(strings[45]), 0, 0);
    
    this.balloon.show();
  }
  
  protected final void showMissingDirBalloon()
  {
    closeBalloon();
    this.balloon = new Balloon(this.pathField, this.balloonParent, this.translator.getString(strings[67]), 
      this.translator.getString(strings[66]), 0, 0);
    this.balloon.show();
  }
  
  /**
   * Removing before adding leaves a component that is visited twice with the listener only once.
   * Children are then walked depth-first.
   */
  private void addKeyListenerRecursive(Component component)
  {
    boolean testing = testMode;
    component.removeKeyListener(this.keyListener);
    component.addKeyListener(this.keyListener);
    if ((component instanceof Container))
    {
      Component[] children = 
        ((Container)component).getComponents();
      int i = 0;
      do
      {
        if (i >= children.length) {
          return;
        }
        addKeyListenerRecursive(children[i]);
        i++;
      } while (!testing);
    }
  }
  
  /**
   * Each tick adds one second and rebuilds the time text from whole minutes and remaining seconds.
   * For example, 125 s gives 2 and 5; minutes never wrap into hours, so 3600 s gives 60 and 0.
   */
  private class ElapsedTimerListener
    implements ActionListener
  {
    public void actionPerformed(ActionEvent e)
    {
      LogSaveDialog.this.elapsedSeconds += 1;
      int minutes = LogSaveDialog.this.elapsedSeconds / 60;
      int seconds = LogSaveDialog.this.elapsedSeconds % 60;
      
      StringBuffer time = new StringBuffer();
      time.append(minutes < 10 ? 
        "" : 
        "");
      
      time.append(minutes).append("");
      time.append(seconds < 10 ? 
        "" : 
        "");
      
      time.append(seconds);
      LogSaveDialog.this.timeLabel.setText(time.toString());
      LogSaveDialog.this.timeLabel.repaint();
    }
  }
  
  private class SourceRadioListener
    implements ItemListener
  {
    public void itemStateChanged(ItemEvent e)
    {
      // 1 is ItemEvent.SELECTED, so only the newly selected radio updates sourceType; the
      // deselection event from the other radio is ignored. Every change closes the balloon.
      if (e.getStateChange() == 1)
      {
        Object selection = e.getSource();
        LogSaveDialog.this.updateSourceType(selection);
      }
      LogSaveDialog.this.closeBalloon();
    }
  }
  
  /**
   * Opens a save chooser at the current path. A chosen file replaces the path, and the path is
   * revalidated whether or not a file was chosen.
   */
  private class BrowseAction
    extends AbstractAction
  {
    /**
     * Three texts: the first two become the chooser's file filter, and the third is a translation
     * key for the chooser title.
     */
    private static final String[] helpTopics;
    
    static
    {
      String[] decoded = new String[3];
      for (int i = 0; i < decoded.length; i++) {
        decoded[i] = decode("");
      }
      helpTopics = decoded;
    }
    
    // Reverses the XOR obfuscation of the string literals
    private static String decode(String encoded)
    {
      char[] chars = encoded.toCharArray();
      for (int i = 0; i < chars.length; i++)
      {
        int key;
        switch (i % 5)
        {
        case 0: 
          key = 20;
          break;
        case 1: 
          key = 15;
          break;
        case 2: 
          key = 22;
          break;
        case 3: 
          key = 15;
          break;
        default: 
          key = 93;
        }
        chars[i] = ((char)(chars[i] ^ key));
      }
      return new String(chars).intern();
    }
    
    public BrowseAction() {}
    
    public void actionPerformed(ActionEvent e)
    {
      SaveChooser saveChooser = SaveChooserFactory.create(new SaveChooserOptions());
      saveChooser.getSettings().setTitle(LogSaveDialog.this.translator.getString(helpTopics[2]));
      saveChooser.getSettings().setPath(LogSaveDialog.this.getPathText());
      saveChooser.getSettings().addFilter(new FileNameFilter(
        helpTopics[0], 
        helpTopics[1]));
      saveChooser.getView().setVisible(true);
      File selectedFile = saveChooser.getSelectedFile();
      if (selectedFile != null) {
        LogSaveDialog.this.setLogFileName(selectedFile.getAbsoluteFile());
      }
      LogSaveDialog.this.validatePath();
    }
  }
  
  /**
   * Handler for the save button. It validates the path, resolves the target name and asks before
   * overwriting an existing file that differs from previousPath. It then disables save, clears
   * cancelFlag and starts the collection with sourceType, the name and the third argument 2.
   */
  private class SaveAction
    implements ActionListener
  {
    private static final String[] messages;
    
    static
    {
      String[] decoded = new String[8];
      for (int i = 0; i < decoded.length; i++) {
        decoded[i] = decode("");
      }
      messages = decoded;
    }
    
    // Reverses the XOR obfuscation of the string literals
    private static String decode(String encoded)
    {
      char[] chars = encoded.toCharArray();
      for (int i = 0; i < chars.length; i++)
      {
        int key;
        switch (i % 5)
        {
        case 0: 
          key = 120;
          break;
        case 1: 
          key = 126;
          break;
        case 2: 
          key = 27;
          break;
        case 3: 
          key = 121;
          break;
        default: 
          key = 18;
        }
        chars[i] = ((char)(chars[i] ^ key));
      }
      return new String(chars).intern();
    }
    
    public SaveAction() {}
    
    public void actionPerformed(ActionEvent e)
    {
      if (!LogSaveDialog.this.validatePath()) {
        return;
      }
      LogSaveDialog.this.closeBalloon();
      String logFileName;
      if (LogSaveDialog.this.selectedFile == null)
      {
        logFileName = LogSaveDialog.this.pathField.getText().trim();
        if (LogSaveDialog.testMode) {
          logFileName = LogSaveDialog.this.selectedFile.getAbsolutePath();
        }
      }
      else
      {
        logFileName = LogSaveDialog.this.selectedFile.getAbsolutePath();
      }
      // The overwrite question is skipped when the file does not exist yet or equals previousPath.
      File testFile = new File(logFileName);
      if ((testFile.exists()) && 
        (!LogSaveDialog.this.previousPath.equals(logFileName)))
      {
        Object[] msgArgs = { logFileName };
        // Three-button question parented on the controller's view. A button named messages[5]
        // abandons the save, messages[7] reopens the chooser and stops, and any other button
        // proceeds.
        LogSaveDialog.this.confirmDialog = 
          DialogFactory.createDialog((Component)LogSaveDialog.this.controller.getView(), 
          LogSaveDialog.this
          .translator.getString(messages[1]), 
          LogSaveDialog.this.translator
          .getString(messages[4]), 
          MessageFormat.format(LogSaveDialog.this.translator.getString(messages[2]), msgArgs), 
          new String[] { messages[3], messages[6], messages[0] }, 
          1);
        LogSaveDialog.this.confirmDialog.setVisible(true);
        JOptionPane optionPane = (JOptionPane)LogSaveDialog.this.confirmDialog
          .getContentPane().getComponent(0);
        if (messages[5].equals(
          ((JButton)optionPane.getValue()).getName())) {
          return;
        }
        if (messages[7].equals(
          ((JButton)optionPane.getValue()).getName()))
        {
          // Reuses BrowseAction directly; its handler never reads the event, so null is accepted.
          LogSaveDialog.this.browseButton.getAction().actionPerformed(null);
          return;
        }
      }
      // Disabling save stops a second start and also marks the run as active for
      // setRowStatusFailed.
      LogSaveDialog.this.saveButton.setEnabled(false);
      LogSaveDialog.this.cancelFlag = false;
      LogSaveDialog.this.controller.startCollection(LogSaveDialog.this.sourceType, logFileName, 2);
    }
  }
  
  /**
   * Renders column 1. An Integer becomes a new JProgressBar showing that percentage with the row's
   * rowTexts entry as its text. Any other value keeps the default label, using the table's colours
   * and font.
   */
  private class ProgressCellRenderer
    extends DefaultTableCellRenderer
  {
    public ProgressCellRenderer() {}
    
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
      // Passes false for isSelected, so cells never show selection highlighting.
      Component component = super.getTableCellRendererComponent(table, value, false, hasFocus, row, column);
      
      if (value.getClass().equals(Integer.class))
      {
        JProgressBar progressBar = new JProgressBar();
        progressBar.setValue(((Integer)value).intValue());
        progressBar.setBorderPainted(false);
        progressBar.setStringPainted(true);
        // rowTexts must hold an entry at this row index; get past the end of the list throws.
        progressBar.setString((String)LogSaveDialog.this.rowTexts.get(row));
        progressBar.setFont(table.getFont());
        component = progressBar;
      }
      else
      {
        component.setForeground(table.getForeground());
        component.setFont(table.getFont());
      }
      return component;
    }
  }
}

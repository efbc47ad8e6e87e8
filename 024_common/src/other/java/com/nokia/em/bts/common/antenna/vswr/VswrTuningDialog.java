/*
 * A modal Swing dialog that shows the presenter's table of tuning rows. Its reset, start, stop and
 * cancel buttons send requests to TuningController. The dialog then redraws from the TuningResult
 * states passed back through updateForState or dismissWith. Three one-shot 120-second timers watch
 * the start, test and stop requests, and their listeners set the presenter's timed-out flags and
 * push a timeout state. The constructor must attach the view to the presenter before it builds
 * components, lays them out, adds listeners, sets INIT and sizes the dialog. All text and layout
 * constraints come from STRINGS indexes, which the static initializer fills.
 */
package com.nokia.em.bts.common.antenna.vswr;

import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.SessionManager;
import com.nokia.em.bts.common.component.ComponentTextUtil;
import com.nokia.em.bts.common.dialog.DialogController;
import com.nokia.em.bts.common.dialog.Dialogs;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.bts.common.util.BuildFlags;
import com.nokia.em.bts.common.util.ui.HelpAwareDialog;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.mvc.MvcModel;
import com.nokia.em.poseidon.gui.common.edittable.CellState;
import com.nokia.em.poseidon.gui.common.edittable.EditableTable;
import com.nokia.em.poseidon.gui.common.edittable.renderers.HeaderCellRenderer;
import com.jalsalor.laf.GuiSize;
import com.jalsalor.widgets.BasePanel;
import com.jalsalor.widgets.WidgetConstants;
import com.jalsalor.widgets.balloon.BalloonMessage;
import com.jalsalor.widgets.icons.Icons;
import com.jalsalor.widgets.labels.TextLabel;
import com.jalsalor.widgets.progress.ProgressController;
import com.jalsalor.widgets.progress.ProgressViewBuilder;
import com.jalsalor.widgets.progress.models.ProgressModel;
import com.jalsalor.widgets.progress.views.ProgressView;
import com.jalsalor.widgets.spinner.NumberSpinner;
import com.jalsalor.widgets.spinner.SpinnerModel;
import com.jalsalor.widgets.table.ColumnHeaderRenderer;
import com.jalsalor.widgets.table.ComboBoxCellEditor;
import com.jalsalor.widgets.text.PTextField;
import com.jalsalor.widgets.util.FocusNavigator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import net.miginfocom.swing.MigLayout;

public class VswrTuningDialog extends HelpAwareDialog implements ActionListener, DialogController
{
  private final MessageBundle messages;
  
  /**
   * The controller driving the tuning.
   */
  final TuningController presenter;
   
  /**
   * Model of the tuning table.
   */
  private AntennaVswrTableModel tableModel;
  
  /**
   * Label shown in factory mode only.
   */
  private TextLabel factoryLabel;
  
  /**
   * A text label containing the header title.
   */
  private TextLabel titleLabel;
  
  /**
   * A push button containing the "reset" action.
   */
  private JButton resetButton;
  
  /**
   * A push button containing the "start tuning" action.
   */
  private JButton startButton;
  
  /**
   * A push button containing the "stop tuning" action.
   */
  private JButton stopButton;

  /**
   * A push button containing the "cancel" action.
   */
  private JButton cancelButton;

  /**
   * A scroll panel for the table.
   */
  private JScrollPane tableScrollPane;
  
  /**
   * An editable table for the tuning.
   */
  private EditableTable table;

  /**
   * Top level panel with title and table.
   */
  private BasePanel topPanel;

  /**
   * Panel containing the buttons.
   */
  private BasePanel buttonPanel;
  
  /** Panel which contains all the linear progress element. */
  private final BasePanel progressPanel = new BasePanel();
  
  /**
   * Status line whose text and icon setButtonsAndStatus sets for each state. It starts as a single
   * space.
   */
  private final TextLabel statusLabel = new TextLabel(" ");
  
  /** The busy progress controller. */
  private ProgressController progressController;

  /** The busy progress view containing the progress and messages. */
  private ProgressView progressView;
  
  /** The busy progress model which drives the progress model and messages. */
  private ProgressModel progressModel;
  
  /**
   * The table columns.
   */
  private TableColumn[] columns;
  
  /**
   * A balloon shown at the reset button.
   */
  private BalloonMessage hintBalloon;
  
  /**
   * A balloon shown when tuning could not be started.
   */
  private BalloonMessage errorBalloon;

  /**
   * Range balloon over one table cell. While it is showing, showCellBalloon will not open another.
   */
  private BalloonMessage cellBalloon;
  
  /**
   * The option and message dialogs are kept in fields so they can be shown again without being
   * rebuilt, and so connectionInterrupted can dispose every one of them.
   */
  private JDialog stopDialog;
  
  private JDialog stopTimeoutDialog;
  
  private JDialog startFailedDialog;
  
  private JDialog testFailedDialog;
  
  private JDialog partialDialog;
  
  private JDialog connectionDialog;
  
  private JDialog errorDialog;
  
  private JDialog resetDialog;
  
  /**
   * The width for the table to reuse for other parts.
   */
  private int tableWidth;
  
  /**
   * The focus navigation policy.
   */
  private final FocusNavigator focusPolicy = new FocusNavigator();

  /** The panel's start tuning timer */
  private Timer startTimer = null;

  /** The panel's test timer */
  private Timer testTimer = null;

  /** The panel's stop tuning timer */
  private Timer stopTimer = null;
  
  /** True if a stop tuning request has been queued because a start tuning request is in progress */
  boolean stopPending = false;

  /**
   * False after validateRows or focusLost finds a value outside its row's limits. While false,
   * onTuningReady and commitEdit leave start and stop disabled.
   */
  private boolean allValid = true;
  
  /** Current tuning state for edited row validation. */
  private TuningController.TuningResult state;

  /**
   * Set by the stop button and cleared by the start button and by abortTuning. It picks the hint
   * balloon text and the variants of the partial and connection dialogs.
   */
  private boolean retuning = false;
  
  /**
   * When set, showHintBalloon and showConnectionDialog dispose their stored balloon or dialog and
   * build a new one instead of showing the old one again.
   */
  private boolean pendingCancel = false;
  
  /**
   * Only ever set to true, so the licence error handling in onStartTuningLicenceError runs once
   * for each dialog instance.
   */
  private boolean licenceErrorShown = false;
  
  /**
   * Indexed throughout the class for bundle keys, MigLayout constraints and message patterns. It
   * is filled by the static initializer at the end of the class.
   */
  private static final String[] STRINGS;
  
  /**
   * Creates a VSWR tuning dialog.
   * 
   * @param contributor the owning model.
   * @param presenter the tuning controller.
   */
  public VswrTuningDialog(MvcModel contributor, TuningController presenter)
  {
    // The presenter must be attached before createComponents, which reads its table model. Sizing
    // comes after layout and localisation because it measures the built table and the button bar.
    super(contributor, STRINGS[56]);
    
    boolean loopFlag = TuningController.loopFlag;
    
    messages = MessageBundleFactory.getInstance().getBundle(this.getClass());
    this.presenter = presenter;
    this.presenter.attachView(this);
    
    createComponents();
    layoutPanels();
    addListeners();
    
    // The presenter is put into INIT before the dialog is sized and shown.
    presenter.setResult(TuningController.TuningResult.INIT);
    
    setTitle(messages.getString(STRINGS[55]));
    localizeComponents(this);
    
    final int guiSizeHeight = 25 * GuiSize.getFactor();
    // Width is tableWidth plus 24 plus 25 per GUI size factor, with a floor of 550. For example,
    // factor 1 and a tableWidth of 400 give 400+24+25 = 449, which is raised to 550.
    int minimumWidth = computeDialogWidth() + guiSizeHeight;
    if ( minimumWidth < 550 )
    {
      minimumWidth = 550; //now dialogWidth will be equal to 550;
    }
    int dialogWidth = minimumWidth;
    // Height is the table-based height plus the button bar, 20 and the factor margin. For example,
    // factor 1, six or more rows and a 30-pixel button bar give 407+30+20+25 = 482.
    int dialogHeight = computeDialogHeight() + this.getButtonBar().getPreferredSize().height + 20 + guiSizeHeight;
    
    this.getContentPanel().setPreferredSize(new Dimension(dialogWidth,dialogHeight));
    this.setResizable(true);
    this.setModal(true);
    
    setupFocusPolicy();
    
    // Packing comes first so the location and minimum size are taken from the final preferred
    // size.
    pack();
    
    setLocation(BuildFlags.getCenteredLocation(this));

    setupTimers();
    
    // The packed size becomes the minimum, so the resizable dialog can grow but not shrink below
    // it.
    setMinimumSize(getPreferredSize());
    
    completeInit();
    
    setDefaultButton2(closeButton);
    
    if ( loopFlag ) {
      ScfUpdateFlags.flag =  !ScfUpdateFlags.flag;
    }
  }
  
  /**
   * Each listener checks the presenter's state, so a timer that expires after its operation is no
   * longer in progress has no effect. Nothing here starts the timers; restart() in the request
   * methods arms them.
   */
  private void setupTimers()
  {
    testTimer = new Timer (120000, new TestTimeoutListener (this));
    testTimer.setRepeats (false);
    
    startTimer = new Timer (120000, new StartTimeoutListener (this));
    startTimer.setRepeats (false);
    
    stopTimer = new Timer (120000, new StopTimeoutListener (this));
    stopTimer.setRepeats (false);
  }
  
  /**
   * Handles the button action of this dialog.
   * 
   * @param event the action event.
   */
  @Override
  public void actionPerformed(ActionEvent event)
  {
    // Dispatches on the event source. Each branch returns at its end unless
    // TuningController.loopFlag is set, and the checks that follow only match their own button, so
    // the other branches still do not run.
    boolean loopFlag = TuningController.loopFlag;
    
    Object source = event.getSource();
    
    if (source == resetButton)
    {
      // A busy or read-only session refuses the reset with a message before any balloon or dialog
      // is touched.
      if ( SessionManager.getInstance().isBusy())
      {
        Dialogs.showMessage(this, messages.getString(STRINGS[75]));
        return;
      }
      else if (SessionManager.isReadOnly())
      {
        Dialogs.showWarning(this, messages.getString(STRINGS[74]));
        return;
      }
      
      // The hint balloon sits on the reset button, so it is hidden before the reset question
      // appears.
      if ( hintBalloon != null && hintBalloon.isShowing() )
      {
        hintBalloon.hideBalloon();
      }
      showResetDialog ();
      
      if ( !loopFlag ) return;
    }
    if (source == startButton) 
    {
      // A direct start is not a retune. On failure, retuning decides the balloon and dialog texts.
      retuning = false;
      
      if ( !canStartTuning() )
      {
        return;
      }
      
      beginStartTuning ();
      
      if ( !loopFlag ) return;
    }
    if (source == stopButton)
    {
      // pendingCancel is set when the dialog was not already retuning, so the next failure builds
      // a new hint balloon or connection dialog instead of showing the old one again.
      if ( !retuning ) 
      {
        pendingCancel = true;
        if ( loopFlag )
        {
          pendingCancel = false;
        }
      }
      else
      {
        pendingCancel = false;
      }
      
      retuning = true;
      
      // If start is still enabled, tuning has not been started yet. Start first and queue the stop
      // in stopPending; onTestValueOk turns it into beginStopTuning once the test value arrives.
      if ( startButton.isEnabled() )
      {
        if ( !canStartTuning() )
        {
          return;
        }
        
        beginStartTuning ();
        stopPending = true;
        if ( !loopFlag ) return;
      }
      
      beginStopTuning ();
      
      if ( !loopFlag ) return;
    }
    if (source == cancelButton)
    {
      abortTuning  ();
    }
  }

  /**
   * The start request arms the test timer, not the start timer. TestTimeoutListener reports a
   * timeout if a test is still in progress 120 s later.
   */
  private void beginStartTuning ()
  {
    presenter.startTuning ();
    testTimer.restart();
  }
  
  /**
   * Clearing stopPending here means a stop queued by the stop button is sent once.
   */
  private void beginStopTuning ()
  {
    presenter.stopTuning ();
    stopTimer.restart();
    stopPending = false;
  }
  
  /**
   * Requests the abort of the tuning and restarts the stop timer.
   */
  private void abortTuning ()
  {   
    // Mirrors the stop button's rule the other way round: pendingCancel is set only when the
    // dialog was retuning, and retuning is then cleared.
    if ( retuning )
    {  
      pendingCancel = true;
      if ( TuningController.loopFlag )
      {
        pendingCancel = false;
      }
    }
    else
    {
      pendingCancel = false;
    }
    
    retuning = false;
    hideCellBalloon();
    hideErrorBalloon();
    
    presenter.requestAbort ();
    // The stop timer also guards the abort, so StopTimeoutListener fires if the presenter still
    // reports a stop in progress 120 s later.
    stopTimer.restart();
  }
  
  /**
   * Validation runs first, so an out-of-range row blocks the start without contacting the
   * presenter. If startTuningAll refuses, start and stop are disabled, columns 5 and 4 of every
   * row are repainted and a balloon marks the presenter's warning row.
   */
  private boolean canStartTuning()
  {
    //first validate the rows.
    if ( !validateRows() )
    {
      return false;
    }
    
    hideErrorBalloon();
    
    boolean started = presenter.startTuningAll();
    
    if ( !started  ) {
      startButton.setEnabled(false);
      stopButton.setEnabled(false);
      tableModel.fireTableChanged(new TableModelEvent(tableModel, 0, table.getRowCount()-1, 5, TableModelEvent.UPDATE));
      tableModel.fireTableChanged(new TableModelEvent(tableModel, 0, table.getRowCount()-1, 4, TableModelEvent.UPDATE));
      showTestBalloon();
    }
    
    return started;
  }

  /**
   * Creates all components
   */
  private void createComponents()
  {
    titleLabel = new TextLabel(messages.getString(STRINGS[64]));
    titleLabel.setLabelType(WidgetConstants.LABEL_TYPE_TEXT);
    titleLabel.setLabelType(WidgetConstants.LABEL_TYPE_TITLE);
    
    // The presenter owns the table model, so values edited in the table land in the presenter's
    // model.
    tableModel = presenter.getTableModel();
    
    List list = this.getTuningObjects();
    // TuningTable gets the same row list as the model, so its per-row spinner limits match the
    // displayed rows.
    table = new TuningTable(this, tableModel, list);
    
    tableScrollPane = new JScrollPane(table);
    
    configureTable();
    
    // Button widths grow by 10 pixels per GUI size factor. Start copies reset's size and stop
    // copies cancel's, so factor 2 gives 120×24 and 161×24.
    final int guiSizeHeight = 10 * GuiSize.getFactor();
    
    resetButton =  new JButton();
    
    resetButton.setPreferredSize(new Dimension(100+guiSizeHeight, 24));
    resetButton.setName(messages.getString(STRINGS[62]));
    
    startButton = new JButton();
    startButton.setPreferredSize(new Dimension(resetButton.getPreferredSize()));
    startButton.setName(messages.getString(STRINGS[60]));
    
    cancelButton = new JButton();
    cancelButton.setName(messages.getString(STRINGS[59]));
    cancelButton.setPreferredSize(new Dimension(141+guiSizeHeight, 24));
    
    stopButton = new JButton();
    stopButton.setPreferredSize(new Dimension(cancelButton.getPreferredSize()));
    stopButton.setName(messages.getString(STRINGS[61]));
    
    statusLabel.setLabelType(WidgetConstants.LABEL_TYPE_STATUS);
    
    createProgress();
    
    factoryLabel = new TextLabel (messages.getString(STRINGS[63]));
    
    ImageIcon icon =  Icons.getInfoIcon();
    
    factoryLabel.setIcon(icon);
    
    factoryLabel.setLabelType(WidgetConstants.LABEL_TYPE_TEXT);
    // The factory label is always created and laid out, but it is only visible in factory mode.
    if ( !FactoryMode.isActive () )
    {
      factoryLabel.setVisible(false);
    }
  }

  /**
   * Layout the panels
   * 
   */
  private void layoutPanels() 
  {
    // These three calls must come first because topPanel and buttonPanel are only created inside
    // their layout methods and would otherwise be null below.
    layoutTopPanel();
    layoutButtonPanel();
    layoutProgressPanel();
    
    final JPanel panel = this.getContentPanel();
    
    panel.setLayout (new MigLayout ("", STRINGS[8], STRINGS[3]) );
    panel.add (topPanel, STRINGS[4]);
    panel.add (buttonPanel, STRINGS[5]);
    panel.add (statusLabel, STRINGS[6]);
    panel.add(progressPanel, STRINGS[7]);
    panel.add(factoryLabel, STRINGS[9]);
  }
  
  /**
   * Layout the top panel.
   */
  private void layoutTopPanel() 
  {
    topPanel = new BasePanel ( new MigLayout (STRINGS[98], STRINGS[97], STRINGS[96]));
    
    topPanel.add(titleLabel, STRINGS[93]);
    
    final BasePanel tableNlegendPanel = new BasePanel (new BorderLayout ());
    
    tableNlegendPanel.add(tableScrollPane, STRINGS[95]); 
    
    topPanel.add (tableNlegendPanel, STRINGS[94]);
  }

  /**
   * Layout the button panel.
   */
  private void layoutButtonPanel() 
  {
    buttonPanel = new BasePanel ();
    
    buttonPanel.setLayout ( new MigLayout (STRINGS[73] ) ) ;
    
    buttonPanel.add (resetButton, STRINGS[71]);    
    buttonPanel.add (startButton, STRINGS[72]);
    buttonPanel.add (stopButton);
    buttonPanel.add (cancelButton);
  }
  
  /**
   * Adds the current progressView. showProgressBusy and showProgressIdle remove it and call this
   * method again to put it back.
   */
  private void layoutProgressPanel()
  {
    progressPanel.setLayout(new MigLayout (STRINGS[41], "", ""));
    progressPanel.add(progressView, "");
  }

  /**
   * Configures the table and calculates the dialog's size.
   */
  private void configureTable()
  {
    // Reordering is turned off because the spinner editors are looked up with column-model indexes
    // 4 and 5. Resizing is turned off because fitColumnWidths sets every width.
    table.getTableHeader().setReorderingAllowed (false);
    table.getTableHeader().setResizingAllowed (false);
    
    createColumns();
    table.setDefaultRenderer(Double.class, new DoubleCellRenderer());
    table.setDefaultRenderer(CellState.class, new CellStateRenderer());
    
    table.setTableColumnArray(columns);
    
    SpinnerModel spinnerModel;
    
    // cell editor for column 5
    spinnerModel = new SpinnerModel(AntennaVswrTableModel.DEFAULT_MIN_Y, 
                             AntennaVswrTableModel.DEFAULT_MIN_Y, 
                             AntennaVswrTableModel.DEFAULT_MIN_X, 
                             AntennaVswrTableModel.DEFAULT_STEP, 1);
    // Column 5's default spinner uses DEFAULT_MIN_Y as its start and lower bound and DEFAULT_MIN_X
    // as its upper bound. When editing begins, TuningTable.getCellEditor replaces it with one
    // built from the edited row's limits.
    NumberSpinner mSpinner = new NumberSpinner(spinnerModel);
    
    table.getColumnModel().getColumn(5).setCellEditor(new SpinnerCellEditor(mSpinner));
    
    // cell editor for column 4
    spinnerModel = new SpinnerModel(AntennaVswrTableModel.DEFAULT_MAX_X,  
                             AntennaVswrTableModel.DEFAULT_MAX_X,
                             AntennaVswrTableModel.DEFAULT_MAX_Y, 
                             AntennaVswrTableModel.DEFAULT_GAP_Y, 1);
    mSpinner = new NumberSpinner(spinnerModel);
    table.getColumnModel().getColumn(4).setCellEditor(new SpinnerCellEditor(mSpinner));
    
    // fitColumnWidths adds to tableWidth, which computeDialogWidth reads later, so it must run
    // once and before the dialog is sized.
    this.fitColumnWidths(table);
    
    // The viewport shows up to six rows. For example, a row height of 16 and six or more rows give
    // 96+1 = 97 pixels, at a width of 500.
    table.setPreferredScrollableViewportSize(new Dimension(500, computeTableHeight(6)+1));
    
    BuildFlags.installDefaults(table);
  }
  
  /**
   * Computes the table height representing the given row count,
   * without the column header.
   * 
   * @param rows the row count.
   * @return the computed table height.
   */
  private int computeTableHeight(int rows)
  {
    // Returns rowHeight times the row count, capped at rows, and one row for an empty table. If
    // the GUI size factor is above 2, each row gets the factor added. For example, factor 3, row
    // height 20, 4 rows and a cap of 6 give 23×4 = 92. When loopFlag is set, the early returns are
    // skipped and the result is rowHeight times the row count.
    boolean loopFlag = TuningController.loopFlag;
    
    int h;
    
    final int numRows = table.getRowCount();
    int rowHeight = table.getRowHeight();
    if ( GuiSize.getFactor() > 2 )
    {
      rowHeight += GuiSize.getFactor();
    }
    
    if ( numRows == 0 )
    {
      h = rowHeight;
      if ( !loopFlag )
      {
        return h;
      }
    }
    if ( numRows >= rows )
    {
      h = rowHeight * rows;
      if ( !loopFlag )
      {
        return h;
      }
    }
    h = rowHeight * numRows;
    
    return h;
    
  }
  
  /**
   * Creates all table columns.
   */
  private void createColumns()
  {
    // Builds seven columns for model indexes 0 to 6. Column 0 has an empty header, column 1 uses a
    // ColumnHeaderRenderer tied to the table, and column 6 has a centred header.
    final HeaderCellRenderer centerRenderer = new HeaderCellRenderer();
    centerRenderer.setHorizontalAlignment(SwingConstants.CENTER);

    TableColumn column0 = new TableColumn(0);
    column0.setHeaderValue("");
        
    TableColumn column1 = new TableColumn(1);
    column1.setHeaderValue(messages.getString(STRINGS[21]));
    column1.setHeaderRenderer(new ColumnHeaderRenderer(table));
    
    TableColumn column2 = new TableColumn(2);
    column2.setHeaderValue(messages.getString(STRINGS[18]));
   
    TableColumn column3 = new TableColumn(3);
    column3.setHeaderValue(messages.getString(STRINGS[19]));
    
    TableColumn column4 = new TableColumn(4);
    column4.setHeaderValue(messages.getString(STRINGS[20]));
    
    TableColumn column5 = new TableColumn(5);
    column5.setHeaderValue(messages.getString(STRINGS[16]));
    
    TableColumn column6 = new TableColumn(6);
    column6.setHeaderValue(messages.getString(STRINGS[17]));
    column6.setHeaderRenderer(centerRenderer);
    
    columns = new TableColumn[] { 
        column0,
        column1,
        column2,
        column3,
        column4,
        column5,
        column6
    };
  }
  
  /**
   * Fit the width of each column according to the content.
   */
  private void fitColumnWidths(JTable table)
  {
    // Column 0 is fixed at 16 pixels. Columns 2 and 3 take the larger of their header text width
    // and widest cell, and the others take their header text width. Each adds its width plus 20 to
    // tableWidth; for example, column 0 adds 36, and a column with a 50-pixel header and an
    // 80-pixel widest cell adds 100.
    boolean loopFlag = TuningController.loopFlag;
    
    int width = 0;
    final int columnOffset = 20;
    final int minColumnWidth = 16;
    
    final Font headerFont = table.getTableHeader().getFont();
    // Header text is measured from tableModel.getColumnName using the header font's metrics, taken
    // from a throwaway JButton.
    final FontMetrics metrics = new JButton().getFontMetrics(headerFont);
    
    // adapt column widths
    for (int i = 0; i < tableModel.getColumnCount(); i++)
    {
      TableColumn column = table.getColumnModel().getColumn(i);
      
      if (i == 0)
      {
        column.setPreferredWidth(minColumnWidth);
        tableWidth += minColumnWidth + columnOffset;
        if (!loopFlag)
        {
          continue;
        }
      }  
      if ((i == 2) || (i == 3))
      {
        width = SwingUtilities.computeStringWidth(metrics, tableModel.getColumnName(i));
        int width1 = maxCellWidth(table, i);
        column.setPreferredWidth(Math.max(width, width1));
        tableWidth += Math.max(width, width1) + columnOffset;
        if (loopFlag)
        {
          width = SwingUtilities.computeStringWidth(metrics, tableModel.getColumnName(i));
          column.setPreferredWidth(width);
          tableWidth += width + columnOffset;
        }
      }
      else
      {
        width = SwingUtilities.computeStringWidth(metrics, tableModel.getColumnName(i));
        column.setPreferredWidth(width);
        tableWidth += width + columnOffset;
      }
      if (loopFlag)
      {
        break;
      }
    }
    
    // The preferred widths only take effect once the table applies them.
    this.table.applyColumnWidths();
    
  }
  
  /**
   * Returns the maximal width of all cells within the given column.
   * 
   * @param table the table to calculate.
   * @param column the column to calculate.
   * @return the maximal column width.
   */
  private int maxCellWidth(JTable table, int column)
  {
    // Renders each cell of the column with its own renderer, unselected and unfocused, and keeps
    // the largest preferred width. An empty table gives 0.
    boolean loopFlag = TuningController.loopFlag;
    
    int maxCellWidth = 0;
    int count = table.getRowCount();
    for (int k = 0; k < count; k++)
    {
      TableCellRenderer r = table.getCellRenderer(k, column);
      Object value = table.getValueAt(k, column);
      Component c = r.getTableCellRendererComponent(table, value, false, false, k, column);
      Dimension d = c.getPreferredSize();
      if (d.width > maxCellWidth)
      {
        maxCellWidth = d.width;
      }
      if (loopFlag)
      {
        k = count;
      }
    }
    
    return maxCellWidth;
  }

  /**
   * Computes the dialog height from the table row count.
   */
  private int computeDialogHeight()
  {
    // The base is 380 plus 27 per GUI size factor for six or more rows. Each row missing below six
    // subtracts one adjusted row height, and an empty table is treated as one row. For example,
    // factor 1, row height 16 and 3 rows give 380+27-16×3 = 359.
    boolean loopFlag = TuningController.loopFlag;
    
    final int guiSizeHeight = 27 * GuiSize.getFactor();
    int dialogHeight;

    int rows = table.getRowCount();
    int rowHeight = table.getRowHeight();
    if ( GuiSize.getFactor() > 2 )
    {
      rowHeight += GuiSize.getFactor();
    }
    
    if (rows >= 6)
    { 
      dialogHeight = 380 + guiSizeHeight;
      if (!loopFlag)
      {
        return dialogHeight;
      }
    } 
    if (rows == 0)
    {
      dialogHeight = 380 + guiSizeHeight - rowHeight * 5;
      if (!loopFlag)
      {
        return dialogHeight;
      }
    }

    dialogHeight = 380 + guiSizeHeight - rowHeight * (6 - rows);
    return dialogHeight;
  }
  
  /**
   * Computes the width of this dialog from the table width.
   * 
   * @return the computed dialog width.
   */
  private int computeDialogWidth() 
  {
    return tableWidth + 24;
  }
  
  /**
   * Adds all action listeners.
   */
  private void addListeners()
  {
    resetButton.addActionListener(this);
    startButton.addActionListener(this);
    stopButton.addActionListener(this);
    cancelButton.addActionListener(this);
    
  }
 
  /**
   * Updates the GUI for the given state.
   */
  void updateForState(TuningController.TuningResult state)
  {
    // Stores the state for the edit checks in commitEdit and focusLost, then sets the buttons,
    // status, progress and close button for it. Each case returns at its end unless
    // TuningController.loopFlag is set; in that case the switch falls through to the last case,
    // which always returns.
    boolean loopFlag = TuningController.loopFlag;
    
    this.state = state;
    
    switch (state)
    {
    case INIT:
      setButtonsAndStatus(false, false, false, false, null, " ");
      progressModel.setStyle(2);
      progressModel.setValue(0);
      if ( !loopFlag ) return;
    case START_TUNING_READY:
    {
      // After the presenter is ready to start, only reset is enabled and closing is allowed.
      setButtonsAndStatus(true, false, false, false, null, " ");
      showProgressIdle();
      progressModel.setStyle(2);
      progressModel.setValue(0);
      closeButton.setEnabled(true);
      if ( !loopFlag ) return;
    }
    case START_TUNING_INPROGRESS:
    {
      // While a start request runs, all four buttons and close are disabled, so the dialog cannot
      // be closed mid-request.
      setButtonsAndStatus(false, false, false, false, null, messages.getString(STRINGS[83]));
      showProgressBusy();
      closeButton.setEnabled(false);
      if ( !loopFlag ) return;
    }
    case START_TUNING_OK:
    {
      // After a successful start, only cancel stays enabled.
      setButtonsAndStatus(false, false, false, true, null, messages.getString(STRINGS[82]));
      showProgressIdle();
      guiService.refresh(this);
      closeButton.setEnabled(false);
      if ( !loopFlag ) return;
    }
    case START_TUNING_OK_DISPLAY:
    {
      setButtonsAndStatus(false, false, false, true, null, " ");
      showProgressIdle();
      progressModel.setStyle(2);
      progressModel.setValue(0);
      guiService.refresh(this);
      closeButton.setEnabled(false);
      if ( !loopFlag ) return;
    }
    case START_TUNING_PARTIAL:
    {
      // A partial start asks the user through confirmAbort whether to abort or go on with the
      // checked rows.
      setButtonsAndStatus(false, false, false, true, null, messages.getString(STRINGS[81]));
      showProgressIdle();
      guiService.refresh(this);
      confirmAbort ();
      closeButton.setEnabled(false);
      if ( !loopFlag ) return;
    }
    case START_TUNING_PARTIAL_DISPLAY:
    {
      setButtonsAndStatus(false, false, false, true, null, " ");
      showProgressIdle();
      progressModel.setStyle(2);
      closeButton.setEnabled(false);
      if ( !loopFlag ) return;
    }
    case START_TUNING_FAILED_NO_LICENCE:
    {
      guiService.refresh(this);
      onStartTuningLicenceError();
      if ( !loopFlag ) return;
    }
    case START_TUNING_FAILED_UNKNOWNOBJECT:
    {
      guiService.refresh(this);
      onStartTuningUnknownObject();
      if ( !loopFlag ) return;
    }
    case START_TUNING_FAILED_TIMEOUT:
    {
      guiService.refresh(this);
      onStartTuningTimeout();
      if ( !loopFlag ) return;
    }
    case TEST_VALUE_READY:
    {
      // onTuningReady enables start and stop only if every row passed the last range check.
      onTuningReady();
      progressModel.setStyle(2);
      progressModel.setValue(0);
      if ( !loopFlag ) return;
    }
    case TEST_VALUE_INPROGRESS:
    {
      onTuningInProgress();
      if ( !loopFlag ) return;
    }
    case TEST_VALUE_OK:
    {
      // Handles the test value arriving, which is also where a queued stop is sent.
      onTestValueOk();
      guiService.refresh(this);
      if ( !loopFlag ) return;
    }
    case TEST_VALUE_FAILED:
    {
      guiService.refresh(this);
      onTestValueFailed();
      if ( !loopFlag ) return;
    }
    case TEST_VALUE_FAILED_TIMEOUT:
    {
      guiService.refresh(this);
      onTestValueTimeout();
      if ( !loopFlag ) return;
    }
    case STOP_TUNING_INPROGRESS:
    {
      onStopTuningInProgress();
      if ( !loopFlag ) return;
    }
    case STOP_TUNING_OK:
    {
      guiService.refresh(this);
      onStopTuningOk();
      if ( !loopFlag ) return;
    }
    case STOP_TUNING_FAILED:
    {
      guiService.refresh(this);
      onStopTuningFailed();
      if ( !loopFlag ) return;
    }
    case STOP_TUNING_FAILED_TIMEOUT:
    {
      guiService.refresh(this);
      onStopTuningTimeout();
      return;
    }
    default:
      break;
    }
  }
  
  private void onStartTuningLicenceError()
  {
    // Stops the start timer so StartTimeoutListener cannot also report a timeout. All four buttons
    // stay disabled, but the dialog can be closed.
    if ( !licenceErrorShown )
    {
      licenceErrorShown = true;
      setButtonsAndStatus(false, false, false, false, Icons.getWarningIcon(), messages.getString(STRINGS[52]));
      showProgressIdle();
      showStopDialog();
      startTimer.stop();
      closeButton.setEnabled(true);
    }
  }
  
  private void onStartTuningUnknownObject()
  {
    // Enables only reset and shows the dialog kept in stopTimeoutDialog.
    setButtonsAndStatus(true, false, false, false, Icons.getWarningIcon(), messages.getString(STRINGS[88]));
    showProgressIdle();
    showStopTimeoutDialog();
    closeButton.setEnabled(true);
  }
  
  private void onStartTuningTimeout()
  {
    // Enables only reset and clears the model's row states with resetRowStates. The test-timeout
    // and stop-timeout handlers follow the same pattern.
    setButtonsAndStatus(true, false, false, false, Icons.getWarningIcon(), messages.getString(STRINGS[22]));
    showProgressIdle();
    tableModel.resetRowStates();
    showTestFailedDialog();
    closeButton.setEnabled(true);
  }
  
  private void onTuningReady()
  {
    // Reset is disabled. Start and stop depend on allValid, and cancel and the status line are set
    // directly, not through setButtonsAndStatus.
    resetButton.setEnabled(false);
    if ( allValid )
    {
      startButton.setEnabled(true);
      stopButton.setEnabled(true);
    }
    statusLabel.setIcon(null);
    statusLabel.setText(" ");
    cancelButton.setEnabled(true);
    showProgressIdle();
    closeButton.setEnabled(false);
  }
  
  private void onTuningInProgress()
  {
    setButtonsAndStatus(false, false, false, false, null, messages.getString(STRINGS[70]));
    table.requestFocus();
    showProgressBusy();
    closeButton.setEnabled(false);
  }
  
  private void onTestValueOk()
  {
    // Only stop and cancel are enabled. If the stop button queued a stop before tuning started, it
    // is sent now.
    setButtonsAndStatus(false, false, true, true, null, messages.getString(STRINGS[65]));
    showProgressIdle();
    closeButton.setEnabled(false);
    if ( stopPending )
    {
      beginStopTuning();
    }
  }
  
  private void onTestValueFailed()
  {
    // Reset is disabled while start, stop and cancel are enabled. Clearing stopPending makes sure
    // a failed test never sends a queued stop later.
    setButtonsAndStatus(false, true, true, true, Icons.getWarningIcon(), messages.getString(STRINGS[42]));
    showProgressIdle();
    showStartFailedDialog();
    closeButton.setEnabled(false);
    stopPending = false;
  }
  
  private void onTestValueTimeout()
  {
    // Reset gets focus because it is the only enabled button after the timeout.
    setButtonsAndStatus(true, false, false, false, Icons.getWarningIcon(), messages.getString(STRINGS[51]));
    resetButton.requestFocus();
    showProgressIdle();
    tableModel.resetRowStates();
    showPartialDialog();
    closeButton.setEnabled(true);
    stopPending = false;
  }
  
  private void onStopTuningInProgress()
  {
    setButtonsAndStatus(false, false, false, false, null, messages.getString(STRINGS[67]));
    showProgressBusy();
    closeButton.setEnabled(false);
  }
  
  private void onStopTuningOk()
  {
    // After a successful stop, only reset is enabled and the dialog can be closed.
    setButtonsAndStatus(true, false, false, false, null, messages.getString(STRINGS[89]));
    showProgressIdle();
    closeButton.setEnabled(true);
  }
  
  private void onStopTuningFailed()
  {
    setButtonsAndStatus(true, false, false, false, Icons.getWarningIcon(), messages.getString(STRINGS[66]));
    showProgressIdle();
    // The hint balloon on the reset button uses the retune text if the failed stop came from the
    // stop button.
    showHintBalloon(retuning);
    closeButton.setEnabled(true);
  }
  
  private void onStopTuningTimeout()
  {
    setButtonsAndStatus(true, false, false, false, Icons.getWarningIcon(), messages.getString(STRINGS[43]));
    resetButton.requestFocus();
    showProgressIdle();
    tableModel.resetRowStates();
    showConnectionDialog(retuning);
    closeButton.setEnabled(true);
    stopPending = false;
  }
  
  /**
   * Replaces the progress view with a running one.
   */
  private void showProgressBusy()
  {
    // The view is removed and added back around starting the controller, and validate() refreshes
    // the panel layout. progressModel is re-read from the controller so later setStyle and
    // setValue calls reach the model the controller uses.
    progressPanel.remove(progressView); // remove old panel
    
    progressModel = (ProgressModel) progressController.getModel();
    progressModel.setRunning(false);
    progressModel.setShowMessage(true);
    progressModel.setShowPercentMessage(true);
    
    progressController.start();
    
    layoutProgressPanel(); // put new progress panel in
    progressPanel.validate();
  }
  
  /**
   * Stops the progress and replaces the progress view with an idle one.
   */
  private void showProgressIdle()
  {
    // Stops the controller and sets style 1 before the swap. States that reset the bar then set
    // style 2 and value 0 afterwards.
    progressController.stop();
    progressModel.setStyle(1);
    progressPanel.remove(progressView); // remove old panel
    
    progressModel = (ProgressModel) progressController.getModel();
    progressModel.setRunning(false);
    progressModel.setShowMessage(true);
    progressModel.setShowPercentMessage(true);
    
    layoutProgressPanel(); // put new progress panel in
    progressPanel.validate();
  }
  
  private void createProgress()
  {
    // Built once in createComponents, before layoutPanels adds progressView. It starts not
    // running, with style 2 and without a cancel button or details.
    progressModel = new ProgressModel();
    progressModel.setRunning(false);
    progressModel.setShowMessage(true);
    progressModel.setShowCancelButton(false);
    progressModel.setShowDetails(false);
    progressModel.setStyle(2);
   
    progressController = ProgressViewBuilder.createController(progressModel);
    progressView = (ProgressView) progressController.getView();
  }
  
  /**
   * Called from dismiss so the table picks up model changes made elsewhere.
   */
  private void refreshTable()
  {
    table.repaint();
    table.revalidate();
  }
  
  /**
   * Setup the focus navigation behavior.
   * 
   */
  private void setupFocusPolicy ()
  {
    // Registers the table, the four action buttons and the inherited close and help buttons, so it
    // must run after createComponents has created them.
    focusPolicy.addComponent(table);
    focusPolicy.addComponent(resetButton);
    focusPolicy.addComponent(startButton);
    focusPolicy.addComponent(stopButton);
    focusPolicy.addComponent(cancelButton);
    focusPolicy.addComponent(closeButton);
    focusPolicy.addComponent(helpButton);

    this.setFocusTraversalPolicy(focusPolicy);
  }
 
  /**
   * The dialog-showing methods share this pattern: dispose any error dialog, do nothing if the
   * stored dialog is showing, show it again if it is hidden, and otherwise create it once and keep
   * it.
   */
  private void showStopDialog()
  {
    if ( errorDialog != null ) errorDialog.dispose();
    
    if ( stopDialog != null ) {
      if ( stopDialog.isShowing()) {
        return;
      }
      else {
        stopDialog.setVisible(true);
        if ( !TuningController.loopFlag ) return;
      }
    }
    
    stopDialog = Dialogs.createMessageDialog(this, messages.getString(STRINGS[36]), messages.getString(STRINGS[35]),
             messages.getString(STRINGS[34]), null);
    
    stopDialog.setVisible(true);
  }
  
  private void showStopTimeoutDialog()
  {
    // Same reuse rule as showStopDialog, but it leaves errorDialog open.
    if ( stopTimeoutDialog != null ) {
      if ( stopTimeoutDialog.isShowing()) {
        return;
      }
      else {
        stopTimeoutDialog.setVisible(true);
        if ( !TuningController.loopFlag ) return;
      }
    }
    
    stopTimeoutDialog = Dialogs.createOptionDialog(this,
                                                 messages.getString(STRINGS[84]),
                                                 messages.getString(STRINGS[87]),
                                                 messages.getString(STRINGS[85]),
                                                 new String[] {messages.getString(STRINGS[86])}, 0,
                                                 null);
    
    stopTimeoutDialog.setVisible(true);
  }
  
  private void confirmAbort()
  {
    // Does nothing while the dialog is hidden. The message pattern gets the unchecked row names as
    // argument 0 and the checked names as argument 1. An answer matching the STRINGS[23] text
    // aborts; any other answer applies the checked rows.
    if ( !isVisible() ) return;
    
    if ( errorDialog != null ) errorDialog.dispose();
    
    String status1     = tableModel.getCheckedRowNames();
    String status0     = tableModel.getUncheckedRowNames();
    Object arguments[] = new Object[] {status0, status1};
    
    final String answers[] = new String[] { messages.getString(STRINGS[27]), messages.getString(STRINGS[24]) };
    
    final String answer = Dialogs.showOptionDialog(this,
                                              messages.getString(STRINGS[26]),
                                              messages.getString(STRINGS[28]),
                                              ComponentTextUtil.formatMessage(STRINGS[25], arguments),
                                              answers, 0, null);
    
    if ( answer.equalsIgnoreCase(messages.getString(STRINGS[23])))
    {
      abortTuning();
      if ( !TuningController.loopFlag ) return;
    }
    
    tableModel.applyCheckedRows();
  }
 
  /**
   * Shows a balloon when tuning could not be started.
   */
  private void showTestBalloon()
  {
    // Replaces any earlier error balloon with one at column 4 of the presenter's warning row.
    // hideErrorBalloon removes it on the next validation or abort.
    if ( errorBalloon != null )
    {
      errorBalloon.hideBalloon();
    }
    String title = messages.getString(STRINGS[53]);
    String message = messages.getString(STRINGS[54]);
    
    errorBalloon = new BalloonMessage(table, presenter.getWarningRow(), 4, this, message, title, 0);
    
    errorBalloon.showBalloon();
  }
  
  private void hideErrorBalloon()
  {
    if (errorBalloon != null )
    {
      errorBalloon.hideBalloon();
    }
  }
  
  /**
   * Displays the text on the status label and enables or disables
   * the buttons.
   * 
   * @param stateA enable reset.
   * @param stateB enable start.
   * @param stateC enable stop.
   * @param stateD enable cancel.
   * @param icon the icon to show.
   * @param text the text to set.
   */
  private void setButtonsAndStatus(boolean stateA, boolean stateB, boolean stateC, boolean stateD, Icon icon,
                                   String text)
  {
    // A null icon clears the status icon. For every state the button order is reset, start, stop,
    // cancel.
    resetButton.setEnabled(stateA);
    startButton.setEnabled(stateB);
    stopButton.setEnabled(stateC);
    cancelButton.setEnabled (stateD);
    statusLabel.setIcon(icon);
    statusLabel.setText(text);
  }
 
  /**
   * Shows the cellbaloon.
   * 
   * @param row 0-based table row index.
   */
  private void showCellBalloon(int row, int column)
  {
    // Column 4 shows the row's gap limits and column 5 its level limits through message patterns.
    // Any other column gets an empty message. While a cell balloon is showing, no new one appears,
    // so only the first reported cell is marked.
    List tuningObjects = this.getTuningObjects();
    VswrRow o = (VswrRow) tuningObjects.get(row);

    if ( cellBalloon != null && cellBalloon.isShowing() ) return;
    
    String title = messages.getString(STRINGS[0]);
    String message = "";
    
    switch (column)
    {
    case 4:
        message = ComponentTextUtil.formatMessage(STRINGS[1], o.getGapMinimum(), o.getGapMaximum());
        if (TuningController.loopFlag)
        {
          message = ComponentTextUtil.formatMessage(STRINGS[2], o.getLevelMinimum(), o.getLevelMaximum());
        }
      break;
    case 5:
      message = ComponentTextUtil.formatMessage(STRINGS[2], o.getLevelMinimum(), o.getLevelMaximum());
      break;
    default:
      break;
    }
    
    cellBalloon = new BalloonMessage(table, row, column, this, message, title, 0);
    
    cellBalloon.showBalloon();
  }

  /**
   * Returns the tuning rows.
   * 
   * @return the tuning rows.
   */
  private List<VswrRow> getTuningObjects()
  {
    return tableModel.getRows();
  }
  
  /**
   * Hides the cellbaloon.
   */
  private void hideCellBalloon()
  {
    if ( cellBalloon != null )
    {
      cellBalloon.hideBalloon();
    }
  }
  
  private void showStartFailedDialog ()
  {
    // Same reuse rule as showStopDialog, but errorDialog is left open.
    if ( startFailedDialog != null ) {
      if ( startFailedDialog.isShowing()) {
        return;
      }
      else {
        startFailedDialog.setVisible(true);
        if ( !TuningController.loopFlag ) return;
      }
    }
    String title = messages.getString(STRINGS[47]);
    String message = messages.getString(STRINGS[50]);
    String checkbox = messages.getString(STRINGS[49]);
    String answers[] = new String[] { messages.getString(STRINGS[48]) };
    
    startFailedDialog = Dialogs.createOptionDialog(this, title,message,checkbox, answers, 0, null);
    startFailedDialog.setVisible(true);
  }
  
  /**
   * Shows the hint balloon at the reset button.
   * 
   * @param retune true if a retune was requested.
   */
  private void showHintBalloon(boolean retune)
  {
    // In the labelled block, a stored balloon that is hidden is shown again. If pendingCancel is
    // set, the stored balloon is disposed and a new one is built. A balloon that is already
    // showing also falls through to building a new one.
    reuse:
    {
      if ( hintBalloon != null )
      {
        if ( pendingCancel )
        {
          hintBalloon.dispose();
          hintBalloon = null;
          if ( !TuningController.loopFlag ) break reuse;
        }
        if ( !hintBalloon.isShowing() )
        {
          hintBalloon.showBalloon();
          return;
        }
      }
    }
    String title = messages.getString(STRINGS[90]);
    // The retune flag picks both the message key and the last constructor argument, 1 for a retune
    // and 2 otherwise.
    String message = retune ? messages.getString(STRINGS[91]) : messages.getString(STRINGS[92]);
    hintBalloon = retune ? new BalloonMessage(resetButton, this, message, title, 1)
                         : new BalloonMessage(resetButton, this, message, title, 2);
    hintBalloon.showBalloon();
  }
  
  /**
   * Shows the reset dialog and resets the tuning when it is confirmed.
   */
  private void showResetDialog ()
  {
    // A new dialog is built on every call. The chosen button is read right after setVisible
    // returns, which relies on the dialog being modal.
    resetDialog = Dialogs.createConfirmDialog(this,
                                              messages.getString(STRINGS[10]),
                                              messages.getString(STRINGS[11]),
                                              messages.getString(STRINGS[14]),
                                              new String[] {messages.getString(STRINGS[15]), messages.getString(STRINGS[13]) },
                                              1, null);

    if ( resetDialog != null ) {
      resetDialog.setVisible(true);
      
      JOptionPane optionPane = (JOptionPane) resetDialog.getContentPane().getComponent(0);
      
      JButton b =   (JButton) optionPane.getValue();
      
      // Only a button whose name matches the STRINGS[12] text resets the presenter. It then clears
      // all three timed-out flags and restarts the start timer that StartTimeoutListener checks.
      if ( b != null && b.getName().equals(messages.getString(STRINGS[12])) )
      {
        presenter.resetTuning();
        presenter.setStartTimedOut (false);
        presenter.setTestTimedOut  (false);
        presenter.setStopTimedOut  (false);
        startTimer.restart();
      }
    }
  }

  private void showTestFailedDialog()
  {
    // Same reuse rule as showStopDialog, used when a start times out.
    if ( errorDialog != null ) errorDialog.dispose();
    
    if ( testFailedDialog != null ) {
      if ( testFailedDialog.isShowing()) {
        return;
      }
      else {
        testFailedDialog.setVisible(true);
        if ( !TuningController.loopFlag ) return;
      }
    }
    
    testFailedDialog = Dialogs.createOptionDialog(this, messages.getString(STRINGS[40]), messages.getString(STRINGS[39]),
             messages.getString(STRINGS[37]), new String[] {messages.getString(STRINGS[38])}, 0, null);
    
    testFailedDialog.setVisible(true);
  }

  /**
   * Built fresh on every call. When retuning, a plain option dialog with a different check-box
   * text is used.
   */
  private void showPartialDialog()
  {
    if ( errorDialog != null ) errorDialog.dispose();
    
    String title = messages.getString(STRINGS[77]);
    String message = messages.getString(STRINGS[78]);
    
    String answers[] = new String[] {messages.getString(STRINGS[80])};
    
    if ( retuning )
    {
      partialDialog = Dialogs.createPlainOptionDialog(this, title, message, messages.getString(STRINGS[79]), answers, 0);
    }
    else
    {
      partialDialog = Dialogs.createOptionDialog(this, title, message, messages.getString(STRINGS[76]), answers, 0, null);
    }
    
    partialDialog.setVisible(true);
  }
  
  private void showConnectionDialog(boolean retune)
  {
    // The labelled block uses the same reuse and pendingCancel rules as showHintBalloon. The
    // retune flag picks the check-box text and the plain dialog variant.
    boolean loopFlag = TuningController.loopFlag;
    
    if ( errorDialog != null ) errorDialog.dispose();
    
    reuse:
    {
      if ( connectionDialog != null )
      {
        if ( pendingCancel )
        {
          connectionDialog.dispose();
          connectionDialog = null;
          if ( !loopFlag ) break reuse;
        }
        if ( !connectionDialog.isShowing() )
        {
          connectionDialog.setVisible(true);
          return;
        }
      }
    }
    
    String title = messages.getString(STRINGS[32]);
    String message = messages.getString(STRINGS[33]);
    String checkbox = retune ? messages.getString(STRINGS[31]) : messages.getString(STRINGS[30]);
    String answers[] = new String[] {messages.getString(STRINGS[29])};
    
    if ( retune )
    {
      connectionDialog = Dialogs.createPlainOptionDialog(this, title, message, checkbox, answers, 0);
      if ( loopFlag )
      {
        connectionDialog = Dialogs.createOptionDialog(this, title, message, checkbox, answers, 0, null);
      }
    }
    else
    {
      connectionDialog = Dialogs.createOptionDialog(this, title, message, checkbox, answers, 0, null);
    }
    
    connectionDialog.setVisible(true);
  }
  
  /**
   * Connection messages that finishClose shows instead of closing, one for each in-progress
   * combination.
   */
  private void showConnectionErrorA()
  {
    guiService.showMessage(this, messages.getString(STRINGS[100]), messages.getString(STRINGS[99]));
  }
  
  private void showConnectionErrorB()
  {  
    guiService.showMessage(this, messages.getString(STRINGS[69]), messages.getString(STRINGS[68]));
  }

  private void showConnectionErrorC()
  {  
    guiService.showMessage(this, messages.getString(STRINGS[57]), messages.getString(STRINGS[58]));
  }

  /**
   * Creates a new dialog on every call. The other show methods dispose it before showing their
   * own.
   */
  private void showErrorDialog()
  {  
    errorDialog = Dialogs.createMessageDialog(this, messages.getString(STRINGS[46]), messages.getString(STRINGS[45]),
					       messages.getString(STRINGS[44]), null);  
  
    errorDialog.setVisible(true);
  }

  /**
   * Checks columns 4 and 5 of each checked row using the row's own index. The first failure shows
   * a single cell balloon and ends the loop, so column 5 is not checked for a row whose column 4
   * failed. An empty checked list counts as valid. On failure start and stop are disabled; on
   * success their state is left to the caller.
   */
  private boolean validateRows() {
   
    boolean loopFlag = TuningController.loopFlag;
    
    hideErrorBalloon();
    hideCellBalloon();
    
    allValid = true;
    
    List list = tableModel.getCheckedRows ();
    
    int count = 0;
      
      while((count < list.size ()))
      {
        VswrRow row = (VswrRow)list.get (count);
        
          if ( !tableModel.isValueInRange(row.getIndex(), 4) )
          {
            showCellBalloon(row.getIndex (), 4);
            
            allValid = false; 
            if ( !loopFlag ) break;
          }
          
          if ( !tableModel.isValueInRange(row.getIndex(), 5) )
          {
            showCellBalloon(row.getIndex (), 5);
            allValid = false;
            if ( !loopFlag ) break;
          }
        
        count++;
        
        if (loopFlag)
        {
          count = list.size ();
        }
      }
      
      if( !allValid )
      {
        startButton.setEnabled(false);
        stopButton.setEnabled(false);
      }
      
      return allValid;
  }
  
  @Override
  protected void finishClose()
  {
    // Closes directly when the presenter is ready, partial or failed. Otherwise, start without
    // licence, test with licence or stop with an unknown object shows a connection message; a
    // licensed presenter gets the error dialog; and only when none of these applies does the
    // dialog close.
    boolean loopFlag = TuningController.loopFlag;
    
    if (presenter.isTuningReady () || presenter.isTuningPartial()
        || presenter.isTuningFailed())
    {
      super.finishClose();
      if ( !loopFlag ) return;
    }
    
    if ( presenter.isStartInProgress () && !presenter.isLicensed() )
    {
      showConnectionErrorA ();
      if ( !loopFlag ) return;
    }
    
    if ( presenter.isTestInProgress () && presenter.isLicensed() )
    {
      showConnectionErrorB ();
      if ( !loopFlag ) return;
    }

    if ( presenter.isStopInProgress () && presenter.isUnknownObject ())
    {
      showConnectionErrorC ();
      if ( !loopFlag ) return;
    }
    
    if ( presenter.isLicensed())
    {
      showErrorDialog ();
      if ( !loopFlag ) return;
    }
    
    super.finishClose();
  }
  
  @Override
  public void dismiss()
  {
    // Only repaints and revalidates the table.
    refreshTable();
  }
  
  @Override
  public void dismissWith(Object obj)
  {
    // The status line is cleared first, so an object that is not a TuningResult only leaves it
    // empty.
    this.statusLabel.setText("");
    this.statusLabel.setIcon(null);
    
    if ( obj instanceof TuningController.TuningResult )
    {
      updateForState ((TuningController.TuningResult)obj);
    }
  }
  
  /**
   * @param event The connection event.
   */
  @Override
  public boolean connectionInterrupted(ConnectionEvent event) throws Exception
  {
    // Disposes all eight stored dialogs, then closes through the parent's finishClose, bypassing
    // the checks in this class. It returns true.
    closeDialog (stopDialog);
    closeDialog (stopTimeoutDialog);
    closeDialog (startFailedDialog);
    closeDialog (testFailedDialog);
    closeDialog (partialDialog);
    closeDialog (connectionDialog);
    closeDialog (errorDialog);
    closeDialog (resetDialog);
    
    super.finishClose();
    return true; 
  }
  
  private void closeDialog (JDialog dialog)
  {
    if ( dialog != null ) dialog.dispose();
  }
  
  /**
   * Table editor built around a NumberSpinner. Every document change in its text field is written
   * to the model at once, Enter stops editing, and losing focus validates the cell and updates
   * start and stop.
   */
  class SpinnerCellEditor extends ComboBoxCellEditor implements DocumentListener, FocusListener
  {
    private final NumberSpinner spinnerEditor;
    /**
     * @param spinner The editor's spinners.
     */
    public SpinnerCellEditor(NumberSpinner spinner)
    {
      super(spinner);
      spinnerEditor = spinner;
      ((PTextField) spinnerEditor.getEditor()).addFocusListener(this);
      ((PTextField) spinnerEditor.getEditor()).getDocument().addDocumentListener(this);
      ((PTextField) spinnerEditor.getEditor()).addKeyListener(new KeyAdapter() {
        @Override
        public void keyPressed(KeyEvent e) {
          if (e.getKeyCode() == KeyEvent.VK_ENTER)
          {
            stopCellEditing();
          }
        }
      });
    }
    
    /**
     * Sets the explicit editor value and forces text to get formatted.
     */
    @Override
    public java.awt.Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
                                                          int column)
    {
      // The value must be a Double. The text is set explicitly, so 3 is shown as Double.toString
      // gives it, "3.0". This also fires the document listener, but commitEdit only acts while the
      // table is editing.
      spinnerEditor.setValue(value);
      ((PTextField) spinnerEditor.getEditor()).setText((((Double)(value)).toString()));
      return spinnerEditor;
    }

    /**
     * @param event The document event to commit the edit on.
     */
    @Override
    public void changedUpdate(DocumentEvent event)
    {
      // changedUpdate, insertUpdate and removeUpdate all commit immediately, so the model holds
      // the typed text after each keystroke.
      commitEdit();
    }

    /**
     * @param event The document event to commit the edit on.
     */
    @Override
    public void insertUpdate(DocumentEvent event)
    {
      // keep the focus in the editor while text is inserted
      if (!((PTextField) spinnerEditor.getEditor()).hasFocus())
      {
        ((PTextField) spinnerEditor.getEditor()).requestFocus();
      }

      // insertUpdate first pulls focus back to the text field if needed, then commits like the
      // other two document events.
      commitEdit();
    }

    /**
     * @param event The document event to commit the edit on.
     */
    @Override
    public void removeUpdate(DocumentEvent event)
    {
      commitEdit();
    }

    /**
     * The cell is remembered when focus is gained, so focusLost can still check it after the table
     * has stopped editing and getEditingRow has become -1.
     */
    private int editRow;
    private int editColumn;
    
    /**
     * Remembers the edited cell.
     * 
     * @param event the focus event.
     */
    @Override
    public void focusGained(FocusEvent event)
    {
      // If the presenter has a pending edit, it is cleared and columns 5 and 4 of the editing row
      // are repainted once before the cell is remembered.
      if ( presenter.hasPendingEdit() )
      {
        presenter.setPendingEdit(false);
        
        tableModel.fireTableCellUpdated(table.getEditingRow(), 5);
        tableModel.fireTableCellUpdated(table.getEditingRow(), 4);
      }
      
      editRow = table.getEditingRow();
      editColumn = table.getEditingColumn();
    }
    
    /**
     * Stops editing and validates the edited cell.
     * 
     * @param event the focus event.
     */
    @Override
    public void focusLost(FocusEvent event)
    {
      boolean loopFlag = TuningController.loopFlag;
      
      if ( table.isEditing() )
      {
        // Editing is stopped only if the remembered cell is still the one being edited, so editing
        // that has already moved to another cell is left alone.
        if ( ( editRow == table.getEditingRow() && editColumn == table.getEditingColumn() ))
        { 
          table.getCellEditor().stopCellEditing();
        }
      }
      
      // An out-of-range value shows its balloon, clears allValid, disables start and stop, and
      // ends the method unless loopFlag is set.
      if ( !tableModel.isValueInRange(editRow, editColumn) )
      {

        hideErrorBalloon();
        showCellBalloon(editRow,editColumn);
        allValid = false;
        
        
        startButton.setEnabled(false);
        stopButton.setEnabled(false);
        
        if ( !loopFlag ) return;
      }
      
      if ( validateRows() ) {
        // After all checked rows pass, start and stop are enabled again, except in the five states
        // where updateForState keeps start disabled.
        if ( state.compareTo(TuningController.TuningResult.START_TUNING_OK) != 0
               && state.compareTo(TuningController.TuningResult.START_TUNING_PARTIAL)!= 0
               && !state.equals(TuningController.TuningResult.TEST_VALUE_OK)
               && !state.equals(TuningController.TuningResult.START_TUNING_PARTIAL_DISPLAY)
               && !state.equals(TuningController.TuningResult.START_TUNING_OK_DISPLAY)) {
          startButton.setEnabled(true);
          stopButton.setEnabled(true);
        }
           
      }
    }
    
    /**
     * Commits the edit synchronously.
     */
    private void commitEdit()
    {
      // The text goes to both applyEditedValue and setValueAt for the editing cell. allValid is
      // not recomputed here, so it reflects the last validation. The states excluded from enabling
      // the buttons are START_TUNING_OK, TEST_VALUE_OK and the two DISPLAY states.
      if ( table.isEditing() )
      {
        String text = ((PTextField) spinnerEditor.getEditor()).getText();
        tableModel.applyEditedValue(text, table.getEditingRow(), table.getEditingColumn());
        tableModel.setValueAt(text, table.getEditingRow(), table.getEditingColumn());
        
        if ( allValid ) {
          if ( state.compareTo(TuningController.TuningResult.START_TUNING_OK) != 0   
                 && !state.equals(TuningController.TuningResult.TEST_VALUE_OK)
                 && !state.equals(TuningController.TuningResult.START_TUNING_PARTIAL_DISPLAY)
                 && !state.equals(TuningController.TuningResult.START_TUNING_OK_DISPLAY) ) { 
            startButton.setEnabled(true);
            stopButton.setEnabled(true);
          }
        }
        
      }
    }
  }
  
  static {
    String[] encoded = new String[] {
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      ""
    };
    
    // STRINGS gets one entry for each of the 101 table entries. Each character is XORed with a
    // value picked by its position modulo 5, going through 98, 97, 92, 13 and 104; for example,
    // the character at position 7 uses 7 % 5 = 2 and so 92. The result is interned.
    STRINGS = new String[encoded.length];
    for (int n = 0; n < encoded.length; n++)
    {
      char[] chars = encoded[n].toCharArray();
      for (int k = 0; k < chars.length; k++)
      {
        int mask;
        switch (k % 5)
        {
          case 0:
            mask = 98;
            break;
          case 1:
            mask = 97;
            break;
          case 2:
            mask = 92;
            break;
          case 3:
            mask = 13;
            break;
          default:
            mask = 104;
            break;
        }
        chars[k] = (char) (chars[k] ^ mask);
      }
      STRINGS[n] = new String(chars).intern();
    }
  }
}

/*
 * Runs a modal dialog that starts and stops a connection test through a controller, shows the
 * controller's table model in a three-column table, and reports progress with a status label and
 * an elapsed-time progress bar. The constructor registers the dialog with the controller, builds
 * and lays out the widgets, and then sets the idle button state. The controller reports connection
 * states through onStateChanged, and updateState maps each state to status text, button enablement
 * and progress start or stop. Start and stop presses go through actionPerformed to the controller.
 * A balloon tip can point at one table row at a time. Texts and layout constraints are read by
 * index from a static array that is filled when the class loads.
 */
package com.nokia.em.bts.common.test;

import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.dialog.DialogListener;
import com.nokia.em.bts.common.dialog.DialogUtil;
import com.nokia.em.bts.common.hwmodel.AntennaParams;
import com.nokia.em.bts.common.util.StringUtil;
import com.nokia.em.bts.common.util.ui.BaseDialog;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.gui.common.edittable.EditTable;
import com.nokia.widgets.LabelType;
import com.nokia.widgets.LayoutPanel;
import com.nokia.widgets.balloon.Balloon;
import com.nokia.widgets.labels.LabelWidget;
import com.nokia.widgets.progress.ProgressFactory;
import com.nokia.widgets.progress.ProgressHandler;
import com.nokia.widgets.progress.models.ProgressModel2;
import com.nokia.widgets.progress.views.ProgressView;
import com.nokia.widgets.table.TableHeaderRenderer;
import com.nokia.widgets.util.UiScale;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.TableColumn;

import net.miginfocom.swing.MigLayout;

/**
 * Test progress dialog.
 */
public class ProgressDialog extends BaseDialog implements ActionListener, DialogListener
{
  /*===========================================================================
   * CONSTANTS:
   *==========================================================================*/
  /** Serialisation id. */
  private static final long serialVersionUID = 1L;
  
  /*===========================================================================
   * VARIABLES:
   *==========================================================================*/
  /**
   * Translations.
   */
  private final Translator translator;
  
  /**
   * Edit table model.
   */
  private ItemSelectionTableModel editModel;
  
  /**
   * Connection table.
   */
  private EditTable table;
  
  /**
   * Columns of the table.
   */
  private TableColumn[] columns;
  
  /**
   * Scroll pane for table.
   */
  private JScrollPane tableScrollPane;
  
  /**
   * Progress handler.
   */
  private ProgressHandler progressController;
  
  /**
   * Progress bar.
   */
  private ProgressView progressView;
  
  /**
   * Progress model.
   */
  private ProgressModel2 progressModel;
  
  /**
   * Label for showing status.
   */
  private LabelWidget statusLabel;
  
  /**
   * Button for stopping the test.
   */
  private JButton stopButton;
  
  /**
   * Button for starting the test.
   */
  private JButton startButton;
  
  /**
   * Connection controller.
   */
  private ConnectionController controller;
  
  /**
   * Current item shown in balloon.
   */
  private AntennaParams currentItem;
  
  /**
   * Balloon tip.
   */
  private Balloon balloon = null;

  /**
   * Banner text.
   */
  private final static String bannerText;
  
  /**
   * Most recent connection state received by onStateChanged, assigned just before it is passed to
   * updateState.
   */
  private ConnectionController.ConnectionState lastState;
  
  /*===========================================================================
   * CONSTRUCTION:
   *==========================================================================*/
  /**
   * Constructor.
   * @param connSetupDlg connection setup dialog
   * @param connectionController connection controller
   */
  public ProgressDialog(ConnectionSetupDialog connSetupDlg, 
      ConnectionController connectionController)
  {
    // The static texts array is filled by the static initializer when the class loads, so it can
    // be read here, before the instance translator exists.
    super(connSetupDlg, texts[25]);
    translator = TranslatorFactory.getInstance().getTranslator(getClass());
    this.controller = connectionController;
    this.controller.addListener(this);
    // Order matters: layoutComponents, setControlsEnabled and registerListeners all use the
    // buttons, label and progress view created in initComponents, so calling them earlier would
    // hit null fields.
    initComponents();
    layoutComponents();
    // Passing false means the test is not running: start is enabled only if controller.canStart(),
    // stop is disabled and close is enabled.
    setControlsEnabled(false);
    registerListeners();

    setTitle(translator.translate(texts[26]));

    setResizable(true);
    setModal(true);

    // Preferred and minimum size are the same scaled value, so the resizable dialog can grow but
    // never shrink below its initial size.
    Dimension objSize = new Dimension(UiScale.scale(DIALOG_WIDTH),
                                      UiScale.scale(DIALOG_HEIGHT));
    setPreferredSize(objSize);
    setMinimumSize(objSize);
    setLocation(StringUtil.getCenteredLocation(this));
  }
  
  /*===========================================================================
   * PRIVATE METHODS:
   *==========================================================================*/
  /**
   * Initializes components.
   */
  private void initComponents()
  {
    // The table shows the same model object the controller returns, so editModel.reset() in
    // updateState clears the rows the controller supplies.
    editModel = controller.getTableModel();
    table = new EditTable(editModel);
    table.setName(texts[18]);

    tableScrollPane = new JScrollPane(table);
    // initTable must run after the table exists, because createColumns builds a header renderer
    // from it.
    initTable();

    stopButton = new JButton();
    stopButton.setName(texts[17]);
    startButton = new JButton();
    startButton.setName(texts[16]);

    statusLabel = new LabelWidget(" ");
    statusLabel.setLabelType(LabelType.STATUS);

    initProgress();
  }
  
  /**
   * Initializes the table.
   */
  private void initTable()
  {
    // Reordering and resizing are turned off so the columns stay in model order 0, 1, 2 with the
    // preferred widths below.
    table.getTableHeader().setReorderingAllowed(false);
    table.getTableHeader().setResizingAllowed(false);
    columns = createColumns();
    table.setTableColumnArray(columns);
    table.initColumns();
  }

  /**
   * Creates table columns.
   * @return column array
   */
  private TableColumn[] createColumns()
  {
    // Only the first column gets a custom header renderer bound to the table; the other two use
    // the default.
    TableColumn col0 = new TableColumn(0);
    col0.setHeaderValue(translator.translate(texts[15]));
    col0.setPreferredWidth(SMALL_COLUMN_WIDTH);
    col0.setHeaderRenderer(new TableHeaderRenderer(table));

    TableColumn col1 = new TableColumn(1);
    col1.setHeaderValue(translator.translate(texts[14]));
    col1.setPreferredWidth(MEDIUM_COLUMN_WIDTH);

    TableColumn col2 = new TableColumn(2);
    col2.setHeaderValue(translator.translate(texts[13]));
    col2.setPreferredWidth(LARGE_COLUMN_WIDTH);

    return new TableColumn[] { col0, col1, col2 };
  }

  /**
   * Creates the progressbar.
   */
  private void initProgress()
  {
    // The bar shows no cancel, pause or percentage, only elapsed time. Mode 2 is set again by
    // resetProgress and resetOnStop to return to this initial mode.
    progressModel = new ProgressModel2();
    progressModel.setCancelButtonVisible(false);
    progressModel.setPauseButtonVisible(false);
    progressModel.setPercentageVisible(false);
    progressModel.setElapsedTimeVisible(true);
    progressModel.setLabel(texts[19], true);
    progressModel.setMode(2);
    progressController = ProgressFactory.createProgress(progressModel);
    // The cast throws ClassCastException if the factory's view is not a ProgressView.
    progressView = (ProgressView) progressController.getView();
  }

  /**
   * Lays out the components.
   */
  private void layoutComponents()
  {

    JPanel p = getMainPanel();
    // The stop button sits in the status panel beside the progress view, while the start button
    // goes into the base dialog's button row through setButtons.
    LayoutPanel statusPanel = new LayoutPanel(new MigLayout(texts[21]));
    statusPanel.add(statusLabel, texts[22]);
    statusPanel.add(progressView);
    statusPanel.add(stopButton, texts[24]);

    p.setLayout(new MigLayout(texts[23]));
    p.add(tableScrollPane, texts[20]);
    p.add(statusPanel);

    setButtons(new JButton[] { startButton });
    // The dialog listens to its own base dialog events, such as resetOnStop; the controller
    // listener is registered separately in the constructor.
    addDialogListener(this);
  }
  
  /**
   * Registers listeners.
   */
  private void registerListeners()
  {
    startButton.addActionListener(this);
    stopButton.addActionListener(this);
  }
  
  /**
   * Updates the state of the dialog.
   * @param state new state.
   */
  private void updateState(ConnectionController.ConnectionState state)
  {
    // Each case sets status text and the buttons. STARTING and STOPPING disable all buttons
    // without calling updateDefaultButton, so the previous default button stays.
    switch(state)
    {
      case STARTING:
        statusLabel.setText(translator.translate(texts[7]));
        disableControls();
        break;
      case START_FAILED:
        // When a failed start leaves the controller still running, the rows and progress are kept;
        // otherwise they are reset to idle. The output window is shown in both cases.
        if(!controller.isRunning())
        {
          editModel.reset();
          progressController.stop();
          statusLabel.setText(translator.translate(texts[8]));
          setControlsEnabled(false);
        }
        showOutputWindow();
        break;
      case MONITORING:
        statusLabel.setText(translator.translate(texts[4]));
        // Running mode: stop enabled, start and close disabled, and stop becomes the default
        // button.
        setControlsEnabled(true);
        break;
      case STOPPING:
        statusLabel.setText(translator.translate(texts[6]));
        disableControls();
        break;
      case STOP_FAILED:
        // The status text is set twice, and texts[5] is the one that remains visible after this
        // case.
        statusLabel.setText(translator.translate(texts[9]));
        setControlsEnabled(true);
        showOutputWindow();
        statusLabel.setText(translator.translate(texts[5]));
        break;
      case STOPPED:
        // A completed stop clears the rows, stops the progress and returns the buttons to idle.
        editModel.reset();
        statusLabel.setText(translator.translate(texts[10]));
        progressController.stop();
        setControlsEnabled(false);
        break;
    }
    // This runs after every state. The refresh happens only while the controller is not running.
    if (!controller.isRunning())
    {
      DialogHelper.refresh(this);
    }
  }

  /**
   * Closes the tool tip.
   */
  private void closeBalloon()
  {
    // Only a balloon that is showing is closed and dropped; a balloon that is not showing keeps
    // its reference.
    if(balloon != null && balloon.isShowing())
    {
      balloon.close();
      balloon = null;
    }
  }
  
  /**
   * Hides and disposes the output window of the controller.
   */
  private void hideOutputWindow()
  {
    // The output window is fetched from the controller on each call, and a null window is ignored.
    if(controller.getOutputWindow() != null)
    {
      controller.getOutputWindow().setVisible(false);
      controller.getOutputWindow().dispose();
    }
  }

  /**
   * Shows the output window of the controller while this dialog is showing.
   */
  private void showOutputWindow()
  {
    // The output window is shown only while this dialog is on screen, so states that arrive before
    // it opens do not pop up the window.
    if(isShowing() && controller.getOutputWindow() != null)
    {
      controller.getOutputWindow().setVisible(true);
    }
  }

  /**
   * Sets the default button according to the enabled buttons.
   */
  private void updateDefaultButton()
  {
    // Start takes priority over stop. If neither is enabled, the root pane keeps its current
    // default button.
    if(startButton.isEnabled())
    {
      getRootPane().setDefaultButton(startButton);
    }
    else if(stopButton.isEnabled())
    {
      getRootPane().setDefaultButton(stopButton);
    }
  }
  
  /*===========================================================================
   * PUBLIC METHODS:
   *==========================================================================*/
  /**
   * Sets the controls enabled.
   * @param running true if running
   */
  public void setControlsEnabled(boolean running)
  {
    // Example: true gives start off, stop on, close off and stop as default. False with canStart()
    // false leaves only close enabled, and the default button is unchanged.
    startButton.setEnabled(!running && controller.canStart());
    stopButton.setEnabled(running);
    closeButton.setEnabled(!running);
    updateDefaultButton();
  }
  
  /**
   * Disables the controls.
   */
  public void disableControls()
  {
    startButton.setEnabled(false);
    stopButton.setEnabled(false);
    closeButton.setEnabled(false);
  }
  
  /**
   * Resets the status text and progress bar.
   */
  public void resetProgress()
  {
    // Unlike resetOnStop, this keeps the elapsed time and the button states.
    progressController.stop();
    statusLabel.setText(" ");
    progressModel.setMode(2);
  }
  
  /**
   * Shows a tool tip for the given item.
   * @param item antenna to show.
   */
  public void showBalloonFor(AntennaParams item)
  {
    // Only one balloon is shown at a time; a request made while one is showing is ignored.
    if(balloon != null && balloon.isShowing())
    {
      return;
    }
    int row = controller.getRowIndex(item);
    currentItem = item;
    // The balloon is always anchored to the second column of the item's row.
    int col = 1;
    // If the controller gives no row (-1), no new balloon is made. An earlier balloon that is
    // still referenced but no longer showing is then opened again below.
    if(row > -1)
    {
      Object[] objArray = {item.getDisplayName()};
      String text = MessageFormat.format(translator.translate(texts[2]), objArray);
      // The cell is scrolled into view first so the balloon is anchored to a visible cell.
      table.scrollRectToVisible(table.getCellRect(row, col, true));
      balloon = new Balloon(table, row, col, this,
                            translator.translate(texts[3]),
                            text, 0, 0);
    }
    if(balloon != null)
    {
      balloon.open();
    }
  }
  
  /**
   * Refreshes the balloon.
   * @param antennaParams Antenna parameters.
   */
  public void refreshBalloon(AntennaParams antennaParams)
  {
    // Reference comparison: only the exact item the balloon was opened for triggers a refresh.
    if(antennaParams == currentItem)
    {
      if(balloon != null && balloon.isShowing())
      {
        closeBalloon();
        // The balloon moves to the controller's next item. With no next item, no balloon remains.
        AntennaParams item = controller.getNextItem();
        if(item != null)
        {
          showBalloonFor(item);
        }
      }
    }
  }
  
  /**
   * @return elapsed time
   */
  public int getElapsedTime()
  {
    // Elapsed time is read from the progress model, so it is the value the bar displays.
    return progressModel.getElapsedTime();
  }
  
  /**
   * Sets the elapsed time.
   * @param elapsed time
   */
  public void setElapsedTime(int elapsed)
  {
    progressModel.setElapsedTime(elapsed);
  }
  
  public void repaintTable()
  {
    table.repaint();
  }

  /*===========================================================================
   * LISTENERS:
   *==========================================================================*/
  /**
   * Closes the dialog.
   */
  @Override
  protected final void onClose()
  {
    // While running, the dialog closes only if the user confirms, which also stops the controller.
    // Declining keeps the dialog open, but the balloon is still closed below.
    if(controller.isRunning())
    {
      if(DialogHelper.confirm(this, 
          translator.translate(texts[0]), 
          translator.translate(texts[1])))
      {
        controller.stop();
        setVisible(false);
      }
    }
    else 
    { 
      setVisible(false);
    }
    closeBalloon();
  }
  
  /**
   * Listens to stop and start button presses.
   */
  @Override
  public void actionPerformed(ActionEvent e)
  {
    // While a global operation is running, both buttons only show an error and nothing else
    // happens.
    if(CoreContext.isOperationRunning())
    {
      DialogUtil.showError(translator.translate(texts[12]));
      return;
    }
    if (e.getSource() == stopButton)
    {
      // Progress runs during stopping, and stop is disabled at once so a second press cannot reach
      // the controller before the STOPPING state arrives.
      progressController.start();
      stopButton.setEnabled(false);
      controller.stop();
    }
    if (e.getSource() == startButton)
    {
      // Start also needs confirmation; declining leaves the buttons and progress unchanged.
      if(!CoreContext.confirmOperation(this, translator.translate(texts[11])))
      {
        return;
      }
      startButton.setEnabled(false);
      progressController.start();
      controller.start();
    }
  }
  
  /*===========================================================================
   * DIALOGLISTENER METHODS:
   *===========================================================================*/
  @Override
  public void resetOnStop()
  {
    // The texts, mode and elapsed time are cleared only when the controller has stopped; the table
    // is repainted either way.
    if(!controller.isRunning())
    {
      statusLabel.setText(" ");
      progressModel.setMode(2);
      progressModel.setElapsedTime(0);
      setControlsEnabled(false);
    }
    repaintTable();
  }

  /**
   * Updates the form state according to the object given.
   * @param object param given by the source of the event.
   */
  @Override
  public void onStateChanged(Object object)
  {
    // Objects that are not connection states are ignored.
    if(object instanceof ConnectionController.ConnectionState)
    {
      lastState = (ConnectionController.ConnectionState) object;
      updateState(lastState);      
      repaintTable();
    }
  }
  
  @Override
  public boolean connectionInterrupted(ConnectionEvent connEvent) throws Exception
  {
    // The controller's output window is hidden and disposed before the base class handles the
    // interruption.
    hideOutputWindow();
    return super.connectionInterrupted(connEvent);
  }
  
  /*===========================================================================
   * CONSTANTS:
   *===========================================================================*/
  /**
   * Large column width.
   */
  private static final int LARGE_COLUMN_WIDTH = 180;
  
  /**
   * Medium column width.
   */
  private static final int MEDIUM_COLUMN_WIDTH = 130;
  
  /**
   * Small column width.
   */
  private static final int SMALL_COLUMN_WIDTH = 80;
  
  /**
   * Default width for the dialog.
   */
  private static final int DIALOG_WIDTH = 300;
  
  /**
   * Default height for the dialog.
   */
  private static final int DIALOG_HEIGHT = 340;
  
  /**
   * UI text constants.
   */
  private static final String[] texts = new String[27];
  /**
   * The array has 27 slots and exactly 27 assignments follow, filled in order by i. Adding one
   * more without enlarging the array would throw ArrayIndexOutOfBoundsException and fail class
   * initialisation.
   */
  static
  {
    bannerText = decode("");
    int i = 0;
    texts[i++] = decode("");
    texts[i++] = decode("");
    texts[i++] = decode("");
    texts[i++] = decode("");
    texts[i++] = decode("");
    texts[i++] = decode("");
    texts[i++] = decode("");
    texts[i++] = decode("");
    texts[i++] = decode("");
    texts[i++] = decode("");
    texts[i++] = decode("");
    texts[i++] = decode("");
    texts[i++] = decode("");
    texts[i++] = decode("");
    texts[i++] = decode("");
    texts[i++] = decode("");
    texts[i++] = decode("");
    texts[i++] = decode("");
    texts[i++] = decode("");
    texts[i++] = decode("");
    texts[i++] = decode("");
    texts[i++] = decode("");
    texts[i++] = decode("");
    texts[i++] = decode("");
    texts[i++] = decode("");
    texts[i++] = decode("");
    texts[i++] = decode("");
  }

  /**
   * Decodes an encoded string constant by XOR-ing each character with a
   * key that repeats every five characters.
   * @param encoded encoded text
   * @return decoded, interned text
   */
  private static String decode(String encoded)
  {
    // Each character is XOR-ed with a key picked by its position modulo 5, so index 7 uses the key
    // for case 2. Because XOR undoes itself, applying decode to its own output gives back the
    // input. intern() returns the JVM's shared instance of the result.
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      switch (i % 5)
      {
        case 0:
          key = 50;
          break;
        case 1:
          key = 46;
          break;
        case 2:
          key = 23;
          break;
        case 3:
          key = 105;
          break;
        default:
          key = 109;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
}

/*
 * Builds and drives a dialog for running a loop test on selected test items and reviewing its
 * results. The constructor registers the dialog as a listener on a LoopModel and lays out three
 * tabs: item and mode selection with run and cancel controls, a per-unit summary with export and
 * import buttons, and a settings table of failing values. User actions start or stop the model
 * through runLoop and cancelLoop. The model reports back through onLoopEvent and onProgress, which
 * store a view state that applyViewState turns into the enabled state of every control. Results
 * are LoopItem lists read from a file by a LoopLoader created by reflection, then passed through
 * clearDetailValues and fillResults, in that order, into the detail, settings and summary models.
 * Shared state lives in fields such as viewState, the row counters and loopSettings, plus the
 * static running flag and debugFlag, which when nonzero makes most loops stop after one pass.
 */
package com.nokia.em.bts.common.test.loop;

import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.Carrier;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.help.PHelp;
import com.jalsalor.widgets.table.WidgetTable;
import com.jalsalor.widgets.text.PTextField;
import com.jalsalor.widgets.text.TextFieldFactory;
import com.jalsalor.widgets.BasePanel;
import com.jalsalor.widgets.WidgetConstants;
import com.jalsalor.widgets.icons.Icons;
import com.jalsalor.widgets.labels.TextLabel;
import com.jalsalor.widgets.layout.PaddingLayout;
import com.jalsalor.widgets.layout.SpacingGridLayout;
import com.jalsalor.widgets.layout.PaddingLayout2;
import com.jalsalor.widgets.layout.ButtonBarLayout;
import com.jalsalor.widgets.progress.ProgressDialog;
import com.jalsalor.widgets.progress.ProgressViewBuilder;
import com.jalsalor.widgets.progress.models.ProgressModel;
import com.jalsalor.widgets.progress.views.ProgressView;
import com.nokia.em.bts.common.hwmodel.DeviceProperty;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.bts.common.component.ComponentTextUtil;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.SessionManager;
import com.nokia.em.bts.common.dialog.DialogListener;
import com.nokia.em.bts.common.dialog.DialogTracker;
import com.nokia.em.bts.common.dialog.Dialogs;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.util.BuildFlags;
import com.nokia.em.bts.common.util.ui.HelpAwareDialog;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

/**
 * Loop test Dialog.
 *
 */

public class LoopTestDialog
  extends HelpAwareDialog
  implements
    ActionListener,
    ItemListener,
    LoopTestListener,
    PropertyChangeListener,
    ChangeListener
{

  /**
   * Loop mode parameter.
   */
  private static final String modeNames[] = new String[]
    {
      "", "", decode(toChars(""))
    };

  /**
   * Loop mode parameter.
   */
  protected static final int MODE_ONE = 1;

  /**
   * Loop mode parameter.
   */
  protected static final int MODE_TWO = 2;

  /**
   * Loop mode parameter.
   */
  protected static final int MODE_THREE = 3;

  /**
   * Keys of the item properties shown in the first table columns.
   */
  private static final String columnKeys[];

  /**
   * Column labels for the settings and detail tables.
   */
  private static String columnNames[];

  /**
   * Initial state.
   */
  public static final int STATE_0 = 0;

  /**
   * Idle state.
   */
  public static final int STATE_1 = 1;

  /**
   * Running state.
   */
  public static final int STATE_2 = 2;

  /**
   * Running state with cancel enabled.
   */
  public static final int STATE_3 = 3;

  private static final Logger log = Logger.getLogger(LoopTestDialog.class);

  /**
   * Detail value keys split from a bundle string in the static block; their order fixes the order
   * of the value and note column pairs in the detail table and of the per-key rows in the settings
   * table.
   */
  private static final List<String> detailKeys = new ArrayList<>();

  /**
   * Index 0 holds a bundle title for the main value; each later index is the upper-cased detail
   * key one position earlier, so detailTitles.get(k) names detailKeys.get(k - 1).
   */
  private static List<String> detailTitles = new ArrayList<>(3);

  /**
   * Built in step with detailTitles: index 0 comes from the bundle, then one header per detail
   * key, made of the upper-cased key, a space and a bundle suffix.
   */
  private static List<String> detailHeaders = new ArrayList<>(3);

  /**
   * Detail table cell settings.
   */
  private static List<Integer> detailWidths = new ArrayList<>(2);

  /**
   * Bundle text used as both label and action command of the extra radio button created in factory
   * mode; collectSettings and applySettings compare the selected command with it.
   */
  private static final String customModeLabel;

  /**
   * Picks which progress text readLoopData shows after loading; set by cancelLoop and by
   * applySettings when the restored status matches a given text, and cleared by runLoop.
   */
  private boolean modified;

  /**
   * Component that initiated the dialog.
   */
  final LoopTest loopListener;

  /**
   * Source of test entries and selected items; the dialog starts and stops loops on it and
   * receives its events as a listener.
   */
  private final LoopModel loopModel;

  /**
   * One shared instance, cleared and refilled by collectSettings and updated with status and
   * progress state by showProgressStart; getLoopSettings hands out this same object every time.
   */
  private final LoopSettings loopSettings = new LoopSettings();

  /**
   * Checkbox for all items.
   */
  final JCheckBox allCheckBox = new JCheckBox();

  /**
   * Checkbox for advanced mode.
   */
  private final JCheckBox advancedCheckBox = new JCheckBox();

  /**
   * Radio button array for different modes.
   */
  private final JRadioButton modeRadioButtons[] =
    new JRadioButton[
        FactoryMode.isActive() ? modeNames.length + 1 : modeNames.length
      ];

  /**
   * Buttongroup for mode radio buttons.
   */
  private final ButtonGroup modeGroup = new ButtonGroup();

  /**
   * Field for custom mode selection.
   */
  private PTextField customField;

  /**
   * Label for custom mode selection.
   */
  private TextLabel customLabel;

  /**
   * Table for settings.
   */
  private final JTable configTable = new WidgetTable();

  /**
   * Model for settings table.
   */
  private DefaultTableModel configModel;

  /**
   * Result table containing summary of results.
   */
  private final JTable resultTable = new WidgetTable();

  /**
   * Summary model kept for the dialog's lifetime; fillResults installs it on resultTable after
   * publishing, and clearTables empties it before each run.
   */
  private final ResultTableModel resultModel = new ResultTableModel();

  /**
   * Header of resultTable; clearResults shrinks it to zero size and fillResults resets its
   * preferred size so it reappears with data.
   */
  private final JTableHeader resultHeader = resultTable.getTableHeader();

  /**
   * Set by createDetailPanel; fillResults resizes its viewport height to fit the summary rows.
   */
  private JScrollPane resultScrollPane = null;

  /**
   * Table for complete results.
   */
  private JTable detailTable;

  /**
   * Detail table model.
   */
  private DefaultTableModel detailModel;

  /**
   * Reused for every detail row: eight fixed cells followed by a value and a note per detail key,
   * so its twelve slots fit at most two keys. Reuse works because DefaultTableModel copies the
   * array into a new Vector on addRow and insertRow.
   */
  private final Object rowBuffer[] = new Object[12];

  /**
   * Start loop button.
   */
  final JButton runButton = new JButton();

  /**
   * Cancel loop button.
   */
  private final JButton cancelButton = new JButton();

  /**
   * Export loop data button.
   */
  final JButton exportButton = new JButton();

  /**
   * Button for showing the detail table in a separate dialog.
   */
  private final JButton importButton = new JButton();

  /**
   * Run length passed to loopModel.start, computed by applyLoopCount as the chosen cycle count
   * times 29; zero when no item is selected.
   */
  private int loopCount;

  /**
   * Set while selections are changed programmatically.
   */
  boolean updatingSelection = false;

  /**
   * Filled by createItemPanel in group and entry order; the selection, enable and settings
   * routines all walk this list.
   */
  private final List<TestItemCheckBox> itemCheckBoxes = new ArrayList<>();

  /**
   * Names of group entries in layout order; collectSettings uses them as keys and compares each
   * with the unit name of the items' carriers.
   */
  private final List<String> itemNames = new ArrayList<>(3);

  /**
   * Progress model.
   */
  ProgressModel progressModel = null;

  /**
   * Progress display for the loop.
   */
  private ProgressDialog progressDialog = null;

  /**
   * Row index where the next failed value is inserted.
   */
  private int topRowIndex;

  /**
   * List index of the first passed value.
   */
  private int bottomRowIndex;

  /**
   * Number of type 1 detail rows, which are appended at the end of the detail table.
   */
  private int addedCount;

  /**
   * Number of type 2 rows, which go into the block at the top of the detail table; failLabel shows
   * this count.
   */
  private int insertedCount;

  /**
   * Number of type 3 rows, placed between the type 2 block and the type 1 rows; passLabel shows
   * this count.
   */
  private int appendedCount;

  /**
   * Tabs for the different loop data panels.
   */
  final JTabbedPane tabbedPane = new JTabbedPane();

  /**
   * Label for total value count label.
   */
  private final TextLabel countLabel = new TextLabel();

  /**
   * Shows appendedCount after fillResults; createDetailPanel gives it the same fixed size as
   * countLabel.
   */
  private final TextLabel passLabel = new TextLabel();

  /**
   * Label for failed values count.
   */
  private final TextLabel failLabel = new TextLabel();

  /**
   * Label for displaying loop result summary.
   */
  private final TextLabel summaryLabel = new TextLabel();

  /**
   * Label for displaying icon that indicates loop result.
   */
  private final TextLabel statusIcon = new TextLabel();

  /**
   * List of base panels.
   */
  private final List<BasePanel> itemPanels = new ArrayList<>();

  /**
   * Label shown with the advanced mode check box.
   */
  private final TextLabel modeLabel = new TextLabel();

  /**
   * Label for mode selection.
   */
  private final TextLabel radioLabel = new TextLabel();

  /**
   * Label for the all items check box.
   */
  private final TextLabel advancedLabel = new TextLabel();

  /**
   * Label for progress hints.
   */
  private final TextLabel progressHintLabel = new TextLabel();

  /**
   * Holds the item check box panel from createItemPanel inside the mode tab.
   */
  private BasePanel radioPanel;

  /**
   * Controls enabled flag.
   */
  boolean controlsEnabled = true;

  /**
   * View state.
   */
  private int viewState = 0;

  /**
   * Looked up after the layout is built; used for the site model's state, its readiness and
   * property change registration.
   */
  private final BTSHwModelService hwModelService;

  /**
   * Model of the most recently built TestItemCheckBox; applyViewState passes the controls enabled
   * flag to it.
   */
  private TestEntryModel currentItemModel = null;

  /**
   * Last value given to onProgress; showProgressEnd puts it back into the progress model.
   */
  private int progressValue;

  /**
   * Static, so isRunning reports the last state set by any instance; written by applyViewState and
   * resetView.
   */
  private static boolean running = false;

  /**
   * Option text handed to the status dialog tracker before a message is shown; finishClose sets it
   * to the second close option.
   */
  private String lastStatus;

  /**
   * Created on first use by getStatusDialog and shared by the close confirmation and showMessage.
   */
  private DialogTracker statusDialog;

  /**
   * Most methods read this into a local first; when nonzero, loops stop after their first pass,
   * several early returns and breaks are skipped, and the constructor toggles
   * ScfUpdateFlags.active.
   */
  public static int debugFlag;

  /**
   * Text constants built in the static block at the end of the class; methods index into it for
   * component names, bundle keys and compared values.
   */
  private static final String STRINGS[];

  LoopTestDialog(
      LoopTest listener,
      LoopModel model
      )
    throws Exception
  {
    super(listener, (String) null);
    // Captured once so the toggle at the end uses the value seen when construction began.
    int flag = debugFlag;
    this.loopListener = listener;
    this.loopModel = model;
    // The dialog is registered with the model before the layout is built, so it stays registered
    // even when building fails and the exception is rethrown.
    model.addLoopListener(this);
    // Window close requests do not hide the dialog on their own.
    setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    try
    {
      buildLayout(model.getTestEntries());
    }
    catch(Exception e)
    {
      log.error(STRINGS[93] + e.getMessage());
      throw e;
    }
    // Fetched only after the layout exists, so nothing reached from buildLayout may use
    // hwModelService.
    this.hwModelService =
      (BTSHwModelService)
        PoseidonRuntime
          .getInstance()
          .getService(BTSHwModelService.class);
    if(flag != 0)
    {
      ScfUpdateFlags.active = !ScfUpdateFlags.active;
    }
  }

  public TableModel getResultTableModel()
  {
    // Returns whatever model resultTable currently holds, which is the summary model only after
    // fillResults has installed it.
    return resultTable.getModel();
  }

  /**
   * Load settings from the model.
   */
  protected final void applySettings(LoopSettings settings)
  {
    Iterator<String> iter;
    int flag = debugFlag;
    // Clears tables and selections first so that only the restored items end up selected.
    resetView();
    // Keys are unit names; each maps to a list of check box texts.
    iter = settings.getSelectedItems().keySet().iterator();
    while(iter.hasNext())
    {
      String key = iter.next();
      for(TestItemCheckBox box : itemCheckBoxes)
      {
        // A box is restored when its carrier's unit name equals the key and its text is in that
        // key's list; its entry is also flagged as force-enabled before it is selected.
        if(
            box
              .getItem()
                .getCarrier()
                  .getUnit()
                    .getName()
                      .equals(key)
            &&
            (
              (List<String>)settings.getSelectedItems().get(key))
                .contains(box.getText()
              )
          )
        {
          box.setForcedEnable(true);
          box.setSelected(true);
        }
        if(flag != 0)
        {
          break;
        }
      }
      if(flag != 0)
      {
        break;
      }
    }
    advancedCheckBox.setSelected(settings.isAdvanced());
    ((AbstractButton)modeGroup.getElements().nextElement()).setSelected(true);
    // we use modeGroup.getSelection().getActionCommand()
    // so we have to set customMode selection.
    String command = settings.getMode();
    // Searches for the button whose action command equals the saved mode; the first button was
    // selected beforehand so some mode stays selected when none matches. The custom count is
    // copied into customField when factory mode is on and the saved mode is the custom label.
    Enumeration<AbstractButton> elements = modeGroup.getElements();
    while(elements.hasMoreElements())
    {
      AbstractButton button = (AbstractButton) elements.nextElement();
      if(button.getActionCommand().equals(command))
      {
        button.setSelected(true);
        if(flag == 0)
        {
          break;
        }
      }
      if(FactoryMode.isActive() && command.equals(customModeLabel))
      {
        customField.setText(settings.getCustomCount());
      }
      if(flag != 0)
      {
        break;
      }
    }
    // Restores the progress state that showProgressStart saved with these settings.
    progressModel.setProgressState(settings.getProgressState());
    // modified records whether the saved status equals this localized text, and readLoopData later
    // picks its progress text from it.
    if(settings.getStatus().equals(localize(STRINGS[80])) && flag == 0)
    {
      modified = true;
    }
    else
    {
      modified = false;
    }
    // State 5 with event 1 matches no case in onLoopEvent, so the call only sets viewState to 5,
    // which enables run, import and the selection controls.
    onLoopEvent(
        5,
        1,
        null
      );
    FileInputStream in = null;
    // The text logged at debug level when closing the stream fails depends on how far reading got.
    String closeError = STRINGS[83];
    try
    {
      // The saved file location is a URL string turned into a File; a malformed URL or unreadable
      // file is logged and the dialog still opens.
      File file =
        new File(
            new URL(settings.getFileUrl()).toURI()
          );
      in = new FileInputStream(file);
      readLoopData(in);
      closeError = STRINGS[82];
    }
    catch(Exception e)
    {
      log.error(STRINGS[81] + e.getMessage());
      closeError = STRINGS[79];
    }
    finally
    {
      if(in != null)
      {
        try
        {
          in.close();
        }
        catch(IOException ie)
        {
          log.debug(closeError, ie);
        }
      }
    }
    // super.setVisible is used instead of showDialog, so the restored view is not reset and no
    // site model listener is added.
    super.setVisible(true);
  }

  /**
   * Return current settings to the model.
   */
  protected final LoopSettings getLoopSettings()
  {
    // Attaches the current detail table model on each call, so callers get the rows now shown
    // together with the stored selections.
    loopSettings.setDetailModel(detailTable.getModel());
    return loopSettings;
  }

  public void showDialog()
  {
    // Listens to one site model property so that changes re-run refreshControls through
    // propertyChange; finishClose removes the listener.
    hwModelService.getSiteModel(SiteModel.class).addPropertyChangeListener(STRINGS[78], this);
    // Each showing starts from a cleared view in state 0.
    resetView();
    super.setVisible(true);
  }

  /**
   * Closes the dialog, asking for confirmation while a loop is active.
   */
  @Override
  protected final void finishClose()
  {
    SiteModel site =
      hwModelService.getSiteModel(SiteModel.class);
    // In the non-running states 0, 1 and 5 the dialog closes at once without asking.
    if(
        viewState == STATE_0
        ||
        viewState == STATE_1
        ||
        viewState == 5
      )
    {
      site.removePropertyChangeListener(STRINGS[122], this);
      setVisible(false);
      if(debugFlag == 0)
      {
        return;
      }
    }
    // Any other state needs confirmation; lastStatus is set to the second option, which
    // showMessage later hands to the shared tracker.
    String options[] = new String[] { STRINGS[120], STRINGS[119] };
    lastStatus = options[1];
    String status =
      Dialogs.showOptionDialog(
          this,
          ComponentTextUtil.format(
              STRINGS[118],
              localize(STRINGS[117])
            ),
          ComponentTextUtil.format(
              STRINGS[123],
              localize(STRINGS[125])
            ),
          ComponentTextUtil.format(
              STRINGS[121],
              localize(STRINGS[116]),
              localize(STRINGS[124])
            ),
          options,
          -1,
          getStatusDialog()
        );
    // Only the first option closes; in state 3 the loop is first stopped with stop(true), while in
    // other states the dialog just hides.
    if(options[0].equals(status))
    {
      if(viewState == STATE_3)
      {
        loopModel.stop(true);
      }
      site.removePropertyChangeListener(STRINGS[115], this);
      setVisible(false);
    }
  }

  private DialogTracker getStatusDialog()
  {
    // Creates the tracker lazily and keeps it for later prompts.
    if(statusDialog == null)
    {
      statusDialog = new DialogTracker();
    }
    return statusDialog;
  }

  @Override
  protected void onHelpFallback()
  {
    // The help topic is a shared prefix plus a suffix chosen by the selected tab: one for tab 0,
    // one for tab 1 and a third for any other index.
    int index = tabbedPane.getSelectedIndex();
    String topic;
    topic =
      STRINGS[24] +
      (
          index == 0
          ?
          STRINGS[26]
          :
          (
              index == 1
              ?
              STRINGS[23]
              :
              STRINGS[25]
          )
      );
    ((PHelp) PoseidonRuntime
      .getInstance()
        .getService(PHelp.class))
          .showHelp(this, topic);
  }

  private void buildLayout(
      Map<String, List<TestEntryModel>> groups
      )
    throws Exception
  {
    // createModePanel must run first: it creates progressModel and progressDialog, which
    // setProgressText and progressModel.setMode use at the end of this method.
    BasePanel content = createModePanel(groups);
    BasePanel result = createResultPanel();
    BasePanel copy = createDetailPanel();
    // Creates detailModel and detailTable, which are placed in no tab here but feed export, import
    // and the saved settings.
    buildDetailTable();
    // Tab order matters: onHelpFallback picks topics by index and readLoopData selects index 1,
    // the summary tab.
    tabbedPane.add(content, localize(STRINGS[112]));
    tabbedPane.add(copy, localize(STRINGS[108]));
    tabbedPane.add(result, localize(STRINGS[110]));
    // Each mnemonic is a value from loadInteger for a key, upper-cased before use.
    tabbedPane
      .setMnemonicAt(
          0,
          Character.toUpperCase(
              loadInteger(STRINGS[107])
            )
        );
    tabbedPane
      .setMnemonicAt(
          1,
          Character.toUpperCase(
              loadInteger(STRINGS[111])
            )
        );
    tabbedPane
      .setMnemonicAt(
          2,
          Character.toUpperCase(
              loadInteger(STRINGS[106])
            )
        );
    tabbedPane
      .addChangeListener(
          new TabChangeListener(this)
        );
    BasePanel mc = getContentPanel();
    mc.setLayout(new BorderLayout(0, 0));
    mc.setBorder(new EmptyBorder(12, 0, 0, 0));
    mc.setVisibleUpperEdge(true);
    mc.add(tabbedPane, STRINGS[109]);
    BasePanel bb = getButtonBar();
    bb.setVisibleUpperEdge(true);
    setTitle(localize(STRINGS[113]));
    // Modal except in factory mode.
    setModal(!FactoryMode.isActive());
    localizeComponents(this);
    pack();
    setLocation(BuildFlags.centeredLocation(this));
    setProgressText(STRINGS[114]);
    progressModel.setMode(2);
    // The all-items box starts enabled only if some item box is enabled.
    allCheckBox.setEnabled(anyItemEnabled());
  }

  private BasePanel createModePanel(
      Map<String, List<TestEntryModel>> groups
      )
    throws Exception
  {
    int flag = debugFlag;
    allCheckBox.setName(STRINGS[49]);
    allCheckBox.setSelected(false);
    allCheckBox.addItemListener(this);
    allCheckBox.addActionListener(new AllActionListener(this));
    // Each button label is the mode name plus a localized suffix picked by a test on the name, and
    // the action command is the bare name, which applyLoopCount parses as an integer cycle count.
    for(int i = 0; i < modeNames.length; i++)
    {
      modeRadioButtons[i] =
        new JRadioButton(
            modeNames[i]
            + " "
            + localize(
                  STRINGS[57]
                  +
                  (
                      "".equals(modeNames[i])
                      ?
                      STRINGS[53]
                      :
                      STRINGS[48]
                  )
                )
          );
      modeRadioButtons[i].setActionCommand(modeNames[i]);
      modeRadioButtons[i].addItemListener(this);
      modeRadioButtons[i].addActionListener(new ModeActionListener(this));
      modeGroup.add(modeRadioButtons[i]);
      if(flag != 0)
      {
        break;
      }
    }
    // updatingSelection suppresses itemStateChanged while the default mode is selected, so no loop
    // count or view state is computed before the layout exists.
    updatingSelection = true;
    modeRadioButtons[0].setSelected(true);
    updatingSelection = false;
    advancedCheckBox.setName(STRINGS[54]);
    // The advanced default comes from a bundle value compared in lower case; the same value also
    // decides whether the box is shown at all and the row gap of the mode grid.
    boolean selected =
      STRINGS[45]
      .equals(
        MessageBundleFactory
          .getInstance()
            .getBundle()
              .getString(STRINGS[52])
                .toLowerCase()
      );
    advancedCheckBox.setSelected(selected);
    advancedCheckBox.addItemListener(this);
    advancedCheckBox.addActionListener(new AdvancedActionListener(this));
    radioPanel = new BasePanel(new BorderLayout(12, 12));
    radioPanel.setPanelType(WidgetConstants.PANEL_PLAIN);
    // createItemPanel builds every TestItemCheckBox, so it must run before the loop below that
    // adds change listeners to them.
    radioPanel.add(createItemPanel(groups), STRINGS[47]);
    BasePanel modeFlow = new BasePanel(new PaddingLayout2(0, 12, 12, 12));
    modeLabel.setLabelType(WidgetConstants.LABEL_TITLE);
    modeLabel.setText(localize(STRINGS[58]));
    modeFlow.setPanelType(WidgetConstants.PANEL_PLAIN);
    modeFlow.add(modeLabel);
    if(selected)
    {
      modeFlow.add(advancedCheckBox);
    }
    BasePanel radio = new BasePanel(
        new SpacingGridLayout(
            3,
            0,
            0,
            12,
            selected ? 12 : 0
          )
      );
    radioLabel.setText(localize(STRINGS[50]));
    radioLabel.setDisplayedMnemonic(
        loadInteger(STRINGS[43])
      );
    radioLabel.setDisplayedMnemonicIndex(7);
    radioLabel.setLabelFor(modeRadioButtons[0]);
    radioLabel.setLabelType(WidgetConstants.LABEL_PLAIN);
    radio.add(radioLabel);
    radio.add(Box.createHorizontalStrut(12));
    radio.add(modeRadioButtons[0]);
    radio.add(Box.createHorizontalStrut(1));
    radio.add(Box.createHorizontalStrut(1));
    radio.add(modeRadioButtons[1]);
    radio.add(Box.createHorizontalStrut(1));
    radio.add(Box.createHorizontalStrut(1));
    radio.add(modeRadioButtons[2]);
    radio.setPanelType(WidgetConstants.PANEL_PLAIN);
    // Factory mode adds a fourth radio button and the custom count field to the same grid.
    if(FactoryMode.isActive())
    {
      addCustomModeField(radio);
    }
    BasePanel cr = new BasePanel(
        new PaddingLayout2(0, 5, 0, 12)
      );
    cr.setPanelType(WidgetConstants.PANEL_PLAIN);
    // The progress model is created here and shared by the progress view, setProgressText and the
    // load and progress handlers.
    progressModel = new ProgressModel();
    progressModel.init(
        STRINGS[44],
        2
      );
    progressModel.setCancelable(false);
    progressModel.setIndeterminate(false);
    progressModel.setStringPainted(false);
    progressDialog =
      ProgressViewBuilder.create(progressModel);
    ProgressView pp =
      (ProgressView)
        progressDialog.getView();
    pp.setPreferredSize(new Dimension(250, 60));
    runButton.setName(STRINGS[51]);
    runButton.addActionListener(this);
    // Run starts disabled; applyViewState enables it in state 1 when the site model is ready, and
    // in state 5.
    runButton.setEnabled(false);
    getRootPane().setDefaultButton(runButton);
    cancelButton.setName(STRINGS[56]);
    cancelButton.addActionListener(this);
    cancelButton.setEnabled(false);
    // Each item box reports changes to stateChanged, which keeps the all-items box enabled only
    // while some item is enabled.
    for(TestItemCheckBox tc : itemCheckBoxes)
    {
      tc.addChangeListener(this);
      if(flag != 0)
      {
        break;
      }
    }
    progressHintLabel.setText(localize(STRINGS[46]));
    progressHintLabel.setLabelType(WidgetConstants.LABEL_PLAIN);
    BasePanel one = new BasePanel(new PaddingLayout(0, 0, 12, 0));
    one.add(runButton);
    cr.add(one);
    cr.add(Box.createVerticalStrut(1));
    cr.add(Box.createVerticalStrut(1));
    BasePanel two = new BasePanel(new PaddingLayout(0, 12, 12, 0));
    two.add(pp);
    two.add(cancelButton);
    cr.add(two);
    cr.add(Box.createVerticalStrut(1));
    cr.add(Box.createVerticalStrut(1));
    BasePanel three = new BasePanel(new PaddingLayout2(0, 12, 12, 0));
    three.add(progressHintLabel);
    cr.add(three);
    BasePanel mp = new BasePanel(new SpacingGridLayout(2, 0, 0, 0, 0));
    mp.setPanelType(WidgetConstants.PANEL_PLAIN);
    BasePanel pc1 = new BasePanel(new PaddingLayout2(0, 12, 12, 0));
    BasePanel pc2 = new BasePanel(new PaddingLayout2(0, 0, 0, 0));
    advancedLabel.setLabelType(WidgetConstants.LABEL_TITLE);
    advancedLabel.setText(localize(STRINGS[55]));
    BasePanel ac = new BasePanel(new PaddingLayout2(0, 12, 0, 12));
    ac.add(advancedLabel);
    ac.add(allCheckBox);
    pc1.add(ac);
    pc1.add(radioPanel);
    pc2.add(modeFlow);
    pc2.add(radio);
    pc2.add(cr);
    mp.add(pc1);
    mp.add(pc2);
    return mp;
  }

  private void addCustomModeField(JPanel radio)
  {
    // Uses the extra array slot reserved when FactoryMode.isActive() was true at construction;
    // that answer must stay the same, since applyViewState indexes the same slot. Unlike the
    // numbered modes, this button gets no ModeActionListener.
    modeRadioButtons[modeNames.length] =
      new JRadioButton(customModeLabel);
    modeRadioButtons[modeNames.length]
      .setActionCommand(customModeLabel);
    modeRadioButtons[modeNames.length].addItemListener(this);
    modeGroup.add(modeRadioButtons[modeNames.length]);
    radio.add(Box.createHorizontalStrut(1));
    radio.add(Box.createHorizontalStrut(1));
    radio.add(modeRadioButtons[modeNames.length]);
    // Integer field accepting 0 to Integer.MAX_VALUE; it starts disabled and applyViewState
    // enables it only while the custom mode is selected.
    customField =
      TextFieldFactory
        .createIntegerField(0, Integer.MAX_VALUE);
    customField.setMandatoryEntry(true);
    customField.setColumns(6);
    customField.setVisible(true);
    customField.setEnabled(false);
    customField.addFocusListener(
        new FieldFocusListener(this)
      );
    // Edits recompute the view state through FieldChangeListener.
    customField
      .addDocumentListener(new FieldChangeListener());
    customLabel =
      new TextLabel(localize(STRINGS[126]));
    BasePanel fc = new BasePanel(new PaddingLayout(2, 6, 22, 0));
    fc.setPanelType(WidgetConstants.PANEL_PLAIN);
    fc.add(customField);
    fc.add(customLabel);
    radio.add(Box.createHorizontalStrut(1));
    radio.add(Box.createHorizontalStrut(1));
    radio.add(fc);
  }

  private BasePanel createResultPanel()
  {
    JScrollPane pane ;
    int flag = debugFlag;
    pane = new JScrollPane(configTable);
    pane.setHorizontalScrollBarPolicy(
        JScrollPane.HORIZONTAL_SCROLLBAR_NEVER
      );
    // The settings table gets nine columns, the seven columnNames and then two localized ones,
    // matching the nine-cell rows built by addRowsFor.
    configModel = new SettingsTableModel(this);
    int column = 0;
    while(column < columnNames.length)
    {
      configModel.addColumn(columnNames[column]);
      column++;
      if(flag != 0)
      {
        break;
      }
    }
    configModel.addColumn(
        localize(STRINGS[61])
      );
    configModel.addColumn(
        localize(STRINGS[62])
      );
    configTable.setModel(configModel);
    configTable.setRowSelectionAllowed(false);
    configTable.setColumnSelectionAllowed(false);
    configTable.getTableHeader().setReorderingAllowed(false);
    configTable.getTableHeader().setResizingAllowed(false);
    JTableHeader th = configTable.getTableHeader();
    Font hf = th.getFont();
    th.setFont(hf.deriveFont(1.0F * hf.getSize()));
    // typeWidth is the wider of the widest detail title in the table font and the column header
    // text in the header font, plus 20 pixels of margin.
    int typeWidth =
      Math.max(
          BuildFlags.maxTextWidth(
              configTable.getFont(),
              detailTitles.toArray(new String[0])
            ),
          BuildFlags.maxTextWidth(
              th.getFont(),
              new String[] { localize(STRINGS[63]) })
            ) + 20;
    int count = configModel.getColumnCount();
    TableColumnModel cm = configTable.getColumnModel();
    // Columns 0 to 6 are fixed to their header text width plus 20, column 7 to typeWidth, and the
    // last column keeps a free width.
    for(int i = 0; i < count; i++)
    {
      TableColumn col = cm.getColumn(i);
      if(i < 7)
      {
        int width =
          BuildFlags.maxTextWidth(
              th.getFont(),
              new String[] { columnNames[i] }
            ) + 20;
        col.setMaxWidth(width);
        col.setMinWidth(width);
        if(flag == 0)
        {
          continue;
        }
      }
      if(i == 7)
      {
        col.setMaxWidth(typeWidth);
        col.setMinWidth(typeWidth);
      }

      if(flag != 0)
      {
        break;
      }
    }
    BasePanel panel = new BasePanel(new BorderLayout());
    panel.setPanelType(WidgetConstants.PANEL_PLAIN);
    panel.add(pane, STRINGS[59]);
    panel.putClientProperty(STRINGS[60], false);
    return panel;
  }

  private BasePanel createDetailPanel()
  {
    BasePanel panel = new BasePanel();
    // This tab holds the per-unit summary table resultTable, not the detail table.
    resultScrollPane = new JScrollPane(resultTable);
    panel.add(resultScrollPane);
    resultTable.getTableHeader().setReorderingAllowed(false);
    resultTable.getTableHeader().setResizingAllowed(false);
    resultTable.setRowSelectionAllowed(false);
    resultTable.setColumnSelectionAllowed(false);
    exportButton.setName(STRINGS[87]);
    exportButton.addActionListener(this);
    // Both buttons start disabled; applyViewState later enables them together from its import
    // flag.
    exportButton.setEnabled(false);
    importButton.setName(STRINGS[86]);
    importButton.addActionListener(this);
    importButton.setEnabled(false);
    BasePanel buttonPanel = new BasePanel();
    buttonPanel.setPanelType(WidgetConstants.PANEL_PLAIN);
    buttonPanel.setLayout(new ButtonBarLayout());
    buttonPanel.add(exportButton, STRINGS[90]);
    buttonPanel.add(importButton);
    BasePanel right = new BasePanel(new PaddingLayout2(2, 0, 12, 0));
    right.setPanelType(WidgetConstants.PANEL_PLAIN);
    right.setBorder(new EmptyBorder(12, 12, 12, 12));
    right.add(panel);
    right.add(buttonPanel);
    BasePanel sums = new BasePanel(new SpacingGridLayout(2, 12, 0, 24, 12));
    TextLabel label = new TextLabel(localize(STRINGS[84]));
    TextLabel pass = new TextLabel(localize(STRINGS[85]));
    TextLabel fail = new TextLabel(localize(STRINGS[89]));
    label.setLabelType(WidgetConstants.LABEL_PLAIN);
    pass.setLabelType(WidgetConstants.LABEL_PLAIN);
    fail.setLabelType(WidgetConstants.LABEL_PLAIN);
    // countLabel is sized from a sample text and then cleared; all three count labels keep that
    // fixed size so the grid does not shift when numbers change.
    countLabel.setText(STRINGS[92]);
    Dimension d = countLabel.getPreferredSize();
    countLabel.setPreferredSize(d);
    countLabel.setMinimumSize(d);
    countLabel.setMaximumSize(d);
    passLabel.setPreferredSize(d);
    passLabel.setMinimumSize(d);
    passLabel.setMaximumSize(d);
    failLabel.setPreferredSize(d);
    failLabel.setMinimumSize(d);
    failLabel.setMaximumSize(d);
    countLabel.setText("");
    sums.add(label);
    sums.add(countLabel);
    sums.add(pass);
    sums.add(passLabel);
    sums.add(fail);
    sums.add(failLabel);
    BasePanel paddings = new BasePanel(new PaddingLayout(0, 12, 0, 0));
    paddings.add(statusIcon);
    paddings.add(summaryLabel);
    BasePanel top = new BasePanel(new PaddingLayout2(0, 12, 12, 12));
    top.add(paddings);
    top.add(sums);
    BasePanel tab = new BasePanel(new BorderLayout(12, 12));
    tab.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    tab.setPanelType(WidgetConstants.PANEL_PLAIN);
    tab.add(top, STRINGS[91]);
    tab.add(right, STRINGS[88]);
    return tab;
  }

  private BasePanel createItemPanel(
      Map<String, List<TestEntryModel>> groups
      )
  {
    int flag = debugFlag;
    BasePanel current = null;
    BasePanel t = null;
    List<BasePanel> panels = new ArrayList<>();
    // Groups are laid out in sorted key order; within a group, entries keep their list order.
    String titles[] = groups.keySet().toArray(new String[0]);
    Arrays.sort(titles);
    for(String title : titles)
    {
      Iterator<TestEntryModel> iter = groups.get(title).iterator();
      while(iter.hasNext())
      {
        TestEntryModel item = iter.next();
        // A group entry starts a new column panel headed by its name and adds the name to
        // itemNames. Check boxes always join the panel of the latest group entry seen, even across
        // group keys, so the very first entry must be a group entry because t starts as null.
        if(item.isGroup())
        {
          TextLabel nameLabel = new TextLabel();
          nameLabel.setLabelType(WidgetConstants.LABEL_PLAIN);
          nameLabel.setName(STRINGS[33]);
          TextLabel valueLabel = new TextLabel();
          valueLabel.setLabelType(WidgetConstants.LABEL_VALUE);
          valueLabel.setText(item.getName());
          current = new BasePanel(new PaddingLayout(0, 6, 0, 0));
          current.setBorder(
              BorderFactory.createCompoundBorder(
                  current.getBorder(),
                  new EmptyBorder(0, 0, 0, 12)
                )
            );
          current.add(nameLabel);
          current.add(valueLabel);
          itemPanels.add(current);
          t = new BasePanel(new PaddingLayout2(0, 0, 0, 0));
          t.add(current);
          panels.add(t);
          itemNames.add(item.getName());
          if(flag == 0)
          {
            continue;
          }
        }
        TestItemCheckBox box = new TestItemCheckBox(item);
        t.add(box);
        itemCheckBoxes.add(box);
        box.addActionListener(new ItemActionListener(this));
        // Every cell of the item's carrier gets a UnitStateListener for the same property, tied to
        // this entry and box.
        Iterator<CellModel> components = item.getCarrier().getCells().iterator();
        while(components.hasNext())
        {
          components.next().addListener(
              STRINGS[32],
              new UnitStateListener(this, item, box)
            );
          if(flag != 0)
          {
            break;
          }
        }
        if(flag != 0)
        {
          break;
        }
      }
      if(flag != 0)
      {
        break;
      }
    }
    BasePanel basePanel =
      new BasePanel(
          new SpacingGridLayout(
              6,
              0, 0, 0, 0
            )
        );
    basePanel.setPanelType(WidgetConstants.PANEL_PLAIN);
    // Column panels are added to one grid, each preceded by a one-pixel strut.
    Iterator<BasePanel> bpiter = panels.iterator();
    while(bpiter.hasNext())
    {
      BasePanel next = bpiter.next();
      basePanel.add(Box.createHorizontalStrut(1));
      basePanel.add(next);
      if(flag != 0)
      {
        break;
      }
    }
    return basePanel;
  }

  private void buildDetailTable()
  {
    int flag = debugFlag;
    detailModel = new DetailTableModel(this);
    // Column layout: the seven columnNames, the first header, then a header and title pair per
    // detail key. With two keys that is 7 + 1 + 4 = 12 columns, the size of rowBuffer.
    for(int i = 0; i < columnNames.length; i++)
    {
      detailModel.addColumn(columnNames[i]);
      if(flag != 0)
      {
        break;
      }
    }
    detailModel.addColumn(detailHeaders.get(0));
    for(int i = 1; i < detailHeaders.size(); i++)
    {
      detailModel.addColumn(detailHeaders.get(i));
      detailModel.addColumn(detailTitles.get(i));
      if(flag != 0)
      {
        break;
      }
    }
    detailTable = new ResultTable(this, detailModel);
    detailTable.setPreferredScrollableViewportSize(new Dimension(500, 221));
    detailTable.getTableHeader().setReorderingAllowed(false);
    detailTable.getTableHeader().setResizingAllowed(false);
    detailTable.setRowSelectionAllowed(false);
    detailTable.setColumnSelectionAllowed(false);
    int count = detailModel.getColumnCount();
    TableColumnModel cm = detailTable.getColumnModel();
    Font hf = detailTable.getTableHeader().getFont();
    // Columns 0 to 6 fit their header text, column 7 keeps its preferred width and is not fixed,
    // and each later column is fixed from its text.
    for(int i = 0; i < count; i++)
    {
      int width = 0;
      TableColumn col = cm.getColumn(i);
      width = col.getPreferredWidth();
      compute:
      {
        if(i < 7)
        {
          width =
            BuildFlags.maxTextWidth(
                hf,
                new String[] { columnNames[i] }
              ) + 20;
          if(flag == 0)
          {
            break compute;
          }
        }
        // For i above 7, pair = i - 7: odd pairs are header columns sized from
        // detailHeaders.get(pair / 2 + 1), even pairs are title columns sized from the wider of
        // detailTitles.get(pair / 2) and emptyPadding(pair / 2 - 1). Example: i = 8 gives pair 1
        // and header 1; i = 9 gives pair 2, title 1 and width index 0.
        if(i > 7)
        {
          int pair = i - 7;
          if((pair & 1) == 1)
          {
            width =
              BuildFlags.maxTextWidth(
                  hf,
                  new String[] { detailHeaders.get(pair / 2 + 1) }
                ) + 20;
            if(flag == 0)
            {
              break compute;
            }
          }
          width =
            Math.max(
                BuildFlags.maxTextWidth(
                  hf,
                  new String[] { detailTitles.get(pair / 2) }
                ),
                BuildFlags.maxTextWidth(
                  detailTable.getFont(),
                  new String[] { emptyPadding((pair / 2) - 1) }
                )
            ) + 20;
        }
      }
      if(i != 7)
      {
        col.setMaxWidth(width);
        col.setMinWidth(width);
      }
      if(flag != 0)
      {
        break;
      }
    }
  }

  private String emptyPadding(int column)
  {
    int flag = debugFlag;
    StringBuffer padding = new StringBuffer();
    int i = 0;
    // Appends the padding literal detailWidths.get(column) times; column is a detail key index,
    // and an index past the configured widths throws IndexOutOfBoundsException.
    while(i < detailWidths.get(column))
    {
      padding.append("");
      i++;
      if(flag != 0)
      {
        break;
      }
    }
    return padding.toString();
  }

  private void runLoop()
  {
    boolean over = false;
    int flag = debugFlag;
    String yes = STRINGS[21];
    String no = STRINGS[22];
    // over becomes true when any selected item's unit reports itself active.
    Iterator<TestItemCheckBox> iter = itemCheckBoxes.iterator();
    while(iter.hasNext())
    {
      TestItemCheckBox box = iter.next();
      if(box.isSelected())
      {
        if(box.getItem().getCarrier().getUnit().isActive())
        {
          over = true;
        }
      }
      if(flag != 0)
      {
        break;
      }
    }
    // When the site model is in state 41 and such an item is selected, the user must pick the yes
    // option; any other returned value cancels the start.
    if
    (
      hwModelService.getSiteModel(SiteModel.class).getState()
        ==
      41
      &&
      over
      &&
      !yes.equals(
          Dialogs.showOptionDialog(
              this,
              localize(STRINGS[18]),
              localize(STRINGS[20]),
              localize(STRINGS[19]),
              new String[]
              {
                yes,
                no
              },
             0,
             (DialogListener)null
           )
         )
    )
    {
      return;
    }
    // Starts with the loop count from applyLoopCount and the advanced flag, then empties the
    // summary, settings and detail models and clears modified for the new run.
    loopModel.start(
        loopCount,
        advancedCheckBox.isSelected()
      );
    clearTables();
    this.modified = false;
  }

  /**
   * @return Running status, true if running false if not.
   */
  static boolean isRunning()
  {
    return running;
  }

  private void collectSettings()
  {
    int flag = debugFlag;
    // Rebuilds the shared settings from scratch from the current check boxes and mode.
    loopSettings.clear();
    Iterator<String> iter = itemNames.iterator();
    while(iter.hasNext())
    {
      // Keys come from group names but are matched against each box's unit name, so selections are
      // stored only where those names agree; a key with no selected box gets no entry.
      String key = iter.next();
      List<String> values = new ArrayList<>(4);
      Iterator<TestItemCheckBox> boxes = itemCheckBoxes.iterator();
      while(boxes.hasNext())
      {
        TestItemCheckBox box = boxes.next();
        if(
            box.getItem().getCarrier().getUnit().getName().equals(key)
            &&
            box.isSelected()
          )
        {
          values.add(box.getText());
        }
        if(flag != 0)
        {
          break;
        }
      }
      if(!values.isEmpty())
      {
        loopSettings.putSelectedItems(key, values);
      }
      if(flag != 0)
      {
        break;
      }
    }
    loopSettings.setAdvanced(advancedCheckBox.isSelected());
    // The stored mode is the selected button's action command; the custom count text is stored
    // only when that command is the custom label.
    String mode = modeGroup.getSelection().getActionCommand();
    loopSettings.setMode(mode);
    if(mode.equals(customModeLabel))
    {
      loopSettings.setCustomCount(customField.getText());
    }
  }

  private void cancelLoop()
  {
    // Cancel is disabled at once so a second click cannot send another stop before the model
    // reports its new state; this path uses stop(false), finishClose uses stop(true).
    cancelButton.setEnabled(false);
    loopModel.stop(false);
    modified = true;
  }

  private String describeItem(String group, int id)
  {
    int flag = debugFlag;
    // Returns the unit name, a space and the entry name for the first non-group entry of the group
    // whose carrier id equals id; null when the group is unknown or no carrier matches, and
    // ResultTableModel.addResult then skips the result.
    List<TestEntryModel> entries = loopModel.getTestEntries().get(group);
    if(entries != null)
    {
      Iterator<TestEntryModel> iter = entries.iterator();
      while(iter.hasNext())
      {
        TestEntryModel next = iter.next();
        if(!next.isGroup())
        {
          Carrier carrier = next.getCarrier();
          if(id == carrier.getId())
          {
            return
              carrier.getUnit().getName()
              + " "
              + next.getName();
          }
        }
        if(flag != 0)
        {
          break;
        }
      }
    }
    return null;
  }

  final void refreshControls()
  {
    // Re-applies the stored viewState; called after selection, field and site model changes.
    applyViewState(viewState);
  }

  private void applyViewState(int state)
  {
    int flag = debugFlag;
    boolean runEnabled = false;
    boolean cancelEnabled = false;
    boolean exportEnabled = false;
    boolean importEnabled = false;
    // Every flag starts false and each case turns some on; with debugFlag at zero each case ends
    // with break, so cases do not combine.
    controlsEnabled = false;
    switch(state)
    {
      // State 0: selection controls on, nothing else; set when no item is selected, the custom
      // count is empty, or the view was reset.
      case STATE_0 :
        controlsEnabled = true;
        if(flag == 0)
        {
          break;
        }
      // State 1: ready to run; run needs a ready site model, and the import flag needs at least
      // one row in the summary table.
      case STATE_1 :
        running = false;
        controlsEnabled = true;
        runEnabled = hasSiteModel();
        exportEnabled = true;
        importEnabled = resultTable.getModel().getRowCount() > 0;
        if(flag == 0)
        {
          break;
        }
      // States 2 and 4: a loop is running and selection controls stay off.
      case STATE_2 :
      case 4 :
        running = true;
        exportEnabled = true;
        if(flag == 0)
        {
          break;
        }
      // State 3: running with cancel available.
      case STATE_3 :
        cancelEnabled = true;
        exportEnabled = true;
        if(flag == 0)
        {
          break;
        }
      // State 5: set by applySettings after restoring saved settings; run, import and selection
      // controls are on.
      case 5 :
        running = false;
        runEnabled = true;
        importEnabled = true;
        controlsEnabled = true;
        if(flag == 0)
        {
          break;
        }
      // States 6 and 7: only the progress view is enabled.
      case 6 :
      case 7 :
        exportEnabled = true;
        if(flag != 0)
        {
          return;
        }
        break;
      // Unknown states change nothing, not even the running flag.
      default :
        return;
    }
    currentItemModel.setControlsEnabled(controlsEnabled);
    runButton.setEnabled(runEnabled);
    cancelButton.setEnabled(cancelEnabled);
    if(cancelEnabled)
    {
      // Cancel becomes the default button while enabled; nothing here switches the default back to
      // run.
      getRootPane().setDefaultButton(cancelButton);
    }
    // exportEnabled only drives the progress view, while importEnabled drives both the export and
    // the import button.
    progressDialog.getView().setEnabled(exportEnabled);
    exportButton.setEnabled(importEnabled);
    importButton.setEnabled(importEnabled);
    closeButton.setEnabled(controlsEnabled);
    for(int i = 0; i < modeNames.length; i++)
    {
      modeRadioButtons[i].setEnabled(controlsEnabled);
      if(flag != 0)
      {
        break;
      }
    }
    // In factory mode the custom field and its label follow the controls flag only while the
    // selected command equals the localized custom text; otherwise they are disabled and not
    // mandatory.
    if(FactoryMode.isActive())
    {
      modeRadioButtons[modeNames.length].setEnabled(controlsEnabled);
      if
      (
        modeGroup.getSelection()
          .getActionCommand()
            .equals(localize(STRINGS[9]))
      )
      {
        customLabel.setEnabled(controlsEnabled);
        customField.setEnabled(controlsEnabled);
        customField.setMandatoryEntry(controlsEnabled);
        if(flag != 0)
        {
          customLabel.setEnabled(false);
          customField.setEnabled(false);
          customField.setMandatoryEntry(false);
        }
      }
      else
      {
        customLabel.setEnabled(false);
        customField.setEnabled(false);
        customField.setMandatoryEntry(false);
      }
    }
    advancedCheckBox.setEnabled(controlsEnabled);
    modeLabel.setEnabled(controlsEnabled);
    radioLabel.setEnabled(controlsEnabled);
    advancedLabel.setEnabled(controlsEnabled);
    // Enables or disables every component inside each group heading panel.
    Iterator<BasePanel> panels = itemPanels.iterator();
    while(panels.hasNext())
    {
      BasePanel next = panels.next();
      int count = next.getComponentCount();
      for(int i = 0; i < count; i++)
      {
        next.getComponent(i).setEnabled(controlsEnabled);
        if(flag != 0)
        {
          break;
        }
      }
      if(flag != 0)
      {
        break;
      }
    }
    Iterator<TestItemCheckBox> boxes = itemCheckBoxes.iterator();
    while(boxes.hasNext())
    {
      TestItemCheckBox next = boxes.next();
      // This loop never enables a box that is currently disabled; it can only turn boxes off.
      next.setEnabled(controlsEnabled && next.isEnabled());
      if(flag != 0)
      {
        break;
      }
    }
    allCheckBox.setEnabled(controlsEnabled && anyItemEnabled());
  }

  /**
   * @return Whether the site model is ready, false if there is none.
   */
  private boolean hasSiteModel()
  {
    SiteModel sm =
      hwModelService
        .getSiteModel(SiteModel.class);
    // A missing site model counts as not ready, which keeps run disabled in state 1.
    return
    (
      sm == null
      ?
      false :
      sm.isReady()
    );
  }

  private void setProgressText(String text)
  {
    // Stopping the progress dialog leaves the text shown without an active progress run;
    // updateProgress restarts it on the next value.
    progressModel.setText(text);
    progressDialog.stop();
  }

  private void showProgressStart()
  {
    // Fills the bar to 99, the maximum set by updateProgress, and records the status text and
    // progress state in loopSettings, from which applySettings restores them.
    progressDialog.stop();
    progressModel.setValue(99);
    loopSettings.setStatus(progressDialog.getStatus().getText());
    loopSettings.setProgressState(progressModel.getProgressState());
  }

  private void showProgressEnd()
  {
    // Puts back the last value received by onProgress.
    progressDialog.stop();
    progressModel.setValue(progressValue);
  }

  private void showMessage(String title, String message)
  {
    // Messages are dropped while the dialog is hidden; when visible, the tracker gets lastStatus
    // and the message box is queued on the event thread so the current listener call returns
    // first.
    if(isVisible())
    {
      getStatusDialog().setSelection(lastStatus);
      SwingUtilities
        .invokeLater(
            new ShowMessageRunnable(
                this,
                title,
                message
                     )
              );
    }
  }

  final void applyLoopCount()
  {
    int flag = debugFlag;
    // The default cycle count is the first mode name parsed as an integer; it stays in effect when
    // the custom field is empty.
    int cycles =
      Integer
        .parseInt(modeNames[0]);
    String mode =
      modeGroup
        .getSelection()
          .getActionCommand();
    // With no selected item the state is 0 and the count 0, so run stays disabled.
    if
    (
      loopModel
        .getSelectedItems()
          .size() ==  0
    )
    {
      viewState = 0;
      loopCount = 0;
      if(flag == 0)
      {
        return;
      }
    }
    viewState = 1;
    // In factory custom mode the count comes from customField and an empty field keeps state 0;
    // otherwise the selected button's action command is parsed, so every numbered mode command
    // must be an integer string.
    if
    (
      FactoryMode.isActive()
      &&
      modeGroup
        .getSelection()
          .getActionCommand()
            .equals(localize(STRINGS[105]))
    )
    {
      String field = customField.getText();
      if(field != null && !"".equals(field))
      {
        cycles =
          Integer.parseInt(
              customField.getText()
            );
        if(flag != 0)
        {
          viewState = 0;
        }
      }
      else
      {
        viewState = 0;
      }
      if(flag != 0)
      {
        cycles = Integer.parseInt(mode);
      }
    }
    else
    {
      cycles = Integer.parseInt(mode);
    }
    // Example: 3 cycles give loopCount 3 * 29 = 87.
    loopCount = cycles * 29;
  }

  private void exportResults()
  {
    // Hands over the detail model, not the summary model, to the component that opened the dialog.
    loopListener.exportTable(detailTable.getModel());
  }

  private void importResults()
  {
    // Opens the full detail table in a separate 850 by 400 dialog placed relative to this one;
    // controller and dialog are wired to each other before it is shown.
    LoopViewController caller = new LoopViewController();
    LoopResultsDialog table = new LoopResultsDialog(detailTable, caller);
    caller.setDialog(table);
    table.setSize(new Dimension(850, 400));
    table.setLocationRelativeTo(this);
    table.setVisible(true);
  }

  private void fillResults(List<LoopItem> values)
  {
    int flag = debugFlag;
    // Starts from an empty detail table with all position and type counters reset, so each call
    // shows only the given values.
    while(detailModel.getRowCount() > 0)
    {
      detailModel.removeRow(0);
      if(flag != 0)
      {
        break;
      }
    }
    topRowIndex = 0;
    addedCount = 0;
    insertedCount = 0;
    appendedCount = 0;
    bottomRowIndex = 0;
    Iterator<LoopItem> iter = values.iterator();
    while(iter.hasNext())
    {
      int type = 1;
      LoopItem next = iter.next();
      // Items are skipped when their type is not the expected one or their status is one of two
      // excluded values; the status is read before the check, so every item needs a status value.
      String status = next.getValue(STRINGS[76]);
      if
      (
        !next
          .getType()
            .equals(STRINGS[77])
        ||
        status.equals(STRINGS[69])
        ||
        status.equals(STRINGS[65])
        &&
        flag == 0
      )
      {
        continue;
      }
      // Type 3 for any of six statuses; otherwise type 2 when the status differs from the expected
      // text or some detail value does not match, and only type 2 items also get rows in the
      // settings table; all else stays type 1.
      classify:
      {
        if(
            status.equals(STRINGS[67])
            ||
            status.equals(STRINGS[68])
            ||
            status.equals(STRINGS[66])
            ||
            status.equals(STRINGS[73])
            ||
            status.equals(STRINGS[74])
            ||
            status.equals(STRINGS[72])
        )
        {
          type = 3;
          if(flag == 0)
          {
            break classify;
          }
        }
        if
        (
          !status
            .equalsIgnoreCase(STRINGS[71])
          ||
          !allDetailsMatch(next)
        )
        {
          addRowsFor(next);
          type = 2;
        }
      }
      // Every kept item gets a detail row and is counted in the summary, where type 3 adds to the
      // third column and type 2 to the fourth.
      addResultRow(next, type);
      resultModel
        .addResult(
            next
            .getProperty(DeviceProperty.UNIT_NAME),
            next.getId(),
            type == 3,
            type == 2
          );
      if(flag != 0)
      {
        break;
      }
    }
    // publish copies the used summary rows into the model before it is installed; column 3 then
    // gets a right-aligned ColorCellRenderer.
    resultModel.publish();
    resultTable.setModel(resultModel);
    resultTable
      .getColumnModel()
        .getColumn(3)
          .setCellRenderer(
              new ColorCellRenderer(
                  SwingConstants.RIGHT
                    )
                  );
    resultModel.fireTableDataChanged();
    // Undoes the zero header size set by clearResults and fits the viewport height to the table
    // rows.
    resultHeader.setPreferredSize(null);
    resultHeader.revalidate();
    resultScrollPane
      .getViewport()
        .setPreferredSize(
            new Dimension(
                resultScrollPane
                  .getViewport()
                    .getPreferredSize()
                      .width,
                resultTable
                  .getPreferredSize()
                    .height
              )
          );
    // The total counts all kept items; passLabel shows the type 3 count and failLabel the type 2
    // count, and the summary text and icon show the passed case only when both are zero.
    countLabel
      .setText(
          ""
          +
          (addedCount + insertedCount + appendedCount)
        );
    passLabel
      .setText("" + appendedCount);
    failLabel
      .setText("" + insertedCount);
    boolean passed = (appendedCount + insertedCount) == 0;
    summaryLabel
      .setText(
          passed
          ?
          localize(STRINGS[70])
          :
          localize(STRINGS[64])
        );
    summaryLabel.setPreferredSize(null);
    statusIcon
      .setIcon(
          passed
          ?
          loadIcon(STRINGS[75])
          :
          Icons.getFailIcon()
        );
  }

  private boolean allDetailsMatch(LoopItem item)
  {
    int flag = debugFlag;
    // True when every detail key's value equals the expected text ignoring case; with no detail
    // keys the result is always true.
    Iterator<String> iter = detailKeys.iterator();
    while(iter.hasNext())
    {
      if
      (
        !item
          .getValue(iter.next())
            .equalsIgnoreCase(STRINGS[31])
      )
      {
        return false;
      }
      if(flag != 0)
      {
        break;
      }
    }
    return true;
  }

  private void addRowsFor(LoopItem item)
  {
    int flag = debugFlag;
    // Adds a block to the settings table: one row with the seven item properties, the first detail
    // title and the main value, then one row per detail key with only the title and value cells
    // set. With two detail keys each type 2 item adds three rows.
    Object fullRow[] = new Object[9];
    fullRow[0] = item.getProperty(columnKeys[0]);
    fullRow[1] = item.getId();
    fullRow[2] = item.getProperty(columnKeys[2]);
    fullRow[3] = item.getProperty(columnKeys[3]);
    fullRow[4] = item.getProperty(columnKeys[4]);
    fullRow[5] = item.getProperty(columnKeys[5]);
    fullRow[6] = item.getProperty(columnKeys[6]);
    fullRow[7] = detailTitles.get(0);
    fullRow[8] = item.getValue(STRINGS[30]);
    configModel.addRow(fullRow);
    // paddingRow is reused for each key because addRow copies it into a new Vector.
    Object paddingRow[] = new Object[] {"", "", "", "", "", "", "", "", ""};
    int title = 1;
    Iterator<String> iter = detailKeys.iterator();
    while(iter.hasNext())
    {
      String next = iter.next();
      paddingRow[7] = detailTitles.get(title++);
      paddingRow[8] = item.getValue(next);
      configModel.addRow(paddingRow);
      if(flag != 0)
      {
        break;
      }
    }
  }

  private void addResultRow(LoopItem itemDetails, int type)
  {
    int flag = debugFlag;
    // Fills rowBuffer with the seven properties and the main value, then a value and a note per
    // detail key, replacing a missing note with the empty literal.
    rowBuffer[0] = itemDetails.getProperty(columnKeys[0]);
    rowBuffer[1] = itemDetails.getId();
    rowBuffer[2] = itemDetails.getProperty(columnKeys[2]);
    rowBuffer[3] = itemDetails.getProperty(columnKeys[3]);
    rowBuffer[4] = itemDetails.getProperty(columnKeys[4]);
    rowBuffer[5] = itemDetails.getProperty(columnKeys[5]);
    rowBuffer[6] = itemDetails.getProperty(columnKeys[6]);
    rowBuffer[7] = itemDetails.getValue(STRINGS[104]);
    int column = 8;
    Iterator<String> iter = detailKeys.iterator();
    while(iter.hasNext())
    {
      String type_s = iter.next();
      rowBuffer[column++] = itemDetails.getValue(type_s);
      rowBuffer[column++] = itemDetails.getNote(type_s) == null ? "" : itemDetails.getNote(type_s);
      if(flag != 0)
      {
        break;
      }
    }
    // Placement keeps three bands: type 2 rows at the top in arrival order, type 3 rows below
    // them, type 1 rows last. Example with arrivals A(1), B(2), C(3), D(2): [A], [B, A], [B, C,
    // A], [B, D, C, A], ending with topRowIndex 2 and bottomRowIndex 3.
    if(type == 1)
    {
      detailModel.addRow(rowBuffer);
      addedCount++;
      if(flag == 0)
      {
        loopModel
          .setResultCounts(
              addedCount,
              insertedCount,
              appendedCount
            );
        return;
      }
    }
    if(type == 2)
    {
      detailModel.insertRow(topRowIndex++, rowBuffer);
      insertedCount++;
      // A top insert pushes the type 3 band down one row, so bottomRowIndex moves with it.
      bottomRowIndex++;
      if(flag != 0)
      {
        detailModel.insertRow(bottomRowIndex++, rowBuffer);
        appendedCount++;
      }
    }
    else
    {
      detailModel.insertRow(bottomRowIndex++, rowBuffer);
      appendedCount++;
    }
    // The model receives the running counts after every row.
    loopModel
      .setResultCounts(
          addedCount,
          insertedCount,
          appendedCount
        );
  }

  private void clearDetailValues(List<LoopItem> values)
  {
    int flag = debugFlag;
    // Runs before fillResults and changes the items in place: one value is blanked when another
    // holds a given value, and each detail value equal to a given text is blanked, which affects
    // later matching and display.
    Iterator<LoopItem> iter = values.iterator();
    while(iter.hasNext())
    {
      LoopItem item = iter.next();
      if(item.getValue(STRINGS[37]).equals(STRINGS[35]))
      {
        item.setValue(STRINGS[36], "");
      }
      Iterator<String> detailIter = detailKeys.iterator();
      while(detailIter.hasNext())
      {
        String key = detailIter.next();
        if(item.getValue(key).equals(STRINGS[34]))
        {
          item
              .setValue(key, "");
        }
        if(flag != 0)
        {
          break;
        }
      }
      if(flag != 0)
      {
        break;
      }
    }
  }

  final boolean allItemsSelected()
  {
    boolean visible = false;
    int flag = debugFlag;
    // True only when at least one box has an enabled model and every such box is selected;
    // disabled boxes are ignored, and with none enabled the result is false.
    Iterator<TestItemCheckBox> iter = itemCheckBoxes.iterator();
    while(iter.hasNext())
    {
      TestItemCheckBox box = iter.next();
      if(box.getModel().isEnabled())
      {
        visible = true;
        if(!box.isSelected())
        {
          return false;
        }
      }
      if(flag != 0)
      {
        break;
      }
    }
    return visible;
  }

  /**
   * @return Enables any.
   */
  private boolean anyItemEnabled()
  {
    int flag = debugFlag;
    // Checks each box's component enabled state, whereas allItemsSelected checks the button model.
    Iterator<TestItemCheckBox> iter = itemCheckBoxes.iterator();
    while(iter.hasNext())
    {
      if(iter.next().isEnabled())
      {
        return true;
      }
      if(flag != 0)
      {
        break;
      }
    }
    return false;
  }

  private void handleAction(String action)
  {
    int flag = debugFlag;
    // Action names are compared ignoring case; two of them stop the progress display and show
    // their own message, the second also setting a progress text, and any other action sets a text
    // and restores the last progress value.
    if(STRINGS[10].equalsIgnoreCase(action))
    {
      progressDialog.stop();
      showMessage(
          localize(STRINGS[14]),
          localize(STRINGS[15])
        );
      if(flag == 0)
      {
        return;
      }
    }
    if(STRINGS[11].equalsIgnoreCase(action))
    {
      setProgressText(STRINGS[16]);
      showMessage(
          localize(STRINGS[12]),
          localize(STRINGS[13])
        );
      if(flag == 0)
      {
        return;
      }
    }
    setProgressText(STRINGS[17]);
    showProgressEnd();
  }

  private void checkConnection()
  {
    SessionManager sm =
      SessionManager.getInstance();
    // Shows a message when the session is not connected and an information dialog when it is.
    if(!sm.isConnected())
    {
      showMessage(
          localize(STRINGS[28]),
          localize(STRINGS[27])
        );
      if(debugFlag == 0)
      {
        return;
      }
    }
    Dialogs
      .showInformation(
        this,
        localize(STRINGS[29])
      );
  }

  private void finishProgress()
  {
    // Used for event 2 in state 4 to restore the last progress value.
    showProgressEnd();
  }

  private void loadFile(String file)
  {
    FileInputStream in = null;
    // The path is stored in loopSettings only after readLoopData returns; an open failure is
    // logged and leaves the stored file unchanged.
    String closeError = STRINGS[102];
    try
    {
      in = new FileInputStream(file);
      readLoopData(in);
      loopSettings.setFile(file);
      closeError = STRINGS[101];
    }
    catch(Exception e)
    {
      log.error(STRINGS[103], e);
      closeError = STRINGS[100];
    }
    finally
    {
      if(in != null)
      {
        try
        {
          in.close();
        }
        catch(IOException ie)
        {
          log.debug(closeError, ie);
        }
      }
    }
  }

  private void readLoopData(FileInputStream in)
  {
    List<LoopItem> values = new ArrayList<>(0);
    try
    {
      // The loader class name comes from a localized string and the class is created by
      // reflection; any failure is logged and processing continues with an empty list, which still
      // clears the detail table and shows the passed summary.
      LoopLoader loader =
        (LoopLoader)
        Class.forName(
            localize(STRINGS[97]))
          .newInstance();
      loader.load(in);
      values = loader.getItems();
    }
    catch(Exception e)
    {
      log.error(STRINGS[96], e);
    }
    // The progress text depends on modified: one text when unmodified, another when modified.
    if(!modified)
    {
      setProgressText(
        localize(
            STRINGS[94]
                )
              );
    }
    if(modified || debugFlag != 0)
    {
      setProgressText(
        localize(
            STRINGS[95]
          )
        );
    }
    // Order matters: values are cleaned before fillResults classifies them, and showProgressStart
    // then records the final status and progress state into loopSettings.
    clearDetailValues(values);
    fillResults(values);
    showProgressStart();
    // Switches to the summary tab and focuses the export button.
    tabbedPane.setSelectedIndex(1);
    exportButton.requestFocusInWindow();
  }

  private void showStartMessage()
  {
    // Restores the last progress value before telling the user the loop started.
    showProgressEnd();
    showMessage(
        localize(STRINGS[42]),
        localize(STRINGS[41])
      );
  }

  private void showStopMessage()
  {
    // Stops the progress display before showing the stop message.
    progressDialog.stop();
    showMessage(
        localize(STRINGS[99]),
        localize(STRINGS[98])
      );
  }

  private void updateProgress(int progress)
  {
    // Maps a percentage onto 0 to 99 with integer math, so 50 becomes 49 and 100 becomes 99, while
    // the text shows the raw number; the progress dialog is enabled and started on the first value
    // after a stop.
    progressModel.setMinimum(0);
    progressModel.setMaximum(99);
    progressModel.setValue(progress * 99 / 100);
    progressModel.setText(progress+"");
    if(!progressDialog.isStarted())
    {
      progressDialog.getView().setEnabled(true);
      progressDialog.start();
    }
  }

  private void handleFailure(String action)
  {
    String message =
      null;
    String description = null;
    // Picks a message and description pair for one of three failure actions, compared ignoring
    // case, then stops the progress display and shows them.
    if(action.equalsIgnoreCase(STRINGS[8]))
    {
      message = STRINGS[2];
      description = STRINGS[4];
    }
    else if(action.equalsIgnoreCase(STRINGS[7]))
    {
      message = STRINGS[1];
      description = STRINGS[6];
    }
    else if(action.equalsIgnoreCase(STRINGS[3]))
    {
      message = STRINGS[0];
      description = STRINGS[5];
    }
    progressDialog.stop();
    showMessage(
        localize(message),
        localize(description)
      );
  }

  private void clearResults()
  {
    int flag = debugFlag;
    // Called when a loop starts (state 3, event 1); rows are removed from the last to the first.
    for(int row = configModel.getRowCount(); --row > -1;)
    {
      configModel.removeRow(row);
      if(flag != 0)
      {
        break;
      }
    }
    for(int row = resultTable.getModel().getRowCount(); --row > -1;)
    {
      ((ResultTableModel) resultTable.getModel()).removeRow(row);
      if(flag != 0)
      {
        break;
      }
    }
    // The header is shrunk to zero so the empty summary shows no column titles until fillResults
    // restores it; onProgress(0) resets the bar.
    resultHeader.setPreferredSize(new Dimension(0, 0));
    resultHeader.revalidate();
    countLabel.setText("");
    passLabel.setText("");
    failLabel.setText("");
    summaryLabel.setText("");
    statusIcon.setIcon(null);
    onProgress(0);
  }

  private void clearTables()
  {
    int flag = debugFlag;
    // Empties the summary buffer and the settings and detail tables; used before a run and on
    // every view reset.
    resultModel.clear();
    while(configModel.getRowCount() > 0)
    {
      configModel.removeRow(0);
      if(flag != 0)
      {
        break;
      }
    }
    while(detailModel.getRowCount() > 0)
    {
      detailModel.removeRow(0);
      if(flag != 0)
      {
        break;
      }
    }
  }

  private void resetView()
  {
    int flag = debugFlag;
    clearTables();
    // Changes made while updatingSelection is set fire no loop count or control updates; state 0
    // is applied once at the end.
    updatingSelection = true;
    Iterator<TestItemCheckBox> iter = itemCheckBoxes.iterator();
    while(iter.hasNext())
    {
      iter.next().setSelected(false);
      if(flag != 0)
      {
        break;
      }
    }
    modeRadioButtons[0].setSelected(true);
    allCheckBox.setSelected(false);
    // Same bundle rule as in createModePanel decides the advanced default.
    boolean advanced =
      STRINGS[39]
      .equals(
        MessageBundleFactory
          .getInstance()
            .getBundle()
              .getString(STRINGS[40])
                .toLowerCase()
      );
    advancedCheckBox.setSelected(advanced);
    tabbedPane.setSelectedIndex(0);
    updatingSelection = false;
    running = false;
    countLabel.setText("");
    passLabel.setText("");
    failLabel.setText("");
    summaryLabel.setText("");
    statusIcon.setIcon(null);
    progressModel.setText(localize(STRINGS[38]));
    progressModel.setValue(0);
    progressModel.setProgressState(0);
    viewState = STATE_0;
    refreshControls();
  }

  @Override
  public final void actionPerformed(ActionEvent e)
  {
    int flag = debugFlag;
    // Dispatches on the event source; the mode, all-items, advanced and item boxes have their own
    // listeners.
    Object source = e.getSource();
    if(source.equals(runButton))
    {
      runLoop();
      if(flag == 0)
      {
        return;
      }
    }
    if(source.equals(cancelButton))
    {
      cancelLoop();
      if(flag == 0)
      {
        return;
      }
    }
    if(source.equals(exportButton))
    {
      exportResults();
      if(flag == 0)
      {
        return;
      }
    }
    if(source.equals(importButton))
    {
      importResults();
    }
  }

  @Override
  public final void itemStateChanged(ItemEvent e)
  {
    int flag = debugFlag;
    // Programmatic changes made with updatingSelection set are ignored.
    if(updatingSelection)
    {
      return;
    }
    // Toggling the all-items box selects every enabled item box and deselects the disabled ones,
    // then recomputes the loop count and controls.
    if(e.getSource().equals(allCheckBox))
    {
      boolean selected = e.getStateChange() == ItemEvent.SELECTED;
      updatingSelection = true;
      Iterator<TestItemCheckBox> iter = itemCheckBoxes.iterator();
      while(iter.hasNext())
      {
        TestItemCheckBox next = iter.next();
        next.setSelected(next.isEnabled() ? selected : false);
        if(flag != 0)
        {
          break;
        }
      }
      updatingSelection = false;
      if(flag == 0)
      {
        applyLoopCount();
        refreshControls();
        return;
      }
    }
    // Changes from item boxes resync the all-items box; the advanced box and exact JRadioButton
    // instances skip this step because they do not change item selection.
    if
    (
      !e
        .getSource()
          .equals(advancedCheckBox)
      &&
      !e
        .getSource()
          .getClass()
            .equals(JRadioButton.class)
    )
    {
      updatingSelection = true;
      allCheckBox.setSelected(allItemsSelected());
      updatingSelection = false;
    }
    applyLoopCount();
    refreshControls();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final void onLoopEvent(
      int state,
      int event,
      String action
      )
  {
    int flag = debugFlag;
    // The state decides which events count: in state 1, events 7, 3, 4, 5 and 6 give start,
    // action, connection, stop and failure feedback; in state 3, event 3 handles an action and
    // event 1 saves the settings and clears old results; in state 4, event 2 restores the progress
    // value. With debugFlag at zero each case ends with break.
    switch(state)
    {
      case 1 :
      {
        if(event == 7)
        {
          showStartMessage();
          if(flag == 0)
          {
            break;
          }
        }
        if(event == 3)
        {
          handleAction(action);
          if(flag == 0)
          {
            break;
          }
        }
        if(event == 4)
        {
          checkConnection();
          if(flag == 0)
          {
            break;
          }
        }
        if(event == 5)
        {
          showStopMessage();
          if(flag == 0)
          {
            break;
          }
        }
        if(event == 6)
        {
          handleFailure(action);
        }
        if(event != 6 || flag == 0)
        {
          break;
        }
      }
      case 3 :
      {
        if(event == 3)
        {
          handleAction(action);
          if(flag == 0)
          {
            break;
          }
        }
        if(event != 1)
        {
          break;
        }
        collectSettings();
        clearResults();
        if(flag == 0)
        {
          break;
        }
      }
      case 4 :
      {
        if(event == 2)
        {
          finishProgress();
        }
        break;
      }
      default:
      {
        break;
      }
    }
    // Whatever the event, the given state becomes the view state and drives the controls.
    viewState = state;
    applyViewState(state);
  }

  @Override
  public final void onProgress(int progress)
  {
    // Keeps the value for showProgressEnd before updating the bar.
    progressValue = progress;
    updateProgress(progress);
  }

  @Override
  public final void onFileSelected(String file)
  {
    loadFile(file);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean connectionInterrupted(ConnectionEvent ce)
    throws Exception
  {
    // Stops the progress display before the inherited handling and always reports true.
    progressDialog.stop();
    super.connectionInterrupted(ce);
    return true;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void propertyChange(PropertyChangeEvent evt)
  {
    // Site model changes can alter readiness, so the controls are recomputed.
    refreshControls();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void stateChanged(ChangeEvent e)
  {
    // Only item check boxes affect whether the all-items box is enabled.
    if(e.getSource() instanceof TestItemCheckBox)
    {
      allCheckBox
        .setEnabled(anyItemEnabled());
    }
  }

  /**
   * Decodes the first character of a one character constant.
   */
  private static char[] toChars(String text)
  {
    // Changes only text shorter than two characters, flipping bits of the first character with
    // 0x22; longer text is returned as its plain character array.
    char chars[] = text.toCharArray();
    if(chars.length < 2)
    {
      chars[0] ^= 0x22;
    }
    return chars;
  }

  /**
   * Decodes a string constant of this class.
   */
  private static String decode(char chars[])
  {
    // XORs each character with one of five keys chosen by its index modulo 5 and interns the
    // result; applying it twice returns the input.
    for(int i = 0; i < chars.length; i++)
    {
      int key;
      switch(i % 5)
      {
        case 0:
          key = 104;
          break;
        case 1:
          key = 19;
          break;
        case 2:
          key = 51;
          break;
        case 3:
          key = 113;
          break;
        default:
          key = 34;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  /**
   * Summary of the loop results, one row per tested unit.
   */
  private final class ResultTableModel
    extends DefaultTableModel
  {
    /**
     * Fixed buffer of twelve summary rows, each holding a name and three Integer counters; results
     * for a thirteenth distinct name are dropped.
     */
    private final Object rows[][] = new Object[12][4];

    /**
     * Localized once per model instance, after the static LABELS exist.
     */
    private final String columnHeaders[] =
      {
        localize(LABELS[6]),
        localize(LABELS[4]),
        localize(LABELS[3]),
        localize(LABELS[5])
      };

    /**
     * Number of filled buffer rows; rows fill from index 0 without gaps, so the first null name
     * marks the end of the used rows.
     */
    private int usedRows = 0;

    private static final String LABELS[];

    static
    {
      LABELS =
        new String[]
          {
            decodeLabel(""), decodeLabel(""), decodeLabel(""), decodeLabel(""),
            decodeLabel(""), decodeLabel(""), decodeLabel("")
          };
    }

    private static String decodeLabel(String text)
    {
      // Same five-key XOR scheme as decode, with its own keys.
      char chars[] = text.toCharArray();
      for(int i = 0; i < chars.length; i++)
      {
        int key;
        switch(i % 5)
        {
          case 0:
            key = 88;
            break;
          case 1:
            key = 111;
            break;
          case 2:
            key = 37;
            break;
          case 3:
            key = 26;
            break;
          default:
            key = 97;
            break;
        }
        chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars).intern();
    }

    @Override
    public boolean isCellEditable(int row, int column)
    {
      // Summary cells are read only.
      return false;
    }

    @Override
    public Class<?> getColumnClass(int column)
    {
      // Column 0 holds names and the others Integer counts, so JTable renders the counts as
      // numbers.
      return column == 0 ? String.class : Integer.class;
    }

    private void addResult(String group, int id, boolean warning, boolean failed)
    {
      int flag = LoopTestDialog.debugFlag;
      // Unknown group and id pairs are logged at debug level and skipped.
      String name = describeItem(group, id);
      if(name == null)
      {
        log.debug(LABELS[2] + group + LABELS[1] + id + LABELS[0]);
        return;
      }
      int i = 0;
      // Scans for the first empty slot or a row with the same name ignoring case. A new row starts
      // with total 1 and each flag as 0 or 1; a match adds one to the total and to each flagged
      // counter. Example: a warning result then a failed result for one name give [name, 2, 1, 1].
      while(i < 12)
      {
        String rowName = (String) rows[i][0];
        if(rowName == null)
        {
          usedRows++;
          rows[i][0] = name;
          rows[i][1] = 1;
          rows[i][2] = warning ? 1 : 0;
          rows[i][3] = failed ? 1 : 0;
          if(flag == 0)
          {
            return;
          }
        }
        if(rowName.equalsIgnoreCase(name))
        {
          rows[i][1] = ((Integer) rows[i][1]).intValue() + 1;
          if(warning)
          {
            rows[i][2] = ((Integer) rows[i][2]).intValue() + 1;
          }
          if(!failed)
          {
            return;
          }
          rows[i][3] = ((Integer) rows[i][3]).intValue() + 1;
          if(flag == 0)
          {
            return;
          }
        }
        i++;
        if(flag != 0)
        {
          break;
        }
      }
    }

    public void publish()
    {
      // Copies references to the used rows into a new array and replaces the model data with it.
      Object data[][] = new Object[usedRows][4];
      System.arraycopy(rows, 0, data, 0, usedRows);
      setDataVector(data, columnHeaders);
    }

    public void clear()
    {
      int flag = LoopTestDialog.debugFlag;
      // Removes the table rows and then resets all twelve buffer slots.
      while(getRowCount() > 0)
      {
        removeRow(0);
        if(flag != 0)
        {
          break;
        }
      }
      int i = 0;
      while(i < rows.length)
      {
        rows[i][1] = 0;
        rows[i][2] = 0;
        rows[i][3] = 0;
        rows[i][0] = null;
        usedRows = 0;
        i++;
        if(flag != 0)
        {
          break;
        }
      }
    }
  }

  /**
   * Renders empty and filled cells with different colors.
   */
  private static final class ColorCellRenderer
    extends DefaultTableCellRenderer
  {
    private final Color valueBackground;

    private final Color valueForeground;

    private final Color emptyForeground;

    private final Color emptyBackground;

    private static final String COLOR_KEYS[];

    static
    {
      COLOR_KEYS =
        new String[]
          {
            decodeKey(""), decodeKey(""), decodeKey(""), decodeKey("")
          };
    }

    private static String decodeKey(String text)
    {
      char chars[] = text.toCharArray();
      for(int i = 0; i < chars.length; i++)
      {
        int key;
        switch(i % 5)
        {
          case 0:
            key = 73;
            break;
          case 1:
            key = 38;
            break;
          case 2:
            key = 67;
            break;
          case 3:
            key = 104;
            break;
          default:
            key = 64;
            break;
        }
        chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars).intern();
    }

    private ColorCellRenderer(int alignment)
    {
      setHorizontalAlignment(alignment);
      // Reads four colors from the look and feel by key; the two value colors are copied into new
      // plain RGB Color objects.
      emptyForeground = UIManager.getColor(COLOR_KEYS[2]);
      emptyBackground = UIManager.getColor(COLOR_KEYS[3]);
      Color color = UIManager.getColor(COLOR_KEYS[0]);
      valueBackground = new Color(color.getRed(), color.getGreen(), color.getBlue());
      Color color1 = UIManager.getColor(COLOR_KEYS[1]);
      valueForeground = new Color(color1.getRed(), color1.getGreen(), color1.getBlue());
    }

    @Override
    public Component getTableCellRendererComponent(
        JTable table,
        Object value,
        boolean isSelected,
        boolean hasFocus,
        int row,
        int column
        )
    {
      Component component =
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
      // Cells with no value get the empty colors; any other value, including a zero count, gets
      // the value colors.
      if(value == null || "".equals(value.toString()))
      {
        component.setBackground(emptyBackground);
        component.setForeground(emptyForeground);
        if(LoopTestDialog.debugFlag == 0)
        {
          return component;
        }
      }
      component.setBackground(valueBackground);
      component.setForeground(valueForeground);
      return component;
    }
  }

  /**
   * Check box for a single test item.
   */
  class TestItemCheckBox
    extends JCheckBox
  {
    private TestEntryModel item;

    TestItemCheckBox(TestEntryModel entry)
    {
      // The entry itself becomes the button model, so selection and enabled state live in the
      // TestEntryModel, which is also remembered as currentItemModel.
      super(entry.getName());
      item = entry;
      currentItemModel = entry;
      setModel(currentItemModel);
      setHorizontalAlignment(SwingConstants.RIGHT);
      Insets margin = getMargin();
      margin.right = 20;
      setMargin(margin);
      addItemListener(LoopTestDialog.this);
      // Setting any non-null tool tip text registers the box with the tool tip manager, which then
      // asks getToolTipText(MouseEvent) for the entry's text.
      setToolTipText("");
      currentItemModel.setControlsEnabled(controlsEnabled);
    }

    public final void setForcedEnable(boolean enable)
    {
      // Forwards to the entry; applySettings uses it before restoring a selection.
      item.setForcedEnable(enable);
    }

    @Override
    public final String getToolTipText(MouseEvent event)
    {
      return item.getToolTip();
    }

    public final TestEntryModel getItem()
    {
      return item;
    }
  }

  private class FieldChangeListener
    implements DocumentListener
  {

    @Override
    public void insertUpdate(DocumentEvent e)
    {
      // Any edit sets state 0 when the custom field has no text or no item is selected, else state
      // 1, then refreshes the controls; loopCount is not recomputed here.
      viewState =
        "".equals(customField.getText())
        ||
        loopModel.getSelectedItems().size() < 1
        ?
        STATE_0
        :
        STATE_1;
      refreshControls();
    }

    @Override
    public void removeUpdate(DocumentEvent e)
    {
      // Removals are handled exactly like insertions.
      insertUpdate(e);
    }

    @Override
    public void changedUpdate(DocumentEvent e)
    {
      // Has no effect on the application.
    }
  }

  static
  {
    // Static initializers run in textual order, so the detail lists declared above already exist
    // as empty lists when this block fills them.
    STRINGS =
      new String[]
        {
          decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
          decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
          decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
          decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
          decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
          decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
          decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
          decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
          decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
          decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
          decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
          decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
          decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
          decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
          decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
          decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
          decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
          decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
          decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
          decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
          decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
          decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
          decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
          decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
          decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
          decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
          decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
          decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
          decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
          decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
          decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
          decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
          decode(toChars(""))
        };
    // Property keys read for the first seven cells of each detail and settings row; the unit
    // number cell is filled from getId() instead of index 1.
    columnKeys =
      new String[]
        {
          DeviceProperty.UNIT_NAME,
          DeviceProperty.UNIT_NUMBER,
          DeviceProperty.SECTOR,
          DeviceProperty.CELL,
          DeviceProperty.TRX,
          DeviceProperty.CHANNEL,
          DeviceProperty.STATUS
         };
    MessageBundle bundle =
      MessageBundleFactory
        .getInstance()
          .getBundle();
    detailTitles.add(
        bundle
          .getString(
              decode(toChars(""))));
    detailHeaders.add(
        bundle
          .getString(
              decode(toChars(""))));
    // One bundle delimiter splits both the detail key list and the width list.
    String delimiter = bundle.getString(decode(toChars("")));
    StringTokenizer detailKeysTokenizer = new StringTokenizer(bundle.getString(STRINGS[128]), delimiter);
    while(detailKeysTokenizer.hasMoreTokens())
    {
      String key = detailKeysTokenizer.nextToken();
      detailKeys.add(key);
      detailTitles.add(key.toUpperCase());
      detailHeaders.add(
          key.toUpperCase() + " " + bundle.getString(decode(toChars("")))
      );
    }
    StringTokenizer widthNumbers =
      new StringTokenizer(
          bundle.getString(
              STRINGS[127]
            ),
          delimiter
            );
    // Each width token must be an integer; a bad token throws NumberFormatException and fails
    // class initialization.
    while(widthNumbers.hasMoreTokens())
    {
      int width =
        Integer.parseInt(
            widthNumbers.nextToken()
          );
      detailWidths.add(Integer.valueOf(width));
    }
    customModeLabel =
      bundle.getString(
          decode(toChars(""))
        );
    // Column titles are six property keys followed by a bundle title for the status column.
    columnNames =
      new String[]
        {
          DeviceProperty.UNIT_NAME,
          DeviceProperty.UNIT_NUMBER,
          DeviceProperty.SECTOR,
          DeviceProperty.CELL,
          DeviceProperty.TRX,
          DeviceProperty.CHANNEL,
          bundle
            .getString(
                decode(toChars(""))),
        };
  }

}

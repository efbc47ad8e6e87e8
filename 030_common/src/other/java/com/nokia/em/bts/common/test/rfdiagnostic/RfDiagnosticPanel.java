/*
 * Swing panel for editing RF diagnostic settings: an enable box, a mode box with combo, min/max,
 * lower/upper and gain threshold fields with their ranges, a band table, and a Start button with a
 * progress bar. Model changes arrive in modelUpdated and are moved onto the event thread.
 * onStateChanged then rebuilds every component on NotStarted, recaptures baseline values, and sets
 * enablement and progress for the state. Small listener classes call back into the panel on focus
 * loss and edits, and validation failures appear as balloons on the controller's HelpDialog.
 * Names, keys and layout constraints come from the messages table built in the static initializer.
 */
package com.nokia.em.bts.common.test.rfdiagnostic;

import com.nokia.em.bts.common.commissioning.view.DecimalRangeDocument;
import com.nokia.em.bts.common.test.rfdiagnostic.thresholdbandtable.ThresholdBandTable;
import com.nokia.em.bts.common.test.rfdiagnostic.thresholdbandtable.ThresholdBandTableModel;
import com.nokia.em.bts.common.util.BalloonRequest;
import com.nokia.em.bts.common.util.ui.HelpDialog;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingLocalizer;
import com.nokia.em.poseidon.frameworks.model.ModelEvent;
import com.nokia.em.poseidon.frameworks.model.ModelListener;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RangeValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RangeValue2;
import com.nokia.em.poseidon.gui.raml.edit.RangeFormatter;
import com.nokia.widgets.buttons.ButtonWidget;
import com.nokia.widgets.buttons.CheckBoxWidget;
import com.nokia.widgets.SelectableComboBox;
import com.nokia.widgets.WidgetPanel;
import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.layout.GridBagConfig;
import com.nokia.widgets.progress.ProgressBarFactory;
import com.nokia.widgets.progress.ProgressWidget;
import com.nokia.widgets.progress.models.ProgressModel;
import com.nokia.widgets.progress.views.BarProgressView;
import com.nokia.widgets.progress.views.ProgressView;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.util.NumberUtils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagLayout;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.JTableHeader;
import javax.swing.text.Document;

import net.miginfocom.swing.MigLayout;

/**
 * Acts as its own ModelListener for diagnostic state, TableModelListener for band-table edits and
 * ListSelectionListener for band-table row selection.
 */
public class RfDiagnosticPanel extends WidgetPanel  implements ModelListener, TableModelListener, ListSelectionListener
{

  private static org.apache.log4j.Logger logger = org.apache.log4j.Logger.getLogger(com.nokia.em.bts.common.test.rfdiagnostic.RfDiagnosticPanel.class);
  
  protected MessageBundle bundle;
  /**
   * Stays false until the first rebuild completes; onStateChanged uses it to skip every component
   * update while the components do not yet exist.
   */
  private boolean initialized = false;
  
  /**
   * Package-visible, like modeCombo and bundle, so the listener classes in this package can reach
   * the model and controller directly.
   */
  RFDiagnosticModel model;
  RFDiagnosticController controller;

  // components that appear in several child containers
  private WidgetPanel topPanel;
  private WidgetPanel middlePanel;
  private CheckBoxWidget enableBox;
  private CheckBoxWidget modeBox;
  SelectableComboBox modeCombo;
  private FormLabel headerLabel;
  private FormLabel minLabel;
  private PTextField minField;
  private WidgetPanel minValuePanel;
  private FormLabel maxLabel;
  private PTextField maxField;
  private WidgetPanel maxValuePanel;
  private FormLabel lowerLabel;
  private PTextField lowerField;
  private WidgetPanel lowerValuePanel;
  private FormLabel upperLabel;
  private PTextField upperField;
  private WidgetPanel upperValuePanel;
  private FormLabel gainLabel;
  private PTextField gainField;
  private WidgetPanel gainValuePanel;
  private FormLabel tableTitle;
  private ThresholdBandTable bandTable;
  private ThresholdBandTableModel bandTableModel;
  private ButtonWidget sendButton;
  private FormLabel statusLabel;
  
  // sub controls
  private WidgetPanel mainPanel;
  private JScrollPane tableScroll;
  private WidgetPanel progressPanel;
  private FormLabel progressLabel;
  private ProgressWidget progressIndicator;
  private ProgressView progressView;
  private ProgressModel progressModel;
  /**
   * Minimum combo width, applied with a zero minimum height so only the width is constrained.
   */
  private static final int MIN_COMBO_WIDTH = 100;
  /**
   * Component names, bundle keys and layout constraints, indexed by position and filled once by
   * the static initializer at the end of the class.
   */
  private static final String[] messages;
  
  /**
   * Registers with the model before any component exists; rebuild creates the components when a
   * NotStarted state reaches onStateChanged.
   */
  public RfDiagnosticPanel(RFDiagnosticController rfController, RFDiagnosticModel rfModel)
  {
    bundle = MessageBundleFactory.getInstance().getBundle(getClass());
    controller = rfController;
    model = rfModel;
    
    model.addListener(this);
    
    // messages is already filled here, because static initialisation finishes before any
    // constructor runs.
    logger.debug(messages[0]);
  }
  
  /**
   * Creates fresh instances of every component on each call, replacing the old ones; layoutPanels
   * must follow, since it adds exactly these fields to the containers.
   */
  public void buildComponents()
  {
    buildEnableRow();
    buildModeRow();
    buildHeaderLabel();
    buildMinRow();
    buildMaxRow();
    buildLowerRow();
    buildGainRow();
    buildLevelRow();
    buildTable();
    buildButtons();
    buildProgressBar();
  }
  
  /**
   * Build Start button and status
   */
  private void buildButtons()
  {
    // Clicks go to a StartActionListener, which checks application state before asking the
    // controller to start.
    sendButton = new ButtonWidget();
    sendButton.setName(messages[7]);
    sendButton.setMnemonic(bundle.getMnemonic(messages[9]));
    sendButton.addActionListener(new StartActionListener(this));
    
    statusLabel = FormLabel.createLabel();
    statusLabel.setVisible(true);
    // Line breaks are stripped from the bundle text so the status stays on one line.
    statusLabel.setText(bundle.getString(messages[8]).replace("\n", ""));
  }

  /**
   * Build the band table
   */
  private void buildTable()
  {
    tableTitle = FormLabel.createHeaderLabel();
    tableTitle.setName(messages[60]);
    
    // The table model reads from the diagnostic model, and this panel listens both to its data
    // changes (tableChanged) and to row selection (valueChanged).
    bandTableModel = new ThresholdBandTableModel(model);
    bandTableModel.addTableModelListener(this);
    
    bandTable = new ThresholdBandTable(model, bandTableModel, this);
    bandTable.getSelectionModel().addListSelectionListener(this);
    bandTable.adjustColumnWidths();
    
    // setup header
    JTableHeader tableHeader = bandTable.getTableHeader();
    
    // Column widths are adjusted first, so the header's preferred width can be set to the
    // resulting total column width, keeping header and columns equally wide.
    tableHeader.setPreferredSize(
        new Dimension(
            tableHeader.getColumnModel().getTotalColumnWidth(),
            tableHeader.getPreferredSize().height));
  }

  /**
   * Build Gain
   */
  private void buildLevelRow()
  {
    // Level label
    gainLabel = createLabel(messages[58]);  
    
    // Builds the gain row from the model's gain range and document; the range panel is created
    // only when the model supplies a range, otherwise gainValuePanel stays null.
    gainField = createTextField(messages[59], model.getGainRange(), model.getGainDocument());
    gainLabel.setLabelFor(gainField);
    
    RangeValue rangeValue = model.getGainRange();
    if(null != rangeValue)
    {
      gainValuePanel = createRowPanel(rangeValue);
    }
  }

  /**
   * Upper threshold
   */
  private void buildGainRow()
  {
    // Upper theshold label
    upperLabel = createLabel(messages[54]);
    
    // Creates the upper threshold label, field and range panel from the model's upper range and
    // document.
    upperField = createTextField(messages[53], model.getUpperRange(), model.getUpperDocument());
    upperLabel.setLabelFor(upperField);
    
    RangeValue rangeValue = model.getUpperRange();
    if(null != rangeValue)
    {
      upperValuePanel = createRowPanel(rangeValue);
    }
  }

  /**
   * Header label
   */
  private void buildHeaderLabel()
  {
    headerLabel = FormLabel.createHeaderLabel();
    headerLabel.setName(messages[13]);
  }
  
  /**
   * Build mode components
   */
  private void buildModeRow()
  {
    modeBox = new CheckBoxWidget();
    modeBox.setName(messages[2]);
    modeBox.addActionListener(new ModeActionListener(this));
    // The box starts from the model's stored flag; setSelected fires no ActionEvent, so
    // ModeActionListener does not run for this initial value.
    modeBox.setSelected(model.isModeSelected());

    // Items come from the model; index 0 is the entry that ModeComboListener treats as clearing
    // the level and isModeValid treats as no mode chosen.
    DefaultComboBoxModel modeModel = new DefaultComboBoxModel(model.getModeItems());

    modeCombo = new SelectableComboBox();
    modeCombo.setName(messages[3]);
    modeCombo.addActionListener(new ModeComboListener(this));
    modeCombo.setModel(modeModel);
    modeCombo.setEditable(false);
    // The combo starts disabled; updateControls later enables it only while the mode box is
    // checked and no send is running.
    modeCombo.setEnabled(false);
    modeCombo.setMinimumSize(new Dimension(MIN_COMBO_WIDTH, 0));
    modeCombo.setSelectedIndex(0);
  }

  /**
   * Build enable components
   */
  private void buildEnableRow()
  {
    enableBox = new CheckBoxWidget();
    enableBox.setName(messages[1]);
    enableBox.addActionListener(new EnableActionListener(this));
    // The initial state comes from the model, again without running EnableActionListener.
    enableBox.setSelected(model.isEnableSelected());
  }

  /**
   * Build threshold components - Lower threshold
   */
  private void buildLowerRow()
  {
    // Label for threshold row
    lowerLabel = createLabel(messages[63]);
    
    // text field
    lowerField = createTextField(messages[64], model.getLowerRange(), model.getLowerDocument());
    // Same pattern as the other threshold rows: a label tied to a range-limited field that uses
    // the model's document, plus a range panel only when a range exists.
    lowerLabel.setLabelFor(lowerField);
    
    // range column
    RangeValue rangeValue = model.getLowerRange();
    if(null != rangeValue)
    {
      lowerValuePanel = createRowPanel(rangeValue);
    }
  }

  /**
   * Build threshold components - Max
   */
  private void buildMaxRow()
  {
    // Label for threshold row
    maxLabel = createLabel(messages[61]);

    // text field
    maxField = createTextField(messages[62], model.getMaxRange(), model.getMaxDocument());
    maxLabel.setLabelFor(maxField);
    
    // range column
    RangeValue rangeValue = model.getMaxRange();
    if(null != rangeValue)
    {
      maxValuePanel = createRowPanel(rangeValue);
    }
  }
  
  /**
   * Build threshold components - Min
   */
  private void buildMinRow()
  {
    // Label for threshold row
    minLabel = createLabel(messages[18]);

    // text field
    minField = createTextField(messages[17], model.getMinRange(), model.getMinDocument());
    minLabel.setLabelFor(minField);

    // range column
    RangeValue rangeValue = model.getMinRange();
    if(null != rangeValue)
    {
      minValuePanel = createRowPanel(rangeValue);
    }
  }

  /**
   * Create range display panel with label and glue
   */
  private WidgetPanel createRowPanel(RangeValue rangeValue)
  {
    // Assumes the range is a RangeValue2 with Double minimum, maximum and step and a non-null
    // precision; another range type fails here with ClassCastException.
    RangeValue2 rangeExt = (RangeValue2) rangeValue;
    Double min = (Double) rangeValue.getMinimum();
    Double max = (Double) rangeValue.getMaximum();
    Double step = (Double) rangeExt.getStep();
    Integer precision = rangeExt.getPrecision();

    Double secondValue = null;
    // min+step is passed as a second value unless there is no step or min+step already equals max
    // by NumberUtils.isEqual. Example: min 0, step 0.5, max 10 gives 0.5; min 0, step 10, max 10
    // gives null.
    if(null != step && !NumberUtils.isEqual(min.doubleValue() + step.doubleValue(), max.doubleValue()))
    {
      secondValue = Double.valueOf(min.doubleValue() + step.doubleValue());
    }
    
    String stringValue = RangeFormatter.format(rangeExt, min, max, secondValue, precision.intValue());
    // Row layout: the unit label, then the formatted range label, then glue with weight 1.0 that
    // takes all extra width, so the two labels keep their natural width.
    FormLabel rangeLabel = FormLabel.createTextLabel(rangeValue.getUnit());
    
    WidgetPanel valuePanel = new WidgetPanel(new GridBagLayout());
    GridBagConfig config = new GridBagConfig();
    config.setAnchor(21);
    config.setInsets(RangeFormatter.LABEL_INSETS);
    valuePanel.add(rangeLabel, config);

    config.nextColumn();
    
    valuePanel.add(FormLabel.createValueLabel(stringValue), config);
    config.nextColumn();
    config.setWeightX(1.0D);
    config.fillRemainder();
    
    valuePanel.add(javax.swing.Box.createGlue(), config);
    
    return valuePanel;
  }
  
  /**
   * Create row label
   */
  private FormLabel createLabel(String name)
  {
    FormLabel label = FormLabel.createLabel();
    label.setName(name);
    return label;
  }
  
  
  /**
   * Create PTextField component
   * @param name component name
   * @param rangeValue - for client side validation
   */
  private PTextField createTextField(String name, RangeValue rangeValue, Document textDocument)
  {
    PTextField  field  = new PTextField();
    field.setName(name);
    // Six columns set the preferred width; every threshold field is mandatory.
    field.setColumns(6);
    field.setMandatoryEntry(true);
    
    // With a range, a DecimalRangeDocument bounded by its minimum and maximum becomes the field's
    // range document for client-side checking.
    if(null != rangeValue)
    {
      Double min;
      Double max;

      min = (Double) rangeValue.getMinimum();
      max = (Double) rangeValue.getMaximum();
      field.setRangeDocument(new DecimalRangeDocument(min.doubleValue(), max.doubleValue()));
    }
    
    // A model-supplied document replaces the field's own, so the field edits the very document the
    // model handed out; it is installed after the range document.
    if(null != textDocument)
    {
      field.setDocument(textDocument);
    }
    
    // Each field gets its own FieldFocusListener, which routes focus loss to onFieldFocusLost for
    // pair validation.
    field.addFocusListener(new FieldFocusListener(this));

    return field;
  }

  /**
   * Build progress bar 
   */
  private void buildProgressBar()
  {
    // Progress bar panel
    progressPanel = new WidgetPanel();
    progressPanel.setLayout(new MigLayout(messages[16]));
    
    progressLabel = FormLabel.createTextLabel(bundle.getString(messages[15]));
    // The label stays hidden until updateProgress shows it in the Sending state.
    progressLabel.setVisible(false);
    progressPanel.add(progressLabel, messages[14]);

    progressModel = new ProgressModel();
    // The bar starts hidden, determinate and without labels; Sending switches it to indeterminate,
    // and hideProgress later restores the style and value.
    progressModel.setIndeterminate(false);
    progressModel.setPercentageVisible(false);
    progressModel.setLabelVisible(false);
    progressModel.setIncrementLabelsVisible(false);
    progressModel.setHidden(true);
    progressModel.setStyle(2);
    progressIndicator = ProgressBarFactory.create(progressModel);
    progressView = new BarProgressView(progressIndicator);
    progressView.setMinimumSize(new Dimension(300, 50));
    progressIndicator.setView(progressView);

    progressPanel.add(progressView);
  }
  
  /*
   * Layout panels and sub components
   */
  public void layoutPanels()
  {
    // Clears this panel first, so a repeated layout does not keep the previous component tree.
    removeAll();

    // layout top panel
    topPanel = new WidgetPanel();
    topPanel.setLayout(new MigLayout(messages[44], messages[42], messages[39]));
    topPanel.add(enableBox, messages[32]);
    topPanel.add(modeBox);
    topPanel.add(modeCombo, messages[29]);

    // layout middle panel
    middlePanel = new WidgetPanel();
    middlePanel.setLayout(new MigLayout(messages[34], messages[31], messages[47]));

    // threshold headers
    middlePanel.add(headerLabel, messages[27]);    
    
    // min row
    middlePanel.add(minLabel);
    middlePanel.add(minField);
    middlePanel.add(minValuePanel, messages[45]);
    
    // max row
    middlePanel.add(maxLabel);
    middlePanel.add(maxField);
    middlePanel.add(maxValuePanel, messages[35]);

    // lower threshold row
    middlePanel.add(lowerLabel);
    middlePanel.add(lowerField);
    middlePanel.add(lowerValuePanel, messages[49]);
    
    // upper threshold row
    middlePanel.add(upperLabel);
    middlePanel.add(upperField);
    middlePanel.add(upperValuePanel, messages[22]);
    
    // gain row
    middlePanel.add(gainLabel);
    middlePanel.add(gainField);
    middlePanel.add(gainValuePanel, messages[21]);

    // layout bottom panel with button and progress bar
    WidgetPanel bottomPanel = new WidgetPanel(new MigLayout(messages[20], "", messages[40]));
    // sendButton and statusLabel sit in the bottom panel, outside mainPanel, so setChildrenEnabled
    // never touches them and setSendEnabled governs them instead.
    bottomPanel.add(sendButton);

    bottomPanel.add(statusLabel, messages[37]);
    
    bottomPanel.add(progressPanel, messages[43]);

    // add threshold panels to main panel
    mainPanel = new WidgetPanel();
    mainPanel.setLayout(new MigLayout(messages[24], messages[25], messages[41]));
    mainPanel.add(topPanel, messages[28]);
    mainPanel.add(middlePanel, messages[38]);
    mainPanel.add(tableTitle, messages[26]);
    // include band table
    tableScroll = new JScrollPane(bandTable);
    // The band table's scroll pane is added to this panel rather than to mainPanel, which is why
    // setChildrenEnabled sets bandTable directly.
    tableScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    tableScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
    
    // put threshold panels and button panel into root panel
    setLayout(new MigLayout(messages[48], messages[33], messages[46]));
    add(mainPanel, messages[23]);
    add(tableScroll, messages[30]);
    add(bottomPanel, messages[36]);
  }

  /**
   * Component update
   * 
   * @param event an event corresponding to specific model change, ignored if null
   */
  @Override
  public void modelUpdated(ModelEvent event)
  {
    if (event == null) {
      return;
    }
    
    // On the event thread the state is handled at once; from any other thread the work is queued
    // with invokeLater. The state is read when the task runs, so it reflects the model at that
    // moment rather than when the event was fired.
    if (SwingUtilities.isEventDispatchThread())
    {
      RFDiagnosticModel.DiagnosticState newState = model.getState();
      onStateChanged(newState);
    } else {
      SwingUtilities.invokeLater(new Runnable()
      {
        @Override
        public void run()
        {
          RFDiagnosticModel.DiagnosticState newState = model.getState();
          onStateChanged(newState);
        }
      });
    }
  }

  public void onStateChanged(RFDiagnosticModel.DiagnosticState newState)
  {
    // NotStarted discards and rebuilds every component before anything else, and this is also how
    // the panel is first built. Before that first rebuild every other state is ignored, because
    // the fields it would touch are still null.
    if(RFDiagnosticModel.DiagnosticState.NotStarted.equals(newState))
    {
      resetView();
      rebuild();
    }
    
    if(!initialized)
    {
      return;
    }
    
    // NotStarted and SendingComplete are the points where displayed values become the baseline
    // that later modifications are compared against.
    if(RFDiagnosticModel.DiagnosticState.NotStarted.equals(newState) || 
       RFDiagnosticModel.DiagnosticState.SendingComplete.equals(newState))
    {
      // save original field values to detect modifications
      captureUnmodifiedValues();
    }
    
    // Enablement is set before progress; both switch on the same state.
    updateControls(newState);
    updateProgress(newState);
  }

  /**
   * Initial build and layout of panel
   */
  protected void rebuild()
  {
    removeAll();

    buildComponents();
    layoutPanels();
    
    // translate components after added to GUI
    Localizer localizer = LocalizerFactory.create(messages[19]);
    // The localizer walks this panel's components with the panel's bundle; initialized is set
    // last, after build, layout and localization have all completed.
    localizer.setResourceBundle(bundle);
    localizer.localize(new SwingLocalizer(this));
    
    initialized = true;
  }

  /**
   * Records the current values of the enable box, the mode combo and all five threshold fields as
   * unmodified; the mode box and the band table are not recorded.
   */
  private void captureUnmodifiedValues()
  {
    enableBox.setUnmodifiedValue(enableBox.isSelected());
    modeCombo.setUnmodifiedValue(modeCombo.getSelectedItem());
    minField.setUnmodifiedValue(minField.getText());
    maxField.setUnmodifiedValue(maxField.getText());
    lowerField.setUnmodifiedValue(lowerField.getText());
    upperField.setUnmodifiedValue(upperField.getText());
    gainField.setUnmodifiedValue(gainField.getText());
  }
  
  private void updateProgress(RFDiagnosticModel.DiagnosticState newState)
  {
    // NotStarted, Editing and CannotSendDelta hide the bar, and Sending shows the label and starts
    // an indeterminate bar. Failure and completion only change the text and end the bar with fail
    // or complete, leaving it shown until the next hiding state.
    switch (newState) {
      case NotStarted:
        hideProgress();
        break;
      case Editing:
        hideProgress();
        break;
      case Sending:
        progressIndicator.getComponent().setEnabled(true);
        progressView.setEnabled(true);
        progressModel.setIndeterminate(true);
        progressLabel.setEnabled(true);
        progressLabel. setVisible(true);
        progressLabel.setText(bundle.getString(messages[11]));
        progressIndicator.start();
        break;
      case SendingFailed:
        progressLabel.setText(bundle.getString(messages[10]));
        progressIndicator.fail();
        break;
      case SendingComplete:
        progressLabel.setText(bundle.getString(messages[12]));
        progressIndicator.complete();
        break;
      case CannotSendDelta:
        hideProgress();
        break;
      default:
        break;
    }
  }
  
  protected void hideProgress()
  {
    progressIndicator.getComponent().setEnabled(false);
    progressView.setEnabled(false);
    progressLabel.setEnabled(false);
    progressLabel. setVisible(false);
    progressLabel.setText("");
    
    // Restores the style set in buildProgressBar and sets the value to 0, so the next send starts
    // from an empty bar.
    progressIndicator.getModel().setStyle(2);
    progressIndicator.getModel().setValue(0);
  }
  
  private void updateControls(RFDiagnosticModel.DiagnosticState newState)
  {
    // The switch sets the panel's children first; the check after it then decides the combo's
    // final enabled state, overriding the recursive walk.
    switch (newState)
    {
      case NotStarted:
        setChildrenEnabled(mainPanel, true);
        setSendEnabled(isSendable());
        // With the enable box unchecked, setModeEnabled also disables and unchecks the mode box
        // and resets the combo to index 0.
        setModeEnabled(enableBox.isSelected());
        break;
      case Editing:
        // Editing re-enables the main panel only when the previous state was CannotSendDelta,
        // which had disabled it; after any other state the enablement is left as it is.
        if(model.getPreviousState().equals(RFDiagnosticModel.DiagnosticState.CannotSendDelta))
        {
          setChildrenEnabled(mainPanel, true);
        }
        setSendEnabled(isSendable());
        setModeEnabled(enableBox.isSelected());
        break;
      case Sending:
        setChildrenEnabled(mainPanel, false);
        setSendEnabled(false);
        break;
      case SendingFailed:
        setChildrenEnabled(mainPanel, true);
        setSendEnabled(isSendable());
        setModeEnabled(enableBox.isSelected());
        // After a failed or completed send the table applies its pending changes; completion also
        // refits the column widths.
        bandTable.applyChanges();
        break;
      case SendingComplete:
        setChildrenEnabled(mainPanel, true);
        setSendEnabled(isSendable());
        setModeEnabled(enableBox.isSelected());
        bandTable.applyChanges();
        bandTable.adjustColumnWidths();
        break;
      case CannotSendDelta:
        setChildrenEnabled(mainPanel, false);
        setSendEnabled(false);
        break;
      default:
        break;
    }
 
    // disable mode combo box while sending or if mode not selected
    modeCombo.setEnabled(!RFDiagnosticModel.DiagnosticState.Sending.equals(newState) && modeBox.isSelected());
  }

  
  /**
   * Focus Lost field
   */
  public void onFieldFocusLost(PTextField field)
  {
    // if any invalid balloons were visible
    resetView();
    
    // Only the pair holding the field is checked: min or max triggers the min/max check, lower or
    // upper the lower/upper check, and gain triggers no balloon.
    if(field.equals(maxField) || field.equals(minField))
    {
      validateMinFields();
    }
    
    if(field.equals(lowerField) || field.equals(upperField))
    {
      validateLowerFields();
    }
  }
  
  /**
   * Runs after band-table updates: hides old balloons, then shows a new one if the table ranges
   * are invalid.
   */
  public void refreshAfterEdit()
  {
    resetView();
    validateTable();
  }
  
  /**
   * Remove closed balloons and hide visible ones
   */
  private void resetView()
  {
    // Drops closed balloons from the dialog and hides any still visible, so each validation starts
    // with no balloon showing.
    HelpDialog helpDialog = getView();
    helpDialog.removeClosedBalloons();
    
    if(helpDialog.hasBalloons())
    {
      helpDialog.hideBalloons();
    }
  }

  private HelpDialog getView()
  {
    // Assumes the controller's view is a HelpDialog; another view type fails with
    // ClassCastException.
    return (HelpDialog) controller.getView();
  }
  
  /**
   * Min & Max fields, balloon shown only when both are filled
   */
  private boolean validateMinFields()
  {
    HelpDialog helpDialog = getView();
    String title = helpDialog.getTitle();
    // The model's hasValidMinMax is consulted only when both fields hold text.
    boolean valid = maxField.getText().isEmpty() || minField.getText().isEmpty() || model.hasValidMinMax();
    
    if(false == valid)
    {
      PTextField invalidField;
      String note;

      // The model's isLowerBoundInvalid picks the field the balloon points at and its note: true
      // blames the min field, false the max field.
      if(model.isLowerBoundInvalid())
      {
        invalidField = minField;
        note = bundle.getString(messages[6]);
      }
      else
      {
        invalidField = maxField;
        note = bundle.getString(messages[5]);
      }

      helpDialog.showBalloon(invalidField , BalloonRequest.create(
              title,
              bundle.getString(messages[4]),
              note));
    }
    
    return valid;
  }
  
  /**
   * Lower & Upper, balloon shown only when both are filled
   */
  private boolean validateLowerFields()
  {
    HelpDialog helpDialog = getView();
    String title = helpDialog.getTitle();
    boolean valid = lowerField.getText().isEmpty() || upperField.getText().isEmpty() || model.hasValidLowerUpper();
    
    if(false == valid)
    {
      PTextField invalidField;
      String note;

      // The same model flag, isLowerBoundInvalid, chooses between the lower and the upper field
      // here.
      if(model.isLowerBoundInvalid())
      {
        invalidField = lowerField;
        note = bundle.getString(messages[50]);
      }
      else
      {
        invalidField = upperField;
        note = bundle.getString(messages[52]);
      }

      helpDialog.showBalloon(invalidField , BalloonRequest.create(
          title,
          bundle.getString(messages[51]),
          note));
    }

    return valid;
  }
  
  /**
   * Validate Table ranges 
   * 
   */
  private boolean validateTable()
  {
    HelpDialog helpDialog = getView();
    String title = helpDialog.getTitle();
    // Validity comes from the table model alone, but the model's isLowerBoundInvalid chooses the
    // note and the header cell the arrow points to: cell 2 when true, cell 3 otherwise, at that
    // cell's top-left corner.
    boolean valid = bandTableModel.hasValidRanges();
    
    if(false == valid)
    {
      String note;
      int arrowX;
      int arrowY;
      
      if(model.isLowerBoundInvalid())
      {
        note = bundle.getString(messages[57]);
      }
      else
      {
        note = bundle.getString(messages[56]);
      }
     
      BalloonRequest request = BalloonRequest.create(
          title,
          bundle.getString(messages[55]),
          note);
      
      // sets pointer to correct column
      if(model.isLowerBoundInvalid())
      {
        arrowX = bandTable.getTableHeader().getHeaderRect(2).x;
        arrowY = bandTable.getTableHeader().getHeaderRect(2).y;
      }
      else
      {
        arrowX = bandTable.getTableHeader().getHeaderRect(3).x;
        arrowY = bandTable.getTableHeader().getHeaderRect(3).y;
      }
      request.setArrowLocation(arrowX, arrowY);
      
      // The balloon is anchored to the table header, and the arrow position set above is in header
      // coordinates.
      helpDialog.showBalloon(bandTable.getTableHeader(), request);
    }
    
    return valid;
  }
  
  /**
   * safeguard logic
   */
  public boolean isSendable()
  {
    // Sending is allowed only when the controller does not restrict to full commissioning and no
    // input check fails; setSendEnabled receives this value after state changes, table edits and
    // row removals.
    return !controller.isOnlyFullCommissioningAllowed2() && !hasInvalidInput();
  }
  
  /**
   * Find invalid input in any of the threshold fields / table
   */
  private boolean hasInvalidInput()
  {
    // Any single failing check makes the input invalid: an empty or bad table cell, a field the
    // widget marks invalid, a checked mode box without a choice, a failing model pair check or
    // table range check, or a checked mode box while the enable box is unchecked.
    return hasInvalidCell()
    		||
        minField.isInvalid() 
        || maxField.isInvalid() 
        || lowerField.isInvalid() 
        || upperField.isInvalid() 
        || gainField.isInvalid()
        || isModeValid() == false 
        || model.hasValidMinMax() == false 
        || model.hasValidLowerUpper() == false 
        || bandTableModel.hasValidRanges() == false
        || (enableBox.isSelected() == false && modeBox.isSelected());
  
  }

  /**
   * Find invalid table cell
   * 
   * @return <code>true</code> if invalid cell found, otherwise <code>false</code>
   */
  private boolean hasInvalidCell()
  {
    boolean hasInvalidCell = false;
    // Column 0 is skipped, and an empty cell counts as invalid just like a failing one. The first
    // hit breaks both loops, and an empty table yields false.
    for (int currentRow = 0; currentRow < bandTableModel.getRowCount(); currentRow++)
    {
      for (int currentCell = 1; currentCell < bandTableModel.getColumnCount(); currentCell++)
      { 
      	if (bandTableModel.isCellEmpty(currentRow, currentCell) ||
      	    bandTableModel.isCellValid(currentRow, currentCell) == false)
        {
          hasInvalidCell = true;
          break;
        }
      }
      if (hasInvalidCell)
      {
        break;
      }
    }
    return hasInvalidCell;
  }
  
  /*
   * Is mode valid
   */
  private boolean isModeValid()
  {
    if(modeBox.isSelected())
    {
      // A checked mode box needs a combo choice past index 0; an unchecked box is always valid.
      return modeCombo.getSelectedIndex() > 0;
    }
      
    return true;
 }
  
  /**
   * mode box enable and disable
   */
  public void setModeEnabled(boolean enabled)
  {
    // The null checks allow calls before the components are built.
    if (modeBox != null) {
      modeBox.setEnabled(enabled);
      // Disabling also unchecks the box and resets and disables the combo; enabling only
      // re-enables the box and leaves its selection alone. setSelected fires no ActionEvent, so
      // ModeActionListener does not run here.
      if (!enabled) {
        modeBox.setSelected(enabled);
        if (modeCombo != null) {
          modeCombo.setSelectedIndex(0);
          modeCombo.setEnabled(enabled);
        }
      }
    }
  }

  /** 
   * send button visibility and enabling
   * @param enabled  send button enabled state
   */
  public void setSendEnabled(boolean enabled)
  {
    // The full-commissioning message is shown only when sending is being disabled and the
    // controller restricts to full commissioning, and even then it is hidden again while
    // RFDiagnosticModel.flowFlag is nonzero. Example: enabled false, restriction on and flowFlag 0
    // show it; flowFlag 1 hides it; enabled true always hides it.
    if(false == enabled &&
        controller.isOnlyFullCommissioningAllowed2())
    {
      statusLabel.setText(controller.getFullCommissioningMessage());
      statusLabel.setVisible(true);
      if(RFDiagnosticModel.flowFlag != 0)
      
        statusLabel.setVisible(false);
    }
    else
    {
      statusLabel.setVisible(false);
    }

    // The button's enabled state is set last in every case.
    sendButton.setEnabled(enabled);
  }

  /**
   * recursive method for child enabling
   */
  protected void setChildrenEnabled(Container container, boolean enable)
  {
    // The band table is set on every call, including each recursive one, because its scroll pane
    // lies outside mainPanel.
    bandTable.setEnabled(enable);

    Component components[] = container.getComponents();
    for (Component c : components)
    {
      // Components of the listed types are switched directly and not descended into; any other
      // container is walked recursively, and leaves of other types are left unchanged.
      if (c instanceof JCheckBox ||
          c instanceof JLabel ||
          c instanceof JTextField ||
          c instanceof JTable ||
          c instanceof JComboBox ||
          c instanceof JScrollPane||
          c instanceof JScrollBar)
      {
        c.setEnabled(enable);
      }

      else if(c instanceof Container)
      {
        setChildrenEnabled(((Container)c), enable);
      }
    }
  }

  /**
   * Handle table selection
   */
  @Override
  public void valueChanged(ListSelectionEvent e)
  {
    final int VALUE_COLUMN_COUNT = 3; 
    
    // Assumes the source is a DefaultListSelectionModel. The changed row is whichever end of the
    // event range is not the anchor. Example: moving the selection from row 2 to row 5 gives first
    // 2, last 5 and anchor 5, so row 2, the row just left, is checked.
    DefaultListSelectionModel source = (DefaultListSelectionModel) e.getSource();
    
    // Analyze if this is newly selected or unselected row
    int changedRowIndex = source.getAnchorSelectionIndex() != e.getFirstIndex() ? 
        e.getFirstIndex() : e.getLastIndex();

    // if not one row
    if(e.getFirstIndex() != e.getLastIndex()) {
    
      // Check if selected row is empty
      boolean visibleColumnsAreEmpty = true;
      // Only value columns 1 and 2 are inspected, and a row with text in either is kept. If the
      // changed row is the last row or beyond, the method returns at once without calling
      // applyChanges.
      for (int currentColumn = 1; currentColumn < VALUE_COLUMN_COUNT; currentColumn++)
      {
        if(changedRowIndex < bandTable.getRowCount() - 1){
          Object value = bandTable.getValueAt(changedRowIndex, currentColumn);
          if (value != null && value.toString().length() > 0)
          {
            visibleColumnsAreEmpty = false;
            break;
          }
        }
        else{
          return;
        }
      }
      
      // Remove selected empty row unless it is the last row
      if(visibleColumnsAreEmpty && bandTable.getRowCount() - 1 != changedRowIndex)
      {
        // An empty row that is not the last is removed from the table model, the editor is
        // cancelled, and the send button is refreshed, since removing a row can change isSendable.
        bandTableModel.removeRow(changedRowIndex);
        bandTable.editingCanceled(null);
        setSendEnabled(isSendable());
      }
    }
    // Single-row events skip the empty-row check and only apply table changes.
    bandTable.applyChanges();
  }

  @Override
  public void tableChanged(TableModelEvent e)
  {
    // Delete clicks are handled first; pending edits are then applied and the send button
    // refreshed, and only UPDATE events also rerun balloon validation through refreshAfterEdit.
    onTableModelEvent(e);

    bandTable.applyChanges();
    
    setSendEnabled(isSendable());
    
    repaint();
    
    if(e.getType() == TableModelEvent.UPDATE)
    {
      refreshAfterEdit();
    }
  }

  private void onTableModelEvent(TableModelEvent e)
  {
    final int VALUE_COLUMN_COUNT = 3;

    // Events from any other table model are ignored.
    if (e.getSource() instanceof ThresholdBandTableModel)
    {
      ThresholdBandTableModel tableModel = (ThresholdBandTableModel) e.getSource();
      // Column VALUE_COLUMN_COUNT + 1, that is 4, is treated as the delete action. The row goes to
      // addDeletedRange before removeRow, so the model keeps it after the table drops it.
      int column = e.getColumn();

      // Delete clicked
      if (column == VALUE_COLUMN_COUNT + 1 && tableModel.isRowDeletable(e.getFirstRow()))
      {
        // add deleted range
        model.addDeletedRange(tableModel.getRow(e.getFirstRow()));
        // Update model on delete
        tableModel.removeRow(e.getFirstRow());
        return;
      }
    }
  }
  
  public void scrollTableToEnd()
  {
    // Scrolls to column 0 of the last row, bringing the end of the table into view.
    int lastRow = bandTable.getRowCount() - 1;
    bandTable.scrollRectToVisible(bandTable.getCellRect(lastRow, 0, true));
  }
  
  static
  {
    // Each entry is decoded once at class initialisation by XOR-ing every character with one of
    // five keys, chosen by its position modulo 5, and then interned. The table holds 65 entries,
    // matching the messages[] indexes used above.
    String[] encoded = {
        "", "", "", "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "", "", "", ""
    };

    // decode the encoded string table
    String[] decoded = new String[encoded.length];
    for (int index = 0; index < encoded.length; index++)
    {
      char[] data = encoded[index].toCharArray();
      for (int pos = 0; pos < data.length; pos++)
      {
        int key;
        switch (pos % 5)
        {
          case 0:
            key = 25;
            break;
          case 1:
            key = 80;
            break;
          case 2:
            key = 13;
            break;
          case 3:
            key = 6;
            break;
          default:
            key = 39;
            break;
        }
        data[pos] = (char) (data[pos] ^ key);
      }
      decoded[index] = new String(data).intern();
    }
    // The final field is assigned only after every entry has been decoded.
    messages = decoded;
  }
}

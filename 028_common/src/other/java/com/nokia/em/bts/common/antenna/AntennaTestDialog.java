/*
 * Shows a non-modal dialog with one grid row per antenna branch taken from the parent view: a
 * group name, a checkbox, the measured value, a status text and a progress bar. It measures the
 * checked rows one at a time. startMeasurement starts the first checked row through the parent
 * view and a one-second Swing timer. When a result arrives, refresh, refreshIfVisible or
 * refreshValue call finishItem, which writes the row's status, fills its bar and starts the next
 * checked row. Per-row data lives in parallel arrays that share the index of the antennas array,
 * and completedCount holds the row currently being measured.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.dialog.DialogFactory;
import com.nokia.em.bts.common.util.ui.BaseDialog;
import com.nokia.em.bts.common.util.FontMetricsUtil;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingLocalizerBinding;
import com.nokia.widgets.PanelStyles;
import com.nokia.widgets.labels.StatusLabel;
import com.nokia.widgets.layout.GridFormLayout;
import com.nokia.widgets.LayoutPanel;
import com.nokia.widgets.progress.ProgressFactory;
import com.nokia.widgets.progress.models.ProgressModel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.Timer;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

/**
 * Measured values go back to the parent view through storeValue, and each measurement is started
 * through measureAntenna on the same view.
 */
public class AntennaTestDialog extends BaseDialog {

  private Translator messages;
  /**
   * Supplies the antenna list and receives the registerDialog, measureAntenna, storeValue and
   * closeDialog calls.
   */
  private final AntennaConnectView parent;

  private final JButton applyButton = new JButton();

  /**
   * checkBoxes, progressPanels, progressModels, antennaNames, resultLabels, valueLabels and
   * nameLabels are all sized to the antenna count in buildLayout, and index i in each one refers
   * to antennas[i].
   */
  private JCheckBox[] checkBoxes;
  private final JCheckBox selectAllBox = new JCheckBox();
  private LayoutPanel[] progressPanels;
  private ProgressModel[] progressModels;
  /**
   * A single timer is shared by all rows and is created only when a measurement starts, so every
   * stop path checks it for null first.
   */
  private Timer progressTimer;
  private String[] antennaNames;

  /**
   * startMeasurement and finishItem set this to the index of the row being measured. finishItem
   * increments it first, so the search for the next checked row begins just past the finished one.
   */
  private int completedCount = 0;

  private com.nokia.em.bts.coreasset.ascu.AntennaBranch[] antennas;
  private final AntennaConnectController controller;

  private StatusLabel[] resultLabels;

  /**
   * Filled by measureColumnWidth with the translated texts whose widest rendering sets the result
   * column width.
   */
  private String[] measureTexts = new String[MEASURE_TEXT_COUNT];

  private StatusLabel[] valueLabels;

  private StatusLabel[] nameLabels;
  private GridFormLayout gridLayout;
  private LayoutPanel resultPanel;

  private StatusLabel headerName;
  private StatusLabel headerValue;
  private StatusLabel headerUnit;
  private StatusLabel headerStatus;
  private StatusLabel headerResult;
  /**
   * Number of translated texts measured for the result column, giving keys for indexes 0 to 25.
   */
  private static final int MEASURE_TEXT_COUNT = 26;

  /**
   * Assigned in the static initializer right after the strings table, before any constructor can
   * log.
   */
  private static Logger LOG;

  /**
   * Holds message keys, log texts and option values, filled once by the static initializer.
   */
  private static final String[] strings;

  public AntennaTestDialog(final AntennaConnectView parent, final AntennaConnectController controller)
  {
    // The title passed here is replaced by the translated title in initComponents.
    super(parent, strings[38]);
    // Uses five columns to match the five cells added per row in buildLayout. It is created before
    // initComponents, which sets its gaps and alignment.
    this.gridLayout = new GridFormLayout(5);
    this.messages = TranslatorFactory.getInstance().getTranslator(this.getClass());
    this.parent = parent;
    this.controller = controller;
    // A failure while building the components is logged and reported in an error dialog, and the
    // parent is asked to close the dialog, so the constructor does not throw.
    try {
      initComponents();
      this.buildLayout();
    }
    catch (final Exception e) {
      LOG.error(strings[40], e);
      DialogFactory.showError(this, this.messages.getString(strings[37]),
        this.messages.getString(strings[39]), this.messages.getString(strings[41]), null);
      this.parent.closeDialog();
    }
  }

  /**
   * Finishes the named row only while the dialog is on screen or a row timer is running. A result
   * that arrives after the dialog was hidden with no run active leaves the rows unchanged.
   */
  protected final void refreshIfVisible(final String antennaName) {
    LOG.debug(strings[31] + antennaName + strings[30]);
    if (this.isShowing() || this.isTimerRunning()) {
      finishItem(antennaName);
    }
  }

  /**
   * Unlike refreshIfVisible, this finishes the row unconditionally, which also moves the run on to
   * the next checked row.
   */
  protected final void refresh(final String antennaName) {
    LOG.debug(strings[28] + antennaName + strings[29]);
    finishItem(antennaName);
  }

  /**
   * Names are compared ignoring case. Each matching row's shown value is stored in the parent
   * view, and its result text is then replaced with a translated message.
   */
  protected final void applyValue(final String antennaName) {
    final boolean breakLoops = AntennaConnectController.breakLoops;
    LOG.debug(strings[26] + antennaName + strings[25]);
    int currentPosition = 0;
    while (currentPosition < this.antennaNames.length) {
      if (this.antennaNames[currentPosition].equalsIgnoreCase(antennaName) == true) {
        // Float.parseFloat throws NumberFormatException if the label text is not a number. The
        // labels are filled with Float.toString, so "12.5" parses back to 12.5.
        this.parent.storeValue(antennaName,
          Float.parseFloat(this.valueLabels[currentPosition].getText()));
        this.resultLabels[currentPosition].setText(this.messages.getString(strings[27]));
      }
      ++currentPosition;
      if (breakLoops) {
        return;
      }
    }
  }

  /**
   * While the dialog is shown or a timer runs, a new value means the row has finished, so
   * finishItem handles it; with breakLoops false the method then returns. Only otherwise are the
   * value labels re-read from the controller.
   */
  protected final void refreshValue(final String antennaName) {
    final boolean breakLoops = AntennaConnectController.breakLoops;
    LOG.debug(strings[36] + antennaName + strings[35]);
    if (this.isShowing() || this.isTimerRunning()) {
      finishItem(antennaName);
      if (!breakLoops) {
        return;
      }
    }

    int currentPosition = 0;
    while (currentPosition < this.antennaNames.length) {
      if (this.antennaNames[currentPosition].equalsIgnoreCase(antennaName) == true) {
        // The controller is queried by the antenna's own name, which equals antennaNames at the
        // same index.
        this.valueLabels[currentPosition].setText(Float.toString(this.controller
          .getValue(this.antennas[currentPosition].getName())));
      }
      ++currentPosition;
      if (breakLoops) {
        return;
      }
    }
  }

  /**
   * Sets each progress model to state 1 and stops the shared timer. The timer check sits inside
   * the loop, but it can stop the timer only once.
   */
  protected final void stopProgress() {
    final boolean breakLoops = AntennaConnectController.breakLoops;
    int currentPosition = 0;
    while (currentPosition < this.progressModels.length) {
      this.progressModels[currentPosition].setState(1);
      if ((null != this.progressTimer) && (this.progressTimer.isRunning())) {
        this.progressTimer.stop();
      }
      ++currentPosition;

      if (breakLoops) {
        return;
      }
    }
  }

  /**
   * The timer is stopped before apply is disabled, so no further ticks advance a bar.
   */
  protected final void disableApply() {
    if ((null != this.progressTimer) && (this.progressTimer.isRunning())) {
      this.progressTimer.stop();
    }
    this.applyButton.setEnabled(false);
  }

  protected final void enableApply() {
    this.applyButton.setEnabled(true);
  }

  @Override
  protected void onCancel() {
    // While a row timer runs, the user must confirm. The dialog is hidden only when the returned
    // choice equals strings[7], and any other answer leaves it open. With no timer running, the
    // dialog is simply hidden.
    if (this.isTimerRunning()) {
      final Object choice =
        DialogFactory.showOptionDialog((Component) this, this.messages.getString(strings[3]),
          this.messages.getString(strings[5]), (Object) this.messages.getString(strings[4]), new String[] {
          strings[2], strings[6], }, 0, (ActionListener) null);
      if (!strings[7].equals(choice)) {
        return;
      }
      this.setVisible(false);

      if (!AntennaConnectController.breakLoops) {
        return;
      }
    }
    this.setVisible(false);
  }

  /**
   * Called from the constructor before buildLayout. The apply button starts disabled and becomes
   * enabled once a row is checked.
   */
  private void initComponents() throws Exception {
    this.setTitle(this.messages.getString(strings[33]));
    this.applyButton.setName(strings[32]);
    this.applyButton.setEnabled(false);
    this.initDialog();
    final ActionListener startActionListener = new StartActionListener(this);
    this.applyButton.addActionListener(startActionListener);

    this.gridLayout.setRowGap(12);
    this.gridLayout.setColumnGap(5);
    this.gridLayout.setHorizontalAlignment(2);
    this.gridLayout.setVerticalAlignment(3);

    this.setButtons(new JButton[] {
      this.applyButton, });

    // The parent view is told about the dialog. Non-modal mode keeps the parent view usable while
    // measurements run.
    this.parent.registerDialog();
    this.setModal(false);

    this.selectAllBox.addActionListener(new SelectAllListener(this));

    this.selectAllBox.setName(strings[34]);

  }

  /**
   * Mirrors the select-all box. Checking it checks every row and enables apply; unchecking it
   * clears every row and disables apply.
   */
  final void selectAll() {
    final boolean breakLoops = AntennaConnectController.breakLoops;
    int currentPosition = 0;
    final int numItems = this.checkBoxes.length;
    if (this.selectAllBox.isSelected() == true) {
      while (currentPosition < numItems) {
        this.checkBoxes[currentPosition].setSelected(true);
        // With no rows the loop body never runs, so apply keeps whatever state it had.
        this.applyButton.setEnabled(true);
        ++currentPosition;
        if (breakLoops) {
          break;
        }
      }
      if (!breakLoops) {
        return;
      }
    }

    currentPosition = 0;
    while (currentPosition < numItems) {
      this.checkBoxes[currentPosition].setSelected(false);
      ++currentPosition;
      if (breakLoops) {
        break;
      }
    }
    this.applyButton.setEnabled(false);

  }

  /**
   * Recomputes the button state from the row checkboxes. The select-all box is cleared
   * unconditionally, and apply is enabled only if at least one row is checked.
   */
  final void updateSelection() {
    final boolean breakLoops = AntennaConnectController.breakLoops;
    int currentPosition = 0;
    boolean atLeastOne = false;
    final int numItems = this.checkBoxes.length;
    this.selectAllBox.setSelected(false);
    while (currentPosition < numItems) {
      if (this.checkBoxes[currentPosition].isSelected() == true) {
        atLeastOne = true;
      }
      ++currentPosition;
      if (breakLoops) {
        break;
      }
    }
    if (atLeastOne == true) {
      this.applyButton.setEnabled(true);
      if (!breakLoops) {
        return;
      }
    }

    this.applyButton.setEnabled(false);
  }

  /**
   * Rebuilds the content panel from the parent's current antenna list and replaces every per-row
   * array, so indexes again match antennas.
   */
  private void buildLayout() {
    boolean breakLoops = AntennaConnectController.breakLoops;

    try {
      final LayoutPanel contentPanel = this.getContentPanel();

      contentPanel.removeAll();
      int currentPosition = 0;

      String lastName = "";
      this.antennas = this.parent.getAntennas();
      this.antennaNames = new String[this.antennas.length];
      this.resultLabels = new StatusLabel[this.antennas.length];
      this.checkBoxes = new JCheckBox[this.antennas.length];

      this.progressPanels = new LayoutPanel[this.antennas.length];
      this.progressModels = new ProgressModel[this.antennas.length];
      this.valueLabels = new StatusLabel[this.antennas.length];

      this.nameLabels = new StatusLabel[this.antennas.length];
      final int numItems = this.antennas.length;
      this.selectAllBox.setText(this.messages.getString(strings[19]));

      final int columnWidth = this.measureColumnWidth();

      this.resultPanel = new LayoutPanel(this.gridLayout);

      this.headerName = new StatusLabel(this.messages.getString(strings[14]));
      this.headerValue = new StatusLabel(this.messages.getString(strings[18]));
      this.headerUnit = new StatusLabel(this.messages.getString(strings[12]));
      this.headerStatus = new StatusLabel(this.messages.getString(strings[9]));
      this.headerResult = new StatusLabel(this.messages.getString(strings[21]));

      this.headerName.setLabelType(PanelStyles.HEADER_LABEL);
      this.headerValue.setLabelType(PanelStyles.HEADER_LABEL);
      this.headerUnit.setLabelType(PanelStyles.HEADER_LABEL);
      this.headerStatus.setLabelType(PanelStyles.HEADER_LABEL);
      this.headerResult.setLabelType(PanelStyles.HEADER_LABEL);

      this.resultPanel.add(this.headerName);
      this.resultPanel.add(this.headerValue);
      this.resultPanel.add(this.headerUnit);
      this.resultPanel.add(this.headerStatus);
      this.resultPanel.add(this.headerResult);
      // The second grid row puts the select-all box in the checkbox column, with blank labels in
      // the other four cells, to keep the five-column grid aligned.
      this.resultPanel.add(new StatusLabel(""));
      this.resultPanel.add(this.selectAllBox);
      this.resultPanel.add(new StatusLabel(""));
      this.resultPanel.add(new StatusLabel(""));
      this.resultPanel.add(new StatusLabel(""));

      ProgressModel progressModel;

      while (currentPosition < numItems) {
        // rows of the same group show the group name only on the first row
        final boolean sameGroup = lastName.equals(this.antennas[currentPosition].getGroupName());
        if (sameGroup) {
          this.nameLabels[currentPosition] = new StatusLabel();
        }
        if (!sameGroup || breakLoops) {
          this.nameLabels[currentPosition] =
            StatusLabel.create(this.antennas[currentPosition].getGroupName());
        }

        lastName = this.antennas[currentPosition].getGroupName();
        this.antennaNames[currentPosition] = this.antennas[currentPosition].getName();

        // The name cell is a two-column grid with an empty left cell, sized like the name header
        // so that names line up under it.
        final LayoutPanel innerNamePanel = new LayoutPanel(new GridLayout(1, 2));
        innerNamePanel.setPreferredSize(this.headerName.getPreferredSize());
        innerNamePanel.add(new StatusLabel());
        innerNamePanel.add(this.nameLabels[currentPosition]);

        this.resultPanel.add(innerNamePanel);

        this.checkBoxes[currentPosition] =
          new JCheckBox(this.antennas[currentPosition].getName());

        this.resultPanel.add(this.checkBoxes[currentPosition]);
        this.checkBoxes[currentPosition].addActionListener(
                                                           new CheckBoxActionListener(this));

        // The value text comes from Float.toString, which applyValue later parses back into a
        // float.
        this.valueLabels[currentPosition] =
          StatusLabel.create(Float.toString(this.controller.getValue(this.antennas[currentPosition].getName())));
        this.resultPanel.add(this.valueLabels[currentPosition]);

        this.resultLabels[currentPosition] =
          StatusLabel.create(this.controller.getStatusText(this.antennas[currentPosition].getName()));

        // A fixed width from measureColumnWidth stops the column from resizing when the status
        // text changes during a run.
        this.resultLabels[currentPosition].setPreferredSize(new Dimension(columnWidth,
          this.resultLabels[currentPosition].getPreferredSize().height));
        this.resultPanel.add(this.resultLabels[currentPosition]);

        this.progressPanels[currentPosition] = new LayoutPanel();
        this.progressModels[currentPosition] = new ProgressModel();
        this.progressModels[currentPosition].initialize();
        this.progressModels[currentPosition].resetValue();
        this.progressModels[currentPosition].setIndeterminate(false);
        this.progressModels[currentPosition].setTextVisible(false);

        this.progressModels[currentPosition].setCancelEnabled(false);
        // Every bar starts disabled in state 2 with its value reset; startProgress later switches
        // the row's model to state 0.
        this.progressModels[currentPosition].setState(2);
        final JComponent progressBar =
          ProgressFactory.createProgressBar(this.progressModels[currentPosition]).getComponent();
        progressBar.setEnabled(false);
        this.progressPanels[currentPosition].add(progressBar);
        this.resultPanel.add(this.progressPanels[currentPosition]);
        progressModel = this.progressModels[currentPosition];
        // The item listener receives this row's own model, held in the local progressModel for the
        // current pass.
        this.checkBoxes[currentPosition]
          .addItemListener(new CheckBoxItemListener(this, progressModel));

        ++currentPosition;

        if (breakLoops) {
          break;
        }
      }

      this.resultPanel.setBorder(new EmptyBorder(12, 12, 12, 12));

      this.applyButton.setEnabled(false);
      this.selectAllBox.setEnabled(true);
      this.selectAllBox.setSelected(false);

      contentPanel.setAlignmentX(0.5f);
      contentPanel.add(this.resultPanel, strings[10]);

      this.resultPanel.putClientProperty(strings[13], PanelStyles.FORM_PANEL);

      final Localizer localizer = LocalizerFactory.getLocalizer(strings[15]);
      localizer.setResourceBundle(this.messages);
      localizer.localize(new SwingLocalizerBinding(this));

      // pack runs after localization, so the dialog size reflects the translated texts, and the
      // dialog is then centered.
      this.pack();
      this.setLocation(FontMetricsUtil.getCenteredLocation(this));
    }
    catch (final Exception e) {
      // On any failure the select-all box is disabled, the error is logged and shown, and the
      // parent is asked to close the dialog.
      this.selectAllBox.setEnabled(false);
      LOG.error(strings[20], e);
      DialogFactory.showError(this, this.messages.getString(strings[11]),
        this.messages.getString(strings[17]), this.messages.getString(strings[16]), null);
      this.parent.closeDialog();
    }
  }

  final void startMeasurement() {
    final boolean breakLoops = AntennaConnectController.breakLoops;
    // The run is abandoned when executeOperationOn returns false. It is also abandoned with a
    // warning when CoreContext.isAuthenticated() returns true.
    if (false == CoreContext.executeOperationOn(this,
      this.messages.getString(strings[23]))) {
      return;
    }

    if (CoreContext.isAuthenticated()) {
      DialogFactory.showWarning(this, this.messages.getString(strings[24]));
      return;
    }

    this.completedCount = 0;
    int currentPosition = 0;

    // Every bar is reset to its minimum, so bars from a previous run are cleared before the new
    // one starts.
    while (currentPosition < this.progressModels.length) {
      this.progressModels[currentPosition]
        .setValue(this.progressModels[currentPosition].getMinimum());
      ++currentPosition;
      if (breakLoops) {
        break;
      }
    }
    currentPosition = 0;

    // With breakLoops false, this loop stops at the first checked row, and finishItem chains the
    // remaining rows. Example: with rows 0 to 3 and rows 1 and 3 checked, completedCount becomes 1
    // and row 1 is measured.
    while (currentPosition < this.checkBoxes.length) {
      if (this.checkBoxes[currentPosition].isSelected() == true) {
        this.completedCount = currentPosition;
        this.parent.measureAntenna(this.antennaNames[this.completedCount]);

        this.startProgress(this.completedCount);

        this.resultLabels[this.completedCount].setText(this.messages
          .getString(strings[22]));
        this.applyButton.setEnabled(false);
        this.selectAllBox.setEnabled(false);
        if (false == breakLoops) {
          break;
        }
      }
      ++currentPosition;
      if (true == breakLoops) {
        break;
      }
    }

    // All row checkboxes are disabled, so the selection that finishItem walks through cannot
    // change mid-run.
    currentPosition = 0;
    while (currentPosition < this.checkBoxes.length) {
      this.checkBoxes[currentPosition].setEnabled(false);
      ++currentPosition;

      if (breakLoops) {
        break;
      }
    }
  }

  /**
   * Each call builds a new 1000 ms timer bound to this row and stores it in the shared field,
   * replacing the previous reference.
   */
  private void startProgress(final int antennaIndex) {
    this.progressModels[antennaIndex].setState(0);
    this.progressTimer =
      new Timer(1000, new TimerTickListener(this, antennaIndex));
    this.progressTimer.start();

  }

  /**
   * Each call adds one to the row's bar. When the value reaches the model maximum, the shared
   * timer stops; for example, with minimum 0 and maximum 10 it stops on the tenth call.
   */
  private void advanceProgress(final int antennaIndex) {
    this.progressModels[antennaIndex]
      .setValue(this.progressModels[antennaIndex].getValue() + 1);
    if (this.progressModels[antennaIndex].getValue() >= this.progressModels[antennaIndex]
      .getMaximum()) {
      this.progressTimer.stop();
    }
  }

  /**
   * Builds keys from strings[0], the index and strings[1] for each index from 0 to 25. It
   * translates them and returns the largest rendered width in the dialog font.
   */
  private int measureColumnWidth() {
    final boolean breakLoops = AntennaConnectController.breakLoops;
    int i = 0;
    while (i < MEASURE_TEXT_COUNT) {
      this.measureTexts[i] =
        this.messages.getString(strings[0] + i + strings[1]);
      ++i;
      if (breakLoops) {
        break;
      }
    }
    return FontMetricsUtil.getMaxWidth(this.getFont(), this.measureTexts);
  }

  /**
   * Trace with four rows and rows 1 and 3 checked. After the first result, completedCount goes
   * from 1 to 2 and the scan starts row 3. After the next result it reaches 4, which equals the
   * row count, so every control is enabled again.
   */
  private void finishItem(final String antennaName) {
    final boolean breakLoops = AntennaConnectController.breakLoops;
    boolean none = true;
    ++this.completedCount;

    int currentPosition = 0;
    while (currentPosition < this.antennaNames.length) {
      // The finished row gets the controller's status text and a full bar. Its timer is stopped
      // before any next row creates a new one.
      if (this.antennaNames[currentPosition].equalsIgnoreCase(antennaName) == true) {
        this.resultLabels[currentPosition].setText(this.controller
          .getStatusText(antennaName));
        this.progressModels[currentPosition]
          .setValue(this.progressModels[currentPosition].getMaximum());
        if ((null != this.progressTimer) && (this.progressTimer.isRunning())) {
          this.progressTimer.stop();
        }
      }
      ++currentPosition;
      if (breakLoops) {
        break;
      }
    }

    // Once the finished row was the last index, no row can follow. Apply, select-all and every
    // checkbox are enabled again, and the method returns.
    if (this.completedCount >= this.checkBoxes.length) {
      this.applyButton.setEnabled(true);
      this.selectAllBox.setEnabled(true);
      currentPosition = 0;
      while (currentPosition < this.checkBoxes.length) {
        this.checkBoxes[currentPosition].setEnabled(true);
        ++currentPosition;
        if (breakLoops) {
          break;
        }
      }
      return;
    }

    // With breakLoops false, the scan stops at the first checked row at or after completedCount.
    // It measures that row, marks it as running and starts its timer.
    currentPosition = this.completedCount;
    while (currentPosition < this.checkBoxes.length) {
      if (this.checkBoxes[currentPosition].isSelected() == true) {
        this.completedCount = currentPosition;
        none = false;

        this.parent.measureAntenna(this.antennaNames[currentPosition]);
        this.resultLabels[currentPosition].setText(this.messages
          .getString(strings[8]));
        this.startProgress(currentPosition);

        if (false == breakLoops) {
          break;
        }
      }
      ++currentPosition;
      if (breakLoops) {
        break;
      }
    }

    // If no checked row remains after the finished one, the run is over and the controls are
    // enabled again.
    if (true == none) {
      this.applyButton.setEnabled(true);
      this.selectAllBox.setEnabled(true);
      currentPosition = 0;

      while (currentPosition < this.checkBoxes.length) {
        this.checkBoxes[currentPosition].setEnabled(true);
        ++currentPosition;

        if (breakLoops) {
          break;
        }
      }
    }
  }

  public boolean isTimerRunning() {
    // The null check is needed because the timer exists only after the first startProgress.
    return ((this.progressTimer != null) && (this.progressTimer.isRunning()));
  }

  static {
    // Each entry is transformed character by character with an XOR mask chosen by the character's
    // position, then interned, and the result becomes the strings table.
    final String[] tmp = new String[] { "", "", "", "", "", "", "", "", "", "",
                                       "", "", "", "", "", "", "", "", "", "",
                                       "", "", "", "", "", "", "", "", "", "",
                                       "", "", "", "", "", "", "", "", "", "",
                                       "", "", };
    for (int index = 0; index < tmp.length; index++) {
      final char[] tmp0 = tmp[index].toCharArray();
      for (int tmp2 = 0; tmp2 < tmp0.length; tmp2++) {
        int mask;
        // The mask cycles every five characters through 36, 122, 54, 29 and 114; for example,
        // position 7 uses 54.
        switch (tmp2 % 5) {
          case 0:
            mask = 36;
            break;
          case 1:
            mask = 122;
            break;
          case 2:
            mask = 54;
            break;
          case 3:
            mask = 29;
            break;
          default:
            mask = 114;
            break;
        }
        tmp0[tmp2] = (char) (tmp0[tmp2] ^ mask);
      }
      tmp[index] = new String(tmp0).intern();
    }
    strings = tmp;
    // The logger is created only after the strings table is filled.
    LOG = Logger.getLogger(AntennaTestDialog.class);
  }

}

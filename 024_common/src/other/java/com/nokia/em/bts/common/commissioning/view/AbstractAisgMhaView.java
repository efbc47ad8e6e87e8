/*
 * Builds and drives a Swing editor for a list of antenna entries held by an AISGMHASettingsModel:
 * a selectable entry list on the left, with combos, radio buttons, numeric range fields and an
 * optional detail panel on the right. buildView creates every widget and then lays them out;
 * onAttach selects the first row, wires the list listener and registers the view with the model.
 * From then on, list selections, the reset and refresh buttons and model callbacks (refreshState,
 * dismissWith) all end in updateFields and setEditable. Those two methods copy the selected
 * entry's values, documents, validators and enabled flags into the widgets. In compact mode
 * several editors are read-only FieldLabel displays instead of PComboBox or PTextField, and every
 * later cast depends on that choice.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.AISGMHASettingsModel;
import com.nokia.em.bts.common.commissioning.model.AntennaEntry;
import com.nokia.em.bts.common.commissioning.model.CommissioningDialog;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel;
import com.nokia.em.bts.common.commissioning.model.SelectionComboModel;
import com.nokia.em.bts.common.commissioning.model.ObjectListModel;
import com.nokia.em.bts.common.hwmodel.Carrier;
import com.nokia.em.bts.common.hwmodel.DeviceData;
import com.nokia.em.bts.common.util.BuildFlags;
import com.nokia.em.bts.common.util.ViewState;
import com.nokia.em.bts.common.util.ui.ValueItem;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingLocalizerAdapter;
import com.nokia.em.poseidon.frameworks.mvc.MvcModel;
import com.jalsalor.laf.LafMetrics;
import com.jalsalor.laf.combobox.LafComboRenderer;
import com.jalsalor.widgets.LabelType;
import com.jalsalor.widgets.PComboBox;
import com.jalsalor.widgets.WidgetPanel;
import com.jalsalor.widgets.infotip.InfoTipButton;
import com.jalsalor.widgets.labels.FieldLabel;
import com.jalsalor.widgets.text.DecimalDocument;
import com.jalsalor.widgets.text.EmptyDocument;
import com.jalsalor.widgets.text.PTextField;
import com.jalsalor.widgets.text.StepRangeValidator;
import com.jalsalor.widgets.text.TextValidator;
import com.jalsalor.widgets.text.ValueListValidator;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.PlainDocument;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

public abstract class AbstractAisgMhaView extends BalloonValidationView implements CommissioningDialog {

  /**
   * Decoded once when the class loads into 76 entries, indices 0 to 75. Component names, resource
   * keys and layout constraints are all looked up here by index, so moving an entry changes every
   * use of that index.
   */
  private static final String[] TEXTS = decodeAll(new String[] {
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "" }, 35, 42, 107, 70, 27);

  /**
   * Resource key for the suffix that ComboItemRenderer appends to active carriers that have no
   * subtypes.
   */
  private static final String RENDERER_SUFFIX_KEY = decode("", 118, 28, 11, 70, 39);

  /**
   * Message for the IllegalArgumentException that ItemKey throws when it is given a null entry.
   */
  private static final String NULL_ENTRY_MESSAGE = decode("", 45, 116, 124, 113, 39);

  /**
   * Key under which ValueAction stores each radio button's item value.
   */
  private static final String ACTION_VALUE_KEY = decode("", 54, 36, 71, 15, 24);

  /**
   * A single shared placeholder document for altRangeField, used whenever the selected entry has
   * no usable alt-range document, so that text typed there never reaches an entry.
   */
  private final PlainDocument emptyDocument = new EmptyDocument();
  private FieldLabel listLabel;
  private JList list;
  private FieldLabel primaryLabel;
  private JComponent primaryCombo;
  private FieldLabel secondaryLabel;
  private JComponent secondaryCombo;
  private FieldLabel radioLabel;
  private FieldLabel typeLabel;
  private PComboBox typeCombo;
  private FieldLabel rangeLabel;
  PTextField rangeField;
  private FieldLabel rangeTextLabel;
  private FieldLabel unitLabel;
  private JComponent unitCombo;
  private FieldLabel valueLabel;
  private JComponent valueField;
  private FieldLabel extraLabel;
  private JComponent extraField;
  private List<JRadioButton> radioButtons;
  private JButton refreshButton;
  private JButton resetButton;
  private JScrollPane listScrollPane;
  private TextValidator rangeValidator;
  InfoTipButton infoTip;
  private ParameterPanel detailPanel;
  private FieldLabel altRangeLabel;
  private FieldLabel altRangeHint;
  PTextField altRangeField;
  private JCheckBox altCheckBox;
  private TextValidator altValidator;
  /**
   * Evaluated once during construction, right after the superclass constructor returns, so compact
   * mode is fixed for the life of the view. It decides whether several editors are combos and text
   * fields or plain value displays.
   */
  private final boolean compact = getModel().getViewConfig().isCompact();

  // Restores string literals stored XOR-encoded with a five-value repeating key.
  private static String decode(String text, int key0, int key1, int key2, int key3, int key4) {
    // Each character is XORed with key0 to key4 in turn, by position modulo 5. Position 7, for
    // example, uses key2.
    char[] chars = text.toCharArray();
    for (int index = 0; index < chars.length; index++) {
      int key;
      switch (index % 5) {
        case 0:
          key = key0;
          break;
        case 1:
          key = key1;
          break;
        case 2:
          key = key2;
          break;
        case 3:
          key = key3;
          break;
        default:
          key = key4;
          break;
      }
      chars[index] = (char) (chars[index] ^ key);
    }
    // The result is interned, so equal decoded strings share one instance.
    return new String(chars).intern();
  }

  /**
   * Applies decode with the same five keys to every element and keeps the order, so indices in the
   * result match indices in the input.
   */
  private static String[] decodeAll(String[] texts, int key0, int key1, int key2, int key3, int key4) {
    String[] decoded = new String[texts.length];
    for (int index = 0; index < texts.length; index++) {
      decoded[index] = decode(texts[index], key0, key1, key2, key3, key4);
    }
    return decoded;
  }

  public AbstractAisgMhaView(MvcModel mvcModel, CommissioningModel model) {
    super(mvcModel, model);
  }

  /**
   * Components must exist before layoutComponents adds them to panels; running the steps the other
   * way round would add null components.
   */
  @Override
  public void buildView() {
    initComponents();
    layoutComponents();
  }

  /**
   * Calls the create methods in this order because createListComponents makes primaryLabel, which
   * createPrimaryCombo then links to its combo. createAltRange builds nothing unless isAllowed()
   * is true.
   */
  protected void initComponents() {
    createListComponents();
    createButtons();
    createPrimaryCombo();
    createSecondaryCombo();
    createRadioButtons();
    createTypeCombo();
    createRangeField();
    createUnitCombo();
    createValueField();
    createExtraField();

    createInfoTip();

    createAltRange();

    // The detail panel is always created, so updateFields and setEditable can use it without a
    // null check.
    detailPanel = new ParameterPanel(false, isDetailEnabled());
  }

  /**
   * Subclasses return true to let updateFields set the detail panel's read-only state from the
   * device data.
   */
  protected boolean isDetailEnabled() {
    return false;
  }

  /**
   * Places every component in a MigLayout grid whose constraints come from TEXTS. Localization
   * runs last so that it reaches every named component already added to the view.
   */
  protected void layoutComponents() {
    int flag = BalloonValidationView.controlFlag;
    setMessage(resourceBundle.getString(TEXTS[52]));
    MigLayout layout = new MigLayout(TEXTS[71], TEXTS[68], TEXTS[51]);
    // In compact mode the column constraints are dropped and MigLayout falls back to its default
    // columns.
    if (compact) {
      layout.setColumnConstraints(null);
    }
    WidgetPanel buttonPanel = createButtonPanel();

    WidgetPanel panel = new WidgetPanel(layout);
    panel.add(listLabel, TEXTS[60]);
    panel.add(buttonPanel, TEXTS[67]);
    panel.add(primaryLabel);
    if (compact) {
      panel.add(primaryCombo, TEXTS[69]);
      if (flag != 0) {
        panel.add(primaryCombo);
      }
    }
    else {
      panel.add(primaryCombo); }
    panel.add(infoTip, TEXTS[55]);
    panel.add(secondaryLabel, "");
    panel.add(secondaryCombo, TEXTS[65]);
    panel.add(radioLabel, TEXTS[66]);

    WidgetPanel radioPanel = new WidgetPanel(new MigLayout(TEXTS[56], "", TEXTS[49]));
    for (JRadioButton radioButton : this.radioButtons) {
      radioPanel.add(radioButton);
      if (flag != 0) break;
    }
    // Needs at least one radio item from the model; an empty list makes get(0) throw
    // IndexOutOfBoundsException.
    this.radioLabel.setLabelFor(this.radioButtons.get(0));
    panel.add(radioPanel, TEXTS[72]);

    panel.add(typeLabel, "");
    panel.add(typeCombo, TEXTS[53]);
    panel.add(rangeLabel, "");
    panel.add(rangeField, compact ? TEXTS[48] : "");
    panel.add(rangeTextLabel, TEXTS[58]);
    panel.add(unitLabel, "");
    panel.add(unitCombo, TEXTS[63]);
    panel.add(valueLabel, "");
    panel.add(valueField, TEXTS[62]);
    panel.add(extraLabel, "");
    panel.add(extraField, TEXTS[70]);

    addExtraContent(panel);

    // The alt-range widgets exist only when isAllowed() is true, and createAltRange uses the same
    // test, so the two places must stay in step.
    if (isAllowed()) {
      panel.add(altCheckBox, TEXTS[64]);
      panel.add(altRangeLabel, TEXTS[59]);

      panel.add(altRangeField, TEXTS[50]);
      panel.add(altRangeHint, TEXTS[54]);
    }

    panel.add(detailPanel, TEXTS[61]);

    add(panel, TEXTS[57]);

    // Applies the resource bundle to the whole view tree through the Swing adapter.
    Localizer localizer = LocalizerFactory.getLocalizer(TEXTS[47]);
    localizer.setResourceBundle(resourceBundle);
    localizer.localize(new SwingLocalizerAdapter(this));
  }

  /**
   * Stacks the scrollable list with the buttons. In compact mode only the reset button appears,
   * and only when the model supports reset.
   */
  private WidgetPanel createButtonPanel() {
    MigLayout layout = new MigLayout(TEXTS[37], TEXTS[36], TEXTS[38]);
    WidgetPanel panel = new WidgetPanel(layout);
    panel.add(this.listScrollPane);
    if (getModel().isResetSupported()) {
      panel.add(resetButton);
    }
    if (!compact) {
      panel.add(refreshButton);
      panel.add(resetButton);
    }
    return panel;
  }

  /**
   * Hook for subclasses to add their own rows after the extra field and before the alt-range
   * section; the default adds nothing.
   */
  protected void addExtraContent(WidgetPanel panel)
  {
  }

  /**
   * Creates the list title label, the single-selection entry list with its duplicate-highlighting
   * renderer, the scroll pane and the primary field label.
   */
  private void createListComponents() {
    listLabel = new FieldLabel();
    listLabel.setName(TEXTS[23]);
    listLabel.setLabelType(LabelType.TITLE);

    list = new JList(getModel().getEntryListModel());
    list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    list.setCellRenderer(new DuplicateListRenderer(getModel().getEntryListModel()));
    int increment = LafMetrics.getSizeIncrement();
    // Width grows with the look-and-feel size increment: an increment of 2 gives 120 + 20 = 140
    // pixels. createTypeCombo uses the same width.
    Dimension dimension = new Dimension(120 + 10 * increment, 16);
    list.setFixedCellWidth(dimension.width);
    list.setFixedCellHeight(dimension.height);
    list.setVisibleRowCount(12);
    list.setName(TEXTS[22]);

    // There is no horizontal scrollbar because the fixed cell width already matches the pane width
    // set below.
    this.listScrollPane = new JScrollPane(this.list, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

    this.listScrollPane.setPreferredSize(new Dimension(dimension.width, 250));

    primaryLabel = new FieldLabel();
    primaryLabel.setName(TEXTS[24]);
    primaryLabel.setLabelType(LabelType.FIELD);
  }

  /**
   * In compact mode there is no reset button unless the model supports reset, and, while
   * controlFlag is 0, there is never a refresh button. Code that uses refreshButton therefore
   * checks !compact first, and setEditable checks resetButton for null.
   */
  private void createButtons() {
    if (compact) {
      if (!getModel().isResetSupported()) return;
      createResetButton();

      if (BalloonValidationView.controlFlag == 0) {
        return;
      }
    }
    createRefreshButton();
    createResetButton();
  }

  /**
   * Reset can be started both by clicking and by a keystroke bound in the focused window, so the
   * shortcut works while focus is in any field.
   */
  private void createResetButton()
  {
    this.resetButton = new JButton();
    this.resetButton.setName(TEXTS[43]);
    this.resetButton.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent event)
      {
        resetSelection();
      }
    });
    // A separate Action is needed because InputMap and ActionMap bindings take an Action, not an
    // ActionListener.
    AbstractAction resetAction = new AbstractAction()
    {
      private static final long serialVersionUID = 4837610223586625073L;

      @Override
      public void actionPerformed(ActionEvent event)
      {
        resetSelection();
      }
    };
    // The InputMap and ActionMap entries are linked by their keys, so the key stored here must
    // equal the one put in the action map below, or the keystroke does nothing.
    this.resetButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(TEXTS[46]), TEXTS[44]);
    this.resetButton.getActionMap().put(TEXTS[45], resetAction);
  }

  /**
   * The refresh button reloads the entries through refreshList.
   */
  private void createRefreshButton() {
    this.refreshButton = new JButton();
    this.refreshButton.setName(TEXTS[8]);
    this.refreshButton.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent event)
      {
        refreshList();
      }
    });
  }

  /**
   * The info button's listener builds its tip content on each press from the entry selected at
   * that moment.
   */
  private void createInfoTip()
  {
    infoTip = new InfoTipButton();
    infoTip.setIcon(resourceBundle.getIcon(TEXTS[21]));
    infoTip.setMargin(new Insets(2, 2, 3, 3));
    infoTip.addActionListener(new TipListener(this));
  }

  /**
   * True only for a non-null carrier whose first value exists and is not negative. For example,
   * -1.0 gives false and 0.0 gives true. The model getter is called twice.
   */
  private boolean hasFirstValue(Carrier carrier)
  {
    return (carrier != null) && (getModel().getFirstValue(carrier) != null) && (!(getModel().getFirstValue(carrier) < 0.0D));
  }

  private boolean hasSecondValue(Carrier carrier) {
    return (carrier != null) && (getModel().getSecondValue(carrier) != null) && (!(getModel().getSecondValue(carrier) < 0.0D));
  }

  private boolean hasThirdValue(Carrier carrier) {
    return (carrier != null) && (getModel().getThirdValue(carrier) != null) && (!(getModel().getThirdValue(carrier) < 0.0D));
  }

  private boolean hasFourthValue(Carrier carrier) {
    return (carrier != null) && (getModel().getFourthValue(carrier) != null) && (!(getModel().getFourthValue(carrier) < 0.0D));
  }

  /**
   * In compact mode the primary editor is a read-only value display; otherwise it is a mandatory
   * PComboBox with an empty placeholder item. updateFields casts this field according to the same
   * mode.
   */
  private void createPrimaryCombo() {
    if (compact) {
      primaryCombo = FieldLabel.createValueDisplay();
      if (BalloonValidationView.controlFlag == 0) {
        primaryLabel.setLabelFor(primaryCombo);
        return;
      }
    }
    primaryCombo = new PComboBox(getModel().getPrimaryComboModel());
    primaryCombo.setName(TEXTS[0]);
    ((PComboBox) this.primaryCombo).setEmptyItem(SelectionComboModel.emptyValue);
    ((PComboBox) this.primaryCombo).setMandatoryEntry(true);
    primaryLabel.setLabelFor(primaryCombo);
  }

  private void createSecondaryCombo()
  {
    secondaryLabel = new FieldLabel();
    secondaryLabel.setName(TEXTS[5]);
    secondaryLabel.setLabelType(LabelType.FIELD);
    if (compact) {
      secondaryCombo = FieldLabel.createValueDisplay();
      if (BalloonValidationView.controlFlag == 0) {
        secondaryLabel.setLabelFor(secondaryCombo);
        return;
      }
    }
    secondaryCombo = new PComboBox(getModel().getSecondaryComboModel());
    secondaryCombo.setName(TEXTS[6]);
    ((PComboBox) this.secondaryCombo).setMandatoryEntry(true);
    ((PComboBox) this.secondaryCombo).setEmptyItem(SelectionComboModel.emptyValue);
    secondaryLabel.setLabelFor(secondaryCombo);
  }

  /**
   * Turns each ValueItem from the model into a radio button whose ValueAction carries the item's
   * value. The shared ButtonGroup keeps at most one button selected.
   */
  private void createRadioButtons() {
    int flag = BalloonValidationView.controlFlag;
    this.radioLabel = new FieldLabel();
    this.radioLabel.setName(TEXTS[1]);
    this.radioLabel.setLabelType(LabelType.FIELD);
    this.radioButtons = new ArrayList();
    List items = getModel().getRadioItems();
    ButtonGroup buttonGroup = new ButtonGroup();
    for (ValueItem item : (List<ValueItem>) items) {
      // The item's value must be a String, or this cast throws ClassCastException.
      JRadioButton radioButton = new JRadioButton(new ValueAction(item.toString(), (String) item.getValue()));
      radioButton.setName(item.toString());
      this.radioButtons.add(radioButton);
      buttonGroup.add(radioButton);
      if (flag != 0)
        break;
    }
  }

  /**
   * The type combo always stays a PComboBox, even in compact mode, because updateFields and
   * updateTypeComboState treat it as editable.
   */
  private void createTypeCombo()
  {
    Dimension dimension = new Dimension(120 + LafMetrics.getSizeIncrement() * 10, 16);
    typeCombo = new PComboBox(getModel().getTypeComboModel());
    typeCombo.setRenderer(new ComboItemRenderer(typeCombo));
    typeCombo.setPreferredSize(new Dimension(dimension.width, 20));
    typeCombo.setEmptyItem(SelectionComboModel.emptyValue);
    typeCombo.setMandatoryEntry(true);
    typeCombo.setName(TEXTS[30]);
    typeLabel = FieldLabel.createFieldLabel();
    typeLabel.setName(TEXTS[29]);
    typeLabel.setLabelFor(typeCombo);
  }

  private void createRangeField() {
    rangeTextLabel = FieldLabel.createRangeHint();
    // The hint label is given the length of a localized resource string, measured once when the
    // label is created.
    rangeTextLabel.setRangeTextIndex(resourceBundle
      .getString(TEXTS[34]).length());
    rangeField = new PTextField(4);
    rangeField.setMandatoryEntry(true);
    rangeField.setName(TEXTS[35]);
    rangeLabel = FieldLabel.createFieldLabel();
    rangeLabel.setName(TEXTS[33]);
    rangeLabel.setLabelFor(rangeField);
  }

  private void createUnitCombo() {
    unitLabel = new FieldLabel();
    unitLabel.setName(TEXTS[27]);
    unitLabel.setLabelType(LabelType.FIELD);
    if (compact) {
      unitCombo = FieldLabel.createValueDisplay();
      if (BalloonValidationView.controlFlag == 0) {
        unitLabel.setLabelFor(unitCombo);
        return;
      }
    }
    unitCombo = new PComboBox(getModel().getUnitComboModel());
    unitCombo.setName(TEXTS[28]);
    ((PComboBox) this.unitCombo).setMandatoryEntry(true);
    ((PComboBox) this.unitCombo).setEmptyItem(SelectionComboModel.emptyValue);
    unitLabel.setLabelFor(unitCombo);
  }

  /**
   * Builds the value editor: a display label in compact mode, otherwise a 12-column mandatory text
   * field.
   */
  private void createValueField() {
    valueLabel = new FieldLabel();
    valueLabel.setName(TEXTS[40]);
    valueLabel.setLabelType(LabelType.FIELD);
    if (compact) {
      valueField = FieldLabel.createValueDisplay();
      if (BalloonValidationView.controlFlag == 0) {
        valueLabel.setLabelFor(valueField);
        return;
      }
    }
    valueField = new PTextField();
    valueField.setName(TEXTS[39]);
    ((PTextField) this.valueField).setColumns(12);
    ((PTextField) this.valueField).setMandatoryEntry(true);
    // Telling the model on focus loss lets it react to an edit before the user moves to another
    // control.
    valueField.addFocusListener(new FocusListener() {
      @Override
      public void focusGained(FocusEvent event) {
      }

      @Override
      public void focusLost(FocusEvent event) {
        getModel().onFieldEdited();
      }
    });
    valueLabel.setLabelFor(valueField);
  }

  /**
   * Same construction as createValueField, but for the extra field, which is backed by the entry's
   * extra document.
   */
  private void createExtraField() {
    extraLabel = new FieldLabel();
    extraLabel.setName(TEXTS[26]);
    extraLabel.setLabelType(LabelType.FIELD);
    if (compact) {
      extraField = FieldLabel.createValueDisplay();
      if (BalloonValidationView.controlFlag == 0) {
        extraLabel.setLabelFor(extraField);
        return;
      }
    }
    extraField = new PTextField();
    extraField.setName(TEXTS[25]);
    ((PTextField) extraField).setColumns(12);
    ((PTextField) extraField).setMandatoryEntry(true);
    extraField.addFocusListener(new FocusListener() {
      @Override
      public void focusGained(FocusEvent event) {
      }

      @Override
      public void focusLost(FocusEvent event) {
        getModel().onFieldEdited();
      }
    });
    this.extraLabel.setLabelFor(this.extraField);
  }

  /**
   * When isAllowed() is false every alt-range field stays null. updateAltRange and
   * updateAltRangeValidator return early in that case, and requestFocusOnInvalidField checks
   * altRangeField for null.
   */
  protected void createAltRange() {
    if (isAllowed()) {
      altCheckBox = new JCheckBox(new AbstractAction()
      {
        private static final long serialVersionUID = 1L;

        @Override
        public void actionPerformed(ActionEvent event) {
          AntennaEntry entry = getModel().getSelectedEntry();
          if (entry != null) {
            entry.toggleAltRange();
          }
        }
      });
      altCheckBox.setName(TEXTS[17]);
      altRangeLabel = FieldLabel.createFieldLabel();
      altRangeLabel.setName(TEXTS[18]);
      altRangeField = new PTextField(emptyDocument, "", 4);
      altRangeField.setMandatoryEntry(true);
      altRangeField.setValidateOnFocusLost(true);
      // Sized to the pixel width of a fixed sample string plus the size increment. Preferred,
      // minimum and maximum are set to the same value so that MigLayout cannot stretch or shrink
      // the field.
      int width = BuildFlags.getTextWidth(getFont(), TEXTS[19]) +
        LafMetrics.getSizeIncrement();
      int height = altRangeField.getPreferredSize().height +
        LafMetrics.getSizeIncrement();
      altRangeField.setPreferredSize(new Dimension(width, height));
      altRangeField.setMaximumSize(new Dimension(width, height));
      altRangeField.setMinimumSize(new Dimension(width, height));
      altRangeHint = FieldLabel.createRangeHint();
      altRangeHint.setRangeTextIndex(resourceBundle.getString(TEXTS[20]).length());
    }
  }

  /**
   * Resets the model and shows its new selection. The old index is saved first because JList fires
   * no selection event when the selected index stays the same.
   */
  protected void resetSelection() {
    int index = getModel().getSelectedIndex();
    getModel().reset();
    list.setSelectedIndex(getModel().getSelectedIndex());
    // With an unchanged index no SelectionListener call happens, so the fields are refreshed here
    // directly.
    if (index == getModel().getSelectedIndex()) {
      applyListSelection();
    }
    // Needs a non-null selected entry after reset. If that entry is read-only, the whole form is
    // locked and focus moves to the refresh button, which exists only outside compact mode.
    if (!getModel().getSelectedEntry().isEditable()) {
      setEditable(false);
      list.clearSelection();
      if (!compact) {
        refreshButton.requestFocusInWindow();
      }
    }
    repaint();
  }

  /**
   * Reloads the entries from the model, reselects the model's index and refreshes the fields, then
   * scrolls so that the newest entry is visible.
   */
  public void refreshList()
  {
    getModel().refresh();
    list.setSelectedIndex(getModel().getSelectedIndex());
    updateFields();
    // When exactly one entry remains and it is editable, editing is switched on without waiting
    // for a selection.
    if ((getModel().getEntries().size() == 1) && (getModel().getSelectedEntry().isEditable())) {
      setEditable(true);
    }

    scrollToLastEntry();
    repaint();
  }

  /**
   * Scrolls the viewport to the bounds of the last row. With 5 entries it scrolls to row 4.
   */
  private void scrollToLastEntry()
  {
    int size = getModel().getEntryListModel().getSize();
    Rectangle bounds = this.list.getCellBounds(size - 1, size - 1);
    this.listScrollPane.getViewport().scrollRectToVisible(bounds);
  }

  public AISGMHASettingsModel getModel()
  {
    return (AISGMHASettingsModel) super.getSettings();
  }

  @Override
  public void onAttach()
  {
    // The first row is selected before the listener is added, so this first selection does not go
    // through applyListSelection; updateFields is called directly instead.
    this.list.setSelectedIndex(0);
    updateFields();
    this.list.addListSelectionListener(new SelectionListener());
    // Registering the view as the model's dialog lets the model call refreshState and dismissWith
    // on it later.
    getModel().setDialog(this);
  }

  /**
   * Called by the model. When the entry is editable, the list gets focus and the fields are
   * refreshed. Otherwise the list selection is cleared and focus moves to the refresh button.
   */
  @Override
  public void refreshState() {
    boolean editable = getModel().getSelectedEntry().isEditable();
    setEditable(editable);
    if (editable) {
      list.requestFocusInWindow();
      if (BalloonValidationView.controlFlag == 0) {
        updateFields();
        return;
      }
    }
    list.clearSelection();
    if (!compact) {
      refreshButton.requestFocusInWindow();
    }
    updateFields();
  }

  @Override
  public ViewState getContextProvider()
  {
    return ViewState.defaultState();
  }

  public boolean isApplicable()
  {
    return true;
  }

  /**
   * Copies the selected entry's state into the widgets. Compact displays get text; full editors
   * get the combo selections and the entry's own documents, so typing edits the entry directly.
   * Enabled states, validators, the detail panel and the alt-range section follow.
   */
  protected void updateFields()
  {
    int flag = BalloonValidationView.controlFlag;
    typeCombo.setSelectedItem(getModel().getTypeComboModel().getSelectedItem());
    // Compact mode only. Every selected combo item must be non-null here, or toString() throws; a
    // null primary item is shown as an empty string.
    if (compact) {
      ((FieldLabel) unitCombo).setText(getModel().getUnitComboModel().getSelectedItem().toString());
      ((FieldLabel) secondaryCombo).setText(getModel().getSecondaryComboModel().getSelectedItem().toString());
      ((FieldLabel) valueField).setText(getModel().getSelectedEntry().getValueDocument().getContent());
      ((FieldLabel) extraField).setText(getModel().getSelectedEntry().getExtraDocument().getContent());
      ((FieldLabel) primaryCombo).setText(getModel().getSelectedEntry().getPrimaryItem() == null ? "" : getModel().getSelectedEntry().getPrimaryItem().toString());
      infoTip.setVisible(getModel().getSelectedEntry().isEditable());
    }
    if (!compact || flag != 0) {
      // A unit item whose value is an empty string is replaced by the shared empty placeholder, so
      // the combo shows the placeholder instead of a blank item.
      Object selectedUnit = getModel().getUnitComboModel().getSelectedItem();
      if ((selectedUnit instanceof ValueItem)) {
        if ("".equals(((ValueItem) selectedUnit).getValue())) {
          selectedUnit = SelectionComboModel.emptyValue;
        }
      }
      ((PComboBox) unitCombo).setSelectedItem(selectedUnit);
      ((PComboBox) secondaryCombo).setSelectedItem(getModel().getSecondaryComboModel().getSelectedItem());

      ((PComboBox) this.primaryCombo).setSelectedItem(getModel().getPrimaryComboModel().getSelectedItem());

      // The model's primary selection is shown only if it is among the currently available items;
      // otherwise the combo falls back to the empty placeholder.
      Object selectedPrimary = getModel().getPrimaryComboModel().getSelectedItem();
      if (getModel().getAvailablePrimaryItems().contains(selectedPrimary)) {
        ((PComboBox) this.primaryCombo).setSelectedItem(selectedPrimary);
        if (flag != 0) {
          ((PComboBox) primaryCombo).setSelectedItem(SelectionComboModel.emptyValue);
        }
      }
      else {
        ((PComboBox) primaryCombo).setSelectedItem(SelectionComboModel.emptyValue);
      }

      ((PTextField) valueField).setDocument(getModel().getSelectedEntry().getValueDocument());
      ((PTextField) extraField).setDocument(getModel().getSelectedEntry().getExtraDocument());
    }
    // Repainted in both modes, because compact displays and combos are both updated above.
    unitCombo.repaint();
    secondaryCombo.repaint();
    primaryCombo.repaint();

    // updateRangeValidator installs the entry's range document in rangeField, so it must run
    // before formatRangeValue, which reformats that document's text.
    updateTypeComboState();
    typeCombo.repaint();
    updateRangeValidator();

    formatRangeValue();
    // Detail parameters are shown only when the entry has device data. They are read-only only in
    // compact mode with non-writable device data, and only when the subclass enables details.
    DeviceData deviceData = getModel().getSelectedEntry().getDeviceData();
    if (null != deviceData) {
      detailPanel.setModel(deviceData, getModel().getSelectedEntry().getParameters());

      if (isDetailEnabled()) {
        boolean readOnly = (compact) && (!deviceData.isWritable());
        detailPanel.setReadOnly(readOnly);
      }
    }

    // updateAltRange picks the checkbox model and enabled state; updateAltRangeValidator runs
    // after it and has the final say on which document altRangeField shows.
    updateAltRange();
    updateAltRangeValidator();
  }

  /**
   * Rewrites the range field's number in a fixed decimal pattern with '.' as the separator,
   * whatever the locale.
   */
  public void formatRangeValue() {
    try {
      String text = rangeField.getText();

      if (text != null)
      {
        if ((text.startsWith("")) &&
          (text.length() > 1)) {
          text = "" + text;
        }

        // The separator is set explicitly so that the output matches the '.' used when the
        // validators' text is parsed, even in locales that use a comma.
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator('.');
        DecimalFormat format = new DecimalFormat(
          TEXTS[42], symbols);
        rangeField.setText(format
          .format(Double.parseDouble(text)));
      }
    }
    catch (Exception exception) {
      // Empty or non-numeric text makes Double.parseDouble throw. The field is then left as it was
      // and only a debug message is logged.
      Logger.getLogger(getClass()).debug(TEXTS[41]);
    }
  }

  /**
   * Moves focus to the first field with a validation error. The range field comes before the
   * alt-range field.
   */
  public void requestFocusOnInvalidField() {
    // Deferred with invokeLater so that the focus request runs after the current event has
    // finished processing.
    SwingUtilities.invokeLater(new Runnable()
    {
      @Override
      public void run() {
        if ((rangeField.isEnabled()) && (rangeField.hasValidationError())) {
          rangeField.requestFocusInWindow();
          if (BalloonValidationView.controlFlag == 0) {
            return;
          }
        }
        // altRangeField is null when isAllowed() is false, so it is checked before use.
        if ((altRangeField != null) && (altRangeField.isEnabled()) && (altRangeField.hasValidationError()))
        {
          altRangeField.requestFocusInWindow();
        }
      }
    });
  }

  @Override
  public void showMessage(ViewState state)
  {
  }

  /**
   * The radio label's enabled state follows the type combo, not the radio buttons. setEditable
   * later sets it from the radio flags.
   */
  private void updateTypeComboState()
  {
    radioLabel.setEnabled(getModel().isTypeEnabled());
    typeCombo.setEnabled(getModel().isTypeEnabled());
    typeCombo.setMandatoryEntry(getModel().isTypeMandatory());
  }

  @Override
  public void dismiss()
  {
  }

  /**
   * Called by the model when a sub-dialog closes. It refreshes the list layout when the value is a
   * combo model or an entry, then re-applies the editable state and the alt-range section.
   */
  @Override
  public void dismissWith(Object value)
  {
    if ((value instanceof SelectionComboModel) || ((value instanceof AntennaEntry)))
    {
      list.revalidate();
    }
    if (getModel().getSelectedEntry() != null) {
      setEditable(getModel().getSelectedEntry().isEditable());
    }
    updateAltRange();
    updateAltRangeValidator();
  }

  /**
   * Passes the list's selection to the model.
   */
  private void applyListSelection()
  {
    int index = getModel().getSelectedIndex();
    List entries = getModel().getEntries();
    // The previous entry is captured before selectEntry changes the model's index. The fields are
    // refreshed only if that index pointed at a real entry; index -1 or an index past the end
    // skips updateFields.
    AntennaEntry previousEntry = null;
    if ((index > -1) && (entries.size() > index)) {
      previousEntry = (AntennaEntry) entries.get(index);
    }
    // A cleared list selection, as made by clearSelection in refreshState and resetSelection,
    // leaves the model's selection unchanged.
    if (list.getSelectedIndex() < 0) {
      return;
    }
    getModel().selectEntry(list.getSelectedIndex());

    if (previousEntry != null) {
      updateFields();
    }
  }

  /**
   * Selects the button whose action value equals the entry's radio value. If no button matches,
   * the group keeps its earlier selection.
   */
  private void selectRadioButton() {
    int flag = BalloonValidationView.controlFlag;
    for (JRadioButton radioButton : this.radioButtons) {
      String value = getModel().getSelectedEntry().getRadioValue();
      if (radioButton.getAction().getValue(TEXTS[7])
        .equals(value)) {
        radioButton.setSelected(true);
      }
      if (flag != 0)
        break;
    }
  }

  /**
   * The editable argument controls only the list and its scroll pane. Every other control takes
   * its enabled state from a model flag for the selected entry, which must be non-null.
   */
  public void setEditable(boolean editable)
  {
    int flag = BalloonValidationView.controlFlag;
    selectRadioButton();
    infoTip.setEnabled(getModel().getSelectedEntry().isEditable());
    primaryLabel.setEnabled(getModel().isPrimaryEnabled());
    primaryCombo.setEnabled(getModel().isPrimaryEnabled());
    secondaryLabel.setEnabled(getModel().isSecondaryEnabled());
    secondaryCombo.setEnabled(getModel().isSecondaryEnabled());
    listScrollPane.setEnabled(editable);
    list.setEnabled(editable);

    // In compact mode the reset button may not exist, hence the null check; refreshButton is
    // touched only outside compact mode.
    if (compact) {
      if (resetButton != null) {
        resetButton.setEnabled(getModel().isResetEnabled());
        if (flag != 0) {
          refreshButton.setEnabled(true);
          resetButton.setEnabled(getModel().isResetEnabled());
        }
      }
    }
    else {
      refreshButton.setEnabled(true);
      resetButton.setEnabled(getModel().isResetEnabled());
    }
    // Runs before the radio loop because the loop overwrites radioLabel's enabled state.
    updateTypeComboState();
    unitLabel.setEnabled(getModel().isUnitEnabled());
    unitCombo.setEnabled(getModel().isUnitEnabled());
    valueLabel.setEnabled(getModel().isValueEnabled());
    valueField.setEnabled(getModel().isValueEnabled());
    extraLabel.setEnabled(getModel().isExtraEnabled());
    extraField.setEnabled(getModel().isExtraEnabled());
    if (!compact) {
      ((PTextField) valueField).setMandatoryEntry(getModel().isValueMandatory());
      ((PTextField) extraField).setMandatoryEntry(getModel().isExtraMandatory());
    }
    updateRangeValidator();

    // Radio buttons are disabled when the model disallows radio selection or the entry has no
    // carrier. A button whose action value matches TEXTS[32] (ignoring case) also needs the
    // special-radio flag; the rest follow isRadioEnabled alone.
    for (JRadioButton radioButton : radioButtons) {
      Carrier carrier = getModel().getSelectedEntry().getCarrier();
      // Breaking out of this labelled block skips the remaining enable rules for the current
      // button only.
      buttonState: {
        if ((!getModel().isRadioSelectable()) || (null == carrier)) {
          radioButton.setEnabled(false);
          radioLabel.setEnabled(false);
          if (flag == 0)
            break buttonState;
        }
        if (TEXTS[32].equalsIgnoreCase((String) radioButton.getAction().getValue(TEXTS[31]))) {
          radioButton.setEnabled((getModel().isSpecialRadioEnabled()) && (getModel().isRadioEnabled()));
          if (flag != 0) {
            radioButton.setEnabled(getModel().isRadioEnabled());
            radioLabel.setEnabled((getModel().isRadioEnabled()) || (getModel().isSpecialRadioEnabled()));
          }
        } else {
          radioButton.setEnabled(getModel().isRadioEnabled());
          radioLabel.setEnabled((getModel().isRadioEnabled()) || (getModel().isSpecialRadioEnabled()));
        }
      }
      if (flag != 0) {
        break;
      }
    }
    // Detail controls follow isDetailEditable, whatever the editable argument is.
    if (detailPanel != null) {
      detailPanel.setComponentsEnabled(getModel().isDetailEditable());
    }
    repaint();
  }

  protected abstract boolean isAllowed();

  /**
   * Shows or hides and binds the alt-range controls for the selected entry. When the checkbox ends
   * up disabled, the entry's alt-range state is cleared.
   */
  protected void updateAltRange()
  {
    int flag = BalloonValidationView.controlFlag;
    if (!isAllowed()) { return;
    }
    AntennaEntry entry = getModel().getSelectedEntry();
    if (null != entry) {
      // The field, label and hint are hidden together, following the device data's hidesAltRange
      // flag.
      altRangeField.setVisible(!entry.getDeviceData().hidesAltRange());
      altRangeLabel.setVisible(!entry.getDeviceData().hidesAltRange());
      altRangeHint.setVisible(!entry.getDeviceData().hidesAltRange());
      // The entry's own document is bound only when it exists and the entry is writable; otherwise
      // the empty placeholder is used. The checkbox always shares the entry's button model, so
      // toggling it changes the entry.
      if ((entry.getAltRangeDocument() != null) && (!entry.isReadOnly())) {
        altRangeField.setDocument(entry.getAltRangeDocument());

        altCheckBox.setModel(entry.getAltCheckBoxModel());
        // An unchecked box empties the bound document, so a stale value is not left in the entry.
        if (!altCheckBox.isSelected()) {
          altRangeField.setText("");
          if (flag != 0) {
            altRangeField.setDocument(emptyDocument);
            altRangeField.setText("");
            altCheckBox.setModel(entry.getAltCheckBoxModel());
          }
        }
      }
      else {
        altRangeField.setDocument(emptyDocument);
        altRangeField.setText("");
        altCheckBox.setModel(entry.getAltCheckBoxModel());
      }

      // The checkbox is enabled only when the primary item's text matches TEXTS[4] and the entry
      // is writable. Unless the radio value matches TEXTS[3], an assigned carrier is also
      // required.
      boolean checkBoxEnabled = false;
      if ((entry.getPrimaryItem() != null) && (TEXTS[4].equals(entry.getPrimaryItem().toString())))
      {
        if (TEXTS[3].equals(entry.getRadioValue())) {
          checkBoxEnabled = !entry.isReadOnly();
          if (flag != 0)
            checkBoxEnabled = (!entry.isReadOnly()) && (entry.getAssignedCarrier() != null);
        }
        else {
          checkBoxEnabled = (!entry.isReadOnly()) && (entry.getAssignedCarrier() != null);
        }
      }
      altCheckBox.setEnabled(checkBoxEnabled);
      if (!altCheckBox.isEnabled())
      {
        // Disabling the checkbox also drops the entry's alt-range setting, so it cannot stay
        // active behind a disabled control.
        entry.clearAltRange();
      }
      // The field is editable only when the alt range is active, the entry is writable and the
      // primary item's text matches TEXTS[2].
      boolean fieldEnabled = (entry.isAltRangeActive()) && (!entry.isReadOnly()) &&
        (TEXTS[2].equals(entry.getPrimaryItem().toString()));

      altRangeField.setEnabled(fieldEnabled);
      altRangeLabel.setEnabled(fieldEnabled);
      altRangeHint.setEnabled(fieldEnabled);
    }
  }

  /**
   * Replaces the range field's validator and hint to fit the selected entry's range and step, and
   * sets whether the range controls are enabled.
   */
  private void updateRangeValidator() {
    int flag = BalloonValidationView.controlFlag;
    // Uses the same '.' separator as formatRangeValue so that the formatted bounds and step parse
    // consistently.
    DecimalFormatSymbols symbols = new DecimalFormatSymbols();
    symbols.setDecimalSeparator('.');
    DecimalFormat format = new DecimalFormat(TEXTS[12],
      symbols);
    // The old validator is removed first; otherwise validators from earlier selections would pile
    // up on the same field.
    if (rangeValidator != null) {
      rangeField.removeValidator(rangeValidator);
    }
    double[] range = getModel().getSelectedEntry().getRange();
    // The step goes through the format pattern before becoming a BigDecimal, so the decimal text
    // is used instead of the double's exact binary value when the step is compared and added.
    BigDecimal step = new BigDecimal(format
      .format(getModel().getSelectedEntry().getStep()));
    double lower = 0.0D;
    double upper = 0.0D;
    boolean hasRange = false;
    this.rangeValidator = null;
    String rangeText = this.resourceBundle.getString(TEXTS[14]);
    rangeCheck: {
      // Bounds are set up only for a two-element range on an editable entry. The order does not
      // matter: {5, 2} gives min 2 and max 5.
      if ((range.length == 2) && (getModel().getSelectedEntry().isEditable())) {
        double min = Math.min(range[0], range[1]);
        double max = Math.max(range[0], range[1]);
        String minText = format.format(min);
        String maxText = format.format(max);
        validatorChoice: {
          // Device data that is not a step range gets a two-value list when the step equals
          // TEXTS[16] (BigDecimal.equals also compares scale), and otherwise a RangeTextFilter
          // between min and max.
          if ((getModel().getSelectedEntry().getDeviceData() != null) && (!getModel().getSelectedEntry().getDeviceData().isStepRange())) {
            // A ValueListValidator accepts only the listed numbers, here exactly min and max.
            if (step.equals(new BigDecimal(TEXTS[16])))
            {
              rangeText = MessageFormat.format(
                this.resourceBundle.getString(TEXTS[9]), "" + minText, "" + maxText);

              List values = new ArrayList(2);
              values.add(Double.valueOf(min));
              values.add(Double.valueOf(max));

              this.rangeValidator = new ValueListValidator(values);
              this.rangeField.setValidateOnFocusLost(true);
              if (flag == 0) {
                break validatorChoice;
              }
            }

            rangeText = MessageFormat.format(rangeText, "" + minText, "" + maxText);

            this.rangeValidator = new RangeTextFilter(min, max, 2);
            this.rangeField.setValidateOnFocusLost(true);
            if (flag == 0) {
              break validatorChoice;
            }
          }
          // A StepRangeValidator is used only when the span exceeds one step. With min 1.0, max
          // 3.0 and step 0.5 the hint starts with 1.0 and 1.5.
          if ((step.doubleValue() > 0.0D) && (max - min > step.doubleValue()))
          {
            StringBuilder builder = new StringBuilder();
            builder.append(minText);
            builder.append("");
            builder.append(step.add(new BigDecimal(format.format(min))));
            rangeText = MessageFormat.format(
              this.resourceBundle.getString(TEXTS[15]), builder.toString(),
              "" + maxText);
            this.rangeValidator = new StepRangeValidator(min, max,
              step.doubleValue());
            this.rangeField.setValidateOnFocusLost(true);
            if (flag == 0) {
              break validatorChoice;
            }
          }
          // Otherwise min and max are the only allowed values. For example, min 0, max 1 and step
          // 1 gives a span of 1, which is not greater than 1, so only 0 or 1 pass.
          rangeText = MessageFormat.format(
            this.resourceBundle.getString(TEXTS[10]), "" + minText, "" + maxText);

          List values = new ArrayList(2);
          values.add(Double.valueOf(min));
          values.add(Double.valueOf(max));

          this.rangeValidator = new ValueListValidator(values);
          this.rangeField.setValidateOnFocusLost(true);
        }
        hasRange = true;
        if (flag == 0) {
          break rangeCheck;
        }
      }
      // Without a usable two-value range, the hint is empty and the filter is bounded at range[0]
      // on both ends.
      rangeText = "";
      this.rangeValidator = new RangeTextFilter(range[0],
        range[0],
        2);
    }
    // When the primary item's text matches TEXTS[13] and a hint exists, the range controls are
    // enabled whatever the model flags say; otherwise they need both isRangeEnabled and a real
    // range.
    if ((getModel().getSelectedEntry().getPrimaryItem() != null) && (getModel().getSelectedEntry().getPrimaryItem().toString().equals(TEXTS[13])) && (!"".equals(rangeText)))
    {
      this.rangeLabel.setEnabled(true);
      this.rangeField.setEnabled(true);
      this.rangeTextLabel.setEnabled(true);
      if (flag != 0) {
        this.rangeLabel.setEnabled((getModel().isRangeEnabled()) && (hasRange));
        this.rangeField.setEnabled((getModel().isRangeEnabled()) && (hasRange));
        this.rangeTextLabel.setEnabled((getModel().isRangeEnabled()) && (hasRange));
      }
    }
    else
    {
      this.rangeLabel.setEnabled((getModel().isRangeEnabled()) && (hasRange));
      this.rangeField.setEnabled((getModel().isRangeEnabled()) && (hasRange));
      this.rangeTextLabel.setEnabled((getModel().isRangeEnabled()) && (hasRange));
    }

    // The field is bound to the entry's range document before the new validator is added, so
    // validation applies to the entry's own value.
    DecimalDocument document = getModel().getSelectedEntry().getRangeDocument();
    this.rangeField.setDocument(document);
    this.rangeField.addValidator(this.rangeValidator);
    this.rangeTextLabel.setText(this.resourceBundle.getString(TEXTS[11]) + " " + rangeText);
  }

  /**
   * Builds the alt-range validator and hint from the entry's integer limits and step, then picks
   * the field's document.
   */
  protected void updateAltRangeValidator() {
    if ((!isAllowed()) || (getModel().getSelectedEntry() == null)) return;
    if (this.altValidator != null) {
      this.altRangeField.removeValidator(this.altValidator);
    }
    AntennaEntry entry = getModel().getSelectedEntry();
    // Null limits mean no validator is added and the hint is cleared.
    int[] limits = entry.getAltRangeLimits();
    if (limits != null) {
      int step = entry.getAltRangeStep();
      // The hint lists the first two allowed values and the upper limit. Limits {0, 10} with step
      // 2 give 0, then 2, with 10 as the maximum.
      StringBuilder builder = new StringBuilder();
      builder.append(limits[0]);
      builder.append(TEXTS[75]);
      builder.append(limits[0] + step);
      String hint = this.resourceBundle.getString(TEXTS[73]) + " " +
        MessageFormat.format(this.resourceBundle.getString(TEXTS[74]), builder.toString(),
        String.valueOf(limits[1]));
      this.altValidator = new StepRangeValidator(limits[0], limits[1], step);
      this.altRangeField.setValidateOnFocusLost(true);
      this.altRangeField.addValidator(this.altValidator);
      this.altRangeHint.setText(hint);
      if (BalloonValidationView.controlFlag != 0)
        this.altRangeHint.setText("");
    }
    else {
      this.altRangeHint.setText("");
    }

    // Runs after updateAltRange wherever both are called, so this choice wins: the entry's
    // document is used only when it exists and the alt range is active.
    this.altRangeField.setDocument((entry.getAltRangeDocument() != null) && (entry.isAltRangeActive()) ?
      entry.getAltRangeDocument() : this.emptyDocument);
  }

  /**
   * Accessors for the built widgets, all null before buildView. In compact mode the combo and
   * field getters may return FieldLabel displays, and the refresh, reset and alt-range getters may
   * return null.
   */
  public FieldLabel getListLabel() {
    return this.listLabel;
  }

  public JList getList() {
    return this.list;
  }

  public FieldLabel getPrimaryLabel() {
    return this.primaryLabel;
  }

  public JComponent getPrimaryCombo() {
    return this.primaryCombo;
  }

  public FieldLabel getSecondaryLabel() {
    return this.secondaryLabel;
  }

  public JComponent getSecondaryCombo() {
    return this.secondaryCombo;
  }

  public FieldLabel getRadioLabel() {
    return this.radioLabel;
  }

  public FieldLabel getTypeLabel() {
    return this.typeLabel;
  }

  public PComboBox getTypeCombo()
  {
    return this.typeCombo;
  }

  public FieldLabel getRangeLabel()
  {
    return this.rangeLabel;
  }

  public PTextField getRangeField() {
    return this.rangeField;
  }

  public FieldLabel getRangeTextLabel() {
    return this.rangeTextLabel;
  }

  public FieldLabel getUnitLabel() {
    return this.unitLabel;
  }

  public JComponent getUnitCombo() {
    return this.unitCombo;
  }

  public FieldLabel getValueLabel() {
    return this.valueLabel;
  }

  public JComponent getValueField() {
    return this.valueField;
  }

  public FieldLabel getExtraLabel() {
    return this.extraLabel;
  }

  public JComponent getExtraField() {
    return this.extraField;
  }

  public List<JRadioButton> getRadioButtons() {
    return this.radioButtons;
  }

  public JButton getRefreshButton() {
    return this.refreshButton;
  }

  public JButton getResetButton() {
    return this.resetButton;
  }

  public JScrollPane getListScrollPane() {
    return this.listScrollPane;
  }

  public InfoTipButton getInfoTip() {
    return this.infoTip;
  }

  public ParameterPanel getDetailPanel() {
    return this.detailPanel;
  }

  public FieldLabel getAltRangeLabel() {
    return this.altRangeLabel;
  }

  public FieldLabel getAltRangeHint() {
    return this.altRangeHint;
  }

  public PTextField getAltRangeField() {
    return this.altRangeField;
  }

  public JCheckBox getAltCheckBox() {
    return this.altCheckBox;
  }

  /**
   * Returns the same object as getModel(), typed as the CommissioningModel interface.
   */
  @Override
  public CommissioningModel getSettings()
  {
    return getModel();
  }

  /**
   * Package-level wrappers so that TipListener, in the same package, can use the private value
   * checks.
   */
  boolean hasFirstValueOf(Carrier carrier)
  {
    return hasFirstValue(carrier);
  }

  boolean hasSecondValueOf(Carrier carrier)
  {
    return hasSecondValue(carrier);
  }

  boolean hasThirdValueOf(Carrier carrier)
  {
    return hasThirdValue(carrier);
  }

  boolean hasFourthValueOf(Carrier carrier)
  {
    return hasFourthValue(carrier);
  }

  /**
   * Appends a localized suffix to combo items that are active carriers with no subtypes; all other
   * items render unchanged.
   */
  private class ComboItemRenderer extends LafComboRenderer
  {

    public ComboItemRenderer(JComboBox box) {
      super(box);
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected, boolean focused)
    {
      Component component = super.getListCellRendererComponent(list, value, index, selected, focused);

      if (((value instanceof Carrier)) && (hasNoSubtypes((Carrier) value))) {
        setText(value.toString() + ' ' +
          AbstractAisgMhaView.this.resourceBundle.getString(RENDERER_SUFFIX_KEY));
      }
      return component;
    }

    /**
     * True only when the carrier is active and its subtype set is null or empty; a null carrier
     * gives false.
     */
    private boolean hasNoSubtypes(Carrier carrier) {
      if (carrier == null) {
        return false;
      }
      Set subtypes = carrier.getSubtypes();
      return (carrier.isActive()) && (
        (subtypes == null) || (subtypes
        .isEmpty()));
    }
  }

  /**
   * Shows a row in bold when it matches the selected entry and at least two list rows share that
   * match, so duplicates of the current selection stand out.
   */
  private class DuplicateListRenderer extends HardwareListRenderer
  {
    private final List<ItemKey> entries = new ArrayList<>();

    public DuplicateListRenderer(ObjectListModel listModel) {
      super(listModel);
    }

    /**
     * Requires a selected entry, since ItemKey throws on null. The key list is rebuilt on each
     * call, so painting n rows takes about n² key builds.
     */
    @Override
    protected boolean isBold(int index) {
      int flag = BalloonValidationView.controlFlag;
      // The list is cleared first so that keys from the previous row's call are not counted twice.
      this.entries.clear();
      AntennaEntry entryAtIndex = (AntennaEntry) AbstractAisgMhaView.this.getModel().getEntryListModel().getElementAt(index);
      AntennaEntry selectedEntry = AbstractAisgMhaView.this.getModel().getSelectedEntry();
      ItemKey keyAtIndex = new ItemKey(entryAtIndex);
      ItemKey selectedKey = new ItemKey(selectedEntry);

      for (int i = 0; i < AbstractAisgMhaView.this.getModel()
        .getEntryListModel().getSize(); i++) {
        ItemKey key = new ItemKey((AntennaEntry) AbstractAisgMhaView.this.getModel()
          .getEntryListModel().getElementAt(i));
        this.entries.add(key);
        if (flag != 0) {
          break;
        }
      }
      // Only rows that match the selection can be bold. With rows A, B and A2, where A2 matches A
      // and A is selected, rows 0 and 2 are bold and row 1 is not.
      if (keyAtIndex.equals(selectedKey)) {
        return Collections.frequency(this.entries, keyAtIndex) > 1;
      }
      return false;
    }

    /**
     * Wraps an entry so that list rows can be compared by content instead of by identity.
     */
    private final class ItemKey
    {
      private AntennaEntry model;

      ItemKey(AntennaEntry entry)
      {
        this.model = entry;
        if (this.model == null)
          throw new IllegalArgumentException(NULL_ENTRY_MESSAGE);
      }

      /**
       * Collections.frequency and equals never consult this hash.
       */
      @Override
      public int hashCode()
      {
        final int prime = 31;
        int result = prime * 1 + outer().hashCode();
        result = prime * result + (this.model == null ? 0 : this.model
          .hashCode());
        return result;
      }

      private DuplicateListRenderer outer() {
        return DuplicateListRenderer.this;
      }

      /**
       * When this entry's primary key, extra text and value text are all present, two keys match
       * if the primary item and both texts are equal. Otherwise the comparison falls back to
       * identity.
       */
      @Override
      public boolean equals(Object other) {
        if (this == other) {
          return true;
        }
        if (!(other instanceof ItemKey)) {
          return false;
        }
        ItemKey otherKey = (ItemKey) other;
        // Only this entry's fields are checked for null here; the other entry's primary item and
        // documents are dereferenced without a check.
        if ((this.model.getPrimaryItem() != null) && (this.model.getPrimaryItem().getKey() != null)
          && (this.model.getExtraDocument() != null) && (this.model.getExtraDocument().getContent() != null)
          && (this.model.getValueDocument() != null) && (this.model.getValueDocument().getContent() != null)) {
          return (this.model
            .getPrimaryItem().equals(otherKey.model.getPrimaryItem())) && (this.model
            .getExtraDocument().getContent().equals(otherKey.model.getExtraDocument().getContent())) && (this.model
            .getValueDocument().getContent().equals(otherKey.model.getValueDocument().getContent()));
        }
        // Object.equals, so keys without complete content match only themselves.
        return super.equals(other);
      }
    }
  }

  /**
   * Radio button action that carries the item's value under ACTION_VALUE_KEY, for
   * selectRadioButton and setEditable to read.
   */
  private class ValueAction extends AbstractAction
  {
    public ValueAction(String name, String value) { super(name);
      putValue(ACTION_VALUE_KEY, value);
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
      // No action command is set, so Swing uses the button's text, item.toString(), as the
      // command; the model receives that text, not the stored value.
      getModel().setRadioSelection(event.getActionCommand());
      updateTypeComboState();
    }
  }

  /**
   * Passes settled list selections to applyListSelection.
   */
  private class SelectionListener implements ListSelectionListener
  {
    private SelectionListener()
    {
    }

    @Override
    public void valueChanged(ListSelectionEvent event)
    {
      // Events still adjusting, as during a mouse drag, and events while the view is hidden are
      // ignored.
      if ((event.getValueIsAdjusting()) ||
        (!AbstractAisgMhaView.this.isVisible())) return;
      AbstractAisgMhaView.this.applyListSelection();
    }
  }
}

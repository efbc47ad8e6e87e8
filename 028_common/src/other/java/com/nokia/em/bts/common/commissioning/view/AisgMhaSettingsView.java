/*
 * Builds and drives a Swing editor for a list of amplifier entries held by an
 * AISGMHASettingsModel. buildView creates every widget and then lays them out. onAttached selects
 * the first row, fills the fields and only then starts listening to list selection and registers
 * the panel with the model. When a row is selected, applySelection writes its index into the model
 * and refreshFields copies that entry's state into the widgets, including swapping text documents,
 * gain and alarm validators, and the visible antenna field. onModelChanged and updateEnabledState
 * re-sync selection and enablement from model flags. Subclasses decide whether alarm fields exist
 * and can add rows through hook methods.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.AISGMHASettingsModel;
import com.nokia.em.bts.common.commissioning.model.ChannelModel;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel3;
import com.nokia.em.bts.common.commissioning.model.ItemListModel;
import com.nokia.em.bts.common.commissioning.model.ModelListener;
import com.nokia.em.bts.common.commissioning.model.OptionComboBoxModel;
import com.nokia.em.bts.common.commissioning.scf.raml.MhaRamlMapping;
import com.nokia.em.bts.common.hwmodel.HwItem;
import com.nokia.em.bts.common.hwmodel.HwReference;
import com.nokia.em.bts.common.util.ConfirmationRequest;
import com.nokia.em.bts.common.util.FontMetricsUtil;
import com.nokia.em.bts.common.util.ui.ChoiceItem;
import com.nokia.em.bts.common.util.ui.RAMLInfo;
import com.nokia.em.bts.common.util.ui.RAMLSupport;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingLocalizerBinding;
import com.nokia.em.poseidon.frameworks.mvc.MvcContext;
import com.nokia.em.sitemgr.gui.commission.pages.TipContent;
import com.nokia.laf.LafMetrics;
import com.nokia.laf.combobox.ComboCellRenderer;
import com.nokia.widgets.ComboBoxEditorField;
import com.nokia.widgets.LayoutPanel;
import com.nokia.widgets.PanelStyles;
import com.nokia.widgets.infotip.InfoTip;
import com.nokia.widgets.labels.StatusLabel;
import com.nokia.widgets.text.DecimalDocument;
import com.nokia.widgets.text.InputValidator;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.PlainTextDocument;
import com.nokia.widgets.text.StepRangeValidator;
import com.nokia.widgets.text.ValueListValidator;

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

/**
 * Abstract because subclasses must answer hasAlarmFields; creation, layout and every alarm update
 * consult that answer. As a ModelListener the panel is told of model edits through onModelChanged
 * once onAttached has registered it.
 */
public abstract class AisgMhaSettingsView extends CommissioningPanel implements ModelListener
{
   /**
    * Table of texts decoded once when the class loads, using a five-value key; entries are looked
    * up by index for component names, resource keys, layout constraints and type comparisons, so
    * an index must not be moved without updating every use.
    */
   private static final String[] S_STRINGS = decodeAll(new String[] {
      "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" }, 89, 15, 25, 10, 13);

   /**
    * Resource keys for the labels and units of the info tip rows, decoded with their own
    * five-value key and read only by InfoTipListener.
    */
   private static final String[] TIP_LABEL_KEYS = decodeAll(new String[] {
      "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" }, 99, 31, 40, 4, 82);

   /**
    * Resource key of the text that ComboItemRenderer appends to unused hardware items that have no
    * aliases.
    */
   private static final String SUFFIX_KEY = decode("", 79, 4, 56, 10, 121);

   /**
    * Message of the IllegalArgumentException that ElementKey throws when given a null entry.
    */
   private static final String NULL_ENTRY_MESSAGE = decode("", 121, 47, 4, 61, 101);

   /**
    * Action property key under which RadioAction stores the connection value of its button.
    */
   private static final String RADIO_VALUE_KEY = decode("", 79, 89, 53, 65, 27);

   private StatusLabel titleLabel;

   /**
    * Single placeholder document that the alarm threshold field shows whenever the selected entry
    * has no alarm document, its alarm is read-only or its alarm is off. Typing into the field
    * therefore never reaches an entry that should not change.
    */
   private final PlainDocument emptyDocument = new PlainTextDocument();

   /**
    * Rows come from the model's row source and are limited to single selection; its selection
    * index is mirrored into the model by applySelection.
    */
   private JList elementList;

   @RAMLInfo(moName="MHA", pName="mhaType")
   private StatusLabel mhaTypeLabel;

   /**
    * A plain value label in the read-only layout and a ComboBoxEditorField otherwise;
    * refreshFields and updateEnabledState cast by simpleLayout, so the type chosen at creation
    * must match that flag.
    */
   private JComponent mhaTypeField;

   @RAMLInfo(moName="MHA", pName="scannedAntennaInterface")
   private StatusLabel scannedInterfaceLabel;

   /**
    * Editable antenna interface combo; refreshFields shows it only when the model reports a valid
    * selection.
    */
   private ComboBoxEditorField antennaInterfaceField;

   /**
    * Read-only text version of the antenna interface, shown in place of the combo when the combo
    * is hidden.
    */
   private StatusLabel antennaInterfaceLabel;

   /**
    * Whichever antenna interface component is currently visible; updateEnabledState enables this
    * one and getAntennaInterfaceField returns it.
    */
   private JComponent currentAntennaField;

   @RAMLInfo(moName="MHA", pName="connection")
   private StatusLabel connectionLabel;

   @RAMLInfo(moName="MHA", pName="antlId")
   private StatusLabel antlIdLabel;

   private ComboBoxEditorField antlIdField;

   @RAMLInfo(moName="MHA", pName="mhaGain")
   private StatusLabel gainLabel;

   /**
    * Package-visible so FocusRetryTask can test and focus it; its document and validator are
    * replaced for each selected entry.
    */
   PTextField gainField;

   private StatusLabel gainUnitLabel;

   @RAMLInfo(moName="MHA", pName="lnaNumber")
   private StatusLabel lnaNumberLabel;

   private JComponent lnaNumberField;

   @RAMLInfo(moName="MHA", pName="serNum")
   private StatusLabel serialNumberLabel;

   private JComponent serialNumberField;

   @RAMLInfo(moName="MHA", pName="prodCode")
   private StatusLabel prodCodeLabel;

   private JComponent prodCodeField;

   /**
    * One button per connection type offered by the model, in the model's order, all in one
    * ButtonGroup.
    */
   private List<JRadioButton> radioButtons;

   private JButton reloadButton;

   private JButton refreshButton;

   private JScrollPane listScrollPane;

   /**
    * Validator currently attached to gainField. It is kept so updateGainFields can detach it
    * before attaching a new one; without that, validators from earlier entries would pile up on
    * the field.
    */
   private InputValidator inputValidator;

   /**
    * Package-visible so InfoTipListener can set its tip content.
    */
   InfoTip infoTip;

   @RAMLSupport(moNames="MHA", moClasses={MhaRamlMapping.class})
   private AntennaPanelBase scfPanel;

   @RAMLInfo(moName="MHA", pName="alarmThresholdLevel")
   private StatusLabel alarmThresholdLabel;

   /**
    * Range hint shown next to the alarm threshold field; its text is rebuilt in
    * updateInputDocument.
    */
   private StatusLabel alarmRangeLabel;

   /**
    * Stays null when hasAlarmFields is false; FocusRetryTask checks for null and every other use
    * checks hasAlarmFields first.
    */
   PTextField alarmThresholdField;

   private JCheckBox alarmCheckBox;

   /**
    * Alarm validator currently attached, kept so it can be detached before a new one is added.
    */
   private InputValidator alarmValidator;

   /**
    * Set once during construction, after the superclass constructor has stored the model. When
    * true, several fields become value labels, the reload button is never created and column
    * constraints are dropped from the layout.
    */
   private final boolean simpleLayout = getSettingsModel().getDisplayOptions().isReadOnly();

   /**
    * Builds no widgets; buildView must run before onAttached or any refresh, because they use the
    * fields it creates.
    */
   public AisgMhaSettingsView(MvcContext context, CommissioningModel3 model)
   {
      super(context, model);
   }

   // XOR-decodes each entry with a key that repeats every five characters
   private static String[] decodeAll(String[] encoded, int... key)
   {
      // Each entry is decoded on its own with the same key, so the output array has the same
      // length and order as the input.
      String[] decoded = new String[encoded.length];
      for (int i = 0; i < encoded.length; i++)
      {
         decoded[i] = decode(encoded[i], key);
      }
      return decoded;
   }

   /**
    * Each character is XORed with key[i % 5], so the key repeats every five characters and must
    * hold at least five values. An empty input gives an empty result. The interned result lets
    * equal texts share one instance.
    */
   private static String decode(String encoded, int... key)
   {
      char[] chars = encoded.toCharArray();
      for (int i = 0; i < chars.length; i++)
      {
         chars[i] = (char)(chars[i] ^ key[i % 5]);
      }
      return new String(chars).intern();
   }

   /**
    * Creation must come first because layoutComponents adds the fields created there, and later
    * the localizer finds them by the names set at creation.
    */
   @Override
   public void buildView()
   {
      createComponents();
      layoutComponents();
   }

   /**
    * The order matters. createListComponents makes mhaTypeLabel before createMhaTypeField links it
    * to its field. onCreated runs after all standard fields exist but before scfPanel is built,
    * and the SCF panel is told whether the extra field is supported and whether the display is
    * read-only.
    */
   protected void createComponents()
   {
      createListComponents();
      createOptionalButtons();
      createMhaTypeField();
      createAntennaInterfaceFields();
      createRadioButtons();
      createAntlIdFields();
      createGainFields();
      createLnaFields();
      createSerialNumberFields();
      createProdCodeFields();
      createInfoTip();
      createAlarmFields();
      onCreated();
      scfPanel = new AntennaPanelBase(supportsExtraField(), getSettingsModel().getDisplayOptions().isReadOnly());
   }

   /**
    * Default true; subclasses can return false to build the SCF panel without its extra field and
    * to keep refreshFields from changing that panel's editable state.
    */
   protected boolean supportsExtraField()
   {
      return true;
   }

   /**
    * Places rows in MigLayout order: title and list/button column, type, antenna interface,
    * connection radios, antl id, gain with its unit label, LNA number, serial number and product
    * code. Subclass rows follow, then alarm rows when present, the subclass footer and the SCF
    * panel. Localization runs last because SwingLocalizerBinding applies bundle texts to the named
    * components that are already in place.
    */
   protected void layoutComponents()
   {
      int loopGuard = CommissioningPanel.loopGuard;
      setCaption(resourceBundle.getString(S_STRINGS[27]));
      MigLayout layout = new MigLayout(S_STRINGS[44], S_STRINGS[37], S_STRINGS[32]);
      // The read-only layout drops column constraints so the value labels size by content.
      if (simpleLayout)
      {
         layout.setColumnConstraints(null);
      }
      final LayoutPanel buttonPanel = createButtonPanel();

      LayoutPanel content = new LayoutPanel(layout);

      content.add(titleLabel, S_STRINGS[36]);
      content.add(buttonPanel, S_STRINGS[24]);
      content.add(mhaTypeLabel);
      if (simpleLayout)
      {
         content.add(mhaTypeField, S_STRINGS[41]);
         if (loopGuard != 0)
         {
            content.add(mhaTypeField);
         }
      }
      else
      {
         content.add(mhaTypeField);
      }
      content.add(infoTip, S_STRINGS[40]);
      content.add(scannedInterfaceLabel, "");
      content.add(antennaInterfaceLabel, S_STRINGS[30]);
      content.add(antennaInterfaceField, S_STRINGS[48]);
      content.add(connectionLabel, S_STRINGS[43]);
      // Radio buttons get their own inner panel so they share one cell of the main grid.
      LayoutPanel radioPanel = new LayoutPanel(new MigLayout(S_STRINGS[35], "", S_STRINGS[33]));
      for (JRadioButton button : radioButtons)
      {

         radioPanel.add(button);
         if (loopGuard != 0)
         {
            break;
         }
      }
      // Assumes the model offered at least one connection type; an empty button list makes get(0)
      // throw IndexOutOfBoundsException.
      connectionLabel.setLabelFor(radioButtons.get(0));
      content.add(radioPanel, S_STRINGS[46]);
      content.add(antlIdLabel, "");
      content.add(antlIdField, S_STRINGS[26]);
      content.add(gainLabel, "");
      content.add(gainField, (simpleLayout ? S_STRINGS[42] : ""));
      content.add(gainUnitLabel, S_STRINGS[29]);
      content.add(lnaNumberLabel, "");
      content.add(lnaNumberField, S_STRINGS[34]);
      content.add(serialNumberLabel, "");
      content.add(serialNumberField, S_STRINGS[31]);
      content.add(prodCodeLabel, "");
      content.add(prodCodeField, S_STRINGS[39]);

      // Subclass rows go after the product code row and before the alarm rows.
      addExtraComponents(content);

      if (hasAlarmFields())
      {
         content.add(alarmCheckBox, S_STRINGS[45]);
         content.add(alarmThresholdLabel, S_STRINGS[47]);
         content.add(alarmThresholdField, S_STRINGS[25]);
         content.add(alarmRangeLabel, S_STRINGS[38]);
      }

      addExtraFooter(content);

      content.add(scfPanel, S_STRINGS[22]);

      add(content, S_STRINGS[23]);
      Localizer localizer = LocalizerFactory.createLocalizer(S_STRINGS[28]);
      localizer.setResourceBundle(resourceBundle);
      localizer.localize(new SwingLocalizerBinding(this));
   }

   /**
    * Stacks the list above the buttons. The reload button is skipped in the read-only layout
    * because createOptionalButtons never created it there.
    */
   private LayoutPanel createButtonPanel()
   {
      LayoutPanel panel = new LayoutPanel(new MigLayout(S_STRINGS[50], S_STRINGS[49], S_STRINGS[51]));
      panel.add(listScrollPane);

      if (!simpleLayout)
         panel.add(reloadButton);
      panel.add(refreshButton);

      return panel;
   }

   protected void addExtraComponents(LayoutPanel content)
   {
   }

   /**
    * Cell width grows by 10 pixels per font size step from a base of 120; for example a font delta
    * of 2 gives 140 pixels. The height is fixed at 16 with 12 visible rows. The scroll pane reuses
    * that width and keeps a fixed preferred height of 250 with no horizontal scrollbar.
    */
   private void createListComponents()
   {
      titleLabel = new StatusLabel();
      titleLabel.setName(S_STRINGS[6]);
      titleLabel.setLabelType(PanelStyles.TITLE);

      elementList = new JList(getSettingsModel().getRowSource());
      elementList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      elementList.setCellRenderer(new ElementListRenderer(getSettingsModel().getRowSource()));
      int d = LafMetrics.getFontDelta();
      Dimension dimension = new Dimension(120 + d * 10, 16);
      elementList.setFixedCellWidth(dimension.width);
      elementList.setFixedCellHeight(dimension.height);
      elementList.setVisibleRowCount(12);
      elementList.setName(S_STRINGS[8]);

      listScrollPane = new JScrollPane(elementList, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
      listScrollPane.setPreferredSize(new Dimension(dimension.width, 250));

      mhaTypeLabel = new StatusLabel();
      mhaTypeLabel.setName(S_STRINGS[7]);
      mhaTypeLabel.setLabelType(PanelStyles.FIELD);
   }

   /**
    * In the read-only layout reloadButton stays null, so code that touches it checks simpleLayout
    * first.
    */
   private void createOptionalButtons()
   {
      if (!simpleLayout)
         createReloadButton();
      createRefreshButton();
   }

   /**
    * Both the button click and a keyboard binding call reloadSelection. WHEN_IN_FOCUSED_WINDOW
    * makes the keystroke work while any component in the window has focus, not only the button.
    */
   private void createRefreshButton()
   {
      refreshButton = new JButton();
      refreshButton.setName(S_STRINGS[60]);
      refreshButton.addActionListener(new RefreshListener(this));

      RefreshAction refreshAction = new RefreshAction(this);
      refreshButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(S_STRINGS[58]), S_STRINGS[61]);
      refreshButton.getActionMap().put(S_STRINGS[59], refreshAction);
   }

   /**
    * Reload adds a new entry through reloadFromModel.
    */
   private void createReloadButton()
   {
      reloadButton = new JButton();
      reloadButton.setName(S_STRINGS[70]);
      reloadButton.addActionListener(new ReloadListener(this));
   }

   /**
    * The tip's content is not built here; InfoTipListener rebuilds it from the selected entry each
    * time the tip is triggered.
    */
   private void createInfoTip()
   {
      infoTip = new InfoTip();
      infoTip.setIcon(resourceBundle.getIcon(S_STRINGS[0]));
      infoTip.setMargin(new Insets(2, 2, 3, 3));
      infoTip.addActionListener(new InfoTipListener(this));
   }

   /**
    * True only for a non-null item whose model value is present and not negative; InfoTipListener
    * shows an empty cell otherwise. For example a value of -1 counts as absent, while 0 is shown.
    */
   private boolean hasGainValue(HwItem item)
   {
      boolean retVal = (item != null && (getSettingsModel().getMaxValueB(item) != null) && !(getSettingsModel().getMaxValueB(item) < 0));
      return retVal;
   }

   /**
    * Same test as hasGainValue, applied to getMinValueB.
    */
   private boolean hasLowerBound(HwItem item)
   {
      boolean retVal = (item != null && (getSettingsModel().getMinValueB(item) != null) && !(getSettingsModel().getMinValueB(item) < 0));
      return retVal;
   }

   /**
    * Same test, applied to getMaxValueA.
    */
   private boolean hasUpperBound(HwItem item)
   {
      boolean retVal = (item != null && (getSettingsModel().getMaxValueA(item) != null) && !(getSettingsModel().getMaxValueA(item) < 0));
      return retVal;
   }

   /**
    * Same test, applied to getMinValueA.
    */
   private boolean hasNominalValue(HwItem item)
   {
      boolean retVal = (item != null && (getSettingsModel().getMinValueA(item) != null) && !(getSettingsModel().getMinValueA(item) < 0));
      return retVal;
   }

   /**
    * The read-only layout uses a value label that refreshFields fills with the entry's type text.
    * Otherwise a mandatory combo over the primary list model is built, with the EMPTY option
    * standing for no choice.
    */
   private void createMhaTypeField()
   {
      if (simpleLayout)
      {
         mhaTypeField = StatusLabel.createValueLabel();

         if (CommissioningPanel.loopGuard == 0)
            mhaTypeLabel.setLabelFor(mhaTypeField);
         else
         {
            mhaTypeField = new ComboBoxEditorField(getSettingsModel().getPrimaryListModel());
            mhaTypeField.setName(S_STRINGS[62]);
            ((ComboBoxEditorField)mhaTypeField).setEmptyItem(OptionComboBoxModel.EMPTY);
            ((ComboBoxEditorField)mhaTypeField).setMandatoryEntry(true);

            mhaTypeLabel.setLabelFor(mhaTypeField);
         }
      }
      else
      {
         mhaTypeField = new ComboBoxEditorField(getSettingsModel().getPrimaryListModel());
         mhaTypeField.setName(S_STRINGS[62]);
         ((ComboBoxEditorField)mhaTypeField).setEmptyItem(OptionComboBoxModel.EMPTY);
         ((ComboBoxEditorField)mhaTypeField).setMandatoryEntry(true);
         mhaTypeLabel.setLabelFor(mhaTypeField);
      }
   }

   /**
    * Both the read-only label and the editable combo are always created; refreshFields later
    * decides which is visible. The combo starts out as the current field so the scanned-interface
    * label has a target before the first refresh.
    */
   private void createAntennaInterfaceFields()
   {
      scannedInterfaceLabel = new StatusLabel();
      scannedInterfaceLabel.setName(S_STRINGS[54]);
      scannedInterfaceLabel.setLabelType(PanelStyles.FIELD);

      antennaInterfaceLabel = StatusLabel.createValueLabel();

      antennaInterfaceField = new ComboBoxEditorField(getSettingsModel().getHwListModel());
      antennaInterfaceField.setName(S_STRINGS[55]);
      antennaInterfaceField.setMandatoryEntry(true);
      antennaInterfaceField.setEmptyItem(OptionComboBoxModel.EMPTY);

      currentAntennaField = antennaInterfaceField;
      scannedInterfaceLabel.setLabelFor(currentAntennaField);
   }

   /**
    * Each allowed ChoiceItem gives a button whose text is its toString and whose stored command is
    * its value, which must be a String or the cast fails. One ButtonGroup keeps at most one button
    * selected.
    */
   private void createRadioButtons()
   {
      int loopGuard = CommissioningPanel.loopGuard;
      connectionLabel = new StatusLabel();
      connectionLabel.setName(S_STRINGS[1]);
      connectionLabel.setLabelType(PanelStyles.FIELD);
      radioButtons = new ArrayList<JRadioButton>();

      List<ChoiceItem> allowedTypes = getSettingsModel().getAvailableTypes();

      ButtonGroup bGroup = new ButtonGroup();

      for (ChoiceItem type : allowedTypes)
      {
         JRadioButton button = new JRadioButton(new RadioAction(type.toString(), (String)type.getValue()));
         button.setName(type.toString());
         radioButtons.add(button);
         bGroup.add(button);
         if (loopGuard != 0)
         {
            break;
         }
      }
   }

   /**
    * Width uses the same font-scaled formula as the list cells, with a height of 20.
    * ComboItemRenderer marks unused hardware items, and the mandatory flag set here is later
    * overwritten by updateAntlIdState from the model.
    */
   private void createAntlIdFields()
   {
      final int width = (120 + LafMetrics.getFontDelta() * 10);
      final int height = 16;
      final Dimension dimension = new Dimension(width, height);

      antlIdField = new ComboBoxEditorField(getSettingsModel().getHwSelector());
      antlIdField.setRenderer(new ComboItemRenderer(antlIdField));
      antlIdField.setPreferredSize(new Dimension(dimension.width, 20));
      antlIdField.setEmptyItem(OptionComboBoxModel.EMPTY);
      antlIdField.setMandatoryEntry(true);
      antlIdField.setName(S_STRINGS[20]);

      antlIdLabel = StatusLabel.createFieldLabel();
      antlIdLabel.setName(S_STRINGS[21]);
      antlIdLabel.setLabelFor(antlIdField);
   }

   /**
    * Only the widgets are made here; updateGainFields supplies the entry's document, validator,
    * enablement and the unit/range text for each selection.
    */
   private void createGainFields()
   {
      gainUnitLabel = StatusLabel.createRangeLabel();
      // The range label is given a text index equal to the length of a localized string.
      gainUnitLabel.setRangeTextIndex(resourceBundle.getString(S_STRINGS[68]).length());

      gainField = new PTextField(4);
      gainField.setMandatoryEntry(true);
      gainField.setName(S_STRINGS[67]);

      gainLabel = StatusLabel.createFieldLabel();
      gainLabel.setName(S_STRINGS[69]);
      gainLabel.setLabelFor(gainField);
   }

   /**
    * Follows the same pattern as the type field: a value label when read-only, otherwise a
    * mandatory combo over the model's type combo model with an EMPTY option.
    */
   private void createLnaFields()
   {
      lnaNumberLabel = new StatusLabel();
      lnaNumberLabel.setName(S_STRINGS[53]);
      lnaNumberLabel.setLabelType(PanelStyles.FIELD);

      if (simpleLayout)
      {
    	  lnaNumberField = StatusLabel.createValueLabel();

         if (CommissioningPanel.loopGuard == 0)
            lnaNumberLabel.setLabelFor(lnaNumberField);
         else
         {
            lnaNumberField = new ComboBoxEditorField(getSettingsModel().getTypeComboModel());
            lnaNumberField.setName(S_STRINGS[52]);
            ((ComboBoxEditorField)lnaNumberField).setMandatoryEntry(true);
            ((ComboBoxEditorField)lnaNumberField).setEmptyItem(OptionComboBoxModel.EMPTY);
            lnaNumberLabel.setLabelFor(lnaNumberField);
         }

      }
      else
      {
         lnaNumberField = new ComboBoxEditorField(getSettingsModel().getTypeComboModel());
         lnaNumberField.setName(S_STRINGS[52]);
         ((ComboBoxEditorField)lnaNumberField).setMandatoryEntry(true);
         ((ComboBoxEditorField)lnaNumberField).setEmptyItem(OptionComboBoxModel.EMPTY);
         lnaNumberLabel.setLabelFor(lnaNumberField);
      }

   }

   /**
    * In the editable layout the text field's document is swapped for the selected entry's serial
    * number document in refreshFields. On focus loss the model is told the entry changed.
    */
   private void createSerialNumberFields()
   {
      serialNumberLabel = new StatusLabel();
      serialNumberLabel.setName(S_STRINGS[66]);
      serialNumberLabel.setLabelType(PanelStyles.FIELD);

      if (simpleLayout)
      {
         serialNumberField = StatusLabel.createValueLabel();

         if (CommissioningPanel.loopGuard == 0)
            serialNumberLabel.setLabelFor(serialNumberField);
         else
         {
        	 serialNumberField = new PTextField();
             serialNumberField.setName(S_STRINGS[65]);
             ((PTextField)serialNumberField).setColumns(12);
             ((PTextField)serialNumberField).setMandatoryEntry(true);
             serialNumberField.addFocusListener(new SecondaryFocusValidator(this));

             serialNumberLabel.setLabelFor(serialNumberField);
         }
      }
      else
      {
         serialNumberField = new PTextField();
         serialNumberField.setName(S_STRINGS[65]);
         ((PTextField)serialNumberField).setColumns(12);
         ((PTextField)serialNumberField).setMandatoryEntry(true);
         serialNumberField.addFocusListener(new SecondaryFocusValidator(this));

         serialNumberLabel.setLabelFor(serialNumberField);
      }
   }

   /**
    * Mirrors the serial number field but uses the entry's product code document; both focus
    * listeners make the same onEntryUpdated call.
    */
   private void createProdCodeFields()
   {
      prodCodeLabel = new StatusLabel();
      prodCodeLabel.setName(S_STRINGS[57]);
      prodCodeLabel.setLabelType(PanelStyles.FIELD);

      if (simpleLayout)
      {
         prodCodeField = StatusLabel.createValueLabel();

         if (CommissioningPanel.loopGuard == 0)
            prodCodeLabel.setLabelFor(prodCodeField);
         else
         {
        	 prodCodeField = new PTextField();
             prodCodeField.setName(S_STRINGS[56]);
             ((PTextField)prodCodeField).setColumns(12);
             ((PTextField)prodCodeField).setMandatoryEntry(true);
             prodCodeField.addFocusListener(new PrimaryFocusValidator(this));

             prodCodeLabel.setLabelFor(prodCodeField);
         }
      }
      else
      {
         prodCodeField = new PTextField();
         prodCodeField.setName(S_STRINGS[56]);
         ((PTextField)prodCodeField).setColumns(12);
         ((PTextField)prodCodeField).setMandatoryEntry(true);
         prodCodeField.addFocusListener(new PrimaryFocusValidator(this));

         prodCodeLabel.setLabelFor(prodCodeField);
      }
   }

   /**
    * Builds the checkbox, label, threshold field and range label only when the subclass has alarm
    * fields.
    */
   protected void createAlarmFields()
   {
      if (hasAlarmFields())
      {
         alarmCheckBox = new JCheckBox(new AlarmCheckAction(this));
         alarmCheckBox.setName(S_STRINGS[3]);

         alarmThresholdLabel = StatusLabel.createFieldLabel();
         alarmThresholdLabel.setName(S_STRINGS[2]);

         // empty document by default.
         alarmThresholdField = new PTextField(emptyDocument, "", 4);
         alarmThresholdField.setMandatoryEntry(true);
         alarmThresholdField.setValidateOnFocusLost(true);

         // The width is the pixel width of a sample table text in the panel font plus the font
         // delta. Setting preferred, minimum and maximum to the same size stops the layout from
         // stretching or shrinking the field.
         int width = FontMetricsUtil.stringWidth(getFont(), S_STRINGS[5]) + LafMetrics.getFontDelta();
         int height = alarmThresholdField.getPreferredSize().height + LafMetrics.getFontDelta();

         alarmThresholdField.setPreferredSize(new Dimension(width, height));
         alarmThresholdField.setMaximumSize(new Dimension(width, height));
         alarmThresholdField.setMinimumSize(new Dimension(width, height));

         alarmRangeLabel = StatusLabel.createRangeLabel();
         alarmRangeLabel.setRangeTextIndex(resourceBundle.getString(S_STRINGS[4]).length());
      }
   }

   /**
    * Removes the selected entry in the model and selects the index the model picks next. If that
    * index equals the old one, JList fires no selection event, so applySelection is called
    * directly to refresh the fields. If the newly selected entry is inactive, the controls are
    * disabled, the list selection is cleared and focus moves to the reload button when it exists.
    * getSelectedEntry must not return null after the removal.
    */
   protected void reloadSelection()
   {
      final int previousIndex = getSettingsModel().getSelectedIndex();

      getSettingsModel().removeSelectedEntry();

      elementList.setSelectedIndex(getSettingsModel().getSelectedIndex());

      if (previousIndex == getSettingsModel().getSelectedIndex())
      {
         applySelection();
      }
      if (!getSettingsModel().getSelectedEntry().isActive())
      {
         updateEnabledState(false);
         elementList.clearSelection();
         if (!simpleLayout)
            reloadButton.requestFocusInWindow();
      }

      repaint();
   }

   /**
    * Appends an entry through the model and selects it. Controls are enabled again only when the
    * new entry is the single entry and is active, which covers the case where an empty list had
    * left them disabled. Finally the list scrolls so the new last row is visible.
    */
   public void reloadFromModel()
   {
      getSettingsModel().addEntry();

      elementList.setSelectedIndex(getSettingsModel().getSelectedIndex());

      refreshFields();

      if (getSettingsModel().getEntries().size() == 1 && getSettingsModel().getSelectedEntry().isActive())
      {
         updateEnabledState(true);
      }

      scrollToLastItem();

      repaint();
   }

   /**
    * The last row index is size minus one; its cell rectangle is scrolled into view inside the
    * viewport.
    */
   private void scrollToLastItem()
   {
      final int last = getSettingsModel().getRowSource().getSize();
      Rectangle bounds = elementList.getCellBounds(last - 1, last - 1);
      listScrollPane.getViewport().scrollRectToVisible(bounds);
   }

   /**
    * The model given to the constructor must be an AISGMHASettingsModel, or this cast throws
    * ClassCastException.
    */
   public AISGMHASettingsModel getSettingsModel()
   {
      return (AISGMHASettingsModel)super.getModel();
   }

   /**
    * Row 0 is selected before the selection listener is installed, so this first selection does
    * not call applySelection. The model is registered last, so model events only start arriving
    * once the fields hold data.
    */
   @Override
   public void onAttached()
   {
      elementList.setSelectedIndex(0);

      refreshFields();

      elementList.addListSelectionListener(new SelectionHandler());

      getSettingsModel().registerSite(this);
   }

   /**
    * For an active entry, focus goes to the list and the fields are refreshed; when
    * CommissioningPanel.loopGuard is 0 the method stops there. Otherwise the list selection is
    * cleared, the reload button gets focus in the editable layout, and the fields are refreshed.
    */
   @Override
   public void onFocusRestored()
   {
      final boolean valid = getSettingsModel().getSelectedEntry().isActive();

      updateEnabledState(valid);

      if (valid)
      {
         elementList.requestFocusInWindow();
         if (CommissioningPanel.loopGuard == 0)
         {
            refreshFields();
            return;
         }
      }
      elementList.clearSelection();
      if (!simpleLayout)
         reloadButton.requestFocusInWindow();

      refreshFields();
   }

   @Override
   public ConfirmationRequest getDefaultContext()
   {
      return ConfirmationRequest.createDefault();
   }

   public boolean isSelectionAllowed()
   {
      return true;
   }

   /**
    * Copies the selected entry's state into the widgets. The read-only layout sets label texts.
    * The editable layout sets combo selections and swaps the serial number and product code fields
    * onto the entry's own documents, so typing edits the entry directly. The rest of the refresh
    * runs in this order: antenna field visibility, antl id state, gain fields, gain text
    * formatting, SCF binding, alarm fields and alarm validator.
    */
   protected void refreshFields()
   {
      int loopGuard = CommissioningPanel.loopGuard;
      antlIdField.setSelectedItem(getSettingsModel().getHwSelector().getSelectedItem());
      if (simpleLayout)
      {
         ((StatusLabel)lnaNumberField).setText(getSettingsModel().getTypeComboModel().getSelectedItem().toString());
         antennaInterfaceLabel.setText(getSettingsModel().getHwListModel().getSelectedItem().toString());
         antennaInterfaceField.setSelectedItem(getSettingsModel().getHwListModel().getSelectedItem());
         ((StatusLabel)serialNumberField).setText(getSettingsModel().getSelectedEntry().getSerialNumberDocument().getContent());
         ((StatusLabel)prodCodeField).setText(getSettingsModel().getSelectedEntry().getProdCodeDocument().getContent());
         ((StatusLabel)mhaTypeField).setText(getSettingsModel().getSelectedEntry().getMhaType() == null ? "" : getSettingsModel().getSelectedEntry().getMhaType()
               .toString());

         infoTip.setVisible(getSettingsModel().getSelectedEntry().isActive());
         // In the read-only layout the refresh button is shown only while the model reports it
         // editable.
         refreshButton.setVisible(getSettingsModel().isEditable());
      }
      else
      {
         Object selectedItem = getSettingsModel().getTypeComboModel().getSelectedItem();

         if (selectedItem instanceof ChoiceItem && "".equals(((ChoiceItem)selectedItem).getValue()))
         {
            selectedItem = OptionComboBoxModel.EMPTY;
         }
         ((ComboBoxEditorField)lnaNumberField).setSelectedItem(selectedItem);
         antennaInterfaceField.setSelectedItem(getSettingsModel().getHwListModel().getSelectedItem());
         ((ComboBoxEditorField)mhaTypeField).setSelectedItem(getSettingsModel().getPrimaryListModel().getSelectedItem());
         // The type combo keeps the model's primary selection only when that item is one of the
         // supported primary items; any other item is shown as EMPTY.
         Object listItem = getSettingsModel().getPrimaryListModel().getSelectedItem();
         if(getSettingsModel().getSupportedPrimaryItems().contains(listItem))
         {
            ((ComboBoxEditorField)mhaTypeField).setSelectedItem(listItem);
            if (loopGuard != 0)
            {
               ((ComboBoxEditorField)mhaTypeField).setSelectedItem(OptionComboBoxModel.EMPTY);
            }
         }
         else
         {
            ((ComboBoxEditorField)mhaTypeField).setSelectedItem(OptionComboBoxModel.EMPTY);
         }

         ((PTextField)serialNumberField).setDocument(getSettingsModel().getSelectedEntry().getSerialNumberDocument());
         ((PTextField)prodCodeField).setDocument(getSettingsModel().getSelectedEntry().getProdCodeDocument());
      }

      lnaNumberField.repaint();

      // A valid selection shows the editable combo and hides the label; otherwise the label is
      // shown and the combo hidden. currentAntennaField records the visible one so that
      // updateEnabledState targets it.
      if (getSettingsModel().isValidSelection())
      {
         currentAntennaField = antennaInterfaceField;
         antennaInterfaceLabel.setVisible(false);
         if (loopGuard != 0)
         {
            currentAntennaField = antennaInterfaceLabel;
            antennaInterfaceField.setVisible(false);
         }
      }
      else
      {
         currentAntennaField = antennaInterfaceLabel;
         antennaInterfaceField.setVisible(false);
      }
      currentAntennaField.setVisible(true);
      currentAntennaField.repaint();

      mhaTypeField.repaint();

      updateAntlIdState();

      antlIdField.repaint();

      // updateGainFields installs the entry's gain document before formatInputValue reformats the
      // text, so the reformatting lands in the current entry's document.
      updateGainFields();

      formatInputValue();

      // The SCF panel is rebound only when the entry has a hardware reference; otherwise it keeps
      // its previous model. With the extra field supported, it is editable only in the read-only
      // layout and only for a reference that is not read-only.
      HwReference modelRef = getSettingsModel().getSelectedEntry().getHwReference();
      if (null != modelRef)
      {
         scfPanel.setModel(modelRef, getSettingsModel().getSelectedEntry().getScfContext());

         if (supportsExtraField())
         {
            boolean editableSCF = (simpleLayout && !modelRef.isReadOnly());

            scfPanel.setScfEditable(editableSCF);
         }
      }
      updateAlarmFields();
      updateInputDocument();
   }

   /**
    * Reads the gain text, parses it as a double and writes it back through a DecimalFormat with
    * '.' as the decimal separator whatever the locale. Any failure, such as text that is not a
    * number, is logged at debug level and the text is left unchanged.
    */
   public void formatInputValue()
   {
      try
      {
         String retVal = gainField.getText();
         if (retVal == null)
            return;
         else if (retVal.startsWith("") && retVal.length() > 1)
            retVal = "" + retVal;
         DecimalFormatSymbols symbols = new DecimalFormatSymbols();
         symbols.setDecimalSeparator('.');
         DecimalFormat formatter = new DecimalFormat(S_STRINGS[63], symbols);
         gainField.setText(formatter.format(Double.parseDouble(retVal)));
      }
      catch (Exception e)
      {
         Logger _logger = Logger.getLogger(getClass());
         _logger.debug(S_STRINGS[64]);
      }
   }

   /**
    * The focus request is queued with invokeLater so it runs after the events and layout work
    * already waiting on the event thread.
    */
   public void requestInitialFocus()
   {
      SwingUtilities.invokeLater(new FocusRetryTask(this));
   }

   /**
    * Confirmation state changes need no action in this panel.
    */
   @Override
   public void onStateChanged(ConfirmationRequest confirmation)
   {

   }

   /**
    * Enablement and the mandatory flag both come from the model. RadioAction also calls this
    * method because changing the connection can change those model flags.
    */
   private void updateAntlIdState()
   {
      antlIdLabel.setEnabled(getSettingsModel().isAntlIdEnabled());
      antlIdField.setEnabled(getSettingsModel().isAntlIdEnabled());
      antlIdField.setMandatoryEntry(getSettingsModel().isAntlIdMandatory());
   }

   @Override
   public void onDetached()
   {
   }

   /**
    * Combo or channel model changes make the list revalidate its rows; a primary list change also
    * makes the SCF panel refresh its selection. When an entry is selected, the list index and
    * control enablement are re-synced, and the alarm widgets and alarm validator are rebuilt.
    */
   @Override
   public void onModelChanged(Object context)
   {
      if (context instanceof OptionComboBoxModel || context instanceof ChannelModel)
      {
         elementList.revalidate();
         if (context == getSettingsModel().getPrimaryListModel())
            scfPanel.refreshSelection();
      }
      if (getSettingsModel().getSelectedEntry() != null)
      {
         elementList.setSelectedIndex(getSettingsModel().getSelectedIndex());
         updateEnabledState(getSettingsModel().getSelectedEntry().isActive());
      }
      updateAlarmFields();
      updateInputDocument();
   }

   /**
    * Remembers whether the model had a valid selection before the change, for example index 2 in a
    * list of three entries. With no list selection (index -1) the model is left as it is.
    * Otherwise the list index is written to the model, and the fields are refreshed only when
    * there was a previous valid selection.
    */
   private void applySelection()
   {
      int oldIndex = getSettingsModel().getSelectedIndex();
      List<ChannelModel> list = getSettingsModel().getEntries();
      ChannelModel oldSelection = null;

      if (oldIndex > -1 && list.size() > oldIndex)
         oldSelection = list.get(oldIndex);

      if (elementList.getSelectedIndex() < 0)
         return;

      getSettingsModel().setSelectedIndex(elementList.getSelectedIndex());

      if (oldSelection != null)
      {
         refreshFields();
      }
   }

   /**
    * Selects the button whose stored value equals the entry's connection; the ButtonGroup
    * deselects the rest. If no button matches, the earlier selection stays.
    */
   private void selectCurrentRadio()
   {
      int loopGuard = CommissioningPanel.loopGuard;
      for (JRadioButton button : radioButtons)
      {
         String selection = getSettingsModel().getSelectedEntry().getConnection();
         if (button.getAction().getValue(S_STRINGS[74]).equals(selection))
         {
            button.setSelected(true);
         }
         if (loopGuard != 0)
         {
            break;
         }
      }
   }

   /**
    * validEntry controls only the list and its scroll pane; the other controls follow model flags.
    * Mandatory flags on serial number and product code are set only in the editable layout, where
    * those fields are PTextFields. Radio buttons and their label are disabled when the model
    * offers no connection choice or the entry has no antenna item, and otherwise follow
    * isConnectionEnabled. The subclass hook runs after the built-in updates and before the SCF
    * panel is enabled.
    */
   public void updateEnabledState(boolean validEntry)
   {
      int loopGuard = CommissioningPanel.loopGuard;
      selectCurrentRadio();

      infoTip.setEnabled(getSettingsModel().getSelectedEntry().isActive());
      mhaTypeLabel.setEnabled(getSettingsModel().isMhaTypeEnabled());
      mhaTypeField.setEnabled(getSettingsModel().isMhaTypeEnabled());

      scannedInterfaceLabel.setEnabled(getSettingsModel().isAntennaInterfaceEnabled());
      currentAntennaField.setEnabled(getSettingsModel().isAntennaInterfaceEnabled());

      listScrollPane.setEnabled(validEntry);
      elementList.setEnabled(validEntry);

      if (simpleLayout)
      {
         refreshButton.setEnabled(getSettingsModel().isRefreshEnabled());
         if (loopGuard != 0)
         {
            reloadButton.setEnabled(getSettingsModel().isReloadEnabled());
            refreshButton.setEnabled(getSettingsModel().isRefreshEnabled());
         }
      }
      else
      {
         reloadButton.setEnabled(getSettingsModel().isReloadEnabled());
         refreshButton.setEnabled(getSettingsModel().isRefreshEnabled());
      }
      updateAntlIdState();

      lnaNumberLabel.setEnabled(getSettingsModel().isLnaNumberEnabled());
      lnaNumberField.setEnabled(getSettingsModel().isLnaNumberEnabled());

      serialNumberLabel.setEnabled(getSettingsModel().isSerialNumberEnabled());
      serialNumberField.setEnabled(getSettingsModel().isSerialNumberEnabled());

      prodCodeLabel.setEnabled(getSettingsModel().isProdCodeEnabled());
      prodCodeField.setEnabled(getSettingsModel().isProdCodeEnabled());

      // The casts are valid only in the editable layout; in the read-only layout these fields are
      // StatusLabels.
      if (!simpleLayout)
      {
         ((PTextField)serialNumberField).setMandatoryEntry(getSettingsModel().isSerialNumberMandatory());

         ((PTextField)prodCodeField).setMandatoryEntry(getSettingsModel().isProdCodeMandatory());
      }

      updateGainFields();

      for (JRadioButton button : radioButtons)
      {
         HwItem selection = getSettingsModel().getSelectedEntry().getAntennaItem();
         if (!getSettingsModel().hasConnectionChoice() || selection == null)
         {
            button.setEnabled(false);
            connectionLabel.setEnabled(false);
            if (loopGuard != 0)
            {
               button.setEnabled(getSettingsModel().isConnectionEnabled());
               connectionLabel.setEnabled(getSettingsModel().isConnectionEnabled());
            }
         }
         else
         {
            button.setEnabled(getSettingsModel().isConnectionEnabled());
            connectionLabel.setEnabled(getSettingsModel().isConnectionEnabled());
         }
         if (loopGuard != 0)
         {
            break;
         }
      }

      afterEnableUpdate();

      if (scfPanel != null)
      {
         scfPanel.setComponentsEnabled(getSettingsModel().isScfEnabled());
      }

      repaint();
   }

   /**
    * Hook for subclasses, called after the standard enablement is applied and before the SCF panel
    * and repaint.
    */
   protected void afterEnableUpdate()
   {
   }

   /**
    * Must return the same value for the life of the panel, since creation, layout and each update
    * decide separately whether alarm widgets exist.
    */
   protected abstract boolean hasAlarmFields();

   /**
    * Visibility follows the hardware reference's alarm-hidden flag, so a selected entry must have
    * a hardware reference here. The checkbox always takes the entry's own check model. An entry
    * without an alarm document, or with a read-only alarm, gets the empty placeholder document and
    * a cleared field.
    */
   protected void updateAlarmFields()
   {
      int loopGuard = CommissioningPanel.loopGuard;
      if (!hasAlarmFields())
      {
         return;
      }
      final ChannelModel entry = getSettingsModel().getSelectedEntry();

      if (entry != null)
      {
         alarmThresholdField.setVisible(!entry.getHwReference().isAlarmHidden());
         alarmThresholdLabel.setVisible(!entry.getHwReference().isAlarmHidden());
         alarmRangeLabel.setVisible(!entry.getHwReference().isAlarmHidden());

         if (entry.getAlarmDocument() == null || entry.isAlarmReadOnly())
         {
            alarmThresholdField.setDocument(emptyDocument);
            alarmThresholdField.setText("");
            alarmCheckBox.setModel(entry.getAlarmCheckModel());
         }
         else
         {
            alarmThresholdField.setDocument(entry.getAlarmDocument());
            alarmCheckBox.setModel(entry.getAlarmCheckModel());
            if (loopGuard != 0)
            {
               alarmThresholdField.setDocument(emptyDocument);
               alarmThresholdField.setText("");
               alarmCheckBox.setModel(entry.getAlarmCheckModel());
            }
         }

         // The checkbox is enabled only for entries whose type text matches a table value. Within
         // those, one connection value needs only a writable alarm, and any other connection also
         // needs a hardware item.
         boolean alarmFieldEnabled = false;
         if (entry.getMhaType() != null && S_STRINGS[72].equals(entry.getMhaType().toString()))
         {
            if (S_STRINGS[71].equals(entry.getConnection()))
            {
               alarmFieldEnabled = !entry.isAlarmReadOnly();
               if (loopGuard != 0)
               {
                  alarmFieldEnabled = !entry.isAlarmReadOnly() && entry.getHwItem() != null;
               }
            }
            else
            {
               alarmFieldEnabled = !entry.isAlarmReadOnly() && entry.getHwItem() != null;
            }
         }
         alarmCheckBox.setEnabled(alarmFieldEnabled);
         // A disabled checkbox clears the entry's alarm, so an alarm the user cannot reach is
         // never kept.
         if (!alarmCheckBox.isEnabled())
         {
            entry.clearAlarm();
         }

         // The threshold is editable only while the entry's alarm is on and not read-only and its
         // type text matches another table value.
         boolean fieldEnabled = entry.isAlarmEnabled() && !entry.isAlarmReadOnly() && S_STRINGS[73].equals(entry.getMhaType().toString());

         alarmThresholdField.setEnabled(fieldEnabled);
         alarmThresholdLabel.setEnabled(fieldEnabled);
         alarmRangeLabel.setEnabled(fieldEnabled);

         // An unchecked alarm empties the threshold text in whatever document is currently
         // installed.
         if (!alarmCheckBox.isSelected())
         {
            alarmThresholdField.setText("");
         }
      }
   }

   /**
    * Rebuilds the gain field for the selected entry: its validator, its range text and its
    * enablement, then installs the entry's gain document. The previous validator is detached
    * first, so only one stays attached.
    */
   private void updateGainFields()
   {
      int loopGuard = CommissioningPanel.loopGuard;
      DecimalFormatSymbols symbols = new DecimalFormatSymbols();
      symbols.setDecimalSeparator('.');

      // pattern for formatting gain ranges.
      DecimalFormat formatter = new DecimalFormat(S_STRINGS[14], symbols);

      if (inputValidator != null)
      {
         gainField.removeValidator(inputValidator);
      }

      double[] gainRange = getSettingsModel().getSelectedEntry().getGainRange();
      // The step goes through the same formatter before becoming a BigDecimal. BigDecimal.equals
      // compares scale as well as value (0.50 does not equal 0.5), so both sides of the comparison
      // below must come from formatted text.
      BigDecimal gainStep = new BigDecimal(formatter.format(getSettingsModel().getSelectedEntry().getGainStep()));
      boolean hasValue = false;
      inputValidator = null;

      String unitText = resourceBundle.getString(S_STRINGS[13]);

      // A usable range needs exactly two values and an active entry. The order of the pair does
      // not matter, for example {12.0, 4.0} gives min 4.0 and max 12.0.
      if (gainRange.length == 2 && getSettingsModel().getSelectedEntry().isActive())
      {
         // min and max range

         double minValue = Math.min(gainRange[0], gainRange[1]);
         double maxValue = Math.max(gainRange[0], gainRange[1]);
         String minRangeStr = formatter.format(minValue);
         String maxRangeStr = formatter.format(maxValue);

         // When CommissioningPanel.loopGuard is 0, each case leaves this labelled block as soon as
         // it has set its validator, so later cases act only as fallbacks.
         rangeSelection:
         {
            // Non-adjustable hardware accepts either exactly the two ends, when the step equals a
            // table constant, or any decimal between them, checked by DecimalRangeVerifier.
            if (getSettingsModel().getSelectedEntry().getHwReference() != null && !getSettingsModel().getSelectedEntry().getHwReference().isGainAdjustable())
            {
               if (gainStep.equals(new BigDecimal(S_STRINGS[12])))
               {
                  unitText = MessageFormat.format(resourceBundle.getString(S_STRINGS[11]), minRangeStr, maxRangeStr);

                  List<Double> specialVals = new ArrayList<Double>(2);
                  specialVals.add(minValue);
                  specialVals.add(maxValue);
                  inputValidator = new ValueListValidator(specialVals);
                  gainField.setValidateOnFocusLost(true);
                  if (loopGuard == 0)
                  {
                     break rangeSelection;
                  }
               }
               unitText = MessageFormat.format(unitText, minRangeStr, maxRangeStr);
               inputValidator = new DecimalRangeVerifier(minValue, maxValue, 2);
               gainField.setValidateOnFocusLost(true);
               if (loopGuard == 0)
               {
                  break rangeSelection;
               }
            }
            // step
            if (gainStep.doubleValue() > 0)
            {
               if ((maxValue - minValue) > gainStep.doubleValue()) // the gain range is
               // more than step
               {
                  StringBuilder sb = new StringBuilder();
                  sb.append(minRangeStr);
                  sb.append("");
                  // min is re-parsed from its formatted text before the step is added, so the
                  // second value has the formatted precision; for example 1.5 plus 0.5 gives 2.0.
                  sb.append(gainStep.add(new BigDecimal(formatter.format(minValue))));

                  unitText = MessageFormat.format(resourceBundle.getString(S_STRINGS[16]), sb.toString(), String.valueOf(maxRangeStr));
                  inputValidator = new StepRangeValidator(minValue, maxValue, gainStep.doubleValue());
                  gainField.setValidateOnFocusLost(true);
                  if (loopGuard == 0)
                  {
                     break rangeSelection;
                  }
               }
            }
            // Fallback when no earlier case applied: only the two end values are accepted.
            unitText = MessageFormat.format(resourceBundle.getString(S_STRINGS[10]), String.valueOf(minRangeStr), String.valueOf(maxRangeStr));
            List<Double> specifications = new ArrayList<Double>(2);
            specifications.add(minValue);
            specifications.add(maxValue);
            inputValidator = new ValueListValidator(specifications);
            gainField.setValidateOnFocusLost(true);
         }
         // Marks that the range gave usable bounds; without it the model's gain flag alone cannot
         // enable the gain widgets in the second enablement branch below.
         hasValue = true;
         if (loopGuard != 0)
         {
            unitText = "";
            inputValidator = new DecimalRangeVerifier(gainRange[0], gainRange[0], 2);
         }
      }
      else
      {
         // With no usable range, the validator uses the first range value as both bounds and
         // hasValue stays false.
         unitText = "";
         inputValidator = new DecimalRangeVerifier(gainRange[0], gainRange[0], 2);
      }

      // For one type text with a non-empty unit text the gain widgets are always enabled; in every
      // other case they need both the model's gain flag and a usable range.
      if (getSettingsModel().getSelectedEntry().getMhaType() != null && getSettingsModel().getSelectedEntry().getMhaType().toString().equals(S_STRINGS[15])
            && !"".equals(unitText))
      {
         gainLabel.setEnabled(true);
         gainField.setEnabled(true);
         gainUnitLabel.setEnabled(true);
         if (loopGuard != 0)
         {
            gainLabel.setEnabled(getSettingsModel().isGainEnabled() && hasValue);
            gainField.setEnabled(getSettingsModel().isGainEnabled() && hasValue);
            gainUnitLabel.setEnabled(getSettingsModel().isGainEnabled() && hasValue);
         }
      }
      else
      {
         gainLabel.setEnabled(getSettingsModel().isGainEnabled() && hasValue);
         gainField.setEnabled(getSettingsModel().isGainEnabled() && hasValue);
         gainUnitLabel.setEnabled(getSettingsModel().isGainEnabled() && hasValue);
      }

      // The entry's own document is installed before the validator is added, so validation applies
      // to the entry's value.
      DecimalDocument gainDocument = getSettingsModel().getSelectedEntry().getGainDocument();

      gainField.setDocument(gainDocument);
      gainField.addValidator(inputValidator);
      // The unit label shows a localized prefix, a space and the range text built above.
      gainUnitLabel.setText(resourceBundle.getString(S_STRINGS[9]) + " " + unitText);
   }

   /**
    * Replaces the alarm validator with a StepRangeValidator from the entry's range and step, and
    * sets the hint to the first value, the next allowed value and the last. For example a range of
    * {-10, 0} with step 2 shows -10, -8 and 0. A null range leaves the field with no validator and
    * clears the hint. The entry's document is installed only while it exists and its alarm is on.
    */
   protected void updateInputDocument()
   {
      if (hasAlarmFields() && getSettingsModel().getSelectedEntry() != null)
      {
         if (alarmValidator != null)
         {
            alarmThresholdField.removeValidator(alarmValidator);
         }
         ChannelModel entry = getSettingsModel().getSelectedEntry();
         int range[] = entry.getAlarmRange();
         if (range != null)
         {
            int step = entry.getAlarmStep();

            StringBuilder sb = new StringBuilder();
            sb.append(range[0]);
            sb.append(S_STRINGS[17]);
            sb.append(range[0] + step);

            String unitText = resourceBundle.getString(S_STRINGS[18]) + " "
                  + MessageFormat.format(resourceBundle.getString(S_STRINGS[19]), sb.toString(), String.valueOf(range[1]));

            alarmValidator = new StepRangeValidator(range[0], range[1], step);
            alarmThresholdField.setValidateOnFocusLost(true);
            alarmThresholdField.addValidator(alarmValidator);
            alarmRangeLabel.setText(unitText);
            if (CommissioningPanel.loopGuard != 0)
            {
               alarmRangeLabel.setText("");

            }
         }
         else
         {
            alarmRangeLabel.setText("");
         }

         alarmThresholdField.setDocument(entry.getAlarmDocument() != null && entry.isAlarmEnabled() ? entry.getAlarmDocument() : emptyDocument);

      }
   }

   /**
    * Adjusting events and events while the panel is hidden are ignored, so only settled selections
    * reach the model.
    */
   private class SelectionHandler implements ListSelectionListener
   {
      @Override
      public void valueChanged(ListSelectionEvent e)
      {
         if (!e.getValueIsAdjusting() && isVisible())
         {
            applySelection();
         }
      }
   }

   /**
    * Keeps the connection value as an action property, where selectCurrentRadio looks it up to
    * match the entry's connection.
    */
   private class RadioAction extends AbstractAction
   {
      public RadioAction(String text, String command)
      {
         super(text);

         putValue(RADIO_VALUE_KEY, command);
      }

      /**
       * Hands the event's action command to the model as the entry's new connection label, then
       * re-reads the antl id flags that may depend on it.
       */
      public void actionPerformed(ActionEvent ev)
      {
         getSettingsModel().setEntryLabel(ev.getActionCommand());
         updateAntlIdState();
      }
   }

   /**
    * Flags rows that duplicate the currently selected entry so the base renderer can mark them.
    */
   private class ElementListRenderer extends SettingsRenderer
   {
      private final List<ElementKey> keys = new ArrayList<ElementKey>();

      public ElementListRenderer(ItemListModel model)
      {
         super(model);
      }

      /**
       * Rebuilds the key list from every row on each call, so rendering a whole list costs time
       * quadratic in its size. Returns true only when the row's key equals the selected entry's
       * key and that key occurs more than once; for example two rows with the same type, product
       * code and serial number are both flagged while one of them is selected. A null selected
       * entry makes ElementKey throw.
       */
      @Override
      protected boolean isDuplicateEntry(int index)
      {
         int loopGuard = CommissioningPanel.loopGuard;
         keys.clear();

         ChannelModel entry = (ChannelModel)getSettingsModel().getRowSource().getElementAt(index);
         ChannelModel currentSelection = getSettingsModel().getSelectedEntry();
         ElementKey elementKey = new ElementKey(entry);
         ElementKey currentKey = new ElementKey(currentSelection);

         for (int i = 0; i < getSettingsModel().getRowSource().getSize(); i++)
         {
            ChannelModel vo = (ChannelModel)getSettingsModel().getRowSource().getElementAt(i);
            ElementKey newKey = new ElementKey(vo);
            keys.add(newKey);
            if (loopGuard != 0)
            {
               break;
            }
         }
         if (elementKey.equals(currentKey))
         {
            // Item was found multiple times.
            return Collections.frequency(keys, elementKey) > 1;
         }
         return false;
      }

      /**
       * Compares entries by type, product code text and serial number text.
       */
      private final class ElementKey
      {
         private ChannelModel element;

         ElementKey(ChannelModel vo)
         {
            this.element = vo;
            if (this.element == null)
               throw new IllegalArgumentException(NULL_ENTRY_MESSAGE);
         }

         @Override
         public int hashCode()
         {
            final int prime = 31;
            int result = 1;
            result = prime * result + this.getOwner().hashCode();
            result = prime * result + ((element == null) ? 0 : element.hashCode());
            return result;
         }

         /**
          * The loop body runs only once. If this side lacks a type, type key, product code or
          * serial number, the test falls back to identity; otherwise all three values must match
          * the other key's.
          */
         @Override
         public boolean equals(Object obj)
         {
            boolean retVal = false;
            while(true)
            {
               if (this == obj)
               {
                  retVal = true;
                  break;
               }
               if (!(obj instanceof ElementKey))
               {
                  return false;
               }
               ElementKey other = (ElementKey)obj;
               if (element.getMhaType() == null || element.getMhaType().getKey() == null || element.getProdCodeDocument() == null || element.getProdCodeDocument().getContent() == null || element.getSerialNumberDocument() == null || element.getSerialNumberDocument().getContent() == null)
               {
                  retVal = super.equals(obj);
                  break;
               }
               return element.getMhaType().equals(other.element.getMhaType()) && element.getProdCodeDocument().getContent().equals(other.element.getProdCodeDocument().getContent()) && element.getSerialNumberDocument().getContent().equals(other.element.getSerialNumberDocument().getContent());
            }
            return retVal;
         }

         /**
          * Exposes the enclosing renderer so hashCode can mix it in.
          */
         private ElementListRenderer getOwner()
         {
            return ElementListRenderer.this;
         }

      }

   }

   /**
    * Combo renderer that marks blank hardware items in the antl id list.
    */
   private class ComboItemRenderer extends ComboCellRenderer
   {
      public ComboItemRenderer(JComboBox comboBox)
      {
         super(comboBox);
      }

      /**
       * Lets the base renderer configure the cell, then for a blank HwItem replaces the text with
       * the item text, a space and a localized suffix.
       */
      public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
      {
         Component retValue = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
         if (value instanceof HwItem && isBlankEntry((HwItem)value))
         {
            setText(value.toString() + ' ' + resourceBundle.getString(SUFFIX_KEY));
         }
         return retValue;
      }

      /**
       * An item counts as blank only when it is marked unused and has no aliases; a null alias set
       * counts as none.
       */
      private boolean isBlankEntry(HwItem hwItem)
      {
         boolean retVal = false;

         if (hwItem == null)
         {
            return false;
         }

         Set<String> alias = hwItem.getAliases();

         if (hwItem.isUnused() && (alias == null || alias.isEmpty()))
         {
            retVal = true;
         }

         return retVal;
      }
   }

   /**
    * Button route to reloadSelection; RefreshAction gives the keyboard route.
    */
   private class RefreshListener implements ActionListener
   {
      public RefreshListener(AisgMhaSettingsView owner)
      {
         this.view = owner;
      }

      public void actionPerformed(ActionEvent ev)
      {
         view.reloadSelection();
      }

      final AisgMhaSettingsView view;
   }

   /**
    * Adds a new entry by calling reloadFromModel.
    */
   private class ReloadListener implements ActionListener
   {

      public void actionPerformed(ActionEvent ev)
      {
         view.reloadFromModel();
      }

      ReloadListener(AisgMhaSettingsView owner)
      {
         this.view = owner;
      }

      final AisgMhaSettingsView view;
   }

   /**
    * Notifies the model on focus loss from the product code field; focus gain does nothing.
    */
   private class PrimaryFocusValidator implements FocusListener
   {

      public void focusGained(FocusEvent ev)
      {
      }

      public void focusLost(FocusEvent ev)
      {
         view.getSettingsModel().onEntryUpdated();
      }

      PrimaryFocusValidator(AisgMhaSettingsView view)
      {
         this.view = view;
      }

      private final AisgMhaSettingsView view;
   }

   /**
    * Refills one reused TipContent on every trigger. The first section shows the hardware
    * reference's spec name and four spec values with their units; the second shows four model
    * values for the hardware item, each only when present and not negative. The selected entry
    * must have a hardware reference. A missing value becomes an empty cell.
    */
   private class InfoTipListener implements ActionListener
   {

      public void actionPerformed(ActionEvent ev)
      {
         HwReference ref = view.getSettingsModel().getSelectedEntry().getHwReference();
         HwItem hwItem = view.getSettingsModel().getSelectedEntry().getHwItem();
         String alarmRange = "";
         tipContent.clear();
         tipContent.addHeader(view.resourceBundle.getString(TIP_LABEL_KEYS[15]));
         tipContent.addRow(view.resourceBundle.getString(TIP_LABEL_KEYS[14]), ref.getSpecName() == null ? alarmRange : ref.getSpecName());
         tipContent.addRow(view.resourceBundle.getString(TIP_LABEL_KEYS[16]), ref.getFirstSpecValue() == null ? alarmRange : ref.getFirstSpecValue() + " "
               + view.resourceBundle.getString(TIP_LABEL_KEYS[2]));
         tipContent.addRow(view.resourceBundle.getString(TIP_LABEL_KEYS[0]), ref.getSecondSpecValue() == null ? alarmRange : ref.getSecondSpecValue() + " "
               + view.resourceBundle.getString(TIP_LABEL_KEYS[1]));
         tipContent.addRow(view.resourceBundle.getString(TIP_LABEL_KEYS[8]), ref.getThirdSpecValue() == null ? alarmRange : ref.getThirdSpecValue() + " "
               + view.resourceBundle.getString(TIP_LABEL_KEYS[18]));
         tipContent.addRow(view.resourceBundle.getString(TIP_LABEL_KEYS[6]), ref.getFourthSpecValue() == null ? alarmRange : ref.getFourthSpecValue() + " "
               + view.resourceBundle.getString(TIP_LABEL_KEYS[17]));
         tipContent.addHeader(view.resourceBundle.getString(TIP_LABEL_KEYS[12]));
         tipContent.addRow(
               view.resourceBundle.getString(TIP_LABEL_KEYS[13]),
               !view.hasGainValue(hwItem) ? alarmRange : view.getSettingsModel().getMaxValueB(hwItem) + " "
                     + view.resourceBundle.getString(TIP_LABEL_KEYS[7]));
         tipContent.addRow(view.resourceBundle.getString(TIP_LABEL_KEYS[5]),
               !view.hasLowerBound(hwItem) ? alarmRange : view.getSettingsModel().getMinValueB(hwItem) + " "
                     + view.resourceBundle.getString(TIP_LABEL_KEYS[11]));
         tipContent.addRow(view.resourceBundle.getString(TIP_LABEL_KEYS[9]),
               !view.hasUpperBound(hwItem) ? alarmRange : view.getSettingsModel().getMaxValueA(hwItem) + " "
                     + view.resourceBundle.getString(TIP_LABEL_KEYS[4]));
         tipContent.addRow(view.resourceBundle.getString(TIP_LABEL_KEYS[3]),
               !view.hasNominalValue(hwItem) ? alarmRange : view.getSettingsModel().getMinValueA(hwItem) + " "
                     + view.resourceBundle.getString(TIP_LABEL_KEYS[10]));

         view.infoTip.getTipPanel().setTipContent(tipContent);
      }

      private final TipContent tipContent;

      final AisgMhaSettingsView view;

      InfoTipListener(AisgMhaSettingsView view)
      {
         this.view = view;
         this.tipContent = new TipContent();
      }
   }

   /**
    * Focuses the first field that is enabled but still needs input, checking gain first; the alarm
    * threshold is checked only when gain was not focused or CommissioningPanel.loopGuard is
    * non-zero.
    */
   private class FocusRetryTask implements Runnable
   {
      public void run()
      {
         if (view.gainField.isEnabled() && view.gainField.needsInput())
         {
            view.gainField.requestFocusInWindow();

            if (CommissioningPanel.loopGuard == 0)
            {
               return;
            }
         }

         if (view.alarmThresholdField != null && view.alarmThresholdField.isEnabled() && view.alarmThresholdField.needsInput())
         {
            view.alarmThresholdField.requestFocusInWindow();
         }
      }

      final AisgMhaSettingsView view;

      FocusRetryTask(AisgMhaSettingsView view)
      {
         this.view = view;
      }
   }

   /**
    * Keyboard route to reloadSelection, bound through the refresh button's input and action maps.
    */
   private class RefreshAction extends AbstractAction
   {
      private static final long serialVersionUID = 4837610223586625073L;

      public void actionPerformed(ActionEvent ev)
      {
         view.reloadSelection();
      }

      final AisgMhaSettingsView view;

      RefreshAction(AisgMhaSettingsView owner)
      {
         this.view = owner;
      }
   }

   /**
    * Toggles the selected entry's alarm; the checkbox itself shows the entry's check model
    * installed by updateAlarmFields.
    */
   private class AlarmCheckAction extends AbstractAction
   {
      private static final long serialVersionUID = 1L;

      public void actionPerformed(ActionEvent ev)
      {
         ChannelModel entry = view.getSettingsModel().getSelectedEntry();
         if (entry != null)
         {
            entry.toggleAlarm();
         }
      }

      final AisgMhaSettingsView view;

      AlarmCheckAction(AisgMhaSettingsView owner)
      {
         this.view = owner;
      }
   }

   /**
    * Same notification as PrimaryFocusValidator, used by the serial number field.
    */
   private class SecondaryFocusValidator implements FocusListener
   {

      public void focusGained(FocusEvent ev)
      {
      }

      public void focusLost(FocusEvent ev)
      {
         view.getSettingsModel().onEntryUpdated();
      }

      SecondaryFocusValidator(AisgMhaSettingsView view)
      {
         this.view = view;
      }

      private final AisgMhaSettingsView view;
   }

   public StatusLabel getTitleLabel()
   {
      return titleLabel;
   }

   public JList getElementList()
   {
      return elementList;
   }

   public StatusLabel getMhaTypeLabel()
   {
      return mhaTypeLabel;
   }

   public JComponent getMhaTypeField()
   {
      return mhaTypeField;
   }

   public StatusLabel getScannedInterfaceLabel()
   {
      return scannedInterfaceLabel;
   }

   /**
    * Returns whichever antenna component is visible after the last refresh, not always the combo.
    */
   public JComponent getAntennaInterfaceField()
   {
      return currentAntennaField;
   }

   public StatusLabel getConnectionLabel()
   {
      return connectionLabel;
   }

   public StatusLabel getAntlIdLabel()
   {
      return antlIdLabel;
   }

   public ComboBoxEditorField getAntlIdField()
   {
      return antlIdField;
   }

   public StatusLabel getGainLabel()
   {
      return gainLabel;
   }

   public PTextField getGainField()
   {
      return gainField;
   }

   public StatusLabel getGainUnitLabel()
   {
      return gainUnitLabel;
   }

   public StatusLabel getLnaNumberLabel()
   {
      return lnaNumberLabel;
   }

   public JComponent getLnaNumberField()
   {
      return lnaNumberField;
   }

   public StatusLabel getSerialNumberLabel()
   {
      return serialNumberLabel;
   }

   public JComponent getSerialNumberField()
   {
      return serialNumberField;
   }

   public StatusLabel getProdCodeLabel()
   {
      return prodCodeLabel;
   }

   public JComponent getProdCodeField()
   {
      return prodCodeField;
   }

   public List<JRadioButton> getRadioButtons()
   {
      return radioButtons;
   }

   public JButton getReloadButton()
   {
      return reloadButton;
   }

   public JButton getRefreshButton()
   {
      return refreshButton;
   }

   public JScrollPane getListScrollPane()
   {
      return listScrollPane;
   }

   public InfoTip getInfoTip()
   {
      return infoTip;
   }

   public AntennaPanelBase getScfPanel()
   {
      return scfPanel;
   }

   public StatusLabel getAlarmThresholdLabel()
   {
      return alarmThresholdLabel;
   }

   public StatusLabel getAlarmRangeLabel()
   {
      return alarmRangeLabel;
   }

   public PTextField getAlarmThresholdField()
   {
      return alarmThresholdField;
   }

   public JCheckBox getAlarmCheckBox()
   {
      return alarmCheckBox;
   }

   /**
    * Hook called after the standard fields exist and before the SCF panel is created.
    */
   protected void onCreated()
   {
   }

   /**
    * Hook for rows placed after the alarm rows and before the SCF panel.
    */
   protected void addExtraFooter(LayoutPanel content)
   {
   }

   /**
    * Returns the same object as getSettingsModel, typed as the general model.
    */
   @Override
   public CommissioningModel3 getModel()
   {
      return getSettingsModel();
   }
}

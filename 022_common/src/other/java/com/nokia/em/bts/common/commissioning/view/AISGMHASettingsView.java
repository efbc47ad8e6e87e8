/*
 * Shows and edits the MHA settings held by AISGMHASettingsModel. A list on the left picks the
 * active MHA, and the fields on the right show its type, detection source, usage, antenna, gain,
 * LNA number, serial number, product code and alarm values. buildUI creates every component and
 * then lays them out. initData then selects the first row and fills the fields, and only after
 * that registers the list-selection and page-model listeners, so that first fill reaches neither
 * of them. The final isOnlineCommissioning flag decides whether several fields are value labels or
 * editable combo boxes and text fields, and whether a create button exists. List clicks, create,
 * delete and model events all end in updateView or updateComponentsState, which copy model values,
 * shared documents, validators and enabled flags into the widgets.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.AISGMHASettingsModel;
import com.nokia.em.bts.common.commissioning.model.MHASettings;
import com.nokia.em.bts.common.commissioning.model.ModifiableComboBoxModel;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.model.PageModelListener;
import com.nokia.em.bts.common.commissioning.model.ValidatableListModel;
import com.nokia.em.bts.common.commissioning.scf.raml.AntennaDeviceBean;
import com.nokia.em.bts.common.hwmodel.AbstractCellModel;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.MHAModel;
import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.bts.common.util.ValidationResult;
import com.nokia.em.bts.common.util.ui.ListItem;
import com.nokia.em.bts.common.util.ui.RAMLInfo;
import com.nokia.em.bts.common.util.ui.RAMLSupport;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.sitemgr.gui.commission.pages.TemplateToolTip;
import com.nokia.laf.NetLookAndFeel;
import com.nokia.laf.combobox.NetComboBoxRenderer;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PComboBox;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.infotip.InfoButton;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.text.DecimalDocument;
import com.nokia.widgets.text.DecimalListValidator;
import com.nokia.widgets.text.DiscontinuousNumberRangeValidator;
import com.nokia.widgets.text.PFixedLengthDocument;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.PValidationListener;

import java.awt.BorderLayout;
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
import javax.swing.Action;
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

public abstract class AISGMHASettingsView extends PageView implements PageModelListener
{

    /**
     * Placeholder document for the alarm threshold field. It is installed whenever the selected
     * MHA has no threshold document to show, so the field stops editing the previous MHA's
     * document. Each view instance holds its own copy.
     */
    private final PlainDocument EMPTY_DOCUMENT = new PFixedLengthDocument();

    private PLabel myMHAListTitle;

    /**
     * Single-selection list over the model's MHA list model. doMHAListSelectionChange pushes its
     * selected index into the model's active selection index. Create, delete and modelChanged pull
     * the index back from the model.
     */
    private JList myMHAList;

    @RAMLInfo(moName = "MHA", pName = "mhaType") private PLabel myMHATypeLabel;
    /**
     * A value label when online commissioning, otherwise a mandatory combo box on the model's MHA
     * type combo model. Every cast of this field checks the same flag first.
     */
    private JComponent myMHATypeValue;

    @RAMLInfo(moName = "MHA", pName = "scannedAntennaInterface") private PLabel myDetectedFromLabel;
    /**
     * Both detected-from widgets are built and laid out. updateView makes exactly one of them
     * visible and points myDetectedFromField at it, depending on the model's
     * isDetectedFromChangable.
     */
    private PComboBox myDetectedFromFieldComboBox;
    private PLabel myDetectedFromFieldLabel;
    // myDetectedFromField points to myDetectedFromFieldComboBox or myDetectedFromFieldLabel depending on
    // whether the detected from value is changeable
    private JComponent myDetectedFromField;

    @RAMLInfo(moName = "MHA", pName = "connection") private PLabel myUsedInLabel;

    @RAMLInfo(moName = "MHA", pName = "antlId") private PLabel myAntennaLabel;

    /**
     * Mandatory combo box over the model's antenna combo model. updateAntennaComboState recomputes
     * its enabled and mandatory flags from the model.
     */
    private PComboBox myAntennaComboBox;

    @RAMLInfo(moName = "MHA", pName = "mhaGain") private PLabel myMHAGainLabel;

    /**
     * Its document is swapped for the selected MHA's gain document, and its validation listener
     * replaced, on each call to parseMHAGainRange.
     */
    private PTextField myMHAGainField;

    private PLabel myMHAGainRangeLabel;

    @RAMLInfo(moName = "MHA", pName = "lnaNumber") private PLabel myLNANumberLabel;

    // field can switch from text to combo box - depends on isOnlineCommissioning flag
    private JComponent myLNANumberField;

    @RAMLInfo(moName = "MHA", pName = "serNum") private PLabel mySerialNumberLabel;

    // field can switch from text to text field - depends on isOnlineCommissioning flag
    private JComponent mySerialNumberField;

    @RAMLInfo(moName = "MHA", pName = "prodCode") private PLabel myProductCodeLabel;

    // field can switch from text to text field - depends on isOnlineCommissioning flag
    private JComponent myProductCodeField;

    /**
     * One radio button per BTS usage from the model, all in one ButtonGroup. Each button's action
     * command holds the usage value that updateUsedInStates compares with MHASettings.getUsedIn.
     */
    private List<JRadioButton> myUsedInButtons;

    /*
     * buttons
     */
    private JButton myCreateMHAButton;

    private JButton myDeleteMHAButton;

    private JScrollPane myMHAListScrollPane;

    /**
     * The gain validation listener currently attached to myMHAGainField. parseMHAGainRange keeps
     * it here so it can remove it before adding the next one; without this, listeners from earlier
     * MHAs would pile up on the field.
     */
    private PValidationListener validator;

    private InfoButton myInfoButton;

    /**
     * Built last in createUIComponents. updateView hands it the selected MHA model and band table
     * whenever an MHA model exists.
     */
    @RAMLSupport(moNames = "MHA", moClasses = AntennaDeviceBean.class)
    private AntennaDeviceAdditionalDataPanel myAdditionalDataPanel;

    /*
     * Alarm related UI componets
     */
    @RAMLInfo(moName = "MHA", pName = "alarmThresholdLevel") private PLabel myAlarmThresholdLabel;

    private PLabel myAlarmTresholdRange;

    private PTextField myAlarmThresholdField;

    private JCheckBox myMHAAlarmsEnabled;

    /**
     * The threshold validation listener currently attached to myAlarmThresholdField, removed by
     * parseAlarmTresholdRange before a new one is added.
     */
    private PValidationListener thresholdValidator;

    /**
     * Copied once from the parent model in the constructor. Every create method reads it, so the
     * kind of widget used for each field never changes after construction.
     */
    private final boolean isOnlineCommissioning;

    public AISGMHASettingsView(Controller parent, PageModel model)
    {
        super(parent, model);
        isOnlineCommissioning = getModel().getParentModel().isOnlineCommissioning();
    }

    @Override
    public void buildUI()
    {
        // Components must exist before layoutUI places them, so creation always runs first.
        createUIComponents();
        layoutUI();
    }

    protected void createUIComponents()
    {
        // Order matters here: createMHAListUI builds myMHATypeLabel, and createMHATypeUI calls
        // setLabelFor on that label.
        createMHAListUI();
        createCreateAndDeleteMHAButton();
        createMHATypeUI();
        createDetctedFromUI();
        createUsedInUI();
        createAntennaUI();
        createMHAGainUI();
        createLNANumberUI();
        createSerialNumberUI();
        createProductCode();
        createMHAInfoUI();
        createAlarmUI();
        createDcPowerSourceUI();
        // The Import from BTS choice comes from the overridable ifSupportImportFromBTSButton. The
        // online flag is read again from the parent model.
        myAdditionalDataPanel = new AntennaDeviceAdditionalDataPanel(ifSupportImportFromBTSButton(),
                getModel().getParentModel().isOnlineCommissioning());
    }

    /**
     * Decide whether to create or not Import from BTS button depending on product type specific MHA model. Override
     * this method in product specific views to set the proper value.
     * 
     * @return true if the Import from BTS button is supported
     */
    protected boolean ifSupportImportFromBTSButton()
    {
        // Default for the base view. updateView also checks this flag before it touches the import
        // button state.
        return true;
    }

    /**
     * Builds a four-column MigLayout grid: the list panel, the labels, the value fields and a
     * trailing column for range labels or the info button. Then it localizes the whole hierarchy.
     */
    protected void layoutUI()
    {
        setInfoText(myRB.getString("AMS.PageInfo_Text"));

        // Columns in offline mode are: list, label, a fill column fixed at 185 px for the editors,
        // and a trailing column. Rows are separated by 6 px.
        MigLayout layout = new MigLayout("wrap 4, insets 12 12 6 0, alignx left",
                "[][][fill,185!][]", "[]6[]");
        if (isOnlineCommissioning)
        {
            // Online the column constraints are dropped, so columns size to their content, and the
            // split 3 constraints below keep a value and its neighbours in one cell.
            layout.setColumnConstraints(null);
        }

        final PPanel leftPanel = layoutLeftPanel();

        final PPanel mainPanel = new PPanel(layout);
        mainPanel.add(myMHAListTitle, "spanx, wrap");
        // The left panel spans every following row of the first column, so the label and field
        // pairs fill columns two to four beside it.
        mainPanel.add(leftPanel, "spany, aligny top");
        mainPanel.add(myMHATypeLabel);
        if (isOnlineCommissioning)
        {
            // split 3 puts the type value and the info button in the same cell when online.
            mainPanel.add(myMHATypeValue, "split 3");
        }
        else
        {
            mainPanel.add(myMHATypeValue);
        }
        mainPanel.add(myInfoButton, "wrap");

        mainPanel.add(myDetectedFromLabel, "");
        // Both detected-from widgets take this row. hidemode 3 drops the invisible one from the
        // layout, so only the widget chosen by updateView takes space.
        mainPanel.add(myDetectedFromFieldLabel, "hidemode 3,wrap");
        mainPanel.add(myDetectedFromFieldComboBox, "hidemode 3,wrap");

        mainPanel.add(myUsedInLabel, "aligny top");
        final PPanel panelUsedIn = new PPanel(new MigLayout("insets 0, flowy", "", "[]0[]"));
        for (final JRadioButton myUsedInButton : myUsedInButtons)
            panelUsedIn.add(myUsedInButton);
        // The group label points at the first usage button. This needs getBTSUsages to return at
        // least one item; with an empty list get(0) throws IndexOutOfBoundsException.
        myUsedInLabel.setLabelFor(myUsedInButtons.get(0));
        mainPanel.add(panelUsedIn, "wrap");

        mainPanel.add(myAntennaLabel, "");
        mainPanel.add(myAntennaComboBox, "wrap");

        mainPanel.add(myMHAGainLabel, "");
        mainPanel.add(myMHAGainField, (isOnlineCommissioning ? "split 3" : ""));
        mainPanel.add(myMHAGainRangeLabel, "wrap");

        mainPanel.add(myLNANumberLabel, "");
        mainPanel.add(myLNANumberField, "wrap");

        mainPanel.add(mySerialNumberLabel, "");
        mainPanel.add(mySerialNumberField, "wrap");

        mainPanel.add(myProductCodeLabel, "");
        mainPanel.add(myProductCodeField, "wrap");

        /*
         * Add AISG mode layout to subclass
         */
        layoutAISGModePanel(mainPanel);

        // Alarm widgets exist only when isCreateAlarmUINeeded returned true in createAlarmUI. The
        // same check guards their layout here, so a subclass must return the same value on every
        // call or null components would be added.
        if (isCreateAlarmUINeeded())
        {
            mainPanel.add(myMHAAlarmsEnabled, "spanx");
            // gapLeft 22 indents the threshold row under the checkbox. hidemode 0 keeps its space
            // while updateMHAAlarmsState hides these widgets.
            mainPanel.add(myAlarmThresholdLabel, "hidemode 0,gapLeft 22");
            mainPanel.add(myAlarmThresholdField, "hidemode 0,split 3");
            mainPanel.add(myAlarmTresholdRange, "hidemode 0,wrap");
        }
        // Subclass hook placed after the alarm rows and before the additional data panel.
        layoutDcPowerSourcePanel(mainPanel);

        mainPanel.add(myAdditionalDataPanel, "spanx, gaptop 6");

        add(mainPanel, BorderLayout.CENTER);

        /*
         * Localize the component hierarchy from the resource bundle.
         */
        final Localizer localizer = LocalizerRegistry.lookup("swing");
        localizer.setResourceBundle(myRB);
        localizer.localizeObjectHierarchy(new SwingHierarchyIterator(this));
    }

    private PPanel layoutLeftPanel()
    {
        final PPanel leftPanel = new PPanel(new MigLayout("wrap 1, insets 0", "[fill]", "[]6[]"));
        leftPanel.add(myMHAListScrollPane);
        // The create button exists only offline; see createCreateAndDeleteMHAButton.
        if (!isOnlineCommissioning)
            leftPanel.add(myCreateMHAButton);
        leftPanel.add(myDeleteMHAButton);
        return leftPanel;
    }

    /**
     * Called from layoutUI after the product code row and before the alarm rows, with the main
     * panel as parent.
     */
    protected void layoutAISGModePanel(final PPanel parent)
    {
        // placeholder for subclasses
    }

    private void createMHAListUI()
    {
        /*
         * MHA list
         */
        myMHAListTitle = new PLabel();
        myMHAListTitle.setName("AMS.MHAListTitle");
        myMHAListTitle.setLabelType(ClientProperties.LABEL_TITLE);

        // The list and its icon renderer share the same list model, which the renderer reads when
        // it flags duplicates.
        myMHAList = new JList(getModel().getMHAListModel());
        myMHAList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        myMHAList.setCellRenderer(new MHAListIconRender(getModel().getMHAListModel()));
        /*
         * Set width of mha list a bit larger (120 + 10 * size increment).
         */
        int textSize = NetLookAndFeel.getFontSizeIncrement();
        // For example, a font size increment of 2 gives cells 140 px wide. The height is fixed at
        // 16 px whatever the font.
        final Dimension mhaListSize = new Dimension(120 + (10 * textSize), 16);
        myMHAList.setFixedCellWidth(mhaListSize.width);
        myMHAList.setFixedCellHeight(mhaListSize.height);
        myMHAList.setVisibleRowCount(12);
        myMHAList.setName("AISGMHAsList");
        myMHAListScrollPane = new JScrollPane(myMHAList, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        // The preferred height of 250 px is set on the scroll pane. Horizontal scrolling is off
        // because cells have a fixed width that matches the pane.
        myMHAListScrollPane.setPreferredSize(new Dimension(mhaListSize.width, 250));

        // Created here rather than in createMHATypeUI, because that method calls setLabelFor on
        // this label.
        myMHATypeLabel = new PLabel();
        myMHATypeLabel.setName("AMS.MHATypeLabel");
        myMHATypeLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
    }

    private void createCreateAndDeleteMHAButton()
    {
        // Online the create button is never built and stays null, so every later use of it sits
        // behind the same isOnlineCommissioning check.
        if (!isOnlineCommissioning)
            createCreateMHAButton();

        createDeleteMHAButton();
    }

    private void createDeleteMHAButton()
    {
        myDeleteMHAButton = new JButton();
        myDeleteMHAButton.setName("AMS.DeleteMHAButton");
        // A click and the Delete key binding below both call deleteCurrentMHA.
        myDeleteMHAButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                deleteCurrentMHA();
            }
        });

        Action delete = new AbstractAction()
        {
            private static final long serialVersionUID = 4837610223586625073L;

            @Override
            public void actionPerformed(ActionEvent e)
            {
                deleteCurrentMHA();
            }
        };

        // WHEN_IN_FOCUSED_WINDOW lets Delete trigger the action while focus is anywhere in the
        // window, unless the focused component consumes the key first, as a text field does for
        // its own editing.
        myDeleteMHAButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
                KeyStroke.getKeyStroke("DELETE"), "delete");
        myDeleteMHAButton.getActionMap().put("delete", delete);
    }

    private void createCreateMHAButton()
    {
        myCreateMHAButton = new JButton();
        myCreateMHAButton.setName("AMS.CreateMHAButton");
        myCreateMHAButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                createMHA();
            }
        });
    }

    private void createMHAInfoUI()
    {
        myInfoButton = new InfoButton();
        myInfoButton.setIcon(myRB.getImageIcon("Info16"));
        myInfoButton.setMargin(new Insets(2, 2, 3, 3));
        myInfoButton.addActionListener(new ActionListener()
        {
            // One tooltip per button, cleared and refilled on each click.
            private final TemplateToolTip toolTip = new TemplateToolTip();

            // Builds the tooltip each time it is shown, from the currently selected MHA. This
            // assumes a selected MHA exists. A missing MHA model, null values, and negative or
            // missing working frequencies appear as empty text.
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // Both lookups use the settings selected at click time, so the tip always
                // describes the MHA shown in the form.
                MHAModel mhaModel = getModel().getSelectedActiveMHASettings().getMHAModel();
                AntennaModel antModel = getModel().getSelectedActiveMHASettings().getCommissionedAntenna();
                String noValue = "";
                toolTip.clear();
                toolTip.addTitle(myRB.getString("MHA.Infotip.MHATitle"));
                // A frequency line shows the value followed by a space and the localized MHz text,
                // or an empty string when the MHA model or that value is null.
                toolTip.addLine(myRB.getString("MHAAdditionData.SubunitType"), mhaModel == null || mhaModel.getSubunitType() == null ? noValue
                        : mhaModel.getSubunitType());
                toolTip.addLine(myRB.getString("MHAAdditionData.MinRXFrequency"),
                                mhaModel == null || mhaModel.getMinRXFrequency() == null ? noValue
                                        : mhaModel.getMinRXFrequency() + " "
                                                + myRB.getString("HModel.Mhz_Text"));
                toolTip.addLine(myRB.getString("MHAAdditionData.MaxRXFrequency"),
                                mhaModel == null || mhaModel.getMaxRXFrequency() == null ? noValue
                                        : mhaModel.getMaxRXFrequency() + " "
                                                + myRB.getString("HModel.Mhz_Text"));
                toolTip.addLine(myRB.getString("MHAAdditionData.MinTXFrequency"),
                                mhaModel == null || mhaModel.getMinTXFrequency() == null ? noValue
                                        : mhaModel.getMinTXFrequency() + " "
                                                + myRB.getString("HModel.Mhz_Text"));
                toolTip.addLine(myRB.getString("MHAAdditionData.MaxTXFrequency"),
                                mhaModel == null || mhaModel.getMaxTXFrequency() == null ? noValue
                                        : mhaModel.getMaxTXFrequency() + " "
                                                + myRB.getString("HModel.Mhz_Text"));
                // The second section shows the model's working frequencies for the commissioned
                // antenna. Each one is guarded by its isXxxWorkingFrequencyAvailable check.
                toolTip.addTitle(myRB.getString("MHA.Infotip.RadioTitle"));
                toolTip.addLine(myRB.getString("MHAAdditionData.MinRXFrequency"),
                                !isMinRxWorkingFrequencyAvailable(antModel) ? noValue
                                        : getModel().getMinRxWorkingFrequency(antModel) + " "
                                                + myRB.getString("HModel.Mhz_Text"));
                toolTip.addLine(myRB.getString("MHAAdditionData.MaxRXFrequency"),
                                !isMaxRxWorkingFrequencyAvailable(antModel) ? noValue
                                        : getModel().getMaxRxWorkingFrequency(antModel) + " "
                                                + myRB.getString("HModel.Mhz_Text"));
                toolTip.addLine(myRB.getString("MHAAdditionData.MinTXFrequency"),
                                !isMinTxWorkingFrequencyAvailable(antModel) ? noValue
                                        : getModel().getMinTxWorkingFrequency(antModel) + " "
                                                + myRB.getString("HModel.Mhz_Text"));
                toolTip.addLine(myRB.getString("MHAAdditionData.MaxTXFrequency"),
                                !isMaxTxWorkingFrequencyAvailable(antModel) ? noValue
                                        : getModel().getMaxTxWorkingFrequency(antModel) + " "
                                                + myRB.getString("HModel.Mhz_Text"));
                myInfoButton.getInfoTip().setTipContent(toolTip);
            }
        });

    }

    /**
     * True only when there is an antenna and the model's minimum RX working frequency for it is
     * non-null and not negative. A value of 0 is shown; -1 is left blank. The three methods below
     * apply the same rule to the other limits.
     */
    private boolean isMinRxWorkingFrequencyAvailable(AntennaModel antModel)
    {
        return (antModel != null) && (getModel().getMinRxWorkingFrequency(antModel) != null)
                && !(getModel().getMinRxWorkingFrequency(antModel) < 0);
    }

    private boolean isMaxRxWorkingFrequencyAvailable(AntennaModel antModel)
    {
        return (antModel != null) && (getModel().getMaxRxWorkingFrequency(antModel) != null)
                && !(getModel().getMaxRxWorkingFrequency(antModel) < 0);
    }

    private boolean isMinTxWorkingFrequencyAvailable(AntennaModel antModel)
    {
        return (antModel != null) && (getModel().getMinTxWorkingFrequency(antModel) != null)
                && !(getModel().getMinTxWorkingFrequency(antModel) < 0);
    }

    private boolean isMaxTxWorkingFrequencyAvailable(AntennaModel antModel)
    {
        return (antModel != null) && (getModel().getMaxTxWorkingFrequency(antModel) != null)
                && !(getModel().getMaxTxWorkingFrequency(antModel) < 0);
    }

    private void createMHATypeUI()
    {
        if (isOnlineCommissioning)
        {
            myMHATypeValue = PLabel.createValueText();
        }
        else
        {
            // Offline the type is picked from a mandatory combo box that shows EMPTY_COMBO_ITEM
            // when nothing is chosen.
            myMHATypeValue = new PComboBox(getModel().getMHATypeComboModel());
            myMHATypeValue.setName("HHATypeValueSelector");
            ((PComboBox) myMHATypeValue).setEmptyItem(ModifiableComboBoxModel.EMPTY_COMBO_ITEM);
            ((PComboBox) myMHATypeValue).setMandatoryEntry(true);
        }
        myMHATypeLabel.setLabelFor(myMHATypeValue);
    }

    private void createDetctedFromUI()
    {
        myDetectedFromLabel = new PLabel();
        myDetectedFromLabel.setName("AMS.DetectedFromLabel");
        myDetectedFromLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

        myDetectedFromFieldLabel = PLabel.createValueText();
        // Mandatory combo box over the model's detected-from combo model, with the same empty-item
        // convention as the other combo boxes.
        myDetectedFromFieldComboBox = new PComboBox(getModel().getDetectedFromComboModel());
        myDetectedFromFieldComboBox.setName("MHADetectedFromFieldSelector");
        myDetectedFromFieldComboBox.setMandatoryEntry(true);
        myDetectedFromFieldComboBox.setEmptyItem(ModifiableComboBoxModel.EMPTY_COMBO_ITEM);

        // The combo box is the initial choice. updateView may switch to the label later.
        myDetectedFromField = myDetectedFromFieldComboBox;
        myDetectedFromLabel.setLabelFor(myDetectedFromField);
    }

    private void createUsedInUI()
    {
        myUsedInLabel = new PLabel();
        myUsedInLabel.setName("AMS.UsedInLabel");
        myUsedInLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

        myUsedInButtons = new ArrayList<JRadioButton>();

        List<ListItem<String>> btsUsages = getModel().getBTSUsages();

        ButtonGroup group = new ButtonGroup();
        for (ListItem<String> item : btsUsages)
        {
            // The button text is the item's toString and the action command is its value.
            // UsedInAction passes that value to the model when the button is clicked.
            final JRadioButton button = new JRadioButton(new UsedInAction(item.toString(), item.getValue()));
            button.setName(item.toString());
            myUsedInButtons.add(button);
            group.add(button);
        }
    }

    private void createAntennaUI()
    {
        /*
         * Set width of antenna list a bit larger (120 + 10 * size increment).
         */
        int textSize = NetLookAndFeel.getFontSizeIncrement();
        // Same width formula as the MHA list, so the antenna combo box lines up with it.
        final Dimension mhaListSize = new Dimension(120 + (10 * textSize), 16);
        myAntennaComboBox = new PComboBox(getModel().getAntennaComboModel());
        myAntennaComboBox.setRenderer(new AntennaComboBoxRenderer(myAntennaComboBox));
        myAntennaComboBox.setPreferredSize(new Dimension(mhaListSize.width, 20));
        myAntennaComboBox.setEmptyItem(ModifiableComboBoxModel.EMPTY_COMBO_ITEM);
        myAntennaComboBox.setMandatoryEntry(true);
        myAntennaComboBox.setName("AntennaComboBox");

        myAntennaLabel = PLabel.createSystemText();
        myAntennaLabel.setName("AMS.AntennaLabel");
        myAntennaLabel.setLabelFor(myAntennaComboBox);
    }

    private void createMHAGainUI()
    {
        myMHAGainRangeLabel = PLabel.createRangeLabel();
        // The index equals the length of the dB units text, which parseMHAGainRange always puts at
        // the start of this label's text.
        myMHAGainRangeLabel.setRangeTextIndex(myRB.getString("ALS.UnitsDecibel_Text").length());

        // Four columns wide. The model's gain document replaces the field's document in
        // parseMHAGainRange.
        myMHAGainField = new PTextField(4);
        myMHAGainField.setMandatoryEntry(true);
        myMHAGainField.setName("MHAGainTextField");

        myMHAGainLabel = PLabel.createSystemText();
        myMHAGainLabel.setName("AMS.MHAGainLabel");
        myMHAGainLabel.setLabelFor(myMHAGainField);
    }

    private void createLNANumberUI()
    {
        myLNANumberLabel = new PLabel();
        myLNANumberLabel.setName("AMS.LNANumberLabel");
        myLNANumberLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

        if (isOnlineCommissioning)
        {
            myLNANumberField = PLabel.createValueText();
        }
        else
        {
            // Offline the LNA number is a mandatory combo box over the model's LNA number combo
            // model.
            myLNANumberField = new PComboBox(getModel().getLNANumberComboModel());
            myLNANumberField.setName("MHALNANumberFieldSelector");
            ((PComboBox) myLNANumberField).setMandatoryEntry(true);
            ((PComboBox) myLNANumberField).setEmptyItem(ModifiableComboBoxModel.EMPTY_COMBO_ITEM);
        }
        myLNANumberLabel.setLabelFor(myLNANumberField);
    }

    private void createSerialNumberUI()
    {
        mySerialNumberLabel = new PLabel();
        mySerialNumberLabel.setName("AMS.SerialNumberLabel");
        mySerialNumberLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

        if (isOnlineCommissioning)
        {
            mySerialNumberField = PLabel.createValueText();
        }
        else
        {
            // Offline this is a 12-column mandatory text field. updateView replaces its document
            // with the selected MHA's serial number document.
            mySerialNumberField = new PTextField();
            mySerialNumberField.setName("SerialNumberTextField");
            ((PTextField) mySerialNumberField).setColumns(12);
            ((PTextField) mySerialNumberField).setMandatoryEntry(true);
            mySerialNumberField.addFocusListener(new FocusListener()
            {
                @Override
                public void focusGained(FocusEvent e)
                {
                }

                @Override
                public void focusLost(FocusEvent e)
                {
                    // Runs each time focus leaves the field. The typed text is already in the
                    // MHA's document by then, so the model sees the edited value.
                    getModel().correctMixedModeForSelectedMHA();
                }
            });
        }
        mySerialNumberLabel.setLabelFor(mySerialNumberField);
    }

    private void createProductCode()
    {
        myProductCodeLabel = new PLabel();
        myProductCodeLabel.setName("AMS.ProductCodeLabel");
        myProductCodeLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

        if (isOnlineCommissioning)
        {
            myProductCodeField = PLabel.createValueText();
        }
        else
        {
            myProductCodeField = new PTextField();
            myProductCodeField.setName("ProductCodeTextField");
            ((PTextField) myProductCodeField).setColumns(12);
            ((PTextField) myProductCodeField).setMandatoryEntry(true);
            // Same focus-lost hook as the serial number field, so an edit to either field makes
            // the model run correctMixedModeForSelectedMHA.
            myProductCodeField.addFocusListener(new FocusListener()
            {
                @Override
                public void focusGained(FocusEvent e)
                {
                }

                @Override
                public void focusLost(FocusEvent e)
                {
                    getModel().correctMixedModeForSelectedMHA();
                }
            });
        }
        myProductCodeLabel.setLabelFor(myProductCodeField);
    }

    /**
     * When isCreateAlarmUINeeded is false, every alarm widget stays null. updateMHAAlarmsState and
     * parseAlarmTresholdRange return early on the same check, and requestFocusToInvalidField tests
     * the threshold field for null.
     */
    protected void createAlarmUI()
    {

        if (isCreateAlarmUINeeded())
        {
            myMHAAlarmsEnabled = new JCheckBox(new AbstractAction()
            {

                private static final long serialVersionUID = 1L;

                @Override
                public void actionPerformed(ActionEvent e)
                {
                    // Clicking toggles the state in the selected MHASettings. The checkbox's
                    // button model is replaced by that MHA's own in updateMHAAlarmsState, so the
                    // checked state lives in the settings, not in the view.
                    MHASettings mhaSettings = getModel().getSelectedActiveMHASettings();
                    if (mhaSettings != null)
                    {
                        mhaSettings.changeAlarmEnabledState();
                    }
                }
            });
            myMHAAlarmsEnabled.setName("AMS.mhaAlarmsEnabled");

            myAlarmThresholdLabel = PLabel.createSystemText();
            myAlarmThresholdLabel.setName("AMS.alarmThreshold");

            // Starts on the placeholder document until an MHA with a threshold document is shown.
            myAlarmThresholdField = new PTextField(EMPTY_DOCUMENT, "", 4);
            myAlarmThresholdField.setMandatoryEntry(true);
            myAlarmThresholdField.setValidateOnFocusLost(true);
            // The width is the pixel width of the sample string "WWWWWI" in the view font plus the
            // font size increment. Setting the minimum, preferred and maximum sizes to the same
            // value pins the field size in the layout.
            int width = (Tools.getStringWidth(getFont(), "WWWWWI") + NetLookAndFeel.getFontSizeIncrement());
            int height = (myAlarmThresholdField.getPreferredSize().height + NetLookAndFeel.getFontSizeIncrement());
            myAlarmThresholdField.setPreferredSize(new Dimension(width, height));
            myAlarmThresholdField.setMaximumSize(new Dimension(width, height));
            myAlarmThresholdField.setMinimumSize(new Dimension(width, height));

            myAlarmTresholdRange = PLabel.createRangeLabel();
            myAlarmTresholdRange.setRangeTextIndex(myRB.getString("AMS.alarmThresholdUnits_Text").length());
        }
    }

    /**
     * Deletes the selected MHA through the model, then brings the list selection, the form and the
     * focus in line with the selection the model chose.
     */
    protected void deleteCurrentMHA()
    {
        int seletctedIndexBeforeDelete = getModel().getActiveMHASelectionIndex();
        getModel().deleteSelectedActiveMHA();
        myMHAList.setSelectedIndex(getModel().getActiveMHASelectionIndex());
        // If the model keeps the same index after the delete (for example row 2 now holds the next
        // MHA), setSelectedIndex fires no selection event. The form is therefore refreshed
        // directly here.
        if (seletctedIndexBeforeDelete == getModel().getActiveMHASelectionIndex())
        {
            doMHAListSelectionChange();
        }

        // When the settings now selected are not editable, the form and list are disabled, the
        // list selection is cleared, and offline focus moves to the create button. This relies on
        // the model still returning a selected settings object after the delete.
        if (!getModel().getSelectedActiveMHASettings().isEditable())
        {
            updateComponentsState(false);
            myMHAList.clearSelection();
            if (!isOnlineCommissioning)
            {
                myCreateMHAButton.requestFocusInWindow();
            }
        }

        repaint();
    }

    /**
     * Asks the model to create and select a new MHA, mirrors its index in the list, and refreshes
     * the form.
     */
    public void createMHA()
    {
        getModel().createActiveMHA();
        myMHAList.setSelectedIndex(getModel().getActiveMHASelectionIndex());
        updateView();
        // With exactly one MHA, and that one editable, the form is re-enabled. This undoes the
        // disabled state that deleteCurrentMHA and activated set through
        // updateComponentsState(false).
        if ((getModel().getActiveMHASettingsList().size() == 1)
                && (getModel().getSelectedActiveMHASettings().isEditable()))
        {
            updateComponentsState(true);
        }
        scrollListToView();
        repaint();
    }

    /**
     * Scroll to last cell of list.
     */
    private void scrollListToView()
    {
        // The last row is one less than the model size. For example, 5 entries scroll row 4 into
        // view.
        final int lastIndex = getModel().getMHAListModel().getSize();
        Rectangle rect = myMHAList.getCellBounds(lastIndex - 1, lastIndex - 1);
        myMHAListScrollPane.getViewport().scrollRectToVisible(rect);
    }

    @Override
    public AISGMHASettingsModel getModel()
    {
        // The page model must be an AISGMHASettingsModel; any other type makes this cast throw
        // ClassCastException.
        return (AISGMHASettingsModel) super.getModel();
    }

    @Override
    public void initData()
    {
        // The first row is selected before the listener is added below, so this initial selection
        // does not run doMHAListSelectionChange.
        myMHAList.setSelectedIndex(0);
        updateView();
        myMHAList.addListSelectionListener(new MHAListSelectionHandler());
        // Registered last, so model events only arrive once the widgets hold data.
        getModel().addPageModelListener(this);
    }

    @Override
    public void activated()
    {
        // The form is enabled according to the selected MHA's editability. When that MHA is not
        // editable, the list selection is cleared and offline focus goes to the create button.
        final boolean isMhaEditable = getModel().getSelectedActiveMHASettings().isEditable();
        updateComponentsState(isMhaEditable);
        if (isMhaEditable)
        {
            myMHAList.requestFocusInWindow();
        }
        else
        {
            myMHAList.clearSelection();
            if (!isOnlineCommissioning)
            {
                myCreateMHAButton.requestFocusInWindow();
            }
        }
        updateView();
    }

    @Override
    public ValidationResult validateUserInput()
    {
        // Performs no checks of its own. Range checks are attached as validation listeners on the
        // gain and threshold fields.
        return ValidationResult.createOkResult();
    }

    public boolean validateCurrentMode()
    {
        // Always true here. Subclasses can override this public method.
        return true;
    }

    /**
     * Copies the selected MHA's values into the widgets, picks the detected-from widget, and
     * rebuilds the gain and alarm ranges.
     */
    protected void updateView()
    {
        // The combo box is re-selected with the item its own model already holds, so the displayed
        // selection matches the model.
        myAntennaComboBox.setSelectedItem(getModel().getAntennaComboModel().getSelectedItem());

        // Online the LNA number, serial number, product code and MHA type are shown as label text,
        // taken from the model's selected combo items or from the MHA's documents.
        if (isOnlineCommissioning)
        {
            /*
             * Set ListItem<String> on PLabel
             */
            ((PLabel) myLNANumberField).setText(getModel().getLNANumberComboModel().getSelectedItem().toString());

            /*
             * Set ListItem<String> on both PComboBox and JLabel
             */
            myDetectedFromFieldLabel.setText(getModel().getDetectedFromComboModel().getSelectedItem().toString());
            // The combo box is kept in step as well, because the model may later allow changing
            // the detected-from value, and updateView would then show the combo box instead.
            myDetectedFromFieldComboBox.setSelectedItem(getModel().getDetectedFromComboModel().getSelectedItem());

            /*
             * Set serial number on PLabel
             */
            ((PLabel) mySerialNumberField).setText(getModel().getSelectedActiveMHASettings().getSerialNumber()
                    .getValue());

            /*
             * Set product code on PLabel
             */
            ((PLabel) myProductCodeField).setText(getModel().getSelectedActiveMHASettings().getProductCode().getValue());

            /*
             * Set MHA type on PLabel
             */
            ((PLabel) myMHATypeValue).setText((getModel().getSelectedActiveMHASettings().getMHAtype() == null) ? ""
                    : getModel().getSelectedActiveMHASettings().getMHAtype().toString());
            // Online, the info button is shown only for an editable MHA, and the delete button
            // only when the model allows it.
            myInfoButton.setVisible(getModel().getSelectedActiveMHASettings().isEditable());

            myDeleteMHAButton.setVisible(getModel().isDeleteMHAButtonVisible());
        }
        else
        {
            /*
             * Set ListItem<String> on PComboBox
             */
            Object selected = getModel().getLNANumberComboModel().getSelectedItem();
            // An LNA ListItem whose value is the empty string is swapped for EMPTY_COMBO_ITEM, so
            // the combo box shows its empty entry.
            if (selected instanceof ListItem)
            {
                ListItem item = (ListItem) selected;
                if ("".equals(item.getValue()))
                    selected = ModifiableComboBoxModel.EMPTY_COMBO_ITEM;
            }
            ((PComboBox) myLNANumberField).setSelectedItem(selected);

            /*
             * Set ListItem<String> on PComboBox
             */
            myDetectedFromFieldComboBox.setSelectedItem(getModel().getDetectedFromComboModel().getSelectedItem());

            /*
             * Set MHA type on PComboBox
             */
            ((PComboBox) myMHATypeValue).setSelectedItem(getModel().getMHATypeComboModel().getSelectedItem());

            /*
             * Set MHA type on PComboBox when the value is supported
             */
            Object item = getModel().getMHATypeComboModel().getSelectedItem();
            // This second assignment decides the final selection. A type not in getActiveMHATypes
            // is shown as EMPTY_COMBO_ITEM.
            if (getModel().getActiveMHATypes().contains(item))
                ((PComboBox) myMHATypeValue).setSelectedItem(item);
            else
                ((PComboBox) myMHATypeValue).setSelectedItem(ModifiableComboBoxModel.EMPTY_COMBO_ITEM);

            /*
             * Set serial number / product code documents on PTextField
             */
            ((PTextField) mySerialNumberField).setDocument(getModel().getSelectedActiveMHASettings()
                    .getSerialNumber());
            ((PTextField) myProductCodeField).setDocument(getModel().getSelectedActiveMHASettings().getProductCode());

        }
        // Repainted in both modes, because either the label text or the combo selection may have
        // changed.
        myLNANumberField.repaint();

        // Exactly one of the two detected-from widgets ends up visible, and myDetectedFromField
        // then points at it for updateComponentsState and getDetectedFromField.
        if (getModel().isDetectedFromChangable())
        {
            /*
             * Set detected from on PComboBox
             */
            myDetectedFromField = myDetectedFromFieldComboBox;
            myDetectedFromFieldLabel.setVisible(false);
        }
        else
        {
            /*
             * Set detected from on PLabel
             */
            myDetectedFromField = myDetectedFromFieldLabel;
            myDetectedFromFieldComboBox.setVisible(false);
        }
        myDetectedFromField.setVisible(true);
        myDetectedFromField.repaint();

        myMHATypeValue.repaint();

        // parseMHAGainRange installs the selected MHA's gain document before formatMHAGainField
        // rewrites its text. In that order the two-decimal formatting is written into the new
        // MHA's document.
        updateAntennaComboState();
        myAntennaComboBox.repaint();
        parseMHAGainRange();
        formatMHAGainField();
        final MHAModel mhaModel = getModel().getSelectedActiveMHASettings().getMHAModel();
        // Without an MHA model the additional data panel is not updated and keeps what it showed
        // before.
        if (null != mhaModel)
        {
            /*
             * Pass anteBandTableModel to AntennaDeviceAdditionalDataPanel for AMS antennaDevice, used to import from
             * BTS Site Configuration by updating AntennaBandTableModel using the band table data retrieved from BTS
             * Site Config
             */
            myAdditionalDataPanel.setModel(mhaModel, getModel().getSelectedActiveMHASettings().getAnteBandTableModel());

            if (ifSupportImportFromBTSButton())
            {
                // The import button is shown only online, and only while the MHA model is not yet
                // site-configuration commissioned.
                final boolean isVisible = isOnlineCommissioning && !mhaModel.isSiteConfCommissioned();
                myAdditionalDataPanel.updateImportFromBTSButtonState(isVisible);
            }
        }

        // The alarm state is set first. parseAlarmTresholdRange runs after it, so its choice of
        // threshold document is the one that stays.
        updateMHAAlarmsState();
        parseAlarmTresholdRange();
    }

    /**
     * Rewrites the gain text with two decimals and '.' as separator, whatever the locale.
     * Examples: ".5" becomes "0.5" and then "0.50"; "3" becomes "3.00". Text that does not parse,
     * such as "" or a lone ".", throws inside the try block. It is logged at debug level and the
     * text is left as it was.
     */
    public void formatMHAGainField()
    {
        try
        {
            String sGain = myMHAGainField.getText();
            if (sGain != null)
            {
                if (sGain.startsWith(".") && (sGain.length() > 1))
                {
                    sGain = "0" + sGain;
                }
                DecimalFormatSymbols symbols = new DecimalFormatSymbols();
                symbols.setDecimalSeparator('.');

                DecimalFormat formatter = new DecimalFormat("0.00", symbols);
                myMHAGainField.setText(formatter.format(Double.parseDouble(sGain)));
            }
        } catch (Exception ex)
        {
            Logger.getLogger(getClass()).debug("invalid gain formt");
        }

    }

    public void requestFocusToInvalidField()
    {
        // Deferred with invokeLater so it runs after the current event has been handled. The gain
        // field is checked first. The threshold field is checked only when it exists, is enabled
        // and is invalid or missing.
        Runnable runnable = new Runnable()
        {
            public void run()
            {
                if ((myMHAGainField.isEnabled()) && (myMHAGainField.isInvalidOrMissing()))
                {
                    myMHAGainField.requestFocusInWindow();
                }
                else if ((myAlarmThresholdField != null) && (myAlarmThresholdField.isEnabled())
                        && (myAlarmThresholdField.isInvalidOrMissing()))
                {
                    myAlarmThresholdField.requestFocusInWindow();
                }
            }
        };
        SwingUtilities.invokeLater(runnable);
    }

    @Override
    public void modelDataValidated(ValidationResult validationResult)
    {
    }

    /**
     * The antenna label and combo box follow the model's isAntennaEnabled, and the mandatory mark
     * follows isAntennaMandatory. Called again after each usage change.
     */
    private void updateAntennaComboState()
    {
        myAntennaLabel.setEnabled(getModel().isAntennaEnabled());
        myAntennaComboBox.setEnabled(getModel().isAntennaEnabled());
        myAntennaComboBox.setMandatoryEntry(getModel().isAntennaMandatory());
    }

    @Override
    public void modelChanged()
    {
    }

    @Override
    public void modelChanged(Object source)
    {
        // Changes from a combo model or an MHASettings relayout the list. A change to the MHA type
        // combo model also refreshes the additional data panel texts.
        if ((source instanceof ModifiableComboBoxModel) || (source instanceof MHASettings))
        {
            myMHAList.revalidate();
            if ((source == getModel().getMHATypeComboModel()))
            {
                myAdditionalDataPanel.setComponentText();
            }
        }
        // When a selected MHA exists, the list selection and the enabled flags are synced to it.
        // The alarm state and threshold range are refreshed in every case.
        if (getModel().getSelectedActiveMHASettings() != null)
        {
            myMHAList.setSelectedIndex(getModel().getActiveMHASelectionIndex());
            updateComponentsState(getModel().getSelectedActiveMHASettings().isEditable());
        }
        updateMHAAlarmsState();
        parseAlarmTresholdRange();
    }

    /**
     * Reads the previously active MHA before the model index changes, then copies the list
     * selection into the model.
     */
    private void doMHAListSelectionChange()
    {
        int index = getModel().getActiveMHASelectionIndex();
        List<MHASettings> mhas = getModel().getActiveMHASettingsList();
        MHASettings mha = null;
        if ((index > -1) && (mhas.size() > index))
        {
            mha = mhas.get(index);
        }
        int newIndex = myMHAList.getSelectedIndex();
        // Returning here when the list has no selection (for example after clearSelection) keeps
        // the model's index from being set to -1.
        if (newIndex < 0)
        {
            return;
        }
        getModel().setActiveMHASelectionIndex(myMHAList.getSelectedIndex());

        // The form is refreshed only when the previous index pointed at an existing MHA. An old
        // index of -1 or one past the end skips updateView.
        if (mha != null)
        {
            updateView();
        }
    }

    /**
     * Selects the button whose action command equals the selected MHA's usage. If none matches,
     * the ButtonGroup keeps whatever button was selected before.
     */
    private void updateUsedInStates()
    {
        for (final JRadioButton button : myUsedInButtons)
        {
            String usedIn = getModel().getSelectedActiveMHASettings().getUsedIn();
            if (button.getAction().getValue(Action.ACTION_COMMAND_KEY).equals(usedIn))
            {
                button.setSelected(true);
            }
        }
    }

    /**
     * The argument only sets whether the list and its scroll pane are enabled. Every other
     * widget's state comes from the model's flags for the selected MHA.
     */
    public void updateComponentsState(boolean hasNewlyMHA)
    {
        updateUsedInStates();
        myInfoButton.setEnabled(getModel().getSelectedActiveMHASettings().isEditable());
        myMHATypeLabel.setEnabled(getModel().isMHATypeEnabled());
        myMHATypeValue.setEnabled(getModel().isMHATypeEnabled());
        myDetectedFromLabel.setEnabled(getModel().isDetectedFromEnabled());
        myDetectedFromField.setEnabled(getModel().isDetectedFromEnabled());

        myMHAListScrollPane.setEnabled(hasNewlyMHA);
        myMHAList.setEnabled(hasNewlyMHA);

        if (isOnlineCommissioning)
        {
            myDeleteMHAButton.setEnabled(getModel().isDeleteMHAButtonEnabled());
        }
        else
        {
            myCreateMHAButton.setEnabled(getModel().isNewMHAButtonEnabled());
            myDeleteMHAButton.setEnabled(getModel().isDeleteMHAButtonEnabled());
        }

        updateAntennaComboState();

        myLNANumberLabel.setEnabled(getModel().isLNAEnabled());
        myLNANumberField.setEnabled(getModel().isLNAEnabled());

        mySerialNumberLabel.setEnabled(getModel().isSerialNumberEnabled());
        mySerialNumberField.setEnabled(getModel().isSerialNumberEnabled());

        myProductCodeLabel.setEnabled(getModel().isProductCodeEnabled());
        myProductCodeField.setEnabled(getModel().isProductCodeEnabled());

        // Only offline are these fields PTextFields, so only then can their mandatory marks follow
        // the model.
        if (!isOnlineCommissioning)
        {
            // mandatory mark should be on/off
            ((PTextField) mySerialNumberField).setMandatoryEntry(getModel().isSerialNumberMandatory());
            ((PTextField) myProductCodeField).setMandatoryEntry(getModel().isProductCodeMandatory());
        }

        // The gain range and validator are rebuilt here too, because the selected MHA's
        // editability decides whether the gain can be edited.
        parseMHAGainRange();

        for (final JRadioButton button : myUsedInButtons)
        {
            AntennaModel antenna = getModel().getSelectedActiveMHASettings().getDetectionSourceAntenna();
            // The usage buttons and their label are enabled only when the model has an antenna
            // that supports AISG MHA and the selected MHA has a detection source antenna.
            // Otherwise they are disabled.
            if (getModel().hasAntennaSupportingAISGMHA() && antenna != null)
            {
                button.setEnabled(getModel().isUsedInEnabled());
                myUsedInLabel.setEnabled(getModel().isUsedInEnabled());
            }
            else
            {
                button.setEnabled(false);
                myUsedInLabel.setEnabled(false);
            }
        }

        // Subclass hook. The additional data panel is checked for null before it is used.
        updateDcPowerSourceState();
        if (myAdditionalDataPanel != null)
        {
            myAdditionalDataPanel.setComponentsEnabled(getModel().isAdditionalDataEanbled());
        }

        repaint();

    }

    /**
     * Decides whether the alarm checkbox and threshold widgets are created and laid out. It must
     * give the same answer on every call.
     */
    protected abstract boolean isCreateAlarmUINeeded();

    /**
     * Sets the visibility, documents, button model and enabled flags of the alarm widgets from the
     * selected MHA.
     */
    protected void updateMHAAlarmsState()
    {
        if (!isCreateAlarmUINeeded())
        {
            return;
        }

        MHASettings mha = getModel().getSelectedActiveMHASettings();
        if (mha != null)
        {
            final MHAModel mhaModel = mha.getMHAModel();
            // The threshold widgets are visible when there is no MHA model, or when the model's
            // isMotorolaIFSupported check returns false.
            final boolean isThresholdVisible = (mhaModel == null) || !mhaModel.isMotorolaIFSupported();
            myAlarmThresholdField.setVisible(isThresholdVisible);
            myAlarmThresholdLabel.setVisible(isThresholdVisible);
            myAlarmTresholdRange.setVisible(isThresholdVisible);

            // The MHA's threshold document is attached only when it exists and getMode is false.
            // Otherwise the placeholder is attached and cleared. Both branches give the checkbox
            // the MHA's own button model.
            if ((mha.getAlarmTreshold() != null) && (!mha.getMode()))
            {
                myAlarmThresholdField.setDocument(mha.getAlarmTreshold());
                myMHAAlarmsEnabled.setModel(mha.getAlarmsEnabledButtonModel());
            }
            else
            {
                myAlarmThresholdField.setDocument(EMPTY_DOCUMENT);
                myAlarmThresholdField.setText("");
                myMHAAlarmsEnabled.setModel(mha.getAlarmsEnabledButtonModel());
            }

            boolean isAlarmEnabled = false;
            // The checkbox is enabled only for type "Other". With usage "External" it also needs
            // getMode to be false. With any other usage it also needs a commissioned antenna.
            // Example: type Other, usage External, mode false gives enabled; type Other, another
            // usage, no commissioned antenna gives disabled.
            if ((mha.getMHAtype() != null) && ("Other".equals(mha.getMHAtype().toString())))
            {
                if ("External".equals(mha.getUsedIn()))
                {
                    isAlarmEnabled = !(mha.getMode());
                }
                else
                {
                    isAlarmEnabled = !mha.getMode() && mha.getCommissionedAntenna() != null;
                }
            }
            myMHAAlarmsEnabled.setEnabled(isAlarmEnabled);

            // While the checkbox is disabled, the model is asked to update its alarms-enabled
            // value.
            if (!myMHAAlarmsEnabled.isEnabled())
            {
                mha.updateAlarmsEnabledValue();
            }

            // The threshold row is editable only when alarms are on, getMode is false and the type
            // is "Other".
            boolean mhaAlarmsEnabled = (mha.isAlarmEnabled()) && (!mha.getMode())
                    && ("Other".equals(mha.getMHAtype().toString()));
            myAlarmThresholdField.setEnabled(mhaAlarmsEnabled);
            myAlarmThresholdLabel.setEnabled(mhaAlarmsEnabled);
            myAlarmTresholdRange.setEnabled(mhaAlarmsEnabled);

            // An unchecked box always leaves the threshold text empty.
            if (!myMHAAlarmsEnabled.isSelected())
            {
                myAlarmThresholdField.setText("");
            }
        }
    }

    /**
     * Builds the gain range text and validator for the selected MHA and decides whether the gain
     * field is enabled. The old validator is removed first, so exactly one validator from this
     * method stays attached.
     */
    private void parseMHAGainRange()
    {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator('.');
        DecimalFormat formatter = new DecimalFormat("0.00", symbols);

        if (validator != null)
        {
            myMHAGainField.removeValidationListener(validator);
        }

        double[] gains = getModel().getSelectedActiveMHASettings().getMHAGainRange();
        // The step is rounded to two decimals and turned into a BigDecimal from that text, so 0.5
        // becomes exactly 0.50 and 0 becomes 0.00, which the equals test below relies on.
        BigDecimal step = new BigDecimal(formatter.format(getModel().getSelectedActiveMHASettings().getMHAGainStep()));
        double min = 0;
        double max = 0;
        boolean enableGain = false;
        validator = null;
        String rangeText = myRB.getString("ALS.RangeTemplate_Text");

        // A range is built only when the model gives exactly two gains and the MHA is editable.
        // The order does not matter: {12.0, 0.0} gives min 0.00 and max 12.00.
        if ((gains.length == 2) && (getModel().getSelectedActiveMHASettings().isEditable()))
        {
            min = Math.min(gains[0], gains[1]);
            max = Math.max(gains[0], gains[1]);
            String minText = formatter.format(min);
            String maxText = formatter.format(max);

            // When the MHA model reports the gain as not valid, a zero step allows only the two
            // end values. Any other step allows the whole min..max range with a
            // DoubleNumberRangeValidator.
            if ((getModel().getSelectedActiveMHASettings().getMHAModel() != null)
                    && !getModel().getSelectedActiveMHASettings().getMHAModel().isMHAGainVaild())
            {
                if (step.equals(new BigDecimal("0.00")))
                {
                    rangeText = MessageFormat.format(myRB.getString("ALS.RangeListTemplate_Text"), minText, maxText);
                    List<Double> values = new ArrayList<Double>(2);
                    values.add(min);
                    values.add(max);
                    validator = new DecimalListValidator(values);
                    myMHAGainField.setValidateOnFocusLost(true);
                }
                else
                {
                    rangeText = MessageFormat.format(rangeText, minText, maxText);
                    validator = new DoubleNumberRangeValidator(min, max, 2);
                    myMHAGainField.setValidateOnFocusLost(true);
                }
            }
            else
            {

                // Otherwise a positive step smaller than the span gives stepped values. For
                // example, min 0, max 12 and step 0.5 give the steps text "0.00,0.50" and the max
                // "12.00", checked by a DiscontinuousNumberRangeValidator.
                if ((step.doubleValue() > 0) && ((max - min) > step.doubleValue()))
                {
                    final StringBuilder steps = new StringBuilder();
                    steps.append(minText);
                    steps.append(",");
                    steps.append(step.add(new BigDecimal(formatter.format(min))));
                    rangeText = MessageFormat.format(myRB.getString("ALS.RangeTemplateForManyValues_Text"),
                            steps.toString(), String.valueOf(maxText));
                    validator = new DiscontinuousNumberRangeValidator(min, max, step.doubleValue());
                    myMHAGainField.setValidateOnFocusLost(true);
                }
                else
                {
                    // With a zero step, or a span no larger than the step (for example 0 to 0.5
                    // with step 0.5), only min and max are accepted.
                    rangeText = MessageFormat.format(myRB.getString("ALS.RangeListTemplate_Text"),
                            String.valueOf(minText), String.valueOf(maxText));
                    List<Double> values = new ArrayList<Double>(2);
                    values.add(min);
                    values.add(max);
                    validator = new DecimalListValidator(values);
                    myMHAGainField.setValidateOnFocusLost(true);
                }
            }
            enableGain = true;
        }
        else
        {
            // Not editable, or not exactly two gains: the range text is empty and the validator is
            // pinned to gains[0], so the array needs at least one element. The empty text also
            // disables the field in the next check.
            rangeText = "";
            validator = new DoubleNumberRangeValidator(gains[0], gains[0], 2);
        }

        // Type "Other" with a non-empty range enables the gain row even when the model's
        // isGainEnabled is false. Every other case needs both that flag and a built range.
        if ((getModel().getSelectedActiveMHASettings().getMHAtype() != null)
                && (getModel().getSelectedActiveMHASettings().getMHAtype().toString().equals("Other")) && !"".equals(rangeText))
        {
            myMHAGainLabel.setEnabled(true);
            myMHAGainField.setEnabled(true);
            myMHAGainRangeLabel.setEnabled(true);

        }
        else
        {
            myMHAGainLabel.setEnabled(getModel().isGainEnabled() && enableGain);
            myMHAGainField.setEnabled(getModel().isGainEnabled() && enableGain);
            myMHAGainRangeLabel.setEnabled(getModel().isGainEnabled() && enableGain);
        }

        // The document is installed before the validator is added, so the validator checks the
        // selected MHA's own gain document.
        DecimalDocument doc = getModel().getSelectedActiveMHASettings().getMHAGain();
        myMHAGainField.setDocument(doc);
        myMHAGainField.addValidationListener(validator);
        // The text is the dB units, a space, then the range text. This matches the index given to
        // setRangeTextIndex in createMHAGainUI.
        myMHAGainRangeLabel.setText(myRB.getString("ALS.UnitsDecibel_Text") + " " + rangeText);
    }

    /**
     * Rebuilds the threshold validator and range label from the selected MHA's integer range and
     * step, then picks the threshold document.
     */
    protected void parseAlarmTresholdRange()
    {

        if (!isCreateAlarmUINeeded() || getModel().getSelectedActiveMHASettings() == null)
        {
            return;
        }

        if (thresholdValidator != null)
        {
            myAlarmThresholdField.removeValidationListener(thresholdValidator);
        }

        MHASettings flexiMha = getModel().getSelectedActiveMHASettings();
        // Example: range {-20, 0} with step 1 gives the steps text "-20, -19" and the upper value
        // "0" in the many-values template.
        int[] range = flexiMha.getAlarmTresholdRange();
        if (range != null)
        {
            int step = flexiMha.getAlarmTresholdStep();
            final StringBuilder steps = new StringBuilder();
            steps.append(range[0]);
            steps.append(", ");
            steps.append(range[0] + step);
            String rangeText = myRB.getString("AMS.alarmThresholdUnits_Text")
                    + " "
                    + MessageFormat.format(myRB.getString("ALS.RangeTemplateForManyValues_Text"), steps.toString(),
                            String.valueOf(range[1]));
            thresholdValidator = new DiscontinuousNumberRangeValidator(range[0], range[1], step);
            myAlarmThresholdField.setValidateOnFocusLost(true);
            myAlarmThresholdField.addValidationListener(thresholdValidator);
            myAlarmTresholdRange.setText(rangeText);
        }
        else
        {
            // Without a range the label is cleared. The old validator has already been removed and
            // no new one is added.
            myAlarmTresholdRange.setText("");
        }

        // The MHA's threshold document is used only when it exists and alarms are enabled;
        // otherwise the placeholder is used. Both callers run this after updateMHAAlarmsState, so
        // this choice can replace the document set there.
        myAlarmThresholdField
                .setDocument((flexiMha.getAlarmTreshold() != null) && (flexiMha.isAlarmEnabled()) ? flexiMha
                        .getAlarmTreshold() : EMPTY_DOCUMENT);
    }

    public PLabel getMHAListTitle()
    {
        return myMHAListTitle;
    }

    public JList getMHAList()
    {
        return myMHAList;
    }

    public PLabel getMHATypeLabel()
    {
        return myMHATypeLabel;
    }

    public JComponent getMHATypeValue()
    {
        return myMHATypeValue;
    }

    public PLabel getDetectedFromLabel()
    {
        return myDetectedFromLabel;
    }

    /**
     * Returns whichever detected-from widget updateView last chose.
     */
    public JComponent getDetectedFromField()
    {
        return myDetectedFromField;
    }

    public PLabel getUsedInLabel()
    {
        return myUsedInLabel;
    }

    public PLabel getAntennaLabel()
    {
        return myAntennaLabel;
    }

    public PComboBox getAntennaComboBox()
    {
        return myAntennaComboBox;
    }

    public PLabel getMHAGainLabel()
    {
        return myMHAGainLabel;
    }

    public PTextField getMHAGainField()
    {
        return myMHAGainField;
    }

    public PLabel getMHAGainRangeLabel()
    {
        return myMHAGainRangeLabel;
    }

    public PLabel getLNANumberLabel()
    {
        return myLNANumberLabel;
    }

    public JComponent getLNANumberField()
    {
        return myLNANumberField;
    }

    public PLabel getSerialNumberLabel()
    {
        return mySerialNumberLabel;
    }

    public JComponent getSerialNumberField()
    {
        return mySerialNumberField;
    }

    public PLabel getProductCodeLabel()
    {
        return myProductCodeLabel;
    }

    public JComponent getProductCodeField()
    {
        return myProductCodeField;
    }

    public List<JRadioButton> getUsedInButtons()
    {
        return myUsedInButtons;
    }

    /**
     * Null when online commissioning, because the create button is never built then.
     */
    public JButton getCreateMHAButton()
    {
        return myCreateMHAButton;
    }

    public JButton getDeleteMHAButton()
    {
        return myDeleteMHAButton;
    }

    public JScrollPane getMHAListScrollPane()
    {
        return myMHAListScrollPane;
    }

    public InfoButton getInfoButton()
    {
        return myInfoButton;
    }

    public AntennaDeviceAdditionalDataPanel getAdditionalDataPanel()
    {
        return myAdditionalDataPanel;
    }

    /**
     * This and the other alarm getters below return null when isCreateAlarmUINeeded is false.
     */
    public PLabel getAlarmThresholdLabel()
    {
        return myAlarmThresholdLabel;
    }

    public PLabel getAlarmTresholdRange()
    {
        return myAlarmTresholdRange;
    }

    public PTextField getAlarmThresholdField()
    {
        return myAlarmThresholdField;
    }

    public JCheckBox getMHAAlarmsEnabled()
    {
        return myMHAAlarmsEnabled;
    }

    /**
     * Called from createUIComponents before the additional data panel is built.
     */
    protected void createDcPowerSourceUI()
    {
        // placeholder for subclasses
    }

    protected void layoutDcPowerSourcePanel(PPanel mainPanel)
    {
        // placeholder for subclasses
    }

    /**
     * Called at the end of updateComponentsState, after the usage buttons are updated.
     */
    protected void updateDcPowerSourceState()
    {
        // placeholder for subclasses
    }

    /**
     * The action name is the usage's display text. ACTION_COMMAND_KEY holds its value, which Swing
     * copies into the radio button's action command.
     */
    private class UsedInAction extends AbstractAction
    {
        public UsedInAction(String name, String actionCommand)
        {
            super(name);
            putValue(ACTION_COMMAND_KEY, actionCommand);
        }

        @Override
        public void actionPerformed(final ActionEvent e)
        {
            // Stores the chosen usage in the model. It then refreshes the antenna combo box, whose
            // enabled and mandatory state the model derives afresh.
            getModel().setActiveMHAUsedIn(e.getActionCommand());
            updateAntennaComboState();
        }
    }

    private class MHAListSelectionHandler implements ListSelectionListener
    {

        @Override
        public void valueChanged(ListSelectionEvent e)
        {
            // Skips events while the selection is still adjusting and while the view is not
            // visible.
            if (!e.getValueIsAdjusting() && isVisible())
            {
                doMHAListSelectionChange();
            }
        }
    }

    /**
     * Renders MHA rows with the commissioning-state icons, and flags a row as a duplicate through
     * isSameTypeUnitDefined.
     */
    private class MHAListIconRender extends CommissioningStateIconListCellRenderer
    {

        private final List<MHAComparator> myMHAComparators = new ArrayList<MHAComparator>();

        public MHAListIconRender(ValidatableListModel model)
        {
            super(model);
        }

        /**
         * True only when the row's MHA matches the selected MHA under MHAComparator and at least
         * two list entries match it. For example, with rows A, B and A2, where A2 has the same
         * type, product code and serial number as A, and A selected, rows 0 and 2 are flagged and
         * row 1 is not.
         */
        @Override
        protected boolean isSameTypeUnitDefined(int index)
        {
            // The comparator list is rebuilt on each call from the current list model, so it
            // always reflects the latest entries.
            myMHAComparators.clear();
            MHASettings mhaToCheck = (MHASettings) AISGMHASettingsView.this.getModel().getMHAListModel()
                    .getElementAt(index);
            MHASettings selectedMha = AISGMHASettingsView.this.getModel().getSelectedActiveMHASettings();
            MHAComparator mhaToCheckComparator = new MHAComparator(mhaToCheck);
            // The selected MHA must not be null, because the MHAComparator constructor throws
            // IllegalArgumentException for null.
            MHAComparator selectedMhaComparator = new MHAComparator(selectedMha);

            for (int i = 0; i < AISGMHASettingsView.this.getModel().getMHAListModel().getSize(); i++)
            {
                MHAComparator mhaToCompare = new MHAComparator((MHASettings) AISGMHASettingsView.this.getModel()
                        .getMHAListModel().getElementAt(i));
                myMHAComparators.add(mhaToCompare);
            }
            if (mhaToCheckComparator.equals(selectedMhaComparator))
            {
                // Collections.frequency counts matches by equals only; hashCode plays no part
                // here.
                return Collections.frequency(myMHAComparators, mhaToCheckComparator) > 1;
            }
            else
            {
                return false;
            }
        }

        /**
         * Two MHA's with the same MHA type, product code and serial number are considered to be equal
         */
        private final class MHAComparator
        {
            /**
             * Wraps one MHASettings so that Collections.frequency can count MHAs with the same
             * type, product code and serial number.
             */
            private MHASettings mha;

            MHAComparator(final MHASettings m)
            {
                mha = m;
                if (mha == null)
                {
                    throw new IllegalArgumentException("Null MHA is not allowed");
                }
            }

            @Override
            public int hashCode()
            {
                final int prime = 31;
                int result = 1;
                result = prime * result + getOuterType().hashCode();
                result = prime * result + ((mha == null) ? 0 : mha.hashCode());
                return result;
            }

            private MHAListIconRender getOuterType()
            {
                return MHAListIconRender.this;
            }

            /**
             * Only this side's type, product code and serial number are checked for null. If any
             * is missing, the result falls back to Object identity, which is already decided by
             * the this == obj test above.
             */
            @Override
            public boolean equals(final Object obj)
            {
                if (this == obj)
                    return true;
                if (!(obj instanceof MHAListIconRender.MHAComparator))
                    return false;
                final MHAComparator other = (MHAComparator) obj;
                // mhaType / productCode / serialNumber are not always set
                if ((mha.getMHAtype() == null) || (mha.getMHAtype().getValue() == null)
                        || (mha.getProductCode() == null) || (mha.getProductCode().getValue() == null)
                        || (mha.getSerialNumber() == null) || (mha.getSerialNumber().getValue() == null))
                {
                    return super.equals(obj);
                }
                // The type is compared with equals on the type objects, while product code and
                // serial number are compared by their document text values.
                return mha.getMHAtype().equals(other.mha.getMHAtype())
                        && mha.getProductCode().getValue().equals(other.mha.getProductCode().getValue())
                        && mha.getSerialNumber().getValue().equals(other.mha.getSerialNumber().getValue());
            }

        }

    }

    /**
     * Appends the localized TX-only text to antennas that support TX but have no linked RX cells.
     */
    private class AntennaComboBoxRenderer extends NetComboBoxRenderer
    {
        public AntennaComboBoxRenderer(JComboBox comboBox)
        {
            super(comboBox);
        }

        @Override
        public Component getListCellRendererComponent(final JList list, final Object value, final int index,
                boolean isSelected, boolean cellHasFocus)
        {
            final Component component = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            // Only AntennaModel values are changed. Other items, such as the empty entry, keep the
            // text from the base renderer.
            if ((value instanceof AntennaModel) && isTxSupportedOnly((AntennaModel) value))
                setText(value.toString() + ' ' + myRB.getString("AMS.AntennaComboBox_TXonlyText"));
            return component;
        }

        private boolean isTxSupportedOnly(final AntennaModel antennaModel)
        {
            if (antennaModel == null)
                return false;
            final Set<AbstractCellModel> rxCells = antennaModel.getLinkedRxCells();
            // A null or empty set of RX cells both count as having no RX.
            return antennaModel.isTxSupported() && ((rxCells == null) || rxCells.isEmpty());
        }
    }
}

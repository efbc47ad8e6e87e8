/*
 * Builds and runs a Swing commissioning page for masthead amplifiers (MHAs): a list of MHAs on the
 * left and a form for the selected one on the right. buildUI creates the components and lays them
 * out. In online mode the form uses read-only labels; in offline mode it uses mandatory combo
 * boxes and text fields plus create and delete buttons. It then localizes the finished component
 * tree. initData selects the first entry, fills the form, and only then registers the list
 * selection handler and the page-model listener. The selected MHASettings held by ALSModel is the
 * shared state: updateView copies its values into the fields, updateComponentsState recomputes
 * enabled states from its editability, type and usage, and parseMHAGainRange rebuilds the gain
 * validator and range text.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.ALSModel;
import com.nokia.em.bts.common.commissioning.model.MHASettings;
import com.nokia.em.bts.common.commissioning.model.ModifiableComboBoxModel;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.model.PageModelListener;
import com.nokia.em.bts.common.commissioning.model.ValidatableListModel;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.MHAModel;
import com.nokia.em.bts.common.util.ValidationResult;
import com.nokia.em.bts.common.util.ui.ListItem;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.sitemgr.gui.commission.pages.TemplateToolTip;
import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.PComboBox;
import com.jalsalor.widgets.PPanel;
import com.jalsalor.widgets.infotip.InfoButton;
import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.layout.ExtendedGridBagConstraints;
import com.jalsalor.widgets.text.DecimalListValidator;
import com.jalsalor.widgets.text.DiscontinuousNumberRangeValidator;
import com.jalsalor.widgets.text.NumberRangeValidator;
import com.jalsalor.widgets.text.PTextField;
import com.jalsalor.widgets.text.PValidationListener;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The page listens to its own model for changes. getModel casts the page model to ALSModel, so the
 * page must be constructed with an ALSModel or every getModel call fails with a
 * ClassCastException.
 */
public class AISGMHASettingsView
    extends PageView
    implements PageModelListener
{
    protected PLabel myMHAListTitle;
    /**
     * Displays the model's MHA list model. MHAListSelectionHandler copies the list's selected
     * index into the model's active MHA selection index, which the form reads through
     * getSelectedActiveMHASettings.
     */
    protected JList myMHAList;

    /**
     * MHA Type
     */
    protected PLabel myMHATypeLabel;
    /**
     * Holds a PLabel in online mode and a PComboBox in offline mode, chosen in
     * createModeDependantUIComponents. updateView casts it after repeating the same online check,
     * so the commissioning mode must not change once buildUI has run.
     */
    protected JComponent myMHATypeValue;

    protected PLabel myDetectedFromLabel;
    /**
     * Same mode-dependent type as myMHATypeValue: a read-only label online, a mandatory combo box
     * offline.
     */
    protected JComponent myDetectedFromField;

    protected PLabel myUsedInLabel;
    protected PLabel myAntennaLabel;
    /**
     * Bound to the model's antenna combo model. updateAntennaComboState switches both its enabled
     * state and whether an entry is mandatory.
     */
    protected PComboBox myAntennaComboBox;


    protected PLabel myMHAGainLabel;
    /**
     * Its document comes from the selected MHA settings. parseMHAGainRange swaps its validation
     * listener on every refresh.
     */
    protected PTextField myMHAGainField;
    /**
     * Shows the decibel unit text followed by a space and the allowed range. The range text is
     * left empty while gain editing is disabled.
     */
    protected PLabel myMHAGainRangeLabel;
    protected PLabel myLNANumberLabel;
    /**
     * Same mode-dependent type as myMHATypeValue: a label online, a mandatory combo box offline.
     */
    protected JComponent myLNANumberField;

    protected PLabel  mySerialNumberLabel;
    /**
     * A label online; a mandatory 12-column text field offline, whose document is the selected
     * MHA's serial number.
     */
    protected JComponent mySerialNumberField;
    protected PLabel  myProductCodeLabel;
    /**
     * A label online; a mandatory 12-column text field offline, whose document is the selected
     * MHA's product code.
     */
    protected JComponent myProductCodeField;
    /**
     * One radio button per BTS usage, all in one ButtonGroup. layoutUI builds these buttons, not
     * createUIComponents, so the list is null until layout has run.
     */
    protected List<JRadioButton> myUsedInButtons;
    /**
     * Created only in offline mode. Every use of it checks the online flag first.
     */
    protected JButton myCreateMHAButton;
    /**
     * In online mode this is created only when the model has current-mode MHAs, so
     * updateComponentsState checks it for null. The layout adds the create button only in offline
     * mode, and the delete button whenever it exists.
     */
    protected JButton myDeleteMHAButton;

    /**
     * Wraps the MHA list. updateComponentsState enables or disables it together with the list.
     */
    protected JScrollPane myMHAListScrollPane;

    /**
     * The validation listener currently attached to the gain field. parseMHAGainRange removes it
     * before attaching a new one, so repeated refreshes do not pile up validators.
     */
    protected PValidationListener validator;

    /**
     * InfoButton for Page
     */
    protected InfoButton myInfoButton;

    /**
     * Panel for additional data
     */
    protected AntennaDeviceAdditionalDataPanel myAdditionalDataPanel;

    /**
     * Create MHA settings page view
     *
     * @param controller
     * @param model
     */
    public AISGMHASettingsView(Controller controller, PageModel model)
    {
        super(controller, model);
    }

    /**
     * Build user interface
     */
    @Override
    public void buildUI()
    {
        // The bundle is loaded first because createUIComponents and layoutUI both read strings and
        // icons from myRB.
        myRB = I18n.getI18n().getBundle(this.getClass());

        // Created before the other components so that layoutUI can place it beneath the form
        // fields.
        myAdditionalDataPanel = new AntennaDeviceAdditionalDataPanel(false);

        // Order matters: layoutUI adds the fields created here, while the labels' setLabelFor
        // targets are set inside createUIComponents.
        createUIComponents();
        layoutUI();
    }

    /**
     * layout UI components
     */
    private void layoutUI()
    {
        // The online flag decides whether the info button appears and which list buttons are
        // placed below the list.
        boolean onlineComm = getModel().getParentModel().isOnlineCommissioning();

        setInfoText(myRB.getString("AMS.PageInfo_Text"));

        GridBagLayout layout = new GridBagLayout();
        ExtendedGridBagConstraints c = new ExtendedGridBagConstraints();

        PPanel crPanel = new PPanel(layout);

        // The list and the create and delete buttons share a nested panel, so the buttons stack
        // directly under the list in one column.
        PPanel listPanel = new PPanel(new GridBagLayout());
        ExtendedGridBagConstraints lc = new ExtendedGridBagConstraints();
        lc.setAnchor(GridBagConstraints.FIRST_LINE_START);
        lc.setLeftInset(0);
        lc.fillBoth();
        listPanel.add(myMHAListScrollPane, lc);

        c.setAnchor(GridBagConstraints.NORTHWEST);
        c.setTopInset(6);
        crPanel.add(myMHAListTitle, c);
        c.nextRow();
        c.setColumnWidth(1);
        c.fillHorizontal();
        c.useNormalInsets();
        // The list panel spans all remaining rows, so every form row sits in the columns to its
        // right.
        c.setColumnHeight(GridBagConstraints.REMAINDER);
        crPanel.add(listPanel, c);
        c.nextColumn();
        c.setColumnHeight(1);
        c.fillBoth();
        c.useNormalInsets();
        crPanel.add(myMHATypeLabel,c);
        c.nextColumn();
        crPanel.add(myMHATypeValue, c);
        if(onlineComm) {
            c.nextColumn();
            c.fillNone();
            crPanel.add(myInfoButton, c);
        }
        // The strut widens the area after the type value as fonts grow. A font size increment of 2
        // gives 150 + 2 * 3 = 156 pixels.
        int padding = 3;
        crPanel.add
            (
            Box.createHorizontalStrut
                (
                    150 + (NetLookAndFeel.getFontSizeIncrement() * padding)
                ),
            c
        );
        c.nextRow();
        // Each form row skips the first column, because the list panel occupies it.
        c.skipColumns(1);
        crPanel.add(myDetectedFromLabel, c);
        c.nextColumn();
        c.setColumnWidth(GridBagConstraints.RELATIVE);

        crPanel.add(myDetectedFromField, c);

        c.nextRow();
        c.skipColumns(1);
        c.setColumnWidth(1);
        crPanel.add(myUsedInLabel, c);
        //create radio button group for MHA usage
        myUsedInButtons = createUsedInRadioGroup();

        c.nextColumn();
        c.setColumnWidth(GridBagConstraints.RELATIVE);

        // The radio buttons stack one per row in the value column, next to the single used-in
        // label.
        for(JRadioButton button : myUsedInButtons){
            crPanel.add(button, c);
            c.nextRowSameColumn();
        }
        // The label's mnemonic targets the first radio button. get(0) requires
        // ALSModel.getBTSUsages to return at least one entry.
        myUsedInLabel.setLabelFor(myUsedInButtons.get(0));

        c.useNormalInsets();
        c.setTopInset(6);

        c.nextRow();
        c.skipColumns(1);
        c.setColumnWidth(1);
        crPanel.add(myAntennaLabel, c);
        c.nextColumn();
        c.setColumnWidth(GridBagConstraints.RELATIVE);
        crPanel.add(myAntennaComboBox, c);
        c.nextRow();
        c.skipColumns(1);
        c.setColumnWidth(1);
        c.useNormalInsets();
        crPanel.add(myMHAGainLabel, c);

        c.nextColumn();
        crPanel.add(myMHAGainField, c);
        c.nextColumn();
        crPanel.add(myMHAGainRangeLabel, c);

        c.nextRow();
        c.skipColumns(1);
        crPanel.add(myLNANumberLabel, c);
        c.nextColumn();
        c.setColumnWidth(GridBagConstraints.RELATIVE);
        crPanel.add(myLNANumberField, c);
        c.fillNone();
        c.fillHorizontal();

        // Serial number and product code
        c.nextRow();
        c.skipColumns(1);
        c.setColumnWidth(1);
        crPanel.add(mySerialNumberLabel, c);
        c.nextColumn();
        c.setColumnWidth(GridBagConstraints.RELATIVE);
        crPanel.add(mySerialNumberField, c);

        c.nextRow();
        c.skipColumns(1);
        c.setColumnWidth(1);
        crPanel.add(myProductCodeLabel, c);
        c.nextColumn();
        c.setColumnWidth(GridBagConstraints.RELATIVE);

        crPanel.add(myProductCodeField, c);

        // The create button is added only offline. The delete button is added offline, and online
        // only when it was created, which happens only if the model had current-mode MHAs.
        if(!onlineComm){
            lc.nextRow();
            lc.setColumnWidth(1);
            listPanel.add(myCreateMHAButton, lc);
        }
        if(!onlineComm || myDeleteMHAButton != null){
            lc.nextRow();
            lc.setColumnWidth(1);
            listPanel.add(myDeleteMHAButton, lc);
        }
        c.nextRow();
        c.setTopInset(12);
        c.skipColumns(1);
        // The additional data panel spans four columns under the form fields.
        c.setColumnWidth(4);
        crPanel.add(myAdditionalDataPanel, c);

        // Vertical and horizontal glue take all spare space, which keeps the form packed into the
        // top-left corner.
        c.nextRow();
        c.setColumnHeight(GridBagConstraints.REMAINDER);
        c.setColumnVerticalWeigth(1.0);
        crPanel.add(Box.createVerticalGlue(), c);
        c.nextColumn();
        c.setColumnWidth(GridBagConstraints.REMAINDER);
        c.setColumnHorizontalWeigth(1.0);
        crPanel.add(Box.createHorizontalGlue(), c);

        this.add(crPanel, BorderLayout.CENTER);

        // Localization runs after every component has been added, because it walks this view's
        // component hierarchy.
        Localizer localizer = LocalizerRegistry.lookup("swing");
        localizer.setResourceBundle(myRB);
        localizer.localizeObjectHierarchy(new SwingHierarchyIterator(this));
    }

    /**
     * create UI components
     */
    protected void createUIComponents()
    {
        // The mode-dependent fields are created first so that the labels below pass real
        // components to setLabelFor. Creating them later would bind those labels to null.
        createModeDependantUIComponents();

        myMHAListTitle = new PLabel();
        myMHAListTitle.setName("AMS.MHAListTitle");
        myMHAListTitle.setLabelType(ClientProperties.LABEL_TITLE);

        myMHAList = new JList(getModel().getMHAListModel());
        myMHAList.setCellRenderer(new MHAListIconRender(getModel().getMHAListModel()));
        // Cell width grows with the look-and-feel font size increment: 0 gives 120 pixels and 2
        // gives 140. Cell height stays at 16.
        int padding = NetLookAndFeel.getFontSizeIncrement();
        Dimension size = new Dimension(120 + (10 * padding), 16);
        myMHAList.setFixedCellWidth(size.width);
        myMHAList.setFixedCellHeight(size.height);
        myMHAList.setVisibleRowCount(12);
        // Horizontal scrolling is switched off because each cell has a fixed width equal to the
        // scroll pane's preferred width.
        myMHAListScrollPane = new JScrollPane
            (
                myMHAList,
                ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER
            );

        myMHAListScrollPane.setPreferredSize(new Dimension(size.width, 250));

        myMHATypeLabel = new PLabel();
        myMHATypeLabel.setName("AMS.MHATypeLabel");
        myMHATypeLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myMHATypeLabel.setLabelFor(myMHATypeValue);

        myDetectedFromLabel = new PLabel();
        myDetectedFromLabel.setName("AMS.DetectedFromLabel");
        myDetectedFromLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myDetectedFromLabel.setLabelFor(myDetectedFromField);

        myUsedInLabel = new PLabel();
        myUsedInLabel.setName("AMS.UsedInLabel");
        myUsedInLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

        myAntennaComboBox = new PComboBox(getModel().getAntennaComboModel());
        // The antenna combo offers an empty item and is mandatory, so leaving it on the empty item
        // marks the field as missing.
        myAntennaComboBox.setEmptyItem(ModifiableComboBoxModel.EMPTY_COMBO_ITEM);
        myAntennaComboBox.setMandatoryEntry(true);
        myAntennaLabel = PLabel.createSystemText();
        myAntennaLabel.setName("AMS.AntennaLabel");
        myAntennaLabel.setLabelFor(myAntennaComboBox);

        myMHAGainRangeLabel = PLabel.createRangeLabel();
        // The range label begins with the decibel unit text, so that text's length marks where the
        // range part starts. This matches the text that parseMHAGainRange writes.
        String relativeIndex = myRB.getString("ALS.UnitsDecibel_Text");
        int relIndex = relativeIndex.length();
        myMHAGainRangeLabel.setRangeTextIndex(relIndex);

        // A four-column, right-aligned field for the numeric gain, which parseMHAGainRange formats
        // with two decimals.
        myMHAGainField = new PTextField(4);
        myMHAGainField.setMandatoryEntry(true);
        myMHAGainField.setHorizontalAlignment(JTextField.RIGHT);
        myMHAGainLabel = PLabel.createSystemText();
        myMHAGainLabel.setName("AMS.MHAGainLabel");
        myMHAGainLabel.setLabelFor(myMHAGainField);

        myLNANumberLabel = new PLabel();
        myLNANumberLabel.setName("AMS.LNANumberLabel");

        myLNANumberLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myLNANumberLabel.setLabelFor(myLNANumberField);

        mySerialNumberLabel = new PLabel();
        mySerialNumberLabel.setName("AMS.SerialNumberLabel");
        mySerialNumberLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        mySerialNumberLabel.setLabelFor(mySerialNumberField);

        myProductCodeLabel = new PLabel();
        myProductCodeLabel.setName("AMS.ProductCodeLabel");
        myProductCodeLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myProductCodeLabel.setLabelFor(myProductCodeField);

        //INFO BUTTON
        myInfoButton = new InfoButton();
        myInfoButton.setIcon(myRB.getImageIcon("Info16"));
        myInfoButton.setMargin(new Insets(2, 2, 3, 3));

        //Add listener to show tooltip
        myInfoButton.addActionListener
        (
           new ActionListener()
           {
               // One tooltip instance is reused across clicks; clear() empties it before each
               // rebuild.
               private final TemplateToolTip toolTip = new TemplateToolTip();

               @Override
               public void actionPerformed(ActionEvent ae)
               {
                   // A missing MHA model, and each MHA property that is null, is shown as "-".
                   MHAModel mha =
                        getModel().getSelectedActiveMHASettings().getMHAModel();
                   // Antenna frequencies are tested with < 0 rather than null, so a negative value
                   // counts as unknown and is shown as "-".
                   AntennaModel aModel =
                        getModel().getSelectedActiveMHASettings().getCommissionedAntenna();
                   String unknownText = "-";
                   toolTip.clear();
                   toolTip.addTitle(myRB.getString("MHA.Infotip.MHATitle"));
                   toolTip.addLine
                   (
                       myRB.getString("MHAAdditionData.SubunitType"),
                       (mha == null || mha.getSubunitType() == null) ? unknownText : mha.getSubunitType()
                   );
                   toolTip.addLine
                   (
                       myRB.getString("MHAAdditionData.MinRXFrequency"),
                       (mha == null || mha.getMinRXFrequency() == null) ?
                               unknownText :
                               mha.getMinRXFrequency() + " " + myRB.getString("HModel.Mhz_Text")
                   );
                   toolTip.addLine
                   (
                       myRB.getString("MHAAdditionData.MaxRXFrequency"),
                       (mha == null || mha.getMaxRXFrequency() == null) ?
                               unknownText :
                               mha.getMaxRXFrequency() + " " + myRB.getString("HModel.Mhz_Text")
                   );
                   toolTip.addLine
                   (
                       myRB.getString("MHAAdditionData.MinTXFrequency"),
                       (mha == null || mha.getMinTXFrequency() == null) ?
                                unknownText :
                                mha.getMinTXFrequency() + " " + myRB.getString("HModel.Mhz_Text")
                   );
                   toolTip.addLine
                   (
                       myRB.getString("MHAAdditionData.MaxTXFrequency"),
                       (mha == null || mha.getMaxTXFrequency() == null) ?
                                unknownText :
                                mha.getMaxTXFrequency() + " " + myRB.getString("HModel.Mhz_Text")
                   );
                   // The first block lists the MHA's own RX and TX limits, the second the limits
                   // of the commissioned antenna.
                   toolTip.addTitle(myRB.getString("MHA.Infotip.RadioTitle"));
                   toolTip.addLine
                   (
                        myRB.getString("MHAAdditionData.MinRXFrequency"),
                        (aModel == null || aModel.getMinRxFrequency() < 0)? unknownText : aModel.getMinRxFrequency()+ " " + myRB.getString("HModel.Mhz_Text")
                   );
                   toolTip.addLine
                   (
                        myRB.getString("MHAAdditionData.MaxRXFrequency"),
                        (aModel == null || aModel.getMaxRxFrequency() < 0)? unknownText : aModel.getMaxRxFrequency()+ " " + myRB.getString("HModel.Mhz_Text")
                   );
                   toolTip.addLine
                   (
                        myRB.getString("MHAAdditionData.MinTXFrequency"),
                        (aModel == null || aModel.getMinTxFrequency() < 0) ? unknownText : aModel.getMinTxFrequency()+ " " + myRB.getString("HModel.Mhz_Text")
                   );
                   toolTip.addLine
                   (
                        myRB.getString("MHAAdditionData.MaxTXFrequency"),
                        (aModel == null || aModel.getMaxTxFrequency() < 0) ? unknownText : aModel.getMaxTxFrequency()+ " " + myRB.getString("HModel.Mhz_Text")
                   );
                  // The content is rebuilt on each click, so the tip always reflects the MHA
                  // selected at that moment.
                  myInfoButton.getInfoTip().setTipContent(toolTip);
               }
           }
        );
    }

    /**
     * Online, values are shown read-only in labels. Offline, the user enters them in mandatory
     * combo boxes and text fields. updateView relies on these concrete types through casts that
     * repeat the same online check.
     */
    private void createModeDependantUIComponents()
    {
        if (getModel().getParentModel().isOnlineCommissioning())
        {
            myDetectedFromField = new PLabel();
            myLNANumberField = new PLabel();
            mySerialNumberField = new PLabel();
            myProductCodeField = new PLabel();
            myMHATypeValue = new PLabel();
            // Online, a delete button exists only if the model reports current-mode MHAs when the
            // page is built. No create button is made in online mode.
            if (getModel().hasCurrentModeMHAs())
            {
                createDeleteMHAButton();
            }
        }
        else
        {
            // Offline, both the create and the delete button are always created.
            createControlButtons();
            myDetectedFromField = new PComboBox(getModel().getDetectedFromComboModel());

            myLNANumberField = new PComboBox(getModel().getLNANumberComboModel());
            myMHATypeValue = new PComboBox(getModel().getMHATypeComboModel());
            ((PComboBox)myDetectedFromField).setEmptyItem(ModifiableComboBoxModel.EMPTY_COMBO_ITEM);
            ((PComboBox)myLNANumberField).setEmptyItem(ModifiableComboBoxModel.EMPTY_COMBO_ITEM);
            ((PComboBox)myMHATypeValue).setEmptyItem(ModifiableComboBoxModel.EMPTY_COMBO_ITEM);

            mySerialNumberField = new PTextField();
            myProductCodeField = new PTextField();
            ((PTextField) mySerialNumberField).setColumns(12);
            ((PTextField) myProductCodeField).setColumns(12);

            ((PTextField)mySerialNumberField).setMandatoryEntry(true);
            ((PTextField)myProductCodeField).setMandatoryEntry(true);

            ((PComboBox)myDetectedFromField).setMandatoryEntry(true);
            ((PComboBox)myLNANumberField).setMandatoryEntry(true);
            ((PComboBox)myMHATypeValue).setMandatoryEntry(true);
        }
    }

    /**
     * Get boolean value if other bts mha can be edited or not.
     * Other bts mha can be edited if the detection source antenna exists, supports
     * TX ports and either has free other BTS MHA numbers or the MHA is used externally.
     */
    public boolean isOtherBTSEnabled()
    {
        boolean flag = false;
        MHASettings mhas = getModel().getSelectedActiveMHASettings();
        if(mhas.getDetectionSourceAntenna() != null){
            // Example: a TX-capable detection antenna with no free other-BTS numbers still returns
            // true when the usage is "External". Without TX support the result is always false.
            if(mhas.getDetectionSourceAntenna().isTxSupported())
                flag  =  mhas.getDetectionSourceAntenna().hasFreeOtherBTSMHANumbers() || mhas.getUsedIn().equals("External");
        }

        return flag;
    }

    private boolean isMHATypeEnabled(){
        boolean flag = getModel().getSelectedActiveMHASettings().isEditable();
        return flag;
    }

    /**
     * Most field checks below share this rule: the MHA must be editable and have a type, so those
     * fields stay disabled until a type is chosen.
     */
    private boolean isDetectedAntennaEnabled(){
        MHASettings mhas = getModel().getSelectedActiveMHASettings();
        boolean flag = mhas.isEditable() && (mhas.getMHAtype() != null);
        return flag;
    }

    private boolean isLNAEnabled(){
        MHASettings mhas = getModel().getSelectedActiveMHASettings();
        boolean flag = mhas.isEditable() && (mhas.getMHAtype() != null);
        return flag;
    }

    /**
     * Additionally requires the antenna combo model to hold more than one entry.
     */
    private boolean isUsedInEnabled()
    {
        MHASettings mhas = getModel().getSelectedActiveMHASettings();
        boolean flag = mhas.isEditable() && (mhas.getMHAtype() != null)
                        && (myAntennaComboBox.getModel().getSize()>1);
        return flag;
    }

    /**
     * Also disabled when the MHA's usage is "External", whatever its type.
     */
    private boolean isAntennaEnabled(){
        MHASettings mhas = getModel().getSelectedActiveMHASettings();
        boolean flag = mhas.isEditable() && (mhas.getMHAtype() != null)
                      && !mhas.getUsedIn().equals("External");
        return flag;
    }

    private boolean isGainEnabled(){
        MHASettings mhas = getModel().getSelectedActiveMHASettings();
        boolean flag = mhas.isEditable() && (mhas.getMHAtype() != null);
        return flag;
    }

    private boolean isSerialNumberEnabled(){
        MHASettings mhas = getModel().getSelectedActiveMHASettings();
        boolean flag = mhas.isEditable() && (mhas.getMHAtype() != null);
        return flag;
    }

    private boolean isAdditionalDataEanbled(){
        MHASettings mhas = getModel().getSelectedActiveMHASettings();
        boolean flag = mhas.isEditable() && (mhas.getMHAtype() != null);
        return flag;
    }

    private boolean isProductCodeEnabled(){
        MHASettings mhas = getModel().getSelectedActiveMHASettings();
        boolean flag = mhas.isEditable() && (mhas.getMHAtype() != null);
        return flag;
    }

    private void createControlButtons()
    {
        createCreateMHAButton();
        createDeleteMHAButton();
    }

    /**
     * The delete action is wired twice: to button clicks, and to the Delete key through a
     * WHEN_IN_FOCUSED_WINDOW binding that works without the button having focus.
     */
    private void createDeleteMHAButton()
    {
        myDeleteMHAButton = new JButton();
        myDeleteMHAButton.setName("AMS.DeleteMHAButton");
        myDeleteMHAButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                deleteCurrentMHA();
            }
        });

        AbstractAction commonDeleteActionListener = new AbstractAction()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                deleteCurrentMHA();
            }
        };
        // The key binding maps the DELETE keystroke to the "delete" action name, which is
        // registered in the button's action map on the next statement.
        myDeleteMHAButton.getInputMap(JButton.WHEN_IN_FOCUSED_WINDOW).put
            (
                KeyStroke.getKeyStroke("DELETE"),
                "delete"
            );
        myDeleteMHAButton.getActionMap().put("delete", commonDeleteActionListener);
    }

    private void createCreateMHAButton()
    {
        myCreateMHAButton = new JButton();
        myCreateMHAButton.setName("AMS.CreateMHAButton");
        myCreateMHAButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                createMHA();
            }
        });
    }

    /**
     * Delete current MHA connector.
     */
    protected void deleteCurrentMHA()
    {
        // The model removes the MHA and picks the new selection index. Setting that index on the
        // list keeps the view and the model in step before updateView refreshes the form.
        getModel().deleteSelectedActiveMHA();
        myMHAList.setSelectedIndex(getModel().getActiveMHASelectionIndex());

        updateView();

        // When the new selection is not editable, the form is disabled and the list selection
        // cleared. Offline, focus moves to the create button for the next step.
        if (!getModel().getSelectedActiveMHASettings().isEditable())
        {
            updateComponentsState(false);
            myMHAList.clearSelection();
            if (!getModel().getParentModel().isOnlineCommissioning())
            {
                myCreateMHAButton.requestFocusInWindow();
            }

        }
        this.repaint();
    }

    /**
     * Create MHA
     */
    public void createMHA()
    {
        // The model creates the MHA and chooses its index, and the list is set to that index
        // before the form is refreshed.
        getModel().createActiveMHA();
        myMHAList.setSelectedIndex(getModel().getActiveMHASelectionIndex());
        updateView();
        // When the new entry is the only one, the page was disabled before, so components are
        // re-enabled here. With more entries they were already enabled.
        if (getModel().getActiveMHASettingsList().size() == 1)
        {
            if (getModel().getSelectedActiveMHASettings().isEditable())
            {
                updateComponentsState(true);
            }
        }
        this.repaint();
    }

    // derivated methods ---------------------------------------------

    /**
     * Returns the page model as ALS model.
     */
    @Override
    public ALSModel getModel()
    {
        return (ALSModel)super.getModel();
    }

    /**
     * Create radio button group
     * @return java.util.List <JRadioButton>
     */
    protected List<JRadioButton> createUsedInRadioGroup()
    {
        // Each item is a ListItem: toString() gives the button text and name, and the String value
        // becomes the action command that UsedInAction passes to the model.
        List btsUsages = ALSModel.getBTSUsages();
        List<JRadioButton> btns = new ArrayList<JRadioButton>();
        ButtonGroup radioBtns = new ButtonGroup();
        for (Object usageObj : btsUsages)
        {
            ListItem item = (ListItem) usageObj;
            JRadioButton btn = new JRadioButton(new UsedInAction(item.toString(), (String)item.getValue()));
            btn.setName(item.toString());
            btns.add(btn);
            radioBtns.add(btn);
        }

        return btns;
    }

    /**
     * Set current MHA information to the responsible components.
     */
    @Override
    public void initData()
    {
        // The first selection is set before the selection handler is added, so it does not go
        // through MHAListSelectionHandler; updateView fills the form directly instead.
        myMHAList.setSelectedIndex(0);
        updateView();
        myMHAList.addListSelectionListener(new MHAListSelectionHandler());
        // Registered last, after the form holds data, so modelChanged callbacks never find empty
        // fields.
        getModel().addPageModelListener(this);
    }

    /**
     * Update MHA gain validator, range text and enabled state from the selected MHA.
     */
    private void parseMHAGainRange()
    {
        // A dot is forced as the decimal separator, so formatted values always parse as BigDecimal
        // whatever the locale. For example, a step of 0.5 formats as "0.50".
        DecimalFormatSymbols dfs = new DecimalFormatSymbols();
        dfs.setDecimalSeparator('.');
        DecimalFormat mhaGainFormat = new DecimalFormat("0.00", dfs);

        // The previous validator must be removed before the document and the new validator are
        // set, or both would validate the field.
        if(validator != null)
        {
            myMHAGainField.removeValidationListener(validator);
        }

        double[] gainRange = getModel().getSelectedActiveMHASettings().getMHAGainRange();
        // BigDecimal.equals compares scale as well as value. Formatting the step with "0.00" fixes
        // its scale at 2, so comparing with "0.01" and "0.00" works.
        BigDecimal mhaGainStep = new BigDecimal
            (
                mhaGainFormat.format(getModel().getSelectedActiveMHASettings().getMHAGainStep())
            );

        double min = 0;
        double max = 0;
        boolean enabled = false;
        validator = null;

        String currentMhamaxgain = "";
        final String rangeText_TEMPLATE = myRB.getString("ALS.RangeTemplate_Text");
        // A real range is used only when exactly two bounds exist and the MHA is editable. The
        // bounds may come in either order, hence Math.min and Math.max.
        if (gainRange.length == 2 && getModel().getSelectedActiveMHASettings().isEditable())
        {
            min = Math.min(gainRange[0], gainRange[1]);
            max = Math.max(gainRange[0], gainRange[1]);
            String maxstring = mhaGainFormat.format(max);
            String minstring = mhaGainFormat.format(min);

            // A step other than 0.01 or 0 means only discrete values are allowed. Example: range
            // 20..10 with step 0.5 gives min 10, max 20 and the text values "10.00,10.50" and
            // "20.00".
            if
                (
                    !mhaGainStep.equals(new BigDecimal("0.01")) &&
                    !mhaGainStep.equals(new BigDecimal("0.00"))
                )
            {
                StringBuilder range = new StringBuilder();
                range.append(minstring);
                range.append(",");
                range.append(mhaGainStep.add(new BigDecimal(min)));

                String rangeText_MANYVALUES_TEMPLATE = myRB.getString("ALS.RangeTemplateForManyValues_Text");
                currentMhamaxgain = MessageFormat.format
                    (
                        rangeText_MANYVALUES_TEMPLATE,
                        range.toString(),
                        "" + maxstring
                    );
                validator = new DiscontinuousNumberRangeValidator(min, max, mhaGainStep.doubleValue());
                myMHAGainField.setValidateOnFocusLost(true);

            }
            else if(mhaGainStep.equals(new BigDecimal("0.00"))){


                String rangeText_ListValues_TEMPLATE_Item = myRB.getString("ALS.RangeListTemplate_Text");

                currentMhamaxgain = MessageFormat.format
                (
                    rangeText_ListValues_TEMPLATE_Item, "" + minstring, "" + maxstring
                );
                List<Double> list = new ArrayList<Double>(2);
                list.add(min);
                list.add(max);

                validator = new DecimalListValidator(list);
                myMHAGainField.setValidateOnFocusLost(true);

            }
            else
            {
                currentMhamaxgain = MessageFormat.format
                (
                    rangeText_TEMPLATE, "" + minstring, "" + maxstring
                );
                validator = new NumberRangeValidator(min, max);
                myMHAGainField.setValidateOnFocusLost(true);
            }

            enabled = true;
        }
        else
        {
            // With no usable range or a non-editable MHA, the range stays unset and gain editing
            // stays disabled. Even then a validator fixed at the first range value is attached, so
            // getMHAGainRange must return at least one element.
            validator = new NumberRangeValidator(gainRange[0], gainRange[0]);
        }

        //For other we should make enable and not regarding range.
        if(getModel().getSelectedActiveMHASettings().getMHAtype() != null && getModel().getSelectedActiveMHASettings().getMHAtype().toString().equals("Other") && !currentMhamaxgain.equals("")){
            myMHAGainLabel.setEnabled(true);
            myMHAGainField.setEnabled(true);
            myMHAGainRangeLabel.setEnabled(true);
        }
        else
        {
            myMHAGainLabel.setEnabled(isGainEnabled() && enabled);
            myMHAGainField.setEnabled(isGainEnabled() && enabled);
            myMHAGainRangeLabel.setEnabled(isGainEnabled() && enabled);
        }

        // The document is set before the new validator is attached, so the validator sees the
        // selected MHA's gain value.
        myMHAGainField.setDocument(getModel().getSelectedActiveMHASettings().getMHAGain());
        myMHAGainField.addValidationListener(validator);
        // Example: with unit text "dB" and a 10..20 continuous range, the label reads "dB "
        // followed by the formatted range template. When gain editing is disabled it reads only
        // "dB ".
        myMHAGainRangeLabel.setText
        (
            myRB.getString("ALS.UnitsDecibel_Text")
                + " "
                + (
                    (enabled)
                        ?
                            currentMhamaxgain
                        :
                            ""
                  )
        );
    }

    @Override
    public void activated()
    {
        //Check if the MHA is editable to decide where to put the focus
        boolean editable = getModel().getSelectedActiveMHASettings().isEditable();
        // Component states follow the selected MHA's editability whenever the page becomes active.
        updateComponentsState(editable);

        if (editable)
        {
            myMHAList.requestFocusInWindow();
        }
        else
        {
            // With nothing editable, the list selection is cleared. Online there is no create
            // button, so focus is left where it is.
            myMHAList.clearSelection();
            if (!getModel().getParentModel().isOnlineCommissioning())
            {
                myCreateMHAButton.requestFocusInWindow();
            }
        }
    }

    @Override
    public ValidationResult validateUserInput()
    {
        // Always accepts at page level; the gain field's own validators and mandatory flags carry
        // the input checks.
        return ValidationResult.createOkResult();
    }

    /**
     * Update user interface components when data were changed.
     */
    protected void updateView()
    {
        // The antenna combo is re-synced with its model first, because updateAntennaComboState
        // below sets its enabled and mandatory state.
        myAntennaComboBox.setSelectedItem(getModel().getAntennaComboModel().getSelectedItem());

        // Online, each combo model's selected item is turned into text with toString(), so those
        // models must have a non-null selection here.
        if (getModel().getParentModel().isOnlineCommissioning())
        {
            ((PLabel)myLNANumberField).setText(getModel().getLNANumberComboModel().getSelectedItem().toString());
            ((PLabel)myDetectedFromField).setText
                (
                    (getModel().getDetectedFromComboModel().getSelectedItem().toString())
                );
            ((PLabel)mySerialNumberField).setText
                (
                    getModel().getSelectedActiveMHASettings().getSerialNumber().getValue()
                );
            ((PLabel)myProductCodeField).setText
                (
                    getModel().getSelectedActiveMHASettings().getProductCode().getValue()
                );
            ((PLabel)myMHATypeValue).setText
                (
                    getModel().getSelectedActiveMHASettings().getMHAtype() == null
                        ? ""
                        : getModel().getSelectedActiveMHASettings()
                            .getMHAtype()
                            .toString()
                );
            // The info button is shown only for an editable MHA, because its tooltip reads the
            // selected MHA's details.
            myInfoButton.setVisible(getModel().getSelectedActiveMHASettings().isEditable());
        }
        else
        {
            ((PComboBox)myLNANumberField).setSelectedItem(getModel().getLNANumberComboModel().getSelectedItem());
            ((PComboBox)myDetectedFromField).setSelectedItem(getModel().getDetectedFromComboModel().getSelectedItem());
            ((PComboBox)myMHATypeValue).setSelectedItem(getModel().getMHATypeComboModel().getSelectedItem());
            // The type combo is set a second time: the model's item is kept only if it is among
            // the active MHA types, otherwise the combo shows the empty item. A type not allowed
            // for active MHAs therefore appears blank.
            Object mhaTypeItem = getModel().getMHATypeComboModel().getSelectedItem();
            if(getModel().getActiveMHATypes().contains(mhaTypeItem)){
               ((PComboBox)myMHATypeValue).setSelectedItem(mhaTypeItem);
            }
            else
                ((PComboBox)myMHATypeValue).setSelectedItem(ModifiableComboBoxModel.EMPTY_COMBO_ITEM);
            ((PTextField)mySerialNumberField).setDocument
            (
                getModel().getSelectedActiveMHASettings().getSerialNumber()
            );
            ((PTextField)myProductCodeField).setDocument
            (
                getModel().getSelectedActiveMHASettings().getProductCode()
            );
        }
        myLNANumberField.repaint();
        myDetectedFromField.repaint();
        myMHATypeValue.repaint();
        // The antenna combo state is recomputed here because the selected MHA's usage or detection
        // antenna may have changed.
        updateAntennaComboState(getModel().getSelectedActiveMHASettings().isEditable());
        myAntennaComboBox.repaint();
        // The gain range is rebuilt last among the fields, after the selection has settled,
        // because it reads the selected MHA's range, step and type.
        parseMHAGainRange();
        // The additional data panel receives the selected MHA's hardware model and antenna band
        // table.
        myAdditionalDataPanel.setModel
            (
                getModel().getSelectedActiveMHASettings().getMHAModel(),
                getModel().getSelectedActiveMHASettings().getAnteBandTableModel()
            );
    }

    /**
     * When validation failed for page search for invalid component and
     * set focus.
     */
    public void requestFocusToInvalidField()
    {
        // The focus request is queued on the event thread, so it runs after the current event has
        // been handled.
        SwingUtilities.invokeLater
            (
                new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Try to set focus to MHA gain field
                        if
                            (
                               myMHAGainField.isEnabled()
                                    && myMHAGainField.isInvalidOrMissing()
                            )
                        {
                            myMHAGainField.requestFocusInWindow();
                            return;
                        }

                    }
                }
            );
    }

    // event handlers -------------------------------------------------------

    /**
     * Handles selection changes of the MHA list.
     */
    private class MHAListSelectionHandler
        implements ListSelectionListener
    {

        /**
          * ListSelectionListener method. Called whenever the value of the
          * selection changes. Active MHA selection changed event handler.
          */
        @Override
        public void valueChanged(ListSelectionEvent evt)
        {
            // Intermediate adjusting events are ignored, as are changes while the page is hidden.
            if
            (
                !evt.getValueIsAdjusting()
                && isVisible()
            )
            {
                // The previous selection is captured before the model index is overwritten. An
                // index of -1, or one past the list end such as 3 with three MHAs, leaves
                // selSettings null.
                int selectionIndex = getModel().getActiveMHASelectionIndex();
                List list = getModel().getActiveMHASettingsList();
                MHASettings selSettings = null;
                if(selectionIndex > -1 && list.size() > selectionIndex){
                    selSettings = (MHASettings) list.get(selectionIndex);
                }

                // A cleared list selection, as after clearSelection in activated or
                // deleteCurrentMHA, leaves the model's index unchanged.
                if (myMHAList.getSelectedIndex() < 0)
                {
                    return;
                }

                getModel().setActiveMHASelectionIndex(myMHAList.getSelectedIndex());
                //Only refresh when a previously selected MHA existed
                if (selSettings != null)
                {
                    updateView();
                }
            }
        }
    }

    /**
     * Validation results need no view reaction on this page.
     */
    @Override
    public void modelDataValidated(ValidationResult result)
    {
    }

    /**
     * Enable or disable antenna combo box
     *
     * @param editable
     */
    private void updateAntennaComboState(boolean editable)
    {
        // The combo is enabled only when the usage is not "External" and a detection source
        // antenna exists. It becomes mandatory under the same condition, whatever the editable
        // flag says.
        boolean enabled;
        enabled =
                !getModel().getSelectedActiveMHASettings().getUsedIn().equals("External")
                    && getModel().getSelectedActiveMHASettings().getDetectionSourceAntenna() != null;

        myAntennaComboBox.setEnabled(editable && enabled);
        myAntennaComboBox.setMandatoryEntry(enabled);
        myAntennaLabel.setEnabled(editable && enabled);
    }

    /**
     * Only the overload that receives the source reacts to changes.
     */
    @Override
    public void modelChanged()
    {
    }

    @Override
    public void modelChanged(Object source)
    {
        // Combo-model and settings changes can alter what the list shows, so the list is laid out
        // again.
        if
            (
                    (source instanceof ModifiableComboBoxModel)
                        || (source instanceof MHASettings)
            )
        {
            myMHAList.revalidate();
        }

        // States are refreshed after every model change, but only while the model reports a
        // selected MHA.
        if (getModel().getSelectedActiveMHASettings()!=null){
            updateComponentsState(getModel().getSelectedActiveMHASettings().isEditable());
        }
    }
    /**
     * Selects the button whose action command key equals the MHA's usage key. The ButtonGroup then
     * deselects the others. If no key matches, the previous selection stays.
     */
    private void updateUsedInStates(){
        for (JRadioButton jRadioButton : myUsedInButtons)
        {
            String key = getModel().getSelectedActiveMHASettings().getUsedIn();
            if(jRadioButton.getAction().getValue("ActionCommandKey").equals(key)){
                jRadioButton.setSelected(true);
            }
        }
    }

    /** Called when page become active or inactive. This can be used
    * for update component states and set focus for some of them.
    *
    * @param editable Whether component is editeble and not
    */
    public void updateComponentsState(boolean editable)
    {

        updateUsedInStates();

        myMHATypeLabel.setEnabled(isMHATypeEnabled());
        myMHATypeValue.setEnabled(isMHATypeEnabled());
        myDetectedFromLabel.setEnabled(isDetectedAntennaEnabled());
        myDetectedFromField.setEnabled(isDetectedAntennaEnabled());
        // The list is enabled only for an editable MHA, matching the cleared selection that
        // activated and deleteCurrentMHA leave behind.
        myMHAListScrollPane.setEnabled(editable);
        myMHAList.setEnabled(editable);

        // Online, the delete button may not exist, so it is checked for null. Offline, both
        // buttons always exist.
        if (getModel().getParentModel().isOnlineCommissioning())
        {
            if (myDeleteMHAButton != null)
            {
                myDeleteMHAButton.setEnabled
                    (
                        getModel().isDeleteMHAPossible()
                    );
            }
        }
        else
        {
            myCreateMHAButton.setEnabled(getModel().isCreateMHAPossible());
            myDeleteMHAButton.setEnabled(getModel().isDeleteMHAPossible());
        }
        // Receives isAntennaEnabled() rather than the editable flag, so the combo is also disabled
        // for an MHA without a type or one used externally.
        updateAntennaComboState(isAntennaEnabled());
        myLNANumberLabel.setEnabled(isLNAEnabled());
        myLNANumberField.setEnabled(isLNAEnabled());
        mySerialNumberLabel.setEnabled(isSerialNumberEnabled());
        mySerialNumberField.setEnabled(isSerialNumberEnabled());
        myProductCodeLabel.setEnabled(isProductCodeEnabled());
        myProductCodeField.setEnabled(isProductCodeEnabled());
        // The gain controls are handled in parseMHAGainRange, which has its own enabled rules,
        // including the "Other" case.
        parseMHAGainRange();

        for (JRadioButton jRadioButton : myUsedInButtons)
        {
            // When no antenna supports MHAs, every usage button and the label are disabled,
            // whatever the selected MHA allows.
            if(!getModel().isAntennaSupportingMHAsFound()){
                jRadioButton.setEnabled(false);
                myUsedInLabel.setEnabled(false);
                continue;
            }
            // Otherwise both the general used-in rule and the other-BTS rule must hold. The label
            // follows the same result.
            jRadioButton.setEnabled(isUsedInEnabled() && isOtherBTSEnabled());
            //also enable/disable label
            myUsedInLabel.setEnabled(isUsedInEnabled() && isOtherBTSEnabled());
        }
        if(myAdditionalDataPanel != null)
        {
            myAdditionalDataPanel.setComponentsEnabled(isAdditionalDataEanbled());
        }
        repaint();
    }

    /**
     * Paints the list cells with the base class's state icons and shows an MHA in bold when it
     * looks like a duplicate.
     */
    private class MHAListIconRender
        extends CommissioningStateIconListCellRenderer
    {

        /**
         * Wraps MHA settings to compare MHAs by type, product code and serial number.
         */
        private final class MHAComparator
        {
            /**
             * The settings being compared; the constructor rejects null.
             */
            MHASettings mha;

            MHAComparator(MHASettings settings){
                mha = settings;

                if(mha == null){
                    throw new NullPointerException("Null MHA is not allowed");
                }

            }
            /**
             *
             * @param obj
             * @return true if the MHAs have the same type, product code and serial number.
             * If any of these is missing, identity comparison is used.
             */
            @Override
            public boolean equals(Object obj)
            {
                if (this == obj)
                {
                    return true;
                }

                MHAComparator other = (MHAComparator) obj;

                // When any identifying value is missing, Object.equals is used, so such an MHA
                // matches only its own wrapper instance.
                if
                    (
                        mha.getMHAtype() == null ||
                        mha.getMHAtype().getValue() == null ||
                        mha.getProductCode() == null ||
                        mha.getProductCode().getValue() == null ||
                        mha.getSerialNumber() == null ||
                        mha.getSerialNumber().getValue() == null
                    )
                {
                    return super.equals(obj);
                }

                // The type is compared with equals on the type object; product code and serial
                // number are compared by their string values.
                return
                    mha.getMHAtype().equals(other.mha.getMHAtype()) &&
                    mha.getProductCode().getValue().equals(other.mha.getProductCode().getValue()) &&
                    mha.getSerialNumber().getValue().equals(other.mha.getSerialNumber().getValue())
                    ;
            }
        }
        private final List<MHAComparator> myMHAComparators = new ArrayList<MHAComparator>();

        /**
         * Constructor
         *
         * @param model
         */
        public MHAListIconRender(ValidatableListModel model)
        {
            super(model);
        }

        /**
         * @see JList
         *
         * @param list the JList we're painting
         * @param value The value returned by list.getModel().getElementAt(index)
         * @param index The cells index
         * @param isSelected True if the specified cell was selected
         * @param cellHasFocus True if the specified cell has the focus
         *
         * @return A component whose paint() method will render the specified value
         */
        @Override
        public Component getListCellRendererComponent(JList list,
                                                      Object value,
                                                      int index,
                                                      boolean isSelected,
                                                      boolean cellHasFocus)
        {
            Component listItem = super.getListCellRendererComponent
                (
                    list,
                    value,
                    index,
                    isSelected,
                    cellHasFocus
                );

            // The font is set on every call, because the renderer component is reused across cells
            // and would otherwise keep an earlier cell's bold style.
            if (isSameTypeMHADefined(index))
            {
                listItem.setFont(listItem.getFont().deriveFont(Font.BOLD));
            }
            else
            {
                listItem.setFont(listItem.getFont().deriveFont(Font.PLAIN));
            }
            return listItem;
        }

        /**
         * Check if same MHA is defined
         * @param mhaSettingsId Id of MHA
         * @return Return true if same mha type is already defined
         */
        private boolean isSameTypeMHADefined(int mhaSettingsId){

            // The cell's MHA is found by its list index. The model's selected MHA is the one every
            // comparison here refers to.
            myMHAComparators.clear();
            MHASettings mha = (MHASettings) AISGMHASettingsView.this.getModel().getMHAListModel().getElementAt(mhaSettingsId);
            MHASettings mhaCurrent = AISGMHASettingsView.this.getModel().getSelectedActiveMHASettings();

            MHAComparator cmpMha1 = new MHAComparator(mha);
            MHAComparator cmpCurrent = new MHAComparator(mhaCurrent);

            // If the cell's MHA has the same hardware model as the selected one (for example, the
            // selected cell itself), it is compared with every other list entry. Otherwise it is
            // compared only with the selected MHA.
            if(mha.getMHAModel().equals(mhaCurrent.getMHAModel()))
            {
                for (int i = 0; i < AISGMHASettingsView.this.getModel().getMHAListModel().getSize(); i++)
                {
                    // The cell's own entry is skipped, so it cannot match itself.
                    if(i != mhaSettingsId){
                        MHAComparator cmpMha2 = new MHAComparator((MHASettings) AISGMHASettingsView.this.getModel().getMHAListModel().getElementAt(i));
                        if(cmpMha1.equals(cmpMha2)){
                            return true;
                        }
                    }
                }
            }
            else
            {
                return cmpMha1.equals(cmpCurrent);
            }

            return false;
        }

    }

    /**
     * The display text becomes the button label. The usage key is stored as the action command
     * that is passed to the model.
     */
    private class UsedInAction extends AbstractAction {

        public UsedInAction(String usedIn, String key) {
            super(usedIn);
            putValue(ACTION_COMMAND_KEY, key);
        }

        @Override
        public void actionPerformed(ActionEvent ae)
        {
            // The event's action command comes from ACTION_COMMAND_KEY, so the model receives the
            // usage key rather than the display text.
            getModel().setActiveMHAUsedIn(ae.getActionCommand());
            // Only the antenna combo is refreshed here, because the usage decides whether an
            // antenna can be chosen at all.
            updateAntennaComboState(isAntennaEnabled());
        }
    }
}

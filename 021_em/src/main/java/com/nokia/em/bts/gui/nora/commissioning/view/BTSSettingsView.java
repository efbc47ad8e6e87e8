/*
 * Builds and fills one commissioning wizard page for BTS settings: site and configuration names, a
 * concept radio group, time zone, IP Iub signalling retransmission limits and, depending on the
 * cabinet type, battery type, noise kit and WIA inputs. buildUI must run before initData, because
 * initData reads and fills the components that buildUI creates and lays out with MigLayout.
 * initData loads values from the shared BTSSettingsModel, adds the panel and sets the controller's
 * Next button from validation. Concept, noise kit, battery and WIA inputs write straight back to
 * the model through listeners, while names, time zone and retransmission values are read through
 * the getters. Concept buttons are shown or hidden from hardware checks made through the hardware
 * model service.
 */
package com.nokia.em.bts.gui.nora.commissioning.view;

import com.nokia.em.bts.gui.common.commissioning.model.PageModel;
import com.nokia.em.bts.gui.common.commissioning.view.PageView;
import com.nokia.em.bts.gui.common.component.TextUtils;
import com.nokia.em.bts.gui.nora.commissioning.controller.BTSSettingsController;
import com.nokia.em.bts.gui.nora.commissioning.model.BTSSettingsModel;
import com.nokia.em.bts.gui.nora.facility.Tools;
import com.nokia.em.bts.gui.nora.hwmodel.UltraBTSHwModelService;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.gui.wizard.PWizardPageController;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.TextFieldFactory;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;

import net.miginfocom.swing.MigLayout;

/**
 *  Class to present the initial BTS settings
 */
public class BTSSettingsView extends PageView {
    /**
     * Column width shared by the name, configuration and WIA text fields.
     */
    private static final int TEXT_FIELD_LENGTH = 24;
    private static final int ID_TEXT_FIELD_LENGTH = 12;
    
    // Order of strConcepts/strConceptMnemonics strings should follow
    // indices defined below.
    private static final String[] strConcepts = {"CEC", "CEC with WOC", "ROC-2", "ROC-3", "MIMO and CEC"};
    /**
     * One mnemonic per concept, matched to strConcepts by position, so both arrays must keep the
     * same length and order.
     */
    private static final char[]   strConceptMnemonics = {'E', 'w', '2', '3', 'I'};
    /**
     * Positions into strConcepts and myConceptRadioButton of the concepts that setConcept may
     * hide; position 0 is never hidden and serves as the fallback concept.
     */
    private static final int I_CEC_WOC_CONCEPT  = 1;
    private static final int I_ROC_2_CONCEPT    = 2;
    private static final int I_ROC_3_CONCEPT    = 3;
    private static final int I_MIMO_CONCEPT     = 4;

    @SuppressWarnings("SpellCheckingInspection")
    private static final Insets RADIO_BUTTON_INSETS = new Insets(2, 3, 1, 3);
    
    private final BTSSettingsModel myBtsModel;
    /**
     * Looked up from the runtime when the view is constructed; setConcept uses it to ask whether
     * the site's cabinet has an EUBB subrack unit.
     */
    private UltraBTSHwModelService hwService = PoseidonRuntime.getRuntime().getService(UltraBTSHwModelService.class);
    
    private PPanel myPanelArea;
    
    private PPanel myBtsPanel;

    private PLabel myBtsTitleLabel;
    private PLabel myBtsNameLabel;
    private PTextField myBtsNameTxtFld;

    private PLabel myConfigurationLabel;
    private PTextField myConfigurationTextField;
    /**
     * Concept label, group and buttons are created at field initialisation, but
     * addConceptComponents fills the buttons, so the array holds nulls until buildUI has run.
     */
    private final PLabel myConceptLabel = new PLabel();
    private final ButtonGroup myConceptGroup = new ButtonGroup();
    private final JRadioButton[] myConceptRadioButton = new JRadioButton[strConcepts.length];

    private PLabel      myTimeZoneLabel;
    private JComboBox   myTimeZoneCombo;
    /**
     * Holds the last time zone picked in the combo; it changes only through the combo's action
     * listener and stays null until the first selection.
     */
    private String mySelectedTimeZone;

    /**
     * These battery and noise kit components always exist, but they are configured and laid out
     * only for matching cabinet types.
     */
    private final JCheckBox myNoiseKitCheckBox = new JCheckBox();
    private final PLabel myNoiseKitTitleLbl = new PLabel();
    private final PLabel myIbbuTypeLbl = new PLabel();
    private final JComboBox myIbbuTypeComboBox = new JComboBox(); 

    private final PLabel myWiaTitleLbl = new PLabel();
    private final JCheckBox myWiaInUseChBox = new JCheckBox();
    private final PLabel myWiaSerialNumberLabel = new PLabel();
    private final PLabel myWiaProductCodeLabel = new PLabel();
    /**
     * Created only in createWiaComponents, so both fields stay null unless the cabinet type calls
     * for WIA; initData checks for that.
     */
    private PTextField mySerialNbrFld;
    private PTextField myProductCdFld;

    /**
     * Order matters: the position of each text is the IBBU type value stored in the model, so the
     * model's type must stay within 0 to 2.
     */
    private final String[] myIbbuTypeTexts = new String[] {getString("IBBUTypeNotEq_Text"), getString("IBBUType56Ah_Text"),  getString("IBBUType90Ah_Text")};

    protected PLabel ipLubSignallingLabel;
    protected PLabel assocMaxRetransLabel;
    protected PTextField assocMaxRetransTextField;
    protected PLabel assocMaxRetransRange;

    protected PLabel pathMaxRetransRange;
    protected PLabel pathMaxRetransLabel;
    protected PTextField pathMaxRetransTextField;

    /**
     * The page model passed in must be a BTSSettingsModel, or the cast throws ClassCastException.
     */
    public BTSSettingsView(PWizardPageController pController, PageModel pModel) {
        super(pController, pModel);
        myBtsModel = (BTSSettingsModel) getModel();
    }

    /**
     * Returns the field's current text, which may not yet have been written to the model.
     */
    public String getSiteName() {
        return myBtsNameTxtFld.getText();
    }

    public String getConfigurationName() {
        return myConfigurationTextField.getText();
    }

    public String getConceptName() {
        return myBtsModel.getConceptName();
    }

    /**
     * Returns null if no time zone has been selected yet.
     */
    public String getSelectedTimeZone() {
        return mySelectedTimeZone;
    }

    public String getAssocMaxRetrans(){
       return assocMaxRetransTextField.getText();
    }

    public String getPathMaxRetrans(){
        return pathMaxRetransTextField.getText();
    }
    

    /**
     * Creates the components in the order layoutUI adds them, apart from the optional battery,
     * noise kit and WIA groups, which layoutUI creates only when they are needed.
     */
    private void createUIComponents() {
        myBtsNameLabel = new PLabel();
        myBtsNameLabel.setName("BTSNameLabel");
        myBtsNameLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        // The field accepts alphanumeric input up to the model's maximum BTS name length and is
        // marked as mandatory; validateAll checks it.
        myBtsNameTxtFld = TextFieldFactory.createAlphaNumericTextField(BTSSettingsModel.getMaxBTSName());
        myBtsNameTxtFld.setColumns(TEXT_FIELD_LENGTH);
        myBtsNameTxtFld.setMandatoryEntry(true);
        myBtsNameLabel.setLabelFor(myBtsNameTxtFld);
        myBtsTitleLabel = new PLabel();
        myBtsTitleLabel.setName("siteLabel");
        myBtsTitleLabel.setText(getString("siteLabel_Text"));
        myBtsTitleLabel.setLabelType(ClientProperties.LABEL_TITLE);
        // This needs to be created before it's used.
        addConceptComponents();

        myConfigurationLabel = new PLabel();
        myConfigurationLabel.setName("ConfigurationLabel");
        myConfigurationLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myConfigurationTextField = TextFieldFactory.createAlphaNumericTextField(BTSSettingsModel.getMaxConfiguration());
        myConfigurationTextField.setColumns(TEXT_FIELD_LENGTH);
        myConfigurationTextField.setMandatoryEntry(true);
        myConfigurationLabel.setLabelFor(myConfigurationTextField);

        myTimeZoneLabel = new PLabel();
        myTimeZoneLabel.setName("TimeZoneLabel");
        myTimeZoneLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

        myTimeZoneCombo = new JComboBox();
        myTimeZoneCombo.setEditable(false);
        // JComboBox fires this listener whenever an item is selected, so the selection that
        // initData makes by index also sets mySelectedTimeZone.
        myTimeZoneCombo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mySelectedTimeZone = (String)myTimeZoneCombo.getSelectedItem();
            }
        });

        myTimeZoneLabel.setLabelFor(myTimeZoneCombo);

        ipLubSignallingLabel = new PLabel();
        ipLubSignallingLabel.setName("IpLubSignallingLabel");
        ipLubSignallingLabel.setLabelType(ClientProperties.LABEL_TITLE);

        assocMaxRetransLabel = new PLabel();
        assocMaxRetransLabel.setName("AssocMaxRetransLabel");
        assocMaxRetransLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        // The integer field is limited to the model's allowed range, and the range label built
        // below shows the same bounds.
        assocMaxRetransTextField = TextFieldFactory.createIntegerTextField(BTSSettingsModel.getMinAssocMaxRetrans(), BTSSettingsModel.getMaxAssocMaxRetrans());
        assocMaxRetransTextField.setColumns(6);

        assocMaxRetransLabel.setLabelFor(assocMaxRetransTextField);

        // The range text fills the resource pattern with the minimum and maximum values, so the
        // text shown matches the limits the field enforces.
        final String assocMaxRetransRangeText = TextUtils.format(getString("AssocMaxRetransRange_Text") + " ", String.valueOf(BTSSettingsModel.getMinAssocMaxRetrans()), String.valueOf(BTSSettingsModel.getMaxAssocMaxRetrans()));
        assocMaxRetransRange = new PLabel();
        assocMaxRetransRange.setText(assocMaxRetransRangeText);
        assocMaxRetransRange.setLabelType(ClientProperties.LABEL_RANGE);

        pathMaxRetransLabel = new PLabel();
        pathMaxRetransLabel.setName("PathMaxRetransLabel");
        pathMaxRetransLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        pathMaxRetransTextField = TextFieldFactory.createIntegerTextField(BTSSettingsModel.getMinPathMaxRetrans(), BTSSettingsModel.getMaxPathMaxRetrans());
        pathMaxRetransTextField.setColumns(6);

        pathMaxRetransLabel.setLabelFor(pathMaxRetransTextField);

        final String pathMaxRetransRangeText = TextUtils.format(getString("PathMaxRetransRange_Text") + " ", String.valueOf(BTSSettingsModel.getMinPathMaxRetrans()), String.valueOf( BTSSettingsModel.getMaxPathMaxRetrans()));
        pathMaxRetransRange = new PLabel();
        pathMaxRetransRange.setText(pathMaxRetransRangeText);
        pathMaxRetransRange.setLabelType(ClientProperties.LABEL_RANGE);

    }

    /**
     * Builds one radio button per concept string; the shared ButtonGroup keeps at most one of them
     * selected.
     */
    private void addConceptComponents() {
        myConceptLabel.setName("concept");
        myConceptLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        for(int i = 0; i < strConcepts.length; i++) {
            myConceptRadioButton[i] = new JRadioButton(strConcepts[i]);
            myConceptRadioButton[i].setMnemonic(strConceptMnemonics[i]);
            myConceptRadioButton[i].setMargin(RADIO_BUTTON_INSETS);
            myConceptGroup.add(myConceptRadioButton[i]);
            // Copied into a final local so each listener keeps its own concept text.
            final String strConcept = strConcepts[i];
            myConceptRadioButton[i].addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    // WOC usage comes from the concept text: "CEC with WOC".indexOf("WOC") is 9,
                    // which gives true, while the other four strings give -1 and false.
                    myBtsModel.setWOCUsage(strConcept.indexOf("WOC") > -1);
                    myBtsModel.setConceptName(strConcept);
                }});
        }
    }

    /**
     * Creates the noise kit components.
     */
    private void createNoiseKitComponents() {

        myNoiseKitTitleLbl.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myNoiseKitTitleLbl.setName("NoiseKitTitle");

        myNoiseKitCheckBox.setName("noiseKitInUseButton");
        myNoiseKitCheckBox.setMnemonic(getMnemonic("noiseKitInUseButton_Mnemonic"));
        myNoiseKitCheckBox.setMargin(RADIO_BUTTON_INSETS);
        // The box writes its state to the model on each click; a call to setSelected in code does
        // not fire this listener.
        myNoiseKitCheckBox.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    myBtsModel.setNoiseKitInUse(myNoiseKitCheckBox.isSelected());
                }
        });
    }

    private void createBatteryComponents() {

        myIbbuTypeLbl.setName("IBBUType");
        myIbbuTypeLbl.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myIbbuTypeLbl.setLabelFor(myIbbuTypeComboBox);

        // The prototype value sets the combo's preferred width, so the width doesn't depend on the
        // texts added.
        myIbbuTypeComboBox.setPrototypeDisplayValue("WWWWWWWWWWWWWWWWWWWWWWi");

        // The model's type is saved before items are added, because adding the first item to an
        // empty DefaultComboBoxModel with no selection calls setSelectedItem, and this model's
        // version would write 0 to the BTS model.
        final int ibbuType = myBtsModel.getIbbuType();
        // Keeps no selection of its own: reading maps the model's IBBU type to its text, and
        // selecting writes the item's position back as the type.
        myIbbuTypeComboBox.setModel(new DefaultComboBoxModel() {

            public Object getSelectedItem() {
                return (myBtsModel != null) ? myIbbuTypeTexts[myBtsModel.getIbbuType()] : "";
            }

            public void setSelectedItem(Object anObject) {
                if (myBtsModel != null) {
                    // getIndexOf gives -1 for an item not in the list.
                    myBtsModel.setIbbuType(getIndexOf(anObject));
                }
            }
        });

        for (int i = 0; i < myIbbuTypeTexts.length; i++) {
            myIbbuTypeComboBox.addItem(myIbbuTypeTexts[i]);
        }

        // Restores the type saved above once the list is full; setSelectedIndex throws
        // IllegalArgumentException if the value is outside 0 to 2.
        myIbbuTypeComboBox.setSelectedIndex(ibbuType);
    }

    /**
     * create WIA  components
     */
    private void createWiaComponents() {

        //label
        myWiaTitleLbl.setName("wiaSettings");
        myWiaTitleLbl.setLabelType(ClientProperties.LABEL_TITLE);

        //checkbox
        myWiaInUseChBox.setName("wiaInUse");
        myWiaInUseChBox.setMnemonic(getMnemonic("wiaInUse_DisplayedMnemonic"));

        //serial number label
        myWiaSerialNumberLabel.setName("serialNumber");
        myWiaSerialNumberLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

        //serial number  text field
        mySerialNbrFld = TextFieldFactory.createAlphaNumericTextField(BTSSettingsModel.getMaxWiaSerialNumber());
        mySerialNbrFld.setColumns(TEXT_FIELD_LENGTH);
        myWiaSerialNumberLabel.setLabelFor(mySerialNbrFld);

        //product code label
        myWiaProductCodeLabel.setName("productCode");
        myWiaProductCodeLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

        //product code text field
        myProductCdFld = TextFieldFactory.createAlphaNumericTextField(BTSSettingsModel.getMaxWiaProductCode());
        myProductCdFld.setColumns(TEXT_FIELD_LENGTH);
        myWiaProductCodeLabel.setLabelFor(myProductCdFld);
        // The check box writes WIA usage to the model; checking it loads the stored serial number
        // and product code into the fields, and unchecking it clears and disables them without
        // changing the values stored in the model.
        myWiaInUseChBox.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    if (myBtsModel != null) {
                        myBtsModel.setWiaUsage(myWiaInUseChBox.isSelected());
                    }

                    if (myWiaInUseChBox.isSelected()) {   //enabled
                        mySerialNbrFld.setText(myBtsModel.getWiaSerialNumber());
                        myProductCdFld.setText(myBtsModel.getWiaProductCode());
                        mySerialNbrFld.setEnabled(true);
                        myProductCdFld.setEnabled(true);
                    } else {                              //disabled
                        mySerialNbrFld.setText("");
                        myProductCdFld.setText("");
                        mySerialNbrFld.setEnabled(false);
                        myProductCdFld.setEnabled(false);
                    }
                }
            });
        // Typed text reaches the model only when the field loses focus, so a value still being
        // edited has not been saved yet.
        mySerialNbrFld.addFocusListener(new FocusAdapter() {

                public void focusLost(FocusEvent e) {
                    if (myBtsModel != null) {
                        myBtsModel.setWiaSerialNumber(mySerialNbrFld.getText());
                    }
                }
            });

        myProductCdFld.addFocusListener(new FocusAdapter() {

                public void focusLost(FocusEvent e) {
                    if (myBtsModel != null) {
                        myBtsModel.setWiaProductCode(myProductCdFld.getText());
                    }
                }
            });
    }


    /**
     * Shows or hides the optional concept buttons, then selects the visible button whose text
     * matches the model's concept name, ignoring case.
     */
    private final void setConcept() {
        String conceptName = myBtsModel.getConceptName();
        myConceptRadioButton[I_CEC_WOC_CONCEPT].setVisible(myBtsModel.isWOCConceptAllowed());
        // The two ROC buttons are shown only without an EUBB subrack, and MIMO only with one and
        // with MIMO capable units, so the two groups never show at the same time.
        myConceptRadioButton[I_ROC_2_CONCEPT].setVisible(!hwService.getSiteModel().getCabinet().hasEubbSubrackUnit());
        myConceptRadioButton[I_ROC_3_CONCEPT].setVisible(!hwService.getSiteModel().getCabinet().hasEubbSubrackUnit());
        myConceptRadioButton[I_MIMO_CONCEPT].setVisible( hwService.getSiteModel().getCabinet().hasEubbSubrackUnit() && myBtsModel.isMIMOCapableUnitsAvailable());

        boolean conceptFound = false;
        for(int i = 0; i < strConcepts.length; i++) {
            if(myConceptRadioButton[i].getText().equalsIgnoreCase(conceptName) && myConceptRadioButton[i].isVisible()) {
                myConceptRadioButton[i].setSelected(true);
                conceptFound = true;
                break;
            }
        }
        // Example: if the model holds "ROC-2" but the cabinet has an EUBB subrack, that button is
        // hidden, so CEC is selected. setSelected fires no action event, so the model's name is
        // set here directly.
        if(!conceptFound) {
            // Default selection is CEC.
            myConceptRadioButton[0].setSelected(true);
            myBtsModel.setConceptName(strConcepts[0]);
        }
    }


    private final PLabel createPLabel(final String name) {
        final PLabel label = new PLabel("");
        label.setOpaque(false);
        label.setText(name);
        label.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        return label;
    }


    @Override
    public void activated() {
    }


    /**
     * Creates the panel before the components so layoutUI has a container to fill; initData must
     * run after this.
     */
    @Override
    public void buildUI() {
        myPanelArea = new PPanel();
        createUIComponents();
        layoutUI();
    }

    private void layoutUI(){
        myPanelArea.setLayout(new MigLayout());

        // A "span" constraint fills the rest of the row, so each label and field pair takes one
        // row.
        myPanelArea.add(myBtsTitleLabel, "span");
        myPanelArea.add(myBtsNameLabel);
        myPanelArea.add(myBtsNameTxtFld , "span");

        myPanelArea.add(myConfigurationLabel);
        myPanelArea.add(myConfigurationTextField , "span");

        myPanelArea.add(myConceptLabel , "top");
        for(int i = 0; i < strConcepts.length; i++) {
            if(i == 0) {
                // The first button splits one cell into as many stacked parts as there are
                // concepts, so all the buttons share the column; hidemode 2 gives a hidden button
                // zero size and no gaps.
                myPanelArea.add(myConceptRadioButton[i], "split " + strConcepts.length + ",flowy,span,hidemode 2");
            } else{
                myPanelArea.add(myConceptRadioButton[i], "gaptop 0,span,hidemode 2");
            }
        }

        myPanelArea.add(myTimeZoneLabel);
        myPanelArea.add(myTimeZoneCombo, "span");

        layoutIPIubSignallingSettings();


        // IBBU battery type
        final String productCode = Tools.getFactory().getCabinetModel().getProductCode();
        final int cabinetType = Tools.getCabinetType();
        // The battery group is laid out only for cabinet types 7 and 6; initData repeats this test
        // before it selects an index.
        if  (cabinetType == 7 || cabinetType == 6) {
            createBatteryComponents();

            myPanelArea.add(myIbbuTypeLbl);
            myPanelArea.add(myIbbuTypeComboBox, "span");
        }

        // The noise kit appears for cabinet types 7, 5 or 6, or when the cabinet product code
        // contains the given substring.
        if ((cabinetType == 7) ||
             (cabinetType == 5) ||  (cabinetType == 6) ||
            (productCode.indexOf("469379A") > -1 )) {
            createNoiseKitComponents();

            myPanelArea.add(myNoiseKitTitleLbl);
            myPanelArea.add(myNoiseKitCheckBox, "span");
        }

        // Wideband Interference Avoidance
        if (cabinetType == 2) {
            createWiaComponents();

            // wia title
            myPanelArea.add(myWiaTitleLbl, "span");
            // In use
            myPanelArea.add(myWiaInUseChBox, "span");
            // Serial number
            myPanelArea.add(myWiaSerialNumberLabel);
            myPanelArea.add(mySerialNbrFld, "span");
            // Product code
            myPanelArea.add(myWiaProductCodeLabel);
            myPanelArea.add(myProductCdFld, "span");
        }
    }


    @Override
    public void initData() {
        setInfoText(getString("BTSSettingsGuidance_Text"));
        // Sets a fresh model of time zones, then selects the model's index, which fires the combo
        // listener and fills mySelectedTimeZone.
        final DefaultComboBoxModel model = new DefaultComboBoxModel(BTSSettingsModel.getTimeZoneList());
        myTimeZoneCombo.setModel(model);
        myTimeZoneCombo.setSelectedIndex(myBtsModel.getTimeZoneIndex());
        myBtsNameTxtFld.setText(myBtsModel.getBTSName());

        // Must match the test in layoutUI: without createBatteryComponents the combo has no items,
        // and setSelectedIndex would throw.
        if (Tools.getCabinetType() == 7 || Tools.getCabinetType() == 6 ) {

            myIbbuTypeComboBox.setSelectedIndex(myBtsModel.getIbbuType());
        }

        if (myBtsModel.isWiaUsed()) {
            myWiaInUseChBox.setSelected(true);
            // The fields are null unless the WIA group was created, while the final check box
            // always exists, so only the fields need this check.
            if (null != mySerialNbrFld && null != myProductCdFld) {
                mySerialNbrFld.setEnabled(true);
                myProductCdFld.setEnabled(true);
                mySerialNbrFld.setText(myBtsModel.getWiaSerialNumber());
                myProductCdFld.setText(myBtsModel.getWiaProductCode());
            }
        } else {
            myWiaInUseChBox.setSelected(false);
            if (null != mySerialNbrFld && null != myProductCdFld) {
                mySerialNbrFld.setEnabled(false);
                myProductCdFld.setEnabled(false);
                mySerialNbrFld.setText("");
                myProductCdFld.setText("");
            }
        }

        // Selects CEC first; setConcept below then moves the selection to the model's concept if
        // that button is visible.
        myConceptGroup.setSelected(myConceptRadioButton[0].getModel(), true);
        myConfigurationTextField.setText(myBtsModel.getConfigurationName());

        setConcept();

        myNoiseKitCheckBox.setSelected(myBtsModel.isNoiseKitInUse());

        add(myPanelArea);

        localise(this);

        // The view starts listening only after the name and configuration texts are set, so
        // loading them does not fire document events; Next is then set once from the loaded
        // values.
        myBtsNameTxtFld.getDocument().addDocumentListener(this);
        myConfigurationTextField.getDocument().addDocumentListener(this);
        ((BTSSettingsController) getController()).setNextEnabled(validateAll());

        // The retransmission fields are filled last, and no listener is attached to them here;
        // their values are read through the getters.
        assocMaxRetransTextField.setText(myBtsModel.getAssocMaxRetrans());
        pathMaxRetransTextField.setText(myBtsModel.getPathMaxRetrans());
    }

    @Override
    protected boolean validateAll() {
        // Only the two mandatory name fields decide whether Next is enabled, and both must pass
        // validation.
        return validateFieldBeingEdited(myBtsNameTxtFld.getDocument()) && validateFieldBeingEdited(myConfigurationTextField.getDocument());
    }


    // IP Iub signalling settings
    @SuppressWarnings({"MagicNumber"})
    protected void layoutIPIubSignallingSettings() {
        // Each label spans two columns, and the field and its range text split the rest of the row
        // before it wraps.
        myPanelArea.add(ipLubSignallingLabel, "span, gaptop 6");
        myPanelArea.add(assocMaxRetransLabel, "span 2");
        myPanelArea.add(assocMaxRetransTextField, "spanx, split");
        myPanelArea.add(assocMaxRetransRange, "grow,left, wrap");

        myPanelArea.add(pathMaxRetransLabel, "span 2");
        myPanelArea.add(pathMaxRetransTextField, "spanx, split");
        myPanelArea.add(pathMaxRetransRange, "grow,left, wrap");
    }


}

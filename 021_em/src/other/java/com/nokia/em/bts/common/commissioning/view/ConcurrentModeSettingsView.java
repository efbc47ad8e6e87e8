/*
 * Builds a Swing settings page where the user turns RF sharing on, picks one shared technology
 * from the model's list, and ticks which radio modules share it. buildUI creates all panels and
 * then lays them out, so subclasses must fill myRadioConnectionsChkBoxList, through
 * createSharedWithChBox in the createRadioConnecionsComponents hook, before layoutUI reads it. The
 * RF sharing check box drives setRFSharingEnabled, and the technology combo drives updateUI; both
 * write to the model at once. Each SharedWithChBox sets its RFModel's shared flag and refreshes
 * the equipment view, and updateModel rebuilds the model's module links from the enabled, selected
 * boxes.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.controller.ConcurrentModeSettingsController;
import com.nokia.em.bts.common.commissioning.model.BTSLink;
import com.nokia.em.bts.common.commissioning.model.ConcurrentModeSettingsModel;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.util.ValidationResult;
import com.nokia.em.bts.common.util.ui.ListItem;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.jalsalor.widgets.PComboBox;
import com.jalsalor.widgets.PPanel;
import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.text.PTextField;
import com.jalsalor.widgets.text.TextFieldFactory;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComponent;

import net.miginfocom.swing.MigLayout;

/**
 * Concurrent Mode Settings View
 * 
 */
@SuppressWarnings("serial")
public class ConcurrentModeSettingsView extends PageView {

    // ViewComposite
    private PPanel myPanelArea;
    // RF Sharing
    protected PPanel myRFSharingPanel;
    /**
     * Master switch for the page; its listener passes the selection state to setRFSharingEnabled.
     */
    protected JCheckBox myRFSharingEnabled;
    // Concurrent mode selection
    private PPanel myTechnologyPanel;
    private PLabel myTechnologyLabel;
    /**
     * Items come from the model's shared technologies and are read back as ListItem<String>, whose
     * value is the technology code compared against the model and the check boxes.
     */
    protected PComboBox myTechnologyComboBox;
    // Module information (Product Code and Serial number)
    protected PPanel myModuleInfoPanel;
    private PLabel myESMProductCodeLabel;
    protected PTextField myESMProductCodeTextField;
    private PLabel myESMSerialNumLabel;
    protected PTextField myESMSerialNumTextField;
    private PLabel mySyncMasterLabel;
    /**
     * Value label filled by setMasterText with the model's sync master instance name.
     */
    protected PLabel mySyncMasterText;
    private PLabel myRadioMasterLabel;
    protected PLabel myRadioMasterText;
    // Radio connections
    private PPanel myRadioConnectionsPanel;
    private PLabel myRadioConnectionsLabel;
    // 2G/3G/LTE RF Sharing radio connections To FSMx
    protected List<SharedWithChBox> myRadioConnectionsChkBoxList = new LinkedList<SharedWithChBox>();
    // <SharedWithChBox, RadioLabel> Only to associate label for Radio
    private Map<SharedWithChBox, PLabel> myRaidoModulesLabelMap = new HashMap<SharedWithChBox, PLabel>();

    /**
     * Only stores controller and model; no components exist until buildUI runs.
     */
    public ConcurrentModeSettingsView(Controller controller, PageModel model) {
        super(controller, model);
    }

    @Override
    public void buildUI() {
        myPanelArea = new PPanel();
        myPanelArea.setLayout(new MigLayout("insets 12 12 12 0"));
        // Components must exist before layoutUI, which adds them to panels by field reference.
        createUIComponents();
        layoutUI();
        add(myPanelArea, BorderLayout.CENTER);
    }

    protected void createUIComponents() {
        createRFSharingUI();
        createTechnologyUI();
        createModuleInfoUI();
        createRadioConnectionsUI();
        // Runs last and does nothing here; subclasses create their radio check boxes in it, and
        // their creation order becomes the row order in the radio connections panel.
        createRadioConnecionsComponents();
    }

    /**
     * Create RF Sharing UI components
     */
    protected void createRFSharingUI() {
        myRFSharingPanel = new PPanel();
        myRFSharingPanel.setLayout(new MigLayout("insets 0 0 0 0"));
        createRFSharingChkBox();
        myRFSharingPanel.add(myRFSharingEnabled);
    }

    private void createRFSharingChkBox() {
        myRFSharingEnabled = new JCheckBox(
                myRB.getString("ConcurrentModeSettings.RFSharingEnabled_Text"));
        myRFSharingEnabled.setName("ConcurrentModeSettings.RFSharingEnabled");
        myRFSharingEnabled
                .setMnemonic(myRB.getMnemonic("ConcurrentModeSettings.RFSharingEnabled_Mnemonic"));
        // Every click goes through setRFSharingEnabled, which updates the model as well as the
        // enabled state of the other controls.
        myRFSharingEnabled.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                setRFSharingEnabled(myRFSharingEnabled.isSelected());
            }
        });
    }

    /**
     * Create concurrent mode technology UI components
     */
    private void createTechnologyUI() {
        myTechnologyPanel = new PPanel();
        myTechnologyPanel.setLayout(new MigLayout("insets 0 0 0 0"));

        myTechnologyLabel = PLabel
                .createSystemText(myRB.getString("ConcurrentModeSettings.SharedTechnolgy_Text"));
        myTechnologyPanel.add(myTechnologyLabel);

        myTechnologyComboBox = new PComboBox();
        // The items are read once, when the page is built, so technologies added to the model
        // later do not appear in the combo.
        ComboBoxModel comboBoxModel = new DefaultComboBoxModel(getModel()
                .getSharedTechnologies().toArray());
        myTechnologyComboBox.setEmptyItem(new ListItem<String>("", ""));
        myTechnologyComboBox.setMandatoryEntry(true);
        myTechnologyComboBox.setModel(comboBoxModel);
        myTechnologyComboBox.setName("Shared Technolgy");
        myTechnologyLabel.setLabelFor(myTechnologyComboBox);
        myTechnologyPanel.add(myTechnologyComboBox);
    }

    /**
     * Must be called after buildUI, because the combo is created there. The listener treats a
     * missing selection as a null technology, which updateUI turns into disabling every radio
     * check box.
     */
    public void initActionListener() {
        myTechnologyComboBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                String technology = null;
                Object item = myTechnologyComboBox.getSelectedItem();
                if (item != null) {
                    ListItem<String> listItem = (ListItem<String>) item;
                    technology = listItem.getValue();
                }
                // Reselecting the current technology does nothing, so existing radio selections
                // are kept; for example, with the model at "UTRAN", choosing "UTRAN" again returns
                // here, while choosing "EUTRA" calls updateUI("EUTRA").
                if (technology != null && technology.equals(getModel().getRFSharingTechnology()))
                    return;

                updateUI(technology);
            }
        });
    }

    /**
     * Create module information UI panel. It contains radio modules information and masters
     * information
     */
    protected void createModuleInfoUI() {
        myModuleInfoPanel = new PPanel();
        myModuleInfoPanel.setLayout(new MigLayout("insets 0 0 0 0"));
        // MigLayout places components in the order they are added, so rows from the FSMX hook come
        // above the ESM rows and the master rows come last.
        createFSMXModuleInfoUI();
        create2GModuleInfoUI();
        createMasterInfoPanel();
    }

    /**
     * Empty hook; subclasses add their own rows to myModuleInfoPanel here.
     */
    protected void createFSMXModuleInfoUI() {
        // Override it to implement FSM information
    }

    /**
     * Create the ESM product code and serial number info
     */
    protected void create2GModuleInfoUI() {
        // Product Code
        myESMProductCodeLabel = PLabel.createSystemText(myRB
                .getString("ConcurrentModeSettings.ESMProductCode_Text"));
        // The factory argument 80 is passed as the field's fixed length, while setColumns(10) only
        // sets the visible width.
        myESMProductCodeTextField = TextFieldFactory.createFixedLengthTextField(80);
        myESMProductCodeTextField.setColumns(10);
        myModuleInfoPanel.add(myESMProductCodeLabel);
        // Each label and field pair forms one row; the serial number row ends with "wrap 12",
        // which leaves a 12 pixel gap before the master rows.
        myModuleInfoPanel.add(myESMProductCodeTextField, "wrap");
        // Serial Number
        myESMSerialNumLabel = PLabel.createSystemText(myRB
                .getString("ConcurrentModeSettings.ESMSerialNum_Text"));
        myESMSerialNumTextField = TextFieldFactory.createFixedLengthTextField(80);
        myESMSerialNumTextField.setColumns(10);
        myModuleInfoPanel.add(myESMSerialNumLabel);
        myModuleInfoPanel.add(myESMSerialNumTextField, "wrap 12");
    }

    /**
     * Create Master Information Panel, Synchronization Master and Radio Master
     */
    protected void createMasterInfoPanel() {
        // Sync Master
        mySyncMasterLabel = PLabel.createSystemText(myRB
                .getString("ConcurrentModeSettings.SynchronizationMaster_Text"));
        // Left empty until updateUI calls setMasterText.
        mySyncMasterText = PLabel.createValueText();
        myModuleInfoPanel.add(mySyncMasterLabel);
        myModuleInfoPanel.add(mySyncMasterText, "wrap");
        // Radio Master
        myRadioMasterLabel = PLabel.createSystemText(myRB
                .getString("ConcurrentModeSettings.RadioMaster_Text"));
        myRadioMasterText = PLabel.createValueText();
        myModuleInfoPanel.add(myRadioMasterLabel);
        myModuleInfoPanel.add(myRadioMasterText);
    }

    /**
     * Create the radio connections panel and its title
     */
    protected void createRadioConnectionsUI() {
        // Radio Connections Panel
        myRadioConnectionsPanel = new PPanel();
        myRadioConnectionsPanel.setLayout(new MigLayout("insets 0 0 0 0"));
        // The title is created here but only added to the panel by layoutRadioConnectionsPanel.
        myRadioConnectionsLabel = PLabel.createTitle(myRB
                .getString("ConcurrentModeSettings.RadioConnections_Title"));
    }

    /**
     * Override this method to create components for supported radios
     */
    protected void createRadioConnecionsComponents() {
    }

    /**
     * Adds the box to the shared list; its list position sets its layout row and decides whether
     * it gets a mnemonic.
     */
    protected void createSharedWithChBox(RFModel radio, String technology) {
        SharedWithChBox sharedChkBox = new SharedWithChBox(radio, technology);
        myRadioConnectionsChkBoxList.add(sharedChkBox);
        sharedChkBox.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Selecting a box marks its radio as shared and shows the info text, and it closes
                // open balloon messages; clearing it unmarks the radio.
                if (sharedChkBox.isSelected()) {
                    sharedChkBox.updateInfoText();
                    closeOpenBalloonMessages();
                } else {
                    sharedChkBox.clearInfoText();
                }
            }
        });

        // enable only radios that support RF sharing with the technology
        if (getModel().isRFSharingSupported(radio, sharedChkBox.getTechnology())) {
            sharedChkBox.setEnabled(true);
        } else {
            sharedChkBox.setEnabled(false);
        }
        // set mnemonic for the first two check boxes
        if (myRadioConnectionsChkBoxList.size() <= 2) {
            if ("UTRAN".equals(technology)) {
                sharedChkBox.setMnemonic(myRB
                        .getMnemonic("ConcurrentModeSettings.SharedWith3GCheckBox_Mnemonic"));
            } else if ("EUTRA".equals(technology)) {
                sharedChkBox.setMnemonic(myRB
                        .getMnemonic("ConcurrentModeSettings.SharedWithLTECheckBox_Mnemonic"));
            } else {
                sharedChkBox.setMnemonic(myRB
                        .getMnemonic("ConcurrentModeSettings.SharedWith2GCheckBox_Mnemonic"));
            }
        }

    }

    protected void layoutUI() {
        // Stacks the four panels vertically with 12 pixel gaps, then fills the radio panel from
        // the check box list.
        myPanelArea.add(myRFSharingPanel, "wrap 12");
        myPanelArea.add(myTechnologyPanel, "wrap 12");
        myPanelArea.add(myModuleInfoPanel, "wrap 12");
        myPanelArea.add(myRadioConnectionsPanel);

        layoutRadioConnectionsPanel();
    }

    private void layoutRadioConnectionsPanel() {
        // The title spans the three columns used per row: module label, check box, info label.
        myRadioConnectionsPanel.add(myRadioConnectionsLabel, "span 3, wrap 12");
        PLabel myRadioModuleLabel = null;
        for (SharedWithChBox radoChkBox : myRadioConnectionsChkBoxList) {
            // GERAN check boxes are shown without a radio module label
            if (!"GERAN".equals(radoChkBox.getTechnology())) {
                myRadioModuleLabel = PLabel.createSystemText(radoChkBox.getRFModel()
                        .getInstanceName());
                myRadioModuleLabel.setText(myRadioModuleLabel.getText() + ":");
                myRadioModuleLabel.setEnabled(radoChkBox.isEnabled());
                // Only non-GERAN boxes get a map entry, which is why setRadioLabelEnabled accepts
                // a null label.
                myRaidoModulesLabelMap.put(radoChkBox, myRadioModuleLabel);
                myRadioConnectionsPanel.add(myRadioModuleLabel, "span 1 2,top left");
                myRadioConnectionsPanel.add(radoChkBox);
                myRadioConnectionsPanel.add(radoChkBox.getInfoLabel(), "wrap");
            } else {
                myRadioConnectionsPanel.add(radoChkBox);
                myRadioConnectionsPanel.add(radoChkBox.getInfoLabel(), "wrap 12");
            }
        }
    }

    /**
     * Set the radio checkbox enabled/disabled based on the technology
     * 
     * @param technology, 2G/3G/LTE
     */
    protected void setRadiosChkBoxEnabled(String technology) {
        PLabel myRadioModuleLabel = null;
        for (SharedWithChBox chkBox : myRadioConnectionsChkBoxList) {
            myRadioModuleLabel = myRaidoModulesLabelMap.get(chkBox);
            if (technology != null && !technology.isEmpty()
                    && getModel().isRFSharingSupported(chkBox.getRFModel(), technology)) {
                if (technology.equals(chkBox.getTechnology())) {
                    setRadioLabelEnabled(myRadioModuleLabel, true);
                    chkBox.setEnabled(true);
                } else {
                    setRadioLabelEnabled(myRadioModuleLabel, true);
                    chkBox.setEnabled(false);
                    chkBox.clearInfoText();
                    chkBox.setSelected(false);
                }
            } else {
                setRadioLabelEnabled(myRadioModuleLabel, false);
                chkBox.setEnabled(false);
                chkBox.clearInfoText();
                chkBox.setSelected(false);
            }
        }
    }

    private void setRadioLabelEnabled(PLabel myRadioLabel, boolean enabled) {
        // The map has no entry for GERAN boxes, so the lookup gives null for them.
        if (myRadioLabel != null)
            myRadioLabel.setEnabled(enabled);
    }

    /**
     * Set the technology selector enabled or not
     * 
     * @param enalbed
     */
    protected void setTechnologySelectorEnabled(boolean enalbed) {
        myTechnologyComboBox.setEnabled(false);
        myTechnologyLabel.setEnabled(false);
    }

    /**
     * Select specified technology in the technology select combo
     * 
     * @param technology to be selected
     */
    protected void setTechnologySelected(String technology) {
        // Null clears the selection; otherwise each item whose value equals the technology is
        // selected, and an unmatched value leaves the current selection as it is.
        if (technology == null) {
            myTechnologyComboBox.setSelectedItem(null);
            return;
        }

        for (int i = 0; i < myTechnologyComboBox.getItemCount(); i++) {
            ListItem it = (ListItem) myTechnologyComboBox.getItemAt(i);
            if (technology.equals(it.getValue())) {
                myTechnologyComboBox.setSelectedItem(it);
            }
        }
    }

    @Override
    public void initData() {
    }

    /**
     * Initialize radio shared check boxes status
     * 
     * @param technology The radio sharing technology.
     */
    protected void initRFSharingRadios(String technology) {
        // Matches each module link to a radio by comparing the radio number, as a string, with the
        // link ID; for example, radio number 3 matches link ID "3". setSelected does not fire the
        // box's action listener, so updateInfoText is called here to mark the radio as shared.
        for (BTSLink link : getModel().getModuleLinks()) {
            for (SharedWithChBox sharedRadio : myRadioConnectionsChkBoxList) {
                if (String.valueOf(sharedRadio.getRFModel().getNumber()).equals(link.getLinkID())) {
                    if (getModel().isRFSharingSupported(sharedRadio.getRFModel(), technology)
                            && sharedRadio.isEnabled() && sharedRadio.getTechnology().equals(technology)) {
                        sharedRadio.setSelected(true);
                        sharedRadio.updateInfoText();
                    }
                }
            }
        }
    }

    protected void updateModuleLinkList() {
        // The list is cleared first, so the model holds exactly the enabled, selected boxes; a box
        // that is selected but disabled is left out.
        getModel().getModuleLinks().clear();
        for (SharedWithChBox sharedRadio : myRadioConnectionsChkBoxList) {
            if (sharedRadio.isEnabled() && sharedRadio.isSelected()) {
                getModel().addModuleLink(sharedRadio.getRFModel());
            }
        }
    }

    /**
     * Set the RF sharing is enabled or not, it will affect other components enabled/disabled status.
     * 
     * @param enabled
     */
    protected void setRFSharingEnabled(boolean enabled) {
        // The model flag is written before any component state changes. The enabled branch reopens
        // the technology selector; the disabled branch clears the selection with null, disables
        // the module info fields, closes balloons and enables Next without validation. The radio
        // check boxes are not touched here.
        getModel().setRFSharingEnabled(enabled);
        setLablesEnabled(enabled);
        if (enabled) {
            myTechnologyLabel.setEnabled(true);
            myTechnologyComboBox.setEnabled(true);
            setTechnologySelected("");
        } else {
            myTechnologyLabel.setEnabled(false);
            myTechnologyComboBox.setEnabled(false);
            setTechnologySelected(null);
            setModuleInfoEnabled(enabled);
            closeOpenBalloonMessages();
            getController().setNextEnabled(true);
        }
    }

    protected void setLablesEnabled(boolean enabled) {
        // Covers the master labels and the radio connections title only; the check boxes and ESM
        // fields are handled elsewhere.
        mySyncMasterLabel.setEnabled(enabled);
        mySyncMasterText.setEnabled(enabled);
        myRadioMasterLabel.setEnabled(enabled);
        myRadioMasterText.setEnabled(enabled);
        myRadioConnectionsLabel.setEnabled(enabled);
    }

    public void updateModel() {
        // Only the module links are written here; the RF sharing flag and the technology reach the
        // model as soon as the user changes them.
        updateModuleLinkList();
    }

    /**
     * Update technology related UI components status
     * 
     * @param technology
     *            to be set for UI
     */
    protected void updateUI(String technology) {
        // The model is updated first because the steps that follow read it: radio support checks,
        // master names, and validateAll for the Next button.
        getModel().setRFSharingTechnology(technology);
        setRadiosChkBoxEnabled(technology);
        setMasterText();
        closeOpenBalloonMessages();
        // Update Equipment list view
        getController().getPageEQView().updateEQView();
        // Next is enabled only when the whole model validates with the new technology.
        getController().setNextEnabled(getModel().validateAll());
    }

    /**
     * Set module information UI panel enabled or not.
     * 
     * @param enabled
     *            flag, if it true, enable the module info UI panel, otherwise, disable the UI panel.
     */
    protected void setModuleInfoEnabled(boolean enabled) {
        setESMFieldsEnabled(false);
        setFSMFieldsEnabled(false);
    }

    /**
     * Enabled or disable ESM information fields depends on RF sharing supporting status
     * 
     * @param enabled
     *            flag, if it true, enable the ESM information fields, otherwise, disable the fields.
     */
    protected void setESMFieldsEnabled(boolean enabled) {
        myESMProductCodeLabel.setEnabled(enabled);
        myESMProductCodeTextField.setEnabled(enabled);
        myESMSerialNumLabel.setEnabled(enabled);
        myESMSerialNumTextField.setEnabled(enabled);
        // Disabling also blanks both fields, so no values are left behind; enabling keeps whatever
        // text is already there.
        if (!enabled) {
            myESMProductCodeTextField.setText("");
            myESMSerialNumTextField.setText("");
        }
    }

    /**
     * Override this method to enabled or disable FSM information fields depends on RF sharing
     * supporting status
     * 
     * @param enabled
     *            flag, if it true, enable the FSM information fields, otherwise, disable the fields.
     */
    protected void setFSMFieldsEnabled(boolean enabled) {

    }

    @Override
    public boolean showBalloonMessage(JComponent component, ValidationResult validationResult) {
        // When the caller passes no component, the balloon is anchored at the first enabled check
        // box of the model's current technology; if there is none, null is passed on.
        JComponent defaultComponent = null;
        String technology = getModel().getRFSharingTechnology();
        for (SharedWithChBox chbox : myRadioConnectionsChkBoxList) {
            if (chbox.getTechnology().equals(technology) && chbox.isEnabled()) {
                defaultComponent = chbox;
                break;
            }
        }
        return super.showBalloonMessage((component == null ? defaultComponent : component),
                validationResult);
    }

    @Override
    public ValidationResult validateUserInput() {
        ValidationResult result;
        // Valid or not is decided only by the model; the failure result carries the page title
        // plus a head and a text from the resource bundle.
        if (!getModel().isRadioConnectionsValid()) {
            result = ValidationResult.createNotifyResult(myRB
                    .getString("ConcurrentModeSettings.Title"),
                    myRB.getString("ConcurrentModeSettings.Incorrect_Radio_Connections_Head"),
                    myRB.getString("ConcurrentModeSettings.Incorrect_Radio_Connections_Text"));
        } else {
            result = ValidationResult.createOkResult();
        }
        return result;
    }

    protected void setMasterText() {
        // Takes instance names from the model's sync and radio masters, which updateUI sets first
        // by writing the technology.
        mySyncMasterText.setText(getModel().getSyncMaster().getInstanceName());
        myRadioMasterText.setText(getModel().getRadioMaster().getInstanceName());
    }

    @Override
    public void activated() {
    }

    @Override
    public ConcurrentModeSettingsModel getModel() {
        // The cast fails with ClassCastException if the page was built with a different model
        // type.
        return (ConcurrentModeSettingsModel) super.getModel();
    }

    @Override
    public ConcurrentModeSettingsController getController() {
        return (ConcurrentModeSettingsController) super.getController();
    }

    /**
     * One check box per pair of radio and technology; it owns the info label placed next to it and
     * writes the radio's shared flag.
     */
    protected class SharedWithChBox extends JCheckBox {

        // Contains RFModel to sync changes on sharing status
        private final RFModel myRFModel;
        // displays information if shared or not
        private final PLabel myInfoLabel;
        // technology the radio is shared with
        private String myTechnology;

        public SharedWithChBox(RFModel rfModel, String technology) {
            myTechnology = technology;
            // The component name joins radio name, technology and "CheckBox"; for example, a radio
            // named "X" with "UTRAN" gives "XUTRANCheckBox".
            setName(rfModel.getName() + technology + "CheckBox");
            if ("UTRAN".equals(technology)) {
                setText(myRB.getString("ConcurrentModeSettings.SharedWith3GCheckBox_Text"));
            } else if ("EUTRA".equals(technology)) {
                setText(myRB.getString("ConcurrentModeSettings.SharedWithLTECheckBox_Text"));
            } else {
                setText(myRB.getString("ConcurrentModeSettings.SharedWith2GCheckBox_Text"));
            }

            this.myRFModel = rfModel;
            myInfoLabel = PLabel.createSystemText();
            // disable radios that don't support GERAN
            if (!myRFModel.getSupportedTechnology().contains("GERAN")) {
                this.setEnabled(false);
            }
        }

        public RFModel getRFModel() {
            return myRFModel;
        }

        public PLabel getInfoLabel() {
            return myInfoLabel;
        }

        public void updateInfoText() {
            // The first parameter is the localized technology text and the second is the radio
            // number; both are formatted into the shared-with message.
            Object[] params = new Object[2];
            if ("UTRAN".equals(myTechnology)) {
                params[0] = myRB.getString("ConcurrentModeSettings.3G_Text");
            } else if ("EUTRA".equals(myTechnology)) {
                params[0] = myRB.getString("ConcurrentModeSettings.LTE_Text");
            } else {
                params[0] = myRB.getString("ConcurrentModeSettings.2G_Text");
            }
            params[1] = myRFModel.getNumber();
            myInfoLabel.setText(TextUtils.format("ConcurrentModeSettings.SharedWith_Info_Text",
                    params));

            // Marks the shared RFModel and refreshes the equipment view, so every call triggers a
            // full view refresh.
            myRFModel.setShared(true);
            // update EQ view
            getController().getPageEQView().updateEQView();
        }

        public void clearInfoText() {
            // Reverses updateInfoText: blanks the label, unmarks the radio and refreshes the
            // equipment view.
            myInfoLabel.setText("");
            myRFModel.setShared(false);
            // update EQ view
            getController().getPageEQView().updateEQView();
        }

        public String getTechnology() {
            return myTechnology;
        }
    }

}

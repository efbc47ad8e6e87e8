/*
 * Builds and drives a Swing settings page for RF sharing. The page has an enable checkbox, a
 * technology combo box, module info fields, synchronization and radio master display, and one
 * "shared with" checkbox per radio and technology. buildUI creates every component and then lays
 * it out. User actions write the chosen technology, synchronization master and module links into
 * ConcurrentModeSettingsModel, then ask the controller to refresh the EQ view and the Next button.
 * myRadioConnectionsChkBoxList is the shared state: createSharedWithChBox fills it, and layout,
 * enabling, link rebuilding, mnemonics and balloon targeting all read it in order.
 * initActionListener is not called by buildUI, so it must be called separately after buildUI,
 * because it reads myTechnologyComboBox.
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
import com.nokia.em.bts.common.util.ui.RAMLInfo;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.widgets.PComboBox;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.TextFieldFactory;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComponent;

import net.miginfocom.swing.MigLayout;

/**
 * Most steps are protected hooks: empty bodies and small default layout strings here, so a
 * subclass can add the FSM fields, extra rows and info updates without changing the flow.
 */
public class ConcurrentModeSettingsView extends PageView
{

    /**
     * Main panel area.
     */
    private PPanel myPanelArea;

    /**
     * RF Sharing UI.
     */
    protected PPanel myRFSharingPanel;

    /**
     * Toggling this box marks the module connections as changed and hands off to
     * setRFSharingEnabled, which resets the master display, the technology selection and the
     * module fields.
     */
    @RAMLInfo(moName = "BTSSC_Name", pName = "rfSharingEnabled")
    protected JCheckBox myRFSharingEnabled;

    /**
     * Technology UI.
     */
    protected PPanel myTechnologyPanel;

    @RAMLInfo(moName = "MRBTS", pName = "sharedRfTechnologies")
    private PLabel myTechnologyLabel;

    /**
     * Each item is a ListItem whose value is a technology string. The action listener that reacts
     * to a selection is attached only by initActionListener.
     */
    protected PComboBox myTechnologyComboBox;

    /**
     * Enabled only in activated(), when the model allows it and has a 2G-supported radio; toggling
     * it switches the FSM fields and module through hooks.
     */
    protected JCheckBox myConcurrentRFSharingCheckBox;

    /**
     * Module Info UI.
     */
    protected PPanel myModuleInfoPanel;

    @RAMLInfo(moName = "SMOD", pName = "prodCode")
    protected PLabel myESMProductCodeLabel;

    protected PTextField myESMProductCodeTextField;

    @RAMLInfo(moName = "SMOD", pName = "serNum")
    protected PLabel myESMSerialNumLabel;

    protected PTextField myESMSerialNumTextField;

    /**
     * The synchronization master is shown either as text or as a combo box. Both start hidden, and
     * setRFSharingEnabled shows the text and hides the combo.
     */
    protected PLabel mySyncMasterLabel;
    protected PLabel mySyncMasterText;
    protected PComboBox mySyncMasterComboBox;

    protected PLabel myRadioMasterLabel;
    protected PLabel myRadioMasterText;

    /**
     * Radio Connections UI.
     */
    protected PPanel myRadioConnectionsPanel;
    protected PLabel myRadioConnectionsLabel;
    protected PLabel mySharedTechnologyInfoLabel;

    /**
     * Filled by createSharedWithChBox. Its order decides layout order, which box of a technology
     * gets the mnemonic, and the default balloon target.
     */
    protected List<SharedWithChBox> myRadioConnectionsChkBoxList = new LinkedList<SharedWithChBox>();
    /**
     * Filled by addNot2GRadioConnection only, so boxes laid out as 2G rows have no entry here and
     * no radio-module label.
     */
    protected Map<SharedWithChBox, PLabel> myRaidoModulesLabelMap = new HashMap<SharedWithChBox, PLabel>();

    /**
     * No components are created here; buildUI does that later.
     */
    public ConcurrentModeSettingsView(Controller controller, PageModel model)
    {
        super(controller, model);

    }

    @Override
    public void buildUI()
    {
        myPanelArea = new PPanel();
        myPanelArea.setLayout(new MigLayout("insets 12 12 12 0"));

        // Components must exist before layoutUI, because layoutUI adds the fields to panels and
        // adding a null component to a Swing container throws.
        createUIComponents();
        layoutUI();

        this.add(myPanelArea, BorderLayout.CENTER);
    }

    protected void createUIComponents()
    {

        // Order matters: createTechnologyUI creates mySharedTechnologyInfoLabel used in layoutUI,
        // and createRadioConnectionsUI creates the panel before the per-radio components are made.
        createRFSharingUI();
        createTechnologyUI();
        createModuleInfoUI();
        createRadioConnectionsUI();
        createRadioConnecionsComponents();
    }

    /**
     * Create RF Sharing UI.
     */
    protected void createRFSharingUI()
    {
        myRFSharingPanel = new PPanel();
        myRFSharingPanel.setLayout(new MigLayout("insets 0 0 0 0"));
        // The checkbox field is assigned inside this call, so it must run before the add below.
        createRFSharingChkBox();
        myRFSharingPanel.add(myRFSharingEnabled);
    }

    private void createRFSharingChkBox()
    {
        myRFSharingEnabled = new JCheckBox(myRB.getString("ConcurrentModeSettings.RFSharingEnabled_Text"));
        myRFSharingEnabled.setName("ConcurrentModeSettings.RFSharingEnabled");
        myRFSharingEnabled.setMnemonic(myRB.getMnemonic("ConcurrentModeSettings.RFSharingEnabled_Mnemonic"));
        myRFSharingEnabled.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // Marks the connections as changed before the page reset, whether the box was
                // checked or cleared.
                getModel().setRadioModuleConnectionsChanged(true);
                setRFSharingEnabled(myRFSharingEnabled.isSelected());
            }
        });
    }

    /**
     * Create technology UI.
     */
    private void createTechnologyUI()
    {
        myTechnologyPanel = new PPanel();
        myTechnologyPanel.setLayout(new MigLayout("insets 0 0 0 0"));
        myTechnologyLabel = PLabel.createSystemText(myRB.getString("ConcurrentModeSettings.SharedTechnolgy_Text"));
        myTechnologyPanel.add(myTechnologyLabel);

        myTechnologyComboBox = new PComboBox();
        // The combo model is built once from a copy of the model's shared technologies; later
        // changes to that list are not reflected in the combo.
        ComboBoxModel comboBoxModel = new DefaultComboBoxModel(getModel().getSharedTechnologies().toArray());
        myTechnologyComboBox.setEmptyItem(new ListItem("", ""));
        myTechnologyComboBox.setMandatoryEntry(true);
        myTechnologyComboBox.setModel(comboBoxModel);
        myTechnologyComboBox.setName("Shared Technolgy");
        myTechnologyLabel.setLabelFor(myTechnologyComboBox);
        myTechnologyLabel.setDisplayedMnemonic(myRB
                .getMnemonic("ConcurrentModeSettings.SharedTechnolgy_Mnemonic"));
        myTechnologyPanel.add(myTechnologyComboBox);

        myConcurrentRFSharingCheckBox = new JCheckBox(getNameForConcurrentWithRFSharing());
        myConcurrentRFSharingCheckBox.setName("ConcurrentWithRFSharing");
        myTechnologyPanel.add(myConcurrentRFSharingCheckBox, "gapleft:6,span");
        myConcurrentRFSharingCheckBox.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // Model flag first, then the FSM fields (enabled, or disabled and cleared), then
                // the FSM module hook, and the EQ view refresh last so it sees the new state.
                boolean enabled = myConcurrentRFSharingCheckBox.isSelected();
                changeConcurrentRFSharingCheckBox(enabled);
                setFSMFieldsEnabled(enabled);
                setFSMXModule(enabled);
                getController().getPageEQView().updateEQView();

            }
        });

        mySharedTechnologyInfoLabel = PLabel.createSystemText(myRB
                .getString("ConcurrentModeSettings.SharedTechnologyDynamicInfo_Text"));
        mySharedTechnologyInfoLabel.setVisible(false);
    }

    /**
     * Hook run when the concurrent checkbox is toggled; does nothing here.
     */
    protected void setFSMXModule(boolean enabled)
    {
        // Overridden in subclasses
    }

    /**
     * The concurrent checkbox takes its caption from this once, at creation; an empty string
     * leaves it without text.
     */
    protected String getNameForConcurrentWithRFSharing()
    {
        return "";
    }

    protected void changeConcurrentRFSharingCheckBox(boolean enabled)
    {
        // Only records the checkbox state in the model; enabling the FSM fields is done by the
        // caller.
        getModel().setConcurrentRFSharingChecked(enabled);
    }

    /**
     * Re-runs updateUI only when the selected technology differs from the model's, or when nothing
     * or a null value is selected. For example, with the model at "GERAN", picking "GERAN" again
     * only sets the changed flag, while picking "UTRAN" calls updateUI("UTRAN").
     */
    public void initActionListener()
    {
        myTechnologyComboBox.addActionListener(new ActionListener()
        {
            public void actionPerformed(final ActionEvent evt)
            {
                getModel().setRadioModuleConnectionsChanged(true);
                String enteredTechnology = null;
                Object item = myTechnologyComboBox.getSelectedItem();
                if (item != null)
                {
                    // Assumes every combo item is a ListItem with a String value; any other item
                    // type would fail this cast.
                    enteredTechnology = (String)((ListItem<?>)item).getValue();
                }
                // The changed flag above is set even when this test skips the update.
                if (enteredTechnology == null || !enteredTechnology.equals(getModel().getRFSharingTechnology()))
                {
                    updateUI(enteredTechnology);
                }
            };

        });
    }

    /**
     * Create Module Info UI.
     */
    protected void createModuleInfoUI()
    {
        myModuleInfoPanel = new PPanel();
        myModuleInfoPanel.setLayout(new MigLayout("insets 0 0 0 0"));
        // The order of these three calls is the row order of the module info panel.
        createFSMXModuleInfoUI();
        create2GModuleInfoUI();
        createMasterInfoPanel();

    }

    protected void createFSMXModuleInfoUI()
    {
        // Overridden in subclasses
    }

    protected void create2GModuleInfoUI()
    {
        myESMProductCodeLabel = PLabel.createSystemText(myRB.getString("ConcurrentModeSettings.ESMProductCode_Text"));

        // ESM fields are created enabled; setRFSharingEnabled(false) and
        // setESMFieldsEnabled(false) disable them and wipe their text.
        myESMProductCodeTextField = TextFieldFactory.createFixedLengthAlphaNumericTextField(80, true);
        myESMProductCodeTextField.setColumns(10);

        myESMProductCodeLabel.setLabelFor(myESMProductCodeTextField);
        myESMProductCodeLabel.setDisplayedMnemonic(myRB
                .getMnemonic("ConcurrentModeSettings.ESMProductCode_Mnemonic"));
        myModuleInfoPanel.add(myESMProductCodeLabel);
        myModuleInfoPanel.add(myESMProductCodeTextField, "wrap");

        myESMSerialNumLabel = PLabel.createSystemText(myRB.getString("ConcurrentModeSettings.ESMSerialNum_Text"));

        myESMSerialNumTextField = TextFieldFactory.createFixedLengthAlphaNumericTextField(80, true);
        myESMSerialNumTextField.setColumns(10);

        myESMSerialNumLabel.setLabelFor(myESMSerialNumTextField);
        myESMSerialNumLabel.setDisplayedMnemonic(myRB
                .getMnemonic("ConcurrentModeSettings.ESMSerialNum_Mnemonic"));
        myModuleInfoPanel.add(myESMSerialNumLabel);
        // The extra 12-pixel wrap gap separates the ESM fields from the master rows below.
        myModuleInfoPanel.add(myESMSerialNumTextField, "wrap 12");
    }

    protected void createMasterInfoPanel()
    {
        mySyncMasterLabel = PLabel.createSystemText(myRB.getString("ConcurrentModeSettings.SynchronizationMaster_Text"));
        mySyncMasterText = PLabel.createValueText();
        mySyncMasterComboBox = new PComboBox();
        // Unlike the technology combo, this one is not marked as mandatory.
        mySyncMasterComboBox.setMandatoryEntry(false);
        mySyncMasterComboBox.setName("Synchronization Master ComboBox");
        ComboBoxModel comboBoxModel = new DefaultComboBoxModel();
        mySyncMasterComboBox.setModel(comboBoxModel);
        mySyncMasterComboBox.addActionListener(new ActionListener()
        {

            public void actionPerformed(final ActionEvent evt)
            {
                String syncMasterValue = null;
                Object item = mySyncMasterComboBox.getSelectedItem();
                if (item != null)
                {
                    syncMasterValue = (String)((ListItem<?>)item).getValue();
                }
                // A cleared selection stores null in the model. A repeated selection of the
                // current value changes nothing and leaves any open balloon as it is.
                if (syncMasterValue == null
                        || !syncMasterValue.equals(getModel().getSynchronizationMasterValue()))
                {
                    getModel().setSynchronizationMasterValue(syncMasterValue);
                    closeSynchronizationMasterInvalidBalloonMsg();
                }
            };
        });
        myModuleInfoPanel.add(mySyncMasterLabel);
        // With hidemode 3 the hidden text or combo takes no space, so only the visible one
        // produces a row.
        myModuleInfoPanel.add(mySyncMasterText, "hidemode 3, wrap");
        myModuleInfoPanel.add(mySyncMasterComboBox, "hidemode 3, wrap");
        mySyncMasterText.setVisible(false);
        mySyncMasterComboBox.setVisible(false);

        myRadioMasterLabel = PLabel.createSystemText(myRB.getString("ConcurrentModeSettings.RadioMaster_Text"));
        myRadioMasterText = PLabel.createValueText();
        myModuleInfoPanel.add(myRadioMasterLabel);
        // The radio master text is filled by setMasterText after each technology change.
        myModuleInfoPanel.add(myRadioMasterText);
    }

    protected void closeSynchronizationMasterInvalidBalloonMsg()
    {
        // Overridden in subclasses
    }

    protected void createRadioConnectionsUI()
    {
        myRadioConnectionsPanel = new PPanel();
        myRadioConnectionsPanel.setLayout(new MigLayout("insets 0 0 0 0"));

        // The title is created here but added to the panel only in layoutRadioConnectionsPanel.
        myRadioConnectionsLabel = PLabel.createTitle(myRB.getString("ConcurrentModeSettings.RadioConnections_Title"));
    }

    protected void createRadioConnecionsComponents()
    {
        // Overridden in subclasses
    }

    protected void updateRelatedComponentStatus(SharedWithChBox sharedChkBox)
    {
        // Overridden in subclasses
    }

    protected void updateBalloonMessageForOperatingSharedBox()
    {
        closeOpenBalloonMessages();
    }

    /**
     * Creates one checkbox for a radio and technology and appends it to the shared list. Its
     * listener updates the info text and the radio's shared flag, rebuilds the model's link list
     * from all boxes, and then runs the hooks. It must be called before layoutUI, or the box is
     * never laid out.
     */
    protected void createSharedWithChBox(final RFModel radio, final String technology)
    {
        final SharedWithChBox sharedChkBox = new SharedWithChBox(radio, technology);
        myRadioConnectionsChkBoxList.add(sharedChkBox);
        sharedChkBox.addActionListener(new ActionListener()
        {

            public void actionPerformed(final ActionEvent evt)
            {
                getModel().setRadioModuleConnectionsChanged(true);
                if (sharedChkBox.isSelected())
                {
                    sharedChkBox.updateInfoText();
                }
                else
                {
                    sharedChkBox.clearInfoText();
                }
                updateModuleLinkList();
                updateRelatedComponentStatus(sharedChkBox);
                updateBalloonMessageForOperatingSharedBox();
            };
        });
        // This decision replaces the constructor's GERAN-based enable state, so support in the
        // model for this radio and technology is what counts at creation.
        if (getModel().isRFSharingSupported(radio, sharedChkBox.getTechnology()))
            sharedChkBox.setEnabled(true);
        else
            sharedChkBox.setEnabled(false);
    }

    /**
     * Returns the first enabled box of the given technology in list order, or null if there is
     * none. The technology must not be null, since equals is called on it.
     */
    protected SharedWithChBox getFirstEnabledSharedWithChBoxByTechnology(String technology)
    {

        for (SharedWithChBox sharedWithchBox : myRadioConnectionsChkBoxList)
        {
            if (technology.equals(sharedWithchBox.getTechnology()) && sharedWithchBox.isEnabled())
            {
                return sharedWithchBox;
            }
        }
        return null;
    }

    protected void setFirstEnabledSharedCheckBoxMnecmonicByTechnology(String technology, String mnemonic)
    {
        // When no box of the technology is enabled, no mnemonic is set, so this is only useful
        // after the enable states are final.
        SharedWithChBox firstEnabledTechnologySharedCheckBoxSharedCheckBox = getFirstEnabledSharedWithChBoxByTechnology(technology);
        if (firstEnabledTechnologySharedCheckBoxSharedCheckBox != null)
        {
            firstEnabledTechnologySharedCheckBoxSharedCheckBox.setMnemonic(myRB.getMnemonic(mnemonic));
        }
    }

    /**
     * Gives the first enabled LTE, 3G and 2G box each its own mnemonic key; later boxes of the
     * same technology get none.
     */
    protected void setFirstEnabledSharedCheckBoxMnecmonics()
    {
        setFirstEnabledSharedCheckBoxMnecmonicByTechnology("EUTRA",
                "ConcurrentModeSettings.SharedWithLTECheckBox_Mnemonic");
        setFirstEnabledSharedCheckBoxMnecmonicByTechnology("UTRAN",
                "ConcurrentModeSettings.SharedWith3GCheckBox_Mnemonic");
        setFirstEnabledSharedCheckBoxMnecmonicByTechnology("GERAN",
                "ConcurrentModeSettings.SharedWith2GCheckBox_Mnemonic");
    }

    protected void layoutUI()
    {
        // The four panels stack vertically with 12-pixel gaps. The radio connections panel is
        // last, so its rows can grow without moving the others.
        myPanelArea.add(myRFSharingPanel, "wrap 12");
        myPanelArea.add(myTechnologyPanel, "wrap 12");
        myPanelArea.add(myModuleInfoPanel, "wrap 12");
        myPanelArea.add(myRadioConnectionsPanel);
        // The dynamic info label goes after the combo and checkbox and, being hidden with hidemode
        // 3, takes no space until a hook shows it.
        myTechnologyPanel.add(mySharedTechnologyInfoLabel, "hidemode 3, span 3");
        layoutRadioConnectionsPanel();
    }

    protected void layoutRadioConnectionsPanel()
    {
        myRadioConnectionsPanel.add(myRadioConnectionsLabel, "span 3, wrap 12");

        // Rows are added in list order, each as a 2G row or as a labelled non-2G row.
        for (SharedWithChBox radoChkBox : myRadioConnectionsChkBoxList)
        {
            if (isNot2G(radoChkBox))
            {
                addNot2GRadioConnection(radoChkBox);
            }
            else
            {
                add2GRadioConnection(radoChkBox);
            }
        }
    }

    protected void add2GRadioConnection(SharedWithChBox radoChkBox)
    {
        myRadioConnectionsPanel.add(radoChkBox);
        // A 2G row is just the checkbox and its info label, with no radio-module label, so
        // updateRadioLabelEnableState never touches it.
        myRadioConnectionsPanel.add(radoChkBox.getInfoLabel(), getLayoutForInfoLabel());
    }

    protected String getLayoutForInfoLabel()
    {
        return "wrap 12";
    }

    protected void addNot2GRadioConnection(SharedWithChBox radoChkBox)
    {
        // The label is the radio's instance name plus a colon, for example "X" becomes "X:". It
        // starts enabled only if the box is enabled, and updateRadioLabelEnableState keeps it in
        // step later.
        PLabel myRadioModuleLabel = PLabel.createSystemText(radoChkBox.getRFModel().getInstanceName());
        myRadioModuleLabel.setText(myRadioModuleLabel.getText() + ":");
        myRadioModuleLabel.setEnabled(radoChkBox.isEnabled());
        myRaidoModulesLabelMap.put(radoChkBox, myRadioModuleLabel);
        // The default "span 1 2,top left" lets the label cover this row and the next, so extra
        // content from layoutShareIFs can sit beside it.
        myRadioConnectionsPanel.add(myRadioModuleLabel, getLayoutForRadioModuleLabel());
        myRadioConnectionsPanel.add(radoChkBox);
        myRadioConnectionsPanel.add(radoChkBox.getInfoLabel(), getLayoutForRadioChkBoxLabel());
        layoutShareIFs(radoChkBox);

    }

    protected String getLayoutForRadioChkBoxLabel()
    {
        return "wrap";
    }

    protected void layoutShareIFs(SharedWithChBox radoChkBox)
    {
        // Overridden in subclasses
    }

    protected String getLayoutForRadioModuleLabel()
    {
        return "span 1 2,top left";
    }

    /**
     * Any technology other than exactly "GERAN", including null, is treated as non-2G.
     */
    protected boolean isNot2G(SharedWithChBox radoChkBox)
    {
        return !"GERAN".equals(radoChkBox.getTechnology());
    }

    /**
     * A box is enabled only when the technology is non-empty, the model supports sharing for its
     * radio and technology, and the technology string contains the box's technology. Because this
     * is a substring test, a value naming several technologies enables boxes of each. Every other
     * box is disabled, unselected, and has its info text and shared flag cleared. setSelected
     * fires no action event, so the model's link list is not rebuilt here.
     */
    protected void setRadiosChkBoxEnabled(String technology)
    {

        for (SharedWithChBox chkBox : myRadioConnectionsChkBoxList)
        {
            if ((technology != null && !technology.isEmpty())
                    && getModel().isRFSharingSupported(chkBox.getRFModel(), chkBox.getTechnology()))
            {
                if (technology.contains(chkBox.getTechnology()))
                {
                    chkBox.setEnabled(true);
                }
                else
                {
                    chkBox.setEnabled(false);
                    chkBox.clearInfoText();
                    chkBox.setSelected(false);
                }
            }
            else
            {
                chkBox.setEnabled(false);
                chkBox.clearInfoText();
                chkBox.setSelected(false);
            }
        }
        updateRadioLabelEnableState();
    }

    private void updateRadioLabelEnableState()
    {
        // Groups all boxes by radio; this relies on RFModel equality so that boxes of the same
        // radio fall into one group.
        Map<RFModel, List<SharedWithChBox>> groupedSharedChBox = myRadioConnectionsChkBoxList.stream()
                .collect(Collectors.groupingBy(chkBox -> chkBox.getRFModel()));

        // A radio label stays enabled if any box of its radio is enabled, 2G boxes included.
        myRaidoModulesLabelMap.forEach((key, radioModuleLabel) -> {
            List radioChBoxList = groupedSharedChBox.get(key.getRFModel());

            if (radioChBoxList != null && radioChBoxList.stream().anyMatch(chBox -> ((SharedWithChBox)chBox).isEnabled()))
            {
                setRadioLabelEnabled(radioModuleLabel, true);
            }
            else
            {
                setRadioLabelEnabled(radioModuleLabel, false);
            }

        });
    }

    /**
     * Accepts a null label and then does nothing.
     */
    protected void setRadioLabelEnabled(PLabel myRadioLabel, boolean enabled)
    {
        if (myRadioLabel != null)
        {
            myRadioLabel.setEnabled(enabled);
        }
    }

    /**
     * Disables the technology selection GUI elements.
     */
    protected void setTechnologySelectorEnabled()
    {
        myTechnologyComboBox.setEnabled(false);
        myTechnologyLabel.setEnabled(false);
    }

    /**
     * Null clears the selection. Otherwise each item whose value equals the technology is
     * selected, so the last match wins. If nothing matches, the current selection is kept.
     */
    protected void setTechnologySelected(String technology)
    {
        if (technology == null)
        {
            myTechnologyComboBox.setSelectedItem(null);
            return;
        }
        for (int i = 0; i < myTechnologyComboBox.getItemCount(); i++)
        {
            ListItem<?> it = (ListItem<?>)myTechnologyComboBox.getItemAt(i);
            if (technology.equals(it.getValue()))
            {
                myTechnologyComboBox.setSelectedItem(it);
            }
        }
    }

    @Override
    public void initData()
    {
        // No data is loaded here.
        return;
    }

    /**
     * Restores selections from the model: a box is checked when a link's id equals its radio
     * number as a string (radio 3 matches link id "3"), sharing is supported, the box is enabled
     * and its technology equals the argument. The links are not rebuilt, because they came from
     * the model.
     */
    protected void initRFSharingRadios(String technology)
    {
        for (BTSLink link : getModel().getModuleLinks())
        {
            for (SharedWithChBox sharedRadio : myRadioConnectionsChkBoxList)
            {
                if (link.isLinkIdEqual(String.valueOf(sharedRadio.getRFModel().getNumber()))
                        && getModel().isRFSharingSupported(sharedRadio.getRFModel(), technology)
                        && sharedRadio.isEnabled() && sharedRadio.getTechnology().equals(technology))
                {
                    sharedRadio.setSelected(true);
                    sharedRadio.updateInfoText();
                }
            }
        }
    }

    /**
     * Clears the list the model returns and re-adds one link per enabled and selected box, in list
     * order. A box that is selected but disabled adds nothing.
     */
    protected void updateModuleLinkList()
    {
        getModel().getModuleLinks().clear();
        for (SharedWithChBox sharedRadio : myRadioConnectionsChkBoxList)
        {
            if (sharedRadio.isEnabled() && sharedRadio.isSelected())
            {
                getModel().addModuleLink(sharedRadio.getRFModel(), sharedRadio.getTechnology());
            }
        }
    }

    /**
     * Both branches reset the synchronization master to the model's sync master: the text is
     * shown, the combo is hidden and emptied, and the name is stored as the model value. The
     * model's sync master must be non-null here.
     */
    protected void setRFSharingEnabled(boolean enabled)
    {
        getModel().setRFSharingEnabled(enabled);
        mySyncMasterText.setVisible(true);
        mySyncMasterComboBox.setVisible(false);
        if (mySyncMasterComboBox.getItemCount() != 0)
        {
            mySyncMasterComboBox.removeAllItems();
        }
        mySyncMasterText.setText(getModel().getSyncMaster().getInstanceName());
        getModel().setSynchronizationMasterValue(getModel().getSyncMaster().getInstanceName());
        setLablesEnabled(enabled);
        if (enabled)
        {
            myTechnologyLabel.setEnabled(true);
            myTechnologyComboBox.setEnabled(true);
            // The technology choice restarts from an empty value, so the user must pick it again
            // after enabling.
            setTechnologySelected("");
        }
        else
        {
            myTechnologyLabel.setEnabled(false);
            myTechnologyComboBox.setEnabled(false);
            // Clearing the selection is followed by disabling and clearing the ESM and FSM fields
            // and resetting the concurrent checkbox and its model flag.
            setTechnologySelected(null);
            setModuleInfoDisabled();
            closeOpenBalloonMessages();
            // With sharing off, Next is enabled without running validateAll.
            getController().setNextEnabled(true);
            myConcurrentRFSharingCheckBox.setEnabled(false);
            myConcurrentRFSharingCheckBox.setSelected(false);
            getModel().setConcurrentRFSharingChecked(false);
        }
    }

    protected void setLablesEnabled(boolean enabled)
    {
        mySyncMasterLabel.setEnabled(enabled);
        mySyncMasterText.setEnabled(enabled);
        myRadioMasterLabel.setEnabled(enabled);
        myRadioMasterText.setEnabled(enabled);
        myRadioConnectionsLabel.setEnabled(enabled);
    }

    /**
     * Pushes the checkbox states into the model's link list; programmatic changes in
     * setRadiosChkBoxEnabled need this call to reach the model.
     */
    public void updateModel()
    {
        updateModuleLinkList();
    }

    protected void updateUI(String technology)
    {
        // The technology is stored first because setMasterText and validateAll read the model; the
        // Next state comes last so it reflects every change before it.
        getModel().setRFSharingTechnology(technology);
        setRadiosChkBoxEnabled(technology);
        updateSharedTechnologyInfoUI();
        setMasterText();
        closeOpenBalloonMessages();
        getController().getPageEQView().updateEQView();
        getController().setNextEnabled(getModel().validateAll());
    }

    protected void updateSharedTechnologyInfoUI()
    {
        // Overridden in subclasses
    }

    protected void setModuleInfoDisabled()
    {
        // The ESM fields are disabled and cleared here, and the FSM fields through the hooks.
        setESMFieldsEnabled(false);
        setFSMFieldsEnabled(false);
    }

    protected void setESMFieldsEnabled(boolean enabled)
    {
        updateESMFieldsEnableStatus(enabled);
        // Disabling also wipes the entered text; enabling keeps whatever is there.
        if (!enabled)
        {
            clearESMFieldsData();
        }
    }

    protected void updateESMFieldsEnableStatus(boolean enabled)
    {
        myESMProductCodeLabel.setEnabled(enabled);
        myESMProductCodeTextField.setEnabled(enabled);
        myESMSerialNumLabel.setEnabled(enabled);
        myESMSerialNumTextField.setEnabled(enabled);
    }

    protected void clearESMFieldsData()
    {
        myESMProductCodeTextField.setText("");
        myESMSerialNumTextField.setText("");
    }

    protected void setFSMFieldsEnabled(boolean enabled)
    {
        updateFSMFieldsEnableStatus(enabled);
        if (!enabled)
        {
            clearFSMFieldsData();
        }
    }

    protected void updateFSMFieldsEnableStatus(boolean enabled)
    {
        // Overridden in subclasses
    }

    protected void clearFSMFieldsData()
    {
        // Overridden in subclasses
    }

    @Override
    public boolean showBalloonMessage(JComponent component, ValidationResult validationResult)
    {
        // When no component is given, the balloon points at the first enabled box whose technology
        // the model contains. If none qualifies, null is passed on.
        JComponent defaultComponent = null;
        for (SharedWithChBox chbox : myRadioConnectionsChkBoxList)
        {
            if (getModel().containsTechnology(chbox.getTechnology()) && chbox.isEnabled())
            {
                defaultComponent = chbox;
                break;
            }
        }
        return super.showBalloonMessage(component == null ? defaultComponent : component, validationResult);
    }

    @Override
    public ValidationResult validateUserInput()
    {
        return validateRadioConnections();
    }

    protected ValidationResult validateRadioConnections()
    {
        // The notify result takes its title, head and text from resource keys; the text comes from
        // an overridable method.
        if (!getModel().isRadioConnectionsValid())
        {
            return ValidationResult.createNotifyResult(myRB.getString("ConcurrentModeSettings.Title"),
                    myRB.getString("ConcurrentModeSettings.Incorrect_Radio_Connections_Head"),
                    getInvalidRadioConnectionsText());
        }
        return ValidationResult.createOkResult();
    }

    protected String getInvalidRadioConnectionsText()
    {
        return myRB.getString("ConcurrentModeSettings.Incorrect_Radio_Connections_Text");
    }

    protected void setMasterText()
    {
        myRadioMasterText.setText(getModel().getRadioMaster().getInstanceName());
    }

    @Override
    public void activated()
    {
        // On each activation, the concurrent checkbox and the FSM fields follow the model's stored
        // flag, but only if the model allows the checkbox and has a 2G-supported radio.
        if (getModel().isConcurrentWithRFSahringCheckBoxEnabled() && getModel().has2GSupportedRadio())
        {
            myConcurrentRFSharingCheckBox.setEnabled(true);
            if (getModel().isConcurrentRFSharingChecked())
            {
                setFSMFieldsEnabled(true);
                myConcurrentRFSharingCheckBox.setSelected(true);
            }
            else
            {
                setFSMFieldsEnabled(false);
                myConcurrentRFSharingCheckBox.setSelected(false);
            }
        }
        else
        {
            // Otherwise the checkbox and the model flag are forced off, and the FSM fields are
            // disabled and cleared only when the technology is "GERAN".
            myConcurrentRFSharingCheckBox.setEnabled(false);
            myConcurrentRFSharingCheckBox.setSelected(false);
            getModel().setConcurrentRFSharingChecked(false);
            if (getModel().getRFSharingTechnology() != null
                    && getModel().getRFSharingTechnology().equals("GERAN"))
            {
                setFSMFieldsEnabled(false);
            }
        }
    }

    @Override
    public ConcurrentModeSettingsModel getModel()
    {
        return (ConcurrentModeSettingsModel)super.getModel();
    }

    @Override
    public ConcurrentModeSettingsController getController()
    {
        return (ConcurrentModeSettingsController)super.getController();
    }

    /**
     * Maps "UTRAN" to the 3G text and "EUTRA" to the LTE text; anything else, including "GERAN"
     * and null, gets the 2G text. For example, "UTRAN" with radio number 2 formats the SharedWith
     * info text with the 3G text and 2.
     */
    protected String createInfoText(String technology, RFModel rfModel)
    {
        Object[] params = new Object[2];
        if ("UTRAN".equals(technology))
        {
            params[0] = myRB.getString("ConcurrentModeSettings.3G_Text");
        }
        else if ("EUTRA".equals(technology))
        {
            params[0] = myRB.getString("ConcurrentModeSettings.LTE_Text");
        }
        else
        {
            params[0] = myRB.getString("ConcurrentModeSettings.2G_Text");
        }
        params[1] = rfModel.getNumber();
        return TextUtils.format("ConcurrentModeSettings.SharedWith_Info_Text", params);
    }

    /**
     * An inner class, so each box uses the page's resources, createInfoText and controller. Its
     * name is the instance name plus the technology plus "CheckBox".
     */
    public class SharedWithChBox extends JCheckBox
    {

        private final RFModel myRFModel;
        private final PLabel myInfoLabel;
        private String myTechnology;

        public SharedWithChBox(RFModel rfModel, String technology)
        {
            myTechnology = technology;
            setName(rfModel.getInstanceName() + technology + "CheckBox");

            if ("UTRAN".equals(technology))
            {
                this.setText(myRB.getString("ConcurrentModeSettings.SharedWith3GCheckBox_Text"));
            }
            else if ("EUTRA".equals(technology))
            {
                this.setText(myRB.getString("ConcurrentModeSettings.SharedWithLTECheckBox_Text"));
            }
            else
            {
                this.setText(myRB.getString("ConcurrentModeSettings.SharedWith2GCheckBox_Text"));
            }

            myRFModel = rfModel;
            myInfoLabel = PLabel.createSystemText();
            // The first enable rule depends only on whether the radio supports "GERAN";
            // createSharedWithChBox then replaces it.
            if (!myRFModel.getSupportedTechnology().contains("GERAN"))
            {
                this.setEnabled(false);
            }
        }

        public RFModel getRFModel()
        {
            return myRFModel;
        }

        public PLabel getInfoLabel()
        {
            return myInfoLabel;

        }

        /**
         * Besides the label text, marks the radio as shared and refreshes the EQ view on each
         * call. The shared flag is per radio, so with several boxes per radio it holds whatever
         * the last call set.
         */
        public void updateInfoText()
        {
            myInfoLabel.setText(createInfoText(myTechnology, myRFModel));
            myRFModel.setShared(true);
            getController().getPageEQView().updateEQView();

        }

        /**
         * Also clears the radio's shared flag and refreshes the EQ view; setRadiosChkBoxEnabled
         * calls this for every box it disables.
         */
        public void clearInfoText()
        {
            myInfoLabel.setText("");
            myRFModel.setShared(false);
            getController().getPageEQView().updateEQView();
        }

        public String getTechnology()
        {
            return myTechnology;

        }

    }
}

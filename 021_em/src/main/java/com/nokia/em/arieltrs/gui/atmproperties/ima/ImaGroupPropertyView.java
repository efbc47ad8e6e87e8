package com.nokia.em.arieltrs.gui.atmproperties.ima;

import com.nokia.em.arieltrs.gui.main.EmMainControlImpl;
import com.nokia.em.arieltrs.gui.util.GuiModelHelper;
import com.nokia.em.bts.trs.gui.properties.ViewBase;
import com.nokia.em.bts.trs.gui.widgets.ComboBoxValue;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.atm.AtmInterface;
import com.nokia.em.bts.trs.model.atm.AtmModelGroup;
import com.nokia.em.bts.trs.model.hw.EthernetInterface;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.model.hw.Interface;
import com.nokia.em.bts.trs.model.hw.PdhInterface;
import com.nokia.em.bts.trs.model.hw.Unit;
import com.nokia.em.bts.trs.model.ima.ImaGroup;
import com.nokia.em.bts.trs.model.ima.ImaLink;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.bts.trs.util.ModelHelper;
import com.nokia.em.poseidon.services.licence.PLicence;
import com.nokia.em.poseidon.services.licence.PLicenceListener;
import com.nokia.em.poseidon.services.licence.PLicenceService;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PComboBox;
import com.jalsalor.widgets.approvalbar.ApprovalBar;
import com.nokia.widgets.labels.PLabel;
import com.jalsalor.widgets.labels.PStaticLabel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.DefaultFormatter;

/**
 * IMA group view.
 */
public class ImaGroupPropertyView extends ViewBase implements ChangeListener,
                                                              ItemListener,
                                                              PLicenceListener {

    /**
     * Resource key of the IMA licence code.
     */
    protected static final String IMA_LICENCE_CODE = "Licence_ImaLicenceCode";

    private static final int IMA_LINKS_PANEL_WIDTH = 160;
    private static final int IMA_LINKS_PANEL_HEIGHT = 176;

    private static final int MIN_NUM_LINKS_MINIMUM = 1;
    private static final int DEFAULT_MIN_NUM_LINKS = 1;

    /**
     * Controls how minimum number of links is changed by spinner component.
     */
    private static final int SPINNER_DEFAULT_STEP = 1;

    private static final int INDEX_IMA_VERSION_AUTOMATIC = 0; // GUI -> Automatic
    private static final int INDEX_IMA_VERSION_10_ALT = 1; // GUI -> 1.0 alt
    private static final int INDEX_IMA_VERSION_11 = 2; // GUI -> 1.1

    protected String myImaLicence = "";   //This is set in constructor

    private String myLinkHasAtmConfigurationText;
    private String myLinkUsedInOtherGroupText;
    private String myLinkNotInUseText;

    private ImaGroupPropertyControl myControl;
    private ImaGroup myCopyImaGroup;

    private ImaLinksListModel myImaLinksModel = new ImaLinksListModel();
    JList myImaLinksList;

    private PLabel myCapacityStaticLabel;
    private JComboBox myUnitComboBox;
    private JSpinner myMinNumLinksSpinner;
    private JCheckBox myInUseCheckBox;
    private PStaticLabel myGroupIdStaticLabel;
    private PComboBox myVersionComboBox;
    
    private PLabel myMinNumLinksModifiedLabel;
    private PLabel myVersionModifiedLabel;
    private PLabel myInUseModifiedLabel;
    private PLabel myUnitLabel;
    private PLabel myTitleLabel;

    private JButton myShowStatusButton;

    private HwModelGroup myHwModelGroup;

    private PLabel myWarningIconLabel;
    private Icon myWarningIcon;
    private Icon myLicenceIcon;

    protected Icon myPenIcon;
    protected Icon myHiddenPenIcon;
    
    private Insets myTitleLabelInsets = new Insets(6, 0, 0, 12);
    private Insets myValueComponentInsets = new Insets(6, 0, 0, 6);
    private Insets myModifiedLabelInsets = new Insets(6, 0, 0, 3);


    /**
     * Constructor.
     * 
     * @param control
     *            ImaGroupPropertyControl instance
     */
    public ImaGroupPropertyView(ImaGroupPropertyControl control) {
        super(control);
        myControl = control;
        buildUI();
        initListeners();
        initTexts();
        // The licence code must be read before the licence service starts, because getLicences
        // filters on it.
        myImaLicence = myResourceBundle.getString(IMA_LICENCE_CODE);
        // The licence service is never started in the commissioning wizard, so the licence
        // collection stays null there. hasActiveImaLicence allows for that, but the licence
        // callbacks do not.
        if (!myControl.isInCommissioningWizard()) {
            initLicenceService();
        }
    }


    /**
     * Initializes texts to texts required by this view.
     */
    private void initTexts() {
        myLinkHasAtmConfigurationText =
            myResourceBundle.getString("ImaGroupPropertyView.LinkHasAtmConfiguration_Text");
        myLinkUsedInOtherGroupText =
            myResourceBundle.getString("ImaGroupPropertyView.LinkUsedInOtherImaGroup_Text");
        myLinkNotInUseText = myResourceBundle.getString("ImaGroupPropertyView.LinkNotInUse_Text");
    }


    /**
     * Initialize GUI event listeners.
     */
    private void initImaLinkListListerners() {

        // Mouse click from user.
        myImaLinksList.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // Only a plain left click toggles a link. A click carrying a modifier key such as
                // Ctrl or Shift does not match the mask and is ignored.
                if (myImaLinksList.isEnabled() && e.getModifiers() == InputEvent.BUTTON1_MASK) {
                    int index = myImaLinksList.locationToIndex(e.getPoint());
                    // locationToIndex returns -1 only when the list is empty; a click below the
                    // last row maps to the nearest row.
                    if (index != -1) {
                        ImaLinkWrapper wrapper =
                            (ImaLinkWrapper)myImaLinksList.getModel().getElementAt(index);
                        if (wrapper != null) {
                            imaLinkListChanged(wrapper, index);
                        }
                    }
                }
            }
        });

        // Space-bar key from user.
        myImaLinksList.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                // Space toggles the selected row, giving keyboard users the same toggle as a mouse
                // click.
                if (e.getKeyCode() == KeyEvent.VK_SPACE) {
                    ImaLinkWrapper imaLink = (ImaLinkWrapper)myImaLinksList.getSelectedValue();
                    if (imaLink != null) {
                        imaLinkListChanged(imaLink, myImaLinksList.getSelectedIndex());
                    }
                }
            }
        });

        // Focus gained, for select first link if nothing else is selected.
        myImaLinksList.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                // Focus selects the first row only when nothing is selected, so the space bar has
                // a row to act on.
                if (myImaLinksList.getModel().getSize() != 0
                    && myImaLinksList.getSelectedIndex() == -1) {
                    myImaLinksList.setSelectedIndex(0);
                }
            }
        });
    }


    /**
     * Initialize GUI event listeners.
     */
    private void initListeners() {
        initImaLinkListListerners();
        myMinNumLinksSpinner.addChangeListener(this);
        myVersionComboBox.addItemListener(this);
        myUnitComboBox.addItemListener(this);
        myShowStatusButton.addActionListener(this);
        myInUseCheckBox.addItemListener(this);
    }


    /**
     * Disposes this view.
     */
    public void dispose() {
        // Remove listeners and destroy model objects.
        myMinNumLinksSpinner.removeChangeListener(this);
        myVersionComboBox.removeItemListener(this);
        myUnitComboBox.removeItemListener(this);
        myShowStatusButton.removeActionListener(this);
        myInUseCheckBox.removeItemListener(this);
        clearImaLinksModel();
        myImaLinksModel = null;
        myCopyImaGroup = null;
        myHwModelGroup = null;
        myControl = null;

        // Disposes this.
        super.dispose();
    }


    /**
     * Sets used model(s).
     * 
     * @param imaGroup
     *            used model.
     * @param hwModelGroup
     *            HwModelGroup to get units and links from.
     */
    public void setUsedModel(ImaGroup imaGroup, HwModelGroup hwModelGroup) {
        myCopyImaGroup = imaGroup;
        myHwModelGroup = hwModelGroup;

        // Re-configure gui components.
        setViewTitle();
        setGuiComponentVisibility();
        // Actions are disabled while the widgets are filled from the model, so the listeners do
        // not treat these programmatic changes as edits, write them back or mark the view edited.
        setProcessActions(false);
        // The unit combo must be filled first: setImaLinks reads the selected unit, and
        // setMinNumLinkCount sizes its maximum from the links that setImaLinks builds.
        setHwUnits(); // Set units for first.
        setImaLinks();
        setMinNumLinkCount();
        myGroupIdStaticLabel.setText(String.valueOf(myCopyImaGroup.getGroupId()));
        // The version combo index is derived from the configured value; any value other than 2 or
        // 4 shows as Automatic.
        myVersionComboBox.setSelectedIndex(getImaVersionIndex(myCopyImaGroup.getConfiguredVersion()));
        myCapacityStaticLabel.setText(String.valueOf(myCopyImaGroup.getCapacity()));
        myInUseCheckBox.setSelected(myCopyImaGroup.isInUse());
        setProcessActions(true);

        // If this view was taken in the editing mode right
        // after creation for a new group, the view is marked as edited
        // and the focus is set to the links list.
        if (myControl.isCreatingNew()) {
            myControl.viewEditedNotify(true);
            // Focus is requested later so the list is asked only after the current event has
            // finished and the view is laid out.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    myImaLinksList.requestFocusInWindow();
                }
            });
        }
        
        //Warning text.
        updateWarningText(null);
    }


    /**
     * Does the view have available IMA links that can be selected. A IMA
     * link can be modifiable, but not available for selection in case it has
     * been already used in another IMA group and this IMA group is modified.
     * 
     * @return true available links exists, otherwise false.
     */
    public boolean hasAvailableLinks() {
        return myImaLinksModel.hasAvailableLinks();
    }


    // Behaviour interface implementation methods.
    /**
     * ActionListener implementation callback for this view.
     * 
     * @param e
     *            sent by main control.
     */
    public void actionPerformed(ActionEvent e) {
        // Update content of data if new values from gui available.
        if (isProcessActionsEnabled()) {
            Object source = e.getSource();
            if (source == myShowStatusButton) {
                showImaGroupStatus();
            }
        }
    }


    public void stateChanged(ChangeEvent e) {
        if (isProcessActionsEnabled()) {
            if (e.getSource() == myMinNumLinksSpinner) {
                minNumLinksValueChanged();
            }
        }
    }


    /**
     * ItemListener implementation callback for this view.
     * 
     * @param e
     *            sent by main control.
     */
    public void itemStateChanged(ItemEvent e) {
        if (isProcessActionsEnabled()) {
            if (e.getSource() == myVersionComboBox && e.getStateChange() == ItemEvent.SELECTED) {
                // Only the SELECTED event is handled, because a combo selection change also fires
                // a DESELECTED event for the old item.
                myCopyImaGroup.setConfiguredVersion(getCurrentVersion());
                setDataModified(myVersionModifiedLabel, myControl.hasVersionChanged());
            } else if (e.getSource() == myUnitComboBox && e.getStateChange() == ItemEvent.SELECTED) {
                unitValueChanged();
            } else if (e.getSource() == myInUseCheckBox) {
                myCopyImaGroup.setInUse(myInUseCheckBox.isSelected());
                setDataModified(myInUseModifiedLabel, myControl.hasInUseStateChanged());
            }
        }
    }


    public void clear() {
        hidePencils();
        myCopyImaGroup = null;
        myHwModelGroup = null;
        setProcessActions(false);
        clearImaLinksModel();
        myGroupIdStaticLabel.setText("");
        myCapacityStaticLabel.setText("");
        // The spinner is reset while actions are disabled, so the reset is not written to the
        // group that has just been cleared.
        myMinNumLinksSpinner.setValue(new Integer(MIN_NUM_LINKS_MINIMUM));
        myInUseCheckBox.setSelected(false);
        myWarningIconLabel.setIcon(null);
        myInformationLabel.setText("");
        setProcessActions(true);
    }


    protected JPanel buildContentArea() {
        myHiddenPenIcon = myResourceBundle.getImageIcon("EditedPlaceholder_Icon");
        myPenIcon = myResourceBundle.getImageIcon("ModifiedPen_Icon");
        myWarningIcon = myResourceBundle.getImageIcon("Warning_Icon");
        myLicenceIcon = myResourceBundle.getImageIcon("InfoSmall_Icon");
        
        //External panel fills the whole view.
        JPanel externalPanel = new JPanel(new GridBagLayout());

        //Title row.
        myTitleLabel = new PLabel();
        myTitleLabel.setLabelType(ClientProperties.LABEL_TITLE);
        externalPanel.add(myTitleLabel, new GridBagConstraints(0, 0, 6, 1, 1.0, 0.0,
                                                               GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, 
                                                               new Insets(0, 0, 0, 0), 0, 0));

        //Unit row
        myUnitLabel = new PLabel(myResourceBundle.getString("ImaGroupPropertyView.Unit_Text"));
        myUnitLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        externalPanel.add(myUnitLabel, 
                          new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                                                 GridBagConstraints.WEST, GridBagConstraints.NONE, 
                                                 myTitleLabelInsets, 0, 0));
        
        myUnitComboBox = new JComboBox();
        myUnitComboBox.setName("imaUnit ");
        externalPanel.add(myUnitComboBox,
                          new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                                                 GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                 myValueComponentInsets, 0, -5));

        //IMA Links area (start).
        PLabel imaLinksLabel = new PLabel(myResourceBundle.getString("ImaGroupPropertyView.SelectedImaLinks_Text"));
        imaLinksLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        externalPanel.add(imaLinksLabel, 
                          new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                                                 GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 
                                                 myTitleLabelInsets, 0, 0));


        JPanel imaLinksPanel = new JPanel(new GridBagLayout());

        //Ima links list
        myImaLinksList = new JList(myImaLinksModel);
        myImaLinksList.setName("imaLinks");
        myImaLinksList.setCellRenderer(new ImaLinkListRenderer(!myControl.isInCommissioningWizard()));
        myImaLinksList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        JScrollPane listPane = new JScrollPane(myImaLinksList);
        listPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        imaLinksPanel.add(listPane, 
                          new GridBagConstraints(0, 0, 3, 1, 1.0, 1.0, 
                                                 GridBagConstraints.NORTHWEST, 
                                                 GridBagConstraints.BOTH, 
                                                 new Insets(0, 0, 0, 0), 0, 0));

        //Capacity row
        PLabel capacityLabel = new PLabel(myResourceBundle.getString("ImaGroupPropertyView.CurrentCapacity_Text"));
        capacityLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        imaLinksPanel.add(capacityLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                                                GridBagConstraints.NONE, new Insets(8, 0, 0, 0), 0, 0));

        myCapacityStaticLabel = new PLabel();
        imaLinksPanel.add(myCapacityStaticLabel, new GridBagConstraints(1, 1, GridBagConstraints.RELATIVE, 1, 0.0, 0.0,
                                                                        GridBagConstraints.EAST, GridBagConstraints.NONE,
                                                                        new Insets(8, 6, 0, 0), 0, 0));

        PLabel imaLinkCapacityUnit = new PLabel(myResourceBundle.getString("ImaGroupPropertyView.CurrentCapacityUnit_Text"));
        imaLinksPanel.add(imaLinkCapacityUnit, 
                          new GridBagConstraints(2,
                                                 1, 0, 1, 0.0, 0.0,
                                                 GridBagConstraints.WEST, 
                                                 GridBagConstraints.NONE,
                                                 new Insets(8, 6, 0, 0), 0, 0));

        imaLinksPanel.setPreferredSize(new Dimension(IMA_LINKS_PANEL_WIDTH, IMA_LINKS_PANEL_HEIGHT));

        externalPanel.add(imaLinksPanel, new GridBagConstraints(0, 3, 2, 5, 0.0, 0.0,
                                                                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                                                                myTitleLabelInsets, 0, 0));

        // Info panel in the bottom.
        JPanel infoPanel = new JPanel(new GridBagLayout());
        infoPanel.setPreferredSize(new Dimension(200, 50));
        myInformationLabel = new PLabel();
        myInformationLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myWarningIconLabel = new PLabel();
        infoPanel.add(myWarningIconLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                                                                 GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        infoPanel.add(myInformationLabel, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                                                                 GridBagConstraints.HORIZONTAL, new Insets(0, 12, 0, 0),
                                                                 0, 0));
        infoPanel.add(new JPanel(), new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                                                           GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        externalPanel.add(infoPanel, new GridBagConstraints(0, 8, 6, 1, 1.0, 1.0, 
                                                            GridBagConstraints.NORTHWEST,
                                                            GridBagConstraints.BOTH, 
                                                            new Insets(24, 0, 12, 0), 0, 0));

        //Group Id row.
        PLabel groupIdLabel = new PLabel(myResourceBundle.getString("ImaGroupPropertyView.GroupId_Text"));
        groupIdLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        externalPanel.add(groupIdLabel, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0, 
                                                               GridBagConstraints.WEST, 
                                                               GridBagConstraints.NONE, 
                                                               new Insets(6, 0, 0, 6), 0, 0));
        myGroupIdStaticLabel = new PStaticLabel();
        externalPanel.add(myGroupIdStaticLabel,
                          new GridBagConstraints(5, 2, 1, 1, 0.0, 0.0, 
                                                 GridBagConstraints.WEST,
                                                 GridBagConstraints.NONE,
                                                 myValueComponentInsets, 0, 0));

        //Minimum Link count row.
        PLabel minimumLinkLabel = new PLabel(myResourceBundle.getString("ImaGroupPropertyView.MinimumLinkCount_Text"));
        minimumLinkLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        externalPanel
                      .add(minimumLinkLabel, new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                                    new Insets(6, 0, 0, 3), 0, 0));
        
        myMinNumLinksModifiedLabel = new PLabel(myHiddenPenIcon);
        externalPanel.add(myMinNumLinksModifiedLabel,
                          new GridBagConstraints(4, 3, 1, 1, 0.0, 0.0, 
                                                 GridBagConstraints.WEST, 
                                                 GridBagConstraints.NONE,
                                                 new Insets(6, 0, 0, 3), 0, 0));

        myMinNumLinksSpinner = new JSpinner();
        myMinNumLinksSpinner.setName("imaMinLinkCount");
        //Spinner is shown without a border.
        myMinNumLinksSpinner.setBorder(null);
        final SpinnerNumberModel spinnerNumberModel = new SpinnerNumberModel();
        spinnerNumberModel.setMinimum(new Integer(MIN_NUM_LINKS_MINIMUM));
        // The maximum starts equal to the minimum and is widened from the attached link count in
        // setMinNumLinkCount.
        spinnerNumberModel.setMaximum(new Integer(MIN_NUM_LINKS_MINIMUM));
        spinnerNumberModel.setStepSize(new Integer(SPINNER_DEFAULT_STEP));
        myMinNumLinksSpinner.setModel(spinnerNumberModel);
        //Text field of the spinner is retrieved from the editor.
        final JFormattedTextField textField = ((JSpinner.DefaultEditor) myMinNumLinksSpinner.getEditor()).getTextField();
        //Accepts only valid input.
        ((DefaultFormatter) textField.getFormatter()).setAllowsInvalid(false);
        //Updates value to model, if sufficient new valid input.
        ((DefaultFormatter) textField.getFormatter()).setCommitsOnValidEdit(true);
        //Sets the fixed width to the spinner.
        final Dimension minLinkCountSpinnerSize = myMinNumLinksSpinner.getPreferredSize();
        // The width is fixed from a text-width helper so the spinner does not resize as its value
        // changes.
        minLinkCountSpinnerSize.width = GuiHelper.getRequiredTextWidth(36);
        myMinNumLinksSpinner.setPreferredSize(minLinkCountSpinnerSize);

        externalPanel.add(myMinNumLinksSpinner,
                          new GridBagConstraints(5, 3, 1, 1, 0.0, 0.0, 
                                                 GridBagConstraints.WEST, 
                                                 GridBagConstraints.NONE,
                                                 myValueComponentInsets, 0, 0));

        //Fallback version row.
        PLabel versionLabel = new PLabel(myResourceBundle.getString("ImaGroupPropertyView.ImaFallbackVersion_Text"));
        versionLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        externalPanel.add(versionLabel, new GridBagConstraints(3, 4, 1, 1, 0.0, 0.0, 
                                                               GridBagConstraints.NORTHWEST,
                                                               GridBagConstraints.NONE,
                                                               myTitleLabelInsets, 0, 0));
        myVersionModifiedLabel = new PLabel(myHiddenPenIcon);
        externalPanel.add(myVersionModifiedLabel,
                          new GridBagConstraints(4, 4, 1, 1, 0.0, 0.0, 
                                                 GridBagConstraints.NORTHWEST, 
                                                 GridBagConstraints.NONE,
                                                 myModifiedLabelInsets, 0, 0));

        myVersionComboBox = new PComboBox(getImaVersions());
        myVersionComboBox.setName("imaVersion");
        myVersionComboBox.setEditable(false);
        externalPanel.add(myVersionComboBox, 
                          new GridBagConstraints(5, 4, 0, 1, 0.0, 0.0, 
                                                 GridBagConstraints.NORTHWEST, 
                                                 GridBagConstraints.NONE,
                                                 myValueComponentInsets, 0, 0));

        //Inuse row.
        myInUseModifiedLabel = new PLabel(myHiddenPenIcon);
        externalPanel.add(myInUseModifiedLabel, new GridBagConstraints(2, 5, 1, 1, 0.0, 0.0, 
                                                                       GridBagConstraints.WEST,
                                                                       GridBagConstraints.NONE,
                                                                       new Insets(8, -6, 0, 0), 0, 0));

        myInUseCheckBox = new JCheckBox(myResourceBundle.getString("ImaGroupPropertyView.InUse_Text"));
        myInUseCheckBox.setName("imaInUse");
        externalPanel.add(myInUseCheckBox,
                          new GridBagConstraints(3, 5, 3, 1, 0.0, 0.0, 
                                                 GridBagConstraints.WEST,
                                                 GridBagConstraints.NONE,
                                                 new Insets(5, 0, 0, 8), 0, 0));

        //Show status button.
        myShowStatusButton = new JButton();
        myShowStatusButton.setName("ImaGroupPropertyView.ShowStatusButton");
        externalPanel.add(myShowStatusButton, 
                          new GridBagConstraints(3, 6, 3, 1, 0.0, 0.0, 
                                                 GridBagConstraints.WEST,
                                                 GridBagConstraints.NONE,
                                                 new Insets(6, 0, 0, 12), 0, 0));
        return externalPanel;
    }

    
    public void setEditingEnabled(boolean isEditingEnabled) {
        boolean isCreatingNew = myControl.isCreatingNew();
        boolean infoMessageActive = myControl.doModificationsExist();
        myImaLinksList.setEnabled(isEditingEnabled);
        myMinNumLinksSpinner.setEnabled(isEditingEnabled);
        myUnitComboBox.setEnabled(isEditingEnabled);
        myInUseCheckBox.setEnabled(isEditingEnabled);
        // The status button stays disabled while creating a group or while unsaved modifications
        // exist.
        myShowStatusButton.setEnabled(isEditingEnabled && (!isCreatingNew) && (!infoMessageActive));
        myVersionComboBox.setEnabled(isEditingEnabled);
    }


    public void updateGuiState() {
        setEditingEnabled(myControl.isModifyingAllowed());

    }


    public List<Component> getFocusableComponents() {
        List<Component> focusableComponents = new ArrayList<Component>(6);
        focusableComponents.add(myUnitComboBox);
        focusableComponents.add(myImaLinksList);
        focusableComponents.add(((JSpinner.DefaultEditor) myMinNumLinksSpinner.getEditor()).getTextField());
        focusableComponents.add(myVersionComboBox);
        focusableComponents.add(myInUseCheckBox);
        focusableComponents.add(myShowStatusButton);
        return focusableComponents;
    }

    protected ApprovalBar buildApprovalBar() {
        return null; // No approval bar.
    }

    protected boolean isApplyAllowed() {
        // Applying needs at least one attached link and, for an existing group, enough capacity.
        return (hasValidLinks() && hasEnoughCapacity());
    }


    /**
     * Updates IMA links list to model.
     */
    protected void updateImaLinksList() {
        ImaLink link = null;
        Interface interFace = null;

        // If group is not in creation mode, unwanted links are deleted.
        if (!myControl.isCreatingNew()) {
            // Only existing groups have stored links; a link the user has unticked is deleted from
            // the group copy.
            for (Iterator<ImaLink> listIterator = myCopyImaGroup.getImaLinks().iterator(); listIterator
                                                                                                            .hasNext();) {
                link = listIterator.next();
                if (!myImaLinksModel.isImaLinkStillInGroup(link)) {
                    link.delete();
                }
            }
        }

        // After deleting, created for requested links.
        for (Iterator<Interface> listIterator = myImaLinksModel.getImaLinksToBeCreatedToImaGroup()
                                                              .iterator(); listIterator.hasNext();) {
            interFace = listIterator.next();
            // Links the group already holds are skipped, so calling this twice never creates a
            // duplicate link for one interface.
            if (myCopyImaGroup.findImaLink(interFace) == null) {
                myCopyImaGroup.createImaLink(interFace);
            }
        }
    }


    /**
     * Updates minimum number of links to model.
     */
    protected void updateMinNumLinkCount() {
        // Commits a value that was typed into the editable field.
        try {
            // A value typed into the spinner is committed first, because a pending edit has not
            // yet reached the model. A value that fails to parse is dropped and the last committed
            // value stays.
            myMinNumLinksSpinner.commitEdit();
        } catch (ParseException e) {
            // Can be ignored.
        }
    }


    /**
     * Sets GUI components visibility depending on current mode.
     */
    protected void setGuiComponentVisibility() {

        boolean offlineMode = myControl.isOfflineMode();
        boolean oneSlotSystem = ModelHelper.isSingleSlotSystem(myHwModelGroup);
        
        myUnitComboBox.setVisible(!oneSlotSystem);
        myUnitLabel.setVisible(!oneSlotSystem);
        myShowStatusButton.setVisible(offlineMode ? false : !myControl.isInCommissioningWizard());
    }


    /**
     * @return true if IMA links inside the group list has changed, otherwise false.
     */
    protected boolean hasImaLinksListChanged() {
        return myImaLinksModel.hasImaLinksListChanges();
    }


    /**
     * Does necessary checks before OK button is activated.
     */
    protected boolean validateChanges() {
        return isApplyAllowed();
    }


    /**
     * Sets label for this view title.
     */
    private void setViewTitle() {
        if (myControl.isCreatingNew()) {
            myTitleLabel.setText(myResourceBundle.getString("ImaGroupPropertyView.NewImaGroupTitle_Text"));
        } else {
            myTitleLabel.setText(myResourceBundle.getString("ImaGroupPropertyView.ImaGroupTitle_Text"));
        }
    }


    /**
     * Gets current selected unit.
     * 
     * @return selected unit from combo.
     */
    private Unit getCurrentUnit() {
        ComboBoxValue selectedUnit = (ComboBoxValue)myUnitComboBox.getSelectedItem();
        if (selectedUnit != null) {
            return (Unit)selectedUnit.getObject();
        }
        return null;
    }


    // Licence service listener.
    /** Licence service instance. */
    private PLicenceService myLicenceService;

    /** Licences */
    protected Collection<PLicence> myImaLicenceCollection;


    private void initLicenceService() {
        myImaLicenceCollection = new ArrayList<PLicence>();
        // Assumes the main control is an EmMainControlImpl; any other main control fails the cast.
        myLicenceService = (PLicenceService)((EmMainControlImpl)myControl.getMainControl()).getLicenceService();
        if (myLicenceService != null) {
            myLicenceService.addLicenceListener(this);
            getLicences();
        }
    }


    void getLicences() {
        myImaLicenceCollection.clear();

        if (myLicenceService != null) {
            Collection<PLicence> licences = myLicenceService.getLicences();
    
            final Iterator<PLicence> i = licences.iterator();
            while (i.hasNext()) {
                final PLicence l = (PLicence)i.next();
                if (isValidLicence(l)) {
                    myImaLicenceCollection.add(l);
                }
            }
        }
    }


    private boolean isValidLicence(PLicence l) {
        // A licence counts only while it is active and one of its feature codes equals the IMA
        // licence code read from resources.
        if ((l.getFeatureCodes() != null) && (l.getStatus() == (PLicence.LICENCE_STATUS.ACTIVE))) {
            Iterator<String> fs = l.getFeatureCodes().iterator();
            while (fs.hasNext()) {
                String myImaFeatureCode = (String)fs.next();
                if (myImaFeatureCode.equals(myImaLicence)) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Gets current version.
     * 
     * @return version number saved in the combo box.
     */
    private int getCurrentVersion() {
        Object selectedVersion = myVersionComboBox.getSelectedItem();
        Object[] imaVersions = getImaVersions();
        for (int i = 0; i < imaVersions.length; i++) {
            if (imaVersions[i].equals(selectedVersion)) {
                return getImaVersionByIndex(i);
            }
        }
        // Returns 0 only when the selected item matches none of the version texts.
        return 0;
    }


    /**
     * Minimum number of links changed.
     */
    private void minNumLinksValueChanged() {
        myCopyImaGroup.setMinNumLinks(((Integer)myMinNumLinksSpinner.getValue()).intValue());
        // A new group is always marked as edited, while an existing group is marked only when the
        // value differs from the stored one.
        if (myControl.isCreatingNew()) {
            myControl.viewEditedNotify(true);
        } else {
            boolean changed = myControl.hasMinNumLinkCountChanged();
            myMinNumLinksModifiedLabel.setIcon(changed && !myControl.isInCommissioningWizard() ? 
                                               myPenIcon : myHiddenPenIcon);
            myControl.viewEditedNotify(changed);
        }
    }
    


    /**
     * Unit selection value changed.
     */
    private void unitValueChanged() {
        setImaLinks();
        setMinNumLinkCount();
    }
    

    /**
     * IMA links list checked status changed.
     */
    void imaLinkListChanged(ImaLinkWrapper wrapper, int index) {
        // A row with a disabled reason, such as an ATM configuration, use in another group or an
        // interface not in use, cannot be toggled.
        if (wrapper.isModifiable()) {
            wrapper.setInGroup(!wrapper.isInGroup());
            myControl.viewEditedNotify(myImaLinksModel.hasImaLinksListChanges());
            
            // Only the toggled cell is repainted, because the check state lives in the wrapper and
            // the list model fires no change event for it.
            Rectangle cellBounds = myImaLinksList.getCellBounds(index, index);
            myImaLinksList.repaint(cellBounds);
            // Capacity is recalculated before the spinner maximum changes, and the adequacy check
            // then compares the updated capacity.
            updateCapacity();
            updateMinLinkCountMaxLimit();
            // New groups are never checked for capacity adequacy, matching hasEnoughCapacity.
            if (!myControl.isCreatingNew()) { // Capacity adequacy not checked
                                               // for new
                // groups.
                checkCapacityAdequacy();
            }
        }
    }


    /**
     * Sets HW units to GUI according to HwModelGroup. Only Units with PDH
     * interfaces are included.
     */
    private void setHwUnits() {
        Unit unit = null;
        ComboBoxValue comboBoxValue = null;

        myUnitComboBox.removeAllItems();
        Iterator<Unit> iterator = myHwModelGroup.getUnits().iterator();
        while (iterator.hasNext()) {
            unit = iterator.next();
            if (isUnitUsableWithIma(unit)) {
                comboBoxValue = new ComboBoxValue(GuiModelHelper.unitToGuiText(myResourceBundle, true, unit), 
                                                  unit);
                myUnitComboBox.addItem(comboBoxValue);
            }
        }
        // For a new group the first usable unit is selected. This assumes the combo holds at least
        // one PDH unit, otherwise index 0 is out of range.
        if (myControl.isCreatingNew()) { // Select first unit when new
                                           // group will be added.
            myUnitComboBox.setSelectedIndex(0);
        } else { // Select linked unit in to GUI, if exists any.
            // The unit is taken from the group's first link; all links of a group are expected to
            // sit on one unit.
            if (myCopyImaGroup.getImaLinks().size() > 0
                && (myCopyImaGroup.getImaLinks().iterator().next().getPhysicalInterface() != null)) {
                unit = myCopyImaGroup.getImaLinks().iterator().next().getPhysicalInterface().getUnit();
                comboBoxValue = new ComboBoxValue(GuiModelHelper.unitToGuiText(myResourceBundle, true, unit), unit);
                // Selecting a freshly built ComboBoxValue relies on ComboBoxValue equality,
                // because the combo holds different instances.
                myUnitComboBox.setSelectedItem(comboBoxValue);
            }
          
            //If no unit value is available, the unknown unit text is shown.
            if (comboBoxValue == null) {
                myUnitComboBox.getModel()
                              .setSelectedItem(myResourceBundle.getString("UnitUnknown_Text"));
            }
        }
    }


    /**
     * Sets IMA links.
     */
    private void setImaLinks() {
        Interface curInterface = null;
        ImaLinkWrapper imaLinkItem = null;

        // First remove previous links.
        clearImaLinksModel();

        // Then add links for new unit.
        int i = 0;
        // Throws when no unit is selected; callers first make sure the combo has a selection.
        List interfaces = getCurrentUnit().getInterfaces();
        for (i = 0; i < interfaces.size(); i++) {
            curInterface = (Interface)interfaces.get(i);
            // Ethernet interfaces are never offered as IMA links.
            if (!(curInterface instanceof EthernetInterface)) {
                imaLinkItem = createImaLinkWrapper((Interface)interfaces.get(i));
                myImaLinksModel.addElement(imaLinkItem);
            }
        }
        updateCapacity();
    }


    /**
     * Creates an ImaLink wrapper to represent given interface.
     * 
     * @param interFace
     *            Interface to be wrapped.
     * @return fully configured wrapper object.
     */
    private ImaLinkWrapper createImaLinkWrapper(Interface interFace) {
        ImaLinkWrapper imaLinkWrapper = null;
        String disabledReason = "";

        // An interface that already belongs to this group is wrapped through its ImaLink, never
        // disabled. In getImaLinksToBeCreatedToImaGroup such rows yield an ImaLink, not an
        // Interface.
        ImaLink imaLink = myCopyImaGroup.findImaLink(interFace);
        if (imaLink != null) {
            imaLinkWrapper = new ImaLinkWrapper(imaLink, disabledReason);
        } else {
            // The checks run in priority order, so a link is shown with only the first matching
            // reason. In the commissioning wizard an ATM configuration does not disable the link,
            // and the reason is left empty.
            if (myControl.hasAtmConfiguration(interFace)) {
                if (!myControl.isInCommissioningWizard()) {
                    disabledReason = myLinkHasAtmConfigurationText;
                }
            } else if (myControl.isLinkInAnyGroup(interFace)) {
                disabledReason = myLinkUsedInOtherGroupText;
            } else if (!interFace.isInUse()) {
                disabledReason = myLinkNotInUseText;
            }
            imaLinkWrapper = new ImaLinkWrapper(interFace, disabledReason);
        }
        return imaLinkWrapper;
    }


    /**
     * Sets minimum number of links value to spinner component. Call after
     * setImaLinks method.
     */
    private void setMinNumLinkCount() {
        ((SpinnerNumberModel)myMinNumLinksSpinner.getModel())
                                                             .setMaximum(new Integer(myImaLinksModel.getImaLinksAttachedToGroup()
                                                                                                                .size()));
        // The maximum must be set before the value, because the spinner model bounds the value by
        // its maximum. Until this runs the maximum is MIN_NUM_LINKS_MINIMUM, the value set when
        // the model was built.
        myMinNumLinksSpinner.setValue(new Integer(myCopyImaGroup.getMinNumLinks()));
    }


    /**
     * Updates minimum number of links limits. Min is fixed to 
     * {@link #MIN_NUM_LINKS_MINIMUM}, max value is the amount of links
     * selected by user. If modified number is more than max, number is 
     * modified accordingly.
     */
    private void updateMinLinkCountMaxLimit() {

        SpinnerNumberModel linkCountModel = ((SpinnerNumberModel)myMinNumLinksSpinner.getModel());
        int currentMinNumLinks = ((Integer)linkCountModel.getValue()).intValue();
        int linkCountMax = myImaLinksModel.getImaLinksAttachedToGroup().size();

        // Actions are suppressed while the maximum changes so the spinner's change event is not
        // taken as a user edit of the minimum link count.
        setProcessActions(false);
        linkCountModel.setMaximum(new Integer(linkCountMax));
        setProcessActions(true);

        // The current value is read before the new maximum is applied. Example: with 4 links
        // attached and a minimum of 3, unticking two links leaves a maximum of 2, so the value is
        // cut to 2.
        if (currentMinNumLinks > linkCountMax) {
            // The value never goes below MIN_NUM_LINKS_MINIMUM, even when no links are attached
            // and the maximum becomes 0.
            if (linkCountMax == 0) { //Zero is not allowed, set to 1.
                // This setValue runs with actions enabled, so minNumLinksValueChanged also writes
                // the new value into the group copy.
                linkCountModel.setValue(new Integer(MIN_NUM_LINKS_MINIMUM));
            } else { //Cut to max if more than 0.
                linkCountModel.setValue(new Integer(linkCountMax));
            }
        }
    }


    /**
     * Updates capacity value corresponding to layout.
     */
    private void updateCapacity() {
        myCapacityStaticLabel.setText(String.valueOf(calculateCurrentCapacity()));
    }


    /**
     * Shows an warning message if the capacity is not sufficient.
     */
    private void checkCapacityAdequacy() {
        int requiredCapacity = myControl.getRequiredCapacity();
        if (requiredCapacity > calculateCurrentCapacity()) {
            Object[] arguments = { String.valueOf(requiredCapacity) };
            updateWarningText(MessageFormat.format(myResourceBundle.getString("ImaGroupPropertyView.InsufficientCapacity_Text"), arguments));
        } else {
            updateWarningText(null);
        }
    }


    /**
     * Calculates current IMA group capacity for the group.
     * 
     * @return current IMA capacity for selected IMA links.
     */
    private int calculateCurrentCapacity() {
        // Capacity depends on the interface type of the selected unit.
        Interface interFace = getCurrentUnit().getInterfaces().get(0);
        // Capacity depends only on how many links are attached and on the interface type, not on
        // which links are attached.
        return myControl.getCurrentImaCapacity(myImaLinksModel.getImaLinksAttachedToGroup()
                                                                            .size(), interFace.getType());
    }


    /**
     * Does denoted group has valid links. Valid means at least one selected
     * link.
     * 
     * @return true if at least one link is selected.
     */
    private boolean hasValidLinks() {
        return myImaLinksModel.getImaLinksAttachedToGroup().size() > 0;
    }


    /**
     * @return true if enough capacity is available.
     */
    private boolean hasEnoughCapacity() {
        if (!myControl.isCreatingNew()) {
            // An existing group must keep at least the capacity the control requires; the same
            // comparison drives the warning in checkCapacityAdequacy.
            return myControl.getRequiredCapacity() <= calculateCurrentCapacity();
        }
        return true;
    }


    /**
     * Hides all modified pencil icons.
     */
    private void hidePencils() {
        myMinNumLinksModifiedLabel.setIcon(myHiddenPenIcon);
        myVersionModifiedLabel.setIcon(myHiddenPenIcon);
        myInUseModifiedLabel.setIcon(myHiddenPenIcon);
    }


    /**
     * IMA version values to be saved to combo boxes.
     * 
     * @return version values
     */
    private Object[] getImaVersions() {
        // The array order must match the INDEX_IMA_VERSION_* constants: Automatic is model value
        // 5, 1.0 alt is 2 and 1.1 is 4.
        return new Object[] { GuiModelHelper.ImaVersionToGuiText(5, myResourceBundle),
                GuiModelHelper.ImaVersionToGuiText(2, myResourceBundle),
                GuiModelHelper.ImaVersionToGuiText(4, myResourceBundle) };
    }


    /**
     * IMA version value to be shown in gui combo box.
     * 
     * @param version
     *            IMA version value
     * @return index for gui version value
     */
    private int getImaVersionIndex(int version) {
        switch (version) {
        case 2:
            return INDEX_IMA_VERSION_10_ALT;
        case 4:
            return INDEX_IMA_VERSION_11;
        default:
            return INDEX_IMA_VERSION_AUTOMATIC; // Default value.
        }
    }


    /**
     * Version value from gui index.
     * 
     * @param index
     *            index of gui version value
     * @return IMA version value
     */
    private int getImaVersionByIndex(int index) {
        // Any index that is not a known one, including Automatic, maps to model value 5.
        switch (index) {
        case INDEX_IMA_VERSION_10_ALT:
            return 2;
        case INDEX_IMA_VERSION_11:
            return 4;
        default:
            return 5;
        }
    }


    /**
     * Fires show IMA group status window event to main control.
     */
    private void showImaGroupStatus() {
        myControl.showImaGroupStatusRequest();
    }

    
    /**
     * Sets data model if data value is modified.
     * 
     * @param rndLabel
     *            label that contains the pencil icon.
     */
    private void setDataModified(PLabel rndLabel, boolean changed) {
        // Pencils are never shown while creating a new group, but the edited state is still
        // reported to the control.
        if (!myControl.isCreatingNew()) {
            rndLabel.setIcon(changed && !myControl.isInCommissioningWizard() ? myPenIcon : myHiddenPenIcon);
        }
        myControl.viewEditedNotify(changed);
    }
    

    /**
     * Clears and disposes ima link wrapper objects in the model.
     */
    private void clearImaLinksModel() {
        ImaLinkWrapper wrapper = null;
        // Each wrapper is destroyed before the model is cleared, because clear() alone would drop
        // the wrappers without releasing them.
        for (int i = 0; i < myImaLinksModel.size(); i++) {
            wrapper = (ImaLinkWrapper)myImaLinksModel.get(i);
            wrapper.destroy();
        }
        myImaLinksModel.clear();
    }


    /** Warning information displayed in the bottom of the window. */
    private PLabel myInformationLabel;


    /**
     * Updates warning info text and icon. If null is given, the licence
     * information is shown when no active IMA licence exists, otherwise the
     * information area is cleared. A non-null text is shown with the warning
     * icon.
     * 
     * @param warningText
     *            warning text.
     */
    void updateWarningText(String warningText) {
        if (warningText == null) {
            // Without a warning, the licence hint appears only outside the commissioning wizard
            // and only when no active IMA licence is cached.
            if (myControl.isInCommissioningWizard() || hasActiveImaLicence()) {
                myWarningIconLabel.setIcon(null);
                myInformationLabel.setText("");
            } else {
                myWarningIconLabel.setIcon(myLicenceIcon);
                myInformationLabel.setText(myResourceBundle.getString("ImaGroupPropertyView.NoLicence_Text"));
            }
        } else {
            // A non-null text always takes priority over the licence hint.
            myWarningIconLabel.setIcon(myWarningIcon);
            myInformationLabel.setText(warningText);
        }
    }
    
    
    /**
     * This IMA group view has limitation of operating with Unit types of PDH.
     * 
     * @param unit to be evaluated.
     * @return true if the Unit can be used by the IMA group, otherwise false.
     */
    private boolean isUnitUsableWithIma(Unit unit) {
        List interfaces = unit.getInterfaces();
        // A unit is usable only when its first interface is PDH; a unit with no interfaces is
        // excluded.
        if (interfaces.size() > 0 && interfaces.get(0) instanceof PdhInterface) {
            return true;
        }
        return false;
    }


    /**
     * IMA group list model. Provides links needed by ListWidget.
     */
    class ImaLinksListModel extends DefaultListModel {

        /**
         * Does the view have available IMA links that can be selected. A IMA
         * link can be modifiable, but not available for selection in case it has
         * been already used in another IMA group and this IMA group is modified.
         * 
         * @return true available links exists, otherwise false.
         */
        public boolean hasAvailableLinks() {
            for (int i = 0; i < getSize(); i++) {
                ImaLinkWrapper link = (ImaLinkWrapper)getElementAt(i);
                // A row counts as available only while it is modifiable and not yet in the group;
                // rows already ticked or locked by a disabled reason do not count.
                if ((link.isModifiable()) && (!link.isInGroup())) {
                    return true;
                }
            }
            // With no rows at all the list still reports links as available, so an empty unit
            // never blocks the caller on this check.
            return getSize() == 0;
        }


        /**
         * Returns all IMA links that has been attached to the IMA group by
         * GUI user.
         * 
         * @return all IMA links selected by user.
         */
        public List<ModelObject> getImaLinksAttachedToGroup() {
            ModelObject modelObject = null;
            List<ModelObject> attachedLinks = new ArrayList<ModelObject>();
            for (int i = 0; i < getSize(); i++) {
                ImaLinkWrapper link = (ImaLinkWrapper)getElementAt(i);
                if (link.isInGroup()) {
                    modelObject = link.getLinkObject();
                    attachedLinks.add(modelObject);
                }
            }
            return attachedLinks;
        }


        /**
         * Returns model links that should be converted to IMA links.
         * 
         * @return all model links that is wrapped for IMA links and have been
         *         added to IMA group.
         */
        public List<Interface> getImaLinksToBeCreatedToImaGroup() {
            List<Interface> createdLinks = new ArrayList<Interface>();
            Iterator<ModelObject> iterator = getImaLinksAttachedToGroup().iterator();
            ModelObject modelObject = null;
            while (iterator.hasNext()) {
                modelObject = iterator.next();
                if (modelObject instanceof Interface) {
                    createdLinks.add((Interface)modelObject);
                }
            }
            return createdLinks;
        }


        /**
         * Has the IMA links list changed and needs to be saved to ima group
         * model object.
         * 
         * @return true if model has some modification, otherwise false.
         */
        public boolean hasImaLinksListChanges() {
            ImaLinkWrapper link = null;
            for (int i = 0; i < getSize(); i++) {
                link = (ImaLinkWrapper)getElementAt(i);
                if (link.isModified()) {
                    return true;
                }
            }
            return false;
        }


        /**
         * Checks if given ima link still belongs to this group.
         * 
         * @param link
         *            to be checked.
         * @return true if the given link can still be found from this model.
         */
        public boolean isImaLinkStillInGroup(ImaLink link) {
            // This relies on the list holding ImaLink objects for existing links; a newly ticked
            // interface is an Interface and never equals an ImaLink.
            return getImaLinksAttachedToGroup().contains(link);
        }
    }
    
    
    private boolean hasActiveImaLicence() {
        if ((myImaLicenceCollection != null) && (!myImaLicenceCollection.isEmpty())) {
            for (Iterator<PLicence> li = myImaLicenceCollection.iterator(); li.hasNext();) {
                PLicence image = (PLicence)li.next();
                if (image.getStatus() == PLicence.LICENCE_STATUS.ACTIVE) {
                    return true;
                }
            }
        }
        return false;
    }



    /**
     * License handling methods.
     */
    /* (non-Javadoc)
     * @see com.nokia.em.poseidon.services.licence.PLicenceListener#licencesUpdated(java.util.List)
     */
    public void licencesUpdated(List arg0) {
        // The licence list is refreshed on the event thread because this callback may come from
        // another thread and the result updates Swing labels.
        javax.swing.SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                getLicences();
                updateWarningText(null);
            }
        });
    }


    /* (non-Javadoc)
     * @see com.nokia.em.poseidon.services.licence.PLicenceListener#licenceDeleted(com.nokia.em.poseidon.services.licence.PLicence)
     */
    public void licenceDeleted(PLicence licence) {
        // The deleted licence is removed directly, and the warning is refreshed on the calling
        // thread.
        myImaLicenceCollection.remove(licence);
        updateWarningText(null);
    }


    /* (non-Javadoc)
     * @see com.nokia.em.poseidon.services.licence.PLicenceListener#licenceDownloaded(com.nokia.em.poseidon.services.licence.PLicence)
     */
    public void licenceDownloaded(PLicence licence) {
        if (isValidLicence(licence)) {
            myImaLicenceCollection.add(licence);
        }
        updateWarningText(null);
    }


    /* (non-Javadoc)
     * @see com.nokia.em.poseidon.services.licence.PLicenceListener#licenceActivated(com.nokia.em.poseidon.services.licence.PLicence)
     */
    public void licenceActivated(PLicence licence) {
        if (isValidLicence(licence)) {
            myImaLicenceCollection.add(licence);
        }
        updateWarningText(null);
    }


    /* (non-Javadoc)
     * @see com.nokia.em.poseidon.services.licence.PLicenceListener#licenceDeactivated(com.nokia.em.poseidon.services.licence.PLicence)
     */
    public void licenceDeactivated(PLicence licence) {
        // On deactivation the licence is removed from the cache when its licence code equals the
        // IMA licence code.
        if ((licence.getLicenceCode() != null) && licence.getLicenceCode().equals(myImaLicence)) {
            myImaLicenceCollection.remove(licence);
        }
        updateWarningText(null);
    }
    
    /**
     * Checks whether any interface selected to the group has an ATM
     * configuration.
     * 
     * @return true if a selected interface has an ATM configuration.
     */
    boolean interfaceWillLoseAtmConfiguration() {
       // Links already in the group are ImaLinks, not Interfaces, so they never count here.
       Iterator<ModelObject> iterator = myImaLinksModel.getImaLinksAttachedToGroup().iterator();
       while(iterator.hasNext()) {
           ModelObject object = iterator.next();
           if (object instanceof Interface && 
               myControl.hasAtmConfiguration((Interface)object)) {
               return true;
           }
       }
       return false;
    }
    
    
    /**
     * Removes the all atm configurations that the selected IMA group
     * links have. 
     * 
     * @return true if any of IMA links have had prior ATM-configuration, 
     * otherwise false.
     */
    boolean removeAtmConfigurations() {
        
        boolean hadAny = false;
        // Without a hardware model group nothing is removed and the result is false.
        if (myHwModelGroup != null) {
            AtmModelGroup group =
                myHwModelGroup.getModelRoot().getModelGroup(AtmModelGroup.class);
            
            // Only newly attached interfaces are checked, because links already in the group are
            // ImaLink objects and not Interfaces.
            List<Interface> links = myImaLinksModel.getImaLinksToBeCreatedToImaGroup();
            Iterator<Interface> iterator = links.iterator();
            while (iterator.hasNext()) {
                Interface link = iterator.next();
                if (myControl.hasAtmConfiguration(link)) {
                    // A link whose ATM interface cannot be found does not count towards the
                    // result.
                    AtmInterface atmInterface = group.findAtmInterface(link);
                    if (atmInterface != null) {
                        hadAny = true;
                        ModelHelper.removeAtmInterfaceConfiguration(atmInterface,
                                                                    group.getModelRoot());
                    }
                }
            }
        }
        return hadAny;
    }
}

package com.nokia.em.arieltrs.gui.commissioning.trsproperties;

import com.nokia.em.arieltrs.gui.widgets.HexAddressCellEditor;
import com.nokia.em.arieltrs.gui.widgets.HexAddressCellEditorValue;
import com.nokia.em.arieltrs.gui.widgets.IpAddressCellEditor;
import com.nokia.em.bts.trs.gui.views.DialogViewBase;
import com.nokia.em.bts.trs.gui.widgets.TextDocument;
import com.nokia.em.bts.trs.model.dhcp.DhcpClientIdConfig;
import com.nokia.em.bts.trs.model.dhcp.DhcpConfiguration;
import com.nokia.em.bts.trs.model.dhcp.DhcpHwIdConfig;
import com.nokia.em.bts.trs.model.dhcp.DhcpIpRangeConfig;
import com.nokia.em.bts.trs.model.dhcp.DhcpModelGroup;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.bts.trs.util.Helper;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.bts.trs.util.ipaddressvalidator.AddressType;
import com.nokia.em.bts.trs.util.ipaddressvalidator.IpAddressValidator;
import com.nokia.em.bts.trs.util.ipaddressvalidator.IpAddressValidatorFactory;
import com.nokia.em.bts.trs.util.ipaddressvalidator.ValidationResult;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.gui.common.edittable.PEditTable;
import com.nokia.em.poseidon.gui.common.edittable.PTextIconValue;
import com.nokia.em.poseidon.gui.common.edittable.renderers.PDefaultTableCellRenderer;
import com.nokia.em.poseidon.gui.common.edittable.renderers.PTextIconTableCellRenderer;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.em.poseidon.util.NokiaPalette;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.em.poseidon.widgets.ipfield.PIpAddressField;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.labels.PMultiLineLabel;
import com.nokia.widgets.text.PTextField;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * This class handles the display of the DHCP IP addresses view.
 */

public class DhcpAddressesView extends DialogViewBase implements ActionListener,
        ItemListener, DocumentListener
{
    private static final int    PREFERRED_WIDTH          = 650;
    private static final int    PREFERRED_HEIGHT         = 430;

    private static final long   serialVersionUID         = 1L;

    /** A "zero" client id to show that something is wrong with a selected HW ID */
    private static final String INVALID_DCHP_HW_CLIENT_ID             = "00:00:00:00:00:00";
    /** The length of the text fields in the table cells */
    private static final int    TEXT_FIELDS_FIXED_LENGTH = 20;

    /** Allowed hex ID characters */
    private static final char[] ALLOWED_HEXID_CHARS      = { '0', '1', '2', '3',
            '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'    };

    /** Allowed client ID characters (for ASCII client ID) */
    private static final char[] ALLOWED_CLIENTID_CHARS   = { 'a', 'z', 'A',
            'Z', '0', '9'                                 };

    protected final String      RANGE                    = "RANGE";

    protected final String      RANGE_AREA               = "RANGE_AREA";

    protected final String      RANGE_LOWER              = "RANGE_LOWER";

    protected final String      RANGE_UPPER              = "RANGE_UPPER";

    protected final String      ANY_FIELD                = "ANY_FIELD";

    protected final String      DHCP_TABLE_ID            = "DHCP_TABLE_ID";

    protected final String      DHCP_TABLE_ADDR          = "DHCP_TABLE_ADDR";

    /** Warning title for conflicting DHCP identifiers */
    private static final String DHCP_ID_CONFLICT_HEADER  = "IpAddressesView.DhcpIdentifierConflictHeader_Text";

    /** Warning title for invalid DHCP hardware ID */
    private static final String DHCP_HW_CLIENT_ID_INVALID_HEADER = "IpAddressesView.DhcpHwClientIdInvalidHeader_Text";

    /** Warning message to tell that an ID is used more than once */
    private static final String DHCP_ID_CONFLICT_WARNING = "IpAddressesView.DhcpIdentifierReservedWarning_Text";

    /** Warning message to tell that a configuration uses an invalid DHCP hardware ID */
    private static final String DHCP_HW_CLIENT_ID_INVALID_WARNING = "IpAddressesView.DhcpHwClientIdInvalidWarning_Text";

    /** Warning message to tell that a identifier is reserved for external equipments */
    private static final String DHCP_ID_CONFLICT_EXTEQ_WARNING = "IpAddressesView.DhcpIdentifierReservedForExtEqWarning_Text";

    /** List of reserved IP address identifiers */
    private static List<String> theReservedDhcpIds;
    
    private DhcpAddressesControl       	myControl;
    private DhcpModelGroup             	myDhcpModelGroup;
    /** DHCP client config for a RET (can be null) */
    private DhcpClientIdConfig         	myRetClient;
    /** DHCP client config for a BBU (can be null) */
    private DhcpClientIdConfig         	myBbuClient;
    /** DHCP client config for a LMU (can be null) */
    private DhcpClientIdConfig         	myLmuClient;
    /** DHCP range config (can be null) */
    private DhcpIpRangeConfig          	myRangeConfig;
    /** The table model for the DHCP table */
    private DhcpConfigurationsTableModel myDhcpConfigurationsTableModel;
    /** The table to display the DHCP mappings */
    private PEditTable                 	myDhcpConfigurationsTable;

    /** Switch board for RET IP address dialog input */
    private JCheckBox                  	myRetCheckBox;
    /** Switch board for BBU IP address dialog input */
    private JCheckBox                  	myBbuCheckBox;
    /** Switch board for LMU IP address dialog input */
    private JCheckBox                  	myLmuCheckBox;
    /** Switch board for a range of IP address dialog input */
    private JCheckBox                  	myRangeCheckBox;
    /** Input field for RET IP address */
    private PIpAddressField            	myRetField;
    /** Input field for BBU IP address */
    private PIpAddressField            	myBbuField;
    /** Input field for LMU IP address */
    private PIpAddressField            	myLmuField;
    /** Input field for the lower IP address in range */
    private PIpAddressField            	myRangeLowerField;
    /** Input field for the upper IP address in range */
    private PIpAddressField            	myRangeUpperField;
    /**
     * Area where possible warnings are displayed
     */
    private PMultiLineLabel            	myWarningTextArea;
    /** Label for the warning icon */
    private PLabel                     	myWarningIconLabel;

    /** Icon for modified dialog inputs (actually it is just a pen) */
    protected Icon                     	myPenIcon;
    /**
     * Place holding (hidden) icon displayed when the corresponding field is
     * not modified
     */
    protected Icon                     	myHiddenPenIcon;

    /**
     * Labels holding the pen icon of the corresponding IP field
     */
    private PLabel                     	myRetFieldPenIconLabel;
    private PLabel                     	myBbuFieldPenIconLabel;
    private PLabel                     	myLmuFieldPenIconLabel;
    /**
     * Label holding the pen icon of the IP range
     */
    private PLabel                     	myRangeFieldPenIconLabel;
    /** Label holding the hyphen mark of the IP range */
    private PLabel                     	myHyphenFieldMark;

    /** Insets between title and fields */
    private Insets                     	myTitleInsets            = new Insets(
                                                                         12,
                                                                         12,
                                                                         6,
                                                                         8);
    /** Indents for value components other than checkboxes */
    private Insets                     	myValueComponentInsets   = new Insets(
                                                                         6, 0,
                                                                         0, 8);
    /** Indents for value components that are checkboxes */
    private Insets                     	myIndentValueComponentInsets = new Insets(
                                                                         6,
                                                                         12,
                                                                         0,
                                                                         0);
    /** Indents for pen icon labels */
    private Insets                     	myPenInsets;

    /** Preferred width for this dialog. */
    private int                        myDialogPreferredWidth;
    /** Preferred height for this dialog. */
    private int                        myDialogPreferredHeight;

    /** Flag indicating if any actions shall be processed. */
    private boolean                    myProcessActionsEnabled;

    /** The resource bundles for messages and internationalization. */
    private ResourceBundle             myResourceBundle;
    private JButton                    myApplyButton;
    private JButton                    myCloseButton;

    /**
     * The constructor.
     */
    public DhcpAddressesView(DhcpAddressesControl control,
            DhcpModelGroup dhcpModelGroup, JFrame theParentFrame,
            PSettings settings)
    {
        super(control, theParentFrame);
        setDestroyOnClose(true);
        setScaledByFontSize(true);
        myControl = control;

        // get the resource bundles
        myResourceBundle = I18n.getI18n().getBundle(getClass());

        myDhcpModelGroup = dhcpModelGroup;
        setResizable(true);
        
        // build UI layout
        buildUI();
        initListeners();
    }

    /**
     * Sets the used model.
     */
    public void setUsedModel()
    {
        // prevent change actions while setting the fields
        setProcessActions(false);
        initRet();
        initBbu();
        initLmu();
        initRange();
        // The table is loaded after the fixed entries, inside the same window with processing
        // disabled.
        myDhcpConfigurationsTableModel.setUsedModel();
        // re-enable change actions
        setProcessActions(true);
        
        // set focus to allow tabbing
        myRetCheckBox.requestFocus();
    }

    /**
     * Disposes this view, removes all registered listeners and frees the
     * references to other objects.
     */
    @Override
    public void dispose()
    {
        // clear runs first while the listeners are still attached, because it relies on the
        // processing flag rather than on removing the listeners.
        clear();
        myRetCheckBox.removeItemListener(this);
        myBbuCheckBox.removeItemListener(this);
        myLmuCheckBox.removeItemListener(this);
        myRangeCheckBox.removeItemListener(this);
        myRetField.removeDocumentListener(this);
        myBbuField.removeDocumentListener(this);
        myLmuField.removeDocumentListener(this);
        myRangeLowerField.removeDocumentListener(this);
        myRangeUpperField.removeDocumentListener(this);
        myApplyButton.removeActionListener(this);
        myCloseButton.removeActionListener(this);
        removeComponentListener(this);
        if (null != myDhcpConfigurationsTableModel)
        {
            myDhcpConfigurationsTableModel.clear();
        }
        // References are cleared so that the disposed dialog does not keep the model or control
        // alive.
        myDhcpConfigurationsTableModel = null;
        myDhcpModelGroup = null;
        myControl = null;

        super.dispose();
    }

    /**
     * Clears all fields of the control. Deselects also all checkboxes.
     */
    public void clear()
    {
        // stop change actions within setting fields that are triggered when the
        // fields get cleared
        setProcessActions(false);

        hidePencils();
        // The references to the model configs are dropped, so the is*Modified checks treat every
        // entry as new until setUsedModel runs again.
        myRetClient = null;
        myBbuClient = null;
        myLmuClient = null;
        myRangeConfig = null;
        if (null != myDhcpConfigurationsTableModel)
        {
            myDhcpConfigurationsTableModel.clear();
        }
        myRetCheckBox.setSelected(false);
        myRetField.setText("");
        myBbuCheckBox.setSelected(false);
        myBbuField.setText("");
        myLmuCheckBox.setSelected(false);
        myLmuField.setText("");
        myRangeCheckBox.setSelected(false);
        myRangeLowerField.setText("");
        myRangeUpperField.setText("");

        GuiHelper.hideBalloonHelp();

        // re-enable change actions
        setProcessActions(true);
    }

    /**
     * Updates the state of the GUI according to the contained data. (I.e.
     * enables/disables the GUIs.)
     */
    public void updateGuiState()
    {
        // check whether to enable or disable RET, BBU, LMU and range input
        myRetField.setEnabled(myRetCheckBox.isSelected());
        myBbuField.setEnabled(myBbuCheckBox.isSelected());
        myLmuField.setEnabled(myLmuCheckBox.isSelected());
        myRangeLowerField.setEnabled(myRangeCheckBox.isSelected());
        myRangeUpperField.setEnabled(myRangeCheckBox.isSelected());

        // check if "Apply" button can be enabled
        myApplyButton.setEnabled(isApplyAllowed());
    }

    /**
     * Validates that the usage and subnetwork ip addresses of all DHCP
     * configurations are valid
     * 
     * @param showErrors
     *            if true, show error if there are validation errors. if false,
     *            do not show but return false if there are errors
     * @return true if validation ok, false if not
     */
    public boolean validateChanges(boolean showErrors)
    {
        // Identifier checks run first. The address validator runs only if both pass, and the first
        // failing configuration ends the validation.
        if (hasUniqueConfigurationIds(showErrors)
                && hasValidHwConfigurationIds(showErrors))
        {
            // find a suitable ip address validator
            IpAddressValidator validator = IpAddressValidatorFactory
                    .getValidator(myDhcpModelGroup);
            // clear any data stored on it
            validator.clear();
            // tell validator on the context for ip validation
            validator.initialize(AddressType.DHCP_CONFIG);
            ValidationResult validationResult;
            // validate subnetwork and usage ip address for all configurations
            for (DhcpConfiguration dhcpConfig : getDhcpConfigurations())
            {
                // check for errors
                validationResult = validator.validate(AddressType.DHCP_CONFIG,
                        dhcpConfig, true);
                if (!validationResult.isSuccessful())
                {
                    if (showErrors)
                    {
                        // show error message balloon
                        showIpValidationError(dhcpConfig, validationResult);
                    }
                    return false;
                }
            }
        }
        else
        {
            return false;
        }

        // all validations passed ok
        return true;

    }

    /**
     * Returns list of all DHCP configurations that were modified in the dialog.
     * 
     * @return list of modified dhcp configurations
     */
    public List<DhcpConfiguration> getModifiedDhcpConfigurations()
    {
        // Only entries whose state differs from the model are returned. An existing entry that is
        // deselected yields a deleted copy, and a new entry yields a freshly created config.
        DhcpClientIdConfig dhcpConfig;
        DhcpIpRangeConfig dhcpRangeConfig;
        // store only the modified configurations in the new list
        List<DhcpConfiguration> modifiedConfigurations = new ArrayList<DhcpConfiguration>();

        // 1. RET
        if (isRetIpModified())
        {
            // copy the original dhcp configuration if there is one
            if (myRetClient != null)
            {
                dhcpConfig = (DhcpClientIdConfig) myRetClient.getCopy();
                // was checkbox set?
                if (myRetCheckBox.isSelected())
                {
                    // pick up changed ret ip address value
                    dhcpConfig.setIpAddress(new IpAddress(myRetField
                            .getAddress()));
                }
                else
                {
                    // delete the ret dhcp configuration
                    dhcpConfig.delete();
                }
                // add it to list of modified dhcp addresses
                modifiedConfigurations.add(dhcpConfig);
            }
            else
            {
                // create a new configuration
                if (myRetCheckBox.isSelected())
                {
                    dhcpConfig = myDhcpModelGroup.createClientIdConfig();

                    // set identifier to value 'RET1' (fixed)
                    dhcpConfig.setIdentifier("RET1");
                    // set the ip address value
                    dhcpConfig.setIpAddress(new IpAddress(myRetField
                            .getAddress()));
                    // configuration does not yet exist in model -> add it to
                    // list of new configurations
                    modifiedConfigurations.add(dhcpConfig);
                }
            }
        }
        // 2. BBU
        if (isBbuIpModified())
        {
            // copy the original dhcp configuration if there is one
            if (myBbuClient != null)
            {
                dhcpConfig = (DhcpClientIdConfig) myBbuClient.getCopy();
                // was checkbox set?
                if (myBbuCheckBox.isSelected())
                {
                    // pick up changed bbu ip address value
                    dhcpConfig.setIpAddress(new IpAddress(myBbuField
                            .getAddress()));
                }
                else
                {
                    // delete the bbu dhcp configuration
                    dhcpConfig.delete();
                }
                // add it to list of modified dhcp addresses
                modifiedConfigurations.add(dhcpConfig);
            }
            else
            {
                // create a new configuration
                if (myBbuCheckBox.isSelected())
                {
                    dhcpConfig = myDhcpModelGroup.createClientIdConfig();

                    // set identifier to value 'BBU' (fixed)
                    dhcpConfig.setIdentifier("BBU");
                    // set the ip address value
                    dhcpConfig.setIpAddress(new IpAddress(myBbuField
                            .getAddress()));
                    // configuration does not yet exist in model -> add it to
                    // list of new configurations
                    modifiedConfigurations.add(dhcpConfig);
                }
            }
        }
        // 3. LMU
        if (isLmuIpModified())
        {
            // copy the original dhcp configuration if there is one
            if (myLmuClient != null)
            {
                dhcpConfig = (DhcpClientIdConfig) myLmuClient.getCopy();
                // was checkbox set?
                if (myLmuCheckBox.isSelected())
                {
                    // pick up changed lmu ip address value
                    dhcpConfig.setIpAddress(new IpAddress(myLmuField
                            .getAddress()));
                }
                else
                {
                    // delete the lmu dhcp configuration
                    dhcpConfig.delete();
                }
                // add it to list of modified dhcp addresses
                modifiedConfigurations.add(dhcpConfig);
            }
            else
            {
                // create a new configuration
                if (myLmuCheckBox.isSelected())
                {
                    dhcpConfig = myDhcpModelGroup.createClientIdConfig();

                    // set identifier to value 'LMU' (fixed)
                    dhcpConfig.setIdentifier("LMU");
                    // set the ip address value
                    dhcpConfig.setIpAddress(new IpAddress(myLmuField
                            .getAddress()));
                    // configuration does not yet exist in model -> add it to
                    // list of new configurations
                    modifiedConfigurations.add(dhcpConfig);
                }
            }
        }
        // 4. Range
        if (isRangeModified())
        {
            // a range config exists for this model
            if (myRangeConfig != null)
            {
                // Both bounds are set on the copy, even if only one of them changed.
                dhcpRangeConfig = (DhcpIpRangeConfig) myRangeConfig.getCopy();
                // was checkbox set?
                if (myRangeCheckBox.isSelected())
                {
                    // pick up changed range ip address value
                    dhcpRangeConfig.setStartIpAddress(new IpAddress(
                            myRangeLowerField.getAddress()));
                    dhcpRangeConfig.setEndIpAddress(new IpAddress(
                            myRangeUpperField.getAddress()));
                }
                else
                {
                    // delete the range dhcp configuration
                    dhcpRangeConfig.delete();
                }
                // add it to list of modified dhcp addresses
                modifiedConfigurations.add(dhcpRangeConfig);
            }
            // no range config yet exists for this model
            else
            {
                // create a new range configuration
                if (myRangeCheckBox.isSelected())
                {
                    dhcpRangeConfig = myDhcpModelGroup.createIpRangeConfig();

                    // set the new assigned ip adresses values
                    dhcpRangeConfig.setStartIpAddress(new IpAddress(
                            myRangeLowerField.getAddress()));
                    dhcpRangeConfig.setEndIpAddress(new IpAddress(
                            myRangeUpperField.getAddress()));
                    // configuration does not yet exist in model -> add it to
                    // list of new configurations
                    modifiedConfigurations.add(dhcpRangeConfig);
                }
            }
        }
        // add the modified dynamic configurations
        modifiedConfigurations.addAll(myDhcpConfigurationsTableModel
                .getModifiedDhcpConfigurations());
        return modifiedConfigurations;
    }

    /**
     * Sets the warning text to be displayed to the warning text area.
     * 
     * @param warningText
     *            the warning message to display
     * @param theComponent
     *            the content pane's component that failed validation
     */
    public void setWarningText(String warningText, JComponent theComponent)
    {

        // A null or empty text hides any balloon shown. A null component points the balloon at the
        // warning area.
        if (warningText == null || warningText.length() == 0)
        {
            // no warning shown --> clear the warning text
            GuiHelper.hideBalloonHelp();
        }
        else
        {
            // validation failed -> shows the warning message
            GuiHelper.showBalloonHelp(
                    (theComponent == null) ? myWarningTextArea : theComponent,
                    this, myResourceBundle, warningText,
                    myResourceBundle
                            .getString("CommissioningMainControl.validationFailedTitle_Text"));
        }
    }

    /**
     * Sets the flag for processing actions.
     * 
     * @param processActions
     *            true to process actions
     */
    public void setProcessActions(boolean processActions)
    {
        myProcessActionsEnabled = processActions;
    }

    /**
     * Returns the flag for processing actions.
     * 
     * @return the true to process actions
     */
    public boolean isProcessActionsEnabled()
    {
        return myProcessActionsEnabled;
    }

    /**
     * Invoked when the IP address or range changes.
     */
    public void changedUpdate(DocumentEvent event)
    {
        contentsChanged(event);
    }

    /**
     * Invoked when the IP address or range changes.
     */
    public void insertUpdate(DocumentEvent event)
    {
        contentsChanged(event);
    }

    /**
     * Invoked when the IP address or range changes.
     */
    public void removeUpdate(DocumentEvent event)
    {
        contentsChanged(event);
    }

    /**
     * Invoked when a document's content changes.
     */
    public void contentsChanged(DocumentEvent event)
    {
        // Each field has its own document, so at most one branch matches. Both range fields report
        // through the same handler.
        if (isProcessActionsEnabled())
        {
            // which one has changed ?
            if (event.getDocument() == myRetField.getDocument())
            {
                retIpChanged();
            }
            if (event.getDocument() == myBbuField.getDocument())
            {
                bbuIpChanged();
            }
            if (event.getDocument() == myLmuField.getDocument())
            {
                lmuIpChanged();
            }
            if (event.getDocument() == myRangeLowerField.getDocument())
            {
                rangeIpAddressesChanged();
            }
            if (event.getDocument() == myRangeUpperField.getDocument())
            {
                rangeIpAddressesChanged();
            }
        }
    }

    /**
     * Invoked when a check box gets selected or deselected
     * 
     * @param event
     *            the item event
     */
    public void itemStateChanged(ItemEvent event)
    {
        // While processing is off, checkbox changes made by code do not run the handlers.
        if (isProcessActionsEnabled())
        {
            // which checkbox has changed ?
            if (event.getSource() == myRetCheckBox)
            {
                retCheckBoxClicked();
            }
            else if (event.getSource() == myBbuCheckBox)
            {
                bbuCheckBoxClicked();
            }
            else if (event.getSource() == myLmuCheckBox)
            {
                lmuCheckBoxClicked();
            }
            else if (event.getSource() == myRangeCheckBox)
            {
                rangeCheckBoxClicked();
            }
        }
    }

    /**
     * Handles the action performed events
     * 
     * @param theEvent
     *            the action event
     */
    public void actionPerformed(ActionEvent theEvent)
    {
        // check if the source is the apply button
        if (theEvent.getSource() == myApplyButton)
        {
            // applying done successfully
            if (applyRequest())
            {
                // A failed apply keeps the dialog open so the user can correct the input.
                handleWindowClosing();
            }
        }
        // check if the source is the cancel button
        else if (theEvent.getSource() == myCloseButton)
        {
            // we are done here
            handleWindowClosing();
        }
    }

    /**
     * Returns the minimum size for this view (dialog).
     * 
     * @return the minimum size for this view (dialog)
     */
    @Override
    public Dimension getMinimumSize()
    {
        // The minimum, preferred and maximum sizes are all 650 by 430.
        return new Dimension(PREFERRED_WIDTH, PREFERRED_HEIGHT);
    }

    /**
     * Returns the preferred size for this panel.
     * 
     * @return the preferred size for this panel
     */
    @Override
    public Dimension getPreferredSize()
    {
        return new Dimension(PREFERRED_WIDTH, PREFERRED_HEIGHT);

    }

    /**
     * Returns the maximum size for this view (dialog).
     * 
     * @return the maximum size for this view (dialog)
     */
    @Override
    public Dimension getMaximumSize()
    {
        return new Dimension(PREFERRED_WIDTH, PREFERRED_HEIGHT);
    }

    /**
     * Handles the component moved events.
     * 
     * @param theEvent
     *            the component event
     */
    public void componentMoved(ComponentEvent theEvent)
    {
        // nothing to do here
    }

    /**
     * Handles the component resized events.
     * 
     * @param theEvent
     *            the component event
     */
    public void componentResized(ComponentEvent theEvent)
    {
        // make sure the dialog does not get smaller than minimum given size
        if ((getWidth() < getDialogPreferredWidth())
                || (getHeight() < getDialogPreferredHeight()))
        {
            // set to preferred size if it got too small
            setSize(getWidth() < getDialogPreferredWidth() ? getDialogPreferredWidth()
                    : getWidth(),
                    getHeight() < getDialogPreferredHeight() ? getDialogPreferredHeight()
                            : getHeight());
        }
    }

    /**
     * Handles the component shown events.
     * 
     * @param theEvent
     *            the component event
     */
    public void componentShown(ComponentEvent theEvent)
    {
        // nothing to do here
    }

    /**
     * Handles the component hidden events.
     * 
     * @param theEvent
     *            the component event
     */
    public void componentHidden(ComponentEvent theEvent)
    {
        // nothing to do here
    }

    /**
     * Handles the requests for applying changes.
     * 
     * @return true to close the dialog
     */
    protected boolean applyRequest()
    {
        // if Apply is called while table cell editor is still active on
        // existing
        // identifier cell, we have to stop the editing first so we get
        // updated content of cell to the model
        if (myDhcpConfigurationsTable.isEditing())
        {
            // A cell still being edited has not written its value to the model yet. Stopping the
            // edit commits it, so the apply validation sees it.
            myDhcpConfigurationsTable.getCellEditor().stopCellEditing();
        }
        // The dialog closes only when the control reports success, as actionPerformed shows.
        return myControl.applyChangesRequest();
    }

    /**
     * Handles the cancel button.
     */
    protected void cancelRequest()
    {
        myControl.cancelChangesRequest();
    }

    /**
     * Handles a request to delete a dhcp configuration.
     * 
     * @param dhcpConfig
     *            the dhcp configuration to be deleted
     */
    protected void deleteDhcpConfigurationRequest(DhcpConfiguration dhcpConfig)
    {
        // request deleting the dhcp configuration
        myControl.deleteDhcpConfigurationRequest(dhcpConfig);
    }

    /**
     * Handles the help button.
     */
    protected void helpRequest()
    {
        myControl.showHelpRequest();
    }

    /**
     * Handles tracing when view modified.
     */
    protected void viewEditedNotify()
    {
        myControl.viewEditedNotify();
    }

    /**
     * Returns the next free subnetwork address, starting from the site
     * subnetwork address, that can be used for default IP address suggestions
     * to the user.
     * 
     * @return the next free subnetwork address as a string (in dotted format)
     */
    protected String getNextFreeSubnetAddress()
    {
        // The list returned by the control is extended and sorted in place below.
        List<Long> assignedSiteIpAddresses = myControl.getReservedSiteAddresses();
        long nextFreeSubnetAddress = myControl.getSiteSubnetworkAddress();

        // get all the IP addresses Long values to sorted array
        addAllReservedDhcpAddresses(assignedSiteIpAddresses);

        // check if the list is not empty
        if (assignedSiteIpAddresses.size() > 0)
        {
            // sort the list of IP addresses
            Collections.sort(assignedSiteIpAddresses);

            // go through the list until a free address is found
            nextFreeSubnetAddress++;
            while (assignedSiteIpAddresses.contains(nextFreeSubnetAddress))
            {
                nextFreeSubnetAddress++;
            }
        }
        else
        {
            // invalidate the address as the list of addresses is empty
            return "";

        }
        // return the next free subnet address in dotted format
        return Helper.getIpAddressString(nextFreeSubnetAddress);
    }

    /**
     * Convenience method to check if the Apply button should be enabled.
     * 
     * @return true to enable the Apply button
     */
    protected boolean isApplyAllowed()
    {
        // This enables Apply only when both the fixed fields and the table accept their input. It
        // is a format check only; identifier and address validation happen in validateChanges.
        return hasValidDhcpConfigurations()
                && myDhcpConfigurationsTableModel.isApplyAllowed();
    }

    /**
     * Validates the hexadecimal ID and replaces all invalid characters with the
     * default value '0'.
     * 
     * @param theHexValue
     *            the hexadecimal value to validate
     * @return the validated hexadecimal value
     */
    protected String validateHexId(String theHexValue)
    {
        String theAllowedHexIdChars = new String(ALLOWED_HEXID_CHARS);
        // Characters are replaced one for one, so the length is kept. Lower-case a to f are not in
        // the list and become '0', so "0a:FF" becomes "00:FF".
        char[] theChars = theHexValue.toCharArray();
        for (int cnt = 0; cnt < theChars.length; ++cnt)
        {
            // The colon separator is kept as it is.
            if ((-1 == theAllowedHexIdChars.indexOf(theChars[cnt]))
                    && (theChars[cnt] != ':'))
            {
                theChars[cnt] = '0';
            }
        }
        return new String(theChars);
    }

    /**
     * Builds the UI layout.
     */
    private void buildUI()
    {
        // initialize main panel
        setTitle(myResourceBundle
                .getString("DhcpAddresses.IpAddressesViaDhcpTitle_Text"));
        myUpperPanel.setLayout(new BorderLayout());

        // build content area
        JPanel contentArea = buildContentArea();
        myUpperPanel.add(contentArea, BorderLayout.CENTER);

        // define and add buttons
        myApplyButton = new JButton();
        myApplyButton.setName("OkAction");
        myCloseButton = new JButton();
        myCloseButton.setName("CancelAction");
        List<JButton> theButtons = new ArrayList<JButton>(2);
        theButtons.add(myApplyButton);
        theButtons.add(myCloseButton);
        // The order of the buttons decides their order in the dialog: Apply first, then Close.
        addButtons(theButtons, 0, true);
       
        // translate components within this view
        LocalizerRegistry.lookupAndSetBundle("swing", myResourceBundle)
                .localizeObjectHierarchy(new SwingHierarchyIterator(this));

        setModal(true);
        // pack computes the natural size, and it is then kept as the lower size bound.
        pack();
        // make sure that the minimum size constraint is respected
        ensureMinimumSize(getSize().width, getSize().height);
    }

    /**
     * Builds the content area panel.
     * 
     * @return the content area panel
     */
    private JPanel buildContentArea()
    {
        // build the outer ip address panel and add the inner ip panel to it
        JPanel contentArea = new JPanel(new BorderLayout());

        // Both icons are expected to have the same width, since only the pen icon width is used
        // for the inset.
        myHiddenPenIcon = myResourceBundle.getImageIcon("EditedPlaceholder_Icon");
        myPenIcon = myResourceBundle.getImageIcon("ModifiedPen_Icon");
        // the indent is the same for pen and placeholder, so the inset is 12
        // less the icon width; the icons scale, but the insets don't, thus
        // the width of icon is taken into account here
        int iconIndent = myPenIcon.getIconWidth();
        // The pen icon width is subtracted so that icon plus inset stays 12 pixels. For example, a
        // 10 pixel icon gives a left inset of 2.
        myPenInsets = new Insets(6, 12 - iconIndent, 0, 0);

        JPanel interiorPanel = new JPanel(new GridBagLayout());

        JPanel ipAddressPanel = new JPanel(new GridBagLayout());

        // add the label holding the title
        PLabel titleLabel = new PLabel(
                myResourceBundle
                        .getString("IpAddressesView.ExternalEquipmentIpAddrViaDhcpTitle_Text"));
        titleLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        titleLabel.setLabelTextBold();
        ipAddressPanel.add(titleLabel, new GridBagConstraints(0, 0, 2, 1, 0, 0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, myTitleInsets,
                0, 0));

        // add check box and fields for RET
        myRetCheckBox = new JCheckBox();
        myRetCheckBox.setName("IpAddressesView.RetLabel");
        ipAddressPanel.add(myRetCheckBox, new GridBagConstraints(0, 1, 1, 1, 0,
                0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                myIndentValueComponentInsets, 0, 0));
        // The label starts with the hidden placeholder so that the layout keeps its width when the
        // pen is shown later.
        myRetFieldPenIconLabel = new PLabel(myHiddenPenIcon);
        myRetField = new PIpAddressField();
        myRetField.setEditable(true);
        myRetField.setMandatoryEntry(true);
        ipAddressPanel.add(myRetFieldPenIconLabel, new GridBagConstraints(1, 1,
                1, 1, 0, 0, GridBagConstraints.NORTHEAST,
                GridBagConstraints.NONE, myPenInsets, 0, 0));
        ipAddressPanel.add(myRetField, new GridBagConstraints(2, 1, 1, 1, 0, 0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                myValueComponentInsets, 0, 0));

        // add check box and fields for BBU
        myBbuCheckBox = new JCheckBox();
        myBbuCheckBox.setName("IpAddressesView.BbuLabel");
        ipAddressPanel.add(myBbuCheckBox, new GridBagConstraints(0, 2, 1, 1, 0,
                0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                myIndentValueComponentInsets, 0, 0));
        myBbuFieldPenIconLabel = new PLabel(myHiddenPenIcon);
        myBbuField = new PIpAddressField();
        myBbuField.setEditable(true);
        myBbuField.setMandatoryEntry(true);
        ipAddressPanel.add(myBbuFieldPenIconLabel, new GridBagConstraints(1, 2,
                1, 1, 0, 0, GridBagConstraints.NORTHEAST,
                GridBagConstraints.NONE, myPenInsets, 0, 0));
        ipAddressPanel.add(myBbuField, new GridBagConstraints(2, 2, 1, 1, 0, 0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                myValueComponentInsets, 0, 0));

        // add check box and fields for LMU
        myLmuCheckBox = new JCheckBox();
        myLmuCheckBox.setName("IpAddressesView.LmuLabel");
        ipAddressPanel.add(myLmuCheckBox, new GridBagConstraints(0, 3, 1, 1, 0,
                0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                myIndentValueComponentInsets, 0, 0));
        myLmuFieldPenIconLabel = new PLabel(myHiddenPenIcon);
        myLmuField = new PIpAddressField();
        myLmuField.setEditable(true);
        myLmuField.setMandatoryEntry(true);
        ipAddressPanel.add(myLmuFieldPenIconLabel, new GridBagConstraints(1, 3,
                1, 1, 0, 0, GridBagConstraints.NORTHEAST,
                GridBagConstraints.NONE, myPenInsets, 0, 0));
        ipAddressPanel.add(myLmuField, new GridBagConstraints(2, 3, 1, 1, 0, 0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                myValueComponentInsets, 0, 0));

        // add check box and fields for range
        myRangeCheckBox = new JCheckBox();
        myRangeCheckBox.setName("IpAddressesView.RangeLabel");
        ipAddressPanel.add(myRangeCheckBox, new GridBagConstraints(0, 4, 1, 1,
                0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                myIndentValueComponentInsets, 0, 0));
        // the sub-panel for range needs to fit with the IP field contents
        PPanel panel = new PPanel(new FlowLayout(FlowLayout.LEFT, 0, 5));
        myRangeFieldPenIconLabel = new PLabel(myHiddenPenIcon);
        myRangeLowerField = new PIpAddressField();
        myRangeLowerField.setEditable(true);
        myRangeLowerField.setMandatoryEntry(true);
        myHyphenFieldMark = new PLabel("  -  ");
        myHyphenFieldMark.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myRangeUpperField = new PIpAddressField();
        myRangeUpperField.setEditable(true);
        myRangeUpperField.setMandatoryEntry(true);
        panel.add(myRangeLowerField);
        panel.add(myHyphenFieldMark);
        panel.add(myRangeUpperField);
        // the range fields have their own panel, so the top inset is fixed
        ipAddressPanel.add(myRangeFieldPenIconLabel, new GridBagConstraints(1,
                4, 1, 1, 0, 0, GridBagConstraints.NORTHEAST,
                GridBagConstraints.NONE, myPenInsets, 0, 0));
        // The range panel spans two columns, and its top inset is reduced because the FlowLayout
        // already adds a 5 pixel gap.
        ipAddressPanel.add(panel, new GridBagConstraints(2, 4, 2, 1, 0, 0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(1,
                        0, 0, 8), 0, 0));

        interiorPanel.add(ipAddressPanel, new GridBagConstraints(0, 1, 2, 1, 0,
                0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));

        // build other panel with DHCP configuration table
        // add the label holding the title

        titleLabel = new PLabel();
        titleLabel.setName("DhcpAddresses.OtherIpAddressesViaDhcpTitle");
        titleLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        titleLabel.setLabelTextBold();
        interiorPanel.add(titleLabel, new GridBagConstraints(0, 2, 2, 1, 0, 0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, myTitleInsets,
                0, 0));

        // build table
        buildDhcpConfigurationTable();

        // bind label to table
        titleLabel.setLabelFor(myDhcpConfigurationsTable);

        // add the table to the dialog (place it below the title)
        PPanel otherIpAddressesPanel = new PPanel(new BorderLayout());
        // The header is added separately because the table is not in a scroll pane.
        otherIpAddressesPanel.add(myDhcpConfigurationsTable.getTableHeader(),
                BorderLayout.NORTH);
        otherIpAddressesPanel.add(myDhcpConfigurationsTable,
                BorderLayout.CENTER);
        // Only the table panel grows horizontally, across three columns.
        interiorPanel.add(otherIpAddressesPanel, new GridBagConstraints(0, 3, 3,
                1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(6, 12, 12, 12), 0, 0));

        // build the warning panel
        JPanel warningPanel = new JPanel(new GridBagLayout());

        // add the warning view as label and message text area to
        // the content panel
        myWarningTextArea = new PMultiLineLabel();

        myWarningTextArea.setEditable(false);
        myWarningTextArea.setBackground(NokiaPalette.LNF_USER_FOREGROUND);
        // configure word-wrapping
        myWarningTextArea.setWrapStyleWord(true);

        myWarningIconLabel = new PLabel();

        // initially, no text, no icon --> put the message and label in panel
        warningPanel.add(myWarningIconLabel, new GridBagConstraints(0, 0, 1, 1,
                0.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        warningPanel.add(myWarningTextArea, new GridBagConstraints(1, 0, 1, 1,
                1.0, 1.0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, new Insets(0, 20, 0, 12), 0, 0));

        // The warning panel spans columns 0 and 1. The spacer in column 2 takes the extra width so
        // that the warning text does not widen the dialog.
        interiorPanel.add(warningPanel, new GridBagConstraints(0, // gridx
                4, // gridy
                2, // gridwidth
                1, // gridheight
                0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(12, 24, 0, 8), 0, 0));

        // to ensure warnings won't grow beyond designated area, always
        // make space
        JPanel spacerPanel = new JPanel();
        JPanel spacerPanel2 = new JPanel();
        interiorPanel.add(spacerPanel, new GridBagConstraints(2, 4, 1, 1, 1, 0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0), 0, 0));
        // This vertical spacer takes the spare height so the content stays at the top.
        interiorPanel.add(spacerPanel2, new GridBagConstraints(0, // gridx
                5, // gridy
                1, // gridwidth
                1, // gridheight
                0.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.VERTICAL,
                new Insets(0, 0, 12, 0), 0, 0));
        contentArea.add(interiorPanel, BorderLayout.CENTER);

        return contentArea;
    }

    /**
     * Initializes the event listeners.
     */
    private void initListeners()
    {
        myApplyButton.addActionListener(this);
        myCloseButton.addActionListener(this);
        myRetCheckBox.addItemListener(this);
        myBbuCheckBox.addItemListener(this);
        myLmuCheckBox.addItemListener(this);
        myRangeCheckBox.addItemListener(this);
        myRetField.addDocumentListener(this);
        myBbuField.addDocumentListener(this);
        myLmuField.addDocumentListener(this);
        myRangeLowerField.addDocumentListener(this);
        myRangeUpperField.addDocumentListener(this);

        // The view listens to its own resize events so that componentResized can enforce the lower
        // size bound.
        addComponentListener(this);
        // The reserved list is static and is rebuilt every time a view instance is created. It
        // holds the three fixed ids in upper case, for the case-insensitive check.
        theReservedDhcpIds = new ArrayList<String>(3);
        // add the reserved labels for external equipment IDs
        theReservedDhcpIds.add("RET1");
        theReservedDhcpIds.add("BBU");
        theReservedDhcpIds.add("LMU");
    }

    /**
     * Tells if the current running DHCP configurations are valid.
     * 
     * @return true if the current running DHCP configurations are valid
     */
    private boolean hasValidDhcpConfigurations()
    {
        // at least one of the RET, BBU, LMU address fields is invalid or
        // missing an IP address --> apply not allowed
        if (myRetCheckBox.isSelected() && myRetField.isInvalidOrMissing())
        {
            return false;
        }
        if (myBbuCheckBox.isSelected() && myBbuField.isInvalidOrMissing())
        {
            return false;
        }
        if (myLmuCheckBox.isSelected() && myLmuField.isInvalidOrMissing())
        {
            return false;
        }
        // at least one of the range subfields is invalid or missing an IP
        // address --> apply not allowed
        if (myRangeCheckBox.isSelected()
                && (myRangeLowerField.isInvalidOrMissing() || myRangeUpperField
                        .isInvalidOrMissing()))
        {
            return false;
        }
        // all DHCP settings on this dialog are fine
        return true;
    }

    /**
     * Builds the dhcp configuration table.
     */
    private void buildDhcpConfigurationTable()
    {
        // create the dhcp configurations table model
        myDhcpConfigurationsTableModel = new DhcpConfigurationsTableModel(this,
                myDhcpModelGroup);

        // create the dhcp configurations table
        myDhcpConfigurationsTable = new PEditTable(
                myDhcpConfigurationsTableModel);
        myDhcpConfigurationsTable
                .setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        myDhcpConfigurationsTable
                .setTableColumnArray(myDhcpConfigurationsTableModel.getTableColumns());
        // Row and column selection are turned off, so clicks only start cell editing.
        myDhcpConfigurationsTable.setRowSelectionAllowed(false);
        myDhcpConfigurationsTable.setColumnSelectionAllowed(false);
        // Column reordering is disabled because the fixed column indexes 1 and 2 are used for the
        // error balloons.
        myDhcpConfigurationsTable.getTableHeader().setReorderingAllowed(false);

        // a string cell editor that accepts only ASCII mapping id and allows
        // editing with a single click
        PTextField cellStringTextField = new PTextField(
                TEXT_FIELDS_FIXED_LENGTH);
        // The identifier editor allows at most 20 characters. The TextDocument receives the client
        // id character list, which holds range bounds a to z, A to Z and 0 to 9.
        cellStringTextField.setDocument(new TextDocument(
                TEXT_FIELDS_FIXED_LENGTH, ALLOWED_CLIENTID_CHARS, true));
        DefaultCellEditor dialogCellStringEditor = new DefaultCellEditor(
                cellStringTextField);
        // A single click starts editing the identifier cell.
        dialogCellStringEditor.setClickCountToStart(1);

        myDhcpConfigurationsTable.setDefaultEditor(String.class,
                dialogCellStringEditor);

        // set the default HEX-address ID cellEditor for table
        myDhcpConfigurationsTable.setDefaultEditor(HexAddressCellEditorValue.class,
                new HexAddressCellEditor());

        // set the default ip address cellEditor for table
        myDhcpConfigurationsTable.setDefaultEditor(IpAddress.class,
                new IpAddressCellEditor());

        // set the default hex ID and ip address cellRenderer for table
        myDhcpConfigurationsTable.setDefaultRenderer(HexAddressCellEditorValue.class,
                new PDefaultTableCellRenderer());
        // set the default renderer for pencil type column in tables
        myDhcpConfigurationsTable
                .setDefaultRenderer(
                        PTextIconValue.class,
                        new PTextIconTableCellRenderer(
                                myResourceBundle.getImageIcon("EditedPlaceholder_Icon"),
                                BorderLayout.WEST, 0));
        myDhcpConfigurationsTable.setDefaultRenderer(IpAddress.class,
                new PDefaultTableCellRenderer());
    }

    /**
     * Handles the RET check selection.
     */
    private void retCheckBoxClicked()
    {
        myRetField.setEnabled(myRetCheckBox.isSelected());

        // suggest the subnetwork ip for the RET field
        if (myRetClient == null && myRetField.getText().length() == 0)
        {
            myRetField.setAddress(getNextFreeSubnetAddress());
        }

        // deselection of RET cancels the entry
        if (!myRetCheckBox.isSelected())
        {
            myRetField.setText("");
        }

        // handle tracing when view modified
        viewEditedNotify();
    }

    /**
     * Handles the BBU check selection.
     */
    private void bbuCheckBoxClicked()
    {
        myBbuField.setEnabled(myBbuCheckBox.isSelected());

        // suggest the subnetwork ip for the BBU field
        if (myBbuClient == null && myBbuField.getText().length() == 0)
        {
            myBbuField.setAddress(getNextFreeSubnetAddress());
        }

        // deselection of BBU cancels the entry
        if (!myBbuCheckBox.isSelected())
        {
            myBbuField.setText("");
        }

        // handle tracing when view modified
        viewEditedNotify();
    }

    /**
     * Handles the LMU check selection.
     */
    private void lmuCheckBoxClicked()
    {
        myLmuField.setEnabled(myLmuCheckBox.isSelected());

        // suggest the subnetwork ip for the LMU field
        if (myLmuClient == null && myLmuField.getText().length() == 0)
        {
            myLmuField.setAddress(getNextFreeSubnetAddress());
        }

        // deselection of LMU cancels the entry
        if (!myLmuCheckBox.isSelected())
        {
            myLmuField.setText("");
        }

        // handle tracing when view modified
        viewEditedNotify();
    }

    /**
     * Handles the range check selection.
     */
    private void rangeCheckBoxClicked()
    {
        myRangeLowerField.setEnabled(myRangeCheckBox.isSelected());
        myRangeUpperField.setEnabled(myRangeCheckBox.isSelected());

        // suggest the same subnetwork ip address for both range fields
        if (myRangeConfig == null && myRangeLowerField.getText().length() == 0
                && myRangeUpperField.getText().length() == 0)
        {
            // The lookup is done once, so that both fields receive the same value.
            String nextFreeSubnetAddress = getNextFreeSubnetAddress();
            myRangeLowerField.setAddress(nextFreeSubnetAddress);
            myRangeUpperField.setAddress(nextFreeSubnetAddress);
        }

        // deselection of Range cancels the entries
        if (!myRangeCheckBox.isSelected())
        {
            myRangeLowerField.setText("");
            myRangeUpperField.setText("");
        }

        // handle tracing when view modified
        viewEditedNotify();
    }

    /**
     * Handles whenever the IP address for RET has changed.
     */
    private void retIpChanged()
    {
        // handle tracing when view modified
        viewEditedNotify();
    }

    /**
     * Handles whenever the IP address for BBU has changed.
     */
    private void bbuIpChanged()
    {
        // handle tracing when view modified
        viewEditedNotify();
    }

    /**
     * Handles whenever the IP address for LMU has changed.
     */
    private void lmuIpChanged()
    {
        // handle tracing when view modified
        viewEditedNotify();
    }

    /**
     * Handles whenever the IP addresses of the range have changed.
     */
    private void rangeIpAddressesChanged()
    {
        // handle tracing when view modified
        viewEditedNotify();
    }

    /**
     * Hides the pen icons for field modifications.
     */
    private void hidePencils()
    {
        myRetFieldPenIconLabel.setIcon(myHiddenPenIcon);
        myBbuFieldPenIconLabel.setIcon(myHiddenPenIcon);
        myLmuFieldPenIconLabel.setIcon(myHiddenPenIcon);
        myRangeFieldPenIconLabel.setIcon(myHiddenPenIcon);
    }

    /**
     * Checks if the current model has unique configuration IDs.
     * 
     * @param showErrors
     *            if true, issue error messages in invalid cases
     * @return true if none of the configurations conflict with each other in
     *         identifiers
     */
    private boolean hasUniqueConfigurationIds(boolean showErrors)
    {
        DhcpConfiguration failedConfiguration = null;
        String warning = null;

        // get all dhcp configurations to check ip validity with
        List<DhcpConfiguration> configurations = myDhcpConfigurationsTableModel
                .getDhcpConfigurations();

        List<String> uniqueIdentifierList = new ArrayList<String>(configurations
                .size());
        String configId;
        // verify all identifiers
        for (DhcpConfiguration config : configurations)
        {
            // if the specific configuration is not going to be deleted
            if (!myDhcpConfigurationsTableModel
                    .isConfigurationToBeDeleted(config))
            {
                // get the identifier by type
                if (config instanceof DhcpClientIdConfig)
                {
                    configId = ((DhcpClientIdConfig) config).getIdentifier();
                }
                else
                {
                    // otherwise it is a DhcpHwIdConfig
                    configId = ((DhcpHwIdConfig) config).getIdentifier();
                }

                // check if the configuration list already holds a
                // configuration with identical identifier
                if (uniqueIdentifierList.contains(configId))
                {
                    failedConfiguration = config;
                    warning = DHCP_ID_CONFLICT_WARNING;
                }
                // check if the identifiers conflict with reserved identifiers
                else if (theReservedDhcpIds.contains(configId.toUpperCase()))
                {
                    failedConfiguration = config;
                    warning = DHCP_ID_CONFLICT_EXTEQ_WARNING;
                }
                else
                {
                    // this identifier can be added to the unique list
                    uniqueIdentifierList.add(configId);
                }
            }
        }

        // an invalid configuration was detected
        if (failedConfiguration != null)
        {
            // show message by request
            if (showErrors)
            {
                showBalloonMessage(DHCP_ID_CONFLICT_HEADER, warning,
                        myDhcpConfigurationsTableModel
                                .getConfigurationRowIndex(failedConfiguration),
                        1);
            }
            return false;
        }
        // check passed
        return true;
    }

    /**
     * Checks if the current model has valid DHCP hardware configuration IDs.
     * 
     * @param showErrors
     *            if true, issue error messages in invalid cases
     * @return true if none of the configurations has a resource id of
     *         '00:00:00:00:00:00'
     */
    private boolean hasValidHwConfigurationIds(boolean showErrors)
    {
        DhcpConfiguration failedConfiguration = null;

        // verify all identifiers
        for (DhcpConfiguration config : myDhcpConfigurationsTableModel
                .getDhcpConfigurations())
        {
            // if the specific configuration is not going to be deleted
            if (config instanceof DhcpHwIdConfig
                    && !myDhcpConfigurationsTableModel
                            .isConfigurationToBeDeleted(config)
                    && ((DhcpHwIdConfig) config).getIdentifier().equals(
                            INVALID_DCHP_HW_CLIENT_ID))
            {
                // this is an invalid configuration
                failedConfiguration = config;
                break;
            }
        }

        // was a config with invalid ID found?
        if (failedConfiguration != null)
        {
            // show message by request
            if (showErrors)
            {
                showBalloonMessage(DHCP_HW_CLIENT_ID_INVALID_HEADER,
                        DHCP_HW_CLIENT_ID_INVALID_WARNING,
                        myDhcpConfigurationsTableModel
                                .getConfigurationRowIndex(failedConfiguration),
                        1);
            }
            return false;
        }
        // check passed
        return true;
    }

    /**
     * Gets the DhcpIpRangeConfig object from the model.
     * 
     * @return the DhcpIpRangeConfig object or null
     */
    private DhcpIpRangeConfig getDhcpIpRangeConfigFromModel()
    {
        // get the first range configuration
        Iterator<?> rangeConfigs = myDhcpModelGroup.getDhcpIpRangeConfigs()
                .iterator();
        // Only the first range configuration of the model is shown and edited. Any further ones
        // are not represented in this dialog.
        if (rangeConfigs.hasNext())
        {
            return (DhcpIpRangeConfig) rangeConfigs.next();
        }
        return null;
    }
    
    /**
     * Shows a error balloon help at the cell location of the dhcp configurations table.
     * 
     * @param headerKey the key in resource bundle for the error title
     * @param warningKey the key in resource bundle for the error message
     * @param theRowIndex the cell row index
     * @param theColumnIndex the cell column index
     */
    private void showBalloonMessage(String headerKey, String warningKey,
            int theRowIndex, int theColumnIndex)
    {
        // prepare description message
        String errorTitle = myResourceBundle.getString(headerKey);
        // Both the title and the message are looked up as resource keys, so the constants passed
        // in must be keys, not texts.
        String errorMessage = myResourceBundle.getString(warningKey);

        GuiHelper.showBalloonHelpForTable(myDhcpConfigurationsTable, theRowIndex,
                theColumnIndex, this, myResourceBundle, errorMessage, errorTitle);

    }

    /**
     * Returns the preferred height for this view.
     * 
     * @return the preferred height for this view
     */
    private int getDialogPreferredHeight()
    {
        return myDialogPreferredHeight;
    }

    /**
     * Returns the preferred width for this view.
     * 
     * @return the preferred width for this view
     */
    private int getDialogPreferredWidth()
    {
        return myDialogPreferredWidth;
    }

    /**
     * Extracts RET mapping from the model and displays it within dialog.
     */
    private void initRet()
    {
        // try to find the single dhcp client config for RET (can be null)
        myRetClient = myDhcpModelGroup
                .findDhcpConfigurationByClientId("RET1");
        if (myRetClient != null)
        {
            // found one: enable display fields
            myRetCheckBox.setSelected(true);
            // The checkbox is selected before the address is set. Item and document events are
            // ignored while setUsedModel has processing disabled.
            myRetField.setAddress((myRetClient.getIpAddress().toString()));
        }
        else
        {
            // no dhcp configuration for RET found: leave display disabled
            myRetCheckBox.setSelected(false);
        }
    }

    /**
     * Extracts BBU mapping from the model and displays it within dialog.
     */
    private void initBbu()
    {
        // try to find the single dhcp client config for BBU (can be null)
        myBbuClient = myDhcpModelGroup
                .findDhcpConfigurationByClientId("BBU");
        if (myBbuClient != null)
        {
            // found one: enable display fields
            myBbuCheckBox.setSelected(true);
            myBbuField.setAddress((myBbuClient.getIpAddress().toString()));
        }
        else
        {
            // no dhcp configuration for BBU found: leave display disabled
            myBbuCheckBox.setSelected(false);
        }
    }

    /**
     * Extracts LMU mapping from the model and displays it within dialog.
     */
    private void initLmu()
    {
        // try to find the single dhcp client config for LMU (can be null)
        myLmuClient = myDhcpModelGroup
                .findDhcpConfigurationByClientId("LMU");

        if (myLmuClient != null)
        {
            // found one: enable display fields
            myLmuCheckBox.setSelected(true);
            myLmuField.setAddress((myLmuClient.getIpAddress().toString()));
        }
        else
        {
            // no dhcp configuration for LMU found: leave display disabled
            myLmuCheckBox.setSelected(false);
        }
    }

    /**
     * Extracts the IP range mapping from the model and displays it within
     * dialog.
     */
    private void initRange()
    {
        DhcpIpRangeConfig rangeConfig = getDhcpIpRangeConfigFromModel();
        // check if one was found
        if (rangeConfig != null)
        {
            // yes -> enable display fields
            myRangeConfig = rangeConfig;
            myRangeLowerField.setAddress((rangeConfig.getStartIpAddress()
                    .getAddress()));
            myRangeUpperField.setAddress((rangeConfig.getEndIpAddress()
                    .getAddress()));
            // Here the checkbox is selected after the fields are filled. The order does not matter
            // while action processing is off.
            myRangeCheckBox.setSelected(true);
        }
        else
        {
            // no ranged dhcp configuration found: leave display disabled
            myRangeCheckBox.setSelected(false);
        }
    }

    /**
     * Checks if the RET IP address has changed.
     * 
     * @return true if the RET IP address has changed
     */
    private boolean isRetIpModified()
    {
        boolean retIsEnabled = myRetCheckBox.isSelected();
        // if there is an existing RET client
        if (myRetClient != null)
        {
            // true when deselected, or another IP address
            return (!retIsEnabled || !myRetClient.getIpAddress().equals(
                    myRetField.getAddress()));
        }
        // no client yet: modified if selected
        else
        {
            // With no existing client, only a selected checkbox counts as a change.
            return retIsEnabled;
        }
    }

    /**
     * Checks if the BBU IP address has changed.
     * 
     * @return true if the BBU IP address has changed
     */
    private boolean isBbuIpModified()
    {
        boolean bbuIsEnabled = myBbuCheckBox.isSelected();
        // if there is an existing BBU client
        if (myBbuClient != null)
        {
            // true when deselected, or another IP address
            return (!bbuIsEnabled || !myBbuClient.getIpAddress().equals(
                    myBbuField.getAddress()));
        }
        // no client yet: modified if selected
        else
        {
            return bbuIsEnabled;
        }
    }

    /**
     * Checks if the LMU IP address has changed.
     * 
     * @return true if the LMU IP address has changed
     */
    private boolean isLmuIpModified()
    {
        boolean lmuIsEnabled = myLmuCheckBox.isSelected();
        // if there is an existing LMU client
        if (myLmuClient != null)
        {
            // true when deselected, or another IP address
            return (!lmuIsEnabled || !myLmuClient.getIpAddress().equals(
                    myLmuField.getAddress()));
        }
        // no client yet: modified if selected
        else
        {
            return lmuIsEnabled;
        }
    }

    /**
     * Checks if the IP range has changed.
     * 
     * @return true if the IP range has changed
     */
    private boolean isRangeModified()
    {
        // is the range checkbox selected?
        boolean rangeIsActive = myRangeCheckBox.isSelected();
        // if there is an existing range config
        if (myRangeConfig != null)
        {
            // true when deselected, or another IP address
            return (!rangeIsActive
                    || !myRangeConfig.getStartIpAddress().equals(
                            myRangeLowerField.getAddress()) || !myRangeConfig
                    .getEndIpAddress().equals(myRangeUpperField.getAddress()));
        }
        // no range config yet: modified if selected
        else
        {
            return rangeIsActive;
        }
    }

    /**
     * Returns a list of all configurations for the model.
     * 
     * @return the configurations list
     */
    private List<DhcpConfiguration> getDhcpConfigurations()
    {
        List<DhcpConfiguration> configurations = new ArrayList<DhcpConfiguration>();
        DhcpClientIdConfig clientIdConfiguration;
        DhcpIpRangeConfig ipRangeConfiguration;
        // RET
        if (myRetCheckBox.isSelected())
        {
            // if the configuration already exists, use it's copy
            if (myRetClient != null)
            {
                clientIdConfiguration = (DhcpClientIdConfig) myRetClient
                        .getCopy();
            }
            // new configuration, create one from model
            else
            {
                // A new config created here is only used for validation.
                // getModifiedDhcpConfigurations creates its own instance again.
                clientIdConfiguration = myDhcpModelGroup
                        .createClientIdConfig();
                // set identifier to value 'RET1' (fixed)
                clientIdConfiguration
                        .setIdentifier("RET1");
            }

            // set the ip address
            clientIdConfiguration.setIpAddress(new IpAddress(myRetField
                    .getAddress()));

            // and add the configuration
            configurations.add(clientIdConfiguration);
        }

        // BBU
        if (myBbuCheckBox.isSelected())
        {
            // if the configuration already exists, use it's copy
            if (myBbuClient != null)
            {
                clientIdConfiguration = (DhcpClientIdConfig) myBbuClient
                        .getCopy();
            }
            // new configuration, create one from model
            else
            {
                clientIdConfiguration = myDhcpModelGroup
                        .createClientIdConfig();
                // set identifier to value 'BBU' (fixed)
                clientIdConfiguration
                        .setIdentifier("BBU");
            }

            // set the ip address
            clientIdConfiguration.setIpAddress(new IpAddress(myBbuField
                    .getAddress()));

            // and add the configuration
            configurations.add(clientIdConfiguration);
        }

        // LMU
        if (myLmuCheckBox.isSelected())
        {
            // if the configuration already exists, use it's copy
            if (myLmuClient != null)
            {
                clientIdConfiguration = (DhcpClientIdConfig) myLmuClient
                        .getCopy();
            }
            // new configuration, create one from model
            else
            {
                clientIdConfiguration = myDhcpModelGroup
                        .createClientIdConfig();
                // set identifier to value 'LMU' (fixed)
                clientIdConfiguration
                        .setIdentifier("LMU");
            }

            // set the ip address
            clientIdConfiguration.setIpAddress(new IpAddress(myLmuField
                    .getAddress()));

            // and add the configuration
            configurations.add(clientIdConfiguration);
        }

        // range
        if (myRangeCheckBox.isSelected())
        {
            // if the configuration already exists, use it's copy
            if (myRangeConfig != null)
            {
                ipRangeConfiguration = (DhcpIpRangeConfig) myRangeConfig
                        .getCopy();
            }
            // new configuration, create one from model
            else
            {
                ipRangeConfiguration = myDhcpModelGroup.createIpRangeConfig();
            }

            // set the new assigned ip adresses values
            ipRangeConfiguration.setStartIpAddress(new IpAddress(
                    myRangeLowerField.getAddress()));
            ipRangeConfiguration.setEndIpAddress(new IpAddress(
                    myRangeUpperField.getAddress()));

            // and add the configuration
            configurations.add(ipRangeConfiguration);
        }

        // add the dynamic table configurations
        myDhcpConfigurationsTableModel.addDhcpConfigurations(configurations);

        return configurations;
    }

    /**
     * Helper method for showing error balloon help according to validation
     * result.
     * 
     * @param dhcpConfig
     *            the DHCP configuration
     * @param validationResult
     *            the failed validaton result
     */
    private void showIpValidationError(DhcpConfiguration dhcpConfig,
            ValidationResult validationResult)
    {
        JComponent component;
        int rowIndex = -1;

        // check if the invalid configuration is a fixed configuration
        if (dhcpConfig instanceof DhcpClientIdConfig)
        {
            DhcpClientIdConfig clientIdConfig = (DhcpClientIdConfig) dhcpConfig;
            // RET
            if (clientIdConfig.getIdentifier().equals("RET1"))
            {
                component = myRetField;
            }
            // BBU
            else if (clientIdConfig.getIdentifier().equals("BBU"))
            {
                component = myBbuField;
            }
            // LMU
            else if (clientIdConfig.getIdentifier().equals("LMU"))
            {
                component = myLmuField;
            }
            else
            {
                // a dynamic configuration, so we point to its cell in table
                component = myDhcpConfigurationsTable;
                rowIndex = myDhcpConfigurationsTableModel
                        .getRowIndexForConfiguration(dhcpConfig);
            }
        }
        // dynamic configuration
        else if (dhcpConfig instanceof DhcpHwIdConfig)
        {
            // just point to its cell in table
            component = myDhcpConfigurationsTable;
            rowIndex = myDhcpConfigurationsTableModel
                    .getRowIndexForConfiguration(dhcpConfig);
        }
        // this must be range config
        else
        {
            // just point to one of the range lower bound field
            component = myRangeLowerField;
        }

        // check if the specific row was found from configurations table
        if (rowIndex != -1)
        {
            // point to the ip address field
            GuiHelper.showBalloonHelpForTable(myDhcpConfigurationsTable,
                    rowIndex, 2,
                    this, myResourceBundle, validationResult);
        }
        else
        {
            // ip address is incorrect and clearly identified
            GuiHelper.showBalloonHelp(component, this, myResourceBundle,
                    validationResult);
        }
    }

    /**
     * Adds all reserved DHCP addresses to the list.
     * 
     * @param addresses
     *            the list to contain the reserved addresses
     */
    private void addAllReservedDhcpAddresses(List<Long> addresses)
    {
        // add RET address (if set)
        if (!myRetField.isInvalidOrMissing())
        {
            // Only fields holding a valid address count, whatever the checkbox state, so a
            // suggestion already shown in a field is also avoided.
            addresses.add(Helper.getIpAddressLong(myRetField.getAddress()));
        }

        // add BBU address (if set)
        if (!myBbuField.isInvalidOrMissing())
        {
            addresses.add(Helper.getIpAddressLong(myBbuField.getAddress()));
        }

        // add LMU address (if set)
        if (!myLmuField.isInvalidOrMissing())
        {
            addresses.add(Helper.getIpAddressLong(myLmuField.getAddress()));
        }

        // add all reserved range addresses (if set valid)
        if (!myRangeLowerField.isInvalidOrMissing())
        {
            // The range is taken into account only when the lower field holds a valid address. The
            // reserved span then runs from the lower to the upper value as numeric addresses.
            long rangeLower = Helper.getIpAddressLong(myRangeLowerField
                    .getAddress());
            long rangeUpper = Helper.getIpAddressLong(myRangeUpperField
                    .getAddress());
            // only one address reserved?
            if (rangeLower == rangeUpper)
            {
                addresses.add(rangeLower);
            }
            else
            {
                while (rangeLower <= rangeUpper)
                {
                    addresses.add(rangeLower++);
                }
            }
        }

        // get all extra reserved DHCP addresses to the list
        myDhcpConfigurationsTableModel.addAllReservedDhcpAddresses(addresses);
    }
}

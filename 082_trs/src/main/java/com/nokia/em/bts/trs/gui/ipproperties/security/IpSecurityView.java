/*
 * Builds and drives a Swing form for the IP security settings: the LDAP server address, port and
 * secure-connection flag, the CMP and certificate repository servers, the CA subject name,
 * certificate renewal times, the CRL update period, the OMS TLS mode and the firewall ICMP
 * response. setUsedModel loads three model objects into the widgets and only then switches action
 * processing on. After that, document, item and change listeners route each edit to an update
 * method. The update method writes the value into the model object, refreshes the matching pen
 * icon and calls viewEditedNotify on the controller. Several widgets are created or placed only
 * when a controller feature flag or commissioning-wizard mode allows it, and the other methods
 * check the same flags before touching them. isApplyAllowed and validateChanges decide whether the
 * edits can be applied, and clear switches processing off and empties the form before the next
 * setUsedModel.
 */
package com.nokia.em.bts.trs.gui.ipproperties.security;

import com.nokia.em.bts.trs.gui.main.FlagManager;
import com.nokia.em.bts.trs.gui.properties.ViewBase;
import com.nokia.em.bts.trs.gui.widgets.TextDocument;
import com.nokia.em.bts.trs.gui.widgets.UnsignedIntegerField;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.dcn.IpNe;
import com.nokia.em.bts.trs.model.security.AccountManager;
import com.nokia.em.bts.trs.model.security.CertificateManager;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.bts.trs.util.ipaddressvalidator.AddressType;
import com.nokia.em.bts.trs.util.ipaddressvalidator.IpAddressValidator;
import com.nokia.em.bts.trs.util.ipaddressvalidator.ValidationResult;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PComboBox;
import com.nokia.widgets.PPanel;
import com.nokia.em.poseidon.widgets.ipfield.PIpAddressField;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.spinner.PSpinner;
import com.nokia.widgets.spinner.SpinnerIntegerModel;
import com.nokia.widgets.text.PTextField;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 * IpSecurityView's purpose is to create and manage the local IP Security GUI components that allow to
 * view/modify the security configuration data and take user actions received through them.
 */
public class IpSecurityView
    extends ViewBase
    implements DocumentListener, ItemListener, ChangeListener, KeyEventDispatcher
{
    /**
     * Bounds shared by both renewal spinners, the range check in setUsedModel and the range label;
     * a model value outside 1..180 is not loaded, so the spinner keeps whatever it showed before.
     */
    public static final int RENEWAL_TIME_MIN = 1; // 1 day
    public static final int RENEWAL_TIME_MAX = 180; // 180 days
    private static final int RENEWAL_TIME_STEP = 1; // 1 day 
    /**
     * Port bounds are passed to each UnsignedIntegerField and printed in the range labels, for
     * example "(1...65535)".
     */
    public static final int LDAP_PORT_MIN = 1;
    public static final int LDAP_PORT_MAX = 65535;
    public static final int CMP_PORT_MIN = 1;
    public static final int CMP_PORT_MAX = 65535;
    public static final int CR_PORT_MIN = 1;
    public static final int CR_PORT_MAX = 65535;
    /**
     * CRL period bounds; updateCrlPeriod stores CRL_PERIOD_MIN - 1, which is 0, when the spinner
     * is empty, and that value fails the range check in setUsedModel, which then clears the
     * spinner.
     */
    public static final int CRL_PERIOD_MIN = 1;
    public static final int CRL_PERIOD_MAX = 8760; // 1 year
    private static final int CRL_PERIOD_STEP = 1;
    /**
     * Written into the model when a port field has no value; since -1 is below every port minimum,
     * setUsedModel skips such a port and leaves the field's text as it is.
     */
    private static final int EMPTY_PORT = -1; 

    /**
     * These are static but are reassigned from the resource bundle by init on each construction;
     * the combo box items and getTlsOperModeAsEnumValue compare against the same strings with
     * equals, so both must read the same values.
     */
    private static String theTlsForOmsOff;
    private static String theTlsForOmsForced;
    private static String theTlsForOmsProbing;
    private static String thConnStatusNotConnected;
    private static String theConnStatusSecured;
    private static String theConnStatusNotSecured;

    /**
     * Character set handed to the TextDocument that backs the CA subject name field in
     * buildContentArea.
     */
    private char[] ALLOWED_SUBJECTNAME_TEXT_CHARS = {' ', '!', '#', ';', '=', '=', '?', '_','a', '~'} ;
    /**
     * Length given to the subject name TextDocument and the pixel width forced on that field; the
     * height comes from the field's own preferred size.
     */
    private static final int TEXT_FIELDS_FIXED_LENGTH = 128;
    private static final int TEXT_FIELDS_FIXED_WIDTH = 284;
    
    // high level components
    private PTextField myCaNameField; 
    /**
     * Each ...ModifiedLabel shows myPenIcon only when the controller reports a change and the view
     * is outside the commissioning wizard; otherwise it shows myHiddenPenIcon.
     */
    private PLabel myCaNameModifiedLabel;
    private IpSecurityControl myControl;
    private PLabel myLdapAddrModifiedLabel;
    private PIpAddressField myLdapAddrField;
    private PLabel myLdapPortModifiedLabel;
    private UnsignedIntegerField myLdapPortField;
    private PLabel myLdapSecConnectionModifiedLabel;
    private JCheckBox myLdapSecConnCheckbox;
    private PLabel myOmsTlsModeModifiedLabel;
    private PComboBox myOmsTlsModeCombobox;
    private PLabel myOmsTlsConnStatusLabel;
    private PIpAddressField myCmpServerAddrField;
    private UnsignedIntegerField myCmpServerPortField;
    private PIpAddressField myCertifRepoAddrField;
    private UnsignedIntegerField myCertifRepoPortField;
    /**
     * Every modified label starts with myHiddenPenIcon and the update methods swap between the two
     * icons, so the label's slot is already present before any edit.
     */
    private Icon myPenIcon;
    private Icon myHiddenPenIcon;
    /**
     * Model objects set by setUsedModel and nulled by clear; the update methods write edits
     * straight into them and then ask the controller whether the value has changed.
     */
    private AccountManager myAccManCopy;
    private IpNe myIpNeCopy;
    private CertificateManager myCertifManCopy;
    private PLabel myBtsFirewallModifiedLabel;
    private JCheckBox myBtsFirewallCheckbox;
    private PLabel myLdapPortLabel;
    private PLabel myLdapPortRangeLabel;
    private PLabel myCmpServerPortLabel;
    private PLabel myCmpServerPortRangeLabel;
    private PLabel myCertifRepoPortLabel;
    private PLabel myCertifRepoPortRangeLabel;
    /**
     * The two renewal spinners exist only when the view is in the commissioning wizard with
     * renewal time configuration enabled, while the CRL spinner is always created; code that
     * touches the renewal spinners repeats that check.
     */
    private PSpinner myCaExpirationDateSpinner;
    private PSpinner myCrlPeriodSpinner;
    private PSpinner myBtsExpirationDateSpinner;
    private PLabel myRenewalTimeUnitLabel;
    private PLabel myRenewalTimeLimitsLabel;
    private PLabel myBtsRenewalTimeUnitLabel;
    private PLabel myBtsRenewalTimeLimitsLabel;
    private PLabel myCrlPeriodUnitLabel;
    private PLabel myCrlPeriodLimitsLabel;

    /**
     * public constructor
     * 
     * @param controller The IpSecurityControl this view belongs to  
     * @param root The application model root     
     */
    public IpSecurityView(IpSecurityControl controller, ModelRoot root)
    {
        // The order of steps matters: the CA name field must exist and init must have loaded the
        // strings and icons before buildUI builds the widgets that use them.
        super(controller);
        // Created here, unconditionally and ahead of buildUI, because buildContentArea replaces
        // its document and clear, isApplyAllowed and changedUpdate use it without checking for
        // null.
        myCaNameField = new PTextField(24);
        myControl = controller;
        init(root);
        buildUI();
    }

    /**
     * Initialiser for TRS specific resources
     * 
     * @param root The application model root
     */
    private void init(ModelRoot root)
    {
        // The keys carry the IpAddressesView prefix; the same strings become the combo box items
        // and the targets of the enum mappings.
        theTlsForOmsOff = myResourceBundle.getString("IpAddressesView.TlsForOmsOff_Text");
        theTlsForOmsForced = myResourceBundle.getString("IpAddressesView.TlsForOmsForced_Text");
        theTlsForOmsProbing = myResourceBundle.getString("IpAddressesView.TlsForOmsProbing_Text");
        thConnStatusNotConnected = myResourceBundle.getString("IpAddressesView.ConnectionStatusOff_Text");
        theConnStatusSecured = myResourceBundle.getString("IpAddressesView.ConnectionStatusSecured_Text");
        theConnStatusNotSecured = myResourceBundle.getString("IpAddressesView.ConnectionStatusNotSecured_Text");

        // The pen and placeholder icons must be loaded here, before any modified label is
        // constructed with them.
        myPenIcon = myResourceBundle.getImageIcon("ModifiedPen_Icon");
        myHiddenPenIcon = myResourceBundle.getImageIcon("EditedPlaceholder_Icon");
    }

    /** 
     * Sets the model used by this view
     * 
     * @param theAM AccountManager
     * @param theIpNE  IpNe
     * @param theTM  CertificateManager
     */
    public void setUsedModel(AccountManager theAM, IpNe theIpNE,  CertificateManager theTM)
    {
        // References are stored rather than copied, so the update methods later change these
        // caller-supplied objects directly.
        myAccManCopy = theAM;
        myIpNeCopy = theIpNE;
        myCertifManCopy = theTM;

        // The LDAP fields are loaded only when an account manager is given; the checks below test
        // controller flags, not the model objects.
        if (myAccManCopy != null)
        {
            // LDAP related attributes
            myLdapAddrField.setAddress(myAccManCopy.getPrimaryLdapIpAddress().getAddress());
            myLdapPortField.setValue((long) myAccManCopy.getPrimaryLdapIpPort());
        }

        // The secure-connection checkbox is created only when this flag is set, so the same check
        // must guard every access to it.
        if (myControl.isSecureLdapEnabled())
        {
            // Only the TLS type ticks the box; any other connection type leaves it unticked.
            myLdapSecConnCheckbox.setSelected(myAccManCopy.getLdapConnType() == AccountManager.LdapConnType.TLS);
        }

        if (myControl.isTlsForOmsInterfacesEnabled())
        {
            // The enum is turned into the exact combo box string; any mode other than FORCED or
            // PROBING selects the "off" entry.
            myOmsTlsModeCombobox.setSelectedItem(getTlsOperModeAsString(myIpNeCopy.getOmsTls()));
            // Any status other than SECURED or NOT_SECURED, null included, shows the "not
            // connected" text.
            myOmsTlsConnStatusLabel.setText(getOmsConnectionStatusAsString(myIpNeCopy.getOmsTlsStatus()));
        }

        if (myControl.isBtsFirewallPingAndTraceroutesEnabled())
        {
            // The firewall checkbox exists only under this flag, as checked just above.
            myBtsFirewallCheckbox.setSelected(myIpNeCopy.isBtsFirewallIcmpRespEnabled());
        }

        if (myCertifManCopy != null)
        {
            if (myControl.isCmpConfigEnabled())
            {
                myCmpServerAddrField.setAddress(myCertifManCopy.getCmpServerAddress().getAddress());
              //The value has to be from 1 to 65535. It is not modified when it is not. It is required when the address is set.
                if (myCertifManCopy.getCmpServerPort() >= CMP_PORT_MIN && myCertifManCopy.getCmpServerPort() <= CMP_PORT_MAX) 
                {
                    // Example: a stored port of -1 (EMPTY_PORT) fails the range check, so the
                    // field keeps its previous text instead of showing -1.
                    myCmpServerPortField.setValue((long)myCertifManCopy.getCmpServerPort()); 
                }
                // The port becomes mandatory only when an address is shown; an empty address
                // leaves the port optional.
                myCmpServerPortField.setMandatoryEntry(!myCmpServerAddrField.getAddress().isEmpty());
           
                if (FlagManager.isCertSubjectNameClrUpdateSupported())
                {
                    //The value has to be from 1 to 8760.
                    if ((myCertifManCopy.getCrlUpdatePeriod() >= CRL_PERIOD_MIN) && 
                        (myCertifManCopy.getCrlUpdatePeriod() <= CRL_PERIOD_MAX))
                    {
                        // An in-range period such as 24 is shown as is; anything else, including
                        // the 0 stored for an empty spinner, clears the spinner.
                        myCrlPeriodSpinner.setValue(myCertifManCopy.getCrlUpdatePeriod());
                    } 
                    else
                    {
                        //clears the spinner when the model value is out of range
                        myCrlPeriodSpinner.setValue(null);  
                    }
                }
            }
            if (myControl.isCrConfigEnabled())
            {
                // As with CMP, the repository port is loaded only when it lies within 1..65535,
                // and it is mandatory only when an address is present.
                myCertifRepoAddrField.setAddress(myCertifManCopy.getCertRepServerAddress().getAddress());
                //The value has to be from 1 to 65535. It is not modified when it is not. It is required when the address is set.
                if (myCertifManCopy.getCertRepServerPort() >= CR_PORT_MIN && myCertifManCopy.getCertRepServerPort() <= CR_PORT_MAX) 
                {
                    myCertifRepoPortField.setValue((long)myCertifManCopy.getCertRepServerPort()); 
                }
                myCertifRepoPortField.setMandatoryEntry(!myCertifRepoAddrField.getAddress().isEmpty());
            }

            // Both conditions mirror the ones under which buildContentArea creates the renewal
            // spinners; without them the spinner fields would be null.
            if (myControl.isRenewalTimeConfigEnabled() && myControl.isInCommissioningWizard())
            {
             
                //The value has to be from 1 to 180. It is not modified when it is not.
                if (myCertifManCopy.getCaCertificateUpdateTime() >= RENEWAL_TIME_MIN && myCertifManCopy.getCaCertificateUpdateTime() <= RENEWAL_TIME_MAX) 
                {                    
                    myCaExpirationDateSpinner.setValue(myCertifManCopy.getCaCertificateUpdateTime());
                } 
                if (myCertifManCopy.getBtsCertificateUpdateTime() >= RENEWAL_TIME_MIN && myCertifManCopy.getBtsCertificateUpdateTime() <= RENEWAL_TIME_MAX)
                {
                    myBtsExpirationDateSpinner.setValue(myCertifManCopy.getBtsCertificateUpdateTime());
                }
            }
          
            if (FlagManager.isCertSubjectNameClrUpdateSupported())
            {
                // The subject name is loaded whenever the flag is set, even outside the wizard,
                // where the field is created but never placed.
                myCaNameField.setText(myCertifManCopy.getCaSubjectName());
            }
        }

        // Processing is switched on only after all widgets are loaded; if it was off on entry
        // (clear turns it off), the listener events raised by the loads above are ignored and do
        // not write back into the model.
        setProcessActions(true);
    }

    /**
     * Contract for child views
     * 
     * @return boolean
     */
    public boolean isApplyAllowed()
    {
        // The LDAP address and port are always checked; for example, a malformed address makes the
        // result false, and the wizard checks below are then skipped.
        boolean hasAllFieldsValid = !myLdapAddrField.isInvalidOrMissing() && !myLdapPortField.isInvalidOrMissing();

        // validate IP config commissioning wizard settings
        if (hasAllFieldsValid && myControl.isInCommissioningWizard())
        {
            // In the wizard, the renewal-enabled branch checks the CMP fields and both renewal
            // spinners, while the other branch checks the CMP fields, the repository fields, the
            // CA name and the CRL spinner; each branch replaces the earlier true result.
            if (myControl.isRenewalTimeConfigEnabled())
            {
                // isSpinnerValueValid returns false for an empty spinner and for a value of 0.
                hasAllFieldsValid = !myCmpServerAddrField.isInvalidOrMissing() &&
                                    !myCmpServerPortField.isInvalidOrMissing() &&
                                    isSpinnerValueValid(myCaExpirationDateSpinner) &&
                                    isSpinnerValueValid(myBtsExpirationDateSpinner);
            }
            else
            {
                hasAllFieldsValid = !myCmpServerAddrField.isInvalidOrMissing() &&
                                    !myCmpServerPortField.isInvalidOrMissing() && 
                                    !myCertifRepoAddrField.isInvalidOrMissing() &&
                                    !myCertifRepoPortField.isInvalidOrMissing() &&
                                    !myCaNameField.isInvalidOrMissing() &&
                                    isSpinnerValueValid(myCrlPeriodSpinner);
            }
        }
        
        return hasAllFieldsValid;
    }

    /**
     * Contract for child views
     * 
     * @param showBalloonHelp
     * @return boolean
     */
    public boolean validateChanges(boolean showBalloonHelp)
    {
        // The checks run in a fixed order, LDAP then CMP then certificate repository, and each
        // later check runs only while everything before it passed, so at most one balloon is
        // shown.
        ValidationResult result;
        boolean isAllValid = true;
        IpAddressValidator validator = myControl.getValidator();

        // reset all validators first
        validator.clear();
        // The validator is cleared and re-initialised on every call; the CMP and repository
        // address types are initialised only in the wizard, where those fields are validated.
        validator.initialize(AddressType.LDAP_SERVER);
        if (myControl.isInCommissioningWizard())
        {
            // support modifications check in case of commissioning wizard
            validator.initialize(AddressType.CMP_SERVER);
            validator.initialize(AddressType.CERT_REPOSITORY);
        }
        
        // An empty LDAP address is not validated and counts as valid here; isApplyAllowed decides
        // on its own whether a missing value blocks applying.
        if (!myAccManCopy.getPrimaryLdapIpAddress().isEmpty())
        {
            // The validator is given the model object, not the widget, so it sees the value that
            // updateLdapAddr last stored.
            result = validator.validate(AddressType.LDAP_SERVER, myAccManCopy, true);
            if (!result.isSuccessful())
            {
                if (showBalloonHelp)
                {
                    // The balloon is anchored to the offending field inside this view's window and
                    // describes the failed ValidationResult.
                    GuiHelper.showBalloonHelp(myLdapAddrField,
                        SwingUtilities.getWindowAncestor(this),
                        myResourceBundle, result);
                }
                isAllValid = false;
            }
        }
        
        if (isAllValid && myControl.isInCommissioningWizard())
        {
            // support validation case in case of commissioning wizard
            // validate Cmp Server IP address
            if (!myCertifManCopy.getCmpServerAddress().isEmpty())
            {
                result = validator.validate(AddressType.CMP_SERVER, myCertifManCopy, true);
                if (!result.isSuccessful())
                {
                    if (showBalloonHelp)
                    {
                        GuiHelper.showBalloonHelp(myCmpServerAddrField,
                            SwingUtilities.getWindowAncestor(this),
                            myResourceBundle, result);
                    }
                    isAllValid = false;
                }
            }
            if (isAllValid)
            {
                // validate Certification Repository address
                if (!myCertifManCopy.getCertRepServerAddress().isEmpty())
                {
                    result = validator.validate(AddressType.CERT_REPOSITORY, myCertifManCopy, true);
                    if (!result.isSuccessful())
                    {
                        if (showBalloonHelp)
                        {
                            GuiHelper.showBalloonHelp(myCertifRepoAddrField,
                                SwingUtilities.getWindowAncestor(this),
                                myResourceBundle, result);
                        }
                        isAllValid = false;
                    }
                }
            }
        }

        return isAllValid;
    }

    /**
     * Builds the content area of the view
     * 
     * @return JPanel
     */
    @Override
    protected JPanel buildContentArea()
    {
        // mainPanel wraps contentPanel in a scroll pane outside the wizard; in the wizard,
        // contentPanel is returned directly. row counts the grid rows used so far and increases
        // only when something is actually placed.
        PPanel mainPanel = new PPanel(new BorderLayout());
        PPanel contentPanel;
        PPanel contentRow;
        PLabel tmpLabel;
        int row = 0;

        contentPanel = new PPanel(new GridBagLayout());
        contentRow = new PPanel(new GridBagLayout());

        // LDAP server related stuff
              
        tmpLabel = new PLabel();
        tmpLabel.setLabelType(ClientProperties.LABEL_TITLE);
        tmpLabel.setName("IpSecurityView.LdapTitleLabel");
        // A grid width of 0 is GridBagConstraints.REMAINDER, so title rows and the sub-panels span
        // the rest of the row.
        contentPanel.add(tmpLabel, new GridBagConstraints(0, row, 0, 1, 1.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(12, 12, 0, 0), 0, 0));
        row++;

        tmpLabel = new PLabel();
        tmpLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        tmpLabel.setName("IpSecurityView.LdapAddressLabel");
        contentPanel.add(tmpLabel, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(12, 12, 0, 0), 0, 0));

        // The LDAP address, port and their labels sit in a nested contentRow panel with its own
        // grid, which is then placed as one cell at column 1 of the main grid.
        myLdapAddrModifiedLabel = new PLabel(myHiddenPenIcon);
        contentRow.add(myLdapAddrModifiedLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(12, 3, 0, 3), 0, 0));
        
        // LDAP Address
        myLdapAddrField = new PIpAddressField();
        myLdapAddrField.addDocumentListener(this);
        tmpLabel.setLabelFor(myLdapAddrField);
        myLdapAddrField.setName("IpSecurityView.LdapAddrField");
        contentRow.add(myLdapAddrField, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(12, 0, 0, 0), 0, 0));

        // LDAP Port
        myLdapPortLabel = new PLabel();
        myLdapPortLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myLdapPortLabel.setName("IpSecurityView.PortLabel");
        contentRow.add(myLdapPortLabel, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(12, 6, 0, 0), 0, 0));

        myLdapPortModifiedLabel = new PLabel(myHiddenPenIcon);
        contentRow.add(myLdapPortModifiedLabel, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(12, 3, 0, 3), 0, 0));

        // The field is limited to 1..65535 and 5 columns.
        myLdapPortField = new UnsignedIntegerField(LDAP_PORT_MIN, LDAP_PORT_MAX, 5); // 5 digits is enough (max 2 ^ 16 = 65536 -> 5 digits)
        myLdapPortField.addDocumentListener(this);
        myLdapPortField.setName("IpSecurityView.LdapPortField");
        myLdapPortLabel.setLabelFor(myLdapPortField);
        contentRow.add(myLdapPortField, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(12, 0, 0, 0), 0, 0));

        // Produces "(1...65535)", built from the same constants that bound the field.
        StringBuilder labelText = new StringBuilder();
        labelText.append("(");
        labelText.append(LDAP_PORT_MIN);
        labelText.append("...");
        labelText.append(LDAP_PORT_MAX);
        labelText.append(")");
        myLdapPortRangeLabel = new PLabel(labelText.toString());
        myLdapPortRangeLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myLdapPortRangeLabel.setName("IpSecurityView.LdapPortRangeLabel");
        contentRow.add(myLdapPortRangeLabel, new GridBagConstraints(5, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(12, 6, 0, 0), 0, 0));
        
        contentPanel.add(contentRow, new GridBagConstraints(1, row, 0, 1, 0.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        row++;

        // The secure-connection widgets are created only under this flag, which is why every later
        // use checks it as well.
        if (myControl.isSecureLdapEnabled())
        {
            // LDAP Secure connection
            myLdapSecConnectionModifiedLabel = new PLabel(myHiddenPenIcon);

            myLdapSecConnCheckbox = new JCheckBox();
            myLdapSecConnCheckbox.setName("IpSecurityView.LdapSecConnLabel");
            myLdapSecConnCheckbox.addItemListener(this);

            PPanel secConnPanel = new PPanel(new BorderLayout(0, 0));
            secConnPanel.add(myLdapSecConnectionModifiedLabel, BorderLayout.WEST);
            secConnPanel.add(myLdapSecConnCheckbox, BorderLayout.CENTER);

            contentPanel.add(secConnPanel, new GridBagConstraints(0, row, 0, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 1, 0, 0), 0, 0));

            row++;
        }

        // CMP server related stuff
        tmpLabel = new PLabel();
        tmpLabel.setLabelType(ClientProperties.LABEL_TITLE);
        tmpLabel.setName("IpSecurityView.CertifMgmtTitleLabel");
        // shown only in commissioning wizard
        if (myControl.isInCommissioningWizard() && myControl.isCmpConfigEnabled())
        {
            // The CMP title, address, port and range label are each added only in the wizard with
            // CMP configuration enabled, and row advances only after the last of them.
            contentPanel.add(tmpLabel, new GridBagConstraints(0, row, 0, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(12, 12, 0, 0), 0, 0));
            row++;
        }
    
        // CMP server address
        tmpLabel = new PLabel();
        tmpLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        tmpLabel.setName("IpSecurityView.CmpServerAddr");
        if (myControl.isInCommissioningWizard() && myControl.isCmpConfigEnabled())
        {
            contentPanel.add(tmpLabel, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(12, 12, 0, 0), 0, 0));
        }
        
        // The CMP widgets are created in every mode, even when they are never added, so
        // changedUpdate, clear and setEditingEnabled can reference them without a null check.
        myCmpServerAddrField = new PIpAddressField();
        myCmpServerAddrField.addDocumentListener(this);
        tmpLabel.setLabelFor(myCmpServerAddrField);
        if (myControl.isInCommissioningWizard() && myControl.isCmpConfigEnabled())
        {
            contentPanel.add(myCmpServerAddrField, new GridBagConstraints(2, row, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(12, 0, 0, 0), 0, 0));
        }     
        
        // CMP server port
        myCmpServerPortLabel = new PLabel();
        myCmpServerPortLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myCmpServerPortLabel.setName("IpSecurityView.PortLabel");
        if (myControl.isInCommissioningWizard() && myControl.isCmpConfigEnabled())
        {
            contentPanel.add(myCmpServerPortLabel, new GridBagConstraints(3, row, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(12, 6, 0, 0), 0, 0));
        }
        // The port field goes in column 5 and its range label in column 6, one column past the
        // LDAP layout in the nested row.
        myCmpServerPortField = new UnsignedIntegerField(CMP_PORT_MIN, CMP_PORT_MAX, 5); // 5 digits is enough (max 2 ^ 16 = 65536 -> 5 digits)
        myCmpServerPortField.addDocumentListener(this);
        myCmpServerPortLabel.setLabelFor(myCmpServerPortField);
        if (myControl.isInCommissioningWizard() && myControl.isCmpConfigEnabled())
        {
            contentPanel.add(myCmpServerPortField, new GridBagConstraints(5, row, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(12, 0, 0, 12), 0, 0));
        }
        StringBuilder cmpServerPortRangeText = new StringBuilder();
        cmpServerPortRangeText.append("(");
        cmpServerPortRangeText.append(CMP_PORT_MIN);
        cmpServerPortRangeText.append("...");
        cmpServerPortRangeText.append(CMP_PORT_MAX);
        cmpServerPortRangeText.append(")");
        myCmpServerPortRangeLabel = new PLabel(cmpServerPortRangeText.toString());
        myCmpServerPortRangeLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        if (myControl.isInCommissioningWizard() && myControl.isCmpConfigEnabled())
        {
            contentPanel.add(myCmpServerPortRangeLabel, new GridBagConstraints(6, row, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(12, 6, 0, 0), 0, 0));
            row++;
        }
        
        tmpLabel = new PLabel();
        tmpLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        tmpLabel.setName("IpSecurityView.CertifRepoAddr");
        // The repository widgets follow the same pattern as the CMP ones: they are always created
        // but placed only in the wizard with repository configuration enabled.
        if (myControl.isInCommissioningWizard() && myControl.isCrConfigEnabled())
        {
            contentPanel.add(tmpLabel, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 12, 0, 0), 0, 0));
        }

        // Repository server IP Address
        myCertifRepoAddrField = new PIpAddressField();
        myCertifRepoAddrField.addDocumentListener(this);
        tmpLabel.setLabelFor(myCertifRepoAddrField);
        if (myControl.isInCommissioningWizard() && myControl.isCrConfigEnabled())
        {
            contentPanel.add(myCertifRepoAddrField, new GridBagConstraints(2, row, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 0, 0, 0), 0, 0));
        }

        // Repository server port
        myCertifRepoPortLabel = new PLabel();
        myCertifRepoPortLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myCertifRepoPortLabel.setName("IpSecurityView.PortLabel");
        if (myControl.isInCommissioningWizard() && myControl.isCrConfigEnabled())
        {
            contentPanel.add(myCertifRepoPortLabel, new GridBagConstraints(3, row, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 6, 0, 12), 0, 0));
        }

        myCertifRepoPortField = new UnsignedIntegerField(CR_PORT_MIN, CR_PORT_MAX, 5); // 5 digits is enough (max 2 ^ 16 = 65536 -> 5 digits)
        myCertifRepoPortField.addDocumentListener(this);
        myCertifRepoPortLabel.setLabelFor(myCertifRepoPortField);
        if (myControl.isInCommissioningWizard() && myControl.isCrConfigEnabled())
        {
            contentPanel.add(myCertifRepoPortField, new GridBagConstraints(5, row, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 0, 0, 0), 0, 0));
        }

        StringBuilder certRepPortRangeText = new StringBuilder();
        certRepPortRangeText.append("(");
        certRepPortRangeText.append(CR_PORT_MIN);
        certRepPortRangeText.append("...");
        certRepPortRangeText.append(CR_PORT_MAX);
        certRepPortRangeText.append(")");
        myCertifRepoPortRangeLabel = new PLabel(certRepPortRangeText.toString());
        myCertifRepoPortRangeLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        if (myControl.isInCommissioningWizard() && myControl.isCrConfigEnabled())
        {
            contentPanel.add(myCertifRepoPortRangeLabel, new GridBagConstraints(6, row, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 6, 0, 0), 0, 0));
            row++;
        }
        
        tmpLabel = new PLabel();
        tmpLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        tmpLabel.setName("IpSecurityView.CaSubjectNameLabel");
        // The CA subject name row appears only in the wizard when the subject-name/CRL flag is
        // set.
        if (myControl.isInCommissioningWizard() && FlagManager.isCertSubjectNameClrUpdateSupported())
        {
            contentPanel.add(tmpLabel, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 12, 0, 0), 0, 0));
        }
        myCaNameModifiedLabel = new PLabel(myHiddenPenIcon);
        if (myControl.isInCommissioningWizard() && FlagManager.isCertSubjectNameClrUpdateSupported())
        {
            // The left inset is 12 minus the icon width, so the label and icon together start 12
            // pixels in; for example, a 10-pixel-wide icon gives an inset of 2.
            contentPanel.add(myCaNameModifiedLabel, new GridBagConstraints(1, row, 1, 1, 0.0, 0.0,
               GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 12 - myHiddenPenIcon.getIconWidth(), 0, 3), 0, 0));
        }
        // The document is replaced before the height is measured and before the listener is added;
        // changedUpdate compares against getDocument() at event time, so it sees this
        // TextDocument.
        myCaNameField.setDocument(new TextDocument(TEXT_FIELDS_FIXED_LENGTH, ALLOWED_SUBJECTNAME_TEXT_CHARS, true));
        int textFieldHeight = myCaNameField.getPreferredSize().height;
        myCaNameField.setMinimumSize(new Dimension(TEXT_FIELDS_FIXED_WIDTH, textFieldHeight));
        myCaNameField.setPreferredSize(new Dimension(TEXT_FIELDS_FIXED_WIDTH, textFieldHeight));
        myCaNameField.addDocumentListener(this);
        tmpLabel.setLabelFor(myCaNameField);
        myCaNameField.setName("IpSecurityView.myCaNameField");
        if (myControl.isInCommissioningWizard() && FlagManager.isCertSubjectNameClrUpdateSupported())
        {
            contentPanel.add(myCaNameField, new GridBagConstraints(2, row, 0, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 0, 0, 0), 0, 0));
            row++;
        }


        // certificate renewal time, only in commissioning wizard
        if (myControl.isInCommissioningWizard() && myControl.isRenewalTimeConfigEnabled())
        {
            // This block creates the renewal spinners, so they stay null whenever the enclosing
            // condition is false.
            PLabel certExpiryTitleLabel = new PLabel();
            certExpiryTitleLabel.setLabelType(ClientProperties.LABEL_TITLE);
            certExpiryTitleLabel.setName("IpSecurityView.RenewalTimeConfigTitleLabel");
            contentPanel.add(certExpiryTitleLabel, new GridBagConstraints(0, row, 0, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(12, 12, 6, 0), 0, 0));
            row++;
            
            tmpLabel = new PLabel();
            tmpLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
            tmpLabel.setName("IpSecurityView.CaCertificateAndTrustAnchorLabel");
            contentPanel.add(tmpLabel, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(12, 12, 6, 0), 0, 0));

            // Built from the renewal bounds and step; each spinner is mandatory and reports its
            // changes to stateChanged.
            myCaExpirationDateSpinner = new PSpinner(new SpinnerIntegerModel(RENEWAL_TIME_MIN, RENEWAL_TIME_MIN, RENEWAL_TIME_MAX, RENEWAL_TIME_STEP));
            myCaExpirationDateSpinner.setName("CaExpirationDateSpinner");
            myCaExpirationDateSpinner.setColumns(5);
            myCaExpirationDateSpinner.setMandatoryEntry(true);
            myCaExpirationDateSpinner.addChangeListener(this);
            myRenewalTimeUnitLabel = new PLabel();

            PPanel spinnerPanel = new PPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
            myRenewalTimeUnitLabel.setName("IpSecurityView.DaysUnitLabel");
            myRenewalTimeUnitLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
            spinnerPanel.add(myCaExpirationDateSpinner);
            spinnerPanel.add(new PLabel("  "));
            spinnerPanel.add(myRenewalTimeUnitLabel);
            spinnerPanel.add(new PLabel("  "));
            myRenewalTimeLimitsLabel = new PLabel();
            // With RENEWAL_TIME_MAX = 180 this shows "(1...180)".
            myRenewalTimeLimitsLabel.setText(updateExpirationDateLabel(RENEWAL_TIME_MAX));
            spinnerPanel.add(myRenewalTimeLimitsLabel);

            contentPanel.add(spinnerPanel, new GridBagConstraints(2, row, 0, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(12, 0, 0, 0), 0, 0));
            row++;

            PLabel btsExpirationDateLabel = new PLabel();
            btsExpirationDateLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
            btsExpirationDateLabel.setName("IpSecurityView.BtsCertificateLabel");
            contentPanel.add(btsExpirationDateLabel, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 12, 0, 0), 0, 0));

            myBtsExpirationDateSpinner = new PSpinner(new SpinnerIntegerModel(RENEWAL_TIME_MIN, RENEWAL_TIME_MIN, RENEWAL_TIME_MAX, RENEWAL_TIME_STEP));
            myBtsExpirationDateSpinner.setName("BtsExpirationDateSpinner");
            myBtsExpirationDateSpinner.setColumns(5);
            myBtsExpirationDateSpinner.setMandatoryEntry(true);
            myBtsExpirationDateSpinner.addChangeListener(this);
            myBtsRenewalTimeUnitLabel = new PLabel();

            PPanel spinnerPanelBts = new PPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
            myBtsRenewalTimeUnitLabel.setName("IpSecurityView.DaysUnitLabel");
            myBtsRenewalTimeUnitLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
            spinnerPanelBts.add(myBtsExpirationDateSpinner);
            spinnerPanelBts.add(new PLabel("  "));
            spinnerPanelBts.add(myBtsRenewalTimeUnitLabel);
            spinnerPanelBts.add(new PLabel("  "));
            myBtsRenewalTimeLimitsLabel = new PLabel();
            myBtsRenewalTimeLimitsLabel.setText(updateExpirationDateLabel(RENEWAL_TIME_MAX));
            spinnerPanelBts.add(myBtsRenewalTimeLimitsLabel);

            contentPanel.add(spinnerPanelBts, new GridBagConstraints(2, row, 0, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 0, 0, 0), 0, 0));
            row++;
        }
        
        PLabel crlConfigTitleLabel = new PLabel();
        crlConfigTitleLabel.setLabelType(ClientProperties.LABEL_TITLE);
        crlConfigTitleLabel.setName("IpSecurityView.CrlConfigTitleLabel");
        // The CRL title, label and spinner panel are shown only in the wizard with CMP
        // configuration enabled and the subject-name/CRL flag set.
        if (myControl.isInCommissioningWizard() && myControl.isCmpConfigEnabled() && FlagManager.isCertSubjectNameClrUpdateSupported())
        {
            contentPanel.add(crlConfigTitleLabel, new GridBagConstraints(0, row, 0, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(12, 12, 0, 0), 0, 0));
            row++;
        }

        tmpLabel = new PLabel();
        tmpLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        tmpLabel.setName("IpSecurityView.UpdatePeriodLabel");
        if (myControl.isInCommissioningWizard() && myControl.isCmpConfigEnabled() && FlagManager.isCertSubjectNameClrUpdateSupported())
        {
            contentPanel.add(tmpLabel, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(12, 12, 6, 0), 0, 0));
        }
              
        // Created in every mode so stateChanged, isApplyAllowed and setUsedModel can use it; it is
        // placed only under the condition below.
        myCrlPeriodSpinner =
                new PSpinner(new SpinnerIntegerModel(CRL_PERIOD_MIN, CRL_PERIOD_MIN, CRL_PERIOD_MAX, CRL_PERIOD_STEP));
        myCrlPeriodSpinner.setName("IpSecurityView.myCrlPeriodSpinner");
        tmpLabel.setLabelFor(myCrlPeriodSpinner);
        myCrlPeriodSpinner.addChangeListener(this);
        myCrlPeriodUnitLabel = new PLabel();

        PPanel spinnerPanelCrl = new PPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        myCrlPeriodUnitLabel.setName("IpSecurityView.HoursUnitLabel");
        myCrlPeriodUnitLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        spinnerPanelCrl.add(myCrlPeriodSpinner);
        spinnerPanelCrl.add(new PLabel("  "));
        spinnerPanelCrl.add(myCrlPeriodUnitLabel);
        spinnerPanelCrl.add(new PLabel("  "));
        myCrlPeriodLimitsLabel = new PLabel();
        // With CRL_PERIOD_MAX = 8760 this shows "(1...8760)".
        myCrlPeriodLimitsLabel.setText(updatePeriodHoursLabel(CRL_PERIOD_MAX));
        spinnerPanelCrl.add(myCrlPeriodLimitsLabel);
       
        if (myControl.isInCommissioningWizard() && myControl.isCmpConfigEnabled() && FlagManager.isCertSubjectNameClrUpdateSupported())
        {
            contentPanel.add(spinnerPanelCrl, new GridBagConstraints(2, row, 0, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(12, 0, 0, 0), 0, 0));
            row++;
        }

        // OMS TLS related stuff
        if (myControl.isTlsForOmsInterfacesEnabled())
        {
            tmpLabel = new PLabel();
            tmpLabel.setLabelType(ClientProperties.LABEL_TITLE);
            tmpLabel.setName("IpSecurityView.OmsTlsConnTitleLabel");
            contentPanel.add(tmpLabel, new GridBagConstraints(0, row, 0, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(12, 12, 0, 0), 0, 0));
            row++;

            // OMS TLS Operation mode
            tmpLabel = new PLabel();
            tmpLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
            tmpLabel.setName("IpSecurityView.OmsTlsModeLabel");
            contentPanel.add(tmpLabel, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(12, 12, 0, 0), 0, 0));

            myOmsTlsModeModifiedLabel = new PLabel(myHiddenPenIcon);
            contentPanel.add(myOmsTlsModeModifiedLabel, new GridBagConstraints(1, row, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(12, 3, 0, 3), 0, 0));

            // The items are the same static strings that getTlsOperModeAsString returns, so
            // setSelectedItem in setUsedModel finds a matching entry.
            myOmsTlsModeCombobox = new PComboBox(new Object[] { theTlsForOmsOff, theTlsForOmsForced, theTlsForOmsProbing });
            myOmsTlsModeCombobox.setMandatoryEntry(true);
            myOmsTlsModeCombobox.addItemListener(this);
            myOmsTlsModeCombobox.setName("IpSecurityView.OmsTlsModeCombobox");
            tmpLabel.setLabelFor(myOmsTlsModeCombobox);
            contentPanel.add(myOmsTlsModeCombobox, new GridBagConstraints(2, row, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(12, 0, 0, 0), 0, 0));

            row++;

            tmpLabel = new PLabel();
            tmpLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
            tmpLabel.setName("IpSecurityView.ConnectionStatusLabel");
            // connection status is not shown in commissioning wizard
            if (!myControl.isInCommissioningWizard())
            {
                contentPanel.add(tmpLabel, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 12, 0, 0), 0, 0));
            }
            // OMS TLS Connection status
            myOmsTlsConnStatusLabel = new PLabel();
            myOmsTlsConnStatusLabel.setName("IpSecurityView.ConnectionStatusValueLabel");
            if (!myControl.isInCommissioningWizard())
            {
                contentPanel.add(myOmsTlsConnStatusLabel, new GridBagConstraints(2, row, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 0, 0, 0), 0, 0));
                // row advances only when the status row is actually placed.
                row++;
            }
        }

        if (myControl.isBtsFirewallPingAndTraceroutesEnabled())
        {
            tmpLabel = new PLabel();
            tmpLabel.setLabelType(ClientProperties.LABEL_TITLE);
            tmpLabel.setName("IpSecurityView.BTSFirewallTitleLabel");
            contentPanel.add(tmpLabel, new GridBagConstraints(0, row, 0, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(12, 12, 0, 0), 0, 0));
            row++;

            // BTS Firewall Enabled
            myBtsFirewallModifiedLabel = new PLabel(myHiddenPenIcon);

            // The firewall label and checkbox exist only under this flag, so clear and
            // setEditingEnabled check it before touching them.
            myBtsFirewallCheckbox = new JCheckBox();
            myBtsFirewallCheckbox.setName("IpSecurityView.BTSFirewallPingTracerouteLabel");
            myBtsFirewallCheckbox.addItemListener(this);

            PPanel btsFirewallPanel = new PPanel(new BorderLayout(0, 0));
            btsFirewallPanel.add(myBtsFirewallCheckbox, BorderLayout.CENTER);
            btsFirewallPanel.add(myBtsFirewallModifiedLabel, BorderLayout.WEST);

            contentPanel.add(btsFirewallPanel, new GridBagConstraints(0, row, 0, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 1, 0, 0), 0, 0));

            row++;
        }

        // filler to push controls in top of the view
        contentPanel.add(new JLabel(" "), new GridBagConstraints(0, row, 0, 1, 0.0, 1.0,
            GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        // special case for IpSecurityView panel inside commissioning wizard
        if (myControl.isInCommissioningWizard())
        {
            // in case of commissioning wizard we do not need mainPanel and scrollbars and action bar
            return contentPanel;
        }

        // Adds a main scroll-panel
        JScrollPane main_scp = new JScrollPane(contentPanel);
        // Outside the wizard the content is put in a scroll pane with an empty viewport border and
        // placed in the centre of mainPanel.
        main_scp.setViewportBorder(BorderFactory.createEmptyBorder());
        mainPanel.add(main_scp, BorderLayout.CENTER);

        if (!myControl.isInCommissioningWizard())
        {
            // The dispatcher is registered with the global focus manager, which hands it key
            // events from the whole application; this is why dispatchKeyEvent checks visibility,
            // controller activity and frame focus.
            KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(this);
        }
        return mainPanel;
    }

    /**
     * Contract for parent views
     * 
     */
    @Override
    public void clear()
    {
        // Processing is switched off first; otherwise the document events from the setText calls
        // below would reach update methods that write into the model objects being nulled here.
        setProcessActions(false);

        myIpNeCopy = null;
        myAccManCopy = null;
        myCertifManCopy = null;
        myLdapAddrField.setText("");
        myLdapPortField.setText("");
        //cleans out editing fields
        if (FlagManager.isCertSubjectNameClrUpdateSupported())
        {
            myCaNameField.setText("");
        }

        myLdapAddrModifiedLabel.setIcon(myHiddenPenIcon);
        myLdapPortModifiedLabel.setIcon(myHiddenPenIcon);
        // The CA name modified label is created in every mode, so it needs no flag check here,
        // unlike the firewall, secure-LDAP and TLS labels below.
        myCaNameModifiedLabel.setIcon(myHiddenPenIcon);

        if (myControl.isBtsFirewallPingAndTraceroutesEnabled())
        {
            myBtsFirewallModifiedLabel.setIcon(myHiddenPenIcon);
        }

        if (myControl.isCmpConfigEnabled())
        {
            myCmpServerAddrField.setText("");
            myCmpServerPortField.setText("");
        }

        if (myControl.isCrConfigEnabled())
        {
            myCertifRepoAddrField.setText("");
            myCertifRepoPortField.setText("");
        }

        if (myControl.isSecureLdapEnabled())
        {
            myLdapSecConnectionModifiedLabel.setIcon(myHiddenPenIcon);
        }

        if (myControl.isTlsForOmsInterfacesEnabled())
        {
            myOmsTlsModeModifiedLabel.setIcon(myHiddenPenIcon);
        }

        // Any balloon left over from validateChanges is removed together with the data it
        // described.
        GuiHelper.hideBalloonHelp();
    }

    /**
     * Contract for parent views
     * 
     * @param enableForEditing
     */
    @Override
    public void setEditingEnabled(boolean enableForEditing)
    {
        myLdapAddrField.setEnabled(enableForEditing);
        // The port becomes editable only when editing is allowed and the address is valid and not
        // empty; for example, enable = true with an empty address still disables the port.
        setLdapPortEditingEnabled(enableForEditing && !myLdapAddrField.isInvalidEntry() && !myLdapAddrField.getAddress().isEmpty());

        if (myControl.isBtsFirewallPingAndTraceroutesEnabled())
        {
            myBtsFirewallCheckbox.setEnabled(enableForEditing);
        }

        if (myControl.isCmpConfigEnabled())
        {
            myCmpServerAddrField.setEnabled(enableForEditing);
            // The CMP port, renewal spinners and CRL period all depend on a valid, non-empty CMP
            // address; the two helpers called here also check their own creation conditions.
            setCmpPortEditingEnabled(enableForEditing && !myCmpServerAddrField.isInvalidEntry() && !myCmpServerAddrField.getAddress().isEmpty());
            setExpirationDateEditingEnabled(enableForEditing && !myCmpServerAddrField.isInvalidEntry() && !myCmpServerAddrField.getAddress().isEmpty());
            if (FlagManager.isCertSubjectNameClrUpdateSupported())
            {
                setCrlPeriodEditingEnabled(enableForEditing && !myCmpServerAddrField.isInvalidEntry() && !myCmpServerAddrField.getAddress().isEmpty());
            }
               
        }
        if (FlagManager.isCertSubjectNameClrUpdateSupported())
        {
            setCaSubjectNameEditingEnabled(enableForEditing);
        }
        if (myControl.isCrConfigEnabled())
        {
            myCertifRepoAddrField.setEnabled(enableForEditing);
            setCertifRepoPortEditingEnabled(enableForEditing && !myCertifRepoAddrField.isInvalidEntry() && !myCertifRepoAddrField.getAddress().isEmpty());
        }

        if (myControl.isSecureLdapEnabled())
        {
            // The secure-connection box needs a valid LDAP address and a valid port that holds a
            // value, the same rule that updateLdapAddr and updateLdapPort apply.
            myLdapSecConnCheckbox.setEnabled(enableForEditing  && !myLdapAddrField.isInvalidEntry() && !myLdapAddrField.getAddress().isEmpty() && !myLdapPortField.isInvalidEntry() && 
                                             null != myLdapPortField.getValue());
        }

        if (myControl.isTlsForOmsInterfacesEnabled())
        {
            myOmsTlsModeCombobox.setEnabled(enableForEditing);
        }
    }

    /**
     * Contract for parent views
     * 
     */
    @Override
    public void updateGuiState()
    {
        // The editable state follows the controller's permission on each refresh.
        setEditingEnabled(myControl.isModifyingAllowed());

        // no need for action bar when we are in commissioning wizard
        if (!myControl.isInCommissioningWizard() && isDisplayable())
        {
            // The approval bar is used only outside the wizard and only once the view is
            // displayable.
            if (myControl.hasUnsavedChanges())
            {
                // While operations are still running, the buttons are left as they are instead of
                // being enabled.
                if (!myControl.hasOngoingOperations())
                {
                    myApprovalBar.enableButtons();
                }
            }
            else
            {
                myApprovalBar.disableButtons();
            }
        }
    }

    /**
     *  DocumentListener contract 
     *  
     * @param e
     */
    @Override
    public void changedUpdate(DocumentEvent e)
    {
        // Events are ignored while processing is off, which keeps the loads in setUsedModel and
        // the resets in clear from writing into the model.
        if (isProcessActionsEnabled())
        {
            Document theSource = e.getDocument();

            // The source is matched by comparing document identity against each field's current
            // document; a document that matches none of them is ignored.
            if (theSource == myLdapAddrField.getDocument())
            {
                updateLdapAddr();
            }
            else if (theSource == myLdapPortField.getDocument())
            {
                updateLdapPort();
            }
            else if (theSource == myCmpServerAddrField.getDocument())
            {
                updateCmpServerAddr();
            }
            else if (theSource == myCmpServerPortField.getDocument())
            {
                updateCmpServerPort();
            }
            else if (theSource == myCertifRepoAddrField.getDocument())
            {
                updateCertRepoAddr();
            }
            else if (theSource == myCertifRepoPortField.getDocument())
            {
                updateCertRepoPort();
            }
            else if (theSource == myCaNameField.getDocument())
            {
                updateCaName();
            }
        }
    }

    /**
     * DocumentListener contract
     * 
     * @param e
     */
    @Override
    public void insertUpdate(DocumentEvent e)
    {
        // Insertions and removals are handled the same way as attribute changes, so every text
        // edit goes through the routing in changedUpdate.
        changedUpdate(e);
    }

    /**
     * DocumentListener contract
     * 
     * @param e
     */
    @Override
    public void removeUpdate(DocumentEvent e)
    {
        changedUpdate(e);
    }

    /**
     * {@inheritDoc}, ItemListener
     * 
     * @param e
     */
    @Override
    public void itemStateChanged(ItemEvent e)
    {
        if (isProcessActionsEnabled())
        {
            // The combo box fires a DESELECTED event for the old item and a SELECTED event for the
            // new one; only SELECTED is handled, so each change updates the model once.
            if (e.getSource() == myOmsTlsModeCombobox)
            {
                if (e.getStateChange() == ItemEvent.SELECTED)
                {
                    updateOmsTlsMode();
                }
            }
            else if (e.getSource() == myLdapSecConnCheckbox)
            {
                // Checkbox events are handled for both ticking and unticking, since the update
                // methods read isSelected themselves.
                updateSecureLdap();
            }
            else if (e.getSource() == myBtsFirewallCheckbox)
            {
                updateBtsFirewall();
            }
        }
    }

    /**
     * {@inheritDoc}, ChangeListener
     * 
     * @param e
     */
    @Override
    public void stateChanged(ChangeEvent e)
    {
        // Spinner events are guarded by isProcessActionsEnabled, so setValue calls made in
        // setUsedModel do not write into the model. Those made in updateCmpServerAddr still do.
        if (isProcessActionsEnabled())
        {
            if (e.getSource() == myCaExpirationDateSpinner)
            {
                updateCaRenewalTime();
            }
            else if (e.getSource() == myBtsExpirationDateSpinner)
            {
                updateBtsRenewalTime();
            }
            else if (e.getSource() == myCrlPeriodSpinner)
            {
                updateCrlPeriod();
            }
        }
    }

    /**
     *  KeyEventDispatcher: keyboard event handler for the current IpSecurityView
     * 
     * @param evt The Event to process
     * @return boolean to specify if event was consumed
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent evt)
    {
        boolean dispatched = false;
        
        // Returns true only when the event is consumed here; otherwise the focus manager goes on
        // dispatching it normally.
        if (isProcessActionsEnabled() && !evt.isConsumed())
        {
            if (evt.getID() == KeyEvent.KEY_PRESSED)
            {
                // All three checks must hold, so Escape in a hidden view, in an inactive
                // controller or while the main frame is unfocused falls through untouched.
                if (isVisible() &&
                    myControl.isControllerActive() &&
                    PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame().isFocused()) 
                {
                    // Escape cancels the pending changes
                    switch (evt.getKeyCode()) 
                    {
                        case KeyEvent.VK_ESCAPE:
                            // Escape cancels pending changes only while the approval bar is
                            // showing, and the event is then consumed so no other component also
                            // handles it.
                            if (myApprovalBar.isShowing())
                            {
                                cancelRequest();
                                dispatched = true;
                                evt.consume();
                            }
                            break;
                    }
                }    
            }
        }

        return dispatched;
    }

    /**
     * Creates the range label text for the certificate renewal time
     * 
     * @param maxValue
     * @return
     */
    private String updateExpirationDateLabel(long maxValue)
    {
        // Example: maxValue 180 gives "(1...180)", with the lower bound always RENEWAL_TIME_MIN.
        StringBuilder theStringBuilder = new StringBuilder();
        theStringBuilder.append("(");
        theStringBuilder.append(String.valueOf(RENEWAL_TIME_MIN));
        theStringBuilder.append("...");
        theStringBuilder.append(String.valueOf(maxValue));
        theStringBuilder.append(")");
        return theStringBuilder.toString();
        
    }
    
    /**
     * Creates the range label text for the CRL update period
     * 
     * @param maxValue
     * @return
     */
    private String updatePeriodHoursLabel(long maxValue)
    {
        // Example: maxValue 8760 gives "(1...8760)", with the lower bound always CRL_PERIOD_MIN.
        StringBuilder theStringBuilder = new StringBuilder();
        theStringBuilder.append("(");
        theStringBuilder.append(String.valueOf(CRL_PERIOD_MIN));
        theStringBuilder.append("...");
        theStringBuilder.append(String.valueOf(maxValue));
        theStringBuilder.append(")");
        return theStringBuilder.toString();
        
    }
    
    /**
     * Get the OMS TLS operation mode selection as string
     * 
     * @param theTlsOperMode The operation mode as enum
     * @return String The string representation
     */
    private String getTlsOperModeAsString(IpNe.OmsTls theTlsOperMode)
    {
        // Mapping back through getTlsOperModeAsEnumValue gives the same value for FORCED and
        // PROBING, and OFF for every other input.
        if (theTlsOperMode == IpNe.OmsTls.FORCED)
        {
            return theTlsForOmsForced;
        }
        else if (theTlsOperMode == IpNe.OmsTls.PROBING)
        {
            return theTlsForOmsProbing;
        }
        else
        {
            return theTlsForOmsOff;
        }
    }

    /**
     * Get the OMS TLS operation mode selection as enum value
     * 
     * @param theOmsTlsOperMode The operation mode as string for which to return the enum value  
     * @return IpNe.OmsTls The enum value for OMS TLS operational mode
     */
    private IpNe.OmsTls getTlsOperModeAsEnumValue(String theOmsTlsOperMode)
    {
        // Any string other than the forced or probing text maps to OFF.
        if (theOmsTlsOperMode.equals(theTlsForOmsForced))
        {
            return IpNe.OmsTls.FORCED;
        }
        else if (theOmsTlsOperMode.equals(theTlsForOmsProbing))
        {
            return IpNe.OmsTls.PROBING;
        }
        else
        {
            return IpNe.OmsTls.OFF;
        }
    }
   
    /**
     * Get the OMS TLS connection status selection as string
     * 
     * @param theConnStatus The connection status as enum
     * @return String The string representation
     */
    private String getOmsConnectionStatusAsString(IpNe.OmsTlsStatus theConnStatus)
    {
        if (theConnStatus == IpNe.OmsTlsStatus.SECURED)
        {
            return theConnStatusSecured;
        }
        else if (theConnStatus == IpNe.OmsTlsStatus.NOT_SECURED)
        {
            return theConnStatusNotSecured;
        }
        else
        {
            return thConnStatusNotConnected;
        }
    }

    /**
     * Updates the data model from GUI
     */
    private void updateLdapAddr()
    {
        // An empty field is stored as IpAddress.EMPTY_ADDRESS rather than as an IpAddress built
        // from an empty string.
        myAccManCopy.setPrimaryLdapIpAddress(myLdapAddrField.getAddress().isEmpty() ? IpAddress.EMPTY_ADDRESS : new IpAddress(
            myLdapAddrField.getAddress()));

        // The controller compares the value just written, so the pen appears only when the address
        // differs and disappears again if the user restores it.
        boolean isModified = myControl.hasLdapAddrChanged();
        myLdapAddrModifiedLabel.setIcon(isModified && !myControl.isInCommissioningWizard() ? myPenIcon : myHiddenPenIcon);
        myControl.viewEditedNotify(isModified);

        // the Port field is mandatory only when an address is set
        myLdapPortField.setMandatoryEntry(!myLdapAddrField.getAddress().isEmpty());

        // Port editing follows the new address text at once: empty or invalid text disables the
        // port.
        setLdapPortEditingEnabled(!myLdapAddrField.getAddress().isEmpty() && !myLdapAddrField.isInvalidEntry());
        if (myControl.isSecureLdapEnabled())
        {
            myLdapSecConnCheckbox.setEnabled(!myLdapAddrField.isInvalidEntry() && !myLdapAddrField.getAddress().isEmpty() && 
                                             !myLdapPortField.isInvalidEntry() && null != myLdapPortField.getValue());
        }
        // When the address is cleared or the port is blank, the port is filled with 389, the
        // well-known LDAP port; while processing is on, the document event from this setText runs
        // updateLdapPort, which stores 389 in the model.
        if ((myLdapAddrField.getAddress().isEmpty()) || (myLdapPortField.getText().length() == 0))
        {
            myLdapPortField.setText(Integer.toString(389));
            // This line comes after setText so that it overrides whatever icon updateLdapPort set
            // during that write.
            myLdapPortModifiedLabel.setIcon(myHiddenPenIcon);
        }
    }

    /**
     * Updates the data model from GUI
     */
    private void updateLdapPort()
    {
        // An empty or unparsable field gives null, which is stored as EMPTY_PORT, -1.
        Long thePort = (myLdapPortField.getValue());
        myAccManCopy.setPrimaryLdapIpPort(thePort == null ? EMPTY_PORT : thePort.intValue());

        boolean isModified = myControl.hasLdapPortChanged();
        // The pen needs a real port value, so a changed but empty port keeps the icon hidden.
        myLdapPortModifiedLabel.setIcon(isModified && !myControl.isInCommissioningWizard() && thePort != null ? myPenIcon : myHiddenPenIcon);
        if (myControl.isSecureLdapEnabled())
        {
            myLdapSecConnCheckbox.setEnabled(!myLdapAddrField.isInvalidEntry() && !myLdapAddrField.getAddress().isEmpty() && 
                                             !myLdapPortField.isInvalidEntry() && null != myLdapPortField.getValue());
        }
        myControl.viewEditedNotify(isModified);
    }

    /**
     * Updates the data model from GUI
     */
    private void updateCmpServerAddr()
    {
        // As with LDAP, an empty address is stored as IpAddress.EMPTY_ADDRESS.
        myCertifManCopy.setCmpServerAddress(myCmpServerAddrField.getAddress().isEmpty() ? IpAddress.EMPTY_ADDRESS : new IpAddress(
            myCmpServerAddrField.getAddress()));

        // the Port field is mandatory only when an address is set
        myCmpServerPortField.setMandatoryEntry(!myCmpServerAddrField.getAddress().isEmpty());

        // The CMP port, renewal spinners and CRL period are all enabled only while the CMP address
        // is valid and not empty, the same rule setEditingEnabled applies.
        setCmpPortEditingEnabled(!myCmpServerAddrField.isInvalidEntry() && !myCmpServerAddrField.getAddress().isEmpty());

        setExpirationDateEditingEnabled(!myCmpServerAddrField.isInvalidEntry() && !myCmpServerAddrField.getAddress().isEmpty());
        if (FlagManager.isCertSubjectNameClrUpdateSupported())
        {
            setCrlPeriodEditingEnabled(!myCmpServerAddrField.isInvalidEntry() && !myCmpServerAddrField.getAddress().isEmpty());
        }
        
        if (myCmpServerAddrField.getAddress().isEmpty())
        {
            // Clearing the address also clears the port; with processing on, that document event
            // reaches updateCmpServerPort, which stores EMPTY_PORT.
            myCmpServerPortField.setText("");
        }
        //restores the spinner values from the model if ip address field becomes empty
        if (myCmpServerAddrField.getAddress().isEmpty() && myControl.isRenewalTimeConfigEnabled())
        {
            // The spinners are reset from the values already stored in the model object.
            myCaExpirationDateSpinner.setValue(myCertifManCopy.getCaCertificateUpdateTime());
            myBtsExpirationDateSpinner.setValue(myCertifManCopy.getBtsCertificateUpdateTime());
        }
        
        // Unlike the LDAP handlers, this notifies true without asking the controller whether the
        // value actually changed.
        myControl.viewEditedNotify(true);
    }

    /**
     * Updates the data model from GUI
     */
    private void updateCmpServerPort()
    {
        // A null value, from empty text, is stored as EMPTY_PORT; this handler also always reports
        // an edit.
        Long thePort = myCmpServerPortField.getValue();
        myCertifManCopy.setCmpServerPort(thePort == null ? EMPTY_PORT : thePort.intValue());
        myControl.viewEditedNotify(true);
    }

    /**
     * Updates the data model from GUI
     */
    private void updateCertRepoAddr()
    {
        // This mirrors the CMP address handling: it stores EMPTY_ADDRESS when the field is empty,
        // makes the port mandatory only when an address is present, and enables the port only for
        // a valid, non-empty address.
        myCertifManCopy.setCertRepServerAddress(myCertifRepoAddrField.getAddress().isEmpty() ? IpAddress.EMPTY_ADDRESS : new IpAddress(
            myCertifRepoAddrField.getAddress()));
        // the Port field is mandatory only when an address is set
        myCertifRepoPortField.setMandatoryEntry(!myCertifRepoAddrField.getAddress().isEmpty());
        setCertifRepoPortEditingEnabled(!myCertifRepoAddrField.isInvalidEntry() && !myCertifRepoAddrField.getAddress().isEmpty());

        // An empty address also clears the port, which then arrives through updateCertRepoPort as
        // EMPTY_PORT.
        if (myCertifRepoAddrField.getAddress().isEmpty())
        {
            myCertifRepoPortField.setText("");
        }
        myControl.viewEditedNotify(true);
    }

    /**
     * Updates the data model from GUI
     */
    private void updateCertRepoPort()
    {
        // As with CMP, an empty port is stored as -1 and an edit is always reported.
        Long thePort = (myCertifRepoPortField.getValue());
        myCertifManCopy.setCertRepServerPort(thePort == null ? EMPTY_PORT : thePort.intValue());
        myControl.viewEditedNotify(true);
    }

    /**
     * Copies the subject name text into the certificate manager, then shows the pen and notifies
     * the controller according to hasCaSubjectNameChanged.
     */
    private void updateCaName()
    {
        myCertifManCopy.setCaSubjectName(myCaNameField.getText().isEmpty() ? "" : myCaNameField.getText());
        boolean isModified = myControl.hasCaSubjectNameChanged();
        myCaNameModifiedLabel.setIcon(isModified && !myControl.isInCommissioningWizard() ? myPenIcon : myHiddenPenIcon);
        myControl.viewEditedNotify(isModified);
    }
    
    /**
     * Updates the data model from GUI
     */
    private void updateCaRenewalTime()
    {
        // The spinner value is converted through its string form, so a value such as 30 is stored
        // as the int 30.
        if (null != myCaExpirationDateSpinner.getValue())
        {
            myCertifManCopy.setCaCertificateUpdateTime(Integer.parseInt(myCaExpirationDateSpinner.getValue().toString()));
            myControl.viewEditedNotify(true);
        }
        else 
        {
            // An empty spinner leaves the model unchanged, and the edited flag then depends only
            // on whether an earlier value already differs.
            myControl.viewEditedNotify(myControl.hasCaRenewalTimeChanged());
        }
   }
    
    /**
     * Updates the data model from GUI
     */
    private void updateBtsRenewalTime()
    {
        // set the value only when entered correctly
        if (null != myBtsExpirationDateSpinner.getValue())
        {
            // This handles the BTS spinner the same way as the CA spinner: it stores a present
            // value and reports an edit, and with no value it defers to the controller's change
            // check.
            myCertifManCopy.setBtsCertificateUpdateTime(Integer.parseInt(myBtsExpirationDateSpinner.getValue().toString()));
            myControl.viewEditedNotify(true);
        }
        else 
        {
            myControl.viewEditedNotify(myControl.hasBtsRenewalTimeChanged());
        }
    }
    
    /**
     * Updates the data model from GUI
     */
    private void updateCrlPeriod()
    {
        // set the value only when entered correctly
        if (null != myCrlPeriodSpinner.getValue())
        {
            // A present value is stored as an int; for example, a spinner showing 24 stores 24.
            myCertifManCopy.setCrlUpdatePeriod(Integer.parseInt(myCrlPeriodSpinner.getValue().toString()));
            myControl.viewEditedNotify(true);
        }
        // when spinner has no value store a value below the valid range
        else 
        {
            // Unlike the renewal handlers, an empty spinner writes 0 into the model, a value that
            // fails the 1..8760 check in setUsedModel.
            myCertifManCopy.setCrlUpdatePeriod(CRL_PERIOD_MIN - 1);
            myControl.viewEditedNotify(myControl.hasCrtPeriodChanged());
        }
    }    
    
    /**
     * Updates the data model from GUI
     */
    private void updateOmsTlsMode()
    {
        // The selected string is mapped back to the enum, and any item other than forced or
        // probing becomes OFF.
        myIpNeCopy.setOmsTls(getTlsOperModeAsEnumValue((String) myOmsTlsModeCombobox.getSelectedItem()));

        boolean isModified = myControl.hasOmsTlsModeChanged();
        myOmsTlsModeModifiedLabel.setIcon(isModified && !myControl.isInCommissioningWizard() ? myPenIcon : myHiddenPenIcon);
        myControl.viewEditedNotify(isModified);
    }

    /**
     * Updates the data model from GUI
     */
    private void updateBtsFirewall()
    {
        // The checkbox state is copied directly into the model, and the pen follows the
        // controller's comparison.
        myIpNeCopy.setBtsFirewallIcmpRespEnabled(myBtsFirewallCheckbox.isSelected());
        
        boolean isModified = myControl.hasBtsFirewallChanged();
        myBtsFirewallModifiedLabel.setIcon(isModified && !myControl.isInCommissioningWizard() ? myPenIcon : myHiddenPenIcon);
        myControl.viewEditedNotify(isModified);
    }

    /**
     * Updates the data model from GUI
     */
    private void updateSecureLdap()
    {
        // Ticking the box gives TLS, and unticking it gives TLS_OR_PLAIN_TEXT rather than the
        // value originally loaded.
        myAccManCopy.setLdapConnType(myLdapSecConnCheckbox.isSelected() ? AccountManager.LdapConnType.TLS : AccountManager.LdapConnType.TLS_OR_PLAIN_TEXT);
        
        boolean isModified = myControl.hasLdapConnTypeChanged();
        // The pen is also hidden while the LDAP address is required but missing.
        myLdapSecConnectionModifiedLabel.setIcon(isModified && !myControl.isInCommissioningWizard() && !myLdapAddrField.isRequiredButMissing() ? myPenIcon : myHiddenPenIcon);
        myControl.viewEditedNotify(isModified);
    }
    
    /**
     * Enables editing components related to LDAP port
     * 
     * @param newState
     */
    private void setLdapPortEditingEnabled(boolean newState)
    {
        // The port field, its caption, its range label and its pen label are switched together so
        // the whole port group looks disabled at once.
        myLdapPortField.setEnabled(newState);
        myLdapPortLabel.setEnabled(newState);
        myLdapPortRangeLabel.setEnabled(newState);
        myLdapPortModifiedLabel.setEnabled(newState);
    }
    
    /**
     * Enables editing components related to CMP server port
     * 
     * @param newState
     */
    private void setCmpPortEditingEnabled(boolean newState)
    {
        // The CMP port group has no modified label, so only the field and its two labels are
        // switched.
        myCmpServerPortField.setEnabled(newState);
        myCmpServerPortLabel.setEnabled(newState);
        myCmpServerPortRangeLabel.setEnabled(newState);
    }
    
    /**
     * Enables editing components related to Certification Repository server port
     * 
     * @param newState
     */
    private void setCertifRepoPortEditingEnabled(boolean newState)
    {
        myCertifRepoPortField.setEnabled(newState);
        myCertifRepoPortLabel.setEnabled(newState);
        myCertifRepoPortRangeLabel.setEnabled(newState);
    }
    
    /**
     * Enables editing components related to expiration status of certificates
     * 
     * @param newState
     */
    private void setExpirationDateEditingEnabled(boolean newState)
    {
        // Renewal spinners exist only in the wizard with renewal time configuration enabled, so
        // the call does nothing in any other mode.
        if (myControl.isRenewalTimeConfigEnabled() && myControl.isInCommissioningWizard())
        {
            myCaExpirationDateSpinner.setEnabled(newState);
            myRenewalTimeUnitLabel.setEnabled(newState);
            myRenewalTimeLimitsLabel.setEnabled(newState);
            myBtsExpirationDateSpinner.setEnabled(newState);
            myBtsRenewalTimeUnitLabel.setEnabled(newState);
            myBtsRenewalTimeLimitsLabel.setEnabled(newState);
        }
    }

    /**
     * Enables editing components related to CRL configuration period
     * 
     * @param newState
     */
    private void setCrlPeriodEditingEnabled(boolean newState)
    {
        // The condition repeats the one under which the CRL row is placed, so the spinner, which
        // exists in every mode, is enabled or disabled only where it is visible.
        if (myControl.isCmpConfigEnabled() && myControl.isInCommissioningWizard() && FlagManager.isCertSubjectNameClrUpdateSupported())
        {
            myCrlPeriodSpinner.setEnabled(newState);
            myCrlPeriodUnitLabel.setEnabled(newState);
            myCrlPeriodLimitsLabel.setEnabled(newState);
        }
    }
    
    /**
     * Enables editing components related to Certificate subject name
     * 
     * @param newState
     */
    private void setCaSubjectNameEditingEnabled(boolean newState)
    {
        // Outside the wizard the CA name field is left as it is, since it is not placed there.
        if (myControl.isInCommissioningWizard() && FlagManager.isCertSubjectNameClrUpdateSupported())
        {
            myCaNameField.setEnabled(newState); 
        }
    }
    
    /**
     * A spinner is valid only when it holds a value and its SpinnerIntegerModel number is not 0; a
     * model of any other type always counts as invalid.
     */
    private boolean isSpinnerValueValid(PSpinner theSpinner)
    {
        boolean isValid = false;
        //check if spinner has no value
        if (theSpinner.getValue() == null)
        {
            return isValid;
        }
        if (theSpinner.getModel() instanceof SpinnerIntegerModel)
        {
            // The number is read from the model rather than from getValue; for example, 0 gives
            // false and 7 gives true.
            isValid = (((SpinnerIntegerModel) theSpinner.getModel()).getNumber().intValue() != 0);
        }
        return isValid;
    }
}

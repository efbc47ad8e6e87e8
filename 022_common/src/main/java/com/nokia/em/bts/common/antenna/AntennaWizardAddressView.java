package com.nokia.em.bts.common.antenna;

import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.bts.common.util.ui.IpPTextField;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.jalsalor.widgets.balloon.Balloon;
import com.nokia.em.poseidon.widgets.ipfield.PIpAddressField;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.layout.PMatrixLayout;
import com.nokia.widgets.text.PValidationEvent;
import com.nokia.widgets.text.PValidationException;
import com.nokia.widgets.text.PValidationListener;
import com.nokia.widgets.util.PListFocusTraversalPolicy;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.text.BadLocationException;

import org.apache.log4j.Logger;

public final class AntennaWizardAddressView 
extends AntennaWizardPanelView 
implements ItemListener, PValidationListener {

    /**
     * Panel holding all the address related components.
     */
    private PPanel addressPanel;

    /**
     * Next panels are containing the address fields.
     */
    private PPanel ipPanel;
    private PPanel snPanel;
    private PPanel gwPanel;

    private AntennaWizardAddressController controller;

    private AntennaWizardView parentView;

    public AntennaWizardAddressView(AntennaWizardAddressController parCtrlr,
            AntennaWizardView parView) {
        super(parCtrlr, parView);
        controller = parCtrlr;
        parentView = parView;
        // A failed init is logged and not rethrown, so the view can still be constructed with an
        // incomplete layout.
        try {
            init();
        } catch (Exception ex) {
            theLogger.error("AntennaWizardAddressView initialization failed: ", ex);
        }
    }

    public void panelActivated() {
        try {
            initData();
        } catch (Exception e) {
            theLogger.error("PanelActivation failed: ", e);
        }
    }

    protected boolean isHwDefaultSelected() {
        return false;
    }

    protected String getIp() {
        return ipFields.getText();
    }

    protected String getSubnet() {
        return this.snFields.getText();
    }

    protected String getShortSubnetMask () {
        return this.snShortMaskField.getText();
    }

    protected String getGateway() {
        return this.gwFields.getText();
    }

    protected String getMac() {
        // This always returns the MAC from the single fixed row of arrMacAddresses.
        return arrMacAddresses[0][1];
    }

    protected void showIpAddressError() {
        showError(1);
    }

    protected void showSubnetError() {
        showError(2);
    }

    protected void showGatewayError() {
        showError(3);
    }

    protected void showMacError() {
        showError(4);
    }

    // ---------------------------------Private---------------------------------

    private PListFocusTraversalPolicy focusPolicy = new PListFocusTraversalPolicy();

    /**
     * IP, subnet and gateway address input fields
     */
    private final PIpAddressField ipFields      = new PIpAddressField();
    private final PIpAddressField snFields      = new PIpAddressField();
    private final PIpAddressField gwFields      = new PIpAddressField();

    private IpPTextField snShortMaskField;
    public static final int SHORT_MASK_FIELD_MAX_VALUE = 32; 

    /**
     * Error messages
     */
    private Balloon myErrorMessage;
    private Balloon myRTAUnavailableMessage;

    /**
     * Constants used in validation of IP, SN, GW and MAC addresses.
     *
     */
    private static final int IP_ERROR = 1;
    private static final int SN_ERROR = 2;
    private static final int GW_ERROR = 3;
    private static final int MAC_ERROR = 4;
    private static final int NUM_SUB_FIELDS = 4;
    
    private void init() throws Exception {

        infoLabel
        .setName("AntennaWizardAddressInfo");

        // Labels for the address fields: 
        PLabel ipLabel = new PLabel(getString("AntennaWizardAddressIp_Text"));
        ipLabel.setDisplayedMnemonic(getMnemonic("AntennaWizardAddressIp_Mnemonic"));
        ipLabel.setLabelFor(ipFields);
        ipLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

        PLabel snLabel = new PLabel(getString("AntennaWizardAddressSn_Text"));
        snLabel.setDisplayedMnemonic(getMnemonic("AntennaWizardAddressSn_Mnemonic"));
        snLabel.setLabelFor(snFields);
        snLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

        PLabel gwLabel = new PLabel(getString("AntennaWizardAddressGw_Text"));
        gwLabel.setDisplayedMnemonic(getMnemonic("AntennaWizardAddressGw_Mnemonic"));
        gwLabel.setLabelFor(gwFields);
        gwLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        
        // Field dimensions for IP, SN, GW and short SN (/ short mask) fields:
        Dimension dim3Field = new Dimension(30, 20); 
        Dimension dim2Field = new Dimension(35, 20); 

        final KeyHandler keyListener = new KeyHandler();
        
        this.ipFields.setPreferredSize(dim3Field);
        this.ipFields.addKeyListener(keyListener);

        this.snFields.setPreferredSize(dim3Field);
        this.snFields.addKeyListener(keyListener);

        this.gwFields.setPreferredSize(dim3Field);
        this.gwFields.addKeyListener(keyListener);
        
        // The short mask field gets this view as its listener, so every edit to it is passed
        // through validate().
        this.snShortMaskField = new IpPTextField(2, false, this);
        this.snShortMaskField.setPreferredSize(dim2Field);
        this.snShortMaskField.setBorder(BorderFactory.createEmptyBorder());
        
        // When focus leaves the subnet field, the short mask is recalculated. Together with
        // validate(), this keeps the /N field and the dotted subnet field showing the same mask in
        // both directions.
        this.snFields.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent fe) {
                // Split subnet address to four fields: *.*.*.*                
                String[] fields = extractIpSubfields (getSubnet(), NUM_SUB_FIELDS, ".");
                // Create short subnet mask and put it into appropriate field
                snShortMaskField.setText(createShortSubnetMask(fields));
            }
        });

        PMatrixLayout addressLayout =
                new PMatrixLayout(3, // cols
                        0,  // rows
                        12, // hgap
                        0, // vgap
                        0 // margin below titled border
                );
        addressLayout.setComponentVerticalAlignment(2);

        PMatrixLayout ipLayout =
                new PMatrixLayout(9, // cols
                        0, // rows
                        0, // hgap
                        0, // vgap
                        0 // margin below titled border
                );

        addressPanel = new PPanel(addressLayout);
        ipPanel = new PPanel(ipLayout);
        // All three address panels share the same 9-column layout instance, so their fields line
        // up in the same columns.
        snPanel = new PPanel(ipLayout);
        gwPanel = new PPanel(ipLayout);

        ipPanel.add(this.ipFields);
        snPanel.add(this.snFields);
        snPanel.add(getCharacterLabel("/"));
        snPanel.add(this.snShortMaskField);
        gwPanel.add(this.gwFields);

        addressPanel.add(ipLabel);
        addressPanel.add(Box.createHorizontalStrut(12));
        addressPanel.add(ipPanel);

        addressPanel.add(snLabel);
        addressPanel.add(Box.createHorizontalStrut(12));
        addressPanel.add(snPanel);

        addressPanel.add(gwLabel);
        addressPanel.add(Box.createHorizontalStrut(12));
        addressPanel.add(gwPanel);

        // The order of adds sets the tab order: IP, subnet, short mask, gateway. The policy is
        // assigned to each field at the end of init().
        this.focusPolicy.add(ipFields);
        this.focusPolicy.add(snFields);
        this.focusPolicy.add(snShortMaskField);
        this.focusPolicy.add(gwFields);

        // Main panel having the address panel as component
        PPanel mainPanel = new PPanel(new PMatrixLayout(1, // cols
                0,  // rows
                12, // hgap
                0, // vgap
                12 // margin below titled border
                ));

        mainPanel.add(addressPanel);

        // Set size for main panel
        Dimension dimSettings = new Dimension(WIDTH_ADDRESS, HEIGHT_ADDRESS);
        mainPanel.setPreferredSize(dimSettings);
        mainPanel.setMinimumSize(dimSettings);
        mainPanel.setMaximumSize(dimSettings);

        // Set panel backgrounds to USER_BACKGROUND
        mainPanel.putClientProperty("panelType", ClientProperties.PANEL_USER_BACKGROUND);
        addressPanel.putClientProperty("panelType", ClientProperties.PANEL_USER_BACKGROUND);
        ipPanel.putClientProperty("panelType", ClientProperties.PANEL_USER_BACKGROUND);
        snPanel.putClientProperty("panelType", ClientProperties.PANEL_USER_BACKGROUND);
        gwPanel.putClientProperty("panelType", ClientProperties.PANEL_USER_BACKGROUND);

        // Build the View
        localise(this);

        panelArea.add(mainPanel);
        setTitle(getString("AntennaWizardAddress_Title"));

        // Explicitly set FocusTraversalPolicy for fields
        this.gwFields.setFocusTraversalPolicy(this.focusPolicy);
        this.snFields.setFocusTraversalPolicy(this.focusPolicy);
        this.ipFields.setFocusTraversalPolicy(this.focusPolicy);
        this.snShortMaskField.setFocusTraversalPolicy(this.focusPolicy);
    } // private void init()

    private PLabel getCharacterLabel (String character) {
        PLabel label = new PLabel(character);
        label.setFont(dotFont);
        return label;
    }
    
    /**
     * Extracts integers from given string and put them to string array.<br>
     * For example, for IP address, String should be given in format:<br>
     * <sub-field 1>dot<sub-field 2>dot<sub-field 3>dot<sub-field 4><br> 
     * <br>
     * Here, each gap <sub-field N> is filled with integer value.<br>
     * 
     * @param address
     * @param numFields number of sub-fields e.g. for IP address = 4
     * @return String array containing only integer sub fields.
     */
    private String[] extractIpSubfields (String address, int numFields, String separator) {

        // Every element stays null unless the address splits into exactly numFields tokens. The
        // caller then passes those nulls into createShortSubnetMask.
        String[] subFields = new String [numFields];

        StringTokenizer parts = new StringTokenizer(address, separator);
        // A wrong token count is only logged at debug level. It does not throw, and the null array
        // is still returned.
        if (parts.countTokens() != numFields) {
            theLogger.debug("Invalid IP address encountered in antenna commissioning.");
        } else {
            int i = 0;
            while (parts.hasMoreTokens()) {
                subFields[i++] = parts.nextToken();
            }
        }
        return subFields;
    }
    
    /**
     * Initialize fields based on values stored by controller. If value not 
     * selected store default value ,-1,, but here it is replaced by empty 
     * string.
     */
    private void initData() throws Exception {
        String strTemp = controller.getIpAddress();
        String[] subFields = null;
        
        // The controller uses "-1" for a value that was never set. Such fields are left as they
        // are instead of showing "-1".
        if (!strTemp.equals("-1")) {
            this.ipFields.setText(strTemp);
        }

        strTemp = controller.getSubnet();
        if (!strTemp.equals("-1")) {
            this.snFields.setText(strTemp);
            
            subFields = extractIpSubfields(strTemp, NUM_SUB_FIELDS, ".");
            this.snShortMaskField.setText(createShortSubnetMask(subFields));
        }

        strTemp = controller.getGateway();
        if (!strTemp.equals("-1")) {
            this.gwFields.setText(strTemp);
        }

        // Any earlier RTA notice is closed first, so activating the panel again does not stack
        // balloons.
        if (myRTAUnavailableMessage != null) {
            myRTAUnavailableMessage.close();
        }
        
        if (!controller.isETADataAvailable()) {
            String strHeader = getString("AntennaWizardAddressRTAUnavailable_Headline_Text");
            String strMsg = getString("AntennaWizardAddressRTAUnavailable_Msg_Text");
            
            myRTAUnavailableMessage = new Balloon(this, this.parentView, 
                    strMsg, strHeader, 2);
            
            myRTAUnavailableMessage.showBalloon();
        }
    } //private void initData() throws Exception

    
    private String createShortSubnetMask (String[] subFields) {
        int i = 0;
        int j = 7; // Start checking from highest bit in first sub-field
        int subFieldValue;
        
        for (i = 0; i < NUM_SUB_FIELDS; i++) {
            subFieldValue = Tools.parseInt(subFields[i]);
            while ( (j >- 1) && ((((subFieldValue) >> j) & 1) != 0) ) {
                j--;
            }
            
            // Check if first "0" bit occurs or not. If not, shift to next subfield.
            if (j != -1) {
                break;
            } else {
                j = 7;
            }
        } // for (i = 0; i < NUM_SUB_FIELDS; i++)
        // When every octet is 255, the loop exits with i = 4 and j = 7, which gives 4*8 + 0 = 32.
        // A null or missing sub-field is passed to Tools.parseInt, so the result depends on what
        // that method returns for such input.
        return ((i * 8) + (7 - j))+ "";
    } // private String createShortSubnetMask (String[] subFields)

    private String createSubnetAddressFields(int subnetMask) {
        String[] fields = {"0", "0", "0", "0"}; // default
        // Fill in full 255 bytes
        int fullBytes = subnetMask / 8;
        int extraBits = subnetMask % 8;
        int lastFieldValue = 0;

        for (int i = 0; i < fullBytes; i++)
        {
            fields[i] = "255";
        }

        // Fill in last non-255 item
        if (extraBits > 0)
        {
            // Form item
            for (int i = 0; i < extraBits; i++)
            {
                // This sets the highest extraBits bits of the octet, starting at bit 7.
                lastFieldValue += 1 << (7 - i);
            }

            // Save it
            fields[fullBytes] = String.valueOf(lastFieldValue);
        }

        // Form actual Subnet address
        StringBuffer address = new StringBuffer();
        for (int i = 0; i < (fields.length - 1); i++)
        {
            address.append(fields[i]);
            address.append('.');
        }
        address.append(fields[fields.length - 1]);

        return address.toString();
    } // private String createSubnetAddressFields(int subnetMask)

    /**
     * Show error message
     * @param errorType IP_ERROR, SN_ERROR or GW_ERROR
     */
    private void showError(int errorType) {
    	// Only one error balloon stays open at a time. The previous one is closed before the new
    	// one is built.
    	if(myErrorMessage != null) {
    	    myErrorMessage.close();
    	}
        String strHeadline = "";
        String strMessage = "";
        JComponent comp;
        
        switch (errorType) {
        case IP_ERROR: // IP address error
                strHeadline = getString("AntennaWizardAddressIpHeader_Text");
                strMessage = getString("AntennaWizardAddressIpError_Text");
        		comp = this.ipFields;
        	break;
        case SN_ERROR: // Subnet address error
            strHeadline = getString("AntennaWizardAddressSnHeader_Text");
            strMessage = getString("AntennaWizardAddressSnError_Text");
            comp = this.snFields;
            break;
        case GW_ERROR: // Gateway address error
            strHeadline = getString("AntennaWizardAddressGwHeader_Text");
            strMessage = getString("AntennaWizardAddressGwError_Text");
            comp = this.gwFields;
            break;
        // MAC_ERROR and any other code come here. The balloon is anchored to the whole view, and
        // the headline stays empty.
        default:
            strMessage = getString("UnknownErrorSourceError_Text");
            comp = this;
        } // switch

        this.myErrorMessage = new Balloon(comp, // Component
                this.myParentView, 
                strMessage,
                strHeadline, // Headline
                0); // Type

        myErrorMessage.showBalloon();
    } // private void showError(int errorType)

    private void enableFields(boolean isEnabled) {
        ipFields.setEnabled(isEnabled);
        snFields.setEnabled(isEnabled);
        gwFields.setEnabled(isEnabled);
    }

    private final static Font dotFont = new Font("Dialog", Font.BOLD, 16);
    private static final int WIDTH_ADDRESS = 505;
    private static final int HEIGHT_ADDRESS = 358;

    private final static String[][] arrMacAddresses = { { "RET 1", "0E 00 00 02 01 02" } };

    /**
     * Logging interface
     */
    private static Logger theLogger = Logger.getLogger(AntennaWizardAddressView.class);
    
    private class KeyHandler extends KeyAdapter {
        public void keyReleased(KeyEvent e) {
            // The address panel is repainted after every key release in an address field.
            addressPanel.repaint();  
        }
    }

    /*
     * Disables the address fields while the item is selected.
     */
    public void itemStateChanged(ItemEvent ie) {
        // The address fields are disabled while the item is selected and enabled again when it is
        // deselected.
        enableFields(!(ie.getStateChange() == ItemEvent.SELECTED));
    } // public void itemStateChanged(ItemEvent ie)

    
    /*
     * Validates the short subnet mask and fills the subnet address fields from it.
     */
    public void validate(PValidationEvent e) throws PValidationException {
        String strText = "";
        
        try {
            strText = e.getDocument().getText(0,
                    e.getDocument().getLength());
            
        } catch (BadLocationException ble) {
            throw new PValidationException();
        }
        
        int shortSubNetMask = Tools.parseInt(strText);
        // Only the upper bound is checked here. Values up to 32 are turned into a dotted subnet
        // address, so the whole address follows whatever is typed in the short mask field.
        if (shortSubNetMask > SHORT_MASK_FIELD_MAX_VALUE) {
            throw new PValidationException();
        } else {
            // Clearing the mask field also clears the subnet address, rather than writing an
            // address for whatever number Tools.parseInt returns for an empty string.
            if ( (strText != null) && (strText.length() == 0) ) {
                snFields.setText(""); // Erase the subnet address field
            } else if (shortSubNetMask <= SHORT_MASK_FIELD_MAX_VALUE){
                String address = createSubnetAddressFields (shortSubNetMask);
                snFields.setText(address);          
            }
            
        }
    }

    public void closeErrorMessage () {
        if (myErrorMessage != null) {
            myErrorMessage.close();
        }
    }

} // public final class AntennaWizardAddressView

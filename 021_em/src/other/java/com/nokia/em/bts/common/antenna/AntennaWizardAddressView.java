/*
 * Builds the antenna wizard's address page: dotted fields for IP address, subnet mask and gateway,
 * plus a prefix-length field beside the mask. The two mask forms are kept in step both ways.
 * Losing focus on the dotted mask rewrites the prefix length through createShortSubnetMask, and
 * validate turns a prefix length into a dotted mask through createSubnetAddressFields. Each
 * activation reloads the values from AntennaWizardAddressController, where -1 means no value, and
 * shows a balloon when that controller reports the data as unavailable. The show*Error methods let
 * the controller point one error balloon at the failing field.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.bts.common.util.ui.IpPTextField;
import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.PPanel;
import com.jalsalor.widgets.balloon.Balloon;
import com.jalsalor.widgets.ipfield.PIpAddressField;
import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.layout.PMatrixLayout;
import com.jalsalor.widgets.text.PValidationEvent;
import com.jalsalor.widgets.text.PValidationException;
import com.jalsalor.widgets.text.PValidationListener;
import com.jalsalor.widgets.util.PListFocusTraversalPolicy;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.StringTokenizer;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.apache.log4j.Logger;

/**
*   This class shows the address panel of the wizard. It is responsible for
*   setting the proposed and current IP addresses, subnet masks and gateway
*   addresses.
**/
final public class AntennaWizardAddressView extends AntennaWizardPanelView implements ItemListener, PValidationListener
{
    private PPanel addressPanel;
    private PPanel ipPanel;
    private PPanel snPanel;
    private PPanel gwPanel;

    private AntennaWizardAddressController controller;

    private AntennaWizardView parentView;
    private PListFocusTraversalPolicy focusPolicy = new PListFocusTraversalPolicy();

    private final PIpAddressField ipFields = new PIpAddressField();
    private final PIpAddressField snFields = new PIpAddressField();
    private final PIpAddressField gwFields = new PIpAddressField();

    /**
     * Prefix-length field shown after the slash; it is built in init with this view passed in.
     */
    private IpPTextField snShortMaskField;
    /**
     * Upper limit for the prefix length; validate rejects anything above it.
     */
    final public static int SHORT_MASK_FIELD_MAX_VALUE = 32;

    /**
     * The single error balloon currently shown; showError closes it before opening the next.
     */
    private Balloon myErrorMessage;
    /**
     * Recreated on each activation when data is unavailable and closed first, so activations do
     * not stack balloons.
     */
    private Balloon myRTAUnavailableMessage;
    
    /**
     * Selectors for showError. MAC_ERROR has no case of its own there, so it gets the default text
     * anchored on the whole view.
     */
    private static final int IP_ERROR = 1;
    private static final int SN_ERROR = 2;
    private static final int GW_ERROR = 3;
    private static final int MAC_ERROR = 4;
    
    /**
     * A dotted address or mask has four octets.
     */
    private static final int NUM_SUB_FIELDS = 4;
    
    private static final Font dotFont = new Font( "Dialog", Font.BOLD, 16 );
    
    private static final int WIDTH = 505;
    private static final int HEIGHT = 358;

    /**
     * One label and address pair; getMac returns column 1 of row 0.
     */
    private static final String[][] arrMacAddresses =
    {
        {
            "RET 1",
            "0E 00 00 02 01 02"
        }
    };

    private static Logger theLogger = Logger.getLogger( AntennaWizardAddressView.class );
    
    /* ========================================================================
     * PUBLIC PART
     * ========================================================================
     */
    public AntennaWizardAddressView( final AntennaWizardAddressController controller,
        final AntennaWizardView parentView )
    {
        super( controller, parentView );
        this.controller = controller;
        this.parentView = parentView;
        // Init failures are logged and not rethrown, so the view can exist with only part of its
        // components.
        try
        {
            init();
        }
        catch( Exception e )
        {
            theLogger.error( "AntennaWizardAddressView initialization failed: ", e );
        }
    }

    /**
        This method is called by the controller to notify the view that
        the panel has been activated after a next or previous selection.
    **/
    public final void panelActivated()
    {
        // Errors from initData, such as a null value from the controller, are logged instead of
        // stopping the wizard.
        try
        {
            initData();
        }
        catch( Exception e )
        {
            theLogger.error( "PanelActivation failed: ", e );
        }
    }

    protected final boolean isHwDefaultSelected()
    {
        // Always false here.
        return ( false );
    }

    protected final String getIp()
    {
        return ( ipFields.getText() );
    }

    protected final String getSubnet()
    {
        return ( snFields.getText() );
    }

    protected final String getShortSubnetMask()
    {
        return ( snShortMaskField.getText() );
    }

    protected final String getGateway()
    {
        return ( gwFields.getText() );
    }

    /**
        Returns the mac-address of the RET. The address is currently
        hard-coded.
    **/
    protected final String getMac()
    {
        return ( arrMacAddresses[0][1] );
    }

    /**
        Shows an error message regarding the IP address.
    **/
    protected final void showIpAddressError()
    {
        showError( IP_ERROR );
    }

    /**
        Shows an error message regarding the subnet mask.
    **/
    protected final void showSubnetError()
    {
        showError( SN_ERROR );
    }

    /**
        Shows an error message regarding the gateway address.
    **/
    protected final void showGatewayError()
    {
        showError( GW_ERROR );
    }

    /**
        Shows an error message regarding the mac-address.
    **/
    protected final void showMacError()
    {
        showError( MAC_ERROR );
    }

    /* ========================================================================
     * PRIVATE PART
     * ========================================================================
     */

    /**
        Initializes the view.
    **/
    private final void init() throws Exception
    {
        infoLabel.setName( "AntennaWizardAddressInfo" );
        
        // Set labels and their mnemonics for the different fields
        PLabel ipLabel = new PLabel( getString( "AntennaWizardAddressIp_Text" ) );
        ipLabel.setDisplayedMnemonic( getMnemonic( "AntennaWizardAddressIp_Mnemonic" ) );
        ipLabel.setLabelFor( this.ipFields );
        ipLabel.setLabelType( ClientProperties.LABEL_SYSTEM_TEXT );

        PLabel snLabel = new PLabel( getString( "AntennaWizardAddressSn_Text" ) );
        snLabel.setDisplayedMnemonic( getMnemonic( "AntennaWizardAddressSn_Mnemonic" ) );
        snLabel.setLabelFor( this.snFields );
        snLabel.setLabelType( ClientProperties.LABEL_SYSTEM_TEXT );

        PLabel gwLabel = new PLabel( getString( "AntennaWizardAddressGw_Text" ) );
        gwLabel.setDisplayedMnemonic( getMnemonic( "AntennaWizardAddressGw_Mnemonic" ) );
        gwLabel.setLabelFor( this.gwFields );
        gwLabel.setLabelType( ClientProperties.LABEL_SYSTEM_TEXT );
        
        Dimension maxIPSize        = new Dimension( 30, 20 );
        Dimension shortSubnetMaskSize = new Dimension( 22, 20 );

        // One handler instance serves the three dotted fields; the prefix-length field does not
        // get it.
        KeyHandler handler = new KeyHandler();

        ipFields.setPreferredSize( maxIPSize );
        ipFields.addKeyListener( handler );

        snFields.setPreferredSize( maxIPSize );
        snFields.addKeyListener( handler );

        gwFields.setPreferredSize( maxIPSize );
        gwFields.addKeyListener( handler );
        
        snShortMaskField = new IpPTextField( 2, false, this );
        
        snShortMaskField.setPreferredSize( shortSubnetMaskSize );
        
        snFields.addFocusListener( new FocusAdapter()
        {
            public final void focusLost( final FocusEvent e )
            {
                String[] fields = extractIpSubfields( getSubnet(), NUM_SUB_FIELDS, "." );
                snShortMaskField.setText( createShortSubnetMask( fields ) );
            }
        } );

        PMatrixLayout pml          = new PMatrixLayout( 3, 0, 12, 0, 0 );
        PMatrixLayout pmlIpFields = new PMatrixLayout( 9, 0, 0, 0, 0 );
        
        pml.setComponentVerticalAlignment( 2 );
        
        addressPanel        = new PPanel( pml );

        ipPanel    = new PPanel( pmlIpFields );
        snPanel   = new PPanel( pmlIpFields );
        gwPanel = new PPanel( pmlIpFields );

        ipPanel.add( ipFields );
        snPanel.add( snFields );
        snPanel.add( getCharacterLabel( "/" ) );
        snPanel.add( snShortMaskField );
        gwPanel.add( gwFields );
        
        addressPanel.add( ipLabel );
        addressPanel.add( Box.createHorizontalStrut( 12 ) );
        addressPanel.add( ipPanel );
        
        addressPanel.add( snLabel );
        addressPanel.add( Box.createHorizontalStrut( 12 ) );
        addressPanel.add( snPanel );
        
        addressPanel.add( gwLabel );
        addressPanel.add( Box.createHorizontalStrut( 12 ) );
        addressPanel.add( gwPanel );
        
        // Tab order runs IP, dotted mask, prefix length, then gateway; the same policy is set on
        // each of the four fields below.
        focusPolicy.add( ipFields );
        focusPolicy.add( snFields );
        focusPolicy.add( snShortMaskField );
        focusPolicy.add( gwFields );
        
        PPanel topContent        = new PPanel( new PMatrixLayout( 1, 0, 12, 0, 12 ) );

        topContent.add( addressPanel );
        
        // Set top panel preferred size
        Dimension pd = new Dimension( WIDTH, HEIGHT );
        topContent.setPreferredSize( pd );
        topContent.setMinimumSize( pd );
        topContent.setMaximumSize( pd );
        
        topContent.putClientProperty( "panelType", ClientProperties.PANEL_USER_BACKGROUND );
        
        addressPanel.putClientProperty( "panelType", ClientProperties.PANEL_USER_BACKGROUND );
        ipPanel.putClientProperty( "panelType", ClientProperties.PANEL_USER_BACKGROUND );
        snPanel.putClientProperty( "panelType", ClientProperties.PANEL_USER_BACKGROUND );
        gwPanel.putClientProperty( "panelType", ClientProperties.PANEL_USER_BACKGROUND );
        
        localise( this );
        
        panelArea.add( topContent );
        
        setTitle( getString( "AntennaWizardAddress_Title" ) );
        gwFields.setFocusTraversalPolicy( focusPolicy );
        snFields.setFocusTraversalPolicy( focusPolicy );
        ipFields.setFocusTraversalPolicy( focusPolicy );
        snShortMaskField.setFocusTraversalPolicy( focusPolicy );
    }
    
    private final PLabel getCharacterLabel( final String text )
    {
        PLabel label = new PLabel( text );
        label.setFont( dotFont );

        return label;
    }
    
    /**
     * Splits ip on separator and returns an array of exactly fields entries. When the token count
     * differs, every entry stays null and only a debug line is logged. StringTokenizer skips empty
     * tokens, so "255..0.0" yields three tokens and is rejected.
     */
    private final String[] extractIpSubfields( final String ip, final int fields, final String separator )
    {
        String[] arrFields = new String[fields];
        StringTokenizer st = new StringTokenizer( ip, separator );
        
        if ( st.countTokens() != fields )
        {
            theLogger.debug( "Invalid IP address encountered in antenna commissioning." );
        }
        else
        {
            int cnt = 0;
            
            while ( st.hasMoreTokens() )
            {
                arrFields[cnt++] = st.nextToken();
            }
        }
        
        return ( arrFields );
    }

    /**
        Gets the initial data and sets it to the fields.
    **/
    private final void initData() throws Exception
    {
        String ip = null;

        // Get IP
        ip = controller.getIpAddress();
        
        // A value of -1 leaves the field as it is instead of writing the placeholder into it.
        if ( !ip.equals( "-1" ) )
        {
            ipFields.setText( ip );
        }

        // get SN
       String sn = controller.getSubnet();
        
        if ( !sn.equals( "-1" ) )
        {
            snFields.setText( sn );
            // The prefix field is only set when a subnet exists, from the same text written into
            // the dotted field.
            String[] fields = extractIpSubfields( sn, NUM_SUB_FIELDS, "." );
            
            snShortMaskField.setText( createShortSubnetMask( fields ) );
        }

        // get GW
        String gw = controller.getGateway();

        if ( !gw.equals( "-1" ) )
        {
            gwFields.setText( gw );
        }
        
        if ( myRTAUnavailableMessage != null )
        {
            myRTAUnavailableMessage.close();
        }
        
        if ( !controller.isETADataAvailable() )
        {
            String header = getString( "AntennaWizardAddressRTAUnavailable_Headline_Text" );
            String msg = getString( "AntennaWizardAddressRTAUnavailable_Msg_Text" );
            
            myRTAUnavailableMessage = new Balloon( this, parentView,
                    msg, header, 2 );
            
            myRTAUnavailableMessage.showBalloon();
        }
        

    }
    
    private final String createShortSubnetMask( final String[] fields )
    {
        int bitno = 7;
        int i = 0;

        for ( i = 0; i < NUM_SUB_FIELDS; ++i )
        {
            int subnetField = Tools.parseInt( fields[i] );
            
            while ( ( bitno > -1 ) && ( ( subnetField >> bitno & 1 ) != 0 ) )
            {
                --bitno;
            }
            
            if ( bitno != -1 )
            {
                break;
            }
            
            // else rollover to check next field
            bitno = 7;
        }
        
        return ( String.valueOf( i * 8 + ( 7 - bitno ) ) );
    }

    /**
     * Inverse of createShortSubnetMask: full octets become 255 and the remaining bits fill the
     * next octet from the top. For 20, blocks is 2 and rem 4, so val is 128 + 64 + 32 + 16 = 240
     * and the result is 255.255.240.0. A value of 32 gives four 255s, and rem is then 0, so
     * fields[blocks] is not touched.
     */
    private final String createSubnetAddressFields( final int maskValue )
    {
        String[] fields = { "0", "0", "0", "0" };

        int blocks = maskValue / 8;
        int rem = maskValue % 8;
        int val = 0;

        // fill in valid octets with applicable value
        for ( int i = 0; i < blocks; ++i )
        {
            fields[i] = "255";
        }

        if ( rem > 0 )
        {
            // partially masked octet, set its leading bits
            for ( int i = 0; i < rem; ++i )
            {
                val += ( 1 << ( 7 - i ) );
            }

            fields[blocks] = String.valueOf( val );
        }
        
        StringBuffer sb = new StringBuffer();
        
        for ( int i = 0; i < fields.length - 1; ++i )
        {
            sb.append( fields[i].toString() );
            sb.append( '.' );
        }
        
        sb.append( fields[fields.length - 1].toString() );
        
        return ( sb.toString() );
    }
    
    /**
        Shows an error message.
    **/
    private final void showError( final int infoSource )
    {
        if ( myErrorMessage != null )
        {
            myErrorMessage.close();
        }
        
        JComponent balloonView = this;
        String headerText = "";
        String infoText = "";
        
        switch ( infoSource )
        {
            case IP_ERROR:
                headerText = getString( "AntennaWizardAddressIpHeader_Text" );
                infoText = getString( "AntennaWizardAddressIpError_Text" );
                balloonView = ipFields;
                break;
                
            case SN_ERROR:
                headerText = getString( "AntennaWizardAddressSnHeader_Text" );
                infoText = getString( "AntennaWizardAddressSnError_Text" );
                balloonView = snFields;
                break;
            
            case GW_ERROR:
                headerText = getString( "AntennaWizardAddressGwHeader_Text" );
                infoText = getString( "AntennaWizardAddressGwError_Text" );
                balloonView = gwFields;
                break;
                
            default:
                infoText = getString( "UnknownErrorSourceError_Text" );
                balloonView = this;
                break;
        }
        
        myErrorMessage = new Balloon( balloonView, myParentView,
                infoText, headerText, 0 );
            
        myErrorMessage.showBalloon();
    }
    
    /**
     * Covers only the three dotted fields; the prefix-length field keeps its state.
     */
    private final void enableFields( final boolean status )
    {
        ipFields.setEnabled( status );
        snFields.setEnabled( status );
        gwFields.setEnabled( status );
    }

    public final void itemStateChanged( final ItemEvent ie )
    {
        // Fields are disabled while the item is selected and enabled again when it is deselected.
        enableFields( ie.getStateChange() != ItemEvent.SELECTED );        
    }
    
    public void validate( PValidationEvent event ) throws PValidationException
    {
        Document doc = event.getDocument();
        String str = "";
        
        try
        {
            // get string from textfield
            str = doc.getText( 0, doc.getLength() );
        }
        catch ( BadLocationException ble )
        {
            throw new PValidationException();
        }
        
        int value = Tools.parseInt( str );
        
        if ( value > SHORT_MASK_FIELD_MAX_VALUE )
        {
            throw new PValidationException();
        }
        
        // mask field empty
        if ( str.equals( "" ) )
        {
            snFields.setText( "" );
        }
        else
        {
            if ( value <= SHORT_MASK_FIELD_MAX_VALUE )
            {
                String address = createSubnetAddressFields( value );
                snFields.setText( address );
            }
        }
    }
    
    /* Close the error message balloon.
     */
    public void closeErrorMessage( )
    {
        // Does nothing when no error balloon was ever shown.
        if ( myErrorMessage != null )
        {
            myErrorMessage.close();
        }
    }

    /**
        This is an internal key handler.
    **/
    private class KeyHandler extends KeyAdapter
    {
        /**
            Updates the panel when key is released.
        **/
        public void keyReleased( KeyEvent e )
        {
            // Repaints the address panel after each key release in a dotted field, so the panel
            // reflects the typed text.
            addressPanel.repaint();
        }
    }
}

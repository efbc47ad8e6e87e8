/*
 * Shows a modal, resizable form with a checkbox and host, username and password fields that are
 * enabled only while the checkbox is ticked. The constructor builds the grid layout, syncs the
 * enabled state, localizes the components, then packs and restores the saved bounds. The checkbox
 * and the OK, Cancel and Help buttons each get a small listener that calls back into this dialog
 * or into its package-visible controller field. Callers fill and read the form through the setters
 * and getters, because model updates are ignored.
 */
package com.nokia.em.poseidon.gui.licence;

import com.nokia.em.poseidon.frameworks.i18n.ResourceNode;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingTarget;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.frameworks.mvc.swing.DialogView;
import com.nokia.widgets.WidgetConstants;
import com.nokia.widgets.buttons.HelpButton;
import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.layout.ButtonBarLayout;
import com.nokia.widgets.text.PTextField;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

/**
 * Dialog for configuring the FTP repository.
 */
public class LicenceDialog extends DialogView
{
    /** Listener for the FTP settings. */
    FtpSettingsController listener;
    
    /** Resources for this dialog. */
    private ResourceNode bundle;
    
    // "external" checkbox
    private JCheckBox useExternal = new JCheckBox();
    
    /** OK button. */
    private JButton okButton = new JButton();
    
    /** Cancel button. */
    private JButton cancelButton = new JButton();
    /**
     * Stays null until buildButtonPanel creates it during construction.
     */
    private HelpButton helpButton;
    
    // FTP configuration fields
    private PTextField ftpHost = new PTextField();
    /**
     * A password field, so getFtpPassword hands out a char array rather than a String.
     */
    private JPasswordField ftpPassword = new JPasswordField();
    private PTextField ftpPath = new PTextField();
    private PTextField ftpUsername = new PTextField();
    
    // FTP configuration labels
    private FormLabel usernameLabel = new FormLabel();
    private FormLabel passwordLabel = new FormLabel();
    private FormLabel hostLabel = new FormLabel();
    
    /** Decoded strings. */
    private static final String[] strings;
    
    /**
     * Runs before any dialog is constructed, so every constructor and layout call can rely on
     * strings being set.
     */
    static
    {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        
        for ( int n = 0; n < encoded.length; n++ )
        {
            char[] chars = encoded[n].toCharArray();
            int pos = 0;
            
            // XOR each character with a repeating five-value key
            do
            {
                int key;
                
                switch ( pos % 5 )
                {
                    case 0:
                        key = 21;
                        break;
                    case 1:
                        key = 14;
                        break;
                    case 2:
                        key = 73;
                        break;
                    case 3:
                        key = 82;
                        break;
                    default:
                        key = 56;
                        break;
                }
                
                chars[pos] = ( char ) ( chars[pos] ^ key );
                pos++;
            }
            while ( pos < chars.length );
            
            // intern() makes equal decoded strings share one instance.
            decoded[n] = new String( chars ).intern();
        }
        
        strings = decoded;
    }
    
    //~ Constructor ---------------------------------------------------------------------------------------------------
    
    /**
     * Construct licence dialog.
     *
     * @param listener  listener for the ftp settings.
     * @param model     model object.
     */
    public LicenceDialog( FtpSettingsController listener, LicenceDialog2 model )
    {
    	// DialogView also receives the controller; the field below keeps it typed as
    	// FtpSettingsController so the button listeners can call saveSettings, cancel and
    	// requestHelp on it.
    	super(listener, model);
        this.listener = listener;
        
        // The resources are looked up by this class, and the same bundle supplies the title here
        // and the localizer below.
        bundle = TranslatorFactory.getInstance().getResources( getClass() );
        
        setResizable( true );
        setTitle( bundle.getString( strings[1] ) );
        
        // The layout must exist before updateEnabledState, which reads the checkbox and toggles
        // the labels and fields that buildLayout creates.
        buildLayout();
        updateEnabledState();
        
        // Localization runs after buildLayout, so all named components are already inside the
        // dialog when the SwingTarget walks it.
        Localizer translator = LocalizerFactory.getLocalizer( strings[0] );
        translator.setResourceBundle( bundle );
        translator.localize( new SwingTarget( this ) );
        
        setModal( true );
        // pack() sizes the dialog to the preferred sizes; restoreBounds runs afterwards, so
        // whatever it sets is not overwritten by the packed size.
        pack();
        restoreBounds();
    }

	/**
	 * Model notifications are ignored, so the form changes only through the setters below.
	 */
	@Override
	public void onUpdate(View source, Object param) {
	
		// Do nothing
	}
    
    //~ Methods -------------------------------------------------------------------------------------------------------
    
    /**
     * Build dialog layout.
     */
    private void buildLayout()
    {
        // A left inset of 33 indents the form labels past the checkbox, which has a left inset of
        // 12, so the fields read as belonging to it.
        Insets labelInset = new Insets( 6, 33, 0, 0 );
        Insets buttonInset = new Insets( 12, 12, 0, 0 );
        JPanel contents;
        FormLabel label;
        GridBagConstraints gbc;
        
        // build base panel and components
        contents = new JPanel( new GridBagLayout() );
        
        // Name is set before localization, which runs later in the constructor.
        useExternal.setName( strings[8] );
        useExternal.setIconTextGap( 6 );
        useExternal.setBorderPainted( false );
        // Each user click re-runs updateEnabledState through onUseExternalChanged.
        useExternal.addActionListener( new UseExternalListener( this ) );
    
        // build use external checkbox
        gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.NORTHWEST;
        // Spans both columns, the label column and the field column, so row 0 holds only the
        // checkbox.
        gbc.gridwidth = 2;
        gbc.weightx = 1.0;
        gbc.insets = buttonInset;
        contents.add( useExternal, gbc );
        
        // description label, built but not added to the panel
        label = new FormLabel();
        label.setName( strings[7] );
        label.setLabelType( WidgetConstants.LABEL_TYPE_DESCRIPTION );
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets( 10, 24, 0, 0 );
        
        // FTP host label
        hostLabel = new FormLabel();
        hostLabel.setName( strings[2] );
        hostLabel.setLabelFor( ftpHost );
        hostLabel.setLabelType( WidgetConstants.LABEL_TYPE_FORM );
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = labelInset;
        contents.add( hostLabel, gbc );
        
        // FTP username label
        usernameLabel = new FormLabel();
        usernameLabel.setName( strings[6] );
        usernameLabel.setLabelFor( ftpUsername );
        usernameLabel.setLabelType( WidgetConstants.LABEL_TYPE_FORM );
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = labelInset;
        contents.add( usernameLabel, gbc );
        
        // FTP password label
        passwordLabel = new FormLabel();
        passwordLabel.setName( strings[9] );
        passwordLabel.setLabelFor( ftpPassword );
        passwordLabel.setLabelType( WidgetConstants.LABEL_TYPE_FORM );
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        // The extra bottom inset of 12 separates the last form row from the area below.
        gbc.insets = new Insets( 6, 33, 12, 0 );
        contents.add( passwordLabel, gbc );
        
        // FTP host field
        Dimension prefSize = new Dimension( 100, 20 );
        ftpHost.setName( strings[5] );
        ftpHost.setText( "" );
        ftpHost.setMinimumSize( prefSize );
        ftpHost.setPreferredSize( prefSize );
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        // The right inset of 12 keeps the fields off the dialog edge.
        gbc.insets = new Insets( 6, 12, 0, 12 );
        contents.add( ftpHost, gbc );
        
        // FTP username field
        ftpUsername.setName( strings[4] );
        ftpUsername.setText( "" );
        ftpUsername.setPreferredSize( prefSize );
        ftpUsername.setMinimumSize( prefSize );
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 2;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets( 6, 12, 0, 12 );
        contents.add( ftpUsername, gbc );
        
        // FTP password field
        ftpPassword.setName( strings[3] );
        ftpPassword.setText( "" );
        ftpPassword.setPreferredSize( prefSize );
        ftpPassword.setMinimumSize( prefSize );
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 3;
        gbc.anchor = GridBagConstraints.LINE_START;
        gbc.insets = new Insets( 6, 12, 12, 12 );
        contents.add( ftpPassword, gbc );

        // A zero-size panel with weighty 1.0 in row 4 takes all spare vertical space when the
        // resizable dialog grows, so the form rows stay at the top and the buttons stay below
        // them.
        JPanel spacer = new JPanel();
        spacer.setPreferredSize( new Dimension( 0, 0 ) );
        
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 4;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        
        contents.add( spacer, gbc );

        
        // add buttons
        gbc.gridx = 0;
        gbc.gridy = 5;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        contents.add( buildButtonPanel(), gbc );

        // add contents to dialog
        getContentPane().add( contents );
    }

    /**
     * Handles changes of the "use external" checkbox.
     */
    final void onUseExternalChanged()
    {
        // Called by UseExternalListener after each click on the checkbox.
        updateEnabledState();
    }
    
    /**
     * Build button panel.
     *
     * @return  button panel.
     */
    private JPanel buildButtonPanel()
    {
        JPanel buttonArea;
        
        // The button bar layout places OK, Cancel and Help; Help is added with an extra layout
        // constraint.
        buttonArea = new JPanel( new ButtonBarLayout() );
        
        okButton.setName( strings[11] );
        // OK saves the bounds and then asks the controller to save the settings.
        okButton.addActionListener( new ConfirmListener( this ) );
        buttonArea.add( okButton );
        
        cancelButton.setName( strings[10] );
        // Cancel saves the bounds and then forwards to the controller's cancel.
        cancelButton.addActionListener( new CancelListener( this ) );
        buttonArea.add( cancelButton );
        
        helpButton = new HelpButton();
        helpButton.addActionListener( new HelpListener( this ) );
        buttonArea.add( helpButton, strings[13] );
        buttonArea.putClientProperty(
            strings[12], WidgetConstants.DIALOG_BUTTON_PANEL
        );
        
        // Pressing Enter in the dialog fires OK and so runs ConfirmListener.
        getRootPane().setDefaultButton( okButton );
        setModal( true );
        
        return buttonArea;
    }
    
    /**
     * Forward to the listener's cancel action.
     */
    protected void confirm()
    {
        listener.cancel();
    }
    
    /**
     * Forward to the listener's help request.
     */
    protected void cancel()
    {
        listener.requestHelp();
    }
    
    /**
     * Set "use external" check state.
     *
     * @param useExternal  new state.
     */
    public void setUseExternal( boolean useExternal )
    {
        // setSelected does not fire ActionEvents, so UseExternalListener does not run; a caller
        // must call updateEnabledState afterwards for the fields to follow the new state.
        this.useExternal.setSelected( useExternal );
    }
    
    /**
     * Return "use external" check state.
     *
     * @return  use external check state.
     */
    public boolean isUseExternal()
    {
        return useExternal.isSelected();
    }
    
    /**
     * Set content of the FTP host text field.
     *
     * @param host  text.
     */
    public void setFtpHost( String host )
    {
        ftpHost.setText( host );
    }
    
    /**
     * Return content of the FTP host text field.
     *
     * @return  FTP host text.
     */
    public String getFtpHost()
    {
        return ftpHost.getText();
    }
    
    /**
     * Set content of the FTP username text field.
     *
     * @param username  text.
     */
    public void setFtpUsername( String username )
    {
        ftpUsername.setText( username );
    }
    
    /**
     * Return content of the FTP username text field.
     *
     * @return  FTP username text.
     */
    public String getFtpUsername()
    {
        return ftpUsername.getText();
    }
    
    /**
     * Return content of the FTP password field.
     *
     * @return  FTP password.
     */
    public char[] getFtpPassword()
    {
        // JPasswordField.getPassword returns a new array on each call, so the caller owns the
        // result and can clear it after use.
        return ftpPassword.getPassword();
    }
    
    /**
     * Update enabled state of the FTP controls, depending on
     * the "use external" check state.
     */
    public void updateEnabledState()
    {
        boolean enabled;
        
        // Every label and field follows the checkbox: ticked enables all of them, unticked
        // disables all of them, which is the state right after construction.
        enabled = useExternal.isSelected();
        hostLabel.setEnabled( enabled );
        passwordLabel.setEnabled( enabled );
        usernameLabel.setEnabled( enabled );
        
        ftpHost.setEnabled( enabled );
        ftpPassword.setEnabled( enabled );
        ftpPath.setEnabled( enabled );
        ftpUsername.setEnabled( enabled );
    }
}

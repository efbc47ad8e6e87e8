/*
 * Acts as the single event handler for the backhaul parameters panel: text edits, combo box
 * selections, button clicks, focus changes and auto-connect callbacks all come here and are passed
 * on to the panel or its controller. Text edits refresh the status, field state, URL link and
 * buttons, and they revalidate input. Removals from three backhaul fields are not validated on
 * each edit; those fields are validated in focusLost instead. Apply, auto-connect start and the
 * combo box's auto-connect entry are all blocked while master mode is active or the registry is
 * secured, and master mode is checked first. Save and load build or read parameter data only
 * through the controller.
 */
package com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.view;

import com.nokia.em.bts.common.autoconnect.AutoConnectCallback;
import com.nokia.em.bts.common.autoconnect.AutoConnectTask;
import com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.textfields.ParamTextField;
import com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.utils.BackhaulParamsBuilder;
import com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.utils.BackhaulParamsUtil;
import com.nokia.em.bts.common.autoconnect.util.AutoConnectUtil;
import com.nokia.em.bts.common.core.CoreAssetRegistry;
import com.nokia.em.bts.common.factory.FactoryConfig;
import com.nokia.em.bts.rp.master.MasterMode;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.gui.savechooser.SaveChooser;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserFactory;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserSettings;
import com.nokia.em.poseidon.util.file.ExtensionFileFilter;
import com.nokia.em.sitemgr.services.commission.CommissionDataListener;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

public class BackhaulParamsListener implements DocumentListener, ItemListener, ActionListener, FocusListener, AutoConnectCallback
{
    /**
     * Every handler reads from and writes to this panel, so it must be set before any listener
     * method runs.
     */
    BackhaulParamsPanel panel;
    /**
     * Texts for the save dialog, the default file name, the hint title and the name of the button
     * that focusLost ignores; they are built once when the class loads.
     */
    private static final String[] TEXTS = decode( "", "", "", "", "", "", "", "", "" );

    public BackhaulParamsListener( BackhaulParamsPanel panel )
    {
        this.panel = panel;
    }

    @Override
    public void insertUpdate( DocumentEvent e )
    {
        handleTextChange( e );
    }

    @Override
    public void removeUpdate( DocumentEvent e )
    {
        handleTextChange( e );
    }

    @Override
    public void changedUpdate( DocumentEvent e )
    {
        handleTextChange( e );
    }

    /**
     * The three DocumentListener callbacks all end here, so insert, remove and attribute changes
     * are handled the same way, apart from the validation skip at the end.
     */
    private void handleTextChange( DocumentEvent e )
    {
        Document doc = e.getDocument();

        // The first edit after a status or error message clears that message and its field
        // indicators, so stale feedback does not remain beside new input.
        if ( panel.isStatusShown() || panel.isErrorShown() )
        {
            panel.clearStatus();
            panel.resetIndicators();
        }

        panel.updateFieldState( doc );
        // The link text is rebuilt from the host, port and path fields on every edit to any of
        // them. The link is focusable only when the combined URL is non-empty.
        if ( panel.isUrlDocument( doc ) )
        {
            String combinedApn = AutoConnectUtil.buildUrl( panel.getHostField().getText(), panel.getPortField().getText(),
                    panel.getPathField().getText() );
            panel.getUrlLink().setFocusable( !combinedApn.isEmpty() );
            panel.getUrlLink().setText( combinedApn );
        }
        panel.updateButtons();

        // Removing characters from backhaul IP 1, IP 2 or subnet 2 skips validation, so partly
        // deleted values are not flagged while the user is typing. focusLost validates those
        // fields once they lose focus.
        if ( !( DocumentEvent.EventType.REMOVE.equals( e.getType() ) && isBackhaulField( doc ) ) )
        {
            panel.validateInput();
        }
    }

    private boolean isBackhaulField( final Document doc )
    {
        return  doc.equals( panel.getBackhaulIp1Field().getDocument() ) ||
                doc.equals( panel.getBackhaulIp2Field().getDocument() ) ||
                doc.equals( panel.getBackhaulSubnet2Field().getDocument() );
    }

    @Override
    public void actionPerformed( ActionEvent e )
    {
        // These are separate ifs rather than else-ifs, and the source is compared with each
        // control in turn.
        if ( e.getSource().equals( panel.getUrlLink() ) )
        {
            openUrl();
        }
        if ( e.getSource().equals( panel.getAutoConnectButton() ) )
        {
            runAutoConnect();
        }
        if ( e.getSource().equals( panel.getApplyButton() ) )
        {
            applyConfiguration();
        }
        if ( e.getSource().equals( panel.getSaveButton() ) )
        {
            saveConfigurationFile();
        }
    }

    private void openUrl()
    {
        String autoConnectUrl = panel.getUrlLink().getText();
        try
        {
            // An empty link text clears the URL instead of building a URL from an empty string.
            if ( autoConnectUrl.isEmpty() )
            {
                panel.getUrlLink().setURL( null );
            }
            else
            {
                panel.getUrlLink().setURL( new URL( autoConnectUrl ) );
            }
        }
        catch ( MalformedURLException e1 )
        {
            // A malformed URL is only printed, and the link keeps its previous URL.
            e1.printStackTrace();
        }
    }

    /**
     * This listener is handed to the task as its callback, which ties the task to
     * onAutoConnectModeSelected and onReset below.
     */
    private void runAutoConnect()
    {
        panel.clearStatus();
        panel.setAutoConnectTask( new AutoConnectTask( this ) );
        panel.startTask();
    }

    private void applyConfiguration()
    {
        // Master mode is checked first, then the secured state, and only then is the user asked to
        // confirm. No parameters are built unless all three steps pass.
        if ( MasterMode.isActive() )
        {
            panel.showMasterModeMessage();
        }
        else if ( CoreAssetRegistry.isSecured() )
        {
            panel.showSecuredMessage();
        }
        else if ( panel.confirmApply() )
        {
            BackhaulParamsBuilder builder = new BackhaulParamsBuilder( panel.getParameterFields() );
            panel.getController().applyParameters( builder.build() );
        }
    }

    private void saveConfigurationFile()
    {
        SaveChooser saveChooser = createSaveChooser( buildDefaultFileName() );
        saveChooser.showDialog( true );
        File saveChooserFile = saveChooser.getSelectedFile();

        // A null selection, as when the dialog is cancelled, saves nothing.
        if ( saveChooserFile != null )
        {
            BackhaulParamsBuilder builder = new BackhaulParamsBuilder( panel.getParameterFields() );
            panel.getController().saveParameters( builder.build(), saveChooserFile );
        }
    }

    private String buildDefaultFileName()
    {
        String dateFormat = TEXTS[6];
        String itemId = FactoryConfig.getBtsItemId();
        // When the item id is missing or empty, a translated placeholder is used in its place.
        if ( itemId == null || itemId.isEmpty() )
        {
            itemId = panel.translate( TEXTS[4] );
        }
        String acdate = new SimpleDateFormat( dateFormat ).format( new Date() );
        // The item id and the current date, formatted with the pattern in TEXTS[6], are passed to
        // the translated template as arguments 0 and 1.
        return MessageFormat.format( panel.translate( TEXTS[5] ), itemId, acdate );
    }

    private SaveChooser createSaveChooser( String defaultSaveChooserFilename )
    {
        // All dialog options are set on the chooser's own settings object, not on the one passed
        // to the factory.
        SaveChooser saveChooser = SaveChooserFactory.create( new SaveChooserSettings() );

        SaveChooserSettings settings = saveChooser.getSettings();
        settings.setDefaultFileName( defaultSaveChooserFilename );
        settings.setDialogTitle( panel.translate( TEXTS[1] ) );
        settings.setStartDirectory( FactoryConfig.getDefaultDirectory() );
        settings.setCategory( TEXTS[0] );
        settings.setParent( PoseidonRuntime.getInstance().getMainFrame() );

        ExtensionFileFilter filter = new ExtensionFileFilter( TEXTS[2], panel.translate( TEXTS[3] ) );
        settings.addFileFilter( filter );

        settings.setSaveListener( new CommissionDataListener( settings ) );
        return saveChooser;
    }

    /**
     * Uses the same master mode and secured guards as applyConfiguration. The status is cleared
     * only when auto-connect actually starts.
     */
    @Override
    public void onAutoConnectModeSelected( boolean dynamic, boolean staticOrAutoIp, boolean dhcp )
    {
        if ( MasterMode.isActive() )
        {
            panel.showMasterModeMessage();
        }
        else if ( CoreAssetRegistry.isSecured() )
        {
            panel.showSecuredMessage();
        }
        else
        {
            panel.clearStatus();
            panel.getController().startAutoConnect( dynamic, staticOrAutoIp, dhcp );
        }
    }

    @Override
    public void onReset()
    {
        panel.reset();
    }

    @Override
    public void focusGained( FocusEvent e )
    {
    }

    @Override
    public void focusLost( FocusEvent e )
    {
        String translatedText = null;
        Object eventSource = e.getSource();

        // If focus moved to the enabled button whose name matches TEXTS[8], no hint or check is
        // shown, so clicking that button is not interrupted.
        if ( isEnabledNamedButton( e.getOppositeComponent() ) ) return;

        // Only ParamTextField sources get an error key from their text. A non-null key shows a
        // hint, and the per-field checks below are then skipped.
        if ( e.getSource() instanceof ParamTextField )
        {
            translatedText = BackhaulParamsUtil.getErrorKey( ( (ParamTextField) e.getSource() ).getText() );
        }

        ParamTextField backhaulIp1 = panel.getBackhaulIp1Field();
        ParamTextField backhaulIp2 = panel.getBackhaulIp2Field();
        ParamTextField backHaulSubnet2 = panel.getBackhaulSubnet2Field();

        if ( translatedText != null )
        {
            panel.showFieldHint( (ParamTextField) e.getSource(), panel.translate( TEXTS[7] ),
                    panel.translate( translatedText ) );
        }
        else if ( eventSource.equals( panel.getBackhaulIp1Option() ) || eventSource.equals( backhaulIp1 ) )
        {
            panel.checkBackhaulIp1();
        }
        else if ( eventSource.equals( panel.getBackhaulIp2Option() ) || eventSource.equals( backhaulIp2 ) )
        {
            panel.checkBackhaulIp2();
        }
        else if ( eventSource.equals( panel.getBackhaulSubnet2Option() ) || eventSource.equals( backHaulSubnet2 ) )
        {
            panel.checkBackhaulSubnet2();
        }
        // Runs whether or not a hint was shown. It covers the validation that handleTextChange
        // skips for removals in these three fields.
        if ( eventSource.equals( backhaulIp1 ) || eventSource.equals( backhaulIp2 ) ||
                eventSource.equals( backHaulSubnet2 ) )
        {
            panel.validateInput();
        }
    }

    private boolean isEnabledNamedButton( final Component component )
    {
        // A null opposite component, for example when focus leaves the window, counts as not
        // matching. The Boolean.FALSE values are unboxed to false.
        if ( component == null ) return Boolean.FALSE;
        String buttonName = component.getName();
        if ( buttonName != null && component instanceof JButton )
        {
            ButtonModel openUrlModel = ( (AbstractButton) component ).getModel();
            return buttonName.equals( TEXTS[8] ) && openUrlModel.isEnabled();
        }
        return Boolean.FALSE;
    }

    @Override
    public void itemStateChanged( ItemEvent e )
    {
        if ( e.getSource().equals( panel.getFileComboBox() ) )
        {
            // JComboBox reports both the deselection and the new selection; only SELECTED is
            // handled, which also ignores the deselect that setSelectedIndex(-1) triggers.
            if ( e.getStateChange() != ItemEvent.SELECTED ) return;

            updateFileSelection();
        }
    }

    private void updateFileSelection()
    {
        if ( panel.getFileComboBox().getSelectedItem() instanceof ImageIcon )
        {
            // The icon entry starts auto-connect. The selection is cleared first, and the start is
            // queued with invokeLater so it runs after the current item event has finished.
            panel.getFileComboBox().setSelectedIndex( -1 );
            panel.clearStatus();
            SwingUtilities.invokeLater( new BackhaulParamsListener.AutoConnectStarter() );
        }
        else if ( panel.getFileComboBox().getSelectedItem() instanceof File )
        {
            File selected = (File) panel.getFileComboBox().getSelectedItem();
            if ( isExistingFile( selected ) )
            {
                panel.getController().loadParameters( selected );
            }
            else
            {
                panel.showFileNotFound();
            }
            // Clearing the selection after every file choice lets the same file be picked again,
            // because picking it again is then a selection change that fires SELECTED.
            panel.getFileComboBox().setSelectedIndex( -1 );
        }
    }

    class AutoConnectStarter implements Runnable
    {

        @Override
        public void run()
        {
            if ( MasterMode.isActive() )
            {
                panel.showMasterModeMessage();
            }
            else if ( CoreAssetRegistry.isSecured() )
            {
                panel.showSecuredMessage();
            }
            else
            {
                // Starts auto-connect with dynamic set to true and the static or auto IP and DHCP
                // options set to false, in the parameter order of onAutoConnectModeSelected.
                panel.getController().startAutoConnect( true, false, false );
            }
        }

    }

    private boolean isExistingFile( final File file )
    {
        // A null file counts as not existing, so the caller shows the file-not-found message
        // instead of loading.
        return file != null && file.exists();
    }

    // Restores the XOR-masked texts
    private static String[] decode( final String... encoded )
    {
        // Uses the same XOR scheme as the resolver's decoder, but with its own five-position key.
        String[] decoded = new String[encoded.length];
        for ( int index = 0; index < encoded.length; index++ )
        {
            char[] chars = encoded[index].toCharArray();
            for ( int position = 0; position < chars.length; position++ )
            {
                chars[position] = (char) ( chars[position] ^ maskAt( position ) );
            }
            decoded[index] = new String( chars ).intern();
        }
        return decoded;
    }

    private static int maskAt( final int position )
    {
        // For example, position 12 gives 12 % 5 = 2 and therefore 54.
        switch ( position % 5 )
        {
            case 0:
                return 105;
            case 1:
                return 61;
            case 2:
                return 54;
            case 3:
                return 19;
            default:
                return 101;
        }
    }

}

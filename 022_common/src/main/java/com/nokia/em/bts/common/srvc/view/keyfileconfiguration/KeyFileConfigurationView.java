package com.nokia.em.bts.common.srvc.view.keyfileconfiguration;

import com.nokia.em.bts.common.srvc.controller.KeyFileConfigurationController;
import com.nokia.em.bts.common.srvc.model.ServiceAccessState;
import com.nokia.em.bts.common.srvc.model.keyfileconfiguration.KeyFileValidationMessage;
import com.nokia.em.bts.common.srvc.view.AbstractServiceAccessView;
import com.nokia.em.bts.common.srvc.view.handler.ServiceAccessSendViewHandler;
import com.nokia.em.bts.common.srvc.view.handler.objects.KeyFileConfigurationTableHandlerComponents;
import com.nokia.em.bts.common.srvc.view.handler.objects.ServiceAccessSendComponent;
import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.custom.components.KeyFileChooser;
import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.handler.KeyFileConfigurationSendViewHandler;
import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.handler.KeyFileConfigurationTableHandler;
import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.listener.KeyFileChooserOverwriteListener;
import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.listener.KeyFileConfigurationImportActionListener;
import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.listener.KeyFileConfigurationScrollbarChangeListener;
import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.listener.KeyFileConfigurationSendActionListener;
import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.listener.KeyFileConfigurationViewVisibilityListener;
import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.listener.KeyFileSelectionListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.util.file.PFileFilter;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.buttons.PButton;

import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

import net.miginfocom.swing.MigLayout;

public class KeyFileConfigurationView extends AbstractServiceAccessView {

	public static final String VIEW_ID_STRING_KEY 										= "ServiceAccessSettings.KeyFileConfigurationTab.ID";
    private static final String VIEW_TITLE_STRING_KEY 									= "ServiceAccessSettings.KeyFileConfigurationTab.Title_Text";	
    private static final String KEY_FILE_CONFIGURATION_IMPORT_KEY_FILE_STRING_KEY 		= "ServiceAccessSettings.KeyFileConfiguration.ImportKeyFile_Text";
    private static final String KEY_FILE_CONFIGURATION_IMPORT_KEY_FILE_MNEMONIC_KEY 	= "ServiceAccessSettings.KeyFileConfiguration.ImportKeyFile_Mnemonic";
    private static final String KEY_FILE_CONFIGURATION_IMPORT_KEY_FILE_CHOOSER_NAME_STRING_KEY 		= "ServiceAccessSettings.KeyFileConfiguration.ImportKeyFileChooser";
    private static final String KEY_FILE_CONFIGURATION_IMPORT_KEY_FILE_OPEN_DIALOG_TITLE_STRING_KEY = "ServiceAccessSettings.KeyFileConfiguration.ImportKeyFile.OpenDialog_Title";
    private static final String KEY_FILE_CONFIGURATION_TEXT_FILE_FILTER_DESCRIPTION_STRING_KEY = "ServiceAccessSettings.KeyFileConfiguration.TextFileFilterDescription";
    private static final String KEY_FILE_CONFIGURATION_TEXT_FILE_FILTER_EXTENSION_STRING_KEY = "ServiceAccessSettings.KeyFileConfiguration.TextFileFilterExtension";
    private static final String TAB_MNEMONIC_KEY 										= "ServiceAccessSettings.KeyFileConfigurationTab.Mnemonic";
    
    private JScrollPane myKeyFileScrollPane;
    private PPanel mySendPanel;
    private KeyFileConfigurationTableHandler myTableHandler;
    private ActionListener myImportKeyButtonListener;
    private KeyFileChooser myKeyFileChooser;
    private PButton myImportKeyButton;
    
    public KeyFileConfigurationView( JButton theDefaultButton ) {
        super( theDefaultButton, VIEW_ID_STRING_KEY, VIEW_TITLE_STRING_KEY, TAB_MNEMONIC_KEY );
        setViewPanel(new PPanel());
        initializeComponents();
        layoutUI();
    }

    /**
     * Order matters: the chooser and import button must exist before the send view handler and
     * table handler take them, and the table handler must exist before the send listener, chooser
     * listener and scroll pane use it.
     */
    private void initializeComponents() {
    	KeyFileConfigurationController aController = new KeyFileConfigurationController();
    	initializeKeyFileChooser();
    	initializeImportKeyButton();
    	initTableHandler( aController );
    	initSendListener();
    	initImportKeyFileListener();
    	initSendViewHandler();
    	initializeScrollPane();
        initializeBottomPanel();
    } 

    private void initImportKeyFileListener() {
    	// Each getSendComponents call builds a new wrapper over the same shared labels, progress
    	// controller, send button and panel.
    	KeyFileSelectionListener<KeyFileValidationMessage> myChooserListener = new KeyFileChooserOverwriteListener( getViewID(), getTableHandler(), getSendComponents() );
    	myKeyFileChooser.setKeyFileSelectionListener( myChooserListener );
	}

	private void initSendViewHandler() {
    	// The send view handler gets the import button and chooser too, so send state can also
    	// govern the import controls.
    	myHandler = new KeyFileConfigurationSendViewHandler( getSendComponents(), myImportKeyButton, myKeyFileChooser );
	}

	/**
	 * Runs before the import button is built, because the import listener is handed this chooser.
	 */
	private void initializeKeyFileChooser() {
    	myKeyFileChooser = new KeyFileChooser();
    	myKeyFileChooser.setName( KEY_FILE_CONFIGURATION_IMPORT_KEY_FILE_CHOOSER_NAME_STRING_KEY );
    	myKeyFileChooser.setDialogTitle( getRB().getString( KEY_FILE_CONFIGURATION_IMPORT_KEY_FILE_OPEN_DIALOG_TITLE_STRING_KEY ) );
    	// The chooser opens in the runtime user home directory.
    	myKeyFileChooser.setCurrentDirectory( new File( PoseidonRuntime.getRuntime().getUserHome() ) );
    	// Only the resource-defined filter is offered; there is no "all files" choice.
    	myKeyFileChooser.setAcceptAllFileFilterUsed( false );
    	myKeyFileChooser.addChoosableFileFilter( new PFileFilter( getRB().getString( KEY_FILE_CONFIGURATION_TEXT_FILE_FILTER_EXTENSION_STRING_KEY ),
    			 								 getRB().getString( KEY_FILE_CONFIGURATION_TEXT_FILE_FILTER_DESCRIPTION_STRING_KEY ) ) );
	}

	private ServiceAccessSendComponent getSendComponents() {
		return ServiceAccessSendComponent.createInstance( myProgressLabel, myTextInfoLabel, myProgressController, mySendButton, getViewPanel() );
	}
	
	private KeyFileConfigurationTableHandlerComponents getTableHandlerComponents() {
		return new KeyFileConfigurationTableHandlerComponents( getViewPanel(), mySendButton, myImportKeyButton, myProgressLabel, myProgressBarModel );
	}
    
    /**
     * Needs myKeyFileChooser already set, because the listener keeps the chooser reference passed
     * here.
     */
    private void initializeImportKeyButton() {
    	myImportKeyButton = new PButton( getRB().getString( KEY_FILE_CONFIGURATION_IMPORT_KEY_FILE_STRING_KEY ) );
    	myImportKeyButton.setMnemonic( getRB().getMnemonic( KEY_FILE_CONFIGURATION_IMPORT_KEY_FILE_MNEMONIC_KEY ) );
    	myImportKeyButtonListener = new KeyFileConfigurationImportActionListener( myKeyFileChooser, getViewPanel(), myProgressController, myProgressLabel );
    	myImportKeyButton.addActionListener( myImportKeyButtonListener );
	}

	private void initSendListener() {
        // The table handler must already exist here; with a null handler the send listener would
        // hold null.
        mySendButton.addActionListener( new KeyFileConfigurationSendActionListener( getViewID(), myTableHandler ) );
    }
    
    private void initTableHandler( KeyFileConfigurationController theController ) {
    	myTableHandler = new KeyFileConfigurationTableHandler( theController, getTableHandlerComponents(), getDefaultButton() );
    }
    
    private void initializeScrollPane() {
        // The table is never scrolled sideways, so its columns must fit the panel width; rows
        // scroll vertically only when needed.
        myKeyFileScrollPane = new JScrollPane( myTableHandler.getTable() );
        myKeyFileScrollPane.setHorizontalScrollBarPolicy( ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER );
        myKeyFileScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED );
        // Viewport changes (scrolling and resizing) are passed to the table handler together with
        // the panel and this scroll pane.
        myKeyFileScrollPane.getViewport().addChangeListener( new KeyFileConfigurationScrollbarChangeListener( getViewPanel(), myTableHandler, myKeyFileScrollPane ) );
        // Shown and hidden events of the whole tab reach the table handler through this listener.
        getViewPanel().addComponentListener( new KeyFileConfigurationViewVisibilityListener( getTableHandler() ) );
    }
    
    private void initializeBottomPanel() {
    	mySendPanel = new PPanel();
    	// Bottom row: import button left, info label in the growing middle, send button pushed
    	// right.
    	mySendPanel.setLayout( new MigLayout( "insets 12px 0 0 0", "[][grow][grow, right]", "" ) );
    }

    /**
     * Must run after initializeComponents, since every component added here is created there.
     */
    private void layoutUI() {
    	getViewPanel().setLayout(new MigLayout( "insets 20px 20px 20px 20px",
    											"[grow][grow, right]",
                                         		"[]6px[]15px[][]" ) );
        
    	// The table spans all columns at full width and ends its row.
    	getViewPanel().add(myKeyFileScrollPane, "width 100%, span, wrap");

    	mySendPanel.add( myImportKeyButton );
    	mySendPanel.add( myTextInfoLabel );
    	mySendPanel.add( mySendButton, "wrap" );
    	
        getViewPanel().add( mySendPanel, "width 100%, span" );
    	// The progress label and progress view take the last two rows.
    	getViewPanel().add( myProgressLabel, "wrap" );
        getViewPanel().add(myProgressView);
    }
    
    public KeyFileConfigurationTableHandler getTableHandler() {
		return myTableHandler;
	}

    public ServiceAccessSendViewHandler<ServiceAccessState> getSendViewHandler(){
    	return myHandler;
    }

	/**
	 * Returns the table handler, not the send view handler; getSendViewHandler returns that one.
	 */
	public ServiceAccessSendViewHandler<ServiceAccessState> getHandler() {
		return myTableHandler;
	}
	
	/**
	 * Resets the send state first, then the table.
	 */
	public void resetView() {
		myHandler.reset();
		myTableHandler.reset();
	}

}

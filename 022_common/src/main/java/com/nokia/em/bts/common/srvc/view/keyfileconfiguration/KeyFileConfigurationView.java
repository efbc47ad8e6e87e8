/*
 * Builds the key file configuration tab: two combo boxes for the system account permission and key
 * continuation values, a single-selection list of the service and root user accounts, and one key
 * table per account, stacked as CardLayout cards so that picking an account shows its table. The
 * fields handler and both table handlers share one KeyFileConfigurationController. The Send button
 * is enabled only when a table or combo value differs from the controller data and both tables are
 * valid. Imports start from the import button, which opens a key file chooser with a selection
 * listener attached. A balloon on the list's root entry reports invalid root user keys.
 */
package com.nokia.em.bts.common.srvc.view.keyfileconfiguration;

import com.nokia.em.bts.common.srvc.controller.KeyFileConfigurationController;
import com.nokia.em.bts.common.srvc.model.keyfileconfiguration.KeyFileConfigurationModel;
import com.nokia.em.bts.common.srvc.model.ServiceAccessState;
import com.nokia.em.bts.common.srvc.model.keyfileconfiguration.KeyFileValidationMessage;
import com.nokia.em.bts.common.srvc.model.keyfileconfiguration.valueobject.KeyFileConfigurationValueObject;
import com.nokia.em.bts.common.srvc.view.AbstractServiceAccessView;
import com.nokia.em.bts.common.srvc.view.handler.ServiceAccessSendViewHandler;
import com.nokia.em.bts.common.srvc.view.handler.objects.KeyFileConfigurationFieldsHandlerComponents;
import com.nokia.em.bts.common.srvc.view.handler.objects.KeyFileConfigurationTableHandlerComponents;
import com.nokia.em.bts.common.srvc.view.handler.objects.ServiceAccessSendComponent;
import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.custom.components.KeyFileChooser;
import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.handler.KeyFileConfigurationFieldsHandler;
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
import com.jalsalor.widgets.balloon.Balloon;
import com.nokia.widgets.PComboBox;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.buttons.PButton;
import com.nokia.widgets.labels.PLabel;

import java.awt.CardLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.ListSelectionModel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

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
    private static final String ROOT_USER_INVALID_KEYS_HEADER_KEY 						= "ServiceAccessSettings.KeyFileConfiguration.RootUser.InvalidKeys_Header";
    private static final String ROOT_USER_INVALID_KEYS_TEXT_KEY 						= "ServiceAccessSettings.KeyFileConfiguration.RootUser.InvalidKeys_Text";

    /** The user account of the service user keys (first entry of the user account list). */
    public static final String SERVICE_USER_ACCOUNT = KeyFileConfigurationModel.SERVICE_USER_ACCOUNT;
    /** The user account of the root user keys (second entry of the user account list). */
    public static final String ROOT_USER_ACCOUNT = KeyFileConfigurationModel.ROOT_USER_ACCOUNT;
    /**
     * Position of the root entry in the account list built in initUserAcctList, where service is 0
     * and root is 1; the balloon is placed by this index, so the list order and this value must
     * stay in step.
     */
    private static final int ROOT_USER_ACCOUNT_INDEX = 1;
    
    private JScrollPane myKeyFileScrollPane;
    private PPanel mySendPanel;
    private KeyFileConfigurationTableHandler myTableHandler;
    private ActionListener myImportKeyButtonListener;
    private KeyFileChooser myKeyFileChooser;
    private PButton myImportKeyButton;
    private KeyFileConfigurationController myController;
    private KeyFileConfigurationTableHandler myRootUserTableHandler;
    private JScrollPane myRootUserKeyFileScrollPane;
    private PPanel myTablesPanel;
    private JList<String> myUserAcctList;
    private Balloon myUserAcctBalloon;
    private PLabel mySystemAcctPermEnableLabel;
    private PLabel myKeyContinuationLabel;
    private PComboBox mySystemAcctPermEnableComboBox;
    private PComboBox myKeyContinuationComboBox;
    private KeyFileConfigurationFieldsHandler myFieldsHandler;
    
    public KeyFileConfigurationView( JButton theDefaultButton ) {
        super( theDefaultButton, VIEW_ID_STRING_KEY, VIEW_TITLE_STRING_KEY, TAB_MNEMONIC_KEY );
        // The view panel is set first because nearly every init step reads getViewPanel(), and all
        // components are built before layoutUI places them.
        setViewPanel(new PPanel());
        initializeComponents();
        layoutUI();
    }

    private void initializeComponents() {
    	KeyFileConfigurationController aController = new KeyFileConfigurationController();
    	myController = aController;
    	// The chooser comes first because the import button's listener, the chooser selection
    	// listener and the send view handler all take it.
    	initializeKeyFileChooser();
    	initializeImportKeyButton();
    	// The fields and table handlers are built before the account list, whose cell renderer
    	// holds both table handlers, and before initializeScrollPane, which wraps their tables.
    	initFieldsHandler( aController );
    	initTableHandler( aController );
    	initUserAcctList();
    	initSendListener();
    	initImportKeyFileListener();
    	initSendViewHandler();
    	// The scroll panes and card panel must exist before layoutUI adds them; the list's
    	// selection listener also reads the card panel, but it only fires on selection changes
    	// after construction.
    	initializeScrollPane();
        initializeBottomPanel();
    } 

    private void initImportKeyFileListener() {
    	// The listener receives the view itself and a bundle of the progress label, info label,
    	// progress controller, Send button and view panel.
    	KeyFileSelectionListener<KeyFileValidationMessage> myChooserListener = new KeyFileChooserOverwriteListener( getViewID(), this, getSendComponents() );
    	myKeyFileChooser.setKeyFileSelectionListener( myChooserListener );
	}

	private void initSendViewHandler() {
    	// Stored in the inherited myHandler field, which getSendViewHandler returns and resetView
    	// resets.
    	myHandler = new KeyFileConfigurationSendViewHandler( getSendComponents(), myImportKeyButton, myKeyFileChooser );
	}

	private void initializeKeyFileChooser() {
    	myKeyFileChooser = new KeyFileChooser();
    	myKeyFileChooser.setName( KEY_FILE_CONFIGURATION_IMPORT_KEY_FILE_CHOOSER_NAME_STRING_KEY );
    	myKeyFileChooser.setDialogTitle( getRB().getString( KEY_FILE_CONFIGURATION_IMPORT_KEY_FILE_OPEN_DIALOG_TITLE_STRING_KEY ) );
    	// The chooser opens in the user's home directory as reported by the runtime.
    	myKeyFileChooser.setCurrentDirectory( new File( PoseidonRuntime.getRuntime().getUserHome() ) );
    	// With the accept-all filter switched off, the text file filter added next is the only
    	// filter offered.
    	myKeyFileChooser.setAcceptAllFileFilterUsed( false );
    	myKeyFileChooser.addChoosableFileFilter( new PFileFilter( getRB().getString( KEY_FILE_CONFIGURATION_TEXT_FILE_FILTER_EXTENSION_STRING_KEY ),
    			 								 getRB().getString( KEY_FILE_CONFIGURATION_TEXT_FILE_FILTER_DESCRIPTION_STRING_KEY ) ) );
	}

	private ServiceAccessSendComponent getSendComponents() {
		// Called separately by each consumer, so the bundle reflects the widget fields as they are
		// at the time of that call.
		return ServiceAccessSendComponent.createInstance( myProgressLabel, myTextInfoLabel, myProgressController, mySendButton, getViewPanel() );
	}
	
	private KeyFileConfigurationTableHandlerComponents getTableHandlerComponents() {
		// Each table handler gets its own components object wrapping the same panel, Send button,
		// import button, progress label and progress model, so both tables drive the same shared
		// widgets.
		return new KeyFileConfigurationTableHandlerComponents( getViewPanel(), mySendButton, myImportKeyButton, myProgressLabel, myProgressBarModel );
	}
    
    private void initializeImportKeyButton() {
    	myImportKeyButton = new PButton( getRB().getString( KEY_FILE_CONFIGURATION_IMPORT_KEY_FILE_STRING_KEY ) );
    	myImportKeyButton.setMnemonic( getRB().getMnemonic( KEY_FILE_CONFIGURATION_IMPORT_KEY_FILE_MNEMONIC_KEY ) );
    	// This needs myKeyFileChooser, so initializeKeyFileChooser must run first.
    	myImportKeyButtonListener = new KeyFileConfigurationImportActionListener( myKeyFileChooser, getViewPanel(), myProgressController, myProgressLabel, this );
    	myImportKeyButton.addActionListener( myImportKeyButtonListener );
	}

	private void initSendListener() {
        mySendButton.addActionListener( new KeyFileConfigurationSendActionListener( getViewID(), this ) );
    }
    
    private void initTableHandler( KeyFileConfigurationController theController ) {
    	// The two handlers share the controller, the default button and the view; they differ only
    	// in the account they are built for.
    	myTableHandler = new KeyFileConfigurationTableHandler( theController, getTableHandlerComponents(), getDefaultButton(), SERVICE_USER_ACCOUNT, this );
    	myRootUserTableHandler = new KeyFileConfigurationTableHandler( theController, getTableHandlerComponents(), getDefaultButton(), ROOT_USER_ACCOUNT, this );
    }

    /**
     * The system account permission and key continuation combo boxes with their labels; the
     * fields handler fills them from the controller. A change of their selection updates the
     * Send button.
     */
    private void initFieldsHandler( KeyFileConfigurationController theController ) {
    	mySystemAcctPermEnableLabel = new PLabel();
    	myKeyContinuationLabel = new PLabel();
    	mySystemAcctPermEnableComboBox = new PComboBox();
    	myKeyContinuationComboBox = new PComboBox();
    	KeyFileConfigurationFieldsHandlerComponents components = new KeyFileConfigurationFieldsHandlerComponents();
    	components.setSystemAcctPermEnableLabel( mySystemAcctPermEnableLabel );
    	components.setKeyContinuationLabel( myKeyContinuationLabel );
    	components.setsystemAcctPermEnableComboBox( mySystemAcctPermEnableComboBox );
    	components.setKeyContinuationComboBox( myKeyContinuationComboBox );
    	myFieldsHandler = new KeyFileConfigurationFieldsHandler( theController, components );
    	ItemListener comboListener = new ItemListener() {
    		public void itemStateChanged( ItemEvent e ) {
    			// A selection change fires DESELECTED for the old item and SELECTED for the new
    			// one; reacting only to SELECTED re-evaluates the Send button once per change.
    			if ( e.getStateChange() == ItemEvent.SELECTED ) {
    				// Uses the same rule as the rest of the view: enabled only if something
    				// differs from the controller data and both tables are valid.
    				mySendButton.setEnabled( isSendButtonEnabled() );
    			}
    		}
    	};
    	mySystemAcctPermEnableComboBox.addItemListener( comboListener );
    	myKeyContinuationComboBox.addItemListener( comboListener );
    }

    /**
     * The list of the two user accounts; the key table of the selected account is shown.
     */
    private void initUserAcctList() {
    	// The array order fixes the indices: service user at 0 and root user at 1, which
    	// ROOT_USER_ACCOUNT_INDEX relies on.
    	myUserAcctList = new JList<String>( new String[] { SERVICE_USER_ACCOUNT, ROOT_USER_ACCOUNT } );
    	myUserAcctList.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
    	myUserAcctList.setCellRenderer( new KeyFileConfigurationStateIconListCellRenderer( myTableHandler, myRootUserTableHandler ) );
    	// The first entry is selected before the listener is added, so this selection does not
    	// call showSelectedUserTable while myTablesPanel is still null.
    	myUserAcctList.setSelectedIndex( 0 );
    	myUserAcctList.addListSelectionListener( new ListSelectionListener() {
    		public void valueChanged( ListSelectionEvent e ) {
    			// Events fired while the selection is still adjusting, such as during a mouse
    			// drag, are skipped, so the card switches once per final selection.
    			if ( !e.getValueIsAdjusting() ) {
    				showSelectedUserTable();
    			}
    		}
    	} );
    }

    private void showSelectedUserTable() {
    	// Error balloons of both tables are closed before switching, so none stays open over a
    	// table that is being hidden.
    	myTableHandler.closeExistingErrorBalloon();
    	myRootUserTableHandler.closeExistingErrorBalloon();
    	// The card is then chosen by account name, which must equal the name the card was added
    	// under in initializeScrollPane.
    	closeUserAcctBalloonMessage();
    	( (CardLayout) myTablesPanel.getLayout() ).show( myTablesPanel, getSelectedUserAccount() );
    }
    
    private void initializeScrollPane() {
        myKeyFileScrollPane = new JScrollPane( myTableHandler.getTable() );
        myKeyFileScrollPane.setHorizontalScrollBarPolicy( ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER );
        myKeyFileScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED );
        // The change listener watches the viewport, so viewport changes reach the service user
        // table handler together with the view panel and this scroll pane.
        myKeyFileScrollPane.getViewport().addChangeListener( new KeyFileConfigurationScrollbarChangeListener( getViewPanel(), myTableHandler, myKeyFileScrollPane ) );
        // getTableHandler() is the service user handler; each table gets its own component
        // listener on the shared view panel.
        getViewPanel().addComponentListener( new KeyFileConfigurationViewVisibilityListener( getTableHandler() ) );

        myRootUserKeyFileScrollPane = new JScrollPane( myRootUserTableHandler.getTable() );
        myRootUserKeyFileScrollPane.setHorizontalScrollBarPolicy( ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER );
        myRootUserKeyFileScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED );
        myRootUserKeyFileScrollPane.getViewport().addChangeListener( new KeyFileConfigurationScrollbarChangeListener( getViewPanel(), myRootUserTableHandler, myRootUserKeyFileScrollPane ) );
        getViewPanel().addComponentListener( new KeyFileConfigurationViewVisibilityListener( myRootUserTableHandler ) );

        // One card per user account, named by the account.
        myTablesPanel = new PPanel();
        myTablesPanel.setLayout( new CardLayout() );
        myTablesPanel.add( myKeyFileScrollPane, SERVICE_USER_ACCOUNT );
        myTablesPanel.add( myRootUserKeyFileScrollPane, ROOT_USER_ACCOUNT );
    }
    
    private void initializeBottomPanel() {
    	mySendPanel = new PPanel();
    	// Only a 12px top inset; the three columns take the import button, the growing info label
    	// and the right-aligned Send button in the order they are added.
    	mySendPanel.setLayout( new MigLayout( "insets 12px 0 0 0", "[][grow][grow, right]", "" ) );
    }

    private void layoutUI() {
    	// Two columns with the labels left and the combos right-aligned; the row gaps are 6px
    	// between the two combo rows and 15px before the account list.
    	getViewPanel().setLayout(new MigLayout( "insets 20px 20px 20px 20px",
    											"[grow][grow, right]",
                                         		"[]6px[]15px[][]" ) );
        
    	getViewPanel().add( mySystemAcctPermEnableLabel );
    	getViewPanel().add( mySystemAcctPermEnableComboBox, "wrap" );
    	getViewPanel().add( myKeyContinuationLabel );
    	getViewPanel().add( myKeyContinuationComboBox, "wrap" );
    	// span takes all columns, so the account list sits alone on its row.
    	getViewPanel().add( myUserAcctList, "span, wrap" );
    	// The tables span all columns at full width and end their row.
    	getViewPanel().add(myTablesPanel, "width 100%, span, wrap");

    	mySendPanel.add( myImportKeyButton );
    	mySendPanel.add( myTextInfoLabel );
    	mySendPanel.add( mySendButton, "wrap" );
    	
        getViewPanel().add( mySendPanel, "width 100%, span" );
    	getViewPanel().add( myProgressLabel, "wrap" );
        getViewPanel().add(myProgressView);
    }
    
    public KeyFileConfigurationTableHandler getTableHandler() {
		return myTableHandler;
	}

    public ServiceAccessSendViewHandler<ServiceAccessState> getSendViewHandler(){
    	return myHandler;
    }

	public ServiceAccessSendViewHandler<ServiceAccessState> getHandler() {
		// Returns the service user table handler, not the handler that getSendViewHandler returns;
		// the root user table handler is not reachable through this method.
		return myTableHandler;
	}
	
	public void resetView() {
		// Resets the send handler, both tables and the combo fields, then closes the list balloon,
		// which the view owns itself.
		myHandler.reset();
		myTableHandler.reset();
		myRootUserTableHandler.reset();
		myFieldsHandler.reset();
		closeUserAcctBalloonMessage();
	}

	/**
	 * @return the controller of the key file configuration
	 */
	public KeyFileConfigurationController getController() {
		return myController;
	}

	/**
	 * @return the table handler of the service user keys
	 */
	public KeyFileConfigurationTableHandler getServiceUserTableHandler() {
		return myTableHandler;
	}

	/**
	 * @return the table handler of the root user keys
	 */
	public KeyFileConfigurationTableHandler getRootUserTableHandler() {
		return myRootUserTableHandler;
	}

	/**
	 * @return the table handler of the user account selected in the user account list
	 */
	public KeyFileConfigurationTableHandler getSelectedUserTableHandler() {
		// Any value other than the root account, including the fallback when nothing is selected,
		// maps to the service user handler.
		return ROOT_USER_ACCOUNT.equals( getSelectedUserAccount() ) ? myRootUserTableHandler : myTableHandler;
	}

	/**
	 * @return the user account selected in the user account list; the service user when none is
	 *         selected
	 */
	public String getSelectedUserAccount() {
		String selected = myUserAcctList.getSelectedValue();
		// With no selection, for example after the list selection is cleared, the service user is
		// assumed.
		return selected != null ? selected : SERVICE_USER_ACCOUNT;
	}

	/**
	 * @return the list of the user accounts
	 */
	public JList<String> getUserAcctList() {
		return myUserAcctList;
	}

	public PComboBox getSystemAcctPermComboBox() {
		return mySystemAcctPermEnableComboBox;
	}

	public PComboBox getKeyContinuationComboBox() {
		return myKeyContinuationComboBox;
	}

	/**
	 * @return the selected system account permission value
	 */
	public String getSystemAcctPermEnableValue() {
		// The cast expects string items; with nothing selected the result is null, which isSame
		// treats as matching a null or empty stored value.
		return (String) mySystemAcctPermEnableComboBox.getSelectedItem();
	}

	/**
	 * @return the selected key continuation value
	 */
	public String getKeyContinuationValue() {
		return (String) myKeyContinuationComboBox.getSelectedItem();
	}

	/**
	 * Sets the combo boxes back to the values held by the controller.
	 */
	public void initializeComboValues() {
		myFieldsHandler.updateComboValue();
	}

	/**
	 * @return true if a combo box value differs from the value held by the controller
	 */
	private boolean isComboValuesChanged() {
		// The controller data is read on every call, so the comparison always follows the
		// configuration currently held by the controller.
		KeyFileConfigurationValueObject data = myController.getData();
		return !isSame( getSystemAcctPermEnableValue(), data.getSystemAcctPermEnableValue() )
			|| !isSame( getKeyContinuationValue(), data.getKeyContinuationValue() );
	}

	private boolean isSame( String selected, String stored ) {
		// A null selection counts as unchanged when the stored value is null or empty: null
		// against "" is the same, "x" against null differs, and "x" against "x" is the same.
		return selected == null ? stored == null || stored.isEmpty() : selected.equals( stored );
	}

	/**
	 * @return true if a key table or a combo box value has been changed
	 */
	public boolean isTableChanged() {
		// Any one of three sources is enough: the service table, the root table or the combo
		// values.
		return myTableHandler.isTableChanged() || myRootUserTableHandler.isTableChanged() || isComboValuesChanged();
	}

	/**
	 * @return true if the key tables of both user accounts are valid
	 */
	public boolean isTableValid() {
		// Both tables must be valid even if only one changed, so an invalid root table also blocks
		// sending a service user change.
		return myTableHandler.isTableValid() && myRootUserTableHandler.isTableValid();
	}

	/**
	 * @return true when there is a change to send and everything is valid
	 */
	public boolean isSendButtonEnabled() {
		return isTableChanged() && isTableValid();
	}

	/**
	 * @return true if the root user account has invalid keys, which the user account list
	 *         tells with a balloon
	 */
	public boolean hasUserAcctBalloonValidationError() {
		// The root user table handler exists once the view is built.
		return myRootUserTableHandler != null && !myRootUserTableHandler.isTableValid();
	}

	/**
	 * Shows the balloon telling at the root user entry of the user account list that the root
	 * user keys are invalid.
	 */
	public void showRootUserBalloonMessage() {
		// Any earlier balloon is closed first, so at most one list balloon is open at a time.
		closeUserAcctBalloonMessage();
		// The balloon points at the root entry through ROOT_USER_ACCOUNT_INDEX, with its text and
		// header taken from the bundle.
		myUserAcctBalloon = new Balloon( myUserAcctList, ROOT_USER_ACCOUNT_INDEX, getViewPanel(),
				getRB().getString( ROOT_USER_INVALID_KEYS_TEXT_KEY ), getRB().getString( ROOT_USER_INVALID_KEYS_HEADER_KEY ), 2, 0 );
		myUserAcctBalloon.showBalloon();
	}

	/**
	 * Closes the balloon of the user account list, if one is shown.
	 */
	public void closeUserAcctBalloonMessage() {
		if ( myUserAcctBalloon != null ) {
			myUserAcctBalloon.close();
			// Clearing the field makes later calls, such as from resetView after a card switch, do
			// nothing.
			myUserAcctBalloon = null;
		}
	}

}

package com.nokia.em.poseidon.gui.certificate;

import com.nokia.em.poseidon.frameworks.alarm.PAlarmUtils;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.frameworks.mvc.swing.JPanelViewBase;
import com.nokia.em.poseidon.gui.certificate.CertificateUIFactory.PROPERTY;
import com.nokia.em.poseidon.gui.certificate.CmpServerValidator.VALIDATOR_TYPE;
import com.nokia.em.poseidon.gui.common.file.FileChooserBase;
import com.nokia.em.poseidon.services.certificate.event.CmpRegenerateCompletedEvent;
import com.nokia.em.poseidon.services.certificate.event.ReturnCmpConfigurationEvent;
import com.nokia.em.poseidon.services.certificate.event.ReturnCrlStatusEvent;
import com.nokia.em.poseidon.services.certificate.event.StatusEvent;
import com.nokia.em.poseidon.util.PSettings;
import com.jalsalor.widgets.balloon.Balloon;
import com.nokia.em.poseidon.widgets.ipfield.PIpAddressField;
import com.nokia.widgets.ipfield.rules.IpRule;
import com.nokia.widgets.ipfield.rules.IpRuleFactory;
import com.nokia.widgets.labels.PLabel;
import com.jalsalor.widgets.labels.PStaticLabel;
import com.jalsalor.widgets.layout.PButtonRowLayout;
import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.progress.ProgressFactory;
import com.nokia.widgets.progress.models.ProgressBarModel;
import com.nokia.widgets.spinner.PSpinner;
import com.nokia.widgets.spinner.SpinnerIntegerModel;
import com.nokia.widgets.text.PTextField;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

/**
 * The <code>CmpServerView</code> handles the GUI of the CMP and CR servers of
 * the NE.
 **/
public class CmpServerView extends JPanelViewBase implements FocusListener {
	
	private static final String REF_NUM_PATH = "CMP_server_refNum_path";
	private static final String PRE_SHARED_KEY_PATH = "CMP_server_preSharedKey_path";
	
	/** The controller of this application */
	private CertificateController myController;
	
	/** The address field for the CMP server */
	private PIpAddressField myCmpAddressField;
	
	/** The port field for the CMP server */
	private ModifiedTextField myCmpPortField;
	
	/** The reference number field */
	private PTextField myRefNumField;
	
	/** The CA subject name field */
	private PTextField mySubjectNameField;
	
	/** The preshared key field */
	private PTextField myPreSharedKeyField;
	
	/** The CA certificate renewal time spinner field */
	private PSpinner myCaRenewalTimeSpinner;
	
	/** The NE certificate renewal time spinner field */
	private PSpinner myNeRenewalTimeSpinner;
	
	/** The address field for the CR server */
	private PIpAddressField myCrAddressField;
	
	/** The port field for the CR server */
	private ModifiedTextField myCrPortField;
	
	/** The CRL update period spinner field */
	private PSpinner myCrlUpdatePeriodSpinner;
	
	/** The icon that shows that the relative field has been modified for the CMP address field*/
	private PLabel myCmpAddressPenIconLabel;
	
	/** The icon that shows that the relative field has been modified for the CMP port field*/
	private PLabel myCmpPortPenIconLabel;
	
	/** The icon that shows that the relative field has been modified for the reference number field*/
	private PLabel myRefNumPenIconLabel;
	
	/** The icon that shows that the relative field has been modified for the CA subject name field*/
	private PLabel myCaSubjectNamePenIconLabel;
	
	/** The icon that shows that the relative field has been modified for the CRL update period field*/
	private PLabel myCrlUpdatePeriodPenIconLabel;
	
	/** The icon that shows that the relative field has been modified for the preshared key field*/
	private PLabel myPreSharedKeyPenIconLabel;
	
	/** The icon that shows that the relative field has been modified for the CA certificate renewal time field*/
	private PLabel myCaRenewalPenIconLabel;
	
	/** The icon that shows that the relative field has been modified for the NE certificate renewal time field*/
	private PLabel myNeRenewalPenIconLabel;
	
	/** The icon that shows that the relative field has been modified for the CR address field*/
	private PLabel myCrAddressPenIconLabel;
	
	/** The icon that shows that the relative field has been modified for the CR port field*/
	private PLabel myCrPortPenIconLabel;
	
	/** The button used to browse for the reference number file */
	private JButton myRefNumButton;
	
	/** The button used to browse for the preshred key file */
	private JButton myPreSharedKeyButton;
	
	/** The button used to send the configuration to the NE */
	private JButton mySendButton;
	
	/** The button used to regenerate the certificates */
	private JButton myRegenerateButton;
	
	/** The button used to update the Crl */
	private JButton myUpdateCrlButton;

	/** 
	 * The controller that handles the progress bar, using the <code>ProgressFactory</code> 
	 **/
	private ProgressController myProgressController;
	
	/** The <code>ResourceBundle</code> of this application */
	private ResourceBundle myResourceBundle;
	
	/** The validator of this application */
	private CmpServerValidator myValidator;
	
	/** The balloon that is displayed when the configuration cannot be sent to the server */
	private Balloon myCannotSendBalloon;
	
	/** The PTextField that is currently associated with the displayed <code>myCannotSendBalloon</code>*/
	private PTextField myBalloonAttachedComponent;
	
	/** Flag that indicates whether a certain operation is ongoing*/
	private boolean myIsOperationOngoing;
	
	/** Flag that indicates whether the current configuration is valid */
	private boolean myIsValidConfiguration = true;
	
	/** Flag that indicates whether the last edited field has valid content */
	private boolean myIsCurrentFieldValid = true;
	
	/** 
	 * Flag used to avoid that clearing the fields when updating is considered
	 * an user modification 
	 **/
	private boolean myUpdatingFromElement;
	
	/** 
	 * The modification icon that is shown when a certain field has been 
	 * modified
	 **/
	private Icon myPenIcon;
	
	/** 
	 * The place holder icon that is inserted instead of displaying the 
	 * modification icon 
	 **/
	private Icon myHiddenPenIcon;
	
	/** The <code>PSettings</code> object used to store the last used path name */ 
	private PSettings mySettings;
	
	/** The issuer field of the CRL */
	private PStaticLabel myCrlIssuerField;
	
	/** The updated field of the CRL */
	private PStaticLabel myCrlUpdatedField;
	
	/** The next updated field of the CRL */
	private PStaticLabel myCrlNextUpdateField;
	
	/** The revoked fields of the CRL */
	private PStaticLabel myCrlRevokedField;
	
	/** Map that assigns the different <code>PTextField</code> of the Gui their validator type */
	private Map<PTextField, VALIDATOR_TYPE> myFieldToValidator;
	
	/** 
	 * The configuration model that keeps the information regarding the current configuration of the 
	 * NE and registers whether any changes have been done on the UI
	 **/
	private CmpConfigurationModel myConfigurationModel;
	
	/** Flag that indicates whether the mediator is available or not */
	private boolean myMediatorAvailable = true;
	
	/** The name of the NE */
	private String myNeName;

	/**
	 * Constructor of the view
	 *
	 * @param theController The controller of this application
	 */
	public CmpServerView(CertificateController theController) { 
		super(theController);
		myController = theController;
		myResourceBundle = I18n.getI18n().getBundle(getClass());
		myValidator = (CmpServerValidator) myController.getProperty(PROPERTY.CMP_VALIDATOR);
		myFieldToValidator = new HashMap<PTextField, VALIDATOR_TYPE>();
		mySettings = PSettings.getInstance();
		if(myController.getProperty(PROPERTY.NE_NAME)!=null) {
			myNeName = (String)myController.getProperty(PROPERTY.NE_NAME);
		} else {
			myNeName = myResourceBundle.getString("CertificateManagement.NeName_Text");
		}
		
		/* Build the UI */
		setLayout(new BorderLayout());
		add(buildUi(), BorderLayout.NORTH);
		/* Set localizers */
		Localizer localizer = LocalizerRegistry.lookup("swing");
		localizer.setResourceBundle(myResourceBundle);
		localizer.localizeObjectHierarchy(new SwingHierarchyIterator(this));
		
		// Baseline taken from the empty fields just built, with both renewal times at 365 and a
		// CRL update period of 1, the same values the spinners start with. No UI change is
		// reported before the first configuration arrives.
		myConfigurationModel = new CmpConfigurationModel( myCmpAddressField.getText(), myCrAddressField.getText(), 
				myCmpPortField.getText(), myCrPortField.getText(), myPreSharedKeyField.getText(), myRefNumField.getText(), 
				365, 365, mySubjectNameField.getText(), 1);
	}
	
	/** 
	 * Update the configuration of the CMP server according to the event 
	 * returned from the service proxy
	 * @param theEvent the event with the CMP server configuration
	 **/
	public void updateCmpConfiguration(ReturnCmpConfigurationEvent theEvent) {
		// While the user has unsaved edits, a configuration arriving from the NE is ignored so it
		// cannot overwrite them; only a running progress is closed, with the "send" text.
		if(myConfigurationModel.hasUiChanges()) {
			/* 
			 * If the user has modified some of the fields the event cannot be used to update
			 * the UI. Then only the progress has to be stopped
			 * */
			if(myIsOperationOngoing) {
				myProgressController.getModel().setProperty(
						"progresstext",
						myResourceBundle.getString("CmpPanel.Progress_Send"));
				resetProgress();
			}
			return;
		}
		// Raised before the fields are filled so the document and spinner listeners record the
		// incoming values as the new baseline instead of marking them as user edits. It is cleared
		// again only in resetProgress(), which therefore must run at the end of this method.
		myUpdatingFromElement = true;
		myCmpAddressField.setText(theEvent.getCmpAddress()!=null?theEvent.getCmpAddress():"");
		// The CMP port is editable only when the element reports a non-empty CMP address; a null
		// address gives an empty field and a disabled port.
		myCmpPortField.setEnabled((theEvent.getCmpAddress() != null) && 
				!theEvent.getCmpAddress().isEmpty());
		myCmpPortField.setText(theEvent.getCmpPort());
		myCrAddressField.setText(theEvent.getCrAddress()!=null?theEvent.getCrAddress():"");
		myCrPortField.setText(theEvent.getCrPort());	
		myCaRenewalTimeSpinner.setValue(theEvent.getCaRenewalTime());
		myNeRenewalTimeSpinner.setValue(theEvent.getNeRenewalTime());
		mySubjectNameField.setText(theEvent.getCaSubjectName());
		myCrlUpdatePeriodSpinner.setValue(theEvent.getCrlUpdatePeriod());
						
		//Enable fields 
		myCmpAddressField.setEnabled(true);
		myCrAddressField.setEnabled(true);
		myPreSharedKeyField.setEnabled(true);
		myRefNumField.setEnabled(true);
		mySubjectNameField.setEnabled(true);
		myCaRenewalTimeSpinner.setEnabled(true);
		myNeRenewalTimeSpinner.setEnabled(true);
		myCrlUpdatePeriodSpinner.setEnabled(true);
		// The model is filled from the fields after setText so that it holds exactly the text
		// shown, including "" for a null address. hasUiChanges() then returns false for a freshly
		// loaded configuration.
		myConfigurationModel.setCmpIpAddress(myCmpAddressField.getText());
		myConfigurationModel.setCmpPort(myCmpPortField.getText());
		myConfigurationModel.setCrIpAddress(myCrAddressField.getText());
		myConfigurationModel.setCrPort(myCrPortField.getText());
		myConfigurationModel.setCaRenewalTime(theEvent.getCaRenewalTime());
		myConfigurationModel.setNeRenewalTime(theEvent.getNeRenewalTime());
		myConfigurationModel.setCaSubjectName(mySubjectNameField.getText());
		myConfigurationModel.setCrlUpdatePeriod(theEvent.getCrlUpdatePeriod());

		// This is set after the generic enabling above, because the CR port must follow whether
		// the CR address is present, as the CMP port does.
		myCrPortField.setEnabled((theEvent.getCrAddress() != null) && 
				!theEvent.getCrAddress().isEmpty());
					
		if(myIsOperationOngoing) {
			myProgressController.getModel().setProperty(
					"progresstext",
					myResourceBundle.getString("CmpPanel.Progress_Send"));
		}
		resetProgress();
	}
	
	/** Method that is used to notify a change of the service proxy status.
     *  @param theEvent the event with the changed service proxy status
     */
	public void statusUpdated(StatusEvent theEvent) {
		switch(theEvent.getStatus()) {
			case NOT_AVAILABLE:
				myMediatorAvailable = false;
				break;
			default:
				myMediatorAvailable = true;
				break;
		}
		updateButtonStates();
    }
	
	/** 
	 * Set the visibility of the panel and sets the default button according to the 
	 * current status
	 * @param theValue <code>true</code> if the panel should be visible, <code>false</code>
	 * otherwise
	 **/
	@Override
	public void setVisible(boolean theValue) {
		super.setVisible(theValue);
		JRootPane myUsedRootPane=getRootPane();
		/* set the default button of the rootpane */
		if(theValue&&(myUsedRootPane!=null)){
			if(mySendButton.isEnabled()) {
				myUsedRootPane.setDefaultButton(mySendButton);
			} else {
				if(myRegenerateButton.isEnabled()) {
					myUsedRootPane.setDefaultButton(myRegenerateButton);
					}else{
				    myUsedRootPane.setDefaultButton(myController.retrieveDefaultButton());
					}
			}
		}
	}

	/** 
	 * Update the CRL information according to the event returned from the service proxy
	 **/
	public void updateCrlInformation(ReturnCrlStatusEvent theEvent) {
		
		/* The CRL fields are only updated if the UI has not been modified and CRL is supported */
		if(!myConfigurationModel.hasUiChanges() && myController.getProperty(PROPERTY.CRL_SUPPORT)!=null && 
				((Boolean)myController.
				getProperty(PROPERTY.CRL_SUPPORT)).booleanValue() ){
			// The time zone is taken from the last-update calendar, otherwise from the next-update
			// one, and both dates are formatted with it. An absent date is shown as a single
			// space.
			DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
			if(theEvent.getLastUpdate() !=null){
				dateFormat.setTimeZone(theEvent.getLastUpdate().getTimeZone());	
			} else {
				if(theEvent.getNextUpdate() !=null){
					dateFormat.setTimeZone(theEvent.getNextUpdate().getTimeZone());
				}
			}
			
			myCrlIssuerField.setText(theEvent.getCrlIssuer());
			myCrlUpdatedField.setText(theEvent.getLastUpdate() ==null?
					" ":dateFormat.format(theEvent.getLastUpdate().getTime())+
					PAlarmUtils.getTimezoneText(dateFormat.getTimeZone()));
			myCrlNextUpdateField.setText(theEvent.getNextUpdate() ==null?
					" ":dateFormat.format(theEvent.getNextUpdate().getTime())+
					PAlarmUtils.getTimezoneText(dateFormat.getTimeZone()));
			myCrlRevokedField.setText(""+theEvent.getRevokedCount());
	
			if(myIsOperationOngoing) {
				myProgressController.getModel().setProperty(
						"progresstext",
						myResourceBundle.getString("CmpPanel.Progress_Regenerated"));
			}
			resetProgress();
			//after regenerating reset default button to Regenerate & Update, not to Send.
			if(myRegenerateButton.isEnabled() && !mySendButton.isEnabled())	{	
				// getRootPane() can be null when the panel is not yet in a window; unlike
				// setVisible(), this call does not check for it.
				JRootPane myUsedRootPane=getRootPane();
				myUsedRootPane.setDefaultButton(myRegenerateButton);	
			}
			
			setTextFieldsEnabled(!myIsOperationOngoing);
		}else{

			if(myIsOperationOngoing) {
				resetProgress();
			}

			setTextFieldsEnabled(!myIsOperationOngoing);
		}
	}

	/**
	 * Regeneration has been completed
	 * @param theEvent the event of the regeneration
	 */
	public void cmpRegenerateCompleted(CmpRegenerateCompletedEvent theEvent) {
		myProgressController.getModel().setProperty("progresstext", myResourceBundle.getString("CmpPanel.Progress_Regenerated"));
		resetProgress();
		setTextFieldsEnabled(!myIsOperationOngoing);

		JRootPane myUsedRootPane=getRootPane();
		myUsedRootPane.setDefaultButton(myController.retrieveDefaultButton());

	}
	
	/** 
	 * This method is called when an ongoing operation fails. It brings the panel back to the state 
	 * it had before the operation
	 */
	public void ongoingOperationFailed() {
		// Do nothing if no operation was ongoing
		if(!myIsOperationOngoing) {
			return;
		}
		myProgressController.getModel().setProperty(
				"progresstext",
				myResourceBundle.getString("CmpPanel.Progress_SendingFailed"));
		myProgressController.stop();
		myProgressController.getModel().setActionButtonEnabled(false);
		myIsOperationOngoing = false;
		updateButtonStates();
		updateRefreshTimer();
		checkIfConfigured();
		setTextFieldsEnabled(!myIsOperationOngoing);
	}
	
	/**
	 * Called when the tabbed pane is changed from either some other panel to this one
	 * or vice versa.
	 * @param theEvent the Event indicating that the tabbed pane has been changed
	 */
	protected void tabbedPaneChanged(ChangeEvent theEvent) {
		/* Hide the balloon if it is visible */
		if(myCannotSendBalloon!=null) {
			myCannotSendBalloon.hide();
		}
	}
	
	/**
	 * Builds the GUI in a single <code>JPanel</code>
	 * @return the built JPanel
	 **/
	private JPanel buildUi() {
		initUiComponents();
		JPanel myContentPanel;
		GridBagConstraints myCons;
		int myRow = 0;	
		PLabel myCrLabel, myCmpAddressLabel,myCrAdressLabel, myCmpPortLabel,
			myCrPortLabel, myPreSharedKeyLabel, myRefNumLabel, myCmpTitleLabel;
		JPanel myButtonPanel;
		PButtonRowLayout myButtonLayout;
		ProgressBarModel myProgressModel;
		
		boolean myIsCrlSupported = (myController.getProperty(PROPERTY.CRL_SUPPORT)!=null && 
				((Boolean)myController.getProperty(PROPERTY.CRL_SUPPORT)).booleanValue());
		
		boolean myIsRenewalTimeSupported = (myController.getProperty(PROPERTY.CERTIFICATE_RENEWAL_TIME_SUPPORT)!=null && 
				((Boolean)myController.getProperty(PROPERTY.CERTIFICATE_RENEWAL_TIME_SUPPORT)).booleanValue());
		
		boolean myIsCaSubject = (myController.getProperty(PROPERTY.CA_SUBJECT_NAME_SUPPORTED)!=null && 
				((Boolean)myController.getProperty(PROPERTY.CA_SUBJECT_NAME_SUPPORTED)).booleanValue());
		
		/* Get the supported crl update period range */
		int[] myCrlUpdatePeriod;
		if(myController.getProperty(PROPERTY.CRL_UPDATE_PERIOD_SUPPORTED)!=null) {
			myCrlUpdatePeriod = (int[])myController.getProperty(PROPERTY.CRL_UPDATE_PERIOD_SUPPORTED);
		} else {
			myCrlUpdatePeriod	 = null;
		}
		
		/* Get CMP server port range */
		int[] myCmpServerPortRange;
		if(myController.getProperty(PROPERTY.CMP_SERVER_PORT_RANGE)!=null) {
			myCmpServerPortRange = (int[])myController.getProperty(PROPERTY.CMP_SERVER_PORT_RANGE);
		} else {
			// Default CMP port range when the controller gives none; the CR port label below shows
			// the same range.
			myCmpServerPortRange = new int[] {1, 65535};
		}

		myContentPanel=new JPanel(new GridBagLayout());
		myCons=new GridBagConstraints();

		myCons.gridx=0;
		myCons.gridy=myRow++;
		myCons.gridwidth=GridBagConstraints.REMAINDER;
		myCons.gridheight=1;
		myCons.weightx=1.0;
		myCons.anchor=GridBagConstraints.NORTHWEST;
		myCons.fill=GridBagConstraints.HORIZONTAL;
		myCons.insets=new Insets(12,12,0,12);
		myCmpTitleLabel = PLabel.createTitle(myResourceBundle.getString("CmpPanel.CmpTabTitle_Text"));
		myContentPanel.add(myCmpTitleLabel,myCons);
		
		myCrLabel = PLabel.createTitle(myResourceBundle.getString("CmpPanel.crTitle_Text"));
		
		myButtonLayout=new PButtonRowLayout();
		myButtonLayout.setHMargin(6);
		myButtonPanel=new JPanel(myButtonLayout);
		
		myCmpAddressLabel = PLabel.createSystemText(myResourceBundle.getString("CmpPanel.Address_Text"));
		myCmpAddressLabel.setLabelFor(myCmpAddressField);
		myCmpAddressLabel.setDisplayedMnemonic(myResourceBundle.getMnemonic("CmpPanel.CmpAddress_Mnemonic"));
			
		myRefNumLabel = PLabel.createSystemText(myResourceBundle.getString("CmpPanel.RefNum_Text"));
		myRefNumLabel.setLabelFor(myRefNumField);
		myRefNumLabel.setDisplayedMnemonic(myResourceBundle.getMnemonic("CmpPanel.RefNum_Mnemonic"));	
	
		myPreSharedKeyLabel=PLabel.createSystemText(myResourceBundle.getString("CmpPanel.Psk_Text"));
		myPreSharedKeyLabel.setLabelFor(myPreSharedKeyField);
		myPreSharedKeyLabel.setDisplayedMnemonic(myResourceBundle.getMnemonic("CmpPanel.Psk_Mnemonic"));
			
		myCrAdressLabel = PLabel.createSystemText(myResourceBundle.getString("CmpPanel.Address_Text"));	
		myCrAdressLabel.setLabelFor(myCrAddressField);
		myCrAdressLabel.setDisplayedMnemonic(myResourceBundle.getMnemonic("CmpPanel.CrAddress_Mnemonic"));
	
		myProgressModel = (ProgressBarModel)myController.getProperty(CertificateUIFactory.PROPERTY.CMP_PROGRESS_MODEL);
		if(myProgressModel==null) {
			myProgressController = ProgressFactory.createProgressBarControl();
			myProgressController.getModel().setProperty("indeterminated", true);
			myProgressController.getModel().setActionButtonEnabled(false);
			myProgressModel = (ProgressBarModel) myProgressController.getModel();
		} else {
			myProgressController = ProgressFactory.createProgressBarControl(myProgressModel);
		}
		myProgressModel.setProgressState(2);
		myProgressModel.setProperty("elapsedtime", 0);
		myProgressModel.setProgressText(" ");
		
		
		//ADD Cmp
		myCons.gridwidth=1;
		myCons.weightx=0;
		myCons.anchor=GridBagConstraints.NORTHWEST;
		myCons.gridy=myRow++;
		myCons.fill=GridBagConstraints.NONE;
		myCons.insets=new Insets(12,12,0,0);
		myContentPanel.add(myCmpAddressLabel,myCons);
		
		myCons.gridx=1;
		myCons.insets=new Insets(12,1,0,2);
		myContentPanel.add(myCmpAddressPenIconLabel,myCons);
		
		myCons.gridx=2;
		myCons.insets=new Insets(12,0,0,0);
		myContentPanel.add(myCmpAddressField,myCons);
		
		myCons.gridx=3;	
		myCons.insets=new Insets(12,12,0,0);
		PLabel myCmpPortTempField=myCmpPortField.getLabelFor();
		myContentPanel.add(myCmpPortTempField,myCons);
		
		myCons.gridx=4;
		myCons.insets=new Insets(12,1,0,2);
		myContentPanel.add(myCmpPortPenIconLabel,myCons);
		
		myCons.gridx=5;
		myCons.insets=new Insets(12,0,0,0);
		myContentPanel.add(myCmpPortField,myCons);
		
		myCons.gridx=6;
		myCons.insets=new Insets(12,6,0,0);		
		PLabel myCmpPortRangeField=PLabel.createRangeLabel("["+myCmpServerPortRange[0]+"..."+myCmpServerPortRange[1]+"]");
		myContentPanel.add(myCmpPortRangeField,myCons);
		
		if(myIsCaSubject) {
			//ADD CA Subject Name
			myCons.gridy=myRow++;
			myCons.gridx=0;
			myCons.insets=new Insets(6,12,0,0);
			PLabel myCASubjectNameLabel = PLabel.createSystemText(myResourceBundle.getString("CmpPanel.subjectName_Text"));
			myCASubjectNameLabel.setLabelFor(mySubjectNameField);
			myCASubjectNameLabel.setDisplayedMnemonic(myResourceBundle.getMnemonic("CmpPanel.subjectName_Mnemonic"));
			myContentPanel.add(myCASubjectNameLabel,myCons);
			
			myCons.gridx=1;
			myCons.insets=new Insets(6,1,0,2);
			myContentPanel.add(myCaSubjectNamePenIconLabel,myCons);
			
			
			myCons.gridx=2;
			myCons.gridwidth=5;
			myCons.insets=new Insets(6,0,0,0);
			myContentPanel.add(mySubjectNameField,myCons);
		}		
		
		//ADD REFNUM
		myCons.gridy=myRow++;
		myCons.gridx=0;
		myCons.gridwidth=1;
		myCons.insets=new Insets(6,12,0,0);
		myContentPanel.add(myRefNumLabel,myCons);
		
		myCons.gridx=1;
		myCons.insets=new Insets(6,1,0,2);
		myContentPanel.add(myRefNumPenIconLabel,myCons);
		
		myCons.gridx=2;
		myCons.gridwidth=5;
		myCons.insets=new Insets(6,0,0,0);
		myContentPanel.add(myRefNumField,myCons);
		
		myCons.gridx=7;
		myCons.gridwidth=1;
		myCons.insets=new Insets(6,12,0,12);
		myContentPanel.add(myRefNumButton,myCons);

		//ADD Preshared Key 
		myCons.gridy=myRow++;
		myCons.gridx=0;
		myCons.insets=new Insets(6,12,0,0);
		myContentPanel.add(myPreSharedKeyLabel,myCons);
		
		myCons.gridx=1;
		myCons.insets=new Insets(6,1,0,2);		
		myContentPanel.add(myPreSharedKeyPenIconLabel,myCons);
		
		myCons.gridx=2;
		myCons.gridwidth=5;
		myCons.insets=new Insets(6,0,0,0);
		myContentPanel.add(myPreSharedKeyField,myCons);
		
		myCons.gridx=7;
		myCons.gridwidth=1;
		myCons.insets=new Insets(6,12,0,12);
		myContentPanel.add(myPreSharedKeyButton,myCons);		

		//Add certificate renewal time (days) to UI if supported
		if(myIsRenewalTimeSupported){
			myCons.insets=new Insets(6,0,0,12);
			myCons.gridy=myRow++;
			myCons.gridx=0;
			myCons.gridwidth=GridBagConstraints.REMAINDER;
			myContentPanel.add(buildRenewalPanel(myCrlUpdatePeriod),myCons);
		} else {
			//Title Cr
			myCons.gridy=myRow++;
			myCons.gridx=0;
			myCons.gridwidth=GridBagConstraints.REMAINDER;
			myCons.insets=new Insets(18,12,0,0);
			
			myContentPanel.add(myCrLabel,myCons);
			
			//add Cr address
			myCons.gridy=myRow++;
				
			myCons.insets=new Insets(12,12,0,0);
			myCons.gridwidth=1;
			myContentPanel.add(myCrAdressLabel,myCons);		
			
			myCons.gridx=1;
			myCons.insets=new Insets(12,1,0,2);
			myContentPanel.add(myCrAddressPenIconLabel,myCons);
			
			myCons.gridx=2;
			myCons.insets=new Insets(12,0,0,0);
			myContentPanel.add(myCrAddressField,myCons);
			
			myCons.gridx=3;
			myCons.insets=new Insets(12,12,0,0);		
			PLabel myCrPortTempField=myCrPortField.getLabelFor();
			myContentPanel.add(myCrPortTempField,myCons);
			
			myCons.gridx=4;
			myCons.insets=new Insets(12,1,0,2);
			myContentPanel.add(myCrPortPenIconLabel,myCons);
				
			myCons.gridx=5;
			myCons.insets=new Insets(12,0,0,0);
			myContentPanel.add(myCrPortField,myCons);
			
			myCons.gridx=6;
			myCons.insets=new Insets(12,6,0,0);		
			PLabel myCrPortRangeField=PLabel.createRangeLabel("["+myCmpServerPortRange[0]+"..."+myCmpServerPortRange[1]+"]");	
			myContentPanel.add(myCrPortRangeField,myCons);		

		}
		//ADD Buttons
		myCons.gridy=myRow++;
		myCons.gridx=0;
		myCons.gridwidth=GridBagConstraints.REMAINDER;
		myCons.insets=new Insets(12,6,0,0);
		myButtonPanel.add(mySendButton);	
		// Without an update period range Regenerate goes into this button row. With a range,
		// buildCrlPanel places it next to Update CRL, so the button is added only once.
		if (myCrlUpdatePeriod == null)
		{
			myButtonPanel.add(myRegenerateButton);
		}			
		myContentPanel.add(myButtonPanel,myCons);
		
		myCons.gridy=myRow++;
		myCons.gridx=0;
		myCons.fill=GridBagConstraints.HORIZONTAL;
		myCons.gridwidth=6;
		myCons.weighty=1.0;
		myCons.anchor=GridBagConstraints.SOUTHWEST;
		myCons.insets=new Insets(12,12,0,6);
		if(myIsCrlSupported){
			JPanel myCrlPanel =buildCrlPanel(myCrlUpdatePeriod);
			myContentPanel.add(myCrlPanel, myCons);
		}
		
		
		//ADD progress bar
		myCons.gridy=myRow++;
		
		myCons.insets=new Insets(0,12,12,6);
		myContentPanel.add(myProgressController.getView(),myCons);		
		
		return myContentPanel;
	}
	
	/** 
	 * Builds the GUI containing all ui elements for the CA and NE certificate
	 * renewal time management.
	 * @param theCrlUpdatePeriodRange The CRL update period range if CRL is supported
	 * @return The renewal time panel for the CA and the NE certificate
	 **/
	private JPanel buildRenewalPanel(int[] theCrlUpdatePeriodRange){
		
		PLabel myCrlUpdatePeriodTempLabel;
		PLabel myCrlUpdatePeriodHoursLabel;
		PLabel myCrlUpdateRangeLabel;
		JPanel myJpanelContent=null;
		GridBagConstraints myConstraints;
		
		int myRow = 0;
	
		PLabel myTitleLabel;
		PLabel myCaRenewalLabel;
		PLabel myCaRenewalValue;
		PLabel myNeRenewalLabel;
		PLabel myNeRenewalValue;

		myJpanelContent=new JPanel(new GridBagLayout());
		myConstraints=new GridBagConstraints();
		// Title
		myTitleLabel = PLabel.createTitle(myResourceBundle.getString("CmpPanel.renewalTitle_Text"));
		myCaRenewalLabel = PLabel.createSystemText(myResourceBundle.getString("CmpPanel.CaRenewalTime_Text"));
		myNeRenewalLabel = PLabel.createSystemText(myNeName+" "+myResourceBundle.getString("CmpPanel.NeRenewalTime_Text"));
		/* Get renewal time range */
		int[] myRenewalTimeRange;
		if(myController.getProperty(PROPERTY.CERTIFICATE_RENEWAL_TIME_RANGE)!=null) {
			myRenewalTimeRange = (int[])myController.getProperty(PROPERTY.CERTIFICATE_RENEWAL_TIME_RANGE);
		} else {
			// Default renewal range for the labels when the controller gives none; the spinners
			// themselves always use 1 to 4999.
			myRenewalTimeRange = new int[] {1, 4999};
		}

		myConstraints.gridy=myRow++;
		myConstraints.gridwidth=GridBagConstraints.REMAINDER;
		myConstraints.anchor=GridBagConstraints.NORTHWEST;	
		myConstraints.insets=new Insets(18,12,0,0);
		myJpanelContent.add(myTitleLabel,myConstraints);	
		
		//CA Label and Value
		myConstraints.gridy=myRow++;	
		myConstraints.gridwidth=1;	
		myConstraints.insets=new Insets(6,12,0,0);
		myJpanelContent.add(myCaRenewalLabel,myConstraints);	
		
		myConstraints.gridx=1;
		myConstraints.insets=new Insets(6,1,0,2);
		myJpanelContent.add(myCaRenewalPenIconLabel,myConstraints);
		
		myConstraints.gridx=2;
		myJpanelContent.add(myCaRenewalTimeSpinner,myConstraints);	
		
		myConstraints.gridx=3;	
		myConstraints.gridwidth=2;
		myCaRenewalValue=PLabel.createValueText(myResourceBundle.getString("CmpPanel.RenewalDays_Text"));
		myJpanelContent.add(myCaRenewalValue,myConstraints);
		
		myConstraints.gridx=5;
		myConstraints.gridwidth=1;
		PLabel myCaRenewalRangeField=PLabel.createRangeLabel("["+myRenewalTimeRange[0]+"..."+myRenewalTimeRange[1]+"]");
		myJpanelContent.add(myCaRenewalRangeField,myConstraints);
		
		//NE Label and Value
		myConstraints.gridy=myRow++;
		myConstraints.gridwidth=1;	
		myConstraints.gridx=0;
		myConstraints.insets=new Insets(6,12,0,0);
		myJpanelContent.add(myNeRenewalLabel,myConstraints);		
		
		myConstraints.gridx=1;
		myConstraints.insets=new Insets(6,1,0,2);
		myJpanelContent.add(myNeRenewalPenIconLabel,myConstraints);
		
		myConstraints.gridx=2;
		myJpanelContent.add(myNeRenewalTimeSpinner,myConstraints);	
		myConstraints.gridx=3;
		myConstraints.gridwidth=2;
		myNeRenewalValue=PLabel.createValueText(myResourceBundle.getString("CmpPanel.RenewalDays_Text"));
		myJpanelContent.add(myNeRenewalValue,myConstraints);
		
		myConstraints.gridx=5;
		myConstraints.gridwidth=1;
		PLabel myNeRenewalRangeField=PLabel.createRangeLabel("["+myRenewalTimeRange[0]+"..."+myRenewalTimeRange[1]+"]");
		myJpanelContent.add(myNeRenewalRangeField,myConstraints);
		
		/* If Crl Update period range is not null, add this controller to the UI*/
		if(theCrlUpdatePeriodRange != null) {
			  myCrlUpdatePeriodTempLabel = PLabel.createSystemText(myResourceBundle.getString("CmpPanel.CrlUpdatePeriod_Text"));
			  myCrlUpdatePeriodHoursLabel = PLabel.createValueText(myResourceBundle.getString("CmpPanel.CrlUpdatePeriod_hours_Text"));
			  myCrlUpdateRangeLabel = PLabel.createRangeLabel("["+theCrlUpdatePeriodRange[0]+"..."+theCrlUpdatePeriodRange[1]+"]");
			  myConstraints.gridy=myRow++;
			  myConstraints.gridwidth=1;	
			  myConstraints.gridx=0;
			  myConstraints.insets=new Insets(6,12,0,0);
			  myJpanelContent.add(myCrlUpdatePeriodTempLabel,myConstraints);
			  
			  myConstraints.gridx=1;
			  myConstraints.insets=new Insets(6,1,0,2);
			  myJpanelContent.add(myCrlUpdatePeriodPenIconLabel,myConstraints);
			  
			  myConstraints.gridx=2;
			  myJpanelContent.add(myCrlUpdatePeriodSpinner,myConstraints);
			  myConstraints.gridx=3;				
			  myJpanelContent.add(myCrlUpdatePeriodHoursLabel,myConstraints);
			  myConstraints.gridx=4;				
			  myJpanelContent.add(myCrlUpdateRangeLabel,myConstraints);
			  
		  }	

		return myJpanelContent;
}

	/** 
	 * Builds the GUI containing all ui elements for the CRL management.
	 * @param theCrlUpdatePeriodRange The CRL update period range if CRL is supported
	 * @return The CRL panel
	 **/
	  private JPanel buildCrlPanel(int[] theCrlUpdatePeriodRange){
		  	JPanel myJpanelContent=null;
			GridBagConstraints myConstraints;
			
			myJpanelContent=new JPanel(new GridBagLayout());
			myConstraints=new GridBagConstraints();
			/* Crl labels*/
			PLabel myCrlIssuerLabel; 
			PLabel myCrlUpdatedLabel;
			PLabel myCrlNextUpdateLabel; 
			PLabel myCrlRevokedLabel; 
			PLabel myCrlTabTitleLabel;
			
		
			
			  myConstraints.gridx=0;
			  myConstraints.gridy=0;
			  myConstraints.gridwidth=GridBagConstraints.REMAINDER;
			  myConstraints.gridheight=1;
			  myConstraints.weightx=1.0;
			  myConstraints.anchor=GridBagConstraints.NORTHWEST;
			  myConstraints.fill=GridBagConstraints.HORIZONTAL;
			  myConstraints.insets=new Insets(0,0,7,0);
			
			  //Title CrlPanel
			  myCrlTabTitleLabel = PLabel.createTitle(myResourceBundle.getString("CrlPanel.CrlTabTitle_Text"));
			  myCrlIssuerLabel = PLabel.createSystemText(myResourceBundle.getString("CrlPanel.issuer_Text")); 
			  myCrlUpdatedLabel = PLabel.createSystemText(myResourceBundle.getString("CrlPanel.updated_Text")); 
			  myCrlNextUpdateLabel = PLabel.createSystemText(myResourceBundle.getString("CrlPanel.nextUpdate_Text")); 
			  myCrlRevokedLabel = PLabel.createSystemText(myResourceBundle.getString("CrlPanel.revoked_Text")); 
			  
			  myCrlIssuerField = new PStaticLabel();
			  myCrlUpdatedField = new PStaticLabel();
			  myCrlNextUpdateField = new PStaticLabel();
			  myCrlRevokedField = new PStaticLabel();
			
			  myJpanelContent.add(myCrlTabTitleLabel, myConstraints);
			  
			  //Add issuer Label and field
			  myConstraints.gridy=10;
			  myConstraints.gridwidth=1;		  
			  myConstraints.insets=new Insets(0,0,0,6);
			  myConstraints.weightx=0;
			  
			  myConstraints.fill=GridBagConstraints.NONE;
			  myJpanelContent.add(myCrlIssuerLabel, myConstraints);
			  myConstraints.gridx=2;
			  myJpanelContent.add(myCrlIssuerField, myConstraints);
				
			  //Add last updated Label and field
			  myConstraints.gridy=20;
			  myConstraints.gridx=0;		  
			  myJpanelContent.add(myCrlUpdatedLabel, myConstraints);
			  myConstraints.gridx=2;
			  myJpanelContent.add(myCrlUpdatedField, myConstraints);
				
			  //Add next updated Label and field
			  myConstraints.gridy=30;
			  myConstraints.gridx=0;	  
			  myJpanelContent.add(myCrlNextUpdateLabel, myConstraints);
			  myConstraints.gridx=2;
			  myJpanelContent.add(myCrlNextUpdateField, myConstraints);
			  
			  //Add revoked Label and field
			  myConstraints.gridy=40;
			  myConstraints.gridx=0;	  
			  myJpanelContent.add(myCrlRevokedLabel, myConstraints);
			  myConstraints.gridx=2;
			  myConstraints.insets=new Insets(0,0,17,0);
			  myJpanelContent.add(myCrlRevokedField, myConstraints);
			  
			  //Add update CRL button
			  myConstraints.gridy=50;
			  myConstraints.gridx=0;
			  myJpanelContent.add(myUpdateCrlButton, myConstraints);
			  
			  //If Crl Update periods are listed, add regenerate button
			  if(theCrlUpdatePeriodRange != null) {
					myConstraints.gridx=1;
					myConstraints.gridwidth=GridBagConstraints.REMAINDER;
					myJpanelContent.add(myRegenerateButton, myConstraints);
			  }
			  
			  return myJpanelContent;
		  }

	/**
	 * Initializes all the GUI components of the Application
	 **/
	private void initUiComponents() {
		/* Get flag that indicates whether the CRL function is supported or not */
		boolean myIsCrlSupported = (myController.getProperty(PROPERTY.CRL_SUPPORT)!=null && 
				((Boolean)myController.getProperty(PROPERTY.CRL_SUPPORT)).booleanValue());
		/* Get the supported crl update period range */
		int[] myCrlUpdatePeriodRange;
		if(myController.getProperty(PROPERTY.CRL_UPDATE_PERIOD_SUPPORTED)!=null) {
			myCrlUpdatePeriodRange = (int[])myController.getProperty(PROPERTY.CRL_UPDATE_PERIOD_SUPPORTED);
		} else {
			myCrlUpdatePeriodRange	 = null;
		}
		PLabel myPortLabel;
		PLabel myCrPortLabel;
		
		myHiddenPenIcon = myResourceBundle.getImageIcon("EditedPlaceholder_Icon");
		myPenIcon = myResourceBundle.getImageIcon("ModifiedPen_Icon");
		myCmpAddressPenIconLabel = new PLabel(myHiddenPenIcon);
		myCmpPortPenIconLabel = new PLabel(myHiddenPenIcon);
		myRefNumPenIconLabel = new PLabel(myHiddenPenIcon);
		myCaSubjectNamePenIconLabel = new PLabel(myHiddenPenIcon);
		myPreSharedKeyPenIconLabel = new PLabel(myHiddenPenIcon);
		myCrAddressPenIconLabel = new PLabel(myHiddenPenIcon);
		myCrPortPenIconLabel = new PLabel(myHiddenPenIcon);
		myCaRenewalPenIconLabel = new PLabel(myHiddenPenIcon);
		myNeRenewalPenIconLabel = new PLabel(myHiddenPenIcon);
		myCrlUpdatePeriodPenIconLabel = new PLabel(myHiddenPenIcon);
		
		/* Init Cmp address field */
		myCmpAddressField = new PIpAddressField();
		myCmpAddressField.setEnabled(false);
		myCmpAddressField.setColumns(13);
		myCmpAddressField.addValidationListener(myValidator.getValidator(VALIDATOR_TYPE.CMP_IP));
		myCmpAddressField.setValidateOnFocusLost(true);
		myCmpAddressField.getDocument().addDocumentListener(
				new FieldListener(myCmpAddressField, myCmpAddressPenIconLabel));
		myCmpAddressField.addFocusListener(this);
		myFieldToValidator.put(myCmpAddressField, VALIDATOR_TYPE.CMP_IP);
		
		//Init Cmp port field
		myPortLabel = PLabel.createSystemText(myResourceBundle.getString("CmpPanel.Port_Text"));
		myCmpPortField = new ModifiedTextField(myPortLabel);
		myPortLabel.setLabelFor(myCmpPortField);
		myPortLabel.setDisplayedMnemonic(myResourceBundle.getMnemonic("CmpPanel.CmpPort_Mnemonic"));
		myCmpPortField.setColumns(5);
		myCmpPortField.setEnabled(false);
		myCmpPortField.addValidationListener(myValidator.getValidator(VALIDATOR_TYPE.CMP_PORT));
		myCmpPortField.setValidateOnFocusLost(true);
		myCmpPortField.getDocument().addDocumentListener(
				new FieldListener(myCmpPortField, myCmpPortPenIconLabel));
		myCmpPortField.addFocusListener(this);
		myFieldToValidator.put(myCmpPortField, VALIDATOR_TYPE.CMP_PORT);
		
		//Init refNum Field
		myRefNumField = new PTextField();
		myRefNumField.setColumns(25);
		myRefNumField.setEnabled(false);
		myRefNumField.setValidateOnFocusLost(true);
		myRefNumField.getDocument().addDocumentListener(
				new FieldListener(myRefNumField, myRefNumPenIconLabel));
		myRefNumField.addValidationListener(myValidator.getValidator(VALIDATOR_TYPE.REF_NUM));
		myRefNumField.addFocusListener(this);
		myFieldToValidator.put(myRefNumField, VALIDATOR_TYPE.REF_NUM);
		
		mySubjectNameField = new PTextField();
		mySubjectNameField.setColumns(25);
		mySubjectNameField.setEnabled(false);
		mySubjectNameField.setValidateOnFocusLost(true);
		mySubjectNameField.getDocument().addDocumentListener(
				new FieldListener(mySubjectNameField, myCaSubjectNamePenIconLabel));
		// Validators are registered in myFieldToValidator for each field; checkFieldValidity()
		// looks up the message by this map, so a field missing here gets no validation message.
		mySubjectNameField.addValidationListener(myValidator.getValidator(VALIDATOR_TYPE.CA_SUBJECT_NAME));
		mySubjectNameField.addFocusListener(this);
		myFieldToValidator.put(mySubjectNameField, VALIDATOR_TYPE.CA_SUBJECT_NAME);
		
		//Init preShared Key Field
		myPreSharedKeyField = new PTextField();
		myPreSharedKeyField.setColumns(25);
		myPreSharedKeyField.setEnabled(false);
		myPreSharedKeyField.addValidationListener(myValidator.getValidator(VALIDATOR_TYPE.PRE_SHARED_KEY));
		myPreSharedKeyField.setValidateOnFocusLost(true);
		myPreSharedKeyField.getDocument().addDocumentListener(
				new FieldListener(myPreSharedKeyField, myPreSharedKeyPenIconLabel));
		myPreSharedKeyField.addFocusListener(this);
		myFieldToValidator.put(myPreSharedKeyField, VALIDATOR_TYPE.PRE_SHARED_KEY);
		
		/* Init the certificate renewal time spinner */
		myCaRenewalTimeSpinner = new PSpinner(new SpinnerIntegerModel(new Integer(365), new Integer(1), new Integer(4999), new Integer(1)));
		myCaRenewalTimeSpinner.setEnabled(false);
		myCaRenewalTimeSpinner.setMandatoryEntry(true);
		myCaRenewalTimeSpinner.getTextComponent().addValidationListener(myValidator.getValidator(VALIDATOR_TYPE.CA_RENEWAL_TIME));
		myCaRenewalTimeSpinner.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent theEvent) {
				/* If the spinner has been emptied by the user */
				if(myCaRenewalTimeSpinner.getValue()==null){
					if(myConfigurationModel.getCaRenewalTime()==null){
					/* If the model is empty, this text field is empty and therefor has not user modification */
						myCaRenewalPenIconLabel.setIcon(myHiddenPenIcon);											
					} else {
						if(!myUpdatingFromElement){
							/* If the user has cleared the spinner -> show user modification icon */
							myCaRenewalPenIconLabel.setIcon(myPenIcon);	
						}
					}
				/* Not null value in the spinner */	
				} else {
					// getCaRenewalTime() returns -1 instead of null, so this equals() never meets
					// a null model value; a spinner value of 365 against -1 counts as a change.
					if (!myConfigurationModel.getCaRenewalTime().equals(
							myCaRenewalTimeSpinner.getValue())) {
						if(!myUpdatingFromElement){
							//If value has been modified by user => user modification icon displayed.
							myCaRenewalPenIconLabel.setIcon(myPenIcon);
						}
					} else {
						//Value is same as from model, place holder icon shown.
						myCaRenewalPenIconLabel.setIcon(myHiddenPenIcon);
					}				
				}
				updateButtonStates();
			}
		});
		
		myNeRenewalTimeSpinner = new PSpinner(new SpinnerIntegerModel(new Integer(365), new Integer(1), new Integer(4999), new Integer(1)));
		myNeRenewalTimeSpinner.setEnabled(false);
		myNeRenewalTimeSpinner.setMandatoryEntry(true);
		myNeRenewalTimeSpinner.getTextComponent().addValidationListener(myValidator.getValidator(VALIDATOR_TYPE.NE_RENEWAL_TIME));
		myNeRenewalTimeSpinner.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent theEvent) {
				/* If the spinner has been emptied by the user */
				if(myNeRenewalTimeSpinner.getValue()==null){
					if(myConfigurationModel.getNeRenewalTime()==null){
					/* If the model is empty, this text field is empty and therefor has not user modification */
						myNeRenewalPenIconLabel.setIcon(myHiddenPenIcon);											
					} else {
						if(!myUpdatingFromElement){
							/* If the user has cleared the spinner -> show user modification icon */
							myNeRenewalPenIconLabel.setIcon(myPenIcon);	
						}
					}
				/* Not null value in the spinner */	
				} else {
					if (!myConfigurationModel.getNeRenewalTime().equals(
							myNeRenewalTimeSpinner.getValue())) {
						if(!myUpdatingFromElement){
							//If value has been modified by user => user modification icon displayed.
							myNeRenewalPenIconLabel.setIcon(myPenIcon);
						}
					} else {
						//Value is same as from model, place holder icon shown.
						myNeRenewalPenIconLabel.setIcon(myHiddenPenIcon);
					}				
				}
				updateButtonStates();
			}
		});
		
		/* Init the CRL update period spinner */
		if(myCrlUpdatePeriodRange != null) {
			// The CRL spinner starts at 1 even if the range given by the controller begins above
			// 1; the range values are used without checking.
			myCrlUpdatePeriodSpinner = new PSpinner(new SpinnerIntegerModel(new Integer(1), new Integer(myCrlUpdatePeriodRange[0]), new Integer(myCrlUpdatePeriodRange[1]), new Integer(1)));
		} else {
			// Without a range from the controller the spinner is still built, so code that enables
			// it or reads it never meets null, although it is then never added to the layout.
			myCrlUpdatePeriodSpinner = new PSpinner(new SpinnerIntegerModel(new Integer(1), new Integer(1), new Integer(8460), new Integer(1)));
		}

		myCrlUpdatePeriodSpinner.setEnabled(false);
		myCrlUpdatePeriodSpinner.getTextComponent().addValidationListener(myValidator.getValidator(VALIDATOR_TYPE.CRL_UPDATE_PERIOD));
		
		myCrlUpdatePeriodSpinner.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent theEvent) {
				/* If the spinner has been emptied by the user */
				if((myCrlUpdatePeriodSpinner.getValue()==null)
						&&(myConfigurationModel.getCrlUpdatePeriod()==0)){
					//If value was empty => place holder icon is show
					myCrlUpdatePeriodPenIconLabel.setIcon(myHiddenPenIcon);
				} else {
					if (!myConfigurationModel.getCrlUpdatePeriod().equals(
							myCrlUpdatePeriodSpinner.getValue())) {
						if(!myUpdatingFromElement){
							//If value has been modified by user => user modification icon displayed.
							myCrlUpdatePeriodPenIconLabel.setIcon(myPenIcon);
						}
					} else {
						//Value is same as from model, place holder icon shown.
						myCrlUpdatePeriodPenIconLabel.setIcon(myHiddenPenIcon);
					}				
				}
				updateButtonStates();
			}
		});
		//Init CrAddressField of class PIpAddressField -> column set
		myCrAddressField = new PIpAddressField();	
		myCrAddressField.setColumns(13);
		myCrAddressField.setEnabled(false);
		myCrAddressField.addValidationListener(myValidator.getValidator(VALIDATOR_TYPE.CR_IP));
		myCrAddressField.setValidateOnFocusLost(true);
		myCrAddressField.getDocument().addDocumentListener
			(new FieldListener(myCrAddressField, myCrAddressPenIconLabel));
		myCrAddressField.addFocusListener(this);
		myFieldToValidator.put(myCrAddressField, VALIDATOR_TYPE.CR_IP);
		
		//Init crPortField
		myCrPortLabel = PLabel.createSystemText(myResourceBundle.getString("CmpPanel.Port_Text"));
		myCrPortField = new ModifiedTextField(myCrPortLabel);
		myCrPortLabel.setLabelFor(myCrPortField);
		myCrPortLabel.setDisplayedMnemonic(myResourceBundle.getMnemonic("CmpPanel.CrPort_Mnemonic"));
		myCrPortField.setColumns(5); 
		myCrPortField.setEnabled(false);
		myCrPortField.addValidationListener(myValidator.getValidator(VALIDATOR_TYPE.CR_PORT));
		myCrPortField.setValidateOnFocusLost(true);
		myCrPortField.getDocument().addDocumentListener(
				new FieldListener(myCrPortField, myCrPortPenIconLabel));
		myCrPortField.addFocusListener(this);
		myFieldToValidator.put(myCrPortField, VALIDATOR_TYPE.CR_PORT);
		
		//Init reference Brows Button
		myRefNumButton = new JButton(myResourceBundle.getString("BrowseAction_Text"));
		myRefNumButton.setMnemonic(myResourceBundle.getMnemonic("CmpPanel.RefNumBrowse_Mnemonic"));
		myRefNumButton.setEnabled(false);
		myRefNumButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent theEvent) {
				File myFile=selectFile(REF_NUM_PATH);
				if(myFile!=null){
					byte[] myContent = CertificateUtils.getFileContent(myFile);
					/* If the content of the file is bigger than 512 bytes, just copy the first 512 bytes */
					if((myContent != null) && (myContent.length > 512)) {
						byte[] myNewContent = new byte[512];
						for(int i=0; i<512; i++) {
							myNewContent[i] = myContent[i];
						}
						myRefNumField.setText(new String(myNewContent));
					} else {
						myRefNumField.setText(myContent!=null?new String(myContent):"");
					}
				}
			}
		});
		
		//Init preShared Brows Button
		myPreSharedKeyButton = new JButton(myResourceBundle.getString("BrowseAction_Text"));
		myPreSharedKeyButton.setMnemonic(myResourceBundle.getMnemonic("CmpPanel.PskBrowse_Mnemonic"));
		myPreSharedKeyButton.setEnabled(false);
		myPreSharedKeyButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent theEvent) {
				File myFile=selectFile(PRE_SHARED_KEY_PATH);
				if(myFile!=null){
					byte[] myContent = CertificateUtils.getFileContent(myFile);
					/* If the content of the file is bigger than 512 bytes, just copy the first 512 bytes */
					if((myContent != null) && (myContent.length > 512)) {
						byte[] myNewContent = new byte[512];
						for(int i=0; i<512; i++) {
							myNewContent[i] = myContent[i];
						}
						myPreSharedKeyField.setText(new String(myNewContent));
					} else {
						myPreSharedKeyField.setText(myContent!=null?new String(myContent):"");
					}

				}
			}
		});
		
		//Init sendButton
		mySendButton = new JButton(myResourceBundle.getString("SendAction_Text"));
		mySendButton.setMnemonic(myResourceBundle.getMnemonic("CmpPanel.Send_Mnemonic"));
		mySendButton.setEnabled(false);
		mySendButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent theEvent) {
				sendConfiguration();
			}
		});
		
		//Init regenerate & update Button
		myRegenerateButton = new JButton();
		myRegenerateButton.setName(myIsCrlSupported?"CmpPanel.RegenerateAndUpdate":"CmpPanel.Regenerate");
		myRegenerateButton.setEnabled(false);
		myRegenerateButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent theEvent) {
				/* check that CA subjectname requirement is satisfied */
				if(!checkCASubjectName()){
					return;
				}
				// The ongoing flag is set before updateButtonStates() so the buttons are disabled
				// while the regeneration request runs.
				myIsOperationOngoing = true;
				updateButtonStates();
				myProgressController.getModel().setProperty(
						"progresstext",
						myResourceBundle.getString("CmpPanel.Progress_SendingRegenerate"));
				myProgressController.start();
				myProgressController.getModel().setActionButtonEnabled(true);
				myController.regenerateCertificates();
				setTextFieldsEnabled(!myIsOperationOngoing);
			}
		
		});
		
		//Init update CRL button
		myUpdateCrlButton = new JButton();
		myUpdateCrlButton.setName("CrlPanel.updateCrl");
		myUpdateCrlButton.setEnabled(false);
		myUpdateCrlButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent theEvent) {
				myIsOperationOngoing = true;
				updateButtonStates();
				myProgressController.getModel().setProperty(
						"progresstext",
						myResourceBundle.getString("CmpPanel.Progress_SendingRegenerate"));
				myProgressController.start();
				myProgressController.getModel().setActionButtonEnabled(true);
				myController.updateCrl();
				setTextFieldsEnabled(!myIsOperationOngoing);
			}
		
		});		
	}
	
	/**
	 * Check that CA subject name requirement is satisfied 
	 * 
	 * @return true if all is Ok 
	 **/
	private boolean checkCASubjectName() {
		boolean myIsSupported = (myController.getProperty(PROPERTY.CA_SUBJECT_NAME_SUPPORTED)!=null && 
				((Boolean)myController.getProperty(PROPERTY.CA_SUBJECT_NAME_SUPPORTED)).booleanValue());
		/* If CA subjectName not supported it's always ok		 */
		if(!myIsSupported){
			return true;
		}
		// Regeneration is blocked when the subject name is supported, left empty and no CA
		// certificate is installed. A balloon on the subject field explains this.
		if ((mySubjectNameField.getText().length() == 0)
				&& !myController.isCaCertificateConfigured().equals(CertificateController.CA_CERTIFICATE_STATUS.CA_CERTIFICATE_INSTALLED)){
			/* In the tree there is no ca certificate and the GUI has empty subjectName
			 * --> stop validation			 */
			/* Hide any balloon that is already showing */
			if(myCannotSendBalloon!=null) {
				myCannotSendBalloon.dispose();
				myCannotSendBalloon=null;
				myBalloonAttachedComponent=null;
			}

				myCannotSendBalloon=new Balloon(mySubjectNameField,(CertificateDialog)myController.getView(),
					myResourceBundle.getString("CmpPanel.MissingSubjectNameBalloon_Text"),
					myResourceBundle.getString("CmpPanel.MissingSubjectNameBalloonHeadLine_Text"),
					0,
					0);
				/* Show the balloon */
				myCannotSendBalloon.showBalloon();
			return false;		
		}
		return true;		
	} 
	
	/** 
	 * Selects the file using the JFileChooser
	 * @param myPathName The key of the last selected path value 
	 * @return The selected file
	 **/
	private File selectFile(String myPathName){
		File myFile=null;
		FileChooserBase myFileCooser=new FileChooserBase(
				new File(restorePathName(myPathName)));
		int myRet;
		
		/* set the dialog title according to the selected key */
		myFileCooser.setDialogTitle(myResourceBundle.getString(myPathName.equals(PRE_SHARED_KEY_PATH)?
				"CmpPanel.Browse_Psk_Text":"CmpPanel.Browse_RefNum_Text"));
		
		myRet=myFileCooser.showOpenDialog(this);             
		if(myRet==JFileChooser.APPROVE_OPTION){
			storePathName(myFileCooser.getSelectedFile().getPath(), myPathName);
			myFile = myFileCooser.getSelectedFile();
		}

		return myFile;
	}
	
	/** Sends the current configuration to the NE */
	private void sendConfiguration(){
		boolean myIsRenewalTimeSupported = (myController.getProperty(PROPERTY.CERTIFICATE_RENEWAL_TIME_SUPPORT)!=null && 
			((Boolean)myController.getProperty(PROPERTY.CERTIFICATE_RENEWAL_TIME_SUPPORT)).booleanValue());
		boolean myIsCrlUpdatePeriodSupported = myController.getProperty(PROPERTY.CRL_UPDATE_PERIOD_SUPPORTED)!=null;
		// The progress is started and the ongoing flag set before updateButtonStates(), so every
		// action button is disabled while the request is running.
		myProgressController.start();
		myIsOperationOngoing = true;
		updateButtonStates();
		myProgressController.getModel().setProperty(
				"progresstext",
				myResourceBundle.getString("CmpPanel.Progress_Sending"));
		myProgressController.getModel().setActionButtonEnabled(true);
		
		// -1 is sent for a renewal time that is unsupported or empty, and 0 for an unsupported or
		// empty CRL update period. The model stores the same values, so renewalTimeUnmodified()
		// and crlUpdatePeriodChanged() compare against these sentinels.
		int myCaRenewalTime = (myIsRenewalTimeSupported && (myCaRenewalTimeSpinner.getValue()!=null)) ? ((Integer)myCaRenewalTimeSpinner.getValue()).intValue() : -1; 
		int myCrlUpdatePeriod = (myIsCrlUpdatePeriodSupported && (myCrlUpdatePeriodSpinner.getValue()!=null)) ?((Integer)myCrlUpdatePeriodSpinner.getValue()).intValue() : 0; 
		int myNeRenewalTime = (myIsRenewalTimeSupported && (myNeRenewalTimeSpinner.getValue()!=null)) ? ((Integer)myNeRenewalTimeSpinner.getValue()).intValue() : -1; 
		
		// Empty fields are sent as null by getFieldContent(), while the model below keeps the raw
		// text including "", because hasUiChanges() compares against getText().
		myController.sendCmpConfiguration(getFieldContent(myCmpAddressField), getFieldContent(myCmpPortField), 
				getFieldContent(myRefNumField), getFieldContent(myPreSharedKeyField), getFieldContent(myCrAddressField), 
				getFieldContent(myCrPortField), myCaRenewalTime, myNeRenewalTime, getFieldContent(mySubjectNameField), myCrlUpdatePeriod);
		
		// The model is updated as soon as the send is requested, before the NE confirms it. A
		// failure reported through ongoingOperationFailed() does not roll these values back.
		myConfigurationModel.setCmpIpAddress(myCmpAddressField.getText());
		myConfigurationModel.setCmpPort(myCmpPortField.getText());
		myConfigurationModel.setCrIpAddress(myCrAddressField.getText());
		myConfigurationModel.setCrPort(myCrPortField.getText());
		myConfigurationModel.setPsk(myPreSharedKeyField.getText());
		myConfigurationModel.setRefNum(myRefNumField.getText());
		myConfigurationModel.setCaRenewalTime(myCaRenewalTime);
		myConfigurationModel.setNeRenewalTime(myNeRenewalTime);
		myConfigurationModel.setCaSubjectName(mySubjectNameField.getText());
		myConfigurationModel.setCrlUpdatePeriod(myCrlUpdatePeriod);
		
		/* All pencil icons are removed */ 
		myCmpAddressPenIconLabel.setIcon(myHiddenPenIcon);
		myCmpPortPenIconLabel.setIcon(myHiddenPenIcon);
		myRefNumPenIconLabel.setIcon(myHiddenPenIcon);
		myCaSubjectNamePenIconLabel.setIcon(myHiddenPenIcon);
		myPreSharedKeyPenIconLabel.setIcon(myHiddenPenIcon);
		myCrAddressPenIconLabel.setIcon(myHiddenPenIcon);
		myCrPortPenIconLabel.setIcon(myHiddenPenIcon);
		myCaRenewalPenIconLabel.setIcon(myHiddenPenIcon);
		myNeRenewalPenIconLabel.setIcon(myHiddenPenIcon);
		myCrlUpdatePeriodPenIconLabel.setIcon(myHiddenPenIcon);

		setTextFieldsEnabled(!myIsOperationOngoing);
	}
	
	/**
	 * Gets the content of a certain field
	 * @param theField the text field
	 * @return the field content as a sting. If the field is empty
	 * <code>null</code> is returned
	 **/
	private String getFieldContent(JTextField theField){
		return theField.getText().length()==0?null:theField.getText();
	}
	
	/** Resets the progress bar */
	private void resetProgress() {
		// The progress is stopped only when an operation was running. The flags are always reset,
		// and myUpdatingFromElement is cleared here, which ends a load from the element.
		if(myIsOperationOngoing) {
			myProgressController.stop();
		}
		myProgressController.getModel().setActionButtonEnabled(false);
		myIsOperationOngoing = false;
		updateButtonStates();
		checkIfConfigured();
		myUpdatingFromElement=false; 
		updateRefreshTimer();
	}
	
	/** 
	 * Update the status of the different buttons 
	 * according to the current UI status 
	 **/
	private void updateButtonStates() { 
		// While the mediator is unavailable every action button is disabled with a tooltip naming
		// the NE, and the early return skips the default-button logic.
		if(!myMediatorAvailable) {
			/* If the mediator is not available the buttons have to be disabled */
			String myToolTip = MessageFormat.format(myResourceBundle.getString("CertificateManagement.Mediatior_Not_Available"),
					myNeName);
			mySendButton.setEnabled(false);
			mySendButton.setToolTipText(myToolTip);
			myRegenerateButton.setEnabled(false);
			myRegenerateButton.setToolTipText(myToolTip);
			myUpdateCrlButton.setEnabled(false);
			myUpdateCrlButton.setToolTipText(myToolTip);
			return;
		} else {
			mySendButton.setToolTipText(null);
			myRegenerateButton.setToolTipText(null);
			myUpdateCrlButton.setToolTipText(null);
		}
		
		if(myIsOperationOngoing) {
			myRefNumButton.setEnabled(false);
			myPreSharedKeyButton.setEnabled(false);
			mySendButton.setEnabled(false);
			myRegenerateButton.setEnabled(false);
			myUpdateCrlButton.setEnabled(false);
		
			return;
		}
		
		/* If no operation is ongoing we can always use the browse buttons */
		myRefNumButton.setEnabled(true);
		myPreSharedKeyButton.setEnabled(true);
		// Send is enabled only when something differs from the model, every field is valid and no
		// mandatory port is empty. Enabling it also clears the previous progress text and elapsed
		// time.
		if(myConfigurationModel.hasUiChanges() && myIsValidConfiguration && myIsCurrentFieldValid) {
			mySendButton.setEnabled(true);
			getRootPane().setDefaultButton(mySendButton);
			myProgressController.getModel().setProgressState(2);
			myProgressController.getModel().setProperty(
					"progresstext"," ");
			myProgressController.getModel().setProperty("elapsedtime", 0);
		} else {
			mySendButton.setEnabled(false);
			getRootPane().setDefaultButton(myRegenerateButton);
		}
		/* The regenerate and update crl buttons are enabled if no UI modification has been made and
		 * if the shown IP addresses have been entered
		 */
		myRegenerateButton.setEnabled(!myConfigurationModel.hasUiChanges() &&
				myConfigurationModel.isIpAddressConfigured());
		myUpdateCrlButton.setEnabled(!myConfigurationModel.hasUiChanges() &&
				myConfigurationModel.isIpAddressConfigured());
		// When the last progress text is the "send" message, meaning a received configuration was
		// just applied, the default button is handed back to the controller; otherwise Regenerate
		// becomes the default.
		if(getRootPane().getDefaultButton()!=mySendButton){
			if(myProgressController.getModel().getProperty("progresstext")
					.equals(myResourceBundle.getString("CmpPanel.Progress_Send"))){
				getRootPane().setDefaultButton(myController.retrieveDefaultButton());
			}else {
				getRootPane().setDefaultButton(myRegenerateButton);
			}
		}
		
	}
	
	/** 
	 * Updates the port GUI elements after a text field has changed. 
	 * If the address is not valid or empty, the port GUI element cannot be
	 * edited anymore. If the address has become valid again the port GUI element
	 * can be edited again.
	 **/
	private void updateMandatorStripes() { 
		/* A port field is only editable if its address is valid and not empty */
		myCmpPortField.setEnabled(!myCmpAddressField.isInvalidEntry() && (myCmpAddressField.getDocument().getLength()!=0));
		myCrPortField.setEnabled(!myCrAddressField.isInvalidEntry() && (myCrAddressField.getDocument().getLength()!=0));
		// Set mandatory entry
		myCmpPortField.setMandatoryEntry((myCmpAddressField.getDocument().getLength()!=0)&& 
				(myCmpPortField.getDocument().getLength()==0));
		myCrPortField.setMandatoryEntry(myCrAddressField.getDocument().getLength()!=0 &&
				(!myCrAddressField.isInvalidEntry()) && (myCrPortField.getDocument().getLength()==0));
		if(myCmpPortField.isMandatoryEntry()) {
			myCmpPortPenIconLabel.setIcon(myHiddenPenIcon);
		}
		if(myCrPortField.isMandatoryEntry()) {
			myCrPortPenIconLabel.setIcon(myHiddenPenIcon);
		}
		if(!myCmpPortField.isEnabled()) {
			myCmpPortField.setText("");
			myCmpPortPenIconLabel.setIcon(myHiddenPenIcon);
		}
		if(!myCrPortField.isEnabled()){
			myCrPortField.setText("");
			myCrPortPenIconLabel.setIcon(myHiddenPenIcon);
		}
	}
	
	/** 
	 * Sets the CMP configuration status depending on whether the CMP address is filled in
	 **/
	private void checkIfConfigured() {
		if(myCmpAddressField.getDocument().getLength()==0){
			myController.setCmpConfStatus(
					CertificateController.CMP_STATUS.CMP_NOT_CONFIGURED);
		} else {
			myController.setCmpConfStatus(
					CertificateController.CMP_STATUS.CMP_CONFIGURED);
		}
	}
	
	/** 
	 * Check the validity of the CMP server configuration
	 * @param theEvent the <code>FocusEvent</code> that indicates with field has lost the focus
	 * @return <code>true</code> if the selected configuration is valid, <code>false</code>
	 * otherwise
	 **/
	private boolean checkConfigurationValidity(FocusEvent theEvent) {
		boolean myIsFieldValid;
		/* Check all fields */
		Iterator<PTextField> myFieldIterator = myFieldToValidator.keySet().iterator();
		PTextField myCurrentField;
		myIsValidConfiguration = true;
		
		while(myFieldIterator.hasNext()) {
			myCurrentField = myFieldIterator.next();
			myIsFieldValid = (checkFieldValidity(myCurrentField)==null);
			if(!myIsFieldValid || myCurrentField.isMandatoryEntry()) {
				myIsValidConfiguration = false;
				break;
			}
		}
		
		/* Check the field that has just lost the focus */
		PTextField myField = (PTextField)theEvent.getSource();
		HashMap<String, String> myValidationMessage = checkFieldValidity(myField);
		if(myValidationMessage!=null) {
			/* For IP fields the balloon is only shown if the text satisfies all IPv4 rules */
			if(myField instanceof PIpAddressField) {
				List<IpRule> myIpRules = IpRuleFactory.getIpv4Rules();
				for(int i=0; i<myIpRules.size(); i++) {
					if(!myIpRules.get(i).matches(myField.getText())){
						return false;
					}
				}
			}
			
			/* Hide any balloon that is currently shown */
			if(myCannotSendBalloon!=null) {
				myCannotSendBalloon.dispose();
				myCannotSendBalloon=null;
				myBalloonAttachedComponent=null;
			}
			myBalloonAttachedComponent = myField;
			myCannotSendBalloon=new Balloon(myField,(CertificateDialog)myController.getView(),
					myValidationMessage.get("cmp_validation_fail_message"),
					myValidationMessage.get("cmp_validation_fail_headline"),
					0,
					0);
			/* Show the balloon */
			myCannotSendBalloon.showBalloon();
			return false;
		} else {
			// A balloon is closed on a valid field only if it belongs to that field, so a balloon
			// for another field stays visible.
			if((myCannotSendBalloon!=null)&&(myField.equals(myBalloonAttachedComponent))) {
				myCannotSendBalloon.dispose();
				myCannotSendBalloon=null;
				myBalloonAttachedComponent=null;
			}
		}
		return true;
	}
	
	/** 
	 * Check the validity of the CMP server configuration
	 **/
	private void checkConfigurationValidity() {
		boolean myIsConfig = true;
		/* Check all fields */
		Iterator<PTextField> myFieldIterator = myFieldToValidator.keySet().iterator();
		PTextField myCurrentField;
		
		/* The UI is only valid if all fields are valid and no mandatory field is empty */
		boolean myHasMandatoryField = false;
		
		myIsValidConfiguration = true;
		while(myFieldIterator.hasNext()) {
			myCurrentField = myFieldIterator.next();
			/* check if all fields are valid */
			if(checkFieldValidity(myCurrentField)!=null) {
				/* If one field is invalid the configuration is invalid */
				myIsConfig = false;
			}
			/* check if all fields are non-mandatory */
			if(myCurrentField.isMandatoryEntry()) {
				myHasMandatoryField = true;
			}			
		}
		// Any field still flagged mandatory, such as an empty port next to a filled address, makes
		// the whole configuration invalid even when every field passes validation.
		myIsValidConfiguration = (myIsConfig)&&(!myHasMandatoryField);
	}
	
	/**
	 * Checks if a <code>PTextField</code> is valid and if not returns
	 * the validation message
	 * @param theField the text field to validate
	 * @return a <code>HashMap</code> containing the validation message
	 * if the field is not valid. If the field is valid <code>null</code>
	 * is returned.
	 **/
	private HashMap<String, String> checkFieldValidity(PTextField theField) {
		if(theField.isInvalidEntry()) {
			return myValidator.getValidationMessage(myFieldToValidator.get(theField));
		} else {
			return null;
		}
	}
	
	/** 
	 * Stores a certain path name in the settings
	 * @param thePath the path name to store
	 * @param thePathName key, the last selected path value is to be reloaded with 
	 **/
	private void storePathName(String thePath, String thePathName) {
		mySettings.set(thePathName, thePath);
	}
	
	/**
	 * Restore the path name from the settings
	 * @param thePathName key, the last selected path value is to be reloaded with 
	 * 
	 * @return the previously set path 
	 **/
	private String restorePathName(String thePathName) {
		String myDefaultPath = (String)myController.getProperty(PROPERTY.DEFAULT_PATH);
		if(myDefaultPath==null) {
			myDefaultPath = "";
		}
		// A file separator is always appended, so an empty default path turns into the filesystem
		// root separator.
		return mySettings.get(thePathName, myDefaultPath) + System.getProperty("file.separator");
	}
	
	/** 
	 * Updates the refresh timer according to the UI status 
	 **/
	private void updateRefreshTimer() {
		// Periodic refresh from the NE runs only while there are no unsaved edits, so polled data
		// cannot override the user's input.
		myController.runTimer(!myConfigurationModel.hasUiChanges());
	}
	/* (non-Javadoc)
	 * @see com.nokia.em.poseidon.frameworks.mvc.View#add(com.nokia.em.poseidon.frameworks.mvc.View, java.lang.Object)
	 */
	public void add(View theView, Object theHint) {
		// Not needed for this view		
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.FocusListener#focusGained(java.awt.event.FocusEvent)
	 */
	public void focusGained(FocusEvent theEvent) {
		// Nothing to do on focus gained
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.FocusListener#focusLost(java.awt.event.FocusEvent)
	 */
	public void focusLost(FocusEvent theEvent) {
		/* Check the configuration validity */
		checkConfigurationValidity(theEvent);
	}
	
	/**
	 * Sets the enabled status of the text fields in this dialog depending 
	 * on the parameter received
	 * @param theIsEnabled the enabled status to be set in all the text fields
	 **/
	private void setTextFieldsEnabled(boolean theIsEnabled) {
		myCmpAddressField.setEnabled(theIsEnabled);
		myCmpPortField.setEnabled(theIsEnabled);
		myCrAddressField.setEnabled(theIsEnabled);
		myCrPortField.setEnabled(theIsEnabled);
		myRefNumField.setEnabled(theIsEnabled);
		myPreSharedKeyField.setEnabled(theIsEnabled);
		myCaRenewalTimeSpinner.setEnabled(theIsEnabled);
		myNeRenewalTimeSpinner.setEnabled(theIsEnabled);
		myCrlUpdatePeriodSpinner.setEnabled(theIsEnabled);
		mySubjectNameField.setEnabled(theIsEnabled);
	}

	/**
	 * Text field used for the port fields that enables and disables
	 * its label together with itself
	 **/
	private class ModifiedTextField extends PTextField {
		/** The label associated to this text field */
		private PLabel myLabel;
		
		/**
		 * Constructor of the class - sets the label for
		 * 
		 * @param theLabel The label of this text field
		 **/
		public ModifiedTextField(PLabel theLabel) {
			myLabel = theLabel;
		}
		/** Extends the <code>setEnabled()</code> method in order to
		 * also enable the label
		 * @param theValue <code>true</code> if the text field and its label
		 * should be enabled
		 **/
		@Override
		public void setEnabled(boolean theValue) {
			// The label is switched together with the field, so a disabled port greys its "Port"
			// text as well.
			myLabel.setEnabled(theValue);
			super.setEnabled(theValue);
		}
		/**
		 * Get the <code>PLabel</code> associated with this text field
		 * @return The <code>PLabel</code> associated with this text field
		 **/
		public PLabel getLabelFor(){
			return myLabel;
		}
	}
		
	/**
	 * Model that holds the current values of the CMP configuration. It is used
	 * to check if the user has modified the UI. 
	 **/
	private class CmpConfigurationModel {
		
		/** The IP address of the CMP server */
		private String myCmpIpAddress;
		/** The IP address of the CR server */
		private String myCrIpAddress;
		/** The port of the CMP server */
		private String myCmpPort;
		/** The port of the CR server */
		private String myCrPort;
		/** The preshared key */
		private String myPsk;
		/** The reference number */
		private String myRefNum;
		/** The CA certificate renewal time */
		private Integer myCaRenewalTime;
		/** The NE certificate renewal time */
		private Integer myNeRenewalTime;
		/** The CA subject name */
		private String myCaSubjectName;
		/** The CRL update period */
		private int myCrlUpdatePeriod;
		
		/**
		 * Constructor of the model that takes the configuration as an argument
		 * @param theCmpIpAddress the IP address of the CMP server
		 * @param theCrIpAddress the IP address of the CR server
		 * @param theCmpPort the port of the CMP server
		 * @param theCrPort the port of the CR server
		 * @param thePsk the preshared key
		 * @param theRefNum the reference number
		 * @param theCaRenewalTime the CA certificate renewal time
		 * @param theNeRenewalTime the NE certificate renewal time
		 * @param theCaSubjectName the CA subject name
		 * @param theCrlUpdatePeriod the NE crl update period
		 **/
		private CmpConfigurationModel(String theCmpIpAddress, String theCrIpAddress, 
				String theCmpPort, String theCrPort, String thePsk, String theRefNum, Integer theCaRenewalTime,
				Integer theNeRenewalTime, String theCaSubjectName, int theCrlUpdatePeriod) {
			myCmpIpAddress = theCmpIpAddress;
			myCrIpAddress = theCrIpAddress;
			myCmpPort = theCmpPort;
			myCrPort = theCrPort;
			myPsk = thePsk;
			myRefNum = theRefNum;
			myCaRenewalTime = theCaRenewalTime;
			myNeRenewalTime = theNeRenewalTime;
			myCaSubjectName = theCaSubjectName;
			myCrlUpdatePeriod = theCrlUpdatePeriod;
		}
		
		/**
		 * Set the IP address of the CMP server in the model
		 * @param theCmpIpAddress the IP address to store as a string
		 **/
		private void setCmpIpAddress(String theCmpIpAddress) {
			myCmpIpAddress = theCmpIpAddress;
		}
		
		/**
		 * Set the IP address of the CR server in the model
		 * @param theCrIpAddress the IP address to store as a string
		 **/
		private void setCrIpAddress(String theCrIpAddress) {
			myCrIpAddress = theCrIpAddress;
		}
		
		/**
		 * Set the port of the CMP server in the model
		 * @param theCmpPort the port to store as a string
		 **/
		private void setCmpPort(String theCmpPort) {
			myCmpPort = theCmpPort;
		}
		
		/**
		 * Set the port of the CR server in the model
		 * @param theCrPort the port to store as a string
		 **/
		private void setCrPort(String theCrPort) {
			myCrPort = theCrPort;
		}
		
		/**
		 * Set the preshared key in the model
		 * @param thePsk the Psk to store as a string
		 **/
		private void setPsk(String thePsk) {
			myPsk = thePsk;
		}
		
		/**
		 * Set the reference number in the model
		 * @param theRefNum the reference number to store as a string
		 **/
		private void setRefNum(String theRefNum) {
			myRefNum = theRefNum;
		}
		
		/**
		 * Set the CA certificate renewal time in the model
		 * @param theCaRenewalTime the renewal time as an integer
		 **/
		private void setCaRenewalTime(Integer theCaRenewalTime) {
			myCaRenewalTime = theCaRenewalTime;
		}
		
		/**
		 * Set the NE certificate renewal time in the model
		 * @param theNeRenewalTime the renewal time as an integer
		 **/
		private void setNeRenewalTime(Integer theNeRenewalTime) {
			myNeRenewalTime = theNeRenewalTime;
		}
		
		/**
		 * Set the CRL update period in the model
		 * @param theCrlUpdatePeriod the update period to store as an integer
		 **/
		private void setCrlUpdatePeriod(Integer theCrlUpdatePeriod) {
			myCrlUpdatePeriod = theCrlUpdatePeriod;
		}

		/**
		 * Set the CA subject name in the model
		 * @param theSubject the subject name as a string
		 **/
		private void setCaSubjectName(String theSubject) {
			myCaSubjectName = theSubject;
		}
		
		
		/**
		 * Gets the CA certificate renewal time in the model
		 * @return the current CA certificate time or -1 if the renewal time is null
		 * in the model
		 **/
		private Integer getCaRenewalTime() {
			if(myCaRenewalTime==null) {
				return -1;
			} else {
				return myCaRenewalTime;
			}
		}
		
		/**
		 * Gets the NE certificate renewal time in the model
		 * @return the current NE certificate time or -1 if the renewal time is null
		 * in the model
		 **/
		private Integer getNeRenewalTime() {
			if(myNeRenewalTime==null) {
				return -1;
			} else {
				return myNeRenewalTime;
			}
		}
		
		/**
		 * Gets the CRL update period in the model
		 * @return the current CRL update period
		 **/
		private Integer getCrlUpdatePeriod() {
			return myCrlUpdatePeriod;
		}
		
		/** 
		 * Checks whether the values in the UI are different or not from the ones 
		 * stored in this model
		 * @return <code>true</code> if one of the values in the UI is different than 
		 * the value stored in this model
		 **/
		private boolean hasUiChanges() {
			// Any exception while comparing counts as a change, so Send stays possible and the
			// refresh timer stops rather than overwriting the user's edits.
			try {
				boolean myIsCaSujectName = (myController.getProperty(PROPERTY.CA_SUBJECT_NAME_SUPPORTED)!=null && 
						((Boolean)myController.getProperty(PROPERTY.CA_SUBJECT_NAME_SUPPORTED)).booleanValue());
				// The subject name counts only when the feature is supported; otherwise a
				// differing subject does not count as a change.
				boolean myIsMatchingSubject = !myIsCaSujectName || (myIsCaSujectName && mySubjectNameField.getText().equals(myCaSubjectName));
				
				return 
					!myCrPortField.getText().equals(myCrPort)||
					!myCmpPortField.getText().equals(myCmpPort)||
					!myCrAddressField.getText().equals(myCrIpAddress)||
					!myCmpAddressField.getText().equals(myCmpIpAddress)||
					!myPreSharedKeyField.getText().equals(myPsk)||
					!myRefNumField.getText().equals(myRefNum)||
					!renewalTimeUnmodified() || !myIsMatchingSubject||
					crlUpdatePeriodChanged();
			} catch(Exception theException) {
				Logger.getLogger(getClass()).error("Error determining the ui changes: ", theException);
				return true;
			}
		}
		
		private boolean renewalTimeUnmodified() {
			boolean myIsCaUnModified = false;
			if(myController.getProperty(PROPERTY.CERTIFICATE_RENEWAL_TIME_SUPPORT)!=null && 
				(Boolean)myController.getProperty(PROPERTY.CERTIFICATE_RENEWAL_TIME_SUPPORT)){
				/* Check the ca renewal time */					
				if((myCaRenewalTimeSpinner.getValue()==null)) {											
					// An empty spinner counts as unmodified only when the model holds no time, or
					// holds the -1 sentinel stored after sending an empty value.
					myIsCaUnModified = (getCaRenewalTime().intValue() == -1);						
				} else {
					myIsCaUnModified = myCaRenewalTimeSpinner.getValue().equals(myCaRenewalTime);					
				}
				
				boolean myIsNeUnModified = false;
				if((myNeRenewalTimeSpinner.getValue()==null)) {											
					myIsNeUnModified = (getNeRenewalTime().intValue() == -1);
				} else {					
					myIsNeUnModified = myNeRenewalTimeSpinner.getValue().equals(myNeRenewalTime);					
				}
				return myIsCaUnModified && myIsNeUnModified;
			} else {
				return true;
			}
		}
		
		private boolean crlUpdatePeriodChanged() {
			if(myController.getProperty(PROPERTY.CRL_UPDATE_PERIOD_SUPPORTED)==null) {
				return false;
			} else {
				// An empty CRL spinner is treated as 0, matching what sendConfiguration stores for
				// an empty period.
				Integer mySpinnerValue = (myCrlUpdatePeriodSpinner.getValue()==null)?new Integer("0"):(Integer)myCrlUpdatePeriodSpinner.getValue(); 
				return !mySpinnerValue.equals(myCrlUpdatePeriod);
			}
		}
		
		/** 
		 * Checks if the shown ip address fields have been filled in
		 * @return <code>false</code> if one of the shown ip address fields is empty
		 **/
		private boolean isIpAddressConfigured() {
			boolean myIsCmpIpSet;
			boolean myIsCrIpSet;
			try {
				// Address fields not on screen, such as the CR address when the renewal panel
				// replaces it, count as configured.
				if(myCmpAddressField.isShowing()){
					myIsCmpIpSet = myCmpAddressField.getDocument().getLength()!=0;
				} else {
					myIsCmpIpSet = true;
				}
				if(myCrAddressField.isShowing()){
					myIsCrIpSet = myCrAddressField.getDocument().getLength()!=0;
				} else {
					myIsCrIpSet = true;
				}
				return myIsCmpIpSet && myIsCrIpSet;
			} catch(Exception theException) {
				Logger.getLogger(getClass()).error("Error determining the emptiness of the fields: ", theException);
				return true;
			}
		}
	}
	
	/**
	 * The Document Listener that is used for the  <code>myCmpAddressField</code>, 
	 * <code>myCmpPortField</code>, <code>myRefNumField</code>, <code>mySubjectNameField</code>,
	 * <code>myPreSharedKeyField</code>, <code>myCrAddressField</code> and <code>myCrPortField</code>
	 * of the CmpServerView
	 **/
	private class FieldListener implements DocumentListener {
		
		/** The label that is associated to this listener */
		private PLabel myLabel;
		
		/** The PTextField that is associated to this listener */
		private PTextField myField;
		
		/** Variable containing the value of the text field before the latest update */
		private String myInitValue = "";
		
		/**
		 * Initializes the listener
		 * @param theField the <code>PTextField</code> that is associated to this listener
		 * @param theLabel the <code>PLabel</code> that is associated to this listener
		 **/
		public FieldListener(PTextField theField, PLabel theLabel) {
			myLabel = theLabel;
			myField = theField;
		}
		
		/* (non-Javadoc)
		 * @see javax.swing.event.DocumentListener#changedUpdate(javax.swing.event.DocumentEvent)
		 */
		public void changedUpdate(DocumentEvent theEvent) {
			// Edits made while the element is loading are not validated or marked; only the
			// baseline is taken.
			if(!myUpdatingFromElement){
				checkField();
				if(!myField.isMandatoryEntry()&&!myField.getText().equals(myInitValue)){
					myLabel.setIcon(myPenIcon);								
				} else {
					myLabel.setIcon(myHiddenPenIcon);	
				}
			}else {
				// During an update from the element the new text becomes the baseline that later
				// edits are compared with. removeUpdate does not do this, so clearing a field
				// before setting it does not reset the baseline to an empty string.
				myInitValue = myField.getText();
			}
			
		}
		
		/* (non-Javadoc)
		 * @see javax.swing.event.DocumentListener#insertUpdate(javax.swing.event.DocumentEvent)
		 */
		public void insertUpdate(DocumentEvent theEvent) {
			if(!myUpdatingFromElement){
				checkField();
				// A mandatory, still empty port shows no pen icon; otherwise the icon follows
				// whether the text differs from the baseline.
				if(!myField.isMandatoryEntry()&&!myField.getText().equals(myInitValue)){
					myLabel.setIcon(myPenIcon);								
				} else {
					myLabel.setIcon(myHiddenPenIcon);	
				}
			} else {
				myInitValue = myField.getText();
			}
			
		}
		
		/* (non-Javadoc)
		 * @see javax.swing.event.DocumentListener#removeUpdate(javax.swing.event.DocumentEvent)
		 */
		public void removeUpdate(DocumentEvent theEvent) {
			if(!myUpdatingFromElement){
				checkField();
				if(!myField.isMandatoryEntry()&&!myField.getText().equals(myInitValue)){
					myLabel.setIcon(myPenIcon);								
				} else {
					myLabel.setIcon(myHiddenPenIcon);	
				}
			} 
			
		}
		
		/** 
		 * Fire a field validation and update the validity and button states of the view
		 **/
		private void checkField() {
			myField.fireValidation();
			// The port enabling and mandatory flags are updated before the overall validity check,
			// because that check reads the mandatory flags.
			updateMandatorStripes();
			checkConfigurationValidity();
			myIsCurrentFieldValid = (checkFieldValidity(myField)==null);
			updateButtonStates();
			updateRefreshTimer();
		}
		
	}
}

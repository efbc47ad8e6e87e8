package com.nokia.em.arieltrs.gui.ipproperties.cesoverpsn;

import com.nokia.em.arieltrs.gui.widgets.LicenceInfoPanel;
import com.nokia.em.bts.trs.gui.properties.ViewBase;
import com.nokia.em.bts.trs.model.cesopsn.CesPseudowireTunnel;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.bts.trs.util.ipaddressvalidator.AddressType;
import com.nokia.em.bts.trs.util.ipaddressvalidator.IpAddressValidator;
import com.nokia.em.bts.trs.util.ipaddressvalidator.IpAddressValidatorFactory;
import com.nokia.em.bts.trs.util.ipaddressvalidator.ValidationResult;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.em.poseidon.widgets.ipfield.PIpAddressField;
import com.nokia.widgets.labels.PLabel;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

public class CesTunnelPropView extends ViewBase implements DocumentListener
{
	private PLabel myIpDesAddFieldModifiedLabel;

	private PIpAddressField myIpDesAddField;

	private CesTunnelPropControl myControl;

	private ImageIcon myPenIcon;

	private ImageIcon myHiddenPenIcon;

	private PPanel myLicencePanel;
	
	private CesPseudowireTunnel myCopyCesPseudowireTunnel;

	private static final long serialVersionUID = 1L;

	public CesTunnelPropView(CesTunnelPropControl aController)
	{
		super(aController);

		myControl = aController;

		initViewComponent();
		buildUI();
		// Listeners are attached last so building the components does not fire document events
		// into a half-built view.
		initListener();
	}

	private void initListener()
	{
		myIpDesAddField.addDocumentListener(this);	
	}

	private void initViewComponent()
	{
		myPenIcon = myResourceBundle.getImageIcon("ModifiedPen_Icon");
		myHiddenPenIcon = myResourceBundle.getImageIcon("EditedPlaceholder_Icon");

		myIpDesAddFieldModifiedLabel = new PLabel(myHiddenPenIcon);
		myIpDesAddField = new PIpAddressField();
		myIpDesAddField.setName("CesTunnelPropView.IpDesAddField");
		myIpDesAddField.setMandatoryEntry(true);

		myLicencePanel = new LicenceInfoPanel(myResourceBundle,
				"CesInterfacePropView.NoCesLicences_Text");
		myLicencePanel.setName("NoCesLicences_Panel");
	}

	@Override
	protected JPanel buildContentArea()
	{
		PPanel panel = new PPanel(new BorderLayout());
		PPanel contentPanel = new PPanel(new MigLayout("ins 0 0 0 0", "12[]0[]"));

		PLabel sectionLabel = new PLabel();
		sectionLabel.setName("CesTunnelPropView.PsnTunnelTitle");
		sectionLabel.setLabelType(ClientProperties.LABEL_TITLE);
		PLabel ipDesAddLabel = new PLabel();
		ipDesAddLabel.setName("CesTunnelPropView.IpDesAdd");
		ipDesAddLabel.setLabelFor(myIpDesAddField);
		ipDesAddLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		
		contentPanel.add(sectionLabel, "wrap");
		contentPanel.add(ipDesAddLabel);
		contentPanel.add(myIpDesAddFieldModifiedLabel, "gapleft 3");
		contentPanel.add(myIpDesAddField, "gapleft 3, wrap");
		contentPanel.add(myLicencePanel, "wrap,spanx 4");
		
		JScrollPane jScrollPane = new JScrollPane(contentPanel);
		jScrollPane.setViewportBorder(BorderFactory.createEmptyBorder());
		panel.add(jScrollPane, BorderLayout.CENTER);

		return panel;
	}

	/**
	 * Sets the CesPseudowireTunnel model used by the view and shows its destination address.
	 * 
	 * @param aModel CesPseudowireTunnel model that will be used by the view.
	 */
	protected void setUsedModel(CesPseudowireTunnel aModel)
	{
		// Listener processing is off while the field is filled, so programmatic text changes are
		// not taken as user edits and do not write back into the model.
		setProcessActions(false);

		// The view edits this object in place, so the caller must pass a copy if the original is
		// to stay untouched; it is what getModifiedCesPseudowireTunnel later returns.
		myCopyCesPseudowireTunnel = aModel;

		// A null destination shows as an empty field rather than the text "null".
		myIpDesAddField.setText(aModel.getDestIpAddress() == null ? "" : aModel.getDestIpAddress().toString());

		licencesChanged();
		setProcessActions(true);
	}

	/**
	 * Clears the entire layout of the view, and restores it to its initial state.
	 */
	@Override
	public void clear()
	{
		setProcessActions(false);
		// After this, ipDesAddressChanged would fail on the null model if a user edit arrived, so
		// setUsedModel must be called again before editing.
		myCopyCesPseudowireTunnel = null;
		myIpDesAddFieldModifiedLabel.setIcon(myHiddenPenIcon);
		setProcessActions(true);
	}

	/**
	 * Sets all the fields edit state.
	 * 
	 * @param aEnablementState flag to enable the fields
	 */
	@Override
	public void setEditingEnabled(boolean aEnablementState) 
	{
		myIpDesAddField.setEnabled(aEnablementState);
	}

	/**
	 * Method used to check if changes(modifications) were done by the user through the GUI.
	 * 
	 * @return true => Changes exist (a modification was done through the GUI); false => Changes do not exist (no modification was done through the GUI)
	 */
	public boolean doModificationsExist()
	{		
		// With no model set, nothing counts as modified.
		return myCopyCesPseudowireTunnel == null ? false : myCopyCesPseudowireTunnel.isModified(); 
	}

	public CesPseudowireTunnel getModifiedCesPseudowireTunnel()
	{
		return myCopyCesPseudowireTunnel;
	}

	@Override
	public void updateGuiState()
	{
		setEditingEnabled(myControl.isModifyingAllowed());
		licencesChanged();
	}

	public void licencesChanged() 
	{
		// The no-licence notice is shown whenever the IPsec licence is absent.
		myLicencePanel.setVisible(!myControl.hasIpsecLicence());
	}

	/**
	 * This method will flag that a CesTunnel value has been modified by the user through the GUI (through the change of a value in any text field or dropdown list or checkbox)
	 */
	private void guiComponentValueModified(boolean isModified, PLabel modifiedLabel)
	{
		// The pen icon is only managed when editing an existing tunnel outside the commissioning
		// wizard; the control is notified in every case.
		if (modifiedLabel != null && !myControl.isInCommissioningWizard() && !myControl.isCreateNew())
		{
			// An empty field never shows the pen, even if the model differs from the original.
			modifiedLabel.setIcon(isModified && !isIpDesAddFieldEmpty() ? myPenIcon : myHiddenPenIcon);
		}

		// Notify the CesTunnelPropControl
		myControl.viewEditedNotify(isModified);
	}

	/*****************************************************************************************
	 * Listeners 
	 *****************************************************************************************/


	/**    
	 * @param aEvent a DocumentEvent object.
	 */
	@Override
	public void insertUpdate(DocumentEvent aEvent) 
	{
		documentChanged(aEvent);
	}
	
	/**    
	 * @param aEvent a DocumentEvent object.
	 */
	@Override
	public void removeUpdate(DocumentEvent aEvent) 
	{
		documentChanged(aEvent);
	}
	
	/**    
	 * @param aEvent a DocumentEvent object.	 
	 */
	@Override
	public void changedUpdate(DocumentEvent aEvent) 
	{
		documentChanged(aEvent);
	}

	/**
	 * @param aEvent a DocumentEvent object.
	 */
	private void documentChanged(DocumentEvent aEvent)
	{
		// Only events from the destination address field are acted on; other documents are
		// ignored.
		if (aEvent.getDocument() == myIpDesAddField.getDocument())
			ipDesAddressChanged();
	}
	
	/**
	 * Stores the entered destination address in the model copy and flags the modification.
	 */
	private void ipDesAddressChanged()
	{
		if (isProcessActionsEnabled())
		{
			// An empty field leaves the previous address in the model, so clearing the field does
			// not clear the stored destination.
			if (!isIpDesAddFieldEmpty())
			{
				myCopyCesPseudowireTunnel.setDestIpAddress(new IpAddress(myIpDesAddField.getAddress()));
			}

			// The modified flag comes from the control comparing the copy with the original, not
			// from the fact that text changed, so typing back the old value clears the pen.
			guiComponentValueModified(myControl.hasDestIpAddressChanged(myCopyCesPseudowireTunnel),
					myIpDesAddFieldModifiedLabel);
		}
	}

	/**
	 * Checks if the IP Destination address field is empty.
	 * 
	 * @return true => IP Address is empty; False => IP Address field is not empty
	 */
	private boolean isIpDesAddFieldEmpty() 
	{
		// First check to prevent an NPE
		if (myIpDesAddField.getText() != null)
		{
			return myIpDesAddField.getText().isEmpty();
		}

		// Null text is treated the same as an empty field.
		return true;
	}

	/**
	 * Returnes if the data in the view componentes could be applied.
	 * This method can be used from outside the class to see if the sub-view
	 * can allow another sub-view to perform its work.
	 * 
	 * @return true => Apply is allowed. false => Apply is not allowed.
	 */
	public boolean isApplyAllowed()
	{
		// Apply is refused while the field is empty or holds an invalid address, since the field
		// is marked mandatory.
		return !myIpDesAddField.isInvalidOrMissing();
	}

	/**
	 * Validates modified data.
	 * 
	 * @param aShowBalloon true if balloon is to be shown, false otherwise.
	 * @return true if validation is successful, false otherwise.
	 */
	public boolean validateModifiedData(boolean aShowBalloon)
	{		
		// A validator is fetched for each call and cleared before use, so results from earlier
		// validations do not carry over.
		IpAddressValidator myIpFieldValidator = IpAddressValidatorFactory.getValidator(myControl.getModelRoot());
		myIpFieldValidator.clear();
		
		// validate ip address
		ValidationResult validateIpAddress = myIpFieldValidator.validate(AddressType.CES_PW_TUNNEL_DESTINATION, getModifiedCesPseudowireTunnel(), false);
		// Validation is run against the model copy, not the field text, so an empty field is
		// checked against the last address stored.
		if (!validateIpAddress.isSuccessful())
		{
			if (aShowBalloon)
				showBalloonMessage(validateIpAddress, myIpDesAddField);
			return false;
		}

		return true;
	}

	/**
	 * Shows a ballon message with the text of the result passed as parameter.
	 * Ths method is used to centralize the presentation of ballon messages.
	 * 
	 * @param aResult ValidationRest value that needs to be shown as ballon.
	 * @param aComponent JComponent above which the ballon will be shown.
	 */
	private void showBalloonMessage(ValidationResult aResult, JComponent aComponent)
	{
		GuiHelper.showBalloonHelp(aComponent, getParentFrame(), myResourceBundle, aResult);
	}

	/**
	 * Gets parentframe.
	 * 
	 * @return parent frame.
	 */
	private JFrame getParentFrame() 
	{
		return PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame();
	}

	/**
	 * Changes the initial focus owner when this view was setin editing mode
	 */
	public void focusDefaultComponent() 
	{
		myIpDesAddField.requestFocusInWindow();
	}

}

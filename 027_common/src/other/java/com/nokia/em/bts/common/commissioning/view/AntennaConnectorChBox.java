/*
 * A check box for one antenna connector in the LCR view, which also builds a Tx/Rx usage combo
 * box, a caption label for it, and an info label describing the cells the connector is linked to.
 * The check box and the combo box take their models from the AntennaProperty that LCRModel returns
 * for the view's selected cell, so their state lives in that property and not in this component.
 * shouldUpdateInfoText empties the info label and reports whether any cells are linked, and
 * updateInfoText rebuilds the label's text. The getters expose the extra widgets for placement
 * elsewhere in the view.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.AntennaPowerSettings;
import com.nokia.em.bts.common.commissioning.model.LCRModel;
import com.nokia.em.bts.common.commissioning.model.TxRxUsage;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.hwmodel.AbstractCellModel;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.AntennaProperty;
import com.nokia.em.bts.common.hwmodel.RxTxUsageModel;
import com.nokia.em.bts.common.util.ui.RAMLInfoTipTool;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PComboBox;
import com.nokia.widgets.labels.PLabel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;

public class AntennaConnectorChBox extends JCheckBox
{
	protected LCRModel myLcrModel;
	protected LCRView myLcrView;
	protected ResourceBundle myRB;
	
	protected final AntennaModel antennaConnector;
	private final PLabel infoLabel;
	private final PComboBox txRxComboBox;
	private final PLabel txrxUsageLabel;

	public AntennaConnectorChBox(final AntennaModel antennaConnector, LCRView view, LCRModel model)
	{
	    super(antennaConnector.getInstanceLCRDisplayName());
	    
        myLcrModel = model;
        myLcrView = view;
        myRB = I18n.getI18n().getBundle(this.getClass());
        
        // The component name joins the owner's and the connector's instance names and strips every
        // space, so owner "A 1" and connector "B 2" give "A1B2CheckBox". The combo box below uses
        // the same stem with "ComboBox".
        this.setName( (
                antennaConnector.getOwner().getInstanceName() +
                antennaConnector.getInstanceName()).replace(" ", "") + "CheckBox");
        
    	infoLabel = new PLabel();
    	infoLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
    	infoLabel.setBorder(BorderFactory.createEmptyBorder(0, 6, 0, 0));
    	
        this.antennaConnector = antennaConnector;
        AntennaProperty antProperty;
        // The property is looked up for the cell selected at construction time, and nothing in
        // this class rebinds these models later.
        antProperty = myLcrModel.getAntennaProperty(myLcrView.getSelectedCell(), antennaConnector);
        
        this.setModel(antProperty.getCheckBoxModel());
        txRxComboBox = new PComboBox(antProperty.getUsageModel());
        txRxComboBox.setEnabled(false);
        txRxComboBox.setPrototypeDisplayValue("TXRX");
        txRxComboBox.setMandatoryEntry(true);
        // NOT_USED is registered as the empty item of this mandatory combo box.
        txRxComboBox.setEmptyItem(new TxRxUsage(RxTxUsageModel.RxTxUsage.NOT_USED));
        txRxComboBox.setName( (
                antennaConnector.getOwner().getInstanceName() +
                antennaConnector.getInstanceName()).replace(" ", "") + "ComboBox");
        
        txrxUsageLabel = new PLabel(
                myRB.getString("LCRView.TxRxUsage"));
        
        RAMLInfoTipTool.setRamlInfoTip(txrxUsageLabel, "CHANNEL", "direction");
        
        txRxComboBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				 // Re-evaluates the required-but-missing state after each selection, so the
				 // mandatory marking follows the current value.
				 txRxComboBox.updateIsRequiredAndMissingProperty();
			}
        });          
        
        // MAA radios get the resourceDN tip and any other owner gets the antlDN tip, both on the
        // CHANNEL object.
        if (antennaConnector.getOwner().isMAARadio()) {
        	RAMLInfoTipTool.setRamlInfoTip(this, "CHANNEL", "resourceDN");
        } else {
        	RAMLInfoTipTool.setRamlInfoTip(this, "CHANNEL", "antlDN");
        }
	}
	
	public PLabel getInfoLabel() {
		return infoLabel;
	}
	
	/**
	 * The label text comes from the definedToCell_Text template. params[0] is the plural suffix,
	 * set only when more than one real LTE cell is linked. params[1] is the cell list, with the
	 * configured carrier power appended when the owner supports additional Tx gain and at least
	 * one Tx cell is linked. Only two of the four slots are filled. If the power settings are
	 * null, the method returns before setting any text and the label keeps its previous content.
	 */
	public void updateInfoText() {
    	Object[] params = new Object[4];
    	params[0] = antennaConnector.getLinkedLTERealCells().size() > 1 ? myRB.getString("flexi_Plural") : "";
		params[1] = generateCellInfo(antennaConnector.getLinkedLTERealCells());
		
		if(antennaConnector.getOwner().isAdditionalTxGainSupported() && antennaConnector.getLinkedTxCells().size() > 0) {
			AntennaPowerSettings antennaSettings = myLcrModel.getAntennaPowerSettings(antennaConnector);
			if(antennaSettings == null) {
				return;
			}
			String antennaPowerString = ", configured antenna carrier power is " + 
					antennaSettings.getConfiguredRadioCarrierPowerValueWithFormat() + " dBm";
			params[1] =  params[1] + antennaPowerString;
		}
    	infoLabel.setText(TextUtils.format("definedToCell_Text", params));
	}
	
	/**
	 * Clears the label as a side effect, then returns true when any cell is linked. This checks
	 * getLinkedCells, while updateInfoText lists getLinkedLTERealCells.
	 */
	public boolean shouldUpdateInfoText() {
		clearInfoText();
		return antennaConnector.getLinkedCells().size() > 0;
	}
	
	public void clearInfoText() {
		infoLabel.setText("");
	}
	
	public void setInfoEnabled(boolean isEnabled) {
		infoLabel.setEnabled(isEnabled);
	}
	
	public AntennaModel getAntennaConnector(){
		return this.antennaConnector;
	}
	
	/**
	 * Appends one entry per cell, and each entry ends in a space: the LCR id, flexi_With, the
	 * usage, and the power text in parentheses when Tx is used on this connector. The
	 * second-to-last entry is followed by flexi_And and the last entry by nothing. Every earlier
	 * entry has its trailing space replaced by ", ". For cells A, B and C this gives "A …, B …
	 * <flexi_And> C …".
	 */
	private String generateCellInfo(Set<AbstractCellModel> linkedCells) {
		StringBuffer buf = new StringBuffer();
	    int i = 0;
	    if  (myLcrModel.isTxRxUsageEditable()) { 
		    for (AbstractCellModel cell : linkedCells) {
				buf.append(cell.getLcrId());
				buf.append(" ").append(myRB.getString("flexi_With")).append(" ").
				    append(cell.getTxRxUsage(antennaConnector)).
				    append(antennaConnector.getRxTxUsage(cell).isTxUsed()? " ("+myLcrView.getPowerText(cell)+")" : "").append(" ");
				if (i+2 == linkedCells.size()) { //between 
					buf.append(myRB.getString("flexi_And")).append(" ");
				} else if (i+1 == linkedCells.size()) { //at end of list
			        //do nothing
		    	} else {
		    		buf.deleteCharAt(buf.length()-1);// delete last char
		    		buf.append(", ");
				}
				i++;
			}
	    } else {
	    	  // When usage is not editable, cells without power show only their id and a trailing
	    	  // space, so the separator handling below still finds a space to delete.
	    	  for (AbstractCellModel cell : linkedCells) {
		    		buf.append(cell.getLcrId());
	    		  if ( cell.hasPower()) {
	    			// Usage and power are shown only for cells with power
		    		
		    		buf.append(" ").append(myRB.getString("flexi_With")).append(" ").
	            	    append(cell.getTxRxUsage(antennaConnector)).
	            	    append(antennaConnector.getRxTxUsage(cell).isTxUsed()? " (" + myLcrView.getPowerText(cell) + ")" : "").append(" ");
	    		  } else {
	    			buf.append(" ");
	    		  }
	    		if (i + 2 == linkedCells.size()) { //between 
        			buf.append(myRB.getString("flexi_And")).append(" ");
        		} else if (i + 1 == linkedCells.size()) { //at end of list
                	// do nothing
    	    	} else {
    	    		buf.deleteCharAt(buf.length() - 1);// delete last char
    	    		buf.append(", ");
    			}
    		    i++;
	    	}
	    }
		
		// trim removes the space left after the last entry. An empty set yields an empty string.
		return buf.toString().trim();
	}

	public PLabel getTxrxUsageLabel() {
		return txrxUsageLabel;
	}
	
    public PComboBox getTxRxComboBox() {
		return txRxComboBox;
	}
}

package com.nokia.em.bts.common.commissioning.view;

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

/**
 * This class will create a CheckBox with one comboBox of TxRXUsage If the CheckBox is check on, the combo box
 * is editable; or it will be disable.
 */
public class AntennaConnectorChBox extends JCheckBox{

	protected LCRModel myLcrModel;
	protected LCRView myLcrView;
    protected ResourceBundle myRB; //resource bundle.

    protected final AntennaModel antennaConnector;
    private final PLabel infoLabel; // Info text displayed for the antenna connector
    private final PComboBox txRxComboBox;
    private final PLabel txrxUsageLabel;

    public AntennaConnectorChBox(AntennaModel connector, LCRView lcrView,  LCRModel lcrModel) {
        super(connector.getInstanceName());
        myLcrModel = lcrModel;
        myLcrView = lcrView;
        myRB = I18n.getI18n().getBundle(this.getClass());
        // The name is built from owner and connector names with spaces removed, for example "RMOD
        // 1"+"ANT1" gives "RMOD1ANT1CheckBox"; it stays stable for lookup by name.
        setName((connector.getOwner().getInstanceName() + connector.getInstanceName()).replace(" ", "") + "CheckBox");

        infoLabel = new PLabel();
        infoLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        // Set the left margin so that it aligns with the name of the antenna connector
        infoLabel.setBorder(BorderFactory.createEmptyBorder(0, 6, 0, 0));

        antennaConnector = connector;

        AntennaProperty antProperty = myLcrModel.getAntennaProperty((AbstractCellModel) myLcrView.getSelectedCell(), connector);
        // Sharing the property's button model keeps the checkbox state in sync for the cell that
        // is selected when the checkbox is built.
        setModel(antProperty.getCheckBoxModel());

        txRxComboBox = new PComboBox(antProperty.getUsageModel());
        // status will be updated depending on the state of the checkbox
        txRxComboBox.setEnabled(false);

        // Set the number of displayed characters
        txRxComboBox.setPrototypeDisplayValue("TXRX");
        txRxComboBox.setMandatoryEntry(true);
        // An empty selection is shown as NOT_USED, and the mandatory flag marks the combo as
        // missing a value.
        txRxComboBox.setEmptyItem(new TxRxUsage(RxTxUsageModel.RxTxUsage.NOT_USED));
        txRxComboBox.setName((connector.getOwner().getInstanceName() + connector.getInstanceName()).replace(" ", "") + "ComboBox");

        txrxUsageLabel = new PLabel(myRB.getString("LCRView.TxRxUsage"));
        RAMLInfoTipTool.setRamlInfoTip(txrxUsageLabel, "CHANNEL", "direction");


        txRxComboBox.addActionListener(new ActionListener(){

            @Override
            public void actionPerformed(ActionEvent e) {
            	// Re-evaluates the required/missing marker after every selection change.
            	txRxComboBox.updateIsRequiredAndMissingProperty();
            }
        });


        // The info tip names a different attribute depending on whether the connector is a
        // physical antenna.
        if (connector.isPhysicalAntennaModel())
        {
            RAMLInfoTipTool.setRamlInfoTip(this, "CHANNEL", "resourceDN");
        }
        else
        {
            RAMLInfoTipTool.setRamlInfoTip(this, "CHANNEL", "antlDN");
        }

    }

    /**
     * Get the Label with the info text about usage by cells.
     *
     * @return Label which is used to show info text.
     */
    public PLabel getInfoLabel() {
        return infoLabel;
    }
    /**
	 * Clears and updates the text displayed for the information label
	 */
	public void updateInfoText()
	{
	    // Only the first two slots are filled; the rest stay null.
	    Object[] params = new Object[4];
	    // The plural suffix is used only when more than one LTE cell is linked.
	    params[0] =
	      ((antennaConnector.getLinkedLTERealCells().size() > 1) ? myRB
	          .getString("flexi_Plural") : "");
	    params[1] = generateCellInfo(antennaConnector.getLinkedLTERealCells());

	    infoLabel.setText(TextUtils.format("definedToCell_Text", params));
	}

	    /**
	     * Checks whether the information label text should be updated
	     * <p>
	     * This can be called without updating the text to improve performance.
	     * </p>
	     * @return True if the information label text should be updated, false otherwise
	     */
	    public boolean shouldUpdateInfoText()
	    {
	      // Clears the label as a side effect even when false is returned, so callers must then
	      // update the text.
	      clearInfoText();
	      // Counts all linked cells, not only the LTE cells used when building the text.
	      return (antennaConnector.getLinkedCells().size() > 0);
	    }

	    /**
	     * Clears the text displayed for the information label
	     */
	    public void clearInfoText()
	    {
	      infoLabel.setText("");
	    }

	    /**
	      * Enable or disable the information label
	      *
	      * @param enabled
	      *          True if the information label will be enabled, false otherwise
	      */
		public void setInfoEnabled(boolean enabled)
	    {
	      infoLabel.setEnabled(enabled);
	    }

		/**
		 * Get the AntennaConnector which this checkbox represents
		 *
		 * @return antennaConnector
		 */
		public AntennaModel getAntennaConnector()
		{
		    return antennaConnector;
		}


	    //Builds the text describing the cells linked to the antenna
	    private String generateCellInfo(Set<AbstractCellModel> linkedCells)
	    {
	      // Joins cells as "A, B and C"; with two cells "A and B"; with one cell just "A".
	      StringBuffer buf = new StringBuffer();

	      int i = 0;
	      // Loops n number of times, where n is the number of cells that are linked to the antenna
	      // i is needed so that in the last iteration it does not put in a comma.
	      if (myLcrModel.isTxRxUsageEditable())
	      {
	    	  // Each entry lists the cell id and its usage on this connector, with the power text
	    	  // added only when TX is used.
	    	  for (AbstractCellModel cell : linkedCells)
		      {
		        buf.append(cell.getLcrId());
		        buf.append(" ").append(myRB.getString("flexi_With")).append(" ").append(
		            cell.getTxRxUsage(antennaConnector)).append(
                    antennaConnector.getRxTxUsage(cell).isTxUsed() ? " (" + myLcrView.getPowerText(cell) + ")" : "").append(" ");

		        // Before the last cell, "and" is appended instead of a comma.
		        if ((i + 2) == linkedCells.size())
		          buf.append(myRB.getString("flexi_And")).append(" ");
		        else if ((i + 1) != linkedCells.size()) //comma should not occur after last letter
		        {
		          // The trailing space is dropped so the comma sits directly after the entry.
		          buf.deleteCharAt(buf.length() - 1); // Removes the preceding space.
		          buf.append(", ");
		        }
		        i++;
		      }
	      }
	      else
	      {
	      for (AbstractCellModel cell : linkedCells)
	      {
	        buf.append(cell.getLcrId());
	        // Cells without power show only their id.
	        if (cell.hasPower())
	        {
	          buf.append(" ").append(myRB.getString("flexi_With")).append(" ").append(
	              cell.getTxRxUsage(antennaConnector)).append(
                  antennaConnector.getRxTxUsage(cell).isTxUsed() ? " (" + myLcrView.getPowerText(cell) + ")" : "").append(" ");
	        }
	        else
	        {
	          buf.append(" ");
	        }
	        if ((i + 2) == linkedCells.size())
	          buf.append(myRB.getString("flexi_And")).append(" ");
	        else if ((i + 1) != linkedCells.size()) //comma should not occur after last letter
	        {
	          buf.deleteCharAt(buf.length() - 1); // Removes the preceding space.
	          buf.append(", ");
	        }
	        i++;
	      }
	      }
	      // Removes the space left after the last entry.
	      return buf.toString().trim(); //remove space from end
	    }

        public PLabel getTxrxUsageLabel() {
            return txrxUsageLabel;
        }

        public PComboBox getTxRxComboBox() {
            return txRxComboBox;
        }
}

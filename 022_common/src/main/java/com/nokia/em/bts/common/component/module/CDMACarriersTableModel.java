/*
 * Swing table model that shows the CDMA carriers held by an RF model, one row per carrier and nine
 * columns with localized headers. Row counts and cell values are both read from a fresh copy of
 * the model's carrier list on each call, so the table follows the model's current contents.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.hwmodel.CDMACarrierBean;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class CDMACarriersTableModel extends AbstractTableModel {

	private RFModel myRFModel;
	private ArrayList<String> myColumnNames;
	protected ResourceBundle myRB;
	
    public CDMACarriersTableModel(RFModel rfModel) {
        myRFModel = rfModel;

        myRB = I18n.getI18n().getBundle(getClass());

        // A header's position here is the column index passed to getCDMACarrierItem in getValueAt,
        // so reordering these lines misaligns headers and cells.
        myColumnNames = new ArrayList<String>();
        myColumnNames.add(myRB.getString("CDMACarriers_Index_Text"));
        myColumnNames.add(myRB.getString("CDMACarriers_Tag_Text"));
        myColumnNames.add(myRB.getString("CDMACarriers_TxFrequency_Text"));
        myColumnNames.add(myRB.getString("CDMACarriers_RxFrequency_Text"));
        myColumnNames.add(myRB.getString("CDMACarriers_MaxCarrierPower_Text"));
        myColumnNames.add(myRB.getString("CDMACarriers_CarrierTxPorts_Text"));
        myColumnNames.add(myRB.getString("CDMACarriers_CarrierRxPorts_Text"));
        myColumnNames.add(myRB.getString("CDMACarriers_CarrierType_Text"));
        myColumnNames.add(myRB.getString("CDMACarriers_State_Text"));
    }

    public List<CDMACarrierBean> getCDMACarriers() {
        // Copies the list, so callers can change the result without touching the model.
        return new ArrayList<CDMACarrierBean>(myRFModel.getCDMACarriers());
    }

    public Class getColumnClass(int col) {
        // Every column reports String.
        return String.class;
    }

    public int getRowCount() {
        return (getCDMACarriers().size());
    }

    public String getColumnName(int column) {
        return myColumnNames.get(column);
    }

    public int getColumnCount() {
        return myColumnNames.size();
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        // A rowIndex outside the copied list makes ArrayList.get throw IndexOutOfBoundsException.
        CDMACarrierBean carrierBean = getCDMACarriers().get(rowIndex);
        return carrierBean.getCDMACarrierItem(columnIndex);
    }
}

/*
 * Holds the antenna table state for one cell and antenna pair: a checkbox button model whose
 * actions add the antenna to the cell or remove it, a usage combo model obtained from the LCR
 * model, and a flag for whether that combo may be edited. The flag is copied from the LCR model
 * once at construction, and afterwards only setUsageEditable changes it.
 */
package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.common.commissioning.model.LCRModel;
import com.nokia.em.bts.common.commissioning.model.TxRxUsageComboBoxModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultButtonModel;

/**
 * enable/disable checkbox the antenna table
 **/
public class AntennaProperty {
    private AntennaModel myAnt;
    private AbstractCellModel myCell;
    /**
     * A stored flag for callers to read; nothing in this class applies it to the combo model.
     */
    private boolean comboBoxEditable;
    private DefaultButtonModel antennaCheckBoxModel;
    private TxRxUsageComboBoxModel txRxUsagecomboModel;

    public AntennaProperty(AbstractCellModel cell, AntennaModel ant, LCRModel lcrModel) {
        super();
        this.myCell = cell;
        this.myAnt = ant;

        // set the editable flag of the usage combo
        comboBoxEditable = lcrModel.isTxRxUsageEditable();

        antennaCheckBoxModel = createCheckBoxModel();
        // The combo model is supplied per cell and antenna; lcrModel must be non-null, since it is
        // also dereferenced above.
        txRxUsagecomboModel = lcrModel.getAntennaUsageComboModel(cell, ant);
    }

    private DefaultButtonModel createCheckBoxModel() {

        final DefaultButtonModel antennaCheckBoxbuttonModel = new DefaultButtonModel();
        antennaCheckBoxbuttonModel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The listener reads the selection at the moment the action fires: an unselected
                // model adds the antenna to the cell and a selected one removes it. A plain
                // DefaultButtonModel does not toggle its own selection on press.
                if (!antennaCheckBoxbuttonModel.isSelected()) {
                    myCell.addAntennaModel(myAnt);
                }
                else {
                    myCell.removeAntennaModel(myAnt);
                }
            }
        });

        // initiate the button model
        antennaCheckBoxbuttonModel.setEnabled(true);
        // Starts enabled and unselected; setSelected fires item and change events, not action
        // events, so neither add nor remove runs here.
        antennaCheckBoxbuttonModel.setSelected(false);

        return antennaCheckBoxbuttonModel;
    }

    public String toString() {
        // Debug text; it throws a NullPointerException if the LCR model returned no combo model.
        return "ed: " + antennaCheckBoxModel.isEnabled() + "; sel:" + antennaCheckBoxModel.isSelected() + "; combo ed: " + comboBoxEditable + "; combo usage: " + txRxUsagecomboModel.getSelectedItem();
    }

    /**
     * @return the checkboxmodel
     */
    public DefaultButtonModel getCheckBoxModel() {
        return antennaCheckBoxModel;
    }

    /**
     * @return the usage combo box model
     */
    public TxRxUsageComboBoxModel getUsageModel() {
        return txRxUsagecomboModel;
    }

    public boolean isUsageEditable() {
        return comboBoxEditable;
    }

    public void setUsageEditable(boolean txRxUsageEditable) {
        // Changes only this flag; the combo model itself is left as it is.
        this.comboBoxEditable = txRxUsageEditable;
    }
}

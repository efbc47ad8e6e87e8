/*
 * Holds the Swing models that let a view tie one antenna to one cell: a button model whose action
 * adds or removes the antenna on the cell, a usage combo model taken from the LCRModel, and an
 * editable flag that starts from the LCRModel and can be changed later.
 */
package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.common.commissioning.model.LCRModel;
import com.nokia.em.bts.common.commissioning.model.TxRxUsageComboBoxModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultButtonModel;

public class AntennaProperty{
    private AntennaModel myAnt;
    private AbstractCellModel myCell; 
    private boolean comboBoxEditable;
    private DefaultButtonModel antennaCheckBoxModel;
    private TxRxUsageComboBoxModel txRxUsagecomboModel;
    
    public AntennaProperty(AbstractCellModel cell, AntennaModel ant, LCRModel lcrModel){
        this.myCell = cell;
        this.myAnt = ant;
    
        this.comboBoxEditable = lcrModel.isTxRxUsageEditable();
        this.antennaCheckBoxModel = createCheckBoxModel();
        this.txRxUsagecomboModel = lcrModel.getAntennaUsageComboModel(cell, ant);
    }
    
    /**
     * Starts enabled and unselected. The listener reads the selection when the action fires:
     * unselected adds the antenna to the cell, selected removes it. DefaultButtonModel does not
     * flip the selection when pressed, so the branch taken depends on how its users set the
     * selection.
     */
    private DefaultButtonModel createCheckBoxModel() {
        final DefaultButtonModel antennaCheckBoxbuttonModel = new DefaultButtonModel();
        antennaCheckBoxbuttonModel.addActionListener(
                new ActionListener(){
                    public void actionPerformed(ActionEvent e ){
                        if( !antennaCheckBoxbuttonModel.isSelected() )
                        {
                            myCell.addAntennaModel(myAnt);
                        }
                        else
                        {
                            myCell.removeAntennaModel(myAnt);
                        }
                    }
                }
            );
        antennaCheckBoxbuttonModel.setEnabled(true);
        antennaCheckBoxbuttonModel.setSelected(false);
        return antennaCheckBoxbuttonModel;
    }
    
    public String toString(){
        return "ed: " + antennaCheckBoxModel.isEnabled() + "; sel:" + antennaCheckBoxModel.isSelected() + "; combo ed: " + comboBoxEditable + "; combo usage: " + txRxUsagecomboModel.getSelectedItem();
    }
    
    public DefaultButtonModel getCheckBoxModel(){
        return antennaCheckBoxModel;
    }
    
    public TxRxUsageComboBoxModel getUsageModel(){
        return txRxUsagecomboModel;
    }
    
    public boolean isUsageEditable(){
        return comboBoxEditable;
    }

    public void setUsageEditable(boolean txRxUsageEditable){
        this.comboBoxEditable = txRxUsageEditable;
    }
}

package com.nokia.em.elm.gui.licence.fxfa;

import com.nokia.em.elm.model.licence.fxfa.ElmLicence;

import java.util.List;

import javax.swing.table.TableModel;

/**
 * ElmLicenceTableModel is the interface for Elm specific licence table model types
*/
public interface ElmLicenceTableModel extends TableModel {
   
    /**
     * Returns the ElmLicence at the given row of the licence table.
     * 
     * @param row index of row
     */   
    public ElmLicence getLicence(int row);
    
    /**
     * A new table content is set to table model
     * 
     * @param aLicences list of licences
     */
    public void setContents(List aLicences);
            
    /**
     * Returns int array of preferred column widths where each index position
     * maps to correct column
     * 
     * Array must have same count with values as .widthInProportionToColumns
     * from TableColumnDefinitions of corresponding subview.
     * 
     * @return preferred column widths
     */
    public int[] getPreferredColumnWidths();
}

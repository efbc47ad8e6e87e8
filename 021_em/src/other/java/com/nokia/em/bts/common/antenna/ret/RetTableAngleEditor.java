/*
 * Edits the RET table's angle cells in a one-decimal text field whose allowed range is reset for
 * each cell just before editing starts. For columns other than 2, absolute display can be switched
 * on with setAbsoluteCheckBoxChecked. When it is on and the row's column 2 holds a value, that
 * angle is added as an offset to both the value shown and the limits. Columns 3 and 4 bound each
 * other 0.1 apart, and column 5 is limited to the span between them.
 */
package com.nokia.em.bts.common.antenna.ret;

import com.jalsalor.widgets.text.DecimalDocument;
import com.jalsalor.widgets.text.PTextField;
import com.jalsalor.widgets.text.TextFieldFactory;

import java.awt.Component;
import java.math.BigDecimal;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.SwingConstants;

@SuppressWarnings("serial")
class RetTableAngleEditor extends DefaultCellEditor {
    
    private PTextField myEditor = null;
    /**
     * Stays false until setAbsoluteCheckBoxChecked is called, so by default values are edited as
     * stored, with no offset.
     */
    private boolean validAbsoluteValue = false;
    /**
     * Range the text field is created with, before any per-cell limits are applied.
     */
    private static int ANGLE_MINIMUM_VALUE = -180;
    private static int ANGLE_MAXIMUM_VALUE = 180;
    
    RetTableAngleEditor() {
        super(TextFieldFactory.createDecimalTextField(1, ANGLE_MINIMUM_VALUE, ANGLE_MAXIMUM_VALUE));
        myEditor = (PTextField) getComponent();
        myEditor.setMandatoryEntry(true);
        myEditor.putClientProperty("JComboBox.isTableCellEditor", true);
        myEditor.setHorizontalAlignment(SwingConstants.RIGHT);
    }

    public Component getTableCellEditorComponent(JTable tbl, Object value, boolean isSelected, 
            int row, int col) {

        RetModel myTiltData = (RetModel) tbl.getModel();
        // Stays zero unless the absolute offset applies, so the limits below then reduce to plain
        // ±90.
        BigDecimal offset = new BigDecimal(0);

        BigDecimal bdValue = (BigDecimal)value;
            
        // Column 2 is the source of the offset itself, so it is never shifted.
        if(col != 2) {
            if(validAbsoluteValue && !myTiltData.isCellEmpty(row, 2)) { 
                offset = myTiltData.getAngleAt( row, 2 );
                if(value!=null && !"".equals(value)) {
                    bdValue = ((BigDecimal)bdValue).add(offset);
                }
            }
        }

        DecimalDocument doc = (DecimalDocument) ((PTextField) getComponent())
        .getDocument();
        // Example with an offset of 2.5 and column 4 holding 10: column 3 may range from -87.5 to
        // 12.4, which keeps it at least 0.1 below column 4.
        if (col == 3) {
            doc.setMinValue(-90 + offset.doubleValue());
            if (!myTiltData.isCellEmpty(row, 4)) {
                final BigDecimal step = BigDecimal.valueOf(0.1);
                BigDecimal stepped = myTiltData.getAngleAt(row, 4).add(offset).subtract(step);
                doc.setMaxValue(stepped.doubleValue());
            } else {
                doc.setMaxValue(90 + offset.doubleValue());
            }
        } else if (col == 4) {
            // This mirrors column 3. With column 3 at 5 and no offset, column 4 may range from 5.1
            // to 90.
            if (!myTiltData.isCellEmpty(row, 3)) {
                final BigDecimal step = BigDecimal.valueOf(0.1);
                BigDecimal stepped = myTiltData.getAngleAt(row, 3).add(offset).add(step);
                doc.setMinValue(stepped.doubleValue());
            } else {
                doc.setMinValue(-90 + offset.doubleValue());
            }
            doc.setMaxValue(90 + offset.doubleValue());
        } else if (col == 5) 
        {
            // An uncalibrated row with both limit columns empty has no bounds to use, so the full
            // ±90 range is allowed.
            if(myTiltData.getTiltByRow(row).hasNotCalibratedError() && myTiltData.isCellEmpty(row, 3) && myTiltData.isCellEmpty(row, 4)) 
            {
                doc.setMinValue(-90);
                doc.setMaxValue(90);
            } else {
                // Otherwise the value must lie between the row's column 3 and column 4 angles,
                // shifted by the same offset.
                doc.setMinValue(myTiltData.getAngleAt(row, 3).add(offset).doubleValue());
                doc.setMaxValue(myTiltData.getAngleAt(row, 4).add(offset).doubleValue());
            }
        }
        else if(col == 2)
        {
            doc.setMinValue(-90);
            doc.setMaxValue(90);
        }
        ((PTextField) getComponent()).setMandatoryEntry(
                      (col == 3 && !myTiltData.isCellEmpty(row, 4))
                   || (col == 4 && !myTiltData.isCellEmpty(row, 3))
                   || !myTiltData.getTiltByRow(row).hasNotCalibratedError());
        // The field is loaded with bdValue, which may be offset-shifted, rather than the raw
        // stored value.
        return super.getTableCellEditorComponent(tbl, bdValue, isSelected, 
                row, col);
    }

    /**
     * set absolute values of angles if check boxes changes
     * @param selected
     */
    public void setAbsoluteCheckBoxChecked(boolean selected)
    {
        validAbsoluteValue = selected;
    }
    
    /**
     * Returns the same field the editor was built with.
     */
    public PTextField getPTextField()
    {
        return myEditor;
    }
}

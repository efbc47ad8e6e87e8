/*
 * Edits the angle cells of the RET table in a right-aligned decimal text field with one fractional
 * digit. On each edit it rebuilds the allowed range from the row's other angles: column 3 may not
 * exceed column 4, column 4 may not go below column 3, column 5 must lie between them, and column
 * 2 stays within -90 to 90. After setAbsoluteCheckBoxChecked(true), the column 2 angle is added to
 * the shown value and to the bounds of every other column.
 */
package com.nokia.em.bts.common.antenna.ret;

import com.nokia.widgets.text.DecimalDocument;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.TextFieldFactory;

import java.awt.Component;
import java.math.BigDecimal;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.SwingConstants;

class RetTableAngleEditor extends DefaultCellEditor
{
    private PTextField myEditor = null;
    /**
     * Set only through setAbsoluteCheckBoxChecked; when true, cells outside column 2 are shown
     * shifted by the column 2 angle.
     */
    private boolean validAbsoluteValue = false;

    private static int ANGLE_MINIMUM_VALUE = -180;
    private static int ANGLE_MAXIMUM_VALUE = 180;

    /**
     * Constructor
     */
    RetTableAngleEditor()
    {
        // The -180 to 180 range is only the starting limit, because getTableCellEditorComponent
        // replaces both bounds on every edit.
        super(TextFieldFactory.createDecimalTextField(1, ANGLE_MINIMUM_VALUE, ANGLE_MAXIMUM_VALUE));
        myEditor = (PTextField)getComponent();        
        myEditor.setMandatoryEntry(true);
        myEditor.putClientProperty("JComboBox.isTableCellEditor", true);
        myEditor.setHorizontalAlignment(SwingConstants.RIGHT);
    }

    /**
     * {@inheritDoc}
     */
    public Component getTableCellEditorComponent(JTable tbl, Object value, boolean isSelected, int row, int col)
    {
        final RetModel myTiltData = (RetModel)tbl.getModel();
        BigDecimal offset = new BigDecimal(0);
        BigDecimal bdValue = (BigDecimal)value;

        // The offset stays 0 unless absolute mode is on and the row has a column 2 angle. For
        // example, column 2 = 2.0 and column 4 = 10.0 give column 3 the range -88.0 to 12.0.
        if (col != 2 && validAbsoluteValue) {
            if (!myTiltData.isCellEmpty(row, 2)) {
                offset = myTiltData.getAngleAt(row, 2);
            }
        }
        if (value != null && !"".equals(value))
            bdValue = bdValue.add(offset);

        final DecimalDocument doc = (DecimalDocument)((PTextField)getComponent()).getDocument();
        if (col == 3) {
            doc.setMinValue(-90.0+offset.doubleValue());
            if (!myTiltData.isCellEmpty(row, 4)) {
                doc.setMaxValue(myTiltData.getAngleAt(row, 4).add(offset).doubleValue());
            } else {
                doc.setMaxValue(90.0+offset.doubleValue());
            }
        } else if (col == 4) {
            if (!myTiltData.isCellEmpty(row, 3)) {
                doc.setMinValue(myTiltData.getAngleAt(row, 3).add(offset).doubleValue());
            } else {
                doc.setMinValue(-90.0+offset.doubleValue());
            }
            doc.setMaxValue(90.0+offset.doubleValue());
        } else if (col == 5) {
            // With a not-calibrated error, an empty column 3 or 4 falls back to -90 or 90 without
            // the offset; otherwise both cells are read as they are.
            if (myTiltData.getTiltByRow(row).hasNotCalibratedError()) {
                doc.setMinValue(myTiltData.isCellEmpty(row, 3) ? -90.00 
                        : myTiltData.getAngleAt(row, 3).add(offset).doubleValue());
                doc.setMaxValue(myTiltData.isCellEmpty(row, 4) ? 90.00 
                        : myTiltData.getAngleAt(row, 4).add(offset).doubleValue());
            } else {
                doc.setMinValue(myTiltData.getAngleAt(row, 3).add(offset).doubleValue());
                doc.setMaxValue(myTiltData.getAngleAt(row, 4).add(offset).doubleValue());
            }
        } else if (col == 2) {
            doc.setMinValue(-90.00);
            doc.setMaxValue(90.00);
        }

        ((PTextField)getComponent()).setMandatoryEntry((col == 3 
                        && !myTiltData.isCellEmpty(row, 4))
                        || (col == 4 && !myTiltData.isCellEmpty(row, 3))
                        || !myTiltData.getTiltByRow(row).hasNotCalibratedError());
        // The field shows the shifted value. The mandatory flag set above requires input unless
        // the tilt has a not-calibrated error and the paired limit cell is empty.
        Component component = super.getTableCellEditorComponent(tbl, bdValue, isSelected, row, col);

        return component;
    }

    /**
     * Sets the status of absolute checkbox
     */
    public void setAbsoluteCheckBoxChecked(boolean selected)
    {
        validAbsoluteValue = selected;
    }

    /**
     * Gets the PTextField of editor.
     */
    public PTextField getPTextField()
    {
        return myEditor;
    }
}

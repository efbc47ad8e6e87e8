/*
 * Table for editing tilt units, built on a model whose column positions it relies on. Columns 2 to
 * 5 are angle values and get decimal editors bounded by static limits from the table model. A
 * balloon warns when the tilt angle of a changed row is invalid. Another balloon gives a hint
 * while a minimum or maximum angle is edited. Both share one balloon field, so showing one closes
 * the other. Toggling selection is refused, so a click cannot clear the selected row.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.RETManagementTableModel;
import com.nokia.em.bts.common.hwmodel.TiltConfigurationFile;
import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.jalsalor.widgets.balloon.Balloon;
import com.jalsalor.widgets.table.PComboBoxRenderer;
import com.jalsalor.widgets.table.PTable;
import com.jalsalor.widgets.text.PTextField;
import com.jalsalor.widgets.text.TextFieldFactory;

import java.awt.Component;
import java.math.BigDecimal;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class RETManangementTable extends PTable {

    /**
     * The one balloon currently shown by this table, if any.
     */
    private Balloon myBalloon;
    private static final ResourceBundle theRB = I18n.getI18n().getBundle(RETManangementTable.class);
    
    /**
     * Properties and widths come first; editors are then bound to column indices of the column
     * model built from the given model.
     */
    public RETManangementTable(TableModel theModel) {
        super(theModel);        
        setTableProperties();
        setColumnWidth();
        setRenderers();
        setEditors();      
    }

    @Override
    public void tableChanged(TableModelEvent e) {
        super.tableChanged(e);
        int column = e.getColumn();
        int row = e.getFirstRow();
        
        // A first row of -1 marks a header or structure change, which names no row to validate.
        if (row == -1) {
            return;
        }

        // columns 3 and 4 hold the angle range, column 5 the tilt angle; -1 means all columns
        if ((column == 3) || (column == 4) || (column == 5) || (column == -1)) {
            // Any change touching the range or the tilt angle rechecks the tilt angle of that row
            // against the model.
            if (!((RETManagementTableModel)getModel()).isValid(row, 5)) {
                closeBalloon();
                 myBalloon  = new Balloon(this, row, 5, this.getParent(),
                         theRB.getString("Ret.InvalidTiltAngleMessage_Text"), theRB.getString("Ret.InvalidTiltAngleHeader_Text"), 
                         0, 0);
                myBalloon.showBalloon();
            } else {
                closeBalloon();
             }
         }    
    }
    
    
    /**
     * Does nothing when no balloon has been shown yet.
     */
    public void closeBalloon() {
        if (myBalloon!=null){
            myBalloon.close();
        }
    }

    private void setEditors() {
        // Configuration-file cells, found by column class, are edited with a combo box tied to the
        // table model.
        this.setDefaultEditor(TiltConfigurationFile.class, new TiltConfigurationFileComboEditor((RETManagementTableModel) getModel()));

        // Columns 2, 3, 4 and 5 get editors bounded by the mechanical angle, minimum angle,
        // maximum angle and tilt angle limits.
        TableCellEditor bigDecimalEditor = createBigDecimalEditor(RETManagementTableModel.getMinMechanicalAngle(),
                RETManagementTableModel.getMaxMechanicalAngle());
        this.getColumnModel().getColumn(2).setCellEditor(bigDecimalEditor);

        TableCellEditor minBigDecimalEditor = createBigDecimalEditor(RETManagementTableModel.getMinValueOfMinAngle(),
                RETManagementTableModel.getMaxValueOfMinAngle());
        this.getColumnModel().getColumn(3).setCellEditor(minBigDecimalEditor);

        TableCellEditor maxBigDecimalEditor = createBigDecimalEditor(RETManagementTableModel.getMinValueOfMaxAngle(),
                RETManagementTableModel.getMaxValueOfMaxAngle());
        this.getColumnModel().getColumn(4).setCellEditor(maxBigDecimalEditor);

        TableCellEditor tiltBigDecimalEditor = createBigDecimalEditor(RETManagementTableModel.getMinAngle(),
                RETManagementTableModel.getMaxAngle());
        this.getColumnModel().getColumn(5).setCellEditor(tiltBigDecimalEditor);
    }

    private TableCellEditor createBigDecimalEditor(BigDecimal theMin, BigDecimal theMax) {        
        PTextField pText = TextFieldFactory.createDecimalTextField(1, theMin.doubleValue(), theMax.doubleValue());

        DefaultCellEditor editor = new DefaultCellEditor(pText) {
            @Override
            public Object getCellEditorValue() {

                // Empty text becomes null so a cleared cell stores no value. Other text is parsed,
                // e.g. "2.5" gives BigDecimal 2.5.
                String value = super.getCellEditorValue().toString();

                if (value.isEmpty()) {
                    return null;
                }

                return new BigDecimal(value);
            }
        };

        // A single click starts editing instead of the default double click.
        editor.setClickCountToStart(1);

        return editor;
    }

    @SuppressWarnings("unchecked")
    private void setRenderers() {
        this.setDefaultRenderer(TiltConfigurationFile.class, new PComboBoxRenderer());
    }    
    
    private void setColumnWidth (){
        for (int i =0; i < this.getColumnCount(); i++){
            TableColumn tc = getColumnModel().getColumn(i);
            // Minimum and preferred width both follow the header text, so no column can be shrunk
            // below its header.
            tc.setMinWidth(getColumnWidth(getModel().getColumnName(i)));
            tc.setPreferredWidth(getColumnWidth(getModel().getColumnName(i)));        
        }            
    }
    
    private void setTableProperties(){
        getTableHeader().setReorderingAllowed(false);
        getTableHeader().setResizingAllowed(true);
        setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
        // Swing commits or cancels a running edit when focus leaves the table, instead of leaving
        // the editor open.
        putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);            
    }
    
    private int getColumnWidth(String theText){
        // Header width plus 10 percent and 10 pixels, e.g. text 100 pixels wide gives a column of
        // 120.
        return (int) ((1.1 * Tools.getStringWidth(getFont(), theText)) + 10);
    }

    @Override
    public Component prepareEditor(TableCellEditor editor, int row, int column) {

        // editing the minimum or maximum angle shows a hint balloon
        if (column == 3 || column == 4) {
            // An open balloon, such as the invalid-angle warning, is closed before the hint
            // replaces it.
            if (myBalloon != null) {
                myBalloon.close();
            }

            myBalloon = new Balloon(this, row, column, this.getParent(), theRB.getString("RETManagement.ChangeMinimalOrMaxAngle"),
                    theRB.getString("Ret.ChangeAngleRangeHeader_Text"), 1, 0);

            myBalloon.showBalloon();
        }

        return super.prepareEditor(editor, row, column);
    }    
    
    @Override
    public void changeSelection(int rowIndex, int columnIndex, boolean toggle, boolean extend) {
        // toggling selection is ignored
        if (toggle) {
            return;
        }

        super.changeSelection(rowIndex, columnIndex, toggle, extend);
    }
}

/*
 * A single-selection Swing table with a fixed header, whose initColumns sets the layout of three
 * columns: a right-aligned first column, a second column edited through a combo box of module
 * choices taken from the model, and a narrow third column headed by an icon. initColumns must be
 * called after a SFNANTConfigurationTableModel with at least three columns has been set, since it
 * casts the model and looks up columns 0 to 2 by index.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.SFNANTConfigurationTableModel;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.widgets.PComboBox;
import com.nokia.em.poseidon.widgets.uicl.table.PComboBoxRenderer;
import com.jalsalor.widgets.table.PDefaultCellEditor;
import com.nokia.widgets.table.PTable;
import com.nokia.widgets.table.PTableCellRenderer;
import com.nokia.widgets.table.TableHeaderRenderer;
import com.nokia.widgets.util.ScaleUtils;

import java.awt.Component;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.TableColumn;

public class SFNANTConfigurationTable extends PTable
{
    private ResourceBundle myRB  = I18n.getI18n().getBundle(this.getClass());

    public SFNANTConfigurationTable()
    {
        this(null);
    }

    public SFNANTConfigurationTable(SFNANTConfigurationTableModel model)
    {
        super(model);
        // Users cannot drag or resize the columns, so the widths set in initColumns stay as set.
        this.getTableHeader().setReorderingAllowed(false);
        this.getTableHeader().setResizingAllowed(false);
        this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }

    @SuppressWarnings("unchecked")
    public void initColumns()
    {
        // first column is priority
        TableColumn col = this.getColumnModel().getColumn(0);
        col.setPreferredWidth(ScaleUtils.scale(100));
        col.setHeaderRenderer(new TableHeaderRenderer(SwingConstants.RIGHT));
        col.setCellRenderer(new PTableCellRenderer(SwingConstants.RIGHT));
        
        // second column selects the module
        col =  this.getColumnModel().getColumn(1);
        col.setPreferredWidth(ScaleUtils.scale(120));
        // The choices are read from the model once, when this runs, so later changes to the option
        // list do not appear in the combo box unless initColumns is called again.
        PComboBox cmbModule = new PComboBox(new DefaultComboBoxModel(((SFNANTConfigurationTableModel)this.getModel()).getHWSelectOptions().toArray()), "<Select module>");
        col.setCellEditor(new PDefaultCellEditor(cmbModule));
        // Outside editing, cells are drawn with a combo-box renderer, so the column looks like a
        // selector.
        col.setCellRenderer(new PComboBoxRenderer(true));
        
        //last column is delete button
        col =  this.getColumnModel().getColumn(2);
        col.setPreferredWidth(ScaleUtils.scale(50));
        col.setHeaderRenderer(new TableHeaderRenderer(){
            // The value is ignored, so the header shows only the icon from the resource bundle,
            // with no text.
            public Component getTableCellRendererComponent(JTable table,
                    Object value, boolean isSelected, boolean hasFocus, int row, int column)
            {
                this.setIcon(myRB.getImageIcon("DeleteColumnHeader_Icon"));
                this.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
                this.setMargin(TableHeaderRenderer.COMPACT_MARGIN);
                this.setHorizontalAlignment(SwingConstants.CENTER);
                return this;
            }

        });
   }

}

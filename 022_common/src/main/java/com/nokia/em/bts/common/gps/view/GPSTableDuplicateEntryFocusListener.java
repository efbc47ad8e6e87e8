package com.nokia.em.bts.common.gps.view;

import com.nokia.em.poseidon.gui.common.edittable.PEditTable;
import com.nokia.em.poseidon.gui.common.edittable.editors.PComboValueEditor;
import com.nokia.em.poseidon.widgets.uicl.table.PValidatableTableModel;
import com.nokia.widgets.text.PTextField;

import java.awt.Point;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Class that handles focus lost for editable fields
 */
public class GPSTableDuplicateEntryFocusListener extends FocusAdapter
{
    /**
    * Context view
    */
    private GPSMaintenanceAccessView myView;

    /**
    * Table
    */
    private PEditTable myGpsTable;

    /**
    * Constructor
    * @param view The GPSMaintenanceAccessView that holds the table
    */
    public GPSTableDuplicateEntryFocusListener(GPSMaintenanceAccessView view)
    {
        myView = view;
        // The table is looked up once here, so the view must already have created it when this
        // listener is built.
        myGpsTable = myView.getApplicationsTable();
    }

    /**
     * Called when a component loses keyboard focus.
     * @param event the focus event
     */
    @Override
    public void focusLost(FocusEvent event)
    {
        // Cell position is taken from the editor component's location, which must lie inside the
        // table.
        Point fieldLocation;
        
        // GPS table contains both text and combo fields
        // event.getSource() may return a combo field
        if (event.getSource() instanceof PComboValueEditor)
        {
            PComboValueEditor field = (PComboValueEditor)event.getSource();
            fieldLocation = field.getLocation();            
        }
        // event.getSource() may return a text field
        else if (event.getSource() instanceof PTextField)
        {
            PTextField field = (PTextField)event.getSource();
            fieldLocation = field.getLocation();
        }
        else
        {
            // Focus loss from any other component type is ignored.
            return;
        }

        // Get table cell that has lost the focus
        int rowIndex = myGpsTable.rowAtPoint(fieldLocation);
        // rowAtPoint and columnAtPoint return -1 when the point is outside the table, and that -1
        // is passed on to the model.
        int colIndex = myGpsTable.columnAtPoint(fieldLocation);

        // Show balloon if corresponding cell is invalid (duplication happens) 
        if (!((PValidatableTableModel) myGpsTable.getModel()).isValid(rowIndex, colIndex))
        {
            myView.showDuplicationBalloon(rowIndex, colIndex);
        }
    }
}

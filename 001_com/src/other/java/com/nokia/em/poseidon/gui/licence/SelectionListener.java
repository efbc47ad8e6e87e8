/*
 * Keeps the licence dialog's lead selection and its full selection list in step with the licence
 * table on each selection change. Table row indices are view indices, so each is mapped through
 * tableModel.getModelRow before getLicenceAt. The licences stored are the instances from
 * licencesById, matched by id, not the table's own. The selection list is rebuilt from scratch on
 * every event, and updateButtons runs last in both branches.
 */
package com.nokia.em.poseidon.gui.licence;

import com.nokia.em.poseidon.services.licence.Licence;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Tracks the licence selection of the licence table.
 */
class SelectionListener implements ListSelectionListener
{
    //~ Instance/static variables -------------------------------------------------------------------------------------

    final LicenceDialog2 dialog;


    //~ Constructor ---------------------------------------------------------------------------------------------------

    /**
     * Creates a new SelectionListener object.
     *
     */
    SelectionListener( LicenceDialog2 dialog )
    {

        this.dialog = dialog;
    }


    //~ Methods -------------------------------------------------------------------------------------------------------

    /**
     * Handle valueChanged -event.
     *
     * @param e  event.
     */
    public void valueChanged( ListSelectionEvent e )
    {
        // Get the licence selected in the table.
        int row = dialog.licenceTable.getSelectedRow(  );

        // getSelectedRow returns -1 when no row is selected.
        if ( row > -1 )
        {
            // Mapping the view row to a model row keeps the right licence when the table is sorted
            // or filtered: view row 0 may be model row 3.
            Licence tableLicence = dialog.licenceTableModel.getLicenceAt( dialog.tableModel.getModelRow( row ) );

            if ( tableLicence != null )
            {
                // show details of the lead selected licence
                dialog.selectedLicence = ( Licence ) dialog.licencesById.get( tableLicence.getId(  ) );

                // updateDetails runs only if the id is found, so the details panel keeps its
                // previous content otherwise.
                if ( dialog.selectedLicence != null )
                {
                    dialog.updateDetails(  );
                }
            }

            // Rebuilding from an empty list keeps rows that are no longer selected out of the
            // list.
            dialog.selectedLicences.clear(  );

            int[] selectedRows = dialog.licenceTable.getSelectedRows(  );

            for ( int i = 0; i < selectedRows.length; i++ )
            {
                tableLicence = dialog.licenceTableModel.getLicenceAt( dialog.tableModel.getModelRow( selectedRows[i] ) );
                dialog.selectedLicences.add( dialog.licencesById.get( tableLicence.getId(  ) ) );
            }

            dialog.updateButtons(  );
        } else
        {
            // nothing selected
            dialog.selectedLicences.clear(  );
            // Clearing the lead selection first lets updateDetails show the empty state.
            dialog.selectedLicence = null;
            dialog.updateDetails(  );

            dialog.licenceTable.repaint(  );
            dialog.updateButtons(  );
        }
    }
}

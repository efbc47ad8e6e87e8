/*
 * Selection listener for the licence table that turns the rows selected in the view into the
 * dialog's selectedLicence and selectedLicences, then refreshes details and controls. Each
 * selected row is mapped to a model row through rowMapper, read from licenceModel, and swapped for
 * the instance held in licenceMap under the same id. With nothing selected, both selections are
 * cleared and the details, table and controls are refreshed.
 */
package com.nokia.em.poseidon.gui.licence;

import com.nokia.em.poseidon.services.licence.Licence;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class LicenceDialog$3 implements ListSelectionListener
{
    final LicenceDialog dialog;

    LicenceDialog$3(LicenceDialog  dialog)
    {
        super();
        this.dialog = dialog;
    }

    @Override
    public void valueChanged(ListSelectionEvent e)
    {
    	boolean flag = LicenceDialog.flag;
        // getSelectedRow gives the lowest selected view index, or -1 when nothing is selected;
        // with rows 2 and 5 selected, selectedLicence comes from row 2 and selectedLicences holds
        // rows 2 and 5 in that order.
        int row = dialog.table.getSelectedRow();
        if(row > -1) {
            int mRow = dialog.rowMapper.toModelRow(row);
            Licence licence = dialog.licenceModel.getLicence(mRow);
            if(licence != null)
            {
                // A null model licence leaves selectedLicence unchanged; an id missing from
                // licenceMap sets it to null and skips updateDetails.
                dialog.selectedLicence = (Licence)dialog.licenceMap.get(licence.getId());
                if(dialog.selectedLicence != null) 
                	dialog.updateDetails();
            }
            dialog.selectedLicences.clear();
            int selectedRows[] = dialog.table.getSelectedRows();
            boolean ft = flag;
            for(int i = 0; ft || i < selectedRows.length; ft = false)
            {
                mRow = dialog.rowMapper.toModelRow(selectedRows[i]);
                licence = dialog.licenceModel.getLicence(mRow);
                dialog.selectedLicences.add(dialog.licenceMap.get(licence.getId()));
                i++;
            }

            dialog.updateControls();
            if (!flag)
                return;
        }
        dialog.selectedLicences.clear();
        dialog.selectedLicence = null;
        dialog.updateDetails();
        dialog.table.repaint();
        dialog.updateControls();
    }

}

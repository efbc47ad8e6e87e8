/*
 * Keeps the licence view's single and multiple selection in step with the table selection. Each
 * selected view row is converted through the table sorter to a model index before the model is
 * asked for its licence. That licence's file id is then looked up in the view's file-id map, so
 * the stored selection holds the map's object rather than the table entry. An empty selection
 * clears both selections and refreshes the details. Every path ends by refreshing the button
 * states.
 */
package com.nokia.em.poseidon.gui.licence;

import com.nokia.em.poseidon.services.licence.PLicence;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class PLicenceView$1 implements ListSelectionListener
{
	final PLicenceView view;

	PLicenceView$1(PLicenceView view)
	{
		this.view = view;
	}
	
	public void valueChanged(ListSelectionEvent e) 
	{
	    // getSelectedRow returns -1 when no row is selected, which sends control to the clearing
	    // branch below.
	    int selectedRow=PLicenceView.getLicenceTable (view).getSelectedRow();

	    if(selectedRow > -1)
	    {
	        PLicence licence=PLicenceView.getTableModel (view).getLicence (PLicenceView.getTableSorter (view)
	                                                                                         .getOriginalIndex (selectedRow));

	        if (licence!=null)
	        {
	            // The map lookup yields null when the file id is absent, and in that case the
	            // details panel is left as it was.
	            PLicenceView.setSelectedLicence (view, (PLicence)PLicenceView.getLicencesByFileId (view).get (licence.getFileId ()));

	            if (PLicenceView.getSelectedLicence (view)!=null)
	            {
	                view.updateDetailsView ();
	            }

	            // The list is emptied before the loop below, so it ends up holding only the rows
	            // selected now.
	            PLicenceView.getSelectedLicences (view).clear ();
			}
	        else
	        {
	            PLicenceView.getSelectedLicences (view).clear ();
			}

	    	// Each selected row adds the map entry for its file id, in the order getSelectedRows
	    	// returns the rows.
	    	for(int i: PLicenceView.getLicenceTable (view).getSelectedRows ())
	    	{
	    		licence=PLicenceView.getTableModel (view).getLicence (PLicenceView.getTableSorter (view).getOriginalIndex (i));

	    		PLicenceView.getSelectedLicences (view).add (PLicenceView.getLicencesByFileId (view).get (licence.getFileId ()));
			}
		} 
	    else 
	    {
	        PLicenceView.getSelectedLicences (view).clear ();
	        
	    	PLicenceView.setSelectedLicence (view, null);
	        
	    	view.updateDetailsView ();
	    	
	    	PLicenceView.getLicenceTable (view).repaint();
		}

		PLicenceView.refreshButtonStates (view);
	}
}

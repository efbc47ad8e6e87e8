/*
 * Loads entries like setEntries but does not stop editing first. It also resets the model state,
 * refreshes the view and may flip the shared singleStep flag.
 */
package com.nokia.em.bts.common.setrnd.view.table;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.setrnd.model.RndEntry;
import com.nokia.em.bts.common.setrnd.view.ListView;

import java.util.List;

public class ListTableController extends BaseTableController {


	public ListTableController(ListView view, EditorTable table) {
		super(view, table);
		
	}

	public void loadEntries(List<RndEntry> entries) {
		table.setEnabled(true);
		table.getEntryModel().clearRows();
		
		for(int i  = 0; i < Math.min(10, entries.size()); i++){
			addEntry(entries.get(i));
			if(singleStep) {
				//Only do first round
				break;
			}
		}
		
		if(entries.size() < 10){
			this.commitChanges();
		}
		table.getEntryModel().resetState();
		table.refresh();
		
		view.refresh();
		
		// The flag is flipped only while ScfUpdateState.updateCounter is nonzero, and removeRow
		// raises that counter.
		if (ScfUpdateState.updateCounter != 0) {
			singleStep = !singleStep;
		}
}
}

/*
 * Intercepts key events while the given RET table has a cell editor open. Escape cancels the edit
 * and is consumed. Tab commits the edit, then is replayed to the table on the event thread so the
 * table handles it after editing has ended.
 */
package com.nokia.em.bts.common.antenna.ret;

import java.awt.KeyEventDispatcher;
import java.awt.event.KeyEvent;

import javax.swing.SwingUtilities;

class EditKeyDispatcher implements KeyEventDispatcher
{
	private RetDialog.RetTable table;
	
	public EditKeyDispatcher(RetDialog.RetTable table)
	{
		this.table = table;
	}
	
	@Override
	public final synchronized boolean dispatchKeyEvent(final KeyEvent ke)
	{
		if ( table.isEditing() )
		{
			if ( ke.getID() == KeyEvent.KEY_PRESSED )
			{
				if ( ke.getKeyCode() == KeyEvent.VK_ESCAPE )
				{
					table.getCellEditor().cancelCellEditing();
					return true;
				}else if ( ke.getKeyCode() == KeyEvent.VK_TAB )
				{
					table.getCellEditor().stopCellEditing();
					/* let the table handle the tab after editing has stopped */
					SwingUtilities.invokeLater( new Runnable() { public void run()
					{
						table.processKeyEvent(ke);
					}});
				}
			}
		}
		// Unconsumed events, including Tab, continue through normal focus-manager dispatch.
		return false;
	}
}

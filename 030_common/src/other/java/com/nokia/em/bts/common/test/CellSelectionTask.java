/*
 * Runnable that asks the given dialog's tree helper to select the cell at the stored index,
 * passing false.
 */
package com.nokia.em.bts.common.test;

class CellSelectionTask implements Runnable
{
    final CellTestDialog dialog;
    final int cellIndex;
    
    CellSelectionTask(CellTestDialog parent, int aCellIndex)
    {
        dialog = parent;
        cellIndex = aCellIndex;
    }
    
    @Override
    public void run()
    {					        
        dialog.treeHelper.selectCell(cellIndex,false);
    }
}

package com.nokia.em.bts.common.component.module;

import java.util.Comparator;

import com.nokia.em.bts.common.hwmodel.BoardModel;

/**
 * Compares one {@link BoardModel} to another. The comparison is based
 * on {@link BoardModel#getSortKey()}, in descending order.
 */
class BoardModelComparator implements Comparator<BoardModel>
{    
    final SingleBoxModuleSystem owner;
    
    BoardModelComparator(SingleBoxModuleSystem system)
    {
        owner = system;    
    }


    @Override
    public int compare(BoardModel b1, BoardModel b2)
    {
        return b2.getSortKey() - b1.getSortKey();
    }
}

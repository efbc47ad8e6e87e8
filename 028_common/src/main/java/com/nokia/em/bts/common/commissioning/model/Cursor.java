/*
 * Mutable grid position: origin() starts it at row 0, column 1, and advanceRow and advanceColumn
 * add the given arity to one coordinate in place, so negative arities move it back.
 */
package com.nokia.em.bts.common.commissioning.model;

public class Cursor
{    
    public Cursor(int row, int column)
    {
        this.row = row;
        this.column = column;
    }
    
    public static Cursor origin()
    {
        return new Cursor(0,1);
    }
    
    public int getRow()
    {
        return row;
    }
    
    public int getColumn()
    {
        return column;
    }
    
    
    public void advanceRow(int arity)
    {
        row += arity;
    }
    
    public void advanceColumn(int arity)
    {
        column += arity;        
    }
    
    
    
    
    
    private int row;
    private int column;
}

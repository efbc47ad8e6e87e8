package com.jalsalor.widgets.layout;

import java.awt.GridBagConstraints;
import java.awt.Insets;

/**
 * Helper class for the construction of layouts with a GridBag layout manager.
 * The constraints can modify the increment of the cursors in the GridBaLayout
 * by using relative methods to jump to a new cell.
 * <p>
 * */
public class ExtendedGridBagConstraints extends GridBagConstraints
{
    // Defaults.
    /** No spacing. */
    public static final int EMPTY_SPACING = 0;
    
    /** Small spacing, can be used for display group action buttons. */
    public static final int SMALL_SPACING = 3;

    /** Medium spacing, can be used within display groups. */
    public static final int GROUPED_SPACING = 6;

    /** Same as <em>GROUPED_SPACING</em> */
    public static final int MEDIUM_SPACING = 6;

    /** Normal spacing, used between passages of differing specifications (e.g. between display groups). */
    public static final int NORMAL_SPACING = 12;

    // **********************************************************************************************************************
    // Prefabricated insets.
    // **********************************************************************************************************************
    private static final Insets theNormalInsets = new Insets(3, NORMAL_SPACING, 3, 0);

    private static final Insets theGroupedInsets = new Insets(6, 6, 0, 0);

    private static final Insets theHeaderInsets = new Insets(6, 0, 6, 0);

    public ExtendedGridBagConstraints()
    {
        super();
        // The shared insets templates are cloned, because the inset setters below modify the
        // current object in place.
        insets = (Insets) theNormalInsets.clone();
        anchor = WEST;
        gridx = 0;
        gridy = 0;
    }

    /**
     * Cursor manipulation: Starts a new line of components at the left column.
     * */
    public void nextRow()
    {
        gridy++;
        gridx = 0;
    }
    
    /**
     * Cursor manipulation: Jumps to the next row, remains at the same column.
     * */
    public void nextRowSameColumn()
    {
        gridy++;
    }

    /**
     * Cursor manipulation: increases 'gridx' by one.
     * */
    public void nextColumn()
    {
        gridx++;
    }


    /**
     * Cursor manipulation: Jumps to another row. The column is
     * automatically resetted to column 0.
     * @param skipCount Number of rows to skip
     * */
    public void skipRows(int skipCount) throws IllegalArgumentException
    {
        // A negative count moves upward; only a move above row 0 is rejected.
        if (gridy + skipCount < 0) // 0 is the first valid row
        {
            throw new IllegalArgumentException(getClass().getName() + ": " + "Illegal row skip count " + skipCount);
        }
        gridy += skipCount;
        gridx = 0;
    }
    
    
    /**
     * Cursor manipulation
     * @param skipCount Number of column to skip
     * */
    public void skipColumns(int skipCount) throws IllegalArgumentException
    {
        // A negative count moves to the left; only a move before column 0 is rejected.
        if (gridx + skipCount < 0) // 0 is the first valid column
        {
            throw new IllegalArgumentException(getClass().getName() + ": " + "Illegal column skip count " + skipCount);
        }    
    
        gridx += skipCount;
    }


    /**
     * Cursor manipulation
     * @param row The target row position
     * */
    public void jumpToRow(int row) throws IllegalArgumentException
    {
        if (row < 0)
        {
            throw new IllegalArgumentException(getClass().getName() + ": " + "Illegal row " + row);
        }
        
        gridy = row;
        gridx = 0;
    }


    /**
     * Cursor handling
     * @param column The target column
     * */
    public void jumpToColumn(int column) throws IllegalArgumentException
    {
        if (column < 0)
        {
            throw new IllegalArgumentException(getClass().getName() + ": " + "Illegal column " + column);
        }
        gridx = column;
    }


    /**
     * Cursor handling
     * */
    public void jumpTo(int row, int column) throws IllegalArgumentException
    {
        if ((row < 0) || (column < 0))
        {
            throw new IllegalArgumentException(getClass().getName() + ": " + "Illegal row " + row + " or column " + column);
        }
        gridy = row;
        gridx = column;
    }
    

    public void useHeaderInsets()
    {
        insets = (Insets) theHeaderInsets.clone();
    }

    /**
     * Insets handling
     */
    public void useGroupedInsets()
    {
        insets = (Insets) theGroupedInsets.clone();
    }


    /**
     * Insets handling
     * */
    public void useNormalInsets()
    {
        insets = (Insets) theNormalInsets.clone();
    }


    /**
     * Insets handling
     * */
    public void useSpecificInsets(Insets insets)
    {
        // This object is stored as it is, without a copy, so setTopInset and the other setters
        // will modify the caller's Insets object.
        this.insets = insets;
    }


    /**
     * Insets handling
     * */
    public void setBottomInset(int bottom)
    {
        // This modifies the current insets object in place; after useSpecificInsets that is the
        // caller's object.
        insets.bottom = bottom;
    }

    /**
     * Insets handling
     * */
    public void setTopInset(int top)
    {
        insets.top = top;
    }


    /**
     * Insets handling
     * */
    public void setLeftInset(int left)
    {
        insets.left = left;
    }


    /**
     * Insets handling
     * */
    public void setRightInset(int right)
    {
        insets.right = right;
    }


    /**
     * Helpers for setting a constraint parameter
     * */
    public void fillNone()
    {
        fill = NONE;
    }
    
    
    /**
     * Helpers for setting a constraint parameter
     * */
    public void fillBoth()
    {
        fill = BOTH;
    }
    

    /**
     * Helpers for setting a constraint parameter
     * */
    public void fillHorizontal()
    {
        fill = HORIZONTAL;
    }

    
    /**
     * Helpers for setting a constraint parameter
     * */
    public void fillVertical()
    {
        fill = VERTICAL;
    }


    /**
     * Helpers for setting a constraint parameter
     * @throws IllegalArgumentException when the anchor value is out of bounds
     */
    public void setAnchor(int anchor) 
    {
        // This rejects values outside the range CENTER..LAST_LINE_END, as defined by
        // GridBagConstraints.
        if ((anchor < CENTER) || (anchor > LAST_LINE_END))
        {
            throw new IllegalArgumentException(getClass().getName() + ": " + "Illegal anchor value " + anchor);
        }
        this.anchor = anchor;
    }


    /**
     * Helpers for setting a constraint parameter
     * */
    public void setColumnWidth(int width)
    {
        // REMAINDER and RELATIVE from GridBagConstraints can be passed here, since they are not
        // checked.
        gridwidth = width;
    }


    /**
     * Helpers for setting a constraint parameter
     * */
    public void setColumnHeight(int height)
    {
        gridheight = height;
    }


    /**
     * Helpers for setting a constraint parameter
     * */
    public void setColumnHorizontalWeigth(double factor) throws IllegalArgumentException
    {
        // Only negative values are rejected; zero means that this column gets no extra space.
        if (factor < 0.0)
        {
            throw new IllegalArgumentException(getClass().getName() + ": " + "Illegal horizontal weight " + factor);
        }
        weightx = factor;
    }


    /**
     * Helpers for setting a constraint parameter
     * */
    public void setColumnVerticalWeigth(double factor) throws IllegalArgumentException
    {
        if (factor < 0.0)
        {
            throw new IllegalArgumentException(getClass().getName() + ": " + "Illegal vertical weight " + factor);
        }
        weighty = factor;
    }

}

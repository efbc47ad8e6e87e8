package com.nokia.widgets.layout;

import java.awt.GridBagConstraints;
import java.awt.Insets;

/**
 * With this class it makes it easier to use a GridBagLayout, since
 * the modification from one constraint to another is much faster
 * than with setting all the fields individually.
 *
 * Some things with this class you will have to take care of:
 * <ul>
 * <li>By default the insets will be set for NORMAL to plain right-left.
 * <li>By default the anchor is set to WEST.
 * <li>It could be needed that you have to change the anchor to FIRST_LINE_START.
 * <li>By default the column width and height is 1x1.
 * <li>By default the horizontal and vertical weight is set 0;
 * </ul>
 *
 * It always starts on the first row of the first column, and for every
 * call of nextColumn(), it will 'move' one column forward.
 * There is also the possibility to skip a column should there be
 * not anything that should be shown in the row on that place.
 *
 * when you want to 'move' one row lower for that will you create a separation
 * between the rows. If you however when to place another component next to
 * the previous component in the grid, then you will need the following
 * sequence;
 *
 * <pre>
 * <b>ExtendedGridBagConstraints grid = new ExtendedGridBagConstraints();</b>
 * <i>component = new Component();</i>
 * <b>grid.setColumnWidth(3);</b>
 * <b>container.add(component, grid);</b>
 * <b>grid.jumpToColumn(0);</b>
 * <i>component = new Component();</i>
 * <b>grid.setColumnWidth(1);</b>
 * <b>container.add(component, grid);</b>
 * <b>grid.nextRowSameColumn();</b>
 * <i>component = new Component();</i>
 * <b>container.add(component, grid);</b>
 * </pre>
 *
 */
public class ExtendedGridBagConstraints extends GridBagConstraints
{
    // Compact spacing, to only be used with groups
    public static final int EMPTY_SPACING   = 0;
    /**
     * SMALL and EMPTY share the compact grouping purpose; their values are the pixel gaps
     * themselves.
     */
    public static final int SMALL_SPACING   = 3;

    // Spacing to use within a group
    public static final int GROUPED_SPACING = 6;
    /**
     * Same value as GROUPED_SPACING, kept separate so each can be named by intent.
     */
    public static final int MEDIUM_SPACING  = 6;

    // The normal spacing to use with groups
    public static final int NORMAL_SPACING  = 12;

    /**
     * Shared templates are cloned on each use, because the inset setters change the Insets in
     * place and would otherwise change every instance.
     */
    private static final Insets theNormalInsets = new Insets(3, 12, 3, 0);
    private static final Insets theGroupedInsets = new Insets(6, 6, 0, 0);
    private static final Insets theHeaderInsets = new Insets(6, 0, 6, 0);

    public ExtendedGridBagConstraints()
    {
        super();
        // Clone needed: setTopInset and the other setters mutate this object.
        insets = (Insets) theNormalInsets.clone();
        anchor = WEST;
        gridx = 0;
        gridy = 0;
    }

    /**
     * Moves down one row and back to column 0; nextRowSameColumn keeps the column.
     */
    public void nextRow()
    {
        ++gridy;
        gridx = 0;
    }

    public void nextRowSameColumn()
    {
        ++gridy;
    }

    public void nextColumn()
    {
        ++gridx;
    }

    public void skipRows(int rowCount)
    throws IllegalArgumentException
    {
        // A negative count is allowed to move back up, as long as the row stays at 0 or more.
        if (gridy + rowCount < 0)
        {
            throw new IllegalArgumentException(getClass().getName() +
                    ": Illegal row skip count " + rowCount);
        }

        // Skipping rows also resets to the first column, like nextRow.
        gridy += rowCount;
        gridx = 0;
    }

    public void skipColumns(int columnCount)
    throws IllegalArgumentException
    {
        // Negative counts move left, but never past column 0.
        if (gridx + columnCount < 0)
        {
            throw new IllegalArgumentException(getClass().getName() +
                    ": Illegal column skip count " + columnCount);
        }

        gridx += columnCount;
    }

    public void jumpToRow(int row)
    throws IllegalArgumentException
    {
        if (row < 0)
        {
            throw new IllegalArgumentException(getClass().getName() +
                    ": Illegal row " + row);
        }
        // Jumping to a row resets the column to 0; use jumpTo to set both.
        gridy = row;
        gridx = 0;
    }

    public void jumpToColumn(int column)
    throws IllegalArgumentException
    {
        if (column < 0)
        {
            throw new IllegalArgumentException(getClass().getName() +
             ": Illegal column " + column);
        }
        gridx = column;
    }

    public void jumpTo(int row, int column)
    throws IllegalArgumentException
    {
        if (row < 0 || column < 0)
        {
            throw new IllegalArgumentException(getClass().getName() +
             ": Illegal row " + row + " or column " + column);
        }
        gridy = row;
        gridx = column;
    }

    public void useHeaderInsets()
    {
        insets = (Insets) theHeaderInsets.clone();
    }

    public void useGroupedInsets()
    {
        insets = (Insets) theGroupedInsets.clone();
    }

    public void useNormalInsets()
    {
        insets = (Insets) theNormalInsets.clone();
    }

    /**
     * The given Insets is stored without a copy, so later setBottomInset and similar calls change
     * the caller's object too.
     */
    public void useSpecificInsets(Insets newInsets)
    {
        insets = newInsets;
    }

    /**
     * Changes the current Insets in place; components already added keep their own copy only if
     * the layout copied the constraints when they were added.
     */
    public void setBottomInset(int bottom)
    {
        insets.bottom = bottom;
    }

    public void setTopInset(int top)
    {
        insets.top = top;
    }

    public void setLeftInset(int left)
    {
        insets.left = left;
    }

    public void setRightInset(int right)
    {
        insets.right = right;
    }

    public void fillNone()
    {
        fill = GridBagConstraints.NONE;
    }

    public void fillBoth()
    {
        fill = GridBagConstraints.BOTH;
    }

    public void fillHorizontal()
    {
        fill = GridBagConstraints.HORIZONTAL;
    }

    public void fillVertical()
    {
        fill = GridBagConstraints.VERTICAL;
    }

    public void setAnchor(int componentPlace)
    {
        // Accepts the whole int range CENTER through BELOW_BASELINE_TRAILING, so values inside
        // that range which are not real anchors still pass.
        if (componentPlace < GridBagConstraints.CENTER ||
            componentPlace > GridBagConstraints.BELOW_BASELINE_TRAILING)
            throw new IllegalArgumentException(getClass().getName() +
            ": Illegal anchor value " + componentPlace);
        anchor = componentPlace;
    }

    /**
     *
     * @param columns
     * The number of columns this object should tell grid bag layout manager can take up
     */
    public void setColumnWidth(int columns)
    {
        // No range check here; GridBagConstraints values such as REMAINDER are passed through.
        gridwidth = columns;
    }

    /**
     *
     * @param rows
     * The number of rows this object should tell grid bag layout manager can take up
     */
    public void setColumnHeight(int rows)
    {
        gridheight = rows;
    }

    /**
     *
     * @param weight
     * The horizontal weight for this column.
     * If it is set to 0 then the grid bag layout manager will
     * ignore this column.
     */
    public void setColumnHorizontalWeigth(double weight)
    throws IllegalArgumentException
    {
        // Negative weights are rejected; 0 means this cell takes no extra space.
        if (weight < 0.)
        {
            throw new IllegalArgumentException(getClass().getName() +
                    ": Illegal horizontal weight " + weight);
        }
        weightx = weight;
    }

    /**
     *
     * @param weight
     * The vertical weight for this column.
     * If it is set to 0 the the grid bag layout manager will
     * ignore this column.
     */
    public void setColumnVerticalWeigth(double weight)
    throws IllegalArgumentException
    {
        if (weight < 0.)
        {
            throw new IllegalArgumentException(getClass().getName() +
                    ": Illegal vertical weight " + weight);
        }
        weighty = weight;
    }

}

package com.nokia.em.bts.common.setrnd.view.table;

import com.nokia.em.poseidon.gui.common.edittable.PTextIconValue;
import com.nokia.em.poseidon.gui.common.edittable.renderers.PIconHeaderRenderer;
import com.nokia.em.poseidon.gui.common.edittable.renderers.PTextIconTableCellRenderer;
import com.nokia.em.poseidon.gui.common.edittable.renderers.PToggleCellRenderer;
import com.jalsalor.widgets.balloon.Balloon;
import com.nokia.widgets.icons.CommonIcons;
import com.nokia.em.poseidon.widgets.uicl.table.PComboBoxRenderer;
import com.nokia.widgets.table.PTable;
import com.nokia.widgets.table.PTableCellRenderer;

import java.awt.BorderLayout;

import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

/**
 * Six-column table for SetRND entries. It creates its own SetRNDTableModel, and cell editors come
 * from an optional factory.
 */
public class SetRNDTableView extends PTable
{

    /**
     * Widths in pixels.
     */
    private final int DEFAULT_CHANGE_INDICATOR__COLUMN_WIDTH = 30;
    private final int DEFAULT_DELETE_COLUMN_WIDTH = 60;
    private final int DEFAULT_VALIDITY_COLUMN_WIDTH = 162;

    private Balloon myBalloon;
    private SetRNDCellEditorFactory myEditorFactory;

    /**
     * Table column index for changed row indicator
     */
    public static final int CHANGE_INDICATOR_INDEX = 0;
    /**
     * Table column index for domain
     */
    public static final int DOMAIN_INDEX = 1;
    /**
     * Table column index for parameter
     */
    public static final int PARAMETER_INDEX = 2;
    /**
     * Table column index for value
     */
    public static final int VALUE_INDEX = 3;
    /**
     * Table column index for validity
     */
    public static final int VALIDITY_INDEX = 4;
    /**
     * Table column index for delete
     */
    public static final int DELETE_INDEX = 5;

    public SetRNDTableView()
    {
        super(new SetRNDTableModel());
        buildUI();
    }

    public void setEditorFactory(SetRNDCellEditorFactory editorFactory)
    {
        myEditorFactory = editorFactory;
    }

    /**
     * Builds the User Interface of this view.
     */
    private void buildUI()
    {
        setGeneralProperties();
        renderDeleteColumnHeader();
        resizeColumns();
        setRenderers();
    }

    /***
     * Sets fixed widths for the change indicator and delete columns and a preferred width for the
     * validity column.
     */
    private void resizeColumns()
    {
        initFixedWidthColumn(CHANGE_INDICATOR_INDEX, DEFAULT_CHANGE_INDICATOR__COLUMN_WIDTH);
        initFixedWidthColumn(DELETE_INDEX, DEFAULT_DELETE_COLUMN_WIDTH);
        initPreferedWidthColumn(VALIDITY_INDEX, DEFAULT_VALIDITY_COLUMN_WIDTH);
    }

    /**
     * Setting min and max to the same value keeps the column at this width when the table is
     * resized.
     */
    private void initFixedWidthColumn(final int colIndex, final int width)
    {
        TableColumn column = getColumnModel().getColumn(colIndex);
        column.setMinWidth(width);
        column.setMaxWidth(width);
    }

    /**
     * The validity column can grow but never shrinks below its preferred width.
     */
    private void initPreferedWidthColumn(int colIndex, int width)
    {
        TableColumn column = getColumnModel().getColumn(colIndex);
        column.setPreferredWidth(width);
        column.setMinWidth(width);
    }

    private void setGeneralProperties()
    {
        this.setStandalone(true);
        this.setDragEnabled(false);
        this.setAutoscrolls(true);
        getTableHeader().setResizingAllowed(true);
        // The column index constants assume the order is fixed, so reordering is disabled.
        getTableHeader().setReorderingAllowed(false);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }

    private void setRenderers()
    {
        setPenIconColumnRenderer();
        setDomainColumnRenderer();
        setParamColumnRenderer();
        setValueColumnRenderer();
        setValidityColumnRenderer();
        setDeleteColumnRenderer();
    }

    private void setPenIconColumnRenderer()
    {
        TableColumn column = getColumnModel().getColumn(CHANGE_INDICATOR_INDEX);
        // The modified indicator column does not have any header text
        column.setCellRenderer(
                new PTextIconTableCellRenderer(CommonIcons.getEditIcon(), BorderLayout.WEST, SwingConstants.CENTER));
    }

    private void setDomainColumnRenderer()
    {
        TableColumn column = getColumnModel().getColumn(DOMAIN_INDEX);
        column.setCellRenderer(new PTableCellRenderer(SwingConstants.RIGHT));
    }

    private void setParamColumnRenderer()
    {
        TableColumn column = getColumnModel().getColumn(PARAMETER_INDEX);
        column.setCellRenderer(new PTableCellRenderer(SwingConstants.RIGHT));
    }

    private void setValueColumnRenderer()
    {
        TableColumn column = getColumnModel().getColumn(VALUE_INDEX);
        // The value is set to right alignment so it visually lines up with
        // the value when in edit mode
        column.setCellRenderer(new PTableCellRenderer(SwingConstants.RIGHT));
    }

    private void setValidityColumnRenderer()
    {
        TableColumn column = getColumnModel().getColumn(VALIDITY_INDEX);
        column.setCellRenderer(new PComboBoxRenderer());
    }

    private void setDeleteColumnRenderer()
    {
        TableColumn column = getColumnModel().getColumn(DELETE_INDEX);
        // The delete column is shown as a toggle rather than as the model's empty string.
        column.setCellRenderer(new PToggleCellRenderer(1));
    }

    /**
     * Any balloon already shown is closed first, so at most one is open at a time.
     */
    public void showBalloonMessage(final int row, final int col, final String errTitle, final String errMessage)
    {
        closeBalloonMessage();
        myBalloon = new Balloon(this, row, col, this, errMessage, errTitle, 2);
        myBalloon.showBalloon();
    }

    public void closeBalloonMessage()
    {
        if (myBalloon != null)
        {
            myBalloon.dispose();
            myBalloon = null;
        }
    }

    /*-
     * 
     * In the last column we only have an icon in the header, so we set the header
     * value to a
     * PTextIconValue which contains an icon and registers an icon Header
     * Renderer to handle the
     * painting.
     */
    private void renderDeleteColumnHeader()
    {
        // The header value is an icon holder. PIconHeaderRenderer is what paints it.
        PTextIconValue penIcon = new PTextIconValue(CommonIcons.getDeleteIcon());
        getColumnModel().getColumn(DELETE_INDEX).setHeaderValue(penIcon);
        getColumnModel().getColumn(DELETE_INDEX).setHeaderRenderer(new PIconHeaderRenderer());
    }

    @Override
    public Class<?> getColumnClass(int column)
    {
        // Reports Integer for the domain, parameter and value columns, whatever the model says.
        // Swing then right-aligns them.
        if (isColumnBeRightAligned(column))
        {
            return Integer.class;
        }
        return super.getColumnClass(column);
    }

    private boolean isColumnBeRightAligned(int column)
    {
        return ((column == DOMAIN_INDEX) || (column == PARAMETER_INDEX) || (column == VALUE_INDEX));
    }

    @Override
    public SetRNDTableModel getModel()
    {
        return (SetRNDTableModel) super.getModel();
    }

    /**
     * This method updates and repaint the table.
     */
    public void updateAndRepaint()
    {
        // Deferred to the Swing event thread, so it is safe to call from other threads.
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                updateUI();
                repaint();
            }
        });
    }

    public boolean hasEmptyLines()
    {
        return getModel().hasOneOrMoreEmptyRow();
    }

    /**
     * Without a factory the default editors apply. The change-indicator column always falls
     * through to the default, though the model marks it read-only.
     */
    @Override
    public TableCellEditor getCellEditor(int row, int column)
    {
        // We may not always have an editor factory so we have a check for a null factory
        // and if it is not set, then we just call the super class
        if (myEditorFactory == null)
        {
            return super.getCellEditor(row, column);
        }

        // Here we use the editor factory to return a cell editor based on the column
        if (column == DOMAIN_INDEX)
        {
            return myEditorFactory.getDomainCellEditor();
        }
        else if (column == PARAMETER_INDEX)
        {
            return myEditorFactory.getParamCellEditor();
        }
        else if (column == VALUE_INDEX)
        {
            return myEditorFactory.getValueCellEditor();
        }
        else if (column == VALIDITY_INDEX)
        {
            return myEditorFactory.getValidityCellEditor();
        }
        else if (column == DELETE_INDEX)
        {
            return myEditorFactory.getDeleteCellEditor();
        }

        return super.getCellEditor(row, column);
    }

}

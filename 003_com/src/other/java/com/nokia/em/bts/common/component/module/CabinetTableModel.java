/*
 * Presents the items of the hardware model's cabinet as a three-column Swing table: name, an
 * enabled flag shown as a localized word, and quantity. The constructor registers this model with
 * the hardware model service and loads the cabinet. Loading attaches one listener to the cabinet
 * for new items and a shared refresh listener to each existing item. An item addition or any item
 * property change fires a full table data change. hwModelCreated reloads the cabinet, while
 * hwModelDestroyed clears it so the table reports no rows; dispose detaches from the service.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.core.ComponentLookup;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetItem;
import com.nokia.em.bts.common.hwmodel.CabinetType;
import com.nokia.em.bts.common.hwmodel.HwModelListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Table model listing the items of the cabinet model.
 *
 */
public class CabinetTableModel extends AbstractTableModel implements HwModelListener
{
    /**
     * Looked up once from the runtime in the constructor, and used both for registration there and
     * for unregistration in dispose.
     */
    private BTSHwModelService hwModelService;

    /**
     * One shared instance attached to every cabinet item, so a property change on any item
     * refreshes the table.
     */
    private TableRefreshListener refreshListener;

    protected List<String> columnNames;

    protected MessageBundle messages = TranslatorFactory.getInstance().getBundle(getClass());

    /**
     * Null after hwModelDestroyed, and getRowCount and getValueAt check it before reading items.
     */
    protected CabinetType cabinetModel;

    /**
     * Column indices used by getColumnClass and valueFor; they must match the order in which the
     * constructor adds the header names.
     */
    private static final int COLUMN_NAME = 0;
    private static final int COLUMN_ENABLED = 1;
    private static final int COLUMN_QUANTITY = 2;

    private static final String[] STRINGS;

    static
    {
        // strings are stored XOR-encoded with a five-character key
        String[] encoded = { "", "", "", "", "", "" };
        char[] key = { 9, 15, 57, 37, 47 };
        STRINGS = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++)
        {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++)
            {
                chars[pos] ^= key[pos % key.length];
            }
            STRINGS[index] = new String(chars).intern();
        }
    }

    public CabinetTableModel()
    {
        super();

        columnNames = new ArrayList<String>();
        // Headers are added for columns 0, 1 and 2 in that order, using the message keys at
        // STRINGS indices 5, 4 and 3.
        columnNames.add(messages.getString(STRINGS[5]));
        columnNames.add(messages.getString(STRINGS[4]));
        columnNames.add(messages.getString(STRINGS[3]));

        refreshListener = new TableRefreshListener();

        // A missing service makes the next line throw; the listener is registered before the first
        // load so that later model recreation is also seen.
        hwModelService = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
        hwModelService.addHWModelListener(this);

        loadCabinet();
    }

    @Override
    public Class getColumnClass(int columnIndex)
    {
        // Only the quantity column reports Integer, so a JTable renders it as a number; the name
        // and the enabled word are both strings.
        if (COLUMN_QUANTITY == columnIndex)
            return Integer.class;
        else
            return String.class;
    }

    @Override
    public String getColumnName(int column)
    {
        // An index past the header list yields an empty title rather than an exception.
        if (column < columnNames.size())
            return columnNames.get(column);
        else
            return "";
    }

    @Override
    public int getRowCount()
    {
        int result = 0;

        // With no cabinet loaded, for example after hwModelDestroyed, the table has zero rows.
        if (cabinetModel != null)
            result = getItems().size();

        return result;
    }

    @Override
    public int getColumnCount()
    {
        return columnNames.size();
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        Object result = null;

        if (cabinetModel != null)
        {
            List<CabinetItem> items = getItems();
            // A row index beyond the current item list returns null instead of throwing.
            if (items.size() > 0 && items.size() > rowIndex)
            {
                CabinetItem item = items.get(rowIndex);

                result = valueFor(columnIndex, item);
            }
        }

        return result;
    }

    /**
     * Protected hook for the row source; callers must have checked that cabinetModel is non-null.
     */
    protected List<CabinetItem> getItems()
    {
        return cabinetModel.getAllItems();
    }

    @Override
    public void hwModelCreated()
    {
        loadCabinet();
    }

    @Override
    public void hwModelDestroyed()
    {
        // Only drops the reference, so row queries return zero rows and null values until
        // hwModelCreated loads the cabinet again.
        cabinetModel = null;
    }

    /**
     * Fetches the cabinet model, registers an ItemChangeListener under the property key STRINGS[2]
     * to catch new items, then attaches refreshListener to the items already present.
     */
    private void loadCabinet()
    {
        cabinetModel = hwModelService.getCabinetModel(CabinetType.class);
        cabinetModel.addListener(STRINGS[2], ComponentLookup.lookup(new ItemChangeListener()));
        for (CabinetItem item : cabinetModel.getAllItems())
        {
            item.addPropertyChangeListener(refreshListener);
        }
    }

    protected Object valueFor(int columnIndex, CabinetItem item)
    {
        Object result = null;

        // An unknown column index leaves the result null.
        switch (columnIndex)
        {
        case COLUMN_NAME:
            result = item.getName();
            break;
        case COLUMN_ENABLED:
            // The enabled state is given as one of two localized messages rather than a Boolean,
            // which matches the String class reported for this column.
            result = item.isEnabled() ? messages.getString(STRINGS[0]) :
                                        messages.getString(STRINGS[1]);
            break;
        case COLUMN_QUANTITY:
            result = item.getQuantity();
            break;
        }

        return result;
    }

    /**
     * Unregisters from the hardware model service so that model creation and destruction no longer
     * reach this table.
     */
    public void dispose()
    {
        hwModelService.removeHWModelListener(this);
    }

    /**
     * Acts on a cabinet event whose new value is a CabinetItem, such as an added item. It
     * refreshes the table and subscribes the shared refresh listener to that item, so the item's
     * later changes also refresh the table.
     */
    protected class ItemChangeListener implements PropertyChangeListener
    {
        @Override
        public void propertyChange(PropertyChangeEvent evt)
        {
            Object value = evt.getNewValue();
            if (value != null && value instanceof CabinetItem)
            {
                fireTableDataChanged();
                CabinetItem item = (CabinetItem) value;
                item.addPropertyChangeListener((PropertyChangeListener) ComponentLookup.lookup(refreshListener));
            }
        }
    }

    /**
     * Any property change on an item redraws the whole table, because the changed row is not
     * tracked.
     */
    protected class TableRefreshListener implements PropertyChangeListener
    {
        @Override
        public void propertyChange(PropertyChangeEvent evt)
        {
            fireTableDataChanged();
        }
    }
}

/*
 * Swing table model that shows the band list of an HwSite in three columns: the band, an integer
 * value and a double value. Every method fetches the list again with model.getBands(editable), so
 * rows always follow the site and the editable flag given to the constructor. Edits go through
 * setValueAt, which parses the text, writes it into the HwComponent, stores the component back
 * with model.setBand and fires a row update. Headers come from a message bundle keyed by the
 * static string table. In editable mode getColumnName also caches the double range that setValueAt
 * checks against, so headers must be built before double edits can be accepted.
 */
package com.nokia.em.bts.common.component.module;

import java.text.MessageFormat;

import javax.swing.table.AbstractTableModel;

import com.nokia.em.bts.common.commissioning.model.AbstractCommissioningModel2;
import com.nokia.em.bts.common.hwmodel.HwComponent;
import com.nokia.em.bts.common.hwmodel.HwSite;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.widgets.table.CellEditRules;

public class BandTableModel extends AbstractTableModel implements CellEditRules {

    /**
     * Site that supplies and stores the band rows; it is set once in the constructor.
     */
    private final HwSite model;
    public static final int COLUMN_BAND = 0;

    public static final int COLUMN_INTEGER_VALUE = 1;

    public static final int COLUMN_DOUBLE_VALUE = 2;

    /**
     * Passed to getBands, so it selects which list is shown. It also decides whether the band
     * column holds the band object or its display name, and whether cells can be edited.
     */
    private boolean editable;
    protected MessageBundle messages;

    /**
     * Lower bound for double edits. It stays 0 until getColumnName(COLUMN_DOUBLE_VALUE) runs in
     * editable mode, so with both bounds at 0 only 0.0 is kept and every other number is cleared.
     */
    private double minValue = 0;

    private double maxValue = 0;

    /**
     * Resource keys for the column headers, built once when the class loads; getColumnName reads
     * entries 0 to 4 by index.
     */
    private static final String strings[] = initStrings();

    public BandTableModel(final HwSite model, final boolean isEditable) {
        this.model = model;
        editable = isEditable;
        // The bundle is looked up by the runtime class, so a subclass reads its own bundle.
        messages = MessageBundleFactory.getInstance().getBundle(getClass());
    }

    @Override
    public int getColumnCount() {
        return 3;
    }

    @Override
    public int getRowCount() {
        // This list is the same one the other methods index, so a row index at or beyond its size
        // fails in the list's get.
        return model.getBands(editable).size();
    }

    @Override
    public Object getValueAt(final int rowIndex, final int columnIndex) {
        Object retVal = null;
        // The cast requires every element of the band list to be an HwComponent.
        final HwComponent component = (HwComponent) model.getBands(editable).get(rowIndex);

        switch (columnIndex) {
        case COLUMN_BAND:
            // Editable rows return the HardwareModule value, which setValueAt casts back when the
            // band is edited. Read-only rows return the display name.
            if (editable) {
                retVal = component.getBand();
            } else {
                retVal = component.getBandName();
            }
            break;
        case COLUMN_INTEGER_VALUE:
            retVal = component.getIntegerValue();
            break;
        case COLUMN_DOUBLE_VALUE:
            retVal = component.getDoubleValue();
            break;
        default:
            break;
        }
        return retVal;
    }

    @Override
    public void setValueAt(final Object aValue, final int rowIndex, final int columnIndex) {

        final HwComponent component = (HwComponent) model.getBands(editable).get(rowIndex);

        switch (columnIndex) {
        case COLUMN_BAND:
            // The value must be a HwComponent.HardwareModule, or this cast throws
            // ClassCastException.
            component.setBand((HwComponent.HardwareModule) aValue);
            if (ModuleView.controlFlag == 0) {
                break;
            }
        case COLUMN_INTEGER_VALUE:
            // Null or empty text clears the value to null. Non-numeric text is not caught here, so
            // NumberFormatException reaches the caller.
            component.setIntegerValue((aValue == null || aValue.toString().isEmpty()) ? null : Integer.parseInt(aValue.toString()));
            if (ModuleView.controlFlag == 0) {
                break;
            }
        case COLUMN_DOUBLE_VALUE:
            // For the double column, a parse failure or an out-of-range number clears the value to
            // null instead of throwing.
            try {
                if (aValue == null || aValue.toString().isEmpty()) {
                    component.setDoubleValue((Double) null);
                } else {
                    final double value = Double.parseDouble(aValue.toString());
                    // The bounds are inclusive. For example, with the range 1.0 to 10.0, "10" is
                    // kept, "12.5" becomes null and "abc" becomes null.
                    if (value >= minValue && value <= maxValue) {
                        component.setDoubleValue(Double.parseDouble(aValue.toString()));
                        if (ModuleView.controlFlag != 0) {
                            component.setDoubleValue((Double) null);
                        }
                    } else {
                        component.setDoubleValue((Double) null);
                    }
                }
            } catch (final Exception e) {
                component.setDoubleValue((Double) null);
            }
            break;
        default:
            break;
        }
        // Writing the component back keeps the site in step with the edit. The event then covers
        // only this row, so only that row is repainted.
        model.setBand(rowIndex, component);
        fireTableRowsUpdated(rowIndex, rowIndex);
    }

    @Override
    public String getColumnName(final int columnIndex) {
        String retVal = null;
        switch (columnIndex) {
        case COLUMN_BAND:
            retVal = messages.getString(strings[4]);
            break;
        case COLUMN_INTEGER_VALUE:
            if (editable) {
                // The integer header is built from the bundle pattern with the lower and upper
                // bounds as arguments {0} and {1}.
                final int[] carrierIdRange = AbstractCommissioningModel2.getIntegerRange();
                retVal = MessageFormat.format(
                    messages.getString(strings[1]),
                    carrierIdRange[0],
                    carrierIdRange[1]
                );
            } else {
                retVal = messages.getString(strings[3]);
            }
            break;
        case COLUMN_DOUBLE_VALUE:
            if (editable) {
                final double[] limits = AbstractCommissioningModel2.getDoubleRange();
                // Side effect: these cached bounds are the ones setValueAt checks double edits
                // against.
                minValue = limits[0];
                maxValue = limits[1];
                retVal = MessageFormat.format(
                    messages.getString(strings[0]),
                    String.valueOf(limits[0]),
                    String.valueOf(limits[1])
                );
            } else {
                retVal = messages.getString(strings[2]);
            }
            break;
        default:
            break;
        }
        return retVal;
    }

    @Override
    public Class<?> getColumnClass(final int columnIndex) {
        // The band column and unknown columns report Object, so JTable uses its default renderer
        // and editor for them.
        Class retVal = Object.class;
        switch (columnIndex) {
        case COLUMN_INTEGER_VALUE:
            retVal = Integer.class;
            if (ModuleView.controlFlag == 0) {
                break;
            }
        case COLUMN_DOUBLE_VALUE:
            retVal = Double.class;
            break;
        default:
            break;
        }
        return retVal;
    }

    @Override
    public boolean isCellEditable(final int rowIndex, final int columnIndex) {
        // Whole-table switch. The per-row check is in isValueEditable.
        return editable;
    }

    @Override
    public boolean isValueEditable(final int rowIndex, final int columnIndex) {
        if (!editable) {
            return false;
        }
        boolean retVal;
        final HwComponent component = (HwComponent) model.getBands(editable).get(rowIndex);
        // A row counts as blank when its band is NULL_BAND and both values are null, and blank
        // rows report their values as not editable.
        if (component.getBand().equals(HwComponent.HardwareModule.NULL_BAND)
                && component.getIntegerValue() == null
                && component.getDoubleValue() == null) {
            retVal = false;
        } else {
            retVal = true;
        }
        return retVal;
    }

    @Override
    public boolean isEmptyCell(final int rowIndex, final int columnIndex) {
        final HwComponent component = (HwComponent) model.getBands(editable).get(rowIndex);
        switch (columnIndex) {
        case COLUMN_BAND:
            // The band cell is empty only for NULL_BAND. Other cells are empty when getValueAt
            // returns null.
            return component.getBand().equals(HwComponent.HardwareModule.NULL_BAND);
        default:
            return getValueAt(rowIndex, columnIndex) == null;
        }
    }

    /**
     * Read-only tables always pass. In editable mode each column is checked against its own rule.
     */
    public boolean isValidValue(final int row, final int column) {

        if (!editable) {
            return true;
        }

        if (column == COLUMN_BAND) {
            final Object value = getValueAt(row, column);
            // NULL_BAND may appear in any number of rows.
            if (value.equals(HwComponent.HardwareModule.NULL_BAND)) {
                return true;
            }
            // Only earlier rows are compared. If rows 0 and 2 hold the same band, row 2 is reset
            // to NULL_BAND through setValueAt, which fires a row update, and false is returned,
            // while row 0 stays valid.
            for (int i = 0; i < row; i++) {
                final HwComponent component = (HwComponent) model.getBands(editable).get(i);
                if (component.getBand().equals(value)) {
                    setValueAt(HwComponent.HardwareModule.NULL_BAND, row, column);
                    return false;
                }
                if (ModuleView.controlFlag != 0) {
                    break;
                }
            }
            return true;

        } else if (column == COLUMN_INTEGER_VALUE) {
            final Object value = getValueAt(row, column);
            final int[] range = AbstractCommissioningModel2.getIntegerRange();

            // The check is inclusive and a null value passes. For example, with the range 1 to
            // 100, 0 is invalid and 100 is valid.
            if (value != null && (Integer.parseInt(value.toString()) > range[1]
                    || Integer.parseInt(value.toString()) < range[0])) {
                return false;
            }

            return true;
        } else if (column == COLUMN_DOUBLE_VALUE) {
            final Object value = getValueAt(row, column);
            final double[] range = AbstractCommissioningModel2.getDoubleRange();

            // Same inclusive check for the double column, using the current range from
            // AbstractCommissioningModel2 rather than the cached bounds.
            if (value != null && (Double.parseDouble(value.toString()) > range[1]
                    || Double.parseDouble(value.toString()) < range[0])) {
                return false;
            }

            return true;
        }

        return true;
    }

    private static String[] initStrings() {
        // The order of entries fixes the indices that getColumnName uses.
        final String strings[] = new String[5];
        int ok = 0;
        strings[ok++] = decrypt("wMn)YOg*GBk(SC>Yp.OC>");
        strings[ok++] = decrypt("z)\\*\u007f*VE*|Z[.VMkD.Gu~");
        strings[ok++] = decrypt("t3m\u007fDKRBGAk|\u007fV@.euCAhHOs");
        strings[ok++] = decrypt("t3m\u007fDKRBGAk|\u007fV@.zCw.L}Til");
        strings[ok++] = decrypt("t3m\u007fDKRBGAk|\u007fV@.o|{Iw");
        return strings;
    }

    // Removes the XOR mask from an entry of the string table.
    private static String decrypt(final String s) {
        final char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
            case 0:
                key = 59;
                break;
            case 1:
                key = 61;
                break;
            case 2:
                key = 57;
                break;
            case 3:
                key = 82;
                break;
            default:
                key = 6;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}

/*
 * Supplies a Swing table model that lists traffic descriptors as rows, each wrapped in an inner
 * data object that reads the descriptor's fields whenever a cell is asked for. The constructor
 * builds one shared set of TableColumn objects, with headers and widths from the resource bundle,
 * and keeps two arrays over them: four columns normally and six when the UBR-plus flag is set.
 * setUsedModel sets that flag, remaps the model indices of the optional columns and fires a
 * structure change so listeners fetch the array again from getTableColumns. It then appends rows
 * and fires a data change. getValueAt reads the same flag to decide what model columns 3 and 4
 * hold, so the flag and the column mapping must change together.
 */
package com.nokia.em.arieltrs.gui.atmproperties.trde;

import com.nokia.em.bts.trs.model.atm.TrafficDescriptor;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

public class TrdeSumTableModel extends AbstractTableModel {

    // Constants
    private static final String TRDE_SUM_TABLE_HEADER_COL1_LABEL    = "TrdeSummaryView.Column.type_Text";
    private static final String TRDE_SUM_TABLE_HEADER_COL2_LABEL    = "TrdeSummaryView.Column.name_Text";
    private static final String TRDE_SUM_TABLE_HEADER_COL3_LABEL    = "TrdeSummaryView.Column.pcr_Text";
    private static final String TRDE_SUM_TABLE_HEADER_COL4_LABEL    = "TrdeSummaryView.Column.inUse_Text";

    /**
     * Keys whose bundle values are parsed as integers and passed to GuiHelper.getRequiredTextWidth
     * to size columns; a value that is not a number makes Integer.parseInt throw during
     * construction.
     */
    private static final String TRDE_SUM_TABLE_HEADER_COL1_WIDTH   = "TrdeSummaryView.Column.typeWidth_Text";
    private static final String TRDE_SUM_TABLE_HEADER_COL2_WIDTH   = "TrdeSummaryView.Column.nameWidth_Text";
    private static final String TRDE_SUM_TABLE_HEADER_COL3_WIDTH   = "TrdeSummaryView.Column.pcrWidth_Text";
    private static final String TRDE_SUM_TABLE_HEADER_COL4_WIDTH   = "TrdeSummaryView.Column.inUseWidth_Text";

    /**
     * Row data in display order, so table row i is element i; setUsedModel only appends and clear
     * empties it, so the list must be cleared before a new load or rows accumulate.
     */
    private List<TrafficDescriptorData> myTrdeDatas = new ArrayList<TrafficDescriptorData>();

    /**
     * Model column indices used by getValueAt and getColumnClass; indices 3 to 5 mean different
     * things by mode: with UBR plus off, 3 is the in-use count, and with it on, 3 is MDCR, 4 is
     * UBR share and 5 is in-use.
     */
    private static final int TYPE_COLUMN_INDEX              = 0;
    private static final int NAME_COLUMN_INDEX              = 1;
    private static final int PCR_COLUMN_INDEX               = 2;
    private static final int THIRD_COLUMN_INDEX             = 3;
    private static final int FOURTH_COLUMN_INDEX            = 4;
    private static final int FIFTH_COLUMN_INDEX             = 5;
    /**
     * Four-column layout: type, name, PCR, in use.
     */
    private TableColumn[] myColumns;
    /**
     * Six-column layout; it holds the same first three and in-use column objects as myColumns, so
     * a change to one of those shows in both arrays.
     */
    private TableColumn[] myUbrPlusColumns;
    /**
     * Optional columns are created with no model index and get one in setTableColumns according to
     * the mode.
     */
    private TableColumn myMdcrColumn;
    private TableColumn myUbrShareColumn;
    private TableColumn myInUseColumn;
    protected boolean myIsUbrPlusEnabled;

    /**
     * Also used by the inner data class for type labels, so getType must not be called after
     * destroy nulls it.
     */
    private ResourceBundle myResourceBundle = I18n.getI18n().getBundle(getClass());

    public TrdeSumTableModel() {
        super();
        // Columns must exist before a view asks for getTableColumns or getColumnCount.
        initTableColumns();
    }

    /**
     * After this, getColumnCount returns 0 because myColumns is null, while getRowCount and clear
     * would hit the null list, so the model is not reusable.
     */
    public void destroy() {
        clear();
        myResourceBundle = null;

        myTrdeDatas = null;
        myColumns = null;
        myUbrPlusColumns = null;
    }

    public void clear() {
        // Only the flag is reset; no table event is fired here, so listeners see the layout change
        // on the next setUsedModel.
        myIsUbrPlusEnabled = false;

        Iterator<TrafficDescriptorData> tduIterator = myTrdeDatas.iterator();
        while (tduIterator.hasNext()) {
            TrafficDescriptorData trdeData = tduIterator.next();
            // Each row wrapper drops its descriptor reference before the list is emptied.
            trdeData.destroy();
        }
        myTrdeDatas.clear();
    }

    /**
     * Each width is a bundle number converted by GuiHelper.getRequiredTextWidth; minimum and
     * preferred width are equal except for the name column, whose minimum comes from the MDCR
     * width key.
     */
    private void initTableColumns() {
        TableColumn firstColumn = new TableColumn(TYPE_COLUMN_INDEX);
        firstColumn.setHeaderValue(myResourceBundle.getString(TRDE_SUM_TABLE_HEADER_COL1_LABEL));
        int requiredWidth = GuiHelper.getRequiredTextWidth(
                Integer.parseInt(myResourceBundle.getString(TRDE_SUM_TABLE_HEADER_COL1_WIDTH)));
        firstColumn.setPreferredWidth((requiredWidth));
        firstColumn.setMinWidth((requiredWidth));

        TableColumn secondColumn = new TableColumn(NAME_COLUMN_INDEX);
        secondColumn.setHeaderValue(myResourceBundle.getString(TRDE_SUM_TABLE_HEADER_COL2_LABEL));
        secondColumn.setPreferredWidth(GuiHelper.getRequiredTextWidth(
                Integer.parseInt(myResourceBundle.getString(TRDE_SUM_TABLE_HEADER_COL2_WIDTH))));
        secondColumn.setMinWidth(GuiHelper.getRequiredTextWidth(
                Integer.parseInt(myResourceBundle.getString("TrdeSummaryView.Column.mdcrWidth_Text"))));

        TableColumn thirdColumn = new TableColumn(PCR_COLUMN_INDEX);
        thirdColumn.setHeaderValue(myResourceBundle.getString(TRDE_SUM_TABLE_HEADER_COL3_LABEL));
        requiredWidth = GuiHelper.getRequiredTextWidth(
                Integer.parseInt(myResourceBundle.getString(TRDE_SUM_TABLE_HEADER_COL3_WIDTH)));
        thirdColumn.setMinWidth((requiredWidth));
        thirdColumn.setPreferredWidth(requiredWidth);

        // The model index is assigned later in setTableColumns, before the column is shown.
        myMdcrColumn = new TableColumn();
        myMdcrColumn.setHeaderValue(myResourceBundle.getString("TrdeSummaryView.Column.mdcr_Text"));
        requiredWidth = GuiHelper.getRequiredTextWidth(Integer.parseInt(myResourceBundle.getString("TrdeSummaryView.Column.mdcrWidth_Text")));
        myMdcrColumn.setMinWidth((requiredWidth));
        myMdcrColumn.setPreferredWidth(requiredWidth);

        myUbrShareColumn = new TableColumn();
        myUbrShareColumn.setHeaderValue(myResourceBundle.getString("TrdeSummaryView.Column.ubrShare_Text"));
        requiredWidth = GuiHelper.getRequiredTextWidth(Integer.parseInt(myResourceBundle.getString("TrdeSummaryView.Column.ubrShareWidth_Text")));
        myUbrShareColumn.setMinWidth((requiredWidth));
        myUbrShareColumn.setPreferredWidth(requiredWidth);

        myInUseColumn = new TableColumn();
        myInUseColumn.setHeaderValue(myResourceBundle.getString(TRDE_SUM_TABLE_HEADER_COL4_LABEL));
        requiredWidth = GuiHelper.getRequiredTextWidth(Integer.parseInt(myResourceBundle.getString(TRDE_SUM_TABLE_HEADER_COL4_WIDTH)));
        myInUseColumn.setMinWidth((requiredWidth));
        myInUseColumn.setPreferredWidth(requiredWidth);

        // Both arrays are built from the same objects, so getTableColumns can switch layout
        // without rebuilding columns.
        myColumns = new TableColumn[] { firstColumn, secondColumn, thirdColumn, myInUseColumn };
        myUbrPlusColumns = new TableColumn[] { firstColumn, secondColumn, thirdColumn, myMdcrColumn, myUbrShareColumn, myInUseColumn };
    }

    /**
     * Order matters: the flag is set first so the structure event fired by setTableColumns makes
     * getColumnCount and getTableColumns report the new layout; rows are then appended and a data
     * event repaints them. Example: three descriptors with UBR plus on give 3 rows by 6 columns.
     */
    public void setUsedModel(List<TrafficDescriptor> avaliableTrdes, boolean isUbrPlusEnabled) {
        myIsUbrPlusEnabled = isUbrPlusEnabled;
        setTableColumns();

        Iterator<TrafficDescriptor> iter = avaliableTrdes.iterator();
        while (iter.hasNext()) {
            TrafficDescriptor trde = iter.next();
            TrafficDescriptorData trdeData = new TrafficDescriptorData(trde);
            myTrdeDatas.add(trdeData);
        }

        this.fireTableDataChanged();
    }

    /**
     * Implemented from AbstractTableModel.
     *
     * @see javax.swing.table.AbstractTableModel#getColumnName(int)
     */
    @Override public String getColumnName(int columnIndex) {

        // Indices past the active count give an empty header, for example index 4 in four-column
        // mode returns an empty string.
        if (columnIndex > getColumnCount()-1) {
            return "";
        }
        if (myIsUbrPlusEnabled) {
            return myUbrPlusColumns[columnIndex].getHeaderValue().toString();
        }
        return myColumns[columnIndex].getHeaderValue().toString();
    }

    /**
     * returns dataRows count.
     *
     * @see javax.swing.table.AbstractTableModel#getRowCount()
     */
    @Override public int getRowCount() {
        return myTrdeDatas.size();
    }

    @Override public int getColumnCount() {
        // Zero once destroy has nulled the arrays.
        if (null != myColumns) {
            if (myIsUbrPlusEnabled) {
                return myUbrPlusColumns.length;
            }
            return myColumns.length;
        } else {
            return 0;
        }
    }

    /**
     * Implemented from AbstractTableModel.
     *
     * @see javax.swing.table.AbstractTableModel#getValueAt(int, int)
     */
    @Override public Object getValueAt(int rowIndex, int columnIndex) {

        // return null if index out of range
        if (rowIndex < 0 || rowIndex >= myTrdeDatas.size()) {
            return null;
        }

        TrafficDescriptorData trde = myTrdeDatas.get(rowIndex);
        // Columns 3 and 4 depend on the mode: with UBR plus off, column 3 is the in-use count;
        // with it on, column 3 is the minimum desired cell rate, column 4 the UBR share and column
        // 5 the in-use count.
        switch (columnIndex) {
            case TYPE_COLUMN_INDEX:
                return trde.getType();

            case NAME_COLUMN_INDEX:
                return trde.getName();

            case PCR_COLUMN_INDEX:
                return trde.getPeekCellRate();

            case THIRD_COLUMN_INDEX:
                if (myIsUbrPlusEnabled) {
                    int desiredCellRate = trde.getMinDesCellRate();
                    // -1 is the wrapper's marker for a descriptor whose service category is not
                    // 0x10, and it is shown as a dash.
                    if (desiredCellRate == -1) {
                        return "-";
                    }
                    return desiredCellRate;
                } else {
                    return trde.getInUseCount();
                }

            case FOURTH_COLUMN_INDEX:
                if (myIsUbrPlusEnabled) {
                    int ubrShare = trde.getUbrShare();
                    if (ubrShare == -1) {
                        return "-";
                    }
                    return ubrShare;
                } else {
                    return trde.getInUseCount();
                }
            case FIFTH_COLUMN_INDEX:
                return trde.getInUseCount();
            default:
                return null;
        }
    }

    /**
     * Implemented from AbstractTableModel.
     *
     * @see javax.swing.table.AbstractTableModel#getColumnClass(int)
     */
    @Override public Class<?> getColumnClass(int columnIndex) {

        // Fixed by index whatever the mode: type and name are String, and indices 2 to 5 are
        // declared Integer.
        switch (columnIndex) {
            case TYPE_COLUMN_INDEX:
            case NAME_COLUMN_INDEX:
                return String.class;

            case PCR_COLUMN_INDEX:
            case THIRD_COLUMN_INDEX:
            case FOURTH_COLUMN_INDEX:
            case FIFTH_COLUMN_INDEX:
                return Integer.class;

            default:
                return Object.class;
        }
    }

    /**
     * This class is used to store traffic descriptor information shown in Summary List.
     * The type is derived from the service category and the conformance definition
     * of the traffic descriptor.
     *
     */
    private class TrafficDescriptorData {

        /**
         * Read on every getter call, so a row always shows the descriptor's current values; it is
         * null after destroy.
         */
        protected TrafficDescriptor myTrdeDataSource;

        /**
         * Holds the label from the latest getType call and is overwritten each time.
         */
        protected String myType;

        public TrafficDescriptorData(TrafficDescriptor trdeDataSource) {

            myTrdeDataSource = trdeDataSource;
        }

        // Returns the user label
        public String getName() {

            return myTrdeDataSource.getUserLabel();
        }

        public int getPeekCellRate() {

            return myTrdeDataSource.getPeekCellRate();
        }

        public int getMinDesCellRate() {

            // Only service category 0x10 reports a desired cell rate; every other category returns
            // -1.
            if (myTrdeDataSource.getServiceCategory() == 0x10) {
                return myTrdeDataSource.getDesiredCellRate();
            } else {
                return -1;
            }
        }

        public int getUbrShare() {

            if (myTrdeDataSource.getServiceCategory() == 0x10) {
                return myTrdeDataSource.getUbrShare();
            } else {
                return -1;
            }
        }

        public int getCdvTolerancePcr() {

            return myTrdeDataSource.getCdvtPcr();
        }

        public int getInUseCount() {

            return myTrdeDataSource.getInUseCount();
        }

        public void destroy() {

            myTrdeDataSource = null;
        }

        /**
         * Maps the service category to a bundle label; for category 0x10 the label depends on the
         * outer mode flag and, with it off, on a conformance definition of 0x10 or 0x20. Example:
         * category 0x02 yields the TrdePropertyView.serviceGatCbRtVbr_Text string.
         */
        public String getType() {

            int trdeServiceCat = getTypeServiceGatValue();
            int trdeConformanceDef = getTypeConformanceDefValue();

            switch (trdeServiceCat) {

            // Constant bitrate type1
            case 0x01:
                myType = myResourceBundle.getString("TrdePropertyView.serviceGatCbCbr1_Text");
                break;

            // real time variable bitrate
            case 0x02:
                myType = myResourceBundle.getString("TrdePropertyView.serviceGatCbRtVbr_Text");
                break;

            // Non real time variable bit Rate
            case 0x04:
                myType = myResourceBundle.getString("TrdePropertyView.serviceGatCbNrtVbr_Text");
                break;

            // Available bit Rate
            case 0x08:
                myType = myResourceBundle.getString("TrdePropertyView.serviceGatCbAbr_Text");
                break;

            // unspecified bit Rate
            case 0x10:
                // Reads the outer model's flag, so the label follows a mode change without
                // rebuilding the rows.
                if (myIsUbrPlusEnabled) {
                    myType = myResourceBundle.getString("TrdePropertyView.ubrPlus_Text");
                } else {
                    // Unspecified bit Rate Type1
                    if (trdeConformanceDef == 0x10) {
                        myType = myResourceBundle.getString("TrdePropertyView.serviceGatCbUbr1_Text");
                    } else if (trdeConformanceDef == 0x20) {
                        // Unspecified bit Rate Type2
                        myType = myResourceBundle.getString("TrdePropertyView.serviceGatCbUbr2_Text");
                    }
                }
                break;
            default:
                // Any category outside the listed values gets the unknown label.
                myType = myResourceBundle.getString("TrdePropertyView.serviceGatCbUnknown_Text");
                break;
            }
            return myType;
        }

        public int getTypeServiceGatValue() {

            return myTrdeDataSource.getServiceCategory();
        }

        public int getTypeConformanceDefValue() {

            return myTrdeDataSource.getConformanceDefinition();
        }
    }

    /**
     * The view installs the array returned here when it is built and again after each structure
     * change event.
     */
    protected TableColumn[] getTableColumns() {
        if (myIsUbrPlusEnabled) {
            return myUbrPlusColumns;
        }
        return myColumns;
    }

    /**
     * Assigns model indices so each view column reads the right getValueAt case; in four-column
     * mode only the in-use column is remapped, to 3, and the MDCR and UBR-share columns are left
     * out of the array. fireTableStructureChanged sends a HEADER_ROW event, which the view handles
     * by installing getTableColumns again.
     */
    private void setTableColumns() {
        if (myIsUbrPlusEnabled) {
            myMdcrColumn.setModelIndex(THIRD_COLUMN_INDEX);
            myUbrShareColumn.setModelIndex(FOURTH_COLUMN_INDEX);
            myInUseColumn.setModelIndex(FIFTH_COLUMN_INDEX);
        } else {
            myInUseColumn.setModelIndex(THIRD_COLUMN_INDEX);
        }
        this.fireTableStructureChanged();
    }
}

/*
 * A Swing view that lists Iu-PS and Iur terminations in a read-only table, one row per
 * termination. Each row is filled by walking from the termination to its virtual channel, then to
 * the channel's virtual path and the path's ATM interface. The control pushes data in through
 * setUsedModel, which appends the list to the inner table model and then chooses between showing
 * the table and showing an information message. The choice depends on whether the control reports
 * a valid ATM interface and any traffic descriptors. A double-click on a row sends that
 * termination back to the control for its properties dialog.
 */
package com.nokia.em.arieltrs.gui.atmproperties.ihspa;

import com.nokia.em.arieltrs.gui.util.GuiModelHelper;
import com.nokia.em.bts.trs.gui.properties.ViewBase;
import com.nokia.em.bts.trs.model.atm.AtmInterface;
import com.nokia.em.bts.trs.model.atm.IuPsControlPlane;
import com.nokia.em.bts.trs.model.atm.IuPsIurTermination;
import com.nokia.em.bts.trs.model.atm.IuPsUserPlane;
import com.nokia.em.bts.trs.model.atm.IurControlPlane;
import com.nokia.em.bts.trs.model.atm.IurUserPlane;
import com.nokia.em.bts.trs.model.atm.TrafficDescriptor;
import com.nokia.em.bts.trs.model.atm.VirtualChannel;
import com.nokia.em.bts.trs.model.atm.VirtualPath;
import com.nokia.em.poseidon.gui.common.edittable.PEditTable;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.labels.PLabel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

/**
 * The IuPsIurSummaryView is used for providing summary table for Iu-Ps and Iur
 * interfaces.
 * 
 */
public class IuPsIurSummaryView extends ViewBase {

    // Iu-Ps/Iur summary table column indexes
    private static final int NAME_COLUMN_INDEX = 0;

    /**
     * Each index is used three ways: as the model index of a TableColumn in buildContentArea, in
     * the switch in getValueAt, and in the switch in getColumnClass. All three must stay in step.
     */
    private static final int ATM_INTERFACE_COLUMN_INDEX = 1;

    private static final int VP_IDENTIFIER_COLUMN_INDEX = 2;

    private static final int VP_TRDE_COLUMN_INDEX = 3;

    private static final int VC_IDENTIFIER_COLUMN_INDEX = 4;

    private static final int VC_TRDE_COLUMN_INDEX = 5;

    /**
     * Must equal the number of column indices above, which is six, because getColumnCount returns
     * it and JTable asks for values at every index below it.
     */
    private static final int SUMMARY_COLUMN_COUNT = 6;

    /**
     * Set to null in dispose. After that, the mouse listener and the table model must not run,
     * since both call methods on it.
     */
    protected IuPsIurSummaryControl myControl;

    protected PEditTable myIuPsIurTerminationsTable;

    /**
     * A non-static inner model. It reads myControl and myResourceBundle from this enclosing view
     * when producing cell values.
     */
    protected IuPsIurTerminationsTableModel myIuPsIurTerminationsTableModel;

    /**
     * Shares grid cell (0,0) with myWarningTextPanel, and showIuPsIurSummaryTable keeps exactly
     * one of the two visible.
     */
    private JPanel myIuPsIurSummaryPanel;

    private PLabel myInformationLabel;

    private PLabel myInformationIcon;

    private JPanel myWarningTextPanel;

    /**
     * Constructor.
     * 
     * @param aControl
     *            Control instance.
     */
    public IuPsIurSummaryView(IuPsIurSummaryControl aControl) {
        // The table and its model are created in buildContentArea. They must exist before
        // initListeners runs, otherwise adding the mouse listener throws a NullPointerException.
        super(aControl);
        myControl = aControl;
        buildUI();
        initListeners();
    }

    /**
     * Initializes the listeners.
     */
    private void initListeners() {

        // Show details in double click.
        myIuPsIurTerminationsTable.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent aEvent) {
                // Clicks are ignored while setUsedModel has action processing switched off, and
                // whenever the control forbids modification.
                if (!isProcessActionsEnabled() || !myControl.isModifyingAllowed()) {
                    return;
                }

                // Double click shows termination properties
                if (aEvent.getClickCount() > 1) {
                    // rowAtPoint returns -1 when the click lands below the last row, for example
                    // in empty table space.
                    int row = myIuPsIurTerminationsTable.rowAtPoint(aEvent.getPoint());
                    if (row != -1) {
                        IuPsIurTermination iuPsIurTermination = myIuPsIurTerminationsTableModel
                                .getIuPsIurTerminationAtRow(row);
                        // The model returns null for any row outside its list, so a stale row
                        // index cannot reach the control.
                        if (iuPsIurTermination != null) {
                            myControl.showTerminationPropertiesRequest(iuPsIurTermination);
                        }
                    }
                }

            }
        });
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.nokia.em.bts.trs.gui.properties.ViewBase#dispose()
     */
    public void dispose() {
        // After dispose the view is unusable: clear, setUsedModel and the listener would all
        // dereference fields that are now null.
        myControl = null;

        myIuPsIurTerminationsTable = null;

        if (myIuPsIurTerminationsTableModel != null) {
            // destroy empties the model's list and then drops it, so the model also must not be
            // used afterwards.
            myIuPsIurTerminationsTableModel.destroy();
            myIuPsIurTerminationsTableModel = null;
        }

        super.dispose();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.nokia.em.bts.trs.gui.properties.ViewBase#clear()
     */
    public void clear() {
        // Empties the model's list of terminations. This relies on dispose not having run yet.
        myIuPsIurTerminationsTableModel.clear();
    }

    /**
     * Sets model actually used for this view.
     * 
     * @param aUsedModel
     *            List of Terminations.
     */
    public void setUsedModel(List<IuPsIurTermination> aUsedModel) {
        // Action processing is switched off while the model is refilled and visibility is toggled,
        // so the double-click listener ignores clicks in the meantime. The model appends rather
        // than replaces, so callers must clear first or rows are duplicated.
        setProcessActions(false);
        myIuPsIurTerminationsTableModel.setUsedModel(aUsedModel);
        showIuPsIurSummaryTable();
        setProcessActions(true);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.nokia.em.bts.trs.gui.properties.ViewBase#buildContentArea()
     */
    protected JPanel buildContentArea() {
        JPanel contentPanel = new JPanel(new GridBagLayout());

        // Widths come from resource strings parsed with Integer.valueOf, so a non-numeric entry
        // throws NumberFormatException. Most columns use the same value for preferred and minimum
        // width.
        TableColumn nameColumn = new TableColumn(NAME_COLUMN_INDEX, Integer.valueOf(
                myResourceBundle.getString("IubSummaryView.NameColumnWidth_Text")).intValue());
        nameColumn.setHeaderValue(myResourceBundle.getString("IubSummaryView.NameColumn_Text"));
        nameColumn.setMinWidth(Integer.valueOf(myResourceBundle.getString("IubSummaryView.NameColumnWidth_Text"))
                .intValue());
        TableColumn atmInterfaceColumn = new TableColumn(ATM_INTERFACE_COLUMN_INDEX, Integer.valueOf(
                myResourceBundle.getString("IubSummaryView.AtmInterfaceColumnWidth_Text")).intValue());
        atmInterfaceColumn.setHeaderValue(myResourceBundle.getString("IubSummaryView.AtmInterfaceColumn_Text"));
        atmInterfaceColumn.setMinWidth(Integer.valueOf(
                myResourceBundle.getString("IubSummaryView.AtmInterfaceColumnWidth_Text")).intValue());
        TableColumn vpIdentifierColumn = new TableColumn(VP_IDENTIFIER_COLUMN_INDEX, Integer.valueOf(
                myResourceBundle.getString("IubSummaryView.VirtualPathIdentifierColumnWidth_Text")).intValue());
        vpIdentifierColumn.setHeaderValue(myResourceBundle
                .getString("IubSummaryView.VirtualPathIdentifierColumn_Text"));
        // Unlike the other columns, the VP and VC identifier columns read their minimum width from
        // a separate MinWidth key.
        vpIdentifierColumn.setMinWidth(Integer.valueOf(
                myResourceBundle.getString("IubSummaryView.VirtualPathIdentifierColumnMinWidth_Text")).intValue());
        TableColumn vpTrdeColumn = new TableColumn(VP_TRDE_COLUMN_INDEX, Integer.valueOf(
                myResourceBundle.getString("IubSummaryView.VPTrafficDescriptorColumnWidth_Text")).intValue());
        vpTrdeColumn.setHeaderValue(myResourceBundle.getString("IubSummaryView.VPTrafficDescriptorColumn_Text"));
        vpTrdeColumn.setMinWidth(Integer.valueOf(
                myResourceBundle.getString("IubSummaryView.VPTrafficDescriptorColumnWidth_Text")).intValue());
        TableColumn vcIdentifierColumn = new TableColumn(VC_IDENTIFIER_COLUMN_INDEX, Integer.valueOf(
                myResourceBundle.getString("IubSummaryView.VirtualChannelIdentifierColumnWidth_Text")).intValue());
        vcIdentifierColumn.setHeaderValue(myResourceBundle
                .getString("IubSummaryView.VirtualChannelIdentifierColumn_Text"));
        vcIdentifierColumn.setMinWidth(Integer.valueOf(
                myResourceBundle.getString("IubSummaryView.VirtualChannelIdentifierColumnMinWidth_Text")).intValue());
        TableColumn vcTrdeColumn = new TableColumn(VC_TRDE_COLUMN_INDEX, Integer.valueOf(
                myResourceBundle.getString("IubSummaryView.VCTrafficDescriptorColumnWidth_Text")).intValue());
        vcTrdeColumn.setHeaderValue(myResourceBundle.getString("IubSummaryView.VCTrafficDescriptorColumn_Text"));
        vcTrdeColumn.setMinWidth(Integer.valueOf(
                myResourceBundle.getString("IubSummaryView.VCTrafficDescriptorColumnWidth_Text")).intValue());

        DefaultTableColumnModel columns = new DefaultTableColumnModel();
        columns.addColumn(nameColumn);
        columns.addColumn(atmInterfaceColumn);
        columns.addColumn(vpIdentifierColumn);
        columns.addColumn(vpTrdeColumn);
        columns.addColumn(vcIdentifierColumn);
        columns.addColumn(vcTrdeColumn);

        myIuPsIurTerminationsTableModel = new IuPsIurTerminationsTableModel();
        // The table is given an explicit column model, so headers and widths come from the
        // TableColumns above rather than from the table model.
        myIuPsIurTerminationsTable = new PEditTable(myIuPsIurTerminationsTableModel, columns);
        // Column reordering is off, so the on-screen order always matches the index constants.
        myIuPsIurTerminationsTable.getTableHeader().setReorderingAllowed(false);
        myIuPsIurTerminationsTable.setCellSelectionEnabled(false);
        myIuPsIurTerminationsTable.setFocusable(false);
        myIuPsIurSummaryPanel = new JPanel(new BorderLayout());
        // The table is not placed in a JScrollPane, which would normally supply the header, so the
        // header is added to the panel by hand.
        myIuPsIurSummaryPanel.add(myIuPsIurTerminationsTable.getTableHeader(), BorderLayout.NORTH);
        myIuPsIurSummaryPanel.add(myIuPsIurTerminationsTable, BorderLayout.CENTER);

        myInformationLabel = new PLabel();
        myInformationIcon = new PLabel();
        myInformationLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myWarningTextPanel = new JPanel(new GridBagLayout());
        // A gridheight of 0 is GridBagConstraints.REMAINDER. The icon gets no horizontal weight,
        // so the label to its right takes the spare width.
        myWarningTextPanel.add(myInformationIcon, new GridBagConstraints(0, 0, 1, 0, 0.0, 1.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 12, 0, 0), 0, 0));
        myWarningTextPanel.add(myInformationLabel, new GridBagConstraints(1, 0, 1, 0, 1.0, 1.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 12, 0, 0), 0, 0));
        myWarningTextPanel.setPreferredSize(new Dimension(200, 200));
        JPanel fillerPanel = new JPanel();
        // The summary panel and the warning panel are both placed at gridx 0, gridy 0 on purpose.
        // Only one of them is visible at a time.
        contentPanel.add(myIuPsIurSummaryPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 12, 0, 12), 0, 0));
        contentPanel.add(myWarningTextPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        // The filler in row 1 has weighty 1.0 and absorbs the extra height, which keeps the table
        // or message pinned to the top.
        contentPanel.add(fillerPanel, new GridBagConstraints(0, 1, 1, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        return contentPanel;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.nokia.em.bts.trs.gui.properties.ViewBase#setEditingEnabled(boolean)
     */
    public void setEditingEnabled(boolean aEnableFlag) {
        // Enabling or disabling only affects the table; the information panel is left alone.
        myIuPsIurTerminationsTable.setEnabled(aEnableFlag);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.nokia.em.bts.trs.gui.properties.ViewBase#updateGuiState()
     */
    public void updateGuiState() {
        // Editing is enabled only when the control allows modification. This is the same check the
        // double-click listener makes.
        setEditingEnabled(myControl.isModifyingAllowed());
    }

    /**
     * Shows either the Iu-Ps/Iur summary table or an information text when
     * no valid ATM interface or traffic descriptor is available.
     * 
     */
    private void showIuPsIurSummaryTable() {

        // Example: with a valid ATM interface but no traffic descriptors, the no-descriptors text
        // is set, the warning panel shows and the table hides. If both are missing, only the
        // ATM-interface message is shown, because that branch is tested first.
        boolean hasTrafficDescriptors = myControl.hasTrafficDescriptors();
        boolean hasValidAtmInterface = myControl.hasValidAtmInterface();
        if (!hasValidAtmInterface) {
            myInformationIcon.setIcon(myResourceBundle.getImageIcon("InfoSmall_Icon"));
            myInformationLabel.setText(myResourceBundle.getString("IuPsIurSummaryView.NoValidAtmInterfacesAvailable_Text"));
        } else if (!hasTrafficDescriptors) {
            myInformationIcon.setIcon(myResourceBundle.getImageIcon("InfoSmall_Icon"));
            myInformationLabel.setText(myResourceBundle.getString("IuPsIurSummaryView.NoTrdesAvailable_Text"));
        }
        // The two visibility conditions are exact complements, so exactly one panel is visible
        // after each call.
        myWarningTextPanel.setVisible(!hasTrafficDescriptors || !hasValidAtmInterface);

        myIuPsIurSummaryPanel.setVisible(hasTrafficDescriptors && hasValidAtmInterface);

    }

    /**
     * Inner class for managing IuPs and IUR terminations table model.
     * 
     * 
     */
    private class IuPsIurTerminationsTableModel extends AbstractTableModel {

        /**
         * Starts empty and grows only through setUsedModel. destroy sets it to null for good.
         */
        private List<IuPsIurTermination> myTerminations = new ArrayList<IuPsIurTermination>();

        /**
         * Constructor.
         */
        public IuPsIurTerminationsTableModel() {
            super();
        }

        /**
         * Should be called when this model is to be deleted.
         */
        public void destroy() {
            if (myTerminations != null) {
                myTerminations.clear();
                myTerminations = null;
            }
        }

        /**
         * Clears this terminations table.
         */
        public void clear() {
            myTerminations.clear();
        }

        /**
         * Initializes the table using a given list of terminations.
         * 
         * @param aTerminations
         *            List with terminations.
         */
        public void setUsedModel(List<IuPsIurTermination> aTerminations) {
            // Passing null throws NullPointerException from addAll. fireTableDataChanged makes the
            // table query the row count and cells again.
            myTerminations.addAll(aTerminations);
            fireTableDataChanged();
        }

        /*
         * (non-Javadoc)
         * 
         * @see javax.swing.table.TableModel#getValueAt(int, int)
         */
        public Object getValueAt(int aRowIndex, int aColumnIndex) {
            IuPsIurTermination iuPsIurTermination = getIuPsIurTerminationAtRow(aRowIndex);
            if (iuPsIurTermination == null) {
                // Out-of-range rows render as a dash instead of failing.
                return "-";
            }

            // Each termination must have a virtual channel, that channel a virtual path, and that
            // path an ATM interface. A null anywhere along the chain throws NullPointerException
            // for every column.
            VirtualChannel virtualChannel = iuPsIurTermination.getVirtualChannel();
            VirtualPath virtualPath = virtualChannel.getVirtualPath();
            AtmInterface atmInterface = virtualPath.getAtminterface();
            switch (aColumnIndex) {
            case NAME_COLUMN_INDEX:
                return getNameColumnValue(iuPsIurTermination);
            case ATM_INTERFACE_COLUMN_INDEX:
                // Whether unit information appears in the interface text is decided by the control
                // on each cell request.
                return GuiModelHelper.atmInterfaceToGuiText(myResourceBundle, myControl.showUnitInfo(), false,
                        atmInterface);
            case VP_IDENTIFIER_COLUMN_INDEX:
                // Integer values match the Integer.class that getColumnClass reports for both
                // identifier columns.
                return new Integer(virtualPath.getVpi());
            case VP_TRDE_COLUMN_INDEX:
                // Both the VP and VC descriptor columns need a non-null TrafficDescriptor, because
                // getTrafficDescriptorText dereferences it immediately.
                return getTrafficDescriptorText(virtualPath.getTrafficDescriptor());
            case VC_IDENTIFIER_COLUMN_INDEX:
                return new Integer(virtualChannel.getVci());
            case VC_TRDE_COLUMN_INDEX:
                return getTrafficDescriptorText(virtualChannel.getTrafficDescriptor());
            default:
                // never happen
                return "";
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see javax.swing.table.TableModel#getRowCount()
         */
        public int getRowCount() {
            return myTerminations.size();
        }

        /*
         * (non-Javadoc)
         * 
         * @see javax.swing.table.TableModel#getColumnCount()
         */
        public int getColumnCount() {
            return SUMMARY_COLUMN_COUNT;
        }

        /*
         * (non-Javadoc)
         * 
         * @see javax.swing.table.AbstractTableModel#getColumnClass(int)
         */
        public Class<?> getColumnClass(int aColumnIndex) {
            // String is reported for the text columns, Integer for the two identifier columns, and
            // Object for any index outside the six.
            switch (aColumnIndex) {
            case NAME_COLUMN_INDEX:
            case ATM_INTERFACE_COLUMN_INDEX:
            case VP_TRDE_COLUMN_INDEX:
            case VC_TRDE_COLUMN_INDEX:
                return String.class;
            case VP_IDENTIFIER_COLUMN_INDEX:
            case VC_IDENTIFIER_COLUMN_INDEX:
                return Integer.class;
            default:
                return Object.class;
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see javax.swing.table.AbstractTableModel#getColumnName(int)
         */
        public String getColumnName(int column) {
            // Headers are shown from the header values set on each TableColumn in
            // buildContentArea, so this empty name is not what appears on screen.
            return "";
        }

        /**
         * Returns the termination shown at the given table row, or null if the
         * row is out of range.
         * 
         */
        public IuPsIurTermination getIuPsIurTerminationAtRow(int aRow) {
            // Example: with three terminations, rows 0 to 2 return an entry, while -1 and 3 return
            // null.
            if (aRow < 0 || aRow > myTerminations.size() - 1) {
                return null;
            }
            return myTerminations.get(aRow);
        }

        private String getNameColumnValue(IuPsIurTermination aTermination) {

            String value = null;

            // Each known termination type maps to its own resource text. Any other type falls
            // through to a generic text instead of failing.
            if (aTermination instanceof IuPsControlPlane) {
                value = myResourceBundle.getString("IuPsIurTerminationsView.IuPsControlPlane_Text");
            } else if (aTermination instanceof IuPsUserPlane) {
                value = myResourceBundle.getString("IuPsIurTerminationsView.IuPsUserPlane_Text");
            } else if (aTermination instanceof IurControlPlane) {
                value = myResourceBundle.getString("IuPsIurTerminationsView.IurControlPlane_Text");
            } else if (aTermination instanceof IurUserPlane) {
                value = myResourceBundle.getString("IuPsIurTerminationsView.IurUserPlane_Text");
            } else {
                value = myResourceBundle.getString("IuPsIurSummaryView.UnknowIubTerminationType_Text");
            }

            return value;
        }

        /**
         * Builds text in the form "label - category/peak rate". For example, a user label "T1",
         * category text "C" and peak cell rate 1000 give "T1 - C/1000". The category text is
         * derived from both the service category and the conformance definition.
         */
        private String getTrafficDescriptorText(TrafficDescriptor aTrde) {
            StringBuffer buf = new StringBuffer();

            buf.append(aTrde.getUserLabel());
            buf.append(" - ");
            buf.append(GuiModelHelper.TrdeServiceCategoryToGuiText(aTrde.getServiceCategory(), aTrde
                    .getConformanceDefinition(), myResourceBundle));
            buf.append("/");
            buf.append(aTrde.getPeekCellRate());

            return buf.toString();
        }
    }
}

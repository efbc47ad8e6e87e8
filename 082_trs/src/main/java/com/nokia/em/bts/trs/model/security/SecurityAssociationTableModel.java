/*
 * Presents IKE security associations as rows of a six-column Swing table. Column headers and
 * widths are read from the localized resource bundle once, in the constructor, into a column model
 * that a view obtains from getTableColumnModel. setUsedModel replaces the rows and notifies table
 * listeners. getValueAt fills most cells with fixed localized texts and reads only the remote
 * tunnel endpoint and the peer state from the association in that row. destroy releases the row
 * list, and getRowCount is the only member that checks for that released state.
 */
package com.nokia.em.bts.trs.model.security;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

public class SecurityAssociationTableModel extends AbstractTableModel {
    /**
     * Model column indices, passed to each TableColumn and matched in getValueAt and
     * getColumnClass; they run 0 to 5 in the order the columns are added to the column model.
     */
    public static final int ASSOCIATION_TYPE_COLUMN_INDEX = 0;

    public static final int LOCAL_NETWORK_COLUMN_INDEX = 1;

    public static final int LOCAL_TUNNEL_ENDPOINT_COLUMN_INDEX = 2;

    public static final int REMOTE_TUNNEL_ENDPOINT_COLUMN_INDEX = 3;

    public static final int REMOTE_NETWORK_COLUMN_INDEX = 4;

    public static final int STATUS_TYPE_COLUMN_INDEX = 5;

    /**
     * Row storage; a row index is the position in this list.
     */
    private List<IkeSecurityAssociation> myIkeSas = new ArrayList<IkeSecurityAssociation>();

    /**
     * Looked up with this object's runtime class, so the bundle is chosen per class rather than
     * per package.
     */
    private ResourceBundle myResourceBundle = I18n.getI18n().getBundle(this
            .getClass());

    /**
     * Built only by initColumnModel; getColumnCount delegates here, so it must be set before any
     * table queries the model.
     */
    private DefaultTableColumnModel myColumnModel;

    public SecurityAssociationTableModel() {
        // Field initializers, including the resource bundle lookup, run before this body, so
        // initColumnModel can already read localized texts.
        initColumnModel();
    }

    public DefaultTableColumnModel getTableColumnModel() {
        return myColumnModel;
    }

    /**
     * Initializes the column model.
     */
    private void initColumnModel() {
        // Each width text is parsed with Integer.valueOf, so a non-numeric bundle value throws
        // NumberFormatException out of the constructor. The same value is used as initial, minimum
        // and preferred width; for example a text of "120" gives all three a width of 120, so the
        // column cannot be narrowed below its initial size.
        TableColumn associationTypeColumn = new TableColumn(
                ASSOCIATION_TYPE_COLUMN_INDEX,
                Integer
                        .valueOf(
                                myResourceBundle.getString("IpSecAssociationView.AssociationTypeColumnWidth_Text"))
                        .intValue());
        associationTypeColumn
                .setHeaderValue(myResourceBundle
                        .getString("IpSecAssociationView.AssociationTypeColumn_Text"));
        associationTypeColumn
                .setMinWidth(Integer
                        .valueOf(myResourceBundle
                                .getString("IpSecAssociationView.AssociationTypeColumnWidth_Text"))
                        .intValue());
        associationTypeColumn
                .setPreferredWidth(Integer
                        .valueOf(myResourceBundle
                                .getString("IpSecAssociationView.AssociationTypeColumnWidth_Text"))
                        .intValue());

        TableColumn localNetworkColumn = new TableColumn(
                LOCAL_NETWORK_COLUMN_INDEX,
                Integer
                        .valueOf(
                                myResourceBundle.getString("IpSecAssociationView.LocalNetworkColumnWidth_Text"))
                        .intValue());

        localNetworkColumn
                .setHeaderValue(myResourceBundle
                        .getString("IpSecAssociationView.LocalNetworkColumn_Text"));
        localNetworkColumn
                .setMinWidth(Integer
                        .valueOf(myResourceBundle
                                .getString("IpSecAssociationView.LocalNetworkColumnWidth_Text"))
                        .intValue());
        localNetworkColumn
                .setPreferredWidth(Integer
                        .valueOf(myResourceBundle
                                .getString("IpSecAssociationView.LocalNetworkColumnWidth_Text"))
                        .intValue());

        TableColumn localEndPointColumn = new TableColumn(
                LOCAL_TUNNEL_ENDPOINT_COLUMN_INDEX,
                Integer
                        .valueOf(
                                myResourceBundle.getString("IpSecAssociationView.LocalTunnelEndpointColumnWidth_Text"))
                        .intValue());

        localEndPointColumn
                .setHeaderValue(myResourceBundle
                        .getString("IpSecAssociationView.LocalTunnelEndpointColumn_Text"));
        localEndPointColumn
                .setMinWidth(Integer
                        .valueOf(myResourceBundle
                                .getString("IpSecAssociationView.LocalTunnelEndpointColumnWidth_Text"))
                        .intValue());
        localEndPointColumn
                .setPreferredWidth(Integer
                        .valueOf(myResourceBundle
                                .getString("IpSecAssociationView.LocalTunnelEndpointColumnWidth_Text"))
                        .intValue());

        TableColumn remoteEndPointColumn = new TableColumn(
                REMOTE_TUNNEL_ENDPOINT_COLUMN_INDEX,
                Integer
                        .valueOf(
                                myResourceBundle.getString("IpSecAssociationView.RemoteTunnelEndpointColumnWidth_Text"))
                        .intValue());

        remoteEndPointColumn
                .setHeaderValue(myResourceBundle
                        .getString("IpSecAssociationView.RemoteTunnelEndpointColumn_Text"));
        remoteEndPointColumn
                .setMinWidth(Integer
                        .valueOf(myResourceBundle
                                .getString("IpSecAssociationView.RemoteTunnelEndpointColumnWidth_Text"))
                        .intValue());
        remoteEndPointColumn
                .setPreferredWidth(Integer
                        .valueOf(myResourceBundle
                                .getString("IpSecAssociationView.RemoteTunnelEndpointColumnWidth_Text"))
                        .intValue());

        TableColumn remoteNetworkColumn = new TableColumn(
                REMOTE_NETWORK_COLUMN_INDEX,
                Integer
                        .valueOf(
                                myResourceBundle.getString("IpSecAssociationView.RemoteNetworkColumnWidth_Text"))
                        .intValue());

        remoteNetworkColumn
                .setHeaderValue(myResourceBundle
                        .getString("IpSecAssociationView.RemoteNetworkColumn_Text"));
        remoteNetworkColumn
                .setMinWidth(Integer
                        .valueOf(myResourceBundle
                                .getString("IpSecAssociationView.RemoteNetworkColumnWidth_Text"))
                        .intValue());
        remoteNetworkColumn
                .setPreferredWidth(Integer
                        .valueOf(myResourceBundle
                                .getString("IpSecAssociationView.RemoteNetworkColumnWidth_Text"))
                        .intValue());

        TableColumn statusColumn = new TableColumn(STATUS_TYPE_COLUMN_INDEX,
                Integer
                        .valueOf(
                                myResourceBundle.getString("IpSecAssociationView.StatusColumnWidth_Text"))
                        .intValue());
        statusColumn.setHeaderValue(myResourceBundle
                .getString("IpSecAssociationView.StatusColumn_Text"));
        statusColumn
                .setMinWidth(Integer
                        .valueOf(myResourceBundle
                                .getString("IpSecAssociationView.StatusColumnWidth_Text"))
                        .intValue());
        statusColumn
                .setPreferredWidth(Integer
                        .valueOf(myResourceBundle
                                .getString("IpSecAssociationView.StatusColumnWidth_Text"))
                        .intValue());
        // Columns are added in index order, so view position 0 to 5 matches the model index
        // constants.
        myColumnModel = new DefaultTableColumnModel();
        myColumnModel.addColumn(associationTypeColumn);
        myColumnModel.addColumn(localNetworkColumn);
        myColumnModel.addColumn(localEndPointColumn);
        myColumnModel.addColumn(remoteEndPointColumn);
        myColumnModel.addColumn(remoteNetworkColumn);
        myColumnModel.addColumn(statusColumn);
    }

    /**
     * Clears and drops the row list; the null check lets a second call pass without effect.
     */
    public void destroy() {
        if (myIkeSas != null) {
            myIkeSas.clear();
            myIkeSas = null;
        }
    }

    /**
     * Removes all IkeSecurityAssociation objects
     */
    public void clear() {
        myIkeSas.clear();
    }

    /**
     * Sets IkeSecurityAssociation objects
     * 
     * @param ikeSecurityAssociations
     *            The IkeSecurityAssociation objects
     */
    public void setUsedModel(List<IkeSecurityAssociation> ikeSecurityAssociations) {
        // Clearing first makes this a replacement, not an append; addAll copies the element
        // references, so later changes to the caller's list do not alter the table's rows, while a
        // null argument makes addAll throw.
        clear();
        myIkeSas.addAll(ikeSecurityAssociations);
        // Fired after the list is refilled so that attached tables re-read the row count and every
        // cell.
        fireTableDataChanged();
    }

    /**
     * Returns TableColumnModel column count.
     * 
     * @return int
     */
    public int getColumnCount() {
        return myColumnModel.getColumnCount();
    }

    /**
     * Returns count of IKE security associations.
     * 
     * @return The number of IKE security associations.
     */
    public int getRowCount() {
        // A destroyed model reports zero rows, so a table redrawn after destroy shows nothing
        // instead of reading the released list.
        return ((null == myIkeSas) ? 0 : myIkeSas.size());
    }

    /**
     * Gets value of the object at the location.
     * 
     * @param row
     *            The row index of the value
     * @param column
     *            The column index of the value
     * @return Object located at given location.
     */
    public Object getValueAt(int row, int column) {
        // Yields null when the row is outside the list; only the remote endpoint and status
        // columns dereference it.
        IkeSecurityAssociation ikeSecurityAssociation = getIkeSecAssociationAtRow(row);
        // Returned unchanged for a column index outside 0 to 5.
        Object returnObject = "";
        switch (column) {
        // The type, local network, local endpoint and remote network columns show the same
        // localized text on every row, independent of the association.
        case ASSOCIATION_TYPE_COLUMN_INDEX:
            returnObject = myResourceBundle
                    .getString("IpSecAssociationView.IkeSecAssociationColumnName_Text");
            break;
        case LOCAL_NETWORK_COLUMN_INDEX:
            returnObject = myResourceBundle.getString("IpSecAssociationView.NA_Text");
            break;
        case LOCAL_TUNNEL_ENDPOINT_COLUMN_INDEX:
            returnObject = myResourceBundle
                    .getString("IpSecAssociationView.NoTunnelEndpoint_Text");
            break;
        case REMOTE_TUNNEL_ENDPOINT_COLUMN_INDEX:
            // A missing remote endpoint is shown with the same localized no-endpoint text as the
            // local endpoint column; otherwise the endpoint's toString is displayed.
            returnObject = (ikeSecurityAssociation.getRemoteTunnelEndpoint() == null) ? myResourceBundle
                    .getString("IpSecAssociationView.NoTunnelEndpoint_Text")
                    : ikeSecurityAssociation.getRemoteTunnelEndpoint()
                            .toString();
            break;
        case REMOTE_NETWORK_COLUMN_INDEX:
            returnObject = myResourceBundle.getString("IpSecAssociationView.NA_Text");
            break;
        case STATUS_TYPE_COLUMN_INDEX:
            // The peer state object is returned as it is, leaving its display form to the table's
            // renderer.
            returnObject = ikeSecurityAssociation.getPeerState();
            break;
        default:
        }
        return returnObject;
    }

    /**
     * Returns column class of the given index.
     * 
     * @param columnIndex
     *            The index of the column
     * @return Class Instance of a class that represents the columnclass.
     */
    public Class<?> getColumnClass(int columnIndex) {
        // Every case, and the default, resolves to String, so every column, including any unknown
        // index, is reported as String.
        Class<?> returnClass = String.class;
        switch (columnIndex) {
        case ASSOCIATION_TYPE_COLUMN_INDEX:
            returnClass = String.class;
            break;
        case LOCAL_NETWORK_COLUMN_INDEX:
            returnClass = String.class;
            break;
        case LOCAL_TUNNEL_ENDPOINT_COLUMN_INDEX:
            returnClass = String.class;
            break;
        case REMOTE_TUNNEL_ENDPOINT_COLUMN_INDEX:
            returnClass = String.class;
            break;
        case REMOTE_NETWORK_COLUMN_INDEX:
            returnClass = String.class;
            break;
        case STATUS_TYPE_COLUMN_INDEX:
            returnClass = String.class;
            break;
        default:
        }
        return returnClass;
    }

    /**
     * Return IkeSecurityAssociation that is in the given row.
     * 
     * @param row
     *            The row
     * @return The IkeSecurityAssociation, or null if the row is out of range
     */
    public IkeSecurityAssociation getIkeSecAssociationAtRow(int row) {
        IkeSecurityAssociation returnValue = null;
        // The bound row <= size - 1 is the same as row < size; for an empty list it becomes row <=
        // -1, so no row matches. With three rows, row 3 fails the check and null is returned.
        if (row >= 0 && row <= myIkeSas.size() - 1) {
            returnValue = myIkeSas.get(row);
        }
        return returnValue;
    }
}

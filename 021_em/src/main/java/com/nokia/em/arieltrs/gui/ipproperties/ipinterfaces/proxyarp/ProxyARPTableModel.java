/*
 * Presents an Ethernet DCN interface's proxy ARP addresses as an editable table with one row per
 * proxy ARP address type. setUsedModel loads the interface's addresses into ProxyArpAddress rows,
 * padded with empty rows, and each row tracks its original and current address, its deleted flag,
 * a usage text and a routed flag. Typing in the address editor, the delete column and
 * addDhcpAddressesFromModel change only these rows and report the modified state to the view.
 * validateChanges writes the rows back into the interface, checks them with the address validator
 * and, on success, strips the empty entries. The DHCP configurations of the model root feed the
 * combo box choices, the usage texts and the DHCP import.
 */
package com.nokia.em.arieltrs.gui.ipproperties.ipinterfaces.proxyarp;

import com.nokia.em.arieltrs.gui.widgets.IpAddressComboBoxCellEditor;
import com.nokia.em.bts.trs.gui.widgets.EditableTableModel;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.dcn.EthernetDcnIface;
import com.nokia.em.bts.trs.model.dhcp.DhcpClientIdConfig;
import com.nokia.em.bts.trs.model.dhcp.DhcpConfiguration;
import com.nokia.em.bts.trs.model.dhcp.DhcpHwIdConfig;
import com.nokia.em.bts.trs.model.dhcp.DhcpIpRangeConfig;
import com.nokia.em.bts.trs.model.dhcp.DhcpModelGroup;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.bts.trs.util.Helper;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.bts.trs.util.RoutingHelper;
import com.nokia.em.bts.trs.util.ipaddressvalidator.AddressType;
import com.nokia.em.bts.trs.util.ipaddressvalidator.IpAddressValidator;
import com.nokia.em.bts.trs.util.ipaddressvalidator.IpAddressValidatorFactory;
import com.nokia.em.bts.trs.util.ipaddressvalidator.ValidationResult;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.common.edittable.PEditableComboValue;
import com.nokia.em.poseidon.gui.common.edittable.PTextIconValue;
import com.nokia.em.poseidon.gui.common.edittable.renderers.PIconHeaderRenderer;
import com.nokia.em.poseidon.widgets.nlaf.NetTableHeaderRenderer;
import com.nokia.em.poseidon.widgets.ipfield.PIpAddressField;
import com.nokia.widgets.util.ScaleUtils;

import java.awt.Component;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableColumn;

public final class ProxyARPTableModel extends EditableTableModel {
    /**
     * Column constants are model indexes handed to TableColumn, not view positions; getColumnIndex
     * turns one into a position in the current column set.
     */
    public static final int COLUMN_ADDRESS = 200;
    public static final int COLUMN_DELETE = 400;
    public static final int COLUMN_INFO = 100;
    public static final int COLUMN_USAGE = 300;
    /**
     * Row of the cell the address editor was last opened on; the document listener writes typed
     * text into this row, so it must be set before the first keystroke reaches the listener.
     */
    protected int myEditRow;
    protected final ModelRoot myRoot;
    /**
     * Records the edited row whenever editing starts, because the text field's document events
     * carry no row information.
     */
    private final IpAddressComboBoxCellEditor myAddressEditor = new IpAddressComboBoxCellEditor() {
        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
                                                     int column) {
            myEditRow = row;
            return super.getTableCellEditorComponent(table, value, isSelected, row, column);
        }
    };
    private final TableColumn myColumnAddress = new TableColumn(COLUMN_ADDRESS);
    private final TableColumn myColumnDelete = new TableColumn(COLUMN_DELETE);
    private final TableColumn myColumnInfo = new TableColumn(COLUMN_INFO);
    private final TableColumn myColumnUsage = new TableColumn(COLUMN_USAGE);
    /**
     * Addresses offered in the address combo box, rebuilt by populateComboBox on each address cell
     * read and each setUsedModel.
     */
    private Object[] myComboBoxContent = new Object[0];
    /**
     * A single combo value and a single icon value are reused for every row, so each getValueAt
     * call overwrites what the previous call returned.
     */
    private final PEditableComboValue myComboValue = new PEditableComboValue("", Collections.emptyList());
    private final PTextIconValue myIconValue = new PTextIconValue((Icon)null);
    private EthernetDcnIface myIpInterface;
    private ImageIcon myPenIcon;
    /**
     * Row objects in table order; after setUsedModel the list holds at least one entry per proxy
     * ARP address type, and getValueAt and setValueAt index it directly by row.
     */
    private final List<ProxyArpAddress> myProxyArpAddresses = new ArrayList(AddressType.getProxyArpAddressTypes()
                                                                                   .size());
    private final ProxyARPView myView;
    private ImageIcon myWarningIcon;

    /**
     * Columns are configured before the listener is attached because the listener reaches the
     * editor component that configureColumns installs on the address column.
     */
    public ProxyARPTableModel(ProxyARPView view, ModelRoot root) {
        myView = view;
        myRoot = root;
        configureColumns();
        PIpAddressField addressField = (PIpAddressField)myAddressEditor.getEditor().getEditorComponent();
        // Every insert, remove or attribute change in the address field writes the whole field
        // text into the edited row at once, so validity, usage and routing update while the user
        // types, not only when editing stops.
        addressField.addDocumentListener(new DocumentListener() {
            public void changedUpdate(DocumentEvent e) {
                setValueAt(null, myEditRow, COLUMN_ADDRESS);
            }

            public void insertUpdate(DocumentEvent e) {
                changedUpdate(e);
            }

            public void removeUpdate(DocumentEvent e) {
                changedUpdate(e);
            }
        });
    }

    /**
     * Fills empty new rows with the IP addresses of DHCP client-id and hardware-id configurations
     * that the table does not yet show; range configurations are not imported.
     */
    public void addDhcpAddressesFromModel() {
        List<IpAddress> dhcpProxyArpAddressCandidates = new ArrayList<IpAddress>(20);
        DhcpModelGroup dhcpGroup = myRoot.getModelGroup(DhcpModelGroup.class);
        DhcpConfiguration config;
        for (Iterator configIterator = dhcpGroup.getDhcpConfigurations().iterator(); configIterator.hasNext();) {
            config = (DhcpConfiguration)configIterator.next();
            if (config instanceof DhcpClientIdConfig) {
                dhcpProxyArpAddressCandidates.add(((DhcpClientIdConfig)config).getIpAddress());
            } else if (config instanceof DhcpHwIdConfig) {
                dhcpProxyArpAddressCandidates.add(((DhcpHwIdConfig)config).getIpAddress());
            }
        }

        // Each candidate already present in a non-deleted row is skipped; otherwise it takes the
        // first new row whose address is empty. When no such row remains the loop stops, so with
        // three rows, row one holding A and candidates A, B, C, D, B and C fill rows two and three
        // and D is dropped.
        if (!dhcpProxyArpAddressCandidates.isEmpty()) {
            Iterator candidateIterator = dhcpProxyArpAddressCandidates.iterator();
            do {
                if (!candidateIterator.hasNext()) {
                    break;
                }
                IpAddress dhcpProxyArpAddressCandidate = (IpAddress)candidateIterator.next();
                boolean alreadyInTable = false;
                Iterator tableIterator = myProxyArpAddresses.iterator();
                do {
                    if (!tableIterator.hasNext()) {
                        break;
                    }
                    ProxyArpAddress proxyArpAddress = (ProxyArpAddress)tableIterator.next();
                    if (!proxyArpAddress.isDeleted() &&
                        dhcpProxyArpAddressCandidate.equals(proxyArpAddress.getAddress())) {
                        alreadyInTable = true;
                        break;
                    }
                } while (true);
                if (alreadyInTable) {
                    continue;
                }
                boolean emptyAddressUsed = false;
                Iterator slotIterator = myProxyArpAddresses.iterator();
                do {
                    if (!slotIterator.hasNext()) {
                        break;
                    }
                    ProxyArpAddress proxyArpAddress = (ProxyArpAddress)slotIterator.next();
                    if (proxyArpAddress.isNew() && proxyArpAddress.getAddress().isEmpty()) {
                        proxyArpAddress.setAddress(dhcpProxyArpAddressCandidate);
                        emptyAddressUsed = true;
                        break;
                    }
                } while (true);
                if (!emptyAddressUsed) {
                    break;
                }
            } while (true);
            // The whole table is refreshed because any number of rows may have changed, and the
            // view is told whether unsaved changes now exist.
            fireTableDataChanged();
            myView.updateHasChangesState(isModified());
        }
    }

    /**
     * Drops the interface reference but still leaves one empty row per address type, so row
     * indexes stay valid for the table.
     */
    public void clear() {
        setUsedModel(null);
    }

    public void destroy() {
    }

    public void fireEditorDataChanged(Object aNewValue, int aRow, int aColumn, boolean aValueValid) {
    }

    public Class<?> getCellClass(int row, int column) {
        return null;
    }

    public String getCellToolTipText(int row, int column) {
        return null;
    }

    /**
     * Each switch below throws IllegalArgumentException for a model index other than the four
     * column constants.
     */
    public Class<?> getColumnClass(int columnIndex) {
        switch (columnIndex) {
        case COLUMN_INFO:
            return PTextIconValue.class;

        case COLUMN_ADDRESS:
            return PEditableComboValue.class;

        case COLUMN_USAGE:
            return java.lang.String.class;

        case COLUMN_DELETE:
            return java.lang.Boolean.class;
        }
        throw new IllegalArgumentException("unknown column");
    }

    public int getColumnCount() {
        return getTableColumns().length;
    }

    /**
     * The row count comes from the address types, not from the list size; setUsedModel's padding
     * keeps the list at least this long.
     */
    public int getRowCount() {
        return AddressType.getProxyArpAddressTypes().size();
    }

    /**
     * The commissioning view hides the info column, so view positions differ between the two modes
     * and must be found through getColumnIndex.
     */
    public TableColumn[] getTableColumns() {
        return myView.isCommissioning() ? (new TableColumn[] {
            myColumnAddress, myColumnUsage, myColumnDelete
        }) : (new TableColumn[] {
            myColumnInfo, myColumnAddress, myColumnUsage, myColumnDelete
        });
    }

    public Object getValueAt(int rowIdx, int colIdx) {
        ProxyArpAddress proxyArpAddress = myProxyArpAddresses.get(rowIdx);
        switch (colIdx) {
        // Pen icon wins for deleted or edited rows; a warning icon marks a non-empty address that
        // is not routed through the BTS subnet; all other rows get a placeholder icon of the same
        // size.
        case COLUMN_INFO:
            if (proxyArpAddress.isDeleted() || proxyArpAddress.isModified()) {
                myIconValue.setIcon(myPenIcon);
            } else
            if (!proxyArpAddress.getAddress().isEmpty() && !proxyArpAddress.isRouted()) {
                myIconValue.setIcon(myWarningIcon);
            } else {
                ResourceBundle bundle = I18n.getI18n().getBundle(getClass());
                myIconValue.setIcon(bundle.getImageIcon("EditedPlaceholder_Icon"));
            }
            return myIconValue;

        case COLUMN_ADDRESS:
            // Choices are recomputed on every read so that addresses entered in other rows
            // disappear from the list at once.
            populateComboBox();
            myComboValue.setAvailableValues(myComboBoxContent);
            myComboValue.setCurrentValue(proxyArpAddress.getAddress().getAddress());
            return myComboValue;

        case COLUMN_USAGE:
            return proxyArpAddress.getUsage();

        case COLUMN_DELETE:
            return Boolean.valueOf(proxyArpAddress.isDeleted());
        }
        throw new IllegalArgumentException("unknown column");
    }

    /**
     * Blocks applying while any non-deleted, non-empty row holds an invalid address; empty rows
     * and rows marked deleted never block.
     */
    public boolean isApplyAllowed() {
        Iterator addressIterator = myProxyArpAddresses.iterator();
        do {
            if (!addressIterator.hasNext()) {
                break;
            }
            ProxyArpAddress proxyArpAddress = (ProxyArpAddress)addressIterator.next();
            if (!proxyArpAddress.isDeleted() && !proxyArpAddress.getAddress().isEmpty() &&
                !proxyArpAddress.getAddress().isValid()) {
                return false;
            }
        } while (true);
        return true;
    }

    public boolean isCellDeleted(int row, int column) {
        return myProxyArpAddresses.get(row).isDeleted();
    }

    public boolean isCellDisabled(int row, int column) {
        return false;
    }

    public boolean isCellEditable(int rowIdx, int colIdx) {
        ProxyArpAddress proxyArpAddress = myProxyArpAddresses.get(rowIdx);
        switch (colIdx) {
        case COLUMN_INFO:
        case COLUMN_USAGE:
            return false;

        // A deleted row keeps its address locked until the deletion is toggled off again.
        case COLUMN_ADDRESS:
            return !proxyArpAddress.isDeleted();

        // Delete can only be toggled on rows that hold an address.
        case COLUMN_DELETE:
            return !proxyArpAddress.getAddress().isEmpty();
        }
        throw new IllegalArgumentException("unknown column");
    }

    public boolean isCellModified(int row, int column) {
        return false;
    }

    /**
     * True as soon as one row is deleted or differs from the address it was loaded with.
     */
    public boolean isModified() {
        Iterator addressIterator = myProxyArpAddresses.iterator();
        do {
            if (!addressIterator.hasNext()) {
                break;
            }
            ProxyArpAddress proxyArpAddress = (ProxyArpAddress)addressIterator.next();
            if (proxyArpAddress.isModified()) {
                return true;
            }
        } while (true);
        return false;
    }

    public boolean isValueModifield(Object aNewValue, int aRow, int aColumn) {
        return false;
    }

    public boolean isValueValid(Object aNewValue, int aRow, int aColumn) {
        return false;
    }

    /**
     * updateRouted counts deleted rows and invalid addresses as routed, so this reports true for a
     * row whose valid, non-deleted address is not routed through the BTS subnet, and for rows
     * whose routed flag was computed before a later delete toggle.
     */
    public boolean isWarningShown() {
        Iterator addressIterator = myProxyArpAddresses.iterator();
        do {
            if (!addressIterator.hasNext()) {
                break;
            }
            ProxyArpAddress proxyArpAddress = (ProxyArpAddress)addressIterator.next();
            if (!proxyArpAddress.isRouted()) {
                return true;
            }
        } while (true);
        return false;
    }

    /**
     * Replaces all rows: loaded addresses become non-new rows whose original value is their
     * current value, so nothing counts as modified right after loading.
     */
    public void setUsedModel(EthernetDcnIface anIpInterface) {
        myIpInterface = anIpInterface;
        myProxyArpAddresses.clear();
        if (anIpInterface != null) {
            ProxyArpAddress ipAddress;
            for (Iterator addressIterator = ((List<IpAddress>)(List)anIpInterface.getProxyArpAddresses()).iterator();
                    addressIterator.hasNext(); myProxyArpAddresses.add(ipAddress)) {
                IpAddress address = (IpAddress)addressIterator.next();
                ipAddress = new ProxyArpAddress(address);
            }

        }
        // fill up with empty rows so that every proxy ARP address type has a row
        for (; myProxyArpAddresses.size() < AddressType.getProxyArpAddressTypes().size(); myProxyArpAddresses
                                                                                               .add(new ProxyArpAddress()));
        populateComboBox();
        fireTableDataChanged();
    }

    /**
     * The passed value is ignored for the address column; the text is read from the editor field
     * itself, which is why the document listener can pass null.
     */
    public void setValueAt(Object aNewValue, int aRowIndex, int aColumnIndex) {
        switch (aColumnIndex) {
        case COLUMN_ADDRESS:
            JTextField field = (JTextField)myAddressEditor.getEditor().getEditorComponent();
            IpAddress address = new IpAddress(field.getText());
            myProxyArpAddresses.get(aRowIndex).setAddress(address);
            // Only the info cell is refreshed, as its icon depends on the address; the address
            // cell itself is still being edited.
            fireTableCellUpdated(aRowIndex, COLUMN_INFO);
            break;

        case COLUMN_DELETE:
            ProxyArpAddress proxyArpAddress = myProxyArpAddresses.get(aRowIndex);
            // A new row has no stored address to delete, so the delete action clears it back to
            // empty; a loaded row only toggles its deleted flag and keeps its address for undo.
            if (proxyArpAddress.isNew()) {
                proxyArpAddress.setAddress(IpAddress.EMPTY_ADDRESS);
            } else {
                proxyArpAddress.setDeleted(!myProxyArpAddresses.get(aRowIndex).isDeleted());
            }
            break;
        }
        myView.updateHasChangesState(isModified());
    }

    /**
     * Writes rows back positionally, with deleted rows as empty addresses, so entry i lines up
     * with address type i for the validator; requires setUsedModel to have been called with a
     * non-null interface.
     */
    public boolean validateChanges(boolean showDetails, JTable table) {
        List addressTypes = AddressType.getProxyArpAddressTypes();
        List ipAddresses = new ArrayList(addressTypes.size());
        ProxyArpAddress proxyArpAddress;
        for (Iterator addressIterator = myProxyArpAddresses.iterator(); addressIterator.hasNext(); ipAddresses.add(
			proxyArpAddress.isDeleted() ? IpAddress.EMPTY_ADDRESS : proxyArpAddress.getAddress())) {
            proxyArpAddress = (ProxyArpAddress)addressIterator.next();
        }

        myIpInterface.setProxyArpAddresses(ipAddresses);
        IpAddressValidator ipAddressValidator = IpAddressValidatorFactory.getValidator(myRoot);
        ipAddressValidator.clear();
        // Empty positions are skipped. The first failing type returns false and leaves the
        // interface holding the positional list, empties included; with showDetails a balloon
        // points at that row in the address column's current view position.
        for (int i = 0; i < addressTypes.size(); i++) {
            if (myIpInterface.getProxyArpAddresses().get(i).isEmpty()) {
                continue;
            }
            AddressType addressType = (AddressType)addressTypes.get(i);
            ValidationResult vrs = ipAddressValidator.validate(addressType, myIpInterface, false);
            if (!vrs.isSuccessful()) {
                if (showDetails) {
                    Window rootAncestor = SwingUtilities.getWindowAncestor(table);
                    ResourceBundle bundle = I18n.getI18n().getBundle(getClass());
                    GuiHelper.showBalloonHelpForTable(table, i, getColumnIndex(200), rootAncestor, bundle, vrs, 50);
                }
                return false;
            }
        }

        // remove(Object) drops one empty entry per pass, so the loop repeats until no empty
        // address remains; a list A, empty, B is stored as A, B.
        for (; ipAddresses.contains(IpAddress.EMPTY_ADDRESS); ipAddresses.remove(IpAddress.EMPTY_ADDRESS))
			;
        myIpInterface.setProxyArpAddresses(ipAddresses);
        return true;
    }

    /**
     * Info and delete columns are fixed to their header icon width plus 20 pixels. The address
     * width is read from the resource bundle, parsed as an integer and scaled, and is fixed too.
     * The usage column gets no maximum, so it alone can widen. Alignment 0 is
     * SwingConstants.CENTER and 10 is LEADING.
     */
    private void configureColumns() {
        ResourceBundle bundle = I18n.getI18n().getBundle(getClass());
        myWarningIcon = bundle.getImageIcon("Warning_Icon");
        myPenIcon = bundle.getImageIcon("ModifiedPen_Icon");
        PIconHeaderRenderer infoHeaderRenderer = new PIconHeaderRenderer();
        infoHeaderRenderer.setHorizontalAlignment(0);
        myColumnInfo.setHeaderRenderer(infoHeaderRenderer);
        ImageIcon plch = bundle.getImageIcon("EditedPlaceholder_Icon");
        myColumnInfo.setHeaderValue(plch);
        myColumnInfo.setWidth(plch.getIconWidth() + 20);
        myColumnInfo.setMinWidth(plch.getIconWidth() + 20);
        myColumnInfo.setMaxWidth(plch.getIconWidth() + 20);
        myColumnInfo.setPreferredWidth(plch.getIconWidth() + 20);
        myColumnInfo.setResizable(false);
        NetTableHeaderRenderer headerRenderer = new NetTableHeaderRenderer();
        headerRenderer.setHorizontalAlignment(10);
        myColumnAddress.setHeaderRenderer(headerRenderer);
        myColumnAddress.setHeaderValue(bundle.getString("ProxyArpTable.AddressColumnHeader_Text"));
        // Integer.parseInt throws NumberFormatException if the bundle text is not a plain integer.
        int columnWidth = ScaleUtils.scale(Integer.parseInt(bundle.getString("ProxyArpTable.AddressColumnWidth_Text")));
        myColumnAddress.setWidth(columnWidth);
        myColumnAddress.setMinWidth(columnWidth);
        myColumnAddress.setMaxWidth(columnWidth);
        myColumnAddress.setPreferredWidth(columnWidth);
        myColumnAddress.setCellEditor(myAddressEditor);
        myColumnUsage.setHeaderRenderer(headerRenderer);
        myColumnUsage.setHeaderValue(bundle.getString("ProxyArpTable.UsageColumnHeader_Text"));
        int usageColumnWidth = ScaleUtils.scale(Integer.parseInt(bundle.getString("ProxyArpTable.UsageColumnWidth_Text")));
        myColumnUsage.setWidth(usageColumnWidth);
        myColumnUsage.setMinWidth(usageColumnWidth);
        myColumnUsage.setPreferredWidth(usageColumnWidth);
        ImageIcon imageIcon = bundle.getImageIcon("DeleteColumnHeader_Icon");
        myColumnDelete.setHeaderValue(imageIcon);
        myColumnDelete.setHeaderRenderer(infoHeaderRenderer);
        myColumnDelete.setMinWidth(imageIcon.getIconWidth() + 20);
        myColumnDelete.setMaxWidth(imageIcon.getIconWidth() + 20);
        myColumnDelete.setPreferredWidth(imageIcon.getIconWidth() + 20);
        myColumnDelete.setResizable(false);
    }

    /**
     * Scans from the last column down and returns -1 if the model index is not shown, as happens
     * with the info column in commissioning mode.
     */
    private int getColumnIndex(int columnIdx) {
        TableColumn theColumns[] = getTableColumns();
        for (int i = theColumns.length; --i >= 0;) {
            if (theColumns[i].getModelIndex() == columnIdx) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Offers each DHCP client-id or hardware-id address that no non-empty row already holds,
     * compared by address text; a row marked deleted still counts as holding its address, so that
     * address is not offered.
     */
    private void populateComboBox() {
        List dhcpIdAddresses = new ArrayList(20);
        DhcpModelGroup dhcpGroup = myRoot.getModelGroup(DhcpModelGroup.class);
        DhcpConfiguration config;
        for (Iterator configIterator = dhcpGroup.getDhcpConfigurations().iterator(); configIterator.hasNext();) {
            config = (DhcpConfiguration)configIterator.next();
            if ((config instanceof DhcpClientIdConfig)) {
                boolean dhcpIdAddressInTable = false;
                DhcpClientIdConfig dhcpClientConfig = (DhcpClientIdConfig)config;
                Iterator clientAddressIterator = myProxyArpAddresses.iterator();
                do {
                    if (!clientAddressIterator.hasNext()) {
                        break;
                    }
                    ProxyArpAddress proxyArpAddress = (ProxyArpAddress)clientAddressIterator.next();
                    if (null != proxyArpAddress &&
                        !proxyArpAddress.getAddress().isEmpty() &&
                        Helper.compareObjects(dhcpClientConfig.getIpAddress().getAddress(),
                                              proxyArpAddress.getAddress().getAddress())) {
                        dhcpIdAddressInTable = true;
                        break;
                    }
                } while (true);
                if (!dhcpIdAddressInTable) {
                    dhcpIdAddresses.add(dhcpClientConfig.getIpAddress().getAddress());
                }
                continue;
            }
            if ((config instanceof DhcpHwIdConfig)) {
                boolean dhcpIdAddressInTable = false;
                DhcpHwIdConfig dhcpHwIdConfig = (DhcpHwIdConfig)config;
                Iterator hwAddressIterator = myProxyArpAddresses.iterator();
                do {
                    if (!hwAddressIterator.hasNext()) {
                        break;
                    }
                    ProxyArpAddress proxyArpAddress = (ProxyArpAddress)hwAddressIterator.next();
                    if (null != proxyArpAddress &&
                        !proxyArpAddress.getAddress().isEmpty() &&
                        Helper.compareObjects(dhcpHwIdConfig.getIpAddress().getAddress(),
                                              proxyArpAddress.getAddress().getAddress())) {
                        dhcpIdAddressInTable = true;
                        break;
                    }
                } while (true);
                if (!dhcpIdAddressInTable) {
                    dhcpIdAddresses.add(dhcpHwIdConfig.getIpAddress().getAddress());
                }
            }
        }

        myComboBoxContent = dhcpIdAddresses.toArray();
    }

    /**
     * Tracks one table row: the address it was loaded with, the current address, a deleted flag,
     * and usage text and routed flag derived from the current address.
     */
    private final class ProxyArpAddress {
        private IpAddress myAddress;
        private boolean myDeleted;
        private final IpAddress myOriginalAddress;
        private boolean myRouted;
        private String myUsage;

        public IpAddress getAddress() {
            return myAddress;
        }

        public String getUsage() {
            return myUsage;
        }

        public boolean isDeleted() {
            return myDeleted;
        }

        /**
         * A row edited and then set back to its loaded address counts as unmodified again.
         */
        public boolean isModified() {
            return isDeleted() || !myOriginalAddress.equals(myAddress);
        }

        /**
         * A row is new when it was created empty, either as padding or on a load of an empty
         * address, even after an address has been typed into it.
         */
        public boolean isNew() {
            return myOriginalAddress.isEmpty();
        }

        public boolean isRouted() {
            return myRouted;
        }

        /**
         * Every address change recomputes usage and routing, so the derived fields always match
         * the current address; setDeleted does not recompute them.
         */
        public void setAddress(IpAddress newAddress) {
            myAddress = newAddress;
            updateUsage();
            updateRouted();
        }

        public void setDeleted(boolean value) {
            myDeleted = value;
        }

        /**
         * Deleted or invalid addresses are treated as routed so they never raise the not-routed
         * warning; only a valid address needs the routing check against the model root.
         */
        private void updateRouted() {
            myRouted = myDeleted || !myAddress.isValid() ||
                       RoutingHelper.isRoutedThroughBtsSubnet(myRoot, myAddress);
        }

        /**
         * Usage stays empty for an invalid address or one matching no DHCP configuration. Known
         * client identifiers map to fixed texts; any other client identifier or any hardware
         * identifier is appended in quotes, so identifier X gives the client text followed by "X"
         * in quotes.
         */
        private void updateUsage() {
            ResourceBundle bundle = I18n.getI18n().getBundle(getClass());
            String usage = "";
            if (myAddress.isValid()) {
                DhcpConfiguration config = myRoot.getModelGroup(DhcpModelGroup.class)
                                                  .findDhcpConfigurationByIpAddr(myAddress);
                if ((config instanceof DhcpClientIdConfig)) {
                    String identifier = ((DhcpClientIdConfig)config).getIdentifier();
                    if ("RET1".equals(identifier)) {
                        usage = bundle.getString("IpInterfacesArpView.RealTilt_Text");
                    } else if ("BBU".equals(identifier)) {
                        usage = bundle.getString("IpInterfacesArpView.BatteryBackupUnit_Text");
                    } else if ("LMU".equals(identifier)) {
                        usage = bundle.getString("IpInterfacesArpView.LocationMeasurementUnit_Text");
                    } else {
                        usage = bundle.getString("IpInterfacesArpView.DhcpClient_Text") + " \"" + identifier + "\"";
                    }
                } else if ((config instanceof DhcpHwIdConfig)) {
                    usage = bundle.getString("IpInterfacesArpView.DhcpHw_Text") + " \"" +
                            ((DhcpHwIdConfig)config).getIdentifier() + "\"";
                } else if ((config instanceof DhcpIpRangeConfig)) {
                    usage = bundle.getString("IpInterfacesArpView.AddressfromDhcpIpRange_Text");
                }
            }
            myUsage = usage;
        }

        /**
         * Padding rows start empty and therefore count as new.
         */
        public ProxyArpAddress() {
            this(IpAddress.EMPTY_ADDRESS);
        }

        /**
         * setAddress is called here so usage and routed are computed from the start; it reads the
         * outer model root, which the table constructor sets before any row is created.
         */
        public ProxyArpAddress(IpAddress originalAddress) {
            myOriginalAddress = originalAddress;
            setAddress(originalAddress);
        }
    }

}

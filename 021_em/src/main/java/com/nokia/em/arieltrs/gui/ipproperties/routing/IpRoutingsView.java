/*
 * Builds and drives an IP routing editor with a default-gateway address field, an editable
 * static-routes table, a read-only sorted forwarding table and a warning area. The control object
 * given to the constructor supplies data through setUsedModel, answers questions about
 * modification state, OSPF use and route limits, and receives edit notifications. Edits return to
 * it through getModifiedStaticRoutes, normally after validateChanges has passed. The
 * process-actions flag is switched off while the view fills or clears itself, so the gateway
 * field's document listener does not report those programmatic changes as user edits. Selecting a
 * static route highlights the matching forwarding row, and a global key dispatcher turns Escape
 * into cancel-edit or cancel-request.
 */
package com.nokia.em.arieltrs.gui.ipproperties.routing;

import com.nokia.em.arieltrs.gui.util.GuiModelHelper;
import com.nokia.em.arieltrs.gui.util.LnGuiHelper;
import com.nokia.em.arieltrs.gui.util.WnGuiHelper;
import com.nokia.em.bts.trs.gui.properties.ViewBase;
import com.nokia.em.bts.trs.model.dcn.AtmDcnIface;
import com.nokia.em.bts.trs.model.dcn.DcnIface;
import com.nokia.em.bts.trs.model.dcn.EthernetDcnIface;
import com.nokia.em.bts.trs.model.iprouting.DirectIpRoute;
import com.nokia.em.bts.trs.model.iprouting.IndirectIpRoute;
import com.nokia.em.bts.trs.model.iprouting.IpRoute;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.bts.trs.util.ModelHelper;
import com.nokia.em.bts.trs.util.SubnetMask;
import com.nokia.em.bts.trs.util.ipaddressvalidator.AddressType;
import com.nokia.em.bts.trs.util.ipaddressvalidator.IpAddressValidator;
import com.nokia.em.bts.trs.util.ipaddressvalidator.IpAddressValidatorFactory;
import com.nokia.em.bts.trs.util.ipaddressvalidator.ValidationResult;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.gui.common.edittable.PEditTable;
import com.nokia.em.poseidon.gui.common.edittable.PTextIconValue;
import com.nokia.em.poseidon.gui.common.edittable.renderers.PDefaultTableCellRenderer;
import com.nokia.em.poseidon.gui.common.edittable.renderers.PTextIconTableCellRenderer;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.widgets.nlaf.NetTableHeaderRenderer;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.em.poseidon.widgets.ipfield.PIpAddressField;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.labels.PMultiLineLabel;
import com.nokia.widgets.table.PTable;
import com.nokia.em.poseidon.widgets.uicl.table.PTableModelSorter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

@SuppressWarnings("serial")
public class IpRoutingsView extends ViewBase implements KeyEventDispatcher, ListSelectionListener {

    /**
     * Codes returned by the forwarding model's type column and turned into images by
     * IconColumnRenderer. They are compared with equals, so they only need to be distinct from
     * each other.
     */
    protected static final Integer USER_ROUTE_WITH_WARNING_ICON = new Integer(10);
    protected static final Integer USER_ROUTE_ICON = new Integer(20);
    /**
     * Sets an icon for static routes created automatically, regardless of the validity of the gateway address.
     */
    protected static final Integer AUTOMATIC_ROUTE_ICON = new Integer(30);
    /**
     * Code used for every DirectIpRoute row in the forwarding table.
     */
    protected static final Integer DIRECT_ROUTE_ICON = new Integer(40);

    /**
     * Code for the default gateway and any other route type not matched by getIconColumnValue. It
     * is also used for a statically defined route whose gateway matches the Mwr IP. It maps to the
     * placeholder image theUnModifiedIcon.
     */
    protected static final Integer EMPTY_ICON = new Integer(50);

    /**
     * The gateway field's text is compared with this to tell "no gateway entered" apart from a
     * typed address. This decides between new, deleted and changed gateway.
     */
    private static final String EMPTY_IP_ADDRESS = "";

    /**
     * Gateway entry field. Its text is the working value for the default gateway until
     * getModifiedStaticRoutes builds or updates the route from it.
     */
    protected PIpAddressField myDefaultGatewayIpField;
    /**
     * Shows myPenIcon while the gateway differs from the model and myHiddenPenIcon otherwise, so
     * the column width stays constant.
     */
    protected PLabel myDefaultGatewayModifiedLabel;
    /**
     * In the commissioning wizard init sets both pen fields to the same placeholder image, so the
     * modified marker never becomes visible there.
     */
    protected Icon myPenIcon;
    protected Icon myHiddenPenIcon;
    
    /**
     * Model route that holds the current default gateway, or null when the loaded model has none.
     * Whether it is null decides if an entered address means a new route or a change to an
     * existing one.
     */
    protected IndirectIpRoute myDefaultGatewayRoute;
    /**
     * Owner of the model and of all business decisions. dispose sets it to null, so no method that
     * reads it may run after disposal.
     */
    protected IpRoutingsControl myControl;

    /**
     * These static icons and texts are reassigned by every instance's init, so the most recently
     * constructed view's bundle supplies them. IconColumnRenderer and ForwardingTableModel read
     * them.
     */
    protected static Icon theUnModifiedIcon;

    protected static Icon theUserRouteIcon;

    protected static Icon theAutomaticRouteIcon;

    private PMultiLineLabel myWarningTextArea;
    private PLabel myWarningIconLabel;
    private Icon myWarningIcon;
    
    protected static Icon theUserRouteWarningIcon;

    protected static Icon theDirectRouteIcon;

    /**
     * Destination text shown in the forwarding table in place of the address for the default
     * gateway route.
     */
    protected static String theDefaultGatewayTitle;
    /**
     * Gateway text for a direct route whose interface is neither ATM nor Ethernet.
     */
    protected static String theLmpGatewayTitle;
    /**
     * MessageFormat pattern that receives the mask text and its bit count for the forwarding
     * table's netmask column.
     */
    protected static String theNetmaskValueText;
    private static String theInvalidStaticRouteWarningText;
    private static String theOspfAreasInUse;

    /**
     * Editable table. Its model also knows about empty or placeholder rows, which the custom
     * renderer and validateStaticRouteCount take into account.
     */
    protected PEditTable myStaticRoutesTable;
    /**
     * Displays the forwarding rows through myForwardingTableSorter, so view row indexes differ
     * from model row indexes.
     */
    protected PTable myForwardingTable;

    protected StaticRoutesTableModel myStaticRoutesTableModel;
    private ForwardingTableModel myForwardingTableModel;
    /**
     * Sorter placed between myForwardingTableModel and myForwardingTable. getSortedIndex converts
     * model rows into view rows when selecting.
     */
    private PTableModelSorter myForwardingTableSorter;

    /**
     * The control is stored before building and initialising. initListeners comes last because it
     * attaches listeners to the static table and gateway field, which must exist by then.
     */
    public IpRoutingsView(IpRoutingsControl aControl) {
        super(aControl);
        myControl = aControl;
        buildUI();
        init();
        initListeners();
    }

    /**
     * Loads icons and localized texts from the resource bundle. In the commissioning wizard the
     * visible pen is replaced by the hidden placeholder, since that flow has no save or revert to
     * signal.
     */
    private void init() {
        myHiddenPenIcon = myResourceBundle.getImageIcon("EditedPlaceholder_Icon");
        if (isInCommissioningWizard()) {
            // NO SAVE or REVERT operation (and buttons) exist in commissioning wizard.
            myPenIcon = myHiddenPenIcon;
        } else {
            myPenIcon = myResourceBundle.getImageIcon("ModifiedPen_Icon");
        }
        theUnModifiedIcon = myResourceBundle.getImageIcon("ModifiedPlaceholder_Icon");

        theUserRouteWarningIcon = myResourceBundle.getImageIcon("UserRouteWarning_Icon");
        theDirectRouteIcon = myResourceBundle.getImageIcon("DirectRoute_Icon");
        theUserRouteIcon = myResourceBundle.getImageIcon("UserRoute_Icon");
        theAutomaticRouteIcon = myResourceBundle.getImageIcon("ProtocolRoute_Icon");
        myWarningIcon = myResourceBundle.getImageIcon("Warning_Icon");

        theDefaultGatewayTitle = myResourceBundle.getString("IpRoutingView.DefaultGateway_Text");
        theLmpGatewayTitle = myResourceBundle.getString("IpRoutingView.LmpGateway_Text");
        theNetmaskValueText = myResourceBundle.getString("IpRoutingView.NetmaskValueWithBits_Text");
        theInvalidStaticRouteWarningText = myResourceBundle.getString("IpRoutingView.InvalidStaticRouteWarning_Text");
        theOspfAreasInUse = myResourceBundle.getString("IpRoutingView.OspfAreasInUse_Text");
    }

    /**
     * Wires the global Escape handling, the static-to-forwarding selection sync, gateway edit
     * tracking and focus forwarding.
     */
    private void initListeners() {
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(this);

        myStaticRoutesTable.getSelectionModel().addListSelectionListener(this);

        // Tracks every change to the gateway text and tells the control whether the view now
        // counts as edited.
        myDefaultGatewayIpField.addDocumentListener(new DocumentListener() {
            public void changedUpdate(DocumentEvent aE) {
                // Skipped while setUsedModel or clear fill the field, so loading data does not
                // look like a user edit.
                if (!isProcessActionsEnabled()) {
                    return;
                }

                // With an existing route, each keystroke writes the text straight into that model
                // route's gateway. The control then judges whether the route differs from its
                // stored state, which also decides the pen icon and the edited flag.
                if (myDefaultGatewayRoute != null) {
                    myDefaultGatewayRoute.setGateway(new IpAddress(myDefaultGatewayIpField.getAddress()));

                    final boolean isModified = myControl.isRouteModified(myDefaultGatewayRoute);
                    myDefaultGatewayModifiedLabel.setIcon(isModified ? myPenIcon : myHiddenPenIcon);

                    viewEditedNotify(isModified);
                } else {
                    // With no existing route, any non-empty text counts as an edit. Clearing the
                    // field again removes the pen and reports the view as unedited.
                    final boolean isGatewaySet = !myDefaultGatewayIpField.getAddress().isEmpty();
                    myDefaultGatewayModifiedLabel.setIcon(isGatewaySet ? myPenIcon : myHiddenPenIcon);

                    viewEditedNotify(isGatewaySet);
                }
            }

            // Insert and remove events go through the same handling as changedUpdate, so every
            // kind of text change is tracked.
            public void insertUpdate(DocumentEvent aE) {
                changedUpdate(aE);
            }

            public void removeUpdate(DocumentEvent aE) {
                changedUpdate(aE);
            }
        });

        // Focus given to the view as a whole is passed on to the gateway field, which is the first
        // editable control.
        addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent aFe) {
                myDefaultGatewayIpField.requestFocusInWindow();
            }
        });
    }

    /**
     * Tears down in dependency order: the global dispatcher is removed first so no key event
     * reaches a half-disposed view, the table models are destroyed and dropped, and the superclass
     * disposes last.
     */
    public void dispose() {
        KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(this);
        
        myStaticRoutesTableModel.destroy();
        myStaticRoutesTableModel = null;
        
        myForwardingTableModel.destroy();
        myForwardingTableModel = null;

        myControl = null;
        myLocalizer = null;
        
        myDefaultGatewayRoute = null;

        super.dispose();
    }

    public void setUsedModel(List<IndirectIpRoute> aStaticRoutes, List<IpRoute> aForwardingRoutes, IndirectIpRoute aDefaultGatewayRoute) {
        /*
         * Disable actions to avoid change notification of myDefaultGatewayIpField.
         */
        setProcessActions(false);

        // The static model is loaded first, then the forwarding model. The forwarding model
        // appends to its existing list, so callers are expected to call clear between loads.
        myStaticRoutesTableModel.setUsedModel(aStaticRoutes);
        myForwardingTableModel.setUsedModel(aForwardingRoutes);

        // A null route argument leaves the previous myDefaultGatewayRoute and field text in place,
        // unless clear has reset them beforehand.
        if (aDefaultGatewayRoute != null) {
            // The field below is filled from this route's gateway while actions are off, so
            // loading does not mark the gateway as modified.
            this.myDefaultGatewayRoute = aDefaultGatewayRoute;
            myDefaultGatewayIpField.setAddress(this.myDefaultGatewayRoute.getGateway().toString());
        }
        else
         if (ModelHelper.isIHspaRel3SupportedAndOn(myControl.myDcnModelGroup) &&
             myControl.isInCommissioningWizard())
        {            
            // Preset value for the commissioning wizard when the model has no default gateway
            // route. It is written while the listener is muted, but isDefaultGatewayModified still
            // reports it as modified because there is no route and the field is not empty.
            myDefaultGatewayIpField.setAddress("192.168.10.142");
        }

        // Adds warnings in related case.
        updateRoutingWarnings();

        // Actions are re-enabled only after the field and warnings are set, so every later change
        // to the field comes from the user.
        setProcessActions(true);

        // Orders the freshly loaded forwarding rows on the netmask column, which is model index 2.
        myForwardingTableSorter.sort(false, 2);
    }

    /**
     * Combines the static table's modified routes with the default gateway outcome. If deleted,
     * the existing route is marked deleted and added. If new, a control-created request route
     * carries the typed address. If changed, the existing route, already updated by the document
     * listener, is added. If unchanged, the gateway is not added.
     */
    public List<IndirectIpRoute> getModifiedStaticRoutes() {
        List<IndirectIpRoute> staticRoutes = myStaticRoutesTableModel.getModifiedStaticRoutes();

        if (isDefaultGatewayModified()) {
            if (isDefaultGatewayDeleted()) {
                // The deleted route is still returned so that the control can see and apply the
                // deletion.
                myDefaultGatewayRoute.delete();

                staticRoutes.add(myDefaultGatewayRoute);
            } else {
                if (myDefaultGatewayRoute == null) {
                    // The request route takes its gateway from the field text at the time of this
                    // call, not from an earlier keystroke.
                    IndirectIpRoute newRoute = myControl.createDefaultGatewayRouteRequest();
                    newRoute.setGateway(new IpAddress(myDefaultGatewayIpField.getAddress()));
                    staticRoutes.add(newRoute);
                } else {
                    staticRoutes.add(myDefaultGatewayRoute);
                }
            }
        }

        return staticRoutes;
    }

    /**
     * Exposes the editable static-routes table to callers.
     */
    public PEditTable getStaticRounteTable() {
        return myStaticRoutesTable;
    }

    /**
     * Perform field validation.
     *
     * @param showBalloon
     *            flag whether to provide GUI feedback by means of a
     *            notification balloon
     * @return validation result
     */
    public boolean validateChanges(boolean showBalloon) {
        // Stop table editing to perform validation on modified cell
        if (myStaticRoutesTable.isEditing()) {
            // Stopping the editor commits the value being typed into the model, so the validation
            // loop below sees it and not the older value.
            myStaticRoutesTable.getCellEditor().stopCellEditing();
        }

        // Initialize IP address validator
        IpAddressValidator validator = IpAddressValidatorFactory
                .getValidator(myControl.getModelRoot());
        // The validator is obtained per model root, so it is cleared and then initialized for both
        // routing address types on every call before any validation.
        validator.clear();
        validator.initialize(AddressType.DCN_ROUTING_DESTINATION);
        validator.initialize(AddressType.DCN_ROUTING_GATEWAY);

        // Validate default gateway route
        if (!myDefaultGatewayIpField.getAddress().isEmpty()) {
            IndirectIpRoute defaultGatewayRoute = myDefaultGatewayRoute;
            if (defaultGatewayRoute == null) {
                defaultGatewayRoute = createNewIndirectRouteRequest();
                defaultGatewayRoute.setDestIpAddr(new IpAddress("0.0.0.0"));
                defaultGatewayRoute.setNetMask(SubnetMask.getByBits(0));
                defaultGatewayRoute.setGateway(new IpAddress(myDefaultGatewayIpField.getAddress()));
            }
            ValidationResult result = validator.validate(
                    AddressType.DCN_ROUTING_GATEWAY, defaultGatewayRoute, true);
            // The first failure ends validation with false. The balloon only appears when the
            // caller asked for GUI feedback.
            if (!result.isSuccessful()) {
                if (showBalloon) {
                    GuiHelper.showBalloonHelp(myDefaultGatewayIpField, getParentFrame(), myResourceBundle, result);
                }
                return false;
            }
        }

        // Validate static routes
        for (IndirectIpRoute staticRoute : myStaticRoutesTableModel.getStaticRoutes()) {
            // Each route is checked for its destination first and then for its gateway. The first
            // failing route is the one reported.
            ValidationResult result = validator.validate(
                    AddressType.DCN_ROUTING_DESTINATION, staticRoute, true);
            if (!result.isSuccessful()) {
                if (showBalloon) {
                    // Netmask errors point at column 2 and any other destination error at column
                    // 1. For example, a result whose error field is NETMASK puts the balloon on
                    // column 2 of that route's row.
                    int column = (result.getField() == ValidationResult.ErrorField.NETMASK) ? 2 : 1;
                    // The model maps the route object back to its table row so the balloon lands
                    // on the right cell.
                    int row = myStaticRoutesTableModel.getRouteRowIndex(staticRoute);
                    GuiHelper.showBalloonHelpForTable(myStaticRoutesTable, row, column, getParentFrame(), myResourceBundle, result);
                }
                return false;
            }
            result = validator.validate(AddressType.DCN_ROUTING_GATEWAY, staticRoute, true);
            if (!result.isSuccessful()) {
                if (showBalloon) {
                    int row = myStaticRoutesTableModel.getRouteRowIndex(staticRoute);
                    // Gateway errors for static routes are shown on column 4 of the route's row.
                    GuiHelper.showBalloonHelpForTable(myStaticRoutesTable, row, 4, getParentFrame(), myResourceBundle, result);
                }
                return false;
            }
        }

        // Reached only when the gateway field is empty or valid and every static route passed both
        // checks.
        return true;
    }

    /**
     * Asks the control whether the view runs inside the commissioning wizard.
     */
    protected boolean isInCommissioningWizard() {
        return myControl.isInCommissioningWizard();
    }

    /**
     * Passes the gateway comparison with the Mwr IP on to the control.
     */
    public boolean isGatewaySameAsMwrIp(String aRouteGateway) {
        return myControl.isGatewaySameAsMwrIp(aRouteGateway);
    }

    /**
     * Handles Escape globally and always returns false, so the event still goes through normal
     * dispatch. It only acts while actions are enabled, the view is visible and the controller is
     * active.
     */
    public boolean dispatchKeyEvent(KeyEvent aE) {
        if (!(isProcessActionsEnabled() && isVisible() && myControl.isControllerActive())) {
            return false;
        }

        // Reacts only when the application's main frame has focus, so keys pressed in other
        // windows are ignored.
        JFrame window = PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame();
        if (!aE.isConsumed() && aE.getID() == KeyEvent.KEY_PRESSED && window.isFocused()) {
            switch (aE.getKeyCode()) {
            case KeyEvent.VK_ESCAPE:
                // Escape while editing: the model is told first, using the editing row and column,
                // before the editor is cancelled. JTable reports an editing row of -1 once editing
                // stops. When not editing, Escape cancels a pending request if the approval bar is
                // visible.
                if (myStaticRoutesTable.isEditing()) {
                    myStaticRoutesTableModel.cancelEdit(myStaticRoutesTable.getEditingRow(), myStaticRoutesTable.getEditingColumn());
                    myStaticRoutesTable.getCellEditor().cancelCellEditing();
                } else if (myApprovalBar.isShowing()) {
                    cancelRequest();
                }
                break;
            }
        }
        return false;
    }

    /**
     * Mirrors the static table's selection into the forwarding table. Events marked as still
     * adjusting are ignored so the work happens once per final selection.
     */
    public void valueChanged(ListSelectionEvent aE) {
        if (aE.getValueIsAdjusting()) {
            return;
        }

        // The previous highlight is cleared first. Rows are only ever added to the forwarding
        // selection, so without this, highlights would pile up.
        myForwardingTable.getSelectionModel().clearSelection();
        // Highlight the corresponding routes in the Forwarding table
        final int[] selectedRows = myStaticRoutesTable.getSelectedRows();
        for (int i = 0; i < selectedRows.length; i++) {
            // Column 1 holds the destination text. Null values are skipped.
            final Object destinationAddress = myStaticRoutesTable.getValueAt(selectedRows[i], 1);
            if (destinationAddress != null) {
                selectStaticRouteFromForwardingTable((String)destinationAddress);
            }
        }
    }

    /**
     * Resets the view to empty with actions muted, so clearing the field does not report an edit.
     */
    public void clear() {
        setProcessActions(false);
        
        if (myStaticRoutesTable.isEditing()) {
            myStaticRoutesTable.getCellEditor().cancelCellEditing();
        }

        // Both tables are emptied and the gateway route reference is dropped, so the next
        // setUsedModel starts from a clean state.
        myStaticRoutesTableModel.clear();
        myForwardingTableModel.clear();
        myDefaultGatewayRoute = null;
        
        myDefaultGatewayIpField.setAddress(EMPTY_IP_ADDRESS);
        myDefaultGatewayModifiedLabel.setIcon(myHiddenPenIcon);
        
        // The warning is reset here because updateRoutingWarnings only ever sets it.
        myWarningIconLabel.setIcon(null);
        myWarningTextArea.setText("");
        
        // Hides any validation balloon still visible from an earlier validateChanges.
        GuiHelper.hideBalloonHelp();

        setProcessActions(true);
    }

    /**
     * Lays out grid rows 1 to 6: the gateway label, pen and field, the static title and table, the
     * forwarding title and table, and the warning panel.
     */
    protected JPanel buildContentArea() {
        PLabel label;

        JPanel contentPanel = new PPanel(new GridBagLayout());
        {
            label = new PLabel();
            label.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
            label.setName("IpRoutingView.DefaultGatewayTitle");
            contentPanel.add(label,
                    new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                            GridBagConstraints.NORTHWEST,
                            GridBagConstraints.HORIZONTAL, new Insets(12, 12, 0,
                                    0), 0, 0));

            // Pen marker in its own grid column between the label and the field.
            myDefaultGatewayModifiedLabel = new PLabel(myHiddenPenIcon);
            contentPanel.add(myDefaultGatewayModifiedLabel,
                    new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                            GridBagConstraints.NORTHWEST,
                            GridBagConstraints.NONE, new Insets(12, 3, 0, 3),
                            0, 0));

            myDefaultGatewayIpField = new PIpAddressField();
            myDefaultGatewayIpField.setName("IpRoutingDefaultGatewayField");
            myDefaultGatewayIpField.setMandatoryEntry(false);
            label.setLabelFor(myDefaultGatewayIpField);
            contentPanel.add(myDefaultGatewayIpField,
                    new GridBagConstraints(2, 1, GridBagConstraints.REMAINDER, 1,
                            0.0, 0.0, GridBagConstraints.NORTHWEST,
                            GridBagConstraints.NONE, new Insets(12, 0, 0, 12),
                            0, -2));
        }

        {
            label = new PLabel();
            label.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
            label.setName("IpRoutingView.StaticRoutes");
            contentPanel.add(label,
                    new GridBagConstraints(0, 2, GridBagConstraints.REMAINDER,
                            1, 1.0, 0.0,
                            GridBagConstraints.NORTHWEST,
                            GridBagConstraints.HORIZONTAL, new Insets(12, 12, 0,
                                    12), 0, 0));

            // Labels are linked to the panels they describe through setLabelFor.
            JPanel staticRoutesTablePanel = buildStaticRoutesTable();
            label.setLabelFor(staticRoutesTablePanel);
            contentPanel.add(staticRoutesTablePanel,
                    new GridBagConstraints(0, 3, GridBagConstraints.REMAINDER,
                            1, 0.0, 0.0,
                            GridBagConstraints.NORTHWEST,
                            GridBagConstraints.VERTICAL, new Insets(8, 12, 0,
                                    12), 0, 0));

            label = new PLabel();
            label.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
            label.setName("IpRoutingView.ForwardingTable");
            contentPanel.add(label,
                    new GridBagConstraints(0, 4, GridBagConstraints.REMAINDER,
                            1, 1.0, 0.0,
                            GridBagConstraints.NORTHWEST,
                            GridBagConstraints.HORIZONTAL, new Insets(24, 12, 0,
                                    12), 0, 0));

            JPanel forwardingTablePanel = buildForwardingTable();
            label.setLabelFor(forwardingTablePanel);
            contentPanel.add(forwardingTablePanel,
                    new GridBagConstraints(0, 5, GridBagConstraints.REMAINDER,
                            1, 0.0, 0.0,
                            GridBagConstraints.NORTHWEST,
                            GridBagConstraints.VERTICAL, new Insets(8, 12, 0,
                                    12), 0, 0));
            
            // The warning panel takes the forwarding table's preferred width with its own height,
            // so the warning area is exactly as wide as that table.
            JPanel warningPanel = new PPanel(new GridBagLayout()) {
                public Dimension getPreferredSize() {
                    final Dimension size = super.getPreferredSize();
                    return new Dimension(myForwardingTable.getPreferredSize().width, size.height);
                }
            };
            myWarningTextArea = new PMultiLineLabel();
            myWarningIconLabel = new PLabel();
            warningPanel.add(myWarningIconLabel, new GridBagConstraints(
                    0, 0, 1, GridBagConstraints.REMAINDER,
                    0.0, 1.0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0)
            );
            warningPanel.add(myWarningTextArea, new GridBagConstraints(
                    1, 0, 1, GridBagConstraints.REMAINDER,
                    0.5, 1.0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.HORIZONTAL, new Insets(0, 12, 0, 0), 0, 0)
            );
            // A gridwidth of 0 equals REMAINDER. With a weighty of 1.0 this last row absorbs extra
            // vertical space, which keeps the rows above it at the top.
            contentPanel.add(warningPanel,
                    new GridBagConstraints(0, 6, 0, GridBagConstraints.REMAINDER,
                            0.0, 1.0,
                            GridBagConstraints.NORTHWEST,
                            GridBagConstraints.VERTICAL,
                            new Insets(12, 12, 12, 0), 0, 0));
        }

        myLocalizer.localizeObjectHierarchy(new SwingHierarchyIterator(this));
        
        // Inside the wizard the panel is returned bare. Elsewhere it is wrapped in a borderless
        // scroll pane so a small frame can scroll it.
        if (isInCommissioningWizard()) {
            return contentPanel;
        } else {
            final JScrollPane scrollPane = new JScrollPane(contentPanel);
            scrollPane.setViewportBorder(BorderFactory.createEmptyBorder());
            
            final PPanel mainPanel = new PPanel(new BorderLayout());
            mainPanel.add(scrollPane, BorderLayout.CENTER);

            return mainPanel;
        }
    }

    /**
     * When OSPF areas are in use, the gateway field and static table are locked whatever the flag
     * says. The forwarding table follows only the flag. The tooltip prefers the OSPF text, then
     * the enable text, then the disable text. For example, a true flag with OSPF in use gives a
     * disabled field with the OSPF tooltip.
     */
    public void setEditingEnabled(boolean aEnableEditing) {
        final boolean isOspfInUse = myControl.isOspfAreasInUse();

        final boolean isGatewayEditable = aEnableEditing && !isOspfInUse;

        if (isOspfInUse) {
            myDefaultGatewayIpField.setToolTipText(theOspfAreasInUse);
        } else if (isGatewayEditable) {
            myDefaultGatewayIpField.setToolTipText(myResourceBundle.getString("IpRoutingView.DefaultGatewayEnable_Text"));
        } else {
            myDefaultGatewayIpField.setToolTipText(myResourceBundle.getString("IpRoutingView.DefaultGatewayDisable_Text"));
        }
        myDefaultGatewayIpField.setEnabled(isGatewayEditable);

        myStaticRoutesTable.setEnabled(aEnableEditing && !isOspfInUse);
        
        myForwardingTable.setEnabled(aEnableEditing);
    }

    /**
     * Editing is enabled only if the control allows modifying. The approval bar is then updated,
     * except in the wizard, which has no approval buttons.
     */
    public void updateGuiState() {
        setEditingEnabled(myControl.isModifyingAllowed());

        if (isInCommissioningWizard()) {
            // NO SAVE or REVERT operation (and buttons) exist in commissioning wizard.
            return;
        }

        // Only handled once the view is displayable. Unsaved changes enable the buttons only while
        // no operation is running. Without changes the buttons are disabled.
        if (isDisplayable()) {
            if (myControl.hasUnsavedChanges()) {
                if (!myControl.hasOngoingOperations()) {
                    myApprovalBar.enableButtons();
                }
            } else {
                myApprovalBar.disableButtons();
            }
        }
    }

    public boolean validateStaticRouteCount() {
        // One model row is left out of the count that is compared with the limit. For example,
        // with a limit of 10, 11 rows pass and 12 fail, and the balloon message shows the limit
        // 10.
        final boolean isSuccessful = myStaticRoutesTableModel.getRowCount() - 1 <= myControl.getMaxStaticRoutes();
        
        if (!isSuccessful) {
            final String balloonMessage = MessageFormat.format(
                    myResourceBundle.getString("IpRoutingView.TooManyStaticRoutesBalloon_Text"),
                    myControl.getMaxStaticRoutes());
            GuiHelper.showBalloonHelpForTable(myStaticRoutesTable, getParentFrame(), myResourceBundle,
                    balloonMessage,
                    myResourceBundle.getString("IpRoutingView.TooManyStaticRoutesBalloon_Header")
                );
        }
        
        return isSuccessful;
    }

    /**
     * New route requests always come from the control.
     */
    protected IndirectIpRoute createNewIndirectRouteRequest() {
        return myControl.createNewIndirectRouteRequest();
    }

    /**
     * Forwards the edited state to the control, which decides what it means for the wider UI.
     */
    protected void viewEditedNotify(boolean aIsEdited) {
        myControl.viewEditedNotify(aIsEdited);
    }

    /**
     * True if any static route was modified or if the gateway differs from the model, as
     * isDefaultGatewayModified defines it.
     */
    protected boolean doModificationsExist() {
        return myStaticRoutesTableModel.hasModifiedObjects() || isDefaultGatewayModified();
    }

    /**
     * Apply needs both the static table model's approval and a gateway that isDefaultGatewayValid
     * accepts.
     */
    protected boolean isApplyAllowed() {
       return myStaticRoutesTableModel.isApplyAllowed() && isDefaultGatewayValid();
    }

    /**
     * Asks the control whether OSPF areas are in use.
     */
    protected boolean isOspfInUse() {
        return myControl.isOspfAreasInUse();
    }

    protected void helpRequest() {
        myControl.showHelpRequest();
    }

    /**
     * Lets the control decide whether the given number of indirect routes reaches its limit.
     */
    protected boolean hasMaxStaticRoutes(int aIndirectRouteCount) {
        return myControl.hasMaxStaticRoutes(aIndirectRouteCount);
    }

    /**
     * Creates the static model and table. The model receives this view so it can use the view's
     * helpers.
     */
    private PPanel buildStaticRoutesTable() {
        final PPanel tablePanel = new PPanel(new BorderLayout());

        myStaticRoutesTableModel = new StaticRoutesTableModel(this);

        myStaticRoutesTable = new PEditTable(myStaticRoutesTableModel);
        // The renderer only replaces the displayed value. The model's data stays untouched.
        myStaticRoutesTable.setDefaultRenderer(String.class, new PDefaultTableCellRenderer() {
            public Component getTableCellRendererComponent(JTable aTable, Object aValue, boolean aIsSelected, boolean aHasFocus, int aRow, int aColumn) {
                Object value = aValue;
                // Empty rows show a hint in the destination column and address placeholders elsewhere
                if ((aColumn == 1) && (myStaticRoutesTableModel.getStaticRouteByIndex(aRow) == null)
                        && (aRow < 31)) {
                    // Rows without a route in the destination column show a hint text. The hint is
                    // looked up in the bundle for the renderer's own class.
                    value = I18n.getI18n().getBundle(getClass()).getString("IpRoutingView.DefineDestination_Text");
                } else if (((aColumn == 1)
                            || (aColumn == 2)
                            || (aColumn == 4)) && aValue.equals(""))
                {
                    // Empty destination, netmask and gateway cells show a dotted address
                    // placeholder instead of a blank.
                    value = "   .   .   .   ";
                }

                return super.getTableCellRendererComponent(aTable, value, aIsSelected, aHasFocus, aRow, aColumn);
            }
        });
        myStaticRoutesTable.setEmptyText(myResourceBundle.getString("IpRoutingView.EmptyRouteTable_Text"));
        myStaticRoutesTable.setName("IpRoutingStaticRoutesTable");
        myStaticRoutesTable.getTableHeader().setReorderingAllowed(false);
        // Columns come from the model's own column array, so model and table agree on column
        // order.
        myStaticRoutesTable.setTableColumnArray(myStaticRoutesTableModel.getTableColumns());

        // Single selection, so valueChanged's loop sees at most one row.
        myStaticRoutesTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // The header is added to the panel by hand because the table is not placed in a scroll
        // pane.
        tablePanel.add(myStaticRoutesTable.getTableHeader(), BorderLayout.NORTH);
        tablePanel.add(myStaticRoutesTable, BorderLayout.CENTER);

        return tablePanel;
    }

    /**
     * Builds the read-only forwarding table. The table is wired to the sorter, not straight to the
     * model.
     */
    private PPanel buildForwardingTable() {
        final PPanel tablePanel = new PPanel(new BorderLayout());

        myForwardingTableModel = new ForwardingTableModel();

        myForwardingTableSorter = new PTableModelSorter(myForwardingTableModel);
        myForwardingTable = new PTable(myForwardingTableSorter);
        myForwardingTable.setEmptyText(myResourceBundle.getString("IpRoutingView.EmptyRouteTable_Text"));
        // One extra pixel of row height, added to the table's default row height.
        myForwardingTable.setRowHeight(myForwardingTable.getRowHeight() + 1);
        myForwardingTable.setFocusable(true);
        myForwardingTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        myForwardingTable.getTableHeader().setReorderingAllowed(false);
        // Renderer for PTextIconValue cells, with text and icon laid out in the cell.
        myForwardingTable.setDefaultRenderer(PTextIconValue.class,
                new PTextIconTableCellRenderer(null, BorderLayout.WEST, SwingConstants.CENTER));

        // Clean the table
        final int columnCount = myForwardingTable.getColumnCount();
        // Removes the auto-created columns. The count is taken before the loop because it shrinks,
        // and the last column is removed each time, so every index stays valid.
        for (int i = 0; i < columnCount; i++) {
            myForwardingTable.removeColumn(myForwardingTable.getColumnModel().getColumn(myForwardingTable.getColumnCount() -1));
        }

        // Adds the new columns to table.
        TableColumn[] columnArray = myForwardingTableModel.getTableColumns();
        // Installs the model's preconfigured columns with their widths and renderers.
        for (int i = 0; i < columnArray.length; i++) {
            myForwardingTable.addColumn(columnArray[i]);
        }

        tablePanel.add(myForwardingTable.getTableHeader(), BorderLayout.NORTH);
        tablePanel.add(myForwardingTable, BorderLayout.CENTER);

        return tablePanel;
    }

    /**
     * Shows the warning icon and text when the control reports invalid routes. It never clears
     * them; clear does that.
     */
    private void updateRoutingWarnings() {
        if (myControl.hasInvalidRoutes()) {
            myWarningIconLabel.setIcon(myWarningIcon);
            myWarningTextArea.setText(theInvalidStaticRouteWarningText);
        }
    }

    /**
     * Without a route, any non-empty text is a modification. With a route, the control compares
     * the route, which the document listener keeps in step with the field.
     */
    protected boolean isDefaultGatewayModified() {
        boolean isModified = false;
        
        if (myDefaultGatewayRoute == null) {
            isModified = !myDefaultGatewayIpField.getAddress().equals(EMPTY_IP_ADDRESS);
        } else {
            isModified = myControl.isRouteModified(myDefaultGatewayRoute);
        }
        
        return isModified;
    }

    /**
     * Scans model rows in model order, comparing the destination text, and selects only the first
     * match. The match is converted to its sorted view index before selecting, since the table
     * shows the sorter's order.
     */
    private void selectStaticRouteFromForwardingTable(String aDestination) {
        for (int row = 0; row < myForwardingTable.getRowCount(); row++) {
            Object value = myForwardingTableModel.getValueAt(
                    row, ForwardingTableModel.DESTINATION_COLUMN_INDEX);
            if ((value != null) && (value.equals(aDestination))) {
                myForwardingTable.getSelectionModel().addSelectionInterval(
                        myForwardingTableSorter.getSortedIndex(row),
                        myForwardingTableSorter.getSortedIndex(row));
                return;
            }
        }
    }

    /**
     * Valid if the gateway is being deleted, if the field holds a valid address, or if there is no
     * route and the field is empty. For example, no route and an empty field is valid through the
     * third term.
     */
    private boolean isDefaultGatewayValid() {
        return isDefaultGatewayDeleted() || (!myDefaultGatewayIpField.isInvalidOrMissing())
            || ((myDefaultGatewayRoute == null) && (myDefaultGatewayIpField.getAddress().equals(EMPTY_IP_ADDRESS)));
    }

    /**
     * Deleted means an existing gateway route whose field has been cleared.
     */
    protected boolean isDefaultGatewayDeleted() {
        return ((myDefaultGatewayRoute != null) && myDefaultGatewayIpField.getAddress().equals(EMPTY_IP_ADDRESS));
    }
    
    /**
     * The parent frame comes from the control and is used to anchor validation balloons.
     */
    protected JFrame getParentFrame() {
        return myControl.getParentFrame();
    }
    
    protected int getMaxStaticRoutes() {
        return myControl.getMaxStaticRoutes();
    }
    
    protected ResourceBundle getResourceBundle() {
        return this.myResourceBundle;
    }

    /**
     * Turns the forwarding model's Integer codes into images. Only the icon is set; no cell text
     * is set.
     */
    protected class IconColumnRenderer extends DefaultTableCellRenderer {
        public IconColumnRenderer() {
            super();

            // Centers the icon in its cell.
            setHorizontalAlignment(SwingConstants.CENTER);
        }

        public Component getTableCellRendererComponent(JTable aTable, Object aValue, boolean aIsSelected, boolean aHasFocus, int aRow, int aColumn) {
            if (aValue instanceof Integer) {
                if (aValue.equals(USER_ROUTE_WITH_WARNING_ICON)) {
                    setIcon(theUserRouteWarningIcon);
                } else if (aValue.equals(USER_ROUTE_ICON)) {
                    setIcon(theUserRouteIcon);
                } else if (aValue.equals(DIRECT_ROUTE_ICON)) {
                    setIcon(theDirectRouteIcon);
                } else if (aValue.equals(AUTOMATIC_ROUTE_ICON)) {
                    setIcon(theAutomaticRouteIcon);
                } else if (aValue.equals(EMPTY_ICON)) {
                    setIcon(theUnModifiedIcon);
                } else {
                    setIcon(null);
                }
            }

            return this;
        }
    }

    /**
     * Read-only table model over a list of IpRoute objects. Its four columns are built once in the
     * constructor, with their widths taken from bundle strings.
     */
    private class ForwardingTableModel extends AbstractTableModel {
        /**
         * These indexes serve both as model column numbers and as the model indexes of the
         * TableColumn objects.
         */
        protected static final int ICON_COLUMN_INDEX = 0;
        protected static final int DESTINATION_COLUMN_INDEX = 1;
        protected static final int NETMASK_COLUMN_INDEX = 2;
        protected static final int GATEWAY_COLUMN_INDEX = 3;

        /**
         * Route list in model order. destroy sets it to null, after which getRowCount returns 0.
         */
        private ArrayList<IpRoute> myForwardingRoutes;
        private TableColumn[] myColumns;

        public ForwardingTableModel() {
            myForwardingRoutes = new ArrayList<IpRoute>();

            // The type column has a fixed width because its minimum and maximum are equal.
            // Integer.parseInt throws if the bundle value is not an integer.
            TableColumn iconColumn = new TableColumn(ICON_COLUMN_INDEX);
            iconColumn.setHeaderValue(getResourceBundle().getString("IpRoutingView.TypeColumn_Text"));
            NetTableHeaderRenderer netRenderer = new NetTableHeaderRenderer();
            netRenderer.setHorizontalAlignment(SwingConstants.CENTER);
            iconColumn.setHeaderRenderer(netRenderer);
            iconColumn.setCellRenderer(new IconColumnRenderer());
            int width = Integer.parseInt(getResourceBundle().getString("IpRoutingView.TypeColumnWidth_Text"));
            iconColumn.setMinWidth(width);
            iconColumn.setMaxWidth(width);
            iconColumn.setWidth(width);

            TableColumn destinationColumn = new TableColumn(DESTINATION_COLUMN_INDEX);
            destinationColumn.setHeaderValue(getResourceBundle().getString("IpRoutingView.DestinationColumn_Text"));
            width = Integer.parseInt(getResourceBundle().getString("IpRoutingView.DestinationColumnWidth_Text"));
            destinationColumn.setMinWidth(width);
            destinationColumn.setWidth(width);

            TableColumn netmaskColumn = new TableColumn(NETMASK_COLUMN_INDEX);
            netmaskColumn.setHeaderValue(getResourceBundle().getString("IpRoutingView.NetmaskColumn_Text"));
            // The netmask column width is the sum of two bundle widths because its text holds both
            // the mask and the bit count.
            width = Integer.parseInt(getResourceBundle().getString("IpRoutingView.NetmaskColumnWidth_Text"))
                    + Integer.parseInt(getResourceBundle().getString("IpRoutingView.NetmaskBitColumnWidth_Text"));
            netmaskColumn.setMinWidth(width);
            netmaskColumn.setWidth(width);

            TableColumn gatewayColumn = new TableColumn(GATEWAY_COLUMN_INDEX);
            gatewayColumn.setHeaderValue(getResourceBundle().getString("IpRoutingView.GatewayColumn_Text"));
            width = Integer.parseInt(getResourceBundle().getString("IpRoutingView.GatewayColumnWidth_Text"));
            gatewayColumn.setMinWidth(width);
            gatewayColumn.setWidth(width);

            myColumns = new TableColumn[] { iconColumn, destinationColumn, netmaskColumn, gatewayColumn };
        }

        /**
         * Empties and drops the list and columns. getRowCount's null check keeps row queries safe
         * afterwards.
         */
        public void destroy() {
            myForwardingRoutes.clear();
            myForwardingRoutes = null;
            
            myColumns = null;
        }

        public TableColumn[] getTableColumns() {
            return myColumns;
        }

        /**
         * Empties the route list. Because setUsedModel appends, this is what separates one load
         * from the next.
         */
        public void clear() {
            myForwardingRoutes.clear();
        
        }

        /**
         * Adds the routes to whatever is already held and notifies listeners, including the
         * sorter.
         */
        public void setUsedModel(Collection<IpRoute> aForwardingRoutes) {
            myForwardingRoutes.addAll(aForwardingRoutes);

            fireTableDataChanged();
        }

        public int getColumnCount() {
            return myColumns.length;
        }

        /**
         * Reports 0 rows once destroy has set the list to null.
         */
        public int getRowCount() {
            return (myForwardingRoutes == null) ? 0 : myForwardingRoutes.size();
        }

        /**
         * The type column is Integer, the address columns are String, and any other index is
         * Object.
         */
        public Class<?> getColumnClass(int aColumn) {
            Class<?> clazz;
            switch (aColumn) {
            case ICON_COLUMN_INDEX:
                clazz = Integer.class;
                break;
            case DESTINATION_COLUMN_INDEX:
            case NETMASK_COLUMN_INDEX:
            case GATEWAY_COLUMN_INDEX:
                clazz = String.class;
                break;
            default:
                clazz = Object.class;
                break;
            }

            return clazz;
        }

        /**
         * Rows outside the list yield an empty string, because getForwardingRouteByIndex returns
         * null for them.
         */
        public Object getValueAt(int aRow, int aColumn) {
            IpRoute forwardingRoute = getForwardingRouteByIndex(aRow);

            if (forwardingRoute == null) {
                return "";
            } else {
                switch (aColumn) {
                case ICON_COLUMN_INDEX:
                    return getIconColumnValue(forwardingRoute);
                case DESTINATION_COLUMN_INDEX:
                    return getDestinationColumnValue(forwardingRoute);
                case NETMASK_COLUMN_INDEX:
                    return getNetmaskColumnValue(forwardingRoute);
                case GATEWAY_COLUMN_INDEX:
                    return getGatewayColumnValue(forwardingRoute);
                default:
                    return "";
                }
            }
        }

        /**
         * An index past the last column returns an empty name instead of throwing.
         */
        public String getColumnName(int aColumn) {
            if (aColumn > getColumnCount() - 1) {
                return "";
            }

            return myColumns[aColumn].getHeaderValue().toString();
        }

        /**
         * Turns an out-of-range index into null instead of an exception.
         */
        private IpRoute getForwardingRouteByIndex(int aIndex) {
            try {
                return myForwardingRoutes.get(aIndex);
            } catch (IndexOutOfBoundsException ioobe) {
                return null;
            }
        }

        /**
         * A non-default-gateway indirect route gets the automatic icon if it is not static, and a
         * warning if it has no gateway. If valid it gets the user icon; if invalid it gets the
         * empty icon when its gateway equals the Mwr IP and the warning otherwise. Direct routes
         * get the direct icon, and everything else gets the empty icon.
         */
        private Integer getIconColumnValue(IpRoute aRoute) {
            if ((aRoute instanceof IndirectIpRoute) && !myControl.isDefaultGateway(aRoute)) {
                IndirectIpRoute indirectRoute = (IndirectIpRoute)aRoute;
                if (!indirectRoute.isStaticRoute()) {
                    return AUTOMATIC_ROUTE_ICON;
                }
                
                // Checked before getGateway().toString() is used below, which would fail on a
                // missing gateway.
                if (indirectRoute.getGateway() == null) {
                    return USER_ROUTE_WITH_WARNING_ICON;
                }
                return (indirectRoute.isIndirectIpRouteValid()) ? USER_ROUTE_ICON : 
                    (myControl.isGatewaySameAsMwrIp(indirectRoute.getGateway().toString()) ? EMPTY_ICON : USER_ROUTE_WITH_WARNING_ICON);
            } else if (aRoute instanceof DirectIpRoute) {
                return DIRECT_ROUTE_ICON;
            } else {
                return EMPTY_ICON;
            }
        }

        /**
         * The default gateway route shows theDefaultGatewayTitle. Other routes show their
         * destination address.
         */
        private String getDestinationColumnValue(IpRoute aRoute) {
            String destinationIpStr;
            if (myControl.isDefaultGateway(aRoute)) {
                destinationIpStr = theDefaultGatewayTitle;
            } else {
                destinationIpStr = aRoute.getDestIpAddr().toString();
            }

            return destinationIpStr;
        }

        /**
         * The default gateway shows no netmask. Other routes pass the mask text and its bit count,
         * for example 24, into theNetmaskValueText.
         */
        private String getNetmaskColumnValue(IpRoute aRoute) {
            final String netmaskStr;
            
            if (myControl.isDefaultGateway(aRoute)) {
                netmaskStr = "";
            } else {
                String netMaskValue = new String(aRoute.getNetMask().toString());
                String netMaskBitsValue = String.valueOf(aRoute.getNetMask().getBits());
                Object[] netmaskParams = { netMaskValue, netMaskBitsValue };
                netmaskStr = MessageFormat.format(theNetmaskValueText, netmaskParams);
            }

            return netmaskStr;
        }

        /**
         * Indirect routes show their gateway, or an empty string if none is set. All other routes
         * are cast to DirectIpRoute. With no interface, the name comes from the WN or LN helper
         * depending on the product; with an interface, it comes from the interface text.
         */
        private String getGatewayColumnValue(IpRoute aRoute) {
            final String gatewayStr;
            
            if (aRoute instanceof IndirectIpRoute) {
                IpAddress gateway = ((IndirectIpRoute)aRoute).getGateway();
                gatewayStr = gateway != null ? gateway.toString() : "";
            } else {
                DcnIface dcnIface = ((DirectIpRoute)aRoute).getDncInterface();
                if (dcnIface == null) {
                    if (myControl.getMainControl().isWnProduct()) {
                        gatewayStr = WnGuiHelper.findNameForRoute((DirectIpRoute)aRoute, myControl.getModelRoot());
                    } else {
                        gatewayStr = LnGuiHelper.findNameForRoute((DirectIpRoute)aRoute, myControl.getModelRoot());
                    }
                } else {
                    gatewayStr = getGatewayColumnValueForDcnInterface(dcnIface);
                }
            }

            return gatewayStr;
        }

        /**
         * ATM interfaces show their virtual channel text and Ethernet interfaces their interface
         * text. Any other interface type shows theLmpGatewayTitle.
         */
        private String getGatewayColumnValueForDcnInterface(DcnIface aDcnIface) {
            final String gatewayStr;

            if (aDcnIface instanceof AtmDcnIface) {
                gatewayStr = GuiModelHelper.virtualChannelToGuiText(
                    getResourceBundle(), true, true, myControl.showUnitInfo(), false,
                    ((AtmDcnIface)aDcnIface).getVirtualChannel());
            }
            else
             if (aDcnIface instanceof EthernetDcnIface)
            {
                gatewayStr = GuiModelHelper.ethernetDcnInterfaceToGuiText(
                    getResourceBundle(),
                    (EthernetDcnIface)aDcnIface,
                    true);
            }
            else
            {
                gatewayStr = theLmpGatewayTitle;
            }

            return gatewayStr;
        }
    }
}

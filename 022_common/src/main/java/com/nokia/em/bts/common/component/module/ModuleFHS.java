/*
 * Swing toggle-button module that draws an FHS unit in the equipment view and drives its reset
 * action, its property labels and a message table of EPIMC targets. Its hardware model comes from
 * the base Module and is cast to FHSModel; most methods read it, and many return early when the
 * module is modeless. A reset confirmed in guiActionPerformed marks the model ONGOING and starts a
 * reset scenario, and moduleReseted or resetFailed later set it back to IDLE and re-evaluate the
 * actions, so the reset action stays disabled in between. The EPIMC table and panel are built on
 * the first property-message request and reused afterwards, while the visit overloads answer
 * whether another module's hardware is connected to this FHS.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.commissioning.hwselection.HWSelectionTools;
import com.nokia.em.bts.common.component.ActionID;
import com.nokia.em.bts.common.component.GuiAction;
import com.nokia.em.bts.common.component.GuiActionEvent;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.FHSModel;
import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.hwmodel.SignalProcessorModel;
import com.nokia.em.bts.common.hwmodel.UnitHelper;
import com.nokia.em.bts.common.hwmodel.UnitModel;
import com.nokia.em.bts.common.util.GUIHelper;
import com.nokia.em.bts.common.view.properties.PropertiesLabels;
import com.nokia.em.bts.common.view.properties.PropertiesMessage;
import com.nokia.em.bts.coreasset.configuration.Unit;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.ResetModuleListener;
import com.nokia.em.poseidon.util.TextUtils;
import com.nokia.em.sitemgr.operations.executor.ActionExecutableMonitor;
import com.nokia.em.sitemgr.services.authorization.UserProf;
import com.nokia.laf.util.NetUtils;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.layout.PVerticalLayout;
import com.nokia.widgets.table.PTable;
import com.nokia.em.poseidon.widgets.util.ScaleUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;

/**
 * This class represents graphical object FHS. It provides: - paint operation
 * execution.
 * 
 */
public class ModuleFHS extends Module implements ModuleTreeObject, ResetModuleListener {

    /**
     * Table of EPIMC target rows, created together with its model and panel in createTablePanel,
     * so all three stay null until the first property message is built.
     */
    private JTable myEpimcTable;

    /**
     * Model behind myEpimcTable; it is bound to the current hardware model and refreshed on every
     * property message, and destroyed together with this module.
     */
    private FHSPropertiesTableModel myEpimcTableModel;

    /**
     * Holds the table header and the table; while it is null the table has not been built yet,
     * which addEpimcTargetsMessage uses as its creation check.
     */
    private PPanel myEpimcTablePanel;

    public ModuleFHS() {
    }

    @Override
    public void updateUI() {
        // createUI returns the same ModuleFHSUI instance for every module, so all FHS modules
        // share one delegate.
        setUI(ModuleFHSUI.createUI(this));
    }

    @Override
    public Object accept(Visitor v, int o, Object a) {
        // Double dispatch: the visitor's overload for ModuleFHS is chosen by the static type of
        // this.
        return v.visit(this, o, a);
    }

    @Override
    public int compareTo(Module o) {
        // Any FHS sorts before a non-FHS module; against another FHS, the one whose hardware model
        // is missing sorts last, with the other module's model checked first.
        if (!(o instanceof ModuleFHS)) {
            return -1;
        }
        ModuleFHS other = (ModuleFHS) o;
        FHSModel hfsModel = other.getHwModel();
        if (hfsModel == null) {
            return 1;
        }
        if (getHwModel() == null) {
            return -1;
        }
        // With both models present the difference of comparable numbers decides, e.g. 5 - 3 = 2
        // puts this module after the other.
        return getHwModel().getComparableNumber() - hfsModel.getComparableNumber();
    }

    @Override
    public void paint(Graphics g) {
        super.paint(g);
    }

    @Override
    public ModuleTreeObject getParentModule() {
        // An FHS is a root of the module tree, with no parent and no children.
        return null;
    }

    @Override
    public List<? extends ModuleTreeObject> getChildModules() {
        return Collections.emptyList();
    }

    @Override
    public int getLeftInset() {
        return 0;
    }

    @Override
    public int getTopInset() {
        Insets insets = getInsets();
        // Top inset is 6 minus both vertical border insets, e.g. top 2 and bottom 2 give 2, and a
        // thicker border can make it negative.
        return 6 - insets.top - insets.bottom;
    }

    @Override
    public JToggleButton getButton() {
        // The module is itself the toggle button and component that the tree code works with.
        return this;
    }

    @Override
    public Component getComponent() {
        return this;
    }

    @Override
    public FHSModel getHwModel() {
        // The base model is cast to FHSModel, and a null model is passed through as null.
        UnitModel unitModel = super.getHwModel();
        if (unitModel != null) {
            return (FHSModel) unitModel;
        } else {
            return null;
        }
    }

    @Override
    public void guiActionPerformed(GuiActionEvent event) {
        // A modeless module ignores every GUI action, including the default handling of the
        // superclass.
        if (isModeless()) {
            return;
        }

        // The cabinet may be null, and then the two removal cases do nothing.
        ModuleCabinet cab = getCabinet();
        switch (event.getGuiID()) {
        // Cases 21 and 22 remove the cabinet's lost external-filter or lost same-band-combiner
        // component and stop there.
        case 21:
            if (cab != null) {
                cab.remove(cab.getExternalFiltersLost());
            }
            return;
        case 22:
            if (cab != null) {
                cab.remove(cab.getSamebandCombinersLost());
            }
            return;
        case 86:
            // Reset path: confirm with the user, then require one of the two admin roles, then
            // mark the model ONGOING and start the scenario.
            String headline = TextUtils.format(getResourceString("ResetModuleHeadLine_Text"), getObjectName());
            if (getUserConfirmation(getResourceString("ResetModuleTitle_Text"), headline, getResourceString("FHSRestConfirm_Text"))) {
                // When checkExecutable returns false the reset is abandoned after the dialog, with
                // no state changed.
                if (!ActionExecutableMonitor.checkExecutable(new Object[] { UserProf.UserAccountRole.SYSTEM_ADMIN,
                        UserProf.UserAccountRole.APPLICATION_ADMIN })) {
                    return;
                }
                // ONGOING has to be set before setEnabledActions so that isResetModuleEnabled
                // returns false and the reset action is disabled while the scenario runs.
                getHwModel().setResetState(ObjectModel.ResetState.ONGOING);
                setEnabledActions(true);
                StaticInfo.addEvent("ModuleGPSResetEvent_Text", getObjectName());
                // The scenario gets this module through CoreUtils.spinOver and the unit id; its
                // outcome comes back through moduleReseted or resetFailed.
                ManagerBundle.getScenarioManager().getResetModuleScenario(CoreUtils.spinOver(this), getHwModel().getId()).execute();
            }

            break;
        default:
            super.guiActionPerformed(event);
            break;
        }
    }

    /**
     * Show reset confirmation dialog to notify
     * 
     * @param title
     * @param headline
     * @param message
     * @return true if user presses reset button
     */
    private boolean getUserConfirmation(String title, String headline, String message) {
        // Returns true only when the dialog reports the reset button's key, so cancel or any other
        // result gives false; the cabinet's site is passed to the dialog when a cabinet exists.
        boolean okay = false;
        String resetButtonName = "ResetModuleResetButton";

        String selectedOption = StaticDialogs.getConfirmationDialog(
                title, headline, message, new String[] { resetButtonName, "CancelButton" }, 0, null, getCabinet() != null ? getCabinet().getSite() : null);
        if (resetButtonName.equals(selectedOption)) {
            okay = true;
        }

        return okay;
    }

    @Override
    protected void getActions(List<Action> actions, int purpose) {
        // A modeless module gets no actions at all, not even the superclass ones.
        if (isModeless()) {
            return;
        }
        super.getActions(actions, purpose);

        // The reset action is only offered when a cabinet, its site and the site's hardware model
        // all exist; a missing link returns after the superclass actions were added.
        ModuleCabinet cab = getCabinet();
        if (cab == null) {
            return;
        }

        ModuleSite site = cab.getSite();
        if (site == null) {
            return;
        }

        AbstractSiteModel siteModel = site.getHwModel();
        if (siteModel == null) {
            return;
        }
        
        GuiAction reset = getAction(ActionID.FHS_RESET, this);
        actions.add(reset);
        reset.setTooltipText(format(reset.getResourceTooltip(), getObjectName()));

        // Only purpose 2 additionally gets the help action.
        if (purpose == 2) {
            actions.add(getAction(ActionID.EQVIEW_HELP, this));
        }
    }

    @Override
    protected void setEnabledActions() {
        super.setEnabledActions();

        // Reset enablement is refreshed only when this module owns the actions and is connected,
        // alive and not modeless; otherwise the state set by the superclass stands.
        if (!isActionOwner() || isModeless() || isDisconnected() || isDead()) {
            return;
        }

        updateResetModuleAction();
    }

    private void updateResetModuleAction() {
        // The enabled state must be set first, because updateResetActionTooltip chooses its text
        // from isEnabled.
        getAction(ActionID.FHS_RESET).setEnabled(isResetModuleEnabled());
        updateResetActionTooltip();
    }

    /**
     * @return true if FHS Reset action should be doable.
     */
    protected boolean isResetModuleEnabled() {
        // Reset is allowed only for an existing FHS model with no reset in progress; a null model
        // disables it.
        FHSModel fhsModel = getHwModel();
        if (fhsModel != null && !fhsModel.isResetOngoing() && fhsModel.exists()) {
            return true;
        } else {
            return false;
        }
    }

    protected void updateResetActionTooltip() {
        GuiAction resetAction = getAction(ActionID.FHS_RESET);
        // An enabled action gets the plain formatted tooltip with the object name.
        if (resetAction.isEnabled()) {
            resetAction.setTooltipText(format(resetAction.getResourceTooltip(), getObjectName()));
        } else {
            // A disabled action gets a two-line HTML tooltip only while a reset is ongoing; for
            // other reasons the tooltip is left as it was.
            String secondLineText = null;
            if (getHwModel().isResetOngoing()) {
                secondLineText = getResourceString("RadioResetAction_Disabled_Resetting_ToolTipText");
            }

            if (!com.nokia.em.bts.common.component.TextUtils.isNullOrEmpty(secondLineText)) {
                resetAction.setTooltipText("<HTML>" + format(resetAction.getResourceTooltip(), getObjectName()) + "<BR>" + secondLineText + "</HTML>");
            }
        }
    }
    
    /*
     * Method that adds action "Remove Failed Unit".
     */
    @Override
    protected void addRemoveAction(List<Action> actions) {
        GuiAction removeFailedUnitAction = getAction(ActionID.REMOVE_FAILED_UNIT, this);
        String tooltip = removeFailedUnitAction.getResourceTooltip();
        // For a non-removable unit the tooltip gives the reason: a unit that is not commissioned
        // or is auto-commissioned gets the operational-state text, any other the commissioned
        // text; the action is added in every case and its enabled state is not set here.
        if (getHwModel().isRemovable() == false) {
            boolean isUnitRemovable = isCommissioned() == false || isAutoCommissioned();
            tooltip = myRB.getString(isUnitRemovable ? "RemoveFailedUnitAction_DisabledByBTSOperationalState_ToolTipText"
                    : "RemoveFailedUnitAction_DisabledByCommistioned_ToolTipText");
        }
        removeFailedUnitAction.setTooltipText(tooltip);

        actions.add(removeFailedUnitAction);
    }

    @Override
    protected void doGetPropertyLabels(PropertiesLabels labels) {
        // Superclass labels are added first, and the calls below add their rows in this order;
        // each helper itself skips null labels, modeless modules and values that Tools.isValid
        // rejects.
        super.doGetPropertyLabels(labels);
        // Product code part in Unit section
        addProductCode(labels);
        // Serial number part in Unit section
        addSerialNumber(labels);
        // HW Version part in Unit section
        addHWVersion(labels);
        // Commission FHS link part in Unit section
        addCommissioningLinks(labels, false);
        // Detected FHS links part in Unit section
        addCommissioningLinks(labels, true);
        // Unit section
        addClimateControlProfiling(labels);
        // IP address section
        addIpAddress(labels);
        // Unit Status part
        doGetPropertyLabelsStates(labels);
        // EPIMC data part
        addEpimcData(labels);
    }

    /*
     * Method that adds emqQm equipmentInfo productCode
     */
    protected void addProductCode(PropertiesLabels labels) {
        if (labels == null || isModeless()) {
            return;
        }
        String productCode = getHwModel().getProductCode();
        // A product code that Tools.isValid rejects adds no row at all.
        if (Tools.isValid(productCode)) {
            labels.addValue(getResourceString("ProductCode_Text"), productCode);
        }
    }

    /*
     * Method that adds emqQm equipmentInfo serialNumber
     */
    protected void addSerialNumber(PropertiesLabels labels) {

        if (labels == null || isModeless()) {
            return;
        }
        String serialNumber = getHwModel().getSerialNumber();
        if (Tools.isValid(serialNumber)) {
            labels.addValue(getResourceString("SerialNumber_Text"), serialNumber);
        }
    }

    /*
     * Method that adds climate control profiling
     */
    protected void addClimateControlProfiling(PropertiesLabels labels) {

        if (labels == null || isModeless()) {
            return;
        }
        String text = getHwModel().getClimateControlProfiling();
        if (Tools.isValid(text)) {
            labels.addValue(getResourceString("ClimateControlProfiling_Text"), text);
        }
    }

    /*
     * Method that adds emqQm equipmentInfo hwVersion
     */
    protected void addHWVersion(PropertiesLabels labels) {

        if (labels == null || isModeless()) {
            return;
        }
        String text = getHwModel().getHwVersion();
        if (Tools.isValid(text)) {
            labels.addValue(getResourceString("HW_Version_Text"), text);
        }
    }

    /*
     * Method that adds emqQm equipmentInfo ipaddress
     */
    protected void addIpAddress(PropertiesLabels labels) {

        if (labels == null || isModeless()) {
            return;
        }
        String text = getHwModel().getIpAddress();
        if (Tools.isValid(text)) {
            labels.addValue(getResourceString("IpAddress_Text"), text);
        }
    }

    /*
     * Method that adds FHS Link parts in Unit section
     */
    protected void addCommissioningLinks(PropertiesLabels labels, boolean readDetected) {
        if (labels == null || isModeless()) {
            return;
        }
        //Commissioned FHS units
        Unit fhsUnit = getHwModel().getCoreModel();
        // for Commissioning, it's not needed to show link, if FSM is not ready
        Unit fsmUnit = UnitHelper.getSystemUnit(myCabinet.getModelObject(), HWSelectionTools.getFSMNumber(fhsUnit));
        Unit fspUnit = fhsUnit.getParentUnit();
        Collection<Integer> numberList = getHwModel().getFHSInterfaceMapping(readDetected).values();
        // Without an FSM, a parent FSP unit or any mapped interface no row is added, which also
        // keeps links hidden while the FSM is not ready.
        if (fsmUnit != null && fspUnit != null && !numberList.isEmpty()) {
            // The prefix reads FSM name, FSM number, FSP name and FSP number, e.g. "A 1 B 2"; each
            // interface number is formatted with it and the pieces are joined with ", ".
            String fspName = String.format("%s %d %s %d", fsmUnit.getUnitName(), fsmUnit.getNumber(), fspUnit.getUnitName(), HWSelectionTools.getFSPNumber(fspUnit));
            List<String> result = new ArrayList<String>();
            for (Integer optNumber : numberList) {
                // Unit <SignalProcessorName> - Linked to <FHSName> FHS optical interface <Int:SFP interface number>
                result.add(TextUtils.format(getResourceString("Unit_Linkedto_Value"), new Object[] { fspName, optNumber }));
            }
            labels.addValue(getResourceString(readDetected ? "Unit_DetectedLinks_Text" : "Unit_CommissionedLinks_Text"),
                    result.stream().collect(Collectors.joining(", ")));
        }
    }

    private void addEpimcData(PropertiesLabels labels) {
        if (labels == null || isModeless()) {
            return;
        }

        //section title is shown only if there are some value
        String epimcOperationalStatus = getHwModel().getEpimcOperationalStatus();
        String pimPerformanceMinorThreshold = getHwModel().getPimPerformanceMinorThreshold();
        String pimPerformanceMajorThreshold = getHwModel().getPimPerformanceMajorThreshold();
        if (Tools.isValid(epimcOperationalStatus) || Tools.isValid(pimPerformanceMinorThreshold) || Tools.isValid(pimPerformanceMajorThreshold)) {
            labels.addTitle("EPimCData", getResourceString("ModuleFHS_EpimcDataTitle_Text"));
        }

        if (Tools.isValid(epimcOperationalStatus)) {
            labels.addValue("EPimCData", getResourceString("ModuleFHS_EpimcStatus_Text"), epimcOperationalStatus);
        }

        if (Tools.isValid(pimPerformanceMinorThreshold)) {
            labels.addValue("EPimCData", getResourceString("ModuleFHS_EpimcMinorThreshold_Text"), pimPerformanceMinorThreshold);
        }

        if (Tools.isValid(pimPerformanceMajorThreshold)) {
            labels.addValue("EPimCData", getResourceString("ModuleFHS_EpimcMajorThreshold_Text"), pimPerformanceMajorThreshold);
        }
    }

    @Override
    protected void doGetPropertyMessage(PropertiesMessage message) {
        // A lost module shows only the superclass message; the EPIMC table is not built or
        // refreshed.
        if (this.isLost()) {
            super.doGetPropertyMessage(message);
            return;
        }

        // return if FHS unit is so dead that we can't even get any data from it
        if (getHwModel() == null) {
            // Without a hardware model the message is left untouched.
            return;
        }

        addEpimcTargetsMessage(message);
    }

    private void addEpimcTargetsMessage(PropertiesMessage message) {
        // The table, model and panel are built once, on the first message request.
        if (myEpimcTablePanel == null) {
            createTablePanel();
        }

        // The current hardware model is bound before refreshing, so the rows reflect the model at
        // the time of this call.
        myEpimcTableModel.setHwModel(getHwModel());
        myEpimcTableModel.refreshEpimcModelList();

        // With rows, the title and the visible panel go into the message; with none, the panel is
        // only hidden and not added.
        if (myEpimcTableModel.getRowCount() > 0) {
            message.setText(getResourceString("ModuleFHS_EpimcTargetsTitle_Text"));
            myEpimcTablePanel.setVisible(true);
            message.addComponent(myEpimcTablePanel, null, null);
        } else {
            myEpimcTablePanel.setVisible(false);
        }
    }

    private void createTablePanel() {
        myEpimcTable = new PTable();
        // The header is added to the panel by hand because the table is not placed in a scroll
        // pane, which would normally show the header.
        myEpimcTable.getTableHeader().setResizingAllowed(false);
        myEpimcTable.getTableHeader().setReorderingAllowed(false);

        myEpimcTable.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        myEpimcTableModel = new FHSPropertiesTableModel();
        myEpimcTable.setModel(myEpimcTableModel);
        // Column sizing must come after setModel, since the columns it sizes are created from the
        // model.
        setColumnWidth();
        PVerticalLayout layout = new PVerticalLayout(4, 0, 0, 6);
        myEpimcTablePanel = new PPanel(layout);

        myEpimcTablePanel.add(myEpimcTable.getTableHeader());
        myEpimcTablePanel.add(myEpimcTable);
    }

    private void setColumnWidth() {
        int count = myEpimcTable.getColumnModel().getColumnCount();
        for (int i = 0; i < count; i++) {
            TableColumn column = myEpimcTable.getColumnModel().getColumn(i);
            // Each column gets its computed minimum width plus 20 scaled pixels, used as the
            // minimum, preferred and current width, e.g. 60 + 20 = 80 at scale 1.
            int columnWidth = GUIHelper.countTableColumnMinWidth(column, getFont()) + ScaleUtils.scale(20);
            column.setMinWidth(columnWidth);
            column.setPreferredWidth(columnWidth);
            column.setWidth(columnWidth);
        }
    }
    
    @Override
    protected void addInitialisedLable(PropertiesLabels labels, UnitModel unitModel) {
        // do nothing for fhs
    }

    @Override
    public Icon getIcon() {
        return super.getIcon();
    }

    @Override
    protected void setBorder() {
        setBorder(new EqBorder() {

            @Override
            public Insets getBorderInsets(Component c) {
                return SizeUtils.getBorderInsets(ModuleFHS.this);
            }

            @Override
            protected Shape getShape(int xInc, int yInc, int wInc, int hInc) {
                // The outline is a rounded rectangle inside the border insets; a HW-selectable
                // module passes firstStraightEdge 3 to Tools.getRoundedRect, any other passes -1
                // for both edge arguments.
                Insets insets = getBorderInsets(ModuleFHS.this);
                boolean isRound = true;
                int firstStraightEdge = -1;
                int secondStraightSegment = -1;
                firstStraightEdge = ModuleFHS.this.isHWSelectable() ? 3 : firstStraightEdge;

                // Size is the increment minus both insets plus one, e.g. wInc 100 with left and
                // right insets of 4 gives 93.
                int width = wInc - insets.left - insets.right + 1;
                int height = hInc - insets.top - insets.bottom + 1;
                return Tools.getRoundedRect(ModuleFHS.this, xInc + insets.left, yInc + insets.top, width, height, isRound, firstStraightEdge, secondStraightSegment);
            }

            @Override
            protected void paintShadow(Graphics2D g, Color c) {
                // The shadow covers the whole component, and the colour argument is not used.
                NetUtils.paintDropShadow(g, ModuleFHS.this, 0, 0, ModuleFHS.this.getWidth(), ModuleFHS.this.getHeight());
            }

            @Override
            protected void paintFocus(Graphics2D g) {
                GeneralPath path = new GeneralPath();
                super.paintFocus(g);
                NetUtils.drawFocus(g, path);
            };
        });
    }

    /**
     * Visits module FSP.
     * 
     * @param c
     *            module FSP component
     * @param o
     *            object
     * @param a
     *            arguments
     * @return true if specified FSP is connected with this FHS, otherwise returns false
     */
    @Override
    public Object visit(ModuleFSP c, int o, Object a) {
        // Only query 1 is answered, with true or false; any other query returns null.
        if (o == 1) {
            SignalProcessorModel fspModel = c.getHwModel();
            FHSModel hwModel = getHwModel();
            return hwModel != null && fspModel != null && hwModel.isConnectedTo(fspModel);
        } else {
            return null;
        }
    }

    /**
     * Visits module Radio.
     * 
     * @param c
     *            module Radio component
     * @param o
     *            object
     * @param a
     *            arguments
     * @return true if specified RF or MAMDB is connected to this FHS, otherwise false
     */
    @Override
    public Object visit(ModuleRadio c, int o, Object a) {
        if (o == 1) {
            RFModel rfModel = c.getHwModel();
            FHSModel hwModel = getHwModel();
            return hwModel != null && rfModel != null && hwModel.isRadioConnected(rfModel);
        } else {
            return null;
        }
    }

    /**
     * Visits antenna button.
     * 
     * @param c
     *            the antenna button component
     * @param o
     *            the object
     * @param a
     *            the arguments
     * @return true if specified antenna is connected to this FHS, otherwise false
     */
    @Override
    public Object visit(AntennaButton c, int o, Object a) {
        AntennaModel antennaModel = c.getAntennaModel();
        // This overload ignores o; it returns null for a modeless module or a button without an
        // antenna model, and otherwise asks the antenna's owning RF about this FHS.
        if (isModeless() || antennaModel == null) {
            return null;
        }
        RFModel rfModel = antennaModel.getOwner();
        return rfModel != null && rfModel.isConnectedToSpecifyFHS(getHwModel());
    }

    public void moduleReseted() {
        // Successful reset: the state goes back to IDLE and the actions are re-evaluated, so reset
        // becomes available again.
        getHwModel().setResetState(ObjectModel.ResetState.IDLE);
        setEnabledActions(true);
    }

    @Override
    public void resetFailed(int reason) {
        // Reason 87 returns with no event, no dialog and no state change.
        if (reason == 87) {
            return;
        }

        // An empty name is used when the model is null, so the event and dialog texts can still be
        // built.
        String unitName = "";
        if (getHwModel() != null) {
            unitName = getHwModel().getUnitName();
        }
        StaticInfo.addEvent("ModuleGPSResetFailedEvent_Text", unitName);
        String headline = com.nokia.em.bts.common.component.TextUtils.format("ResetModuleFailedHeadLine_Text", unitName);
        String message = com.nokia.em.bts.common.component.TextUtils.format("ResetModuleFailedMessage_Text", unitName);
        StaticDialogs.getErrorDialog(getResourceString("ResetModuleTitle_Text"), headline, message, null, getCabinet() != null ? getCabinet().getSite() : null);

        // IDLE is restored after the error dialog so the reset action can be enabled again.
        getHwModel().setResetState(ObjectModel.ResetState.IDLE);
        setEnabledActions(true);
    }

    @Override
    protected String getLostMessage() {
        return getResourceString("FHSOrGPSOrTRSModuleNotFound_Message");
    }

    @Override
    public void destroy() {
        // The table model exists only if a property message was ever built, hence the null check.
        super.destroy();
        if (myEpimcTableModel != null) {
            myEpimcTableModel.destroy();
        }
    }
}

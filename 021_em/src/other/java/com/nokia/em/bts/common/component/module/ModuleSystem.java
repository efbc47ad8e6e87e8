/*
 * Draws the baseband system module of an equipment view and keeps its child views in step with a
 * BBModel: an optional TRS sub-module and a set of pluggable FSP sub-modules. setHwModel moves the
 * model's property listeners, discards the old FSP children and builds new ones, then
 * propertyChange adds children as units are added and rescales when the pluggable slot count
 * changes. GUI messages of type 13 from a child remove that child. layoutChildren places the TRS
 * view on the right edge and stacks the FSP views up from the bottom when the model is SIMO. The
 * class also supplies icons, property labels, tooltips and mode-dependent actions.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.component.ActionID;
import com.nokia.em.bts.common.component.GuiAction;
import com.nokia.em.bts.common.component.GuiActionEvent;
import com.nokia.em.bts.common.component.xml.XMLModule;
import com.nokia.em.bts.common.core.ChangeModeHandler;
import com.nokia.em.bts.common.eqview.block.BlockUnblockDialogs;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.CellGroupModel;
import com.nokia.em.bts.common.hwmodel.FANModel;
import com.nokia.em.bts.common.hwmodel.HWConstants;
import com.nokia.em.bts.common.hwmodel.LinkModel;
import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.bts.common.hwmodel.SignalProcessorModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.hwmodel.TRSModel;
import com.nokia.em.bts.common.hwmodel.UnitModel;
import com.nokia.em.bts.common.view.GUIMessage;
import com.nokia.em.bts.common.view.properties.PropertiesLabels;
import com.nokia.em.bts.common.view.properties.PropertiesMessage;
import com.nokia.em.bts.common.view.statusbar.IUBState;
import com.nokia.em.bts.coreasset.configuration.Unit;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.jalsalor.widgets.util.ScaleUtils;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.beans.PropertyChangeEvent;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.SwingUtilities;

/**
 * This class represents the 'System module'.
 * This module is mandatory and can have sub TRS module.
 */
public class ModuleSystem extends Module {

    /**
     * Icon IDs reported by getIconIDs; ID 2 is served by getSystemIcon and the others by the
     * superclass.
     */
    private static final long serialVersionUID = 1L;
    /**
     * String ID for UI.
     */
    private static final String UICLASS_ID = "ModuleSystemUI";
    /**
     * SubTRS corresponding to this unit.
     */
    private ModuleSystemSubTRS myTRSSubModule = null;
    /**
     * FSP modules corresponding to this unit.
     */
    private Set<ModuleFSP> myFSPModules = new HashSet<ModuleFSP>();

    /**
     * Icons for this class.
     */
    private int[] myIcons = new int[] {
        0,
        1,
        2
    };

    /**
     * String to show the transport other options Add Option message
     */
    protected String myTrsText;
    /**
     * String to show the SIMO option message
     */
    protected String myFSPText;
    /*
     * Identifies if the TRS board is mandatory.
     */
    private boolean myTrsMandatory = false;

    public ModuleSystem() {
        // Both texts start from resource strings; callers can replace them through the setters.
        super();
        // Set default text to transport
        setTrsText(getResourceString("HWSelection.AddTransport"));
        setFSPText(getResourceString("HWSelection.AddFSP"));
    }

    public boolean isTrsMandatory() {
        return myTrsMandatory;
    }

    public void setTrsMandatory(boolean b) {
        myTrsMandatory = b;
    }

    public String getTrsText() {
        return myTrsText;
    }

    public void setTrsText(String text) {
        myTrsText = text;
    }

    public String getFSPText() {
        return myFSPText;
    }

    public void setFSPText(String fspText) {
        myFSPText = fspText;
    }

    @Override
    public void setBorder() {
        setBorder(new EqSystemBorder());
    }

    @Override
    public Unit getModelObject() {
        // Unwraps the core-asset unit behind the hardware model, so a model that is not a BBModel
        // fails in getHwModel with a ClassCastException.
        return (Unit) getHwModel().getCAModel();
    }

    @Override
    public BBModel getHwModel() {
        return (BBModel) myHwModel;
    }

    @Override
    public XMLModule getXML() {
        return super.getXML();
    }

    @Override
    public void setHwModel(ObjectModel model) {
        // Listeners are removed from the old model before the superclass swaps it, so a replaced
        // model stops driving this view.
        if (myHwModel instanceof BBModel && myHwModel != null) {
            myHwModel.removePropertyChangeListener("trsUnitAdded", this);
            myHwModel.removePropertyChangeListener("fspUnitAdded", this);
            myHwModel.removePropertyChangeListener("maxPluggableFSPCount", this);
        }
        super.setHwModel(model);
        if (!hasModel()) {
            // With no model the TRS view and every FSP view are destroyed.
            if (hasSubModule())
                getSubModule().destroy();
            for (ModuleFSP fsp : myFSPModules)
                fsp.destroy();

        } else {
            // Iterates over a copy because removeFSPSubModule removes from myFSPModules; changing
            // the set inside its own for-each loop would throw ConcurrentModificationException.
            for (ModuleFSP fsp : new HashSet<ModuleFSP>(myFSPModules)) {
                removeFSPSubModule(fsp);
                fsp.destroy();
            }
            initTRSSubModule();
            // handle PLUG-IN units
            for (SignalProcessorModel sp : getHwModel().getSignalProcessors()) {
                if (sp.isPlugInUnit())
                    createFSPSubModule(sp);
            }
        }
        // Listeners are added after the children are rebuilt, so the three property events only
        // reach a view that already matches the new model.
        if (myHwModel instanceof BBModel) {
            myHwModel.addPropertyChangeListener("trsUnitAdded", this);
            myHwModel.addPropertyChangeListener("fspUnitAdded", this);
            myHwModel.addPropertyChangeListener("maxPluggableFSPCount", this);
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        super.propertyChange(event);
        // Names are matched without regard to case, and each name is tested on its own, so one
        // event can only fire the branch with its own name.
        if (event.getPropertyName().equalsIgnoreCase("trsUnitAdded")) {
            initTRSSubModule();
        }
        if (event.getPropertyName().equalsIgnoreCase("fspUnitAdded")) {
            createFSPSubModule((SignalProcessorModel) event.getNewValue());
        }
        if (event.getPropertyName().equalsIgnoreCase("maxPluggableFSPCount")) {
            // The normal height depends on the maximum pluggable FSP count, so the module is
            // rescaled and the whole cabinet is laid out again and repainted.
            scale();
            getCabinet().locateAll();
            getCabinet().repaint();
        }
    }

    @Override
    public void doHandleGUIMessage(Object source, GUIMessage msg) {
        super.doHandleGUIMessage(source, msg);
        switch (msg.getMessageType()) {
            case 13:
                // A type 13 message from the TRS child detaches it and clears the field, so
                // initTRSSubModule can later create a new one.
                if (msg.getSource() == myTRSSubModule) {
                    remove(myTRSSubModule);
                    myTRSSubModule = null;
                } else if (myFSPModules.contains(msg.getSource())) {
                    ModuleFSP target = (ModuleFSP) msg.getSource();
                    // Selection is read before removal, because the removed view can no longer be
                    // asked for it.
                    boolean hatSelected = target.isSelected();
                    removeFSPSubModule(target);
                    if (hatSelected) {
                        // Selecting the cabinet hat is deferred to the event thread's queue, so it
                        // runs after this message and the removal have been handled.
                        SwingUtilities.invokeLater(new Runnable() {
                            @Override
                            public void run() {
                                myCabinet.setCabinetHatSelected();
                            }
                        });
                    }
                }
                break;
        }
        //After removing action performed the RP needs refreshing. 
        repaint();
    }

    @Override
    public int[] getIconIDs() {
        return myIcons;
    }

    @Override
    protected Icon doGetIcon(int id) {
        // ID 2 uses the "BatteryBackUp_Icon" resource rather than the superclass lookup.
        if (id == 2)
            return getSystemIcon();
        return super.doGetIcon(id);
    }

    private Icon getSystemIcon() {
        return getResourceIcon("BatteryBackUp_Icon");
    }

    @Override
    protected boolean doIsIconAllowed(int id) {
        if (id == 2) {
            // Icon 2 is shown only while a power module is present and the module exists, is
            // immutable and is connected.
            return hasPower() && exists() && isImmutable() && isConnected();
        } else
            return super.doIsIconAllowed(id);
    }

    @Override
    public String getUIClassID() {
        return UICLASS_ID;
    }

    /**
     * Creates/removes the subTRS GUI
     */
    public void initTRSSubModule() {
        // Modeless modules never get a TRS view. The four branches compare the view with the
        // model's TRS: create, destroy, do nothing, or replace.
        if (isModeless())
            return;
        TRSModel trs = getHwModel().getTRSModel();
        if (myTRSSubModule == null && trs != null) {
            // TRS was added
            getCabinet();
            // The cabinet's factory builds the view from the TRS model; the cast assumes it
            // returns a ModuleSystemSubTRS.
            myTRSSubModule = (ModuleSystemSubTRS) getCabinet().getFactory().getInstance(trs);
            add(myTRSSubModule);
            // Layout runs before revalidate so the new child is already scaled and placed at the
            // right edge.
            layoutChildren();
            revalidate();
        } else if (myTRSSubModule != null && trs == null) {
            // TRS was removed
            myTRSSubModule.destroy();
            // The field is not cleared here.
            revalidate();
        } else if (myTRSSubModule == null && trs == null)
            return;
        else {
            // TRS was changed for new, destroy old and recreate new
            myTRSSubModule.destroy();
            // Replacement destroys the old view first, then builds the view for the new TRS model
            // in the same way as an added one.
            myTRSSubModule = (ModuleSystemSubTRS) getCabinet().getFactory().getInstance(trs);
            add(myTRSSubModule);
            layoutChildren();
            revalidate();
        }
    }

    public void createFSPSubModule(SignalProcessorModel fsp) {
        // Modeless modules and processors that are not plug-in units get no FSP view.
        if (isModeless())
            return;
        if (fsp.isPlugInUnit()) {
            ModuleFSP fspGui = (ModuleFSP) getCabinet().getFactory().getInstance(fsp);
            add(fspGui);
            // The view is added both as a Swing child and to myFSPModules; layoutChildren
            // positions only the views in the set.
            myFSPModules.add(fspGui);
            layoutChildren();
            revalidate();
        }
    }

    public void removeFSPSubModule(ModuleFSP target) {
        // Removes the view from the set and from the Swing children but does not destroy it;
        // callers such as setHwModel call destroy themselves.
        myFSPModules.remove(target);
        remove(target);
        layoutChildren();
    }

    public void removeFSPSubModule(int number) {
        // Every view with the given number is removed, not just the first. Removal goes through
        // the iterator so the loop can carry on.
        Iterator<ModuleFSP> fIt = myFSPModules.iterator();
        while (fIt.hasNext()) {
            ModuleFSP target = fIt.next();
            if (target.getNumber() == number) {
                fIt.remove();
                remove(target);
                layoutChildren();
            }
        }
    }

    @Override
    public void scale() {
        // Children are laid out again after the superclass rescales, because their positions
        // depend on this module's new width and height.
        super.scale();
        layoutChildren();
    }

    protected void layoutChildren() {
        // TRS module on right edge of the system module.
        if (myTRSSubModule != null) {
            myTRSSubModule.scale();
            // The TRS view is pinned to the top-right corner: x is this width minus the child's
            // width.
            myTRSSubModule.setLocation(getWidth() - myTRSSubModule.getWidth(), 0);
        }
        // place FSPs against the bottom edge of the system module.
        for (ModuleFSP fsp : myFSPModules) {
            // Each FSP is placed by its model's number and spans the full module width; the height
            // is its preferred height plus one pixel.
            int yPosition = getYLocationForPluggableFSP(fsp.getHwModel().getNumber());
            fsp.scale();
            fsp.setBounds(0, yPosition, getWidth(), fsp.getPreferredSize().height + 1);
        }
    }

    /**
     * Returns the paint location of a pluggable module according to its number.
     * @param pluggableNumber The pluggable FSM number as configured in the data model.
     * @return The y position of the pluggable module, or -1000 if this module
     * has no model or is not SIMO.
     */
    private int getYLocationForPluggableFSP(int pluggableNumber) {
        int result = -1000;
        if (getHwModel() != null && getHwModel().isSIMO()) {
            // For example, a module 200 pixels high with a normal FSP size of 40 puts FSP number 2
            // at 200 - 40 * 2 - 1 = 119.
            double moduleWidth = SizeUtils.getNormalSize(ModuleFSP.class).getHeight();
            //calculate the y position to paint the pluggable FSP UI.
            result = (int) (getHeight() - moduleWidth * pluggableNumber) - 1;
        }
        return result;
    }

    /**
     * Get the height of slot area for pluggable VFSP/VBBM modules inside this 
     * baseband module.
     * @return The height of area in pixels to paint the pluggable VFSP/VBBM module UI.
     */
    protected int getSIMOSlotHeight() {
        // Zero without a model or for a non-SIMO model; otherwise the FSP normal height times the
        // maximum count, for example 40 * 3 = 120.
        int result = 0;
        final BBModel baseband = getHwModel();
        if (baseband != null && baseband.isSIMO()) {
            final int numberOfModules = baseband.getMaxNumberOfPluggableFSPs();
            double moduleHeight = SizeUtils.getNormalSize(ModuleFSP.class).getHeight();
            result = (int) (moduleHeight * numberOfModules);
        }
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final Dimension getNormalSize() {
        // Starts from a copy of the class's normal size, so the shared size from SizeUtils is
        // never changed by the height added below.
        Dimension normal = new Dimension(SizeUtils.getNormalSize(getClass()));
        //add the dynamic size from model.
        if (getHwModel() != null) {
            // For a SIMO model, the height grows by one FSP height per pluggable slot, minus a
            // scaled overlap of 23. For example, a base of 100 with three slots of 40 gives 220
            // minus the scaled 23.
            final int numberOfModules = getHwModel().getMaxNumberOfPluggableFSPs();
            if (getHwModel().isSIMO()) {
                double moduleHeight = SizeUtils.getNormalSize(ModuleFSP.class).getHeight();
                //add the pluggable FSM slots to the system module size
                normal.height += (int) (moduleHeight * numberOfModules);
                // reduce the system module height by the overlapping area.
                normal.height -= ScaleUtils.scale(23);
            }
        }
        return normal;
    }

    /**
     * Gets if this module has power.
     * @return true if this module has power, otherwise false.
     */
    public boolean hasPower() {
        // Without a model the module reports no power, so no power-module call is made.
        return hasModel() ? getHwModel().getPowerModule() != null : false;
    }

    public void setSubModule(ModuleSystemSubTRS module) {
        // The previous TRS view is destroyed before the given one takes its place; the new view is
        // then laid out and made visible.
        if (myTRSSubModule != null) {
            myTRSSubModule.destroy();
        }
        myTRSSubModule = module;
        add(myTRSSubModule);
        layoutChildren();
        myTRSSubModule.setVisible(true);
        revalidate();
        repaint();
    }

    public void setFSPModule(ModuleFSP module) {
        // An existing FSP view with the same number is destroyed before the new view is added and
        // laid out.
        ModuleFSP old = getFSPSubModule(module.getNumber());
        if (old != null) {
            old.destroy();
        }
        myFSPModules.add(module);
        add(module);
        layoutChildren();
        module.setVisible(true);
        revalidate();
        repaint();
    }

    /**
     * Handles the GUI actions of this module.
     */
    @Override
    public void guiActionPerformed(GuiActionEvent e) {
        // The hardware model and the cabinet's site must be present for every GUI ID, because both
        // are read before the switch.
        String currentMode = getHwModel().getMode();
        SiteModel site = getCabinet().getSite().getHwModel();
        switch (e.getGuiID()) {
            // The class ID's of the generic actions to perform.
            case 64: {
                // Action 64 goes to the superclass only in extension mode when the site's Tcom
                // master text is empty or starts with the "System_Text" resource. Otherwise the
                // BTS block dialog is shown and the whole site is blocked if the confirming button
                // is returned.
                if (currentMode != null && currentMode.equals(HWConstants.MODE_EXTENSION)
                        && (site.getTcomMasterText().equals("") || site.getTcomMasterText().startsWith(getResourceString("System_Text")))) {
                    super.guiActionPerformed(e);

                } else {
                    Object dialogCommand = BlockUnblockDialogs.showHwResourceBTSBlock(getObjectName());
                    if (dialogCommand == "BU.BlockConfirmBTSBlockButton") {
                        getCabinet().getSite().block();
                    }
                }
                break;
            }
            case 65: {
                // Action 65 goes to the superclass only when the mode is exactly "Extension",
                // matched with case.
                if (model != null && "Extension".equals(currentMode)) {
                    super.guiActionPerformed(e);
                }
                break;
            }
            case 69: {
                ((ChangeModeHandler) PoseidonRuntime.getRuntime().getService(ChangeModeHandler.class)).execute();
                break;
            }
            default: {
                super.guiActionPerformed(e);
            }
        }
    }

    @Override
    protected void setEnabledActions() {
        // Only the action owner adjusts enabled states, and nothing beyond the superclass defaults
        // is changed for a disconnected module or one without a model.
        if (!isActionOwner())
            return;

        super.setEnabledActions();

        if (isDisconnected() || !hasModel()) {
            return;
        }

        // The set-mode action is enabled only in single mode.
        if (HWConstants.MODE_SINGLE.equalsIgnoreCase(getHwModel().getMode())) {
            getAction(ActionID.MODULE_SET_MODE).setEnabled(true);
        }

    }

    @Override
    protected void doGetPropertyLabels(PropertiesLabels labels) {
        BBModel model = getHwModel();
        // The name and location rows are left out when the value is null or the literal "Unknown";
        // product code and power rows are always added.
        String nameForEm = model.getNameForEm();
        if (nameForEm != null && !nameForEm.equals("Unknown"))
            labels.addValue(getResourceString("Unit_Name_Text"), nameForEm);
        labels.addValue(getResourceString("ProductCode_Text"), model.getProductCode());

        // Core product code and serial number rows appear only when a core baseband model is
        // attached.
        if (model.getCoreBBModel() != null) {
            labels.addValue(getResourceString("PropertiesCoreProductCode_Text"), model.getCoreBBModel().getProductCode());
            labels.addValue(getResourceString("PropertiesCoreSerialNumber_Text"), model.getCoreBBModel().getSerialNumber());
        }

        String location = model.getLocation();
        if (location != null && !location.equals("Unknown"))
            labels.addValue(getResourceString("Unit_Location_Text"), location);
        // hasPower is asked twice, once for the icon and once for the in-use or not-in-use text.
        labels.addValue(getResourceString("PowerModule_Text"), hasPower() ? getSystemIcon() : null,
                                          hasPower() ? getResourceString("InUse_Text") : getResourceString("NotInUse_Text"));
        doGetPropertyLabelsStates(labels);
        // The mode row is placed in the "States" group after the superclass's state rows, followed
        // by the link and fan sections.
        labels.addValue("States", getResourceString("FSMMode_Text"), null, getModeText());
        doGetPropertyLabelsLinks(labels);
        doGetPropertyLabelsFans(labels);
    }

    protected void doGetPropertyLabelsLinks(PropertiesLabels labels) {
        // No link section is added when the model has no links.
        List list = getHwModel().getLinks();
        if (list == null || list.size() == 0)
            return;

        // The key both names the section's title and groups each link row under it.
        String url = "IUB Links";
        labels.addTitle(url, getResourceString("IUBLinks_Title_Text"));

        String linkStates = null;
        String oamLinkStates = null;
        for (Iterator it = list.iterator(); it.hasNext();) {
            LinkModel link =(LinkModel)it.next();
            String statusText;
            // OAM links take their status text from the first element of IUBState's OAM state;
            // other links show connected or disconnected text.
            if("OAM".equals(link.getType())){
                statusText=IUBState.getOAMtate(link.isConnected())[0];
            }else{
                statusText=link.isConnected()?
                        getResourceString("PropertiesView.Connected_Text") :
                        getResourceString("PropertiesView.Disconnected_Text");
            }
            labels.addValue(url, link.getType() + ":", statusText);
        }
    }

    @Override
    protected void doGetPropertyMessage(PropertiesMessage messages) {
        // A lost module gets only the superclass message. Otherwise single mode shows the
        // three-part set-mode hint.
        if (isLost()) {
            super.doGetPropertyMessage(messages);
        } else {
            BBModel model = getHwModel();
            // show setmode message on properties tooltip when module is
            // single and not yet set as master. 
            if (HWConstants.MODE_SINGLE.equalsIgnoreCase(model.getMode())) {
                // add the info.  
                messages.addMessage(getResourceString("SI_ModeNotSet1") + " " + getObjectName() + " " + 
                                                  getResourceString("SI_ModeNotSet2") + " " +
                                                  getResourceString("SI_ModeNotSet3"));
            } else {
                // The block-unavailable note needs all four conditions: the module exists, it has
                // a block action, the site's operational state is 42, and the mode is extension.
                if (exists() && getAction(ActionID.MODULE_BLOCK) != null &&
                        getCabinet().getSite().getHwModel().getOperationalState() == 42 &&
                        HWConstants.MODE_EXTENSION.equalsIgnoreCase(model.getMode())) {
                    messages.addMessage(getResourceString("ModuleBlockActionUnavailable_AdditionalInfoText"));
                }
            }
        }
    }

    @Override
    public void getActions(List<Action> actionList, int actionTarget) {
        // Tooltips are changed on the actions the superclass already put in the list; actions that
        // are not in the list are skipped by the index check.
        super.getActions(actionList, actionTarget);
        BBModel model = getHwModel();
        int siteOpState = getCabinet().getSite().getHwModel().getOperationalState();
        // A non-master module on a site in operational state 42 gets the unavailable note on both
        // the block and unblock tooltips.
        if (!model.isMaster() && siteOpState == 42) {
            int index = actionList.indexOf(getAction(ActionID.MODULE_BLOCK));
            if (index != -1) {
                ((GuiAction) actionList.get(index)).setTooltipText(
                        "<HTML>" + format("ModuleBlockAction_ToolTipText", getObjectName())
                                        + "<BR>" + getResourceString("ModuleBlockActionUnavailable_ToolTipText") + "</HTML>");
            }

            index = actionList.indexOf(getAction(ActionID.MODULE_UNBLOCK));
            if (index != -1) {
                ((GuiAction) actionList.get(index)).setTooltipText(
                        "<HTML>" + format("ModuleUnblockAction_ToolTipText", getObjectName())
                                        + "<BR>" + getResourceString("ModuleBlockActionUnavailable_ToolTipText") + "</HTML>");
            }
        }

        // A master module's unblock tooltip gets its own unavailable note, whatever the site's
        // state.
        if (model.isMaster()) {
            int index = actionList.indexOf(getAction(ActionID.MODULE_UNBLOCK));
            if (index != -1) {
                ((GuiAction) actionList.get(index)).setTooltipText(
                        "<HTML>" + format("ModuleUnblockAction_ToolTipText", getObjectName())
                                        + "<BR>" + getResourceString("MasterSystemModuleUnblockUnavailableAddtional_ToolTipText") + "</HTML>");
            }
        }

        // Single mode appends the set-mode action with its own tooltip.
        if (HWConstants.MODE_SINGLE.equalsIgnoreCase(getHwModel().getMode())) {
            GuiAction action = getAction(ActionID.MODULE_SET_MODE, this);
            actionList.add(action);
            action.setTooltipText(getResourceString("ModuleSetModeAction_ToolTipText"));
        }

        // Help is added only for action target 2.
        if (actionTarget == 2)
            actionList.add(getAction(ActionID.EQVIEW_HELP, this));
    }

    public boolean hasSubModule() {
        return getSubModule() != null;
    }

    public ModuleSystemSubTRS getSubModule() {
        return myTRSSubModule;
    }

    public Set<ModuleFSP> getFSPSubModules() {
        // Returns the set itself, so changes made by callers bypass layoutChildren.
        return myFSPModules;
    }

    public ModuleFSP getFSPSubModule(int number) {
        // Linear search; returns the first view with the number or null.
        for (ModuleFSP fsp : myFSPModules) {
            if (fsp.getNumber() == number)
                return fsp;
        }
        return null;
    }

    @Override
    protected List<FANModel> getFans() {
        // Null, not an empty list, when there is no model.
        if (!hasModel())
            return null;
        return getHwModel().getFans();
    }

    /**
     * Gets the mode text associated with this module (Master, single, extension)
     * @return A string representation of the mode.
     */
    protected String getModeText() {
        // Modeless or dead modules show an empty mode. A master shows master. Any mode other than
        // extension, null included, shows single.
        if (isModeless() || isDead()) {
            return "";
        } else {
            if (getHwModel().isMaster()) {
                return getResourceString("FSMModeMasterUI_Text");
            } else {
                String mode = getHwModel().getMode();
                if (HWConstants.MODE_EXTENSION.equalsIgnoreCase(mode)) {
                    return getResourceString("FSMModeExtensionUI_Text");
                } else {
                    return getResourceString("FSMModeSingleUI_Text");
                }
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object accept(Visitor visitor, int visitType, Object visitParameter) {
        // Double dispatch: the visitor gets this module as a ModuleSystem.
        return visitor.visit(this, visitType, visitParameter);
    }

    @Override
    public Object visit(ModuleCell module, int visitType, Object visitParameter) {
        // Only visit type 1 gets an answer, a Boolean saying whether the module is used; other
        // types get null.
        if (visitType == 1) {
            return isUsedBy(module, visitType) ? Boolean.TRUE : Boolean.FALSE;
        } else {
            return null;
        }
    }

    @Override
    public Object visit(ModuleCellGroup module, int visitType, Object visitParameter) {
        if (visitType == 1) {
            return isUsedBy(module, visitType) ? Boolean.TRUE : Boolean.FALSE;
        } else {
            return null;
        }
    }

    public boolean isUsedBy(ModuleCell cell, int visitType) {
        // For cells the answer is always false after the children are laid out again.
        layoutChildren();
        return false;
    }

    public boolean isUsedBy(ModuleCellGroup group, int visitType) {
        // An invalid group, or one with no model, is never reported as using this module.
        if (isInvalid(group)) {
            return false;
        }
        CellGroupModel model = group.getHwModel();
        return isUsedBy(model, visitType);
    }

    public boolean isUsedBy(CellGroupModel model, int visitType) {
        if (model == null) {
            return false;
        }
        // True when any unit of the cell group equals this module's hardware model.
        for (Iterator it = model.getUnits().iterator(); it.hasNext();) {
            UnitModel unit = (UnitModel) it.next();
            if (unit.equals(getHwModel())) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected Icon doGetIcon() {

        // Icons are tried in the order 1, 0, 2, and the first animated one is returned; null means
        // none is animated.
        Icon icon = getIcon(1);
        if (isAnimated(icon)) {
            return icon;
        }

        icon = getIcon(0);
        if (isAnimated(icon)) {
            return icon;
        }

        icon = getIcon(2);
        if (isAnimated(icon)) {
            return icon;
        }

        return null;
    }

    @Override
    protected void paintChildren(Graphics g) {
        // The alarm is drawn after the children so it lies on top of the TRS view. The cast relies
        // on setBorder having installed an EqSystemBorder.
        super.paintChildren(g);
        if (isAlarmed() && hasSubModule()) {
            ((EqSystemBorder) getBorder()).paintAlarm((Graphics2D) g);
        }
    }

}

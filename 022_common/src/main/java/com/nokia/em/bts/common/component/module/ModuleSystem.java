/*
 * Shows a baseband system module in the equipment view as a toggle button backed by a BBModel, and
 * keeps its child components in step with that model: an optional TRS submodule, a set of
 * pluggable FSP modules and a lazily built internal GPS module. setHwModel moves the property
 * listeners from the old model to the new one and rebuilds the children. After that,
 * propertyChange and doHandleGUIMessage add or drop children as units appear or vanish, and each
 * change ends in layoutChildren. The sizing methods depend on one another and on the TRS rectangle
 * from ModuleSystemUI. The rest fills the properties view, sets action state and tooltips, answers
 * visitor queries, and defines ordering and equality.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.commissioning.hwselection.HWSelectionTools;
import com.nokia.em.bts.common.component.ActionID;
import com.nokia.em.bts.common.component.GuiAction;
import com.nokia.em.bts.common.component.GuiActionEvent;
import com.nokia.em.bts.common.component.xml.XMLModule;
import com.nokia.em.bts.common.component.xml.XMLObject;
import com.nokia.em.bts.common.core.ChangeModeHandler;
import com.nokia.em.bts.common.core.FlagManager;
import com.nokia.em.bts.common.eqview.block.BlockUnblockDialogs;
import com.nokia.em.bts.common.eqview.block.ModuleBlockUnblock;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CellGroupModel;
import com.nokia.em.bts.common.hwmodel.CoreBBModel;
import com.nokia.em.bts.common.hwmodel.FANGroupModel;
import com.nokia.em.bts.common.hwmodel.FANModel;
import com.nokia.em.bts.common.hwmodel.GPSModel;
import com.nokia.em.bts.common.hwmodel.HWConstants;
import com.nokia.em.bts.common.hwmodel.LinkModel;
import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.bts.common.hwmodel.RAMLLink;
import com.nokia.em.bts.common.hwmodel.SignalProcessorModel;
import com.nokia.em.bts.common.hwmodel.TRSModel;
import com.nokia.em.bts.common.hwmodel.UnitModel;
import com.nokia.em.bts.common.view.GUIMessage;
import com.nokia.em.bts.common.view.properties.PropertiesLabels;
import com.nokia.em.bts.common.view.properties.PropertiesMessage;
import com.nokia.em.bts.common.view.statusbar.IUBState;
import com.nokia.em.bts.coreasset.configuration.Unit;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.alarm.PAlarmEntry;
import com.nokia.em.sitemgr.services.commission.CommissionMessage;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;
import com.nokia.laf.NetLookAndFeel;
import com.nokia.widgets.icons.CommonIcons;
import com.nokia.em.poseidon.widgets.util.ScaleUtils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.beans.PropertyChangeEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

/**
 * Acts as its own tree node: getButton and getComponent return this instance, getChildModules is
 * always empty, and getParentModule looks up the owning system chain button on the cabinet by
 * number, type and unit name.
 */
public class ModuleSystem
        extends Module
        implements ModuleTreeObject {

    private static final long serialVersionUID = 1L;

    /**
     * Stores the initial TRS and FSP texts from resource strings. getTrsText returns the stored
     * TRS text, but getFSPText derives its result from the mode and the hardware model instead of
     * reading myFSPText.
     */
    public ModuleSystem() {
        this.setTrsText(this.getResourceString("HWSelection.AddTransport"));
        this.setFSPText(this.getResourceString("HWSelection.AddFSP"));
    }

    @Override
    public void updateUI() {
        // Installs a ModuleSystemUI delegate. getTRSRect casts getUI() to ModuleSystemUI, so every
        // height and location calculation that reads the TRS rectangle requires this delegate to
        // be in place.
        setUI(ModuleSystemUI.createUI(this));
    }

    /**
     * Checks whether the OXCO oven is warmed up and shows a warning balloon message if it is not.
     */
    protected void checkOXCOTemperature() {
        // With no hardware model there is nothing to check. Only an oven state equal to "FALSE",
        // ignoring case, raises a message; null, "TRUE" or any other string shows nothing.
        BBModel bbModel = this.getHwModel(); // Check whether hardware model available or not
        if (bbModel == null) {
            return;
        }
        String tmpOvenWarmedUp = bbModel.getOvenWarmedUp();
        if ("FALSE".equalsIgnoreCase(tmpOvenWarmedUp)) {
            PoseidonRuntime runtime = PoseidonRuntime.getRuntime();
            // The balloon is built with level 1 and tied to the unit id. It is handed straight to
            // the runtime object store, unlike showOvenTemperatureLowMessage, which goes through
            // Tools.showEqBalloonMessage.
            CommissionMessage statusMsg = new EqBalloonMessage(
                    CommissionMessage.Timing.RIGHT_AWAY,
                    1, // warning messages
                    this.getResourceString("OXCO_Temperature_Low_Header"),
                    this.getResourceString("OXCO_Temperature_Low_Text"),
                    bbModel.getId());
            runtime.addObject(statusMsg);
        }
    }

    /**
     * Is TRS module mandatory
     *
     * @return boolean
     */
    public boolean isTrsMandatory() {
        return (this.myTrsMandatory);
    }

    /**
     * Indicates is the TRS mandatory to be connected or not. Default is false.
     *
     * @param flag True or false
     */
    public void setTrsMandatory(boolean flag) {
        this.myTrsMandatory = flag;
    }

    /**
     * @return The module's TRS text to be replaced in the GUI. The name of the text is TrsText
     */
    public String getTrsText() {
        return this.myTrsText;
    }

    public void setTrsText(String text) {
        this.myTrsText = text;
    }

    /**
     * @return The module's FSP text to be replaced in the GUI. The name of the text is FspText
     */
    public String getFSPText() {
        // Modeless modules get an empty label. Rel4 indoor and Rel3 outdoor units get the generic
        // "Add" text; every other unit gets the FSP-specific text. The Rel4 and Rel3 checks call
        // getHwModel() without a null check, so a non-modeless module needs a model here.
        if (this.isModeless()) {
            return ("");
        }
        if (this.getHwModel().isRel4IndoorUnit()) {
            return this.getResourceString("HWSelection.Add");
        }
        if (this.getHwModel().isRel3OutdoorUnit()) {
            return this.getResourceString("HWSelection.Add");
        } else {
            return this.getResourceString("HWSelection.AddFSP");
        }
    }

    /**
     * Returns HWSelector height
     *
     * @return
     */
    public int getHWSelectorHeight() {
        // Starts from the scaled normal height and subtracts the space taken by the TRS plug-in
        // slot or the pluggable FSP slots, depending on the unit kind. The last line always adds
        // one pixel. For example, a Rel3 indoor unit with a scaled normal height of 100 and a
        // pluggable slot height of 40 gets 100 - 40 - 1 = 59, and then 60.
        int h = ScaleUtils.scale(this.getNormalSize().height);
        boolean isTRSPlugInShown = this.getHwModel() != null ? this.getHwModel().isTRSPlugInSlotShown() : false;

        if (isTRSPlugInShown) {
            boolean isSIMO = this.getHwModel() != null && this.getHwModel().isSIMO();
            h -= isSIMO ? this.getTRSRect().height
                    : Tools.H_B_SYSSUB;
            if (isSIMO) {
                h -= this.getPluggableSlotHeight();
                // For SIMO units the height is clamped from below by a minimum that grows with the
                // font size increment. With an increment of 0 and scale(24) equal to 24, the floor
                // is 25, the h1 - 1 branch gives 24 and the final increment gives 25. With an
                // increment of 2 the floor is 24 + 5 + 1 = 30, which is kept, and the result is
                // 31.
                int h1 = (int) Math.max(ScaleUtils.scale(24) + (2.5 * NetLookAndFeel.getFontSizeIncrement()) + 1,
                        h);
                h = NetLookAndFeel.getFontSizeIncrement() > 0 ? h1 : h1 - 1;
            } else if (this.getHwModel().isRel3IndoorUnit()) {
                h = ScaleUtils.scale(this.getNormalSize().height) - this.getPluggableSlotHeight() - 1;
            } else if (this.getHwModel().isRel3OutdoorUnit()) {
                h = ScaleUtils.scale(this.getNormalSize().height) - this.getPluggableSlotHeight() - this.getTRSRect().height;
            }
        } else {
            // When no TRS plug-in slot is shown, Rel3 indoor and pluggable-FSP units subtract the
            // slot height from the scaled normal height. Other units with a model subtract one
            // pixel, which the final increment gives back. A module without a model keeps the
            // plain scaled height plus one.
            if (this.getHwModel() != null && this.getHwModel().isRel3IndoorUnit()) {
                h = ScaleUtils.scale(this.getNormalSize().height) - this.getPluggableSlotHeight() - 1;
            } else if (this.getHwModel() != null && this.getHwModel().supportsPluggableSignalProcessors()) {
                h = ScaleUtils.scale(this.getNormalSize().height) - this.getPluggableSlotHeight();
            } else if (this.getHwModel() != null && !this.getHwModel().supportsPluggableSignalProcessors()) {
                --h;
            }
        }
        ++h; // always add one pixel
        return (h);
    }

    /**
     * Return HWSelector Y location
     *
     * @return
     */
    public int getHWSelectorYLocation() {
        // The selector starts just below whatever occupies the top of the module, overlapping it
        // by one pixel. A model that shows no TRS slot and allows zero pluggable FSPs keeps 0.
        // With no model at all, the TRS rectangle height is used, which needs the UI delegate to
        // be installed.
        int yLocation = 0;
        if (this.getHwModel() != null) {
            if (this.getHwModel().isTRSPlugInSlotShown() || this.getHwModel().getMaxNumberOfPluggableFSPs() != 0) {
                if (this.getHwModel().isRel3IndoorUnit()) {
                    yLocation = this.getPluggableSlotHeight() - 1;
                } else if (this.getHwModel().isSIMO()) {
                    yLocation = ScaleUtils.scale(23) - 1;
                } else {
                    yLocation = this.getTRSRect().height - 1;
                }
            }
        } else {
            yLocation = this.getTRSRect().height - 1;
        }

        return (yLocation);
    }

    /**
     * Return TRS selector Y location
     *
     * @return
     */
    public int getTRSSelectorYLocation() {
        // The TRS selector always sits at the top edge of the module, whatever the unit kind.
        return (0);
    }

    /**
     * @param text The module's FSPs text to be replaced in the GUI. The name of the text is FspText
     */
    public void setFSPText(String text) {
        this.myFSPText = text;
    }

    @Override
    public Shape getShape() {
        // Builds the outline from the border insets, with decoX and decoY equal to the negated sum
        // of the horizontal and vertical insets. The four flags pick which corners
        // Tools.getRoundedRect treats differently. Outside hardware selection all four stay false.
        Insets ins = this.getInsets();
        boolean northEast = false;
        boolean northWest = false;

        boolean southEast = false;
        boolean southWest = false;

        int decoX = -(ins.left) - ins.right;
        int decoY = - ins.top - ins.bottom;

        if (this.isHWSelectable()) {
            boolean isTRSCommission = Boolean.TRUE.equals(this.getCabinet().getClientProperty("hwselection.trs.commission"));
            boolean isBTSCommission = Boolean.TRUE
                    .equals(this.getCabinet().getClientProperty("hwselection.bts.commission"));
            boolean isTRSSelectable = Boolean.TRUE.equals(this.getCabinet().getClientProperty("hwselection.trs.editable"));

            // Outside BTS commissioning, only the north-east corner follows the TRS-editable
            // property. During BTS commissioning without TRS commissioning, north-east is set only
            // when no TRS plug-in slot is shown. With TRS commissioning and a shown slot, only a
            // master module follows the editable flag. South-east is set for every unit except
            // Rel3 outdoor.
            if (!isBTSCommission) {
                northEast = isTRSSelectable;
            } else {
                // If plug-in slot is showing and this module is Master, allow modification only if TRS is selectable
                if (!isTRSCommission) {
                    if (!this.getHwModel().isTRSPlugInSlotShown()) {
                        northEast = true;
                    }
                } else {
                    if (this.getHwModel().isTRSPlugInSlotShown()) {
                        northEast = this.getHwModel().isMaster() ? isTRSSelectable : false;
                    } else {
                        northEast = true;
                    }
                }
                if (!this.getHwModel().isRel3OutdoorUnit()) {
                    southEast = true;
                }
            }
        }

        return (Tools.getRoundedRect(this, ins.left, ins.top, decoX, decoY,
                northWest, northEast, southWest, southEast));
    }

    @Override
    public void setBorder() {
        this.setBorder(new EqSystemBorder(this));
    }

    @Override
    public List<EqObject> getRelatedEqObjects() {
        // A modeless module returns an empty list, not a list holding itself. Otherwise the module
        // comes first, followed by one entry for each internal GPS unit that getGPSModule can
        // build. The cabinet model comes from the BTSHwModelService, not from this module's
        // cabinet component.
        List<EqObject> objs = new ArrayList<EqObject>();
        if (this.isModeless()) {
            return objs;
        }
        objs.add(this);
        BTSHwModelService hwService = PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
        AbstractCabinetModel cabinetModel = hwService.getCabinetModel(AbstractCabinetModel.class);

        for (UnitModel unitModel : cabinetModel.getUnitModels("FYG")) {
            // Every unit model returned for "FYG" is cast to GPSModel, so that list must hold only
            // GPS models. External GPS units are skipped, and a null result, which means no XML
            // matched, is left out.
            if (((GPSModel) unitModel).isInternalGPS()) {
                EqObject eqo = this.getGPSModule((GPSModel) unitModel);
                if (eqo != null) {
                    objs.add(eqo);
                }
            }
        }

        return objs;
    }

    public EqObject getInternalGPSModule() {
        return myInternalGPSModule;
    }

    private EqObject getGPSModule(GPSModel gpsModel) {
        // Only one GPS module is cached per system module. Each later call rebinds that same
        // instance to the GPS model passed in and to the current cabinet as GUI listener, so when
        // there are several internal GPS models the instance ends up bound to the last one
        // processed.
        if (myInternalGPSModule != null) {
            myInternalGPSModule.setHwModel(gpsModel);
            myInternalGPSModule.setGUIListener(this.getCabinet());
            return myInternalGPSModule;
        }
        // Else: create ModuleGPS using the factory's XML information
        XMLObject xml = XMLUtils.getXML(this.getCabinet().getFactory().getXML(), gpsModel);
        if (xml == null) {
            return null;
        }

        EqObject eqo = null;
        // Create object matching XML class name
        try {
            // The concrete class is named by the XML entry and created through its no-argument
            // constructor by reflection. Any failure, such as a missing class, a wrong type or a
            // constructor exception, becomes a RuntimeException with the logged text.
            eqo = (EqObject) Class.forName(xml.getClassName()).newInstance(); // Instantiating ModuleGPS.class
        } catch (Exception e) {
            throw new RuntimeException(this.log("Cannot create ModuleGPS" + e));
        }
        // Initiate
        eqo.setGUIListener(this.getCabinet());
        eqo.setValues(this.getCabinet(), xml, gpsModel);
        eqo.objectConstructed();
        myInternalGPSModule = eqo;
        return eqo;
    }

    @Override
    public Unit getModelObject() {
        // A modeless module has no configuration object. Otherwise the core-asset model held by
        // the BBModel is cast to Unit.
        if (this.isModeless()) {
            return (null);
        }

        return ((Unit) this.getHwModel().getCAModel());
    }

    @Override
    public BBModel getHwModel() {
        // The cast requires any model assigned through setHwModel to be a BBModel or null; any
        // other ObjectModel type makes this call throw ClassCastException.
        return ((BBModel) this.myHwModel);
    }

    @Override
    public XMLModule getXML() {
        return super.getXML();
    }

    @Override
    public void setHwModel(ObjectModel model) {
        // Listeners are taken off the outgoing model before super.setHwModel replaces it. Without
        // this step the old model, its fans, fan group, core BB model and internal signal
        // processors would keep notifying this module after it has moved on. The "syncMaster"
        // listener belongs to the cabinet, not to this module, so it is removed with the cabinet
        // as the listener.
        if (this.myHwModel instanceof BBModel) {
            this.myHwModel.removePropertyChangeListener("trsUnitAdded", this);
            this.myHwModel.removePropertyChangeListener("Support.Of.Rf.Chaining", this);
            this.myHwModel.removePropertyChangeListener("fspUnitAdded", this);
            this.myHwModel.removePropertyChangeListener("fspUnitRemoved", this);
            this.myHwModel.removePropertyChangeListener("maxPluggableFSPCount", this);
            this.myHwModel.removePropertyChangeListener("bbConfigurationSupport", this);
            this.myHwModel.removePropertyChangeListener("ovenWarmedup", this);
            this.myHwModel.removePropertyChangeListener("syncMaster", this.getCabinet());
            for (FANModel fanModel : ((BBModel) this.myHwModel).getFans()) {
                fanModel.removePropertyChangeListener("fanState", this);
            }
            FANGroupModel fanGroupModel = ((BBModel) this.myHwModel).getFANGroup();
            if (fanGroupModel != null) {
                fanGroupModel.removePropertyChangeListener("fangroupState", this);
            }
            CoreBBModel coreBBModel = ((BBModel) this.myHwModel).getCoreBBModel();
            if (coreBBModel != null) {
                coreBBModel.removePropertyChangeListener("coreBBModelProductCode", this);
                coreBBModel.removePropertyChangeListener("coreBBModelSerialNumber", this);
            }
            /* Remove property listener of the internal signal processors */
            for (SignalProcessorModel signalProcessorModel : ((BBModel) this.myHwModel).getInternalSignalProcessors()) {
                signalProcessorModel.removePropertyChangeListener(this);
            }        }

        super.setHwModel(model);
        // With no model, the TRS submodule and each FSP module are destroyed. The FSP set itself
        // is not cleared here. With a model, the submodules are rebuilt from it before any
        // listener is attached, so the events raised during the rebuild are not received.
        if (!this.hasModel()) { //To support behavior when hwModel is null
            if (this.hasSubModule()) {
                this.getSubModule().destroy();
            }
            for (ModuleFSP fsp : this.myFSPModules) {
                fsp.destroy();
            }
        } else {
            this.initRFSubModule();
            this.initTRSSubModule();
            // Only plug-in signal processors whose product code is not "Coreasset_Unknown" get a
            // visual FSP module. Internal signal processors are followed only through the property
            // listeners added below.
            for (SignalProcessorModel fsp : this.getHwModel().getSignalProcessors()) {
                if (fsp.isPlugInUnit() && !"Coreasset_Unknown".equalsIgnoreCase(fsp.getProductCode())) {
                    this.createFSPSubModule(fsp);
                }
            }
        }

        // The oven warning is shown on model assignment only when the module is not editable.
        if (!this.isEditable()) {
            checkOXCOTemperature(); // To check and warn the user if OXCO oven is not warmedup
        }
        // Mirrors the removal block above for the new model, so that each listener removed there
        // is added here. Each internal signal processor is registered for every property, not for
        // one named property.
        if (this.myHwModel instanceof BBModel) {
            this.myHwModel.addPropertyChangeListener("trsUnitAdded", this);
            this.myHwModel.addPropertyChangeListener("Support.Of.Rf.Chaining", this);
            this.myHwModel.addPropertyChangeListener("fspUnitAdded", this);
            this.myHwModel.addPropertyChangeListener("fspUnitRemoved", this);
            this.myHwModel.addPropertyChangeListener("maxPluggableFSPCount", this);
            this.myHwModel.addPropertyChangeListener("bbConfigurationSupport", this);
            this.myHwModel.addPropertyChangeListener("ovenWarmedup", this);
            this.myHwModel.addPropertyChangeListener("syncMaster", this.getCabinet());
            for (FANModel fanModel : ((BBModel) this.myHwModel).getFans()) {
                fanModel.addPropertyChangeListener("fanState", this);
            }
            FANGroupModel fanGroupModel = ((BBModel) this.myHwModel).getFANGroup();
            if (fanGroupModel != null) {
                fanGroupModel.addPropertyChangeListener("fangroupState", this);
            }
            CoreBBModel coreBBModel = ((BBModel) this.myHwModel).getCoreBBModel();
            if (coreBBModel != null) {
                coreBBModel.addPropertyChangeListener("coreBBModelProductCode", this);
                coreBBModel.addPropertyChangeListener("coreBBModelSerialNumber", this);
            }
            /* Add property listener to the internal signal processors */
            for (SignalProcessorModel signalProcessorModel : ((BBModel) this.myHwModel).getInternalSignalProcessors()) {
                signalProcessorModel.addPropertyChangeListener(this);
            }        }
    }

    @Override
    protected void setComponentName() {
        // Rename sub-modules
        if (this.hasSubModule()) {
            this.getSubModule().setComponentName();
        }

        BBModel bbModel = this.getHwModel();
        if (bbModel != null) {
            String unitName = bbModel.getUnitName();
            // For example, with no unit name, type "T", an unknown variant and number 2, the name
            // becomes "T2". If the type is missing or empty, the method returns and the current
            // name stays as it is.
            if (unitName == null || unitName.isEmpty() || unitName.equalsIgnoreCase("Coreasset_Unknown")) {
                String type = bbModel.getType();
                if (type == null || type.isEmpty()) {
                    return;
                }
                String variant = bbModel.getVariant();
                if (variant == null || variant.equalsIgnoreCase("Coreasset_Unknown")) {
                    variant = "";
                }
                unitName = type + variant;
            }
            String number = String.valueOf(bbModel.getNumber());
            this.setName(unitName + number);
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // The superclass handles the shared properties first. Each following if is checked on its
        // own, so one event runs only the branch whose property name matches.
        super.propertyChange(evt);

        if (evt.getPropertyName().equalsIgnoreCase("trsUnitAdded")) {
            this.initTRSSubModule();
        }
        if (evt.getPropertyName().equalsIgnoreCase("fspUnitAdded")) {
            // For FSP additions and removals the event's new value carries the
            // SignalProcessorModel concerned. For a removal, its number picks which FSP modules to
            // drop, and the cabinet hat is then selected.
            this.createFSPSubModule((SignalProcessorModel) evt.getNewValue());
        }
        if ("fspUnitRemoved".equals(evt.getPropertyName())) {
            this.removeFSPSubModule(((SignalProcessorModel) evt.getNewValue()).getNumber());
            this.getCabinet().setCabinetHatSelected();
        }
        // A change in the allowed number of pluggable FSPs changes this module's height. The
        // module is rescaled, and then every cabinet component is relocated and repainted.
        if (evt.getPropertyName().equalsIgnoreCase("maxPluggableFSPCount")) {
            this.scale();
            this.getCabinet().locateAll();
            this.getCabinet().repaint();
        }
        if (evt.getPropertyName().equalsIgnoreCase("ovenWarmedup")) {
            // Notify the user about the oven warm-up state
            this.showWarmedUpBalloonMessage(evt);
        }
        // Only acts when both the cabinet and this module have models. For chainable
        // configurations, chain buttons that have no parent yet are added to the cabinet. For
        // buttons that already have a parent, the system chain button is expanded or collapsed to
        // match its selection, unless hardware selection is active.
        if (evt.getPropertyName().equalsIgnoreCase("Support.Of.Rf.Chaining")
                && this.getCabinet() != null
                && this.getCabinet().hasModel() && this.hasModel()) {
            AbstractCabinetModel cabinetModel = this.getCabinet().getHwModel();
            BBModel bbModel = this.getHwModel();
            if (cabinetModel.isConfigurationChainable()) {
                List<RFChainButton> virtualUnits = this.getCabinet().getRFChainButtonsForSystemModule(bbModel.getNumber(), "FSM");
                for (RFChainButton virtualUnit : virtualUnits) {
                    if (virtualUnit != null && virtualUnit.getParent() == null) {
                        this.getCabinet().add(virtualUnit);
                    } else {
                        SystemChainButton systemChain = this.getCabinet().getSystemChainButton(bbModel.getNumber());
                        if (systemChain != null && !Boolean.TRUE.equals(this.getCabinet().getClientProperty("hwselection"))) { // no auto-expand if HWSelection is active
                            systemChain.setChainExpanded(systemChain.isSelected());
                        }
                    }
                }
            } else {
                SystemChainButton systemChain = this.getCabinet().getSystemChainButton(bbModel.getNumber());
                // In non-chainable configurations the chain is synced to its selection only
                // outside hardware selection, when the chain holds BB models and its first one is
                // not a single-box unit.
                if (systemChain != null && !Boolean.TRUE.equals(this.getCabinet().getClientProperty("hwselection")) && !systemChain.getBBModels().isEmpty() && !systemChain.getFirstBBModel().isSingleBoxUnit()) { // no auto-expand if HWSelection is active or if BB is single-slot

                    systemChain.setChainExpanded(systemChain.isSelected());
                }
            }
            this.getCabinet().locateAll();
            this.getCabinet().repaint();
        }

        if (evt.getPropertyName().equalsIgnoreCase("bbConfigurationSupport")) {
            // A change in BB configuration support makes the cabinet model rebuild its relations.
            this.getCabinet().getHwModel().createRelations();
        }
    }

    /**
     * Removes a previous low temperature message and shows a warning if the oven is not warmed up, or an info if it
     * has just warmed up.
     *
     * @param evt Information about the property change event
     */
    protected void showWarmedUpBalloonMessage(PropertyChangeEvent evt) {
        // Any earlier low-temperature balloon is removed first, so at most one such balloon comes
        // from this path. A new value of "false" shows the warning again. A move from "false" to
        // "true" shows the warmed-up info. Other transitions, for example null to "true", only
        // clear the old balloon. Sources other than BBModel are ignored.
        String oldValue = (String) evt.getOldValue();
        String newValue = (String) evt.getNewValue();
        Object objModel = evt.getSource();
        if (objModel instanceof BBModel) {
            int id = ((BBModel) objModel).getId();
            this.removeLowTemperatureMessage();
            if ("false".equalsIgnoreCase(newValue)) {
                this.showOvenTemperatureLowMessage(id);
            } else if ("false".equalsIgnoreCase(oldValue) && "true".equalsIgnoreCase(newValue)) {
                this.showOvenTemperatureWarmedupMessage(id);
            }
        }
    }

    private void removeLowTemperatureMessage() {
        PoseidonRuntime runtime = PoseidonRuntime.getRuntime();
        List<EqBalloonMessage> eqBalloonMessages = runtime.getObjects(EqBalloonMessage.class);
        for (EqBalloonMessage message : eqBalloonMessages) {
            // Balloons are matched by name against the localized low-temperature header, so the
            // match depends on the current resource bundle. Only the first match is removed; the
            // loop stops there.
            if (message != null && this.getResourceString("OXCO_Temperature_Low_Header").equals(
                    message.getName())) {
                runtime.removeObject(message);
                break;
            }
        }
    }

    /**
     * Show warning balloon messages.
     *
     * @param unitId Unit id to that object model which possess an alarm.
     */
    protected void showOvenTemperatureLowMessage(int unitId) {
        // Level 1 marks this as a warning balloon, per the inline comment. It is shown through
        // Tools with that helper's default display time.
        EqBalloonMessage statusMsg = new EqBalloonMessage(
                CommissionMessage.Timing.RIGHT_AWAY,
                1, // warning messages
                this.getResourceString("OXCO_Temperature_Low_Header"),
                this.getResourceString("OXCO_Temperature_Low_Text"),
                unitId);
        Tools.showEqBalloonMessage(statusMsg);
    }

    /**
     * Display time passed to Tools.showEqBalloonMessage for the warmed-up info balloon.
     */
    private static final int SHOW_TIME = 3000;

    /**
     * Show info balloon messages.
     *
     * @param unitId Unit id to that object model which possess an info.
     */
    protected void showOvenTemperatureWarmedupMessage(int unitId) {
        // Level 0 marks an info balloon. Unlike the warning, it is shown with SHOW_TIME.
        EqBalloonMessage statusMsg = new EqBalloonMessage(
                CommissionMessage.Timing.RIGHT_AWAY,
                0, // info messages
                this.getResourceString("OXCO_Temperature_Warmedup_Header"),
                this.getResourceString("OXCO_Temperature_Warmedup_Text"),
                unitId);
        Tools.showEqBalloonMessage(statusMsg, SHOW_TIME);
    }

    @Override
    public void doHandleGUIMessage(Object source, GUIMessage msg) {
        // First let the super do its job
        super.doHandleGUIMessage(source, msg);
        // Then handle the specifics
        switch (msg.getMessageType()) {
            case 13:
                // Message type 13 is handled only when it comes from one of this module's
                // children. For the TRS submodule, the child is removed from the component tree
                // and the reference is cleared, so hasSubModule becomes false.
                if (msg.getSource() == this.myTRSSubModule) {
                    this.remove(this.myTRSSubModule);
                    this.myTRSSubModule = null;
                } else if (this.myFSPModules.contains(msg.getSource())) {
                    ModuleFSP fspToRemove = (ModuleFSP) msg.getSource();
                    // Whether the FSP was selected is read before removeFSPSubModule detaches it.
                    // The cabinet hat is then selected only when the removed FSP held the
                    // selection.
                    boolean isSelected = fspToRemove.isSelected();
                    this.removeFSPSubModule(fspToRemove);
                    if (isSelected) {
                        Runnable run = new Runnable() {

                            @Override
                            public void run() {
                                ModuleSystem.this.myCabinet.setCabinetHatSelected();
                            }
                        };
                        // invokeLater places the selection change on the event queue, so it runs
                        // after the current handling and the repaint below have finished.
                        SwingUtilities.invokeLater(run);
                    }
                }
                break;
            default:
                break;
        }
        this.repaint();
    }

    @Override
    protected boolean doIsAlarmRelated(GUIMessage msg) {
        // A TRS alarm is claimed here only when this module is master, an internal TRS is present
        // with no external TRS unit connected, and the alarm entry is active. Every other case
        // goes to the superclass. Any exception, such as a missing model or an extra-info object
        // that is not a PAlarmEntry, is logged at trace level and treated as not related.
        try {
            TRSModel trsModel = this.getHwModel().getTRSModel();
            PAlarmEntry alarmEntry = (PAlarmEntry) msg.getExtraInfo();
            if (AlarmUtils.isTRSAlarm(msg) && this.getHwModel().isMaster() && trsModel != null && !trsModel.isExternalTRSUnitConnected() && alarmEntry.isActive()) {
                return true;
            }
            return super.doIsAlarmRelated(msg);
        } catch (Exception e) {
            myLogger.trace("Alarm can't highlight.", e);
            return false;
        }
    }

    /**
     * Supported icon ids of this module
     */
    private final int[] myIcons = {0, 1, 2};

    /**
     * Return supported icons of this module
     *
     * @return Icons
     */
    @Override
    public int[] getIconIDs() {
        // Returns a copy so that callers cannot change the supported icon ids held by this module.
        return myIcons.clone();
    }

    @Override
    protected Icon doGetIcon(int iconID) {
        // Icon id 2 is the system icon, the battery back-up image. Every other id is resolved by
        // the superclass.
        if (iconID == 2) {
            return (this.getSystemIcon());
        }

        return (super.doGetIcon(iconID));
    }

    /**
     * Returns the battery back-up icon used as system icon
     *
     * @return Icon
     */
    private Icon getSystemIcon() {
        return (this.getResourceIcon("BatteryBackUp_Icon"));
    }

    /**
     * Return warning icon if the oven is not warmed up
     *
     * @return
     */
    @Override
    public Icon getMiscIcon() {
        // Returns the warning icon only when the oven state equals "FALSE", ignoring case. A
        // missing model or any other state gives no icon.
        BBModel bbModel = this.getHwModel();
        if (bbModel == null) { // Return null if No inventory is installed
            return null;
        }
        String tmpOvenWarmedUp = bbModel.getOvenWarmedUp(); // Check whether hardware model and its oven warmup state is available
        if ("FALSE".equalsIgnoreCase(tmpOvenWarmedUp)) {
            return CommonIcons.getWarningIcon();
        }
        return null;
    }

    /**
     * check is allowed icon
     *
     * @param iconID
     */
    @Override
    protected boolean doIsIconAllowed(int iconID) {
        if (iconID == 2) {
            // The system icon is allowed only when a power module exists and the module exists, is
            // immutable and is connected. Other ids follow the superclass rule.
            return (this.hasPower() && this.exists() && this.isImmutable() && this.isConnected());
        }
        return (super.doIsIconAllowed(iconID));
    }

    // ===== TRS ===========================================

    /**
     * Init the TRS
     */
    public void initTRSSubModule() {
        // Reconciles the TRS submodule with the model's TRS. A module is created when the model
        // has a TRS and there is no module. The module is destroyed when the TRS is gone, although
        // the field keeps its reference in that case. When both exist, the module is destroyed and
        // rebuilt from the factory. When neither exists, nothing happens.
        if (this.isModeless()) {
            return;
        }

        TRSModel trsModel = this.getHwModel().getTRSModel();

        // Create the TRS module if a TRS model exists
        if (this.myTRSSubModule == null && trsModel != null) {
            this.getCabinet();
            // The factory returns the component for the given TRS model. Layout runs after add so
            // the new child gets bounds, and revalidate lets the container redo its layout.
            this.myTRSSubModule = (ModuleSystemSubTRS) this.getCabinet().getFactory().getInstance(trsModel);
            this.add(this.myTRSSubModule);
            this.layoutChildren();
            this.revalidate();
        }
        // Remove TRS module if the TRS model has been deleted
        else if (this.myTRSSubModule != null && trsModel == null) {
            this.myTRSSubModule.destroy();
            this.revalidate();
        } else // TRS exists
        {
            if (this.myTRSSubModule == null && trsModel == null) {
                // no TRS module and no TRS model: nothing to do
            } else {
                if (this.myTRSSubModule != null) {
                    this.myTRSSubModule.destroy();
                }

                this.myTRSSubModule = (ModuleSystemSubTRS) this.getCabinet().getFactory().getInstance(trsModel);
                this.add(this.myTRSSubModule);
                this.layoutChildren();
                this.revalidate();
            }
        }
    }

    /**
     * Init the RF sub module. Does nothing here.
     */
    public void initRFSubModule() {
    }

    // ===== FSPs =========================================
    /**
     * Create a new FSP sub module for the given signal processor model if it is a plug-in unit.
     *
     * @param spModel
     */
    public void createFSPSubModule(SignalProcessorModel spModel) {
        // Only plug-in signal processors get a module. The new module is added both as a child
        // component and to myFSPModules, which layoutChildren walks to set bounds.
        if (this.isModeless()) {
            return;
        }

        // Create the new model only if the given model is valid
        if (spModel.isPlugInUnit()) {
            ModuleFSP fsp = (ModuleFSP) this.getCabinet().getFactory().getInstance(spModel);
            this.add(fsp);
            this.myFSPModules.add(fsp);
            this.layoutChildren();
            this.revalidate();
        }
    }

    /**
     * Removes the correct fsp subModule
     *
     * @param fsp
     */
    public void removeFSPSubModule(ModuleFSP fsp) {
        // The module is dropped from the set and the component tree. The factory's cached instance
        // for its hardware model is also dropped. It is not destroyed, and no revalidate is issued
        // here.
        this.myFSPModules.remove(fsp);
        this.remove(fsp);
        this.getCabinet().getFactory().removeCachedInstance(fsp.getHwModel());
        this.layoutChildren();
    }

    /**
     * Removes the correct fsp subModule
     *
     * @param number
     */
    public void removeFSPSubModule(int number) {
        // Iterator.remove is used so that entries can be dropped while walking the set without a
        // ConcurrentModificationException. Every FSP module with the given number is removed, not
        // just the first.
        Iterator<ModuleFSP> iter = this.myFSPModules.iterator();
        while (iter.hasNext()) {
            ModuleFSP fsp = iter.next();
            if (fsp.getNumber() == number) {
                iter.remove();
                this.remove(fsp);
                this.getCabinet().getFactory().removeCachedInstance(fsp.getHwModel());
                this.layoutChildren();
            }
        }
    }

    // ===== LAYOUT METHODS =======================================
    /**
     * simple scale
     */
    @Override
    public void scale() {
        // Returns early until a scaled size is available. In chainable configurations outside
        // hardware selection the width grows by a fixed 28 pixels before it becomes both the
        // preferred and the actual size, followed by font update and child layout.
        Dimension size = this.getScaledSize();
        if (size == null) {
            return; // scaled size may not be available yet !!
        }

        boolean isHWSelection = Boolean.TRUE.equals(this.getCabinet().getClientProperty("hwselection"));
        if (this.getCabinet().hasModel() && this.getCabinet().getHwModel().isConfigurationChainable() && !isHWSelection) {
            size.width += 28;
        }

        // Modify preferred size
        this.setPreferredSize(size);
        this.setSize(size);
        this.setFont();
        this.layoutChildren();
    }

    /**
     * Returns the scaled size, widened in case a configuration chain exists or the RAE unit is visible
     */
    @Override
    public Dimension getPreferredSize() {
        // Widens the scaled size by scale(22) for chainable configurations and by scale(34) when a
        // RAE unit is visible on the cabinet. Neither is applied during hardware selection.
        Dimension size = this.getScaledSize();
        boolean isHWSelection = Boolean.TRUE.equals(this.getCabinet().getClientProperty("hwselection"));
        if (this.getCabinet().hasModel() && this.getCabinet().getHwModel().isConfigurationChainable() && !isHWSelection) {
            size.width += ScaleUtils.scale(22);
        }
        if (!isHWSelection) {
            if (EqRack.RackImpl.UNIT.isVisible(this.getCabinet(), ModuleRaeImpl.class)) {
                size.width += ScaleUtils.scale(34);
            }
        }
        return size;
    }

    /**
     * Layout children
     */
    @Override
    public void layoutChildren() {
        // The TRS submodule is right-aligned against the top and right border insets. For Rel3
        // system modules it is shown only when an external TRS unit is connected and the TRS
        // plug-in slot is shown; otherwise it is hidden but stays a child.
        if (this.myTRSSubModule != null) {
            Insets insets = SizeUtils.getBorderInsets(this);
            this.myTRSSubModule.scale();
            if (this.getHwModel() != null && this.getHwModel().isRel3SystemModule()) {
                if (this.myTRSSubModule.getHwModel() != null && this.myTRSSubModule.getHwModel().isExternalTRSUnitConnected() && this.getHwModel().isTRSPlugInSlotShown()) {
                    this.myTRSSubModule.setLocation(this.getWidth() - this.myTRSSubModule.getWidth() - insets.right, insets.top);
                    this.myTRSSubModule.setVisible(true);
                } else {
                    this.myTRSSubModule.setVisible(false);
                }
            } else {
                this.myTRSSubModule.setLocation(this.getWidth() - this.myTRSSubModule.getWidth() - insets.right, insets.top);
                this.myTRSSubModule.setVisible(true);
            }
        }
        // FSP modules without a model are skipped and keep their old bounds. Each positioned FSP
        // is given the inner width between the border insets, a height from getFSPHeight and a
        // location from the pluggable-FSP location getters.
        for (ModuleFSP fsp : this.myFSPModules) {
            SignalProcessorModel fspModel = fsp.getHwModel();
            if (fspModel == null) {
                continue;
            }

            int yLocation = this.getYLocationForPluggableFSP(fspModel.getNumber());
            int xLocation = this.getXLocationForPluggableFSP(fspModel.getNumber());
            Insets insets = SizeUtils.getBorderInsets(this);
            int width = this.getWidth() - insets.left - insets.right;
            int height = this.getFSPHeight(fsp);
            if (this.getHwModel() != null && this.getHwModel().isRel3OutdoorUnit()) {
                // Rel3 outdoor FSPs take half the inner width. With an odd inner width of 197, FSP
                // 1 gets 98 + 1 = 99 and higher numbers get 98 + 2 = 100; with 196 both get 99.
                // When the FSP selector is visible during hardware selection, scale(14) - 1 is
                // taken off.
                width = width % 2 != 0 && fspModel.getNumber() > 1 ? width / 2 + 2
                        : width / 2 + 1;
                boolean isHWSelection = Boolean.TRUE.equals(this.getCabinet().getClientProperty("hwselection"));
                boolean fspSelectorVisible = Boolean.TRUE
                        .equals(this.getCabinet().getClientProperty("hwselection.fspSelectorVisible"));
                if (isHWSelection && fspSelectorVisible) {
                    width -= ScaleUtils.scale(14) - 1;
                }
            } else if (this.getHwModel() != null && this.getHwModel().isSIMO() && this.isHWSelection()) {
                --yLocation;
                yLocation += NetLookAndFeel.getFontSizeIncrement() > 0 ? fspModel.getNumber() : 0;
                ++height;
            }
            fsp.scale();
            fsp.setBounds(xLocation, yLocation, width, height);
        }
    }

    // --------------------------------------------------------
    /**
     * Get the TRS rectangle needed by the painter
     *
     * @return
     */
    public Rectangle getTRSRect() {
        // Requires the ModuleSystemUI delegate set by updateUI; any other UI makes the cast fail.
        return (((ModuleSystemUI) this.getUI()).getTRSRect());
    }

    /**
     * Return FSP height
     *
     * @param fsp
     * @return
     */
    public int getFSPHeight(ModuleFSP fsp) {
        // An FSP without a model keeps its preferred height. For a Rel3 indoor system module two
        // pixels are added, which requires this module to have a model.
        int height = fsp.getPreferredSize().height;
        if (!fsp.hasModel()) {
            return height;
        }

        if (this.getHwModel().isRel3IndoorUnit()) {
            height += 2;
        }

        return height;
    }

    /**
     * Return Y location of the FSP module
     *
     * @param fspNumber
     * @return
     */
    public int getYLocationForPluggableFSP(int fspNumber) {
        // SIMO slots are stacked upward from the bottom border. With a height of 300, a bottom
        // inset of 2 and an FSP height of 30, FSP 1 is at 268 and FSP 2 at 238. Rel3 outdoor
        // places the row one FSP height above the bottom border. Rel3 indoor counts downward from
        // the top inset, so a higher number sits nearer the top.
        if (this.getHwModel() != null && this.getHwModel().supportsPluggableSignalProcessors()) {
            double fspHeight = ScaleUtils.scale(SizeUtils.getNormalSize(ModuleFSP.class).getHeight());
            Insets insets = this.getBorderInsets();
            if (this.getHwModel().isSIMO()) {
                return (int) (this.getHeight() - insets.bottom - fspHeight * fspNumber);
            }

            if (this.getHwModel().isRel3OutdoorUnit()) {
                return (int) (this.getHeight() - insets.bottom - fspHeight) + (NetLookAndFeel.getFontSizeIncrement() > 0 ? 1 : 0);
            }

            if (this.getHwModel().isRel3IndoorUnit()) {
                // Without the LTE1701 flag the index base is 3, so FSP 1 is at two FSP heights
                // below the top inset and FSP 3 is at the top inset. With the flag the base is 2.
                // Units without pluggable FSPs get -1000, which places any FSP far outside the
                // visible area.
                return (int) (fspHeight * ((FlagManager.isLTE1701Supported() ? 2 : 3) - fspNumber)) + insets.top;
            }
        }

        return (-1000);
    }

    /**
     * Return X location of the FSP module
     *
     * @param fspNumber
     * @return
     */
    public int getXLocationForPluggableFSP(int fspNumber) {
        if (this.getHwModel() != null && this.getHwModel().supportsPluggableSignalProcessors()) {
            Insets insets = this.getInsets();
            if (this.getHwModel().isSIMO() || this.getHwModel().isRel3IndoorUnit()) {
                return insets.left;
            }

            // Rel3 outdoor FSPs share one row in two halves that overlap by one pixel per step.
            // With an inner width of 196 and a left inset of 2, the half width is 98. Without the
            // LTE1701 flag the base number is 2, so FSP 2 is at x = 2 and FSP 3 at 98 - 1 + 2 =
            // 99. With the flag, FSPs 1 and 2 take those places.
            if (this.getHwModel().isRel3OutdoorUnit()) {
                int num = FlagManager.isLTE1701Supported() ? 1 : 2;
                int fspWidth = (this.getWidth() - insets.left - insets.right) / 2;
                return fspWidth * (fspNumber - num) - (fspNumber - num) + insets.left;
            }
        }

        return (-1000);
    }

    /**
     * Return the total height of the pluggable slots. These slots will be either on the right side of the module (in
     * case of Indoor) or on the bottom of the module (in case Outdoor).
     *
     * @return
     */
    public int getPluggableSlotHeight() {
        // Units without a model or without pluggable FSPs reserve the TRS rectangle height. SIMO
        // and Rel3 indoor reserve one FSP height per allowed FSP, so 3 slots of 30 give 90, plus
        // one pixel for Rel3 indoor, giving 91. Rel3 outdoor reserves a single row.
        BBModel bbModel = this.getHwModel();
        if (bbModel == null || !bbModel.supportsPluggableSignalProcessors()) {
            return (this.getTRSRect().height);
        }

        int fspHeight = (int) ScaleUtils.scale(SizeUtils.getNormalSize(ModuleFSP.class).getHeight());
        if (bbModel.isSIMO() || bbModel.isRel3IndoorUnit()) {
            int maxNumberOfPluggableFSPs = bbModel.getMaxNumberOfPluggableFSPs();
            int result = fspHeight * maxNumberOfPluggableFSPs;
            if (bbModel.isRel3IndoorUnit()) {
                result++;
            }
            return result;
        }

        if (bbModel.isRel3OutdoorUnit()) {
            return fspHeight;
        }

        return (this.getTRSRect().height);
    }

    @Override
    public Dimension getNormalSize() {
        // Copies the base size so the additions below do not change the object SizeUtils returns.
        // Hardware selection adds scale(24) to the width. Pluggable slots add their height, less
        // scale(23) for SIMO or less half the slot height for Rel3 indoor; for example a slot
        // height of 91 adds 91 - 45 = 46.
        Dimension result = new Dimension(SizeUtils.getNormalSize(this.getClass()));
        if (this.getCabinet() != null && this.getCabinet().isHWSelection()) {
            result.width += ScaleUtils.scale(24);
        }
        if (this.getHwModel() != null && this.getHwModel().supportsPluggableSignalProcessors()) {
            result.height += this.getPluggableSlotHeight();
            if (this.getHwModel().isSIMO()) {
                result.height -= ScaleUtils.scale(23);
            } else if (this.getHwModel().isRel3IndoorUnit()) {
                result.height -= this.getPluggableSlotHeight() / 2;
            }
        }
        return (result);
    }

    // ***** Modeless *********************
    /**
     * Check whether the module has a power module
     *
     * @return boolean
     */
    public boolean hasPower() {
        // A module without a model never counts as powered.
        return (this.hasModel() ? this.getHwModel().getPowerModule() != null : false);
    }

    // -----------  TREE MODULE API ----------------------------------
    /**
     * Set TRS Submodule
     *
     * @param subModule
     */
    public void setSubModule(ModuleSystemSubTRS subModule) {

        // Any previous TRS submodule is destroyed before the new one is added, laid out, made
        // visible and repainted. A null argument would fail when it is made visible.
        if (this.myTRSSubModule != null) {
            this.myTRSSubModule.destroy();
        }

        this.myTRSSubModule = subModule;
        this.add(subModule);
        this.layoutChildren();

        this.myTRSSubModule.setVisible(true);
        this.revalidate();
        this.repaint();
    }

    /**
     * Set FSP Submodule, destroying an existing one with the same number
     *
     * @param subModule
     */
    public void setFSPModule(ModuleFSP subModule) {
        // An existing FSP with the same number is destroyed but stays in myFSPModules. The new one
        // is then added to the set and the component tree, laid out and shown.
        ModuleFSP oldFSP = this.getFSPSubModule(subModule.getNumber());
        if (oldFSP != null) {
            oldFSP.destroy();
        }

        this.myFSPModules.add(subModule);
        this.add(subModule);
        this.layoutChildren();

        subModule.setVisible(true);
        this.revalidate();
        this.repaint();
    }

    // ======== SELECTION ACTIONS ==============================================
    @Override
    public void guiActionPerformed(GuiActionEvent event) {
        // Reads the model's mode and the site model before the switch, so every action, including
        // ones passed to the superclass, needs both a hardware model and a site with a model.
        String mode = this.getHwModel().getMode();
        AbstractSiteModel siteModel = this.getCabinet().getSite().getHwModel();
        switch (event.getGuiID()) {
            case 64:
                // In extension mode on WN, a common channel device or an unconfigured SW state
                // asks for confirmation and then blocks this module directly. If neither applies
                // and the site's TCOM master text is empty or starts with the system text, the
                // default block runs. Otherwise the user is asked to block the whole site.
                if (((mode != null) && mode.equals(HWConstants.MODE_EXTENSION))) {
                    if (StaticInfo.isWN() && isCommonChannelDevice()) {
                        String blockButton = "BU.BlockConfirmCommonChannelDeviceButton";
                        String selection = BlockUnblockDialogs.showHwResourceBTSBlockCommonChannelDevice(this.getObjectName(),
                                this.getObjectName(), blockButton, isSWStateConfigured());
                        if ("BU.BlockConfirmCommonChannelDeviceButton".equals(selection)) {
                            ModuleBlockUnblock blocker = new ModuleBlockUnblock(this,
                                    1);
                            blocker.blockWitoutConfirm();
                        }
                    } else if (StaticInfo.isWN() && !isSWStateConfigured()) {
                        String blockButton = "BU.BlockConfirmCommonChannelDeviceButton";
                        String selection = BlockUnblockDialogs.showHwResourceBTSBlockSWNotConfigured(this.getObjectName(), blockButton);
                        if ("BU.BlockConfirmCommonChannelDeviceButton".equals(selection)) {
                            ModuleBlockUnblock blocker = new ModuleBlockUnblock(this,
                                    1);
                            blocker.blockWitoutConfirm();
                        }
                    } else if (("".equals(siteModel.getTcomMasterText())) || siteModel.getTcomMasterText().startsWith(this.getResourceString("System_Text"))) {
                        super.guiActionPerformed(event);
                    } else {
                        String selection = BlockUnblockDialogs.showHwResourceBTSBlock(this.getObjectName());
                        if ("BU.BlockConfirmBTSBlockButton".equals(selection)) {
                            getCabinet().getSite().block();
                        }
                    }
                } else {//(mode == master || mode == single)
                    // In master, single or any non-extension mode, blocking this module is offered
                    // only as blocking the whole site after confirmation.
                    String selection = BlockUnblockDialogs.showHwResourceBTSBlock(this.getObjectName());
                    if ("BU.BlockConfirmBTSBlockButton".equals(selection)) {
                        getCabinet().getSite().block();
                    }
                }
                break;
            case 65:
                if (model != null) {
                    if ("Extension".equals(mode)) {
                        super.guiActionPerformed(event);
                    }
                }
                break;
            case 69:
                // Action 69 delegates to the ChangeModeHandler service from the runtime.
                PoseidonRuntime.getRuntime().getService(ChangeModeHandler.class).execute();
                break;
            default:
                super.guiActionPerformed(event);
                break;
        }
    }

    /**
     * True when any signal processor of the model is a common channel device. Modeless modules
     * never qualify.
     */
    private boolean isCommonChannelDevice() {
        if (this.isModeless()) {
            return false;
        }
        for (SignalProcessorModel spModel : this.getHwModel().getSignalProcessors()) {
            if (spModel.isCommonChannelDevice()) {
                return true;
            }
        }
        return false;
    }

    private boolean isSWStateConfigured() {
        if (this.isModeless()) {
            return false;
        } else {
            // The SW state counts as configured only when it equals 39. Modeless modules never
            // count as configured.
            return 39 == this.getHwModel().getSWState();
        }
    }

    @Override
    protected void setEnabledActions() {
        // Only the action owner changes enablement. The superclass sets the defaults first, and
        // everything below only re-enables mode change or disables further actions on top of them.
        if (!this.isActionOwner()) {
            return;
        }
        super.setEnabledActions();

        if (this.isDisconnected() || !this.hasModel()) {
            return;
        }

        if (HWConstants.MODE_SINGLE.equalsIgnoreCase(this.getHwModel().getMode())) {
            this.getAction(ActionID.MODULE_SET_MODE).setEnabled(true); // re-enable mode change
        }
        if (!this.exists() && HWConstants.MODE_MASTER.equalsIgnoreCase(this.getHwModel().getMode())) {
            this.getAction(ActionID.REMOVE_FAILED_UNIT).setEnabled(false);
        }

        // Block and unblock are both turned off for non-master modules when the site's operational
        // state is 42. For a master module these actions keep the superclass setting.
        int sos = this.getCabinet().getSite().getHwModel().getOperationalState();
        if (!HWConstants.MODE_MASTER.equalsIgnoreCase(this.getHwModel().getMode()) && sos == 42) {
            this.getAction(ActionID.MODULE_BLOCK).setEnabled(false);
            this.getAction(ActionID.MODULE_UNBLOCK).setEnabled(false);
        }

        // disable remove action for a commissioned extension module
        if (this.isExtensionCommissioned()) {
            this.getAction(ActionID.REMOVE_FAILED_UNIT).setEnabled(false);
        }

        // An unknown BTS block state disables unblock. The dual-core rule and the internal GPS
        // actions are applied last, so the dual-core rule can still disable block after the
        // earlier steps.
        if (this.isBTSBlockStateUnknown()) { //BTS block state unknown
            this.getAction(ActionID.MODULE_UNBLOCK).setEnabled(false);
        }
        disableNotPrimaryCoreBlockStatus();
        enableInternalGPSActions();
    }

    private void disableNotPrimaryCoreBlockStatus() {
        // In a dual configuration only the OM master keeps its block action; block is disabled on
        // every other system module.
        if (this.isDualConfigurationSupported() && !this.getHwModel().isOMMaster()) {
            this.getAction(ActionID.MODULE_BLOCK).setEnabled(false);
        }
    }

    /**
     * Enable actions for internal GPS modules
     */
    protected void enableInternalGPSActions() {
        // Only a master module with a cabinet model passes enablement on to its internal GPS
        // modules. This may build the GPS module through getGPSModule the first time.
        if (this.isModeless() || this.getHwModel().getCabinetModel() == null || !this.getHwModel().isMaster()) {
            return;
        }

        for (UnitModel unitModel : this.getHwModel().getCabinetModel().getUnitModels("FYG")) {
            if (((GPSModel) unitModel).isInternalGPS()) {
                EqObject eqo = this.getGPSModule((GPSModel) unitModel);
                if (eqo != null) {
                    eqo.setEnabledActions();
                }
            }
        }
    }

    protected boolean isExtensionCommissioned() {
        // An extension module counts as commissioned when any cell group uses SMOD id 2, or when
        // there is more than one cell group and a Rel1 RF unit exists. Single and master modules
        // never count as commissioned here.
        if (this.getHwModel().isExtension()) {
            return this.isLCGUseESM() || isFixedPoolingAndRel1RFInUse();
        } else { //single/master
            return false;
        }
    }

    private boolean isFixedPoolingAndRel1RFInUse() {
        if (getCabinet().getHwModel().getCellGroups().size() > 1 && getCabinet().getHwModel().isRel1RFExist()) {
            return true;
        } else {
            return false;
        }
    }

    private boolean isLCGUseESM() { //current LCG use ESM
        for (CellGroupModel cellGroupModel : getCabinet().getHwModel().getCellGroups()) {
            // The cell group's SMOD id is unboxed with intValue, so a cell group with a null SMOD
            // id would throw here.
            if (2 == cellGroupModel.getSMODID().intValue()) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected String doGetPropertyHeader() {
        // Units of another technology are headed with the unit name in their own header format;
        // all others use the object name with the generic header.
        String propertiesHeader = this.getObjectName();
        if (this.hasModel() && this.getHwModel().isAnotherTechnology()) {
            return format(this.getResourceString("PropertiesView.ModuleSystem.Header_Text"), this.getHwModel().getUnitName());
        } else {
            return format(this.getResourceString("PropertiesView.Header_Text"), propertiesHeader);
        }
    }

    @Override
    protected void doGetPropertyLabels(PropertiesLabels labels) {
        super.doGetPropertyLabels(labels);
        // Units of another technology list only the shared fields. All other units list product
        // code, core BB data, location, power, technology and, for small-cell AIO units, serial
        // number and integrated WiFi. These are followed by the state, link, fan, power management
        // and synchronization sections in that order.
        if (this.getHwModel().isAnotherTechnology()) {
            doGetSharedPropertyLabels(labels, this.getHwModel());
        } else {
            labels.addValue(this.getResourceString("ProductCode_Text"),
                    this.getHwModel().getProductCode());

            if (this.getHwModel().getCoreBBModel() != null && !this.getHwModel().isSmallCellAIOUnit()) {

                labels.addValue(this.getResourceString("PropertiesCoreProductCode_Text"),
                        this.getHwModel().getCoreBBModel().getProductCode());

                labels.addValue(this.getResourceString("PropertiesCoreSerialNumber_Text"),
                        this.getHwModel().getCoreBBModel().getSerialNumber());
            }
            if (this.getHwModel().isSmallCellAIOUnit()) {
                labels.addValue(this.getResourceString("PropertiesView.SerialNumber_Text"), this.getHwModel().getSerialNumber());
            }
            String location = this.getHwModel().getLocation();
            if ((location != null) && (!location.equals("Coreasset_Unknown"))) {
                labels.addValue(this.getResourceString("Unit_Location_Text"), location);
            }
            if (!this.getHwModel().isSingleBoxUnit()) {
                labels.addValue(this.getResourceString("PowerModule_Text"),
                        this.hasPower() ? getSystemIcon() : null,
                        this.hasPower() ? this.getResourceString("InUse_Text") : this.getResourceString("NotInUse_Text"));
            }
            //Add supported technology
            this.addSupportedTechnology(labels, this.getHwModel());
            if (this.getHwModel().isSmallCellAIOUnit()) {
                this.addIntegratedWiFi(labels);
            }
            doGetPropertyLabelsStates(labels);
            doGetPropertyLabelsLinks(labels);
            doGetPropertyLabelsFans(labels);
            doGetPropertyLabelsStaticPowerMngm(labels);
            doGetPropertyLabelsSynchronization(labels);
        }
    }

    private void doGetSharedPropertyLabels(PropertiesLabels labels, BBModel bbModel) {
        String productCode = bbModel.getProductCode();
        // Each field is added only when Tools.isValid accepts it. The sync master and supported
        // technology values are compared with "Coreasset_Unknown" by calling equals on them, so
        // those getters must not return null.
        if (Tools.isValid(productCode)) {
            labels.addValue(getResourceString("ProductCode_Text"), productCode);
        }

        String serialNumber = bbModel.getSerialNumber();
        if (Tools.isValid(serialNumber)) {
            labels.addValue(getResourceString("SerialNumber_Text"), serialNumber);
        }

        String commissionedTech = bbModel.getCommissionedTechnology();
        if (Tools.isValid(commissionedTech)) {
            labels.addValue(getResourceString("Unit_CommissionedTechnology_Text"), commissionedTech);
        }

        // Add radio master for text
        if (this.hasModel() && !this.getHwModel().getLinkedRadioMasterInterfacesText().isEmpty()) {

            labels.addValue(
                    this.getResourceString(
                    "Radio_Master_For_Text"),
                    this.getHwModel().getLinkedRadioMasterInterfacesText());
        }

        String tmpSyncMaster = bbModel.getSyncMaster();
        if (!tmpSyncMaster.equals("Coreasset_Unknown")) {
            // Any sync master value other than "TRUE", ignoring case, and other than the unknown
            // marker is shown as "No".
            String syncMaster = "TRUE".equalsIgnoreCase(tmpSyncMaster) ? this.getResourceString("Yes_Text")
                    : this.getResourceString("No_Text");
            labels.addValue(this.getResourceString("Synchronization_Master_Text"), syncMaster);
        }
        // Supported technology added to properties view
        String supportedTechnology = bbModel.getSupportedTechnologyForUI();
        if (!supportedTechnology.equals("Coreasset_Unknown")) {
            labels.addValue(this.getResourceString("Unit_SupportedTechnology_Text"), supportedTechnology);
        }
    }

    /**
     * Shows the SupportedTechnology on properties view.
     *
     * @param labels Property view label
     * @param bbModel The bb model
     */
    private void addSupportedTechnology(PropertiesLabels labels,
            BBModel bbModel) {
        if ((labels != null) && (bbModel != null)) {
            String supportedTechnology = bbModel.getSupportedTechnologyForUI();
            if (!supportedTechnology.equals("Coreasset_Unknown")) {
                labels.addValue(this.getResourceString("Unit_SupportedTechnology_Text"), supportedTechnology);
            }
        }
    }

    @Override
    protected void doGetPropertyLabelsStates(PropertiesLabels labels) {
        // Adds the superclass states, then the oven warning, then the temperature, which only FZM
        // and FZAP products show. Next comes the active role, when both its name and value are
        // non-empty, then the mode text, radio master and sync master.
        super.doGetPropertyLabelsStates(labels);
        addOXCOTemperature(labels);
        if (ProductInfo.isFZM() || ProductInfo.isFZAP()) {
            addTemperature(labels);
        }

        String fullNameValue = getHwModel().getActiveRoleFullName();
        if (fullNameValue != null && !fullNameValue.isEmpty()) {
            String activeRoleFullName = MessageFormat.format(this.getResourceString("ActiveRole_Text"), fullNameValue);
            String activeRoleValue = getHwModel().getActiveRoleValue();
            if (activeRoleValue != null && !activeRoleValue.isEmpty()) {
                labels.addValue("States", activeRoleFullName, null, activeRoleValue);
            }
        }

        labels.addValue("States", this.getResourceString("FSMMode_Text"),
                null, this.getModeText());
        addRadioMaster(labels);
        addSyncMaster(labels);
    }

    private void doGetPropertyLabelsStaticPowerMngm(PropertiesLabels labels) {
        // The section is skipped only when the site model exists and reports static power
        // management disabled; with no site model it is still shown.
        if (this.getHwModel().getSiteModel() != null
                && !this.getHwModel().getSiteModel().getStaticPowerManagementEnabled()) {
            return;
        }
        labels.addTitle("Static power management", this.getResourceString("Static_power_management_Title_Text"));
        addNumOfWorkingFSPCards(labels);
    }

    private void addNumOfWorkingFSPCards(PropertiesLabels labels) {
        labels.addValue("Static power management", this.getResourceString("Number_of_working_FSP_cards_Text"),
                getEnergySavingIcon(), String.valueOf(getHwModel().getNumOfWorkingFSPCards()));
    }

    /**
     * Returns Energy saving icon if required.
     *
     * @return the energy saving icon.
     */
    @Override
    protected ImageIcon getEnergySavingIcon() {
        // A non-blank value of at least 1 shows the energy saving icon. A non-numeric value makes
        // Integer.parseInt throw NumberFormatException.
        String amountOfFspToBePoweredOff = this.getHwModel().getAmountOfFspToBePoweredOff();
        if (amountOfFspToBePoweredOff != null && !amountOfFspToBePoweredOff.trim().isEmpty()
                && (Integer.parseInt(amountOfFspToBePoweredOff) >= 1)) {
            return this.getResourceIcon("EnergySaving_Icon");
        }
        return null;
    }

    private void doGetPropertyLabelsSynchronization(PropertiesLabels labels) {
        // The synchronization section is filled only for LTE macro products. It lists the source,
        // the hub role and co-siting or HO values, and both clock output texts.
        if (!ProductInfo.isLTEMacro()) {
            return;
        }
        labels.addTitle("Synchronization", this.getResourceString("Synchronization_Title_Text"));
        addSynchronizationSource(labels);
        addSychronizationInCoSitingAndHoMode(labels, this.getHwModel());
        BBModel bbModel = this.getHwModel();
        labels.addValue("Synchronization",
                this.getResourceString("SystemClockOutput.PropertiesTitle_Text"),
                bbModel.getClockSout10MhzText());
        labels.addValue("Synchronization",
                this.getResourceString("FlexiLiteSystemClockOutput.PropertiesTitle_Text"),
                bbModel.getFrameClockString());
    }

    /**
     * Adds the synchronization hub role and the synchronization in co-siting and HO mode to the properties view.
     *
     * @param labels
     * @param bbModel
     */
    public void addSychronizationInCoSitingAndHoMode(PropertiesLabels labels, BBModel bbModel) {
        labels.addValue("Synchronization",
                this.getResourceString("PropertiesView.Synchronization_hub_role"),
                bbModel.getSynchronizationHubRole());

        // Co-siting and HO mode rows are added only when the model has a value for them; the hub
        // role row is always added.
        String value = bbModel.getSynchronizationInCositing();
        if (value != null) {
            labels.addValue("Synchronization",
                    this.getResourceString("PropertiesView.Synchronization_in_co-siting"),
                    value);
        }
        value = bbModel.getSynchronizationInHOMode();
        if (value != null) {
            labels.addValue("Synchronization",
                    this.getResourceString("PropertiesView.Synchronization_in_HO_mode"),
                    value);
        }

    }

    protected void addSynchronizationSource(PropertiesLabels labels) {
        BBModel bbModel = this.getHwModel();
        if (bbModel == null) {
            return;
        }
        AbstractSiteModel siteModel = bbModel.getSiteModel();
        if (siteModel == null) {
            return;
        }

        // Multi-BB cabinets before Release 4 tell an unsynchronised slave apart by whether a peer
        // system module is present: with a peer it shows "other BTS" without an icon, and without
        // a peer it shows "not synchronised". A single BB model or Release 4 and later shows the
        // slave status text for an unsynchronised slave, and the source otherwise.
        String syncSource = bbModel.getSyncSourceForProperties();
        if ((siteModel.getCabinet().getAllBBModels().size() != 1)
                && !bbModel.isRelease4OrBigger()) {

            if (!bbModel.isSyncMaster() && !bbModel.isSynchronised()
                    && siteModel.isPeerSystemModulePresent()) {
                labels.addValue("Synchronization",
                        this.getResourceString("TuneClockManually.SyncSourceTitle_Text"),
                        this.getResourceString("TuneClockManually.SyncSourceOtherBTS_Text"));
            } else if (!bbModel.isSyncMaster() && !bbModel.isSynchronised()
                    && !siteModel.isPeerSystemModulePresent()) {
                labels.addValue("Synchronization",
                        this.getResourceString("TuneClockManually.SyncSourceTitle_Text"),
                        this.getOutOfSyncIcon(syncSource),
                        this.getResourceString("TuneClockManually.SyncSourceNotSync_Text"));
            } else {
                labels.addValue("Synchronization",
                        this.getResourceString("TuneClockManually.SyncSourceTitle_Text"),
                        this.getOutOfSyncIcon(syncSource),
                        syncSource);
            }
        } else {
            String syncText = !bbModel.isSyncMaster() && !bbModel.isSynchronised() ? this.getResourceString("TuneFlexiClockManually.Status_SyncSlave")
                    : syncSource;
            labels.addValue("Synchronization",
                    this.getResourceString("TuneClockManually.SyncSourceTitle_Text"),
                    this.getOutOfSyncIcon(syncSource),
                    syncText);
        }
    }

    private Icon getOutOfSyncIcon(String currentSyncText) {
        Icon icon = null;
        // The warning icon is attached only when the source text equals the localized "not
        // synchronised" text exactly.
        if (currentSyncText != null) {
            if (currentSyncText.equals(this.getResourceString("TuneClockManually.SyncSourceNotSync_Text"))) {
                icon = CommonIcons.getWarningIcon();
            }
        }
        return icon;
    }

    /**
     * Shows the Integrated Wifi value on properties view.
     *
     * @param labels Property view label
     */
    private void addIntegratedWiFi(PropertiesLabels labels) {
        BBModel bbModel = this.getHwModel();
        if ((labels != null) && (bbModel != null)) {
            String inteWifi = bbModel.getIntegeratedWifi();
            if (null != inteWifi) {
                labels.addValue(this.getResourceString("Integrated_WiFi_Text"), inteWifi);
            }
        }
    }

    /**
     * Shows the Warning Icon For Oven Temperature
     */
    private void addOXCOTemperature(PropertiesLabels labels) {
        BBModel bbModel = this.getHwModel();
        if ((labels != null) && (bbModel != null)) {
            String tmpOvenWarmedUp = bbModel.getOvenWarmedUp();
            if ("FALSE".equalsIgnoreCase(tmpOvenWarmedUp)) {
                labels.addValue("States",
                        this.getResourceString("Oven_Temperature_Text"),
                        CommonIcons.getWarningIcon(),
                        this.getResourceString("Low_Text"));
            }
        }
    }

    /**
     * Shows the unit temperature
     */
    private void addTemperature(PropertiesLabels labels) {
        BBModel bbModel = this.getHwModel();
        if ((labels != null) && (bbModel != null)) {
            // The degree and Celsius suffix is appended only to a non-empty reading, so "45"
            // becomes "45" plus the suffix and an empty reading stays empty.
            labels.addValue("States", this.getResourceString("Temperature_Text"), null,
                    this.getHwModel().getTemperature() + (this.getHwModel().getTemperature().isEmpty() ? "" : " " + DEGREE + CELSIUS));
        }
    }

    private void addRadioMaster(PropertiesLabels labels) {
        BBModel bbModel = this.getHwModel();
        if ((labels != null) && (bbModel != null)) {
            if (!this.getHwModel().getLinkedRadioMasterInterfacesText().isEmpty()) {
                labels.addValue("States", this.getResourceString("Radio_Master_For_Text"), null,
                        this.getHwModel().getLinkedRadioMasterInterfacesText());
            }
        }
    }

    private static final String DEGREE = "\u00b0";
    private static final String CELSIUS = "C";

    private void addSyncMaster(PropertiesLabels labels) {
        BBModel bbModel = this.getHwModel();
        if ((labels != null) && (bbModel != null)) {
            String tmpSyncMaster = bbModel.getSyncMaster();
            if (!tmpSyncMaster.equals("Coreasset_Unknown")) {
                String syncMaster = "TRUE".equalsIgnoreCase(tmpSyncMaster) ? this.getResourceString("Yes_Text") : this.getResourceString("No_Text");
                labels.addValue("States", this.getResourceString("Synchronization_Master_Text"), null, syncMaster);
            }
        }
    }

    /**
     * Adds the link states to the properties view
     *
     * @param labels
     */
    protected void doGetPropertyLabelsLinks(PropertiesLabels labels) {
        if (this.isModeless()) {
            return;
        }

        // The section is shown only when some link is neither S1 nor X2, or when the S1/X2 or
        // X2-to-gNB lists are non-empty. A model with only S1 and X2 links and empty aggregate
        // lists shows nothing.
        List<LinkModel> links = this.getHwModel().getLinks();
        List<RAMLLink> s1x2links = this.getHwModel().getS1X2Links();
        List<RAMLLink> x2ToGnbLinks = this.getHwModel().getX2ToGnbLinks();

        boolean isSiteConfLinkExist = false;
        for (LinkModel link : links) {
            if (!"S1".equals(link.getType()) && !"X2".equals(link.getType())) {
                isSiteConfLinkExist = true;
                break;
            }
        }

        if (!isSiteConfLinkExist && s1x2links.size() == 0 && x2ToGnbLinks.size() == 0) {
            return;
        }

        String titleID = "IUB Links"; // internal
        labels.addTitle(titleID, this.getResourceString("IUBLinks_Title_Text"));
        String value = null;
        String name = null;
        // Sorting uses the links' natural order and changes the list returned by getLinks. S1 and
        // X2 entries are skipped because they are summed up by the aggregate rows below.
        Collections.sort(links);
        for (LinkModel link : links) {
            if ("OAM".equals(link.getType())) {
                String[] strings = IUBState.getOAMtate(link.isConnected(), false);
                value = strings[0]; //iubstate
            } else if ("S1".equals(link.getType()) || "X2".equals(link.getType())) {
                continue;
            } else {
                value = link.isConnected() ? this.getResourceString("PropertiesView.Connected_Text") : this.getResourceString("PropertiesView.Disconnected_Text");
            }
            name = link.getType() + ":";
            labels.addValue(titleID, name, value);
        }
        addS1X2Links(labels, s1x2links, titleID);
        addX2ToGnbLinks(labels, x2ToGnbLinks, titleID);
    }

    protected void addS1X2Links(PropertiesLabels labels, List<RAMLLink> s1x2links, String titleID) {
        String value = null;
        String name = null;

        // Shows one summary row. With 3 links of which 1 is connected, the row reads "Connected"
        // with 1 of 3. With none connected it reads "Disconnected" with 3 of 3. An empty list adds
        // no row.
        int connectS1X2Num = 0;
        int totalS1X2Num = 0;

        for (RAMLLink link : s1x2links) {
            if (link.isConnected()) {
                connectS1X2Num++;
            }
        }
        totalS1X2Num = s1x2links.size();

        if (totalS1X2Num > 0) {
            int showS1X2Num = 0;
            if (connectS1X2Num == 0) {
                value = this.getResourceString("PropertiesView.Disconnected_Text");
                showS1X2Num = totalS1X2Num;
            } else {
                value = this.getResourceString("PropertiesView.Connected_Text");
                showS1X2Num = connectS1X2Num;
            }
            name = MessageFormat.format(this.getResourceString("PropertiesView.S1X2_Text"), showS1X2Num, totalS1X2Num);
            labels.addValue(titleID, name, value);
        }
    }

    protected void addX2ToGnbLinks(PropertiesLabels labels, List<RAMLLink> x2ToGnbLinks, String titleID) {
        String value = null;
        String name = null;

        // Same counting rule as addS1X2Links: the connected count is shown when at least one link
        // is up, and the total is shown otherwise.
        int connectX2ToGnbNum = 0;
        int totalX2ToGnbNum = 0;

        for (RAMLLink link : x2ToGnbLinks) {
            if (link.isConnected()) {
                connectX2ToGnbNum++;
            }
        }
        totalX2ToGnbNum = x2ToGnbLinks.size();

        if (totalX2ToGnbNum > 0) {
            int showX2ToGnbNum = 0;
            if (connectX2ToGnbNum == 0) {
                value = this.getResourceString("PropertiesView.Disconnected_Text");
                showX2ToGnbNum = totalX2ToGnbNum;
            } else {
                value = this.getResourceString("PropertiesView.Connected_Text");
                showX2ToGnbNum = connectX2ToGnbNum;
            }
            name = MessageFormat.format(this.getResourceString("PropertiesView.X2ToGnb_Text"), showX2ToGnbNum, totalX2ToGnbNum);
            labels.addValue(titleID, name, value);
        }
    }

    @Override
    protected void doGetPropertyMessage(PropertiesMessage message) {
        // Lost modules use the superclass message. Single-mode modules without BB configuration
        // support only get the mode-not-set hint. Otherwise, an existing module with a block
        // action gets the block-unavailable note when it is in extension mode and the site's
        // operational state is 42.
        if (this.isLost()) {
            super.doGetPropertyMessage(message);
            return;
        }
        BBModel bbModel = this.getHwModel();
        if (bbModel == null) {
            return; // nothing to say ..
        }

        // Only Single module need to be set to Master or Extension
        if (HWConstants.MODE_SINGLE.equalsIgnoreCase(bbModel.getMode()) && !bbModel.isBBConfigSupported()) {
            message.addMessage(this.getResourceString("SI_ModeNotSet1") + " " + this.getObjectName() + " "
                    + this.getResourceString("SI_ModeNotSet2") + " " + this.getResourceString("SI_ModeNotSet3"));
            return;
        }

        if (this.exists() && this.getAction(ActionID.MODULE_BLOCK) != null)
        {
            if (this.getCabinet().getSite().hasModel()) {
                int sos = this.getCabinet().getSite().getHwModel().getOperationalState();
                if (sos == 42 && HWConstants.MODE_EXTENSION.equalsIgnoreCase(bbModel.getMode())) {
                    message.addMessage(this.getResourceString("ModuleBlockActionUnavailable_AdditionalInfoText"));
                }
            }
        }
    }

    @Override
    public void getActions(List<Action> actions, int purpose) {
        // Adjusts the actions the superclass collected. Lost units of another technology lose the
        // remove action, the unblock tooltip is always refreshed, and the block tooltip also gets
        // the dual-core note when this is not the OM master.
        super.getActions(actions, purpose);
        BBModel bbModel = this.getHwModel();

        // Lost units of another technology offer no remove action
        if (this.isLost() && bbModel.isAnotherTechnology()) {
            actions.remove(this.getAction(ActionID.REMOVE_FAILED_UNIT, this));
        }

        if (isDualConfigurationSupported() && !bbModel.isOMMaster()) {
            setUnblockToolTip(actions);
            setNotPrimaryCoreBlockToolTip(actions);
        } else {
            setUnblockToolTip(actions);
        }

        // Single-mode modules without BB configuration support get a set-mode action with its
        // tooltip. A commissioned extension module gets a two-line HTML tooltip explaining why
        // remove is disabled.
        if (HWConstants.MODE_SINGLE.equalsIgnoreCase(this.getHwModel().getMode()) && !bbModel.isBBConfigSupported()) {
            GuiAction setModeAction = this.getAction(ActionID.MODULE_SET_MODE, this);
            actions.add(setModeAction);
            setModeAction.setTooltipText(this.getResourceString("ModuleSetModeAction_ToolTipText"));
        }

        // explain the disabled remove action for a commissioned extension module
        if (this.isExtensionCommissioned()) {
            this.getAction(ActionID.REMOVE_FAILED_UNIT, this).setTooltipText(
                    "<HTML>"
                    + this.getResourceString("RemoveFailedUnitAction_ToolTipText")
                    + "<BR>"
                    + this.getResourceString("ModuleRemoveDisabledAction_ToolTipText")
                    + "</HTML>");
        }

        // Purpose 2 also appends the help action.
        if (purpose == 2) {
            actions.add(this.getAction(ActionID.EQVIEW_HELP, this));
        }
    }

    private void setUnblockToolTip(List<Action> actions) {
        // Only changes the tooltip when the unblock action is in the list. The extra line is added
        // when the site is blocked and its block state is neither deferred nor unknown.
        int indexUnblock = actions.indexOf(this.getAction(ActionID.MODULE_UNBLOCK));
        if (indexUnblock != -1) {
            StringBuilder secondLine = new StringBuilder();
            if (this.getCabinet().getSite().getHwModel().isBlocked() && !isBTSBlockStateDeferred() && !isBTSBlockStateUnknown()) {
                secondLine.append(
                        "<BR>"
                        + this.getResourceString("MasterSystemModuleUnblockUnavailableAddtional_ToolTipText"));
            }
            GuiAction unblock = (GuiAction) actions.get(indexUnblock);
            unblock.setTooltipText(
                    "<HTML>"
                    + this.format("ModuleUnblockAction_ToolTipText", this.getObjectName())
                    + secondLine
                    + "</HTML>");
        }
    }

    private void setNotPrimaryCoreBlockToolTip(List<Action> actions) {
        // The block tooltip gets the dual-core line only when the block action is listed and this
        // module is not the OM master.
        int indexBlock = actions.indexOf(this.getAction(ActionID.MODULE_BLOCK));
        if ((indexBlock != -1) && isDualConfigurationSupported() && !this.getHwModel().isOMMaster()) {
            StringBuilder secondLine = new StringBuilder();
            secondLine.append(
                    "<BR>"
                    + this.getResourceString("NotPrimaryCoreSystemModuleBlockUnavailableForDualCore_ToolTipText"));
            GuiAction block = (GuiAction) actions.get(indexBlock);
            block.setTooltipText(
                    "<HTML>"
                    + this.format("ModuleBlockAction_ToolTipText", this.getObjectName())
                    + secondLine
                    + "</HTML>");
        }
    }

    /**
     * Dual configuration is supported if the cabinet has at least two valid FSMs
     *
     * @return true if dual configuration is supported, else false
     */
    private boolean isDualConfigurationSupported() {
        BTSHwModelService hwService = PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
        AbstractCabinetModel cabinetModel = hwService.getCabinetModel(AbstractCabinetModel.class);
        // Dual configuration needs at least two FSM BB models in the service's cabinet model that
        // are Release 4 or later and owned by this BTS. No cabinet model means it is not
        // supported.
        return (cabinetModel == null) ? false
                : cabinetModel.getFSMBBModels().stream()
                .filter(bbModel -> isBBModelValidFSMForDualConfiguration(bbModel))
                .count() >= 2;
    }

    private boolean isBBModelValidFSMForDualConfiguration(BBModel bbModel) {
        return bbModel.isRelease4OrBigger() && bbModel.isOwnedByThisBts();
    }

    private boolean isBTSBlockStateUnknown() { //BTS block state unknown
        return this.getCabinet().getSite().getHwModel().getBlockState() == ObjectModel.BlockState.UNKNOWN;
    }

    private boolean isBTSBlockStateDeferred() { // BTS block state deferred
        return this.getCabinet().getSite().getHwModel().getBlockState() == ObjectModel.BlockState.DEFERRED;
    }

    // -----------  TREE MODULE API ----------------------------------
    /**
     * Returns true if this module contains a TRS subModule.
     *
     * @return
     */
    public boolean hasSubModule() {
        return (this.getSubModule() != null);
    }

    /**
     * Returns this module's subModule, or <code>null</code> if it has no one.
     *
     * @return
     */
    public ModuleSystemSubTRS getSubModule() {
        return (this.myTRSSubModule);
    }

    /**
     * Remove subModule
     */
    public void removeSubModule() {
        // Removes and forgets the TRS submodule without destroying it, unlike setSubModule and
        // initTRSSubModule.
        this.remove(this.myTRSSubModule);
        this.myTRSSubModule = null;
    }

    /**
     * @return
     */
    public Set<ModuleFSP> getFSPSubModules() {
        // Returns the module's own set, not a copy, so changes made by callers change which FSPs
        // layoutChildren positions.
        return (this.myFSPModules);
    }

    /**
     * @param number
     * @return
     */
    public ModuleFSP getFSPSubModule(int number) {
        for (ModuleFSP fsp : this.myFSPModules) {
            if (fsp.getNumber() == number) {
                return (fsp);
            }
        }
        return (null);
    }

    @Override
    protected java.util.List<FANModel> getFans() {
        // Modeless modules report no fans and no fan group as null, not as empty values.
        if (this.isModeless()) {
            return null;
        }

        return this.getHwModel().getFans();
    }

    @Override
    protected FANGroupModel getFanGroup() {
        if (this.isModeless()) {
            return null;
        }

        return this.getHwModel().getFANGroup();
    }

    public String getModeText() {
        // Modeless or dead modules are undefined. Master modules and units of another technology
        // show the master text. Among the rest, extension units show the extension text, a
        // non-null mode other than extension is undefined, and a null mode shows the single text.
        if (this.isModeless() || this.isDead()) {
            return this.getResourceString("Module_Undefined_Text");
        }
        boolean notSlaveOrAnotherTech = !this.getHwModel().isMaster() && !this.getHwModel().isAnotherTechnology();
        if (notSlaveOrAnotherTech) {
            if (this.getHwModel().isExtension()) {
                return this.getResourceString("FSMModeExtensionUI_Text");
            } else if (this.getHwModel().getMode() != null) {
                return this.getResourceString("Module_Undefined_Text");
            } else {
                return this.getResourceString("FSMModeSingleUI_Text");
            }
        } else {
            return this.getResourceString("FSMModeMasterUI_Text");
        }
    }

    @Override
    public Object accept(Visitor visitor, int kind, Object arg) {
        // Double dispatch: the visitor's overload for ModuleSystem runs, and the visit methods
        // below answer queries about the given module.
        return (visitor.visit(this, kind, arg));
    }

    @Override
    public Object visit(ModuleCell cell, int kind, Object arg) // cell accepts a visitor
    {
        // Kind 1 is the only kind answered for cells; it lays out the children and always reports
        // false.
        if (kind == 1) {
            return (this.isUsedBy());
        }
        return (null);
    }

    @Override
    public Object visit(ModuleCellGroup cellGroup, int kind, Object arg) {
        if (kind == 1) {
            return (this.isUsedBy(cellGroup));
        }
        return (null);
    }

    /**
     * Returns whether the given radio is related to this module
     *
     * @param radio
     * @param kind
     * @param arg
     * @return
     *
     */
    @Override
    public Object visit(ModuleRadio radio,
            int kind, Object arg) {
        if (this.isModeless() || radio.isModeless()) {
            return (null);
        }
        // A radio is related when it is shared and this module is its radio master, or when this
        // model is its link master, compared by identity. Either module being modeless gives null
        // instead of a boolean.
        return (radio.getHwModel().isShared() && this.getHwModel().isRadioMaster(radio.getHwModel()))
                || radio.getHwModel().getLinkMaster() == this.getHwModel();
    }

    /**
     * Returns whether the given FHS belongs to this module
     *
     * @param fhs
     * @param kind
     * @param arg
     * @return
     *
     */
    @Override
    public Object visit(ModuleFHS fhs,
            int kind, Object arg) {
        if (this.isModeless() || fhs.isModeless()) {
            return (null);
        }
        // An FHS belongs here when the FSM number derived from its core model equals this module's
        // number.
        return (this.getHwModel().getNumber() == HWSelectionTools.getFSMNumber(fhs.getHwModel().getCoreModel()));
    }

    @Override
    public Object visit(AntennaButton antennaButton,
            int kind, Object arg) {
        if (this.isModeless() || antennaButton.getAntennaModel() == null
                || antennaButton.getAntennaModel().getOwner() == null) {
            return (null);
        }

        // An antenna is related through a shared owner for which this module is radio master, or
        // through an owner connected to this FSM. A missing antenna model or owner gives null.
        return (antennaButton.getAntennaModel().getOwner().isShared()
                && this.getHwModel().isRadioMaster(antennaButton.getAntennaModel().getOwner()))
                || (antennaButton.getAntennaModel().getOwner().isConnectedToSpecifyFSM(this.getHwModel()));
    }

    @Override
    public Object visit(ModuleGPS gps,
            int kind, Object arg) {
        if (this.isModeless() || gps.isModeless()) {
            return (null);
        }
        // Compares this module's related external GPS core model with the GPS module's core model
        // by identity.
        return (this.getHwModel().getRelatedExternalGPSModel() == gps.getHwModel().getCoreModel());
    }

    /**
     * Lays out the children and returns false.
     *
     * @return
     */
    public boolean isUsedBy() {
        this.layoutChildren();
        return (false);
    }

    /**
     * Is the given cell group module using this module.
     *
     * @param user
     */
    public boolean isUsedBy(ModuleCellGroup user) {
        // Invalid cell groups are never users; otherwise the question is passed to the model-level
        // check.
        if (this.isInvalid(user)) {
            return (false);
        }
        return (this.isUsedBy(user.getHwModel()));
    }

    /**
     * Returns true if this module is one of the units of the given cell group.
     *
     * @param user
     */
    public boolean isUsedBy(CellGroupModel user) {
        if (user == null) {
            return (false);
        }
        // Relies on the units' equals to match this module's model; a null user or a cell group
        // without this unit gives false.
        for (UnitModel unit : user.getUnits()) {
            if (unit.equals(this.getHwModel())) {
                return (true);
            }
        }

        return (false);
    }

    @Override
    protected Icon doGetIcon() {
        // Icons are tried in the order 1, 0, 2, and the first animated one is returned; with none
        // animated there is no icon.
        Icon icon = this.getIcon(1);
        if (this.isAnimated(icon)) {
            return (icon);
        }

        icon = this.getIcon(0);
        if (this.isAnimated(icon)) {
            return (icon);
        }

        icon = this.getIcon(2);
        if (this.isAnimated(icon)) {
            return (icon);
        }
        return (null);
    }

    @Override
    protected void paintChildren(Graphics g) {
        // The alarm frame is drawn after the children so it appears over them, and only when a TRS
        // submodule is present. This requires the border to be an EqBorder.
        super.paintChildren(g);
        if (this.isAlarmed()) {
            if (this.hasSubModule()) {
                ((EqBorder) this.getBorder()).paintAlarm((Graphics2D) g);
            }
        }
    }

    @Override
    protected Icon getLedIconImmutable() {
        // Units of another technology show a fixed LED: the green LED unless lost or disconnected,
        // and the unknown LED otherwise.
        if (this.hasModel() && this.getHwModel().isAnotherTechnology()) {
            return !this.isLost() && //these are used when not Lost
                    !this.isDisconnected() ? this.getResourceIcon("FlexiGreenLed")
                            : this.getResourceIcon("FlexiUnknownLed");
        }
        return super.getLedIconImmutable();
    }

    // ------------------- TREE NODE METHODS -------------------------------	
    @Override
    public JToggleButton getButton() // JToggleMenu
    {
        return (this);
    }

    @Override
    public List<? extends ModuleTreeObject> getChildModules() {
        return (Collections.emptyList());
    }

    @Override
    public int getLeftInset() {
        return (6);
    }

    @Override
    public ModuleTreeObject getParentModule() {
        if (this.isModeless()) {
            return (null);
        }
        // Modeless modules have no parent. Otherwise the parent is the cabinet's system chain
        // button for this number, type and unit name.
        return (this.myCabinet.getSystemChainButton(this.getNumber(), this.getType(), this.getHwModel().getUnitName()));
    }

    @Override
    public int compareTo(Module o) {
        // Non-system modules and this module without a model sort first, and a system module
        // without a model sorts last. Units of another technology go after all others. Note that
        // with both of another technology this returns 1 in both directions.
        if (!(o instanceof ModuleSystem)) {
            return (-1);
        }

        ModuleSystem button = (ModuleSystem) o;
        BBModel bbModel = button.getHwModel();
        if (bbModel == null) {
            return (1);
        }

        if (this.getHwModel() == null) {
            return (-1);
        }

        if (this.getHwModel().isAnotherTechnology()) { // put other technology units to the bottom
            return 1;
        }

        if (bbModel.isAnotherTechnology()) { // other technology unit goes below this one
            return -1;
        }

        // Types are ordered in reverse: type "A" against "B" returns 1, so "A" sorts after "B".
        // Within one type, lower unit numbers come first.
        if (!this.getHwModel().getType().equals(bbModel.getType())) {
            if (this.getHwModel().getType().compareTo(bbModel.getType()) < 0) {
                return (1);
            } else {
                return (-1);
            }
        } else {
            if (this.getHwModel().getNumber() != bbModel.getNumber()) {
                // The difference of the numbers gives the order, for example 2 - 5 = -3 places
                // number 2 first.
                return (this.getHwModel().getNumber() - bbModel.getNumber());
            } else {
                return (0);
            }
        }
    }

    @Override
    public int getTopInset() {
        return (6);
    }

    @Override
    public void setAlarmSelected(int severity) {
        // After the superclass marks the alarm, the owning system chain is expanded when it is not
        // selected, and the module scrolls into view with argument 12. This requires a hardware
        // model and an existing chain button.
        super.setAlarmSelected(severity);

        SystemChainButton systemChain = this.myCabinet.getSystemChainButton(this.getNumber(), this.getType(), this.getHwModel().getUnitName());
        if (!systemChain.isSelected()) {
            systemChain.expandChainByChild(null);
        }
        this.scrollToVisible(12);
    }

    @Override
    public Component getComponent() {
        return (this);
    }

    @Override
    public boolean equals(Object obj) {
        // Two system modules are equal only when both have models with the same unit id, type,
        // number and unit name. A module without a model is not equal even to itself.
        if (!(obj instanceof ModuleSystem)) {
            return (false);
        }

        ModuleSystem button = (ModuleSystem) obj;
        BBModel bbModel = button.getHwModel();
        if (bbModel == null || this.getHwModel() == null) {
            return (false);
        }

        return this.getHwModel().getUnitId() == bbModel.getUnitId()
                && this.getHwModel().getType().equals(bbModel.getType())
                && this.getHwModel().getNumber() == bbModel.getNumber()
                && this.getHwModel().getUnitName().equals(bbModel.getUnitName());
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Without a model the identity hash from the superclass is used. Otherwise the hash
        // combines the unit id, number, type and unit name, the same fields equals compares, so
        // equal modules hash alike.
        if (this.getHwModel() == null) {
            return (super.hashCode());
        }

        result = prime * result + this.getHwModel().getUnitId();

        result = prime * result + this.getHwModel().getNumber();
        result = prime * result + this.getHwModel().getType().hashCode()
                + this.getHwModel().getUnitName().hashCode();

        return result;
    }    // -------------------------------------------------------------
    // ************************** PRIVATE ATTRIBUTES ***********************************

    // Transport -------
    protected ModuleSystemSubTRS myTRSSubModule = null;

    /**
     * Pluggable FSP modules currently shown in this module. It is a HashSet, so iteration order is
     * not defined and duplicates depend on how ModuleFSP defines equality.
     */
    protected Set<ModuleFSP> myFSPModules = new HashSet<ModuleFSP>();
    // Texts -----------
    /**
     * The module's TRS text to be replaced in the GUI. The name of the text is TrsText
     */
    protected String myTrsText;
    /**
     * The module's FSP's text to be replaced in the GUI. The name of the text is FspText
     */
    protected String myFSPText;
    /**
     * TRS is mandatory
     */
    private boolean myTrsMandatory = false; // By default this is false	

    /**
     * Lazily created internal GPS module shared by getRelatedEqObjects and
     * enableInternalGPSActions; getGPSModule rebinds it on each call.
     */
    private EqObject myInternalGPSModule = null;
    private static final int EXTENSION_SMOID = 2;
}

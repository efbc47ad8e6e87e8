/*
 * Swing component that draws one radio module backed by an RFModel, keeps one AntennaButton child
 * per antenna of that model, and supplies property rows, antenna tooltips and context actions.
 * setHwModel builds the buttons and subscribes to "antennasCreated" and "existState", so
 * propertyChange can later rebuild or drop them; the button map and the component's children are
 * cleared together each time. Antenna highlighting goes through showAntenna, which writes a
 * display status onto the AntennaModel and repaints. doGetPropertyLabels fixes the order of the
 * property sections, and the visit methods answer purpose 1 queries from cells, cell groups, MHAs
 * and tilt modules.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.component.ActionID;
import com.nokia.em.bts.common.component.GuiAction;
import com.nokia.em.bts.common.component.GuiActionEvent;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.eqview.block.ModuleBlockUnblockWithModuleCells;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.FANModel;
import com.nokia.em.bts.common.hwmodel.MHAModel;
import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.hwmodel.UnitModel;
import com.nokia.em.bts.common.view.properties.PropertiesLabels;
import com.nokia.em.bts.common.view.properties.PropertiesMessage;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.jalsalor.laf.util.NetUtils;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Action;

/**
 * Radio module view; getHwModel narrows the inherited model to RFModel, so the rest of the class
 * can call radio-specific queries without casting.
 */
public class ModuleRadio extends Module
{
    private static final long   serialVersionUID = 1L;
    private static final String UICLASS_ID = "ModuleRadioUI";
    /**
     * Areas are only stored and returned here; this class never reads them itself.
     */
    private EqArea              myArea;
    private EqArea              myALDArea;
    private EqArea              myObtsArea;
    /**
     * Localized texts are read once, when the class is initialised; the tooltip text is a format
     * string that mouseMoved fills with the antenna number and its usage text.
     */
    private static final String ANT_TOOL_TIP = I18n.getI18n().getBaseBundle().getString("Antenna_Tooltip_Text");
    private static final String ANT_RX       = I18n.getI18n().getBaseBundle().getString("PropertiesView.RX");
    private static final String ANT_TX       = I18n.getI18n().getBaseBundle().getString("PropertiesView.TX");
    private static final String ANT_TXRX     = I18n.getI18n().getBaseBundle().getString("PropertiesView.TXRX");
    private static final String ANT_NOTUSE   = I18n.getI18n().getBaseBundle().getString("PropertiesView.NotInUse_Text");
    /**
     * Keyed by AntennaModel in a HashMap, so lookups depend on that type's equals and hashCode;
     * entries are always added or cleared together with the matching child components.
     */
    private Map<AntennaModel,AntennaButton> myAntennaButtons = new HashMap<AntennaModel,AntennaButton>();
       
    public void setHwModel(ObjectModel model)
    {
        // The superclass stores the model first, so the getHwModel call below already returns the
        // new one; a null model just clears all buttons.
        super.setHwModel(model);
        recreateAntennaButtons(getHwModel());
                
        if (model != null)
        {
            model.addPropertyChangeListener(this, "antennasCreated");
            model.addPropertyChangeListener(this, "existState"); 
        }
    }
    
    @Override
    public RFModel getHwModel()
    {
        // Any model passed to setHwModel must be an RFModel, otherwise this cast throws
        // ClassCastException, already inside setHwModel.
        return (RFModel)myHwModel;
    }

    protected Map<AntennaModel,AntennaButton> getAntennaButtons()
    {
        return myAntennaButtons;
    }
        
    public EqArea getArea()
    {
        return myArea;
    }
    
    public void setArea(EqArea area)
    {
        myArea = area;
    }

    public void setALDArea(EqArea ALDArea)
    {
        myALDArea= ALDArea;
    }

    public EqArea getALDArea()
    {
        return myALDArea;
    }
       
    public void setObtsArea(EqArea area)
    {
        myObtsArea = area;
    }

    public EqArea getOtherBtsArea()
    {
        return myObtsArea;
    }

    public void show(int scenario, boolean on, boolean force)
    {
        super.show(scenario, on, force);                                                       
        
        // After the superclass handles the scenario, switching scenario 7 off also resets every
        // antenna of this radio to NONE by passing null as the antenna list.
        if(scenario==7 && !on)
        {
            showAntenna(null, 7, false, true);
        }
        repaint();        
    }

    public void showAntenna(int[] antennaNos, int scenario, boolean on, boolean force)
    {        
        // A null array means every antenna of the current model; with no model the list is empty
        // and nothing happens.
        int[] ids = antennaNos==null ? getAntennaIds() : antennaNos;
        for (int antennaNo : ids)
        {
            showAntenna(antennaNo, scenario, on, force);
        }
    }

    public void showAntenna(int antennaNo, int scenario, boolean on, boolean force)
    {        
        // Unknown antenna numbers and rejected scenarios are ignored silently rather than
        // reported.
        if (!isValidAntenna(antennaNo))
        {
            return;
        }
        
        if (!isValidScenario(scenario))
        {
            return;
        }

        AntennaModel antenna = getHwModel().getAntenna(antennaNo);
        if (antenna == null)
        {
            return;
        }
        
        // Turning a scenario on maps it to a display status, for example scenario 2 becomes ERROR;
        // turning it off always sets NONE, whichever scenario was given.
        if (on)
        {
            antenna.setDisplayStatus(getDisplayStatus(scenario));
        }
        else
        {
            antenna.setDisplayStatus(AntennaModel.DisplayStatus.NONE);
        }
        
        repaint();
    }
    
    /**
     * Maps scenario 1 to HIGHLIGHTED, 2 to ERROR and 4 to EDITED; any other scenario yields null.
     */
    protected AntennaModel.DisplayStatus getDisplayStatus(int scenario)
    {
        switch(scenario)
        {
            case 1: return AntennaModel.DisplayStatus.HIGHLIGHTED;
            case 2: return AntennaModel.DisplayStatus.ERROR;
            case 4: return AntennaModel.DisplayStatus.EDITED;
        }
        return null;
    }

    protected int[] getAntennaIds()
    {
        if (!hasModel())
        {
            return new int[0];
        }

        RFModel rf = getHwModel();
        // The array is sized from getAntennaCount but filled from getAntennas, so both must agree:
        // more antennas than the count would overflow the array, fewer would leave trailing zeros.
        int[] ids = new int[rf.getAntennaCount()];
        int idx = 0;
        for (AntennaModel ant : rf.getAntennas())
        {
            ids[idx++] = ant.getNumber();
        }
        
        return ids;
    }

    protected boolean isValidAntenna(int antennaNo)
    {
        if (!hasModel())
        {
            return false;
        }

        return getHwModel().getAntenna(antennaNo) != null;
    }
    
    /**
     * Returns true for every scenario here; being protected, it is the hook for narrowing which
     * scenarios showAntenna accepts.
     */
    protected boolean isValidScenario(int scenario)
    {
        return true;
    }

    public String getUIClassID()
    {
        return UICLASS_ID;
    }

    public void guiActionPerformed(GuiActionEvent event)
    {
        // A modeless module ignores every GUI action, including those the superclass would handle.
        if (isModeless())
        {
            return;
        }
        
        ModuleCabinet cab = getCabinet();
        switch (event.getGuiID())
        {
            // IDs 21 and 22 remove the cabinet's lost external filters or lost same-band
            // combiners; they return at once and skip the superclass, and do nothing without a
            // cabinet.
            case 21:
                if (cab != null)
                {
                    cab.remove(cab.getExternalFiltersLost());
                }
                return;
            case 22:
                if (cab != null)
                {
                    cab.remove(cab.getSamebandCombinersLost());
                }
                return;
            // The block and unblock visitors are created on first use, with argument 1 or 2, and
            // the same instance is restarted on later requests.
            case 64:
                if (myBlockVisitor == null)
                {
                    myBlockVisitor = new ModuleBlockUnblockWithModuleCells(this, 1);
                }
                myBlockVisitor.start();
                break;
            case 65:
                if (myUnblockVisitor == null)
                {
                    myUnblockVisitor = new ModuleBlockUnblockWithModuleCells(this, 2);
                }
                myUnblockVisitor.start();
                break;
            default:
                super.guiActionPerformed(event);
        }
    }

    protected void addProductCode(PropertiesLabels labels)
    {
        if (labels != null && !isModeless())
        {
            labels.addValue(getResourceString("ProductCode_Text"), getHwModel().getProductCode());
        }
    }

    protected void addSerialNumber(PropertiesLabels labels)
    {
        RFModel rf = getHwModel();
        if (labels != null && rf != null)
        {
            String sn = rf.getSerialNumber();
            // A radio that includes a core shows the core's product code and serial number instead
            // of its own serial number.
            if (!getHwModel().includesCore())
            {
                labels.addValue(getResourceString("SerialNumber_Text"), sn);
            }
            else
            {
                addCoreLabels(labels);
            }
        }
    }

    protected void addCoreLabels(PropertiesLabels labels)
    {
        if (getHwModel().getCoreRFModel() != null )
        {
            labels.addValue(getResourceString("PropertiesCoreProductCode_Text"), getHwModel().getCoreRFModel().getProductCode());
            labels.addValue(getResourceString("PropertiesCoreSerialNumber_Text"), getHwModel().getCoreRFModel().getSerialNumber());
        }
    }
    
    protected void addLocation(PropertiesLabels labels)
    {
        RFModel rf = getHwModel();
        if (labels != null && rf != null)
        {
            String location = rf.getLocation();
            // The text "Unknown" acts as a marker for no value, so no row is added; the same check
            // guards the linked-to, name, technology and connection rows.
            if (location != null && !location.equals("Unknown"))
            {
                labels.addValue(getResourceString("Unit_Location_Text"), location);
            }
        }
    }

    protected void addLinkedTo(PropertiesLabels labels)
    {
        RFModel rf = getHwModel();
        // The linked-to row is shown only for radios that support multi-radio.
        if (labels != null && rf != null && rf.isMultiRadioSupported())
        {
            String linkToShortText = rf.getLinkToForUI();
            if (linkToShortText != null && !linkToShortText.equals("Unknown"))
            {
                labels.addValue(getResourceString("Unit_Linkedto_Text"), linkToShortText);
            }
        }
    }

    protected void addName(PropertiesLabels labels)
    {
        RFModel rf = getHwModel();
        if (labels != null && rf != null)
        {
            String name = rf.getNameForEm();
            if (name != null && !name.equals("Unknown"))
            {
                labels.addValue(getResourceString("Unit_Name_Text"), name);
            }
        }
    }

    public void paint(Graphics g)
    {
        super.paint(g);
        
        EqBorder border = (EqBorder)getBorder();
        // Editable modules, or ones without a border, get no rollover or focus painting.
        if (border == null || isEditable())
        {
            return;
        }
        
        if (isRollover())
        {
            border.paintRollover((Graphics2D)g);
        }
        
        if (hasFocus())
        {
            // A selected or pressed module draws its focus rectangle one pixel further in on each
            // side; for a width of 100 that is x=1, width 98 normally, and x=2, width 96 when
            // pressed.
            int o = isSelected() || getModel().isPressed() ? 1 : 0;
            NetUtils.drawFocus(g, 1 + o, 1 + o, getWidth() - 2 - 2*o, getHeight() - 2 - 2 * o);
        }
    }
    

    protected void paintChildren(Graphics g)
    {
        super.paintChildren(g);
        
        // Called after the children are painted, so the alarm border is drawn over the antenna
        // buttons.
        if (isAlarmed())
        {
            EqBorder border = (EqBorder)getBorder();
            border.paintAlarm((Graphics2D)g);
        }
    }

    /**
     * The call order sets the order of sections in the properties view, from name and codes down
     * to same-band combiners.
     */
    protected void doGetPropertyLabels(PropertiesLabels labels)
    {
        addName(labels);
        addProductCode(labels);
        addSerialNumber(labels);
        addLocation(labels);
        addLinkedTo(labels);
        addRadioConnections(labels);
        addSupportedTechnology(labels);
        doGetPropertyLabelsStates(labels);
        doGetPropertyLabelsMaster(labels);
        doGetPropertyLabelsAntennas(labels);       
        doGetPropertyLabelsFans(labels);        
        doGetPropertyLabelsExternalFilters(labels);
        doGetPropertyLabelsSamebandCombiners(labels);
    }

    private void addSupportedTechnology(PropertiesLabels labels)
    {
        RFModel rf = getHwModel();
        if (labels != null && rf != null)
        {
            String text = rf.getSupportedTechnologyForUI();
            if (!text.equals("Unknown"))
            {
                labels.addValue(getResourceString("Unit_SupportedTechnology_Text"), text);
            }
        }        
    }

    private void addRadioConnections(PropertiesLabels labels)
    {
        RFModel rf = getHwModel();
        if (labels != null && rf != null)
        {
            String text = rf.getRadioConnections();
            if (!text.equals("Unknown"))
            {
                labels.addValue(getResourceString("Unit_RadioConnections_Text"), text);
            }
        }                
    }

    protected void doGetPropertyLabelsMaster(PropertiesLabels labels)
    {
        RFModel rf = getHwModel();
        // The master section exists only for multi-radio units; its title is added once, and only
        // if at least one of the three masters is present.
        if (!rf.isMultiRadioSupported())
        {
            return;
        }

        if (rf.getRadioMaster() != null || rf.getSynchronizationMaster() != null || rf.getLinkMaster() != null)
        {
            labels.addTitle("Master Units", getResourceString("Master_Units_Title_Text"));
        }

        if (rf.getRadioMaster() != null)
        {
            // All master rows share the "Master Units" group key, which ties them to the title
            // added above.
            labels.addValue("Master Units", getResourceString("Unit_RadioMaster_Text"), rf.getRadioMaster().toString());
        }
        
        if (rf.getSynchronizationMaster() != null)
        {
            labels.addValue("Master Units", getResourceString("Unit_SynchronizationMaster_Text"), rf.getSynchronizationMaster().toString());
        }
        
        if (rf.getLinkMaster() != null)
        {
            labels.addValue("Master Units", getResourceString("Unit_LinkMaster_Text"), rf.getLinkMaster().toString());
        }
    }

    protected void doGetPropertyLabelsAntennas(PropertiesLabels labels)
    {
        List<AntennaModel> antennas = getHwModel().getAntennas();
        if (antennas != null && !antennas.isEmpty())
        {
            labels.addTitle("Antennas", getResourceString("Antenna_Title_Text"));
    
            for (AntennaModel ant: antennas)
            {
                labels.addValue("Antennas", getPropertyLabelForAntenna(ant), getPropertyValueForAntenna(ant));
            }
        }
    }

    protected String getPropertyLabelForAntenna(AntennaModel antenna)
    {
        return getResourceString("Radio.Antenna_Text") + " " + antenna.getNumber() + ":";
    }

    protected String getPropertyValueForAntenna(AntennaModel antenna)
    {
        // An antenna counts as used when fully or partly used; unused ones return the not-in-use
        // text before any TX or RX check.
        boolean isUsed = antenna.isUsed() || antenna.isPartiallyUsed();
        boolean txFilled = antenna.isTxSupported() ? antenna.getTxGroup().getCellCount() > 0 : false;
        
        if (!isUsed)
        {
            return ANT_NOTUSE;
        }
        
        // A used antenna with TX cells shows TXRX if it also has RX cells and TX otherwise; every
        // other used antenna shows RX, including one that has no cells at all, for example a
        // partly used antenna whose TX group is empty.
        if(antenna.isTxSupported() && antenna.getTxGroup().getCells().size() > 0)
        {
            if(antenna.getRxGroup().getCells().size() > 0)
            {
                return ANT_TXRX;
            }

            return ANT_TX;
        }
        return ANT_RX;
    }

    protected void doGetPropertyLabelsExternalFilters(PropertiesLabels labels)
    {
        List<?> unitList = getHwModel().getExternalFilters();
        if (unitList != null && !unitList.isEmpty())
        {
            labels.addTitle("EF", getResourceString("ExternalFilters_Title_Text"));
            // The list is cast without a check, so every element must be a UnitModel or the loop
            // throws ClassCastException.
            for (UnitModel unit : (List<UnitModel>)unitList)
            {
                labels.addValue("EF", unit.getName() + ":", unit.getWorkingStateText());
            }
        }
    }
    
    protected void doGetPropertyLabelsSamebandCombiners(PropertiesLabels labels)
    {
        List<?> unitList = getHwModel().getSameBandCombiners();
        if (unitList != null && !unitList.isEmpty())
        {
            labels.addTitle("SBC", getResourceString("SamebandCombiners_Title_Text"));
            for (UnitModel unit : (List<UnitModel>)unitList)
            {
                labels.addValue("SBC", unit.getName() + ":", unit.getWorkingStateText());
            }
        }
    }

    protected void doGetPropertyMessage(PropertiesMessage msg)
    {
        // Lost modules keep the superclass message; a present radio whose relations are not yet
        // built shows the initialising message; otherwise the message is left unchanged.
        if (isLost())
        {
            super.doGetPropertyMessage(msg);
        }
        else if (!getHwModel().areRelationsConstructed())
        {
            msg.setMessage(getResourceString("RadioModuleInitialising_Message"));
        }
    }

    public void mouseMoved(MouseEvent e)
    {
        super.mouseMoved(e);
        
        String text = null;
        // The UI must be a ModuleRadioUI; when the pointer is not over an antenna, text stays null
        // and the tooltip is cleared.
        ModuleRadioUI ui = (ModuleRadioUI)getUI();
        AntennaModel ant = ui.getAntenna(this, e.getX(), e.getY());
        if (ant != null)
        {
            text = TextUtils.format(ANT_TOOL_TIP, ant.getNumber(), getPropertyValueForAntenna(ant));
        }
        
        setToolTipText(text);
    }

    protected List<FANModel> getFans()
    {
        if (!hasModel())
        {
            return null;
        }
        return getHwModel().getFans();
    }

    public void getActions(List<Action> actions, int purpose)
    {
        // Modeless modules return no actions at all, not even the superclass ones.
        if (isModeless())
        {
            return;
        }

        super.getActions(actions, purpose);
        
        ModuleCabinet cab = getCabinet();
        // Removal actions need the cabinet, its site and the site model; if any is missing, the
        // remaining actions, including help, are not added either.
        if (cab == null)
        {
            return;
        }
        
        ModuleSite site = cab.getSite();
        if (site == null)
        {
            return;
        }
        
        SiteModel sm = site.getHwModel();
        if (sm == null)
        {
            return;
        }
        
        // Each removal action is offered only when the site allows module removal and its list of
        // lost units is not empty.
        if (sm.isModuleRemovingAllowed())
        {
            List<?> sameBandCombiners = cab.getSamebandCombinersLost();
            List<?> externalBandCombiners = cab.getExternalFiltersLost();
        
            if (sameBandCombiners != null && !sameBandCombiners.isEmpty())
            {
                actions.add(getAction(ActionID.REMOVE_FAILED_UNITS_FA, this));
            }
            if (externalBandCombiners != null && !externalBandCombiners.isEmpty())
            {
                actions.add(getAction(ActionID.REMOVE_FAILED_UNITS_FE, this));
            }
        }

        // Until relations are built, the block and unblock tooltips get a second HTML line saying
        // the action is unavailable; the actions themselves are not added to the list here.
        if (!getHwModel().areRelationsConstructed())
        {
            String name = getObjectName(); 
            String unavailableToolTipText = getResourceString("ModuleBlockUnblockUnavailable_ToolTipText");
            GuiAction blockAction = getAction(ActionID.MODULE_BLOCK);
            GuiAction unblockAction = getAction(ActionID.MODULE_UNBLOCK);
            blockAction.setTooltipText("<HTML>" + format(blockAction.getResourceTooltip(), name) + "<BR>" + unavailableToolTipText + "</HTML>");
            unblockAction.setTooltipText("<HTML>" + format(unblockAction.getResourceTooltip(), name) + "<BR>" + unavailableToolTipText + "</HTML>");
        }
        
        // Purpose 2 also adds the help action.
        if (purpose == 2)
        {
            actions.add(getAction(ActionID.EQVIEW_HELP, this));
        }
    }

    protected void setEnabledActions()
    {
        super.setEnabledActions();
        
        // Both removal actions are enabled whenever this module owns the actions and is connected
        // and alive; getActions decides whether they are offered.
        if (isActionOwner() && !isModeless() && !isDisconnected() && !isDead())
        {
            getAction(ActionID.REMOVE_FAILED_UNITS_FA).setEnabled(true);
            getAction(ActionID.REMOVE_FAILED_UNITS_FE).setEnabled(true);
        }
    }
    
    protected List<MHAModel> getMHAs()
    {
        RFModel rf = getHwModel(); 
        // A new list is built on each call: the radio's own MHAs first, then those the cabinet has
        // commissioned to it, without duplicates.
        List<MHAModel> mhaList = new ArrayList<MHAModel>();
        
        for (MHAModel m : getHwModel().getMHAs() )
        {
            mhaList.add(m);
        }
        
        for (MHAModel mha : getCabinet().getHwModel().getMHAModels() )
        {
            // Cabinet MHAs commissioned to this radio are added if not already listed
            if (mha.getCommissionedRF() == rf && !mhaList.contains(mha) )
            {
                mhaList.add(mha);
            }
        }

        return mhaList;
    }

    /**
     * Double dispatch: the visitor picks its overload for ModuleRadio.
     */
    public Object accept(Visitor visitor, int purpose, Object parameter)
    {
        return visitor.visit(this, purpose, parameter);
    }

    /**
     * For purpose 1 the answer comes from Tools.isAntennasUsedBy; any other purpose returns null.
     */
    public Object visit(ModuleCell cell, int purpose, Object parameter)
    {
        switch (purpose)
        {
            case 1:
                return Tools.isAntennasUsedBy(this, cell, purpose);
        }

        return null;
    }

    public Object visit(ModuleCellGroup group, int purpose, Object parameter)
    {
        switch (purpose)
        {
            case 1:
                return Tools.isAntennasUsedBy(this, group, purpose);
        }

        return null;
    }

    /**
     * For purpose 1 an MHA, like a tilt module below, is always answered false.
     */
    public Object visit(ModuleMHA mha, int purpose, Object parameter)
    {
        switch (purpose)
        {
            case 1:
                return false;
        }

        return null;
    }

    public Object visit(ModuleTiltImpl impl, int purpose, Object parameter)
    {
        switch (purpose)
        {
            case 1:
                return false;
        }

        return null;
    }
    
    public void propertyChange(PropertyChangeEvent evt) 
    {
        // The superclass handles the event first; the antenna buttons are then rebuilt when
        // antennas are created, or dropped when the model stops existing.
        super.propertyChange(evt);
        if ("antennasCreated".equals(evt.getPropertyName()))
        {
            recreateAntennaButtons(getHwModel());
        }
        else if ("existState".equals(evt.getPropertyName()))
        {
            if (getHwModel() != null && !getHwModel().exists())
            {
                // Buttons stay removed until a later "antennasCreated" event or a new model
                // rebuilds them.
                myAntennaButtons.clear();
                removeAll();
            }
        }
    }
    
    private void recreateAntennaButtons(RFModel rf)
    {
        // removeAll drops every child component, not only antenna buttons, so the map and the
        // children start empty and in step before the rebuild.
        myAntennaButtons.clear();
        removeAll();
        
        if (rf == null)
        {
            return;
        }
        
        for (AntennaModel antenna : rf.getAntennas())
        {
            // Each button is both stored in the map and added as a child, in the order getAntennas
            // returns the antennas.
            AntennaButton b = new AntennaButton(this, antenna);
            myAntennaButtons.put(antenna, b);
            add(b);
        }        
    }

}

/*
 * Represents a TRS unit as a clickable equipment element inside a system module, drawing its state
 * icon, border and name, and filling the properties view. It tracks its TRSModel through
 * setHwModel, which subscribes the element to the model's "ExternalTrsConnected" and
 * "commissioningStatus" changes. propertyChange then re-lays out the parent system module,
 * refreshes actions and broadcasts a GUI message. Icons are resolved in priority order: alarm,
 * then commissioning status, then software state. Size and border shape adapt to the parent system
 * module's hardware model (single box, SIMO, rel3 indoor) and to hardware-selection mode.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.component.ActionID;
import com.nokia.em.bts.common.component.GuiActionEvent;
import com.nokia.em.bts.common.component.xml.XMLModule;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.bts.common.hwmodel.TRSModel;
import com.nokia.em.bts.common.view.GUIMessage;
import com.nokia.em.bts.common.view.properties.PropertiesLabels;
import com.nokia.em.bts.common.view.properties.PropertiesMessage;
import com.nokia.em.bts.coreasset.configuration.Unit;
import com.nokia.em.poseidon.frameworks.alarm.PAlarmEntry;
import com.jalsalor.laf.NetLookAndFeel;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.jalsalor.widgets.infotip.InfoButton;
import com.nokia.widgets.labels.PLabel;
import com.jalsalor.widgets.layout.PHorizontalLayout;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.util.List;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.border.EmptyBorder;

/**
 * GUI Element for representing a TRS in the GUI.
 */
public class ModuleSystemSubTRS extends EqObject {
    private static final long serialVersionUID = 1L;

    /**
     * The only icon slot is ID 1, which doGetIcon resolves to the state icon; the UI positions
     * that icon through the same ID.
     */
    private int[] myIcons = new int[] { 1 };
    /**
     * Created lazily by doGetPropertyMessage on first use and reused for every later properties
     * message.
     */
    private InfoButton myInfoButton;

    @Override
    public XMLModule getXML() {
        return (XMLModule) super.getXML();
    }

    @Override
    public void updateUI() {
        // ModuleSystemSubTRSUI.createUI ignores its argument and returns one shared instance for
        // every TRS element.
        setUI(ModuleSystemSubTRSUI.createUI(this));
    }

    @Override
    public Unit getModelObject() {
        // A modeless element has no model to unwrap, so it reports no model object.
        if (isModeless()) {
            return null;
        }

        return (Unit) getHwModel().getCAModel();
    }

    @Override
    public void setHwModel(ObjectModel model) {        
        // The identity check returns early when the same model is set again, so its listeners are
        // not added a second time.
        TRSModel oldHwModel = getHwModel();
        if (oldHwModel == model) {
            return;
        }

        // Listeners are removed only when the model is cleared to null; they are removed before
        // super.setHwModel replaces the stored model.
        if (model == null && oldHwModel != null) {
            oldHwModel.removePropertyChangeListener("ExternalTrsConnected", this);
            oldHwModel.removePropertyChangeListener("commissioningStatus", this);
        }

        super.setHwModel(model);
        
        if (model != null) {
            model.addPropertyChangeListener("ExternalTrsConnected", this);
            model.addPropertyChangeListener("commissioningStatus", this);
        }
    };

    @Override
    protected void setComponentName() {
        String name = getObjectName();
        // The component name is left unchanged when the object name is not valid.
        if (isValid(name)) {
            setName(name);
        }
    }

    @Override
    public final Dimension getNormalSize() {

    	Dimension result = null;

        // The TRS uses its own normal size unless the cabinet is a single-box configuration or
        // system module 1 exists with a model that is a single-box unit; in those cases it borrows
        // the single-box radio size.
        if (!getCabinet().isConfigurationSingleBox() &&
        		(getCabinet().getSystemModule(1) == null ||
                 getCabinet().getSystemModule(1).hasModel() == false ||
                 !getCabinet().getSystemModule(1).getHwModel().isSingleBoxUnit())) {

            result = new Dimension(SizeUtils.getNormalSize(this.getClass()));
        } else {
            // in case we have single box config
            result = new Dimension(SizeUtils.getNormalSize(SingleBoxModuleRadio.class));
        }
        // SIMO and rel3 indoor units take their height from the FSP module
        ModuleSystem systemModule = (ModuleSystem) getParent();

        // When the parent is missing or has no model, the base size from above is returned
        // unchanged.
        Dimension fspSize = SizeUtils.getNormalSize(ModuleFSP.class);
        if (systemModule != null && systemModule.getHwModel() != null) {

            if (systemModule.getHwModel().isSIMO()) {

                // For example, if the FSP normal height were 40, a SIMO or rel3 indoor TRS would
                // be 41 high; rel3 indoor also takes the parent's current width.
                result.height = fspSize.height + 1;
            } else if (systemModule.getHwModel().isRel3IndoorUnit()) {
                // the sub TRS takes the width of the system module
                result.width = systemModule.getWidth();
            	result.height = fspSize.height + 1;
            }   
        }


        return result;
    };

    @Override
    public Insets getBorderInsets() {
        // Zero insets let the TRS drawing fill its whole bounds.
        return new Insets(0, 0, 0, 0);
    }

    @Override
    public TRSModel getHwModel() {
        // Callers must only use this when a TRSModel was set; any other ObjectModel fails the
        // cast.
        return (TRSModel) myHwModel;
    }

    @Override
    protected void doUpdateName() {
        // In modeless state myName keeps its previous value.
        if (isModeless()) {
            return;
        }
        
        myName = getHwModel().getInstanceName();
    }
    
    @Override
    public boolean isCommissioned() {
        // Modeless elements count as not commissioned without consulting a model.
        return (isModeless() ? false : getHwModel().isCommissioned());
    }

    /**
     * Identify whether TRS is editable or not
     * 
     * @return true if TRS is editable else false
     */
    public boolean isTRSEditable() {
        if (isHWSelectable()) {
            // The property must be exactly Boolean.TRUE; a missing or non-Boolean property means
            // not editable.
            return Boolean.TRUE.equals(getCabinet().getClientProperty("hwselection.trs.editable"));
        }

        return false;
    }

    /**
     * Get the IDs of icons
     * 
     * @return the ID or null
     */
    public int[] getIconIDs() {
        return myIcons;
    }

    /**
     * Get an icon
     * 
     * @param iconID
     *            The ID of the icon to get
     * @return the icon or null
     */
    protected Icon doGetIcon(int iconID) {
        // Only ID 1 maps to an icon; any other ID yields null.
        switch (iconID) {
        case 1:
            return getStateIcon();

        default:
            return null;
        }
    }
    
    /**
     * Get state icon
     * @return state icon
     */
    public Icon getStateIcon() {
        // While the element is being edited no state icon is shown.
        if (isEditable()) {
            return null;
        } else {
            return getStateIconImmutable();
        }
    }
    
    /**
     * Get state icon for objects not in edit
     * @return state icon
     */
    protected Icon getStateIconImmutable() {
        Icon icon;
        // Order matters: an alarm icon wins over everything, and a lost TRS shows nothing further,
        // so commissioning and software icons appear only for a present, unalarmed unit.
        if (isModeless() || isDead()) {
            return null;
        }

        icon = getAlarmIcon();
        if (icon != null) {
            return icon;
        }

        if (isLost()) {
            return null;
        }

        icon = getCommissioningStatusIcon();
        if (icon != null) {
            return icon;
        }

        icon = getSWStateIcon();
        if (icon != null) {
            return icon;
        }

        return null;
    }

    /**
     * Returns icon to represent trs sw state
     * @return icon
     */
    protected Icon getSWStateIcon() {
        // Only one software state value has an icon here; every other state returns null.
        switch (getHwModel().getSWState()) {
        case 71:
            return getResourceIcon("RejectedState");
        }

        return null;
    }

    /**
     * Returns icon to represent trs commissioning state
     * @return icon
     */
    protected Icon getCommissioningStatusIcon() {
        if (isModeless() || isLost() || isDead()) {
            return null;
        }
        
        // A commissioned unit shows no icon, so the software-state icon can show through in
        // getStateIconImmutable.
        switch (getHwModel().getCommissioningStatus()) {
            case NOT_COMMISSIONED:
             return getResourceIcon("NotCommissioned_12_Icon"); 
            case COMMISSIONED:
                return null; 
            case UNKNOWN:
                return getResourceIcon("UnknownState");
            default:
                return null;
        }        
        
    }
    
    /**
     * Returns icon to represent trs commissioning state in Property View
     * @return icon
     */
    protected Icon getCommissioningStatusIconForPropertyView() {
        if (isModeless() || isLost() || isDead()) {
            return null;
        }

        // Uses larger property-view icons than getCommissioningStatusIcon, with the same null
        // rules for modeless, lost or dead elements and commissioned units.
        switch (getHwModel().getCommissioningStatus()) {
            case NOT_COMMISSIONED:
                return getResourceIcon("NotCommissioned_Icon");
            case COMMISSIONED:
                return null;
            case UNKNOWN:
                return getResourceIcon("FlexiUnknownState");
            default:
                return null;
        }
    }
    
    @Override
    public void guiActionPerformed(GuiActionEvent event) {
        // Only help is handled; other GUI IDs are ignored.
        switch (event.getGuiID()) {        
        case 25:
            showHelp(getResourceString("Module_BTS_EQ_View_Help"));
            break;
        default:
            break;
        }
    }

    @Override
    public void doHandleGUIMessage(Object source, GUIMessage msg) {
        // The highlight is refreshed for every message type, before the switch, and the repaint at
        // the end also runs for unhandled types.
        updateHighlightedState();
        
        // Several message types clear the selection, while the two alarm types are forwarded to
        // the alarm selection handlers.
        switch (msg.getMessageType()) {
        case 1:
            setSelected(false);
            break;
        case 2:
            setSelected(false);
            break;
        case 4:
            setSelected(false);
            break;
        case 5:
            setSelected(false);
            break;
        case 11:
            setSelected(false);
            break;
        case 12:
            setSelected(false);
            break;
        case 9:
            handleAlarmSelected(msg);
            break;
        case 10:
            handleAlarmDeselected();
            break;
        default:
            break;

        }
        repaint();
    }

    @Override
    public Icon getStateIcon(int state) {
        // Listed states that return null show no icon; any state not listed falls to the
        // unknown-state icon. doGetPropertyLabels passes the software state from the model into
        // this method.
        switch (state) {
        case 71:
            return getResourceIcon("RejectedState_16");
        case 37:
            return getResourceIcon("FlexiNotCommissionedState");
        case 36:
            return getResourceIcon("InitialisingState");
        case 67:
            return getResourceIcon("FlexiConfiguringState");
        case 27:
            return null;
        case 28:
            return null;
        case 38:
            return null;
        case 39:
            return null;
        case 55:
            return getResourceIcon("Blocked_Icon");
        case 66:
            return null;
        case 68:
            return null;
        case 69:
            return null;
        case 62:
            return getResourceIcon("DeferredBlock_Icon");
        case 70:
            return null;
        default:
            // any other state is shown as unknown
            return getResourceIcon("FlexiUnknownState");
        }
    }

    @Override
    public Icon getAlarmIcon(int severity) {

        // Severities 0 to 3 map to the warning, minor, major and critical icons in that order; any
        // other value gives no icon.
        switch (severity) {
        case 0:
            return getResourceIcon("EqViewAlarmWarning_Small_Icon");
        case 1:
            return getResourceIcon("EqViewAlarmMinor_Small_Icon");
        case 2:
            return getResourceIcon("EqViewAlarmMajor_Small_Icon");
        case 3:
            return getResourceIcon("EqViewAlarmCritical_Small_Icon");
        }

        return null;
    }

    @Override
    protected void doGetPropertyLabels(PropertiesLabels labels) {
        TRSModel trsModel = getHwModel();
        addName(labels);
        // Small-cell cabinets omit product code and serial number; the name and module state are
        // shown in every configuration.
        if (!getCabinet().isConfigurationSmallCell()) {
            labels.addValue(getResourceString("ProductCode_Text"), trsModel.getProductCode());
            labels.addValue(getResourceString("SerialNumber_Text"), trsModel.getSerialNumber());
        }

        labels.addValue(getResourceString("ModuleState_Text"), getStateIcon(trsModel.getSWState()), trsModel.getSWStateText());
    }

    /**
     * If the model has name, add it to propertyLabel
     * @param labels
     */
    protected void addName(PropertiesLabels labels) {
        TRSModel trsModel = getHwModel();
        if (labels == null || trsModel == null) {
            return;
        }
        String name = trsModel.getNameForEm();
        // "Coreasset_Unknown" marks a name the model does not know, so the row is skipped rather
        // than showing that text.
        if (name != null && !name.equals("Coreasset_Unknown")) {
            labels.addValue(getResourceString("Unit_Name_Text"), name);
        }
    }

    @Override
    protected void doGetPropertyMessage(PropertiesMessage message) {
    	if (model == null) {
            return;
        }
    	

        // For a lost TRS the message is replaced by a not-found text plus, when a model exists,
        // its product code and serial number, and the commissioning panel is not built.
        if (isLost()) {        	        	
             message.reset();
             message.addMessage(getResourceString("GPSOrTRSModuleNotFound_Message"));
            
            if (hasModel()) {
                message.addMessage(getHwModel().getProductCodeAndSerailNroMessage());
            }
            return;
        }
        
        if (myInfoButton == null) {
            createInfoButton();
        }

        PPanel panel = new PPanel();
        panel.setLayout(new PHorizontalLayout(2, 0, 0, 0));

        PLabel commState = new PLabel();
        commState.setText(getResourceString("Commissioning_State_Text"));
        commState.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        panel.add(commState);

        int fontInc = NetLookAndFeel.getFontSizeIncrement();
        // The gap aligns the value column with the font scaling: increment 0 gives 21 pixels, 2
        // gives 30, and any other increment, for example 1, gives 28.
        int gap = (fontInc == 0)
                ? 21
                : (fontInc == 2) ? 30 : 28;

        PLabel commStateValue = new PLabel();
        commStateValue.setBorder(new EmptyBorder(0, gap, 0, 0));
        commStateValue.setText(getHwModel().getCommissioningStatusText());
        Icon commIcon = getCommissioningStatusIconForPropertyView();
        commStateValue.setIcon(commIcon);
        commStateValue.setLabelType(ClientProperties.LABEL_VALUE_TEXT);
        panel.add(commStateValue);

        // The info button is added only when the model's commissioning text equals the localized
        // not-commissioned text, so the comparison depends on both using the same resource.
        if (getResourceString("TRSModel.CommissioningStatus.NOT_COMMISSIONED").equals(getHwModel().getCommissioningStatusText())) {
            panel.add(myInfoButton);
        }
        // The plain text is cleared so that only the panel is shown.
        message.setText(null);
        message.addComponent(panel, null, null);
    }
    
    /**
     * Create and initialize info button
     */
    protected void createInfoButton() {
        myInfoButton = new InfoButton();
        myInfoButton.setToolTipText(getResourceString("PropertiesView.TRSInfoButton_TooltipText"));
        myInfoButton.setFocusable(true);
        // The tip content is fetched from the model at each click rather than at creation, so it
        // reflects the parameters missing at that moment; a 6-pixel empty border pads it.
        myInfoButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                TRSModel trsModel = getHwModel();
                if (trsModel != null) {
                    JComponent tipContent = (JComponent) trsModel.getMissingCommissioningParametersContent();
                    tipContent.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
                    myInfoButton.getInfoTip().setTipContent(tipContent);
                }
            }
        });
    }

    /**
     * Header for PropertiesView. Override to customize .
     */
    @Override
    protected String doGetPropertyHeader() {
        // Small-cell cabinets use a title without the object name.
        if (getCabinet().isConfigurationSmallCell()) {
            return getResourceString("TRS_Unit_Properties_Title_WithoutName");
        }
        return format("TRS_Unit_Properties_Title", getObjectName());
    }

    @Override
    protected void setEnabledActions() {
        // Only the element that owns the actions may change their enabled state.
        if (!isActionOwner()) {
            return;
        }
        // the following actions are always enabled
        getAction(ActionID.EQVIEW_HELP).setEnabled(true);
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        super.propertyChange(evt);
        // A destroy event returns early whether or not it concerns this element; the element is
        // destroyed only when the destroyed object is its own model.
        if (evt.getPropertyName().equalsIgnoreCase("objectDestroyed")) {
            if (evt.getOldValue() == getHwModel()) {
                destroy();
            }
            return;
        }
        // The parent is cast to ModuleSystem, so this element must sit inside a system module when
        // this event arrives.
        if (evt.getPropertyName().equalsIgnoreCase("ExternalTrsConnected")) {
            // Re-layout SystemModule after TRS relationship added/removed for
            // accurate sizing/positioning of SystemModule and SubComponents
            ((ModuleSystem) getParent()).layoutChildren();
            getParent().repaint();
        }
        // Every event except objectDestroyed ends here, refreshing actions and notifying other
        // views.
        setEnabledActions();
        sendGUIMessage(this, null, 1, 3);
    }

    @Override
    protected void getActions(List<Action> actions, int purpose) {
        if (isModeless()) {
            return;
        }
        // Only purpose 2 contributes an action, the help action; modeless elements contribute
        // none.
        if (purpose == 2) {
            actions.add(getAction(ActionID.EQVIEW_HELP, this));
        }
    }

    @Override
    public boolean exists() {
        // Without a model the element reports that it does not exist, and the next getters return
        // the invalid string or integer.
        return hasModel() ? getHwModel().exists() : false;
    }

    @Override
    public String getType() {
        return hasModel() ? getHwModel().getType() : getInvalidString();
    }

    @Override
    public String getVariant() {
        return hasModel() ? getHwModel().getVariant() : getInvalidString();
    }

    @Override
    public int getNumber() {
        return hasModel() ? getHwModel().getNumber() : getInvalidInt();
    }

    @Override
    public String doGetObjectName() {
        TRSModel hwModel = getHwModel();
        if (hwModel ==  null) {
        	// Without a model the name is the fixed "TRS".
        	return "TRS";
        }
        String extraName = hwModel.getUnitName();
        // When the unit name is the unknown marker, the name falls back to type plus variant, so
        // type "X" with variant "Y" gives "XY".
        if (!extraName.equalsIgnoreCase("Coreasset_Unknown")) {
        	return extraName;
        }
        return hwModel.getType() + hwModel.getVariant();
    }

    @Override
    public Object accept(Visitor v, int o, Object a) {
        // Double dispatch: the visitor's overload for this class is chosen.
        return v.visit(this, o, a);
    }

    @Override
    protected Icon doGetIcon() {
        // The state icon is returned only when it is animated; a static icon gives null here.
        Icon icon = getIcon(1);
        if (isAnimated(icon)) {
            return icon;
        }

        return null;
    }

    @Override
    protected boolean doIsAlarmRelated(GUIMessage msg) {
        try {
            // If the extra info is not an alarm entry, or any check throws, the message is treated
            // as unrelated to this element.
            PAlarmEntry alarmEntry = (PAlarmEntry) msg.getExtraInfo();
        	return super.doIsAlarmRelated(msg) 
        	        || (AlarmUtils.isTRSAlarm(msg) && alarmEntry.isActive());
        } catch (Exception e) {
            return false;
        }
    }
    
    @Override
    public void setAlarmSelected(int severity) {
        // After the base selection, the master BB chain button is expanded when it is not already
        // selected, so the TRS is reachable before scrolling to it.
        super.setAlarmSelected(severity);
        // check cabinet connected to this module system
        if (myCabinet.hasModel()) {
            BBModel bbModel = myCabinet.getHwModel().getMasterBBModel();
            if (bbModel != null){
                SystemChainButton systemChain = myCabinet.getSystemChainButton(bbModel
                        .getNumber(), bbModel.getType(), bbModel.getUnitName());
                if (!systemChain.isSelected()) {
                    systemChain.expandChainByChild(null);
                }
            }
        }
        scrollToVisible(0);
    }
    
    @Override
    protected void setBorder() {
        EqBorder border = new EqBorder() {
            private static final long serialVersionUID = 621774109048127238L;

            @Override
            protected void paintTopHighlight(Graphics2D g) {                
                // The highlight is one line at y = 1, from x = 1 to 6 pixels short of the button's
                // width.
                g.drawLine(1, 1, myButton.getWidth() - 6, 1);                
            }

            @Override
            protected Shape getRolloverShape() {
                ModuleSystem systemModule = (ModuleSystem) ModuleSystemSubTRS.this.getParent();
                // For single-box units the rollover shape is inset, by 2 on top and 3 in height
                // when at most one radio model exists, otherwise by 1 and 2; other units use the
                // base shape.
                if (systemModule.hasModel() && systemModule.getHwModel().isSingleBoxUnit()) {
                    if (systemModule.getHwModel().getRadioModelList().size() <= 1) {
                        return getShape(0, 2, -1, -3);
                    }

                    return getShape(0, 1, -1, -2);
                }
                return super.getRolloverShape();
            }

            @Override
            protected Shape getShape(int xInc, int yInc, int wInc, int hInc) {
                int width = wInc;
                int height = hInc;
                boolean isRound = true;
                int firstStraightEdge = -1;
                int secondStraightSegment = -1;
                ModuleSystem systemModule = (ModuleSystem) ModuleSystemSubTRS.this.getParent();

                // Editable or single-box TRS elements get square corners; otherwise corners are
                // rounded, the width grows by 1, the height grows by 1 in hardware selection, and
                // straight edges 5 and 7 are passed to the rounded-rect helper.
                if (isTRSEditable() || (systemModule.hasModel() && systemModule.getHwModel().isSingleBoxUnit())
                        || (isTRSEditable() && isHWSelectableExternalTRSConnected()) ) {
                    isRound = false;
                } else {
                    isRound = true;

                    width++;
                    height = height + (isHWSelection() ? 1 : 0);

                    firstStraightEdge = 5;

                    secondStraightSegment = 7;
                }
                return Tools.getRoundedRect(ModuleSystemSubTRS.this, xInc, yInc, width, height, isRound, firstStraightEdge,
                        secondStraightSegment);
            }
        };
        setBorder(border);
    }
    
    /**
     * In hardware selection, checks whether this TRS belongs to a rel3 system
     * module and is connected to an external TRS module.
     * 
     * @return true if rel3 TRS module is externally connected
     */
    public boolean isHWSelectableExternalTRSConnected() {
        ModuleSystem systemModule = (ModuleSystem) getParent();

        // Outside hardware selection this is false; inside it the parent must be a rel3 system
        // module and the custom attribute must read "TRUE", ignoring case.
        if (isHWSelectable()) {
            return systemModule.getHwModel().isRel3SystemModule()
                        && "TRUE".equalsIgnoreCase(getHwModel().getCoreEditableModel().getCustomAttributeValue(
                                "ExternalTrsConnected"));
        }
        return false;
    }

    
}

package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.component.ActionID;
import com.nokia.em.bts.common.component.xml.XMLModule;
import com.nokia.em.bts.common.hwmodel.CellGroupModel;
import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.view.GUIMessage;
import com.nokia.em.bts.common.view.properties.PropertiesLabels;
import com.nokia.em.bts.coreasset.configuration.CellGroup;
import com.nokia.em.poseidon.frameworks.i18n.I18n;

import java.awt.geom.Area;
import java.beans.PropertyChangeEvent;
import java.util.Iterator;
import java.util.List;

import javax.swing.Action;
import javax.swing.Icon;

/**
 * Class ModuleCellGroup represents graphical CellGroup in
 * EM. It is GUI representation of CellGroup, which is part of Module. It has only hardware model.
 */
public class ModuleCellGroup extends EqObject {

    private static final long serialVersionUID = 1L;

	private static final String UICLASS_ID = "ModuleCellGroupUI";
	// special percent string
    private static final String PERCENT = I18n.getI18n().getBaseBundle().getString(
    "PropertiesView.Percent");
    // special text for BBCA
    private static final String SYSTEM = I18n.getI18n().getBaseBundle().getString(
            "PropertiesView.System");
    private static final String EXTENSION = I18n.getI18n().getBaseBundle().getString(
    "PropertiesView.Extension");
    
	// is button last
	private boolean myLastButton = false;
	// is button first
	private boolean myFirstButton = false;

	/**
	 * Set cg last.
	 * 
	 * @param value is last
	 */
	public void setLast(boolean value) {
		this.myLastButton = value;
	}

	/**
	 * Set cg first.
	 * 
	 * @param value is first
	 */
	public void setFirst(boolean value) {
		this.myFirstButton = value;
	}

	/**
	 * Get modified clip of component, if cg is first or last. Caller must not change returned value.
	 * 
	 * @return clip of component if first or last, otherwise null
	 */
	@Override
	public Area getClip() {
		Area clip = null;
		// Only end buttons get the cornerless clip; for the others null is returned.
		if (myLastButton || myFirstButton) {
			clip = Tools.getClipCornerless(this);
		}
		return clip;
	}
    
    /**
     * Returns CellGroup found by asking CellGroupModel held by this UIObject.
     * 
     * @return CellGroup of the hardware model.
     */
    @Override
    public CellGroup getModelObject() {
        return (CellGroup) getHwModel().getCAModel();
    }
    
    /**
     * Returns CellGroupModel held by this UIObject.
     *
     * @return CellGroupModel found from this UIObject.
     */
    @Override
    public CellGroupModel getHwModel() {
    	return (CellGroupModel) myHwModel;
    }
    
    /**
     * Returns XMLModule that affects this object.
     *
     * @return XML that can be used to asses graphical characteristics of
     *         this object.
     */
    @Override
    public XMLModule getXML() {
        return (XMLModule) super.getXML();
    }
    
    /**
     * Return this cell group EqRack type value, which is CELLGROUP.
     * 
     * @return rack type value, which is CELLGROUP or null if no parent
     */
    @Override
    public EqRack.Rack getRack() {
        // Without a parent this returns null, so callers must handle null.
        return (getParent() != null ? EqRack.Rack.CELLGROUP : null);
    }
    
    @Override
    public String getUIClassID() {
        return UICLASS_ID;
    }
    
    /**
     * Takes the name from the hardware model and uses it as tool tip.
     */
    @Override
    protected void doUpdateName() {
    	myName = getHwModel().getName();
    	setToolTipText(myName);
    }
    
    /**
     * Convert this object to a string.
     *
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
    	String str = getObjectName();
    return str;
    }

    /**
     * Collects property labels for this ModuleCellGroup. Following are shown:
     * name, local cells, BBCA Requested, BBCA Dedicated, BBCA actual and BBCA module.
     * 
     * @param propLabels
     *            PropertiesLabels where labels are added.
     * 
     */
    @Override
    protected void doGetPropertyLabels(PropertiesLabels propLabels) {
    	// add name
    	String name = getHwModel().getName();
    	// This throws if the model name is null, so the hardware model must always give a non-null
    	// name. An empty name adds no row.
    	if (!name.equals("")) {
    		propLabels.addValue(getResourceString("PropertiesView.CellGroupName_Text"), name);
    	}
        // add local cells and BBCA
        addLocalCellLabels(propLabels);
        addBBCapacityAccess(propLabels);
    }

    /**
     * Returns location header for this ModuleCellGroup, that is Local Cell
     * Group:No.
     * 
     */
    @Override
    protected String doGetPropertyHeader() {
        return format(getResourceString("PropertiesView.LocalCellGroupHeader_Text"),
                String.valueOf(getHwModel().getCellGroupId()));
    }
    
    // --- Implementation of GUIMessage observer -----------------------------

    /**
     * Gets messages from whatever GUIMessage messageStack is registered by the
     * other side of equipment view.
     */
    @Override
    public void doHandleGUIMessage(Object source, GUIMessage message) {
    	// The highlight is refreshed for every message, whatever its type; message types 1, 4 and
    	// 11 also clear the selection.
    	updateHighlightedState();
        switch (message.getMessageType()) {
        case 1:
        case 4:
        case 11:
        	setSelected(false);
        	break;
        default:
        }
        repaint();
    }
    
    /**
     * Destroys this object when its model is destroyed, otherwise refreshes
     * actions and notifies the view.
     */
    @Override
	public void propertyChange(PropertyChangeEvent ev) {
    	super.propertyChange(ev);
        // Other objects' destroy events only cause a return; the object destroys itself only when
        // the event's old value is its own hardware model.
        if (isDestroyEvent(ev)) {
            if (ev.getOldValue() == getHwModel()) {
                destroy();
            }
            return;
        }
    	// Actions are refreshed before the view is notified, so listeners see the current enabled
    	// states.
    	setEnabledActions();
        sendGUIMessage(this, null, 1, 3);
    }

    /**
     * Cell group always exists.
     */
    @Override
	public boolean exists() {
    	return true;
    }

    /**
     * Returns the cell group id, or -1 if there is no model.
     */
    @Override
	public int getNumber() {
    	// Returns -1 when there is no model. doGetObjectName does not guard this case and needs a
    	// model.
    	if (hasModel()) {
    		return getHwModel().getCellGroupId();
    	}
    	return -1;
    }

    /**
     * Returns the cell group id as object name.
     */
    @Override
    public String doGetObjectName() {
        return String.valueOf(getHwModel().getCellGroupId());
    }

    /**
     * Gets presentation icon for Module
     * 
     * @return null
     */
    @Override
    protected Icon doGetIcon() {
        return null;
    }
    
    /**
     * Adds the context help action on detailed demand, nothing when modeless.
     * 
     * @param list
     *            List where the actions are added.
     * @param level
     *            demand level of the actions.
     */
    @Override
    public void getActions(List<Action> list, int level) {
    	if (isModeless()) {
        	return;
        }
        // context help only on detailed demand
        if (level == 2) {
            list.add(getAction(ActionID.EQVIEW_HELP, this));
        }
    }
    
    /**
     * Enable/disable action entries of this object. This is called when the
     * GUI side noticed a change on the model side. Also called after actions
     * have been activated, so we need to adjust their status. Must manipulate
     * value of Action like: <li />
     * <code>myActionEntry.getAction(MyActionIDs.ACTION).setEnabled(true);</code>
     */
    @Override
    protected void setEnabledActions() {
        // Only the action owner may change action states; for any other object this method does
        // nothing.
        if (!isActionOwner()) {
            return;
        }
        // Everything is disabled first, so only help stays enabled afterwards.
        disableActions();
        // context help, which is always enabled
        getAction(ActionID.EQVIEW_HELP).setEnabled(true);
        if (isModeless() || isDisconnected() || isDead()) {
        } else {
        }
    }

    @Override
    public Object accept(Visitor visitor, int level, Object par) {
    	return visitor.visit(this, level, par);
    }

    /**
     * Returns requested capacity access value for this ModuleCellGroup
     * 
     * @return requested value as text. Returned null, if value is not defined.
     */
    protected String getBBCARequested() {
        Integer requested = getHwModel().getBBCapacityRequestedAccess();
        if (requested == null) {
            return null;
        }
        // A requested value of zero is shown as the fixed-access text, not as "0 %". Dedicated and
        // actual values have no such special case.
        if (requested.intValue() == 0) {
            return getResourceString("PropertiesView.Fixed");
        }
        return "" + requested + " " + PERCENT;
    }

    /**
     * Returns dedicated capacity access value for this ModuleCellGroup
     * 
     * @return dedicated value as text. Returned null, if value is not defined.
     */
    protected String getBBCADedicated() {
        Integer dedicated = getHwModel().getBBCapacityDedicatedAccess();
        if (dedicated == null) {
            return null;
        }
        return "" + dedicated + " " + PERCENT;
    }

    /**
     * Returns actual capacity access value for this ModuleCellGroup
     * 
     * @return actual value as text. Returned null, if value is not defined.
     */
    protected String getBBCAActual() {
        Integer actual = getHwModel().getBBCapacityActualAccess();
        if (actual == null) {
            return null;
        }
        return "" + actual + " " + PERCENT;
    }

    /**
     * Returns BBCA access info for module access.
     * 
     * @return string stating module access: system, extension or both.
     */
    protected String getBBCAModule() {
        // Returns an empty string, never null, when neither access flag is set. When both are set,
        // the result is the system text, then ", ", then the extension text.
        String retVal = "";
        boolean system = getHwModel().isAccessFromMSM();
        boolean extension = getHwModel().isAccessFromESM();
        if (system) {
            retVal += SYSTEM;
        }
        if (extension) {
            if (system) {
                retVal += ", ";
            }
            retVal += EXTENSION;
        }
        return retVal;
    }

    /**
     * Adds all local cells in this CellGroup to properties list, three cells
     * per line.
     * 
     * @param propLabels
     *            PropertiesLabels where labels are added.
     */
    protected void addLocalCellLabels(PropertiesLabels propLabels) {
        String localString = "";
        String separator = "";
        int count = 0;
        int border = 2;
        boolean first = false;
        Iterator<CellModel> iter = getHwModel().getCells().iterator();
        while (iter.hasNext()) {
            String cellId = String.valueOf((iter.next()).getCellId());
            // Cells 0, 1 and 2 get ", " and the third one flushes the line; then the flush index
            // moves to 5, 8, and so on, so each line holds three ids. Example: ids 7,8,9,10 give
            // "7, 8, " then "10" plus the empty separator.
            localString += cellId + ((count < border) ? ", " : separator);
            if (count == border) {
                // Only the first line gets the "Local cells" label; later lines are added with an
                // empty label, so they read as a continuation.
                propLabels.addValue(getLocalCellText(first), localString);
                first = true;
                localString = "";
                border += 3;
            }
            count++;
        }
        if (!localString.isEmpty()) {
            // Drops the trailing ", " left by the last cell, for example "10, 11, " becomes "10,
            // 11". This assumes the last appended text ended with ", ", so a leftover line must
            // have fewer than three cells.
            String str = localString.substring(0, localString.length() - 2);
            propLabels.addValue(getLocalCellText(first), str);
        }
    }

    private String getLocalCellText(boolean first) {
        String retVal = "";
        if (!first) {
            retVal = getResourceString("PropertiesView.LocalCells_Text");
        }
        return retVal;
    }

    /**
     * Adds all BBCAs that exists in this ModuleCellGroup to
     * PropertiesLabels list
     * 
     * @param propLabels
     *            PropertiesLabels where labels are added
     */
    protected void addBBCapacityAccess(PropertiesLabels propLabels) {
        // All the rows share the "BBCA" group key, so they appear under one title. Values may be
        // null when the model does not define them.
        propLabels.addTitle("BBCA", getResourceString("PropertiesView.BBCapacityAccess"));
        propLabels.addValue("BBCA", getResourceString("PropertiesView.Requested"),
                getBBCARequested());
        propLabels.addValue("BBCA", getResourceString("PropertiesView.Dedicated"),
                getBBCADedicated());
        propLabels.addValue("BBCA", getResourceString("PropertiesView.Actual"), getBBCAActual());
        propLabels.addValue("BBCA", getResourceString("PropertiesView.Module"), getBBCAModule());
    }
}

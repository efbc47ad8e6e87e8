package com.nokia.em.arieltrs.gui.siteinfo;

import com.nokia.em.arieltrs.gui.main.CommissioningStateEvent;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.sitemgr.services.commission.ParameterLevel;
import com.nokia.em.sitemgr.services.siteinfo.AppSpecificNode;

import java.beans.PropertyChangeEvent;
import java.util.List;

/**
 * This is the controller contract for the site information view, covering collection, progress and
 * commissioning events.
 */
public interface SiteInfoDataController
{

	/**
	 * Implements the method of PropertyChangeListener interface, specifying the
	 * change of property that has just occurred.
	 *
	 * @param event an event telling us which property has changed and info about 
	 * the state change.
	 */
	public abstract void propertyChange(PropertyChangeEvent event);

	/**
	 * Returns the application specific nodes.
	 */
	public abstract AppSpecificNode[] getSpecificNodes();

	/**
	 * Stops the ongoing information collection.
	 */
	public abstract void stopCollection();

	/** Collects information for specified node.
	 * 
	 * @param aMonitorNodes Array of, for node monitoring information for,
	 * collected node names
	 */
	public abstract void collectInfo(String[] aMonitorNodes);

    /**
     * Handler that gets called whenever operation gets updated.
     *
     */
    public abstract void operationUpdated( PProgressEvent aEvent );

    /**
     * Handler that gets called whenever operation gets completed.
     *
     */
    public abstract void operationCompleted( PProgressEvent aEvent );

    /**
     * This is called when the commissioning state changes.
     */
    public abstract void commissioningStateChanged(CommissioningStateEvent aEvent);

    /**
     * Returns the commissioning parameters for the given level.
     */
    public abstract List<PAbstractNode> getCommissioningParameters(ParameterLevel aLevel);

} // interface SiteInfoDataController

package com.nokia.em.bts.trs.model.dcn;

import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.cesopsn.CesModelGroup;

import java.util.Map;

/**
 * Defines the quality of service model object.
 *
 */
public interface QualityOfService
	extends ModelObject
{

	/**
	 * Get all DSCP entries.
	 * 
	 * @return All DSCP entries.
	 */
	public Map<Integer, DscpEntry> getDscpEntries();

	
	/**
	 * Get the DSCP values for a given DSCP value.
	 * 
	 * @param dscp The value of the DSCP for which the entry is asked for.
	 * 
	 * @return The DSCP entry of the value.
	 */
	public DscpEntry getDscpEntry( Integer dscp );


	/**
	 * Get all Per Hop Behaviors entries.
	 * 
	 * @return All Per Hop Behaviors entries.
	 */
	public Map<PhbEntry.PerHopBehaviour, PhbEntry> getPhbEntries();

	
	/**
	 * Get the entry for a given Per Hop Behavior.
	 * 
	 * @param phb The value of the Per Hop Behavior.
	 * 
	 * @return The entry for the Per Hop Behavior.
	 */
	public PhbEntry getPhbEntry( PhbEntry.PerHopBehaviour phb );


	/**
	 * Get all traffic type entries.
	 * 
	 * @return All traffic type entries.
	 */
	public Map<TrafficTypeEntry.TrafficType, TrafficTypeEntry> getTrafficTypeEntries();

	
	/**
	 * Get the entry for a given traffic type.
	 * 
	 * @param trafficType The traffic type value.
	 * 
	 * @return The entry for the type.
	 * @see TrafficTypeEntry.TrafficType
	 */
	public TrafficTypeEntry getTrafficTypeEntry( TrafficTypeEntry.TrafficType trafficType );

	
	/**
	 * Restore all DSCP entries to default values.
	 */
	public void restoreLnDefaultDscpEntryValues();
	
	/**
	 * Restore all Traffic Type entries to default values for a new QoS.
	 */
	public void restoreLnDefaultTrafficTypeSettingsForNewQos();
	
	/**
	 * Restore all weight value for all queues to default.
	 */
	public void restoreDefaultQueueWeights();
	
	/**
	 * Restore all Traffic Type entries to default values.
	 */
	public void restoreLnDefaultTrafficTypeSettings();
	
	/**
	 * Restore all Traffic Type entries to the Wn default values.
	 */
	public void restoreWnDefaultTrafficTypeSettings();

	/**
	 * Check if a given DSCP value is used for CES packets.
	 * 
	 * @param dscp The DSCP value to look for.
	 * 
	 * @return True if the value is already used for CES packets,
	 * 	false if not.
	 */
	public boolean containsDscpValueForCes( int dscp );

	/**
	 * Check if any pseudowire uses a DSCP value.
	 * 
	 * @param cesGroup Used for getting pseudowires needing DSCP.
	 * @return True if any of the DSCP values is used by a pseudowire.
	 */
	public boolean containsPwDscp( CesModelGroup cesGroup );

}

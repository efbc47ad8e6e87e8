/*
 * Gives every SnapshotListener callback an empty body, so a subclass overrides only the
 * notifications it needs.
 */
package com.nokia.em.bts.rp.master.snapshot;

public abstract class SnapshotAdapter
implements SnapshotListener
{
	/**
	 * Static, so one flag is shared by all instances; no method here reads it.
	 */
	static public boolean enabled;
	
 	@Override
	public void onProperty(String name, String value)
	{
		
	}
	
	@Override
	public void onChange(Snapshot snapshot)
	{
		
	}
	
	@Override
	public void onEvent(Snapshot snapshot)
	{
		
	}
	
	@Override
	public void onRangeChanged(String name, int from, int to, boolean changedValue)
	{
		
	}

	@Override
	public void onStatusChanged(String name, int count, boolean changedValue)
	{
		
	}
}

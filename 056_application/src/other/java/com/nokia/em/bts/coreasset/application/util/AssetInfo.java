/*
 * A mutable holder for one asset's details: a name with an optional display name, a location and
 * description fixed at construction, and a level, priority, release and active, visible, connected
 * and ready flags set afterwards through setters. No member validates its input. Only
 * getDisplayName reads another field, falling back to the name. UpdateChecker.parseInfo builds an
 * empty instance and fills it from a parsed response.
 */
package com.nokia.em.bts.coreasset.application.util;

public class AssetInfo
{
	/**
	 * The no-argument form leaves name, location, description and release null, level and priority
	 * 0, visible true and the remaining flags false.
	 */
	public AssetInfo()
	{
	}
	
	public AssetInfo(String name)
	{
		this.name = name;
	}

	public AssetInfo(String name, String location, String description)
	{
		this.name = name;
		this.location = location;
		this.description = description;
	}
	
	/**
	 * The only constructor that sets priority; the other forms leave it at 0 until setPriority is
	 * called.
	 */
	public AssetInfo(String name, String location, String description, int priority)
	{
		this.name = name;
		this.location = location;
		this.description = description;
		this.priority = priority;
	}
	
	public String getName()
	{
		return name;
	}
	
	public void setName(String name)
	{
		this.name = name;
	}

	public void setDisplayName(String displayName)
	{
		this.displayName = displayName;
	}
	
	/**
	 * For example, with name "A" and no display name set, this returns "A". Setting the display
	 * name back to null restores that fallback, while a non-null display name is returned as
	 * given.
	 */
	public String getDisplayName()
	{
		return (displayName == null) ? name : displayName;
	}
	
	public String getLocation()
	{
		return location;
	}
	
	public String getDescription()
	{
		return description;
	}
	
	/**
	 * Level is stored as given, with no range check, and nothing in this class reads it besides
	 * getLevel.
	 */
	public void setLevel(int level)
	{
		this.level = level;
	}
	
	public int getLevel()
	{
		return level;
	}

	public void setActive(boolean active)
	{
		this.active = active;
	}
	
	public boolean isActive()
	{
		return active;
	}
	
	public void setVisible(boolean visible)
	{
		this.visible = visible;
	}
	
	public boolean isVisible()
	{
		return visible;
	}
	
	public int getPriority()
	{
		return priority;
	}
	
	public void setPriority(int priority)
	{
		this.priority = priority;
	}
	
	public void setConnected(boolean connected)
	{
		this.connected = connected;
	}
	
	public boolean isConnected()
	{
		return connected;
	}
	
	public boolean isReady()
	{
		return ready;
	}
	
	public void setReady(boolean ready)
	{
		this.ready = ready;
	}

	public void setRelease(String release)
	{
		this.release = release;
	}
	
	public String getRelease()
	{
		return release;
	}

	/**
	 * Asset name.
	 */
	private String name;
	
	/**
	 * Display name; the asset name is used when not set.
	 */
	private String displayName = null;
	
	/**
	 * Asset location.
	 */
	private String location;
	
	/**
	 * Asset description
	 */
	private String description;
	
	/**
	 * Asset level.
	 */
	private int level = 0;
	
	/**
	 * Asset is active or not
	 */
	private boolean active = false;

	/**
	 * Is asset visible, default is true.
	 */
	private boolean visible = true;
	
	/**
	 * Asset priority
	 */
	private int priority;
	
	/**
	 * Mode constants.
	 */
	public static final int MODE_PRIMARY = 0;
	public static final int MODE_SECONDARY = 1;
	
	/**
	 * Connected flag.
	 */
	private boolean connected = false;
	
	/**
	 * Ready flag.
	 */
	private boolean ready = false;
	
	/**
	 * Asset release.
	 */
	private String release;
}

package com.nokia.em.bts.coreasset.application.util;

import com.nokia.em.bts.coreasset.configuration.Site;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Description of the BTS behind a tool's connection: its kind, the type tags reported for it,
 * the state it is in, its release (id) and further reported properties. It only holds what the
 * connection and the hardware model report; nothing is derived from a table of its own.
 * BtsTypeChecks reads the kind and the tags, single tools read the state, the id and the
 * properties.
 */
public class CellDescriptor {

	/**
	 * The kinds of network element a tool can be connected to.
	 */
	public enum CellKind {
		/**
		 * Set only by setKind; both constructors leave the kind null.
		 */
		BTS, WLBTS, LTEBTS, TDLTEBTS, BTSSC, TDBTSSC, FLAPBTS, TLAPBTS, FLCBTS, TLCBTS
	}

	/**
	 * Type tags that can be reported for a BTS (see BtsTypeChecks).
	 */
	public static final int TYPE_1 = 1;
	public static final int TYPE_2 = 2;
	public static final int TYPE_3 = 3;
	public static final int TYPE_4 = 4;
	public static final int TYPE_5 = 5;
	public static final int TYPE_6 = 6;
	public static final int TYPE_7 = 7;
	public static final int TYPE_8 = 8;
	public static final int TYPE_9 = 9;
	public static final int TYPE_10 = 10;
	public static final int TYPE_11 = 11;
	public static final int TYPE_12 = 12;
	public static final int TYPE_13 = 13;
	public static final int TYPE_14 = 14;
	public static final int TYPE_15 = 15;
	public static final int TYPE_16 = 16;
	public static final int TYPE_17 = 17;
	public static final int TYPE_18 = 18;
	public static final int TYPE_19 = 19;
	public static final int TYPE_20 = 20;
	public static final int TYPE_21 = 21;
	public static final int TYPE_22 = 22;
	public static final int TYPE_23 = 23;
	public static final int TYPE_24 = 24;
	public static final int TYPE_25 = 25;

	/**
	 * States of the BTS, as the hardware model reports them (the codes that
	 * ToolBase.getOperationalStateText names): disabled is an operational state, blocked and the
	 * deferred block (locked) are blocking states, resetting (busy) is an operational state.
	 */
	public static final int DISABLED = 28;
	public static final int BLOCKED = 55;
	public static final int BUSY = 58;
	public static final int LOCKED = 62;

	private CellKind myKind;
	private String myId;
	/**
	 * Sets, so adding the same tag or status twice keeps a single entry.
	 */
	private final Set<Integer> myTags = new HashSet<Integer>();
	private final Set<Integer> myStatuses = new HashSet<Integer>();
	private final Map<String, Object> myProperties = new HashMap<String, Object>();

	/**
	 * Leaves the kind and id null and the tags, statuses and properties empty; all are filled
	 * through the setters.
	 */
	public CellDescriptor() {
	}

	/**
	 * Describes the BTS from its hardware model and its release: the site's operational and
	 * blocking state are its statuses, the release is its id. Without a site no status is known.
	 */
	public CellDescriptor(final Site site, final String releaseVersion) {
		// The release is taken even without a site, so the id can be known while no status is.
		myId = releaseVersion;
		if (site != null) {
			// Both states go into one set, so hasStatus cannot tell which of the two a code came
			// from.
			myStatuses.add(site.getOperationalState());
			myStatuses.add(site.getBlockingState());
		}
	}

	public CellKind getKind() {
		return myKind;
	}

	public void setKind(final CellKind kind) {
		myKind = kind;
	}

	/**
	 * @return The release of the BTS, null if none was reported.
	 */
	public String getId() {
		return myId;
	}

	public void setId(final String id) {
		myId = id;
	}

	/**
	 * Returns the live map, not a copy; callers add properties through it.
	 */
	public Map<String, Object> getProperties() {
		return myProperties;
	}

	public void addTag(final int tag) {
		myTags.add(tag);
	}

	/**
	 * Tells whether the tag was reported for the BTS.
	 */
	public boolean hasTag(final int tag) {
		return myTags.contains(tag);
	}

	/**
	 * Extra statuses join the same set as the site's two states.
	 */
	public void addStatus(final int status) {
		myStatuses.add(status);
	}

	/**
	 * False for every code when there is no site and addStatus was never called.
	 */
	public boolean hasStatus(final int status) {
		return myStatuses.contains(status);
	}
}

/*
 * Holds one asset's description: name, type, location, label, version, state, owner, float x/y
 * offsets and rotation, plus a child vector and a listener vector. The public constructor or the
 * protected setters fill the fields, and the getters expose them through the Asset interface.
 * toHashtable flattens six fields into a table keyed by entries of the static strings array.
 * Equality and hashing rest only on the seven string fields.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.util.Hashtable;
import java.util.Vector;

public class AssetInfo implements Asset {

	public AssetInfo() {
	}

	public AssetInfo(
		String assetName,
		String assetType,
		String location,
		float xOffset,
		float yOffset,
		String label) {

		this.assetName = assetName;
		this.assetType = assetType;
		this.location = location;
		this.xOffset = xOffset;
		this.yOffset = yOffset;
		this.label = label;

	}

	/**
	 * Builds a new table on each call. Offsets are stored as tenths truncated toward zero, so
	 * 1.25f becomes 12 and -0.37f becomes -3. Version, state, owner, rotation and children are
	 * left out. Hashtable rejects null values, so a null name, type, location or label makes put
	 * throw.
	 */
	protected Hashtable toHashtable() {

		Hashtable h = new Hashtable();
		h.put(strings[4], assetName);
		h.put(strings[5], assetType);
		h.put(strings[2], location);
		h.put(strings[1], new Integer((int) (xOffset * 10)));
		h.put(strings[3], new Integer((int) (yOffset * 10)));
		h.put(strings[0], label);

		return h;
	}

	@Override
	public void removeListener(AssetListener l) {
		// Vector.remove(Object) drops only the first matching entry, so a listener added twice
		// stays registered once.
		listeners.remove(l);
	}

	@Override
	public void addListener(AssetListener l) {
		listeners.add(l);
	}

	@Override
	public Vector getChildren() {
		// Returns the live vector rather than a copy, so a caller that edits it changes this
		// asset's children.
		return this.children;
	}

	@Override
	public String getVersion() {
		return this.version;
	}

	@Override
	public String getOwner() {
		return this.owner;
	}

	@Override
	public String getState() {
		return this.state;
	}

	@Override
	public String getAssetName() {
		return this.assetName;
	}

	@Override
	public String getAssetType() {
		return this.assetType;
	}

	@Override
	public String getLocation() {
		return this.location;
	}

	@Override
	public float getXOffset() {
		return this.xOffset;
	}

	@Override
	public float getYOffset() {
		return this.yOffset;
	}

	@Override
	public String getLabel() {
		return this.label;
	}

	@Override
	public float getRotation() {
		return this.rotation;
	}

	/**
	 * Two assets are equal when all seven string fields match, with nulls compared safely.
	 * Offsets, rotation, children and listeners are ignored, so assets that differ only in
	 * position compare equal.
	 */
	@Override
	public boolean equals(Object obj) {

		if (this == obj)
			return true;
		if (!(obj instanceof AssetInfo))
			return false;

		AssetInfo asset = (AssetInfo) obj;

		if (assetName != null ? !assetName.equals(asset.assetName) : asset.assetName != null)
			return false;
		if (version != null ? !version.equals(asset.version) : asset.version != null)
			return false;
		if (assetType != null ? !assetType.equals(asset.assetType) : asset.assetType != null)
			return false;
		if (state != null ? !state.equals(asset.state) : asset.state != null)
			return false;
		if (label != null ? !label.equals(asset.label) : asset.label != null)
			return false;
		if (location != null ? !location.equals(asset.location) : asset.location != null)
			return false;
		if (owner != null ? !owner.equals(asset.owner) : asset.owner != null)
			return false;

		return true;
	}

	/**
	 * Combines the same seven fields that equals uses, with multiplier 29, so equal assets get
	 * equal hashes. A null field contributes 0.
	 */
	@Override
	public int hashCode() {

		int result;

		result = (assetName != null ? assetName.hashCode() : 0);
		result = 29 * result + (assetType != null ? assetType.hashCode() : 0);
		result = 29 * result + (version != null ? version.hashCode() : 0);
		result = 29 * result + (location != null ? location.hashCode() : 0);
		result = 29 * result + (state != null ? state.hashCode() : 0);
		result = 29 * result + (owner != null ? owner.hashCode() : 0);
		result = 29 * result + (label != null ? label.hashCode() : 0);
		return result;
	}

	protected void setRotation(float rotation) {
		this.rotation = rotation;
	}

	protected void setAssetName(String assetName) {
		this.assetName = assetName;
	}

	protected void setAssetType(String assetType) {
		this.assetType = assetType;
	}

	protected void setVersion(String version) {
		this.version = version;
	}

	protected void setLocation(String location) {
		this.location = location;
	}

	protected void setState(String state) {
		this.state = state;
	}

	/**
	 * Takes an int, which widens to float, so fractional offsets come in only through the
	 * constructor.
	 */
	protected void setXOffset(int xOffset) {
		this.xOffset = xOffset;
	}

	protected void setYOffset(int yOffset) {
		this.yOffset = yOffset;
	}

	protected void setLabel(String label) {
		this.label = label;
	}

	protected void setChildren(Vector children) {
		this.children = children;
	}

	/**
	 * Fields start as empty strings, zero or empty vectors, so a default-constructed asset returns
	 * non-null values from every getter and toHashtable can store them.
	 */
	private String assetName = "";
	private String assetType = "";
	private String version = "";
	private String location = "";
	private float xOffset = 0.0f;
	private float yOffset = 0.0f;
	private float rotation = 0.0f;
	private Vector children = new Vector();
	private String state = "";
	private String owner = "";
	private String label = "";
	private Vector listeners = new Vector();
	
	/**
	 * Table keys used by toHashtable, filled once in the static initializer before any instance
	 * exists.
	 */
	private static final String[] strings;

	static {
		String[] s = new String[6];
		s[0] = decode("");
		s[1] = decode("");
		s[2] = decode("");
		s[3] = decode("");
		s[4] = decode("");
		s[5] = decode("");
		strings = s;
	}

	// strings are stored XOR-masked with a repeating five-value key
	private static String decode(String masked) {
		char[] chars = masked.toCharArray();
		for (int n = 0; n < chars.length; n++) {
			int mask;
			switch (n % 5) {
				case 0:
					mask = 109;
					break;
				case 1:
					mask = 121;
					break;
				case 2:
					mask = 41;
					break;
				case 3:
					mask = 11;
					break;
				default:
					mask = 64;
					break;
			}
			chars[n] = (char) (chars[n] ^ mask);
		}
		// Each position n is masked by the value picked from n % 5. Interning makes equal results
		// share one String instance.
		return new String(chars).intern();
	}

}

/*
 * Holds the descriptive fields of one service, such as name, host, type, position, weight, status
 * and child entries. The getters serve the ServiceDescriptor interface, and the protected setters
 * let code in this package fill an instance. toTable flattens the core fields into a Hashtable
 * with integer coordinates. equals and hashCode compare only the string fields, so two services at
 * different positions or with different children count as equal.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Simple bean for describing services.
 */
public class ServiceInfo implements ServiceDescriptor {
	@Override
	public void removeListener(ChangeListener listener) {
		// Listeners are only stored here and this class fires no events to them.
		listeners.remove(listener);
	}

	@Override
	public void addListener(ChangeListener listener) {
		listeners.add(listener);
	}

	@Override
	public Vector getChildren() {
		// The stored Vector itself is returned, so changes a caller makes to it change this
		// service's children.
		return children;
	}

	@Override
	public String getLabel() {
		return label;
	}

	@Override
	public String getExtra() {
		return extra;
	}

	@Override
	public String getVersion() {
		return version;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getHost() {
		return host;
	}

	@Override
	public String getType() {
		return type;
	}

	@Override
	public float getX() {
		return x;
	}

	@Override
	public float getY() {
		return y;
	}

	@Override
	public float getWeight() {
		return weight;
	}

	@Override
	public String getStatus() {
		return status;
	}

	public ServiceInfo() {
	}

	/**
	 * label, version and extra keep their empty-string defaults and weight stays 0.
	 */
	public ServiceInfo(String name, String host, String type, float x, float y,
			String status) {
		this.name = name;
		this.host = host;
		this.type = type;
		this.x = x;
		this.y = y;
		this.status = status;
	}

	/**
	 * 
	 * Returns instance of this class as a hash table object <br/>
	 * with name, host, type, coordinates scaled by ten and status of the service.
	 */
	protected Hashtable toTable() {
		// Hashtable rejects null values, so put throws NullPointerException if any of these six
		// fields has been set to null.
		final Hashtable svc = new Hashtable();
		svc.put(strings[5], name);
		svc.put(strings[1], host);
		svc.put(strings[2], type);
		// Coordinates are multiplied by ten and truncated toward zero: x = 2.37f is stored as 23,
		// and -0.05f as 0.
		svc.put(strings[3], (int) (x * 10));
		svc.put(strings[0], (int) (y * 10));
		svc.put(strings[4], status);

		return svc;
	}

	protected void setWeight(float weight) {
		this.weight = weight;
	}

	protected void setName(String name) {
		this.name = name;
	}

	protected void setHost(String host) {
		this.host = host;
	}

	protected void setLabel(String label) {
		this.label = label;
	}

	protected void setType(String type) {
		this.type = type;
	}

	protected void setVersion(String version) {
		this.version = version;
	}

	/**
	 * The setters take whole numbers, while toTable still scales by ten: setX(4) produces 40 in
	 * the table.
	 */
	protected void setX(int x) {
		this.x = (float) x;
	}

	protected void setY(int y) {
		this.y = (float) y;
	}

	protected void setStatus(String status) {
		this.status = status;
	}

	protected void setChildren(Vector children) {
		this.children = children;
	}

	private String name = "";
	private String host = "";
	private String label = "";
	private String type = "";
	private float x = 0.0f;
	private float y = 0.0f;
	private float weight = 0.0f;
	private Vector children = new Vector();
	private String version = "";
	private String extra = "";
	private String status = "";
	private Vector listeners = new Vector();

	@Override
	public boolean equals(Object ob) {
		if (this == ob)
			return true;
		if (!(ob instanceof ServiceInfo))
			return false;
		final ServiceInfo si = (ServiceInfo) ob;
		// Each field comparison treats two nulls as equal, which matters only after a setter has
		// been given null.
		if (name != null ? !name.equals(si.name) : si.name != null)
			return false;
		if (label != null ? !label.equals(si.label) : si.label != null)
			return false;
		if (host != null ? !host.equals(si.host) : si.host != null)
			return false;
		if (version != null ? !version.equals(si.version) : si.version != null)
			return false;
		if (status != null ? !status.equals(si.status) : si.status != null)
			return false;
		if (type != null ? !type.equals(si.type) : si.type != null)
			return false;
		if (extra != null ? !extra.equals(si.extra) : si.extra != null)
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		// The hash is built over the same seven string fields that equals compares, with a
		// multiplier of 29, so equal objects get equal hash codes.
		int hc = 0;
		hc = 29 * hc + (name != null ? name.hashCode() : 0);
		hc = 29 * hc + (host != null ? host.hashCode() : 0);
		hc = 29 * hc + (label != null ? label.hashCode() : 0);
		hc = 29 * hc + (type != null ? type.hashCode() : 0);
		hc = 29 * hc + (version != null ? version.hashCode() : 0);
		hc = 29 * hc + (extra != null ? extra.hashCode() : 0);
		hc = 29 * hc + (status != null ? status.hashCode() : 0);
		return hc;
	}

	/***************************************************************************
	 * Encoded string constants, decoded on class initialization.
	 */
	private final static String[] strings;

	/* Initializer. */
	static {
		final String[] svc = { "", "", "", "", "", "" };
		for (int k = 0; k < svc.length; k++) {
			final char[] c = svc[k].toCharArray();
			for (int i = 0; i < c.length; i++) {
				// The mask here differs from the one used by the other classes' string tables.
				c[i] = (char) (c[i] ^ ((i % 5) == 0 ? 0x65 : (i % 5) == 1
						? 0x4a : (i % 5) == 2 ? 0x47 : (i % 5) == 3 ? 0x65 : 0x49));
			}
			svc[k] = new String(c).intern();
		}
		strings = svc;
	}

}

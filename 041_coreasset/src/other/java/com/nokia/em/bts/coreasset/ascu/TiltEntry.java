package com.nokia.em.bts.coreasset.ascu;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The TiltEntry class represent a Tilt service entry.
 */
public class TiltEntry implements TiltElement {

    /**
     * Builds an empty TiltEntry.
     */
	public TiltEntry() {
	}
	
    /**
     * Builds a TiltEntry with the specified attributes.
     */	
	public TiltEntry(String name, String title, String address, float tiltAngle, float tiltOffset, String note) {
		this.name = name;
		this.title = title;
		this.address = address;
		this.tiltAngle = tiltAngle;
		this.tiltOffset = tiltOffset;
		this.note = note;
	}

    /**
     * Return this Tilt service entry as a Hashtable.
     */	
	protected Hashtable toHashtable() {
		
		Hashtable table = new Hashtable();
		
		table.put(STRINGS[0],name);
		table.put(STRINGS[4],title);
		table.put(STRINGS[2],address);
		table.put(STRINGS[5],(int)(tiltAngle*10));
		table.put(STRINGS[3],(int)(tiltOffset*10));
		table.put(STRINGS[1],note);
		
		return table;
	}

    /**
     * Sets the weight attribute for this tilt service entry.
     */
	protected void setWeight(float weight) {
		this.weight = weight;
	}
	
    /**
     * Sets the name attribute for this tilt service entry.
     */
	protected void setName(String name) {
		this.name = name;
	}
	
    /**
     * Sets the title attribute for this tilt service entry.
     */
	protected void setTitle(String title) {
		this.title = title;
	}
	
    /**
     * Sets the description attribute for this tilt service entry.
     */
	protected void setDescription(String description) {
		this.description = description;
	}
	
    /**
     * Sets the address attribute for this tilt service entry.
     */
	protected void setAddress(String address) {
		this.address = address;
	}
	
    /**
     * Sets the code attribute for this tilt service entry.
     */
	protected void setCode(String code) {
		this.code = code;
	}
	
    /**
     * Sets the tiltAngle attribute for this tilt service entry.
     */
	protected void setTiltAngle(int angle) {
		tiltAngle = angle;
	}
	
    /**
     * Sets the tiltOffset attribute for this tilt service entry.
     */
	protected void setTiltOffset(int offset) {
		tiltOffset = offset;
	}

    /**
     * Sets the note attribute for this tilt service entry.
     */
	protected void setNote(String note) {
		this.note = note;
	}
	
    /**
     * Sets the list of items for this tilt service entry.
     */
	protected void setItems(Vector itemList) {
		items = itemList;
	}

	/* (non-Javadoc)
	 * @see com.nokia.em.bts.coreasset.ascu.TiltElement#removeListener(com.nokia.em.bts.coreasset.ascu.EntryListener)
	 */
	@Override
	public void removeListener(EntryListener listener) {
		listeners.remove(listener);
	}

	/* (non-Javadoc)
	 * @see com.nokia.em.bts.coreasset.ascu.TiltElement#addListener(com.nokia.em.bts.coreasset.ascu.EntryListener)
	 */
	@Override
	public void addListener(EntryListener listener) {
		listeners.add(listener);
	}
	
	/* (non-Javadoc)
	 * @see com.nokia.em.bts.coreasset.ascu.TiltElement#getItems()
	 */
	@Override
	public Vector getItems() {
		return items;
	}
	
	/* (non-Javadoc)
	 * @see com.nokia.em.bts.coreasset.ascu.TiltElement#getAddress()
	 */
	@Override
	public String getAddress() {
		return address;
	}

	/* (non-Javadoc)
	 * @see com.nokia.em.bts.coreasset.ascu.TiltElement#getDisplayName()
	 */
	@Override
	public String getDisplayName() {
		return displayName;
	}

	/* (non-Javadoc)
	 * @see com.nokia.em.bts.coreasset.ascu.TiltElement#getCode()
	 */
	@Override
	public String getCode() {
		return code;
	}

	/* (non-Javadoc)
	 * @see com.nokia.em.bts.coreasset.ascu.TiltElement#getName()
	 */
	@Override
	public String getName() {
		return name;
	}

	/* (non-Javadoc)
	 * @see com.nokia.em.bts.coreasset.ascu.TiltElement#getTitle()
	 */
	@Override
	public String getTitle() {
		return title;
	}
	
	/* (non-Javadoc)
	 * @see com.nokia.em.bts.coreasset.ascu.TiltElement#getDescription()
	 */
	@Override
	public String getDescription() {
		return description;
	}
	
	/* (non-Javadoc)
	 * @see com.nokia.em.bts.coreasset.ascu.TiltElement#getTiltAngle()
	 */
	@Override
	public float getTiltAngle() {
		return tiltAngle;
	}

	/* (non-Javadoc)
	 * @see com.nokia.em.bts.coreasset.ascu.TiltElement#getTiltOffset()
	 */
	@Override
	public float getTiltOffset() {
		return tiltOffset;
	}	

	/**
	 * Note method for this entry
	 * @return String note
	 */
	@Override
	public String getNote() {
		return note;
	}	
	
	/* (non-Javadoc)
	 * @see com.nokia.em.bts.coreasset.ascu.TiltElement#getWeight()
	 */
	@Override
	public float getWeight() {
		return weight;
	}


    /**
     * Returns true if this TiltEntry and the specified TiltEntry are equal.
     */
	@Override
	public boolean equals(Object rhs) {
		if (this == rhs) return true;
		if (!(rhs instanceof TiltEntry)) return false;
		TiltEntry that = (TiltEntry) rhs;
		if (this.name != null ? !this.name.equals(that.name) : that.name != null) return false;
		if (this.description != null ? !this.description.equals(that.description) : that.description != null) return false;
		if (this.title != null ? !this.title.equals(that.title) : that.title != null) return false;
		if (this.code != null ? !this.code.equals(that.code) : that.code != null) return false;
		if (this.note != null ? !this.note.equals(that.note) : that.note != null) return false;
		if (this.address != null ? !this.address.equals(that.address) : that.address != null) return false;
		if (this.displayName != null ? !this.displayName.equals(that.displayName) : that.displayName != null) return false;

		return true;
	}

    /**
     * Returns hashcode for this TiltEntry object.
     */
	@Override
	public int hashCode() {
		int result = 0;
		result = 29 * result + (name != null ? name.hashCode() : 0);
		result = 29 * result + (title != null ? title.hashCode() : 0);
		result = 29 * result + (description != null ? description.hashCode() : 0);
		result = 29 * result + (address != null ? address.hashCode() : 0);
		result = 29 * result + (code != null ? code.hashCode() : 0);
		result = 29 * result + (displayName != null ? displayName.hashCode() : 0);
		result = 29 * result + (note != null ? note.hashCode() : 0);
		return result;
	}
	
	/** This element name */
	private String name = "";

	/** This element title */
	private String title = "";
	
	/** This element description */
	private String description = "";
	
	/** This element address */
	private String address = "";
	
	/** This element tilt angle */
	private float tiltAngle = 0f;
	
	/** This element tilt offset */
	private float tiltOffset = 0f;
	
	/** This element weight */
	private float weight = 0f;
	
	/** List of items belonging to this element */
	private Vector items = new Vector();

	/** This element code */
	private String code = "";
		
	/** This element display name */
	private String displayName = "";

	/** This element note */
	private String note = "";
	
	/** Listeners */
	private Vector listeners = new Vector();
	
	private static final String[] STRINGS;

	/* The strings are stored XOR-encoded with a five-value key */
	static {
		String[] encoded = { "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for(int idx=0;idx<encoded.length;idx++) {
			char[] chars = encoded[idx].toCharArray();
			if(chars.length <= 1) {
				chars[0] ^= 44;
			}else {
				for(int pos=0;pos<chars.length;pos++) {
					int key;
					switch(pos % 5) {
						case 0:
							key = 44;
							break;
						case 1:
							key = 127;
							break;
						case 2:
							key = 26;
							break;
						case 3:
							key = 19;
							break;
						default:
							key = 50;
							break;
					}
					chars[pos] ^= key;
				}
			}
			decoded[idx] = new String(chars).intern();
		}
		STRINGS = decoded;
	}
}

/*
 * Holds ten strings describing where an alarm comes from, such as vendor, product and release, in
 * mutable fields with plain getters and setters. The no-argument constructor fills every field
 * from a static table built once at class load through decode, mapping table slots to fields in a
 * fixed, non-sequential order.
 */
package com.nokia.em.bts.rp.master.alarm;

public class AlarmSource {
	private String kind;
	private String region;
	private String vendor;
	private String product;
	private String model;
	private String serial;
	private String firmware;
	private String release;
	private String build;  
	private String label;
	
	/**
	 * Built during static initialisation, so decode runs once per entry when the class loads,
	 * before any constructor can read the table.
	 */
	private static final String[] defaults = {
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode("")
	};

	/**
	 * XOR decoding of the string constants.
	 */
	private static String decode(String value) {
		// Each character is XORed with one of five keys picked by its index modulo 5, so index 7
		// uses 7 % 5 = 2 and key 62; the result is interned.
		char[] chars = value.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 93;
				break;
			case 1:
				key = 59;
				break;
			case 2:
				key = 62;
				break;
			case 3:
				key = 97;
				break;
			default:
				key = 91;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Full constructor.
	 * 
	 * @param vendor
	 * @param product
	 * @param release
	 */
	public AlarmSource(
			String kind,
			String region,
			String vendor,
			String product,
			String model,
			String serial, 
			String firmware,
			String release, 
			String build,
			String label)
	{
		// Arguments are stored as given, with no null checks.
		this.kind =kind;
		this.region =region;
		
		this.vendor =vendor;
		this.product = product;
		this.model = model;
	
		this.firmware = firmware;
		this.release=release; 
		this.build = build;  
		this.serial =serial;
		this.label = label;			
	}
	
	/**
	 * Default constructor.
	 */
	public AlarmSource() {
		// Slots are passed out of order: region takes slot 2, vendor slot 9, release slot 1 and
		// label slot 4, so reordering the table changes which field gets which value.
		this(defaults[0], 
				defaults[2], 
				defaults[9], 
				defaults[8], 
				defaults[7], 
				defaults[6], 
				defaults[5], 
				defaults[1], 
				defaults[3],
				defaults[4] );
	}
	/**
	 * The accessors below only read or replace a field and accept null.
	 */
	public String getKind() {
		return kind;
	}
	public void setKind(String kind) {
		this.kind = kind;
	}
	public String getRegion() {
		return region;
	}
	public void setRegion(String region) {
		this.region = region;
	}
	
	
	public String getVendor() {
		return vendor;
	}
	public void setVendor(String vendor) {
		this.vendor = vendor;
	}
	public String getProduct() {
		return product;
	}
	public void setProduct(String product) {
		this.product = product;
	}
	public String getModel() {
		return model;
	}
	public void setModel(String model) {
		this.model = model;
	}
	public String getFirmware() {
		return firmware;
	}
	public void setFirmware(String firmware) {
		this.firmware = firmware;
	}
	public String getRelease() {
		return release;
	}
	public void setRelease(String release) {
		this.release = release;
	}
	public String getBuild() {
		return build;
	}
	public void setBuild(String build) {
		this.build = build;
	}
	public String getSerial() {
		return serial;
	}
	public void setSerial(String serial) {
		this.serial = serial;
	}
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
}

/*
 * Describes one kind of element for SCF updates. Its identifier is the key in HwModelRegistry's
 * handler map, its group picks the registered element list, and its category picks the resolver
 * that HwModelRegistry binds to it. The kind string is tested against two class-level values built
 * when the class initializes.
 */
package com.nokia.em.bts.common.hwmodel.scfupdate;

public class ElementDescriptor {

	private String identifier;
	private String group;
	private String category;
	private String kind;
	
	/**
	 * Null until set; HwModelRegistry.resolveWith returns null for a descriptor that has no
	 * resolver.
	 */
	private ElementResolver resolver;
	
	public ElementDescriptor() {

	}

	public ElementDescriptor(String identifier) {
		this.identifier = identifier;
	}
	
	

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}
	
	public ElementResolver getResolver() {
		return resolver;
	}

	public void setResolver(ElementResolver resolver) {
		this.resolver = resolver;
	}

	public void setKind(String value){
		this.kind = value;
	}

	/**
	 * False when no kind was set, because equals on a non-null string returns false for null; this
	 * check reads kinds[1], and isSecondKind reads kinds[0].
	 */
	public boolean isFirstKind(){
		return kinds[1].equals(this.kind);

	}

	public boolean isSecondKind(){
		return kinds[0].equals(this.kind);

	}
	
	public static final String CONSTANT_A;

	public static final String CONSTANT_B;

	public static final String CONSTANT_C;

	public static final String CONSTANT_D;

	public static final String CONSTANT_E;

	public static final String CONSTANT_F;

	public static final String CONSTANT_G;

	public static final String CONSTANT_H;

	public static final String CONSTANT_I;

	public static final String CONSTANT_J;

	public static final String CONSTANT_K;

	public static final String CONSTANT_L;

	public static final String CONSTANT_M;

	public static final String CONSTANT_N;

	public static final String CONSTANT_O;

	public static final String CONSTANT_P;

	public static final String CONSTANT_Q;

	private static final String[] kinds;

	// XOR-encoded string literals
	static {
		// Nineteen entries produce the seventeen public constants plus the two kinds values. The
		// assignments below decide which entry each one gets, so reordering this array changes
		// every constant.
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		String[] strs = new String[encoded.length];

		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();

			// The key repeats every 5 characters by position; for example, position 7 gives 7 % 5
			// = 2 and uses 0x5f.
			int m = 0;
			while (m < chars.length) {
				int l1;
				switch (m % 5) {
				case 0:
					l1 = 0x72;
					break;
				case 1:
					l1 = 0x7c;
					break;
				case 2:
					l1 = 0x5f;
					break;
				case 3:
					l1 = 0x4d;
					break;
				default:
					l1 = 0x3a;
				}
				chars[m] ^= l1;

				m++;
			}

			// intern() returns the pooled canonical instance, so an equal string literal elsewhere
			// is the same object.
			strs[n] = new String(chars).intern();
		}

		CONSTANT_E = strs[0];
		CONSTANT_L = strs[1];
		CONSTANT_A = strs[2];
		CONSTANT_P = strs[3];
		CONSTANT_Q = strs[4];
		CONSTANT_F = strs[5];
		CONSTANT_O = strs[6];
		CONSTANT_M = strs[7];
		CONSTANT_J = strs[8];
		CONSTANT_K = strs[9];
		CONSTANT_I = strs[10];
		CONSTANT_C = strs[11];
		CONSTANT_B = strs[12];
		CONSTANT_H = strs[13];
		CONSTANT_D = strs[14];
		CONSTANT_G = strs[15];
		CONSTANT_N = strs[16];
		kinds = new String[] { strs[17], strs[18] };
	}
}

package com.nokia.em.bts.coreasset.application.tools;

/**
 * One RAD parameter change given on the command line: the parameter id, its new value and the
 * BTS software subcategory (btsSwSc) it belongs to. The used flag marks a parameter that has
 * already been put into a set request, so the parameters of one subcategory are sent together.
 */
public class RADParam {

	/**
	 * Parameter, value and subcategory are fixed at construction; only used changes afterwards.
	 */
	private long parameter;
	private long value;
	private String btsSwSc;
	/**
	 * Starts false. Once set, the parameter counts as already put into a set request.
	 */
	private boolean used = false;

	public RADParam(long parameter, long value, String btsSwSc) {
		this.parameter = parameter;
		this.value = value;
		this.btsSwSc = btsSwSc;
	}

	public long getParameter() {
		return parameter;
	}

	public long getValue() {
		return value;
	}

	public String getBtsSwSc() {
		return btsSwSc;
	}

	public boolean isUsed() {
		return used;
	}

	public void setUsed(boolean used) {
		this.used = used;
	}
}

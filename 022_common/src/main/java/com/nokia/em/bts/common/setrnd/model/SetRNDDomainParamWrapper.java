package com.nokia.em.bts.common.setrnd.model;

/**
 * Wrapper class which wraps SetRNDDomainParam classes instances,
 * and enables transparent management of domain only and domain-param
 * subclasses.
 **/
public class SetRNDDomainParamWrapper {

	/**
	 * Definition of {@value com.nokia.em.bts.common.setrnd.model.SetRNDDomainParamWrapper#PARAM_UNSET}
	 */
	private static final int PARAM_UNSET = -1;

	/**
	 * Only plain ints are copied, so the wrapper keeps no reference to the source object.
	 */
	private int myDomain;
	private int myParam;

	/**
	 * Default constructor which accepts (valid) SetRNDDomainParam class instance,
	 * and extracts necessary data.
	 * @param domainParam
	 */
	public SetRNDDomainParamWrapper(SetRNDDomainParam domainParam) {
		myDomain = domainParam.getDomain();
		myParam = domainParam.getParam();
	}

	/**
	 * Default constructor which accepts (valid) SetRNDDomain class instance,
	 * and extracts necessary domain data. The decision if param should be used,
	 * and it's value last to SetRNDDomainParamWrapper instance is taken upon 
	 * hasParam() method. This is decided according to parameter being present
	 * in this constructor.
	 * @param domain
	 */
	public SetRNDDomainParamWrapper(SetRNDDomain domain) {
		myDomain = domain.getDomain();
		// -1 marks "domain only". It lies outside the valid param range, so it can never collide
		// with a real param.
		myParam = PARAM_UNSET;
	}

	/**
	 * Used for obtaining domain value.
	 * @return int: domain value
	 */
	public int getDomain() {
		return myDomain;
	}

	/**
	 * Used for obtaining param value.
	 * Should be used only from code areas known to use param, in order to
	 * avoid unexpected return values (e.g. negative param which is out of
	 * range for SetRNDDomainParam classes), meaning that hasParam() method
	 * check should be done.
	 * @return int: param value
	 */
	public int getParam() {
		// Returns -1 when no param was given, so check hasParam first.
		return myParam;
	}

	/**
	 * Returns true if param value is set (valid), otherwise false.
	 * @return boolean
	 */
	public boolean hasParam() {
		// Any real param is at least 0, so this is true exactly when the domain-param constructor
		// was used.
		return getParam() > PARAM_UNSET;
	}
}

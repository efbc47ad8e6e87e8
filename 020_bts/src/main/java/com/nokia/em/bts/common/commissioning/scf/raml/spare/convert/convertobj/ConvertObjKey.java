/*
 * Identifies one conversion by spare object name, regular object name and regular parameter name,
 * with value equality so that equal triples compare and hash alike.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.spare.convert.convertobj;

public class ConvertObjKey {
	
	private String mySpareMoDistName;
	private String myRegularMoDistName;
	private String myRegularParamName;
	
	
	public ConvertObjKey(String spareMoDistName, String regularMoDistName,
			String regularParamName) {
		super();
		this.mySpareMoDistName = spareMoDistName;
		this.myRegularMoDistName = regularMoDistName;
		this.myRegularParamName = regularParamName;
	}
	
	public String getSpareMoDistName() {
		return mySpareMoDistName;
	}
	public String getRegularMoDistName() {
		return myRegularMoDistName;
	}
	public String getRegularParamName() {
		return myRegularParamName;
	}
	@Override
	public int hashCode() {
		// Combines the three names as a 31-based polynomial with null counting as 0, e.g. all
		// three null gives 31*31*31 = 29791.
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((myRegularMoDistName == null) ? 0 : myRegularMoDistName.hashCode());
		result = prime
				* result
				+ ((myRegularParamName == null) ? 0 : myRegularParamName
						.hashCode());
		result = prime
				* result
				+ ((mySpareMoDistName == null) ? 0 : mySpareMoDistName.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires exactly the same class, so an instance of a subclass never equals a plain key.
		if (getClass() != obj.getClass())
			return false;
		ConvertObjKey other = (ConvertObjKey) obj;
		// Each field matches when both are null or both strings are equal; these are the same
		// fields hashCode uses, which keeps the two consistent.
		if (myRegularMoDistName == null) {
			if (other.myRegularMoDistName != null)
				return false;
		} else if (!myRegularMoDistName.equals(other.myRegularMoDistName))
			return false;
		if (myRegularParamName == null) {
			if (other.myRegularParamName != null)
				return false;
		} else if (!myRegularParamName.equals(other.myRegularParamName))
			return false;
		if (mySpareMoDistName == null) {
			if (other.mySpareMoDistName != null)
				return false;
		} else if (!mySpareMoDistName.equals(other.mySpareMoDistName))
			return false;
		return true;
	}
	


}

package com.nokia.em.poseidon.services.cl.conf.application;

import java.util.ArrayList;
import java.util.List;

/**
 *	SharingIPs is a JavaBean
 */
public class SharingIPs {

	private List<LocalIP>       myLocalIPs  = new ArrayList<LocalIP>();

	private String myNeName;

	/**
	 * The given list is stored as is, not copied, so later changes by the caller show through
	 * here; null is accepted.
	 */
	public void setLocalIPs(List<LocalIP> pLocalIPs) {
		myLocalIPs = pLocalIPs;
	}

	public List<LocalIP> getLocalIPs() {
		return myLocalIPs;
	}

	public void setNeName(String pNeName) {
		myNeName = pNeName;
	}
	public String getNeName() {
		return myNeName;
	}

    /**
     * Returns a string representation of this object.
     * @return a <code>String</code> representation of this object.
     */
    public String toString() {
        StringBuffer vStringBuffer = new StringBuffer();

        vStringBuffer.append(", sharingIPs neName " + myNeName + " : ");
        vStringBuffer.append(myLocalIPs);

        // The text starts with Object.toString(), so it carries the class name and identity hash
        // code rather than only field values.
        return super.toString() + vStringBuffer.toString();
    }



}

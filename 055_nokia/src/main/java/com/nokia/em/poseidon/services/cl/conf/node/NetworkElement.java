/*
 * Describes one network element: its name, availability, IPs, a Version and a free-text
 * additional-information string. Availability is paired with a flag that records whether it was
 * set. The helpers read featureBuild, patch, MR and sharingInUse out of the additional information
 * through XmlUtils.getValue on every call, and getVersionAsString joins those values with the
 * Version parts into one dotted string.
 */
package com.nokia.em.poseidon.services.cl.conf.node;

import com.nokia.em.poseidon.util.xml.XmlUtils;

/**
 *	NetworkElement is a JavaBean
 */
public class NetworkElement {

    private String myName;
    private boolean myAvailable;
	/**
	 * True once setAvailable has run and false again after deleteAvailable, so callers can tell an
	 * explicit false from a value never set.
	 */
	private boolean myHasAvailable;
    private String myPublicIP;
    private String myLocalIP;
    private Version myVersion;
    private String myAdditionalInformation;


    /**
     * Clears only the set-flag; myAvailable keeps its last value, so getAvailable still returns
     * it.
     */
    public void deleteAvailable()
    {
		myHasAvailable = false; 
    } 

    public String getAdditionalInformation() {
        return myAdditionalInformation;
    }

	public boolean getAvailable()
    {
		return myAvailable; 
    }

    /**
	 * @return the myLocalIP
	 */
	public String getLocalIP() {
		return myLocalIP;
	}

	public String getName() {
        return myName;
    }
 
    public String getPublicIP() {
        return myPublicIP;
    }

	public Version getVersion() {
		return myVersion;
	}

	/**
     * Check whether get/set for field-Available has been called. 
     * @return true when field was set, otherwise false
     */ 
    public boolean hasAvailable()
    {
		return myHasAvailable;
    } 

    public void setAdditionalInformation(String pAdditionalInformation) {
		myAdditionalInformation = pAdditionalInformation;
    }

    public void setAvailable(boolean pAvailable)
    {
		myAvailable = pAvailable;
		myHasAvailable = true;
    }
 
    /**
	 * @param pLocalIP the myLocalIP to set
	 */
	public void setLocalIP(String pLocalIP) {
		myLocalIP = pLocalIP;
	}

	public void setName(String pName) {
		myName = pName;
	}

	public void setPublicIP(String pPublicIP) {
		myPublicIP = pPublicIP;
	}

	public void setVersion(Version pVersion) {
		myVersion = pVersion;
	}

	//Helper Methods

	public boolean hasFeatureBuild() {
		if (getFeatureBuild() != 0) {
			return true;
		}
		return false;
	}

	/**
	 * Re-parses the additional information on each call; a null string or a value that
	 * Integer.parseInt rejects gives 0.
	 */
	public int getFeatureBuild() {
		if (myAdditionalInformation == null) {
			return 0;
		}
		String vFeatureBuild = XmlUtils.getValue(myAdditionalInformation, "featureBuild");

		int vFB = 0;
		try {
			vFB = Integer.parseInt(vFeatureBuild);
			// Values under 100 are reported as 0, e.g. 99 gives 0 and 150 gives 150, which also
			// makes hasFeatureBuild false for them.
			if (vFB < 100) {
				return 0;
			}
		} catch (Exception pE) {
			vFB = 0 ;
		}

		return vFB;
	}

	/**
	 * Same parsing as getFeatureBuild but with no lower bound, so any integer, negative ones
	 * included, is returned as is.
	 */
	public int getPatch() {
		if (myAdditionalInformation == null) {
			return 0;
		}
		String vPatch = XmlUtils.getValue(myAdditionalInformation, "patch");

		int vPatchNum = 0;
		try {
			vPatchNum = Integer.parseInt(vPatch);
		} catch (Exception pE) {
			vPatchNum = 0 ;
		}

		return vPatchNum;
	}

	public String getMR() {
		if (myAdditionalInformation == null) {
			return "";
		}

		return XmlUtils.getValue(myAdditionalInformation, "MR");
	}

	/**
	 * True only for a non-null, non-empty MR value; getMR, and so the parse, runs twice.
	 */
	public boolean hasMR() {
		if ((getMR() != null) && (!"".equals(getMR()))) {
			return true;
		}
		return false;
	}
	
	/**
	 * Reads from the additional information whether resource sharing is used with the NE.
	 * @return  true if sharing is in use         
	 */
	public boolean isSharingInUse() {
        
        if (myAdditionalInformation == null) {
            return false;
        } 

        String vSharingInUse = XmlUtils.getValue(myAdditionalInformation, "sharingInUse");

        boolean vSharingStatus = false ;
        try {
            // parseBoolean yields true only for "true" in any letter case; null or any other text
            // gives false.
            vSharingStatus = Boolean.parseBoolean(vSharingInUse);
        } catch (Exception ex) {
            // ignore
        }
        return vSharingStatus;
    }
	
	/**
	 * Needs a Version to be set, since its parts are read without a null check; the third field is
	 * the MR when present, otherwise the feature build. Example: major 5, minor 2, no MR,
	 * featureBuild 150, build 7, patch 3 gives "5.2.150.7.3".
	 */
	public String  getVersionAsString() {

		Version vVersion = getVersion();

		StringBuilder vVersionString = new StringBuilder();

		vVersionString.append(vVersion.getMajor());
		vVersionString.append(".");
		vVersionString.append(vVersion.getMinor());
		vVersionString.append(".");

		if (hasMR()) {
			vVersionString.append(getMR());
		}else {
			vVersionString.append(getFeatureBuild());
		}

		vVersionString.append(".");
		vVersionString.append(vVersion.getBuild());
		vVersionString.append(".");
		vVersionString.append(getPatch());

		return (vVersionString.toString());
	}

    /**
     * Returns a string representation of this object.
     * @return a <code>String</code> representation of this object.
     */
    public String toString() {
        // Goes through getVersionAsString, so it also needs a Version to be set.
        StringBuffer vStringBuffer = new StringBuffer();

        vStringBuffer.append("Name: ");
        vStringBuffer.append(getName());
        vStringBuffer.append(", Available: ");
        vStringBuffer.append(getAvailable());
        vStringBuffer.append(", LocalIP: ");
        vStringBuffer.append(getLocalIP());
        vStringBuffer.append(", PublicIP: ");
        vStringBuffer.append(getPublicIP());
        vStringBuffer.append(", Version: ");
        vStringBuffer.append(getVersionAsString());
        vStringBuffer.append(", AdditionalInformation: ");
        vStringBuffer.append(getAdditionalInformation());

        return vStringBuffer.toString();
    }
}

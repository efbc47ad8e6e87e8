/*
 * Holds a tool version: a name with an optional suffix, plus major, minor and build numbers
 * chained through Major, Minor and Build. Equality, hashing and ordering all use the full name
 * (name plus suffix) and the three numbers. All three levels must therefore be set before any of
 * these is called.
 */
package com.nokia.em.launcher.conf.tool;

public class Version implements Comparable {
	private Major myMajor;
    private String myShowVersions;
    private String myVersionName;
    /**
     * Empty by default, so the full name equals the plain name until a suffix is set.
     */
    private String myVersionNameEx = "";

	public void setMajor(Major major){
		this.myMajor = major;
	}
	public Major getMajor(){
		return this.myMajor;
	}
	public void setShowVersions(String showVersions){	
		myShowVersions = showVersions;
	}
	public String getShowVersions(){
	    return myShowVersions;
	}
	public void setVersionName(String versionName){
	    myVersionName = versionName;
	}
	public String getVersionName(){
	    return myVersionName;
	}
    public String getVersionNameEx() {
        return myVersionNameEx;
    }
	public void setVersionNameEx(String myVersionNameEx) {
        this.myVersionNameEx = myVersionNameEx;
    }
	
    /**
     * Unboxes the Integer, so an unset level throws a NullPointerException; the minor and build
     * getters behave the same way.
     */
    public int getMajorInteger() {
		return this.myMajor.getValue();
	}
	
    public int getMinorInteger() {
		return this.myMajor.getMinor().getValue();
	}
	
    public int getBuildInteger() {
		return this.myMajor.getMinor().getBuild().getValue();
	}

    /**
     * Appends the suffix unless it has been set to null.
     */
    private String getFullVersionName() {
        if (myVersionNameEx != null) {
            return myVersionName + myVersionNameEx;
        } else {
            return myVersionName;
        }
    }
    

    public boolean equals(Object version) {
        if(version instanceof Version) {
            final Version compareVersion = (Version)version;
            return getFullVersionName().equals(compareVersion.getFullVersionName())
                    && getMajorInteger() == compareVersion.getMajorInteger()
                    && getMinorInteger() == compareVersion.getMinorInteger()
                    && getBuildInteger() == compareVersion.getBuildInteger();
        } else {
            return false;
        }
    }
    
    /**
     * Weights major by 29 squared and minor by 29. For 1.2.3 that gives the name hash plus 841 +
     * 58 + 3 = 902.
     */
    public int hashCode() {
        return getFullVersionName().hashCode()
               + 29 * 29 * getMajorInteger()
               + 29 * getMinorInteger()
               + getBuildInteger();
    }

    /**
     * Different full names are ordered by String.compareTo. Otherwise the first differing number
     * decides by subtraction, so 2.1.5 against 2.3.0 returns 1 - 3 = -2.
     */
    public int compareTo(Object version) {        
        final Version compVersion = (Version)version;
        if(getFullVersionName().equals(compVersion.getFullVersionName())) {
	        if(this.getMajorInteger() == compVersion.getMajorInteger()) {
	            if(this.getMinorInteger() == compVersion.getMinorInteger()) {
	                if(this.getBuildInteger() == compVersion.getBuildInteger())
	                    return 0;
	                else
	                    return this.getBuildInteger() - compVersion.getBuildInteger();
	            }
	            else
	                return this.getMinorInteger() - compVersion.getMinorInteger();
	        }    
	        else
	            return this.getMajorInteger() - compVersion.getMajorInteger();
        } else {
            return getFullVersionName().compareTo(compVersion.getFullVersionName());
        }
    }
}

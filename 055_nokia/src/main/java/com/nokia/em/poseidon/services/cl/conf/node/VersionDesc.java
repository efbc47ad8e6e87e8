/*
 * Holds five version parts, each with a flag that its setter raises, so a part set to 0 can be
 * told from one never set. Only major, minor and build have delete methods, which lower the flag
 * but keep the stored number.
 */
package com.nokia.em.poseidon.services.cl.conf.node;

/**
 *	VersionDesc is a JavaBean
 */
public class VersionDesc {

	private int myMajor;
    private boolean mymajor_flag;
    private int myMinor;
    private boolean myminor_flag;
	private int myFeatureBuild;
	private boolean myFeatureBuildFlag;
    private int myBuild;
    private boolean mybuild_flag;
	private int myPatch;
	private boolean myPatchFlag;
	
    public void deleteBuild()
    {
		this.mybuild_flag = false; 
    } 

    public void deleteMajor()
    {
		this.mymajor_flag = false; 
    } 

    public void deleteMinor()
    {
		this.myminor_flag = false; 
    } 

    public int getBuild()
    {
		return myBuild; 
    } 

    public int getMajor()
    {
		return myMajor; 
    } 
    
	public int getFeatureBuild(){ 
		return myFeatureBuild;
	} 
	
	public int getPatch(){ 
		return myPatch ;
	} 
	
    public int getMinor()
    {
		return myMinor; 
    } 

	public boolean hasBuild()
    {
		return this.mybuild_flag; 
    } 
    
    public boolean hasMajor()
    {
		return mymajor_flag; 
    } 

    public boolean hasMinor()
    {
		return this.myminor_flag; 
    } 

	public boolean hasFeatureBuild()
    {
		return myFeatureBuildFlag;
    }

	public boolean hasPatch()
    {
		return myPatchFlag;
    }

    public void setBuild(int vBuild)
    {
		myBuild = vBuild;
		mybuild_flag = true;
    } 

    public void setMajor(int vMajor)
    {
		myMajor = vMajor;
		mymajor_flag = true;
    } 

    public void setMinor(int vMinor)
    {
		myMinor = vMinor;
		myminor_flag = true;
    } 
    
	/**
	 * Also raises myFeatureBuildFlag; no method lowers it again, nor the patch flag.
	 */
	public void setfeatureBuild(int fb)
    {
		myFeatureBuild = fb;
		myFeatureBuildFlag = true;
    } 

	public void setPatch(int patch)
    {
		myPatch = patch;
		myPatchFlag = true;
    } 
	
    /**
     * Builds the string from flagged parts only, each level needing the one before: major 3, minor
     * 1, build unset gives "3.1"; no major gives "" even if minor and build are set. Feature build
     * and patch are never included.
     */
    public String getVersionAsString()
    {
		String vVersionStr = "";
		if (hasMajor()) {
			vVersionStr = String.valueOf(getMajor());
			if (hasMinor()) {
				vVersionStr = vVersionStr + "." + String.valueOf(getMinor());
				if (hasBuild()) {
					vVersionStr = vVersionStr + "." + String.valueOf(getBuild());					
				}
			}
		}
	
		return vVersionStr;
    } 

    /**
     * Returns a string representation of this object.
     * @return a <code>String</code> representation of this object.
     */
    public String toString() {
        // Prints raw values without checking flags, so unset parts show as 0, and leaves out
        // feature build and patch.
        StringBuffer vStringBuffer = new StringBuffer();

        vStringBuffer.append("Major: ");
        vStringBuffer.append(myMajor);
        vStringBuffer.append(", Minor: ");
        vStringBuffer.append(myMinor);
        vStringBuffer.append(", Build: ");
        vStringBuffer.append(myBuild);

        return vStringBuffer.toString();
    }
}

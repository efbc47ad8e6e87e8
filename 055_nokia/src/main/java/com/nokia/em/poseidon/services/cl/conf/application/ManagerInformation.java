/*
 * Carries manager-level information for an application: build and release versions, the managed
 * object version, names, graphics, several IP descriptions and display and install flags.
 * ManagerInfoParser reads the build, release and managed object versions through
 * Manager.getManagerInformation(). The class only stores values; nothing here validates them or
 * links the single LocalIP to the LocalIPs collection.
 */
package com.nokia.em.poseidon.services.cl.conf.application;

public class ManagerInformation {

  private String myManagerBuild;
  private String mySoftwareReleaseVersion;
  private String myManagedObjectVersionInScf;
  /**
   * Defaults to false until setIgnorePublicIP is called, as do the hidden and not-uninstallable
   * flags.
   */
  private boolean myIgnorePublicIP;
  /**
   * A single local IP held apart from the LocalIPs list below; both are set independently, and
   * either may stay null.
   */
  private LocalIP myLocalIP;
  private LocalIPs myLocalIPs;
  private SharingIPs mySharingIPs;
  private PublicIPPorts myPublicIPPorts;
  private String myReleaseDate;
  private boolean myHidden;
  private boolean myNotUninstallable;
  /**
   * Starts as true, unlike the other flags, so an instance is master unless setMaster(false) is
   * called.
   */
  private boolean myMaster = true;
  private String myEMLongName;
  private String myEMShortName;
  private String myNEName;
  private Graphics myGraphics;
  
  /**
   * Get the EM long name.
   * 
   * @return the myEMLongName
   */
  public String getEMLongName() {
    return myEMLongName;
  }

  /**
   * Get the EM short name.
   * 
   * @return the myEMShortName
   */
  public String getEMShortName() {
    return myEMShortName;
  }

  public LocalIP getLocalIP() {
    return myLocalIP;
  }

  public LocalIPs getLocalIPs() {
    return myLocalIPs;
  }

  public SharingIPs getSharingIPs() {
    return mySharingIPs;
  }

  public PublicIPPorts getPublicIPPorts() {
    return myPublicIPPorts;
  }

  /**
   * ManagerInfoParser.getManagerBuild returns this value directly, so a null here reaches its
   * callers as null.
   */
  public String getManagerBuild() {
    return myManagerBuild;
  }

  public String getNEName() {
    return myNEName;
  }

  /**
   * The release date is kept as an unparsed string.
   */
  public String getReleaseDate() {
    return myReleaseDate;
  }

  public String getSoftwareReleaseVersion() {
    return mySoftwareReleaseVersion;
  }

  public String getManagedObjectVersionInScf() {
    return myManagedObjectVersionInScf;
  }

  public boolean getIgnorePublicIP() {
    return myIgnorePublicIP;
  }

  /**
   * @return the myGraphics
   */
  public Graphics getGraphics() {
    return myGraphics;
  }

  /**
   * The primitive field is boxed on return, so this never yields null.
   */
  public Boolean getHidden() {
    return myHidden;
  }
  
  /**
   * Get a boolean telling if application is not uninstallable
   * @return a boolean telling if application is not uninstallable
   */
  public boolean isNotUninstallable() {
    return myNotUninstallable;
  }
  
  /**
   * @param EMLongName the EMLongName to set
   */
  public void setEMLongName(String EMLongName) {
    myEMLongName = EMLongName;
  }

  /**
   * @param EMShortName the EMShortName to set
   */
  public void setEMShortName(String EMShortName) {
    myEMShortName = EMShortName;
  }

  public void setLocalIP(LocalIP localIP) {
    myLocalIP = localIP;
  }

  public void setLocalIPs(LocalIPs localIPs) {
    myLocalIPs = localIPs;
  }

  public void setSharingIPs(SharingIPs sharingIPs) {
    mySharingIPs = sharingIPs;
  }

  public void setPublicIPPorts(PublicIPPorts publicIPPorts) {
    myPublicIPPorts = publicIPPorts;
  }

  public void setManagerBuild(String managerBuild) {
    myManagerBuild = managerBuild;
  }

  public void setNEName(String NEName) {
    myNEName = NEName;
  }

  public void setReleaseDate(String releaseDate) {
    myReleaseDate = releaseDate;
  }

  public void setSoftwareReleaseVersion(String softwareReleaseVersion) {
    mySoftwareReleaseVersion = softwareReleaseVersion;
  }

  public void setManagedObjectVersionInScf(String managedObjectVersionInScf) {
    myManagedObjectVersionInScf = managedObjectVersionInScf;
  }

  public void setIgnorePublicIP(boolean ignorePublicIP) {
    myIgnorePublicIP = ignorePublicIP;
  }

  /**
   * @param graphics the myGraphics to set
   */
  public void setGraphics(Graphics graphics) {
    myGraphics = graphics;
  }

  /**
   * Unboxes into the primitive field, so passing null throws NullPointerException.
   */
  public void setHidden(Boolean value) {
    myHidden = value;
  }

  public boolean isMaster() {
    return myMaster;
  }

  public void setMaster(boolean value) {
    myMaster = value;
  }
  
  /**
  * Set the application to not uninstallable
  * @param uninstallable Boolean telling if the application shall be not uninstallable
  */
 public void setNotUninstallable(boolean uninstallable) {
   // The flag is stored unchanged, so true here makes isNotUninstallable return true.
   myNotUninstallable = uninstallable;
 }

  /**
   * Prints only the manager build, software release version, local IP and IPs, release date, EM
   * and NE names and the hidden flag; null fields print as "null".
   */
  public String toString() {
    StringBuffer stringBuffer = new StringBuffer();
    stringBuffer.append("ManagerBuild: ");
    stringBuffer.append(myManagerBuild);
    stringBuffer.append(", SoftwareReleaseVersion: ");
    stringBuffer.append(mySoftwareReleaseVersion);
    stringBuffer.append(", LocalIP: ");
    stringBuffer.append(myLocalIP);
    stringBuffer.append(", LocalIPs: ");
    stringBuffer.append(myLocalIPs);
    stringBuffer.append(", ReleaseDate: ");
    stringBuffer.append(myReleaseDate);
    stringBuffer.append(", EMLongName: ");
    stringBuffer.append(myEMLongName);
    stringBuffer.append(", EMShortName: ");
    stringBuffer.append(myEMShortName);
    stringBuffer.append(", NEName: ");
    stringBuffer.append(myNEName);
    stringBuffer.append(", Hidden: ");
    stringBuffer.append(myHidden);
    
    return stringBuffer.toString();
  }
}

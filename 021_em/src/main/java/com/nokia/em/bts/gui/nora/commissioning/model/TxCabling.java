package com.nokia.em.bts.gui.nora.commissioning.model;

/**
 * Holds one local cell's TX cabling as unit and port strings; empty string and null both mean "not
 * set", but equals and hashCode expect every field to be non-null.
 */
public class TxCabling {

  private String myStrWTR;
  
  private String myStrWIC;
  
  private String myStrWICPort;
  
  private String myStrWPA;
  
  private String myStrWAF;
  
  private String myStrTXPort;
  
  private String strLinkedCell;

  public TxCabling(String strLinkedCell, String myStrWTR, String myStrTXPort,
      String myStrWIC, String myStrWICPort, String myStrWPA, String myStrWAF) {
    this.strLinkedCell = strLinkedCell;
    this.myStrWTR = myStrWTR;
    this.myStrTXPort = myStrTXPort;
    this.myStrWIC = myStrWIC;
    this.myStrWICPort = myStrWICPort;
    this.myStrWPA = myStrWPA;
    this.myStrWAF = myStrWAF;
  }

  /**
   * @return the myStrWTR
   */
  public final String getWTR()
  {
  
    return myStrWTR;
  }

  /**
   * @return the myStrTXPort
   */
  public final String getTXPort()
  {
  
    return myStrTXPort;
  }

  /**
   * @return the myStrWIC
   */
  public final String getWIC()
  {
  
    return myStrWIC;
  }

  /**
   * @return the myStrWICPort
   */
  public final String getWICPort()
  {
  
    return myStrWICPort;
  }

  /**
   * @return the myStrWPA
   */
  public final String getWPA()
  {
  
    return myStrWPA;
  }

  /**
   * @return the myStrWAF
   */
  public final String getWAF()
  {
  
    return myStrWAF;
  }

  public final void setWTR(String s)
  {
    myStrWTR = s;
  }

  public final void setTXPort(String s)
  {
    myStrTXPort = s;
  }

  public final void setWIC(String s)
  {
    myStrWIC = s;
  }

  public final void setWICPort(String s)
  {
    myStrWICPort = s;
  }

  public void setWPA(String string)
  {
    myStrWPA = string;
  }

  public void setWAF(String string)
  {
    myStrWAF = string;
  }

  public void setLinkedCell(String string)
  {
    strLinkedCell = string;
  }
  
  /**
   * @return the strLinkedCell
   */
  public String getLinkedCell()
  {
  
    return strLinkedCell;
  }

  /**
   * An all-empty cabling counts as defined, because it means the cell is simply not cabled.
   * Otherwise WPA, WAF and TX port must all be set, and with local cell sync a WIC needs its WIC
   * port.
   */
  public boolean isUnitsDefined(boolean islocalCellSyncEnabled)
  {
    boolean flag = true;
    if(areAllUnitsEmpty())
      return flag;
    if(myStrWPA == null || myStrWAF == null || myStrTXPort == null
    || myStrWPA.equals("") || myStrTXPort.equals("") || myStrWAF.equals(""))
      flag = false;
    
    if(islocalCellSyncEnabled && flag)
    {
      // When WIC is empty, an empty WIC port is accepted, so the cabling may leave out WIC
      // entirely.
      if(myStrWIC == null || myStrWICPort == null || !myStrWIC.equals("") && myStrWICPort.equals(""))
        flag = false;
    }
    return flag;
  }
  
  public boolean areAllUnitsEmpty()
  {
    boolean flag = false;
    // A unit that is null counts as empty, like an empty string.
    if((myStrWPA == null || myStrWPA.equals("")) && (myStrWAF == null || myStrWAF.equals("")) && (myStrTXPort == null || myStrTXPort.equals("")) &&
       (myStrWIC == null || myStrWIC.equals("")) && (myStrWICPort == null || myStrWICPort.equals("")))
      flag = true;
    return flag;
  }
  
  /**
   * Determines if the local cell is cabled.
   * @return true if TX port, WPA and WAF are all set, 
   * otherwise false.
   */
  public boolean isCabled()
  {
    // Unlike isUnitsDefined, this does not check for null, so the TX port, WPA and WAF must be
    // non-null before it is called.
    return !getTXPort().equals("") && !getWPA().equals("") &&
           !getWAF().equals("");
  }
  
  /**
   * equals compares every field of TxCabling.
   *  
   * @param obj Object to be compared with this TxCabling.
   * @return true if object is TxCabling and all fields have same values, 
   *              otherwise false.
   */
   public boolean equals(Object obj)
   {
     if(obj != null)
       if(this == obj)
         return true;
       else if(obj instanceof TxCabling)
       {
         TxCabling other = (TxCabling)obj;
         // Compares every field, including the linked cell. Any null field here throws
         // NullPointerException.
         if(myStrWTR.equals(other.getWTR()) && 
             myStrTXPort.equals(other.getTXPort()) && 
             myStrWAF.equals(other.getWAF()) && 
             myStrWIC.equals(other.getWIC()) && 
             myStrWICPort.equals(other.getWICPort()) && 
             myStrWPA.equals(other.getWPA()) &&
             strLinkedCell.equals(other.getLinkedCell()))
           return true;
       }
       return false;
   }

  public int hashCode()
  {
    // Sums the field hashes so equal objects get equal hashes; the same null rule as equals
    // applies.
    return myStrWTR.hashCode() + myStrTXPort.hashCode() + 
      myStrWAF.hashCode() + myStrWIC.hashCode() + 
      myStrWICPort.hashCode() + myStrWPA.hashCode() 
      + strLinkedCell.hashCode();
  }


}

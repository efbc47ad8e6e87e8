/*
 * Holds the autoconnection transport parameters as an ordered map from parameter name to a
 * Parameter with a string value and an active flag, plus a status for the whole set. The
 * constructor fills the map in a fixed order and adds the NE3S entry only for the BTSSC and
 * TDBTSSC manager types read from the runtime property "manageType". The typed getters and setters
 * act on the same Parameter objects the map holds, so a change made either way is seen by both.
 * createParamsUpdateRequestMessage() turns the map into an XML-like update request in that order,
 * and copy() builds a fresh bean and transfers values and flags by name.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.poseidon.PoseidonRuntime;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class AutoconnectionParametersBean extends LinkedHashMap<String, AutoconnectionParametersBean.Parameter>
{
  public static final String AUTOCONN_TRSPARAMS = "AutoconnTrsParams";

  public static final String AUTOCONN_SITEID = "AutoconnectionSiteId";

  /**
   * Each name below serves both as the map key and as the element tag in the update request.
   */
  public static final String AUTOCONN_ENBIPADDRESS = "_eNBIpAddress";
  public static final String AUTOCONN_NETPREFIXLENGTH = "_netPrefixLength";
  public static final String AUTOCONN_NETMASK = "_netmask";
  public static final String AUTOCONN_DEFAULTGATEWAY = "_defaultGateway";
  public static final String AUTOCONN_VLANID = "_vlanId";
  public static final String AUTOCONN_IDENTISERVERIPADDRESS = "_identificationServerIpAddress";
  public static final String AUTOCONN_NE3SIPADDRESS = "_ne3sIPAddress";
  public static final String AUTOCONN_VNPGATEWAYIPADDRESS = "_vnpGatewayIpAddress";
  public static final String AUTOCONN_CMPSERVERIPADDRESS = "_cmpServerIpAddress";
  public static final String AUTOCONN_CMPSERVERPORT = "_cmpServerPort";
  public static final String AUTOCONN_CMPSUBJECTNAME = "_cmpSubjectName";
  public static final String AUTOCONN_CMPDIRECTORY = "_cmpDirectory";

  private static final String EMPTY = "";

  public enum Status
  {
    NOT_INITIALIZED, ACTIVE, INACTIVE;
  }

  public enum Aa
  {
    ;
  }

  /**
   * Never put into the map, so the update request, setParameterActive() and resetParamsToActive()
   * do not touch the site id; only its own getter and setter reach it.
   */
  private Parameter siteId = new Parameter(AUTOCONN_SITEID);

  private Parameter ipAddress = new Parameter(AUTOCONN_ENBIPADDRESS);

  private Parameter myNetPrefixLength = new Parameter(AUTOCONN_NETPREFIXLENGTH);

  private Parameter netMask = new Parameter(AUTOCONN_NETMASK);

  private Parameter defaultGateway = new Parameter(AUTOCONN_DEFAULTGATEWAY);

  private Parameter myVlanId = new Parameter(AUTOCONN_VLANID);

  private Parameter identiServerIpAddress = new Parameter(AUTOCONN_IDENTISERVERIPADDRESS);

  /**
   * Always created, but in the map only for BTSSC and TDBTSSC; for other manager types its getter
   * and setter still work while the update request leaves it out.
   */
  private Parameter ne3sIpAddres = new Parameter(AUTOCONN_NE3SIPADDRESS);

  private Parameter vnpGatewayIpAddress = new Parameter(AUTOCONN_VNPGATEWAYIPADDRESS);

  private Parameter cmpServerIpAddress = new Parameter(AUTOCONN_CMPSERVERIPADDRESS);

  private Parameter cmpServerPort = new Parameter(AUTOCONN_CMPSERVERPORT);

  private Parameter cmpSubjectName = new Parameter(AUTOCONN_CMPSUBJECTNAME);

  private Parameter cmpDirectory = new Parameter(AUTOCONN_CMPDIRECTORY);

  private static final String BTSSC = "BTSSC";

  private static final String TDBTSSC = "TDBTSSC";

  /**
   * Starts as NOT_INITIALIZED; isInitialized() is true for ACTIVE and INACTIVE alike.
   */
  private Status myStatus = Status.NOT_INITIALIZED;

  public AutoconnectionParametersBean()
  {
    // Read once here, so the key set is fixed when the bean is built;
    // createParamsUpdateRequestMessage() reads the property again on every call.
    String managerType = (String) PoseidonRuntime.getRuntime().getRuntimeProperty("manageType");
    // Insertion order here fixes the element order of the generic update request.
    put(AUTOCONN_ENBIPADDRESS, ipAddress);
    put(AUTOCONN_NETPREFIXLENGTH, myNetPrefixLength);
    put(AUTOCONN_NETMASK, netMask);
    put(AUTOCONN_DEFAULTGATEWAY, defaultGateway);
    put(AUTOCONN_VLANID, myVlanId);
    put(AUTOCONN_IDENTISERVERIPADDRESS, identiServerIpAddress);
    if (BTSSC.equals(managerType) || TDBTSSC.equals(managerType))
      put(AUTOCONN_NE3SIPADDRESS, ne3sIpAddres);
    put(AUTOCONN_VNPGATEWAYIPADDRESS, vnpGatewayIpAddress);
    put(AUTOCONN_CMPSERVERIPADDRESS, cmpServerIpAddress);
    put(AUTOCONN_CMPSERVERPORT, cmpServerPort);
    put(AUTOCONN_CMPSUBJECTNAME, cmpSubjectName);
    put(AUTOCONN_CMPDIRECTORY, cmpDirectory);
  }

  public void setStatus(Status aStatus)
  {
    myStatus = aStatus;
  }

  public Status getStatus()
  {
    return myStatus;
  }

  public boolean isActive()
  {
    return myStatus == Status.ACTIVE;
  }

  public boolean isInitialized()
  {
    return myStatus != Status.NOT_INITIALIZED;
  }

  public String getSiteId()
  {
    return siteId.getValue();
  }

  public void setSiteId(String siteId)
  {
    this.siteId.setValue(siteId);
  }

  public String getIpAddress()
  {

    return ipAddress.getValue();
  }

  public void setIpAddress(String ipAddress)
  {
    this.ipAddress.setValue(ipAddress);
  }

  public String getNetMask()
  {
    return netMask.getValue();
  }

  public void setNetMask(String aNetMask)
  {
    this.netMask.setValue(aNetMask);
  }

  public String getNetPrefixLength()
  {
    return myNetPrefixLength.getValue();
  }

  public void setNetPrefixLength(String aSubnetPrefixLength)
  {
    myNetPrefixLength.setValue(aSubnetPrefixLength);
  }

  public String getDefaultGateway()
  {
    return defaultGateway.getValue();
  }

  public void setDefaultGateway(String defaultGateway)
  {
    this.defaultGateway.setValue(defaultGateway);
  }

  public String getVlanId()
  {
    // Normalizes a numeric value in place: "007" parses to 7 and is stored back as "7" before
    // being returned. A non-numeric value such as "abc" throws NumberFormatException, is caught
    // and stays as it is; a null value also lands in the catch, since the empty check does not
    // exclude it.
    if (myVlanId != null && !EMPTY.equals(myVlanId.getValue()))
    {
      try
      {
        int vlanIdInt = Integer.valueOf(myVlanId.getValue()).intValue();
        myVlanId.setValue(String.valueOf(vlanIdInt));
      } catch (Exception e)
      {
        // Not integer, just return as it is
      }
    }
    return myVlanId != null ? myVlanId.getValue() : null; 
  }

  public void setVlanId(String vlanIdValue)
  {
    String vlanId = vlanIdValue;
    // Applies the same normalization before storing: "0042" is stored as "42", while null, empty
    // and non-numeric values are stored unchanged.
    if (vlanId != null && !EMPTY.equals(vlanId))
    {
      try
      {
        int vlanIdInt = Integer.valueOf(vlanId).intValue();
        vlanId = String.valueOf(vlanIdInt);
      }
      catch (Exception e)
      {
        // Not integer, just keep it as it is
      }
    }
    myVlanId.setValue(vlanId);
  }

  public String getIdentiServerIpAddress()
  {
    return identiServerIpAddress.getValue();
  }

  public void setIdentiServerIpAddress(String identiServerIpAddress)
  {
    this.identiServerIpAddress.setValue(identiServerIpAddress);
  }

  public String getNE3SIpAddress()
  {
    return ne3sIpAddres.getValue();
  }

  public void setNE3SIpAddres(String ne3sIpAddress)
  {
    this.ne3sIpAddres.setValue(ne3sIpAddress);
  }

  public String getVnpGatewayIpAddress()
  {
    return vnpGatewayIpAddress.getValue();
  }

  public void setVnpGatewayIpAddress(String vnpGatewayIpAddress)
  {
    this.vnpGatewayIpAddress.setValue(vnpGatewayIpAddress);
  }

  public String getCmpServerIpAddress()
  {
    return cmpServerIpAddress.getValue();
  }

  public void setCmpServerIpAddress(String cmpServerIpAddress)
  {
    this.cmpServerIpAddress.setValue(cmpServerIpAddress);
  }

  public String getCmpServerPort()
  {
    return cmpServerPort.getValue();
  }

  public void setCmpServerPort(String cmpServerPort)
  {
    this.cmpServerPort.setValue(cmpServerPort);
  }

  public String getCmpSubjectName()
  {
    return cmpSubjectName.getValue();
  }

  public void setCmpSubjectName(String cmpSubjectName)
  {
    this.cmpSubjectName.setValue(cmpSubjectName);
  }

  public String getCmpDirectory()
  {
    return cmpDirectory.getValue();
  }

  public void setCmpDirectory(String cmpDirectory)
  {
    this.cmpDirectory.setValue(cmpDirectory);
  }

  public void setParameterActive(String name, boolean isActive)
  {
    // Unknown names, including the site id and an NE3S name left out of the map, are ignored
    // without error.
    if (containsKey(name))
      get(name).setActive(isActive);
  }

  public AutoconnectionParametersBean copy()
  {
    // The new bean reads the manager type again, so its key set follows the current property;
    // source entries with no matching key there are skipped.
    AutoconnectionParametersBean copy = new AutoconnectionParametersBean();

    for (Map.Entry<String, Parameter> entry : entrySet())
    {
      Parameter p = entry.getValue();
      String name = entry.getKey();
      if (copy.containsKey(name))
      {
        copy.get(name).setValue(p.getValue());
        copy.get(name).setActive(p.isActive());
      }
    }
    // The status is set separately because it is not one of the map entries.
    copy.setStatus(myStatus);

    return copy;
  }

  public void resetParamsToActive()
  {
    // Only inactive entries change: each is cleared to an empty string and marked active, so its
    // next value is sent in the request; active entries keep their values.
    Iterator<Parameter> it = values().iterator();
    Parameter p;

    while (it.hasNext())
    {
      p = it.next();
      if (!p.isActive())
      {
        p.setValue("");
        p.setActive(true);
      }
    }
  }

  public String createParamsUpdateRequestMessage()
  {
    StringBuilder s = new StringBuilder();
    s.append("<" + AUTOCONN_TRSPARAMS + "UpdateRequest>");

    String managerType = (String) PoseidonRuntime.getRuntime().getRuntimeProperty("manageType");
    
    // For FLCBTS and TLCBTS only the identification server element is sent, whatever other entries
    // the map holds.
    if ("FLCBTS".equals(managerType) || "TLCBTS".equals(managerType))
    {
      s.append("<" + AUTOCONN_IDENTISERVERIPADDRESS + ">");
      s.append(identiServerIpAddress.isActive() ? getIdentiServerIpAddress() : EMPTY);
      s.append("</" + AUTOCONN_IDENTISERVERIPADDRESS + ">");
    } else {
      // Walks the entries in insertion order; an inactive entry still gets its element but with
      // empty content, so an inactive _vlanId gives <_vlanId></_vlanId>.
      for (Map.Entry<String, Parameter> entry : entrySet())
      {
        s.append("<").append(entry.getKey()).append(">");
        s.append(entry.getValue().isActive() ? entry.getValue().getValue() : EMPTY);
        s.append("</").append(entry.getKey()).append(">");
      }
    }
    s.append("</" + AUTOCONN_TRSPARAMS + "UpdateRequest>");
    return s.toString();
  }

  /**
   * A new Parameter starts active with an empty value, so getValue() returns "" until a setter
   * stores something else, null included.
   */
  public static class Parameter
  {
    String myName = null;

    String myValue = null;

    boolean myIsActive = true;

    public String getName()
    {
      return myName;
    }

    public String getValue()
    {
      return myValue;
    }

    public void setValue(String value)
    {
      this.myValue = value;
    }

    public boolean isActive()
    {
      return myIsActive;
    }

    public void setActive(boolean active)
    {
      this.myIsActive = active;
    }

    public Parameter(String name)
    {
      myName = name;
      myValue = EMPTY;
    }
  }
}

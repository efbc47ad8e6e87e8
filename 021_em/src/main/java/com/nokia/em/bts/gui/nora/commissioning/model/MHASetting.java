/*
 * Holds the settings of one mast head amplifier and derives two values from them: whether its
 * alarms are enabled, which depends on the type and the WMHC port, and its round-trip delay, which
 * depends on the in-use flag, the type and the two text delays.
 */
package com.nokia.em.bts.gui.nora.commissioning.model;

import com.nokia.em.bts.gui.nora.facility.Tools;

public class MHASetting
{
  public static final String WMHCPORT_BTS1 = "BTS1";
  public static final String WMHCPORT_BTS2 = "BTS2";
  public static final int FEEDER_VOLTAGE_SMALL = 0;
  public static final int FEEDER_VOLTAGE_MEDIUM = 10;
  public static final String MHA_TYPE_WMHA = "WMHA";
  public static final String MHA_TYPE_WMHB = "WMHB";
  public static final String MHA_TYPE_WMHC = "WMHC";
  public static final String MHA_TYPE_WMHD = "WMHD";
  public static final String MHA_TYPE_MDTA = "MDTA";
  public static final String MHA_TYPE_MNPF = "MNPF";
  public static final String MHA_TYPE_OTHER = "Other";
  /**
   * The same value that getRTTDelay returns for any in-use type other than Other.
   */
  public static final int NOKIA_RTT_DELAY = 51;
  private String strWAFId = "";
  private String strRXUsage = "";
  private boolean inUse = false;
  private boolean feederCompensation = false;
  private double mhaGain = 0.0D;
  private float feederLoss = 0.0F;
  private String serialNumber = "";
  private String productCode = "";
  private String strType = "";
  /**
   * The delays are kept as text and count toward the round-trip delay only when the type is Other.
   */
  private String myUplinkDelay = "";
  private String myDownlinkDelay = "";
  /**
   * Defaults to BTS1, which keeps alarms off for the WMHC and WMHD types until another port is
   * set.
   */
  private String myWMHCPort = "BTS1";

  public void setWAFId(String strWAFId)
  {
    this.strWAFId = strWAFId;
  }

  public void setRXUsage(String strRXUsage)
  {
    this.strRXUsage = strRXUsage;
  }

  public void setInUse(boolean inUse)
  {
    this.inUse = inUse;
  }

  public void setFeederCompensation(boolean feederCompensation)
  {
    this.feederCompensation = feederCompensation;
  }

  public void setMHAGain(double mhaGain)
  {
    this.mhaGain = mhaGain;
  }

  public void setFeederLoss(float feederLoss)
  {
    this.feederLoss = feederLoss;
  }

  public void setSerialNumber(String serialNumber)
  {
    this.serialNumber = serialNumber;
  }

  public void setProductCode(String productCode)
  {
    this.productCode = productCode;
  }

  public void setType(String strType)
  {
    this.strType = strType;
  }

  public String getWAFId()
  {
    return this.strWAFId;
  }

  public String getRXUsage()
  {
    return this.strRXUsage;
  }

  public boolean isInUse()
  {
    return this.inUse;
  }

  public boolean isFeederCompensation()
  {
    return this.feederCompensation;
  }

  public double getMHAGain()
  {
    return this.mhaGain;
  }

  public float getFeederLoss()
  {
    return this.feederLoss;
  }

  public String getSerialNumber()
  {
    return this.serialNumber;
  }

  public String getProductCode()
  {
    return this.productCode;
  }

  public String getType()
  {
    return this.strType;
  }

  public String getUplinkDelay()
  {
    return this.myUplinkDelay;
  }

  public void setUplinkDelay(String uplinkDelay)
  {
    this.myUplinkDelay = uplinkDelay;
  }

  public String getDownlinkDelay()
  {
    return this.myDownlinkDelay;
  }

  public void setDownlinkDelay(String downlinkDelay)
  {
    this.myDownlinkDelay = downlinkDelay;
  }

  public String getWMHCPort()
  {
    return this.myWMHCPort;
  }

  /**
   * False for type Other, and for WMHC or WMHD on port BTS1; true for every other type, including
   * WMHA and the empty default.
   */
  public boolean isMHAAlarmsEnabled()
  {
    if ("Other".equals(getType())) {
      return false;
    }
    if (("WMHC".equals(getType())) || ("WMHD".equals(getType())))
    {
      if (("BTS1".equals(getWMHCPort())))
      {
        return false;
      }

    }

    return true;
  }

  /**
   * Has no effect; the alarm state is only ever derived by isMHAAlarmsEnabled.
   */
  public void setMHAAlarmsEnabled(float feederLoss)
  {
  }

  public void setWMHCPort(String string)
  {
    this.myWMHCPort = string;
  }

  /**
   * Returns 0 when the MHA is not in use; for type Other it returns the sum of the two delays
   * parsed with Tools.parseInt, so 20 and 15 give 35; any other type gives 51.
   */
  public int getRTTDelay()
  {
    if (!isInUse()) {
      return 0;
    }
    if ("Other".equals(getType()))
    {
      return Tools.parseInt(this.myUplinkDelay) + 
        Tools.parseInt(this.myDownlinkDelay);
    }

    return 51;
  }
}

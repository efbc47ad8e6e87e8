package com.nokia.em.bts.trs.model.hw;

import java.util.List;

/**
 * EthernetInterface presents model object which represent physical interface
 */
public interface EthernetInterface extends Interface {
  
  /**
   * Interface type codes for 10, 100 and 1000 Mbit Ethernet.
   */
  public static final int ETH_IF_TYPE_10MB = 200;
  public static final int ETH_IF_TYPE_100MB = 201;
  public static final int ETH_IF_TYPE_1000MB = 202;
  /**
   * Sentinel strings returned by getRxOpticalPower in place of a dBm value.
   */
  public static final String RX_OPTICAL_NOT_SUPPORTED = "not supported";
  public static final String RX_OPTICAL_NOT_CONNECTED = "not connected";
  public static final String RX_OPTICAL_NEG_INF = "-inf";
  
  // Default values
  public static final int ETH_DEFAULT_FRAME_LENGTH  = 1518;
  /**
   * Default shaped bandwidth in bits per second: 100000000 equals 100 Mbit/s.
   */
  public static final int ETH_DEFAULT_SHAPED_BW  = 100000000;
 // Acceptable rate values
  public static final int RATE_DEFAULT_VALUE = 0;

  /**
   * Rate values from 1 to 100, used as percent values for shaper and limiter.
   */
  public static final int RATE_VALUE_100  = 100;
  public static final int RATE_VALUE_96   = 96;
  public static final int RATE_VALUE_95  = 95;
  public static final int RATE_VALUE_90   = 90;
  public static final int RATE_VALUE_85   = 85;
  public static final int RATE_VALUE_84   = 84;
  public static final int RATE_VALUE_80   = 80;
  public static final int RATE_VALUE_75   = 75;
  public static final int RATE_VALUE_72   = 72;
  public static final int RATE_VALUE_70   = 70;
  public static final int RATE_VALUE_65   = 65;
  public static final int RATE_VALUE_63   = 63;
  public static final int RATE_VALUE_60   = 60;
  public static final int RATE_VALUE_58   = 58;
  public static final int RATE_VALUE_55   = 55;
  public static final int RATE_VALUE_50   = 50;
  public static final int RATE_VALUE_48   = 48;
  public static final int RATE_VALUE_45   = 45;
  public static final int RATE_VALUE_42   = 42;
  public static final int RATE_VALUE_41   = 41;
  public static final int RATE_VALUE_40   = 40;
  public static final int RATE_VALUE_36   = 36;
  public static final int RATE_VALUE_35   = 35;
  public static final int RATE_VALUE_32   = 32;
  public static final int RATE_VALUE_30   = 30;
  public static final int RATE_VALUE_29   = 29;
  public static final int RATE_VALUE_28   = 28;
  public static final int RATE_VALUE_26   = 26;
  public static final int RATE_VALUE_25   = 25;
  public static final int RATE_VALUE_24   = 24;
  public static final int RATE_VALUE_23   = 23;
  public static final int RATE_VALUE_22   = 22;
  public static final int RATE_VALUE_21   = 21;
  public static final int RATE_VALUE_20   = 20;
  public static final int RATE_VALUE_18   = 18;
  public static final int RATE_VALUE_17   = 17;
  public static final int RATE_VALUE_16   = 16;
  public static final int RATE_VALUE_15   = 15;
  public static final int RATE_VALUE_14   = 14;
  public static final int RATE_VALUE_13   = 13;
  public static final int RATE_VALUE_12   = 12;
  public static final int RATE_VALUE_11   = 11;
  public static final int RATE_VALUE_10   = 10;
  public static final int RATE_VALUE_9    = 9;
  public static final int RATE_VALUE_8    = 8;
  public static final int RATE_VALUE_7    = 7;
  public static final int RATE_VALUE_6    = 6;
  public static final int RATE_VALUE_5    = 5;
  public static final int RATE_VALUE_4    = 4;
  public static final int RATE_VALUE_3    = 3;
  public static final int RATE_VALUE_2    = 2;
  public static final int RATE_VALUE_1    = 1;

  /**
   * Values above 100, from 125 up to 1000; each one has a matching RateType constant.
   */
  public static final int RATE_VALUE_1000 = 1000;
  public static final int RATE_VALUE_950 = 950;
  public static final int RATE_VALUE_900 = 900;
  public static final int RATE_VALUE_850 = 850;
  public static final int RATE_VALUE_800 = 800;
  public static final int RATE_VALUE_750 = 750;
  public static final int RATE_VALUE_700 = 700;
  public static final int RATE_VALUE_650 = 650;
  public static final int RATE_VALUE_600 = 600;
  public static final int RATE_VALUE_550 = 550;
  public static final int RATE_VALUE_500 = 500;
  public static final int RATE_VALUE_450 = 450;
  public static final int RATE_VALUE_400 = 400;
  public static final int RATE_VALUE_350 = 350;
  public static final int RATE_VALUE_300 = 300;
  public static final int RATE_VALUE_286 = 286;
  public static final int RATE_VALUE_256 = 256;
  public static final int RATE_VALUE_250 = 250;
  public static final int RATE_VALUE_200 = 200;
  public static final int RATE_VALUE_150 = 150;
  public static final int RATE_VALUE_143 = 143;
  public static final int RATE_VALUE_125 = 125;

  /**
   * Represents different types of ethernet interfaces as a enumeration.
   * Name of constants should match with direct values supported in configuration data.
   */
  static enum PhysicalType {
    /**
     * Constant names must match the configuration values exactly, because the names are the
     * values.
     */
    PHY_TYPE_ELECTRICAL,
    PHY_TYPE_FIBRE    
  }
  
  /**
   * Represents different types of accepted frames as a enumeration.
   * Name of constants should match with direct values supported in configuration data.
   */
  static enum AccFrameType {
    ACC_FRAME_TYPE_ALL,  
    ACC_FRAME_TYPE_VLAN,
    ACC_FRAME_TYPE_PLAIN,
    ACC_FRAME_TYPE_UNKNOWN
  }
  
  /**
   * Shaper and limiter rate options; RT_LINE_RATE has value 0, the same as RATE_DEFAULT_VALUE.
   * Some integers, such as 19, 27 and 31, have no constant, so they cannot be expressed.
   */
  static enum RateType {
    RT_LINE_RATE    (0), 
    RT_1      (1),
    RT_2      (2),
    RT_3      (3),
    RT_4      (4),
    RT_5      (5),
    RT_6      (6),
    RT_7      (7),
    RT_8      (8),
    RT_9      (9),    
    RT_10     (10),
    RT_11     (11),
    RT_12     (12),
    RT_13     (13),
    RT_14     (14),
    RT_15     (15),
    RT_16     (16),
    RT_17     (17),
    RT_18     (18),
    RT_20     (20), 
    RT_21     (21),
    RT_22     (22),
    RT_23     (23),
    RT_24     (24),
    RT_25     (25),
    RT_26     (26),
    RT_28     (28),
    RT_29     (29),
    RT_30     (30),
    RT_32     (32),
    RT_35     (35),
    RT_36     (36),
    RT_40     (40),
    RT_41     (41),
    RT_42     (42),
    RT_45     (45),
    RT_48     (48),
    RT_50     (50),
    RT_55     (55),
    RT_58     (58),
    RT_60     (60),
    RT_63     (63),
    RT_65     (65),
    RT_70     (70),
    RT_72     (72),
    RT_75     (75),
    RT_80     (80),
    RT_84     (84),
    RT_85     (85),
    RT_90     (90),
    RT_95     (95),
    RT_96     (96),
    RT_100    (100),
    
    RT_125 (125),
    RT_143 (143),
    RT_150 (150),
    RT_200 (200),
    RT_250 (250),
    RT_256 (256),
    RT_286 (286),
    RT_300 (300),
    RT_350 (350),
    RT_400 (400),
    RT_450 (450),
    RT_500 (500),
    RT_550 (550),
    RT_600 (600),
    RT_650 (650),
    RT_700 (700),
    RT_750 (750),
    RT_800 (800),
    RT_850 (850),
    RT_900 (900),
    RT_950 (950),
    RT_1000 (1000);

    /**
     * Numeric rate that getValue returns, for example 96 for RT_96.
     */
    private int myValue;    
    
    RateType(final int value){
      myValue = value;       
    }
    
    public int getValue () {
      return myValue;
    }
  }
  
  /**
   * Represents all possible speed and duplex options as a enumeration.
   * Name of constants should match with direct values supported in configuration data.
   */
  public static enum SpeedAndDuplex {
    /**
     * The order of these constants is not checked against anything, so code that relies on ordinal
     * or ordering may break if it changes.
     */
    AUTODETECT,
    FULL_1000, 
    FULL_100,
    FULL_10,
    HALF_10,
    HALF_100,
    HALF_1000,
    UNKNOWN
  }
  
  
  /**
   * Getter for list of virtual lan interfaces mapped directly to 
   * physical interface. Corresponds the RAML 'vlanIf' reference list 
   * variable.
   * @return the list of vlanInts which are mapped to this physical interface
   */
  List<Integer> getVlanIdList();
  
  /**
   * Setter for list of virtual lan interfaces mapped directly to 
   * physical interface. Corresponds the RAML 'vlanIf' reference list 
   * variable.
   */
  void setVlanIdList(List<Integer> vlanIdList);
  
  /**
   * Add a vlanId to the list of VlanInterfaces
   */
  void addVlanIdToList(int vlanId);
  
  /**
   * Remove a vlanId from the list of VlanInterfaces
   */
  void removeVlanIdFromList(int vlanId);
  
  /**
   * Getter for physical type, which decides the network cable type. Corresponds to the 
   * RAML 'physicalType' variable.
   * @return the physical type of interface
   */
  PhysicalType getPhysicalType();
  
  /**
   * Getter for frame length, which is the maximum frame size. Corresponds to the 
   * RAML 'linkLayerMtu' variable.
   * @return the frame length used by interface
   */
  int getFrameLength();
  
  /**
   * Setter for frame length, which is the maximum frame size. Corresponds to the 
   * RAML 'linkLayerMtu' variable.
   */
  void setFrameLength(int frameLength);
  
  /**
   * Getter for allowed frame type. Corresponds to the RAML 'accFrameType' variable.
   * @return the frame type interface is using
   */
  AccFrameType getAccFrameType();
  
  /**
   * Setter for allowed frame type. Corresponds to the RAML 'accFrameType' variable.
   */
  void setAccFrameType(AccFrameType frameType);
  
  /**
   * Getter for bandwidth in bits per second. Corresponds to the RAML 'linkShapedBw' variable.
   * @return the allocated bandwidth for interface
   */
  int getShapedBandwidth();
  
  /**
   * Setter for bandwidth in bits per second. Corresponds to the RAML 'linkShapedBw' variable.
   */
  void setShapedBandwidth(int value);
  
  /**
   * Getter for MAC address. Corresponds to the RAML 'macAddr' variable.
   * @return MAC address
   */
  String getMacAddr();
  
  /**
   * Getter for RX optical power level. Unit of value is dBm. If not supported special string defined by RX_OPTICAL_NOT_SUPPORTED
   * is returned, or in case of not connected RX_OPTICAL_NOT_CONNECTED is returned.
   * Corresponds to the RAML 'rxOpticalPowerLevel' variable.
   * @return optical power
   */
  String getRxOpticalPower();
    
  /**
   * Calculate maximum theoretical capacity for interface in bits per second.
   * @return the maximum theoretical capability
   */
  int getMaximumCapacity();
  
  /**
   * Setter for all speed and duplex parameters of interface as one compound.
   * Corresponds RAML attributes 'autoNegOnOff', 'linkOperatingSpeed' and 'fullDuplexOnOff'.
   */
  void setSpeedAndDuplex(SpeedAndDuplex sAndD);
  
  /**
   * Getter for all speed and duplex parameters of interface as one compound.
   * Corresponds RAML attributes 'autoNegOnOff', 'linkOperatingSpeed' and 'fullDuplexOnOff'.
   * @return speed and duplex settings as a single combined parameter
   */
  SpeedAndDuplex getSpeedAndDuplex();

  /**
   * Getter for detected speed and duplex settings.
   * Corresponds RAML attribute 'linkDetectedOperationalMode'.
   * @return detected speed and duplex settings as a single combined parameter
   */
  SpeedAndDuplex getDetectedSpeedAndDuplex();
  
  /**
   * Setter for PoE feature in use.
   * Corresponds RAML attribute 'poEOnOff'
   * @param use a flag indicating is PoE in use or not
   */
  void setPowerInUse(boolean use);
  
  /** 
   * Getter for PoE feature in use.
   * Corresponds RAML attribute 'poEOnOff'
   * @return a flag indicating is PoE in use or not
   */
  boolean isPowerInUse();
    
  /**
   * Getter for PoE current status. 
   * Corresponds RAML attribute 'poEPowerOnOrOff'
   * @return a flag indicating is PoE powered on or not
   */
  boolean getPowerOnStatus();
  
  /**
   * Setter for Shaper rate % 
   * Corresponds RAML attribute 'lrShapPerCent'
   * @param rate Shaper rate percent
   */
  public void setShaperRate(RateType rate);

  /**
   * Getter for Shaper rate % 
   * @return Shaper rate percent
   * Corresponds RAML attribute 'lrShapPerCent'
   */
  public RateType getShaperRate();
  
  /**
   * Setter for Limiter rate % 
   * Corresponds RAML attribute 'lrLimPerCent'
   * @param rate Limiter rate percent
   */
  public void setRateLimiter(RateType rate);
  
  /**
   * Getter for Limiter rate % 
   * @return Limiter rate percent
   * Corresponds RAML attribute 'lrLimPerCent'
   */
  public RateType getRateLimiter();
  
  /**
   * Getter for list of virtual lan interfaces mapped directly to 
   * physical interface. Corresponds the RAML 'vlanIf' reference list 
   * variable.
   * @return the list of vlanInts which are mapped to this physical interface
   */
  List<String> getVlanIdStringList();
  
  /**
   * Setter for list of virtual lan interfaces mapped directly to 
   * physical interface. Corresponds the RAML 'vlanIf' reference list 
   * variable.
   */
  void setVlanIdStringList(List<String> vlanIdList);
}

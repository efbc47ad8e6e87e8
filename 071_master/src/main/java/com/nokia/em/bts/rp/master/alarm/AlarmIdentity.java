/*
 * Holds ten text fields that describe where an alarm comes from, each with a plain getter and
 * setter. The no-argument constructor fills every field from DEFAULT_KEYS, a table built once when
 * the class loads by running decode over string constants. AlarmRecord compares and hashes only
 * three of these fields: module name, software version and location.
 */
package com.nokia.em.bts.rp.master.alarm;

public class AlarmIdentity
{
  private String deviceName;
  private String unitName;
  private String moduleName;
  private String softwareVersion;
  private String hardwareVersion;
  private String serialNumber;
  private String productCode;
  private String location;
  private String description;
  private String owner;
  /**
   * Ten default values built once at class load. The no-argument constructor reads them in a
   * shuffled order, so index i does not belong to the i-th declared field.
   */
  private static final String DEFAULT_KEYS[] =
  {decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")};

  /**
   * Stores each argument as given, nulls included. Note that serialNumber is the sixth parameter,
   * ahead of productCode, although it is assigned later in the body.
   */
  public AlarmIdentity(String deviceName, String unitName, String moduleName, String softwareVersion, String hardwareVersion, String serialNumber, String productCode, String location, String description, String owner)
  {
    this.deviceName = deviceName;
    this.unitName = unitName;
    this.moduleName = moduleName;
    this.softwareVersion = softwareVersion;
    this.hardwareVersion = hardwareVersion;
    this.productCode = productCode;
    this.location = location;
    this.description = description;
    this.serialNumber = serialNumber;
    this.owner = owner;
  }

  public AlarmIdentity() {
    // Mapping used here: deviceName 9, unitName 7, moduleName 6, softwareVersion 3,
    // hardwareVersion 5, serialNumber 2, productCode 1, location 0, description 8, owner 4. Keep
    // this in step with the parameter order of the full constructor.
    this(DEFAULT_KEYS[9], DEFAULT_KEYS[7],
            DEFAULT_KEYS[6], DEFAULT_KEYS[3], DEFAULT_KEYS[5],
            DEFAULT_KEYS[2], DEFAULT_KEYS[1], DEFAULT_KEYS[0], DEFAULT_KEYS[8],
            DEFAULT_KEYS[4]);
  }

  public String getDeviceName()
  {
    return this.deviceName;
  }

  public void setDeviceName(String deviceName)
  {
    this.deviceName = deviceName;
  }

  public String getUnitName()
  {
    return this.unitName;
  }

  public void setUnitName(String unitName)
  {
    this.unitName = unitName;
  }

  public String getModuleName()
  {
    return this.moduleName;
  }

  public void setModuleName(String moduleName)
  {
    this.moduleName = moduleName;
  }

  public String getSoftwareVersion()
  {
    return this.softwareVersion;
  }

  public void setSoftwareVersion(String softwareVersion)
  {
    this.softwareVersion = softwareVersion;
  }

  public String getHardwareVersion()
  {
    return this.hardwareVersion;
  }

  public void setHardwareVersion(String hardwareVersion)
  {
    this.hardwareVersion = hardwareVersion;
  }

  public String getProductCode()
  {
    return this.productCode;
  }

  public void setProductCode(String productCode)
  {
    this.productCode = productCode;
  }

  public String getLocation()
  {
    return this.location;
  }

  public void setLocation(String location)
  {
    this.location = location;
  }

  public String getDescription()
  {
    return this.description;
  }

  public void setDescription(String description)
  {
    this.description = description;
  }

  public String getSerialNumber() {
    return this.serialNumber;
  }

  public void setSerialNumber(String serialNumber) {
    this.serialNumber = serialNumber;
  }

  public String getOwner() {
    return this.owner;
  }

  public void setOwner(String owner) {
    this.owner = owner;
  }

  /**
   * Reverses the XOR obfuscation of a string constant.
   */
  private static String decode(String text) {
    // Each char is XORed with a key chosen by its position modulo 5, so the five keys repeat every
    // five chars. For example, index 7 gives 7 % 5 = 2 and key 105. Running the same loop twice
    // returns the input. The result is interned, so equal results share one String instance.
    char[] chars = text.toCharArray();
    for (int index = 0; index < chars.length; index++) {
      int key;
      switch (index % 5) {
        case 0:
          key = 37;
          break;
        case 1:
          key = 62;
          break;
        case 2:
          key = 105; break;
        case 3:
          key = 75;
          break;
        default:
          key = 79;
      }

      chars[index] = ((char)(chars[index] ^ key));
    }
    return new String(chars).intern();
  }
}

/*
 * Carries the identifying fields and status of one tilt target as six mutable strings. The
 * protected constructor fills them from a table under six fixed keys and leaves null for any key
 * that is absent. The public constructor starts every field as an empty string, to be filled
 * through the setters. Getters and setters are plain field access with no checks, so null can be
 * stored.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.util.Hashtable;

public class TiltParams
{
  /**
   * Protected, so only this package or subclasses can build from a table; a value that is not a
   * String throws ClassCastException.
   */
  protected TiltParams(Hashtable table)
  {
    this.cellId = ((String)table.get(strings[3]));
    this.cellName = ((String)table.get(strings[1]));
    this.sectorId = ((String)table.get(strings[0]));
    this.siteId = ((String)table.get(strings[5]));
    this.station = ((String)table.get(strings[4]));
    this.status = ((String)table.get(strings[2]));
  }

  /**
   * Reassigns the same empty strings the field initializers already give, so every getter returns
   * "" until a setter runs.
   */
  public TiltParams()
  {
    this.cellId = "";
    this.cellName = "";
    this.sectorId = "";
    this.siteId = "";
    this.station = "";
    this.status = "";
  }

  public String getCellId() {
    return this.cellId;
  }
  public String getCellName() {
    return this.cellName;
  }
  public String getSectorId() {
    return this.sectorId;
  }
  public String getSiteId() {
    return this.siteId;
  }
  public String getStation() {
    return this.station;
  }

  public String getStatus() {
    return this.status;
  }

  public void setCellId(String cellId)
  {
    this.cellId = cellId;
  }
  public void setCellName(String cellName) {
    this.cellName = cellName;
  }
  public void setSectorId(String sectorId) {
    this.sectorId = sectorId;
  }
  public void setSiteId(String siteId) {
    this.siteId = siteId;
  }
  public void setStation(String station) {
    this.station = station;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  /**
   * Initializers run before either constructor body, so the table constructor can still replace
   * these with null.
   */
  private String cellId = "";
  private String cellName = "";
  private String sectorId = "";
  private String siteId = "";
  private String station = "";
  private String status = "";
  /**
   * Keys for the table constructor, set once by the static block below.
   */
  private static final String[] strings;

  static
  {
    strings = new String[] {
      decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };
  }

  // XORs each character with a mask that repeats every five characters
  private static String decode(String encoded)
  {
    char[] chars = encoded.toCharArray();
    int i = 0;
    do
    {
      int mask;
      switch (i % 5)
      {
        case 0:
          mask = 56;
          break;
        case 1:
          mask = 79;
          break;
        case 2:
          mask = 78;
          break;
        case 3:
          mask = 16;
          break;
        default:
          mask = 124;
          break;
      }
      chars[i] = (char)(chars[i] ^ mask);
      i++;
    } while (i < chars.length);
    return new String(chars).intern();
  }
}

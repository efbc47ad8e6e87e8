/*
 * Holds one tilt group: four string attributes read from a table under fixed keys, plus a list of
 * TiltCell objects, one built from each nested table in the vector passed alongside. Cells can be
 * read by index or appended later, and getCells returns the live vector, so changes made through
 * it change the group. equals and hashCode use all five fields, cells included, so two groups
 * match only when their cells match element by element in the same order.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.util.Hashtable;
import java.util.Vector;

public class TiltGroup
{
  public TiltGroup(Hashtable table, Vector myvector)
  {
    // These empty defaults are overwritten by the table lookups below, and a key missing from the
    // table leaves its field null rather than empty.
    this.cells = new Vector();
    this.groupId = "";
    this.groupName = "";
    this.groupType = "";
    this.groupState = "";

    this.groupId = ((String)table.get(strings[3]));
    this.groupName = ((String)table.get(strings[0]));
    this.groupType = ((String)table.get(strings[2]));
    this.groupState = ((String)table.get(strings[1]));

    // Every element must be a Hashtable, or the cast throws ClassCastException and no group is
    // built.
    for (int i = 0; i < myvector.size(); i++)
      this.cells.add(new TiltCell((Hashtable)myvector.elementAt(i)));
  }

  public Vector getCells()
  {
    return this.cells;
  }
  /**
   * An index at or past the count returns null instead of throwing; with 3 cells, getCell(3) is
   * null.
   */
  public TiltCell getCell(int index) {
    if (index < this.cells.size())
      return (TiltCell)this.cells.elementAt(index);
    else
      return null;
  }
  public int getCellCount() {
    return this.cells.size();
  }
  public void addCell(TiltCell cell) {
    this.cells.addElement(cell);
  }
  public String getGroupId() {
    return this.groupId;
  }
  public String getGroupName() {
    return this.groupName;
  }
  public String getGroupType() {
    return this.groupType;
  }
  public String getGroupState() {
    return this.groupState;
  }

  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (!(obj instanceof TiltGroup))
      return false;
    TiltGroup tiltGroup = (TiltGroup)obj;
    // Vector.equals compares elements pairwise in order, so groups holding the same cells in a
    // different order are unequal.
    if (this.cells != null ? !this.cells.equals(tiltGroup.cells) : tiltGroup.cells != null)
      return false;
    if (this.groupId != null ? !this.groupId.equals(tiltGroup.groupId) : tiltGroup.groupId != null)
      return false;
    if (this.groupType != null ? !this.groupType.equals(tiltGroup.groupType) : tiltGroup.groupType != null)
      return false;
    if (this.groupName != null ? !this.groupName.equals(tiltGroup.groupName) : tiltGroup.groupName != null)
      return false;
    return this.groupState != null ? this.groupState.equals(tiltGroup.groupState) : tiltGroup.groupState == null;
  }

  public int hashCode()
  {
    // Combines the same five fields that equals compares, multiplying by 29 before each step, so
    // equal groups always hash alike; a null field contributes 0.
    int result = this.cells != null ? this.cells.hashCode() : 0;
    result = 29 * result + (this.groupId != null ? this.groupId.hashCode() : 0);
    result = 29 * result + (this.groupName != null ? this.groupName.hashCode() : 0);
    result = 29 * result + (this.groupType != null ? this.groupType.hashCode() : 0);
    result = 29 * result + (this.groupState != null ? this.groupState.hashCode() : 0);
    return result;
  }
  private Vector cells;
  private String groupId;
  private String groupName;
  private String groupType;
  private String groupState;
  /**
   * Keys used by the constructor to read the table, set once by the static block below.
   */
  private static final String[] strings;

  static
  {
    strings = new String[] {
      decode(""), decode(""), decode(""), decode("")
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
          mask = 25;
          break;
        case 1:
          mask = 40;
          break;
        case 2:
          mask = 79;
          break;
        case 3:
          mask = 28;
          break;
        default:
          mask = 63;
          break;
      }
      chars[i] = (char)(chars[i] ^ mask);
      i++;
    } while (i < chars.length);
    return new String(chars).intern();
  }
}

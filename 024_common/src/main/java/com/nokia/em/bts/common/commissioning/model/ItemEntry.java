/*
 * A named, indexed entry with an active flag and an optional tag. Entries sort by name alone, but
 * equality and hashing use both index and name. The active flag and the tag never affect
 * comparison, equality or hashing.
 */
package com.nokia.em.bts.common.commissioning.model;

public class ItemEntry
  implements Comparable<ItemEntry>
{
  public static final int TYPE_NONE = 0;
  public static final String TEXT_ONE;
  public static final String TEXT_TWO;
  public static final String TEXT_THREE;
  public static final String TEXT_FOUR;
  private String name;
  private int index;
  private boolean active;
  private String tag;

  /**
   * Each constant is decoded independently, so the order of these assignments does not matter.
   */
  static
  {
    TEXT_ONE = decode("");
    TEXT_THREE = decode("");
    TEXT_FOUR = decode("");
    TEXT_TWO = decode("");
  }

  // Constant texts are held XOR-encoded and decoded once when the class is loaded.
  private static String decode(String encoded)
  {
    char[] chars = encoded.toCharArray();
    for (int pos = 0; pos < chars.length; pos++) {
      int mask;
      // The mask repeats every five characters. Character 7 uses the same mask as character 2 (7 %
      // 5 == 2).
      switch (pos % 5) {
        case 0:
          mask = 6;
          break;
        case 1:
          mask = 104;
          break;
        case 2:
          mask = 105;
          break;
        case 3:
          mask = 24;
          break;
        default:
          mask = 74;
          break;
      }
      chars[pos] = (char) (chars[pos] ^ mask);
    }
    // Interning returns the canonical instance, so equal decoded constants share one String
    // object.
    return new String(chars).intern();
  }

  public ItemEntry(String name, boolean active)
  {
    this(name, active, null);
  }

  /**
   * Delegates with a null tag and then sets the index. The other two constructors leave the index
   * at 0.
   */
  public ItemEntry(String name, boolean active, int index) {
    this(name, active, null);
    this.index = index;
  }

  public ItemEntry(String name, boolean active, String tag) {
    this.name = name;
    this.active = active;
    this.tag = tag;
  }

  public String getName()
  {
    return this.name;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public String getTag()
  {
    return this.tag;
  }

  public void setTag(String tag)
  {
    this.tag = tag;
  }

  public boolean isActive()
  {
    return this.active;
  }

  public void setActive(boolean active)
  {
    this.active = active;
  }

  public int getIndex()
  {
    return this.index;
  }

  public void setIndex(int index)
  {
    this.index = index;
  }

  /**
   * Both the index and the name must match. A null name here throws NullPointerException from the
   * equals call.
   */
  public boolean matches(int index, String name)
  {
    return (getIndex() == index) && (getName().equals(name));
  }

  public boolean hasName(String n) {
    return getName().equals(n);
  }

  @Override
  public int compareTo(ItemEntry o) {
    // Natural order uses only the name, so two entries that differ only in index compare as 0.
    return this.name.compareTo(o.getName());
  }

  @Override
  public int hashCode() {
    int prime = 31;
    int result = 1;
    // Only index and name are hashed, the same fields equals checks, so changing active or tag
    // keeps the hash stable.
    result = 31 * result + this.index;
    result = 31 * result + ((this.name == null) ? 0 : this.name.hashCode());
    return result;
  }

  @Override
  public boolean equals(Object obj)
  {
    if (this == obj) {
      return true;
    }
    if (obj == null)
    {
      return false;
    }
    // Comparing exact classes means an instance of a subclass is never equal to a plain ItemEntry.
    if (getClass() != obj.getClass())
    {
      return false;
    }ItemEntry other = (ItemEntry)obj;

    if (this.index != other.index)
    {
      return false;
    }if (this.name == null)
    {
      if (other.name != null)
        return false;
    }
    else if (!(this.name.equals(other.name)))
    {
      return false;
    }

    return true;
  }
}

/*
 * Holds a version made of major, minor, level and sequence, ordered by one packed integer and
 * equal when all four parts match. It can be built from numbers or from a RamlScfNode; in the
 * latter case defaulted records that a part was missing and kept its fallback. The prefix
 * constants and the lookup keys are set once in the static block.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

public class RamlVersion implements Comparable<RamlVersion> {
  protected int level;

  public static final String PREFIX_A;

  public static final String PREFIX_B;

  public static final String PREFIX_C;

  public static final String PREFIX_D;

  public static final String PREFIX_E;

  public static final String PREFIX_F;

  public static final int LEVEL_DEFAULT = 1;

  /**
   * True only when the node constructor found one of the looked-up values missing.
   */
  protected boolean defaulted;

  protected int sequence;

  public static final int SEQUENCE_DEFAULT = 1;

  public static final int MINOR_DEFAULT = 1;

  public static final int MAJOR_DEFAULT = 2;

  /**
   * Starts at -1 and plays no part in ordering, equality or toString.
   */
  protected int index = -1;

  protected int minor;
  protected int major;
  private static final String[] keys;

  // Strings are stored XOR-encoded and decoded at class load.
  static {
    PREFIX_A = decode("");
    PREFIX_B = decode("");
    PREFIX_E = decode("");
    PREFIX_F = decode("");
    PREFIX_D = decode("");
    PREFIX_C = decode("");
    keys = new String[] {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode("") };
  }

  /**
   * Same cycle-of-five XOR scheme as elsewhere, with its own five keys.
   */
  private static String decode(final String encoded) {
    final char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      final int key;
      switch (i % 5) {
        case 0:
          key = 96;
          break;
        case 1:
          key = 15;
          break;
        case 2:
          key = 83;
          break;
        case 3:
          key = 99;
          break;
        default:
          key = 85;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  public boolean isDefaulted() {
    return defaulted;
  }

  public RamlVersion(final int level, final int sequence, final int major) {
    this.level = level;
    this.sequence = sequence;
    this.major = major;
    this.defaulted = false;
  }

  public RamlVersion(final int level, final int sequence, final int major, final int minor) {
    this.level = level;
    this.sequence = sequence;
    this.major = major;
    this.defaulted = false;
    this.minor = minor;
  }

  /**
   * level starts as bereid parsed as an int, so a non-numeric string throws NumberFormatException,
   * and is replaced only when the node has a value; sequence and major fall back to 1 and minor
   * stays 0. Presence is tested with one key and the value read with another, e.g. keys[0] then
   * keys[2].
   */
  public RamlVersion(final String bereid, final RamlScfNode node) {
    defaulted = false;
    level = Integer.parseInt(bereid);
    if (node.g(keys[0]) == null) {
      defaulted = true;
    } else {
      level = node.g(keys[2]);
    }

    sequence = 1;
    if (node.g(keys[1]) == null) {
      defaulted = true;
    } else {
      sequence = node.g(keys[5]);
    }

    major = 1;
    if (node.g(keys[4]) == null) {
      defaulted = true;
    } else {
      major = node.g(keys[3]);
    }
  }

  /**
   * minor and index keep 0 and -1, and defaulted stays false.
   */
  public RamlVersion() {
    this.level = 1;
    this.sequence = 1;
    this.major = 1;
  }

  @Override
  public int compareTo(final RamlVersion o) {
    return sortKey() - o.sortKey();
  }

  /**
   * Major 2, minor 1, level 3, sequence 1 packs to 20000 + 1000 + 30 + 1 = 21031; the order holds
   * only while minor < 10, level < 100 and sequence < 10, since larger values spill into the next
   * field.
   */
  private int sortKey() {
    return major * 10000 + minor * 1000 + level * 10 + sequence;
  }

  public int getLevel() {
    return level;
  }

  public void setLevel(final int level) {
    this.level = level;
  }

  public int getSequence() {
    return sequence;
  }

  public void setSequence(final int sequence) {
    this.sequence = sequence;
  }

  public int getMajor() {
    return major;
  }

  public void setMajor(final int major) {
    this.major = major;
  }

  public int getIndex() {
    return index;
  }

  public void setIndex(final int index) {
    this.index = index;
  }

  public int getMinor() {
    return minor;
  }

  public void setMinor(final int minor) {
    this.minor = minor;
  }

  @Override
  public String toString() {

    // Parts are joined with no separator, so 2, 1, 3, 1 prints as "2131".
    return major + "" + minor + "" + level + "" + sequence;
  }

  @Override
  public boolean equals(final Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    final RamlVersion other = (RamlVersion) obj;

    if (major != other.getMajor()) {
      return false;
    }
    if (minor != other.getMinor()) {
      return false;
    }
    if (level != other.getLevel()) {
      return false;
    }
    if (sequence != other.getSequence()) {
      return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    return super.hashCode();
  }
}

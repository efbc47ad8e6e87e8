/*
 * Holds one asset's descriptive fields, map position, score, child list and listener list, which
 * the constructor or the protected setters fill and the CoreAsset getters read back. toHashtable
 * flattens six of the fields into a keyed table and turns positions into integer tenths. equals
 * and hashCode judge identity by the seven string fields only, so an asset stays equal after its
 * position, score or children change.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Asset definition with write access.
 * To be used internally.
 */
public class CoreAssetImpl implements CoreAsset {

  /**
   * Positions keep their fractions here, unlike the int setters below; version, ip and host keep
   * their empty defaults.
   */
  public CoreAssetImpl(String mName, String mDescription, String mIdentifier, float mX, float mY, String mStatus) {
    super();
    this.name = mName;
    this.description = mDescription;
    this.identifier = mIdentifier;
    this.positionX = mX;
    this.positionY = mY;
    this.status = mStatus;
  }

  public CoreAssetImpl() {
    super();
  }

  /**
   * Converts asset into a hashtable representation
   * @return hash
   */
  protected Hashtable toHashtable() {
    // Only name, description, identifier, both positions and status go in; version, ip, host,
    // score and children are left out. Hashtable rejects null values with NullPointerException, so
    // those four strings must be non-null when this runs.
    Hashtable table = new Hashtable();
    table.put(strings[2], name);
    table.put(strings[3], description);
    table.put(strings[1], identifier);
    // Scaling by ten then casting truncates toward zero: 12.37 becomes 123 and -0.15 becomes -1.
    table.put(strings[0], new Integer((int)(positionX*10)) );
    table.put(strings[4], new Integer((int)(positionY*10)) );
    table.put(strings[5], status);
    return table;
  }

  protected void setScore(float score) {
    this.score = score;
  }

  protected void setName(String newName) {
    this.name = newName;
  }

  protected void setDescription(String newDescription) {
    this.description = newDescription;
  }

  protected void setVersion(String newVersion) {
    this.version = newVersion;
  }

  protected void setIdentifier(String newIdentifier) {
    this.identifier = newIdentifier;
  }

  protected void setIp(String newIp) {
    this.ip = newIp;
  }

  /**
   * The int is widened to float, so values set here are whole units, e.g. 5 is stored as 5.0 and
   * later put in the table as 50.
   */
  protected void setPositionX(int positionX) {
    this.positionX = positionX;
  }

  protected void setPositionY(int positionY) {
    this.positionY = positionY;
  }

  protected void setStatus(String newStatus) {
    this.status = newStatus;
  }

  /**
   * Stores the caller's Vector itself, so getChildren hands back that same object and changes
   * through either reference are shared.
   */
  protected void setChildren(Vector children) {
    this.children = children;
  }

  private String name = "";
  private String description = "";
  private String version = "";
  private String identifier = "";
  private float positionX = 0;
  private float positionY = 0;
  private float score = 0;
  private Vector children = new Vector();
  private String ip = "";
  private String host = "";
  private String status = "";
  private java.util.Vector listeners = new java.util.Vector();

  @Override
  public void removeListener(AssetListener listener) {
    listeners.remove(listener);
  }

  @Override
  public void addListener(AssetListener listener) {
    // Vector.add accepts the same listener twice and remove drops only the first match, so a
    // doubly added listener needs two removals.
    listeners.add(listener);
  }

  @Override
  public Vector getChildren() {
    return children;
  }

  @Override
  public String getVersion() {
    return version;
  }

  @Override
  public String getHost() {
    return host;
  }

  @Override
  public String getIp() {
    return ip;
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public String getDescription() {
    return description;
  }

  @Override
  public String getIdentifier() {
    return identifier;
  }

  @Override
  public float getPositionX() {
    return positionX;
  }

  @Override
  public float getPositionY() {
    return positionY;
  }
  @Override
  public String getStatus() {
    return status;
  }
  @Override
  public float getScore() {
    return score;
  }

  /**
   * Restores a scrambled string constant.
   */
  private static String unscramble(String text) {
    char[] chars = text.toCharArray();
    int i = 0;
    do {
      int key;
      // The key repeats every five characters; position 7 takes the key for 7 % 5 = 2.
      switch (i % 5) {
        case 0:
          key = 93;
          break;
        case 1:
          key = 3;
          break;
        case 2:
          key = 117;
          break;
        case 3:
          key = 57;
          break;
        default:
          key = 8;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
      i++;
    } while (i < chars.length);
    return new String(chars).intern();
  }

  private static final String[] strings = {
    unscramble(""),
    unscramble(""),
    unscramble(""),
    unscramble(""),
    unscramble(""),
    unscramble("")
  };

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // instanceof lets subclass instances compare equal when the compared fields match.
    if (! (o instanceof CoreAssetImpl)) {
      return false;
    }
    CoreAssetImpl other = (CoreAssetImpl) o;
    // Each pair of fields matches when both are null or both are equal; positions, score, children
    // and listeners are not compared.
    if (name != null ? !name.equals(other.name) : other.name != null) {
      return false;
    }
    if (description != null ? !description.equals(other.description) :
         other.description != null) {
      return false;
    }
    if (version != null ? !version.equals(other.version) : other.version != null) {
      return false;
    }
    if (ip != null ? !ip.equals(other.ip) : other.ip != null) {
      return false;
    }

    if (status != null ? !status.equals(other.status) : other.status != null) {
      return false;
    }
    if (identifier != null ? !identifier.equals(other.identifier) :
        other.identifier != null) {
      return false;
    }
    if (host != null ? !host.equals(other.host) : other.host != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result;
    // Built from the same seven fields that equals compares, so equal assets get equal hash codes;
    // each step multiplies by 29 before adding the next field's hash, with null counting as 0.
    result = (name != null ? name.hashCode() : 0);
    result = 29 * result + (description != null ? description.hashCode() : 0);
    result = 29 * result + (version != null ? version.hashCode() : 0);
    result = 29 * result + (identifier != null ? identifier.hashCode() : 0);
    result = 29 * result + (ip != null ? ip.hashCode() : 0);
    result = 29 * result + (host != null ? host.hashCode() : 0);
    result = 29 * result + (status != null ? status.hashCode() : 0);
    return result;
  }

}

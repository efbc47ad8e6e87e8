/*
 * Holds one configuration node with an integer id and a name. It also holds a list of units, a
 * list of shelves and two sorted sets of integer ids that subclasses fill through the protected
 * helpers. Every list operation first checks isEnabled and throws UnsupportedOperationException
 * when it is false, while duplicate throws when it is true, so a node is either editable or
 * copyable at a given moment. List changes are reported through the inherited notifyValueChanged
 * and notifyChanged. createNode writes the id and name as two child elements of one XML element,
 * and the static block fills every tag and message constant once at class load.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ConfigNode extends AbstractConfiguration
  implements CoreConfiguration
{
  protected static final String xmlTag;
  protected static final String xmlNameAttr;
  /**
   * Ids kept through addRemovedId and removeRemovedId; getUnitIds hands out this same set. Only
   * the int constructor creates it.
   */
  private Set<Integer> removedIds;
  /**
   * Ids kept through addAddedId and removeAddedId and handed out by getRecordIds. Only the int
   * constructor creates it.
   */
  private Set<Integer> addedIds;
  /**
   * Units in insertion order; created by the copy and name constructors but not by the int one.
   */
  private List<Unit> children;
  private List<Shelf> profiles;
  private String name = messages[3];
  /**
   * Stays -1 until a constructor calls setId; getSize returns it and createNode writes it.
   */
  private int id = -1;
  private Logger logger;
  private static final String[] messages;

  /**
   * Passes the fixed type code 78 to the superclass and sets the id and empty sorted id sets; the
   * name keeps its default and neither list is created.
   */
  public ConfigNode(int indexGen)
  {
    super(null, -1, 78);
    setId(indexGen);
    this.removedIds = new TreeSet();
    this.addedIds = new TreeSet();
    this.logger = Logger.getLogger(getClass());
  }

  /**
   * Used only by duplicate: takes the source's count as type code, its getSize value as id and its
   * name, and starts modifiable with empty lists, so no units, shelves or id sets carry over.
   */
  private ConfigNode(CoreConfiguration c)
  {
    super(null, -1, c.getCount());
    setId(c.getSize());
    setName(c.getName());
    setModifiable(true);
    this.logger = Logger.getLogger(getClass());
    this.profiles = new ArrayList();
    this.children = new ArrayList();
  }

  /**
   * Builds a modifiable, empty node with type code 78 and the given id and name; the id sets are
   * not created here.
   */
  public ConfigNode(int index, String name)
  {
    super(null, -1, 78);
    setId(index);
    setName(name);
    setModifiable(true);
    this.logger = Logger.getLogger(getClass());
    this.profiles = new ArrayList();
    this.children = new ArrayList();
  }

  @Override
  public int getSize()
  {
    return this.id;
  }

  /**
   * Returns a fresh copy rather than this node, so it throws just as duplicate does while the node
   * is enabled.
   */
  @Override
  public Object getValue()
  {
    return duplicate();
  }

  /**
   * Two nodes are equal when their inherited getIndex values match, whatever their id, name or
   * contents; hashCode returns the same value, so the two stay consistent.
   */
  @Override
  public boolean equals(Object obj)
  {
    if (!(obj instanceof ConfigNode))
      return false;
    ConfigNode cn = (ConfigNode)obj;
    if (cn.getIndex() == getIndex())
      return true;
    return false;
  }

  @Override
  public int hashCode()
  {
    return getIndex();
  }

  protected boolean removeAddedId(Integer id)
  {
    return this.addedIds.remove(id);
  }

  protected boolean removeRemovedId(Integer id) {
    return this.removedIds.remove(id);
  }

  protected void addAddedId(Integer id) {
    this.addedIds.add(id);
  }

  protected void addRemovedId(Integer id) {
    this.removedIds.add(id);
  }

  /**
   * Empty final override, so a Node2 passed in never changes this node and subclasses cannot add
   * handling.
   */
  protected final void apply(Node2 node) {
  }

  /**
   * For a node with id 4, the element tagged xmlTag gets a value element holding 4 first and then
   * one holding the name under xmlNameAttr.
   */
  @Override
  protected final Node createNode(Document document) {
    Element root = document.createElement(xmlTag);
    root.appendChild(createValueElement(document, messages[5], Integer.valueOf(getSize())));

    root.appendChild(createValueElement(document, xmlNameAttr, getName()));
    return root;
  }

  /**
   * Refuses to copy while enabled; otherwise returns a new node built by the private copy
   * constructor.
   */
  @Override
  public CoreConfiguration duplicate()
  {
    if (isEnabled()) {
      throw new UnsupportedOperationException(messages[4]);
    }
    return new ConfigNode(this);
  }

  protected final void setName(String name) {
    this.name = name;
  }

  protected final void setId(int id) {
    this.id = id;
  }

  @Override
  public final String getName() {
    return this.name;
  }

  /**
   * Returns the live addedIds set, so a caller's changes affect this node directly.
   */
  @Override
  public Set<Integer> getRecordIds()
  {
    return this.addedIds;
  }

  @Override
  public Set<Integer> getUnitIds() {
    return this.removedIds;
  }

  /**
   * Appends without a null or duplicate check, then reports the unit's index with the value 10.
   */
  @Override
  public void addCell(Unit cell)
  {
    if (!isEnabled()) {
      throw new UnsupportedOperationException(messages[0]);
    }
    this.children.add(cell);
    notifyValueChanged(cell.getIndex(), 10);
  }

  /**
   * List.remove drops only the first unit equal to the argument; a null argument does nothing and
   * sends no change notice.
   */
  @Override
  public void removeCell(Unit cell)
  {
    if (!isEnabled()) {
      throw new UnsupportedOperationException(messages[0]);
    }
    if (cell != null)
    {
      this.children.remove(cell);
      notifyChanged();
    }
  }

  /**
   * When no unit matches, getCell returns null and removeCell then does nothing.
   */
  @Override
  public void removeCellById(int cellId)
  {
    if (!isEnabled()) {
      throw new UnsupportedOperationException(messages[0]);
    }
    removeCell(getCell(cellId));
  }

  /**
   * Linear scan that returns the first unit whose getIndex equals id, or null when none does.
   */
  @Override
  public Unit getCell(int id)
  {
    if (!isEnabled()) {
      throw new UnsupportedOperationException(messages[0]);
    }
    int i = 0;
    // With the alternate flow the first entry is read before the size check.
    boolean skipCheck = AbstractConfiguration.alternateFlow;
    while (skipCheck || i < this.children.size())
    {
      skipCheck = false;
      if (((Unit)this.children.get(i)).getIndex() == id)
        return (Unit)this.children.get(i);
      i++;
    }
    return null;
  }

  /**
   * Trims both sides and ignores case, so " Cell A " matches "cell a"; the first match wins and
   * name must not be null.
   */
  @Override
  public Unit findCell(String name)
  {
    if (!isEnabled()) {
      throw new UnsupportedOperationException(messages[0]);
    }
    int i = 0;
    boolean skipCheck = AbstractConfiguration.alternateFlow;
    while (skipCheck || i < this.children.size())
    {
      skipCheck = false;
      if (((Unit)this.children.get(i)).getDisplayName().trim().equalsIgnoreCase(name.trim()))
        return (Unit)this.children.get(i);
      i++;
    }
    return null;
  }

  /**
   * Returns the live list, not a copy.
   */
  @Override
  public List<Unit> getCells()
  {
    if (!isEnabled()) {
      throw new UnsupportedOperationException(messages[0]);
    }
    return this.children;
  }

  /**
   * Appends a non-null shelf and reports its index with the value 5; a null shelf is not added and
   * an error is logged.
   */
  @Override
  public void addCarrier(Shelf carrier)
  {
    if (!isEnabled()) {
      throw new UnsupportedOperationException(messages[0]);
    }
    if (carrier != null) {
      this.profiles.add(carrier);
      notifyValueChanged(carrier.getIndex(), 5);
      if (!AbstractConfiguration.alternateFlow)
        return;
    }
    this.logger.error(messages[6]);
  }

  /**
   * Removes the first equal shelf and notifies; a null shelf is not removed and an error is
   * logged.
   */
  @Override
  public void removeCarrier(Shelf carrier)
  {
    if (!isEnabled()) {
      throw new UnsupportedOperationException(messages[0]);
    }
    if (carrier != null) {
      this.profiles.remove(carrier);
      notifyChanged();
      if (!AbstractConfiguration.alternateFlow)
        return;
    }
    this.logger.error(messages[7]);
  }

  @Override
  public void removeCarrierById(int index) {
    if (!isEnabled()) {
      throw new UnsupportedOperationException(messages[0]);
    }
    removeCarrier(getCarrier(index));
  }

  @Override
  public Shelf getCarrier(int id) {
    if (!isEnabled()) {
      throw new UnsupportedOperationException(messages[0]);
    }
    int i = 0;
    boolean skipCheck = AbstractConfiguration.alternateFlow;
    while (skipCheck || i < this.profiles.size())
    {
      skipCheck = false;
      if (((Shelf)this.profiles.get(i)).getIndex() == id)
        return (Shelf)this.profiles.get(i);
      i++;
    }
    return null;
  }

  /**
   * Same search as getCarrier: the first shelf whose index equals id, or null.
   */
  @Override
  public Shelf findCarrier(int id)
  {
    if (!isEnabled()) {
      throw new UnsupportedOperationException(messages[0]);
    }
    int i = 0;
    boolean skipCheck = AbstractConfiguration.alternateFlow;
    while (skipCheck || i < this.profiles.size())
    {
      skipCheck = false;
      if (((Shelf)this.profiles.get(i)).getIndex() == id)
        return (Shelf)this.profiles.get(i);
      i++;
    }
    return null;
  }

  @Override
  public List<Shelf> getCarriers() {
    if (!isEnabled()) {
      throw new UnsupportedOperationException(messages[0]);
    }
    return this.profiles;
  }

  /**
   * Empties both lists but leaves the two id sets untouched.
   */
  @Override
  public void clear() {
    if (!isEnabled()) {
      throw new UnsupportedOperationException(messages[0]);
    }
    this.children.clear();
    this.profiles.clear();
  }

  @Override
  public String toString()
  {
    return messages[2] + getIndex() + messages[1] + this.name + "";
  }

  // Decodes an XOR-obfuscated string constant.
  private static String decode(String encoded)
  {
    // XORs each char with a key that cycles through five values by position, so positions 0 and 5
    // both use 127; running the same pass twice gives back the input, and the result is interned.
    char[] chars = encoded.toCharArray();
    int i = 0;
    do
    {
      int key;
      switch (i % 5)
      {
      case 0:
        key = 127;
        break;
      case 1:
        key = 79;
        break;
      case 2:
        key = 57;
        break;
      case 3:
        key = 35;
        break;
      default:
        key = 7;
        break;
      }
      chars[i] = (char)(chars[i] ^ key);
      i++;
    }
    while (i < chars.length);
    return new String(chars).intern();
  }

  /**
   * Runs once at class load, so the tag, attribute and message constants are ready before any
   * instance exists.
   */
  static
  {
    xmlTag = decode("");
    xmlNameAttr = decode("");
    messages = new String[] { decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode("") };
  }
}

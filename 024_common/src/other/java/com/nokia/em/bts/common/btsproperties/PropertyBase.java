/*
 * Serves as the shared base for properties read from an XML node. The constructor fills three maps
 * in a fixed order: parameters, defaults, then values. Parameters come from ParameterReader when
 * it accepts the node, and otherwise from item pairs. Defaults are also item pairs, and values
 * come from the element children of a separate child node. getMerged lazily overlays defaults on
 * parameters and caches the result. The abstract name and value queries feed isCompatibleWith,
 * which checks split keys against value sets in both directions.
 */
package com.nokia.em.bts.common.btsproperties;

import com.nokia.em.bts.common.component.xml.XmlUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Base class for property permutations.
 */
public abstract class PropertyBase {
  /**
   * Shared zero-length result that getSplitValue returns when a key has no merged value.
   */
  public static final String[] EMPTY = {};
  public static boolean loopGuard;
  private static final String[] strings;

  /**
   * The logger is named after the runtime subclass, not PropertyBase.
   */
  private Logger logger = Logger.getLogger(getClass());
  protected Map parameters;
  /**
   * Defaults win over parameters in the merged view.
   */
  protected Map defaults;
  protected Map values;
  /**
   * This cache is built on the first getMerged call and is never cleared, so addParameters must
   * run before that first call to be visible in merged lookups.
   */
  protected Map merged;

  // Decodes the string table.
  static {
    String[] decoded = new String[10];
    String[] target = decoded;
    int slot = 0;
    String encoded = "";
    int next = -1;
    outer: while (true) {
      int stage = next;
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      int pos = 0;
      int end = length;
      char[] buffer = chars;
      int ready;
      if (length <= 1) {
        ready = 0;
      } else {
        ready = 1;
      }
      while (true) {
        if (ready == 0) {
          char[] work = buffer;
          int at = pos;
          while (true) {
            char ch = work[at];
            int mask;
            switch (pos % 5) {
              case 0:
                mask = 39;
                break;
              case 1:
                mask = 14;
                break;
              case 2:
                mask = 84;
                break;
              case 3:
                mask = 106;
                break;
              default:
                mask = 82;
                break;
            }
            work[at] = (char) (ch ^ mask);
            pos++;
            if (end != 0) {
              break;
            }
            work = buffer;
            at = end;
          }
          ready = 1;
          continue;
        }
        if (end <= pos) {
          String text = new String(buffer).intern();
          switch (stage) {
            case 0:
              target[slot] = text;
              target = decoded;
              slot = 2;
              encoded = "";
              next = 1;
              continue outer;
            case 1:
              target[slot] = text;
              target = decoded;
              slot = 3;
              encoded = "";
              next = 2;
              continue outer;
            case 2:
              target[slot] = text;
              target = decoded;
              slot = 4;
              encoded = "";
              next = 3;
              continue outer;
            case 3:
              target[slot] = text;
              target = decoded;
              slot = 5;
              encoded = "";
              next = 4;
              continue outer;
            case 4:
              target[slot] = text;
              target = decoded;
              slot = 6;
              encoded = "";
              next = 5;
              continue outer;
            case 5:
              target[slot] = text;
              target = decoded;
              slot = 7;
              encoded = "";
              next = 6;
              continue outer;
            case 6:
              target[slot] = text;
              target = decoded;
              slot = 8;
              encoded = "";
              next = 7;
              continue outer;
            case 7:
              target[slot] = text;
              target = decoded;
              slot = 9;
              encoded = "";
              next = 8;
              continue outer;
            case 8:
              target[slot] = text;
              strings = decoded;
              break outer;
            default:
              target[slot] = text;
              target = decoded;
              slot = 1;
              encoded = "";
              next = 0;
              continue outer;
          }
        }
        ready = 0;
      }
    }
  }

  /**
   * Subclass constructors and field initializers run after this, so they can rely on all three
   * maps being set.
   */
  protected PropertyBase(Node node) {
    this.parameters = this.parseParameters(node);
    this.defaults = this.parseDefaults(node);
    this.values = this.readChildValues(node);
  }

  /**
   * ParameterReader decides from the property node itself but reads the child node. An absent
   * child yields an empty map through readItems.
   */
  protected Map parseParameters(Node node) {
    Node parametersNode = XmlUtils.getChild(node, strings[5]);
    if (ParameterReader.getInstance().accepts(node)) {
      return ParameterReader.getInstance().readParameters(parametersNode);
    } else {
      return this.readItems(parametersNode);
    }
  }

  protected Map parseDefaults(Node node) {
    Node defaultsNode = XmlUtils.getChild(node, strings[9]);
    return this.readItems(defaultsNode);
  }

  public Map getDefaults() {
    return this.defaults;
  }

  /**
   * @return the parameters
   */
  public Map getParameters() {
    return this.parameters;
  }

  /**
   * Example: parameters {a=1, b=2} with defaults {b=9} gives the cached map {a=1, b=9}.
   */
  public Map getMerged() {
    if (this.merged == null) {
      Map combined = new HashMap(this.parameters);
      combined.putAll(this.defaults);
      this.merged = Collections.unmodifiableMap(combined);
    }

    return this.merged;
  }

  /**
   * Keys in additional replace existing ones. The result is a new unmodifiable map, and the merged
   * cache is left untouched.
   */
  public void addParameters(Map additional) {
    Map combined = new HashMap(this.parameters);
    combined.putAll(additional);
    this.parameters = Collections.unmodifiableMap(combined);
  }

  public String getParameter(String key) {
    return (String)this.parameters.get(key);
  }

  public String getDefault(String key) {
    return (String)this.defaults.get(key);
  }

  public String getMergedValue(String key) {
    return (String)this.getMerged().get(key);
  }

  public abstract boolean containsName(String name);

  public abstract List getNames();

  public abstract Set getValueSet();

  /**
   * The trimmed value is split with String.split on a separator pattern from the table. Trailing
   * empty pieces are dropped, and a blank value yields a one-element array holding the empty
   * string.
   */
  public String[] getSplitValue(String key) {
    String value = this.getMergedValue(key);
    if (value == null) {
      return EMPTY;
    } else {
      value = value.trim();
      return value.split(strings[4]);
    }
  }

  public String[] getSplitKeys() {
    return this.getSplitValue(strings[0]);
  }

  /**
   * Two properties are compatible when no non-empty value of one appears among the split keys of the other.
   */
  public boolean isCompatibleWith(PropertyBase other) {
    return hasNoConflict(this, other) && hasNoConflict(other, this);
  }

  public Map getValues() {
    return this.values;
  }

  public String getEntry(String key) {
    return (String)this.values.get(key);
  }

  /**
   * Each direct element child becomes name to trimmed first-child value, and a later duplicate
   * name overwrites an earlier one. If the values node is absent, or a first child has no node
   * value, the resulting exception is printed and whatever was read so far is returned.
   */
  protected Map readChildValues(Node node) {
    boolean flag = loopGuard;
    Node valuesNode = XmlUtils.getChild(node, strings[6]);
    Map result = new HashMap();

    try {
      NodeList children = valuesNode.getChildNodes();
      int index = 0;

      do {
        if (index >= children.getLength()) {
          break;
        }
        Node child = children.item(index);
        entry: {
          if (child.getNodeType() == 1) {
            String name = child.getNodeName();
            try {
              // An element with no content maps to the empty string; breaking out of entry skips
              // the put below so that mapping stays.
              if (child.getFirstChild() == null) {
                result.put(name, "");
                this.logger.debug(strings[8] + name + strings[7]);
                if (!flag) {
                  break entry;
                }
              }
            } catch (Exception e) {
              throw e;
            }

            result.put(name, child.getFirstChild().getNodeValue().trim());
          }
        }

        ++index;
      } while (!flag);
    } catch (Exception e) {
      e.printStackTrace();
    }

    return Collections.unmodifiableMap(result);
  }

  /**
   * Reads key/value pairs from the item sub nodes.
   *
   * @param node
   *        Node that contains item nodes.
   * @return Map that contains keys and values of items.
   */
  protected Map readItems(Node node) {
    // A null node gives an empty unmodifiable map. Only children with the item tag count, an empty
    // key skips the pair, and a repeated key keeps the last value.
    boolean flag = loopGuard;
    Map result = new HashMap();
    if (node != null) {
      NodeList children = node.getChildNodes();
      int index = 0;
      int length = children.getLength();

      do {
        if (index >= length) {
          break;
        }
        Node child = children.item(index);
        if (strings[3].equals(child.getNodeName())) {
          String key = XmlUtils.getChildValue(child, strings[2]);
          String value = XmlUtils.getChildValue(child, strings[1]);
          if (key.length() > 0) {
            result.put(key, value);
          }
        }

        ++index;
      } while (!flag);
    }

    return Collections.unmodifiableMap(result);
  }

  /**
   * Blank values are ignored. Example: if first's split keys are [x, y] and second's values are
   * {y, ""}, y matches and the result is false.
   */
  private static boolean hasNoConflict(PropertyBase first, PropertyBase second) {
    Set valueSet = second.getValueSet();
    List keys = Arrays.asList(first.getSplitKeys());
    for (String value : (Set<String>) valueSet) {
      if (keys.contains(value) && value.trim().length() > 0) {
        return false;
      }
    }

    return true;
  }
}

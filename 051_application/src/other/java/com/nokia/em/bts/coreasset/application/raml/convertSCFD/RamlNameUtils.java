package com.nokia.em.bts.coreasset.application.raml.convertSCFD;

import com.nokia.em.poseidon.frameworks.raml.RamlAttribute;
import com.nokia.em.poseidon.frameworks.raml.RamlItem;
import com.nokia.em.poseidon.frameworks.raml.RamlItemList;
import com.nokia.em.poseidon.frameworks.raml.RamlMessage;
import com.nokia.em.poseidon.frameworks.raml.RamlNode;
import com.nokia.em.poseidon.frameworks.raml.RamlValueList;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Utility for RAML paths (e.g., derive last segment/parent and children scanning).
 */
public final class RamlNameUtils {

  private static final String DELIMITER = decode("");

  public static final String DEFAULT_NAME = decode("");

  public static final String LEFT_MARK = "";

  public static final String RIGHT_MARK = "";

  // Masked string constants, restored when the class is loaded
  private static final String[] stringTable = new String[]{
      decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
  };

  private static final DecimalFormat NUMBER_FORMAT =
      new DecimalFormat(stringTable[41]);

  private RamlNameUtils() {
  }

  /** Restores a string stored with a repeating five-character XOR mask. */
  private static String decode(String masked) {
    char[] chars = masked.toCharArray();

    for (int i = 0; i < chars.length; i++) {
      int mask;

      switch (i % 5) {
        case 0:
          mask = 112;
          break;
        case 1:
          mask = 125;
          break;
        case 2:
          mask = 71;
          break;
        case 3:
          mask = 7;
          break;
        default:
          mask = 63;
          break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    return new String(chars).intern();
  }

  public static String headOfLastSegment(String ps) {
    String last = ps;
    int index = ps.lastIndexOf("");
    String head = null;

    if (index == -1) {
      last = ps;
    } else {
      last = ps.substring(index + 1);
    }

    index = last.indexOf("");

    if (index != -1) {
      head = last.substring(0, index);
    } else {
      head = last;
    }
    return head;
  }

  public static String lastSegment(String ps) {
    int index = ps.lastIndexOf("");

    if (index != -1) {
      return ps.substring(index + 1);
    }
    return ps;
  }

  public static RamlMessage findChildNamed(RamlMessage pm, String ps, String psTail) {
    List<RamlMessage> list = pm.findChildren(psTail);

    for (RamlMessage child : list) {
      if (child.getName().equals(ps)) {
        return child;
      }
    }
    return null;
  }

  public static RamlMessage findChild(RamlMessage pm, String ps) {
    return findChildNamed(pm, ps, headOfLastSegment(ps));
  }

  public static List<String> childNames(RamlMessage pm, String ps) {
    List<String> list = new ArrayList<String>();

    for (RamlMessage child : childrenOf(pm, ps)) {
      list.add(child.getName());
    }
    return list;
  }

  public static List<String> candidateNames(RamlMessage pm, String ps) {
    List<String> list = new ArrayList<String>();
    List<String> matching = matchingNames(pm, ps);
    List<RamlMessage> found = new ArrayList<RamlMessage>();

    for (String name : matching) {
      RamlMessage child = findChildNamed(pm, name, headOfLastSegment(name));

      if (child != null) {
        found.add(child);
      }
    }

    String tail = lastSegment(ps);

    for (RamlMessage message : found) {
      list.add(message.getName() + "" + tail);
    }

    String parentHead = headOfLastSegment(parentPath(ps));

    if (found.size() == 0 && pm.getName().startsWith(parentHead)) {
      list.add(matching.get(0) + "" + tail);
    }
    return list;
  }

  /** Removes the candidates whose segments do not fit the segments of the given path. */
  public static void removeMatching(String ps, List<String> pList) {
    if ((pList == null) || pList.isEmpty()) {
      return;
    }

    String[] patternParts = ps.split("");
    List<String> rmList = new ArrayList<String>();

    for (Iterator<String> iterator = pList.iterator(); iterator.hasNext();) {
      String candidate = iterator.next();

      String[] candidateParts = candidate.split("");

      if (patternParts.length != candidateParts.length) {
        rmList.add(candidate);
        continue;
      }

      for (int i = 0; i < patternParts.length; ++i) {

        String seg = patternParts[i];
        String candidatePart = candidateParts[i];
        int j = seg.indexOf("");

        if ((j != -1)) {
          if (!"".equals(seg.substring(j + 1)) && !candidatePart.equals(seg)) {
            rmList.add(candidate);
          }
        }

        if (!samePrefix(candidatePart, seg)) {
          rmList.add(candidate);
        }
      }
    }
    pList.removeAll(rmList);
  }

  public static boolean samePrefix(String candidate, String segment) {
    int segmentIndex = segment.indexOf("");

    if (segmentIndex != -1) {
      segment = segment.substring(0, segmentIndex);
    }

    int candidateIndex = candidate.indexOf("");

    if (candidateIndex != -1) {
      candidate = candidate.substring(0, candidateIndex);
    }

    if (candidate.equals(segment)) {
      return true;
    } else {
      return false;
    }
  }

  public static List<String> matchingNames(RamlMessage pm, String ps) {
    String parent = parentPath(ps);
    String head = headOfLastSegment(parent);
    List<String> list = childNames(pm, parent);

    if ((list.size() == 0) && pm.getName().startsWith(head)) {
      list.add(pm.getName().substring(0, pm.getName().indexOf("")));
    }
    return list;
  }

  public static String parentPath(String ps) {
    int index = ps.lastIndexOf("");

    if (index != -1) {
      return ps.substring(0, index);
    } else {
      return ps;
    }
  }

  public static List<RamlMessage> childrenOf(RamlMessage pm, String ps) {
    List<RamlMessage> kids = null;
    String lastSegment = lastSegment(ps);
    int index = lastSegment.indexOf("");

    if (index > -1) {
      String propName = lastSegment.substring(0, index);
      String suffixVal =
          lastSegment.replaceFirst(propName + "", "");

      if ("".equals(suffixVal) || suffixVal.contains("")) {
        kids = pm.findChildren(propName);
      } else {
        kids = pm.findChildrenWithValue(propName, suffixVal);
      }
    } else {
      kids = pm.findChildren(lastSegment);
    }

    return (kids == null) ? Collections.<RamlMessage> emptyList() : kids;
  }

  /** Checks whether the root parts of the two paths start with one another. */
  public static boolean rootsOverlap(String first, String second) {
    String firstRoot = firstCharsOf(first);
    String secondRoot = firstCharsOf(second);

    if (firstRoot.startsWith(secondRoot) || secondRoot.startsWith(firstRoot)) {
      return true;
    }

    return false;
  }

  /**
   * Keeps the head of every path segment, cut at its first separator.
   */
  private static String firstCharsOf(String s) {
    StringBuilder builder = new StringBuilder();

    for (String segment : s.split("")) {
      builder.append(segment.split("")[0]).append("");
    }

    if (builder.length() > 0) {
      return builder.toString().substring(0, builder.length() - 1);
    } else {
      return "";
    }
  }

  /**
   * To get the child RAML objects that match the given expression.
   * 
   * @param msg
   *          is the parent RAML object.
   * @param expression
   *          is the path expression to match.
   * @return the matched child objects under the parent element.
   */
  public static List<RamlMessage> matchingChildren(RamlMessage msg,
      String expression) {
    List<RamlMessage> list = new ArrayList<RamlMessage>();

    for (RamlMessage child : msg.findChildren(headOfLastSegment(expression))) {
      if (matchesPattern(child.getName(), expression)) {
        list.add(child);
      }
    }
    return list;
  }

  /**
   * To compare a child name with an expression segment by segment.
   * 
   * @param childName
   * @param expression
   * @return true/false
   */
  protected static boolean matchesPattern(String childName, String expression) {
    String[] target = childName.split("");
    String[] pattern = expression.split("");

    if (target.length != pattern.length) {
      return false;
    }

    for (int i = 0; i < target.length; i++) {
      String[] targetPart = target[i].split("");
      String[] patternPart = pattern[i].split("");

      if (targetPart.length != 2) {
        return false;
      }

      if (!targetPart[0].equals(patternPart[0])) {
        return false;
      }

      if (patternPart.length > 1) {
        if (!"".equals(patternPart[1]) && !patternPart[1].equals(targetPart[1])) {
          return false;
        }
      }

    }

    return true;
  }

  /**
   * Checks whether any item of the node has the given attribute with the given value.
   * 
   * @return true/false
   */
  protected static boolean hasAttributeValue(RamlNode<?> node,
      String attributeName, String attributeValue) {
    boolean found = false;

    if (node == null) {
      return found;
    }

    if (node instanceof RamlItemList) {
      RamlItemList container = (RamlItemList) node;

      for (Object element : container.getItems()) {
        RamlAttribute attr = ((RamlItem) element).getAttribute(attributeName);

        if ((attr != null) && attr.getValue().equals(attributeValue)) {
          return true;
        }
      }
    }

    return found;
  }

  /**
   * Increments the number captured by the second group of the suffix pattern.
   * 
   * @param s
   *          is the name to change.
   * @return the changed name, or the given one if the pattern does not match.
   */
  public static String incrementSuffix(String s) {
    Pattern pattern = Pattern.compile(stringTable[37]);
    Matcher matcher = pattern.matcher(s);

    if (matcher.find()) {
      String prefix = matcher.group(1);
      int number = Integer.valueOf(matcher.group(2));

      return prefix + (number + 1);
    }

    return s;
  }

  /**
   * Appends a value to the head of the last segment of the name.
   * 
   * @param name
   *          is the original name.
   * @param attrValue
   *          is the value to append.
   * @return allocated new name.
   */
  public static String withSuffix(String name, String attrValue) {
    String lastSegment = headOfLastSegment(name);
    String newLastSegment = lastSegment + "" + attrValue;
    String parentPath = parentPath(name);

    return parentPath + "" + newLastSegment;
  }

  /**
   * To change a component in the name of a RAML object.
   * 
   * @param msg
   *          is the RAML object.
   * @param oldSegment
   *          is the old component name.
   * @param newSegment
   *          is the new component name.
   * @return the new name.
   */
  public static String renameSegment(RamlMessage msg, String oldSegment,
      String newSegment) {
    String oldName = msg.getName();

    oldSegment = oldSegment.substring(0, oldSegment.indexOf(""));

    int index = oldName.indexOf(oldSegment);
    String prefix = oldName.substring(0, index - 1);
    String suffix = msg.getId();

    return prefix + "" + newSegment + "" + suffix;
  }

  /**
   * Checks whether the string contains the separator.
   * 
   * @param s
   *          is the string to check.
   * @return true if the separator was found.
   */
  public static boolean hasSeparator(String s) {
    int i = s.lastIndexOf("");

    return (i != -1);
  }

  public static String joinWithSpaces(List<String> names) {
    StringBuffer sb = new StringBuffer();

    for (String s : names) {
      sb.append(s);
      sb.append(" ");
    }

    return sb.toString();
  }

  /** Checks whether any item of the named list has a non-empty value for the attribute. */
  public static boolean hasNonEmptyValue(RamlMessage msg, String listName, String attrName) {
    boolean hasValue = false;
    RamlNode<?> node = msg.getList(listName);

    if ((node == null) || !(node instanceof RamlItemList)) {
      return hasValue;
    }

    RamlItemList container = (RamlItemList) node;

    for (Object element : container.getElements()) {
      RamlAttribute attr = ((RamlItem) element).getAttribute(attrName);

      if ((attr != null) && !attr.getValue().isEmpty()) {
        hasValue = true;
      }
    }

    return hasValue;
  }

  /** Sets the value when the attribute exists and, if given, holds the old value. */
  public static void setValueIfMatches(RamlMessage msg, String attrName,
      String value, String oldValue) {
    RamlAttribute attr = msg.getAttribute(attrName);

    if (attr != null) {
      if ((oldValue == null) || attr.getValue().equals(oldValue)) {
        attr.setValue(value);
      }
    }
  }

  public static boolean compareWithOperator(String s1, String operator, String s2) {
    if ("".equals(operator)) {
      if (Integer.parseInt(s1) > Integer.parseInt(s2)) {
        return true;
      } else {
        return false;
      }
    } else if ("".equals(operator)) {
      if (Integer.parseInt(s1) < Integer.parseInt(s2)) {
        return true;
      } else {
        return false;
      }
    } else if (stringTable[3].equals(operator)) {
      if (Integer.parseInt(s1) >= Integer.parseInt(s2)) {
        return true;
      } else {
        return false;
      }
    } else if (stringTable[5].equals(operator)) {
      if (Integer.parseInt(s1) <= Integer.parseInt(s2)) {
        return true;
      } else {
        return false;
      }
    } else if (stringTable[6].equals(operator)) {
      return s1.equals(s2);
    } else if (stringTable[4].equals(operator)) {
      return !s1.equals(s2);
    } else {
      return true;
    }
  }

  public static Map<String, String> parseParameters(String args) {
    Map<String, String> map = new HashMap<String, String>();

    Pattern pattern = Pattern.compile(stringTable[20]);
    Matcher matcher = pattern.matcher(args);

    while (matcher.find()) {
      String key = matcher.group(1);
      String value = matcher.group(2);

      map.put(key, value);
    }

    return map;
  }

  public static String substituteParameters(String expression,
      Map<String, String> parameters) {

    String[] elements = expression.split("");

    for (int i = 0; i < elements.length; i++) {
      String[] subElements = elements[i].split("");

      if ((subElements.length == 1)
          || ((subElements.length == 2) && "".equals(subElements[1]))) {
        String replacement = parameters.get(subElements[0]);
        elements[i] = subElements[0] + "" + replacement;
      } else if (subElements.length == 2) {
        String key = subElements[1].replace(stringTable[36], "")
            .replace("", "").trim();

        if (parameters.containsKey(key)) {
          String replacement = parameters.get(key);

          elements[i] = subElements[0] + "" + replacement;
        }
      }
    }

    StringBuilder sb = new StringBuilder();

    for (int i = 0; i < elements.length; i++) {
      sb.append(elements[i]);
      if (i < (elements.length - 1)) {
        sb.append("");
      }
    }

    return sb.toString();
  }

  /**
   * Returns the value of the named parameter in the given parameter string.
   * 
   * @param oper
   * @param name
   * @return the parameter value, or null if absent.
   */
  public static String getParameter(String oper, String name) {
    Map<String, String> parameters = parseParameters(oper);

    return parameters.get(name);
  }

  /** Builds a pattern from the template and the parameters and matches the name against it. */
  public static boolean matchesTemplate(String template, String args,
      String name) {
    String reg = "";
    Map<String, String> parameters = parseParameters(args);
    String[] elements = template.split("");

    for (int i = 0; i < elements.length; i++) {
      String[] subElements = elements[i].split("");

      String variable = subElements[0];
      String value = (subElements.length > 1) ? subElements[1] : "";

      if ("".equals(value)) {
        value = stringTable[34];
      } else if (value.isEmpty() || (stringTable[35] + variable + "")
          .equals(value)) {
        if ((parameters.get(variable) == null) || parameters.get(variable).isEmpty()) {
          value = stringTable[33];
        } else {
          value = parameters.get(variable);
        }
      }
      reg = reg + variable + "" + value + "";
    }

    Pattern pattern = Pattern.compile(reg.substring(0, reg.length() - 1));
    Matcher matcher = pattern.matcher(name);

    if (matcher.matches()) {
      return true;
    } else {
      return false;
    }
  }

  public static String replaceOnce(String data, String toReplace,
      String replacement) {
    int index = data.indexOf(toReplace);
    String head = data.substring(0, index);
    String tail = data.substring(index + toReplace.length());
    StringBuffer sb = new StringBuffer();

    sb.append(head);
    sb.append(replacement);
    sb.append(tail);

    return sb.toString();
  }

  public static String removeFirst(String data, String toReplace) {
    String result = replaceOnce(data, toReplace, "");
    result = replaceOnce(result, stringTable[21], "");

    return result;
  }

  /**
   * Qualifies the candidate value with the value of the attribute, if there is one.
   * 
   * @param candidateValue
   *          is the value to qualify.
   * @param attr
   *          may be null.
   * @return preferred value.
   */
  public static String resolveValue(String candidateValue, RamlAttribute attr) {
    String result = candidateValue;

    if (attr != null) {
      result = qualifyName(candidateValue, attr.getValue());
    }

    return result;
  }

  /**
   * Appends the operation to the name when the name calls for it.
   * 
   * @param name
   * @param oper
   * @return the qualified name.
   */
  public static String qualifyName(String name, String oper) {
    String s = name;

    if (s.trim().endsWith("")) {
      s = appendQuoted(oper, s, "");

      return s;
    }

    if ((s.indexOf("") == -1)
        && (s.indexOf("") != -1)) {
      s = appendQuoted(oper, s, "");
    }

    return s;
  }

  public static String optionalLastSegment(String name) {
    if (name != null) {
      int index = name.lastIndexOf(""); // find first match from end

      if ((index > 0) && (index < name.length())) {
        return name.substring(index + 1);
      }
    }
    return null;
  }

  public static String middleSegment(String name) {
    if (name != null) {
      int startIndex = name.lastIndexOf("");
      int endIndex = name.lastIndexOf("");

      if ((startIndex > -1) && (startIndex < endIndex)) {
        return name.substring(startIndex + 1, endIndex);
      }
    }
    return null;
  }

  public static String optionalParentPath(String name) {
    if (name != null) {
      int index = name.lastIndexOf("");

      if (index > 0) {
        return name.substring(0, index);
      }
    }
    return null;
  }

  /** Appends the operation to the name; non-numeric operations are wrapped. */
  private static String appendQuoted(String op, String name, String separator) {
    String out = name;

    if (op != null) {
      if (isNumeric(op)) {
        out = out + separator + op;
      } else {
        out = out + separator + "" + op + "";
      }
    }
    return out;
  }

  /**
   * Wraps every matched non-numeric group that is not already wrapped.
   */
  public static String normalizeQuotes(String s) {
    Pattern p = Pattern.compile(stringTable[39]);
    Matcher m = p.matcher(s);

    while (m.find()) {
      String match = m.group();
      String full = m.group(1);
      String name = m.group(2);

      if (!isNumeric(name) && ((name == null) || !name.startsWith(""))) {
        s = s.replace(match, full + "" + name + "");
      }
    }

    return s.replaceAll(stringTable[40], "");
  }

  /**
   * Collects all matches of the content pattern.
   * 
   * @param content
   * @return the matched strings.
   */
  public static List<String> findAllMatches(String content) {
    Pattern pattern = Pattern.compile(stringTable[0]);
    Matcher matcher = pattern.matcher(content);
    List<String> result = new ArrayList<String>();

    while (matcher.find()) {
      result.add(matcher.group());
    }

    return result;
  }

  /**
   * Rewrites the matched groups one after another until none is left.
   * 
   * @param input
   * @return the rewritten string.
   */
  public static String unwrapBrackets(String input) {
    String v = input.trim();
    Pattern p = Pattern.compile(stringTable[28]);
    Matcher m = p.matcher(v);

    if (m.find()) {
      String s = wrapGroup(v, m.group(), true);

      return unwrapBrackets(s);
    }

    p = Pattern.compile(stringTable[27]);
    m = p.matcher(v);

    if (m.find()) {
      String s = wrapGroup(v, m.group(), false);

      return unwrapBrackets(s);
    }

    return v;
  }

  /**
   * Wraps inner groups of the matched part, repeating until nothing matches.
   * 
   * @param input
   * @return the rewritten string.
   */
  public static String normalizeBrackets(String input) {
    String v = input.trim();
    Pattern p = Pattern.compile(stringTable[1]);
    Matcher m = p.matcher(v);

    if (m.find()) {
      String s = m.group();
      String t = new String(s);

      p = Pattern.compile(stringTable[2]);
      m = p.matcher(t);

      if (m.find()) {
        String inner = m.group();
        String replaced = t.replace(inner, "" + inner + "");

        return normalizeBrackets(v.replace(s, replaced));
      }
      return v;
    }
    return v;
  }

  public static String wrapGroup(String input, String group, boolean multiple) {
    StringBuffer buffer = new StringBuffer();

    if (multiple) {
      buffer.append(stringTable[19]).append(group.substring(0, group.length() - 1).trim())
          .append(stringTable[17])
          .append(group.substring(group.length() - 1));

      return input.replace(group, buffer);
    }

    buffer.append(group.substring(0, 1)).append(stringTable[18])
        .append(group.substring(1, group.length() - 1).trim()).append(stringTable[16])
        .append(group.substring(group.length() - 1));

    return input.replace(group, buffer);
  }

  public static String formatNumber(String number) {
    if (isNumeric(number)) {
      return NUMBER_FORMAT.format(Double.parseDouble(number));
    } else {
      return number;
    }
  }

  public static String quoteIfNumber(String input) {
    return (isNumeric(input) && !"".equals(input))
        ? input : "" + input + "";
  }

  public static boolean isNumeric(String input) {
    if (input != null) {
      String trimmedInput = input.trim();

      return !(trimmedInput.isEmpty()
          || "".equals(trimmedInput)
          || "".equals(trimmedInput))
          && input.matches(stringTable[31]);
    } else {
      return false;
    }
  }

  public static boolean isGreaterThan(String value1, String value2) {
    if (isNumeric(value1) && isNumeric(value2)) {
      return Double.parseDouble(value1) > Double.parseDouble(value2);
    }

    boolean processed = false;
    boolean result = false;

    if (isVersionLike(value1) && isVersionLike(value2)) {
      String prefix1 = stripPrefixBeforeDigits(value1);
      String prefix2 = stripPrefixBeforeDigits(value2);

      if (prefix1.equals(prefix2)) {
        value1 = value1.replace(prefix1, "").trim();
        value2 = value2.replace(prefix2, "").trim();

        result = Double.parseDouble(value1) > Double.parseDouble(value2);
        processed = true;
      }
    }

    if (!processed) {
      if (value1.compareTo(value2) > 0) {
        return true;
      }
    }

    return result;
  }

  public static boolean isVersionLike(String input) {
    return input.matches(stringTable[30]);
  }

  /** Returns the part from the first character that is neither a digit nor a dot. */
  public static String stripPrefixBeforeDigits(String input) {
    int idx = 0;

    for (int position = 0; position < input.length(); position++) {
      char current = input.charAt(position);

      if ('.' != current && !Character.isDigit(current)) {
        idx = position;

        break;
      }
    }
    return input.substring(idx);
  }

  public static RamlValueList getGroupNode(RamlMessage parent, String childName) {
    RamlNode<?> node = parent.getList(childName);

    if ((node == null) || !(node instanceof RamlValueList)) {
      return null;
    } else {
      return (RamlValueList) node;
    }
  }

  /**
   * Returns the first of the group's values selected by the given index filter.
   */
  public static RamlAttribute firstElementNamed(RamlValueList group, String filter) {
    List<RamlAttribute> elements = group.getElements();
    List<RamlAttribute> result = selectByIndex(elements, filter);

    if (result.isEmpty()) {
      return null;
    } else {
      return result.get(0);
    }
  }

  public static RamlItemList getContainerNode(RamlMessage parent, String childName) {
    RamlNode<?> node = parent.getList(childName);

    if ((node == null) || !(node instanceof RamlItemList)) {
      return null;
    } else {
      return (RamlItemList) node;
    }
  }

  public static RamlItem firstOfNamed(RamlMessage msg, String name, String filter) {
    List<RamlItem> elements = membersNamed(msg, name, filter);

    if (elements.isEmpty()) {
      return null;
    } else {
      return elements.get(0);
    }
  }

  public static List<RamlAttribute> elementsNamed(RamlMessage msg, String name,
      String filter) {
    RamlValueList group = getGroupNode(msg, name);

    if (group == null) {
      return Collections.emptyList();
    } else {
      List<RamlAttribute> elements = group.getElements();
      List<RamlAttribute> result = selectByIndex(elements, filter);

      return result;
    }
  }

  /**
   * Returns the items of the named container list, selected by the given index filter.
   */
  public static List<RamlItem> membersNamed(RamlMessage msg, String name,
      String filter) {
    RamlItemList container = getContainerNode(msg, name);

    if (container == null) {
      return Collections.emptyList();
    } else {
      List<RamlItem> elements = container.getItems();
      List<RamlItem> result = selectByIndex(elements, filter);

      return result;
    }
  }

  public static <T> List<T> selectByIndex(List<T> elements, String index) {
    if ((index == null) || "".equals(index)) {
      return elements;
    } else {
      List<T> result = new ArrayList<T>();
      int i = Integer.parseInt(index);

      if ((i > -1) && (i < elements.size())) {
        result.add(elements.get(i));
      }

      return result;
    }
  }

  /**
   * Determines an unused sibling name: the requested name is used as is, otherwise a suffixed variant is
   * derived from it.
   */
  public static String freshName(RamlMessage root, String path,
      String requested) {
    return freshNameAvoiding(root, path, requested, "");
  }

  /**
   * Returns a name that does not clash with the siblings under the parent.
   * 
   * @param msg
   *          is the root RAML object.
   * @param parent
   *          is the path of the children to check.
   * @param parameterName
   *          is the requested name.
   * @return the name used for creating the new object.
   */
  public static String freshNameFor(RamlMessage msg, String parent,
      String parameterName) {
    return freshNameAvoiding(msg, parent, parameterName, "");
  }

  /**
   * Chooses a unique name under a given parent, starting from the requested name: if it is free it is
   * returned as is, otherwise successive numeric suffixes are tried.
   */
  public static String freshNameAvoiding(RamlMessage root, String path,
      String requested, String attrValue) {
    Set<String> siblings = collectSiblingNames(root, parentPath(requested), path);
    String candidate = requested;

    if (isIdentifierLike(candidate) && !siblings.contains(candidate)) {
      return candidate;
    } else {
      candidate = withSuffix(candidate, attrValue);

      while (siblings.contains(candidate)) {
        candidate = incrementSuffix(candidate);
      }

      return candidate;
    }
  }

  /**
   * Collects the names of the children found by the path whose parent path is the given one.
   * 
   * @param root
   * @param parent
   * @param path
   * @return the non-duplicated names.
   */
  public static Set<String> collectSiblingNames(RamlMessage root,
      String parent, String path) {
    Set<String> names = new HashSet<String>();

    for (RamlMessage child : childrenOf(root, path)) {
      String candidateParent = parentPath(child.getName());

      if (parent.equals(candidateParent)) {
        names.add(child.getName());
      }

    }
    return names;
  }

  /**
   * Checks whether the identifier pattern is found in the name.
   * 
   * @param name
   * @return true if the pattern is found.
   */
  public static boolean isIdentifierLike(String name) {
    Pattern pattern = Pattern.compile(stringTable[22]);
    Matcher matcher = pattern.matcher(name);

    if (matcher.find()) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Adds the attribute when the object does not have one with that name yet.
   * 
   * @param msg
   *          is the RAML object.
   */
  public static void addIfAbsent(RamlMessage msg, String name, String text) {
    if (msg.getAttribute(name) == null) {
      msg.addAttribute(new RamlAttribute(name, text));
    }
  }

  public static void removeFromTree(RamlMessage msg, String name) {
    // Remove descendants
    for (Object child : msg.getTree().getNodes()) {
      ((RamlMessage) child).removeAttribute(name);
    }

    // Remove root
    msg.removeAttribute(name);
  }

  /**
   * Checks that the name contains neither of the two markers.
   * 
   * @param name
   * @return true if name is a plain path.
   */
  public static boolean isPlain(String name) {
    if ((name != null)
        && (name.indexOf("") == -1)
        && (name.indexOf("") == -1)) {
      return true;
    } else {
      return false;
    }
  }

  public static boolean containsSeparator(String s) {
    return (s != null) && (s.indexOf("") > -1);
  }

  public static boolean containsMarker(String s) {
    return (s.indexOf(stringTable[8]) > -1);
  }

  public static String joinNames(List<String> names, boolean separator) {
    StringBuilder s = new StringBuilder();

    for (String name : names) {
      if (separator && isSeparatorToken(name)) {
        continue;
      }
      s.append(" ").append(name);
    }
    return s.toString().trim();
  }

  public static String replaceWithAll(String statement, String exprString) {
    String out = statement;
    List<String> rsultList = splitGroups(splitTokens(exprString), true);

    for (String group : rsultList) {
      out = out.replaceFirst(stringTable[9], group);
    }

    return out;
  }

  public static String joinStatements(List<String> strList) {
    StringBuilder stmtStr = new StringBuilder();
    boolean flag = false;
    boolean isSeparator = false;

    for (String token : strList) {
      if (isKeyword(token) || isSpecialKeyword(token) || isGroupBreak(token)) {
        stmtStr.append(" ").append(token);
        flag = false;
        continue;
      }

      if (isSeparatorToken(token)) {
        stmtStr.append(" ").append(token).append("");
        flag = false;
        isSeparator = true;
      } else {
        if (!flag) {
          if (isSeparator) {
            stmtStr.append(stringTable[13]).append(stringTable[12])
                .append(stringTable[10]);
            isSeparator = false;
          } else {
            stmtStr.append(" ").append(stringTable[11]);
          }
          flag = true;
        }
      }
    }

    return stmtStr.toString().trim();
  }

  private static List<String> splitGroups(List<String> pmList,
      boolean splitComma) {
    List<String> out = new ArrayList<String>();
    StringBuilder sb = new StringBuilder();

    for (String itr : pmList) {
      if (isKeyword(itr) || isSpecialKeyword(itr) || isGroupBreak(itr)) {
        out.add(sb.toString().trim());
        sb = new StringBuilder();
        continue;
      }

      if (splitComma && isSeparatorToken(itr)) {
        continue;
      }
      sb.append(" ").append(itr);
    }

    if (sb.length() > 0) {
      out.add(sb.toString().trim());
    }

    return out;
  }

  /** Splits the even parts further into tokens and wraps the odd parts as single tokens. */
  public static List<String> splitTokens(String expr) {
    List<String> rsultList = new ArrayList<String>();

    for (int i = 0; i < expr.split("").length; i++) {
      if ((i % 2) == 0) {
        for (String s : expr.split("")[i].split(stringTable[7])) {
          if (!"".equals(s.trim())) {
            rsultList.add(s);
          }
        }
      } else {
        rsultList.add("" + expr.split("")[i]
            + "");
      }
    }

    return rsultList;
  }

  public static boolean isKeyword(String s) {
    return stringTable[25].equals(s) || stringTable[26].equals(s)
        || stringTable[23].equals(s) || stringTable[24].equals(s)
        || "".equals(s) || "".equals(s);
  }

  public static boolean isSpecialKeyword(String s) {
    return stringTable[14].equals(s) || stringTable[15].equals(s);
  }

  public static boolean isGroupBreak(String s) {
    return "".equals(s) || "".equals(s);
  }

  public static boolean isSeparatorToken(String s) {
    return stringTable[32].equals(s);
  }

  public static boolean isInteger(String s) {
    try {
      Integer.parseInt(s);
    } catch (Exception e) {
      return false;
    }
    return true;
  }

  public static boolean matchesKeywordIgnoreCase(String s) {
    return "".equalsIgnoreCase(s);
  }

  public static boolean matchesTokenIgnoreCase(String s) {
    return stringTable[38].equalsIgnoreCase(s);
  }

  public static boolean matchesOtherIgnoreCase(String s) {
    return stringTable[29].equalsIgnoreCase(s);
  }

  /** Replaces an empty item list of the given name with a new value list of that name. */
  public static void ensureGroupNode(String namespace, RamlMessage parent) {
    RamlNode<?> node = parent.getList(namespace);

    if (!(node instanceof RamlItemList)) {
      return;
    }

    RamlItemList container = getContainerNode(parent, namespace);

    if (container.getItems().isEmpty()) {
      parent.removeList(namespace);

      RamlValueList groupNode = new RamlValueList();

      groupNode.setName(namespace);
      parent.addList((RamlNode) groupNode);
    }

  }

  /**
   * Reserves a numeric index not present in the set; indices fall back to a given end value once exhausted.
   */
  public static int allocateIndex(Set<Integer> usedIndices, int start,
      int fallbackEnd) {
    int index = start;

    while (usedIndices.contains(index)) {
      index++;
    }

    if (index >= fallbackEnd) {
      index = fallbackEnd;
    }
    usedIndices.add(index);

    return index;
  }

}

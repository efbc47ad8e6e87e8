/*
 * Reads typed values from DOM nodes: each getter takes the node value of the first child and
 * returns the caller's default when the node or child is missing, reading fails, or the text is
 * blank.
 */
package com.nokia.em.bts.common.component.xml;

import java.awt.Color;

import org.w3c.dom.Node;

/**
 * It contains common XML functions
 */
public class XML
{

  /*
   * Hidden constructor
   */
  private XML() { }

  public static int getIntValue(Node n, int defaultValue)
  {
    int result = 0;
    String value = null;

    try
    {
      // A null node or a node with no children throws NullPointerException, which the catch turns
      // into the default.
      value = n.getFirstChild().getNodeValue();
      // parseInt accepts no surrounding spaces, so " 12 " yields the default, not 12.
      result = Integer.parseInt(value);
    }
    catch (Exception e)
    {
      result = defaultValue;
    }

    if (value == null || value.trim().length() == 0) result = defaultValue;

    return result;
  }

  public static String getStrValue(Node n, String defaultValue)
  {
    String value = null;

    try
    {
      value = n.getFirstChild().getNodeValue();
    }
    catch (Exception e)
    {
      value = defaultValue;
    }

    if (value == null || value.trim().length() == 0) value = defaultValue;

    return value;
  }

  public static boolean getBooleanValue(Node n, boolean defaultValue)
  {
    int result = 0;
    String value = null;
    boolean b = defaultValue;

    try
    {
      value = n.getFirstChild().getNodeValue();
      b = Boolean.valueOf(value).booleanValue();
    }
    catch (Exception e)
    {
      b = defaultValue;
    }

    if (value == null || value.trim().length() == 0) b = defaultValue;

    return b;
  }

  public static Color getColorValue(Node n, String defaultValue)
  {
    String value = null;
    Color result = Color.decode("0x0");

    try
    {
      value = n.getFirstChild().getNodeValue();
    }
    catch (Exception e)
    {
      value = defaultValue;
    }

    if (value == null || value.trim().length() == 0) value = defaultValue;

    // Color.decode runs outside the try, so text it cannot parse throws NumberFormatException to
    // the caller, and the default itself must be decodable.
    return Color.decode(value);
  }

}

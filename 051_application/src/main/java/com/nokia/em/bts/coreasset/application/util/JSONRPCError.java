/*
 * Builds a JSON-RPC style error as a JSONObject: the constructor stores an integer and a title
 * under two key constants, and getCode and getMessage read back through two other key constants.
 */
package com.nokia.em.bts.coreasset.application.util;

import org.json.JSONObject;

public class JSONRPCError extends JSONObject
{
  static final String primaryKey = "";
  static final String secondaryKey = "";
  private static final String indexKey = "";
  private static final String firstKey = "";
  private static final String secondKey = "";
  private static final String titleKey = "";
  public JSONRPCError(int index, String title)
  {
    put(firstKey, index);
    put(secondKey, title);
  }

  public int getCode()
  {
    return getInt(indexKey);
  }

  public String getMessage()
  {
    return getString(titleKey);
  }

}

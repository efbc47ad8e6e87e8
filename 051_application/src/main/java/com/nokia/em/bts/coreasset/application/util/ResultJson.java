package com.nokia.em.bts.coreasset.application.util;

import org.json.JSONObject;

public class ResultJson extends JSONObject
{
  static final String primaryKey = "";
  static final String secondaryKey = "";
  private static final String indexKey = "";
  private static final String firstKey = "";
  private static final String secondKey = "";
  private static final String titleKey = "";
  public ResultJson(int index, String title)
  {
    put(firstKey, index);
    put(secondKey, title);
  }

  public int getIndex()
  {
    return getInt(indexKey);
  }

  public String getTitle()
  {
    return getString(titleKey);
  }

}

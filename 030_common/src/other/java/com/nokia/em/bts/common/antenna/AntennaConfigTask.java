/*
 * Shows a table of antenna rows in a ConfigView for editing, each row a String array indexed by
 * the COL_ constants, and checks the table before the wizard moves on. execute reloads the rows
 * and their count from the model, fills the status column from model parameter values on the first
 * run only, and then calls the base execute. checkState gets a STATE_ code from evaluateState,
 * which also leaves the failing row's group and index, and for range errors a min-to-max summary,
 * in fields passed to the view's messages. Lookups and setters scan the rows in order, matching on
 * the name or group column, and when altFlow is set every scan stops after its first row.
 */
package com.nokia.em.bts.common.antenna;

import java.util.List;
import java.util.Vector;

public class AntennaConfigTask
  extends AntennaBaseTask
{
  AntennaConfigTask(AntennaConnectWizard paramAntennaConnectWizard, AntennaData paramAntennaData)
  {
    super(paramAntennaConnectWizard);
    this.model = paramAntennaConnectWizard;
    this.options = this.model.getAntennaTable();
    this.view = new ConfigView(this, paramAntennaData);
    setView(this.view);
  }
  
  @Override
  protected final void execute()
  {
    this.rows = this.model.getRowTable();
    this.rowCount = this.model.getCount();
    // Only the first execute copies model parameter values into COL_STATUS; later calls keep
    // whatever the reloaded table holds.
    if (this.firstRun)
    {
      this.firstRun = false;
      refreshStatuses();
    }
    super.execute();
  }
  
  @Override
  protected final boolean checkState()
  {
    boolean bool = AntennaConnectController.altFlow;
    this.view.refresh();
    this.view.clearMessages();
    // Code 0 passes. Code 1 shows not-selected and fails, or falls into the invalid path under
    // altFlow. Code 2 shows invalid, plus out-of-range under altFlow. Code 3 shows out-of-range.
    // Every nonzero code returns false.
    switch (evaluateState())
    {
    case 0: 
      return true;
    case 1: 
      this.view.showNotSelected(this.currentGroup, this.currentIndex);
      if (bool) {
        break;
      }
      return false;
    case 2: 
      break;
    case 3: 
      this.view.showOutOfRange(this.currentGroup, this.summary, this.currentIndex);
      return false;
    default: 
      return false;
    }
    this.view.showInvalid(this.currentGroup, this.currentIndex);
    if (!bool) {
      return false;
    }
    this.view.showOutOfRange(this.currentGroup, this.summary, this.currentIndex);
    return false;
  }
  
  @Override
  protected final boolean finishTask()
  {
    this.view.refresh();
    return true;
  }
  
  protected final List getGroupNames()
  {
    boolean bool = AntennaConnectController.altFlow;
    Vector localVector = new Vector(this.rowCount);
    for (int i = 0; i < this.rowCount; i++)
    {
      String str = this.rows[i][5];
      // Skips rows whose group equals strings[3] or whose name equals strings[2], and drops
      // repeated groups, so the result lists distinct groups in the order first seen.
      if ((!str.equals(strings[3])) && (!this.rows[i][2].equals(strings[2])) && (!localVector.contains(str))) {
        localVector.add(str);
      }
      if (bool) {
        break;
      }
    }
    return localVector;
  }
  
  protected final List getNamesInGroup(String paramString)
  {
    boolean bool = AntennaConnectController.altFlow;
    Vector localVector = new Vector(this.rowCount);
    for (int i = 0; i < this.rowCount; i++)
    {
      // Collects the COL_NAME of every row in the given group, in row order.
      if (this.rows[i][5].equals(paramString)) {
        localVector.add(this.rows[i][2]);
      }
      if (bool) {
        return localVector;
      }
    }
    return localVector;
  }
  
  protected final String getValueOf(String paramString)
  {
    boolean bool = AntennaConnectController.altFlow;
    // The first row whose name matches supplies its COL_VALUE. No match gives an empty string.
    for (int i = 0; i < this.rowCount; i++)
    {
      if (this.rows[i][2].equals(paramString)) {
        return this.rows[i][1];
      }
      if (bool) {
        break;
      }
    }
    return "";
  }
  
  protected final String getStatusOf(String paramString)
  {
    // The first row whose name matches supplies its COL_STATUS. No match gives an empty string.
    boolean bool = AntennaConnectController.altFlow;
    for (int i = 0; i < this.rowCount; i++)
    {
      if (this.rows[i][2].equals(paramString)) {
        return this.rows[i][6];
      }
      if (bool) {
        break;
      }
    }
    return "";
  }
  
  protected final String[] getOptionNames()
  {
    boolean bool = AntennaConnectController.altFlow;
    String[] arrayOfString = new String[this.options.length];
    for (int i = 0; i < this.options.length; i++)
    {
      arrayOfString[i] = this.options[i][0];
      if (bool) {
        break;
      }
    }
    return arrayOfString;
  }
  
  protected final String[] getOptionValues(String paramString)
  {
    boolean bool = AntennaConnectController.altFlow;
    // When no option row's key matches, the defaults strings[0] and strings[1] are returned.
    // Otherwise the first matching row's two values are returned.
    String[] arrayOfString = { strings[0], strings[1] };
    for (int i = 0; i < this.options.length; i++)
    {
      if (this.options[i][0].equals(paramString))
      {
        arrayOfString[0] = this.options[i][1];
        arrayOfString[1] = this.options[i][2];
        if (!bool) {
          break;
        }
      }
      if (bool) {
        break;
      }
    }
    return arrayOfString;
  }
  
  /**
   * The first pass returns 1 at the first row outside group strings[4] whose value equals
   * strings[7]. The second pass skips group strings[8] and returns 2 when a status equals
   * strings[6], or 3 when the view finds the status out of range for its group. currentGroup and
   * currentIndex stay on the last row tested.
   */
  private int evaluateState()
  {
    boolean bool = AntennaConnectController.altFlow;
    for (int i = 0; i < this.rowCount; i++)
    {
      this.currentGroup = this.rows[i][5];
      this.currentIndex = i;
      if ((!this.rows[i][5].equals(strings[4])) && (this.rows[i][1].equals(strings[7]))) {
        return 1;
      }
      if (bool) {
        break;
      }
    }
    for (int j = 0; j < this.rowCount; j++)
    {
      this.currentGroup = this.rows[j][5];
      this.currentIndex = j;
      if (!this.rows[j][5].equals(strings[8]))
      {
        if (this.rows[j][6].equals(strings[6])) {
          return 2;
        }
        if (!this.view.isInRange(this.rows[j][5], this.rows[j][6]))
        {
          this.currentGroup = this.rows[j][5];
          // Both min and max maps are keyed by group and must hold an entry for this group;
          // otherwise the unboxing throws NullPointerException.
          float f1 = ((Float)this.view.getMinValues().get(this.currentGroup)).floatValue();
          float f2 = ((Float)this.view.getMaxValues().get(this.currentGroup)).floatValue();
          // For a minimum of 1.5 and a maximum of 3.0 this gives "1.5", then strings[5], then
          // "3.0".
          this.summary = (Float.toString(f1) + strings[5] + Float.toString(f2));
          return 3;
        }
      }
      if (bool) {
        break;
      }
    }
    return 0;
  }
  
  protected final void setValueOf(String paramString1, String paramString2)
  {
    boolean bool = AntennaConnectController.altFlow;
    for (int i = 0; i < this.rowCount; i++)
    {
      // Every row with a matching name is updated, not just the first. Its two option columns are
      // refilled from getOptionValues, so a value with no option row gets the defaults.
      if (this.rows[i][2].equals(paramString1))
      {
        this.rows[i][1] = paramString2;
        String[] arrayOfString = getOptionValues(paramString2);
        this.rows[i][3] = arrayOfString[0];
        this.rows[i][4] = arrayOfString[1];
      }
      if (bool) {
        break;
      }
    }
  }
  
  protected final void setStatusOf(String paramString1, String paramString2)
  {
    boolean bool = AntennaConnectController.altFlow;
    for (int i = 0; i < this.rowCount; i++)
    {
      // Sets the status of every row in the group.
      if (this.rows[i][5].equals(paramString1)) {
        this.rows[i][6] = paramString2;
      }
      if (bool) {
        break;
      }
    }
  }
  
  public void refreshView()
  {
    this.view.refresh();
  }
  
  protected void refreshStatuses()
  {
    boolean bool = AntennaConnectController.altFlow;
    for (int i = 0; i < this.rowCount; i++)
    {
      // Each row's COL_KEY is the parameter name asked of the model.
      this.rows[i][6] = this.model.getParameterValue(this.rows[i][0]);
      if (bool) {
        break;
      }
    }
  }
  
  // Unmasks an entry of the string table.
  private static String decode(String paramString)
  {
    char[] arrayOfChar = paramString.toCharArray();
    int i = 0;
    do
    {
      int j;
      switch (i % 5)
      {
      case 0: 
        j = 82;
        break;
      case 1: 
        j = 86;
        break;
      case 2: 
        j = 81;
        break;
      case 3: 
        j = 18;
        break;
      default: 
        j = 55;
        break;
      }
      arrayOfChar[i] = ((char)(arrayOfChar[i] ^ j));
      i++;
    } while (i < arrayOfChar.length);
    return new String(arrayOfChar).intern();
  }
  
  private static final int COL_KEY = 0;
  private static final int COL_VALUE = 1;
  private static final int COL_NAME = 2;
  private static final int COL_EXTRA = 3;
  private static final int COL_DETAIL = 4;
  private static final int COL_GROUP = 5;
  private static final int COL_STATUS = 6;
  private static final int OPT_KEY = 0;
  private static final int OPT_FIRST = 1;
  private static final int OPT_SECOND = 2;
  private static final int FIELD_KEY = 0;
  private static final int FIELD_VALUE = 1;
  /**
   * The codes returned by evaluateState, which checkState switches on.
   */
  private static final int STATE_READY = 0;
  private static final int STATE_CHANGED = 1;
  private static final int STATE_ERROR = 2;
  private static final int STATE_DONE = 3;
  private static final String[] strings;
  
  static
  {
    strings = new String[] { decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };
  }
  
  private ConfigView view;
  private boolean firstRun = true;
  private AntennaConnectWizard model;
  private String[][] options;
  private int rowCount;
  private String[][] rows;
  private String currentGroup = "";
  private int currentIndex;
  private String summary = "";
}

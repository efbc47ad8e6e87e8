/*
 * Backs an editable table step. Rows come from the controller's antenna table and options from its
 * value table. Rows are read by column: 0 lookup id, 1 value, 2 item key, 3 and 4 option details,
 * 5 category, 6 note. execute fetches the rows again on every entry and loads notes only on the
 * first run. canProceed clears the view and runs checkStatus, marking the offending row when a
 * check fails, so the wizard moves on only when every row passes. setItemValue and setCategoryNote
 * write into the rows array this step holds.
 */
package com.nokia.em.bts.common.antenna;

import java.util.List;
import java.util.Vector;

public class AntennaTableStep extends AntennaProcedure
{
  AntennaTableStep(AntennaCalibrationController model, AntennaView antennaView)
  {
    super(model);
    this.model = model;
    
    // Option rows: column 0 is the option name, and columns 1 and 2 are the details copied into a
    // row when that option is chosen.
    items = this.model.getValueTable();
    
    view = new AntennaTableView(this, antennaView);
    setView(view);
  }
  
  @Override
  protected final void execute()
  {
    rows = model.getAntennaTable();
    rowCount = model.getCount();
    // Notes are looked up from the controller on the first execute only; later executes keep
    // column 6 as it is in the fetched rows.
    if (firstRun)
    {
      firstRun = false;
      loadNotes();
    }
    super.execute();
  }
  
  @Override
  protected final boolean canProceed()
  {
    view.clear();
    view.refresh();
    // Code 0 lets the step proceed. Code 1 marks the row and stops. Code 2 marks the row valid and
    // stops. Code 3 marks the row with the range message. Under ALTERNATE_FLOW, code 1 falls
    // through to the valid and message marks. Every non-zero code returns false.
    switch (checkStatus())
    {
    case 0: 
      return true;
    case 1: 
      view.markRow(currentKey, currentIndex);
      if (AntennaConnectController.ALTERNATE_FLOW) {
        break;
      }
      return false;
    case 2: 
      break;
    case 3: 
      view.markRowWithMessage(currentKey, message, currentIndex);
      return false;
    default: 
      return false;
    }
    // Reached from code 2, or from code 1 under ALTERNATE_FLOW; without that flag the row is only
    // marked valid.
    view.markRowValid(currentKey, currentIndex);
    if (!AntennaConnectController.ALTERNATE_FLOW) {
      return false;
    }
    view.markRowWithMessage(currentKey, message, currentIndex);
    return false;
  }
  
  @Override
  protected final boolean proceed()
  {
    view.clear();
    
    return true;
  }
  
  protected final List getCategories()
  {
    Vector categories = new Vector(rowCount);
    
    // Like the other row loops here, this visits every row below rowCount while ALTERNATE_FLOW is
    // false; when it is true the loop stops after row 0.
    int i = 0;
    do
    { if (i >= rowCount) {
        break;
      }
      String category = rows[i][5];
      // Skips rows in category strings[1] or with key strings[0]; the contains test keeps each
      // category once, in first-seen order.
      if ((!category.equals(strings[1])) && 
        (!rows[i][2].equals(strings[0])) && 
        (!categories.contains(category))) {
        categories.add(category);
      }
      i++;
    } while (!AntennaConnectController.ALTERNATE_FLOW);
    return categories;
  }
  
  /**
   * Returns the keys of all rows in the category, in row order and with duplicates kept.
   */
  protected final List getItemsInCategory(String category)
  {
    Vector values = new Vector(rowCount);
    
    int i = 0;
    do
    {
      if (i >= rowCount) {
        break;
      }
      if (rows[i][5].equals(category)) {
        values.add(rows[i][2]);
      }
      i++;
    } while (!AntennaConnectController.ALTERNATE_FLOW);
    return values;
  }
  
  /**
   * The first row with a matching key wins; an unknown key gives an empty string.
   */
  protected final String getItemValue(String key)
  {
    int i = 0;
    do
    {
      if (i >= rowCount) {
        break;
      }
      if (rows[i][2].equals(key)) {
        return rows[i][1];
      }
      i++;
    } while (!AntennaConnectController.ALTERNATE_FLOW);
    return "";
  }
  
  /**
   * Same lookup as getItemValue but returns the note column.
   */
  protected final String getItemNote(String key)
  {
    int i = 0;
    do
    {
      if (i >= rowCount) {
        break;
      }
      if (rows[i][2].equals(key)) {
        return rows[i][6];
      }
      i++;
    } while (!AntennaConnectController.ALTERNATE_FLOW);
    return "";
  }
  
  protected final String[] getOptionNames()
  {
    String[] result = new String[items.length];
    
    int i = 0;
    do { if (i >= items.length) {
        break;
      }
      result[i] = items[i][0];
      i++;
    } while (!AntennaConnectController.ALTERNATE_FLOW);
    return result;
  }
  
  /**
   * Starts from the defaults strings[7] and strings[8] and replaces them with columns 1 and 2 of
   * the first option whose name matches; without a match the defaults are returned.
   */
  protected final String[] getOptionDetails(String name)
  {
    String[] result = { strings[7], strings[8] };
    
    int i = 0;
    do
    { if (i >= items.length) {
        break;
      }
      if (items[i][0].equals(name))
      {
        result[0] = items[i][1];
        result[1] = items[i][2];
        if (!AntennaConnectController.ALTERNATE_FLOW) {
          break;
        }
      }
      i++;
    } while (!AntennaConnectController.ALTERNATE_FLOW);
    return result;
  }
  
  /**
   * Updates every row with the key, not only the first, and copies the details of the chosen
   * option into columns 3 and 4.
   */
  protected final void setItemValue(String key, String value)
  {
    int i = 0;
    do
    {
      if (i >= rowCount) {
        break;
      }
      if (rows[i][2].equals(key))
      {
        rows[i][1] = value;
        
        String[] details = getOptionDetails(value);
        rows[i][3] = details[0];
        rows[i][4] = details[1];
      }
      i++;
    } while (!AntennaConnectController.ALTERNATE_FLOW);
  }
  
  /**
   * Writes the note into column 6 of every row in the category.
   */
  protected final void setCategoryNote(String category, String note)
  {
    int i = 0;
    do
    {
      if (i >= rowCount) {
        break;
      }
      if (rows[i][5].equals(category)) {
        rows[i][6] = note;
      }
      i++;
    } while (!AntennaConnectController.ALTERNATE_FLOW);
  }
  
  /**
   * Two passes: the first returns 1 for the first row whose category is not strings[6] and whose
   * value is strings[5]. The second skips category strings[2] and returns 2 when a note equals
   * strings[4], or 3 when the view rejects the note for its category. currentKey and currentIndex
   * are left on the failing row for canProceed.
   */
  private int checkStatus()
  {
    int ITEM_STATUS_VALUE_IS_FLOAT = 1;
    int ITEM_STATUS_VALUE_IS_NUMBER = 2;
    int ITEM_STATUS_VALUE_OUT_OF_RANGE = 3;
    
    int i = 0;
    do
    { if (i >= rowCount) {
        break;
      }
      currentKey = rows[i][5];
      currentIndex = i;
      
      if ((!rows[i][5].equals(strings[6])) && 
        (rows[i][1].equals(strings[5]))) {
        return ITEM_STATUS_VALUE_IS_FLOAT;
      }
      i++;
    } while (!AntennaConnectController.ALTERNATE_FLOW);
    i = 0;
    do
    {
      if (i >= rowCount) {
        break;
      }
      currentKey = rows[i][5];
      currentIndex = i;
      if (!rows[i][5].equals(strings[2])) {
          if (!rows[i][6].equals(strings[4]))
        {
          if (!view.isValid(rows[i][5], rows[i][6]))
          {
            currentKey = rows[i][5];
            // Both view maps must hold a Float for the category, or unboxing fails.
            float min = ((Float)view.getMinValues().get(currentKey)).floatValue();
            float max = ((Float)view.getMaxValues().get(currentKey)).floatValue();
            // Joins the bounds with strings[3], so min 0.0 and max 10.0 give "0.0" + strings[3] +
            // "10.0".
            message = java.lang.Float.toString(min) + strings[3] + java.lang.Float.toString(max);
            return ITEM_STATUS_VALUE_OUT_OF_RANGE;
          }
        }
        else
        {
          return ITEM_STATUS_VALUE_IS_NUMBER;
        }
      }
      i++;
    } while (!AntennaConnectController.ALTERNATE_FLOW);
    return 0;
  }
  
  public void reload()
  {
    view.clear();
  }
  
  /**
   * Fills each row's note with the controller's value for that row's column 0.
   */
  protected void loadNotes()
  {
    int i = 0;
    do
    {
      if (i >= rowCount) {
        break;
      }
      rows[i][6] = model.lookupValue(rows[i][0]);
      i++;
    } while (!AntennaConnectController.ALTERNATE_FLOW);
  }
  
  /**
   * Makes execute call loadNotes only once.
   */
  private boolean firstRun = true;
  
  /**
   * message, currentKey and currentIndex are set by checkStatus and read by canProceed to mark the
   * failing row.
   */
  private String message = "";
  
  private String currentKey = "";
  
  private int currentIndex;
  
  private String[][] items;
  
  private String[][] rows;
  
  private int rowCount;
  
  private AntennaTableView view;
  
  private AntennaCalibrationController model;
  
  private static final String[] strings;
  
  static
  {
    String[] astring = new String[9];
    String[] sources = { "", "", "", "", "", "", "", "", "" };
    for (int i = 0; i < sources.length; i++)
    {
      char[] ac = sources[i].toCharArray();
      int l = 0;
      // XOR-decode every character with a five-value rolling key
      do
      {
        char ch = ac[l];
        int j;
        switch (l % 5)
        {
        case 0: 
          j = 88; break;
        case 1: 
          j = 112; break;
        case 2: 
          j = 31; break;
        case 3: 
          j = 111; break;
        default: 
          j = 55;
        }
        ac[l] = (char)(ch ^ j);
        l++;
      } while (l < ac.length);
      astring[i] = new String(ac).intern();
    }
    strings = astring;
  }
}

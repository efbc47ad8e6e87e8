package com.nokia.em.bts.common.antenna;

import com.nokia.em.bts.common.commissioning.scf.raml.RamlCommissioning;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlItem;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class AntennaEntryTable extends AntennaProcedure
{
  private AntennaCalibrationController model;
  private RowValidator validator;
  private boolean hasRows;
  private String[][] table;
  private String[][] sourceTable;
  private String[] knownNames;
  protected static final int MATCH_NAME = 1;
  protected static final int MATCH_PARTIAL = 2;
  protected static final int MATCH_EXACT = 3;
  private int rowCount;
  private int capacity;
  private AntennaView controller;
  
  public AntennaEntryTable (AntennaCalibrationController m, AntennaView c)
  {
    super(m);
    model = m;   
    controller = c;

    // Build the table from the current model state:
    capacity = model.getAntennaCount();
    sourceTable = model.getAntennaTable();
    table = new String[sourceTable.length * 2][sourceTable[0].length];
    copySourceToTable();
    rowCount = model.getCount();
    hasRows = (rowCount != 0);
    knownNames = model.getAntennaNames();

    validator = new RowValidator(this, c);
    setValidator(validator);
  }
  
  // Copies all data from the model's table into the working table
  private void copySourceToTable ()
  {
    for (int i=0; i<sourceTable.length; i++)
    {
      for (int j=0; j<sourceTable[0].length; j++)
      {
        table[i][j] = sourceTable[i][j];
      }
    }
  }
        
  // On the first activation, reload the working table from the model's table
  @Override
  protected final void activate ()
  {
    if (pendingReload)
    {
      pendingReload = false;
      this.copySourceToTable();
    }      
      
    super.activate();
  }

  // Set until the first activation has reloaded the table
  private boolean pendingReload = true;

  protected final int getCapacity ()
  {
    return capacity;
  }

  // Checks the names and the entries; if all values are valid, commits the table to the model.
  @Override
  protected final boolean next ()
  {
    if (hasMissingNames())
    {
      if (!validator.checkNames(selectedNames)) return false;
    }
  
    if (!validator.validate()) return false;
  
    if (validateValues())
    {
      commit();
      return true;
    }
    
    return false;
  }
  
  // Checks entries in the current state, saves them and notifies the view before going back.
  @Override
  protected final boolean back ()
  {
    if (!validator.validate()) return false;
    
    save();
    
    controller.setChanged(true);
    super.back();
    return true;
  }

  protected final void reload ()
  {
    capacity = model.getAntennaCount();
    sourceTable = model.getAntennaTable();
    copySourceToTable();
    rowCount = model.getCount();
    knownNames = model.getAntennaNames();
  }

  // Returns the names used in the table, or else the names from the commissioning file.
  // If a table name is missing from the commissioning file, the validator checks the file's names.
  protected final String[] getNames ()
  {
    String[] ramlNames = null;
    String[] missingAnts = null;
    List temp = new Vector();
    
    RamlCommissioning scf = model.getCommissioningRaml();

    // Add all names from the antenna table, avoiding duplicates:
    if (hasRows)
    {
      for (int i=0; i<rowCount; i++)
      {
        if (!temp.contains(table[i][5]))
        {
          temp.add(table[i][5]);
        }
      }
      ramlNames = new String[ temp.size()];
      temp.toArray(ramlNames);
    }
      
    // Add all names from the SCF:
    if (scf != null)
    {        
      temp = new Vector(capacity);
      Iterator iter = scf.getItems(RamlPaths.parse(strings[12])).iterator();
      while (iter.hasNext())
      {
        temp.add( ((RamlItem) iter.next()).getName());
      }
      if (temp.size() > 0) 
      {
        missingAnts = new String[temp.size()];
        temp.toArray(missingAnts);
      }
    }
    
    if ((ramlNames != null) && (missingAnts != null))
    {
      for (int i=0; i<ramlNames.length; i++)
      {
        boolean missing = true;
        for (int j=0; j<missingAnts.length; j++)
        {
          if (missingAnts[j].equals(ramlNames[i]) )
          {
            missing = false;
            break;
          }
        }
        if (missing)
        {
          validator.checkNames(missingAnts);
          break;
        }
      }
    }
    
    if (ramlNames != null) {return ramlNames;}
    return missingAnts;
  }
  
  protected final boolean hasMissingNames ()
  {
      String[] ramlNames = null;
      List temp = new Vector();
      
      RamlCommissioning scf = model.getCommissioningRaml();

      // Add all names from the antenna table, avoiding duplicates:
      if (hasRows)
      {
        for (int i=0; i<rowCount; i++)
        {
          if (!temp.contains(table[i][5]))
          {
            temp.add(table[i][5]);
          }
        }
        ramlNames = new String[ temp.size()];
        temp.toArray(ramlNames);
      }
        
      // Add all names from the SCF:
      if (scf != null)
      {        
        temp = new Vector(capacity);
        Iterator iter = scf.getItems(RamlPaths.parse(strings[10])).iterator();
        while (iter.hasNext())
        {
          temp.add( ((RamlItem) iter.next()).getName());
        }
        if (temp.size() > 0) 
        {
          selectedNames = new String[temp.size()];
          temp.toArray(selectedNames);
        }
        
      }
      
      if ((ramlNames != null) && (selectedNames != null))
      {    
        for (int i=0; i<ramlNames.length; i++)
        {
          boolean missing = true;
          for (int j=0; j<selectedNames.length; j++)
          {
            if (selectedNames[j].equals(ramlNames[i]) )
            {
              missing = false;
              break;
            }
          }
          if (missing)
          {
            return true;
          }
        }
      }
      
      return false;
  }

  protected final String[] getKnownNames ()
  {
    return knownNames;
  }
  
  // Compare the value name and type name to the table rows:
  // MATCH_NAME if the first row of that type holds the value, MATCH_PARTIAL if it holds
  // another value, otherwise MATCH_EXACT
  protected final int match (String valueName, String typeName)
  {
    int result = MATCH_EXACT;
    for (int i=0; i<rowCount; i++)
    {
      if (table[i][2].equals(typeName))
      {
        if (table[i][5].equals(valueName))
        {
          result = MATCH_NAME;
          break;
        }
        else if (table[i][5].equals(strings[7]))
        {
          return result;
        }
        else
        {
          result = MATCH_PARTIAL;
          break;
        }
      }
    }
    
    return result;
  }
  
  // if a row of the given type exists, set its value (strings[6] if keepValue is false)
  // else if a row with the value exists whose type is not a known name, give it the type
  // else add a new row with the given type and value
  protected final void setValue (String valueName, String typeName, boolean keepValue)
  {
    boolean addRow = true;
    for (int i=0; i<rowCount; i++)
    {
      if (table[i][2].equals(typeName))
      {
        table[i][5] = (keepValue) ? valueName : strings[6];
        addRow = false;
        break;
      }
    }
        
    if (addRow)
    {
      for (int i=0; i<rowCount; i++)
      {
        if ((table[i][5].equals(valueName)) && (!contains(table[i][2], knownNames)))
        {
          table[i][2] = table[i][0] = typeName;
          addRow = false;
          break;
        }
      }
      
      if (addRow)
      {
        fillRow(table, rowCount, typeName, valueName);
        rowCount++;
      }
    }
  }
  
  protected final void renameValue (String oldName, String newName)
  {
    for (int i=0; i<rowCount; i++)
    {
      if (table[i][5].equals(oldName)) table[i][5] = newName;
    }
  }
  
  protected final boolean hasUnassignedType ()
  {
    for (int i=0; i<knownNames.length; i++)
    {
      if (match(strings[11], knownNames[i]) == MATCH_EXACT) return true;
    }
    
    return false;
  }
  
  //
  //=== Private utility functions ===
  //
    
  // Fills a row of a table with the given name and number and the default column values.
  private void fillRow (String[][] tbl, int rowNum, String name, String num)
  {
    tbl[rowNum][0] = name; 
    tbl[rowNum][1] = strings[4];
    tbl[rowNum][2] = name;
    tbl[rowNum][3] = strings[2];
    tbl[rowNum][4] = strings[3];
    tbl[rowNum][5] = num;
    tbl[rowNum][6] = strings[5];
  }
  
  private boolean contains (Object val, Object[] arrV)
  {
    for (int i=0; i<arrV.length; i++)
    {
      if (arrV[i].equals(val)) return true;
    }
    
    return false;
  }
    
  // remove rows whose type is not a known name
  private void removeUnknownRows ()
  {
    int i = 0;
    while (i < rowCount)
    {
      if (!contains(table[i][2], knownNames))
      {
        for (int j=i; j<rowCount-1; j++)
        {
          table[j][0] = table[j+1][0];
          table[j][1] = table[j+1][1];
          table[j][2] = table[j+1][2];
          table[j][3] = table[j+1][3];
          table[j][4] = table[j+1][4];
          table[j][5] = table[j+1][5];
          table[j][6] = table[j+1][6];
        }
        fillRow(table, rowCount-1, strings[8], strings[9]);
        rowCount--;
        i--;
      }
      i++;
    }
  }
  
  
  private boolean validateValues ()
  {
    String emptyValue = validator.getEmptyValue();
    // validate values
    for (int i=0; i<rowCount; i++)
    {
      if (contains(table[i][2], knownNames))
      {
        if (((table[i][5] != null) && (table[i][5].trim().length() == 0)) || table[i][5].trim().equals(emptyValue))
        {
          validator.showError(MATCH_NAME, table[i][2]);
          return false;
        }
        else
        {
          try 
          {
            Integer.parseInt(table[i][5].trim());
          }
          catch (NumberFormatException e)
          {
            validator.showError(MATCH_PARTIAL, table[i][2]);
            return false;
          }
        }
      }
    }
    return true;
  }
  
  private void commit ()
  {
    // delete rows whose type is not a known name
    removeUnknownRows();
    saveToSource();
    model.setAntennaCount(rowCount);
  }
  
  // Names read from the commissioning file by hasMissingNames()
  private String[] selectedNames = null;
  
  // Saves the data from the table into the model's table,
  // filling the remaining rows with default values.
  private void saveToSource ()
  {
    for (int i=0; i<rowCount; i++)
    {
      for (int j=0; j<sourceTable[0].length; j++)
      {
        sourceTable[i][j] = table[i][j];
      }
    }
    
    for (int i=rowCount; i<sourceTable.length; i++)
    {
      fillRow(sourceTable, i, strings[0], strings[1]);
    }
  }

  private static final String[] strings;

  static
  {
    String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "" };
    strings = new String[encoded.length];
    for (int i=0; i<encoded.length; i++)
    {
      strings[i] = decode(encoded[i]);
    }
  }

  // XORs each character with a key that repeats every five characters
  private static String decode (String s)
  {
    char[] chars = s.toCharArray();
    for (int i=0; i<chars.length; i++)
    {
      int key;
      switch (i % 5)
      {
        case 0:
          key = 88;
          break;
        case 1:
          key = 47;
          break;
        case 2:
          key = 37;
          break;
        case 3:
          key = 47;
          break;
        default:
          key = 60;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
}

/*
 * Holds one editable name/value pair with a read-only flag, and tracks whether it differs from its
 * state before editing. Each setter first calls backup, which records the original name and value
 * only while the entry is unmodified. It then calls setModified(true), which compares the current
 * fields with that record. equals and hashCode use only name and value, and toString returns the
 * name so that a combo box shows it.
 */
package com.nokia.em.bts.common.gps.model;

import java.util.HashMap;
import java.util.Map;

import com.nokia.em.poseidon.frameworks.model.ModelNode;

/**
 * Represents an element in EntryComboModel.
 * 
 * This class extents the model with simple properties layer.
 * 
 */
public class EditableEntry extends ModelNode {

  /**
   * Map keys for the originals record, decoded once when the class loads.
   */
  private static final String[] strings = {
    decode(""), decode(""),
    decode(""), decode("")};

    private String name;
    private String value;
    private boolean modified;
    private boolean readOnly;
    /**
     * Record of the pre-edit name and value; it is null until backup runs and is cleared again
     * whenever setModified leaves the entry unmodified.
     */
    private Map<String, Object> originals;

    // Reverses the XOR masking applied to the string constants
    private static String decode(String masked) {
      char[] chars = masked.toCharArray();
      for (int index = 0; index < chars.length; index++) {
        int mask;
        switch (index % 5) {
          case 0:
            mask = 115;
            break;
          case 1:
            mask = 12;
            break;
          case 2:
            mask = 25;
            break;
          case 3:
            mask = 35;
            break;
          default:
            mask = 47;
            break;
        }
        chars[index] = (char) (chars[index] ^ mask);
      }
      return new String(chars).intern();
    }
    
    public EditableEntry(String entryName, String entryValue) {
      name = entryName;
      value = entryValue;
    }
    
    public String getName() {
      return name;
    }
  
    public String getValue() {
      return value;
    }
    
    public boolean isModified() {
      return modified;
    }
    
    public boolean isReadOnly() {
      return readOnly;
    }
    
    /**
     * Passing false always clears the flag and the record. Passing true keeps the entry modified
     * only if a record exists and the name or value differs from it, or the entry is read-only.
     * Example: value "a", setValue("b") gives modified; a later setValue("a") skips backup, finds
     * nothing changed and returns to unmodified.
     */
    public void setModified(boolean value) {      
      modified = value;
      boolean own = false;
      
      if (value && originals != null) {
        boolean nameUnchanged = originals.get(strings[3]).equals(name);
        boolean valueUnchanged = originals.get(strings[2]).equals(this.value);
        own = !nameUnchanged || !valueUnchanged || readOnly;
      }
      
      if (!own) {
        originals = null;
      }
      
      modified = own;
    }
    
    public void setName(String entryName) {
      backup();
      name = entryName;
      setModified(true);
    }
    
    public void setValue(String entryValue) {
      backup();
      value = entryValue;
      setModified(true);
    }

    public void setReadOnly(boolean readOnly) {
      backup();
      this.readOnly = readOnly;
      setModified(true);
    }
    
    /**
     * Skipped once modified, so the first pre-edit state survives a series of edits; null fields
     * are stored as "".
     */
    public void backup() {
      if (!modified) {
        originals = new HashMap<String, Object>();
        originals.put(strings[0], name != null ? name : "");
        originals.put(strings[1], value != null ? value : "");        
      }
    }
    
    @Override
    public String toString() {
      return name;
    }
    
    @Override
    public boolean equals(Object object) {
      if (!(object instanceof EditableEntry)) {
        return false;
      }
      
      EditableEntry otherEntry = (EditableEntry)object;
      // Null-safe comparison of name and value only; modified and readOnly are ignored, consistent
      // with hashCode.
      boolean nameSame = name == null ? otherEntry.name == null : name.equals(otherEntry.name);
      boolean valueSame = value == null ? otherEntry.value == null : value.equals(otherEntry.value);
      return nameSame && valueSame;
    }

    @Override
    public int hashCode() {
      int hash = 17;
      hash = 37 * hash + (name == null ? 0 : name.hashCode());
      hash = 37 * hash + (value == null ? 0 : value.hashCode());
      return hash;
    }
}

/*
 * Holds one tilt group: four string attributes read from a Hashtable by fixed keys, and an ordered
 * Vector of ScenarioListener objects, one built from each cell map given to the constructor. The
 * key table strings3 is filled by the static initializer when the class loads, so it is ready
 * before any constructor reads it. Cells can later be read by index, counted or appended, and
 * equals and hashCode both use all five fields.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.util.Hashtable;
import java.util.Vector;

/**
 * This class represents a group of cells that belong to same tilting group.
 * Each tilt settings group may have multiple cells.
 * 
 */

public class TiltGroup {
	/**
	 * Reads id, type, name and state under keys strings3[0], [1], [2] and [3]. A key absent from
	 * group leaves that field null, and a non-String value fails the cast. Cells keep the order of
	 * vCellsMaps, and each of its elements must be a Hashtable.
	 */
	public TiltGroup(Hashtable group, Vector vCellsMaps){
		this.cells = new Vector();
		
		this.name = (String)group.get(strings3[2]);
    this.type = (String)group.get(strings3[1]);
    this.id = (String)group.get(strings3[0]);
    this.state = (String)group.get(strings3[3]);

		for (int j=0; j < vCellsMaps.size() ; j++) {
	    ScenarioListener cell = new ScenarioListener((Hashtable)vCellsMaps.elementAt(j));
	    this.cells.add(cell);
		}
	}

	/**
	 * Returns the live Vector, not a copy, so adding to it changes this group, including its
	 * hashCode.
	 */
	public Vector getCells(){
		return cells;
	}	

	/**
	 * An index at or past the end gives null. A negative index is not caught, so Vector.elementAt
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public ScenarioListener getCell(int number){
		return (number < cells.size()) ? (ScenarioListener)cells.elementAt(number) : null; 
	}	
	
	public int getCellCount(){
		return cells.size();
	}	
	
	public void addCell(ScenarioListener listener){
		cells.addElement(listener);
	}	
	
	public String getName(){
		return name;
	}

	public String getType(){
		return type;
	}

	public String getId(){
		return id;
	}

	public String getState(){
		return state;
	}
  
  /**
   * Two groups are equal only when their cell Vectors hold equal elements in the same order and
   * each string field matches, with two nulls counting as a match.
   */
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (!(obj instanceof TiltGroup)) return false;
    final TiltGroup group = (TiltGroup) obj;
    if (cells != null ? !cells.equals(group.cells) : group.cells != null) return false;
    if (name != null ? !name.equals(group.name) : group.name != null) return false;
    if (id != null ? !id.equals(group.id) : group.id != null) return false;
    if (type != null ? !type.equals(group.type) : group.type != null) return false;
    if (state != null ? !state.equals(group.state) : group.state != null) return false;
    return true;
  }
 
  /**
   * Mixes the same five fields as equals with multiplier 29, so equal groups hash alike. For
   * example, an empty cell Vector (hash 1) with all strings null gives 1 × 29^4 = 707281.
   * Appending a cell changes the result, so a group should not be changed while it sits in a
   * hash-based collection.
   */
  public int hashCode() {
    int result;
    result = (cells != null ? cells.hashCode() : 0);
    result = 29 * result + (name != null ? name.hashCode() : 0);
    result = 29 * result + (type != null ? type.hashCode() : 0);
    result = 29 * result + (id != null ? id.hashCode() : 0);
    result = 29 * result + (state != null ? state.hashCode() : 0);
    return result;
  }
  
	// Collection of cells that belong to this group
	private Vector cells;
	
	private String name;
  private String type;
  private String id;
  private String state;
  
  
  private static final String[] strings3;
  
  /**
   * Fills strings3 once. Each pass XORs a text's characters with a key picked by position modulo
   * 5, then interns and stores the result. The first pass (state -1, default branch) writes index
   * 0, states 0 and 1 write indexes 1 and 2, and state 2 writes index 3 and then publishes the
   * array.
   */
  static
  {
    String[] decoded = new String[4];
    String[] target = decoded;
    int index = 0;
    String encoded = "";
    int nextState = -1;
    decodeAll: while (true) {
      int state = nextState;
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      int pos = 0;
      int limit = length;
      char[] buffer = chars;
      int phase;
      if (length <= 1) {
        phase = 0;
      } else {
        phase = 1;
      }
      while (true) {
        if (phase == 0) {
          char[] current = buffer;
          int slot = pos;
          while (true) {
            char ch = current[slot];
            int key;
            switch (pos % 5) {
              case 0:
                key = 30;
                break;
              case 1:
                key = 12;
                break;
              case 2:
                key = 62;
                break;
              case 3:
                key = 86;
                break;
              default:
                key = 76;
                break;
            }
            current[slot] = (char) (ch ^ key);
            pos++;
            if ((limit = limit) != 0) {
              break;
            }
            current = buffer;
            slot = limit;
          }
          phase = 1;
          continue;
        }
        if ((limit = limit) <= pos) {
          String value = new String(buffer).intern();
          int decodedLength = limit;
          switch (state) {
            case 0:
              target[index] = value;
              target = decoded;
              index = 2;
              encoded = "";
              nextState = 1;
              continue decodeAll;
            case 1:
              target[index] = value;
              target = decoded;
              index = 3;
              encoded = "";
              nextState = 2;
              continue decodeAll;
            case 2:
              target[index] = value;
              strings3 = decoded;
              break decodeAll;
            default:
              target[index] = value;
              target = decoded;
              index = 1;
              encoded = "";
              nextState = 0;
              continue decodeAll;
          }
        }
        phase = 0;
      }
    }
  }
}

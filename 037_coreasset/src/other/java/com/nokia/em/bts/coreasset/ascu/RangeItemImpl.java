/*
 * A mutable value object behind the RangeItem interface. Package-level setters fill it, and the
 * interface getters read it back. toHashtable flattens name, type, code, both bounds and value
 * into a keyed table. equals and hashCode cover only the seven string fields.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.util.Hashtable;
import java.util.Vector;

public class RangeItemImpl implements RangeItem {

    private String name = "";
    private String type = "";
    private String label = "";
    private String code = "";
    private float rangeStart = 0;
    private float rangeEnd = 0;
    private float scale = 0;
    private Vector children = new Vector();
    private String address = "";
    private String version = "";
    private String value = "";

    private Vector listeners = new Vector();

    // XOR key for the encoded string table
    private static final char[] KEY = { 4, 89, 25, 85, 14 };

    /**
     * Each entry is built once, at class initialization. toHashtable uses them as keys in the
     * index order 0, 2, 1, 5, 3, 4.
     */
    private static final String[] STRINGS = {
        decode(""), decode(""), decode(""),
        decode(""), decode(""), decode("")
    };

    public RangeItemImpl() {}

    /**
     * This constructor leaves label, address and version as "", scale as 0 and children as an
     * empty Vector.
     */
    public RangeItemImpl(String name, String type,
                          String code, float lowerBound,
                          float upperBound, String value) {
          this.name = name;
          this.type = type;
          this.code = code;
          this.rangeStart = lowerBound;
          this.rangeEnd = upperBound;
          this.value = value;
    }

    /**
     * This returns the data contained in this <code>RangeItem</code>
     * @return the object as a <code>Hashtable</code>
     */
    protected Hashtable toHashtable() {
        // Hashtable rejects null values, so a null name, type, code or value makes put throw
        // NullPointerException.
        Hashtable table = new Hashtable();
        table.put(STRINGS[0], name);
        table.put(STRINGS[2], type);
        table.put(STRINGS[1], code);
        // Bounds are multiplied by 10 and truncated toward zero by the int cast: 12.37 becomes
        // 123, and -0.05 becomes 0.
        table.put(STRINGS[5], Integer.valueOf((int)(rangeStart*10)));
        table.put(STRINGS[3], Integer.valueOf((int)(rangeEnd*10)));
        table.put(STRINGS[4], value);
        return table;
    }

    protected void setScale(float scale) {
        this.scale = scale;
    }

    protected void setName(String name) {
        this.name = name;
    }
    
    protected void setType(String type) {
    	this.type = type;
    }

    protected void setLabel(String label) {
      this.label = label;
    }

    protected void setCode(String code) {
        this.code = code;
    }

    protected void setAddress(String address) {
      this.address = address;
    }

    /**
     * The int argument widens to float, so this setter cannot store a fractional bound; only the
     * six-argument constructor can.
     */
    protected void setRangeStart(int start) {
        this.rangeStart = start;
    }

    protected void setRangeEnd(int end) {
        this.rangeEnd = end;
    }

    protected void setValue(String value) {
        this.value = value;
    }

    /**
     * The caller's Vector is stored by reference, and getChildren returns that same object, so
     * changes made through either side are shared.
     */
    protected void setChildren(Vector children) {
        this.children = children;
    }

    /** RangeItem methods **/

    @Override
    public void removeListener(StateListener listener) {
          // Vector.remove deletes only the first equal occurrence, while addListener appends
          // duplicates freely.
          listeners.remove(listener);
    }

    @Override
    public void addListener(StateListener listener) {
          listeners.add(listener);
    }

    @Override
    public Vector getChildren() {
          return children;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public String getVersion() {
        return version;
    }

    @Override
    public String getAddress() {
        return address;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getType() {
    	return type;
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public float getRangeStart() {
        return rangeStart;
    }

    @Override
    public float getRangeEnd() {
        return rangeEnd;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public float getScale() {
        return scale;
    }

    @Override
    public boolean equals(java.lang.Object obj) {
          // The bounds, scale, children and listeners are ignored. Because the check uses
          // instanceof, a subclass instance can compare equal to a plain RangeItemImpl.
          if(this == obj) {
              return true;
          }

          if((obj instanceof RangeItemImpl) == false) {
              return false;
          }

          RangeItemImpl ri = (RangeItemImpl)obj;

          if(this.name != null ?
                  !this.name.equals(ri.name) : ri.name != null) {
              return false;
          }

          if(this.label != null ?
                  !this.label.equals(ri.label) :
                  ri.label != null) {
                  return false;
          }

          if(this.type != null ?
                  !this.type.equals(ri.type) :
                  ri.type != null) {
                    return false;
          }

          if(this.address != null ?
                  !this.address.equals(ri.address) :
                  ri.address != null) {
                  return false;
          }

          if(this.value != null ?
                  !this.value.equals(ri.value) :
                  ri.value != null) {
                    return false;
          }

          if(this.code != null ?
                  !this.code.equals(ri.code) :
                  ri.code != null) {
                    return false;
          }

          if(this.version != null ?
                  !this.version.equals(ri.version) :
                  ri.version != null) {
                    return false;
          }

          return true;
    }

    @Override
    public int hashCode() {
          int result = 0;
          // The hash mixes the same seven fields that equals compares, so equal items hash alike.
          // For example, all fields "" give 0 at every step and a result of 0.
          result = 29 * result + (this.name != null ?
              this.name.hashCode() : 0);
          result = 29 * result + (this.type != null ?
            this.type.hashCode() : 0);
         result = 29 * result + (this.label != null ?
             this.label.hashCode() : 0);
         result = 29 * result + (this.code != null ?
             this.code.hashCode() : 0);
         result = 29 * result + (this.address != null ?
            this.address.hashCode() : 0);
         result = 29 * result + (this.version != null ?
            this.version.hashCode() : 0);
         result = 29 * result + (this.value != null ?
            this.value.hashCode() : 0);
         return result;
    }

    /**
     * Each character is XORed with the key character at i % 5, and the result is interned so equal
     * results share one String instance.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for(int i = 0; i < chars.length; i++) {
            chars[i] = (char)(chars[i] ^ KEY[i % KEY.length]);
        }
        return new String(chars).intern();
    }

}

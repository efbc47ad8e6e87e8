/*
 * Holds one asset's descriptive strings, sizes, ratio, sub-items and listeners behind the Asset
 * interface, with protected setters to fill it and toHashtable to export six of its fields as a
 * keyed table. Equality and hashing use the seven string fields only, so records that differ just
 * in width, height, ratio or items still compare equal and hash alike. The static block fills the
 * key table that toHashtable reads, once, when the class loads.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.util.Hashtable;
import java.util.Vector;

public class AssetRecord
implements Asset {
    public AssetRecord() {
    }

    /**
     * Sets the six fields that toHashtable exports; description, code, unit and ratio keep their
     * defaults.
     */
    public AssetRecord(String string, String string2, String string3, float f, float f2, String string4) {
        this.name = string;
        this.label = string2;
        this.type = string3;
        this.width = f;
        this.height = f2;
        this.value = string4;
    }

    /**
     * Builds a new table on each call, keyed by entries of strings. Width and height are sent as
     * tenths, truncated toward zero: 2.57f becomes (int)25.7 = 25, and -1.25f becomes -12. Values
     * too large for an int clamp to Integer.MAX_VALUE. Hashtable rejects null values, so a null
     * name, label, type or value stored through a setter makes this throw NullPointerException.
     */
    protected Hashtable toHashtable() {
        Hashtable hashtable = new Hashtable();
        hashtable.put(AssetRecord.strings[3], this.name);
        hashtable.put(AssetRecord.strings[1], this.label);
        hashtable.put(AssetRecord.strings[2], this.type);
        hashtable.put(AssetRecord.strings[5], (int)(this.width * 10.0f));
        hashtable.put(AssetRecord.strings[4], (int)(this.height * 10.0f));
        hashtable.put(AssetRecord.strings[0], this.value);
        return hashtable;
    }

    protected void setRatio(float f) {
        this.ratio = f;
    }

    protected void setName(String string) {
        this.name = string;
    }

    protected void setLabel(String string) {
        this.label = string;
    }

    protected void setDescription(String string) {
        this.description = string;
    }

    protected void setType(String string) {
        this.type = string;
    }

    protected void setCode(String string) {
        this.code = string;
    }

    /**
     * The int is widened to float, so a width of n set here exports as exactly n*10.
     */
    protected void setWidth(int n) {
        this.width = n;
    }

    protected void setHeight(int n) {
        this.height = n;
    }

    protected void setValue(String string) {
        this.value = string;
    }

    /**
     * Stores the vector by reference, and getItems returns that same object, so changes made by
     * the caller show through.
     */
    protected void setItems(Vector vector) {
        this.items = vector;
    }

    @Override
	public void removeListener(RecordListener listener) {
        // Vector.remove drops only the first element equal to the listener, and nothing happens if
        // it is absent.
        this.listeners.remove(listener);
    }

    @Override
	public void addListener(RecordListener listener) {
        // Duplicates are allowed, so adding the same listener twice needs two removals.
        this.listeners.add(listener);
    }

    @Override
	public Vector getItems() {
        return this.items;
    }

    @Override
	public String getDescription() {
        return this.description;
    }

    @Override
	public String getUnit() {
        return this.unit;
    }

    @Override
	public String getCode() {
        return this.code;
    }

    @Override
	public String getName() {
        return this.name;
    }

    @Override
	public String getLabel() {
        return this.label;
    }

    @Override
	public String getType() {
        return this.type;
    }

    @Override
	public float getWidth() {
        return this.width;
    }

    @Override
	public float getHeight() {
        return this.height;
    }

    @Override
	public String getValue() {
        return this.value;
    }

    @Override
	public float getRatio() {
        return this.ratio;
    }

    /**
     * Compares, null-safely, the same seven strings that hashCode mixes: name, description, label,
     * code, value, type and unit. With ControlFlags.shortCircuit clear, each failing check returns
     * false at once. With it set, every check still runs, and result stays false once any field
     * differs.
     */
    @Override
    public boolean equals(Object object) {
        boolean bl = ControlFlags.shortCircuit;
        boolean result = true;
        if (this == object) {
            result = true;
            if (!bl) {
                return result;
            }
        }
        if (!(object instanceof AssetRecord)) {
            result = false;
            if (!bl) {
                return result;
            }
        }
        AssetRecord assetRecord = (AssetRecord)object;
        if (this.name != null ? !this.name.equals(assetRecord.name) : assetRecord.name != null) {
            result = false;
            if (!bl) {
                return result;
            }
        }
        if (this.description != null ? !this.description.equals(assetRecord.description) : assetRecord.description != null) {
            result = false;
            if (!bl) {
                return result;
            }
        }
        if (this.label != null ? !this.label.equals(assetRecord.label) : assetRecord.label != null) {
            result = false;
            if (!bl) {
                return result;
            }
        }
        if (this.code != null ? !this.code.equals(assetRecord.code) : assetRecord.code != null) {
            result = false;
            if (!bl) {
                return result;
            }
        }
        if (this.value != null ? !this.value.equals(assetRecord.value) : assetRecord.value != null) {
            result = false;
            if (!bl) {
                return result;
            }
        }
        if (this.type != null ? !this.type.equals(assetRecord.type) : assetRecord.type != null) {
            result = false;
            if (!bl) {
                return result;
            }
        }
        if (this.unit != null ? !this.unit.equals(assetRecord.unit) : assetRecord.unit != null) {
            result = false;
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Folds name, label, description, type, code, unit and value with multiplier 29, counting
        // null as 0. If only name and label are non-null, the result is
        // (29*name.hashCode()+label.hashCode())*29^5, wrapping on int overflow.
        int n = this.name != null ? this.name.hashCode() : 0;
        n = 29 * n + (this.label != null ? this.label.hashCode() : 0);
        n = 29 * n + (this.description != null ? this.description.hashCode() : 0);
        n = 29 * n + (this.type != null ? this.type.hashCode() : 0);
        n = 29 * n + (this.code != null ? this.code.hashCode() : 0);
        n = 29 * n + (this.unit != null ? this.unit.hashCode() : 0);
        n = 29 * n + (this.value != null ? this.value.hashCode() : 0);
        return n;
    }

    /**
     * Fields start as empty strings or zero, so getters return non-null values until a setter
     * stores null.
     */
    private String name = "";
    private String label = "";
    private String description = "";
    private String type = "";
    private float width = 0.0f;
    private float height = 0.0f;
    private float ratio = 0.0f;
    private Vector items = new Vector<Object>();
    private String code = "";
    private String unit = "";
    private String value = "";
    private Vector listeners = new Vector<Object>();
    private static final String[] strings;

    static {
        // The index order here fixes which key toHashtable uses for each field.
        String[] encoded = new String[]{"", "", "", "", "", ""};
        strings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            strings[i] = decode(encoded[i]);
        }
    }

    // The string constants are stored XOR-masked and unmasked once at class load
    private static String decode(String encoded) {
        // The character at position i is XORed with the mask chosen by i % 5, so positions 0 and 5
        // share a mask. Applying the same XOR again undoes it, and the result is interned.
        char[] chars = encoded.toCharArray();
        int i = 0;
        do {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 84;
                    break;
                case 1:
                    mask = 38;
                    break;
                case 2:
                    mask = 53;
                    break;
                case 3:
                    mask = 8;
                    break;
                default:
                    mask = 48;
                    break;
            }
            chars[i] = (char)(chars[i] ^ mask);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }
}

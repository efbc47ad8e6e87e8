/*
 * Builds an event message from a header table and a vector of per-item tables. Four header strings
 * are looked up by key, and each item table is wrapped in an EventItem and kept in order in a
 * vector. Items can also be appended later with addItem. equals and hashCode cover the item vector
 * and all four header strings, so two messages match only when their items match element by
 * element in the same order.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.util.Hashtable;
import java.util.Vector;

public class EventMessage {

    public EventMessage(Hashtable fields, Vector messages)
    {
	boolean fld = Settings.enabled;
	items = new Vector();
	value1 = "";
	value2 = "";
	value3 = "";
	value4 = "";

	// Header keys map out of order: value1 from key 3, value2 from key 0, value3 from key 2 and
	// value4 from key 1. An absent key leaves its field null, which equals and hashCode both allow
	// for.
	String tmp0 = (String)fields.get(strings[3]);
	value1 = tmp0;

	String tmp1 = (String)fields.get(strings[0]);
	value2 = tmp1;

	String tmp2 = (String)fields.get(strings[2]);
	value3 = tmp2;

	String tmp3 = (String)fields.get(strings[1]);
	value4 = tmp3;

	int count = 0;
	// with the flag set, the first message is added before the size check
	boolean skipCheck = fld;
	// Each element must be a Hashtable, or the cast throws ClassCastException. Elements are
	// wrapped in order, so items keeps the index order of messages.
	while (skipCheck || count < messages.size()) {
	    skipCheck = false;
	    EventItem msg = new EventItem((Hashtable)messages.elementAt(count));
	    items.add(msg);
	    ++count;
	}
    }

    /**
     * Returns the field itself, not a copy, so a caller's changes show in itemCount, getItem and
     * equals.
     */
    public Vector getItems() {
	return items;
    }

    public EventItem getItem(int index) {
        // An index at or past the size returns null. A negative index passes this test and reaches
        // elementAt, which throws.
        if (index < items.size())
            return (EventItem)items.elementAt(index);
        return null;
    }

    public int itemCount() {
	return items.size();
    }

    public void addItem(EventItem msg) {
	items.addElement(msg);
    }

    public String getValue1() {
	return value1;
    }

    public String getValue2() {
	return value2;
    }

    public String getValue3() {
	return value3;
    }

    public String getValue4() {
	return value4;
    }

    @Override
    public boolean equals(Object o) {
	if (this == o) return true;
	if (!(o instanceof EventMessage)) return false;
	EventMessage other = (EventMessage)o;
	// Each field uses a null-aware test: two nulls match, and one null against a value does not.
	if (items != null ? !items.equals(other.items) : other.items != null) return false;
	if (value1 != null ? !value1.equals(other.value1) : other.value1 != null) return false;
	if (value3 != null ? !value3.equals(other.value3) : other.value3 != null) return false;
	if (value2 != null ? !value2.equals(other.value2) : other.value2 != null) return false;
	if (value4 != null ? !value4.equals(other.value4) : other.value4 != null) return false;
	return true;
    }

    @Override
    public int hashCode() {
	// Combines the same five fields that equals checks, using multiplier 29, so equal messages
	// give equal hashes. For example, an empty item vector (hash 1) with all four strings null
	// gives 1×29^4 = 707281.
	int result = (items != null ? items.hashCode() : 0);
	result = 29 * result + (value1 != null ? value1.hashCode() : 0);
	result = 29 * result + (value2 != null ? value2.hashCode() : 0);
	result = 29 * result + (value3 != null ? value3.hashCode() : 0);
	result = 29 * result + (value4 != null ? value4.hashCode() : 0);
	return result;
    }

    private Vector items = new Vector();

    private String value1 = "";

    private String value2 = "";

    private String value3 = "";

    private String value4 = "";

    /* XOR-encoded string constants, decoded at class load */
    private static final String[] strings;
    static {
        strings = new String[]{ decode(""), decode(""), decode(""), decode("") };
    }

    /**
     * XORs each character with one of five keys picked by its position modulo 5, then interns the
     * result.
     */
    private static String decode(String s) {
        char[] temp = s.toCharArray();
        for (int i = 0; i < temp.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 119;
                    break;
                case 1:
                    key = 23;
                    break;
                case 2:
                    key = 69;
                    break;
                case 3:
                    key = 118;
                    break;
                default:
                    key = 44;
                    break;
            }
            temp[i] = (char) (temp[i] ^ key);
        }
        return new String(temp).intern();
    }

}

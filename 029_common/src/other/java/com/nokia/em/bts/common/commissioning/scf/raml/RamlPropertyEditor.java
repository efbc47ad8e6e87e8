/*
 * A property node that can be neither expanded nor removed, built from an ScfItem and an id or
 * copied from another such node through RamlNode's copy constructor. Its second label is read
 * through the first entry of a two-entry key array and written through the second entry. The
 * public KEY_ constants give attribute key names for other code to use.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.bts.common.commissioning.scf.raml.ScfItem;

public class RamlPropertyEditor extends RamlNode
{
    public RamlPropertyEditor(ScfItem item, String id)
    {
        super(item, id);
    }

    // Creates a copy of the given editor under the given parent
    public RamlPropertyEditor(RamlPropertyEditor copy, RamlNode parent) {
        // Delegates with child nodes copied.
        this(copy, parent, false);
    }

    // Creates a copy of the given editor under the given parent
    public RamlPropertyEditor(RamlPropertyEditor copy, RamlNode parent, boolean bDoNotCopyChildRamlNodes) {
        // The flag lets a caller copy the node without its child RAML nodes.
        super(copy, parent, bDoNotCopyChildRamlNodes);
    }

    public String getLabel2() {
        // Reads the attribute stored under the first key in the array.
        return getAttribute(keys[0]);
    }

    public void setLabel2(String text) {
        // Writes under the second key in the array, not the key getLabel2 reads.
        setAttribute(keys[1], text);
    }


    @Override
    public boolean isExpandable() {
        return false;
    }

    @Override
    public boolean isRemovable() {
        return false;
    }

    /**
     * All keys are computed once, when the class loads.
     */
    private static final String[] keys = { decode(""), decode("") };
	public static final String KEY_NAME = decode("");
	public static final String KEY_LABEL = decode("");
	public static final String KEY_TYPE = decode("");
	public static final String KEY_VALUE = decode("");
	public static final String KEY_UNIT = decode("");
	public static final String KEY_DEFAULT = decode("");
	public static final String KEY_RANGE = decode("");
	public static final String KEY_STEP = decode("");
	public static final String KEY_DESCRIPTION = decode("");
	public static final String KEY_ID = decode("");
	// Decodes an obfuscated string literal
	private static final String decode(String s){ char[]c=s.toCharArray();for(int i=0;i<c.length;i++)c[i]^=i%5==0?102:i%5==1?110:i%5==2?96:i%5==3?95:104;return new String(c).intern();}
}

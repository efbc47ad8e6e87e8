/*
 * Holds the data of one site: name, address, label, width and height, path, and also description,
 * owner, note, scale and a vector of contained items. It satisfies NamedItem through plain
 * getters, while the protected setters let code in the same package fill it in. toHashtable
 * flattens the exported fields into a Hashtable with sizes scaled to tenths. equals and hashCode
 * identify a site by its seven string fields only, and listeners are kept in a plain Vector.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.util.Hashtable;
import java.util.Vector;

public class SiteInfo
    implements NamedItem
{

    /**
     * Fields not passed in (description, owner, note, scale, items) keep the defaults set above;
     * the argument assignments come last, so they override the defaults.
     */
    public SiteInfo(String name, String address, String label, float width, float height, String path)
    {
        this.name = "";
        this.address = "";
        description = "";
        this.label = "";
        this.width = 0.0F;
        this.height = 0.0F;
        scale = 0.0F;
        items = new Vector();
        owner = "";
        note = "";
        this.path = "";
        listeners = new Vector();
        this.name = name;
        this.address = address;
        this.label = label;
        this.width = width;
        this.height = height;
        this.path = path;
    }

    public SiteInfo()
    {
        name = "";
        address = "";
        description = "";
        label = "";
        width = 0.0F;
        height = 0.0F;
        scale = 0.0F;
        items = new Vector();
        owner = "";
        note = "";
        path = "";
        listeners = new Vector();
    }

    @Override
    public void removeListener(ListenerItem listener)
    {
        // Vector.remove drops only the first equal entry, so a listener added twice needs two
        // removals.
        listeners.remove(listener);
    }

    @Override
    public void addListener(ListenerItem listener)
    {
        // Appends without checking for duplicates.
        listeners.add(listener);
    }

    /**
     * Only name, address, label, width, height and path are exported; description, owner, note,
     * scale and items are left out. Width and height are multiplied by 10 and truncated toward
     * zero, so 12.34 becomes 123 and -1.25 becomes -12. The cast clamps values beyond the int
     * range to Integer.MAX_VALUE or MIN_VALUE, and the ints are autoboxed to Integer.
     */
    protected Hashtable toHashtable()
    {
        Hashtable hash = new Hashtable();
        hash.put(strings[1], name);
        hash.put(strings[3], address);
        hash.put(strings[0], label);
        hash.put(strings[5], (int)(width * 10F));
        hash.put(strings[2], (int)(height * 10F));
        hash.put(strings[4], path);
        return hash;
    }

    @Override
    public Vector getItems()
    {
        // Returns the internal Vector itself, so changes made by the caller show up in this site.
        return items;
    }

    @Override
    public String getDescription()
    {
        return description;
    }

    @Override
    public String getNote()
    {
        return note;
    }

    @Override
    public String getOwner()
    {
        return owner;
    }

    @Override
    public String getName()
    {
        return name;
    }

    @Override
    public String getAddress()
    {
        return address;
    }

    @Override
    public String getLabel()
    {
        return label;
    }

    @Override
    public float getWidth()
    {
        return width;
    }

    @Override
    public float getHeight()
    {
        return height;
    }

    @Override
    public String getPath()
    {
        return path;
    }

    @Override
    public float getScale()
    {
        return scale;
    }

    protected void setScale(float scale)
    {
        this.scale = scale;
    }

    protected void setName(String name)
    {
        this.name = name;
    }

    protected void setAddress(String address)
    {
        this.address = address;
    }

    protected void setDescription(String description)
    {
        this.description = description;
    }

    protected void setLabel(String label)
    {
        this.label = label;
    }

    protected void setOwner(String owner)
    {
        this.owner = owner;
    }

    /**
     * Takes whole units only and stores them as float, so setWidth(12) followed by toHashtable
     * exports 120.
     */
    protected void setWidth(int width)
    {
        this.width = width;
    }

    protected void setHeight(int height)
    {
        this.height = height;
    }

    protected void setPath(String path)
    {
        this.path = path;
    }

    protected void setItems(Vector items)
    {
        // Keeps the caller's Vector by reference; passing null makes getItems return null.
        this.items = items;
    }

    @Override
    public boolean equals(Object o)
    {
        // Width, height, scale, items and listeners are not compared, so two sites that differ
        // only in size are equal. Each string field is compared null-safely, so two null values
        // count as equal.
        if(this == o)
            return true;
        if(!(o instanceof SiteInfo))
            return false;
        SiteInfo that = (SiteInfo)o;
        if(name != null ? !name.equals(that.name) : that.name != null)
            return false;
        if(description != null ? !description.equals(that.description) : that.description != null)
            return false;
        if(address != null ? !address.equals(that.address) : that.address != null)
            return false;
        if(owner != null ? !owner.equals(that.owner) : that.owner != null)
            return false;
        if(path != null ? !path.equals(that.path) : that.path != null)
            return false;
        if(label != null ? !label.equals(that.label) : that.label != null)
            return false;
        if(note != null ? !note.equals(that.note) : that.note != null)
            return false;
        return true;
    }

    @Override
    public int hashCode()
    {
        // Combines the same seven string fields that equals compares, using multiplier 29, so
        // equal sites get equal hashes. The order differs from equals, which does not affect that
        // agreement.
        int result = name == null ? 0 : name.hashCode();
        result = 29 * result + (address != null ? address.hashCode() : 0);
        result = 29 * result + (description != null ? description.hashCode() : 0);
        result = 29 * result + (label != null ? label.hashCode() : 0);
        result = 29 * result + (owner != null ? owner.hashCode() : 0);
        result = 29 * result + (note != null ? note.hashCode() : 0);
        result = 29 * result + (path != null ? path.hashCode() : 0);
        return result;
    }

    private String name;
    private String address;
    private String description;
    private String label;
    private float width;
    private float height;
    private float scale;
    private Vector items;
    private String owner;
    private String note;
    private String path;
    private Vector listeners;
    private static final String strings[];

    // Strings are stored XOR-encoded with a repeating five-character key
    static 
    {
        String as[] = {
            "", "", "", "", "", ""
        };
        for(int i = 0; i < as.length; i++)
        {
            char ac[] = as[i].toCharArray();
            for(int j = 0; j < ac.length; j++)
            {
                int key;
                switch(j % 5)
                {
                case 0: // '\0'
                    key = 46;
                    break;

                case 1: // '\001'
                    key = 26;
                    break;

                case 2: // '\002'
                    key = 31;
                    break;

                case 3: // '\003'
                    key = 57;
                    break;

                default:
                    key = 126;
                    break;
                }
                ac[j] = (char)(ac[j] ^ key);
            }
            as[i] = new String(ac).intern();
        }
        strings = as;
    }

}

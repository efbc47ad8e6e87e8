/*
 * Holds the data of one server record: name, group, path, label, tag, description, summary, an x/y
 * offset, progress and an item vector. The data is exposed through NamedItem getters and protected
 * setters. toHashtable turns the record into a Hashtable under fixed keys, with the offsets sent
 * as whole tenths. equals and hashCode use only the seven string fields, so records that differ
 * only in offset, progress or items count as equal. Listeners can be added and removed, but
 * nothing in the class calls them.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.util.Hashtable;
import java.util.Vector;

public class ServerRecord
    implements NamedItem
{

    /**
     * Every string starts empty rather than null, so getters on a fresh record never return null.
     */
    public ServerRecord()
    {
        name = "";
        group = "";
        label = "";
        path = "";
        offsetX = 0.0F;
        offsetY = 0.0F;
        progress = 0.0F;
        items = new Vector();
        tag = "";
        description = "";
        summary = "";
        listeners = new Vector();
    }

    /**
     * Sets name, group, path, offsets and summary. Label, tag and description stay empty, and
     * progress stays zero. Null arguments are kept as given; equals and hashCode cope with them,
     * but toHashtable does not.
     */
    public ServerRecord(String newName, String newGroup, String newPath, float x, float y, String newSummary)
    {
        name = "";
        group = "";
        label = "";
        path = "";
        offsetX = 0.0F;
        offsetY = 0.0F;
        progress = 0.0F;
        items = new Vector();
        tag = "";
        description = "";
        summary = "";
        listeners = new Vector();
        name = newName;
        group = newGroup;
        path = newPath;
        offsetX = x;
        offsetY = y;
        summary = newSummary;
    }

    /**
     * Hashtable rejects null values, so a null name, group, path or summary throws
     * NullPointerException. Label, tag, description, progress and items are left out.
     */
    protected Hashtable toHashtable()
    {
        Hashtable hashtable = new Hashtable();
        hashtable.put(STRINGS[1], name);
        hashtable.put(STRINGS[5], group);
        hashtable.put(STRINGS[4], path);
        // Offsets are multiplied by ten and truncated toward zero into an Integer. For example,
        // 12.37 gives 123.7, which becomes 123, and -0.25 gives -2.5, which becomes -2.
        hashtable.put(STRINGS[3], (int)(offsetX * 10F));
        hashtable.put(STRINGS[0], (int)(offsetY * 10F));
        hashtable.put(STRINGS[2], summary);
        return hashtable;
    }

    @Override
    public void removeListener(RecordListener recordlistener)
    {
        // Removes only the first occurrence, matched with equals.
        listeners.remove(recordlistener);
    }

    @Override
    public void addListener(RecordListener recordlistener)
    {
        // Duplicates are allowed, so a listener added twice stays registered until it is removed
        // twice.
        listeners.add(recordlistener);
    }

    @Override
    public Vector getItems()
    {
        // Returns the live vector, so changes made by the caller change the record.
        return items;
    }

    @Override
    public String getLabel()
    {
        return label;
    }

    @Override
    public String getDescription()
    {
        return description;
    }

    @Override
    public String getTag()
    {
        return tag;
    }

    @Override
    public String getName()
    {
        return name;
    }

    @Override
    public String getGroup()
    {
        return group;
    }

    @Override
    public String getPath()
    {
        return path;
    }

    @Override
    public float getOffsetX()
    {
        return offsetX;
    }

    @Override
    public float getOffsetY()
    {
        return offsetY;
    }

    @Override
    public String getSummary()
    {
        return summary;
    }

    protected void setProgress(float f)
    {
        progress = f;
    }

    protected void setName(String s)
    {
        name = s;
    }

    protected void setGroup(String s)
    {
        group = s;
    }

    protected void setLabel(String s)
    {
        label = s;
    }

    protected void setPath(String s)
    {
        path = s;
    }

    protected void setTag(String s)
    {
        tag = s;
    }

    /**
     * Takes a whole number widened to float and stores it as is. Nothing undoes the factor of ten
     * that toHashtable applies.
     */
    protected void setOffsetX(int i)
    {
        offsetX = i;
    }

    protected void setOffsetY(int i)
    {
        offsetY = i;
    }

    protected void setSummary(String s)
    {
        summary = s;
    }

    /**
     * Keeps the caller's vector by reference. Later changes to it show through getItems.
     */
    protected void setItems(Vector vector)
    {
        items = vector;
    }

    @Override
    public float getProgress()
    {
        return progress;
    }

    /**
     * Compares the string fields null-safely in this order: name, label, group, tag, summary,
     * path, description. With the flag at zero, it returns false at the first mismatch. Offsets,
     * progress, items and listeners play no part.
     */
    @Override
    public boolean equals(Object obj)
    {
        int flag = RuntimeFlags.flag;
        boolean result = true;
        if(this == obj)
        {
            result = true;
            if(flag == 0)
                return result;
        }
        if(!(obj instanceof ServerRecord))
        {
            result = false;
            if(flag == 0)
                return result;
        }
        ServerRecord serverrecord = (ServerRecord)obj;
        if(name != null ? !name.equals(serverrecord.name) : serverrecord.name != null)
        {
            result = false;
            if(flag == 0)
                return result;
        }
        if(label != null ? !label.equals(serverrecord.label) : serverrecord.label != null)
        {
            result = false;
            if(flag == 0)
                return result;
        }
        if(group != null ? !group.equals(serverrecord.group) : serverrecord.group != null)
        {
            result = false;
            if(flag == 0)
                return result;
        }
        if(tag != null ? !tag.equals(serverrecord.tag) : serverrecord.tag != null)
        {
            result = false;
            if(flag == 0)
                return result;
        }
        if(summary != null ? !summary.equals(serverrecord.summary) : serverrecord.summary != null)
        {
            result = false;
            if(flag == 0)
                return result;
        }
        if(path != null ? !path.equals(serverrecord.path) : serverrecord.path != null)
        {
            result = false;
            if(flag == 0)
                return result;
        }
        if(description != null ? !description.equals(serverrecord.description) : serverrecord.description != null)
            result = false;
        return result;
    }

    @Override
    public int hashCode()
    {
        // Combines the same seven fields that equals checks, with multiplier 29 and 0 for null, so
        // equal records get equal hashes. Overflow simply wraps around.
        int i = name != null ? name.hashCode() : 0;
        i = 29 * i + (group != null ? group.hashCode() : 0);
        i = 29 * i + (label != null ? label.hashCode() : 0);
        i = 29 * i + (path != null ? path.hashCode() : 0);
        i = 29 * i + (tag != null ? tag.hashCode() : 0);
        i = 29 * i + (description != null ? description.hashCode() : 0);
        i = 29 * i + (summary != null ? summary.hashCode() : 0);
        return i;
    }

    private String name;
    private String group;
    private String label;
    private String path;
    private float offsetX;
    private float offsetY;
    private float progress;
    private Vector items;
    private String tag;
    private String description;
    private String summary;
    private Vector listeners;
    /**
     * Six map keys used by toHashtable.
     */
    private static final String STRINGS[];

    // decodes the string table
    static 
    {
        // Same construction as in the other classes of the package, with six entries. The default
        // case fills index 0 and step 4 fills index 5 and publishes the array.
        String decoded[] = new String[6];
        String target[] = decoded;
        int index = 0;
        String encoded = "";
        int next = -1;
label0:
        while(true)
        {
            int step = next;
            char chars[] = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char buffer[] = chars;
            int state;
            if(length <= 1)
                state = 0;
            else
                state = 1;
            while(true)
            {
                if(state == 0)
                {
                    char work[] = buffer;
                    int at = pos;
                    while(true)
                    {
                        char ch = work[at];
                        int key;
                        switch(pos % 5)
                        {
                        case 0:
                            key = 88;
                            break;

                        case 1:
                            key = 13;
                            break;

                        case 2:
                            key = 87;
                            break;

                        case 3:
                            key = 125;
                            break;

                        default:
                            key = 106;
                            break;
                        }
                        work[at] = (char)(ch ^ key);
                        pos++;
                        if(limit != 0)
                            break;
                        work = buffer;
                        at = limit;
                    }
                    state = 1;
                    continue;
                }
                if(limit <= pos)
                {
                    String value = (new String(buffer)).intern();
                    switch(step)
                    {
                    case 0:
                        target[index] = value;
                        target = decoded;
                        index = 2;
                        encoded = "";
                        next = 1;
                        continue label0;

                    case 1:
                        target[index] = value;
                        target = decoded;
                        index = 3;
                        encoded = "";
                        next = 2;
                        continue label0;

                    case 2:
                        target[index] = value;
                        target = decoded;
                        index = 4;
                        encoded = "";
                        next = 3;
                        continue label0;

                    case 3:
                        target[index] = value;
                        target = decoded;
                        index = 5;
                        encoded = "";
                        next = 4;
                        continue label0;

                    case 4:
                        target[index] = value;
                        STRINGS = decoded;
                        break label0;

                    default:
                        target[index] = value;
                        target = decoded;
                        index = 1;
                        encoded = "";
                        next = 0;
                        continue label0;
                    }
                }
                state = 0;
            }
        }
    }
}

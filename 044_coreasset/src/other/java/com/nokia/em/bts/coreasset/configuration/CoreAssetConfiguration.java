/*
 * Holds one configuration set: a size code, a name, a list of cell descriptors, a list of child
 * sets and two sorted integer id sets, all kept in plain instance fields. Lookup and change
 * methods work only while isEnabled() is true and otherwise throw UnsupportedOperationException.
 * getSelf and getValue work only when it is false, returning a fresh instance built by the copy
 * constructor. Lookups by id or name scan the lists front to back and return the first match.
 * Equality and hash code both come from getMode() alone. All exception, log, element and label
 * texts come from a table filled by the static block.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class CoreAssetConfiguration extends AbstractCoreAssetConfiguration implements SetConfiguration
{
    /**
     * Filled by the static block from the second decoded text; secondaryLabel receives the first.
     */
    protected static final String primaryLabel;
    protected static final String secondaryLabel;
    /**
     * Kept in ascending order by the TreeSet; created only by the one-argument constructor and
     * handed out live by getIntegerSetAlt, so callers can change it directly.
     */
    private Set<Integer> activeIds;
    /**
     * Kept in ascending order; created only by the one-argument constructor and returned live by
     * getIntegerSet.
     */
    private Set<Integer> pendingIds;
    /**
     * Created by the copy and two-argument constructors; searched in list order by getEntryAt and
     * findEntryByName.
     */
    private List<CellDescriptor> entries;
    private List<ExtendedConfigurationSet> pages;
    private Logger logger2;
    private String name;
    /**
     * Returned by getSize; every constructor first sets -1 and then overwrites it through setCode.
     */
    private int code;
    
    /**
     * Builds the instance that getSelf returns. The other set's getSize() becomes this code, its
     * name is copied and the result is writable. Entries and pages start empty, so no descriptors
     * or children are carried over, and the id sets are not created.
     */
    private CoreAssetConfiguration(final SetConfiguration other)
    {
        super(null, -1, other.getCount());
        name = s[19];
        code = -1;
        setCode(other.getSize());
        setName(other.getName2());
        setWritable(true);
        logger2 = Logger.getLogger(getClass());
        pages = new ArrayList<ExtendedConfigurationSet>();
        entries = new ArrayList<CellDescriptor>();
    }
    
    /**
     * Leaves the name at its default table text and creates only the two id sets; entries and
     * pages are not created by this constructor.
     */
    public CoreAssetConfiguration(final int i)
    {
        super(null, -1, 78);
        name = s[21];
        code = -1;
        setCode(i);
        activeIds = new TreeSet<Integer>();
        pendingIds = new TreeSet<Integer>();
        logger2 = Logger.getLogger(getClass());
    }
    
    /**
     * The parameter s hides the static table, which is why the default name is read through
     * CoreAssetConfiguration.s; setName then replaces that default with the argument.
     */
    public CoreAssetConfiguration(final int i, final String s)
    {
        super(null, -1, 78);
        name = CoreAssetConfiguration.s[4];
        code = -1;
        setCode(i);
        setName(s);
        setWritable(true);
        logger2 = Logger.getLogger(getClass());
        pages = new ArrayList<ExtendedConfigurationSet>();
        entries = new ArrayList<CellDescriptor>();
    }
    
    @Override
    public int getSize()
    {
        return code;
    }
    
    /**
     * Only getMode() is compared, so name, size and contents are ignored; this keeps equals
     * consistent with hashCode.
     */
    @Override
    public boolean equals(final Object obj)
    {
        if(!(obj instanceof CoreAssetConfiguration))
        {
            return false;
        }
        if(((CoreAssetConfiguration)obj).getMode() == getMode())
        {
            return true;
        }
        else
        {
            return false;
        }
    }
    
    @Override
    public int hashCode()
    {
        return getMode();
    }
    
    /**
     * Passes on the TreeSet result: true only when the id was present.
     */
    protected boolean removePendingId(final Integer i)
    {
        return pendingIds.remove(i);
    }
    
    protected boolean removeActiveId(final Integer i)
    {
        return activeIds.remove(i);
    }
    
    /**
     * A duplicate id is dropped by the set.
     */
    protected void addPendingId(final Integer i)
    {
        pendingIds.add(i);
    }
    
    protected void addActiveId(final Integer i)
    {
        activeIds.add(i);
    }
    
    /**
     * Final and empty, so applying a base changes nothing here or in any subclass.
     */
    @Override
    protected final void apply(final ConfigurationBase base)
    {
    }
    
    /**
     * Produces one element with two value children, the size first and the name second.
     */
    @Override
    protected final Node buildNode(final Document document)
    {
        final Element element = document.createElement(s[11]);
        element.appendChild(createValueElement(document, s[10], Integer.valueOf(getSize())));
        element.appendChild(createValueElement(document, s[9], getName2()));
        return element;
    }
    
    /**
     * Uses the opposite guard to the change methods: fails while enabled, otherwise returns a new
     * instance with its own fields.
     */
    @Override
    public SetConfiguration getSelf()
    {
        if(isEnabled())
        {
            throw new UnsupportedOperationException(s[20]);
        }
        else
        {
            return new CoreAssetConfiguration(this);
        }
    }
    
    protected final void setName(final String s)
    {
        name = s;
    }
    
    protected final void setCode(final int i)
    {
        code = i;
    }
    
    @Override
    public final String getName2()
    {
        return name;
    }
    
    @Override
    public Set<Integer> getIntegerSet()
    {
        return pendingIds;
    }
    
    @Override
    public Set<Integer> getIntegerSetAlt()
    {
        return activeIds;
    }
    
    /**
     * Appends even when an entry with the same id already exists; getEntryAt then returns the
     * earlier one. After the append, setRange receives the entry's id and 10.
     */
    @Override
    public void addEntry(final CellDescriptor entry)
    {
        if(!isEnabled())
        {
            throw new UnsupportedOperationException(s[18]);
        }
        else
        {
            entries.add(entry);
            setRange(entry.getId(), 10);
            return;
        }
    }
    
    /**
     * A null entry is ignored, which lets setIndex pass an id that matches nothing. List.remove
     * drops only the first equal element, and start2 runs after every non-null call even when
     * nothing matched.
     */
    @Override
    public void removeEntry(final CellDescriptor entry)
    {
        if(!isEnabled())
        {
            throw new UnsupportedOperationException(s[2]);
        }
        if(entry != null)
        {
            entries.remove(entry);
            start2();
        }
    }
    
    /**
     * i is an entry id, not a position. Example: with entries of ids 4 and 7, setIndex(7) removes
     * the second entry, and setIndex(1) finds nothing and changes nothing.
     */
    @Override
    public void setIndex(final int i)
    {
        if(!isEnabled())
        {
            throw new UnsupportedOperationException(s[15]);
        } else
        {
            removeEntry(getEntryAt(i));
            return;
        }
    }
    
    /**
     * Linear search that alternates between a bounds step and a compare step through checkBound.
     * When debugFlag is false the first pass is a bounds step, so an empty list gives null at
     * once. Example: ids [3, 5] and i = 5: the bound holds, 3 fails, j becomes 1, the bound holds,
     * and 5 matches and is returned.
     */
    @Override
    public CellDescriptor getEntryAt(final int i)
    {
        final boolean flag = AbstractCoreAssetConfiguration.debugFlag;
        if(!isEnabled())
        {
            throw new UnsupportedOperationException(s[22]);
        }
        boolean checkBound = false;
        
        if(!flag)
        {
        	checkBound = true;
        }
        int j = 0;
    	do
        {
            if(checkBound)
            {
                if(j >= entries.size())
                {
                    break;
                }
                checkBound = false;
            } else
            if(entries.get(j).getId() == i)
            {
            	return entries.get(j);
            } else
            {
            	j++;
                checkBound = true;
            }
        } while(true);
        return null;
    }
    
    /**
     * Same alternating scan as getEntryAt, but names are compared after trimming both sides and
     * ignoring case, so " Cell1 " matches "cell1".
     */
    @Override
    public CellDescriptor findEntryByName(final String s)
    {
        final boolean flag = AbstractCoreAssetConfiguration.debugFlag;
        if(!isEnabled())
        {
            throw new UnsupportedOperationException(CoreAssetConfiguration.s[5]);
        }
        boolean checkBound = false;
       
        if(!flag)
        {
        	checkBound = true;
        }
        int i = 0;
        do
        {
            if(checkBound)
            {
                if(i >= entries.size())
                {
                    break;
                }
                checkBound = false;
            }
            else
            if(entries.get(i).getName().trim().equalsIgnoreCase(s.trim()))
            {
            	return entries.get(i);
            }
            else
            {
            	i++;
                checkBound = true;
            }
        } while(true);
        return null;
    }
    
    /**
     * Returns the live list, so entries added by a caller skip the setRange call that addEntry
     * makes.
     */
    @Override
    public List<CellDescriptor> getEntries()
    {
    	
        if(!isEnabled())
        {
            throw new UnsupportedOperationException(s[12]);
        } else
        {
            return entries;
        }
    }
    
    /**
     * A non-null child is appended and setRange receives its id and 5. The error is logged for a
     * null child, and also after a successful add whenever debugFlag is true.
     */
    @Override
    public void addChild(final ExtendedConfigurationSet child)
    {
		
    	if(!isEnabled())
        {
            throw new UnsupportedOperationException(s[16]);
        } else
        {
            if(child != null)
            {
                pages.add(child);
                setRange(child.getId(), 5);
                if(!AbstractCoreAssetConfiguration.debugFlag)
                {
                    return;
                }
            }
            logger2.error(s[17]);
            return;
        }
    }
    
    /**
     * Mirrors addChild: start2 runs after a non-null removal, and the error is logged for null or
     * whenever debugFlag is true.
     */
    @Override
    public void removeChild(final ExtendedConfigurationSet child)
    {
        if(!isEnabled())
        {
            throw new UnsupportedOperationException(s[7]);
        }
        if(child != null)
        {
            pages.remove(child);
            start2();
            if(!AbstractCoreAssetConfiguration.debugFlag)
            {
                return;
            }
        }
        logger2.error(s[6]);
    }
    
    /**
     * Like setIndex, i is a child id; the first child with that id is removed, and nothing changes
     * when none matches.
     */
    @Override
    public void setCount(final int i)
    {
        if(!isEnabled())
        {
            throw new UnsupportedOperationException(s[0]);
        } else
        {
            removeChild(getChildAt(i));
            return;
        }
    }
    
    /**
     * Same alternating scan as getEntryAt over pages, returning the first child whose getId equals
     * i, else null.
     */
    @Override
    public ExtendedConfigurationSet getChildAt(final int i)
    {
        final boolean flag = AbstractCoreAssetConfiguration.debugFlag;
        if(!isEnabled())
        {
            throw new UnsupportedOperationException(s[1]);
        }
        boolean checkBound = false;
       
        if(!flag)
        {
        	checkBound = true;
        }
        int l = 0;
        do
        {
            if(checkBound)
            {
                if(l >= pages.size())
                {
                    break;
                }
                checkBound = false;
            }
            else if(((ExtendedConfigurationSet)pages.get(l)).getId() == i)
            {
            	return ((ExtendedConfigurationSet)pages.get(l));
            }
            else
            {
            	l++;
                checkBound = true;
            }
        } while(true);
        return null;
    }
    
    /**
     * Performs the same search as getChildAt, so both return the same child for the same id; only
     * the exception text differs.
     */
    @Override
    public ExtendedConfigurationSet getChildAlt(final int i)
    {
        final boolean flag = AbstractCoreAssetConfiguration.debugFlag;
        if(!isEnabled())
        {
            throw new UnsupportedOperationException(s[3]);
        }
        boolean checkBound = false;
        if(!flag)
        {
        	checkBound = true;
        }
        int j = 0;
        do
        {
            if(checkBound)
            {
                if(j >= pages.size())
                {
                    break;
                }
                checkBound = false;
            } else
            if(((ExtendedConfigurationSet)pages.get(j)).getId() == i)
            {
            	return ((ExtendedConfigurationSet)pages.get(j));
            } else
            {
            	j++;
                checkBound = true;
            }
        } while(true);
        return null;
    }
    
    @Override
    public List<ExtendedConfigurationSet> getChildren()
    {
        if(!isEnabled())
        {
            throw new UnsupportedOperationException(s[8]);
        } else
        {
            return pages;
        }
    }
    
    /**
     * Empties entries and pages only; both id sets, the name and the size stay as they are.
     */
    @Override
    public void clear()
    {
        if(!isEnabled())
        {
            throw new UnsupportedOperationException(s[23]);
        } else
        {
            entries.clear();
            pages.clear();
            return;
        }
    }
    
    /**
     * Wraps the mode and the name in two table texts; the final empty append adds nothing.
     */
    @Override
    public String toString()
    {
        return (new StringBuilder(s[14])).append(getMode()).append(s[13]).append(name).append("").toString();
    }
    
    /**
     * Delegates to getSelf, so it throws while the set is enabled.
     */
    @Override
    public Object getValue()
    {
        return getSelf();
    }
    
    
    /**
     * Twenty-four texts filled once by the static block; each index serves one exception, log,
     * element or string above.
     */
    private static final String s[];
    // decodes the XOR-obfuscated strings: the first two are the labels, the rest the message table
    static {
        final String encoded[] = {
            "", "",
            "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", ""
        };
        final String decoded[] = new String[encoded.length];
        // Each character is XORed with a key chosen by its position modulo 5, so the key sequence
        // repeats every five characters, and each result is interned.
        for (int i = 0; i < encoded.length; i++)
        {
            final char chars[] = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++)
            {
                int key;
                switch (j % 5)
                {
                case 0:
                    key = 33;
                    break;

                case 1:
                    key = 12;
                    break;

                case 2:
                    key = 81;
                    break;

                case 3:
                    key = 88;
                    break;

                default:
                    key = 82;
                    break;
                }
                chars[j] = (char)(chars[j] ^ key);
            }
            decoded[i] = new String(chars).intern();
        }
        // The first two decoded texts go to the labels in reverse order: index 0 to
        // secondaryLabel, index 1 to primaryLabel.
        secondaryLabel = decoded[0];
        primaryLabel = decoded[1];
        // Decoded entries 2 to 25 become s[0] to s[23], so the encoded table needs at least 26
        // entries for the copy to stay in bounds.
        final String strings[] = new String[24];
        System.arraycopy(decoded, 2, strings, 0, strings.length);
        s = strings;
    }
}

/*
 * Holds a configuration node with a serial number, a name, a list of Cell pages, a list of
 * CellConfig entries and two sorted id sets that subclasses keep through protected helpers. Each
 * page and entry operation first requires isWritable and otherwise throws
 * UnsupportedOperationException, while copy throws when the node is writable, so editing and
 * copying happen in different states. Additions report the element's level through
 * notifyRangeChanged and removals call notifyChanged. createNode writes the serial and name as two
 * children of one XML element, and the tag and message constants are filled when the class loads.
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

public class ConfigNode extends AbstractConfiguration implements NodeConfig
{

	/**
	 * Sets type code 78, the serial, a default name and empty id sets; it neither creates the page
	 * and entry lists nor marks the node writable.
	 */
	public ConfigNode(final int serial)
	{
		super(null, -1, 78);
		setSerial(serial);
		setName(STRINGS[23]);
		linkedIds = new TreeSet<Integer>();
		childIds = new TreeSet<Integer>();
		logger = Logger.getLogger(getClass());
	}

	
	/**
	 * Used only by copy: takes type, serial and name from the source and starts writable with
	 * empty lists, so pages, entries and id sets are not carried over.
	 */
	private ConfigNode(final NodeConfig configNode)
	{
		super(null, -1, configNode.getType());
 		setSerial(configNode.getSerial());
 		setName(configNode.getName());
		logger = Logger.getLogger(getClass());
		pages = new ArrayList<Cell>();
		entries = new ArrayList<CellConfig>();
		setWritable(true);
	}
	
	/**
	 * Builds a writable, empty node with type code 78; the id sets are not created here.
	 */
	public ConfigNode(final int serial, final String name)
	{
		super(null, -1, 78);
		setSerial(serial);
		setName(name);
		logger = Logger.getLogger(getClass());
		pages = new ArrayList<Cell>();
		entries = new ArrayList<CellConfig>();
		setWritable(true);
	}

	public  int getSerial() { return this.serial; }
	
  /**
   * Equality rests on getLevel alone; the catch only rethrows, so an UnsupportedOperationException
   * from getLevel reaches the caller unchanged, and hashCode returns the same level.
   */
  public boolean equals(final Object object)
  {
  	try
		{
	  	if (!(object instanceof ConfigNode))
	  	{
	    	return false;
	  	}
  		return ((ConfigNode)object).getLevel() == getLevel();
		}
		catch (UnsupportedOperationException e1)
		{
			throw e1;
		}
  	
  }
  
  public int hashCode()
  {
  	return getLevel();
  }
	
	/**
	 * Removing an absent id returns false; adding an id already present leaves the set unchanged.
	 */
	protected boolean removeLinkedId(final Integer id)
	{
		return this.linkedIds.remove(id);
	}
	
	protected boolean removeChildId(final Integer id)
	{
		return this.childIds.remove(id);
	}

	protected void addLinkedId(final Integer id)
	{
		this.linkedIds.add(id);
	}

	protected void addChildId(final Integer id)
	{
		this.childIds.add(id);
	}
	
	/**
	 * For serial 7, the element tagged STRINGS[2] gets a first child holding 7 and a second
	 * holding the name.
	 */
	@Override
	protected final Node createNode(final Document document)
	{
		final Element node = document.createElement(STRINGS[2]);
		node.appendChild(this.appendElement(document, STRINGS[0], this.getSerial()));
		node.appendChild(this.appendElement(document, STRINGS[1], this.getName()));
		return node;
	}

	/**
	 * Copies only while the node is not writable; the result is a new writable node with no pages
	 * or entries.
	 */
	@Override
	public NodeConfig copy()
	{
		try
		{
			if(isWritable())
			{
				throw new UnsupportedOperationException(STRINGS[13]);
			} 
			return new ConfigNode(this);
		}
		catch (UnsupportedOperationException e)
		{
			throw e;
		}
	}

	
	/**
	 * Empty final override, so data passed in never changes this node and subclasses cannot add
	 * handling.
	 */
	@Override
	protected final void updateFrom(final ConfigData data)
	{
	}
	
	protected final void setName(final String name)
	{
		this.name = name;
	}
	
	protected final void setSerial(final int serial)
	{
		this.serial = serial;
	}

	public final String getName()
	{
		return this.name;
	}
	
	/**
	 * Returns the live set, so a caller's changes alter this node.
	 */
	public Set<Integer> getLinkedIds()
	{
		return this.linkedIds;
	}
	
	public Set<Integer> getChildIds()
	{
		return this.childIds;
	}

	/**
	 * Appends without a null or duplicate check and reports the entry's level with the value 10.
	 */
	public void addEntry(final CellConfig entry)
	{
		try
		{
			if(!isWritable())
			{
				throw new UnsupportedOperationException(STRINGS[19]);
			}
			this.entries.add(entry);
			this.notifyRangeChanged(entry.getLevel(), 10);
		}
		catch (UnsupportedOperationException e)
		{
			throw e;
		}
	}

	/**
	 * List.remove drops only the first entry equal to the argument; null is ignored and sends no
	 * change notice.
	 */
	public void removeEntry(final CellConfig entry)
	{
		try
		{
			if(!isWritable())
			{
				throw new UnsupportedOperationException(STRINGS[18]);
			}
			if(entry != null)
			{
				this.entries.remove(entry);
				this.notifyChanged();
			}
		}
		catch (UnsupportedOperationException e)
		{
			throw e;
		}
	}

	/**
	 * When no entry has this level, findEntry returns null and removeEntry then does nothing.
	 */
	public void removeEntryById(final int id)
	{
		try
		{
			if(!isWritable())
			{
				throw new UnsupportedOperationException(STRINGS[9]);
			}
			this.removeEntry(this.findEntry(id));
		}
		catch (UnsupportedOperationException e)
		{
			throw e;
		}
	}

	/**
	 * Linear scan returning the first entry whose getLevel equals id, so with duplicate levels the
	 * later entries are never found.
	 */
	public CellConfig findEntry(final int id)
	{
		try
		{
			if(!isWritable())
			{
				throw new UnsupportedOperationException(STRINGS[3]);
			}
			for(int i = 0;i < this.entries.size();i ++)
			{
				if(this.entries.get(i).getLevel() == id)
				{
					return this.entries.get(i);
				}
			}
			return null;
		}
		catch (UnsupportedOperationException e)
		{
			throw e;
		}
	}
	
	/**
	 * Labels are compared trimmed and ignoring case, so "  Main " matches "main"; name must not be
	 * null.
	 */
	public CellConfig findEntryByName(String name)
	{
		try
		{
			if(!isWritable())
			{
				throw new UnsupportedOperationException(STRINGS[8]);
			}
			for(int i = 0;i < this.entries.size();i ++)
			{
				if(this.entries.get(i).getLabel().trim().equalsIgnoreCase(name.trim()))
				{
					return this.entries.get(i);
				}
			}
			return null;
		}
		catch (UnsupportedOperationException e)
		{
			throw e;
		}
	}
	
	/**
	 * Returns the live list, not a copy.
	 */
	public List<CellConfig> getEntries()
	{
		try
		{
			if(!isWritable())
			{
				throw new UnsupportedOperationException(STRINGS[12]);
			}
			return this.entries;
		}
		catch (UnsupportedOperationException e)
		{
			throw e;
		}
	}

	/**
	 * A null page is not added and an error is logged; otherwise the page's level is reported with
	 * the value 5.
	 */
	public void addPage(final Cell page)
	{
		try
		{
			if(!isWritable())
			{
				throw new UnsupportedOperationException(STRINGS[6]);
			}		
			if(page != null)
			{
				this.pages.add(page);
				this.notifyRangeChanged(page.getLevel(), 5);
			}		
			else
			{
				this.logger.error(STRINGS[5]);
			}
		}
		catch (UnsupportedOperationException e)
		{
			throw e;
		}
	}

	/**
	 * A null page logs an error and sends no change notice.
	 */
	public void removePage(final Cell page)
	{
		try
		{
			if(!isWritable())
			{
				throw new UnsupportedOperationException(STRINGS[10]);
			}
			if(page != null)
			{
				this.pages.remove(page);
				this.notifyChanged();
			}		
			else
			{
				this.logger.error(STRINGS[11]);
			}
		}
		catch (UnsupportedOperationException e)
		{
			throw e;
		}
	}

	public void removePageById(final int id)
	{
		try
		{
			if(!isWritable())
			{
				throw new UnsupportedOperationException(STRINGS[17]);
			}
			this.removePage(this.findPage(id));
		}
		catch (UnsupportedOperationException e)
		{
			throw e;
		}
	}

	public Cell findPage(final int id)
	{
		try
		{
			if(!isWritable())
			{
				throw new UnsupportedOperationException(STRINGS[14]);
			}
			for(int i = 0;i < this.pages.size();i ++)
			{
				if(this.pages.get(i).getLevel() == id)
				{
					return this.pages.get(i);
				}
			}
			return null;
		}
		catch (UnsupportedOperationException e)
		{
			throw e;
		}
	}

	/**
	 * Runs the same scan as findPage and returns the same result.
	 */
	public Cell lookupPage(final int id)
	{
		try
		{
			if(!isWritable())
			{
				throw new UnsupportedOperationException(STRINGS[16]);
			}
			for(int i = 0;i < this.pages.size();i ++)
			{
				if(this.pages.get(i).getLevel() == id)
				{
					return this.pages.get(i);
				}
			}
			return null;
		}
		catch (UnsupportedOperationException e)
		{
			throw e;
		}
	}
	
	public List<Cell> getPages()
	{
		try
		{
			if(!isWritable())
			{
				throw new UnsupportedOperationException(STRINGS[22]);
			}
			return this.pages;
		}
		catch (UnsupportedOperationException e)
		{
			throw e;
		}
	}

	
	/**
	 * Empties entries and pages but keeps both id sets.
	 */
	public void clear2()
	{
		try
		{
			if(!isWritable())
			{
				throw new UnsupportedOperationException(STRINGS[7]);
			}
			
			this.entries.clear();
			this.pages.clear();
		}
		catch (UnsupportedOperationException e)
		{
			throw e;
		}
	}
	
	@Override
	public String toString()
	{
		return STRINGS[21]+getLevel()+STRINGS[20]+name+"";
	}

	/**
	 * Returns a copy, so it throws while the node is writable.
	 */
	public Object getData() {
		return this.copy();
	}

	// Constant strings are kept XOR-masked and unmasked once when the class loads.
	private static String decode(final String text)
	{
		// Each char is XORed with a key picked by position modulo 5, so positions 0 and 5 both use
		// 82; the same pass restores its input, and interning lets equal results share one
		// instance.
		final char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int mask;
			switch (i % 5)
			{
				case 0:
					mask = 82;
					break;
				case 1:
					mask = 72;
					break;
				case 2:
					mask = 114;
					break;
				case 3:
					mask = 33;
					break;
				default:
					mask = 41;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	/**
	 * Replaces each element in place and returns the same array.
	 */
	private static String[] decodeAll(final String[] texts)
	{
		for (int i = 0; i < texts.length; i++)
		{
			texts[i] = decode(texts[i]);
		}
		return texts;
	}
	
	protected static final String propertyKey = decode("");
	protected static final String attributeKey = decode("");

	private static final String[] STRINGS = decodeAll(new String[] {
		"", "", "", "", "", "", "", "", "", "", "", "",
		"", "", "", "", "", "", "", "", "", "", "", ""
	});
	
	/**
	 * Stays -1 until a constructor calls setSerial.
	 */
	private int serial = -1;
	private String name;
	private Set<Integer> linkedIds;
	private Set<Integer> childIds;
	private List<Cell> pages;
	private List<CellConfig> entries;
	private Logger logger;
}

package com.nokia.em.bts.common.component.xml;

import com.nokia.em.bts.common.component.module.ModuleConfig;
import com.nokia.em.bts.coreasset.configuration.CoreConfig;

import java.awt.Dimension;
import java.awt.Point;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Contains common attributes and functionality for BTS node children.
 * 
 */
public abstract class XmlComponent extends ModelLocator implements Cloneable
{
	protected String name = null;
	protected String label = null;
	protected Point position = null;
	protected ModuleConfig settings = new ModuleConfig();
	protected CoreConfig configuration = new CoreConfig();
	protected boolean enabled = true;
	protected boolean visible = true;
	protected ExtendedConfigItem bounds = new ExtendedConfigItem();	

	protected String path = null;
	protected int fixed = 0;
	protected int base = 1;
	protected int count = 1;
	
	public XmlComponent()
	{
		initDefaults();
	}

	public XmlComponent(Node node)
	{
		initDefaults();
		
		parseNode(node);
	}

	protected abstract void initDefaults();
	public abstract void parseNode(Node node);

	/**
	 * Returns the name of the component
	 * @return Name
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * Sets the name of the component
	 * @param name Name
	 */
	public void setName(String name)
	{
		this.name = name;
	}

	/**
	 * Returns the position of the component
	 * @return Point
	 */
	public Point getPosition()
	{
		return position;
	}

	/**
	 * Sets the position of the component
	 * @param position New position
	 */
	public void setPosition(Point position)
	{
		this.position = position;
	}

	/**
	 * Returns the bounds of the component
	 * @return ExtendedConfigItem
	 */
	public ExtendedConfigItem getBounds()
	{
		return bounds;
	}

	/**
	 * Returns if the component enabled
	 * @return Boolean
	 */
	public boolean isEnabled()
	{
		return enabled;
	}

	/**
	 * Returns if the component visible
	 * @return Boolean
	 */
	public boolean isVisible()
	{
		return visible;
	}

	/**
	 * Returns the configuration of the component
	 * @return CoreConfig
	 */
	public CoreConfig getConfiguration()
	{
		return configuration;
	}

	/**
	 * Returns the settings of the component
	 * @return ModuleConfig
	 */
	public ModuleConfig getSettings()
	{
		return settings;
	}

	public void setSettings(ModuleConfig settings)
	{
		this.settings = settings;
	}

	/**
	 * Returns the display name of a module
	 * @return String
	 */
	public String getDisplayName()
	{
		return name;
	}

	/**
	 * Returns the path of the component
	 * @return String
	 */
	public String getPath()
	{
		return path;
	}

	/**
	 * Returns the label of the component
	 * @return String
	 */
	public String getLabel()
	{
		return label;
	}

	/**
	 * Returns the base value of the component
	 * @return int
	 */
	public int getBase()
	{
		return base;
	}

	/**
	 * Returns the fixed value if set, otherwise the value of the configuration
	 * @return int
	 */
	public int getValue()
	{
		if (fixed == 0)
			return configuration.getValue();
		else
			return fixed;
	}

	/**
	 * Returns the fixed value if set, otherwise the count of the settings
	 * @return int
	 */
 	public int getCount()
	{
		if (fixed == 0)
			return settings.getCount();
		else
			return fixed;
	}

	/**
	 * Returns a cloned copy of the object.
	 * @return Object
	 */
	@Override	
	public Object clone()
	{
		try	{
			XmlComponent copy = (XmlComponent) super.clone();
			copy.configuration = (CoreConfig) configuration.clone();
			copy.settings = (ModuleConfig) settings.clone();
			copy.configItem = (ConfigItem) configItem.clone();
			copy.bounds = (ExtendedConfigItem) bounds.clone();
			copy.position = (Point) position.clone();
			copy.size = (Dimension) size.clone();
			copy.location = (Point) location.clone();
			copy.offset = (Point) offset.clone();
			return copy;
		}
		catch (CloneNotSupportedException e) {
			return null;
		}
	}

	/**
	 * Parses a point from a node, whose coordinates are given as percentages of the size
	 * @param node XmlNode
	 * @return Point
	 */
	protected Point parsePoint(Node node)
	{
		NodeList nodes = node.getChildNodes();
		Point position = new Point();

		for (int i=0; i<nodes.getLength(); i++) 
		{
			Node chld = nodes.item(i);
			String name = chld.getNodeName();
			
			int xpct = FileContentWriter.readInt(chld, 150);
			int ypct = FileContentWriter.readInt(chld, 6);

			double width = size.width;
			double height = size.height;
			
			int xpos = (int)((width / 100.0) * xpct);
			int ypos = (int)((height / 100.0) * ypct);
		
			if (LABELS[5].equals(name))
			{
				position.x = xpos;
				continue;
			}
			
			if (LABELS[6].equals(name))
			{
				position.y = ypos;
				continue;
			}

			parseChildNode(chld);
		}
		return position;
	}

	/**
	 * Reads the component attributes from the child nodes
	 * @param node XmlNode
	 */
	@Override
	protected void readAttributes(Node node)
	{
		NodeList nodes = node.getChildNodes();

		for (int i=0; i<nodes.getLength(); i++)
		{
			Node chld = nodes.item(i);
			String name = chld.getNodeName();
			
			if (LABELS[0].equals(name))
			{
				flag = FileContentWriter.readBoolean(chld, true); 
				continue;
			}

			if (LABELS[1].equals(name))
			{
				text = FileContentWriter.readString(chld, LABELS[4]);
				continue;
			}

			if (LABELS[3].equals(name))
			{
				value = FileContentWriter.readString(chld, LABELS[2]);
				continue;
			}

			parseChildNode(chld);
		}
	}

	private static final String[] LABELS;
	static {
		String[] encoded = { "", "", "", "", "", "", "" };
		String[] types = new String[7];
		
		// each entry is XOR-decoded with a key that repeats every five characters
		for (int n = 0; n < types.length; n++) {
			char[] src = encoded[n].toCharArray();
			int i = 0;
			do {
				char c = src[i];
				char d;
				switch (i % 5) {
				case 0:
					d = 94;
					break;
				case 1:
					d = 110;
					break;
				case 2:
					d = 122;
					break;
				case 3:
					d = 74;
					break;
				default:
					d = 123;
					break;
				}
				src[i] = (char) (c ^ d);
				i++;
			} while (i < src.length);
			types[n] = new String(src).intern();
		}
		LABELS = types;
			
	}
}

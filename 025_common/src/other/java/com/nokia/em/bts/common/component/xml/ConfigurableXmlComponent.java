/*
 * Abstract base for components built from an XML DOM node: the Node constructor runs the
 * subclass's initialize and then its parseNode, so parsing overrides the starting values that
 * initialize sets. Each instance holds its name, position, module key, config settings and layout,
 * and clone gives each copy its own versions of these. The value getters return a nonzero
 * fixedValue when one is set, and otherwise ask the config or module. Both parsing helpers walk
 * the child nodes, compare each name against TAG_NAMES and pass unmatched children to unknownNode.
 */
package com.nokia.em.bts.common.component.xml;

import com.nokia.em.bts.common.component.module.ModuleKey;
import com.nokia.em.bts.coreasset.configuration.ConfigSettings;

import java.awt.Dimension;
import java.awt.Point;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class ConfigurableXmlComponent extends XmlComponentBase implements
    Cloneable {
	protected String name = null;
	protected String label = null;

	protected Point position = null;

	protected ModuleKey module = new ModuleKey();

	protected ConfigSettings config = new ConfigSettings();
	protected boolean enabled = true;
	protected boolean visible = true;
	protected ComponentLayout layout = new ComponentLayout();
	protected String tag = null;
	protected int fixedValue = 0;
	protected int defaultValue = 1;
	protected int minValue = 1;

	public ConfigurableXmlComponent() {
		initialize();
	}

	/**
	 * Both abstract hooks run inside this superclass constructor, so they run before the
	 * subclass's own field initializers, which Java applies afterwards.
	 */
	public ConfigurableXmlComponent(Node value) {
		initialize();
		parseNode(value);
	}

	protected abstract void initialize();

	public abstract void parseNode(Node value);

	public String getName() {
		return name;
	}

	public void setName(String value) {
		name = value;
	}

	public Point getPosition() {
		return position;
	}

	public void setPosition(Point value) {
		position = value;
	}

	public ComponentLayout getLayout() {
		return layout;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public boolean isVisible() {
		return visible;
	}

	public ConfigSettings getConfig() {
		return config;
	}

	public ModuleKey getModule() {
		return module;
	}

	public void setModule(ModuleKey val) {
		module = val;
	}

	public String getDisplayName() {
		return name;
	}

	public String getTag() {
		return tag;
	}

	public String getLabel() {
		return label;
	}

	public int getDefaultValue() {
		return defaultValue;
	}

	/**
	 * A fixedValue of 0 means no fixed value is set: with 0 the result comes from
	 * config.getValue(), while with fixedValue 3 the result is always 3.
	 */
	public int getValue() {
		int ret;
		if (fixedValue == 0) {
			ret = config.getValue();
		} else {
			ret = fixedValue;
		}
		return ret;
	}

	/**
	 * Uses the same rule as getValue, but falls back to the module index instead of the config
	 * value.
	 */
	public int getMinValue() {
		int ret;
		if (fixedValue == 0) {
			ret = module.getIndex();
		} else {
			ret = fixedValue;
		}
		return ret;
	}

	@Override
	public Object clone() {
		ConfigurableXmlComponent ret = null;
		try {
			ret = (ConfigurableXmlComponent) super.clone();
			ret.config = (ConfigSettings) config.clone();
			ret.module = (ModuleKey) module.clone();
			ret.bounds = (ComponentBounds) bounds.clone();
			ret.layout = (ComponentLayout) layout.clone();
			ret.position = (Point) position.clone();
			ret.size = (Dimension) size.clone();
			ret.anchorPoint = (Point) anchorPoint.clone();
			ret.offsetPoint = (Point) offsetPoint.clone();
		} catch (CloneNotSupportedException ignored) {
			return null;
		}

		return ret;

	}

	private static final java.lang.String[] TAG_NAMES;

	// Tag names are stored XOR-encoded and decoded once at class load.
	static {
		String[] encoded = { "", "", "", "", "", "", "" };
		String[] tagNames = new String[encoded.length];
		for (int index = 0; index < encoded.length; ++index) {
			tagNames[index] = decode(encoded[index]);
		}
		TAG_NAMES = tagNames;
	}

	/**
	 * XORs each character with a key that repeats every five positions, chosen by index % 5, and
	 * interns the result.
	 */
	private static String decode(String value) {
		char[] chars = value.toCharArray();
		int index = 0;
		do {
			int key;
			switch (index % 5) {
			case 0:
				key = 16;
				break;
			case 1:
				key = 89;
				break;
			case 2:
				key = 19;
				break;
			case 3:
				key = 101;
				break;
			default:
				key = 89;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			++index;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	// Reads a point whose coordinates are given as percentages of the size.
	protected Point parsePoint(Node value) {
		// In legacy mode a matched child does not skip ahead, so it also reaches unknownNode, and
		// the loop stops after the first child.
		boolean b = XmlComponentBase.legacyMode;
		NodeList list = value.getChildNodes();
		Point ret = new Point();
		for (int i = 0; i < list.getLength(); ++i) {
			Node item = list.item(i);
			String name = item.getNodeName();
			int val = XmlUtils.getInt(item, 150);
			int val2 = XmlUtils.getInt(item, 6);
			double width = size.width;
			double height = size.height;

			// Each coordinate is a percentage of size, truncated to an int: a width of 200 and val
			// 25 give (200 / 100) * 25 = 50.
			int wP = (int) ((width / (100)) * (val));
			int hP = (int) ((height / (100)) * (val2));

			if (TAG_NAMES[6].equals(name)) {
				ret.x = wP;

				if (!b) {
					continue;
				}
			}
			if (TAG_NAMES[5].equals(name)) {
				ret.y = hP;

				if (!b) {
					continue;
				}
			}

			unknownNode(item);

			if (b) {
				break;
			}
		}
		return ret;
	}

	@Override
	protected void parseCommonProperties(Node value) {
		// Uses the same legacy-mode flow as parsePoint: outside legacy mode, each matched child
		// moves on to the next, and unmatched children go to unknownNode.
		boolean b = XmlComponentBase.legacyMode;
		NodeList list = value.getChildNodes();
		for (int i = 0; i < list.getLength(); ++i) {
			Node item = list.item(i);
			String name = item.getNodeName();
			if (TAG_NAMES[3].equals(name)) {
				flagSetting = XmlUtils.getBoolean(item, true);
				if (!b) {
					continue;
				}
			}

			if (TAG_NAMES[4].equals(name)) {
				// When the node has no text, the matching TAG_NAMES entry is used as the default.
				primaryText = XmlUtils.getString(item, TAG_NAMES[1]);
				if (!b) {

					continue;
				}

			}

			if (TAG_NAMES[0].equals(name)) {
				secondaryText = XmlUtils.getString(item, TAG_NAMES[2]);

				if (!b) {

					continue;
				}

			}

			unknownNode(item);

			if (b) {
				break;
			}
		}
	}
}

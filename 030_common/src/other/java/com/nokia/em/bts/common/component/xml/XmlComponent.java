/*
 * Abstract base for components built from DOM nodes: the node constructor runs the subclass's
 * initialize() and then load(). It holds the component's name, description, origin, settings,
 * options and layout. A size of zero means "not set", so the size getters then take the size from
 * options or settings. clone() copies the mutable members so that copies share none of them. The
 * child-parsing loops match tag names against a masked string table and hand every other child to
 * parseNode; when abortOnFirst is set, each loop stops after its first child.
 */
package com.nokia.em.bts.common.component.xml;

import com.nokia.em.bts.common.component.module.ChainInfo;
import com.nokia.em.bts.coreasset.configuration.ConfigOptions;

import java.awt.Dimension;
import java.awt.Point;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class XmlComponent extends XmlSource implements Cloneable {
	protected String name = null;
	protected String description = null;

	protected Point origin = null;
	protected ChainInfo settings = new ChainInfo();
	protected ConfigOptions options = new ConfigOptions();

	protected boolean enabled = true;
	protected boolean visible = true;

	protected Layout layout = new Layout();

	protected String fallback = null;

	/**
	 * Each entry is unmasked once, when the class loads. parseChildren and readPoint use the
	 * entries as tag names to match and as second arguments to NodeReader.
	 */
	private static final String[] STRINGS = {
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode("")
	};

	/**
	 * Zero means no explicit size was given; getSize and getFallbackSize then use another source.
	 */
	protected int explicitSize = 0;
	protected int defaultSize = 1;
	protected int fallbackSize = 1;

	// Undoes the XOR masking of the string table entries
	private static String decode(String masked) {
		// XOR is its own inverse, so applying the same masks again restores the masked form; an
		// empty input returns an empty string.
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			// The mask cycles every five characters; for example, index 7 gives 7 % 5 = 2, so mask
			// 52.
			switch (i % 5) {
				case 0:
					mask = 20;
					break;
				case 1:
					mask = 95;
					break;
				case 2:
					mask = 52;
					break;
				case 3:
					mask = 61;
					break;
				default:
					mask = 111;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		// intern() returns the shared canonical instance of the string.
		return new String(chars).intern();
	}

	public XmlComponent() {
		this.initialize();
	}

	public XmlComponent(Node node) {
		// Java runs subclass field initializers after this constructor returns, so they can
		// overwrite values that initialize() or load() set.
		this.initialize();
		this.load(node);
	}

	protected abstract void initialize();

	public abstract void load(Node context);

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Point getOrigin() {
		return this.origin;
	}

	public void setOrigin(Point origin) {
		this.origin = origin;
	}

	public Layout getLayout() {
		return this.layout;
	}

	public boolean isEnabled() {
		return this.enabled;
	}

	public boolean isVisible() {
		return this.visible;
	}

	public ConfigOptions getOptions() {
		return this.options;
	}

	public ChainInfo getSettings() {
		return this.settings;
	}

	public void setSettings(ChainInfo settings) {
		this.settings = settings;
	}

	public String getDisplayName() {
		return this.name;
	}

	public String getFallback() {
		return this.fallback;
	}

	public String getDescription() {
		return this.description;
	}

	public int getExplicitSize() {
		return this.defaultSize;
	}

	public int getSize() {
		// For example, explicitSize 0 returns options.getSize(), and explicitSize 3 returns 3.
		if (this.explicitSize == 0) {
			return this.options.getSize();
		} else {
			return this.explicitSize;
		}
	}

	public int getFallbackSize() {
		// Same rule as getSize, except the unset case reads the size from settings.
		if (this.explicitSize == 0) {
			return this.settings.getSize();
		} else {
			return this.explicitSize;
		}
	}

	public Object clone() {
		try {
			// super.clone() copies fields shallowly, so each mutable member below is replaced by
			// its own copy.
			XmlComponent xxc = (XmlComponent)super.clone();

			xxc.options = (ConfigOptions)(this.options.clone());
			xxc.settings = (ChainInfo)(this.settings.clone());
			xxc.extras = (Extras)(this.extras.clone());
			xxc.layout = (Layout)(this.layout.clone());
			xxc.origin = (Point)(this.origin.clone());
			xxc.size = (Dimension)(this.size.clone());
			xxc.anchor = (Point)(this.anchor.clone());
			xxc.offset = (Point)(this.offset.clone());

			return xxc;
		} catch (CloneNotSupportedException cne) {
			return null;
		}
	}

	// Reads a point whose coordinates are given as percentages of the component size
	protected Point readPoint(Node context) {
		// When abortOnFirst is true, the loop handles only the first child and then breaks.
		boolean first = XmlComponent.abortOnFirst;
		NodeList children = context.getChildNodes();
		Point result = new Point();

		for (int i = 0; i < children.getLength(); ++i) {
			Node child = children.item(i);
			String tagName = child.getNodeName();
			int percentx = NodeReader.readInt(child, 150);
			int percenty = NodeReader.readInt(child, 6);
			// The cast truncates. For example, width 200 and percent 25 give 200 / 100 * 25 = 50.
			int pixx = (int)((double)this.size.width / 100 * percentx);
			int pixy = (int)((double)this.size.height / 100 * percenty);

			if (STRINGS[1].equals(tagName)) {
				result.x = pixx;
				// Outside first-only mode, a matched child is not passed to parseNode. In
				// first-only mode it falls through to the next test and is parsed there.
				if (!first) continue;
			}

			if (STRINGS[0].equals(tagName)) {
				result.y = pixy;
				if (first) this.parseNode(child);
			} else {
				this.parseNode(child);
			}

			if (first) break;
		}

		return result;
	}

	@Override
	protected void parseChildren(Node context) {
		boolean first = XmlComponent.abortOnFirst;
		NodeList children = context.getChildNodes();

		for (int i = 0; i < children.getLength(); ++i) {
			Node child = children.item(i);
			String tagName = child.getNodeName();

			// The tests below follow readPoint: each recognised tag stores its value and, unless
			// first-only mode is on, skips parseNode.
			if (STRINGS[6].equals(tagName)) {
				this.binding = NodeReader.readBoolean(child, true);
				if (!first) continue;
			}

			if (STRINGS[5].equals(tagName)) {
				this.siteSettings = NodeReader.readString(child, STRINGS[4]);
				if (!first) continue;
			}

			if (STRINGS[2].equals(tagName)) {
				this.propertyController = NodeReader.readString(child, STRINGS[3]);
				// In first-only mode the matched child is still passed on to parseNode before the
				// loop breaks.
				if (first) this.parseNode(child);
			} else {
				this.parseNode(child);
			}

			if (first) break;
		}
	}
}

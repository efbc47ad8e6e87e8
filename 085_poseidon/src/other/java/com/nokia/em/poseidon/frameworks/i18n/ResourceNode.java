/*
 * Base of a tree of resource nodes, each with a name, base name, suffix, locale, priority and a
 * child list kept sorted with the highest priority first. Subclasses supply load and lookup; the
 * typed getters here call lookup and fall back to the ResourceManager's default for the type, or
 * to the key itself for strings. setParent keeps both ends of the parent–child link in step, and
 * setLocale passes a new locale to each child, which may pass it further down. The static debug
 * flag changes how priorities are set and what toString prints.
 */
package com.nokia.em.poseidon.frameworks.i18n;

import com.nokia.em.poseidon.util.concurrency.NamedThread;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

public abstract class ResourceNode implements Comparable<ResourceNode> {

	// Priority constants
	public static final int PRIORITY_MIN = 0;
	public static final int PRIORITY_MAX = 10;
	public static final int PRIORITY_HIGH = 7;
	public static final int PRIORITY_LOW = 3;
	public static final int PRIORITY_DEFAULT = 5;

	// General constants
	protected static final String EMPTY = "";
	/**
	 * Appended after base name and locale when PropertiesResource builds its file name.
	 */
	protected static final String DEFAULT_SUFFIX = decode("");

	protected String name;
	protected String baseName;
	protected String suffix;
	protected Locale locale;
	protected ResourceNode parent;
	/**
	 * Kept sorted highest priority first by addChild and removeChild.
	 */
	protected List<ResourceNode> children;
	/**
	 * The typed getters call getDefault on it after a failed lookup, so it must be set before they
	 * are used.
	 */
	protected ResourceManager manager;
	protected int priority;
	protected boolean trimValues;

	/**
	 * Shared by all nodes: when set, setPriority stores PRIORITY_DEFAULT and CompositeResource
	 * keeps searching after a match.
	 */
	public static boolean debug = false;

	// Constructor
	public ResourceNode(String name, String baseName, Locale locale) {
		this.name = name;
		this.baseName = baseName;
		// A null locale falls back to the JVM default.
		this.locale = (locale == null) ? Locale.getDefault() : locale;
		this.suffix = DEFAULT_SUFFIX;
		priority = PRIORITY_DEFAULT;
		trimValues = false;
		children = new ArrayList<ResourceNode>();
	}

	// Children handling
	public void addChild(ResourceNode childNode) {
		synchronized (this) {
			// A node already present by equals is not added twice; the sort still runs.
			if (!children.contains(childNode))
				children.add(childNode);

			// Sort by priority after adding new one
			Collections.sort(children);
		}
	}

	public void removeChild(ResourceNode childNode) {
		synchronized (this) {
			children.remove(childNode);

			// Sort by priority after removing one
			Collections.sort(children);
		}
	}

	public List<ResourceNode> getChildren() {
		// The live list is returned, so callers that change it skip the sorting done in addChild.
		return children;
	}

	public void setLocale(Locale locale) {
		List<ResourceNode> copy;
		synchronized (this) {
			this.locale = locale;
			// The copy lets the children be updated after this node's lock is released, so no
			// child's lock is taken while this one is held.
			copy = new ArrayList<ResourceNode>(children);
		}

		// Change children locales, outside this node's lock
		Iterator<ResourceNode> iterator = copy.iterator();
		while (iterator.hasNext()) {
			ResourceNode child = (ResourceNode) iterator.next();
			// Each child applies its own setLocale; DelegatingResource ignores the call.
			child.setLocale(locale);
		}
	}

	public Locale getLocale() {
		return locale;
	}

	// Parent/child
	public ResourceNode getParent() {
		return parent;
	}

	/*
	 * Parent should be set with this method, because it handles the new parent list handling. - If
	 * old parent exists, this node is removed from the child list of it. - New parent is set. - If
	 * new parent exists, this node is added to the child list of it.
	 */
	public void setParent(ResourceNode parentNode) {
		synchronized (this) {
			if (parent != null) {
				// Moving a node first takes it out of the old parent's list, so it ends up only in
				// the new parent's list.
				this.parent.removeChild(this);
			}

			parent = parentNode;

			if (parent != null) {
				// addChild skips duplicates, so setting the same parent again does not list the
				// node twice.
				parent.addChild(this);
			}
		}
	}

	// Name & baseName management
	public String getName() {
		return (name);
	}

	public String getBaseName() {
		return (baseName);
	}

	public boolean isTrimValues() {
		return (trimValues);
	}

	public void setTrimValues(boolean trimValues) {
		this.trimValues = trimValues;
	}

	// Resource management
	public void setManager(ResourceManager manager) {
		synchronized (this) {
			this.manager = manager;
		}
	}

	public ResourceManager getManager() {
		return (manager);
	}

	protected abstract void load();

	abstract public Object lookup(String name, Class type);

	public void flush() {
	}

	// Helper methods & routines
	public void setSuffix(String suffix) {
		synchronized (this) {
			this.suffix = suffix;
		}
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		synchronized (this) {
			// Example: -1 becomes PRIORITY_DEFAULT (5), while 7 is kept unless debug is on.
			if (priority >= 0) {
				this.priority = priority;
				if (debug) {
					this.priority = PRIORITY_DEFAULT;
				}
			} else {
				this.priority = PRIORITY_DEFAULT;
			}
		}
	}

	public String toString() {
		String EMPTY = "";
		ResourceNode node = this;
		StringBuilder buffer = new StringBuilder();
		buffer.append(name);
		if (debug) {
			NamedThread.trackThreads = !NamedThread.trackThreads;
		}
		// Walks up the parent chain, putting each ancestor's name in front, so the text starts
		// with the root's name; on reaching the root, this node's locale and, for non-composites
		// or in debug, base name and suffix are appended once.
		do {
			if (node.parent == null) {
				buffer.append(strings[0]);
				buffer.append(strings[1]);
				buffer.append(locale);
				buffer.append(strings[0]);
				if (this.getClass().equals(CompositeResource.class))
					buffer.append(strings[3]);
				// Composites have no base name or suffix of their own
				if (!this.getClass().equals(CompositeResource.class) || debug) {
					buffer.append(strings[5]);
					buffer.append(baseName);
					buffer.append(strings[2]);
					buffer.append(suffix);
				}
				buffer.append(strings[0]);
				buffer.append(strings[4]);
				break;
			}
			buffer.insert(0, EMPTY);
			node = node.parent;
			buffer.insert(0, node.name);
		} while (true);
		// The names of the direct children follow.
		for (Iterator<ResourceNode> iterator = children.iterator(); iterator.hasNext();) {
			ResourceNode child = (ResourceNode) iterator.next();
			buffer.append((new StringBuilder()).append(child.getName()).append(EMPTY).toString());
		}

		return buffer.toString();
	}

	public ImageIcon getImageIcon(String name) {
		ImageIcon icon = (ImageIcon) lookup(name, ImageIcon.class);
		if (icon == null) {
			icon = (ImageIcon) manager.getDefault(ImageIcon.class);
			// The fallback icon carries the requested key as its description.
			icon.setDescription(name);
		}
		return icon;
	}

	public ImageIcon getScaledImageIcon(String name) {
		ImageIcon icon = (ImageIcon) lookup(name, ImageIcon.class);
		ImageIcon scaledIcon = null;
		if (icon != null) {
			java.awt.Image image = icon.getImage();
			if (image != null) {
				// The icon is scaled to the image's own width and height.
				scaledIcon = new ImageIcon(icon.getImage().getScaledInstance(image.getWidth(null),
						image.getHeight(null), java.awt.Image.SCALE_DEFAULT));
			}
		}
		if (scaledIcon == null) {
			scaledIcon = (ImageIcon) manager.getDefault(ImageIcon.class);
			scaledIcon.setDescription(name);
		}
		return scaledIcon;
	}

	public Color getColor(String name) {
		Color color = (Color) lookup(name, Color.class);
		if (color == null) {
			color = (Color) manager.getDefault(Color.class);
		}
		return color;
	}

	public Font getFont(String name) {
		Font font = (Font) lookup(name, java.awt.Font.class);
		if (font == null) {
			font = (Font) manager.getDefault(java.awt.Font.class);
		}
		return font;
	}

	public String getString(String name) {
		String string = (String) lookup(name, String.class);
		if (string == null) {
			// A missing string yields the key itself, so callers always get a non-null text.
			string = name;
		}
		return string;
	}

	public int getMnemonic(String name) {
		// The first character of the resolved string is used as mnemonic
		String string = getString(name);
		// getString returns the key on a miss, so equality with the key counts as not found and
		// the -1 default is returned; a value "open" gives 'O'.
		if (string.equals(name)) {
			return ((Integer) (manager.getDefault(Integer.class))).intValue();
		} else {
			return Character.toUpperCase(string.charAt(0));
		}
	}

	public KeyStroke getKeyStroke(String name) {
		KeyStroke keyStroke = (KeyStroke) lookup(name, KeyStroke.class);
		if (keyStroke == null) {
			keyStroke = (KeyStroke) manager.getDefault(KeyStroke.class);
		}
		return keyStroke;
	}

	// Comparator for sorting, higher priority first
	public int compareTo(ResourceNode obj) {
		// Comparing the other node's priority to this one's reverses the natural order, so
		// priority 7 sorts before 5.
		Integer p1 = new Integer(obj.priority);
		Integer p2 = new Integer(priority);
		return p1.compareTo(p2);
	}

	private static final String[] strings = new String[] {
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""), };

	// Decodes a string stored XOR-encoded with a five-value rolling key
	private static String decode(String encoded) {
		// Each character is XORed with one of five keys picked by its index modulo 5; the result
		// is interned.
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 1;
				break;
			case 1:
				key = 90;
				break;
			case 2:
				key = 24;
				break;
			case 3:
				key = 53;
				break;
			default:
				key = 58;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}
}

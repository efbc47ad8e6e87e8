/*
 * Builds typed objects such as icons, fonts, colors and key strokes from resource strings through
 * one builder per type, caches each built object under its string, and keeps a fallback value per
 * type for callers whose lookup finds nothing. get looks in the cache first and only then asks the
 * builder registered for the requested type. The defaults map is created on the first putDefault
 * or getDefault call.
 */
package com.nokia.em.poseidon.frameworks.i18n;

import com.nokia.em.poseidon.frameworks.i18n.resourcebuilders.ColorBuilder;
import com.nokia.em.poseidon.frameworks.i18n.resourcebuilders.FontBuilder;
import com.nokia.em.poseidon.frameworks.i18n.resourcebuilders.ImageIconBuilder;
import com.nokia.em.poseidon.frameworks.i18n.resourcebuilders.KeyStrokeBuilder;
import com.jalsalor.laf.LafRegistrar;

import java.awt.Color;
import java.awt.Font;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

public class ResourceManager {

	/**
	 * Keyed by the resource string alone, not by string and type together.
	 */
	private ResourceCache<String, Object> cache;

	private Map<Class, ResourceBuilder> builders; // Builders that construct resources per type

	private Map<Class, Object> defaults;	    // Map containing default values for resource not found

	// Constructor
	public ResourceManager() {

		cache = new ResourceCache<String, Object>();
		// Default resource builders
		builders = new HashMap<Class, ResourceBuilder>();
		// Only these four types can be built from the start; any other type needs registerBuilder
		// or registerBuilderClass before get can build it.
		registerBuilderClass(ImageIcon.class, ImageIconBuilder.class);
		registerBuilderClass(Font.class, FontBuilder.class);
		registerBuilderClass(Color.class, ColorBuilder.class);
		registerBuilderClass(KeyStroke.class, KeyStrokeBuilder.class);
	}

	// Queries get object from cache
	public Object get(String name, Class type) {
		Object object = null;
		// A cache hit is returned without asking any builder.
		if ((object = cache.get(name)) == null) {
			ResourceBuilder builder = builders.get(type);
			if (builder != null) {
				object = builder.build(name);
				// Null results are not cached, so a string that fails to build is tried again on
				// every call.
				if (object != null) {
					cache.put(name, object);
				}
			}
		}
		return object;
	}

	// Resource builders
	public void registerBuilderClass(Class type, Class builderClass) {
		try {
			// newInstance needs an accessible no-argument constructor; either failure is rethrown
			// as IllegalArgumentException naming the builder class.
			ResourceBuilder builder = (ResourceBuilder) builderClass.newInstance();
			builders.put(type, builder);
		} catch (InstantiationException e) {
			throw new IllegalArgumentException(strings[0]
					+ builderClass.getName() + strings[1] + e.toString());
		} catch (IllegalAccessException e) {
			throw new IllegalArgumentException(strings[0]
					+ builderClass.getName() + strings[1] + e.toString());
		}
	}

	public void registerBuilder(Class type, ResourceBuilder builder) {
		// A later registration for the same type replaces the earlier builder.
		builders.put(type, builder);
	}

	// Default value lookup
	public void putDefault(Class type, Object object) {
		if (defaults == null) {
			initDefaults();
		}

		defaults.put(type, object);
	}

	public synchronized Object getDefault(Class type) {

		if (defaults == null) {
			initDefaults();
		}

		return defaults.get(type);
	}

	private void initDefaults() {
		// defaults is assigned before the putDefault calls below, so their null check does not
		// call initDefaults again.
		defaults = new HashMap<Class, Object>();
		putDefault(Color.class, Color.PINK);
		putDefault(Font.class, LafRegistrar.getUserTextFont().deriveFont(10.0f));
		ImageIcon defaultIcon = createDefaultIcon();
		putDefault(ImageIcon.class, defaultIcon);
		putDefault(KeyStroke.class, KeyStroke.getKeyStroke('X'));
		// 0xFFFFFFFF as an int is -1, the value getMnemonic returns when no string is found.
		putDefault(Integer.class, new Integer(0xFFFFFFFF));
	}

	private ImageIcon createDefaultIcon() {
		// The icon is loaded from a resource resolved relative to this class.
		URL url = getClass().getResource(strings[2]);
		ImageIcon defaultIcon = new ImageIcon(url);
		return defaultIcon;
	}

	private static final String[] strings = new String[]{
		decode(""),
		decode(""),
		decode(""),};

	// Decodes a string stored XOR-encoded with a five-value rolling key
	private static String decode(String encoded)
	{
		// Each character is XORed with one of five keys picked by its index modulo 5; the result
		// is interned.
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++)
		{
			int key;
			switch (index % 5)
			{
				case 0:
					key = 5;
					break;
				case 1:
					key = 110;
					break;
				case 2:
					key = 37;
					break;
				case 3:
					key = 72;
					break;
				default:
					key = 123;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}
}

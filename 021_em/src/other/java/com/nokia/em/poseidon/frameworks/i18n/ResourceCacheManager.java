/*
 * Builds typed resources from string keys and caches them. getResource first checks the cache;
 * otherwise it asks the builder registered for the requested type and stores any non-null result.
 * The constructor registers builders for images, fonts, colors and keystrokes, and more can be
 * added by class or by instance. A separate map of placeholder objects, built lazily on first use,
 * gives the bundles' typed getters something to return when a key resolves to nothing.
 */
package com.nokia.em.poseidon.frameworks.i18n;

import com.nokia.em.poseidon.frameworks.i18n.resourcebuilders.ColorBuilder;
import com.nokia.em.poseidon.frameworks.i18n.resourcebuilders.FontBuilder;
import com.nokia.em.poseidon.frameworks.i18n.resourcebuilders.ImageIconBuilder;
import com.nokia.em.poseidon.frameworks.i18n.resourcebuilders.KeyStrokeBuilder;
import com.jalsalor.laf.NetLookAndFeel;

import java.awt.Color;
import java.awt.Font;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

public class ResourceCacheManager {
	
	private static final int NOTFOUND_IMAGE_SIDE_LEN = 16;
	
	private ResourceCache<String,Object> myCache;
	private Map<Class, IResourceBuilder> myRegisteredResourceBuilders;
	private Map<Class, Object> myNotFoundObjects;
	
	public ResourceCacheManager() {
		myCache = new ResourceCache<String,Object>();
		myRegisteredResourceBuilders = new HashMap<Class, IResourceBuilder>();
		
		// Registration of the default resource builders
		registerResourceBuilder(ImageIcon.class, ImageIconBuilder.class);
		registerResourceBuilder(Font.class, FontBuilder.class);
		registerResourceBuilder(Color.class, ColorBuilder.class);
		registerResourceBuilder(KeyStroke.class, KeyStrokeBuilder.class);
	}
	
	
	public Object getResource(String key, Class type) {
		Object res;
		// The cache is keyed by the key string alone, so a key cached for one type is returned for
		// any type. A type with no builder, or a null build, gives null and is not cached, so it
		// is tried again next time.
		if ( (res = myCache.get(key)) == null ) {
			IResourceBuilder builder = myRegisteredResourceBuilders.get(type);
			if (builder != null) {
				res = builder.buildResource(key);
				if (res != null) {
					myCache.put(key, res);
				}
			}
		}
		return res;
	}

	public void registerResourceBuilder(Class resourceType, Class builderType) {
		try {
			// The builder class needs a public no-argument constructor; instantiation failures are
			// rethrown as IllegalArgumentException.
			IResourceBuilder builder = (IResourceBuilder)builderType.newInstance();
			myRegisteredResourceBuilders.put(resourceType, builder);
		} catch (InstantiationException ie) {
			throw new IllegalArgumentException("Cannot create resource builder: " + builderType.getName() + " - " + ie.toString());
		} catch (IllegalAccessException iae) {
			throw new IllegalArgumentException("Cannot create resource builder: " + builderType.getName() + " - " + iae.toString());
		}
	}
	
	public void registerResourceBuilder(Class resourceType, IResourceBuilder builder) {
		myRegisteredResourceBuilders.put(resourceType, builder);
	}
		
	public void setNotFoundObject(Class objectType, Object object) {
		// Building the defaults first means a later lazy build cannot overwrite the value set
		// here.
		if (myNotFoundObjects == null) {
			buildNotFoundObjects();
		}
		myNotFoundObjects.put(objectType, object);
	}
	
	public synchronized Object getNotFoundObject(Class objectType) {
		if (myNotFoundObjects == null) {
			buildNotFoundObjects();
		}
		return myNotFoundObjects.get(objectType);
	}
	
	
	private void buildNotFoundObjects() {
		// The map is assigned before the calls below, so setNotFoundObject does not rebuild it
		// recursively.
		myNotFoundObjects = new HashMap<Class, Object>();
		
		setNotFoundObject(Color.class, Color.PINK);
		setNotFoundObject(Font.class, NetLookAndFeel.getUserTextFont().deriveFont(10.0f));
		setNotFoundObject(ImageIcon.class, buildNotFoundImageIcon());
		setNotFoundObject(KeyStroke.class, KeyStroke.getKeyStroke('X'));
		setNotFoundObject(Integer.class, -1);
	}
	
	private ImageIcon buildNotFoundImageIcon() {
		return new ImageIcon(getClass().getResource("/com/nokia/em/poseidon/frameworks/i18n/res/notfound.gif"));
	}
}

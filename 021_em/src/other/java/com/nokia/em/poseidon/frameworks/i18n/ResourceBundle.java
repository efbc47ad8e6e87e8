/*
 * Base of a tree of localized resource bundles: each bundle has a name, a locale, a priority and
 * an ordered child list, and subclasses supply getObject and loadValues. Children are kept sorted
 * by compareTo so the highest priority comes first, and groups rely on that when they search their
 * children in order. setParentBundle keeps both sides of the parent/child link in step, and
 * setLocale pushes a new locale down the whole subtree. The typed getters wrap getObject and, on a
 * miss, fall back to the ResourceCacheManager's not-found objects, so a manager must be set first,
 * or for strings to the key itself.
 */
package com.nokia.em.poseidon.frameworks.i18n;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

public abstract class ResourceBundle implements Comparable<ResourceBundle> {
	
	public static final int PRIORITY_MIN 		= 0;
	public static final int PRIORITY_MAX 		= 10;
	public static final int PRIORITY_HIGH 		= 7;
	public static final int PRIORITY_LOW 		= 3;
	public static final int PRIORITY_DEFAULT 	= 5;
	
	/**
	 * Joins ancestor names in toString, e.g. parent "app" and child "menu" give "app.menu".
	 */
	protected static final String HIERARCHYCONNECTOR_IDSTR = ".";
	
	protected static final String DEFAULT_BUNDLE_FILE_EXTENSION = ".properties";
	
	protected String myBundleName;
	protected String myBundleFileName;
	protected String myBundleFileNameExtension;
	
	protected Locale myLocale;
	
	protected ResourceBundle myParentBundle;
	protected List<ResourceBundle> myChildBundles;
	protected ResourceCacheManager myResourceCacheManager;
	protected int myPriority;
	protected boolean myTrimEnabled;
	
	public abstract Object getObject(String key, Class type);
	protected abstract void loadValues();
	
	public ResourceBundle(String bundleName, String bundleFileName, Locale locale) {
		myBundleName = bundleName;
		myBundleFileName = bundleFileName;
		myLocale = (locale != null) ? locale : Locale.getDefault();
		
		myBundleFileNameExtension = DEFAULT_BUNDLE_FILE_EXTENSION;
		myPriority = PRIORITY_DEFAULT;
		myTrimEnabled = false;
		
		myChildBundles = new ArrayList<ResourceBundle>();
	}
	
	/**
	 * Adds the bundle only if the list does not already contain an equal one, and re-sorts even
	 * for a duplicate, so the list stays in descending priority order.
	 */
	public void addChildBundle(ResourceBundle bundle) {
		synchronized (this) {
			if ( !myChildBundles.contains(bundle) ) {
				myChildBundles.add(bundle);
			}
			Collections.sort(myChildBundles);
		}
	}
	
	public void removeChildBundle(ResourceBundle bundle) {
		synchronized (this) {
			myChildBundles.remove(bundle);
			Collections.sort(myChildBundles);
		}
	}
	
	public List<ResourceBundle> getChildBundles() {
		return myChildBundles;
	}
	
	/**
	 * Copies the children under the lock and recurses outside it, so this bundle's lock is not
	 * held while each child takes its own.
	 */
	public void setLocale(Locale locale) {
		List<ResourceBundle> children;
		synchronized (this) {
			myLocale = locale;
			children = new ArrayList<ResourceBundle>(myChildBundles);
		}
		for (ResourceBundle bundle : children) {
			bundle.setLocale(locale);
		}
	}
	
	public Locale getLocale() {
		return myLocale;
	}
	
	public ResourceBundle getParentBundle() {
		return myParentBundle;
	}
	
	/**
	 * Detaches from the old parent before attaching to the new one, so moving a bundle does not
	 * leave it listed under its old parent. Passing null only detaches.
	 */
	public void setParentBundle(ResourceBundle parentBundle) {
		synchronized (this) {
			if (myParentBundle != null) {
				myParentBundle.removeChildBundle(this);
			}
			myParentBundle = parentBundle;
			if (myParentBundle != null) {
				myParentBundle.addChildBundle(this);
			}
		}
	}
	
	public String getName() {
		return myBundleName;
	}
	
	public String getFileName() {
		return myBundleFileName;
	}
	
	public boolean isTrimmingEnabled() {
		return myTrimEnabled;
	}
	
	public void setTrimEnabled(boolean trim) {
		myTrimEnabled = trim;
	}
	
	public void setResourceCacheManager(ResourceCacheManager resourceCacheManager) {
		synchronized (this) {
			myResourceCacheManager = resourceCacheManager;
		}
	}
	
	public ResourceCacheManager getResourceCacheManager() {
		return myResourceCacheManager;
	}
	
	public void setBundleFileNameExtension(String bundleExtension) {
		synchronized (this) {
			myBundleFileNameExtension = bundleExtension;
		}
	}
	
	public int getPriority() {
		return myPriority;
	}
	
	/**
	 * Negative values fall back to PRIORITY_DEFAULT, and values above PRIORITY_MAX are kept as
	 * given. A change does not re-sort the parent's child list; that happens only on add or
	 * remove.
	 */
	public void setPriority(int priority) {
		synchronized (this) {
			if (priority >= PRIORITY_MIN) {
				myPriority = priority;
			} else {
				myPriority = PRIORITY_DEFAULT;
			}
		}
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append(myBundleName);
		ResourceBundle hierarchyResBundle = this;
        // Walks up to the root, putting each ancestor's name and a dot in front.
        while (hierarchyResBundle.myParentBundle != null) {
        	builder.insert(0, HIERARCHYCONNECTOR_IDSTR);
        	hierarchyResBundle = hierarchyResBundle.myParentBundle;
        	builder.insert(0, hierarchyResBundle.myBundleName);
        }
        builder.append(", ");
		builder.append("locale: ");
		builder.append(myLocale);
		builder.append(", ");
		if (this.getClass().equals(ResourceBundleGroup.class)) {
			builder.append("bundle group");
		} else {
			builder.append("base file: ");
			builder.append(myBundleFileName);
			builder.append(", extension: ");
			builder.append(myBundleFileNameExtension);
		}
		builder.append(", ");
		builder.append("childs = ");
		for (ResourceBundle b : myChildBundles) {
			builder.append(b.getName() + ",");
		}
		return builder.toString();
	}
	
	/*
	 * Convenience methods
	 */
	
	public ImageIcon getImageIcon(String key) {
		Object obj = getObject(key, ImageIcon.class);
		ImageIcon imageIcon = (ImageIcon)obj;
		// The placeholder's description is set to the key, so it shows which key was missing.
		if (imageIcon == null) {
			imageIcon = (ImageIcon)myResourceCacheManager.getNotFoundObject(ImageIcon.class);
			imageIcon.setDescription(key);
		}
		return imageIcon;
	}
	
	/**
	 * Scaling to the image's own width and height yields a new Image object, so the returned icon
	 * does not share the looked-up one. If there is no icon or no image, the not-found icon is
	 * returned instead.
	 */
	public ImageIcon getUniqueImageIcon(String key) {
		ImageIcon imageIcon = (ImageIcon)getObject(key, ImageIcon.class);
		ImageIcon uniqueImageIcon = null;	  						// unique image icon
		if (imageIcon != null) {
			Image img = imageIcon.getImage();
			if (img != null) {
				uniqueImageIcon = new ImageIcon(imageIcon.getImage().getScaledInstance(img.getWidth(null), img.getHeight(null), Image.SCALE_DEFAULT));
			}
		}
		if (uniqueImageIcon == null) {
			uniqueImageIcon = (ImageIcon)myResourceCacheManager.getNotFoundObject(ImageIcon.class);
			uniqueImageIcon.setDescription(key);
		}
		return uniqueImageIcon;
	}
	
	public Color getColor(String key) {
		Color color = (Color)getObject(key, Color.class);
		if (color == null) {
			color = (Color)myResourceCacheManager.getNotFoundObject(Color.class);
		}
		return color;
	}
	
	public Font getFont(String key) {
		Font font = (Font)getObject(key, Font.class);
		if (font == null) {
			font = (Font)myResourceCacheManager.getNotFoundObject(Font.class);
		}
		return font;
	}
	
	/**
	 * A missing string returns the key itself, e.g. getString("title") gives "title".
	 */
	public String getString(String key) {
		String value = (String)getObject(key, String.class);
		if (value == null) {
			value = key;
		}
		return value;
	}
	
	public int getMnemonic(String key) {
		String mnemonicStr = getString(key);
		// A value literally equal to its key, or an empty value, is treated as missing.
		if (mnemonicStr.equals(key) || mnemonicStr.length() == 0) {
			return (Integer)myResourceCacheManager.getNotFoundObject(Integer.class);
		} else {
			// E.g. the value "open" returns 'O', which is 79. Misses return the Integer not-found
			// object, which ResourceCacheManager sets to -1.
			return Character.toUpperCase(mnemonicStr.charAt(0));
		}
	}
	
	public KeyStroke getAccelerator(String key) {
		KeyStroke accelerator = (KeyStroke)getObject(key, KeyStroke.class);
		if (accelerator == null) {
			accelerator = (KeyStroke)myResourceCacheManager.getNotFoundObject(KeyStroke.class);
		}
		return accelerator;
	}
	
	/**
	 * Compares its resource bundle with the specified resource bundle for priority order.
	 * 
	 * @param bundle The object to be compared.
	 * 
	 * @return A negative integer, zero, or a positive integer as this object is
	 * 			less than, equal to, or greater than the specified object.
	 */
	public int compareTo(ResourceBundle bundle) {
		// The arguments are swapped so that higher priority sorts first: with priorities 7 and 3,
		// the bundle with 7 compares as negative and comes first. Equal priorities give 0, so the
		// stable Collections.sort keeps their insertion order.
		return Integer.valueOf(bundle.myPriority).compareTo(myPriority);
	}
	
	/**
	 * Does nothing here; ResourceBundleGroup overrides it to clear its children.
	 */
	public void clear() {

	}
}

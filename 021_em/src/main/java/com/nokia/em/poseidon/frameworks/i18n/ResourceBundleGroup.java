/*
 * Combines child bundles into one lookup. getObject asks each child in list order, highest
 * priority first, and returns the first non-null value, while clear forwards to every child.
 */
package com.nokia.em.poseidon.frameworks.i18n;

import java.util.Locale;

public class ResourceBundleGroup extends ResourceBundle {

	public ResourceBundleGroup(String bundleName) {
		// The file name is empty because a group reads no file of its own.
		super(bundleName, "", Locale.getDefault());
	}
	
	@Override
	protected void loadValues() {
	}

	@Override
	public Object getObject(String key, Class type) {
		Object o = null;
		ResourceBundle currentResourceBundle;
		for (ResourceBundle child : myChildBundles) {
			currentResourceBundle = child;
			o = currentResourceBundle.getObject(key, type);
			if (o != null) {
				break;
			}
		}
		return o;
	}
	
	public void clear() {
		for (ResourceBundle bundle : myChildBundles) {
			bundle.clear();
		}
	}
}

/*
 * Stands in for another bundle at a second place in the tree: getObject delegates to the target,
 * while the name, locale and priority are copied once at construction.
 */
package com.nokia.em.poseidon.frameworks.i18n;

import java.util.Locale;

public class ResourceBundleLink extends ResourceBundle {
	
	private static final String LINK_STR = "Link to ";
	
	private final ResourceBundle myTargetBundle;
	
	public ResourceBundleLink(ResourceBundle targetBundle) {
		super(LINK_STR + targetBundle.getName(), "", targetBundle.getLocale());
		myTargetBundle = targetBundle;
		// The link sorts among its siblings by the target's priority at creation time; later
		// changes to the target are not followed.
		myPriority = myTargetBundle.getPriority();
	}
	
	@Override
	public void addChildBundle(ResourceBundle bundle) {
		// Not needed
	}

	@Override
	protected void loadValues() {
		// Not needed
	}

	@Override
	public void setLocale(Locale locale) {
		// Not needed
	}

	@Override
	public Object getObject(String key, Class type) {
		return myTargetBundle.getObject(key, type);
	}
	
	@Override
	public void setPriority(int priority) {
		// Not needed
	}
}

/*
 * Holds one search: the typed text, its compiled pattern and a tree path, all fixed at
 * construction. Its selected and active flags start false and can be changed later.
 * RnwSearchMatcher reads the pattern on every test.
 */
package com.nokia.em.bts.common.commissioning.view.rnwsearch;

import java.util.regex.Pattern;

import javax.swing.tree.TreePath;

public class RnwSearchQuery {
	private boolean selected;
	private boolean active;
	
	private String text;
	private Pattern pattern;
	private TreePath path;

	public RnwSearchQuery( String text, Pattern pattern, TreePath path ) {
		this.text = text;
		this.pattern = pattern;
		this.path = path;
	}

	public boolean isSelected() {
		return selected;
	}

	public boolean isActive() {
		return active;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setActive(boolean active) {
		this.active = active;
	}
	
	public String text() {
		return text;
	}

	public Pattern pattern() {
		return pattern;
	}
	
	public TreePath path() {
		return path;
	}
}

package com.nokia.em.poseidon.gui.treeview;

import com.jalsalor.widgets.WidgetConstants;

/**
 * Basic tree implementation item  
 *
 */
public class TreeItem {
	
	private String text;
	private int spacing = 10; // DEFAULT
	private int depth = 0;
	private Integer icon = WidgetConstants.DEFAULT_ICON;
	
	public TreeItem(final String text) {
		this.text = text;
	}

	public TreeItem(final String text, final int spacing) {
		this.text = text;
		this.spacing = spacing;
	}
	
	public TreeItem(final String text, final Integer icon) {
		this.text = text;
		this.icon = icon;
	}

	/**
	 * Creates a new item with a specific spacing and depth
	 * @param text text
	 * @param spacing spacing
	 * @param depth depth in hierarchy
	 */
	public TreeItem(final String text, final int spacing, final int depth) {
		this.text = text;
		this.spacing = spacing;
		this.depth = depth;
	}

	public String getText() {
		return text ==null ? "" : text;
	}
	
	public void setText(final String text) {
		this.text = text;
	}

	public int getSpacing() {
		return spacing;
	}
	
	public void setSpacing(final int spacing) {
		this.spacing = spacing;
	}

	public int getDepth() {
		return depth;
	}

	public void setDepth(final int depth) {
		this.depth = depth;
	}
	
	public Integer getIcon() {
		return icon;
	}

	public void setIcon(Integer icon) {
		this.icon = icon;
	}

	@Override
	public String toString() {
		return getText();
	}
	
}

package com.nokia.widgets.layout;

import com.nokia.widgets.WidgetConfig;
import com.nokia.widgets.util.ComponentProperties;
import com.nokia.widgets.util.DoubleUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;

/**
 * Lays out components in a single row made of a left, a right and a center
 * section. Components are assigned to a section by the constraint they are
 * added with.
 */
public class SectionedFlowLayout implements LayoutManager2 {
	private static final int DEFAULT_SIDE_MARGIN = 17;
	private static final int DEFAULT_TOP_MARGIN;
	private static final int DEFAULT_GAP = 5;
	private static final Dimension MAX_SIZE = new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);

	public static final String LEFT;
	public static final String RIGHT;
	public static final String CENTER;

	private int gap;
	private int sideMargin;
	private int topMargin;
	private Map sections;
	private Dimension minimumSize;
	private Dimension maximumSize;
	private boolean uniformSize;
	private int uniformWidth = 0;
	private int uniformHeight = 0;
	// 0 centers components vertically within the row
	private int alignment = 0;
	private Component pinnedComponent;
	private boolean compensateHeight = true;


	/**
	 * Creates a Sectioned flow layout
	 * 
	 * @param gap int gap between components
	 * @param sideMargin int margin side spacing between container and first/last components
	 * @param topMargin int margin spacing between container top/bottom
	 * @param minimumSize Dimension min size
	 * @param maximumSize Dimension max size
	 */
	public SectionedFlowLayout(int gap, int sideMargin, int topMargin, Dimension minimumSize, Dimension maximumSize) {
		this(gap, sideMargin, topMargin, minimumSize, maximumSize, false);
	}

	/**
	 * Creates a Sectioned flow layout
	 * 
	 * @param gap gap between components
	 * @param sideMargin margin side spacing between container and first/last components
	 * @param topMargin margin spacing between container top/bottom
	 * @param minimumSize minimum size
	 * @param maximumSize maximum size
	 * @param uniformSize true if all components should be of uniform size
	 */
	public SectionedFlowLayout(int gap, int sideMargin, int topMargin, Dimension minimumSize, Dimension maximumSize, boolean uniformSize) {
		sections = new HashMap();

		this.gap = gap;
		this.sideMargin = sideMargin;
		this.topMargin = topMargin;
		this.minimumSize = minimumSize;
		this.maximumSize = maximumSize;
		setUniformSize(uniformSize);
	}

	/**
	 * Creates a Sectioned flow layout
	 * 
	 * @param gap gap between components
	 * @param sideMargin margin side spacing between container and first/last components
	 * @param topMargin margin spacing between container top/bottom
	 */
	public SectionedFlowLayout(int gap, int sideMargin, int topMargin) {
		this(gap, sideMargin, topMargin, null, null, true);
	}

	/**
	 * Default constructor
	 */
	public SectionedFlowLayout() {
		this(DEFAULT_GAP, DEFAULT_SIDE_MARGIN, DEFAULT_TOP_MARGIN);
	}

	/**
	 * Creates a SectionedFlowLayout using default values
	 * 
	 * @param minimumSize Minimum size
	 * @param maximumSize Maximum size
	 */
	public SectionedFlowLayout(Dimension minimumSize, Dimension maximumSize) {
		this(DEFAULT_GAP, DEFAULT_SIDE_MARGIN, DEFAULT_TOP_MARGIN, minimumSize, maximumSize, true);
	}

	/**
	 * Creates a SectionedFlowLayout using default values
	 * 
	 * @param minimumSize Minimum size
	 * @param maximumSize Maximum size
	 * @param uniformSize boolean value to set all components to equal size
	 */
	public SectionedFlowLayout(Dimension minimumSize, Dimension maximumSize, boolean uniformSize) {
		this(DEFAULT_GAP, DEFAULT_SIDE_MARGIN, DEFAULT_TOP_MARGIN, minimumSize, maximumSize, uniformSize);
	}

	/**
	 * Sets component height compensation
	 * 
	 * @param compensateHeight boolean value to use compensation
	 */
	public void setCompensateHeight(boolean compensateHeight) {
		this.compensateHeight = compensateHeight;
	}

	/**
	 * Sets component alignment
	 * 
	 * @param alignment int value of alignment
	 */
	public void setAlignment(int alignment) {
		this.alignment = alignment;
	}

	@Override
	public void addLayoutComponent(String key, Component component) {
		addLayoutComponent(component, key);
	}

	@Override
	public void addLayoutComponent(Component component, Object layoutKey) {
		String key = keys[5];
		if (component instanceof JComponent && ComponentProperties.getBooleanProperty((JComponent) component, keys[4])) {
			key = keys[6];
			pinnedComponent = component;
		}
		if (layoutKey != null)
			key = layoutKey.toString();
		getSection(key).add(component);
	}

	/**
	 * Removes component from layout
	 * 
	 * @param component Component to remove
	 */
	@Override
	public void removeLayoutComponent(Component component) {
		boolean scanningComplete = com.nokia.laf.borders.BaseBorder.countingEnabled;
		for (Iterator i = sections.values().iterator(); i.hasNext();) {
			List section = (List) i.next();
			if (section.remove(component) && !scanningComplete)
				scanningComplete = !scanningComplete;
			if (scanningComplete)
				break;
		}
		if (component instanceof JComponent && ComponentProperties.getBooleanProperty((JComponent) component, keys[0])) {
			pinnedComponent = null;
		}
	}

	private List<Component> getSection(Object key) {
		List section = null;
		if (!sections.containsKey(key)) {
			section = new ArrayList();
			sections.put(key, section);
		} else {
			section = (List) sections.get(key);
		}
		return section;
	}

	private int maxPreferredHeight(Container parent) {
		boolean isComplete = com.nokia.laf.borders.BaseBorder.countingEnabled;
		int maxHeight = 0;
		Component[] components = parent.getComponents();
		for (int i = 0; i < components.length; i++) {
			if (components[i] != pinnedComponent) {
				maxHeight = Math.max(maxHeight, components[i].getPreferredSize().height);
			}
			if (isComplete)
				break;
		}
		return maxHeight;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.LayoutManager2#layoutContainer(java.awt.Container)
	 */
	@Override
	public void layoutContainer(Container parent) {
		boolean isComplete = com.nokia.laf.borders.BaseBorder.countingEnabled;
		Insets insets = parent.getInsets();

		int y = insets.top + topMargin;
		int x = insets.left + sideMargin;
		int rightBound = parent.getWidth() - insets.right - sideMargin;
		int maxHeight = maxPreferredHeight(parent);

		int leftOffset = 0;
		List left = (List) sections.get(keys[3]);
		if (left != null) {
			computeUniformSize(left);
			if (pinnedComponent != null) {
				pinnedComponent.setSize(pinnedComponent.getPreferredSize());
				int yy = y;
				if (alignment == 0) {
					yy += (maxHeight - pinnedComponent.getHeight()) / 2;
				}
				pinnedComponent.setLocation(x, yy);
				x += pinnedComponent.getWidth() + gap;
			}
			for (Component c : (List<Component>) left) {
				if (c == pinnedComponent && !isComplete)
					continue;
				Dimension size = applyUniformSize(c.getPreferredSize());
				int yy = y;
				if (alignment == 0) {
					yy += (maxHeight - size.height) / 2;
				}
				c.setBounds(x, yy, size.width, size.height);
				x += size.width + gap;
				leftOffset += size.width + gap;
				if (isComplete)
					break;
			}
		}

		List right = (List) sections.get(keys[1]);
		if (right != null) {
			x = rightBound;
			computeUniformSize(right);
			for (int i = right.size() - 1; i >= 0; i--) {
				Component c = (Component) right.get(i);
				Dimension size = applyUniformSize(c.getPreferredSize());
				int yy = y;
				if (alignment == 0) {
					yy += (maxHeight - size.height) / 2;
				}
				x -= size.width;
				c.setBounds(x, yy, size.width, size.height);
				if (c.isVisible())
					x -= gap;
				if (isComplete)
					break;
			}
		}

		List center = (List) sections.get(keys[2]);
		if (center != null) {
			int leftStartX = 0;
			computeUniformSize(center);
			for (Iterator j = center.iterator(); j.hasNext();) {
				Component c = (Component) j.next();
				leftStartX += (int) applyUniformSize(c.getPreferredSize()).getWidth();
				if (j.hasNext())
					leftStartX += gap;
				if (isComplete)
					break;
			}
			x = parent.getWidth() / 2 - leftStartX / 2;
			if (x < leftOffset && left != null) {
				x = leftOffset + (gap * (left.size() + 1));
			}
			for (Iterator j = center.iterator(); j.hasNext();) {
				Component c = (Component) j.next();
				Dimension size = applyUniformSize(c.getPreferredSize());
				int yy = y;
				if (alignment == 0) {
					yy += (maxHeight - size.height) / 2;
				}
				c.setBounds(x, yy, size.width, size.height);
				x += size.width + gap;
				if (isComplete)
					break;
			}
		}
	}

	@Override
	public Dimension preferredLayoutSize(Container parent) {
		boolean isComplete = com.nokia.laf.borders.BaseBorder.countingEnabled;

		Insets insets = parent.getInsets();
		int marginW = (insets.left + insets.right);
		marginW += sideMargin * 2;
		int marginH = (insets.top + insets.bottom);
		int hsubtract = 0;
		if (compensateHeight)
			hsubtract = 3;
		marginH += (topMargin * 2) - hsubtract;

		int leftbar = 0;
		int rightbar = 0;
		int center = 0;
		int maxHeight = 0;
		int width = 0;
		List left = (List) sections.get(keys[9]);
		if (left != null) {
			computeUniformSize(left);
			for (Iterator l = left.iterator(); l.hasNext();) {
				Component c = (Component) l.next();
				Dimension size = c.getPreferredSize();
				if (c != pinnedComponent)
					size = applyUniformSize(size);
				maxHeight = Math.max(maxHeight, size.height);
				leftbar += size.width;
				if (l.hasNext())
					leftbar += gap;
				if (isComplete)
					break;
			}
		}
		width += leftbar;

		List right = (List) sections.get(keys[7]);
		if (right != null) {
			computeUniformSize(right);
			for (Iterator r = right.iterator(); r.hasNext();) {
				Component c = (Component) r.next();
				Dimension size = applyUniformSize(c.getPreferredSize());
				maxHeight = Math.max(maxHeight, size.height);
				rightbar += size.width;
				if (r.hasNext())
					rightbar += gap;
				if (isComplete)
					break;
			}
		}
		width += rightbar;

		List cent = (List) sections.get(keys[8]);
		if (cent != null) {
			computeUniformSize(cent);
			for (Iterator c = cent.iterator(); c.hasNext();) {
				Component comp = (Component) c.next();
				Dimension size = applyUniformSize(comp.getPreferredSize());
				maxHeight = Math.max(maxHeight, size.height);
				center += size.width;
				if (c.hasNext())
					center += gap;
				if (isComplete)
					break;
			}
		}
		width += center;

		if (leftbar > 0) {
			width += gap;
		}
		if (rightbar > 0) {
			width += gap;
		}
		width += marginW;

		if (maxHeight > 0) {
			maxHeight += marginH;
		}
		Dimension result = new Dimension(width, maxHeight);
		if (WidgetConfig.configFlag != 0)
			com.nokia.laf.borders.BaseBorder.countingEnabled = !isComplete;
		return result;
	}

	private void computeUniformSize(List<Component> components) {
		boolean isComplete = com.nokia.laf.borders.BaseBorder.countingEnabled;
		if (!uniformSize)
			return;
		uniformWidth = 0;
		uniformHeight = 0;
		for (Component c : components) {
			if (c != pinnedComponent) {
				Dimension size = clampSize(c.getPreferredSize());
				uniformWidth = Math.max(size.width, uniformWidth);
				uniformHeight = Math.max(size.height, uniformHeight);
			}
			if (isComplete)
				break;
		}
	}

	private Dimension applyUniformSize(Dimension size) {
		if (uniformSize) {
			size.width = uniformWidth;
			size.height = uniformHeight;
		}
		return clampSize(size);
	}

	private Dimension clampSize(Dimension size) {
		if (maximumSize != null) {
			size.width = Math.min(size.width, maximumSize.width);
			size.height = Math.min(size.height, maximumSize.height);
		}
		if (minimumSize != null) {
			size.width = Math.max(size.width, minimumSize.width);
			size.height = Math.max(size.height, minimumSize.height);
		}
		return size;
	}

	@Override
	public Dimension minimumLayoutSize(Container parent) {
		return preferredLayoutSize(parent);
	}

	@Override
	public Dimension maximumLayoutSize(Container target) {
		return MAX_SIZE;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.LayoutManager2#getLayoutAlignmentX(java.awt.Container)
	 */
	@Override
	public float getLayoutAlignmentX(Container target) {
		return 0.5f;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.LayoutManager2#getLayoutAlignmentY(java.awt.Container)
	 */
	@Override
	public float getLayoutAlignmentY(Container target) {
		return 0.5f;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.LayoutManager2#invalidateLayout(java.awt.Container)
	 */
	@Override
	public void invalidateLayout(Container target) {
	}

	/**
	 * Sets gap between components
	 * 
	 * @param gap desired gap
	 */
	public void setGap(int gap) {
		this.gap = gap;
	}

	/**
	 * Gets gap between components
	 * 
	 * @return gap value
	 */
	public int getGap() {
		return gap;
	}

	/**
	 * Sets side margin
	 * 
	 * @param sideMargin margin between the container sides and the outer components
	 */
	public void setSideMargin(int sideMargin) {
		this.sideMargin = sideMargin;
	}

	/**
	 * Gets margin value
	 * 
	 * @return margin value
	 */
	public int getSideMargin() {
		return sideMargin;
	}

	/**
	 * Sets top margin
	 * @param topMargin top margin px value
	 */
	public void setTopMargin(int topMargin) {
		this.topMargin = topMargin;
	}

	/**
	 * Gets top margin value
	 * 
	 * @return top margin value
	 */
	public int getTopMargin() {
		return topMargin;
	}

	/**
	 * Sets uniform size of components
	 * 
	 * @param uniformSize boolean size
	 */
	public void setUniformSize(boolean uniformSize) {
		this.uniformSize = uniformSize;
	}

	/**
	 * Checks if components are of equal size
	 * 
	 * @return true if equal width
	 */
	public boolean isUniformSize() {
		return uniformSize;
	}

	private static final String[] keys;

	static {
		CENTER = decode("");
		LEFT = decode("");
		RIGHT = decode("");
		keys = new String[] { decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode("") };
		DEFAULT_TOP_MARGIN = DoubleUtil.isStrictMode() ? 11 : 18;
	}

	// XORs each character with a repeating five-value key
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 16;
				break;
			case 1:
				key = 92;
				break;
			case 2:
				key = 90;
				break;
			case 3:
				key = 18;
				break;
			default:
				key = 10;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}

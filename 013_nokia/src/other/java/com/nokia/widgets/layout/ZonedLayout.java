/*
 * Arranges a container's components in one row, filing each into a list keyed by a string from its
 * constraints or from constraintKeys. layoutContainer places the group at index 4 from the left
 * edge, the group at index 6 backwards from the right edge, and the group at index 5 centered in
 * the parent, pushed right when it would cross the left run. preferredLayoutSize sums the groups
 * at indexes 9, 7 and 8 with gaps and margins. When uniformSize is on, measureGroup must run for a
 * group before applyUniformSize, because it leaves that group's largest clamped size in the shared
 * maxWidth and maxHeight fields. An anchor component, marked by a JComponent property, keeps its
 * own preferred size and is placed first.
 */
package com.nokia.widgets.layout;

import com.nokia.widgets.util.ComponentProperties;
import com.nokia.widgets.util.NumberUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;

/**
 * Lays out components in a single row made of a left, a right and a center group.
 */
public class ZonedLayout implements LayoutManager2
{

	private static final int defaultHorizontalMargin = 17;
	/**
	 * Chosen once, when the class loads, from NumberUtil.isCompact().
	 */
	private static final int defaultVerticalMargin = (NumberUtil.isCompact()) ? 11 : 18;
	private static final int defaultGap = 5;
	/**
	 * Returned as is by maximumLayoutSize, so every instance hands out this same object.
	 */
	private static final Dimension unboundedSize = new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	public static final String leftKey;
	public static final String rightKey;
	public static final String centerKey;
	private int gap, horizontalMargin, verticalMargin;
	/**
	 * Lists keep insertion order; groupFor creates them on demand and nothing removes them, so an
	 * emptied group stays as an empty list.
	 */
	private Map groups;
	private Dimension minimumSize, maximumSize;
	private boolean uniformSize;
	/**
	 * Written by measureGroup and read by applyUniformSize; they hold only the most recently
	 * measured group, so each group's measure and apply calls must pair.
	 */
	private int maxWidth = 0, maxHeight = 0;

	/**
	 * With GridBagConstraints.NONE each component is centered vertically on the tallest preferred
	 * height; any other value top-aligns it at the vertical inset.
	 */
	private int alignment = GridBagConstraints.NONE;

	/**
	 * Only one anchor is tracked; adding a second marked component replaces the first.
	 */
	private Component anchorComponent;

	/**
	 * When true, preferredLayoutSize takes 3 pixels off the summed insets and vertical margins.
	 */
	private boolean adjustHeight = true;

	private static final String[] constraintKeys;

	public ZonedLayout(int gap, int horizontalMargin, int verticalMargin, Dimension minimumSize, Dimension maximumSize)
	{
		this(gap, horizontalMargin, verticalMargin, minimumSize, maximumSize, false);
	}

	public ZonedLayout(int gap, int horizontalMargin, int verticalMargin, Dimension minimumSize, Dimension maximumSize,
			boolean uniformSize)
	{
		this.groups = new HashMap();
		this.gap = gap;
		this.horizontalMargin = horizontalMargin;
		this.verticalMargin = verticalMargin;
		this.minimumSize = minimumSize;
		this.maximumSize = maximumSize;

		setUniformSize(uniformSize);
	}

	/**
	 * Turns uniform sizing on with no minimum or maximum clamp.
	 */
	public ZonedLayout(int gap, int horizontalMargin, int verticalMargin)
	{
		this(gap, horizontalMargin, verticalMargin, null, null, true);
	}

	public ZonedLayout()
	{
		this(defaultGap, defaultHorizontalMargin, defaultVerticalMargin);
	}

	public ZonedLayout(Dimension minimumSize, Dimension maximumSize)
	{
		this(defaultGap, defaultHorizontalMargin, defaultVerticalMargin, minimumSize, maximumSize, true);
	}

	public ZonedLayout(Dimension minimumSize, Dimension maximumSize, boolean uniformSize)
	{
		this(defaultGap, defaultHorizontalMargin, defaultVerticalMargin, minimumSize, maximumSize, uniformSize);
	}

	public void setAdjustHeight(boolean adjustHeight)
	{
		this.adjustHeight = adjustHeight;
	}

	public void setAlignment(int alignment)
	{
		this.alignment = alignment;
	}

	public void addLayoutComponent(String key, Component comp)
	{
		addLayoutComponent(comp, key);
	}

	/**
	 * The key is chosen in order: constraintKeys[2], then constraintKeys[0] for a marked
	 * JComponent, then constraints.toString() when constraints is non-null, so a marked component
	 * added with explicit constraints still becomes the anchor but joins the named group.
	 */
	public void addLayoutComponent(Component comp, Object constraints)
	{
		String key = constraintKeys[2];

		if (comp instanceof JComponent
				&& ComponentProperties.isPropertySet((JComponent) comp, constraintKeys[1]))
		{
			key = constraintKeys[0];
			anchorComponent = comp;
		}

		if (constraints != null)
			key = constraints.toString();

		groupFor(key).add(comp);
	}

	public void removeLayoutComponent(Component comp)
	{
		// Stops at the first list that held comp, so a component added under two keys loses only
		// one entry.
		for (Iterator iter = groups.values().iterator(); iter.hasNext();)
		{
			if (((List) iter.next()).remove(comp))
				break;
		}

		// Any component carrying this property clears the anchor, whether or not it is the anchor.
		if (comp instanceof JComponent
				&& ComponentProperties.isPropertySet((JComponent) comp, constraintKeys[3]))
		{
			anchorComponent = null;
		}
	}

	private List groupFor(Object key)
	{
		List res = null;

		if (!groups.containsKey(key))
		{
			res = new ArrayList();
			groups.put(key, res);
		}
		else
		{
			res = (List) groups.get(key);
		}

		return res;
	}

	@SuppressWarnings("boxing")
	private int maxPreferredHeight(Container parent)
	{
		int h = 0;
		Component[] components = parent.getComponents();

		for (int i = 0; i < components.length; ++i)
		{
			if (components[i] != anchorComponent)
				h = Math.max(h, components[i].getPreferredSize().height);
		}

		return h;
	}

	public void layoutContainer(Container parent)
	{
		Insets parentInsets = parent.getInsets();
		int yInset = parentInsets.top + verticalMargin;

		int xLeft = parentInsets.left + horizontalMargin;
		int xRight = parent.getWidth() - parentInsets.right - horizontalMargin;

		// This local hides the field of the same name; the field keeps the uniform height from
		// measureGroup.
		int maxHeight = maxPreferredHeight(parent);
		int leftWidthSum = 0; // Only for move the center group

		List list = (List) groups.get(constraintKeys[4]);

		if (list != null)
		{
			int x = xLeft;

			measureGroup(list);

			// Will be at left side if any
			if (anchorComponent != null)
			{
				anchorComponent.setSize(anchorComponent.getPreferredSize());

				int yAnchorOffs = yInset;

				if (alignment == GridBagConstraints.NONE)
				{
					// With a tallest height of 30 and an anchor 20 high, the anchor sits 5 pixels
					// below the inset.
					yAnchorOffs += (maxHeight - anchorComponent.getHeight()) / 2;
				}

				anchorComponent.setLocation(x, yAnchorOffs);

				x += (anchorComponent.getWidth() + gap);
			}

			for (Iterator iter = list.iterator(); iter.hasNext();)
			{
				Component component = (Component) iter.next();

				// Skipped because it was already placed above.
				if (component == anchorComponent)
					continue;

				Dimension preferredSize = component.getPreferredSize();

				preferredSize = applyUniformSize(preferredSize);

				int y = yInset;

				if (alignment == GridBagConstraints.NONE)
				{
					y += (maxHeight - preferredSize.height) / 2;
				}

				component.setBounds(x, y, preferredSize.width, preferredSize.height);

				x += preferredSize.width + gap;
				leftWidthSum += preferredSize.width + gap;
			}
		}

		List rightList = (List) groups.get(constraintKeys[6]);

		if (rightList != null)
		{
			int x = xRight;

			measureGroup(rightList);

			// Walks from the last element back, so the last component added ends up rightmost.
			for (int i = rightList.size() - 1; i >= 0; i--)
			{
				Component component = (Component) rightList.get(i);
				Dimension preferredSize = component.getPreferredSize();

				preferredSize = applyUniformSize(preferredSize);

				int y = yInset;

				if (alignment == GridBagConstraints.NONE)
				{
					y += (maxHeight - preferredSize.height) / 2;
				}

				// The edge moves before setBounds so the right side of the component meets it:
				// xRight 400 and width 80 give x 320, then 315 after a gap of 5.
				x -= preferredSize.width;
				component.setBounds(x, y, preferredSize.width, preferredSize.height);

				// An invisible component still takes its width but adds no gap.
				if (component.isVisible())
					x -= gap;
			}
		}

		List centerList = (List) groups.get(constraintKeys[5]);

		if (centerList != null)
		{
			int width = 0;
			int x = 0;

			measureGroup(centerList);

			for (Iterator iter = centerList.iterator(); iter.hasNext();)
			{
				Component component = (Component) iter.next();

				// Gaps fall only between components, never after the last one.
				width += applyUniformSize(component.getPreferredSize()).getWidth();

				if (iter.hasNext())
				{
					width += gap;
				}
			}

			// Center of the area
			x = (parent.getWidth() / 2) - width / 2;

			// Avoid overlay with left group
			if ((x < leftWidthSum) && (list != null))
			{
				// Measured from the parent's left edge, not from xLeft: leftWidthSum 150, gap 5
				// and three left components give x = 150 + 20 = 170.
				x = leftWidthSum + (gap * (list.size() + 1));
			}

			for (Iterator iter = centerList.iterator(); iter.hasNext();)
			{
				Component component = (Component) iter.next();

				Dimension preferredSize = component.getPreferredSize();

				preferredSize = applyUniformSize(preferredSize);

				int y = yInset;

				if (alignment == GridBagConstraints.NONE)
				{
					y += (maxHeight - preferredSize.height) / 2;
				}

				component.setBounds(x, y, preferredSize.width, preferredSize.height);

				x += preferredSize.width + gap;
			}
		}
	}

	@SuppressWarnings("boxing")
	public Dimension preferredLayoutSize(Container parent)
	{
		Dimension res;
		Insets parentInsets = parent.getInsets();
		// Width starts with both side insets and two horizontal margins; the group widths are
		// added below.
		int w = parentInsets.left + parentInsets.right + (2 * horizontalMargin);
		int h = parentInsets.top + parentInsets.bottom + (2 * verticalMargin);

		int maxHeightLeft = 0;

		if (adjustHeight == true)
		{
			h = h - 3;
		}

		int maxHeight = maxHeightLeft;

		int leftWidth = 0;
		int centerWidth = 0;
		int rightWidth = 0;

		// The anchor is counted here only if it sits in this list.
		List list = (List) groups.get(constraintKeys[9]);

		if (list != null)
		{
			measureGroup(list);

			for (Iterator iter = list.iterator(); iter.hasNext();)
			{
				Component component = (Component) iter.next();
				Dimension preferredSize = component.getPreferredSize();

				// The anchor keeps its raw preferred size, but its width and height still count.
				if (component != anchorComponent)
				{
					preferredSize = applyUniformSize(preferredSize);

				}

				maxHeight = Math.max(maxHeight, preferredSize.height);

				leftWidth += preferredSize.width;

				if (iter.hasNext())
				{
					leftWidth += gap;
				}
			}
		}

		w += leftWidth;

		list = (List) groups.get(constraintKeys[7]);

		if (list != null)
		{
			measureGroup(list);

			for (Iterator iter = list.iterator(); iter.hasNext();)
			{
				Component component = (Component) iter.next();
				Dimension preferredSize = component.getPreferredSize();

				preferredSize = applyUniformSize(preferredSize);

				maxHeight = Math.max(maxHeight, preferredSize.height);

				rightWidth += preferredSize.width;

				if (iter.hasNext())
				{
					rightWidth += gap;
				}
			}
		}

		w += rightWidth;

		list = (List) groups.get(constraintKeys[8]);

		if (list != null)
		{
			measureGroup(list);

			for (Iterator iter = list.iterator(); iter.hasNext();)
			{
				Component component = (Component) iter.next();
				Dimension preferredSize = component.getPreferredSize();

				preferredSize = applyUniformSize(preferredSize);

				maxHeight = Math.max(maxHeight, preferredSize.height);

				centerWidth += preferredSize.width;

				if (iter.hasNext())
				{
					centerWidth += gap;
				}
			}
		}

		w += centerWidth;

		// One extra gap for each non-empty left or right group; a total width of 0 counts as
		// empty.
		if (leftWidth > 0)
		{
			w += gap;
		}

		if (rightWidth > 0)
		{
			w += gap;
		}

		// An empty layout keeps a height of zero
		if (maxHeight > 0)
		{
			// With zero insets, a vertical margin of 18 and adjustHeight on, h is 33, so a tallest
			// component of 25 yields 58.
			maxHeight += h;
		}

		res = new Dimension(w, maxHeight);
		return res;
	}

	private void measureGroup(List groupList)
	{
		// Does nothing when uniform sizing is off; an empty group, or one holding only the anchor,
		// leaves both maxima at 0.
		if (uniformSize)
		{
			maxWidth = 0;
			maxHeight = 0;

			for (Iterator iter = groupList.iterator(); iter.hasNext();)
			{
				Component component = (Component) iter.next();

				if (component != anchorComponent)
				{
					Dimension dim = clampSize(component.getPreferredSize());
					maxWidth = Math.max(dim.width, maxWidth);
					maxHeight = Math.max(dim.height, maxHeight);
				}
			}
		}
	}

	/**
	 * Overwrites and returns the Dimension passed in: with a group maximum of 90x24, a preferred
	 * 60x20 becomes 90x24 before clamping.
	 */
	private Dimension applyUniformSize(Dimension dim)
	{
		if (uniformSize)
		{
			dim.width = maxWidth;
			dim.height = maxHeight;
		}

		return clampSize(dim);
	}

	/**
	 * The maximum is applied first and the minimum last, so a minimum above the maximum wins: max
	 * width 80, min 100 and width 60 give 100.
	 */
	private Dimension clampSize(Dimension dim)
	{
		if (maximumSize != null)
		{
			dim.width = Math.min(dim.width, maximumSize.width);
			dim.height = Math.min(dim.height, maximumSize.height);
		}

		if (minimumSize != null)
		{
			dim.width = Math.max(dim.width, minimumSize.width);
			dim.height = Math.max(dim.height, minimumSize.height);
		}

		return dim;
	}

	public Dimension minimumLayoutSize(Container parent)
	{
		// The row never shrinks below its preferred size.
		return preferredLayoutSize(parent);
	}

	public Dimension maximumLayoutSize(Container target)
	{
		return unboundedSize;
	}

	public float getLayoutAlignmentX(Container target)
	{
		return 0.5f;
	}

	public float getLayoutAlignmentY(Container target)
	{
		return 0.5f;
	}

	public void invalidateLayout(Container target)
	{
	}

	public void setGap(int gap)
	{
		this.gap = gap;
	}

	public int getGap()
	{
		return gap;
	}

	public void setHorizontalMargin(int horizontalMargin)
	{
		this.horizontalMargin = horizontalMargin;
	}

	public int getHorizontalMargin()
	{
		return horizontalMargin;
	}

	public void setVerticalMargin(int verticalMargin)
	{
		this.verticalMargin = verticalMargin;
	}

	public int getVerticalMargin()
	{
		return verticalMargin;
	}

	public void setUniformSize(boolean uniformSize)
	{
		// Only stores the flag; nothing is laid out again here.
		this.uniformSize = uniformSize;
	}

	public boolean getUniformSize()
	{
		return uniformSize;
	}

	// Reverses the XOR encoding of the constant strings
	private static String decode(String encoded)
	{
		char[] data = encoded.toCharArray();

		for (int r = 0; r < data.length; r++)
		{
			int key;

			// Each char is XORed with one of five fixed values picked by its index modulo 5, so
			// applying decode twice returns the input.
			switch (r % 5)
			{
				case 0:
					key = 46;
					break;
				case 1:
					key = 111;
					break;
				case 2:
					key = 37;
					break;
				case 3:
					key = 86;
					break;
				default:
					key = 12;
					break;
			}

			data[r] = (char) (data[r] ^ key);
		}

		// Interning makes equal results share one String instance.
		return new String(data).intern();
	}

	static
	{
		leftKey = decode("");
		rightKey = decode("");
		centerKey = decode("");

		// Ten slots, read only by fixed index as group keys and property names.
		String[] a = new String[10];
		a[0] = decode("");
		a[1] = decode("");
		a[2] = decode("");
		a[3] = decode("");
		a[4] = decode("");
		a[5] = decode("");
		a[6] = decode("");
		a[7] = decode("");
		a[8] = decode("");
		a[9] = decode("");
		constraintKeys = a;
	}
}

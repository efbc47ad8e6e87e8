package com.jalsalor.widgets.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * A simple and compact layout manager for components arranged in a vertical column.
 * <p>
 * The components are placed one below the other, separated by the vertical gap.
 * Their sizes are taken from their preferred size.
 * <p>
 * Horizontally the components are placed with the configured alignment
 * (left, right, center, stretch, leading or trailing) inside the container,
 * leaving the horizontal margin to the container borders.
 * <p>
 * This layout manager does not make the components equally high
 * and does not distribute the components across a larger area than necessary.
 *
 * @see PMatrixLayout
 */
public class PVerticalLayout implements LayoutManager
{
	/** Shared switch of the layouts. */
	public static boolean toggle;
	/** Shared counter the layouts read. */
	public static int counter;

	//! Possible gap values:
	public static final int NO_SPACING = 0;  //!< No gap between components.
	public static final int SMALL_SPACING = 6;  //!< Small gap between components.
	public static final int NORMAL_SPACING = 12;  //!< Big gap between components.
	//! Possible horizontal alignment values:
	public static final int LEFT = 0;  //!< Put components on the left side of their place.
	public static final int RIGHT = 1;  //!< Put components on the right side of their place.
	public static final int CENTER = 2;
	public static final int STRETCH = 3;  //!< Place component on the whole space available.
	public static final int LEADING = 4;  //!< Like <code>LEFT</code> in left-to-right locales and like <code>RIGHT</code> in right-to-left locales.
	public static final int TRAILING = 5;  //!< Like <code>RIGHT</code> in left-to-right locales and like <code>LEFT</code> in right-to-left locales.

	//! Default vertical distance between components.
	private static final int DEFAULT_VGAP = 12;
	//! Default horizontal distance between components and container borders.
	private static final int DEFAULT_HMARGIN = 12;
	//! Default vertical distance between components and container borders.
	private static final int DEFAULT_VMARGIN = 12;


	// Private data:

	//! Horizontal alignment of the components:
	private int myAlign;
	//! Vertical distance between components.
	private int myVgap;
	//! Horizontal distance between components and container borders.
	private int myHMargin;
	//! Vertical distance between components and container borders.
	private int myVMargin;


	/**
	 * Default constructor:
	 * Uses default distances between components and default margins (12 dots).
	 * The components are all centered horizontally.
	 */
	public PVerticalLayout()
	{
		// With no alignment given, the no-argument constructor centers components, whereas
		// PMatrixLayout defaults to LEFT.
		this(CENTER, DEFAULT_VGAP, DEFAULT_HMARGIN, DEFAULT_VMARGIN);
	}


	/**
	 * Constructor, which also specifies the horizontal alignment of the components:
	 * Uses default distances between components and default margins (12 dots).
	 *
	 * @param align Default horizontal alignment of all components.
	 */
	public PVerticalLayout(final int align)
	{
		this(align, DEFAULT_VGAP, DEFAULT_HMARGIN, DEFAULT_VMARGIN);
	}


	/**
	 * Constructor with all properties.
	 *
	 * @param align         Default horizontal alignment of all components.
	 * @param vgap          The vertical distance between the components.
	 * @param hMargin       The horizontal distance between the container borders and the components.
	 * @param vMargin       The vertical distance between the container borders and the components.
	 */
	public PVerticalLayout(final int align, final int vgap, final int hMargin, final int vMargin)
	{
		// Be strict. Allow only valid values.
		if (align != LEFT &&
		    align != TRAILING &&
		    align != CENTER &&
		    align != STRETCH &&
		    align != LEFT &&
		    align != RIGHT &&
		    align != LEADING &&
		    align != TRAILING)
		{
			// Invalid values are rejected at construction, so the default branch in
			// layoutContainer is reached only if the field holds something other than these six
			// constants.
			throw new IllegalArgumentException("Illegal alignment value: " + align);
		}
		myAlign = align;
		myVgap = vgap;
		myHMargin = hMargin;
		myVMargin = vMargin;
	}


	//! @name Getters and setters: @{
	/**
	 * Gets the horizontal alignment of all components:
	 * This can be <code>STRETCH</code>, <code>CENTER</code>,
	 * <code>LEFT</code>, <code>RIGHT</code>, <code>LEADING</code> or <code>TRAILING</code>.
	 * While the last two consider locales, the other four values have absolute meaning.
	 *
	 * @return Default horizontal alignment of all components.
	 * @see #setHorizontalAlignment
	 * @see #STRETCH
	 * @see #LEFT
	 * @see #CENTER
	 * @see #RIGHT
	 * @see #LEADING
	 * @see #TRAILING
	 */
	public int getHorizontalAlignment() { return myAlign; }

	/**
	 * Sets the horizontal alignment of all components:
	 * This can be <code>STRETCH</code>, <code>CENTER</code>, <code>LEFT</code> or <code>RIGHT</code>
	 * (or <code>LEADING</code>/<code>TRAILING</code>).
	 *
	 * @param align New default horizontal alignment of all components.
	 * @see #getHorizontalAlignment
	 * @see #STRETCH
	 * @see #LEFT
	 * @see #CENTER
	 * @see #RIGHT
	 * @see #LEADING
	 * @see #TRAILING
	 */
	public void setHorizontalAlignment(final int align)
	{
		// Be strict. Allow only valid values.
		if (align != LEFT &&
		    align != RIGHT &&
		    align != CENTER &&
		    align != STRETCH &&
		    align != LEADING &&
		    align != TRAILING)
		{
			throw new IllegalArgumentException("Illegal alignment value: " + align);
		}

		myAlign = align;
	}

	/**
	 * Gets the vertical distance between the components.
	 * Increasing this gap value enlarges the preferred height of the container.
	 *
	 * @return The vertical space.
	 * @see #setVgap
	 * @see #NORMAL_SPACING
	 * @see #SMALL_SPACING
	 * @see #NO_SPACING
	 */
	public int getVgap() { return myVgap; }

	/**
	 * Sets the vertical distance between the components.
	 *
	 * @param vgap the new vertical space.
	 * @see #getVgap
	 */
	public void setVgap(int vgap) { myVgap = vgap; }

	/**
	 * Gets the horizontal space between the border of the container and the border of the components.
	 *
	 * @return The horizontal space.
	 * @see #setHMargin
	 */
	public int getHMargin() { return myHMargin; }

	/**
	 * Sets the horizontal space between the border of the container and the border of the components.
	 *
	 * @param hMargin  The new horizontal space.
	 * @see #getHMargin
	 */
	public void setHMargin(final int hMargin) { myHMargin = hMargin; }

	/**
	 * Gets the vertical space between the top of the container and the top of the components.
	 *
	 * @return The vertical space.
	 * @see #setVMargin
	 */
	public int getVMargin() { return myVMargin; }

	/**
	 * Sets the vertical space between the top of the container and the top of the components.
	 *
	 * @param vMargin The new vertical space.
	 * @see #getVMargin
	 */
	public void setVMargin(final int vMargin) { myVMargin = vMargin; }

	/** Same as {@link #setVgap}. */
	public void setGap(int vgap) { setVgap(vgap); }

	/** Sets the gap between the components (the vertical gap). */
	public void setSpacing(int vgap) { setVgap(vgap); }

	/** Sets the horizontal and the vertical margin. */
	public void setMargin(int margin) { setHMargin(margin); setVMargin(margin); }

	/** Same as {@link #setHorizontalAlignment}. */
	public void setFill(int align) { setHorizontalAlignment(align); }
	//@}


	//! @name LayoutManager interface implementation: @{

	/**
	 * Part of LayoutManager interface (does nothing).
	 */
	public void addLayoutComponent(@SuppressWarnings("unused") final String s, @SuppressWarnings("unused") final Component component)
	{
		// nothing to do
	}


	/**
	 * Part of LayoutManager interface (does nothing).
	 */
	public void removeLayoutComponent(@SuppressWarnings("unused") final Component component)
	{
		// nothing to do
	}


	/**
	 * Computes and returns the preferred size as a <code>Dimension</code> object.
	 */
	public Dimension preferredLayoutSize(final Container container)
	{
		Dimension size = new Dimension(0, 0);
		final int numComponents = container.getComponentCount();

		boolean firstComponent = true;
		for (int i = 0 ; i < numComponents; i++)
		{
			final Component component = container.getComponent(i);
			if (component.isVisible())
			{
				// Unlike PMatrixLayout, there is no fallback to the minimum size here, and
				// layoutContainer likewise uses the preferred size directly.
				final Dimension componentPrefSize = component.getPreferredSize();
				size.width = Math.max(size.width, componentPrefSize.width);

				if (firstComponent)
				{
					firstComponent = false;
				}
				else
				{
					// The gap goes only between visible components: k visible components give k -
					// 1 gaps.
					size.height += myVgap;
				}
				size.height += componentPrefSize.height;
			}
		}

		// Add two horz./vert. margin values (i.e. left and right):
		final Insets insets = container.getInsets();
		size.width += insets.left + insets.right + myHMargin * 2;
		size.height += insets.top + insets.bottom + myVMargin * 2;
		return size;
	}


	/**
	 * Computes and returns the minimum size as a <code>Dimension</code> object.
	 */
	public Dimension minimumLayoutSize(final Container container)
	{
		// Minimum equals preferred, so parents that respect minimum sizes never squeeze the column
		// smaller.
		return preferredLayoutSize(container);
	}


	/**
	 * Part of LayoutManager interface:
	 * Does the actual work of adjusting the positions of the components:
	 * - compute the width available for the components between the margins
	 * - compute the aligned x position depending on component and available width
	 * - place the components one below the other, separated by the vertical gap
	 */
	public void layoutContainer(final Container container)
	{
		final int numComponents = container.getComponentCount();
		final Insets insets = container.getInsets();
		// The available width can be negative when the container is narrower than its insets and
		// margins; RIGHT and CENTER then place components to the left of the margin.
		final int width = container.getSize().width - (insets.left + insets.right + 2 * myHMargin);
		int y = insets.top + myVMargin;

		// Translate the locale dependent alignment values into absolute ones:
		int align = myAlign;
		// LEADING and TRAILING are turned into absolute LEFT or RIGHT once per layout, so the
		// switch below only needs the four absolute values.
		switch (myAlign)
		{
			case LEADING:
				align = container.getComponentOrientation().isLeftToRight() ? LEFT : RIGHT;
				break;
			case TRAILING:
				align = container.getComponentOrientation().isLeftToRight() ? RIGHT : LEFT;
				break;
			default:
				// LEFT, RIGHT, CENTER and STRETCH do not need translation
				break;
		}

		for (int i = 0 ; i < numComponents; i++)
		{
			final Component component = container.getComponent(i);
			if (component.isVisible())
			{
				final Dimension componentPrefSize = component.getPreferredSize();

				int componentWidth = componentPrefSize.width;
				int x = insets.left + myHMargin;
				switch (align)
				{
					case LEFT:
						// Already at the left.
						break;
					case RIGHT:
						x += width - componentPrefSize.width;
						break;
					case CENTER:
						x += (width - componentPrefSize.width) / 2;
						break;
					case STRETCH:
						componentWidth = width;
						break;
					default:
						throw new RuntimeException("Invalid myAlign value");
				}

				component.setLocation(x, y);
				component.setSize(new Dimension(componentWidth, componentPrefSize.height));

				// The gap is added after every visible component, but only the y of later
				// components uses it; hidden components take no space.
				y += componentPrefSize.height + myVgap;
			}
		}
	}
	//@}

	/**
	 * toString(): as comment for debugging identification.
	 */
	@Override
	public String toString()
	{
		String s = "";
		switch (myAlign)
		{
			case LEFT:      s += ", align=left";     break;
			case RIGHT:     s += ", align=right";    break;
			case CENTER:    s += ", align=center";   break;
			case STRETCH:   s += ", align=stretch";  break;
			case LEADING:   s += ", align=leading";  break;
			case TRAILING:  s += ", align=trailing"; break;
			default:        s += ", align=INVALID(" + myAlign + ")"; break;
		}

		return getClass().getName() + " [ vgap=" + myVgap +
		", hMargin=" + myHMargin + ", vMargin=" + myVMargin +
		s + " ]";
	}
}

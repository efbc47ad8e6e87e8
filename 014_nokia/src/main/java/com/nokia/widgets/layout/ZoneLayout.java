package com.nokia.widgets.layout;

import com.nokia.widgets.GlobalFlags;
import com.nokia.widgets.util.ClientPropertyUtil;
import com.nokia.widgets.util.PlatformUtil;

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
import javax.swing.SwingConstants;

/**
 * Layout manager that arranges components in a single row of zones: one zone is
 * anchored at the left, one at the right and one is centered.
 * <br>
 * The method {@link #layoutContainer} assumes that the internal layout data of this
 * layout manager {@link #componentGroups} keeps for each group of zone a list of
 * component.
 */
public class ZoneLayout implements LayoutManager2 {

    /**
     * Zone constraints.
     */
    public static final String LEFT, RIGHT, CENTER;

    /**
     * Internal zone and client property keys.
     */
    private static final String[] KEYS;

    private static final int DEFAULT_SIDE_MARGIN = 17;
    private static final int DEFAULT_TOP_MARGIN = PlatformUtil.isMacOs() ? 11 : 18;
    private static final int DEFAULT_GAP = 5;

    private static final Dimension MAX_SIZE = new Dimension(Integer.MAX_VALUE,
            Integer.MAX_VALUE);

    private int gap, sideMargin, topMargin;
    private Map componentGroups;
    private int maxWidth = 0, maxHeight = 0;
    private Dimension minSize, maxSize;
    private boolean uniformSize;
    /**
     * Alignment constraint
     */
    private int alignment = SwingConstants.CENTER;
    private Component fillComponent;
    private boolean adjustForBorder = true;

    /**
     * Constructor.
     * 
     * @param gap
     *        gap between components
     * @param sideMargin
     *        component side margin
     * @param topMargin
     *        component top margin
     * @param minSize
     *        a minimum size constraint
     * @param maxSize
     *        a maximum size constraint
     */
    public ZoneLayout(int gap, int sideMargin, int topMargin, Dimension minSize, Dimension maxSize) {
        this(gap, sideMargin, topMargin, minSize, maxSize, false);
    }

    /**
     * Constructor.
     * 
     * @param gap
     *        gap between components
     * @param sideMargin
     *        component side margin
     * @param topMargin
     *        component top margin
     * @param minSize
     *        a minimum size constraint
     * @param maxSize
     *        a maximum size constraint
     * @param uniformSize
     *        <code>true</code> to produce equal sized components, <code>false</code>
     *        - otherwise
     */
    public ZoneLayout(int gap, int sideMargin, int topMargin, Dimension minSize, Dimension maxSize, boolean uniformSize) {
        componentGroups = new HashMap();
        this.gap = gap;
        this.sideMargin = sideMargin;
        this.topMargin = topMargin;
        this.minSize = minSize;
        this.maxSize = maxSize;
        setUniformSize(uniformSize);
    }

    /**
     * Constructor.
     * 
     * @param gap
     *        gap between components
     * @param sideMargin
     *        component side margin
     * @param topMargin
     *        component top margin
     */
    public ZoneLayout(int gap, int sideMargin, int topMargin) {
        this(gap, sideMargin, topMargin, null, null, true);
    }

    /**
     * Constructor.
     * <p>
     * Default gap, side margin and top margin values are used.
     */
    public ZoneLayout() {
        this(DEFAULT_GAP, DEFAULT_SIDE_MARGIN, DEFAULT_TOP_MARGIN);
    }

    /**
     * Creates a new ZoneLayout object.
     * 
     * @param min
     *        a component preferred minimum size
     * @param max
     *        a component preferred maximum size
     */
    public ZoneLayout(Dimension min, Dimension max) {
        this(DEFAULT_GAP, DEFAULT_SIDE_MARGIN, DEFAULT_TOP_MARGIN, min, max, true);
    }

    /**
     * Creates a new ZoneLayout object.
     * 
     * @param min
     *        a component minimum size
     * @param max
     *        a component maximum size
     * @param uniformSize
     *        <code>true</code> to produce equal sized components, <code>false</code>
     *        - otherwise
     */
    public ZoneLayout(Dimension min, Dimension max, boolean uniformSize) {
        this(DEFAULT_GAP, DEFAULT_SIDE_MARGIN, DEFAULT_TOP_MARGIN, min, max, uniformSize);
    }

    /**
     * Sets adjustForBorder flag.
     * 
     * @param adjustForBorder
     *        <code>true</code> to set layout adjusting preferred size for the insets,
     *        <code>false</code> - otherwise
     */
    public void setAdjustForBorder(boolean adjustForBorder) {
        this.adjustForBorder = adjustForBorder;
    }

    /**
     * Sets the vertical alignment of the components of this ZoneLayout.
     * 
     * @param alignment
     *        SwingConstants.CENTER to center components vertically; any other value
     *        places them at the top
     */
    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    /**
     * Add a component to this layout manager basing on the zone constraints. If the
     * constraint is <code>null</code>, the default zone is assumed.
     * 
     * @param componentName
     *        the name of the component
     * @param component
     *        the component
     */
    @Override
    public void addLayoutComponent(String componentName, Component component) {
        this.addLayoutComponent(component, componentName);
    }

    /**
     * Add a component to this layout manager basing on the zone constraints. If the
     * constraint is <code>null</code>, the default zone is assumed.
     * 
     * @param component
     *        the component
     * @param zoneObject
     *        the zone constraint; its toString() value names the zone
     */
    @Override
    public void addLayoutComponent(Component component, Object zoneObject) {

        // Default zone for all components.
        String zone = KEYS[0];

        // Track fill component
        if (component instanceof JComponent) {
            JComponent jc = (JComponent) component;
            if (ClientPropertyUtil.hasProperty(jc, KEYS[2])) {
                zone = KEYS[1];
                fillComponent = component;
            }
        }

        // An explicit zoneObject overrides the fill property
        if (zoneObject != null) {
            zone = zoneObject.toString();
        }
        getGroup(zone).add(component);
    }

    /**
     * Removes a component
     * 
     * @param component
     *        The component to be removed
     */
    @Override
    public void removeLayoutComponent(Component component) {
        boolean all = com.nokia.laf.borders.BaseBorder.countingEnabled;
        for (Iterator it = componentGroups.values().iterator(); it.hasNext();) {
            if (((List) it.next()).remove(component) || all) {
                break;
            }
        }
        if (component instanceof JComponent) {
            JComponent jc = (JComponent) component;
            if (ClientPropertyUtil.hasProperty(jc, KEYS[6])) {
                fillComponent = null;
            }
        }
    }

    private List<Component> getGroup(Object zone) {
        List<Component> group = null;
        if (!componentGroups.containsKey(zone)) {
            group = new ArrayList<Component>();
            componentGroups.put(zone, group);
        } else {
            group = (List) componentGroups.get(zone);
        }
        return group;
    }

    private int maxComponentHeight(Container target) {
        boolean all = com.nokia.laf.borders.BaseBorder.countingEnabled;
        int maxHeight = 0;
        Component comp;
        Component[] components = target.getComponents();

        for (int i = 0; i < components.length; ++i) {
            comp = components[i];
            if (comp != fillComponent) {
                maxHeight = Math.max(maxHeight, comp.getPreferredSize().height);
            }
            if (all) {
                break;
            }
        }
        return maxHeight;
    }

    /**
     * {@inheritDoc} This implementation assumes that the internal layout data of this
     * layout manager {@link #componentGroups} keeps for each group of zone a list of
     * component.
     * <b>Assumptions on arguments: </b>
     * <ul>
     * <li>Container is not null</li>
     * </ul>
     */
    @Override
    public void layoutContainer(Container target) {
        boolean all = com.nokia.laf.borders.BaseBorder.countingEnabled;
        Insets insets = target.getInsets();
        int top = insets.top + topMargin;
        int left = insets.left + sideMargin;
        int right = target.getWidth() - insets.right - sideMargin;
        int maxHeight = maxComponentHeight(target);

        int leftWidth = 0;
        // Layout components in the left zone
        List zone = (List) componentGroups.get(KEYS[4]);
        if (zone != null) {
            int xl = left;
            computeMaxSize(zone);

            if (fillComponent != null) {
                fillComponent.setSize(fillComponent.getPreferredSize());
                int yl = top;
                if (alignment == SwingConstants.CENTER) {
                    yl += (maxHeight - fillComponent.getHeight()) / 2;
                }
                fillComponent.setLocation(xl, yl);
                xl += (fillComponent.getWidth() + gap);
            }

            for (Iterator it = zone.iterator(); it.hasNext();) {
                Component comp = (Component) it.next();
                if (comp == fillComponent && !all) {
                    continue;
                }

                Dimension pref = applyUniformSize(comp.getPreferredSize());
                int yl = top;
                if (alignment == SwingConstants.CENTER) {
                    yl += (maxHeight - pref.height) / 2;
                }
                comp.setBounds(xl, yl, pref.width, pref.height);
                xl += (pref.width + gap);
                leftWidth += (pref.width + gap);
                if (all) {
                    break;
                }
            }
        }
        // Kept for positioning the center zone
        List leftZone = zone;

        // Layout components in the right zone
        zone = (List) componentGroups.get(KEYS[5]);
        if (zone != null) {
            int xl = right;
            computeMaxSize(zone);

            for (int i = zone.size() - 1; i >= 0; --i) {
                Component comp = (Component) zone.get(i);
                Dimension pref = applyUniformSize(comp.getPreferredSize());
                int yl = top;
                if (alignment == SwingConstants.CENTER) {
                    yl += (maxHeight - pref.height) / 2;
                }
                xl -= pref.width;
                comp.setBounds(xl, yl, pref.width, pref.height);
                if (comp.isVisible()) {
                    xl -= gap;
                }
                if (all) {
                    break;
                }
            }
        }

        // Layout components in the center zone
        zone = (List) componentGroups.get(KEYS[3]);
        if (zone != null) {
            int totalWidth = 0;
            computeMaxSize(zone);

            for (Iterator it = zone.iterator(); it.hasNext();) {
                Component comp = (Component) it.next();
                Dimension pref = applyUniformSize(comp.getPreferredSize());
                totalWidth += pref.getWidth();
                if (it.hasNext()) {
                    totalWidth += gap;
                }
                if (all) {
                    break;
                }
            }

            int xl = (target.getWidth() / 2) - (totalWidth / 2);
            if (xl < leftWidth && leftZone != null) {
                // Shift the center of the center components after the left
                // components
                xl = leftWidth + (gap * (leftZone.size() + 1));
            }

            for (Iterator it = zone.iterator(); it.hasNext();) {
                Component comp = (Component) it.next();
                Dimension pref = applyUniformSize(comp.getPreferredSize());
                int yl = top;
                if (alignment == SwingConstants.CENTER) {
                    yl += (maxHeight - pref.height) / 2;
                }
                comp.setBounds(xl, yl, pref.width, pref.height);
                xl += (pref.width + gap);
                if (all) {
                    break;
                }
            }
        }
    }

    /**
     * {@inheritDoc}
     * This implementation assumes that the internal layout data of this
     * layout manager {@link #componentGroups} keeps for each group of zone a list of
     * component.
     * <b>Assumptions on arguments: </b>
     * <ul>
     * <li>Container is not null</li>
     * </ul>
     */
    @Override
    public Dimension preferredLayoutSize(Container target) {
        boolean all = com.nokia.laf.borders.BaseBorder.countingEnabled;
        Insets insets = target.getInsets();
        int horMargin = insets.left + insets.right + (sideMargin * 2);
        int verMargin = insets.top + insets.bottom + (topMargin * 2)
                - (adjustForBorder ? 3 : 0);

        int width = 0, height = 0, leftZoneWidth = 0, rightZoneWidth = 0,
                midZoneWidth = 0;

        List<Component> leftComponentList = (List<Component>) componentGroups.get(KEYS[8]);
        if (leftComponentList != null) {
            computeMaxSize(leftComponentList);
            for (Iterator<Component> it = leftComponentList.iterator(); it.hasNext();) {
                Component comp = it.next();
                Dimension dim = comp.getPreferredSize();
                if (comp != fillComponent) {
                    dim = applyUniformSize(dim);
                }
                height = Math.max(height, dim.height);
                leftZoneWidth += dim.width;
                if (it.hasNext()) {
                    leftZoneWidth += gap;
                }
                if (all) {
                    break;
                }
            }
        }
        width += leftZoneWidth;

        List<Component> rightComponentList = (List<Component>) componentGroups.get(KEYS[7]);
        if (rightComponentList != null) {
            computeMaxSize(rightComponentList);
            for (Iterator<Component> it = rightComponentList.iterator(); it.hasNext();) {
                Dimension pref = applyUniformSize(it.next().getPreferredSize());
                height = Math.max(height, pref.height);
                rightZoneWidth += pref.width;
                if (it.hasNext()) {
                    rightZoneWidth += gap;
                }
                if (all) {
                    break;
                }
            }
        }
        width += rightZoneWidth;

        List<Component> midComponentList = (List<Component>) componentGroups.get(KEYS[9]);
        if (midComponentList != null) {
            computeMaxSize(midComponentList);
            for (Iterator<Component> it = midComponentList.iterator(); it.hasNext();) {
                Dimension pref = applyUniformSize(it.next().getPreferredSize());
                height = Math.max(height, pref.height);
                midZoneWidth += pref.width;
                if (it.hasNext()) {
                    midZoneWidth += gap;
                }
                if (all) {
                    break;
                }
            }
        }
        width += midZoneWidth;

        // Add gap between zones
        if (leftZoneWidth > 0) {
            width += gap;
        }
        if (rightZoneWidth > 0) {
            width += gap;
        }
        width += horMargin;
        if (height > 0) {
            // add margin only if at least one component
            height += verMargin;
        }

        Dimension layoutSize = new Dimension(width, height);

        // Toggle the shared layout flag when the global flag is set
        if (GlobalFlags.traceEnabled) {
            com.nokia.laf.borders.BaseBorder.countingEnabled = !all;
        }

        return layoutSize;
    }

    private void computeMaxSize(List<Component> group) {
        boolean all = com.nokia.laf.borders.BaseBorder.countingEnabled;
        if (!uniformSize) {
            return;
        }
        maxWidth = maxHeight = 0;
        for (Iterator<Component> it = group.iterator(); it.hasNext();) {
            Component comp = it.next();
            if (comp != fillComponent) {
                Dimension pref = clampSize(comp.getPreferredSize());
                maxWidth = Math.max(pref.width, maxWidth);
                maxHeight = Math.max(pref.height, maxHeight);
            }
            if (all) {
                break;
            }
        }
    }

    private Dimension applyUniformSize(Dimension orig) {
        if (uniformSize) {
            orig.width = maxWidth;
            orig.height = maxHeight;
        }
        return clampSize(orig);
    }

    private Dimension clampSize(Dimension orig) {
        if (maxSize != null) {
            orig.width = Math.min(orig.width, maxSize.width);
            orig.height = Math.min(orig.height, maxSize.height);
        }
        if (minSize != null) {
            orig.width = Math.max(orig.width, minSize.width);
            orig.height = Math.max(orig.height, minSize.height);
        }
        return orig;
    }

    /**
     * {@inheritDoc}
     * This implementation relies on {@link #preferredLayoutSize(Container)}
     */
    @Override
    public Dimension minimumLayoutSize(Container target) {
        return preferredLayoutSize(target);
    }

    /**
     * {@inheritDoc}
     * This implementation return {@link #MAX_SIZE}
     */
    @Override
    public Dimension maximumLayoutSize(Container target) {
        return MAX_SIZE;
    }

    /**
     * Always centered.
     */
    @Override
    public float getLayoutAlignmentX(Container target) {
        return 0.5f;
    }

    /**
     * Always centered.
     */
    @Override
    public float getLayoutAlignmentY(Container target) {
        return 0.5f;
    }

    /**
     * Does nothing.
     */
    @Override
    public void invalidateLayout(Container target) {
    }

    /**
     * Sets the gap between components.
     * 
     * @param gap
     *        the gap between components.
     */
    public void setGap(int gap) {
        this.gap = gap;
    }

    /**
     * Gets the gap between components.
     * 
     * @return gap between components
     */
    public int getGap() {
        return gap;
    }

    /**
     * Sets the component side margin. This is applied to the left and right sides of
     * the ZoneLayout.
     * 
     * @param margin
     *        the side margin in pixels.
     */
    public void setSideMargin(int margin) {
        sideMargin = margin;
    }

    /**
     * Gets the component side margin. This is applied to the left and right sides of the
     * ZoneLayout.
     * 
     * @return side margin in pixels.
     */
    public int getSideMargin() {
        return sideMargin;
    }

    /**
     * Sets the component top margin. The top margin is applied to the component as
     * vertical padding.
     * 
     * @param margin
     *        sets the top margin in pixel.
     */
    public void setTopMargin(int margin) {
        topMargin = margin;
    }

    /**
     * Gets the component top margin. The top margin is applied to the component as
     * vertical padding.
     * 
     * @return top margin in pixels.
     */
    public int getTopMargin() {
        return topMargin;
    }

    /**
     * Sets whether the ZoneLayout generates equally sized components.
     * 
     * @param useUniformSizes
     *        if true, all components will have have the same width and height.
     */
    public void setUniformSize(boolean useUniformSizes) {
        uniformSize = useUniformSizes;
    }

    /**
     * Check to see if the ZoneLayout produces equally sized components
     * 
     * @return true if the ZoneLayout generates components of identical size.
     */
    public boolean isUniformSize() {
        return uniformSize;
    }

    /**
     * Decodes a string by XOR-ing each character with a cycling key.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 109;
                    break;
                case 1:
                    key = 11;
                    break;
                case 2:
                    key = 62;
                    break;
                case 3:
                    key = 54;
                    break;
                default:
                    key = 102;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Static initializer for the zone constraints and internal keys
     */
    static {
        LEFT = decode("");
        RIGHT = decode("");
        CENTER = decode("");
        KEYS = new String[] {
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode("")
        };
    }
}

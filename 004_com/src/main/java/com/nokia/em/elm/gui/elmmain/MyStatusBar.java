/*
 * Builds a status bar panel split into three side-by-side areas, and provides the two layout
 * managers that place them. buildUI installs the private StatusBarLayout on the bar and adds the
 * possible-actions, system-activity and user-activity panels in that order. StatusBarLayout gives
 * the first child whatever width the others leave, gives each later child its preferred width, and
 * uses a height scaled from the label font. Callers get the areas through the getters and fill
 * them. The first two getters switch their area to a HorizontalLayout, which lines children up in
 * a row with gaps, margins and a vertical alignment.
 */
package com.nokia.em.elm.gui.elmmain;

import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.BorderFactory;
import javax.swing.OverlayLayout;
import javax.swing.UIManager;

public class MyStatusBar extends PPanel {
    
    /**
     * The three areas are created once in buildUI and kept for the getters; the order in which
     * they are added decides their slot in StatusBarLayout.
     */
    private PPanel myPossibleActionsArea;
    private PPanel mySystemActivityArea;
    private PPanel myUserActivityArea;
	
	public MyStatusBar() {
		super();
		buildUI();
	}
	
    /**
     * Installs a new HorizontalLayout on every call: centered, 5-pixel gap, 5-pixel horizontal
     * margin and no vertical margin. It replaces the BorderLayout from buildUI and any settings
     * made on an earlier instance, and it ignores add constraints.
     */
    public PPanel getPossibleActionsArea() {
        myPossibleActionsArea.setLayout(new HorizontalLayout(HorizontalLayout.CENTER, HorizontalLayout.SMALL_SPACING, HorizontalLayout.SMALL_SPACING, 0));
        return myPossibleActionsArea;
    }
    
    /**
     * As with getPossibleActionsArea, each call replaces this area's layout with a new centered
     * HorizontalLayout with a 5-pixel gap and margin.
     */
    public PPanel getSystemActivityArea() {
        mySystemActivityArea.setLayout(new HorizontalLayout(HorizontalLayout.CENTER, HorizontalLayout.SMALL_SPACING, HorizontalLayout.SMALL_SPACING, 0));
        return mySystemActivityArea;
    }
    
    /**
     * Unlike the other getters, this one keeps the OverlayLayout from buildUI, so children added
     * here are stacked over each other rather than placed in a row.
     */
    public PPanel getUserActivityArea() {
        return myUserActivityArea;
    }
    
    /**
     * Must run before any getter, because it creates the panels the getters dereference; the
     * constructor calls it exactly once.
     */
    private void buildUI() {
        setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
        // A one-pixel line along the top edge only; it adds to insets.top, which StatusBarLayout
        // subtracts from the height it gives each child.
        setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, new Color(121, 121, 151)));
        
        setLayout(new StatusBarLayout());
        
        // Possible Actions
        myPossibleActionsArea = new PPanel(new BorderLayout());
        myPossibleActionsArea.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
        // Added first, so StatusBarLayout gives this area the leading slot that stretches to fill
        // the leftover width.
        add(myPossibleActionsArea);
        
        // System Activity
        mySystemActivityArea = new PPanel(new BorderLayout());
        mySystemActivityArea.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
        // The second and third children get exactly their preferred widths from StatusBarLayout.
        add(mySystemActivityArea);
        
        // User Activity
        myUserActivityArea = new PPanel();
        myUserActivityArea.setLayout(new OverlayLayout(myUserActivityArea));
        myUserActivityArea.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
        add(myUserActivityArea);
    }
    
    /**
     * Lays the bar's children out in one row at a fixed, font-scaled height. Child 0 fills the
     * space the others' preferred widths leave, and the row is mirrored for right-to-left
     * orientation. Constraints are ignored, so add and remove keep no bookkeeping.
     */
    private class StatusBarLayout implements LayoutManager {
        
        private final Font NORMAL_FONT = UIManager.getFont("Label.font");
        /**
         * The scale is the label font size relative to 12; for example, a 15-point font gives 1.25
         * and MAX_HEIGHT round(25.0) = 25, while a 12-point font gives 20.
         */
        private float SCALE = NORMAL_FONT.getSize() / 12.0f;
        private final int MAX_HEIGHT = Math.round(20 * SCALE);
        
        public StatusBarLayout() {}
    
        public void addLayoutComponent(String name, Component comp) {
            // Not needed
        }
    
        public void removeLayoutComponent(Component comp) {
            // Not needed
        }
    
        public Dimension preferredLayoutSize(Container parent) {
            int count = parent.getComponentCount();
            
            int width = 0;
            for (int i = 0; i < count; ++i) {
                Component c = parent.getComponent(i);
                Dimension dim = c.getPreferredSize();
                if (c.isVisible()) {
                    // Hidden children do not raise the widest width, but the multiplication below
                    // still counts them as slots.
                    width  = Math.max(width, dim.width);
                }
            }
            Insets ins = parent.getInsets();
            // Treats every slot as being as wide as the widest visible child; for example, three
            // children whose widest visible one is 120 give 360 plus the left and right insets.
            width = ins.left + ins.right + width * count;
            // The height comes from MAX_HEIGHT alone, reduced by the vertical insets, and not from
            // the children's preferred heights.
            int height = MAX_HEIGHT - ins.top - ins.bottom;
            
            return new Dimension(width, height);
        }
    
        public Dimension minimumLayoutSize(Container parent) {
            // The minimum equals the preferred size, so the bar never reports a smaller size it
            // could shrink to.
            return preferredLayoutSize(parent);
        }
    
        public void layoutContainer(Container parent) {
            int count = parent.getComponentCount();
            Insets insets = parent.getInsets();
            Dimension container = parent.getSize();
            // Every child gets this same height at the top inset, whatever its preferred height.
            int height = MAX_HEIGHT - insets.top - insets.bottom;
            
            // lastX and nextX are the start and end offsets of the current slot, measured from the
            // leading edge. They advance for hidden children too, so a hidden child still leaves
            // an empty gap.
            int lastX = 0;
            int nextX = 0;
            boolean leftToRight = parent.getComponentOrientation().isLeftToRight();
            
            for (int i = 0; i < count; ++i) {
                Component c = parent.getComponent(i);
                if (i == 0) {
                    // Child 0 spans from 0 to the leftover width; for example, a bar 500 wide with
                    // no insets and later children preferring 100 and 80 gives slots 0-320,
                    // 320-420 and 420-500.
                    nextX = getLeadingWidth(parent);
                }
                else {
                    Dimension dim = c.getPreferredSize();
                    nextX += dim.width;
                }
                
                if (c.isVisible()) {
                    if (leftToRight) {
                        c.setLocation(lastX + insets.left, insets.top);
                    } else {
                        // Right to left, each slot is mirrored from the right edge; the same
                        // example places the children at x = 180, 80 and 0.
                        c.setLocation(container.width - insets.right - nextX, insets.top);
                    }
                
                    c.setSize(nextX - lastX, height);
                }

                lastX = nextX;
            }
        }
        
        /**
         * Width left for child 0: the inner width minus the preferred widths of all other
         * children, visible or not. It is negative when the others need more than the bar has.
         */
        private int getLeadingWidth(Container parent) {
            int count = parent.getComponentCount();
            Insets insets = parent.getInsets();
            Dimension dim = parent.getSize();
            
            int width = dim.width - insets.left - insets.right;
            int otherWidth = 0;
            
            for (int i = 0; i < count; ++i) {
                Component c = parent.getComponent(i);
                if (i != 0) {
                    Dimension d = c.getPreferredSize();
                    otherWidth += d.width;
                }
            }
            return width - otherWidth;
        }

    }
    
    /**
     * Simple layout manager to place components horizontally in a container.
     * All components are arranged to the left of each other using the
     * preferred size of the components. Center alignment of components relative
     * to each other is also possible (no baseline alignment, just center).
     */
    public class HorizontalLayout implements LayoutManager {
    	
    	public static final int NO_SPACING = 0;
    	public static final int SMALL_SPACING = 5;
        public static final int NORMAL_SPACING = 12;
    	
    	/**
    	 * Vertical alignment codes; setVerticalAlignment accepts only these four values.
    	 */
    	public static final int TOP = 0;
        public static final int BOTTOM = 1;
        public static final int CENTER = 2;
        public static final int STRETCH = 3;
        
        /**
         * Defaults used by the shorter constructors: a 12-pixel gap and 12-pixel margins.
         */
        private static final int DEFAULT_HGAP = 12;
        private static final int DEFAULT_HMARGIN = 12;
        private static final int DEFAULT_VMARGIN = 12;
        
        /**
         * Always one of TOP, BOTTOM, CENTER or STRETCH, because it is assigned only through
         * setVerticalAlignment.
         */
        private int myVerticalAlignment;
        private int myHgap;
        private int myHMargin;
        private int myVMargin;
        
        /**
         * Default constructor, center align and normal spacing.
         */
        public HorizontalLayout() {
            this(CENTER, DEFAULT_HGAP, DEFAULT_HMARGIN, DEFAULT_VMARGIN);
        }
        
        /**
         * Constructor taking vertical alignment.
         * 
         * @param verticalAlignment Alignment by TOP, BOTTOM, CENTER or STRETCH
         */
        public HorizontalLayout(int verticalAlignment) {
            this(verticalAlignment, DEFAULT_HGAP, DEFAULT_HMARGIN, DEFAULT_VMARGIN);
        }
        
        /**
         * Receives all parameters needed to create the layout.
         * 
         * @param verticalAlignment Alignment by TOP, BOTTOM, CENTER or STRETCH
         * @param hgap Horizontal gap between components
         * @param hMargin Horizontal margin
         * @param vMargin Vertical margin
         */
        public HorizontalLayout(int verticalAlignment, int hgap, int hMargin, int vMargin) {
            setVerticalAlignment(verticalAlignment);
            myHgap = hgap;
            myHMargin = hMargin;
            myVMargin = vMargin;
        }

        public int getVerticalAlignment() {
            return myVerticalAlignment;
        }
        
        public void setVerticalAlignment(int verticalAlignment) {
            if (verticalAlignment != TOP && 
                verticalAlignment != BOTTOM && 
                verticalAlignment != CENTER &&
                verticalAlignment != STRETCH) 
            {
                throw new IllegalArgumentException("Illegal vertical alignment value: " + verticalAlignment);
            }
            myVerticalAlignment = verticalAlignment;
        }

        public int getHgap() {
            return myHgap;
        }

        /**
         * Gap and margins are not range-checked, and a change takes effect the next time
         * layoutContainer runs.
         */
        public void setHgap(int hgap) {
            myHgap = hgap;
        }
        
        public int getHMargin() {
            return myHMargin;
        }

        public void setHMargin(int margin) {
            myHMargin = margin;
        }

        public int getVMargin() {
            return myVMargin;
        }

        public void setVMargin(int margin) {
            myVMargin = margin;
        }
        
        @Override
        public void addLayoutComponent(String name, Component comp) {   
            // not needed
        }
        
        @Override
        public void removeLayoutComponent(Component comp) {
            // not needed
        }
        
        @Override
        public Dimension preferredLayoutSize(Container parent) {
            // The width sums the visible children's preferred widths with one gap between each
            // pair; the height is the tallest visible child. For example, visible children of
            // 40x16 and 60x20 with gap 5, hMargin 5, vMargin 0 and no insets give 40+5+60+10 = 115
            // by 20.
            Dimension dim = new Dimension(0, 0);
            
            int count = parent.getComponentCount();
            // first suppresses the gap before the first visible child, so hidden children add no
            // gap anywhere.
            boolean first = true;
            for (int i = 0; i < count; i++) {
                Component c = parent.getComponent(i);
                if (c.isVisible()) {
                    Dimension d = c.getPreferredSize();
                    dim.height = Math.max(dim.height,  d.height);
                    if (first) {
                        first = false;
                    } else {
                        dim.width += myHgap;
                    }
                    dim.width += d.width;
                }
            }
            
            Insets insets = parent.getInsets();
            dim.width += insets.left + insets.right + myHMargin * 2;
            dim.height += insets.top + insets.bottom + myVMargin * 2;
            
            return dim;
        }
        
        @Override
        public Dimension minimumLayoutSize(Container parent) {
            return preferredLayoutSize(parent);
        }
        
        @Override
        public void layoutContainer(Container parent) {
            int count = parent.getComponentCount();
            Insets insets = parent.getInsets();
            Dimension dim = parent.getSize();
            // Height available between the vertical insets and margins; every alignment is
            // measured inside it.
            int yalloc = dim.height - (insets.top + insets.bottom + 2 * myVMargin);
            
            boolean isLeftToRight = parent.getComponentOrientation().isLeftToRight();
            
            // x is the leading edge for the next child: the left content edge for left to right,
            // the right content edge for right to left.
            int x = insets.left + myHMargin;
            if (!isLeftToRight) {
                x = dim.width - insets.right - myHMargin;
            }
            for (int i = 0; i < count; i++) {
                Component c = parent.getComponent(i);
                if (c.isVisible()) {
                    Dimension d = c.getPreferredSize();
                    
                    int dy = d.height;
                    int y = insets.top + myVMargin;
                    
                    switch(myVerticalAlignment) {
                    case TOP:
                        break;
                    case BOTTOM:
                        y += yalloc - d.height;
                        break;
                    case CENTER:
                        // Integer division rounds the offset down; for example, yalloc 20 and a
                        // 15-pixel child give a y offset of 2.
                        y += (yalloc - d.height) / 2;
                        break;
                    case STRETCH:
                        // Only STRETCH ignores the preferred height; the width is always the
                        // preferred width, so children keep their width even when the container is
                        // narrower.
                        dy = yalloc;
                        break;
                    // Not reached through this class, since the field only ever holds one of the
                    // four valid codes.
                    default:
                        throw new RuntimeException("Invalid myVerticalAlignment value");
                    }
                    
                    if (!isLeftToRight) {
                        // Right to left, x is first moved back by the child's width so that the
                        // child ends at the current edge.
                        x -= d.width;
                    }
                    
                    c.setLocation(x, y);
                    c.setSize(new Dimension(d.width, dy));
                    
                    if (isLeftToRight) {
                        x += d.width + myHgap;
                    } else {
                        x -= myHgap;
                    }
                }
            }
        }
        
        @Override
        public String toString() {
            String str = "";
            String align;
            switch(myVerticalAlignment) {
            case TOP:
                align = "top";
                break;
            case BOTTOM:
                align = "bottom";
                break;
            case CENTER:
                align = "center";
                break;
            case STRETCH:
                align = "stretch";
                break;
            default:
                align = str + "INVALID(" + myVerticalAlignment + ")";
                break;
            }
            return getClass().getName() + " [ hgap=" + myHgap + ", hMargin=" + myHMargin + ", vMargin=" + myVMargin + ", align=" + align + " ]";
        }
    }
}

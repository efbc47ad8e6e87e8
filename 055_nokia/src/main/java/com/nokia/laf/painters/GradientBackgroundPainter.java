/*
 * Paints the backgrounds of Swing components in one of three ways: a cached vertical gradient
 * spread over an ancestor, a solid fill topped by a header gradient, or a plain fill with the
 * component's own colour when no ancestor qualifies. paintBackground walks up from the component
 * to a background-providing ancestor chosen by depth. It then finds the root pane, decides whether
 * it sits in a dialog or a standalone tabbed pane, and picks the gradient from that. Every image
 * is drawn offset by the component's position inside the provider, so neighbouring components
 * painted separately line up as one continuous background. Root panes and gradient images are
 * cached in client properties and a static map, and two hierarchy listeners drop those entries
 * when a component stops being displayable.
 */
package com.nokia.laf.painters;

import com.jalsalor.laf.borders.BackgroundBorder;
import com.nokia.laf.util.NetUtils;
import com.nokia.widgets.util.ClientPropertyUtil;
import com.nokia.widgets.util.ImageUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.image.BufferedImage;
import java.lang.ref.SoftReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.JWindow;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * This class paints the gradient and white noise backgrounds for the
 * components, which have such a background.
 */
public class GradientBackgroundPainter {
    /**
     * The UIManager lookups in these initializers run once, when the class loads. HEADER_TOP_COLOR
     * must stay declared above the header image fields, because static initializers run in textual
     * order and the header builders read it.
     */
    private static final Color[] LIGHT_PANEL_BACKGOUND = (Color[])UIManager.get("HeaderBorder.panelBackground");
    private static final java.lang.String ROOT_PANE_KEY = "OrangeTouch.rootPane";
    private static final Color HEADER_TOP_COLOR = UIManager.getColor("Panel.headerTopColor");
    private static final Color[] PRODUCT_BANNER_BACKGOUND = (Color[])UIManager.get("Dialog.productBannerBackground");
    private static final Color[] TABBEDPANE_DIALOG_BACKGROUND = (Color[])UIManager.get("TabbedPane.dialogBackground");
    private static Color[] DIALOG_BACKGROUND_GRADIENT = (Color[])UIManager.get("OptionPane.backgroundGradient");
    
    private static HierarchyListener theHierarchyListener;
    private static HierarchyListener theRootListener;
    /**
     * Gradient images keyed by provider and colour array. Soft references let memory pressure
     * reclaim an image, in which case paintBackgroundGradient rebuilds it on the next paint.
     */
    private static Map<ImageCacheKey, SoftReference<Image>> theBackgroundImages = 
         new HashMap<ImageCacheKey, SoftReference<Image>>();
    /**
     * Header strips are built once with heights 190, 216 and 24; the paint methods use each
     * image's height as the height of the header band.
     */
    private static Image theHeaderGradient = createHeaderImage(190);
    private static Image theTabbedPaneHeaderGradient = createTabbedPaneHeaderImage(216);
    private static Image theTabbedPaneDialogHeaderGradient = 
        createTabbedPaneDialogHeaderImage(24);
    /**
     * Shared noise tile, 300x200 at first; paintWhiteNoise replaces it with a larger one when the
     * painted bounds exceed it.
     */
    private static Image theWhiteNoiseImage = ImageUtils.createWhiteNoiseImage(300, 200);
    
    static {
        // Attached by getAndCacheRootPane. Once the component stops being displayable, its cached
        // root pane is cleared and the listener detaches itself, so the next getAndCacheRootPane
        // call looks the root pane up again and registers the listener again.
        theHierarchyListener = new HierarchyListener() {
            public void hierarchyChanged(HierarchyEvent e) {
                long changeFlags = e.getChangeFlags();
                if ((changeFlags & HierarchyEvent.DISPLAYABILITY_CHANGED) != 0) {
                    Component comp = e.getComponent();
                    
                    if (!comp.isDisplayable()) {
                        if (comp instanceof JComponent) {
                            JComponent jComp = (JComponent)comp;
                            jComp.putClientProperty(ROOT_PANE_KEY, null);
                            comp.removeHierarchyListener(this);
                        }
                    }
                }
            }
        };
        
        // Attached to background providers by createImage. When the provider loses displayability,
        // the listener clears both cached properties, detaches itself and drops the provider's
        // gradient image from the static cache.
        theRootListener = new HierarchyListener() {
            public void hierarchyChanged(HierarchyEvent e) {
                long changeFlags = e.getChangeFlags();
                if ((changeFlags & HierarchyEvent.DISPLAYABILITY_CHANGED) != 0) {
                    Component comp = e.getComponent();
                    
                    if (!comp.isDisplayable()) {
                        if (comp instanceof JComponent) {
                            JComponent jComp = (JComponent)comp;
                            jComp.putClientProperty(ROOT_PANE_KEY, null);
                            jComp.putClientProperty("OrangeTouch.isInLightContainer", null);
                            comp.removeHierarchyListener(this);
                            removeFromImageCache(comp);
                        }
                    }
                }
            }
        };   
    }
    
    
    private static void removeFromImageCache(Component comp) {
        // Returns right after the first removal, so iteration never continues over the key set it
        // has just modified; at most one entry is dropped per call.
        for (ImageCacheKey key : theBackgroundImages.keySet()) {
            if (key.getRoot() == comp) {
                theBackgroundImages.remove(key);
                return;
            }
        }
    }
    
    /**
     * depth chooses which background-providing ancestor is used: 0 is the nearest one, and the
     * component itself counts; 1 is the next one up, and so on.
     */
    public static void paintBackground(Component comp, Graphics2D g, Shape shape, int depth) {
        Component backgroundProvider = getBackgroundProvider(comp, depth);
        if (backgroundProvider != null) {
            JRootPane rootPane = getAndCacheRootPane(comp);
            boolean inStandaloneTabbedPane = isInStandaloneTabbedPane(backgroundProvider);
            // A popup menu counts as being in a dialog even without a dialog root pane, so it gets
            // a gradient; the solid-header branch below also excludes it explicitly.
            boolean isInDialog = isInDialog(rootPane) || backgroundProvider instanceof JPopupMenu;
            Color[] gradient = getBackgroundGradient(comp, backgroundProvider, isInDialog, inStandaloneTabbedPane);

            // The swap happens after the gradient is chosen, so that choice still sees the root
            // pane; only the drawing offsets and the image cache key use the content pane.
            if (isInDialog && backgroundProvider instanceof JRootPane) {
                /* In a dialog the content pane provides the background. */
                backgroundProvider = ((JRootPane)backgroundProvider).getContentPane();
            }
            
            Rectangle bounds = shape.getBounds();
            // A non-null gradient means a dark root pane, a light panel or a dialog. Everything
            // else, apart from popup menus, gets the solid fill with a header.
            if (gradient != null) {
                paintBackgroundGradient(g, comp, gradient, backgroundProvider, shape, bounds);                
                if (isInDialog && inStandaloneTabbedPane) {
                    paintDialogTabbedPaneHeaderGradient(g, comp, backgroundProvider, shape, bounds);
                }
            } else if (!(backgroundProvider instanceof JPopupMenu)) {
                paintHeaderGradientAndSolidBackground(g, comp, backgroundProvider, 
                                                      shape, bounds);
            }

            
            // Noise is drawn last, on top of whichever background was painted.
            if (isWhiteNoisePainted(comp, rootPane, isInDialog, inStandaloneTabbedPane)) {
                paintWhiteNoise(g, bounds);
            }
        } else {
            // No provider was found, for instance because the walk reached a CellRendererPane, so
            // the component's own background colour is used.
            g.setColor(comp.getBackground());
            g.fillRect(0, 0, comp.getWidth() - 1, comp.getHeight() - 1);
        }
    }
    
    
    /**
     * A root pane counts as being in a dialog when its parent is either an AWT Dialog or a
     * JWindow.
     */
    private static boolean isInDialog(JRootPane rootPane) {
        if (rootPane != null && (rootPane.getParent() instanceof Dialog || 
                rootPane.getParent() instanceof JWindow)) { 
            return true;
        }
        return false;
    }


    /**
     * This method also adds a client property to the component (which 
     * parameter root is). This is not very clean but it simplifies caching 
     * the root panes for the components so that way the hierarchy listener
     * in this class can work correctly.
     * 
     * @param root the root, which root pane should be searched.
     * @return corresponding root pane
     */
    private static JRootPane getAndCacheRootPane(Component root) {
        if (root instanceof JComponent) {
            JComponent jComp = (JComponent)root;
            
            // A cached root pane is returned without walking the hierarchy; theHierarchyListener
            // clears it once the component is no longer displayable.
            Object property = jComp.getClientProperty(ROOT_PANE_KEY);
            if (property != null) {
                return (JRootPane)property;
            } else {
                JRootPane rootPane = getRootPane(root);
                
                // Nothing is cached while no root pane exists, so the lookup repeats on each paint
                // until the component is placed inside one.
                if (rootPane != null) {
                    jComp.addHierarchyListener(theHierarchyListener);
                    jComp.putClientProperty(ROOT_PANE_KEY, rootPane);
                }
                
                return rootPane;
            }
        } else {
            // Components that are not JComponents carry no client properties, so their root pane
            // is looked up on every call.
            return SwingUtilities.getRootPane(root);
        }
    }
    
    
    /**
     * Returns the root pane for this component. If this component is
     * already root pane itself, then it is also returned. A root pane cached
     * in the client properties of the component or its parents is preferred.
     * 
     * @param c the component, which root pane should be returned.
     * @return root pane of the first parameter component or 
     *         <code>null</code> if it isn't found.
     */ 
    private static JRootPane getRootPane(Component c) {
        Component root = c;
        // A root pane container answers directly. Otherwise the walk stops at the first ancestor
        // holding a cached root pane or at the first JRootPane, and it yields null if neither
        // appears.
        if (root instanceof RootPaneContainer) {
            return ((RootPaneContainer)root).getRootPane();
        } else {
            while (root != null) {
                if (root instanceof JComponent) {
                    Object property = ((JComponent)root).getClientProperty(
                                                            ROOT_PANE_KEY);
                    if (property != null) {
                        return (JRootPane)property;
                    }
                }
                
    
                if (root instanceof JRootPane) {
                    return (JRootPane)root;
                } 
               
                root = root.getParent();
            }
        }
    
        return null;
    }
    
    
    private static Color[] getBackgroundGradient(Component comp, 
            Component root, boolean inDialog, boolean inStandaloneTab) {
        Color[] gradient = null;

        // Checks run in priority order: a dark root pane wins over a light panel, which wins over
        // the dialog gradients. A null result tells paintBackground to use the solid fill with a
        // header.
        if (isDarkRootPane(root)) {
            gradient = PRODUCT_BANNER_BACKGOUND;
        } else if (isLightPanel(root)) {
            // Marks the painted component as sitting in a light container; theRootListener clears
            // this property on the component it is attached to.
            if (comp instanceof JComponent) {
                ((JComponent)comp).putClientProperty(
                        "OrangeTouch.isInLightContainer", Boolean.TRUE);
            }
            gradient = LIGHT_PANEL_BACKGOUND;
        } else if (inDialog) {
            gradient = inStandaloneTab ? TABBEDPANE_DIALOG_BACKGROUND : DIALOG_BACKGROUND_GRADIENT;
        } 
        return gradient;
    }
    
    
    /**
     * Check if the white noise background needs to be painted.
     * 
     * @param c the component, which white noise needs to be painted.
     * @param root root pane of the component.
     * @param isInDialog parameter indicating whether the component is situated
     *            in a dialog.
     * @param inStandaloneTab parameter indicating whether the component is
     *            situated in a standalone tab which is situated in a dialog.
     * @return <code>true</code> if white noise needs to be painted to the
     *         component or <code>false</code> if not.
     */
    private static boolean isWhiteNoisePainted(Component c, Component root,
            boolean isInDialog, boolean inStandaloneTab) {
        boolean isTableViewport = c instanceof JViewport && 
                                  ((JViewport)c).getView() instanceof JTable;
        // A scroll pane whose bottom inset is over 8 pixels, for example 10, counts as bordered
        // and suppresses the noise.
        boolean isInScrollWithBorder = root instanceof JScrollPane && 
                    ((JScrollPane)root).getInsets().bottom > 8;  
        if (isInDialog && !isInScrollWithBorder && 
                !(root instanceof JPopupMenu) && !inStandaloneTab && 
                !isTableViewport && !(c instanceof JTable)) {
            return true;
        }
        return false;
    }
    
    
    private static boolean isStandaloneTab(Component comp) {
        // An unset standalone property defaults to true, so any tabbed pane counts unless the
        // property is explicitly false.
        if (comp instanceof JTabbedPane && ClientPropertyUtil.booleanValue(
                            (JComponent)comp, "OrangeTouch.isStandalone", true)) {
            return true;
        }
        return false;
    }
    
    
    private static boolean isInStandaloneTabbedPane(Component comp) {
        // A null parent does no harm, because isStandaloneTab fails its instanceof test first.
        return isStandaloneTab(comp) || isStandaloneTab(comp.getParent());
    }
    
    
    private static boolean isDarkRootPane(Component root) {
        // A root pane with a menu bar, or one flagged with the useRibbonBackground property, gets
        // the product banner gradient.
        if (root instanceof JRootPane && (((JRootPane)root).getJMenuBar() != null 
             || ClientPropertyUtil.booleanValue((JComponent)root, "OrangeTouch.useRibbonBackground"))) {
            return true;
        }
        return false;
    }
    
    
    private static void paintDialogTabbedPaneHeaderGradient(Graphics2D g, Component comp, 
            Component backgroundProvider, Shape shape, Rectangle bounds) {
        Object oldAa = NetUtils.antiAliasingOn(g);
        // The component's top-left corner in provider coordinates tells whether it reaches into
        // the 24-pixel header band. For example, a component at y=30 is skipped and one at y=10 is
        // drawn over.
        Point positionInRoot = SwingUtilities.convertPoint(comp, bounds.x, 
                bounds.y, backgroundProvider);                
        Shape oldClip = g.getClip();
        int headerHeight = theTabbedPaneDialogHeaderGradient.getHeight(null);
        if (positionInRoot.y < headerHeight) {
            Rectangle headerRect = new Rectangle(0, 0, backgroundProvider.getWidth(), headerHeight);
            Rectangle clipped = SwingUtilities.convertRectangle(backgroundProvider, headerRect, comp);
            // Clipping to the band, converted into component coordinates, stops the header image
            // from painting below its own height.
            g.clipRect(clipped.x, clipped.y, (int)clipped.getWidth(), (int)clipped.getHeight());
            ImageUtils.drawImageToShape(g, theTabbedPaneDialogHeaderGradient, shape, 
                                   positionInRoot);
            g.setClip(oldClip);
        }
        /* drawImage may have changed clip and affect the other objects'
         * painting. */
        g.setClip(oldClip);
        NetUtils.setAntialiasing(g, oldAa);
    }

    
    private static void paintHeaderGradientAndSolidBackground(Graphics2D g, 
            Component comp, Component backgroundProvider, Shape shape, Rectangle bounds) {
        Color oldColor = g.getColor();
        /* Fill the shape with a solid background. */
        g.setColor(UIManager.getColor("Frame.background"));
        Object oldAa = NetUtils.antiAliasingOn(g);
        g.fill(shape);
                            
        /* Header gradient needs to be moved according to the
         * location of the component. */
        Point positionInRoot = SwingUtilities.convertPoint(comp, bounds.x, 
                bounds.y, backgroundProvider);                
        Shape oldClip = g.getClip();
        boolean paintHeader = isHeaderGradientPainted(backgroundProvider);
        // Tabbed pane providers use the 216-pixel header image; all other providers use the
        // 190-pixel one.
        Image header = backgroundProvider instanceof JTabbedPane ? 
                theTabbedPaneHeaderGradient : theHeaderGradient;
        int headerHeight = header.getHeight(null);
        // Only components whose top lies within the provider's header band get the header. With
        // the 190-pixel header, a component at y=150 in its provider is drawn over and one at
        // y=200 is not.
        if (positionInRoot.y < headerHeight && paintHeader) {
                            
            Rectangle headerRect = new Rectangle(0, 0, backgroundProvider.getWidth(), 
                    headerHeight);
            Rectangle cliped = SwingUtilities.convertRectangle(backgroundProvider, 
                    headerRect, comp);
            g.clipRect(cliped.x, cliped.y, (int)cliped.getWidth(), (int)cliped.getHeight());
            ImageUtils.drawImageToShape(g, header, shape, positionInRoot);
            g.setClip(oldClip);
        }
        /* drawImage may have changed clip and affect the other objects'
         * painting. */
        g.setClip(oldClip);
        NetUtils.setAntialiasing(g, oldAa);
        g.setColor(oldColor);
    }
    
    
    private static boolean isHeaderGradientPainted(Component backgroundProvider) {

        // A scroll pane with the header property set to false is excluded. Any other scroll pane
        // qualifies only when it shows a JPanel, while every other non-null provider qualifies.
        if (backgroundProvider instanceof JScrollPane && Boolean.FALSE.equals(
                ((JComponent)backgroundProvider).getClientProperty(
                        "OrangeTouch.headerGradientPainted"))) {
            return false;
        }

        if (backgroundProvider != null && (!(backgroundProvider instanceof JScrollPane) 
              || ((JScrollPane)backgroundProvider).getViewport().getView() instanceof JPanel)) {
            return true;
        }
        
        return false;
    }

        
    private static void paintBackgroundGradient(Graphics2D g, 
            Component c, Color[] gradient, Component root, Shape shape, Rectangle bounds) {
        // The key compares colour arrays by content and the provider by equals, so equal colour
        // arrays from different lookups share one image.
        SoftReference<Image> refToImage = theBackgroundImages.get(new ImageCacheKey(root, gradient));
        Image image = null;
        if (refToImage != null) {
            image = refToImage.get();
        }
        // The gradient spans the full height of the provider, so a cached image is rebuilt
        // whenever that height changes. For example, a cached 400-pixel image for a provider
        // resized to 450 is flushed and replaced.
        if (image == null || root.getHeight() != image.getHeight(null)) {
            if (image != null) { // Flush old image
                image.flush();
            }
            image = createImage(root, gradient);
        }
        
        // Offsetting by the component's position in the provider makes the slice drawn here
        // continue the gradient painted for its sibling components.
        Point converted = SwingUtilities.convertPoint(c, bounds.x, bounds.y, 
                root);
        ImageUtils.drawImageToShape(g, image, shape, converted);
    }

    
    private static void paintWhiteNoise(Graphics2D g, Rectangle bounds) {
        int width = (int)bounds.getWidth();
        int height = (int)bounds.getHeight();
        // The tile only grows. For example, bounds of 400x150 against the 300x200 tile create a
        // 500x250 tile, which later smaller bounds reuse.
        if (width > theWhiteNoiseImage.getWidth(null) || height > 
                theWhiteNoiseImage.getHeight(null)) {
            theWhiteNoiseImage.flush();
            theWhiteNoiseImage = 
                ImageUtils.createWhiteNoiseImage(width + 100, height + 100);
        }
        // The tile is drawn at the graphics origin, not at bounds.x and bounds.y.
        g.drawImage(theWhiteNoiseImage, 0, 0, null);
    }
    
    
    /**
     * Check if the component should have vertical gradient background.
     * Backgrounds are painted for JPanels, which floating property is true
     * or which border is header border.
     * 
     * @param component whose background panel should be checked.
     * @return true if background of the component should be painted and 
     *         otherwise false.
     */
    private static boolean isBackgroundRootPanel(Component component) {
        if (!(component instanceof JPanel)) {
            return false;
        }
        
        JPanel panel = (JPanel)component;
        // Either the floating-pane property or a BackgroundBorder makes a panel a provider. Only
        // the border makes it a light panel in isLightPanel, so a floating panel without one falls
        // through to the dialog gradients or the solid-header path.
        if (ClientPropertyUtil.booleanValue(panel, "OrangeTouch.floatingPane")
                || panel.getBorder() instanceof BackgroundBorder) {
            return true;
        }
        
        return false;
    }
    

    private static boolean isLightPanel(Component component) {
        if (!(component instanceof JPanel)) {
            return false;
        }
        
        JPanel panel = (JPanel)component;
        
        return panel.getBorder() instanceof BackgroundBorder;
    }
    
    
    /**
     * Builds a one-pixel-wide gradient as tall as the provider and stores it under the same key
     * that paintBackgroundGradient looks up. The root listener registered first removes that entry
     * once the provider stops being displayable.
     */
    private static  Image createImage(Component backgroundProvider, Color[] colors) {
        // This listener removes the image from the cache when the provider
        // is removed from the hierarchy.
        backgroundProvider.addHierarchyListener(theRootListener);
        BufferedImage image = ImageUtils.createVerticalGradientImage(1, 
                backgroundProvider.getHeight(), colors);
        theBackgroundImages.put(new ImageCacheKey(backgroundProvider, colors), 
                new SoftReference<Image>(image));
        return image;
    }
    
    
    private static Image createTabbedPaneDialogHeaderImage(int height) {
        return ImageUtils.createVerticalGradientImage(1, height, 
                (Color[])UIManager.get("TabbedPane.dialogHeader"));
    }
    
    
    private static Image createHeaderImage(int height) {
        BufferedImage image = ImageUtils.createCompatibleOpaqueImage(1, height);
        Graphics2D g2d = image.createGraphics();
        
        g2d.setColor(HEADER_TOP_COLOR);
        g2d.fillRect(0, 0, image.getWidth(), 2);
    
        // For height 190 the upper part is 63 rows: rows 0 and 1 are solid, the first gradient
        // covers rows 2 to 62, and the second covers rows 63 to 189.
        int whiteAreaHeight = height / 3;
        Color[] colors = (Color[])UIManager.get("Panel.headerGradient");
        g2d.setPaint(new GradientPaint(0, 2, HEADER_TOP_COLOR, 0, 
                whiteAreaHeight - 2, colors[0]));
        g2d.fillRect(0, 2, image.getWidth(), whiteAreaHeight - 2);
    
        g2d.setPaint(new GradientPaint(0, whiteAreaHeight, colors[0], 0, 
                height, colors[1]));
        g2d.fillRect(0, whiteAreaHeight, image.getWidth(), height);
    
        g2d.dispose();
        
        return image;
    }
    
    
    private static Image createTabbedPaneHeaderImage(int height) {
        Color[] colors = (Color[])UIManager.get("Panel.headerGradient");
        BufferedImage image = ImageUtils.createCompatibleOpaqueImage(1, height);
        Graphics2D g2d = image.createGraphics();
        
        /* Height of the upper area before the lower gradient begins. */
        int whiteAreaHeight = 7 + 1 + 56 + 1 + 22 + 2;
        
        // The top 26 rows are solid. A gradient to the first header colour runs down to row 89,
        // the value of whiteAreaHeight, and the second gradient fills from there to the bottom.
        g2d.setColor(HEADER_TOP_COLOR);
        g2d.fillRect(0, 0, image.getWidth(), 26);
        
        g2d.setPaint(new GradientPaint(0, 26, 
                HEADER_TOP_COLOR, 0, whiteAreaHeight, colors[0]));
        g2d.fillRect(0, 26, image.getWidth(), whiteAreaHeight);
        
        g2d.setPaint(new GradientPaint(0, whiteAreaHeight, colors[0], 0, 
                height, colors[1]));
        
        g2d.fillRect(0, whiteAreaHeight, 1, height);
        
        g2d.dispose();
        return image;
    }
    
    
    /**
     * Root pane containers answer with their root pane whatever the depth. Otherwise ancestors are
     * walked, starting with the container itself, and providers are counted; the first provider
     * met once the count has reached depth is returned. For example, with depth 1, a panel inside
     * a JScrollPane inside a JRootPane skips the scroll pane as provider 0 and returns the root
     * pane. Reaching a CellRendererPane ends the search with null, so renderer components fall
     * back to their own background.
     */
    private static Component getBackgroundProvider(Component container, int depth) {
        Component backgroundProvider = null;
        if (container instanceof RootPaneContainer) {
            backgroundProvider = ((RootPaneContainer)container).getRootPane();
        } else {
            Component c = container;
            int tmpDepth = 0;
            while (c != null) {
                if (c instanceof CellRendererPane) {
                    break;
                }
                
                if (isBackgroundProvider(c)) {
                    if (tmpDepth >= depth) {
                        backgroundProvider = c;
                        break;
                    } 
                    
                    tmpDepth++;
                }
                c = c.getParent();
            }
        }
        
        return backgroundProvider;
    }
    
    
    private static boolean isBackgroundProvider(Component container) {
        // A scroll pane drops out as a provider only when its header property is explicitly false;
        // an unset property keeps it in.
        return container instanceof JRootPane || 
            (container instanceof JScrollPane && 
                    !Boolean.FALSE.equals(((JScrollPane)container).getClientProperty(
                            "OrangeTouch.headerGradientPainted")))
                || isInStandaloneTabbedPane(container)
                || container instanceof JOptionPane
                || container instanceof JPopupMenu
                || isBackgroundRootPanel(container);
    }
    
    
    /**
     * Cache key for gradient images. It holds the provider strongly, so an entry stays in the map
     * until theRootListener removes it.
     */
    private static class ImageCacheKey {
        private Component myRoot;
        private Color[] myColors;
        
        public ImageCacheKey(Component root, Color[] colors) {
            myRoot = root;
            myColors = colors;
        }
        
        public Component getRoot() {
            return myRoot;
        }
        
        /**
         * Hash and equality both use the colour array contents and the provider, which keeps the
         * two consistent.
         */
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + Arrays.hashCode(myColors);
            result = prime * result + ((myRoot == null) ? 0 : myRoot.hashCode());
            return result;
        }
        
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            // Requires an exact class match, so a subclass key never equals a plain one.
            if (getClass() != obj.getClass())
                return false;
            ImageCacheKey other = (ImageCacheKey)obj;
            if (!Arrays.equals(myColors, other.myColors))
                return false;
            if (myRoot == null) {
                if (other.myRoot != null)
                    return false;
            } else if (!myRoot.equals(other.myRoot))
                return false;
            return true;
        }
    };
    
}

/*
 * Supplies the scroll-pane look for this look and feel on top of the Metal delegate: it switches
 * the pane to the small size variant, swaps in its own layout, empties the viewport border when
 * the pane sits in a tabbed pane, and paints a gradient background before the normal painting. One
 * property-change handler per delegate, cached in myBorderHandler, reacts to viewport-border,
 * footer and ancestor changes. installListeners and uninstallListeners both use that cached
 * instance, so the handler must come from getBorderHandler for removal to work.
 */
package com.nokia.laf;

import com.nokia.em.poseidon.widgets.nlaf.NetScrollPaneLayout;
import com.nokia.laf.util.GradientUtil;
import com.nokia.laf.util.NetUtils;
import com.nokia.widgets.Footer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Shape;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.border.Border;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.metal.MetalScrollPaneUI;

public class NetScrollPaneUI extends MetalScrollPaneUI {
	/**
	 * Created lazily by getBorderHandler and reused, so the listener added at install is the one
	 * removed at uninstall.
	 */
	protected PropertyChangeListener myBorderHandler;

	public static ComponentUI createUI(JComponent c) {
		return new NetScrollPaneUI();
	}

	@Override
	protected void installDefaults(JScrollPane scrollpane) {
		super.installDefaults(scrollpane);
		scrollpane.putClientProperty("JComponent.sizeVariant", "small");
		// The parent is checked only at install time; panes added to a tabbed pane later are
		// handled by the ancestor branch of BorderHandler.
		if (scrollpane.getParent() instanceof JTabbedPane) {
			scrollpane.putClientProperty("contentBorderPainted", Boolean.FALSE);
		}
		// Only a missing layout or one set by the look and feel is replaced, so a layout the
		// application set itself is kept.
		if (scrollpane.getLayout() == null
				|| scrollpane.getLayout() instanceof UIResource) {
			scrollpane.setLayout(new NetScrollPaneLayout());
		}

		removeViewportBorderWhenInTabbedPane(scrollpane);
	}

	/**
	 * Shared by installDefaults and the ancestor-change handler, so it must tolerate being called
	 * again on the same pane.
	 */
	private void removeViewportBorderWhenInTabbedPane(JScrollPane scrollpane){
	   Container parent = scrollpane.getParent();
       Border viewportBorder = scrollpane.getViewportBorder();
            // Replace the viewport border with an empty one when the scroll
            // pane sits directly in a tabbed pane
       if (parent instanceof JTabbedPane && NetUtils.lookAndFeelCanReplace(viewportBorder)){
         scrollpane.setViewportBorder(
                 new BorderUIResource.EmptyBorderUIResource(0, 0, 0, 0));
       }
	}

	@Override
	protected void uninstallDefaults(JScrollPane scrollpane) {
		super.uninstallDefaults(scrollpane);
		// Lets the custom layout release its own defaults; any other layout is left alone.
		if (scrollpane.getLayout() instanceof NetScrollPaneLayout) {
			(((NetScrollPaneLayout) scrollpane.getLayout())).uninstallDefaults();
		}
		// Clears the flag that installDefaults may have set for panes inside a tabbed pane.
		scrollpane.putClientProperty("contentBorderPainted", null);
	}
	
	public void installListeners(JScrollPane scrollpane) {
    	super.installListeners(scrollpane);
    	scrollpane.addPropertyChangeListener(getBorderHandler(scrollpane));
    }

    public void uninstallListeners(JScrollPane scrollpane) {
            super.uninstallListeners(scrollpane);
        	scrollpane.removePropertyChangeListener(this.myBorderHandler);
    }

	@Override
	public void update(Graphics g, JComponent c) {
		// A non-opaque pane skips both background passes and is only painted by paint.
		if (c.isOpaque()) {
			GradientUtil.paintBackground(c, g, 1);
			Component view = scrollpane.getViewport().getView();
			Insets insets = c.getInsets();
			// The second pass draws an outlined gradient only for panel or button views; e.g. a
			// 200x100 pane with bottom inset 2 passes 2, 1, 196 and 99 to getOutline.
			if (view instanceof JPanel || view instanceof AbstractButton) {
				Shape shape = NetUtils.getOutline(c,
						2,
						1, c.getWidth() - 4, c.getHeight()
								- insets.bottom + 1);
				GradientUtil
						.paintBackground(scrollpane, g, shape);
			}
		}
		paint(g, c);
	}


	/**
     * Returns the border handler, creating it on first use. The handler
     * revalidates and repaints the scroll bars when the viewport border
     * changes.
     */
    protected PropertyChangeListener getBorderHandler(final JScrollPane scrollpane) {
    	// The scroll pane argument is not used; the handler reads the delegate's own scrollpane
    	// field.
    	if (this.myBorderHandler == null) {
    		this.myBorderHandler = createBorderHandler();
    	}
    	return this.myBorderHandler;
	}

    protected PropertyChangeListener createBorderHandler() {
    	return new BorderHandler();
	}

    /**
     * Inner class, so it acts on the scrollpane of the delegate that created it.
     */
    protected class BorderHandler implements PropertyChangeListener {
		public void propertyChange(PropertyChangeEvent e) {
			// Repainting and revalidating both scroll bars lets them re-layout against the new
			// viewport border.
			if ("viewportBorder".equals(e.getPropertyName())
					&& scrollpane != null) {
				if (scrollpane.getVerticalScrollBar() != null) {
					scrollpane.getVerticalScrollBar().repaint();
					scrollpane.getVerticalScrollBar().revalidate();
				}
				if (scrollpane.getHorizontalScrollBar() != null) {
					scrollpane.getHorizontalScrollBar().repaint();
					scrollpane.getHorizontalScrollBar().revalidate();
				}
			}
			// The old footer is removed before the new one is added, so swapping footers leaves at
			// most the new one in the pane.
			if ("OceanTouch.footerComponent".equals(e.getPropertyName())) {
				Footer targetFooter = (Footer)e.getNewValue(); 
				Footer originalFooter = (Footer)e.getOldValue();
		        if (originalFooter != null) {
		        	scrollpane.remove(originalFooter);
		        }
		        if (targetFooter != null) {
		        	scrollpane.add(targetFooter);
		        }
			    scrollpane.revalidate();
			    scrollpane.repaint();
		     }
			
            // Runs only when the reported ancestor is the pane's direct parent, i.e. the pane
            // itself was placed in a container, so installDefaults' parent checks are redone now
            // that a parent exists.
            if (scrollpane != null
                    && "ancestor".equals(e.getPropertyName())
                            && (e.getNewValue() == scrollpane.getParent())) {
                if ("ancestor".equals(e.getPropertyName())) {
                    setFloatingPaneContainer(scrollpane);
                }
                removeViewportBorderWhenInTabbedPane(scrollpane);
            }
			
		}
	}

	/**
	 * Walks up from the pane: on reaching a JSplitPane it marks the container just below it as a
	 * floating pane if that is a JPanel; e.g. pane in panel in split pane marks that panel, while
	 * a pane directly in a split pane marks nothing.
	 */
	private void setFloatingPaneContainer(Component scrollpane) {
	       Container prevComp = null;
	       Container parent = scrollpane.getParent();
            while (parent != null) {
                if (parent instanceof JSplitPane) {
                  if (prevComp instanceof JPanel) {
                    ((JPanel) prevComp).putClientProperty("OrangeTouch.floatingPane",
						                              Boolean.TRUE);
                  }
                  return;
                }
                // A tabbed pane or another scroll pane between this pane and a split pane stops
                // the search, so nothing is marked.
                if (parent instanceof JTabbedPane || parent instanceof JScrollPane) {
                  return;
                }
                
                prevComp = parent;
                parent = parent.getParent();
            }
    }
	    
}

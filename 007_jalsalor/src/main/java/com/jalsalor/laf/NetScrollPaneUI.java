package com.jalsalor.laf;

import com.nokia.em.poseidon.widgets.nlaf.NetScrollPaneLayout;

import java.awt.LayoutManager;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.metal.MetalScrollPaneUI;

//-----------------------------------------------------------------------------    
/**
 * The Look-and-Feel UI delegate for a scroll pane.
 */
public class NetScrollPaneUI extends MetalScrollPaneUI
{
    /** The property change listener.   */
    protected PropertyChangeListener myBorderHandler;    


    /**
     * Creates a new UI delegate for the given component.
     * @param c  the component the delegate is created for
     * @return   a new UI delegate
     */
    public static ComponentUI createUI(final JComponent c)
    {
        // A fresh delegate per component, because the border handler and the layout state are held
        // per instance.
        return new NetScrollPaneUI();
    }


    /** {@inheritDoc} */
    public void installUI(final JComponent c)
    {
        super.installUI(c);
    }


    /**
     * {@inheritDoc}
     * <p/>
     * in addition to calling super, turns off the "contentBorderPainted" client
     * property when the scroll pane sits in a tabbed pane, and installs a
     * {@link NetScrollPaneLayout} unless a custom layout is set.
     */
    protected void installDefaults(final JScrollPane c)
    {
        super.installDefaults(c);
        
        //if container of this scrollpane is Tabbed pane then no need to paint scrollpane border
        if (c.getParent() instanceof JTabbedPane)
        {
            // The parent is checked only once here; a scroll pane added to a tabbed pane later is
            // covered by the BorderHandler.
            c.putClientProperty("contentBorderPainted", Boolean.FALSE);
        }                
        
        // replace a missing or UI-installed layout with NetScrollPaneLayout
        LayoutManager lm = c.getLayout();
        // A layout set by application code is kept; only a null layout or one installed by a UI
        // delegate (a UIResource) is replaced, so switching the look and feel swaps it again.
        if (lm == null || lm instanceof UIResource)
        {
           c.setLayout(new NetScrollPaneLayout());
        }
    }

    /** {@inheritDoc} */
    protected void uninstallDefaults(final JScrollPane c)
    {
        super.uninstallDefaults(c);
        // Clears the property set in installDefaults or by the BorderHandler, so a later look and
        // feel does not inherit the flag.
        scrollpane.putClientProperty("contentBorderPainted", null);
    }


    /**
     * {@inheritDoc}
     * <p/>
     * Install a <code>PropertyChangeListener</code> which turns off the content
     * border when the scrollpane is placed in a tabbed pane.
     */
    public void installListeners(final JScrollPane sc)
    {
        super.installListeners(sc);

        // getBorderHandler returns the same instance on every call, so uninstallListeners can
        // remove exactly the listener added here.
        sc.addPropertyChangeListener(getBorderHandler(sc));
    }


    /**
     * {@inheritDoc}
     * <p/>
     * uninstall the <code>PropertyChangeListener</code> added in
     * {@link #installListeners(javax.swing.JScrollPane)}
     */
    public void uninstallListeners(final JScrollPane sc)
    {
        super.uninstallListeners(sc);
        // The field is removed rather than calling getBorderHandler, which would create a handler
        // if none existed yet.
        sc.removePropertyChangeListener(myBorderHandler);
    }    
    
    /**
     * Returns the border handler, creating it on first use.
     * @param c  the parent scroll pane
     * @return   the border handler
     */
    protected PropertyChangeListener getBorderHandler(final JScrollPane c)
    {
        // Lazy creation; the handler is kept for the lifetime of this delegate and reused on
        // reinstall.
        if (myBorderHandler == null)
        {
            myBorderHandler = createBorderHandler(c);
        }

        return myBorderHandler;
    }
    
    /**
     * creates the border handler.
     *
     * @param c the parent scroll pane.
     * @return the implementation of a {@code PropertyChangeListener}.
     */
    protected PropertyChangeListener createBorderHandler(final JScrollPane c)
    {
        // Subclasses can override this to supply a different listener; the scroll pane argument is
        // not used here.
        return new BorderHandler();
    }    

    /**
     * a {@code PropertyChangeListener} that turns off the content border
     * when the scrollpane is added to a tabbed pane.
     *
     */
    protected class BorderHandler implements PropertyChangeListener
    {

        /**
         * {@inheritDoc}
         * <p/>
         * On an "ancestor" change to the scrollpane's parent, turns off the
         * "contentBorderPainted" client property if that parent is a
         * {@code JTabbedPane}.
         */
        public void propertyChange(final PropertyChangeEvent evt)
        {                                    
            // bail out early when the scrollpane does not exist
            if (scrollpane == null) return;

            // Only "ancestor" events are handled; every other property change falls through
            // untouched.
            if( "ancestor".equals( evt.getPropertyName() ) )
            {
                // The new ancestor must be the direct parent, so a change higher up the hierarchy
                // is ignored.
                if(evt.getNewValue() == scrollpane.getParent() ) //only if JScrollPane's parent matches, then proceed                
                {
                    //if container of this scrollpane is Tabbed pane then no need to paint scrollpane border
                    if (scrollpane.getParent() instanceof JTabbedPane) 
                    {
                        scrollpane.putClientProperty("contentBorderPainted", Boolean.FALSE);                       
                    }                    
                }
                // Once a scroll pane has been placed in a tabbed pane the flag stays FALSE; moving
                // it elsewhere does not restore it.
                return;
            }             
        }    
    }
    
}

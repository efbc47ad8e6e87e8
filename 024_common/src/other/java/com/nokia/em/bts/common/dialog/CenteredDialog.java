/*
 * An MVC view that opens centered over its parent window or over the screen, and is made modal
 * when built. Each constructor passes its arguments to the superclass and then calls
 * configureModal. showCentered works out the position and shows the view. It skips placement once
 * a Point has been given to setLocation, which records that in locationFixed.
 */
package com.nokia.em.bts.common.dialog;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;

import javax.swing.JDialog;
import javax.swing.JFrame;

import com.nokia.em.poseidon.frameworks.mvc.ModelEvent;
import com.nokia.em.poseidon.frameworks.mvc.MvcModel;

public class CenteredDialog extends com.nokia.em.poseidon.frameworks.mvc.swing.BaseSwingView
{

    private static final long serialVersionUID = 1L;

    public CenteredDialog( MvcModel model, JFrame owner )
    {
        super( model, owner );
        configureModal( model );
    }

    public CenteredDialog( MvcModel model, JFrame owner, boolean modal )
    {
        super( model, owner, modal );
        configureModal( model );
    }



    public CenteredDialog( MvcModel model, Frame owner, String title )
    {
        super( model, owner, title );
        configureModal( model );
    }

    public CenteredDialog( MvcModel model, Frame owner, String title, boolean modal )
    {
        super( model, owner, title, modal );
        configureModal( model );
    }

    public CenteredDialog( MvcModel model, Frame owner, String title, boolean modal,
            java.awt.GraphicsConfiguration gc )
    {
        super( model, owner, title, modal, gc );
        configureModal( model );
    }

    public CenteredDialog( MvcModel model, JDialog owner )
    {
        super( model, owner );
        configureModal( model );
    }

    public CenteredDialog( MvcModel model, java.awt.Dialog owner, boolean modal )
    {
        super( model, owner, modal );
        configureModal( model );
    }

    public CenteredDialog( MvcModel model, java.awt.Dialog owner, String title )
    {
        super( model, owner, title );
        configureModal( model );
    }

    public CenteredDialog( MvcModel model, java.awt.Dialog owner, String title, boolean modal )
    {
        super( model, owner, title, modal );
        configureModal( model );
    }

    public CenteredDialog( MvcModel model, java.awt.Dialog owner, String title, boolean modal,
            java.awt.GraphicsConfiguration gc )
    {
        super( model, owner, title, modal, gc );
        configureModal( model );
    }

    /**
     * Shows the dialog centered over its parent, or over the screen when there is
     * no parent or the dialog would be placed off-screen, unless a location was set explicitly.
     */
    public void showCentered()
    {
        if ( !locationFixed )
        {
            Point loc = getLocation();

            Container parent = this.getParent();
            if ( parent != null )
            {
                // Centers within the parent: for a parent at x 100 that is 800 wide and a dialog
                // 300 wide, x is (800 - 300) / 2 + 100 = 350. Integer division drops any half
                // pixel.
                loc.x = ( parent.getWidth() - this.getWidth() ) / 2 + parent.getX();
                loc.y = ( parent.getHeight() - this.getHeight() ) / 2 + parent.getY();
            }
            // Falls back to the screen center when there is no parent or a coordinate is negative,
            // as when the dialog is wider than a parent at the screen's left edge. A 300 by 200
            // dialog on a 1920 by 1080 screen lands at 810, 440.
            if ( parent == null || ( loc.x < 0 || loc.y < 0 ) )
            {
                Toolkit tk = Toolkit.getDefaultToolkit();
                Dimension dim = tk.getScreenSize();
                loc.x = ( dim.width - this.getWidth() ) / 2;
                loc.y = ( dim.height - this.getHeight() ) / 2;
            }

            // Calls the superclass method so this placement does not go through the override below
            // and set locationFixed.
            super.setLocation( loc );
        }
        super.setVisible( true );
    }

    /**
     * Model events are ignored.
     */
    public void onModelChanged( ModelEvent modelEvent, Object source )
    {
    }

    /**
     * Marks the position as fixed, so later showCentered calls leave it where it is; setLocation
     * with two ints does not set the flag.
     */
    @Override
    public void setLocation( Point p )
    {
        setLocation( p.x, p.y );
        locationFixed = true;
    }

    private void configureModal( MvcModel model )
    {
        setModal( true );
    }

    private boolean locationFixed = false;
}

/*
 * A transparent JLabel used as a panel inside the cabinet to hold units and buttons, flagged at
 * construction as an OBTS area, an ALD area or a plain unit area. It places its children through
 * its own EqAreaLayout and relays them out after scaling them. It paints a filled, outlined
 * rectangle clipped to a cornerless shape, then overlays the alarm drawing of each alarmed child
 * on top of all children. accept and getRack let the cabinet visit it and check the visibility of
 * its rack kind.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.geom.Area;

import javax.swing.JLabel;

public class EqArea
    extends JLabel implements Visitable, Rackable, Scalable, Clipable
{
    private static final long serialVersionUID = 1L;
    
    /**
     * Layout helper bound to this area; the placement code calls layoutComponent after changing
     * the children.
     */
    private EqAreaLayout myLayout = new EqAreaLayout( this );
    /**
     * Logical parent given at construction, kept apart from the Swing parent returned by
     * getParent.
     */
    private Container myParent;
    private boolean myObts;
    private boolean myIsALDArea = false; 
    private ModuleCabinet myCabinet;
    /**
     * Graphics copy held only during one paintChildren call, for drawing alarms after the
     * children.
     */
    private Graphics myG;
    
    public EqArea( final ModuleCabinet cab
            , final Container parent 
            , final boolean obts
            , final boolean aldArea )
    {
        setCabinet( cab );
        
        setObts( obts );
        
        myIsALDArea = aldArea;

        setParentObject( parent );

        setOpaque( false );
        
        // Scaling in the constructor runs an initial layout while the area still has no children.
        scale();
    }
    
    public ModuleCabinet getCabinet()
    {
        return myCabinet;
    }
    
    protected void setCabinet( final ModuleCabinet cabinet )
    {
        myCabinet = cabinet;
    }
    
    public boolean isALDArea()
    {
        return myIsALDArea;
    }
    
    public boolean isObts()
    {
        return myObts;
    }
    
    protected void setObts( final boolean obts )
    {
        myObts = obts;
    }
    
    public void layoutComponent()
    {
        myLayout.layout();
    }
    
    @Override
    public void scale()
    {
        scaleChildren();
        
        layoutComponent();
    }
    
    public void scaleChildren()
    {
        for( Component c : getComponents() )
        {
            if( c instanceof Scalable )
            {
                ( ( Scalable ) c ).scale();
            }
        }
    }
    
    @Override
    public void paint( final Graphics g )
    {
        final Area area = getClip();
        
        if( area != null )
        {
          // Make sure to intersect with current clip in graphics context
          area.intersect( new Area( g.getClipBounds() ) );
          
          g.setClip( area );
        }
        
        super.paint( g );
    }
    
    @Override
    protected void paintChildren( final Graphics g )
    {
        // A copy is taken only when some child is alarmed. Alarms are drawn after every child has
        // painted so that later siblings cannot cover them, and the copy is then disposed and
        // cleared.
        if( isChildrenPostPaintNeeded() ) 
        {
            myG = g.create();
        }
        
        super.paintChildren( g );
        
        if( myG != null )
        {
            postPaintChildren( myG );

            myG.dispose();
            
            myG = null;
        }
    }

    protected void postPaintChildren( final Graphics g )
    {
        for( final Component c : getComponents() )
        {
            if( c instanceof Alarmable )
            {
                final Alarmable alarmable = ( Alarmable )c;
                
                if( alarmable.isAlarmed() )
                {
                    // Translating to the child's origin lets it draw its alarm in its own
                    // coordinates; the reverse translate restores the origin for the next child.
                    g.translate( c.getX(), c.getY() );
                    
                    alarmable.paintAlarm( g );
                    
                    g.translate( -c.getX(), -c.getY() );
                }
            }
        }
    }
    
    protected boolean isChildrenPostPaintNeeded()
    {
        for( final Component c : getComponents() )
        {
            if( c instanceof Alarmable )
            {
                final Alarmable alarmable = ( Alarmable )c;
                
                if( alarmable.isAlarmed() )
                {
                    return true;
                }
            }
        }
        
        return false;
    }
    
    @Override
    public void paintComponent( final Graphics g )
    {
        // Replaces the label's own painting, so no text or icon is drawn, only the background fill
        // and a one-pixel border inside the bounds.
        g.setColor( EqColors.C_B_DEFAUT );
        g.fillRect( 0, 0, getWidth(), getHeight() );
        
        g.setColor( EqColors.C_BO_OUTER );
        g.drawRect( 0, 0, getWidth() - 1, getHeight() - 1 );
    }
    
    @Override
    public Object accept( final Visitor v, final int o, final Object a )
    {
        return v.visit( this, o, a );
    }
    
    @Override
    public Area getClip() 
    {
        return Tools.getClipCornerless( this );
    }

    /**
     * Empties the area; Containerizer calls this after taking the area out of the cabinet.
     */
    public void objectDestructed() 
    {
      removeAll();
    }

    public Container getParentObject() 
    {
      return myParent;
    }
    
    public void setParentObject( final Container parent ) 
    {
      myParent = parent;
    }

    @Override
    public EqRack.RackImpl getRack() 
    {
        // OBTS areas report the OBTS unit rack and all others the unit rack, the two kinds whose
        // visibility Containerizer checks before creating areas.
        return isObts() ? EqRack.RackImpl.OBTS_UNIT : EqRack.RackImpl.UNIT;
    }
}

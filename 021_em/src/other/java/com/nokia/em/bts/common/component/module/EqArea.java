/*
 * Transparent label that holds the module components of one radio, as a unit area, an other-BTS
 * area or an ALD area. It stores its logical parent and cabinet in fields set at construction,
 * separate from its Swing parent. Child positions and its own size come from its EqAreaLayout.
 * Painting clips to a cornerless shape, fills the background and border, and draws alarmed
 * children's alarm overlays after all children so they sit on top.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.geom.Area;

import javax.swing.JLabel;

/**
 * 1. latches parent and cabinet at constructor time. <br>
 * 2. supports isALDArea set at constructor time <br>
 */
public class EqArea extends JLabel
    implements Visitable, Rackable, Scalable, Clipable
{
    private static final long serialVersionUID = 1L;

    /**
     * Field initializers run before the constructor body, so the layout exists when the
     * constructor calls scale().
     */
    private EqAreaLayout myLayout = new EqAreaLayout(this);
    private Container myParent;
    private boolean myObts;
    private boolean myIsALDArea = false;
    private ModuleCabinet myCabinet;
    private Graphics myG;

    public EqArea(ModuleCabinet aCab, Container aParent, boolean isObts, boolean isALDArea)
    {
        setCabinet(aCab);
        setObts(isObts);
        // The ALD flag has no setter and stays as constructed.
        this.myIsALDArea = isALDArea;

        setParentObject(aParent);
        setOpaque(false);
        // Scaling at construction lays out the area, so a new area gets its size before any child
        // is added.
        scale();
    }

    public ModuleCabinet getCabinet()
    {
        return myCabinet;
    }

    protected void setCabinet(ModuleCabinet aCab)
    {
        myCabinet = aCab;
    }
    public boolean isALDArea()
    {
        return myIsALDArea;
    }

    public boolean isObts()
    {
        return myObts;
    }

    protected void setObts(boolean aIsObts)
    {
        myObts = aIsObts;
    }

    public void layoutComponent()
    {
        myLayout.layout();
    }

    public void scale()
    {
        scaleChildren();
        layoutComponent();
    }

    public void scaleChildren()
    {
        for (Component lChild : getComponents())
        {
            if (lChild instanceof Scalable)
            {
                ((Scalable) lChild).scale();
            }
        }
    }

    @Override
    public void paint(Graphics aGraphics)
    {
        // The cornerless clip is intersected with the current clip bounds, so painting stays
        // inside both.
        Area lClip = getClip();

        if (lClip != null)
        {
            lClip.intersect(new Area(aGraphics.getClipBounds()));
            aGraphics.setClip(lClip);
        }

        super.paint(aGraphics);
    }

    /*
     * Draw alarms in separate (last) paint cycle.
     */
    @Override
    protected void paintChildren(Graphics aG)
    {
        // A separate Graphics copy is made only if some child is alarmed. Alarms are painted after
        // all children so they overlay neighbours, and the copy is then disposed and the field
        // cleared.
        if (isChildrenPostPaintNeeded())
        {
            myG = aG.create();
        }

        super.paintChildren(aG);

        if (myG != null)
        {
            postPaintChildren(myG);
            myG.dispose();
            myG = null;
        }
    }

    protected void postPaintChildren(Graphics aG)
    {
        for (Component lChild : getComponents())
        {
            if (lChild instanceof Alarmable)
            {
                Alarmable lOut = (Alarmable) lChild;

                if (lOut.isAlarmed())
                {
                    // Translating into the child's coordinates and back keeps the shared Graphics
                    // at the area origin for the next child.
                    aG.translate(lChild.getX(), lChild.getY());
                    lOut.paintAlarm(aG);
                    aG.translate(-lChild.getX(), -lChild.getY());
                }
            }
        }
    }

    protected boolean isChildrenPostPaintNeeded()
    {
        for (Component lChild : getComponents())
        {
            if (lChild instanceof Alarmable)
            {
                Alarmable lOut = (Alarmable) lChild;

                if (lOut.isAlarmed())
                {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public void paintComponent(Graphics aG)
    {
        aG.setColor(EqColors.C_B_DEFAUT);
        aG.fillRect(0, 0, getWidth(), getHeight());
        aG.setColor(EqColors.C_BO_OUTER);
        aG.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
    }

    public Object accept(Visitor aVisitor, int aOper, Object aArg)
    {
        return aVisitor.visit(this, aOper, aArg);
    }

    public Area getClip()
    {
        return Tools.getClipCornerless(this);
    }

    public void objectDestructed()
    {
        // Removes only the children; the caller must remove the area itself from its container.
        this.removeAll();
    }

    public Container getParentObject()
    {
        return myParent;
    }

    public void setParentObject(Container aParent)
    {
        myParent = aParent;
    }

    public EqRack.Rack getRack()
    {
        // The rack chosen here decides which column types are visible and where children go in the
        // layout.
        return isObts() ? EqRack.Rack.OBTS_UNIT : EqRack.Rack.UNIT;
    }
}

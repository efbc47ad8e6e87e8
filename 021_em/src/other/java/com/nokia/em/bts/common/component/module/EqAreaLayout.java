/*
 * Places the children of one EqArea in a grid and sizes the area to match. layout() visits each
 * Visitable child: MHA, tilt and RAS units and unit group buttons are placed with their number as
 * the row. Units take their column from the rack, unit group buttons always take column 0, and
 * other children are not moved. Width is the sum of the visible rack column widths plus gaps.
 * Height is rows times row height plus gaps. The gap sizes are static and shared by every layout.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.hwmodel.MHAModel;
import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.widgets.util.ScaleUtils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

public class EqAreaLayout
{
    private EqArea myTarget;
    
    /**
     * With the default -1, neighbouring columns and rows overlap by one pixel. Because the fields
     * are public and static, changing them affects every layout.
     */
    public static int GAP_X = -1;
    public static int GAP_Y = -1;

    /**
     * Only these four types are positioned; other visits fall back to the adapter.
     */
    private Visitor myVisitor = new VisitorAdapter()
    {
        public Object visit(ModuleMHA aObj, int aOper, Object aArg)
        {
            layout(aObj);
            return null;
        }

        public Object visit(ModuleTiltImpl aObj, int aOper, Object aArg)
        {
            layout(aObj);
            return null;
        }

        public Object visit(ModuleRasImpl aObj, int aOper, Object aArg)
        {
            layout(aObj);
            return null;
        }

        public Object visit(UnitGroupButton aObj, int aOper, Object aArg)
        {
            layout(aObj);
            return null;
        }
    };

    public EqAreaLayout(EqArea aTarget)
    {
        setTarget(aTarget);
    }

    protected void setTarget(EqArea aTarget)
    {
        myTarget = aTarget;
    }

    protected final EqArea getTarget()
    {
        return myTarget;
    }

    /**
     * Checks for a null target first; layout() itself, which EqArea calls, skips this check.
     */
    public void layoutContainer()
    {
        checkContainer();
        layout();
    }

    protected void checkContainer()
    {
        if (getTarget() == null)
        {
            throw new RuntimeException("EqAreaLayout cannot be used with 'null' target.");
        }

    }

    protected Visitor getVisitor()
    {
        return myVisitor;
    }

    protected void setVisitor(Visitor aVisitor)
    {
        myVisitor = aVisitor;
    }

    protected final void layout()
    {
        layoutBTS();
        updateSize();
    }

    private void layoutBTS()
    {
        for (Component lChild : getTarget().getComponents())
        {
            if (lChild instanceof Visitable)
            {
                ((Visitable) lChild).accept(getVisitor(), 0, null);
            }
        }
    }

    protected void updateSize()
    {
        EqArea lArea = getTarget();

        lArea.setSize(new Dimension(getWidth(lArea), getHeight(lArea)));
    }

    /*
     * Compute total width of are depending on number and visibility of its columns. We take into account number of
     * gaps + all columns' widths.
     */
    protected int getWidth(EqArea aArea)
    {
        // Example: three visible rack types of widths 40, 40 and 30 with GAP_X -1 give 40 - 1 + 40
        // - 1 + 30 = 108. The gap is only added before the second and later columns.
        int lWidth = 0;
        boolean isFirst = true;

        for (String lType : EqRack.UNIT_RACKS)
        {
            if (isVisibleType(aArea, lType))
            {
                if (!isFirst)
                {
                    lWidth += GAP_X;
                }

                lWidth += getColWidth(aArea, aArea.getCabinet().getFactory().getClass(lType));
                isFirst = false;
            }
        }

        return lWidth;
    }

    /*
     * Total area height is calculated as sum of row heights plus total vertical gap size.
     */
    protected int getHeight(EqArea aArea)
    {
        int lRows = getRowCount(aArea);
        int lRowHeight = getRowHeight(aArea, null);

        int lRealGap = 0;
        // A font size increment of 4 adds 2 pixels of height.
        if (NetLookAndFeel.getFontSizeIncrement() == 4)
        {
            lRealGap = 2;
        }

        // Example: 4 rows of height 30 with GAP_Y -1 give 120 - 3 = 117, or 119 with the extra 2
        // pixels. With zero rows the result is 1 plus any extra pixels.
        return lRowHeight * lRows + GAP_Y * (lRows - 1) + lRealGap;
    }

    protected int getColWidth(EqArea aArea, EqObject aObj)
    {
        return getColWidth(aArea, aObj.getClass());
    }

    protected int getColWidth(EqArea aArea, Class aObj)
    {
        return ScaleUtils.scale(SizeUtils.getNormalSize(aObj).width);
    }

    protected int getRowHeight(EqArea aArea, EqObject aObj)
    {
        /* row height follows the MHA module size */
        return ScaleUtils.scale(SizeUtils.getNormalSize(ModuleMHA.class).height);
    }

    protected int getColCount(EqArea aArea)
    {
        int cols = 0;
        for (String lType : EqRack.UNIT_RACKS)
        {
            if (isVisibleType(aArea, lType))
            {
                cols++;
            }
        }
        return cols;
    }

    protected boolean isVisibleType(EqArea aArea, String aType)
    {
        return getTarget().getRack().isVisible(aArea.getCabinet(), aArea.getCabinet().getFactory().getClass(aType));
    }

    protected int getRowCount(EqArea aArea)
    {
        int lRows = 0;
        Container lRadio = aArea.getParentObject();

        // Rows come only from a logical parent that is a radio with a model; otherwise the count
        // is 0.
        if (lRadio instanceof ModuleRadio && ((ModuleRadio) lRadio).hasModel())
        {
            ModuleRadio lRadioModule = (ModuleRadio) lRadio;

            // The radio's maximum antenna count is used when it is not zero. Otherwise the highest
            // number among non-external MHAs is taken and rounded up: numbers 1, 2 and 5 give 6
            // rows, and no MHAs gives 4.
            lRows = lRadioModule.getHwModel().getMaxAntennaCount();

            // In other case Use what is really detected
            if (lRows == 0)
            {
                for (MHAModel m : lRadioModule.getMHAs())
                {
                    int lInd = m.getNumber();

                    if (lInd > lRows && !m.isExternal())
                    {
                        lRows = m.getNumber();
                    }
                }

                // round up to 4 or 6 rows
                if (lRows <= 4)
                {
                    lRows = 4;
                }
                else
                {
                    lRows = 6;
                }
            }
        }

        return lRows;
    }

    protected List<Object> getInstances(EqArea aArea, String aType)
    {
        List<Object> lList = new ArrayList<Object>();

        for (Component lChild : aArea.getComponents())
        {
            // The class is compared exactly, so subclasses of the factory class are not counted.
            if (lChild.getClass().equals(aArea.getCabinet().getFactory().getClass(aType)))
            {
                lList.add(lChild);
            }
        }

        return lList;
    }

    protected int getInstanceCount(EqArea aArea, Class aObj)
    {
        int lCount = 0;

        for (Component lChild : aArea.getComponents())
        {
            if (lChild.getClass().equals(aObj))
            {
                lCount++;
            }
        }

        return lCount;
    }

    protected void handleInvalid(Component aChild)
    {
        if (aChild != null)
        {
            aChild.setVisible(false);
        }
    }

    protected void handleValid(Component aChild)
    {
        if (!aChild.isVisible())
        {
            aChild.setVisible(true);
        }
    }

    protected boolean isValid(EqObject aChild)
    {
        // A null object or a number of zero or less is invalid, and the child is hidden.
        return aChild != null ? aChild.getNumber() > 0 : false;
    }

    protected void layout(EqObject aObj)
    {
        if (!isValid(aObj))
        {
            handleInvalid(aObj);
            return;
        }

        int lInd = aObj.getNumber();
        // Example: column 2, column width 40, GAP_X -1, number 3, row height 30 and GAP_Y -1 give
        // x = 80 - 2 = 78 and y = 60 - 2 = 58.
        aObj.setLocation(
            getCol(aObj) * getColWidth(getTarget(), aObj) + getCol(aObj) * GAP_X,
            (lInd - 1) * getRowHeight(getTarget(), aObj) + (lInd - 1) * GAP_Y);
        handleValid(aObj);
    }

    protected void layout(UnitGroupButton aObj)
    {
        if (aObj != null && aObj.getNumber() > 0)
        {
            int lInd = aObj.getNumber();

            // Group buttons always sit in column 0. Their row height comes from the
            // UnitGroupButton normal size, not the MHA row height.
            aObj.setLocation(
                0,
                (lInd - 1)
                    * ScaleUtils.scale(SizeUtils.getNormalSize(UnitGroupButton.class).height)
                    + (lInd - 1)
                    * GAP_Y);

            handleValid(aObj);

            return;
        }
        handleInvalid(aObj);
    }

    protected int getCol(EqObject aObj)
    {
        // The column is looked up in the object's own rack, using the factory key for the object's
        // class.
        return aObj.getRack().getCol(aObj.getCabinet(), aObj.getCabinet().getFactory().getKey(aObj.getClass()));
    }
}

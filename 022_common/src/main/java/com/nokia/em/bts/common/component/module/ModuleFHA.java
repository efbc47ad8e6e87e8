/*
 * Shows one unit as a module button. It has no property rows: it shows a fixed header and, unless
 * the unit is lost, a fixed message, both read from resources. It also has a rounded border with a
 * drop shadow, and a single icon id. Buttons of this type sort, compare equal and hash by the
 * number of their unit model. In the module tree, the parent is the system chain button of the
 * cabinet's master baseband model, and there are no children. Selecting an alarm on the button
 * also expands system chain button 1 and scrolls the view.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.component.ActionID;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.UnitModel;
import com.nokia.em.bts.common.view.properties.PropertiesLabels;
import com.nokia.em.bts.common.view.properties.PropertiesMessage;
import com.nokia.laf.util.NetUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;
import java.util.Collections;
import java.util.List;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JToggleButton;

public class ModuleFHA
        extends Module
        implements ModuleTreeObject
{

    private static final long serialVersionUID = 1L;

    /**
     * Both texts are read from resources once, when the instance is constructed.
     */
    private String myPropertyMessageText = getResourceString("EQ_FHA_Properties_Message_Text");
    private String myPropertyHeaderText = getResourceString("EQ_FHA_Properties_Header_Text");

    /**
     * One icon id, 1. getIconIDs returns this same array object on each call.
     */
    private final int[] myIcons = new int[] { 1 };


    @Override
    public void updateUI()
    {
        setUI(ModuleFHAUI.createUI(this));
    }

    @Override
    public UnitModel getHwModel()
    {
        return (UnitModel)myHwModel;
    }

    @Override
    protected String doGetPropertyHeader()
    {
        return myPropertyHeaderText;
    }

    @Override
    protected void doGetPropertyLabels(final PropertiesLabels labels)
    {
        // no properties
    }

    @Override
    protected void doGetPropertyMessage(final PropertiesMessage msg)
    {
        // A lost unit shows the inherited message instead of the fixed one.
        if (isLost())
        {
            super.doGetPropertyMessage(msg);
        }
        else
        {
            msg.setMessage(myPropertyMessageText);
        }
    }

    @Override
    public int[] getIconIDs()
    {
        return myIcons;
    }

    @Override
    public Object accept(final Visitor visitor, final int option, final Object argument)
    {
        return visitor.visit(this, option, argument);
    }

    @Override
    protected void setBorder()
    {
        setBorder(new EqBorder() {

            @Override
            public Insets getBorderInsets (final Component c)
            {
                return SizeUtils.getBorderInsets(ModuleFHA.this);
            }

            @Override
            protected Shape getShape (final int xInc, final int yInc, final int wInc, final int hInc)
            {
                final Insets insets = getBorderInsets(ModuleFHA.this);

                // The shape is the inner area inside the insets, widened by 1 in both directions
                // and always rounded. Passing -1 for both edge arguments matches what the cell
                // group passes for a lone group.
                return Tools.getRoundedRect(ModuleFHA.this, xInc + insets.left, yInc + insets.top,
                                            wInc - insets.left - insets.right + 1,
                                            hInc - insets.top - insets.bottom + 1, true,
                                            -1, -1);
            }

            @Override
            protected void paintShadow (final Graphics2D g, final Color c)
            {
                NetUtils.paintDropShadow(g, ModuleFHA.this, 0, 0,
                                         ModuleFHA.this.getWidth(),
                                         ModuleFHA.this.getHeight());
            }

        });
    }

    @Override
    protected Icon getStateIconImmutable()
    {
        return getAlarmIcon();
    }

    @Override
    public void setAlarmSelected(int severity)
    {
        super.setAlarmSelected(severity);

        // expand the system chain if it is not expanded yet
        SystemChainButton systemChain = myCabinet.getSystemChainButton(1);
        // The chain is expanded only when its button is not already selected, so repeated alarm
        // selections do not re-expand it.
        if (!systemChain.isSelected())
        {
            systemChain.expandChainByChild(null);
        }
        scrollToVisible(12);
    }

    @Override
    public void getActions(final List<Action> actions, final int purpose)
    {
        if (isModeless())
        {
            return;
        }

        if (purpose == 2)
        {
            actions.add(getAction(ActionID.EQVIEW_HELP, this));
        }

    }

    @Override
    public int compareTo(Module module)
    {
        // Any module of another type is ordered as greater than this one.
        if (!(module instanceof ModuleFHA))
        {
            return -1;
        }
        ModuleFHA button = (ModuleFHA)module;
        UnitModel unitModel = button.getHwModel();

        // Buttons compare by the difference of unit numbers; for example, 3 against 5 gives -2. If
        // either side has no model, or the numbers match, they compare as 0.
        if (hasModel() && unitModel != null && getHwModel().getNumber() != unitModel.getNumber())
        {
            return getHwModel().getNumber() - unitModel.getNumber();
        }
        return 0;
    }

    @Override
    public boolean equals(Object obj)
    {
        if ((obj instanceof ModuleFHA) == false)
        {
            return false;
        }
        ModuleFHA button = (ModuleFHA)obj;
        UnitModel unitModel = button.getHwModel();
        // Equality needs both models present and the unit numbers equal. If either button lacks a
        // model, equals returns false.
        if (unitModel == null || getHwModel() == null)
        {
            return false;
        }
        return getHwModel().getNumber() == unitModel.getNumber();
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // Without a model this falls back to the inherited hash. Otherwise the hash is 31 +
        // number; for example, unit 4 hashes to 35, so buttons that are equal get the same hash.
        if (getHwModel() == null)
        {
            return super.hashCode();
        }
        result = prime * result + getHwModel().getNumber();
        return result;
    }

    @Override
    public ModuleTreeObject getParentModule()
    {
        // A parent exists only when the cabinet is not modeless and has a master baseband model.
        // The parent is found by that model's number, type and unit name.
        if (!myCabinet.isModeless() && myCabinet.getHwModel().getMasterBBModel() != null)
        {
            final BBModel master = myCabinet.getHwModel().getMasterBBModel();
            return myCabinet.getSystemChainButton(master.getNumber(), master.getType(), master.getUnitName());
        }
        return null;
    }

    @Override
    public List<? extends ModuleTreeObject> getChildModules ()
    {
        return Collections.EMPTY_LIST;
    }

    @Override
    public int getLeftInset ()
    {
        return 20;
    }

    @Override
    public int getTopInset ()
    {
        final Insets in = getInsets();
        // Top offset in the tree is 6 minus the top and bottom insets; for example, insets of 2
        // and 2 give 2.
        return 6 - in.top - in.bottom;
    }

    @Override
    public JToggleButton getButton ()
    {
        return this;
    }

    @Override
    public Component getComponent ()
    {
        return this;
    }

}

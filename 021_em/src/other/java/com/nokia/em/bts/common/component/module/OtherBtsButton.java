/*
 * A unit-group button for an antenna that belongs to another base station. It draws the number of
 * a linked MHA as bold text and pops up a menu of RET and MHA actions. The constructor builds the
 * popup once, and showPopupMenu reuses it. Painting, font style, font size and the label all
 * depend on getSameLNAMHAFromThisBts, which scans the inherited unit list on each call.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.MHAModel;
import com.nokia.em.bts.common.view.properties.PropertiesActions;
import com.jalsalor.widgets.util.ScaleUtils;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class OtherBtsButton extends UnitGroupButton
{
    protected JPopupMenu myRETPopup = null;

	public OtherBtsButton(final ModuleCabinet inCabinet, final List<ModuleUnit> inUnits, final AntennaModel inAntenna)
    {
    	super(inCabinet,inUnits, inAntenna);
        setName("EQ_Other_Bts_Unit_Button");
        doLocalization();
        // Built after the superclass constructor because the menu items read the inherited actions
        // and their resource IDs.
        initRETPopup();
    }

	private void initRETPopup() {
		myRETPopup = new JPopupMenu("RETAndMHA");
		JMenuItem mhanfoItem = new JMenuItem(myRETAndMHAInfoAction);
		mhanfoItem.setName(myRETAndMHAInfoAction.getActionDescription().getResourceID());
		JMenuItem retDialogItem = new JMenuItem(myAntennaRetDialogAction);
		retDialogItem.setName(myAntennaRetDialogAction.getActionDescription().getResourceID());
		JMenuItem helpItem = new JMenuItem(myHelpAction);
		helpItem.setName(myHelpAction.getActionDescription().getResourceID());
		// The RET dialog item is added before the info item, and Help sits below a separator.
		myRETPopup.add(retDialogItem);
		myRETPopup.add(mhanfoItem);
		myRETPopup.addSeparator();
		myRETPopup.add(helpItem);
	}

	public Font getFont()
	{
		final String fontName = getFontName();
		final String fontStyle = getFontStyle();
		final String fontSize = String.valueOf(getPreferredFontSize());
		// The font is decoded from a "name-style-size" string, for example "Dialog-BOLD-11" when a
		// linked MHA exists.
		return Font.decode(fontName+"-"+fontStyle+"-"+fontSize);
	}

	public EqRack.Rack getRack()
	{
		return EqRack.Rack.OBTS_UNIT;
	}
	
	public String propertyHeader()
    {	
        // The label is the antenna owner's name, a space, then the antenna name, inserted into the
        // localized title.
        final String name = myAntenna.getOwner().getName()+" "+myAntenna.getName();
        return TextUtils.format(myRB.getString("EQ_Other_Bts_Unit_Properties_Title_Text"), name);
    }
    
    public void propertyActions(PropertiesActions inPropertyActions)
    {
        inPropertyActions.addAction(myAntennaRetDialogAction);
        inPropertyActions.addAction(myRETAndMHAInfoAction);
    }
	
	// OVERRIDE UnitGroupButton
    protected boolean doPaintComponent(final Graphics2D inG)
    {
    	// The superclass body is painted first, so the text and then the warning icon are drawn
    	// over it.
    	super.doPaintComponent(inG);
		doPaintText(inG);
        doPaintWarningIcon(inG);
        return true;
    }
    
    protected void doPaintText(final Graphics2D inG)
    {
        // Nothing is drawn unless a linked MHA is found, and the text is that MHA's number.
        final MHAModel mha = getSameLNAMHAFromThisBts();
        if(mha != null)
        {
        	final String text = String.valueOf(mha.getNumber());
            inG.setColor(getFontColor());
            inG.setFont(getFont());
            // Resets the origin to zero while keeping the current width and height, so the text is
            // placed relative to the button itself.
            myRect.setBounds(0,0,myRect.width, myRect.height);
	        Tools.drawText(inG, myRect, text, -10001, -10001, -5, 0);
        }
    }

	protected Color getFontColor()
	{
		if(EqObject.isDisconnected())
		{
			return EqColors.C_F_LOST;
		}
        return EqColors.C_F_DEFAULT;
	}
    
	protected String getFontStyle()
	{
		// Bold only while a linked MHA exists, matching the larger size in getPreferredFontSize.
		return getSameLNAMHAFromThisBts() != null ? "BOLD" : "PLAIN";
	}

    protected final String getFontName()
    {
    	return SizeUtils.getFontName(getClass());
    }
    
	protected int getPreferredFontSize()
	{
		// A linked MHA gives 11 before scaling, otherwise 10, so the label stands out when there
		// is a link.
		return getSameLNAMHAFromThisBts() != null ? ScaleUtils.scale(11) : ScaleUtils.scale(10);
	}
	
    /**
     * Returns the model of the first MHA unit on this button's antenna that is commissioned and
     * whose same-LNA partner is commissioned to this BTS. The partner's module, obtained from the
     * cabinet factory, must also be selected. The returned model is the unit's own, not the
     * partner's, and a null unit list gives null.
     */
    protected MHAModel getSameLNAMHAFromThisBts()
	{
		if(myUnits == null)
		{
			return null;
		}
		for(final Iterator i = myUnits.iterator(); i.hasNext(); )
		{
			final ModuleUnit unit = (ModuleUnit)i.next();
			if(myAntenna == unit.getDetectedAntenna() && (unit instanceof ModuleMHA))
			{
				final ModuleMHA mha = (ModuleMHA)unit;
				if(mha.getHwModel() != null && mha.getHwModel().isCommissioned())
				{
					final MHAModel lna = mha.getHwModel().getSameLNAMHAModel();
					if(lna != null && lna.isCommissionedToThisBts())
					{
			    		{
			    			// The factory maps the partner model to its module in this cabinet, so
			    			// its selection state can be checked.
			    			final ModuleMHA mhaInThisBts = (ModuleMHA)getCabinet().getFactory().getInstance(lna);
			    			if(mhaInThisBts.isSelected())
			    			{
			    				return mha.getHwModel();
			    			}
			    		}
					}
				}
			}
		}
		return null;
	}
    
    // OVERRIDE UnitGroupButton
    public void showPopupMenu(MouseEvent evt) 
    {
        // The menu opens only on the platform's popup trigger and only when popupMenuAllowed
        // agrees.
        if(evt.isPopupTrigger() && popupMenuAllowed())
        {
        	myRETPopup.show(this, evt.getX(), evt.getY());
        }
    }
}

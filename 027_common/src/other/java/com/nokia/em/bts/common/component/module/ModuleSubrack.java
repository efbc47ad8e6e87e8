/*
 * Swing component for a generic subrack whose name, product type and product code come from its
 * SubrackModel. The border is a rounded shape inside the SizeUtils insets, with a drop shadow and
 * focus drawing, and it sets one straight-edge argument only when the subrack is hardware
 * selectable. GUI messages refresh the highlight, clear the selection for a fixed set of message
 * types and always repaint. getProcutType is what ModuleIndoorSubrack checks for AMOC.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.hwmodel.scfupdate.SubrackModel;
import com.nokia.em.bts.common.view.GUIMessage;
import com.nokia.em.bts.common.view.properties.PropertiesLabels;
import com.nokia.laf.util.NetUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;
import java.awt.geom.GeneralPath;

import javax.swing.Icon;

public class ModuleSubrack extends EqObject {

	public ModuleSubrack() {
	}
	
	@Override
	public Object accept(Visitor visitor, int option, Object argument) {
		// Double dispatch: the visitor chooses what to do for a ModuleSubrack.
		return visitor.visit(this, option, argument);
	}


	@Override
	public void updateUI() {		
		setUI(ModuleSubrackUI.createUI(this));
	}

	@Override
	public boolean exists() {		
		return true;
	}
	
     @Override
	protected void setBorder() {
		setBorder(new EqBorder() {
			
			@Override
			public Insets getBorderInsets(Component c) {
				return SizeUtils.getBorderInsets(ModuleSubrack.this);
			}
			
			@Override
			protected Shape getShape(int xInc, int yInc, int wInc, int hInc) {
				// The shape is inset by the border insets and grown by 1 in each direction;
				// selectable subracks pass 3 instead of -1 as the first straight-edge argument.
				Insets insets = getBorderInsets(ModuleSubrack.this);
				final boolean isRound = true;
				int firstStraightEdge = -1;
				int secondStraightSegment = -1;   
				firstStraightEdge = ModuleSubrack.this.isHWSelectable() ? 3 : firstStraightEdge;
				int width = wInc - insets.left - insets.right + 1;
				int height = hInc-insets.top - insets.bottom + 1;
				return Tools.getRoundedRect((ModuleSubrack)ModuleSubrack.this, (xInc + insets.left), (yInc + insets.top), width, height, isRound, 
						firstStraightEdge, secondStraightSegment);
			}
			
               @Override
               protected void paintShadow(Graphics2D g, Color c) {
                   
                          // The shadow covers the whole component bounds, not only the inset
                          // shape.
                          NetUtils.paintDropShadow(g, ModuleSubrack.this,
                          0, 0, ModuleSubrack.this.getWidth(), ModuleSubrack.this.getHeight());           
                          
                     
               }
			
			
	          @Override
               protected void paintFocus(Graphics2D g) {
			    // The base focus drawing runs first, then NetUtils.drawFocus is called with a new,
			    // empty path.
			    final GeneralPath path = new GeneralPath();
	            super.paintFocus(g);
	            NetUtils.drawFocus(g, path);		    
	          }
		});
	
	}

	@Override
	public void doHandleGUIMessage(Object source, GUIMessage msg) {	
		// Highlight is refreshed for every message. Types 1, 2, 4, 5, 9, 10, 11 and 12 clear the
		// selection, any other type keeps it, and the repaint always runs.
		updateHighlightedState();
		switch(msg.getMessageType()) {
		case 1:
	    case 2:
		case 4:
	    case 5:
	    case 11:
	    case 12:
	    	setSelected(false);
	    	break;
    	case 9:
    		setSelected(false);
    		break;
    	case 10:
    		setSelected(false);
    		break;
	    default:
	    	break;
		}     
		repaint();		
	}
	
	@Override
	protected void doGetPropertyLabels(PropertiesLabels labels) {
		super.doGetPropertyLabels(labels);
		addProductType(labels);
		addProductCode(labels);
	}
	
	protected void addProductType(PropertiesLabels labels) {	
		// Nothing is added without a label set, in modeless mode, or when Tools.isValid rejects
		// the product type.
		if (labels == null || isModeless()) {
             return;
        }

        final String productType = getHwModel().getProductType();
        
        if (!Tools.isValid(productType)) {
             return;
        }	
        labels.addValue(getResourceString("ProductTyoe_Text"), productType); //$NON-NLS-1$	

	}

	protected void addProductCode(PropertiesLabels labels) {
        // Same guards as addProductType, applied to the product code.
        if (labels == null || isModeless()) {
             return;
        }

        final String productCode = getHwModel().getProductCode();
        
        if (!Tools.isValid(productCode)) {
             return;
        }	
        labels.addValue(getResourceString("ProductCode_Text"), productCode); //$NON-NLS-1$		
	}
	
	 @Override
	  public String doGetObjectName() {
	    // The displayed object name is the model's product type.
	    return getHwModel().getProductType();
	  }

	  @Override
	  protected void doUpdateName() {
	    // In modeless mode the current name is kept; otherwise it becomes the type.
	    if (isModeless()) {
        return;
      }
	    myName = getType();
	  }


	@Override
	protected Icon doGetIcon() {
		return null;
	}
	
	public int getNumber() {
		return 0;
	}
	
	public String getProcutType(){
		return getHwModel().getProductType();
	}
	
	@Override
	public SubrackModel getHwModel() {
		// Casts the shared hardware model field, so a model of another class throws
		// ClassCastException.
		return (SubrackModel) myHwModel;
	}
	
	/**
	 * @return the rack this button belongs to.
	 */
	public EqRack.RackImpl getRack() {
	    return EqRack.RackImpl.SUBRACK;
	}
}

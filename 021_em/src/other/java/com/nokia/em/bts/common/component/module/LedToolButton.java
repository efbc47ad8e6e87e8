/*
 * A see-through tool button that, when clicked, asks the toggle button it was built for to expand
 * its chain for the hardware model this button carries. The button listens to its own clicks. The
 * click is routed by the parent's runtime type.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.jalsalor.widgets.buttons.PToolButton;

import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JToggleButton;

/**
 * ToolButton to be used on child buttons of ledcontainers. 
 * Used to expand the contained ledChainButton.
 *
 */
public class LedToolButton extends PToolButton implements ActionListener {

	private JToggleButton myParent;
	private ObjectModel myHwmodel;
	
	
	public ObjectModel getHwmodel() {
		return myHwmodel;
	}

	public LedToolButton(JToggleButton parent, Icon icon , ObjectModel model){
		super(icon);
		// Turning off opacity and content-area filling leaves only the icon drawn, so the parent
		// shows through.
		this.setOpaque(false);
		this.setContentAreaFilled(false);
		myParent = parent;
		this.addActionListener(this);
		myHwmodel = model;
		
	}
	

	public LedToolButton(JToggleButton parent, Icon icon , ObjectModel model, String toolTipText){
		this(parent, icon, model);
		this.setToolTipText(toolTipText);
	}

	@Override
    protected void paintComponent(Graphics g) {
		super.paintComponent(g);
	}

	public void actionPerformed(ActionEvent e) {
		// A parent of any other type, or null, makes the click do nothing.
		if(myParent instanceof RFChainButton){
			//expand the child chain button
			((RFChainButton)myParent).expandChainByChild(myHwmodel);
		}
		else if(myParent instanceof SystemChainButton){
			((SystemChainButton)myParent).expandChainByChild(myHwmodel);
		}
	}
	
}

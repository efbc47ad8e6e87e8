package com.jalsalor.widgets.buttons;

import java.awt.Dimension;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;

import com.jalsalor.widgets.icons.ButtonIcon;

/**
 * A square button that shows a {@link ButtonIcon}.
 */
public class ActionIconButton extends JButton {   
	
	/**
	 * Constructor.
	 * @param size Size of the button.
	 * @param action The action that this button initiates
	 */
	public ActionIconButton(int size, Action action) {
		setAction(action);
		Dimension d = new Dimension(size,size);   
		setPreferredSize(d);
		setMaximumSize(d);
		setMinimumSize(d);
		
		ButtonIcon ic = new ButtonIcon();
		ic.setIconSize(size); 
		ic.setFilled(true);
		ic.setColorIndex(5);
		ic.setShadowPosition(2);	
		
		setIcon(ic);
		setRolloverIcon(ic);
		setPressedIcon(ic);
		
		setContentAreaFilled(false);
		setFocusable(false);
		setFocusPainted(false);
		setOpaque(false);
		setBorder(BorderFactory.createEmptyBorder());
    }
	
	@Override
	public ButtonIcon getIcon()
	{
		return (ButtonIcon) super.getIcon();
	}
}

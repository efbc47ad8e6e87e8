/*
 * Moves keyboard focus to a component or to the first suitable component inside it.
 * requestFocusFor asks a container's traversal policy first, recurses through the children when
 * the container reports no policy, and otherwise tests the component itself against a shared
 * fitness policy that adds on-screen and keyboard traversal checks to the layout policy's own.
 */
package com.nokia.widgets.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.LayoutFocusTraversalPolicy;

public class FocusUtils {

	protected static final FocusFitnessPolicy fitnessPolicy = new FocusFitnessPolicy();
	
	public static boolean requestFocusFor(Component comp) {
		
		if (comp instanceof Container) {
			FocusTraversalPolicy focusTraversal = ((Container)comp).getFocusTraversalPolicy();		
			if(focusTraversal != null) {
				
				Component firstPolicyComp = focusTraversal.getDefaultComponent((Container)comp);
				Component policyComp = firstPolicyComp;
				// Steps forward past candidates with an empty visible area while comp is their
				// focus cycle root, giving up if the walk comes back to the starting component.
				while(policyComp != null && !isDrawnToScreen(policyComp) && policyComp.isFocusCycleRoot((Container)comp)) {
					try {
						policyComp = focusTraversal.getComponentAfter((Container)comp, policyComp);
					}catch(IllegalArgumentException e) {
						return false;
					}
					if(firstPolicyComp.equals(policyComp)) //no traversal policy component found
						return false;
				}
				
				if(policyComp != null) {
					policyComp.requestFocusInWindow();
					// Reports that focus was requested, not that it was granted.
					return true;
				}
				return false;
				
			} else {
				Component[] childComps = ((Container)comp).getComponents();
				if(childComps.length > 0) {
					for (int counter = 0; counter < childComps.length; counter++) {
						Component childComp = childComps[counter];
						if(requestFocusFor(childComp))
							return true;
							
					}
				}
			}
		}
		
		if(fitnessPolicy.accept(comp)) {
			comp.requestFocusInWindow();
		} else {
			return false;
		}
		return true;
	}
	
	public static boolean isDrawnToScreen(Object comp) {
		
		if (comp instanceof JComponent) {
			Rectangle visibleRect = ((JComponent)comp).getVisibleRect();
			// Only an area empty in both directions counts as not drawn, so a 0 by 10 visible
			// rectangle still counts as drawn.
			if (SystemUtils.isEqual(visibleRect.getWidth(), 0.0) && SystemUtils.isEqual(visibleRect.getHeight(), 0.0))
				return false;
		}
		return true;
	}
	
	public static boolean isKeyBoardFocusTraversable(Component c) {
		if (c instanceof JComponent) {
			// Only an explicit Boolean.FALSE excludes the component; no value means traversable.
			return !Boolean.FALSE.equals (((JComponent)c).getClientProperty("OrangeTouch.isKeyboardFocusTraversable"));
		}
		return true;
	}
	
	protected static class FocusFitnessPolicy extends LayoutFocusTraversalPolicy {
		
		protected boolean accept(Component c) {
			return super.accept(c) && isDrawnToScreen(c) && isKeyBoardFocusTraversable(c);
		}
		
	}
}

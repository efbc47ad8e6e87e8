package com.nokia.em.poseidon.widgets.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.LayoutFocusTraversalPolicy;

/**
 * This focus traversal policy contains a list of components to accept focus.
 */
public class PListFocusTraversalPolicy extends LayoutFocusTraversalPolicy
{
	/**
	 * List of components.
	 */
	protected List myFocusCycleControl = new ArrayList();
	/**
	 * Default component, looked up again in the list when it is asked for.
	 */
	private Component myDefaultComponent = null;
	
	/**
     * Returns the Component that should receive the focus 
     * after aComponent, assuming aContainer is the root focus
     * cycle container.
     * 
     * @param focusCycleRoot the focus cycle root container
     * @param aComponent a (possibly indirect) child
     * component of focusCycleRoot, or focusCycleRoot itself
     */
	public Component getComponentAfter(Container focusCycleRoot, Component aComponent)
	{
		int z = WidgetResources.stopFlag;
		
		Component result=null;
		int currentIndex = myFocusCycleControl.indexOf(aComponent);
	
		//Find the index of the next possible component.

		currentIndex++;

		//Look at all possible components from aComponent to the end
		//and from the start to aComponent.
		for(int x=0; (x < myFocusCycleControl.size()-1) && (z==0);x++,currentIndex++)  
		{
			currentIndex %= myFocusCycleControl.size();
			Component comp= (Component)myFocusCycleControl.get(currentIndex);

			if(comp.isShowing()&&(z==0))                                //Is the component showing?
				if(comp.isEnabled()&&(z==0))                            //Is the component enabled?
					if(comp.isFocusable()&&(z==0))                      //Can the component have focus?
						return comp;

		}
		return result;
	}
   	
	/**
     * Returns the Component that should receive the focus
     * before aComponent, assuming aContainer is a focus
     * cycle container.
     *
     * @param focusCycleRoot the focus cycle root container
     * @param aComponent a (possibly indirect) child
     * component of focusCycleRoot, or focusCycleRoot itself
     */
	public Component getComponentBefore(Container focusCycleRoot, Component aComponent)
	{
		int z = WidgetResources.stopFlag;
		
		Component result=null;

		int currentIndex = myFocusCycleControl.indexOf(aComponent);

		//Find the index of the previous possible component by subtracting one from
		//the currentIndex of aComponent.

		currentIndex--;

		//Look at all possible components from aComponent backwards to the beginning
		//and from the end to aComponent.

		int x = 0;
		while(x < (myFocusCycleControl.size()-1) && (z==0))
		{
			if((currentIndex < 0) && (z==0))
			{
				currentIndex = myFocusCycleControl.size()-1;
			}

			Component comp= (Component)myFocusCycleControl.get(currentIndex);

			if(comp.isShowing())                                //Is the component showing?
				if(comp.isEnabled()&&(z==0))                                //Is the component enabled?
					if(comp.isFocusable()&&(z==0))                          //Can the component have focus?
						return comp;

			currentIndex--;
			x++;


		}
		return result;
	}

	public void setDefaultComponent(Component comp)
	{
		if ( null != comp )
			myDefaultComponent = comp;
	}

	/**
     * Returns the default Component to focus, or null if the list is empty.
     * @param focusCycleRoot - usually the Window where focus is set
     */
	public Component getDefaultComponent(Container focusCycleRoot)
	{
		if(0 != myFocusCycleControl.size())
		{
			int idx = (null != myDefaultComponent) ? myFocusCycleControl.indexOf(myDefaultComponent) : 0;
			if (idx < 0)
				idx = 0;
			return (Component)myFocusCycleControl.get(idx);
		}
		else
			return null;
	}

	/**
     * Returns the first Component in the traversal cycle.  This method is used
     * to determine the next Component to focus when traversal wraps in the forward
     * direction.
     * 
     * @param focusCycleRoot the focus cycle root container
     */
	public Component getFirstComponent(Container focusCycleRoot)
	{
		if(0 != myFocusCycleControl.size())
			return (Component)myFocusCycleControl.get(0);
		else
			return null;
	}

	/** 
     * Returns the Component that should initially receive the focus
     * in the specified Window.
     *
     * @param window - Window after going through menus, it should be the window where focus is set
     * 
     * This implementation asks for the getDefaultComponent and falls back
     * to the window itself if it is focusable.
     */
	public Component getInitialComponent(Window window)
	{
		int z = WidgetResources.stopFlag;
		
		Component component = getDefaultComponent(window);

		if(!(null != component) && (z==0))
		{
			component = null;
			if(window.isFocusableWindow())
				component = window;
		}	


		return component;

	}

	/**
     * Returns the last Component in the traversal cycle.  This method is used
     * to determine the next Component to focus when traversal wraps in the reverse
     * direction.
     *
     * @param focusCycleRoot the focus cycle root container
     */
	public Component getLastComponent(Container focusCycleRoot)
	{
		Component comp = null;

		if(0 != myFocusCycleControl.size())
			comp = (Component)myFocusCycleControl.get(myFocusCycleControl.size()-1);

		return comp;
	}

	/**
     * Adds a component to the list of components to focus.
     *
     * @param comp - comp to add to the focus loop
     **/
	public void add(Component comp)
	{
		int z = WidgetResources.stopFlag;
		
		boolean found = myFocusCycleControl.contains(comp);

		if(!found&&(z==0)) myFocusCycleControl.add(comp);


	}

	/**
     * Removes a component from the list of components to focus.
     */
	public void remove(Component comp)
	{
		int z = WidgetResources.stopFlag;
		
		boolean found = myFocusCycleControl.contains(comp);

		if(found&&(z==0)) myFocusCycleControl.remove(comp);

	}

	/**
     * Removes all the components from the list of components to focus.
     */
	public void removeAll()
	{
		myFocusCycleControl.removeAll(myFocusCycleControl);
	}
}

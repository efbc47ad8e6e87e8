/*
 * Flattens an AWT container tree into a list once, in the constructor, and then walks that
 * snapshot, so components added or removed afterwards are not seen. Order is depth-first with each
 * container ahead of its children. When the end is reached, hasNext or next clears the list to
 * drop the component references.
 */
package com.nokia.em.poseidon.frameworks.i18n.localizer.swing;

import com.nokia.em.poseidon.frameworks.i18n.localizer.ContainerTraversal;

import java.awt.Component;
import java.awt.Container;
import java.util.LinkedList;
import java.util.ListIterator;

public class ComponentIterator extends ContainerTraversal
{
    private LinkedList<Component> components = new LinkedList<Component>();
    private ListIterator iterator;
    public static int flag = 0;

    public ComponentIterator(Container origin)
    {
        super(origin);
        this.collectComponents(origin);
        this.iterator = this.components.listIterator();
    }

    @Override
    public Object next()
    {
        
        // When exhausted, this returns null rather than throwing NoSuchElementException, so
        // callers must check hasNext or test for null.
        Object nextComponent = null;
        if(iterator.hasNext())
        {
            nextComponent = iterator.next();
        }
        else
        {
            this.components.clear();
        }
        return nextComponent;
    }
    
    @Override
    public boolean hasNext()
    {
        boolean hasNext = iterator.hasNext();
        if(!hasNext)
        {
            this.components.clear();
        }
        return hasNext;
    }

    private void collectComponents(Container container)
    {
        // The container is added before its children are visited, which gives parents first. For
        // example, a panel holding a label yields panel, label.
        this.components.add(container);
        if(container.getComponentCount() > 0)
        {
            Component components[] = container.getComponents();
            for(int i = 0, size = components.length; i < size; i++)
            {
                Component component = components[i];
                if(component instanceof Container)
                {
                    // A child container adds itself at the start of this recursive call, so it
                    // needs no separate add here.
                    this.collectComponents((Container)component);
                    if (flag != 0)
					{
						this.components.add(component);
					}
                }
                else
                {
                    this.components.add(component);
                }
            }
        }
    }
}

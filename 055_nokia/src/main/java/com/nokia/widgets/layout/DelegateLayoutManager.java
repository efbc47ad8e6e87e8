/*
 * Forwards each LayoutManager call unchanged to the manager given at construction. Overriding one
 * method in a subclass therefore changes just that call, and all other behavior stays the
 * delegate's.
 */
package com.nokia.widgets.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

/**
 * This class is a layout manager that passes every call on to a delegate layout manager.
 */
public class DelegateLayoutManager implements LayoutManager 
{
    /**
     * Must not be null, since every method dereferences it without a check.
     */
    private LayoutManager myDelegate;

    public DelegateLayoutManager(LayoutManager delegateLayoutManager) 
    {
        myDelegate = delegateLayoutManager;
    }

    public void addLayoutComponent(String name, Component comp) 
    {
        myDelegate.addLayoutComponent(name, comp);
    }

    public void layoutContainer(Container parent) 
    {
        myDelegate.layoutContainer(parent);
    }

    public Dimension minimumLayoutSize(Container parent) 
    {
        return myDelegate.minimumLayoutSize(parent);
    }

    public Dimension preferredLayoutSize(Container parent) 
    {
        return myDelegate.preferredLayoutSize(parent);
    }

    public void removeLayoutComponent(Component comp) 
    {
        myDelegate.removeLayoutComponent(comp);
    }

}

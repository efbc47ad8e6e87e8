package com.nokia.em.poseidon.gui.treeview;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;

public class ComponentArrayFocusTraversalPolicy extends FocusTraversalPolicy {

  private Component[] components;

  public ComponentArrayFocusTraversalPolicy(Component[] components)
  {
    this.components = components;
  }

  // Returns the Component that should receive the focus after aComponent.
  public Component getComponentAfter(Container focusCycleRoot, Component aComponent)
  {
    int idx = indexOf(aComponent);
    if (idx == -1)
    {
      return components[0];
    }
    else if (idx == (components.length - 1))
    {
      return components[0];
    }
    return components[idx + 1];
  }

    // Returns the Component that should receive the focus before aComponent.
    public Component getComponentBefore(Container focusCycleRoot, Component aComponent)
    {
      int idx = indexOf(aComponent);
      if (idx == -1)
      {
        return components[0];
      }
      else if (idx == 0)
      {
        return components[components.length - 1];
      }
      return components[idx - 1];
    }

    // Returns the default Component to focus.
    public Component getDefaultComponent(Container focusCycleRoot)
  {
    if (components != null)
    {
      return components[0];
    }
    return null;
  }

    // Returns the last Component in the traversal cycle.
    public Component getLastComponent(Container focusCycleRoot)
    {
      if (components != null && components.length > 0)
      {
        return components[components.length - 1];
      }
      else return null;
    }

    // Returns the first Component in the traversal cycle.
    public Component getFirstComponent(Container focusCycleRoot)
  {
    if (components != null)
    {
      return components[0];
    }
    return null;
  }

  private int indexOf(Component aComp)
  {
    for (int i = 0;i < components.length; i++)
    {
      if (aComp == components[i])
      {
        return i;
      }
    }
    return -1;
  }
}

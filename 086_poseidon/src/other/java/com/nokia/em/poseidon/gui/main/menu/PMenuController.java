/*
 * Drives the main window menu bar. It installs a PNokiaBarView as its view, registers itself as
 * that view's GUI listener, and forwards add, remove, enable, tooltip and selection calls to the
 * view by item id. Items are placed at the location the PMenuModel returns, so setMenuModel must
 * be called before addItem. Each added item and all its descendants get a listener that mirrors
 * the action's selection property into the description and the view.
 */
package com.nokia.em.poseidon.gui.main.menu;

import com.nokia.em.poseidon.frameworks.hmvc.Controller;
import com.nokia.em.poseidon.frameworks.hmvc.ControllerBase;
import com.nokia.em.poseidon.frameworks.hmvc.View;
import com.nokia.em.poseidon.frameworks.navigation.PMenuItemDescription;
import com.nokia.em.poseidon.services.menu.PMenuItemLocation;
import com.nokia.em.poseidon.services.menu.PMenuModel;

import javax.swing.Action;

/**
 * PMenuController is a controller implementation for the main application menu
 * bar shown in the main window. It uses PNokiaBarView as the graphical
 * representation of the menu model.
 */
public class PMenuController extends ControllerBase
{
    private PMenuModel menuModel;

    public PMenuController(Controller parent)
    {
        super(parent);
        // setView is overridden below, so this call also registers the controller as the view's
        // GUI listener.
        setView(new PNokiaBarView(this));
        fireControllerCreated();
    }

    /**
     * Replacing the model first removes the old model's top-level menus from the view by id. No
     * items of the new model are added here; that happens through addItem.
     */
    public void setMenuModel(PMenuModel model)
    {
        PMenuItemDescription[] items;
        // incase there was previously different menu model, remove all old menu components first
        if (this.menuModel != null)
        {
            items = this.menuModel.getTopLevelMenus();

            if (items != null)
            {
                for (int index = 0; index < items.length; index++)
                {
                    removeItem(items[index].getId());
                }
            }
        }
        this.menuModel = model;
    }

    public PMenuModel getMenuModel()
    {
        return this.menuModel;
    }

    public synchronized void addItem(PMenuItemDescription item)
    {
        PMenuItemLocation location = null;

        // Throws NullPointerException if no model has been set. A null location means the model
        // has no place for the item, so the item is neither shown nor bound.
        location = this.menuModel.getItemPlace(item);
        if (location != null)
        {
            ((PNokiaBarView)this.myView).addItemAt(item,location);
        }
        else
        { 
            return; 
        }

        // binds menuitems listener -> if menuitem state changes, change the selected state of the item
        bindItemListeners(item);
    }

    public synchronized void setItemEnabled(String id, boolean enable)
    {
        ((PNokiaBarView)this.myView).setItemEnabled(id,enable);
    }

    public synchronized void removeItem(String id)
    {
        ((PNokiaBarView)this.myView).removeItem(id);
    }

    /**
     * After the text is set, updateUI is called on the whole menu bar.
     */
    public synchronized void setItemToolTipText(String id, String toolTipText)
    {
        ((PNokiaBarView)this.myView).setItemToolTipText(id,toolTipText);
        ((PNokiaBarView)getView()).getMenuBar().updateUI();
    }

    @Override
    public void setView(View view)
    {
        super.setView(view);

        if (view != null)
        {
            ((PNokiaBarView) view).addGuiListener(this);
        }
    }

    @Override
    public View getView()
    {
        // Throws ClassCastException if a view of another type was set.
        return (PNokiaBarView) super.getView();
    }

    public synchronized void setItemSelectionState(String id, boolean selected)
    {
        // Unknown ids are ignored. Otherwise the model's item description and the view entry are
        // updated together.
        PMenuItemDescription item = getMenuModel().getMenuItem(id);

        if (item != null)
        {
            item.setSelectionState(selected);
            ((PNokiaBarView) getView()).setItemSelectionState(id, selected);
        }
    }

    /**
     * Walks the item's children depth-first and attaches a listener at each level. Binding the
     * same item twice adds a second listener to its action.
     */
    private void bindItemListeners(final PMenuItemDescription item)
    {
        PMenuItemDescription[] children = null;
        Action action = item.getAction();

        // items of type -1 get no selection listener
        if (action != null && item.getType() != -1)
        {
            action.addPropertyChangeListener(new PMenuController$1(this, item));
        }

        children = item.getChildren();

        if (children != null)
        {
            children = item.getChildren();

            for(int i = 0; i < children.length; i++)
            {
                bindItemListeners(children[i]);
            }
        }
    }
}

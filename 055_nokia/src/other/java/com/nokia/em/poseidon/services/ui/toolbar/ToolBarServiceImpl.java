/*
 * Keeps the shared Swing toolbar taken from the menu bar service and places actions and components
 * on it by group, by index, or before or after a named item. Each item is localized, tagged with
 * its group name through a client property, and its button action gets a property listener. The
 * position inside a group is found by counting the items tagged with each group listed earlier.
 * parseToolBar copies items from a template toolbar and records their names under a configuration
 * ID, so removeConfiguration can take them all out together. start must run before any other call,
 * because it sets the toolbar, the group list and the configuration map.
 */
package com.nokia.em.poseidon.services.ui.toolbar;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.services.ui.UIUtil;
import com.nokia.em.poseidon.services.ui.action.ActionPropertyListener;
import com.nokia.em.poseidon.services.ui.items.RelativeItem;
import com.nokia.em.poseidon.services.ui.menu.MenuBarService;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Implementation of the {@link ToolBarService} interface. Provides API 
 * to add/remove actions and components and to create groups.
 */
public class ToolBarServiceImpl implements
		ToolBarService {

	/**
	 * Client property key holding an item's group name; getGroupIndex counts items by this value.
	 */
	protected static final String TOOLBAR_GROUP_PROPERTY = "ToolBarGroupName";
	
	/**
	 * Ordered group names; their order decides where each group's items begin on the toolbar.
	 */
	protected List<String> myGroups;
	protected javax.swing.JToolBar myJToolBar;
	/**
	 * Maps a configuration ID to the names of the items parseToolBar added for it.
	 */
	protected Map<String, List<String>> myConfigurationItems;
	protected boolean myShowToolButtonTexts;

	public void parseToolBar( Component comp, String configName) {
		// The ID is registered even when comp is not a toolbar, so it gets an empty list.
		if (!myConfigurationItems.containsKey(configName)) {
			myConfigurationItems.put(configName, new ArrayList<String>());
		}
		if (comp instanceof JToolBar) {
			JToolBar toolbar = (JToolBar) comp;
			for (Component mComp : toolbar.getComponents()) {
				// Items whose name get already finds on the toolbar are neither recorded nor added
				// again.
				if (get(mComp.getName())==null){
					myConfigurationItems.get(configName).add(mComp.getName());
					// A relative item name takes precedence over an explicit index; with neither,
					// the default location is used.
					if (mComp instanceof RelativeItem && (((RelativeItem)mComp).getRelativeItemName()!=null)){
						RelativeItem rItem = (RelativeItem) mComp;
						add((JComponent) mComp, new ToolBarLocation(rItem.getRelativeItemName(), rItem.isBeforeRelativeItem()));
					}else if (mComp instanceof RelativeItem && (((RelativeItem)mComp).getIndex()!=-1)){
						add((JComponent) mComp, new ToolBarLocation(((RelativeItem)mComp).getIndex()));
					}
					else 
						add((JComponent) mComp, new ToolBarLocation());
				}
			}
		} else{
			return;
		}
	}

	/**
	 * An unknown ID does nothing; otherwise every recorded name is removed before the ID itself is
	 * forgotten.
	 */
	public void removeConfiguration(String configurationID) {
		if (!myConfigurationItems.containsKey(configurationID)){
			return;
		}else{
			for(String itemName:myConfigurationItems.get(configurationID)){
				remove(itemName);
			}
			myConfigurationItems.remove(configurationID);
		}
	}

	/**
	 * Adds property listener for the action of the given button
	 * 
	 * @param button
	 *            Button whose action gets the event listener
	 */
	protected void addPropertyListener(final AbstractButton button) {

		// get action from a component
		final Action action = button.getAction();

		// Buttons without an action get no listener.
		if (action != null) {
			// creating handler for action properties change
			ToolBarActionPropertyListener handler = new ToolBarActionPropertyListener(
					button);

			action.addPropertyChangeListener(handler);

			// check if visible property has been set to false
			Boolean value = (Boolean) action.getValue("visible");
			// A synthetic event with the inverted old value makes the handler apply the current
			// visibility at once, as if it had just changed.
			if (value != null) {
				handler.propertyChange(new PropertyChangeEvent(this, "visible",
						!value, value));
			}
		}
	}

	/**
	 * Action/component localization
	 * 
	 * @param comp
	 *            component which needs to be localized
	 */
	protected void localize(JComponent comp) {
		// A missing flag means localization is on; only an explicit false turns it off.
		if (comp.getClientProperty("autolocalization") == null)
        {
            comp.putClientProperty("autolocalization", Boolean.TRUE);
        }
		
		if ((Boolean)comp.getClientProperty("autolocalization"))
        {
			Localizer localiser = LocalizerRegistry.lookup("swing");
	        localiser.localizeObject(comp);
	        
	        // try to localize icon
	        if(comp instanceof AbstractButton){
		        ResourceBundle bundle = I18n.getI18n().getBundle(this.getClass());
		        // The icon key is the component name plus "_ToolbarIcon"; the icon is set only
		        // when the bundle returns something other than its not-found placeholder.
		        ImageIcon icon = bundle.getImageIcon(comp.getName()+"_ToolbarIcon");
		        ImageIcon notFoundImage = (ImageIcon)bundle.getResourceCacheManager().getNotFoundObject(ImageIcon.class);
		        if(!icon.equals(notFoundImage)){
		        ((AbstractButton)comp).setIcon(icon);}
	        }
        }
	}

	/**
	 * Counts the toolbar items of all groups defined before the given group.
	 * 
	 * @param group
	 *            Group name
	 * @return group first index
	 */
	protected int getGroupIndex(String group) {
		// Sums the tagged items of every group listed before the target. With groups
		// [defaultGroup, edit] and three defaultGroup items, edit starts at 3. A group not in the
		// list counts the items of all groups.
		int groupIndex = 0;
		for (String groupName : myGroups) {

			if (group.equals(groupName)) {
				break;
			}
			// get group count before defined position.
			for (int i = 0; i < myJToolBar.getComponentCount(); i++) {

				if (myJToolBar.getComponent(i) instanceof JComponent) {
					JComponent comp = (JComponent) myJToolBar.getComponent(i);

					if (groupName.equals(comp
							.getClientProperty(TOOLBAR_GROUP_PROPERTY))) {
						groupIndex++;
					}
				}

			}
		}
		return groupIndex;
	}

	@Override
	public void start() {
			// The toolbar belongs to the menu bar, so the menu bar service must be obtainable
			// here.
			myJToolBar = PoseidonRuntime.getRuntime()
				.getService(MenuBarService.class).getMenuBar().getToolBar();
		myGroups = new CopyOnWriteArrayList<String>();
		myConfigurationItems = new HashMap<String, List<String>>();

		//Adding default group
		myGroups.add("defaultGroup");
	}

	@Override
	public void stop() {
		// The toolbar is emptied later on the Swing event thread, while the maps below are cleared
		// right away.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				removeAll();
			}
		});

		myConfigurationItems.clear();
		myGroups.clear();
	}

	@Override
	public void add(Action action) {
		add(action, new ToolBarLocation());
	}

	@Override
	public void add(final JComponent component) {
		add(component, new ToolBarLocation());
	}

	@Override
	public void add(final Action action, final ToolBarLocation location) {
		JButton button = new JButton(action);
		// Naming the button after the action's NAME lets get and remove find it by that name.
		button.setName((String) action.getValue(Action.NAME));
		add(button, location);
	}

	@Override
	public void add(final JComponent comp, final ToolBarLocation location) {
		Logger.getLogger(getClass()).trace(
				"Add toolbar item: " + comp + ", location=" + location);

		// Add rules to the component
		UIUtil.addActionAndRules(comp);

		// localize component
		localize(comp);
		
		UIUtil.setActionPropertiesTo(comp);

		// The group is tagged before insertion so that later calls to getGroupIndex count this
		// item.
		comp.putClientProperty(TOOLBAR_GROUP_PROPERTY, location.getGroup());
		// The count is taken before insertion and used to clamp the computed indices.
		int toolBarItemCount = myJToolBar.getComponentCount();
		// An index of -1 appends at the end and is checked before any relative name or group.
		if (location.getIndex()==-1){
			myJToolBar.add(comp);
		}
		else if (location.getRelativeItemName()!=null){
			Component relativeItem = get(location.getRelativeItemName());
			if (relativeItem == null) {
				throw new IllegalArgumentException("Relative item with name: "
						+ location.getRelativeItemName()
						+ " cannot be found for component: " + comp.getName());
			}
			int index = myJToolBar.getComponentIndex(relativeItem);
			if (location.isBeforeRelativeItem())
				myJToolBar.add(comp, index);
			else{
				// Inserts just after the relative item, or appends when it is last. With 5 items
				// and the relative item at 4, index 5 exceeds 4 and becomes -1.
				index = (index+1)<=(toolBarItemCount-1) ? index+1 : -1;
				myJToolBar.add(comp,index);
			}
		}else{
			if (location.getGroup() == null) {
				throw new IllegalArgumentException("Component : " + comp + " has invalid location defintion.");
			} else {
				// A group starting at 3 with location index 2 gives 5; on a toolbar of 5 items
				// that is past the end.
				int itemIndex = getGroupIndex(location.getGroup())
							+ location.getIndex();
				// an index past the last item appends at the end
				itemIndex = itemIndex <= toolBarItemCount-1 ? itemIndex : -1; 
				myJToolBar.add(comp, itemIndex);
			}
		}
		// The listener is attached only after the button is placed, so the spacer update it
		// triggers sees its parent.
		if (comp instanceof AbstractButton) {
			addPropertyListener((AbstractButton) comp);
			// text should not be shown
			if(!myShowToolButtonTexts) {
				((AbstractButton)comp).setText(null);
				((AbstractButton)comp).setMnemonic(0);
			}
		}
	}

	@Override
	public void addSeparator(final String name) {
		// Separators carry no group tag, so getGroupIndex never counts them.
		JToolBar.Separator separator = new JToolBar.Separator();
		separator.setName(name);
		myJToolBar.add(separator);
	}

	@Override
	public void remove(final String name) {
		Component comp = get(name);
		if (comp != null) {
			myJToolBar.remove(comp);
			// Spacers are recomputed because removing an item can leave neighbouring spacers out
			// of place.
			UIUtil.updateSpacers(myJToolBar);
		}
	}

	@Override
	public void removeAll() {
		myJToolBar.removeAll();

	}

	@Override
	public boolean contains(final String name) {
		if (get(name) != null) {
			return true;
		}
		return false;
	}
	

	@Override
	public void addGroupDefinition(final String groupName,final int toolBarIndex) {
		// An index up to the list size inserts there; a larger one appends. With one group and
		// index 5, the group goes last.
		if (toolBarIndex<=myGroups.size()){
			myGroups.add(toolBarIndex,groupName);
		}else{
			myGroups.add(groupName);
		}
	}

	@Override
	public JToolBar getJToolBar() {
		return myJToolBar;
	}
	
	/**
	 * Matches either the component name or, for buttons, the action's NAME; the first match in
	 * toolbar order wins, and null means none.
	 */
	@Override
	public Component get(String name) {
		for (int i = 0; i < myJToolBar.getComponentCount(); i++) {
			Action action = null;
			Component comp = myJToolBar.getComponentAtIndex(i);
			
			if(comp instanceof AbstractButton) {
				action = ((AbstractButton) comp).getAction();
			}			
			if ((comp!=null && comp.getName()!=null && comp.getName().equals(name)) ||
					(action != null &&	(action.getValue(Action.NAME)!=null && action.getValue(Action.NAME).equals(name)))){
				
				return myJToolBar.getComponentAtIndex(i);
			}
		}
		return null;
	}

	/**
	 * Implements toolbar to listen to action changes. Inherits from
	 * ActionPropertyListener
	 * 
	 */
	private class ToolBarActionPropertyListener extends
			ActionPropertyListener {

		public ToolBarActionPropertyListener(Component comp) {
			super(comp);
		}

		@Override
		public void propertyChange(PropertyChangeEvent evt) {

			super.propertyChange(evt);
			// After the base handler runs, text and mnemonic are cleared again whenever texts are
			// hidden.
			if(myComp instanceof AbstractButton && !myShowToolButtonTexts) {
				((AbstractButton)myComp).setText(null);
				((AbstractButton)myComp).setMnemonic(0);
			}
			if ("visible".equals(evt.getPropertyName())) {
				// A visibility change recomputes the spacers of the button's container.
				UIUtil.updateSpacers(myComp.getParent());
			}

		}
	}

	@Override
	public void setShowToolButtonTexts(boolean showTexts) {
		// Only the field changes; texts of buttons already on the toolbar are cleared only when
		// added or when their action fires a property change.
		myShowToolButtonTexts = showTexts;
	}

	@Override
	public boolean areToolButtonTextsShown() {
		return myShowToolButtonTexts;
	}
}

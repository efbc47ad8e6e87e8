package com.nokia.em.arieltrs.gui.main;

import com.nokia.em.arieltrs.gui.hwproperties.DefaultPdhUnitView;
import com.nokia.em.arieltrs.gui.hwproperties.DefaultSdhUnitView;
import com.nokia.em.bts.trs.gui.properties.ControlBase;
import com.nokia.em.bts.trs.gui.properties.ViewBase;
import com.nokia.widgets.PPanel;
import com.jalsalor.widgets.approvalbar.ApprovalBar;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Tabbed property view.
 *
 */
@SuppressWarnings("serial")
public abstract class ArielTabbedCenterPanel extends ArielCenterPanel
{
	/**
	 * JTabbedPane.indexOfComponent returns -1 for a component that is not a tab.
	 */
	private static final int PAGE_NOT_IN_TABBEDPANE = -1;	
	/**
	 * Tabbed pane.
	 */
	protected JTabbedPane myConfigPagesTabbedPane;
	private PPanel myPropertyPanel;	
	protected ArielSubviewControlBase myArielSubviewControl;		
	protected Map<ViewBase, ConfigPageData> myConfigTabPages = new HashMap<ViewBase, ConfigPageData>();	
	
	/**
	 * Constructor.
	 */
	public ArielTabbedCenterPanel( ArielSubviewControlBase control, String resourceKey )
	{
		super( control, resourceKey );
		myArielSubviewControl = control;
	}
		
	private void initListeners()
	{
		// add listener to detect when tab pane is changed
		myConfigPagesTabbedPane.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e)
			{
				// Programmatic tab changes switch processing off, so only user tab clicks reach
				// the controller here.
				if ( isProcessActionsEnabled() )
				{
					//get the properties view of the currently selected tab
					ViewBase propertiesView = (ViewBase)myConfigPagesTabbedPane.getSelectedComponent();
					// The cast assumes every tab component is a ViewBase.
					myArielSubviewControl.setSelectedItem( propertiesView.getPropertiesControl() );
				}
			}
		});
	}
	
	/**
	 * @see ViewBase#dispose()
	 */
	public void dispose()
	{
		myConfigTabPages.clear();
		myArielSubviewControl = null;
		myPropertyPanel = null;
		myConfigPagesTabbedPane = null;
		
		super.dispose();
	}
	
	public String getPageTitle(ViewBase pageView)
	{
		ConfigPageData pageData = myConfigTabPages.get(pageView);
		// An SDH unit view that is not registered itself borrows the title of the first registered
		// PDH unit view; iteration order of the HashMap decides which one when there are several.
		if(pageData == null && pageView instanceof DefaultSdhUnitView)
		{
			for (ViewBase pagePanel : myConfigTabPages.keySet())
			{
				if (pagePanel instanceof DefaultPdhUnitView)
				{
					return myConfigTabPages.get(pagePanel).getTabName();
				}
			}
		}
		
		return (pageData == null) ? null : pageData.getTabName();
	}	
		
	/**
	 * Add property view having a tab.
	 * 
	 * @param key Constant key that can be found from resource bundle.<br>
	 * 			  e.g. "ConfigureNEPage" would be found via "ConfigureNEPage_Text".
	 * @param view Property view.
	 */
	public void addPropertyView( String key, ViewBase view )
	{			
		// Actions stay off while the tab is added, because addTab can select the new tab and fire
		// stateChanged.
		setProcessActions(false);
		
		// Fetch title for property view tab and add tab to tabbed pane 		
		String tabTitle = myResourceBundle.getString( key + "_Text" );
		myConfigPagesTabbedPane.addTab( tabTitle, view );
		
		// Set mnemonic
		String tabMnemonic = myResourceBundle.getString( key + "_Mnemonic" ).toUpperCase();
		if( KeyStroke.getKeyStroke( tabMnemonic ) != null)
		{
			// The mnemonic goes to the tab just appended, which is the last index.
			myConfigPagesTabbedPane.setMnemonicAt( myConfigPagesTabbedPane.getTabCount() - 1,
				KeyStroke.getKeyStroke( tabMnemonic ).getKeyCode() );
		}
		
		// Set title and view panel configurations to Map
        myConfigTabPages.put( view, new ConfigPageData( tabTitle, myConfigPagesTabbedPane.getTabCount() ) );
        
        setProcessActions(true);
	}
	
	/**
	 * Set the configuration pages tab of the tab pane of a component visible
	 * @param view view of the configuration page
	 */
	public void setTabVisible( ViewBase view )
	{
		// Insert the tab with its stored title, if it is not in the tabbed pane
		if (myConfigPagesTabbedPane.indexOfComponent(view) == PAGE_NOT_IN_TABBEDPANE)
		{
			// The view must have been registered through addPropertyView, otherwise the map lookup
			// returns null and throws.
			myConfigPagesTabbedPane.insertTab( myConfigTabPages.get(view).getTabName(), null, view, null, getPageIndex( view ) );
		}
				
	}
	
	/**
	 * Set the configuration pages tab of the tab pane of a component invisible
	 * @param view view of the configuration page
	 */
	public void setTabHidden( ViewBase view )
	{	
		Component selectedView = myConfigPagesTabbedPane.getSelectedComponent();		 
		if (myConfigPagesTabbedPane.indexOfComponent(view) != PAGE_NOT_IN_TABBEDPANE)
		{
			myConfigPagesTabbedPane.remove(view);						
		}
		 
		// Selection is read before removal; if the hidden tab was selected, the default page's
		// view becomes selected and must be a tab itself.
		if (selectedView.equals(view))
		{
			 myConfigPagesTabbedPane.setSelectedComponent( myArielSubviewControl.getDefaultPropertyControl().getPropertiesView() );
			 
		} 
	}
	
	/**
	 * @param component
	 * @return true if tab of the component has been added to the tabbed pane
	 */
	protected boolean isTabVisible( ViewBase component )
	{
		boolean isVisible = true;
		// If index of the component is -1, the tab of the configuration page is not in the tabbed pane
		// that is, the tab is hidden
		if ( myConfigPagesTabbedPane.indexOfComponent( component ) == PAGE_NOT_IN_TABBEDPANE )
		{
			isVisible = false;
		}
		
		return isVisible;
	}
	
	/**
	 * Set tab name for component
	 * @param component
	 * @param tabName
	 */
	public void setTabName( ViewBase component, String tabName )
	{
		myConfigPagesTabbedPane.setTitleAt( myConfigPagesTabbedPane.indexOfComponent(component), tabName );		
	}
	

	/**
	 * Build the main property panel containing the tabbed pane.
	 */
	public void buildUI()
	{
		super.buildUI();
		
		// property panel has default borderlayout
		myPropertyPanel = new PPanel( new BorderLayout() );
		myConfigPagesTabbedPane = new JTabbedPane();
		myPropertyPanel.add( myConfigPagesTabbedPane, BorderLayout.CENTER );
		
		// Prevent focus cycle to the other view which comes after the center view
		// E.g. set focus to the last config page field and press TAB key
		myPropertyPanel.setFocusCycleRoot( true );
		
		initListeners();
	}
	
	/**
	 * @param propertyPanel
	 */
	public void setPropertyView( JPanel propertyPanel )
	{
		JPanel component = propertyPanel;
		// Make a difference between tabbed property views
		if( myConfigPagesTabbedPane.indexOfComponent( component ) != PAGE_NOT_IN_TABBEDPANE )
		{
			setProcessActions(false);
			
			myConfigPagesTabbedPane.setSelectedComponent( component );
			// A tabbed page is shown by selecting its tab and placing the whole tabbed panel, not
			// the page alone, as the property view.
			component = myPropertyPanel;
			
			setProcessActions(true);
		}
		// when component is not a tab of the tabbed pane, the panel is a "local" OK/Cancel panel:
		// do nothing, just set that as property view
		super.setPropertyView( component );
	}
	
	/**
	 * @see ArielCenterPanel#updateGuiState()
	 */
	public void updateGuiState()
	{
		//Because a tabbed view does not contain references to individual components
		//it just sets all the components in the this view disabled than enabled
		//if the equipment is not selected tabbed components cannot be set enabled
		//and hence the method is overridden to achieve the correct behavior
		
		// Get model modification status		
		boolean modelChangingAllowed = myControl.isModifyingAllowed();
		
		setEditingEnabled( modelChangingAllowed );
	}
	
	/**
	 * @see ArielCenterPanel#setEditingEnabled(boolean)
	 */
	public void setEditingEnabled( boolean enabled )
	{
		ControlBase control ;
		
		// Enable / Disable tabs on property view
		myConfigPagesTabbedPane.setEnabled( enabled );
		ViewBase tabContent;
		
		//disabling through the tabs is already done by tabbed pane itself
		//When enabling find out if model group is complete, if not do not enable
		if( enabled ){
        	// Disabling is done by the pane as a whole; only enabling checks each tab's model
        	// group.
        	for( int i = 0; i < myConfigPagesTabbedPane.getTabCount(); i++ ){
            	// Here is  casted to required the view panel
        		tabContent = (ViewBase)myConfigPagesTabbedPane.getComponentAt(i);
            	
        		control = tabContent.getPropertiesControl();
        		
        		// Check if associated model group is available
        		myConfigPagesTabbedPane.setEnabledAt(i, myArielSubviewControl.isModelGroupAvailable(control));
        	}
        }
	}	
	
	protected ApprovalBar buildApprovalBar()
	{
		return null;
	}	
        
    private int getPageIndex(ViewBase comp)
    {
        int addingIndex = PAGE_NOT_IN_TABBEDPANE;
        // Example: pages registered with ordinals 1, 2, 3 and only tabs 1 and 3 shown; re-showing
        // ordinal 2 finds ordinal 3 at position 1 and inserts there. With no larger ordinal the
        // tab is appended.
        int includedTabPages = myConfigTabPages.get(comp).getTabIndex();
                
        ViewBase tempView;
        
        for(int i = 0; i < myConfigPagesTabbedPane.getTabCount(); i++)
        {
            tempView = (ViewBase)myConfigPagesTabbedPane.getComponentAt(i);            
            
            // Every tab component must be registered in the map, otherwise getTabIndex is called
            // on null.
            if( tempView != null &&
                myConfigTabPages.get(tempView).getTabIndex() > includedTabPages )
            {
                addingIndex = i;
                break;
            }
        }
        
        if( addingIndex == PAGE_NOT_IN_TABBEDPANE )
            addingIndex = myConfigPagesTabbedPane.getTabCount();
        
        return addingIndex;
    }

    public JTabbedPane getConfigPagesTabbedPane() {
		return myConfigPagesTabbedPane;
	}
	
	class ConfigPageData
	{
		private String myTabName;
		private int myTabIndex;
		
		ConfigPageData( String tabTitle, int ordinalNumber )
		{
			myTabName = tabTitle;
			myTabIndex = ordinalNumber;
		}
		
		public String getTabName()
		{
			return myTabName;
		}
		
		public int getTabIndex()
		{
			return myTabIndex;
		}
	}
}

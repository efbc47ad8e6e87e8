package com.nokia.em.launcher.ui;

import com.nokia.em.poseidon.frameworks.mvc.swing.JPanelViewBase;

import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultSingleSelectionModel;

import org.apache.log4j.Logger;

/**
 * Tracks which subviews have been built. A view name moves from the unselected list to the made
 * list the first time it is selected, and the view is only created then.
 */
public class CLSubViewModel extends DefaultSingleSelectionModel  {
  private final Logger myLogger;
  private List<String> myMadeViewNames;
  private ArrayList<JPanelViewBase> myMadeViews;
  private List<String> myUnSelectedViews;
  private CLMainController myMainController;
  
  // Defines if there is a previously selected view
  private boolean hadSelection = false;

  /**
   * Constructor
   * @param mainctrl, the main controller
   * @param availableTabs, a list of all the views that can be added as subviews
   */
  public CLSubViewModel(CLMainController mainctrl, List<String> availableTabs, int index) {
    myLogger = Logger.getLogger(this.getClass());
    myLogger.debug("Initializing CLSubViewModel");
    
    //Creates the menu of available views
    hadSelection = (index != -1);
	myMadeViews = new ArrayList<JPanelViewBase>();
    
    // An empty or null tab list is rejected, because setCorrectSelected always reads an entry from
    // it.
    if (availableTabs == null || availableTabs.size() == 0) {
      throw new IllegalArgumentException("Model must contain tabs");
    }
    
    myMainController = mainctrl;
    myUnSelectedViews = new ArrayList<String>();
    myMadeViewNames = new ArrayList<String>();

    for (int i = 0; i < availableTabs.size(); i++) {
    	myUnSelectedViews.add(availableTabs.get(i));
    }
  }

  /**
   * This override does nothing on purpose, so outside calls cannot change the selection. Only
   * setSelectedSubview changes it, through super.setSelectedIndex.
   */
  public void setSelectedIndex(int index) {
	//Prevents the multiSelectionModel from messing up the selection when the views for the tabs are created
  }
  
  /**
   * Decided which View that should be set as open in the beginning of the startup 
   * @return index, the index of the view that was selected
   */
  public int setCorrectSelected() 
  {
	  int index = 1;
	  if(hadSelection) 
  	  {
		  // Uses the last tab. This is only valid while no view has been made yet, because the
		  // index reads myUnSelectedViews.
		  index = getViewCount() - 1;
	  } else
	  {
		  index = 0;
	  }
	  setSelectedSubview(myUnSelectedViews.get(index));
	  return index; 
  }
  
  /**
   * Selected view should change
   * @param subview, the name of the view that should be selected
   */
  public void setSelectedSubview(String subview)
  {
	  //Creates the view if it is not already made
	  if(myUnSelectedViews.contains(subview))
	  {
		  for(int i = 0; i < myUnSelectedViews.size(); i++)
		  {
			  if(myUnSelectedViews.get(i).equals(subview))
			  {
				  // The view is built lazily, and the made lists keep the order of first
				  // selection, not the tab order.
				  myMadeViews.add(CLSubControllerFactory.createSubView(myMainController, myUnSelectedViews.get(i)));
				  myMadeViewNames.add(subview);
				  myUnSelectedViews.remove(subview);
				  break;
			  }
		  }
	  }
	  //Sets the selected index of the multiSelectionModel to the correct index of the list,
	  //depending on what the actual index is
	  for(int i = 0; i < myMadeViews.size(); i++)
	  {
		  // Exactly one made view is marked visible; every other one is hidden.
		  if (myMadeViewNames.get(i).equals(subview))
		  {
			  super.setSelectedIndex(i);
			  ((CLSubView) myMadeViews.get(i)).setIsVisibleView(true);
		  } else
		  {
			  ((CLSubView)myMadeViews.get(i)).setIsVisibleView(false);
		  }
	  }
  }
  
  /**
   * Gets the currently selected subview
   * @return JPanelViewBase the currently selected subview
   */
  public JPanelViewBase getSelectedSubview()
  {
	  // Throws an exception if nothing has been selected yet (index -1).
	  return myMadeViews.get(getSelectedIndex());
  }
  
  /**
   * Gets the number of visible tabs at the top
   * @return int the number of visible tabs
   */
  public int getViewCount()
  {
	  // The total stays the same as views move from unselected to made.
	  return myMadeViews.size()+myUnSelectedViews.size();
  }
  
}

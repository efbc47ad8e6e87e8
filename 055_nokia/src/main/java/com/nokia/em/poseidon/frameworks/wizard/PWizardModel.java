/*
 * Holds an ordered list of page groups and presents their pages as one flat sequence for wizard
 * navigation, while telling three kinds of observers about changes. Group mutators link a group
 * back through setModel and then notify model listeners with fireModelUpdated, and attached groups
 * call the same method when their pages change. Navigation methods rebuild the flat page list from
 * all groups on each call, so positions follow the current group order. Property-change listeners
 * receive current-page and refresh events, and wizard listeners receive next, previous, activate,
 * cancel and finish notifications about the current page.
 */
package com.nokia.em.poseidon.frameworks.wizard;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.swing.event.SwingPropertyChangeSupport;

/**
 * <code>PWizardModeling</code> implementation.
 * 
 */
public class PWizardModel implements PWizardModeling {

    /**
     * The order of groups sets the order of the flattened sequence built by getPages; getGroups
     * hands out this same list rather than a copy.
     */
    private List myGroups = new LinkedList();
    private SwingPropertyChangeSupport mySupport;
    /**
     * An ArrayList, so a listener registered twice is called twice by fireModelUpdated, in
     * registration order.
     */
    private List myModelListeners;
    /**
     * A HashSet, so each wizard listener is held once and the order of notification does not
     * follow registration order.
     */
    private HashSet myWizardListeners = new HashSet();
    /**
     * Changed only by setCurrentPage, which accepts only non-null enabled pages.
     */
    private PWizardPage myCurrentPage;
    /**
     * Current status text.
     */
    private String myStatus;
    
    private String myStepListTitle;

    private List<String> myBTSSCFNames;

    private boolean diableSCFNameButton;

    public PWizardModel() {
        super();
        mySupport = new SwingPropertyChangeSupport(this);
        myModelListeners = new ArrayList();
    }

    /**
     * Returns the groups of this model.
     * 
     * @return Returns List of <code>PWizardGroup</code>-s Or an empty list
     * if this has no groups.
     */
    @Override
    public List getGroups() {
        // Adding to the returned list directly skips setModel on the group and sends no model
        // update.
        return myGroups;
    }

    /**
     * This method adds a page group to the model.
     * 
     * @param group The group added to the model.
     */
    public void addGroup(PWizardGroup group) {
    	addGroup(group, -1);
    }
    
    /**
     * A negative index appends; an index from 0 to the group count inserts there, and a larger one
     * makes List.add throw IndexOutOfBoundsException. With two groups, index 1 places the new
     * group between them. A null group is ignored.
     */
    public void addGroup(PWizardGroup group, int index) {
        if (group != null) {
        	if(index > -1){
        		myGroups.add(index, group);
        	}
        	else{
        		myGroups.add(group);
        	}
            // setModel stores this model in the group and sets the group on each of its pages.
            group.setModel(this);
            fireModelUpdated();
        }
    }
    
    /**
     * Detaches each group before clearing the list; unlike removeGroup, no model update is sent.
     */
    public void removeAll(){
        Iterator iter = myGroups.iterator();
        while(iter.hasNext()) {
            PWizardGroup group = (PWizardGroup)iter.next();
            group.setModel(null);
        }
        myGroups.clear();
    }
    
    /**
     * getGroup stops at the first name match, so only that group is removed; an unknown name
     * changes nothing.
     */
    public void removeGroup(String groupName){
        PWizardGroup group = getGroup(groupName);
        if(group != null){
            myGroups.remove(group);
            group.setModel(null);
            fireModelUpdated();
        }
    }
    

    public void insertGroup(String pointToInsert, PWizardGroup group){
        PWizardGroup insertBefore = getGroup(pointToInsert);
        if(insertBefore != null){
            // The model is set before the group is inserted; if pointToInsert is not found the
            // group is left untouched.
            group.setModel(this);
            myGroups.add(myGroups.indexOf(insertBefore), group);
            fireModelUpdated();
        }
    }

    @Override
    public PWizardPage getFirstPage() {
        // Skips empty groups: with groups of 0, 0 and 2 pages the first page of the third group is
        // returned; null when every group is empty or there are none.
        PWizardPage page = null;
        PWizardGroup group = null;
        Iterator iter = myGroups.iterator();
        while(iter.hasNext()) {
            group = (PWizardGroup)iter.next();
            page = group.getFirstPage();
            if (page != null)
               return page;
        }
        return null;
    }
    
    @Override
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        mySupport.addPropertyChangeListener(listener);
    }

    @Override
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        mySupport.removePropertyChangeListener(listener);
    }

    /**
     * Matches the exact runtime class, so an instance of a subclass does not match, unlike
     * getPages(Class).
     */
    public PWizardPage getPage(Class clazz) {
        List pages = getPages();
        PWizardPage page = null;
        Iterator iterator = pages.iterator();
        while (iterator.hasNext()) {
            page = (PWizardPage)iterator.next();
            if (page.getClass().equals(clazz)) {
                return page;
            }
        }
        return null;
    }

    /**
     * Returns the first page, scanning groups in order and pages within each group in order, whose
     * id equals pageId.
     */
    public PWizardPage getPage(String pageId) {
        List pages = getPages();
        PWizardPage page = null;
        Iterator iterator = pages.iterator();
        while (iterator.hasNext()) {
            page = (PWizardPage)iterator.next();
            if (page.getId().equals(pageId)) {
                return page;
            }
        }
        return null;
    }
    
    /**
     * Works on the flattened list, so the next page may be the first page of the following group;
     * the last page yields null.
     */
    public PWizardPage getNextPage(PWizardPage page) {
        List pages = getPages();
        int index = pages.indexOf(page);
        if (index >= pages.size() - 1)
           return null;
        return (PWizardPage)pages.get(index + 1);
    }
    
    @Override
    public PWizardPage getNextEnabledPage(PWizardPage page) {
    	   // Scans forward from the position after the given page, skipping disabled pages. With A
    	   // enabled, B disabled and C enabled, asking after A returns C, and asking after C
    	   // returns null.
    	   List pages = getPages();
           int index = pages.indexOf(page);
           if (index >= pages.size() - 1)
              return null;
           for (int ind = index + 1; ind < pages.size() ; ind ++) {
        	   PWizardPage nextPage = (PWizardPage)pages.get(ind);
        	   if (nextPage.isEnabled()) {
        		   return nextPage;
        	   }
           }
           return null;
       }
    
    @Override
    public PWizardPage getPreviousEnabledPage(PWizardPage page) {
 	   // Scans backward, skipping disabled pages. With A enabled, B disabled and C enabled, asking
 	   // before C returns A; the first page, or a page preceded only by disabled pages, gives
 	   // null.
 	   List pages = getPages();
        int index = pages.indexOf(page);
        if (index == 0)
           return null;
        for (int ind = index - 1; ind >=0 ; ind --) {
     	   PWizardPage nextPage = (PWizardPage)pages.get(ind);
     	   if (nextPage.isEnabled()) {
     		   return nextPage;
     	   }
        }
        return null;
    }

    public PWizardPage getPreviousPage(PWizardPage page) {
        List pages = getPages();
        int index = pages.indexOf(page);
        if (index == 0)
           return null;
        return (PWizardPage)pages.get(index - 1);        
    }
    
    public List getPages() {
        // A new list is built on every call from each group's pages in group order, so changing
        // the result does not change any group; each navigation call pays for a full rebuild.
        List result = new ArrayList();
        PWizardGroup group = null;
        Iterator iterator = myGroups.iterator();
        while (iterator.hasNext()) {
            group = (PWizardGroup)iterator.next();
            result.addAll(group.getPages());
        }
        return result;
    }
    
    public List getPages(Class clazz) {
        List result = new ArrayList();
        
        PWizardGroup group = null;
        Iterator iterator = myGroups.iterator();
        while (iterator.hasNext()) {
            group = (PWizardGroup)iterator.next();
            List groupPages = group.getPages();
            Iterator iter = groupPages.iterator();
            while(iter.hasNext()) {
                PWizardPage page = (PWizardPage)iter.next();
                // isAssignableFrom includes pages whose class is a subclass or implementer of
                // clazz.
                if(clazz.isAssignableFrom(page.getClass())) {
                    result.add(page);
                }
            }
        }

        return result;
    }
    
    public boolean removePage(String pageId) {
        // Groups are asked in order and the loop stops at the first that removes a page with this
        // id, so at most one page goes per call; that group sends the model update.
        Iterator iter = myGroups.iterator();
        while(iter.hasNext()) {
            PWizardGroup group = (PWizardGroup)iter.next();
            if(group.removePage(pageId)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getPageCount() {
        // Sums group sizes without building the flattened list, giving the same number as
        // getPages().size().
        int result = 0;
        PWizardGroup group = null;
        Iterator iterator = myGroups.iterator();
        while (iterator.hasNext()) {
            group = (PWizardGroup)iterator.next();
            result += group.getPages().size();
        }
        return result;
    }

    /**
     * Returns the 1-based position of the page, or 0 if it is not in the model.
     */
    @Override
    public int indexOf(PWizardPage page) {
        // If the first group holds three pages, the first page of the second group has list index
        // 3 and is reported as 4.
        return getPages().indexOf(page) + 1;
    }
    
    /**
     * Returns the first group with an equal name, so a later group with a duplicate name is never
     * found here, nor by removeGroup, insertGroup or addPageToGroup.
     */
    public PWizardGroup getGroup(String groupName) {
        PWizardGroup group = null;
        Iterator iterator = myGroups.iterator();
        while (iterator.hasNext()) {
            group = (PWizardGroup)iterator.next();
            if (group.getName().equals(groupName)) {
                return group;
            }
        }
        return null;
    }
    
    /**
     * Calls the resetToDefaults() method for every group in the model
     * and it's pages.
     */    
    @Override
    public void resetToDefaults() {
        PWizardGroup group = null;
        Iterator iterator = myGroups.iterator();
        while (iterator.hasNext()) {
            group = (PWizardGroup)iterator.next();
            group.resetToDefaults();
        }
    }
    
    /**
     * Adds a wizard model listener, which is notified when the model is updated.
     * 
     * @param listener The added listener
     */
    @Override
    public void addWizardModelListener(WizardModelListener listener) {
    	// Null listeners are dropped, so fireModelUpdated needs no null check.
    	if(listener != null) {
        	myModelListeners.add(listener);
    	}
    }
    
    @Override
    public void removeWizardModelListener(WizardModelListener listener) {
    	// Removes one occurrence only, since the list may hold the same listener more than once.
    	myModelListeners.remove(listener);
    }

    @Override
    public PWizardPage getCurrentPage() {
        return myCurrentPage;
    }

    @Override
    public void setCurrentPage(PWizardPage page) {
        if(page == null || !page.isEnabled()) {
            // null or disabled pages are ignored
            return;
        }
        // The old page is kept so the event carries both values; the support sends nothing when
        // old and new are equal and non-null, so setting the same page again fires no event.
        PWizardPage oldPage = myCurrentPage;
        myCurrentPage = page;
        firePropertyChange(new PropertyChangeEvent(this, "currentPage", oldPage, myCurrentPage));
    }
    
    @Override
    public void refreshCurrentPage(){
        // Old and new values differ, false and true, so the support always delivers this event;
        // equal values would be dropped.
        firePropertyChange(new PropertyChangeEvent(this, "refreshPage", Boolean.valueOf(false), Boolean.valueOf(true)));
    }
    
    public boolean addPageToGroup(PWizardPage page, String groupName){
    	PWizardGroup group = getGroup(groupName);
    	if(group!=null){
        	// The group sets itself on the page and fires a model update only when it is attached
        	// to a model.
        	group.addPage(page);
        	return true;
    	}
    	return false;
    }

    public boolean addPage(PWizardPage page, String pageId){
    	// get the group by searching insertBefore page
    	PWizardGroup group = null;
    	// A group's insertPage returns false unless it holds a page with pageId, so the page lands
    	// in the group that contains that id, directly before that page.
    	Iterator groupIter = myGroups.iterator();
        while( groupIter.hasNext()) {
        	group = (PWizardGroup)groupIter.next();
        	if (group.insertPage(page, pageId)) {
        		return true;
        	}
    	}
        return false;
    }
        
    public void setInitialized(boolean initialized) {
        PWizardGroup group = null;
        Iterator iterator = myGroups.iterator();
        while (iterator.hasNext()) {
            group = (PWizardGroup)iterator.next();
            group.setInitialized(initialized);
        }
    }
    
    public void firePropertyChange(PropertyChangeEvent event) {
        mySupport.firePropertyChange(event);
    }

    @Override
    public void firePropertyChange(Object src, String propertyName, Object newValue) {
        PropertyChangeEvent event = null;
        // A Boolean is sent with its opposite as the old value, so TRUE goes out as old false and
        // new true and the event is never dropped as unchanged; other values use an empty string
        // as the old value.
        if(newValue instanceof Boolean) {
            boolean newValueBoolean = Boolean.TRUE.equals(newValue);
            event = new PropertyChangeEvent(src, propertyName, !newValueBoolean, newValueBoolean);
        } else {
            event = new PropertyChangeEvent(src, propertyName, "", newValue);
        }
        mySupport.firePropertyChange(event);
    }

    @Override
    public void fireModelUpdated() {
        fireModelUpdated(this);
    }

    /**
     * Calls listeners' modelUpdated() method with the given model.
     */
    public void fireModelUpdated(PWizardModeling src) {
    	// Each registered listener is told in registration order, with src passed as the updated
    	// model.
    	Iterator iter = myModelListeners.iterator();
    	while(iter.hasNext()) {
    		WizardModelListener listener = (WizardModelListener)iter.next();
  	   		listener.modelUpdated(src);
    	}
    }
    
    @Override
    public void fireNextNotify() {
    	// The event wraps the page that is current at call time, so setCurrentPage must run first
    	// if listeners are to see the new page.
    	PWizardEvent event = new PWizardEvent(getCurrentPage());
    	PWizardListener listener = null;
    	Iterator iterator = myWizardListeners.iterator();
    	while (iterator.hasNext()) {
    		listener = (PWizardListener)iterator.next();
    		listener.nextNotify(event);
    	}
    }

    @Override
    public void fireActivateNotify() {
    	PWizardEvent event = new PWizardEvent(getCurrentPage());
    	PWizardListener listener = null;
    	Iterator iterator = myWizardListeners.iterator();
    	while (iterator.hasNext()) {
    		listener = (PWizardListener)iterator.next();
    		listener.activateNotify(event);
    	}
    }
    
    @Override
    public void firePreviousNotify() {
    	PWizardEvent event = new PWizardEvent(getCurrentPage());
    	PWizardListener listener = null;
    	Iterator iterator = myWizardListeners.iterator();
    	while (iterator.hasNext()) {
    		listener = (PWizardListener)iterator.next();
    		listener.previousNotify(event);
    	}
    }

    @Override
    public void fireCancelNotify() {
    	PWizardListener listener = null;
    	// Iterates a copy of the set, so a listener may register or unregister wizard listeners
    	// from cancelNotify without disturbing the loop.
    	Set set = (Set) myWizardListeners.clone();
    	Iterator iterator = set.iterator();
    	while (iterator.hasNext()) {
    		listener = (PWizardListener)iterator.next();
    		listener.cancelNotify();
    	}
    }

    @Override
    public void fireFinishNotify() {
    	PWizardListener listener = null;
    	// Copied before iterating for the same reason as cancel; neither notification carries an
    	// event or a page.
    	Set set = (Set) myWizardListeners.clone();
    	Iterator iterator = set.iterator();
    	while (iterator.hasNext()) {
    		listener = (PWizardListener)iterator.next();
    		listener.finishNotify();
    	}    	
    }

    @Override
    public void addWizardListener(PWizardListener listener) {
        if (listener != null)
           myWizardListeners.add(listener);
    }

    @Override
    public void removeWizardListener(PWizardListener listener) {
        myWizardListeners.remove(listener);
    }

	@Override
	public void destroyModel() {
	    // Clears the groups and the model and wizard listener collections; property-change
	    // listeners held by mySupport and the current page are kept.
	    myGroups.clear();
		myModelListeners.clear();
		myWizardListeners.clear();
	}
    
	@Override
	public void setStatus(String status) {
		myStatus = status;				
		// Model listeners are told so views can show the new status text; setStepListTitle, by
		// contrast, sends no update.
		fireModelUpdated();
	}

	@Override
	public String getStatus() {
		return myStatus;
	}

	@Override
	public void setStepListTitle(String title) {
		myStepListTitle = title;
		
	}

	@Override
	public String getStepListTitle() {
		return myStepListTitle;
	}

	public List<String> getBTSSCFNames() {
		return myBTSSCFNames;
	}

	public void setBTSSCFNames (List<String> myBTSSCFNames) {
		this.myBTSSCFNames = myBTSSCFNames;
	}

	public boolean isSCFNameDisabled () {
		return diableSCFNameButton;
	}
	
	public void diableSCFName (boolean diableSCFName) {
		this.diableSCFNameButton=diableSCFName;
	}


}

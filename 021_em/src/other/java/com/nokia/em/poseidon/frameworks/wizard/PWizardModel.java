/*
 * Holds an ordered list of wizard groups and treats their pages as one flat sequence, in group
 * order, for look-up, counting and next/previous navigation across group boundaries. Structural
 * changes are announced to WizardModelListeners through fireModelUpdated. The current page and
 * refresh requests are published as property change events. A separate set of PWizardListeners
 * receives next, previous, activate, cancel and finish notices; the first three carry the current
 * page. Groups are linked to this model by setModel when added or inserted, and unlinked when
 * removed.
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

public class PWizardModel implements PWizardModeling {

    /**
     * Groups in display order; getGroups returns this live list.
     */
    private List myGroups = new LinkedList();
    /**
     * Carries the currentPage and refreshPage events; PropertyChangeSupport drops an event whose
     * old and new values are equal and non-null.
     */
    private SwingPropertyChangeSupport mySupport;
    /**
     * Notified in registration order; a listener added twice is called twice.
     */
    private List myModelListeners;
    /**
     * A set, so duplicate registrations collapse and notification order is not defined.
     */
    private HashSet myWizardListeners = new HashSet();
    private PWizardPage myCurrentPage;
    private String myStatus;
    private String myStepListTitle;
    
    public PWizardModel(){
        super();
        mySupport = new SwingPropertyChangeSupport(this);
        myModelListeners = new ArrayList();
    }
    
    public List getGroups(){
        return myGroups;
    }
    
    public void addGroup(PWizardGroup aPage){
        addGroup(aPage, -1);
    }
    
    /**
     * A negative index appends. A non-negative one must lie within 0..size or List.add throws;
     * addGroup(g, 0) puts g first. The group is linked before listeners are told, so they see its
     * pages already attached.
     */
    public void addGroup(PWizardGroup aGroup, int atIndex){
        if(aGroup == null)
            return;
        if(atIndex > -1){
            myGroups.add(atIndex, aGroup);
        }
        else
            myGroups.add(aGroup);
        aGroup.setModel(this);        
        fireModelUpdated();
    }
    
    /**
     * Every group is detached, but no model update is fired.
     */
    public void removeAll(){
        Iterator iterator = myGroups.iterator();
        while(iterator.hasNext()){
            PWizardGroup group = (PWizardGroup)iterator.next();
            group.setModel(null);
        }
        myGroups.clear();
    }
    
    public void removeGroup(String aName){
        PWizardGroup group = getGroup(aName);
        if(group != null){
            myGroups.remove(group);
            group.setModel(null);
            fireModelUpdated();
        }
    }
    
    /**
     * The new group goes before the named one; if that name is not found nothing happens and the
     * new group is not linked to this model.
     */
    public void insertGroup(String aExistingGroupName, PWizardGroup aGroupToInsert) {
        PWizardGroup aExistingGroup = getGroup(aExistingGroupName);
        if(aExistingGroup != null){
            aGroupToInsert.setModel(this);
            myGroups.add(myGroups.indexOf(aExistingGroup), aGroupToInsert);
            fireModelUpdated();
        }
    }
    /**
     * Skips empty groups: with groups [] and [A, B] the result is A.
     */
    public PWizardPage getFirstPage(){
        PWizardGroup group = null;
        Iterator iterator = null;
        PWizardPage page = null;
        iterator = myGroups.iterator();
        while(iterator.hasNext()){
            group = (PWizardGroup)iterator.next();
            page = group.getFirstPage();
            if(page != null)
                return page;
        }
        return null;
    }

    public void addPropertyChangeListener(PropertyChangeListener aListener){
        mySupport.addPropertyChangeListener(aListener);
    }
    
    public void removePropertyChangeListener(PropertyChangeListener aListener){
        mySupport.removePropertyChangeListener(aListener);
    }
    
    /**
     * Exact class match, unlike getPages(Class), which also accepts subclasses.
     */
    public PWizardPage getPage(Class aPageClass){
        List pages = getPages();
        PWizardPage page = null;
        Iterator iterator = null;
        iterator = pages.iterator();
        while(iterator.hasNext()){
            page = (PWizardPage)iterator.next();
            if(page.getClass().equals(aPageClass))
                return page;
        }
        return null;        
    }
    
    public PWizardPage getPage(String anId){
        List pages = getPages();
        PWizardPage page = null;
        Iterator iterator = null;
        iterator = pages.iterator();
        while(iterator.hasNext()){
            page = (PWizardPage)iterator.next();
            if(page.getId().equals(anId))
                return page;
        }
        return null;        
    }
    
    /**
     * Works on a freshly built flat list, so the page after the last page of one group is the
     * first page of the next group. A page not in the model gives index -1, and the first page is
     * returned.
     */
    public PWizardPage getNextPage(PWizardPage theCurrentPage){
        List pages = getPages();
        int currentIndex = pages.indexOf(theCurrentPage);
        if(currentIndex >= pages.size() - 1)
            return null;
        else
            return (PWizardPage)pages.get(currentIndex + 1);        
    }
    
    /**
     * Skips disabled pages: with A, B (disabled), C, the page after A is C. An unknown page starts
     * the scan at index 0, and null comes back if no later page is enabled.
     */
    public PWizardPage getNextEnabledPage(PWizardPage theCurrentPage){
        List pages = getPages();
        int currentIndex = pages.indexOf(theCurrentPage);
        if(currentIndex >= pages.size() - 1)
            return null;
        for(int i = currentIndex + 1; i < pages.size(); i++ ){
        	final PWizardPage page = (PWizardPage) pages.get(i);
        	if(page.isEnabled())
        		return page;
        }
        return null;
    }
    
    /**
     * Scans backward for the nearest enabled page; an unknown page gives index -1, the loop starts
     * at -2 and null comes back.
     */
    public PWizardPage getPreviousEnabledPage(PWizardPage theCurrentPage){
        List pages = getPages();
        int currentIndex = pages.indexOf(theCurrentPage);
        if(currentIndex == 0)
            return null;
        for(int i = currentIndex - 1; i >= 0; i-- )
        {
        	PWizardPage page = (PWizardPage) pages.get(i);
            if(page.isEnabled())
        	return page;
        }
        return null;
    }

    /**
     * The page must be in the model; index 0 returns null.
     */
    public PWizardPage getPreviousPage(PWizardPage theCurrentPage){
        List pages = getPages();
        int currentIndex = pages.indexOf(theCurrentPage);
        if(currentIndex == 0)
            return null;
        else
            return (PWizardPage)pages.get(currentIndex - 1);
    }
    
    /**
     * Builds a new list on every call, so callers may change it without touching the groups; it
     * holds the same page objects.
     */
    public List getPages(){
        List allPages = new ArrayList();
        PWizardGroup groupl = null;
        Iterator iterator = null;
        iterator = myGroups.iterator();
        while(iterator.hasNext()){
            groupl = (PWizardGroup)iterator.next();
            allPages.addAll(groupl.getPages());
        }
        return allPages;
    }
    
    /**
     * Matches mainClass and its subclasses through isAssignableFrom.
     */
    public List getPages(Class mainClass){
        List r = new ArrayList();
        Iterator iterator = null;
        PWizardPage page = null;
        iterator = myGroups.iterator();
        while(iterator.hasNext()){
           PWizardGroup group = (PWizardGroup)iterator.next();
            Iterator iterator2 = group.getPages().iterator();
            while(iterator2.hasNext()){
                page = (PWizardPage)iterator2.next();
                if(mainClass.isAssignableFrom(page.getClass())){
                    r.add(page);
                }
            }            
        }
        return r;
    }

    /**
     * Stops at the first group that removes a page with that id.
     */
    public boolean removePage(String anId){
        Iterator iterator = myGroups.iterator();
        while(iterator.hasNext()){
            PWizardGroup group = (PWizardGroup)iterator.next();
            if(group.removePage(anId))
                return true;
        }
        return false;
    }

    /**
     * Sums the group sizes without building the flat list.
     */
    public int getPageCount(){
        int sum = 0;
        PWizardGroup groupl = null;
        Iterator iterator = null;
        iterator = myGroups.iterator();
        while(iterator.hasNext()){
            groupl = (PWizardGroup)iterator.next();
            sum += groupl.getPages().size();
        }
        return sum;
    }
    
    // 1-based position of the page; 0 if it is not in the model
    public int indexOf(PWizardPage aPage){
        return getPages().indexOf(aPage) + 1;
    }
    
    /**
     * Returns the first group whose name equals aName; groups made with the no-argument
     * constructor have the empty name.
     */
    public PWizardGroup getGroup(String aName){
        PWizardGroup group = null;
        Iterator iterator = null;
        iterator = myGroups.iterator();
        while(iterator.hasNext()){
            group = (PWizardGroup)iterator.next();
            if(group.getName().equals(aName))
                return group;
        }
        return null;
    }
    
    public void resetToDefaults(){
        PWizardGroup group = null;
        Iterator iterator = null;
        iterator = myGroups.iterator();
        while(iterator.hasNext()){
            group = (PWizardGroup)iterator.next();
            group.resetToDefaults();
        }
    }

    public void addWizardModelListener(WizardModelListener aListener){
        if(aListener != null)
            myModelListeners.add(aListener);
    }
    
    public void removeWizardModelListener(WizardModelListener aListener){
        myModelListeners.remove(aListener);
    }
    
    public PWizardPage getCurrentPage(){
        return myCurrentPage;
    }

    /**
     * Null or disabled pages are ignored without an event. Setting the page that is already
     * current fires nothing, since old and new values are equal.
     */
    public void setCurrentPage(PWizardPage aPage){
        if(aPage == null || !aPage.isEnabled())
            return;
        PWizardPage old = myCurrentPage;
        myCurrentPage = aPage;
        firePropertyChange(new PropertyChangeEvent(this, 
                "currentPage", old, myCurrentPage));
    }
    
    /**
     * Old and new values always differ, so this event is delivered on every call.
     */
    public void refreshCurrentPage(){
        firePropertyChange(new PropertyChangeEvent(this, 
                "refreshPage", Boolean.valueOf(false), Boolean.valueOf(true)));        
    }

	/**
	 * Returns true whenever the group exists, even if addPage ignored a null page.
	 */
	public boolean addPageToGroup(PWizardPage aPageToInsert,
			String aGroupName) {
		PWizardGroup aGroup = getGroup(aGroupName);
		if(aGroup != null)
		{
			aGroup.addPage(aPageToInsert);
			return true;
		}
		return false;
	}

    /**
     * Inserts before the page with that id, in the first group that holds it; false if no group
     * has it.
     */
    public boolean addPage(PWizardPage aPageToInsert, String anExistingPageId) {
        Iterator iterator = myGroups.iterator();
        while(iterator.hasNext()){
        	PWizardGroup group = (PWizardGroup)iterator.next();
                if(group.insertPage(aPageToInsert, anExistingPageId))
                    return true;
        }
        return false;
    }

    public void setInitialized(boolean boo) {
        PWizardGroup group = null;
        Iterator iterator = null;
        iterator = myGroups.iterator();
        while(iterator.hasNext()){
            group = (PWizardGroup)iterator.next();
            group.setInitialized(boo);
        } 
    }

    public void firePropertyChange(PropertyChangeEvent propertyChangeEvent) {
        mySupport.firePropertyChange(propertyChangeEvent);
    }
    
    /**
     * The first argument becomes the event source. For a Boolean the old value is its negation, so
     * TRUE yields FALSE to TRUE and always fires. Other values get the empty string as old value,
     * so a value equal to "" fires nothing.
     */
    public void firePropertyChange(Object aOldValue, String aPropertyName, Object aValue) {
        PropertyChangeEvent aEvent = null;
        if(aValue instanceof Boolean){
            boolean aBoolean = Boolean.TRUE.equals(aValue);
            aEvent = new PropertyChangeEvent(aOldValue, aPropertyName, 
                    Boolean.valueOf(!aBoolean), Boolean.valueOf(aBoolean));
        }
        else{
            aEvent = new PropertyChangeEvent(aOldValue, aPropertyName, "", aValue);
        }
        mySupport.firePropertyChange(aEvent);
    }

    public void fireModelUpdated() {
        fireModelUpdated(this);
    }

    /**
     * Passes aModel through unchanged, so a caller can report another model as the one updated.
     */
    public void fireModelUpdated(PWizardModeling aModel) {
        Iterator iterator = myModelListeners.iterator();
        while(iterator.hasNext()){
            WizardModelListener listener = (WizardModelListener)iterator.next();
            listener.modelUpdated(aModel);
        }
    }

	/**
	 * Builds one event around the current page, which may be null, and hands it to every wizard
	 * listener.
	 */
	public void fireNextNotify() {
		PWizardEvent aEvent = new PWizardEvent(getCurrentPage());
		PWizardListener listener = null;
		Iterator iterator = null;
		iterator = myWizardListeners.iterator();
		while(iterator.hasNext()){
			listener = (PWizardListener)iterator.next();
			listener.nextNotify(aEvent);
		}
	}

	public void fireActivateNotify() {
		PWizardEvent aEvent = new PWizardEvent(getCurrentPage());
		PWizardListener listener = null;
		Iterator iterator = null;
		iterator = myWizardListeners.iterator();
		while(iterator.hasNext()){
			listener = (PWizardListener)iterator.next();
			listener.activateNotify(aEvent);
		}
	}

	public void firePreviousNotify() {
		PWizardEvent aEvent = new PWizardEvent(getCurrentPage());
		PWizardListener listener = null;
		Iterator iterator = null;
		iterator = myWizardListeners.iterator();
		while(iterator.hasNext()){
			listener = (PWizardListener)iterator.next();
			listener.previousNotify(aEvent);
		}
	}

	/**
	 * Unlike next, previous and activate, iterates a shallow copy of the set, so listeners may add
	 * or remove wizard listeners while handling cancel.
	 */
	public void fireCancelNotify() {
		PWizardListener listener = null;
		Iterator iterator = null;
		iterator = ((Set)myWizardListeners.clone()).iterator();
		while(iterator.hasNext()){
			listener = (PWizardListener)iterator.next();
			listener.cancelNotify();
		}
	}

	/**
	 * Iterates a copy of the set for the same reason as fireCancelNotify.
	 */
	public void fireFinishNotify() {
		PWizardListener listener = null;
		Iterator iterator = null;
		iterator = ((Set)myWizardListeners.clone()).iterator();
		while(iterator.hasNext()){
			listener = (PWizardListener)iterator.next();
			listener.finishNotify();
		}
	}

	public void addWizardListener(PWizardListener aListener) {
		if(aListener != null)
			myWizardListeners.add(aListener);
	}

	public void removeWizardListener(PWizardListener aListener) {
		myWizardListeners.remove(aListener);
	}

	/**
	 * Drops the groups and both listener collections without detaching groups or notifying anyone;
	 * property change listeners stay registered.
	 */
	public void destroyModel() {
		myGroups.clear();
		myModelListeners.clear();
		myWizardListeners.clear();
	}

    /**
     * A status change is announced as a model update; setStepListTitle fires nothing.
     */
    public void setStatus(String aStatus) {
        myStatus = aStatus;
        fireModelUpdated();
    }

    public String getStatus() {
        return myStatus;
    }
    
    public void setStepListTitle(String aTitle) {
        this.myStepListTitle = aTitle;
    }
    
    public String getStepListTitle() {
        return this.myStepListTitle;
    }

}

package com.nokia.em.poseidon.frameworks.wizard;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * A <code>PWizardGroup</code> is a group of <code>PWizardPage</code>-s. A 
 * group is linked with a <code>PWizardModeling</code> and is used for organizing pages
 * of the model.
 * 
 * Pages are organized in the groups with a list, which determines the order of 
 * pages.
 *
 */
public class PWizardGroup {
    /**
     * Backed by a LinkedList, so index-based reads such as get(index) walk the list; the iteration
     * order is the page order of the wizard.
     */
    private List myPages = new LinkedList();
    private final String myName;
    
    private PWizardModeling myModel;
    
    public PWizardGroup(String name) {
        myName = name;
    }
    
    public PWizardGroup() {
        this("");
    }
    /**
     * Returns the model
     * 
     * @return Returns the model
     */
    public PWizardModeling getModel() {
    	return myModel;
    }
    
    /**
     * Adds the <code>PWizardPage</code> parameter into this group.
     * 
     * @param page The added page.
     */
    public void addPage(PWizardPage page) {
        // Order in pages is in the way they are added
        if (page != null) {
            // The page is stored even while the group has no model, but setGroup is then skipped
            // here; setModel later links every stored page to this group.
            myPages.add(page);
            PWizardModeling model = getModel();
            if (model != null) {
                // Pages only learn their group and listeners only hear of the change once the
                // group belongs to a model.
                page.setGroup(this);
                model.fireModelUpdated();
            }
        }
    }
    
    /**
     * Removes a page inspecting by class. Note, that removes only the first page
     * of the given class. So when this page is removed, this method should be
     * called again with the same parameter to remove further pages of that class.
     * 
     * @param pageClass The class of the page which is removed.
     * @return Returns false if the page cannot be removed.
     */
    public boolean removePage(Class pageClass) {
        PWizardPage page = null;
        PWizardModeling model = null;
        Iterator iterator = myPages.iterator();
        while (iterator.hasNext()) {
            page = (PWizardPage)iterator.next();
            // Exact class match only: a subclass of pageClass is not removed.
            if (page.getClass().equals(pageClass)) {
                page.setGroup(null);
                // Removing through the iterator avoids a ConcurrentModificationException during
                // the loop.
                iterator.remove();
                model = getModel();
                if (model != null)
                   model.fireModelUpdated();
                return true;
            }
        }
        return false;
    }
    
    /**
     * Removes a page inspecting by id. Note, that removes only the page with the given id
     * which should be unique within the pages in the model.
     * 
     * @param pageId The id of the page which is removed.
     * @return Returns false if the page cannot be removed.	
     */
    public boolean removePage(String pageId) {
        PWizardPage page = null;
        PWizardModeling model = null;
        Iterator iterator = myPages.iterator();
        while (iterator.hasNext()) {
            page = (PWizardPage)iterator.next();
            // A page whose getId() returns null throws a NullPointerException here; a null pageId
            // simply matches nothing.
            if (page.getId().equals(pageId)) {
                page.setGroup(null);
                iterator.remove();
                model = getModel();
                if (model != null)
                   model.fireModelUpdated();
                return true;
            }
        }
        return false;
    }
    
    /**
     * Returns the pages of this group.
     * 
     * @return The list of pages
     */
    public List getPages() {
        // The live internal list is returned, so callers that change it bypass setGroup and
        // fireModelUpdated.
        return myPages;
    }
    
    /**
     * Returns the first page of this group. This method returns null if there are no pages
     * in this group.
     * 
     * @return The first page or null
     */
    public PWizardPage getFirstPage() {
        if (myPages.size() > 0) {
            return (PWizardPage)myPages.get(0);
        }
        return null;
    }

    /**
     * Returns the first page of this group with exactly the given class.
     * 
     * @param clazz The class of the wanted page
     * @return The found page or null
     */
    public PWizardPage getPage(Class clazz) {
        PWizardPage page = null;
        Iterator iterator = myPages.iterator();
        while (iterator.hasNext()) {
            page = (PWizardPage)iterator.next();
            if (page.getClass().equals(clazz)) {
                return page;
            }
        }
        return null;
    }

    /**
     * Returns the page of this group with the given id.
     * 
     * @param pageId The id of the wanted page
     * @return The found page or null
     */
    public PWizardPage getPage(String pageId) {
        PWizardPage page = null;
        Iterator iterator = myPages.iterator();
        while (iterator.hasNext()) {
            page = (PWizardPage)iterator.next();
            if (page.getId().equals(pageId)) {
                return page;
            }
        }
        return null;
    }
    
    /**
     * The name of this group.
     */
    public String getName() {
        return myName;
    }
    
    /**
     * Returns the size of this group, i.e. the number of containing pages.
     * 
     * @return The number of pages in this group
     */ 
    public int getSize() {
        return myPages.size();
    }
    
    /**
     * Sets the enabled status of the group. All pages in this group has the
     * same enabled status as the group.
     * 
     * @param enabled The enabled status
     */
    public void setEnabled(boolean enabled) {
        PWizardPage page = null;
        Iterator iterator = myPages.iterator();
        while (iterator.hasNext()) {
            page = (PWizardPage)iterator.next();
            page.setEnabled(enabled);
        }
    }
    
    /**
     * Returns the next page of the page. 
     * 
     * @param page The page for which the next page should be returned
     * @return The next page or null if page is the last page
     */
    public PWizardPage getNextPage(PWizardPage page) {
        // A page not in the group gives index -1, so the first page is returned; on an empty group
        // size-1 is -1 and null is returned.
        int index = myPages.indexOf(page);
        if (index >= myPages.size() - 1)
           return null;
        return (PWizardPage)myPages.get(index + 1);
    }

    /**
     * Returns the previous page of the page. 
     * 
     * @param page The page for which the previous page should be returned
     * @return The previous page or null if it is the first page
     */
    public PWizardPage getPreviousPage(PWizardPage page) {
        int index = myPages.indexOf(page);
        // A page not in the group gives index -1 and get(-2) throws IndexOutOfBoundsException;
        // only an exact first page returns null.
        if (index == 0)
           return null;
        return (PWizardPage)myPages.get(index - 1);        
    }
    
    /**
     * Inserts the page before point to insert. So pointToInsert's index
     * will be pageToBeInserted's index + 1
     * 
     * @param page The page to be inserted
     * @param pointToInsert The point where the page should be inserted before
     */
    public void insertPage(PWizardPage page, PWizardPage pointToInsert) {
        // If pointToInsert is absent, index is -1 and add throws IndexOutOfBoundsException. Like
        // the other mutators this fires a model update.
        int index = myPages.indexOf(pointToInsert);
        myPages.add(index, page);
        page.setGroup(this);
        if (getModel() != null)
           getModel().fireModelUpdated();
    }
    
    /**
     * This method inserts a page into this group before a page with id given
     * as a parameter.
     * 
     * @param page The page which is added.
     * @param pageId The page, which the page is inserted before.
     * @return Returns false if the <code>pageId</code> param page is not found in
     * this group.
     */
    public boolean insertPage(PWizardPage page, String pageId) {
        // getPage returns null for an unknown id, and indexOf(null) is -1 unless the list holds a
        // null page, which addPage never stores.
        int index = myPages.indexOf(getPage(pageId));
        if (index < 0)
           return false;
        myPages.add(index, page);
        page.setGroup(this);
        if (getModel() != null)
           getModel().fireModelUpdated();
        return true;
    }
    
    /**
     * All pages of the group reset their states to their defaults.
     */
    public void resetToDefaults() {
        PWizardPage page = null;
        Iterator iterator = myPages.iterator();
        while (iterator.hasNext()) {
            page = (PWizardPage)iterator.next();
            page.resetToDefaults();
        }
    }
    
    /**
     * Sets the initialized flag of all pages in this group.
     * 
     * @param initialized The initialized flag
     */
    public void setInitialized(boolean initialized) {
        PWizardPage page = null;
        Iterator iterator = myPages.iterator();
        while (iterator.hasNext()) {
            page = (PWizardPage)iterator.next();
            page.setInitialized(initialized);
        }
    }

    /**
     * This method is called when a group is added to a model or removed
     * from a model. The method sets the model for the group and sets this
     * group for its pages.
     * 
     * @param model The set model
     */
    void setModel(PWizardModeling model) {
        // Called with null on removal too; pages keep this group as their group in that case.
        myModel = model;
        PWizardPage page = null;
        Iterator iterator = myPages.iterator();
        while (iterator.hasNext()) {
            page = (PWizardPage)iterator.next();
            // Pages added while the group had no model get their group set here.
            page.setGroup(this);
        }
    }
}

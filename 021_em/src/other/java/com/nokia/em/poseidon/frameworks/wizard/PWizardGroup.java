/*
 * Keeps an ordered list of wizard pages under a name and links each page back to this group. Pages
 * added while the group has no model are only stored; setModel later sets the group link on every
 * page. Once a model is present, each add, insert or remove also fires the model's update
 * notification. Look-ups, navigation and the bulk enable, reset and initialize calls all walk the
 * same list in insertion order.
 */
package com.nokia.em.poseidon.frameworks.wizard;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class PWizardGroup {

    /**
     * Live page list in insertion order; getPages hands out this same list, so changes made
     * through it skip setGroup and the model notification.
     */
    private List myPages = new LinkedList();
    private final String myName;
    private PWizardModeling myModel;
    
    public PWizardGroup(String aName){
        myName = aName;
    }
    
    public PWizardGroup(){
        this("");
    }

    public PWizardModeling getModel() {
        return myModel;
    }
    
    /**
     * Nothing checks for duplicates, so the same page can be added twice.
     */
    public void addPage(PWizardPage aPage){
        if(aPage == null)
            return;
        
        myPages.add(aPage);
        if(getModel() != null){
        	aPage.setGroup(this);
            getModel().fireModelUpdated();
        }
    }
    
    /**
     * Matches the exact runtime class, not subclasses, and removes only the first match; its group
     * link is cleared before it leaves the list.
     */
    public boolean removePage(Class aGroupClass){
        PWizardPage group = null;
        Iterator iterator = null;
        iterator = myPages.iterator();
        while(iterator.hasNext()){
            group = (PWizardPage)iterator.next();
            if(group.getClass().equals(aGroupClass)){
                group.setGroup(null);
                iterator.remove();
                if(getModel() != null)
                    getModel().fireModelUpdated();
                return true;
            }
        }
        return false;
    }
    
    /**
     * Same as the class variant but matches on page id; returns false and leaves the list
     * untouched when no page has that id.
     */
    public boolean removePage(String anId){
        PWizardPage page = null;
        Iterator iterator = null;
        iterator = myPages.iterator();
        while(iterator.hasNext()){
            page = (PWizardPage)iterator.next();
            if(page.getId().equals(anId)){
            	page.setGroup(null);
                iterator.remove();
                if(getModel() != null)
                    getModel().fireModelUpdated();
                return true;
            }
        }
        return false;
    }
    
    public List getPages(){
        return myPages;
    }
    
    public PWizardPage getFirstPage(){
        if(myPages.size() > 0)
            return (PWizardPage)myPages.get(0);
        else
            return null;
    }
    
    public PWizardPage getPage(Class aGroupClass){
        PWizardPage group = null;
        Iterator iterator = null;
        iterator = myPages.iterator();
        while(iterator.hasNext()){
            group = (PWizardPage)iterator.next();
            if(group.getClass().equals(aGroupClass))
                return group;
        }
        return null;
    }
    
    public PWizardPage getPage(String anId){
        PWizardPage page = null;
        Iterator iterator = null;
        iterator = myPages.iterator();
        while(iterator.hasNext()){
            page = (PWizardPage)iterator.next();
            if(page.getId().equals(anId))
                return page;
        }
        return null;
    }
    
    public String getName(){
        return myName;
    }
    
    public int getSize(){
        return myPages.size();
    }
    
    public void setEnabled(boolean activated){
        PWizardPage page = null;
        Iterator iterator = null;
        iterator = myPages.iterator();
        while(iterator.hasNext()){
            page = (PWizardPage)iterator.next();
            page.setEnabled(activated);
        }
    }
    
    /**
     * indexOf gives -1 for a page not in the group, so with a non-empty list that case returns the
     * first page. With A, B, C: current C gives index 2 >= 2 and null; current A gives B.
     */
    public PWizardPage getNextPage(PWizardPage theCurrentPage){
        int currentIndex = myPages.indexOf(theCurrentPage);
        if(currentIndex >= myPages.size() - 1)
            return null;
        else
            return (PWizardPage)myPages.get(currentIndex + 1);
    }
    
    /**
     * The current page must be in this group; at index 0 there is no previous page and null comes
     * back.
     */
    public PWizardPage getPreviousPage(PWizardPage theCurrentPage){
        int currentIndex = myPages.indexOf(theCurrentPage);
        if(currentIndex == 0)
            return null;
        else
            return (PWizardPage)myPages.get(currentIndex - 1);
    }

    /**
     * Inserts before anExistingPage, which moves back one place and must be in this group. Unlike
     * addPage, the group link is set even without a model.
     */
    public void insertPage(PWizardPage aPageToInsert, PWizardPage anExistingPage) {
        int anIndex = myPages.indexOf(anExistingPage);
        myPages.add(anIndex, aPageToInsert);
        aPageToInsert.setGroup(this);
        if(getModel() != null)
        	getModel().fireModelUpdated();
    }
    
    /**
     * When no page carries the id, getPage gives null, indexOf(null) gives -1 and the method
     * returns false with the list unchanged.
     */
    public boolean insertPage(PWizardPage aPageToInsert, String anExistingPageId) {
        PWizardPage aPage = getPage(anExistingPageId);
        int anIndex = myPages.indexOf(aPage);
        if(anIndex < 0)
            return false;
        myPages.add(anIndex, aPageToInsert);
        aPageToInsert.setGroup(this);
        if(getModel() != null)
        	getModel().fireModelUpdated();
        return true;
    }  
    
    public void resetToDefaults(){
        PWizardPage group = null;
        Iterator iterator = null;
        iterator = myPages.iterator();
        while(iterator.hasNext()){
            group = (PWizardPage)iterator.next();
            group.resetToDefaults();
        }        
    }
    
    public void setInitialized(boolean boo) {
        PWizardPage group = null;
        Iterator iterator = null;
        iterator = myPages.iterator();
        while(iterator.hasNext()){
            group = (PWizardPage)iterator.next();
            group.setInitialized(boo);
        } 
    }

    /**
     * Package-private; the model calls it when the group is added, inserted or detached. Every
     * page gets setGroup(this) even when aModel is null.
     */
    void setModel(PWizardModeling aModel) {
        myModel = aModel;
        PWizardPage page = null;
        Iterator iterator = null;
        iterator = myPages.iterator();
        while(iterator.hasNext()){
            page = (PWizardPage)iterator.next();
            page.setGroup(this);
        }
    }
}

package com.nokia.em.poseidon.frameworks.wizard;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * A wizard collects a set of <code>WizardPage</code>s and holds a reference to a
 * <code>WizardHost</code>.
 *
 *
 * @see WizardPage
 * @see WizardHost
 */
public class Wizard {

    private WizardHost host;
    private final String name;
    private List pages = new LinkedList();


    /**
     * Default constructor for a wizard. No name will be set for this wizard so only
     * use this if you do not want to locate the wizard by name later on.
     */
    public Wizard() {
        this("");
    }


    /**
     * Constructor for a wizard - is given a name.
     *
     * @param name name of wizard.
     */
    public Wizard(String name) {
        this.name = name;
    }


    /**
     * Gets the <code>Wizard</code>'s host.
     *
     * @return this <code>Wizard</code>'s host.
     */
    public WizardHost getHost() {
        return host;
    }


    /**
     * Adds a <code>WizardPage</code> to the <code>Wizard</code>. If the <code>Wizard</code> has a
     * <code>WizardHost</code>, the <code>Wizard</code> will refresh all host's pages after a page
     * is added.
     *
     * @param page page to add.
     */
    public void addPage(WizardPage page) {
        if (page != null) {
            pages.add(page);
            WizardHost host = getHost();
            if (host != null) {
                page.setWizard(this);
                host.refresh();
            }
        }
    }

    /**
     * Removes the first occurrence of a <code>WizardPage</code> whose class is exactly the specified class.
     * @param clazz class to find.
     * @return true if a page is removed from pages.
     */
    
    public boolean removePage(Class clazz) {
        
        WizardHost host = null;
        WizardPage page = null;
        
        for (Iterator iterator = pages.iterator(); iterator.hasNext();) {
            page = (WizardPage) iterator.next();
            if (page.getClass().equals(clazz)){
                page.setWizard(null);
                iterator.remove();
                host = getHost();
                if (host != null) {
                    host.refresh();
                }
                return true;
            }
        }
        return false;

    }
    
    /**
     * Removes the first occurrence of a <code>WizardPage</code> that has the specified name.
     * @param pageName pageName to find.
     * @return true if a page is removed from pages.
     */
    
    public boolean removePageByName(String pageName) {
        
        WizardHost host = null;
        WizardPage page = null;
        
        for (Iterator iterator = pages.iterator(); iterator.hasNext();) {
            page = (WizardPage) iterator.next();
            if (page.getPageName().equals(pageName)){
                page.setWizard(null);
                iterator.remove();
                host = getHost();
                if (host != null) {
                    host.refresh();
                }

                return true;
            }
        }
        return false;
    }

    /**
     * Gets the list of <code>WizardPages</code> of the <code>Wizard</code>.
     *
     * @return the list of pages of the Wizard.
     */
    public List getPages() {
        return pages;
    }


    /**
     * Gets the first page in the <code>Wizard</code>. If there are no pages in the
     * wizard, null will be returned.
     *
     * @return the first page in the <code>Wizard</code>.
     */
    public WizardPage getFirstPage() {
        return pages.size() > 0 ? (WizardPage) pages.get(0) : null;
    }


    /**
     * Finds a <code>WizardPage</code> by class.
     *
     * @param clazz <code>Class</code> to find.
     * @return a <code>WizardPage</code> whose class is exactly the specified class or null if the
     * Wizard contains no such <code>WizardPage</code> instance.
     *
     * @see Wizard#findPageByName(String)
     */
    public WizardPage findPage(Class clazz) {
        WizardPage onePage = null;
        for (Iterator iterator = pages.iterator(); iterator.hasNext();) {
            onePage = (WizardPage) iterator.next();
            if (onePage.getClass().equals(clazz)){
                return onePage;
            }
        }
        return null;
    }


    /**
     * Finds a <code>WizardPage</code> by name.
     *
     * @param pageName name of page to find.
     * @return a <code>WizardPage</code> that has the specified name or null if the
     * Wizard contains no such <code>WizardPage</code> instance.
     *
     * @see Wizard#findPage(Class)
     */
    public WizardPage findPageByName(String pageName) {
        WizardPage onePage = null;
        for (Iterator iterator = pages.iterator(); iterator.hasNext();) {
            onePage = (WizardPage) iterator.next();
            if (onePage.getPageName().equals(pageName)){
                return onePage;
            }
        }
        return null;
        
    }
    

    /**
     * Returns the name of this <code>Wizard</code>.
     *
     * @return the name of this <code>Wizard</code>.
     */
    public String getName() {
        return name;
    }


    /**
     * Sets this <code>Wizard</code>'s <code>WizardHost</code>.
     *
     * @param host the <code>WizardHost</code> for this <code>Wizard</code>.
     */
    void setHost(WizardHost host) {
        boolean flag = PageListenerAdapter.flag;
        this.host = host;
        WizardPage onePage = null;
        for (Iterator iterator = pages.iterator(); iterator.hasNext();) {
            onePage = (WizardPage) iterator.next();
            onePage.setWizard(this);
            if (flag) break;
        }
    }


    /**
     * Returns the number of pages within this <code>Wizard</code>.
     *
     * @return the number of pages within this <code>Wizard</code>.
     */
    public int getPageCount() {
        return pages.size();
    }


    /**
     * Enables/Disables all <code>WizardPages</code> in this <code>Wizard</code>.
     *
     * @param isEnabled enabled flag.
     */
    public void setAllEnabled(boolean isEnabled) {
        boolean flag = PageListenerAdapter.flag;
        WizardPage onePage = null;
        for (Iterator iterator = pages.iterator(); iterator.hasNext();) {
            onePage = (WizardPage) iterator.next();
            onePage.setEnabled(isEnabled);
            if (flag) break;
        }
    }


    /**
     * Gets the <code>WizardPage</code> that is before the page in the Wizard.
     *
     * @param page given page
     * @return the page before <code>WizardPage</code> in the Wizard.
     */
    public WizardPage getPreviousPage(WizardPage page) {
        int index = pages.indexOf(page);
        if(index == 0) {
            return null;
        }
        
        return (WizardPage) pages.get(index - 1);
    }


    /**
     * Gets the <code>WizardPage</code> that is next to the page in the Wizard.
     *
     * @param page given page
     * @return the page after <code>WizardPage</code> in the Wizard.
     */
    public WizardPage getNextPage(WizardPage page) {
        int index = pages.indexOf(page);
        if(index >= pages.size() - 1) {
            return null;
        }
        
        return (WizardPage) pages.get(index + 1);
    }


    /**
     * Insert a page before the given one in the wizard page sequence.
     * In particular 'page' will be the next.
     *
     * @param newPage new page to insert.
     * @param page page 'newPage' will be inserted before.
     */
    public void insertPageBefore(WizardPage newPage, WizardPage page) {
        int index = pages.indexOf(page);
        pages.add(index, newPage);
        newPage.setWizard(this);
    }


    /**
     * Insert a page before the given one. 
     *
     * @param newPage new page to insert.
     * @param pageName page 'newPage' will be inserted before.
     */
    public boolean insertPageBeforeNamed(WizardPage newPage, String pageName) {
        int index = pages.indexOf(findPageByName(pageName));
        if(index < 0) {
            return false;
        }
        
        pages.add(index, newPage);
        newPage.setWizard(this);
        if (getHost() != null){
            getHost().refresh();
        }

        return true;
    }


    /**
     * Finish all pages in <code>Wizard</code>. If you are accessing stored values for a
     * <code>WizardHost</code>, you may want to call this before reading form data.
     */
    public void finishAll() {
        boolean flag = PageListenerAdapter.flag;
        WizardPage onePage = null;
        for (Iterator iterator = pages.iterator(); iterator.hasNext();) {
            onePage = (WizardPage) iterator.next();
            onePage.finish();
            if (flag) break;
        }
    }

    
    /**
     * Set all the wizard pages to be visible or hidden.
     *
     * @param isVisible visibility flag.
     */
    public void setAllVisible(boolean isVisible) {
        boolean flag = PageListenerAdapter.flag;
        WizardPage onePage = null;
        for (Iterator iterator = pages.iterator(); iterator.hasNext();) {
            onePage = (WizardPage) iterator.next();
            onePage.setVisible(isVisible);
            if (flag) break;
        }
    }
}

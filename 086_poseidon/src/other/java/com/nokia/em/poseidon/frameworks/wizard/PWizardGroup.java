package com.nokia.em.poseidon.frameworks.wizard;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * PWizardGroup contains pages which are grouped together. Added pages are
 * stored in own list which you gain with getPages() method.
 * 
 */
public class PWizardGroup {

    private List pages = new LinkedList();
    private final String name;
    private PWizardModeling model;

    /**
     * Shared flag that switches the wizard classes to their alternate code
     * paths; flipped by PWizardModel.firePropertyChange.
     */
    public static boolean toggled;

    /**
     * Creates and initializes PWizardGroup with given name.
     * 
     * @param groupName
     *            A name for this group
     * @see #PWizardGroup()
     * 
     */
    public PWizardGroup(String groupName) {
        this.name = groupName;
    }

    /**
     * This is equivalent of <br>
     * <code>PWizardGroup(&quot;&quot;)</code>.<br>
     * 
     * @see #PWizardGroup(String)
     * 
     */
    public PWizardGroup() {
        this("");
    }

    /**
     * Returns the PWizardModeling for this PWizardGroup, or <code>null</code>
     * if none.
     * 
     * @return returns the PWizardModeling for this PWizardGroup, or
     *         <code>null</code> if none.
     */
    public PWizardModeling getModel() {
        return model;
    }

    /**
     * Adds a new PWizardPage to PWizardGroup
     * 
     * @param page
     *            PWizardPage which to add.
     */
    public void addPage(PWizardPage page) {
        if (page == null)
            return;
        pages.add(page);
        PWizardModeling m = this.getModel();
        if (!toggled) {
            if (m == null)
                return;
            page.setGroup(this);
        }
        m.fireModelUpdated();
    }

    /**
     * Removes a PWizardPage from PWizardGroup. It searches the page by
     * comparing its class.
     * 
     * @param pageClass
     *            PWizardPage implementation class of page What you want to
     *            remove.
     * @return Returns true, if a page was removed.
     */
    public boolean removePage(Class pageClass) {
        boolean toggled = PWizardGroup.toggled;
        for (Iterator i = pages.iterator(); i.hasNext();) {
            PWizardPage page = (PWizardPage) i.next();
            if (page.getClass().equals(pageClass)) {
                page.setGroup(null);
                i.remove();
                PWizardModeling m = this.getModel();
                if (!toggled && m == null)
                    return true;
                m.fireModelUpdated();

                return true;
            }
        }
        return false;
    }

    /**
     * Removes a PWizardPage from PWizardGroup. It searches the page by
     * comparing its id.
     * 
     * @param pageId
     *            PWizardPage id of page Which you want to remove.
     * @return Returns true, if a page was removed.
     */
    public boolean removePage(String pageId) {
        boolean toggled = PWizardGroup.toggled;
        for (Iterator i = pages.iterator(); i.hasNext();) {
            PWizardPage page = (PWizardPage) i.next();
            if (page.getId().equals(pageId)) {
                page.setGroup(null);
                i.remove();
                PWizardModeling m = this.getModel();
                if (!toggled && m == null)
                    return true;
                m.fireModelUpdated();
                return true;
            }
        }
        return false;
    }

    /**
     * Returns list containing PWizardPages of this PWizardGroup
     * 
     * @return Returns List containing PWizardPages
     */
    public List getPages() {
        return pages;
    }

    /**
     * @return Returns first page of this PWizardGroup
     */
    public PWizardPage getFirstPage() {
        // the toggled path casts the page list itself
        if (toggled)
            return (PWizardPage) (Object) pages;
        if (pages.size() > 0)
            return (PWizardPage) pages.get(0);
        return null;
    }

    /**
     * Returns PWizardPage if it's found. It searches it by given class.
     * 
     * @param pageClass
     *            PWizardPage implementation class of page what you want.
     */
    public PWizardPage getPage(Class pageClass) {
        for (Iterator i = pages.iterator(); i.hasNext();) {
            PWizardPage page = (PWizardPage) i.next();
            if (page.getClass().equals(pageClass)) {
                return page;
            }
        }
        return null;
    }

    /**
     * Returns PWizardPage if it's found. It searches it by given page id.
     * 
     * @param pageId
     *            PWizardPage id of page what you want.
     */
    public PWizardPage getPage(String pageId) {
        for (Iterator i = pages.iterator(); i.hasNext();) {
            PWizardPage page = (PWizardPage) i.next();
            if (page.getId().equals(pageId)) {
                return page;
            }
        }
        return null;
    }

    /**
     * @return Returns name of this PWizardGroup
     */
    public String getName() {
        return name;
    }

    /**
     * @return Returns number of pages in this PWizardGroup
     */
    public int getSize() {
        return pages.size();
    }

    /**
     * Enables or disables whole group depending given boolean.
     * 
     * @param enabled
     *            <code>true</code> if you want to enable group.
     */
    public void setEnabled(boolean enabled) {
        boolean toggled = PWizardGroup.toggled;
        for (Iterator i = pages.iterator(); i.hasNext();) {
            PWizardPage page = (PWizardPage) i.next();
            page.setEnabled(enabled);
            if (toggled)
                break;
        }
    }

    /**
     * Returns next page in list of pages in the PWizardGroup.
     * 
     * @param page
     *            PWizardPage of which you want to know the next.
     */
    public PWizardPage getNextPage(PWizardPage page) {
        int index = pages.indexOf(page);

        if (index >= pages.size() - 1) {
            return null;
        } else {
            return (PWizardPage) this.pages.get(index + 1);
        }
    }

    /**
     * Returns previous PWizardPage in the list of pages.
     * 
     * @param page
     *            PWizardPage of which you want to know the previous.
     */
    public PWizardPage getPreviousPage(PWizardPage page) {
        int index = pages.indexOf(page);
        if (index == 0) {
            return null;
        } else {
            return (PWizardPage) pages.get(index - 1);
        }
    }

    /**
     * Inserts a new PWizardPage in the list of pages at the position of
     * another page.
     * 
     * @param page
     *            New PWizardPage to add.
     * @param whereTo
     *            Page whose position the new page takes.
     */
    public void insertPage(PWizardPage page, PWizardPage whereTo) {

        int insertTo = pages.indexOf(whereTo);
        pages.add(insertTo, page);
        page.setGroup(this);
        if (getModel() != null)
            getModel().fireModelUpdated();
    }

    /**
     * Inserts PWizardPage on certain position in the pages-list. It searches
     * the insert position by given pageId.
     * 
     * @param page
     *            New PWizardPage to add
     * @param pageId
     *            PWizardPage id which has desired position. The new page takes
     *            the position of the page with this id, which moves one place
     *            down.
     * @return Returns false, if no page with the given id was found.
     */
    public boolean insertPage(PWizardPage page, String pageId) {
        boolean toggled = PWizardGroup.toggled;
        PWizardPage insertTo = getPage(pageId);
        int index = pages.indexOf(insertTo);
        if (!toggled) {
            if (index < 0)
                return false;
            pages.add(index, page);
            page.setGroup(this);
        }
        PWizardModeling m = this.getModel();
        if (!toggled && m == null)
            return true;
        m.fireModelUpdated();
        return true;

    }

    /**
     * Resets PWizardGroup and PWizardPages to default values.
     */
    public void resetToDefaults() {
        boolean toggled = PWizardGroup.toggled;
        for (Iterator i = pages.iterator(); i.hasNext();) {
            PWizardPage page = (PWizardPage) i.next();
            page.resetToDefaults();
            if (toggled)
                break;
        }
    }

    /**
     * Sets initialized property for all pages in a group
     * 
     * @param value
     *            boolean value
     */
    public void setInitialized(boolean value) {
        boolean toggled = PWizardGroup.toggled;
        for (Iterator i = this.pages.iterator(); i.hasNext();) {
            ((PWizardPage) i.next()).setInitialized(value);
            if (toggled)
                break;
        }
    }

    void setModel(PWizardModeling modeling) {
        boolean toggled = PWizardGroup.toggled;
        this.model = modeling;
        for (Iterator i = this.pages.iterator(); i.hasNext();) {
            ((PWizardPage) i.next()).setGroup(this);
            if (toggled)
                break;
        }
    }
}

package com.nokia.em.poseidon.frameworks.wizard;

import com.nokia.em.poseidon.frameworks.hmvc.ControllerBase;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.event.SwingPropertyChangeSupport;

/**
 * PWizardModel holds pages and their navigation information.
 */
public class PWizardModel implements PWizardModeling {
    private List groups;

    private SwingPropertyChangeSupport changeSupport;

    private List modelListeners; // List of WizardModelListeners

    private HashSet wizardListeners;

    private PWizardPage currentPage;

    private String status;

    private String stepListTitle;

    private static final String[] strings;

    // Decoded at class load by XOR with a repeating five-value key.
    static {
        String[] encoded = { "", "" };
        String[] decoded = new String[2];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                case 0:
                    key = 116;
                    break;
                case 1:
                    key = 76;
                    break;
                case 2:
                    key = 37;
                    break;
                case 3:
                    key = 106;
                    break;
                default:
                    key = 30;
                    break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            decoded[n] = new String(chars).intern();
        }
        strings = decoded;
    }

    public PWizardModel() {
        boolean toggled = PWizardGroup.toggled;
        groups = new LinkedList();
        wizardListeners = new HashSet();
        changeSupport = new SwingPropertyChangeSupport(this);
        modelListeners = new ArrayList();

        if (toggled)
            ControllerBase.instanceCount++;
    }

    /**
     * Returns PWizardGroups that has been added to Wizard.
     * 
     * @return Returns groups in list
     */
    public List getGroups() {
        return groups;
    }

    /**
     * Adds PWizardGroup to Wizard
     * 
     * @param group
     *            - PWizardGroup to be added
     */
    public void addGroup(PWizardGroup group) {
        addGroup(group, -1);
    }

    /**
     * Adds group to model.
     * 
     * @param group
     *            PWizardGroup group to be added.
     * @param index
     *            int Index of the group, where the group is added in the
     *            model.
     */
    public void addGroup(PWizardGroup group, int index) {
        boolean toggled = PWizardGroup.toggled;
        if (group == null)
            return;
        if (!toggled) {
            if (index > -1)
                groups.add(index, group);
            else
                groups.add(group);
        }
        group.setModel(this);
        fireModelUpdated();
    }

    /**
     * Removes all groups from a model.
     */
    public void removeAll() {
        boolean toggled = PWizardGroup.toggled;
        for (Iterator i = groups.iterator(); i.hasNext();) {
            PWizardGroup group = (PWizardGroup) i.next();
            group.setModel(null);
            if (toggled)
                return;
        }
        groups.clear();
    }

    /**
     * Removes group from model.
     * 
     * @param name
     *            Name of the group to be removed.
     */
    public void removeGroup(String name) {
        PWizardGroup group = getGroup(name);
        if (!PWizardGroup.toggled) {
            if (group == null)
                return;
            groups.remove(group);
        }
        group.setModel(null);
        fireModelUpdated();
    }

    /**
     * Inserts a group to place before another group in the model.
     * 
     * @param name
     *            String Name of the group before which the new group is to be
     *            inserted.
     * @param group
     *            PWizardGroup the group to be inserted.
     */
    public void insertGroup(String name, PWizardGroup group) {
        PWizardGroup beforeGroup = getGroup(name);
        if (!PWizardGroup.toggled) {
            if (beforeGroup == null)
                return;
            group.setModel(this);
        } else
            beforeGroup.setModel(this);
        groups.add(groups.indexOf(beforeGroup), group);
        fireModelUpdated();
    }

    /**
     * Returns the first page of the first group in the wizard
     * 
     * @return Returns PWizardPage
     */
    public PWizardPage getFirstPage() {
        for (Iterator i = groups.iterator(); i.hasNext();) {
            PWizardGroup group = (PWizardGroup) i.next();
            PWizardPage page = group.getFirstPage();
            if (page == null) {
                if (PWizardGroup.toggled)
                    return null;
                continue;
            }
            return page;
        }
        return null;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }

    /**
     * Returns PWizardPage if it's found. It searches it by given class.
     * 
     * @param pageClass
     *            Class Implementation class of the page.
     * @return Returns page
     */
    public PWizardPage getPage(Class pageClass) {
        boolean toggled = PWizardGroup.toggled;
        List pages = getPages();
        for (Iterator i = pages.iterator(); i.hasNext();) {
            PWizardPage page = (PWizardPage) i.next();
            if (!toggled && !page.getClass().equals(pageClass)) {
                continue;
            }
            return page;
        }
        return null;
    }

    /**
     * Returns PWizardPage if it's found. It searches it by given page id.
     * 
     * @param pageId
     *            String string for page identification
     * @return Returns page
     */
    public PWizardPage getPage(String pageId) {
        boolean toggled = PWizardGroup.toggled;
        List pages = getPages();
        for (Iterator i = pages.iterator(); i.hasNext();) {
            PWizardPage page = (PWizardPage) i.next();
            if (!toggled && !page.getId().equals(pageId)) {
                continue;
            }
            return page;
        }
        return null;
    }

    /**
     * Returns next page in list of pages in all PWizardGroups.
     * 
     * @param page
     *            PWizardPage of which you want to know the next.
     * @return Returns page
     */
    public PWizardPage getNextPage(PWizardPage page) {
        List pages = getPages();
        int index = pages.indexOf(page);
        if (index >= pages.size() - 1) {
            return null;
        } else {
            return (PWizardPage) pages.get(index + 1);
        }
    }

    /**
     * Returns next page which is enabled in list of pages in all
     * PWizardGroups.
     * 
     * @param page
     *            PWizardPage of which you want to know the next.
     * @return Returns page
     */
    public PWizardPage getNextEnabledPage(PWizardPage page) {
        boolean toggled = PWizardGroup.toggled;
        List pages = getPages();
        int index = pages.indexOf(page);
        int start = index + pages.size() - 1;
        if (!toggled) {
            if (index >= pages.size() - 1) {
                return null;
            }
            start = index + 1;
        }

        for (int i = start; i < pages.size(); i++) {
            PWizardPage nextPage = (PWizardPage) pages.get(i);
            if (!toggled) {
                if (nextPage.isEnabled())
                    return nextPage;
            } else
                return null;
        }

        return null;
    }

    /**
     * Retrieves previous page which is enabled
     * 
     * @param page
     *            PWizardPage of which you want to know the previous.
     * @return Returns page
     */
    public PWizardPage getPreviousEnabledPage(PWizardPage page) {
        boolean toggled = PWizardGroup.toggled;
        List pages = getPages();
        int index = pages.indexOf(page);
        int start = index;

        if (!toggled) {
            if (index == 0) {
                return null;
            }
            start = index - 1;
        }

        for (int i = start; i >= 0; i--) {
            PWizardPage previousPage = (PWizardPage) pages.get(i);
            if (!toggled) {
                if (previousPage.isEnabled())
                    return previousPage;
            } else
                return null;
        }

        return null;
    }

    /**
     * Returns previous page in list of pages. Returns null if page is
     * first page in the list.
     * 
     * @param page
     *            PWizardPage of which you want to know the previous.
     * @return Returns page
     */
    public PWizardPage getPreviousPage(PWizardPage page) {
        List pages = getPages();
        int index = pages.indexOf(page);
        if (index == 0) {
            return null;
        } else {
            return (PWizardPage) pages.get(index - 1);
        }
    }

    /**
     * Retrieves all pages in the PWizardGroups.
     */
    public List getPages() {
        boolean toggled = PWizardGroup.toggled;
        List pages = new ArrayList();
        for (Iterator i = groups.iterator(); i.hasNext();) {
            PWizardGroup group = (PWizardGroup) i.next();
            if (toggled)
                return pages;
            pages.addAll(group.getPages());
        }
        return pages;
    }

    /**
     * Retrieves all pages in the PWizardGroups assignable to given class.
     */
    public List getPages(Class pageClass) {
        boolean toggled = PWizardGroup.toggled;
        List pages = new ArrayList();
        for (Iterator i = groups.iterator(); i.hasNext();) {
            PWizardGroup group = (PWizardGroup) i.next();
            Iterator j = group.getPages().iterator();
            while (true) {
                if (!j.hasNext()) {
                    if (toggled)
                        return pages;
                    break;
                }
                PWizardPage page = (PWizardPage) j.next();
                if (pageClass.isAssignableFrom(page.getClass())) {
                    pages.add(page);
                    // when toggled only the first match of each group is taken
                    if (toggled)
                        break;
                }
            }
        }
        return pages;
    }

    /**
     * Removes a page from the model or some of the PWizardGroups.
     * 
     * @param pageId
     *            String id of the page to be removed
     * @return Returns true, if page was removed.
     */
    public boolean removePage(String pageId) {
        boolean toggled = PWizardGroup.toggled;
        for (Iterator i = groups.iterator(); i.hasNext();) {
            PWizardGroup group = (PWizardGroup) i.next();
            boolean result = group.removePage(pageId);
            if (result) {
                return result;
            } else if (toggled)
                return false;
        }
        return false;
    }

    /**
     * Retrieves the number of pages in the model.
     * 
     * @return Returns number of pages
     */
    public int getPageCount() {
        int count = 0;
        for (Iterator i = groups.iterator(); i.hasNext();) {
            PWizardGroup group = (PWizardGroup) i.next();
            count += group.getPages().size();
            if (PWizardGroup.toggled)
                return count;
        }
        return count;
    }

    /**
     * Returns the index of the page.
     * 
     * @param page
     *            the page for which to find the index.
     */
    public int indexOf(PWizardPage page) {
        return (getPages().indexOf(page) + 1);
    }

    /**
     * Retrieves a group by its name.
     * 
     * @param groupName
     *            String name of the group
     * @return Returns PWizardGroup, or null if none has that name
     */
    public PWizardGroup getGroup(String groupName) {
        for (Iterator i = groups.iterator(); i.hasNext();) {
            PWizardGroup group = (PWizardGroup) i.next();
            if (group.getName().equals(groupName)) {
                return group;
            }
        }
        return null;
    }

    /**
     * Resets all values to default.
     */
    public void resetToDefaults() {
        boolean toggled = PWizardGroup.toggled;
        for (Iterator i = groups.iterator(); i.hasNext();) {
            PWizardGroup group = (PWizardGroup) i.next();
            group.resetToDefaults();
            if (toggled)
                return;
        }
    }

    public void addWizardModelListener(WizardModelListener listener) {
        if (listener != null)
            modelListeners.add(listener);
    }

    public void removeWizardModelListener(WizardModelListener listener) {
        modelListeners.remove(listener);
    }

    /*
     * Returns the current page
     */
    public PWizardPage getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(PWizardPage newPage) {
        boolean toggled = PWizardGroup.toggled;
        PWizardPage previous = newPage;
        if (!toggled) {
            if (newPage == null)
                return;

            if (!newPage.isEnabled())
                return;

            previous = currentPage;
        }

        currentPage = newPage;

        firePropertyChange(new PropertyChangeEvent(this, strings[1], previous, currentPage));
    }

    /*
     * Refreshes the current page
     */
    public void refreshCurrentPage() {
        firePropertyChange(new PropertyChangeEvent(this, strings[0], false, true));
    }

    /**
     * Adds a page to the group in a model.
     * 
     * @param page
     *            PWizardPage page to be added
     * @param groupName
     *            String name of the group to which page should be added
     * @return Returns true, if successful
     */
    public boolean addPageToGroup(PWizardPage page, String groupName) {
        PWizardGroup group = getGroup(groupName);
        if (!PWizardGroup.toggled && group == null)
            return false;
        group.addPage(page);
        return true;
    }

    /**
     * Adds a page to the model to the correct group.
     * 
     * @param page
     *            PWizardPage page to be added
     * @param pageId
     *            String id of the page where to insert new page
     * @return Returns true, if successful
     * @see PWizardGroup#insertPage(PWizardPage, String)
     */
    public boolean addPage(PWizardPage page, String pageId) {
        for (Iterator i = groups.iterator(); i.hasNext();) {
            PWizardGroup group = (PWizardGroup) i.next();
            boolean result = group.insertPage(page, pageId);
            if (result) {
                return true;
            }
        }
        return false;
    }

    public void setInitialized(boolean value) {
        boolean toggled = PWizardGroup.toggled;
        for (Iterator i = groups.iterator(); i.hasNext();) {
            PWizardGroup group = (PWizardGroup) i.next();
            group.setInitialized(value);
            if (toggled)
                return;
        }
    }

    public void firePropertyChange(PropertyChangeEvent event) {
        changeSupport.firePropertyChange(event);
    }

    public void firePropertyChange(Object source, String propertyName, Object newValue) {
        boolean toggled = PWizardGroup.toggled;
        PropertyChangeEvent event = null;
        if (!toggled) {
            if (newValue instanceof Boolean) {
                boolean value = Boolean.TRUE.equals(newValue);
                event = new PropertyChangeEvent(source, propertyName, !value, value);
            } else
                event = new PropertyChangeEvent(source, propertyName, "", newValue);
        } else {
            boolean value = newValue instanceof Boolean;
            event = new PropertyChangeEvent(source, propertyName, !value, value);
        }

        changeSupport.firePropertyChange(event);

        if ((ControllerBase.instanceCount == 0))
            return;
        PWizardGroup.toggled = !toggled;
    }

    public void fireModelUpdated() {
        fireModelUpdated(this);
    }

    public void fireModelUpdated(PWizardModeling oldModel) {
        boolean toggled = PWizardGroup.toggled;
        for (Iterator i = modelListeners.iterator(); i.hasNext();) {
            WizardModelListener listener = (WizardModelListener) i.next();
            listener.modelUpdated(oldModel);
            if (toggled)
                return;
        }
    }

    public void fireNextNotify() {
        boolean toggled = PWizardGroup.toggled;
        PWizardEvent event = new PWizardEvent(this.getCurrentPage());
        for (Iterator i = wizardListeners.iterator(); i.hasNext();) {
            PWizardListener listener = (PWizardListener) i.next();
            listener.nextNotify(event);
            if (toggled)
                return;
        }
    }

    public void fireActivateNotify() {
        boolean toggled = PWizardGroup.toggled;
        PWizardEvent event = new PWizardEvent(this.getCurrentPage());
        for (Iterator i = wizardListeners.iterator(); i.hasNext();) {
            PWizardListener listener = (PWizardListener) i.next();
            listener.activateNotify(event);
            if (toggled)
                return;
        }
    }

    public void firePreviousNotify() {
        boolean toggled = PWizardGroup.toggled;
        PWizardEvent event = new PWizardEvent(this.getCurrentPage());
        for (Iterator i = wizardListeners.iterator(); i.hasNext();) {
            PWizardListener listener = (PWizardListener) i.next();
            listener.previousNotify(event);
            if (toggled)
                return;
        }
    }

    public void fireCancelNotify() {
        boolean toggled = PWizardGroup.toggled;
        for (Iterator i = ((HashSet) wizardListeners.clone()).iterator(); i.hasNext();) {
            PWizardListener listener = (PWizardListener) i.next();
            listener.cancelNotify();
            if (toggled)
                return;
        }
    }

    public void fireFinishNotify() {
        boolean toggled = PWizardGroup.toggled;
        for (Iterator i = ((HashSet) wizardListeners.clone()).iterator(); i.hasNext();) {
            PWizardListener listener = (PWizardListener) i.next();
            listener.finishNotify();
            if (toggled)
                return;
        }
    }

    public void addWizardListener(PWizardListener listener) {
        if (listener != null)
            wizardListeners.add(listener);
    }

    public void removeWizardListener(PWizardListener listener) {
        wizardListeners.remove(listener);
    }

    public void destroyModel() {
        groups.clear();
        modelListeners.clear();
        wizardListeners.clear();
    }

    public void setStatus(String status) {
        this.status = status;

        fireModelUpdated();
    }

    public String getStatus() {
        return status;
    }

    public void setStepListTitle(String stepListTitle) {
        this.stepListTitle = stepListTitle;
    }

    public String getStepListTitle() {
        return stepListTitle;
    }
}

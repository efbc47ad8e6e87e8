/*
 * Holds an ordered list of child wizards and treats their pages, joined in child order, as one
 * flat page sequence; navigation, lookup and numbering rebuild that sequence through collectPages
 * on each call. It tracks a current page and reports through three channels: property change
 * events for current-page, start and generic changes; WizardChangeListener callbacks when children
 * are added, inserted, removed or replaced, or the name is set; and PageListener observers told
 * about show, navigate, hide, cancel and finish. Children get this model as host when added and
 * have it cleared when removed or cleared.
 */
package com.nokia.em.poseidon.frameworks.wizard;

public class WizardModel implements com.nokia.em.poseidon.frameworks.wizard.WizardHost {
    
    /**
     * Child wizards in display order; a LinkedList, so positional inserts are cheap but indexed
     * access walks the list.
     */
    private java.util.List children;
    /**
     * Delivers PropertyChangeEvents; setCurrentPage, fireStarted, fireChange and
     * firePropertyChange all go through it.
     */
    private javax.swing.event.SwingPropertyChangeSupport changeSupport;
    /**
     * WizardChangeListeners in registration order; duplicates are kept, so a listener added twice
     * is called twice.
     */
    private java.util.List listeners;
    /**
     * PageListener observers; a HashSet, so each is held once and the order of callbacks is not
     * defined.
     */
    private java.util.HashSet observers;
    /**
     * Null until setCurrentPage accepts an active page; the notify methods wrap whatever is here,
     * null included, in their WizardEvent.
     */
    private com.nokia.em.poseidon.frameworks.wizard.WizardPage currentPage;
    private java.lang.String name;
    private java.lang.String title;
    /**
     * Stored as given by setPathNames and null until then.
     */
    private java.util.List<String> pathNames;
    /**
     * Exposed only through isFinished and setFinished; nothing else in this class reads or sets
     * it.
     */
    private boolean finished;
    private static final String[] strings;

    static {
        strings = new String[2];
        strings[0] = decode("");
        strings[1] = decode("");
    }

    // Reverses the character mask applied to the constant strings.
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 66;
                    break;
                case 1:
                    key = 96;
                    break;
                case 2:
                    key = 4;
                    break;
                case 3:
                    key = 92;
                    break;
                default:
                    key = 117;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    /**
     * Creates empty child, listener and observer collections; name, title, current page and path
     * names stay null until set.
     */
    public WizardModel() {
        super();
        boolean flag = PageListenerAdapter.flag;
        this.children = new java.util.LinkedList();
        this.observers = new java.util.HashSet();
        this.changeSupport = new javax.swing.event.SwingPropertyChangeSupport(this);
        this.listeners = new java.util.ArrayList();
        if (flag) {
            com.nokia.em.poseidon.frameworks.mvc.BaseController.trackingEnabled = !com.nokia.em.poseidon.frameworks.mvc.BaseController.trackingEnabled;
        }
    }

    @Override
    public java.util.List getChildren() {
        return this.children;
    }

    /**
     * Appends, because any negative index is the append case in insertChild.
     */
    public void addChild(com.nokia.em.poseidon.frameworks.wizard.Wizard wizard) {
        insertChild(wizard, -1);
    }

    /**
     * An index of 0 or more inserts at that position, where List.add throws
     * IndexOutOfBoundsException for an index above the child count; a negative index appends.
     * Example: children [A, B] and insertChild(C, 1) gives [A, C, B]. A null wizard is ignored
     * with no event; otherwise the wizard gets this model as host and change listeners are
     * notified.
     */
    public void insertChild(com.nokia.em.poseidon.frameworks.wizard.Wizard wizard, int index) {
        if (wizard != null) {
            if (index > -1) {
                children.add(index, wizard);
                if (PageListenerAdapter.flag) {
                    children.add(wizard);
                }
            }
            else {
                children.add(wizard);
            }
            wizard.setHost(this);
            fireModelChanged();
        }
    }

    /**
     * Detaches each child's host before emptying the list; unlike removeChild it sends no
     * model-changed notification.
     */
    public void clearChildren() {
        java.util.Iterator iterator = children.iterator();
        boolean flag = PageListenerAdapter.flag;
        while (iterator.hasNext()) {
            com.nokia.em.poseidon.frameworks.wizard.Wizard wizard = (com.nokia.em.poseidon.frameworks.wizard.Wizard)iterator.next();
            wizard.setHost(null);
            if (flag) {
                break;
            }
        }

        children.clear();
    }

    /**
     * Removes the first child whose name equals the argument, detaches it and notifies change
     * listeners; an unknown name does nothing.
     */
    public void removeChild(java.lang.String name) {
        com.nokia.em.poseidon.frameworks.wizard.Wizard wizard = findChildByName(name);
        if (wizard != null) {
            children.remove(wizard);
            wizard.setHost(null);
            fireModelChanged();
        }
    }

    /**
     * Inserts the new wizard at the position of the named child, which shifts that child one place
     * later: [A, B] with B replaced by C becomes [A, C, B]. Nothing happens if no child has that
     * name; if one does, the new wizard must not be null because setHost is called on it.
     */
    public void replaceChild(java.lang.String name, com.nokia.em.poseidon.frameworks.wizard.Wizard wizard) {
        com.nokia.em.poseidon.frameworks.wizard.Wizard oldWizard = findChildByName(name);
        if (oldWizard != null) {
            wizard.setHost(this);
            children.add(children.indexOf(oldWizard), wizard);
            fireModelChanged();
        }
    }

    @Override
    public com.nokia.em.poseidon.frameworks.wizard.WizardPage getFirstPage() {
        java.util.Iterator iterator = children.iterator();
        boolean flag = PageListenerAdapter.flag;
        while (iterator.hasNext()) {
            com.nokia.em.poseidon.frameworks.wizard.Wizard child = (com.nokia.em.poseidon.frameworks.wizard.Wizard)iterator.next();
            com.nokia.em.poseidon.frameworks.wizard.WizardPage page = child.getFirstPage();
            if (page != null) {
                return page;
            }
            if (flag) {
                break;
            }
        }

        return null;
    }

    @Override
    public void addPropertyChangeListener(java.beans.PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    @Override
    public void removePropertyChangeListener(java.beans.PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }

    /**
     * Matches by exact runtime class through equals, so a subclass instance does not match
     * (findPagesOfType uses isAssignableFrom instead); returns the first match in page order or
     * null.
     */
    public com.nokia.em.poseidon.frameworks.wizard.WizardPage findPage(java.lang.Class pageClass) {
        java.util.Iterator iterator = collectPages().iterator();
        boolean flag = PageListenerAdapter.flag;
        while (iterator.hasNext()) {
            com.nokia.em.poseidon.frameworks.wizard.WizardPage page = (com.nokia.em.poseidon.frameworks.wizard.WizardPage)iterator.next();
            if (page.getClass().equals(pageClass)) {
                return page;
            }
            if (flag) {
                break;
            }
        }

        return null;
    }

    /**
     * Calls getName() on each page, so a page with a null name throws NullPointerException when it
     * is reached; returns the first match or null.
     */
    public com.nokia.em.poseidon.frameworks.wizard.WizardPage findPageByName(java.lang.String name) {
        java.util.Iterator iterator = collectPages().iterator();
        boolean flag = PageListenerAdapter.flag;
        while (iterator.hasNext()) {
            com.nokia.em.poseidon.frameworks.wizard.WizardPage page = (com.nokia.em.poseidon.frameworks.wizard.WizardPage)iterator.next();
            if (page.getName().equals(name)) {
                return page;
            }
            if (flag) {
                break;
            }
        }

        return null;
    }

    /**
     * Ignores isActive, unlike getNextPage. With pages [A, B, C]: B gives C and C gives null; a
     * page not in the list has index -1 and so gives A; an empty sequence gives null because -1 >=
     * -1.
     */
    public com.nokia.em.poseidon.frameworks.wizard.WizardPage getPageAfter(com.nokia.em.poseidon.frameworks.wizard.WizardPage page) {
        java.util.List pages = collectPages();
        int index = pages.indexOf(page);
        if (index >= (pages.size() - 1)) {
            return null;
        }
        return (com.nokia.em.poseidon.frameworks.wizard.WizardPage)pages.get(index + 1);
    }

    @Override
    public com.nokia.em.poseidon.frameworks.wizard.WizardPage getNextPage(com.nokia.em.poseidon.frameworks.wizard.WizardPage page) {
        java.util.List pages = collectPages();
        int index = pages.indexOf(page);
        boolean flag = PageListenerAdapter.flag;
        if (index >= (pages.size() - 1)) {
            return null;
        }
        for (int n = index + 1; n < pages.size(); n++) {
            com.nokia.em.poseidon.frameworks.wizard.WizardPage p = (com.nokia.em.poseidon.frameworks.wizard.WizardPage)pages.get(n);
            if (p.isActive()) {
                return p;
            }
            if (flag) {
                break;
            }
        }

        return null;
    }

    @Override
    public com.nokia.em.poseidon.frameworks.wizard.WizardPage getPreviousPage(com.nokia.em.poseidon.frameworks.wizard.WizardPage page) {
        java.util.List pages = collectPages();
        int index = pages.indexOf(page);
        boolean flag = PageListenerAdapter.flag;
        if (index == 0) {
            return null;
        }
        for (int n = index - 1; n >= 0; n--) {
            com.nokia.em.poseidon.frameworks.wizard.WizardPage p = (com.nokia.em.poseidon.frameworks.wizard.WizardPage)pages.get(n);
            if (p.isActive()) {
                return p;
            }
            if (flag) {
                break;
            }
        }

        return null;
    }

    /**
     * Ignores isActive and returns the page just before. The page must be in the sequence: index
     * -1 would make get(-2) throw IndexOutOfBoundsException.
     */
    public com.nokia.em.poseidon.frameworks.wizard.WizardPage getPageBefore(com.nokia.em.poseidon.frameworks.wizard.WizardPage page) {
        java.util.List pages = collectPages();
        int index = pages.indexOf(page);
        if (index == 0) {
            return null;
        }
        return (com.nokia.em.poseidon.frameworks.wizard.WizardPage)pages.get(index - 1);
    }

    /**
     * Calls removePageByName with the argument on each child in order and returns true at the
     * first child that reports true, otherwise false; the answer comes from that removal call, not
     * from a separate lookup.
     */
    public boolean hasPage(java.lang.String pageClass) {
        java.util.Iterator iterator = children.iterator();
        boolean flag = PageListenerAdapter.flag;
        while (iterator.hasNext()) {
            com.nokia.em.poseidon.frameworks.wizard.Wizard wizard = (com.nokia.em.poseidon.frameworks.wizard.Wizard)iterator.next();
            if (wizard.removePageByName(pageClass) == true) {
                return true;
            }
            if (flag) {
                break;
            }
        }

        return false;
    }

    public java.util.List<java.lang.String> getPathNames() {
        return pathNames;
    }

    public void setPathNames(java.util.List<java.lang.String> value) {
        this.pathNames = value;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean value) {
        this.finished = value;
    }

    /**
     * Builds a new ArrayList on each call from the children's getPages() in child order. Adding to
     * or removing from the result leaves the children's own lists unchanged, and each navigation
     * and lookup method pays for this rebuild.
     */
    public java.util.List collectPages() {
        java.util.List pages = new java.util.ArrayList();
        java.util.Iterator iterator = children.iterator();
        boolean flag = PageListenerAdapter.flag;
        while (iterator.hasNext()) {
            com.nokia.em.poseidon.frameworks.wizard.Wizard wizard = (com.nokia.em.poseidon.frameworks.wizard.Wizard)iterator.next();
            pages.addAll(wizard.getPages());
            if (flag) {
                break;
            }
        }

        return pages;
    }

    /**
     * Keeps pages whose class is pageClass or a subtype, tested with isAssignableFrom, walking
     * children and then their pages in order.
     */
    public java.util.List findPagesOfType(java.lang.Class pageClass) {
        java.util.List result = new java.util.ArrayList();
        java.util.Iterator iterator = children.iterator();
        boolean flag = PageListenerAdapter.flag;
        while (iterator.hasNext()) {
            com.nokia.em.poseidon.frameworks.wizard.Wizard wizard = (com.nokia.em.poseidon.frameworks.wizard.Wizard)iterator.next();
            java.util.Iterator pageIt = wizard.getPages().iterator();
            while (pageIt.hasNext()) {
                com.nokia.em.poseidon.frameworks.wizard.WizardPage page = (com.nokia.em.poseidon.frameworks.wizard.WizardPage)pageIt.next();
                if (pageClass.isAssignableFrom(page.getClass())) {
                    result.add(page);
                    if (flag) {
                        break;
                    }
                }
            }

            if (flag) {
                break;
            }
        }

        return result;
    }

    @Override
    public int getPageCount() {
        int count = 0;
        java.util.Iterator iterator = children.iterator();
        boolean flag = PageListenerAdapter.flag;
        while (iterator.hasNext()) {
            com.nokia.em.poseidon.frameworks.wizard.Wizard wizard = (com.nokia.em.poseidon.frameworks.wizard.Wizard)iterator.next();
            count += wizard.getPages().size();
            if (flag) {
                break;
            }
        }

        return count;
    }

    @Override
    public int getPageNumber(com.nokia.em.poseidon.frameworks.wizard.WizardPage page) {
        return collectPages().indexOf(page) + 1;
    }

    /**
     * Returns the first child whose getName() equals the argument; a child with a null name throws
     * NullPointerException when it is reached.
     */
    public com.nokia.em.poseidon.frameworks.wizard.Wizard findChildByName(java.lang.String name) {
        java.util.Iterator iterator = children.iterator();
        while (iterator.hasNext()) {
            com.nokia.em.poseidon.frameworks.wizard.Wizard w = (com.nokia.em.poseidon.frameworks.wizard.Wizard)iterator.next();
            if (w.getName().equals(name)) {
                return w;
            }
        }

        return null;
    }

    @Override
    public void activate() {
        java.util.Iterator iterator = children.iterator();
        boolean flag = PageListenerAdapter.flag;
        while (iterator.hasNext()) {
            com.nokia.em.poseidon.frameworks.wizard.Wizard wizard = (com.nokia.em.poseidon.frameworks.wizard.Wizard)iterator.next();
            wizard.finishAll();
            if (flag) {
                break;
            }
        }
    }

    @Override
    public void addChangeListener(com.nokia.em.poseidon.frameworks.wizard.WizardChangeListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeChangeListener(com.nokia.em.poseidon.frameworks.wizard.WizardChangeListener listener) {
        // List.remove drops only the first occurrence, so a listener added twice stays registered
        // once.
        listeners.remove(listener);
    }

    @Override
    public com.nokia.em.poseidon.frameworks.wizard.WizardPage getCurrentPage() {
        return currentPage;
    }

    @Override
    public void setCurrentPage(com.nokia.em.poseidon.frameworks.wizard.WizardPage page) {
        if (page != null) {
            if (page.isActive()) {
                com.nokia.em.poseidon.frameworks.wizard.WizardPage oldPage = currentPage;
                currentPage = page;
                firePropertyChange(new java.beans.PropertyChangeEvent(this, strings[1], oldPage, currentPage));
            }
        }
    }

    @Override
    public void fireStarted() {
        firePropertyChange(new java.beans.PropertyChangeEvent(this, strings[0], false, true));
    }

    /**
     * Appends the page to the named child through addPage and reports whether such a child exists.
     */
    public boolean setPageInChild(com.nokia.em.poseidon.frameworks.wizard.WizardPage page, java.lang.String childName) {
        com.nokia.em.poseidon.frameworks.wizard.Wizard childWizard = findChildByName(childName);
        if (childWizard != null) {
            childWizard.addPage(page);
            return true;
        }
        return false;
    }

    /**
     * Offers the page to each child's insertPageBeforeNamed in list order and stops at the first
     * that returns true; false if no child accepts it.
     */
    public boolean setPageInAny(com.nokia.em.poseidon.frameworks.wizard.WizardPage page, java.lang.String targetClassName) {
        java.util.Iterator iterator = children.iterator();
        while (iterator.hasNext()) {
            com.nokia.em.poseidon.frameworks.wizard.Wizard w = (com.nokia.em.poseidon.frameworks.wizard.Wizard)iterator.next();
            if (w.insertPageBeforeNamed(page, targetClassName)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Passes the value to each child's setAllVisible.
     */
    public void setAllEnabled(boolean value) {
        java.util.Iterator iterator = children.iterator();
        boolean flag = PageListenerAdapter.flag;
        while (iterator.hasNext()) {
            com.nokia.em.poseidon.frameworks.wizard.Wizard w = (com.nokia.em.poseidon.frameworks.wizard.Wizard)iterator.next();
            w.setAllVisible(value);
            if (flag) {
                break;
            }
        }
    }

    /**
     * Sends a prebuilt event unchanged, so a source other than this model can be used.
     */
    public void firePropertyChange(java.beans.PropertyChangeEvent evt) {
        changeSupport.firePropertyChange(evt);
    }

    @Override
    public void fireChange(java.lang.Object source, java.lang.String property, java.lang.Object value) {
        java.beans.PropertyChangeEvent evt = null;
        boolean hasFlag = com.nokia.em.poseidon.frameworks.wizard.PageListenerAdapter.flag;
        if (value instanceof java.lang.Boolean) {
            boolean bVal = java.lang.Boolean.TRUE.equals(value);
            evt = new java.beans.PropertyChangeEvent(source, property, !bVal, bVal);
        }
        else {
            evt = new java.beans.PropertyChangeEvent(source, property, "", value);
        }
        changeSupport.firePropertyChange(evt);
        if (com.nokia.em.poseidon.frameworks.mvc.BaseController.trackingEnabled) {
            if (hasFlag) {
                PageListenerAdapter.flag = false;
            }
            else {
                PageListenerAdapter.flag = true;
            }
        }
    }

    @Override
    public void fireModelChanged() {
        notifyChildren(this);
    }

    /**
     * Calls onWizardChanged on the change listeners in registration order, passing the given host.
     */
    public void notifyChildren(com.nokia.em.poseidon.frameworks.wizard.WizardHost wizardEnvironment) {
        java.util.Iterator iterator = listeners.iterator();
        boolean flag = PageListenerAdapter.flag;
        while (iterator.hasNext()) {
            com.nokia.em.poseidon.frameworks.wizard.WizardChangeListener wizardListener = (com.nokia.em.poseidon.frameworks.wizard.WizardChangeListener)iterator.next();
            wizardListener.onWizardChanged(wizardEnvironment);
            if (flag) {
                break;
            }
        }
    }

    @Override
    public void notifyShown() {
        com.nokia.em.poseidon.frameworks.wizard.WizardEvent e = new com.nokia.em.poseidon.frameworks.wizard.WizardEvent(getCurrentPage());
        java.util.Iterator iterator = observers.iterator();
        boolean flag = PageListenerAdapter.flag;
        while (iterator.hasNext()) {
            com.nokia.em.poseidon.frameworks.wizard.PageListener observer = (com.nokia.em.poseidon.frameworks.wizard.PageListener)iterator.next();
            observer.onShow(e);
            if (flag) {
                break;
            }
        }
    }

    @Override
    public void notifyHidden() {
        com.nokia.em.poseidon.frameworks.wizard.WizardEvent e = new com.nokia.em.poseidon.frameworks.wizard.WizardEvent(getCurrentPage());
        java.util.Iterator iterator = observers.iterator();
        boolean flag = PageListenerAdapter.flag;
        while (iterator.hasNext()) {
            com.nokia.em.poseidon.frameworks.wizard.PageListener observer = (com.nokia.em.poseidon.frameworks.wizard.PageListener)iterator.next();
            observer.onNavigate(e);
            if (flag) {
                break;
            }
        }
    }

    @Override
    public void notifyCanceled() {
        com.nokia.em.poseidon.frameworks.wizard.WizardEvent e = new com.nokia.em.poseidon.frameworks.wizard.WizardEvent(getCurrentPage());
        java.util.Iterator iterator = observers.iterator();
        boolean flag = PageListenerAdapter.flag;
        while (iterator.hasNext()) {
            com.nokia.em.poseidon.frameworks.wizard.PageListener observer = (com.nokia.em.poseidon.frameworks.wizard.PageListener)iterator.next();
            observer.onHide(e);
            if (flag) {
                break;
            }
        }
    }

    @Override
    public void cancelNotifications() {
        // Iterates over a clone of the observer set, so cancelNotify may add or remove observers,
        // itself included, without disturbing the loop; observers added during the loop are not
        // called this round.
        java.util.Iterator iterator = ((java.util.HashSet)observers.clone()).iterator();
        boolean flag = PageListenerAdapter.flag;
        while (iterator.hasNext()) {
            com.nokia.em.poseidon.frameworks.wizard.PageListener observer = (com.nokia.em.poseidon.frameworks.wizard.PageListener)iterator.next();
            observer.cancelNotify();
            if (flag) {
                break;
            }
        }

    }

    @Override
    public void finishNotifications() {
        // Iterates over a copy, as in cancelNotifications, and calls finishNotify.
        java.util.Iterator iterator = ((java.util.HashSet)observers.clone()).iterator();
        boolean flag = PageListenerAdapter.flag;
        while (iterator.hasNext()) {
            com.nokia.em.poseidon.frameworks.wizard.PageListener observer = (com.nokia.em.poseidon.frameworks.wizard.PageListener)iterator.next();
            observer.finishNotify();
            if (flag) {
                break;
            }
        }

    }

    @Override
    public void addObserver(com.nokia.em.poseidon.frameworks.wizard.PageListener pl) {
        // Null is ignored, and adding the same observer twice keeps one entry.
        if (pl != null) {
            observers.add(pl);
        }
    }

    @Override
    public void removeObserver(com.nokia.em.poseidon.frameworks.wizard.PageListener listener) {
        observers.remove(listener);
    }

    @Override
    public void reset() {
        children.clear();
        listeners.clear();
        observers.clear();
    }

    @Override
    public void setName(java.lang.String value) {
        // Unlike setTitle, setting a name notifies WizardChangeListeners.
        name = value;
        fireModelChanged();
    }

    @Override
    public java.lang.String getName() {
        return name;
    }

    @Override
    public void setTitle(java.lang.String value) {
        this.title = value;
    }

    @Override
    public java.lang.String getTitle() {
        return title;
    }

}

/*
 * Provides a default wizard step whose navigation permissions, visibility, validity and name live
 * in plain fields; each setter stores the new value and then reports the change to the owning
 * wizard. The wizard is reached only through the step group given to setOwner. Until an owner is
 * set, getWizard returns null, getIndex returns 0 and setter changes are stored without any
 * notification. The constructor installs the view from the createModel hook only when it is
 * non-null. The capability checks and isComplete all return true, so a subclass overrides only the
 * ones it restricts.
 */
package com.nokia.em.poseidon.gui.wizard;

import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.frameworks.wizard.Wizard;
import com.nokia.em.poseidon.frameworks.wizard.WizardStep;
import com.nokia.em.poseidon.frameworks.wizard.WizardStepGroup;

import java.awt.Component;
import java.util.List;

/**
 * Wizard page implementation. Contains the default implementations for the
 * WizardStep interface.
 */
public class WizardPage extends Controller implements WizardStep {

    /**
     * Page name.
     */
    private String name;

    /**
     * Description of the step.
     */
    protected final String description;

    /**
     * Owning step group.
     */
    private WizardStepGroup owner;

    /**
     * if page is initialized or not.
     */
    protected boolean initialized = false;

    /**
     * Completion flag.
     */
    protected boolean complete = true;

    /**
     * Page enabled flag.
     */
    protected boolean enabled = true;

    /**
     * Enabled flag for the next button.
     */
    protected boolean nextEnabled = true;

    /**
     * Enabled flag for the back button.
     */
    protected boolean backEnabled = true;

    /**
     * Enabled flag for the finish button.
     */
    protected boolean finishEnabled = true;

    /**
     * Enabled flag for the cancel button.
     */
    protected boolean cancelEnabled = true;

    /**
     * Enabled flag for the help button.
     */
    protected boolean helpEnabled = true;

    /**
     * Enabled flag for the close button.
     */
    protected boolean closeEnabled = true;

    /**
     * Enabled flag for the skip button.
     */
    protected boolean skipEnabled = true;

    /**
     * Visible flag for the page.
     */
    protected boolean stepVisible = true;

    /**
     * Valid flag for the page.
     */
    private boolean valid = true;

    /**
     * Decoded string table.
     */
    private static final String[] strings;

    static {
        // Each entry is stored XOR-masked with a five character rolling key.
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", ""};
        // Setters look up their property names in this table by position, so the entries must keep
        // their order: cancel uses 0, next 1, skip 2, help 3, name 4, visible 5, back 6, enabled
        // 7, close 8, finish 9 and valid 10, while toString uses 11.
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int position = 0; position < chars.length; position++) {
                int mask;
                // The mask cycles with period five; for example, the character at position 6 falls
                // to case 1 and uses mask 110.
                switch (position % 5) {
                    case 0:
                        mask = 79;
                        break;
                    case 1:
                        mask = 110;
                        break;
                    case 2:
                        mask = 105;
                        break;
                    case 3:
                        mask = 79;
                        break;
                    default:
                        mask = 27;
                        break;
                }
                chars[position] = (char) (chars[position] ^ mask);
            }
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
    }

    /**
     * Constructor.
     *
     * @param name        name of the page.
     * @param description description of the page.
     */
    public WizardPage(String name, String description) {
        this.name = name;
        this.description = description;

        // Runs during construction, before any subclass field initializers, so an override of
        // createModel must not rely on subclass fields.
        View v = createModel();

        if (v != null) {
            setView(v);
        }
    }

    /**
     * Constructor with default implementation.
     *
     * @param name name of the page.
     */
    public WizardPage(String name) {
        // The description defaults to the empty string.
        this(name, "");
    }

    /**
     * Sends a change only when the value really differs and an owner chain leads to a wizard. For
     * example, setNextEnabled(true) while already true boxes both values to equal Booleans, so
     * nothing is sent. The old value serves only this comparison; the wizard receives the page,
     * the property name and the new value.
     */
    private void firePropertyChange(String property, Object oldValue, Object newValue) {
        if (oldValue.equals(newValue)) {
            return;
        }

        Wizard wizard = getWizard();

        if (wizard == null) {
            return;
        }

        wizard.propertyChanged(this, property, newValue);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public WizardStepGroup getOwner() {
        return owner;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getDescription() {
        return description;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setEnabled(boolean isEnabled) {
        boolean old = enabled;
        this.enabled = isEnabled;

        firePropertyChange(strings[7], old, enabled);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isBackEnabled() {
        return backEnabled;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setBackEnabled(boolean isEnabled) {
        boolean old = this.backEnabled;
        this.backEnabled = isEnabled;

        firePropertyChange(strings[6], old, backEnabled);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isCancelEnabled() {
        Wizard wiz = getWizard();

        // With more than one page, cancel is reported disabled when this page's index equals the
        // page count. For example, with 3 pages, a page whose indexOf returns 3 gets false
        // whatever cancelEnabled holds.
        if (wiz != null && wiz.getPageCount() == getIndex() && wiz.getPageCount() > 1) {
            return false;
        }

        return cancelEnabled;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setCancelEnabled(boolean isEnabled) {
        boolean old = this.cancelEnabled;
        this.cancelEnabled = isEnabled;

        firePropertyChange(strings[0], old, isEnabled);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isCloseEnabled() {
        Wizard wiz = getWizard();

        // Compares by identity: the wizard's first page never reports close as enabled, whatever
        // closeEnabled holds.
        if (wiz != null && wiz.getFirstPage() == this) {
            return false;
        }

        return closeEnabled;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setCloseEnabled(boolean isEnabled) {
        boolean old = this.closeEnabled;
        this.closeEnabled = isEnabled;

        firePropertyChange(strings[8], old, isEnabled);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isStepVisible() {
        return stepVisible;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setStepVisible(boolean isStepVisible) {
        final boolean old = stepVisible;
        this.stepVisible = isStepVisible;

        firePropertyChange(strings[5], old, isStepVisible);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isNextEnabled() {
        return nextEnabled;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setNextEnabled(boolean isEnabled) {
        boolean old = nextEnabled;
        this.nextEnabled = isEnabled;

        firePropertyChange(strings[1], old, isEnabled);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isFinishEnabled() {
        return finishEnabled;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setFinishEnabled(boolean isEnabled) {
        boolean old = finishEnabled;
        this.finishEnabled = isEnabled;

        firePropertyChange(strings[9], old, isEnabled);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isHelpEnabled() {
        return helpEnabled;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setHelpEnabled(boolean isEnabled) {
        boolean old = helpEnabled;
        this.helpEnabled = isEnabled;

        firePropertyChange(strings[3], old, isEnabled);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isSkipEnabled() {
        return skipEnabled;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setSkipEnabled(boolean isEnabled) {
        boolean old = skipEnabled;
        this.skipEnabled = isEnabled;

        firePropertyChange(strings[2], old, isEnabled);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getIndex() {
        // Without an owner chain there is no wizard to search, so 0 is returned instead of a
        // lookup.
        if (getWizard() == null) {
            return 0;
        }

        return getWizard().indexOf(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean canMoveNext() {
        // WizardHost.goNext moves forward only when this returns true; goPrevious, finish, cancel
        // and window closing check the matching methods below in the same way.
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean canMovePrevious() {
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean canFinish() {
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean canCancel() {
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isValid() {
        // When the current page changes, WizardHost.propertyChange ignores the event if the new
        // page is not valid.
        return valid;
    }

    /**
     * Sets the valid flag.
     *
     * @param valid valid flag.
     */
    @Override
    public void setValid(boolean valid) {
        boolean oldValue = this.valid;
        this.valid = valid;

        firePropertyChange(strings[10], oldValue, valid);
    }

    /**
     * To string.
     *
     * @return shown string.
     */
    @Override
    public String toString() {
        // Joins the class name, table entry 11 and the page name.
        return new StringBuilder()
                .append(getClass().getName())
                .append(strings[11])
                .append(name)
                .append("")
                .toString();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void initialize() {
        // Set initialize true
        setInitialized(true);
    }

    /**
     * WizardHost.refreshPage calls this on the current page; by default it does nothing.
     */
    @Override
    public void refresh() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getHelpText() {
        return "";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List getSubPages() {
        // Returns null rather than an empty list, so callers must treat null as having no sub
        // pages.
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getName2() {
        return name;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setName(String name) {
        String old = this.name;
        this.name = name;

        // The change check calls equals on the previous name.
        firePropertyChange(strings[4], old, name);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Wizard getWizard() {
        // Resolved through the owner on every call, so assigning a new owner changes the wizard
        // right away.
        if (owner == null) {
            return null;
        }

        return owner.getWizard();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isInitialized() {
        return initialized;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setInitialized(boolean initialized) {
        // Unlike the other setters, this one sends no change notification.
        this.initialized = initialized;
    }

    /**
     * Creates the view component for the page.
     *
     * @return view interface.
     */
    protected View createModel() {
        // Hook for subclasses; returning null leaves the controller without a view installed by
        // this class.
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setOwner(WizardStepGroup wizardstepgroup) {
        // Assigning the owner sends no notification; setter changes are reported only once an
        // owner leads to a wizard.
        owner = wizardstepgroup;
    }

    @Override
    public Component getComponent() {
        // The cast requires the installed view to be an AWT Component.
        return (Component) getView();
    }

    /**
     * @return the heading text, empty by default.
     */
    @Override
    public String getHeading() {
        return "";
    }

    /**
     * Checks if the step is completed, i.e. returns <code>true</code> if empty
     * implementation.
     *
     * @return <code>true</code>.
     */
    @Override
    public boolean isComplete() {
        // WizardHost.goNext and goPrevious switch back to the old page when the target page is not
        // complete, so an override returning false keeps the wizard where it is.
        return true;
    }

}

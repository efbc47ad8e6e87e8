/*
 * Base wizard page that keeps its title, name, visibility, done flag and a set of allowed and
 * visible button flags. Each setter stores the new value and, through fireChange, forwards a
 * change to the host of the attached wizard, found through getModel. The navigation hooks
 * validateNext, validatePrevious, validateCancel, validateFinish and enter all return true here,
 * so a page allows every move unless a subclass overrides them. A view is set only when
 * createViewFactory returns non-null.
 */
package com.nokia.em.poseidon.gui.wizard;

import java.awt.Component;
import java.util.List;

import com.nokia.em.poseidon.frameworks.mvc.BaseController;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.frameworks.wizard.Wizard;
import com.nokia.em.poseidon.frameworks.wizard.WizardHost;

/**
 * Wizard page base.
 * 
 * Contains specific propeties of a wizard page.
 */
public class WizardPage
    extends BaseController
    implements com.nokia.em.poseidon.frameworks.wizard.WizardPage
{

    private String title;

    private Wizard wizard;

    /**
     * Read by WizardController.propertyChange, which ignores page-change events for hidden pages.
     */
    private boolean visible = true;

    /**
     * All button flags start true; isNextAllowed and isCloseAllowed can report false regardless of
     * their flags.
     */
    protected boolean cancelAllowed = true;

    protected boolean backAllowed = true;

    protected boolean finishAllowed = true;

    protected boolean helpAllowed = true;

    protected boolean nextAllowed = true;

    protected boolean skipAllowed = true;

    protected boolean closeAllowed = true;

    protected boolean finishVisible = true;

    protected boolean nextVisible = true;

    protected boolean backVisible = true;

    protected final String pageName;

    /**
     * Changed through setDone and markDone without firing any change event.
     */
    protected boolean done = false;

    /**
     * Property names passed to fireChange by the setters, plus entry 0, the separator used by
     * toString.
     */
    private static final String[] STRINGS = {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode("")
    };

    // XOR-decodes an encoded string constant.
    private static String decode(String encoded)
    {
        // Same repeating five-key XOR scheme as the other classes, with different key values.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 108;
                    break;
                case 1:
                    key = 26;
                    break;
                case 2:
                    key = 22;
                    break;
                case 3:
                    key = 108;
                    break;
                default:
                    key = 52;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public WizardPage(String title, String pageName)
    {
        this.title = title;
        this.pageName = pageName;
        // createViewFactory runs inside this constructor, before any subclass constructor body or
        // field initialiser, so an override must not rely on subclass state.
        final View viewFactory = createViewFactory();
        if (viewFactory != null)
        {
            setView(viewFactory);
        }
    }

    public WizardPage(String title)
    {
        // A page built from a title alone gets an empty page name.
        this(title, "");
    }

    private void fireChange(String property, Object oldValue, Object newValue)
    {
        // oldValue must not be null because equals is called on it; for example, setTitle on a
        // page whose title is null throws NullPointerException. Unchanged values fire nothing.
        if (oldValue.equals(newValue))
            return;
        WizardHost model = getModel();
        // With no wizard, or a wizard without a host, the field still changes but no event is
        // sent. Only the new value is forwarded to the host.
        if (model != null)
        {
            model.firePagePropertyChange(this, property, newValue);
        }
    }

    /**
     * Gets the wizard this page belongs to.
     * 
     * @return current wizard.
     */
    @Override
    public Wizard getWizard()
    {
        return wizard;
    }

    /**
     * Gets the name of this page.
     * 
     * @return name of the page.
     */
    @Override
    public String getPageName()
    {
        return pageName;
    }

    @Override
    public boolean isCancelAllowed()
    {
        return cancelAllowed;
    }

    @Override
    public void setCancelAllowed(boolean inCancelAllowed)
    {
        boolean oldValue = cancelAllowed;
        cancelAllowed = inCancelAllowed;
        fireChange(STRINGS[7], Boolean.valueOf(oldValue), Boolean.valueOf(inCancelAllowed));
    }

    @Override
    public boolean isFinishAllowed()
    {
        return finishAllowed;
    }

    @Override
    public void setFinishAllowed(boolean inFinishAllowed)
    {
        boolean boolean1 = finishAllowed;
        finishAllowed = inFinishAllowed;
        fireChange(STRINGS[5], Boolean.valueOf(boolean1), Boolean.valueOf(finishAllowed));
    }

    @Override
    public boolean isNextAllowed()
    {
        WizardHost model = getModel();
        // Next is forced off when the page count equals this page's index and exceeds 1. For
        // example, with a count of 3 and getIndex() of 3, false is returned whatever nextAllowed
        // holds; with a count of 1, the flag is returned unchanged.
        if (model != null && model.getPageCount() == getIndex() && model.getPageCount() > 1)
        {
            return false;
        }
        return nextAllowed;
    }

    @Override
    public void setNextAllowed(boolean inNextAllowed)
    {

        boolean boolean1 = nextAllowed;
        nextAllowed = inNextAllowed;
        fireChange(STRINGS[10], Boolean.valueOf(boolean1), Boolean.valueOf(nextAllowed));
    }

    @Override
    public boolean isCloseAllowed()
    {
        WizardHost model = getModel();
        // The model's root page can never be closed; the check uses identity, not equals.
        if (model != null && model.getRoot() == this)
        {
            return false;
        }
        return closeAllowed;
    }

    @Override
    public void setCloseAllowed(boolean close)
    {
        boolean boolean1 = closeAllowed;
        closeAllowed = close;
        fireChange(STRINGS[9], Boolean.valueOf(boolean1), Boolean.valueOf(closeAllowed));
    }

    @Override
    public boolean isNextVisible()
    {
        return nextVisible;
    }

    @Override
    public void setNextVisible(boolean inNextVisible)
    {
        boolean boolean1 = nextVisible;
        nextVisible = inNextVisible;
        fireChange(STRINGS[4], Boolean.valueOf(boolean1), Boolean.valueOf(nextVisible));
    }

    @Override
    public boolean isBackAllowed()
    {
        return backAllowed;
    }

    @Override
    public void setBackAllowed(boolean inBackAllowed)
    {
        boolean boolean1 = backAllowed;
        backAllowed = inBackAllowed;
        fireChange(STRINGS[6], Boolean.valueOf(boolean1), Boolean.valueOf(backAllowed));
    }

    @Override
    public boolean isHelpAllowed()
    {
        return helpAllowed;
    }

    @Override
    public void setHelpAllowed(boolean inHelpAllowed)
    {
        boolean boolean1 = helpAllowed;
        helpAllowed = inHelpAllowed;
        fireChange(STRINGS[8], Boolean.valueOf(boolean1), Boolean.valueOf(helpAllowed));
    }

    @Override
    public boolean isSkipAllowed()
    {
        return skipAllowed;
    }

    @Override
    public void setSkipAllowed(boolean inSkipAllowed)
    {
        boolean boolean1 = skipAllowed;
        skipAllowed = inSkipAllowed;
        fireChange(STRINGS[1], Boolean.valueOf(boolean1), Boolean.valueOf(skipAllowed));
    }

    @Override
    public boolean isFinishVisible()
    {
        return finishVisible;
    }

    @Override
    public void setFinishVisible(boolean inFinishVisible)
    {
        boolean boolean1 = finishVisible;
        finishVisible = inFinishVisible;
        fireChange(STRINGS[3], Boolean.valueOf(boolean1), Boolean.valueOf(finishVisible));
    }

    @Override
    public int getIndex()
    {
        // Returns 0 when there is no host, otherwise the host's indexOf for this page.
        if (getModel() == null)
        {
            return 0;
        }
        return getModel().indexOf(this);
    }

    @Override
    public boolean validateNext()
    {
        // WizardController and the page tasks call these hooks before moving, cancelling or
        // finishing; returning false blocks that step.
        return true;
    }

    @Override
    public boolean validatePrevious()
    {
        return true;
    }

    @Override
    public boolean validateCancel()
    {
        return true;
    }

    @Override
    public boolean validateFinish()
    {
        return true;
    }

    @Override
    public boolean isPageVisible()
    {
        return visible;
    }

    @Override
    public void setPageVisible(boolean b)
    {
        boolean temp = visible;
        visible = b;
        // Hiding a page fires a change; WizardController skips entering a hidden page.
        fireChange(STRINGS[11], Boolean.valueOf(temp), Boolean.valueOf(b));
    }

    /**
     * Gets a string representation of this page.
     * 
     * @return string of the object.
     */
    @Override
    public String toString()
    {
        // Class name, separator constant 0 and then the title.
        return getClass().getName() + STRINGS[0] + title + "";
    }

    @Override
    public void markDone()
    {
        setDone(true);
    }

    @Override
    public void performAction()
    {
    }
    
    @Override
    public String getDescription()
    {
        return "";
    }
    
    @Override
    public List getItems()
    {
        // Returns null rather than an empty list, so callers must handle null.
        return null;
    }

    /**
     * Gets the current title.
     * 
     * @return title.
     */
    @Override
    public String getTitle()
    {
        return title;
    }

    /**
     * Sets the current title.
     * 
     * @param title
     *            new title.
     */
    @Override
    public void setTitle(String title)
    {
        String oldValue = this.title;
        this.title = title;
        // Fires through fireChange, so the previous title must be non-null for this call to
        // succeed.
        fireChange(STRINGS[2], oldValue, title);
    }

    @Override
    public WizardHost getModel()
    {
        // The host is reached only through the wizard set by setWizard; no host exists until that
        // call.
        if (wizard == null)
        {
            return null;
        } else
        {
            return wizard.getHost();
        }
    }

    @Override
    public boolean isDone()
    {
        return done;
    }

    @Override
    public void setDone(boolean done)
    {
        this.done = done;
    }

    protected View createViewFactory()
    {
        // Returning null, as here, leaves the page without a view, so getComponent then casts
        // whatever getView returns.
        return null;
    }

    @Override
    public void setWizard(Wizard nwizard)
    {
        wizard = nwizard;
    }

    @Override
    public Component getComponent()
    {
        // The view must be an AWT Component, or the cast throws ClassCastException.
        return (Component) getView();
    }

    @Override
    public String getStatusText()
    {
        return "";
    }

    @Override
    public boolean enter()
    {
        // NextPageTask and PreviousPageTask go back to the previous page when this returns false.
        return true;
    }

}

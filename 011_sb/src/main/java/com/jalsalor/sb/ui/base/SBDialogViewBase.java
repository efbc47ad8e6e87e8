package com.jalsalor.sb.ui.base;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.swing.JDialogViewBase;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.widgets.buttons.PButton;
import com.nokia.widgets.buttons.PHelpButton;
import com.nokia.widgets.labels.PLabel;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.network.NetworkModel;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.util.Date;
import java.util.List;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * Base class of the site browser's dialogs: the bundle of the dialog class, localising of the
 * component tree, the help and cancel buttons and the panel telling the selected site.
 */
public abstract class SBDialogViewBase extends JDialogViewBase
{
    /** Bundle of the concrete dialog class */
    protected ResourceBundle myResourceBundle;

    /** Help id of the dialog */
    private final String myHelpId;

    private Localizer myLocalizer;

    /**
     * Dialog whose parent is the frame of the user interface service.
     */
    public SBDialogViewBase(Controller aController, String aHelpId)
    {
        // The user interface service must be registered in the runtime before any dialog is built
        // this way.
        this(aController, PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame(),
             aHelpId);
    }

    public SBDialogViewBase(Controller aController, Frame aOwner, String aHelpId)
    {
        super(aController, aOwner);
        myHelpId = aHelpId;
        // getClass() is the concrete dialog, so each subclass gets its own bundle rather than the
        // bundle of this base class.
        myResourceBundle = I18n.getI18n().getBundle(getClass());
    }

    public SBDialogViewBase(Controller aController, Dialog aOwner, String aHelpId)
    {
        super(aController, aOwner);
        myHelpId = aHelpId;
        myResourceBundle = I18n.getI18n().getBundle(getClass());
    }

    /**
     * @return string of the dialog's bundle
     */
    protected String getString(String aKey)
    {
        return myResourceBundle.getString(aKey);
    }

    /**
     * Localises the named components of the hierarchy from the dialog's bundle.
     */
    protected void localise(Container aComponentHierarchy)
    {
        // The localiser is looked up once and bound to this dialog's bundle; later calls reuse it
        // for other component trees.
        if (myLocalizer == null)
        {
            myLocalizer = LocalizerRegistry.lookup("swing");
            myLocalizer.setResourceBundle(myResourceBundle);
        }
        // Components are matched by name, so names must be set before this runs, as the help and
        // cancel buttons do.
        myLocalizer.localizeObjectHierarchy(new SwingHierarchyIterator(aComponentHierarchy));
    }

    /**
     * @return button that shows the help of this dialog
     */
    protected PButton createHelpButton()
    {
        PHelpButton help = new PHelpButton();
        help.setName("helpButton");
        help.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // SBDialogViewBase.this is needed because, inside the listener, this is the
                // anonymous listener.
                PoseidonRuntime.getRuntime().getService(PHelp.class).showHelp(SBDialogViewBase.this, myHelpId);
            }
        });
        return help;
    }

    /**
     * @param aName name of the button, its text comes from the bundle by the name
     * @return button that closes the dialog as the window's close box does
     */
    protected PButton createCancellButton(String aName)
    {
        PButton cancel = new PButton();
        cancel.setName(aName);
        cancel.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Goes through the same closing path as the window's close box, so cancelling and
                // closing the window behave the same.
                handleWindowClosing();
            }
        });
        return cancel;
    }

    /**
     * @return panel with the name of the first selected site and the date of today
     */
    protected JPanel createSiteInfoPanel()
    {
        JPanel panel = new JPanel(new MigLayout("insets 0"));
        NetworkModel nm = PoseidonRuntime.getRuntime().getService(NetworkModel.class);
        List<SiteNode> sites = nm.getSelectedSites();
        // With no site selected, the name is empty; of several selected sites, only the first is
        // shown.
        String name = sites.isEmpty() ? "" : sites.get(0).getName();
        // A site with a null name also gets an empty label.
        panel.add(PLabel.createSystemText(name == null ? "" : name), "wrap");
        // Today's date in the default locale's default style, taken when the panel is built and
        // never updated afterwards.
        panel.add(PLabel.createSystemText(DateFormat.getDateInstance().format(new Date())));
        return panel;
    }
}

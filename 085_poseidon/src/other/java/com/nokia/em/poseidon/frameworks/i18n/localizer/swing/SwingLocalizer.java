/*
 * Localizer preloaded with per-type handlers for common Swing components, plus a pass that
 * localizes a whole container tree. localizeContainer builds a ComponentIterator snapshot and
 * feeds each component to localize. localize runs the handler registered for the exact class, then
 * each handler registered for a superclass or interface. JComponents are tagged with a client
 * property on their first pass, so that localizing an outer container and then a nested one does
 * not localize the shared components twice. The handlers are installed by the constructor through
 * registerDefaults.
 */
package com.nokia.em.poseidon.frameworks.i18n.localizer.swing;

import com.nokia.em.poseidon.frameworks.i18n.localizer.ContainerTraversal;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;

import java.awt.Component;
import java.awt.Container;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JToolTip;
import javax.swing.text.JTextComponent;

public class SwingLocalizer extends Localizer
{
    public final static String BUNDLESUFFIX_ACCELERATOR             = decode("");
    public final static String BUNDLESUFFIX_APPROVEBUTTONMNEMONIC   = decode("");
    public final static String BUNDLESUFFIX_APPROVEBUTTONTEXT       = decode("");
    public final static String BUNDLESUFFIX_APPROVEBUTTONTOOLTIPTEXT= decode("");
    public final static String BUNDLESUFFIX_COMPONENTORIENTATION    = decode("");
    public final static String BUNDLESUFFIX_DIALOGTITLE             = decode("");
    public final static String BUNDLESUFFIX_DISABLEDICON            = decode("");
    public final static String BUNDLESUFFIX_DISABLEDSELECTEDICON    = decode("");
    public final static String BUNDLESUFFIX_DISPLAYEDMNEMONIC       = decode("");
    public final static String BUNDLESUFFIX_DISPLAYEDMNEMONIC_INDEX = decode("");
    public final static String BUNDLESUFFIX_FOCUSACCELERATOR        = decode("");
    public final static String BUNDLESUFFIX_FRAMEICON               = decode("");
    public final static String BUNDLESUFFIX_ICON                    = decode("");
    public final static String BUNDLESUFFIX_LABEL                   = decode("");
    public final static String BUNDLESUFFIX_MNEMONIC                = decode("");
    public final static String BUNDLESUFFIX_PRESSEDICON             = decode("");
    public final static String BUNDLESUFFIX_ROLLOVERICON            = decode("");
    public final static String BUNDLESUFFIX_ROLLOVERSELECTEDICON    = decode("");
    public final static String BUNDLESUFFIX_SELECTEDICON            = decode("");
    public final static String BUNDLESUFFIX_TEXT                    = decode("");
    public final static String BUNDLESUFFIX_TIPTEXT                 = decode("");
    public final static String BUNDLESUFFIX_TITLE                   = decode("");
    public final static String BUNDLESUFFIX_TOOLTIPTEXT             = decode("");

    /**
     * Client property key; a JComponent is skipped only when this property holds Boolean.TRUE. The
     * value is cast to Boolean, so any other type stored under this key throws ClassCastException.
     */
    public static final String I18N_LOCALIZATION_COMPLETED_PROPERTY = decode("");

    public SwingLocalizer()
    {
        // The no-argument parent constructor takes the bundle from I18nManager. registerDefaults
        // then runs from inside the constructor, so an overriding subclass version executes before
        // that subclass's own field initializers.
        super();
        this.initialize();
    }

    /**
     * Decodes a string constant of this class.
     */
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 103;
                    break;
                case 1:
                    key = 40;
                    break;
                case 2:
                    key = 95;
                    break;
                case 3:
                    key = 19;
                    break;
                default:
                    key = 83;
                    break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    private void initialize()
    {
        this.registerDefaults();
    }

    @Override
    public void localizeAll(ContainerTraversal iterator)
    {
        int flag = ComponentIterator.flag;
        // with the flag set, the first component is taken without asking the iterator
        boolean checkNext = flag == 0;
        while(!checkNext || iterator.hasNext())
        {
            checkNext = true;
            Component component = (Component)iterator.next();
            // skip if we already localized that comp. This will happen in container structures for example;
            // where you call localizeContainer for a already localized container
            // (localizeContainer(rootPane) ; localizeContainer(rootPane.getContentPane())
            if(component instanceof JComponent)
            {
                // The tag is set before localize runs. A handler that throws therefore still
                // leaves the component tagged, and later passes skip it.
                if (((JComponent)component).getClientProperty(I18N_LOCALIZATION_COMPLETED_PROPERTY) != null &&
                    ((Boolean)((JComponent)component).getClientProperty(I18N_LOCALIZATION_COMPLETED_PROPERTY)).booleanValue())
                {
                    if (flag == 0)
                    {
                        continue;
                    }
                }
                ((JComponent)component).putClientProperty(I18N_LOCALIZATION_COMPLETED_PROPERTY, Boolean.TRUE);
            }

            // Plain AWT components are not JComponents and carry no tag, so every pass that
            // reaches them localizes them again.
            this.localize(component);
        }
    }

    public void localizeContainer(Container container)
    {
        // Each call takes a fresh snapshot of the container's current hierarchy.
        this.localizeAll(new ComponentIterator(container));
    }

    /**
     * putLocalizer replaces by class, so an override that registers a class again keeps only its
     * last handler. For a JLabel, LabelLocalizer runs first as the exact match, then
     * ComponentLocalizer through JComponent. A JButton has no exact entry, so it gets
     * ButtonLocalizer through AbstractButton and ComponentLocalizer through JComponent. Those
     * supertype handlers run in HashMap key order, not in the order registered here.
     */
    protected void registerDefaults()
    {
        this.putLocalizer(JLabel.class, new LabelLocalizer());
        this.putLocalizer(AbstractButton.class, new ButtonLocalizer());
        this.putLocalizer(JDialog.class, new DialogLocalizer());
        this.putLocalizer(JFileChooser.class, new FileChooserLocalizer());
        this.putLocalizer(JFrame.class, new FrameLocalizer());
        this.putLocalizer(JInternalFrame.class, new InternalFrameLocalizer());
        this.putLocalizer(JMenuItem.class, new MenuItemLocalizer());
        this.putLocalizer(JOptionPane.class, new OptionPaneLocalizer());
        this.putLocalizer(JPopupMenu.class, new PopupMenuLocalizer());
        this.putLocalizer(JTabbedPane.class, new TabbedPaneLocalizer());
        this.putLocalizer(JTextComponent.class, new TextComponentLocalizer());
        this.putLocalizer(JToolTip.class, new ToolTipLocalizer());
        this.putLocalizer(JComponent.class, new ComponentLocalizer());
    }
}

/*
 * Walks a Swing component tree and hands each component to per-type localizers registered at
 * construction, localizing each JComponent at most once by tagging it with a client property.
 * Construction runs registerDefaultObjectLocalizers, which binds thirteen Swing classes to
 * localizer objects through the inherited registerObjectLocalizer. localizeObjectHierarchy takes
 * either a supplied iterator or a container wrapped in a SwingHierarchyIterator, and checks and
 * sets the tag before delegating to the inherited localizeObject. Calling it again on the same
 * tree therefore only touches untagged JComponents and components that are not JComponents.
 */
package com.nokia.em.poseidon.frameworks.i18n.localizer.swing;

import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.ObjectHierarchyIterator;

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

/**
* This is a Swing component localizer.
*
*/

public class SwingLocalizer extends Localizer {
    /**
     * Key suffixes published for other classes; nothing in this class reads them.
     */
    public static final String BUNDLESUFFIX_ACCELERATOR = "_Accelerator";
    public static final String BUNDLESUFFIX_APPROVEBUTTONMNEMONIC = "_ApproveButtonMnemonic";
    public static final String BUNDLESUFFIX_APPROVEBUTTONTEXT = "_ApproveButtonText";
    public static final String BUNDLESUFFIX_APPROVEBUTTONTOOLTIPTEXT = "_ApproveButtonToolTipText";
    public static final String BUNDLESUFFIX_DIALOGTITLE = "_DialogTitle";
    public static final String BUNDLESUFFIX_COMPONENTORIENTATION = "_Orientation";
    public static final String BUNDLESUFFIX_DISABLEDICON = "_DisabledIcon";
    public static final String BUNDLESUFFIX_DISABLEDSELECTEDICON = "_DisabledSelectedIcon";
    public static final String BUNDLESUFFIX_DISPLAYEDMNEMONIC = "_DisplayedMnemonic";
    public static final String BUNDLESUFFIX_DISPLAYEDMNEMONIC_INDEX = "_DisplayedMnemonicIndex";
    public static final String BUNDLESUFFIX_FOCUSACCELERATOR = "_FocusAccelerator";
    public static final String BUNDLESUFFIX_FRAMEICON = "_FrameIcon";
    public static final String BUNDLESUFFIX_ICON = "_Icon";
    public static final String BUNDLESUFFIX_LABEL = "_Label";
    public static final String BUNDLESUFFIX_MNEMONIC = "_Mnemonic";
    public static final String BUNDLESUFFIX_PRESSEDICON = "_PressedIcon";
    public static final String BUNDLESUFFIX_ROLLOVERICON = "_RolloverIcon";
    public static final String BUNDLESUFFIX_ROLLOVERSELECTEDICON = "_RolloverSelectedIcon";
    public static final String BUNDLESUFFIX_SELECTEDICON = "_SelectedIcon";
    public static final String BUNDLESUFFIX_TEXT = "_Text";
    public static final String BUNDLESUFFIX_TIPTEXT = "_TipText";
    public static final String BUNDLESUFFIX_TITLE = "_Title";
    public static final String BUNDLESUFFIX_TOOLTIPTEXT = "_ToolTipText";
    /** Client property marking a component as already localized */
    public static final String I18N_LOCALIZATION_COMPLETED_PROPERTY = "i18_localization_complete";

    /**
    * Constuctor
    *
    * Initializes internal data.
    */
    public SwingLocalizer() {
        // Registration runs inside the constructor, so a subclass overriding
        // registerDefaultObjectLocalizers runs its version before its own field initializers have
        // executed.
        initData();
    }

    /**
    * Initialize data structures.
    */
    private void initData() {
        registerDefaultObjectLocalizers();
    }

    /**
    * Localizes every component of the hierarchy that has not been localized yet
    * @param theObjIterator The iterator with components to localize
    */
    @Override
    public void localizeObjectHierarchy( ObjectHierarchyIterator theObjIterator ) {
        while ( theObjIterator.hasNext() ) {
            // The cast requires the iterator to yield only java.awt.Component instances; anything
            // else throws ClassCastException.
            Component myComp = (Component) theObjIterator.nextObject();
            // Only JComponents carry client properties, so windows such as JFrame and JDialog,
            // which are not JComponents, bypass the tag and are localized on every call.
            if (myComp instanceof JComponent) {
                JComponent aComp = (JComponent) myComp;
                // True only when the property is present and holds Boolean true; an absent or
                // false value lets the component be localized, and a non-Boolean value throws
                // ClassCastException.
                boolean aLocalizedFlag =
                    ( (aComp.getClientProperty( I18N_LOCALIZATION_COMPLETED_PROPERTY ) != null)
                      && ((Boolean)aComp.getClientProperty( I18N_LOCALIZATION_COMPLETED_PROPERTY )).booleanValue() == true );

                if (aLocalizedFlag) {
                    continue;
                } else {
                    // The tag is set before localizeObject runs, so if localization throws, the
                    // component stays marked and later passes skip it.
                    aComp.putClientProperty(
                        I18N_LOCALIZATION_COMPLETED_PROPERTY,
                        new Boolean( true ) );
                }
            }
            localizeObject( myComp );
        }
    }

    /**
        Convenience method
    */
    public void localizeObjectHierarchy(Container theComp) {
        // Visiting order is whatever SwingHierarchyIterator yields for this container.
        localizeObjectHierarchy(new SwingHierarchyIterator(theComp));
    }
    /**
    * Registers default localizers
    */
    protected void registerDefaultObjectLocalizers() {
        // JComponent, the supertype of most of the other registered classes, is bound last;
        // subclasses can override this method and call super to keep these bindings while adding
        // their own.
        registerObjectLocalizer( JLabel.class, new JLabelLocalizer() );
        registerObjectLocalizer( AbstractButton.class, new AbstractButtonLocalizer() );
        registerObjectLocalizer( JDialog.class, new JDialogLocalizer() );
        registerObjectLocalizer( JFileChooser.class, new JFileChooserLocalizer() );
        registerObjectLocalizer( JFrame.class, new JFrameLocalizer() );
        registerObjectLocalizer( JInternalFrame.class, new JInternalFrameLocalizer() );
        registerObjectLocalizer( JMenuItem.class, new JMenuItemLocalizer() );
        registerObjectLocalizer( JOptionPane.class, new JOptionPaneLocalizer() );
        registerObjectLocalizer( JPopupMenu.class, new JPopupMenuLocalizer() );
        registerObjectLocalizer( JTabbedPane.class, new JTabbedPaneLocalizer() );
        registerObjectLocalizer( JTextComponent.class, new JTextComponentLocalizer() );
        registerObjectLocalizer( JToolTip.class, new JToolTipLocalizer() );
        registerObjectLocalizer( JComponent.class, new JComponentLocalizer() );
    }
}

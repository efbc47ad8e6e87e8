/*
 * Walks an AWT/Swing component tree, or a single PViewItemDescription, and fills in text,
 * mnemonics, tooltips, icons, accelerators, titles and orientation from the I18n base bundle. Each
 * value is looked up under the component's name plus "_" plus a property suffix, so a button named
 * "save" reads "save_Text", "save_Mnemonic", "save_Icon" and so on. localise dispatches on type,
 * localiseComponent recurses into children first and then hands the named component to the one
 * type-specific helper that matches. Every lookup sits in its own try block, so a missing key
 * leaves that one property as it was and the remaining lookups still run.
 */
package com.nokia.em.elm.gui.widgets;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.navigation.PViewItemDescription;

import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.util.MissingResourceException;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JToolTip;
import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;

/**
 * This class is used for localising all components. It goes through the component hierarchy and
 * localizes all their properties by looking for according properties in the resource bundle.
 *
 */
public class SuperLocaliser extends Localizer {

    /**
     * Property suffixes appended to the "name_" prefix to form bundle keys; COMPONENTORIENTATION
     * is the exception and is appended to the bare name, without the underscore.
     */
    private String ACCELERATOR = "Accelerator";
    private String APPROVEBUTTONMNEMONIC = "ApproveButtonMnemonic";
    private String APPROVEBUTTONTEXT = "ApproveButtonText";
    private String APPROVEBUTTONTOOLTIPTEXT = "ApproveButtonToolTipText";
    private String DIALOGTITLE = "DialogTitle";
    private String COMPONENTORIENTATION = "Orientation";
    private String DISABLEDICON = "DisabledIcon";
    private String DISABLEDSELECTEDICON = "DisabledSelectedIcon";
    private String DISPLAYEDMNEMONIC = "DisplayedMnemonic";
    private String FOCUSACCELERATOR = "FocusAccelerator";
    private String FRAMEICON = "FrameIcon";
    private String ICON = "Icon";
    private String LABEL = "Label";
    private String MNEMONIC = "Mnemonic";
    private String PRESSEDICON = "PressedIcon";
    private String ROLLOVERICON = "RolloverIcon";
    private String ROLLOVERSELECTEDICON = "RolloverSelectedIcon";
    private String SELECTEDICON = "SelectedIcon";
    private String TEXT = "Text";
    private String TIPTEXT = "TipText";
    private String TITLE = "Title";
    private String TOOLTIPTEXT = "ToolTipText";

    /**
     * Fallback orientation, derived once per instance from the base bundle's locale when the
     * localiser is constructed; applied to every component that has no valid orientation entry of
     * its own.
     */
    private ComponentOrientation myRequiredOrientation = ComponentOrientation.getOrientation(
            I18n.getI18n().getBaseBundle().getLocale());

    /**
     * Applied to every visited component, named or not, in localiseComponent.
     */
    private boolean myInputMethodsEnabled;

    /**
     * Use this constructor if you want input methods disabled for localized components.
     */
    public SuperLocaliser() {
        myInputMethodsEnabled = false;
    }

    /**
     * Use this constructor if you want control whether input methods are enabled or disabled
     *
     * @param inputMethodsEnabled <code>true</code> if input methods are enabled for
     * localized components, otherwise <code>false</code>
     */
    public SuperLocaliser(boolean inputMethodsEnabled) {
        myInputMethodsEnabled = inputMethodsEnabled;
    }

    /**
     * Entry point and recursion target: Components go through the full tree walk,
     * PViewItemDescriptions get text, mnemonic and tooltip, and any other object is silently
     * ignored.
     */
    public void localise(Object modelElement) {
        if( modelElement instanceof Component ) {
            localiseComponent( (Component) modelElement );
        } else if( modelElement instanceof PViewItemDescription ) {
            String name = ( (PViewItemDescription) modelElement ).getDescription();
            // Descriptions starting with "null." are treated as having no name, so nothing is
            // looked up for them.
            if( name != null && name.startsWith( "null." ) ) {
                name = null;
            }
            if( name != null ) {
                String key = name + "_";
                localisePViewItemDescription( (PViewItemDescription) modelElement, key );
            }
        }
    }

    /**
     * Reads prefix+"Text", prefix+"Mnemonic" and prefix+"ToolTipText"; each of the three is
     * independent, so for example a missing mnemonic still lets the tooltip be set.
     */
    private void localisePViewItemDescription( PViewItemDescription container, String prefix ) {
        // set text
        try {
            container.setDescription( I18n.getI18n().getBaseBundle().getString( prefix
                    + TEXT ) );
        } catch( MissingResourceException mre ) {
        }
        // mnemonic
        try {
            container.setMnemonic( I18n.getI18n().getBaseBundle().getMnemonic( prefix
                    + MNEMONIC ) );
        } catch( MissingResourceException mre ) {
        }
        // Tooltip
        try {
            container.setTooltip( I18n.getI18n().getBaseBundle().getString( prefix + TOOLTIPTEXT ) );
        } catch( MissingResourceException mre ) {
        }
    }

    /**
     * Localizes the given component.
     *
     * @param comp The component to localise
     */
    private void localiseComponent( Component comp ) {

        // If the component is a container we have to step through its content and localise that:
        if( comp instanceof Container ) {
            // Children are localised before the container itself, so the container's own settings,
            // such as its orientation, are applied last.
            Component[] allChildComponents = ( (Container) comp ).getComponents();

            for( int i = 0; i < allChildComponents.length; i++ ) { // for every child component
                localise( allChildComponents[i] );
            }
        }
        // A JMenu keeps its items in its popup menu rather than as direct children, so the popup
        // is walked explicitly to reach them.
        if( comp instanceof JMenu ) {
            localise( ( (JMenu) comp ).getPopupMenu() );
        }

        // set Input methods
        if( !myInputMethodsEnabled ) {
            // Runs before the name check, so even unnamed components have input methods switched
            // according to the constructor flag.
            comp.enableInputMethods( false );
        } else {
            comp.enableInputMethods( true );
        }

        // get name to find the keys
        String name = comp.getName();
        // Same "null." convention as for PViewItemDescription: such names count as absent, which
        // also sends the component to the fallback orientation.
        if( name != null && name.startsWith( "null." ) ) {
            name = null;
        }

        // Called before the null-name check so that unnamed components still receive the locale's
        // default orientation.
        setComponentOrientation( comp, name );

        if( name != null ) {
            String key = name + "_";

            // Every named JComponent gets its tooltip handled first, then at most one subtype
            // branch below; the order of the instanceof tests matters because a JMenu is also an
            // AbstractButton and is handled there.
            if( comp instanceof JComponent ) {
                localiseJComponent( (JComponent) comp, key );
                if( comp instanceof AbstractButton ) {
                    localiseAbstractButton( (AbstractButton) comp, key ); // enough for any button localisation
                    // JMenu is excluded because Swing's JMenu does not support accelerators and
                    // throws an Error from setAccelerator.
                    if( comp instanceof JMenuItem && !( comp instanceof JMenu ) ) {
                        localiseJMenuItem( (JMenuItem) comp, key );
                    }
                } else if( comp instanceof JFileChooser ) {
                    localiseJFileChooser( (JFileChooser) comp, key );
                } else if( comp instanceof JInternalFrame ) {
                    localiseJInternalFrame( (JInternalFrame) comp, key );
                } else if( comp instanceof JLabel ) {
                    localiseJLabel( (JLabel) comp, key );
                } else if( comp instanceof JOptionPane ) {
                    localiseJOptionPane( (JOptionPane) comp, key );
                } else if( comp instanceof JPopupMenu ) {
                    localiseJPopupMenu( (JPopupMenu) comp, key );
                } else if( comp instanceof JTextComponent ) {
                    localiseJTextComponent( (JTextComponent) comp, key );
                } else if( comp instanceof JToolTip ) {
                    localiseJToolTip( (JToolTip) comp, key );
                } else if( comp instanceof JTabbedPane ) {
                    localiseJTabbedPane( (JTabbedPane) comp, key );
                }

            } else if( comp instanceof Dialog ) {
                localiseDialog( (Dialog) comp, key );
            } else if( comp instanceof Frame ) {
                localiseFrame( (Frame) comp, key );
            }
        }
    }

    /**
     * Reads name+"Orientation", e.g. "saveOrientation" for a component named "save", and accepts
     * only the exact strings "LEFT_TO_RIGHT" or "RIGHT_TO_LEFT". A null name, a missing key or any
     * other value all end in the catch block, which applies myRequiredOrientation instead.
     */
    private void setComponentOrientation( Component comp, String name ) {
        try {
            if( name == null ) {
                // Thrown on purpose so that an unnamed component takes the same catch path as a
                // failed lookup.
                throw new NullPointerException();
            }
            String orientation = I18n.getI18n().getBaseBundle().getString( name
                    + COMPONENTORIENTATION );
            if( orientation.equals( "LEFT_TO_RIGHT" ) ) {
                comp.setComponentOrientation( ComponentOrientation.LEFT_TO_RIGHT );
            } else if( orientation.equals( "RIGHT_TO_LEFT" ) ) {
                comp.setComponentOrientation( ComponentOrientation.RIGHT_TO_LEFT );
            } else {
                // Forces any unrecognised value, such as "left_to_right" in lower case, into the
                // fallback branch below.
                throw new IllegalArgumentException();
            }
        } catch( Exception ex ) {
            comp.setComponentOrientation( myRequiredOrientation );
        }
    }

    /**
     * Handles only the tooltip; the else branch clears it when the bundle hands back the very
     * String object that was passed in as the key.
     */
    private void localiseJComponent( JComponent comp, String name ) {
        try {
            String key = name + TOOLTIPTEXT;
            String str = I18n.getI18n().getBaseBundle().getString( key );
            if( str != key ) { // test pointer equality, if equal we didn't found what we searched for
                comp.setToolTipText( str );
            } else {
                comp.setToolTipText( null );
            }
        } catch( MissingResourceException mre ) {
        }
    }

    private void localiseAbstractButton( AbstractButton comp, String name ) {
        ResourceBundle bundle = I18n.getI18n().getBaseBundle();
        // Sentinel the bundle returns for an image it cannot resolve; each icon block below
        // compares against it and clears that icon to null instead of showing the sentinel.
        Object notFoundImage = bundle.getResourceCacheManager().getNotFoundObject( ImageIcon.class );
        // setText
        try {
            // Unlike the icons, a missing text or mnemonic leaves the button's current value
            // untouched rather than clearing it.
            String str = bundle.getString( name + TEXT );
            comp.setText( str );
        } catch( MissingResourceException mre ) {
        }
        // Mnemonic
        try {
            comp.setMnemonic( bundle .getMnemonic( name + MNEMONIC ) );
        } catch( MissingResourceException mre ) {
        }
        // Each of the seven icon kinds is looked up and applied independently under its own
        // suffix, e.g. "save_RolloverIcon".
        try { // Icon
            ImageIcon icon = bundle.getImageIcon( name + ICON );
            if( !icon.equals( notFoundImage ) ) {
                comp.setIcon( icon );
            } else {
                comp.setIcon( null );
            }
        } catch( MissingResourceException mre ) {
        }
        try { // Disabled Icon
            ImageIcon icon = bundle.getImageIcon( name + DISABLEDICON );
            if( !icon.equals( notFoundImage ) ) {
                comp.setDisabledIcon( icon );
            } else {
                comp.setDisabledIcon( null );
            }
        } catch( MissingResourceException mre ) {
        }
        try { // Selected Icon
            ImageIcon icon = bundle.getImageIcon( name + SELECTEDICON );
            if( !icon.equals( notFoundImage ) ) {
                comp.setSelectedIcon( icon );
            } else {
                comp.setSelectedIcon( null );
            }
        } catch( MissingResourceException mre ) {
        }
        try { // Pressed Icon
            ImageIcon icon = bundle.getImageIcon( name + PRESSEDICON );
            if( !icon.equals( notFoundImage ) ) {
                comp.setPressedIcon( icon );
            } else {
                comp.setPressedIcon( null );
            }
        } catch( MissingResourceException mre ) {
        }
        try { // Disabled Selected Icon
            ImageIcon icon = bundle.getImageIcon( name + DISABLEDSELECTEDICON );
            if( !icon.equals( notFoundImage ) ) {
                comp.setDisabledSelectedIcon( icon );
            } else {
                comp.setDisabledSelectedIcon( null );
            }
        } catch( MissingResourceException mre ) {
        }
        try { // Rollover Icon
            ImageIcon icon = bundle.getImageIcon( name + ROLLOVERICON );
            if( !icon.equals( notFoundImage ) ) {
                comp.setRolloverIcon( icon );
            } else {
                comp.setRolloverIcon( null );
            }
        } catch( MissingResourceException mre ) {
        }
        try { // Rollover Selected Icon
            ImageIcon icon = bundle.getImageIcon( name + ROLLOVERSELECTEDICON );
            if( !icon.equals( notFoundImage ) ) {
                comp.setRolloverSelectedIcon( icon );
            } else {
                comp.setRolloverSelectedIcon( null );
            }
        } catch( MissingResourceException mre ) {
        }
    }

    /**
     * Same sentinel pattern as for icons, using the KeyStroke not-found object: a resolved
     * accelerator is set, the sentinel clears it, and a MissingResourceException leaves it
     * unchanged.
     */
    private void localiseJMenuItem( JMenuItem comp, String name ) {
        try {
            ResourceBundle bundle = I18n.getI18n().getBaseBundle();
            Object notFoundObject = bundle.getResourceCacheManager().getNotFoundObject( KeyStroke.class );
            // Accelerator
            KeyStroke accelerator = bundle.getAccelerator( name + ACCELERATOR );
            if( !accelerator.equals( notFoundObject ) ) {
                comp.setAccelerator( accelerator );
            } else {
                comp.setAccelerator( null );
            }
        } catch( MissingResourceException mre ) {
        }
    }

    /**
     * Sets four chooser properties from name+"ApproveButtonMnemonic", "ApproveButtonText",
     * "ApproveButtonToolTipText" and "DialogTitle", each skipped on its own if missing.
     */
    private void localiseJFileChooser( JFileChooser comp, String name ) {
        // ApproveButtonMnemonic
        try {
            comp.setApproveButtonMnemonic( I18n.getI18n().getBaseBundle() .getMnemonic( name
                    + APPROVEBUTTONMNEMONIC ) );
        } catch( MissingResourceException mre ) {
        }
        // ApproveButtonText
        try {
            comp.setApproveButtonText( I18n.getI18n().getBaseBundle() .getString( name
                    + APPROVEBUTTONTEXT ) );
        } catch( MissingResourceException mre ) {
        }
        // ApproveButtonToolTipText
        try {
            comp.setApproveButtonToolTipText( I18n.getI18n().getBaseBundle() .getString( name
                    + APPROVEBUTTONTOOLTIPTEXT ) );
        } catch( MissingResourceException mre ) {
        }
        // DialogTitle
        try {
            comp.setDialogTitle( I18n.getI18n().getBaseBundle().getString( name + DIALOGTITLE ) );
        } catch( MissingResourceException mre ) {
        }
    }

    /**
     * Frame icon is read from the "FrameIcon" key and passed through iconOrNull; the title comes
     * from "Title".
     */
    private void localiseJInternalFrame( JInternalFrame comp, String name ) {
        // setIcon
        try {
            comp.setFrameIcon( iconOrNull( I18n.getI18n().getBaseBundle().getImageIcon( name + FRAMEICON ) ) );
        } catch( MissingResourceException mre ) {
        }
        // setTitle
        try {
            comp.setTitle( I18n.getI18n().getBaseBundle().getString( name + TITLE ) );
        } catch( MissingResourceException mre ) {
        }
    }

    /**
     * Maps the bundle's not-found ImageIcon sentinel to null, so the target component ends up with
     * no icon instead of the placeholder.
     */
    private ImageIcon iconOrNull( ImageIcon icon ) {
        Object notFoundImage = I18n.getI18n().getBaseBundle().getResourceCacheManager().getNotFoundObject( ImageIcon.class );
        return icon.equals( notFoundImage ) ? null : icon;
    }

    /**
     * Text and displayed mnemonic are left unchanged when missing, while an unresolved icon or
     * disabled icon comes back as the sentinel and is cleared through iconOrNull.
     */
    private void localiseJLabel( JLabel comp, String name ) {
        // setText
        try {
            comp .setText( I18n.getI18n().getBaseBundle() .getString( name
                    + TEXT ) );
        } catch( MissingResourceException mre ) {
        }
        try { // setIcon
            comp.setIcon( iconOrNull( I18n.getI18n().getBaseBundle().getImageIcon( name
                    + ICON ) ) );
        } catch( MissingResourceException mre ) {
        }
        try { // setDisabledIcon
            comp.setDisabledIcon( iconOrNull( I18n.getI18n().getBaseBundle().getImageIcon( name
                    + DISABLEDICON ) ) );
        } catch( MissingResourceException mre ) {
        }
        try { // setDisplayedMnemonic
            comp.setDisplayedMnemonic( I18n.getI18n().getBaseBundle() .getMnemonic( name
                    + DISPLAYEDMNEMONIC ) );
        } catch( MissingResourceException mre ) {
        }
    }

    private void localiseJOptionPane( JOptionPane comp, String name ) {
        // setIcon
        try {
            comp.setIcon( iconOrNull( I18n.getI18n().getBaseBundle().getImageIcon( name + ICON ) ) );
        } catch( MissingResourceException mre ) {
        }
    }

    /**
     * Tab keys carry the tab index between the prefix and the suffix, e.g. a pane named "tabs"
     * reads "tabs_0_Title", "tabs_0_ToolTipText", "tabs_1_Icon".
     */
    private void localiseJTabbedPane( JTabbedPane comp, String name ) {
        // localise each tab
        for( int i = 0; i < comp.getTabCount(); i++ ) {
            try {
                comp.setTitleAt( i, I18n.getI18n().getBaseBundle().getString( name
                        + i + "_" + TITLE ) );
            } catch( MissingResourceException mre ) {
            }
            try {
                comp.setToolTipTextAt( i, I18n.getI18n().getBaseBundle() .getString( name
                        + i + "_" + TOOLTIPTEXT ) );
            } catch( MissingResourceException mre ) {
            }
            try {
                comp.setIconAt( i, iconOrNull( I18n.getI18n().getBaseBundle() .getImageIcon( name
                        + i + "_" + ICON ) ) );
            } catch( MissingResourceException mre ) {
            }
            try {
                comp.setDisabledIconAt( i, iconOrNull( I18n.getI18n().getBaseBundle() .getImageIcon( name
                        + i + "_" + DISABLEDICON ) ) );
            } catch( MissingResourceException mre ) {
            }
            // handle children
            localise( comp.getComponentAt( i ) );
        }
    }

    /**
     * Only the popup's label is localised here; its menu items are reached through the container
     * walk.
     */
    private void localiseJPopupMenu( JPopupMenu comp, String name ) {
        // setLabel
        try {
            comp.setLabel( I18n.getI18n().getBaseBundle().getString( name
                    + LABEL ) );
        } catch( MissingResourceException mre ) {
        }
    }

    private void localiseJTextComponent( JTextComponent comp, String name ) {
        // setText
        try {
            comp.setText( I18n.getI18n().getBaseBundle().getString( name
                    + TEXT ) );
        } catch( MissingResourceException mre ) {
        }
        // setFocusAccelerator
        try {
            // The mnemonic's int key code is narrowed to a char because setFocusAccelerator takes
            // a character.
            comp .setFocusAccelerator( (char) I18n.getI18n().getBaseBundle()
                    .getMnemonic( name + FOCUSACCELERATOR ) );
        } catch( MissingResourceException mre ) {
        }
    }

    /**
     * Only the tip text is set, read from name+"TipText" rather than the "ToolTipText" suffix used
     * elsewhere.
     */
    private void localiseJToolTip( JToolTip comp, String name ) {
        // setTipText
        try {
            comp.setTipText( I18n.getI18n().getBaseBundle().getString( name
                    + TIPTEXT ) );
        } catch( MissingResourceException mre ) {
        }
    }

    /**
     * Only the title is localised for dialogs, from name+"Title".
     */
    private void localiseDialog( Dialog comp, String name ) {
        // setTitle
        try {
            comp.setTitle( I18n.getI18n().getBaseBundle().getString( name + TITLE ) );
        } catch( MissingResourceException mre ) {
        }
    }

    /**
     * The frame's icon image is taken from the ImageIcon under name+"FrameIcon", and the title
     * from name+"Title".
     */
    private void localiseFrame( Frame comp, String name ) {
        // setIconImage
        try {
            comp.setIconImage( I18n.getI18n().getBaseBundle() .getImageIcon( name
                    + FRAMEICON ).getImage() );
        } catch( MissingResourceException mre ) {
        }
        // setTitle
        try {
            comp.setTitle( I18n.getI18n().getBaseBundle().getString( name
                    + TITLE ) );
        } catch( MissingResourceException mre ) {
        }
    }
}

package com.nokia.em.poseidon.services.ui;

import com.nokia.em.poseidon.services.ui.action.ActionRegistry;
import com.nokia.em.poseidon.services.ui.action.ActionRule;
import com.nokia.em.poseidon.services.ui.action.PoseidonAction;
import com.nokia.em.poseidon.services.ui.action.RuleRegistry;
import com.nokia.em.poseidon.services.ui.items.RuledItem;

import java.awt.Component;
import java.awt.Container;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Static convenience functions for use with Action and Swing.
 * 
 */
public class UIUtil {
    
    /**
     * Handle the component if it is an Abstract Button to set the correct non rule action and rule.
     * @param component the component to be handled.
     */
    public static void addActionAndRules(Component component) {
        // Components that are not buttons are left unchanged.
        if (component instanceof AbstractButton) {
            AbstractButton button = (AbstractButton)component;
            // handle action first.
            Action ac = button.getAction();
            // An action already set on the button wins; otherwise the registry entry with the
            // component name is used, and only as a last resort one is built from the button's own
            // properties.
            if (ac == null) {
                ac = ActionRegistry.getInstance().get(component.getName());
                if (ac == null) {
                    ac = createActionFrom(button);
                }
                button.setAction(ac);
            }
            // Rules can only be attached when both the item supports rules and the action is a
            // PoseidonAction; an unknown rule name fails the whole item.
            if (component instanceof RuledItem && ac instanceof PoseidonAction) {
                RuleRegistry reg = RuleRegistry.getInstance();
                for (String ruleName : ((RuledItem)component).getRuleNames()) {
                    ActionRule rule = reg.get(ruleName);
                    if (rule == null) {
                        throw new IllegalArgumentException("Cannot find the rule with name: " + ruleName + " to add to compoment: " + component.getName());
                    }
                    ((PoseidonAction)ac).addRule(rule);
                }
                
            }
        }
    }

    /**
     * Create an Action from the gived
     * @param button the button
     * @return an Action created.
     */
    public static PoseidonAction createActionFrom(AbstractButton button) {
        PoseidonAction action;
        String name = button.getText();
        // Falls back to the component name for icon-only buttons that have no text.
        if (name == null || "".equals(name)) {
            name = button.getName();
        }
        action  = new PoseidonAction(name);
        Object value = button.getToolTipText();
        if (value != null) {
            action.putValue(Action.SHORT_DESCRIPTION, value);
        }
        value = button.getMnemonic();
        // getMnemonic is auto-boxed to an Integer; 0 means no mnemonic and is not copied.
        if (!Integer.valueOf(0).equals(value)) {
            action.putValue(Action.MNEMONIC_KEY, value);
        }
        value = button.getIcon();
        if (value != null) {
            action.putValue(Action.SMALL_ICON, value);
        }
        value = button.getActionCommand();
        if (value != null) {
            action.putValue(Action.ACTION_COMMAND_KEY, value);
        }
        action.setEnabled(button.isEnabled());
        // Stored under a custom key so setActionPropertiesTo can restore the visibility later.
        action.putValue("visible", button.isVisible());
        
        return action;
    }
    
    /**
     * sets the needed properties from the Action to the comp.
     * @param comp the menu to handle.
     */
    public static void setActionPropertiesTo(Component comp) {
        if (comp instanceof AbstractButton) {
            AbstractButton button = (AbstractButton)comp;
            Action action = button.getAction();
            if (action != null) {
                Object value = action.getValue(Action.SHORT_DESCRIPTION);
                if (value != null) {
                    button.setToolTipText((String)value);
                }
                value = action.getValue(Action.MNEMONIC_KEY);
                // A mnemonic of 0 would clear an existing one, so it is skipped like null.
                if (value != null && !Integer.valueOf(0).equals(value)) {
                    button.setMnemonic((Integer)value);
                }
                value = action.getValue(Action.SMALL_ICON);
                if (value != null) {
                    button.setIcon((Icon)value);
                }
                value = action.getValue(Action.ACTION_COMMAND_KEY);
                if (value != null) {
                    button.setActionCommand((String)value);
                }
                value = action.getValue("visible");
                if (value != null) {
                    // Assumes the "visible" value is a Boolean, as written by createActionFrom;
                    // any other type fails the cast.
                    button.setVisible(((Boolean)value).booleanValue());
                }
                button.setEnabled(action.isEnabled());
            }
        }
    }
    
    /**
     * Handle spacers in a component.
     * @param spacer The spacer type.
     * @param container The comp to handle.
     */
    public static void handleSpacers(Class spacer, Container container) {
        // a spacer must not be shown twice or more in a row,
        // nor as the first or last visible component.

        // due to the old state, the spacers are made visible first.
        for (Component comp : container.getComponents()) {
            // Resets the hiding done by earlier passes, so the result depends only on the current
            // visibility of the other items.
            if (spacer.isInstance(comp)) {
                comp.setVisible(true);
            }
        }

        // handle successive spacers.
        Component previous = null;
        for (Component comp : container.getComponents()) {
            if (comp.isVisible()) {
                // Of two adjacent visible spacers the earlier one is hidden; for a run of three,
                // the first two are hidden and only the last stays.
                if (spacer.isInstance(comp) && spacer.isInstance(previous)) {
                    previous.setVisible(false);
                }
                previous = comp;
            }
        }

        // handle spacers in the beginning of the line.
        Component lastVisible = null;
        boolean first = true;
        for (Component comp : container.getComponents()) {
            if (comp.isVisible()) {
                // Only the first visible component is checked; an invisible spacer before it is
                // already hidden.
                if (first) {
                    if (spacer.isInstance(comp)) {
                        comp.setVisible(false);
                    }
                }
                first = false;
                lastVisible = comp;
            }
        }
        // handle spacer in the end of the comp.
        if (lastVisible != null && spacer.isInstance(lastVisible)) {
            lastVisible.setVisible(false);
        }
    }
    
    /**
     * Updates the visibility of the separators in the given parent container.
     * @param parent the parent to be updated
     */
    public static void updateSpacers(Container parent) {
        if (parent != null) {
            handleSpacers(JSeparator.class, parent);
        }
        // A popup menu keeps its old size unless it is repacked.
        if (parent instanceof JPopupMenu) {
            ((JPopupMenu)parent).pack(); // repack the popup menu after visibility changes.
        }
    }

    /**
     * Run the given on the EDT or if the current is not EDT call invoke and wait on the EDT.
     * @param runnable the runnable to be executed on the EDT
     */
    public static void runAndWaitOnEDT(Runnable runnable) {
        // Running directly on the EDT avoids the error invokeAndWait raises when called from the
        // EDT itself.
        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
        } else {
            try {
                javax.swing.SwingUtilities.invokeAndWait(runnable);
            } catch (Exception exe) {
                // Failures are only logged, so the caller cannot tell whether the runnable
                // completed.
                Logger.getLogger(UIUtil.class).error("Invoke and wait failed", exe);
            }
        }
    }

}

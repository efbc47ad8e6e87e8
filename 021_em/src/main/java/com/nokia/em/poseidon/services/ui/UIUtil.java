package com.nokia.em.poseidon.services.ui;

import com.nokia.em.poseidon.services.ui.action.ActionRegistry;
import com.nokia.em.poseidon.services.ui.action.ActionRule;
import com.nokia.em.poseidon.services.ui.action.PoseidonAction;
import com.nokia.em.poseidon.services.ui.action.RuleRegistry;
import com.nokia.em.poseidon.services.ui.items.RuledItem;

import java.awt.Component;
import java.awt.Container;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Util class for ui handling.
 * 
 */
public class UIUtil {

    /**
     * Fetch action for component from global strore if available. If not create new action to be
     * added for component. If component is implementing RuledItem interface, rules wil be added to
     * possibly existing PoseidonAction.
     * 
     * @param aComponent
     * 
     * @throws IllegalArgumentException if RuledItem has incorrect rule names defined.
     */
    public static void addActionAndRules (Component aComponent) {
        if (aComponent instanceof AbstractButton) {
            AbstractButton button = (AbstractButton) aComponent;
            // Current action.
            Action action = button.getAction ();
            // No action set for button, Fetch action from registry.
            if (action == null) {
                // FETCH ACTION FROM REGISTRY.
                action = ActionRegistry.getInstance ().get (aComponent.getName ());
                // A component name with no registered action gets a new action built from the
                // button's own text, tooltip, mnemonic and icon.
                if (action == null) {
                    // Create new action.
                    action = createActionFrom (button);
                }
                // The found or created action replaces the button's own settings, so properties
                // the button held are now read from the action.
                button.setAction (action);
            }
            // If ruleItem and action is PoseidonAction, add rules.
            if (aComponent instanceof RuledItem && action instanceof PoseidonAction) {
                RuleRegistry registry = RuleRegistry.getInstance ();

                // Each name must be in the RuleRegistry; the first unknown name throws and leaves
                // any rules added before it in place.
                List<String> rules = ( (RuledItem) aComponent).getRuleNames ();
                for (String ruleName : rules) {
                    // FETCH RULE FROM REGISTRY.
                    ActionRule rule = registry.get (ruleName);
                    if (rule != null) {
                        ( (PoseidonAction) action).addRule (rule);
                    } else {
                        throw new IllegalArgumentException ("Cannot find the rule with name: " + ruleName + " to add to compoment: " + aComponent.getName ());
                    }

                }

            }
        }
    }

    /**
     * Create new PoseidonAction and set its values.
     * 
     * @param aButton
     * 
     * @return action
     */
    public static PoseidonAction createActionFrom (AbstractButton aButton) {
        // Create new Action and set details from button.
        String name = aButton.getText ();
        // An empty or null text falls back to the component name as the action name.
        if (name == null || "".equals (name)) {
            // Set Action name to be component name if text is null.
            name = aButton.getName ();
        }
        PoseidonAction action = new PoseidonAction (name);

        // ToolTip text.
        String toolTipText = aButton.getToolTipText ();
        if (toolTipText != null) {
            action.putValue (Action.SHORT_DESCRIPTION, toolTipText);
        }

        // Mnemonic key.
        Integer mnemonic = aButton.getMnemonic ();
        // Mnemonic 0 means none, so the key is left unset rather than stored as 0.
        if (!mnemonic.equals (0)) {
            action.putValue (Action.MNEMONIC_KEY, mnemonic);
        }

        // View item icon
        Icon icon = aButton.getIcon ();
        if (icon != null) {
            action.putValue (Action.SMALL_ICON, icon);
        }

        // Action command key.
        String actionCommand = aButton.getActionCommand ();
        if (actionCommand != null) {
            action.putValue (Action.ACTION_COMMAND_KEY, actionCommand);
        }

        // Disabled.
        action.setEnabled (aButton.isEnabled ());

        // Visibility.
        action.putValue ("visible", aButton.isVisible ());

        return action;
    }

    /**
     * Set values of the Action to Component. Set only those values that are defined in action.
     * 
     * @param aComponent
     */
    public static void setActionPropertiesTo (Component aComponent) {
        if (aComponent instanceof AbstractButton) {
            AbstractButton button = (AbstractButton) aComponent;
            Action action = button.getAction ();
            // Always use action as base of properties.
            if (action != null) {
                // ToolTip text.
                Object toolTipText = action.getValue (Action.SHORT_DESCRIPTION);
                if (toolTipText != null) {
                    button.setToolTipText ( (String) toolTipText);
                }

                // Mnemonic key.
                Object mnemonic = action.getValue (Action.MNEMONIC_KEY);
                // A missing or 0 mnemonic leaves the button's own mnemonic unchanged.
                if (mnemonic != null && !mnemonic.equals (0)) {
                    button.setMnemonic ( ( (Integer) mnemonic).intValue ());
                }

                // View item icon
                Object icon = action.getValue (Action.SMALL_ICON);
                if (icon != null) {
                    button.setIcon ( (Icon) icon);
                }

                // Action command key.
                Object actionCommand = action.getValue (Action.ACTION_COMMAND_KEY);
                if (actionCommand != null) {
                    button.setActionCommand ( (String) actionCommand);
                }

                // Visibility.
                Object visible = action.getValue ("visible");
                if (visible != null) {
                    button.setVisible ( ( (Boolean) visible).booleanValue ());
                }

                // Disabled.
                button.setEnabled (action.isEnabled ());
            }
        }
    }

    /**
     * Make all spacers visible, then hide surplus spacers if previous visible component is a
     * spacer, and hide spacers at beginning and at the end. Components of type spacerClass are
     * handled as spacers.
     * 
     * @param spacerClass
     * @param menuPanel
     */
    public static void handleSpacers (Class spacerClass, Container menuPanel) {
        // Make all the spacers visible first.
        Component[] comps = menuPanel.getComponents ();
        // Spacers hidden on a previous pass are shown again first, so the result depends only on
        // which other components are visible now.
        for (Component component : comps) {
            if (spacerClass.isInstance (component)) {
                component.setVisible (true);
            }
        }

        // Hide a spacer that is directly followed by another visible spacer,
        // so there are no double spacers.
        Component previousComp = null;
        comps = menuPanel.getComponents ();
        for (Component component : comps) {
            if (component.isVisible ()) {
                // Two spacers in a row. Hide the previous one.
                if (spacerClass.isInstance (component) && spacerClass.isInstance (previousComp)) {
                    // With spacers A, B, C in a row, A and then B are hidden and only C stays.
                    previousComp.setVisible (false);
                }
                previousComp = component;
            }
        }

        // Hide spacers at the begining and at the end of the view.
        Component lastVisible = null;
        // True until the first visible component is seen.
        boolean foundFirst = true;

        comps = menuPanel.getComponents ();
        for (Component component : comps) {
            // Only check visible components.
            if (component.isVisible ()) {
                // A Spacer at the begining. Hide it.
                if (foundFirst && spacerClass.isInstance (component)) {
                    // A spacer hidden here still counts as the last visible component if it was
                    // the only one shown, and the check below hides it anyway.
                    component.setVisible (false);
                }
                // Only the first visible component counts as the beginning.
                foundFirst = false;
                // Last visible component.
                lastVisible = component;
            }
        }

        // A spacer at the end. Hide it.
        if (lastVisible != null) {
            if (spacerClass.isInstance (lastVisible)) {
                lastVisible.setVisible (false);
            }
        }
    }

    /**
     * Update visibility of all JSeparator elements in the view.
     */
    public static void updateSpacers (Container menuPanel) {
        // Handle separators in in all containers.
        if (menuPanel != null) {
            // The separator rule is applied only to direct children of the given container.
            handleSpacers (JSeparator.class, menuPanel);
        }
        // Pack pane if a PopupMenu.
        if (menuPanel instanceof JPopupMenu) {
            ( (JPopupMenu) menuPanel).pack ();
        }
    }

    /**
     * Runs action on EDT.If current thread is EDT, then action is ran immediately. If current
     * thread is not EDT, ivokeAndWait is called to run action on EDT.
     * 
     * @param action
     */
    public static void runAndWaitOnEDT (Runnable action) {
        // Running at once on the EDT avoids invokeAndWait, which throws when called from the EDT
        // itself.
        if (SwingUtilities.isEventDispatchThread ()) {
            action.run ();
        } else {
            try {
                SwingUtilities.invokeAndWait (action);
            } catch (Exception e) {
                // Failures are logged and not rethrown, so callers carry on as if the action had
                // finished.
                Logger.getLogger (UIUtil.class).error ("Invoke and wait failed", e);
            }
        }
    }
}

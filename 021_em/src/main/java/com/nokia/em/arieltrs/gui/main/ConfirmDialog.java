/*
 * Shows a localized yes/no/cancel message through GuiHelper and records which of the three actions
 * the user triggered. Each action writes its constant into myUserSelection. Callers call show()
 * and then read getUserSelection(), which holds CANCEL_OPTION when no action has run since show().
 */
package com.nokia.em.arieltrs.gui.main;

import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.common.CustomAction;
import com.nokia.em.poseidon.services.ui.notification.PAppMessage;
import com.nokia.em.poseidon.services.ui.notification.PAppMessage.MessageLevel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;

public class ConfirmDialog {

    public static final int YES_OPTION = 0;

    public static final int NO_OPTION = 1;

    public static final int CANCEL_OPTION = 2;

    /**
     * Written by the action listeners; it starts as CANCEL_OPTION and every show() resets it to
     * that value.
     */
    protected int myUserSelection = CANCEL_OPTION;

    private final String myTitle;

    private final String myHeading;

    private final String myDescription;

    private final Action[] myActions;

    private final EmMainControl myMainControl;

    private MessageLevel myMessageLevel = MessageLevel.WARNING;

    public ConfirmDialog(EmMainControl mainControl, String key, String keyModifier) {
        myMainControl = mainControl;
        ResourceBundle b = I18n.getI18n().getBundle(getClass());
        // Keys are built by appending suffixes to keyModifier. For keyModifier "Foo" the bundle is
        // asked for "Foo_Title", "FooHeader_Text" and "FooDescription_Text", and the title becomes
        // key + " - " + the "Foo_Title" text.
        myTitle = key + " - " + b.getString(keyModifier + "_Title");
        myHeading = b.getString(keyModifier + "Header_Text");
        myDescription = b.getString(keyModifier + "Description_Text");
        myActions = createActions(b);
    }

    public ConfirmDialog(EmMainControl emMainControl, String titleKey, String header, String desc) {
        myMainControl = emMainControl;
        ResourceBundle b = I18n.getI18n().getBundle(getClass());
        // Only the title comes from the bundle; the header and description are shown exactly as
        // given.
        myTitle = b.getString(titleKey);
        myHeading = header;
        myDescription = desc;
        myActions = createActions(b);
    }

    public int getUserSelection() {
        return myUserSelection;
    }

    public void show() {
        // Resetting first means a dialog shown a second time reports CANCEL_OPTION, not the
        // earlier answer, unless an action runs afterwards.
        myUserSelection = ConfirmDialog.CANCEL_OPTION;
        GuiHelper.showMessage(myMainControl, new PAppMessage(myTitle, myHeading, myDescription, myMessageLevel,
                myActions));
    }

    /**
     * Takes effect at the next show(); the default level is WARNING.
     */
    public void setMessageLevel(MessageLevel level) {
        myMessageLevel = level;
    }

    private Action[] createActions(ResourceBundle bundle) {
        // Array positions 0, 1 and 2 line up with YES_OPTION, NO_OPTION and CANCEL_OPTION.
        Action[] result = new Action[3];
        result[0] = new CustomAction("YesAction", bundle, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                myUserSelection = ConfirmDialog.YES_OPTION;
            }
        });

        result[1] = new CustomAction("NoAction", bundle, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                myUserSelection = ConfirmDialog.NO_OPTION;
            }
        });

        result[2] = new CustomAction("CancelAction", bundle, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                myUserSelection = ConfirmDialog.CANCEL_OPTION;
            }
        });

        return result;
    }
}

/*
 * Groups three PasswordFieldWidget instances for a CfgPassword item: old password, new password
 * and confirmation, stacked in a one-column panel. buildUI places the balloon component beside
 * that panel. createEditorComponent builds the three subwidgets from the item's sub-items and
 * enables them only when the parent item is read-and-write and enabled. When the widget is used in
 * a table, getTableCellEditor switches the item and this widget into table mode. From then on only
 * the new-password field is focusable and serves as the editor. Value-change handling, invalid
 * display and the pen icon are empty overrides here.
 */
package com.nokia.em.elm.gui.widgets.cfg;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.cm.cfgitem.CfgItemAccess;
import com.nokia.em.elm.model.cm.cfgitem.CfgPassword;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * PasswordWidget. Composed of 3 passwordfieldwidget
 * 
 */
public class PasswordWidget extends AbstractWidget {

    private static final long serialVersionUID = 200606L;

    private PasswordFieldWidget oldPasswordWidget;

    private PasswordFieldWidget newPasswordWidget;

    private PasswordFieldWidget confirmNewPasswordWidget;

    /**
     * Set by getTableCellEditor and not reset here; it switches getFocusableComponents to the
     * single-cell case.
     */
    private boolean isTable = false;

    public PasswordWidget(CfgPassword configItem, WidgetPreferenceMap preferences,
            BalloonManager balloonManager) {
        // Passes false for configItemTree with no title and an edge of 15, the same values
        // StringWidget uses when configItemTree is false.
        super(configItem, preferences, false, null, 15, balloonManager);
    }

    /**
     * Ignores v, title and edge: the layout is always two preferred-size columns, with the editor
     * in column 1 and the balloon component in column 2.
     */
    protected void buildUI(boolean v, String title, int edge, JComponent editor) {

        editor.setInheritsPopupMenu(true);
        FormLayout layout = new FormLayout("pref, pref", "pref"); // 2 columns, 1 row
        PanelBuilder builder = new PanelBuilder(layout, this);
        CellConstraints cc = new CellConstraints();

        builder.add(editor, cc.xy(1, 1));
        builder.add(super.getComponentForBalloon(), cc.xy(2, 1));
    }

    @Override
    protected JComponent createEditorComponent() {

        CfgPassword item = (CfgPassword) configItem;

        FormLayout layout = new FormLayout("pref", "pref,pref,pref");
        JPanel panel = new JPanel(layout);
        panel.setName(configItem.getItemId());
        CellConstraints cc = new CellConstraints();

        // A single new preference map is shared by all three subwidgets instead of this widget's
        // own preferences; all three use configItemTree true, so each shows its sub-item's label.
        WidgetPreferenceMap pwdPreferences = new WidgetPreferenceMap();

        // create password fields
        oldPasswordWidget = new PasswordFieldWidget(item.getOldPasswordItem(), pwdPreferences,
                balloonManager, true);
        newPasswordWidget = new PasswordFieldWidget(item.getNewPasswordItem(), pwdPreferences,
                balloonManager, true);
        confirmNewPasswordWidget = new PasswordFieldWidget(item.getConfirmNewPasswordItem(),
                pwdPreferences, balloonManager, true);

        // The parent's access and enabled state decide for all three. Each PasswordFieldWidget
        // still checks its own sub-item's access and shows a label instead of a field when that
        // sub-item is not read-and-write.
        if (configItem.getAccess() != CfgItemAccess.READ_AND_WRITE) {
            oldPasswordWidget.setEnabled(false);
            newPasswordWidget.setEnabled(false);
            confirmNewPasswordWidget.setEnabled(false);
        }
        else {
            oldPasswordWidget.setEnabled(item.isEnabled());
            newPasswordWidget.setEnabled(item.isEnabled());
            confirmNewPasswordWidget.setEnabled(item.isEnabled());
        }

        // Rows 1 to 3 of the "pref,pref,pref" layout put old, new and confirm from top to bottom.
        panel.add(oldPasswordWidget, cc.xy(1, 1));
        panel.add(newPasswordWidget, cc.xy(1, 2));
        panel.add(confirmNewPasswordWidget, cc.xy(1, 3));

        return panel;
    }

    @Override
    public void cfgitemValueChanged(CfgItem configItem) {
    }

    protected void showValueAsInvalid(boolean invalid) {

    }

    public void setPenIconVisible(boolean v) {

    }

    /**
     * Only a writable item exposes focusable parts: all three subwidgets in a form, or just the
     * new-password subwidget once table mode is set.
     */
    protected JComponent[] getFocusableComponents() {
        if (configItem.getAccess() == CfgItemAccess.READ_AND_WRITE) {
            if (isTable == false) {
                return new JComponent[] { oldPasswordWidget, newPasswordWidget,
                        confirmNewPasswordWidget };
            }
            else {
                return new JComponent[] { newPasswordWidget }; // only one cell in table
            }
        }
        return new JComponent[0];
    }

    @Override
    protected JComponent getTableCellEditor() {
        // will only contain one item in table cell when rendering and editing
        ((CfgPassword) configItem).setTable(true);
        // newPasswordWidget exists only after createEditorComponent has run. Its
        // getTableCellEditor, inherited from StringWidget, returns its inner field or label.
        isTable = true;
        return newPasswordWidget.getTableCellEditor();
    }
}

package com.nokia.em.elm.gui.widgets.cfg;

import com.nokia.em.elm.model.cm.cfgitem.CfgHeading;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.labels.PLabel;

import javax.swing.JComponent;

/**
 * Shows the text of a CfgHeading item as a heading (H1), a sub heading (H2) or body text.
 * A heading has no editor; its width is set with the HEADING_WIDGET_WIDTH preference.
 */
public class HeadingWidget extends AbstractWidget implements WidgetConstants {

    /**
     * The class is serializable through its widget parents; the version is fixed at 1.
     */
    private static final long serialVersionUID = 1L;

    private PLabel component;

    public HeadingWidget(CfgHeading configItem, WidgetPreferenceMap preferences, BalloonManager balloonManager) {
        super(configItem, preferences, false, null, 0, balloonManager);
    }

    @Override
    protected JComponent createEditorComponent() {
        CfgHeading item = (CfgHeading) configItem;
        component = new PLabel(item.getValueAsString());
        component.setName(configItem.getItemId());
        // Any heading level other than H1 and H2 is shown as body text.
        switch (item.getHeadingLevel()) {
        case H1:
            component.setLabelType(ClientProperties.LABEL_HEADER);
            break;
        case H2:
            component.setLabelType(ClientProperties.LABEL_SUB_HEADER);
            break;
        default:
            component.setLabelType(ClientProperties.LABEL_DEFAULT);
            break;
        }
        return createBaselineAlignPanel(component, 0, 4);
    }

    @Override
    protected JComponent getTableCellEditor() {
        // The label itself, not its baseline panel, is what a table cell edits.
        return component;
    }

    @Override
    protected JComponent[] getFocusableComponents() {
        // A heading takes no input, so it has no focusable parts.
        return new JComponent[0];
    }

    /**
     * Left empty: a heading has no invalid state to show and no pen icon.
     */
    @Override
    protected void showValueAsInvalid(boolean isInvalid) {
    }

    @Override
    public void setPenIconVisible(boolean b) {
    }
}

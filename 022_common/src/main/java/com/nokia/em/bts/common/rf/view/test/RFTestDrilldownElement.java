/*
 * Builds a drilldown entry for one RF test type: a bold header spans the top row, with an optional
 * icon and a wrapped description beside it, laid out with MigLayout. The entry also carries the
 * test's restriction rules, so callers can ask which rules apply to it. It keeps the original
 * description text, which getDefaultDescription returns even after setDescription has changed the
 * label. createDetailsPane returns null until a panel is supplied through setDetailPanel.
 */
package com.nokia.em.bts.common.rf.view.test;

import com.nokia.em.bts.common.rf.RFTestEnum;
import com.nokia.em.poseidon.util.TextUtils;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.drilldown.DrilldownElement;
import com.nokia.widgets.labels.PLabel;

import java.awt.Font;
import java.util.Arrays;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;

import net.miginfocom.swing.MigLayout;

class RFTestDrilldownElement extends DrilldownElement {

    private final PLabel myDescriptionLabel;
    private final PLabel myIconLabel;
    private final PLabel myHeader;
    private final RFTestEnum myTestType;
    private final List<RFTestRestrictionRulesEnum> myRestrictionRules;
    private final String myDefaultDescriptionText;
    private PPanel myDetailPanel;

    public RFTestDrilldownElement(String header, String description, Icon icon, RFTestEnum testType,
            RFTestRestrictionRulesEnum... restrictionRules) {
        // This is a fixed-size list backed by the varargs array. With no rules passed it is empty,
        // and every isRestrictionRuleApplicable call then returns false. getRestrictionRules hands
        // out this same list.
        myRestrictionRules = Arrays.asList(restrictionRules);
        myTestType = testType;
        myDefaultDescriptionText = description;
        // The initial text is wrapped at width 40, while setDescription later wraps at 50 with an
        // explicit newline separator.
        myDescriptionLabel = PLabel.createSystemText(TextUtils.textWrap(myDefaultDescriptionText, 40));
        setLayout(new MigLayout());
        myIconLabel = new PLabel(icon);
        myHeader = PLabel.createSubHeader(header);
        myHeader.setFont(myHeader.getFont().deriveFont(Font.BOLD));
        add(myHeader, "wrap, span");
        // hidemode 3 makes the hidden icon take no space, so the description moves left when no
        // icon is set.
        add(myIconLabel, "hidemode 3, aligny top");
        add(myDescriptionLabel);
        myIconLabel.setVisible(icon != null);
    }

    public void setDescription(String description) {
        myDescriptionLabel.setText(TextUtils.textWrap(description, "\n", 50));
    }

    public void setIcon(Icon icon) {
        myIconLabel.setIcon(icon);
        myIconLabel.setVisible(icon != null);
    }

    public RFTestEnum getTestType() {
        return myTestType;
    }

    protected JComponent createDetailsPane() {
        return myDetailPanel;
    }

    protected void setDetailPanel(PPanel panel) {
        myDetailPanel = panel;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The header and description labels are toggled too, so they look disabled along with the
        // element; the icon label keeps its own state.
        super.setEnabled(enabled);
        myDescriptionLabel.setEnabled(enabled);
        myHeader.setEnabled(enabled);
    }

    public String getHeaderText() {
        return myHeader.getText();
    }

    public boolean isRestrictionRuleApplicable(RFTestRestrictionRulesEnum rule) {
        return myRestrictionRules.contains(rule);
    }

    public List<RFTestRestrictionRulesEnum> getRestrictionRules() {
        return myRestrictionRules;
    }

    public String getDefaultDescription() {
        return myDefaultDescriptionText;
    }

}

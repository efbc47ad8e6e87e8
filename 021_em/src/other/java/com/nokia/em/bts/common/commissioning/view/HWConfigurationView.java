/*
 * Shows a hardware configuration wizard page: the view of a separate hardware-selection controller
 * in one column and an info panel beside it that the page model fills. initData lets the model
 * initialise offline and then lays out both columns plus a vertical filler. The model reports back
 * through this listener: a list of panels replaces the info panel contents, and a validation
 * result sets Next, which activated disables before asking the model to validate.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.controller.PageController;
import com.nokia.em.bts.common.commissioning.hwselection.HWSelectionController;
import com.nokia.em.bts.common.commissioning.model.HWConfigurationModel;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.model.PageModelListener;
import com.nokia.em.bts.common.util.ValidationResult;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.layout.ExtendedGridBagConstraints;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class HWConfigurationView extends PageView implements PageModelListener {

    private HWSelectionController hwSelectionController;
    private PLabel frequencyBandValue = new PLabel();
    /**
     * Zero top inset; the other insets use MigLayout defaults.
     */
    private JPanel infoPanel = new JPanel(new MigLayout("insets 0 n n n"));

    public HWConfigurationView(Controller controller, PageModel model,
            HWSelectionController hwSelectionController) {
        super(controller, model);
        this.hwSelectionController = hwSelectionController;
        // Registered at construction so model notifications reach this view from the start.
        model.addPageModelListener(this);
    }

    @Override
    public void buildUI() {
        setInfoText(myRB.getString("HWSelection.SubTitle_Text"));
    }

    @Override
    public void initData() {
        HWConfigurationModel model = (HWConfigurationModel) getModel();

        // Both flags are set before offlineInit, and this runs on every initData call.
        model.setInitialisable(true);
        model.setMetaInitializingAllowed(true);
        model.offlineInit();

        JPanel panel = new JPanel();
        GridBagLayout gridBag = new GridBagLayout();
        ExtendedGridBagConstraints c = new ExtendedGridBagConstraints();
        c.setColumnHeight(0);
        c.setAnchor(GridBagConstraints.NORTH);
        c.useGroupedInsets();
        c.setLeftInset(48);
        c.fillVertical();
        panel.setLayout(gridBag);
        panel.add(hwSelectionController.getView(), c);
        c.useGroupedInsets();
        c.nextColumn();
        c.fillNone();

        // Starts at 500 by 500 preferred; modelChanged later replaces the preferred height.
        infoPanel.setMinimumSize(new Dimension(400, 320));
        infoPanel.setPreferredSize(new Dimension(500, 500));

        c.setLeftInset(12);
        c.useGroupedInsets();
        c.setColumnWidth(0);
        panel.add(infoPanel, c);

        // vertical filler
        c.nextColumn();
        // The strut column takes all spare vertical space, so the top-anchored cells stay at the
        // top.
        c.setColumnVerticalWeigth(1.0);
        panel.add(Box.createVerticalStrut(5), c);

        add(panel, BorderLayout.CENTER);

    }

    @Override
    public void activated() {
        // next stays disabled until the model reports a validation result
        ((PageController) getController()).setNextEnabled(false);
        HWConfigurationModel model = (HWConfigurationModel) getModel();
        model.validate();
    }

    @Override
    public ValidationResult validateUserInput() {
        return ValidationResult.createOkResult();
    }

    @Override
    public void modelChanged() {

    }

    @Override
    public void modelChanged(Object param) {
        // Only a list of panels is handled; any other parameter is ignored.
        if (param instanceof ArrayList) {
            int height = 0;
            infoPanel.removeAll();
            ArrayList<JPanel> panels = (ArrayList<JPanel>) param;
            for (int i = 0; i < panels.size(); i++) {
                // Null entries are skipped and add nothing to the height.
                if (panels.get(i) != null) {
                    height += panels.get(i).getPreferredSize().height;
                    infoPanel.add(panels.get(i), "wrap");
                }
            }
            // Height is the sum of the panels' preferred heights plus 30 px, e.g. 120 and 200 give
            // 350; the width stays 500.
            infoPanel.setPreferredSize(new Dimension(500, height + 30));
            // Contents were swapped on a possibly visible container, so layout and painting must
            // be redone.
            infoPanel.revalidate();
            infoPanel.repaint();
        }
    }

    /**
     * Next follows the model's validation result.
     */
    @Override
    public void modelDataValidated(ValidationResult validRes) {
        ((PageController) getController()).setNextEnabled(validRes.isOk());
    }

    @Override
    public void add(View view, Object constraints) {
    }

}

/*
 * A commissioning page that shows a hardware selection view beside an info panel and listens to
 * its own page model. initData prepares the model for an offline start. activated disables Next,
 * registers the controller for application messages and asks the model to validate. The model
 * answers through modelDataValidated, which sets Next, and through modelChanged with a list of
 * panels, which refills the info panel.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.controller.HWConfigurationController;
import com.nokia.em.bts.common.commissioning.controller.PageController;
import com.nokia.em.bts.common.commissioning.hwselection.HWSelectionController;
import com.nokia.em.bts.common.commissioning.hwselection.HWSelectionView;
import com.nokia.em.bts.common.commissioning.model.HWConfigurationModel;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.model.PageModelListener;
import com.nokia.em.bts.common.core.AppCommProxy;
import com.nokia.em.bts.common.util.ValidationResult;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.widgets.layout.ExtendedGridBagConstraints;
import com.nokia.widgets.util.ScaleUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

@SuppressWarnings("serial")
public class HWConfigurationView extends PageView implements PageModelListener {
    private HWSelectionController myHwSelectionController;

    private JPanel infoPanel = new JPanel(new MigLayout("insets 0 n n n"));

    /**
     * Registering as listener here means model events can reach the view before buildUI has run,
     * and hwSelectionController must be able to supply the view that buildUI places.
     */
    public HWConfigurationView(Controller controller, PageModel model, HWSelectionController hwSelectionController) {
        super(controller, model);
        myHwSelectionController = hwSelectionController;
        model.addPageModelListener(this);
    }

    @Override
    public void buildUI() {
        setInfoText(myRB.getString("HWSelection.SubTitle_Text"));

        JPanel panel = new JPanel();
        GridBagLayout layout = new GridBagLayout();
        ExtendedGridBagConstraints egc = new ExtendedGridBagConstraints();

        egc.setColumnHeight(GridBagConstraints.REMAINDER);

        egc.setAnchor(GridBagConstraints.NORTH);
        egc.useGroupedInsets();
        egc.setLeftInset(48);
        egc.fillVertical();
        panel.setLayout(layout);

        // The selection view takes the first column, 48 px from the left edge, and fills
        // vertically.
        HWSelectionView view = myHwSelectionController.getView();
        panel.add(view, egc);

        egc.useGroupedInsets();
        egc.nextColumn();
        egc.fillNone();

        // The info panel keeps at least 400 by 320 px even while it has no content yet.
        infoPanel.setMinimumSize(new Dimension(400, 320));
        egc.setLeftInset(12);
        egc.useGroupedInsets();
        egc.setColumnWidth(GridBagConstraints.REMAINDER);
        panel.add(infoPanel, egc);

        // The trailing strut gets the vertical weight, so the extra height goes to it and not to
        // the two panels anchored at the top.
        egc.nextColumn();
        egc.setColumnVerticalWeigth(1.0);
        panel.add(Box.createVerticalStrut(5), egc);

        add(panel, BorderLayout.CENTER);
    }

    @Override
    public void initData() {
        // The model must be an HWConfigurationModel, and both flags are set before offlineInit
        // runs.
        HWConfigurationModel model = (HWConfigurationModel) getModel();
        model.setInitialisable(true);
        model.setMetaInitializingAllowed(true);
        model.offlineInit();
    }

    @Override
    public void activated() {
        PageController controller = (PageController) getController();
        // Next stays off until modelDataValidated reports an OK result. Removing before adding
        // keeps the controller from being registered twice when the page is activated again.
        controller.setNextEnabled(false);
        PoseidonRuntime.getRuntime().getService(AppCommProxy.class)
                .removeAppCommListener((HWConfigurationController) controller);
        PoseidonRuntime.getRuntime().getService(AppCommProxy.class)
                .addAppCommListener((HWConfigurationController) controller);

        HWConfigurationModel model = (HWConfigurationModel) getModel();
        model.validate();
    }

    @Override
    public ValidationResult validateUserInput() {
        // Always OK, because Next is gated by the model's validation result instead.
        return ValidationResult.createOkResult();
    }

    @Override
    public void modelChanged() {}

    @Override
    public void modelChanged(Object source) {
        // Only list payloads rebuild the panel, and their elements are taken to be JPanels. Null
        // entries are skipped, and each panel that is kept goes on its own row.
        if (source instanceof ArrayList<?>) {
            int width = 0;
            int height = 0;
            infoPanel.removeAll();
            List<JPanel> result = (ArrayList<JPanel>) source;
            for (int i = 0; i < result.size(); i++) {
                if (result.get(i) != null) {
                    height += result.get(i).getPreferredSize().height;
                    width = Math.max(width, result.get(i).getPreferredSize().width);
                    infoPanel.add(result.get(i), "wrap");
                }
            }
            // For panels of 200x100 and 350x60, the width is max(350+30, 500) = 500 and the height
            // is scale(160 + 2*8). Null entries still add 8 px each, because the count uses the
            // list size.
            infoPanel.setPreferredSize(new Dimension(Math.max(width + 30, 500), ScaleUtils
                    .scale(height + result.size() * 8)));
            // The children changed after the panel was shown, so the layout and painting must be
            // redone.
            infoPanel.revalidate();
            infoPanel.repaint();
        }
    }

    @Override
    public void modelDataValidated(ValidationResult validationResult) {
        PageController controller = (PageController) getController();
        controller.setNextEnabled(validationResult.isOk());
    }
}

/*
 * Builds the wizard page that shows the commissioning settings tree above a button that sends the
 * parameters to the node, with a progress panel beside the button. refreshUI rebuilds the whole
 * panel. A button click disables the button, shows the progress panel and passes this view to the
 * controller's sendSettingsToNode as the progress listener. Progress callbacks go to the page's
 * progress controller. On completion, a task queued on the Swing event thread pauses for 500 ms,
 * then resets the progress, enables Next and switches the info text. A failed model operation also
 * shows its error.
 */
package com.nokia.em.elm.gui.commissioning;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.nokia.em.elm.gui.commissioning.treeview.CommissioningTreeView;
import com.nokia.em.elm.gui.commissioning.treeview.MyRenderer;
import com.nokia.em.elm.gui.commissioning.treeview.SettingsModel;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.progress.PProgressController;
import com.nokia.em.poseidon.gui.progress.PProgressPanelView;
import com.nokia.em.poseidon.gui.treeview.PTreeViewController;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;
import com.nokia.em.poseidon.trs.model.ModelProgressEvent;
import com.nokia.widgets.PPanel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.SwingUtilities;

/**
 * The view of the send settings page.
 */
public class SendSettingsPageView extends CommissioningPageView implements PProgressListener {

	private static final String INFO1 = "Click the Send Parameters button to send the commissioning parameters to the Node.";
	private static final String INFO2 = "Click Next to proceed with the Wizard.";

	private PProgressController progressController;

	private JButton sendButton;

	SendSettingsPageView(CommissioningPageController pageController) {
		super(pageController, "");
	}

	@Override
	protected PPanel createContentPanel() {
		return new PPanel();
	}

	void refreshUI() {
		// Clearing the panel first keeps repeated refreshUI calls from stacking old components
		// under the new layout.
		contentPanel.removeAll();

		// column specs
		// 25px   left margin
		// 150px  send button
		// 10px   gap
		// 400px  progress area
		// pref   unused

		// row specs
		// 10px	  top margin
		// 200px/pref treeview
		// 15px   gap
		// pref	  send button and progress
		// pref   unused
		FormLayout formLayout = new FormLayout("25px,150px,10px,400px,pref", "10px,top:max(200px;pref),15px,pref,pref");

		PanelBuilder panelBuilder = new PanelBuilder(formLayout, contentPanel);

		CellConstraints c = new CellConstraints();

		// create progress panel, hidden by default
		final PProgressPanelView progressPanel = new PProgressPanelView();
		progressController = new PProgressController(getPageController().getProgressParent(), "");
		progressPanel.setController(progressController);
		progressController.setProgressView(progressPanel);
		// The new controller gets a completed event with an empty operation before any send
		// starts, and the panel is then hidden until the button is clicked.
		PProgressEvent event = new PProgressEvent();
		event.setOperation("");
		progressController.operationCompleted(event);
		progressPanel.hideRequest();

		sendButton = new JButton(new AbstractAction("Send Parameters") {
			public void actionPerformed(ActionEvent actionEvent) {
				// The button stays disabled for the life of this panel build, so the send can
				// start only once; a later refreshUI creates a new, enabled button.
				sendButton.setEnabled(false);
				progressPanel.showRequest();
				progressController.start(true);
				((SendSettingsPageControl) getController()).sendSettingsToNode(SendSettingsPageView.this);
			}
		});
		// Cell (2,4) is the 150px column in the pref-height row; the progress panel sits two
		// columns right, in the 400px column.
		panelBuilder.add(sendButton, c.xy(2, 4));
		panelBuilder.add(progressPanel, c.xy(4, 4));

		SettingsModel settingsModel = ((SendSettingsPageControl) getPageController()).getSettingsModel();

		MyRenderer renderer = new MyRenderer();

		PAbstractNode[] mainLevelNodes = settingsModel.getMainLevelNodes();
		// Walks three levels, group to object to item, and gives only the third-level item nodes
		// the shared renderer, which also serves as their editor.
		for (PAbstractNode groupNode : mainLevelNodes) {
			PAbstractNode[] objectNodes = groupNode.getChildren();
			for (PAbstractNode objectNode : objectNodes) {
				PAbstractNode[] itemNodes = objectNode.getChildren();
				for (PAbstractNode item : itemNodes) {
					item.setRenderer(renderer);
					item.setEditor(renderer);
				}
			}
		}

		PTreeViewController treeViewController = new PTreeViewController(settingsModel, "SITENAME");

		CommissioningTreeView treeView = new CommissioningTreeView(getPageController().getMainControl().getPoseidon(),
				treeViewController, "SITENAME2");
		treeView.setPrintVisible(false);
		treeView.setSaveVisible(false);

		treeViewController.setView(treeView);

		// Spanning three columns from column 2 makes the tree 150+10+400 = 560px wide, in the row
		// that is at least 200px tall.
		panelBuilder.add(treeView, c.xywh(2, 2, 3, 1));
		setInfoMessage(INFO1);

		// Revalidate is needed after removeAll and the new adds so Swing lays out the replaced
		// children.
		contentPanel.revalidate();

	}

	// PProgressListener implementation

	public void operationUpdated(PProgressEvent event) {
		progressController.operationUpdated(event);
	}

	public void operationCompleted(final PProgressEvent event) {
		progressController.operationCompleted(event);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					// ignored
				}
				progressController.reset();
				getPageController().setNextEnabled(true);
				setInfoMessage(INFO2);
			}
		});
		// Errors are checked only for model progress events; the cast expects their operation to
		// be a ModelOperationImpl.
		if (event instanceof ModelProgressEvent) {
			ModelOperationImpl op = (ModelOperationImpl) ((ModelProgressEvent) event).getModelOperation();
			if (!op.isSuccessful()) {
				showError(op.getError());
			}
		}
	}

}

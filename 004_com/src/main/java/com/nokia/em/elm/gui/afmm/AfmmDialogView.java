/*
 * Shows a modal dialog for running and viewing fading margin measurements on one radio hop at a
 * time. The hop list comes from the controller and fills a combo box; choosing a hop rebuilds two
 * result tabs from the AFMM model. On show, the dialog either reattaches to a measurement that is
 * still running or reads any missing stored results before filling the tabs. Measurer callbacks
 * drive the shared progress panel and the operationOngoing flag. That flag gates the start, hop
 * and close controls through updateActionStates.
 */
package com.nokia.em.elm.gui.afmm;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.nokia.em.elm.CommonSdns;
import com.nokia.em.elm.comm.q1.afmm.MeasureOperation;
import com.nokia.em.elm.model.afmm.AfmmModelGroup;
import com.nokia.em.elm.model.afmm.AfmmModelGroupImpl;
import com.nokia.em.elm.model.afmm.AfmmModelOperationFactory;
import com.nokia.em.elm.model.afmm.AfmmTarget;
import com.nokia.em.elm.model.hw.ElmHwModelGroup;
import com.nokia.em.elm.model.hw.RadioLink;
import com.nokia.em.elm.model.hw.RadioLink.LinkMode;
import com.nokia.em.poseidon.frameworks.help.PHelpRequest;
import com.nokia.em.poseidon.frameworks.hmvc.Application;
import com.nokia.em.poseidon.frameworks.hmvc.Controller;
import com.nokia.em.poseidon.frameworks.hmvc.ControllerEvent;
import com.nokia.em.poseidon.frameworks.mvc.GuiEvent;
import com.nokia.em.poseidon.frameworks.hmvc.View;
import com.nokia.em.poseidon.frameworks.hmvc.swing.JDialogViewBase;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.gui.progress.PProgressController;
import com.nokia.em.poseidon.gui.progress.PProgressPanelView;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelGroupOperationImpl;
import com.nokia.em.poseidon.trs.model.ModelOperation;
import com.nokia.em.poseidon.trs.model.hw.HwModelGroup;
import com.nokia.widgets.ClientProperties;
import com.nokia.em.poseidon.widgets.uicl.PComboBox;
import com.nokia.widgets.buttons.PHelpButton;
import com.nokia.widgets.labels.PLabel;
import com.nokia.em.poseidon.widgets.uicl.PMultiLineLabel;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.layout.PButtonRowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Receives the Measurer.Listener callbacks (started, finished, error, progress) from the
 * MeasureOperation that startMeasurement creates or that showRequest finds already running.
 */
public class AfmmDialogView extends JDialogViewBase implements Measurer.Listener {
	private final ElmHwModelGroup hwModel;
	private final AfmmModelGroupImpl afmmModel;
	private final AfmmController controller;
	/**
	 * Set in buildUI and used again by hopSelected to localize the rebuilt tabs, so buildUI must
	 * run before any hop is selected.
	 */
	private Localizer localiser;
	private JTabbedPane tabbedPane;
	private FadingMarginsPanel fadingMarginsPanel;
	private AdditionalResultsModel additionalResultsModel;
	private PComboBox hopSelectionCombo;
	private JButton startButton;
	private JButton closeButton;

	/**
	 * Working hops with a far end, minus those the controller's removeMetroHopperHops drops.
	 * Filled once in buildUI; the combo entries map to these in the same order.
	 */
	private List<RadioLink> radioHops;
	private RadioLink selectedHop;
	private PProgressController progressControl;
	/**
	 * True while a read or measurement runs. updateActionStates turns it into the enabled state of
	 * the start, hop and close controls.
	 */
	private boolean operationOngoing = false;

	public AfmmDialogView(AfmmController controller, Frame parent) throws HeadlessException {
		super(controller, parent, "Automatic Fading Margin Measurement", true);
		this.controller = controller;
		this.afmmModel = (AfmmModelGroupImpl) controller.getAfmmModel();
		hwModel = (ElmHwModelGroup) afmmModel.getModelRoot().getModelGroup(HwModelGroup.class);
		// buildUI must run before the height is computed, because getRequiredDialogHeight iterates
		// radioHops, which buildUI assigns; hwModel is already set here for createUnitNameString.
		buildUI();
		setSize(435, getRequiredDialogHeight());
		setResizable(false);
	}

      /**
       * Picks a fixed dialog height from the most demanding hop mode present. Any HSB hop wins,
       * giving 595; otherwise any Diversity hop gives 550. For example, hops [Single, Diversity]
       * give 550, and an empty list gives 480.
       */
      private int getRequiredDialogHeight() {
            boolean doesFarEndMeasIncludedForHsb = false;
            boolean doesFarEndMeasIncludedForDiversity = false;
            for (RadioLink link : radioHops) {
                  if (link.getOperationMode() == LinkMode.HSB) {
                        doesFarEndMeasIncludedForHsb = true;
                  } else if (link.getOperationMode() == LinkMode.Diversity) {
                        doesFarEndMeasIncludedForDiversity = true;
                  }
            }
            return doesFarEndMeasIncludedForHsb ? 595 : doesFarEndMeasIncludedForDiversity ? 550 : 480;
      }

	@Override
	public void showRequest() {
		boolean isMeasurementOngoing = false;
		MeasureOperation ongoingOp = (MeasureOperation) afmmModel.getModelRootImpl().findOngoingOperation(MeasureOperation.class);
		if (ongoingOp != null) {
			Measurer measurer = ongoingOp.getMeasurer();
			// Checking isMeasuring and adding this view as listener happen under the measurer's
			// lock. This keeps the measurer's state from changing between the check and the
			// attach.
			synchronized (measurer) {
				if (measurer.isMeasuring()) {
					isMeasurementOngoing = true;
					operationOngoing = true;
					updateActionStates();
					// Shows a generic progress message, because a reattached measurement gives no
					// history of earlier progress.
					progressControl.operationUpdated(new PProgressEvent("Measurement ongoing...", 0, 0, 0, false, ""));
					progressControl.start(false);
					ongoingOp.addMeasurementListener(this);
				}
			}
		}
		if (!isMeasurementOngoing) {
			AfmmModelGroup afmmModel = controller.getAfmmModel();
			AfmmModelOperationFactory afmmModelOperationFactory = controller.getAfmmModelOperationFactory();
			List<RadioLink> radioLinks = controller.getCurrentWorkingRadioLinksWithFarEnd();
            // Drops the same hops that buildUI dropped, so the reads cover only hops the combo can
            // show.
            controller.removeMetroHopperHops(radioLinks);
			List<ModelOperation> readOperations = new ArrayList<ModelOperation>();
			for (RadioLink radioLink : radioLinks) {
				if (afmmModel.getResultsForRadioLink(radioLink) == null) {
					readOperations.add(afmmModelOperationFactory.getReadLatestHopResultsOperation(radioLink));
				}
				// Additional reads are queued when noise or RX levels are missing, and for HSB
				// hops also when the second RX level set is missing.
				if ((afmmModel.getNoiseLevelsForRadioLink(radioLink) == null)
						|| (afmmModel.getRxLevelsForRadioLink(radioLink) == null) 
						|| ((radioLink.getOperationMode() == LinkMode.HSB) && (afmmModel.getHSBRxLevelsForRadioLink(radioLink) == null))) {
					// The additional reads are built for the hop being looped over, once for each
					// hop that lacks data.
					readOperations.addAll(afmmModelOperationFactory.getAdditionalResultsReadOperations(radioLink));
				}
			}
			// The returned list is not used; only the operations collected in readOperations are
			// run.
			afmmModelOperationFactory.getAdditionalResultsReadOperations(selectedHop);
			// When every hop already has its data, no read runs and the tabs keep what hopSelected
			// put there.
			if (!readOperations.isEmpty()) {
				operationOngoing = true;
				updateActionStates();
				for (ModelOperation op : readOperations) {
					op.getProgress().setOperation("Reading previous results...");
				}
				// All reads run as one group operation on the AFMM model, so one progress listener
				// and one completion callback cover them all.
				ModelGroupOperationImpl operation = new ModelGroupOperationImpl((ModelGroupImpl) afmmModel, null, readOperations) {
				};
				operation.getProgress().setPredictable(false);
				operation.getProgress().setOperation("Reading previous results...");
				operation.addProgressListener(progressControl);
				operation.addProgressListener(new PProgressListener() {
					public void operationUpdated(PProgressEvent evt) {}

					// The tabs are refilled and the controls re-enabled only when the whole group
					// completes.
					public void operationCompleted(PProgressEvent evt) {
						putModelDataToUI();
						operationOngoing = false;
						updateActionStates();
					}

				});
				operation.run();
				progressControl.start(true);
			}
		}
		// The base show request is made in every case, after any reattach or read has been
		// started.
		super.showRequest();
	}

	/**
	 * Assembles the dialog. Order matters: createControlPanel creates the combo, start button and
	 * progress controller, and the tabbed pane must exist before hopSelected fills it.
	 */
	private void buildUI() {
		localiser = LocalizerRegistry.lookupAndSetBundle("swing", I18n.getI18n().getBundle(this.getClass()));
		radioHops = controller.getCurrentWorkingRadioLinksWithFarEnd();
        controller.removeMetroHopperHops(radioHops);

		setLayout(new BorderLayout());
		JPanel mainPanel = new JPanel(new BorderLayout());
		mainPanel.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
		mainPanel.add(createControlPanel(radioHops), BorderLayout.NORTH);
		tabbedPane = new JTabbedPane();
		mainPanel.add(tabbedPane, BorderLayout.CENTER);
		add(mainPanel, BorderLayout.CENTER);
		add(createButtonPanel(), BorderLayout.SOUTH);
		// With no hops nothing is selected, so the start button keeps the disabled state set in
		// createControlPanel.
		if (!radioHops.isEmpty()) {
			hopSelected(radioHops.get(0));
		}
		localiser.localizeObject(this);
	}

	boolean isOperationOngoing() {
		return operationOngoing;
	}

	/**
	 * All three controls follow the flag, so the user cannot change hop, start again or close the
	 * dialog while work is in progress.
	 */
	private void updateActionStates() {
		startButton.setEnabled(!operationOngoing);
		hopSelectionCombo.setEnabled(!operationOngoing);
		closeButton.setEnabled(!operationOngoing);
	}

	/**
	 * Sets the busy state first, then creates and runs a measurement only if the model root has no
	 * MeasureOperation in progress.
	 */
	private void startMeasurement() {
		operationOngoing = true;
		updateActionStates();
		if (afmmModel.getModelRootImpl().findOngoingOperation(MeasureOperation.class) == null) {
			MeasureOperation measureOp = new MeasureOperation(afmmModel, selectedHop);
			// Registering before run ensures this view gets the start and finish callbacks for
			// this operation.
			measureOp.addMeasurementListener(this);
			measureOp.run();
		}
	}

	/**
	 * Rebuilds both result tabs for selectedHop from the current model contents. Clearing first
	 * means repeated calls never stack old rows on new ones.
	 */
	private void putModelDataToUI() {
		AfmmModelGroup afmmModel = controller.getAfmmModel();
		fadingMarginsPanel.clearAllResults();
		List<Map<AfmmTarget, Integer>> fadingMarginData = afmmModel.getResultsForRadioLink(selectedHop);
		if (fadingMarginData != null && !fadingMarginData.isEmpty()) {
			for (Map<AfmmTarget, Integer> fadingMarginResult : fadingMarginData) {
				// Every target of every result map is added in iteration order, so several stored
				// results for one hop appear together in the panel.
				for (AfmmTarget target : fadingMarginResult.keySet()) {
					fadingMarginsPanel.addResult(target, fadingMarginResult.get(target));
				}
			}
		}
		additionalResultsModel.clear();
		Map<String, Integer> noiseLevels = afmmModel.getNoiseLevelsForRadioLink(selectedHop);
		if (noiseLevels != null && !noiseLevels.isEmpty()) {
			additionalResultsModel.addNoiseLevels(noiseLevels);
		}
		Map<String, Integer> rxLevels = afmmModel.getRxLevelsForRadioLink(selectedHop);
		if (rxLevels != null && !rxLevels.isEmpty()) {
			additionalResultsModel.addRxLevels(rxLevels, selectedHop);
		}
		Map<String, Integer> hsbRxLevels = afmmModel.getHSBRxLevelsForRadioLink(selectedHop);
		if (hsbRxLevels != null && !hsbRxLevels.isEmpty()) {
			additionalResultsModel.addRxLevelsHSB(hsbRxLevels, selectedHop);
		}
		// Disable tab 2 (additional results) if no such results exist
		tabbedPane.setEnabledAt(1, additionalResultsModel.getRowCount() > 0);
		fadingMarginsPanel.refresh();
	}

	/**
	 * Handles a hop choice by discarding the previous tab contents and building a fresh fading
	 * margin panel and results table for the new hop, then filling them from the model.
	 */
	private void hopSelected(RadioLink radioLink) {
		selectedHop = radioLink;
		startButton.setEnabled(true);
		hopSelectionCombo.setEnabled(true);
		fadingMarginsPanel = new FadingMarginsPanel(selectedHop);
		// Columns 1 and 5 are 6px margins; the grow columns on either side centre the panel placed
		// in column 3, row 2.
		JPanel tabPanel = new JPanel(new FormLayout("6px, pref:grow, pref, pref:grow, 6px", "24px, pref, pref:grow"));
		CellConstraints cc = new CellConstraints();
		tabPanel.add(fadingMarginsPanel, cc.xy(3, 2));
		additionalResultsModel = new AdditionalResultsModel();
		JTable resultsTable = new JTable(additionalResultsModel);
		// Unit and Measurement columns get 160px each and the Value column 70px.
		resultsTable.getColumnModel().getColumn(0).setPreferredWidth(160);
		resultsTable.getColumnModel().getColumn(1).setPreferredWidth(160);
		resultsTable.getColumnModel().getColumn(2).setPreferredWidth(70);
		// All columns report String.class, so this renderer handles every cell. Column 2 (values
		// such as "-45 dBm") is right-aligned and the others left-aligned.
		resultsTable.setDefaultRenderer(String.class, new DefaultTableCellRenderer() {
			@Override
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
				Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				if (column == 2) {
					((JLabel) comp).setHorizontalAlignment(SwingConstants.RIGHT);
				} else {
					((JLabel) comp).setHorizontalAlignment(SwingConstants.LEFT);
				}
				return comp;
			}
		});
		// Removing all tabs before adding keeps the tab count at two, so index 1 in
		// putModelDataToUI always names Additional Results.
		tabbedPane.removeAll();
		tabbedPane.addTab("Fading Margin Results (dB)", tabPanel);
		JScrollPane resultsScrollPane = new JScrollPane(resultsTable);
		resultsScrollPane.setViewportBorder(BorderFactory.createEmptyBorder());
		tabbedPane.addTab("Additional Results", new BorderPanel(new JScrollPane(resultsTable), new Insets(6, 6, 6, 6)));
		// Filled after both tabs exist, because putModelDataToUI enables or disables tab 1.
		putModelDataToUI();
		localiser.localizeObject(tabbedPane);
	}

	private JPanel createControlPanel(List<RadioLink> radioHops) {
		// The combo holds one wrapper per hop, or a single plain string when there are none; the
		// item listener ignores that string.
		Vector<Object> hopSelList = new Vector<Object>();
		if (!radioHops.isEmpty()) {
			for (RadioLink link : radioHops) {
				hopSelList.add(new RadioLinkWrapper(link));
			}
		} else {
			hopSelList.add("No working hops found.");
		}
		JPanel mainPanel = new JPanel(new BorderLayout());
		mainPanel.add(createWarningPanel(), BorderLayout.NORTH);
		// Row 2 holds the hop label and combo, and row 6 holds the start button and progress
		// panel; the other rows are spacing.
		FormLayout layout = new FormLayout("150px, 1px, pref:grow", "24px, pref, 3px, pref, 24px, pref, 12px");
		CellConstraints cc = new CellConstraints();
		PanelBuilder builder = new PanelBuilder(layout);
		builder.add(createLabel("Select Hop to Measure:"), cc.xy(1, 2));
		hopSelectionCombo = new PComboBox(hopSelList);
		hopSelectionCombo.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// Only SELECTED events are handled, so each hop change rebuilds the tabs once and
				// not again for the deselected item.
				if (e.getStateChange() == ItemEvent.SELECTED) {
					if (e.getItem() instanceof RadioLinkWrapper) {
						RadioLinkWrapper selectedHop = (RadioLinkWrapper) e.getItem();
						hopSelected(selectedHop.link);
					}
				}
			}

		});
		builder.add(hopSelectionCombo, cc.xy(3, 2));
		startButton = new JButton();
		startButton.setName("AfmmView.StartMeasurementButton");
		startButton.setEnabled(false);
		startButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				startMeasurement();
			}

		});
		localiser.localizeObject(startButton);
		builder.add(startButton, cc.xy(1, 6, "left, center"));
		// Width is pinned to 100 for both minimum and preferred size, so the progress panel does
		// not widen the 150px-labelled form.
		final PProgressPanelView progressPanel = new PProgressPanelView() {
			@Override
			public Dimension getMinimumSize() {
				Dimension minimumSize = super.getMinimumSize();
				minimumSize.width = 100;
				return minimumSize;
			}

			@Override
			public Dimension getPreferredSize() {
				Dimension preferredSize = super.getPreferredSize();
				preferredSize.width = 100;
				return preferredSize;
			}

			public void hideWindow() {
				super.hideRequest();
				super.setTimeElapsed(0, 0, 0);
			}
		};
		// The dummy controller only satisfies the constructor. The override blanks the operation
		// text before completion is shown, so the finished state displays no stale message.
		progressControl = new PProgressController(createDummyControllerListener(), "") {
			@Override
			public void operationCompleted(PProgressEvent evt) {
				evt.setOperation("");
				super.operationCompleted(evt);
			}
		};
		progressControl.setCloseDelay(500);
		progressPanel.setController(progressControl);
		progressControl.setProgressView(progressPanel);
		// Primes the controller with an empty event and then hides the panel, so nothing shows
		// until a read or measurement starts.
		progressControl.operationUpdated(new PProgressEvent("", 0, 0, 0, true, ""));
		progressPanel.hideRequest();
		builder.add(progressPanel, cc.xy(3, 6));
		mainPanel.add(builder.getPanel(), BorderLayout.CENTER);
		return mainPanel;
	}

	/**
	 * Places the warning icon on the left with two system-text lines, the first above the second.
	 */
	private JPanel createWarningPanel() {
		JPanel warningPanel = new JPanel(new BorderLayout(12, 12));
		JLabel warningIconLabel = new JLabel(I18n.getI18n().getBaseBundle().getImageIcon("Warning_Icon"));
		warningIconLabel.setBackground(Color.YELLOW);
		warningPanel.add(warningIconLabel, BorderLayout.WEST);
		PMultiLineLabel firstWarningLine = new PMultiLineLabel();
		firstWarningLine.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		firstWarningLine.setText("Any initial values are the results of a previous fading margin measurement. Press \"Start Measurement\" to perform a new fading margin measurement.");
		warningPanel.add(firstWarningLine, BorderLayout.NORTH);
		PMultiLineLabel secondWarningLine = new PMultiLineLabel();
		secondWarningLine.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		secondWarningLine.setText("The fading margin measurement will cut hop traffic for up to a minute depending on the operating mode.");
		warningPanel.add(secondWarningLine, BorderLayout.CENTER);
		return warningPanel;
	}

	/**
	 * The close and help buttons sit on a button-area panel that buildUI docks at the bottom of
	 * the dialog.
	 */
	private PPanel createButtonPanel() {
		PButtonRowLayout buttonPanelLayout = new PButtonRowLayout();
		PPanel buttonPanel = new PPanel(buttonPanelLayout);
		buttonPanel.setVisibleUpperEdge(true);
		buttonPanel.setPanelType(ClientProperties.PANEL_BUTTONAREA_BACKGROUND);
		buttonPanel.add(createCloseButton());
		buttonPanel.add(createHelpButton());
		return buttonPanel;
	}

	private JButton createCloseButton() {
		// Keeps a reference so updateActionStates can disable closing during an operation.
		closeButton = new JButton("Close");
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Closing goes through the controller rather than disposing the dialog directly.
				controller.hideRequest();
			}
		});
		return closeButton;
	}

	private JButton createHelpButton() {
		AbstractAction helpAction = new AbstractAction() {
			private static final long serialVersionUID = 2426632985875858589L;

			public void actionPerformed(ActionEvent e) {
				// Asks the main controller to open the "Help.Afmm" help topic.
				controller.getMainControl().helpRequested(new PHelpRequest("Help.Afmm"));
			}

		};
		helpAction.setEnabled(true);
		return new PHelpButton(helpAction);
	}

	private static JLabel createLabel(String label) {
		PLabel jlabel = new PLabel(label);
		jlabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		return jlabel;
	}

	/**
	 * Sub-views are not supported; added views are ignored.
	 */
	public void add(View view, Object arg) {
	}

	/**
	 * Builds the Unit column text from the unit's type name in the hardware model and the last
	 * '/'-separated SDN segment. A far-end SDN adds the "Far " prefix. For example, a far-end SDN
	 * ending in "/z" whose unit type is T gives "Far z: T".
	 */
	private String createUnitNameString(String sdn) {
		String typeName = hwModel.getUnitBySDN(sdn).getTypeName();
		String unitName;
		String far = "";
		if (CommonSdns.isFarEndSdn(sdn)) {
			far = "Far ";
		}
		String[] sdnSplit = sdn.split("/");
		unitName = far + sdnSplit[sdnSplit.length - 1];
		return unitName + ": " + typeName;
	}

	/**
	 * Returns a controller whose methods all do nothing and return false or null, used only so
	 * PProgressController can be constructed.
	 */
	private Controller createDummyControllerListener() {
		return new Controller() {
			public void addSubView(View childView, Object descriptor) {
			}

			public boolean canHide() {return false;}

			public boolean canHierarchyHide() {return false;}

			public boolean closeRequest() {return false;}

			public void controllerCreatedNotify(ControllerEvent controllerEvent) {
			}

			public void controllerDestroyedNotify(ControllerEvent controllerEvent) {
			}

			public void controllerHiddenNotify(ControllerEvent controllerEvent) {
			}

			public void controllerShownNotify(ControllerEvent controllerEvent) {
			}

			public void destroy() {
			}

			public boolean destroyRequestToView() {return false;}

			public Application getApplication() {return null;}

			public Controller getParentController() {return null;}

			public Collection getSubControllers() {return null;}

			public View getView() {return null;}

			public boolean hideRequest() {return false;}

			public boolean isDestroyed() {return false;}

			public boolean isShown() {return false;}

			public void setParentController(Controller parentController) {
			}

			public void setView(View view) {
			}

			public void showRequest() {
			}

			public void viewHiddenNotify() {
			}

			public void viewShownNotify() {
			}

			public void processGuiEvent(GuiEvent viewEvent) {
			}

			public void processControllerEvent(ControllerEvent controllerEvent) {
			}

		};
	}

	/**
	 * Switches the progress display to its started state when the measurer reports that work has
	 * begun.
	 */
	public void measurementStarted() {
		progressControl.start(true);
	}

	/**
	 * Refreshes the tabs with the new results before re-enabling the controls, then completes and
	 * resets the progress display for the next run.
	 */
	public void measurementFinished() {
		putModelDataToUI();
		operationOngoing = false;
		updateActionStates();
		progressControl.operationCompleted(new PProgressEvent("",0, 0, 0, false, ""));
		progressControl.reset();
	}

	public void measurementError(final String cause) {
		// The error handling, including the message dialog, is queued on the Swing event thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
		progressControl.operationCompleted(new PProgressEvent("", 0, 0, 0, false, ""));
		progressControl.reset();
		JOptionPane.showMessageDialog(AfmmDialogView.this, cause, "Error", JOptionPane.ERROR_MESSAGE );
				operationOngoing = false;
				updateActionStates();
			}
		});
	}

	/**
	 * Forwards measurer progress; the done flag decides whether the event completes or only
	 * updates the progress display.
	 */
	public void progressUpdate(PProgressEvent evt, boolean done) {
		if (done) {
			progressControl.operationCompleted(evt);
		} else {
			progressControl.operationUpdated(evt);
		}
	}

	/**
	 * Supplies the combo's display text for a hop while keeping the RadioLink for hopSelected.
	 */
	private class RadioLinkWrapper {
		private final RadioLink link;

		RadioLinkWrapper(RadioLink link) {
			this.link = link;
		}

		@Override
		public String toString() {
			// Only Single hops show their SDN. HSB hops get a fixed HSB label, and every other
			// mode gets the Diversity label.
			if (link.getOperationMode() ==  LinkMode.Single) {
				return "Single " + link.getLinkSDN();
			} else if (link.getOperationMode() == LinkMode.HSB) {
				return "Protected OU1+OU2 (HSB)";
			} else {
				return "Protected OU1+OU2 (Diversity)";
			}
		}
	}

	/**
	 * Three-column read-only table of additional results: unit, measurement name and value in dBm.
	 * Each row is a list of three strings.
	 */
	private class AdditionalResultsModel extends AbstractTableModel {
		private final List<List<String>> data;

		private AdditionalResultsModel() {
			data = new ArrayList<List<String>>();
		}

		public void clear() {
			data.clear();
			fireTableDataChanged();
		}

		/**
		 * Adds one sorted row per SDN. The insert event covers the last size() rows; for example,
		 * with 2 existing rows and 3 levels it reports rows 2 to 4.
		 */
		public void addNoiseLevels(Map<String, Integer> noiseLevels) {
            List<String> fieldsByOrder = new ArrayList<String>(noiseLevels.keySet().size());
            fieldsByOrder.addAll(noiseLevels.keySet());
            Collections.sort(fieldsByOrder, SDN_COMPARATOR);
            for (String sdn : fieldsByOrder) {
                  Integer value = noiseLevels.get(sdn);
                  List<String> row = new ArrayList<String>(3);
                  row.add(createUnitNameString(sdn));
                  row.add("Noise level");
                  row.add(value + " dBm");
                  data.add(row);
            }
            fireTableRowsInserted(getRowCount() - noiseLevels.size(), getRowCount() - 1);
		}

		/**
		 * The measurement label's suffix is chosen by CommonSdns.isFarEndSdn. HSB hops always name
		 * OU-1, while other modes use the flex bus number taken from the SDN.
		 */
		public void addRxLevels(Map<String, Integer> rxLevels, RadioLink selectedHop) {
            List<String> fieldsByOrder = new ArrayList<String>(rxLevels.keySet().size());
            fieldsByOrder.addAll(rxLevels.keySet());
            Collections.sort(fieldsByOrder, SDN_COMPARATOR);
            for (String sdn : fieldsByOrder) {
                  Integer value = rxLevels.get(sdn);
				List<String> row = new ArrayList<String>(3);
				row.add(createUnitNameString(sdn));
				String location = "Max RX level - ";
				if (selectedHop.getOperationMode() == LinkMode.HSB) {
					if (CommonSdns.isFarEndSdn(sdn)) {
						location += "OU-1";
					} else {
						location += "Far OU-1";
					}
				} else {
					if (CommonSdns.isFarEndSdn(sdn)) {
						location += "OU-" + CommonSdns.getFlexBusNumber(sdn);
					} else {
						location += "Far OU-" + CommonSdns.getFlexBusNumber(sdn);
					}
				}
				row.add(location);
				row.add(value + " dBm");
				data.add(row);
			}
			fireTableRowsInserted(getRowCount() - rxLevels.size(), getRowCount() - 1);
		}

		/**
		 * Rows for the second RX level set on HSB hops always name OU-2, with the prefix chosen by
		 * isFarEndSdn.
		 */
		public void addRxLevelsHSB(Map<String, Integer> rxLevels, RadioLink link) {
            List<String> fieldsByOrder = new ArrayList<String>(rxLevels.keySet().size());
            fieldsByOrder.addAll(rxLevels.keySet());
            Collections.sort(fieldsByOrder, SDN_COMPARATOR);
            for (String sdn : fieldsByOrder) {
                  Integer value = rxLevels.get(sdn);
				List<String> row = new ArrayList<String>(3);
				row.add(createUnitNameString(sdn));
				String location = "Max RX level - ";
				if (CommonSdns.isFarEndSdn(sdn)) {
					location += "OU-2";
				} else {
					location += "Far OU-2";
				}
				row.add(location);
				row.add(value + " dBm");
				data.add(row);
			}
			fireTableRowsInserted(getRowCount() - rxLevels.size(), getRowCount() - 1);
		}

        // Sorts near-end SDNs before far-end SDNs, otherwise alphabetically
        private final Comparator<String> SDN_COMPARATOR = new Comparator<String>() {
             // A far-end SDN is recognised by a case-sensitive substring test for "FAR". Within a
             // group, String.compareTo orders by character code, so ".../10" sorts before ".../9".
             public int compare(String sdn1, String sdn2) {
                        if (sdn1.equals(sdn2))
                              return 0;
                        boolean sdn1IsFarSdn = sdn1.contains("FAR");
                        boolean sdn2IsFarSdn = sdn2.contains("FAR");
                        if (sdn1IsFarSdn == sdn2IsFarSdn) {
                              return sdn1.compareTo(sdn2);
                        } else {
                              return sdn1IsFarSdn ? 1 : -1;
                        }
                  }
            };

		@Override
		public int getRowCount() {
			return data.size();
		}

		@Override
		public int getColumnCount() {
			return 3;
		}

		@Override
		public String getColumnName(int column) {
			// Column names are fixed text; an index outside 0 to 2 gets null.
			switch (column) {
			case 0:
				return "Unit";
			case 1:
				return "Measurement";
			case 2:
				return "Value";
			}
			return null;
		}

		@Override
		public Class<?> getColumnClass(int columnIndex) {
			return String.class;
		}

		@Override
		public boolean isCellEditable(int rowIndex, int columnIndex) {
			return false;
		}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			// Any out-of-range row or column yields null instead of throwing.
			if (rowIndex >= 0 && rowIndex < getRowCount() && columnIndex >= 0 && columnIndex < getColumnCount()) {
				return data.get(rowIndex).get(columnIndex);
			} else {
				return null;
			}
		}
	}

	// Lays out its single child component inside the given insets
	private class BorderPanel extends JPanel {
		/**
		 * The single child, placed by setBounds, since this panel has no layout manager.
		 */
		JComponent c;
		Insets insets;

		private BorderPanel(JComponent c, Insets insets) {
			super(null);
			this.c = c;
			this.insets = insets;
			add(c);
		}

		@Override
		public void setBounds(int x, int y, int width, int height) {
			c.setBounds(insets.left, insets.top, width - insets.left - insets.right, height - insets.top - insets.bottom);
			super.setBounds(x, y, width, height);
		}
	}
}

/*
 * Swing view that shows one editable IP address row per application address supplied by the
 * control, above a shared "copy to all" button. setUsedModel grows or shrinks the row list to
 * match the model list, and each row writes typed text back into its model through document events
 * and reports the change to the control. Copy buttons fill one shared popup menu with interface
 * addresses, and picking an entry writes that address into one row or into every row. Outside the
 * commissioning wizard the view registers as a global key dispatcher so Escape cancels a pending
 * request while the approval bar is showing. dispose removes that dispatcher, and myShowingPopup,
 * kept by the popup listener, blocks key handling while the menu is open.
 */
package com.nokia.em.arieltrs.gui.ipproperties.applicationaddresses;

import com.nokia.em.arieltrs.gui.widgets.ComboBoxButtonUI;
import com.nokia.em.bts.trs.gui.properties.ViewBase;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.bts.trs.util.ipaddressvalidator.ValidationResult;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.buttons.PButton;
import com.nokia.widgets.icons.PArrowIcon;
import com.nokia.em.poseidon.widgets.ipfield.PIpAddressField;
import com.nokia.widgets.labels.PLabel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * The application addresses view of the IP properties window.
 */
public final class ApplicationAddressesView extends ViewBase implements KeyEventDispatcher
{
	public ApplicationAddressesView(final ApplicationAddressesControl control)
	{
		super(control);

		myControl = control;
		myEmptyIcon = myResourceBundle.getImageIcon(EmptyIcon);
		// In the commissioning wizard the pen icon is the blank placeholder, so rows never show a
		// modified marker there.
		myPenIcon = myControl.isInCommissioningWizard() ? myEmptyIcon : myResourceBundle.getImageIcon(PenIcon);

		buildUI();

		initListeners();
	}

	public void applicationAddressChanged(final ApplicationAddressesControl.ApplicationAddress aa)
	{
		GuiHelper.hideBalloonHelp();

		// The control is told whether this particular address now differs from its stored value.
		myControl.viewEditedNotify(aa.isModified());
	}



	@Override
	public void clear()
	{
		GuiHelper.hideBalloonHelp();

		// Turned off here and turned back on only at the end of setUsedModel; dispatchKeyEvent
		// checks isProcessActionsEnabled before acting on Escape.
		setProcessActions(false);

		myCopyAllChoices.clear();

		myControl.setHasUnsavedChanges(false);

		// Each row disables its own event handling before emptying its field, so clearing never
		// writes an empty address into a model.
		for (final ApplicationAddressUi aaUi : myApplicationAddressUis)
		{
			aaUi.clear();
		}
	}



	public boolean dispatchKeyEvent(final KeyEvent event)
	{
		// Every condition must hold, including focus on the application frame, so key presses in
		// other windows or while the popup is open are ignored.
		if (!myShowingPopup &&
		    isProcessActionsEnabled() &&
		    !event.isConsumed() &&
		    event.getID() == KeyEvent.KEY_PRESSED &&
		    isVisible() &&
		    myControl.isControllerActive() &&
		    PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame().isFocused())
		{
			switch (event.getKeyCode())
			{
				case KeyEvent.VK_ESCAPE:
					// Escape acts only while the approval bar is visible; returning true tells the
					// focus manager the event was handled and stops further dispatch.
					if (myApprovalBar.isShowing())
					{
						cancelRequest();

						event.consume();

						return true;
					}

					break;
			}
		}

		return false;
	}



	@Override
	public void dispose()
	{
		KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(this);

		myCopyAllChoices.clear();

		// Rows are detached from the address panel and stop listening before the base class
		// disposes the view.
		while (!myApplicationAddressUis.isEmpty())
		{
			final ApplicationAddressUi aaUi = myApplicationAddressUis.remove(0);
			aaUi.dispose();
		}

		super.dispose();
	}



	/**
	 * A row counts as modified when its model changed or its field holds invalid text, so a bad
	 * entry alone is enough to report edits.
	 */
	public boolean doModificationsExist()
	{
		for (final ApplicationAddressUi aaUi : myApplicationAddressUis)
		{
			if (aaUi.isModified())
			{
				return true;
			}
		}

		return false;
	}



	/**
	 * With no rows this returns true; one invalid or missing entry blocks apply.
	 */
	public boolean isApplyAllowed()
	{
		for (final ApplicationAddressUi aaUi : myApplicationAddressUis)
		{
			if (!aaUi.isValid())
			{
				return false;
			}
		}

		return true;
	}



	@Override
	public void setEditingEnabled(final boolean enable)
	{
		// The copy-to-all button needs at least one interface address; the tooltip explaining why
		// it is unavailable appears only when editing is otherwise allowed.
		myCopyToAllButton.setEnabled(enable && !myCopyAllChoices.isEmpty());
		myCopyToAllButton.setToolTipText(enable && myCopyAllChoices.isEmpty() ? myResourceBundle.getString(CopyUnavailableTooltipKey) : null);

		for (final ApplicationAddressUi aaUi : myApplicationAddressUis)
		{
			aaUi.setEditingEnabled(enable);
		}
	}



	public void setUsedModel(final List<ApplicationAddressesControl.ApplicationAddress> applicationAddresses,
	                         final List<ApplicationAddressesControl.IpInterfaceAddress> ipInterfaceAddresses)
	{
		myCopyAllChoices.clear();
		myCopyAllChoices.addAll(ipInterfaceAddresses);

		// Rows are added and removed only at the end, so row i always sits at grid row
		// myFirstUsedRow + i; for example, the third row lands on grid row 12.
		while (myApplicationAddressUis.size() < applicationAddresses.size())
		{
			myApplicationAddressUis.add(new ApplicationAddressUi(myAddressPanel, myFirstUsedRow + myApplicationAddressUis.size()));
		}

		while (myApplicationAddressUis.size() > applicationAddresses.size())
		{
			final ApplicationAddressUi aaUi = myApplicationAddressUis.remove(myApplicationAddressUis.size() - 1);
			aaUi.dispose();
		}

		// Pairs model i with row i; each row resets itself and reloads its field before event
		// handling is switched back on.
		for (int aaIndex = applicationAddresses.size(); --aaIndex >= 0; )
		{
			final ApplicationAddressesControl.ApplicationAddress aa = applicationAddresses.get(aaIndex);
			final ApplicationAddressUi aaUi = myApplicationAddressUis.get(aaIndex);

			aaUi.setUsedModel(aa);
		}

		// Localization runs after rows receive their new names, because labels were flagged as not
		// yet localized in the row's setUsedModel.
		LocalizerRegistry.getSwingLocalizer().localizeObjectHierarchy(new SwingHierarchyIterator(this));

		revalidate();

		setProcessActions(true);
	}



	public void showCopyPopupFor(final ApplicationAddressUi aaUi)
	{
		GuiHelper.hideBalloonHelp();

		// A null row means the copy-to-all case, which offers the view-wide choices; otherwise the
		// menu lists that row's own interface addresses.
		final List<ApplicationAddressesControl.IpInterfaceAddress> ipInterfaceAddresses = aaUi == null ? myCopyAllChoices : aaUi.getModel().getIpInterfaceAddresses();

		// One menu instance is shared by all buttons, so it is emptied and rebuilt on every
		// opening.
		myMenu.removeAll();

		for (final ApplicationAddressesControl.IpInterfaceAddress ipInterfaceAddress : ipInterfaceAddresses)
		{
			final JMenuItem item = new JMenuItem(ipInterfaceAddress.toString());
			item.addActionListener(new ActionListener()
				{
					public void actionPerformed(final ActionEvent event)
					{
						final IpAddress address = ipInterfaceAddress.getAddress();

						// The null check is captured with the menu item, so a copy-to-all entry
						// writes into every row that exists when it is clicked.
						if (aaUi == null)
						{
							for (final ApplicationAddressUi aaUi : myApplicationAddressUis)
							{
								aaUi.setAddress(address);
							}
						}
						else
						{
							aaUi.setAddress(address);
						}
					}
				});

			myMenu.add(item);
		}

		(aaUi == null ? myCopyToAllButton : aaUi.getButton()).showPopup(myMenu);
	}



	public void showValidationResult(final ApplicationAddressesControl.ApplicationAddress aa,
	                                 final ValidationResult result)
	{
		for (final ApplicationAddressUi aaUi : myApplicationAddressUis)
		{
			// Rows are matched to the model by identity, and only the first matching row shows the
			// balloon.
			if (aaUi.getModel() == aa)
			{
				aaUi.showValidationResult(result);

				break;
			}
		}
	}



	@Override
	public void updateGuiState()
	{
		setEditingEnabled(myControl.isModifyingAllowed());

		// Approval buttons stay disabled in the wizard or when nothing is unsaved; when operations
		// are ongoing the buttons are left in whatever state they already have.
		if (myControl.isInCommissioningWizard() || !myControl.hasSubtreeUnsavedChanges())
		{
			myApprovalBar.disableButtons();
		}
		else if (!myControl.hasOngoingOperations())
		{
			myApprovalBar.enableButtons();
		}
	}



	protected JPanel buildContentArea()
	{
		myCopyToAllButton.setDefaultCapable(false);

		// The copy-to-all button occupies grid row 0 across the four row columns, above the
		// address rows that start at myFirstUsedRow.
		myAddressPanel.add(myCopyToAllButton, new GridBagConstraints(0, 0, 4, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(12, 12, 0, 0), 0, 0));
		// An empty filler cell with full weight takes up the spare space so the rows stay packed
		// at the top left.
		myAddressPanel.add(new JPanel(null), new GridBagConstraints(10, 20, 1, 1, 1.0D, 1.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(12, 12, 0, 0), 0, 0));

		// In the wizard the panel is returned bare, without a scroll pane or wrapping panel.
		if (myControl.isInCommissioningWizard())
		{
			return myAddressPanel;
		}

		final JScrollPane scrollPane = new JScrollPane(myAddressPanel);
		scrollPane.setViewportBorder(BorderFactory.createEmptyBorder());

		final PPanel contentArea = new PPanel(new BorderLayout());
		contentArea.add(scrollPane, BorderLayout.CENTER);

		return contentArea;
	}



	protected ResourceBundle getBundle()
	{
		return myResourceBundle;
	}



	private void initListeners()
	{
		myCopyToAllButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(final ActionEvent event)
				{
					showCopyPopupFor(null);
				}
			});

		myMenu.addPopupMenuListener(new PopupMenuListener()
			{
				public void popupMenuCanceled(final PopupMenuEvent event)
				{
				}



				public void popupMenuWillBecomeInvisible(final PopupMenuEvent event)
				{
					myShowingPopup = false;
				}



				public void popupMenuWillBecomeVisible(final PopupMenuEvent event)
				{
					myShowingPopup = true;
				}
			});

		if (!myControl.isInCommissioningWizard())
		{
			// Registered only outside the wizard, while dispose removes the dispatcher in every
			// case.
			KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(this);
		}
	}



	// Resources



	private static final String CopyUnavailableTooltipKey = "ApplicationAddressesView.CopyUnavailable_TooltipText";
	private static final String EmptyIcon                 = "EditedPlaceholder_Icon";
	private static final String PenIcon                   = "ModifiedPen_Icon";



	// Other members



	private final PPanel myAddressPanel = new PPanel(new GridBagLayout());
	protected final List<ApplicationAddressUi> myApplicationAddressUis = new ArrayList<ApplicationAddressUi>(6);
	private final List<ApplicationAddressesControl.IpInterfaceAddress> myCopyAllChoices = new ArrayList<ApplicationAddressesControl.IpInterfaceAddress>(10);
	protected final PopupMenuButton myCopyToAllButton = new PopupMenuButton("ApplicationAddressesView.CopyAllButton");
	private final ApplicationAddressesControl myControl;
	protected final ImageIcon myEmptyIcon;
	/**
	 * Grid row of the first address row; rows below it follow at one row per address.
	 */
	private final int myFirstUsedRow = 10;
	protected final JPopupMenu myMenu = new JPopupMenu();
	protected final ImageIcon myPenIcon;
	/**
	 * True while the shared menu is visible; dispatchKeyEvent ignores keys then so Escape closes
	 * the menu rather than cancelling a request.
	 */
	protected boolean myShowingPopup;



	private class PopupMenuButton extends PButton
	{
		public PopupMenuButton(final String name)
		{
			setName(name);

			setIcon(new PArrowIcon(14, 5, Color.black));
			setDisabledIcon(new PArrowIcon(14, 5, Color.gray));
		}



		public void showPopup(final JPopupMenu menu)
		{
			// Clearing the preferred size lets the menu size itself to the new items, then its
			// width is raised to at least the button's width.
			menu.setPreferredSize(null);
			menu.show(this, 0, getHeight());
			menu.setPopupSize(Math.max(getWidth(), menu.getWidth()), menu.getHeight());
		}



		@Override
		public void updateUI()
		{
			setUI(ComboBoxButtonUI.createUI(this));
		}
	}



	private final class ApplicationAddressUi implements DocumentListener, ActionListener
	{
		public ApplicationAddressUi(final JPanel parent, final int row)
		{
			// This calls the row's own setEditingEnabled, and with no model yet every control in
			// the row starts disabled.
			setEditingEnabled(false);

			myAddressField.setMandatoryEntry(true);
			myAddressField.addDocumentListener(this);

			myCopyButton.addActionListener(this);

			myParent = parent;

			clear();

			// The first row gets a 12 pixel top gap under the copy-to-all button, later rows 6.
			final int topInset = row == myFirstUsedRow ? 12 : 6;

			myParent.add(myLabel, new GridBagConstraints(0, row, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(topInset, 12, 0, 0), 0, 0));
			myParent.add(myPen, new GridBagConstraints(1, row, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(topInset, 3, 0, 0), 0, 0));
			myParent.add(myAddressField, new GridBagConstraints(2, row, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(topInset, 0, 0, 0), 0, 0));
			myParent.add(myCopyButton, new GridBagConstraints(3, row, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(topInset, 12, 0, 0), 0, 0));
		}



		public void actionPerformed(final ActionEvent event)
		{
			showCopyPopupFor(this);
		}



		public void changedUpdate(final DocumentEvent event)
		{
			// The flag is false during clear and while setUsedModel loads the initial address, so
			// programmatic text changes never reach the model or the control.
			if (myEventHandlingEnabled)
			{
				myModel.setAddress(new IpAddress(myAddressField.getAddress()));

				// The pen appears only when the field is non-empty and the model reports a change;
				// otherwise the placeholder icon keeps the column width.
				myPen.setIcon(!myAddressField.getAddress().isEmpty() && myModel.isModified() ? myPenIcon : myEmptyIcon);

				applicationAddressChanged(myModel);
			}
		}



		public void clear()
		{
			myEventHandlingEnabled = false;
			myModel = null;

			myPen.setIcon(myEmptyIcon);
			myAddressField.setText("");
		}



		public void dispose()
		{
			clear();

			myAddressField.removeDocumentListener(this);
			myCopyButton.removeActionListener(this);

			myParent.remove(myLabel);
			myParent.remove(myPen);
			myParent.remove(myAddressField);
			myParent.remove(myCopyButton);
		}



		public PopupMenuButton getButton()
		{
			return myCopyButton;
		}



		public ApplicationAddressesControl.ApplicationAddress getModel()
		{
			return myModel;
		}



		public void insertUpdate(final DocumentEvent event)
		{
			changedUpdate(event);
		}



		public boolean isModified()
		{
			// A row with no model is never modified, whatever its field contains.
			return myModel != null && (myAddressField.isInvalidEntry() || myModel.isModified());
		}



		public boolean isValid()
		{
			return !myAddressField.isInvalidOrMissing();
		}



		public void removeUpdate(final DocumentEvent event)
		{
			changedUpdate(event);
		}



		public void setAddress(final IpAddress address)
		{
			myAddressField.setAddress(address.getAddress());
		}



		public void setEditingEnabled(final boolean enable)
		{
			myLabel.setEnabled(enable && myModel != null);
			myAddressField.setEnabled(enable && myModel != null);
			// The row's copy button needs a model with at least one interface address; the tooltip
			// covers the case where editing is allowed but there are none.
			myCopyButton.setEnabled(enable && myModel != null && !myModel.getIpInterfaceAddresses().isEmpty());
			myCopyButton.setToolTipText(enable && myModel != null && myModel.getIpInterfaceAddresses().isEmpty() ? getBundle().getString(CopyUnavailableTooltipKey) : null);
		}



		public void setUsedModel(final ApplicationAddressesControl.ApplicationAddress model)
		{
			clear();

			myModel = model;

			// Resetting this property lets the localizer process the label again under its new
			// name.
			myLabel.putClientProperty("i18_localization_complete", false);

			myLabel.setName(myModel.getName());
			myLabel.setLabelFor(myAddressField);

			myAddressField.setAddress(model.getAddress().getAddress());
			// The field name is the model id followed by "Field".
			myAddressField.setName(myModel.getId() + "Field");

			// Enabled last, so loading the stored address above does not mark the model modified
			// or notify the control.
			myEventHandlingEnabled = true;
		}



		public void showValidationResult(final ValidationResult result)
		{
			GuiHelper.showBalloonHelp(myAddressField, SwingUtilities.getWindowAncestor(myAddressField), getBundle(), result);
		}



		private final PIpAddressField myAddressField = new PIpAddressField();
		private final PopupMenuButton myCopyButton = new PopupMenuButton("ApplicationAddressesView.CopyButton");
		private boolean myEventHandlingEnabled;
		private final PLabel myLabel = new PLabel();
		private ApplicationAddressesControl.ApplicationAddress myModel;
		private final JPanel myParent;
		private final PLabel myPen = new PLabel();
	}
}

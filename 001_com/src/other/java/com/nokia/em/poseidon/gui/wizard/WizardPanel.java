/*
 * Swing wizard panel with three regions: a step bar listing the pages, a page holder showing the
 * current page under an optional header, and a button bar with OK, Back, Next and Cancel. The
 * constructor runs initComponents, which builds the step styles, buttons and layout and then the
 * help and key bindings. addListener fills and sizes the step bar from a WizardHost, and
 * changePage then swaps the shown page, header, button states, extra buttons and step icons.
 * Button clicks reach the controller through actionPerformed, and page property events update
 * icons and buttons through propertyChange. Most handlers branch on the static WizardFlags.mode.
 */
package com.nokia.em.poseidon.gui.wizard;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.ResourceNode;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.ComponentLocalizable;
import com.nokia.em.poseidon.frameworks.mvc.BaseController;
import com.nokia.em.poseidon.frameworks.mvc.swing.ControlledPanel;
import com.nokia.em.poseidon.frameworks.wizard.DefaultWizardHost;
import com.nokia.em.poseidon.frameworks.wizard.Wizard;
import com.nokia.em.poseidon.frameworks.wizard.WizardHost;
import com.nokia.em.poseidon.frameworks.wizard.WizardPage;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.laf.Palette;
import com.nokia.laf.ThemeManager;
import com.nokia.widgets.BasePanel;
import com.nokia.widgets.WidgetConstants;
import com.nokia.widgets.buttons.DefaultButton;
import com.nokia.widgets.icons.WidgetIcons;
import com.nokia.widgets.labels.MultiLineLabel;
import com.nokia.widgets.layout.ButtonBarLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.border.AbstractBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.text.JTextComponent;

/**
 * The controller field is package-visible so that CancelAction, HelpAction and ResizeListener can
 * call it; the panel is the single ActionListener of its four buttons.
 */
public class WizardPanel extends ControlledPanel implements ActionListener,
		PropertyChangeListener {
	protected BasePanel buttonBar;
	protected WizardStepBar wizardPane;
	/**
	 * Buttons supplied by the current page; each sits in its own wrapper panel in the button bar,
	 * and this is null when the page returned null.
	 */
	protected List extraButtons;
	/**
	 * The four step styles that iconFor chooses from, built once in initComponents.
	 */
	protected PageStyle behindIcon;
	protected PageStyle aheadIcon;
	protected PageStyle inactiveIcon;
	protected PageStyle onTrackIcon;
	private DefaultButton okButton;
	private JButton backButton;
	private JButton cancelButton;
	private DefaultButton nextButton;
	private static final String key = decode("");
	final WizardController controller;
	private final ResourceNode messages;
	private PageHolder pageHolder;
	/**
	 * Read only by index, and each index's role (property name, action command, layout constraint
	 * or resource key) is fixed at its use site, so reordering the array changes all of these
	 * together.
	 */
	private static final String[] STRINGS = { decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode("") };

	// Reverses the repeating five-value XOR applied to the stored strings.
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			// The mask repeats every five characters, so character 7 gets 7 % 5 = 2, the same mask
			// as character 2.
			switch (i % 5) {
			case 0:
				mask = 37;
				break;
			case 1:
				mask = 81;
				break;
			case 2:
				mask = 92;
				break;
			case 3:
				mask = 4;
				break;
			default:
				mask = 15;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		// Interning returns the canonical instance, so the results are equal by reference to other
		// interned strings with the same text.
		return new String(chars).intern();
	}

	public WizardPanel(WizardController controller, String guiTheme,
			String wizardILC) {
		super(controller);
		this.controller = controller;
		// messages is resolved for the runtime class, so a subclass reads its own resource node;
		// it must be set before initComponents, which loads icons and the localizer from it.
		this.messages = TranslatorFactory.getInstance().getResourceNode(
				this.getClass());
		this.extraButtons = new ArrayList();
		this.setLayout(new BorderLayout());
		this.initComponents(wizardILC, guiTheme);
	}

	public WizardStepBar getWizardPane() {
		return this.wizardPane;
	}

	/**
	 * Rebuilds the step bar from the host: it decides the info tip and names, adds the heading,
	 * then a caption per wizard and a step per page, tracking the widest text. With mode 0 every
	 * wizard and page is added; otherwise the loops stop after the first page of the first wizard.
	 * The host must be a DefaultWizardHost, or the casts throw ClassCastException.
	 */
	public void addListener(WizardHost model) {
		int mode = WizardFlags.mode;
		this.wizardPane.reset();
		List scfNames = null;
		// When names are hidden, or the controller's model holds exactly one item, the tip stays
		// off at mode 0; only a nonzero mode sets the names and turns it on.
		if (((DefaultWizardHost) model).hidesSCFNames()) {
			this.wizardPane.setInfoTipEnabled(false);
			if (mode != 0) {
				scfNames = ((DefaultWizardHost) model).getSCFNames();
				this.wizardPane.setSCFNames(scfNames);
				this.wizardPane.setInfoTipEnabled(true);
			}
		} else if (((DefaultWizardHost) model).getController().getModel()
				.getSize() == 1) {
			this.wizardPane.setInfoTipEnabled(false);
			if (mode != 0) {
				scfNames = ((DefaultWizardHost) model).getSCFNames();
				this.wizardPane.setSCFNames(scfNames);
				this.wizardPane.setInfoTipEnabled(true);
			}
		} else {
			scfNames = ((DefaultWizardHost) model).getSCFNames();
			this.wizardPane.setSCFNames(scfNames);
			this.wizardPane.setInfoTipEnabled(true);
		}
		StepPanel stepPanel = this.wizardPane.getStepPanel();
		stepPanel.addHeading(model.getHeading());
		List wizards = model.getWizards();
		int labelWidth = 0;
		for (Iterator iter = wizards.iterator(); iter.hasNext();) {
			Wizard wizard = (Wizard) iter.next();
			stepPanel.addCaption(wizard.getName());
			List pages = wizard.getPages();
			// The wizard name is measured too because the same step name label shows both wizard
			// and page names.
			labelWidth = Math.max(labelWidth, this.getFontMetrics(
					this.wizardPane.getStepNameLabel().getFont()).stringWidth(
					wizard.getName()));
			for (Iterator iterator = pages.iterator(); iterator.hasNext();) {
				WizardPage page = (WizardPage) iterator.next();
				labelWidth = Math.max(labelWidth, this.measureLabel(page));
				PageStyle style = this.iconFor(page);
				this.wizardPane.addStep(page, style);
				if (mode != 0)
					break;
			}
			if (mode == 0) {
				continue;
			}
			break;
		}
		WizardStepBar.FixedWidthLabel label = this.wizardPane.getStepNameLabel();
		Insets insets = label.getInsets();
		// Example: widest text 120 px with insets of 4 and 4 gives a fixed label width of 128.
		labelWidth += insets.right + insets.left;
		label.setFixedWidth(labelWidth);
		Dimension dim = stepPanel.getPreferredSize();
		// The vertical scroll bar's width is reserved, so with 128 px of label and a 15 px bar the
		// scroll pane asks for 128 + 15 + 22 = 165 px, and 10 px more than the step panel's
		// height.
		int scrollVertical = (int) this.wizardPane.getStepsScrollPane()
				.getVerticalScrollBar().getPreferredSize().getWidth();
		this.wizardPane.getStepsScrollPane().setPreferredSize(
				new Dimension(labelWidth + scrollVertical + 22, (int) dim
						.getHeight() + 10));
		this.wizardPane.showStep(this.controller.getCurrentPage());
		this.wizardPane.setStatusText(model.getStatusText());
		this.wizardPane.revalidate();
		this.wizardPane.repaint();
	}

	/**
	 * The page passed as prev is the one shown: its header, component, button states and extra
	 * buttons are installed, and next only gets a refreshed step icon in transition. A null prev
	 * leaves the panel untouched, and a page is initialized once, on its first display.
	 */
	public void changePage(WizardPage prev, WizardPage next) {
		if (prev == null) {
			return;
		}
		if (!prev.isInitialized()) {
			prev.initialize();
		}
		this.updateHeader(prev);
		this.updatePage(prev);
		this.updateButtonStates(prev);
		this.updateExtraButtons(prev);
		this.transition(prev, next);
		this.revalidate();
		this.repaint();
	}

	protected void updatePage(WizardPage pg) {
		this.pageHolder.setPage(pg.getComponent());
	}

	protected void updateHeader(WizardPage pg) {
		String header = pg.getHeader();
		this.pageHolder.setHeader(header);
	}

	public JButton getOkButton() {
		return this.okButton;
	}

	public JButton getBackButton() {
		return this.backButton;
	}

	public JButton getCancelButton() {
		return this.cancelButton;
	}

	public JButton getNextButton() {
		return this.nextButton;
	}

	public BasePanel getButtonBar() {
		return this.buttonBar;
	}

	/**
	 * Buttons are matched by identity. At mode 0 the first match returns; otherwise the later
	 * checks, including the action-command comparison, also run for the same event.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		int mode = WizardFlags.mode;
		Object source = e.getSource();
		if (source == this.okButton) {
			this.controller.next();
			if (mode == 0) {
				return;
			}
		}
		if (source == this.backButton) {
			this.controller.previous();
			if (mode == 0) {
				return;
			}
		}
		if (source == this.cancelButton) {
			this.controller.nextIfAllowed();
			if (mode == 0) {
				return;
			}
		}
		if (source == this.nextButton) {
			this.controller.previousIfAllowed();
			if (mode == 0) {
				return;
			}
		}
		// Any source whose action command equals STRINGS[13] starts the controller, not only the
		// four wizard buttons.
		if (e.getActionCommand().equals(WizardPanel.STRINGS[13])) {
			this.controller.onStart();
		}
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		int mode = WizardFlags.mode;
		String property = evt.getPropertyName();
		Object source = evt.getSource();
		// && binds tighter than ||, so the guard passes for any event from the current page, or
		// for the properties STRINGS[12] and STRINGS[1] from any WizardPage; the cast below holds
		// in both cases.
		if (this.controller.getCurrentPage() == source
				|| (property.equals(WizardPanel.STRINGS[12]) || property
						.equals(WizardPanel.STRINGS[1]))
				&& source instanceof WizardPage) {
			WizardPage page = (WizardPage) source;
			// Each property refreshes one thing from the page's current getter: its step icon, a
			// button's enabled or visible state, or, for STRINGS[7], a full step bar rebuild
			// through addListener.
			if (property.equals(WizardPanel.STRINGS[6])) {
				PageStyle style = this.iconFor(page);
				this.wizardPane.updateStepIcon(page, style, false);
				if (mode == 0) {
					return;
				}
			}
			if (property.equals(WizardPanel.STRINGS[11])) {
				this.cancelButton.setEnabled(page.isCancelEnabled());
				if (mode == 0) {
					return;
				}
			}
			if (property.equals(WizardPanel.STRINGS[10])) {
				this.nextButton.setEnabled(page.isNextEnabled());
				if (mode == 0) {
					return;
				}
			}
			if (property.equals(WizardPanel.STRINGS[9])) {
				this.backButton.setEnabled(page.isBackEnabled());
				if (mode == 0) {
					return;
				}
			}
			if (property.equals(WizardPanel.STRINGS[3])) {
				this.okButton.setEnabled(page.isOkEnabled());
				if (mode == 0) {
					return;
				}
			}
			if (property.equals(WizardPanel.STRINGS[8])) {
				this.cancelButton.setVisible(page.isCancelVisible());
				if (mode == 0) {
					return;
				}
			}
			if (property.equals(WizardPanel.STRINGS[5])) {
				this.nextButton.setVisible(page.isNextVisible());
				if (mode == 0) {
					return;
				}
			}
			if (property.equals(WizardPanel.STRINGS[4])) {
				this.backButton.setVisible(page.isBackVisible());
				if (mode == 0) {
					return;
				}
			}
			if (property.equals(WizardPanel.STRINGS[2])) {
				this.okButton.setVisible(page.isOkVisible());
				if (mode == 0) {
					return;
				}
			}
			if (property.equals(WizardPanel.STRINGS[7])) {
				this.addListener(page.getModel());
			}
		}
	}

	/**
	 * Picks the step style from the page's position relative to the controller's page index: with
	 * current index 3, page 5 gives +2 and the ahead style, page 1 gives -2 and the behind style,
	 * and page 3 the on-track style. An inactive page gets the inactive style wherever it is.
	 */
	protected PageStyle iconFor(WizardPage page) {
		PageStyle style = null;
		int currentIndex = this.controller.getPageIndex();
		int index = page.getIndex();
		int disp = index - currentIndex;
		if (!page.isActive()) {
			style = this.inactiveIcon;
		} else {
			if (disp > 0) {
				style = this.aheadIcon;
			} else {
				if (disp < 0) {
					style = this.behindIcon;
				} else {
					style = this.onTrackIcon;
				}
			}
		}
		return style;
	}

	/**
	 * Removes the previous page's wrappers (found as each button's parent) and then inserts the
	 * new page's buttons at positions 0, 1, ... so they come before the standard buttons in the
	 * bar. At mode 0 only the last new button gets a 5 px right gap; otherwise only the first
	 * button of each list is handled and it gets no border.
	 */
	protected void updateExtraButtons(WizardPage pg) {
		int mode = WizardFlags.mode;
		if (this.extraButtons != null) {
			for (Iterator iter = this.extraButtons.iterator(); iter.hasNext();) {
				Component button = (Component) iter.next();
				this.buttonBar.remove(button.getParent());
				if (mode != 0) {
					break;
				}
			}
		}
		// A null list here is kept, and the null checks on the next call skip both loops.
		this.extraButtons = pg.getExtraButtons();
		if (this.extraButtons != null) {
			int offset = 0;
			for (Iterator iter = this.extraButtons.iterator(); iter.hasNext();) {
				JPanel wrapper = new JPanel(new BorderLayout());
				AbstractButton button = (AbstractButton) iter.next();
				if (!iter.hasNext()) {
					wrapper.setBorder(BorderFactory.createEmptyBorder(0, 0, 0,
							5));
					if (mode != 0) {
						wrapper.setBorder(null);
					}
				} else {
					wrapper.setBorder(null);
				}
				wrapper.add(button);
				this.buttonBar.add(wrapper, offset++);
				if (mode != 0) {
					break;
				}
			}
		}
	}

	/**
	 * Visibility and enabled state are copied from the page first, because the default-button
	 * choice reads them back.
	 */
	protected void updateButtonStates(WizardPage pg) {
		this.okButton.setVisible(pg.isOkVisible());
		this.backButton.setVisible(pg.isBackVisible());
		this.nextButton.setVisible(pg.isNextVisible());
		this.cancelButton.setVisible(pg.isCancelVisible());
		this.okButton.setEnabled(pg.isOkEnabled());
		this.backButton.setEnabled(pg.isBackEnabled());
		this.nextButton.setEnabled(pg.isNextEnabled());
		this.cancelButton.setEnabled(pg.isCancelEnabled());
		// Both flags are cleared so that, at mode 0, exactly one button ends up default.
		this.okButton.setDefaultButton(false);
		this.nextButton.setDefaultButton(false);
		// OK becomes default when it is enabled, or when Next is disabled or hidden; for example
		// OK disabled with Next enabled and visible makes Next the default. With a nonzero mode
		// Next is flagged as well.
		if (this.okButton.isEnabled() || !this.nextButton.isEnabled()
				|| !this.nextButton.isVisible()) {
			this.okButton.setDefaultButton(true);
			if (WizardFlags.mode == 0) {
				return;
			}
		}
		this.nextButton.setDefaultButton(true);
	}

	/**
	 * Passing true hides the wizard name in the step bar and pads the step name label by 9 px at
	 * the top; false shows the name and removes the padding. With a nonzero mode a true call falls
	 * through to the false path.
	 */
	protected void setHeaderVisible(boolean b) {
		if (b) {
			this.wizardPane.setWizardNameVisible(false);
			((JComponent) (this.wizardPane.getStepNameLabel()))
					.setBorder(new EmptyBorder(9, 0, 0, 0));
			if (WizardFlags.mode == 0) {
				return;
			}
		}
		this.wizardPane.setWizardNameVisible(true);
		((JComponent) (this.wizardPane.getStepNameLabel())).setBorder(null);
	}

	protected void initComponents(String iLC, String theme) {
		int mode = WizardFlags.mode;
		// Past steps use the done icon and the current step the current icon, both in the info
		// colour; only the on-track style passes 1 as its last argument.
		this.behindIcon = new PageStyle(WidgetIcons.getDoneIcon(),
				WidgetIcons.getDoneIcon(), WidgetIcons.getDoneIcon(),
				ThemeManager.getCurrentTheme().getControlInfo(), 0);
		this.aheadIcon = new PageStyle(
				this.messages.getIcon(WizardPanel.STRINGS[21]),
				this.messages.getIcon(WizardPanel.STRINGS[25]),
				this.messages.getIcon(WizardPanel.STRINGS[24]), ThemeManager
						.getCurrentTheme().getControlInfo(), 0);
		// Inactive steps use bundle icons and the theme's disabled colour.
		this.inactiveIcon = new PageStyle(
				this.messages.getIcon(WizardPanel.STRINGS[27]),
				this.messages.getIcon(WizardPanel.STRINGS[23]),
				this.messages.getIcon(WizardPanel.STRINGS[22]), ThemeManager
						.getCurrentTheme().getControlDisabled(), 0);
		this.onTrackIcon = new PageStyle(WidgetIcons.getCurrentIcon(),
				WidgetIcons.getCurrentIcon(), WidgetIcons.getCurrentIcon(),
				ThemeManager.getCurrentTheme().getControlInfo(), 1);

		this.buttonBar = new BasePanel();
		this.buttonBar.setPanelType(WidgetConstants.BUTTON_BAR);
		this.buttonBar.setVisibleUpperEdge(true);
		this.buttonBar.setLayout(new ButtonBarLayout());
		this.okButton = this.createButton(WizardPanel.STRINGS[20]);
		this.okButton.setDefaultButton(true);
		// 2 is SwingConstants.LEFT, so the OK text sits to the left of its icon.
		this.okButton.setHorizontalTextPosition(2);
		this.backButton = this.createButton(WizardPanel.STRINGS[17]);
		this.cancelButton = this.createButton(WizardPanel.STRINGS[30]);
		this.nextButton = this.createButton(WizardPanel.STRINGS[19]);
		this.buttonBar.add(this.backButton, ButtonBarLayout.BACK);
		this.buttonBar.add(this.okButton, ButtonBarLayout.OK);
		this.buttonBar.add(this.nextButton, ButtonBarLayout.NEXT);
		this.buttonBar.add(this.cancelButton, ButtonBarLayout.CANCEL);
		this.add(this.buttonBar, WizardPanel.STRINGS[18]);
		this.wizardPane = new WizardStepBar(iLC, theme, null);
		this.add(this.wizardPane, WizardPanel.STRINGS[29]);
		// All children are added before localize runs, so the localizer reaches the whole panel
		// tree.
		this.pageHolder = this.createPageHolder();
		this.add((Component) this.pageHolder, WizardPanel.STRINGS[28]);
		this.initHelpAndKeys();
		this.addComponentListener(new ResizeListener(this));
		Localizer l = LocalizerFactory.getLocalizer(WizardPanel.STRINGS[26]);
		l.setResourceBundle(this.messages);
		l.localize(new ComponentLocalizable(this));
		this.repaint();
		// Each panel built while tracking is enabled raises the static mode by one, switching
		// every later mode check in this class, in all panels, to the nonzero path.
		if (BaseController.trackingEnabled) {
			mode++;
			WizardFlags.mode = mode;
		}
	}

	/**
	 * Override hook for the page region; initComponents casts the result to Component, so an
	 * implementation must also be a Component.
	 */
	protected PageHolder createPageHolder() {
		return new PageHolderPanel();
	}

	protected String getTitle() {
		return this.messages.getString(WizardPanel.STRINGS[0]);
	}

	/**
	 * The help action carries the panel title; the hide action goes into the action map under its
	 * own STRINGS[16] value and fires on Escape key press (code 27, not on release) whenever focus
	 * is anywhere inside this panel (condition 1, WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).
	 */
	private void initHelpAndKeys() {
		Action contextHelp = new HelpAction(this);
		contextHelp.putValue(WizardPanel.STRINGS[15], this.getTitle());
		PoseidonRuntime.getInstance().getService(PHelp.class)
				.addContextSensitiveHelpAction(this, contextHelp);
		Action hide = new CancelAction(this, WizardPanel.STRINGS[14]);
		this.getActionMap().put(hide.getValue(WizardPanel.STRINGS[16]), hide);
		this.registerKeyboardAction(hide, KeyStroke.getKeyStroke(27, 0, false),
				1);
	}

	/**
	 * Every wizard button reports to this panel's actionPerformed, which tells them apart by
	 * identity.
	 */
	private DefaultButton createButton(String name) {
		DefaultButton retVal = new DefaultButton();
		retVal.setName(name);
		retVal.addActionListener(this);
		return retVal;
	}

	/**
	 * Scrolls to prev's step; when the page did not change, the icons are left as they are,
	 * otherwise prev gets the on-track style and next the style iconFor computes.
	 */
	protected void transition(WizardPage prev, WizardPage next) {
		this.wizardPane.showStep(prev);
		if (prev == next) {
			return;
		}
		this.wizardPane.updateStepIcon(prev, this.onTrackIcon, true);
		PageStyle style = this.iconFor(next);
		this.wizardPane.updateStepIcon(next, style, true);
	}

	/**
	 * Pixel width of the page label in the step name label's font, used for the step bar sizing in
	 * addListener.
	 */
	private int measureLabel(WizardPage page) {
		return this.getFontMetrics(
				this.wizardPane.getStepNameLabel().getFont()).stringWidth(
				page.getLabel());
	}

	/**
	 * Page region with a multi-line header above the page component; the header is created in the
	 * field initializer, so it exists before the constructor adds it.
	 */
	protected static class PageHolderPanel extends JPanel implements PageHolder {
		private final JTextComponent header = this.createHeader();
		private static final String[] STRINGS = { decode(""), decode(""),
				decode("") };

		// Reverses the repeating five-value XOR applied to the stored strings.
		private static String decode(String s) {
			char[] chars = s.toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int mask;
				switch (i % 5) {
				case 0:
					mask = 21;
					break;
				case 1:
					mask = 86;
					break;
				case 2:
					mask = 123;
					break;
				case 3:
					mask = 56;
					break;
				default:
					mask = 44;
					break;
				}
				chars[i] = (char) (chars[i] ^ mask);
			}
			return new String(chars).intern();
		}

		public PageHolderPanel() {
			super(new BorderLayout());
			this.add(this.header, WizardPanel.PageHolderPanel.STRINGS[2]);
			this.setBorder(BorderFactory.createEmptyBorder());
		}

		@Override
		public void setHeader(String h) {
			// A null or empty header is cleared and hidden at mode 0; with a nonzero mode the
			// visible branch then runs too.
			if (h == null || "".equals(h)) {
				this.header.setText("");
				this.header.setVisible(false);
				if (WizardFlags.mode == 0) {
					return;
				}
			}
			this.header.setText(h);
			// Caret position 0 keeps the header's first line in view when the new text is longer
			// than its two rows.
			this.header.setCaretPosition(0);
			this.header.setVisible(true);
		}

		@Override
		public void setPage(Component p) {
			Component component = p;
			// The header width is fixed to the page's preferred width while its current height is
			// kept, so a 380x40 header over a page 400 px wide is pinned at 400x40.
			Dimension dim = this.header.getSize();
			dim.width = (int) component.getPreferredSize().getWidth();
			this.header.setMaximumSize(dim);
			this.header.setPreferredSize(dim);
			this.header.setMinimumSize(dim);
			// removeAll also drops the header, which is added back only when it has text.
			this.removeAll();
			if (this.header.getText() != null
					&& !"".equals(this.header.getText())) {
				this.add(this.header, WizardPanel.PageHolderPanel.STRINGS[1]);
			}
			this.add(component, WizardPanel.PageHolderPanel.STRINGS[0]);
		}

		/**
		 * Two rows with word wrap and 18 px top and left padding; opaque so its background is
		 * painted.
		 */
		protected JTextComponent createHeader() {
			MultiLineLabel header = new MultiLineLabel();
			header.setBorder(BorderFactory.createEmptyBorder(18, 18, 0, 0));
			header.setRows(2);
			header.setWrapStyleWord(true);
			header.setOpaque(true);
			return header;
		}
	}

	/**
	 * Contract WizardPanel uses for the page region: setHeader is called before setPage in
	 * changePage, and PageHolderPanel.setPage reads the header text to decide whether to show it.
	 */
	protected static interface PageHolder {
		public void setPage(Component page);

		public void setHeader(String header);
	}

	/**
	 * Reserves 2 px at the bottom and paints a shadow line with a highlight line under it; for
	 * height 30 the lines sit at y + 28 and y + 29.
	 */
	protected static class SeparatorBorder extends AbstractBorder {
		@Override
		public Insets getBorderInsets(Component c) {
			return this.getBorderInsets(c, new Insets(0, 0, 0, 0));
		}

		@Override
		public Insets getBorderInsets(Component c, Insets i) {
			return new Insets(0, 0, 2, 0);
		}

		@Override
		public void paintBorder(Component c, Graphics g, int x, int y, int w,
				int h) {
			g.setColor(Palette.shadow);
			g.drawLine(x, y + h - 2, x + w - 1, y + h - 2);
			g.setColor(Palette.highlight);
			g.drawLine(x, y + h - 1, x + w - 1, y + h - 1);
		}
	}

}

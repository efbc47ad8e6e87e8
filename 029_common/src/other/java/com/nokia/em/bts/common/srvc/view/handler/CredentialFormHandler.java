/*
 * Connects a form of one text field, three password fields, a tip label and an action button to a
 * field handler, a view-state handler and a state listener, then drives those three from server
 * events. The constructor stores the name, translator, validator and state listener. It then binds
 * the widgets and builds both handlers, and only after that attaches the focus, change and button
 * listeners, which are given those handlers. activate and deactivate switch focusability for every
 * widget, and reset clears the field selection before resetting view and state.
 */
package com.nokia.em.bts.common.srvc.view.handler;

import com.nokia.em.bts.common.srvc.controller.ValidatorProvider;
import com.nokia.em.bts.common.srvc.model.ServerEvent;
import com.nokia.em.bts.common.srvc.view.handler.objects.ButtonSet;
import com.nokia.em.bts.common.srvc.view.handler.objects.CredentialFieldSet;
import com.nokia.em.bts.common.srvc.view.listener.ActionBinder;
import com.nokia.em.bts.common.srvc.view.listener.FocusBinder;
import com.nokia.em.bts.common.srvc.view.listener.FocusResetListener;
import com.nokia.em.bts.common.srvc.view.listener.ValueChangeListener;
import com.nokia.em.bts.common.srvc.view.ro.FieldResult;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.widgets.infotip.InfoTipWidget;
import com.nokia.widgets.text.PPasswordField;
import com.nokia.widgets.text.PTextField;

import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JTextField;

public class CredentialFormHandler implements ProgressHandler<ServerEvent> {
	protected String name;

	private PTextField textField;

	private PPasswordField passwordField;

	private PPasswordField secondPasswordField;

	private PPasswordField thirdPasswordField;

	private JButton actionButton;

	private InfoTipWidget tipLabel;

	private StateListener<ServerEvent> stateController;

	private ItemNode viewHandler;

	private FieldHandler<JTextField, FieldResult> fieldHandler;

	private Translator messages;

	protected ValidatorProvider controller;

	/**
	 * Three translation keys, computed once when the class loads: updateTip uses index 0 for the
	 * base tip, 1 for the several-errors text and 2 for the single-error text.
	 */
	private static final String[] STRINGS = { decode(""), decode(""), decode("") };

	/**
	 * Decodes an XOR-masked string.
	 */
	private static String decode(String encoded) {
		// Each character gets one of five mask values picked by its position modulo 5, so
		// positions 0, 5 and 10 share a mask; the result is interned.
		char[] chars = encoded.toCharArray();
		int index = 0;
		do {
			int mask;
			switch (index % 5) {
			case 0:
				mask = 91;
				break;
			case 1:
				mask = 122;
				break;
			case 2:
				mask = 38;
				break;
			case 3:
				mask = 57;
				break;
			default:
				mask = 113;
				break;
			}
			chars[index] = (char) (chars[index] ^ mask);
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	/**
	 * Widgets come from fields and buttons; the actionButton argument goes only to the view-state
	 * handler, while listeners and focus toggling use the button taken from buttons.
	 */
	public CredentialFormHandler(String name, JButton actionButton, CredentialFieldSet fields,
			ButtonSet buttons, ValidatorProvider controller,
			StateSource stateController) {
		this.name = name;

		this.messages = TranslatorFactory.getInstance().getTranslator(
				getClass());

		this.controller = controller;
		this.stateController = stateController;

		// bindViews and initHandlers must run before init, because the listeners attached there
		// read the widget fields and both handlers.
		bindViews(fields, buttons);
		initHandlers(actionButton, fields, buttons);
		init();
	}

	@Override
	public void onModelChanged(ServerEvent serverEvent) {
		// With mode 0, a type 52 event only completes the view and finishes the state listener;
		// with a non-zero mode it also runs every later case's steps down to the refresh. Event
		// types not listed do nothing.
		int mode = HandlerFlags.mode;

		// a non-zero mode lets each case fall through to the next one
		switch (serverEvent.getType()) {
		case 52:
			viewHandler.complete();
			stateController.finish();
			if (mode == 0) {
				break;
			}
		case 6:
			checkFocus();
			viewHandler.activate();
			ensureEditable();
			stateController.reset();
			if (mode == 0) {
				break;
			}
		case 34:
			viewHandler.reset();
			stateController.suspend();

			// The selection is cleared first, so focus goes to whatever getSelectedField reports
			// once nothing is chosen.
			fieldHandler.select(null);
			fieldHandler.focus(fieldHandler.getSelectedField());
			if (mode == 0) {
				break;
			}
		case 16:
			// The error count comes from the validator provider, not from the event.
			updateTip(controller.getErrorCount());
			if (mode == 0) {
				break;
			}
		case 28:
		case 68:
		case 75:
		case 76:
		case 138:
			// The last case ends with break under any mode, so fall-through always stops here.
			viewHandler.refresh();
			stateController.update(serverEvent);
			break;
		}
	}

	/**
	 * With more than one error, the several-errors text is formatted with the count as its first
	 * argument, e.g. 3 errors formats it with 3. Exactly one error appends the single-error text.
	 * Zero or a negative count leaves only the base tip.
	 */
	private void updateTip(int errorCount) {
		StringBuilder newTip = new StringBuilder(this.messages
				.translate(STRINGS[0]));

		if (errorCount > 1) {
			String errorMsg = this.messages
					.translate(STRINGS[1]);
			newTip.append(MessageFormat.format(errorMsg, errorCount));
			tipLabel.setTipText(newTip.toString());
			return;
		}

		if (errorCount == 1) {
			newTip.append(this.messages
					.translate(STRINGS[2]));
		}

		tipLabel.setTipText(newTip.toString());
	}

	@Override
	public void setEditable(boolean editable) {
	}

	@Override
	public boolean hasInput() {
		// True when any of the four fields holds at least one character; the password arrays are
		// copied into Strings only to test for emptiness.
		String firstField = textField.getText();
		String secondField = new String(secondPasswordField.getPassword());
		String thirdField = new String(passwordField.getPassword());
		String fourthField = new String(thirdPasswordField.getPassword());
		return !firstField.isEmpty() || !secondField.isEmpty()
				|| !thirdField.isEmpty() || !fourthField.isEmpty();
	}

	@Override
	public void activate() {
		fieldHandler.start();
		viewHandler.activate();

		if (fieldHandler.hasFocusField()) {
			JTextField fieldToFocus = fieldHandler.getSelectedField();
			// requestFocusInWindow fails on a non-focusable component and deactivate turns
			// focusability off, so the chosen field is made focusable first; enableFocus then
			// restores the other widgets.
			fieldToFocus.setFocusable(true);
			fieldToFocus.requestFocusInWindow();
		}

		enableFocus();

	}

	@Override
	public void deactivate() {
		// Focusability is removed before the field handler stops, the reverse of the order in
		// activate.
		disableFocus();
		fieldHandler.stop();
	}

	@Override
	public void reset() {
		fieldHandler.stop();
		fieldHandler.select(null);
		viewHandler.reset();
		stateController.reset();
	}

	@Override
	public String getName() {
		return name;
	}

	private void bindViews(CredentialFieldSet fields, ButtonSet buttons) {
		this.textField = fields.getTextField();
		this.passwordField = fields.getPasswordField();
		this.secondPasswordField = fields.getSecondPasswordField();
		this.thirdPasswordField = fields.getThirdPasswordField();
		this.tipLabel = fields.getTipLabel();

		this.actionButton = buttons.getActionButton();
	}

	private void initHandlers(JButton actionButton, CredentialFieldSet fields,
			ButtonSet buttons) {
		this.fieldHandler = attachActionListeners(fields);
		this.viewHandler = createStateHandler(actionButton, fields,
				buttons);
	}

	/**
	 * Overrides run inside the superclass constructor, after name, controller and the widget
	 * fields are set but before listeners are attached; subclass fields are not yet initialized
	 * then.
	 */
	protected FieldHandler<JTextField, FieldResult> attachActionListeners(
			CredentialFieldSet fields) {
		return new TextFieldBinding(controller, name, fields);
	}

	protected BuildFlags createStateHandler(JButton actionButton,
			CredentialFieldSet fields, ButtonSet buttons) {
		return new BuildFlags(actionButton, fields, buttons);
	}

	private void init() {
		attachFocusListeners();
		attachChangeListeners();
		attachButtonListeners(controller);
	}

	private void attachChangeListeners() {
		// One change listener, bound to this handler, is shared by all four fields; the focus
		// listener below is shared the same way.
		ValueChangeListener changeListener = new ValueChangeListener(this);

		textField.addChangeListener(changeListener);
		secondPasswordField.addChangeListener((changeListener));
		passwordField.addChangeListener(changeListener);
		thirdPasswordField.addChangeListener(changeListener);
	}

	private void attachFocusListeners() {
		FocusBinder focusListener = new FocusBinder(viewHandler, fieldHandler);

		textField.addFocusListener(focusListener);
		passwordField.addFocusListener(focusListener);
		secondPasswordField.addFocusListener(focusListener);
		thirdPasswordField.addFocusListener(focusListener);
	}

	private void attachButtonListeners(final ValidatorProvider controller) {
		actionButton.addActionListener(new ActionBinder(viewHandler,
				fieldHandler, controller));

		actionButton.addFocusListener(new FocusResetListener());
	}

	private void checkFocus() {
		// Field handling stops only when no field holds focus; reached from event type 6 and,
		// under a non-zero mode, from type 52.
		if (!fieldHandler.isFocused()) {
			fieldHandler.stop();
		}
	}

	private void ensureEditable() {
		// Only the third password field is checked; when it is disabled, the field handler is
		// asked to make it editable.
		if (!thirdPasswordField.isEnabled()) {
			fieldHandler.makeEditable(thirdPasswordField);
		}
	}

	private void enableFocus() {
		textField.setFocusable(true);
		passwordField.setFocusable(true);
		secondPasswordField.setFocusable(true);
		thirdPasswordField.setFocusable(true);
		actionButton.setFocusable(true);
	}

	private void disableFocus() {
		textField.setFocusable(false);
		passwordField.setFocusable(false);
		secondPasswordField.setFocusable(false);
		thirdPasswordField.setFocusable(false);
		actionButton.setFocusable(false);
	}
}

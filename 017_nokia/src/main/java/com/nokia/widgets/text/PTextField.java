package com.nokia.widgets.text;

import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.icons.CommonIcons;
import com.nokia.widgets.util.ClientPropertyUtil;
import com.nokia.widgets.util.ColorProvider;
import com.nokia.widgets.util.ComponentUtils;
import com.nokia.widgets.util.ImageUtils;
import com.nokia.widgets.util.WidgetResources;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTextField;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 * Replacement component for the default JTextComponent that structures the
 * default properties and allows very specific validation
 * 
 */
public class PTextField extends JTextField implements PropertyChangeListener, PTextComponent {

    private static final ImageIcon FOCUSED_CLEAR_ICON = CommonIcons.getCancelIcon();
    /**
     * The idle clear icon is the cancel icon tinted with the theme color. If
     * TextField.clearButtonColor is not set, the field foreground color is used.
     */
    private static final ImageIcon CLEAR_ICON         = new ImageIcon(ImageUtils.createSolidColorImage(FOCUSED_CLEAR_ICON.getImage(),
                                                              ColorProvider.getColor(
                                                              "TextField.clearButtonColor",
                                                              "TextField.foreground")));
    /**
     * The hover variant is derived from the tinted icon, not from the focused one.
     */
    private static final ImageIcon HOVERED_CLEAR_ICON = new ImageIcon(ImageUtils.createRolloverImage(CLEAR_ICON.getImage()));

    protected DocumentListener    myHandler             = new UpdateHandler();
	private boolean myClearable;
	protected CursorHandler myCursorHandler;
    private TextComponentValidationHandler myValidationHandler;
    private PValidationListener myValidatorListener;
    private PFlasher myFlasher;

    public PTextField() {
        this(null, null, 0);
    }

    public PTextField(int columns) {
        this(null, null, columns);
    }

    public PTextField(String text) {
        this(null, text, 0);
    }

    public PTextField(String text, int columns) {
        this(null, text, columns);
    }

    public PTextField(Document doc, String text, int columns) {
        super(doc, text, columns);
        init();
    }

    /**
     * Method for enabling/disabling searchfield type.
     * The clear button and the search label are always enabled by this call.
     */
    public void setSearchField(boolean searchField) {
        putClientProperty("OrangeTouch.searchField", searchField);
        // Turning search mode on or off always makes the field clearable and sets the search
        // label. Passing false does not undo either of these.
        setClearable(true);
        setLabel(WidgetResources.getString("Search_Text"));
    }
    
    /**
     * Sets that filter icon should be used in search field
     */
    public void useFilterIconInSearchField(){
            putClientProperty("OrangeTouch.useFilterIconInSearchField", true);
    }

    /**
     * @see setSearchField
     * @return true if searchfield is enabled, otherwise false
     */
    public boolean isSearchField() {
        return ClientPropertyUtil.booleanValue(this, "OrangeTouch.searchField");
    }

	/**
	 * Shows or hides the clear icon that empties the field when clicked.
	 */
	public void setClearable(boolean clearable) {
		// Returning early on an unchanged value prevents a second CursorHandler from being
		// attached. It also prevents removing a null handler.
		if (clearable == isClearable()) {
			return;
		}

		if (clearable) {
			// Registration with the ToolTipManager makes getToolTipText get called, so the
			// clear-button tooltip can appear. It is not unregistered when clearable is turned
			// off.
			ToolTipManager.sharedInstance().registerComponent(this);
			myCursorHandler = new CursorHandler();
			addMouseListener(myCursorHandler);

			addMouseMotionListener(myCursorHandler);
		} else {
			removeMouseListener(myCursorHandler);
			removeMouseMotionListener(myCursorHandler);
			myCursorHandler = null;

			// Clearing the hover flag stops a stale hovered icon from being chosen if the field
			// becomes clearable again.
			putClientProperty("OrangeTouch.clearIconHovered", null);
		}

		myClearable = clearable;

		revalidate();
		repaint();
	}

	/**
	 * @see #setClearable(boolean)
	 * @return The value of the clearable property
	 */
	public boolean isClearable() {
		return myClearable;
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		// The icon is drawn only while there is text to clear. Its position is always measured
		// using CLEAR_ICON, even when a variant is painted.
		if (isClearable() && getText().length() > 0) {
			paintIcon(g, getClearIcon(), getClearIconPosition(CLEAR_ICON));
		}
	}

	@Override
	public String getToolTipText(MouseEvent event) {
		// The tooltip only appears in the same states where a click would clear the field.
		if (isOnClearIcon(event.getPoint())) {
			return WidgetResources.getString("ClearButton_TooltipText");
		}
		return super.getToolTipText(event);
	}

    /**
     * Sets a value as the label. A label can be a String or an Icon.
     */
    public void setLabel(Object label) {
        putClientProperty("OrangeTouch.label", label);
    }

    /**
     * Replaces the prompt (embedded hint) displayed when there is no text in
     * the component.
     * 
     * @param prompt
     *            the prompt to display
     */
    public void setPrompt(Object prompt) {
        putClientProperty("OrangeTouch.prompt", prompt);
    }

    /**
     * Set a visual progress indication
     */
    public void setProgressOngoing(boolean progressOngoing) {
        putClientProperty("OrangeTouch.progressOngoing", progressOngoing);
    }

    /**
     * Set the mandatory entry state of the widget.
     * 
     * @param mandatory
     *            true if this widget shall require user input
     * @see #isMandatoryEntry
     */
    public void setMandatoryEntry(boolean mandatory) {
        putClientProperty("mandatoryEntry", mandatory);
    }


    /**
     * Test whether the field requires user input.
     * 
     * @return true if a user input is to be provided
     * @see #setMandatoryEntry
     */
    public boolean isMandatoryEntry() {
        return Boolean.TRUE.equals(getClientProperty("mandatoryEntry"));
    }

    /**
     * Test whether the field has text input
     * 
     * @return true if no text has ben entered to this field
     */
    public boolean isRequiredButMissing() {
        return Boolean.TRUE.equals(getClientProperty("requiredButMissing"));
    }

    /**
     * When text component is set to read only, it cannot be modified by user
     * but will look like it can.
     */
    public void setReadOnly(boolean readOnly) {
        putClientProperty("OrangeTouch.readOnly", readOnly);
    }

    /**
     * Tests whether the field is read only
     * 
     * @return true if field is read only
     * @see #setReadOnly(boolean)
     */
    public boolean isReadOnly() {
        return ClientPropertyUtil.booleanValue(this, "OrangeTouch.readOnly");
    }

    /**
     * <p>
     * This marks the unmodified value that is used when checking the modified
     * state of the component. The comparison can be replaced using a custom
     * {@link Comparator} with {@link #setValueComparator(Comparator)}.
     * </p>
     * <p>
     * For example:<br/>
     * <code>
     * setUnmodifiedValue(getText()); <br/>
     * ...<br/>
     * if(isModified()){<br/>
     * ...<br/>
     * </code></p>
     * 
     * @param unmodifiedValue
     *            the unmodified value
     */
    public void setUnmodifiedValue(Object unmodifiedValue) {
        putClientProperty("BlueTouch.unmodifiedValue", unmodifiedValue);
    }

    public Object getUnmodifiedValue() {
        return getClientProperty("BlueTouch.unmodifiedValue");
    }

    /**
     * Tells whether value differs from unmodifiedValue. You can set
     * unmodifiedValue property to mark unmodified state.
     * 
     * @return true if value differs from unmodifiedValue, false otherwise
     */
    public boolean isModified() {
        return Boolean.TRUE.equals(getClientProperty("BlueTouch.isModified"));
    }

    /**
     * Sets the value comparator to use when comparing values.
     * 
     * @see {@link ClientProperties.VALUE_COMPARATOR}
     * @param comparator
     *            Value comparator to be set. If the value of this parameter is
     *            null then the client property is removed.
     * 
     */
    public void setValueComparator(Comparator<?> comparator) {
        putClientProperty(ClientProperties.VALUE_COMPARATOR, comparator);
    }

    /**
     * This property defines whether to use valid value check icon after
     * altering text field content.
     * 
     */
    public void setDisplayValidValue(boolean displayValid) {
        putClientProperty("OrangeTouch.displayValidValue", displayValid);
        fireValidation();
    }

    /**
     * Sets whether to use error icon to indicate invalid entry
     * 
     */
    public void setDisplayErrorIcon(boolean displayErrorIcon) {
        putClientProperty("OrangeTouch.displayErrorIcon", displayErrorIcon);
    }

    @Override
    public void addValidationListener(PValidationListener listener) {
        listenerList.add(PValidationListener.class, listener);
        fireValidation();
    }

    /**
     * Checks the content with the validator (instead of any validator set before); a refusal
     * marks the field invalid with the validator's message.
     */
    public void setValidator(final Validator validator) {
        if (myValidatorListener != null) {
            listenerList.remove(PValidationListener.class, myValidatorListener);
        }
        myValidatorListener = validator == null ? null : new PValidationListener() {
            public void validate(PValidationEvent e) throws PValidationException {
                try {
                    validator.validate(e);
                } catch (ValidationException ex) {
                    throw new PValidationException(ex.getMessage());
                }
            }
        };
        if (myValidatorListener != null) {
            listenerList.add(PValidationListener.class, myValidatorListener);
        }
        fireValidation();
    }

    @Override
    public void removeValidationListener(PValidationListener listener) {
        listenerList.remove(PValidationListener.class, listener);
        fireValidation();
    }

    /**
     * Test whether field currently has invalid input 
     * @return true if text entered on the field is invalid
     */
    public boolean isInvalidEntry() {
        return Boolean.TRUE.equals(getClientProperty("invalidEntry"));
    }
    
    public boolean isInvalidOrMissing(){
        return isInvalidEntry() || isRequiredButMissing();
    }

    /**
     * <p>
     * Use this method to make component bigger or smaller than in default. <br/>
     * For example to use a bigger field use:
     * <p>
     * <code>setSizeVariant("large")</code>
     * <p>
     * <b>Warning: Make sure that you use "large", "regular" or "small" strings
     * only</b>
     * 
     */
    public void setSizeVariant(String sizeVariant) {
        putClientProperty("JComponent.sizeVariant", sizeVariant);
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        String propertyName = evt.getPropertyName();
        if ("document".equals(propertyName)) {
            Document newDocument = (Document) evt.getNewValue();
            Document oldDocument = (Document) evt.getOldValue();
            // Moving myHandler from the old document to the new one, then revalidating, reflects
            // the swapped-in text right away. A null document would throw.
            oldDocument.removeDocumentListener(myHandler);
            newDocument.addDocumentListener(myHandler);
            fireValidation();
        } else if ("mandatoryEntry".equals(propertyName)) {
            Object newValue = evt.getNewValue();
            // Mandatory plus an empty document gives true; any other combination gives false.
            putClientProperty("requiredButMissing", (Boolean.TRUE.equals(newValue) && isMissing()) ? true : false);
        }
    }

    /**
     * Sets the validateOnFocusLost property and associated buttons that are
     * disabled if validation fails.
     * 
     * @param validate
     *            Enables validation on focus lost event if true
     * @param buttons
     *            An array of Components that should be disabled on validation
     *            errors
     * @see #setValidateOnFocusLost(boolean)
     */
    public void setValidateOnFocusLost(boolean validate, AbstractButton[] buttons) {
        putClientProperty("TextField.validateOnFocusLost", validate);
        // Arrays.asList fails on a null array. It wraps the caller's array, so later changes to
        // the array show through.
        putClientProperty("TextField.associatedButtons", Arrays.asList(buttons));
    }

    /**
     * When set to true, validateOnFocusLost enables input validation when
     * the component loses focus.
     */
    public void setValidateOnFocusLost(boolean validate) {
        putClientProperty("TextField.validateOnFocusLost", validate);
    }

    /**
     * Tests whether the component has validateOnFocusLost property enabled.
     * 
     * @return tru if validateOnFocusLost property of the component is set to
     *         enabled.
     */
    public boolean isValidateOnFocusLost() {
        return Boolean.TRUE.equals(getClientProperty("TextField.validateOnFocusLost"));
    }

    /**
     * Sets the usage of flash feature
     */
    public void setFlashUsage(boolean usage) {
        putClientProperty("useflash", usage);
    }

    /**
     * Checks if flashing is enabled for this component
     * @see setFlashUsage
     */
    public boolean isFlashUsed() {
        return Boolean.TRUE.equals(getClientProperty("useflash"));
    }

    /**
     * Does the flashing of this component if its flash usage is enabled.
     * @see #isFlashUsed()
     */
    public void flashField() {
        if (isFlashUsed()) {
            myFlasher.flash();
        }
    }

    /**
     * Adds a specialised document listener to the widget.
     */
    public void addDocumentListener(DocumentListener documentListener) {
        // Removing and re-adding myHandler keeps it after the caller's listener in registration
        // order.
        getDocument().removeDocumentListener(myHandler);
        getDocument().addDocumentListener(documentListener);
        getDocument().addDocumentListener(myHandler);
    }

    /**
     * Removes a specialised document listener form the widget.
     */
    public void removeDocumentListener(DocumentListener documentListener) {
        getDocument().removeDocumentListener(documentListener);
    }

    /**
     * The validation handler must exist before the document listener can fire. Text fields default
     * to validating on focus loss and flashing on errors, unlike the area.
     */
    protected void init() {
        myValidationHandler = new TextComponentValidationHandler(this);

        getDocument().addDocumentListener(myHandler);
        putClientProperty("OrangeTouch.handler", myHandler);
        addPropertyChangeListener("document", this);
        addPropertyChangeListener("mandatoryEntry", this);
        setValidateOnFocusLost(true);
        myFlasher = new PFlasher(this);
        setFlashUsage(true);
    }

    public boolean isMissing() {
        return getDocument().getLength() == 0;
    }

    public void fireValidation() {
        myValidationHandler.validate();
    }

    protected boolean isOnClearIcon(Point position) {
        // A click on the clear area has no effect when the field is disabled, not editable,
        // read-only or empty.
        if (!isClearable()
                || !isEnabled() || !isEditable() || isReadOnly() || getText().length() == 0) {
            return false;
        }
        
        // Only the horizontal position is checked, so anywhere from 4 px left of the icon to the
        // right edge counts at any height.
        return position.x > getClearIconPosition(CLEAR_ICON).x - 4;
    }

    protected void paintIcon(Graphics g, Icon icon, Point position) {
        icon.paintIcon(this, g, position.x, position.y);
    }

	/**
	 * Computes where the clear icon is painted, at the right edge of the field
	 * and vertically centered.
	 * 
	 * @return the top left corner of the clear icon
	 */
	private Point getClearIconPosition(Icon clearIcon) {
		Dimension size = getSize();
		int yOffset = 0;

        boolean small = ComponentUtils.isSmall(this);
        // Small fields use a 6 px inset from the right edge; other fields use 12 px. Search fields
        // always use 9 px.
        int xOffset =  small ? 6 : 12;

        if (isSearchField()) {
            xOffset = 9;
        } else if (ClientPropertyUtil.booleanValue(this, "OrangeTouch.openRightEdge")) {
            // With an open right edge the inset shrinks by 3 px, for example 12 becomes 9, and the
            // icon moves 1 px down.
            xOffset -= 3;
            yOffset = 1;
        }

        // For a 200x30 field, a 16x16 icon and a 12 px inset, the icon is placed at x=172 and y=7.
        int xLocation = (int) size.getWidth() - clearIcon.getIconWidth() - xOffset;
        int yLocation = (int) size.getHeight() / 2 - clearIcon.getIconHeight() / 2 + yOffset;

		return new Point(xLocation, yLocation);
	}

	/**
	 * Picks the clear icon for the current enabled, hovered and focus state.
	 * 
	 * @return the icon to paint
	 */
	private Icon getClearIcon() {
		// The disabled state takes precedence over hover and focus.
		if (!isEnabled() || !isEditable() || isReadOnly()) {
			return UIManager.getLookAndFeel().getDisabledIcon(this, CLEAR_ICON);

        } else if (ClientPropertyUtil.booleanValue(this, "OrangeTouch.clearIconHovered")) {
            return HOVERED_CLEAR_ICON;
        } else if (isFocusOwner()) {
            return FOCUSED_CLEAR_ICON;
		}
		return CLEAR_ICON;
	}

    private class UpdateHandler implements ErrorReportingDocumentListener {
        public void changedUpdate(DocumentEvent evt) {
            fireValidation();
        }

        public void insertUpdate(DocumentEvent evt) {
            changedUpdate(evt);
        }

        public void removeUpdate(DocumentEvent evt) {
            changedUpdate(evt);
        }

        public void notifyUpdateError() {
            // flashField checks this flag too, so the check here repeats it.
            if (isFlashUsed()) {
                flashField();
            }
        }
    }

	protected class CursorHandler extends MouseAdapter implements MouseMotionListener {
		@Override
		public void mouseReleased(MouseEvent e) {
			if (isOnClearIcon(e.getPoint())) {
				// Setting the text to empty fires a document removal, which triggers revalidation.
				// Afterwards the empty text makes the hit test fail, so the icon disappears.
				setText("");
			}
		}

		@Override
		public void mouseExited(MouseEvent e) {
			// Leaving the field clears the hover flag, so the hovered icon does not stay painted.
			putClientProperty("OrangeTouch.clearIconHovered", false);
			repaint();
		}

        @Override
        public void mouseEntered(MouseEvent e) {
            // Entering the field runs the same hit test as a move, so the hover state is correct
            // right away.
            mouseMoved(e);
        }

		@Override
		public void mouseMoved(MouseEvent e) {
			if (isOnClearIcon(e.getPoint())) {
				// The hover flag and the cursor are both set on every move, so getClearIcon and
				// the pointer always agree.
				setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
				putClientProperty("OrangeTouch.clearIconHovered", true);
				repaint();
			} else {
				setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
				putClientProperty("OrangeTouch.clearIconHovered", false);
				repaint();
			}
		}
    }
}

package com.nokia.em.arieltrs.gui.eqview;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Icon;
import javax.swing.JToggleButton;

/**
 * 
 * Is responsible for presenting the unit user interface
 * 
 */
public class UnitButton extends JToggleButton implements AlarmHighlightable, Highlightable {
	/**
	 * The values must match UnitButtonUI.getLayout: 1 selects a horizontal layout, and any other
	 * value falls back to vertical.
	 */
	protected static final int ORIENTATION_VERTICAL = 0;
	protected static final int ORIENTATION_HORIZONTAL = 1;
	
	protected static final int DEFAULT_GAP_BETWEEN_IFACES = 3;

	private Insets myInsets = new Insets(UnitButtonUI.INSET_TOP,
			UnitButtonUI.INSET_LEFT, UnitButtonUI.INSET_BOTTOM,
			UnitButtonUI.INSET_RIGHT);

	// To keep original values.
	// This is required because, the insets are changing
	// depending on whether the state of button is changed or not
	private Insets myOriginalInsets = new Insets(UnitButtonUI.INSET_TOP,
			UnitButtonUI.INSET_LEFT, UnitButtonUI.INSET_BOTTOM,
			UnitButtonUI.INSET_RIGHT);

	private int myPosition;

	private int myAlarmHighlightType = 0;
	
	private boolean myIsHighlighted;

	private int myOrientation;

	private int myInterfaceGap = DEFAULT_GAP_BETWEEN_IFACES;

	private UnitButtonUI myUnitUI;

	private Dimension myFixedSize = new Dimension();

	private Icon myLedIcon;

	private int myNumSlotsTaken;

	public UnitButton() {
		this(ORIENTATION_VERTICAL);
	}

	public UnitButton(int orientation) {
		// The delegate has to be stored before setOrientation runs, because setOrientation
		// re-applies whatever delegate is in myUnitUI.
		setUnitUI(UnitButtonUI.createUI(this));
		this.setOrientation(orientation);
		// installUI casts the model to MissingToggleButtonModel only in paint, so the model can be
		// replaced after installation. It does reset the insets and size through setInsets and
		// setFixedSize.
		getUI().installUI(this);

		this.addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(final ItemEvent e) {
				// When the selection changes, the effective insets move by one pixel, so children
				// shift together with the pressed look.
				updateInsets();

			}
		});

		// setMissing, isMissing and the UI delegate cast the model to MissingToggleButtonModel, so
		// any later setModel must keep that type or they throw ClassCastException.
		this.setModel(new MissingToggleButtonModel());
	}

	/**
	 * Resets the button to its initial state.
	 */
	public void reset() {
		removeAll();

		// A reset unit occupies one slot.
		myNumSlotsTaken = 1;

		myPosition = 0;

		setText(null);
		setIcon(null);
		myAlarmHighlightType = 0;

		myIsHighlighted = false;

		myOrientation = ORIENTATION_VERTICAL;
		myInterfaceGap = DEFAULT_GAP_BETWEEN_IFACES;

		setMissing(false);

		setEnabled(true);

		// have to set the main ui again so that the layout
		// would be installed properly
		setUnitUI(UnitButtonUI.createUI(this));

		// have to reinstall defaults because
		// the colors and insets have changed
		getUI().installUI(this);

	}

	public void setOrientation(int orientation) {
		myOrientation = orientation;
		// Re-setting the delegate makes installUI run again, and installUI rebuilds the layout
		// from the new orientation and gap.
		setUnitUI(myUnitUI);
	}

	public int getOrientation() {
		return myOrientation;
	}

	public void setInterfaceGap(int gap) {
		myInterfaceGap = gap;
		// Same reinstall as in setOrientation, so the new gap reaches the layout.
		setUnitUI(myUnitUI);
	}

	public int getInterfaceGap() {
		return myInterfaceGap;
	}

	public void setPosition(int position) {
		myPosition = position;
	}

	public int getPosition() {
		return myPosition;
	}

	public void setNumSlotsTaken(int numSlots) {
		myNumSlotsTaken = numSlots;
	}

	public int getNumSlotsTaken() {
		return myNumSlotsTaken;
	}

	public void setMissing(boolean isMissing) {
		MissingToggleButtonModel model = (MissingToggleButtonModel) getModel();
		model.setMissing(isMissing);
	}

	public boolean isMissing() {
		MissingToggleButtonModel model = (MissingToggleButtonModel) getModel();
		return model.isMissing();
	}

	public void setFixedSize(int width, int height) {
		myFixedSize.width = width;
		myFixedSize.height = height;
		setMinimumSize(myFixedSize);
		setMaximumSize(myFixedSize);
		setPreferredSize(myFixedSize);
		setSize(myFixedSize);
	}

	public Dimension getFixedSize() {
		return new Dimension(myFixedSize.width, myFixedSize.height);
	}

	public Dimension getFixedSize(Dimension size) {
		size.width = myFixedSize.width;
		size.height = myFixedSize.height;
		return size;
	}

	public void setLedIcon(Icon icon) {
		myLedIcon = icon;
	}

	public Icon getLedIcon() {
		return myLedIcon;
	}

	/**
	 * Sets the UI delegate of this unit.
	 * 
	 */
	public void setUnitUI(UnitButtonUI ui) {
		myUnitUI = ui;
		setUI(myUnitUI);

	}

	/**
	 * Sets the original insets and updates the effective ones.
	 */
	public void setInsets(int top, int left, int bottom, int right) {
		// The requested values are kept separately, because myInsets is derived from them and
		// shifts while the button is selected.
		myOriginalInsets.top = top;
		myOriginalInsets.left = left;
		myOriginalInsets.bottom = bottom;
		myOriginalInsets.right = right;
		updateInsets();
	}

	/**
	 * implementation of AlarmHighlightable interface
	 */
	@Override
	public boolean isAlarmHighlighted() {

		// Zero means no alarm. Values 1 to 4 pick an icon in UnitButtonUI, and any other nonzero
		// value draws only the red frame.
		return myAlarmHighlightType != 0;
	}

	@Override
	public int getAlarmHighlight() {

		return myAlarmHighlightType;
	}

	@Override
	public void setAlarmHighlight(final int alarmType) {

		myAlarmHighlightType = alarmType;
		repaint();
	}
	
	@Override
	public boolean isHighlighted() {
		return myIsHighlighted;
	}
	
	@Override
	public void setHighlighted(final boolean highlight) {
		myIsHighlighted = highlight;
	}

	/**
	 * Returns the name of the look and feel class that renders this component.
	 * 
	 * @return the UI class ID
	 */
	@Override
	public String getUIClassID() {
		return "UnitButtonUI";
	}

	@Override
	public void updateUI() {
		setUI(myUnitUI);
	}

	/**
	 * @see javax.swing.JComponent#getInsets()
	 */
	@Override
	public Insets getInsets() {
		// Returns the live mutable instance, so callers must not modify it.
		return myInsets;
	}

	protected void updateInsets() {

		// While the button is selected, the content area shifts one pixel down and right with
		// unchanged size. For example, insets 51, 7, 26, 7 become 52, 8, 25, 6.
		if (isSelected()) {
			myInsets.top = myOriginalInsets.top + 1;
			myInsets.bottom = myOriginalInsets.bottom - 1;
			myInsets.left = myOriginalInsets.left + 1;
			myInsets.right = myOriginalInsets.right - 1;
		} else {
			myInsets.top = myOriginalInsets.top;
			myInsets.bottom = myOriginalInsets.bottom;
			myInsets.left = myOriginalInsets.left;
			myInsets.right = myOriginalInsets.right;
		}
		// Lays out the children again at once, so they follow the shifted insets.
		this.doLayout();
	}

}

package com.jalsalor.widgets.viewselection;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * A panel that shows a selection component (built by the subclass) under a title on the left,
 * and the view of the current selection under a view title on the right.
 */
public abstract class ViewSelectionBase extends JPanel
{
	/** The currently selected item, kept by the subclass. */
	protected Object myCurrentSelection;

	private final JLabel myTitleLabel = new JLabel();
	private final JLabel myViewTitleLabel = new JLabel();
	private final JPanel myViewPanel = new JPanel(new BorderLayout());

	public ViewSelectionBase()
	{
		// Both titles empty; setTitle and setViewTitle can fill them later.
		this("", "");
	}

	public ViewSelectionBase(String title, String viewTitle)
	{
		// 12 pixels between the selection and the view columns; each title is 6 pixels above its
		// content.
		super(new BorderLayout(12, 0));
		JPanel selectionPanel = new JPanel(new BorderLayout(0, 6));
		myTitleLabel.setText(title);
		selectionPanel.add(myTitleLabel, BorderLayout.NORTH);
		// Called from this constructor, before the subclass's own fields are set, so
		// createSelectionList must not rely on them.
		selectionPanel.add(new JScrollPane(createSelectionList()), BorderLayout.CENTER);

		JPanel viewArea = new JPanel(new BorderLayout(0, 6));
		myViewTitleLabel.setText(viewTitle);
		viewArea.add(myViewTitleLabel, BorderLayout.NORTH);
		viewArea.add(myViewPanel, BorderLayout.CENTER);

		setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
		add(selectionPanel, BorderLayout.WEST);
		add(viewArea, BorderLayout.CENTER);
	}

	/** Creates the component the user selects from; called once by the constructor. */
	protected abstract JComponent createSelectionList();

	public void setTitle(String title)
	{
		myTitleLabel.setText(title);
	}

	public void setViewTitle(String viewTitle)
	{
		myViewTitleLabel.setText(viewTitle);
	}

	/** Shows the component in the view area, replacing the previous one; null empties it. */
	public void setViewComponent(JComponent component)
	{
		// Cleared first, so at most one view is shown. A panel that is already on screen needs
		// revalidate and repaint after its children change.
		myViewPanel.removeAll();
		if (component != null)
		{
			myViewPanel.add(component, BorderLayout.CENTER);
		}
		myViewPanel.revalidate();
		myViewPanel.repaint();
	}

	public Object getCurrentSelection()
	{
		return myCurrentSelection;
	}
}

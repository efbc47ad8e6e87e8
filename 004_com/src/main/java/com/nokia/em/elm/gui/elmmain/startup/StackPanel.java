/*
 * Builds a vertical accordion in which each added component sits hidden below a clickable
 * underlined title. Clicking a title opens or shuts its component on a background thread, resizing
 * it in 50 steps of 5 ms, each applied on the event thread. Opening one component also starts
 * shrinking every other visible one. Title text is the key back to the component.
 */
package com.nokia.em.elm.gui.elmmain.startup;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.nokia.em.elm.gui.widgets.PUnderlineLabel;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.PPanel;

import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
*
*Draws tool panel for stack
*
*/

public class StackPanel extends PPanel implements MouseListener
{
	private static final long serialVersionUID = 1028734587624924553L;
	private PanelBuilder builder;
	private CellConstraints cc;
	/**
	 * Next free form row; each addPanel call takes two rows, title then component.
	 */
	private int row = 1;
	/**
	 * Keyed by title text, so a second panel with the same title replaces the first here, and both
	 * titles then toggle the newer one.
	 */
	private Map<String, JComponent> childPanels = new HashMap<String, JComponent>();
	private Map<JComponent, Dimension> fullSizes = new HashMap<JComponent, Dimension>();
	
	public StackPanel()
	{
		 FormLayout ll = new FormLayout("pref", "pref");
		 builder = new PanelBuilder(ll, this);
	     cc = new CellConstraints();
	     setBackground(I18n.getI18n().getBaseBundle().getColor("NokiaBgFgAWhite"));
	}
	
	
	public void addPanel(String labelString, JComponent component)
	{
		childPanels.put(labelString, component);
		PUnderlineLabel titleLabel = new PUnderlineLabel(labelString);
		titleLabel.setLabelType(ClientProperties.LABEL_TITLE);
		titleLabel.addMouseListener(this);

        builder.appendRow("pref");
        builder.add(titleLabel, cc.xy(1,row++));

        builder.appendRow("pref");
        builder.add(component, cc.xy(1, row++));
        component.setVisible(false);
	}

	public void mouseClicked(MouseEvent e) 
	{
		PLabel label = (PLabel)e.getSource();
		final JComponent child = childPanels.get(label.getText());

		// Uses the stored full size, not the current preferred size, which the animations
		// overwrite at each step.
		final Dimension d = fullSize(child);
		
		if (child.isVisible())
		{
			Thread t = new Thread(new Runnable() 
			{ 
				public void run() 
				{
					try 
					{
						for (int i = 0; i < 50; i++) 
						{
							// Shrinks height in 50 steps of height/50; e.g. height 120 steps by 2
							// down to 22, then the panel is hidden and its size restored. The loop
							// runs off the event thread and applies each step on it.
							applyStep(child, new Dimension(d.width, d.height - (d.height/50 * i)), null);
							Thread.sleep(5);
						}
						// After shrinking, the component is hidden and its full size restored, so
						// the next opening can grow towards it.
						applyStep(child, d, Boolean.FALSE);
					} catch (Throwable ex) {}
				}
			}, "PANELMINIMIZER2");
			t.start();
		}
		else
		{
			Thread t = new Thread(new Runnable() 
			{
				public void run() 
				{
					try 
					{
						for (int i = 0; i < 50; i++) 
						{
							// Both dimensions grow as size/(50-i): for a height of 100 the steps
							// give 2, 2, 2 ... 33, 50, 100, so most growth comes at the end;
							// visibility is switched on only at the first step.
							applyStep(child, new Dimension(d.width/(50-i), d.height/(50-i)), i == 0 ? Boolean.TRUE : null);
							Thread.sleep(5);
						}
						applyStep(child, d, null);
					} catch (Throwable ex) {}
				}
			}, "PANELENLARGER");
			t.start();
			// Runs at once, so the others shrink while this one grows.
			closeOthers(child);
		}
		
		
	}


	/**
	 * Stores the preferred size the first time a component is asked for; later calls return that
	 * stored value even if the content changes.
	 */
	private Dimension fullSize(JComponent child)
	{
		Dimension d = fullSizes.get(child);
		if (d == null)
		{
			d = child.getPreferredSize();
			fullSizes.put(child, d);
		}
		return d;
	}

	/**
	 * invokeAndWait blocks the worker until the step is applied on the event thread, which keeps
	 * steps in order; a null visible flag leaves visibility untouched.
	 */
	private static void applyStep(final JComponent child, final Dimension size, final Boolean visible) throws Exception
	{
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				child.setPreferredSize(size);
				if (visible != null)
				{
					child.setVisible(visible.booleanValue());
				}
				child.revalidate();
				child.repaint();
			}
		});
	}

	private void closeOthers(JComponent aBlock) 
	{
		for (final JComponent child : this.childPanels.values()) 
		{
			if (!child.equals(aBlock) && child.isVisible()) 
			{
				final Dimension d = fullSize(child);
				Thread t = new Thread(new Runnable() 
				{

					public void run() 
					{
						try 
						{
							for (int i = 0; i < 50; i++) 
							{
								applyStep(child, new Dimension(d.width, d.height - (d.height / 50 * i)), null);
								Thread.sleep(5);
							}
							applyStep(child, d, Boolean.FALSE);
						} catch (Throwable ex) {}
					}
				}, "PANELMINIMIZER");
				t.start();
			}
		}
	}

	public void mouseEntered(MouseEvent e) 
	{
		PUnderlineLabel label = (PUnderlineLabel)e.getSource();
		label.setDrawUnderline(true);
		label.repaint();
	}

	public void mouseExited(MouseEvent e) 
	{
		PUnderlineLabel label = (PUnderlineLabel)e.getSource();
		label.setDrawUnderline(false);
		label.repaint();
	}

	public void mousePressed(MouseEvent e) 
	{
		
	}

	public void mouseReleased(MouseEvent e) 
	{
	}
}

/*
 * Paints a frame around an enabled, editable JSpinner, clipped so that only the part to the right
 * of the editor shows.
 */
package com.nokia.laf.borders;

import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.util.ComponentChecks;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;

import javax.swing.JComponent;
import javax.swing.JSpinner;

/**
 * Border for JSpinners
 */
public class SpinnerBorder extends BaseBorder
{

	public SpinnerBorder()
	{
		super(new Insets(1, 0, 1, 1));
	}

	@Override
	public void paintBorder(Component component, Graphics graphics, int x, int y, int width, int height)
	{
		JSpinner root = (JSpinner) component;
		// Disabled or read-only spinners get no border painted at all.
		if (!root.isEnabled() || ComponentChecks.isReadOnly(root))
		{
			return;
		}
		Graphics2D g = (Graphics2D) graphics;
		JComponent editor = root.getEditor();
		// For example, an editor at x 1 with width 60 gives 61. The clip then runs from 61 to the
		// spinner's width, intersected with the existing clip, which is restored afterwards.
		int editorEnd = editor.getX() + editor.getWidth();
		Shape clip = graphics.getClip();
		graphics.clipRect(editorEnd, 0, root.getWidth(), root.getHeight());
		GraphicsUtil.paintFrame(g, root, x, y, width, height, 10);
		graphics.setClip(clip);
	}
}

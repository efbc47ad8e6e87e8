/*
 * Swing view for the report page. refreshUI rebuilds the content panel from the controller's
 * settings model, with a tree of the settings and a button that saves the report as text. Saving
 * puts a report header with the site name in front, asks for a file and adds the text-file suffix.
 * It confirms before overwriting, writes the text and shows any IOException in a dialog. Item
 * nodes in the tree share one renderer, which also serves as their editor.
 */
package com.nokia.em.elm.gui.commissioning;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.nokia.em.elm.ElmUtils;
import com.nokia.em.elm.gui.ReportHeaderUtils;
import com.nokia.em.elm.gui.commissioning.treeview.CommissioningTreeView;
import com.nokia.em.elm.gui.commissioning.treeview.ItemsTreeNode;
import com.nokia.em.elm.gui.commissioning.treeview.MyRenderer;
import com.nokia.em.elm.gui.commissioning.treeview.SettingsModel;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTreeViewController;
import com.nokia.em.poseidon.util.file.PFileFilter;
import com.nokia.widgets.PPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.MessageFormat;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class ReportPageView extends CommissioningPageView
{
	/**
	 * Written by the Replace button's listener while the modal dialog is open, and read after the
	 * dialog closes.
	 */
	private int saveDialogResponse;
	
	ReportPageView(CommissioningPageController pageController) 
	{
		super(pageController, "View the contents of the Commissioning report and save the report to a file. Click Finish to complete the commissioning procedure.");
	}

	@Override
	protected PPanel createContentPanel()
	{
		return new PPanel();
	}
	
	void refreshUI()
	{
		// The controller calls this on every activation, so the old components are cleared first;
		// otherwise a second tree and button would stack up.
		contentPanel.removeAll();
		// The tree spans columns 2 to 4 (150px + 10px + 400px) in row 2, which is at least 200px
		// tall. The save button sits in column 2, row 4.
		FormLayout formLayout = new FormLayout(
				"25px, 150px, 10px, 400px, pref",
				"10px, top:max(200px;pref), 15px, pref, 15px");
		PanelBuilder builder = new PanelBuilder(formLayout, contentPanel);

		CellConstraints cc = new CellConstraints();
		
		// Captured by the save action, so a saved file reflects the model present when the panel
		// was last built.
		final SettingsModel model = ((ReportPageControl)getPageController()).getSettingsModel();

		
		AbstractAction saveTo = new AbstractAction("Save to File...")
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// The report text is the header, a system line separator, then the settings tree
				// as text.
				String content = ReportHeaderUtils.getHeader(
						"Commissioning report", 
						getPageController().getMainControl().getModelRoot().getSiteName());
				content += ElmUtils.getSystemLineSeparator() + model.getAsText();
				
				final JFileChooser fileChooser = new JFileChooser();
				fileChooser.setFileFilter(new PFileFilter(I18n.getI18n().getBaseBundle().getString("FileHandler.FilenameTxt_Text"),
						I18n.getI18n().getBaseBundle().getString("FileHandler.FilenameTxtLong_Text")));
				if(fileChooser.showSaveDialog(ReportPageView.this)==JFileChooser.APPROVE_OPTION)
				{
					// The suffix is added before the exists check, so the overwrite prompt sees
					// the real target name.
					final File f = ElmUtils.addSuffixToFile(fileChooser.getSelectedFile(),
							I18n.getI18n().getBaseBundle().getString("FileHandler.FilenameTxt_Text"));
					
					if(f.exists())
					{
						// Only Replace, which returns 0 (OK_OPTION), goes on to write; Cancel or
						// closing the dialog leaves the old file untouched.
						if(0 != showReplaceFileMessage("PSnapshotViewUtils_FileExists_Headline", f.getName())) return;
					}
					try
					{
						BufferedWriter bw = new BufferedWriter(new FileWriter(f));
						bw.write(content);
						bw.close();
					}
					catch (IOException e1)
					{
						Logger.getLogger(getClass()).error("IOException", e1);
						// The failure is logged, then shown with the target path and the
						// exception's message.
						JOptionPane.showMessageDialog(ReportPageView.this,
								"The report could not be saved to " + f.getPath() + ElmUtils.getSystemLineSeparator() + e1.getLocalizedMessage(),
								"Save to File", JOptionPane.ERROR_MESSAGE);
					}
				}
			}
		};
		builder.add(new JButton(saveTo),cc.xy(2, 4));
		
		
		MyRenderer renderer = new MyRenderer();
		PAbstractNode[] nodes = model.getMainLevelNodes();
		for(PAbstractNode node : nodes)
		{
			setCustomRenderers(node, renderer);
		}

		PTreeViewController treeViewController = new PTreeViewController(
				model, "SITENAME");
		CommissioningTreeView treeView = new CommissioningTreeView(getPageController().getMainControl().getPoseidon(), treeViewController, "SITENAME2");
		
		treeView.setPrintVisible(false);
		treeView.setSaveVisible(false);
		
		treeViewController.setView(treeView);
		
		
		builder.add(treeView,cc.xywh(2, 2, 3, 1));

		this.contentPanel.revalidate();
	}
	
	/**
	 * Item nodes get the renderer and are not descended further; all other nodes are walked
	 * recursively.
	 */
	private void setCustomRenderers(PAbstractNode node, MyRenderer renderer)
	{
		if(node instanceof ItemsTreeNode)
		{
			node.setRenderer(renderer);
			node.setEditor(renderer);
		}
		else
		{
			for(PAbstractNode child : node.getChildren())
			{
				setCustomRenderers(child, renderer);
			}
		}
	}
	
	/**
	 * Returns OK_OPTION (0) only when Replace is pressed; any other way of closing leaves
	 * CANCEL_OPTION (2).
	 */
	private int showReplaceFileMessage(String title, String filename)
	{
		String dialogHeadline = I18n.getI18n().getBaseBundle().getString(title);
		
		// This default covers both the Cancel option and the window being closed.
		this.saveDialogResponse = JOptionPane.CANCEL_OPTION;
		
		Object[] messageArguments = {filename};
		String[] message = {I18n.getI18n().getBaseBundle().getString("PSnapshotViewUtils_FileExists_Headline"), 
			MessageFormat.format(I18n.getI18n().getBaseBundle().getString("PSnapshotViewUtils_FileExists_Message"),
			messageArguments)};
		
		JButton replaceOption = new JButton(I18n.getI18n().getBaseBundle().getString("PSnapshotViewUtils_Replace_Action"));
		replaceOption.setMnemonic(
				I18n.getI18n().getBaseBundle().getMnemonic("PSnapshotViewUtils_Replace_Action_Mnemonic"));
		
		replaceOption.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// A component given as an option is shown as it is and does not close the pane by
				// itself. So the listener disposes the dialog window and records the choice.
				SwingUtilities.windowForComponent(((JButton) e.getSource())).dispose();
				saveDialogResponse = JOptionPane.OK_OPTION;
			}
		});
	
		Object[] options = new Object[] {replaceOption, I18n.getI18n().getBaseBundle().getString("PSnapshotViewUtils_Cancel_Action")};
		// The return value of showOptionDialog is ignored; the answer is read from
		// saveDialogResponse.
		JOptionPane.showOptionDialog(this, message, dialogHeadline, JOptionPane.DEFAULT_OPTION,
				JOptionPane.QUESTION_MESSAGE, null, options , options[0]);
		return this.saveDialogResponse;
	}
}

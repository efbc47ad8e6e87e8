package com.nokia.em.poseidon.services.alarmsview;

import java.io.File;

import com.nokia.em.poseidon.gui.savechooser.FileChooserFilter;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserBuilder;
import com.nokia.em.poseidon.gui.savechooser.SaveFileChooser;
import com.nokia.em.poseidon.util.file.FileUtils2;

/**
 * This filter checks the file name entered when saving the alarms table and rejects it
 * if it had to be corrected.
 */
class ExportFileFilter extends FileChooserFilter
{
	final AlarmsView owner;
	private final SaveFileChooser saveView;
	private final SaveChooserBuilder saveModel;
	private static final String[] keys = { 
		"".intern(), 
		"".intern(), 
		"".intern(), 
		"".intern(), 
		"".intern() };

	ExportFileFilter(AlarmsView owner, SaveFileChooser saveView, SaveChooserBuilder saveModel)
	{
		this.owner = owner;
		this.saveView = saveView;
		this.saveModel = saveModel;
	}
	
	@Override
	public boolean accept(File f)
	{	
		if (owner.saving)
		{
			owner.saving = false;
			
			String fileName = owner.getDefaultFileName();
			String fileNameFixed = FileUtils2.fixFileName(fileName);
			
			String selectedPath = saveView.getCurrentDirectory() + System.getProperty(keys[2]);
			
			File insetedFile = new File(selectedPath + fileNameFixed);
			
			// If a file with this name already exists another, unused file is chosen
			if (insetedFile.exists())
			{
				insetedFile = saveView.getUniqueFile(insetedFile);
			}

			saveModel.setFileName(fileNameFixed);

			saveView.setSelectedFile(insetedFile);
			
			if (!fileNameFixed.equals(fileName))
			{
				messages.put(keys[4], resources.getString(keys[0]));
				messages.put(keys[3], resources.getString(keys[1]));
				return false;
			} 
			return super.accept(f);
		}
		
		return super.accept(f);
	}
}

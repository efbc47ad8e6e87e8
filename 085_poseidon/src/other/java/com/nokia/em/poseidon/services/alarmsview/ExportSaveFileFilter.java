package com.nokia.em.poseidon.services.alarmsview;

import java.io.File;

import com.nokia.em.poseidon.gui.savechooser.SaveFileFilter;
import com.nokia.em.poseidon.gui.savechooser.SaveFileChooser2;
import com.nokia.em.poseidon.gui.savechooser.SaveModel;
import com.nokia.em.poseidon.util.file.FileUtils;

/** Customises save file chooser for exports. */
class ExportSaveFileFilter extends SaveFileFilter {

  /** Top level Alarms view instance. */
  final AlarmsView view;
  
  /** View of the save dialogue. */
  private final SaveFileChooser2 saveView;
  
  /** Model of the save dialogue. */
  private final SaveModel saveModel;
  
  /** Creates an instance, configuring with the file chooser view and model.
   * @param saveView Save file chooser UI. 
   * @param saveModel Save file chooser model. */
  ExportSaveFileFilter(AlarmsView alarmsView, SaveFileChooser2 saveView,
      SaveModel saveModel) {
    view=alarmsView;
    this.saveView = saveView;
    this.saveModel = saveModel;
  }

  /** On an export, selects the export file in the current directory and rejects the export
   * name if the file name cleanup changed it. */
  @Override
  public boolean validateFile(File f) {
    boolean result = false;
    if (view.exporting) {
      view.exporting = false;
      String n = view.createExportName();
      String exportName = FileUtils.cleanFileName(n);
      String directory = saveView.getCurrentDirectory() 
          + System.getProperty(keys[0]);
      File e = new File(directory + exportName);
      File selected;
      if (!e.exists()) {
        selected = e;
      }
      else {
        selected = saveView.getUniqueFile(e);
      }
      saveModel.setFileName(exportName);
      saveView.setSelectedFile(selected);
      if (!exportName.equals(n)) {
        messages.put(keys[1], 
            log.getString(keys[2]));
        messages.put(keys[3],
            log.getString(keys[4]));
      }
      else result = super.validateFile(f);
    }
    else result = super.validateFile(f);
    return result;
  }
  


  private static final String[] keys;
  static {
    String [] buf = new String[5];
    buf[0]=decode("");
    buf[1]=decode("");
    buf[2]=decode("");
    buf[3]=decode("");
    buf[4]=decode("");
    keys=buf;
  }    

  /** Decodes a string constant stored in XOR-encoded form. */
  private static String decode(String data) {
    int[] key = {
        56,65,21,44,65
    };
    char[] buf = data.toCharArray();
    int from = 0;
    do {
      buf[from] ^= (char) key[from % key.length];
      from++;
    } while (from < buf.length);
    return new String(buf).intern();
  }

}

/*
 * Writes the visualization of one file to an image file in an output directory and keeps that
 * file's row in a progress table in step with the save lifecycle. onStart passes the event to the
 * dispatcher's enqueue on the Swing event thread, with writeImage as the callback. writeImage
 * turns the event data into an image, writes it with ImageIO and marks the row OK or
 * FILE_NOT_FOUND. onSaving, onStopped and onError set the same row's status directly. Rows are
 * found by the resolved output path in column 0, and the status is kept in column 1.
 */
package com.nokia.em.bts.common.rf.view.files.save;

import com.nokia.em.bts.common.rf.service.event.VisualizationEvent;
import com.nokia.em.bts.common.rf.view.files.listener.SaveEventListener;
import com.nokia.em.bts.common.rf.view.files.listenerimpl.SaveDispatcher;
import com.nokia.em.bts.common.rf.view.files.visualize.VisualizedFile;
import com.nokia.em.bts.common.rf.view.visualize.utils.ImageUtils;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

public final class ImageSaveListener implements SaveEventListener {
   private final Path        outputDir;
   private TableModel        tableModel;
   private VisualizedFile    item;
   private SaveDispatcher dispatcher;
   /**
    * Three strings decoded once at class load: the suffix appended to output file names, the
    * ImageIO format name and the log message for write failures.
    */
   private static final String[] texts = new String[3];

   static {
      String[] encoded = {"", "", ""};

      for (int i = 0; i < encoded.length; i++) {
         char[] chars = encoded[i].toCharArray();
         int length = chars.length;
         int index = 0;

         // each character is XOR-ed with a key that repeats every five characters
         do {
            int key;
            switch (index % 5) {
               case 0:
                  key = 106;
                  break;
               case 1:
                  key = 127;
                  break;
               case 2:
                  key = 23;
                  break;
               case 3:
                  key = 53;
                  break;
               default:
                  key = 82;
            }

            // The key depends only on the character's position, so applying the same XOR again
            // restores the input.
            chars[index] = (char) (chars[index] ^ key);
            index++;
         } while (index < length);

         texts[i] = new String(chars).intern();
      }
   }

   public ImageSaveListener(VisualizedFile item, Path outputDir, TableModel tableModel, SaveDispatcher dispatcher) {
      this.outputDir = outputDir;
      this.item = item;
      this.tableModel = tableModel;
      this.dispatcher = dispatcher;
   }

   /**
    * Keeps the source file name up to the index returned by lastIndexOf and appends texts[0]. A
    * source with no file name component, such as a root path, yields just the suffix.
    */
   private static Path resolveImagePath(Path directory, Path source) {
      Path fileName = source.getFileName();
      String name = fileName != null ? fileName.toString() : "";
      int lastIndexOf = name.lastIndexOf("");
      return directory.resolve(name.substring(0, lastIndexOf) + texts[0]);
   }

   /**
    * Row status becomes OK only if ImageIO.write returns without an IOException. The image is
    * flushed only on that success path.
    */
   public void writeImage(VisualizationEvent event) {
      BufferedImage image = ImageUtils.toImage(event.getData());
      Path path = resolveImagePath(this.outputDir, this.item.getPath());

      try {
         ImageIO.write(image, texts[1], path.toFile());
         image.flush();
      } catch (IOException e) {
         Logger.getLogger(this.getClass()).error(texts[2], e);
         this.setStatus(path, SaveStatus.FILE_NOT_FOUND);
         // Returning here keeps the OK status below from overwriting FILE_NOT_FOUND.
         return;
      }

      this.setStatus(path, SaveStatus.OK);
   }

   // updates the status of the first row for this path that has not been stopped
   private void setStatus(Path path, SaveStatus status) {
      boolean debug = SaveProgressDialog.debugFlag;
      int row = 0;

      while (row < this.tableModel.getRowCount()) {
         // A STOPPED row is never overwritten. If no row matches, the table is left unchanged.
         if (this.tableModel.getValueAt(row, 0).equals(path) && !SaveStatus.STOPPED.equals(this.tableModel.getValueAt(row, 1))) {
            this.tableModel.setValueAt(status, row, 1);
            return;
         }

         ++row;
         if (debug) {
            break;
         }
      }
   }

   /**
    * Each lifecycle callback rebuilds the output path exactly as writeImage does, so all of them
    * update the same row.
    */
   @Override
   public void onError(VisualizationEvent event) {
      this.setStatus(resolveImagePath(this.outputDir, this.item.getPath()), SaveStatus.FILE_NOT_FOUND);
   }

   @Override
   public void onStart(VisualizationEvent event) {
      // Enqueueing always happens on the event dispatch thread. Off that thread it is deferred
      // with invokeLater, so onStart may return before the event is queued.
      if(!SwingUtilities.isEventDispatchThread()) {
         SwingUtilities.invokeLater(() -> {
            this.dispatchWrite(event);
         });
      } else {
         this.dispatchWrite(event);
      }

   }

   private void dispatchWrite(VisualizationEvent event) {
      this.dispatcher.enqueue(this.item, event, this::writeImage);
   }

   @Override
   public void onSaving(VisualizationEvent event) {
      this.setStatus(resolveImagePath(this.outputDir, this.item.getPath()), SaveStatus.SAVING);
   }

   @Override
   public void onStopped(VisualizationEvent event) {
      this.setStatus(resolveImagePath(this.outputDir, this.item.getPath()), SaveStatus.STOPPED);
   }

}

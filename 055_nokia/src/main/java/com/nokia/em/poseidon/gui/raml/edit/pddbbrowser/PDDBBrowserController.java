/*
 * Controller for a browser of managed-object and parameter metadata, which moves between entries
 * when the user clicks hyperlinks whose description is a dotted name. A back stack, a forward
 * stack and the current name form the history: hyperlinkUpdate records the previous name and opens
 * the clicked one, while backAction and forwardAction shift names between the stacks and reopen
 * them. openPDDBLink resolves a name against the metadata file and hands the managed object or
 * parameter to the view. init supplies the metadata file that link resolution and the existence
 * checks read, and it creates the save chooser controller on its first call.
 */
package com.nokia.em.poseidon.gui.raml.edit.pddbbrowser;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaDataFile;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLRelatedParameter;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserController;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserFactory;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserModel;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.em.poseidon.util.file.PFileFilter;
import com.nokia.widgets.infotip.InfoTip;

import java.awt.Container;
import java.awt.Window;
import java.util.Stack;

import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import org.apache.log4j.Logger;

public class PDDBBrowserController implements HyperlinkListener {
   /**
    * Names shown before the current one, with the most recent on top.
    */
   private Stack<String>             myBack                 = new Stack<String>();
   /**
    * An empty string means nothing has been opened yet, and pushToBack then records nothing.
    */
   private String                    myCurrentDistName      = "";
   /**
    * Names left behind by backAction and replayed by forwardAction; hyperlinkUpdate does not touch
    * this stack, so its entries survive a new link click.
    */
   private Stack<String>             myForward              = new Stack<String>();
   /**
    * Looked up lazily and cached by showHelp.
    */
   private PHelp                     myHelpService;
   private Logger                    myLogger               = Logger
                                                                  .getLogger(getClass());
   private RAMLMetaDataFile          myMetaDataFile         = null;
   private SaveChooserController     mySaveChooserController;
   private SaveChooserModel          mySaveChooserModel;
   private PDDBBrowserView           myView                 = null;

   /**
    * A Window parent becomes the owner of the view, and any other container gives a view without
    * an owner; the save chooser model is set up here, but its controller is built in init.
    */
   public PDDBBrowserController(Container parent) {
      if (parent instanceof Window) {
         myView = new PDDBBrowserView(this, (Window) parent);
      } else {
         myView = new PDDBBrowserView(this);

      }

      mySaveChooserModel = new SaveChooserModel();
      mySaveChooserModel
            .setDialogTitleKey("PDDB_Parameter_BrowserSaveAsDialog_Title");
      mySaveChooserModel.setDefaultFileName("Parameter.html");
      mySaveChooserModel.setSettings(PSettings.getInstance());
      mySaveChooserModel.setSettingsKey("btsgui.pddbBrowserContentSaveKey");
      mySaveChooserModel.setFileFilter(new PFileFilter(new String[] { "html",
            "htm" }, "HTML Files"));
   }

   protected boolean isBackwardButtonEnabled() {
      return !myBack.isEmpty();
   }

   /**
    * Swaps the current name onto the forward stack and reopens the popped name, e.g. back=[A,B]
    * with current C gives back=[A], forward=[C] and current B; current is set before opening, so a
    * name that fails to resolve still becomes current.
    */
   protected void backAction() {
      if (myBack.isEmpty()) {
         return;
      }
      String back = myBack.pop();
      myForward.push(myCurrentDistName);
      myCurrentDistName = back;
      openPDDBLink(back);
   }

   /**
    * Clearing the current name as well means the next link click records nothing in the back
    * stack.
    */
   protected void clearHistory() {
      myBack.clear();
      myForward.clear();
      myCurrentDistName = "";
   }

   public void disposeView() {
      myView.setVisible(false);
      myView.dispose();
   }

   /**
    * Mirror of backAction: forward=[C] with current B and back=[A] gives back=[A,B], an empty
    * forward stack and current C.
    */
   protected void forwardAction() {
      if (myForward.isEmpty()) {
         return;
      }
      String forward = myForward.pop();
      myBack.push(myCurrentDistName);
      myCurrentDistName = forward;
      openPDDBLink(forward);
   }

   protected boolean isForwardButtonEnabled() {
      return !myForward.isEmpty();
   }

   protected SaveChooserController getSaveChooserController() {
      return mySaveChooserController;
   }

   @Override
   public void hyperlinkUpdate(HyperlinkEvent e) {
      // Only clicked (ACTIVATED) links are handled, and nothing happens until init has supplied
      // metadata.
      if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED && myMetaDataFile != null ) {
         Object source = e.getSource();
         // A link inside an InfoTip's editor pane hides that tip before navigating.
         if (source instanceof JEditorPane) {
            Container container = ((JEditorPane) source)
                  .getParent();
            if (container instanceof InfoTip) {
               ((InfoTip) container).setVisible(false);
            }
         }
         // The description carries the dotted name, such as "MO.param" or "MO.list.param".
         String distName = e.getDescription();
         // Clicking the name already shown adds no history entry.
         if (!myCurrentDistName.equals(distName)) {
            pushToBack(distName);
         }
         openPDDBLink(distName);
         // Current is updated only after pushToBack has seen the previous value.
         myCurrentDistName = distName;
      }
   }

   /**
    * Can be called again with another file; the save chooser controller is created on the first
    * call and reused afterwards.
    */
   public void init(RAMLMetaDataFile metaDataFile) {
      myMetaDataFile = metaDataFile;
      if (mySaveChooserController == null) {
         mySaveChooserController = SaveChooserFactory.createFileChooserController(
               mySaveChooserModel, myView);
      }
   }

   /**
    * One part opens the managed object, three parts mean list name and parameter name, and any
    * other count uses the second part as a plain parameter and ignores the rest, e.g. "A.B.C"
    * looks up parameter C in list B of A; a lookup failure is logged at debug level and leaves the
    * view unchanged.
    */
   private void openPDDBLink(final String distName) {
      // The dot is escaped because split takes a regular expression.
      String[] name = distName.split("\\.");
      RAMLMetaManagedObject metaMo = myMetaDataFile
            .getMetaManagedObject(name[0]);
      if (metaMo == null) {
         myLogger.debug("Managed object " + name[0]
               + " is not found and cannot be opened.");
         return;
      }

      if (name.length == 1) {
         myView.showMO(metaMo);
         return;
      }

      RAMLMetaParameter metaParam = null;
      if (name.length == 3) {
         metaParam = metaMo.getMetaParameterFromList(
               name[1], name[2]);
      } else {
         metaParam = metaMo.getMetaParameter(name[1]);
      }

      if (metaParam == null) {
         myLogger.debug("Parameter " + distName
               + " is not found and cannot be opened.");
         return;
      }

      myView.showParameter(metaParam);
   }

   /**
    * Skips when either name is empty and avoids pushing the same name twice in a row, e.g.
    * back=[A] with current A stays [A].
    */
   private void pushToBack(String distName) {
      if (distName.isEmpty() || myCurrentDistName.isEmpty()) {
         return;
      }
      if (myBack.isEmpty() || !myBack.peek().equals(myCurrentDistName)) {
         myBack.push(myCurrentDistName);
      }
   }

   /**
    * When the runtime has no help service, nothing is shown and the lookup is repeated on the next
    * call.
    */
   protected void showHelp(String helpID) {
      if (myHelpService == null) {
         myHelpService = PoseidonRuntime.getRuntime()
               .getService(PHelp.class);
      }

      if (myHelpService != null) {
         myHelpService.showHelp(helpID);
      }

   }

   protected boolean isMOExisting(String moName) {
      if (myMetaDataFile.getMetaManagedObject(moName) != null) {
         return true;
      }
      return false;
   }

   /**
    * Same lookup rule as openPDDBLink, except that the list form is chosen by a non-null,
    * non-empty list name instead of by the number of dotted parts.
    */
   protected boolean isExisting(
         final RAMLRelatedParameter relatedParam) {
      String moName = relatedParam.getClassName();
      String listName = relatedParam.getListName();
      String name = relatedParam.getParamName();
      RAMLMetaManagedObject metaMo = myMetaDataFile
            .getMetaManagedObject(moName);
      if (metaMo == null) {
         return false;
      }
      RAMLMetaParameter metaParam = null;
      if (listName != null && !listName.isEmpty()) {
         metaParam = metaMo.getMetaParameterFromList(listName, name);
      } else {
         metaParam = metaMo
               .getMetaParameter(name);
      }
      if (metaParam != null) {
         return true;
      }
      return false;
   }

   public void setSearchText(String text) {
      myView.setSearchText(text);
   }

}

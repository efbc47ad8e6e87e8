/*
 * Writes a tree of BaseTreeItem nodes to an output stream as indented text, acting both as the
 * ExportHandler and as the OutputSource that its OutputHelper reads. export runs initialize first,
 * which builds the writer, writes a byte order mark or a blank line, stores root and header, and
 * widens maxWidth by measuring the tree. Only then is the helper created, so getWriter and
 * getHeader already return the new values. writeBody then walks the tree between helper.begin and
 * helper.end, and finally flushes and closes the writer.
 */
package com.nokia.em.poseidon.gui.treeview;

import com.nokia.em.poseidon.frameworks.i18n.I18nManager;
import com.nokia.em.poseidon.frameworks.i18n.ResourceNode;
import com.nokia.em.poseidon.util.helper.OutputHelper;
import com.nokia.em.poseidon.util.helper.OutputSource;
import com.jalsalor.widgets.text.DateFormats;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.text.DateFormat;

import javax.swing.filechooser.FileFilter;

import org.apache.log4j.Logger;

public class TreeExporter implements ExportHandler, OutputSource {
	/**
	 * Indexed texts: log messages, the encoding name at 3, the extension at 5, the skipped marker
	 * label at 6 and the title key at 7.
	 */
	private static final String[] STRINGS = { "", "", "", "", "", "", "", "" };

	private BaseTreeItem root;
	private Logger log = Logger.getLogger(TreeExporter.class);

	private DateFormat nowFormatter = DateFormats.getDefault();
	private PrintWriter writer;

	private OutputHelper helper;
	
	/**
	 * A lower bound for the padding loop; initialize only raises it, so a reused instance never
	 * shrinks it.
	 */
	private int maxWidth = 100; // just a default fallback...
	private ResourceNode l18n;
	private String header;
	
	public TreeExporter() {
		l18n = I18nManager.getInstance().getResources(getClass());
	}
	
	@Override
	public void export(OutputStream stream, BaseTreeItem root, String label) {
		initialize(stream, root, label);
		helper = new OutputHelper(this);
		writeBody();
	}

	@Override
	public PrintWriter getWriter() {
		return writer;
	}

	@Override
	public String getHeader() {
		return header;
	}
	
	/**
	 * initalize writing with stream root and label
	 * @param stream OutputStream
	 * @param root parent BaseTreeItem
	 * @param header Header value
	 */
	public void initialize(OutputStream stream, BaseTreeItem root, String header) {
        log.debug(STRINGS[0] + Charset.defaultCharset());

        try {
			log.debug(STRINGS[2]);
			// An unsupported encoding name drops into the catch below, which uses the platform
			// default.
			writer = new PrintWriter(new BufferedWriter(new OutputStreamWriter(stream, STRINGS[3])));
			
			// Gives -1 for streams that are not files, so they get a newline; a newly created or
			// truncated file gives 0 and gets the mark.
			long size = getFileSize(stream);
			if (size == 0) { // byte order mark only at the start of an empty file
				writer.print('\ufeff');
			} else {
				writer.println();
			}
			
		} catch (UnsupportedEncodingException encex) {
			log.warn(STRINGS[1], encex);
			writer = new PrintWriter(stream); // fallback to the default encoding
		}
		
		this.root = root;
		this.header = header;
		// Measuring starts at -2 so that root's children measure at level 0; indent of a negative
		// level is empty.
		this.maxWidth = Math.max(maxWidth, measureWidth(this.root, -2));
	}

	/**
	 * Try to get fileesize in case of file writer
	 * @param stream outstream
	 * @return filesize or -1 
	 */
	private long getFileSize(OutputStream stream) {
		FileOutputStream fileStream = null;
		long fileSize = -1;
		
		if (stream instanceof FileOutputStream) {
			fileStream = (FileOutputStream) stream;

			try {
				fileSize = fileStream.getChannel().size();
			} catch (IOException ioex) {
				// This is unchecked and not caught in initialize, so it ends the export.
				throw new IllegalArgumentException(STRINGS[4]);//$NON-NLS-1$
			}
		}
		
		return fileSize;
	}

	/**
	 * Iterate through tree and do exact ordered output
	 */
	private void writeBody() {
		beginExport();        
        
		// Holds root's monitor for the whole walk, so code synchronizing on root waits.
		synchronized (root) {
			writeNode(root, 0, false);
        }

		writer.println();
		
		endExport();
		
		writer.flush();
		// Closing the PrintWriter also closes the caller's stream.
		writer.close();
	}
	
	@Override
	public FileFilter getFileFilter() {
		return new ExtensionFilter();
	}

	@Override
	public String getDefaultName() {
		// A null prefix makes SaveDialogs build the name from module, flavour and the current
		// time.
		return null;
	}

	@Override
	public String getExtension() {
		return STRINGS[5];
	}

	@Override
	public String getTitle() {
		return l18n.getString(STRINGS[7]);
	}
	
	@Override
	public void setDateFormat(DateFormat format) {
		this.nowFormatter = format;
	}
	
	private String indent(int level) {
    	StringBuilder builder = new StringBuilder();
    	
    	for (int i = 0; i < level; i++) {
    		builder.append(" ");
    	}
    	
		return builder.toString();
	}

    /**
     * Write node
     * @param node node
     * @param level level
     * @param forWriteParent whether the node is written as a child of its parent
     */	
	private void writeNode(BaseTreeItem node, int level, boolean forWriteParent) {
		// Type 0 is written with its children; type 1 is written the same way, but when reached
		// directly it is first preceded by its parent one level up; type 2 writes only column
		// headers; other types write nothing.
		switch (node.getType()) {
			case 0:
				break;
			case 1:
				if (!forWriteParent) { // written on its own: show its parent first
					int pLevel = level > 0 ? level - 1 : 0;
					writeLine(node.getParent(), pLevel);
				}
				break;
			case 2:
				// read only items only write their column headers
				Object[] headers = ((ReadOnlyTreeItem) node).getColumnHeaders();
				if (headers != null) {
					for (int j = 0; j < headers.length; j++) {
						writer.println(indent(level) + headers[j]);
					}
				}
				return;
			default:
				return;
		}
		
		writeLine(node, level);
				
		BaseTreeItem[] children = null;
		try {
			// A node that throws here is treated as a leaf.
			children = ((NodeInfo) node).getChildren();
		} catch (UnsupportedOperationException uoex) {
			// node has no children
		}
		
		if (children != null) {
			for (int i = 0; i < children.length; i++) {
				// A blank line separates sibling subtrees but is not put before read-only
				// children.
				if (i != 0 && !(children[i] instanceof ReadOnlyTreeItem)) {
					writer.println();
				}
				
				writeNode(children[i], level + 1, true);				
			}
		}
	}
	
	private void writeLine(BaseTreeItem node, int level) {
		// nodes carrying the marker label are not written
		if (!((NodeInfo) node).getLabel().equals(STRINGS[6])) {
			writePadding(level);
			writer.println(indent(level) + ((NodeInfo) node).getLabel());
			writePadding(level);
		}
	}

	
	/**
	 * Begin export
	 */
	private void beginExport() {
		helper.begin();	
	}
	
	/**
	 * End export
	 */
	private void endExport() {
		helper.end();
	}
	
	/**
	 * Write horizontal padding contstant
	 */
	protected void writePadding(int level) {
        // Prints one space per position below level, up to maxWidth, then a newline; level 3 with
        // maxWidth 100 gives three spaces.
        for (int i = 0; i < maxWidth; i++) {
            String paddingStr = "";

            if (i < level) {
                paddingStr = " ";
            }
            writer.print(paddingStr);
        }

        writer.println();
	}
	
	/**
	 * Measure width
	 * @param node node
	 * @param level level
	 * @return width
	 */
	private int measureWidth(BaseTreeItem node, int level) {
		int width = 0;
		
		switch (node.getType()) {
			case 0:
			case 1:
				// The marker node adds no width, but its children are still measured after the
				// switch.
				if (((NodeInfo) node).getLabel().equals(STRINGS[6])) {
					break;
				}

				// Example: root "Top" at -2 gives 3, child "ab" at 0 gives 2, grandchild "x" at 2
				// gives 3; 100 stays.
				width = Math.max(width, (indent(level) + ((NodeInfo) node).getLabel()).length());
				break;
			case 2:
				Object[] headers = ((ReadOnlyTreeItem) node).getColumnHeaders();
				if (headers != null) {
					for (int i = 0; i < headers.length; i++) {
						width = Math.max(width, (indent(level) + headers[i]).length());
					}
				}
				return width;
			default:
				return width;
		}
		
		BaseTreeItem[] children = ((NodeInfo) node).getChildren();
		
		if (children != null) {
			for (int i = 0; i < children.length; i++) {
				width = Math.max(width, measureWidth(children[i], level + 2));
			}
		}

		return width;
	}
	
	private static class ExtensionFilter extends FileFilter {
		private static final String[] FILTER_STRINGS = { "", "" };

		private String extension = FILTER_STRINGS[1];

		@Override
		public boolean accept(final File f) {
		  	// Directories are accepted so the user can browse into them.
		  	if (f.isDirectory()) {
				return true;
			}
  	
		  	return f.getName().endsWith(extension);
		}
		
		@Override
		public String getDescription() {
			return FILTER_STRINGS[0];
		}

	}

}

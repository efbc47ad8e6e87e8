/*
 * Holds the file entries of a message, built from one given entry or from the child elements of a
 * DOM node. The DOM constructor takes child elements whose name matches tagNames[2] and fills a
 * new FileEntry for each from the trimmed text of its children, matched against the other tag
 * slots. getEntries returns the field itself, not a copy.
 */
package com.nokia.em.bts.rp.master.message;

import java.util.ArrayList;
import java.util.List;

import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FileListMessage extends DefaultMessage
{
	private List<FileEntry> entries = new ArrayList<FileEntry>();

	private static final String sourceTag = "";
	private static final String nameTag = "";
	private static final String typeTag = "";
	private static final String pathTag = "";
	private static final String sizeTag = "";
	private static final String[] tagNames = new String[5];

	static
	{
		tagNames[0] = "".intern();
		tagNames[1] = "".intern();
		tagNames[2] = "".intern();
		tagNames[3] = "".intern();
		tagNames[4] = "".intern();
	}

	public FileListMessage(int id, FileEntry entry)
	{
		super(id);
		this.entries.add(entry);
	}

	public FileListMessage(int id, Node node)
	{
		super(id);
		NodeList fileNodes = node.getChildNodes();

		// The shared DefaultMessage.flowFlag steers both loops: when false, every file element and
		// every child is visited; when true, each loop stops after its first iteration.
		boolean flag = DefaultMessage.flowFlag;

		for (int i = 0; (i < fileNodes.getLength()); i++)
		{
			if (fileNodes.item(i).getNodeName().compareTo(tagNames[2]) == 0)
			{
				FileEntry newFileEntry = new FileEntry();
				NodeList childNodes = fileNodes.item(i).getChildNodes();

				for (int j = 0; (j < childNodes.getLength()); j++)
				{
					Node node2 = childNodes.item(j);

					// Only this branch checks for a missing text child; the other branches throw
					// NullPointerException on an element with no text.
					if ((node2.getNodeName().compareTo(tagNames[0]) == 0) && (node2.getFirstChild() != null))
					{
						newFileEntry.setName(node2.getFirstChild().getNodeValue().trim());
						if (!flag) { continue; }
					}
					if (node2.getNodeName().compareTo(tagNames[4]) == 0)
					{
						newFileEntry.setType(node2.getFirstChild().getNodeValue().trim());
						if (!flag) { continue; }
					}
					if (node2.getNodeName().compareTo(tagNames[1]) == 0)
					{
						newFileEntry.setPath(node2.getFirstChild().getNodeValue().trim());
						if (!flag) { continue; }
					}
					if (node2.getNodeName().compareTo(tagNames[3]) == 0)
					{
						newFileEntry.setData(node2.getFirstChild().getNodeValue().trim().toCharArray());
					}
					if (flag) { break; }
				}
				// A matched element with no recognised children still adds an entry with
				// FileEntry's default fields.
				this.entries.add(newFileEntry);
			}
			if (flag) { break; }
		}
	}
	
	public final List<FileEntry> getEntries()
	{
		return this.entries;
	}
}

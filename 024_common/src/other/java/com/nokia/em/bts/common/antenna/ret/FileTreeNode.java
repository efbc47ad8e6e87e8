/*
 * Tree node for RET file data whose text is the file name when its value is a File, otherwise the
 * value's own toString.
 */
package com.nokia.em.bts.common.antenna.ret;

import java.io.File;
import java.util.Collection;

import com.nokia.em.poseidon.gui.common.edittable.EditTableNode;

public class FileTreeNode extends EditTableNode
{
	FileTreeNode(Object data, Collection c)
	{
		super(data,c);
	}
	
	@Override
	public final String toString()
	{
		Object o = getValue();
		if ( o instanceof File ) return ((File) o).getName();
		return o.toString();
	}
}

package com.nokia.em.bts.common.commissioning.scf.raml.convertSCFD;

import com.nokia.em.poseidon.frameworks.raml.RamlNode;

import java.util.List;

/**
 * MOCConverter class. Implements the following operations as methods:
 *
 *<p>name: <b>add_cls</b></p>
 *<pre>
 *==========================================================
 *parameter count |  arguments description
 *----------------+---------------------------------------
 *       1        | full name of new class
 *==========================================================
 *</pre>
 *
 *<p>name: <b>del_cls</b></p>
 *<pre>
 *==========================================================
 *parameter count |  arguments description
 *----------------+------------------
 *       1        | full name of deleted class
 *==========================================================
 *</pre>
 *
 *<p>name: <b>move_cls</b></p>
 *<pre>
 *==========================================================
 *parameter count |  arguments description
 *----------------+---------------------------------------
 *       1        | full name of old class
 *----------------+---------------------------------------
 *       2        | full name of new class
 *==========================================================
 *</pre>
 *
 *<p>name: <b>rename_cls</b></p>
 *<pre>
 *==========================================================
 *parameter count |  arguments description
 *----------------+---------------------------------------
 *       1        | full name of old class
 *----------------+---------------------------------------
 *       2        | full name of new class
 *==========================================================
 *</pre>
 *
 *<p>name: <b>set_version</b></p>
 *<pre>
 *==========================================================
 *parameter count |  arguments description
 *----------------+---------------------------------------
 *       1        | full name of Class
 *==========================================================
 *</pre>
 *
 *<p>name: <b>set_operation</b></p>
 *<pre>
 *==========================================================
 *parameter count |  arguments description
 *----------------+---------------------------------------
 *       1        | full name of Class
 *----------------+---------------------------------------
 *       2        | operation
 *==========================================================
 *</pre>
 *
 */
public class MOCConverter extends Converter {

    public MOCConverter(RamlNode root) {
        super(root);
    }

    public void add_cls(RamlElement e) {

        String ii = null;
        boolean all;

        all = abort;

            // failed to read parameters or no parameters
            ii = e.nextParam();
            if (ii == null) {
                reportInvalid(e);
                return;
            }

            // action
            String parent = ScfRamlUtils.leafName(ii);
            List<String> names = ScfRamlUtils.suffixedNames(root, ii);
            for(String name : names) 
            {
                    if(!ScfRamlUtils.isValidIdentifier(name))
                    {
                            name = ScfRamlUtils.buildKey(root, parent, name);
                    }
                    if(null == ScfRamlUtils.findChildNode(root, name, parent))
                    {
                            root.getTree().addNode(new RamlNode(name, parent, null));
                    }
                    if (all)
                            break;
            }
    }



    public void del_cls(RamlElement e) {

        String ii = null;
        boolean all;

        all = abort;

            // failed to read parameters or no parameters
            ii = e.nextParam();
            if (ii == null) {
                reportInvalid(e);
                return;
            }
            
            //action
            String parent = ScfRamlUtils.leafName(ii);
            List<String> names = ScfRamlUtils.childNames(root, ii);
            for (String name: names)
            {
            	if(null != ScfRamlUtils.findChildNode(root, name, parent))
            			root.getTree().removeByName(name);
            	if (all)
                    break;
            }
    }


    
    public void move_cls(RamlElement e) {
    	
        String ii, jj;
        boolean all;

        all = abort;

        // get parameters
        ii = e.nextParam();
        jj = e.nextParam();

        // failed to read parameters
        if (ii == null || jj == null)
        {
            reportInvalid(e);
            return;
        }
        String parent = ScfRamlUtils.leafName(ii);
        List<RamlNode> nodes = ScfRamlUtils.selectNodes(root, parent);
        for(RamlNode node: nodes)
        {
        	//move nodes under the child tree to dst parent
        	String oname = node.getPath();
        	String newparent = ScfRamlUtils.leafName(jj);
        	int index = ScfRamlUtils.nextIndex(root, newparent);
        	String nname = oname + "/" + newparent + "-" + index;
        	node.setClassName(newparent);
        	node.setPath(nname);
        	if(all)
        		break;
        }
    }


    public void rename_cls(RamlElement e) {

        String ii, jj;
        String oName, nName;
        RamlNode oNode;
        boolean all;

        all = abort;

            // get parameters
            ii = e.nextParam();
            jj = e.nextParam();

            // failed to read parameters
            if (ii == null || jj == null) {
                reportInvalid(e);
                return;
            }

            // renames the class of each matching node and updates the paths of its children
            
            boolean isWithDot = ScfRamlUtils.hasDelimiter(ii);
            oName = ScfRamlUtils.leafName(ii);
            List<String> names = ScfRamlUtils.childNames(root, ii);
            for (String name: names)
            {
            	oNode = ScfRamlUtils.findChildNode(root, name, oName);
            	if(null != oNode)
            	{
            		List<RamlNode> children = oNode.getChildren();
            		if(isWithDot)
            		{
            			String nKey = ScfRamlUtils.buildNodeKey(oNode, ii, jj);
            			for(RamlNode child : children)
            			{
            				String ckey = ScfRamlUtils.lastPart(child.getPath());
            				child.setPath(nKey + "/" + ckey);
            				if(all)
            					break;
            			}
            			oNode.getTree().removeNode(oNode);
            			oNode.setClassName(jj);
            			oNode.setPath(nKey);
            			root.getTree().addNode(oNode);   
            			if(!all)
            				continue;
            		}
            		
            		String n = oNode.getPath().replace(oName, jj);
            		for(RamlNode child : children)
            		{
            			String parent = child.getPath().replace(oName, jj);
            			child.setPath(parent);
            			if(all)
                			break;
            		}
            		oNode.getTree().removeNode(oNode);
            		oNode.setClassName(jj);
            		oNode.setPath(n);
            		oNode.getTree().addNode(oNode);
            	}
            	if(all)
        			break;
            }
    }

   

    public void set_version(RamlElement e) {

        String ii = null;

        ii = e.nextParam();
        if (ii == null) {
            reportInvalid(e);
            return;
        }
        ScfRamlUtils.propagateValue(root, ii );
    }

    
    public void set_operation(RamlElement e) {
        String ii = null;
        String jj = null;

        boolean all;
        all = abort;

        // get parameters
        ii = e.nextParam();
        jj = e.nextParam();
       
        // failed to read parameters
        if (ii == null || jj == null) {
            reportInvalid(e);
            return;
        }
        
        //action
        List<RamlNode> li = ScfRamlUtils.selectNodes(root, ii);
        for(RamlNode n : li) 
        	{
        		n.setOperation(jj);
        		if(all)
        			break;
        	}
        }
}

package com.nokia.em.bts.common.commissioning.scf.raml.convertSCFD;

import com.nokia.em.poseidon.frameworks.raml.RamlDocument;

import java.util.List;

/**
 * Commands that add, delete, move and rename managed object classes in the
 * model.
 */
public class MOCConverter extends Converter
{
	public MOCConverter(RamlDocument aModel)
	{
		super(aModel);
	}

	/**
	 * The method adds a MOC to the model.
	 * 
	 * Parameters:
	 * 
	 * sPathToConcreteClass - concrete class to be added (relative)
	 * 
	 * Every class name matching the path is completed with an index if it has
	 * none and added to the model unless it already exists.
	 */
	public void add_cls(Command c)
	{
		String sPathToConcreteClass = c.nextArg();
		if (sPathToConcreteClass == null)
		{
			logInvalidCommand(c);
			return;
		}
		String aTheChildClassName = RamlPathUtil.extractSegmentName(sPathToConcreteClass);
		List<String> names = RamlPathUtil.listMatchingNames(model, sPathToConcreteClass);
		for (String aNewClsName : names)
		{
			if ( ! RamlPathUtil.isIndexed(aNewClsName))
				aNewClsName = RamlPathUtil.buildName(model, aTheChildClassName, aNewClsName);
			RamlDocument found = RamlPathUtil.findChildByName(model, aNewClsName, aTheChildClassName);
			if (null == found)
			{
				RamlDocument data = new RamlDocument(aNewClsName, aTheChildClassName, null);
				model.getRegistry().add(data);
			}
			if (abortRequested)
				break;
		}
	}

	/**
	 * The method deletes a MOC from the model.
	 * 
	 * Parameters:
	 * 
	 * sPathToConcreteClass - concrete class to be deleted (relative)
	 * 
	 * Every existing class named by the path is removed from the model.
	 */
	public void del_cls(Command c)
	{
		String sPathToConcreteClass = c.nextArg();
		if (sPathToConcreteClass == null)
		{
			logInvalidCommand(c);
			return;
		}
		String toBeDeleted = RamlPathUtil.extractSegmentName(sPathToConcreteClass);
		List<String> names = RamlPathUtil.listChildNames(model, sPathToConcreteClass);
		for (String aClsName : names)
		{
			RamlDocument found = RamlPathUtil.findChildByName(model, aClsName, toBeDeleted);
			if (null != found)
				model.getRegistry().removeByName(aClsName);
			if (abortRequested)
				break;
		}
	}

	/**
	 * The method moves a MOC within the model.
	 * 
	 * Parameters:
	 * 
	 * sPathToConcreteClass - concrete class to be moved (relative path)
	 * 
	 * sNewParentName - class to be placed with (relative path)
	 * 
	 * For each reference found, the class name is set to the last segment of
	 * sNewParentName and a new indexed segment is appended to its path.
	 */
	public void move_cls(Command c)
	{
		String sPathToConcreteClass = c.nextArg();
		String sNewParentName = c.nextArg();
		if ((sPathToConcreteClass == null) || (sNewParentName == null))
		{
			logInvalidCommand(c);
			return;
		}
		String sParentPathToConcreteClass = RamlPathUtil.extractSegmentName(sPathToConcreteClass);
		List<RamlDocument> refs = RamlPathUtil.findNodes(model, sParentPathToConcreteClass);
		for (RamlDocument ref : refs)
		{
			String docPath = ref.getPath();
			String toPut = RamlPathUtil.extractSegmentName(sNewParentName);
			int index = RamlPathUtil.nextIndex(model, toPut);
			String newClsName = toPut + '-' + index;
			String newPath = docPath + '/' + newClsName;
			ref.setClassName(toPut);
			ref.setPath(newPath);

			if (abortRequested)
				break;
		}
	}

	/**
	 * The method renames a MOC in the model.
	 * 
	 * Parameters:
	 * 
	 * sOldClassName - name of concrete class to be renamed (relative)
	 * 
	 * sNewClassName - new name of concrete class (will change the last segment
	 * of sOldClassName)
	 * 
	 * For each class found, the paths of the class and of its children are
	 * updated and the class is registered again under the new name. If
	 * sOldClassName contains a delimiter the path is rebuilt, otherwise the old
	 * name is replaced within the paths.
	 */
	public void rename_cls(Command c)
	{
		String sOldClassName = c.nextArg();
		String sNewClassName = c.nextArg();
		if ((sOldClassName == null) || (sNewClassName == null))
		{
			logInvalidCommand(c);
			return;
		}
		boolean bStrict = RamlPathUtil.hasDelimiter(sOldClassName);
		String aClsName = RamlPathUtil.extractSegmentName(sOldClassName);
		List<String> names = RamlPathUtil.listChildNames(model, sOldClassName);
		for (String concreteClsExtr : names)
		{
			RamlDocument found = RamlPathUtil.findChildByName(model, concreteClsExtr, aClsName);
			if (null != found)
			{
				List<RamlDocument> children = found.getChildren();
				if (bStrict == true)
				{
					/*
					 * fix children
					 */
					String aPathCache = RamlPathUtil.rebuildName(found, sOldClassName, sNewClassName);
					for (RamlDocument child : children)
					{
						String baseName = RamlPathUtil.lastSegment(child.getPath());
						String aNewPath = aPathCache + '/' + baseName;
						child.setPath(aNewPath);
						if (abortRequested)
							break;
					}
					/*
					 * rename
					 */
					found.getRegistry().remove(found);
					found.setClassName(sNewClassName);
					found.setPath(aPathCache);
					model.getRegistry().add(found);
				}
				if (!bStrict || abortRequested)
				{
					/*
					 * fix children
					 */
					String aPathCache = found.getPath();
					aPathCache = aPathCache.replace(aClsName, sNewClassName);
					for (RamlDocument ramlDocument1 : children)
					{
						ramlDocument1.setPath(ramlDocument1.getPath().replace(aClsName, sNewClassName));
						if (abortRequested)
							break;
					}
					/*
					 * rename
					 */
					found.getRegistry().remove(found);
					found.setClassName(sNewClassName);
					found.setPath(aPathCache);
					found.getRegistry().add(found);
				}
			}
			if (abortRequested)
				break;
		}

	}

	/**
	 * The method changes version of the model
	 * 
	 * Parameters:
	 * 
	 * sVersion - new version of the model
	 */
	public void set_version(Command c)
	{
		String sVersion = c.nextArg();
		if (null == sVersion)
		{
			logInvalidCommand(c);
			return;
		}
		RamlPathUtil.setVersion(model, sVersion);
	}

	/**
	 * The method changes operation mark for all elements from the match
	 * expression
	 * 
	 * Parameters:
	 * 
	 * aRePathToParam - elements to be modified, aOperationLabel - new
	 * operation
	 */
	public void set_operation(Command c)
	{
		String aRePathToParam = c.nextArg();
		String aOperationLabel = c.nextArg();
		if ((aRePathToParam == null) || (aOperationLabel == null))
		{
			logInvalidCommand(c);
			return;
		}
		List<RamlDocument> found = null;		
		found = RamlPathUtil.findNodes(model, aRePathToParam);
		for (RamlDocument nd : found)
		{
			nd.setOperation(aOperationLabel);
			if (abortRequested)
				break;
		}
	}
}

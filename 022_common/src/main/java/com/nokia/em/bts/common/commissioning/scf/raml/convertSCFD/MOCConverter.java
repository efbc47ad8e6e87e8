/*
 * Applies class-level SCFD commands to the managed-object tree under rootMO: it creates, deletes,
 * moves and renames MOs of a class, and sets the version or the operation of MOs. Each handler
 * reads its parameters in order with nextParaExcludeSeverity, and it logs a parameter error and
 * changes nothing when one is missing. ConvertTools finds MOs and builds distNames. An MO whose
 * class or name changes is removed from CM data while it still has its old values, then changed
 * and added again.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.convertSCFD;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

import java.util.List;

public class MOCConverter extends Converter {

	public MOCConverter(RAMLManagedObject mo) {
		super(mo);
	}

	/**
	 * Expects one parameter, the class RDN. Existing MOs with the same distName and class are left
	 * alone, so repeating the command does not create duplicates.
	 */
	public void add_cls(SCFDCommand command) {
		String classRDN = command.nextParaExcludeSeverity();
		if (classRDN == null) {
			logParamError(command);
			return;
		}

		String className = ConvertTools.getClassNameFromClassRDN(classRDN);

		List<String> distNames = ConvertTools.getDistNameListFromClassRDNForNewMO(rootMO, classRDN);
		for (String distName : distNames) {
			String tmpDistName = distName;
			// A distName without an instance id gets one from ConvertTools, based on the MOs of
			// that class already under rootMO.
			if (!ConvertTools.hasInstanceIdInDistName(tmpDistName)) {
				tmpDistName = ConvertTools.getNextFreeInstanceDistNameWithDefaultInstanceIdOne(rootMO, className,
						tmpDistName);
			}

			// 检查MO是否已经存在
			if (null == ConvertTools.getMOByDistName(rootMO, tmpDistName, className)) {
				RAMLManagedObject newMO = new RAMLManagedObject(tmpDistName, className, null);
				rootMO.getCMData().addMO(newMO);
			}
		}

	}

	/**
	 * Only distNames that resolve to an MO of the named class are removed.
	 */
	public void del_cls(SCFDCommand command) {
		String classRDN = command.nextParaExcludeSeverity();
		if (classRDN == null) {
			logParamError(command);
			return;
		}

		String className = ConvertTools.getClassNameFromClassRDN(classRDN);

		List<String> distNames = ConvertTools.getDistNameListFromClassRDNForExistMO(rootMO, classRDN);
		for (String distName : distNames) {
			if (null != ConvertTools.getMOByDistName(rootMO, distName, className)) {
				rootMO.getCMData().removeMOs(distName);
			}
		}
	}

	/**
	 * Expects the old class RDN and then the new class RDN. Each selected MO keeps its object but
	 * gets the new class and a name one level below its old one.
	 */
	public void move_cls(SCFDCommand command) {
		String oldClassRDN = command.nextParaExcludeSeverity();
		String newClassRDN = command.nextParaExcludeSeverity();
		if (oldClassRDN == null || newClassRDN == null) {
			logParamError(command);
			return;
		}

		String oldClass = ConvertTools.getClassNameFromClassRDN(oldClassRDN);

		// A class RDN with a path selects only the MOs on that path.
		List<RAMLManagedObject> oldMOs = ConvertTools.isClassRDNIncludingPath(oldClassRDN)
				? ConvertTools.getMOListByClassRDN(rootMO, oldClassRDN)
				: ConvertTools.getMOListByClassInfo(rootMO, oldClass);

		for (RAMLManagedObject oldMO : oldMOs) {
			String oldDistName = oldMO.getDistName();

			// 如果参数是目标MO地址，则获取其中的类名信息即可
			String newClassName = ConvertTools.getClassNameFromClassRDN(newClassRDN);

			// This is queried for each MO, after the MOs moved before it have been added again.
			int nextInstanceID = ConvertTools.getNextInstance(rootMO, newClassName);

			// Example: with oldDistName "A-1/B-2", new class "C" and next instance 3, the result
			// is "A-1/B-2/C-3".
			String destDistName = oldDistName + "/" + newClassName + "-" + nextInstanceID;

			oldMO.getCMData().removeMO(oldMO);
			oldMO.setMOClass(newClassName);
			oldMO.setDistName(destDistName);
			rootMO.getCMData().addMO(oldMO);

		}
	}

	/**
	 * Expects the old class RDN and then the new class name. The MO's child MOs get new distNames
	 * that are built on the parent's new name.
	 */
	public void rename_cls(SCFDCommand command) {
		String oldClassRDN = command.nextParaExcludeSeverity();
		String newClassName = command.nextParaExcludeSeverity();
		if (oldClassRDN == null || newClassName == null) {
			logParamError(command);
			return;
		}

		// A class RDN with a path rewrites only the matched RDN, while a bare class name rewrites
		// the class of the last section of each matching distName.
		boolean isClassRDNIncludingPath = ConvertTools.isClassRDNIncludingPath(oldClassRDN);

		String oldClass = ConvertTools.getClassNameFromClassRDN(oldClassRDN);

		List<String> distNames = ConvertTools.getDistNameListFromClassRDNForExistMO(rootMO, oldClassRDN);

		for (String distName : distNames) {

			RAMLManagedObject mo = ConvertTools.getMOByDistName(rootMO, distName, oldClass);
			if (null == mo) {
				continue;
			}

			// 需要同时修改子对象的DistName
			List<RAMLManagedObject> childMOs = mo.getChildMOs();

			if (isClassRDNIncludingPath) {
				// 新距名,先取出当前RDN名,然后再与MO相关值替换
				String newDistName = ConvertTools.modifyDistName(mo, oldClassRDN, newClassName);

				// 设置子对象Dist名
				for (RAMLManagedObject childMO : childMOs) {
					// Each child keeps its own class-instance part, which is appended to the
					// parent's new distName.
					String newChildDistName = newDistName + "/"
							+ ConvertTools.getClassInstanceFromClassRDN(childMO.getDistName());
					childMO.setDistName(newChildDistName);
				}

				mo.getCMData().removeMO(mo);
				// 设置父对象类名
				mo.setMOClass(newClassName);
				mo.setDistName(newDistName);
				rootMO.getCMData().addMO(mo);

			} else {
				String oldDistName = mo.getDistName();
				// Example: with "A-1/B-2", old class "B" and new class "X", classStart is 4,
				// giving "A-1/" + "X" + "-2" = "A-1/X-2". With no '/', classStart is 0 and the
				// rewrite starts at the front.
				int classStart = oldDistName.lastIndexOf('/') + 1;
				String newDistName = oldDistName.substring(0, classStart) + newClassName
						+ oldDistName.substring(classStart + oldClass.length());

				// 设置子对象Dist名
				for (RAMLManagedObject childMO : childMOs) {
					// The child's suffix after the parent's old name is kept, so "A-1/B-2/C-1"
					// becomes "A-1/X-2/C-1".
					String newChildDistName = newDistName + childMO.getDistName().substring(oldDistName.length());
					childMO.setDistName(newChildDistName);
				}

				mo.getCMData().removeMO(mo);
				// 设置父对象类名
				mo.setMOClass(newClassName);
				mo.setDistName(newDistName);
				mo.getCMData().addMO(mo);
			}
		}

	}

	/**
	 * Expects one parameter, which is passed unchanged to ConvertTools.setVersion.
	 */
	public void set_version(SCFDCommand command) {
		String moVersion = command.nextParaExcludeSeverity();
		if (moVersion == null) {
			logParamError(command);
			return;
		}

		ConvertTools.setVersion(rootMO, moVersion);
	}

	/**
	 * Expects a class name and then an operation value. Every MO that matches the class gets that
	 * operation.
	 */
	public void set_operation(SCFDCommand command) {
		String className = command.nextParaExcludeSeverity();
		String operationValue = command.nextParaExcludeSeverity();
		if (className == null || operationValue == null) {
			logParamError(command);
			return;
		}

		List<RAMLManagedObject> classMOs = ConvertTools.getMOListByClassInfo(rootMO, className);

		for (RAMLManagedObject mo : classMOs) {
			mo.setOperation(operationValue);
		}

	}

}

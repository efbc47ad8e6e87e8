package com.nokia.em.bts.common.commissioning.scf.raml.convertSCFD;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

import java.util.List;

/**
 * class defines a converter for converting .scfd file to raml input file for mocs
 */
public class MOCConverter extends Converter {

    /**
     * Constructor
     *
     * @param mo a root passes by all convertor
     */
    public MOCConverter(RAMLManagedObject mo) {
        super(mo);
    }

    /**
     * Add managed object classes(add_cls class.RDN[ params severity])
     *
     * @param command a command with impl instructions
     */
    public void add_cls(SCFDCommand command) {
        // get class name
        String classRDN = command.nextParaExcludeSeverity();
        // A missing parameter is only logged; the command is skipped and the tree is left
        // unchanged.
        if (classRDN == null) {
            logParamError(command);
            return;
        }

        String className = ConvertTools.getClassNameFromClassRDN(classRDN);

        // get distName
        List<String> distNames = ConvertTools.getDistNameListFromClassRDNForNewMO(rootMO, classRDN);
        for (String distName : distNames) {
            String tmpDistName = distName;
            // A distName with no instance id gets id "1" before the duplicate check, so adding the
            // same class twice creates only one MO.
            if (!ConvertTools.hasInstanceIdInDistName(tmpDistName)) {
                // reset instanceID
                tmpDistName = ConvertTools.modifyDistNameId(distName, "1");
            }

            // only add if no MO exists with this distName
            if (null == ConvertTools.getMOByDistName(rootMO, tmpDistName, className)) {
                // process operation
                RAMLManagedObject newMO = new RAMLManagedObject(tmpDistName, className, null);
                rootMO.getCMData().addMO(newMO);
            }
        }
    }

    /**
     * Delete managed object classes(del_cls class.[distName](classRDN) severity)
     *
     * @param command a command with impl instructions
     */
    public void del_cls(SCFDCommand command) {
        // get classRDN
        String classRDN = command.nextParaExcludeSeverity();
        if (classRDN == null) {
            logParamError(command);
            return;
        }

        // find the mo list for del_cls
        List<RAMLManagedObject> moList = null;
        // A full RDN selects matching MOs by path; anything else is treated as class information
        // and may match many MOs.
        if (ConvertTools.isRDN(classRDN)) {
            moList = ConvertTools.getMOListByClassRDN(rootMO, classRDN);
        } else {
            moList = ConvertTools.getMOListByClassInfo(rootMO, classRDN);

        }
        for (RAMLManagedObject mo : moList) {
            rootMO.getCMData().removeMOs(mo.getDistName());
        }
    }

    /**
     * move managed object classes(move_cls class.RDN newClass.RDN severity)
     *
     * @param command a command with impl instructions
     */
    public void move_cls(SCFDCommand command) {
        // get classRDN
        String oldClassRDN = command.nextParaExcludeSeverity();
        // Both parameters are read before validation, so a missing second parameter still uses up
        // the first.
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
            // set new class name
            String newClassName = ConvertTools.getClassNameFromClassRDN(newClassRDN);

            // set dist name get next free index
            String targetDistName = ConvertTools.getParentClassRDN(newClassRDN) + "/" + newClassName;
            String destDistName = ConvertTools.getNextFreeInstanceDistNameWithDefaultInstanceIdOne(rootMO, newClassName,
                    targetDistName);
            // then do move
            oldMO.setMOClass(newClassName);
            oldMO.setDistName(destDistName);
        }
    }

    /**
     * rename managed object classes(rename_cls class.RDN newClass severity)
     *
     * @param command a command with impl instructions
     */
    public void rename_cls(SCFDCommand command) {
        // get classRDN
        String oldClassRDN = command.nextParaExcludeSeverity();
        String newClassName = command.nextParaExcludeSeverity();

        if (oldClassRDN == null || newClassName == null) {
            logParamError(command);
            return;
        }
        // check if it's complete class rdn or just single class name
        boolean isClassRDNIncludingPath = ConvertTools.isClassRDNIncludingPath(oldClassRDN);
        String oldClass = ConvertTools.getClassNameFromClassRDN(oldClassRDN);
        List<String> distNames = ConvertTools.getDistNameListFromClassRDNForExistMO(rootMO, oldClassRDN);

        RAMLManagedObject mo = null;
        List<RAMLManagedObject> childMOs = null;
        String newDistName = null;
        for (String distName : distNames) {
            mo = ConvertTools.getMOByDistName(rootMO, distName, oldClass);

            if (null == mo) {
                continue;
            }

            childMOs = mo.getChildMOs();

            if (isClassRDNIncludingPath) {
                // Children are re-based onto the new parent distName keeping only their own class
                // and instance part, so deeper descendants are not re-based.
                newDistName = ConvertTools.modifyDistName(mo, oldClassRDN, newClassName);

                // re-set all children mo
                for (RAMLManagedObject childMO : childMOs) {
                    String newChildDistName =
                            newDistName + "/" + ConvertTools.getClassInstanceFromClassRDN(childMO.getDistName());

                    childMO.setDistName(newChildDistName);
                }
                // operation
                mo.getCMData().removeMO(mo);
                mo.setMOClass(newClassName);
                mo.setDistName(newDistName);
                rootMO.getCMData().addMO(mo);
            } else {
                // for simple class
                String oldDistName = mo.getDistName();
                int classStart = oldDistName.lastIndexOf('/') + 1;
                newDistName = oldDistName.substring(0, classStart) + newClassName
                        + oldDistName.substring(classStart + oldClass.length());
                for (RAMLManagedObject childMO : childMOs) {
                    String newChildDistName = newDistName + childMO.getDistName().substring(oldDistName.length());
                    childMO.setDistName(newChildDistName);
                }
                // operation
                mo.getCMData().removeMO(mo);
                mo.setMOClass(newClassName);
                mo.setDistName(newDistName);
                // Re-added to the MO's own CMData here, whereas the full-path branch adds it to
                // the root's CMData.
                mo.getCMData().addMO(mo);
            }

        }

    }

    /**
     * Set the version attribute of cmData.(set_version version severity)
     *
     * @param command a command with impl instructions
     */
    public void set_version(SCFDCommand command) {
        // get moVersion
        String moVersion = command.nextParaExcludeSeverity();

        if (moVersion == null) {
            logParamError(command);
            return;
        }

        // operation
        ConvertTools.setVersion(rootMO, moVersion);
    }

    /**
     * Set the operation attribute of classes.(set_operation class.RDN operation severity)
     *
     * @param command a command with impl instructions
     */
    public void set_operation(SCFDCommand command) {
        // get class name
        String className = command.nextParaExcludeSeverity();

        // get operationValue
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

    /**
     * Set the class attribute of classes.(set_adaptation class.RDN adaptation severity)
     *
     * @param command a command with impl instructions
     */
    public void set_adaptation(SCFDCommand command) {
        // get class name
        String className = command.nextParaExcludeSeverity();

        // get adaptationValue
        String adaptationValue = command.nextParaExcludeSeverity();

        if (className == null || adaptationValue == null) {
            logParamError(command);
            return;
        }
        List<RAMLManagedObject> classMOs = ConvertTools.getMOListByClassInfo(rootMO, className);
        for (RAMLManagedObject mo : classMOs) {
            // The adaptation is prefixed to the class name given in the command, e.g. adaptation
            // "A" and class "X" give "A:X".
            mo.setMOClass(adaptationValue + ":" + className);
        }

    }
}

package com.nokia.em.elm.model.cm.dependency;

import com.nokia.em.elm.model.cm.ValidationResult;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.cm.cfgitem.CfgString;
import com.nokia.em.elm.model.cm.cfgitem.CfgTable;

import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Dependency to validate uniqueness of user name in User Management profile
 * when the account name is modified in the User Account tab.
 *
 */
public class UserManagementAccountDependency extends Dependency {






    private CfgString userNameItem;
    private CfgTable tableItem;

    public UserManagementAccountDependency(CfgString userName, CfgTable table) {
        // The table is watched so edits in other rows re-check this name, but only the user name
        // item is marked invalid.
        super(new CfgItem[]{userName, table},
            new CfgItem[]{userName});

        this.userNameItem = userName;
        this.tableItem = table;

    }

    @Override
    protected ValidationResult doValidate() {
        String userName = this.userNameItem.getValueAsString();
        // A blank name is not checked for duplicates.
        if (StringUtils.isBlank(userName)) {
            return ValidationResult.OK;
        }

        int count = 0;
        for (Object rowObject : this.tableItem.getData()) {
            for (Object cell : (List) rowObject) {
                // Cells are matched by an item id containing "userName" and an exact,
                // case-sensitive value; the edited name's own cell is expected in the table, so
                // one match is normal.
                if (cell instanceof CfgString &&
                    ((CfgItem) cell).getItemId().contains("userName") &&
                    ((CfgItem) cell).getValueAsString().equals(userName)) {
                    ++count;
                }
            }
        }
        // Validation fails if there are two or more user name cells with the same value
        if (count > 1) {
            return new ValidationResult(false, "User name '" + userName +
                                               "' already exists. Change the user account name.");
        }
        return ValidationResult.OK;
    }
}

/*
 * Declares the model root: site name, user level, refresh control, the version builder,
 * model-group lookup by class or name, and login info storage. Network element kinds are integer
 * codes and user levels form an ordered enum.
 */
package com.nokia.em.elm.model;

import com.nokia.em.elm.gui.views.login.LoginInfo;
import com.nokia.em.poseidon.trs.model.ModelGroup;
import com.nokia.em.poseidon.trs.model.ModelRoot;
import com.nokia.em.poseidon.trs.model.RefreshOperation;

public interface ElmModelRoot extends ModelRoot {

    /**
     * Integer codes for network element types; -1 stands for an unknown type.
     */
    public final static int NE_TYPE_UNKNOWN = -1;
    public final static int NE_TYPE_XC = 1;
    public final static int NE_TYPE_3G_BTS_FIU = 2;
    public final static int NE_TYPE_2G_BTS_FIU = 3;

    /**
     * Levels rise from User at 1 to Admin at 3, so getLevelNumber lets privileges be compared
     * numerically.
     */
    public enum UserLevel {
        User(1), PowerUser(2), Admin(3);

        int level;

        private UserLevel(int aLevel) {
            level = aLevel;
        }

        public int getLevelNumber() {
            return level;
        }
    };

    public String getSiteName();

    public UserLevel getUserLevel();

    public RefreshOperation createRefreshOperation();

    public void setRefreshHandler(RefreshRequestHandler aHandler);

    public void requestRefresh(boolean isImmediate);

    public boolean doDelayedRefresh();

    public ElmVersionBuilder getBuilder();

    public boolean isModelAvailable(Class<ModelGroup> aModelGroupClass);

    public boolean isModelAvailable(String aModelGroupName);

    public ModelGroup getModelGroup(String aModelGroupName);

    public void storeLoginInfo(LoginInfo loginInfo);

    public LoginInfo getPreviousLoginInfo();
}

package com.nokia.em.bts.common.srvc.view.keyfileconfiguration;

import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.handler.KeyFileConfigurationTableHandler;
import com.nokia.em.bts.common.util.ui.StateIconListCellRenderer;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.widgets.icons.CommonIcons;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JList;

/**
 * KeyFileConfigurationStateIconListCellRenderer implements state for each tab and the appending the
 * icon in case of any edition.
 * 
 */
public class KeyFileConfigurationStateIconListCellRenderer extends StateIconListCellRenderer
{

    /**
     * The bundle is looked up once per class load and shared by every renderer instance.
     */
    private static final ResourceBundle theRB = I18n.getI18n().getBundle(
            KeyFileConfigurationStateIconListCellRenderer.class);
    
    private static final ImageIcon EDIT_ICON = CommonIcons.getEditIcon();
    /**
     * The empty icon is used instead of no icon, so list entries keep the same text offset whether
     * or not an edit marker is shown.
     */
    private static final ImageIcon EMPTY_ICON = theRB.getImageIcon("Empty16x16_Icon");
    
    private KeyFileConfigurationTableHandler myServiceUserTableHandler;
    private KeyFileConfigurationTableHandler myRootUserTableHandler;
    
    /**
     * Contructor 
     *  
     * @param serviceUserTableHandler {@link KeyFileConfigurationTableHandler}
     * @param rootUserTableHandler {@link KeyFileConfigurationTableHandler}
     */
    public KeyFileConfigurationStateIconListCellRenderer(
            KeyFileConfigurationTableHandler serviceUserTableHandler,
            KeyFileConfigurationTableHandler rootUserTableHandler)
    {
        myServiceUserTableHandler = serviceUserTableHandler;
        myRootUserTableHandler = rootUserTableHandler;
    }

    @Override
    public Icon generateIcon(final JList list, final Object value,
        final int index, final boolean isSelected, final boolean hasFocus)
    {
        // Any index other than 0 or 1 keeps the empty icon, so extra list entries never show the
        // edit marker.
        Icon icon = EMPTY_ICON;
        
        // The list index maps directly to a handler: entry 0 is the service user table and entry 1
        // the root user table. Reordering the list entries means changing this mapping too.
        if(index == 0) //if we are in Service User
        {
            if(myServiceUserTableHandler.isTableChanged()) //is ServiceUserTable changed?
            {
                icon = EDIT_ICON;
            }
        }
        else if(index == 1) //if we are in Root User
        {
            if(myRootUserTableHandler.isTableChanged()) //is RootUserTable changed?
            {
                icon = EDIT_ICON;
            }
        }
        
        return icon;
    }

}

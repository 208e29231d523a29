/*
 * Builds the wind profile feature: a composite data model whose root, titled "Wind Profiles", is
 * stored under GUID, plus the project data writer, context-menu, default-action, app-menu and
 * hotkey hooks, the selection handler and a paste handler, all passed to one `Feature`. Both the
 * context menu's "create" entry and the default action use UI_HOOK, the hook that starts disabled,
 * while the app menu shows UI_MENUITEM's item.
 */
package evdator.feature.windprofiles;

import java.util.Collections;

import javax.swing.Icon;

import evdator.Intl;
import evdator.actions.copypaste.DefaultPasteHandler;
import evdator.actions.copypaste.PasteHandler;
import evdator.feature.Feature;
import evdator.feature.comps.DefaultCompositeDataModel;
import evdator.feature.comps.IAppMenuItem;
import evdator.feature.comps.IContextMenuItem;
import evdator.feature.comps.IDefaultAction;
import evdator.feature.comps.IHotkey;
import evdator.gui.guiUtil;

public class WindProfileFeature {
    /**
     * EditWindProfileOp and WindProfileMgrDlg use this same key to fetch the root from EvdatorData.
     */
    public static final String GUID = "WindProfile.data";

    private static final int s_treeRootIndex = 37;

    // ---- Constants ----

    static final Icon s_icon_windProfile = guiUtil.loadIconSvg(WindProfileRoot.class.getResource("icons/wind-profile.svg"), 16);

    // Create new feature
    public static final Feature create() {
        // The supplier creates the root when the data model needs one; GUID is the key other
        // classes use to fetch it.
        DefaultCompositeDataModel<WindProfileRoot, WindProfile> dataModel = new DefaultCompositeDataModel<WindProfileRoot, WindProfile>(
                                                                                                                                        () -> new WindProfileRoot(Intl.intl("Wind Profiles")), GUID, s_treeRootIndex);
        dataModel.addDefaultRootEP(WindProfileRoot.class, s_icon_windProfile);
        dataModel.addDefaultNodeEP(WindProfile.class, s_icon_windProfile);

        WindProfilePrjDataWriter dataWriter = new WindProfilePrjDataWriter();

        IContextMenuItem ctxItem = root -> root.getNode("create").add(EditWindProfileOp.UI_HOOK);

        IDefaultAction defAction = () -> Collections.singleton(EditWindProfileOp.UI_HOOK);

        IAppMenuItem menuItem = root -> root.getNode("model").add(30, EditWindProfileOp.UI_MENUITEM.getMenuItem());

        // Pasting is handled through the root class by the default handler.
        PasteHandler windProfilePasteHandler = new DefaultPasteHandler(WindProfileRoot.class);

        IHotkey hotkey = new WindProfileHotkey();

        return new Feature(dataModel, dataWriter, ctxItem, defAction, menuItem, hotkey, EventHandlers.onSelectionChanged(), windProfilePasteHandler);
    }
}

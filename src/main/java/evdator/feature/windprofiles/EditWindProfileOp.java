/*
 * Opens the wind profile manager dialog over the project's wind profile root and keeps an op's
 * enabled state in step with the selection. Two hooks each wrap their own op instance: UI_HOOK
 * starts disabled and is the one `updateEnabled` adjusts, while UI_MENUITEM carries an icon for
 * the app menu. `run` wraps the root in a manager, picks a profile to show first, then initializes
 * the dialog and shows it modally.
 */
package evdator.feature.windprofiles;

import evdator.Intl;
import evdator.EvdatorApp;
import evdator.actions.AMerlinOp;
import evdator.actions.UIHook;
import evdator.data.EvdatorData;

public class EditWindProfileOp extends AMerlinOp {
    public static final UIHook UI_HOOK = new UIHook(
                                                    new EditWindProfileOp(),
                                                    Intl.intl("&Edit Wind Profiles..., -, Edit wind profiles"));

    public static final UIHook UI_MENUITEM = new UIHook(
                                                        new EditWindProfileOp(),
                                                        Intl.intl("&Edit Wind Profiles..., -, Edit wind profiles"),
                                                        WindProfileFeature.s_icon_windProfile);

    static {
        UI_HOOK.setEnabled(false);
    }

    // ---- Overrides ----

    @Override
    public void run(EvdatorApp app, EvdatorData vd) {
        // The root is fetched with the same GUID key the feature registers its data model under;
        // the cast relies on that key holding a `WindProfileRoot`.
        WindProfileRoot dataRoot = (WindProfileRoot) vd.getComponentData(WindProfileFeature.GUID);
        WindProfileManager manager = new WindProfileManager(dataRoot);

        WindProfileMgrDlg dlg = new WindProfileMgrDlg(app.getMainFrame());

        WindProfile init;
        // The profile shown first is the first selected profile, else the first profile in the
        // tree, else null; the editor treats null as nothing to edit and disables its panel.
        if (vd.selection.contains(WindProfile.class)) {
            init = vd.selection.getSelected(WindProfile.class).stream().findFirst().get();
        } else if (!dataRoot.isEmpty()) {
            init = dataRoot.flatten(WindProfile.class).stream().findFirst().get();
        } else {
            init = null;
        }

        dlg.init(vd, manager, init);
        dlg.doModal();
    }

    // ---- Core ----

    public static void updateEnabled() {
        EvdatorData vd = EvdatorApp.getAppData();
        // With no app data loaded nothing changes.
        if (vd != null) {
            // Only the op behind UI_HOOK is updated here; the separate op inside UI_MENUITEM keeps
            // its own state.
            EditWindProfileOp op = (EditWindProfileOp) UI_HOOK.getMerOp();
            op.setEnabled(vd.selection.isSingleExclusive(WindProfileRoot.class, WindProfile.class));
        }
    }
}

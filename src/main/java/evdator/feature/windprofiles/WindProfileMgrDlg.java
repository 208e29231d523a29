/*
 * Manager dialog that lists the project's wind profiles beside a `WindProfileEditor`, with New,
 * Add From Library, Rename and Delete actions. The constructor builds the actions before any
 * manager exists, so `updateActions` keeps them disabled until `init` supplies one. New, Rename
 * and Add From Library each save pending editor changes through `preSave` first and stop if that
 * fails; Delete does not. A name must not be blank and must differ, ignoring case, from every
 * profile the manager lists.
 */
package evdator.feature.windprofiles;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;
import java.util.Set;

import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import net.miginfocom.swing.MigLayout;

import thunderheadeng.gui.guiAction;
import thunderheadeng.gui.guiDialog;
import thunderheadeng.gui.guiLabel;
import thunderheadeng.gui.guiPanel;
import thunderheadeng.gui.guiTextField;

import evdator.Intl;
import evdator.EvdatorApp;
import evdator.actions.Delete;
import evdator.data.EvdatorData;
import evdator.gui.LibraryDlg;
import evdator.gui.ManagerDlg;

public class WindProfileMgrDlg extends ManagerDlg<WindProfile, WindProfileManager> {
    private static final long serialVersionUID = 1L;

    // ---- Fields ----

    private final JFrame d_owner;
    private final WindProfileEditor d_editor;
    private WindProfileManager d_manager;

    public WindProfileMgrDlg(JFrame owner) {
        super(owner, Intl.intl("Edit Wind Profiles"), WindProfile.class);

        d_owner = owner;
        d_editor = new WindProfileEditor();
        // The order matters: `updateActions` addresses these by index, 0 New, 1 Library, 2 Rename,
        // 3 Delete.
        d_actions = new Action[] {
                newAction(Intl.intl("New..."), this::createNew),
                new WindLibraryAction(),
                newAction(Intl.intl("Rename..."), this::renameSelected),
                newAction(Intl.intl("Delete..."), this::deleteSelected)
        };

        // `d_manager` is still null here, so all four actions start disabled.
        updateActions();
    }

    // ---- Inquiry ----

    public void init(EvdatorData data, WindProfileManager manager, WindProfile node) {
        super.init(data, manager, d_editor, d_actions);

        d_manager = manager;
        defaultInit(d_editor, node, (WindProfile obj) -> {
        });
        updateActions();
    }

    private boolean nameExists(String name) {
        // Both sides are lowercased with Locale.ROOT, so the result does not depend on the default
        // locale; with "Gusty" present, "gusty" counts as existing.
        return d_manager.getSorted()
                .stream()
                .filter(n -> n.getName().toLowerCase(Locale.ROOT).equals(name.toLowerCase(Locale.ROOT)))
                .findFirst()
                .orElse(null) != null;
    }

    // ---- Actions: *ActionPerformed ----

    public void createNew(ActionEvent event) {
        // Pending edits to the current profile are saved before the new one is added; when they do
        // not validate, no profile is added.
        if (!preSave()) {
            return;
        }

        WindProfileRoot root = d_manager.getRoot();

        final guiTextField nameField = new guiTextField(root.getSuggestedName());
        guiPanel namePanel = new guiPanel(new MigLayout("fill, insets 0")) {
            private static final long serialVersionUID = 1L;

            @Override
            public boolean validateData(boolean showWarn, boolean allowModify) {
                if (!super.validateData(showWarn, allowModify)) {
                    return false;
                }

                // With no existing name passed, any case-insensitive match with a current profile
                // fails; `validateName` shows its own message.
                if (!validateName(null, nameField.getValue(), false)) {
                    return false;
                }
                return true;
            }
        };

        namePanel.add(new guiLabel(Intl.intl("Name:")), "growx");
        namePanel.add(nameField, "growx, wrap");

        guiDialog dlg = new guiDialog(this, Intl.intl("New Wind Profile"), 9);
        dlg.setDialogComponent(namePanel);

        // A profile is added only when `doModal` returns 1; the list view is refreshed to show it.
        if (dlg.doModal() == 1) {
            root.add(new WindProfile(nameField.getValue()));
            getList().updateModelView(d_manager);
        }
    }

    public void renameSelected(ActionEvent event) {
        // Pending edits are saved first, since the editor is reloaded below.
        if (!preSave()) {
            return;
        }
        WindProfile node = getList().getSelectedItem();
        String name;

        // The prompt starts with the current name and repeats until the entry passes; cancelling
        // returns null and leaves the name unchanged.
        do {
            name = (String) JOptionPane.showInputDialog(this, Intl.intl("Name:"), Intl.intl("Rename Wind Profile"), JOptionPane.QUESTION_MESSAGE, WindProfileFeature.s_icon_windProfile, null, node.getName());
            if (name == null) {
                return;
            }
        } while (!validateName(node.getName(), name, false));

        node.setName(name);
        getList().updateModelView(d_manager);
        // The editor is reloaded so its name field shows the new name.
        d_editor.init(node);
    }

    private boolean validateName(String existing, String name, boolean allowEmpty) {
        // A name made only of whitespace, such as three spaces, is rejected when `allowEmpty` is
        // false, which every call here passes.
        if ((!allowEmpty) && (name.isEmpty() || name.isBlank())) {
            guiDialog.showInvalidEntryMessage(this, Intl.intl("Name must not be blank."));
            return false;
        }

        // Keeping the current name always passes, a case-only change included.
        if ((existing != null) && existing.equalsIgnoreCase(name)) {
            return true;
        }

        // The check covers every profile, the one being renamed included, but keeping its own name
        // has already returned true above.
        if (nameExists(name)) {
            JOptionPane.showMessageDialog(this, Intl.intl("A wind profile with that name already exists.\nPlease enter a unique name."),
                    Intl.intl("Name Already Exists"),
                    JOptionPane.ERROR_MESSAGE);
            return false;
        }

        return true;
    }

    public void deleteSelected(ActionEvent event) {
        WindProfile node = getList().getSelectedItem();
        // The index is read before deletion so a neighbour can be selected afterwards.
        int selectedIndex = getList().getSelectedIx();

        Delete.uiDelete(EvdatorApp.getApp(), getMerlinData(), Set.of(node), true);
        getList().updateModelView(d_manager);
        // The previous row is selected, clamped at 0: deleting row 3 selects row 2, and deleting
        // row 0 selects the new first row.
        getList().select(Math.max(0, selectedIndex - 1));
        // Re-running `init` reloads the editor and actions for the new selection.
        init(getMerlinData(), d_manager, getList().getSelectedItem());
    }

    // ---- Overrides ----

    @Override
    public void updateActions() {
        // New and Add From Library need only a manager; Rename and Delete also need a selected
        // profile.
        d_actions[0].setEnabled(d_manager != null);
        d_actions[1].setEnabled(d_manager != null);

        WindProfile item = getList().getSelectedItem();
        d_actions[2].setEnabled(d_manager != null && item != null);
        d_actions[3].setEnabled(d_manager != null && item != null);
    }

    // ---- Utility ----

    public Action newAction(String name, ActionListener listener) {
        return new guiAction(name, listener);
    }

    // ---- Inner class: Library ----

    // Library action...
    private class WindLibraryAction extends guiAction {
        private static final long serialVersionUID = -5364133990644521647L;

        public WindLibraryAction() {
            super(Intl.intl("Add From Library") + "...");
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // save any modifications first
            if (!preSave()) {
                return;
            }

            // open the modal library dialog
            LibraryDlg dlg = new LibraryDlg<>(
                                              d_owner,
                                              getMerlinData(),
                                              () -> getList().updateModelView(d_manager),
                                              data -> (WindProfileRoot) data.getComponentData(WindProfileFeature.GUID),
                                              root -> root.flatten(WindProfile.class),
                                              new LibraryDlg.LibraryInfo(
                                                      Intl.intl("Wind Profile"),
                                                      "lib/windprofile",
                                                      "windprofile"));
            dlg.doModal();

            getList().updateModelView(d_manager);
        }
    }
}

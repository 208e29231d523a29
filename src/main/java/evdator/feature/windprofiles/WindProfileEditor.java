/*
 * Edits one `WindProfile` in a panel holding name and description fields, a curve-fit combo, and a
 * table-and-plot function editor. `init` copies a profile into the controls, chooses how to load
 * the function from its graph type, and registers the table and combo listeners on the first call
 * only. Those listeners redraw the curve whenever the table or the fit choice changes. `commit`
 * runs an undoable op that records a restore entry and then writes the controls back into the
 * profile under a write lock. The trigonometric fit is offered only when the table's angles
 * include 0, 90, 180, 270 and 360; otherwise its entry is greyed.
 */
package evdator.feature.windprofiles;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Observer;

import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

import net.miginfocom.swing.MigLayout;

import org.jscience.physics.units.Unit;

import thunderheadeng.gui.IEditor;
import thunderheadeng.gui.guiComboBox;
import thunderheadeng.gui.guiLabel;
import thunderheadeng.gui.guiPanel;
import thunderheadeng.gui.guiTextField;
import thunderheadeng.gui.table.guiDefaultTableModel;
import thunderheadeng.util.Pair;

import evdator.Intl;
import evdator.EvdatorApp;
import evdator.actions.AMerlinOp;
import evdator.actions.UIHook;
import evdator.actions.Undo;
import evdator.data.EvdatorData;
import evdator.data.value.PiecewiseFunction1d;
import evdator.gui.guiUtil;

public class WindProfileEditor implements IEditor<WindProfile> {

    // ---- Fields ----

    private final guiPanel d_panel;

    private final guiTextField d_nameField;
    private final guiTextField d_descriptionField;
    private final guiComboBox<WindProfile.Types> d_graphTypeCombo;
    private final WindProfileFunction1dEditor editor;
    /** Set once init has added the table and combo listeners, which hold no profile. */
    private boolean d_listening;

    // ---- Construction ----

    public WindProfileEditor() {
        d_panel = new guiPanel(new MigLayout("fill, insets 0"));

        // fields
        d_nameField = new guiTextField();
        d_descriptionField = new guiTextField();
        // A null item is shown as "<mixed>"; otherwise each type's short label and description are
        // shown.
        d_graphTypeCombo = guiUtil.newCombo(type -> (type != null)
                ? guiUtil.encodeToHtmlLabels(type.name, type.desc)
                : new Pair<>(Intl.intl("<mixed>"), null),
                WindProfile.Types.values());
        // Bound to PROP_FUNDAMENTAL, so the table and plot use its angle and coefficient ranges.
        editor = new WindProfileFunction1dEditor(WindProfile.PROP_FUNDAMENTAL);

        // top section of controls
        guiPanel topSection = new guiPanel(new MigLayout("insets 0"));

        topSection.add(new guiLabel(Intl.intl("Name:")), "growx");
        topSection.add(d_nameField, "growx, wrap");

        topSection.add(new guiLabel(Intl.intl("Description:")));
        topSection.add(d_descriptionField);

        topSection.add(new guiLabel(Intl.intl("Curve Fit:")), "gap 195");
        topSection.add(d_graphTypeCombo);

        d_panel.add(topSection, "growx, wrap");

        // bottom section of controls
        guiPanel bottomSection = new guiPanel(new MigLayout("fill, insets 0"));

        bottomSection.add(editor, "grow, span 2");

        d_panel.add(bottomSection, "grow, push, span 2");
    }

    // ---- Overrides: IEditor ----

    @Override
    public void init(WindProfile dataObj) {
        // reset the panel if nothing's selected
        if (dataObj == null) {
            // Only the panel's state is reset; the controls keep whatever the previous profile
            // loaded.
            d_panel.setEnabled(false);
            d_panel.setModified(false);
            return;
        }

        d_nameField.setText(dataObj.getName());
        d_descriptionField.setText(dataObj.get(WindProfile.DESC));

        d_graphTypeCombo.setSelectedItem(dataObj.get(WindProfile.GRAPH_TYPE));

        // The function is first converted to a unitless piecewise form; CURVE1 loads it as linear,
        // CURVE2 as a cubic spline, and any other type, CURVE3 included, as trigonometric.
        if (dataObj.get(WindProfile.GRAPH_TYPE) == WindProfile.Types.CURVE1) {
            editor.loadValue(dataObj.get(WindProfile.FUNC).toPiecewise(Unit.ONE));
        } else if (dataObj.get(WindProfile.GRAPH_TYPE) == WindProfile.Types.CURVE2) {
            editor.loadValueCubicSpline(dataObj.get(WindProfile.FUNC).toPiecewise(Unit.ONE));
        } else
            editor.loadValueTrigonometric(dataObj.get(WindProfile.FUNC).toPiecewise(Unit.ONE));

        guiDefaultTableModel tableModel = editor.getTableModel();

        // After each table edit that validates, the renderer is rebuilt so the trigonometric entry
        // reflects the current points, then the curve is redrawn. Invalid data leaves the curve as
        // it was. Both listeners are added by the first init only, so they do not pile up.
        if (!d_listening) tableModel.addTableModelListener(e -> {
            if (!editor.validateData(false, false)) {
                return;
            }
            boolean trigAllowed = trigonometricAllowed();
            d_graphTypeCombo.setRenderer(new GraphTypeJComboBoxRenderer(trigAllowed));

            WindProfile.Types cur = (WindProfile.Types) d_graphTypeCombo.getSelectedItem();
            editor.updateCurve(cur, trigAllowed);
        });
        // Each change of fit choice recomputes whether the trigonometric fit is allowed from the
        // table's current points before redrawing.
        if (!d_listening) d_graphTypeCombo.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                WindProfile.Types cur = (WindProfile.Types) d_graphTypeCombo.getSelectedItem();
                editor.updateCurve(cur, trigonometricAllowed());
            }
        });
        d_listening = true;
        // Default profiles, such as those from the three-argument constructor, are shown but
        // cannot be edited.
        d_panel.setEnabled(!dataObj.get(WindProfile.IS_DEFAULT));
        // Loading values into the controls comes first, and the flag is cleared afterwards, so
        // only later user changes count as modified.
        d_panel.setModified(false);
    }

    @Override
    public boolean isModified() {
        return d_panel.isModified();
    }

    @Override
    public WindProfile commit(WindProfile dataObj) {
        // The flag is cleared before the null check, so even a null commit drops the pending
        // modification.
        d_panel.setModified(false);

        if (dataObj == null) {
            return null;
        }

        // The op reads the controls when it runs, not when it is built.
        AMerlinOp op = new AMerlinOp() {
            @Override
            public void run(EvdatorApp app, EvdatorData md) {
                Undo.begin(Intl.intl("Edit Wind Profiles"));
                try (EvdatorData.WriteLock lock = md.lockWrite()) {
                    // The restore entry is recorded before any write, so undo can return the
                    // profile to its state before this commit.
                    Undo.insertUndoEntry_restore(md, dataObj);

                    // Each write goes through `WindProfile.set`, which raises its own change
                    // event.
                    dataObj.setName(d_nameField.getText());
                    dataObj.set(WindProfile.DESC, d_descriptionField.getText());
                    dataObj.set(WindProfile.GRAPH_TYPE, (WindProfile.Types) d_graphTypeCombo.getSelectedItem());
                    dataObj.set(WindProfile.FUNC, editor.saveValue());
                } finally {
                    // `Undo.end` sits in `finally` so the undo group closes even when a write
                    // throws; try-with-resources releases the lock before this block runs.
                    Undo.end(md);
                }
            }
        };

        UIHook.run(d_panel, "WindProfileEditor.commit", op, 0);
        // The same object that was passed in is returned, now updated.
        return dataObj;
    }

    @Override
    public guiPanel getEditorPanel() {
        return d_panel;
    }

    @Override
    public void addObserver(Observer o) {
        d_panel.addObserver(o);
    }

    @Override
    public void removeObserver(Observer o) {
        d_panel.removeObserver(o);
    }

    private boolean trigonometricAllowed() {
        // The angles are read from the table's current value as plain numbers and compared by
        // exact equality. Example: angles 0, 90, 180, 270, 360 give true; 0, 45, 90, 180, 270 give
        // false because 360 is missing, and 89.999 does not count as 90.
        PiecewiseFunction1d func = editor.saveValue();
        ArrayList<Double> degreeList = new ArrayList<Double>(func.entries.length);
        for (int i = 0; i < func.entries.length; i++)
            degreeList.add(func.entries[i].x.getValue(Unit.ONE));
        if (degreeList.contains(0d) && degreeList.contains(90d) && degreeList.contains(180d) && degreeList.contains(270d) && degreeList.contains(360d))
            return true;

        return false;
    }

    private class GraphTypeJComboBoxRenderer extends BasicComboBoxRenderer {
        private static final long serialVersionUID = 8306358677904517852L;
        private final boolean trigonometricEnabled;

        public GraphTypeJComboBoxRenderer(Boolean enable) {
            this.trigonometricEnabled = enable;
        }

        @Override
        public Component getListCellRendererComponent(@SuppressWarnings("rawtypes") JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            Component c = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            WindProfile.Types type = (WindProfile.Types) value;
            // Only the short label is shown, so once the table listener installs this renderer the
            // descriptions no longer appear.
            setText(type.name);
            // When trigonometric is not allowed, its entry is drawn grey, and if it is the
            // selected one the selection falls back to CURVE1.
            if (!trigonometricEnabled && type == WindProfile.Types.CURVE3) {
                // Selecting CURVE3 while it is disallowed forces the selection back to the linear
                // fit from inside rendering.
                if (isSelected)
                    d_graphTypeCombo.setSelectedItem(WindProfile.Types.CURVE1);

                c.setBackground(super.getBackground());
                c.setForeground(Color.lightGray);
            }
            return c;
        }
    }
}

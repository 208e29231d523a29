/*
 * Edits a FlowElement through a panel of labelled rows. init loads the element's values into the
 * fields, showRows hides the rows that the chosen power-law model does not use, and commit writes
 * every field back in one undo step run through UIHook. The panel's modified flag is the editor's
 * modified state, and observers added to the editor are added to the panel. One leakage field
 * serves several leakage properties: the chosen leakage type picks both its display unit and the
 * property it reads and writes, so changing the type reloads the field from the element.
 */
package evdator.feature.flowpaths;

import java.awt.Component;
import java.util.Observer;

import net.miginfocom.swing.MigLayout;

import org.jscience.physics.units.Unit;

import thunderheadeng.gui.IEditor;
import thunderheadeng.gui.guiComboBox;
import thunderheadeng.gui.guiDialog;
import thunderheadeng.gui.guiLabel;
import thunderheadeng.gui.guiPanel;
import thunderheadeng.gui.guiTextField;
import thunderheadeng.gui.colorscheme.ColorButton;
import thunderheadeng.units.UnitDouble;

import evdator.EvdatorApp;
import evdator.Intl;
import evdator.actions.AMerlinOp;
import evdator.actions.UIHook;
import evdator.actions.Undo;
import evdator.data.EvdatorData;
import evdator.feature.flowpaths.FlowElement.LeakageAreaType;
import evdator.feature.flowpaths.FlowElement.LeakageAreaTypeInfo;
import evdator.feature.flowpaths.FlowElement.PowerlawModel;
import evdator.gui.MerlinUDF;
import evdator.unitsystem.UnitSystem;

/**
 * Edits one flow element's description, color, model and the values that model uses, in the unit
 * system's units. commit writes them back as a single undoable step.
 */
public class FlowElementEditor implements IEditor<FlowElement> {

	/**
	 * Unit system that sets the pressure and area field units, and the leakage field's display
	 * unit on each load.
	 */
	private final UnitSystem d_us;
	/**
	 * Validation fails on the first number field that has no value, warning on that field when
	 * showWarn is set; otherwise the panel's own checks decide.
	 */
	private final guiPanel d_panel = new guiPanel(new MigLayout("insets 0, hidemode 3", "[][grow]")) {
		@Override
		public boolean validateData(boolean showWarn, boolean allowModify) {
			// commit writes every value, so each must parse.
			for (MerlinUDF f : new MerlinUDF[] {d_leakage, d_dpRef, d_area, d_cd, d_expt, d_re})
				if (f.getValue() == null) {
					if (showWarn) guiDialog.showInvalidEntryMessage(f, Intl.intl("Each value must be a number."));
					return false;
				}
			return super.validateData(showWarn, allowModify);
		}
	};
	private final guiTextField d_desc = new guiTextField();
	private final ColorButton d_color = new ColorButton();
	private final guiComboBox<PowerlawModel> d_model = new guiComboBox<>(PowerlawModel.values());
	private final guiComboBox<LeakageAreaType> d_laType = new guiComboBox<>(LeakageAreaType.values());
	/**
	 * The dimensionless fields start in Unit.ONE. d_dpRef and d_area are assigned in the
	 * constructor because their units come from the unit system.
	 */
	private final MerlinUDF d_leakage = new MerlinUDF(Unit.ONE), d_dpRef, d_area, d_cd = new MerlinUDF(Unit.ONE), d_expt = new MerlinUDF(Unit.ONE), d_re = new MerlinUDF(Unit.ONE);
	/**
	 * Element last passed to init, or null while nothing is loaded.
	 */
	private FlowElement d_element;

	public FlowElementEditor(UnitSystem us) {
		d_us = us;
		d_dpRef = new MerlinUDF(us.getPressure());
		d_area = new MerlinUDF(us.getArea());
		// Each row adds a label and then its field, so every field follows its label in the panel;
		// show relies on that order to hide both.
		row(Intl.intl("Description:"), d_desc);
		row(Intl.intl("Color:"), d_color);
		row(Intl.intl("Model:"), d_model);
		row(Intl.intl("Leakage Given Per:"), d_laType);
		row(Intl.intl("Leakage Area:"), d_leakage);
		row(Intl.intl("Reference Pressure:"), d_dpRef);
		row(Intl.intl("Cross-sectional Area:"), d_area);
		row(Intl.intl("Discharge Coefficient:"), d_cd);
		row(Intl.intl("Pressure Exponent:"), d_expt);
		row(Intl.intl("Reynolds Number:"), d_re);
		// The combos mark the panel modified themselves; the color button is marked here.
		d_color.addActionListener(evt -> d_panel.setModified(true));
		// Changing the model only changes which rows are shown; hidden fields keep their values
		// and commit still writes them.
		d_model.addItemListener(evt -> showRows());
		// A new leakage type replaces the shown leakage value with the element's stored value for
		// that type, dropping any unsaved entry; nothing is loaded while no element is set.
		d_laType.addItemListener(evt -> {
			if (d_element != null) loadLeakage();
		});
	}

	private void row(String label, Component field) {
		d_panel.add(new guiLabel(label));
		d_panel.add(field, "growx, wrap");
	}

	/** Shows or hides fields with their labels. */
	private void show(boolean visible, Component... fields) {
		for (Component f : fields) {
			f.setVisible(visible);
			// The label is the component just before the field, which row's add order guarantees;
			// a component added between a label and its field would make this hide the wrong one.
			d_panel.getComponent(d_panel.getComponentZOrder(f) - 1).setVisible(visible);
		}
	}

	/** Shows the rows that the chosen model uses. */
	private void showRows() {
		PowerlawModel model = (PowerlawModel) d_model.getSelectedItem();
		// LEAKAGE_AREA shows the type, leakage, reference pressure and discharge coefficient rows
		// and hides area; ORIFICE_AREA shows area and coefficient; SHAFT shows area and Reynolds
		// number; any other model shows area alone. The description, color, model and exponent
		// rows are never hidden.
		boolean leakage = model == PowerlawModel.LEAKAGE_AREA;
		show(leakage, d_laType, d_leakage, d_dpRef);
		show(!leakage, d_area);
		show(leakage || model == PowerlawModel.ORIFICE_AREA, d_cd);
		show(model == PowerlawModel.SHAFT, d_re);
		// revalidate lets the layout's hidemode 3 take the hidden rows out of the layout.
		d_panel.revalidate();
	}

	private LeakageAreaTypeInfo leakageInfo() {
		// Built fresh from the combo on each call, so its unit and property follow the current
		// selection.
		return new LeakageAreaTypeInfo((LeakageAreaType) d_laType.getSelectedItem());
	}

	/** Shows the element's leakage value for the chosen leakage type. */
	private void loadLeakage() {
		LeakageAreaTypeInfo info = leakageInfo();
		// The display unit is set before the value, so the value shows in the unit of the chosen
		// leakage type.
		d_leakage.setDisplayUnit(d_us.getUnit(info.unit));
		d_leakage.setValue(d_element.get(info.prop));
	}

	@Override
	public void init(FlowElement element) {
		// Assigned before the null check, so the leakage type listener sees the new element while
		// the combos are set below.
		d_element = element;
		if (element == null) {
			// With no element the fields keep their old contents but are disabled, and isModified
			// reports false.
			d_panel.setEnabled(false);
			d_panel.setModified(false);
			return;
		}
		d_desc.setText(element.get(FlowElement.DESC));
		d_color.setColor(element.get(FlowElement.COLOR));
		// Setting the type fires its listener, which already loads the leakage because d_element
		// is set.
		d_model.setSelectedItem(element.get(FlowElement.POWERLAW_MODEL));
		d_laType.setSelectedItem(element.get(FlowElement.LEAKAGE_AREA_TYPE));
		// Loaded again so the leakage value is right even if no item event fired for the type.
		loadLeakage();
		d_dpRef.setValue(element.get(FlowElement.REFERENCE_PRESSURE));
		d_area.setValue(element.get(FlowElement.CROSS_SECTIONAL_AREA));
		// The three dimensionless properties hold plain numbers; they are wrapped in Unit.ONE
		// here, and commit unwraps them with getValue(Unit.ONE).
		d_cd.setValue(new UnitDouble(element.get(FlowElement.DISCHARGE_COEFFICIENT), Unit.ONE));
		d_expt.setValue(new UnitDouble(element.get(FlowElement.PRESSURE_EXPONENT), Unit.ONE));
		d_re.setValue(new UnitDouble(element.get(FlowElement.REYNOLDS_NUMBER), Unit.ONE));
		// Called directly, as no model item event may have fired.
		showRows();
		d_panel.setEnabled(true);
		// Cleared last, so that loading the fields does not count as a change.
		d_panel.setModified(false);
	}

	@Override
	public boolean isModified() {
		return d_panel.isModified();
	}

	@Override
	public FlowElement commit(FlowElement element) {
		// Cleared before the null check, so a commit with no element also drops the pending
		// change.
		d_panel.setModified(false);
		if (element == null) return null;
		AMerlinOp op = new AMerlinOp() {
			@Override
			public void run(EvdatorApp app, EvdatorData md) {
				// begin comes before the lock and end sits in finally, so the undo group closes
				// even when a set throws. The restore entry is made before any set, so one undo
				// brings back every field.
				Undo.begin(Intl.intl("Edit Flow Element"));
				try (EvdatorData.WriteLock lock = md.lockWrite()) {
					Undo.insertUndoEntry_restore(md, element);
					element.set(FlowElement.DESC, d_desc.getText());
					element.set(FlowElement.COLOR, d_color.getColor());
					element.set(FlowElement.POWERLAW_MODEL, (PowerlawModel) d_model.getSelectedItem());
					element.set(FlowElement.LEAKAGE_AREA_TYPE, (LeakageAreaType) d_laType.getSelectedItem());
					// The leakage value goes only to the property of the chosen type; values
					// stored for the other types stay unchanged.
					element.set(leakageInfo().prop, d_leakage.getValue());
					element.set(FlowElement.REFERENCE_PRESSURE, d_dpRef.getValue());
					element.set(FlowElement.CROSS_SECTIONAL_AREA, d_area.getValue());
					element.set(FlowElement.DISCHARGE_COEFFICIENT, d_cd.getValue().getValue(Unit.ONE));
					element.set(FlowElement.PRESSURE_EXPONENT, d_expt.getValue().getValue(Unit.ONE));
					element.set(FlowElement.REYNOLDS_NUMBER, d_re.getValue().getValue(Unit.ONE));
				} finally {
					Undo.end(md);
				}
			}
		};
		UIHook.run(d_panel, "FlowElementEditor.commit", op, 0);
		// Returns the same instance it was given, edited in place.
		return element;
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
}

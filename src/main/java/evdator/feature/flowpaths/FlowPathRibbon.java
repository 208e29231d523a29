/*
 * Builds the four-section flow path editing ribbon (properties, leakage area, wind pressure,
 * geometry) and binds each control to a FlowPath property through SelectionEditorPanel
 * connections. getSections creates the sections lazily on its first call, and on every call
 * refills the flow element and wind profile combos from the application data. Choosing a flow
 * element, reloading the selection's properties, or replacing the element items all run one
 * handler that relabels and refills the read-only base leakage value. Nested connection classes
 * drive zone buttons that select a zone, a radio pair sharing one boolean property, a direction
 * toggle button, and a wind section enabled only for paths touching the ambient zone.
 */
package evdator.feature.flowpaths;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;

import net.miginfocom.swing.MigLayout;

import org.jscience.physics.units.Unit;

import thunderheadeng.gui.HTMLBtn;
import thunderheadeng.gui.LinkStatus;
import thunderheadeng.gui.colorscheme.ColorButton;
import thunderheadeng.gui.guiButtonGroup;
import thunderheadeng.gui.guiComboBox;
import thunderheadeng.gui.guiLabel;
import thunderheadeng.gui.guiMultiStateCheckBox;
import thunderheadeng.gui.guiPanel;
import thunderheadeng.gui.guiRadioButton;
import thunderheadeng.gui.guiValueField;
import thunderheadeng.units.UnitDouble;
import thunderheadeng.util.theUtil;

import evdator.Intl;
import evdator.EvdatorApp;
import evdator.actions.AMerlinOp;
import evdator.actions.CompElementActions.DefProp;
import evdator.actions.CompElementActions.IObjectProp;
import evdator.actions.MerlinOpImpl;
import evdator.actions.UIHook;
import evdator.data.ICompElement;
import evdator.data.EvdatorData;
import evdator.data.schematics.geom.ISchematicRoom;
import evdator.data.schematics.geom.SchematicRoom;
import evdator.feature.comps.ISelectionRibbon;
import evdator.feature.comps.SelectionRibbonHelper;
import evdator.feature.windprofiles.WindProfile;
import evdator.feature.windprofiles.WindProfileRoot;
import evdator.gui.MerlinUDF;
import evdator.gui.UnitUpdator;
import evdator.gui.guiUtil;
import evdator.mv.gui.SelectionEditorPanel;
import evdator.mv.gui.SelectionEditorPanel.AMultiPropConnection;
import evdator.mv.gui.SelectionEditorPanel.ASinglePropConnection;
import evdator.mv.gui.SelectionEditorPanel.EditorPanel;
import evdator.unitsystem.UnitSystem;
import evdator.util.MerlinUtil;

public class FlowPathRibbon implements ISelectionRibbon {
	
	/**
	 * Kept as a field so updateElements can replace its items and the change handler can read its
	 * selection.
	 */
	private guiComboBox<FlowElement> d_flowElementComboBox;
	/**
	 * Kept as a field so updateWindProfiles can replace its items.
	 */
	private guiComboBox<WindProfile> d_windProfileComboBox;
	
	/**
	 * Called only from getSections while d_sections is empty, so the four EditorPanels are
	 * appended to d_sections once, in display order.
	 */
	private void createSections() {
		final SelectionEditorPanel.ComboPropConn<FlowElement> elementConn = SelectionRibbonHelper.comboConn(FlowPath.FLOW_ELEMENT);
		d_flowElementComboBox = elementConn.getControl();
		
		// Zone buttons start blank; ZonePropConn.initFromProp sets their text from the selection's
		// zones.
		final HTMLBtn zone1Button = new HTMLBtn("");
		final ZonePropConn zone1Conn = new ZonePropConn(FlowPath.START_ZONE, zone1Button);
		
		final HTMLBtn zone2Button = new HTMLBtn("");
		final ZonePropConn zone2Conn = new ZonePropConn(FlowPath.END_ZONE, zone2Button);
		
		// Shows the negative arrow until DirectionPropConn.initFromProp sets the text from the
		// property.
		final HTMLBtn directionButton = new HTMLBtn("&larr;");
		final DirectionPropConn directionConn = new DirectionPropConn(FlowPath.DIRECTION, directionButton);
		
		final SelectionEditorPanel.BoolPropConnection overwriteMultConn = SelectionRibbonHelper.boolConn(FlowPath.OVERWRITE_MULTIPLIER, Intl.intl("Multiplier:"));
		final guiMultiStateCheckBox overwriteMultCheck = overwriteMultConn.getControl();
		
		final SelectionEditorPanel.UDPropConnection multiplierConn = multiplierConn();
		final MerlinUDF multiplierField = (MerlinUDF)multiplierConn.getControl();
		
		final guiLabel baseAreaLabel = new guiLabel("");
		// Read-only and not bound to any property; the onFeChange handler below sets its unit and
		// value from the chosen flow element.
		final MerlinUDF baseAreaValue = new MerlinUDF(Unit.ONE);
		UnitUpdator.addComp(baseAreaValue);
		baseAreaValue.setEditable(false);
		
		final guiRadioButton constantWindPressureRadio = new guiRadioButton(Intl.intl("Constant:"));
		final SelectionEditorPanel.UDPropConnection windPressureConn = SelectionRibbonHelper.udConn(FlowPath.WIND_PRESSURE, UnitSystem.PRESSURE);
		MerlinUDF windPressureField = (MerlinUDF)windPressureConn.getControl();
		
		final guiRadioButton variableWindPressureRadio = new guiRadioButton(Intl.intl("Variable:"));
		final SelectionEditorPanel.ComboPropConn<WindProfile> windProfileConn = SelectionRibbonHelper.comboConn(FlowPath.WIND_PROFILE);
		d_windProfileComboBox = windProfileConn.getControl();
		
		final SelectionEditorPanel.UDPropConnection relHtConn = SelectionRibbonHelper.udConn(FlowPath.RELATIVE_ELEVATION, UnitSystem.LENGTH);
		
		// Makes the two radios exclusive; both are backed by the single CONSTANT_WIND_PRESSURE
		// property through the BoolRadioPropConn pair added to section3.
		new guiButtonGroup(new AbstractButton[]{constantWindPressureRadio, variableWindPressureRadio});
		// Pairs each toggle with the field it governs: multiplier with its override checkbox,
		// pressure field with the constant radio, profile combo with the variable radio.
		LinkStatus.link(overwriteMultCheck, new Component[]{multiplierField});
		LinkStatus.link(constantWindPressureRadio, new Component[]{windPressureField});
		LinkStatus.link(variableWindPressureRadio, new Component[]{d_windProfileComboBox});
		
		// Assigned here because colorConn and the color override link below both use d_color.
		d_color = guiUtil.newColorButton();
		final SelectionEditorPanel.ColorConn colorConn = new SelectionEditorPanel.ColorConn(d_color, FlowPath.COLOR);
		final SelectionEditorPanel.BoolPropConnection overwriteColorConn = SelectionRibbonHelper.boolConn(FlowPath.OVERWRITE_COLOR, Intl.intl("Color:"));
		final guiMultiStateCheckBox overwriteColorCheck = overwriteColorConn.getControl();
		LinkStatus.link(overwriteColorCheck, new Component[]{d_color});
		
		final SelectionEditorPanel.EditorPanel section1 = newSection(d_sections);
		{
			section1.addConnection(elementConn);
			section1.addConnection(colorConn);
			section1.addConnection(overwriteColorConn);
			section1.add(createTitleLabel(Intl.intl("Properties")), "wrap");
			{
				// Inner MigLayout panel holds label/control pairs, with "wrap" ending each row.
				guiPanel section = newSection();
				section.add(new guiLabel(Intl.intl("Element:")));
				section.add(d_flowElementComboBox, "wmax 180px, wrap");
				section.add(overwriteColorCheck);
				section.add(d_color, "wrap");
				section1.add(section, "gapbefore 20px");
			}
		}
		
		{
			SelectionEditorPanel.EditorPanel section2 = newSection(d_sections);
			section2.addConnection(overwriteMultConn);
			section2.addConnection(multiplierConn);
			section2.add(createTitleLabel(Intl.intl("Leakage Area")), "wrap");
			{
				guiPanel section = newSection();
				section.add(baseAreaLabel);
				section.add(baseAreaValue, "wrap");
				section.add(overwriteMultCheck);
				section.add(multiplierField);
				section2.add(section, "gapbefore 20px");
			}
		}
		
		{
			SelectionEditorPanel.EditorPanel section3 = newSection(d_sections);
			// Reads both end zones and enables all of section3 only when either zone is the
			// ambient zone.
			section3.addConnection(new WindPanelPropConn(Arrays.<Object>asList(new DefProp<>(FlowPath.START_ZONE), new DefProp<>(FlowPath.END_ZONE)), section3));
			// Two connections share one property: the constant radio writes true and the variable
			// radio writes false, each only while selected.
			section3.addConnection(new BoolRadioPropConn(FlowPath.CONSTANT_WIND_PRESSURE, constantWindPressureRadio, true));
			section3.addConnection(new BoolRadioPropConn(FlowPath.CONSTANT_WIND_PRESSURE, variableWindPressureRadio, false));
			section3.addConnection(windPressureConn);
			section3.addConnection(windProfileConn);
			
			{
				guiPanel section = newSection();
				// The title goes on section3 itself, above the inner panel added after it.
				section3.add(createTitleLabel(Intl.intl("Wind Pressure")), "wrap");
				section.add(constantWindPressureRadio);
				section.add(windPressureField, "wrap");
				section.add(variableWindPressureRadio);
				section.add(d_windProfileComboBox, "growx");
				section3.add(section, "gapbefore 20px");
			}
		}
		
		{
			SelectionEditorPanel.EditorPanel section4 = newSection(d_sections);
			section4.addConnection(relHtConn);
			section4.addConnection(zone1Conn);
			section4.addConnection(zone2Conn);
			section4.addConnection(directionConn);
			
			final guiLabel relElevLabel = new guiLabel(Intl.intl("Rel. Height:"));
			relElevLabel.setToolTipText(Intl.intl("Elevation relative to floor level."));
			final guiLabel powFlowDirLabel = new guiLabel(Intl.intl("Direction:"));
			powFlowDirLabel.setToolTipText(Intl.intl("Direction of positive flow in results."));
			
			section4.add(createTitleLabel(Intl.intl("Geometry")), "wrap");
			section4.add(relElevLabel, "gapbefore 20px");
			section4.add(relHtConn.getControl(), "wrap");
			section4.add(powFlowDirLabel, "gapbefore 20px");
			{
				// Lays out start zone, direction arrow, end zone left to right, so the arrow reads
				// as the direction of positive flow.
				guiPanel panel = new guiPanel(new MigLayout("insets 0, align center"));
				panel.add(zone1Button);
				panel.add(directionButton);
				panel.add(zone2Button);
				section4.add(panel);
			}
		}
		
		// Updates the leakage area labels and base value to match the selected flow element.
		final Consumer<FlowElement> onFeChange = (FlowElement fe) -> {
			// Nothing is selected, for example when the combo is empty, so the labels keep their
			// previous text.
			if (fe == null) return;
			final FlowElement.PowerlawModel model = fe.get(FlowElement.POWERLAW_MODEL);
			
			String baseAreaLabelText;
			Unit  baseAreaValueUnit;
			UnitDouble baseAreaValueValue;
			
			String overwriteCtrlText;
			final UnitSystem us = EvdatorApp.getApp().getUnitSystem();
			// For the leakage area model, the leakage area type decides which property, unit type
			// and label texts apply; laTypeInfo.get returns one of its three suppliers according
			// to that type.
			if (model == FlowElement.PowerlawModel.LEAKAGE_AREA) {
				final FlowElement.LeakageAreaType laType = fe.get(FlowElement.LEAKAGE_AREA_TYPE);
				final FlowElement.LeakageAreaTypeInfo laTypeInfo = new FlowElement.LeakageAreaTypeInfo(laType);
				
				baseAreaValueUnit = us.getUnit(laTypeInfo.unit);
				baseAreaValueValue = fe.get(laTypeInfo.prop);
				baseAreaLabelText = laTypeInfo.get(() -> Intl.intl("Area:"), () -> Intl.intl("Height:"), () -> Intl.intl("Item:"));
				overwriteCtrlText = laTypeInfo.get(() -> Intl.intl("Items:"), () -> Intl.intl("Length:"), () -> Intl.intl("Area:"));
				
			} else {
				baseAreaLabelText = Intl.intl("Area:");
				overwriteCtrlText = Intl.intl("Items:");
				baseAreaValueUnit = us.getArea();
				baseAreaValueValue = fe.get(FlowElement.CROSS_SECTIONAL_AREA);
			}
			
			baseAreaLabel.setText(baseAreaLabelText);
			// The override checkbox is relabelled too, so its text names what the multiplier
			// applies to.
			overwriteMultConn.getControl().setText(overwriteCtrlText);
			baseAreaValue.setDisplayUnit(baseAreaValueUnit);
			baseAreaValue.setValue(baseAreaValueValue);
		};
		
		// Refresh when the selection's properties are reloaded.
		section1.addConnection(SelectionRibbonHelper.getPropConnListener((evt) -> {
			// Uses the combo's current selection rather than anything in the event.
			onFeChange.accept((FlowElement)d_flowElementComboBox.getSelectedItem());
		}));
		// Registered so updateElements can rerun it after replacing the combo items.
		d_onUpdateElements.add(onFeChange);
		
		// Reads the current selection rather than the event's item, so each item event leaves the
		// display matching whatever the combo shows.
		d_flowElementComboBox.addItemListener((ItemEvent evt) -> {
			onFeChange.accept((FlowElement)d_flowElementComboBox.getSelectedItem());
		});
	}
	
	/**
	 * Unregistered panel, used for inner layout groups; centered with no insets.
	 */
	private SelectionEditorPanel.EditorPanel newSection() {
		return new SelectionEditorPanel.EditorPanel(new MigLayout("insets 0, align center"));
	}
	
	/**
	 * Registers the panel in the list, so getSections returns sections in creation order.
	 */
	private SelectionEditorPanel.EditorPanel newSection(final List<SelectionEditorPanel.EditorPanel> sections) {
		final SelectionEditorPanel.EditorPanel panel = newSection();
		sections.add(panel);
		return panel;
	}
	
	private guiLabel createTitleLabel(String title) {
		final guiLabel label = new guiLabel(title);
		label.setFont(label.getFont().deriveFont(Font.BOLD));
		return label;
	}
	
	/**
	 * Flattens the flow element tree to its FlowElement members. If the combo already holds the
	 * same set it returns untouched, keeping the current selection. Otherwise it replaces the
	 * items and reruns every change handler with the new selection.
	 */
	private void updateElements() {
		final EvdatorData md = Objects.requireNonNull(EvdatorApp.getAppData());
		final FlowElementRoot root = (FlowElementRoot)md.getComponentData(FlowElementData.GUID);
		final Collection<FlowElement> elements = root.flatten(FlowElement.class);
		
		if (theUtil.setsEqual(d_flowElementComboBox.getAllItems(), elements)) return;
		d_flowElementComboBox.setItems(elements);
		d_onUpdateElements.forEach(handler -> handler.accept((FlowElement)d_flowElementComboBox.getSelectedItem()));
	}
	
	/**
	 * Same refresh as updateElements, looking the root up by its data key; no handlers run after a
	 * change.
	 */
	private void updateWindProfiles() {
		final EvdatorData md = Objects.requireNonNull(EvdatorApp.getAppData());
		final WindProfileRoot root = (WindProfileRoot)md.getComponentData("WindProfile.data");
		final Collection<WindProfile> profiles = root.flatten(WindProfile.class);
		
		if (theUtil.setsEqual(d_windProfileComboBox.getAllItems(), profiles)) return;
		d_windProfileComboBox.setItems(profiles);
	}
	
	@Override
	public boolean isEnabled(Set<Object> shared, Set<Object> unshared) {
		return shared.contains(FlowPath.START_COMP);
	}
	
	/**
	 * Display-only connection: setProp writes nothing, and a click selects the shown zone instead
	 * of editing the path.
	 */
	public static class ZonePropConn extends ASinglePropConnection<HTMLBtn> {
		
		public ZonePropConn(final Object prop, final HTMLBtn control) {
			super(new DefProp<>(prop), control);
			control.addActionListener(this);
		}
		
		@Override
		public void setProp(Object prop, Collection<? extends ICompElement> objs, HTMLBtn comp) {
			// do nothing!
		}
		
		@Override
		public void initFromProp(Object prop, Collection<? extends ICompElement> objs, HTMLBtn comp) {
			// Each reload adds a click handler bound to the current zone, so old ones are cleared
			// first to keep clicks from piling up handlers.
			comp.clearListeners();
			
			final Object value = ((IObjectProp)prop).get(EvdatorApp.getAppData(), objs);
			ISchematicRoom zone;
			
			// A non-room value, as when the selected paths use different zones, shows mixed and
			// leaves the button without a click handler.
			if (!(value instanceof ISchematicRoom)) {
				comp.setText(Intl.intl("&lt;mixed&gt;"));
				return;
				
			} else {
				zone = (ISchematicRoom)value;
				comp.setText(MerlinUtil.getName(zone));
			}
			// The ambient zone shows its name but gets no click handler.
			if (zone.equals(FlowPath.AMBIENT_ZONE)) return;
			comp.addActionListener((ActionEvent evt) -> {
				// The click runs as an operation that sets the app selection to this zone while
				// holding the data write lock, which try-with-resources releases.
				final AMerlinOp op = new MerlinOpImpl((EvdatorApp app, EvdatorData md) -> {
					try (EvdatorData.WriteLock lock = md.lockWrite()) {
						EvdatorApp.getAppData().selection.set(zone);
					}
				});
				UIHook.run(UIHook.getComponent(evt), "FlowPathRibbon.ZonePropConn.initFromProp", op, 0);
			});
		}
	}
	
	/**
	 * Binds one radio to one value of a boolean property; selecting the radio writes
	 * d_valueWhenSelected.
	 */
	public static class BoolRadioPropConn extends ASinglePropConnection<guiRadioButton> {
		
		private final boolean d_valueWhenSelected;
		
		public BoolRadioPropConn(final Object prop, final guiRadioButton control, final boolean valueWhenSelected) {
			super(new DefProp<>(prop), control);
			d_valueWhenSelected = valueWhenSelected;
			control.addItemListener(this);
		}
		
		@Override
		public void setProp(Object prop, Collection<? extends ICompElement> objs, guiRadioButton comp) {
			if (objs.isEmpty()) return;
			// Only the selected radio writes, so a switch from Constant to Variable writes false
			// once while the deselected Constant radio returns here.
			if (!comp.isSelected()) return;
			SelectionEditorPanel.setPropRecursive(Intl.intl("Set Wind Pressure"), prop, objs, d_valueWhenSelected);
			comp.setModified(false);
		}
		
		@Override
		public void initFromProp(Object prop, Collection<? extends ICompElement> objs, guiRadioButton comp) {
			if (objs.isEmpty()) return;
			final Object value = ((IObjectProp)prop).get(EvdatorApp.getAppData(), objs);
			// A mixed or missing value clears the whole group so neither radio appears chosen.
			if (!(value instanceof Boolean)) {
				ButtonGroup group = comp.getModel().getGroup();
				if (group != null) group.clearSelection();
			}
			// Example: a stored true selects the radio built with true and deselects the one built
			// with false; a non-Boolean deselects both.
			comp.setSelected(value instanceof Boolean && (Boolean)value == d_valueWhenSelected);
			comp.setModified(false);
		}
	}
	
	public static class DirectionPropConn extends ASinglePropConnection<HTMLBtn> {
		
		private static final String POSITIVE = "&rarr;";
		private static final String NEGATIVE = "&larr;";
		
		/**
		 * The button has no value state of its own, so this flag records a user toggle; it is set
		 * on click and cleared after writing or loading, and isModified reports it.
		 */
		private boolean d_modified = false;
		
		public DirectionPropConn(final Object prop, final HTMLBtn control) {
			super(new DefProp<>(prop), control);
			// Drops any listeners the button already has, then adds the text toggle and this
			// connection.
			control.clearListeners();
			control.addActionListener((evt) -> {
				Boolean direction = parse(control);
				// A mixed value becomes positive on the first click; otherwise the click flips it,
				// e.g. "&larr;" parses to false and becomes true, shown as "&rarr;".
				if (direction == null) {
					direction = true;
				} else {
					direction = !direction;
				}
				d_modified = true;
				control.setText(format(direction));
			});
			control.addActionListener(this);
		}
		
		private static Boolean parse(HTMLBtn comp) {
			// Reads the direction back from the button text; text with neither arrow gives null.
			if (comp.getText().contains(POSITIVE)) return true;
			if (comp.getText().contains(NEGATIVE)) return false;
			return null;
		}
		
		private static String format(final Boolean dir) {
			// null is shown as "&lt;&gt;", which parse reads back as null.
			return dir != null ? (dir ? POSITIVE : NEGATIVE) : "&lt;&gt;";
		}
		
		@Override
		protected boolean isModified(HTMLBtn comp) {
			return d_modified;
		}
		
		@Override
		public void setProp(Object prop, Collection<? extends ICompElement> objs, HTMLBtn comp) {
			// Writes nothing when the text parses to null, so a mixed direction the user hasn't
			// clicked stays as stored on each path.
			if (comp.getText() == null || objs.isEmpty()) return;
			final Boolean direction = parse(comp);
			if (direction == null) return;
			SelectionEditorPanel.setPropRecursive(Intl.intl("Set Flow Direction"), prop, objs, direction);
			d_modified = false;
		}
		
		@Override
		public void initFromProp(Object prop, Collection<? extends ICompElement> objs, HTMLBtn comp) {
			if (objs.isEmpty()) return;
			final Object val = ((IObjectProp)prop).get(EvdatorApp.getApp().getData(), objs);
			// A non-Boolean value, as for paths with differing directions, is shown as "&lt;&gt;".
			final String text = format(val instanceof Boolean ? (Boolean)val : null);
			comp.setText(text);
			d_modified = false;
		}
	}
	
	
	/**
	 * Read-only multi-property connection used only to enable or disable the wind section from the
	 * two end zones.
	 */
	public static class WindPanelPropConn extends AMultiPropConnection<EditorPanel> {
		
		public WindPanelPropConn(final Collection<Object> props, final EditorPanel control) {
			super(props, control);
		}
		
		@Override
		public void setProps(Collection<Object> props, Collection<? extends ICompElement> objs, EditorPanel comp) {
			// no functionality here!
		}
		
		@Override
		public void initFromProp(Collection<Object> props, Collection<? extends ICompElement> objs, EditorPanel panel) {
			// Starts disabled; any property whose value equals the ambient zone enables it.
			// Example: ambient start and an interior end enables; two interior zones disables.
			boolean connectedToAmbient = false;
			for (Object prop : props) {
				final Object value = ((IObjectProp)prop).get(EvdatorApp.getAppData(), objs);
				
				if (value instanceof SchematicRoom) {
					SchematicRoom zone = (SchematicRoom)value;
					// Mixed values are not SchematicRoom instances, so they never enable the
					// section.
					if (zone.equals(FlowPath.AMBIENT_ZONE)) connectedToAmbient = true;
				}
		    }
			
			panel.setEnabled(connectedToAmbient);
		}
	}
	
	/**
	 * Multiplier field whose display unit follows the stored value before the default loading
	 * runs.
	 */
	public static SelectionEditorPanel.UDPropConnection multiplierConn () {
		final MerlinUDF field = new MerlinUDF(Unit.ONE);
		return new SelectionEditorPanel.UDPropConnection(new DefProp<>(FlowPath.MULTIPLIER), field) {
			@Override
			public void initFromVal(Object val, guiValueField<UnitDouble> comp) {
				if (UnitDouble.class.isInstance(val)) {
					UnitDouble udVal = (UnitDouble)val;
					final UnitSystem us = EvdatorApp.getAppData().getUnitSystem();
					// Maps the value's unit to its unit type, then to the current unit system's
					// unit for that type.
					final int unitType = UnitSystem.getType(udVal.getUnit());
					field.setDisplayUnit(us.getUnit(unitType));
				}
				// Non-UnitDouble values skip the unit change and go straight to the default
				// loading.
				super.initFromVal(val, comp);
			}
		};
	}
	
	/**
	 * Filled once by createSections; an empty list is what triggers creation.
	 */
	private final List<EditorPanel> d_sections = new ArrayList<>();
	/**
	 * Handlers rerun by updateElements whenever the flow element items are replaced.
	 */
	private final List<Consumer<FlowElement>> d_onUpdateElements = new ArrayList<>();
	private ColorButton d_color;

	/**
	 * Creates the sections on first call, then refreshes both combos on every call before
	 * returning the same list.
	 */
	@Override
	public Collection<EditorPanel> getSections() {
		if (d_sections.isEmpty()) {
			createSections();
		}
		updateElements();
		updateWindProfiles();
		return d_sections;
	}
}

/*
 * Keeps ribbon controls in step with one property of the selected model objects, in both
 * directions. An EditorPanel hands bind, update and release on to its connections. Each connection
 * reads the common value into its control when bound or when domain objects change, and writes the
 * control's value back when a listener reports an edit. APropConnection sets a loading flag around
 * every load, so listener events fired while the control is being filled are not taken as edits.
 * The value connections also remember the value last shown, so an edit that repeats it writes
 * nothing.
 */
package evdator.mv.gui;

import java.awt.*;
import java.awt.event.*;
import java.util.*;
import java.util.List;

import javax.swing.DefaultListCellRenderer;

import thunderheadeng.gui.*;
import thunderheadeng.gui.colorscheme.ColorButton;
import thunderheadeng.units.UnitDouble;
import thunderheadeng.util.Events;

import evdator.Intl;
import evdator.EvdatorApp;
import evdator.actions.CompElementActions;
import evdator.actions.CompElementActions.DefProp;
import evdator.data.ICompElement;

/**
 * Ribbon sections and connections that bind controls to the selected objects: bind shows the common
 * value, update re-reads it, a user edit commits it (one undo step), release drops the objects.
 */
public class SelectionEditorPanel {

	/**
	 * The life cycle a section drives: bind when the selection is set, update on model events,
	 * release when the objects go away. commit is reached through APropConnection.edited, not
	 * called by the sections.
	 */
	public interface IPropConnection {
		void update(Events events);
		void bind(Collection<ICompElement> objs);
		void release();
		void commit();
	}

	/** Sets prop (a key or a DefProp) to value on every object, as one undo step. */
	public static void setPropRecursive(String undoText, Object prop, Collection<? extends ICompElement> objs, Object value) {
		(prop instanceof DefProp ? (DefProp<?>) prop : new DefProp<>(prop)).set(EvdatorApp.getAppData(), objs, value);
	}

	/** A ribbon section; bind, update and release go to all its connections. */
	public static class EditorPanel extends guiPanel {
		/**
		 * Connections are kept in the order they were added, and bind, update and release reach
		 * them in that order.
		 */
		private final List<IPropConnection> d_conns = new ArrayList<>();

		public EditorPanel() {}

		public EditorPanel(LayoutManager layout) { super(layout); }
		public void addConnection(IPropConnection conn) { d_conns.add(conn); }
		public void bind(Collection<ICompElement> objs) { d_conns.forEach(c -> c.bind(objs)); }
		public void update(Events events) { d_conns.forEach(c -> c.update(events)); }
		public void release() { d_conns.forEach(IPropConnection::release); }
	}

	/**
	 * While d_objs is null the connection is unbound, and both update and edited do nothing.
	 */
	public abstract static class APropConnection<C> implements IPropConnection {
		protected final C d_control;
		protected Collection<ICompElement> d_objs;
		/**
		 * True only while load runs. Setting a control's value fires its listeners, and this flag
		 * keeps those events from committing the value that was just read back onto the objects.
		 */
		private boolean d_loading;

		protected APropConnection(C control) { d_control = control; }
		public C getControl() { return d_control; }

		@Override
		public void bind(Collection<ICompElement> objs) {
			// A new bind replaces the previous objects and fills the control at once, so a section
			// shows the new selection without waiting for an event.
			d_objs = objs;
			reload();
		}

		@Override
		public void update(Events events) {
			// Only changes to IDomainObject events cause a reload. Other events leave the control
			// as it is.
			if (d_objs != null && !events.getEvents(IDomainObject.class).getChanges().isEmpty()) reload();
		}

		@Override
		public void release() { d_objs = null; }

		private void reload() {
			d_loading = true;
			// The finally clears the flag even if load throws; if it stayed set, every later user
			// edit would be ignored.
			try {
				load();
			} finally {
				d_loading = false;
			}
		}

		protected abstract void load();

		/**
		 * All control listeners end up here. Events raised during a load, or after release, never
		 * commit.
		 */
		protected void edited() { if (!d_loading && d_objs != null) commit(); }
	}

	/** commit writes the control's value if it differs from the shown one. */
	abstract static class AValueConnection<C> extends APropConnection<C> {
		final DefProp<?> d_prop;
		/**
		 * The value last loaded or committed, which may be CompElementActions.MIXED. commit
		 * compares against it.
		 */
		Object d_shown;

		AValueConnection(DefProp<?> prop, C control) {
			super(control);
			d_prop = prop;
		}

		/**
		 * Reads the common value of d_objs and keeps it in d_shown before handing it to the
		 * subclass to display.
		 */
		@Override
		protected void load() { show(d_shown = d_prop.get(EvdatorApp.getAppData(), d_objs)); }

		abstract void show(Object value);

		abstract Object value();

		@Override
		public void commit() {
			final Object v = value();
			// A null value means there is nothing to write, for example an unmodified unit field
			// or an empty combo.
			if (d_objs == null || v == null || v.equals(d_shown)) return;
			// d_shown is updated before the set, so an edit event fired again with the same value
			// stops at the equality check above.
			d_shown = v;
			d_prop.set(EvdatorApp.getAppData(), d_objs, v);
		}
	}

	public static class UDPropConnection extends AValueConnection<guiUnitDoubleField> {
		public UDPropConnection(DefProp<?> prop, guiUnitDoubleField control) {
			super(prop, control);
			// Pressing Enter and then leaving the field both call edited. The second call finds
			// the value equal to d_shown and writes nothing.
			control.addActionListener(e -> edited());
			control.addFocusListener(new FocusAdapter() {
				@Override
				public void focusLost(FocusEvent e) { edited(); }
			});
		}

		@Override
		void show(Object value) { initFromVal(value, d_control); }

		/** Shows val (a UnitDouble, MIXED or null) in comp. */
		public void initFromVal(Object val, guiValueField<UnitDouble> comp) {
			// A mixed value shows the localized text instead of a number.
			if (val == CompElementActions.MIXED) comp.setText(Intl.intl("<mixed>"));
			else comp.setValue(val instanceof UnitDouble ? (UnitDouble) val : null);
			// Clearing the modified flag means value() returns null, and no commit happens until
			// the user actually types.
			comp.setModified(false);
		}

		/**
		 * Until the user changes the field this returns null, so commit skips it.
		 */
		@Override
		Object value() { return d_control.isModified() ? d_control.getValue() : null; }
	}

	/** Combo box of the choices; a mixed value shows "&lt;mixed&gt;". */
	public static class ComboPropConn<T> extends AValueConnection<guiComboBox<T>> {
		public ComboPropConn(DefProp<?> prop, guiComboBox<T> control) {
			super(prop, control);
			control.addItemListener(e -> {
				// Changing the selection also fires a DESELECTED event for the old item; only the
				// SELECTED event counts as an edit.
				if (e.getStateChange() == ItemEvent.SELECTED) edited();
			});
			final DefaultListCellRenderer r = new DefaultListCellRenderer();
			// A null item shows "<mixed>" only when the loaded value was MIXED, and otherwise
			// shows an empty string.
			control.setRenderer((list, v, index, sel, focus) -> r.getListCellRendererComponent(list, v != null ? v : d_shown == CompElementActions.MIXED ? Intl.intl("<mixed>") : "", index, sel, focus));
		}

		@Override
		void show(Object value) { d_control.setSelectedItem(value == CompElementActions.MIXED ? null : value); }

		@Override
		Object value() { return d_control.getSelectedItem(); }
	}

	public static class BoolPropConnection extends AValueConnection<guiMultiStateCheckBox> {
		public BoolPropConnection(DefProp<?> prop, guiMultiStateCheckBox control) {
			super(prop, control);
			control.addItemListener(e -> edited());
		}

		@Override
		void show(Object value) { d_control.setState(value instanceof Boolean ? (Boolean) value : null); }

		@Override
		Object value() { return d_control.getState(); }
	}

	public static class ColorConn extends AValueConnection<ColorButton> {
		public ColorConn(ColorButton button, Object prop) {
			// The raw property key is wrapped in its own DefProp.
			super(new DefProp<>(prop), button);
			button.addActionListener(e -> edited());
		}

		@Override
		void show(Object value) { d_control.setColor(value instanceof Color ? (Color) value : null); }

		@Override
		Object value() { return d_control.getColor(); }
	}

	/** Subclasses register this as the control's listener; an event commits when isModified. */
	public abstract static class ASinglePropConnection<C> extends APropConnection<C> implements ActionListener, ItemListener {
		/**
		 * Unlike AValueConnection, there is no cached shown value. Whether to write is decided
		 * only by isModified.
		 */
		private final DefProp<?> d_prop;

		public ASinglePropConnection(DefProp<?> prop, C control) {
			super(control);
			d_prop = prop;
		}

		public abstract void setProp(Object prop, Collection<? extends ICompElement> objs, C comp);

		public abstract void initFromProp(Object prop, Collection<? extends ICompElement> objs, C comp);

		/** Every control event outside a load is an edit; a subclass that tracks edits itself overrides this. */
		protected boolean isModified(C comp) { return true; }

		@Override
		protected void load() { initFromProp(d_prop, d_objs, d_control); }

		@Override
		public void commit() {
			if (d_objs != null && isModified(d_control)) setProp(d_prop, d_objs, d_control);
		}

		@Override
		public void actionPerformed(ActionEvent e) { edited(); }

		@Override
		public void itemStateChanged(ItemEvent e) { edited(); }
	}

	/**
	 * Binds one control to several properties. Every edit outside a load writes all of them
	 * through setProps, with no check for modification.
	 */
	public abstract static class AMultiPropConnection<C> extends APropConnection<C> {
		private final Collection<Object> d_props;

		public AMultiPropConnection(Collection<Object> props, C control) {
			super(control);
			d_props = props;
		}

		public abstract void setProps(Collection<Object> props, Collection<? extends ICompElement> objs, C comp);

		public abstract void initFromProp(Collection<Object> props, Collection<? extends ICompElement> objs, C comp);

		@Override
		protected void load() { initFromProp(d_props, d_objs, d_control); }

		@Override
		public void commit() { if (d_objs != null) setProps(d_props, d_objs, d_control); }
	}
}

package evdator.data;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import thunderheadeng.gui.IDomainObject;
import thunderheadeng.util.Events;
import thunderheadeng.util.IEventObserver;

import evdator.unitsystem.UnitSystem;

/**
 * The model: component data by guid, selection and hierarchy. Changes are gathered while a write
 * lock is held and go to every observer as one Events when the outermost lock closes (at once when
 * none is held).
 */
public class EvdatorData {
	public static final Object SELECTION_CHANGED = key("SELECTION_CHANGED"), MODEL_RESET = key("MODEL_RESET"),
			MODEL_LOADED = key("MODEL_LOADED"), VISIBILITY = key("VISIBILITY");

	private static volatile EvdatorData s_active;

	private final Map<String, Object> d_components = new LinkedHashMap<>();
	private final List<IEventObserver> d_observers = new ArrayList<>();
	private final ReentrantLock d_lock = new ReentrantLock();
	private final UnitSystem d_unitSystem = new UnitSystem();
	private Events d_pending = new Events();
	public final Selection selection = new Selection(this);
	public final Hierarchy hierarchy = new Hierarchy(this);

	/** A write lock; close() gives no checked exception. */
	public interface WriteLock extends AutoCloseable {
		@Override
		void close();
	}

	private static Object key(String name) {
		return new Object() {
			@Override
			public String toString() { return name; }
		};
	}

	public Object getComponentData(String guid) { return d_components.get(guid); }

	public void setComponentData(String guid, Object data) { d_components.put(guid, data); }

	/** The component data by guid, in insertion order (live). */
	public Map<String, Object> getComponents() { return d_components; }

	public UnitSystem getUnitSystem() { return d_unitSystem; }

	public void addObserver(IEventObserver obs) { d_observers.add(obs); }

	/** Locks for writing (re-entrant); closing the outermost lock hands on the gathered changes. */
	public WriteLock lockWrite() {
		d_lock.lock();
		return this::unlock;
	}

	private void unlock() {
		try {
			// Observers run while the lock is held, so batches from other threads wait their turn.
			while (d_lock.getHoldCount() == 1 && !d_pending.isEmpty()) {
				Events ev = d_pending;
				d_pending = new Events();
				fire(ev);
			}
		} finally {
			d_lock.unlock();
		}
	}

	public void post(Class<?> channel, Object change) { post(channel, new Object[] { change }); }

	private void post(Class<?> channel, Object[] changes) {
		try (WriteLock lock = lockWrite()) {
			for (Object c : changes) d_pending.add(channel, c);
		}
	}

	private void fire(Events ev) {
		for (IEventObserver o : new ArrayList<>(d_observers)) o.update(ev);
	}

	/** Replaces oldObj by newObj in the selection. */
	public void replaceInSel(Object oldObj, Object newObj) { selection.replace(oldObj, newObj); }

	public static void setActive(EvdatorData data) { s_active = data; }

	/** Posts the changes into the active data's model channel; nothing when there is none. */
	public static void modelChanged(Object... changes) {
		EvdatorData d = s_active;
		if (d != null) d.post(IDomainObject.class, changes);
	}
}

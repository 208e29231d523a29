/*
 * Holds a named wind profile whose data lives in one `PropertySet` keyed by `TypedProp` constants:
 * name, description, a function of angle to coefficient, a default flag and a curve-fit type.
 * Writes go through `set`, which drops keys outside PROP_TYPES and raises a change event between
 * `pauseUpdates` and `resumeUpdates`. Undo works through `getRestoreObj`, which returns a clone
 * with its own property set, and `restoreFrom`, which puts such a set back. The ISurrogate methods
 * expose the same `get` and `set` to generic property code, and `readObject` moves an older name
 * key onto NAME when loading.
 */
package evdator.feature.windprofiles;

import java.awt.Component;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.function.Function;

import org.jscience.physics.units.Unit;

import thunderheadeng.units.UnitDouble;
import thunderheadeng.units.UnitDoubleVR;
import thunderheadeng.util.ISurrogate;
import thunderheadeng.util.PlotData;
import thunderheadeng.util.PropertySet;
import thunderheadeng.util.TypedProp;

import evdator.Intl;
import evdator.data.ICompElement;
import evdator.data.IRestorable;
import evdator.data.NamedMerlinObj;
import evdator.data.property.Function1dProp;
import evdator.data.value.IFunction1d;
import evdator.data.value.PiecewiseFunction1d;

public class WindProfile extends NamedMerlinObj implements Serializable, ICompElement, IRestorable, ISurrogate {
    static final long serialVersionUID = 1L;

    // ---- Constants ----

    public enum Types {
        /**
         * Each constant carries a short label (`name`, shown in the editor's combo) and a longer
         * description.
         */
        CURVE1(Intl.intl("1-Linear"), Intl.intl("Linear")),
        CURVE2(Intl.intl("2-Cubic"), Intl.intl("Cubic Spline")),
        CURVE3(Intl.intl("3-Trigonometric"), Intl.intl("trigonometric"));

        public final String name;
        public final String desc;

        Types(String name, String desc) {
            this.name = name;
            this.desc = desc;
        }
    }

    public static final TypedProp<String> DESC = new TypedProp<String>("WindProfile.DESC", "");

    /**
     * Static fields initialize in textual order, so EMPTY_PROFILE must stay above
     * WIND_PROFILE_FUNCTION, which must stay above FUNC and PROP_FUNDAMENTAL; moving it down would
     * hand them null.
     */
    public static final PlotData EMPTY_PROFILE = getEmptyProfile();
    public static final IFunction1d WIND_PROFILE_FUNCTION = PiecewiseFunction1d.newFunction(EMPTY_PROFILE);
    public static final TypedProp<IFunction1d> FUNC = new TypedProp<IFunction1d>("WindProfile.FUNC", WIND_PROFILE_FUNCTION);
    public static final TypedProp<Boolean> IS_DEFAULT = new TypedProp<Boolean>("WindProfile.IS_DEFAULT", Boolean.valueOf(false));

    public static final TypedProp<Types> GRAPH_TYPE = new TypedProp<Types>("WindProfile.GRAPH_TYPE", Types.CURVE1);

    /**
     * The function editor reads this property for its axes: angle limited to 0–360 and coefficient
     * to −1–1, both inclusive and unitless.
     */
    public static final Function1dProp PROP_FUNDAMENTAL = newFundamentalProp(
                                                                             "WindProfile.FUNDAMENTAL",
                                                                             Intl.intl("Wind Profile"),
                                                                             Intl.intl("Description"),
                                                                             Intl.intl("Wind Profiles"),
                                                                             WIND_PROFILE_FUNCTION);

    private static Function1dProp newFundamentalProp(String name, String desc, String longDesc, String displayName, IFunction1d defFunction) {
        // The lambda ignores the component it is given, so "Load default profile..." always yields
        // the shared default function.
        Function<Component, IFunction1d> f = comp -> defFunction;

        Function1dProp.PredefFunction[] predef = new Function1dProp.PredefFunction[] {
                new Function1dProp.PredefFunction(Intl.intl("wind profiles"), Intl.intl("Load default profile..."), f)
        };

        return new Function1dProp(
                                  name, defFunction, desc,
                                  longDesc, displayName,
                                  new Function1dProp.Var(Intl.intl("Angle [deg]"), 10, UnitDoubleVR.between(0, 360.0, Unit.ONE, true, true)),
                                  new Function1dProp.Var(Intl.intl("Coefficient"), 10, UnitDoubleVR.between(-1, 1, Unit.ONE, true, true)),
                                  new UnitDouble[] {
                                          new UnitDouble(0, Unit.ONE), new UnitDouble(-1, Unit.ONE),
                                          new UnitDouble(360., Unit.ONE), new UnitDouble(1, Unit.ONE)
                                  },
                                  predef);
    }

    /**
     * `set` accepts only the keys in this set; a `LinkedHashSet` keeps them in insertion order for
     * `getPropTypes`.
     */
    public static final Set<Object> PROP_TYPES = new LinkedHashSet<Object>();

    static {
        PROP_TYPES.add(NAME);
        PROP_TYPES.add(DESC);
        PROP_TYPES.add(FUNC);
        PROP_TYPES.add(IS_DEFAULT);
        PROP_TYPES.add(GRAPH_TYPE);
    }

    // ---- Fields ----

    private PropertySet d_properties;

    // ---- Construction ----

    public WindProfile(String name, String desc, IFunction1d func) {
        // Profiles built by this constructor are marked default, which makes the editor load them
        // read-only; GRAPH_TYPE is not set here.
        d_properties = new PropertySet();

        d_properties.set(NAME, name);
        d_properties.set(DESC, desc);
        d_properties.set(FUNC, func);
        d_properties.set(IS_DEFAULT, true);
    }

    public WindProfile(String name) {
        // Used by the manager dialog for new profiles: these are non-default, so editable, and
        // start with the sample function and the linear fit.
        d_properties = new PropertySet();

        d_properties.set(NAME, name);
        d_properties.set(FUNC, WIND_PROFILE_FUNCTION);
        d_properties.set(IS_DEFAULT, false);
        d_properties.set(GRAPH_TYPE, Types.CURVE1);
    }

    // ---- Inquiry ----

    @SuppressWarnings("unchecked")
    public <T> T get(TypedProp<T> prop) {
        return (T) d_properties.get(prop);
    }

    // ---- Mutation ----

    public <T> void set(TypedProp<T> prop, T value) {
        // A key not listed in PROP_TYPES is ignored silently, with no event.
        if (!PROP_TYPES.contains(prop)) {
            return;
        }

        pauseUpdates();

        d_properties.set(prop, value);
        changedEvt(prop);

        resumeUpdates();
    }

    // ---- Overrides ----

    @Override
    public String getName() {
        return get(NAME);
    }

    @Override
    public void setName(String name) {
        set(NAME, name);
    }

    public boolean surrogateEquals(Object comparable) {
        if (!(comparable instanceof WindProfile)) {
            return false;
        }

        if (this == comparable) {
            return true;
        }

        WindProfile other = (WindProfile) comparable;
        // Two profiles match when their names are equal by case-sensitive `String.equals`; every
        // other property is ignored.
        return other.getProperty(NAME).equals(getProperty(NAME));
    }

    // ---- Overrides: ICompElement ----

    @Override
    public Set<Object> getPropTypes(int options) {
        return PROP_TYPES;
    }

    @Override
    public void restoreFrom(Object obj) {
        if (!(obj instanceof WindProfile)) {
            return;
        }

        WindProfile element = (WindProfile) obj;
        // The other object's property set is taken over, not copied; snapshots from
        // `getRestoreObj` already hold their own clone.
        d_properties = element.d_properties;

        changedEvt();
    }

    // ---- Overrides: Object ----

    @Override
    public Object clone() {
        WindProfile element = (WindProfile) super.clone();

        // The copy gets a cloned property set rather than sharing this one, so `set` on either
        // does not replace entries in the other.
        element.d_properties = d_properties.clone();
        return element;
    }

    // ---- Overrides: IRestorable

    @Override
    public Object getRestoreObj() {
        return clone();
    }

    @Override
    public String toString() {
        return getName();
    }

    // ---- Utility ----

    /**
     * Used to work with old prj files.
     */
    private void readObject(ObjectInputStream is) throws IOException, ClassNotFoundException {
        is.defaultReadObject();

        // A stored "WindProfile.NAME" entry is moved onto the NAME key and then removed, so only
        // NAME holds the name after loading.
        TypedProp<String> oldName = new TypedProp<String>("WindProfile.NAME", "");
        if (d_properties.isDefined(oldName)) {
            d_properties.set(NAME, d_properties.get(oldName));
            d_properties.remove(oldName);
        }
    }

    // ---- ISurrogate ----

    @Override
    @SuppressWarnings("unchecked")
    public <T> void setProperty(Object property, T value) {
        // Keys that are not `TypedProp` are ignored on write, and `getProperty` answers them with
        // NOT_SUPPORTED.
        if (!(property instanceof TypedProp)) {
            return;
        }

        set((TypedProp<T>) property, value);
    }

    @Override
    public Object getProperty(Object property) {
        if (!(property instanceof TypedProp)) {
            return ISurrogate.NOT_SUPPORTED;
        }

        return get((TypedProp<?>) property);
    }

    // ---- Core ----

    private static PlotData getEmptyProfile() {
        // The sample curve has points at angles 0, 90, 180, 270 and 360, the exact set
        // `WindProfileEditor.trigonometricAllowed` requires, so the default function allows the
        // trigonometric fit.
        return new PlotData(Unit.ONE,
                            Unit.ONE,
                            false,
                            new double[] { 0, .7, 90, -.7, 180, -.4, 270, -.7, 360, .7 });
    }
}

package evdator.feature.comps;

import java.util.ArrayList;
import java.util.Collection;
import java.util.function.Supplier;

import javax.swing.Icon;

import thunderheadeng.scene3d.geom.IDisplayableGeomSrc;
import thunderheadeng.util.GroupedSequence;

import evdator.EntryPointFactory;
import evdator.EntryPointHelper;
import evdator.data.Composite;
import evdator.data.ICompElement;
import evdator.data.IMerlinObj;
import evdator.data.EvdatorData;

/**
 * A generic data model for composites.<br/>
 * The model handles the root composite and all its child elements depicted by V.
 */
public final class DefaultCompositeDataModel<T extends Composite<V>, V extends ICompElement> implements IDataModel{

    private final String d_guid;

    private final Supplier<T> d_data;

    private final int d_seqIx;

    private final Collection<EntryPointHelper<? extends IMerlinObj>> d_epHelpers;

    /**
     *
     * @param data supplier of the data
     * @param guid to be used
     * @param seqIx TreeSequenceIndex in the tree view.
     */
    public DefaultCompositeDataModel(Supplier<T> data, String guid, int seqIx) {
        d_data = data;
        d_guid = guid;
        d_seqIx = seqIx;
        d_epHelpers = new ArrayList<>();
    }


    public void addEntryPointHelper(EntryPointHelper<? extends IMerlinObj> epHelper) {
        d_epHelpers.add(epHelper);
    }

    @Override
    public void init(EvdatorData vd) {
        // Stores a fresh composite under the guid. Reset, load and tree roots all read it back by
        // that guid, so init has to run first.
        vd.setComponentData(d_guid, d_data.get());
    }

    @Override
    public void reset(EvdatorData vd) {
        ((Composite) vd.getComponentData(d_guid)).clear();
    }

    @Override
    public void loadFrom(EvdatorData src, EvdatorData dest) {
        // The contents of the source composite are copied into the existing destination object, so
        // the destination keeps its identity. Selection entries that pointed at the source object
        // are then swapped for the destination one.
        T srcData =  (T) src.getComponentData(d_guid);
        T destData = (T) dest.getComponentData(d_guid);
        destData.restoreFrom(srcData);

        dest.replaceInSel(srcData, destData);

        assert destData == dest.getComponentData(d_guid) ;
    }

    @Override
    public void addTreeRoots(EvdatorData vd, GroupedSequence roots) {
        roots.add(d_seqIx, vd.getComponentData(d_guid));
    }

    @Override
    public void registerEntryPointData() {
        // Registers helpers in the order they were added. Helpers added after this call are not
        // registered by it.
        d_epHelpers.stream().forEach(helper -> helper.register());
    }

    /**
     * Adds a default entry point for the root composite that shows the given tree icon.
     * @param clazz class of the root composite
     * @param treeIcon icon shown in the tree
     */
    public EntryPointHelper<T> addDefaultRootEP(Class<T> clazz, Icon treeIcon) {
        EntryPointHelper<T> helper = new EntryPointHelper<>(clazz);
        helper.getIcon = (vd, obj, unused) -> treeIcon;
        addEntryPointHelper(helper);
        return helper;
    }

    /**
     * Adds a default entry point for the child elements, with standard conflict handling
     * and visibility handling for displayable elements.
     */
    public EntryPointHelper<V> addDefaultNodeEP(Class<V> clazz, Icon treeIcon) {
        EntryPointHelper<V> helper = new EntryPointHelper<>(clazz);
        helper.getIcon = (vd, obj, unused) -> treeIcon;
        helper.getConflict = EntryPointFactory.getStandardConflictGetter(clazz);
        final String guid = d_guid;
        // The lambda captures the guid value rather than this model.
        helper.getRootComposite = (vd, obj) -> (T) vd.getComponentData(guid);
        // Visibility callbacks are set only when the element class implements IDisplayableGeomSrc.
        // Otherwise this method leaves them unset.
        if (IDisplayableGeomSrc.class.isAssignableFrom(clazz)) {
            helper.setVisible = (vd, obj, val) -> ((IDisplayableGeomSrc)obj).setVisible(val);
            helper.isVisible = (vd, obj) -> ((IDisplayableGeomSrc)obj).isVisible();
        }
        addEntryPointHelper(helper);
        return  helper;
    }

}

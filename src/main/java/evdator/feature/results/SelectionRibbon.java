/*
 * Provides a read-only ribbon section that shows the pressure difference and flow of the selected
 * result.
 */
package evdator.feature.results;

import static evdator.Intl.intl;

import java.awt.Dimension;
import java.util.Arrays;
import java.util.Collection;
import java.util.Set;

import thunderheadeng.gui.GridBagHelper;
import thunderheadeng.gui.guiLabel;
import thunderheadeng.gui.guiUnitDoubleField;

import evdator.actions.CompElementActions.DefProp;
import evdator.feature.comps.ISelectionRibbon;
import evdator.gui.MerlinUDF;
import evdator.mv.gui.SelectionEditorPanel.EditorPanel;
import evdator.mv.gui.SelectionEditorPanel.IPropConnection;
import evdator.mv.gui.SelectionEditorPanel.UDPropConnection;
import evdator.unitsystem.UnitSystem;

class SelectionRibbon implements ISelectionRibbon {
    @Override
    public boolean isEnabled(Set<Object> shared, Set<Object> unshared) {
        // Both properties must be shared by the selection; a selection that shares only one of
        // them leaves the ribbon disabled.
        return shared.contains(NodeProps.DP) && shared.contains(NodeProps.FLOW0);
    }

    @Override
    public Collection<EditorPanel> getSections() {
        MerlinUDF dp = new MerlinUDF(UnitSystem.PRESSURE);
        dp.setEditable(false);
        MerlinUDF flow0 = new MerlinUDF(UnitSystem.MASS_FLOW);
        flow0.setEditable(false);
        // Both fields get the same size, 25% wider than dp's preferred width, so the two rows line
        // up; a preferred width of 80 gives 100.
        final Dimension prefSize = new Dimension(
                (int)(dp.getPreferredSize().width * 1.25), dp.getPreferredSize().height);
        dp.setPreferredSize(prefSize);
        flow0.setPreferredSize(prefSize);

        EditorPanel panel = new EditorPanel();
        bind(panel, NodeProps.DP, dp);
        bind(panel, NodeProps.FLOW0, flow0);
        GridBagHelper gb = new GridBagHelper(panel);
        gb.rowSpace = 1;
        gb.addRow(new guiLabel(intl("dP:")), dp, 1.);
        gb.addRow(new guiLabel(intl("Flow0:")), flow0, 1.);
        return Arrays.asList(panel);
    }

    /**
     * Registers a UDPropConnection on the panel, so the field shows the selected objects' value of
     * prop, wrapped in a DefProp.
     */
    private void bind(EditorPanel editor, Object prop, guiUnitDoubleField control) {
        IPropConnection binding = new UDPropConnection(new DefProp<>(prop), control);
        editor.addConnection(binding);
    }
}

package evdator.feature.comps;

import java.util.Collection;
import java.util.Set;

import evdator.mv.gui.SelectionEditorPanel;

/**
 * An ISelectionRibbon defines the sections in the selection ribbon.
 */
public interface ISelectionRibbon {
    /**
     * Returns true if the ribbon sections should be displayed for the selected objects.
     */
    boolean  isEnabled(Set<Object> forSelClass, Set<Object> selection) ;

    /**
     * Returns the ribbon sections.
     */
    Collection<SelectionEditorPanel.EditorPanel> getSections();
}

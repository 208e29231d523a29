package evdator.feature.comps;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Collection;
import java.util.function.Consumer;

import thunderheadeng.gui.guiComboBox;
import thunderheadeng.gui.guiMultiStateCheckBox;
import thunderheadeng.util.Events;

import evdator.actions.CompElementActions;
import evdator.data.ICompElement;
import evdator.gui.MerlinUDF;
import evdator.mv.gui.SelectionEditorPanel;

/**
 * Helper class to bind the default property implementations of CompElementActions
 * to an editor.
 */
public class SelectionRibbonHelper {


    /**
     * Create a combobox changeable property connection.
     *
     * @param prop The property to bind to.
     * @return a combobox bound to the property
     */
    public static<T> SelectionEditorPanel.ComboPropConn<T> comboConn(Object prop) {
        // The field starts unbound. The connection reads and writes the property through a DefProp
        // wrapper.
        guiComboBox<T> field = new guiComboBox();
        return new SelectionEditorPanel.ComboPropConn<>(new CompElementActions.DefProp(prop), field);
    }

    /**
     * Create a user defined value editor field bound to a property.
     *
     * @param prop The property to bind to.
     * @param unit Unit value set to the MerlinUDF
     * @return a MerlinUDF bound to the property
     */
    public static SelectionEditorPanel.UDPropConnection udConn(Object prop, int unit) {
        MerlinUDF field = new MerlinUDF(unit);
        return new SelectionEditorPanel.UDPropConnection(new CompElementActions.DefProp<>(prop),field);
    }

    /**
     * Create a checkBox changeable property connection without a label.
     *
     * @param prop The property to bind to.
     * @return a guiMultiStateCheckBox bound to the property
     */
    public static  SelectionEditorPanel.BoolPropConnection boolConn(Object prop) {
        // Delegates to the labelled overload with an empty label text.
        return boolConn(prop, "");
    }

    /**
     * Create a checkBox changeable property connection.
     *
     * @param prop The property to bind to.
     * @param label Label text for the checkbox
     * @return a guiMultiStateCheckBox bound to the property
     */
    public static  SelectionEditorPanel.BoolPropConnection boolConn(Object prop,String label) {
        guiMultiStateCheckBox field = new guiMultiStateCheckBox(label);
        return new SelectionEditorPanel.BoolPropConnection(new CompElementActions.DefProp<>(prop), field);
    }


    /**
     * Sets the height of a Component
     * The height is set for preferred value
     *
     * @param comp   component whose height is to be changed
     * @param height to be set
     */
    public static void alterHeight(Component comp, int height) {
        // Only the height is replaced and the current preferred width is kept. For example, a
        // preferred size of 120x24 with height 30 becomes 120x30. From then on the component
        // reports this fixed preferred size instead of computing it.
        Dimension d = comp.getPreferredSize();
        comp.setPreferredSize(new Dimension(d.width, height));
    }

    /**
     * Sets the width of a component
     * The width is set for preferred value
     *
     * @param comp  component whose width is to be changed
     * @param width to be set
     */
    public static void alterWidth(Component comp, int width) {
        // Only the width is replaced and the current preferred height is kept. For example, a
        // preferred size of 120x24 with width 80 becomes 80x24.
        Dimension d = comp.getPreferredSize();
        comp.setPreferredSize(new Dimension(width, d.height));
    }

    /**
     * Returns a IPropConnection handler
     * @param handler Consumer of the event types
     */
    public static SelectionEditorPanel.IPropConnection getPropConnListener(
            Consumer<PropConnectionEventListenerEvent> handler) {
        // The callback arguments (the events and the bound objects) are dropped. The handler only
        // learns which callback fired.
        return new PropConnectionEventListener(handler);
    }

    /**
     * One constant per IPropConnection callback, forwarded by PropConnectionEventListener.
     */
    public enum PropConnectionEventListenerEvent {
        UPDATE,
        BIND,
        RELEASE,
        COMMIT
    }

    /**
     * Forwards the property connection callbacks to a consumer as event types.
     */
    private static class PropConnectionEventListener implements SelectionEditorPanel.IPropConnection{

        private final Consumer<PropConnectionEventListenerEvent> handler;

        public PropConnectionEventListener(Consumer<PropConnectionEventListenerEvent> handler) {
            this.handler = handler;
        }

        @Override
        public void update(Events events) {
            handler.accept(PropConnectionEventListenerEvent.UPDATE);
        }

        @Override
        public void bind(Collection<ICompElement> objs) {
            handler.accept(PropConnectionEventListenerEvent.BIND);
        }

        @Override
        public void release() {
            handler.accept(PropConnectionEventListenerEvent.RELEASE);
        }

        @Override
        public void commit() {
            handler.accept(PropConnectionEventListenerEvent.COMMIT);
        }
    }
}

package evdator.data.schematics.geom;

import evdator.data.ICompElement;

/**
 * A zone (room) of the model.
 */
public interface ISchematicRoom extends ICompElement {
}

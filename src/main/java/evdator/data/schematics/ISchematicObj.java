package evdator.data.schematics;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * A model object whose links to other objects (its topology) are saved after the model's own fields.
 */
public interface ISchematicObj {
	void readTopology(ObjectInputStream in) throws IOException, ClassNotFoundException;

	void writeTopology(ObjectOutputStream out) throws IOException;
}

package evdator.data;

import java.io.Serializable;

/**
 * Marker for model objects; they are saved with the model.
 */
public interface IMerlinObj extends Serializable {
}

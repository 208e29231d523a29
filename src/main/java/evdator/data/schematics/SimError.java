package evdator.data.schematics;

import java.util.List;

/**
 * A problem found in the model or the results, with the objects it concerns.
 */
public class SimError {
	public enum Level { CRITICAL, WARNING }

	public enum Type { MODEL, RESULTS }

	private final Level d_level;
	private final String d_error, d_fix;
	private final List<?> d_objs;
	private final Type d_type;

	public SimError(Level level, String error, String fix, List<?> objs, Type type) {
		d_level = level;
		d_error = error;
		d_fix = fix;
		d_objs = objs;
		d_type = type;
	}

	public List<?> getObjects() { return d_objs; }

	public Type getType() { return d_type; }

	@Override
	public String toString() { return d_level + ": " + d_error + (d_fix == null ? "" : " " + d_fix); }
}

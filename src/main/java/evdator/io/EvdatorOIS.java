package evdator.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

import thunderheadeng.io.LegacyDictionary;

/**
 * Reads model files: stream classes that the dictionary maps for this file's version are read as
 * their legacy classes, and constants of legacy enums (evdator.legacy.vNNNN.X) become those of the
 * current enum (evdator.X) of the same name.
 */
public class EvdatorOIS extends ObjectInputStream {
	/** Answers a yes/no question about updating an old file. */
	public interface DecisionMaker {
		boolean decide(String question);
	}

	private final LegacyDictionary d_dict;
	private final int d_fileVersion;

	public EvdatorOIS(InputStream in, LegacyDictionary dict, int fileVersion) throws IOException {
		super(in);
		d_dict = dict;
		d_fileVersion = fileVersion;
		enableResolveObject(true);
	}

	@Override
	protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
		Class<?> c = d_dict == null ? null : d_dict.lookup(desc.getName(), d_fileVersion);
		return c != null ? c : super.resolveClass(desc);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	protected Object resolveObject(Object obj) throws IOException {
		if (!(obj instanceof Enum<?> e) || !e.getDeclaringClass().getName().startsWith("evdator.legacy.")) return obj;
		String current = e.getDeclaringClass().getName().replaceFirst("^evdator\\.legacy\\.v\\d+\\.", "evdator.");
		try {
			return Enum.valueOf((Class) Class.forName(current, false, e.getDeclaringClass().getClassLoader()), e.name());
		} catch (ClassNotFoundException | IllegalArgumentException x) {
			throw (IOException) new InvalidObjectException("no current constant for " + e.getDeclaringClass().getName() + "." + e.name()).initCause(x);
		}
	}
}

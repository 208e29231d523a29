package evdator.io;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import thunderheadeng.io.LegacyDictionary;

import evdator.data.EvdatorData;

/**
 * Model files: the version number, then the component data as one serialized map.
 */
public final class EvdatorIO {
	private EvdatorIO() {}

	public enum Version {
		VER_0201(201), VER_0202(202);

		public final int num;

		Version(int num) { this.num = num; }
	}

	public static void save(EvdatorData md, File f) throws IOException {
		try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(f)))) {
			out.writeInt(Version.VER_0202.num);
			ObjectOutputStream oos = new ObjectOutputStream(out);
			oos.writeObject(new LinkedHashMap<>(md.getComponents()));
			oos.flush();
		}
	}

	/**
	 * Reads f into the component data of into, old classes mapped through dict.
	 * @return the file's version number
	 */
	@SuppressWarnings("unchecked")
	public static int read(File f, EvdatorData into, LegacyDictionary dict) throws IOException, ClassNotFoundException {
		try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(f)))) {
			int ver = in.readInt();
			Map<String, Object> map = (Map<String, Object>) new EvdatorOIS(in, dict, ver).readObject();
			map.forEach(into::setComponentData);
			return ver;
		}
	}
}

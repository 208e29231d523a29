/*
 * An AMerlinOp that ignores the app and data. A URL address is parsed as a URI and opened in the
 * browser; any other address is opened as a file by the desktop. An IOException is rethrown
 * unchecked, so UIHook.run shows it.
 */
package evdator.actions;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;

import evdator.EvdatorApp;
import evdator.data.EvdatorData;

/**
 * Hands a web address or a file to the desktop's browser or default application.
 */
public class OpenExternalLinkAction extends AMerlinOp {
	public enum Type { URL, FILE }
	
	private final Type d_type;
	private final String d_address;
	
	public OpenExternalLinkAction(Type type, String address) {
		d_type=type;
		d_address=address;
	}
	
	@Override
	public void run(EvdatorApp app, EvdatorData md) {
		try {
			if(d_type==Type.URL) Desktop.getDesktop().browse(URI.create(d_address));
			else Desktop.getDesktop().open(new File(d_address));
		} catch(IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}

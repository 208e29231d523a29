package evdator;

/**
 * Text shown to the user; returned as given.
 */
public final class Intl {
	private Intl() {}

	public static String intl(String text) { return text; }
}

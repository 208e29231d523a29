package evdator.gui;

import java.awt.*;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import javax.swing.*;

import com.github.weisj.jsvg.SVGDocument;
import com.github.weisj.jsvg.attributes.ViewBox;
import com.github.weisj.jsvg.parser.SVGLoader;

import thunderheadeng.gui.colorscheme.ColorButton;
import thunderheadeng.gui.guiComboBox;
import thunderheadeng.util.Pair;

/** SVG icons, labelled combo boxes and colour buttons. */
public class guiUtil {
	/** Parsed SVGs by URL: tree cells ask for their icons on every paint. */
	private static final Map<String, SVGDocument> s_docs = new ConcurrentHashMap<>();

	/** The SVG at url drawn into a size x size icon. */
	public static ImageIcon loadIconSvg(URL url, int size) { return loadIconSvg(url, null, size); }

	/** The same, every drawn pixel in tint (if not null). */
	public static ImageIcon loadIconSvg(URL url, Color tint, int size) {
		final BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
		final SVGDocument doc = s_docs.computeIfAbsent(url.toString(), k -> new SVGLoader().load(url));
		// null: the document could not be parsed; the icon stays blank.
		if (doc == null) return new ImageIcon(img);
		final Graphics2D g = img.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		doc.render((Component) null, g, new ViewBox(0, 0, size, size));
		if (tint != null) {
			g.setComposite(AlphaComposite.SrcAtop);
			g.setColor(tint);
			g.fillRect(0, 0, size, size);
		}
		g.dispose();
		return new ImageIcon(img);
	}

	/** A combo box of items, each shown as labeler's first string with the second as tooltip. */
	@SafeVarargs
	public static <E> guiComboBox<E> newCombo(Function<E, Pair<String, String>> labeler, E... items) {
		final guiComboBox<E> combo = new guiComboBox<>(items);
		final DefaultListCellRenderer r = new DefaultListCellRenderer();
		combo.setRenderer((list, v, index, sel, focus) -> {
			final Pair<String, String> labels = labeler.apply(v);
			r.getListCellRendererComponent(list, labels.v1, index, sel, focus);
			r.setToolTipText(labels.v2);
			return r;
		});
		return combo;
	}

	/** HTML labels: the escaped name, and the escaped description (null if desc is null). */
	public static Pair<String, String> encodeToHtmlLabels(String name, String desc) {
		return new Pair<>("<html>" + escape(name) + "</html>", desc == null ? null : "<html>" + escape(desc) + "</html>");
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	public static ColorButton newColorButton() { return new ColorButton(); }
}

package evdator.actions;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

import evdator.EvdatorApp;
import evdator.Intl;

/**
 * Binds an AMerlinOp to menus and buttons. The text is "&amp;Label, accelerator or -, tooltip",
 * where '&amp;' marks the mnemonic and the accelerator is a KeyStroke string.
 */
public class UIHook extends AbstractAction {
	private static final long serialVersionUID=1;
	private final AMerlinOp d_op;
	/** Flags handed to run (no flag is defined yet). */
	private final int d_flags;
	private JMenuItem d_menuItem;
	
	public UIHook(AMerlinOp op, String text) { this(op,text,null,0); }
	
	public UIHook(AMerlinOp op, String text, Icon icon) { this(op,text,icon,0); }
	
	public UIHook(AMerlinOp op, String text, Icon icon, int flags) {
		d_op=op;
		d_flags=flags;
		String[] parts=text.split(",",3);
		String label=parts[0].trim();
		int ix=label.indexOf('&');
		if(ix>=0) {
			label=label.substring(0,ix)+label.substring(ix+1);
			putValue(MNEMONIC_KEY,KeyEvent.getExtendedKeyCodeForChar(label.charAt(ix)));
			putValue(DISPLAYED_MNEMONIC_INDEX_KEY,ix);
		}
		putValue(NAME,label);
		if(parts.length>1&&!parts[1].trim().equals("-")) putValue(ACCELERATOR_KEY,KeyStroke.getKeyStroke(parts[1].trim()));
		if(parts.length>2) putValue(SHORT_DESCRIPTION,parts[2].trim());
		putValue(SMALL_ICON,icon);
		setEnabled(op.isEnabled());
		op.hooks.add(this);
	}
	
	public AMerlinOp getMerOp() { return d_op; }
	
	public String getText() { return (String)getValue(NAME); }
	
	/** One menu item bound to this hook, made on first call. */
	public JMenuItem getMenuItem() {
		if(d_menuItem==null) d_menuItem=new JMenuItem(this);
		return d_menuItem;
	}
	
	@Override
	public void actionPerformed(ActionEvent evt) {
		run(getComponent(evt),getText(),d_op,d_flags);
	}
	
	/** The component an event came from, or null. */
	public static Component getComponent(ActionEvent evt) {
		return evt.getSource() instanceof Component c?c:null;
	}
	
	/**
	 * Runs op on the app's data; an exception is shown in a message dialog over owner.
	 * @param id names the operation in the error log
	 */
	public static void run(Component owner, String id, AMerlinOp op, int flags) {
		try {
			op.run(EvdatorApp.getApp(),EvdatorApp.getAppData());
		} catch(RuntimeException e) {
			System.err.println(id+" failed");
			e.printStackTrace();
			JOptionPane.showMessageDialog(owner,e.getMessage()!=null?e.getMessage():e.toString(),Intl.intl("Error"),JOptionPane.ERROR_MESSAGE);
		}
	}
}

/*
 * Adds a Help menu entry, placed first in the group, that opens the online user manual in an
 * external browser, and wraps that entry in a Feature.
 */
package evdator.feature.help;

import evdator.Intl;
import evdator.actions.OpenExternalLinkAction;
import evdator.actions.UIHook;
import evdator.feature.Feature;
import evdator.feature.comps.IAppMenuItem;

public class UserManualFeature {
	
	/**
	 * The doc site uses a slug based on the major/minor version only.
	 */
	private static final String urlVerSlug="2023.1.0816".substring(0,6).replace('.','-');
	public static final UIHook UI_HOOK_LINK=new UIHook(new OpenExternalLinkAction(OpenExternalLinkAction.Type.URL,String.format("https://support.vendor.example/docs/evdator/%s/user-manual/",urlVerSlug)),
			Intl.intl("Evdator User &Manual"),null,0x54);
	public static final IAppMenuItem menuItem=root->root.getNode("help").add(0,UI_HOOK_LINK.getMenuItem());
	
	public static Feature create() {
		return new Feature(menuItem);
	}
}

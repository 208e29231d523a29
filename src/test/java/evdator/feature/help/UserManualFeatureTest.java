/*
 * Checks that the app's menu components put the user manual entry at the head of the help menu,
 * with mnemonic M, and that its action opens a URL address.
 */
package evdator.feature.help;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;
import java.lang.reflect.Field;

import org.junit.jupiter.api.Test;

import thunderheadeng.util.GroupedSequence;

import evdator.EvdatorApp;
import evdator.actions.OpenExternalLinkAction;
import evdator.feature.comps.IAppMenuItem;

class UserManualFeatureTest {

	@Test
	void manualStandsFirstInHelpAndOpensItsAddress() throws Exception {
		GroupedSequence menus = new GroupedSequence("menu");
		// Seeds the help node before any component contributes, so the index-0 check below is not
		// passed merely because the manual item is the only entry.
		menus.getNode("help").add("other");
		new EvdatorApp().getComps(IAppMenuItem.class).forEach(m -> m.addMenuItems(menus));
		assertSame(UserManualFeature.UI_HOOK_LINK.getMenuItem(), menus.getNode("help").getItems().get(0));
		assertEquals("Evdator User Manual", UserManualFeature.UI_HOOK_LINK.getText());
		assertEquals(KeyEvent.VK_M, UserManualFeature.UI_HOOK_LINK.getMenuItem().getMnemonic());
		OpenExternalLinkAction op = (OpenExternalLinkAction) UserManualFeature.UI_HOOK_LINK.getMerOp();
		// Reads the private d_type and d_address fields by reflection, so renaming either field in
		// OpenExternalLinkAction makes getDeclaredField throw NoSuchFieldException and fails this
		// test.
		Field type = OpenExternalLinkAction.class.getDeclaredField("d_type"), address = OpenExternalLinkAction.class.getDeclaredField("d_address");
		type.setAccessible(true);
		address.setAccessible(true);
		assertEquals(OpenExternalLinkAction.Type.URL, type.get(op));
		assertEquals("https://support.vendor.example/docs/evdator/2023-1/user-manual/", address.get(op));
	}
}

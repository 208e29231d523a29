/*
 * Runs the manager dialog for flow elements: creating, duplicating, renaming and deleting them,
 * and adding them from a library. Actions stay disabled from construction until init supplies the
 * manager. After that, updateActions enables them by selection. Every action except delete calls
 * preSave first and stops if it returns false. Names are checked in one place, validateName: blank
 * names are refused, and so is any case-insensitive match among all elements of the root. After
 * each change the list is refreshed from the manager.
 */
package evdator.feature.flowpaths;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.util.Arrays;
import java.util.Set;

import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import net.miginfocom.swing.MigLayout;

import thunderheadeng.gui.guiAction;
import thunderheadeng.gui.guiComboBox;
import thunderheadeng.gui.guiDialog;
import thunderheadeng.gui.guiLabel;
import thunderheadeng.gui.guiPanel;
import thunderheadeng.gui.guiTextField;
import thunderheadeng.util.NameGenerator;
import thunderheadeng.util.theUtil;

import evdator.Intl;
import evdator.EvdatorApp;
import evdator.actions.Delete;
import evdator.data.EvdatorData;
import evdator.gui.LibraryDlg;
import evdator.gui.ManagerDlg;
import evdator.unitsystem.UnitSystem;

public class FlowElementMgrDlg extends ManagerDlg<FlowElement, FlowElementManager> {

	private static final long serialVersionUID = 1L;
	/**
	 * Kept as the parent window for the library dialog.
	 */
	private final JFrame d_owner;
	private final FlowElementEditor d_editor;
	
	/**
	 * Stays null until init; updateActions treats null as "disable everything".
	 */
	private FlowElementManager d_manager;
	
	public FlowElementMgrDlg(JFrame owner, UnitSystem us) {	
		super(owner, Intl.intl("Edit Flow Elements"), FlowElement.class);
		
		d_owner = owner;
		setIconImage(FlowElementData.icon_contrast2_md.getImage());
		
		d_editor = new FlowElementEditor(us);
		
		// Order matters: updateActions enables the first two entries without a selection and the
		// rest only with one.
		d_actions = new Action[] {
			newAction(Intl.intl("New..."), this::createNew),
			new FlowElementLibraryAction(),
			newAction(Intl.intl("Duplicate..."), this::duplicate),
			newAction(Intl.intl("Rename..."), this::renameSelected),
			newAction(Intl.intl("Delete..."), this::deleteSelected)
		};
		updateActions();
	}
	
	public void init(EvdatorData data, FlowElementManager manager, FlowElement node) {
		super.init(data, manager, d_editor, d_actions);
		// Once the manager is set, updateActions enables New and Add From Library, and the other
		// actions by selection, instead of disabling them all.
		d_manager = manager;
		
		// With no element requested, the first list entry is selected.
		if (node == null)  getList().select(0);
		else getList().select(node);
		updateActions();
	}
	
	private boolean nameExists(String name) {
		// Compares against every element in the root, ignoring case, so "Orifice" clashes with
		// "ORIFICE".
		return d_manager.getRoot().flatten().stream()
		.anyMatch(elem -> elem.getName().equalsIgnoreCase(name));
	}

	private boolean validateName(String existing, String name) {
		// Whitespace-only input such as "   " is refused here, along with an empty string.
		if (name.isEmpty() || name.isBlank()) {
			guiDialog.showInvalidEntryMessage(this, Intl.intl("Name must not be blank."));
			return false;
		}
		// Keeping the current name passes, a case-only change included, since nameExists ignores
		// case and would find the element itself.
		if (existing != null && existing.equalsIgnoreCase(name)) return true;
		if (nameExists(name)) {
			guiDialog.showInvalidEntryMessage(this, Intl.intl("A flow element with that name already exists."));
			return false;
		}
		return true;
	}
	
	public void createNew(ActionEvent event) {
		if (!preSave()) return;
		FlowElementRoot root = d_manager.getRoot();
		NameGenerator ng = root.getNameGenerator();
		// The new element's model starts as the selected element's POWERLAW_MODEL, or ORIFICE_AREA
		// when nothing is selected.
		FlowElement.PowerlawModel initPlmFromSelected = getList().getSelectedItem() != null ? getList().getSelectedItem().get(FlowElement.POWERLAW_MODEL) : FlowElement.PowerlawModel.ORIFICE_AREA;
		guiComboBox<FlowElement.PowerlawModel> modelBox = new guiComboBox<>(FlowElement.PowerlawModel.values());
		modelBox.setSelectedItem(initPlmFromSelected);
		
		guiTextField nameField = new guiTextField();
		nameField.setText(ng.generateValidName(Intl.intl("FlowElement")));
		
		guiPanel dlgPanel = new guiPanel() {
			
			private static final long serialVersionUID = 1L;
			
			@Override
			public boolean validateData(boolean showWarn, boolean allowModify) {
				if (!super.validateData(showWarn, allowModify)) return false;
				// Passing null as the existing name means any match, in any case, is refused.
				if (!validateName(null, nameField.getValue())) return false;
				return true;
			}			
		};
		dlgPanel.setLayout(new MigLayout("insets 0", "[left, grow][right]"));
		dlgPanel.add(new guiLabel(Intl.intl("Name:")), "");
		dlgPanel.add(nameField, "sg 1, wrap");
		
		dlgPanel.add(new guiLabel(Intl.intl("Model:")), "");
		dlgPanel.add(modelBox, "sg 1, wrap");
		
		guiDialog dlg = new guiDialog(this, Intl.intl("New Flow Element"), 9);
		dlg.setDialogComponent(dlgPanel);
		
		if (dlg.doModal() == 1) {
			String name = nameField.getValue();
			// Null sits where the built-in defaults pass their Default constant; the colour is
			// random.
			FlowElement element = new FlowElement(name, null, theUtil.newRandomColor(), (FlowElement.PowerlawModel) modelBox.getSelectedItem());
			// Root.add also registers the name with the root's name generator.
			root.add(element);
			getList().updateModelView(d_manager);		
		}
	}
	
	public void duplicate(ActionEvent event) {
		if (!preSave()) return;
		FlowElementRoot root = d_manager.getRoot();
		FlowElement selected = getList().getSelectedItem();
		guiComboBox<FlowElement> basedOnComboBox = new guiComboBox<>(d_manager.getSorted());
		basedOnComboBox.setSelectedItem(selected);
		guiTextField nameField = new guiTextField();
		// This reads the selection without a null check; updateActions disables Duplicate while
		// nothing is selected.
		nameField.setText(root.getNameGenerator().generateValidName(selected.getName()));
		// when the base element changes, suggest a new name unless the user edited it
		basedOnComboBox.addItemListener(evt -> {
			if(evt.getStateChange() == ItemEvent.SELECTED && !nameField.isModified()) {
				FlowElement item = (FlowElement) evt.getItem();
				nameField.setText(root.getNameGenerator().generateValidName(item.getName()));
			}
		});
		
		
		guiPanel namePanel = new guiPanel(new MigLayout("fill, insets 0")) {
			private static final long serialVersionUID = 1L;
			
			@Override
			public boolean validateData(boolean showWarn, boolean allowModify) {
				if(!super.validateData(showWarn, allowModify)) {
					return false;
				}
				if(!validateName(null, nameField.getValue())) {
					return false;
				}
				
				return true;
			}
			
		};
		namePanel.add(new guiLabel(Intl.intl("Name:")),"growx");
		namePanel.add(nameField, "growx, wrap");
		
		namePanel.add(new guiLabel(Intl.intl("Based On:")), "growx");
		namePanel.add(basedOnComboBox, "growx, wrap");
		
		guiDialog dlg = new guiDialog(this, Intl.intl("Duplicate Flow Element"), 9);
		dlg.setDialogComponent(namePanel);
		
		if(dlg.doModal()==1) {
			String name  = nameField.getValue();
			// The base element is cloned; with no base chosen, a fresh element with only the name
			// is built. In both cases the name is then set and DESC cleared.
			FlowElement element = (basedOnComboBox.getSelectedItem() != null) ? (FlowElement) ((FlowElement) basedOnComboBox.getSelectedItem()).clone() : new FlowElement(name);
			element.setName(name);
			element.set(FlowElement.DESC, "");
			root.add(element);
			getList().updateModelView(d_manager);
		}
	}
	
	public void renameSelected(ActionEvent event){
		if (!preSave()) return;
		FlowElement node = getList().getSelectedItem();
		
		String name;
		
		// Asks again until the name passes or the user cancels, which returns null. Passing the
		// current name lets a case-only change such as "shaft" to "SHAFT" through.
		do {
			name =	(String) JOptionPane.showInputDialog(this, Intl.intl("Name:"), Intl.intl("Rename Flow Model"), JOptionPane.QUESTION_MESSAGE, FlowElementData.icon_contrast2_md, null, node.getName());
			if (name == null) return;
		} while ( ! validateName(node.getName(), name));
		
		node.setName(name);
		
		getList().updateModelView(d_manager);
		// Re-initialises the editor so it shows the renamed element.
		d_editor.init(node);
	}
	
	public void deleteSelected(ActionEvent event){
		FlowElement node = getList().getSelectedItem();
		// The index is taken before deleting so a neighbour can be selected afterwards. For
		// example, deleting entry 3 selects entry 2, and deleting entry 0 selects entry 0 again.
		int selectedIndex = getList().getSelectedIx();
		// The delete can be refused by the entry-point guard, which keeps at least one flow
		// element.
		Delete.uiDelete(EvdatorApp.getApp(), getMerlinData(), Set.of(node), true);
		getList().updateModelView(d_manager);
		getList().select(Math.max(0, selectedIndex - 1));
		FlowElement selectedElement = getList().getSelectedItem();
		// Running init again selects the element found above, or entry 0 if it is null, and
		// refreshes the actions.
		init(getMerlinData(), d_manager, selectedElement);
		if (selectedElement != null)
			d_editor.getEditorPanel().setEnabled(true);
	}

	@Override
	public void updateActions() {
		if (d_manager == null) {
			Arrays.stream(d_actions).forEach(a -> a.setEnabled(false));
			return;
		}
		
		FlowElement item = getList().getSelectedItem();
		
		boolean isPresent = item != null;
		// New and Add From Library (the first two) need no selected element; the others do.
		for (int i = 0; i < d_actions.length; i++) d_actions[i].setEnabled(i < 2 || isPresent);
	}
	
	public Action newAction(String name, ActionListener listener) {
		return new guiAction(name, listener);
	}
	
	/**
	 * Opens the shared library dialog for flow elements, with a callback that refreshes the list.
	 * The dialog reaches the root through GUID and the elements through flatten.
	 */
	private class FlowElementLibraryAction extends guiAction {
		private static final long serialVersionUID = -5364133990644521647L;

		public FlowElementLibraryAction() {
			super(Intl.intl("Add From Library") + "...");
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			if (!preSave()) return;
			LibraryDlg dlg = new LibraryDlg<FlowElement, FlowElementRoot>(
				d_owner,
				getMerlinData(),
				() -> getList().updateModelView(d_manager),
				data -> (FlowElementRoot) data.getComponentData(FlowElementData.GUID),
				root -> root.flatten(FlowElement.class),
				new LibraryDlg.LibraryInfo(Intl.intl("Flow Element"), "lib/flowelement", "flowelement")
			);
			dlg.doModal();
			// now that we've loaded new flow elements, update the list contents.
			getList().updateModelView(d_manager);
		}
	}
}

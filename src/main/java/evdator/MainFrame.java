/*
 * Builds the window from the app's feature components: menus from IAppMenuItem, hotkeys from
 * IHotkey, tree roots from IDataModel, ribbon sections from ISelectionRibbon and scene geometry
 * from ISceneItem. As an observer of the model data, it receives change events, moves them to the
 * event thread and calls refresh. Refresh rebuilds the tree and problem list on model changes,
 * mirrors the model selection into the tree, and rebuilds or updates the ribbon. Selections the
 * user makes in the tree or problem list flow back into the model selection. d_syncing guards this
 * so that refresh's own view updates are not written back.
 */
package evdator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import thunderheadeng.gui.IDomainObject;
import thunderheadeng.scene3d.SceneView;
import thunderheadeng.scene3d.geom.DisplayGeom;
import thunderheadeng.util.Events;
import thunderheadeng.util.GroupedSequence;
import thunderheadeng.util.IEventObserver;
import thunderheadeng.util.IEventRecord;

import evdator.actions.UIHook;
import evdator.data.Composite;
import evdator.data.EvdatorData;
import evdator.data.ICompElement;
import evdator.data.schematics.SimError;
import evdator.feature.comps.IAppMenuItem;
import evdator.feature.comps.IContextMenuItem;
import evdator.feature.comps.IDataModel;
import evdator.feature.comps.IDefaultAction;
import evdator.feature.comps.IHotkey;
import evdator.feature.comps.ISceneItem;
import evdator.feature.comps.ISelectionRibbon;
import evdator.mv.gui.SelectionEditorPanel.EditorPanel;

/**
 * The main window: menu bar, navigation tree, ribbon, scene view and problems list.
 */
public class MainFrame extends JFrame implements IEventObserver {
	private final EvdatorApp d_app;
	private final EvdatorData d_md;
	/**
	 * Top-level tree nodes, replaced on each model refresh; the tree model reads this field live,
	 * so a reload must follow any change.
	 */
	private List<Object> d_roots = new ArrayList<>();
	private final DefaultTreeModel d_treeModel = new DefaultTreeModel(new DefaultMutableTreeNode()) {
		// Children come from d_roots for the hidden root and from a Composite's members otherwise;
		// any other object has none.
		private List<?> kids(Object o) {
			return o == getRoot() ? d_roots : o instanceof Composite<?> c ? c.getMembers() : Collections.emptyList();
		}
		@Override public Object getChild(Object parent, int ix) { return kids(parent).get(ix); }
		@Override public int getChildCount(Object parent) { return kids(parent).size(); }
		// A Composite is never a leaf, even with no members.
		@Override public boolean isLeaf(Object node) { return node != getRoot() && !(node instanceof Composite); }
		@Override public int getIndexOfChild(Object parent, Object child) { return kids(parent).indexOf(child); }
	};
	private final JTree d_tree = new JTree(d_treeModel);
	private final JPanel d_ribbon = new JPanel(new FlowLayout(FlowLayout.LEFT)) {
		/** As tall as the rows the sections wrap into at the parent's width, so none is cut off. */
		@Override
		public Dimension getPreferredSize() {
			// Wraps like FlowLayout with 5-pixel gaps. Example: parent width 300, sections 200
			// wide by 40 high and 150 by 30. The first sets x=205 and rowH=40. The second would
			// reach 360, which is over 300, so y becomes 45 and a new row starts. The height is
			// 45+30+10=85. With no parent width, the FlowLayout height is kept.
			Dimension d = super.getPreferredSize();
			int x = 0, y = 0, rowH = 0, w = getParent() == null ? 0 : getParent().getWidth();
			for (Component c : getComponents()) {
				Dimension p = c.getPreferredSize();
				if (x > 0 && x + p.width + 5 > w) { y += rowH + 5; x = 0; rowH = 0; }
				x += p.width + 5;
				rowH = Math.max(rowH, p.height);
			}
			if (w > 0) d.height = y + rowH + 10;
			return d;
		}
	};
	private final List<EditorPanel> d_sections = new ArrayList<>();
	private final SceneView d_scene = new SceneView();
	private final DefaultListModel<SimError> d_problems = new DefaultListModel<>();
	private final JList<SimError> d_problemList = new JList<>(d_problems);
	/** True while the views are set from the model, so their listeners don't write back. */
	private boolean d_syncing;

	public MainFrame(EvdatorApp app) {
		super("Evdator");
		d_app = app;
		d_md = app.getData();
		setDefaultCloseOperation(EXIT_ON_CLOSE);

		// Each IAppMenuItem adds items to groups of one shared sequence. Only the five named
		// groups become menus, in this order, each titled by capitalising the group name, with its
		// first letter as the mnemonic.
		GroupedSequence menus = new GroupedSequence("menu");
		app.getComps(IAppMenuItem.class).forEach(m -> m.addMenuItems(menus));
		JMenuBar bar = new JMenuBar();
		for (String name : List.of("file", "edit", "model", "results", "help")) {
			JMenu menu = new JMenu(Character.toUpperCase(name.charAt(0)) + name.substring(1));
			menu.setMnemonic(menu.getText().charAt(0));
			menus.getNode(name).getItems().forEach(it -> menu.add(item(it)));
			bar.add(menu);
		}
		setJMenuBar(bar);

		d_tree.setRootVisible(false);
		d_tree.setShowsRootHandles(true);
		d_tree.setCellRenderer(new DefaultTreeCellRenderer() {
			@Override
			public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean exp, boolean leaf, int row, boolean focus) {
				// Model elements show their name instead of toString. The icon comes from the
				// registered EntryPointHelper when it has an icon getter; otherwise the default
				// renderer's icon stays.
				super.getTreeCellRendererComponent(tree, value instanceof ICompElement e ? e.getName() : value, sel, exp, leaf, row, focus);
				EntryPointHelper<Object> helper = EntryPointHelper.get(value);
				Icon icon = helper == null || helper.getIcon == null ? null : helper.getIcon.get(d_md, value, null);
				if (icon != null) setIcon(icon);
				return this;
			}
		});
		d_tree.addTreeSelectionListener(e -> {
			// Selection changes made by refresh are skipped; a user's change replaces the model
			// selection with the selected nodes.
			if (d_syncing) return;
			List<Object> sel = new ArrayList<>();
			TreePath[] paths = d_tree.getSelectionPaths();
			if (paths != null) for (TreePath p : paths) sel.add(p.getLastPathComponent());
			d_md.selection.set(sel);
		});
		d_tree.addMouseListener(new MouseAdapter() {
			@Override public void mousePressed(MouseEvent e) { onMouse(e); }
			@Override public void mouseReleased(MouseEvent e) { onMouse(e); }
		});
		d_problemList.addListSelectionListener(e -> {
			SimError err = d_problemList.getSelectedValue();
			// Picking an error selects its objects in the model; adjusting events and syncing are
			// ignored, so the selection is set once per pick.
			if (!d_syncing && !e.getValueIsAdjusting() && err != null) d_md.selection.set(err.getObjects());
		});

		for (IHotkey key : app.getComps(IHotkey.class)) {
			// The IHotkey object is the key in both the input map and the action map, which links
			// the keystroke to its action. The key works anywhere in the window, and the op runs
			// only while it is enabled.
			getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(key.getKeyStroke(), key);
			getRootPane().getActionMap().put(key, new AbstractAction() {
				@Override
				public void actionPerformed(ActionEvent e) {
					if (key.getOp().isEnabled()) UIHook.run(getRootPane(), "hotkey", key.getOp(), 0);
				}
			});
		}

		JPanel view = new JPanel(new BorderLayout());
		view.add(d_ribbon, BorderLayout.NORTH);
		view.add(d_scene, BorderLayout.CENTER);
		// The ribbon and scene sit above the problem list, which gets 20 percent of any extra
		// height; the tree is on the left.
		JSplitPane right = new JSplitPane(JSplitPane.VERTICAL_SPLIT, view, new JScrollPane(d_problemList));
		right.setResizeWeight(0.8);
		JSplitPane main = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(d_tree), right);
		main.setDividerLocation(260);
		add(main);
		setSize(1100, 750);
		setLocationByPlatform(true);
		// A null events argument makes this first refresh fill every view.
		refresh(null);
	}

	/** A menu entry for a GroupedSequence item: a UIHook or a menu item. */
	private static Component item(Object it) {
		// A UIHook is an Action and gets a JMenuItem; any other item is expected to be a Component
		// already.
		return it instanceof Action a ? new JMenuItem(a) : (Component) it;
	}

	private void onMouse(MouseEvent e) {
		TreePath path = d_tree.getPathForLocation(e.getX(), e.getY());
		// The popup trigger is checked on both press and release because platforms differ on which
		// carries it. Right-clicking an unselected node selects it first, so the context items act
		// on it; right-clicking inside the selection keeps it.
		if (e.isPopupTrigger()) {
			if (path != null && !d_tree.isPathSelected(path)) d_tree.setSelectionPath(path);
			// Context items are gathered anew on each popup. Groups come in the order create then
			// edit, with a separator only between non-empty groups, and no menu shows when both
			// are empty.
			GroupedSequence ctx = new GroupedSequence("context");
			d_app.getComps(IContextMenuItem.class).forEach(c -> c.addContextMenuItem(ctx));
			JPopupMenu menu = new JPopupMenu();
			for (String group : List.of("create", "edit")) {
				List<Object> items = ctx.getNode(group).getItems();
				if (!items.isEmpty() && menu.getComponentCount() > 0) menu.addSeparator();
				items.forEach(it -> menu.add(item(it)));
			}
			if (menu.getComponentCount() > 0) menu.show(d_tree, e.getX(), e.getY());
		} else if (path != null && e.getID() == MouseEvent.MOUSE_PRESSED && e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e)) {
			// On a left double-click over a node, only the first enabled double-click hook across
			// the IDefaultAction components runs.
			for (IDefaultAction act : d_app.getComps(IDefaultAction.class))
				for (UIHook hook : act.getDoubleClickActions())
					if (hook.isEnabled()) {
						hook.actionPerformed(new ActionEvent(d_tree, ActionEvent.ACTION_PERFORMED, "default"));
						return;
					}
		}
	}

	@Override
	public void update(Events events) {
		// Events can arrive on the solver thread, so refresh is moved onto the event dispatch
		// thread.
		if (EventQueue.isDispatchThread()) refresh(events);
		else EventQueue.invokeLater(() -> refresh(events));
	}

	/** Names the model file in the title. */
	void updateTitle() { setTitle(d_app.getModelFile() == null ? "Evdator" : "Evdator - " + d_app.getModelFile().getName()); }

	/** Brings the views up to the model; events null means everything. */
	private void refresh(Events events) {
		IEventRecord<IDomainObject> rec = events == null ? null : events.getEvents(IDomainObject.class);
		// Any domain change other than a selection change counts as a model change. With no
		// record, as on the first call, everything is rebuilt. A selection-only change skips
		// rebuilding the tree and problem list.
		boolean model = rec == null || rec.getChanges().stream().anyMatch(c -> c != EvdatorData.SELECTION_CHANGED);
		d_syncing = true;
		try {
			if (model) {
				// Expanded paths are saved before the reload and expanded again after it, so a
				// model change does not collapse the tree.
				Enumeration<TreePath> exp = d_tree.getExpandedDescendants(new TreePath(d_treeModel.getRoot()));
				List<TreePath> expanded = exp == null ? List.of() : Collections.list(exp);
				GroupedSequence roots = new GroupedSequence("tree");
				d_app.getComps(IDataModel.class).forEach(m -> m.addTreeRoots(d_md, roots));
				d_roots = roots.getItems();
				d_treeModel.reload();
				expanded.forEach(d_tree::expandPath);
				d_problems.clear();
				// Errors are collected from each root, and from everything flatten returns under
				// Composite roots, through each object's helper error getter.
				List<Object> all = new ArrayList<>();
				for (Object r : d_roots) {
					all.add(r);
					if (r instanceof Composite<?> c) all.addAll(c.flatten(Object.class));
				}
				for (Object o : all) {
					EntryPointHelper<Object> h = EntryPointHelper.get(o);
					if (h != null && h.getErrors != null) d_problems.addAll(h.getErrors.get(d_md, o));
				}
				updateTitle();
			}
			List<TreePath> sel = new ArrayList<>();
			for (Object o : d_md.selection.getAll()) {
				LinkedList<Object> path = new LinkedList<>();
				// Builds the path from the hidden root down through the hierarchy parents. Only
				// objects whose top ancestor is a tree root are selected. Example: object o with
				// parent P and no grandparent gives [root, P, o], which is kept if P is in
				// d_roots.
				for (Object p = o; p != null; p = d_md.hierarchy.getParent(p)) path.addFirst(p);
				path.addFirst(d_treeModel.getRoot());
				if (d_roots.contains(path.get(1))) sel.add(new TreePath(path.toArray()));
			}
			d_tree.setSelectionPaths(sel.toArray(new TreePath[0]));
			// An error whose objects are no longer the selection is unmarked, so a click on it selects them again.
			SimError err = d_problemList.getSelectedValue();
			if (err != null && !d_md.selection.getAll().equals(err.getObjects())) d_problemList.clearSelection();
		} finally {
			d_syncing = false;
		}
		// The ribbon is rebuilt only on a full refresh or a selection, reset or load change; other
		// changes just update the sections already bound.
		if (rec == null || rec.containsChange(EvdatorData.SELECTION_CHANGED) || rec.containsChange(EvdatorData.MODEL_RESET)
				|| rec.containsChange(EvdatorData.MODEL_LOADED)) {
			d_sections.forEach(EditorPanel::release);
			d_sections.clear();
			d_ribbon.removeAll();
			List<ICompElement> objs = new ArrayList<>(d_md.selection.getSelected(ICompElement.class));
			// Finds the property types every selected object has (shared) and those only some have
			// (unshared). Example: {a,b} and {b,c} give shared {b} and unshared {a,c}. With no
			// ICompElement selected, shared stays null and the ribbon stays empty.
			Set<Object> shared = null, unshared = new HashSet<>();
			for (ICompElement obj : objs) {
				Set<Object> props = obj.getPropTypes(0);
				unshared.addAll(props);
				if (shared == null) shared = new HashSet<>(props);
				else shared.retainAll(props);
			}
			if (shared != null) {
				unshared.removeAll(shared);
				// Every ribbon enabled for this split adds all of its sections, each bound to the
				// whole selection.
				for (ISelectionRibbon ribbon : d_app.getComps(ISelectionRibbon.class))
					if (ribbon.isEnabled(shared, unshared))
						for (EditorPanel section : ribbon.getSections()) {
							section.bind(objs);
							d_sections.add(section);
							d_ribbon.add(section);
						}
			}
			// Components were swapped while the window may be showing, so layout and painting are
			// redone.
			d_ribbon.revalidate();
			d_ribbon.repaint();
		} else {
			d_sections.forEach(s -> s.update(events));
		}
		// Scene geometry is rebuilt from every ISceneItem on each refresh, including
		// selection-only refreshes.
		List<DisplayGeom> geoms = new ArrayList<>();
		d_app.getComps(ISceneItem.class).forEach(s -> geoms.addAll(s.getDisplayGeoms(d_md)));
		d_scene.setGeoms(geoms);
	}
}

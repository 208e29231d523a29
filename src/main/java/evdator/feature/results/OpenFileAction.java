/*
 * Shows result data in the desktop's default viewer. Open File works on the selected node from the
 * context menu or by double-click, and two Results menu items show the merged node-zone and
 * link-path tables. Each action looks up a DataNode through a function and renders it as escaped
 * preformatted text, converting merged-table columns to the user's units. The text is put into an
 * HTML template resource, written to a temp file and handed to Desktop to open. As an event
 * observer, the class enables Open from the selection's exclusive single-node checks for text or
 * merged nodes.
 */
package evdator.feature.results;

import java.awt.Desktop;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collection;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.regex.Matcher;

import javax.swing.JOptionPane;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.jscience.physics.units.SI;

import thunderheadeng.gui.IDomainObject;
import thunderheadeng.util.Events;
import thunderheadeng.util.GroupedSequence;
import thunderheadeng.util.IEventObserver;
import thunderheadeng.util.IEventRecord;

import evdator.Intl;
import evdator.EvdatorApp;
import evdator.actions.AMerlinOp;
import evdator.actions.UIHook;
import evdator.data.EvdatorData;
import evdator.feature.comps.IAppMenuItem;
import evdator.feature.comps.IContextMenuItem;
import evdator.feature.comps.IDefaultAction;
import evdator.unitsystem.UnitSystem;

class OpenFileAction implements IAppMenuItem,IContextMenuItem,IDefaultAction,IEventObserver {
	/**
	 * All three hooks share OpenResult and differ only in the function that picks the node to
	 * show.
	 */
	private final UIHook open=new UIHook(new OpenResult(OpenFileAction::getDataNodeFromSelection),Intl.intl("Open File"));
	private final UIHook showNodeZoneFlowsData=new UIHook(new OpenResult(OpenFileAction::getNodeZoneFlowsData),Intl.intl("Show Node-Zone Flows"));
	private final UIHook showLinkPathFlowsData=new UIHook(new OpenResult(OpenFileAction::getLinkPathFlowsData),Intl.intl("Show Link-Path Flows"));
	
	public OpenFileAction() {}
	
	/**
	 * Returns the first DataNode the selected set yields, or null when no DataNode is selected.
	 */
	private static DataNode getDataNodeFromSelection(EvdatorApp app, EvdatorData md) {
		Set<DataNode> dataNodes=md.selection.getSelected(DataNode.class);
		if(dataNodes.iterator().hasNext()) {
			return dataNodes.iterator().next();
		} else {
			return null;
		}
	}
	
	/**
	 * The accumulator always exists once ResultsRoot is built. This lookup never yields null, so
	 * the two menu items never reach the "run the simulation" message.
	 */
	private static DataNode getNodeZoneFlowsData(EvdatorApp app, EvdatorData data) {
		DataNode.ResultsRoot resultsRoot=(DataNode.ResultsRoot)data.getComponentData(ResultsDataComp.GUID);
		return resultsRoot.nodeZoneFlows;
	}
	
	private static DataNode getLinkPathFlowsData(EvdatorApp app, EvdatorData data) {
		DataNode.ResultsRoot resultsRoot=(DataNode.ResultsRoot)data.getComponentData(ResultsDataComp.GUID);
		return resultsRoot.linkPathData;
	}
	
	public static class OpenResult extends AMerlinOp {
		private final BiFunction<EvdatorApp,EvdatorData,DataNode> getDataNode;
		public OpenResult(BiFunction<EvdatorApp,EvdatorData,DataNode> getDataNode) {
			this.getDataNode=getDataNode;
		}
		
		@Override
		public void run(EvdatorApp app, EvdatorData md) {
			final DataNode obj=getDataNode.apply(app,md);
			
			if(obj==null) {
				String msg=Intl.intl("Unable to view results data. Have you run the simulation?");				
				JOptionPane.showMessageDialog(app.getMainFrame(),msg);
			} else if(obj instanceof DataNode.TextData) {
				DataNode.TextData node=(DataNode.TextData)obj;
				String content=node.get(NodeProps.STR_CONTENT);
				// The head is empty. The content is escaped so that markup characters in logs show
				// literally.
				showHtmlResult(node.getName(),"","<pre>"+escapeHtml(content)+"</pre>");
			} else if(obj instanceof DataNode.MergedData) {
				UnitSystem usys=app.getUnitSystem();
				
				DataNode.MergedData node=(DataNode.MergedData)obj;
				// Per the source units in each ColTransform, raw pressures are in pascals, flows
				// in kg/s and temperatures in kelvin. Density keeps its values through an identity
				// function and only gets a unit label.
				DataTable rawDataTable=node.getData();
				// Convert the raw SI columns into the user's unit system for display
				DataTable xformData=DataTable.convertColUnits(rawDataTable,
						new DataTable.ColTransform("dP",String.format("dP (%s)",usys.getPressure().toString()),SI.PASCAL,usys.getPressure()),
						new DataTable.ColTransform("Flow0",String.format("Flow0 (%s)",usys.getDesignFlowRate().toString()),SI.KILO(SI.GRAM).divide(SI.SECOND),usys.getDesignFlowRate()),
						new DataTable.ColTransform("Flow1",String.format("Flow1 (%s)",usys.getDesignFlowRate().toString()),SI.KILO(SI.GRAM).divide(SI.SECOND),usys.getDesignFlowRate()),
						new DataTable.ColTransform("Temperature",String.format("Temperature (%s)",usys.getTemperature().toString()),SI.KELVIN,usys.getTemperature()),
						new DataTable.ColTransform("Pressure",String.format("Pressure (%s)",usys.getPressure().toString()),SI.PASCAL,usys.getPressure()),
						new DataTable.ColTransform("Density","Density (kg/m3)",val->val));
				String content=xformData.toCsvString();
				showHtmlResult(node.getName(),"","<pre>"+escapeHtml(content)+"</pre>");
			}
		}
	}
	
	private static void showHtmlResult(String title, String head, String body) {
		// template.html is resolved relative to this class's package. Its three comment
		// placeholders are replaced in turn.
		try(InputStream templateFile=OpenFileAction.class.getResourceAsStream("template.html")) {
			// quoteReplacement is needed because replaceAll treats "$" and "\" in the replacement
			// as special. A title containing "$1" would otherwise be read as a group reference.
			// Only the title is escaped here; callers pass a body they have already escaped.
			String template=IOUtils.toString(templateFile,StandardCharsets.UTF_8)
				.replaceAll("<!--title-->",Matcher.quoteReplacement(escapeHtml(title)))
				.replaceAll("<!--head-->",Matcher.quoteReplacement(head))
				.replaceAll("<!--body-->",Matcher.quoteReplacement(body));
			
			// Every call writes a new temp file with an .html suffix, so the desktop picks its
			// HTML viewer.
			Path tmpPath=Files.createTempFile("evdator",".html");
			FileUtils.writeStringToFile(tmpPath.toFile(),template,StandardCharsets.UTF_8);
			
			Desktop.getDesktop().open(tmpPath.toFile());
		} catch(Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(EvdatorApp.getApp().getMainFrame(),e.toString());
		}
		
	}
	
	private static String escapeHtml(String text) {
		// String.valueOf turns null into "null", so null content is shown as that text. Example:
		// a<b & 'c' becomes a&lt;b &amp; &#39;c&#39;.
		String s=String.valueOf(text);
		StringBuilder sb=new StringBuilder(s.length());
		for(int i=0;i<s.length();i++) {
			char c=s.charAt(i);
			switch(c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	@Override
	public void update(Events events) {
		IEventRecord<IDomainObject> changelog=events.getEvents(IDomainObject.class);
		// Enablement is recomputed only when the selection changes, the model is reset or a model
		// is loaded.
		if(changelog.containsChange(EvdatorData.SELECTION_CHANGED) ||
			changelog.containsChange(EvdatorData.MODEL_RESET) ||
			changelog.containsChange(EvdatorData.MODEL_LOADED)) {
			final EvdatorData md=EvdatorApp.getAppData();
			assert md!=null;
			
			updateEnabled(md);
		}		
	}
	
	private void updateEnabled(EvdatorData md) {
		boolean enabledFlag=md.selection.isSingleExclusive(DataNode.TextData.class)
				||md.selection.isSingleExclusive(DataNode.MergedData.class);
		// Only Open depends on the selection. The two Show items are never disabled here.
		open.setEnabled(enabledFlag);
	}

	@Override public Collection<UIHook> getDoubleClickActions() { return Arrays.asList(open); }
	@Override
	public void addContextMenuItem(GroupedSequence root) {
		// Open goes into the "edit" group of the context menu. The two Show items go into the
		// "results" group of the application menu.
		root.getNode("edit").add(open);
	}
	@Override
	public void addMenuItems(GroupedSequence root) {
		root.getNode("results").add(showNodeZoneFlowsData);
		root.getNode("results").add(showLinkPathFlowsData);
	}
}

/*
 * Builds the tree of result nodes for one simulation from files beside the project file that share
 * its base name and differ only in extension. loadSimulationOutput adds the project text and the
 * log first, and stops there when the exit code is nonzero. Otherwise it adds the flow text files,
 * a column-aligned dump of every SQLite table, and vector leaves built from LINKPATHDATA rows. On
 * the way it appends LINKPATHDATA and NODEZONEFLOWDATA rows, tagged with the root name and joined
 * to path and zone names, to two merged tables the caller owns, so repeated calls pile up rows
 * from several runs. Each SQLite read opens its own connection with a one-second query timeout.
 */
package evdator.feature.results;

import static evdator.Intl.intl;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.vecmath.Vector3d;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.jscience.physics.units.SI;
import org.jscience.physics.units.Unit;

import thunderheadeng.units.UnitDouble;

import evdator.io.contamx.PrjData;

/**
 * Utility to read CONTAM output files in different formats
 */
public class OutputDataReader {

    /**
     * Loads simulation output into the root container.
     */
    public static DataNode.SimulationRoot loadSimulationOutput(
            PrjData inputData, File prjFile, int code,
            DataNode.MergedData linkPathData,
            DataNode.MergedData nodeZoneFlowData) {
        // The root is named by the project file's base name, for example "house.prj" gives
        // "house", and that same name becomes the id column of the merged rows.
        DataNode.SimulationRoot root = new DataNode.SimulationRoot(
                FilenameUtils.getBaseName(prjFile.getPath()),
                prjFile.getPath(),
                inputData);
        // A missing text file throws FileNotFoundException, which lands in the catch below; the
        // root is still returned, holding only the nodes added before the failure.
        try {
            root.add(createTextDataNode(intl("Input File (PRJ)"), prjFile, ".prj"));
            root.add(createXlogDataNode(intl("Log File (XLOG)"), prjFile, ".xlog", code));
            // The log node is added before this check so that a failed run still shows its log,
            // and the code is passed into that node.
            if (code != 0) {
                // something went wrong. don't display any more data.
                return root;
            }
            root.add(createTextDataNode(intl("Link Flows (LFR)"), prjFile, ".lfr"));
            root.add(createTextDataNode(intl("Node Flows (NFR)"), prjFile, ".nfr"));
            root.add(createTextDataNode(intl("Cross Reference (XRF)"), prjFile, ".xrf"));
            root.add(createSqliteDataNode(intl("Data Tables (SQLITE3)"), prjFile, ".sqlite3"));
            // The root name goes in as the id of every appended row, so rows from different runs
            // in the shared merged tables can be told apart.
            appendMergedFlows(inputData, prjFile, ".sqlite3", root.getName(), linkPathData, nodeZoneFlowData);

            // Vector Data
            DataNode.VisRoot visRoot = new DataNode.VisRoot(intl("Vector Data"));
            root.add(visRoot);

            // loadSqliteTable returns DataTable.EMPTY instead of throwing when the query fails, so
            // this step goes on even without that table.
            DataTable rawLinkPathDataTable = loadSqliteTable(prjFile, ".sqlite3", "SELECT * from LINKPATHDATA");
            List<OutputDataReaderVis.LineSegData[]> lineSegPairs = OutputDataReaderVis.getLineSegsResults(
                    inputData, rawLinkPathDataTable);
            List<DataNode.VisLeaf> leaves = lineSegPairs.stream()
                    .map(OutputDataReader::buildVisNodeFromResultLineSegs)
                    .collect(Collectors.toList());
            leaves.forEach(leaf -> visRoot.add(leaf));

        } catch (IOException e) {
            e.printStackTrace();
        }
        return root;
    }


    /**
     * Turns one pair into a leaf, reading element 0 as a pressure difference in pascals and
     * element 1 as a mass flow in kg/s. Each arrow is its direction scaled by its length, so
     * direction (0,0,1) with length 2 gives (0,0,2). The direction is copied into a new Vector3d
     * before scaling, so the segment's own geometry is left unchanged.
     */
    private static DataNode.VisLeaf buildVisNodeFromResultLineSegs(OutputDataReaderVis.LineSegData[] obj) {
        OutputDataReaderVis.LineSegData dp = obj[0];
        Unit udp = SI.PASCAL;
        Unit uflow0 = SI.KILOGRAM.divide(SI.SECOND);
        OutputDataReaderVis.LineSegData flow0 = obj[1];
        Vector3d dpVec = new Vector3d(dp.geom.dir);
        dpVec.scale(dp.geom.length);
        Vector3d flow0Vec = new Vector3d(flow0.geom.dir);
        flow0Vec.scale(flow0.geom.length);

        return new DataNode.VisLeaf(dp.refObjDesc, new UnitDouble(dp.valueNoUnit, udp), dp.geom.origin, dpVec,
                new UnitDouble(flow0.valueNoUnit, uflow0), flow0.geom.origin, flow0Vec);
    }


    /**
     * Reads the sibling file with the given extension into memory in the platform default charset.
     * When the file is absent it throws FileNotFoundException naming the path rather than
     * returning null.
     */
    private static DataNode createTextDataNode(String name, File prjFile, String extn) throws IOException {
        String baseName = FilenameUtils.getBaseName(prjFile.getPath());
        File f = new File(prjFile.getParentFile(), baseName + extn);
        if (f.exists()) {
            return new DataNode.TextData(name, f.getPath(), FileUtils.readFileToString(f, Charset.defaultCharset()));
        }
        throw new FileNotFoundException(f.getPath());
    }


    /**
     * Uses the same lookup as createTextDataNode, but the node also carries the process exit code.
     */
    private static DataNode createXlogDataNode(String name, File prjFile, String extn, int code) throws IOException {
        String baseName = FilenameUtils.getBaseName(prjFile.getPath());
        File f = new File(prjFile.getParentFile(), baseName + extn);
        if (f.exists()) {
            return new DataNode.XLogData(name, f.getPath(), FileUtils.readFileToString(f, Charset.defaultCharset()), code);
        }
        throw new FileNotFoundException(f.getPath());
    }


    /**
     * Runs one query against the SQLite file beside the project. Any SQL error prints its stack
     * trace and yields DataTable.EMPTY.
     */
    private static DataTable loadSqliteTable(File prjFile, String extn, String query) {
        String baseName = FilenameUtils.getBaseName(prjFile.getPath());
        File f = new File(prjFile.getParentFile(), baseName + extn);
        try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + f.getPath())) {
            Statement stmt = connection.createStatement();
            stmt.setQueryTimeout(1);   // in seconds
            try (ResultSet rs = stmt.executeQuery(query)) {
                return DataTable.fromSqlResultSet(rs);
            }
        } catch (SQLException e) {
            e.printStackTrace();
            return DataTable.EMPTY;
        }
    }


    /**
     * For each of the two flow tables it adds an id column at index 0 holding the run id, then a
     * name column at index 3 looked up by the number in column 2, and appends the result to the
     * caller's merged table. An SQL error prints its stack trace and keeps whatever was already
     * appended, so LINKPATHDATA rows can be present without NODEZONEFLOWDATA rows.
     */
    private static void appendMergedFlows(
            PrjData inputData, File prjFile, String extn, String id,
            DataNode.MergedData linkPathData,
            DataNode.MergedData nodeZoneFlowData) throws IOException {
        String baseName = FilenameUtils.getBaseName(prjFile.getPath());
        File f = new File(prjFile.getParentFile(), baseName + extn);
        try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + f.getPath())) {

            // LINKPATHDATA
            Statement stmt = connection.createStatement();
            stmt.setQueryTimeout(1);   // in seconds
            try (ResultSet rs = stmt.executeQuery("SELECT * from LINKPATHDATA")) {
                DataTable dt = DataTable.fromSqlResultSet(rs);
                dt = dt.addColumn(0, "id", id);
                Map<Integer, String> nameMap = new HashMap<>();
                inputData.airFlowPathList.forEach(afp -> nameMap.put(afp.nr, afp.vntsDesc));

                String[] names = new String[dt.data.length];
                for (int i = 0; i < names.length; ++i) {
                    // The column index counts after the id insert: raw columns [a, b, ...] become
                    // [id, a, b, ...], so index 2 is the raw second column. Non-integer text makes
                    // parseInt throw an unchecked NumberFormatException, which neither catch here
                    // nor in loadSimulationOutput handles.
                    int nr = Integer.parseInt(dt.data[i][2]);
                    // The assert only runs when assertions are enabled; without it, an unknown
                    // number leaves null in the name column.
                    assert nameMap.containsKey(nr);
                    names[i] = nameMap.get(nr);
                }
                // Inserting at 3 puts the name right after the number it came from, giving [id, a,
                // nr, PathName, ...].
                dt = dt.addColumn(3, "PathName", names);
                linkPathData.appendData(dt);
            }

            // NODEZONEFLOWDATA
            try (ResultSet rs = stmt.executeQuery("SELECT * from NODEZONEFLOWDATA")) {
                DataTable dt = DataTable.fromSqlResultSet(rs);
                dt = dt.addColumn(0, "id", id);
                Map<Integer, String> nameMap = new HashMap<>();
                inputData.zoneList.forEach(zone -> nameMap.put(zone.nr, zone.name));

                String[] names = new String[dt.data.length];
                for (int i = 0; i < names.length; ++i) {
                    int nz = Integer.parseInt(dt.data[i][2]);
                    assert nameMap.containsKey(nz);
                    names[i] = nameMap.get(nz);
                }
                dt = dt.addColumn(3, "ZoneName", names);
                nodeZoneFlowData.appendData(dt);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * Renders every table as text: a line with the table name, a header of column labels, then the
     * rows, each cell right-aligned to the widest value in its column, with a blank line after
     * each table. On an SQL error the node holds a translated error message instead.
     */
    private static DataNode createSqliteDataNode(String displayName, File prjFile, String extn) throws IOException {
        StringBuilder sb = new StringBuilder();
        String baseName = FilenameUtils.getBaseName(prjFile.getPath());
        File f = new File(prjFile.getParentFile(), baseName + extn);
        try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + f.getPath()))
        {
            List<String> tableNames = new ArrayList<String>();
            Statement stmt = connection.createStatement();
            stmt.setQueryTimeout(1);   // in seconds
            // All table names are collected, in alphabetical order, before the loop, because the
            // same Statement runs the later queries and would close this result set.
            try(ResultSet rs = stmt.executeQuery("SELECT name FROM sqlite_schema WHERE type='table' ORDER BY name")) {
                while (rs.next()) {
                    tableNames.add(rs.getString(1));
                }
            }
            for (String tableName : tableNames) {
                // Doubling any embedded quote keeps the name a single quoted identifier, so my"t
                // becomes "my""t".
                try(ResultSet rs = stmt.executeQuery("SELECT * from \"" + tableName.replace("\"", "\"\"") + "\"")) {
                    // get column info
                    List<String> colNames = new ArrayList<String>();
                    ResultSetMetaData rsMetaData = rs.getMetaData();
                    for (int i = 1; i <= rsMetaData.getColumnCount(); ++i) {
                        colNames.add(rsMetaData.getColumnLabel(i));
                    }
                    // Widths start at the header label lengths, so a column is never narrower than
                    // its heading.
                    List<Integer> maxColChars = new ArrayList<>();
                    for (String name : colNames) {
                        maxColChars.add(name.length());
                    }

                    // read all rows
                    List<String[]> rows = new ArrayList<String[]>();

                    while (rs.next()) {
                        String[] row = new String[colNames.size()];
                        for (int i = 1; i <= rsMetaData.getColumnCount(); ++i) {
                            Object obj = rs.getString(i);
                            // An SQL NULL becomes an empty string, so the width and format steps
                            // never see null.
                            row[i - 1] = obj != null ? obj.toString() : "";
                        }
                        rows.add(row);

                        // update max width
                        for (int i = 0; i < row.length; ++i) {
                            // For example, header "nr" (2) with values "7" and "123" gives a width
                            // of 3.
                            maxColChars.set(i, Math.max(maxColChars.get(i), row[i].length()));
                        }
                    }

                    // header
                    sb.append(tableName);
                    sb.append(System.lineSeparator());
                    sb.append(formatRow(maxColChars, colNames));
                    sb.append(System.lineSeparator());

                    // data
                    rows.forEach(row -> {
                        sb.append(formatRow(maxColChars, Arrays.asList(row)));
                        sb.append(System.lineSeparator());
                    });

                    sb.append(System.lineSeparator());
                }
            }

            return new DataNode.TextData(displayName, f.getPath(), sb.toString());
        } catch (SQLException e) {
            e.printStackTrace();
            return new DataNode.TextData(displayName, f.getPath(), intl("Error loading SQLITE3 data."));
        }
    }


    /**
     * Right-aligns each value in a field of its minimum width through %Ns, for example width 4 and
     * "12" give "  12" and a tab. Longer values are not cut, and every cell, the last one
     * included, is followed by a tab. vals needs at least as many entries as minWidths.
     */
    private static String formatRow(List<Integer> minWidths, List<String> vals) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < minWidths.size(); ++i) {
            final int wid = minWidths.get(i);
            String val = vals.get(i);

            final String fixedWidth = String.format("%" + wid + "s", val);
            sb.append(fixedWidth);
            sb.append('\t');
        }
        return sb.toString();
    }
}

package evdator.feature.results;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.function.DoubleUnaryOperator;

import org.jscience.physics.units.Unit;

/**
 * A table of strings: column names and rows. Tables are not changed; every operation returns a new
 * one.
 */
public class DataTable implements Serializable {
	private static final long serialVersionUID=1;
	public static final DataTable EMPTY=new DataTable(new String[0],new String[0][]);
	
	public final String[] header;
	public final String[][] data;
	
	public DataTable(String[] header, String[][] data) {
		this.header=header;
		this.data=data;
	}
	
	/**
	 * Renames a column and converts its values, from one unit to another or with a function.
	 */
	public static class ColTransform {
		final String colName,displayName;
		final DoubleUnaryOperator f;
		
		public ColTransform(String colName, String displayName, Unit from, Unit to) {
			this(colName,displayName,v->from.convert(v,to));
		}
		
		public ColTransform(String colName, String displayName, DoubleUnaryOperator f) {
			this.colName=colName;
			this.displayName=displayName;
			this.f=f;
		}
	}
	
	/**
	 * Reads every row of rs, each value as a string (SQL NULL as "").
	 */
	public static DataTable fromSqlResultSet(ResultSet rs) throws SQLException {
		ResultSetMetaData md=rs.getMetaData();
		String[] header=new String[md.getColumnCount()];
		for(int i=0;i<header.length;i++) header[i]=md.getColumnLabel(i+1);
		List<String[]> rows=new ArrayList<>();
		while(rs.next()) {
			String[] row=new String[header.length];
			for(int i=0;i<row.length;i++) row[i]=Objects.toString(rs.getString(i+1),"");
			rows.add(row);
		}
		return new DataTable(header,rows.toArray(new String[0][]));
	}
	
	/**
	 * Inserts a column at index. One value fills every row; otherwise values has one per row.
	 */
	public DataTable addColumn(int index, String name, String... values) {
		String[][] rows=new String[data.length][];
		for(int i=0;i<rows.length;i++) rows[i]=insert(data[i],index,values.length==1?values[0]:values[i]);
		return new DataTable(insert(header,index,name),rows);
	}
	
	/**
	 * This table's rows followed by other's, under this header (other's when this has no columns).
	 */
	public DataTable append(DataTable other) {
		if(header.length==0) return other;
		String[][] rows=Arrays.copyOf(data,data.length+other.data.length);
		System.arraycopy(other.data,0,rows,data.length,other.data.length);
		return new DataTable(header,rows);
	}
	
	/**
	 * Applies each transform to its column if the table has it. Values that are not numbers stay
	 * as they are.
	 */
	public static DataTable convertColUnits(DataTable table, ColTransform... transforms) {
		String[] header=table.header.clone();
		String[][] rows=new String[table.data.length][];
		for(int i=0;i<rows.length;i++) rows[i]=table.data[i].clone();
		for(ColTransform t:transforms) {
			int c=Arrays.asList(header).indexOf(t.colName);
			if(c<0) continue;
			header[c]=t.displayName;
			for(String[] row:rows) {
				try { row[c]=Double.toString(t.f.applyAsDouble(Double.parseDouble(row[c]))); }
				catch(NumberFormatException e) { continue; }
			}
		}
		return new DataTable(header,rows);
	}
	
	/**
	 * The header and the rows as comma-separated lines; values holding a comma, quote or line break
	 * are quoted.
	 */
	public String toCsvString() {
		StringBuilder sb=new StringBuilder();
		csvRow(sb,header);
		for(String[] row:data) csvRow(sb,row);
		return sb.toString();
	}
	
	private static void csvRow(StringBuilder sb, String[] row) {
		for(int i=0;i<row.length;i++) {
			String v=Objects.toString(row[i],"");
			if(i>0) sb.append(',');
			sb.append(v.matches("(?s).*[,\"\r\n].*")?'"'+v.replace("\"","\"\"")+'"':v);
		}
		sb.append(System.lineSeparator());
	}
	
	private static String[] insert(String[] a, int index, String v) {
		String[] r=new String[a.length+1];
		System.arraycopy(a,0,r,0,index);
		r[index]=v;
		System.arraycopy(a,index,r,index+1,a.length-index);
		return r;
	}
}

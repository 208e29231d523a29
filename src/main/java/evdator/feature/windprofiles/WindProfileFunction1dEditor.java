/*
 * Edits a wind profile function as a two-column table of x and y points beside a live plot of the
 * fitted curve. Each table change fires the model listener, which marks the panel modified and
 * repaints. On each paint the plot reads the rows that parse, sorts them by x and samples the
 * chosen fit (linear, natural cubic spline or four-point trigonometric) once per pixel column. The
 * loaders fill the table and then pick the fit, and saveValue reads the same parsed points back.
 * The d_stopping flag keeps stopEditing from stopping an edit that the table is already
 * committing.
 */
package evdator.feature.windprofiles;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Path2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;

import net.miginfocom.swing.MigLayout;

import org.jscience.physics.units.Unit;

import thunderheadeng.gui.guiDialog;
import thunderheadeng.gui.guiPanel;
import thunderheadeng.gui.table.guiDefaultTableModel;
import thunderheadeng.units.UnitDouble;
import thunderheadeng.units.UnitDoubleVR;
import thunderheadeng.util.PlotData;

import evdator.Intl;
import evdator.data.property.Function1dProp;
import evdator.data.value.PiecewiseFunction1d;

/**
 * Point table of a profile beside a plot of the curve fitted through the points (linear, cubic
 * spline or trigonometric).
 */
public class WindProfileFunction1dEditor extends guiPanel {
    private static final long serialVersionUID = 1L;

    /**
     * Column headers from the property's x and y variable labels; fill reuses them when it
     * replaces the table data.
     */
    private final Object[] d_colNames;
    /**
     * Index 0 is the x variable and index 1 the y variable; validateData reads each column's
     * allowed range from here.
     */
    private final Function1dProp.Var[] d_vars;
    /** x min, y min, x max, y max. */
    private final double[] d_bounds = new double[4];
    private final guiDefaultTableModel d_model;
    private final JTable d_table;
    private final Plot d_plot = new Plot();
    /**
     * The fit the plot draws; it starts linear and changes only through updateCurve.
     */
    private WindProfile.Types d_type = WindProfile.Types.CURVE1;
    /**
     * True only while the table's editingStopped runs.
     */
    private boolean d_stopping;

    public WindProfileFunction1dEditor(Function1dProp prop) {
        super(new MigLayout("fill, insets 0", "[][grow]", "[grow][]"));
        d_vars = new Function1dProp.Var[] { prop.xVar, prop.yVar };
        d_colNames = new Object[] { prop.xVar.label, prop.yVar.label };
        // Bounds are read as plain numbers in Unit.ONE; the plot uses them as the axis limits.
        for (int i = 0; i < 4; i++) {
            d_bounds[i] = prop.bounds[i].getValue(Unit.ONE);
        }
        d_model = new guiDefaultTableModel(d_colNames, 0);
        d_table = new JTable(d_model) {
            private static final long serialVersionUID = 1L;

            // The model's listeners validate, which stops editing; while the edit is being
            // handed to the model it must not be stopped again.
            @Override
            public void editingStopped(ChangeEvent e) {
                d_stopping = true;
                try {
                    super.editingStopped(e);
                } finally {
                    d_stopping = false;
                }
            }
        };
        // Any change marks the editor modified; the owner clears the flag after loading.
        d_model.addTableModelListener(e -> {
            setModified(true);
            // The plot re-reads the rows on every paint, so it follows each table change.
            d_plot.repaint();
        });
        add(new JScrollPane(d_table), "grow, w 220, h 150");
        add(d_plot, "grow, push, w 300, h 220, span 1 2, wrap");
        // One button per predefined function; pressing it evaluates the function for this editor
        // and replaces every row with its piecewise points, which marks the editor modified.
        for (Function1dProp.PredefFunction predef : prop.predef) {
            JButton button = new JButton(predef.desc);
            button.addActionListener(e -> fill(predef.f.apply(this).toPiecewise(Unit.ONE)));
            add(button, "wrap");
        }
    }

    // ---- Load / save ----

    public void loadValue(PiecewiseFunction1d func) {
        fill(func);
        // A linear fit needs no enabled flag; the trigonometric loader below passes true so
        // updateCurve does not turn it into a linear fit.
        updateCurve(WindProfile.Types.CURVE1, false);
    }

    public void loadValueCubicSpline(PiecewiseFunction1d func) {
        fill(func);
        updateCurve(WindProfile.Types.CURVE2, false);
    }

    public void loadValueTrigonometric(PiecewiseFunction1d func) {
        fill(func);
        updateCurve(WindProfile.Types.CURVE3, true);
    }

    /**
     * The points in angle order. Rows that do not parse are left out.
     */
    public PiecewiseFunction1d saveValue() {
        // Rows that do not parse are dropped and the rest are sorted by x, so rows (90, 0.5),
        // (abc, 1), (0, 0.6) are saved as (0, 0.6), (90, 0.5).
        double[][] pts = points();
        // PlotData takes the points flattened as x0, y0, x1, y1 and so on.
        double[] flat = new double[pts.length * 2];
        for (int i = 0; i < pts.length; i++) {
            flat[2 * i] = pts[i][0];
            flat[2 * i + 1] = pts[i][1];
        }
        return PiecewiseFunction1d.newFunction(new PlotData(Unit.ONE, Unit.ONE, false, flat));
    }

    public guiDefaultTableModel getTableModel() {
        return d_model;
    }

    /**
     * Shows the fit of the given type. A trigonometric fit that is not enabled is drawn linear.
     */
    public void updateCurve(WindProfile.Types type, boolean enabled) {
        // Example: updateCurve(CURVE3, false) stores CURVE1, so the plot draws straight segments;
        // CURVE1 and CURVE2 are stored as given whatever enabled is.
        d_type = (type == WindProfile.Types.CURVE3 && !enabled) ? WindProfile.Types.CURVE1 : type;
        d_plot.repaint();
    }

    /**
     * Every cell must be a number within its column's range.
     */
    @Override
    public boolean validateData(boolean showWarn, boolean allowModify) {
        // The base checks run first, and a failure there skips the cell checks.
        if (!super.validateData(showWarn, allowModify)) {
            return false;
        }
        // Any open cell edit is committed first, so the check sees the value being typed.
        stopEditing();
        for (int r = 0; r < d_model.getRowCount(); r++) {
            for (int c = 0; c < 2; c++) {
                UnitDoubleVR range = d_vars[c].range;
                // Each row's two cells are checked in row order, and the first failing cell ends
                // the check; the warning numbers rows from 1.
                if (!range.contains(new UnitDouble(parse(d_model.getValueAt(r, c)), range.unit))) {
                    if (showWarn) {
                        guiDialog.showInvalidEntryMessage(this, String.format(Intl.intl("%s in row %d must be a number from %s to %s."),
                                d_colNames[c], r + 1, range.min, range.max));
                    }
                    return false;
                }
            }
        }
        return true;
    }

    /** A cell being edited counts as a change, so that closing or switching validates it. */
    @Override
    public boolean isModified() {
        return d_table.isEditing() || super.isModified();
    }

    // ---- Utility ----

    private void fill(PiecewiseFunction1d func) {
        // An open edit is committed before its rows are replaced.
        stopEditing();
        Object[][] rows = new Object[func.entries.length][];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = new Object[] { func.entries[i].x.getValue(Unit.ONE), func.entries[i].y.getValue(Unit.ONE) };
        }
        // Replacing the data vector fires the model listener, which sets the modified flag and
        // repaints the plot.
        d_model.setDataVector(rows, d_colNames);
    }

    private void stopEditing() {
        // Skipped while editingStopped runs, because that edit is already being committed.
        if (d_table.isEditing() && !d_stopping) {
            d_table.getCellEditor().stopCellEditing();
        }
    }

    /** NaN when the value is not a number. */
    private static double parse(Object val) {
        try {
            // String.valueOf turns a null cell into the text "null", which fails to parse and
            // gives NaN like any other text.
            return Double.parseDouble(String.valueOf(val).trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    /** The rows that parse, as (x, y) sorted by x. */
    private double[][] points() {
        List<double[]> pts = new ArrayList<double[]>();
        for (int r = 0; r < d_model.getRowCount(); r++) {
            double x = parse(d_model.getValueAt(r, 0)), y = parse(d_model.getValueAt(r, 1));
            if (!Double.isNaN(x) && !Double.isNaN(y)) {
                pts.add(new double[] { x, y });
            }
        }
        // value and spline walk consecutive points as intervals, so the points must be in x order;
        // List.sort is stable, so points with equal x keep their table order.
        pts.sort((a, b) -> Double.compare(a[0], b[0]));
        return pts.toArray(new double[0][]);
    }

    /**
     * The fitted curve at x. Linear and cubic spline (natural ends) go through every point and
     * stay within the outer points; the trigonometric fit a0 + a1 cos t + b1 sin t + a2 cos 2t goes
     * through the points at 0, 90, 180 and 270 degrees.
     */
    private static double value(WindProfile.Types type, double[][] p, double[] m, double x) {
        if (type == WindProfile.Types.CURVE3) {
            // at needs an exact x match, so a missing point at 0, 90, 180 or 270 makes the result
            // NaN and the plot draws no curve.
            double c0 = at(p, 0), c90 = at(p, 90), c180 = at(p, 180), c270 = at(p, 270), t = Math.toRadians(x);
            // Example: points 0→1, 90→0, 180→1, 270→0 give a mean of 0.5, cos and sin terms of 0
            // and a cos 2t term of 0.5, so the curve 0.5 + 0.5 cos 2t passes through all four
            // points.
            return (c0 + c90 + c180 + c270) / 4 + (c0 - c180) / 2 * Math.cos(t) + (c90 - c270) / 2 * Math.sin(t)
                    + (c0 - c90 + c180 - c270) / 4 * Math.cos(2 * t);
        }
        // The first interval that contains x is used. Zero-width intervals from duplicate x values
        // are skipped. An x outside the outer points gives NaN, which leaves a gap in the plot.
        for (int k = 0; k + 1 < p.length; k++) {
            double h = p[k + 1][0] - p[k][0];
            if (h > 0 && x >= p[k][0] && x <= p[k + 1][0]) {
                double a = (p[k + 1][0] - x) / h, b = 1 - a;
                // With all m zero this is plain linear interpolation, and for the spline the m
                // term adds the cubic correction. Example: points (0,1) and (10,3) at x=4 give
                // a=0.6, b=0.4 and y=0.6+1.2=1.8.
                return a * p[k][1] + b * p[k + 1][1] + ((a * a * a - a) * m[k] + (b * b * b - b) * m[k + 1]) * h * h / 6;
            }
        }
        return Double.NaN;
    }

    /**
     * The first point whose x matches exactly wins; NaN when no point matches.
     */
    private static double at(double[][] p, double x) {
        for (double[] pt : p) {
            if (pt[0] == x) {
                return pt[1];
            }
        }
        return Double.NaN;
    }

    /** Second derivatives of the natural cubic spline through p. */
    private static double[] spline(double[][] p) {
        int n = p.length;
        // m holds the sweep factors during the forward pass and the second derivatives after
        // back-substitution; m[0] and m[n-1] end at 0, which gives natural ends.
        double[] m = new double[n], u = new double[n];
        for (int i = 1; i < n - 1; i++) {
            double h0 = p[i][0] - p[i - 1][0], h1 = p[i + 1][0] - p[i][0];
            // A point that shares its x with a neighbour leaves m[i] and u[i] at 0, avoiding a
            // division by zero.
            if (h0 <= 0 || h1 <= 0) {
                continue;
            }
            double sig = h0 / (h0 + h1), q = sig * m[i - 1] + 2;
            m[i] = (sig - 1) / q;
            u[i] = (6 * ((p[i + 1][1] - p[i][1]) / h1 - (p[i][1] - p[i - 1][1]) / h0) / (h0 + h1) - sig * u[i - 1]) / q;
        }
        // Back-substitution runs from the right end; because m[n-1] is 0, the last interior value
        // is just u[n-2].
        for (int k = n - 2; k >= 0; k--) {
            m[k] = m[k] * m[k + 1] + u[k];
        }
        return m;
    }

    // ---- Plot ----

    private class Plot extends JComponent {
        private static final long serialVersionUID = 1L;

        @Override
        protected void paintComponent(Graphics g0) {
            Graphics2D g = (Graphics2D) g0;
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            // The plot area leaves 40 px on the left for y labels, 10 px at top and right and 25
            // px at the bottom for x labels; a 300x220 component gives a 250x185 area.
            int l = 40, t = 10, w = getWidth() - l - 10, h = getHeight() - t - 25;
            double x0 = d_bounds[0], y0 = d_bounds[1], x1 = d_bounds[2], y1 = d_bounds[3];
            g.setColor(Color.WHITE);
            g.fillRect(l, t, w, h);
            g.setColor(Color.GRAY);
            g.drawRect(l, t, w, h);
            // Reference line at y = 0: y1/(y1-y0) is the share of the height from the top down to
            // zero, so bounds -1 to 1 put the line at mid height.
            g.drawLine(l, (int) (t + y1 / (y1 - y0) * h), l + w, (int) (t + y1 / (y1 - y0) * h));
            g.setColor(Color.BLACK);
            g.drawString("" + y1, 2, t + 10);
            g.drawString("" + y0, 2, t + h);
            g.drawString("" + x0, l, t + h + 15);
            g.drawString("" + x1, l + w - 30, t + h + 15);

            double[][] p = points();
            if (p.length == 0) {
                return;
            }
            // The linear fit uses all-zero second derivatives, which turns the interval formula in
            // value into straight segments; the trigonometric branch does not read m.
            double[] m = d_type == WindProfile.Types.CURVE2 ? spline(p) : new double[p.length];
            Path2D.Double curve = new Path2D.Double();
            boolean pen = false;
            // One sample per pixel column; column 0 maps to x0 and column w to x1.
            for (int i = 0; i <= w; i++) {
                double x = x0 + (x1 - x0) * i / w, y = value(d_type, p, m, x);
                // A NaN sample lifts the pen, so the next valid sample starts a new segment
                // instead of joining across the gap.
                if (Double.isNaN(y)) {
                    pen = false;
                    continue;
                }
                double py = t + (y1 - y) / (y1 - y0) * h;
                if (pen) {
                    curve.lineTo(l + i, py);
                } else {
                    curve.moveTo(l + i, py);
                }
                pen = true;
            }
            g.setColor(Color.BLUE);
            g.draw(curve);
            g.setColor(Color.RED);
            for (double[] pt : p) {
                // Each point is a 5x5 square centred on its pixel, using the same x and y mapping
                // as the curve.
                g.fillRect((int) (l + (pt[0] - x0) / (x1 - x0) * w) - 2, (int) (t + (y1 - pt[1]) / (y1 - y0) * h) - 2, 5, 5);
            }
        }
    }
}

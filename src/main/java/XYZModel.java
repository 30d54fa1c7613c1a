/*
 * Holds vertex coordinates and an Atom for each, turns them into integer screen positions at the
 * scale real2Screen, and orders them by depth so nearer balls are drawn over farther ones. A
 * subclass supplies paint, which must call getZOrder before drawAtom, because drawAtom reads
 * zOrder and screenXYZ as getZOrder left them. screenXYZ and zOrder need room for np entries, and
 * this class never allocates them.
 */
import java.awt.Graphics;
import java.util.Arrays;
import java.util.Comparator;


/** Vertices in real space, drawn on the screen as balls, furthest first
 */

abstract class XYZModel {
	/** number of vertices */
	int np;

	/** real coordinates of the vertices */
	double[][] realXYZ;

	/** the Atom that draws each vertex */
	Atom[] atoms;

	/** the Atom for a vertex of unknown type */
	Atom atomDefault;

	/** screen coordinates of the vertices: x to the right, y downwards */
	int[][] screenXYZ;

	/** zOrder[n] is the vertex drawn n-th, furthest first */
	int[] zOrder;

	/** screen pixels per real unit */
	double real2Screen = 1;

	/** take the first n vertices of xyz as the coordinates,
	 moved so their mean is at the origin if centre is set */
	void updateXYZ(double[][] xyz, int n, boolean centre) {
		// The array is kept, not copied, so centring shifts the caller's xyz as well.
		realXYZ = xyz;
		np = n;
		// Each axis is shifted on its own; e.g. x values 2 and 4 give mean 3 and become -1 and 1.
		// The n > 0 test keeps the mean from dividing by zero.
		for (int d = 0; centre && n > 0 && d < 3; d++) {
			double mean = 0;
			for (int i = 0; i < n; i++) mean += xyz[i][d] / n;
			for (int i = 0; i < n; i++) xyz[i][d] -= mean;
		}
	}

	/** the widest extent of the first n vertices of xyz along x, y or z; 0 for none */
	double getSpan(double[][] xyz, int n) {
		double span = 0;
		// E.g. vertices (0, 0, 0) and (3, -5, 1) give extents 3, 5 and 1, so 5.
		for (int d = 0; n > 0 && d < 3; d++) {
			double min = xyz[0][d], max = min;
			for (int i = 1; i < n; i++) {
				min = Math.min(min, xyz[i][d]);
				max = Math.max(max, xyz[i][d]);
			}
			span = Math.max(span, max - min);
		}
		return span;
	}

	/** project realXYZ to screenXYZ (z towards the viewer) and sort zOrder furthest first */
	void getZOrder() {
		Integer[] order = new Integer[np];
		for (int i = 0; i < np; i++) {
			screenXYZ[i][0] = (int) Math.round(realXYZ[i][0] * real2Screen);
			// Real y points up and screen y points down, hence the sign.
			screenXYZ[i][1] = (int) Math.round(-realXYZ[i][1] * real2Screen);
			screenXYZ[i][2] = (int) Math.round(realXYZ[i][2] * real2Screen);
			order[i] = i;
		}
		// Ascending real z puts the most negative z, furthest from the viewer, first so it is
		// painted first and covered; boxed indices let the comparator read the coordinates.
		Arrays.sort(order, Comparator.comparingDouble(i -> realXYZ[i][2]));
		for (int n = 0; n < np; n++) zOrder[n] = order[n];
	}

	/** draw vertex zOrder[n] as its Atom's ball */
	void drawAtom(Graphics g, int n) {
		int i = zOrder[n];
		// The ball's pixel radius is the atom radius scaled and rounded; e.g. 1.5 at 8 pixels per
		// unit gives 12.
		atoms[i].paint(g, screenXYZ[i][0], screenXYZ[i][1], (int) Math.round(atoms[i].radius * real2Screen));
	}

	/** draw the model about the origin of g */
	abstract void paint(Graphics g);
}

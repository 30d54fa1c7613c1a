import java.applet.Applet;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Hashtable;


/** A Protein that can be drawn (with colouring, etc.)
 */

class XYZModelProtein extends XYZModel {
	boolean useStick = true;
	double stickWidth = 4;

	/**	 a simple protein interpretation:
	 * place a "ball" for each vertex
	*/

	/** residue types with a line for each residue
	 hydrophobic residues are brighter */
	static Hashtable<String,Atom> resTable = new Hashtable<String,Atom>();

	/** static Hashtable to hold Atoms */
	static Hashtable<String,Atom> atomTable;

	/** default colour for atoms not found in the tables */
	Atom atomGrey;

	/** current capacity of the vertex arrays */
	int maxVert;

	static {
		//new Atom(red,green,blue,radius,ka,kd,expS);
		resTable.put("GLY", new Atom(1.0,1.0,1.0, 1.8)); // white
		resTable.put("ALA", new Atom(0.8,1.0,1.0, 2.0)); // cyan
		resTable.put("VAL", new Atom(0.5,0.9,0.9, 2.6)); // cyan/blue
		resTable.put("LEU", new Atom(0.6,0.8,0.8, 2.8));
		resTable.put("ILE", new Atom(0.6,0.8,0.8, 2.8, 0.7,0.4,2.0));
		resTable.put("PRO", new Atom(0.6,0.8,0.8, 2.6, 0.7,0.4,2.0));
		resTable.put("SER", new Atom(0.9,0.7,1.0, 2.4, 0.7,0.4,2.0)); // magenta/pink
		resTable.put("THR", new Atom(0.7,0.6,0.8, 2.6, 0.7,0.4,2.0));
		resTable.put("CYS", new Atom(1.0,1.0,0.0, 2.4, 0.7,0.4,2.0)); // yellow
		resTable.put("MET", new Atom(0.6,0.6,0.0, 2.8, 0.7,0.4,2.0)); // darker yellow/orange
		resTable.put("ASN", new Atom(0.2,1.0,0.4, 2.8, 0.7,0.4,2.0)); // green
		resTable.put("GLN", new Atom(0,0.8,0.2, 3.0, 0.7,0.4,2.0));
		resTable.put("ASP", new Atom(1,0,0, 2.8, 0.7,0.4,2.0));     // red
		resTable.put("GLU", new Atom(1,0.2,0, 3.0, 0.7,0.4,2.0));
		resTable.put("LYS", new Atom(0,0.4,1, 3.0, 0.7,0.4,2.0));   // blue 
		resTable.put("ARG", new Atom(0,0,1, 3.4, 0.7,0.4,2.0));
		resTable.put("HIS", new Atom(0,0.4,0.8, 3.0, 0.7,0.4,2.0));
		resTable.put("PHE", new Atom(0.5,0.7,0.7, 3.0, 0.7,0.4,2.0));	// dull cyan
		resTable.put("TYR", new Atom(0.4,0.6,0.6, 3.6, 0.7,0.4,2.0));
		resTable.put("TRP", new Atom(0.3,0.5,0.5, 4.0, 0.7,0.4,2.0));
		atomTable = new Hashtable<String,Atom>();
	}


	/**
	 * atomTable is static, so each construction puts the same nine entries again and replaces the
	 * previous values.
	 */
	XYZModelProtein(){
		// red, green, blue, radius, ka, kd, s
		atomTable.put("H",new Atom(0.7,0.7,0.7,1.0, 0.7,0.4,2.0));
		atomTable.put("C",new Atom(0  ,0.7,0.7,1.7, 0.7,0.4,2.0));
		atomTable.put("N",new Atom(0  ,0  ,0.9,1.55,0.7,0.4,2.0));
		atomTable.put("O",new Atom(1  ,0  ,0  ,1.52,0.7,0.4,2.0));
		atomTable.put("S",new Atom(0.7,0.7,0,  1.8, 0.7,0.4,2.0));
		atomTable.put("F",new Atom(0.7,0.1,0.7,1.47,0.7,0.4,2.0));
		atomTable.put("P",new Atom(0.7,0  ,0.7,1.8, 0.7,0.4,2.0));
		atomTable.put("CL",new Atom(0.7,0.7,0.4,1.75,0.7,0.4,2.0));
		atomTable.put("CU",new Atom(0.6,0.3,0,1.4,0.7,0.4,2.0));

		atomGrey = new Atom(0.5, 0.5, 0.5);
		maxVert = 0;
		atomDefault = atomGrey;
	}

	static InputStream getPDBInputStream(String pdbCode, Applet applet){
		String fileName = pdbCode.trim().toUpperCase()+".pdb";
		InputStream pdbIStream = null;
		URL url = null;
		// getCodeBase throws NullPointerException when there is no applet context; the fallback is
		// the working directory. If url stays null, the local open fails and the remote site is
		// tried.
		try { // this fails if the applet has been run locally
			url = applet.getCodeBase();
		} catch (NullPointerException e) {
			File dir = new File (System.getProperty("user.dir"));
			try { // this also fails in a browser
				url = dir.toURI().toURL();
			} catch (Exception et) {
				// that didn't work either
			}
		}
		// try local dir, then the rcsb site
		// java.io.FileNotFoundException if file missing
		try {
			pdbIStream = new URL(url, fileName).openStream();
			if (pdbIStream != null) return pdbIStream;
		} catch (Exception e) { // read failed
		}
		try {
			pdbIStream = new URL("http://www.rcsb.org/pdb/files/"+fileName).openStream();
		} catch (Exception e) { // read failed
			System.out.println("Failed to download "+fileName);
		}
		// This is null when both sources fail.
		return pdbIStream;
	}

	/** load protein from a PDB format file */
	double parsePDB(InputStream pdbInputStream) {
		BufferedReader br = new BufferedReader(new InputStreamReader(pdbInputStream));
		String line;
		np = 0; maxVert = 0; realXYZ = null;
		try {
			while ((line = br.readLine()) != null) {
				// TER and ENDMDL are matched only to be skipped, so the ATOM lines of every chain
				// and model are added to one vertex list.
				if (line.startsWith("TER")) {	// a break in a chain
				} else
				if (line.startsWith("ENDMDL")) {	// model change
				} else
				if (line.startsWith("ATOM")) {
					// name is cols 13 - 16, truncate to first letter
					String name = line.substring(12,16).trim();
					// name is sometimes preceded by a number - ignore this
					String chrType = (Character.isDigit(name.charAt(0)) ? name.substring(1,2) : name.substring(0,1));
					// A short ATOM line or a bad number throws an unchecked exception out of this
					// method, since only IOException is caught.
					addVert(chrType,
						Double.parseDouble(line.substring(30,38).trim()), // x coord
						Double.parseDouble(line.substring(38,46).trim()), // y coord
						Double.parseDouble(line.substring(46,54).trim())); // z coord
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Stick drawing is switched off for loaded files; the returned value is the span of the
		// parsed vertices.
		updateXYZ(realXYZ, np, true);
		useStick = false;
		return getSpan(realXYZ, np);
	}

	/** get PDB from the URL of the applet and parse it */
	double loadPDB(String code, Applet applet) {
		InputStream pdbIStream = getPDBInputStream(code, applet);
		// A span of 0 means nothing was loaded.
		double span = 0;
		if (pdbIStream != null) {
			try {
				span = parsePDB(pdbIStream);
			} finally {
				try { pdbIStream.close(); } catch (Exception ee) {}
			}
		}
		return span;
	}

	int addVert(String name, double x, double y, double z) {
		int n = np;
		// Capacity starts at 100 while realXYZ is null and otherwise doubles, so the 101st vertex
		// grows it to 200. screenXYZ and zOrder are reallocated without copying their old
		// contents.
		if (n >= maxVert) {
			if (realXYZ == null) {	// initial creation
				maxVert = 100;
				realXYZ = new double[maxVert][3];
				atoms = new Atom[maxVert];
				screenXYZ = new int[maxVert][3];
				zOrder = new int[maxVert];
			} else {
				maxVert *= 2;
				double[][] newVerts = new double[maxVert][3];
				System.arraycopy(realXYZ, 0, newVerts, 0, realXYZ.length);
				realXYZ = newVerts;
				Atom[] newAtoms = new Atom[maxVert];
				System.arraycopy(atoms, 0, newAtoms, 0, atoms.length);
				atoms = newAtoms;
				screenXYZ = new int[maxVert][3];
				zOrder = new int[maxVert];
			}
		}
		// Lookup is case-insensitive; any name not in atomTable gets atomDefault, which the
		// constructor sets to grey.
		Atom atom = atomTable.get(name.toUpperCase());
		atoms[n] = atom == null ? atomDefault : atom;
		realXYZ[n][0] = x;
		realXYZ[n][1] = y;
		realXYZ[n][2] = z;
		return np++;
	}

	/**
	 * Residue n colours vertex n, so nres must not exceed the atoms array length.
	 */
	void updateRes(String[] res, int nres) {
		for (int n = 0; n < nres; n++) {
			Atom atom = resTable.get(res[n].toUpperCase());
			atoms[n] = atom == null ? atomDefault : atom;
		}
	}

	// which vertex has the given z order?
	private int zOrderWho(int n) {
		for (int i = 0; i < np; i++) {
			if (zOrder[i] == n) return i;
		}
		// Linear search, so drawing sticks costs O(np²) per paint.
		return -1;	// ERROR
	}

	void drawStick(Graphics g, int n) {
		Graphics2D g2 = (Graphics2D) g;	// NOTE: requires JDK1.2
		// darker for further away
		int c = 50 + 150 * n / np;
		g.setColor(new Color(c,c,c));
		int z = zOrder[n];
		// A bond to the previous or next vertex is drawn only by whichever endpoint is painted
		// first, so each bond is drawn once.
		if ((z < (np - 1)) && (zOrderWho(z + 1) > n)) {
			g2.drawLine(screenXYZ[z][0], screenXYZ[z][1],
			screenXYZ[z+1][0], screenXYZ[z+1][1]);
		}
		if ((z > 0) && (zOrderWho(z - 1) > n)) {
			g2.drawLine(screenXYZ[z][0], screenXYZ[z][1],
			screenXYZ[z-1][0], screenXYZ[z-1][1]);
		}
	}

	@Override
	void paint(Graphics g) {
		if (realXYZ == null || np <= 0) return;
		getZOrder();
		if (useStick) {
			// With stickWidth 4 the stroke is 0.4 real units wide, scaled to the screen.
			BasicStroke stroke = new BasicStroke((float)(0.1f * real2Screen * stickWidth),
												BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
			// NOTE: requires JDK1.2
			((Graphics2D) g).setStroke(stroke);
		}
		// now draw in z-plane order, furthest first
		for (int n = 0; n < np; n++) {
			drawAtom(g, n);
			// draw a line to the bonded partner(s)
			if (useStick)
				drawStick(g, n);
		}
	}

} // end of class XYZModelProtein

/*
 * Runs the whole load-and-paint path through main. A small PDB file is written to a temporary
 * folder, user.dir is pointed at that folder, and main runs; the applet is then taken out of the
 * frame that main opened. The assertions fix what the loader keeps: which records count, how atom
 * names map to types, the centring, the span and the stick setting. A paint into an off-screen
 * image then checks the colour of the nearest ball.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Hashtable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;


/** The start job: main loads a PDB file from the working directory and the applet paints it
 */

public class ProteinAppletTest {
	/** the working directory of the load */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** ATOM lines become vertices coloured by element, centred, without sticks, read again by a second load into the same model, and are painted */
	@Test
	public void mainLoadsAndPaintsAPDBFile() throws Exception {
		// Besides ATOM lines the file has TER, a HETATM water, ENDMDL and a repeated serial 1;
		// seven vertices are expected below, one per ATOM line, so the HETATM is left out and
		// reading goes on past TER and ENDMDL.
		Files.write(folder.getRoot().toPath().resolve("TEST.pdb"), Arrays.asList(
			"ATOM      1  N   GLY A   1      -1.000   0.000   0.000  1.00  0.00",
			"ATOM      2  CA  GLY A   1       1.000   0.000   0.000  1.00  0.00",
			"TER",
			"HETATM    3  O   HOH A   2       9.000   9.000   9.000  1.00  0.00",
			"ATOM      4 1HB  ALA A   2       0.000   2.000   0.000  1.00  0.00",
			"ENDMDL",
			"ATOM      5  ZN  ALA A   2       0.000  -2.000   0.000  1.00  0.00",
			"ATOM      6  O   ALA A   2       0.000   0.000   3.000  1.00  0.00",
			"ATOM      1  N   GLY A   1     -97.700-100.000   0.000  1.00  0.00",	// full-width coordinates
			"ATOM      7  N   ALA A   2    -100.399 -97.735   1.500  1.00  0.00"));
		String userDir = System.getProperty("user.dir");
		// The load has to find TEST.pdb through user.dir; the finally block restores the old value
		// for other tests.
		System.setProperty("user.dir", folder.getRoot().getPath());
		ProteinApplet applet;
		try {
			// The code has spaces around it and is in lower case, so the load succeeds only if it
			// finds TEST.pdb from it anyway.
			ProteinApplet.main(new String[] {" test "});
			// The frame title is args[0] as passed, spaces included.
			Frame frame = Arrays.stream(Frame.getFrames()).filter(f -> f.getTitle().equals(" test ")).findFirst().get();
			frame.dispose();
			applet = (ProteinApplet) frame.getComponent(0);
			// The span comes from y, which runs from -100 to 2, so 102. np is still 7 below, so a
			// second load replaces the vertices instead of adding to them.
			assertEquals(102.0, applet.model.loadPDB(" test ", applet), 1e-9);	// a second load into the same model
		} finally {
			System.setProperty("user.dir", userDir);
		}
		XYZModelProtein model = applet.model;

		assertEquals(7, model.np);
		Hashtable<String, Atom> table = XYZModelProtein.atomTable;
		// ZN is expected to fall back to atomDefault and 1HB to map to H; only the first np
		// entries are compared.
		assertArrayEquals(new Atom[] {table.get("N"), table.get("C"), table.get("H"), model.atomDefault, table.get("O"),
				table.get("N"), table.get("N")}, Arrays.copyOf(model.atoms, 7));
		for (int d = 0; d < 3; d++) {
			double sum = 0;
			for (int i = 0; i < model.np; i++) sum += model.realXYZ[i][d];
			assertEquals(0, sum, 1e-9);
		}
		// The last two vertices come from fields such as -97.700-100.000 that have no space
		// between them; the expected differences, e.g. -100.399 - (-97.700) = -2.699, hold only if
		// those fields are read by column.
		double[] relative = {-2.699, 2.265, 1.5};
		for (int d = 0; d < 3; d++) assertEquals(relative[d], model.realXYZ[6][d] - model.realXYZ[5][d], 1e-9);
		assertEquals(102.0, applet.span, 1e-9);
		assertFalse(model.useStick);

		BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
		// The applet is painted on the event thread at 200 pixels, so the scale is 0.8 * 200 /
		// 102.
		EventQueue.invokeAndWait(() -> {
			applet.setSize(200, 200);
			applet.paint(image.getGraphics());
		});
		// Vertex 4 is the O with the largest z, so it is drawn last and its centre pixel shows its
		// own colour.
		Color nearest = new Color(image.getRGB(100 + model.screenXYZ[4][0], 100 + model.screenXYZ[4][1]));
		assertTrue(nearest.getRed() > nearest.getGreen() && nearest.getGreen() == nearest.getBlue());
	}
}

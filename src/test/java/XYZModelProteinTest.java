/*
 * Builds a 120-vertex model with addVert, gives residue names to the first two vertices and paints
 * it at 10 pixels per unit about the centre of a 200 by 200 image. Reads of single pixels then
 * check each ball's colour, the stick drawn between vertices 0 and 1, and which ball is on top
 * where two balls overlap.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.Test;


/** The chain job: a model built vertex by vertex, coloured by residue and painted
 */

public class XYZModelProteinTest {

	/** growing past 100 vertices, residue colours, the stick between neighbours and the nearer ball on top */
	@Test
	public void paintsAGrownChain() {
		XYZModelProtein model = new XYZModelProtein();
		model.addVert("C", -6, 0, 0);	// ASP below: red, 28 px
		model.addVert("C", 6, 0, 0);	// unknown residue: grey, 15 px
		model.addVert("N", 8, 0, 5);	// blue, nearer, overlaps vertex 1
		for (int i = 3; i < 120; i++) {
			model.addVert("C", 8, -100, 0);	// off the image, below vertex 2
		}
		// Only the first two vertices get residues, and the lower-case asp is expected to get the
		// ASP colour.
		model.updateRes(new String[] {"asp", "XXX"}, 2);
		model.real2Screen = 10;
		BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.translate(100, 100);
		model.paint(g);

		// Vertex 0 is at screen x 100 - 60 = 40, so this pixel is 10 above its centre, inside the
		// 28-pixel ball.
		Color asp = new Color(image.getRGB(40, 90));
		assertTrue(asp.getRed() > asp.getGreen() && asp.getGreen() == asp.getBlue());
		// Vertex 1 is centred at x 160, so this pixel lies 10 pixels left of its centre.
		Color unknown = new Color(image.getRGB(150, 100));
		assertTrue(unknown.getRed() > 0);
		assertTrue(unknown.getRed() == unknown.getGreen() && unknown.getGreen() == unknown.getBlue());
		// The midpoint (100, 100) is outside both balls, which end at x 68 and x 145, so only the
		// stick can colour it; 10 pixels above it stays black.
		assertNotEquals(0, image.getRGB(100, 100) & 0xffffff);	// stick between vertices 0 and 1
		assertEquals(0, image.getRGB(100, 90) & 0xffffff);
		// This pixel is 10 pixels from both vertex 1 and vertex 2, and vertex 2 has the larger z,
		// so it is drawn last and must show blue.
		Color overlap = new Color(image.getRGB(170, 100));
		assertTrue(overlap.getBlue() > overlap.getRed() && overlap.getRed() == overlap.getGreen());
	}
}

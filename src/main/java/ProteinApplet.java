/*
 * Loads a protein once, before any painting, and keeps the span that the load returns. paint then
 * sets the model's scale from the component size and that span and draws about the centre. main
 * loads directly and puts the applet in a 500 by 500 frame.
 */
import java.applet.Applet;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;


/** The start: an applet that loads a PDB file and draws its protein, also runnable as a program
 */

public class ProteinApplet extends Applet {
	/** the protein drawn */
	XYZModelProtein model = new XYZModelProtein();

	/** the span that loadPDB returned; 0 when nothing is loaded */
	double span;

	/** in a browser: load the code that the parameter pdb gives */
	@Override
	public void init() {
		span = model.loadPDB(getParameter("pdb"), this);
	}

	/** run locally: load the code args[0] and show it in a window */
	public static void main(String[] args) {
		if (args.length == 0) {
			System.out.println("usage: java ProteinApplet <PDB code>");
			return;
		}
		ProteinApplet applet = new ProteinApplet();
		applet.span = applet.model.loadPDB(args[0], applet);
		Frame frame = new Frame(args[0]);
		frame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				// Closing the window ends the whole program.
				System.exit(0);
			}
		});
		frame.add(applet);
		frame.setSize(500, 500);
		frame.setVisible(true);
	}

	/** draw the protein centred, its span fitting the smaller side with a margin */
	@Override
	public void paint(Graphics g) {
		// With nothing loaded the scale below would be a division by zero, so nothing is drawn.
		if (span == 0) return;
		// The factor 0.8 leaves 10% of the smaller side on each edge; e.g. 500 by 400 with span 40
		// gives 0.8 * 400 / 40 = 8 pixels per unit.
		model.real2Screen = 0.8 * Math.min(getWidth(), getHeight()) / span;
		g.translate(getWidth() / 2, getHeight() / 2);
		model.paint(g);
	}
}

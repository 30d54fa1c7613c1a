/*
 * Builds and caches a shaded ball image for one atom type and draws it centred on a point. paint
 * rebuilds the image only when the pixel radius differs from the one last built, so many vertices
 * of one type drawn at one scale share one image. Each pixel inside the disc gets a sphere normal,
 * a diffuse term from a fixed light and a specular term, and level mixes these into each colour
 * channel.
 */
import java.awt.Graphics;
import java.awt.image.BufferedImage;


/** An atom or residue type: its colour, radius and shading, drawn as a ball
 */

class Atom {
	/** colour parts, from 0 to 1 */
	double red, green, blue;

	/** radius in the units of the coordinates (Angstrom for PDB) */
	double radius;

	/** ambient part, diffuse part and exponent of the specular highlight */
	double ka, kd, expS;

	/** the last ball image made, drawn again while the radius stays the same */
	BufferedImage ball;

	/** the pixel radius of ball; -1 before the first */
	int ballRadius = -1;

	/** an atom of radius 1.5 */
	Atom(double red, double green, double blue) {
		this(red, green, blue, 1.5);
	}

	/** an atom with the shading that the tables use: ka 0.7, kd 0.4, expS 2.0 */
	Atom(double red, double green, double blue, double radius) {
		this(red, green, blue, radius, 0.7, 0.4, 2.0);
	}

	/** an atom of the given colour, radius and shading */
	Atom(double red, double green, double blue, double radius, double ka, double kd, double expS) {
		this.red = red;
		this.green = green;
		this.blue = blue;
		this.radius = radius;
		this.ka = ka;
		this.kd = kd;
		this.expS = expS;
	}

	/** draw a shaded ball of pixel radius r centred on x, y,
	 lit from the upper left in front */
	void paint(Graphics g, int x, int y, int r) {
		// ballRadius starts at -1, so the first call always builds; only one image is kept, so
		// alternating between two radii rebuilds every time.
		if (r != ballRadius) {
			// Side 2r+1 maps offsets -r..r to 0..2r; pixels outside the disc are skipped and stay
			// fully transparent.
			ball = new BufferedImage(2 * r + 1, 2 * r + 1, BufferedImage.TYPE_INT_ARGB);
			double l = 1 / Math.sqrt(3);	// light direction (-l, l, l)
			for (int py = -r; py <= r; py++) {
				for (int px = -r; px <= r; px++) {
					// Screen y grows downwards, so ny is negated to point up; e.g. r 10 and pixel
					// (5, -5) give nx 0.5, ny 0.5, nn 0.5.
					double nx = (double) px / r, ny = (double) -py / r, nn = nx * nx + ny * ny;
					if (nn > 1) continue;
					double nz = Math.sqrt(1 - nn);
					// Dot product of the normal with the unit light; in the example nz is 0.707
					// and diffuse is 0.577 * 0.707 = 0.408.
					double diffuse = Math.max(0, l * (-nx + ny + nz));
					// z part of the light reflected about the normal, towards the viewer
					double spec = Math.pow(Math.max(0, 2 * diffuse * nz - l), expS);
					double shade = ka + kd * diffuse;
					ball.setRGB(px + r, py + r, 0xff000000 | level(red, shade, spec) << 16
							| level(green, shade, spec) << 8 | level(blue, shade, spec));
				}
			}
			ballRadius = r;
		}
		g.drawImage(ball, x - r, y - r, null);
	}

	/** one colour part, shaded and highlighted, from 0 to 255 */
	int level(double part, double shade, double spec) {
		// The cap at 1 keeps a bright highlight from carrying into the next channel's byte; e.g.
		// part 1 and shade 1.1 give 255.
		return (int) (255 * Math.min(1, part * shade + kd * spec));
	}
}

// Stand-in for Java Advanced Imaging's javax.media.jai.Interpolation, written for this project:
// only the nearest-neighbour kind that the code asks for. JAI.create("Rotate", ...) maps it
// to Java 2D's nearest-neighbour interpolation.
package javax.media.jai;

public class Interpolation {

	public static final int INTERP_NEAREST = 0;

	private static final Interpolation NEAREST = new Interpolation(INTERP_NEAREST);

	private final int type;

	private Interpolation(int type) {
		this.type = type;
	}

	public static Interpolation getInstance(int type) {
		if (type == INTERP_NEAREST) {
			return NEAREST;
		}
		throw new IllegalArgumentException("Interpolation type not supported: " + type);
	}

	int getType() {
		return type;
	}
}

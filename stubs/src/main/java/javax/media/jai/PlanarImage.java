// Stand-in for Java Advanced Imaging's javax.media.jai.PlanarImage, written for this project:
// the result of a JAI.create operation, held as a BufferedImage. As in JAI,
// getAsBufferedImage() hands out a copy that the caller may draw on.
package javax.media.jai;

import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;

public class PlanarImage {

	private final BufferedImage image;

	PlanarImage(BufferedImage image) {
		this.image = image;
	}

	public BufferedImage getAsBufferedImage() {
		return copy(image);
	}

	public ColorModel getColorModel() {
		return image.getColorModel();
	}

	// The image itself, for the operations of this package (no copy).
	BufferedImage image() {
		return image;
	}

	static BufferedImage copy(BufferedImage src) {
		ColorModel cm = src.getColorModel();
		return new BufferedImage(cm, src.copyData(null), cm.isAlphaPremultiplied(), null);
	}
}

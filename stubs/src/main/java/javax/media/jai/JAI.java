// Stand-in for Java Advanced Imaging's javax.media.jai.JAI, written for this project: the
// JAI.create operations the code uses, done with Java 2D.
//   "multiplyconst": source 0 is an image; parameter 0 (optional, default {1.0}) is a double[]
//                    of constants, one per band (the first one for every band if fewer are
//                    given); each sample is multiplied, rounded and clamped to the band's range.
//   "addcollection": source 0 is a Collection of images; the samples are added band by band
//                    and clamped; the result has the size both images share.
//   "rotate":        source 0 is an image; parameters x origin, y origin (float), angle in
//                    radians (float) and an Interpolation. The image is turned around the
//                    origin; as JAI's getAsBufferedImage() does, the result is the rotated
//                    image's bounding box moved to (0,0). Multiples of 90 degrees are exact.
// Images may be BufferedImages or PlanarImages. Operation names ignore case, as in JAI.
package javax.media.jai;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.WritableRaster;
import java.awt.image.renderable.ParameterBlock;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public final class JAI {

	private JAI() {
	}

	public static PlanarImage create(String opName, ParameterBlock pb, RenderingHints hints) {
		if ("multiplyconst".equalsIgnoreCase(opName)) {
			double[] constants = { 1.0 };
			if (pb.getNumParameters() > 0 && pb.getObjectParameter(0) != null) {
				constants = (double[]) pb.getObjectParameter(0);
			}
			return new PlanarImage(multiplyConst(toBufferedImage(pb.getSource(0)), constants));
		}
		if ("addcollection".equalsIgnoreCase(opName)) {
			return new PlanarImage(addCollection((Collection) pb.getSource(0)));
		}
		if ("rotate".equalsIgnoreCase(opName)) {
			float x = floatParameter(pb, 0, 0f);
			float y = floatParameter(pb, 1, 0f);
			float angle = floatParameter(pb, 2, 0f);
			return new PlanarImage(rotate(toBufferedImage(pb.getSource(0)), x, y, angle));
		}
		throw new IllegalArgumentException("JAI operation not supported: " + opName);
	}

	private static float floatParameter(ParameterBlock pb, int index, float def) {
		if (pb.getNumParameters() > index && pb.getObjectParameter(index) instanceof Number) {
			return ((Number) pb.getObjectParameter(index)).floatValue();
		}
		return def;
	}

	private static BufferedImage toBufferedImage(Object source) {
		if (source instanceof PlanarImage) {
			return ((PlanarImage) source).image();
		}
		if (source instanceof BufferedImage) {
			return (BufferedImage) source;
		}
		if (source instanceof RenderedImage) {
			RenderedImage ri = (RenderedImage) source;
			ColorModel cm = ri.getColorModel();
			WritableRaster raster = ri.copyData(null).createWritableTranslatedChild(0, 0);
			return new BufferedImage(cm, raster, cm.isAlphaPremultiplied(), null);
		}
		throw new IllegalArgumentException("Not an image: " + source);
	}

	private static int maxSample(Raster raster, int band) {
		int bits = raster.getSampleModel().getSampleSize(band);
		return bits >= 31 ? Integer.MAX_VALUE : (1 << bits) - 1;
	}

	private static BufferedImage multiplyConst(BufferedImage src, double[] constants) {
		BufferedImage dst = PlanarImage.copy(src);
		WritableRaster raster = dst.getRaster();
		int bands = raster.getNumBands();
		for (int b = 0; b < bands; b++) {
			double c = constants.length > b ? constants[b] : constants[0];
			int max = maxSample(raster, b);
			for (int y = 0; y < raster.getHeight(); y++) {
				for (int x = 0; x < raster.getWidth(); x++) {
					double v = raster.getSample(x, y, b) * c;
					int s = v <= 0 ? 0 : (v >= max ? max : (int) (v + 0.5));
					raster.setSample(x, y, b, s);
				}
			}
		}
		return dst;
	}

	private static BufferedImage addCollection(Collection sources) {
		Iterator it = sources.iterator();
		BufferedImage first = toBufferedImage(it.next());
		int width = first.getWidth();
		int height = first.getHeight();
		Collection rest = new ArrayList();
		while (it.hasNext()) {
			BufferedImage bi = toBufferedImage(it.next());
			width = Math.min(width, bi.getWidth());
			height = Math.min(height, bi.getHeight());
			rest.add(bi);
		}
		ColorModel cm = first.getColorModel();
		WritableRaster raster = first.getRaster().createCompatibleWritableRaster(width, height);
		raster.setRect(first.getRaster().createChild(0, 0, width, height, 0, 0, null));
		int bands = raster.getNumBands();
		for (Iterator r = rest.iterator(); r.hasNext();) {
			Raster add = ((BufferedImage) r.next()).getRaster();
			for (int b = 0; b < bands && b < add.getNumBands(); b++) {
				int max = maxSample(raster, b);
				for (int y = 0; y < height; y++) {
					for (int x = 0; x < width; x++) {
						long v = (long) raster.getSample(x, y, b) + add.getSample(x, y, b);
						raster.setSample(x, y, b, (int) Math.max(0, Math.min(max, v)));
					}
				}
			}
		}
		return new BufferedImage(cm, raster, cm.isAlphaPremultiplied(), null);
	}

	private static BufferedImage rotate(BufferedImage src, float x, float y, float angle) {
		AffineTransform turn;
		double quarters = angle / (Math.PI / 2);
		long q = Math.round(quarters);
		if (Math.abs(quarters - q) < 1e-4) {
			turn = AffineTransform.getQuadrantRotateInstance((int) (q % 4), x, y);
		} else {
			turn = AffineTransform.getRotateInstance(angle, x, y);
		}
		Rectangle2D box = turn.createTransformedShape(
				new Rectangle2D.Double(0, 0, src.getWidth(), src.getHeight())).getBounds2D();
		int minX = (int) Math.floor(box.getMinX() + 1e-6);
		int minY = (int) Math.floor(box.getMinY() + 1e-6);
		int width = Math.max(1, (int) Math.ceil(box.getMaxX() - 1e-6) - minX);
		int height = Math.max(1, (int) Math.ceil(box.getMaxY() - 1e-6) - minY);

		ColorModel cm = src.getColorModel();
		WritableRaster raster = src.getRaster().createCompatibleWritableRaster(width, height);
		BufferedImage dst = new BufferedImage(cm, raster, cm.isAlphaPremultiplied(), null);

		AffineTransform place = AffineTransform.getTranslateInstance(-minX, -minY);
		place.concatenate(turn);
		Graphics2D g = dst.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
		g.setComposite(AlphaComposite.Src);
		g.drawImage(src, place, null);
		g.dispose();
		return dst;
	}
}

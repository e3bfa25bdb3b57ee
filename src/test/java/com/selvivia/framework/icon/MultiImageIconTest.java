/*
 * Builds PNG files in a temporary directory and checks how `MultiImageIcon` finds sized variants,
 * scales between them and caches the results. It also checks that `OverlayableIcon` paints
 * overlays on top of its base at the size it was set to. Variants are found by inserting the pixel
 * size before the extension, so "open.png" leads to "open16.png" and "open32.png".
 */
package com.selvivia.framework.icon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.Set;

import javax.imageio.ImageIO;
import javax.swing.Icon;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class MultiImageIconTest {

	@TempDir
	File dir;

	/** A square of one colour, with a black dot at (0, 0) when dot is set; transparent elsewhere when color is null. */
	File image(String name, int size, Color color, boolean dot) throws Exception {
		// ARGB starts fully transparent, so the pixels the loops leave alone stay see-through.
		BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
		if (color != null) {
			// The pixels are walked row by row. For size 16, i = 17 maps to column 1, row 1.
			for (int i = 0; i < size * size; i++)
				img.setRGB(i % size, i / size, color.getRGB());
		}
		if (dot)
			img.setRGB(0, 0, Color.BLACK.getRGB());
		File f = new File(dir, name);
		ImageIO.write(img, "png", f);
		return f;
	}

	@Test
	public void picksNativeSizesAndScalesOthers() throws Exception {
		image("open16.png", 16, Color.RED, false);
		image("open32.png", 32, Color.RED, false);
		image("open.png", 8, Color.BLUE, false);
		// The icon is built from the base name "open.png". The 8-pixel file of that name is not
		// one of the sizes it reports.
		MultiImageIcon icon = new MultiImageIcon(new File(dir, "open.png").getPath());

		assertEquals(Set.of(16, 32), icon.getNativeSizes());
		assertEquals(FlexibleSize.STANDARD, icon.getIconSize());
		// The default `STANDARD` size gives a width of 24, which lies between the two native
		// sizes.
		assertEquals(24, icon.getIconWidth());
		// 24 is not a native size, so the icon comes back scaled to 24 by 24.
		Icon scaled = icon.extractIcon(24);
		assertEquals(24, scaled.getIconWidth());
		assertEquals(24, scaled.getIconHeight());
		// A second request for the same size returns the cached instance, not a new scaled copy.
		assertSame(scaled, icon.extractIcon(24));
		assertEquals(16, icon.extractIcon(16).getIconWidth());
		assertEquals(48, icon.getIcon(48).getIconHeight());
		// Without any sized files next to "close.png", construction fails with
		// `FileNotFoundException`.
		assertThrows(FileNotFoundException.class, () -> new MultiImageIcon(new File(dir, "close.png").getPath()));
	}

	@Test
	public void bareNameReadsTheWorkingDirectory() throws Exception {
		// These files go to the process's working directory, since the icon is given a name with
		// no directory part. The `finally` block removes them again.
		File small = new File("multiimageicontest16.png"), large = new File("multiimageicontest32.png");
		try {
			ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB), "png", small);
			ImageIO.write(new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB), "png", large);
			assertEquals(Set.of(16, 32), new MultiImageIcon("multiimageicontest.png").getNativeSizes());
		} finally {
			small.delete();
			large.delete();
		}
	}

	@Test
	public void overlaysPaintOverTheBaseAtItsSize() throws Exception {
		image("base16.png", 16, Color.RED, false);
		image("mark16.png", 16, null, true);
		// Only "base16.png" and "mark16.png" exist, so both icons have 16 as their sole native
		// size.
		OverlayableIcon icon = new OverlayableIcon(new MultiImageIcon(new File(dir, "base.png").getPath()));
		MultiImageIcon mark = new MultiImageIcon(new File(dir, "mark.png").getPath());
		icon.setIconSize(16);
		// The overlay is added after `setIconSize`, and the check below shows it takes on the
		// container's 16.
		icon.addIcon(mark);
		assertEquals(16, mark.getIconSize());

		BufferedImage out = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
		icon.paintIcon(null, out.getGraphics(), 0, 0);
		// The overlay's black dot covers the red base at (0, 0).
		assertEquals(Color.BLACK.getRGB(), out.getRGB(0, 0));
		// The overlay is transparent elsewhere, so the base shows through at the centre.
		assertEquals(Color.RED.getRGB(), out.getRGB(8, 8));
	}
}

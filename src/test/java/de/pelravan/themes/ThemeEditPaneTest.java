/*
 * Tests how the theme edit pane replaces an item's icon with a chosen image file. Each test loads
 * the sample theme, builds a pane on it, finds its "Replace" button and clicks it through
 * Dialogs.answer, which supplies the file and a dialog answer and returns the messages shown. The
 * tests then check the theme's stored image bytes.
 */
package de.pelravan.themes;

import static org.junit.Assert.*;

import de.evbelor.themes.Samples;
import de.evbelor.themes.model.Theme;
import de.evbelor.themes.model.ThemeItem;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JOptionPane;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ThemeEditPaneTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Replaces the icon of the first item, imgEditSave (32x32), with the file. */
	private static List<String> replace(Theme theme, File f, int answer) throws Exception {
		ThemeEditPane pane = new ThemeEditPane();
		pane.setTheme(theme);
		// The button is found by its visible text, so a change to its label breaks both tests.
		JButton replace = (JButton) Dialogs.find(pane, c -> c instanceof JButton && "Replace".equals(((JButton) c).getText()));
		return Dialogs.answer(() -> replace.doClick(), f, answer);
	}

	@Test
	public void scaledGifIsStoredAsPng() throws Exception {
		File gif = tmp.newFile("small.gif");
		// A 10x10 image is smaller than the item's icon, so the stored result must have been
		// scaled to width 32.
		ImageIO.write(new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB), "gif", gif);
		Theme theme = Samples.load();
		// Exactly one dialog message is expected, and it is answered with YES.
		assertEquals(1, replace(theme, gif, JOptionPane.YES_OPTION).size());
		ThemeItem item = theme.getThemeItem("imgEditSave");
		// The GIF source must end up with a PNG extension and under images/save.png.
		assertEquals(".png", item.getExtension(-1));
		BufferedImage stored = ImageIO.read(new ByteArrayInputStream(theme.getImageData("images/save.png")));
		assertEquals(32, stored.getWidth());
	}

	@Test
	public void unreadableImageIsReportedAndKeepsIcon() throws Exception {
		File text = tmp.newFile("notes.png");
		// The name ends in .png but the content is text, so the extension alone must not make it
		// pass as an image.
		Files.writeString(text.toPath(), "no image");
		Theme theme = Samples.load();
		// The bytes are kept so the icon can be checked as unchanged after the refused
		// replacement.
		byte[] before = theme.getImageData("images/save.png");
		assertEquals(List.of("Not an image: notes.png"), replace(theme, text, JOptionPane.OK_OPTION));
		assertArrayEquals(before, theme.getImageData("images/save.png"));
	}
}

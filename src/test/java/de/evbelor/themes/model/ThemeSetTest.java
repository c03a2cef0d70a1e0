/*
 * Tests ThemeSet's variants on the sample lamp set, which has the standard variant 0 and variant
 * 1. They are checked through the model and through the editor pane, which shows one titled panel
 * per variant. Added and removed variants are checked after a save and reload, so the change is
 * seen to reach the archive.
 */
package de.evbelor.themes.model;

import static org.junit.Assert.*;

import de.evbelor.themes.Samples;
import de.evbelor.themes.io.ThemeLoader;
import de.pelravan.themes.ThemeEditPane;

import java.awt.Component;
import java.awt.Container;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.border.TitledBorder;

import org.junit.Test;

public class ThemeSetTest {

	private static final String LAMP = "visu.object.lamp.set";

	/** @return the titles of the set panels the pane shows. */
	private static List<String> setPanels(Component c, List<String> titles) {
		// Walks the whole component tree depth first and collects the title of every TitledBorder,
		// so the order follows component order.
		if (c instanceof JComponent && ((JComponent) c).getBorder() instanceof TitledBorder) {
			titles.add(((TitledBorder) ((JComponent) c).getBorder()).getTitle());
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				setPanels(child, titles);
			}
		}
		return titles;
	}

	private static Theme reload(Theme theme) throws Exception {
		return ThemeLoader.loadTheme(new ByteArrayInputStream(ThemeLoader.saveTheme(theme)), false);
	}

	@Test
	public void editorShowsOnePanelPerVariant() throws Exception {
		Theme theme = ThemeLoader.loadTheme(new FileInputStream(Samples.EDIT_VISU), false);
		ThemeSet set = theme.getThemeSet(LAMP);
		assertArrayEquals(new int[] { 0, 1 }, set.getSetKeys());
		assertTrue(set.isRemovable());
		ThemeEditPane pane = new ThemeEditPane();
		pane.setTheme(theme);
		// Standard and Blue are the panel titles for keys 0 and 1.
		assertEquals(List.of("Standard", "Blue"), setPanels(pane, new ArrayList<String>()));
	}

	@Test
	public void addedVariantIsKeptAndReplacedImageMarksItEdited() throws Exception {
		Theme theme = Samples.load();
		ThemeSet set = theme.getThemeSet(LAMP);
		// A new variant is not marked edited until images are set for it. Setting an image under
		// key 2 on each item marks variant 2 only.
		set.addSet(2, "Red");
		assertFalse(set.getEdited(2));
		for (ThemeItem item : set.getChildItems()) {
			item.setImageData(new byte[] { 2 }, 2, ".gif");
		}
		assertTrue(set.getEdited(2));
		assertFalse(set.getEdited(1));
		// After a reload the key, title and edited mark are kept, and the image is named
		// key_name.ext, for example 2_lamp_off.gif.
		set = reload(theme).getThemeSet(LAMP);
		assertArrayEquals(new int[] { 0, 1, 2 }, set.getSetKeys());
		assertEquals("Red", set.getSetTitle(2));
		assertTrue(set.getEdited(2));
		assertArrayEquals(new byte[] { 2 }, set.getTheme().getImageData("images/2_lamp_off.gif"));
	}

	@Test
	public void removedVariantTakesItsExtensionsAndImages() throws Exception {
		Theme theme = Samples.load();
		// Removing variant 1 drops each item's extension_1 child and every 1_ image, but keeps the
		// 0_ images.
		theme.getThemeSet(LAMP).removeSet(1);
		ThemeSet set = reload(theme).getThemeSet(LAMP);
		assertArrayEquals(new int[] { 0 }, set.getSetKeys());
		for (ThemeItem item : set.getChildItems()) {
			assertNull(item.getElement().getChild("extension_1"));
		}
		assertFalse(set.getTheme().containsImageData("images/1_lamp_on.png"));
		assertTrue(set.getTheme().containsImageData("images/0_lamp_on.png"));
	}
}

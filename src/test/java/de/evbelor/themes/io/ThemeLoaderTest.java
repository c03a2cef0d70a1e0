/*
 * Tests how ThemeLoader reads, writes and merges theme archives built from the sample theme.
 * Samples.load returns a fresh Theme on each call, optionally with text replaced in
 * ThemeSettings.xml, so each test can change one copy and compare it with another copy or with the
 * raw archive entries. Saving is checked by loading the saved bytes again and comparing the
 * serialized XML and every image. Merging is checked through the result code and through the
 * target's title, merged-with value, images and set titles.
 */
package de.evbelor.themes.io;

import static org.junit.Assert.*;

import de.evbelor.themes.Samples;
import de.evbelor.themes.model.AbstractThemeObject;
import de.evbelor.themes.model.Theme;
import de.evbelor.themes.model.ThemeItem;
import de.evbelor.themes.model.ThemeSet;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.Map;

import org.jdom.output.XMLOutputter;
import org.junit.Test;

public class ThemeLoaderTest {

	/**
	 * Marker bytes that show where merged data ended up.
	 */
	private static final byte[] NEW_IMAGE = { 1, 2, 3 };

	private static String xml(Theme theme) {
		return new XMLOutputter().outputString(theme.getDocument());
	}

	/**
	 * The settings entry is removed from the expected map, which changes the caller's map, so each
	 * call passes a fresh map from Samples.entries. The theme must then hold exactly the remaining
	 * paths, each with equal bytes.
	 */
	private static void assertImages(Map<String, byte[]> expected, Theme theme) {
		expected.remove("ThemeSettings.xml");
		assertEquals(expected.keySet(), new java.util.HashSet<String>(Arrays.asList(theme.getImagePaths())));
		for (String path : expected.keySet()) {
			assertArrayEquals(path, expected.get(path), theme.getImageData(path));
		}
	}

	@Test
	public void openReadsTreeAndImages() throws Exception {
		Theme theme = ThemeLoader.loadTheme(new FileInputStream(Samples.EDIT_VISU), false);
		assertEquals("Visu Editor Default Theme", theme.getTitle());
		assertEquals(Theme.TYPE_EDIT_VISU, theme.getType());
		AbstractThemeObject[] cats = theme.getChildCategories();
		assertEquals("[Edit (2), Toolbar (3), Lamp]", Arrays.toString(cats));
		ThemeSet set = cats[2].getChildSets()[0];
		assertSame(set, theme.getThemeSet("visu.object.lamp.set"));
		assertEquals(2, set.getChildItems().length);
		assertFalse(theme.getThemeItem("imgEditReload").isExportAllowed());
		// The image path of variant 1 starts with "1_", as other variants start with their own
		// key.
		assertEquals("images/1_lamp_on.png", theme.getThemeItem("imgLampOn").getImagePath(1));
		assertImages(Samples.entries(), theme);
	}

	@Test
	public void saveKeepsDocumentAndImages() throws Exception {
		Theme theme = Samples.load();
		// Round trip: the saved bytes loaded again must give identical XML and all the original
		// images.
		Theme saved = ThemeLoader.loadTheme(new ByteArrayInputStream(ThemeLoader.saveTheme(theme)), false);
		assertEquals(xml(theme), xml(saved));
		assertImages(Samples.entries(), saved);
	}

	@Test
	public void saveRefusesMissingSetIcon() throws Exception {
		Theme theme = Samples.load();
		// An empty image for a set icon makes saving fail with the item's title in the message;
		// removing the data entirely fails as well.
		theme.setImageData("images/1_lamp_off.png", new byte[0]);
		try {
			ThemeLoader.saveTheme(theme);
			fail();
		} catch (Exception e) {
			assertEquals("An icon is missing for: Lamp off", e.getMessage());
		}
		theme.clearImageData("images/1_lamp_off.png");
		assertThrows(Exception.class, () -> ThemeLoader.saveTheme(theme));
	}

	@Test
	public void saveLeavesOutRemovedCategory() throws Exception {
		Theme theme = Samples.load();
		// Removing the first category, Edit, also leaves its images out of the saved archive, for
		// example images/save.png.
		theme.removeChildObject(theme.getChildCategories()[0]);
		Theme saved = ThemeLoader.loadTheme(new ByteArrayInputStream(ThemeLoader.saveTheme(theme)), false);
		assertEquals("[Toolbar (3), Lamp]", Arrays.toString(saved.getChildCategories()));
		assertFalse(saved.containsImageData("images/save.png"));
	}

	@Test
	public void openStripsFolderOfWrappedArchive() throws Exception {
		// The archive is wrapped in a "theme/" folder entry; the loader strips it, so the image
		// paths match the unwrapped ones.
		Theme theme = ThemeLoader.loadTheme(new ByteArrayInputStream(Samples.zip(Samples.entries(), "theme/")), false);
		assertEquals(3, theme.getChildCategories().length);
		assertImages(Samples.entries(), theme);
	}

	@Test
	public void openRefusesArchiveWithoutSettings() throws Exception {
		Map<String, byte[]> entries = Samples.entries();
		// A missing settings entry and a settings file whose images element is renamed both give
		// the same "not a valid theme" message.
		entries.remove("ThemeSettings.xml");
		Exception e = assertThrows(Exception.class,
				() -> ThemeLoader.loadTheme(new ByteArrayInputStream(Samples.zip(entries, "theme/")), false));
		assertEquals("The selected file is not a valid theme.", e.getMessage());
		e = assertThrows(Exception.class, () -> Samples.load("<images>", "<other>", "</images>", "</other>"));
		assertEquals("The selected file is not a valid theme.", e.getMessage());
	}

	@Test
	public void mergeCopiesEditedIconAndVariant() throws Exception {
		// The replacement changes the source title to "Merged", and the merge carries that title
		// over to the target.
		Theme source = Samples.load("Visu Editor Default Theme", "Merged");
		Theme target = Samples.load();
		// An image given with -1 and ".gif" ends up at images/save.gif in the target, as asserted
		// below.
		source.getThemeItem("imgEditSave").setImageData(NEW_IMAGE, -1, ".gif");
		source.getThemeItem("imgLampOn").setImageData(NEW_IMAGE, 1, ".png");
		source.getThemeSet("visu.object.lamp.set").setSetTitle(1, "Sky");
		source.setImageData("images/reload.png", NEW_IMAGE); // not edited, so not copied
		assertEquals(ThemeLoader.MERGE_ERROR_OK, ThemeLoader.mergeThemes(source, target, "device"));
		assertEquals("Merged", target.getTitle());
		assertEquals("device", target.getMergedWith());
		assertArrayEquals(NEW_IMAGE, target.getImageData("images/save.gif"));
		assertArrayEquals(NEW_IMAGE, target.getThemeItem("imgLampOn").getImageData(1));
		assertEquals("Sky", target.getThemeSet("visu.object.lamp.set").getSetTitle(1));
		assertFalse(Arrays.equals(NEW_IMAGE, target.getImageData("images/reload.png")));
	}

	@Test
	public void mergeStopsOnMissingImageData() throws Exception {
		Theme source = Samples.load();
		Theme target = Samples.load();
		source.getThemeItem("imgEditSave").setImageData(NEW_IMAGE, -1, ".png");
		// The item is marked edited, but its data is gone, so the merge stops with
		// MERGE_ERROR_NO_IMAGE_DATA and the target is not marked as merged.
		source.clearImageData("images/save.png");
		assertEquals(ThemeLoader.MERGE_ERROR_NO_IMAGE_DATA, ThemeLoader.mergeThemes(source, target, "device"));
		assertNull(target.getMergedWith());
	}

	@Test
	public void mergeSkipsTargetItemWithoutSourceCounterpart() throws Exception {
		// Renaming imgLampOff in the source leaves the target's imgLampOff without a source item.
		// The merge still returns OK, copies imgLampOn and keeps imgLampOff's bytes.
		Theme source = Samples.load("\"imgLampOff\"", "\"imgLampDim\"");
		Theme target = Samples.load();
		source.getThemeItem("imgLampOn").setImageData(NEW_IMAGE, 1, ".png");
		byte[] off = target.getThemeItem("imgLampOff").getImageData(1);
		assertEquals(ThemeLoader.MERGE_ERROR_OK, ThemeLoader.mergeThemes(source, target, "device"));
		assertArrayEquals(NEW_IMAGE, target.getThemeItem("imgLampOn").getImageData(1));
		assertArrayEquals(off, target.getThemeItem("imgLampOff").getImageData(1));
	}
}

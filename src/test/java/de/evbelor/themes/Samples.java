package de.evbelor.themes;

import de.evbelor.themes.io.ThemeLoader;
import de.evbelor.themes.model.Theme;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Test data: the sample theme that the stand-in device serves.
 */
public class Samples {
	/**
	 * A relative path, so tests must run with the working directory at the project root.
	 */
	public static final File DEVICE = new File("stubs/device");
	public static final File EDIT_VISU = new File(DEVICE, "users/bt1/themes/edit_visu/default/theme.thm");
	/** The master password of the encrypted sample, as the README gives it. */
	public static final String MASTER_PW = "stand-in-master";

	/**
	 * @param replacements pairs of text to find in ThemeSettings.xml and text to put in its place.
	 * @return the sample's entries by name, in archive order.
	 */
	public static Map<String, byte[]> entries(String... replacements) throws IOException {
		Map<String, byte[]> ret = new LinkedHashMap<String, byte[]>();
		try (ZipInputStream zin = new ZipInputStream(new FileInputStream(EDIT_VISU))) {
			for (ZipEntry ze; (ze = zin.getNextEntry()) != null;) {
				// A duplicate entry name keeps its first position but takes the later bytes.
				ret.put(ze.getName(), zin.readAllBytes());
			}
		}
		// The sample must contain ThemeSettings.xml. Pairs apply in order, so later ones see
		// earlier results, and an odd count fails on the last index.
		String xml = new String(ret.get("ThemeSettings.xml"), StandardCharsets.UTF_8);
		for (int i = 0; i < replacements.length; i += 2) {
			xml = xml.replace(replacements[i], replacements[i + 1]);
		}
		ret.put("ThemeSettings.xml", xml.getBytes(StandardCharsets.UTF_8));
		return ret;
	}

	/**
	 * @param folder a folder that wraps all entries, e.g. "theme/", or "" for none.
	 */
	public static byte[] zip(Map<String, byte[]> entries, String folder) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try (ZipOutputStream zos = new ZipOutputStream(baos)) {
			if (!folder.isEmpty()) {
				// The folder should end in "/", so this entry is read as a directory and the entry
				// names below join cleanly.
				zos.putNextEntry(new ZipEntry(folder));
			}
			for (Map.Entry<String, byte[]> e : entries.entrySet()) {
				zos.putNextEntry(new ZipEntry(folder + e.getKey()));
				zos.write(e.getValue());
			}
		}
		return baos.toByteArray();
	}

	public static Theme load(String... replacements) throws Exception {
		// The sample is rebuilt with no wrapping folder and passed to the loader as an in-memory
		// stream.
		return ThemeLoader.loadTheme(new ByteArrayInputStream(zip(entries(replacements), "")), false);
	}
}

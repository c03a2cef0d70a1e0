/*
 * Packs a Theme into an in-memory zip, reads a zip stream back into a Theme, and merges one loaded
 * theme into another. When loading, every archive entry is read into memory first. The settings
 * entry is then located and parsed, and readChildren builds the category, iconset and icon tree
 * from it. Every other entry is stored as image data under its path, minus any enclosing folder.
 * mergeThemes only updates things the target already has, except for missing set versions. It
 * stops with an error code at the first image that has no data.
 */
package de.evbelor.themes.io;

import de.evbelor.themes.model.AbstractThemeObject;
import de.evbelor.themes.model.Theme;
import de.evbelor.themes.model.ThemeCategory;
import de.evbelor.themes.model.ThemeItem;
import de.evbelor.themes.model.ThemeSet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

@SuppressWarnings("unchecked")
public class ThemeLoader {

	/**
	 * Merge ok.
	 */
	public static final int MERGE_ERROR_OK = 0;
	
	/**
	 * Merge failed; zip file contains empty images.
	 */
	public static final int MERGE_ERROR_NO_IMAGE_DATA = 1;
	
	/**
	 * Images are written first, then the settings document as ThemeSettings.xml at the archive
	 * root, so loadTheme finds it with an empty prefix. Closing zos writes the zip's central
	 * directory; the bytes taken before that close would not form a complete archive.
	 */
	public static byte[] saveTheme(Theme theme) throws IOException, Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ZipOutputStream zos = new ZipOutputStream(baos);
		for (String path : theme.getImagePaths()) {
			ZipEntry ze = new ZipEntry(path);
			zos.putNextEntry(ze);
			zos.write(theme.getImageData(path));
			zos.closeEntry();
		}
		ZipEntry ze = new ZipEntry("ThemeSettings.xml");
		zos.putNextEntry(ze);
		XMLOutputter outp = new XMLOutputter(Format.getPrettyFormat());
		outp.output(theme.getDocument(), zos);
		zos.closeEntry();
		zos.close();
		return baos.toByteArray();
	}
	
	public static Theme loadTheme(InputStream in, boolean privilegedEdit) throws IOException, Exception{ 
		Map<String, byte[]> entries = readZipEntries(in);
		String settingsPath = findThemeSettingsEntry(entries);
		if (settingsPath == null) {
			throw new IOException("ThemeSettings.xml not found in theme archive");
		}
		// Archives may wrap everything in a top-level folder; strip that folder from image paths.
		String prefix = "";
		// Example: settings at "dark/ThemeSettings.xml" gives prefix "dark/", so "dark/img/a.png"
		// is stored as "img/a.png". Settings at the root gives an empty prefix, and names are kept
		// as they are.
		int lastSlash = settingsPath.lastIndexOf('/');
		if (lastSlash >= 0) {
			prefix = settingsPath.substring(0, lastSlash + 1);
		}
		Theme theme = new Theme("New Theme", privilegedEdit);
		for (Map.Entry<String, byte[]> entry : entries.entrySet()) {
			String entryName = entry.getKey();
			if (entryName.equals(settingsPath)) {
				SAXBuilder builder = new SAXBuilder();
				// These features turn off external entities and external DTD loading, so parsing
				// reads only the bytes taken from the archive.
				builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
				builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				Document doc = builder.build(new ByteArrayInputStream(entry.getValue()));
				theme.setDocument(doc);
				Element root = doc.getRootElement();
				if (root.getChild("themeColors") != null) {
				}
				if (root.getChild("images") == null) {
					throw new IOException("images element not found in ThemeSettings.xml");
				}
				readChildren(root.getChild("images"), theme);
			} else {
				// Entries outside the prefix folder keep their full name.
				theme.setImageData(stripArchivePrefix(entryName, prefix), entry.getValue());
			}
		}
		return theme;
	}

	/**
	 * Loads the whole archive into memory, keeping archive order. A repeated entry name keeps the
	 * last entry's bytes. Directory entries are skipped. The try-with-resources also closes the
	 * caller's stream.
	 */
	private static Map<String, byte[]> readZipEntries(InputStream in) throws IOException {
		Map<String, byte[]> result = new LinkedHashMap<>();
		byte[] buffer = new byte[1024];
		try (InputStream input = in;
			ZipInputStream zipInput = new ZipInputStream(input)) {
			ZipEntry entry;
			while ((entry = zipInput.getNextEntry()) != null) {
				if (entry.isDirectory()) {
					continue;
				}
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				int read;
				while ((read = zipInput.read(buffer)) != -1) {
					out.write(buffer, 0, read);
				}
				result.put(entry.getName(), out.toByteArray());
			}
		}
		return result;
	}

	/**
	 * An exact root-level name wins. Otherwise the first key in archive order ending in
	 * "/ThemeSettings.xml" is used, and null means none was found.
	 */
	private static String findThemeSettingsEntry(Map<String, byte[]> entries) {
		if (entries.containsKey("ThemeSettings.xml")) {
			return "ThemeSettings.xml";
		}
		for (String key : entries.keySet()) {
			if (key.endsWith("/ThemeSettings.xml")) {
				return key;
			}
		}
		return null;
	}

	private static String stripArchivePrefix(String entryName, String prefix) {
		if (prefix.isEmpty() || !entryName.startsWith(prefix)) {
			return entryName;
		}
		return entryName.substring(prefix.length());
	}

	/**
	 * Merge all known properties at the target theme provided by the given source theme.
	 * The images of data sets of known theme items are also replaced with the images provided
	 * by the source theme.
	 * @param src The source theme ({@link #loadTheme(InputStream, boolean)})
	 * @param target The target theme (loaded on device it self)
	 * @param sender Name recorded as the origin of the merge
	 * @return {@link #MERGE_ERROR_OK} or {@link #MERGE_ERROR_NO_IMAGE_DATA} if a empty image was found
	 */
	public static int mergeThemes(Theme src, Theme target, String sender) {
		System.out.println("Merging themes for " + sender);
		target.setTitle(src.getTitle());
		target.setAuthor(src.getAuthor());
		target.setLastChanged(src.getLastChanged());
		
		// Only keys the target already holds are overwritten, so properties that exist only in the
		// source are dropped.
		Set<String> props = src.getPropertyKeys();
		for (String s : props) {
			if (target.getProperty(s, null) != null)
				target.setProperty(s, src.getProperty(s, null));
		}
		
		Set<String> keys = target.getThemeSetKeys();
		ThemeSet srcSet, targetSet;
		for(String v : keys) {
			targetSet = target.getThemeSet(v);
			srcSet = src.getThemeSet(v);
			if (srcSet == null)
				continue;
			// Set versions missing in the target are added, and existing ones take the source
			// title. Every child item of the target set then takes the source image for that
			// version.
			for (Integer version : srcSet.getSetKeys()) {
				int ver = version.intValue();
				if (!targetSet.containsKey(ver)) {
					targetSet.addSet(ver, srcSet.getSetTitle(ver));
				} else {
					targetSet.setSetTitle(ver, srcSet.getSetTitle(ver));
				}
	 			for (ThemeItem item : targetSet.getChildItems()) {
					ThemeItem srcItem = src.getThemeItem(item.getKey(), ver);
					if (srcItem != null) {
						byte[] buf = src.getImageData(srcItem.getImagePath(ver));
						if (buf == null) {
							System.out.println("Theme contains empty image.");
							// Returns at once, and changes already made to target stay applied.
							return MERGE_ERROR_NO_IMAGE_DATA;
						} else {
							item.setImageData(buf, ver, srcItem.getExtension(ver));
						}
					}
				}
			}
		}
		
		// Second pass: items that do not sit directly under a ThemeSet take their image with
		// version -1, and the extension comes from version 0.
		Set<String> keys2 = target.getThemeItemKeys();
		ThemeItem srcItem2, targetItem2;
		for (String s : keys2) {
			srcItem2 = src.getThemeItem(s);
			if (srcItem2 == null)
				continue;
			if (srcItem2.getParent() instanceof ThemeSet)
				continue;
			byte[] buf = srcItem2.getImageData(-1);
			if (buf == null) { 
				System.out.println("Theme contains empty image.");
				return MERGE_ERROR_NO_IMAGE_DATA;
			} else {
				// The lookup cannot miss, because s comes from the target's own item keys.
				targetItem2 = target.getThemeItem(s);
				targetItem2.setImageData(buf, -1, srcItem2.getExtension(0));
			}
		}
		// Reached only when no empty image was found.
		target.setMergedWith(sender);
		return MERGE_ERROR_OK;
	}
	
	/**
	 * Walks the XML recursively. A category or iconset becomes a child of parent, and its own
	 * elements are read beneath it. An icon is a leaf. Elements with any other name are skipped
	 * together with everything under them.
	 */
	public static void readChildren(Element root, AbstractThemeObject parent) {
		for (Element el : (List<Element>) root.getChildren()) {
			if ("category".equals(el.getName())) {
				ThemeCategory cat = new ThemeCategory(el, parent);
				parent.addChildObject(cat);
				readChildren(el, cat);
			}
			if ("iconset".equals(el.getName())) {
				ThemeSet set = new ThemeSet(el, parent);
				parent.addChildObject(set);
				readChildren(el, set);
			}
			if ("icon".equals(el.getName())) {
				parent.addChildObject(new ThemeItem(el, parent));
			}
		}
	}

}

/*
 * Keeps the four theme slots (edit_visu and hic, each default and user) in a map and syncs them
 * with an XML index read through JDOM from the server named by the base URL. The single instance
 * is built through init, and getInstance throws until that has run. The constructor seeds the map,
 * then init loads the index, rebuilds an outdated one from the map, and copies each listed theme's
 * path back into the map. Later edits change the document and the map together. The dirty flag
 * marks an in-memory document that differs from what was loaded; nothing here writes it out.
 */
package de.evbelor.themes;

import de.evbelor.themes.model.Theme;

import java.net.URL;
import java.util.HashMap;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class ThemeGlobals {

	public static final String BASE_DIR_HTTP = "/users/bt1/themes/";
	public static final String BASE_DIR_BT1 = "/home/bt1/htdocs/themes/";
	public static final String BASE_DIR_ROOT = "/config/chroot" + BASE_DIR_BT1;
	public static final String PATH_VISU_EDIT_DEFAULT = "edit_visu/default/";
	public static final String PATH_VISU_EDIT_USER = "edit_visu/user/";
	public static final String PATH_HIC_DEFAULT = "hic/default/";
	public static final String PATH_HIC_USER = "hic/user/";

	public static final String FILE_EXTENSION = ".thm";
	public static final String FILE_EXTENSION_ENCRYPTED = ".thx";
	public static final String FILE_NOT_ENCRYPTED = "theme" + FILE_EXTENSION;
	public static final String FILE_ENCRYPTED = "theme" + FILE_EXTENSION_ENCRYPTED;

	public static final String FILE_THEME_INDEX = "ThemeIndex.xml";
	public static final String KEY_EDIT_VISU_DEFAULT = "edit_visu.default";
	public static final String KEY_EDIT_VISU_USER = "edit_visu.user";
	public static final String KEY_HIC_DEFAULT = "hic.default";
	public static final String KEY_HIC_USER = "hic.user";
	public static final String[] THEME_KEYS = {KEY_EDIT_VISU_DEFAULT, KEY_EDIT_VISU_USER, KEY_HIC_DEFAULT, KEY_HIC_USER};
	private static final String CURRENT_VERSION = "1.1";

	private URL baseUrl = null;
	private Document doc = null;
	private HashMap<String, ThemeGlobalsInfo> themeInfos = new HashMap<String, ThemeGlobalsInfo>();
	private boolean dirty = false;

	public static ThemeGlobals INSTANCE = null;
	

	/**
	 * The map must be filled before init() runs, because the index code reads it. Each entry's
	 * file defaults to its folder plus theme.thm. Default slots start as existing, user slots as
	 * not.
	 */
	private ThemeGlobals(URL baseurl, String titleEditVisu, String titleHIC) {
		this.baseUrl = baseurl;
		themeInfos.put(KEY_EDIT_VISU_DEFAULT, new ThemeGlobalsInfo(KEY_EDIT_VISU_DEFAULT, titleEditVisu + " Default Theme", Theme.TYPE_EDIT_VISU, PATH_VISU_EDIT_DEFAULT + FILE_NOT_ENCRYPTED, PATH_VISU_EDIT_DEFAULT, true));
		themeInfos.put(KEY_EDIT_VISU_USER, new ThemeGlobalsInfo(KEY_EDIT_VISU_USER, titleEditVisu + " User Theme", Theme.TYPE_EDIT_VISU, PATH_VISU_EDIT_USER + FILE_NOT_ENCRYPTED, PATH_VISU_EDIT_USER, false));
		themeInfos.put(KEY_HIC_DEFAULT, new ThemeGlobalsInfo(KEY_HIC_DEFAULT, titleHIC + " Default Theme",Theme.TYPE_HIC, PATH_HIC_DEFAULT + FILE_NOT_ENCRYPTED, PATH_HIC_DEFAULT, true));
		themeInfos.put(KEY_HIC_USER, new ThemeGlobalsInfo(KEY_HIC_USER, titleHIC + " User Theme",Theme.TYPE_HIC, PATH_HIC_USER + FILE_NOT_ENCRYPTED, PATH_HIC_USER, false));
		init();
	}
	
	public ThemeGlobalsInfo getThemeInfo(String key) {
		return themeInfos.get(key);
	}
	
	/**
	 * Counts only slots whose exists flag is true, so the result is between 0 and 4.
	 */
	public int getThemeCount() {
		int cnt = 0;
		for (ThemeGlobalsInfo tgi: themeInfos.values()) {
			if (tgi.exists) {
				cnt++;
			}
		}
		return cnt;
	}
	
	public boolean isDirty() {
		return dirty;
	}
	
	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	/**
	 * Only the first call's arguments take effect; later calls return the existing instance and
	 * ignore theirs.
	 */
	public static ThemeGlobals init(URL baseurl, String titleEditVisu, String titleHIC) {
		if (INSTANCE == null) {
			INSTANCE = new ThemeGlobals(baseurl, titleEditVisu, titleHIC);
		}
		return INSTANCE;
	}

	public static ThemeGlobals getInstance() throws Exception {
		if (INSTANCE == null) {
			throw new Exception("ThemeGlobals is not initiated yet!");
		} else {
			return INSTANCE;
		}
	}

	/**
	 * Any exception sends control to createThemeIndex, which replaces the document. That includes
	 * an unreachable or unparsable index, a missing http_prefix attribute, or a theme key not in
	 * the map.
	 */
	private void init() {
		try {
			// BASE_DIR_HTTP starts with a slash, so it replaces the base URL's path and keeps only
			// its scheme, host and port.
			URL url = new URL(baseUrl, BASE_DIR_HTTP + FILE_THEME_INDEX);
			doc = new SAXBuilder().build(url);
			if (!CURRENT_VERSION.equals(doc.getRootElement().getAttributeValue("version"))) {
				updateThemeIndex();
			}
			if (!(doc.getRootElement().getAttributeValue("http_prefix").equals(BASE_DIR_HTTP))) {
				doc.getRootElement().setAttribute("http_prefix", BASE_DIR_HTTP);
				dirty = true;
			}
			List<Element> themes = doc.getRootElement().getChildren("theme");
			for (Element element : themes) {
				// For example, path hic/user/ and file theme.thm give hic/user/theme.thm. Slots
				// not listed keep their constructor defaults.
				themeInfos.get(element.getAttributeValue("key")).file = element.getAttributeValue("path") + element.getAttributeValue("file");
				themeInfos.get(element.getAttributeValue("key")).exists = true;
			}
		} catch (Exception e) {
			System.out.println("no theme index found... creating a new one");
			createThemeIndex();
		}
	}

	public Document getDocument() {
		return doc;
	}

	/**
	 * Unlike setThemeIndexFile, this needs a loaded document and a known key, and it leaves the
	 * dirty flag untouched.
	 */
	public void removeThemeIndexFile(String key) {
			Element root = doc.getRootElement();
			for (Element thm: (List<Element>) root.getChildren("theme")) {
				if (thm.getAttributeValue("key").equals(key)) {
					root.removeContent(thm);
					break;
				}
			}
			themeInfos.get(key).exists = false;
	}

	/**
	 * Updates the first element with this key, or appends a new one. The encrypted flag goes only
	 * into the XML; ThemeGlobalsInfo judges encryption by the file extension. Errors are printed
	 * and swallowed, and dirty is not set.
	 */
	public void setThemeIndexFile(String key, String path, String file, boolean encrypted) {
		System.out.println("Updating "+FILE_THEME_INDEX+": "+key+" -> " + path + file);
		if (doc == null) {
			return;
		}
		try {
			Element root = doc.getRootElement();
			Element themeElement = null;
			for (Element thm: (List<Element>) root.getChildren("theme")) {
				if (thm.getAttributeValue("key").equals(key)) {
					themeElement = thm;
					break;
				}
			}
			if (themeElement == null) {
				themeElement = new Element("theme");
				themeElement.setAttribute("key", key);
				root.addContent(themeElement);
			}
			themeElement.setAttribute("path", path);
			themeElement.setAttribute("file", file);
			themeElement.setAttribute("encrypted", Boolean.toString(encrypted));
			themeInfos.get(key).file = path + file;
			themeInfos.get(key).exists = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Checks that the file is readable by opening its stream relative to the base URL and closing
	 * it at once. Any failure returns false.
	 */
	private boolean openThemeFile(String key) {
		URL url = null;
		try {
			url = new URL(baseUrl, BASE_DIR_HTTP + themeInfos.get(key).file);
			url.openStream().close();
			return true;
		} catch (Exception e) {
			System.out.println("unable to read "+url);
			return false;
		}
	}

	private void createThemeIndex() {
		Element root = new Element("themes");
		doc = new Document(root);
		updateThemeIndex();
		dirty = true;
	}

	/**
	 * Drops every theme element and rebuilds them from the map. Default slots are always kept;
	 * user slots are kept only if their file can be read. The folder comes from the current file:
	 * edit_visu/user/theme.thm has its last slash at index 14, giving edit_visu/user/. The file
	 * name is always reset to an unencrypted theme.thm.
	 */
	private void updateThemeIndex() {
		System.out.println("Updating " + FILE_THEME_INDEX);
		if (doc == null) {
			return;
		}
		try {
			Element root = doc.getRootElement();
			root.removeChildren("theme"); //remove all theme infos from file
			for (String key: themeInfos.keySet()) {
				if (key.equals(KEY_EDIT_VISU_DEFAULT) || key.equals(KEY_HIC_DEFAULT) || openThemeFile(key)) {
					String path = themeInfos.get(key).file;
					path = path.substring(0, path.lastIndexOf("/")+1);
					setThemeIndexFile(key, path, FILE_NOT_ENCRYPTED, false);
				}
			}
			root.setAttribute("version", CURRENT_VERSION);
			root.setAttribute("http_prefix", BASE_DIR_HTTP);
		} catch (Exception e) {
			e.printStackTrace();
		}
		dirty = true;
	}
}

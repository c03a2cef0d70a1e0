/*
 * Tests ThemeGlobals.init against the JDK's small HTTP server, which serves a folder on a free
 * loopback port. The folder is either the sample device folder or an empty temporary one,
 * optionally seeded with files under BASE_DIR_HTTP. The tests check the theme index that init
 * reads or builds: the entry count, each entry's file and encryption flag, the dirty flag, and
 * that the XML document stays in step with the entries. The static INSTANCE is set to null before
 * each test, and the server is stopped after each one.
 */
package de.evbelor.themes;

import static org.junit.Assert.*;

import de.evbelor.themes.io.ThemeLoader;
import de.evbelor.themes.model.Theme;
import de.evbelor.themes.security.ThemeProtection;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.jdom.Element;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * ThemeGlobals against a web root served on a free loopback port, as the device serves its own.
 */
public class ThemeGlobalsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private HttpServer server;

	/**
	 * Port 0 lets the system choose a free port. The request path, minus its leading slash,
	 * resolves under root; anything that is not a regular file gets a 404, where -1 means no body.
	 * Each call replaces the server field that stop() shuts down.
	 */
	private URL serve(File root) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			Path file = root.toPath().resolve(exchange.getRequestURI().getPath().substring(1));
			if (Files.isRegularFile(file)) {
				byte[] data = Files.readAllBytes(file);
				exchange.sendResponseHeaders(200, data.length);
				exchange.getResponseBody().write(data);
			} else {
				exchange.sendResponseHeaders(404, -1);
			}
			exchange.close();
		});
		server.start();
		// The base URL ends in "/", so relative URLs built from it resolve under the served root.
		return new URL("http", "127.0.0.1", server.getAddress().getPort(), "/");
	}

	private ThemeGlobals init(File root) throws IOException {
		return ThemeGlobals.init(serve(root), "Visu", "HIC");
	}

	/**
	 * The path is relative to BASE_DIR_HTTP below root, and missing parent folders are created
	 * first.
	 */
	private static File write(File root, String path, String text) throws IOException {
		File f = new File(root, ThemeGlobals.BASE_DIR_HTTP + path);
		f.getParentFile().mkdirs();
		Files.writeString(f.toPath(), text);
		return f;
	}

	@Before
	public void reset() {
		ThemeGlobals.INSTANCE = null;
	}

	@After
	public void stop() {
		server.stop(0);
	}

	@Test
	public void downloadsTheDevicesThemes() throws Exception {
		URL base = serve(Samples.DEVICE);
		ThemeGlobals tg = ThemeGlobals.init(base, "Visu", "HIC");
		assertFalse(tg.isDirty());
		// The sample device lists three themes: the HIC default is plain and the edit_visu user
		// theme is encrypted.
		assertEquals(3, tg.getThemeCount());
		assertFalse(tg.getThemeInfo(ThemeGlobals.KEY_HIC_DEFAULT).isEncrypted());
		ThemeGlobalsInfo user = tg.getThemeInfo(ThemeGlobals.KEY_EDIT_VISU_USER);
		assertTrue(user.isEncrypted());

		URL url = new URL(base, ThemeGlobals.BASE_DIR_HTTP + tg.getThemeInfo(ThemeGlobals.KEY_EDIT_VISU_DEFAULT).file);
		Theme theme = ThemeLoader.loadTheme(url.openStream(), false);
		assertEquals(Theme.TYPE_EDIT_VISU, theme.getType());

		// entry0 and entry1 come from the user theme's folder, while the encrypted theme comes
		// from user.file. The decrypted theme must carry the same lamp image bytes as the plain
		// default theme.
		String folder = ThemeGlobals.BASE_DIR_HTTP + user.pathToFolder;
		ThemeProtection protection = new ThemeProtection();
		protection.loadThemeAsMaster(Samples.MASTER_PW, new URL(base, folder + "entry0"),
				new URL(base, folder + "entry1"), new URL(base, ThemeGlobals.BASE_DIR_HTTP + user.file));
		assertEquals("Visu Editor User Theme", protection.getTheme().getTitle());
		assertArrayEquals(theme.getImageData("images/1_lamp_on.png"),
				protection.getTheme().getImageData("images/1_lamp_on.png"));
	}

	@Test
	public void missingIndexIsCreatedWithDefaults() throws Exception {
		// With no index file, init builds defaults and marks itself dirty: two entries, each with
		// a matching theme element in the document.
		ThemeGlobals tg = init(tmp.getRoot());
		assertTrue(tg.isDirty());
		assertEquals(2, tg.getThemeCount());
		assertEquals("hic/default/theme.thm", tg.getThemeInfo(ThemeGlobals.KEY_HIC_DEFAULT).file);
		assertEquals(2, tg.getDocument().getRootElement().getChildren("theme").size());
	}

	@Test
	public void indexOfOtherVersionIsRebuilt() throws Exception {
		// The seeded index has version 1.0, a different http_prefix and an hic.user entry pointing
		// at a folder that does not exist. A user theme file exists only under edit_visu/user.
		write(tmp.getRoot(), ThemeGlobals.FILE_THEME_INDEX, "<themes version=\"1.0\" http_prefix=\"/x/\">"
				+ "<theme key=\"hic.user\" path=\"gone/\" file=\"theme.thx\"/></themes>");
		write(tmp.getRoot(), "edit_visu/user/theme.thm", "");
		// The rebuilt index takes version 1.1 and the BASE_DIR_HTTP prefix, and counts three
		// entries. Of these, hic.user is reported as not existing, and the edit_visu user theme is
		// found at the written path.
		ThemeGlobals tg = init(tmp.getRoot());
		assertTrue(tg.isDirty());
		Element root = tg.getDocument().getRootElement();
		assertEquals("1.1", root.getAttributeValue("version"));
		assertEquals(ThemeGlobals.BASE_DIR_HTTP, root.getAttributeValue("http_prefix"));
		assertEquals(3, tg.getThemeCount());
		assertFalse(tg.getThemeInfo(ThemeGlobals.KEY_HIC_USER).exists);
		assertEquals("edit_visu/user/theme.thm", tg.getThemeInfo(ThemeGlobals.KEY_EDIT_VISU_USER).file);
	}

	@Test
	public void indexEntriesAreSetAndRemoved() throws Exception {
		ThemeGlobals tg = init(Samples.DEVICE);
		// The sample has three entries. Adding hic.user makes four; setting the edit_visu user
		// entry replaces the existing encrypted one instead of adding, so the count stays at four
		// and that entry becomes unencrypted.
		tg.setThemeIndexFile(ThemeGlobals.KEY_HIC_USER, "hic/user/", "theme.thm", false);
		tg.setThemeIndexFile(ThemeGlobals.KEY_EDIT_VISU_USER, "edit_visu/user/", "theme.thm", false);
		assertEquals(4, tg.getThemeCount());
		assertFalse(tg.getThemeInfo(ThemeGlobals.KEY_EDIT_VISU_USER).isEncrypted());
		List<Element> themes = tg.getDocument().getRootElement().getChildren("theme");
		assertEquals(4, themes.size());
		assertEquals("false", themes.get(2).getAttributeValue("encrypted"));
		// Removing an entry drops it from both the count and the document, back to three.
		tg.removeThemeIndexFile(ThemeGlobals.KEY_EDIT_VISU_USER);
		assertEquals(3, tg.getThemeCount());
		assertEquals(3, tg.getDocument().getRootElement().getChildren("theme").size());
	}
}

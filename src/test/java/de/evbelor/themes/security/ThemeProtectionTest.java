/*
 * Tests ThemeProtection by saving the sample theme under the master password "secret" with fixed
 * user settings, then loading it back two ways. One is from the .thx file; the other is from its
 * three entries unpacked into a folder and read through file URLs, as a device's theme folder is
 * read. Failures are checked by the messages shown to the user.
 */
package de.evbelor.themes.security;

import static org.junit.Assert.*;

import de.evbelor.themes.Samples;
import de.evbelor.themes.model.Theme;

import java.io.File;
import java.io.FileInputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ThemeProtectionTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * TemporaryFolder.newFile fails if the file already exists, so each test can call this only
	 * once.
	 */
	private File saveSample(String masterPw) throws Exception {
		ThemeProtection protection = new ThemeProtection();
		protection.setMasterPw(masterPw);
		protection.setUserPw("user");
		protection.setSerialNo("SN-7");
		protection.setCustomerInfo("Customer");
		File f = tmp.newFile("sample.thx");
		protection.saveEncryptTheme(Samples.load(), f);
		return f;
	}

	/**
	 * Expects exactly the values that saveSample("secret") stores.
	 */
	private static void assertLoaded(Theme expected, ThemeProtection protection) {
		assertEquals("secret", protection.getMasterPw());
		assertEquals("user", protection.getUserPw());
		assertEquals("SN-7", protection.getSerialNo());
		assertEquals("Customer", protection.getCustomerInfo());
		Theme theme = protection.getTheme();
		assertEquals(expected.getTitle(), theme.getTitle());
		for (String path : expected.getImagePaths()) {
			assertArrayEquals(path, expected.getImageData(path), theme.getImageData(path));
		}
	}

	@Test
	public void savedThemeLoadsFromFileAndFromItsPieces() throws Exception {
		File f = saveSample("secret");
		Theme expected = Samples.load();
		ThemeProtection protection = new ThemeProtection();
		// The returned theme is the same object the instance then holds.
		assertSame(protection.loadThemeAsMaster("secret", f), protection.getTheme());
		assertLoaded(expected, protection);

		File dir = tmp.newFolder("device");
		try (ZipInputStream zin = new ZipInputStream(new FileInputStream(f))) {
			for (ZipEntry ze; (ze = zin.getNextEntry()) != null;) {
				// The entries are written as plain files named entry0, entry1 and theme.thx, the
				// names the URL loader is given below.
				Files.write(new File(dir, ze.getName()).toPath(), zin.readAllBytes());
			}
		}
		URL base = dir.toURI().toURL();
		protection = new ThemeProtection();
		protection.loadThemeAsMaster("secret", new URL(base, "entry0"), new URL(base, "entry1"),
				new URL(base, "theme.thx"));
		assertLoaded(expected, protection);
	}

	@Test
	public void refusesWrongAndEmptyMasterPassword() throws Exception {
		File f = saveSample("secret");
		ThemeProtection protection = new ThemeProtection();
		// A wrong password leaves a fresh instance with no theme and an empty master password, so
		// the following save is refused.
		ThemeProtectionException e = assertThrows(ThemeProtectionException.class,
				() -> protection.loadThemeAsMaster("guess", f));
		assertEquals("Wrong master password.", e.getMessage());
		assertNull(protection.getTheme());
		assertThrows(ThemeProtectionException.class, () -> protection.saveEncryptTheme(Samples.load(), f));
	}

	@Test
	public void refusesFileThatIsNoEncryptedTheme() throws Exception {
		// A plain theme archive has no entry0 or entry1, so the loader reports it as not
		// encrypted.
		ThemeProtectionException e = assertThrows(ThemeProtectionException.class,
				() -> new ThemeProtection().loadThemeAsMaster("secret", Samples.EDIT_VISU));
		assertEquals("The selected file is not an encrypted theme.", e.getMessage());
	}
}

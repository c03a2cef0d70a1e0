/*
 * Tests the main theme editor window: its title, icon and menus, and a save that is refused. Each
 * test first sets the static message bundle through start() and then builds a ThemeEditor. File
 * menu actions are triggered by clicking items found in the first menu's popup, with
 * Dialogs.answer supplying the chosen file and answers. Each test disposes the window at its end.
 */
package de.pelravan.themes;

import static org.junit.Assert.*;

import de.evbelor.themes.Samples;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ThemeEditorTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static List<String> items(JMenu menu) {
		List<String> ret = new ArrayList<String>();
		for (int i = 0; i < menu.getItemCount(); i++) {
			// JMenu.getItem gives null for entries that are not menu items, such as separators, so
			// they are skipped.
			if (menu.getItem(i) != null) {
				ret.add(menu.getItem(i).getText());
			}
		}
		return ret;
	}

	private static ThemeEditor start() {
		// The bundle must be set before the constructor runs, since the menu texts checked below
		// are looked up by text.
		ThemeEditor.messages = ResourceBundle.getBundle("de.pelravan.themes.language.messages");
		return new ThemeEditor();
	}

	private static JMenuItem fileMenu(ThemeEditor editor, String text) {
		// Menu items live in the menu's popup, so the search runs there rather than on the menu
		// bar.
		return (JMenuItem) Dialogs.find(editor.getJMenuBar().getMenu(0).getPopupMenu(),
				c -> c instanceof JMenuItem && text.equals(((JMenuItem) c).getText()));
	}

	@Test
	public void startBuildsMainWindow() {
		ThemeEditor editor = start();
		assertEquals("Theme Editor", editor.getTitle());
		assertNotNull(editor.getIconImage());
		JMenuBar bar = editor.getJMenuBar();
		assertEquals(List.of("Download Theme", "Open Theme", "Save Theme", "Open Encrypted Theme",
				"Save Encrypted Theme", "Exit"), items(bar.getMenu(0)));
		assertEquals(List.of("Theme Information", "Theme Colors"), items(bar.getMenu(1)));
		editor.dispose();
	}

	@Test
	public void refusedSaveIsReportedAndKeepsTheFile() throws Exception {
		Map<String, byte[]> entries = Samples.entries();
		// Removing this entry leaves the "Lamp off" item without an icon, which makes the later
		// save fail.
		entries.remove("images/1_lamp_off.png");
		File open = tmp.newFile("open.thm");
		Files.write(open.toPath(), Samples.zip(entries, ""));
		File old = tmp.newFile("old.thm");
		Files.writeString(old.toPath(), "old");
		ThemeEditor editor = start();
		// The first file dialog is answered with the prepared archive.
		Dialogs.answer(() -> fileMenu(editor, "Open Theme").doClick(), open);
		assertEquals(List.of("An icon is missing for: Lamp off"),
				Dialogs.answer(() -> fileMenu(editor, "Save Theme").doClick(), old, JOptionPane.OK_OPTION));
		// The refused save must leave the existing target file as it was.
		assertEquals("old", Files.readString(old.toPath()));
		editor.dispose();
	}
}

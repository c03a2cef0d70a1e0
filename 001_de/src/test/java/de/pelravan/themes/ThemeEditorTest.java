package de.pelravan.themes;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JMenu;
import javax.swing.JMenuBar;

import org.junit.Test;

public class ThemeEditorTest {

	private static List<String> items(JMenu menu) {
		List<String> ret = new ArrayList<String>();
		for (int i = 0; i < menu.getItemCount(); i++) {
			if (menu.getItem(i) != null) {
				ret.add(menu.getItem(i).getText());
			}
		}
		return ret;
	}

	@Test
	public void startBuildsMainWindow() {
		ThemeEditor.messages = ResourceBundle.getBundle("de.pelravan.themes.language.messages");
		ThemeEditor editor = new ThemeEditor();
		assertEquals("Theme Editor", editor.getTitle());
		assertNotNull(editor.getIconImage());
		JMenuBar bar = editor.getJMenuBar();
		assertEquals(List.of("Download Theme", "Open Theme", "Save Theme", "Open Encrypted Theme",
				"Save Encrypted Theme", "Exit"), items(bar.getMenu(0)));
		assertEquals(List.of("Theme Information", "Theme Colors"), items(bar.getMenu(1)));
		editor.dispose();
	}
}

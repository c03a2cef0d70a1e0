/*
 * Provides a Swing window for loading, editing and saving themes from plain files, from encrypted
 * files or from an HTTP server. The static messages bundle must be loaded before the window is
 * built, because the constructor, the menu actions and the file filters all read their text from
 * it; main loads it first. Each file action goes through one lazily created JFileChooser and
 * records the chosen path in the user preferences. Every loaded theme is handed to the
 * ThemeEditPane, which holds the current theme that saving, the info dialog and the colour dialogs
 * read back. A single ThemeProtection object is shared by the encrypted load, save and download
 * paths, so values entered once prefill the later dialogs.
 */
package de.pelravan.themes;

import de.evbelor.themes.ThemeGlobals;
import de.evbelor.themes.ThemeGlobalsInfo;
import de.evbelor.themes.io.ThemeLoader;
import de.evbelor.themes.model.Theme;
import de.evbelor.themes.security.ThemeProtection;
import de.evbelor.themes.security.ThemeProtectionException;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;
import java.util.ResourceBundle;
import java.util.prefs.Preferences;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.filechooser.FileFilter;

import org.jdom.JDOMException;

public class ThemeEditor extends JFrame {
	
	/**
	 * Preferences key under which every open and save action stores the absolute path of the
	 * chosen file; createFileChooser reads it once as the chooser's starting location.
	 */
	public static final String PREF_LAST_THEME_DIR = "lastThemeDirectory";
	/**
	 * Must be assigned before a ThemeEditor is constructed, since the super call in the
	 * constructor already calls getString on it.
	 */
	public static ResourceBundle messages;

	/**
	 * Holds the theme being edited; the info and colour dialogs treat a null theme from it as
	 * nothing loaded.
	 */
	private ThemeEditPane tep;
	/**
	 * Created on first use and then reused, so within one session the chooser keeps the folder the
	 * user last browsed.
	 */
	private JFileChooser fc;
	/**
	 * Accepts directories so the user can navigate, plus files whose lowercased name ends with
	 * FILE_EXTENSION; upper-case names therefore match only when the constant itself is lower
	 * case.
	 */
	private FileFilter ff_default = new FileFilter() {
		@Override
		public String getDescription() {
			return messages.getString("ThemeEditor.file_filter.theme");
		}
		@Override
		public boolean accept(File f) {
			if (f.isDirectory() || 
					f.getName().toLowerCase().endsWith(ThemeGlobals.FILE_EXTENSION)) {
				return true;
			}
			return false;
		}
	};
	/**
	 * Same rule as ff_default, but for FILE_EXTENSION_ENCRYPTED; the open and save actions swap
	 * these two filters on the shared chooser.
	 */
	private FileFilter ff_encrypted = new FileFilter() {
		@Override
		public String getDescription() {
			return messages.getString("ThemeEditor.file_filter.enc_theme");
		}
		@Override
		public boolean accept(File f) {
			if (f.isDirectory() || 
					f.getName().toLowerCase().endsWith(ThemeGlobals.FILE_EXTENSION_ENCRYPTED)) {
				return true;
			}
			return false;
		}
	};
	private Preferences preferences;
	private AbstractAction actDownloadTheme;
	private AbstractAction actOpenTheme;
	private AbstractAction actSaveTheme;
	private AbstractAction actLoadEncryptedTheme;
	private AbstractAction actSaveEncryptedTheme;
	private AbstractAction actEditTheme;
	private AbstractAction actEditThemeColors;
	
	/**
	 * Keeps the passwords, serial number and customer info last set, which prefill the encrypted
	 * load, save and download dialogs.
	 */
	private ThemeProtection themeProtection;

	public ThemeEditor() {
		super(messages.getString("ThemeEditor.title"));
		
		//set icon image
		try {
			// A failed icon read only prints the stack trace, and the window is built regardless.
			setIconImage(ImageIO.read(getClass().getResource("epIcon26x26.gif")));
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// A per-user node for this package, so the stored path survives between runs of the
		// program.
		preferences = Preferences.userNodeForPackage(ThemeEditor.class);
		themeProtection = new ThemeProtection();

		setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);

		// --- MenuBar ---
		createMenuBar();

		// --- ContentPane ---
		Container cp = getContentPane();
		cp.setLayout(new BorderLayout());

		tep = new ThemeEditPane();
		cp.add(tep, BorderLayout.CENTER);
		
		setSize(1000, 600);
	}
	
	/**
	 * Builds the File and Edit menus; the actions are kept in fields, and each one opens its own
	 * dialogs on the event thread.
	 */
	private void createMenuBar() {
		JMenuBar menuBar = new JMenuBar();

		JMenu menu = new JMenu(messages.getString("ThemeEditor.menu.file"));
		
		actDownloadTheme = new AbstractAction(messages.getString("ThemeEditor.menu.download_theme")) {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// Created outside the loop so the typed host and port stay filled in when the
				// dialog is shown again after a failure.
				JTextField inputAddress = new JTextField();
				JSpinner inputPortHttp = new JSpinner(new SpinnerNumberModel(80, 1, 65535, 1));
				int ret = 0;
				boolean success = false;
				// OK_OPTION is 0, so the dialog repeats after any failed download and ends on
				// success, on Cancel or on closing the window. A malformed URL or a JDOM error
				// only prints a trace before the dialog reappears.
				while (ret == 0 && !success) {
					ret = JOptionPane.showConfirmDialog(ThemeEditor.this, new Object[] {
							ThemeEditor.messages.getString("ThemeEditor.download.host"), inputAddress,
							ThemeEditor.messages.getString("ThemeEditor.download.port"), inputPortHttp,
						}, ThemeEditor.messages.getString("ThemeEditor.menu.download_theme"), JOptionPane.OK_CANCEL_OPTION);
					if (ret == JOptionPane.OK_OPTION) {
						try {
							URL baseUrl = new URL("http", inputAddress.getText(), (Integer) inputPortHttp.getValue(), "/");
							download(baseUrl);
							success = true;
						} catch (MalformedURLException e1) {
							e1.printStackTrace();
						} catch (FileNotFoundException e1) {
							// FileNotFoundException is a subclass of IOException, so it has to be
							// caught first to show the more specific no-themes message.
							JOptionPane.showMessageDialog(ThemeEditor.this, ThemeEditor.messages.getString("ThemeEditor.error.no_themes"), ThemeEditor.messages.getString("ThemeEditor.error.title"), JOptionPane.ERROR_MESSAGE);
						} catch (IOException e1) {
							JOptionPane.showMessageDialog(ThemeEditor.this, ThemeEditor.messages.getString("ThemeEditor.error.unable_to_connect"), ThemeEditor.messages.getString("ThemeEditor.error.title"), JOptionPane.ERROR_MESSAGE);
						} catch (JDOMException e1) {
							e1.printStackTrace();
						}
					}
				}
			}
		};
		actOpenTheme = new AbstractAction(messages.getString("ThemeEditor.menu.open_theme")) {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				createFileChooser();
				// The filter is set again each time because the chooser is shared with the
				// encrypted actions.
				fc.setFileFilter(ff_default);
				
				int ret = fc.showOpenDialog(ThemeEditor.this);
				if (ret == javax.swing.JFileChooser.APPROVE_OPTION) {
					File f = fc.getSelectedFile();
					// The path is stored before reading, so even a file that then fails to load is
					// remembered.
					preferences.put(PREF_LAST_THEME_DIR, f.getAbsolutePath());
					try {
						FileInputStream is = new FileInputStream(f);
						Theme thm = ThemeLoader.loadTheme(is, false);
						// Stamps the current time as the last change on every open, which the info
						// dialog then shows.
						thm.setLastChanged(System.currentTimeMillis());
						tep.setTheme(thm);
					} catch (Exception ex) {
						ex.printStackTrace();
						JOptionPane.showMessageDialog(ThemeEditor.this, messages.getString("ThemeEditor.error.unable_to_open"));
					}
				}				
			}
		};
		actSaveTheme = new AbstractAction(messages.getString("ThemeEditor.menu.save_theme")) {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				createFileChooser();
				fc.setFileFilter(ff_default);
				
				int ret = fc.showSaveDialog(ThemeEditor.this);
				if (ret == javax.swing.JFileChooser.APPROVE_OPTION) {
					File f = fc.getSelectedFile();
					// Appends the extension unless the lowercased path already ends with it;
					// "mytheme" becomes "mytheme" plus FILE_EXTENSION.
					if (!f.getAbsoluteFile().toString().toLowerCase().endsWith(ThemeGlobals.FILE_EXTENSION)) {
						f = new File(f.getAbsoluteFile().toString() + ThemeGlobals.FILE_EXTENSION);
					}
					preferences.put(PREF_LAST_THEME_DIR, f.getAbsolutePath());
					try {
						// The file is opened only once the theme is saved, so a refused save leaves
						// it as it was, and the stream is closed however writing ends.
						byte[] buf = ThemeLoader.saveTheme(tep.getTheme());
						try (FileOutputStream os = new FileOutputStream(f)) {
							os.write(buf);
							os.flush();
						}
					} catch (Exception e1) {
						e1.printStackTrace();
						// Shows the exception's own message rather than a bundle text.
						JOptionPane.showMessageDialog(ThemeEditor.this, e1.getMessage());
					}
				}				
			}
		};
		actLoadEncryptedTheme = new AbstractAction(messages.getString("ThemeEditor.menu.open_enc_theme")) {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				createFileChooser();
				fc.setFileFilter(ff_encrypted);
				
				int ret = fc.showOpenDialog(ThemeEditor.this);
				if (ret == javax.swing.JFileChooser.APPROVE_OPTION) {
					File f = fc.getSelectedFile();
					preferences.put(PREF_LAST_THEME_DIR, f.getAbsolutePath());
					
					// Password entry and loading happen in loadEncryptedTheme.
					loadEncryptedTheme(f);
				}
			}
		};
		actSaveEncryptedTheme = new AbstractAction(messages.getString("ThemeEditor.menu.save_enc_theme")) {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				createFileChooser();
				fc.setFileFilter(ff_encrypted);
				
				int ret = fc.showSaveDialog(ThemeEditor.this);
				if (ret == javax.swing.JFileChooser.APPROVE_OPTION) {
					File f = fc.getSelectedFile();
					if (!f.getAbsoluteFile().toString().toLowerCase().endsWith(ThemeGlobals.FILE_EXTENSION_ENCRYPTED)) {
						// Same extension rule as the plain save, using the encrypted extension.
						f = new File(f.getAbsoluteFile().toString() + ThemeGlobals.FILE_EXTENSION_ENCRYPTED);
					}
					preferences.put(PREF_LAST_THEME_DIR, f.getAbsolutePath());
					
					saveEncryptedTheme(f);
				}
			}
		};

		menu.add(actDownloadTheme);
		
		menu.add(new JSeparator());
		
		menu.add(actOpenTheme);
		menu.add(actSaveTheme);

		menu.add(new JSeparator());
		
		menu.add(actLoadEncryptedTheme);
		menu.add(actSaveEncryptedTheme);
		
		menu.add(new JSeparator());
		
		menu.add(new AbstractAction(messages.getString("ThemeEditor.menu.exit")) {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Hides and disposes only this window.
				setVisible(false);
				dispose();
			}
		});
		menuBar.add(menu);
		
		actEditTheme = new AbstractAction(messages.getString("ThemeEditor.edit.info")) {
			@Override
			public void actionPerformed(ActionEvent e) {
				showThemeInformation();
			}
		};
		actEditThemeColors = new AbstractAction(messages.getString("ThemeEditor.edit.colors")) {
			@Override
			public void actionPerformed(ActionEvent e) {
				showThemeColors();
			}
		};

		menu= new JMenu(messages.getString("ThemeEditor.menu.edit"));
		menu.add(actEditTheme); 
		menu.add(actEditThemeColors); 
		menuBar.add(menu);

		setJMenuBar(menuBar);
	}
	
	/**
	 * Asks for the master password, prefilled with the stored one. On OK the protection state is
	 * reset before loading so nothing from an earlier theme carries over; on Cancel nothing
	 * changes. A ThemeProtectionException shows its message and leaves the pane as it was.
	 */
	private void loadEncryptedTheme(final File f) {
		JTextField masterPw = new JTextField(themeProtection.getMasterPw());
		
		int ret = JOptionPane.showConfirmDialog(ThemeEditor.this, new Object[] {
				messages.getString("ThemeEditor.enc.master_pw"), masterPw,
			}, messages.getString("ThemeEditor.menu.open_enc_theme"),
			JOptionPane.OK_CANCEL_OPTION);
		if (ret == JOptionPane.OK_OPTION) {
			themeProtection.reset();
			try {
				Theme thm = themeProtection.loadThemeAsMaster(masterPw.getText(), f);
				thm.setLastChanged(System.currentTimeMillis());
				tep.setTheme(thm);
			} catch(ThemeProtectionException ex) {
				JOptionPane.showMessageDialog(ThemeEditor.this, ex.getMessage());
			}
		}
	}
	
	/**
	 * Shows the four protection settings prefilled from themeProtection and copies the edited
	 * values back only when OK is pressed, then writes the current theme encrypted to f; a
	 * ThemeProtectionException is reported with its message.
	 */
	private void saveEncryptedTheme(final File f) {
		JTextField masterPw = new JTextField(themeProtection.getMasterPw());
		JTextField userPw = new JTextField(themeProtection.getUserPw());
		JTextField serialNumber = new JTextField(themeProtection.getSerialNo());
		JTextField customerInfo = new JTextField(themeProtection.getCustomerInfo());
		
		int ret = JOptionPane.showConfirmDialog(ThemeEditor.this, new Object[] {
				messages.getString("ThemeEditor.enc.master_pw"), masterPw,
				messages.getString("ThemeEditor.enc.user_pw"), userPw,
				messages.getString("ThemeEditor.enc.sernr"), serialNumber,
				messages.getString("ThemeEditor.enc.customer_info"), customerInfo,
			}, messages.getString("ThemeEditor.enc.settings"),
			JOptionPane.OK_CANCEL_OPTION);
		if (ret == JOptionPane.OK_OPTION) {
			themeProtection.setMasterPw(masterPw.getText());
			themeProtection.setUserPw(userPw.getText());
			themeProtection.setSerialNo(serialNumber.getText());
			themeProtection.setCustomerInfo(customerInfo.getText());
		}
		
		try {
			themeProtection.saveEncryptTheme(tep.getTheme(), f);
		} catch (ThemeProtectionException ex) {
			ex.printStackTrace();
			JOptionPane.showMessageDialog(ThemeEditor.this, ex.getMessage());
		}
	}

	/**
	 * Initialises ThemeGlobals from the server root and lets the user pick one theme. IOException
	 * and JDOMException are not caught here but passed up to the download action, which shows the
	 * connection error or prints the trace.
	 */
	private void download(final URL baseUrl) throws IOException, JDOMException {
		ThemeGlobals tg = ThemeGlobals.init(baseUrl,
				messages.getString("ThemeEditor.edit_visu.title"),
				messages.getString("ThemeEditor.hic.title"));
		
		// One radio button is made for each key whose info exists, in THEME_KEYS order; the array
		// length comes from getThemeCount.
		JRadioButton[] btns = new JRadioButton[tg.getThemeCount()];
		ButtonGroup btnGrp = new ButtonGroup();
		int i = 0;
		for (String key : ThemeGlobals.THEME_KEYS) {
			ThemeGlobalsInfo tgi = tg.getThemeInfo(key);
			if (tgi.exists) {
				JRadioButton btn = new JRadioButton(tgi.name);
				btn.setActionCommand(tgi.key);
				btns[i] = btn;
				btnGrp.add(btn);
				// The first existing theme starts selected so that OK always has a choice when any
				// theme is present.
				if (i == 0) {
					btn.setSelected(true);
				}
				i++;
			}
		}
		
		int ret = JOptionPane.showConfirmDialog(ThemeEditor.this,
				btns, messages.getString("ThemeEditor.info.default_title"), JOptionPane.OK_CANCEL_OPTION);
		// With no existing themes there is no selection, and OK does nothing.
		if (ret == JOptionPane.OK_OPTION && btnGrp.getSelection() != null) {
			try {
				ThemeGlobalsInfo tgi = tg.getThemeInfo(btnGrp.getSelection().getActionCommand());
				// Encrypted themes need a password and extra entry files; plain ones are read from
				// BASE_DIR_HTTP plus the file name, resolved against baseUrl.
				if (tgi.isEncrypted()) {
					downloadEncryptedTheme(baseUrl, tgi);
				} else {
					downloadTheme(new URL(baseUrl, ThemeGlobals.BASE_DIR_HTTP + tgi.file));
				}
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * Passes the theme straight to the edit pane; downloadTheme uses this route.
	 */
	private void setTheme(Theme thm) {
		tep.setTheme(thm);
	}

	/**
	 * Asks for the master password and, on OK, loads the theme from three URLs in the theme's
	 * folder. Title and author are then replaced by the bundle defaults and the merged-with data
	 * is removed before the info dialog opens for editing. Cancel does nothing.
	 */
	private void downloadEncryptedTheme(final URL baseUrl, ThemeGlobalsInfo tgi) {
		JTextField masterPw = new JTextField(themeProtection.getMasterPw());
		
		int ret = JOptionPane.showConfirmDialog(ThemeEditor.this, new Object[] {
				messages.getString("ThemeEditor.enc.master_pw"), masterPw,
			}, messages.getString("ThemeEditor.menu.download_enc_theme"),
			JOptionPane.OK_CANCEL_OPTION);
		if (ret == JOptionPane.OK_OPTION) {
			try {
				// Paths start from the server root because baseUrl ends in "/", so each URL is
				// BASE_DIR_HTTP, then the theme's folder, then the entry name.
				URL urlEntry0 = new URL(baseUrl, ThemeGlobals.BASE_DIR_HTTP + tgi.pathToFolder + "entry0");
				URL urlEntry1 = new URL(baseUrl, ThemeGlobals.BASE_DIR_HTTP + tgi.pathToFolder + "entry1");
				URL urlTheme = new URL(baseUrl, ThemeGlobals.BASE_DIR_HTTP + tgi.file);
				themeProtection.loadThemeAsMaster(masterPw.getText(), urlEntry0, urlEntry1, urlTheme);
				Theme thm = themeProtection.getTheme();
				thm.setTitle(messages.getString("ThemeEditor.info.default_title"));
				thm.setAuthor(messages.getString("ThemeEditor.info.default_author"));
				thm.removeMergedWith();
				tep.setTheme(thm);
				showThemeInformation();
			} catch (ThemeProtectionException ex) {
				JOptionPane.showMessageDialog(ThemeEditor.this, ex.getMessage());
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reads a plain theme from the URL, applies the same default title and author and merged-with
	 * removal as the encrypted path, and opens the info dialog.
	 */
	private void downloadTheme(URL url) {
		System.out.println(url.toString());
		
		try {
			Theme thm = ThemeLoader.loadTheme(url.openStream(), false);
			thm.setTitle(messages.getString("ThemeEditor.info.default_title"));
			thm.setAuthor(messages.getString("ThemeEditor.info.default_author"));
			thm.removeMergedWith();
			setTheme(thm);
			showThemeInformation();
		} catch (java.io.FileNotFoundException e) {
			JOptionPane.showMessageDialog(ThemeEditor.this, messages.getString("ThemeEditor.error.no_theme"));
		} catch (IOException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(ThemeEditor.this, messages.getString("ThemeEditor.error.unable_to_connect"), messages.getString("ThemeEditor.error.title"), JOptionPane.ERROR_MESSAGE);
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(ThemeEditor.this, messages.getString("ThemeEditor.error.unable_to_open"));
		}
	}

	/**
	 * Chooses the colour dialog from the theme's type, comparing with the constant first; types
	 * other than the two known ones show a no-colours message.
	 */
	private void showThemeColors() {
		if (tep.getTheme() == null) {
			JOptionPane.showMessageDialog(this, messages.getString("ThemeEditor.error.no_selection"));
			return;
		}
		if (Theme.TYPE_EDIT_VISU.equals(tep.getTheme().getType())) {
			ColorDialog_EditVisu colorDialog = new ColorDialog_EditVisu();
			colorDialog.showDialog(tep.getTheme(), this);
		} else if (Theme.TYPE_HIC.equals(tep.getTheme().getType())) {
			ColorDialog_HIC colorDialog = new ColorDialog_HIC();
			colorDialog.showDialog(tep.getTheme(), this);
		} else {
			JOptionPane.showMessageDialog(this, messages.getString("ThemeEditor.error.no_colors"));
		}
	}

	/**
	 * Lets the user edit title and author; the last-change time is shown read-only.
	 */
	private void showThemeInformation() {
		if (tep.getTheme() == null) {
			JOptionPane.showMessageDialog(ThemeEditor.this, messages.getString("ThemeEditor.error.no_active_theme"));
			return;
		}
		
		JTextField inputTitle = new JTextField(tep.getTheme().getTitle());
		JTextField inputAuthor = new JTextField(tep.getTheme().getAuthor());
		
		long lastchanged = tep.getTheme().getLastChanged();
		// A value of 0 means no time was recorded and shows as an empty field; any other value is
		// formatted with Date.toString.
		JTextField inputLastChanged = new JTextField(lastchanged == 0 ? "" : new Date(lastchanged).toString());
		inputLastChanged.setEditable(false);
		
		int ret = JOptionPane.showConfirmDialog(ThemeEditor.this, new Object[] {
				messages.getString("ThemeEditor.info.theme_title"), inputTitle,
				messages.getString("ThemeEditor.info.theme_author"), inputAuthor,
				messages.getString("ThemeEditor.info.theme_last_change"), inputLastChanged,
			}, messages.getString("ThemeEditor.info"),
			JOptionPane.OK_CANCEL_OPTION);
		// Changes are written back to the theme only on OK; Cancel keeps the old title and author.
		if (ret == JOptionPane.OK_OPTION) {
			tep.getTheme().setTitle(inputTitle.getText());
			tep.getTheme().setAuthor(inputAuthor.getText());
		}
	}
	
	/**
	 * Only the first call creates the chooser; with no stored path the preferences return null and
	 * JFileChooser opens at the user's default directory.
	 */
	private void createFileChooser() {
		if (fc == null) {
			fc = new JFileChooser(preferences.get(PREF_LAST_THEME_DIR, null));
		}
	}

	public static void main(String[] args) {
		// Loaded before the constructor runs, since the window's title and menus read from it.
		messages = ResourceBundle.getBundle("de.pelravan.themes.language.messages");
		
		new ThemeEditor().setVisible(true);
	}

}

package de.pelravan.themes;

import de.evbelor.themes.model.AbstractThemeObject;
import de.evbelor.themes.model.Theme;
import de.evbelor.themes.model.ThemeCategory;
import de.evbelor.themes.model.ThemeItem;
import de.evbelor.themes.model.ThemeSet;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.prefs.Preferences;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Main screen for theme editing.
 */
public class ThemeEditPane extends JPanel {

	/** Preference key. */
	public static final String PREF_LAST_ICON_DIR = "lastIconDirectory";

	/** Current theme. */
	private Theme currentTheme;
	/** Navigation tree pane on left side. */
	private JTree tree;
	private DefaultTreeModel dtm;
	private DefaultMutableTreeNode root;
	
	/** Container for theme item edit panes. */
	private JPanel content;
	/** Scroll pane for content. */
	private JScrollPane scrollContent;
	
	public ThemeEditPane() {
		root = new DefaultMutableTreeNode();
		dtm = new DefaultTreeModel(root);
		tree = new JTree(dtm);
		tree.addTreeSelectionListener(new TreeSelectionListener() {
			
			@Override
			public void valueChanged(TreeSelectionEvent e) {
				TreePath tp = e.getNewLeadSelectionPath();
				// move to category in content with given title (if found)
				if (tp == null || !(tp.getLastPathComponent() instanceof DefaultMutableTreeNode)) {
					// Ignores deselection and anything that isn't a plain tree node.
					return;
				}
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) tp.getLastPathComponent();
				if (node.getUserObject() instanceof ThemeCategory) {
					// Scrolls so the category panel's top edge sits at the top of the viewport.
					JComponent cmp = categories.get(((ThemeCategory)node.getUserObject()).getTitle());
					if (cmp != null) {
						scrollContent.getViewport().setViewPosition(cmp.getLocation());
					}
				} 
			}
		});
		setLayout(new BorderLayout());
		
		//add items to content
		content = new JPanel();
		content.setBackground(Color.DARK_GRAY);
		content.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));
		content.setLayout(new BoxLayout(content, BoxLayout.Y_AXIS));
		
		//add content to scroll pane
		scrollContent = new JScrollPane(content, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, 
					JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		// Scroll step of 20 pixels per wheel or arrow unit.
		scrollContent.getVerticalScrollBar().setUnitIncrement(20);
		
		//split navigation and content from each other
		JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(tree), scrollContent);
		split.setDividerLocation(270);
		add(split, BorderLayout.CENTER);
	}
	
	public void setTheme(Theme theme) {
		currentTheme = theme;
		// Content and tree are cleared first so a rebuild never keeps panels or nodes from the
		// previous theme.
		content.removeAll();
		root.removeAllChildren();
		root.setUserObject(theme);
		addThemeObjects( root, theme);
		// reload() tells the tree that the whole structure below the root changed.
		dtm.reload();
		content.revalidate();
	}
	
	public Theme getTheme() {
		return currentTheme;
	}
	
	
	/* =============================================================*/
	//--- internal use only:
	
	/** Panel for categories (added to content). */
	private JPanel catPanel = null;

	/** Panel for sets (added to categories). */
	private JPanel setPanel = null;

	
	/**
	 * Parses theme objects recursively and adds them to the content panel.
	 * For each ThemeCategory a new panel is created and added to the content. 
	 * This panel contains all ThemeItems belonging to that category.
	 * @param parent
	 * @param parentObj
	 */
	private void addThemeObjects(DefaultMutableTreeNode parent, AbstractThemeObject parentObj) {
		// Categories, sets and items are handled in the order the theme lists them, so a set or
		// item is placed into whichever category panel was built most recently; one must appear
		// after a category, or there is no panel to add it to.
		for (AbstractThemeObject obj : parentObj.getChildObjects()) {
			if (obj instanceof ThemeCategory) {
				//create new panel for category created later
				this.content.add(Box.createVerticalStrut(20));
				// catPanel stays pointing at this category while its children are walked, so the
				// recursive call below can fill it.
				this.catPanel = new JPanel();
				this.catPanel.setBorder(BorderFactory.createLineBorder(Color.GRAY, 2));
				this.catPanel.setLayout(new BoxLayout(this.catPanel, BoxLayout.PAGE_AXIS));
				this.catPanel.setAlignmentX(.5f);
				
				// sets maximum size to occupy entire available width for max. height
				this.catPanel.setMaximumSize(new Dimension(Short.MAX_VALUE, Short.MAX_VALUE));

				// add headline
				JLabel label = new JLabel(obj.getTitle(), SwingConstants.CENTER);
				label.setAlignmentX(.5f);
				label.setMaximumSize(new Dimension(Short.MAX_VALUE, Short.MAX_VALUE)); // occupy full width
				label.setOpaque(true);
				label.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.BLACK),
						BorderFactory.createEmptyBorder(3, 3, 3, 3)));
				label.setBackground(new Color(0xDDDDFF));
				Font font = new Font(label.getFont().getFamily(), Font.BOLD, 15);
				label.setFont(font);
				this.catPanel.add(label);
				this.content.add(catPanel);
				// Titles are the lookup key for tree navigation; if two categories share a title,
				// the later one replaces the earlier in the map and the tree jumps to it.
				this.categories.put(obj.getTitle(), this.catPanel);
				
				//..and add in tree
				DefaultMutableTreeNode categoryNode = new DefaultMutableTreeNode(obj);
				parent.add(categoryNode);
				//add child objects to tree
				this.addThemeObjects(categoryNode, obj);
			}
			if (obj instanceof ThemeSet) {
				ThemeSet ts = (ThemeSet)obj;
				// Each set key gets its own panel holding a full copy of the set's items, each
				// editing the image stored under that key.
				for (int setKey : ts.getSetKeys()) {
					addThemeSet(ts, setKey);
				}
			}
			if (obj instanceof ThemeItem) {
				// -1 marks an item that belongs to no set.
				addThemeItem((ThemeItem)obj, -1);
			}
		}
	}
	
	/**
	 * Parses contained ThemeItems.
	 * @param ts
	 * @param setIndex
	 */
	private void addThemeSet( final ThemeSet ts, final int setIndex) {
		//create panel for this set
		this.setPanel = new JPanel();
		this.setPanel.setBorder(BorderFactory.createTitledBorder(ts.getSetTitle(setIndex)));
		this.setPanel.setLayout(new BoxLayout(this.setPanel, BoxLayout.PAGE_AXIS));
		this.setPanel.setAlignmentX(.5f);
		
		// sets maximum size to occupy entire available width for max. height
		this.setPanel.setMaximumSize(new Dimension(Short.MAX_VALUE, Short.MAX_VALUE));
		
		//add interaction buttons
		JPanel tb = new JPanel(new FlowLayout(FlowLayout.LEFT));
		this.setPanel.add(tb);
		// Only the panel for key 0 offers adding; every other key may offer removal, and only when
		// the set allows it.
		if (setIndex==0) {
			tb.add(new JButton(new AbstractAction("Add New Set") {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Picks the smallest free key from 1 up, e.g. existing keys 0, 1 and 3 give 2.
					int newKey = 1;
					while (ts.containsKey(newKey)) {
						newKey++;
					}
					String setName = "Set "+newKey;
					// Asks again while the title is blank; a null result means the dialog was
					// cancelled.
					do {
						setName = JOptionPane.showInputDialog("Insert title for new set!", setName);
					} while (setName != null && setName.trim().length() == 0);
					if (setName == null) {
						return; // dialog cancelled
					}
					ts.addSet(newKey, setName);
					// Rebuilding the whole theme is how the new or removed set panel appears; the
					// panels are not edited in place.
					setTheme(currentTheme); // refresh panels
				}
			}));		
		} else if (ts.isRemovable()) {
			tb.add(new JButton(new AbstractAction("Remove This Set") {
				@Override
				public void actionPerformed(ActionEvent e) {
					ts.removeSet(setIndex);
					setTheme(currentTheme); // refresh panels
				}
			}));		
		}

		//add set to category
		this.catPanel.add(this.setPanel);
		for (ThemeItem item : ts.getChildItems()) {
			addThemeItem(item, setIndex);
		}
		// Resetting to null sends later items outside a set straight to the category panel, as
		// addThemeItem checks this field.
		this.setPanel = null; // for add directly to category
	}
	
	/**
	 * Parses single item to edit pane. 
	 * The item is added to the set panel while a set is being built,
	 * otherwise directly to the category panel.
	 * @param item
	 * @param setIndex
	 */
	private void addThemeItem(ThemeItem item, int setIndex) {
		ThemeItemEditPane tiep = new ThemeItemEditPane(item, setIndex);
		if (this.setPanel != null) {
			this.setPanel.add(tiep);
		} else {
			this.catPanel.add(tiep);
		}
	}
	
	/**	Maps category titles to their panels. */
	private HashMap<String, JComponent> categories = new HashMap<String, JComponent>();

	/**
	 * A file chooser to save and load icons locally.
	 */
	private JFileChooser fc;
	/**
	 * Stores the last used icon directory.
	 */
	private Preferences preferences = Preferences.userNodeForPackage(ThemeEditPane.class);

	/**
	 * ThemeItemEditPane.
	 */
	class ThemeItemEditPane extends JPanel {

		/** Corresponding theme item. */
		private ThemeItem item;
		/** Current set index. */
		private int setIndex = -1;
		private JLabel icon;
		private JLabel title;
		private JLabel desc;
		private JLabel dimensions;
		private JLabel format;
		private JButton btnExport;
		private JButton btnReplace;

		public ThemeItemEditPane(ThemeItem item, int setIndex) {
			this.item = item;
			this.setIndex = setIndex;

			setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1),
					BorderFactory.createLineBorder(Color.LIGHT_GRAY)));

			// size 80x80
			icon = new JLabel(item.getIcon(setIndex)) {
				@Override
				protected void paintComponent(Graphics g) {
					if (getIcon() == null || !(getIcon() instanceof ImageIcon)) {
						// default
						super.paintComponent(g);
						return;
					}
					ImageIcon icon = (ImageIcon) getIcon();
					Image img = icon.getImage();
					float w = img.getWidth(this);
					float h = img.getHeight(this);
					// calculate scale factor
					double fw = ((double) getWidth()) / w;
					double fh = ((double) getHeight()) / h;
					// The smaller ratio keeps the aspect ratio, e.g. a 160x40 image in 80x80 gives
					// 0.5 and is drawn at 80x20, offset 30 from the top.
					double factor = Math.min(fw, fh);
					// Only shrinks; a smaller image is drawn at its own size, centred.
					if (factor < 1) {
						// don't paint images scaled above 100 percent
						w *= factor;
						h *= factor;
					}
					g.drawImage(img, (int) (getWidth() - w) / 2, (int) (getHeight() - h) / 2, (int) w, (int) h, this);
				}
			};
			icon.setPreferredSize(new Dimension(80, 80));
			title = new JLabel(item.getTitle());
			title.setFont(title.getFont().deriveFont(Font.BOLD));
			desc = new JLabel(item.getDesc());
			dimensions = new JLabel("Size: " + item.getWidth() + "x" + item.getHeight() + "px");
			dimensions.setFont(dimensions.getFont().deriveFont(Font.BOLD));
			format = new JLabel();

			// construct layout
			double[] editRows = { TableLayout.PREFERRED, TableLayout.PREFERRED };
			double[] editCols = { 120, TableLayout.FILL, 120, 120 };
			TableLayout tl = new TableLayout(editCols, editRows);
			this.setLayout(tl);
			// The icon spans both rows of the first column.
			this.add(this.icon, "0,0,0,1");
			this.add(this.title, "1,0");
			this.add(this.desc, "1,1,2,0");
			this.add(this.dimensions, "2,0");

			if (item.isExportAllowed()) {
				btnExport = new JButton(new AbstractAction("Export") {
					@Override
					public void actionPerformed(ActionEvent e) {
						export();
					}
				});
				this.add(btnExport, new TableLayoutConstraints(3, 0, 3, 0, TableLayout.FULL, TableLayout.CENTER));
			}
			if (item.isReplaceAllowed()) {
				btnReplace = new JButton(new AbstractAction("Replace") {
					@Override
					public void actionPerformed(ActionEvent e) {
						replace();
					}
				});
				this.add(btnReplace, new TableLayoutConstraints(3, 1, 3, 1, TableLayout.FULL, TableLayout.CENTER));
			}
		}

		/**
		 * Opens a file chooser to save the icon as a file.
		 */
		private void export() {
			// The chooser is shared by export and replace and created on first use, starting at
			// the stored path.
			if (fc == null) {
				fc = new JFileChooser(preferences.get(PREF_LAST_ICON_DIR, null));
			}
			// no icon type filter
			fc.setFileFilter(null);
			// default filename and extension as stated in item
			String filename = item.getKey() + item.getExtension(setIndex);
			fc.setName(item.getTitle());
			fc.setSelectedFile(new File(filename));
			// show dialog and save
			int ret = fc.showSaveDialog(this);
			if (ret == JFileChooser.APPROVE_OPTION) {
				try {
					File f = fc.getSelectedFile();
					// The absolute path of the chosen file is remembered as the start location for
					// the next chooser.
					preferences.put(PREF_LAST_ICON_DIR, f.getAbsolutePath());
					try (FileOutputStream fos = new FileOutputStream(f)) {
						fos.write(item.getImageData(setIndex));
						fos.flush();
					}
				} catch (Exception e) {
					e.printStackTrace();
					JOptionPane.showMessageDialog(this, "The icon could not be exported.", "Export", JOptionPane.ERROR_MESSAGE);
				}
			}
		}

		/**
		 * Opens a file chooser to select an icon file.
		 */
		private void replace() {
			if (fc == null) {
				fc = new JFileChooser(preferences.get(PREF_LAST_ICON_DIR, null));
			}
			// only gif and png images
			fc.setFileFilter(new FileFilter() {

				@Override
				public String getDescription() {
					return "Images (.gif; .png)";
				}

				@Override
				public boolean accept(File f) {
					return f.isDirectory() || f.getName().endsWith(".gif") || f.getName().endsWith(".png");
				}
			});
			// show dialog and load
			int ret = fc.showOpenDialog(this);
			if (ret == JFileChooser.APPROVE_OPTION) {
				File f = fc.getSelectedFile();
				preferences.put(PREF_LAST_ICON_DIR, f.getAbsolutePath());
				try {
					long len = f.length();
					// The whole file goes into one byte array, whose size is limited to int range.
					if (len > Integer.MAX_VALUE) {
						throw new IOException("File is too big (>" + Integer.MAX_VALUE + " Bytes)");
					}
					byte[] buf = new byte[(int) len];
					int offset = 0;
					int numRead = 0;
					InputStream in = new FileInputStream(f);
					// read returns -1 at end of stream, which ends the loop even when fewer bytes
					// than the file length arrived.
					while (offset < buf.length && (numRead = in.read(buf, offset, buf.length - offset)) >= 0) {
						offset += numRead;
					}
					in.close();
					// Ensure all the bytes have been read
					if (offset < buf.length) {
						throw new IOException("Could not completely read file " + f.getName());
					}
					BufferedImage bimg = ImageIO.read(new ByteArrayInputStream(buf));
					if (bimg == null) {
						throw new IOException("Not an image: " + f.getName());
					}
					boolean scale = false;
					// A dialog is shown only when the size differs from the item's; otherwise the
					// original bytes are kept, so a GIF stays a GIF.
					if (bimg.getWidth() != item.getWidth() || bimg.getHeight() != item.getHeight()) {
						ret = JOptionPane.showConfirmDialog(this, 
								"<html>Shall the image be scaled to recommended size ("
									+ item.getWidth()+"x"+item.getHeight()+")?<br>"
									+ "The image will be saved as PNG. Animations (in gif format) will be lost.</html>", 
								"Replace Image", JOptionPane.YES_NO_CANCEL_OPTION);
						// Cancel aborts the replacement; No keeps the original bytes unscaled.
						if (ret == JOptionPane.CANCEL_OPTION) {
							return;
						}
						scale = ret == JOptionPane.YES_OPTION;
					}
					if (scale) {
						// calculate scale factor
						float w = bimg.getWidth();
						float h = bimg.getHeight();
						double fw = ((double) item.getWidth()) / w;
						double fh = ((double) item.getHeight()) / h;
						double factor = Math.min(fw, fh);
						// Scaling only reduces; e.g. a 40x20 image for an 80x80 item keeps factor
						// 2 unused and is drawn 40x20 at (20,30).
						if (factor < 1) {
							// don't paint images scaled above 100 percent
							w *= factor;
							h *= factor;
						}
						Image img = bimg.getScaledInstance((int)w, (int)h, Image.SCALE_SMOOTH);
						bimg.flush();
						// The image is centred on a transparent canvas of exactly the item's size,
						// so the stored PNG always has the recommended dimensions.
						bimg = new BufferedImage(item.getWidth(), item.getHeight(), BufferedImage.TYPE_INT_ARGB);
						bimg.getGraphics().drawImage(img, (int)((item.getWidth() - w)/2f), 
								(int)((item.getHeight() - h)/2f), (int)w, (int)h, this);
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						ImageIO.write(bimg, "png", baos);
						// After scaling, buf holds PNG bytes rather than the file's contents.
						buf = baos.toByteArray();
					}
					String name = f.getAbsolutePath();
					// A scaled image is PNG; otherwise the extension is taken from the last dot in the
					// path, including the dot.
					item.setImageData(buf, setIndex, scale ? ".png" : name.substring(name.lastIndexOf('.')));
					// The label is refreshed from the item so it shows what was actually stored.
					icon.setIcon(item.getIcon(setIndex));
				} catch (IOException e) {
					e.printStackTrace();
					JOptionPane.showMessageDialog(this, e.getMessage(), "Replace Image", JOptionPane.ERROR_MESSAGE);
				}
			}
		}
	}
}

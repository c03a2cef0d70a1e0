/*
 * Builds a modal editor for a theme's page background, object background, border and foreground
 * settings. The constructor creates the combo boxes, colour buttons and spinners once. It wires
 * each control so that any change writes straight into whichever Theme was last passed to
 * showDialog, so no listener may run before showDialog has set currentTheme. showDialog loads the
 * theme's values into the controls, calls checkGui to enable only the controls the chosen types
 * use, and shows them all in a JOptionPane. Edits are written as they happen, so closing the
 * dialog does not undo them.
 */
package de.pelravan.themes;

import de.evbelor.themes.info.TI_EditVisu;
import de.evbelor.themes.model.Theme;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ColorDialog_EditVisu {
	private JComboBox cbPageBg = new JComboBox();
	private JButton labelPageBg1;
	private JButton labelPageBg2;

	private JComboBox cbObjBg;
	private JButton labelObjBg1;
	private JButton labelObjBg2;

	private JButton labelObjFg1;
	private JButton labelObjFg2;

	private JComboBox cbObjBorder;
	private JButton labelObjBorderColor;
	private JSpinner spinnerBorderWidth;
	private JSpinner spinnerCornerRadius;

	

	/**
	 * Parent for both the option pane and the colour chooser; replaced on each showDialog call.
	 */
	private Frame currentOwner;
	/**
	 * Theme that every listener writes into; null until showDialog first runs.
	 */
	private Theme currentTheme;
	
	public ColorDialog_EditVisu(){
		super();
		//PAGE
		cbPageBg.addItem("Solid");
		cbPageBg.addItem("Gradient");
		cbPageBg.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e) {
				// The page type is stored one above the combo index, so Solid (index 0) is written
				// as 1 and Gradient (index 1) as 2; showDialog subtracts 1 again when loading.
				currentTheme.setProperty(TI_EditVisu.COLOR_PAGE_BG_TYPE,cbPageBg.getSelectedIndex()+1);
				checkGui();
			}
		});
		labelPageBg1= getColorLabel(TI_EditVisu.COLOR_PAGE_BG1);
		labelPageBg2= getColorLabel(TI_EditVisu.COLOR_PAGE_BG2);

		//OBJECT-BG
		cbObjBg = new JComboBox();
		cbObjBg.addItem("None");
		cbObjBg.addItem("Solid");
		cbObjBg.addItem("Gradient");
		cbObjBg.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e) {
				// Unlike the page combo, the object background type is stored as the raw index:
				// None 0, Solid 1, Gradient 2, which is the value checkGui switches on.
				currentTheme.setProperty(TI_EditVisu.COLOR_OBJECT_BG_TYPE,cbObjBg.getSelectedIndex());
				checkGui();
			}
		});
		labelObjBg1= getColorLabel(TI_EditVisu.COLOR_OBJECT_BG1);
		labelObjBg2= getColorLabel(TI_EditVisu.COLOR_OBJECT_BG2);
		
		//OBJECT-FG
		labelObjFg1= getColorLabel(TI_EditVisu.COLOR_OBJECT_FG1);
		labelObjFg2= getColorLabel(TI_EditVisu.COLOR_OBJECT_FG2);
		
		//OBJECT-BORDER
		cbObjBorder = new JComboBox();
		cbObjBorder.addItem("None");
		cbObjBorder.addItem("Auto");
		cbObjBorder.addItem("Line");
		cbObjBorder.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e) {
				currentTheme.setProperty(TI_EditVisu.COLOR_OBJECT_BORDER_TYPE,cbObjBorder.getSelectedIndex());
				checkGui();
			}
		});
		labelObjBorderColor= getColorLabel(TI_EditVisu.COLOR_OBJECT_BORDER_COLOR);
		// Width ranges from 0 to 10 in steps of 1. This listener does not call checkGui, because
		// width does not change which controls are enabled.
		spinnerBorderWidth  = new JSpinner(new SpinnerNumberModel(0,0,10, 1));
		spinnerBorderWidth.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent e) {
				currentTheme.setProperty(TI_EditVisu.COLOR_OBJECT_BORDER_WIDTH,((Integer)spinnerBorderWidth.getValue()).intValue());
				
			}
		});
		// Radius ranges from 0 to 50 in steps of 1 and is written to the theme on each change.
		spinnerCornerRadius = new JSpinner(new SpinnerNumberModel(0,0,50, 1));
		spinnerCornerRadius.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent e) {
				currentTheme.setProperty(TI_EditVisu.COLOR_OBJECT_BORDER_RADIUS,((Integer)spinnerCornerRadius.getValue()).intValue());
			}
		});

	}
	
	/**
	 * Sets which colour buttons and spinners are enabled from the current combo selections. The
	 * page index gets 1 added so it matches the stored type, while the object combos are compared
	 * directly. An index that matches no case leaves those buttons as they were.
	 */
	private void checkGui(){
		//Page Bg
		switch(cbPageBg.getSelectedIndex()+1){
		case TI_EditVisu.BACKGROUND_SOLID:
			labelPageBg1.setEnabled(true);
			labelPageBg2.setEnabled(false);
			break;
		case TI_EditVisu.BACKGROUND_GRADIENT:
			labelPageBg1.setEnabled(true);
			labelPageBg2.setEnabled(true);
			break; 
		}
		//Object Bg
		switch(cbObjBg.getSelectedIndex()){
		case TI_EditVisu.BACKGROUND_NONE:
			labelObjBg1.setEnabled(false);
			labelObjBg2.setEnabled(false);
			break;
		case TI_EditVisu.BACKGROUND_SOLID:
			labelObjBg1.setEnabled(true);
			labelObjBg2.setEnabled(false);
			break;
		case TI_EditVisu.BACKGROUND_GRADIENT:
			labelObjBg1.setEnabled(true);
			labelObjBg2.setEnabled(true);
			break; 
		}
		//Object Border
		switch(cbObjBorder.getSelectedIndex()){
			// Only Line enables the border colour, width and radius. None, Auto and any other
			// index disable all three.
			case TI_EditVisu.BORDER_LINE:
				labelObjBorderColor.setEnabled(true);
				spinnerBorderWidth.setEnabled(true);
				spinnerCornerRadius.setEnabled(true);
				break;
			default:
				labelObjBorderColor.setEnabled(false);
				spinnerBorderWidth.setEnabled(false);
				spinnerCornerRadius.setEnabled(false);
				break;
		}
	}
	
	/**
	 * Returns a button whose background shows the colour stored under colorKey; clicking it opens
	 * a chooser seeded with that colour and stores the pick in the current theme.
	 */
	private JButton getColorLabel(final String colorKey){
		final JButton colorLabel = new JButton("click");
		// Opaque so the background is painted and serves as the colour preview.
		colorLabel.setOpaque(true);
		colorLabel.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				Color ret = getColor(colorLabel.getBackground()); 
				// The chooser returns null on cancel, which leaves both the theme and the button
				// unchanged.
				if(ret!=null) {
					currentTheme.setPropertyColor(colorKey,ret);
					colorLabel.setBackground(ret);
				}
			}
		});
		return(colorLabel);
	}
	
	private Color getColor(Color initialColor){
		// Blocks until the user confirms or cancels the modal chooser.
		return(JColorChooser.showDialog(currentOwner, "Choose Color", initialColor));
	}

	public void showDialog(Theme theme, Frame owner) {
		currentOwner = owner;
		currentTheme = theme;
		
		// PageBg
		int index = currentTheme.getPropertyInt(TI_EditVisu.COLOR_PAGE_BG_TYPE,TI_EditVisu.DEFAULT_PAGE_BG_TYPE);
		// Stored values start at 1, so 1 selects index 0; Math.min caps a larger stored value at
		// the last item, e.g. 5 becomes index 1.
		cbPageBg.setSelectedIndex(Math.min(index-1,cbPageBg.getItemCount()-1));
		
		Color col = currentTheme.getPropertyColor(TI_EditVisu.COLOR_PAGE_BG1,new Color(TI_EditVisu.DEFAULT_COLOR_PAGE_BG1));
		// Falls back to the default colour if getPropertyColor returns null.
		labelPageBg1.setBackground(col!=null ? col : new Color(TI_EditVisu.DEFAULT_COLOR_PAGE_BG1));
		col = currentTheme.getPropertyColor(TI_EditVisu.COLOR_PAGE_BG2,new Color(TI_EditVisu.DEFAULT_COLOR_PAGE_BG2));
		labelPageBg2.setBackground(col!=null ? col : new Color(TI_EditVisu.DEFAULT_COLOR_PAGE_BG2));
		
		// ObjectBg
		index = currentTheme.getPropertyInt(TI_EditVisu.COLOR_OBJECT_BG_TYPE,TI_EditVisu.DEFAULT_OBJ_BG_TYPE);
		cbObjBg.setSelectedIndex(Math.min(index,cbPageBg.getItemCount()));
		
		col = currentTheme.getPropertyColor(TI_EditVisu.COLOR_OBJECT_BG1,new Color(TI_EditVisu.DEFAULT_COLOR_OBJ_BG1));
		labelObjBg1.setBackground(col);
		col = currentTheme.getPropertyColor(TI_EditVisu.COLOR_OBJECT_BG2,new Color(TI_EditVisu.DEFAULT_COLOR_OBJ_BG2));
		labelObjBg2.setBackground(col);
		
		// ObjectBorder
		index = currentTheme.getPropertyInt(TI_EditVisu.COLOR_OBJECT_BORDER_TYPE,TI_EditVisu.DEFAULT_OBJ_BORDER_TYPE);
		cbObjBorder.setSelectedIndex(Math.min(index,cbObjBorder.getItemCount()));
		col = currentTheme.getPropertyColor(TI_EditVisu.COLOR_OBJECT_BORDER_COLOR,new Color(TI_EditVisu.DEFAULT_COLOR_OBJ_BORDER));
		labelObjBorderColor.setBackground(col);
		// Setting a spinner value that differs from the current one fires its change listener,
		// which writes the same value back to the theme.
		int width = currentTheme.getPropertyInt(TI_EditVisu.COLOR_OBJECT_BORDER_WIDTH,TI_EditVisu.DEFAULT_OBJ_BORDER_WIDTH);
		spinnerBorderWidth.setValue(width);
		int radius = currentTheme.getPropertyInt(TI_EditVisu.COLOR_OBJECT_BORDER_RADIUS,TI_EditVisu.DEFAULT_OBJ_BORDER_RADIUS);
		spinnerCornerRadius.setValue(radius);
		
		// ObjectFg
		col = currentTheme.getPropertyColor(TI_EditVisu.COLOR_OBJECT_FG1,new Color(TI_EditVisu.DEFAULT_COLOR_OBJ_FG1));
		labelObjFg1.setBackground(col);
		col = currentTheme.getPropertyColor(TI_EditVisu.COLOR_OBJECT_FG2,new Color(TI_EditVisu.DEFAULT_COLOR_OBJ_FG2));
		labelObjFg2.setBackground(col);
		
		// Runs after every selection is loaded. setSelectedIndex fires no listener when the
		// selection is unchanged, so without this call the enabled state could still reflect the
		// previous theme.
		checkGui();
		// JOptionPane shows each array element as its own row, so each label sits above its
		// control and the separators split the groups.
		Object[] obj = {
		    new JLabel("Page Background"), cbPageBg,
		    new JLabel("Page Background Color #1 (top)"), labelPageBg1,
		    new JLabel("Page Background Color #2 (bottom)"), labelPageBg2,
		    new JSeparator(),
		    new JLabel("Object Background"), cbObjBg,
		    new JLabel("Object Background Color #1 (top)"), labelObjBg1,
		    new JLabel("Object Background Color #2 (bottom)"), labelObjBg2,
		    new JSeparator(),
		    new JLabel("Object Border"), cbObjBorder,
		    new JLabel("Object Border Color"), labelObjBorderColor,
		    new JLabel("Object Border Width"), spinnerBorderWidth,
		    new JLabel("Object Border Radius"), spinnerCornerRadius,
		    new JSeparator(),
		    new JLabel("Object Foreground1"), labelObjFg1,
		    new JLabel("Object Foreground2"), labelObjFg2
		    
		};
		// Blocks until the dialog closes; it has no cancel path, since the theme already holds
		// every change.
		JOptionPane.showMessageDialog(currentOwner,obj,"Style Colors",JOptionPane.QUESTION_MESSAGE);
	}
}

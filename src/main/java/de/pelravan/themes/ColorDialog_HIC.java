/*
 * Shows a smaller colour editor with three buttons for page background, object background and
 * object text colour, each bound to a fixed property key. The buttons are built once in the
 * constructor. showDialog must run before any click, since it sets the theme that clicks write
 * into; it then loads the current colours and shows the buttons in a JOptionPane. Each chosen
 * colour is stored in the theme at once.
 */
package de.pelravan.themes;

import de.evbelor.themes.model.Theme;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

public class ColorDialog_HIC {
	private JButton labelPageBg1;
	private JButton labelObjBg1;
	private JButton labelObjFgColor;
	private Frame currentOwner;
	private Theme currentTheme;
	
	public ColorDialog_HIC(){
		super();
		labelPageBg1= getColorLabel("pageBgColor1");
		labelObjBg1= getColorLabel("objectBgColor1");
		labelObjFgColor= getColorLabel("objectFgColor1");
	}
	
	private JButton getColorLabel(final String colorKey){
		final JButton colorLabel = new JButton("click");
		colorLabel.setOpaque(true);
		colorLabel.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// The chooser returns null on cancel, so nothing is written.
				Color ret = getColor(colorLabel.getBackground()); 
				if(ret!=null) {
					currentTheme.setPropertyColor(colorKey,ret);
					colorLabel.setBackground(ret);
				}
			}
		});
		return(colorLabel);
	}
	private Color getColor(Color initialColor){
		return(JColorChooser.showDialog(currentOwner, "Choose Color", initialColor));
	}

	public void showDialog(Theme theme, Frame owner) {
		currentOwner = owner;
		currentTheme = theme;

		// The integer defaults are packed RGB values read by the Color(int) constructor; text
		// defaults to white.
		Color col = currentTheme.getPropertyColor("pageBgColor1",new Color(15132415));
		labelPageBg1.setBackground(col);
		col = currentTheme.getPropertyColor("objectBgColor1",new Color(11184810));
		labelObjBg1.setBackground(col);
		col = currentTheme.getPropertyColor("objectFgColor1",Color.WHITE);
		labelObjFgColor.setBackground(col);		
		
		Object[] obj = {
		    new JLabel("Page Background Color"), labelPageBg1,
		    new JLabel("Object Background Color"), labelObjBg1,
		    new JLabel("Object Text Color"), labelObjFgColor
		};
		// Returns once the user closes the dialog; picked colours are already in the theme.
		JOptionPane.showMessageDialog(currentOwner,obj,"Style Colors",JOptionPane.QUESTION_MESSAGE);
	
	}
}

package de.pelravan.themes;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Answers the modal dialogs that a user action opens, as a user would.
 */
public class Dialogs {

	/**
	 * @return the first component in the tree below c, c included, that the test accepts.
	 */
	public static Component find(Component c, Predicate<Component> test) {
		if (test.test(c)) {
			return c;
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				Component ret = find(child, test);
				if (ret != null) {
					return ret;
				}
			}
		}
		return null;
	}

	/**
	 * Runs the action on the event thread and answers each dialog it opens in turn: a File is chosen
	 * in a file chooser, an Integer is the option pressed in an option pane.
	 * @return the messages of the option panes answered; fewer answers than given when a dialog
	 *         did not open within five seconds.
	 */
	public static List<String> answer(Runnable action, Object... answers) throws Exception {
		List<String> messages = new ArrayList<String>();
		Thread answerer = new Thread(() -> {
			Set<Window> seen = new HashSet<Window>();
			for (Object answer : answers) {
				JDialog dialog = null;
				// Polls every 50 ms, for up to five seconds per answer.
				for (long end = System.currentTimeMillis() + 5000; dialog == null && System.currentTimeMillis() < end;) {
					for (Window w : Window.getWindows()) {
						// A window is taken at most once, so a dialog that is still closing is not
						// answered again.
						if (w instanceof JDialog && w.isShowing() && seen.add(w)) {
							dialog = (JDialog) w;
						}
					}
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						return;
					}
				}
				if (dialog == null) {
					// Gives up on the remaining answers, so the caller sees fewer messages.
					return;
				}
				JFileChooser chooser = (JFileChooser) find(dialog, JFileChooser.class::isInstance);
				JOptionPane pane = (JOptionPane) find(dialog, JOptionPane.class::isInstance);
				// Swing components are touched only on the event thread. A modal dialog's own
				// event loop still runs this.
				SwingUtilities.invokeLater(() -> {
					// The answer must fit the dialog: a File needs a file chooser in it, anything
					// else needs an option pane.
					if (answer instanceof File) {
						chooser.setSelectedFile((File) answer);
						chooser.approveSelection();
					} else {
						messages.add(String.valueOf(pane.getMessage()));
						pane.setValue(answer);
					}
				});
			}
		});
		answerer.start();
		// Blocks until the action returns, which for a modal dialog is after it is answered, so
		// the answerer must already be running.
		SwingUtilities.invokeAndWait(action);
		answerer.join();
		return messages;
	}
}

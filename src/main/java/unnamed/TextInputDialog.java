/*
 * Shows one shared text box in place of the game canvas and reports the outcome as an input event.
 * show loads the stored text into the box and displays it. Either command switches back to the
 * canvas, and OK also stores the typed text. OK pushes event 96 and any other command 97. init
 * must run before any other method.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public final class TextInputDialog implements CommandListener {

	private static Display display;
	private static Command okCommand;
	private static Command cancelCommand;
	private static TextBox textBox;
	private static String text;
	private static boolean showing;

	public static void init(Display display) {
		TextInputDialog.display = display;
		okCommand = new Command("OK", Command.OK, 0);
		cancelCommand = new Command("Cancel", Command.CANCEL, 0);
		// Holds up to 16 characters until limitLength cuts it to 10.
		textBox = new TextBox("", "", 16, TextField.ANY);
		textBox.addCommand(okCommand);
		textBox.addCommand(cancelCommand);
		TextInputDialog dialog = new TextInputDialog();
		textBox.setCommandListener(dialog);
	}

	public static void setTitle(String title) {
		textBox.setTitle(title);
	}

	public static void setText(String content) {
		// Takes effect on the next show, where setString throws if the text is longer than the
		// box's maximum size.
		text = content;
	}

	public static void setOkLabel(String label) {
		// The old command is removed first, because commandAction compares commands by identity
		// with okCommand.
		textBox.removeCommand(okCommand);
		okCommand = new Command(label, Command.OK, 0);
		textBox.addCommand(okCommand);
	}

	public static void setCancelLabel(String label) {
		textBox.removeCommand(cancelCommand);
		cancelCommand = new Command(label, Command.CANCEL, 0);
		textBox.addCommand(cancelCommand);
	}

	public static void limitLength() {
		textBox.setMaxSize(10);
	}

	public static void resetConstraints() {
		textBox.setConstraints(TextField.ANY);
	}

	public static String getText() {
		return text;
	}

	public static boolean show() {
		// Returns false and does nothing while the box is already showing.
		if(!showing) {
			textBox.setString(text);
			display.setCurrent(textBox);
			showing = true;
			return true;
		} else {
			return false;
		}
	}

	public static void reset() {
	}

	@Override
	public void commandAction(Command command, Displayable displayable) {
		if(showing) {
			display.setCurrent(ViewHolder.view.getCanvas());
			showing = false;
		}

		int eventCode;
		if(command == okCommand) {
			// Only OK copies the box's text; on cancel, text keeps its earlier value.
			text = textBox.getString();
			eventCode = 96;
		} else {
			eventCode = 97;
		}

		InputDispatcher.pushEvent(eventCode);
	}

}

/*
 * Drives the screen stack by writing commands straight into its queues, as the screens do, and
 * checks the list of screen ids and the top screen after the loop applies each command. Starting
 * from the menu alone, the stack grows to two screens, has its top replaced, drops back to the
 * same menu object, and finally empties, which ends the MIDlet.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

public class ScreenStackTest {
    @BeforeClass
    public static void startGame() {
        Host.start();
    }

    /** Queues a command and its argument on the stack as the screens do, and lets the loop's tick apply it. */
    private static void post(int command, int argument) {
        // Commands and arguments are parallel lists; both entries are appended under the MIDlet's
        // lock so the loop's tick never sees a command without its argument.
        final ScreenStack queue = GameMidlet.context.screenStack;
        synchronized (Host.midlet) {
            int index = queue.commands.insertGap(queue.commands.size, 1);
            queue.commands.data[index] = command;
            index = queue.arguments.insertGap(queue.arguments.size, 1);
            queue.arguments.data[index] = argument;
        }
        Host.waitFor(new Host.Condition() {
            public boolean holds() {
                // Done once the queue is drained and either the game is exiting or the new top
                // screen has started.
                return queue.commands.size == 0 && (EngineUtil.exiting || Host.topScreen().active);
            }
        });
    }

    /**
     * Screen ids from bottom to top joined by commas; an empty stack gives "".
     */
    private static String stack() {
        IntList ids = Host.loop().screenStack.screenIds;
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < ids.size; i++) {
            text.append(i == 0 ? "" : ",").append(ids.data[i]);
        }
        return text.toString();
    }

    @Test
    public void pushReplaceAndPopMoveTheTopScreenAndAnEmptyStackEndsTheGame() {
        GameScreen menu = Host.topScreen();
        assertEquals("2", stack());

        post(0x10000000, 4);
        assertEquals("2,4", stack());
        assertTrue(Host.topScreen() instanceof OptionsScreen);
        assertFalse("the screen pushed over is stopped", menu.active);

        post(0x30000000, 6);
        assertEquals("2,6", stack());
        assertTrue(Host.topScreen() instanceof CalibrationScreen);

        // Afterwards the stack is back to the menu alone, the same object as before, and it is
        // active again.
        post(0x20000001, 0);
        assertEquals("2", stack());
        assertSame(menu, Host.topScreen());
        assertTrue("the screen popped back to is started again", menu.active);

        // Emptying the stack ends the MIDlet: its context goes away and the loop is left with no
        // current screen.
        post(0x20000000, 0);
        assertEquals("", stack());
        Host.waitFor(new Host.Condition() {
            public boolean holds() {
                return MIDletBridge.getMIDletContext(Host.midlet) == null;
            }
        });
        assertNull(Host.loop().currentScreen());
    }
}

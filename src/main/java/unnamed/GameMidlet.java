package unnamed;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class GameMidlet extends GameLoop {
    public static GameContext context;
    private int frameCounter;

    public static boolean accelerationEnabled = false;


    /**
     * An event goes to the screen only when the superclass rejects it; when it takes the event, its
     * answer (for 29, whether the failed tick is retried) is returned. Event 19 returns true; event 18
     * still returns false.
     */
    public final boolean handleEvent(int event) {
        if (super.handleEvent(event)) {
            return true;
        } else if (context != null) {
            GameScreen screen = (GameScreen) context.game.currentScreen();
            if (screen != null && screen.active) {
                if (event == 19) {
                    screen.onAppPause();
                    return true;
                } else if (event == 18) {
                    screen.onAppResume();
                }
            }
        }
        return false;
    }

    public final void enableAcceleration() {
        // The flag is set only when setFeature reports success.
        if (InputDispatcher.setFeature("acceleration", true)) {
            accelerationEnabled = true;
        }
    }

    public final void shutdown() {
        super.shutdown();
        InputDispatcher.setFeature("acceleration", false);
        accelerationEnabled = false;
    }

    public final void init() {
        super.init();

        // The static context must exist before any screen is scheduled, because GameScreen reads
        // it in enter.
        context = new GameContext(this, screenStack, resources);
        GameScreen.context = context;

        // Origins are shifted into 16.16 fixed point.
        GameConstants.screenHeight = context.screenHeight << 16;
        GameConstants.screenWidth = context.screenWidth << 16;

        ByteBuffer buffer = context.saveBuffer;

        // The first slot holds the game version (written when the slot cannot be read)
        if (!(Storage.load(1, buffer))) {
            buffer.position = 0;
            buffer.limit = buffer.bytes.length;
            String version = "1.0.12";
            // Layout: the int 2, then the length, then one compact int per character.
            buffer.writeInt(2);
            buffer.writeCompactInt(version.length());
            for (int i = 0; i < version.length(); i++) {
                buffer.writeCompactInt(version.charAt(i));
            }

            // Flips the buffer: limit marks the end of the written data and position goes back to
            // 0 for saving.
            buffer.limit = buffer.position;
            buffer.position = 0;
            Storage.save(1, buffer);
        }

        // The second slot holds a check number
        boolean loaded = Storage.load(2, buffer);
        int magic = 0;
        if (loaded) {
            // Reads a big-endian int straight from the bytes; this assumes slot 2 holds at least 4
            // bytes.
            magic = (buffer.bytes[buffer.position++] & 0xFF) << 24;
            magic |= (buffer.bytes[buffer.position++] & 0xFF) << 16;
            magic |= (buffer.bytes[buffer.position++] & 0xFF) << 8;
            magic |= (buffer.bytes[buffer.position++] & 0xFF);
        }

        // A missing or mismatched value wipes records 1 through 20. Each failed delete is ignored,
        // so gaps do not stop the loop.
        if (magic != 2) {
            // The number does not match: records 1..20 are deleted and it is written again
            for (int i = 1; i <= 20; i++) {
                RecordStore store = null;
                try {
                    // The store is reopened and closed for every record, so one failure affects
                    // only that record.
                    store = RecordStore.openRecordStore("midano", true);
                    store.deleteRecord(i);
                } catch (RecordStoreException e) {
                } finally {
                    if (store != null) {
                        try {
                            store.closeRecordStore();
                        } catch (RecordStoreException ignored) {
                        }
                    }
                }
            }

            buffer.position = 0;
            buffer.limit = buffer.bytes.length;
            buffer.writeInt(2);
            buffer.limit = buffer.position;
            buffer.position = 0;
            Storage.save(2, buffer);
        }

        // Called here with its result ignored.
        FixedPoint.atan2(0, 65536);
        this.addScreen(new MainMenuScreen());
        this.addScreen(new LevelScreen());
        this.addScreen(new OptionsScreen());
        this.addScreen(new StatsScreen());
        this.addScreen(new CalibrationScreen());
        this.redraw = true;

        // Queues 268435456 on the command list and 2 on the argument list; handleError queues the same
        // pair to restart at the main menu.
        int[] command = new int[]{268435456};
        int head = screenStack.commands.insertGap(screenStack.commands.size, command.length);
        System.arraycopy(command, 0, screenStack.commands.data, head, command.length);

        int[] argument = new int[]{2};
        head = screenStack.arguments.insertGap(screenStack.arguments.size, argument.length);
        System.arraycopy(argument, 0, screenStack.arguments.data, head, argument.length);
    }

    protected final void renderLoading(final int total) {
        if (!(total == 0)) {
            ++frameCounter;
        } else {
            frameCounter = 0;
            EngineUtil.elapsedMillis();
        }
    }

    public final boolean handleError(final int code, final String message) {
        if (code == 1) {
            resources.releaseAll();

            // Stops every pending screen. Each pass shrinks screenIds by one, which ends the loop;
            // the loop relies on currentScreen returning the top entry.
            while (screenStack.screenIds.size > 0) {
                currentScreen().hide();

                if (screenStack.screenIds.size > 0) {
                    screenStack.screenIds.insertGap(screenStack.screenIds.size - 1, -1);
                }
            }

            int[] command = new int[]{268435456};
            int head = screenStack.commands.insertGap(screenStack.commands.size, command.length);
            System.arraycopy(command, 0, screenStack.commands.data, head, command.length);
            int[] argument = new int[]{2};
            head = screenStack.arguments.insertGap(screenStack.arguments.size, argument.length);
            System.arraycopy(argument, 0, screenStack.arguments.data, head, argument.length);

            return true;
        }
        return super.handleError(code, message);
    }
}

package unnamed;

public abstract class GameLoop extends Scene {
   private IntObjectMap screens = new IntObjectMap();
   public ScreenStack screenStack;
   public ResourcePool resources;
   private static long lastTick;
   private int elapsed;
   private boolean loading;
   public boolean redraw = true;

   /**
    * Screens are kept sorted by id in two parallel lists, keys and values. A screen whose id is
    * already present replaces the stored one.
    */
   public final void addScreen(ScreenBase slot) {
      IntObjectMap table = this.screens;
      int key = slot.id;
      int size = table.keys.size;
      int[] keys = table.keys.data;
      // binary search of the key in the sorted key list
      int low = -1;
      int high = size;
      while (high - low > 1) {
         int mid = (high + low) / 2;
         if (keys[mid] < key) {
            low = mid;
            continue;
         }
         high = mid;
      }
      // A missing key is encoded as ~insertPos. For example, keys [3,7,9] with key 8 give high=2,
      // and since 9≠8 the index is ~2, so the screen is inserted at position 2.
      int index = high == size ? ~size : keys[high] == key ? high : ~high;
      if (index < 0) {
         int pos = ~index;
         table.keys.insertGap(pos, 1);
         table.keys.data[pos] = key;
         ObjectList values = table.values;
         if (values.size == values.elements.length) {
            Object[] grown = new Object[values.size << 1];
            EngineUtil.arraycopy(values.elements, 0, grown, 0, values.size);
            values.elements = grown;
         }
         // Values shift right by one from pos, the same as the keys did, so both lists stay
         // aligned.
         EngineUtil.arraycopy(values.elements, pos, values.elements, pos + 1, values.size - pos);
         values.size++;
         values.elements[pos] = slot;
         return;
      }
      table.keys.data[index] = key;
      table.values.elements[index] = slot;
   }

   public void init() {
      this.resources = new ResourcePool();
      this.screenStack = new ScreenStack();
   }

   /**
    * Keys are popped from the top of screenIds until it is empty, and each matching screen gets
    * hide, the most recently pushed first.
    */
   public void shutdown() {
      while (this.screenStack.screenIds.size > 0) {
         ScreenStack queue = this.screenStack;
         int key;
         if (queue.screenIds.size > 0) {
            key = queue.screenIds.data[queue.screenIds.size - 1];
            queue.screenIds.insertGap(queue.screenIds.size - 1, -1);
         } else {
            key = 0;
         }
         IntObjectMap table = this.screens;
         int[] keys = table.keys.data;
         int size = table.keys.size;
         int low = -1;
         int high = size;
         while (high - low > 1) {
            int mid = (high + low) / 2;
            if (keys[mid] < key) {
               low = mid;
               continue;
            }
            high = mid;
         }
         int index = high == size ? ~size : keys[high] == key ? high : ~high;
         ScreenBase slot = (ScreenBase) (index < 0 ? null : table.values.elements[index]);
         slot.hide();
      }

   }

   public final ScreenBase currentScreen() {
      ScreenStack queue = this.screenStack;
      int key;
      if (queue.screenIds.size > 0) {
         key = queue.screenIds.data[queue.screenIds.size - 1];
      } else {
         key = 0;
      }
      // A key of 0 means the stack is empty, so callers receive null.
      if (key == 0) {
         return null;
      }
      IntObjectMap table = this.screens;
      int[] keys = table.keys.data;
      int size = table.keys.size;
      int low = -1;
      int high = size;
      while (high - low > 1) {
         int mid = (high + low) / 2;
         if (keys[mid] < key) {
            low = mid;
            continue;
         }
         high = mid;
      }
      int index = high == size ? ~size : keys[high] == key ? high : ~high;
      return (ScreenBase) (index < 0 ? null : table.values.elements[index]);
   }

   public final int tick() {
      if (this.loading) {
         // While loading, spare slots are drained and memory is released only once the pool's
         // total reaches 0. Play resumes once rebalance and acquireReserved both report nothing
         // left, and the tick clock restarts from now.
         if (this.resources.total == 0) {
            while (this.resources.takeSpareSlot() >= 0) {
            }
            EngineUtil.releaseMemory();
         }

         if (!this.resources.rebalance() && this.resources.acquireReserved() < 0) {
            lastTick = EngineUtil.elapsedMillis();
            this.loading = false;
            ScreenBase slot = this.currentScreen();
            this.elapsed = 0;
            slot.show();
         }

         if (this.redraw) {
            Screen.repaint();
         }

         return 0;
      }

      if (this.screenStack.commands.size > 0) {
         ScreenBase started = this.currentScreen();
         if (started != null) {
            started.hide();
         }

         while (true) {
            boolean stop;
            if (this.screenStack.commands.size > 0) {
               ScreenStack queue = this.screenStack;
               int result;
               if (queue.commands.size == 0) {
                  result = 0;
               } else {
                  // commands and arguments are consumed in lockstep. The head of each list forms
                  // one command and its argument.
                  int command = queue.commands.data[0];
                  queue.commands.insertGap(0, -1);
                  int argument = queue.arguments.data[0];
                  queue.arguments.insertGap(0, -1);
                  // the upper four bits select how the screen stack changes, the low 20 bits carry a value
                  int value = command & 0xfffff;
                  int kind = command & 0xf0000000;
                  // 0x20000000 pops the top, 0x10000000 pushes the argument, and 0x30000000
                  // replaces the top. lastTop records the top that was there before.
                  if (kind == 536870912) {
                     int top = queue.screenIds.data[queue.screenIds.size - 1];
                     queue.screenIds.insertGap(queue.screenIds.size - 1, -1);
                     queue.lastTop = top;
                     queue.popResult = value;
                  } else if (kind == 268435456) {
                     int top;
                     if (queue.screenIds.size > 0) {
                        top = queue.screenIds.data[queue.screenIds.size - 1];
                     } else {
                        top = 0;
                     }
                     queue.lastTop = top;
                     int pos = queue.screenIds.insertGap(queue.screenIds.size, 1);
                     queue.screenIds.data[pos] = argument;
                  } else if (kind == 805306368) {
                     queue.lastTop = queue.screenIds.data[queue.screenIds.size - 1];
                     queue.screenIds.data[queue.screenIds.size - 1] = argument;
                  }
                  // If a command leaves the stack empty, the result is 3 and the loop exits the
                  // application.
                  result = queue.screenIds.size > 0 ? 1 : 3;
               }

               switch (result) {
                  case 1: {
                     ScreenBase slot = this.currentScreen();
                     slot.enter();
                     // After the last queued command, a resource conflict moves the loop into the
                     // loading state.
                     if (this.screenStack.commands.size <= 0 && this.resources.hasConflict()) {
                        this.loading = true;
                     }
                     continue;
                  }
                  case 3:
                     EngineUtil.markExiting();
                     stop = true;
                     break;
                  default:
                     continue;
               }
            } else {
               if (!this.loading) {
                  lastTick = EngineUtil.elapsedMillis();
                  ScreenBase slot = this.currentScreen();
                  this.elapsed = 0;
                  slot.show();
               }
               stop = this.loading;
            }

            if (stop) {
               return 0;
            }
            break;
         }
      }

      // The step is fixed: 1000 ms when the light request is 3 or higher, otherwise 20 ms. Ticks run
      // until lastTick catches up with now.
      boolean slow = EngineUtil.getLightRequest() >= 3;
      int step;
      if (slow) {
         step = 1000;
      } else {
         this.currentScreen();
         step = 20;
      }

      ScreenBase slot = this.currentScreen();
      boolean repaint = false;
      long now = EngineUtil.elapsedMillis();
      int ticks = 0;
      boolean interrupted;
      while (true) {
         if (lastTick >= now) {
            if (repaint) {
               Screen.repaint();
            }
            interrupted = false;
            break;
         }

         if (step == 0) {
            step = (int) (now - lastTick);
         }

         lastTick += step;
         this.elapsed += step;
         // After 11 ticks, lastTick jumps to now, so a long stall drops the backlog instead of
         // running every missed tick.
         if (ticks++ >= 10) {
            lastTick = now;
         }

         while (true) {
            int event;
            // Pending system events are delivered before each tick. Delivery stops as soon as stack
            // commands are queued, so that they are applied first.
            if (this.screenStack.commands.size > 0 || (event = InputDispatcher.peekEvent()) == 0) {
               break;
            }

            InputDispatcher.pollEvent();
            this.currentScreen().handleEvent(event);
         }

         if (this.screenStack.commands.size > 0) {
            interrupted = true;
            break;
         }

         slot.tick();
         if (this.screenStack.commands.size > 0) {
            interrupted = true;
            break;
         }

         if (!slow) {
            repaint = true;
         }
      }

      if (interrupted) {
         return 0;
      }

      // The return value is the number of milliseconds until the next tick is due, or 0 if it is
      // already due or the loop was interrupted.
      long current = EngineUtil.elapsedMillis();
      int wait = 0;
      if (lastTick > current) {
         wait = (int) (lastTick - current);
      }

      return wait;
   }

   public final void render() {
      if (this.loading) {
         int total = this.resources.total;
         this.renderLoading(total);
      } else {
         ScreenBase slot = this.currentScreen();
         if (slot != null) {
            slot.paint();
         }
      }

   }

   public boolean handleEvent(int keyCode) {
      switch (keyCode) {
      // Code 28 consumes the pending message. Code 29 passes the error code and message to
      // handleError, which by default reports it as unhandled.
      case 28:
         InputDispatcher.getMessage();
         return true;
      case 29:
         return this.handleError(InputDispatcher.getErrorCode(), InputDispatcher.getMessage());
      default:
         return false;
      }
   }

   public boolean handleError(int type, String message) {
      return false;
   }

   protected abstract void renderLoading(int total);
}

/*
 * A hazard layer that keeps walls of BlockHazards along both screen edges. It starts with one
 * block per side at a random height, updates every block each frame, drops blocks whose y passes
 * Screen.limitY, and appends a random block on a side once the camera's scrolled count passes that
 * side's next spawn mark. Both marks start at zero, so the first positive scroll spawns on each
 * side.
 */
package unnamed;

public final class SpawnerScene extends HazardLayer
{
   private int nextLeftSpawn;
   private int nextRightSpawn;

   public SpawnerScene()
   {
      this.objects = new ObjectList();
      // The random y is the block's bottom edge; BlockHazard subtracts the height, so a 390-high
      // block given y 100 starts at posY -290.
      append(new BlockHazard(260, 0, EngineUtil.randomBelow(GameMidlet.context.screenHeight), 32, 390));
      append(new BlockHazard(253, GameMidlet.context.screenWidth - 24, EngineUtil.randomBelow(GameMidlet.context.screenHeight), 32, 390));
      this.nextLeftSpawn = 0;
      this.nextRightSpawn = 0;
   }

   // Appends to the object list, doubling its storage when full.
   private void append(Object item)
   {
      this.objects.add(item);
   }

   // Removes the element at the given index (negative counts from the end) and shifts the rest down.
   private void removeAt(int index)
   {
      ObjectList list = this.objects;
      if (index < 0)
      {
         // A negative index counts from the end: -1 with size 5 becomes 4.
         index = list.size + index;
      }
      // Shifts the elements after index down one place, then clears the freed last slot so it
      // holds no stale reference.
      EngineUtil.arraycopy(list.elements, index + 1, list.elements, index, list.size - index - 1);
      list.elements[--list.size] = null;
   }

   @Override
   public final void update(int deltaTime)
   {
      // size is read again on every pass, so a removal shrinks the loop bound.
      for (int index = 0; index < this.objects.size; index++)
      {
         ((GameObject)this.objects.elements[index]).update(deltaTime);
         // Only BlockHazards are checked; other GameObjects in the list are never removed here.
         if (this.objects.elements[index] instanceof BlockHazard
            && ((BlockHazard)this.objects.elements[index]).getPositionY() > Screen.limitY)
         {
            // After removal the next element slides into this index, so the index steps back
            // for the loop to update it this frame.
            removeAt(index);
            index--;
         }
      }

      // Spawn along the left edge
      if (this.nextLeftSpawn < Camera.getInstance().getScrolledPixels())
      {
         // Each case pairs a sprite with its own width and height, placed at x 0 with y 0, so posY
         // starts at minus the height. A mark advances once per update, so a large scroll jump
         // spawns one block now and the rest on later frames.
         switch (EngineUtil.randomBelow(7))
         {
            case 0:
               append(new BlockHazard(259, 0, 0, 33, 221));
               break;
            case 1:
               append(new BlockHazard(260, 0, 0, 32, 390));
               break;
            case 2:
               append(new BlockHazard(261, 0, 0, 30, 341));
               break;
            case 3:
               append(new BlockHazard(262, 0, 0, 33, 176));
               break;
            case 4:
               append(new BlockHazard(263, 0, 0, 33, 371));
               break;
            case 5:
               append(new BlockHazard(264, 0, 0, 33, 368));
               break;
            case 6:
               append(new BlockHazard(265, 0, 0, 33, 361));
               break;
         }
         // Gaps are 3 to 5 screen heights of scrolling, so left spawns are spaced out.
         this.nextLeftSpawn += GameMidlet.context.screenHeight * 3 + (EngineUtil.randomBelow(GameMidlet.context.screenHeight) << 1);
      }

      // Spawn along the right edge
      if (this.nextRightSpawn < Camera.getInstance().getScrolledPixels())
      {
         switch (EngineUtil.randomBelow(7))
         {
            case 0:
               // x is screen width minus the block width, so the block's right side meets the
               // screen edge.
               append(new BlockHazard(252, GameMidlet.context.screenWidth - 35, 0, 35, 438));
               break;
            case 1:
               append(new BlockHazard(253, GameMidlet.context.screenWidth - 24, 0, 24, 285));
               break;
            case 2:
               append(new BlockHazard(254, GameMidlet.context.screenWidth - 32, 0, 32, 395));
               break;
            case 3:
               append(new BlockHazard(255, GameMidlet.context.screenWidth - 33, 0, 33, 133));
               break;
            case 4:
               append(new BlockHazard(256, GameMidlet.context.screenWidth - 30, 0, 30, 238));
               break;
            case 5:
               append(new BlockHazard(257, GameMidlet.context.screenWidth - 29, 0, 29, 128));
               break;
            case 6:
               append(new BlockHazard(258, GameMidlet.context.screenWidth - 32, 0, 32, 387));
               break;
         }
         // Same spacing as the left: with screenHeight 320 the mark moves ahead by 960 plus an
         // even amount up to 638.
         this.nextRightSpawn += GameMidlet.context.screenHeight * 3 + (EngineUtil.randomBelow(GameMidlet.context.screenHeight) << 1);
      }
   }
}

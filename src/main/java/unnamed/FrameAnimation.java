package unnamed;

/**
 * FrameAnimation: steps an actor through a frame list with timed durations.
 */
public final class FrameAnimation extends Particle
{
   // Public flags
   public boolean wraps;      // True to wrap to the first frame, false to reverse direction
   public boolean loop;         // True when path is configured to loop
   public boolean visible;      // Set by Shield (starts hidden); nothing reads it

   // Path data
   private int[] frames;
   /**
    * Per-frame display time in 16.16 seconds, read at the same index as frames, so it must be at
    * least as long as frames; 32768 shows a frame for half a second.
    */
   private int[] durations;
   private IntPoint[] frameOffsets;

   // Playback state
   private boolean forward;     // Direction (+/-)
   private int index;           // Current frame index
   private int lastIndex;       // Last valid frame index
   /**
    * Milliseconds from EngineUtil.elapsedMillis(). It only moves forward by whole frame durations
    * and is never reset to the current time.
    */
   private long startTime;      // Time of last advance

   /**
    * Every saved position starts as the actor's own offset object, and update copies the current
    * frame's entry back into that offset.
    */
   public FrameAnimation(Actor actor, int[] frames, int[] durations)
   {
      super();
      super.actor = actor;

      this.frames = frames;
      this.durations = durations;

      this.wraps = true;
      this.loop = false;
      // frames must hold at least one entry: the constructor reads frames[0], and an empty array
      // would leave lastIndex at -1.
      this.lastIndex = frames.length - 1;
      this.forward = true;
      this.index = 0;
      this.startTime = EngineUtil.elapsedMillis();

      this.frameOffsets = new IntPoint[frames.length];
      for (int i = 0; i < this.frameOffsets.length; i++)
      {
         this.frameOffsets[i] = actor.drawOffset;
      }

      // The first frame is applied at once so the actor shows it before the first duration has
      // elapsed.
      super.actor.setFrame(frames[index]);
   }

   @Override
   public final void update(int deltaTime)
   {
      // elapsed time in fixed-point (msec * 65536 / 1000)
      int elapsedFixed = (int)(EngineUtil.elapsedMillis() - this.startTime);
      // For example, 1500 ms gives (1500 << 16) / 1000 = 98304, which is 1.5 s. The gap since
      // startTime must stay under 32768 ms or the shift overflows int.
      elapsedFixed = (elapsedFixed << 16) / 1000;

      // If we haven't reached the duration for the current index, do nothing
      if (elapsedFixed >= durations[index])
      {
         // Durations are 16.16 seconds, so 1.0 s (65536) advances startTime by 1000 ms; carrying
         // the remainder over keeps frame timing from drifting.
         startTime += (durations[index] * 1000) >> 16;
      }
      else
      {
         // At most one frame advances per call. After a long gap, the carried startTime lets later
         // calls catch up one frame each.
         return;
      }

      // Advance index
      if (forward)
         index++;
      else
         index--;

      boolean keepAnimating = true;

      // Past the last frame
      if (index > lastIndex)
      {
         if (loop && wraps)
         {
            // Start from beginning
            index = 0;
         }
         else if (loop && !wraps)
         {
            // Change direction
            forward = !forward;
            // Bouncing off the end replays lastIndex - 1 next, so the last frame is not shown
            // twice in a row.
            index = lastIndex - 1;
         }
         else if (!loop)
         {
            // Finish
            keepAnimating = false;

            // Call back to notify the actor that this animation is done.
            super.actor.onParticleDone(this);

            // Remove this from the particle manager.
            ParticleManager.getInstance().particles.removeElement(this);
         }
      }

      // Before the first frame
      if (index < 0)
      {
         if (loop)
         {
            // Bounce back from the start
            index = 1;
            // Flipping direction here with index 1 mirrors the end bounce; a one-frame path steps
            // to index 1, past lastIndex.
            forward = !forward;
         }
         else if (!loop)
         {
            // Finish
            keepAnimating = false;

            // Call back to notify the actor that this animation is done.
            super.actor.onParticleDone(this);

            // Remove this from the particle manager.
            ParticleManager.getInstance().particles.removeElement(this);
         }
      }

      // Don't update anything if keepAnimating is false
      if (!keepAnimating)
      {
         return;
      }

      // Reached only while playback continues; a finished path is already removed and keeps its
      // last frame.
      super.actor.setFrame(frames[index]);

      // Copy the saved position of this frame into the actor's offset
      IntPoint currentShape = super.actor.drawOffset;
      IntPoint saved = this.frameOffsets[index];
      currentShape.x = saved.x;
      currentShape.y = saved.y;
   }
}

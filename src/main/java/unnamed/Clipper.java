package unnamed;

// this class is not thread-safe
public final class Clipper implements Defaults {
    // clip stack
    // back up current clips
    private static int[][] clipStack = new int[8][4];

    /**
     * Index of the next free slot in clipStack; pushes beyond 8 or pops at 0 run outside the
     * array.
     */
    private static int clipDepth;

    // pops the top clip from the stack and restores it to the screen
    public static void popClip() {
        // This relies on a previous successful pushClip; a failed push has already undone its own
        // depth change.
        int[] clip = clipStack[--clipDepth];
        Screen.setClip(clip[0], clip[1], clip[2], clip[3]);
    }

    // pushes a clip region, intersecting with the current clip area
    // returns true if the resulting clip has a valid area, false if it collapsed to zero size
    // note: caller must call popClip() after a successful push to restore the previous clip
    public static boolean pushClip(int x, int y, int w, int h) {
        // save current screen clip into backup slot, then load backup into working slot
        int[] saved = clipStack[clipDepth++];
        saved[0] = Screen.getClipX();
        saved[1] = Screen.getClipY();
        saved[2] = Screen.getClipWidth();
        saved[3] = Screen.getClipHeight();
        // The next slot is used as a working copy; it does not count as pushed until a later push
        // claims it.
        int[] clip = clipStack[clipDepth];
        EngineUtil.copyInts(saved, 0, clip, 0, 4);

        // intersect: shrink and offset the new clip rectangle to fit within the current clip
        for (int i = 0; i < 2; i++) {
            int amount = (i == 0) ? x : y;
            int size = (i == 0) ? w : h;

            // Trims the far edge when the current clip reaches past amount + size.
            int overlap = ((clip[i] + clip[i + 2]) - (amount + size));

            if (overlap > 0) {
                clip[i + 2] -= overlap;
            }

            // Moves the near edge in when the requested start lies inside the current clip.
            int gap = amount - clip[i];

            if (gap > 0) {
                clip[i] += gap;
                clip[i + 2] -= gap;
            }

            // An empty result undoes the push, so the caller must not call popClip.
            if (clip[i + 2] <= 0) {
                clipDepth--;
                return false;
            }
        }

        Screen.setClip(clip[0], clip[1], clip[2], clip[3]);
        return true;
    }

    // fills the entire screen
    public static void fillScreen() {
        // This fills the full screen area and leaves the clip unchanged.
        Screen.fillRect(0, 0, Screen.getWidth(), Screen.getHeight());
    }

    // tiles (repeats) an image to fill the specified region box
    // region = [x, y, width, height]
    // saves and restores the current clip to constrain tiling to the region
    public static void tileRegion(int image, int[] region) {
        int w = Screen.getImageWidth(image);
        int h = Screen.getImageHeight(image);

        if (pushClip(region[0], region[1], region[2], region[3])) {
            // The last row and column may spill past the region; the pushed clip cuts them off.
            for (int y = region[1], maxY = region[1] + region[3]; y < maxY; y += h) {
                for (int x = region[0], maxX = region[0] + region[2]; x < maxX; x += w) {
                    Screen.drawImage(image, x, y);
                }
            }

            popClip();
        }
    }
}

/*
 * Draws tinted, textured quads with M3G Graphics3D as a 2D sprite renderer. The constructor builds
 * one shared unit-square mesh, appearance, texture and compositing mode. drawTile repoints those
 * shared objects at each fragment and renders, so each call overwrites the previous call's
 * settings. reset rebuilds a parallel camera from Screen's current size and is also run by the
 * constructor.
 */
package unnamed;

import javax.microedition.m3g.Appearance;
import javax.microedition.m3g.Background;
import javax.microedition.m3g.Camera;
import javax.microedition.m3g.CompositingMode;
import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Image2D;
import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.PolygonMode;
import javax.microedition.m3g.Texture2D;
import javax.microedition.m3g.Transform;
import javax.microedition.m3g.TriangleStripArray;
import javax.microedition.m3g.VertexArray;
import javax.microedition.m3g.VertexBuffer;

public final class MeshRenderer {
    /**
     * Holds the image for each atlas index, filled by the first fragment drawn with that index.
     * There are 77 slots, so atlas indices must be below 77.
     */
    Image2D[] textures;
    /**
     * Holds texture transforms keyed by fragment frameIndex, with 266 slots. Entries are stored
     * only when drawTile is asked to cache.
     */
    Transform[] transformCache;
    private Transform spriteTransform;
    private Mesh quadMesh;
    private VertexBuffer quadBuffer;
    private TriangleStripArray quadStrip;
    private Appearance appearance;
    public Background background;
    Texture2D texture;
    private CompositingMode compositing;
    /**
     * A row-major 4x4 matrix reused for every sprite. drawTile overwrites only the 2D affine
     * entries, so the z row and column stay at identity.
     */
    private float[] matrix;
    public Graphics3D graphics3D;
    /**
     * When set, fragments with alpha use an alpha test instead of alpha blending.
     */
    public boolean useAlphaTest;
    public boolean smoothFilter;
    public final short[] shortBuffer;
    public VertexBuffer lineBuffer;
    public VertexArray linePositions;
    public Mesh lineMesh;
    private VertexBuffer fillBuffer;
    private VertexArray fillPositions;
    Image2D blankImage;

    public MeshRenderer() {
        this.spriteTransform = new Transform();
        this.background = new Background();
        this.textures = new Image2D[77];
        this.blankImage = new Image2D(Image2D.RGBA, 8, 8);
        this.transformCache = new Transform[266];
        this.appearance = new Appearance();
        this.texture = new Texture2D(this.blankImage);
        final PolygonMode pm = new PolygonMode();
        // Culling is off so quads still render when the camera's y flip or a negative scale
        // reverses their winding.
        pm.setCulling(PolygonMode.CULL_NONE);
        this.appearance.setPolygonMode(pm);
        this.compositing = new CompositingMode();
        this.appearance.setCompositingMode(this.compositing);
        this.quadBuffer = new VertexBuffer();
        final VertexArray va = new VertexArray(4, 3, 1);
        // The unit square's corners (0,0), (1,0), (0,1), (1,1) in strip order. drawTile scales
        // this square to the frame size.
        final byte[] quadPositions = {0, 0, 0, 1, 0, 0, 0, 1, 0, 1, 1, 0};
        va.set(0, 4, quadPositions);
        this.quadBuffer.setPositions(va, 1.0f, null);
        final VertexArray texVa = new VertexArray(4, 2, 1);
        // The texture coordinates match the positions, so the texture transform alone picks the
        // atlas sub-rectangle.
        final byte[] texCoords = {0, 0, 1, 0, 0, 1, 1, 1};
        texVa.set(0, 4, texCoords);
        this.quadBuffer.setTexCoords(0, texVa, 1.0f, null);
        this.quadStrip = new TriangleStripArray(0, new int[]{4});
        this.quadMesh = new Mesh(this.quadBuffer, this.quadStrip, this.appearance);
        this.matrix = new float[16];
        this.matrix[0] = 1.0f;
        this.matrix[5] = 1.0f;
        this.matrix[10] = 1.0f;
        this.matrix[15] = 1.0f;
        final Appearance lineAppearance = new Appearance();
        lineAppearance.setPolygonMode(pm);
        this.lineBuffer = new VertexBuffer();
        // Three vertices of three shorts each, matching the nine entries of shortBuffer.
        this.linePositions = new VertexArray(3, 3, 2);
        this.lineBuffer.setPositions(this.linePositions, 1.0f, null);
        this.shortBuffer = new short[9];
        // Indices 0, 1 and 2 form a single three-vertex strip, which is one triangle.
        final TriangleStripArray lineStrip = new TriangleStripArray(new int[]{0, 1, 2}, new int[]{3});
        this.lineMesh = new Mesh(this.lineBuffer, lineStrip, lineAppearance);
        final Appearance fillAppearance = new Appearance();
        fillAppearance.setPolygonMode(pm);
        this.fillBuffer = new VertexBuffer();
        this.fillPositions = new VertexArray(4, 3, 2);
        this.fillBuffer.setPositions(this.fillPositions, 1.0f, null);
        final TriangleStripArray fillStrip = new TriangleStripArray(new int[]{0, 1, 2, 3}, new int[]{4});
        new Mesh(this.fillBuffer, fillStrip, fillAppearance);
        this.graphics3D = Graphics3D.getInstance();
        this.reset();
        this.graphics3D.clear(null);
    }

    public final void reset() {
        this.graphics3D = Graphics3D.getInstance();
        this.graphics3D.resetLights();
        final Camera camera = new Camera();
        // A parallel view height equal to the screen height, with aspect width/height, gives one
        // world unit per pixel. Near -1 and far 1 keep z=0 quads visible.
        camera.setParallel(Screen.getHeight(), Screen.getWidth() / (float) Screen.getHeight(), -1.0f, 1.0f);
        final Transform xform = new Transform();
        // Centres the camera and flips y, so world (0,0) is the top-left corner and y grows
        // downward. For example, on 240x320 the camera sits at (120,160).
        xform.postTranslate(Screen.getWidth() / 2, Screen.getHeight() / 2, 0.0f);
        xform.postScale(1.0f, -1.0f, 1.0f);
        this.graphics3D.setCamera(camera, xform);
        this.graphics3D.setViewport(0, 0, Screen.getWidth(), Screen.getHeight());
    }

    /**
     * Renders one fragment as a quad tinted by color and placed by the affine transform. When
     * cacheTransform is true, the texture transform is reused per frameIndex.
     */
    public final void drawTile(final int color, final Fragment fragment, final AffineMatrix transform, final boolean cacheTransform) {
        final boolean hasAlpha = fragment.hasAlpha;
        final int atlasIndex = fragment.bounds[0];
        final int frameIdx = fragment.frameIndex;
        if (fragment.texture == null) {
            final StringBuffer sb = new StringBuffer("Create mutable imaage Image2D ");
            sb.append(atlasIndex);
            sb.toString();
            EngineUtil.trace();
            final int fmt = fragment.hasAlpha ? Image2D.RGBA : Image2D.RGB;
            fragment.texture = new Image2D(fmt, fragment.sourceImage);
        }
        // The first texture seen for an atlas index is kept. Later fragments with that index draw
        // from the stored image, not from their own texture.
        if (this.textures[atlasIndex] == null) {
            this.textures[atlasIndex] = fragment.texture;
        }
        Transform texTransform = null;
        if (cacheTransform) {
            texTransform = this.transformCache[frameIdx];
        }
        // Maps unit texture coordinates onto the fragment's padded rectangle in its source. For
        // example, source width 256, x 64 and size 30 plus padding 2 give offset 0.25 and scale
        // 0.125.
        if (texTransform == null) {
            texTransform = new Transform();
            final float iw = fragment.sourceWidth;
            final float ih = fragment.sourceHeight;
            texTransform.postTranslate(fragment.bounds[3] / iw, fragment.bounds[4] / ih, 1.0f);
            texTransform.postScale((fragment.bounds[1] + fragment.bounds[5]) / iw, (fragment.bounds[2] + fragment.bounds[6]) / ih, 1.0f);
            // A cached transform is reused for that frameIndex even if a later fragment's bounds
            // differ.
            if (cacheTransform) {
                this.transformCache[frameIdx] = texTransform;
            }
        }
        this.texture.setImage(this.textures[atlasIndex]);
        this.texture.setTransform(texTransform);
        // Clamping keeps samples at the quad edge from wrapping to the opposite side of the atlas.
        this.texture.setWrapping(Texture2D.WRAP_CLAMP, Texture2D.WRAP_CLAMP);
        this.texture.setFiltering(Texture2D.FILTER_BASE_LEVEL, this.smoothFilter ? Texture2D.FILTER_LINEAR : Texture2D.FILTER_NEAREST);
        this.appearance.setTexture(0, this.texture);
        // The default vertex color tints the texture sample.
        this.quadBuffer.setDefaultColor(color);
        // Images with alpha use alpha test at 0.5 when enabled, otherwise the other blend mode with
        // no threshold.
        if (hasAlpha) {
            if (this.useAlphaTest) {
                this.compositing.setBlending(CompositingMode.REPLACE);
                this.compositing.setAlphaThreshold(0.5f);
            } else {
                this.compositing.setBlending(CompositingMode.ALPHA);
                this.compositing.setAlphaThreshold(0.0f);
            }
        } else {
            this.compositing.setBlending(CompositingMode.REPLACE);
        }
        // Copies the 2D affine terms into the row-major 4x4: the linear part goes in the top-left
        // 2x2 and the translation in column 3.
        this.matrix[0] = transform.m00;
        this.matrix[1] = transform.m01;
        this.matrix[4] = transform.m10;
        this.matrix[5] = transform.m11;
        this.matrix[3] = transform.tx;
        this.matrix[7] = transform.ty;
        this.spriteTransform.set(this.matrix);
        // After the affine transform, the quad is offset by the draw offset and scaled to the
        // padded frame size. A 30x20 frame with padding 2,0 becomes a 32x20 quad.
        this.spriteTransform.postTranslate(fragment.bounds[7], fragment.bounds[8], 0.0f);
        this.spriteTransform.postScale(fragment.bounds[1] + fragment.bounds[5], fragment.bounds[2] + fragment.bounds[6], 1.0f);
        this.graphics3D.render(this.quadMesh, this.spriteTransform);
    }
}

/*
 * Loads sprite frames on demand from shared texture atlases and draws them with MIDP Graphics.
 * lockSlot handles frame slots below 266. It copies a 9-int record from the resource table into a
 * Fragment and loads the frame's atlas image the first time any frame needs it. It also counts
 * references per atlas, so unlockSlot can drop the image when the last frame goes. Images added at
 * run time get handles from 266 up, each mapping to atlas index handle minus 209. Size queries and
 * drawing branch on that 266 boundary, and a frame slot must be locked before it is drawn or
 * measured.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;
import javax.microedition.m3g.Image2D;

public final class AtlasManager extends DrawBuffer implements ViewHolder {

	/**
	 * Read as table[table[block] + fileCode] to find where a block's 9-int frame records begin.
	 */
	private int[] table;
	private TextureImage[] atlases;
	/**
	 * Number of locked frames using each resource atlas; only atlases 0-56 are counted.
	 */
	private int[] refCounts;
	/**
	 * One bit per frame slot 0-265, set while the slot is locked.
	 */
	private BitArray loadedSlots;
	/**
	 * Indexed by frame slot; entries 266-285 hold the fragments that addImage makes for its
	 * handles.
	 */
	private Fragment[] fragments;

	public AtlasManager() {
		// Atlases 0-56 come from resources, 57 and up are added at run time
		this.atlases = new TextureImage[77];
		this.refCounts = new int[57];
		this.loadedSlots = new BitArray(266);
		this.table = ResourceTable.loadAuxTable();
		EngineUtil.trace();
		this.fragments = new Fragment[286];
	}

	public Fragment getFragment(int spriteIndex) {
		return this.fragments[spriteIndex];
	}

	public void lockSlot(int slot) {
		// A slot that is already locked is left as it is, so repeated locks are not counted again.
		if((this.loadedSlots.bits[slot >> 5] >> (slot & 0x1f) & 1) != 0) {
			return;
		} else {
			this.loadedSlots.bits[slot >> 5] |= 1 << (slot & 0x1f);
			Fragment fragment = new Fragment();
			this.fragments[slot] = fragment;
			fragment.frameIndex = slot;
			int block = ResourceTable.findBlock(2, slot);
			int code = ResourceTable.getFileCode(block);
			// The frame's record lies (slot - block's first slot) records of 9 ints past the
			// block's start; slot 10 in a block starting at slot 8 reads ints 18-26 past it.
			int offset = this.table[this.table[block] + code] + (slot - ResourceTable.getBlockOffset(block)) * 9;
			EngineUtil.copyInts(this.table, offset, fragment.bounds, 0, 9);
			// Record layout as the draw methods use it: 0 atlas index, 1 and 2 frame width and
			// height, 3 and 4 source x and y, 5 and 6 extra width and height of the source region,
			// 7 and 8 draw offsets.
			int atlasIndex = fragment.bounds[0];
			++this.refCounts[atlasIndex];
			TextureImage atlas = this.atlases[atlasIndex];
			if(atlas != null) {
				if(this.refCounts[atlasIndex] <= 1) {
					new StringBuffer("Atlas load ref count mismatch: ").append(this.refCounts[atlasIndex]).toString();
				}

				EngineUtil.trace();
			} else {
				InputStream stream = ResourceTable.openStream(atlasIndex);

				try {
					atlas = new TextureImage(Image.createImage(stream));
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}

				block = ResourceTable.findBlock(2, slot);
				// Bit 0 of the block's flags also asks for an M3G Image2D of the atlas, RGBA when
				// it has alpha and RGB otherwise.
				if((FixedPoint.blockFlags[block] & 1) != 0) {
					int format = atlas.hasAlpha()?Image2D.RGBA:Image2D.RGB;
					atlas.texture = new Image2D(format, atlas.image);
				}

				this.atlases[atlasIndex] = atlas;
			}

			if(atlas == null) {
				new StringBuffer("No atlas ").append(atlasIndex).toString();
			}

			EngineUtil.trace();
			// All fragments of one atlas copy the same image, size, alpha flag and texture.
			fragment.sourceImage = atlas.getImage();
			fragment.sourceWidth = atlas.getWidth();
			fragment.sourceHeight = atlas.getHeight();
			fragment.hasAlpha = atlas.hasAlpha();
			fragment.texture = atlas.texture;
		}
	}

	public void unlockSlot(int slotIndex) {
		if((this.loadedSlots.bits[slotIndex >> 5] >> (slotIndex & 0x1f) & 1) == 0) {
			return;
		} else {
			if(Screen.renderContext != null) {
				Screen.renderContext.transformCache[slotIndex] = null;
			}

			this.loadedSlots.bits[slotIndex >> 5] &= ~(1 << (slotIndex & 0x1f));
			// The atlas index is read before the fragment is dropped, because bounds[0] is its
			// only record.
			int atlasIndex = this.fragments[slotIndex].bounds[0];
			this.fragments[slotIndex] = null;
			--this.refCounts[atlasIndex];
			// At zero the image is dropped, and the renderer's copy of that atlas is cleared with
			// its bound texture reset to the blank image, so the next lockSlot that needs the
			// atlas loads it again.
			if(this.refCounts[atlasIndex] <= 0) {
				if(this.refCounts[atlasIndex] != 0) {
					new StringBuffer("Atlas load ref count mismatch: ").append(this.refCounts[atlasIndex]).toString();
				}

				EngineUtil.trace();
				this.atlases[atlasIndex] = null;
				if(Screen.renderContext != null) {
					MeshRenderer renderer = Screen.renderContext;
					renderer.textures[atlasIndex] = null;
					renderer.texture.setImage(renderer.blankImage);
				}

			}
		}
	}

	/**
	 * Only run-time handles are released. Handle 266 frees atlas 57 and fragment 266, so addImage
	 * can reuse atlas 57; reference counts and lock bits are untouched.
	 */
	public void releaseFragment(int index) {
		if(index >= 266) {
			this.atlases[index - 209] = null;
			this.fragments[index] = null;
			if(Screen.renderContext != null) {
				MeshRenderer renderer = Screen.renderContext;
				int textureIndex = index - 209;
				renderer.textures[textureIndex] = null;
				renderer.texture.setImage(renderer.blankImage);
			}
		}

	}

	public Object getSourceImage(int index) {
		TextureImage atlas;
		if(index >= 266) {
			atlas = this.atlases[index - 209];
		} else {
			int atlasIndex = this.fragments[index].bounds[0];
			atlas = this.atlases[atlasIndex];
		}

		return atlas.getImage();
	}

	/**
	 * Puts the image in the first empty atlas entry from 57 up, with a fragment covering the whole
	 * image and zero offsets. The first image gets atlas 57, fragment 266 and handle 266.
	 */
	public int addImage(Object sourceImage) {
		TextureImage atlas = new TextureImage((Image)sourceImage);

		int id;
		for(id = 57; this.atlases[id] != null; ++id) {
			;
		}

		this.atlases[id] = atlas;
		Fragment fragment = new Fragment();
		fragment.sourceImage = atlas.image;
		fragment.sourceWidth = atlas.width;
		fragment.sourceHeight = atlas.height;
		fragment.hasAlpha = atlas.hasAlpha;
		fragment.texture = null;
		fragment.bounds[0] = id;
		fragment.bounds[1] = atlas.width;
		fragment.bounds[2] = atlas.height;
		fragment.bounds[3] = 0;
		fragment.bounds[4] = 0;
		fragment.bounds[5] = 0;
		fragment.bounds[6] = 0;
		fragment.bounds[7] = 0;
		fragment.bounds[8] = 0;
		this.fragments[id + 266 - 57] = fragment;
		return id + 209;
	}

	/**
	 * Handles report the whole image size; frame slots report the record's width.
	 */
	public int getFrameWidth(int index) {
		if(index >= 266) {
			return this.atlases[index - 209].getWidth();
		} else {
			return this.fragments[index].bounds[1];
		}
	}

	public int getFrameHeight(int index) {
		if(index >= 266) {
			return this.atlases[index - 209].getHeight();
		} else {
			return this.fragments[index].bounds[2];
		}
	}

	/**
	 * A frame draws the atlas region at (bounds[3], bounds[4]), of size width + bounds[5] by
	 * height + bounds[6], shifted by bounds[7] and bounds[8].
	 */
	public void drawFragment(int fragmentIndex, int x, int y) {
		boolean absoluteMode = fragmentIndex >= 266;
		Image sourceImg = this.getImageForFragment(fragmentIndex);
		if(absoluteMode) {
			Screen.graphics.drawImage(sourceImg, x, y, 0);
		} else {
			Fragment fragment = this.fragments[fragmentIndex];
			int drawX = x + fragment.bounds[7];
			int drawY = y + fragment.bounds[8];
			Screen.graphics.drawRegion(sourceImg, fragment.bounds[3], fragment.bounds[4], fragment.bounds[1] + fragment.bounds[5], fragment.bounds[2] + fragment.bounds[6], 0, drawX, drawY, 0);
		}

	}

	/**
	 * Draws only the part of the frame inside a maxW by maxH window that starts at offsetX,
	 * offsetY in the frame's own coordinates, with the window's corner at x, y.
	 */
	public void drawRegion(int fragmentIndex, int x, int y, int offsetX, int offsetY, int maxW, int maxH) {
		boolean absoluteMode = fragmentIndex >= 266;
		Image sourceImg = this.getImageForFragment(fragmentIndex);
		if(absoluteMode) {
			Screen.graphics.drawRegion(sourceImg, offsetX, offsetY, maxW, maxH, 0, x, y, 0);
		} else {
			Fragment fragment = this.fragments[fragmentIndex];
			int drawX = fragment.bounds[7];
			int drawY = fragment.bounds[8];
			int fragW = fragment.bounds[1] + fragment.bounds[5];
			int fragH = fragment.bounds[2] + fragment.bounds[6];
			// The right edge is whichever ends first, the window or the frame: drawX 4, fragW 20,
			// offsetX 10 and maxW 30 give min(30, 14) = 14.
			int drawWidth = MathUtil.min(maxW, fragW + drawX - offsetX);
			int drawHeight = MathUtil.min(maxH, fragH + drawY - offsetY);
			int srcOffX;
			int dstX;
			// If the frame starts inside the window, the gap moves the draw right and shortens it:
			// drawX 4, offsetX 0, maxW 10 draws 6 wide at x + 4. Otherwise the source skips
			// -srcOffX pixels, 6 in the example above.
			if((srcOffX = drawX - offsetX) > 0) {
				dstX = 0;
				drawWidth -= srcOffX;
				x += srcOffX;
			} else {
				dstX = -srcOffX;
			}

			int srcOffY;
			int dstY;
			if((srcOffY = drawY - offsetY) > 0) {
				dstY = 0;
				drawHeight -= srcOffY;
				y += srcOffY;
			} else {
				dstY = -srcOffY;
			}

			if(drawWidth > 0 && drawHeight > 0) {
				int srcX = dstX + fragment.bounds[3];
				int srcY = dstY + fragment.bounds[4];
				Screen.graphics.drawRegion(sourceImg, srcX, srcY, drawWidth, drawHeight, 0, x, y, 0);
			}
		}

	}

	private Image getImageForFragment(int fragmentIndex) {
		// Handle h maps to atlas 57 + (h - 266), the same as the h - 209 used elsewhere.
		int atlasIndex = fragmentIndex >= 266?57 + (fragmentIndex - 266):this.getFragment(fragmentIndex).bounds[0];
		TextureImage atlas = this.atlases[atlasIndex];
		return (Image)atlas.image;
	}

	public void drawFragment(int fragmentIndex, AffineMatrix transform) {
		Image image = this.getImageForFragment(fragmentIndex);
		Fragment fragment;
		int srcX;
		int srcY;
		int regionWidth;
		int regionHeight;
		int offX;
		int offY;
		// Atlases from 57 up come from addImage and are drawn whole with no offsets.
		if((fragment = this.fragments[fragmentIndex]).bounds[0] < 57) {
			srcX = fragment.bounds[3];
			srcY = fragment.bounds[4];
			regionWidth = fragment.bounds[1] + fragment.bounds[5];
			regionHeight = fragment.bounds[2] + fragment.bounds[6];
			offX = fragment.bounds[7];
			offY = fragment.bounds[8];
		} else {
			srcX = 0;
			srcY = 0;
			regionWidth = image.getWidth();
			regionHeight = image.getHeight();
			offX = 0;
			offY = 0;
		}

		float scaleX = transform.m00;
		float scaleY = transform.m11;
		// The pixels are not scaled; the offset moves by half the size change instead, so scale 2
		// on a region 10 wide adds 5 to offX.
		if(scaleX != 1.0F || scaleY != 1.0F) {
			offX += (int)((scaleX - 1.0F) * regionWidth / 2.0F);
			offY += (int)((scaleY - 1.0F) * regionHeight / 2.0F);
		}

		// Translate by the offset to read the destination, then translate back
		float moveX = offX;
		float moveY = offY;
		transform.tx += moveX * transform.m00 + moveY * transform.m01;
		transform.ty += moveX * transform.m10 + moveY * transform.m11;
		int destX = (int)transform.tx;
		int destY = (int)transform.ty;
		// Undoing the move leaves the caller's translation as it was, apart from float rounding.
		moveX = -offX;
		moveY = -offY;
		transform.tx += moveX * transform.m00 + moveY * transform.m01;
		transform.ty += moveX * transform.m10 + moveY * transform.m11;
		// The low three state bits go to drawRegion as its transform. Bit 2 moves the anchor back
		// by the width and bit 1 by the height, and bit 4 swaps the two where axes are exchanged,
		// so state 3 anchors at (regionWidth, regionHeight).
		int transformState = transform.state & 7;
		int anchorX = (transformState & 2) == 0?0:regionWidth;
		int anchorY = (transformState & 1) == 0?0:regionHeight;
		if((transformState & 4) != 0) {
			int temp = anchorX;
			anchorX = anchorY;
			anchorY = temp;
		}

		Screen.graphics.drawRegion(image, srcX, srcY, regionWidth, regionHeight, transformState, destX - anchorX, destY - anchorY, 0);
	}
}

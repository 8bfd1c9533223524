/*
 * Tracks, for each of seven resource kinds, which slots the current batch needs (allocated), which
 * of those still need loading (reserved) and which are loaded (locked), and drives ResourceTable
 * to load or release them. startBatch clears allocated, and request marks the slots of each needed
 * block. hasConflict then rebuilds reserved as allocated minus locked, sets limit to one plus the
 * reserved count and zeroes total, so the next rebalance releases locked slots no longer
 * allocated. Later calls lock and load reserved slots in 100 ms slices. release and releaseAll
 * force-release the locked slots of given blocks.
 */
package unnamed;

public final class ResourcePool implements Defaults {

    /**
     * Slot count per kind 0 to 5; kind 6 has no entry and is given capacity 0 in the constructor,
     * so its bit sets have no words.
     */
    private static final int[] resourceSizes = { 8, 80, 266, 27, 6, 4 };

    /**
     * Per kind: slots needed by the blocks requested since the last startBatch.
     */
    private BitArray[] allocated = new BitArray[7];
    /**
     * Per kind: slots that are allocated but not locked, rebuilt by hasConflict and drained by
     * rebalance and acquireReserved.
     */
    private BitArray[] reserved = new BitArray[7];
    /**
     * Per kind: slots currently loaded and not yet released through ResourceTable.
     */
    private BitArray[] locked = new BitArray[7];

    /**
     * Progress counter. hasConflict zeroes it, and rebalance sets it to limit minus the reserved
     * bits still pending.
     */
    public int total;
    /**
     * One plus the number of reserved bits counted by the last hasConflict; rebalance measures
     * total against it.
     */
    public int limit;

    public ResourcePool() {
        int i = 0;
        while (i < 7) {
            int capacity;
            if (i == 6) {
                capacity = 0;
            } else {
                capacity = resourceSizes[i];
            }
            allocated[i] = new BitArray(capacity);
            reserved[i] = new BitArray(capacity);
            locked[i] = new BitArray(capacity);
            i++;
        }
    }

    public final void startBatch() {
        int resType = 0;
        while (resType < 7) {
            BitArray alloc = allocated[resType];
            int wordCount = ((alloc.size - 1) >> 5) + 1;
            int w = 0;
            while (w < wordCount) {
                // Clears whole words, including any bits past size in the last word.
                alloc.bits[w] &= 0;
                w++;
            }
            resType++;
        }
    }

    public final void request(int blockIndex) {
        int kind = 0;

        while (kind < 6) {
            boolean s = ResourceTable.isValidKind(kind);
            if (s) {
                int bitOffset = 0;

                // nextIndex is fed its previous result; a result of 0 or less ends the scan, so
                // slot 0 is never marked here.
                while ((bitOffset = ResourceTable.nextIndex(blockIndex, kind, bitOffset)) > 0) {
                    BitArray alloc = allocated[kind];

                    alloc.bits[bitOffset >> 5] |= 1 << (bitOffset & 31);
                }
            }
            kind++;
        }
    }

    public final void release(int blockIndex) {
        int kind = 0;

        while (kind < 6) {
            boolean s = ResourceTable.isValidKind(kind);
            if (s) {
                int bitOffset = 0;

                while ((bitOffset = ResourceTable.nextIndex(blockIndex, kind, bitOffset)) > 0) {
                    BitArray lockedSet = locked[kind];
                    int lockedWord = lockedSet.bits[bitOffset >> 5];

                    int mask = 1 << (bitOffset & 31);
                    // Only locked slots are released, and the locked bit is cleared first, so a
                    // second release of the same block skips the slot.
                    boolean isLocked = ((lockedWord & mask) != 0);
                    if (isLocked) {
                        lockedSet.bits[bitOffset >> 5] &= ~(1 << (bitOffset & 31));
                        ResourceTable.release(kind, bitOffset);
                        StringBuffer diag = new StringBuffer("Force release resource ").append(kind);
                        diag.append(", ").append(bitOffset).toString();
                    }
                }
            }
            kind++;
        }
    }

    /**
     * Same as release, but over blocks 0 to 18. bitOffset is not reset between blocks, so
     * each block's scan continues from where the previous one stopped.
     */
    public final void releaseAll() {
        int kind = 0;

        while (kind < 6) {
            boolean s = ResourceTable.isValidKind(kind);
            if (s) {
                int bitOffset = 0;

                for (int j = 0; j < 19; j++) {
                    while ((bitOffset = ResourceTable.nextIndex(j, kind, bitOffset)) > 0) {
                        BitArray lockedSet = locked[kind];
                        int lockedWord = lockedSet.bits[bitOffset >> 5];

                        int mask = 1 << (bitOffset & 31);
                        boolean isLocked = ((lockedWord & mask) != 0);
                        if (isLocked) {
                            lockedSet.bits[bitOffset >> 5] &= ~(1 << (bitOffset & 31));
                            ResourceTable.release(kind, bitOffset);
                            StringBuffer diag = new StringBuffer("Force release resource ").append(kind);
                            diag.append(", ").append(bitOffset).toString();
                        }
                    }
                }
            }
            kind++;
        }
    }

    public final boolean hasConflict() {
        // The zero total is what makes the next rebalance take its unload branch.
        total = 0;
        limit = 1;

        int kind = 0;

        while (kind < 7) {
            // Kind 6 is always rebuilt; kinds 0 to 5 are rebuilt only when ResourceTable reports
            // them valid.
            if (kind >= 6 || ResourceTable.isValidKind(kind)) {
                BitArray alloc = allocated[kind];
                BitArray res = reserved[kind];
                int wordCount = ((res.size - 1) >> 5) + 1;
                int w = 0;

                // Clears reserved, then sets each bit that is allocated and not locked, so
                // reserved holds exactly what still needs loading.
                while (w < wordCount) {
                    res.bits[w] &= 0;
                    w++;
                }

                int slotCount = alloc.size;
                int slotIdx = 0;
                while (slotIdx < slotCount) {
                    int allocWord = alloc.bits[slotIdx >> 5];

                    boolean isAllocated = ((allocWord & (1 << (slotIdx & 31))) != 0);
                    if (isAllocated) {
                        BitArray lockedSet = locked[kind];
                        int lockedWord = lockedSet.bits[slotIdx >> 5];

                        int lockedMask = 1 << (slotIdx & 31);
                        boolean isLocked = ((lockedWord & lockedMask) != 0);
                        if (!isLocked) {
                            int wordIndex = slotIdx >> 5;
                            int mask = 1 << (slotIdx & 31);
                            res.bits[wordIndex] |= mask;
                        }
                    }
                    slotIdx += 1;
                }
            }
            kind += 1;
        }

        kind = 0;
        while (kind < 7) {
            // Sums reserved bits over all seven kinds, including kinds skipped above, whose sets
            // keep their earlier contents.
            int val = limit;
            BitArray counts = reserved[kind];
            int size = counts.size;
            int sum = 0;

            int wordCount = ((size - 1) >> 5) + 1;

            int i = 0;
            while (i < wordCount) {
                int b = counts.bits[i];

                // SWAR population count: 2-bit, then 4-bit, then 8-bit partial sums, and
                // multiplying by 0x01010101 adds the four byte counts into the top byte. Word
                // 0b1011 gives 6 after the first step (pairs 01 and 10 hold 1 and 2), then 3, then
                // 3.
                int b1 = b - ((b >>> 1) & 1431655765);
                int b2 = (b1 & 858993459) + ((b1 >>> 2) & 858993459);
                int b3 = (b2 + (b2 >>> 4) & 252645135);
                int byteSum = (b3 * 16843009) >>> 24;
                sum += byteSum;
                i++;
            }
            limit = val + sum;
            kind++;
        }

        kind = 0;
        boolean foundSpare = false;
        // Looks for a slot that is locked but no longer allocated and stops at the first one
        // found.
        while (kind < 7 && !foundSpare) {
            if (kind == 6 || ResourceTable.isValidKind(kind)) {
                BitArray alloc = allocated[kind];
                BitArray lockedSet = locked[kind];

                int slotIdx = alloc.size;
                while (true) {
                    boolean s = (slotIdx-- > 0);
                    if (!s) {
                        break;
                    }
                    int allocWord = alloc.bits[slotIdx >> 5];

                    boolean bitPresent = ((allocWord & (1 << (slotIdx & 31))) != 0);
                    if (!bitPresent) {
                        int lockedWord = lockedSet.bits[slotIdx >> 5];
                        boolean lockedBit = ((lockedWord & (1 << (slotIdx & 31))) != 0);
                        if (lockedBit) {
                            foundSpare = true;
                            break;
                        }
                    }
                }
            }
            kind++;
        }

        // True when something must be loaded (reserved bits make limit > 1) or released (a locked
        // slot that is no longer allocated).
        return foundSpare || limit > 1;
    }

    /**
     * Returns false only when the loading loop ends because every kind has run empty, and then
     * leaves total unchanged. After a timeout or after the unload branch it recomputes total and
     * returns true.
     */
    public final boolean rebalance() {
        // hasConflict zeroes total, so the first call after it runs the unload branch; later calls
        // load.
        if (total != 0) {
            long start = EngineUtil.elapsedMillis();
            // Each call works for at most about 100 ms of elapsedMillis; both the kind loop and
            // the per-kind lock loop check this deadline.
            long deadline = start + 100L;

            int listIdx = 0;
            int cycle = 0;
            boolean halt = false;

            while (!halt) {
                long now = EngineUtil.elapsedMillis();
                boolean expired = now >= deadline;
                if (!expired) {
                    // Visits kinds 0 to 5 in turn, continuing round robin for as long as the loop
                    // runs.
                    int k = listIdx++ % 6;
                    boolean good = ResourceTable.isValidKind(k);
                    if (good) {
                        BitArray resSet = reserved[k];

                        int wordCount = ((resSet.size - 1) >> 5) + 1;
                        int sum = 0;

                        int i = 0;
                        while (i < wordCount) {
                            int weight = resSet.bits[i];

                            int w1 = weight - ((weight >>> 1) & 1431655765);
                            int w2 = (w1 & 858993459) + ((w1 >>> 2) & 858993459);
                            int w3 = (w2 + (w2 >>> 4) & 252645135);
                            int ws = (w3 * 16843009) >>> 24;
                            sum += ws;
                            i++;
                        }

                        // Any pending slot resets the empty-visit counter, so the loop only ends
                        // after a full round that finds nothing.
                        if (sum > 0) {
                            cycle = 0;
                            // Caps how many slots of this kind are locked per visit, as set by
                            // Defaults.locksPerVisit[k].
                            int locksLeft = Defaults.locksPerVisit[k];

                            long cut = EngineUtil.elapsedMillis();

                            while (cut < deadline && locksLeft > 0) {
                                locksLeft--;
                                int iterLimit = ((resSet.size - 1) >> 5) + 1;
                                int result = -1;

                                int scanIdx = 0;
                                // Finds the lowest reserved index: the first nonzero word, then
                                // its trailing zeros counted by shifting. Word 1 holding 0b1000
                                // gives 32 | 3 = 35.
                                while (scanIdx < iterLimit) {
                                    int val = resSet.bits[scanIdx];

                                    boolean bs = (val != 0);
                                    if (bs) {
                                        int idx1 = scanIdx << 5;
                                        int word = resSet.bits[scanIdx];
                                        int count = 0;
                                        int num = word;
                                        while (num != 0) {
                                            boolean e = ((num & 1) != 0);
                                            if (e) {
                                                break;
                                            }
                                            num >>>= 1;
                                            count++;
                                        }
                                        int idx2 = ((count != 32) ? count : -1);
                                        int idx = idx1 | idx2;
                                        result = idx;
                                        break;
                                    }
                                    scanIdx++;
                                }
                                if (result < 0) {
                                    break;
                                }
                                int index = result;

                                // Moves the slot from reserved to locked before loading, so the
                                // next scan does not pick it again.
                                resSet.bits[index >> 5] &= ~(1 << (index & 31));

                                BitArray bkt2 = locked[k];
                                bkt2.bits[index >> 5] |= 1 << (index & 31);

                                ResourceTable.load(k, index);
                                cut = EngineUtil.elapsedMillis();
                            }
                        } else {
                            cycle++;
                        }

                        // Seven valid-kind visits in a row with nothing reserved end the loop with
                        // halt still false. If no kind is valid, cycle never grows and only the
                        // deadline ends the loop.
                        boolean allDone = (cycle > 6);
                        if (allDone) {
                            break;
                        }
                    }
                } else {
                    halt = true;
                }
            }

            if (!halt) {
                return false;
            }
        } else {
            // Unload pass: for each valid kind, releases every locked slot that is not allocated.
            // It scans only resourceSizes[kind] slots, so kind 6 is not touched here.
            int kind = 0;
            while (kind < 6) {
                boolean s = ResourceTable.isValidKind(kind);
                if (s) {
                    BitArray alloc = allocated[kind];
                    int bitOffset = 0;

                    while (bitOffset < resourceSizes[kind]) {
                        int allocWord = alloc.bits[bitOffset >> 5];

                        int allocMask = 1 << (bitOffset & 31);
                        boolean isAllocated = ((allocWord & allocMask) != 0);
                        if (!isAllocated) {
                            BitArray lockedSet = locked[kind];
                            int lockedWord = lockedSet.bits[bitOffset >> 5];

                            int lockedMask = 1 << (bitOffset & 31);
                            boolean isLocked = ((lockedWord & lockedMask) != 0);
                            if (isLocked) {
                                lockedSet.bits[bitOffset >> 5] &= ~(1 << (bitOffset & 31));
                                ResourceTable.release(kind, bitOffset);
                            }
                        }
                        bitOffset++;
                    }
                }
                kind++;
            }
        }

        // total becomes limit minus the reserved bits still pending. Right after hasConflict this
        // gives 1. With limit 6 and 2 bits still reserved it gives 4.
        total = limit;
        int setIdx = 0;

        while (setIdx < 7) {
            int before = total;
            BitArray s = reserved[setIdx];
            int size = s.size;
            int wordCount = ((size - 1) >> 5) + 1;
            int sum = 0;
            int wordIdx = 0;

            while (wordIdx < wordCount) {
                int val = s.bits[wordIdx];

                int v1 = val - ((val >>> 1) & 1431655765);
                int v2 = (v1 & 858993459) + ((v1 >>> 2) & 858993459);
                int v3 = (v2 + (v2 >>> 4) & 252645135);
                int val2 = (v3 * 16843009) >>> 24;
                sum += val2;
                wordIdx++;
            }
            total = before - sum;
            setIdx++;
        }

        return true;
    }

    /**
     * Returns the lowest kind 6 slot that is locked but not allocated and clears its locked bit,
     * or returns -1. The scan does not run while kind 6 has size 0.
     */
    public final int takeSpareSlot() {
        BitArray alloc = allocated[6];
        BitArray lockedSet = locked[6];
        int slotCount = alloc.size;
        boolean found = false;

        int slotIdx = 0;

        while (slotIdx < slotCount && !found) {
            int lockedWord = lockedSet.bits[slotIdx >> 5];

            int lockedMask = 1 << (slotIdx & 31);
            boolean isLocked = ((lockedWord & lockedMask) != 0);
            if (isLocked) {
                int allocWord = alloc.bits[slotIdx >> 5];

                int allocMask = 1 << (slotIdx & 31);
                boolean isAllocated = ((allocWord & allocMask) != 0);
                if (!isAllocated) {
                    found = true;
                }
            }
            if (!found) {
                slotIdx++;
            }
        }

        if (found) {
            lockedSet.bits[slotIdx >> 5] &= ~(1 << (slotIdx & 31));
            return slotIdx;
        } else {
            return -1;
        }
    }

    /**
     * Moves the lowest reserved kind 6 slot to locked without calling ResourceTable.load, adds 1
     * to total and returns the index, or returns -1 when none is reserved.
     */
    public final int acquireReserved() {
        BitArray src = reserved[6];
        int maxBits = src.size;
        int segments = ((maxBits - 1) >> 5) + 1;

        int idx = -1;
        int s = 0;
        while (s < segments) {
            int w = src.bits[s];

            boolean bw = (w != 0);
            if (bw) {
                int b = s << 5;
                int q = src.bits[s];
                int off = 0;
                int mask = q;
                while (mask != 0) {
                    boolean v = ((mask & 1) != 0);
                    if (v) break;
                    mask >>>= 1;
                    off++;
                }
                idx = b | (off == 32 ? -1 : off);
                break;
            }
            s += 1;
        }

        if (idx >= 0) {
            BitArray bkt = reserved[6];
            bkt.bits[idx >> 5] &= ~(1 << (idx & 31));

            BitArray arr = locked[6];
            arr.bits[idx >> 5] |= 1 << (idx & 31);

            total += 1;
            return idx;
        } else {
            return -1;
        }
    }
}

/*
 * Resolves numbered resources to resource paths and loads them. Most paths are a slash, a prefix
 * letter from pathChars, the number, and a one- or two-letter suffix derived from that block's
 * file code. indexTable holds rows of six ascending boundary columns, and findBlock picks the row
 * that covers an index. Strings are read a whole block at a time into a cache that release clears
 * one entry at a time. init must run before any other method, because it creates the tables the
 * others read.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ResourceTable {
    private static final char[] pathChars = "btisfxa".toCharArray();
    /**
     * Cache of 80 strings, filled a block at a time by load kind 1 or getString, and cleared one
     * entry at a time by release.
     */
    private static String[] strings;
    /**
     * Six ints per row. In each column c, row b+1's value is the exclusive end of row b's range,
     * which starts at row b's value.
     */
    private static int[] indexTable;
    /**
     * File code per block, with 19 slots, set by setFileCode and turned into the path suffix.
     */
    private static int[] fileCodes;

    public static boolean isValidKind(int kind) {
        // Only kinds 1 to 4 are dispatched by load and release.
        return kind == 2 || kind == 3 || kind == 1 || kind == 4;
    }

    /**
     * Kind 1 fills the whole string block containing index, unless that string is already cached.
     * Kinds 2 and 4 pass to Screen. Kind 3 and any other kind do nothing.
     */
    public static void load(int kind, int index) {
        switch (kind) {
            case 1: {
                if (strings[index] == null) {
                    int block;
                    // Finds the block in column 1, the same way findBlock(1, index) does.
                    for (block = 0; index >= indexTable[block * 6 + 1 + 6]; ++block) {
                    }
                    try {
                        StringBuffer sb = new StringBuffer();
                        sb.append('/');
                        sb.append(pathChars[1]);
                        sb.append(block);
                        // Turns the code into a suffix. Code 5 gives 'f'. Code 30 gives div 1 and
                        // mod 4, so 'a' then 'e'. Codes 0 to 701 give lowercase letters.
                        int code = fileCodes[block];
                        int div = code / 26;
                        int mod = code % 26;
                        if (div > 0) {
                            sb.append((char)(97 + (div - 1)));
                        }
                        sb.append((char)(mod + 97));
                        DataInputStream stream = new DataInputStream(ResourceTable.class.getResourceAsStream(sb.toString()));
                        int from = indexTable[block * 6 + 1];
                        int to = indexTable[block * 6 + 1 + 6];
                        // Reads the block's entries in order, so the file must hold one UTF string
                        // per index from start to end. A short file raises EOFException after the
                        // earlier slots are filled.
                        while (from < to) {
                            strings[from++] = stream.readUTF();
                        }
                        stream.close();
                        break;
                    }
                    catch (IOException ex) {
                        break;
                    }
                }
                break;
            }
            case 2: {
                Screen.flushImage(index);
                break;
            }
            case 3: {
                break;
            }
            case 4: {
                Screen.loadFont(index);
                break;
            }
        }
    }

    /**
     * Undoes load. A released string is re-read with its whole block on next access, and images
     * and fonts are passed to Screen.
     */
    public static void release(int kind, int index) {
        switch (kind) {
            case 1: {
                strings[index] = null;
                break;
            }
            case 2: {
                Screen.evictImage(index);
                break;
            }
            case 3: {
                break;
            }
            case 4: {
                Screen.unloadFont(index);
                break;
            }
        }
    }

    /**
     * Walks the indices of row resKind's range in column colOffset. Passing 0 starts at the range
     * start, moved up to 1 if that start is 0. Each later call adds one, and 0 is returned once
     * the end is reached. For example, range 0 to 3 yields 1, 2, then 0.
     */
    public static int nextIndex(int resKind, int colOffset, int current) {
        int from = indexTable[resKind * 6 + colOffset];
        int to = indexTable[resKind * 6 + colOffset + 6];
        if (current == 0) {
            if ((current = from) == 0) {
                ++current;
            }
        } else {
            ++current;
        }
        if (current >= to) {
            return 0;
        }
        return current;
    }

    public static void setFileCode(int block, int code) {
        fileCodes[block] = code;
    }

    public static int getFileCode(int block) {
        return fileCodes[block];
    }

    /**
     * The resource begins with an int byte count followed by that many bytes. Returns null if a
     * read fails.
     */
    public static byte[] loadBytes(int id) {
        StringBuffer sb = new StringBuffer();
        sb.append('/');
        sb.append(pathChars[0]);
        sb.append(id);
        int block = findBlock(0, id);
        int code = fileCodes[block];
        // The file code is appended as one or two lowercase letters
        int div = code / 26;
        int mod = code % 26;
        if (div > 0) {
            sb.append((char)(97 + (div - 1)));
        }
        sb.append((char)(mod + 97));
        DataInputStream stream = new DataInputStream(ResourceTable.class.getResourceAsStream(sb.toString()));
        try {
            byte[] data = new byte[stream.readInt()];
            stream.readFully(data);
            stream.close();
            return data;
        }
        catch (IOException ex) {
            return null;
        }
    }

    public static String getString(int i) {
        String value;
        // Same block load as load kind 1; returns null if the read fails before reaching
        // index i.
        if ((value = strings[i]) == null) {
            int block = 0;
            while (i >= indexTable[block * 6 + 1 + 6]) {
                ++block;
            }
            try {
                StringBuffer sb = new StringBuffer();
                sb.append('/');
                sb.append(pathChars[1]);
                sb.append(block);
                int code = fileCodes[block];
                int div = code / 26;
                int mod = code % 26;
                if (div > 0) {
                    sb.append((char)(97 + (div - 1)));
                }
                sb.append((char)(mod + 97));
                DataInputStream stream = new DataInputStream(ResourceTable.class.getResourceAsStream(sb.toString()));
                int from = indexTable[block * 6 + 1];
                int to = indexTable[block * 6 + 1 + 6];
                while (from < to) {
                    strings[from++] = stream.readUTF();
                }
                stream.close();
            }
            catch (IOException ex) {}
            value = strings[i];
        }
        return value;
    }

    /**
     * Reads the int table numbered 2, taking the block from column 5.
     */
    public static int[] loadAuxTable() {
        StringBuffer sb = new StringBuffer();
        sb.append('/');
        sb.append(pathChars[5]);
        sb.append(2);
        int block = findBlock(5, 2);
        int code = fileCodes[block];
        int div = code / 26;
        int mod = code % 26;
        if (div > 0) {
            sb.append((char)(97 + (div - 1)));
        }
        sb.append((char)(mod + 97));
        return readIntArray(sb.toString());
    }

    /**
     * The leading int is a byte length, so shifting right by 2 gives the int count: 40 means 10
     * ints. Returns null if the resource is missing or a read fails.
     */
    public static int[] readIntArray(String path) {
        InputStream is = ResourceTable.class.getResourceAsStream(path);
        if (is == null) {
            return null;
        }
        DataInputStream dis = new DataInputStream(is);
        try {
            int[] arr;
            int count = dis.readInt() >> 2;
            arr = new int[count];
            int i = 0;
            while (i < count) {
                arr[i] = dis.readInt();
                ++i;
            }
            dis.close();
            return arr;
        }
        catch (IOException ex) {
            return null;
        }
    }

    public static void init() {
        strings = new String[80];
        StringBuffer sb = new StringBuffer();
        sb.append('/');
        sb.append(pathChars[0]);
        sb.append(1);
        sb.append('a');
        // indexTable comes from a fixed path with no block suffix, because findBlock cannot work
        // until it is loaded.
        indexTable = readIntArray(sb.toString());
        fileCodes = new int[19];
        StringBuffer sb2 = new StringBuffer();
        sb2.append('/');
        sb2.append(pathChars[0]);
        sb2.append(2);
        // This must come after indexTable is read, since findBlock reads it.
        int block = findBlock(0, 2);
        int code = fileCodes[block];
        int div = code / 26;
        int mod = code % 26;
        if (div > 0) {
            sb2.append((char)(97 + (div - 1)));
        }
        sb2.append((char)(mod + 97));
        FixedPoint.blockFlags = readIntArray(sb2.toString());
    }

    /**
     * Unlike the other path builders, this adds no suffix. Returns null if no such resource
     * exists.
     */
    public static InputStream openStream(int id) {
        StringBuffer sb = new StringBuffer();
        sb.append('/');
        sb.append(pathChars[6]);
        sb.append(id);
        return ResourceTable.class.getResourceAsStream(sb.toString());
    }

    /**
     * Builds the path only, taking the block from column 4.
     */
    public static String fontFileName(int i) {
        StringBuffer sb = new StringBuffer();
        sb.append('/');
        sb.append(pathChars[4]);
        sb.append(i);
        int block = findBlock(4, i);
        int code = fileCodes[block];
        int div = code / 26;
        int mod = code % 26;
        if (div > 0) {
            sb.append((char)(97 + (div - 1)));
        }
        sb.append((char)(mod + 97));
        return sb.toString();
    }

    // The index table holds rows of six columns; returns the first row whose
    // following row starts beyond the given index in that column.
    public static int findBlock(int column, int index) {
        int block;
        for (block = 0; index >= indexTable[block * 6 + column + 6]; ++block) {
        }
        return block;
    }

    /**
     * Returns column 2 of the block's row, which is where that block's range starts in column 2.
     */
    public static int getBlockOffset(int block) {
        return indexTable[block * 6 + 2];
    }
}

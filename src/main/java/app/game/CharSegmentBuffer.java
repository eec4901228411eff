/*
 * Accumulates text as a list of full char segments plus one current segment, or instead points at
 * a slice of a caller's array without copying until more text is added. Content is read back as a
 * char array, String or BigDecimal, and the array and string forms are cached in cachedArray and
 * cachedString. clear, resetWith, append and resetAndGetBuffer drop both caches. Segments come
 * from the Jackson BufferRecycler when one is given, else from new arrays of at least 1000 chars,
 * and later segments grow by half up to 262144 chars. A sharedOffset of -1 means no shared slice
 * is in use.
 */
package app.game;

import java.math.BigDecimal;
import java.util.ArrayList;
import org.codehaus.jackson.util.BufferRecycler;

public final class CharSegmentBuffer {
    private static char[] EMPTY_CHARS = new char[0];
    /**
     * Segment being filled; currentUsed counts its filled chars from index 0.
     */
    public char[] currentSegment;
    public int currentUsed;
    public final BufferRecycler recycler;
    public char[] cachedArray;
    public String cachedString;
    /**
     * Shared slice: sharedLength chars of sharedArray from sharedOffset; while sharedOffset >= 0
     * this slice is the content and the segments are ignored.
     */
    public int sharedLength;
    public char[] sharedArray;
    public int sharedOffset;
    /**
     * Earlier full segments in order; completedLength sums their full lengths, and hasSegments
     * says whether the list currently holds content.
     */
    public ArrayList<char[]> segments;
    public int completedLength;
    public boolean hasSegments;

    /**
     * sharedOffset starts at 0, not -1, so until a reset or append the buffer reads as an empty
     * shared slice with a null sharedArray.
     */
    public CharSegmentBuffer(BufferRecycler recycler) {
        this.hasSegments = false;
        this.recycler = recycler;
    }

    /**
     * Empties the content but keeps currentSegment for reuse; the segment list is cleared only
     * when hasSegments is set.
     */
    public final void clear() {
        this.sharedOffset = -1;
        this.currentUsed = 0;
        this.sharedLength = 0;
        this.sharedArray = null;
        this.cachedString = null;
        this.cachedArray = null;
        if (this.hasSegments) {
            this.hasSegments = false;
            this.segments.clear();
            this.currentUsed = 0;
            this.completedLength = 0;
        }
    }

    /**
     * No chars are copied, so changes the caller makes to that array show through until unshare
     * copies the slice into a segment.
     */
    public final void resetWith(char[] ch, int start, int len) {
        this.cachedString = null;
        this.cachedArray = null;
        this.sharedArray = ch;
        this.sharedOffset = start;
        this.sharedLength = len;
        if (this.hasSegments) {
            this.hasSegments = false;
            this.segments.clear();
            this.currentUsed = 0;
            this.completedLength = 0;
        }
    }

    public final void append(char[] curr, int start, int len) {
        this.sharedArray = null;
        this.sharedOffset = -1;
        this.sharedLength = 0;
        this.cachedString = null;
        this.cachedArray = null;
        if (this.hasSegments) {
            this.hasSegments = false;
            this.segments.clear();
            this.currentUsed = 0;
            this.completedLength = 0;
        } else if (this.currentSegment == null) {
            // First use allocates a segment of at least len chars, or at least 1000 without a
            // recycler.
            this.currentSegment = this.recycler != null ? this.recycler.allocCharBuffer(BufferRecycler.CharBufferType.TEXT_BUFFER, len) : new char[Math.max(len, 1000)];
        }
        this.currentUsed = 0;
        this.completedLength = 0;
        this.appendChars(curr, start, len);
    }

    /**
     * Uses the same precedence as the readers: shared slice, cached array, cached string, then
     * segments plus the current segment.
     */
    public final int length() {
        if (this.sharedOffset >= 0) {
            return this.sharedLength;
        }
        if (this.cachedArray != null) {
            return this.cachedArray.length;
        }
        if (this.cachedString != null) {
            return this.cachedString.length();
        }
        return this.completedLength + this.currentUsed;
    }

    /**
     * For a shared slice the whole caller array comes back, so content starts at sharedOffset;
     * without segments the current segment itself comes back and may be longer than the content,
     * so callers must pair it with length().
     */
    public final char[] getCharArray() {
        if (this.sharedOffset >= 0) {
            return this.sharedArray;
        }
        if (this.cachedArray != null) {
            return this.cachedArray;
        }
        if (this.cachedString != null) {
            this.cachedArray = this.cachedString.toCharArray();
            return this.cachedArray;
        }
        if (!this.hasSegments) {
            return this.currentSegment;
        }
        // cachedArray is always null here, so this builds and caches a joined copy of all
        // segments.
        char[] array = this.cachedArray;
        if (array == null) {
            array = this.buildCharArray();
            this.cachedArray = array;
        }
        return array;
    }

    private char[] ensureCharArray() {
        char[] array = this.cachedArray;
        if (array == null) {
            array = this.buildCharArray();
            this.cachedArray = array;
        }
        return array;
    }

    /**
     * Builds the string once and caches it; with segments, each listed segment is appended whole,
     * then the used part of the current one.
     */
    public final String getContentsAsString() {
        if (this.cachedString == null) {
            if (this.cachedArray != null) {
                this.cachedString = new String(this.cachedArray);
            } else if (this.sharedOffset >= 0) {
                // An empty shared slice yields "" without reading sharedArray, which may be null.
                if (this.sharedLength <= 0) {
                    this.cachedString = "";
                    return "";
                }
                this.cachedString = new String(this.sharedArray, this.sharedOffset, this.sharedLength);
            } else {
                int segLen = this.completedLength;
                int curLen = this.currentUsed;
                if (segLen == 0) {
                    this.cachedString = curLen == 0 ? "" : new String(this.currentSegment, 0, curLen);
                } else {
                    StringBuilder sb = new StringBuilder(segLen + curLen);
                    if (this.segments != null) {
                        int count = this.segments.size();
                        for (int i = 0; i < count; i++) {
                            char[] curr = this.segments.get(i);
                            sb.append(curr, 0, curr.length);
                        }
                    }
                    sb.append(this.currentSegment, 0, this.currentUsed);
                    this.cachedString = sb.toString();
                }
            }
        }
        return this.cachedString;
    }

    /**
     * Not cached: one unsegmented buffer is parsed in place over its used part, while segments are
     * joined first; text that is not a number makes BigDecimal throw NumberFormatException.
     */
    public final BigDecimal getContentsAsDecimal() {
        if (this.cachedArray != null) {
            return new BigDecimal(this.cachedArray);
        }
        if (this.sharedOffset >= 0) {
            return new BigDecimal(this.sharedArray, this.sharedOffset, this.sharedLength);
        }
        if (this.completedLength == 0) {
            return new BigDecimal(this.currentSegment, 0, this.currentUsed);
        }
        return new BigDecimal(this.ensureCharArray());
    }

    private void appendChars(char[] curr, int start, int len) {
        // A shared slice is first copied into an owned segment with room for len more chars, so
        // the new text lands right after it.
        if (this.sharedOffset >= 0) {
            this.unshare(len);
        }
        this.cachedString = null;
        this.cachedArray = null;
        char[] segment = this.currentSegment;
        // Example: a 1000-char segment with 900 used and 300 to add takes 100 here, then
        // expandSegment(200) lists it and allocates min(262144, 1000 + max(500, 200)) = 1500 chars
        // for the other 200.
        int max = segment.length - this.currentUsed;
        if (max >= len) {
            System.arraycopy(curr, start, segment, this.currentUsed, len);
            this.currentUsed += len;
            return;
        }
        if (max > 0) {
            System.arraycopy(curr, start, segment, this.currentUsed, max);
            start += max;
            len -= max;
        }
        // Remaining characters go into freshly allocated segments
        do {
            this.expandSegment(len);
            int amount = Math.min(this.currentSegment.length, len);
            System.arraycopy(curr, start, this.currentSegment, 0, amount);
            this.currentUsed += amount;
            start += amount;
            len -= amount;
        } while (len > 0);
    }

    /**
     * Makes sure at least one free slot exists at currentUsed before returning the segment. A
     * shared slice is copied in first, a missing segment is allocated, and a full one is listed
     * with a larger one started.
     */
    public final char[] getCurrentSegment() {
        if (this.sharedOffset >= 0) {
            this.unshare(1);
        } else {
            char[] curr = this.currentSegment;
            if (curr == null) {
                // Math.max(0, 1000) is always 1000, so without a recycler the first segment holds
                // 1000 chars.
                this.currentSegment = this.recycler != null ? this.recycler.allocCharBuffer(BufferRecycler.CharBufferType.TEXT_BUFFER, 0) : new char[Math.max(0, 1000)];
            } else if (this.currentUsed >= curr.length) {
                this.expandSegment(1);
            }
        }
        return this.currentSegment;
    }

    /**
     * Same reset as clear, then returns a segment ready to be filled from index 0, allocating one
     * if none exists yet.
     */
    public final char[] resetAndGetBuffer() {
        this.sharedOffset = -1;
        this.currentUsed = 0;
        this.sharedLength = 0;
        this.sharedArray = null;
        this.cachedString = null;
        this.cachedArray = null;
        if (this.hasSegments) {
            this.hasSegments = false;
            this.segments.clear();
            this.currentUsed = 0;
            this.completedLength = 0;
        }
        char[] chars = this.currentSegment;
        if (chars == null) {
            chars = this.recycler != null ? this.recycler.allocCharBuffer(BufferRecycler.CharBufferType.TEXT_BUFFER, 0) : new char[Math.max(0, 1000)];
            this.currentSegment = chars;
        }
        return chars;
    }

    /**
     * Lists the current segment at its full length whatever currentUsed is, and starts one 1.5
     * times as large, capped at 262144. For example, 1000 gives 1500 and 200000 gives 262144.
     */
    public final char[] startNewSegment() {
        if (this.segments == null) {
            this.segments = new ArrayList<>();
        }
        this.hasSegments = true;
        this.segments.add(this.currentSegment);
        int oldLength = this.currentSegment.length;
        this.completedLength += oldLength;
        char[] newArray = new char[Math.min(oldLength + (oldLength >> 1), 262144)];
        this.currentUsed = 0;
        this.currentSegment = newArray;
        return newArray;
    }

    /**
     * Only the array grows; currentUsed and the segment list are unchanged, e.g. 1000 chars become
     * 1500 and 200000 become 262144.
     */
    public final char[] growCurrentSegment() {
        char[] curr = this.currentSegment;
        int oldLength = curr.length;
        // Grows by half, capped at 262144; a buffer already at the cap grows by one
        this.currentSegment = new char[oldLength == 262144 ? 262145 : Math.min(262144, oldLength + (oldLength >> 1))];
        System.arraycopy(curr, 0, this.currentSegment, 0, oldLength);
        return this.currentSegment;
    }

    public final String toString() {
        return this.getContentsAsString();
    }

    /**
     * Copies the shared slice into an owned segment with needExtra chars of room, then drops the
     * shared array so later writes go only to owned memory; an existing segment is kept if it
     * already fits sharedLength + needExtra.
     */
    private void unshare(int needExtra) {
        int sharedLen = this.sharedLength;
        this.sharedLength = 0;
        char[] shared = this.sharedArray;
        this.sharedArray = null;
        int start = this.sharedOffset;
        this.sharedOffset = -1;
        int needLen = sharedLen + needExtra;
        if (this.currentSegment == null || needLen > this.currentSegment.length) {
            this.currentSegment = this.recycler != null ? this.recycler.allocCharBuffer(BufferRecycler.CharBufferType.TEXT_BUFFER, needLen) : new char[Math.max(needLen, 1000)];
        }
        if (sharedLen > 0) {
            System.arraycopy(shared, start, this.currentSegment, 0, sharedLen);
        }
        this.currentUsed = sharedLen;
        this.completedLength = 0;
    }

    /**
     * The next segment grows by half the old size or by minSize when that is larger, capped at
     * 262144, so one new segment may hold fewer than minSize chars; appendChars handles that by
     * looping.
     */
    private void expandSegment(int minSize) {
        if (this.segments == null) {
            this.segments = new ArrayList<>();
        }
        char[] curr = this.currentSegment;
        this.hasSegments = true;
        this.segments.add(curr);
        this.completedLength += curr.length;
        int oldLen = curr.length;
        int half = oldLen >> 1;
        this.currentUsed = 0;
        this.currentSegment = new char[Math.min(262144, oldLen + (half < minSize ? minSize : half))];
    }

    /**
     * Joins content into one new array; each listed segment is copied in full, matching
     * completedLength, which counts listed segments at their full length.
     */
    private char[] buildCharArray() {
        char[] array;
        if (this.cachedString != null) {
            return this.cachedString.toCharArray();
        }
        if (this.sharedOffset >= 0) {
            if (this.sharedLength <= 0) {
                return EMPTY_CHARS;
            }
            array = new char[this.sharedLength];
            System.arraycopy(this.sharedArray, this.sharedOffset, array, 0, this.sharedLength);
        } else {
            int totalLen = this.length();
            if (totalLen <= 0) {
                return EMPTY_CHARS;
            }
            array = new char[totalLen];
            int offset = 0;
            if (this.segments != null) {
                int count = this.segments.size();
                for (int i = 0; i < count; i++) {
                    char[] curr = this.segments.get(i);
                    int len = curr.length;
                    System.arraycopy(curr, 0, array, offset, len);
                    offset += len;
                }
            }
            System.arraycopy(this.currentSegment, 0, array, offset, this.currentUsed);
        }
        return array;
    }
}

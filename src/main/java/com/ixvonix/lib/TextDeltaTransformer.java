/*
 * Reorders a list of segments in place so that type 8 segments move behind the segments of other
 * types, rewriting the positions of each pair it passes. transformAll repeats a loop:
 * findMergeIndex picks the last type 8 segment that still has another type somewhere after it, and
 * transformPair hands that segment and its direct successor to the insert (type 1), delete (type
 * 2) or replace (type 4) handler. Those handlers swap, split, shrink or drop segments, getting new
 * ones from, and returning some old ones to, the SegmentPool given at construction. The loop ends
 * once no type 8 segment precedes a segment of another type.
 */
package com.ixvonix.lib;

import com.ixvonix.lib.SegmentQueue.Segment;

import java.util.List;

public class TextDeltaTransformer {
    public final SegmentPool pool;

    public TextDeltaTransformer(SegmentPool pool) {
        this.pool = pool;
    }

    // Scan backwards for a type 8 segment that is followed by a segment of another type
    private int findMergeIndex(List<Segment> changeIntent) {
        boolean seenOp = false;
        // The first hit from the end is always directly followed by a non-8 segment; if the next
        // one were also type 8, it would have been found first.
        for (int i = changeIntent.size() - 1; i >= 0; i--) {
            if (changeIntent.get(i).type != 8) {
                // A segment of another type lies after this position
                seenOp = true;
            } else if (seenOp) {
                // Type 8 segment followed by another type; report its position
                return i;
            }
        }
        // No such pair found
        return -1;
    }

    /**
     * Moves insert chunkB ahead of type 8 chunkA. chunkA's index and count both act as positions
     * and grow by the inserted length when the insert starts at or before them. Example: A (index
     * 2, count 6) and B (index 4, count 3) give nudge +1, A becomes (2, 9), B becomes (5, 3), and
     * the list then reads B, A.
     */
    private void transformInsert(List<Segment> changeIntent,
                                 int indexA,
                                 Segment chunkA,
                                 int indexB,
                                 Segment chunkB) {
        // nudge is taken from the original positions, before chunkA shifts below; the two tests
        // can cancel out to 0.
        int nudge = 0;
        if (chunkA.count < chunkB.index) nudge -= 1;
        if (chunkA.index < chunkB.index) nudge += 1;

        if (chunkB.index <= chunkA.index) {
            chunkA.index += chunkB.count;
        }
        if (chunkB.index <= chunkA.count) {
            chunkA.count += chunkB.count;
        }
        chunkB.index += nudge;
        // Reorder ops
        changeIntent.set(indexA, chunkB);
        changeIntent.set(indexB, chunkA);
    }

    private void transformPair(List<Segment> changeIntent,
                               int mergePosition,
                               int suffixPosition) {
        Segment chunkEOF = changeIntent.get(mergePosition);
        Segment chunkOp = changeIntent.get(suffixPosition);

        // Other segment types leave the list unchanged.
        switch (chunkOp.type) {
            case 1:
                transformInsert(
                        changeIntent, mergePosition, chunkEOF,
                        suffixPosition, chunkOp);
                break;
            case 2:
                transformDelete(
                        changeIntent, mergePosition, chunkEOF,
                        suffixPosition, chunkOp);
                break;
            case 4:
                transformReplace(
                        changeIntent, mergePosition, chunkEOF,
                        suffixPosition, chunkOp);
                break;
        }
    }

    public void transformAll(List<Segment> changeIntent) {
        for (int mergePosition = -1, suffixPosition;
             (mergePosition = findMergeIndex(changeIntent)) != -1;
             transformPair(
                     changeIntent, mergePosition, suffixPosition)) {
            // suffixPosition is always mergePosition + 1, set in the body before the update clause
            // runs transformPair.
            suffixPosition = mergePosition + 1;
        }
    }

    /**
     * Handles a delete that follows type 8 chunkA. chunkA runs forward when index < count and in
     * reverse otherwise; selfMerge marks a delete matching the span between chunkA's two positions
     * (shifted by one when reversed), in which case chunkA is recycled and only the delete
     * remains.
     */
    public void transformDelete(List<Segment> changeIntent,
                                int indexA,
                                Segment chunkA,
                                int indexB,
                                Segment chunkB) {
        boolean selfMerge = false;
        boolean reverseRequired = false;
        if (chunkA.index < chunkA.count) {
            if (chunkB.index == chunkA.index &&
                    chunkB.count == chunkA.count - chunkA.index) {
                selfMerge = true;
            }
        } else {
            reverseRequired = true;
            if (chunkB.index == chunkA.count + 1 &&
                    chunkB.count == chunkA.index - chunkA.count) {
                selfMerge = true;
            }
        }

        Segment hiddenPadding = null;
        // If chunkA's count position lies before the delete's start, the delete shifts back one;
        // if it falls inside the deleted range, chunkA becomes a one-wide delete at its index, the
        // range shrinks by one, and the method returns without swapping.
        if (chunkA.count < chunkB.index) {
            chunkB.index -= 1;
        } else if (chunkA.count < (chunkB.index + chunkB.count)) {
            chunkB.count -= 1;
            chunkA.type = 2;
            chunkA.count = 1;
            // Drop chunkB once it is empty
            if (chunkB.count == 0) {
                changeIntent.remove(indexB);
                pool.recycleSegment(chunkB);
            }
            return;
        }
        // A delete starting at or after chunkA's index shifts forward one; one that straddles the
        // index is split, chunkB keeps the part before it and hiddenPadding, one past the index,
        // takes the rest. Example: chunkA (5, 8) and delete (3, 4) give chunkB (3, 2) and padding
        // (6, 2).
        if (chunkA.index <= chunkB.index) {
            chunkB.index += 1;
        } else if (chunkA.index < (chunkB.index + chunkB.count)) {
            hiddenPadding = pool.createSegment(2,
                    (chunkA.index + 1),
                    ((chunkB.index + chunkB.count)
                            - chunkA.index),
                    null);
            chunkB.count = (chunkA.index - chunkB.index);
        }
        if (selfMerge) {
            changeIntent.set(indexA, chunkB);
            changeIntent.remove(indexB);
            pool.recycleSegment(chunkA);
            return;
        }
        // chunkA's positions are pulled back by the lengths of deleted pieces before them;
        // reversed spans use strict comparisons, while forward spans also shift a position equal
        // to a piece's start. In the example, the padding moves count 8 to 6, then chunkB moves
        // index 5 to 3 and count 6 to 4.
        if (reverseRequired) {
            if (hiddenPadding != null) {
                if (chunkA.index > hiddenPadding.index) {
                    chunkA.index -= hiddenPadding.count;
                }
                if (chunkA.count > hiddenPadding.index) {
                    chunkA.count -= hiddenPadding.count;
                }
            }
            if (chunkA.index > chunkB.index) {
                chunkA.index -= chunkB.count;
            }
            if (chunkA.count > chunkB.index) {
                chunkA.count -= chunkB.count;
            }
        } else {
            if (hiddenPadding != null) {
                if (chunkA.index >= hiddenPadding.index) {
                    chunkA.index -= hiddenPadding.count;
                }
                if (chunkA.count >= hiddenPadding.index) {
                    chunkA.count -= hiddenPadding.count;
                }
            }
            if (chunkA.index >= chunkB.index) {
                chunkA.index -= chunkB.count;
            }
            if (chunkA.count >= chunkB.index) {
                chunkA.count -= chunkB.count;
            }
        }
        // Final order from indexA is hiddenPadding if any, chunkB, then chunkA if kept; the
        // example ends as (6, 2), (3, 2), (3, 4).
        changeIntent.set(indexA, chunkB);
        if (chunkA.index != chunkA.count) {
            changeIntent.set(indexB, chunkA);
        } else {
            // A segment with equal start and end is dropped
            changeIntent.remove(indexB);
        }
        if (hiddenPadding != null) changeIntent.add(indexA, hiddenPadding);
    }

    /**
     * Handles a replace that follows type 8 chunkA. chunkA itself is never altered; instead the
     * replace is shifted or cut around chunkA's two positions, and each cut-off piece keeps
     * chunkB's payload.
     */
    public void transformReplace(List<Segment> changeIntent,
                                 int indexA,
                                 Segment chunkA,
                                 int indexB,
                                 Segment chunkB) {
        Segment hiddenPadding = null;
        // If chunkA's count position lies inside the replaced range, one unit is taken out of
        // chunkB and re-emitted as hiddenPadding at chunkA's index.
        if (chunkA.count < chunkB.index) {
            chunkB.index -= 1;
        } else if (chunkA.count < (chunkB.index + chunkB.count)) {
            chunkB.count -= 1;
            hiddenPadding = pool.createSegment(4, chunkA.index, 1, chunkB.payload);
        }
        Segment revealedPadding = null;
        if (chunkA.index <= chunkB.index) {
            chunkB.index += 1;
        } else if (chunkA.index < (chunkB.index + chunkB.count)) {
            // matchCount is the part of the range at or past chunkA's index; chunkA (6, 10)
            // against replace (4, 5) gives matchCount 3, revealedPadding (7, 3) and chunkB (4, 2).
            int matchCount = (chunkB.index + chunkB.count) - chunkA.index;
            revealedPadding = pool.createSegment(4, (chunkA.index + 1), matchCount, chunkB.payload);
            chunkB.count = chunkB.count - matchCount;
        }
        // chunkA takes chunkB's slot; chunkB stays at indexA if anything of it is left, otherwise
        // that slot is removed and chunkB is recycled.
        changeIntent.set(indexB, chunkA);
        if (chunkB.count > 0) {
            changeIntent.set(indexA, chunkB);
        } else {
            // Drop chunkB once it is empty
            changeIntent.remove(indexA);
            pool.recycleSegment(chunkB);
        }
        // Insert the split-off segments at indexA
        if (hiddenPadding != null) changeIntent.add(indexA, hiddenPadding);
        // Both pieces go in at indexA, so revealedPadding ends up before hiddenPadding, followed
        // by chunkB if kept and then chunkA.
        if (revealedPadding != null) changeIntent.add(indexA, revealedPadding);
    }

    /**
     * Every new segment the transformer makes comes from createSegment; recycleSegment receives
     * segments the handlers drop.
     */
    public interface SegmentPool {
        Segment createSegment(int type, int index, int count, Object payload);

        void recycleSegment(Segment segment);
    }
}

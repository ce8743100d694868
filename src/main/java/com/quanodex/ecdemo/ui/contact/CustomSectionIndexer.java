package com.quanodex.ecdemo.ui.contact;

/**
 * Where each index letter's rows start in a list sorted by letter.
 */
public class CustomSectionIndexer {

    private final String[] mSections;
    private final int[] mCounts;
    private final int[] mPositions;

    /**
     * @param counts number of rows under each section
     */
    public CustomSectionIndexer(String[] sections, int[] counts) {
        mSections = sections;
        mCounts = counts;
        mPositions = new int[counts.length];
        int position = 0;
        for (int i = 0; i < counts.length; i++) {
            mPositions[i] = position;
            position += counts[i];
        }
    }

    public Object[] getSections() {
        return mSections;
    }

    /**
     * The first row of a section, -1 when it has none.
     */
    public int getPositionForSection(int section) {
        if (section < 0 || section >= mCounts.length || mCounts[section] == 0) {
            return -1;
        }
        return mPositions[section];
    }

    /**
     * The section a row starts, -1 when the row is not the first of its section.
     */
    public int getSectionForPosition(int position) {
        for (int i = 0; i < mCounts.length; i++) {
            if (mCounts[i] > 0 && mPositions[i] == position) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The first row of the next section holding rows after the row's own, -1 when none follows.
     */
    public int getPositionForNextSection(int position) {
        for (int i = 0; i < mCounts.length; i++) {
            if (mCounts[i] > 0 && mPositions[i] > position) {
                return mPositions[i];
            }
        }
        return -1;
    }
}

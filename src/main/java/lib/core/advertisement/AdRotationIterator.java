/*
 * Walks a fixed list of ad type names once and returns "off" past the end. It also reports whether
 * the list has more than one usable provider. AdBannerManager advances it with nextAdType, peeks
 * at it to decide whether to start over, and rewinds it with reset.
 */
package lib.core.advertisement;

import android.text.TextUtils;

import java.util.Iterator;

public class AdRotationIterator implements Iterator {
    private String[] adTypes;
    private int index = 0;

    public AdRotationIterator(String[] types) {
        adTypes = types != null ? types : new String[0];
    }

    public String nextAdType() {
        // Returns "off" past the end instead of throwing; AdBannerManager takes that as the end of
        // a round.
        return hasNext() ? adTypes[index++] : "off";
    }

    public String peekAdType() {
        return index < adTypes.length ? adTypes[index] : "off";
    }

    /**
     * Counts entries other than "off". For example, {admob, off} is single and {admob, tad} is
     * not, while an empty list counts as not single, so hasMultipleProviders is true for it.
     */
    public boolean isSingleProvider() {
        if (this.adTypes.length == 0) {
            return false;
        }
        int nonOffProviders = 0;
        for (String type : adTypes) {
            if (!TextUtils.equals(type, "off")) {
                nonOffProviders++;
            }
        }

        return nonOffProviders <= 1;

    }

    public boolean hasMultipleProviders() {
        return !isSingleProvider();
    }

    public String getFirstAdType() {
        return adTypes != null && adTypes.length > 0 ? adTypes[0] : null;
    }

    public AdRotationIterator reset() {
        index = 0;
        return this;
    }

    @Override
    public boolean hasNext() {
        return index < adTypes.length;
    }

    @Override
    public Object next() {
        return nextAdType();
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        String lists = "";
        if (null != adTypes) {
            lists = com.google.common.base.Joiner.on(",").join(adTypes);
        }
        return super.toString() + " => " + lists;
    }
}

/*
 * Orders AdSources by rank, ascending, using compareValues, which puts a null rank first; any
 * other type fails the cast.
 */
package app.ad.manager;

import com.zentetro.proxy.bean.AdSources;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class RankComparator<T>
        implements Comparator<T> {
    @Override
    public final int compare(T x, T y) {
        return ComparisonsKt.compareValues(((AdSources) x).getRank(), ((AdSources) y).getRank());
    }
}

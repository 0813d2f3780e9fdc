package app.ad.manager;

import com.zentetro.proxy.bean.AdSources;

import java.util.Comparator;

public final class RankComparator<T>
        implements Comparator<T> {
    @Override
    public final int compare(T x, T y) {
        // Orders by getRank(); elements that are not AdSources throw ClassCastException despite
        // the generic T.
        return i.a0.a.c(((AdSources) x).getRank(), ((AdSources) y).getRank());
    }
}

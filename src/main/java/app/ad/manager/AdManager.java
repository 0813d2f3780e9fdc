/*
 * Lets ad-loading code and ad-showing code pass ad objects to each other through static calls
 * keyed by ad id, and stores per-scene source lists, repeat flags and index values that are read
 * back by scene. No registration step is needed: every setter and putAdContent create a missing
 * entry, and every getter falls back to null, false, 0 or an empty list. Content stored with a
 * timestamp is returned by getAdContent only while it is younger than the age limit. Timed-out
 * content reads as null but stays in its entry, and no entry is ever removed from either list.
 */
package app.ad.manager;

import app.ad.model.AdScene;
import com.zentetro.proxy.bean.AdSources;
import com.zentetro.proxy.bean.AdTypeInfo;
import com.zentetro.proxy.bean.AdvertInfo;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import kotlin.collections.CollectionsKt;

/**
 * Static registry shared by all callers. adTypes holds per-scene settings and ads holds per-id
 * state. Lookups scan every entry and the last match wins. Updates change every matching entry
 * and append one only when none matched.
 */
public abstract class AdManager {
    /**
     * Entries are built as (scene, index, repeat, sources), an order that differs from the
     * parameter order of updateAdTypeInfo.
     */
    private static List<AdTypeInfo> adTypes = new ArrayList();
    /**
     * Entries are built as (id, scene, content, loader, cache time), and each setter fills only
     * its own slot, leaving the others untouched.
     */
    private static List<AdvertInfo> ads = new ArrayList();

    /**
     * Writes newContent to every entry for adId and sets its cache time to now or to 0, depending
     * on saveCacheTime. saveCacheTime is unboxed once for each matching entry, so it must be
     * non-null whenever the id already exists. Passing null content clears the entry's content,
     * which getAdContent then skips.
     */
    public static final void putAdContent(String adId, Object newContent, Boolean saveCacheTime) {
        boolean found;
        Iterable<AdvertInfo> iterable = ads;
        if (iterable != null) {
            found = false;
            for (AdvertInfo advertInfo : iterable) {
                if (Objects.equals(adId, advertInfo.getAdId())) {
                    advertInfo.setAdContent(newContent);
                    advertInfo.setCacheTime(saveCacheTime.booleanValue() ? System.currentTimeMillis() : 0);
                    found = true;
                    if (saveCacheTime.booleanValue()) {
                        EventLogger.logError("AdvManagers", "save " + advertInfo.getAdType() + " cache time :" + advertInfo.getCacheTime());
                    }
                }
            }
        } else {
            found = false;
        }
        // When there is no prior entry, saveCacheTime is ignored and the cache time is 0.
        // getAdContent treats 0 as timed out at any real clock time (unless the content is an
        // InterstitialAd whose isLoaded() is false), so the content is hidden until a later call
        // with saveCacheTime true stamps it.
        if (!found) {
            List<AdvertInfo> entries = ads;
            if (entries != null) {
                // Scene, loader and cache time take their defaults (null, null, 0), keeping only the id and
                // content from the arguments.
                entries.add(new AdvertInfo(adId, null, newContent, null, 0L));
            }
        }
    }

    /**
     * Bit 4 of mask stands for the third argument and replaces saveCacheTime with false. Other
     * bits and the trailing Object are ignored, so adId and newContent always pass through
     * unchanged.
     */
    public static void putAdContent$default(String adId, Object newContent, Boolean saveCacheTime, int mask, Object unused) {
        if ((mask & 4) != 0) {
            saveCacheTime = Boolean.FALSE;
        }
        putAdContent(adId, newContent, saveCacheTime);
    }

    /**
     * Returns the loader of the last entry matching adId, or null when no entry matches or that
     * entry never received a loader.
     */
    public static final AdLoader getAdLoader(String adId) {
        AdLoader adLoader = null;
        Iterable<AdvertInfo> iterable = ads;
        if (iterable != null) {
            for (AdvertInfo advertInfo : iterable) {
                if (Objects.equals(adId, advertInfo.getAdId())) {
                    adLoader = advertInfo.getAdLoader();
                }
            }
        }
        return adLoader;
    }

    /**
     * Returns the scene that setAdType stored for adId, or null when the id is unknown or its
     * entry was created by putAdContent or setAdLoader.
     */
    public static final AdScene getAdType(String adId) {
        AdScene adScene = null;
        Iterable<AdvertInfo> iterable = ads;
        if (iterable != null) {
            for (AdvertInfo advertInfo : iterable) {
                if (Objects.equals(adId, advertInfo.getAdId())) {
                    adScene = advertInfo.getAdType();
                }
            }
        }
        return adScene;
    }

    /**
     * Returns the repeat flag of the last adTypes entry for adScene; an unknown scene and a null
     * flag both give false. For example, after updateAdTypeInfo(HomeAds, list, null, 1),
     * isRepeat(HomeAds) returns false.
     */
    public static final boolean isRepeat(AdScene adScene) {
        boolean repeatEnabled;
        Iterable<AdTypeInfo> iterable = adTypes;
        if (iterable != null) {
            Iterator<AdTypeInfo> it = iterable.iterator();
            repeatEnabled = false;
            while (true) {
                if (it.hasNext()) {
                    AdTypeInfo next = it.next();
                    if (adScene == next.getType()) {
                        Boolean repeat = next.getRepeat();
                        if (repeat != null) {
                            repeatEnabled = repeat.booleanValue();
                        } else {
                            repeatEnabled = false;
                        }
                    }
                } else {
                    break;
                }
            }
        } else {
            repeatEnabled = false;
        }
        return repeatEnabled;
    }

    public static final List<AdSources> getSources(AdScene adScene) {
        // Returns an empty List, never null, when the scene is unknown or has no sources.
        List<AdSources> sources = CollectionsKt.emptyList();
        Iterable<AdTypeInfo> iterable = adTypes;
        if (iterable != null) {
            for (AdTypeInfo adTypeInfo : iterable) {
                if (adScene == adTypeInfo.getType()) {
                    // A later matching entry overrides an earlier one, and a null source list is
                    // replaced by an empty list at this point rather than at storage time.
                    sources = adTypeInfo.getSources();
                    if (sources == null) {
                        sources = CollectionsKt.emptyList();
                    }
                }
            }
        }
        return sources;
    }

    /**
     * Returns the content of the last entry for adId whose content is non-null and not timed out.
     * A timed-out match resets matchedContent to null, so a fresh earlier match is discarded when
     * a later match is stale.
     */
    public static final Object getAdContent(String adId) {
        boolean timedOut;
        Object matchedContent = null;
        Iterable<AdvertInfo> iterable = ads;
        if (iterable != null) {
            for (AdvertInfo advertInfo : iterable) {
                Object adContent = advertInfo.getAdContent();
                if (Objects.equals(adId, advertInfo.getAdId()) && adContent != null) {
                    // Content of type InterstitialAd skips the age check unless its isLoaded() returns true. All
                    // other content is always age checked.
                    if (!(adContent instanceof InterstitialAd) || ((InterstitialAd) adContent).isLoaded()) {
                        // Example: content stamped at 1,000,000 ms and read at 4,300,001 ms gives
                        // a difference of 3,300,001, which is above the limit, so timedOut is
                        // true. Read at 4,300,000 ms the difference is exactly 3,300,000, which is
                        // not greater, so the content is returned.
                        long currentTimeMillis = System.currentTimeMillis();
                        Long cacheTime = advertInfo.getCacheTime();
                        // Cached content expires after 55 minutes
                        if (currentTimeMillis - cacheTime.longValue() > 3300000) {
                            timedOut = true;
                        } else {
                            timedOut = false;
                        }
                        EventLogger.logError("AdvManagers", "is " + advertInfo.getAdType() + " " + advertInfo.getAdId() + " cache time out:" + timedOut);
                        if (timedOut) {
                            matchedContent = null;
                            continue;
                        }
                    }
                    matchedContent = adContent;
                }
            }
        }
        return matchedContent;
    }

    /**
     * Returns the index of the last entry for adScene, or 0 for an unknown scene or a null index,
     * so callers cannot tell a missing entry from a stored 0.
     */
    public static final int getIndex(AdScene adScene) {
        Iterable<AdTypeInfo> iterable = adTypes;
        int result = 0;
        if (iterable != null) {
            Iterator<AdTypeInfo> it = iterable.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                AdTypeInfo next = it.next();
                if (adScene == next.getType()) {
                    Integer index = next.getIndex();
                    if (index != null) {
                        result = index.intValue();
                    } else {
                        result = 0;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Sets the loader on every entry for adId and appends an entry when none exists. Passing null
     * clears the loader on existing entries, after which getAdLoader returns null.
     */
    public static final void setAdLoader(String adId, AdLoader adLoader) {
        Iterable<AdvertInfo> iterable = ads;
        if (iterable != null) {
            boolean found = false;
            for (AdvertInfo advertInfo : iterable) {
                if (Objects.equals(adId, advertInfo.getAdId())) {
                    advertInfo.setAdLoader(adLoader);
                    found = true;
                }
            }
            if (!found) {
                List<AdvertInfo> entries = ads;
                if (entries != null) {
                    // Scene, content and cache time take their defaults (null, null, 0), keeping the id and
                    // loader.
                    entries.add(new AdvertInfo(adId, null, null, adLoader, 0L));
                    return;
                }
                return;
            }
            return;
        }
        List<AdvertInfo> entries = ads;
        if (entries != null) {
            entries.add(new AdvertInfo(adId, null, null, adLoader, 0L));
        }
    }

    public static final void setAdType(String adId, AdScene adScene) {
        Iterable<AdvertInfo> iterable = ads;
        if (iterable != null) {
            boolean found = false;
            for (AdvertInfo advertInfo : iterable) {
                if (Objects.equals(adId, advertInfo.getAdId())) {
                    advertInfo.setAdType(adScene);
                    found = true;
                }
            }
            if (!found) {
                List<AdvertInfo> entries = ads;
                if (entries != null) {
                    // Content, loader and cache time take their defaults (null, null, 0), keeping the id and
                    // scene.
                    entries.add(new AdvertInfo(adId, adScene, null, null, 0L));
                    return;
                }
                return;
            }
            return;
        }
        List<AdvertInfo> entries = ads;
        if (entries != null) {
            entries.add(new AdvertInfo(adId, adScene, null, null, 0L));
        }
    }

    /**
     * Overwrites sources, repeat flag and index together on every entry for adScene, so any
     * argument passed as null replaces the stored value with null. Those nulls read back as an
     * empty list from getSources, false from isRepeat and 0 from getIndex.
     */
    public static final void updateAdTypeInfo(AdScene adScene, List<AdSources> newSources, Boolean newRepeat, Integer newIndex) {
        Iterable<AdTypeInfo> iterable = adTypes;
        if (iterable != null) {
            boolean found = false;
            for (AdTypeInfo adTypeInfo : iterable) {
                if (adScene == adTypeInfo.getType()) {
                    adTypeInfo.setSources(newSources);
                    adTypeInfo.setRepeat(newRepeat);
                    adTypeInfo.setIndex(newIndex);
                    found = true;
                }
            }
            if (!found) {
                List<AdTypeInfo> entries = adTypes;
                if (entries != null) {
                    entries.add(new AdTypeInfo(adScene, newIndex, newRepeat, newSources));
                    return;
                }
                return;
            }
            return;
        }
        List<AdTypeInfo> entries = adTypes;
        if (entries != null) {
            entries.add(new AdTypeInfo(adScene, newIndex, newRepeat, newSources));
        }
    }

    /**
     * Changes only the index of matching entries and leaves their sources and repeat flag as they
     * were, unlike updateAdTypeInfo, which replaces all three.
     */
    public static final void setIndex(AdScene adScene, Integer newIndex) {
        Iterable<AdTypeInfo> iterable = adTypes;
        if (iterable != null) {
            boolean found = false;
            for (AdTypeInfo adTypeInfo : iterable) {
                if (adScene == adTypeInfo.getType()) {
                    adTypeInfo.setIndex(newIndex);
                    found = true;
                }
            }
            if (!found) {
                List<AdTypeInfo> entries = adTypes;
                if (entries != null) {
                    // The repeat flag and sources take their defaults (false, empty), so a new entry gets only
                    // the scene and index.
                    entries.add(new AdTypeInfo(adScene, newIndex, false, CollectionsKt.emptyList()));
                    return;
                }
                return;
            }
            return;
        }
        List<AdTypeInfo> entries = adTypes;
        if (entries != null) {
            entries.add(new AdTypeInfo(adScene, newIndex, false, CollectionsKt.emptyList()));
        }
    }
}

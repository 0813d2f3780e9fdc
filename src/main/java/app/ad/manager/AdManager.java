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
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Static registry shared by all callers. adTypes holds per-scene settings and ads holds per-id
 * state. Lookups scan the whole list and the last match wins. Updates change every matching entry
 * and append one only when none matched.
 */
public abstract class AdManager {
    private static List<AdTypeInfo> adTypes = new ArrayList();
    private static List<AdvertInfo> ads = new ArrayList();

    public static final void putAdContent(String str, Object obj, Boolean bool) {
        boolean found;
        Iterable<AdvertInfo> iterable = ads;
        if (iterable != null) {
            found = false;
            for (AdvertInfo advertInfo : iterable) {
                if (Objects.equals(str, advertInfo.getAdId())) {
                    advertInfo.setAdContent(obj);
                    // Passing false stores cache time 0, which getAdContent treats as expired for
                    // content that reaches its age check.
                    advertInfo.setCacheTime(bool.booleanValue() ? System.currentTimeMillis() : 0);
                    found = true;
                    if (bool.booleanValue()) {
                        EventLogger.logError("AdvManagers", "save " + advertInfo.getAdType() + " cache time :" + advertInfo.getCacheTime());
                    }
                }
            }
        } else {
            found = false;
        }
        if (!found) {
            List<AdvertInfo> list = ads;
            if (list != null) {
                // Scene, loader and cache time take their defaults (null, null, 0), keeping only the id and
                // content from the arguments.
                list.add(new AdvertInfo(str, (AdScene) null, obj, (AdLoader) null, 0L));
            }
        }
    }

    public static void putAdContent$default(String str, Object obj, Boolean bool, int mask, Object unused) {
        // Bit 4 is the third parameter. When it is set, the cache flag defaults to FALSE.
        if ((mask & 4) != 0) {
            bool = Boolean.FALSE;
        }
        putAdContent(str, obj, bool);
    }

    public static final AdLoader getAdLoader(String str) {
        AdLoader adLoader = null;
        Iterable<AdvertInfo> iterable = ads;
        if (iterable != null) {
            for (AdvertInfo advertInfo : iterable) {
                if (Objects.equals(str, advertInfo.getAdId())) {
                    adLoader = advertInfo.getAdLoader();
                }
            }
        }
        return adLoader;
    }

    public static final AdScene getAdType(String str) {
        AdScene adScene = null;
        Iterable<AdvertInfo> iterable = ads;
        if (iterable != null) {
            for (AdvertInfo advertInfo : iterable) {
                if (Objects.equals(str, advertInfo.getAdId())) {
                    adScene = advertInfo.getAdType();
                }
            }
        }
        return adScene;
    }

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
                        // A scene with no entry or with a null repeat flag counts as not
                        // repeating.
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
        // Returns an empty list, never null, when the scene is unknown or has no sources.
        List<AdSources> sources = CollectionsKt.emptyList();
        Iterable<AdTypeInfo> iterable = adTypes;
        if (iterable != null) {
            for (AdTypeInfo adTypeInfo : iterable) {
                if (adScene == adTypeInfo.getType()) {
                    sources = adTypeInfo.getSources();
                    if (sources == null) {
                        sources = CollectionsKt.emptyList();
                    }
                }
            }
        }
        return sources;
    }

    public static final Object getAdContent(String str) {
        boolean timedOut;
        Object obj = null;
        Iterable<AdvertInfo> iterable = ads;
        if (iterable != null) {
            for (AdvertInfo advertInfo : iterable) {
                Object adContent = advertInfo.getAdContent();
                if (Objects.equals(str, advertInfo.getAdId()) && adContent != null) {
                    // Content of type InterstitialAd skips the age check unless its isLoaded() returns true. All
                    // other content is always age checked.
                    if (!(adContent instanceof InterstitialAd) || ((InterstitialAd) adContent).isLoaded()) {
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
                            // An expired entry clears any earlier match, but a later valid entry
                            // with the same id can still set the result.
                            obj = null;
                            continue;
                        }
                    }
                    obj = adContent;
                }
            }
        }
        return obj;
    }

    public static final int getIndex(AdScene adScene) {
        Iterable<AdTypeInfo> iterable = adTypes;
        // An unknown scene or a null index yields 0.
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

    public static final void setAdLoader(String str, AdLoader adLoader) {
        Iterable<AdvertInfo> iterable = ads;
        if (iterable != null) {
            boolean found = false;
            for (AdvertInfo advertInfo : iterable) {
                if (Objects.equals(str, advertInfo.getAdId())) {
                    advertInfo.setAdLoader(adLoader);
                    found = true;
                }
            }
            if (!found) {
                List<AdvertInfo> list = ads;
                if (list != null) {
                    // Scene, content and cache time take their defaults (null, null, 0), keeping the id and
                    // loader.
                    list.add(new AdvertInfo(str, (AdScene) null, (Object) null, adLoader, 0L));
                    return;
                }
                return;
            }
            return;
        }
        List<AdvertInfo> list2 = ads;
        if (list2 != null) {
            list2.add(new AdvertInfo(str, (AdScene) null, (Object) null, adLoader, 0L));
        }
    }

    public static final void setAdType(String str, AdScene adScene) {
        Iterable<AdvertInfo> iterable = ads;
        if (iterable != null) {
            boolean found = false;
            for (AdvertInfo advertInfo : iterable) {
                if (Objects.equals(str, advertInfo.getAdId())) {
                    advertInfo.setAdType(adScene);
                    found = true;
                }
            }
            if (!found) {
                List<AdvertInfo> list = ads;
                if (list != null) {
                    // Content, loader and cache time take their defaults (null, null, 0), keeping the id and
                    // scene.
                    list.add(new AdvertInfo(str, adScene, (Object) null, (AdLoader) null, 0L));
                    return;
                }
                return;
            }
            return;
        }
        List<AdvertInfo> list2 = ads;
        if (list2 != null) {
            list2.add(new AdvertInfo(str, adScene, (Object) null, (AdLoader) null, 0L));
        }
    }

    /**
     * Sources, repeat flag and index are replaced together, so a null argument clears that field
     * instead of keeping the old value.
     */
    public static final void updateAdTypeInfo(AdScene adScene, List<AdSources> list, Boolean bool, Integer num) {
        Iterable<AdTypeInfo> iterable = adTypes;
        if (iterable != null) {
            boolean found = false;
            for (AdTypeInfo adTypeInfo : iterable) {
                if (adScene == adTypeInfo.getType()) {
                    adTypeInfo.setSources(list);
                    adTypeInfo.setRepeat(bool);
                    adTypeInfo.setIndex(num);
                    found = true;
                }
            }
            if (!found) {
                List<AdTypeInfo> list2 = adTypes;
                if (list2 != null) {
                    list2.add(new AdTypeInfo(adScene, num, bool, list));
                    return;
                }
                return;
            }
            return;
        }
        List<AdTypeInfo> list3 = adTypes;
        if (list3 != null) {
            list3.add(new AdTypeInfo(adScene, num, bool, list));
        }
    }

    public static final void setIndex(AdScene adScene, Integer num) {
        Iterable<AdTypeInfo> iterable = adTypes;
        if (iterable != null) {
            boolean found = false;
            for (AdTypeInfo adTypeInfo : iterable) {
                if (adScene == adTypeInfo.getType()) {
                    adTypeInfo.setIndex(num);
                    found = true;
                }
            }
            if (!found) {
                List<AdTypeInfo> list = adTypes;
                if (list != null) {
                    // The repeat flag and sources take their defaults (false, empty), so a new entry gets only
                    // the scene and index.
                    list.add(new AdTypeInfo(adScene, num, false, CollectionsKt.emptyList()));
                    return;
                }
                return;
            }
            return;
        }
        List<AdTypeInfo> list2 = adTypes;
        if (list2 != null) {
            list2.add(new AdTypeInfo(adScene, num, false, CollectionsKt.emptyList()));
        }
    }
}

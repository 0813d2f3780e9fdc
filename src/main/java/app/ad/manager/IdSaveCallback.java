package app.ad.manager;

final class IdSaveCallback extends i.f0.d.n_2 implements i.f0.c.l_2 {
    final i.f0.d.u idRef;
    final i.f0.c.l_2 callback;

    IdSaveCallback(i.f0.d.u ref, i.f0.c.l_2 cb) {
        super(1);
        idRef = ref;
        callback = cb;
    }

    /**
     * Stores the id in idRef, writes it to ".gId.txt", then passes it on, in that order.
     */
    public final void onIdFetched(String id) {
        idRef.f = id;
        FileStore ms = FileStore.INSTANCE;
        ms.writeFile(".gId.txt", (String) id);
        callback.f((String) idRef.f);
    }

    @Override
    public Object f(Object object) {
        onIdFetched((String) object);
        return i.y.a;
    }
}

/*
 * Receives a fetched id, writes it to .gId.txt through FileStore, and then passes it on to the
 * wrapped callback. The write happens first, so the file holds the id before the callback runs.
 */
package app.ad.manager;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

final class IdSaveCallback extends Lambda<Unit> implements Function1<String, Unit> {
    final Ref.ObjectRef idRef;
    final Function1 callback;

    IdSaveCallback(Function1 cb) {
        super(1);
        idRef = new Ref.ObjectRef();
        callback = cb;
    }

    public final void onIdFetched(String id) {
        idRef.element = id;
        FileStore.writeFile(".gId.txt", id);
        callback.invoke((String) idRef.element);
    }

    @Override
    public Unit invoke(String fetchedId) {
        onIdFetched(fetchedId);
        return Unit.INSTANCE;
    }
}

package app.ad.manager;

/**
 * Ignores the value passed to accept; one shared instance suffices, as it holds no state.
 */
final class NoOpDisposableConsumer<T> implements g.a.v.c<g.a.t.b> {
    public static final NoOpDisposableConsumer INSTANCE = new NoOpDisposableConsumer<>();

    @Override
    public final void accept(g.a.t.b t) {
    }
}

package app.ad.manager;

final class ValidityFilter<T> implements g.a.v.e_2<Long> {
    final ServerManager owner;

    ValidityFilter(ServerManager owner) {
        this.owner = owner;
    }

    @Override
    public final boolean a(Long it) {
        i.f0.d.m_2.e(it, "it");
        // A null connect flag counts as false, so values pass only while it is true.
        Boolean flag = ServerManager.getConnectFlag(owner);
        if (flag != null) {
            return flag;
        } else {
            return false;
        }
    }
}

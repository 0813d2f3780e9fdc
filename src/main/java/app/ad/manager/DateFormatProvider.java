package app.ad.manager;

import java.text.SimpleDateFormat;

final class DateFormatProvider extends i.f0.d.n_2<SimpleDateFormat> implements i.f0.c.a<SimpleDateFormat> {
    public static final DateFormatProvider INSTANCE = new DateFormatProvider();

    DateFormatProvider() {
        super(0);
    }

    @Override
    public final SimpleDateFormat b() {
        // A new instance on each call, since SimpleDateFormat is not thread-safe; the default
        // locale applies.
        return new SimpleDateFormat("yyyy-MM-dd");
    }
}

// Stand-in for LitePal's FluentQuery: Java so findFirst returns a platform type, as LitePal's does.
package org.litepal;

import java.util.ArrayList;

public class FluentQuery {
    private final String[] conditions;

    FluentQuery(String[] conditions) {
        this.conditions = conditions;
    }

    public <T> ArrayList<T> find(Class<T> cls) {
        return find(cls, false);
    }

    public <T> ArrayList<T> find(Class<T> cls, boolean eager) {
        return LitePalKt.query(conditions, cls, eager, null);
    }

    public <T> T findFirst(Class<T> cls) {
        return findFirst(cls, false);
    }

    public <T> T findFirst(Class<T> cls, boolean eager) {
        ArrayList<T> l = LitePalKt.query(conditions, cls, eager, "1");
        return l.isEmpty() ? null : l.get(0);
    }
}

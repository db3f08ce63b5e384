package com.weltavex.testsupport;

import com.weltavex.base.dao.AppSystemConfigDao;
import com.weltavex.base.dao.DatabaseHelper;
import com.weltavex.base.dao.ServerInfoDao;

import org.junit.rules.ExternalResource;

import java.lang.reflect.Field;

/**
 * DatabaseHelper (and the DAOs kept by getInstance) are static singletons holding the first
 * Context, i.e. they outlive Robolectric's per-test Application and data folder: the next test
 * would read and write the previous test's database. This rule closes and forgets them after
 * each test, so every test starts on an empty database as a fresh install does.
 * FreshStaticState also forgets them before every test, together with the other static state.
 */
public class DatabaseReset extends ExternalResource {
    @Override
    protected void after() {
        DatabaseHelper helper = (DatabaseHelper) take(DatabaseHelper.class);
        if (helper != null) {
            helper.close();
        }
        take(ServerInfoDao.class);
        take(AppSystemConfigDao.class);
    }

    /** Returns the static field {@code instance} of the class and sets it to null. */
    private static Object take(Class<?> type) {
        try {
            Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            Object value = field.get(null);
            field.set(null, null);
            return value;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}

package com.weltavex.testsupport;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.rules.ExternalResource;

/**
 * ARouter keeps its state in static fields, which live as long as Robolectric's sandbox class
 * loader, i.e. across tests, while Robolectric makes a new Application for every test. Without a
 * reset, the next test's ARouter.init(app) is skipped and ARouter keeps starting activities from
 * the first test's Application. destroy() only clears the route tables in debug mode, hence openDebug().
 * FreshStaticState does the same before every test; this rule also cleans up after one.
 */
public class ARouterReset extends ExternalResource {
    @Override
    protected void after() {
        ARouter.openDebug();
        try {
            ARouter.getInstance().destroy();
        } catch (RuntimeException notInitialised) {
            // nothing to reset
        }
    }
}

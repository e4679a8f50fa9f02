// Stand-in for the maker's game-core library: holds the one set of settings the ad SDK hands it
// at init (application, env, debuggable) and the app key it stores later; it posts nothing to the
// main-thread handler it is given.
package com.transsion.gamecore;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.transsion.gamecore.util.SingleThreadPoolUtil;

import java.util.concurrent.Executor;

public final class GameCoreInitializer {
    private static final GameCoreInitializer INSTANCE = new GameCoreInitializer();

    public Application application;
    public String env;
    public boolean debuggable;
    public String appKey;
    /** Push keys the ad SDK hands over from its config. */
    public String tpushAppId;
    public String tpushAppKey;
    /** Background work of the library runs on its single thread. */
    public final Executor executor = SingleThreadPoolUtil::execute;

    public static final class Builder {
        final Application application;
        boolean debuggable;
        String env;

        public Builder(Application application) {
            this.application = application;
        }

        public Builder setDebuggable(boolean debuggable) {
            this.debuggable = debuggable;
            return this;
        }

        public Builder setEnv(String env) {
            this.env = env;
            return this;
        }

        public Builder setMainThreadHandler(Handler handler) {
            return this;
        }
    }

    public static void init(Builder builder) {
        INSTANCE.application = builder.application;
        INSTANCE.debuggable = builder.debuggable;
        INSTANCE.env = builder.env;
    }

    public static GameCoreInitializer get() {
        return INSTANCE;
    }

    public static Context getApp() {
        return INSTANCE.application;
    }
}

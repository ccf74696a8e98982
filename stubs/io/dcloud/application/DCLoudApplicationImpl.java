// Stand-in for the host runtime's application holder; the host is not part of this project.
package io.dcloud.application;

import android.app.Application;
import android.content.Context;

public class DCLoudApplicationImpl {
    private static final DCLoudApplicationImpl SELF = new DCLoudApplicationImpl();
    private Context context;

    public static DCLoudApplicationImpl self() {
        return SELF;
    }

    /** The host hands over its application at start-up. */
    public void onCreate(Application application) {
        context = application;
    }

    public Context getContext() {
        return context;
    }
}

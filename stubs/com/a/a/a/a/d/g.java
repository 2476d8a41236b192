// Stand-in for the request description of the cloud TTS client com.a.a.a (not served here): the
// application a request is made for.
package com.a.a.a.a.d;

import android.content.Context;

public final class g {
    public final String packageName;

    public g(Context context) {
        packageName = context.getPackageName();
    }
}

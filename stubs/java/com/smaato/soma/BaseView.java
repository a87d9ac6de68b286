// Stand-in for Smaato (an ad service, not rebuilt): the base of its ad views.
package com.smaato.soma;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class BaseView extends FrameLayout implements AdDownloaderInterface {
    protected BaseView(Context context) {
        super(context);
    }
}

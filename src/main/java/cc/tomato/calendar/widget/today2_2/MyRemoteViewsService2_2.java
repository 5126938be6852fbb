/*
 * Gives the widget host a new `MyRemoteViewsFactory2_2`, built with the application context, for
 * each list adapter request.
 */
package cc.tomato.calendar.widget.today2_2;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class MyRemoteViewsService2_2 extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new MyRemoteViewsFactory2_2(this.getApplicationContext(), intent);
    }

}

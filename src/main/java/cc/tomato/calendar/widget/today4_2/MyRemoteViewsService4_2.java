/*
 * Hands the widget list adapter a `MyRemoteViewsFactory4_2` built with the application context.
 */
package cc.tomato.calendar.widget.today4_2;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class MyRemoteViewsService4_2 extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new MyRemoteViewsFactory4_2(this.getApplicationContext(), intent);
    }

}

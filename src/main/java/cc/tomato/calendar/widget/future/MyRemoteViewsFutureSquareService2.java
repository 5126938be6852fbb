/*
 * Answers each adapter request for the second list with a new MyRemoteViewsFutureSquareFactory2
 * built on the application context.
 */
package cc.tomato.calendar.widget.future;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class MyRemoteViewsFutureSquareService2 extends RemoteViewsService {
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new MyRemoteViewsFutureSquareFactory2(this.getApplicationContext(), intent);
    }
}

/*
 * Answers each adapter request for the first list with a new MyRemoteViewsFutureSquareFactory1
 * built on the application context.
 */
package cc.tomato.calendar.widget.future;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class MyRemoteViewsFutureSquareService1 extends RemoteViewsService {
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new MyRemoteViewsFutureSquareFactory1(this.getApplicationContext(), intent);
    }
}

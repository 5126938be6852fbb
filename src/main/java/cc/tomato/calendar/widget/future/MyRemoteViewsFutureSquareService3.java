/*
 * Answers each adapter request for the third list with a new MyRemoteViewsFutureSquareFactory3
 * built on the application context.
 */
package cc.tomato.calendar.widget.future;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class MyRemoteViewsFutureSquareService3 extends RemoteViewsService {
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new MyRemoteViewsFutureSquareFactory3(this.getApplicationContext(), intent);
    }
}

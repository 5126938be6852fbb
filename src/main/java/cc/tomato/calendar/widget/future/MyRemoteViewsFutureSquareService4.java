/*
 * Answers each adapter request for the fourth list with a new MyRemoteViewsFutureSquareFactory4
 * built on the application context.
 */
package cc.tomato.calendar.widget.future;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class MyRemoteViewsFutureSquareService4 extends RemoteViewsService {
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new MyRemoteViewsFutureSquareFactory4(this.getApplicationContext(), intent);
    }
}

package cc.tomato.calendar.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class MyRemoteViewsService extends RemoteViewsService {

    /**
     * Return the RemoteViewsFactory which will provide the associated views for
     * the given collection. See the details about the individual RemoteViewFactory methods
     * and the lifecycle of individual RemoteViews for RemoteViewsAdapter.
     *
     * @param intent intent
     * @return RemoteViewsFactory
     */
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        // A new factory per request; all share MyRemoteViewsFactory.mList, so the intent's widget
        // id does not pick the data.
        return new MyRemoteViewsFactory(getApplicationContext(), intent);
    }

}

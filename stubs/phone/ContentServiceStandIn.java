package phone;

import android.content.IContentService;

/**
 * Stand-in for the phone's system content service, as far as AutoSyncManager reaches it: it holds
 * the auto-sync flag (listen for network tickles) that the app reads and writes by reflection.
 * Phone.install() hands it in where ContentResolver.getContentService() finds it; every other
 * call is IContentService.Default's no-op.
 */
public class ContentServiceStandIn extends IContentService.Default {
    /**
     * The flag lives only in memory and starts as true, while the phone persists this flag.
     */
    private boolean listenForNetworkTickles = true;

    public boolean getListenForNetworkTickles() {
        return listenForNetworkTickles;
    }

    public void setListenForNetworkTickles(boolean flag) {
        listenForNetworkTickles = flag;
    }
}

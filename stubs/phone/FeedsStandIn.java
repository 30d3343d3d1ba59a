package phone;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

/**
 * Stand-in for the phone's list of subscribed feeds (content://subscribedfeeds/feeds): a few
 * rows, each with the "authority" of a provider to sync. Phone.install() registers it.
 */
public class FeedsStandIn extends ContentProvider {
    public static final String[] AUTHORITIES = {"gmail-ls", "com.android.contacts", "com.android.calendar"};

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Projection, selection and sort order are ignored: every query gets all three rows with
        // columns _id and authority, whatever it asks for.
        MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "authority"});
        for (int i = 0; i < AUTHORITIES.length; i++)
            cursor.addRow(new Object[] {i, AUTHORITIES[i]});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}

// Stand-in for hw.tbsreviewlibrary.FileDisplayActivity (the X5/TBS file viewer), which no registry serves.
package hw.tbsreviewlibrary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

/** Shows the file a URL names: the stand-in viewer shows its name (the URL's last path segment). */
public class FileDisplayActivity extends Activity {
    public static final String EXTRA_PATH = "path";

    public static void show(Context context, String url) {
        Intent intent = new Intent(context, FileDisplayActivity.class);
        intent.putExtra(EXTRA_PATH, url);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra(EXTRA_PATH);
        String name = url == null ? null : Uri.parse(url).getLastPathSegment();
        TextView tv = new TextView(this);
        tv.setText(name == null ? "" : name);
        setContentView(tv);
        setTitle(name);
    }
}

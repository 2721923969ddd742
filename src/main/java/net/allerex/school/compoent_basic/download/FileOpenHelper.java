package net.allerex.school.compoent_basic.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

/**
 * Intents that open a downloaded file in another app.
 */
public class FileOpenHelper {

    /**
     * ACTION_VIEW on uri with the MIME type of the file's extension ("*&#47;*" when unknown).
     */
    public static Intent getIntentByFile(Context context, File file, Uri uri) {
        String name = file.getName();
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setDataAndType(uri, type == null ? "*/*" : type);
        return intent;
    }
}

// Substituto de android.support.v4.app.ShareCompat (Android Support Library): IntentBuilder monta um ACTION_SEND e o seletor.
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class ShareCompat {

    public static class IntentBuilder {
        private final Intent intent = new Intent(Intent.ACTION_SEND);
        private CharSequence titulo;

        /**
         * The activity is ignored, unlike the library, which records the calling package and
         * activity as extras of the intent.
         */
        public static IntentBuilder from(Activity activity) {
            return new IntentBuilder();
        }

        public IntentBuilder setType(String type) {
            intent.setType(type);
            return this;
        }

        public IntentBuilder setSubject(String subject) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            return this;
        }

        public IntentBuilder setStream(Uri stream) {
            intent.putExtra(Intent.EXTRA_STREAM, stream);
            return this;
        }

        public IntentBuilder setChooserTitle(CharSequence title) {
            titulo = title;
            return this;
        }

        public Intent createChooserIntent() {
            return Intent.createChooser(intent, titulo);
        }
    }
}

// Stand-in for AndroidX Activity's ActivityResultCallback: AndroidX is replaced by plain stand-ins (see
// AppCompatActivity); receives the result a contract parsed from onActivityResult.
package androidx.activity.result;

public interface ActivityResultCallback<O> {
    void onActivityResult(O result);
}

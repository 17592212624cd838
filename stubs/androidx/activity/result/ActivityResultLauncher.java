// Stand-in for AndroidX Activity's ActivityResultLauncher, the launcher that registerForActivityResult returns:
// AndroidX's resources cannot be compiled by Debian's aapt, so launchers are plain classes. launch() starts the
// contract's Intent with startActivityForResult under this launcher's own request code; the hosting
// AppCompatActivity's onActivityResult hands that code's result back through deliver(), which parses it with the
// contract and calls the registered callback.
package androidx.activity.result;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BiConsumer;
import java.util.function.Supplier;

public final class ActivityResultLauncher<I> {
    /**
     * Codes here count up from 0x10000 and are not saved with the activity's state. AndroidX's
     * registry picks random codes at or above that value and restores them after recreation.
     */
    private static final AtomicInteger NEXT_REQUEST_CODE = new AtomicInteger(0x10000);

    private final Supplier<? extends Activity> host;
    private final ActivityResultContract<I, ?> contract;
    private final BiConsumer<Integer, Intent> delivery;
    private final int requestCode = NEXT_REQUEST_CODE.getAndIncrement();

    public <O> ActivityResultLauncher(Supplier<? extends Activity> host, ActivityResultContract<I, O> contract,
                                      ActivityResultCallback<O> callback) {
        this.host = host;
        this.contract = contract;
        this.delivery = (resultCode, data) -> callback.onActivityResult(contract.parseResult(resultCode, data));
    }

    /** Starts the activity the contract builds from {@code input}; the result goes to the registered callback. */
    public void launch(I input) {
        Activity activity = host.get();
        activity.startActivityForResult(contract.createIntent(activity, input), requestCode);
    }

    /** Delivers a result if it answers this launcher's request; returns whether it did. */
    public boolean deliver(int requestCode, int resultCode, Intent data) {
        if (requestCode != this.requestCode) {
            return false;
        }
        delivery.accept(resultCode, data);
        return true;
    }
}

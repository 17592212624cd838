// Stand-in for the (renamed) AndroidX result launcher that registerForActivityResult returns: AndroidX is replaced by
// plain stand-ins. launch() starts the contract's Intent with startActivityForResult under this launcher's own
// request code; the hosting AppCompatActivity's onActivityResult hands that code's result back through deliver(),
// which parses it with the contract and calls the registered callback.
package results;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContract;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BiConsumer;
import java.util.function.Supplier;

public final class ContentLauncher<I> extends e.c_2<I> {
    private static final AtomicInteger NEXT_REQUEST_CODE = new AtomicInteger(0x10000);

    private final Supplier<? extends Activity> host;
    private final ActivityResultContract<I, ?> contract;
    private final BiConsumer<Integer, Intent> delivery;
    private final int requestCode = NEXT_REQUEST_CODE.getAndIncrement();

    public <O> ContentLauncher(Supplier<? extends Activity> host, ActivityResultContract<I, O> contract,
                               ActivityResultCallback<O> callback) {
        this.host = host;
        this.contract = contract;
        this.delivery = (resultCode, data) -> callback.onActivityResult(contract.parseResult(resultCode, data));
    }

    @Override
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

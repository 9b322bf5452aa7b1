/*
 * Runnable that carries two values and uses them together, depending on mode. It can replay a text
 * sticker's entrance animation, forward a runnable to a dispatch queue, hand a uri or an exception
 * to another component, or complete a task with a value loader's result. Both fields must hold the
 * types the mode casts them to.
 */
package app.callbacks;

import addtext.word.swag.textonphoto.textswag.R;
import addtext.word.swag.textonphoto.textswag.activity.MainActivity;

import android.net.Uri;
import android.view.animation.AnimationUtils;

import androidx.browser.trusted.TrustedWebActivityServiceConnectionPool;
import androidx.lifecycle.DispatchQueue;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.Objects;

import messaging.ValueLoader;

import sticker.TypoView;
import kotlin.jvm.internal.Intrinsics;

public final class MultiModeRunnable implements Runnable {
    public final Object first;
    public final int mode;
    public final Object second;

    public MultiModeRunnable(Object first, Object second, int mode) {
        this.mode = mode;
        this.first = first;
        this.second = second;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                TypoView textStickerView = (TypoView) this.first;
                MainActivity mainActivity = (MainActivity) this.second;
                Intrinsics.checkNotNullParameter(textStickerView, "$it");
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                textStickerView.invalidate();
                // invalidate comes first so the sticker redraws its current content. The
                // fade-and-scale animation is then loaded with the main screen as context and
                // played on the sticker.
                textStickerView.startAnimation(AnimationUtils.loadAnimation(mainActivity, R.anim.fade_scale_in));
                return;
            case 1:
                TrustedWebActivityServiceConnectionPool.a((TrustedWebActivityServiceConnectionPool) this.first, (Uri) this.second);
                return;
            case 2:
                ((DispatchQueue) this.first).dispatchAndEnqueue(kotlin.coroutines.EmptyCoroutineContext.INSTANCE, (Runnable) this.second);
                return;
            case 3:
                com.applovin.exoplayer2.b.g_2.a_2.d((com.applovin.exoplayer2.b.g_2.a_2) this.first, (Exception) this.second);
                return;
            default:
                ValueLoader valueLoader = (ValueLoader) this.first;
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.second;
                Objects.requireNonNull(valueLoader);
                // Either the loader's result or the Exception it throws completes the task, so
                // anything waiting on the task sees exactly one outcome.
                try {
                    taskCompletionSource.setResult(valueLoader.load());
                    return;
                } catch (Exception e) {
                    taskCompletionSource.setException(e);
                    return;
                }
        }
    }
}

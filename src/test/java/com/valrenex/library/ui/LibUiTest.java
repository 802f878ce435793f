/*
 * Drives the library's UI pieces through a Robolectric activity that holds a LoadingAwareView and
 * receives dialog button callbacks. Dialog fragments get their texts from argument bundles built
 * by show(), and Host logs each callback so the order can be checked. LoadingAwareView state is
 * saved, passed through a Parcel and restored into a new activity. Further tests cover the
 * adapter's change notifications and bitmap shrinking and EXIF rotation on files written to a
 * temporary folder.
 */
package com.valrenex.library.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.valrenex.library.ui.fragment.dialog.AlertDialogFragment;
import com.valrenex.library.ui.fragment.dialog.BaseDialogFragment;
import com.valrenex.library.ui.fragment.dialog.ConfirmDialogFragment;
import com.valrenex.library.ui.fragment.dialog.ErrorDialogFragment;
import com.valrenex.library.ui.fragment.dialog.OnDialogButtonClickListener;
import com.valrenex.library.ui.util.ViewUtils;
import com.valrenex.library.ui.widget.LoadingAwareView;
import com.valrenex.library.ui.widget.VersionInfoTextView;
import com.valrenex.library.util.BitmapUtils;
import com.valrenex.library.widget.BaseArrayAdapter;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;

/** Dialogs, LoadingAwareView, VersionInfoTextView, ViewUtils, BaseArrayAdapter and BitmapUtils from a caller. */
@RunWith(RobolectricTestRunner.class)
public class LibUiTest {
    /**
     * The view needs an id both for findViewById and so that its saved state is matched again when
     * the activity is re-created.
     */
    private static final int VIEW_ID = 42;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Its content is a single LoadingAwareView. As the dialog listener it appends one entry per
     * callback to events, formatted as the kind of callback followed by the dialog identifier.
     */
    public static class Host extends FragmentActivity implements OnDialogButtonClickListener {
        final List<String> events = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            LoadingAwareView view = new LoadingAwareView(this);
            view.setId(VIEW_ID);
            setContentView(view);
        }

        public void onPositiveButtonClick(DialogFragment d, int which, int id) {
            events.add("positive " + id);
        }

        public void onNegativeButtonClick(DialogFragment d, int which, int id) {
            events.add("negative " + id);
        }

        public void onCancelled(DialogFragment d, int id) {
            events.add("cancelled " + id);
        }

        public void onDismissed(DialogFragment d, int id) {
            events.add("dismissed " + id);
        }
    }

    /**
     * Runs the tasks queued on the main looper, so fragment transactions and dialog show, click
     * and dismiss handling finish before asserting.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Shows the dialog with the arguments (key, value pairs; an Integer value is a resource id). */
    private static AlertDialog show(Host host, BaseDialogFragment dialog, int id, Object... args) {
        // The identifier comes back as the id argument of every listener callback.
        Bundle bundle = new Bundle();
        bundle.putInt(BaseDialogFragment.ARG_IDENTIFIER, id);
        // Arguments come in key, value pairs and an odd count overruns the array. For ("t",
        // R.string.x, "m", "Saved") it calls putInt for t and putString for m.
        for (int i = 0; i < args.length; i += 2) {
            if (args[i + 1] instanceof Integer) {
                bundle.putInt((String) args[i], (Integer) args[i + 1]);
            } else {
                bundle.putString((String) args[i], (String) args[i + 1]);
            }
        }
        dialog.setArguments(bundle);
        // A distinct tag per identifier keeps the fragments apart in the fragment manager.
        dialog.show(host.getSupportFragmentManager(), "dialog" + id);
        idle();
        // The fragment creates its dialog only once the show transaction has run, which is why
        // idle() comes first.
        return (AlertDialog) dialog.getDialog();
    }

    private static String texts(AlertDialog d) {
        ShadowAlertDialog s = shadowOf(d);
        // Joins title and message, e.g. "Error | Saved".
        return s.getTitle() + " | " + s.getMessage();
    }

    @Test
    public void dialogsShowTextsAndReportToListener() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // The title is given as a resource id and the message as a string, so both forms must
        // resolve to text.
        AlertDialog alert = show(host, new AlertDialogFragment(), 1,
                AlertDialogFragment.ARG_TITLE, R.string.ui_dialog_fragment_title_error, AlertDialogFragment.ARG_MESSAGE, "Saved");
        assertEquals("Error | Saved", texts(alert));
        assertEquals("OK", alert.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        AlertDialog confirm = show(host, new ConfirmDialogFragment(), 2,
                ConfirmDialogFragment.ARG_CONFIRM_TITLE, "Delete?", ConfirmDialogFragment.ARG_CONFIRM_MESSAGE, R.string.ui_version);
        // The resource text is shown as-is, with its %s unformatted.
        assertEquals("Delete? | Version %s", texts(confirm));
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        confirm = show(host, new ConfirmDialogFragment(), 3,
                ConfirmDialogFragment.ARG_CONFIRM_TITLE, R.string.ui_dialog_fragment_title_error, ConfirmDialogFragment.ARG_CONFIRM_MESSAGE, "Sure?");
        assertEquals("Error | Sure?", texts(confirm));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        AlertDialog error = show(host, new ErrorDialogFragment(), 4, ErrorDialogFragment.ARG_ERROR_MESSAGE, "No network");
        assertEquals("Error | No network", texts(error));
        // Cancelling reports cancelled and then dismissed, as the last two expected events show.
        error.cancel();
        idle();
        // Each dialog reports its button or cancel first, then dismissed, in the order shown.
        assertEquals(Arrays.asList("positive 1", "dismissed 1", "negative 2", "dismissed 2", "positive 3", "dismissed 3",
                "cancelled 4", "dismissed 4"), host.events);
    }

    @Test
    public void loadingAwareViewKeepsStateAndVersionInfo() {
        // The controller is kept so the activity's instance state can be saved later.
        ActivityController<Host> c = Robolectric.buildActivity(Host.class).setup();
        LoadingAwareView view = (LoadingAwareView) c.get().findViewById(VIEW_ID);
        // Both the progress and error containers start hidden.
        assertEquals("GONE GONE", visibility(view));
        view.showLoading();
        assertEquals("VISIBLE GONE", visibility(view));
        final List<View> retries = new ArrayList<>();
        // Each click on the error button adds the clicked view, so the size counts clicks.
        view.setErrorButtonClickListener(retries::add);
        view.setErrorText("Download failed");
        view.setErrorButtonText("Retry");
        view.showError();
        assertEquals("GONE VISIBLE", visibility(view));
        assertEquals("Download failed", ((TextView) view.findViewById(R.id.tvErrorMessage)).getText().toString());
        view.findViewById(R.id.btnRetry).performClick();
        assertEquals(1, retries.size());

        // The state goes through a Parcel and back, as the system does, so only state that
        // survives parcelling counts.
        Bundle saved = new Bundle();
        c.saveInstanceState(saved);
        Parcel parcel = Parcel.obtain();
        saved.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // The new activity's view, found under the same VIEW_ID, must come back showing the error.
        c = Robolectric.buildActivity(Host.class).setup(Bundle.CREATOR.createFromParcel(parcel));
        view = (LoadingAwareView) c.get().findViewById(VIEW_ID);
        assertEquals("GONE VISIBLE", visibility(view));
        view.showLoaded();
        assertEquals("GONE GONE", visibility(view));

        VersionInfoTextView version = new VersionInfoTextView(c.get());
        version.setVersionInfo("1.2", "qa");
        // "qa" is shown capitalised after a dash, while "production" adds nothing after the
        // version.
        assertEquals("Version 1.2 - Qa", version.getText().toString());
        version.setVersionInfo("1.2", "production");
        assertEquals("Version 1.2", version.getText().toString());
        ColorDrawable background = new ColorDrawable(0xff00ff00);
        // The same drawable object must end up as the background, not a copy.
        ViewUtils.setBackground(version, background);
        assertSame(background, version.getBackground());
    }

    /**
     * For example "VISIBLE GONE" while loading and "GONE VISIBLE" on error.
     */
    private static String visibility(LoadingAwareView view) {
        return name(view.findViewById(R.id.progressViewContainer)) + " " + name(view.findViewById(R.id.errorViewContainer));
    }

    private static String name(View v) {
        // Any visibility that is neither VISIBLE nor GONE is reported as INVISIBLE.
        return v.getVisibility() == View.VISIBLE ? "VISIBLE" : v.getVisibility() == View.GONE ? "GONE" : "INVISIBLE";
    }

    @Test
    public void arrayAdapterUpdatesWithOneNotification() {
        BaseArrayAdapter<String> adapter = new BaseArrayAdapter<>(Robolectric.buildActivity(Host.class).setup().get());
        // A one-element array, so the anonymous observer can change the count.
        final int[] changes = {0};
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        // Three items in one updateData call give exactly one onChanged.
        adapter.updateData(Arrays.asList("a", "b", "c"));
        assertEquals(1, changes[0]);
        adapter.updateData(Arrays.asList("d"));
        assertEquals(2, changes[0]);
        assertEquals("1 d", adapter.getCount() + " " + adapter.getItem(0));
        // A null list adds nothing and throws nothing, so the count stays at 1.
        adapter.addAll((List<String>) null);
        assertEquals(1, adapter.getCount());
        adapter.empty();
        assertEquals(0, adapter.getCount());
    }

    /**
     * Runs with Robolectric's legacy graphics mode, in which ShadowBitmapFactory handles the
     * decoding and its invalid-data setting applies.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public void bitmapsShrinkAndTurnUpright() throws Exception {
        File big = write("big.png", 900, 600);
        // 900x600 scaled into a 400x400 box keeps its aspect ratio: width 400, height 600×400/900
        // ≈ 266.7, which comes out as 267.
        Bitmap shrunk = BitmapUtils.shrinkBitmap(big.getPath(), 400, 400);
        assertEquals("400x267", shrunk.getWidth() + "x" + shrunk.getHeight());
        // The PNG has no EXIF orientation, so the very same bitmap object is returned.
        assertSame(shrunk, BitmapUtils.rotateBitmapToNormal(shrunk, big.getPath()));
        // As on a device, a file that is no image decodes to null.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // shrinkBitmap returns null for a path with no file behind it.
        assertNull(BitmapUtils.shrinkBitmap(new File(tmp.getRoot(), "missing.png").getPath(), 400, 400));

        File photo = write("photo.jpg", 40, 20);
        ExifInterface exif = new ExifInterface(photo.getPath());
        // A 90-degree orientation is written into the JPEG, so the 40x20 image must come back as
        // 20x40.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        Bitmap upright = BitmapUtils.rotateBitmapToNormal(BitmapFactory.decodeFile(photo.getPath()), photo.getPath());
        assertEquals("20x40", upright.getWidth() + "x" + upright.getHeight());
    }

    private File write(String name, int width, int height) throws Exception {
        File file = tmp.newFile(name);
        // The format name is taken from the extension ("png" or "jpg"), so the name must contain a
        // dot. An RGB image without alpha is used, which the JPEG writer accepts.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), name.substring(name.indexOf('.') + 1), file);
        return file;
    }
}
